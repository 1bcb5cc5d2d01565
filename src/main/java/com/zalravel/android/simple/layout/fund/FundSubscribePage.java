/*
 * Drives two subscription forms chosen by funcNo: 4252, titled cash subscription, and 4253, titled
 * stock subscription. createReq picks the request: 523 for fund details and the account grid, 524
 * for the 4253 stock list and 521 for the order. setData fills each request through a build
 * method, getData parses the reply, and doDealAfterGetData writes the values back into the form.
 * submitOrder validates and opens a confirmation dialog typed by funcNo, and DealDialogAction
 * answers it by clearing initialized so createReq takes the 521 branch. The code watcher,
 * stock-field click listener and chooser listener read and write the page's fields directly.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Array;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;

public class FundSubscribePage extends PageLayout {
   /**
    * Holds the chooser labels, one per stock-list row, as code, name and market joined by spaces.
    * Null means the list has to be queried again.
    */
   public String stockOptions[];
   /**
    * Holds the account rows from the 523 reply with the header row removed. Column 0 is the
    * account and column 1 its type, as sent in the 4252 order.
    */
   public String gridData[][];
   /**
    * False until the constructor finishes; whenever it is false, createReq sends 521.
    */
   private boolean initialized = false;
   protected String fundCode = "";
   protected String fundName = "";
   protected String price = "";
   protected String minVolume = "";
   protected String maxVolume = "";
   protected String volume = "";
   /**
    * Column positions within the 524 rows, read from the same reply.
    */
   protected int stockCodeIndex = 0;
   protected int stockNameIndex = 0;
   protected int accountIndex = 0;
   protected int marketIndex = 0;
   protected int stockNumIndex = 0;
   /**
    * Set by the stock-field click so that the next createReq on 4253 sends 524; createReq clears
    * it once that request is built.
    */
   public boolean needStockSelect = false;//is to query stocklist or fundinfo

   View.OnClickListener fundCodeClickListener = new FundCodeClickListener(this);
   DialogInterface.OnClickListener stockDialogListener = new StockChoiceListener(this);

   public FundSubscribePage(Activity activity, View parent, int func, Rect2 size) {
      super(activity, parent, size, func, false);
      if (AppConfig.config.brokerId == 1602)
         m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
      setGravity(Gravity.LEFT);
      pageInfo.funcNo = func;
      setTitle();
      initialized = true;
   }

   /**
    * Returns the text of the view with this tag, or an empty string when no view has the tag.
    */
   private String readText(String name) {
      Object ob = findViewWithTag(name);
      if (ob != null)
         return ((TextView) ob).getText().toString();
      return "";
   }

   /**
    * Sets the text only when the tagged view is a TextView; a missing tag is ignored.
    */
   private void writeText(String name, String text) {
      Object ob = findViewWithTag(name);
      if (ob instanceof TextView)
         ((TextView) ob).setText(text);
   }

   /**
    * Fills the order parameters on req. 4252 takes the account and its type from gridData and
    * sends an empty stock code, while 4253 takes the account, the market as account type and the
    * stock code from the chosen stock-list row. Both then add price, volume and direction B.
    * Exceptions are logged, not rethrown, and null is returned.
    */
   private byte[] buildSubmitRequest(LinkRequest req) throws Exception {
      try {
         req.startRequest();

         switch (pageInfo.funcNo) {
         case 4252:
            req.setParam("WTAccount", gridData[m_nSelectIndex1][0]);
            req.setParam("WTAccountType", gridData[m_nSelectIndex1][1]);
            req.setParam("FundCode", fundCode);
            req.setParam("StockCode", "");
            break;
         case 4253:
            req.setParam("WTAccount", pageInfo.dataRows[m_nSelectIndex1][accountIndex]);
            req.setParam("WTAccountType", pageInfo.dataRows[m_nSelectIndex1][marketIndex]);
            req.setParam("FundCode", fundCode);
            req.setParam("StockCode", pageInfo.dataRows[m_nSelectIndex1][stockCodeIndex]);
            break;
         }
         req.setParam("Price", price);
         req.setParam("Volume", volume);
         req.setParam("Direction", "B");//sub
      } catch (Exception e) {
         Logger.error("error", Logger.stackTrace(e));
      }
      return null;
   }

   /**
    * Asks for the fund's details by code for the session account; parseFundInfo reads the reply.
    */
   private byte[] buildAccountRequest(LinkRequest req) throws Exception {
      try {
         req.startRequest();
         req.setParam("FundCode", fundCode);
         req.setParam("Account", AppConfig.accountSession.account);
      } catch (Exception e) {
         Logger.error("error", Logger.stackTrace(e));
      }
      return null;
   }

   /**
    * Asks for up to 1000 stock-list rows, starting at position 0, for the current fund code;
    * parseStockList reads the reply.
    */
   private byte[] buildListRequest(LinkRequest req) throws Exception {
      try {
         req.startRequest();
         req.setParam("FundCode", fundCode);
         req.setParam("StartPos", "0");
         req.setParam("MaxCount", "1000");
      } catch (Exception e) {
         Logger.error("error", Logger.stackTrace(e));
      }
      return null;
   }


   /**
    * The order fields and cached options are reset only when the base class reports a clear.
    */
   @Override
   public boolean ClearTradeData(int clearType, int reconnectNetWork, int funcno) {
      boolean ret = super.ClearTradeData(clearType, reconnectNetWork, funcno);
      if (ret) {
         fundCode = "";
         price = "";
         volume = "";
         fundName = "";
         maxVolume = "";
         minVolume = "";
         stockOptions = null;
         // -1 means no stock row is chosen, so submitOrder on 4253 asks for one.
         m_nSelectIndex1 = -1;
         // The cash page has no chooser: its next order takes the first account of the next 523.
         if (pageInfo.funcNo == 4252)
            m_nSelectIndex1 = 0;

         // Passes an empty request for funcno to dealAfterGetData, the same step getData ends
         // with, so the cleared state goes through the usual after-reply handling.
         try {
            LinkRequest req = new LinkRequest(funcno, 0, null);
            dealAfterGetData(req);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      return ret;
   }

   /**
    * 941 is the type this page gives its information dialogs, so their answers are ignored.
    */
   @Override
   public void DealDialogAction(int type, int dialogType, String retStr) {
      if (type != 941) {
         // For dialog type 23 on a 4252 or 4253 confirmation, initialized is cleared around
         // createReq so that it sends the 521 order, and is then restored. Other types leave
         // initialized false and, if positive, call onStockChosen.
         if (dialogType == 23) {
            switch (type) {
            case 4252:
            case 4253:
               initialized = false;
               createReq(false);
               initialized = true;
               break;
            default:
               initialized = false;
               if (type > 0)
                  onStockChosen();
               break;
            }
         } else if (dialogType == 4) {
            switch (type) {
            case 4252:
            case 4253:
               onStockChosen();
               break;
            default:
               initialized = false;
               if (type > 0)
                  onStockChosen();
               break;
            }
         }
      }
   }

   public View findView(String tag) {
      return findViewWithTag(tag);
   }
   
   /**
    * Accepts only an index inside stockOptions, and fills the code, name and count fields only
    * when dataRows also has that index. For example, with 3 options, index 3 is ignored and
    * m_nSelectIndex1 keeps its value.
    */
   void selectStock(int index) {
      if (stockOptions != null && stockOptions.length > 0 && index >= 0 && index < stockOptions.length) {
         m_nSelectIndex1 = index;
         if (pageInfo.dataRows != null && m_nSelectIndex1 < pageInfo.dataRows.length) {
            writeText("stockrg_stockcode", pageInfo.dataRows[m_nSelectIndex1][stockCodeIndex]);
            writeText("stockrg_stockname", pageInfo.dataRows[m_nSelectIndex1][stockNameIndex]);
            writeText("stockrg_cancount", pageInfo.dataRows[m_nSelectIndex1][stockNumIndex]);
         }
      }
   }
   
   public void onStockChosen(){
	   
   }

   public void addFundCodeWatcher(EditText ev) {
      if (ev != null)
         ev.addTextChangedListener(new FundCodeWatcher(this, ev));
   }

   /**
    * For a non-negative error number, clears the form through ClearTradeData and shows the reply's
    * message in a 941 dialog; a negative number does nothing here.
    */
   public void onSubmitResult(LinkRequest lRequest) throws Exception {
      if (lRequest.errorNo >= 0) {
         ClearTradeData(2, lRequest.errorNo, lRequest.action);

         startDialog(941, record.dialogTitle, lRequest.errorMessage, 1);
      }
   }

   protected void setEditText(String TAG, String sText) {
      EditText ev = (EditText) findViewWithTag(TAG);
      if (ev instanceof EditText)
         ev.setText(sText);
   }

   public void updateTitle() {
      setTitle(pageInfo.title, "", "");
   }

   /**
    * Splits Grid into rows, drops the header and builds one chooser label per remaining row, so a
    * 4-record grid leaves 3 rows and 3 labels. The column indexes are read with -1 as the default
    * argument.
    */
   public boolean parseStockList(LinkRequest lRequest) throws Exception {
      lRequest.response.getInt("MaxCount");

      String grid = lRequest.response.getString("Grid");

      if (grid != null) {
         int count = LinkRequest.countChar(grid, 13);
         pageInfo.dataRows = LinkRequest.splitRecords(grid, count);
         // the first row is the header, drop it
         if (pageInfo.dataRows.length >= 2) {
            String temp[][] = pageInfo.dataRows;
            pageInfo.dataRows = (String[][]) Array.newInstance(String.class, new int[]{count - 1, pageInfo.dataRows[0].length});
            System.arraycopy(temp, 1, pageInfo.dataRows, 0, count - 1);
         }
         stockOptions = new String[pageInfo.dataRows.length];

         stockCodeIndex = lRequest.response.getInt("stockindex", -1);
         stockNameIndex = lRequest.response.getInt("stocknameindex", -1);
         accountIndex = lRequest.response.getInt("accountindex", -1);
         marketIndex = lRequest.response.getInt("marketindex", -1);
         stockNumIndex = lRequest.response.getInt("stocknumindex", -1);

         for (int i = 0; i < pageInfo.dataRows.length; i++) {
            stockOptions[i] = pageInfo.dataRows[i][stockCodeIndex] + " " + pageInfo.dataRows[i][stockNameIndex] + " " + pageInfo.dataRows[i][marketIndex];
         }
      }

      return true;
   }

   /**
    * Checks the fund code, reads the volume from the current form and checks that an account row
    * is chosen. At the first failure it shows a 941 dialog and stops; otherwise it opens a
    * confirmation whose type is funcNo.
    */
   public void submitOrder() {
      if (AppUtil.isEmpty(fundCode)) {
         startDialog(941, record.dialogTitle, "请输入基金代码!", 3);
         return;
      }

      switch (pageInfo.funcNo) {
      case 4252:
         volume = readText("moneyrg_rgcount");	 
		 if (AppUtil.isEmpty(volume))
         {
            startDialog(941, record.dialogTitle, "请输入认购数量!", 3);
            return;
         }
         // Without an account row from 523 the order would go out without its account.
         if (gridData == null || m_nSelectIndex1 < 0 || m_nSelectIndex1 >= gridData.length) {
            startDialog(941, record.dialogTitle, "查无股东账号!", 3);
            return;
         }
            // gridData and the index were checked just above, so the account is never blank here.
            startDialog(4252, "",
                  "股东账号：" + ((gridData != null && m_nSelectIndex1 >= 0 && gridData.length > m_nSelectIndex1) ? gridData[m_nSelectIndex1][0] : "") +
                  "\r\n基金代码：" + fundCode + "\r\n基金名称：" + fundName +
                  "\r\n委托数量：" + volume + "\r\n是否同意发出该笔委托?", 0);
         break;
      case 4253:
         volume = readText("stockrg_rgcount");
		 if (AppUtil.isEmpty(volume))
         {
            startDialog(941, record.dialogTitle, "请输入认购数量!", 3);
            return;
         }
         // On 4253 the chosen stock row supplies the account, so no choice means no order.
         if (pageInfo.dataRows == null || pageInfo.dataRows.length <= 0
               || m_nSelectIndex1 < 0 || m_nSelectIndex1 >= pageInfo.dataRows.length) {
            startDialog(941, record.dialogTitle, "请选择证券代码!", 3);
            return;
         }
         startDialog(4253, "", "股东账号：" + pageInfo.dataRows[m_nSelectIndex1][accountIndex] +
               "\r\n基金代码：" + fundCode + "\r\n基金名称：" + fundName + "\r\n委托数量：" + volume + "\r\n是否同意发出该笔委托?", 0);
         break;
      }
   }

   /**
    * Overwrites fundCode with the reply's code, so when doDealAfterGetData writes it back, the
    * watcher sees equal text and sends nothing. The account grid loses its header row the same way
    * the stock list does.
    */
   public boolean parseFundInfo(LinkRequest lRequest) throws Exception {
      fundCode = lRequest.response.getString("FundCode");
      fundName = lRequest.response.getString("FundName");
      price = lRequest.response.getString("Price");
      minVolume = lRequest.response.getString("MinVolumn");
      maxVolume = lRequest.response.getString("MaxVolumn");
      lRequest.response.getInt("MaxCount");
      String grid = lRequest.response.getString("Grid");

      if (grid != null) {
         int count = LinkRequest.countChar(grid, 13);
         gridData = LinkRequest.splitRecords(grid, count);
         // the first row is the header, drop it
         if (gridData.length >= 2) {
            String temp[][] = gridData;
            gridData = (String[][]) Array.newInstance(String.class, new int[]{count - 1, gridData[0].length});
            System.arraycopy(temp, 1, gridData, 0, count - 1);
         }
      }

      return true;
   }

   /**
    * Raising m_bHaveSending first makes FundCodeClickListener ignore clicks from here on.
    */
   @Override
   public void createReq(boolean background) {
      m_bHaveSending = true;
      LinkRequest req = null;
      record.hideKeyboard();
      switch (pageInfo.funcNo) {
      case 4252:
         // The form is built on first use. With a fund code, 523 is sent; otherwise
         // createReqWithoutLink runs and nothing is sent from here.
         if (initialized) {
            if (titleView == null)
               onInit();
            if (!AppUtil.isEmpty(fundCode)) {
               req = new LinkRequest(523, 1, this);
               break;
            }
            createReqWithoutLink();
            return;
         }
         req = new LinkRequest(521, 1, this);
         break;
      case 4253:
         if (initialized) {
            if (titleView == null)
               onInit();
            // A stock-list request needs no cached options, a fund code and the flag from the
            // stock-field click. After a code change the watcher nulls stockOptions, so the next
            // click queries 524 again.
            if (stockOptions == null && !AppUtil.isEmpty(fundCode) && needStockSelect) {
               req = new LinkRequest(524, 1, this);
               needStockSelect = false;
               break;
            }
            if (!AppUtil.isEmpty(fundCode)) {
               req = new LinkRequest(523, 1, this);
               break;
            }
            createReqWithoutLink();
            return;
         }
         req = new LinkRequest(521, 1, this);
         break;
      }
      if (req != null) {
         req.silent = background;
         req.send();
      }
   }

   /**
    * Lists stockOptions in a dialog; a tap goes to StockChoiceListener and from there to
    * selectStock.
    */
   public void showStockChooser() {
      if (stockOptions != null) {
         AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
         builder.setTitle("点击选择证券代码");
         builder.setItems(stockOptions, stockDialogListener);
         builder.create();
         builder.show();
      }
   }

   /**
    * A 524 reply opens the chooser. Any other action writes the fund values into the current form,
    * and on 4253 also blanks the stock code, name and count until a stock is chosen.
    */
   @Override
   public void doDealAfterGetData(LinkRequest lLinkRequest) {
      if (lLinkRequest.action == 524) {
         showStockChooser();
      } else {
         switch (pageInfo.funcNo) {
         case 4252:
            // Writing the code fires FundCodeWatcher, but the text equals fundCode, so the watcher
            // only refreshes the layout.
            writeText("moneryrg_jjcode", fundCode);
            writeText("moneyrg_jjname", fundName);
            writeText("moneyrg_rgprice", price);
            writeText("moneyrg_rgmin", minVolume);
            writeText("moneyrg_rgmax", maxVolume);
            writeText("moneyrg_rgcount", volume);
            writeText("moneyrg_rgdecimal", "股");
            break;
         case 4253:
            setEditText("stockrg_jjcode", fundCode);
            writeText("stockrg_jjname", fundName);
            writeText("stockrg_stockcode", "");
            writeText("stockrg_stockname", "");
            writeText("stockrg_cancount", "");
            writeText("stockrg_rgprice", price);
            writeText("stockrg_rgmin", minVolume);
            writeText("stockrg_rgmax", maxVolume);
            writeText("stockrg_rgcount", volume);
            writeText("stockrg_rgdecimal", "股");
            break;
         }
      }

      RefreshLayout();
   }

   /**
    * Dispatches by action: 521 to onSubmitResult, 523 to parseFundInfo and 524 to parseStockList.
    * It then runs dealAfterGetData, initData and repaint; an initData failure is logged and the
    * repaint still happens.
    */
   @Override
   public synchronized void getData(LinkRequest lRequest) throws Exception {
      //deal lRequest data
      switch (lRequest.action) {
      case 521:
         onSubmitResult(lRequest);
         break;
      case 523:{
            parseFundInfo(lRequest);
            break;
         }
      case 524:{
            parseStockList(lRequest);
            break;
         }
      }

      dealAfterGetData(lRequest);
      try {
         initData();
      } catch (Exception e) {
         Logger.debug("", "initData Error");
         Logger.error("error", Logger.stackTrace(e));
      }
      repaint();
   }

   /**
    * Stays null until onInit runs; createReq checks it to build the form on first use.
    */
   private TextView titleView;

   /**
    * Rebuilds the page from scratch. The title view is always created but added only when top
    * titles are not hidden, and then the table rows and the button bar are added.
    */
   @Override
   public void onInit() {
      removeAllViews();

      titleView = newTopTextView(pageInfo.title);
      if (!AppConfig.config.hideTopTitle) {
         addView(titleView);
      }

      UiConfigBuilder.addTableRows(this, "", pageInfo.funcNo, record);
      UiConfigBuilder.addButtonBar(this, "commonyes", 3);

      //监听代码输入的变化，附加必要的操作项
      switch (pageInfo.funcNo) {
      case 4252:{
            View ob = findViewWithTag("moneryrg_jjcode");
            // The code field gets numeric input and a FundCodeWatcher. fundCode is written after
            // the watcher is attached, and the watcher ignores it because the text equals
            // fundCode.
            if (ob instanceof EditText) {
               ((EditText) ob).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
               addFundCodeWatcher((EditText) ob);
            }
            writeText("moneryrg_jjcode", fundCode);
            break;
         }
      case 4253:{
            View ob = findViewWithTag("stockrg_jjcode");
            if (ob instanceof EditText) {
               ((EditText) ob).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
               addFundCodeWatcher((EditText) ob);
            }
            writeText("stockrg_jjcode", fundCode);

            // The 4253 stock-code field is styled as a spinner and opens the chooser through
            // FundCodeClickListener.
            TextView tv = (TextView) findView("stockrg_stockcode");
            tv.setBackgroundDrawable(AppConfig.spinnerBackground);
            tv.setOnClickListener(fundCodeClickListener);
            break;

         }
      }
   }

   /**
    * Button 1104 submits, 1105 goes back, and any other id goes to the base class.
    */
   @Override
   public void onbtnClicked(ButtonEvent lButtonEvent) {
      switch (lButtonEvent.buttonId) {
      case 1104:
         submitOrder();
         break;
      case 1105:
         BackPage();
         break;
      default:
         super.onbtnClicked(lButtonEvent);
         break;
      }
   }

   /**
    * Builds the outgoing body by action, using the same 521, 523 and 524 mapping as getData; other
    * actions go to the base class.
    */
   @Override
   public byte[] setData(LinkRequest req) throws Exception {
      byte[] buf = null;
      switch (req.action) {
      case 521:
         buf = buildSubmitRequest(req);
         break;
      case 523:
         buf = buildAccountRequest(req);
         break;
      case 524:
         buf = buildListRequest(req);
         break;
      default:
         buf = super.setData(req);
         break;
      }
      return buf;
   }

   @Override
   public void setTitle() {
      if (pageInfo.funcNo == 4253) {
         pageInfo.title = "股票认购";
      } else if (pageInfo.funcNo == 4252) {
         pageInfo.title = "现金认购";
      }
      updateTitle();

   }
}
