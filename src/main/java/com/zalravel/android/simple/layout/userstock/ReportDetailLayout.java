/*
 * Builds a stock report detail page from three parts. The first is a content page made through the
 * view group's actionDispatcher for the current page type. The second is a bottom page, added for
 * some broker ids. The third is one or two toolbars whose buttons come from preference strings.
 * onInit lays these out. createReq then shows either the main or the HK toolbar for the current
 * stock, forwards the request to the content page and, unless the request is silent, sends action
 * 44810. setData fills that request with uniqueid and stockcode, getData stores its "exist" field
 * in exists, and doDealAfterGetData picks the warning icon image from that flag.
 */
package com.zalravel.android.simple.layout.userstock;

import com.zalravel.android.simple.base.PageConfig;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.flow.TabPageForm;
import com.zalravel.android.simple.tool.Logger;

import java.util.LinkedList;

public class ReportDetailLayout extends PageLayout
{
  /**
   * Height of each toolbar row and of its dividers. addContentPage subtracts it from the content
   * page height.
   */
  public int toolbarHeight;
  /**
   * Holds the warning icon built most recently. onInit runs addHkToolbarButtons after
   * addToolbarButtons, so when both toolbars have a warning entry this refers to the HK one.
   */
  public ImageView warningIcon;
  /**
   * Last "exist" flag read from a 44810 response; it selects the warning icon image.
   */
  public boolean exists;
  /**
   * Raw toolbar entries beyond the main toolbar's button limit, filled by addToolbarButtons.
   */
  public LinkedList<String> moreItems = new LinkedList<String>();
  LinearLayout mainToolbar;
  LinearLayout hkToolbar;
  private View.OnClickListener clickListener;
  public View contentView;
  public Rect2 rect;
  /**
   * Height of the bottom page. When the bottom page is shown, the content page is shortened by the
   * same amount.
   */
  public int bottomOffset;
  /**
   * Divider colour for every broker except 1400.
   */
  public int separatorColor;

  protected ReportDetailLayout()
  {
    super(null);
  }

  @Override
  public void SetReqErrorMsg(String paramString, int paramInt, LinkRequest paramLinkRequest)
  {
    if (this.m_bHaveSending)
      sendData(false, true, 100);
    // Returns without showing anything when the code is -1, the message is empty, the request is
    // silent, or the request is the 44810 warning-status query.
    if ((paramInt == -1) || (AppUtil.isEmpty(paramString)) || (paramLinkRequest.silent) || (paramLinkRequest.action == 44810))
      return;
    // A negative errorNo opens a dialog for the current page type; any other error goes to
    // showErrorMessage with its code.
    if (paramLinkRequest.errorNo < 0)
    {
      startDialog(PageConfig.currentPageType, "", paramString, 3);
      return;
    }
    showErrorMessage(paramString, paramInt);
  }

  public TabPageForm getContentForm()
  {
    // The cast is unchecked, so contentView must be a TabPageForm here and in BackPage, or a
    // ClassCastException follows.
    return (TabPageForm)this.contentView;
  }

  @Override
  public void BackPage()
  {
    ((TabPageForm)this.contentView).BackPage();
  }

  @Override
  public void CancelRefreshTimer()
  {
    // Stops the timers of the content page and of the view group's bottom page, each only if it is
    // a PageView, and then this page's own timer.
    if ((this.contentView instanceof PageView))
      ((PageView)this.contentView).CancelRefreshTimer();
    if ((record.getViewGroup(this.m_pView).bottomPage instanceof PageView))
      ((PageView)record.getViewGroup(this.m_pView).bottomPage).CancelRefreshTimer();
    super.CancelRefreshTimer();
  }

  public void addBottomPage(LinearLayout paramLinearLayout)
  {
    // The bottom page spans the body width, is bottomOffset high, and has top 0. It is stored as
    // the view group's bottomPage, which is where CancelRefreshTimer finds it, and its first
    // request goes out at once.
    Rect2 localRect2 = new Rect2(this.m_pBodyRect.left, 0, this.m_pBodyRect.right, this.bottomOffset);
    record.getViewGroup(this.m_pView).bottomPage = record.getViewGroup(this.m_pView).actionDispatcher.createPage(AppConfig.activity, record.getViewGroup(this.m_pView), 1099, localRect2, true, true);
    ((PageView)record.getViewGroup(this.m_pView).bottomPage).createReq(true);
    paramLinearLayout.addView(record.getViewGroup(this.m_pView).bottomPage);
  }

  public void addToolbarButtons(LinearLayout paramLinearLayout, String paramString)
  {
    // Preference for the most buttons shown before an overflow button. A negative value becomes 3;
    // 0 is kept and pushes every entry into overflow.
    int i = AppUtil.toInt(AppConfig.getPreferences().getValue("tztreportdetailtoolbarbtnmaxcount", 8));
    if (i < 0)
      i = 3;
    // The value is split on "|" into entries of the form "label,tag". Empty entries and entries
    // without a label are skipped.
    String str1 = AppConfig.getPreferences().getValue(paramString, 8);
    if ((str1 == null) || (str1.length() <= 0))
      return;
    String[] arrayOfString1 = AppUtil.split(str1, "|");
    if ((arrayOfString1 == null) || (arrayOfString1.length <= 0))
      return;
    this.mainToolbar = new LinearLayout(getContext());
    this.mainToolbar.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), this.toolbarHeight));
    this.mainToolbar.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, this.toolbarHeight);
    localLayoutParams1.weight = 1.0F;
    localLayoutParams1.gravity = 17;
    // j counts overflow entries. Example: 10 entries and a limit of 8 give 8 slots, j = 2, and
    // entries 8 and 9 go to moreItems.
    int j = 0;
    if (arrayOfString1.length > i)
      j = arrayOfString1.length - i;
    int k = AppUtil.getDrawableId(getContext(), "tzt_hqbottombtnbg");
    // The loop counts slots, not buttons. An empty entry among the first i still uses up a slot,
    // and no overflow entry takes its place.
    for (int m = 0; m < (arrayOfString1.length > i ? i : arrayOfString1.length); m++)
    {
      if ((arrayOfString1[m] == null) || (arrayOfString1[m].length() <= 0))
        continue;
      String[] arrayOfString2 = AppUtil.split(arrayOfString1[m], ",");
      if ((arrayOfString2 == null) || (arrayOfString2.length <= 0) || (arrayOfString2[0] == null) || (arrayOfString2[0].length() <= 0))
        continue;
      // A label containing 预警 becomes an icon in a centred container instead of a text button; the
      // tag and the click listener go on the container.
      if (arrayOfString2[0].indexOf("预警") >= 0)
      {
        LinearLayout localLinearLayout2 = new LinearLayout(getContext());
        localLinearLayout2.setLayoutParams(localLayoutParams1);
        localLinearLayout2.setGravity(17);
        this.warningIcon = new ImageView(this.mainToolbar.getContext());
        this.warningIcon.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        this.warningIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tztreportdetaillayoutwarning"));
        if ((arrayOfString2.length > 1) && (arrayOfString2[1] != null) && (arrayOfString2[1].length() > 0))
          localLinearLayout2.setTag(arrayOfString2[1]);
        localLinearLayout2.addView(this.warningIcon);
        localLinearLayout2.setBackgroundResource(k);
        localLinearLayout2.setOnClickListener(this.clickListener);
        this.mainToolbar.addView(localLinearLayout2);
      }
      else
      {
        Button localButton = new Button(this.mainToolbar.getContext());
        localButton.setLayoutParams(localLayoutParams1);
        // When ∧ appears after the first character, the text from the last ∧ to the end gets the
        // report-detail colour. 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Example: "AB∧C" colours "∧C".
        if (arrayOfString2[0].lastIndexOf("∧") > 0)
        {
          String str3 = arrayOfString2[0];
          SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(str3);
          ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(AppUtil.getColor(getContext(), "tzt_htscStyleHq_reportdetail_color"));
          localSpannableStringBuilder.setSpan(localForegroundColorSpan, str3.lastIndexOf("∧"), str3.length(), 33);
          localButton.setText(localSpannableStringBuilder);
        }
        else
        {
          localButton.setText(arrayOfString2[0]);
        }
        if ((arrayOfString2.length > 1) && (arrayOfString2[1] != null) && (arrayOfString2[1].length() > 0))
          localButton.setTag(arrayOfString2[1]);
        localButton.setTextColor(-1);
        int n;
        // Labels of 6 or more characters use size 12; shorter ones use 18.
        if (arrayOfString2[0].length() >= 6)
          n = 12;
        else
          n = 18;
        localButton.setTextSize(n);
        localButton.setBackgroundResource(k);
        localButton.setGravity(17);
        localButton.setOnClickListener(this.clickListener);
        this.mainToolbar.addView(localButton);
      }
      // A divider follows every item, the last one included.
      this.mainToolbar.addView(createDivider());
    }
    if (j > 0)
    {
      // The overflow button is tagged "toolbarmoremenu" and shares the click listener with the
      // other buttons.
      Button localButton = new Button(this.mainToolbar.getContext());
      localButton.setLayoutParams(localLayoutParams1);
      localButton.setText(". . .");
      localButton.setTextColor(-1);
      localButton.setTextSize(18);
      localButton.getPaint().setFakeBoldText(true);
      localButton.setTag("toolbarmoremenu");
      localButton.setBackgroundResource(k);
      localButton.setOnClickListener(this.clickListener);
      this.mainToolbar.addView(localButton);
      // moreItems is cleared and then refilled with the unfiltered overflow entries, empty ones
      // included.
      this.moreItems.clear();
      String str2;
      // Starts at i, the first entry past the slots, and copies each remaining entry as is.
      for (int i1 = i; i1 < arrayOfString1.length; i1++)
      {
        str2 = arrayOfString1[i1];
        this.moreItems.add(str2);
      }
    }
    paramLinearLayout.addView(this.mainToolbar);
  }

  public void addContentPage(LinearLayout paramLinearLayout, boolean paramBoolean)
  {
    // Content height is body height minus toolbarHeight, minus bottomOffset when a bottom page is
    // shown. Example: body 800, toolbar 50, bottom 120 gives 630.
    int i = GetBodyHeight();
    i -= this.toolbarHeight;
    if (paramBoolean)
      i -= this.bottomOffset;
    this.rect = new Rect2(this.m_pBodyRect.left, 0, this.m_pBodyRect.right, i);
    // The page type comes from PageConfig.currentPageType, so that value must be set before onInit
    // runs.
    this.contentView = record.getViewGroup(this.m_pView).actionDispatcher.createPage(AppConfig.activity, record.getViewGroup(this.m_pView), PageConfig.currentPageType, this.rect, true, true);
    paramLinearLayout.addView(this.contentView);
  }

  public View createDivider()
  {
    ImageView localImageView = new ImageView(getContext());
    localImageView.setLayoutParams(new LinearLayout.LayoutParams(record.scaleDp(1), this.toolbarHeight));
    // Broker 1400 gets fixed grey dividers; all others use separatorColor.
    if (AppConfig.config.brokerId == 1400)
      localImageView.setBackgroundColor(Color.rgb(189, 189, 189));
    else
      localImageView.setBackgroundColor(this.separatorColor);
    return localImageView;
  }

  public void addHkToolbarButtons(LinearLayout paramLinearLayout, String paramString)
  {
    // Parses entries and builds icons and buttons as addToolbarButtons does, but every entry gets
    // a slot. There is no limit and no overflow button, and every label uses size 18.
    String str1 = AppConfig.getPreferences().getValue(paramString, 8);
    if ((str1 == null) || (str1.length() <= 0))
      return;
    String[] arrayOfString1 = AppUtil.split(str1, "|");
    if ((arrayOfString1 == null) || (arrayOfString1.length <= 0))
      return;
    this.hkToolbar = new LinearLayout(getContext());
    this.hkToolbar.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), this.toolbarHeight));
    this.hkToolbar.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, this.toolbarHeight);
    localLayoutParams.weight = 1.0F;
    localLayoutParams.gravity = 17;
    int i = AppUtil.getDrawableId(getContext(), "tzt_hqbottombtnbg");
    for (int j = 0; j < arrayOfString1.length; j++)
    {
      if ((arrayOfString1[j] == null) || (arrayOfString1[j].length() <= 0))
        continue;
      String[] arrayOfString2 = AppUtil.split(arrayOfString1[j], ",");
      if ((arrayOfString2 == null) || (arrayOfString2.length <= 0) || (arrayOfString2[0] == null) || (arrayOfString2[0].length() <= 0))
        continue;
      if (arrayOfString2[0].indexOf("预警") >= 0)
      {
        LinearLayout localLinearLayout = new LinearLayout(getContext());
        localLinearLayout.setLayoutParams(localLayoutParams);
        localLinearLayout.setGravity(17);
        this.warningIcon = new ImageView(this.hkToolbar.getContext());
        this.warningIcon.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        this.warningIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tztreportdetaillayoutwarning"));
        if ((arrayOfString2.length > 1) && (arrayOfString2[1] != null) && (arrayOfString2[1].length() > 0))
          localLinearLayout.setTag(arrayOfString2[1]);
        localLinearLayout.addView(this.warningIcon);
        localLinearLayout.setBackgroundResource(i);
        localLinearLayout.setOnClickListener(this.clickListener);
        this.hkToolbar.addView(localLinearLayout);
      }
      else
      {
        Button localButton = new Button(this.hkToolbar.getContext());
        localButton.setLayoutParams(localLayoutParams);
        if (arrayOfString2[0].lastIndexOf("∧") > 0)
        {
          String str3 = arrayOfString2[0];
          SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(str3);
          ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(AppUtil.getColor(getContext(), "tzt_htscStyleHq_reportdetail_color"));
          localSpannableStringBuilder.setSpan(localForegroundColorSpan, str3.lastIndexOf("∧"), str3.length(), 33);
          localButton.setText(localSpannableStringBuilder);
        }
        else
        {
          localButton.setText(arrayOfString2[0]);
        }
        if ((arrayOfString2.length > 1) && (arrayOfString2[1] != null) && (arrayOfString2[1].length() > 0))
          localButton.setTag(arrayOfString2[1]);
        localButton.setTextColor(-1);
        localButton.setTextSize(18);
        localButton.setBackgroundResource(i);
        localButton.setGravity(17);
        localButton.setOnClickListener(this.clickListener);
        this.hkToolbar.addView(localButton);
      }
      this.hkToolbar.addView(createDivider());
    }
    paramLinearLayout.addView(this.hkToolbar);
  }

  // Reads the value stored in local file 48; falls back to 0 when missing or negative.
  public int fetchSavedInt()
  {
    int i = 0;
    try
    {
      FileLoader localBinaryFile = new FileLoader(48, false);
      byte[] arrayOfByte = localBinaryFile.read();
      if ((arrayOfByte == null) || (arrayOfByte.length > 0));
      // A null read makes new String throw, and the catch then leaves the result at 0.
      String str = new String(arrayOfByte);
      if ((str == null) || (!(str.length() > 0)));
      i = AppUtil.toInt(str);
      if (i < 0)
        i = 0;
    }
    catch (Exception localException)
    {
    }
    return i;
  }

  @Override
  public void createBackReq(boolean paramBoolean)
  {
    // Forwards to the content page first, then sends the 44810 query with the same silent flag,
    // then calls the base class.
    if ((this.contentView instanceof PageView))
      ((PageView)this.contentView).createBackReq(paramBoolean);
    LinkRequest localLinkRequest = new LinkRequest(44810, 0, this);
    localLinkRequest.silent = paramBoolean;
    localLinkRequest.send();
    super.createBackReq(paramBoolean);
  }

  @Override
  public void createReq(boolean paramBoolean)
  {
    if ((this.contentView instanceof PageView))
    {
      if (this.hkToolbar != null)
      {
        // The stock counts as HK when record.isHkStockType says so, or when the name is empty and
        // the code starts with H in either case. This branch uses mainToolbar as well, so the main
        // toolbar must exist whenever hkToolbar does.
        if ((record.isHkStockType(FormBase.stockType)) || ((AppUtil.isEmpty(FormBase.stockName)) && (FormBase.stockCode.toUpperCase().startsWith("H"))))
        {
          this.mainToolbar.setVisibility(View.GONE);
          this.hkToolbar.setVisibility(View.VISIBLE);
        }
        else
        {
          this.mainToolbar.setVisibility(View.VISIBLE);
          this.hkToolbar.setVisibility(View.GONE);
        }
      }
      else if (this.mainToolbar != null)
        this.mainToolbar.setVisibility(View.VISIBLE);
      Logger.log("createReq", "TztHtsccftHqReportDetailLayout.createReq.1,action=20109");
      ((PageView)this.contentView).createReq(paramBoolean);
    }
    // The 44810 query is sent only for a non-silent request, so its silent flag here is always
    // false.
    if (!paramBoolean)
    {
      LinkRequest localLinkRequest = new LinkRequest(44810, 0, this);
      localLinkRequest.silent = paramBoolean;
      localLinkRequest.send();
    }
  }

  @Override
  public void doDealAfterGetData(LinkRequest paramLinkRequest)
  {
    switch (paramLinkRequest.action)
    {
    case 44810:
      // With no warning icon built, a 44810 response changes nothing on screen. Otherwise the
      // "_sel" image is shown when exists is true, and the plain image when it is false.
      if (this.warningIcon != null)
      {
        if (this.exists)
          this.warningIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tztreportdetaillayoutwarning_sel"));
        else
          this.warningIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tztreportdetaillayoutwarning"));
        return;
      }
      break;
    }
  }

  @Override
  public synchronized void getData(LinkRequest paramLinkRequest)
    throws Exception
  {
    // A missing field counts as 0. 0 clears exists, 1 sets it, and any other value leaves it as it
    // was before the request goes on to dealAfterGetData.
    int i = paramLinkRequest.response.getInt("exist", 0);
    if (i == 0)
    {
      this.exists = false;
    }
    else if (i == 1)
    {
      this.exists = true;
    }
    dealAfterGetData(paramLinkRequest);
  }

  @Override
  public void onInit()
  {
    removeAllViews();
    setBackgroundColor(AppUtil.getColor(getContext(), "tzt_htscStyleHq_reportdetail_bgcolor"));
    boolean bool = false;
    // Brokers 1400, 1602, 2000 and 3400 get a bottom page, and their content page is shortened by
    // bottomOffset.
    switch (AppConfig.config.brokerId)
    {
    case 1400:
    case 1602:
    case 2000:
    case 3400:
      bool = true;
    }
    addContentPage(this, bool);
    if (bool)
      addBottomPage(this);
    // A reportToolbarMode of -1 means it has not been loaded yet; it is read from file 48 once and
    // kept in record. 0 selects the standard toolbar key, and any other value selects the rzrq
    // key.
    if (record.reportToolbarMode == -1)
      record.reportToolbarMode = fetchSavedInt();
    if (record.reportToolbarMode == 0)
      addToolbarButtons(this, "tztreportdetailtoolbarbtn");
    else
      addToolbarButtons(this, "tztreportdetailtoolbarbtnrzrq");
    // The HK toolbar starts hidden; createReq decides, for each stock, which toolbar shows.
    addHkToolbarButtons(this, "tztreportdetailhktoolbarbtn");
    if (this.hkToolbar != null)
      this.hkToolbar.setVisibility(View.GONE);
  }

  @Override
  public byte[] setData(LinkRequest paramLinkRequest)
    throws Exception
  {
    // Earlier params are cleared, so a resent request carries only uniqueid and stockcode when the
    // base class builds its bytes.
    paramLinkRequest.clearParams();
    paramLinkRequest.addParam("uniqueid", AppConfig.hqContent);
    paramLinkRequest.addParam("stockcode", FormBase.stockCode);
    return super.setData(paramLinkRequest);
  }
}
