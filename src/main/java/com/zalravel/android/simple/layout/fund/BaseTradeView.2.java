package com.zalravel.android.simple.layout.fund;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.client_layoutStrategy_base;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.LinkRequestHandler;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

/**
 * Base view for the fund buy/sell trade pages; pageInfo.pageType picks the direction: 4001, 4003,
 * 4005 and 4022 are buys, 4002, 4004, 4006 and 4023 are sells.
 */
public class BaseTradeView extends client_layoutStrategy_base implements LinkRequestHandler
{	
	protected LinearLayout bottomRowOne; 
	protected TextView detailLabel3;
	protected TextView detailValue3;
	protected TextView detailValue4;
	protected TextView buyFirstLabel;
	protected TextView buyFirstPrice;
	protected TextView buyFirstVolume;
	protected ImageView iconView;

	protected LinearLayout detailRow1;
	protected TextView detailLabel1;
	protected TextView detailValue1;
	protected TextView detailLabel2;
	protected TextView detailValue2;
	
	protected LinearLayout balanceLayout;
	protected TextView fundLabel;
	protected TextView fundValue;
	protected TextView availableLabel;
	protected TextView availableValue;
	protected String[][] accountRows;
	protected TextView accountSelector;
	protected tztEditText codeInput;

	protected int dialogMode;
	public boolean isRequestPending;
	protected int codeColumn;
	protected int codeIndex;

	protected String accountCode2;
	protected boolean autoSelectEnabled;
	protected int accountColumn;
	protected String accountCode;
	protected int emptyTextColor;
	protected int accountTextColor;
	protected int amountColumnIndex;
	protected int bottomBackgroundColor;
	protected boolean isLocked;

	protected String extraInfo;
	protected String accountNo;
	protected String priceText;
	protected String contractLabelText;
	protected String accountNumber;
	protected String stockCode;
	protected String marketNo;
	protected String price;
	

	/**
	 * Builds the row holding the first ask ("卖一") and first bid ("买一") quotes, each as label,
	 * price and volume. The row is created but not attached here; the caller adds bottomRowOne to
	 * its own layout.
	 */
	protected void createBuySellRow(LinearLayout.LayoutParams sellLabelLp, 
			LinearLayout.LayoutParams sellValueLp, LinearLayout.LayoutParams buyLabelLp, int nSize) 
	{
		
		bottomRowOne = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams bottomSellLayoutLp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nSize);
		bottomRowOne.setLayoutParams(bottomSellLayoutLp);
		bottomRowOne.setOrientation(LinearLayout.HORIZONTAL);
		bottomRowOne.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		bottomRowOne.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);
		
		detailLabel3 = newTextView(this.getContext());
		detailLabel3.setLayoutParams(sellLabelLp);
		detailLabel3.setTextSize(record.fontSize);
		String sztextsell = "卖一";
		detailLabel3.setText(sztextsell);

		detailValue3 = new TextView(this.getContext());
		detailValue3.setLayoutParams(sellValueLp);
		detailValue3.setSingleLine();
		detailValue3.setTextSize(record.fontSize);
		// Price cells get the click handler so a tap can act on the quoted price; the volume cells
		// do not.
		this.setClickHandler(detailValue3);
		
		detailValue4 = newTextView(this.getContext());
		detailValue4.setLayoutParams(buyLabelLp);
		detailValue4.setTextSize(record.fontSize);
		detailValue4.setGravity(Gravity.CENTER_HORIZONTAL);
		
		buyFirstLabel = newTextView(this.getContext());
		buyFirstLabel.setLayoutParams(sellLabelLp);
		buyFirstLabel.setTextSize(record.fontSize);
		String sztext = "买一";
		buyFirstLabel.setText(sztext);
		
		buyFirstPrice = new TextView(this.getContext());
		buyFirstPrice.setLayoutParams(sellValueLp);
		buyFirstPrice.setSingleLine();
		buyFirstPrice.setTextSize(record.fontSize);
		this.setClickHandler(buyFirstPrice);
		
		buyFirstVolume = newTextView(this.getContext());
		buyFirstVolume.setLayoutParams(buyLabelLp);
		buyFirstVolume.setTextSize(record.fontSize);
		buyFirstVolume.setGravity(Gravity.CENTER_HORIZONTAL);
		
		bottomRowOne.addView(detailLabel3);
		bottomRowOne.addView(detailValue3);
		bottomRowOne.addView(detailValue4);
		
		// Client type 2103 leaves out the separator between the ask and bid halves, in the same
		// way addFundRow gives that client its own styling.
		if(AppConfig.config.clientType!=2103)
			bottomRowOne.addView(buildSeparatedRow(true, nSize));
		bottomRowOne.addView(buyFirstLabel);
		bottomRowOne.addView(buyFirstPrice);
		bottomRowOne.addView(buyFirstVolume);

	}
	
	/*
	 * 创建余额显示栏
	 */
	protected void addFundRow(LinearLayout layout) {
		int nHigh ;
		// Client 2103 uses a fixed height of 100 px for the cells; other clients let the cells
		// wrap their content.
		if(AppConfig.config.clientType==2103)
			 nHigh =100;
		else 
			nHigh =LinearLayout.LayoutParams.WRAP_CONTENT;
		 LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.WRAP_CONTENT, nHigh);
			LinearLayout.LayoutParams valueLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, nHigh);
			valueLp.weight = 2;
			
		balanceLayout = new LinearLayout(this.getContext()); 		
		// View ids are taken from hashCode so each view has an id of its own within one layout.
		// Two views whose hash codes happen to match would share an id.
		balanceLayout.setId(balanceLayout.hashCode()); 		
		LinearLayout.LayoutParams balanceLayoutLp = new LinearLayout.LayoutParams( 				
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 		
		balanceLayout.setLayoutParams(balanceLayoutLp); 		
		
		balanceLayout.setOrientation(LinearLayout.HORIZONTAL);
		balanceLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT); 		
		balanceLayout.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding); 		

		fundLabel = newTextView(this.getContext()); 		
		fundLabel.setLayoutParams(labelLp); 		
		fundLabel.setTextSize(record.fontSize); 		
		String sztext = "资金"; 				
		// These labels are only placeholders. updateFundValues replaces the text of both labels
		// from dialogMode when it runs non-silently.
		if (pageInfo.pageType == 4001  			
				||pageInfo.pageType == 4002  			
				||pageInfo.pageType == 4003  			
				||pageInfo.pageType == 4006)    	
			sztext = "资金"; 		
		
		if (pageInfo.pageType == 4004)    	
			sztext = "专户"; 		
		
		if (pageInfo.pageType == 4005)    	
			sztext = "应补"; 		
		
		fundLabel.setText(sztext); 		
		
		fundLabel.setGravity(Gravity.CENTER);

		fundValue = newTextView(this.getContext()); 		
		fundValue.setId(fundValue.hashCode()); 		
		fundValue.setLayoutParams(valueLp); 		
		fundValue.setTextSize(record.fontSize); 		
		fundValue.setGravity(Gravity.CENTER);

		availableLabel = newTextView(this.getContext()); 		
		availableLabel.setLayoutParams(labelLp); 		
		availableLabel.setTextSize(record.fontSize); 		
		sztext = "约买"; 		
		
		if (pageInfo.pageType == 4001  			
				||pageInfo.pageType == 4003  			
				||pageInfo.pageType == 4005)    	
			sztext = "约买"; 		
		if (pageInfo.pageType == 4002  			
				||pageInfo.pageType == 4004  			
				||pageInfo.pageType == 4006) 		    
			sztext = "可卖";		
		availableLabel.setText(sztext); 		
		
		availableLabel.setGravity(Gravity.CENTER);
		availableValue = newTextView(this.getContext()); 		
		availableValue.setId(availableValue.hashCode()); 		
		availableValue.setLayoutParams(valueLp); 		
		availableValue.setTextSize(record.fontSize); 		
		availableValue.setGravity(Gravity.CENTER);
		
		if(AppConfig.config.clientType==2103)
		{
			fundLabel.setBackgroundResource(AppUtil.getResourceId(this.getContext(),"tzt_canysemoney1"));
			fundLabel.setTextColor(Color.WHITE);
			fundValue.setBackgroundResource(AppUtil.getResourceId(this.getContext(),"tzt_canysemoney2"));
			availableLabel.setBackgroundResource(AppUtil.getResourceId(this.getContext(),"tzt_canysemoney1"));
			availableLabel.setTextColor(Color.WHITE);
			availableValue.setBackgroundResource(AppUtil.getResourceId(this.getContext(),"tzt_canysemoney2"));
			fundValue.setTextColor(AppUtil.valueTextColor);
			availableValue.setTextColor(AppUtil.valueTextColor);
		}
		balanceLayout.addView(fundLabel); 		
		balanceLayout.addView(fundValue); 		
		balanceLayout.addView(buildSeparatedRow(false, 0)); 		
		balanceLayout.addView(availableLabel); 		
		balanceLayout.addView(availableValue); 		
		
		if(AppConfig.config.clientType==2103)
			balanceLayout.addView(buildSeparatedRow(false, 0)); 	
		if (layout == null)
			this.addView(balanceLayout);
		else
			layout.addView(balanceLayout);
		// Non-silent with needUpdate: clears the cached label and value strings, then shows the
		// labels that match the current dialogMode.
		updateFundValues(false,true); 		
	}
	
	protected void bindClickListener(TextView target)
	{
		// Tapping the target fills in the account (AccountFillListener).
		target.setOnClickListener(new AccountFillListener(this));
	}

	/**
	 * Puts stockCode back into the code input. While the field has focus, input is limited to 6
	 * characters; without focus the limit is 100. A null or empty stockCode gives an empty field.
	 */
	public void updateCountText(String szflag) 
	{ 	
		if(codeInput!=null)
		{
			if(codeInput.hasFocus())
			{
				codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
				codeInput.setText(stockCode);
			}else
			{
				codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
				if(AppUtil.isEmpty(stockCode))
					codeInput.setText("");
				else
					codeInput.setText(stockCode);
			}
			
			
		}
		
		Logger.log("setCountTextView", "flag="+szflag); 		

	}
	
	@Override
	public void requestOrder(boolean bSilent) {
		// Both flags are set even when no request goes out (locked page, empty stockCode, unknown
		// pageType). updateFundValues then skips its silent refresh because isRequestPending stays
		// true.
		isRequestPending = true;
		m_bHaveSending = true; 		
		LinkRequest request = null;
		// Buy pages send request 428 and sell pages send 429. Nothing is sent while isLocked is
		// set or stockCode is empty.
		switch (pageInfo.pageType) 		
		{ 		
			case 4001: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(428, 1, this,1); 
				break; 
			case 4002: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(429, 1, this,1); 
				break; 
			case 4003: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(428, 1, this,1); 
				break;
			case 4004: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(429, 1, this,1); 
				break; 
			case 4005: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(428, 1, this,1); 
				break; 
			case 4006: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(429, 1, this,1); 
				break; 
			case 4022: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(428, 1, this,1); 
				break; 
			case 4023: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(429, 1, this,1); 
				break; 
			default: 
				break; 	
		} 	
		if(request==null)return;
		request.silent = bSilent;
		request.finishRequest();
	}
	
	/**
	 * 资金标签在不同页面的设置
	 * @param bSilent
	 * @param needUpdate
	 */
	protected void updateFundValues(boolean bSilent, boolean needUpdate) 
	{ 		
		if (needUpdate) 
		{ 			
			accountNo = ""; 			
			priceText = ""; 			
			contractLabelText = ""; 			
			accountNumber = ""; 		
		} 		
		
		if (!bSilent) 
		{ 			
			if (!this.isSpecialMarket()) 
			{ 				
				balanceLayout.setVisibility(View.VISIBLE); 			
			} 		
		}

		boolean boolDebt = false; 		
		boolean boolSpec = false; 		
		
		// These client types treat the amount as a debt (负债) in modes 3 to 6.
		if (AppConfig.config.clientType == 1500 || AppConfig.config.clientType == 1502  || AppConfig.config.clientType == 1501
				|| AppConfig.config.clientType == 2100  			
				|| AppConfig.config.clientType == 2101)  		
			boolDebt = true; 		
		
		LinkRequest request = null; 		
		
		switch (dialogMode) 		
		{ 		
			case 1: 			
				if (bSilent) 				
				{ 					
					request = new LinkRequest(402, 1, this,1);
					break;
				}
				accountNo = "资金"; 					
				contractLabelText = "约买"; 					
				
				if (AppConfig.config.clientType == 2100
						|| AppConfig.config.clientType == 2101)
					accountNo = "保证金";
				else if (AppConfig.config.clientType == 2000
						|| AppConfig.config.clientType == 3800
						|| AppConfig.config.clientType == 3300)
					contractLabelText = "可买";
				break;
			case 2: 			
				if (bSilent) 				
				{ 					
					request = new LinkRequest(402, 1, this,1);
					break;
				}
				accountNo = "资金"; 					
				
				if (AppConfig.config.clientType == 2000)  					
					contractLabelText = "可买"; 					
				else if (AppConfig.config.clientType == 3300)
					contractLabelText = "可卖";
				else if (AppConfig.config.clientType == 3800)
					contractLabelText = "可用"; 					
				else
					contractLabelText = "约卖";
				break;
				 			
			case 3: 			
				if (bSilent) 				
				{ 					
					request = new LinkRequest(406, 1, this,1);
					break;
				}
				if (boolDebt)
				{
					accountNo = "负债"; 					
				}
				else 
				{ 						
					accountNo = "金额"; 					
				} 					
				
				contractLabelText = "约买";
				
				if (AppConfig.config.clientType == 2100  						
						|| AppConfig.config.clientType == 2101 							
						|| AppConfig.config.clientType == 3300) 					
				{ 						
					accountNo = "保证金"; 					
				} 					
				
				// Display mode 2 hides the fund label and value in mode 3 by setting boolSpec. The
				// break here skips the later 2000/3800 label override.
				if (AppConfig.config.tradeDisplayMode == 2)
				{
					if(AppConfig.config.clientType == 3800)
					{
						contractLabelText = "可买"; 					
					}
					boolSpec = true;
					break;
				}
				
				if (AppConfig.config.clientType == 2000
						|| AppConfig.config.clientType == 3800)
				{
					contractLabelText = "可买"; 	
				}
				break;
				
			case 4: 			
				if (bSilent) 				
				{
					request = new LinkRequest(406, 1, this,1);
					break;
				}
				if (boolDebt)
				{
					accountNo = "负债"; 					
				}
				else
				{
					if (AppConfig.config.clientType == 1600  							
							|| AppConfig.config.clientType == 1601
							|| AppConfig.config.clientType == 1602)
						accountNo = "专户";
					else
						accountNo = "金额";
					
					if (AppConfig.config.clientType == 2100)
						accountNo = "保证金";
				}
				
				if (AppConfig.config.clientType == 2100  						
						|| AppConfig.config.clientType == 2101)
				{
					accountNo = "保证金";
				}
				
				boolSpec = AppConfig.config.tradeDisplayMode == 2;
				
				if (AppConfig.config.clientType == 2000)
					contractLabelText = "可买";
				else if (AppConfig.config.clientType == 3300)
					contractLabelText = "可卖";
				else if (AppConfig.config.clientType == 3800)
					contractLabelText = "可用";
				else
					contractLabelText = "约卖";
				break; 				
				
			case 5: 
				try
				{
					// Mode 5 with auto-select reads the amount from the selected grid row and
					// updates the text on the UI thread. A bad index is caught and only printed,
					// so the label code below still runs.
					if(autoSelectEnabled)
					{
						if(pageInfo.gridData!=null)
						{
							if(pageInfo.gridData!=null)
								priceText = pageInfo.gridData[m_nSelectIndex4][amountColumnIndex];
							else
								priceText="0";
							
							AppConfig.activity.runOnUiThread(new UpdateTextRunnable(this));
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				if (bSilent && !autoSelectEnabled)
				{
					if (AppConfig.config.tradeDisplayMode == 1)
						request = new LinkRequest(408, 1, this,1);
					else if (boolDebt)
						request = new LinkRequest(406, 1, this,1);
					else
						request = null;
					
					// Extended mode always uses request 408, whatever the display-mode choice
					// above.
					if(record.isExtendedMode())
					{
						request = new LinkRequest(408, 1, this,1);
					}
					break; 
				}

				if (AppConfig.config.tradeDisplayMode == 1)
				{
					accountNo = "合约"; 
				}	
				else if (!boolDebt && !autoSelectEnabled)
				{
					if(AppConfig.config.clientType == 3300)
						accountNo = "负债";
					else
						accountNo = "合约";
				}
				else
					accountNo = "负债";
				
				if(AppConfig.config.clientType == 3800)
					accountNo = "需还";
				
				contractLabelText = "约买";
				if(AppConfig.config.clientType == 2000 							
						|| AppConfig.config.clientType == 3800							
						|| AppConfig.config.clientType == 3300)
				{
					contractLabelText = "可买";
				}
				break; 				
			case 6: 			
				// Client 3800 never sends a silent request in mode 6. It falls through to set the
				// labels even when bSilent is true, but those labels are only written to the views
				// when the call is not silent.
				if (bSilent && AppConfig.config.clientType != 3800) 				
				{
					if (AppConfig.config.clientType == 3300)
						request = new LinkRequest(408, 1, this,1);
					else
						request = new LinkRequest(406, 1, this,1);
					break;
				}
				accountNo = "负债"; 					
				if (AppConfig.config.clientType == 3800)
					accountNo = "需还";
				
				if (AppConfig.config.clientType == 2000)
					contractLabelText = "可买";
				else if (AppConfig.config.clientType == 3300)
					contractLabelText = "可卖";
				else if (AppConfig.config.clientType == 3800)
					contractLabelText = "可用";
				else
					contractLabelText = "约卖";
				break; 			
			default: 				
				if (!bSilent) 				
				{ 					
					balanceLayout.setVisibility(View.GONE); 				
				} 				
				
				request = null;
				break;
		} 		
		
		if (!bSilent) 
		{ 			
			if (!boolSpec) 	
			{ 				
				if(fundLabel!=null)
					fundLabel.setText(accountNo); 				
				
				if(fundValue!=null)
					fundValue.setText(AppUtil.isEmpty(priceText) && !AppUtil.isEmpty(stockCode) ? "0" : priceText); 			
			} 			
			else 	
			{
				if(fundLabel!=null)
					fundLabel.setVisibility(View.INVISIBLE); 				
				
				if(fundValue!=null)
					fundValue.setVisibility(View.INVISIBLE); 			
			}
			
			if(availableLabel!=null)
				availableLabel.setText(contractLabelText); 			
			
			if(availableValue!=null)
			{
				availableValue.setText(formatAmount(accountNumber, 2)); 
				bindClickListener(availableValue);
			}
		}
		else										//更新数据
		{ 			
			if (request != null&&!isRequestPending) 			
			{ 	
				request.silent = true;
				request.finishRequest();
			} 		
		}
	}
	 
	/**
	 * Checks that codeIndex and codeColumn fall within the first row before using them. With a
	 * single row whose code already equals accountCode, that row is selected directly. Otherwise a
	 * StockDialog lists each row as "code(name column)" for the user to pick.
	 */
	protected void showAccountDialog(String[][] operationPageData, String title, int timeout) {
		if (operationPageData == null || operationPageData.length <= 0 || codeIndex < 0
				|| codeIndex >= operationPageData[0].length || codeColumn < 0 || codeColumn >= operationPageData[0].length) {
			// No usable rows or columns: a notice ("查无可用证券代码") is shown instead.
			startDialog(941, "提示", "查无可用证券代码", 1); 		
		} else if (operationPageData.length == 1 && !AppUtil.isEmpty(accountCode)
				&& operationPageData[0][codeIndex].equals(accountCode)) {
			m_nSelectIndex1 = 0;
			if (accountColumn >= 0 && operationPageData[0].length > accountColumn) {
				this.accountNumber = this.accountCode2 = operationPageData[this.m_nSelectIndex1][accountColumn];
				availableValue.setText(formatAmount(accountNumber, 2));
			}
		} else {
			String[] stockArray = new String[operationPageData.length];
			for (int i = 0; i < operationPageData.length; i++) {
				stockArray[i] = operationPageData[i][codeIndex] + "(" + operationPageData[i][codeColumn] + ")"; 			
			} 	
			new StockDialog(AppConfig.activity, m_pLayoutBase, timeout, title, stockArray);
			this.resetDialog();
		}
	}
	
	public byte[] buildOrderPacket(LinkRequest linkrequest) throws Exception
	{
		// Sets the buy/sell flag: "0" for buy pages and "1" for sell pages. Any other pageType
		// defaults to "0".
		String szbs = "0";
		switch (pageInfo.pageType)
		{
			case 4001:
			case 4003:
			case 4005:
			case 4022:
				szbs = "0";
				break;
			case 4002:
			case 4004:
			case 4006:
			case 4023:
				szbs = "1";
				break;
			default:
				break;
		}
		try
		{
			linkrequest.extra = szbs;
			linkrequest.startRequest();
			linkrequest.addField("StockCode", stockCode);
			linkrequest.addField("BuySell", szbs);
			linkrequest.addField("NewMarketNo", marketNo);
			// Reads the account type from accountRows[0][1]. A null or empty accountRows throws
			// here; the catch below logs the error and the rest of the fields are not added.
			linkrequest.addField("WTACCOUNTTYPE", this.accountRows[0][1]);
			linkrequest.addField("Price", price);
		}
		catch(Exception e)
		{
			Logger.log("error", Logger.getStackTraceString(e));
		}
		// Always returns null. The request is assembled through the addField calls on linkrequest.
		return null;

	}
	
	/**
	 * 设置底部间隔
	 * @param top 
	 * @return
	 */
	protected View createSpacerRow(boolean top)
	{
		int nSize = 0;
		if(record.isExtendedMode())
			nSize = top?record.getScaledSize(1):record.getScaledSize(7);
		LinearLayout vStep= new LinearLayout(this.getContext());
		vStep.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),nSize));
		vStep.setBackgroundColor(bottomBackgroundColor);
		vStep.setPadding(m_nBorderPadding*3, 0,m_nBorderPadding*3 , 0);
		
		if(top)
		{
			TextView step =new TextView(vStep.getContext());
			LinearLayout.LayoutParams tParams =  new LinearLayout.LayoutParams(GetBodyWidth(),record.getScaledSize(1));
			tParams.gravity = Gravity.CENTER;
			step.setLayoutParams(tParams);
			step.setBackgroundColor(bottomBackgroundColor);
			vStep.addView(step);
		}
		return vStep;
	}
	
	/**
	 * Builds the confirmation prompt. When dialog buttons are enabled and the configured parameter
	 * yields a label, the prompt uses that label as its verb; otherwise it falls back to the fixed
	 * "是否同意发出该笔委托?" text.
	 */
	public String buildConfirmMessage(String target)
	{
		if(AppConfig.isDialogButtonsEnabled())
		{
			String bottons = AppUtil.getParam("PARAM_DialogBUTTONS", false);
			if(!AppUtil.isEmpty(bottons))
			{
				String textString = record.getParamValue(bottons, "1");
				if(!AppUtil.isEmpty(textString))
					return String.format(target+"是否%s该证券?", textString);
			}
		}
		return target+"是否同意发出该笔委托?";
	}
	
	/**
	 * Maps pageType to dialogMode 1 to 6. 4022 and 4023 share modes 1 and 2 with 4001 and 4002.
	 * For any other type, dialogMode keeps its previous value.
	 */
	protected void resolveTradeMode() {
		/*
		 * 设置各种交易的标签
		 */
		if (pageInfo.pageType == 4001 || pageInfo.pageType == 4022) {
			dialogMode = 1;
		} else if (pageInfo.pageType == 4002 || pageInfo.pageType == 4023) {
			dialogMode = 2;
		} else if (pageInfo.pageType == 4003) {
			dialogMode = 3;
		} else if (pageInfo.pageType == 4004) {
			dialogMode = 4;
		} else if (pageInfo.pageType == 4005) {
			dialogMode = 5;
		} else if (pageInfo.pageType == 4006) {
			dialogMode = 6;
		}
	}

	/**
	 * Shows account nIndex in the selector and updates accountCode2 and the entrust modes. An
	 * index past the end of accountRows resets the selector to the prompt text and clears
	 * accountCode2.
	 */
	public void selectAccount(int nIndex) {
		if (accountSelector != null) {
			if (accountRows == null || accountRows.length <= nIndex) {
				accountSelector.setText("点击选择帐号"); 				
				accountSelector.setTextColor(emptyTextColor);
				accountCode2 = ""; 		
			} else {
				accountSelector.setText(accountRows[nIndex][0]);
				accountSelector.setTextColor(accountTextColor);
				switch (pageInfo.pageType) {
				case 4002:
				case 4006:
									
					// Clients 1500 and 1502 take the code from the selected grid row on sell
					// pages. Other clients take it from column 2 of the account row at
					// m_nSelectIndex1, which may be a different row from nIndex.
					if(AppConfig.config.clientType == 1500
							||AppConfig.config.clientType == 1502)
					{
						if(accountColumn>=0&&this.hasData()&&pageInfo.gridData[0].length>accountColumn)
							accountCode2 = pageInfo.gridData[this.m_nSelectIndex4][accountColumn]; 				
						else
							accountCode2 = "";
					}
					else
					{
						if(this.accountRows!=null)
						accountCode2 = accountRows[this.m_nSelectIndex1][2]; 
					}
					break;
				default:
					if (accountRows != null)
						accountCode2 = accountRows[this.m_nSelectIndex1][2]; 
					break;
				} 
				
				if (AppConfig.config.clientType == 1602 || AppConfig.config.clientType == 1600)
				{
					accountCode2 = accountRows[m_nSelectIndex1][2];
				}

				updateEntrustModes(accountRows[nIndex][1]); 
			} 			
			
			// Drops the part after the first '.' in the code, e.g. "A123.01" becomes "A123". A '.'
			// in the first position is left as it is.
			if(!AppUtil.isEmpty(accountCode2)&& accountCode2.indexOf(".")>0)
			{
				accountCode2=accountCode2.substring(0, accountCode2.indexOf("."));
			}
			
			RefreshLayout(); 		
		} 	
	}

	/**
	 * Builds the limit-up ("涨停") / limit-down ("跌停") row. Like createBuySellRow, it leaves
	 * attaching detailRow1 to the caller.
	 */
	protected void createLimitRow(LinearLayout.LayoutParams labelLp, LinearLayout.LayoutParams valueLp)
	{
		detailRow1 = new LinearLayout(this.getContext());
		detailRow1.setId(detailRow1.hashCode());
		LinearLayout.LayoutParams upDownLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		detailRow1.setLayoutParams(upDownLayoutLp);
		detailRow1.setOrientation(LinearLayout.HORIZONTAL);
		detailRow1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		detailRow1.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

		detailLabel1 = newTextView(this.getContext());
		detailLabel1.setLayoutParams(labelLp);
		detailLabel1.setTextSize(record.fontSize);
		detailLabel1.setText("涨停");
		detailLabel1.setGravity(Gravity.CENTER);

		detailValue1 = new TextView(this.getContext());
		detailValue1.setId(detailValue1.hashCode());
		detailValue1.setLayoutParams(valueLp);
		detailValue1.setTextSize(record.fontSize);
		detailValue1.setGravity(Gravity.CENTER);
		this.setClickHandler(detailValue1);
		
		detailLabel2 = newTextView(this.getContext());
		detailLabel2.setLayoutParams(labelLp);
		detailLabel2.setTextSize(record.fontSize);
		detailLabel2.setText("跌停");
		detailLabel2.setGravity(Gravity.CENTER);
		
		detailValue2 = new TextView(this.getContext());
		detailValue2.setId(detailValue2.hashCode());
		detailValue2.setLayoutParams(valueLp);
		detailValue2.setTextSize(record.fontSize);
		detailValue2.setGravity(Gravity.CENTER);
		this.setClickHandler(detailValue2);
		

		detailRow1.addView(detailLabel1);
		detailRow1.addView(detailValue1);
		detailRow1.addView(buildSeparatedRow(false, 0));
		detailRow1.addView(detailLabel2);
		detailRow1.addView(detailValue2);
	}
}
