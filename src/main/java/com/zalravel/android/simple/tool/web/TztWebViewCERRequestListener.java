/*
 * Two callbacks, each given an integer code, a string and a string-to-string parameter map.
 */
package com.zalravel.android.simple.tool.web;

import java.util.Map;

public interface TztWebViewCERRequestListener {
		public void onCreateP10(int action, String text,
				Map<String, String> params);

	    public void onRequestCER(int function,String users, Map<String, String> params);
	
}
