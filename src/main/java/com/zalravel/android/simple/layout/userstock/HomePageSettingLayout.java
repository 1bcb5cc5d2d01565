/*
 * Builds a settings page where the user picks which page the app opens on. The page has a title
 * bar with a back icon, then five selectable rows (default, news, watchlist, market quotes,
 * featured), each ending in a check icon. onInit builds every view, reads the saved choice from
 * local file 44 through fetchSavedIndex, and shows the check only on the matching row.
 * saveHomePageIndex writes the same file as decimal text. All rows share one RowSelectListener
 * that is given this layout. The constructor sets the page type and adjusts the body rect for no
 * toolbar and no title bar, and only then runs onInit.
 */
package com.zalravel.android.simple.layout.userstock;

import com.zalravel.android.simple.base.PageConfig;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.TitleLayout;

public class HomePageSettingLayout extends PageLayout
{
  /**
   * The normal and selected row colours are both white, so the background swaps in onInit make no
   * visible change; only the check icon marks the chosen row.
   */
  int rowColor = Color.rgb(255, 255, 255);
  int selectedColor = Color.rgb(255, 255, 255);
  /**
   * The five rows are kept as fields so that onInit can recolour them, and setCheckVisibility can
   * reach their check icons, once the saved choice is known.
   */
  LinearLayout defaultRow;
  LinearLayout newsRow;
  LinearLayout watchlistRow;
  LinearLayout marketRow;
  LinearLayout featuredRow;
  /**
   * Left inset in raw pixels, not passed through scaleDp. It is shared by the row labels, the
   * default row's hint and the indented separators.
   */
  private int indent = 60;
  private int padding = record.scaleDp(10);
  private int pageColor = Color.rgb(240, 240, 240);
  /**
   * One listener instance serves all five rows and receives this layout.
   */
  private View.OnClickListener rowClickListener = new RowSelectListener(this);

  public HomePageSettingLayout(Activity activity, View parent, int pageType, Rect2 rect)
  {
    super(activity, parent, rect, pageType, false);
    // The page type and both rect adjustments are set before onInit, which sizes its views with
    // GetBodyWidth.
    PageConfig.currentPageType = pageType;
    this.m_pBodyRect = setHaveNotToolBar(true, this.m_pBodyRect);
    this.m_pBodyRect = setHaveNotTitleBar(this.m_pBodyRect);
    onInit();
  }

  private View createDefaultRow()
  {
    // Builds the left part of the default row: a vertical stack of the label and a grey hint.
    // Weight 1 lets it take whatever width the check icon leaves.
    LinearLayout row = new LinearLayout(getContext());
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(GetBodyWidth(), -2);
    rowParams.weight = 1.0F;
    row.setLayoutParams(rowParams);
    row.setOrientation(LinearLayout.VERTICAL);
    row.addView(createRowLabel("默认设置"));
    TextView hintView = new TextView(getContext());
    LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(-1, -2);
    hintParams.weight = 1.0F;
    hintView.setLayoutParams(hintParams);
    // The hint says the home page is market quotes or the watchlist on trading days from 9:00 to
    // 16:00, and featured recommendations at other times.
    hintView.setText("交易日9:00-16:00首页为市场行情或自选股，其他时间为精品推荐");
    hintView.setTextColor(Color.rgb(209, 209, 209));
    hintView.setLineSpacing(record.scaleDp(2), 1.0F);
    hintView.setPadding(this.indent, record.scaleDp(5), this.padding, record.scaleDp(5));
    row.addView(hintView);
    // 20 raw pixels of top and bottom padding. This row has no fixed height, unlike the 50dp of
    // the other rows.
    row.setPadding(0, 20, 0, 20);
    return row;
  }

  private View createRowLabel(String text)
  {
    // The label fills its row with weight 1, which pushes the check icon to the right edge.
    // Gravity 19 is CENTER_VERTICAL|LEFT, and the text is 2 larger than record.textSize.
    TextView label = new TextView(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
    params.weight = 1.0F;
    params.leftMargin = this.indent;
    label.setLayoutParams(params);
    label.setGravity(19);
    label.setText(text);
    label.setTextColor(Color.rgb(48, 48, 48));
    label.setTextSize(2 + record.textSize);
    return label;
  }

  private View createSeparatorView(boolean indented)
  {
    // A strip 1dp high in the page's grey. When indented, it starts at indent so it lines up with
    // the labels; every call in onInit passes true.
    ImageView separator = new ImageView(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GetBodyWidth(), record.scaleDp(1));
    if (indented)
      params.leftMargin = this.indent;
    separator.setLayoutParams(params);
    separator.setPadding(this.indent, 0, 0, 0);
    separator.setBackgroundColor(Color.rgb(240, 240, 240));
    return separator;
  }

  // Stores the selected home page index in local file 44.
  void saveHomePageIndex(int index)
  {
    // The index is stored as decimal text, the form fetchSavedIndex parses back. Any exception is
    // swallowed, so the caller never learns that a save failed.
    try
    {
      FileLoader file = new FileLoader(44, true);
      file.write("" + index);
      file.close();
    }
    catch (Exception localException)
    {
    }
  }

  final void setCheckVisibility(LinearLayout row, boolean visible)
  {
    // Toggles every direct ImageView child of the row. In the rows built by onInit, the check icon
    // is the only such child: labels are TextViews and the default row's text column is a
    // LinearLayout. INVISIBLE rather than GONE keeps the icon's space, so the label width does not
    // change.
    for (int i = 0; i < row.getChildCount(); i++)
      if ((row.getChildAt(i) instanceof ImageView))
      {
        ImageView icon = (ImageView)row.getChildAt(i);
        if (visible)
          icon.setVisibility(View.VISIBLE);
        else
          icon.setVisibility(View.INVISIBLE);
      }
  }

  private View createCheckIcon(boolean visible)
  {
    // Gravity 17 is CENTER. The 20dp right margin keeps the icon off the edge, and the background
    // drawable is looked up by resource name at run time.
    int leftMargin = record.scaleDp(3);
    int topMargin = record.scaleDp(1);
    int rightMargin = record.scaleDp(20);
    int bottomMargin = record.scaleDp(3);
    ImageView icon = new ImageView(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
    params.gravity = 17;
    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    icon.setPadding(10, 10, 10, 10);
    icon.setLayoutParams(params);
    icon.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tztrootsecheckedimg"));
    if (visible)
      icon.setVisibility(View.VISIBLE);
    else
      icon.setVisibility(View.INVISIBLE);
    return icon;
  }

  private void createTitleBar()
  {
        // The bar's height comes from the view group's topBounds. Its children are the back icon,
        // a weighted centred title, and a right button.
        LinearLayout localLinearLayout = new LinearLayout(getContext());
        localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), record.getViewGroup(this.m_pView).topBounds.getHeight()));
        localLinearLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(-2, -2);
        localObject.gravity = 17;
        ImageView localImageView = new ImageView(getContext());
        localImageView.setLayoutParams(localObject);
        localImageView.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
        // Tapping the back icon reaches this layout's BackPage through BackClickListener.
        localImageView.setOnClickListener(new BackClickListener(this));
        Button localButton = new Button(getContext());
        LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        localLayoutParams2.gravity = 17;
        localLayoutParams2.setMargins(record.scaleDp(8), record.scaleDp(8), record.scaleDp(8), record.scaleDp(8));
        localButton.setLayoutParams(localLayoutParams2);
        localButton.setText("首页");
        // The right button is INVISIBLE rather than GONE, so it still takes space next to the
        // weighted title. Android sends no clicks to an invisible view, so its listener is not
        // reached while the button is hidden.
        localButton.setVisibility(View.INVISIBLE);
        localButton.setTextColor(TitleLayout.titleColor);
        localButton.setTextSize(record.textSize - 2);
        localButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlerightbtnbg"));
        localButton.setOnClickListener(new HelpPageClickListener(this));
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -1);
        localLayoutParams1.weight = 1.0F;
        localLayoutParams1.gravity = 17;
        TextView localTextView = new TextView(getContext());
        localTextView.setLayoutParams(localLayoutParams1);
        localTextView.setGravity(17);
        localTextView.setTextColor(TitleLayout.titleColor);
        localTextView.setTextSize(record.textSize + 2);
        localTextView.setText("首页设置");
        localTextView.getPaint().setFakeBoldText(true);
        localTextView.setSingleLine();
        localLinearLayout.addView(localImageView);
        localLinearLayout.addView(localTextView);
        localLinearLayout.addView(localButton);
        // onInit calls this right after removeAllViews and before its other addView calls, so the
        // title bar becomes the page's first child.
        addView(localLinearLayout);
  }

  private int fetchSavedIndex()
  {
    int index = 0;
    try
    {
      // Reads the text that saveHomePageIndex wrote. A null read makes new String throw, and any
      // exception leaves the result at 0, the default row.
      FileLoader file = new FileLoader(44, false);
      byte[] data = file.read();
      if ((data == null) || (data.length > 0));
      String text = new String(data);
      if ((text == null) || (!(text.length() > 0)));
      index = AppUtil.toInt(text);
      // Negative parsed values are clamped to 0, so only values above 5 fall outside the switch in
      // onInit.
      if (index < 0)
        index = 0;
    }
    catch (Exception localException)
    {
    }
    return index;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void onInit()
  {
    // removeAllViews lets onInit rebuild from scratch; the row fields are reassigned to the new
    // rows below.
    removeAllViews();
    setBackgroundColor(this.pageColor);
    setOrientation(LinearLayout.VERTICAL);
    // This intro text is built and added, but it is GONE and takes no space.
    TextView localTextView = new TextView(getContext());
    localTextView.setText("您可以任意选择以下页面作为打开软件的固定首页:");
    localTextView.setTextSize(record.textSize);
    localTextView.setTextColor(Color.rgb(242, 242, 242));
    localTextView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() - record.scaleDp(10), -2));
    localTextView.setPadding(0, record.scaleDp(20), 0, record.scaleDp(20));
    localTextView.setVisibility(View.GONE);
    LinearLayout localLinearLayout1 = new LinearLayout(getContext());
    localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(GetBodyWidth(), -2);
    // A top margin of 60 raw pixels separates the white list block from the title bar.
    localLayoutParams3.setMargins(0, 60, 0, 0);
    localLinearLayout1.setLayoutParams(localLayoutParams3);
    localLinearLayout1.setBackgroundColor(this.rowColor);
    this.defaultRow = new LinearLayout(getContext());
    this.defaultRow.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(GetBodyWidth(), -2);
    this.defaultRow.setLayoutParams(localLayoutParams4);
    this.defaultRow.addView(createDefaultRow());
    // The default row's check starts visible. That is the state left in place when the saved index
    // matches no case below.
    this.defaultRow.addView(createCheckIcon(true));
    this.defaultRow.setBackgroundColor(this.selectedColor);
    this.defaultRow.setOnClickListener(this.rowClickListener);
    // The four plain rows share one LayoutParams object: body width, 50dp high.
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(GetBodyWidth(), record.scaleDp(50));
    this.newsRow = new LinearLayout(getContext());
    this.newsRow.setOrientation(LinearLayout.HORIZONTAL);
    this.newsRow.setLayoutParams(localLayoutParams1);
    this.newsRow.addView(createRowLabel("资讯"));
    this.newsRow.addView(createCheckIcon(false));
    this.newsRow.setBackgroundColor(this.rowColor);
    this.newsRow.setOnClickListener(this.rowClickListener);
    this.watchlistRow = new LinearLayout(getContext());
    this.watchlistRow.setOrientation(LinearLayout.HORIZONTAL);
    this.watchlistRow.setLayoutParams(localLayoutParams1);
    this.watchlistRow.addView(createRowLabel("我的自选股"));
    this.watchlistRow.addView(createCheckIcon(false));
    this.watchlistRow.setBackgroundColor(this.rowColor);
    this.watchlistRow.setOnClickListener(this.rowClickListener);
    this.marketRow = new LinearLayout(getContext());
    this.marketRow.setOrientation(LinearLayout.HORIZONTAL);
    this.marketRow.setLayoutParams(localLayoutParams1);
    this.marketRow.addView(createRowLabel("市场行情"));
    this.marketRow.addView(createCheckIcon(false));
    this.marketRow.setBackgroundColor(this.rowColor);
    this.marketRow.setOnClickListener(this.rowClickListener);
    this.featuredRow = new LinearLayout(getContext());
    this.featuredRow.setOrientation(LinearLayout.HORIZONTAL);
    this.featuredRow.setLayoutParams(localLayoutParams1);
    this.featuredRow.addView(createRowLabel("精品推荐"));
    this.featuredRow.addView(createCheckIcon(false));
    this.featuredRow.setBackgroundColor(this.rowColor);
    this.featuredRow.setOnClickListener(this.rowClickListener);
    // Rows and 1dp separators alternate, and a separator also follows the last row.
    localLinearLayout1.addView(this.defaultRow);
    localLinearLayout1.addView(createSeparatorView(true));
    localLinearLayout1.addView(this.newsRow);
    localLinearLayout1.addView(createSeparatorView(true));
    localLinearLayout1.addView(this.watchlistRow);
    localLinearLayout1.addView(createSeparatorView(true));
    localLinearLayout1.addView(this.marketRow);
    localLinearLayout1.addView(createSeparatorView(true));
    localLinearLayout1.addView(this.featuredRow);
    localLinearLayout1.addView(createSeparatorView(true));
    // The page's children end up in this order: title bar, hidden intro text, list block.
    createTitleBar();
    addView(localTextView);
    addView(localLinearLayout1);
    // Mapping from saved index to row: 0 default, 1 news, 2 watchlist, 3 market, 4 or 5 featured.
    // Indexes 2 and 3 do not follow the screen order, where watchlist comes before market.
    // Example: a file holding "3" shows only marketRow's check. A value above 5 matches no case
    // and keeps the default row checked.
    switch (fetchSavedIndex())
    {
    case 0:
      this.defaultRow.setBackgroundColor(this.selectedColor);
      this.newsRow.setBackgroundColor(this.rowColor);
      this.marketRow.setBackgroundColor(this.rowColor);
      this.watchlistRow.setBackgroundColor(this.rowColor);
      this.featuredRow.setBackgroundColor(this.rowColor);
      setCheckVisibility(this.defaultRow, true);
      setCheckVisibility(this.newsRow, false);
      setCheckVisibility(this.marketRow, false);
      setCheckVisibility(this.watchlistRow, false);
      setCheckVisibility(this.featuredRow, false);
      break;
    case 1:
      this.defaultRow.setBackgroundColor(this.rowColor);
      this.newsRow.setBackgroundColor(this.selectedColor);
      this.marketRow.setBackgroundColor(this.rowColor);
      this.watchlistRow.setBackgroundColor(this.rowColor);
      this.featuredRow.setBackgroundColor(this.rowColor);
      setCheckVisibility(this.defaultRow, false);
      setCheckVisibility(this.newsRow, true);
      setCheckVisibility(this.marketRow, false);
      setCheckVisibility(this.watchlistRow, false);
      setCheckVisibility(this.featuredRow, false);
      break;
    case 2:
      this.defaultRow.setBackgroundColor(this.rowColor);
      this.newsRow.setBackgroundColor(this.rowColor);
      this.marketRow.setBackgroundColor(this.rowColor);
      this.watchlistRow.setBackgroundColor(this.selectedColor);
      this.featuredRow.setBackgroundColor(this.rowColor);
      setCheckVisibility(this.defaultRow, false);
      setCheckVisibility(this.newsRow, false);
      setCheckVisibility(this.marketRow, false);
      setCheckVisibility(this.watchlistRow, true);
      setCheckVisibility(this.featuredRow, false);
      break;
    case 3:
      this.defaultRow.setBackgroundColor(this.rowColor);
      this.newsRow.setBackgroundColor(this.rowColor);
      this.marketRow.setBackgroundColor(this.selectedColor);
      this.watchlistRow.setBackgroundColor(this.rowColor);
      this.featuredRow.setBackgroundColor(this.rowColor);
      setCheckVisibility(this.defaultRow, false);
      setCheckVisibility(this.newsRow, false);
      setCheckVisibility(this.marketRow, true);
      setCheckVisibility(this.watchlistRow, false);
      setCheckVisibility(this.featuredRow, false);
      break;
    case 5:
    case 4:
      this.defaultRow.setBackgroundColor(this.rowColor);
      this.newsRow.setBackgroundColor(this.rowColor);
      this.marketRow.setBackgroundColor(this.rowColor);
      this.watchlistRow.setBackgroundColor(this.rowColor);
      this.featuredRow.setBackgroundColor(this.selectedColor);
      setCheckVisibility(this.defaultRow, false);
      setCheckVisibility(this.newsRow, false);
      setCheckVisibility(this.marketRow, false);
      setCheckVisibility(this.watchlistRow, false);
      setCheckVisibility(this.featuredRow, true);
    }
  }
}
