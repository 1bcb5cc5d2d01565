/*
 * Chart settings page where the user sets the fuquan flag, timed refresh, the refresh interval and
 * the number of moving-average lines, then writes them to record. The constructor derives
 * m_nSelectIndex1 and m_nSelectIndex2 from record, and onInit builds the rows from those indexes.
 * The listener classes flip the flags or open StockDialogs whose picks come back through
 * DealDialogAction. saveSettings copies the working state back into record and calls saveConfig.
 * createReq rebuilds every view, so onInit can run more than once and reads the current flags and
 * indexes each time.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;

/**
 * 设置页
 */
public class ChartSettingsPage extends PageLayout {
	//本页面内参数设置
	int[] intervalOptions = new int[] { 3, 5, 10, 15, 20, 25, 30 };
	/**
	 * maLineOptions[m_nSelectIndex2] is the number of row-2 grid slots that saveSettings fills
	 * from maOptions.
	 */
	int[] maLineOptions = new int[] { 1, 2, 3, 4 };
	/**
	 * Values written into the grid slots in order: the first chosen line gets 5, the second 10,
	 * and so on.
	 */
	private int[] maOptions = new int[] { 5, 10, 15, 20 };

	private LinearLayout fuquanRow;
	private LinearLayout refreshRow;
	private LinearLayout intervalRow;
	private LinearLayout maLineRow;

	private TextView fuquanLabel;
	private TextView refreshLabel;
	private TextView intervalLabel;
	private TextView maLineLabel;

	private TextView intervalValue;
	private TextView maLineValue;

	ImageView fuquanCheck;
	ImageView refreshCheck;

	/**
	 * Working copies of the record settings; the toggle listeners edit them, and they reach record
	 * only in saveSettings.
	 */
	boolean fuquanEnabled;
	boolean refreshEnabled;

	/**
	 * 构造设置页
	 */
	public ChartSettingsPage(Activity activity, View action, int pageType, Rect2 bodyRect) {
		super(activity, action, bodyRect, pageType,false);
		pageInfo.pageType=pageType;
		// Timed refresh starts from record.animated.
		refreshEnabled = record.animated;
		// Odd klineFuquan values count as enabled, e.g. 3 gives true; saveSettings later stores
		// only 1 or 0.
		fuquanEnabled = record.klineFuquan%2==1;
		// Picks the first option not below the stored interval, e.g. hqRefreshTime 12 selects
		// index 3 (15); above 30 no index is assigned here.
		for (int i = 0; i < intervalOptions.length; i++) {
			if(record.hqRefreshTime<=intervalOptions[i]) {
				m_nSelectIndex1 = i;
				break;
			}
		}

		// gridData is loaded from the "techsetindicate" preference only when it is still null; row
		// 2 holds the line slots from column 2 onward.
		if(record.gridData == null) {
			record.gridData = AppUtil.splitTable(AppConfig.getPreferences().getValue("techsetindicate", 8));
		}
		// Counts row-2 slots not set to "-1", e.g. "5","10","-1","-1" gives 2, so m_nSelectIndex2
		// is 1, whose option is 2 lines; saveSettings writes the same shape back.
		int selectedCount = 0;
		for (int j = 2; j <= record.gridData[2].length-1; j++) {
			if(!record.gridData[2][j].equals("-1")) {
				selectedCount++;
			}
		}
		m_nSelectIndex2 = selectedCount-1;
		setTitle();
	}

	/**
	 * 菜单内选择处理
	 */
	@Override
	public void DealDialogAction(int dialogType, int contentIndex,String selectName) {
		// contentIndex is the position picked in the StockDialog list; type 1 comes from
		// RefreshIntervalListener and type 2 from MaLineCountListener, both built from the arrays
		// used here, so the index maps straight to an option. Other types are ignored.
		switch (dialogType) {
		case 1:{
			m_nSelectIndex1 = contentIndex;
			intervalValue.setText("  "+intervalOptions[m_nSelectIndex1]);
		}
			break;
		case 2:{
			m_nSelectIndex2 = contentIndex;
			maLineValue.setText("  "+maLineOptions[m_nSelectIndex2]);
		}
			break;
		}
	}

	/**
	 * 保存行情设置
	 */
	public void saveSettings() {
		record.animated = refreshEnabled;
		record.klineFuquan = fuquanEnabled? 1 : 0;
		record.hqRefreshTime = intervalOptions[m_nSelectIndex1];
		// Rewrites row 2 from column 2: the first maCount slots get maOptions values in order and
		// the rest get "-1", e.g. maCount 2 over four slots gives "5","10","-1","-1".
		int maIndex = 0;
		int maCount = maLineOptions[m_nSelectIndex2];
		for (int i = 2; i < record.gridData[2].length; i++) {
			if(maCount>maIndex){
				record.gridData[2][i] = ""+maOptions[maIndex++];
			} else {
				record.gridData[2][i] = "-1";
				maIndex++;
			}
		}
		// Persists record, then shows the success message through dialog type 1015.
		record.saveConfig();
		startDialog(1015,"","行情设置成功",1);
	}
	
	public void refreshTitle() {
		setTitle(pageInfo.title,"","");
	}

	/**
	 *页面初始化
	 */
	@Override
	public void createReq(boolean refresh) {
		// Ignores refresh, so every call rebuilds all views with onInit before
		// createReqWithoutLink.
		onInit();
		createReqWithoutLink();
	}

	/**
	 *控件进行初始化
	 */
	@Override
	public void onInit() {
		// Clears old views first so repeated onInit calls don't stack duplicate rows.
		removeAllViews();
		//总布局
		this.setPadding(0, 0, 0, 0);
		// Labels take two fifths of the body width, e.g. 500 gives 200; value views fill the rest
		// of the row.
		int div=GetBodyWidth()*2/5;
		LinearLayout.LayoutParams paramLeft=new LinearLayout.LayoutParams(div, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramRight=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fuquanRow = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 0x01);
		fuquanRow.setOrientation(LinearLayout.HORIZONTAL);
		fuquanRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		fuquanLabel = newTextView("是否复权：",  -1, 0, LinearLayout.LayoutParams.WRAP_CONTENT,0);
		fuquanLabel.setLayoutParams(paramLeft);
		fuquanLabel.setTextSize(record.textSize);
		fuquanLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		fuquanCheck = new ImageView(getContext());
		// This params object is shared by both checkbox images.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fuquanCheck.setLayoutParams(params);
		// The image follows the current flag, so a rebuild after toggling shows the toggled state.
		if(!fuquanEnabled) {
			fuquanCheck.setImageResource(AppUtil.getDrawableId(getContext(), "tztcheckbox"));
		} else {
			fuquanCheck.setImageResource(AppUtil.getDrawableId(getContext(), "tztcheckbox_checked"));
		}
		fuquanCheck.setOnClickListener(fuquanListener);
		fuquanRow.addView(fuquanLabel);
		fuquanRow.addView(fuquanCheck);

		//检测刷新按钮设置
		refreshRow = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 0x01);
		refreshRow.setOrientation(LinearLayout.HORIZONTAL);
		refreshRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		refreshLabel = newTextView("是否定时刷新：",  -1, 0, LinearLayout.LayoutParams.WRAP_CONTENT,0);
		refreshLabel.setLayoutParams(paramLeft);
		refreshLabel.setTextSize(record.textSize);
		refreshLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		refreshCheck = new ImageView(getContext());
		refreshCheck.setLayoutParams(params);
		if(!refreshEnabled) {
			refreshCheck.setImageResource(AppUtil.getDrawableId(getContext(), "tztcheckbox"));
		} else {
			refreshCheck.setImageResource(AppUtil.getDrawableId(getContext(), "tztcheckbox_checked"));
		}
		refreshCheck.setOnClickListener(refreshListener);
		refreshRow.addView(refreshLabel);
		refreshRow.addView(refreshCheck);
		
		//刷新间隔设置
		intervalRow = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		intervalRow.setOrientation(LinearLayout.HORIZONTAL);
		intervalRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		intervalLabel = newTextView("刷新间隔(秒)：",  -1, record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT,0);
		intervalLabel.setLayoutParams(paramLeft);
		intervalLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		
		intervalValue = newTextView("",  -1, record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT,8);
		intervalValue.setBackgroundDrawable(AppConfig.spinnerBackground);
		// Shows the option at the index derived in the constructor; DealDialogAction updates this
		// text after a pick.
		intervalValue.setText("  " + intervalOptions[m_nSelectIndex1]);
		intervalValue.setPadding(0, 0, 0, 0);
		intervalValue.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		intervalValue.setTextColor(AppUtil.normalColor);
		intervalValue.setOnClickListener(intervalListener);
		intervalValue.setLayoutParams(paramRight);

		intervalRow.addView(intervalLabel);
		intervalRow.addView(intervalValue);
		
		//均线数设置
		maLineRow = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		maLineRow.setOrientation(LinearLayout.HORIZONTAL);
		maLineRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		maLineLabel = newTextView("显示均线数(1-4)：",  -1, record.textSize, GetBodyWidth()/2,0);
		maLineLabel.setLayoutParams(paramLeft);
		maLineLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		
		maLineValue = newTextView("",  -1, record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT,8);
		maLineValue.setBackgroundDrawable(AppConfig.spinnerBackground2);
		maLineValue.setText("  " + maLineOptions[m_nSelectIndex2]);
		maLineValue.setPadding(0, 0, 0, 0);
		maLineValue.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		maLineValue.setTextColor(AppUtil.normalColor);
		maLineValue.setOnClickListener(maLineListener);
		maLineValue.setLayoutParams(paramRight);
		
		maLineRow.addView(maLineLabel);
		maLineRow.addView(maLineValue);

		//底部确认按钮设置
		LinearLayout btnLayout = newLinearLayout(-1,2);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);//0为水平排列，1为纵向排列
		Button btnCommit = newButton("确定", -1, 0);
		LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams)btnCommit.getLayoutParams();
		// Fixed button height of 45 scaled dp.
		params2.height = record.scaleDp(45);
		btnCommit.setLayoutParams(params2);
		btnCommit.setTextColor(AppUtil.getColor(getContext(),"tzt_buttonbar_trade_confirm_color"));//字体颜色
		btnCommit.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzt_tradebtnbg_sell"));//背景的更改
		btnCommit.setOnClickListener(new SaveClickListener(this));
		btnLayout.addView(btnCommit);

		
		addView(fuquanRow);
		addView(refreshRow);
		// The refresh row is added but hidden, so only the fuquan, interval and line-count rows
		// and the button are visible.
		refreshRow.setVisibility(View.GONE);
		addView(intervalRow);
		addView(maLineRow);
		addView(btnLayout);
	}

	/**
	 * 按钮点击事件处理
	 */
	@Override
	public void onbtnClicked(ButtonEvent buttonEvent) {
		// 1104 saves and 1105 goes back; any other id is passed to PageLayout.
		switch (buttonEvent.buttonId){
		case 1104:
			saveSettings();
			break;
		case 1105:
			BackPage();
			break;
		default:
			super.onbtnClicked(buttonEvent);
			break;
		}
	}

	/**
	 *页面标题设置
	 */
	@Override
	public void setTitle() {
		// Keeps an existing title; otherwise it tries PARAM_TITLE and then the fixed "行情设置".
		if(AppUtil.isEmpty(pageInfo.title)){
			pageInfo.title=AppUtil.getParam("PARAM_TITLE",true);
			if(AppUtil.isEmpty(pageInfo.title)){
				pageInfo.title="行情设置";
			}
		}
		refreshTitle();
	}
	
	/**
	 * Field initializers run after the super constructor returns and before the constructor body,
	 * so these listeners are set once the body starts.
	 */
	View.OnClickListener fuquanListener = new FuquanToggleListener(this);
	View.OnClickListener refreshListener = new RefreshToggleListener(this);
	View.OnClickListener intervalListener = new RefreshIntervalListener(this);
	View.OnClickListener maLineListener = new MaLineCountListener(this);
}
