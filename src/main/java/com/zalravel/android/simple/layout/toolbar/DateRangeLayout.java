/*
 * Builds a query-criteria page where the user picks a start and end date, and optionally a
 * contract code, then submits them as request parameters and moves to the result page. The
 * constructor tunes the maximum span (maxDays) and whether the two dates move together
 * (linkedDates) by AppConfig.config.brokerId. onInit (run from createReq) rebuilds the views and
 * seeds default dates. The four listener classes share this page's date fields: the click
 * listeners open a DatePickerDialog, and the set listeners write the chosen date back and refresh
 * the text views. query() checks the range before committing the parameters through record and
 * AppUtil.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Each date is held three ways: year, a zero-based month as Calendar returns it, and day; a
 * yyyyMMdd number (startDate/endDate) built from them; and the text shown in
 * startDateView/endDateView.
 */
@SuppressLint("SimpleDateFormat")
public class DateRangeLayout extends PageLayout {

	private EditText contractEdit;
	private TextView contractLabel;
	private TextView topTextView;
	private TextView startLabel;
	TextView startDateView;
	TextView endDateView;
	private TextView endLabel;

	private TextView noteLabel;

	private TextView noteText;
	private LinearLayout startRow;
	private LinearLayout endRow;

	private LinearLayout contractRow;

	public DateRangeLayout(Activity c, View view, int errorOrZero,
			Rect2 r2) {
		// The constructor stores the error code on pageInfo as well as passing it to the base
		// class.
		super(c, view, r2, errorOrZero, false);
		pageInfo.errorNo = errorOrZero;
		// Per-broker limits: 2101/2100 use 60 days, 3500 uses 0xFFFF and 1900 uses 90; all of
		// these, and 1600/1602, turn off linked dates, so the two pickers move independently; any
		// other broker keeps the field defaults (30 days, linked).
		if (AppConfig.config.brokerId == 2101 || AppConfig.config.brokerId == 2100) {

			maxDays = 60;
			linkedDates = false;
		} else if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
			linkedDates = false;
		} else if (AppConfig.config.brokerId == 3500) {
			maxDays = 0xFFFF;
			linkedDates = false;
		}
		else if (AppConfig.config.brokerId == 1900) {
			maxDays = 90;
			linkedDates = false;
		}
		// Broker 1602 alone also recomputes the body rectangle without the toolbar area.
		if (AppConfig.config.brokerId == 1602) {
			m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
		}
		setTitle();
	}

	/**
	 * Pads single digits to two characters, so 5 gives "05" and 12 stays "12"; used so the shown
	 * text reads as yyyy-MM-dd.
	 */
	private String padZero(int x) {

		return x < 10 ? "0" + String.valueOf(x) : String.valueOf(x);
	}

	/**
	 * Largest allowed gap in days between start and end; the linked pickers shift the other date
	 * by exactly this many days, and query() enforces it with one day of slack.
	 */
	int maxDays = 30;
	int startYear;
	int startMonth;
	int startDay;
	int endYear;
	int endMonth;
	int endDay;
	/**
	 * yyyyMMdd encoded as year*10000 + (month+1)*100 + day, so plain numeric comparison follows
	 * calendar order; for example month index 2, day 7 adds 307 to year*10000.
	 */
	long startDate = 0;
	long endDate = 0;
	/**
	 * Written in onInit with the end date and then overwritten with the start date, so after
	 * onInit they hold the start date.
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;

	/**
	 * When true, choosing either date moves the other one maxDays away in the matching direction.
	 */
	boolean linkedDates = true;
	private int textColor = 0xFF000000;

	void updateStartDateText(TextView textView) {
		// Month is stored zero-based, so it is shifted by one for display; month index 0 shows as
		// "01".
		textView.setText(new StringBuilder().append(startYear).append("-")
				.append(padZero(startMonth + 1)).append("-")
				.append(padZero(startDay)));
	}

	final void updateEndDateText(TextView textView) {
		textView.setText(new StringBuilder().append(endYear).append("-")
				.append(padZero(endMonth + 1)).append("-")
				.append(padZero(endDay)));
	}

	/**
	 * Both click listeners and both date-set listeners keep a reference to this page and read and
	 * write its package-private date fields directly.
	 */
	View.OnClickListener startClickListener = new StartDateClickListener(this);

	View.OnClickListener endClickListener = new EndDateClickListener(this);

	DatePickerDialog.OnDateSetListener startDateSetListener = new StartDateSetListener(
			this);

	DatePickerDialog.OnDateSetListener endDateSetListener = new EndDateSetListener(
			this);

	@Override
	public void BackPage() {

		// Notifies AppConfig of the page change before the base class performs the navigation.
		AppConfig.onPageBack();
		super.BackPage();
	}

	public void query() {
		// The yyyyMMdd encoding lets a single numeric comparison reject a start that falls after
		// the end.
		if (startDate > endDate) {
			
			startDialog(941, "", "开始日期不能大于结束日期!", 2);
			return;
		}
			try {
				// Brokers 1600 and 1602 skip the span check entirely; any exception while parsing
				// also skips it, and the query still proceeds.
				if (AppConfig.config.brokerId != 1600
						&& AppConfig.config.brokerId != 1602) {
					// 判断合法性
					DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					java.util.Date d = format.parse((endYear) + "-" + (endMonth + 1) + "-"
							+ (endDay));

					java.util.Date d1 = format.parse((startYear) + "-" + (startMonth + 1) + "-"
							+ (startDay));
					// Whole days between the two midnights; with maxDays 30 a gap of 31 passes and
					// 32 is rejected, so a linked range (exactly maxDays apart) always passes.
					long i = (d.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);
					if (i > maxDays + 1) {
						
						startDialog(941, "", "查询时间跨度不大于" + maxDays + "天!",
								2);
						return;
					}
				}
			} catch (Exception e) {
			}

			// Parameters are cleared, set and then committed as one batch before ChangePage moves
			// to the page identified by the current error-or-zero code.
			record.clearParams();
			AppUtil.setParam("PARAM_DATE_BEGIN", ""
					+ startDate);
			AppUtil.setParam("PARAM_DATE_END", ""
					+ endDate);
			// contractEdit is created in every onInit, so after onInit the code is always sent,
			// even when the contract row is not shown; before onInit it is skipped.
			if (contractEdit != null) {
				AppUtil.setParam(
						"PARAM_QH_FUTURESCODE",
						contractEdit.getText().toString());
			}
			record.commitParams();
			ChangePage(AppConfig
					.getErrorOrZero(), false);
	}

	public void applyTitle() {

		setTitle(pageInfo.title, "", "");
	}

	@Override
	public void createReq(boolean bLink) {
		// The views are always rebuilt before the request, whatever bLink is.
		onInit();
		createReqWithoutLink();
	}

	@Override
	public void onInit() {
		this.removeAllViews();
			// A host view that is already a MyScrollView means the rows go straight into this
			// layout; otherwise a private ScrollView sized to the body height wraps them.
			if (!(m_pView instanceof MyScrollView)) {
				bHaveScoll = false;
				mScrollView = new ScrollView(getContext());
				mScrollView.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, GetBodyHeight()));
				mScrollLayout = new LinearLayout(getContext());
				mScrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				mScrollLayout.setOrientation(LinearLayout.VERTICAL);
				mScrollView.addView(mScrollLayout);
			}

			else {
				mScrollView = null;
				mScrollLayout = null;
				bHaveScoll = true;
			}
		// Only standalone builds mention maxDays; non-standalone and broker 2103 replace the
		// prompt, and in standalone builds other than 2103 the prompt is never added below.
		String para = "请设置查询的时间区间(最大支持" + maxDays + "天)";
			if (!AppConfig.config.standalone) {
				para = "请设置查询的时间";
			} else if (AppConfig.config.brokerId == 2103) {
				para = "设置查询日期";
			}

			topTextView = newTopTextView(para);
			topTextView.setTextColor(AppUtil.titleTextColor);

			if (!AppConfig.config.standalone) {
				PopTitleSplitLayout = newPopTitleSplit();
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1.0f;

			contractRow = newLinearLayout(AppUtil.getResourceId(getContext(),
					"tzt_tablegroupcellheader"), 1);

			contractRow.setOrientation(LinearLayout.HORIZONTAL);
			contractRow.setLayoutParams(params);

			// 合约代码
			contractEdit = newEditText("", record.scaleDp(160),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Limits the contract code to six characters.
			InputFilter[] filters = { new InputFilter.LengthFilter(6) };
			contractEdit.setFilters(filters);

			contractLabel = newTextView("合约代码", -1, record.textSize,
					record.scaleDp(100), 8);
			contractRow.addView(contractLabel);
			contractRow.addView(contractEdit);

			// Code 4699 is also the only case where the contract row is added, so the start row
			// then uses the centre-cell background instead of the header one.
			if (AppConfig.getErrorOrZero() == 4699) {
				startRow = newLinearLayout(AppUtil.getResourceId(getContext(),
						"tzt_tablegroupcellcenter"), 1);
			} else {
				startRow = newLinearLayout(AppUtil.getResourceId(getContext(),
						"tzt_tablegroupcellheader"), LinearLayout.HORIZONTAL);
			}
			if (AppConfig.config.brokerId == 2103) {
				startRow.setOrientation(LinearLayout.HORIZONTAL);
			} else {
				startRow.setOrientation(LinearLayout.VERTICAL);
			}
			startLabel = newLableTextView("开始日期");
			if (AppConfig.config.brokerId == 2103) {
				startLabel.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			startDateView = newLableTextView("开始日期");
			startDateView.setBackgroundColor(0xFF000000);
			startDateView.setOnClickListener(startClickListener);
			startDateView.setGravity(Gravity.CENTER_VERTICAL);
			
			startDateView.setBackgroundDrawable(AppUtil.inputBackground);
			startDateView.setTextColor(AppUtil.normalColor);
			startRow.addView(startLabel);
			startRow.addView(startDateView);

			endRow = newLinearLayout(AppUtil.getResourceId(getContext(),
					"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
			if (AppConfig.config.brokerId == 2103) {
				endRow.setOrientation(LinearLayout.HORIZONTAL);
			} else {
				endRow.setOrientation(LinearLayout.VERTICAL);
			}
			endLabel = newLableTextView("结束日期");
			if (AppConfig.config.brokerId == 2103) {
				endLabel.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			endDateView = newLableTextView("结束日期");
			endDateView.setOnClickListener(endClickListener);
			endDateView.setGravity(Gravity.CENTER_VERTICAL);
			
			endDateView.setBackgroundDrawable(AppUtil.inputBackground);
			endDateView.setTextColor(textColor);
			endRow.addView(endLabel);
			endRow.addView(endDateView);

			// 备注栏目
			noteLabel = newLableTextView(record.dialogTitle);

			noteLabel.setPadding(m_nBorderPadding * 3, 0, m_nBorderPadding, 0);

			noteText = newDetailTextView("1.开市时间,查询间隔不能大于30天\r\n2.闭市时间,查询间隔不能大于360天。");
			noteText.setPadding(m_nBorderPadding * 3, 0, m_nBorderPadding, 0);

			// Both branches add the same rows in the same order, but the notes appear for brokers
			// 1602 and 2103 inside the scroll view and only for 1602 when added directly.
			if (mScrollView != null && !bHaveScoll) {
					if (!AppConfig.config.standalone || AppConfig.config.brokerId == 2103) {
						mScrollLayout.addView(topTextView);
					}
					if (PopTitleSplitLayout != null) {
						mScrollLayout.addView(PopTitleSplitLayout);
					}
					if (AppConfig.getErrorOrZero() == 4699
							&& contractRow != null)
						mScrollLayout.addView(contractRow);
					mScrollLayout.addView(startRow);
					mScrollLayout.addView(endRow);
					setToolBar();
					if (AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 2103) {
						mScrollLayout.addView(noteLabel);
						mScrollLayout.addView(noteText);
					}
					addView(mScrollView);
			} else {
				if (!AppConfig.config.standalone || AppConfig.config.brokerId == 2103) {
					addView(topTextView);
				}
				if (PopTitleSplitLayout != null) {
					addView(PopTitleSplitLayout);
				}
				if (AppConfig.getErrorOrZero() == 4699 && contractRow != null)
					addView(contractRow);
				addView(startRow);
				addView(endRow);
				setToolBar();
				if (AppConfig.config.brokerId == 1602) {
					addView(noteLabel);
					addView(noteText);
				}
			}
			// calendar seeds the end date and calendar1 the start. For code 2154 the range is
			// today to today+30; otherwise it ends yesterday and starts 7 days back (brokers 1600,
			// 1602, 3800) or 31 days back, giving a gap of 6 or 30 days.
			Calendar calendar = Calendar.getInstance();
			Calendar calendar1 = Calendar.getInstance();
			switch (AppConfig.getErrorOrZero()) {
			case 2154:
				calendar.add(Calendar.DATE, 30);
				break;
			default:
				calendar.add(Calendar.DATE, -1);
				if (AppConfig.config.brokerId == 1600
						|| AppConfig.config.brokerId == 1602
						|| AppConfig.config.brokerId == 3800) {
					calendar1.add(Calendar.DATE, -7);
				} else {
					calendar1.add(Calendar.DATE, -31);
				}
				break;
			}
			endYear = calendar.get(Calendar.YEAR);
			endMonth = calendar.get(Calendar.MONTH);
			endDay = calendar.get(Calendar.DAY_OF_MONTH);
			endDate = endYear * 10000 + (endMonth + 1) * 100 + endDay;
			selectedYear = endYear;
			selectedMonth = endMonth;
			selectedDay = endDay;
			updateEndDateText(endDateView);

			startYear = calendar1.get(Calendar.YEAR);
			startMonth = calendar1.get(Calendar.MONTH);
			startDay = calendar1.get(Calendar.DAY_OF_MONTH);
			startDate = startYear * 10000 + (startMonth + 1) * 100 + startDay;
			selectedYear = startYear;
			selectedMonth = startMonth;
			selectedDay = startDay;
			updateStartDateText(startDateView);

			// Brokers 1600 and 1602 get full-width, fixed-height date fields with a larger left
			// inset; the end field copies its remaining padding from the start field.
			if (AppConfig.config.brokerId == 1600
					|| AppConfig.config.brokerId == 1602) {
				startDateView.setLayoutParams(new LinearLayout.LayoutParams(
						this.GetBodyWidth() - startDateView.getPaddingLeft(),
						record.scaleDp(45)));
				endDateView.setLayoutParams(new LinearLayout.LayoutParams(
						this.GetBodyWidth() - endDateView.getPaddingLeft(),
						record.scaleDp(45)));

				startDateView.setPadding(record.scaleDp(20),
						startDateView.getPaddingTop(),
						startDateView.getPaddingRight(),
						startDateView.getPaddingBottom());
				endDateView.setPadding(record.scaleDp(20),
						startDateView.getPaddingTop(),
						startDateView.getPaddingRight(),
						startDateView.getPaddingBottom());
			}
	}

	@Override
	public void onbtnClicked(ButtonEvent buttonEvent) {
		switch (buttonEvent.buttonId) {
		// Button 1105 leaves the page in standalone builds and only clears pending parameters
		// otherwise; 1104 runs the checked query.
		case 1105:
			if (AppConfig.config.standalone) {
				BackPage();
			} else {
				record.clearParams();
			}
			break;
		case 1104:

			query();
			break;
		default:
			super.onbtnClicked(buttonEvent);
			break;
		}
	}

	@Override
	public void setTitle() {
		// Only standalone builds set and show a title; otherwise the title is left untouched.
		if (AppConfig.config.standalone) {
			pageInfo.title = "时间设置";
			applyTitle();
		}
	}

}
