/*
 * Order page that builds the parameters of entrust requests and shows their errors. putOrderParams
 * writes the fields directly into the LinkRequest. It adds paging and the stock code first, then a
 * direction and credit type derived from tradeType, then the price fields unless the action is
 * 461, and last the account fields, which depend on quote mode. SetReqErrorMsg ends any pending
 * send and swaps one known counter message for a shorter text. It then either clears trade data
 * and opens a dialog, or shows the message inline.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.collateral.StockInfoLayout;

public class BatchEntrustPage extends StockInfoLayout{
   
	public BatchEntrustPage(Activity context, View parent, int pageNo, Rect2 rect2) {
		super(context, parent, pageNo, rect2);
	}
	
	@Override
	public void SetReqErrorMsg(String strErrorMsg, int nErrorNo, LinkRequest tzpRequest) { 
		if(m_bHaveSending)
			sendData(false, true, 100);
	    	
	    	if (!AppUtil.isEmpty(strErrorMsg) &&
	    			strErrorMsg.equals(
	    					"(5061功能)在柜台中未查到股票信息[]")){
	    		strErrorMsg = "股票代码不存在";
	    	}
	    	// A negative errorNo on the request clears trade data and opens dialog 938; otherwise
	    	// the message is shown with nErrorNo.
	    	if (tzpRequest.errorNo < 0) { 
				ClearTradeData(2, tzpRequest.errorNo, tzpRequest.action);     
				startDialog(938, "", strErrorMsg, 3);
			}else showErrorMessage(strErrorMsg, nErrorNo);
	}
	
	
	@Override
	public byte[] putOrderParams(LinkRequest req)
			throws Exception {
		 try{
			 req.startRequest();
			 req.putParam("StartPos", "0");		//就传零
			 req.putParam("MaxCount", "100");
			 req.putParam("StockCode", stockCode);
			 req.putParam("WTACCOUNT", "");
			 // Action 428 also resets the page's batch fields and sends commBatchInfo "1".
			 if(req.action ==428){
				 commBatchInfo = "1";
				 commBatchCode = -2;
				 bankMoney = "";
				 req.putParam("CommBatchEntrustInfo", commBatchInfo);
			 }
			String strTradeType = "";
			String creditType = "0";
			// Trade types 1, 3 and 5 give direction B, and 2, 4 and 6 give S, each with creditType
			// equal to tradeType. Type 7 chooses by m_nSelectIndex2, and any other index leaves ""
			// and "0". Example: tradeType 4 gives Direction S and CREDITTYPE 4.
			switch(tradeType)
			{
			case 1:
			case 3:
			case 5:
				strTradeType = "B";
				creditType = "" + tradeType;
				break;
			case 2:
			case 4:
			case 6:
				strTradeType = "S";
				creditType = "" + tradeType;
				break;
			case 7:
				if (m_nSelectIndex2==0) {
					strTradeType = "0s";
					creditType = "8";
				} else if(m_nSelectIndex2==1) {
					strTradeType = "0t"; 
					creditType = "9";
				}
				break;
			default:
				
				if (pageInfo.pageType == 4025){
					strTradeType = AppConfig.config.brokerId == 1100? "0": "0w";
				}
				break;		
			}
			
			 
			switch (req.action) {
			case 461: {
			} break;
			default: {
				req.putParam("Price", price);
				req.putParam("Direction", strTradeType);
				req.putParam("NeedCheck", needCheck);
					
				if(AppConfig.bProtocol2013 )
				{
					req.putParam("CREDITTYPE", ""+creditType);
					// On page type 4026 with m_nSelectIndex2 set to 1, this break leaves the
					// switch before PRICETYPE is added. Elsewhere an empty priceType is sent as 0.
					if(pageInfo.pageType == 4026 && m_nSelectIndex2==1){
						break;
					}
					req.putParam("PRICETYPE", AppUtil.isEmpty(priceType)?"0":priceType);	
				}
				
			} break;
			}
			
			if(AppConfig.config.isQuoteMode())
			{
				req.putParam("Account", AppConfig.addressLoader.accountNo);
				req.putParam("Accountlist", "1");
				req.putParam("Price", price);
				switch(pageInfo.pageType)
				{
				case 4001:
				case 4002:
				case 4003:
				case 4004:
				case 4005:
				case 4006:
				case 4022:
				case 4023:
					req.putParam("AccountIndex", "2");
                    break;
				default:
					req.putParam("AccountIndex", "1");
                    break;
				}
				
				// The selected account row is used only when m_nSelectIndex1 lies inside
				// accountRows; otherwise the stored accountType and shareholderAccount are sent
				// when not empty.
				if(accountRows!=null && accountRows.length>=1 && m_nSelectIndex1>=0 && m_nSelectIndex1<accountRows.length)
				{
					req.putParam("WTAccountType", accountRows[m_nSelectIndex1][1]);
					req.putParam("WTAccount", accountRows[m_nSelectIndex1][0]);
				}
				else
				{					
					if(!AppUtil.isEmpty(accountType))
						req.putParam("WTACCOUNTTYPE", accountType);	
					if(!AppUtil.isEmpty(shareholderAccount))
						req.putParam("WTAccount", shareholderAccount);	
				}				 				
			}
			else
			{
				req.putParam("AccountList", "1");
				if(!AppUtil.isEmpty(marketNo))
					req.putParam("NewMarketNo", marketNo);
			}
		}catch (Exception e) {
			// Errors are logged and not rethrown, and the method returns null either way.
			Log.e("error",Log.getStackTraceString(e));
		}
		

		return null;
	}

}
