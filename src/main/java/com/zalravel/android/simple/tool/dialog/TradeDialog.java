/*
 * Builds one of several dialogs for the trading pages, shows it, and passes the user's answer back
 * to the page that opened it. A constructor picks a builder from the dialog type, the button mode
 * and the broker id. Most builders set dialogWidth to four fifths of the screen width and fill
 * shared fields (input box, check boxes, stock name, price and date views) that dealDialogResult
 * reads later. Each listener gets this instance. dealDialogResult runs at most once per instance:
 * it dismisses the dialog, then calls the host method chosen by dialog type and button type.
 */
package com.zalravel.android.simple.tool.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.GjscStyleHq.BuySellTradeView;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscTrendForm;
import com.zalravel.android.simple.layout.detail.ExpressSettingLayout;
import com.zalravel.android.simple.layout.fund.BuySellPage;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.tztButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TradeDialog {
	/**
	 * Shared configuration singleton; textSize and scaleDp from it size every text and fixed-size
	 * view below.
	 */
	AppConfig config = AppConfig.getInstance();
	protected Dialog dialog;
	protected PageView host;
	/**
	 * Selects which buttons buildButtonBar creates and whether buildTitleRow adds a close icon;
	 * the second constructor also uses the value 6 to route to the login dialog.
	 */
	public int buttonMode;
	/**
	 * Guard for dealDialogResult: once true, later calls return at once, so a result is delivered
	 * at most once per instance.
	 */
	protected boolean dismissed;
	int dialogType;
	/**
	 * scale() uses this only when it is zero or more; it starts at -1, so scale returns its dp
	 * argument unchanged unless this is assigned.
	 */
	private int screenDensity = -1;
	/**
	 * Set by each top-level builder before it builds rows or the button bar, because those read it
	 * for their widths; it stays 0 until a builder runs.
	 */
	private int dialogWidth = 0;
	/**
	 * These four values are passed unchanged to setTimeRange for dialog type 931; they start at 0.
	 */
	private int rowIndex = 0;
	private int colIndex = 0;
	private int rowStart = 0;
	private int rowEnd = 0;
	/**
	 * Shared by several layouts: the password box in the login dialog and the remark box in the
	 * share dialog; dealDialogResult reads it for types 942 and 943.
	 */
	EditText inputEdit;
	CheckBox addRemarkCheck;
	CheckBox shareCheck;
	/**
	 * Order text for the share dialogs; parameter values are read from it by key, and type 943
	 * adds a remark to it before sending.
	 */
	String orderInfo;
	/**
	 * Created during field initialisation, before any constructor body runs, and given this
	 * instance.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
	/**
	 * Set by buildStockInputRow when the note has at least four fields; dealDialogResult reads its
	 * tag and text to rebuild the result for type 954.
	 */
	private TextView stockNameView;
	TextView dateView;
	private EditText priceEdit;

	/**
	 * An empty note makes the constructor return at once, leaving dialog and host null. Otherwise
	 * it builds the dialog shell and one content view chosen by broker id and dialog type.
	 */
	public TradeDialog(Context context, PageView pageView, int dialogType, String titles, String note, int buttonMode) {
		dismissed = false;
		// Returning here leaves dialog null, so show() does nothing for this instance.
		if (AppUtil.isEmpty(note))
			return;
		host = pageView;
		this.dialogType = dialogType;
		this.buttonMode = buttonMode;
		// The theme is looked up by resource name. The no-title feature must be requested before
		// setContentView at the end.
		dialog = new Dialog(context, AppUtil.getStyleId(context, "diatztdialogthemelog"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setOnDismissListener(new ResetDismissListener(this));
		// Type 934 cannot be closed by the back key or an outside touch. The builders called below
		// may reset these flags, so the final state depends on the builder chosen.
		if (dialogType == 934) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} else {
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
		}
		View view = null;
		// The broker check comes first. For broker 3600, types 4020, 2050 and 10090 get the
		// seek-bar layout; every other type not matched below gets the plain message dialog with
		// buttons.
		if (AppConfig.config.brokerId == 3600 && (dialogType == 4020 || dialogType == 2050 || dialogType == 10090))
			view = buildConfirmLayout(context, titles, note);
		else if (dialogType == 954)
			view = buildStockDialog(context, titles, note, Boolean.valueOf(false));
		else if (dialogType == 955)
			view = buildStockDialog(context, titles, note, Boolean.valueOf(true));
		else if (dialogType == 956)
			view = buildStockInfoDialog(context, titles, note, Boolean.valueOf(true));
		else if (dialogType == 957)
			view = buildPushDialog(context, titles, note, Boolean.valueOf(true));
		else
			view = buildDialogWithButtons(context, dialogType, titles, note);
		// Set only after the builder returns, because builders also change the cancel flags and
		// shared fields while building.
		dialog.setContentView(view);
	}

	/**
	 * The extra label goes to whichever dialog is chosen: it becomes the login request's order
	 * text, the trade share's points argument or the share dialog's last argument. Empty note
	 * returns early as in the other constructor.
	 */
	public TradeDialog(Context context, PageView pageView, int dialogType, String titles, String note, int buttonMode, String label) {
		dismissed = false;
		if (AppUtil.isEmpty(note))
			return;
		// Button mode 6 is checked before the broker switch, so the login dialog appears for every
		// broker.
		if (buttonMode == 6) {
			showRzrqLogin(context, pageView, dialogType, titles, note, buttonMode, label);
			return;
		}
		// Broker 2303 gets the share dialog built from an inflated layout; every other broker gets
		// the share dialog built in code.
		switch (AppConfig.config.brokerId) {
		case 2303:
			showTradeShareDialog(context, pageView, dialogType, titles, note, buttonMode, label);
			break;
		default:
			showShareDialog(context, pageView, dialogType, titles, note, buttonMode, label);
			break;
		}
	}

	/**
	 * Converts density-independent units to pixels: with density 320, scale(34) is 320*34/160 =
	 * 68; while the density is negative, scale(34) returns 34.
	 */
	private int scale(int dp) {
		return screenDensity >= 0 ? (screenDensity * dp) / 160 : dp;
	}

	/**
	 * Returns a horizontal row holding up to two buttons, or null when buttonMode has no defined
	 * labels; callers use null to mean "no button bar" and choose cancel flags accordingly.
	 */
	private View buildButtonBar(Context context) {
		View view = null;
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(0, 0, 0, scale(34));
		String btnText1 = "";
		String btnText2 = "";
		// Labels may come from a configured parameter: key "1" gives the first button and key "0"
		// the second. The defaults below fill in only labels still empty after this.
		String newBtn = AppUtil.getParam("PARAM_DialogBUTTONS", true);
		if (!AppUtil.isEmpty(newBtn)) {
			btnText1 = AppConfig.getInstance().getParamValue(newBtn, "1");
			btnText2 = AppConfig.getInstance().getParamValue(newBtn, "0");
		}
		// Modes 0, 4 and 5 default both labels; mode 1 defaults only the first; modes 2 and 3
		// default only the second. Any other mode returns null before any button is created.
		switch (buttonMode) {
		case 0:
			if (AppUtil.isEmpty(btnText1))
				btnText1 = "确定";
			if (AppUtil.isEmpty(btnText2))
				btnText2 = "取消";
			break;
		case 1:
			if (AppUtil.isEmpty(btnText1))
				btnText1 = "确定";
			break;
		// For modes 2 and 3 the first label is left as the parameter gave it, so a first button
		// can still appear if the parameter supplies one.
		case 2:
		case 3:
			if (AppUtil.isEmpty(btnText2))
				btnText2 = "确定";
			break;
		case 4:
			if (AppUtil.isEmpty(btnText1))
				btnText1 = "同意";
			if (AppUtil.isEmpty(btnText2))
				btnText2 = "不同意";
			break;
		case 5:
			if (AppUtil.isEmpty(btnText1))
				btnText1 = "退出帐号";
			if (AppUtil.isEmpty(btnText2))
				btnText2 = "切换帐号";
			break;
		default:
			return view;
		}
		boolean isNarrow = false;
		int pad = scale(10);
		// Each button is half the dialog width, minus half of 56dp, minus the margin. For example,
		// with dialogWidth 864, scaleDp(56) 112 and pad 10, the width is 432 - 56 - 10 = 366.
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
			(dialogWidth / 2 - config.scaleDp(56) / 2) - pad, config.scaleDp(40));
		lp.bottomMargin = pad;
		lp.topMargin = pad;
		lp.leftMargin = pad;
		lp.rightMargin = pad;
		tztButton primaryBtn = null;
		tztButton cancelBtn;
		// A button is created only for a non-empty label; when a label is empty its variable stays
		// null and nothing is added.
		if (btnText1 != null && btnText1.length() > 0) {
			primaryBtn = createButton(context, lp, AppUtil.getDrawableId(context, "tzt_customdialog_confirm_btnbg"), null, null, btnText1);
			primaryBtn.setTextColor(AppUtil.getColor(context, "tzt_buttonbar_dialog_confirm_color"));
			primaryBtn.setOnClickListener(new Action0NullCheckListener(this));
		}
		if (btnText2 != null && btnText2.length() > 0) {
			// a lone second button takes the confirm look
			isNarrow = btnText1 == null || btnText1.length() <= 0;
			cancelBtn = createButton(context, lp, AppUtil.getDrawableId(context, isNarrow ? "tzt_customdialog_confirm_btnbg"
				: "tzt_customdialog_cancel_btnbg"), null, null, btnText2);
			// view holds the second button here and is replaced by the whole row before returning.
			view = cancelBtn;
			cancelBtn.setTextColor(AppUtil.getColor(context, isNarrow ? "tzt_buttonbar_dialog_confirm_color"
				: "tzt_buttonbar_dialog_normal_color"));
			cancelBtn.setOnClickListener(new Action2NullCheckListener(this));
		}
		// The configuration decides whether the second button sits left of the first; when a
		// button is null it is skipped.
		if (AppConfig.config.isCancelFirst()) {
			if (view != null)
				layout.addView(view);
			if (primaryBtn != null)
				layout.addView(primaryBtn);
		} else {
			if (primaryBtn != null)
				layout.addView(primaryBtn);
			if (view != null)
				layout.addView(view);
		}
		view = layout;
		return view;
	}

	private View buildDialogWithButtons(Context context, int dialogType, String titles, String note) {
		// Four fifths of the screen width, in integer pixels: a 1080-pixel-wide screen gives 864.
		dialogWidth = (context.getResources().getDisplayMetrics().widthPixels * 4) / 5;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(AppUtil.getDrawableId(context, "wane_shape"));
		// An empty or null title falls back to the configured company name.
		if (titles == null || titles.length() <= 0)
			titles = config.companyName;
		View layoutTop = buildTitleRow(context, titles);
		layout.addView(layoutTop);
		ImageView iv = new ImageView(context);
		// Divider line at nine tenths of the dialog width, 1dp high: 864 gives 777.
		iv.setLayoutParams(new LinearLayout.LayoutParams((dialogWidth * 9) / 10, config.scaleDp(1)));
		iv.setBackgroundColor(AppUtil.getColor(context, "tzt_tztdialog_split_color"));
		layout.addView(iv);
		layout.addView(buildNoticeRow(context, note));
		// The presence of a button bar decides the final cancel flags, overriding what the
		// constructor set.
		View buttonBar = buildButtonBar(context);
		if (buttonBar != null) {
			// With buttons, an outside touch never closes the dialog; the back key also does
			// nothing for type 934.
			if (dialogType == 934) {
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			} else {
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
			}
			layout.addView(buttonBar);
		} else {
			// With no buttons, both the back key and an outside touch close the dialog, since
			// there is no other way out.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
		return layout;
	}

	/**
	 * Title row 60dp high; the title text is 50dp narrower than the dialog, which leaves room for
	 * the close icon added for some modes.
	 */
	private View buildTitleRow(Context context, String titles) {
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LayoutParams(dialogWidth, config.scaleDp(60)));
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		TextView tvTitle = new TextView(context);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
			dialogWidth - config.scaleDp(50), LayoutParams.MATCH_PARENT);
		lp.setMargins(0, config.scaleDp(15), 0, config.scaleDp(15));
		tvTitle.setLayoutParams(lp);
		tvTitle.setText(titles);
		tvTitle.setTextColor(0xff000000);
		tvTitle.setTextSize(config.textSize + 4);
		tvTitle.setSingleLine();
		tvTitle.setGravity(Gravity.CENTER);
		layout.addView(tvTitle);
		// Only modes 4 and 5 get a close icon, right-aligned with a 10dp margin; its listener is
		// given this instance.
		switch (buttonMode) {
		case 4:
		case 5:
			TextView tvClose = new TextView(context);
			LayoutParams lpClose = new LinearLayout.LayoutParams(
				config.scaleDp(40), config.scaleDp(40));
			lpClose.gravity = 21;
			lpClose.rightMargin = config.scaleDp(10);
			tvClose.setBackgroundResource(AppUtil.getDrawableId(context, "tztwidgetdialogclose"));
			tvClose.setGravity(Gravity.CENTER);
			tvClose.setOnClickListener(new DismissClickListener(this));
			layout.addView(tvClose);
			break;
		}
		return layout;
	}

	/**
	 * Builds the auto-login time dialog. The current time value, where the title contains it as
	 * literal text, is coloured, then replaced with "xx" so the seek bar listener can substitute
	 * new values into the template.
	 */
	private View buildConfirmLayout(Context context, String titles, String note) {
		dialogWidth = (context.getResources().getDisplayMetrics().widthPixels * 4) / 5;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(AppUtil.getDrawableId(context, "wane_shape"));
		if (titles == null || titles.length() <= 0)
			titles = config.companyName;
		LinearLayout layoutTop = new LinearLayout(context);
		layoutTop.setLayoutParams(new LayoutParams(dialogWidth, config.scaleDp(60)));
		layoutTop.setGravity(Gravity.CENTER);
		layoutTop.setOrientation(LinearLayout.HORIZONTAL);
		TextView tvTitle = new TextView(context);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
			dialogWidth - config.scaleDp(50), LayoutParams.MATCH_PARENT);
		lp.setMargins(0, config.scaleDp(15), 0, config.scaleDp(15));
		tvTitle.setLayoutParams(lp);
		tvTitle.setText(titles);
		tvTitle.setTextColor(0xff000000);
		tvTitle.setTextSize(config.textSize + 4);
		tvTitle.setSingleLine();
		tvTitle.setGravity(Gravity.CENTER);
		layoutTop.addView(tvTitle);
		layout.addView(layoutTop);
		// Default shown value when the matching configuration flag is off or the configured time
		// is empty.
		String sTime = "30";
		// Type 4020 reads the second auto-login time setting; any other type reaching this builder
		// reads the general one.
		boolean isCheck = dialogType == 4020;
		if (isCheck) {
			if (config.doRzrqAutoLoginTime && !AppUtil.isEmpty(config.autoRzrqLoginTime))
				sTime = config.autoRzrqLoginTime;
		} else if (config.doAutoLoginTime && !AppUtil.isEmpty(config.autoLoginTime))
			sTime = config.autoLoginTime;
		// highlight the time value inside the title
		SpannableString sp = new SpannableString(titles);
		// Only the first occurrence is coloured. With title "log out after 30 min" and sTime "30",
		// the span covers indexes 14 to 16.
		if (titles.indexOf(sTime) >= 0)
			sp.setSpan(new ForegroundColorSpan(AppUtil.highlightColor), titles.indexOf(sTime), titles.indexOf(sTime) + sTime.length(),
				33);
		tvTitle.setText(sp);
		// Every occurrence is replaced in the template, not just the first, so the example title
		// becomes "log out after xx min". The view keeps the coloured original text set just
		// above.
		titles = titles.replace(sTime, "xx");
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new LinearLayout.LayoutParams((dialogWidth * 9) / 10, config.scaleDp(1)));
		iv.setBackgroundColor(AppUtil.getColor(context, "tzt_tztdialog_split_color"));
		layout.addView(iv);
		// The row receives both the title view and the "xx" template, so the seek bar listener can
		// rewrite the title.
		layout.addView(buildSeekBarRow(context, tvTitle, titles, note, sTime));
		View buttonBar = buildButtonBar(context);
		// With a button bar only outside touches are blocked; the back key still closes the
		// dialog, even for type 934.
		if (buttonBar != null) {
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			layout.addView(buttonBar);
		} else {
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
		return layout;
	}

	/**
	 * Builds the message area with a seek bar from an inflated layout. The seek bar starts at the
	 * shown time, and its listener gets the template and the title view.
	 */
	private View buildSeekBarRow(Context context, final TextView timerView, String titles, String note, String sTime) {
		ScrollView scroll = null;
		LinearLayout layout = null;
		TextView tv = null;
		if (note == null || note.length() <= 0)
			note = "";
		layout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = scale(2);
		layout.setLayoutParams(lp);
		layout.setMinimumHeight(config.scaleDp(50));
		layout.setGravity(19);
		// Messages longer than 250 characters go inside a square scroll view, dialogWidth on each
		// side, so a long note cannot push the buttons off screen.
		if (note.length() > 250) {
			scroll = new ScrollView(context);
			scroll.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogWidth));
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout main = (LinearLayout) inflater.inflate(
			AppUtil.getLayoutId(context, "tzt_tradeautologintime_layout"), null);
		LayoutParams lp2 = new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT);
		main.setLayoutParams(lp2);
		tv = (TextView) main.findViewById(AppUtil.getViewId(context, "tzt_tradeautologintime_lable"));
		// The text is centred only when it fits on one line: it must contain no newline after its
		// first character and be no wider than the dialog. Otherwise the other gravity is used.
		int tWidth = Painter.measureTextSize(note, config.textSize);
		if (note.indexOf("\n") > 0 || tWidth > dialogWidth)
			tv.setGravity(51);
		else
			tv.setGravity(Gravity.CENTER);
		tv.setText(note);
		tv.setTextColor(AppUtil.getColor(context, "tzt_tztdialog_color"));
		tv.setTextSize(config.textSize);
		// Horizontal padding is a tenth of the width and vertical a twentieth: 864 gives 86 and 43
		// pixels.
		tv.setPadding(dialogWidth / 10, dialogWidth / 20, dialogWidth / 10, dialogWidth / 20);
		tv.setLineSpacing(config.scaleDp(2), 1.0F);
		SeekBar seekBar1 = (SeekBar) main.findViewById(AppUtil.getViewId(context, "tzt_tradeautologintime_seekbar"));
		// The seek bar position starts at the numeric value of the shown time, so the bar and the
		// highlighted title agree when the dialog opens.
		seekBar1.setProgress(AppUtil.toInt(sTime));
		seekBar1.setOnSeekBarChangeListener(new SeekBarListener(this, titles, timerView));
		if (scroll != null) {
			scroll.addView(main);
			layout.addView(scroll);
		} else
			layout.addView(main);
		return layout;
	}

	/**
	 * Type 954 (isSelect false) builds an editable stock row with a divider and button bar. Type
	 * 955 (true) builds the attention card, which wires its own buttons.
	 */
	private View buildStockDialog(Context context, String titles, String note, Boolean isSelect) {
		dialogWidth = (context.getResources().getDisplayMetrics().widthPixels * 4) / 5;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(AppUtil.getDrawableId(context, "wane_shape"));
		if (titles == null || titles.length() <= 0)
			titles = config.companyName;
		// A 10dp empty strip gives the input variant some top spacing, in place of a title row.
		if (!isSelect) {
			LinearLayout layoutTop = new LinearLayout(context);
			layoutTop.setLayoutParams(new LayoutParams(dialogWidth, config.scaleDp(10)));
			layoutTop.setGravity(Gravity.CENTER);
			layoutTop.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(layoutTop);
		}
		if (isSelect)
			layout.addView(buildAttentionRow(context, titles, note));
		else
			layout.addView(buildStockInputRow(context, titles, note));
		// Only the input variant gets a divider and button bar; the attention variant keeps the
		// cancel flags the constructor set.
		if (!isSelect) {
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new LinearLayout.LayoutParams(
				(dialogWidth * 9) / 10, config.scaleDp(1)));
			iv.setBackgroundColor(-1447447);
			layout.addView(iv);
			View buttonBar = buildButtonBar(context);
			if (buttonBar != null) {
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				layout.addView(buttonBar);
			} else {
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
			}
		}
		return layout;
	}

	/**
	 * Builds the plain message area. Long notes scroll, text is centred only when it fits on one
	 * line, and text inside marker pairs is coloured after the markers are removed.
	 */
	private View buildNoticeRow(Context context, String note) {
		if (note == null || note.length() <= 0)
			note = "";
		LinearLayout layout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = scale(2);
		layout.setLayoutParams(lp);
		layout.setMinimumHeight(config.scaleDp(50));
		layout.setGravity(19);
		ScrollView scroll = null;
		if (note.length() > 250) {
			scroll = new ScrollView(context);
			scroll.setLayoutParams(new LayoutParams(dialogWidth, dialogWidth));
		}
		TextView tv = new TextView(context);
		LayoutParams lp2 = new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT);
		tv.setLayoutParams(lp2);
		int tWidth = Painter.measureTextSize(note, config.textSize);
		if (note.indexOf("\n") > 0 || tWidth > dialogWidth)
			tv.setGravity(51);
		else
			tv.setGravity(Gravity.CENTER);
		// text between "($ ... $)" and "(^ ... ^)" markers is shown in the accent color
		int pos1 = 2 + note.indexOf("\r\n($");
		// The minus two offsets the removal of the two-character opening marker, which sat before
		// the closing marker.
		int pos2 = note.indexOf("$)\r\n") - 2;
		if (pos1 >= 0 && pos2 >= 0)
			note = note.replace("($", "").replace("$)", "");
		// The second pair is searched in the text after the first pair's markers were removed, so
		// its indexes already match the stripped text.
		int index = 2 + note.indexOf("\r\n(^");
		int end = note.indexOf("^)\r\n") - 2;
		if (index >= 0 && end >= 0)
			note = note.replace("(^", "").replace("^)", "");
		// Both spans are applied to the final text, from which all marker characters are removed.
		SpannableString sp = new SpannableString(note);
		if (pos1 >= 0 && pos2 >= 0)
			sp.setSpan(new ForegroundColorSpan(AppUtil.accentColor), pos1, pos2, 33);
		if (index >= 0 && end >= 0)
			sp.setSpan(new ForegroundColorSpan(AppUtil.accentColor), index, end, 33);
		tv.setText(sp);
		tv.setTextColor(AppUtil.getColor(context, "tzt_tztdialog_color"));
		tv.setTextSize(config.textSize);
		tv.setPadding(dialogWidth / 10, dialogWidth / 20, dialogWidth / 10, dialogWidth / 20);
		tv.setLineSpacing(config.scaleDp(2), 1.0F);
		if (scroll != null) {
			scroll.addView(tv);
			layout.addView(scroll);
		} else
			layout.addView(tv);
		return layout;
	}

	/**
	 * Fills the stock editor from a note split on "|". Field 0 is the name tag, 1 the name, 2 the
	 * price tag, 3 the price, and an optional field 4 is a date in yyyyMMdd form. With fewer than
	 * four fields, the inflated layout is added without filling.
	 */
	private View buildStockInputRow(Context context, String titles, String note) {
		if (note == null || note.length() <= 0)
			note = "";
		LinearLayout layout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = scale(2);
		lp.leftMargin = scale(2);
		lp.rightMargin = scale(2);
		layout.setLayoutParams(lp);
		layout.setMinimumHeight(config.scaleDp(50));
		layout.setGravity(19);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout linearlayout1 = (LinearLayout) inflater.inflate(
			AppUtil.getLayoutId(context, "tzt_setstockmood_layout"), null);
		LayoutParams lp2 = new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT);
		linearlayout1.setLayoutParams(lp2);
		// The note is trimmed first, so surrounding whitespace does not enter the first or last
		// field.
		String[] fields = note.trim().split("\\|");
		if (fields != null && fields.length >= 4) {
			stockNameView = (TextView) linearlayout1.findViewById(AppUtil.getViewId(context, "tztstockname"));
			if (stockNameView != null) {
				stockNameView.setText(fields[1]);
				// Tags keep the identifying fields so dealDialogResult can send them back
				// unchanged alongside the possibly edited text.
				stockNameView.setTag(fields[0]);
			}
			priceEdit = (EditText) linearlayout1.findViewById(AppUtil.getViewId(context, "tztstocknewprice"));
			if (priceEdit != null) {
				priceEdit.setText(fields[3]);
				priceEdit.setTag(fields[2]);
			}
			// The calendar starts at the current time and keeps it when field 4 is missing, empty
			// or not parsable, because the parse exception is swallowed.
			Calendar c = Calendar.getInstance();
			if (fields.length >= 5 && !AppUtil.isEmpty(fields[4]))
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
					Date da = df.parse(fields[4]);
					c.setTime(da);
				} catch (Exception exception) {
				}
			// Tapping the date opens a picker listener given this instance and the same calendar.
			dateView = (TextView) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_Date"));
			dateView.setOnClickListener(new DatePickerClickListener(this, c));
			dateView.setBackgroundResource(AppUtil.getDrawableId(context, "tzt_spinnerup_1"));
			long nYear = c.get(Calendar.YEAR);
			// Builds yyyyMMdd as a number: year*10000 + (month index+1)*100 + day. Month index 2
			// and day 5 add 305, so the text ends in 0305 for a four-digit year.
			String sDate = String.valueOf(10000 * nYear + 100 * (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DAY_OF_MONTH));
			dateView.setText(sDate);
		}
		layout.addView(linearlayout1);
		return layout;
	}

	/**
	 * Used for type 956: a plain background container around the share row, with no title row or
	 * button bar.
	 */
	private View buildStockInfoDialog(Context context, String titles, String note, Boolean isSelect) {
		dialogWidth = (context.getResources().getDisplayMetrics().widthPixels * 4) / 5;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(AppUtil.getDrawableId(context, "wane_shape"));
		if (titles == null || titles.length() <= 0)
			titles = config.companyName;
		layout.addView(buildShareRow(context, titles, note));
		return layout;
	}

	/**
	 * Fills the attention card from a note split on "|". Field 3 names the image drawable and
	 * field 2 is the message; with fewer than four fields the layout is added unfilled.
	 */
	private View buildAttentionRow(Context context, String titles, String note) {
		if (note == null || note.length() <= 0)
			note = "";
		LinearLayout layout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = scale(2);
		layout.setLayoutParams(lp);
		layout.setMinimumHeight(config.scaleDp(50));
		layout.setGravity(19);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout linearlayout1 = (LinearLayout) inflater.inflate(
			AppUtil.getLayoutId(context, "tzt_attentionstock_layout"), null);
		LayoutParams lp2 = new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT);
		linearlayout1.setLayoutParams(lp2);
		String[] fields = note.trim().split("\\|");
		if (fields != null && fields.length >= 4) {
			ImageView img = (ImageView) linearlayout1.findViewById(AppUtil.getViewId(context, "tztStockImage"));
			if (img != null)
				img.setBackgroundResource(AppUtil.getDrawableId(context, fields[3]));
			// A message with at least two "\r\n" lines shows line one in the greeting view and
			// line two in the message view. Otherwise the greeting is hidden and the whole message
			// goes to the message view.
			String[] messageLines = fields[2].split("\r\n");
			if (messageLines != null && messageLines.length >= 2) {
				TextView tv1 = (TextView) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_congratulate"));
				if (tv1 != null) {
					tv1.setVisibility(View.VISIBLE);
					tv1.setText(messageLines[0]);
				}
				tv1 = (TextView) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_msg"));
				if (tv1 != null)
					tv1.setText(messageLines[1]);
			} else {
				TextView tv1 = (TextView) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_congratulate"));
				if (tv1 != null)
					tv1.setVisibility(View.GONE);
				tv1 = (TextView) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_msg"));
				if (tv1 != null)
					tv1.setText(fields[2]);
			}
			// Each of the four buttons gets its own listener, each given this instance.
			Button button = (Button) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_rangecount"));
			button.setOnClickListener(new Action3ClickListener(this));
			button = (Button) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_editattentionstock"));
			button.setOnClickListener(new Action5ClickListener(this));
			button = (Button) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_cancelattention"));
			button.setOnClickListener(new Action4ClickListener(this));
			Button closeButton = (Button) linearlayout1.findViewById(AppUtil.getViewId(context, "tztCancelImage"));
			closeButton.setOnClickListener(new Action2ClickListener(this));
		}
		layout.addView(linearlayout1);
		return layout;
	}

	/**
	 * Used for type 957: a background container around the push row, with the title resolved as
	 * elsewhere.
	 */
	private View buildPushDialog(Context context, String titles, String note, Boolean isSelect) {
		dialogWidth = (context.getResources().getDisplayMetrics().widthPixels * 4) / 5;
		LinearLayout linearlayout1 = new LinearLayout(context);
		linearlayout1.setOrientation(LinearLayout.VERTICAL);
		linearlayout1.setLayoutParams(new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT));
		linearlayout1.setGravity(Gravity.CENTER);
		linearlayout1.setBackgroundResource(AppUtil.getDrawableId(context, "wane_shape"));
		if (titles == null || titles.length() <= 0)
			titles = config.companyName;
		linearlayout1.addView(buildTradePushRow(context, titles, note));
		return linearlayout1;
	}

	/**
	 * Shows the note unchanged in the contract view and wires the cancel, close and set buttons to
	 * listeners, each given this instance.
	 */
	private View buildShareRow(Context context, String titles, String note) {
		if (note == null || note.length() <= 0)
			note = "";
		LinearLayout layout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = scale(2);
		layout.setLayoutParams(lp);
		layout.setMinimumHeight(config.scaleDp(50));
		layout.setGravity(19);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout linearlayout1 = (LinearLayout) inflater.inflate(
			AppUtil.getLayoutId(context, "tzt_setshare_layout"), null);
		LayoutParams lp2 = new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT);
		linearlayout1.setLayoutParams(lp2);
		TextView tv1 = (TextView) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_contractinfo"));
		if (tv1 != null)
			tv1.setText(note);
		Button button = (Button) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_cancelbtn"));
		button.setOnClickListener(new Action2ReplyClickListener(this));
		Button closeButton = (Button) linearlayout1.findViewById(AppUtil.getViewId(context, "tztCancelImage"));
		closeButton.setOnClickListener(new Action2AltClickListener(this));
		button = (Button) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_setbtn"));
		button.setOnClickListener(new Action0ClickListener(this));
		layout.addView(linearlayout1);
		return layout;
	}

	/**
	 * Fills the push card from a note split on "+". Field 0 is an id, 1 a type, 2 a "|"-separated
	 * message and 3 a code. With fewer than four fields, id, type and code stay empty.
	 */
	private View buildTradePushRow(Context context, String titles, String note) {
		if (note == null || note.length() <= 0)
			note = "";
		LinearLayout layout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = scale(2);
		layout.setLayoutParams(lp);
		layout.setMinimumHeight(config.scaleDp(50));
		layout.setGravity(19);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout linearlayout1 = (LinearLayout) inflater
			.inflate(AppUtil.getLayoutId(context, "tzt_tradesharepush_layout"), null);
		LayoutParams lp2 = new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT);
		linearlayout1.setLayoutParams(lp2);
		String socid = "";
		String type = "";
		String code = "";
		TextView tv1 = (TextView) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_congratulate"));
		if (tv1 != null)
			tv1.setText(titles);
		// Split on "+" without trimming, unlike the "|" splits elsewhere, so whitespace at either
		// end stays in the first or last field.
		String[] fields = note.split("\\+");
		if (fields != null && fields.length >= 4) {
			String[] messageParts = fields[2].split("\\|");
			if (messageParts != null && messageParts.length >= 2) {
				tv1 = (TextView) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_msg"));
				if (tv1 != null)
					tv1.setText(messageParts[0]);
				String contractInfo = "";
				// Parts after the first are joined with "\r\n" and no trailing separator: "a|b|c"
				// puts "a" in the message view and "b\r\nc" in the contract view.
				for (int j = 1; j < messageParts.length; j++)
					if (j == messageParts.length - 1)
						contractInfo = (new StringBuilder(String.valueOf(contractInfo))).append(messageParts[j]).toString();
					else
						contractInfo = (new StringBuilder(String.valueOf(contractInfo))).append(messageParts[j]).append("\r\n").toString();
				tv1 = (TextView) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_contractinfo"));
				if (tv1 != null)
					tv1.setText(contractInfo);
			}
			socid = fields[0];
			type = fields[1];
			code = fields[3];
		}
		Button closeButton = (Button) linearlayout1.findViewById(AppUtil.getViewId(context, "tztCancelImage"));
		closeButton.setOnClickListener(new Action2CancelClickListener(this));
		Button button = (Button) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_tradebtn"));
		// The trade button carries the code in its tag; it is empty when the note had fewer than
		// four fields.
		button.setTag(code);
		button.setOnClickListener(new ViewGroupClickListener(this));
		button = (Button) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_detailbtn"));
		String detailUrl = "";
		detailUrl = AppConfig.getPreferences().getValue("tzttouzikuaiditextpushurl", 1);
		// Adds "&" when the stored address already has a query and "?" otherwise. So "u?k=v"
		// becomes "u?k=v&socid=S&type=T", and "u" becomes "u?socid=S&type=T".
		if (detailUrl.indexOf("?") >= 0)
			detailUrl = (new StringBuilder(String.valueOf(detailUrl))).append("&").toString();
		else
			detailUrl = (new StringBuilder(String.valueOf(detailUrl))).append("?").toString();
		detailUrl = (new StringBuilder(String.valueOf(detailUrl))).append("socid=").append(socid).append("&type=")
			.append(type).toString();
		// The detail button carries the finished address in its tag for its listener.
		button.setTag(detailUrl);
		button.setOnClickListener(new ViewGroupSecondaryClickListener(this));
		layout.addView(linearlayout1);
		return layout;
	}

	/**
	 * Makes a styled button with the given layout params, label and configured text size. The
	 * background is applied only when the resource id is positive.
	 */
	public tztButton createButton(Context context, LayoutParams lp, int backgroundResId,
			android.content.DialogInterface.OnClickListener onClickListener,
			android.content.DialogInterface.OnClickListener onClickListener1, String label) {
		tztButton button = new tztButton(context);
		button.setLayoutParams(lp);
		if (backgroundResId > 0)
			button.setBackgroundResource(backgroundResId);
		button.setText(label);
		button.setTextSize(config.textSize);
		return button;
	}

	/**
	 * Guarded because either constructor may return before creating a dialog, when the note is
	 * empty.
	 */
	public void show() {
		if (dialog != null)
			dialog.show();
	}

	/**
	 * Closes the dialog and delivers the result to the host. buttonType 0 dispatches on
	 * dialogType; types 3, 4 and 5 call trend-form methods; any other value reports action 4 to
	 * the host.
	 */
	protected void dealDialogResult(int dialogType, int buttonType) {
		if (dismissed)
			return;
		// Set before dismissing, so a second call, including one made while the dialog is being
		// dismissed, returns early.
		dismissed = true;
		if (dialog != null)
			dialog.dismiss();
		if (buttonType == 0) {
			switch (dialogType) {
			// The host must be an ExpressSettingLayout for type 931; any other host makes this
			// cast throw.
			case 931:
				((ExpressSettingLayout) host).setTimeRange(dialogType, rowIndex, colIndex, rowStart, rowEnd);
				break;
			case 939:
				// The host must be a PageLayout here; its view is looked up in the configuration,
				// and action 23 is reported there.
				AppConfig.getInstance().getViewGroup(((PageLayout) host).getM_pView()).handleDialogResult(dialogType, 23, "");
				break;
			case 942:
				if (inputEdit != null) {
					String s = inputEdit.getText().toString();
					((ExpressSettingLayout) host).setInterval(dialogType, s);
				}
				break;
			// Relies on shareCheck, inputEdit and orderInfo set by the share dialog. The request
			// is sent only when sharing is checked, with "remark=" and the typed text appended to
			// the order text.
			case 943:
				if (shareCheck.isChecked()) {
					orderInfo = (new StringBuilder(String.valueOf(orderInfo))).append("remark=")
						.append(inputEdit.getText()).toString();
					((BuySellPage) host).sendConfirmRequest(dialogType, true, orderInfo);
				}
				break;
			// Rebuilds the stock fields as "nameTag|name|priceTag|price|date". For example, tags S
			// and P, name N, price 9.5 and date D give "S|N|P|9.5|D"; text values are trimmed.
			case 954:
				if (host != null && (host instanceof GjscTrendForm)) {
					String title = "";
					if (stockNameView != null) {
						title = (new StringBuilder(String.valueOf(title))).append(stockNameView.getTag()).append("|")
							.toString();
						title = (new StringBuilder(String.valueOf(title))).append(stockNameView.getText().toString()
							.trim()).append("|").toString();
					} else
						title = (new StringBuilder(String.valueOf(title))).append("|||").toString();
					if (priceEdit != null) {
						title = (new StringBuilder(String.valueOf(title))).append(priceEdit.getTag()).append("|")
							.toString();
						title = (new StringBuilder(String.valueOf(title))).append(priceEdit.getText().toString().trim())
							.append("|").toString();
					} else
						title = (new StringBuilder(String.valueOf(title))).append("|").toString();
					if (dateView != null)
						title = (new StringBuilder(String.valueOf(title))).append(dateView.getText()).toString();
					else
						title = (new StringBuilder(String.valueOf(title))).toString();
					if (host != null && (host instanceof GjscTrendForm))
						((GjscTrendForm) host).onTitleChanged2(title);
				}
				break;
			case 956:
				if (host != null && (host instanceof BuySellTradeView))
					((BuySellTradeView) host).doNothing();
				break;
			default:
				// host is declared as PageView, so a non-null host always takes the first branch
				// here and reports action 23.
				if (host instanceof PageView)
					((PageView) host).DealDialogAction(dialogType, 23, "");
				else if (host instanceof ViewGroupBase)
					((ViewGroupBase) host).handleDialogResult(dialogType, 23, "");
				break;
			}
		} else if (buttonType == 3) {
			if (host != null && (host instanceof GjscTrendForm))
				((GjscTrendForm) host).clearCache();
		} else if (buttonType == 4) {
			if (host != null && (host instanceof GjscTrendForm))
				((GjscTrendForm) host).clearState();
		} else if (buttonType == 5) {
			if (host != null && (host instanceof GjscTrendForm))
				((GjscTrendForm) host).editAttention();
		} else if (host instanceof FormBase)
			((FormBase) host).DealDialogAction(dialogType, 4, "");
		else if (host instanceof PageLayout)
			((PageLayout) host).DealDialogAction(dialogType, 4, "");
		else if (host instanceof ViewGroupBase)
			((ViewGroupBase) host).handleDialogResult(dialogType, 4, "");
	}

	/**
	 * Builds the password dialog. The host must be a PageLayout, because its border padding sizes
	 * the margins; the close icon and login button get listeners, and the login listener also
	 * receives the order text.
	 */
	public void showRzrqLogin(Context context, PageView pageview, int dialogType, String title, String message,
			int dialogMode, String orderInfo) {
		host = pageview;
		this.dialogType = dialogType;
		buttonMode = dialogMode;
		dialog = new Dialog(context, AppUtil.getStyleId(context, "diatztdialogthemelog"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setOnDismissListener(new RzrqLoginDismissListener(this));
		if (dialogType == 934) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} else {
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
		}
		dialogWidth = (context.getResources().getDisplayMetrics().widthPixels * 4) / 5;
		PageLayout form = (PageLayout) host;
		LayoutParams lp1 = new LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
		// Margins are twice the host's border padding on three sides and once at the bottom:
		// padding 5 gives 10, 10, 10 and 5.
		lp1.setMargins(2 * form.m_nBorderPadding, 2 * form.m_nBorderPadding, 2 * form.m_nBorderPadding,
			form.m_nBorderPadding);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout main = (LinearLayout) inflater.inflate(AppUtil.getLayoutId(context, "tzt_rzrqjylogin_login"), null);
		main.setLayoutParams(lp1);
		ImageView img = (ImageView) main.findViewById(AppUtil.getViewId(context, "tzt_rzrqjylogin_close"));
		// The password box is kept in inputEdit so other code working with this instance can read
		// the typed value.
		inputEdit = (EditText) main.findViewById(AppUtil.getViewId(context, "tzt_rzrqjylogin_editpwd"));
		Button btnLogin = (Button) main.findViewById(AppUtil.getViewId(context, "tzt_rzrqjylogin_login"));
		img.setOnClickListener(new DismissOnClickListener(this));
		btnLogin.setOnClickListener(new ProgressRequestClickListener(this, form, pageview, orderInfo));
		dialog.setContentView(main);
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Builds the share dialog in code: a scrollable area with order and share rows, a hidden
	 * remark box, two check boxes and a confirm button bar. The host must be a PageLayout, and
	 * orderInfo is the constructor's note.
	 */
	public void showShareDialog(Context context, PageView pageview, int dialogType, String title, String orderInfo,
			int dialogMode, String cash) {
		host = pageview;
		this.dialogType = dialogType;
		// Uses the application's stored activity and the default theme, and keeps a title bar,
		// unlike the other dialogs, which request no title.
		dialog = new Dialog(AppConfig.activity, 0);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTitle(title);
		dialog.setOnDismissListener(new ShareDismissListener(this));
		this.orderInfo = orderInfo;
		// The order-status row shows the errorMsg value read from the order text.
		String titles = AppConfig.getInstance().getParamValue(this.orderInfo, "errorMsg");
		Date currentDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
		String currentTime = sdf.format(currentDate);
		// Share text is three lines: the current time to the minute, then the two share label
		// values from the order text.
		title = (new StringBuilder(String.valueOf(currentTime))).append("\r\n").append(AppConfig.getInstance().getParamValue(this.orderInfo, "sharelable")).toString();
		title = (new StringBuilder(String.valueOf(title))).append("\r\n").append(AppConfig.getInstance().getParamValue(this.orderInfo, "sharelable2")).toString();
		String mShare = title;
		PageLayout form = (PageLayout) host;
		LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.setMargins(2 * form.m_nBorderPadding, 2 * form.m_nBorderPadding, 2 * form.m_nBorderPadding,
			form.m_nBorderPadding);
		LinearLayout main = new LinearLayout(context);
		main.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		main.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(context);
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Weight 1 lets the scroll area take the height left over above the fixed button bar.
		lp2.weight = 1.0F;
		scroll.setLayoutParams(lp2);
		LinearLayout linear1 = new LinearLayout(context);
		linear1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linear1.setGravity(Gravity.CENTER);
		linear1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout line1 = new LinearLayout(context);
		line1.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		line1.setPadding(0, form.m_nBorderPadding, 0, 2 * form.m_nBorderPadding);
		line1.setBackgroundResource(AppUtil.getDrawableId(context, "tzt_listview_divider"));
		linear1.addView(line1);
		LinearLayout linear2 = new LinearLayout(context);
		linear2.setLayoutParams(lp1);
		linear2.setOrientation(LinearLayout.HORIZONTAL);
		linear2.setGravity(Gravity.LEFT);
		TextView tv1 = form.newTextView("\u59d4\u6258\u60c5\u51b5", -1, form.record.textSize, AppConfig.getInstance().scaleDp(70), 0);
		tv1.setGravity(Gravity.LEFT);
		tv1.setTextColor(AppUtil.accentColor);
		linear2.addView(tv1);
		TextView tv2 = form.newTextView(titles, -1, form.record.textSize, -2, 0);
		tv2.setPadding(0, 0, form.record.scaleDp(10), 0);
		tv2.setGravity(Gravity.LEFT);
		tv2.setSingleLine(false);
		linear2.addView(tv2);
		linear1.addView(linear2);
		linear2 = new LinearLayout(context);
		linear2.setLayoutParams(lp1);
		linear2.setOrientation(LinearLayout.HORIZONTAL);
		linear2.setGravity(Gravity.LEFT);
		tv1 = form.newTextView("\u5206\u4eab\u5185\u5bb9", -1, form.record.textSize, AppConfig.getInstance().scaleDp(75), 0);
		tv1.setGravity(Gravity.LEFT);
		tv1.setTextColor(AppUtil.accentColor);
		linear2.addView(tv1);
		tv2 = form.newTextView(mShare, -1, form.record.textSize, -2, 0);
		tv2.setPadding(0, 0, form.record.scaleDp(10), 0);
		tv2.setGravity(Gravity.LEFT);
		tv2.setSingleLine(false);
		linear2.addView(tv2);
		linear1.addView(linear2);
		LinearLayout line = new LinearLayout(context);
		line.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		line.setPadding(0, 4 * form.m_nBorderPadding, 0, 2 * form.m_nBorderPadding);
		line.setBackgroundColor(AppUtil.accentColor);
		linear1.addView(line);
		linear2 = new LinearLayout(context);
		linear2.setLayoutParams(lp1);
		// The remark box sits in a container that starts hidden; the remark check box's listener
		// is given that container so it can show it.
		inputEdit = new EditText(context);
		inputEdit.setLayoutParams(lp1);
		inputEdit.setHint("\u8bf7\u8f93\u5165\u5907\u6ce8\u5185\u5bb9");
		inputEdit.setGravity(Gravity.LEFT);
		inputEdit.setSingleLine(false);
		inputEdit.setMinLines(3);
		inputEdit.clearFocus();
		linear2.setVisibility(View.GONE);
		linear2.addView(inputEdit);
		LinearLayout linear3 = new LinearLayout(context);
		linear3.setLayoutParams(lp1);
		linear3.setOrientation(LinearLayout.HORIZONTAL);
		linear3.setGravity(Gravity.CENTER);
		addRemarkCheck = new CheckBox(context);
		addRemarkCheck.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addRemarkCheck.setSelected(false);
		addRemarkCheck.setText("\u6dfb\u52a0\u5907\u6ce8");
		// When sharing is not enabled in the configuration, the remark check box and box are
		// disabled, and the share box starts unchecked.
		if (!AppConfig.getInstance().caogenShare) {
			addRemarkCheck.setEnabled(false);
			inputEdit.setEnabled(false);
		}
		addRemarkCheck.setOnCheckedChangeListener(new VisibilityToggleListener(this, linear2));
		shareCheck = new CheckBox(context);
		shareCheck.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		shareCheck.setChecked(AppConfig.getInstance().caogenShare);
		shareCheck.setText("\u5206\u4eab ");
		shareCheck.setOnCheckedChangeListener(new CheckedEnableListener(this));
		linear3.addView(addRemarkCheck);
		linear3.addView(shareCheck);
		linear1.addView(linear3);
		// The remark container is added after the check-box row, so it opens below the check
		// boxes.
		linear1.addView(linear2);
		scroll.addView(linear1);
		main.addView(scroll);
		linear2 = new LinearLayout(context);
		linear2.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linear2.setPadding(0, 2 * form.m_nBorderPadding, 0, form.m_nBorderPadding);
		linear2.setBackgroundColor(0xff888888);
		linear2.setGravity(Gravity.CENTER);
		Button button1 = new Button(context);
		button1.setText("确定");
		LayoutParams lp5 = new LayoutParams(AppConfig.getInstance().scaleDp(150), LayoutParams.WRAP_CONTENT);
		button1.setLayoutParams(lp5);
		// The confirm button's listener gets this instance and the page that opened the dialog.
		button1.setOnClickListener(new RemarkConfirmListener(this, pageview));
		linear2.addView(button1);
		main.addView(linear2);
		dialog.setContentView(main);
		// Type 934 is made non-cancelable only after all content is set.
		if (dialogType == 934)
			dialog.setCancelable(false);
	}

	/**
	 * Builds the share dialog from an inflated layout inside a background container; the close
	 * button and the optional share button get listeners, the share listener also getting the
	 * page.
	 */
	public void showTradeShareDialog(Context context, PageView pageview, int dialogType, String title, String orderinfo,
			int buttonType, String points) {
		host = pageview;
		this.dialogType = dialogType;
		dialog = new Dialog(context, AppUtil.getStyleId(context, "diatztdialogthemelog"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setOnDismissListener(new DismissHandler(this));
		if (dialogType == 934) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} else {
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
		}
		orderInfo = orderinfo;
		// The contract view shows the errorMsg value; the share view shows the time and the two
		// label lines, built as in showShareDialog.
		String titles = AppConfig.getInstance().getParamValue(orderInfo, "errorMsg");
		Date currentDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
		String currentTime = sdf.format(currentDate);
		String mShare = (new StringBuilder(String.valueOf(currentTime))).append("\r\n").append(AppConfig
			.getInstance().getParamValue(orderInfo, "sharelable")).toString();
		mShare = (new StringBuilder(String.valueOf(mShare))).append("\r\n").append(AppConfig.getInstance()
			.getParamValue(orderInfo, "sharelable2")).toString();
		dialogWidth = (context.getResources().getDisplayMetrics().widthPixels * 4) / 5;
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout linearlayout1 = (LinearLayout) inflater.inflate(
			AppUtil.getLayoutId(context, "tzt_sharetrade_layout"), null);
		LayoutParams lp = new LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
		// 20-unit margins pass through scale, which leaves them at 20 pixels while the density is
		// unset.
		lp.bottomMargin = scale(20);
		lp.leftMargin = scale(20);
		lp.rightMargin = scale(20);
		linearlayout1.setLayoutParams(lp);
		LinearLayout linearlayout2 = new LinearLayout(context);
		linearlayout2.setOrientation(LinearLayout.VERTICAL);
		linearlayout2.setLayoutParams(new LayoutParams(dialogWidth, LayoutParams.MATCH_PARENT));
		linearlayout2.setGravity(Gravity.CENTER);
		linearlayout2.setBackgroundResource(AppUtil.getDrawableId(context, "wane_shape"));
		linearlayout2.addView(linearlayout1);
		TextView tv1 = (TextView) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_contractinfo"));
		if (tv1 != null)
			tv1.setText(titles);
		TextView tv2 = (TextView) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_sharecontent"));
		if (tv2 != null)
			tv2.setText(mShare);
		// shareCheck is taken from the layout here, not created, so type 943 reads whatever check
		// box this layout provides.
		shareCheck = (CheckBox) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_CanShare"));
		Button closeButton = (Button) linearlayout1.findViewById(AppUtil.getViewId(context, "tztCancelImage"));
		closeButton.setOnClickListener(new ConfirmClickListener(this));
		Button button = (Button) linearlayout1.findViewById(AppUtil.getViewId(context, "tzt_sharebtn"));
		if (button != null)
			button.setOnClickListener(new SendClickListener(this, pageview));
		dialog.setContentView(linearlayout2);
		// Repeats the non-cancelable setting for type 934 after the content view is set.
		if (dialogType == 934)
			dialog.setCancelable(false);
	}
}
