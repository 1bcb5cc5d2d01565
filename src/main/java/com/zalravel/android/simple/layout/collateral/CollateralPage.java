/*
 * Runs the collateral order screen for trade types 1 and 2 on top of MarginOrderView, and adds its
 * own handling for the available-funds actions 402 and 406. createReq chooses an action from the
 * stock code, the refresh flags and the page type. setData fills that action's parameters, and
 * getData parses the reply before running dealAfterGetData, initData and repaint. For 402 and 406,
 * parseAvailableGrid writes fundValueText from the grid row that matches the current stockCode.
 * updateLayoutState sets broker-specific labels and, on the buy side, passes a 406 or 402 request
 * to updateFundViews; every other action is handled by the parent.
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

public class CollateralPage extends MarginOrderView {

    public CollateralPage(Activity context, View pageView, int pageIndex, Rect2 rect) {
        super(context, pageView, pageIndex, rect);
    }
    
    @Override
    public void DealDialogAction(int dialog_id, int select_id, String message) {
    	
    	// Dialog 941 is absorbed here and never reaches the parent; every other dialog id goes on
    	// to MarginOrderView.
    	if(dialog_id==941){
			//此对话框不做处理
		}else{
			super.DealDialogAction(dialog_id, select_id, message);
		}
    	
    }
    
    @Override
    protected void updateLayoutState(boolean isBuy,boolean isInit){
    	 
    	 LinkRequest linkRequest = null;
    	 
    	 // On first layout the labels and values start empty, so a trade type other than 1 or 2
    	 // leaves them blank.
    	 if(isInit){
    		 
    		 fundLabelText = "";
             fundValueText = "";
             availableLabelText = "";
             availableAmount = "";
    	 }
    	 
    	 switch(this.tradeType){
    	 case 1:
    		 
    		 // Buying asks for the available-funds grid through updateFundViews; selling only sets
    		 // labels and sends no request.
    		 if(isBuy){
    			 
    			linkRequest = new LinkRequest(406, 1,this,1);
    			 
    		 }else {
    			 fundLabelText="资金";
 				availableLabelText = "约买";
 				
 				// The broker overrides run after the defaults, so they win: for example, broker
 				// 2100 shows 保证金 instead of 资金.
 				if (AppConfig.config.brokerId==2100
 					|| AppConfig.config.brokerId==2101){
 					
 					fundLabelText="保证金";
 				}
 				
 				if (AppConfig.config.brokerId==2000
 						|| AppConfig.config.brokerId==3800
 						|| AppConfig.config.brokerId==3300){
 					availableLabelText="可买";
 				}
    		 }
    		 
    		break;
    	 case 2:
    		 if(isBuy){
    			 
    			 // Only tradeMode 0 uses action 406; any other mode uses 402, and getData parses
    			 // both the same way.
    			 linkRequest = AppConfig.config.tradeMode == 0 ? new LinkRequest(406, 1,this,1)
    					 : new LinkRequest(402, 1,this,1);
    			 
    		 }else{
    		 	fundLabelText="资金";
    				
    			 	// Exactly one sell label applies: brokers 2000, 3300 and 3800 each get their
    			 	// own, and every other broker gets 约卖.
    			 	if(AppConfig.config.brokerId==2000)
		    		  	availableLabelText="可买";
		    		  else if(AppConfig.config.brokerId==3300)
		    		  	availableLabelText="可卖";
		    		  else if(AppConfig.config.brokerId==3800)
		    		  	availableLabelText="可用";
		    		  else 
		    			  availableLabelText="约卖";
     		 	}
    		 		 
    			 break;
    	 default:
    		 break;
    	 }
    	 // Detail is always off on this page, and linkRequest stays null unless the buy branch of
    	 // trade type 1 or 2 ran.
    	 updateFundViews(isBuy, isInit, false, linkRequest);
    }
    
    @Override
    protected byte [] putAccountPagingParams(LinkRequest linkRequest) throws Exception
	{
		try
		{
			// The parameters go onto the request itself, and the method returns null on every
			// path. A failure while adding them is logged and swallowed rather than thrown.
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
    	
    	// The page is marked as sending before any branch is chosen, including the branch that
    	// returns through createReqWithoutLink.
    	this.m_bHaveSending = true;
    	
    	LinkRequest linkRequest = null;
    	
    	 // Both page-type branches match except for the price-to-count action: 429 here and 428
    	 // below.
    	 if(this.pageInfo.pageType == 4002)
		{
			if (!refreshBlocked)
			{			
				if (this.accountLayout == null)
					onInit();
				
				if(AppUtil.isEmpty(stockCode))
				{
					ClearCodeInfo();
				}
				
				// A request needs a code of exactly countMaxLength characters; a shorter or empty
				// code falls through to createReqWithoutLink and returns without sending.
				if (!AppUtil.isEmpty(stockCode) && (stockCode.length()==countMaxLength))
				{
					if(isPriceToChangeCount&&priceEdit!=null)
					{
						linkRequest = new LinkRequest(429, 1, this,1);
						
					}else if (needRefresh || hasParamAccount)
					{
						// The flags are cleared before action 33 is built, so the next call moves
						// on to 5061 unless something sets them again.
						needRefresh = false;
						hasParamAccount = false;
						linkRequest = new LinkRequest(33, 0, this);
					} 
					else
					{				
						linkRequest = new LinkRequest(5061, 1, this,1);
						
					}
						
				}
				else
				{
					this.createReqWithoutLink();
					
					return ;
				}
			}
			else
			{
				// While refreshBlocked is set, only action 400 is sent, and it shows no waiting
				// indicator.
				linkRequest = new LinkRequest(400,1,this,1);
				linkRequest.showWaiting = false;
			}
		}
		else 	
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
						needRefresh = false;
						hasParamAccount = false;
						linkRequest = new LinkRequest(33, 0, this);
					} 
					else
					{				
						linkRequest = new LinkRequest(5061, 1, this,1);
						
					}
						
				}
				else
				{
					this.createReqWithoutLink();
					
					return ;
				}
			}
			else
			{
				linkRequest = new LinkRequest(400,1,this,1);
				linkRequest.showWaiting = false;
			}
		}
		
		if (linkRequest != null)
		{
			// Background calls (isBack true) send the request silently.
			linkRequest.silent=isBack;
			linkRequest.finishRequest();
		}
    }
    
    @Override
    public void doDealAfterGetData(LinkRequest linkRequest){
		
		int curState=linkRequest.action;
		  
		  super.doDealAfterGetData(linkRequest);
	    	
    }
    
    @Override
	public void onPageShow(){
		
		// The cached grid is dropped on every show; only page type 4002 clears stockName and sends
		// action 403, and other page types send nothing.
		pageInfo.grid = null;
		setRefreshFlag(false, "OnClickRightImage1");
        int unit = 0;
        switch (this.pageInfo.pageType)
        {
            case 4002:
                stockName="";
                unit = 403;
                break;
            default:
                unit = 0;
                break;
        }

        if (unit > 0) {
			sendRequest(unit, 1);

		}
	}
	
    @Override
	public synchronized void getData(LinkRequest linkRequest)
	throws Exception {

		int curState=linkRequest.action;
	    switch(curState)
	    {		    
		    case 402:
		        parseAvailableGrid(linkRequest);
		        break;
		    case 406:
		        parseAvailableGrid(linkRequest);
		        break;
		    default:
		        {
		            // Other actions are handled entirely by the parent, and the return skips the
		            // post-processing below.
		            super.getData(linkRequest);
		            return ;
		        }
	    }
	    // After parsing 402 or 406 the page runs dealAfterGetData, then initData, whose failures
	    // are only logged, and then repaints.
	    dealAfterGetData(linkRequest);
	    try {
			initData();
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
	    repaint();
	}

    @Override
	protected boolean parseAvailableGrid(LinkRequest linkRequest) throws Exception
	{
		// A MaxCount of zero or less, or a reply without Grid, leaves fundValueText unchanged.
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
				
				// Example: MaxCount 3 with four carriage returns (char 13) in the content marks
				// the first record as a title. nRowCount becomes 4 in either case, so splitRecords
				// is asked for four records and scanning starts at index 1.
				nRowCount++;
				
				ReturnSendParam = LinkRequest.splitRecords(content, nRowCount);
			
				if (ReturnSendParam == null)
				{
					return true;
				}
	        	// A reply that holds only the title row has no data to show.
	        	if(m_blsTitle&&ReturnSendParam.length==1)			        	
	        	{	        		
	        		return true;
	        	}
	        	
	         	// The amount column is AssureEnbuyBalance, falling back to usableindex, and is -1
	         	// when neither is present.
	         	int nUsableIndex = linkRequest.responseData.getInt("AssureEnbuyBalance",
						-1);

				if(nUsableIndex==-1)
					nUsableIndex = linkRequest.responseData.getInt("usableindex",
						-1);
				
				int nUsableIndex2 = linkRequest.responseData.getInt("StockIndex",
						-1);

				if(nUsableIndex2<0)
					nUsableIndex2 = linkRequest.responseData.getInt("StockCodeIndex",
						-1);
	        	
				// Only trade type 1 returns early when the column is missing or lies past the end
				// of the first data row; trade type 2 carries on and shows a formatted "--".
				if(this.tradeType==1)
				{
					if (nUsableIndex<0|| ReturnSendParam[m_blsTitle?1:0].length <= nUsableIndex)
					{
						return true;
					}	
					
				}
	        	
				fundValueText="--";
				
				// A row is skipped when its code column differs from stockCode or cannot be read.
				// With no code column, every row matches, so the value that remains comes from the
				// last matching row.
				for(int nIndex=m_blsTitle?1:0;nIndex<ReturnSendParam.length;nIndex++)
	        	{      
	        		 String[] stockValues = ReturnSendParam[nIndex];
	        		 
	        		 if(nUsableIndex2 >= 0)
	        		 {
	        			 try{
	        				 if(!stockCode.equals(stockValues[nUsableIndex2]))			        				 
	        					 continue;
	        			 }catch(Exception ex){
	        				 continue;
	        			 }
	        		 }
	        		 // Column 0 is never read here: the index must be above zero and inside the
	        		 // row.
	        		 if((this.tradeType == 1||this.tradeType == 2)&&(nUsableIndex>0 && nUsableIndex < stockValues.length))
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
	public byte [] setData(LinkRequest linkRequest) throws Exception{
        	
    	// Clearing refreshBlocked on every send lets the next createReq build a normal request
    	// again.
    	this.refreshBlocked = false;
		
		byte [] ret=null;
		
    	switch (linkRequest.action){
    		
    		// Actions 402 and 406 both use the paging parameters; every other action takes the
    		// parent's parameters.
    		case 402:
    			
    			ret=this.putAccountPagingParams(linkRequest);	
    			
    			break;
    			
    		case 406:
    			
    			ret=this.putAccountPagingParams(linkRequest);	
    			
    			break;
    			
    	 default:
    		 
    		 ret=super.setData(linkRequest);
    		 
    		 break ;
    	}
    		
    	return ret ;
    }       
  
    
}
