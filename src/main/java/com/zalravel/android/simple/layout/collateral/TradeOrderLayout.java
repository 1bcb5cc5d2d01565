/*
 * Order view for pages 4022 and 4023, built on MarginOrderView. createReq chooses which request to
 * send from the page state, and updateLayoutState sets the fund and available-amount label texts
 * by trade type and broker. Everything else goes to the base class, except dialog action 941,
 * which is swallowed here. setData clears refreshBlocked before the base class packs the data, so
 * every request that is packed resets the block.
 */
package com.zalravel.android.simple.layout.collateral;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;

public class TradeOrderLayout extends MarginOrderView
{

	/**
	 * Passes all construction arguments unchanged to MarginOrderView.
	 */
	public TradeOrderLayout(Activity context, View view, int flag, Rect2 rect) 
	{
		super(context, view, flag, rect);
	}
	@Override
	public void DealDialogAction(int flag, int which, String barcode)
	{
		// Action 941 is consumed and does nothing; every other action goes to the base class.
		if(flag == 941)
		{

		}
		else
		{
			super.DealDialogAction(flag, which, barcode);
		}
	}
	@Override
	protected void updateLayoutState(boolean autoRefresh, boolean clear)
	{
		// When clear is set, all four label and value texts are emptied before new labels are
		// chosen.
		if(clear)
		{
			fundLabelText = "";
			fundValueText = ""; 
			availableLabelText = "";
			availableAmount = "";
		}
 		if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1502 || AppConfig.config.brokerId == 1501 || AppConfig.config.brokerId == 2100)
		{
		}
 		else if (AppConfig.config.brokerId == 2101)
 		{
 		}
		 
 		LinkRequest req = null;
		// Trade types 1 and 2 choose requests the same way; any other type leaves req null and the
		// labels unchanged.
		switch (tradeType)
		{
		case 1:
			{
					// With autoRefresh, a fund request is built: 406 when tradeMode is 0,
					// otherwise 402. Without it, only the labels are set and req stays null.
					if (autoRefresh) 
					{
						if (AppConfig.config.tradeMode == 0) 
						{
							req = new LinkRequest(406, 1,this, 1);
						}
						else 
						{
							req = new LinkRequest(402, 1,this, 1);
						}
					} 
					else 
					{
						// Default texts for type 1. Brokers 2100 and 2101 change the fund label;
						// 2000, 3800 and 3300 change the available label.
						fundLabelText = "资金";
						availableLabelText = "约买";
						if (AppConfig.config.brokerId == 2100
								|| AppConfig.config.brokerId == 2101) 
						{
							fundLabelText = "保证金";
						}else if (AppConfig.config.brokerId == 2000
								|| AppConfig.config.brokerId == 3800) 
						{
							availableLabelText = "可买";
						} 
						else if (AppConfig.config.brokerId == 3300) 
						{
							availableLabelText = "可买";
						}
					}
				}
			break;
		case 2: 
			{
						if (autoRefresh) 
						{
							if (AppConfig.config.tradeMode == 0) 
							{
								req = new LinkRequest(406, 1,this, 1);
							} 
							else 
							{
								req = new LinkRequest(402, 1,this, 1);
							}
						} 
						else 
						{
							fundLabelText = "资金";
							// For type 2, only the available label varies by broker: 2000, 3800
							// and 3300 each set their own text.
							availableLabelText = "约卖";
							if (AppConfig.config.brokerId == 2000)
							{
								availableLabelText = "可买";
							}
							else if (AppConfig.config.brokerId == 3800) 
							{
								availableLabelText = "可用";
							} 
							else if (AppConfig.config.brokerId == 3300)
							{
								 availableLabelText="可卖";
							}
						}
				}
			break;
		}
		// Always reached, so the fund views are updated even when req is null.
		updateFundViews(autoRefresh, clear, false, req);
	}
	@Override
	public void createReq(boolean silent)
	{
		// The refresh flag is turned off and m_bHaveSending is set before any branch, including
		// the early return through createReqWithoutLink.
		setRefreshFlag(false, "createReq");
		m_bHaveSending = true;
		LinkRequest tempReq = null;
		switch(pageInfo.pageType)
		{
		case 4022:
			{
				if(refreshBlocked)
				{
					// While refresh is blocked, a 400 request is sent without the waiting
					// indicator and all code checks are skipped.
					tempReq = new LinkRequest(400, 1, this, 1);
					tempReq.showWaiting = false;
				}
				else
				{
					// onInit runs if the account layout was never built, and onConnected runs when
					// no code is set yet.
					if(accountLayout == null)
					{
						onInit();
					}
					if(AppUtil.isEmpty(stockCode))
					{
						onConnected();
					}
					// An empty code, or one whose length differs from countMaxLength (e.g. 5
					// characters against 6), goes through createReqWithoutLink, and no request is
					// sent from here.
					if(AppUtil.isEmpty(stockCode) || stockCode.length() != countMaxLength)
					{
						createReqWithoutLink();
						return;
					}
					// If a pending refresh or account parameter exists, 33 is sent once and both
					// flags are cleared; otherwise 5061 is sent. When the price can change the
					// count and a price field exists, 428 is sent instead.
					if(!isPriceToChangeCount || priceEdit == null)
					{
						if(needRefresh || hasParamAccount)
						{
							needRefresh = false;
							hasParamAccount = false;
							tempReq = new LinkRequest(33, 0, this);
						}
						else
						{
							tempReq = new LinkRequest(5061, 1, this, 1);
						}
					}
					else
					{
						tempReq = new LinkRequest(428, 1, this, 1);
					}
				}
			}
			break;
		case 4023:
			{
				if(refreshBlocked)
				{
					tempReq = new LinkRequest(400, 1, this, 1);
					tempReq.showWaiting = false;
				}
				else
				{
					if(accountLayout == null)
					{
						onInit();
					}
					if(AppUtil.isEmpty(stockCode))
					{
						onConnected();
					}
					if(AppUtil.isEmpty(stockCode) || stockCode.length() != countMaxLength)
					{
						createReqWithoutLink();
						return;
					}
					// Same flow as page 4022, except the price-driven request is 429.
					if(!isPriceToChangeCount || priceEdit == null)
					{
						if(needRefresh || hasParamAccount)
						{
							needRefresh = false;
							hasParamAccount = false;
							tempReq = new LinkRequest(33, 0, this);
						}
						else
						{
							tempReq = new LinkRequest(5061, 1, this, 1);
						}
					}
					else
					{
						tempReq = new LinkRequest(429, 1, this, 1);
					}
				}
			}
			break;
		}
		// Other page types build no request. silent is copied onto the request before
		// finishRequest.
		if(tempReq != null)
		{
			tempReq.silent = silent;
			tempReq.finishRequest();
		}
	}
	@Override
	public byte[] setData(LinkRequest pReq) throws Exception
	{
		// Cleared before the base class packs the data, so each request resets the block.
		refreshBlocked = false;
		int action = pReq.action;
		return super.setData(pReq);
	}
	@Override
	public synchronized void getData(LinkRequest pReq) throws Exception
	{
		int action = pReq.action;
		super.getData(pReq);
	}
	@Override
	public void doDealAfterGetData(LinkRequest pReq)
	{
		int action = pReq.action;
		super.doDealAfterGetData(pReq);
	}

}
