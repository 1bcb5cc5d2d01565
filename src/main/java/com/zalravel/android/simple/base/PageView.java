package com.zalravel.android.simple.base;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.PageData;

/*
 * 页面接口: PageLayout 与 FormBase 实现, 页面容器与请求层通过它调用当前页面.
 */
public interface PageView {

	void createReq(boolean bSaveData);

	void createBackReq(boolean bSaveData);

	int getPageType();

	void CancelRefreshTimer();

	void ChangePage(int nPageType, boolean bSavePage);

	void BackPage();

	void setTitle();

	void repaint();

	View getM_pView();

	PageData getDd();

	void onbtnClicked(ButtonEvent buttonEvent);

	boolean ActionWithTCAgentPage(int nWhat, int pageid, boolean b);

	void DealDialogAction(int type, int nButtonIndex, String ID);

	void startDialog(int nPorotolNo, String sTitle, String sText, int size);

	void setValueFormDialog(int which, String Id, int listItem);

	void SetReqErrorMsg(String sTitle, int nPorotolNo, LinkRequest pRequest);

	void sendData(boolean b, boolean bh, int nContrlResType);

	void setScrollMessage(String sMessage);

	void setM_bHaveSending(boolean bHaveSending);

	void getData(LinkRequest pParam) throws Exception;

	byte[] setData(LinkRequest pParam) throws Exception;

	void initData();

	void OpenMarket(int nAction);

	void ResizePage(Rect2 pRect, String sFont);

	void onResume();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	boolean onKeyUp(int keyCode);

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);

	boolean onTouchEvent(MotionEvent event);
}
