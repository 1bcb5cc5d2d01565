/*
 * Builds a vertical panel with an optional tab row above a date row holding a begin field, a ↔
 * label, an end field and a confirm button. The constructor chooses the tab setup, the default
 * span and the maximum span, and then buildLayout creates the views and sets the range to end
 * today. The begin and end click listeners and date-set listeners read and write this class's
 * package-visible fields directly. confirmQuery validates the chosen range before storing it as
 * parameters and passing it to the callback. Tab taps slide an arrow image under the tab row and
 * reset the range.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public class DateRangeLayout2 extends LinearLayout
{
	/**
	 * Receives the confirmed range and shows error dialogs; the date click listeners also ask it
	 * whether a tap is a fast double click.
	 */
	TableButtonPage callback;
	/**
	 * Only its width is read, to size the tabs, date fields and confirm button.
	 */
	com.zalravel.android.simple.base.Rect2 host;
	/**
	 * 控件
	 */

	LinearLayout tabContainer;
	/**
	 * Holds one TextView per tab; selectTab walks its children and matches each one by view id,
	 * which buildTabs sets to the tab index.
	 */
	LinearLayout tabRow;

	TextView beginDateView;
	TextView endDateView;

	private int confirmTextColor;
	private int dateTextColor;
	protected int selectedBackgroundColor;
	protected int tabBackgroundColor;
	protected int selectedTextColor;
	protected int tabTextColor;

	/**
	 * The last slide that selectTab built; it is kept so animateArrow can replay it.
	 */
	Animation slideAnimation = null;

	ImageView arrowImage;

	LinkedList<View> viewList = null;

	/**
	 * Left margin of the arrow image, which puts it under the middle of tab 0.
	 */
	private int arrowX;
	/**
	 * Half of one tab's width; see computeTabLayout.
	 */
	private int tabUnit;

	private int tabPadding = 0;

	/**
	 * Absolute x of the middles of tabs 1 to 4; selectTab handles only targets 0 to 4.
	 */
	private int tabCenter1;
	private int tabCenter2;
	private int tabCenter3;
	private int tabCenter4;
	/**
	 * Cleared when the arrow drawable is wider than 20 scaled dp. selectTab then stops subtracting
	 * tabUnit from arrow targets, and the arrow's width is capped at one tab.
	 */
	boolean arrowFits;
	int selectedTab;
	/**
	 * True only when the arrow drawable resource exists; it is checked before each slide is
	 * started.
	 */
	boolean hasArrow;
	/**
	 * Tab rows parsed from the constructor's definition; column 0 of each row is the label. When
	 * it is null, no tab row is built.
	 */
	String[][] tabItems;

	// 暂时不用
	int pickedYear;
	int pickedMonth;
	int pickedDay;

	/**
	 * Months are kept 0-based, the same as Calendar and DatePicker use them.
	 */
	int beginYear;
	int beginMonth;
	int beginDay;
	int endYear;
	int endMonth;
	int endDay;

	// today's date
	int todayYear;
	int todayMonth;
	int todayDay;

	/**
	 * Packed yyyymmdd forms of begin and end; both stay 0 until setDateRange runs.
	 */
	long beginDate = 0;
	long endDate = 0;
	long lastEndDate;

	// 开始日期与结束日期联动,暂时不用
	boolean linkedDates = false;

	/**
	 * Span in days for the first setDateRange call, made from buildDateRow.
	 */
	int defaultDays = 7;

	// 各tab联动时开始与结束日期的间隔天数
	int rangeOptions[] = { 6, 30, -1 };
	/**
	 * Cleared when no tab definition is given; buildDateRow uses it only to choose the date row's
	 * background colour.
	 */
	boolean hasTabs = true;

	// 最大查询间隔时间
	int maxSpanDays = 365;
	{
		// This instance initializer runs after super(context) and before the constructor body, so
		// getContext() is already valid for the colour lookups.
		this.selectedTab = 0;
		this.viewList = null;
		this.tabPadding = 0;

		this.arrowFits = true;

		this.hasArrow = true;

		this.tabTextColor = AppUtil.getColor(getContext(), "tzt_gjstylehq_toptab_color");
		this.selectedTextColor = AppUtil.getColor(getContext(), "tzt_gjstylehq_toptab_selcolor");
		this.tabBackgroundColor = AppUtil.getColor(getContext(), "tzt_gjstylehq_toptab_bgcolor");
		this.selectedBackgroundColor = AppUtil.getColor(getContext(), "tzt_gjstylehq_toptab_selbgcolor");

		this.dateTextColor = AppUtil.getColor(getContext(), "tzt_SearchSelDate_edittext_color");
		this.confirmTextColor = AppUtil.getColor(getContext(), "tzt_SearchSelDate_confirm_color");
	}

	/**
	 * Leaves host and callback null and builds no views; the four-argument constructor chains here
	 * and then builds the layout.
	 */
	public DateRangeLayout2(Context context)
	{
		super(context);
	}

	public DateRangeLayout2(Context context, com.zalravel.android.simple.base.Rect2 host, TableButtonPage callback, String tabDefinition)
	{
		this(context);
		this.callback = callback;
		this.host = host;

		// A non-empty definition is split into tab rows. Otherwise no tabs are shown and the
		// default span becomes rangeOptions[1], which is 30 days.
		if (!AppUtil.isEmpty(tabDefinition))
		{
			this.tabItems = AppUtil.splitTable(tabDefinition);
		}
		else
		{
			// Without tabs, selectedTab only picks the rangeOptions entry that linked updates use:
			// 2 maps to -1, which skips linking, and 1 maps to 30.
			if (AppConfig.config.session.isActive() || AppConfig.config.brokerId == 3600)
			{
				this.selectedTab = 2;
				this.defaultDays = rangeOptions[1];
				this.hasTabs = false;
			}
			else
			{
				this.selectedTab = 1;
				this.defaultDays = rangeOptions[1];
				this.hasTabs = false;
			}
		}

		// The broker id narrows the maximum query span from the default 365 days to 90 or 60.
		switch (AppConfig.config.brokerId)
		{
		case 2700:
		case 4000:
			maxSpanDays = 90;
			break;
		case 4400:
			maxSpanDays = 60;
			break;
		default:
			break;
		}

		// onInit is an empty hook that subclasses can override to adjust fields before buildLayout
		// reads them.
		this.onInit();

		this.buildLayout();
	}

	public void onInit()
	{
	}

	/**
	 * Sets the end date to today and the begin date to days before today, e.g. days 7 covers eight
	 * calendar days counting both ends. It then redraws both views and stores both packed dates as
	 * parameters. The date views must already exist, as they do when buildDateRow calls this.
	 */
	public void setDateRange(int days)
	{
		Calendar now = Calendar.getInstance();
		Calendar past = Calendar.getInstance();
		now.add(Calendar.DAY_OF_MONTH, 0);
		past.add(Calendar.DAY_OF_MONTH, -days);

		// 结束日期为今天
		this.endYear = now.get(Calendar.YEAR);
		this.endMonth = now.get(Calendar.MONTH); // 0-11 (0 = January)
		this.endDay = now.get(Calendar.DAY_OF_MONTH);
		this.endDate = (long) (this.endYear * 10000 + (this.endMonth + 1) * 100 + this.endDay);
		this.lastEndDate = endDate;
		this.pickedYear = this.endYear;
		this.pickedMonth = this.endMonth;
		this.pickedDay = this.endDay;

		showEndDate(endDateView);
		// 开始日期
		this.beginYear = past.get(Calendar.YEAR);
		this.beginMonth = past.get(Calendar.MONTH); // 0-11 (0 = January)
		this.beginDay = past.get(Calendar.DAY_OF_MONTH);
		this.beginDate = (long) (this.beginYear * 10000 + (this.beginMonth + 1) * 100 + this.beginDay);

		this.pickedYear = this.beginYear;
		this.pickedMonth = this.beginMonth;
		this.pickedDay = this.beginDay;

		showBeginDate(beginDateView);

		// The parameters hold the packed values as decimal strings, in the same form that
		// confirmQuery writes.
		AppUtil.setParam("PARAM_DATE_BEGIN", "" + this.beginDate);
		AppUtil.setParam("PARAM_DATE_END", "" + this.endDate);

	}

	protected void showBeginDate(TextView dateView)
	{
		dateView.setText(new StringBuilder().append(// Month is 0 based so add 1
				this.beginYear).append("-").append(padTwoDigits(this.beginMonth + 1)).append("-").append(padTwoDigits(this.beginDay)));
	}

	protected void showEndDate(TextView dateView)
	{
		dateView.setText(new StringBuilder().append(// Month is 0 based so add 1
				this.endYear).append("-").append(padTwoDigits(this.endMonth + 1)).append("-").append(padTwoDigits(this.endDay)));
	}

	/**
	 * Zero-pads one-digit values only, so 7 becomes 07 and 12 stays 12, giving the shown
	 * yyyy-MM-dd form.
	 */
	private String padTwoDigits(int number)
	{
		return number < 10 ? "0" + number : String.valueOf(number);
	}

	/**
	 * Rebuilds every child: tabs first when tabItems is set, then the date row, whose setDateRange
	 * call sets the end fields to today. The today fields are copied after that, and they fix the
	 * upper limit for both date pickers.
	 */
	public void buildLayout()
	{
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);

		if (this.tabItems != null)
		{
			computeTabLayout();
			buildTabs();
		}

		// 选择开始日期和结束日期
		buildDateRow();

		this.todayYear = this.endYear;
		this.todayMonth = this.endMonth;
		this.todayDay = this.endDay;
	}

	/**
	 * Builds the tab container as a row of tab labels with tab 0 drawn selected, plus the arrow
	 * image below it when the drawable exists. The row's height is the container height minus the
	 * arrow's intrinsic height.
	 */
	private void buildTabs()
	{
		this.hasArrow = AppUtil.getResourceId(getContext(), "tzt_hangqingsanjiao") > 0;

		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		int imgHeight = 0;
		if (this.hasArrow)
		{
			imgHeight = getResources().getDrawable(AppUtil.getResourceId(getContext(), "tzt_hangqingsanjiao")).getIntrinsicHeight();
		}
		this.tabContainer = new LinearLayout(getContext());
		LayoutParams lp = new LayoutParams(this.host.getWidth(), AppConfig.getHeight());
		this.tabContainer.setLayoutParams(lp);
		this.tabContainer.setOrientation(LinearLayout.VERTICAL);
		this.tabContainer.setBackgroundColor(tabBackgroundColor);
		this.tabRow = new LinearLayout(getContext());
		this.tabRow.setGravity(Gravity.CENTER);
		this.tabRow.setPadding(this.tabPadding, 0, this.tabPadding, 0);
		LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppConfig.getHeight() - imgHeight);
		subLp.gravity = Gravity.CENTER;
		subLp.setMargins(0, 0, 0, 0);
		this.tabRow.setLayoutParams(subLp);
		this.tabRow.setBackgroundColor(tabBackgroundColor);
		if ((this.tabItems != null) && (this.tabItems.length > 0))
		{
			// 宽
			LinearLayout.LayoutParams tabLp = new LinearLayout.LayoutParams(this.tabItems.length, LinearLayout.LayoutParams.MATCH_PARENT);
			tabLp.gravity = Gravity.CENTER;
			TextView tabText1 = new TextView(getContext());
			styleTab(tabText1, this.tabItems[0][0], AppConfig.getInstance().textSize, tabLp);
			// Each tab's view id equals its index; TabClickListener and selectTab depend on that
			// id.
			tabText1.setOnClickListener(new TabClickListener(0));
			tabText1.setId(0);
			tabText1.setTextColor(this.selectedTextColor);
			tabText1.setBackgroundColor(selectedBackgroundColor);

			this.tabRow.addView(tabText1);

			for (int i = 1; i < this.tabItems.length; i++)
			{
				final TextView tabText = new TextView(getContext());
				styleTab(tabText, this.tabItems[i][0], AppConfig.getInstance().textSize, tabLp);
				tabText.setOnClickListener(new TabClickListener(i));
				tabText.setId(i);

				if (i == 0)
				{
					tabText.setTextColor(selectedTextColor);
					tabText.setBackgroundColor(selectedBackgroundColor);
				}
				else
				{
					tabText.setTextColor(tabTextColor);
					tabText.setBackgroundColor(tabBackgroundColor);
				}
				this.tabRow.addView(tabText);
			}
			this.tabContainer.addView(tabRow);
			if (this.hasArrow)
			{
				this.arrowImage = new ImageView(getContext());
				LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Starts under the middle of tab 0; selectTab's TranslateAnimation offsets are
				// measured from this position.
				imgLp.setMargins(this.arrowX, 0, 0, 0);
				this.arrowImage.setLayoutParams(imgLp);
				this.arrowImage.setImageResource(AppUtil.getResourceId(getContext(), "tzt_hangqingsanjiao"));
				// A drawable wider than 20 scaled dp clears arrowFits, and the arrow's width is
				// then capped at the callback's body width divided by the tab count.
				if (getResources().getDrawable(AppUtil.getResourceId(getContext(), "tzt_hangqingsanjiao")).getIntrinsicWidth() > this.callback.record.scaleDp(20))
				{
					this.arrowFits = false;
				}
				if (!this.arrowFits)
				{
					this.arrowImage.setMaxWidth(this.callback.GetBodyWidth() / this.tabItems.length);
				}
				this.tabContainer.addView(this.arrowImage);
			}
			this.addView(tabContainer);
		}
	}

	/**
	 * Sets the label, centering and size. The white colour is replaced by the caller right after
	 * this call.
	 */
	private void styleTab(TextView textView, String spec, int textSize, LinearLayout.LayoutParams lp)
	{
		textView.setText(spec);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(textSize);
		lp.weight = 1;
		textView.setTextColor(Color.WHITE);
		textView.setLayoutParams(lp);
	}

	/**
	 * Example: a host width of 600, padding 0 and 3 tabs give tabUnit 600/3/2 = 100 and arrowX
	 * 100, which is the middle of tab 0. The tab centres are then 300, 500, 700 and 900, the
	 * middles of tabs 1 to 4. Integer division truncates at each step.
	 */
	private void computeTabLayout()
	{
		if (this.tabItems != null)
		{
			this.tabUnit = (this.host.getWidth() - this.tabPadding * 2) / this.tabItems.length / 2;
			this.arrowX = this.tabPadding + this.tabUnit;
			this.tabCenter1 = this.tabPadding + this.tabUnit * 3;
			this.tabCenter2 = this.tabPadding + this.tabUnit * 5;
			this.tabCenter3 = this.tabPadding + this.tabUnit * 7;
			this.tabCenter4 = this.tabPadding + this.tabUnit * 9;
		}
	}

	/**
	 * Builds a slide from the arrow's current tab to targetTab, records targetTab as selected,
	 * plays the slide if there is an arrow, and recolours the tabs by id. The offsets are relative
	 * to arrowX, and itemWidth is tabUnit when arrowFits is set, otherwise 0. Example: with
	 * tabUnit 100, moving from tab 0 to tab 2 animates from 0 to 500 - 100 = 400, so the arrow
	 * ends at 100 + 400 = 500, the middle of tab 2.
	 */
	public void selectTab(final int targetTab)
	{
		int itemWidth = 0;
		if (this.arrowFits)
		{
			itemWidth = this.tabUnit;
		}

		// When no branch matches, for example when the current tab is tapped again, slideAnimation
		// keeps its previous value and that slide runs again.
		switch (targetTab)
		{
		case 0:
			if (this.selectedTab == 1)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter1, 0, 0, 0);
			}
			else if (this.selectedTab == 2)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter2 - itemWidth, 0, 0, 0);
			}
			else if (this.selectedTab == 3)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter3 - itemWidth, 0, 0, 0);
			}
			else if (this.selectedTab == 4)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter4 - itemWidth, 0, 0, 0);
			}
			break;
		case 1:
			if (this.selectedTab == 0)
			{
				this.slideAnimation = new TranslateAnimation(this.arrowX, this.tabCenter1 - itemWidth, 0, 0);
			}
			else if (this.selectedTab == 2)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter2, this.tabCenter1 - itemWidth, 0, 0);
			}
			else if (this.selectedTab == 3)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter3 - itemWidth, this.tabCenter1 - itemWidth, 0, 0);
			}
			else if (this.selectedTab == 4)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter4 - itemWidth, this.tabCenter1 - itemWidth, 0, 0);
			}
			break;
		case 2:
			if (this.selectedTab == 0)
			{
				this.slideAnimation = new TranslateAnimation(0, this.tabCenter2 - itemWidth, 0, 0);
			}
			else if (this.selectedTab == 1)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter1, this.tabCenter2 - itemWidth, 0, 0);
			}
			else if (this.selectedTab == 3)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter3, this.tabCenter2 - itemWidth, 0, 0);
			}
			else if (this.selectedTab == 4)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter4, this.tabCenter2 - itemWidth, 0, 0);
			}
			break;
		case 3:
			if (this.selectedTab == 0)
			{
				this.slideAnimation = new TranslateAnimation(0, this.tabCenter3 - itemWidth, 0, 0);
			}
			else if (this.selectedTab == 1)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter1, this.tabCenter3 - itemWidth, 0, 0);
			}
			else if (this.selectedTab == 2)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter2, this.tabCenter3 - itemWidth, 0, 0);
			}
			else if (this.selectedTab == 4)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter4, this.tabCenter3 - itemWidth, 0, 0);
			}
			break;
		case 4:
			if (this.selectedTab == 0)
			{
				this.slideAnimation = new TranslateAnimation(0, this.tabCenter4 - itemWidth, 0, 0);
			}
			else if (this.selectedTab == 1)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter1, this.tabCenter4 - itemWidth, 0, 0);
			}
			else if (this.selectedTab == 2)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter2, this.tabCenter4 - itemWidth, 0, 0);
			}
			else if (this.selectedTab == 3)
			{
				this.slideAnimation = new TranslateAnimation(this.tabCenter3, this.tabCenter4 - itemWidth, 0, 0);
			}
			break;
		default:
			break;
		}

		// 同时切换arrow下标
		this.selectedTab = targetTab;
		if (this.slideAnimation != null)
		{
			// setFillAfter keeps the arrow at its end position after the 300 ms slide.
			this.slideAnimation.setFillAfter(true);
			this.slideAnimation.setDuration(300L);

			if (this.hasArrow)
			{
				this.arrowImage.startAnimation(this.slideAnimation);
			}
		}

		for (int i = 0; i < this.tabRow.getChildCount(); i++)
		{
			final TextView tabText = (TextView) this.tabRow.getChildAt(i);
			if (tabText.getId() == selectedTab)
			{
				tabText.setTextColor(this.selectedTextColor);
				tabText.setBackgroundColor(selectedBackgroundColor);
			}
			else
			{
				tabText.setTextColor(tabTextColor);
				tabText.setBackgroundColor(tabBackgroundColor);
			}
		}

	}

	/**
	 * Replays the last slide and holds its end position. It does nothing until selectTab has built
	 * a slide, or when there is no arrow image.
	 */
	public void animateArrow()
	{
		if ((this.slideAnimation != null) && (this.arrowImage != null))
		{
			this.slideAnimation.setFillAfter(true);
			this.slideAnimation.setDuration(300L);

			if (this.hasArrow)
			{
				this.arrowImage.startAnimation(this.slideAnimation);
			}
		}
	}

	/**
	 * Validates and publishes the range. If begin is after end, an error dialog is shown and the
	 * method stops; a span over the limit shows another dialog. Otherwise both packed dates are
	 * stored as parameters and passed to the callback.
	 */
	public void confirmQuery()
	{

		// Packed yyyymmdd values sort in date order, so comparing the numbers compares the dates.
		if (beginDate > endDate)
		{
			this.callback.startDialog(941, "", "开始日期不能大于结束日期！\r\n请重新选择日期！", 2);
			return;
		}

		try
		{
			// 最大查询区间限制
			DateFormat sdt = new SimpleDateFormat("yyyy-MM-dd");
			Date date2 = sdt.parse(this.endYear + "-" + (this.endMonth + 1) + "-" + this.endDay);
			Date date1 = sdt.parse(this.beginYear + "-" + (this.beginMonth + 1) + "-" + this.beginDay);
			long diff = date2.getTime() - date1.getTime();
			// Counts whole days between the two local midnights, truncated. Example: maxSpanDays
			// 90 allows a difference of up to 91, so the dialog appears only at 92 or more.
			long date = diff / (1000 * 60 * 60 * 24);

			if (date > this.maxSpanDays + 1)
			{
				this.callback.startDialog(941, "", "查询时间跨度不大于" + this.maxSpanDays + "天!", 2);
				return;
			}
		}
		catch (Exception e)
		{

		}

		// If the parse above throws, the span check is skipped and the range is still published
		// here.
		AppUtil.setParam("PARAM_DATE_BEGIN", "" + this.beginDate);
		AppUtil.setParam("PARAM_DATE_END", "" + this.endDate);

		if (this.callback != null)
		{
			this.callback.setDateRange(this.beginDate, this.endDate);
		}

	}

	/**
	 * Builds the horizontal date row, then calls setDateRange with defaultDays to fill the new
	 * views. Each date field is a third of the host width minus two margins, the ↔ label a
	 * twelfth, and the button a quarter minus one margin; e.g. host width 600 with textSz 10 gives
	 * 180, 50 and 140.
	 */
	public void buildDateRow()
	{
		int textSz = AppConfig.getInstance().scaleDp(5);
		LinearLayout dateRow = new LinearLayout(getContext());
		dateRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		dateRow.setOrientation(LinearLayout.HORIZONTAL);

		if (this.hasTabs)
		{
			dateRow.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_SearchSelDate_havetab_bgcolor"));
		}
		else
		{
			dateRow.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_SearchSelDate_notab_bgcolor"));
		}
		dateRow.setGravity(Gravity.CENTER);

		// One params object is shared by both date fields, so they get the same size and margins.
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(this.host.getWidth() / 3 - textSz * 2, LinearLayout.LayoutParams.MATCH_PARENT);
		itemParams.setMargins(textSz, textSz, textSz, textSz);

		this.beginDateView = new TextView(AppConfig.activity);
		this.beginDateView.setLayoutParams(itemParams);
		this.beginDateView.setTextSize(AppConfig.getInstance().textSize);
		this.beginDateView.setHint("开始日期");
		// 加边框
		this.beginDateView.setBackgroundResource(AppUtil.getResourceId(getContext(), "tzt_searchdate_bg"));
		this.beginDateView.setTextColor(this.dateTextColor);
		this.beginDateView.setGravity(Gravity.CENTER);
		// The listener fields are set when the object is constructed, before the constructor body
		// runs, so they already exist here.
		this.beginDateView.setOnClickListener(beginClickListener);

		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(this.host.getWidth() / 12, LinearLayout.LayoutParams.MATCH_PARENT);
		arrowParams.setMargins(0, textSz, 0, textSz);

		TextView arrow = new TextView(AppConfig.activity);
		arrow.setLayoutParams(arrowParams);
		arrow.setTextSize(AppConfig.getInstance().textSize);
		arrow.setText(" ↔ ");
		arrow.setTextColor(AppUtil.arrowColor);
		arrow.setGravity(Gravity.CENTER);

		this.endDateView = new TextView(AppConfig.activity);
		this.endDateView.setLayoutParams(itemParams);
		this.endDateView.setTextSize(AppConfig.getInstance().textSize);
		this.endDateView.setHint("结束日期");
		// 加边框
		this.endDateView.setBackgroundResource(AppUtil.getResourceId(getContext(), "tzt_searchdate_bg"));
		this.endDateView.setTextColor(this.dateTextColor);
		this.endDateView.setGravity(Gravity.CENTER);
		this.endDateView.setOnClickListener(endClickListener);

		Button button = new Button(AppConfig.activity);
		LinearLayout.LayoutParams butParams = new LinearLayout.LayoutParams(this.host.getWidth() / 4 - textSz, LinearLayout.LayoutParams.MATCH_PARENT);
		butParams.setMargins(0, textSz, textSz, textSz);
		button.setLayoutParams(butParams);
		button.setText("确定");
		button.setTextColor(confirmTextColor);
		button.setBackgroundResource(AppUtil.getResourceId(getContext(), "tzt_searchdate_confirm_bg"));
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new ConfirmClickListener(this));

		dateRow.addView(this.beginDateView);
		dateRow.addView(arrow);
		dateRow.addView(this.endDateView);
		dateRow.addView(button);

		this.addView(dateRow);

		setDateRange(this.defaultDays);
	}

	/**
	 * Each listener keeps a reference to this panel and reads and writes its date fields directly.
	 */
	View.OnClickListener beginClickListener = new BeginDateClickListener(this);
	View.OnClickListener endClickListener = new EndDateClickListener2(this);

	DatePickerDialog.OnDateSetListener beginDateSetListener = new BeginDateSetListener(this);

	DatePickerDialog.OnDateSetListener endDateSetListener = new EndDateSetListener2(this);

	/**
	 * Handles a tab tap, using the tapped view's id as the target. Tab 0 then resets the range to
	 * 7 days back and tab 1 to 30, while other tabs keep the current dates.
	 */
	public class TabClickListener implements View.OnClickListener
	{
		private int index = 0;

		public TabClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			int targetTab = v.getId();
			selectTab(targetTab);
			if (selectedTab == 0)
			{
				setDateRange(7);
			}
			else if (selectedTab == 1)
			{
				setDateRange(30);
			}
		}
	}
}
