/*
 * Runs a new-share subscription page in two layouts, an ordinary one (page type 12318) and a
 * credit one (4091), each built from its own set of tagged views. A click on a tagged view goes
 * through applyViewAction, which sets requestTag only for the length of a createReq call;
 * createReq turns that tag into a LinkRequest action, and setData fills that request's parameters
 * through a matching build method. Responses arrive in getData, which parses them into shared
 * fields (shareholders, newShareList, price, title, availableAmount, maintenanceRatio) and then
 * hands the request to dealAfterGetData. doDealAfterGetData copies those fields into the views of
 * the current page type. Submitting is a two-step flow: confirmSubscribe checks the inputs and
 * opens a confirmation dialog whose id is the page type, and DealDialogAction then sends the order
 * through the count view's click action.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;

/**
 * Implements TradeCallback so that LinkRequest can call back into setData, getData and
 * SetReqErrorMsg with this page as the owner of each request.
 */
public class NewShareSubscribePage extends PageLayout implements TradeCallback{
	private TextView topTextView;
	/**
	 * stockCode is public and goes into every code, buy and order request; parseBuyInfo drops any
	 * response whose StockCode differs from it. price is filled from the Price field of a response
	 * and replaced by the jiage view text in confirmSubscribe.
	 */
	public String stockCode="",
				  price="";
	
	/**
	 * Column positions inside newShareList rows, read from each 5014/7104 response; they stay -1
	 * until the first such response arrives.
	 */
	private int stockCodeIndex=-1,
		  		stockNameIndex=-1;
	private String title="";
	
	/**
	 * Column of the maintenance ratio in the 406 grid, read once from the first response's
	 * dbblindex; while it is -1 no ratio is taken.
	 */
	private int dbBlindIndex=-1;
	
	/**
	 * Cached values that doDealAfterGetData writes into the edu and count fields; volume is set
	 * only by confirmSubscribe and read by the order builders.
	 */
	private String maintenanceRatio="",
			   	   availableAmount="",
			   	   volume="";			   
	
	/**
	 * Holds a view tag only while createReq runs and is "" at all other times; doDealAfterGetData
	 * blanks every field only when it is "".
	 */
	public String requestTag="";
	/**
	 * Zero-based positions in the picker lists; the matching array row is index+1 because row 0 of
	 * each grid is skipped as a header, so shareholderIndex 0 reads shareholders[1].
	 */
	public int shareholderIndex=0,
			   codeIndex=0;
	/**
	 * The tick is 1/priceScale and decimalDigits is its digit count minus one, so 100 gives 0.01
	 * steps shown with 2 decimals and 1000 gives 0.001 steps with 3.
	 */
	int priceScale=100;
	int decimalDigits=2;
	
	/**
	 * Grids split from responses with row 0 skipped as a header; in shareholders, column 0 is the
	 * account, column 1 its type, and column 2 is the value shown in the kemai field.
	 */
	public String[][] shareholders=null;
	public String[][] newShareList=null;
	/**
	 * Picks which list a dialog-936 choice applies to: showNewShareList sets it,
	 * showShareholderList clears it, and the 150/428 display clears it again after filling the
	 * name from the list.
	 */
	public boolean newShareMode=false;
	/**
	 * Attached in setup to the chaxun and gudongzhanghao views of both layouts.
	 */
	private View.OnClickListener dropdownClickListener= new SettingsButtonClickListener(this);
	/**
	 * Set as the icon click handler of the code edit fields for brokers that get the right-hand
	 * icon.
	 */
	private com.zalravel.android.simple.tool.ActionCallback inputHandler=new DataRequestCallback(this);
	/**
	 * Attached to the jia image views, and decreaseClickListener to the jian views, when those
	 * views are set up.
	 */
	public View.OnClickListener increaseClickListener=new SettingsFirstClickListener(this);
	public View.OnClickListener decreaseClickListener=new SettingsSecondClickListener(this);
	public AdapterView.OnItemSelectedListener itemSelectedListener =new SettingsSpinnerSelectListener(this);

	/**
	 * pageType must be stored before setTitle and onInit, since both switch on it to choose the
	 * title, the rows and the toolbar; broker 1602 also has the toolbar area taken off the body
	 * rectangle first.
	 */
	public NewShareSubscribePage(Activity paramActivity, View paramView,
								 int paramInt, Rect2 paramRect2) {
		super(paramActivity, paramView, paramRect2, paramInt, true);
		setGravity(Gravity.LEFT);
		if(AppConfig.config.brokerId == 1602){
			m_pBodyRect = setHaveNotToolBar(true,m_pBodyRect);
		}
		pageInfo.pageType = paramInt;
		setTitle();
		onInit();
	}
	/**
	 * Called from the setup branch of each code field, so every code field gets one watcher bound
	 * to this page.
	 */
	private void addTextWatcher(EditText editText) {
		editText.addTextChangedListener(new SettingsCodeTextWatcher(this,editText));
	}
	
	/**
	 * Lists the code column (stockCodeIndex) of every row after the header; with 4 rows the dialog
	 * offers 3 entries, and entry n maps back to row n+1 in selectItem.
	 */
	private void showNewShareList(String caption){	
		if(caption==null){
			caption="";
		}
		
		int i=0;
		// A null list, or one that holds only a header row, shows nothing and leaves newShareMode
		// unchanged.
		if(newShareList==null || (newShareList!=null && newShareList.length<=1)){
			return ;
		}
		
		newShareMode=true;
		
		String[] stockNameList=new String[newShareList.length-1];
		for(i=1;i<newShareList.length;i++){
			stockNameList[i-1]=newShareList[i][stockCodeIndex];
		}
		// Both pickers share dialog id 936, and DealDialogAction sends that id to selectItem; the
		// newShareMode value set above tells selectItem which array the index refers to.
		new StockDialog(AppConfig.activity,this,936,"选择" + caption,stockNameList);
		resetDialog();
	}
	
	/**
	 * Builds the account picker from column 0 of each shareholder row after the header, under the
	 * same rules as showNewShareList.
	 */
	private void showShareholderList(String caption){	
		if(caption==null){
			caption="";
		}
		
		int i=0;
		if(shareholders==null || (shareholders!=null && shareholders.length<=1)){
			return ;
		}
		
		newShareMode=false;
		String[] shareholderList=new String[shareholders.length-1];
		for(i=1;i<shareholders.length;i++){
			shareholderList[i-1]=shareholders[i][0];
		}
		new StockDialog(AppConfig.activity,this,936,"选择" + caption,shareholderList);
		resetDialog();
	}
	
	/**
	 * Stores the column indices, counts '\r' separators to get the record count for splitRecords,
	 * and replaces newShareList. A null Grid keeps the previous list.
	 */
	private boolean parseNewShareInfo(LinkRequest req) throws Exception{
		int i=0;	
				
		stockCodeIndex=req.responseData.getInt("StockCodeIndex");
		stockNameIndex=req.responseData.getInt("StockNameIndex");
		req.responseData.getInt("MaxCount");
		String str=req.responseData.getString("Grid");
		LinkRequest.countChar(str,'\r');
		if(str==null){
			return true;
		}
		
		i=LinkRequest.countChar(str,'\r');
		
		newShareList=LinkRequest.splitRecords(str, i);
		
		// A count of one or less means no record beyond the header, so a 941 notice is shown;
		// newShareList has already been replaced by then, so a later chaxun click reopens the
		// picker with nothing to offer.
		if(i<=1){
			startDialog(941, record.companyName,"查无可申购新股",(short)3);
		}
				
		return true;
	}
	
	/**
	 * The ratio comes from the first data row, sData[1], at column dbBlindIndex, and only when
	 * that column falls inside the header row's width; MaxCount <= 0 or a null Grid leaves the
	 * previous ratio in place.
	 */
	private boolean parseMaintenanceRatio(LinkRequest req) throws Exception{		
		if(dbBlindIndex==-1){
			dbBlindIndex=req.responseData.getIntOrDefault("dbblindex",-1);
		}
		
		if(req.responseData.getInt("MaxCount")>0){
			String str=req.responseData.getString("Grid");
			if(str==null){
				return true;
			}
			
			int i=LinkRequest.countChar(str, '\r');		
			String[][] sData=LinkRequest.splitRecords(str, i);
			if(sData!=null && sData.length>1 && dbBlindIndex>-1 && dbBlindIndex<sData[0].length){
				maintenanceRatio=sData[1][dbBlindIndex];
			}
		}
		
		return true;
	}
	
	/**
	 * Returns false on an invalid code or a stale response; getData ignores the return value, and
	 * the view update still runs.
	 */
	private boolean parseBuyInfo(LinkRequest req) throws Exception{
		String str="";
			
		// NewShares equal to 0 clears the cached buy data and shows the invalid-code dialog; -1
		// means the field is absent, and processing then goes on.
		if(req.responseData.getIntOrDefault("NewShares",-1)==0){
			ClearTradeData(0,0,0);
			startDialog(938,record.companyName, "申购代码无效，请输入正确的新股申购代码！", (short)1);
			return false;
		}
		
		// Title is stored before the stock-code check below, so it is taken even from a response
		// that check then drops.
		str=req.responseData.getString("Title");
		if(str!=null){
			title=str;
		}
				
		str=req.responseData.getString("StockCode");
		// the answer must belong to the code that is currently entered
		if(!(AppUtil.isEmpty(str)?"":str).equals(stockCode)){
			return false;
		}
		
		str=req.responseData.getString("Price");
		if(str!=null){
			price=str;
		}
		
		str=req.responseData.getString("AvailableAmt");
		if(str!=null){
			availableAmount=str;
			// A present but empty amount is shown as "0"; a missing one keeps the previous value.
			if(AppUtil.isEmpty(availableAmount)){
				availableAmount="0";
			}
		}
		
		// With no grid rows, shareholders keeps its previous contents; the caller has already
		// reset shareholderIndex to 0.
		if(req.responseData.getInt("MaxCount")<=0){
			return true;
		}
		
		str=req.responseData.getString("Grid");
		if(str==null){
			return true;
		}	
		
		int i=LinkRequest.countChar(str, '\r');
		shareholders=LinkRequest.splitRecords(str,i);
		if(shareholders==null || (shareholders!=null && shareholders.length<=0)){
			return false;
		}
		
		req.responseData.getString("CommBatchEntrustInfo");
		str=req.responseData.getString("BankMoney");
		str=req.responseData.getString("StockKind");
		str=req.responseData.getString("BankVolume");
				
		return true;
	}
	
	/**
	 * Uses setup action 3 to wire the tagged views for the current page type, so it must run after
	 * addTableRows has created them. For broker 2103 on the ordinary page it also makes the
	 * jian/jia buttons 50dp squares with small negative margins and lets the jiage field take the
	 * remaining width with weight 1.
	 */
	private void setupViewStyles(){
		View view=null;
		
		switch(pageInfo.pageType){
		case 12318:
			view=findViewWithTag("tzttrade_xingushengou_chaxun");
			applyViewAction(view, 3, "");
			view=findViewWithTag("tzttrade_xingushengou_jian");
			applyViewAction(view, 3, "");
			view=findViewWithTag("tzttrade_xingushengou_jia");
			applyViewAction(view, 3, "");
			view=findViewWithTag("tzttrade_xingushengou_code");
			applyViewAction(view, 3, "");
			view=findViewWithTag("tzttrade_xingushengou_gudongzhanghao");
			applyViewAction(view, 3, "");
			if(AppConfig.config.brokerId == 2103){
				if(findViewWithTag("tzttrade_xingushengou_jian") != null){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(record.scaleDp(50), record.scaleDp(50));
					params.setMargins(0, 0, -3, 0);
					findViewWithTag("tzttrade_xingushengou_jian").setLayoutParams(params);
				}

				if(findViewWithTag("tzttrade_xingushengou_jia") != null){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(record.scaleDp(50), record.scaleDp(50));
					params.setMargins(-5, 0, -3, 0);
					findViewWithTag("tzttrade_xingushengou_jia").setLayoutParams(params);
				}

				
				if(findViewWithTag("tzttrade_xingushengou_jiage") != null){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,getAddAndSubSize());
					params.weight = 1.0f;
					findViewWithTag("tzttrade_xingushengou_jiage").setLayoutParams(params);
					findViewWithTag("tzttrade_xingushengou_jiage").setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_arrowtext"));
				}
				if(findViewWithTag("tzttrade_xingushengou_count") != null){
					findViewWithTag("tzttrade_xingushengou_count").setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzt_spinnerbg04"));
				}
			}
			break;
			
		case 4091:
			view=findViewWithTag("tzttraderzrq_xingushengou_chaxun");
			applyViewAction(view, 3, "");
			view=findViewWithTag("tzttraderzrq_xingushengou_jian");
			applyViewAction(view, 3, "");
			view=findViewWithTag("tzttraderzrq_xingushengou_jia");
			applyViewAction(view, 3, "");
			view=findViewWithTag("tzttraderzrq_xingushengou_code");
			applyViewAction(view, 3, "");
			view=findViewWithTag("tzttraderzrq_xingushengou_gudongzhanghao");
			applyViewAction(view, 3, "");
			break;
		}
	}
	
	/**
	 * Builds the action 5014 query for at most 100 rows from position 0. Exceptions are logged
	 * rather than rethrown, and the method returns null on every path.
	 */
	private byte[] buildNewShareQuery(LinkRequest req) throws Exception{
		try{		
			req.startRequest();
			
			req.setParam("StartPos","0");
			req.setParam("MaxCount","100");
		}catch(Exception e){
			Logger.log("error", Logger.getStackTrace(e));
		}
		
		return null;
	}
	
	/**
	 * Builds the action 7104 query, the credit-page list: the same paging as the 5014 query plus
	 * the logged-in account.
	 */
	private byte[] buildCreditQuery(LinkRequest req) throws Exception{
		try{		
			req.startRequest();
			
			req.setParam("account", AppConfig.addressLoader.account);
			req.setParam("StartPos","0");
			req.setParam("MaxCount","100");
		}catch(Exception e){
			Logger.log("error", Logger.getStackTrace(e));
		}
		
		return null;
	}

	/**
	 * Builds action 406 with the same parameters as the credit query; its response is read by
	 * parseMaintenanceRatio.
	 */
	private byte[] buildMaintenanceRequest(LinkRequest req) throws Exception{		
		try{		
			req.startRequest();
			
			req.setParam("account", AppConfig.addressLoader.account);
			req.setParam("StartPos","0");
			req.setParam("MaxCount","100");
		}catch(Exception e){
			Logger.log("error", Logger.getStackTrace(e));
		}
		
		return null;
	}
	
	
	/**
	 * Builds the action 150 code lookup. Direction is added only in trade mode 2 and depends on
	 * the page type, e.g. 12318 gives "1" and 3007 gives "57"; a page type not listed leaves
	 * direction empty, and then no Direction parameter is sent.
	 */
	private byte[] buildStockCodeRequest(LinkRequest req) throws Exception{
		try{		
			req.startRequest();
			
			req.setParam("startpos", "0");
			req.setParam("maxcount", "100");
			req.setParam("StockCode", stockCode);
			req.setParam("PRICETYPE", "3");
			req.setParam("updatesign", "1");
			req.setParam("CommBatchEntrustInfo", "1");
			if(AppConfig.config.tradeMode == 2){
				String direction="";
				switch(pageInfo.pageType){
					case 2103:
					case 3005:
					case 12318:
						direction = "1";
						break;
					case 3006:
						direction = "2";
						break;
					case 3007:
						direction = "57";
						break;
					case 3008:
						direction = "58";
						break;
					case 3009:
					case 13016:
						direction = "59";
						break;
					case 3010:
					case 13017:
						direction = "60";
						break;
				}
				if(!AppUtil.isEmpty(direction)){
					req.setParam("Direction", direction);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Resets the cached buy data and shareholders, leaving stockCode and newShareList as they are,
	 * and then runs the display step with an action-0 request. Action 0 reaches the final else in
	 * doDealAfterGetData, which blanks the fields of both layouts when requestTag is empty. The
	 * three arguments are not read, and the method returns true in every case.
	 */
	@Override
	public boolean ClearTradeData(int paramInt1, int paramInt2, int paramInt3){
		volume="";
		availableAmount="";
		title="";
		price="";
		shareholders=null;
		try{
			// Errors from the display step are swallowed so that clearing always completes.
			dealAfterGetData(new LinkRequest((short)0,0,null));
		}catch(Exception e){
			
		}
		return true;
	}
	
	/**
	 * Id 941 marks plain notices and needs nothing, and 936 is the picker. Any other id is the
	 * confirmation that confirmSubscribe opens with the page type as its id, and only button 23
	 * goes on.
	 */
	@Override
	public void DealDialogAction(int paramInt1, int paramInt2, String paramString){
		View view=null;
		
		switch(paramInt1){
		case 941:
			break;
			
		case 936:
			selectItem(paramInt2);
			break;
			
		default:
				if(paramInt2!=23){
					break;
				}
				
				// the confirmation dialog is opened with the page type as its id
				switch(paramInt1){
				case 12318:
					String tag="tzttrade_xingushengou_count";
					view=findViewWithTag(tag);
					// A click action on the count view sets requestTag and calls createReq, which
					// sends the order: action 110 on the ordinary page, 400 on the credit page.
					applyViewAction(view, 1, "");
					break;
					
				case 4091:
					tag="tzttraderzrq_xingushengou_count";
					view=findViewWithTag(tag);
					applyViewAction(view, 1, "");
					break;
				}
				break;
		}
	}
	
	/**
	 * While a request is marked in flight, sendData is called first, and this happens even when
	 * the message turns out to be empty.
	 */
	@Override
	public void SetReqErrorMsg(String message, int messageId,LinkRequest req){
		if(m_bHaveSending){
			sendData(false,true,100);			
		}
		
		if(AppUtil.isEmpty(message)){			
			return;
		}
		
		// A negative error number also clears the trade data, and the fields are blanked because
		// requestTag is "" outside createReq; other errors go to showErrorMessage without touching
		// the cached data.
		if(req.errorNo<0){
			ClearTradeData(2,req.errorNo,req.action);
			startDialog(938, "", message, (short)3);
		}else{
			showErrorMessage(message,messageId);
		}
	}
	@Override
	public void onConnected() {
		
	}
	@Override
	public void onStateChanged(boolean paramBoolean) {
	}		
	
	/**
	 * Applies a picker choice. The bound check uses length > index, but the row read is
	 * index+1.
	 */
	public void selectItem(int index){
		View view=null;
		
		// Writes the chosen account into the account field of both layouts; the layout not in use
		// has no such view, so applyViewAction returns at its null check.
		if(newShareMode==false && shareholders!=null && shareholders.length>index){
			shareholderIndex=index;
			view=findViewWithTag("tzttrade_xingushengou_gudongzhanghao");
			applyViewAction(view, 2, shareholders[index+1][0]);
			view=findViewWithTag("tzttraderzrq_xingushengou_gudongzhanghao");
			applyViewAction(view, 2, shareholders[index+1][0]);
		}
			
		// Writes the chosen code into the code field of both layouts; codeIndex is kept so that
		// doDealAfterGetData can read the name from the same list row.
		if(newShareMode==true && newShareList!=null && newShareList.length>index){
			codeIndex=index;
			view=findViewWithTag("tzttrade_xingushengou_code");
			applyViewAction(view, 2, newShareList[index+1][stockCodeIndex]);
			view=findViewWithTag("tzttraderzrq_xingushengou_code");
			applyViewAction(view, 2, newShareList[index+1][stockCodeIndex]);
		}
	}

	// actionId: 1 = clicked, 2 = set text, 3 = set up the view
	public void applyViewAction(View view,int actionId,String val){
		if(view==null){
			return;
		}
		
		String tag=(String)view.getTag();
		if(AppUtil.isEmpty(tag)){
			return;
		}
		
		// When a list is already cached it is reopened without a new query; otherwise the 5014
		// query runs, and its response opens the picker through doDealAfterGetData.
		if(tag.equals("tzttrade_xingushengou_chaxun")){
			if(actionId==1){				
				if(newShareList!=null && newShareList.length>0){
					showNewShareList("可申购新股");
				}else{
					requestTag=tag;
					createReq(false);
					requestTag="";
				}
			}else if(actionId==2){
				UiConfigBuilder.setViewText(this,tag, val);
			}else if(actionId==3){
				view.setOnClickListener(dropdownClickListener);
			}
		}
		
		else if(tag.equals("tzttrade_xingushengou_code")){
			if(actionId==1){
				// The lookup (action 150) runs only once stockCode holds at least 6 characters;
				// the 6-character input filter below caps it at exactly that length.
				if(!AppUtil.isEmpty(stockCode) && stockCode.length()>=6){
					requestTag=tag;
					createReq(false);					
					requestTag="";
				}				
			}else if(actionId==2){
				UiConfigBuilder.setViewText(this,tag, val);
			}else if(actionId==3 && view instanceof tztEditText){
				tztEditText editText=(tztEditText)view;
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
				// Brokers outside this list, on a screen not locked to portrait, get a right-hand
				// icon that opens inputHandler; broker 2103 instead gets a spinner background.
				if(AppConfig.config.brokerId != 2100 && AppConfig.config.brokerId!=2101 &&
						AppConfig.config.brokerId != 1502 && AppConfig.config.brokerId != 2000 && AppConfig.config.brokerId != 3100 && AppConfig.config.brokerId != 3500 && AppConfig.config.brokerId != 3800 && !AppConfig.isPortraitLocked()){
					editText.setRightIcon(getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, "tzt_edittext_dlgbg")),true);
					editText.setOnIconClickListener(inputHandler);
				}else if(AppConfig.config.brokerId == 2103){
					editText.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzt_spinnerbg04"));
				}
				addTextWatcher(editText);
				SetDefalutKeyMode(true, editText);
			}
		}
		
		else if(tag.equals("tzttrade_xingushengou_name")){
			if(actionId==2){
				UiConfigBuilder.setViewText(this,tag, val);
			}
		}
		
		else if(tag.equals("tzttrade_xingushengou_gudongzhanghao")){
			if(actionId==1){
				if(shareholders!=null && shareholders.length>0){
					showShareholderList("股东账号");					
				}
			}else if(actionId==2){
				UiConfigBuilder.setViewText(this,tag, val);
			}else if(actionId==3){
				view.setOnClickListener(dropdownClickListener);
			}
		}
		
		else if(tag.equals("tzttrade_xingushengou_jian")){
			if(actionId==2){		
				UiConfigBuilder.setViewText(this,tag, val);				
			}else if(actionId==3 && view instanceof ImageView){
				((ImageView)view).setImageResource(AppUtil.getDrawableId(getContext(),"tzt_arrowdown1"));
				((ImageView)view).setOnClickListener(decreaseClickListener);
			}
		}
		
		else if(tag.equals("tzttrade_xingushengou_jiage")){
			if(actionId==2){		
				UiConfigBuilder.setViewText(this,tag, val);
			}
		}
		
		else if(tag.equals("tzttrade_xingushengou_jia")){
			if(actionId==2){		
				UiConfigBuilder.setViewText(this,tag,val);				
			}else if(actionId==3 && view instanceof ImageView){
				((ImageView)view).setImageResource(AppUtil.getDrawableId(getContext(),"tzt_arrowup1"));
				((ImageView)view).setOnClickListener(increaseClickListener);
			}
		}
		
		else if(tag.equals("tzttrade_xingushengou_edu")){
			if(actionId==2){		
				UiConfigBuilder.setViewText(this,tag, val);
			}
		}
		else if(tag.equals("tzttrade_xingushengou_kemai")){
			if(actionId==2){		
				UiConfigBuilder.setViewText(this,tag, val);
			}
		}
		
		else if(tag.equals("tzttrade_xingushengou_count")){
			if(actionId==1){
				requestTag=tag;
				createReq(false);
				requestTag="";	
			}else if(actionId==2){
				UiConfigBuilder.setViewText(this,tag,val);				
			}
		}
		
		// Starts a second chain with its own if, for the credit-layout tags; since every tag
		// differs from those of the first chain, at most one branch runs for any tag.
		if(tag.equals("tzttraderzrq_xingushengou_chaxun")){
			if(actionId==1){				
				if(newShareList!=null && newShareList.length>0){
					showNewShareList("可申购新股");
				}else{
					requestTag=tag;
					createReq(false);
					requestTag="";
				}
			}else if(actionId==2){
				UiConfigBuilder.setViewText(this,tag, val);
			}else  if(actionId==3){
				view.setOnClickListener(dropdownClickListener);
			}
		}
		
		else if(tag.equals("tzttraderzrq_xingushengou_code")){
			if(actionId==1){
				if(!AppUtil.isEmpty(stockCode) && stockCode.length()>=6){
					requestTag=tag;
					createReq(false);					
					requestTag="";
				}				
			}else if(actionId==2){
				UiConfigBuilder.setViewText(this,tag, val);
			}else if(actionId==3 && view instanceof tztEditText){
				tztEditText editText=(tztEditText)view;
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
				// The credit layout has its own broker exclusion list for the icon and no portrait
				// check.
				if(AppConfig.config.brokerId != 2100 && AppConfig.config.brokerId!=2101 &&
						AppConfig.config.brokerId != 1502 && AppConfig.config.brokerId != 3300 && AppConfig.config.brokerId != 2500 && AppConfig.config.brokerId != 3800){
					editText.setRightIcon(getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, "tzt_edittext_dlgbg")),true);
					editText.setOnIconClickListener(inputHandler);
				}
				addTextWatcher(editText);
				SetDefalutKeyMode(true, editText);
			}
		}
		
		else if(tag.equals("tzttraderzrq_xingushengou_name")){
			if(actionId==2){
				UiConfigBuilder.setViewText(this,tag, val);
			}
		}
		
		else if(tag.equals("tzttraderzrq_xingushengou_gudongzhanghao")){
			if(actionId==1){
				if(shareholders!=null && shareholders.length>0){
					showShareholderList("股东账号");					
				}
			}else if(actionId==2){
				UiConfigBuilder.setViewText(this,tag, val);
			}else if(actionId==3){
				view.setOnClickListener(dropdownClickListener);
			}
		}
		
		else if(tag.equals("tzttraderzrq_xingushengou_jian")){
			if(actionId==2){		
				UiConfigBuilder.setViewText(this,tag, val);				
			}else if(actionId==3 && view instanceof ImageView){
				((ImageView)view).setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowdown1"));
				((ImageView)view).setOnClickListener(decreaseClickListener);
			}
		}
		
		else if(tag.equals("tzttraderzrq_xingushengou_jiage")){
			if(actionId==2){		
				UiConfigBuilder.setViewText(this,tag, val);
			}
		}
		
		else if(tag.equals("tzttraderzrq_xingushengou_jia")){
			if(actionId==2){		
				UiConfigBuilder.setViewText(this,tag,val);				
			}else if(actionId==3 && view instanceof ImageView){
				((ImageView)view).setImageResource(AppUtil.getDrawableId(getContext(),"tzt_arrowup1"));
				((ImageView)view).setOnClickListener(increaseClickListener);
			}
		}
		
		else if(tag.equals("tzttraderzrq_xingushengou_edu")){
			if(actionId==2){		
				UiConfigBuilder.setViewText(this,tag, val);
			}
		}
		else if(tag.equals("tzttraderzrq_xingushengou_kemai")){
			if(actionId==2){		
				UiConfigBuilder.setViewText(this,tag, val);
			}
		}
		
		else if(tag.equals("tzttraderzrq_xingushengou_count")){
			if(actionId==1){
				requestTag=tag;
				createReq(false);
				requestTag="";	
			}else if(actionId==2){
				UiConfigBuilder.setViewText(this,tag,val);				
			}
		}
		else if(tag.equals("tzttraderzrq_xingushengou_weichidanbaobi")){
			// A click action here sends the 406 maintenance-ratio query; doDealAfterGetData fires
			// it after each 428 response.
			if(actionId==1){
				requestTag=tag;
				createReq(false);
				requestTag="";	
			}else if(actionId==2){
				UiConfigBuilder.setViewText(this,tag,val);	
			}
			
		}
	}

	/**
	 * Builds action 428, the credit-page code lookup. With the 2013 protocol CREDITTYPE and
	 * PRICETYPE go as separate parameters; otherwise both are packed into one HsString made of
	 * CRLF-separated key=value lines.
	 */
	protected byte[] buildBuyRequest(LinkRequest req) throws Exception{
		try{
			
			req.startRequest();
			
			req.setParam("StartPos","0");
			req.setParam("MaxCount","100");
			req.setParam("StockCode",stockCode);
			req.setParam("WTACCOUNT","");
			req.setParam("WTACCOUNTTYPE","");
			req.setParam("Price","");
			req.setParam("Direction","B");
			req.setParam("NeedCheck","0");
			req.setParam("CommBatchEntrustInfo","1");
			if(AppConfig.bProtocol2013){
				req.setParam("CREDITTYPE","1");
				req.setParam("PRICETYPE","3");
			}else{
				req.setParam("HsString","\r\nCREDITTYPE=1\r\nPRICETYPE=3\r\n");
			}
		}catch(Exception e){
			Log.e("error", Log.getStackTraceString(e));
		}
		return null;
	}

	public void clearShareholders(){
		shareholders=null;
	}
	/**
	 * Builds action 400, the credit-page order. It reads row shareholderIndex+1 for the account
	 * (column 0) and its type (column 1), so it relies on confirmSubscribe having checked that
	 * index; price and volume are the values confirmSubscribe stored.
	 */
	protected byte[] buildOrderRequest(LinkRequest req) throws Exception{
		try{			
			
			req.startRequest();
			req.setParam("account", AppConfig.addressLoader.account);
			req.setParam("StockCode",stockCode);
			req.setParam("WTACCOUNT",shareholders[shareholderIndex+1][0]);
			req.setParam("WTACCOUNTTYPE",shareholders[shareholderIndex+1][1]);
			req.setParam("Direction","B");
			req.setParam("Price",price);
			req.setParam("Volume",volume);
			if(AppConfig.bProtocol2013){
				req.setParam("PRICETYPE","0");
				req.setParam("CREDITTYPE","1");
			}else{
				req.setParam("HsString","\r\nPRICETYPE=0\r\nCREDITTYPE=1\r\n");
			}
		}catch(Exception e){
			Log.e("error", Log.getStackTraceString(e));
		}	
		return null;
	}
	/**
	 * Checks run in order and stop at the first failure, each one showing a 941 notice: a code
	 * must be entered, the field text must be a valid code of 6 or more characters and equal
	 * stockCode, an account must be selected, the price must be numeric and non-zero, and the
	 * count must be numeric. A page type not listed leaves all four texts empty, so it fails at
	 * the code check.
	 */
	public void confirmSubscribe(){
		String stockCode="",
			   stockName="",
			   count="";
		String price="";
		String tag="";
		
		if(AppUtil.isEmpty(this.stockCode)){
			startDialog(941, record.companyName,"请输入申购代码!",(short)3);
			return ;
		}
		
		switch(pageInfo.pageType){
		case 4091:
			tag="tzttraderzrq_xingushengou_code";
			stockCode=UiConfigBuilder.getViewText(this,tag);		
			tag="tzttraderzrq_xingushengou_name";
			stockName=UiConfigBuilder.getViewText(this,tag);
			tag="tzttraderzrq_xingushengou_count";
			count=UiConfigBuilder.getViewText(this,tag);
			tag="tzttraderzrq_xingushengou_jiage";
			price=UiConfigBuilder.getViewText(this,tag);
			break;
		case 12318:
			tag="tzttrade_xingushengou_code";
			stockCode=UiConfigBuilder.getViewText(this,tag);		
			tag="tzttrade_xingushengou_name";
			stockName=UiConfigBuilder.getViewText(this,tag);
			tag="tzttrade_xingushengou_count";
			count=UiConfigBuilder.getViewText(this,tag);
			tag="tzttrade_xingushengou_jiage";
			price=UiConfigBuilder.getViewText(this,tag);
			break;
		}
		
		if(AppUtil.isValidCode(stockCode) && stockCode.length()>=6){
		}else{
			startDialog(941, record.companyName,"请输入正确的"+"申购代码",(short)3);
			return ;
		}
		
		// A field that differs from stockCode means the shown data does not belong to the code
		// being submitted.
		if(AppUtil.isEmpty(stockCode) || !this.stockCode.equals(stockCode)){
			startDialog(941, "温馨提示","申购代码信息查询错误!",(short)3);
			return ;
		}
		
		// The selected row shareholderIndex+1 must exist; with 3 rows (a header plus 2 accounts),
		// only indices 0 and 1 pass.
		if(shareholders==null || shareholders!=null && shareholders.length<1 || shareholderIndex+1<0 || shareholderIndex+1>=shareholders.length){
			startDialog(941, record.companyName,"请选择股东帐号",(short)3);
			return ;
		}
		
		// A zero price is rejected. The count must be present and numeric.
		if(!AppUtil.isNumber(price, true) || (AppUtil.toFloat(price)==0)){
			startDialog(941, record.companyName,"请输入正确的"+"申购价格",(short)3);
			return ;
		}
		
		if(AppUtil.isEmpty(count) || !AppUtil.isNumber(count, true)){
			startDialog(941, record.companyName,"请输入正确的"+"申购数量",(short)3);
			return ;
		}
		
		String content="申购代码："+stockCode+"\r\n"+
				"申购名称："+stockName+"\r\n"+
				"股东帐号："+shareholders[shareholderIndex+1][0]+"\r\n"+
				"申购价格："+price+"\r\n"+
				"申购数量："+count+"\r\n"+
				"是否同意发出该笔委托?";
		
		// count and price are stored only after every check passes, so a rejected attempt leaves
		// the values from the last confirmed order in place.
		if(!AppUtil.isEmpty(count)){
			this.volume=count;
		}
		
		if(!AppUtil.isEmpty(price)){
			this.price=price;
		}
		
		// The dialog id is the page type, which DealDialogAction uses to find the count view that
		// sends the order.
		startDialog(pageInfo.pageType,"",content,(short)0);			
	}
	
	
	/**
	 * Builds action 110, the ordinary-page order, from the selected shareholder row, stockCode and
	 * the price and volume stored by confirmSubscribe, with price type "7B" and batch info turned
	 * off.
	 */
	protected byte[] buildSubmitRequest(LinkRequest req) throws Exception{
		try{
			
			req.startRequest();
			req.setParam("WTAccountType", shareholders[shareholderIndex+1][1]);
			req.setParam("WTAccount", shareholders[shareholderIndex+1][0]);
			req.setParam("StockCode", stockCode);
			
			req.setParam("Price", price);			
			req.setParam("Volume", volume);

			req.setParam("Direction","B");
				
			req.setParam("CommBatchEntrustInfo","0");
			req.setParam("PriceType", "7B");
		}catch(Exception e){
			Logger.log("error", Logger.getStackTrace(e));
		}
		
		return null;
	}
	/**
	 * Reissues the page request with the same silent flag; with requestTag empty, createReq sets
	 * m_bHaveSending but builds no request.
	 */
	@Override
	public void createBackReq(boolean paramBoolean){
		super.createBackReq(paramBoolean);
		createReq(paramBoolean);
	}
	
	/**
	 * Maps requestTag to an action: code gives 150 or 428, count gives 110 or 400, chaxun gives
	 * 5014 or 7104, and weichidanbaobi gives 406. Credit-layout actions use the four-argument
	 * constructor with a trailing 1. m_bHaveSending is set before the lookup, even when no tag
	 * matches.
	 */
	@Override
	public void createReq(boolean paramBoolean){
		m_bHaveSending=true;
		LinkRequest linkRequest=null;
		
		if(requestTag.equals("tzttrade_xingushengou_code")){
			linkRequest=new LinkRequest((short)150, 1, this);
		}else if(requestTag.equals("tzttrade_xingushengou_count")){
			linkRequest=new LinkRequest((short)110, 1, this);
		}else if(requestTag.equals("tzttraderzrq_xingushengou_code")){
			linkRequest=new LinkRequest((short)428, (short)1,this,1);
		}else if(requestTag.equals("tzttraderzrq_xingushengou_count")){
			linkRequest=new LinkRequest((short)400, (short)1,this,1);
		}
		else if(requestTag.equals("tzttraderzrq_xingushengou_weichidanbaobi")){
			linkRequest=new LinkRequest((short)406, (short)1,this,1);
		}
		else if(requestTag.equals("tzttrade_xingushengou_chaxun")){
			linkRequest=new LinkRequest((short)5014, 1, this);
		}else if(requestTag.equals("tzttraderzrq_xingushengou_chaxun")){
			linkRequest=new LinkRequest((short)7104, (short)1, this,1);
		}
		
		
		if(linkRequest!=null){
			linkRequest.silent=paramBoolean;
			linkRequest.finishRequest();
		}
	}
	
	public void refreshTitle(){
		setTitle(pageInfo.title,"","");
	}
	
	/**
	 * Copies parsed data into the views of the layout that matches both the action and the page
	 * type: 150 fills the ordinary layout only on page 12318, and 428 fills the credit layout only
	 * on page 4091.
	 */
	@Override
	public void doDealAfterGetData(LinkRequest req){
		View view=null;
		String tag="";
		int action=req.action;
		if(action==150){
			switch(pageInfo.pageType){
			case 12318:
				tag="tzttrade_xingushengou_name";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, title);
				tag="tzttrade_xingushengou_jiage";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, price);
				tag="tzttrade_xingushengou_edu";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, availableAmount);
				
				if(shareholders!=null && shareholders.length>1){									
					tag="tzttrade_xingushengou_gudongzhanghao";
					view=findViewWithTag(tag);
					// shareholderIndex was reset to 0 in getData before parsing, so this is the
					// first data row. A grid holding only a header row takes the empty branch below.
					applyViewAction(view, 2, shareholders[shareholderIndex+1][0]);
					tag = "tzttrade_xingushengou_kemai";
					view = findViewWithTag(tag);
					applyViewAction(view,2,shareholders[shareholderIndex+1][2]);
					
				}else{
					tag="tzttrade_xingushengou_gudongzhanghao";
					view=findViewWithTag(tag);
					applyViewAction(view, 2, "");
					tag = "tzttrade_xingushengou_kemai";
					view = findViewWithTag(tag);
					applyViewAction(view,2,"");
				}
				
				// When the code came from the list picker, the name is taken from that list row's
				// name column, replacing the title written above, and the mode is then cleared so
				// that a typed code later shows the server title.
				if(newShareMode && newShareList!=null && newShareList.length>0 && stockNameIndex>-1){
					tag="tzttrade_xingushengou_name";
					view=findViewWithTag(tag);
					applyViewAction(view, 2, newShareList[codeIndex+1][stockNameIndex]);
					
					newShareMode=false;
				}
				
				tag="tzttrade_xingushengou_count";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, volume);
				break;
			}
		}else if(action==428){
			switch(pageInfo.pageType){
			case 4091:
				tag="tzttraderzrq_xingushengou_name";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, title);
				tag="tzttraderzrq_xingushengou_jiage";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, price);
				tag="tzttraderzrq_xingushengou_edu";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, availableAmount);
				
				if(shareholders!=null && shareholders.length>1){									
					tag="tzttraderzrq_xingushengou_gudongzhanghao";
					view=findViewWithTag(tag);
					applyViewAction(view, 2, shareholders[shareholderIndex+1][0]);
					tag = "tzttraderzrq_xingushengou_kemai";
					view = findViewWithTag(tag);
					applyViewAction(view,2,shareholders[shareholderIndex+1][2]);
				}else{
					tag="tzttraderzrq_xingushengou_gudongzhanghao";
					view=findViewWithTag(tag);
					applyViewAction(view, 2, "");
					tag = "tzttraderzrq_xingushengou_kemai";
					view = findViewWithTag(tag);
					applyViewAction(view,2,"");
				}
				
				if(newShareMode && newShareList!=null && newShareList.length>0 && stockNameIndex>-1){
					tag="tzttraderzrq_xingushengou_name";
					view=findViewWithTag(tag);
					applyViewAction(view, 2, newShareList[codeIndex+1][stockNameIndex]);
					
					newShareMode=false;
				}
				// Clicking the ratio view sends the 406 query, so each credit-page code lookup
				// also refreshes the maintenance ratio.
				tag="tzttraderzrq_xingushengou_weichidanbaobi";
				view=findViewWithTag(tag);
				applyViewAction(view, 1, "");
				
				tag="tzttraderzrq_xingushengou_count";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, volume);
				break;
			}
			
		}
		
		else if(action==406){
			tag="tzttraderzrq_xingushengou_weichidanbaobi";
			view=findViewWithTag(tag);
			applyViewAction(view, 2, maintenanceRatio);			
		}
		
		else if(action==5014 || action==7104){
			showNewShareList("可申购新股");
		}
		
		else{
			// This is the clearing path used by ClearTradeData (action 0); it blanks every field
			// of both layouts, and views the current layout lacks are skipped by the null check.
			if(requestTag.equals("")){
				tag="tzttrade_xingushengou_code";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				
				tag="tzttrade_xingushengou_name";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				
				tag="tzttrade_xingushengou_gudongzhanghao";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				
				tag="tzttrade_xingushengou_jiage";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				
				tag="tzttrade_xingushengou_edu";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				
				tag="tzttrade_xingushengou_kemai";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				
				tag="tzttrade_xingushengou_count";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				
				
				tag="tzttraderzrq_xingushengou_code";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				
				tag="tzttraderzrq_xingushengou_name";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				
				tag="tzttraderzrq_xingushengou_gudongzhanghao";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				
				tag="tzttraderzrq_xingushengou_jiage";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				
				tag="tzttraderzrq_xingushengou_edu";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				tag="tzttraderzrq_xingushengou_kemai";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				tag="tzttraderzrq_xingushengou_count";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				tag="tzttraderzrq_xingushengou_weichidanbaobi";
				view=findViewWithTag(tag);
				applyViewAction(view, 2, "");
				
			}else if(requestTag.equals("")){
				
			}else if(requestTag.equals("")){
				
			}else if(requestTag.equals("")){
				
			}else if(requestTag.equals("")){
				
			}else if(requestTag.equals("")){
				
			}else if(requestTag.equals("")){
				
			}else if(requestTag.equals("")){
				
			}else if(requestTag.equals("")){
				
			}
		}
	}
	
	// moves the entered price one tick down, not below zero
	public void raisePrice(){
		// Example: text "10.50" with scale 100 gives (10.50+0.00001)*100 = 1050.001, truncated to
		// 1050 and then 1049, shown as "10.49". The 0.00001 keeps a value stored as 10.4999… from
		// truncating one tick too low, and the clamp keeps "0.00" from going negative.
		View view=null;
		String tag="";
		
		// Runs only after a lookup has cached a price, but steps from the text currently in the
		// field; a page type not listed leaves tag empty, so view is null and nothing is written.
		if(!AppUtil.isEmpty(price)){
			double priceValue=0;
			String priceStr="";
			
			switch(pageInfo.pageType){
			case 4091:
				tag="tzttraderzrq_xingushengou_jiage";
				priceStr=UiConfigBuilder.getViewText(this,tag);
				break;
				
			case 12318:
				tag="tzttrade_xingushengou_jiage";
				priceStr=UiConfigBuilder.getViewText(this,tag);
				break;
			}
			priceValue=AppUtil.toDouble(priceStr, 0.0);
			
			view=findViewWithTag(tag);
			// The scale is recomputed from the current text with the previous priceScale passed
			// in, and decimalDigits follows from it, e.g. 1000 gives 3 decimals.
			priceScale=AppUtil.getPriceScale(priceStr, priceScale);
			int size=((priceScale+"").length())-1;
			decimalDigits=size;
			priceValue=(priceValue+0.00001)*priceScale;
			int scale=(int)priceValue;
			scale=scale-1;
			if(scale<0){
				scale=0;
			}
			
			priceStr=String.format("%."+decimalDigits+"f", (float)scale/priceScale);
			switch(pageInfo.pageType){
			case 4091:
				tag="tzttraderzrq_xingushengou_jiage";
				applyViewAction(view, 2, priceStr);
				break;
				
			case 12318:
				tag="tzttrade_xingushengou_jiage";
				applyViewAction(view, 2, priceStr);
				break;
			}
			RefreshLayout();			
		}
	}
	
	// moves the entered price one tick up
	public void lowerPrice(){
		// Example: "10.50" with scale 100 gives (int)(100*10.50001)+1 = 1051, shown as "10.51";
		// there is no upper clamp.
		View view=null;
		String tag="";
		
		if(!AppUtil.isEmpty(price)){
			double priceValue=0;
			String priceStr="";
			
			switch(pageInfo.pageType){
			case 4091:
				tag="tzttraderzrq_xingushengou_jiage";
				priceStr=UiConfigBuilder.getViewText(this,tag);
				break;
				
			case 12318:
				tag="tzttrade_xingushengou_jiage";
				priceStr=UiConfigBuilder.getViewText(this,tag);
				break;
			}		

			priceValue=AppUtil.toDouble(priceStr, 0.0);
			view=findViewWithTag(tag);
			priceScale=AppUtil.getPriceScale(priceStr, priceScale);
			int size=((priceScale+"").length())-1;
			decimalDigits=size;
			int scale=(int)(priceScale*(priceValue+0.00001))+1;			
			priceStr=String.format("%."+decimalDigits+"f", (float)scale/priceScale);
			switch(pageInfo.pageType){
			case 4091:
				tag="tzttraderzrq_xingushengou_jiage";
				applyViewAction(view, 2, priceStr);
				break;
				
			case 12318:
				tag="tzttrade_xingushengou_jiage";
				applyViewAction(view, 2, priceStr);
				break;
			}
			RefreshLayout();			
		}
	}
	/**
	 * Synchronized so that one response is parsed and displayed before the next can change the
	 * shared fields.
	 */
	@Override
	public synchronized void getData(com.zalravel.android.simple.base.LinkRequest req) throws Exception{
		switch(req.action)
		{
		case 5014:case 7104:
			parseNewShareInfo(req);
			break;
		case 150:case 428:
			// The display after a lookup always starts from the first account, since a new grid
			// may hold different rows.
			shareholderIndex=0;
			parseBuyInfo(req);
			break;
		case 406:
			parseMaintenanceRatio(req);
			break;
		default:
			// Actions without a parser (the 110 and 400 orders, among others) only show the
			// server's error message, if there is one, in a 938 dialog.
			if(req.errorMessage!=null && !req.errorMessage.equals(""))
				startDialog(938,"",req.errorMessage,(short)1);
			break;
		}
		// Display runs after parsing for every action, including failed parses, followed by
		// initData, whose errors are printed and not rethrown.
		dealAfterGetData(req);
		try {
			initData();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}
		repaint();
	}
	/**
	 * Rebuilds the page: the optional top title, then the rows for this page type, then
	 * setupViewStyles, which needs those rows to exist, then the toolbar.
	 */
	@Override
	public void onInit(){
		removeAllViews();
		if(!AppConfig.config.hideTopTitle){
			topTextView=newTopTextView(pageInfo.title);
		}
		if(topTextView != null){
			addView(topTextView);
		}
		UiConfigBuilder.addTableRows(this, "", pageInfo.pageType,record);
		
		setupViewStyles();
		setToolBar();
	}
	@Override
	public void onbtnClicked(ButtonEvent paramButtonEvent){
    	// Button 1104 starts confirmation. Button 1112 blanks the current layout's fields and
    	// resets both indices and the shareholders, while stockCode, price and newShareList are
    	// left as they were.
    	switch(paramButtonEvent.buttonId){
    		case 1104:
				confirmSubscribe();
				break;
			case 1112:
				switch(pageInfo.pageType){
				case 12318:
					String tag="tzttrade_xingushengou_code";
					shareholderIndex=0;
					codeIndex=0;
					clearShareholders();
					applyViewAction(findViewWithTag(tag),2,"");
					tag="tzttrade_xingushengou_name";
					applyViewAction(findViewWithTag(tag),2,"");
					tag="tzttrade_xingushengou_gudongzhanghao";
					applyViewAction(findViewWithTag(tag),2,"");
					tag="tzttrade_xingushengou_jiage";
					applyViewAction(findViewWithTag(tag),2,"");
					tag="tzttrade_xingushengou_edu";
					applyViewAction(findViewWithTag(tag),2,"");
					tag="tzttrade_xingushengou_kemai";
					applyViewAction(findViewWithTag(tag),2,"");
					tag="tzttrade_xingushengou_count";
					applyViewAction(findViewWithTag(tag),2,"");						
					break;
					
				case 4091:
					tag="tzttraderzrq_xingushengou_code";
					shareholderIndex=0;
					codeIndex=0;
					clearShareholders();
					applyViewAction(findViewWithTag(tag),2,"");
					tag="tzttraderzrq_xingushengou_name";
					applyViewAction(findViewWithTag(tag),2,"");
					tag="tzttraderzrq_xingushengou_gudongzhanghao";
					applyViewAction(findViewWithTag(tag),2,"");
					tag="tzttraderzrq_xingushengou_jiage";
					applyViewAction(findViewWithTag(tag),2,"");
					tag="tzttraderzrq_xingushengou_edu";
					applyViewAction(findViewWithTag(tag),2,"");
					tag="tzttraderzrq_xingushengou_kemai";
					applyViewAction(findViewWithTag(tag),2,"");
					tag="tzttraderzrq_xingushengou_count";
					applyViewAction(findViewWithTag(tag),2,"");
					break;
				}
				break;	
		
			default:
    		super.onbtnClicked(paramButtonEvent);
    	}
	}
	
	/**
	 * Routes each action to its builder; any other action returns null, and every builder returns
	 * null as well.
	 */
	@Override
	public byte[] setData(LinkRequest req) throws Exception{
		byte[] arrayOfByte=null;
		switch(req.action){
			case 5014:
				arrayOfByte=buildNewShareQuery(req);
				break;
			case 7104:
				arrayOfByte=buildCreditQuery(req);
				break;
			case 150:
				arrayOfByte=buildStockCodeRequest(req);
				break;
			case 428:
				arrayOfByte=buildBuyRequest(req);
				break;
			case 400:
				arrayOfByte=buildOrderRequest(req);
				break;
			case 110:
				arrayOfByte=buildSubmitRequest(req);
				break;
			case 406:
				arrayOfByte=buildMaintenanceRequest(req);
				break;
		}
		return arrayOfByte;
	}
	
	

	/**
	 * A PARAM_TITLE value takes precedence; the built-in title is used only for the two
	 * subscription page types, and other types keep an empty title.
	 */
	@Override
	public void setTitle(){		
		pageInfo.title=AppUtil.getParam("PARAM_TITLE",true);
		if(AppUtil.isEmpty(pageInfo.title)){
			switch(pageInfo.pageType){
			case 12318:
			case 4091:
				pageInfo.title="新股申购";
				break;
			}
		}
		refreshTitle();
	}
	
	@Override
	public void setToolBar(){
		// Only the ordinary page gets the toolbar variant that adds the clear button (1112); every
		// other type uses the plain one.
		String toolBar="commonyes";
		switch(pageInfo.pageType){
		case 12318:
			toolBar="commonyesclean";
			break;
			
		default:
			toolBar="commonyes";
		}
		UiConfigBuilder.addButtonBar(this,toolBar,9);
	}
}
