/*
 * Holds case-insensitive string lookups for the fund pages: single values and an alternate set,
 * value lists per name, flags, hints, code-to-name and name-to-code pairs, and per-key available
 * amounts and fund accounts. Every lookup lowercases its key, so "ABC" and "abc" reach one entry,
 * while keyList and altKeyList keep keys in their original case and insertion order. Most put
 * methods keep the first value and ignore later ones, whereas the available-amount and
 * fund-account setters overwrite. String getters return "" rather than null for an empty key, a
 * missing entry or an empty stored value.
 */
package com.zalravel.android.simple.layout.fund;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class KeyValueCache {
		/**
		 * Original-case keys accepted by putValue, one per lowercased key, in the order they were
		 * first stored.
		 */
		private  LinkedList<String> keyList = new LinkedList<String>();
		private  Map<String, String> valueMap = new HashMap<String, String>();
		/**
		 * Same role as keyList and valueMap, filled only by putAltValue.
		 */
		private LinkedList<String> altKeyList = new LinkedList<String>();
		private Map<String, String> altValueMap = new HashMap<String, String>();
		/**
		 * Per lowercased name, the values appended by addToMultiList; getMultiList hands these
		 * lists out directly.
		 */
		private  Map<String, LinkedList<String>> multiListMap = new HashMap<String, LinkedList<String>>();
		private  Map<String, LinkedList<String>> altMultiListMap = new HashMap<String, LinkedList<String>>();
		/**
		 * Per lowercased key, a flag string that checkFlag searches for a mode substring.
		 */
		private  Map<String, String> flagMap = new HashMap<String, String>();
		private  Map<String, String> hintMap = new HashMap<String, String>();
		private  Map<String, String> nameMap = new HashMap<String, String>();
		private  Map<String, String> codeMap = new HashMap<String, String>();
		private Map<String, String> availableMap = new HashMap<String, String>();
		private Map<String, String> fundAccountMap = new HashMap<String, String>();
		
		public KeyValueCache() {
			altKeyList.clear();
			altValueMap.clear();
			hintMap.clear();
			flagMap.clear();
			altMultiListMap.clear();
			keyList.clear();
			multiListMap.clear();
			valueMap.clear();
			nameMap.clear();
			codeMap.clear();
		}
		
		/**
		 * A null or empty key, a missing entry or an empty stored value all give "", so callers
		 * can use the result without a null check.
		 */
		public String getValue(String key) {
			
			if (key == null ||key.length() <= 0) {
				return "";
			}
			if (valueMap == null) {
				return "";
			}
			String temp = key.toLowerCase();
			String result = valueMap.get(temp);
			if (result == null || result.length() <= 0) {
				result = "";
			}
			return result;
		}
		
		/**
		 * The live list is returned, so a caller that changes it changes the cache's record of
		 * stored keys.
		 */
		public LinkedList<String> getKeyList(){
			if (keyList == null) {
				keyList = new LinkedList<String>();
			}
			return keyList;
		}
		
		/**
		 * Stores only when the lowercased key has no non-empty value yet, so the first value wins,
		 * yet it returns true for a duplicate too: true means the input was non-empty, not that it
		 * was stored. Example: putValue("Bank","A") then putValue("BANK","B") leaves
		 * getValue("bank") as "A" and keyList holding only "Bank".
		 */
		public boolean putValue(String key, String value) {
			if (key == null ||key.length() < 1 ||value == null ||value.length() <= 0) {
				return false;
			}
			String temp = key.toLowerCase();
			String result = valueMap.get(temp);
			if (result == null || result.length() <= 0){
				keyList.add(key);
				valueMap.put(temp, value);
			}
			return true;
		}
		
		
		/**
		 * Returns defaultValid when the key is null or empty or has no non-empty flag; otherwise
		 * true exactly when mode occurs anywhere in the flag, so flag "abc" with mode "b" gives
		 * true and with mode "d" false.
		 */
		public boolean checkFlag(String key, String mode, boolean defaultValid) {
			if (key == null || key.length() <= 0) {
				return defaultValid;
			}
			if (flagMap == null) {
				return defaultValid;
			}
			boolean valid = defaultValid;
			String temp = key.toLowerCase();
			String flag = flagMap.get(temp);
			if (flag != null && flag.length() > 0) {
				valid = flag.indexOf(mode) >= 0;
			}
			return valid;
		}
		
		/**
		 * A stored list is returned as is, so adding to it changes the cache; an empty or unknown
		 * name gets a new empty list that is not stored.
		 */
		public LinkedList<String> getMultiList(String key) {
			LinkedList<String> result = null;
			if (key != null && key.length() > 0) {
				String temp = key.toLowerCase();
				if (multiListMap == null) {
					multiListMap = new HashMap<String, LinkedList<String>>();
				}
				result = multiListMap.get(temp);
				if (result == null) {
					result = new LinkedList<String>();
				}
			} else {
				result = new LinkedList<String>();
			}
			return result;
		}
		
		/**
		 * Same first-value-wins rule and return meaning as putValue, applied to altKeyList and
		 * altValueMap.
		 */
		public boolean putAltValue(String key, String value) {
			if (key == null ||key.length() < 1 ||value == null ||value.length() <= 0) {
				return false;
			}
			String temp = key.toLowerCase();
			String result = altValueMap.get(temp);
			if (result == null || result.length() <= 0){
				altKeyList.add(key);
				altValueMap.put(temp, value);
			}
			return true;
		}
		
		public String getAltValue(String key) {
			
			if (key == null ||key.length() <= 0) {
				return "";
			}
			if (altValueMap == null) {
				return "";
			}
			String temp = key.toLowerCase();
			String result = altValueMap.get(temp);
			if (result == null || result.length() <= 0) {
				result = "";
			}
			return result;
		}
		
		/**
		 * Appends to the list for the lowercased name, creating and storing the list on first use;
		 * duplicates are kept, so adding "x" twice yields a two-element list.
		 */
		public boolean addToMultiList(String name, String value) {
			if ((name == null) || (name.length() < 1) 
					|| (value == null) || (value.length() < 1)) {
				return false;
			} else {
				String temp = name.toLowerCase();
				LinkedList<String> t = multiListMap.get(temp);
				if (t == null) {
					t = new LinkedList<String>();
				}
				t.add(value);
				multiListMap.put(temp, t);
				return true;
			}
	    }
		
		/**
		 * Returns the earliest value appended by addToAltMultiList for the name, or "" when the
		 * name is empty or has no values.
		 */
		public String getAltMultiFirst(String key) {
			String ret = "";
			if (key == null || key.length() <= 0) {
				return ret;
			}
			if (altMultiListMap == null) {
				return ret;
			}
			String temp = key.toLowerCase();
			LinkedList<String> values = altMultiListMap.get(temp);
			if (values == null || values.size() <= 0) {
				return ret;
			}
			ret = values.get(0);
			return ret;
		}
		
	    public boolean addToAltMultiList(String name, String value) {
	    	if  ((value == null) || (value.length() < 1) ||
	    			(name == null) || (name.length() < 1)) {
	    		return false;
	    	} else {
	    		String temp = name.toLowerCase();
	    		LinkedList<String> tempList = altMultiListMap.get(temp);
	    		if (tempList == null) {
	    			tempList = new LinkedList<String>();
	    		}
                tempList.add(value);
                altMultiListMap.put(temp, tempList);
                return true;
	    	}
	    }
	    
	    /**
	     * Returns the hint kept by putHintIfAbsent for the lowercased name, or "" when there is
	     * none.
	     */
	    public String getHint(String name) {
			if (name == null || name.length() <= 0) {
				return "";
			}
			if (hintMap == null) {
				return "";
			}
			String temp = name.toLowerCase();
			String result = hintMap.get(temp);
			if (result == null || result.length() <= 0) {
				result = "";
			}
			return result;
		}
	    
		
        /**
         * Records name for the lowercased code only when the code has no entry at all; a null name
         * is stored as "", and the result is true only when this call stored something.
         */
        public boolean putNameIfAbsent(String code, String name) {
        	boolean isPut = false;
        	if (code == null || code.length() < 1) {
        		return isPut;
        	}
        	if (name == null) {
        		name = "";
        	}
        	String temp = code.toLowerCase();
        	String re = nameMap.get(temp);
        	if (re == null || re.length() < 0) {
        		isPut = true;
        		nameMap.put(temp, name); 
        	}
        	return isPut;
		}

        /**
         * Since a null name is stored as "", an empty result cannot tell a stored empty name from
         * an unknown code.
         */
        public String getName(String code) {
  			String result = "";
  			if (code == null || code.length() <= 0) {
  				return result;
  			}
  			if (nameMap == null) {
  				return result;
  			}
  			String temp = code.toLowerCase();
  			result = nameMap.get(temp);
  			if (result == null || result.length() <= 0) {
  				result = "";
  			}
  			return result;
  		}
        
        /**
         * Mirror of putNameIfAbsent keyed by name: the first code stored for a lowercased name
         * stays, a null code becomes "", and true means this call stored it.
         */
        public boolean putCodeIfAbsent(String name, String code) {
        	boolean isPut = false;
        	if (name == null || name.length() < 1) {
        		return isPut;
        	}
        	if (code == null) {
        		code = "";
        	}
        	String temp = name.toLowerCase();
        	String re = codeMap.get(temp);
        	if (re == null || re.length() < 0) {
        		isPut = true;
        		codeMap.put(temp, code);
        	}
        	return isPut;
		}

        public String getCode(String name) {
  			String ret = "";
  			if (name == null || name.length() <= 0) {
  				return ret;
  			}
  			if (codeMap == null) {
  				return ret;
  			}
  			String temp = name.toLowerCase();
  			ret = codeMap.get(temp);
  			if (ret == null || ret.length() <= 0) {
  				ret = "";
  			}
  			return ret;
  		}
        
        /**
         * Unlike the other if-absent puts, the flag is stored as given, null included; since get
         * returns null for a stored null, a later putFlag can still replace it.
         */
        public boolean putFlag(String name, String flag) {
        	boolean isPut = false;
        	if (name == null || name.length() < 1) {
        		return isPut;
        	}
        	String temp = name.toLowerCase();
        	String re = flagMap.get(temp);
        	if (re == null) {
        		isPut = true;
        		flagMap.put(temp, flag); 
        	}
        	return isPut;
		}

        /**
         * Keeps the first hint per lowercased name, storing a null hint as ""; true only when this
         * call stored it.
         */
        public boolean putHintIfAbsent(String name, String hint) {
        	boolean isPut = false;
        	if (name == null || name.length() < 1) {
        		return isPut;
        	}
        	if (hint == null) {
        		hint = "";
        	}
        	String temp = name.toLowerCase();
        	String re = hintMap.get(temp);
        	if (re == null || re.length() < 0) {
        		isPut = true;
        		hintMap.put(temp, hint); 
        	}
        	return isPut;
		}

        /**
         * Available amount per currency-plus-bank key (BankTransferPage). Unlike the put methods
         * above, a later value replaces the earlier one, so a new query reply shows.
         */
        public void setAvailable(String key, String value) {
        	if (key == null || key.length() < 1) {
        		return;
        	}
        	availableMap.put(key.toLowerCase(), value == null ? "" : value);
        }

        /**
         * Returns "" for an empty key or no entry; setAvailable never stores null.
         */
        public String getAvailable(String key) {
        	if (key == null || key.length() <= 0) {
        		return "";
        	}
        	String result = availableMap.get(key.toLowerCase());
        	return result == null ? "" : result;
        }

        /**
         * Fund account per currency-plus-bank key, stored beside the available amount.
         */
        public void setFundAccount(String key, String account) {
        	if (key == null || key.length() < 1) {
        		return;
        	}
        	fundAccountMap.put(key.toLowerCase(), account == null ? "" : account);
        }

        /**
         * Returns "" for an empty key or no entry; setFundAccount never stores null.
         */
        public String getFundAccount(String key) {
        	if (key == null || key.length() <= 0) {
        		return "";
        	}
        	String result = fundAccountMap.get(key.toLowerCase());
        	return result == null ? "" : result;
        }
}
