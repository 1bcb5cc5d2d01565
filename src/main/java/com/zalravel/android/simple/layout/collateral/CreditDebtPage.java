/*
 * Runs the debt-side margin order screens for trade types 3 and 4 on page types 4003 and 4004, on
 * top of MarginOrderView. createReq chooses an action from the stock code, the refresh flags and
 * the page type. setData fills that action's parameters: 406 through the paging helper, and 415,
 * 416, 7114 and 7108 through the contact helper. getData parses each reply by action and then runs
 * dealAfterGetData, initData and repaint. Action 406 sets fundValueText from a broker-chosen
 * column for the current stockCode, 415, 416 and 7114 load pageInfo.grid and its column indices,
 * and 7108 loads the risk grid that doDealAfterGetData checks.
 */
package com.zalravel.android.simple.layout.collateral;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

public class CreditDebtPage extends MarginOrderView {
	
	public CreditDebtPage(Activity context, View pageView, int pageIndex,
			Rect2 rect) {
		super(context, pageView, pageIndex, rect);
	}
	
	@Override
	public void DealDialogAction(int dialog_id, int select_id, String message) {
    	
    	// Dialog 941 is absorbed here; every other dialog id is passed to MarginOrderView.
    	if(dialog_id==941){
			//此对话框不做处理
		}else{
			super.DealDialogAction(dialog_id, select_id, message);
		}
    	
    }
	
	@Override
	protected void updateLayoutState(boolean isBuy,boolean isInit){
		 
		 // needDetail stays true only on the sell side with tradeMode 2; every other path clears
		 // it before updateFundViews.
		 boolean needDetail = true;
		 
		 if(isInit){
			 
			 fundLabelText = "";
	         fundValueText = "";
	         availableLabelText = "";
	         availableAmount = "";
		 }
		 
		 // bwhu covers brokers 1500, 1501, 1502, 2100 and 2101.
		 boolean bwhu=AppConfig.config.brokerId==1500||AppConfig.config.brokerId==1502
 	          		||AppConfig.config.brokerId ==1501||AppConfig.config.brokerId ==2100
 	          		||AppConfig.config.brokerId ==2101;
		 
		 LinkRequest linkRequest;
		 
		 switch(this.tradeType){
		 case 3:
			 
			 if(isBuy){
				// Buying requests the available-funds grid (action 406) without detail.
				linkRequest = new LinkRequest(406, 1,this,1);
				needDetail = false;
	        	
			 }else{
				 
				 // The label checks run in order: bwhu brokers first, then 4000 and 4400, then the
				 // default. The later 2100, 2101 and 3300 check overrides them, so brokers 2100
				 // and 2101 end with 保证金 even though they are in bwhu.
				 if(bwhu)	 
					  fundLabelText="负债";
				 else if(AppConfig.config.brokerId==4000 
						 ||AppConfig.config.brokerId==4400 ){
					  fundLabelText="额度";
				 }else 
					  fundLabelText="金额";
				  
				 availableLabelText="约买";
				 
				if (AppConfig.config.brokerId==2100
					 || AppConfig.config.brokerId==2101
					 || AppConfig.config.brokerId==3300){
					fundLabelText="保证金";
				}
				
				// In tradeMode 2 only broker 3800 gets 可买. In any other mode, both 2000 and 3800
				// get it, and detail is turned off.
				if (AppConfig.config.tradeMode == 2){
					if (AppConfig.config.brokerId==3800)
						availableLabelText="可买";
				}else{
					needDetail = false;
					if (AppConfig.config.brokerId==2000
						 ||AppConfig.config.brokerId==3800)
						availableLabelText="可买";
				}
				linkRequest = null;
			}
			 
			break;
		 case 4:
			 
			 if(isBuy){
				linkRequest = new LinkRequest(406, 1,this,1);
				needDetail = false;
	        	
			 }else{
					 
				  // For trade type 4, brokers 1600 to 1602 get 专户, and brokers 2100 and 2101 are
				  // set to 保证金 at the end whatever branch ran before.
				  if(bwhu)	  
					  fundLabelText="负债";
				  else{
					  if(AppConfig.config.brokerId==1600
							 ||AppConfig.config.brokerId==1601
							 ||AppConfig.config.brokerId==1602){
						  fundLabelText="专户";
					  }else if(AppConfig.config.brokerId==4000
							 ||AppConfig.config.brokerId==4400){
						  fundLabelText="额度";
					  }else 
						  fundLabelText="金额";
					  
					  if (AppConfig.config.brokerId==2100){
						  fundLabelText="保证金";
					  }
				  }
				  
				  if (AppConfig.config.brokerId==2100
						  ||AppConfig.config.brokerId==2101){
					  fundLabelText="保证金";
				  }
				  
				  if (AppConfig.config.tradeMode != 2){
					  needDetail = false;
				  }
				  
				  if(AppConfig.config.brokerId==2000)
			  		  availableLabelText="可买";
			  	  else if(AppConfig.config.brokerId==3300)
			  		  availableLabelText="可卖";	
			  	  else if(AppConfig.config.brokerId==3800)
			  		  availableLabelText="可用";	
			  	  else
			  		  availableLabelText="约卖";
				  linkRequest = null;
			}
			 
			break;
		 default:
			 // Any other trade type sends no request and shows no detail.
			 linkRequest = null;
			 needDetail = false;
			 break;
		 }
		
		 updateFundViews(isBuy, isInit, needDetail, linkRequest);
	}
	
	@Override
	protected byte [] putAccountPagingParams(LinkRequest linkRequest) throws Exception
	{
		try
		{
			linkRequest.startRequest();
			linkRequest.addParam("account", AppConfig.addressLoader.account);
			linkRequest.addParam("StartPos", "0");
			linkRequest.addParam("MaxCount", "1000");
		}
		catch(Exception ex)
		{
			Logger.log("error", Logger.stackTrace(ex));
		}
		return null;
	}  

	@Override
	public void createReq(boolean isBack){
    	
    	this.setRefreshFlag(false, "createReq");
    	
    	this.m_bHaveSending = true;
    	
    	LinkRequest linkRequest = null;
    	
		// Page 4003 needs a code of exactly countMaxLength characters and uses 428 for
		// price-to-count; page 4004 accepts any non-empty code and uses 429.
		if(this.pageInfo.pageType == 4003)
		{
			if (!refreshBlocked)
			{			
				if (this.accountLayout == null)
					onInit();
				
				if(AppUtil.isEmpty(stockCode))
				{
					ClearCodeInfo();
				}
						        
				if (!AppUtil.isEmpty(stockCode) && (stockCode.length()==countMaxLength))
				{
					if(isPriceToChangeCount&&priceEdit!=null)
					{			        
						linkRequest = new LinkRequest(428, 1, this,1);
						
					}else if (needRefresh || hasParamAccount)
					{
						// The flags are cleared before action 33 is built, so the following call
						// falls through to 5061.
						needRefresh = false;
						hasParamAccount = false;
						linkRequest = new LinkRequest(33, 0, this);
					} 
					else
					{
						linkRequest = new LinkRequest(5061 , 1, this,1);
					}
						
				}
				else
				{
					// With no usable code, brokers 1500 and 1502 also send the risk-level query
					// 7108 here. The return then keeps the shared send at the end from running.
					this.createReqWithoutLink();
					//查询客户风险等级
					if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1502){
						linkRequest = new LinkRequest(7108 , 1, this,1);
						if (linkRequest != null){
							linkRequest.silent=isBack;
							linkRequest.finishRequest();
						}
					}
					
					return ;
				}
			}
			else
			{
				// While refreshBlocked is set, only action 400 goes out, and it shows no waiting
				// indicator.
				linkRequest = new LinkRequest(400,1,this,1);
				linkRequest.showWaiting = false;
			}
		}
		else if(this.pageInfo.pageType == 4004)
		{
			if (!refreshBlocked)
			{			
				if (this.accountLayout == null)
					onInit();
				
				if(AppUtil.isEmpty(stockCode))
				{
					ClearCodeInfo();
				}
						        
				if (!AppUtil.isEmpty(stockCode) )
				{
					if(isPriceToChangeCount&&priceEdit!=null)
					{			        
						linkRequest = new LinkRequest(429, 1, this,1);
						
					}else if (needRefresh || hasParamAccount)
					{
						needRefresh = false;
						hasParamAccount = false;
						linkRequest = new LinkRequest(33, 0, this);
					} 
					else
					{
						linkRequest = new LinkRequest(5061 , 1, this,1);
					}
						 
				}
				else
				{
					this.createReqWithoutLink();
					//查询客户风险等级
					if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1502){
						linkRequest = new LinkRequest(7108 , 1, this,1);
						if (linkRequest != null){
							linkRequest.silent=isBack;
							linkRequest.finishRequest();
						}
					}
					
					return ;
				}
			}
			else
			{
				linkRequest = new LinkRequest(400,1,this,1);
				linkRequest.showWaiting = false;
			}
		}
		
		// Any other page type leaves linkRequest null, so nothing is sent.
		if (linkRequest != null)
		{
			linkRequest.silent=isBack;
			linkRequest.finishRequest();
		}
    }
	
	@Override
	protected byte [] putAccountContactParams(LinkRequest linkRequest) throws Exception
	{
		try
		{
			// These are the paging parameters, plus rqtype 2 and tokentype 1 when tradeMode is 2.
			// The method returns null, and failures are logged rather than thrown.
			linkRequest.startRequest();
			linkRequest.addParam("account", AppConfig.addressLoader.account);
			linkRequest.addParam("StartPos", "0");
			linkRequest.addParam("MaxCount", "1000");
			if(AppConfig.config.tradeMode == 2){
				linkRequest.addParam("rqtype", "2");
		        linkRequest.addParam("tokentype", "1");  
			}
		}
		catch(Exception ex)
		{
			Logger.log("error", Logger.stackTrace(ex));
		}
		return null;
	}

	@Override
	public void doDealAfterGetData(LinkRequest linkRequest){
			
			switch(linkRequest.action){	
				case 7108:
					// The check reads row 0 of the risk grid only when the column exists in that
					// row. A level below 3 opens dialog 947 and then resets it: "2" warns, while
					// "3" or higher passes. A value that cannot be parsed is ignored without a
					// message.
					if (riskLevelIndex > -1
                            && pageInfo.grid != null && pageInfo.grid.length > 0 && pageInfo.grid[0].length > riskLevelIndex) {

						try {
							if (Integer.parseInt(pageInfo.grid[0][riskLevelIndex]) < 3) {
								//风险评估没有过
								this.startDialog(947, "提示信息", "您的风险等级承受能力不是高风险等级，不能进行此项业务。", 0x03);
                                this.resetDialog();
							}
						} catch (Exception e) {
						}
					}

					break;
					
					default:
						 super.doDealAfterGetData(linkRequest);
						 break;
			 }		    
	}	  
	
	@Override
	public void onPageShow(){
			
			// Page 4003 uses 415, page 4004 in tradeMode 2 uses 7114, and everything else uses
			// 416. A request is always sent, so page 4004 in tradeMode 0 gets 416.
			int unit = 416;
			
			if(this.pageInfo.pageType == 4003)
				unit = 415;
			else if(this.pageInfo.pageType == 4004 && AppConfig.config.tradeMode == 2)
				unit = 7114;
	        	    
			sendRequest(unit, 1);
	}
	
	@Override
	public synchronized void getData(LinkRequest linkRequest)
			throws Exception {

		int curState=linkRequest.action;
	    switch(curState)
	    {
	    	// Each handled action parses into page state and then shares the post-processing
	    	// below; all other actions go to the parent and return.
	    	case 406:
		        parseAvailableGrid(linkRequest);
		        break;
	    	case 415:
	    	case 416:
	    	case 7114:
		        parseGridRows(linkRequest);
		        break;
	    	case 7108:
	    		parseRiskIndex(linkRequest);
	    		break;
		    default:
		        {
		            super.getData(linkRequest);
		            return ;
		        }
	    }
	    dealAfterGetData(linkRequest);
	    try {
			initData();
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
	    repaint();
	}
	
	@Override
	protected boolean parseGridRows(LinkRequest linkRequest) throws Exception
	{
		// totalCount is set from MaxCount before the split, and the header row is counted in what
		// the split returns.
		pageInfo.totalCount = linkRequest.responseData.getInt("MaxCount");
		String content = linkRequest.responseData.getString("Grid");

		if (content != null)
		{
			String[][] tempData = LinkRequest.splitRecords(content, pageInfo.totalCount);			
			
			  
			pageInfo.grid = null;
			int [] idx=new int[tempData.length];
			int validCount = 0;
        	int delStockIndex=-1;
        	
        	//剔除数量不大于0的记录
        	if (AppConfig.config.tradeMode == 2	
				&& this.pageInfo.pageType == 4004)
				{
					// Only page 4004 in tradeMode 2 drops rows, and only when the reply names the
					// DRKRCountIndex column.
					delStockIndex = linkRequest.responseData.getInt("DRKRCountIndex", -1);	
					
					if(delStockIndex>=0){
						// Scanning starts at 1 to skip the header. A row whose value is zero or
						// less gets a nonzero mark in idx, and validCount counts how many rows
						// were dropped.
						for (int iIndex = 1; iIndex < tempData.length; iIndex++) { 
							
							if( AppUtil.toFloat(tempData[iIndex][delStockIndex])<=0)
								 idx[iIndex]=++validCount;					
						}
					}
				}
			
	      if(validCount>0)
	      {
	    	  // Example: five records (a header and four rows) with rows 2 and 4 dropped give a
	    	  // grid of 5-2-1=2. Row 1 goes to slot 0, row 2 is skipped (delcount 1), row 3 goes
	    	  // to slot 3-1-1=1, and row 4 is skipped.
	    	  pageInfo.grid = new String[tempData.length-validCount-1][];
				int delcount=0;
				
				for (int iIndex = 1; iIndex < tempData.length; iIndex++) {
					if(idx[iIndex]!=0)	
						delcount++;
					else 
						pageInfo.grid[iIndex-delcount-1]=tempData[iIndex];
					
				}
				
	      }
	      else
	      {
	    	  try
				{
					// The header row is dropped here. If the split returned no records, the
					// exception is caught and the grid keeps tempData as it is.
					pageInfo.grid = new String[tempData.length - 1][tempData[0].length];
					System.arraycopy(tempData, 1, pageInfo.grid, 0, tempData.length - 1);
				  }
				  catch (Exception ex)
				  {
		            //防止ArrayOutOfIndex之类的异常
					pageInfo.grid = tempData;
				  }
	      }
			
			try
			{
				// Each index is -1 when its key is missing. The code index falls back from
				// stockcodeindex to stockindex, and the name index from stockname to
				// stocknameindex.
				availableIndex = linkRequest.responseData.getInt("kyindex", -1);	
				stockCodeIndex = linkRequest.responseData.getInt("stockcodeindex", -1);
				stockNameIndex = linkRequest.responseData.getInt("stockname", -1);
				if(stockNameIndex==-1)
				{
					stockNameIndex = linkRequest.responseData.getInt("stocknameindex", -1);
				}
				if(stockCodeIndex==-1)
				{
					stockCodeIndex = linkRequest.responseData.getInt("stockindex", -1);
				}
			}
			catch (Exception ex){	}
		}
		return true;
	}

	@Override
	protected boolean parseAvailableGrid(LinkRequest linkRequest) throws Exception
	{
		int nRowCount = linkRequest.responseData.getInt("MaxCount");
		String[][] ReturnSendParam =null;
		String content = null;
		 
		   
		if (nRowCount > 0)
		{
			content = linkRequest.responseData.getString("Grid");
			
			if (content != null)
			{
				//返回行数比 MaxCount 多一行时，首行为标题
				boolean m_blsTitle = LinkRequest.countChar(content, 13) == nRowCount + 1;
				
				// Example: MaxCount 2 with three carriage returns means a title row. nRowCount
				// becomes 3 either way, and scanning starts at 1 only when a title was seen.
				nRowCount++;
				
				ReturnSendParam = LinkRequest.splitRecords(content, nRowCount);
			
				if (ReturnSendParam == null)
				{
					return true;
				}
	        	if(m_blsTitle&&ReturnSendParam.length==1)
	        	{
	        		return true;
	        	}
				// The amount column starts as fzzjeindex. The trade-type field, when present,
				// replaces it, and the broker override runs last and wins.
				int nUsableIndex = linkRequest.responseData.getInt("fzzjeindex",
						-1);
				
				boolean useCreditBalance=(AppConfig.config.brokerId==2100
						||AppConfig.config.brokerId==2101
	          		    ||AppConfig.config.brokerId ==3300
	          		    ||AppConfig.config.brokerId ==2000
	          		    ||AppConfig.config.brokerId ==4400
	          		    ||AppConfig.config.brokerId ==2700);
				
				if(this.tradeType==4)
				{
					if(linkRequest.responseData.getInt("FinCompactBalanceIndex", -1)>=0)
					{
						nUsableIndex = linkRequest.responseData.getInt("FinCompactBalanceIndex",
								-1);
					}
					// The useCreditBalance brokers take CreditBalanceIndex even when it is -1, and
					// a -1 then causes the early return below.
					if(useCreditBalance)
					{
						nUsableIndex = linkRequest.responseData.getInt("CreditBalanceIndex",
								-1);
					}
					else if(AppConfig.config.brokerId==4000)
					{
						nUsableIndex = linkRequest.responseData.getInt("slo_enable_quota",
								-1);
					}
				}
				else if(this.tradeType==3)
				{
					if(linkRequest.responseData.getInt("FinEnableQuota", -1)>=0)
					{
						nUsableIndex = linkRequest.responseData.getInt("FinEnableQuota",
								-1);
					}
					if(useCreditBalance)
					{
						nUsableIndex = linkRequest.responseData.getInt("CreditBalanceIndex",
								-1);
					}
					else if(AppConfig.config.brokerId==4000)
					{
						nUsableIndex = linkRequest.responseData.getInt("fin_enable_quota",
								-1);
					}
				}
				 
				int nUsableIndex2 = linkRequest.responseData.getInt("StockIndex",
						-1);
				
				if(nUsableIndex2<0)
					nUsableIndex2 = linkRequest.responseData.getInt("StockCodeIndex",
						-1);
				
				// Both trade types return early, keeping the old fundValueText, when the column is
				// missing or lies past the end of the first data row.
				if(this.tradeType==3||this.tradeType==4)
				{
					if (nUsableIndex<0|| ReturnSendParam[m_blsTitle?1:0].length <= nUsableIndex)
					{
						return true;
					}
				}
				
	        	fundValueText="--";
				
				for(int nIndex=m_blsTitle?1:0;nIndex<ReturnSendParam.length;nIndex++)
	        	{      
	        		 String[] stockValues = ReturnSendParam[nIndex];
	        		 
	        		 // A row whose code column differs from stockCode, or cannot be read, is
	        		 // skipped; the last matching row sets the value.
	        		 if(nUsableIndex2 >= 0)
	        		 {
	        			 try{
	        				 if(!stockCode.equals(stockValues[nUsableIndex2]))			        				 
	        					 continue;
	        			 }catch(Exception ex){
	        				 continue;
	        			 }
	        		 }
	        		 
	        		 // Unlike the collateral page, column 0 is accepted here.
	        		 if((this.tradeType == 4||this.tradeType == 3)&&(nUsableIndex>=0&&nUsableIndex < stockValues.length))
	        		 {				        			
	        			 fundValueText = stockValues[nUsableIndex];
	        		 }				        				
	        		 
	        		 fundValueText = formatValue(fundValueText, 2);
	        	}	
		     }
		}
		return true;
	}
	
	@Override
	protected boolean parseRiskIndex(LinkRequest linkRequest) throws Exception
	{
		pageInfo.totalCount = linkRequest.responseData.getInt("MaxCount");
		String content = linkRequest.responseData.getString("Grid");

		if (content != null)
		{
			String[][] tempData = LinkRequest.splitRecords(content, pageInfo.totalCount);			
			
			try
			{
				// As in parseGridRows, the header row is dropped, and on failure the
				// unsplit-header grid is kept.
				pageInfo.grid = new String[tempData.length - 1][tempData[0].length];
				System.arraycopy(tempData, 1, pageInfo.grid, 0, tempData.length - 1);
			  }
			  catch (Exception ex)
			  {
	            //防止ArrayOutOfIndex之类的异常
				pageInfo.grid = tempData;
			  }
			
			try
			{
				// riskLevelIndex is -1 when the reply has no KHFXJBIndex, which makes
				// doDealAfterGetData skip the check.
				riskLevelIndex = linkRequest.responseData.getInt("KHFXJBIndex", -1); //账户风险等级 
			}
			catch (Exception ex){	}
		}
		return true;
	}
	
	@Override
	public byte [] setData(LinkRequest linkRequest) throws Exception{
    	
	// refreshBlocked is cleared on every send, so the next createReq builds a normal request
	// again.
	this.refreshBlocked = false;
		
		byte [] ret=null;
		

    	switch (linkRequest.action){
    		
    			case 406:
    				
    				ret=this.putAccountPagingParams(linkRequest);	
    			
    			break;
    			
    			case 415:
    			case 416:
    			case 7114:
    				
    				ret=this.putAccountContactParams(linkRequest);
    				
    				break;
    				
    			// The risk query uses the same account parameters as the grid queries.
    			case 7108:
	    			
    				ret=this.putAccountContactParams(linkRequest);
    				
    				break;
    				
    	 default:
    		 
    		 ret=super.setData(linkRequest);
    		 
    		 break ;
    	}
    		
    	return ret ;
    }    

}
