/*
 * Runs a quote settings page: a timed-refresh switch with its interval, two font sizes, a
 * price-adjustment option, and per-indicator parameters read from a table kept in record.gridData.
 * The constructor maps stored record values to selection indexes, and initData loads the indicator
 * table. onInit, reached from createReq, rebuilds every row from that state. Row clicks go to
 * listener objects, and dialog answers come back through DealDialogAction, which updates the
 * indexes and labels. applySettings writes the refresh and font choices, while validateInput and
 * saveData push parameter edits back into record.gridData.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.app.tztRestartActivity;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;

public class QuoteSettingLayout
    extends PageLayout {
  private TextView titleView;
  private LinearLayout headerLayout;
  private TextView timedRefreshView;
  ImageView toggleImage;
  LinearLayout refreshLayout;
  private TextView refreshIntervalLabel;
  private TextView refreshIntervalValue;
  private LinearLayout fontLayout;
  private TextView fontLabel;
  private TextView fontValue;
  private LinearLayout quoteFontLayout;
  private TextView quoteFontLabel;
  private TextView quoteFontValue;
  private LinearLayout restoreLayout;
  TextView restoreLabel;
  TextView restoreValue;
  private LinearLayout paramLayout;
  TextView paramLabel;
  TextView paramItemValue;
  private LinearLayout param1Layout;
  TextView param1Label;
  tztEditText param1Edit;
  private LinearLayout param2Layout;
  TextView param2Label;
  tztEditText param2Edit;
  private LinearLayout param3Layout;
  TextView param3Label;
  tztEditText param3Edit;
  private LinearLayout restoreKLayout;
  private LinearLayout param4Layout;
  TextView param4Label;
  tztEditText param4Edit;
  /**
   * Display names of the indicator rows, taken from column 0 of settingTable; paramItemValue shows
   * the entry at m_nSelectIndex6.
   */
  String[] itemNames;
  Button restoreKButton;

  /**
   * Field initializers run after the super call, so refreshIntervals may be replaced here. Each
   * stored record value is then turned into an index by searching its array, and the view tree is
   * not built until onInit runs.
   */
  public QuoteSettingLayout(Activity activity, View view, int pageType, Rect2 R) {
    super(activity, view, R, pageType, false);
    pageInfo.pageType = pageType;
    // Only broker 1602 gets a body rectangle without a toolbar.
    if (AppConfig.config.brokerId == 1602) {
      m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
    }
    // Broker 3300 adds a 3-second option at the front, which shifts every later index by one
    // compared with the default list.
    switch (AppConfig.config.brokerId) {
      case 3300:
        refreshIntervals = new int[] {
            3, 5, 10, 15, 20, 25, 30, 60, 120};
        break;
      default:
        refreshIntervals = new int[] {
            5, 10, 15, 20, 25, 30, 60, 120};
        break;
    }
    // Index 0 is the fallback: a stored value missing from its array keeps 0. For example,
    // hqRefreshTime 7 shows the first interval, which is 5 seconds, or 3 seconds for broker 3300.
    m_nSelectIndex1 = 0;
    m_nSelectIndex2 = 0;
    m_nSelectIndex3 = 0;
    m_nSelectIndex4 = 0;
    for (int i = 0; i < refreshIntervals.length; i++) {
      if (record.hqRefreshTime == refreshIntervals[i]) {
        m_nSelectIndex1 = i;
        break;
      }
    }
    for (int i = 0; i < fontSizes.length; i++) {
      if (record.textSize == fontSizes[i]) {
        m_nSelectIndex2 = i;
        break;
      }
    }
    // hqOffset is looked up in fontSizes as well, because the quote-font row picks from the same
    // 10–20 list as the general font.
    for (int i = 0; i < fontSizes.length; i++) {
      if (record.hqOffset == fontSizes[i]) {
        m_nSelectIndex3 = i;
        break;
      }
    }
    // Working copy of the refresh switch; it reaches record.animated only when applySettings runs.
    timedRefreshEnabled = record.animated;
    setTitle();
    initData();
  }

  /**
   * Interval choices in seconds. DealDialogAction case 1 and applySettings index into this array
   * with m_nSelectIndex1.
   */
  int[] refreshIntervals = new int[] {
      5, 10, 15, 20, 25, 30, 60, 120};
  /**
   * Shared by the general-font and quote-font choices (m_nSelectIndex2 and m_nSelectIndex3).
   */
  int[] fontSizes = new int[] {
      10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
  int[] periodSizes = new int[] {
      20, 25, 30, 35, 40, 45, 50};
  /**
   * Indexed by m_nSelectIndex5, which comes from record.klineFuquan. That stored value must be 0
   * or 1, or onInit fails when it builds the restore row.
   */
  String[] restoreOptions = new String[] {
      "不复权", "复权"};

  /**
   * Drives both the toggle image and whether refreshLayout is GONE in onInit.
   */
  boolean timedRefreshEnabled;

  // Drops the stored indicator parameters and rebuilds the page from the defaults
  private void resetDefaults() {
    // gridData is cleared before initData runs so that initData reloads the table from the
    // "techsetindicate" preference instead of reusing the edited rows. onInit then rebuilds the
    // rows from the reloaded values.
    record.gridData = null;
    record.klineFuquan = 0;
    record.saveConfig();
    initData();
    onInit();
  }

  /**
   * Saves only after validateInput has written the current edits into settingTable. Since
   * settingTable is a shallow clone, its rows are the same String arrays as record.gridData, so
   * the parsing below already sees the edited strings.
   */
  final void saveData() {
    if (validateInput()) {
      record.klineFuquan = m_nSelectIndex5;
      try {
        // Row 0 column 2 and row 1 column 2 also feed gridCols and itemHeight. A missing row or a
        // parse failure leaves the old value in place.
        record.gridCols = AppUtil.toInt(record.gridData[0][2]);
      }
      catch (Exception ex) {}
      try {
        record.itemHeight = AppUtil.toInt(record.gridData[1][2]);
      }
      catch (Exception ex1) {}
      // Copies row references back into record.gridData; the lengths match because settingTable
      // was cloned from it.
      System.arraycopy(settingTable, 0, record.gridData, 0, settingTable.length);
      record.saveConfig();
    }
  }

  public void updateTitle() {
    setTitle(pageInfo.title, "", "");
  }

  /**
   * Rebuilds the whole view tree on every request before issuing the request without a link.
   */
  @Override
  public void createReq(boolean refresh) {
    onInit();
    createReqWithoutLink();
  }

  /**
   * Each listener is built with this page during field initialization. onInit attaches them to the
   * refresh, font, toggle, restore and item rows.
   */
  View.OnClickListener refreshClickListener = new PeriodIntervalListener(this);

  View.OnClickListener fontClickListener = new GeneralFontListener(this);
  View.OnClickListener quoteFontClickListener = new LineFontListener(this);

  View.OnClickListener extraClickListener = new LineHeightListener(this);

  View.OnClickListener toggleClickListener = new KLineToggleListener(this);

  View.OnClickListener restoreClickListener = new ClearFuquanListener(this);
  View.OnClickListener itemClickListener = new ChoiceItemListener(this);

  /**
   * Receives the answer from dialogs opened by this page, keyed by the action id that was passed
   * to startDialog. Cases that change a selection update the index and the label text, then fall
   * through to RefreshLayout. Case 1015 returns without refreshing, because the page may be
   * replaced or the process may end.
   */
  @Override
  public void DealDialogAction(int actionId, int selectIndex, String value) {
    switch (actionId) {
      // Cases 1–3 and 11 store the chosen index and redraw only the matching label. For example,
      // picking index 2 in case 1 with the default list shows "  15秒".
      case 1:
        m_nSelectIndex1 = selectIndex;
        refreshIntervalValue.setText("  " + refreshIntervals[m_nSelectIndex1] + "秒");
        break;
      case 2:
        m_nSelectIndex2 = selectIndex;
        fontValue.setText("  " + fontSizes[m_nSelectIndex2]);
        break;
      case 3:
        m_nSelectIndex3 = selectIndex;
        quoteFontValue.setText("  " + fontSizes[m_nSelectIndex3]);
        break;
      case 11:
        m_nSelectIndex5 = selectIndex;
        restoreValue.setText("  " + restoreOptions[m_nSelectIndex5]);
        break;
      // The current parameter edits are validated first, which also saves them into settingTable,
      // before another indicator row is selected. A failed check keeps the old selection. onInit
      // then rebuilds the parameter rows for the new index.
      case 12:
        if (validateInput()) {
          m_nSelectIndex6 = selectIndex;
          onInit();
          RefreshLayout();
        }
        break;
      // Action ids 13–15 are the error dialogs from validateInput; each makes its edit field
      // focusable again so the user can correct it.
      case 13:
        param1Edit.setFocusable(true);
        break;
      case 14:
        param2Edit.setFocusable(true);
        break;
      case 15:
        param3Edit.setFocusable(true);
        break;
      // Resets the indicator table only when the dialog reports 23.
      case 16:
        if (selectIndex == 23) {
          resetDefaults();
        }
        break;
      case 17:
        param4Edit.setFocusable(true);
        break;
      // Follows the "行情设置成功" dialog from applySettings. The saved settings are loaded into
      // AppConfig first, and only a reply of 23 leads further.
      case 1015:
        AppConfig.getInstance().refreshQuoteSetting();
        AppConfig.getInstance().applyDisplaySetting();
        if (selectIndex == 23) {
          // Outside embedded mode the app starts the restart activity and then ends its own
          // process. killProcess can be skipped by configuration, but System.exit always runs in
          // this branch.
          if (!AppConfig.config.embeddedMode) {
            AppConfig.getInstance().prepareRestart();

            Intent intent = new Intent(AppConfig.activity,
                                       tztRestartActivity.class);
            intent.putExtra("restarttype",
                            "padrestart");
            AppConfig.activity.startActivity(
                intent);
            if (!AppConfig.config.skipKillProcess) {
              android.os.Process.killProcess(android.os.Process.myPid());
            }
            System.exit(10);
          }
          else {
            // In embedded mode the host view group is told the page is shown again, and navigation
            // goes to the home page instead of restarting.
            ViewGroupBase vgb = record.getViewGroup(m_pView);
            if (vgb != null) {
              vgb.onPageShow();
            }
            ChangePage(AppUtil.homePageId, false);
          }
        }
        return;
    }
    RefreshLayout();
  }

  /**
   * Writes only the refresh settings and, for broker 1000, the two font sizes. Parameter edits and
   * the adjustment choice are saved by saveData, not here. The 1015 dialog it opens is answered in
   * DealDialogAction.
   */
  public void applySettings() {
    record.animated = timedRefreshEnabled;
    record.hqRefreshTime = refreshIntervals[m_nSelectIndex1];
    // The font writes are limited to broker 1000, matching onInit, which shows the font rows only
    // for that broker.
    if (AppConfig.config.brokerId == 1000) {
      record.textSize = fontSizes[m_nSelectIndex2];
      record.hqOffset = fontSizes[m_nSelectIndex3];
      // moduleId is kept at least twice the text size plus padding. For example, textSize 16 with
      // m_nBorderPadding 4 gives a floor of 36, so a moduleId of 30 becomes 36 while 40 is kept.
      if (record.moduleId < record.textSize * 2 + m_nBorderPadding) {
        record.moduleId = record.textSize * 2 + m_nBorderPadding;
      }
    }
    record.saveConfig();
    // The message asks for a restart only outside embedded mode.
    if (AppConfig.config.embeddedMode) {
      startDialog(1015, "", "行情设置成功", 1);
    }
    else {
      startDialog(1015, "", "行情设置成功,请重启软件", 1);
    }
  }

  /**
   * Loads the indicator table only when the record holds none, then resets the item selection to
   * the first row. The adjustment index is taken from the record on each call.
   */
  @Override
  public void initData() {
    if (record.gridData == null) {
      record.gridData = AppUtil.splitTable(AppConfig.getPreferences().getValue("techsetindicate", 8));
    }
    // clone() on a String[][] copies only the outer array, so settingTable and record.gridData
    // share their row arrays.
    settingTable = record.gridData.clone();
    itemNames = new String[settingTable.length];
    for (int i = 0; i < settingTable.length; i++) {
      itemNames[i] = settingTable[i][0];
    }
    m_nSelectIndex5 = record.klineFuquan;
    m_nSelectIndex6 = 0;
  }

  String[][] settingTable;

  /**
   * Builds the page from the current indexes and settingTable. Row order is: title (not in
   * embedded mode), refresh toggle, interval, fonts (broker 1000 only), adjustment, parameter
   * item, up to four parameter rows, an embedded-only restore button, and the confirm/back bar.
   */
  @Override
  public void onInit() {
    // Clears the previous build first, because this method runs again after item changes, resets
    // and each createReq.
    removeAllViews();
    // When the host view is not already a MyScrollView, this page supplies its own ScrollView. The
    // host's scroll view otherwise scrolls the page, and mScrollLayout is the page itself.
    if (! (m_pView instanceof MyScrollView)) {
      bHaveScoll = false;
      mScrollView = new ScrollView(getContext());
      int h = 0;
      // A full-screen page takes the screen height minus the status bar; otherwise the scroll view
      // gets the body height.
      if (pageInfo.fillScreen) {
        h = AppConfig.getScreenHeight() - record.getStatusBarHeight();
      }
      else {
        h = GetBodyHeight();
      }
      mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, h));
      mScrollLayout = new LinearLayout(getContext());
      mScrollLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
      mScrollLayout.setOrientation(LinearLayout.VERTICAL);
      mScrollView.setVerticalFadingEdgeEnabled(false);
      mScrollView.setVerticalScrollBarEnabled(false);
      mScrollView.addView(mScrollLayout);
    }
    else {
      mScrollView = null;
      mScrollLayout = this;
      bHaveScoll = true;
    }
    LinearLayout.LayoutParams paramfir = new LinearLayout.LayoutParams(record.
        scaleDp(100),
        LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams fullFillParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT);
    fullFillParams.weight = 1;

    titleView = newTopTextView("行情设置");
    headerLayout = newLinearLayout(
        AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"),
        LinearLayout.VERTICAL);
    headerLayout.setOrientation(LinearLayout.HORIZONTAL);
    headerLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    timedRefreshView = newTextView("是否定时刷新", -1, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    // Integer division happens before multiplying: a body width of 485 gives 485/10 = 48, then
    // 48*6 = 288 pixels for the label.
    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(this.GetBodyWidth() / 10 * 6,
                                                                     LayoutParams.WRAP_CONTENT);
    timedRefreshView.setLayoutParams(layout);
    timedRefreshView.setTextSize(record.textSize);
    toggleImage = new ImageView(getContext());
    LinearLayout.LayoutParams parmis = new LinearLayout.LayoutParams(LayoutParams.
        WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    parmis.weight = 1.0f;
    parmis.setMargins(4 * m_nBorderPadding, 0, 0, 0);
    toggleImage.setLayoutParams(parmis);
    // The image reflects timedRefreshEnabled as it stands at build time, and a toggle is only
    // shown after the next rebuild.
    if (!timedRefreshEnabled) {
      toggleImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_off"));
    }
    else {
      toggleImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_on"));
    }
    toggleImage.setOnClickListener(toggleClickListener);
    headerLayout.addView(timedRefreshView);
    headerLayout.addView(toggleImage);

    refreshLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
        "tzt_tablegroupcellcenter"),
                                    LinearLayout.HORIZONTAL);
    refreshLayout.setOrientation(LinearLayout.HORIZONTAL);
    refreshIntervalLabel = newTextView("刷新间隔", -1, record.textSize, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    refreshIntervalLabel.setLayoutParams(paramfir);
    refreshIntervalValue = newTextView("刷新间隔", -1, record.textSize, ViewGroup.LayoutParams.WRAP_CONTENT, 8);
    refreshIntervalValue.setBackgroundDrawable(AppUtil.inputBackground);
    refreshIntervalValue.setText("  " + refreshIntervals[m_nSelectIndex1] + "秒");
    refreshIntervalValue.setPadding(0, 0, 0, 0);
    refreshIntervalValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    refreshIntervalValue.setTextColor(AppUtil.normalColor);
    refreshIntervalValue.setOnClickListener(refreshClickListener);
    refreshIntervalValue.setLayoutParams(fullFillParams);
    refreshLayout.addView(refreshIntervalLabel);
    refreshLayout.addView(refreshIntervalValue);
    fontLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
        "tzt_tablegroupcellcenter"),
                                   LinearLayout.HORIZONTAL);
    fontLayout.setOrientation(LinearLayout.HORIZONTAL);
    fontLabel = newTextView("通用字体", -1, record.textSize, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    fontLabel.setLayoutParams(paramfir);
    fontValue = newTextView("点击选择字体", -1, record.textSize, ViewGroup.LayoutParams.FILL_PARENT, 8);
    fontValue.setBackgroundDrawable(AppUtil.inputBackground);
    fontValue.setText("  " + fontSizes[this.m_nSelectIndex2]);
    fontValue.setOnClickListener(fontClickListener);
    fontLayout.addView(fontLabel);
    fontLayout.addView(fontValue);
    quoteFontLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
        "tzt_tablegroupcellcenter"),
                                   LinearLayout.HORIZONTAL);
    quoteFontLayout.setOrientation(LinearLayout.HORIZONTAL);
    quoteFontLabel = newTextView("行情字体", -1, record.textSize, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    quoteFontLabel.setLayoutParams(paramfir);
    quoteFontValue = newTextView("点击选择字体", -1, record.textSize, ViewGroup.LayoutParams.FILL_PARENT, 8);
    quoteFontValue.setBackgroundDrawable(AppUtil.inputBackground);
    quoteFontValue.setText("  " + fontSizes[this.m_nSelectIndex3]);
    quoteFontValue.setOnClickListener(quoteFontClickListener);
    quoteFontLayout.addView(quoteFontLabel);
    quoteFontLayout.addView(quoteFontValue);

    if (!AppConfig.config.embeddedMode) {
      mScrollLayout.addView(titleView);
    }
    mScrollLayout.addView(headerLayout);
    mScrollLayout.addView(refreshLayout);
    // The interval row is always added but hidden while timed refresh is off, so showing it needs
    // only a visibility change or a rebuild.
    if (!timedRefreshEnabled) {
      refreshLayout.setVisibility(View.GONE);
    }
    // These rows are built for every broker, but only broker 1000 puts them on screen.
    if (AppConfig.config.brokerId == 1000) {
      mScrollLayout.addView(fontLayout);
      mScrollLayout.addView(quoteFontLayout);
    }
    restoreLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
        "tzt_tablegroupcellcenter"),
                                    LinearLayout.VERTICAL);
    restoreLayout.setOrientation(LinearLayout.HORIZONTAL);
    restoreLabel = newTextView("除复权设置", -1, record.textSize, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    restoreLabel.setLayoutParams(paramfir);
    restoreValue = newTextView("除复权设置", -1, record.textSize, ViewGroup.LayoutParams.WRAP_CONTENT, 8);
    restoreValue.setBackgroundDrawable(AppUtil.inputBackground);
    restoreValue.setPadding(0, 0, 0, 0);
    restoreValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    restoreValue.setText("  " + restoreOptions[m_nSelectIndex5]);
    restoreValue.setTextColor(AppUtil.normalColor);
    restoreValue.setOnClickListener(restoreClickListener);
    restoreValue.setLayoutParams(fullFillParams);
    restoreLayout.addView(restoreLabel);
    restoreLayout.addView(restoreValue);
    mScrollLayout.addView(restoreLayout);
    paramLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
        "tzt_tablegroupcellcenter"),
                                  LinearLayout.HORIZONTAL);
    paramLayout.setOrientation(LinearLayout.HORIZONTAL);
    paramLabel = newTextView("参数设置", -1, record.textSize, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    paramLabel.setLayoutParams(paramfir);
    paramItemValue = newTextView("选择设置项", -1, record.textSize, ViewGroup.LayoutParams.WRAP_CONTENT, 8);
    paramItemValue.setBackgroundDrawable(AppUtil.inputBackground);
    // Column layout of a table row: 0 is the item name and 2–5 are parameter values. A value
    // starting with "-1" hides that parameter.
    paramItemValue.setText("  " + itemNames[m_nSelectIndex6]);
    paramItemValue.setPadding(0, 0, 0, 0);
    paramItemValue.setTextColor(AppUtil.normalColor);
    paramItemValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    paramItemValue.setOnClickListener(itemClickListener);
    paramItemValue.setLayoutParams(fullFillParams);

    paramLayout.addView(paramLabel);
    paramLayout.addView(paramItemValue);
    mScrollLayout.addView(paramLayout);
    // A parameter whose value starts with "-1" is not used by the selected indicator
    if (!settingTable[m_nSelectIndex6][2].startsWith("-1")) {
      param1Layout = newMultyLinearLayout(AppUtil.getDrawableId(getContext(),
          "tzt_tablegroupcellcenter"),
                                          LinearLayout.HORIZONTAL);
      param1Layout.setOrientation(LinearLayout.HORIZONTAL);
      param1Label = newTextView("参数1", -1, record.textSize, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
      param1Label.setLayoutParams(paramfir);
      param1Edit = newEditText("请输入参数值", -1, -1);
      param1Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
      param1Edit.setText(settingTable[m_nSelectIndex6][2]);
      param1Edit.setPadding(m_nBorderPadding, 0, 0, 0);
      param1Edit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      // fullFillParams is replaced here with a 45dp-high version, and parameters 2–4 reuse it.
      // When parameter 1 is hidden they keep the wrap-content instance that the interval,
      // adjustment and item rows also use.
      fullFillParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
          record.scaleDp(45));
      fullFillParams.weight = 1;
      param1Edit.setLayoutParams(fullFillParams);
      param1Layout.addView(param1Label);
      param1Layout.addView(param1Edit);
      mScrollLayout.addView(param1Layout);
    }
    if (!settingTable[m_nSelectIndex6][3].startsWith("-1")) {
      param2Layout = newMultyLinearLayout(AppUtil.getDrawableId(getContext(),
          "tzt_tablegroupcellcenter"),
                                          LinearLayout.HORIZONTAL);
      param2Layout.setOrientation(LinearLayout.HORIZONTAL);
      param2Label = newTextView("参数2", -1, record.textSize, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
      param2Label.setLayoutParams(paramfir);
      param2Edit = newEditText("请输入参数值", -1, -1);
      param2Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
      param2Edit.setText(settingTable[m_nSelectIndex6][3]);
      param2Edit.setPadding(m_nBorderPadding, 0, 0, 0);
      param2Edit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      param2Edit.setLayoutParams(fullFillParams);
      param2Layout.addView(param2Label);
      param2Layout.addView(param2Edit);
      mScrollLayout.addView(param2Layout);
    }
    if (!settingTable[m_nSelectIndex6][4].startsWith("-1")) {
      param3Layout = newMultyLinearLayout(AppUtil.getDrawableId(getContext(),
          "tzt_tablegroupcellcenter"),
                LinearLayout.HORIZONTAL);
      param3Layout.setOrientation(LinearLayout.HORIZONTAL);
      param3Label = newTextView("参数3", -1, record.textSize, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
      param3Label.setLayoutParams(paramfir);
      param3Edit = newEditText("请输入参数值", ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      param3Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
      param3Edit.setText(settingTable[m_nSelectIndex6][4]);
      param3Edit.setPadding(m_nBorderPadding, 0, 0, 0);
      param3Edit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      param3Edit.setLayoutParams(fullFillParams);
      param3Layout.addView(param3Label);
      param3Layout.addView(param3Edit);
      mScrollLayout.addView(param3Layout);
    }
    // A fourth parameter exists only in rows with more than five columns, so the length is checked
    // before column 5 is read.
    if ( (settingTable[m_nSelectIndex6].length > 5) &&
        !settingTable[m_nSelectIndex6][5].startsWith("-1")) {
      param4Layout = newMultyLinearLayout(AppUtil.getDrawableId(getContext(),
          "tzt_tablegroupcellcenter"),
                                          LinearLayout.HORIZONTAL);
      param4Layout.setOrientation(LinearLayout.HORIZONTAL);
      param4Label = newTextView("参数4", -1, record.textSize, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
      param4Label.setLayoutParams(paramfir);
      param4Edit = newEditText("请输入参数值", ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      param4Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
      param4Edit.setText(settingTable[m_nSelectIndex6][5]);
      param4Edit.setPadding(m_nBorderPadding, 0, 0, 0);
      param4Edit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      param4Edit.setLayoutParams(fullFillParams);
      param4Layout.addView(param4Label);
      param4Layout.addView(param4Edit);
      mScrollLayout.addView(param4Layout);
    }
    // Embedded mode gets a separate restore button here, because its bottom bar holds a back
    // button instead.
    if (AppConfig.config.embeddedMode) {
      restoreKLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
          "tzt_tablegroupcellcenter"),
                                       LinearLayout.HORIZONTAL);
      restoreKLayout.setOrientation(LinearLayout.VERTICAL);
      restoreKButton = newButton(" 还原K线设置 ",
                                 ViewGroup.LayoutParams.WRAP_CONTENT, 0);
      restoreKButton.setTextColor(AppUtil.titleTextColor);
      restoreKButton.setOnClickListener(new RestoreKLineListener(this));
      LinearLayout.LayoutParams layoutParameter = (LinearLayout.LayoutParams)
          restoreKButton.getLayoutParams();
      layoutParameter.height = record.scaleDp(45);
      restoreKButton.setLayoutParams(layoutParameter);
      restoreKLayout.addView(restoreKButton);
      mScrollLayout.addView(restoreKLayout);
    }
    m_btnConfimBackLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
        "tzt_tablegroupcellfooter"),
                                            2);
    m_btnConfim = newButton("确定", LayoutParams.WRAP_CONTENT, 0);
    m_btnConfim.setTextColor(AppUtil.titleTextColor);
    // For broker 1602 the first confirm button is discarded and a styled one is built with a fixed
    // 45dp height. No second button is added to the bar for this broker.
    if (AppConfig.config.brokerId == 1602) {
      m_btnConfim = newButton("确定", ViewGroup.LayoutParams.WRAP_CONTENT, 0);
      m_btnConfim.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_htsccfttradebtnbg"));
      m_btnConfim.setTextColor(Color.WHITE);
      m_btnConfimBackLayout.setBackgroundColor(AppUtil.getColor(
          getContext(), "tzt_htscStyleHq_hqsetting_bgcolor"));
      LinearLayout.LayoutParams layoutParameter = (LinearLayout.LayoutParams)
          m_btnConfim.getLayoutParams();
      layoutParameter.height = record.scaleDp(45);
      m_btnConfim.setLayoutParams(layoutParameter);
    }
    // The confirm button takes position 0 in a two-slot bar, and the back or restore button takes
    // position 1.
    LinearLayout.LayoutParams layoutParameter = getButtonlayoutParams(
        m_btnConfim, 2, 0);
    m_btnConfim.setLayoutParams(layoutParameter);
    m_btnConfim.setOnClickListener(new ResetAndSaveListener(this));
    m_btnConfimBackLayout.addView(m_btnConfim);
    // Outside embedded mode the second slot opens a restore dialog rather than going back.
    if (AppConfig.config.brokerId != 1602) {
      if (AppConfig.config.embeddedMode) {
        m_btnBack = newButton("返回", ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        m_btnBack.setTextColor(AppUtil.titleTextColor);
        layoutParameter = getButtonlayoutParams(m_btnBack,
            2, 1);
        m_btnBack.setLayoutParams(layoutParameter);
        m_btnBack.setOnClickListener(new BackListener(this));
      }
      else {
        m_btnBack = newButton(" 还原K线设置 ",
                              ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        layoutParameter = getButtonlayoutParams(m_btnBack,
            2, 1);
        m_btnBack.setLayoutParams(layoutParameter);
        m_btnBack.setOnClickListener(new RestoreKLineDialogListener(this));
      }
      m_btnConfimBackLayout.addView(m_btnBack);
    }
    mScrollLayout.addView(m_btnConfimBackLayout);
    // The null checks matter because some of these layouts are built only under some conditions; a
    // field may still be null or may hold a layout from an earlier build.
    if (AppConfig.config.brokerId == 1602) {
      int bg = AppUtil.getColor(getContext(), "tzt_htscStyleHq_hqsetting_bgcolor");
      headerLayout.setBackgroundColor(bg);
      if (refreshLayout != null) {
        refreshLayout.setBackgroundColor(bg);
      }
      if (restoreLayout != null) {
        restoreLayout.setBackgroundColor(bg);
      }
      if (paramLayout != null) {
        paramLayout.setBackgroundColor(bg);
      }
      if (param1Layout != null) {
        param1Layout.setBackgroundColor(bg);
      }
      if (param2Layout != null) {
        param2Layout.setBackgroundColor(bg);
      }
      if (param3Layout != null) {
        param3Layout.setBackgroundColor(bg);
      }
      if (restoreKLayout != null) {
        restoreKLayout.setBackgroundColor(bg);
      }
    }
    // The page's own ScrollView is attached last, after all rows are in it. When the host already
    // scrolls, the rows were added to this page directly.
    if (!bHaveScoll) {
      addView(mScrollView);
    }
  }

  /**
   * Checks the visible parameter fields for the selected row and writes each accepted value into
   * settingTable, and through the shared rows into record.gridData. This requires an earlier
   * onInit, since param1Edit is read before any check. Values are stored in field order, so a
   * failure on parameter 3 leaves parameters 1 and 2 already written.
   */
  public boolean validateInput() {
    String s = this.param1Edit.getText().toString();
    // For the first two rows only parameter 1 is read, and only an empty string is refused.
    if (m_nSelectIndex6 < 2) {
      if (s.length() == 0) {
        startDialog(13, record.companyName, "参数1输入错误，必须为大于0的整数!", 3);
        return false;
      }
      settingTable[m_nSelectIndex6][2] = s;
    }
    else {
      // For other rows each shown parameter must parse to 1–99. For example, "5" passes, while
      // "0", "100" and "" open the error dialog. The dialog ids 13–16 return to DealDialogAction.
      if (! (settingTable[m_nSelectIndex6][2].startsWith("-1"))) {
        if (s.length() == 0 ||
            !(AppUtil.toInt(s) > 0 &&
             AppUtil.toInt(s) < 100)) {
          startDialog(13, record.companyName, "参数1输入错误，必须为大于0且小于100的整数!", 3);
          return false;
        }
        settingTable[m_nSelectIndex6][2] = s;
      }
      if (! (settingTable[m_nSelectIndex6][3].startsWith("-1"))) {
        s = this.param2Edit.getText().toString();
        if (s.length() == 0 ||
            !(AppUtil.toInt(s) > 0 &&
             AppUtil.toInt(s) < 100)) {
          startDialog(14, record.companyName, "参数2输入错误，必须为大于0且小于100的整数!", 3);
          return false;
        }
        settingTable[m_nSelectIndex6][3] = s;
      }
      if (! (settingTable[m_nSelectIndex6][4].startsWith("-1"))) {
        s = this.param3Edit.getText().toString();
        if (s.length() == 0 ||
            !(AppUtil.toInt(s) > 0 &&
             AppUtil.toInt(s) < 100)) {
          startDialog(15, record.companyName, "参数3输入错误，必须为大于0且小于100的整数!", 3);
          return false;
        }
        settingTable[m_nSelectIndex6][4] = s;
      }
      if ( (settingTable[m_nSelectIndex6].length > 5) && (! (settingTable[m_nSelectIndex6][5].startsWith("-1")))) {
        s = this.param4Edit.getText().toString();
        if (s.length() == 0 ||
            !(AppUtil.toInt(s) > 0 &&
             AppUtil.toInt(s) < 100)) {
          startDialog(16, record.companyName, "参数4输入错误，必须为大于0且小于100的整数!", 3);
          return false;
        }
        settingTable[m_nSelectIndex6][5] = s;
      }
    }
    // Reached only when every shown field passed, so the keyboard is hidden just on success.
    record.hideKeyboard();
    return true;
  }

  /**
   * Button id 1104 applies the settings and 1105 goes back; any other id goes to the base page.
   */
  @Override
  public void onbtnClicked(ButtonEvent event) {
    switch (event.buttonId) {
      case 1104:
        applySettings();
        return;
      case 1105:
        BackPage();
        return;
    }
    super.onbtnClicked(event);
  }

  /**
   * Fixes the title text, then pushes it through updateTitle with empty secondary texts.
   */
  @Override
  public void setTitle() {
    pageInfo.title = "行情设置";
    updateTitle();
  }
}
