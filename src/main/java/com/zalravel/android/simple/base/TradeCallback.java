/*
 * Callback pair: a state-change report that carries a success flag, and a connected notice.
 */
package com.zalravel.android.simple.base;

public interface TradeCallback
{
	void onStateChanged(boolean success);
	
	void onConnected();	
}
