package com.zalravel.android.simple.layout.fund;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import java.text.DecimalFormat;

/**
 * Trade page base that builds the five-level quote rows, parses quote replies into levelTexts and
 * colorTable, and sends the per-page request chosen by pageInfo.pageType.
 */
public class BaseTradeView extends PageLayout implements TradeCallback {
    protected LinearLayout accountRow;
    protected TextView detailLabel5;
    protected TextView detailLabel7;
    protected TextView detailLabel10;
    protected ImageView iconView;
    protected TextView detailValue7;
    protected TextView detailValue8;
    protected TextView detailValue11;
    protected TextView detailValue12;
    protected TextView detailValue14;
    protected TextView detailValue15;
    protected tztEditText codeInput;
    protected TextView buy2Label;
    protected TextView buy2Price;
    protected TextView buy2Volume;
    protected TextView buy3Label;
    protected TextView buy3Price;
    protected TextView buy3Volume;
    protected TextView buy4Label;
    protected TextView buy4Price;
    protected TextView buy4Volume;
    protected LinearLayout bottomRowTwo;
    protected LinearLayout bottomRowThree;
    protected LinearLayout bottomRowFour;
    protected String[][] serialTable;
    protected int lshIndex;
    protected String stockCode;
    protected String stockName;
    protected String accountCode;
    protected String availableAmount;
    protected String extraText2;
    protected String totalVolume;
    protected String bankVolume;
    protected String prevClose;
    protected String lastStockCode;
    protected String marketNo;
    protected String buySellCode;
    protected String quoteData;
    protected boolean isLocked;
    protected String price;
    protected String accountNo;
    protected String priceText;
    protected String[][] levelTexts;
    protected int[][] colorTable;
    public boolean isRequestPending;

    /**
     * Builds the second quote level: the 卖二 label, price and volume, then the 买二 label, price and
     * volume. The controls go into bottomRowTwo in that order, so the sell side is always on the
     * left.
     */
    protected void addLevel2Row(LinearLayout.LayoutParams params, LinearLayout.LayoutParams params2,
                                LinearLayout.LayoutParams params3, int nHeight) {
        bottomRowTwo = new LinearLayout(getContext());
        bottomRowTwo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight));
        bottomRowTwo.setOrientation(LinearLayout.HORIZONTAL);
        bottomRowTwo.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The left padding is three border paddings and the bottom padding is one, so this row
        // lines up with the level 3 and level 4 rows, which use the same values.
        bottomRowTwo.setPadding(this.m_nBorderPadding * 3, 0, 0, this.m_nBorderPadding);

        // 卖二
        detailLabel5 = newTextView(getContext());
        detailLabel5.setLayoutParams(params);
        detailLabel5.setTextSize(record.textSize);
        detailLabel5.setText("卖二");

        detailValue7 = new TextView(getContext());
        detailValue7.setLayoutParams(params2);
        detailValue7.setSingleLine();
        detailValue7.setTextSize(record.textSize);
        // Only the price cells get a click handler. Volume and label cells stay inert.
        setClickHandler(detailValue7);

        detailValue8 = newTextView(getContext());
        detailValue8.setLayoutParams(params3);
        detailValue8.setTextSize(record.textSize);
        detailValue8.setGravity(Gravity.CENTER_HORIZONTAL);

        // 买二
        buy2Label = newTextView(getContext());
        buy2Label.setLayoutParams(params);
        buy2Label.setTextSize(record.textSize);
        buy2Label.setText("买二");

        buy2Price = new TextView(getContext());
        buy2Price.setLayoutParams(params2);
        buy2Price.setSingleLine();
        buy2Price.setTextSize(record.textSize);
        setClickHandler(buy2Price);

        buy2Volume = newTextView(getContext());
        buy2Volume.setLayoutParams(params3);
        buy2Volume.setTextSize(record.textSize);
        buy2Volume.setGravity(Gravity.CENTER_HORIZONTAL);

        bottomRowTwo.addView(detailLabel5);
        bottomRowTwo.addView(detailValue7);
        bottomRowTwo.addView(detailValue8);
        // Broker 2103 gets no separator between the sell half and the buy half of the row.
        if (AppConfig.config.brokerType == 2103) {

        } else {
            View spacer = buildSeparatedRow(true, nHeight);
            bottomRowTwo.addView(spacer);
        }
        bottomRowTwo.addView(buy2Label);
        bottomRowTwo.addView(buy2Price);
        bottomRowTwo.addView(buy2Volume);
    }

    protected void setClickHandler(TextView textView) {
        textView.setOnClickListener(new SuggestionClickListener(this, textView));
    }

    /**
     * Collects column lshIndex from every row of serialTable and shows the values in a
     * StockDialog. The guard checks the index against row 0 only, so every row is assumed to be at
     * least that long.
     */
    protected void openSerialDialog(String itemName, int dialogId) {
        if (serialTable != null && serialTable.length > 0 && lshIndex >= 0 && lshIndex < serialTable[0].length) {
            String[] items = new String[serialTable.length];
            for (int i = 0; i < serialTable.length; i++) {
                items[i] = serialTable[i][lshIndex];
            }
            new StockDialog(AppConfig.activity, m_pLayoutBase, dialogId, itemName, items);
            resetDialog();
        } else {
            // Falls back to a notice dialog when there is no table, the table is empty, or
            // lshIndex is out of range for row 0.
            startDialog(941, "提示", "查无可用流水号", 1);
        }
    }

    /**
     * Copies stock, price and quote fields out of a reply. An empty StockCode in the reply keeps
     * the previous stockCode. A null Title clears stockName to "".
     */
    public boolean parseReply(LinkRequest request) throws Exception {
        String stkCode = request.reply.getValue("StockCode");
        if (!AppUtil.isEmpty(stkCode)) {
            stockCode = stkCode;
        }

        String stkName = request.reply.getValue("Title");
        if (stkName != null) {
            stockName = stkName;
        } else {
            stockName = "";
        }

        // The Volume value is read but not stored.
        request.reply.getValue("Volume");

        String contactId = request.reply.getValue("ContactID");
        // ContactID replaces price only when the stock changed since the last reply. Repeated
        // replies for the same code keep any price already held. lastStockCode is updated either
        // way.
        if (contactId != null) {
            // stockCode must be non-null here whenever lastStockCode is set, or equals would
            // throw.
            if (lastStockCode != null && stockCode.equals(lastStockCode)) {

            } else {
                price = contactId;
            }
            lastStockCode = stockCode;
        } else {
            lastStockCode = stockCode;
        }

        // On pages that take the new price from the reply, extraText2 is the reply Price, or price
        // when Price is empty. An empty price is then seeded from extraText2.
        if (IsDealNewPriceWithContactID(pageInfo.pageType)) {
            String newPrice = request.reply.getValue("Price");
            if (!AppUtil.isEmpty(newPrice)) {
                extraText2 = newPrice;
                lastStockCode = stockCode;
            } else {
                extraText2 = price;
                lastStockCode = stockCode;
            }
            if (AppUtil.isEmpty(price)) {
                price = extraText2;
            }
        } else {
            // On other pages the displayed latest price is always the held price.
            extraText2 = price;
        }

        // 五档行情
        String buysell = request.reply.getValue("buysell");
        if (buysell != null) {
            // buySellCode records which stock quoteData belongs to.
            buySellCode = stockCode;
            quoteData = buysell;

            String[] parts = AppUtil.split(quoteData, '|');
            totalVolume = itemOrEmpty(parts, 0);
            prevClose = itemOrEmpty(parts, 5);

            // Rows 0-1 are label/value pairs. Rows 2-6 are bid label, price, volume, then ask
            // label, price, volume. colorTable below mirrors this 7x6 shape cell for cell.
            levelTexts = new String[][]{
                    {"最新", extraText2, "涨幅", itemOrEmpty(parts, 25), "现量", itemOrEmpty(parts, 24)},
                    {"涨停", itemOrEmpty(parts, 6), "跌停", itemOrEmpty(parts, 7), "总量", itemOrEmpty(parts, 0)},
                    {"买一", itemOrEmpty(parts, 1), itemOrEmpty(parts, 2), "卖一", itemOrEmpty(parts, 3), itemOrEmpty(parts, 4)},
                    {"买二", itemOrEmpty(parts, 8), itemOrEmpty(parts, 9), "卖二", itemOrEmpty(parts, 16), itemOrEmpty(parts, 17)},
                    {"买三", itemOrEmpty(parts, 10), itemOrEmpty(parts, 11), "卖三", itemOrEmpty(parts, 18), itemOrEmpty(parts, 19)},
                    {"买四", itemOrEmpty(parts, 12), itemOrEmpty(parts, 13), "卖四", itemOrEmpty(parts, 20), itemOrEmpty(parts, 21)},
                    {"买五", itemOrEmpty(parts, 14), itemOrEmpty(parts, 15), "卖五", itemOrEmpty(parts, 22), itemOrEmpty(parts, 23)},
            };

            try {
                // Prices are compared as integers with the decimal point removed. For example,
                // "10.50" becomes 1050. This only orders correctly when both strings carry the
                // same number of decimals.
                int yesterdayClose = AppUtil.parseInt(removeDecimalPoint(prevClose));
                colorTable = new int[][]{
                        {AppUtil.normalColor, comparePrice(extraText2, yesterdayClose), AppUtil.normalColor, comparePrice(extraText2, yesterdayClose), AppUtil.normalColor, AppUtil.volumeColor},
                        {AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 6), yesterdayClose), AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 7), yesterdayClose), AppUtil.normalColor, AppUtil.normalColor},
                        {AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 1), yesterdayClose), AppUtil.normalColor, AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 3), yesterdayClose), AppUtil.normalColor},
                        {AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 8), yesterdayClose), AppUtil.normalColor, AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 16), yesterdayClose), AppUtil.normalColor},
                        {AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 10), yesterdayClose), AppUtil.normalColor, AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 18), yesterdayClose), AppUtil.normalColor},
                        {AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 12), yesterdayClose), AppUtil.normalColor, AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 20), yesterdayClose), AppUtil.normalColor},
                        {AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 14), yesterdayClose), AppUtil.normalColor, AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 22), yesterdayClose), AppUtil.normalColor},
                };
            } catch (Exception exception) {
                // If building the colour table throws, every cell is reset to the normal colour
                // using levelTexts for the bounds. That relies on colorTable already having that
                // shape from an earlier reply.
                for (int i = 0; i < levelTexts.length; i++) {
                    for (int j = 0; j < levelTexts[i].length; j++) {
                        colorTable[i][j] = AppUtil.normalColor;
                    }
                }
            }

            // In the custom style, an empty or "--" current volume hides the whole 现量 pair rather
            // than showing a bare label.
            if (record.isCustomStyle()) {
                if (itemOrEmpty(parts, 24).equals("") || itemOrEmpty(parts, 24).equals("--")) {
                    levelTexts[0][4] = "";
                    levelTexts[0][5] = "";
                }
            }
        } else {
            // With no quote string, volume is cleared and previous close reset to "0.00" before
            // the table is reinitialised.
            totalVolume = "";
            prevClose = "0.00";
            initQuoteTable();
        }

        // marketNo is overwritten on every reply, including with null when the field is absent.
        marketNo = request.reply.getValue("NewMarketNo");

        return true;
    }

    /**
     * Full-body-width horizontal rule. By default it is 1 px in the given colour. The custom style
     * uses a scaled height of 5. Broker 2103 uses one border padding in height and always uses the
     * line colour, ignoring the argument.
     */
    protected View createSpacer(int color) {
        int height = 1;

        if (record.isCustomStyle()) {
            height = record.scaleSize(5);
        } else if (AppConfig.config.brokerType == 2103) {
            height = this.m_nBorderPadding;
            color = AppUtil.lineColor;
        }

        LinearLayout separator = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GetBodyWidth(), height);
        separator.setLayoutParams(params);
        separator.setBackgroundColor(color);
        return separator;
    }

    /**
     * Drops the first '.' (char 46), so "12.34" becomes "1234". Any later '.' is kept. With no '.'
     * the substring call throws, and the result is null.
     */
    protected String removeDecimalPoint(String value) {
        String result = null;
        try {
            result = value.substring(0, value.indexOf(46)) + value.substring(value.indexOf(46) + 1);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Formats an amount with a Chinese unit and a fixed number of decimals. The fraction of the
     * input is dropped first, then values over 1E8 get 亿 and values over 10000 get 万. For example,
     * "123456789" with 2 decimals gives "1.23亿", and "56789" gives "5.67万". Extra digits are cut,
     * not rounded, before DecimalFormat.
     */
    public String formatAmount(String value, int decimals) {
        String result;

        // Null or empty input gives "".
        if (AppUtil.isEmpty(value)) {
            result = "";
        } else {
            if (value.indexOf(".") > 0) {
                result = value.substring(0, value.indexOf("."));
            } else {
                result = value;
            }
            // A string with '-' whose integer part parses below zero skips all formatting and is
            // returned as its integer part without a unit.
            if (result.indexOf("-") < 0 || AppUtil.parseInt(result) >= 0) {
                long number;
                try {
                    number = Long.parseLong(result);
                } catch (Exception e) {
                    // Any integer part that Long cannot parse gives "".
                    return "";
                }
                String unit;

                // Zero goes through here without scaling and comes back as "0".
                if (number > 0) {
                    float floatValue = number;
                    if (Math.abs(floatValue) > 1E08F) {
                        // The point is placed 8 digits from the right, which is the same as
                        // dividing by 1E8 on the digit string.
                        value = result.substring(0, result.length() - 8) + "." + result.substring(result.length() - 8, result.length());
                        unit = "亿";
                    } else if (Math.abs(floatValue) > 10000.0F) {
                        value = result.substring(0, result.length() - 4) + "." + result.substring(result.length() - 4, result.length());
                        unit = "万";
                    } else {
                        unit = "";
                    }

                    // Truncates the fraction to at most `decimals` digits before parsing, so
                    // DecimalFormat sees no digits beyond those it prints.
                    float amount = AppUtil.parseFloat(value.indexOf(".") > 0 && decimals < value.substring(value.indexOf(".") + 1).length() ? value.substring(0, value.indexOf(".") + 1 + decimals) : value);

                    String format = "0";
                    if (decimals > 0) {
                        format = "0" + ".";
                    }
                    for (int i = 0; i < decimals; i++) {
                        format += "0";
                    }
                    result = new DecimalFormat(format).format(amount);

                    // Guards against a bare leading '.' so the result always starts with a digit.
                    if (result.startsWith("."))
                        result = "0" + result;
                } else {
                    unit = "";
                }

                result = result + unit;
            }
        }
        return result;
    }

    /**
     * Third quote level, built like addLevel2Row with the 卖三 and 买三 controls in the same order and
     * with the same padding.
     */
    protected void addLevel3Row(LinearLayout.LayoutParams params, LinearLayout.LayoutParams params2, LinearLayout.LayoutParams params3, int nHeight) {
        bottomRowThree = new LinearLayout(getContext());
        bottomRowThree.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight));
        bottomRowThree.setOrientation(LinearLayout.HORIZONTAL);
        bottomRowThree.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        bottomRowThree.setPadding(this.m_nBorderPadding * 3, 0, 0, this.m_nBorderPadding);

        // 卖三
        detailLabel7 = newTextView(getContext());
        detailLabel7.setLayoutParams(params);
        detailLabel7.setTextSize(record.textSize);
        detailLabel7.setText("卖三");

        detailValue11 = new TextView(getContext());
        detailValue11.setLayoutParams(params2);
        detailValue11.setSingleLine();
        detailValue11.setTextSize(record.textSize);
        setClickHandler(detailValue11);

        detailValue12 = newTextView(getContext());
        detailValue12.setLayoutParams(params3);
        detailValue12.setTextSize(record.textSize);
        detailValue12.setGravity(Gravity.CENTER_HORIZONTAL);

        // 买三
        buy3Label = newTextView(getContext());
        buy3Label.setLayoutParams(params);
        buy3Label.setTextSize(record.textSize);
        buy3Label.setText("买三");

        buy3Price = new TextView(getContext());
        buy3Price.setLayoutParams(params2);
        buy3Price.setSingleLine();
        buy3Price.setTextSize(record.textSize);
        setClickHandler(buy3Price);

        buy3Volume = newTextView(getContext());
        buy3Volume.setLayoutParams(params3);
        buy3Volume.setTextSize(record.textSize);
        buy3Volume.setGravity(Gravity.CENTER_HORIZONTAL);

        bottomRowThree.addView(detailLabel7);
        bottomRowThree.addView(detailValue11);
        bottomRowThree.addView(detailValue12);
        if (AppConfig.config.brokerType == 2103) {

        } else {
            View spacer = buildSeparatedRow(true, nHeight);
            bottomRowThree.addView(spacer);
        }
        bottomRowThree.addView(buy3Label);
        bottomRowThree.addView(buy3Price);
        bottomRowThree.addView(buy3Volume);
    }

    /**
     * True only for brokers 1300 and 1202 on pages 4001 to 4006. All other brokers and pages give
     * false.
     */
    protected boolean isSpecialMarket() {
        boolean isSpecial = false;

        switch (AppConfig.config.brokerType) {
            case 1300:
            case 1202:

                if (pageInfo.pageType == 4001) {
                    isSpecial = true;
                }
                if (pageInfo.pageType == 4002) {
                    isSpecial = true;
                }
                if (pageInfo.pageType == 4003) {
                    isSpecial = true;
                }
                if (pageInfo.pageType == 4004) {
                    isSpecial = true;
                }
                if (pageInfo.pageType == 4005) {
                    isSpecial = true;
                }
                if (pageInfo.pageType == 4006) {
                    isSpecial = true;
                }
                break;
            default:
                break;
        }

        return isSpecial;
    }

    /**
     * Fills the request with account, start position 0 and a cap of 1000 rows. On page 4005 it
     * also adds StockCode, but only when one is set. Exceptions are logged and not rethrown. The
     * return value is always null.
     */
    protected byte[] buildRequest(LinkRequest req) throws Exception {
        try {
            req.startRequest();

            req.addParam("account", AppConfig.addressLoader.accountId);
            req.addParam("StartPos", "0");
            req.addParam("MaxCount", "1000");

            if (pageInfo.pageType == 4005) {
                if (!AppUtil.isEmpty(stockCode)) {
                    req.addParam("StockCode", stockCode);
                }
            }
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    @Override
    public void createReq(boolean bSentMessage) {
        // The pending flag is cleared and the sending flag set before any branch, including
        // branches that send nothing.
        isRequestPending = false;
        m_bHaveSending = true;

        LinkRequest req = null;
        switch (this.pageInfo.pageType) {
            case 4001:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        loadStockCode();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(428, 1, this, 1);
                    } else {
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            case 4002:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        loadStockCode();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(429, 1, this, 1);
                    } else {
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            case 4003:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        loadStockCode();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(428, 1, this, 1);
                    } else {
                        createReqWithoutLink();

                        // On pages 4003 and 4004 with no stock code, brokers 1500 and 1502 also
                        // send request 7108 right after the no-link setup.
                        if (AppConfig.config.brokerType == 1500 || AppConfig.config.brokerType == 1502) {
                            req = new LinkRequest(7108, 1, this, 1);
                            if (req != null) {
                                req.sentMessage = bSentMessage;
                                req.send();
                            }
                        }
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            case 4004:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        loadStockCode();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(429, 1, this, 1);
                    } else {
                        createReqWithoutLink();

                        if (AppConfig.config.brokerType == 1500 || AppConfig.config.brokerType == 1502) {
                            req = new LinkRequest(7108, 1, this, 1);
                            if (req != null) {
                                req.sentMessage = bSentMessage;
                                req.send();
                            }
                        }
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            case 4005:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        loadStockCode();
                    }

                    // Pages 4005 and 4006 send their requests inline and return, so the shared
                    // send at the end never runs for them when unlocked.
                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(428, 1, this, 1);
                        if (req != null) {
                            req.sentMessage = bSentMessage;
                            req.send();
                        }
                        return;

                    } else {
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            case 4006:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        loadStockCode();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {

                        req = new LinkRequest(429, 1, this, 1);
                        if (req != null) {
                            req.sentMessage = bSentMessage;
                            req.send();
                        }

                        // With a stock code on page 4006, tradeType 2 with broker 3500 sends a
                        // second request, 417, after 429.
                        if (AppConfig.config.tradeType == 2) {
                            if (AppConfig.config.brokerType == 3500) {
                                req = new LinkRequest(417, 1, this, 1);
                                if (req != null) {
                                    req.sentMessage = bSentMessage;
                                    req.send();
                                }
                            }
                        }

                        return;
                    } else {

                        // Without a stock code on page 4006, tradeType 2 sends 445 before the
                        // no-link setup.
                        if (AppConfig.config.tradeType == 2) {
                            req = new LinkRequest(445, 1, this, 1);
                            if (req != null) {
                                req.sentMessage = bSentMessage;
                                req.send();
                            }
                        }

                        createReqWithoutLink();
                        return;
                    }
                } else {
                    // When page 4006 is locked, it sends 477 instead of 400 if isRepayWithParam
                    // holds.
                    if (isRepayWithParam()) {
                        req = new LinkRequest(477, 1, this, 1);
                        req.showWaiting = false;
                    } else {
                        req = new LinkRequest(400, 1, this, 1);
                        req.showWaiting = false;
                    }
                }
                break;

            case 4023:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        loadStockCode();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(429, 1, this, 1);
                    } else {
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            case 4022:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        loadStockCode();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(428, 1, this, 1);
                    } else {
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            default:
                break;
        }
        // Shared send for pages that left a request in req. Unlisted page types reach here with
        // null and send nothing.
        if (req != null) {
            req.sentMessage = bSentMessage;
            req.send();
        }
    }

    /**
     * Colour for a price against previous close, both as integers without the decimal point: up
     * colour if higher, down colour if lower, normal colour if equal. If parsing throws, the
     * result is the normal colour.
     */
    protected int comparePrice(String priceStr, int yesterdayClose) {
        int currentPrice = 0;
        try {
            currentPrice = AppUtil.parseInt(removeDecimalPoint(priceStr));
        } catch (Exception e) {
            return AppUtil.normalColor;
        }

        if (currentPrice > yesterdayClose) {
            return AppUtil.upColor;
        } else if (currentPrice < yesterdayClose) {
            return AppUtil.downColor;
        } else {
            return AppUtil.normalColor;
        }
    }

    /**
     * Fourth quote level, built like addLevel2Row with the 卖四 and 买四 controls in the same order
     * and with the same padding.
     */
    protected void addLevel4Row(LinearLayout.LayoutParams params, LinearLayout.LayoutParams params2, LinearLayout.LayoutParams params3, int nHeight) {
        bottomRowFour = new LinearLayout(getContext());
        bottomRowFour.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight));
        bottomRowFour.setOrientation(LinearLayout.HORIZONTAL);
        bottomRowFour.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        bottomRowFour.setPadding(this.m_nBorderPadding * 3, 0, 0, this.m_nBorderPadding);

        // 卖四
        detailLabel10 = newTextView(getContext());
        detailLabel10.setLayoutParams(params);
        detailLabel10.setTextSize(record.textSize);
        detailLabel10.setText("卖四");

        detailValue14 = new TextView(getContext());
        detailValue14.setLayoutParams(params2);
        detailValue14.setSingleLine();
        detailValue14.setTextSize(record.textSize);
        setClickHandler(detailValue14);

        detailValue15 = newTextView(getContext());
        detailValue15.setLayoutParams(params3);
        detailValue15.setTextSize(record.textSize);
        detailValue15.setGravity(Gravity.CENTER_HORIZONTAL);

        // 买四
        buy4Label = newTextView(getContext());
        buy4Label.setLayoutParams(params);
        buy4Label.setTextSize(record.textSize);
        buy4Label.setText("买四");

        buy4Price = new TextView(getContext());
        buy4Price.setLayoutParams(params2);
        buy4Price.setSingleLine();
        buy4Price.setTextSize(record.textSize);
        setClickHandler(buy4Price);

        buy4Volume = newTextView(getContext());
        buy4Volume.setLayoutParams(params3);
        buy4Volume.setTextSize(record.textSize);
        buy4Volume.setGravity(Gravity.CENTER_HORIZONTAL);

        bottomRowFour.addView(detailLabel10);
        bottomRowFour.addView(detailValue14);
        bottomRowFour.addView(detailValue15);
        if (AppConfig.config.brokerType == 2103) {

        } else {
            View spacer = buildSeparatedRow(true, nHeight);
            bottomRowFour.addView(spacer);
        }
        bottomRowFour.addView(buy4Label);
        bottomRowFour.addView(buy4Price);
        bottomRowFour.addView(buy4Volume);
    }

    /**
     * Puts the named drawable on the code input as a right icon. Pages 4002, 4005 and 4006 get a
     * RefreshTimerListener, and pages 4003 and 4004 get a StockTimerListener. Nothing happens
     * unless showCodeIcon is set.
     */
    public void setDrawableBackground(String desc) {
        switch (this.pageInfo.pageType) {
            case 4002:
            case 4005:
            case 4006:

                if (AppConfig.config.showCodeIcon) {
                    // Broker 1100 on page 4005 gets no icon at all.
                    if ((AppConfig.config.brokerType == 1100 && this.pageInfo.pageType == 4005)) {
                        return;
                    }

                    codeInput.setRightIcon(getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, desc)),
                            true);
                    codeInput.setOnIconClickListener(new RefreshTimerListener(this));
                }
                break;

            case 4003:
            case 4004:
                if (AppConfig.config.showCodeIcon) {
                    codeInput.setRightIcon(getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, desc)),
                            true);
                    codeInput.setOnIconClickListener(new StockTimerListener(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Auto refresh is on for every broker except 2800 and 2801.
     */
    public boolean isAutoRefresh() {
        boolean isAuto = true;
        switch (AppConfig.config.brokerType) {
            case 2800:
            case 2801:
                isAuto = false;
                break;

            default:
                isAuto = true;
                break;
        }
        return isAuto;
    }
}
