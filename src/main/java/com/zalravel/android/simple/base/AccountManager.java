/*
 * Reads and edits two text stores through FileLoader: an account list of "key=value" lines
 * separated by CRLF, and a selection store parsed into sections keyed by AppConfig.mobileCode.
 * Each method reads the whole store and parses it into a HashMap. It then either returns a
 * '|'-joined summary or rewrites the store with one entry dropped. loadEntries also sets
 * AppConfig.configStore, and removeEntry can clear AppConfig.tradeLoggedIn, so both change shared
 * app state. Every method catches and prints exceptions instead of throwing, so callers only ever
 * see an empty or partial result.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.AccountInfo;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AccountManager{
    
    /**
     * Returns the accounts as "key=v0;v1|key=v0;v1", keeping only the first two ';' fields of each
     * value. Entries with empty values are skipped, and order follows HashMap iteration. An empty
     * or missing store gives "".
     */
    public static String loadEntries(){
        String szAccounts = "";
        byte[] buf=null;
        try {
            FileLoader loader = new FileLoader( 41 ,false);
            buf = loader.read();
            String szAccConf = "";
            // A null or empty read leaves szAccConf as "", so parsing yields an empty map and the
            // loop below does nothing.
            if( buf != null && buf.length > 0 )
                szAccConf = new String(buf);
                
            //parse the accounts
            
            Map<String, String> mapKey = new HashMap<String, String>();
            mapKey.clear();
            AppUtil.parseParams(szAccConf, null, mapKey, "\r\n", false);
            
            Iterator it2 = mapKey.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<String, String> entry2 = (Map.Entry<String, String>) it2.next();
                
                String szValue = entry2.getValue();
                if( szValue!= null && szValue.length()>0 ){
                    String[] szArr = szValue.split(";");
                    String szValue2;
                    // Example: the value "a;b;c" becomes "a;b", while a value with no ';' such as
                    // "abc" splits to one element and is kept whole.
                    if( szArr != null &&  szArr.length > 1 )
                        szValue2 = szArr[0] + ";" + szArr[1];
                    else
                        szValue2 = entry2.getValue() ;
                    
                    // A new AccountInfo is assigned for each entry, so after the loop configStore
                    // holds only the key of the last non-empty entry in HashMap order.
                    AppConfig.configStore = new AccountInfo();
                    AppConfig.configStore.accountKey = entry2.getKey();
                    szAccounts += entry2.getKey() + "=" +szValue2+ "|";   
                }
            }
            
            // Drops the trailing '|' left by the last entry, e.g. "k1=a;b|k2=c|" ends as
            // "k1=a;b|k2=c".
            if( szAccounts.length()>0 && szAccounts.lastIndexOf("|") == szAccounts.length()-1 ){
                szAccounts = szAccounts.substring(0, szAccounts.length()-1);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // If an exception hits mid-loop, the catch skips the trim above, so whatever was appended
        // so far is returned with its trailing '|'.
        return szAccounts;
    }
    
    /**
     * Rewrites the whole store without the key, one "key=value\r\n" line per entry in HashMap
     * order. The rewrite happens even when the key is absent. tradeLoggedIn is reset only when
     * the key was present.
     */
    public static void removeEntry(String key){
        try{
            FileLoader loader = new FileLoader(41,false);
            byte[] buf = loader.read();
            
            String szAccConf = "";
            if( buf != null && buf.length > 0 )
                szAccConf = new String(buf);
                
            Map<String, String> mapKey = new HashMap<String, String>();
            mapKey.clear();
            AppUtil.parseParams(szAccConf, null, mapKey, "\r\n", false);
            
            if( mapKey.size() > 0 ){
                String szCust = mapKey.get(key);
                if( szCust != null ){
                    mapKey.remove(key);
                    AppConfig.tradeLoggedIn = false;
                }
            }
            
            Iterator it2 = mapKey.entrySet().iterator();
            String szAccounts = "";
            while (it2.hasNext()) {
                Map.Entry<String, String> entry2 = (Map.Entry<String, String>) it2.next();
                // Each entry is written back with a CRLF terminator, the same separator
                // parseParams splits on, so loadEntries can read the rewritten store.
                szAccounts += entry2.getKey() + "=" +
                                    entry2.getValue() + "\r\n";
            }
            
            // A separate loader opened with the flag true does the write and is closed right after
            // it.
            FileLoader loader2 = new FileLoader(41, true);  
            loader2.write(szAccounts);
            loader2.close();
            
        }catch ( Exception e ){
            e.printStackTrace();
        }
    }
    
    
    /**
     * Returns the current mobile code's selection as "id=label;0|...", still ending in '|'. The id
     * is an item's first '&' field and the label is its fifth. Returns "" when the store is empty,
     * the code is empty, or the code has no section.
     */
    public static String loadSelection(){
        FileLoader loader = new FileLoader(19,false);
        String szIDs = "";
        try {
            byte[] bufSel = loader.read();
            // The loader is closed right after reading, before any parsing starts.
            loader.close();
            if( bufSel != null && bufSel.length > 0 )
            {
                String szSelected = new String(bufSel);
                Map<String, String> mapGS = new HashMap<String, String>();
                AppConfig.parseGridSections(szSelected, null, mapGS);
                if( mapGS.size() > 0 ){
                    String szCust = AppConfig.mobileCode;
                    if( !AppUtil.isEmpty(szCust) ){
                        String szList = mapGS.get( szCust );
                        if( szList!= null && szList.length() > 0 ){
                            //parse the item
                            String[] szArrStock = AppUtil.split(szList,"|");
                            if( szArrStock.length > 0 ){
                                szIDs = "";
                                for( int i=0;i<szArrStock.length;i++ ){
                                    String[] szArrItem = AppUtil.split(szArrStock[i],"&");
                                    if( null != szArrItem && szArrStock.length > 0 ){
                                        String szLabel = "";
                                        // Example: the item "X1&a&b&c&Name" gives "X1=Name;0|",
                                        // and an item with four or fewer fields gives "X1=;0|".
                                        if( szArrItem.length > 4 )
                                            szLabel = szArrItem[4];
                                        
                                        // The colour part is fixed at "0" for every item.
                                        String szColor = "0";
                                        szIDs += szArrItem[0] + "="+szLabel+";"+szColor+"|";
                                    }
                                }
                            }
                            
                        }
                    }
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return szIDs;
    }
    
    /**
     * Rewrites the selection store as the current code plus '=', followed by each item of that
     * code's list whose first '&' field differs from szCode. Every kept item is copied verbatim
     * with a trailing '|'.
     */
    public static void removeSelection(String szCode){
        
        try{
            FileLoader loader2 = new FileLoader(19,false);
            // Because the text starts as the code plus '=', an empty store, empty code or missing
            // section still writes that prefix with no items.
            String szSelned = AppConfig.mobileCode+"=";
            byte[] bufSel = loader2.read();
            loader2.close();
            if( bufSel != null && bufSel.length > 0 )
            {
                String szSelected = new String(bufSel);
                Map<String, String> mapGS = new HashMap<String, String>();
                AppConfig.parseGridSections(szSelected, null, mapGS);
                if( mapGS.size() > 0 ){
                    String szCust = AppConfig.mobileCode;
                    if( !AppUtil.isEmpty(szCust) ){
                        String szList = mapGS.get( szCust );
                        if( szList!= null && szList.length() > 0 ){
                            //parse the item
                            String[] szArrStock = AppUtil.split(szList,"|");
                            if( szArrStock.length > 0 ){
                                for( int i=0;i<szArrStock.length;i++ ){
                                    String[] szArrItem = AppUtil.split(szArrStock[i],"&");
                                    if( null != szArrItem && szArrStock.length > 0 ){
                                        // Example: with the list "A&1|B&2" and szCode "A", the
                                        // text becomes "code=B&2|".
                                        if( szArrItem[0].equals(szCode) ){
                                            continue;
                                        }
                                        szSelned += szArrStock[i]+"|";
                                    }
                                }
                            }
                            
                        }
                    }
                }
                
            }
            
            // The written text holds only the current code's section; other sections parsed into
            // mapGS are not included.
            FileLoader loader = new FileLoader(19, true);
            loader.write(szSelned);
            loader.close();
            
        }catch( Exception e ){
            e.printStackTrace();
        }
    
    }
    
    
}
