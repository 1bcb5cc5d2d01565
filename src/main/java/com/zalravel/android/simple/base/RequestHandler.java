/*
 * Callbacks a page gives LinkRequest: setData fills an outgoing request, getData takes an accepted
 * reply, and the rest report progress, errors and messages.
 */
package com.zalravel.android.simple.base;

public interface RequestHandler {

	void initData();

	void getData(LinkRequest req) throws Exception;

	byte[] setData(LinkRequest req) throws Exception;

	void sendData(boolean autoCloseProgress,boolean force,int timeOut);

	void SetReqErrorMsg(String message, int i,LinkRequest req);

	void ChangePage(int iAction, boolean animation);

	void setScrollMessage(String message);

	void createReq(boolean force);
}
