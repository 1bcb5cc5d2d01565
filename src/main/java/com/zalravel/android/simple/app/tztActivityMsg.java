/*
 * Activity opened for a push notification. onCreate shows a splash image, records itself as the
 * static instance, reads Title, Message and Stock from the intent, and clears notifications.
 * onStart posts message 0 to ActivityMsgHandler, and setPushMessage posts message 1 after building
 * a StockDialog. dealPushMsg either requests the push content over HTTP (full-screen layout) or
 * saves the push URL as a param and routes MainActivity to page 1636 (split-screen), then
 * finishes. The static ISDEALPUSH flag is set when a request is sent and cleared in onDestroy.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import app.store.HttpRequest;

import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.tool.Logger;

public class tztActivityMsg extends Activity {

	ActivityManager m_pActivityManager = null;

	String m_sPkgName = null;

	private String m_sTitle = null;

	private String m_sMsg = null;

	private String m_sStk = null;

	int pendingPage = -1;

	/**
	 * Set in onCreate; getInstance returns null until the first onCreate.
	 */
	private static tztActivityMsg the_ActivityMsg = null;

	/**
	 * Built by setPushMessage and set back to null by clearPushMessage.
	 */
	public StockDialog pushMessage;

	/**
	 * Created with the activity; it receives message 0 from sendStartMessage and message 1 from
	 * setPushMessage.
	 */
	private Handler m_pHandler = new ActivityMsgHandler(this);

	public static tztActivityMsg getInstance() {
		return the_ActivityMsg;
	}

	/**
	 * Taken from tztMsgService in onCreate or set by setViewGroup. When it is null, dealPushMsg
	 * launches MainActivity instead of using an existing page.
	 */
	ViewGroupBase viewGroup = null;

	/**
	 * True from the moment requestPush sends a request until this activity is destroyed.
	 */
	public static boolean ISDEALPUSH = false;

	/**
	 * 向服务端请求推送的数据
	 */
	private void requestPush(PageView pageView) {
		// A missing extra is joined into the URL as the text "null", since Java string
		// concatenation prints null that way.
		String socid = this.getIntent().getStringExtra("Socid");
		String type = this.getIntent().getStringExtra("Type");
		String text_push_url = AppConfig.getPreferences().getValue("tzttouzikuaiditextpushurl", 1);
		// A base URL without "?" gains "?socid=..&type=..", while one that already has a query
		// gains "&socid=..".
		String str_url = text_push_url + (text_push_url.indexOf("?") >= 0 ? "&" : "?");
		str_url += "socid=" + socid + "&type=" + type;
		// Split-screen layouts and a missing info link send no request, and ISDEALPUSH stays
		// unchanged.
		if (AppConfig.isHalfScreenKind() || AppUtil.zxLink == null) {
			return;
		}
		ISDEALPUSH = true;
		Logger.info("ISDEALPUSHReq", "ISDEALPUSHReq:" + ISDEALPUSH);
		// The request goes to AppUtil.zxLink with code 41048; PushCallback receives the built URL,
		// socid and type to handle the response.
		HttpRequest request = new HttpRequest(AppUtil.zxLink, 41048, new PushCallback(this, str_url, socid, type));
		request.addParam("socid", socid);
		request.addParam("type", type);
		request.addParam("uniqueid", AppConfig.hqContent);
		request.addParam("MobileCode", AppConfig.mobileCode);
		request.addParam("TFrom", AppConfig.config.getTFrom());
		request.addParam("CFrom", AppConfig.getInstance().accountNo);
		request.send();
	}

	public void setPushMessage(int flag, String title, String msg, int str) {
		// A flag of 929 builds the dialog even with an empty message, and msg is then not trimmed.
		// For other flags, msg must be non-null, and a message blank after trimming returns with
		// nothing changed.
		if (flag == 929 || !AppUtil.isEmpty(msg.trim())) {
			pushMessage = new StockDialog();
			pushMessage.flag = flag;
			pushMessage.title = title;
			pushMessage.message = msg;
			pushMessage.requestCode = str;
		} else {
			return;
		}
		// Broker ids 1600 and 1602 also refresh the unread message count.
		if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
			AppConfig.getInstance().notifyNoReadMsgCount();
		}
		// Only a positive flag posts message 1; for a zero or negative flag the dialog is still
		// stored.
		if (pushMessage.flag > 0)
			m_pHandler.sendMessage(Message.obtain(m_pHandler, 1));
	}

	public void setViewGroup(ViewGroupBase vg) {
		viewGroup = vg;
	}

	/**
	 * Clears every notification of this app, resets the unread count, saves it, and ends the view group's
	 * session.
	 */
	public void dismissPush() {
		NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();
		AppConfig.getInstance().noReadMsgCount = 0;
		AppConfig.getInstance().saveConfig();
		if (viewGroup != null) {
			viewGroup.clearSession();
		}
	}

	public void sendStartMessage() {
		m_pHandler.sendMessage(Message.obtain(m_pHandler, 0));
	}

	public void dealPushMsg() {
		Logger.info("tztActivityMsg", "dealPushMsg");
		AppConfig cfg = AppConfig.getInstance();
		// A null config means AppConfig has not been set up. In that case this activity is
		// registered, and init runs before the config is read further down.
		if (AppConfig.config == null) {
			AppConfig.activity = this;
			if (AppConfig.getApplication() == null) {
				AppConfig.setApplication(this.getApplication());
			}
			cfg.init();
		}
		if (viewGroup != null) {
			Logger.debug("tztActivityMsg", "dealPushMsg viewGroup != null");
			// When AppConfig's busy flag is set, MainActivity is started before the push is
			// handled.
			if (AppConfig.getInstance().busy) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			// The main view may be wrapped in a MyScrollView, whose contentView is unwrapped.
			// Either way the result is cast to PageView, which throws for any other type.
			View pView = viewGroup.mainView;
			PageView pv = null;
			if (pView instanceof MyScrollView) {
				pView = ((MyScrollView) pView).contentView;
				pv = (PageView) pView;
			} else {
				pv = (PageView) pView;
			}
			if (!AppConfig.isHalfScreenKind()) {// 全屏
				requestPush(pv);
			} else {// 分屏
				// A default title, the intent title followed by "默认", is stored only when no push
				// title is set yet.
				if (AppUtil.isEmpty(AppUtil.getParam("PARAM_PUSH_TITLE", false))) {
					AppUtil.setParam("PARAM_PUSH_TITLE", m_sTitle + "默认");
				}
				savePushUrlParams();
				// On a phone the page switches in place; otherwise the view group is cast to
				// PadViewGroup, which throws for any other type.
				if (AppConfig.config.isPhone) {
					pv.ChangePage(1636, true);
				} else {
					((PadViewGroup) viewGroup).showPage(1636);
				}
			}
		} else {
			// With no view group, a full-screen layout sends the request with no page. A
			// split-screen layout instead sets MainActivity's static page fields before starting
			// it: page 1636 on a phone, otherwise page 2049 with 1636 pending.
			if (!AppConfig.isHalfScreenKind()) {
				requestPush(null);
			} else {
				savePushUrlParams();
				if (AppConfig.config.isPhone) {
					MainActivity.pageMode = 1636;
				} else {
					MainActivity.pageMode = 2049;
					MainActivity.pendingCode = 1636;
				}
				startActivity(new Intent(this, MainActivity.class));
			}
		}
		// Logs are flushed and the activity finishes on every path, even when only an asynchronous
		// request has been sent.
		AppConfig.getInstance().flushLog();
		finish();
	}

	/**
	 * 保存推送链接参数
	 */

	public void savePushUrlParams() {
		String sData = "";
		sData = AppConfig.getInstance().loadIndicatorText();
		// Nothing is saved unless countChar returns a positive count for the loaded indicator
		// text. Only the first record is read: its fields 6 and 7 give socid and type, and a
		// shorter record yields empty strings.
		int icountrow = LinkRequest.countChar(sData, 13);
		if (icountrow > 0) {
			String[][] array_push = LinkRequest.splitRecords(sData, icountrow);
			String socid = array_push[0].length > 6 ? array_push[0][6] : "";
			String type = array_push[0].length > 7 ? array_push[0][7] : "";
			// The server URL is stored only when both values are non-empty; the query is joined
			// with "?" or "&", as in requestPush.
			if (!AppUtil.isEmpty(socid) && !AppUtil.isEmpty(type)) {
				String touzi_text_url = AppConfig.getPreferences().getValue("tzttouzikuaiditextpushurl", 1);
				String str_param = "";
				str_param = (touzi_text_url.indexOf("?") >= 0 ? "&" : "?") + "socid=" + socid + "&type=" + type;
				AppUtil.setParam("PARAM_HTTPServer", touzi_text_url + str_param);
			}
		}
	}

	public void clearPushMessage() {
		pushMessage = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 显示默认闪屏
		int defaultfxj=AppUtil.getResourceId(this, "tzt_welcomeimg");
		ImageView iv = new ImageView(this);
		iv.setBackgroundResource(defaultfxj);
		setContentView(iv);

		the_ActivityMsg = this;
		Logger.info("tztActivityMsg", "onCreate");
		AppConfig.getApplication();
		m_pActivityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		m_sPkgName = this.getPackageName();

		m_sTitle = this.getIntent().getStringExtra("Title");
		m_sMsg = this.getIntent().getStringExtra("Message");
		m_sStk = this.getIntent().getStringExtra("Stock");
		viewGroup = tztMsgService.getActiveView();

		// Without an active view group, the title, message and stock are kept in AppUtil params,
		// since no page is there to receive them.
		if (viewGroup == null) {
			AppUtil.setParam("PARAM_PUSH_TITLE", m_sTitle);
			AppUtil.setParam("PARAM_PUSH_MESSAGE", m_sMsg);
			AppUtil.setParam("PARAM_PUSH_STOCK", m_sStk);
		}

		Logger.info("tztActivityMsg", "onCreate end");
		// Notifications are cleared on every creation, and if a view group was found, its session
		// is cleared too.
		dismissPush();
	}

	protected void onDestroy() {
		// Clearing the flag here ends the span that began when requestPush sent a request.
		ISDEALPUSH = false;
		Logger.info("ISDEALPUSHReq", "ISDEALPUSHReq:" + ISDEALPUSH);
		AppConfig.getInstance().flushLog();
		super.onDestroy();
	}

	protected void onStart() {
		// The message is only queued, so the handler runs it after onStart has returned.
		sendStartMessage();
		super.onStart();
	}

}
