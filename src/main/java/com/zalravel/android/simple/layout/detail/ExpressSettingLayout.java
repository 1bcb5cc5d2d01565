/*
 * Shows a settings page for express push messages. The constructor copies the push configuration
 * out of record into working fields, and the toggle listeners and the dialog callbacks
 * setTimeRange and setInterval then edit those fields. For page type 1140, createReq rebuilds the
 * views with onInit and sends request 41037; readDateRange takes the time range from its response.
 * Button 1104 runs saveSettings, which writes the fields back to record. If the time range
 * changed, it also sends request 41034. The confirmation dialog 937 then starts the message
 * service or saves the session, depending on the saved accept flag.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.tztMsgService;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

public class ExpressSettingLayout extends PageLayout {

	/**
	 * These are the working copies of the push options. They are package-private so the toggle
	 * listeners in this package can flip them, and they reach record only through saveSettings.
	 */
	boolean acceptExpress;
	boolean wifiOnly;
	boolean soundEnabled;
	boolean vibrateEnabled;
	/**
	 * Reset to 3 when record holds zero or less; setInterval accepts only values 1 to 10.
	 */
	private int intervalValue;
	/**
	 * Times are held as digit strings with the minutes in the last two digits and hours unpadded,
	 * for example "800" for 8:00 and "2000" for 20:00.
	 */
	private String beginTime;
	private String endTime;
	TextView timeView;
	TextView intervalView;
	LinearLayout detailLayout;
	ImageView acceptToggle;
	ImageView wifiToggle;
	/**
	 * saveSettings holds this true only for the duration of its createReq call, so that createReq
	 * builds the save request 41034 instead of the load request 41037.
	 */
	private boolean sendPending = false;
	private boolean unusedFlag = false;
	ImageView soundToggle;
	ImageView vibrateToggle;

	/**
	 * Reads the stored push settings from record after record.initLayout().
	 */
	public ExpressSettingLayout(Activity activity, View parentView, int pageType, Rect2 rect) {
		super(activity, parentView, rect, pageType, false);
		pageInfo.pageType = pageType;
		record.initLayout();
		acceptExpress = record.autoPushMsg;
		wifiOnly = record.flagR;
		soundEnabled = record.checkedFlag;
		vibrateEnabled = record.dialogShown;
		intervalValue = record.indexU;
		beginTime = record.pushBeginDate;
		endTime = record.popupTitle;
		// The defaults are also written back to record. saveSettings compares against record, so
		// an untouched default range counts as unchanged and sends no server request.
		if (AppUtil.isEmpty(beginTime)) {
			beginTime = "800";
			record.pushBeginDate = beginTime;
		}
		if (AppUtil.isEmpty(endTime)) {
			endTime = "2000";
			record.popupTitle = endTime;
		}
		if (intervalValue <= 0) {
			intervalValue = 3;
			record.indexU = intervalValue;
		}
		setTitle();
	}

	/**
	 * Starts the request and always returns null, so setData supplies no body. A failure is logged
	 * rather than thrown.
	 */
	private byte[] executeRequest(LinkRequest link) throws Exception {
		try {
			link.startRequest();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Used for request 41034 to put the current beginTime and endTime on the link as BeginDate and
	 * EndDate. Exceptions are logged and it returns null.
	 */
	private byte[] sendDateRange(LinkRequest link) throws Exception {
		try {
			link.startRequest();
			link.setValue("BeginDate", beginTime);
			link.setValue("EndDate", endTime);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	@Override
	public void DealDialogAction(int dialogId, int value, String text) {
		if (dialogId == 937)
		{
			if (record.autoPushMsg)
				record.startMsgService(record.getViewGroup(m_pView));
			else
				record.saveSession();
		}
	}

	/**
	 * The toggles and the interval are always persisted locally through savePushConfig. The time
	 * range is compared with record's last stored values, because only a changed range is sent to
	 * the server.
	 */
	public void saveSettings() {
		record.autoPushMsg = acceptExpress;
		record.flagR = wifiOnly;
		record.checkedFlag = soundEnabled;
		record.dialogShown = vibrateEnabled;
		record.indexU = intervalValue;
		record.savePushConfig();
		// 时间段未改变时无需向服务器提交
		if ((beginTime.equals(record.pushBeginDate)) && (endTime.equals(record.popupTitle)))
			startDialog(937, "", "设置成功", 1);
		else {
			// createReq must see sendPending as true while it builds the request. The flag is
			// cleared straight afterwards, so later page loads go back to request 41037.
			sendPending = true;
			createReq(true);
			sendPending = false;
		}
	}

	/**
	 * Stores the earlier time as begin and pads minutes to two digits. For example, start 20:00
	 * and end 8:05 give 1200 >= 485, so the else branch sets endTime "2000" and beginTime "805".
	 * Equal times also take the else branch.
	 */
	public void setTimeRange(int action, int startHour, int startMinute, int endHour, int endMinute) {
		// 较早的时间作为开始时间
		if (startHour * 60 + startMinute < endHour * 60 + endMinute) {
			beginTime = (startHour + "" + (startMinute < 10 ? "0" : "") + startMinute);
			endTime = (endHour + "" + (endMinute < 10 ? "0" : "") + endMinute);
		} else {
			endTime = (startHour + "" + (startMinute < 10 ? "0" : "") + startMinute);
			beginTime = (endHour + "" + (endMinute < 10 ? "0" : "") + endMinute);
		}
		// A local LinkRequest carrying the dialog action is used so the display refresh in
		// doDealAfterGetData runs without a network round trip. Exceptions are ignored.
		try {
			dealAfterGetData(new LinkRequest(action, 0, null));
		} catch (Exception exception) {
			;
		}
	}

	/**
	 * Values outside 1 to 10 leave intervalValue unchanged, but the refresh still runs, so the
	 * view shows the kept value.
	 */
	public void setInterval(int action, String text) {
		int value = AppUtil.toInt(text);
		if ((value > 0) && (value <= 10))
			intervalValue = value;
		try {
			dealAfterGetData(new LinkRequest(action, 0, null));
		} catch (Exception exception) {
			;
		}
	}

	/**
	 * The view must already carry LinearLayout.LayoutParams, or the cast fails. Weight 1 splits
	 * each row's width between its two cells. The Android gravity values used are 19 (left,
	 * vertically centered), 21 (right, vertically centered) and 17 (centered).
	 */
	public void setCellAlignment(View view, int alignment)
	{
		if (view != null) {
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) view.getLayoutParams();
			layout.weight = 1.0f;
			layout.gravity = ((alignment == 0) ? 19 : alignment == 1 ? 21 : 17);// 0 左，1 右，其他居中
			view.setLayoutParams(layout);
		}
	}

	/**
	 * Empty or missing response values leave the current times in place, so the defaults or
	 * earlier values survive. It always returns true.
	 */
	public boolean readDateRange(LinkRequest link) throws Exception {
		String value = link.responseData.getString("begindate");
		if (!AppUtil.isEmpty(value))
			beginTime = value;
		value = link.responseData.getString("Enddate");
		if (!AppUtil.isEmpty(value))
			endTime = value;
		return true;
	}

	// 将 "800"、"2000" 形式的时间格式化为 "8:00-20:00"
	public String formatTimeRange() {
		String begin = beginTime;
		String end = endTime;
		String result = "-";
		// A time of two or fewer characters, such as "45", is kept as is. Longer ones get a colon
		// before the last two digits.
		if (beginTime.length() >= 3)
			begin = beginTime.substring(0, beginTime.length() - 2) + ":" + beginTime.substring(beginTime.length() - 2, beginTime.length());
		if (end.length() >= 3)
			end = endTime.substring(0, endTime.length() - 2) + ":" + endTime.substring(endTime.length() - 2, endTime.length());
		result = begin + result + end;
		return result;
	}

	/**
	 * When the response carries an error message, that text is shown through dialog 937 and the
	 * current range is stored in record and saved.
	 */
	public boolean handleSaveResult(LinkRequest link) throws Exception {
		if (!AppUtil.isEmpty(link.errorMessage)) {
			startDialog(937, "", link.errorMessage, 1);
			record.pushBeginDate = beginTime;
			record.popupTitle = endTime;
			record.savePushConfig();
		}
		return true;
	}

	public void applyTitle() {
		setTitle(pageInfo.title, "", "");
	}

	@Override
	public void createReq(boolean force) {
		m_bHaveSending = true;
		LinkRequest link = null;
		switch (pageInfo.pageType) {
			case 1140:
				if (sendPending)
					link = new LinkRequest(41034, 2, this);
				else {
					onInit();
					createReqWithoutLink();
					link = new LinkRequest(41037, 2, this);
				}
				break;
		}
		if (null != link) {
			link.silent = force;
			link.finishRequest();
		}
	}

	@Override
	public void doDealAfterGetData(LinkRequest link) {
		switch (link.action) {
			case 931:
				timeView.setText(formatTimeRange());
				break;
			case 942:
				intervalView.setText(intervalValue + "");
				break;
			case 41037:
				timeView.setText(formatTimeRange());
				break;
		}
		RefreshLayout();
	}

	@Override
	public synchronized void getData(LinkRequest link) throws Exception {
		switch (link.action) {
			case 41034:
				handleSaveResult(link);
				break;
			case 41037:
				readDateRange(link);
				break;
		}
		dealAfterGetData(link);
		initData();
		repaint();
	}

	@Override
	public void onInit() {
		removeAllViews();
		TextView title = newTopTextView("快递设置");
		// One LayoutParams object is shared by all four toggles, so setCellAlignment's changes to
		// it apply to each of them.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(record.scaleDp(70), record.scaleDp(record.moduleId));
		LinearLayout acceptLayout = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcelloneline"), 0);
		acceptLayout.setPadding(3 * m_nBorderPadding, 0, 0, 0);
		acceptLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView acceptLabel = newTextView("是否接受快递", -1, record.textSize, GetBodyWidth() / 2, 0);
		acceptToggle = new ImageView(getContext());
		if (acceptExpress)
			acceptToggle.setImageResource(AppUtil.getResourceId(getContext(), "tzt_toggle_on"));
		else
			acceptToggle.setImageResource(AppUtil.getResourceId(getContext(), "tzt_toggle_off"));
		acceptToggle.setLayoutParams(param);
		acceptToggle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		acceptToggle.setOnClickListener(new AcceptToggleListener(this, acceptLayout));
		setCellAlignment(acceptLabel, 0);
		setCellAlignment(acceptToggle, 1);
		acceptLayout.addView(acceptLabel);
		acceptLayout.addView(acceptToggle);
		detailLayout = new LinearLayout(getContext());
		detailLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), -2));
		detailLayout.setGravity(Gravity.CENTER);
		detailLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout wifiLayout = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcellheader"), 1);
		wifiLayout.setPadding(3 * m_nBorderPadding, 2 * m_nBorderPadding, 0, 2 * m_nBorderPadding);
		wifiLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView wifiLabel = newTextView("只在Wifi下接受快递", -1, record.textSize, GetBodyWidth() / 2, 0);
		wifiToggle = new ImageView(getContext());
		if (wifiOnly)
			wifiToggle.setImageResource(AppUtil.getResourceId(getContext(), "tzt_toggle_on"));
		else
			wifiToggle.setImageResource(AppUtil.getResourceId(getContext(), "tzt_toggle_off"));
		wifiToggle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		wifiToggle.setLayoutParams(param);
		wifiToggle.setOnClickListener(new WifiOnlyToggleListener(this));
		setCellAlignment(wifiLabel, 0);
		setCellAlignment(wifiToggle, 1);
		wifiLayout.addView(wifiLabel);
		wifiLayout.addView(wifiToggle);
		LinearLayout timeLayout = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcellcenter"), 0);
		timeLayout.setPadding(3 * m_nBorderPadding, 2 * m_nBorderPadding, 3 * m_nBorderPadding, 2 * m_nBorderPadding);
		timeLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView timeLabel = newTextView("接收快递时间", -1, record.textSize, GetBodyWidth() / 2, 0);
		timeView = newTextView(formatTimeRange(), -1, record.textSize, 150, 0);
		timeView.setGravity(Gravity.RIGHT);
		timeView.setPadding(0, 0, record.scaleDp(20), 0);
		timeView.setOnClickListener(new ReceiveTimeClickListener(this));
		setCellAlignment(timeLabel, 0);
		setCellAlignment(timeView, 1);
		timeLayout.addView(timeLabel);
		timeLayout.addView(timeView);
		LinearLayout soundLayout = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcellcenter"), 0);
		soundLayout.setPadding(3 * m_nBorderPadding, 0, 0, 0);
		soundLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView soundLabel = newTextView("声音提示", -1, record.textSize, GetBodyWidth() / 2, 0);
		soundToggle = new ImageView(getContext());
		if (soundEnabled)
			soundToggle.setImageResource(AppUtil.getResourceId(getContext(), "tzt_toggle_on"));
		else
			soundToggle.setImageResource(AppUtil.getResourceId(getContext(), "tzt_toggle_off"));
		soundToggle.setLayoutParams(param);
		soundToggle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		soundToggle.setOnClickListener(new SoundToggleListener(this));
		setCellAlignment(soundLabel, 0);
		setCellAlignment(soundToggle, 1);
		soundLayout.addView(soundLabel);
		soundLayout.addView(soundToggle);
		LinearLayout vibrateLayout = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcellcenter"), 0);
		vibrateLayout.setPadding(3 * m_nBorderPadding, 0, 0, 0);
		vibrateLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView vibrateLabel = newTextView("震动提示", -1, record.textSize, GetBodyWidth() / 2, 0);
		vibrateToggle = new ImageView(getContext());
		if (vibrateEnabled)
			vibrateToggle.setImageResource(AppUtil.getResourceId(getContext(), "tzt_toggle_on"));
		else
			vibrateToggle.setImageResource(AppUtil.getResourceId(getContext(), "tzt_toggle_off"));
		vibrateToggle.setLayoutParams(param);
		vibrateToggle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		vibrateToggle.setOnClickListener(new VibrateToggleListener(this));
		setCellAlignment(vibrateLabel, 0);
		setCellAlignment(vibrateToggle, 1);
		vibrateLayout.addView(vibrateLabel);
		vibrateLayout.addView(vibrateToggle);
		LinearLayout serverLayout = newLinearLayout(AppUtil.getResourceId(getContext(), "tzt_tablegroupcellcenter"), 0);
		serverLayout.setPadding(3 * m_nBorderPadding, 0, 0, 0);
		serverLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView serverLabel = newTextView("快递服务器地址", -1, record.textSize, GetBodyWidth() / 2 - 15, 0);
		// The server address cell stays empty when no tztMsgService instance exists.
		TextView serverIpLabel = newTextView(tztMsgService.getInstance() == null ? "" : tztMsgService.getInstance().getServerIp(), -1, record.textSize, GetBodyWidth() / 2 - 15, 0);
		serverIpLabel.setGravity(Gravity.RIGHT);
		serverIpLabel.setPadding(0, 0, record.scaleDp(20), 0);
		setCellAlignment(serverLabel, 0);
		setCellAlignment(serverIpLabel, 1);
		serverLayout.addView(serverLabel);
		serverLayout.addView(serverIpLabel);
		detailLayout.addView(wifiLayout);
		detailLayout.addView(timeLayout);
		detailLayout.addView(soundLayout);
		detailLayout.addView(vibrateLayout);

		detailLayout.addView(serverLayout);
		if (!AppConfig.config.hideTopTitle)
			addView(title);
		addView(acceptLayout);
		addView(detailLayout);
		// The detail rows start hidden when accepting is off, matching what AcceptToggleListener
		// does on a tap.
		if (!acceptExpress)
			detailLayout.setVisibility(View.GONE);
		setToolBar();
	}

	@Override
	public void onbtnClicked(ButtonEvent event) {
		switch (event.buttonId) {
			case 1104:
				saveSettings();
				break;
			case 1105:
				BackPage();
				break;
			default:
				super.onbtnClicked(event);
				break;
		}
	}

	@Override
	public byte[] setData(LinkRequest link) throws Exception {
		byte[] data = null;
		switch (link.action) {
			case 41034:
				data = sendDateRange(link);
				break;
			default:
				data = executeRequest(link);
				break;
		}
		return data;
	}

	@Override
	public void setTitle() {
		pageInfo.title = "快递设置";
		applyTitle();
	}

}
