/*
 * Shows one news or text item in a scrolling page and steps through a list of entries. The
 * constructor runs ResizePage, which reads launch parameters, picks the entry from record.historyA
 * and calls createReq; it then runs onInit, which builds the views, and then setTitle. ResizePage
 * must run first because onInit reads the showHeader flag and the content that it sets. createReq
 * picks a request action from pageType, setData fills that request's parameters by action, getData
 * parses the reply into content, title, date and source, and doDealAfterGetData pushes those into
 * the views.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.ReportPage;
import com.zalravel.android.simple.tool.Logger;

public class NewsPage extends PageLayout {
	/**
	 * Effective page type used for request choice and navigation. It comes from
	 * PARAM_MENU_PAGETYPE in ResizePage and falls back to pageInfo.pageType (the constructor's
	 * actionCode) when that value is zero or negative. Checks on 1018, 1622, 1525 and 1153 read
	 * pageInfo.pageType instead.
	 */
	int pageType;
	/**
	 * Sent as the item count parameter of each request, except that fillDetailParams sends 3 for
	 * broker 3800.
	 */
	public int pageSize = 1;// 每次取的数据个数
	public String deviceType = "0";
	private ScrollView scrollView;
	private TextView contentView;
	
	private String title;
	private String content;
	/**
	 * Set by getData when a reply carries error -80 before the login check is done. createBackReq
	 * then refuses to resend until AppConfig.isLoginCheckDone is set.
	 */
	private boolean needLogin;
	/**
	 * Decided in ResizePage, and only when iphoneKeyEnabled is set. When it is false, onInit
	 * creates no title or source views, so titleView and sourceView stay null.
	 */
	private boolean showHeader;
	private TextView titleView;
	private TextView sourceView;
	private String date;
	private String source;
	public NewsPage(Activity context, View pView, int actionCode, Rect2 bodyRect) {
		super(context,pView,bodyRect, actionCode, true);
		pageInfo.pageType =  actionCode;
		// For these two page types with broker 1600 or 1602, the body rectangle is replaced by the
		// no-toolbar version before any views are sized from it.
		if((pageInfo.pageType == 1018 || pageInfo.pageType == 1513) 
				&& (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)){
			m_pBodyRect = setHaveNotToolBar(true,m_pBodyRect);
		}
		
		ResizePage(null, "");
		onInit();		
		setTitle();
	}

	/**
	 * Fills the request through addParam and returns null on every path; the request object itself
	 * carries the parameters. Exceptions are logged and swallowed, so a failure part way leaves a
	 * partly filled request.
	 */
	private byte[] fillDetailParams(LinkRequest request) throws Exception {
		try{
			request.startRequest();
			request.addParam("StartPos", pageInfo.startPos + "");
			if(AppConfig.config.brokerId == 3800){
				request.addParam("MaxCount", "3");
			}else{
				request.addParam("MaxCount", pageSize + "");
			}
			request.addParam("Volume", "1");
			String sStockcode = FormBase.stockCode ;
			boolean useFixedCode = false;
			// Page 1528 always uses the fixed code below instead of FormBase.stockCode. Page 1511
			// does too, but only when record classifies the current stock type as a menu or system
			// code.
			if(pageType == 1528 || ((pageType == 1511) && (record.isMenuCode(FormBase.stockType) || record.isSystemCode(FormBase.stockType)))){
				useFixedCode = true;
			}
			if(useFixedCode){
				sStockcode = "1A0001";
			}
			request.addParam("StockCode",sStockcode);
			request.addParam("DeviceType",deviceType);
			// With bProtocol2013 the key travels as its own iphonekey parameter, and infoString is
			// sent twice, as HsString and as menu_id. Otherwise the key is appended to HsString as
			// a CRLF-separated "iphonekey=" line.
			if(AppConfig.bProtocol2013){
				request.addParam("HsString", pageInfo.infoString); 
				if(AppConfig.config.iphoneKeyEnabled){
					request.addParam("iphonekey", record.getLocalKey());
				}
				request.addParam("menu_id", pageInfo.infoString); 
			}else{
				String sIphoneKey = pageInfo.infoString;
				if(AppConfig.config.iphoneKeyEnabled){
					sIphoneKey += "\r\niphonekey=" + record.getLocalKey();
				}
				request.addParam("HsString", sIphoneKey); 
			}
			request.addParam("Title", "0");
			Logger.log("SetF10Content", "d.m_nSortStartPos=" + pageInfo.startPos); 
			Logger.log("SetF10Content", "d.m_sInfoString=" + pageInfo.infoString);
		}catch(Exception ex){
			Logger.log("error", Logger.stackTrace(ex));
		}
		return null;
	}
	
	/**
	 * Parses a reply to action 40130 or 41035, or to any action on page 1508. Grid becomes the
	 * body text, falling back to the request's error message when empty. Title, date and
	 * AccountList (used as the source line) default to empty strings, so later concatenation never
	 * shows "null".
	 */
	private boolean handleDetailResponse(LinkRequest request) throws Exception{
		pageInfo.menuKind = request.responseData.getInt("bmenu");
		pageInfo.maxCount = request.responseData.getInt("MaxCount");
		pageInfo.count = request.responseData.getInt("ErrorNo");
		
		content = request.responseData.getString("Grid");
		if(AppUtil.isEmpty(content)) {
			content = request.errorMessage;
		}
		// The count finally stored is the size of pageInfo.items, or 0 when there are none.
		if(pageInfo.items != null){
			pageInfo.count = pageInfo.items.size();
		}else{
			pageInfo.count = 0;
		}
		//parse title
		title = request.responseData.getString("title");
		if(title == null) {title = "";}
		
		date = request.responseData.getString("date");
		if(date == null) { date = ""; }
		source = request.responseData.getString("AccountList");
		if(source == null) { source = ""; }		
		return true;
	}
	/**
	 * 处理列表应答，正文取自 Grid
	 */
	private boolean handleListResponse(LinkRequest request) throws Exception{
		pageInfo.maxCount = request.responseData.getInt("MaxCount");
		Logger.log("SetF10Content", "d.m_nMaxCount=" + pageInfo.maxCount);
		
		String msg = request.responseData.getString("Grid");
		if(AppUtil.isEmpty(msg)) {
			msg = request.errorMessage;
		}
		// A list reply is reduced to one entry: menuKind is forced to 2 and names holds only the
		// body text.
		pageInfo.menuKind = 2;
		pageInfo.names.clear();
		pageInfo.names.add(msg);
		content = msg;
		
		return true;
	}


    public String getInfoString(){
    	return pageInfo.infoString;
    }
	/**
	 * Derives pageInfo.startPos for the entry now in infoString. For the listed page types, the
	 * text from index 5 on is parsed and one is added, so "abcde41" gives 42. For page 1021 the
	 * key moves the position by one and wraps within 1..maxCount: with maxCount 10, UP from 1
	 * gives 10 and DOWN from 10 gives 1. Any other key leaves the position alone but still wraps 0
	 * to maxCount. Other page types are untouched, and errors such as an infoString shorter than 5
	 * are logged.
	 */
	public void updateStartPos(int nKeyCode){
		try{
			if(pageType == 1511 || pageType == 1528 || pageType == 1529 || pageType == 1537 || pageType == 1542
					|| pageType == 1550 || pageType == 1551 || pageType == 1553 || pageType == 1552
					|| pageType == 1555 || pageType == 1554 || pageType == 1556 || pageType == 1557 || pageType == 1558 || pageType == 1559 
					|| pageType == 1560 || pageType == 1562 || pageType == 1563|| pageType == 1561){
				String sNewsId = pageInfo.infoString.substring(5 , pageInfo.infoString.length());
				pageInfo.startPos = AppUtil.toInt(sNewsId) + 1;
			}else if(pageType == 1021){
				int nStartPos = pageInfo.startPos;
				if(nKeyCode == KeyEvent.KEYCODE_DPAD_UP){
					nStartPos -= 1;
				}else if(nKeyCode == KeyEvent.KEYCODE_DPAD_DOWN){
					nStartPos += 1;
				}
				
				if(nStartPos <= 0){
					nStartPos = pageInfo.maxCount;
				}else if(nStartPos > pageInfo.maxCount){
					nStartPos = 1;
				}
				pageInfo.startPos = nStartPos;
			}
		}catch(Exception ex){
			Logger.log("error", Logger.stackTrace(ex));
		}
	}
	/**
	 * 建立资讯请求
	 */
	public byte[] buildSimpleRequest(LinkRequest request) throws Exception {
		try{
			request.startRequest();
			request.addParam("StartPos", pageInfo.startPos + "");
			request.addParam("MaxCount", pageSize + "");
			request.addParam("Volume", "1");
			request.addParam("StockCode",FormBase.stockCode);
			request.addParam("DeviceType",deviceType);
			request.addParam("HsString", pageInfo.infoString);
		}catch(Exception ex){
			Logger.log("error", Logger.stackTrace(ex));
		}
		return null;
	}
	
	/** 
	 * 显示上一条
	 */
	public void showPrevItem(){
		if(pageType == 1021){
			if(record.historyA != null && record.historyA.size() > 1){
				if(pageInfo.selectedIndex > 0){
					int nNTmp = pageInfo.startPos - 1;
					if(nNTmp <= 0){
						nNTmp= 1;
					}
					pageInfo.startPos = nNTmp;
					pageInfo.selectedIndex--;
					// infoString must be updated before createReq, since every request builder
					// sends it.
					pageInfo.infoString = record.historyA.get(pageInfo.selectedIndex);
					createReq(false);
				}else{
					showErrorMessage("第一条", 0);
				}
			}else{
				showErrorMessage("第一条", 0);
			}
		}else{
			if(record.historyA != null && record.historyA.size() > 1){
				if(pageInfo.selectedIndex > 0){
					pageInfo.selectedIndex--;
					pageInfo.infoString = record.historyA.get(pageInfo.selectedIndex);
					updateStartPos(KeyEvent.KEYCODE_DPAD_UP);
					createReq(false);
				}else{
					showErrorMessage("第一条", 0);
				}
			}else{
				showErrorMessage("第一条", 0);
			}
		}
	}
	/** 
	 * 建立栏目请求
	 */
	public byte[] buildMenuRequest(LinkRequest request) throws Exception{
		try{
			request.startRequest();
			request.addParam("StartPos", pageInfo.startPos + "");
			request.addParam("maxcount", pageSize + "");
			request.addParam("menu_id", pageInfo.infoString);
			request.addParam("custom_id", "");
			request.addParam("op_type", "1");
		}catch(Exception ex){
				Logger.log("error", Logger.stackTrace(ex));
		}
		return null;
	}
	/** 
	 * 显示下一条
	 */
	public void showNextItem() {
		if(pageType == 1021){
			if(record.historyA != null && record.historyA.size() > 1){
				int nCount = record.historyA.size();
				if(pageInfo.selectedIndex < (nCount -1)){
					int nNTmp = pageInfo.startPos + 1;
					if(nNTmp > pageInfo.maxCount){
						nNTmp = 1;
					}
					pageInfo.startPos = nNTmp;
					pageInfo.selectedIndex++;
					pageInfo.infoString = record.historyA.get(pageInfo.selectedIndex);
					createReq(false);
				}else{
					showErrorMessage("最后一条", 0);
				}
			}else{
				showErrorMessage("最后一条", 0);
			}
		}else{
			if(record.historyA != null && record.historyA.size() > 1){
				int nCount = record.historyA.size();
				if(pageInfo.selectedIndex < (nCount -1)){
					pageInfo.selectedIndex++;
					pageInfo.infoString = record.historyA.get(pageInfo.selectedIndex);
					updateStartPos(KeyEvent.KEYCODE_DPAD_DOWN);
					createReq(false);
				}else{
					showErrorMessage("最后一条", 0);
				}
			}else{
				showErrorMessage("最后一条", 0);
			}
		}
	}
	/**
	 * Any dialog action closes the page.
	 */
	@Override
	public void DealDialogAction(int action,int nId, String strPara) {
		record.closePage();		
	}
	
	/**
	 * Reads the launch parameters and chooses what to show. Parameters are read with true as the
	 * second argument. selectedIndex is floored at 0 before it indexes the history list.
	 */
	@Override
	public void ResizePage(Rect2 rect,String param) {
		if(AppConfig.config.isPhone){
			AppUtil.getParam("PARAM_TITLE",true);
		}
		pageType = AppUtil.toInt(AppUtil.getParam("PARAM_MENU_PAGETYPE",true));
		pageInfo.selectedIndex = AppUtil.toInt(AppUtil.getParam("PARAM_INFO_SELEETED",true));		
		if(pageInfo.selectedIndex < 0) {pageInfo.selectedIndex = 0;}
		if(pageType <= 0) {pageType = pageInfo.pageType;}
		
		// Pages 1018, 1622 and 1525 take their text locally (a local html path, a string resource,
		// the server info) and issue no request here. createReq also returns early for 1018 and
		// 1622.
		if(pageInfo.pageType == 1018){
		    //免责条款
			pageType = pageInfo.pageType;
		    this.content = AppConfig.getLocalPath("tzt_duty.html"); 
		}else if(pageInfo.pageType == 1622){
			//使用说明
			content = this.getResources().getString(AppUtil.getDrawableId(this.getContext(),"tzt_shiyongshuoming"));
		}else if(pageInfo.pageType == 1525){
			content = record.fetchServerInfo() + Logger.lineBreak ;
		}else{
			if(!AppConfig.config.isPhone && pageInfo.pageType == 1153){
				setBackgroundColor(AppUtil.normalColor);
			}
			if(AppConfig.config.iphoneKeyEnabled){
				// These page types get the title and source header, but only when iphoneKeyEnabled
				// is set.
				switch(pageType){
					//显示头部标题栏
					case 1012:
					case 1215:
					case 1217:
					case 1218:
					case 1219:
					case 1529:
					case 1530:
					case 1537:
					case 1542:
					case 1550:
					case 1551:
					case 1552:
					case 1553:
					case 1554:
					case 1555:
					case 1556:
					case 1557:
					case 1558:
					case 1559:
					case 1560:
					case 1562:
					case 1563:
					case 1561:
					case 1151:
					case 1154:
					case 1155:
					case 1944:
						showHeader = true;
						break;
				}
			}
			try{
				if(record.historyA != null && (pageInfo.selectedIndex >= 0  || pageInfo.selectedIndex < record.historyA.size())){
					 // An index past the end is clamped to the last entry, so a stale
					 // PARAM_INFO_SELEETED still opens an item. With no history list, the page
					 // closes.
					 if(pageInfo.selectedIndex >= record.historyA.size()) {pageInfo.selectedIndex = record.historyA.size()-1;}
					 pageInfo.infoString = record.historyA.get(pageInfo.selectedIndex);
					 // Key 0 moves nothing, but it still sets startPos from the entry, or wraps 0
					 // to maxCount on page 1021.
					 this.updateStartPos(0);
					 createReq(false);
				}else {
					record.closePage();
				}
			}catch(Exception ex){
				Logger.log("error", Logger.stackTrace(ex));
			}		
		}
	}
	
	/**
	 * On tablets only error -80 is handled here, by going back and opening a dialog with the
	 * message; other errors go to the base class. On phones any negative error number opens dialog
	 * 941. Before the dialog, sendData(false, true, 100) runs when m_bHaveSending is set.
	 */
	@Override
	public void SetReqErrorMsg(String errorMsg, int nErrorNo,LinkRequest pRequest) {
		if(!AppConfig.config.isPhone){
			if(pRequest.errorNo == -80){
				if(m_bHaveSending){
					sendData(false, true,100);
				}
				if(pRequest.errorNo < 0) {
					BackPage();
					this.startDialog(this.pageInfo.pageType,"",errorMsg,2);
				}
			}else{
				super.SetReqErrorMsg(errorMsg, nErrorNo, pRequest);
			}
		}else{
			if(m_bHaveSending){
				sendData(false, true,100);
			}
			if(pRequest.errorNo < 0) {
				this.startDialog(941,"",errorMsg,2);
			}
		}
	}
	/**
	 * Runs the base class first, then resends unless the page is waiting on login. If needLogin is
	 * set and the login check is not done, it goes back and opens a dialog showing the current
	 * content.
	 */
	@Override
	public void createBackReq(boolean bErr) {
		super.createBackReq(bErr);
		if(!needLogin){
			this.createReq(bErr);
		}else{
			if(AppConfig.isLoginCheckDone){
				//login check done
			    this.createReq(bErr);
			}else{
				//need login ,but not login yet
				BackPage();
				this.startDialog(this.pageInfo.pageType,"",this.content ,2);
			}	
		}
	}
	/**
	 * 重载创建请求函数
	 */
	@Override
	public void createReq(boolean bErr){
		
	  // Does nothing while m_bHaveSending is set, so this method issues only one request at a
	  // time. The page type selects the action and the second LinkRequest argument, and bErr
	  // becomes the request's silent flag.
	  LinkRequest request = null;
	  if(!m_bHaveSending){
		  m_bHaveSending = true;
		  int nKeyValue = this.pageType;		  
		  switch(nKeyValue){
			 case 1508:
			 case 1529:
			 case 1530:
			 case 1550:
			 case 1551:
			 case 1542:
			 case 1552:
			 case 1555:
			 case 1554:
			 case 1556:
			 case 1557:
			 case 1558:
			 case 1559:
			 case 1560:
			 case 1562:
			 case 1563:
			 case 1561:
			 case 1537:
			 case 1553: 
			 case 1012:
			 case 1215:
			 case 1218: 
			 case 1219:
			 case 1944:
				// iphoneKeyEnabled selects action 40130, whose parameters come from
				// buildMenuRequest. Otherwise the action is 80, built by buildSimpleRequest.
				if(AppConfig.config.iphoneKeyEnabled){
					request = new LinkRequest(40130,2,this);
				}else{
					request = new LinkRequest(80,2,this);
				}
			     break;
			case 1211:{
				request = new LinkRequest(80,2,this);
			}
				break;
			case 1151:{
				request = new LinkRequest(41035,2,this);
			}
			break;
			case 1154:
			case 1155:
			    request = new LinkRequest(41035,2,this);
				break;
			case 1021:{
				// Broker 3500 uses action 45029 in place of 82; setData sends both to
				// fillDetailParams.
				if(AppConfig.config.brokerId == 3500)
					request = new LinkRequest(45029,0,this);
				else
					request = new LinkRequest(82,0,this);
			}
				break;
			case 1217:{
				request = new LinkRequest(82,0,this);
			}
				break;
			case 1511:{
			   // Only broker 1201 treats page 1511 like the group above. Every other broker
			   // requests it the way page 1021 does.
			   if(AppConfig.config.brokerId == 1201){
					if(AppConfig.config.iphoneKeyEnabled){
						request = new LinkRequest(40130,2,this);
			        }else{
			        	request = new LinkRequest(80,2,this);
			        }
			   }else{
				   //其他版本按 1021 方式请求
				   if(AppConfig.config.brokerId == 3500)
					   request = new LinkRequest(45029,0,this);
				   else
					   request = new LinkRequest(82,0,this);
			   }
			}
				break;		
			case 1528:{
				request = new LinkRequest(82,0,this);
			}
				break;
			case 1622:
			// These pages display local text set in ResizePage, so no request is built.
			case 1018: // 免责条款			
				return ;
			case 1525: // 日志
				request = new LinkRequest(41040,0,new ReportPage(AppConfig.activity,null,1523,null));
				return ;
			default:
				
				break;
			}
			// Unknown page types fall through with request still null, so nothing is sent.
			if(request != null){
				request.silent = bErr;
				request.send();
			}
	  }
	}
	
	/**
	 * Parses the reply by action, runs initData, then checks login. If the login check is not done
	 * and the reply has error -80, it sets needLogin and returns without dealAfterGetData, so the
	 * views keep their old text. With no mobile code it switches to page 2001; otherwise it starts
	 * auto login and goes back.
	 */
	@Override
	public synchronized void getData(LinkRequest request) throws Exception {
		switch(request.action){
			case 40130:
			case 41035:
				handleDetailResponse(request);
				break;			
			default:
				// On page 1508, replies with other actions are still parsed as detail replies.
				if(this.pageType == 1508){
					handleDetailResponse(request);
				}else{
					handleListResponse(request);
				}
				break;
		}
		
		try{
			initData();
		}catch(Exception ex){
			Logger.warn("", "initData Error");  
			Logger.log("error", Logger.stackTrace(ex));
		}		
		
		//check if need login
		if(!AppConfig.isLoginCheckDone){
			if(request.errorNo == -80){
				needLogin = true;
				if(AppUtil.isEmpty(AppConfig.mobileCode)){
					ChangePage(2001,false);
					return ;
	        	}else{
	        		//auto login again
	        		AutoLogin();
	        		BackPage();
	        		return ;
	        	}
			}
		}
		dealAfterGetData(request);
	}
	   
    /**
     * Every key is reported as handled. BACK leaves the page, and UP and DOWN step through
     * entries.
     */
    @Override
	public boolean onKeyUp(int keyCode) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.BackPage();
				break;
			case KeyEvent.KEYCODE_DPAD_UP: //上键
				this.showPrevItem();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN: //下键
				this.showNextItem();
				break;
			default:
				break;
		}	
		return true;
	}
	   
	/**
	 * Removes all child views first, so it can be called again to rebuild the page, as button 1526
	 * does. On phones the page also gets a title bar (except on page 1508) and a hidden progress
	 * layout.
	 */
	@Override
	public void onInit() {		
		removeAllViews();
		int nHeaderHeight = 0;
		if(AppConfig.config.isPhone){		
			if(pageType != 1508){
				m_PopWindowTitleTextView = newTopTextView("资讯正文");
				addView(m_PopWindowTitleTextView);
				
				PopTitleSplitLayout  = newPopTitleSplit(); 
				if(PopTitleSplitLayout != null)
					addView(PopTitleSplitLayout);
				
				// This is the height reserved for the title bar; the scroll view gets the body
				// height minus it. On tablets or page 1508 the scroll view uses the full body
				// height.
				nHeaderHeight = 50;
			}
			
			ProgressLayout = newLinearLayout(LayoutParams.FILL_PARENT,0);
			ProgressBar prog = new ProgressBar(this.getContext());
			prog.setMinimumWidth(record.getViewGroup(m_pView).progressSize);
			prog.setMinimumHeight(record.getViewGroup(m_pView).progressSize);
			ProgressLayout.addView(prog);
			addView(ProgressLayout);
			ProgressLayout.setVisibility(View.GONE);
		}
		
		scrollView = new ScrollView(this.getContext());
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
				m_pBodyRect.height() - nHeaderHeight ));
		LinearLayout mainView = new LinearLayout(getContext());
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mainView.setOrientation(LinearLayout.VERTICAL);
		
		//设置头内容	
		if(showHeader){
			titleView = new TextView(this.getContext());
			titleView.setTextSize(record.textSize+2);
			if(!AppConfig.config.isPhone && pageInfo.pageType == 1153){
				titleView.setTextColor(AppUtil.altColor);
			}else{
				titleView.setTextColor(AppUtil.normalColor);
			}
			titleView.setGravity(Gravity.CENTER_HORIZONTAL);
			titleView.setPadding(m_nBorderPadding, m_nBorderPadding * 2 , m_nBorderPadding, m_nBorderPadding);
			titleView.getPaint().setFakeBoldText(true);
			mainView.addView(titleView);			
			//data and source
			sourceView = new TextView(this.getContext());
			sourceView.setTextSize(record.hqOffset);
			sourceView.setTextColor(AppUtil.getColor(getContext(),"tzt_info_timelable_color"));
			sourceView.setGravity(Gravity.CENTER_HORIZONTAL);
			sourceView.setPadding(m_nBorderPadding, m_nBorderPadding * 2, m_nBorderPadding, m_nBorderPadding);
			mainView.addView(sourceView);			
		}		
		//content 
		contentView = new TextView(this.getContext());
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		contentView.setPadding(m_nBorderPadding, m_nBorderPadding, m_nBorderPadding, m_nBorderPadding);
		contentView.setVerticalScrollBarEnabled(true);
		contentView.setSingleLine(false);
		contentView.setLineSpacing(6, 1); 
		
	    // content here is whatever ResizePage set, such as the local text. Fetched text arrives
	    // later through doDealAfterGetData.
	    contentView.setText(content);
	    contentView.setTextSize(record.textSize);
	    if(!AppConfig.config.isPhone && pageInfo.pageType == 1153){
	    	contentView.setTextColor(AppUtil.altColor);
		}else{
			contentView.setTextColor(AppUtil.normalColor);
		}
		
		mainView.addView(contentView);		
		scrollView.addView(mainView);
		addView(scrollView);		
		
		// Only phones on page 1021 get prev and next buttons. Each is half the body width, and
		// they sit below the text inside the scroll area.
		if(AppConfig.config.isPhone && 1021 == pageType ){
			LinearLayout btnLayout = newMultyLinearLayout(0,0);
			Button prevBtn = newButton("上一条",this.GetBodyWidth()/2,-10);
			prevBtn.setOnClickListener(new PrevClickListener(this));
			Button nextBtn = newButton("下一条",this.GetBodyWidth()/2,0);
			nextBtn.setOnClickListener(new NextClickListener(this));			
			btnLayout.addView(prevBtn);
			btnLayout.addView(nextBtn);
			mainView.addView(btnLayout);
		}		
		
	}
	
	/**
	 * Button ids 1102 and 1103 and the DPAD codes step through entries, and 1104 and 1105 go back.
	 * 1526 clears the text and cache and rebuilds the views; other ids go to the base class.
	 */
	@Override
	public void onbtnClicked(ButtonEvent btnEvent) {
		int btnId = btnEvent.buttonId;
		switch(btnId){
			case KeyEvent.KEYCODE_DPAD_UP:
			case 1102: //上一条 显示
				this.showPrevItem();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN: 
			case 1103: //下一条 显示
				this.showNextItem();
				break;
			case 1104: //返回 显示
			case 1105:
				this.BackPage();
				break;
			case 1526:
				//清空内容并重建界面
				content = "";
				record.clearCache();
				onInit();
				break;
			default:
				super.onbtnClicked(btnEvent);
				break;
		}
	}
	
	/**
	 * Chooses the parameter builder from the action createReq picked: 80 goes to the simple
	 * builder, 40130 and 41035 to the menu builder, and anything else (82, 45029) to the detail
	 * builder. All three return null.
	 */
	@Override
	public byte[] setData(LinkRequest request) throws Exception {
		byte[] data = null;
		switch(request.action){
			case 80:
				data = buildSimpleRequest(request);				
				break;
			case 40130:
			case 41035:
				data = buildMenuRequest(request);
				break;
			default:
				data = fillDetailParams(request);
				break;
		}		
		return data;
	}
	   
	/**
	 * Only tablets set a title here. Pages 1154, 1155, 1151 and 1211 keep an existing title and
	 * otherwise take PARAM_TITLE. For 1211, everything through the first dot is dropped, so
	 * "2.Notice" becomes "Notice". Unlisted types get the fixed default title.
	 */
	@Override
	public void setTitle() {
		int nPageType = pageType;		
		if(!AppConfig.config.isPhone){
			if(nPageType == 1018){
			    //免责条款
				pageInfo.title = "免责条款";
				if(AppConfig.config.brokerId == 2200 || AppConfig.config.brokerId == 2201){
				    pageInfo.title = record.companyName;
				}
			}else if(nPageType == 1622){
				//使用说明
				pageInfo.title = "使用说明";
			}else if(nPageType == 1154 || nPageType ==1155 || nPageType == 1151){
				if(AppUtil.isEmpty(pageInfo.title)){
					pageInfo.title = AppUtil.getParam("PARAM_TITLE",true);
				}
			}else if(nPageType == 1525){
				pageInfo.title = "日志";
			}else if(nPageType == 1211){
				if(AppUtil.isEmpty(pageInfo.title)){
					pageInfo.title = AppUtil.getParam("PARAM_TITLE",true);
				}
				if(!AppUtil.isEmpty(pageInfo.title)){
					String desc = pageInfo.title;
					if(desc.indexOf(".") >= 0){
						desc = desc.substring(desc.indexOf(".") + 1,desc.length());
					}
					pageInfo.title = desc;
				}else{
					//标题仍为空时再取一次参数
					pageInfo.title = AppUtil.getParam("PARAM_TITLE",true);
				}
			}else{
			    pageInfo.title = "资讯正文";
			}
			AppUtil.getParam("PARAM_TITLE",true);
			refreshTitle();
		}
	}
	
	
	/**
	 * Drops everything up to and including the first U+25A0 square, so "X■Y" becomes "Y", then
	 * passes the title to the base setTitle. pageInfo.title must be non-null.
	 */
	public void refreshTitle(){
		// 去掉标题中 "■" 及其之前的部分
		int idx = pageInfo.title.indexOf("\u25a0");
		if(idx >= 0){
			pageInfo.title = pageInfo.title.substring(idx+1, pageInfo.title.length());
		}
		setTitle(pageInfo.title, "","");
	}

	@Override
	public void doDealAfterGetData(LinkRequest pRequest) {
		// The trailing blank lines leave space below the text at the end of the scroll area.
		contentView.setText(content + "\r\n\r\n\r\n");
		if(showHeader){			
			if(titleView != null) titleView.setText(title);			
			if(sourceView != null){
				// Broker 3300 shows only the date; others add the source after a label.
				switch(AppConfig.config.brokerId){
				case 3300:
					sourceView.setText(date );
					break;
				default:
				sourceView.setText(date + "   来源:" + source);
			}
			}
		}	
		// Each new item starts at the top of the scroll view.
		scrollView.scrollTo(0, 0);
		this.RefreshLayout();
	}
}
