/*
 * Builds a settings page where the user picks one server address for each of up to three groups
 * (quote, trade and info) and can choose to force those picks. initData gathers candidate
 * addresses from the record into paired value and masked-label lists. onInit rebuilds the whole
 * view tree, with one spinner per enabled group preselected from the live link address, and the
 * spinner listeners keep the selected indexes current. The toggle decides whether the spinners
 * accept input. saveSettings, reached from the confirm button or button id 1104, writes the choice
 * to the record, persists it and then calls logoutHandle2. Each group appears only when its config
 * check passes: isSupported for quote, hasHeaderFlag for trade and hasPageFlag for info.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.tztMsgService;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.ConnectState;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.net.LocalWebServer;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ServerSettingsView extends PageLayout {

	/**
	 * Raw address strings for each group, index-aligned with the matching label list, so one
	 * spinner position picks both the label shown and the value saved.
	 */
	private ArrayList<String> firstValues = new ArrayList<String>(); // 行情地址
	private ArrayList<String> secondValues = new ArrayList<String>(); // 交易地址
	private ArrayList<String> thirdValues = new ArrayList<String>(); // 资讯地址

	/**
	 * Text shown in each spinner, built in step with the value list; it differs from the value
	 * only when maskAddress hides the middle segments.
	 */
	private ArrayList<String> firstLabels = new ArrayList<String>();
	private ArrayList<String> secondLabels = new ArrayList<String>();
	private ArrayList<String> thirdLabels = new ArrayList<String>();

	Spinner firstSpinner, secondSpinner, thirdSpinner;
	ImageView toggleImage;

	private LinearLayout headerLayout, quoteLayout, tradeLayout, infoLayout;
	private TextView titleView, preferLabel;

	/**
	 * One params object is shared by all three spinners; each add method sets its weight to 1
	 * before applying it.
	 */
	LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);

	/**
	 * Starts as the resource colour; applyLabelColor, called from the constructor, may replace it
	 * before onInit reads it for the row labels.
	 */
	private int labelColor = AppUtil.getColor(this.getContext(), "tzt_ServerSetting_lable_color");

	/**
	 * Whether the picked addresses are forced. It starts from the record's useQzAddress, and the
	 * record only changes when saveSettings runs.
	 */
	boolean toggleOn;

	public ServerSettingsView(Activity a, View v, int nReqID, Rect2 rc2BodyRect) {
		super(a, v, rc2BodyRect, nReqID, false);
		this.pageInfo.pageType = nReqID;
		if (AppConfig.config.brokerId == 1602) {
			this.m_pBodyRect = this.setHaveNotToolBar(true, this.m_pBodyRect);
		}
		setTitle();
		toggleOn = record.hqAddress.useQzAddress;
		// 找出已添加到服务器地址列表的各功能地址
		this.initData();
		// With forcing off, stale forced addresses of the enabled groups are cleared in memory, so
		// the spinner fallback to qzAddress cannot pick them; nothing is saved here.
		if (!toggleOn) {
			if (AppConfig.config.isSupported()) {
				record.hqAddress.qzAddress = "";
			}
			if (AppConfig.config.hasHeaderFlag()) {
				record.jyAddress.qzAddress = "";
			}
			if (AppConfig.config.hasPageFlag()) {
				record.zxAddress.qzAddress = "";
			}
		}
		applyLabelColor();
	}

	// 按"."分段，首段和末段之间的各段显示为***
	private String maskAddress(String address) {
		// Masking applies only for broker ids 3600 and 4100. For example, "a.b.c.d:80" splits into
		// four parts and becomes "a.***.***.d:80"; other brokers get the address back unchanged.
		if (!AppUtil.isEmpty(address) && (AppConfig.config.brokerId == 3600 || AppConfig.config.brokerId == 4100)) {
			String[] adds = AppUtil.split(address, ".");
			address = adds[0] + ".";
			for (int i = 1; i < adds.length - 1; i++) {
				address += "***.";
			}
			address += adds[adds.length - 1];
		}
		return address;
	}

	/**
	 * Copies toggleOn onto both enabled and clickable, so the spinners are locked while forcing is
	 * off; a null view is ignored.
	 */
	private void setViewEnabled(View v) {
		if (v != null) {
			v.setEnabled(toggleOn);
			v.setClickable(toggleOn);
		}
	}

	private void addFirstSpinner(LinearLayout linear) {
		this.firstSpinner = newSpinner("选择地址");
		this.firstSpinner.setBackgroundDrawable(AppConfig.spinnerBackground);
		// Keeps m_nSelectIndex1 in step with the user's pick, so saveSettings reads the current
		// choice.
		this.firstSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				m_nSelectIndex1 = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		this.spinnerParams.weight = 1;
		this.firstSpinner.setLayoutParams(this.spinnerParams);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity,
				AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), this.firstLabels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.firstSpinner.setAdapter(adapter);

		m_nSelectIndex1 = firstValues.indexOf((toggleOn ? record.hqAddress.qzAddress : record.hqAddress.ip));
		// Preselection prefers the address the live quote link is using, then the stored forced
		// address; if neither is in the list, the spinner shows entry 0.
		m_nSelectIndex1 = firstValues.indexOf(AppUtil.hqLink.getAddress());
		if (m_nSelectIndex1 < 0) {
			m_nSelectIndex1 = firstValues.indexOf(record.hqAddress.qzAddress);
		}
		this.firstSpinner.setSelection(m_nSelectIndex1 < 0 ? 0 : m_nSelectIndex1);
		this.setViewEnabled(this.firstSpinner);
		// With a null container, the spinner is still built and kept in the field but is not
		// placed on screen.
		if (linear != null) {
			linear.addView(this.firstSpinner);
		}
	}

	/**
	 * Same steps as addFirstSpinner for the trade group, using secondValues, jyLink and jyAddress.
	 */
	private void addSecondSpinner(LinearLayout linear) {
		this.secondSpinner = newSpinner("选择地址");
		this.secondSpinner.setBackgroundDrawable(AppConfig.spinnerBackground);
		this.secondSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				m_nSelectIndex2 = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		this.spinnerParams.weight = 1;
		this.secondSpinner.setLayoutParams(this.spinnerParams);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity,
				AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), this.secondLabels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.secondSpinner.setAdapter(adapter);

		m_nSelectIndex2 = secondValues.indexOf((toggleOn ? record.jyAddress.qzAddress : record.jyAddress.ip));
		m_nSelectIndex2 = secondValues.indexOf(AppUtil.jyLink.getAddress());
		if (m_nSelectIndex2 < 0) {
			m_nSelectIndex2 = secondValues.indexOf(record.jyAddress.qzAddress);
		}
		this.secondSpinner.setSelection(m_nSelectIndex2 < 0 ? 0 : m_nSelectIndex2);
		this.setViewEnabled(this.secondSpinner);
		if (linear != null) {
			linear.addView(this.secondSpinner);
		}
	}

	private void applyLabelColor() {
		// Only broker id 1202 overrides the colour; any other id keeps the resource colour.
		switch (AppConfig.config.brokerId) {
		case 1202:
			this.labelColor = AppUtil.labelColor;
			break;

		default:
			break;
		}
	}

	/**
	 * Same steps as addFirstSpinner for the info group, using thirdValues, jhLink and zxAddress.
	 */
	private void addThirdSpinner(LinearLayout linear) {
		this.thirdSpinner = newSpinner("选择地址");
		this.thirdSpinner.setBackgroundDrawable(AppConfig.spinnerBackground);
		this.thirdSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				m_nSelectIndex3 = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		this.spinnerParams.weight = 1;
		this.thirdSpinner.setLayoutParams(this.spinnerParams);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity,
				AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), this.thirdLabels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.thirdSpinner.setAdapter(adapter);

		m_nSelectIndex3 = thirdValues.indexOf((toggleOn ? record.zxAddress.qzAddress : record.zxAddress.ip));
		m_nSelectIndex3 = thirdValues.indexOf(AppUtil.jhLink.getAddress());
		if (m_nSelectIndex3 < 0) {
			m_nSelectIndex3 = thirdValues.indexOf(record.zxAddress.qzAddress);
		}
		this.thirdSpinner.setSelection(m_nSelectIndex3 < 0 ? 0 : m_nSelectIndex3);
		this.setViewEnabled(this.thirdSpinner);
		if (linear != null) {
			linear.addView(this.thirdSpinner);
		}
	}

	public void saveSettings() {
		if (this.toggleOn) {
			// 强制使用
			if (AppConfig.config.isSupported()) {
				// get throws if m_nSelectIndex1 is outside firstValues, so saving relies on a
				// non-empty list and a valid spinner pick; the same holds for the other two
				// groups.
				final String address = this.firstValues.get(m_nSelectIndex1);
				record.hqAddress.useQzAddress = this.toggleOn;
				record.hqAddress.qzAddress = address;
				// Forcing a quote address also clears the forced address on requestD, when it
				// exists, so only hqAddress carries one.
				if (record.requestD != null) {
					record.requestD.useQzAddress = false;
					record.requestD.qzAddress = "";
				}
			}
			if (AppConfig.config.hasHeaderFlag()) {
				final String address = this.secondValues.get(m_nSelectIndex2);
				record.jyAddress.useQzAddress = this.toggleOn;
				record.jyAddress.qzAddress = address;
			}
			if (AppConfig.config.hasPageFlag()) {
				final String address = this.thirdValues.get(m_nSelectIndex3);
				record.zxAddress.useQzAddress = this.toggleOn;
				record.zxAddress.qzAddress = address;
			}
		} else {
			// With forcing off, each enabled group loses its forced flag and address; groups that
			// are not enabled are left as they were.
			if (AppConfig.config.isSupported()) {
				record.hqAddress.useQzAddress = this.toggleOn;
				record.hqAddress.qzAddress = "";
			}
			if (AppConfig.config.hasHeaderFlag()) {
				record.jyAddress.useQzAddress = this.toggleOn;
				record.jyAddress.qzAddress = "";
			}
			if (AppConfig.config.hasPageFlag()) {
				record.zxAddress.useQzAddress = this.toggleOn;
				record.zxAddress.qzAddress = "";
			}
		}
		// Order of steps: the address config is saved, then fonts are set up and the general
		// config saved; the local web server links and the connect parameters are refreshed, and
		// saveConfig runs a second time after applyConnectParam.
		record.saveAddressConfig();
		record.initFonts();
		record.saveConfig();
		record.localWebServer.setConnections(LocalWebServer.getLink(1), LocalWebServer.getDefaultLinkType());
		record.applyConnectParam(record.getConnectParam(this.m_pView));
		record.saveConfig();
		// The message service is marked for reconnect only when it is enabled, the login check is
		// done and an instance exists.
		if (record.msgServiceEnabled && AppConfig.isLoginCheckDone && tztMsgService.getInstance() != null) {
			tztMsgService.getInstance().connectState = ConnectState.TConnectReconn;
		}

		// The success dialog is started before logoutHandle2 is called with this page.
		startDialog(941, "", "服务器设置成功", 1);
		record.logoutHandle2(2128, this, 0, false);
	}

	public void refreshTitle() {
		setTitle(this.pageInfo.title, "", "");
	}

	@Override
	public void createBackReq(boolean toParse) {
		initData();
		this.onInit();
		super.createBackReq(toParse);
	}

	@Override
	public void createReq(boolean clearScreen) {
		this.onInit();
		this.createReqWithoutLink();
	}

	@Override
	public synchronized void getData(LinkRequest lq) throws Exception {

	}

	@Override
	public void initData() {
		// Does nothing at all when hqAddress is null.
		if (record.hqAddress != null) {
			String firstAddresses = "";
			String secondAddresses = "";
			String thirdAddresses = "";
			// 指定手机号时在各服务器的附加地址为空的情况下加入固定地址
			if (AppConfig.config.brokerId >= 1000 && AppConfig.config.brokerId < 1100 && (!AppConfig.isEnabled() || AppConfig.mobileCode.equals("13900000000"))) {
				if (AppConfig.config.isSupported()) {
					if (AppUtil.isEmpty(record.hqAddress.note)) {
						final String SERVER_ADDRESS = "203.0.113.1&203.0.113.2&";
						record.hqAddress.note = SERVER_ADDRESS;
					}
				}
				if (AppConfig.config.hasHeaderFlag()) {
					final String SERVER_ADDRESS = "203.0.113.1&203.0.113.2&";
					if (AppUtil.isEmpty(record.jyAddress.note)) {
						record.jyAddress.note = SERVER_ADDRESS;
					}
				}
				if (AppConfig.config.hasPageFlag()) {
					final String SERVER_ADDRESS = "203.0.113.1&203.0.113.2&";
					if (AppUtil.isEmpty(record.zxAddress.note)) {
						record.zxAddress.note = SERVER_ADDRESS;
					}
				}
			}

			if (AppConfig.config.isSupported()) {
				// Each group's candidate string is initialHoleAddress, with the config loaded
				// first if it is empty, then a '&' separator, then the note; for example "a" with
				// note "b&c&" gives "a&b&c&".
				if(record.hqAddress.isEmptyAddress(record.hqAddress.initialHoleAddress)){
					record.hqAddress.loadConfig();
				}
				firstAddresses = record.hqAddress.initialHoleAddress;
				if (!firstAddresses.endsWith("&")) {
					firstAddresses += "&";
				}
				if (!AppUtil.isEmpty(record.hqAddress.note)) {
					firstAddresses += record.hqAddress.note;
				}
			}
			if (AppConfig.config.hasHeaderFlag()) {
				if(record.jyAddress.isEmptyAddress(record.jyAddress.initialHoleAddress)){
					record.jyAddress.loadConfig();
				}
				secondAddresses += record.jyAddress.initialHoleAddress;
				if (secondAddresses.endsWith("&") == false)
					secondAddresses += "&";
				if (!AppUtil.isEmpty(record.jyAddress.note))
					secondAddresses += record.jyAddress.note;
			}
			if (AppConfig.config.hasPageFlag()) {
				if(record.zxAddress.isEmptyAddress(record.zxAddress.initialHoleAddress)){
					record.zxAddress.loadConfig();
				}
				thirdAddresses += record.zxAddress.initialHoleAddress;
				if (thirdAddresses.endsWith("&") == false)
					thirdAddresses += "&";
				if (!AppUtil.isEmpty(record.zxAddress.note))
					thirdAddresses += record.zxAddress.note;
			}

			// isEmpty skips any empty pieces the split gives, such as the one after a trailing
			// '&'.
			String[] addresses = AppUtil.split(firstAddresses, "&");

			if (addresses != null && addresses.length > 0) {
				for (int i = 0; i < addresses.length; i++) {
					String str = addresses[i];
					// 去重复
					if (!AppUtil.isEmpty(str) && !this.firstValues.contains(str)) {
						// Value and label are added together so their indexes stay aligned for the
						// spinner and for saveSettings.
						this.firstValues.add(str);
						this.firstLabels.add(this.maskAddress(str));
					}
				}
			}

			addresses = AppUtil.split(secondAddresses, "&");

			if (addresses != null && addresses.length > 0) {
				for (int i = 0; i < addresses.length; i++) {
					String str = addresses[i];
					// 去重复
					if (!AppUtil.isEmpty(str) && !this.secondValues.contains(str)) {
						this.secondValues.add(str);
						this.secondLabels.add(this.maskAddress(str));
					}
				}
			}

			addresses = AppUtil.split(thirdAddresses, "&");

			if (addresses != null && addresses.length > 0) {
				for (int i = 0; i < addresses.length; i++) {
					String str = addresses[i];
					// 去重复
					if (!AppUtil.isEmpty(str) && !this.thirdValues.contains(str)) {
						this.thirdValues.add(str);
						this.thirdLabels.add(this.maskAddress(str));
					}
				}
			}
		}
	}

	@Override
	public void onInit() {
		// Clears the page first, so each call rebuilds the header, the spinners and the confirm
		// button from scratch, and the spinner fields point to new objects.
		this.removeAllViews();
		this.titleView = newTopTextView("服务器设置");
		this.headerLayout = newLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1);

		this.headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.headerLayout.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.LEFT);

		this.preferLabel = newTextView("优先使用以下配置", -1, 0, LayoutParams.WRAP_CONTENT, 0);
		// With integer maths, the label takes six tenths of the body width; a body of 1080 gives
		// 1080 / 10 * 6 = 648.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(GetBodyWidth() / 10 * 6,
				LayoutParams.WRAP_CONTENT);
		this.preferLabel.setLayoutParams(titleParams);
		this.preferLabel.setTextSize(record.textSize);

		this.toggleImage = new ImageView(this.getContext());
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ivParams.weight = 1f;
		ivParams.setMargins(m_nBorderPadding * 2, 0, 0, 0);
		this.toggleImage.setLayoutParams(ivParams);
		// The image follows the current toggleOn, which can differ from the record if the user
		// flipped it and the page was then rebuilt.
		if (!toggleOn) {
			this.toggleImage.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_toggle_off"));
		} else {
			this.toggleImage.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_toggle_on"));
		}
		this.toggleImage.setOnClickListener(this.toggleListener);
		this.headerLayout.addView(this.preferLabel);
		this.headerLayout.addView(this.toggleImage);

		// 在客户端配置没有设定的情况下才加标题
		if (!AppConfig.config.hideTopTitle)
			this.addView(this.titleView);
		this.addView(this.headerLayout);

		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(GetBodyWidth() / 10 * 6,
				LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(GetBodyWidth() / 10 * 3, LayoutParams.WRAP_CONTENT);
		columnParams.weight = 1;
		columnParams.setMargins(0, 0, m_nBorderPadding * 2, 0);
		columnParams.setMargins(0, 0, m_nBorderPadding * 2, 0);

		if (AppConfig.config.isSupported()) {
			this.quoteLayout = newLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"),
					0);
			this.quoteLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout ll = new LinearLayout(this.getContext());
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(-1, -2);
			ll.setLayoutParams(llParams);
			ll.setOrientation(LinearLayout.HORIZONTAL);

			TextView tv = this.newTextView(getContext());
			tv.setLayoutParams(labelParams);
			tv.setTextColor(this.labelColor);
			tv.setTextSize(record.textSize);
			StringBuilder sb = new StringBuilder();
			// The quote label depends on the other groups: with the trade group it reads
			// 行情服务器地址:端口; with only the info group it reads 行情交易服务器地址:端口; on its own it is just
			// 服务器地址:端口.
			if (AppConfig.config.hasHeaderFlag() || AppConfig.config.hasPageFlag()) { // 多功能
				if (AppConfig.config.hasHeaderFlag()) {
					sb.append("行情");
				} else {
					sb.append("行情交易");
				}
			}
			sb.append("服务器地址:端口");
			tv.setText(sb.toString());
			ll.addView(tv);

			LinearLayout spinnerLayout = new LinearLayout(this.getContext());
			spinnerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			spinnerLayout.setOrientation(LinearLayout.HORIZONTAL);

			addFirstSpinner(spinnerLayout);
			this.quoteLayout.addView(ll);
			this.quoteLayout.addView(spinnerLayout);
			this.addView(this.quoteLayout);
		}

		// The trade row has the same layout as the quote row but a fixed label.
		if (AppConfig.config.hasHeaderFlag()) {
			this.tradeLayout = newLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
			this.tradeLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout ll = new LinearLayout(this.getContext());
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(-1, -2);
			ll.setLayoutParams(llParams);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv = this.newTextView(getContext());
			tv.setLayoutParams(labelParams);
			tv.setTextColor(this.labelColor);
			tv.setTextSize(record.textSize);
			StringBuilder sb = new StringBuilder();
			sb.append("交易");
			sb.append("服务器地址:端口");
			tv.setText(sb.toString());
			ll.addView(tv);

			LinearLayout spinnerLayout = new LinearLayout(this.getContext());
			spinnerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			spinnerLayout.setOrientation(LinearLayout.HORIZONTAL);

			this.addSecondSpinner(spinnerLayout);
			this.tradeLayout.addView(ll);
			this.tradeLayout.addView(spinnerLayout);
			this.addView(this.tradeLayout);
		}

		// The info row follows the same pattern with its own fixed label.
		if (AppConfig.config.hasPageFlag()) {
			this.infoLayout = newLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
			this.infoLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout ll = new LinearLayout(this.getContext());
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(-1, -2);
			ll.setLayoutParams(llParams);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			TextView tv = this.newTextView(getContext());
			tv.setLayoutParams(labelParams);
			tv.setTextColor(this.labelColor);
			tv.setTextSize(record.textSize);
			StringBuilder sb = new StringBuilder();
			sb.append("资讯");
			sb.append("服务器地址:端口");
			tv.setText(sb.toString());

			ll.addView(tv);

			LinearLayout spinnerLayout = new LinearLayout(this.getContext());
			spinnerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			spinnerLayout.setOrientation(LinearLayout.HORIZONTAL);

			this.addThirdSpinner(spinnerLayout);
			this.infoLayout.addView(ll);
			this.infoLayout.addView(spinnerLayout);
			this.addView(this.infoLayout);
		}

		LinearLayout buttonLayout = this.newLinearLayout(LayoutParams.MATCH_PARENT, 2);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		Button confirmButton = newButton("确定", -1, 0);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
		// The button height comes from record.scaleDp(45), and the button saves through
		// SaveClickListener.
		layoutParams.height = record.scaleDp(45);
		confirmButton.setLayoutParams(layoutParams);

		confirmButton.setTextColor(AppUtil.getColor(this.getContext(), "tzt_buttonbar_trade_confirm_color"));
		confirmButton.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_tradebtnbg_sell"));
		confirmButton.setOnClickListener(new SaveClickListener());

		buttonLayout.addView(confirmButton);

		this.addView(buttonLayout);
	}

	// 优选使用服务器
	OnClickListener toggleListener = new OnClickListener() {
		// Flipping changes only toggleOn, the image and whether the spinners of enabled groups
		// accept input; nothing reaches the record until saveSettings runs.
		public void onClick(View v) {
			toggleOn = !toggleOn;
			if (toggleOn) {
				toggleImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_on"));
			} else {
				toggleImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_off"));
			}
			if (AppConfig.config.hasHeaderFlag()) {
				setViewEnabled(secondSpinner);
			}
			if (AppConfig.config.isSupported()) {
				setViewEnabled(firstSpinner);
			}
			if (AppConfig.config.hasPageFlag()) {
				setViewEnabled(thirdSpinner);
			}
		}
	};

	@Override
	public void onbtnClicked(ButtonEvent be) {
		// Id 1104 saves and 1105 returns to the previous page; any other id goes to the base
		// handler.
		switch (be.buttonId) {
		case 1104:
			this.saveSettings();
			break;
		case 1105:
			this.BackPage();
			break;
		default:
			super.onbtnClicked(be);
			break;
		}
	}

	@Override
	public byte[] setData(final LinkRequest lq) throws Exception {
		return null;
	}

	class SaveClickListener implements OnClickListener {
		public void onClick(View v) {
			// Saves only when called with a non-null view.
			if (v != null) {
				saveSettings();
			}
		}
	}

	@Override
	public void setScrollRect() {
		super.setScrollRect();
	}

	@Override
	public void setTitle() {
		// The title falls back from the page info title to the PARAM_TITLE parameter and then to
		// the fixed 服务器设置 text, and refreshTitle then shows it.
		if (AppUtil.isEmpty(this.pageInfo.title)) {
			this.pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
			if (AppUtil.isEmpty(this.pageInfo.title)) {
				this.pageInfo.title = "服务器设置";
			}
		}
		this.refreshTitle();
	}
}
