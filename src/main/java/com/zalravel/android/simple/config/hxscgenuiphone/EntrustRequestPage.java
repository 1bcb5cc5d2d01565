/*
 * Stock order page that writes entrust request parameters and removes repeated rows from parsed
 * option grids. putOrderParams fills the LinkRequest in place with paging fields, the stock code,
 * a direction and credit type derived from tradeType, the price fields, and account fields chosen
 * by quote mode, then returns null. parseOptionGrid runs the parent parse, then keeps the first
 * row for each codeIndex value. It sets pageInfo.rows to null when no rows remain.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.collateral.StockPage;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class EntrustRequestPage extends StockPage {
   
	public EntrustRequestPage(Activity context, View parent, int pageNo,
			Rect2 rect2) {
		super(context, parent, pageNo, rect2);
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
			// Trade types 1, 3 and 5 send B, and 2, 4 and 6 send S, each with creditType equal to
			// tradeType. For example, tradeType 5 gives Direction B and CREDITTYPE 5. Type 7 uses
			// m_nSelectIndex2: 0 gives 0s with 8, 1 gives 0t with 9.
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
					// With any other trade type, page type 4025 sends 0 when brokerId is 1100 and
					// 0w otherwise; other pages keep an empty direction.
					strTradeType = AppConfig.config.brokerId == 1100? "0": "0w";
				}
				break;		
			}
			
			 
			switch (req.action) {
			// Action 461 adds no price, direction or credit fields.
			case 461: {
			} break;
			default: {
				req.putParam("Price", price);
				req.putParam("Direction", strTradeType);
				req.putParam("NeedCheck", needCheck);
					
				if(AppConfig.bProtocol2013 )
				{
					req.putParam("CREDITTYPE", ""+creditType);
					// Page type 4025 is the only one that leaves out PRICETYPE; an empty priceType
					// is sent as 0.
					if(pageInfo.pageType != 4025){
						req.putParam("PRICETYPE", AppUtil.isEmpty(priceType)?"0":priceType);	
					}
				}
				
			} break;
			}
			
			if(AppConfig.config.isQuoteMode())
			{
				req.putParam("Account", AppConfig.addressLoader.accountNo);
				req.putParam("Accountlist", "1");
				req.putParam("Price", price);
				// Page types 4001 to 4006, 4022 and 4023 send AccountIndex 2; every other page
				// type sends 1.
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
				// accountRows; otherwise accountType and shareholderAccount are sent when not
				// empty.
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
			// Errors are logged and not rethrown.
			Log.e("error",Log.getStackTraceString(e));
		}
		

		return null;
	}
	
	@Override
	public boolean parseOptionGrid(LinkRequest req) throws Exception{
		boolean ret = super.parseOptionGrid(req);
		if(ret && pageInfo.rows!=null){
			// keep only the first row for each value of the key column
			List<String[]> list = new ArrayList<String[]>();
			for(String[] item : pageInfo.rows){
				boolean bFild = true;
				for(String[] n : list){
					// Each row is checked against every kept row, so keys X, Y, X leave X, Y.
					if(n[codeIndex].equals(item[codeIndex])){
						bFild = false;
					}
				}
				if(bFild)
					list.add(item);
			}
			// When no rows remain, pageInfo.rows becomes null rather than a zero-length grid, and
			// the parent's result is still returned.
			if(list == null || list.size() == 0){
				pageInfo.rows = null;
				return ret;
			}
			int[] size = {list.size(), list.get(0).length};
			// The grid is sized from the first kept row. Its row slots are then replaced by the
			// kept arrays, so each row keeps its own length.
			String[][] s = (String[][])Array.newInstance(String.class, size);
			for(int i = 0; i < list.size(); i++){
				s[i] = list.get(i);
			}
			pageInfo.rows = s;
			
		}
		return ret;
		
	}

}
