/*
 * Lists five connection states, none, open, fail, cancel and reconnect, with no data or behaviour.
 */
package com.zalravel.android.simple.base;

public enum ConnectState{
	TConnectNone,
	TConnectOpen,
	TConnectFail,
	TConnectCancel,
	TConnectReconn,		
}
