/*
 * Builds the K-line settings form: a selector for the adjust mode, a selector for one row of
 * record.gridData, and a numeric input for each of that row's value slots that has one. The
 * constructor runs initData, setTitle and onInit in that order, because onInit reads params,
 * paramNames and both selection indexes. Dialog results come back through DealDialogAction, which
 * may change a selection, validate and rebuild the form, or reset everything. validateInput writes
 * accepted text straight into the rows shared with record.gridData, and applySettings then stores
 * the mode and first values on record and saves.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;

/**
 * Settings page for K-line options: the adjust mode plus up to four numeric values for the chosen
 * row of record.gridData. In each row, index 0 is the name and indexes 2 to 5 hold the values.
 * A value starting with "-1" marks a slot with no input field.
 */
public class KLineSettingPage extends PageLayout {
	TextView topTitle;
	Button resetButton;
	/**
	 * adjustOptions is indexed by m_nSelectIndex1, which comes from record.klineFuquan, so
	 * it must stay within 0..1.
	 */
	String[] adjustOptions = { "不复权", "复权" };
	/**
	 * Working copy of the rows, rebuilt by initData and indexed by m_nSelectIndex2.
	 */
	String[][] params;
	/**
	 * Column 0 of each row, in the same order as params; the selected entry is shown in
	 * paramValue.
	 */
	String[] paramNames;

	// 除复权标题
	TextView adjustLabel;
	// 复权方式选择
	TextView adjustValue;
	private LinearLayout adjustLayout;
	/**
	 * Created once with the page and attached to each new adjustValue on every onInit.
	 */
	View.OnClickListener adjustClickListener = new ResetRightsListener(this);

	// 选择设定项
	TextView paramLabel;// 选择设置项
	TextView paramValue;
	private LinearLayout paramSelectLayout;
	View.OnClickListener paramClickListener = new SelectSettingListener(this);

	// 参数1,2,3,4输入设置
	TextView m_tvParam1, m_tvParam2, m_tvParam3, m_tvParam4;
	/**
	 * Each of these fields is reassigned only when onInit builds the matching input for the
	 * selected row.
	 */
	tztEditText m_etParam1, m_etParam2, m_etParam3, m_etParam4;
	private LinearLayout param1Layout;
	private LinearLayout param2Layout;
	private LinearLayout param3Layout;
	private LinearLayout param4Layout;
	private LinearLayout resetLayout;

	/**
	 * initData must come before onInit, since onInit reads params, paramNames and both selection
	 * indexes.
	 */
	public KLineSettingPage(Activity mactivity, View mpageLayoutview, int location,
			Rect2 rcWindow) {
		super(mactivity, mpageLayoutview, rcWindow, location, false);
		pageInfo.pageType = location;
		// 初始化数据
		initData();
		// 标题设定
		setTitle();
		// 画面排版
		onInit();
	}

	/**
	 * Clearing gridData makes initData rebuild it from the stored "techsetindicate" preference,
	 * which defaults to 8. The adjust mode drops back to 0 and is saved before the reload, and the
	 * row selection returns to the first row.
	 */
	private void resetSettings() {
		record.gridData=null;
		record.klineFuquan = 0;
		record.saveConfig();

		initData();
		onInit();
	}

	final void applySettings() {
		// On failure validateInput has already shown its error dialog, so nothing is stored.
		if (validateInput() == false) {
			return;
		}
		record.klineFuquan = m_nSelectIndex1;
		try {
			// Row 0 and row 1 each feed their first value into record. If reading or converting
			// either one throws, that record field keeps its previous value.
			record.firstSettingParam = AppUtil.toInt(record.gridData[0][2]);
		} catch (Exception e) {

		}
		try {
			record.secondSettingParam = AppUtil.toInt(record.gridData[1][2]);
		} catch (Exception e) {

		}
		// params is a shallow clone, so its rows are the same arrays as record.gridData.
		// validateInput has already written the edited strings into those rows. This copy only
		// replaces the row references.
		System.arraycopy(params, 0, record.gridData, 0, params.length);
		// 保存技术设置项
		record.saveConfig();
		String dialogcontent = "操作成功!";
		startDialog(10, record.dialogTitle, dialogcontent, 1);
	}

	@Override
	public void DealDialogAction(int location, int index, String content) {
		// The location is the first argument that was passed to startDialog. Locations 3 to 5 come
		// from the error dialogs in validateInput.
		switch (location) {
		case 3:
			m_etParam1.setFocusable(true);
			break;
		case 4:
			m_etParam2.setFocusable(true);
			break;
		case 5:
			m_etParam3.setFocusable(true);
			break;
		case 6:// 功能设置还原
			if (index == 23)// 点击确定
			{
				// 恢复默认技术设置并重新排版界面
				resetSettings();
			}
			break;
		case 1:// 复权方式切换
			// The index goes straight into adjustOptions, and it is kept on record only when
			// applySettings runs.
			m_nSelectIndex1 = index;
			adjustValue.setText("  " + adjustOptions[m_nSelectIndex1]);
			break;
		case 2:// 指标内容改变
			// The current row's inputs are checked and stored before the selection moves, so edits
			// are not lost. If the check fails, the error dialog is shown and the old row stays
			// selected.
			if (validateInput()) {
				m_nSelectIndex2 = index;
				// 调用初始化函数
				onInit();
				// 刷新画面
				RefreshLayout();
			}
			break;
		default:
			break;
		}
	}

	// 参数合法性检查
	public boolean validateInput() {
		String strText;
		strText = m_etParam1.getText().toString();
		if (m_nSelectIndex2 < 2) {
			if (strText.length() == 0) {
				String dialogcontent = "参数1输入错误，必须为大于0的整数!";
				startDialog(3, record.dialogTitle, dialogcontent, 3);
				return false;
			}
			params[m_nSelectIndex2][2] = strText;
		} else {
			if (!params[m_nSelectIndex2][2].startsWith("-1")) {
				if (strText.length() == 0 || !(AppUtil.toInt(strText) > 0
						&& AppUtil.toInt(strText) < 100)) {
					String dialogcontent = "参数1输入错误，必须为大于0且小于100的整数!";
					startDialog(3, record.dialogTitle, dialogcontent, 3);
					return false;
				}
				// Parameter 1 is written only when its slot has an input field.
				params[m_nSelectIndex2][2] = strText;
			}
			if (!params[m_nSelectIndex2][3].startsWith("-1")) {
				strText = m_etParam2.getText().toString();
				if (strText.length() == 0 || !(AppUtil.toInt(strText) > 0
						&& AppUtil.toInt(strText) < 100)) {
					String dialogcontent = "参数2输入错误，必须为大于0且小于100的整数!";
					startDialog(4, record.dialogTitle, dialogcontent, 3);
					return false;
				}
				params[m_nSelectIndex2][3] = strText;
			}

			if (!params[m_nSelectIndex2][4].startsWith("-1")) {
				strText = m_etParam3.getText().toString();
				if (strText.length() == 0 || !(AppUtil.toInt(strText) > 0
						&& AppUtil.toInt(strText) < 100)) {
					String dialogcontent = "参数3输入错误，必须为大于0且小于100的整数!";
					startDialog(5, record.dialogTitle, dialogcontent, 3);
					return false;
				}
				params[m_nSelectIndex2][4] = strText;
			}
			// Rows with only five entries have no fourth value slot.
			if (params[m_nSelectIndex2].length > 5) {
				if (!params[m_nSelectIndex2][5].startsWith("-1")) {
					strText = m_etParam4.getText().toString();
					if (strText.length() == 0 || !(AppUtil.toInt(strText) > 0
							&& AppUtil.toInt(strText) < 100)) {
						String dialogcontent = "参数4输入错误，必须为大于0且小于100的整数!";
						startDialog(5, record.dialogTitle,
								dialogcontent, 3);
						return false;
					}
					params[m_nSelectIndex2][5] = strText;
				}
			}
		}
		// Reached only when every checked field passed.
		record.applyTechSettings();
		return true;
	}

	@Override
	public void createReq(boolean connect) {
		createReqWithoutLink();
	}

	@Override
	public void initData() {
		// gridData is null on first use and after resetSettings.
		if (record.gridData == null) {
			int value = AppConfig.getPreferences().getInt(
					"techsetindicate", 8);
			record.gridData = AppUtil.parseTechSettings(value);
		}
		// clone() copies only the outer array, so edits to params rows also change
		// record.gridData rows.
		params = record.gridData.clone();
		paramNames = new String[params.length];
		for (int i = 0; i < params.length; i++) {
			paramNames[i] = params[i][0];// 取参数名称
		}
		// The mode comes from record, and the row selection always starts at the first row.
		m_nSelectIndex1 = record.klineFuquan;
		m_nSelectIndex2 = 0;

	}

	@Override
	public void onInit() {
		// Every call discards all child views and builds them again, so the view fields and edit
		// fields then refer to the new widgets.
		removeAllViewsInLayout();
		topTitle = newTopTextView("K线设置");
		addView(topTitle);
		adjustLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellheader"), 1);
		adjustLayout.setOrientation(LinearLayout.VERTICAL);
		adjustLabel = newTextView("除复权设置", -1, record.textSize, -1, 0);
		adjustValue = newTextView("除复权设置", -1, record.textSize, -1, 8);
		adjustValue.setBackgroundDrawable(AppConfig.spinnerBackground);
		adjustValue.setText("  " + adjustOptions[m_nSelectIndex1]);
		adjustValue.setOnClickListener(adjustClickListener);
		adjustLayout.addView(adjustLabel);
		adjustLayout.addView(adjustValue);
		addView(adjustLayout);
		paramSelectLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), 0);
		paramSelectLayout.setOrientation(LinearLayout.VERTICAL);
		paramLabel = newTextView("参数设置", -1, record.textSize, -1, 0);
		paramValue = newTextView("选择设置项", -1, record.textSize, -1, 8);
		paramValue.setBackgroundDrawable(AppConfig.spinnerBackground2);
		paramValue.setPadding(0, 8, 0, 8);
		paramValue.setText("  " + paramNames[m_nSelectIndex2]);
		paramValue.setOnClickListener(paramClickListener);
		paramSelectLayout.addView(paramLabel);
		paramSelectLayout.addView(paramValue);
		addView(paramSelectLayout);
		// A slot whose value starts with "-1" gets no input row. The other slots show their stored
		// string as the starting text.
		if (params[m_nSelectIndex2][2].startsWith("-1") == false) {
			param1Layout = newLinearLayout(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			param1Layout.setOrientation(LinearLayout.VERTICAL);
			m_tvParam1 = newTextView("参数1", -1, record.textSize, -1, 0);
			m_etParam1 = newEditText("请输入参数值", -1, -2);
			m_etParam1.setInputType(InputType.TYPE_CLASS_NUMBER);
			m_etParam1.setText(params[m_nSelectIndex2][2]);
			param1Layout.addView(m_tvParam1);
			param1Layout.addView(m_etParam1);
			addView(param1Layout);
		}
		if (params[m_nSelectIndex2][3].startsWith("-1") == false) {
			param2Layout = newLinearLayout(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			param2Layout.setOrientation(LinearLayout.VERTICAL);
			m_tvParam2 = newTextView("参数2", -1, record.textSize, -1, 0);
			m_etParam2 = newEditText("请输入参数值", -1, -2);
			m_etParam2.setInputType(InputType.TYPE_CLASS_NUMBER);
			m_etParam2.setText(params[m_nSelectIndex2][3]);
			param2Layout.addView(m_tvParam2);
			param2Layout.addView(m_etParam2);
			addView(param2Layout);
		}
		if (params[m_nSelectIndex2][4].startsWith("-1") == false) {
			param3Layout = newLinearLayout(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			param3Layout.setOrientation(LinearLayout.VERTICAL);
			m_tvParam3 = newTextView("参数3", -1, record.textSize, -1, 0);
			m_etParam3 = newEditText("请输入参数值", -1, -2);
			m_etParam3.setInputType(InputType.TYPE_CLASS_NUMBER);
			m_etParam3.setText(params[m_nSelectIndex2][4]);
			param3Layout.addView(m_tvParam3);
			param3Layout.addView(m_etParam3);
			addView(param3Layout);
		}
		// The same length guard as in validateInput, for rows without a fifth index.
		if (params[m_nSelectIndex2].length > 5) {
			if (params[m_nSelectIndex2][5].startsWith("-1") == false) {
				param4Layout = newLinearLayout(AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), 0);
				param4Layout.setOrientation(LinearLayout.VERTICAL);
				m_tvParam4 = newTextView("参数4", -1, record.textSize, -1, 0);
				m_etParam4 = newEditText("请输入参数值", -1, -2);
				m_etParam4.setInputType(InputType.TYPE_CLASS_NUMBER);
				m_etParam4.setText(params[m_nSelectIndex2][5]);
				param4Layout.addView(m_tvParam4);
				param4Layout.addView(m_etParam4);
				addView(param4Layout);
			}
		}
		// With showBackButton on, reset gets its own row here and the footer's second button is
		// 返回. With it off, that second footer button becomes the reset button instead.
		if (AppConfig.config.showBackButton) {
			// 是否还原
			resetLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			resetLayout.setOrientation(LinearLayout.VERTICAL);
			resetButton = newButton(" 还原设置 ",
					LayoutParams.WRAP_CONTENT, 0);
			resetButton.setOnClickListener(new ResetClickListener(this));
			resetLayout.addView(resetButton);
			addView(resetLayout);
		}
		// The footer always holds the confirm button first, at position 0 of 2.
		m_btnConfimBackLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellfooter"), 2);
		LinearLayout.LayoutParams lpTemp;
		{
			m_btnConfim = newButton("确定",
					LayoutParams.WRAP_CONTENT, 0);
			lpTemp = getButtonlayoutParams(m_btnConfim, 2, 0);
			m_btnConfim.setLayoutParams(lpTemp);
			m_btnConfim.setOnClickListener(new ConfirmClickListener(this));
			m_btnConfimBackLayout.addView(m_btnConfim);
		}
		if (AppConfig.config.showBackButton) {
			m_btnBack = newButton("返回",
					LayoutParams.WRAP_CONTENT, 0);
			lpTemp = getButtonlayoutParams(m_btnBack, 2, 1);
			m_btnBack.setLayoutParams(lpTemp);
			m_btnBack.setOnClickListener(new SettingsBackClickListener(this));
		} else {
			m_btnBack = newButton(" 还原设置 ",
					LayoutParams.WRAP_CONTENT, 0);
			lpTemp = getButtonlayoutParams(m_btnBack, 2, 1);
			m_btnBack.setLayoutParams(lpTemp);
			m_btnBack.setOnClickListener(new RestoreSettingsListener(this));
		}
		m_btnConfimBackLayout.addView(m_btnBack);
		addView(m_btnConfimBackLayout);
	}

	@Override
	public void setTitle() {
		// The same title as the top text view built in onInit.
		pageInfo.title = "K线设置";
		setTitle(pageInfo.title, "", "");
	}
}
