package com.zalravel.android.simple.layout.fund;

import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.data.TradeInfo;

import java.util.ArrayList;

/**
 * Trade page for the credit (margin) business. It builds the order-entry rows and the five-level
 * quote panel, turns each request action into its parameters, and handles the trade buttons.
 */
public class BaseTradeView extends PageLayout implements TradeCallback {
    public final int bodyWidth;
    ArrayList<String[]> columnPairs;
    
    public boolean isRequestPending;
    protected int amountColumnIndex;
    protected int lshIndex;
    protected LinearLayout codeLayout, accountRow, middleRow, bodyRow,bottomLayoutA,
            bottomLayoutB, bottomLayoutC, headerLayoutB,
            entrustRow, balanceLayout;
    protected TextView stockNameView;
    protected TextView titleView;
	protected TextView labelCode;
	protected TextView infoLabel1;
	protected TextView infoLabel2;
	protected TextView infoLabel23;
	protected TextView infoLabel24;
	protected TextView detailValue1;
	protected TextView detailLabel1;
	protected TextView detailValue2;
	protected TextView detailLabel2;
	protected TextView detailValue3;
	protected TextView detailValue4;
	protected TextView detailValue7;
	protected TextView detailValue8;
	protected TextView detailValue11;
	protected TextView detailValue12;
	protected TextView detailValue14;
	protected TextView detailValue15;
	protected TextView detailValue19;
    protected TextView countLabel;
    protected TextView repayLabel;
    protected TextView modeLabel;
    protected TextView availableLabel;
    protected TextView availableValue;
    protected TextView fundLabel;
    protected TextView fundValue;
    protected TextView detailLabel3;
    protected TextView detailLabel5;
    protected TextView detailLabel7;
    protected TextView detailLabel10;
    protected TextView detailLabel13;
    protected TextView detailLabel15;
    protected TextView buyFirstLabel, buy2Label, buy3Label, buy4Label;
    protected TextView buy5LabelView;
    protected TextView buyFirstPrice, buy2Price, buy3Price, buy4Price;
    protected TextView buyFirstVolume, buy2Volume, buy3Volume, buy4Volume;
    protected LinearLayout latestRow, detailRow1;
    protected LinearLayout bottomRowOne, bottomRowTwo, bottomRowThree, bottomRowFour, bottomRowFive;
    protected tztEditText codeInput;
    protected tztEditText priceInput;
    protected tztEditText quantityInput;
    protected ImageView prefixIcon, dropArrow, clearIcon, iconOne,
            countUpArrow, iconView;
    protected TextView row6Col4View, row6Col5View;
    
    
    protected boolean isLocked;
    protected String lastStockCode;
    protected String stockCode;
    protected String stockName;
    protected String marketNo;
	protected String accountNo;
	protected String accountCode;
	protected String accountType;
	protected String volume;
	protected String price;
	protected String codeText;
	protected String priceText;
	protected String contractLabelText;
	protected String prevClose;
	protected String quoteData;
	protected String buySellCode;
	protected String totalVolume;
	protected String inputPrice;
	protected String[][] accountRows;
	protected String[][] accountListAlt;
	protected String[][] levelTexts;
	protected String[][] depthRows;
	protected int[][] colorTable;
	protected int[][] depthColors;
	protected int dialogMode;
	protected int dataBatchSize;
    public TradeInfo order;

	protected boolean autoSelectEnabled;

    protected int labelMargin;

    @Override
    public void onInit() {
        int topBgColor = AppUtil.getColorId(getContext(),
                "tzt_traderzrq_tophalflayout_bgcolor");
        int entrustRowBgColor = AppUtil.getColorId(getContext(),
                "tzt_traderzrq_bottomhalflayout_bgcolor");
        if (record.isNewStyle()) {
            if (TradeSession.current.getMode() == 0) {
                this.setBackgroundColor(entrustRowBgColor);
            }
        }

        // The page is cleared first so that calling onInit again does not stack a second copy of
        // every row.
        this.removeAllViews();

        if (!AppConfig.config.noTopTitle) {
            this.titleView = this.newTopTextView(this.pageInfo.title);
            this.addView(this.titleView);
        }
        // On the two repayment pages, the mode and serial rows are built and item 0 is selected at
        // once. This fills the contract field before the user touches the spinner.
        if (autoSelectEnabled) {
            if (this.pageInfo.pageType == 4005) {// 买券还券
                buildModeRow();
                buildSerialRow();
                repayLabel.setText("合约编号");
                onSpinnerItemSelected(null, null, 0, 0L);
            } else if (this.pageInfo.pageType == 4006) {// 卖券还款
                buildModeRow();
                buildSerialRow();
                repayLabel.setText("合约编号");
                onSpinnerItemSelected(null, null, 0, 0L);
            }
        }


        this.buildHeaderLayout();

        this.buildAccountRow();

        // The entrust row only exists for this broker type. Later code checks entrustRow for null
        // instead of checking the broker again.
        if (AppConfig.config.brokerType == 3800) {
            this.buildEntrustRow();
        }

        this.buildPriceRow();

        this.buildCountRow();

        this.buildContractRow();

        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The value column has weight 2, so it takes roughly twice the spare width of a weight-1
        // column in the same row.
        fillParams.weight = 2.0f;
        buildLatestRow(wrapParams, fillParams);

        createLimitRow(wrapParams, fillParams);


        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        weightParams.weight = 1.0f;

        LinearLayout.LayoutParams marginLayout = new LinearLayout.LayoutParams(
                record.dip(45), LayoutParams.WRAP_CONTENT);
        int rowHeight = record.dip(40);

        createBuySellRow(wrapParams, marginLayout, weightParams, rowHeight);

        addLevel2Row(wrapParams, marginLayout, weightParams, rowHeight);

        addLevel3Row(wrapParams, marginLayout, weightParams, rowHeight);

        addLevel4Row(wrapParams, marginLayout, weightParams, rowHeight);

        initFiveLevelRow(wrapParams, marginLayout, weightParams, rowHeight);
        // headerLayoutB and bottomLayoutC are only built on the auto-select path above. They must
        // stay behind the same flag here, or a null view would be added.
        if (autoSelectEnabled) {
            this.addView(headerLayoutB);
            this.addView(createSpacer(topBgColor));

            this.addView(bottomLayoutC);
            this.addView(createSpacer(topBgColor));
        }
        this.addView(codeLayout);
        this.addView(createSpacer(topBgColor));

        this.addView(accountRow);
        this.addView(createSpacer(topBgColor));

        if (entrustRow != null) {
            this.addView(entrustRow);
            this.addView(createSpacer(topBgColor));
        }

        this.addView(middleRow);
        this.addView(createSpacer(topBgColor));

        this.addView(bodyRow);
        this.addView(createSpacer(topBgColor));

        if (this.isRepayWithParam()) {
            this.addView(bottomLayoutA);
            this.addView(createSpacer(topBgColor));

            this.addView(bottomLayoutB);
            this.addView(createSpacer(topBgColor));
        }

        this.setToolBar();
        this.addView(createSpacer(topBgColor));

        // The toolbar is found by its tag after setToolBar has added it. It may be absent, so
        // every use of it is null-checked.
        LinearLayout buttonLayout = (LinearLayout) findViewWithTag("tzttradetoolbarlayout");
        if (buttonLayout != null) {
            buttonLayout
                    .setBackgroundResource(AppUtil
                            .getDrawableId(AppConfig.appContext,
                                    "tzt_tablegroupcellcenternoline"));
            buttonLayout.setPadding(buttonLayout.getPaddingLeft(), 0,
                    buttonLayout.getPaddingRight(), 0);
        }

        LinearLayout refreshLatestLayout = this.newLinearLayout(
                AppUtil.getDrawableId(AppConfig.appContext, "tzt_tablegroupcellfooternoline"), 2);
        refreshLatestLayout.setOrientation(LinearLayout.VERTICAL);
            refreshLatestLayout
                    .setPadding(0, 0, 0,
                            refreshLatestLayout.getPaddingBottom());

        this.addFundRow(refreshLatestLayout);
        // addFundRow has to run before this line, because it is what creates balanceLayout.
        if (isSpecialMarket()) {
            balanceLayout.setVisibility(View.GONE);
        }
        refreshLatestLayout.addView(latestRow);
        refreshLatestLayout.addView(createSpacerRow(false));

        refreshLatestLayout.addView(detailRow1);
        refreshLatestLayout.addView(createSpacerRow(true));

        refreshLatestLayout.addView(bottomRowOne);
        refreshLatestLayout.addView(createSpacerRow(true));
        
        refreshLatestLayout.addView(bottomRowTwo);
        refreshLatestLayout.addView(createSpacerRow(true));

        refreshLatestLayout.addView(bottomRowThree);
        refreshLatestLayout.addView(createSpacerRow(true));

        refreshLatestLayout.addView(bottomRowFour);
        refreshLatestLayout.addView(createSpacerRow(true));
        
        refreshLatestLayout.addView(bottomRowFive);

        this.addView(refreshLatestLayout);

        // Without auto refresh the icons are made INVISIBLE rather than GONE, so they still keep
        // their space and the rows stay aligned.
        if (!isAutoRefresh()) {
            if (prefixIcon != null)
                prefixIcon.setVisibility(View.INVISIBLE);
            if (dropArrow != null)
                dropArrow.setVisibility(View.INVISIBLE);
            if (clearIcon != null)
                clearIcon.setVisibility(View.INVISIBLE);
            if (iconOne != null)
                iconOne.setVisibility(View.INVISIBLE);
            if (countUpArrow != null)
                countUpArrow.setVisibility(View.INVISIBLE);
            if (iconView != null)
                iconView.setVisibility(View.INVISIBLE);
        }

        applyRowBackgrounds();

        // New-style layout: each row gets 10 dp side padding. Labels use the base font plus 2, for
        // example a base of 14 gives 16. The quote cells keep the base size.
        if (record.isNewStyle()) {
            int space = record.dip(10);
            int rspace = record.dip(10);
            int fontSize = record.fontSize + 2;

            int ufontSize = record.fontSize;

            refreshLatestLayout.setBackgroundColor(entrustRowBgColor);
            if (buttonLayout != null) {
                buttonLayout.setBackgroundColor(topBgColor);
                buttonLayout.setPadding(space, buttonLayout.getPaddingTop(),
                        rspace, space / 2);
            }
            priceInput.setGravity(Gravity.CENTER);
            quantityInput.setGravity(Gravity.CENTER);
            codeLayout.setPadding(space, record.dip(5), rspace,
                    codeLayout.getPaddingBottom());
            if (autoSelectEnabled) {
                headerLayoutB
                        .setPadding(space, record.dip(5), rspace,
                                headerLayoutB.getPaddingBottom());

                bottomLayoutC.setPadding(space, record.dip(5), rspace,
                        bottomLayoutC.getPaddingBottom());
            }

            if (entrustRow != null) {
                entrustRow.setPadding(space, entrustRow.getPaddingTop(),
                        rspace, entrustRow.getPaddingBottom());
            }

            accountRow.setPadding(space, accountRow.getPaddingTop(), rspace,
                    accountRow.getPaddingBottom());

            middleRow.setPadding(space, middleRow.getPaddingTop(), rspace,
                    middleRow.getPaddingBottom());

            bodyRow.setPadding(space, bodyRow.getPaddingTop(), rspace,
                    bodyRow.getPaddingBottom());

            bottomRowOne.setPadding(bottomRowOne.getPaddingLeft(), 0, bottomRowOne.getPaddingRight(),
                    0);
            
            bottomRowTwo.setPadding(bottomRowTwo.getPaddingLeft(), 0, bottomRowTwo.getPaddingRight(),
                    0);
            
            bottomRowThree.setPadding(bottomRowThree.getPaddingLeft(), 0, bottomRowThree.getPaddingRight(),
                    0);
            
            bottomRowFour.setPadding(bottomRowFour.getPaddingLeft(), 0, bottomRowFour.getPaddingRight(),
                    0);
            
            bottomRowFive.setPadding(bottomRowFive.getPaddingLeft(), 0, bottomRowFive.getPaddingRight(),
                    0);

            if (autoSelectEnabled) {
                modeLabel.setTextSize(fontSize);
                repayLabel.setTextSize(fontSize);
            }
            countLabel.setTextSize(fontSize);
            labelCode.setTextSize(fontSize);
            availableLabel.setTextSize(fontSize);
            availableValue.setTextSize(fontSize);
            fundLabel.setTextSize(fontSize);
            fundValue.setTextSize(fontSize);
            infoLabel1.setTextSize(fontSize);
            infoLabel2.setTextSize(fontSize);
            infoLabel23.setTextSize(fontSize);
            infoLabel24.setTextSize(fontSize);

            detailLabel2.setTextSize(fontSize);
            detailValue2.setTextSize(fontSize);

            detailLabel1.setTextSize(fontSize);
            detailValue1.setTextSize(fontSize);

            buyFirstLabel.setTextSize(ufontSize);
            buy2Label.setTextSize(ufontSize);
            buy3Label.setTextSize(ufontSize);
            buy4Label.setTextSize(ufontSize);
            buy5LabelView.setTextSize(ufontSize);
            
            buyFirstPrice.setTextSize(ufontSize);
            buy2Price.setTextSize(ufontSize);
            buy3Price.setTextSize(ufontSize);
            buy4Price.setTextSize(ufontSize);
            detailLabel15.setTextSize(ufontSize);

            buyFirstVolume.setTextSize(ufontSize);
            buy2Volume.setTextSize(ufontSize);
            buy3Volume.setTextSize(ufontSize);
            buy4Volume.setTextSize(ufontSize);
            detailValue19.setTextSize(ufontSize); 
            
            detailLabel3.setTextSize(ufontSize);
            detailLabel5.setTextSize(ufontSize);
            detailLabel7.setTextSize(ufontSize);
            detailLabel10.setTextSize(ufontSize);
            detailLabel13.setTextSize(ufontSize);
            
            detailValue3.setTextSize(ufontSize);
            detailValue7.setTextSize(ufontSize);
            detailValue11.setTextSize(ufontSize);
            detailValue14.setTextSize(ufontSize);
            row6Col4View.setTextSize(ufontSize);
           
            detailValue4.setTextSize(ufontSize);
            detailValue8.setTextSize(ufontSize);
            detailValue12.setTextSize(ufontSize);
            detailValue15.setTextSize(ufontSize);
            row6Col5View.setTextSize(ufontSize);
        }
    }

    @Override
    public void onbtnClicked(ButtonEvent e) {
        switch (e.id) {
        case 1112: {
            ClearTradeData(2, 0, 400);
        }
        return;
        case 1108:
            // The code is saved across ClearCodeInfo, which would otherwise lose it. The same
            // stock is then queried again and refreshed.
            this.isLocked = false;
            String tempCode = stockCode;
            this.ClearCodeInfo();
            this.stockCode = tempCode;
            this.createReq(false);
            this.StartRefreshStock();
            return;
        case 4001:
        case 4002:
        case 4003:
        case 4004:
        case 4005:
        case 4006:
        case 4022:
        case 4023:
            handleTradeButton();

            return;
        }
        super.onbtnClicked(e);
    }

    /**
     * Focus goes to the quantity field. The 6-character limit on the code field is applied again
     * here.
     */
    public void focusCodeEdit() {
        this.quantityInput.setFocusable(true);
        this.quantityInput.setFocusableInTouchMode(true);
        this.quantityInput.requestFocus();
        this.codeInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(6)
        });
    }

    /**
     * Reads the grid reply. MaxCount is stored before the grid is split by that count. Returns
     * true even when Grid is absent.
     */
    protected boolean loadGridData(LinkRequest pack)  throws Exception
	{
		this.pageInfo.maxCount = pack.responseData.getInt("MaxCount");
		String strGrid = pack.responseData.getString("Grid");
		if (strGrid != null)
		{
			String[][] grid = LinkRequest.splitRecords(strGrid, pageInfo.maxCount);
			// If the grid has no rows, grid.length - 1 is negative, so the array cannot be
			// created. The catch then keeps the raw grid unchanged.
			try {
				// the first grid row is the header and is dropped
				this.pageInfo.gridData = new String[grid.length - 1][grid[0].length];
				System.arraycopy(grid, 1, this.pageInfo.gridData, 0,
						grid.length - 1);
			} catch (Exception e) {
				this.pageInfo.gridData = grid;
			}

			// When either index is missing it is -1, and the first lookup throws. The exception is
			// swallowed, so pairs already added stay in the list. columnPairs is appended to and
			// never cleared here.
			try {
				this.lshIndex = pack.responseData.getIntOr("lshindex", -1);
				this.amountColumnIndex = pack.responseData.getIntOr("SQJEIndex", -1);
				for (int i = 0; i < this.pageInfo.gridData.length; i++) {
					this.columnPairs.add(new String[] {
							this.pageInfo.gridData[i][this.lshIndex],
							this.pageInfo.gridData[i][this.amountColumnIndex] });
				}
			} catch (Exception e) {
			}
		}
		return true;
	}

    public void buildHeaderLayout() {
        this.codeLayout = this.newMultyLinearLayout(
                AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheadernoline"), 1);
        this.codeLayout.setPadding(this.codeLayout.getPaddingLeft(), 0,
                this.codeLayout.getPaddingRight(), 0);
        // The view's hash code is used as its id so that other views can refer to it.
        this.codeLayout.setId(this.codeLayout.hashCode());

        if (AppConfig.config.brokerType != 1500 && AppConfig.config.brokerType != 1502
                && AppConfig.config.brokerType == 1501) {
        }
        TextView labelView = this.newTextView("证券代码", -1, record.fontSize, -2, 0);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.rightMargin = labelMargin;
        labelView.setLayoutParams(labelParams);
        codeLayout.addView(labelView);

        this.codeInput = this.newEditText("证券代码",
                bodyWidth, LayoutParams.WRAP_CONTENT);
        this.codeInput.setId(this.codeInput.hashCode());

        // Input type 2 is the numeric class, so the keyboard shows digits. Together with the
        // 6-character filter this limits entry to a 6-digit code.
        this.codeInput.setInputType(2);

        this.codeInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(6)
        });

        if (AppConfig.config.brokerType == 2103) {
            codeInput.setBackgroundResource(AppUtil.getDrawableId(
                    getContext(), "tzt_spinnerbg04"));
        }

        this.SetTextChanged(this.codeInput);
        this.codeInput.setStockCodeMode(true);
        this.codeLayout.addView(this.codeInput);

        this.stockNameView = new TextView(this.getContext());
        this.stockNameView.setId(this.stockNameView.hashCode());

        this.stockNameView.setLayoutParams(new LinearLayout.LayoutParams(bodyWidth,
                LayoutParams.WRAP_CONTENT));
        this.stockNameView.setTextSize(record.nameFontSize);
        this.codeLayout.addView(this.stockNameView);

        this.setDrawableBackground("tzt_edittext_dlgbg");

        if (record.isNewStyle()) {
            labelView.setTextSize(record.fontSize + 2);

            this.stockNameView.setPadding(record.dip(5),
                    this.stockNameView.getPaddingTop(),
                    this.stockNameView.getPaddingRight(),
                    this.stockNameView.getPaddingBottom());
        }
    }

    /**
     * Fills parameters for actions 428 and 429. It always returns null. Any exception is logged,
     * and the parameters put before the failure remain.
     */
    protected byte[] buildOrderRequest(LinkRequest p) throws Exception {
        try {
            p.startRequest();
            p.putValue("StartPos", "0");
            p.putValue("MaxCount", "100");
            p.putValue("StockCode", this.stockCode);
            p.putValue("WTACCOUNT", "");
            p.putValue("WTACCOUNTTYPE", "");

            String t = "";
            String m = "0";
            // Modes 1, 3 and 5 are buys and 2, 4 and 6 are sells; the mode number itself is sent
            // as the credit type. For example, mode 3 gives Direction B and CREDITTYPE 3. Mode 7
            // maps spinner index 0 to 0s/8 and index 1 to 0t/9. Any other index leaves Direction
            // empty and the credit type 0.
            switch (this.dialogMode) {
            default:
                if (this.pageInfo.pageType == 4025) {
                    if (AppConfig.config.brokerType == 1100
                            || AppConfig.config.brokerType == 3002) {
                        t = "0";
                    } else {
                        t = "0w";
                    }
                }
                break;
            case 1:
            case 3:
            case 5:
                t = "B";
                m = "" + this.dialogMode;
                break;
            case 2:
            case 4:
            case 6:
                t = "S";
                m = "" + this.dialogMode;
                break;
            case 7:
                if (this.m_nSelectIndex2 == 0) {
                    t = "0s";
                    m = "8";
                    break;
                }
                if (this.m_nSelectIndex2 == 1) {
                    t = "0t";
                    m = "9";
                    break;
                }
            }

            // Action 461 sends no price, direction or credit fields.
            switch (p.action) {
            case 461:
                break;
            default:
                p.putValue("Price", this.price);
                p.putValue("Direction", t);
                p.putValue("NeedCheck", this.inputPrice);
                // With the 2013 protocol the fields are sent separately. Otherwise they are packed
                // into one CRLF string, for example mode 3 gives
                // "\r\nCREDITTYPE=3\r\nPRICETYPE=0\r\n".
                if (AppConfig.bProtocol2013) {
                    p.putValue("CREDITTYPE", "" + m);
                    p.putValue("PRICETYPE", "0");
                } else {
                    p.putValue("HsString",
                            "\r\nCREDITTYPE=" + m + "\r\nPRICETYPE=0"
                                    + "\r\n");
                }
                break;
            }

            // In account-list mode Price is written a second time with the same value. The account
            // type is only sent when it is non-empty, so otherwise the empty value put above is
            // kept.
            if (AppConfig.config.isAccountListMode()) {
                p.putValue("Account",
                        AppConfig.addressLoader.account);
                p.putValue("Accountlist", "1");
                p.putValue("Price", this.price);
                p.putValue("AccountIndex", "1");
                if (!AppUtil.isEmpty(this.accountType)) {
                    p.putValue("WTACCOUNTTYPE", this.accountType);
                }
            } else {
                p.putValue("AccountList", "1");
                if (!AppUtil.isEmpty(this.marketNo)) {
                    p.putValue("NewMarketNo", this.marketNo);
                }
            }
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Grid data is cleared and the pending flag is set before any request goes out.
     */
    public void requestOrderConfirm() {
        this.pageInfo.gridData = (String[][]) null;
        this.isRequestPending = true;

        int requestType;
        switch (this.pageInfo.pageType) {
        case 4005: {// 买券还券
            if(autoSelectEnabled){
                requestType = 418;
                break;
            }
            // On page 4005 without auto-select, a 408 request is sent directly and cannot be
            // cancelled, and the generic send below is skipped.
            LinkRequest request = new LinkRequest(408, 1, this, 1);
            request.extra = "CanDiaLog408";
            request.cancelable = false;
            if (request != null) {
                request.silent = false;
                request.finishRequest();
            }
            return;
        }
        default:
            this.accountCode = "";
            requestType = 403;
            break;
        }
        this.sendRequest(requestType, 1);
    }

    /**
     * Builds action 477. The account and account type come from row m_nSelectIndex1 of
     * accountRows, so that row must exist. Otherwise the exception is logged and the remaining
     * fields are left unset.
     */
    protected byte[] buildMarginRepayRequest(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            request.putValue("account",
                    AppConfig.addressLoader.account);
            request.putValue("StockCode", this.stockCode);
            request.putValue("WTACCOUNT",
                    this.accountRows[this.m_nSelectIndex1][0]);
            request.putValue("WTACCOUNTTYPE",
                    this.accountRows[this.m_nSelectIndex1][1]);
            // Only modes 1, 3 and 5 count as buys; every other mode, including 0, is sent as S.
            request.putValue("Direction",
                    this.dialogMode == 1 || this.dialogMode == 3
                            || this.dialogMode == 5 ? "B" : "S");
            request.putValue("Price", this.price);
            request.putValue("Volume", this.volume);

            String s = AppUtil
                    .getParam("PARAM_STOCKDETAIL_CONTENT1", false);
            String[] p = null;
            // If the parameter is missing, split throws and six zeros are used, giving DEBITSTR
            // "0|0|0|0|". A value with fewer than six fields fails at the lookup below and is only
            // logged.
            try {
                p = s.split(",");
            } catch (Exception e) {
                p = new String[] {
                        "0", "0", "0", "0", "0", "0"
                };
            }
            request.putValue("DEBITSTR", p[2] + "|" + p[3] + "|" + p[4] + "|"
                    + p[5] + "|");
            if (AppConfig.bProtocol2013) {
                request.putValue("PRICETYPE", "0");
                request.putValue("CREDITTYPE", "" + this.dialogMode);
            } else {
                request.putValue("HsString",
                        "\r\nPRICETYPE=0\r\nCREDITTYPE=" + this.dialogMode
                                + "\r\n");
            }
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    // Chooses the stock info request by page type and credit mode.
    public void requestCreditStockInfo() {
        int requestType = 416;
        if (this.pageInfo.pageType == 4003) {
            requestType = 415;
        } else if (this.pageInfo.pageType == 4004 && AppConfig.config.creditMode == 2) {
            requestType = 7114;
        }
        this.sendRequest(requestType, 1);
    }

    /**
     * Sends the pending order once. Nothing is sent when the order is null or empty.
     */
    protected byte[] buildRepaymentRequest(LinkRequest request) throws Exception {
        if (this.order == null || this.order.isEmpty()) {
            return null;
        }
        try {
            request.startRequest();
            request.putValue("account", this.order.getCode2());
            request.putValue("StockCode", this.order.getStockCode());
            request.putValue("WTACCOUNT", this.order.getWtAccount());
            request.putValue("WTACCOUNTTYPE", this.order.getWtAccountType());
            request.putValue("Direction", this.order.getDirection());
            request.putValue("Volume", this.order.getVolume());
            request.putValue("Price", this.order.getPrice());
            request.putValue("PRICETYPE", this.order.getPriceType());
            request.putValue("CREDITTYPE", this.order.getName2());
            if (this.order.isFlagged()) {
                request.putValue("contactId", this.order.getAmount());
            }

        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        // The order is consumed even if filling failed, so the same order is never sent twice.
        this.order = null;
        return null;
    }

    @Override
    public byte[] setData(LinkRequest packet_it) throws Exception {
        this.isLocked = false;
        byte[] pack = null;
        switch (packet_it.action) {
        case 33:
            pack = this.buildQueryRequest(packet_it);
            break;

        case 400:
            pack = this.buildRepaymentRequest(packet_it);
            break;

        case 402:
        case 406:
        case 408:
            // Only mode 5 in credit mode 0 uses the account request, and three broker types are
            // excluded from it.
            if (dialogMode == 5
                    && AppConfig.config.creditMode == 0
                    && AppConfig.config.brokerType != 1300
                    && AppConfig.config.brokerType != 1202
                    && AppConfig.config.brokerType != 3300) {
                pack = this.buildAccountRequest(packet_it);
            } else {
                pack = this.buildRequest(packet_it);
            }
            break;

        case 403:
        case 415:
        case 416:
            pack = this.buildStockRequest(packet_it);
            break;

        case 407:
            pack = this.buildOrderPacket(packet_it);
            break;

        case 417:
            pack = this.buildStockRequest(packet_it);
            break;

        case 418:
            pack = this.buildStockRequest(packet_it);
            break;

        case 428:
        case 429:
            pack = this.buildOrderRequest(packet_it);
            break;

        case 445:
            pack = this.buildHoldingRequest(packet_it);
            break;

        case 477:
            pack = this.buildMarginRepayRequest(packet_it);
            break;

        case 7108:
            pack = this.buildStockRequest(packet_it);
            break;

        case 7114:
            pack = this.buildStockRequest(packet_it);
            break;

        default:
            pack = null;
            break;
        }
        return pack;
    }
    
    @Override
    public void setTitle() {
        int type = 0;
        pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(pageInfo.title)) {
            if (AppConfig.config.brokerType == 2500
                    || AppConfig.config.brokerType == 2502) {
                type = 1;
            }

            switch (this.pageInfo.pageType) {
            case 4001: {

                if (AppConfig.config.brokerType == 1602) {
                    pageInfo.title = "担保买入";

                } else {
                    pageInfo.title = type != 0 ? "担保品买入"
                            : "普通买入";
                }
            }
                break;
            case 4002: {
                if (AppConfig.config.brokerType == 1602) {
                    pageInfo.title = "担保卖出";
                } else {
                    pageInfo.title = type != 0 ? "担保品卖出"
                            : "普通卖出";
                }
            }
                break;

            case 4003: {
                pageInfo.title = "融资买入";
            }
                break;

            case 4004:
                pageInfo.title = "融券卖出";
                break;

            case 4005: {// 买券还券
                pageInfo.title = "买券还券";
                break;
            }
            case 4006: {// 卖券还款
                pageInfo.title = "卖券还款";
                break;
            }
            case 4022:
                pageInfo.title = "担保品买入";
                break;
            case 4023:
                pageInfo.title = "担保品卖出";
                break;
            }
        }
        this.initTitle();
    }

}
