/*
 * Lets a configured script interface object receive the WebView that registers it.
 */
package com.jalvirex.adf.web;

public interface WebViewAware {
	void attach(WebView web);
}
