/*
 * Builds and shows the app's dialogs: alerts with preset button sets, item lists, numeric and
 * time-range input forms, a fixed price form, a share form, a push message alert and a stock
 * notice, each from its own constructor. Every constructor stores the host view and a dialog id in
 * the instance. Three of them first offer the request to AppConfig's custom dialog handler and
 * build nothing when it reports that it showed the dialog. onButtonClick then switches on dialogId
 * and reads whatever widgets that constructor left in remarkEdit, shareBox or the start and end
 * time fields. Those fields therefore only hold values for the id that created them.
 */
package com.zalravel.android.simple.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.layout.detail.ExpressSettingLayout;
import com.zalravel.android.simple.layout.fund.BuySellPage;
import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

@SuppressLint("NewApi")
public class StockDialog {
  private DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);
  public String message;
  public String title;
  /**
   * Set only by the push message constructor; onButtonClick and the other branches switch on
   * dialogId, not on this value.
   */
  public int flag;
  // button style of a dialog kept to be shown later (PageLayout.startDialog)
  public int style;
  public int requestCode;
  /**
   * Page that receives the result. onButtonClick casts it to ExpressSettingLayout, BuySellPage or
   * PageLayout depending on dialogId, so the id passed to a constructor must match the host's real
   * type.
   */
  PageView host;
  /**
   * Chooses the branch in onButtonClick and is passed back to the host in every result call; ids
   * 929, 931, 932, 934, 942, 943, 944 and 1158 also change how constructors build or flag the
   * dialog.
   */
  int dialogId;
  /**
   * Set by the stock notice constructor and read for ids 932 and 944; when it is empty those
   * branches return without opening any page.
   */
  public String stockCode;
  /**
   * Non-null only after the stock notice constructor, and then showCurrent writes text into this
   * view rather than calling setMessage on the alert.
   */
  private TextView contentView;
  /**
   * Filled by parsing the message of the 931 input form, shown through formatTime, and sent
   * unchanged to setTimeRange when that form is confirmed.
   */
  int startHour = 0;
  int startMinute = 0;
  int endHour = 0;
  int endMinute = 0;
  /**
   * Created only for dialog 931; each carries a TimeClickListener built with true for the start
   * view and false for the end view.
   */
  TextView startTimeView;
  TextView endTimeView;

  /**
   * Builds and shows nothing; every field keeps its default, so host and dialogId stay null and 0.
   */
  public StockDialog() {

  }

  /**
   * Plain Dialog used by the fixed price and share forms; the other constructors keep their
   * AlertDialog in alertDialog or show it straight from the builder.
   */
  Dialog dialog;
  /**
   * Key passed to AppConfig.getParamValue to look up values such as errorMsg; for dialog 943 the
   * remark text is appended to it before it is sent.
   */
  String recordKey;

  /**
   * Builds a fixed price form whose confirm button uses FormConfirmClickListener. It returns
   * early, leaving the fields unset, when recordKey is empty. It also stops after the custom
   * dialog handler reports that it showed the dialog. The host view must be a PageLayout, or the
   * cast throws and the exception is only logged.
   */
  public StockDialog(Context activity, PageView view, int type, int dialogid, String recordKey, int flag) {
    try {
      if (AppUtil.isEmpty(recordKey))
        return;

      host = view;
      this.dialogId = dialogid;

      // When the custom handler returns true the else branch is skipped entirely, so dialog,
      // recordKey and remarkEdit stay unset and no view is built here.
      if (AppConfig.config.getDialogHandler() != null && AppConfig.config.getDialogHandler().showDialog(activity, view, dialogid, "", recordKey, flag)) {

      } else {
        dialog = new Dialog(AppConfig.activity, 0);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle("aa");
        this.recordKey = recordKey;
        AppConfig.getInstance().getParamValue(this.recordKey, "errorMsg");
        // The cast is needed for m_nBorderPadding, record and newTextView; a host that is not a
        // PageLayout throws ClassCastException, which the catch below only logs.
        PageLayout pLayout = (PageLayout) view;

        LayoutParams lRowParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by view3, view4 and remarkEdit; with m_nBorderPadding
        // 5 the margins come out as 10 left, 10 top, 10 right and 5 bottom.
        lRowParams.setMargins(pLayout.m_nBorderPadding * 2, pLayout.m_nBorderPadding * 2, pLayout.m_nBorderPadding * 2,
            pLayout.m_nBorderPadding * 1);

        LinearLayout l1 = new LinearLayout(activity);
        l1.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        l1.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(activity);
        LayoutParams scrollViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Weight 1 gives the scroll area the spare height of l1, so the gray button bar added
        // after it keeps its own wrapped height underneath.
        scrollViewParams.weight = 1;
        scrollView.setLayoutParams(scrollViewParams);
        LinearLayout view1 = new LinearLayout(activity);
        view1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view1.setGravity(Gravity.CENTER);
        view1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout view2 = new LinearLayout(activity);
        // A one-pixel-high row whose background drawable forms the divider line above the fields.
        view2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        view2.setPadding(0, pLayout.m_nBorderPadding, 0, pLayout.m_nBorderPadding * 2);
        view2.setBackgroundResource(AppUtil.getDrawableId(AppConfig.activity, "tzt_listview_divider"));
        view1.addView(view2);

        LinearLayout view3 = new LinearLayout(activity);
        view3.setLayoutParams(lRowParams);
        view3.setOrientation(LinearLayout.HORIZONTAL);
        view3.setGravity(Gravity.LEFT);
        TextView tv11 = pLayout.newTextView("股票代码：", -1, pLayout.record.textSize, AppConfig.getInstance().scaleDp(70), 0);
        tv11.setGravity(Gravity.LEFT);
        tv11.setTextColor(Color.BLACK);
        view3.addView(tv11);

        TextView tv12 = pLayout.newTextView("600000", -1, pLayout.record.textSize, LayoutParams.WRAP_CONTENT, 0);
        tv12.setPadding(0, 0, pLayout.record.scaleDp(10), 0);
        tv12.setGravity(Gravity.LEFT);
        tv12.setSingleLine(false);
        view3.addView(tv12);
        view1.addView(view3);

        LinearLayout view4 = new LinearLayout(activity);
        // These calls set up view4 with the same row layout as view3.
        view4.setLayoutParams(lRowParams);
        view4.setOrientation(LinearLayout.HORIZONTAL);
        view4.setGravity(Gravity.LEFT);

        TextView tv21 = pLayout.newTextView("关注价格：", -1, pLayout.record.textSize, AppConfig.getInstance().scaleDp(70), 0);
        tv21.setGravity(Gravity.LEFT);
        tv21.setTextColor(Color.BLACK);
        view4.addView(tv21);

        // The price box is stored in remarkEdit, the same field that onButtonClick reads for ids
        // 929 and 942.
        remarkEdit = new EditText(activity);
        remarkEdit.setLayoutParams(lRowParams);
        remarkEdit.setGravity(Gravity.LEFT);
        remarkEdit.setText("6.99");
        view4.addView(remarkEdit);
        // view4 holds the price label and the edit box.
        view1.addView(view4);
        scrollView.addView(view1);
        l1.addView(scrollView);

        LinearLayout vButton = new LinearLayout(activity);
        vButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vButton.setPadding(0, pLayout.m_nBorderPadding * 2, 0, pLayout.m_nBorderPadding * 1);
        vButton.setBackgroundColor(Color.GRAY);
        vButton.setGravity(Gravity.CENTER);
        Button confirmButton = new Button(activity);
        confirmButton.setText("确定");
        confirmButton.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.getInstance().scaleDp(150), LayoutParams.WRAP_CONTENT));
        // The confirm button goes to FormConfirmClickListener with this dialog and the host, not
        // through the DialogInterface listeners that the alert constructors use.
        confirmButton.setOnClickListener(new FormConfirmClickListener(this, view));
        vButton.addView(confirmButton);

        l1.addView(vButton);
        dialog.setContentView(l1);
        dialog.show();
      }

    } catch (Exception e) {
      // Any failure while building, including the cast above, is logged and the constructor
      // returns with the dialog possibly never shown.
      Logger.log("error", Logger.getStackTrace(e));
    }
  }

  // 提示框
  public StockDialog(Context activity, PageView view, int flag, String title, String message, int lx) {
    try {
      if (AppUtil.isEmpty(message))
        return;
      // host is stored before the handler check, but dialogId only after it, so a handler-shown
      // dialog leaves dialogId at 0 in this instance.
      host = view;

      // 使用自定义的
      if (AppConfig.config.getDialogHandler() != null
          && AppConfig.config.getDialogHandler().showDialog(activity, view, flag, title, message, lx))
        return;

      this.dialogId = flag;
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);

      // An empty or null title falls back to the app-wide dialogTitle.
      builder.setTitle(AppUtil.isEmpty(title) ? AppConfig.getInstance().dialogTitle
          : title);
      builder.setMessage(message);
      // lx picks the buttons: 0 gives confirm and cancel, 1 confirm only, 2 a back button, 3 a
      // close button, 4 agree and disagree, 5 the account set; any other value adds no buttons.
      switch (lx) {
        case 0:
          builder.setPositiveButton("确定", confirmListener);
          builder.setNeutralButton("取消", cancelListener);
          break;
        case 1:
          builder.setPositiveButton("确定", confirmListener);
          break;
        case 2:
          builder.setNeutralButton("返回", cancelListener);
          break;
        case 3:
          builder.setNeutralButton("关闭", cancelListener);
          break;
        case 4:
          builder.setPositiveButton("同意", confirmListener);
          builder.setNeutralButton("不同意", cancelListener);
          break;
        // 注销账户
        case 5:
          builder.setPositiveButton("注销账户", confirmListener);

          // Builder keeps only the last positive button set, so for brokerId 1300, 1202, 3300 or
          // 2500 the account button is replaced by 确定 wired to cancelListener.
          if (AppConfig.config.brokerId == 1300
              || AppConfig.config.brokerId == 1202) {
            builder.setPositiveButton("确定", cancelListener);
          }

          if (AppConfig.config.brokerId == 3300
              || AppConfig.config.brokerId == 2500) {
            builder.setPositiveButton("确定", cancelListener);
          }

          // For brokerId 1600 or 1602 a neutral switch-account button is added only when AppConfig
          // reports more than one account.
          if (AppConfig.config.brokerId == 1600
              || AppConfig.config.brokerId == 1602) {
            if (AppConfig.config.isMultiAccount()) {
              builder.setNeutralButton("切换账户", cancelListener);
            }
          }

          // switchAccountListener is a CancelClickListener, the same class as cancelListener, so
          // this negative button takes the cancel route.
          builder.setNegativeButton("取消", switchAccountListener);
          break;
      }
      alertDialog = builder.create();
      // Dialog id 934 turns off cancelling, so only a button can close it.
      if (flag == 934)
      {
        alertDialog.setCancelable(false);
      }
      alertDialog.show();

      // For id 1158 a DismissListener is attached after show, covering every way the alert closes.
      if (flag == 1158) {
        alertDialog.setOnDismissListener(new DismissListener(this));
      }
    } catch (Exception e) {
      Logger.log("error", Logger.getStackTrace(e));
    }
  }

  /**
   * Guard that lets only the first onButtonClick call on this instance act; it is never reset.
   */
  boolean handled = false;
  /**
   * Instance field initializers run before any constructor body, so these listeners already exist
   * when the constructors above pass them to the builders.
   */
  private DialogInterface.OnClickListener okListener = new ConfirmClickListener(this);
  private DialogInterface.OnClickListener confirmListener = new ConfirmClickListener(this);
  private DialogInterface.OnClickListener followListener = new FollowClickListener(this);
  private DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);
  private DialogInterface.OnClickListener switchAccountListener = new CancelClickListener(this);

  /**
   * The which values checked here are 0, and 1 together with id 944; all others go to the final
   * else. Because handled is set before any check, a return on an empty stockCode still uses up
   * the single click.
   */
  protected void onButtonClick(DialogInterface dialog, int which) {
    if (handled) {
      return;
    }
    handled = true;

    // which 0 is the confirm path: the id decides whether to open a stock page, read remarkEdit,
    // send the time range, or pass action 23 to the host.
    if (which == 0) {
      switch (dialogId) {
        case 932:// 预警进入个股
        case 944:// 炒跟进入个股
          if (AppUtil.isEmpty(stockCode)) {
            return;
          }
          // FormBase's current stock is cleared before openStockPage sets the new code; if that
          // code fails validation the fields stay cleared.
          FormBase.stockType = 0;
          FormBase.stockCode = "";
          FormBase.stockName = "";
          openStockPage(stockCode);
          if (dialog != null) {

            try {
              // The dialog's superclass field mShowing is set to true by reflection before
              // dismiss(); if the lookup fails the error is logged and dismiss() still runs.
              Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
              field.setAccessible(true);
              field.set(dialog, true);
            } catch (Exception e) {
              Logger.log("error", Logger.getStackTrace(e));
            }
            dialog.dismiss();
          }
          break;
        case 929:
          // remarkEdit is only set by the input or form constructors, so the null check skips the
          // call for an id-929 dialog built any other way.
          if (remarkEdit != null) {
            String remark = remarkEdit.getText().toString();
            host.setValueFormDialog(dialogId, remark, 23);
          }
          break;

        // Sends the hours and minutes held in the fields, which start as parsed from the 931
        // message; the host must be an ExpressSettingLayout.
        case 931:
          ((ExpressSettingLayout) host).setTimeRange(dialogId, startHour, startMinute, endHour, endMinute);
          break;
        case 942:
          if (remarkEdit != null) {
            String remark = remarkEdit.getText().toString();
            ((ExpressSettingLayout) host).setInterval(dialogId, remark);
          }
          break;
        // Only when the share box is checked: the text "remark=" and the remark are appended to
        // recordKey and BuySellPage.sendConfirmRequest runs with true; unchecked, nothing is sent.
        case 943:
          if (shareBox.isChecked()) {
            recordKey += "remark=" + remarkEdit.getText();
            ((BuySellPage) host).sendConfirmRequest(dialogId, true, recordKey);
          }
          break;

        // Looks up the view group for the host's m_pView and passes it action 23, bypassing the
        // host itself.
        case 939:
          ViewGroupBase viewGroupBase = AppConfig.getInstance().getViewGroup(((PageLayout)host).getM_pView());
          viewGroupBase.handleDialogResult(dialogId, 23, "");
          break;
        // Any other id on the confirm path reports action 23 to the host with an empty value.
        default:
          if (host instanceof PageView) {
            host.DealDialogAction(dialogId, 23, "");
          } else if (host instanceof ViewGroupBase) {
            ((ViewGroupBase) host).handleDialogResult(dialogId, 23, "");
          }
          break;
      }
    } else if (dialogId == 944 && which == 1) {
      if (AppUtil.isEmpty(stockCode)) {
        return;
      }
      FormBase.stockType = 0;
      FormBase.stockCode = "";
      FormBase.stockName = "";
      openTradePage(stockCode);
    } else {
      if (host instanceof FormBase) {
        ((FormBase) host).DealDialogAction(this.dialogId, 4, "");
      } else if (host instanceof PageLayout) {
        ((PageLayout) host).DealDialogAction(this.dialogId, 4, "");
      }

    }
  }



  /**
   * A separate ItemsDialogClickListener instance is passed to the items builder below.
   */
  private DialogInterface.OnClickListener itemListener = new ItemsDialogClickListener(this);

  public StockDialog(Context activity, PageView view, int flag,
                     String title, String[] items) {
    // A null or empty item array builds nothing and leaves host and dialogId unset.
    if (items == null || items.length <= 0)
      return;
    host = view;
    this.dialogId = flag;
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setItems(items, new ItemsDialogClickListener(this));
    builder.setTitle(title);
    builder.create();
    // setCancelable on the builder before show() applies to the dialog that show() creates and
    // displays.
    if (this.dialogId == 934) {
      builder.setCancelable(false);
    }
    builder.show();
  }

  EditText remarkEdit;
  AlertDialog alertDialog;

  /**
   * Share dialog. It shows the entrusted result taken from recordKey's errorMsg, plus a timestamp
   * and two share labels. The remark box and its edit area are disabled unless AppConfig.caogenShare is
   * set. The share box starts in that same state.
   */
  public StockDialog(Context activity, PageView view, int flag, String title, String recordKey, int lx, String x) {
    try {
      if (AppUtil.isEmpty(recordKey))
        return;

      // Here dialogId is stored before the handler check, unlike the plain alert constructor.
      host = view;
      this.dialogId = flag;

      // 使用自定义的
      if (AppConfig.config.getDialogHandler() != null
          && AppConfig.config.getDialogHandler().showDialog(activity, view, flag, title, recordKey, lx, x))
        return;

      dialog = new Dialog(AppConfig.activity, 0);
      dialog.setCanceledOnTouchOutside(true);
      dialog.setTitle(title);
      Date date = new Date();
      String remarkText = "";
      String resultText = "";
      this.recordKey = recordKey;
      // The first row shows errorMsg from recordKey as the entrust result.
      resultText = AppConfig.getInstance().getParamValue(this.recordKey, "errorMsg");
      // The share text is a minute-precision timestamp followed, on CRLF-separated lines, by the
      // sharelable and sharelable2 values.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
      remarkText = sdf.format(date);
      remarkText += "\r\n" + AppConfig.getInstance().getParamValue(this.recordKey, "sharelable");
      remarkText += "\r\n" + AppConfig.getInstance().getParamValue(this.recordKey, "sharelable2");
      // As in the fixed price form, a host that is not a PageLayout throws here and the exception
      // is only logged.
      PageLayout pLayout = (PageLayout) view;

      LayoutParams lRowParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lRowParams.setMargins(pLayout.m_nBorderPadding * 2, pLayout.m_nBorderPadding * 2, pLayout.m_nBorderPadding * 2,
          pLayout.m_nBorderPadding * 1);

      LinearLayout l1 = new LinearLayout(activity);
      l1.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      l1.setOrientation(LinearLayout.VERTICAL);

      ScrollView scrollView = new ScrollView(activity);
      LayoutParams scrollViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      scrollViewParams.weight = 1;
      scrollView.setLayoutParams(scrollViewParams);

      LinearLayout view1 = new LinearLayout(activity);
      view1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      view1.setGravity(Gravity.CENTER);
      view1.setOrientation(LinearLayout.VERTICAL);

      LinearLayout view2 = new LinearLayout(activity);
      view2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
      view2.setPadding(0, pLayout.m_nBorderPadding, 0, pLayout.m_nBorderPadding * 2);
      view2.setBackgroundResource(AppUtil.getDrawableId(AppConfig.activity, "tzt_listview_divider"));
      view1.addView(view2);

      LinearLayout view3 = new LinearLayout(activity);
      view3.setLayoutParams(lRowParams);
      view3.setOrientation(LinearLayout.HORIZONTAL);
      view3.setGravity(Gravity.LEFT);
      TextView tv11 = pLayout.newTextView("委托情况", -1, pLayout.record.textSize, AppConfig.getInstance().scaleDp(70), 0);
      tv11.setGravity(Gravity.LEFT);
      tv11.setTextColor(AppUtil.labelColor);
      view3.addView(tv11);

      TextView tv12 = pLayout.newTextView(resultText, -1, pLayout.record.textSize, LayoutParams.WRAP_CONTENT, 0);
      tv12.setPadding(0, 0, pLayout.record.scaleDp(10), 0);
      tv12.setGravity(Gravity.LEFT);
      tv12.setSingleLine(false);
      view3.addView(tv12);
      view1.addView(view3);

      LinearLayout view4 = new LinearLayout(activity);
      view4.setLayoutParams(lRowParams);
      view4.setOrientation(LinearLayout.HORIZONTAL);
      view4.setGravity(Gravity.LEFT);

      TextView tv21 = pLayout.newTextView("分享内容", -1, pLayout.record.textSize, AppConfig.getInstance().scaleDp(75), 0);
      tv21.setGravity(Gravity.LEFT);
      tv21.setTextColor(AppUtil.labelColor);
      view4.addView(tv21);

      TextView tv22 = pLayout.newTextView(remarkText, -1, pLayout.record.textSize, LayoutParams.WRAP_CONTENT, 0);
      tv22.setPadding(0, 0, pLayout.record.scaleDp(10), 0);
      tv22.setGravity(Gravity.LEFT);
      tv22.setSingleLine(false);
      view4.addView(tv22);
      view1.addView(view4);

      // A one-pixel row coloured with labelColor separates the info rows from the share controls.
      LinearLayout view5 = new LinearLayout(activity);// 间隔分割线
      view5.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
      view5.setPadding(0, pLayout.m_nBorderPadding * 4, 0, pLayout.m_nBorderPadding * 2);
      view5.setBackgroundColor(AppUtil.labelColor);
      view1.addView(view5);

      LinearLayout viewRemark = new LinearLayout(activity);
      viewRemark.setLayoutParams(lRowParams);

      remarkEdit = new EditText(activity);
      remarkEdit.setLayoutParams(lRowParams);
      remarkEdit.setHint("请输入备注内容");
      remarkEdit.setGravity(Gravity.LEFT);
      remarkEdit.setSingleLine(false);
      remarkEdit.setMinLines(3);
      remarkEdit.clearFocus();
      // The remark row starts hidden; VisibilityToggleListener, given viewRemark, receives the
      // add-remark box's check changes.
      viewRemark.setVisibility(View.GONE);
      viewRemark.addView(remarkEdit);

      LinearLayout addRemarkBoxView = new LinearLayout(activity);
      addRemarkBoxView.setLayoutParams(lRowParams);
      addRemarkBoxView.setOrientation(LinearLayout.HORIZONTAL);
      addRemarkBoxView.setGravity(Gravity.CENTER);

      addRemarkBox = new CheckBox(activity);
      addRemarkBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
      addRemarkBox.setSelected(false);
      addRemarkBox.setText("添加备注");
      // With caogenShare false both the add-remark box and the edit box are disabled, so no remark
      // can be entered.
      if (!AppConfig.getInstance().caogenShare) {
        addRemarkBox.setEnabled(false);
        remarkEdit.setEnabled(false);
      }

      addRemarkBox.setOnCheckedChangeListener(new VisibilityToggleListener(this, viewRemark));

      shareBox = new CheckBox(activity);
      shareBox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
      // The share box starts checked exactly when caogenShare is set; onButtonClick for 943 reads
      // its state at confirm time.
      shareBox.setChecked(AppConfig.getInstance().caogenShare);
      Logger.log("SaveShareSetting", "MyDialog:m_bCaoGenShare=" + AppConfig.getInstance().caogenShare);
      shareBox.setText("分享 ");

      shareBox.setOnCheckedChangeListener(new ShareCheckListener(this));

      addRemarkBoxView.addView(shareBox);
      addRemarkBoxView.addView(addRemarkBox);

      view1.addView(addRemarkBoxView);

      view1.addView(viewRemark);

      scrollView.addView(view1);
      l1.addView(scrollView);

      LinearLayout vButton = new LinearLayout(activity);
      vButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      vButton.setPadding(0, pLayout.m_nBorderPadding * 2, 0, pLayout.m_nBorderPadding * 1);
      vButton.setBackgroundColor(Color.GRAY);
      vButton.setGravity(Gravity.CENTER);
      Button confirmButton = new Button(activity);
      confirmButton.setText("确定");
      confirmButton.setLayoutParams(new LayoutParams(AppConfig.getInstance().scaleDp(150), LayoutParams.WRAP_CONTENT));
      // As in the fixed price form, confirmation goes through FormConfirmClickListener rather than
      // onButtonClick's listeners.
      confirmButton.setOnClickListener(new FormConfirmClickListener(this, view));
      vButton.addView(confirmButton);

      l1.addView(vButton);

      dialog.setContentView(l1);
      // Id 934 again blocks cancelling, here on the plain Dialog.
      if (flag == 934)
      {
        dialog.setCancelable(false);
      }
      dialog.show();
    } catch (Exception e) {
      Logger.log("error", Logger.getStackTrace(e));
    }

  }

  Vector<String> contents;
  private Vector<String> titles;
  private Vector<String> remarks;
  int index;

  CheckBox addRemarkBox;
  private CheckBox shareBox;

  /**
   * Input dialog: the layout depends on flag (929 number entry, 942 push interval, 931 start and
   * end time), and any other flag gets an empty panel with the same confirm and cancel buttons.
   * needItems is not read.
   */
  public StockDialog(Context activity, PageView view, boolean needItems, int flag, String title, String message) {
    try {
      host = view;
      this.dialogId = flag;

      AlertDialog.Builder builder = new AlertDialog.Builder(activity);

      // An empty title falls back to the prompt text 请输入.
      builder.setTitle(AppUtil.isEmpty(title) ? "请输入" : title);

      LinearLayout parentView = new LinearLayout(activity);
      parentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      parentView.setGravity(Gravity.CENTER);
      parentView.setPadding(5, 0, 5, 0);
      parentView.setOrientation(LinearLayout.VERTICAL);

      // The message preloads the box; number input type and NumberInputWatcher apply to this field
      // only.
      if (flag == 929) {
        remarkEdit = new EditText(activity);
        remarkEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT));
        remarkEdit.setText(message);
        remarkEdit.setGravity(Gravity.LEFT);
        remarkEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        remarkEdit.addTextChangedListener(new NumberInputWatcher(this));
        parentView.addView(remarkEdit);// 给当前行增加布局
      } else if (flag == 942) {
        // Same number box with an interval hint; IntervalInputWatcher also receives the context
        // and host view.
        remarkEdit = new EditText(activity);
        remarkEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT));
        remarkEdit.setHint("推送间隔(分钟)");
        remarkEdit.setText(message);
        remarkEdit.setGravity(Gravity.LEFT);
        remarkEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        remarkEdit.addTextChangedListener(new IntervalInputWatcher(this, activity, view));
        parentView.addView(remarkEdit);// 给当前行增加布局
      } else if (flag == 931) {
        // The message is split at the first dash; pos > 0 requires a non-empty start part,
        // otherwise all four times stay 0.
        int pos = message.indexOf("-");
        if (pos > 0) {
          String startTime = message.substring(0, pos);
          if (startTime.length() >= 3) {
            // The last three characters are taken as separator plus two-digit minutes: "9:30"
            // gives hour "9" and minute "30", and "15:00" gives hour 15 and minute 0.
            startHour = AppUtil.toInt(startTime.substring(0, startTime.length() - 3));
            startMinute = AppUtil.toInt(startTime.substring(startTime.length() - 3 + 1, startTime.length()));
          }
          String endTime = message.substring(pos + 1, message.length());
          if (endTime.length() >= 3) {
            endHour = AppUtil.toInt(endTime.substring(0, endTime.length() - 3));
            endMinute = AppUtil.toInt(endTime.substring(endTime.length() - 3 + 1, endTime.length()));
          }
        }
        // Both columns use a scaled 120-dp width so the labels line up over their time cells.
        int width = AppConfig.getInstance().scaleDp(120);
        PageLayout pLayout = (PageLayout) view;

        LinearLayout header1 = new LinearLayout(activity);
        header1.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        header1.setOrientation(LinearLayout.HORIZONTAL);
        header1.setGravity(Gravity.CENTER);
        TextView cell1 = pLayout.newTextView("起始时间", -1, pLayout.record.textSize, width, 0);
        cell1.setGravity(Gravity.LEFT);
        header1.addView(cell1);

        TextView cell2 = pLayout.newTextView("结束时间", -1, pLayout.record.textSize, width, 0);
        cell2.setGravity(Gravity.LEFT);
        header1.addView(cell2);

        parentView.addView(header1);

        LinearLayout header2 = new LinearLayout(activity);
        header2.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        header2.setOrientation(LinearLayout.HORIZONTAL);
        header2.setGravity(Gravity.CENTER);

        // Both time cells start from formatTime of the parsed values, for example 09:30 and 15:00.
        startTimeView = pLayout.newTextView("", -1, pLayout.record.textSize, width, pLayout.record.textSize);
        startTimeView.setBackgroundDrawable(AppUtil.inputBackground);
        startTimeView.setGravity(Gravity.LEFT);
        startTimeView.setText(formatTime(startHour, startMinute));
        startTimeView.setOnClickListener(new TimeClickListener(this, true));
        header2.addView(startTimeView);

        endTimeView = pLayout.newTextView("", -1, pLayout.record.textSize, width, pLayout.record.textSize);
        endTimeView.setBackgroundDrawable(AppUtil.inputBackground);
        endTimeView.setGravity(Gravity.LEFT);
        endTimeView.setText(formatTime(endHour, endMinute));
        endTimeView.setOnClickListener(new TimeClickListener(this, false));
        header2.addView(endTimeView);

        parentView.addView(header2);

      }

      // Whatever the flag, the panel gets a confirm button on confirmListener and a cancel button
      // on cancelListener.
      builder.setView(parentView);

      builder.setPositiveButton("确定", confirmListener);
      builder.setNeutralButton("取消", cancelListener);

      builder.create();
      // Id 929, besides 934, is made non-cancellable, so the number entry closes only through its
      // buttons.
      if (flag == 934 || flag == 929)
      {
        builder.setCancelable(false);
      }
      builder.show();
    } catch (Exception e) {
      Logger.log("error", Logger.getStackTrace(e));
    }

  }

  /**
   * Push message dialog (957): the message is added to the list of received messages and the
   * dialog shows the latest one as "title(n/total)".
   */
  public StockDialog(Context activity, PageView view, int flag, int dialogid, String title, String message) {
    // An empty message builds nothing and leaves every field unset.
    if (AppUtil.isEmpty(message))
      return;
    host = view;
    this.flag = flag;
    this.dialogId = dialogid;
    // The vectors are created fresh here, so after construction each holds one entry and index is
    // 1, which gives a title such as "title(1/1)".
    titles = new Vector<String>();
    contents = new Vector<String>();
    remarks = new Vector<String>();
    titles.add(AppUtil.isEmpty(title) ? AppConfig.getInstance().dialogTitle : title);
    contents.add(message);
    remarks.add("");
    index = contents.size();
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setPositiveButton("确定", confirmListener);
    builder.setNegativeButton("关闭", cancelListener);
    alertDialog = builder.create();
    // Title and message are set on the created alert before it is shown.
    showCurrent();
    alertDialog.show();
  }

  /**
   * index is one-based, so element index - 1 is shown; with two titles and index 2 the title ends
   * in "(2/2)".
   */
  final void showCurrent() {
    alertDialog.setTitle(titles.elementAt(index - 1) + "(" + index + "/"
        + titles.size() + ")");
    if (contentView == null) {
      alertDialog.setMessage(contents.elementAt(index - 1));
    } else {
      contentView.setText(contents.elementAt(index - 1));
    }
  }

  /**
   * Empties the three parallel vectors together and sets index to -1, leaving no current item.
   */
  final void clearItems() {
    contents.removeAllElements();
    titles.removeAllElements();
    remarks.removeAllElements();
    index = -1;
  }

  /**
   * Pads each part to at least two digits: (9, 5) gives 09:05 and (15, 0) gives 15:00.
   */
  public String formatTime(int hour, int minute) {
    String tTime = "";
    tTime += hour < 10 ? "0" : "";
    tTime += hour;
    tTime += ":";
    tTime += minute < 10 ? "0" : "";
    tTime += minute;
    return tTime;
  }

  /**
   * Passes the action to the host only when it is a PageView, so a null host is skipped.
   */
  protected void notifyAction(int action) {
    if (host instanceof PageView) {
      host.DealDialogAction(dialogId, action, "");
    }
  }

  /**
   * Stock notice: content is shown in a scrolling text view, and code is kept for the 932 or 944
   * buttons that open the stock or trade page. An empty content builds nothing.
   */
  public StockDialog(Context activity, PageView view, int flag, String title, String content, String code) {

    if (AppUtil.isEmpty(content))
      return;

    host = view;
    this.dialogId = flag;
    stockCode = code;
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setIcon(0);
    // Without a title, 932 gets 预警, 944 gets 炒跟 and any other flag the app-wide title.
    if (AppUtil.isEmpty(title)) {
      if (flag == 932) {
        title = "预警";
      } else if (flag == 944) {
        title = "炒跟";
      } else
        title = AppConfig.getInstance().dialogTitle;
    }
    builder.setTitle(title);
    // 932 adds only an enter-stock button; 944 adds a follow button on followListener and moves
    // enter-stock to the neutral slot. Every flag gets the close button.
    if (flag == 932) {
      builder.setPositiveButton("进入个股", confirmListener);
    } else if (flag == 944) {
      builder.setPositiveButton("跟", followListener);
      builder.setNeutralButton("进入个股", confirmListener);
    }
    builder.setNegativeButton("关闭", cancelListener);

    // The content view sits inside a ScrollView so long text scrolls within the alert.
    ScrollView scrollView = new ScrollView(activity);
    scrollView.setLayoutParams(new LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    contentView = new TextView(activity);
    contentView.setLayoutParams(new LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    contentView.setTextSize(18.0f);
    contentView.setText(content);
    contentView.setTextColor(AppUtil.normalColor);
    contentView.setPadding(15, 10, 15, 10);

    scrollView.addView(contentView);

    alertDialog = builder.create();
    // The scroll view is set on the created alert before show, which places it in the alert's
    // content area.
    alertDialog.setView(scrollView);
    if (flag == 934)
    {
      alertDialog.setCancelable(false);
    }

    alertDialog.show();
  }

  /**
   * Does nothing unless the code passes AppUtil.isValidCode. On a phone it switches to page 1600;
   * otherwise it asks the pad view group to open the stock, which assumes that group is a
   * PadViewGroup.
   */
  protected void openStockPage(String stockCode) {
    // FormBase is updated only for a non-empty code that passes isValidCode.
    if (AppUtil.isEmpty(stockCode) || !AppUtil.isValidCode(stockCode))
      return;

    // Stores the code in FormBase with an empty name and type 0 before the page changes.
    FormBase.setStockInfo(stockCode, "", 0);
    if (host instanceof PageView) {
      if (AppConfig.config.isPhone) {
        host.ChangePage(1600, true);
      } else {
        // On a pad the view group of the host's m_pView is cast to PadViewGroup; another group
        // type throws ClassCastException here.
        PadViewGroup viewGroup = (PadViewGroup) AppConfig
            .getInstance().getViewGroup(host.getM_pView());
        viewGroup.openStock();
      }

    }
  }

  /**
   * Same validation and phone or pad split as openStockPage, but the code travels through the
   * PARAM_STOCKCODE parameter and page 2103 opens.
   */
  protected void openTradePage(String stockCode) {
    if (AppUtil.isEmpty(stockCode) || !AppUtil.isValidCode(stockCode))
      return;

    AppUtil.setParam("PARAM_STOCKCODE", stockCode);
    if (host instanceof PageView) {
      if (AppConfig.config.isPhone) {
        host.ChangePage(2103, true);
      } else {
        // On a pad the PadViewGroup cast is needed for openPage(2103); another group type throws
        // here.
        PadViewGroup viewGroup = (PadViewGroup) AppConfig
            .getInstance().getViewGroup(host.getM_pView());
        viewGroup.openPage(2103);
      }
    }
  }

}
