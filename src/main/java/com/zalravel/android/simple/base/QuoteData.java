/*
 * Keeps one quote's display state: each value as text already formatted for display, plus the
 * color it is drawn in, written through setters and read back through getters. Two stores sit side
 * by side: named String and int fields that start at placeholder text and default colors, and the
 * texts and colors maps keyed by item names such as "NewPrice" or "SellPrice3". Many getters and
 * setters are aliases that reach the same field or key under different names, so a value written
 * through one is read through all of them. Absent map entries read as "--" and
 * AppUtil.normalColor, and init(true) empties only the maps, never the named fields.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Holds quote values as display strings ("--" / "--.--" until set) together with their display colors.
 */
public class QuoteData {

    /**
     * Starts at -1 and is only stored by setMode and returned by getMode in this class; no other
     * method here reads it to choose behaviour.
     */
    private int mode = -1;
    /**
     * Plain flag written by setActive and read by isActive; it starts false, so a new record
     * reports inactive until a caller sets it.
     */
    private boolean active = false;
    private String symbolName = "";
    /**
     * Twenty entries that start as null, as Java array elements do; no accessor in this class
     * reads or writes them.
     */
    private String[] slots = new String[20];

    /**
     * Starts empty rather than with a dash placeholder, so a record with no name shows nothing;
     * setName maps an empty input to "" and trims whatever it stores.
     */
    private String name = "";
    private String fullName = "";
    /**
     * Price fields start as the literal "--.--" that a screen shows until a setter replaces it;
     * nothing in this class parses these strings as numbers, so any text a caller passes is shown
     * as given.
     */
    private String latestPrice = "--.--";
    private String openPrice = "--.--";
    private String highPrice = "--.--";
    private String lowPrice = "--.--";
    private String closePrice = "--.--";
    private String prevClosePrice = "--.--";
    private String bidPrice = "--.--";
    private String askPrice = "--.--";
    private String market = "--";
    private String exchange = "--";
    private String currency = "--";
    /**
     * Rate and percent fields start as "--.--%", keeping the percent sign the formatted value
     * would carry, so the column reads the same before and after data arrives.
     */
    private String changeRate = "--.--%";
    private String status = "--";
    private String buyPrice = "--.--";
    private String sellPrice = "--.--";
    /**
     * Placeholder keeps the hour and minute layout; setTime stores its argument unchanged, and
     * getTime and getTimeText both return this field.
     */
    private String time = "--:--";
    private String avgPrice = "--.--";
    private String turnoverRate = "--.--%";
    private String peRatio = "--";
    private String sector = "--";
    private String unit = "--";
    private String sharesOutstanding = "--";
    private String floatShares = "--";
    private String totalShares = "--";
    private String riseRate = "--.--%";
    private String dividend = "--";
    private String eps = "--";
    private String bps = "--";
    private String marketCap = "--";
    private String profitRate = "--.--%";
    private String pbRatio = "--";
    private String lot = "--";
    /**
     * remark starts empty; setRemark turns an input that AppUtil.isEmpty reports as empty into ""
     * and trims the rest before storing.
     */
    private String remark = "";
    private String shortName = "";
    /**
     * This field is separate from the "ChangePercent" map entry: setChangePercent and
     * getChangePercent use the field, while setChangePercentText, getCommissionRatio and
     * getDailyIncrease use the map entry.
     */
    private String changePercent = "--.--%";
    private String highLimit = "--.--";
    private String netChange = "--.--";
    private String limitDown = "--.--";
    private String turnoverAmount = "--.--";
    private String volumeRatio = "--.--";
    private String entrustRate = "--.--";
    private String commission = "--.--";
    private String stampDuty = "--.--";
    private String outerVolume = "--.--";
    private String innerVolume = "--.--";
    private String totalVolume = "--.--";
    private String prevVolume = "--.--";
    private String avgVolume = "--.--";
    private String bidVolume = "--.--";
    private String askVolume = "--.--";
    private String bidAmount = "--.--";
    private String askAmount = "--.--";
    private String enabledFlag = "0"; // "Y" means enabled
    private String note = "";
    private String lowLimit = "--.--";
    private String upperLimit = "--.--";
    private String tradeUnit = "--";
    private String avgCost = "--.--";
    private String extraInfo = "";
    private String auxText = "";
    /**
     * Holds either the label that setExerciseStyle picks for the codes "A" and "E", or its
     * argument unchanged; optionType below follows the same scheme with "C" and "P".
     */
    private String exerciseStyle = "--";
    private String optionType = "--";
    private String strikePrice = "--.--";
    private String expiryDate = "--";
    private String contractUnit = "--";
    private String openInterest = "--.--";
    private String intrinsicValue = "--.--";
    private String timeValue = "--.--";
    private String impliedVol = "--.--";
    private String delta = "--";
    private String gamma = "--.--";
    private String theta = "--.--";
    private String vega = "--.--";
    private String rho = "--.--";
    private String leverage = "--.--";
    private String premium = "--.--";
    private String minSpread = "--.--";
    private String maxSpread = "--.--";
    private String spreadRatio = "--.--";
    private String dailyLimit = "--.--";
    private String weeklyHigh = "--.--";
    private String weeklyLow = "--.--";
    private String monthlyHigh = "--.--";
    private String monthlyLow = "--.--";
    private String yearlyHigh = "--.--";
    private String yearlyLow = "--.--";
    /**
     * The settlement fields start as "--" rather than "--.--"; they are reached only through their
     * own getters and setters, not through the "PrevSettle" or "Settle" map entries that other
     * getters read.
     */
    private String prevSettle = "--";
    private String settlePrice = "--";
    private String lastSettle = "--";
    private String openSettle = "--";
    private String highSettle = "--";
    private String lowSettle = "--";
    private String dayRange = "--";
    private String fiveDayChange = "--";
    private String monthChange = "--";
    private String yearChange = "--";
    private String weekChange = "--.--";
    private String threeMonthChange = "--.--";
    private String sixMonthChange = "--.--";
    private String ytdChange = "--.--";
    private String avgBidPrice = "--.--";
    private String avgAskPrice = "--.--";
    private String bidVolumeSum = "--.--";
    private String askVolumeSum = "--.--";
    private String totalAmount = "--.--";
    private String totalCount = "--.--";
    private String tradeStatus = "--";
    private String marketStatus = "--";
    private String stopFlag = "--";
    private String beta = "--";
    private String adjustFactor = "--";
    private String tradeDate = "--";
    private String period = "--";
    private String rank = "--";
    private String category = "--";
    private String source = "--";
    /**
     * Starts at 1 and is only stored by setDecimals and returned by getDecimals here; no
     * formatting in this class uses it.
     */
    private int decimals = 1;

    /**
     * The colorN fields are independent of the colors map: setNewPriceColor, setHighColor and the
     * other map-based color setters never change any of them, and init(true) leaves them as they
     * are. Each starts at AppUtil.normalColor, AppUtil.highlightColor, AppUtil.labelColor or a
     * literal value, and only some have a getter or setter.
     */
    private int color1 = AppUtil.normalColor;
    private int color2 = AppUtil.normalColor;
    private int color3 = AppUtil.normalColor;
    private int color4 = AppUtil.normalColor;
    private int color5 = AppUtil.normalColor;
    private int color6 = AppUtil.normalColor;
    private int color7 = AppUtil.highlightColor;
    private int color8 = AppUtil.highlightColor;
    private int color9 = AppUtil.normalColor;
    private int color10 = AppUtil.normalColor;
    /**
     * Starts at the literal 0xffffaa00 rather than an AppUtil constant; the same literal is the
     * start value of several later colorN fields, so changing an AppUtil color does not reach
     * these.
     */
    private int color11 = 0xffffaa00;
    private int color12 = 0xffffaa00;
    private int color13 = AppUtil.normalColor;
    private int color14 = 0xffffaa00;
    private int color15 = AppUtil.normalColor;
    private int color16 = AppUtil.normalColor;
    private int color17 = AppUtil.normalColor;
    private int color18 = AppUtil.normalColor;
    private int color19 = AppUtil.normalColor;
    private int color20 = AppUtil.normalColor;
    private int color21 = 0xffffaa00;
    private int color22 = 0xffffaa00;
    private int color23 = AppUtil.highlightColor;
    private int color24 = AppUtil.highlightColor;
    private int color25 = AppUtil.highlightColor;
    private int color26 = AppUtil.highlightColor;
    private int color27 = AppUtil.normalColor;
    private int color28 = AppUtil.normalColor;
    private int color29 = AppUtil.highlightColor;
    private int color30 = AppUtil.normalColor;
    private int color31 = AppUtil.normalColor;
    private int color32 = 0xffffaa00;
    private int color33 = AppUtil.normalColor;
    private int color34 = AppUtil.highlightColor;
    private int color35 = AppUtil.normalColor;
    private int color36 = AppUtil.normalColor;
    private int color37 = AppUtil.normalColor;
    private int color38 = AppUtil.normalColor;
    private int color39 = AppUtil.normalColor;
    private int color40 = AppUtil.normalColor;
    private int color41 = AppUtil.normalColor;
    private int color42 = 0xffffaa00;
    private int color43 = AppUtil.normalColor;
    private int color44 = AppUtil.normalColor;
    private int color45 = AppUtil.normalColor;
    private int color46 = AppUtil.normalColor;
    private int color47 = AppUtil.normalColor;
    private int color48 = AppUtil.normalColor;
    private int color49 = AppUtil.normalColor;
    private int color50 = AppUtil.normalColor;
    private int color51 = AppUtil.normalColor;
    private int color52 = AppUtil.normalColor;
    private int color53 = AppUtil.normalColor;
    private int color54 = AppUtil.normalColor;
    private int color55 = AppUtil.normalColor;
    private int color56 = AppUtil.normalColor;
    private int color57 = AppUtil.normalColor;
    private int color58 = AppUtil.normalColor;
    private int color59 = AppUtil.normalColor;
    private int color60 = AppUtil.normalColor;
    private int color61 = AppUtil.normalColor;
    private int color62 = AppUtil.normalColor;
    private int color63 = AppUtil.normalColor;
    private int color64 = AppUtil.normalColor;
    private int color65 = AppUtil.normalColor;
    private int color66 = AppUtil.normalColor;
    private int color67 = AppUtil.normalColor;
    private int color68 = AppUtil.normalColor;
    private int color69 = AppUtil.normalColor;
    private int color70 = AppUtil.normalColor;
    private int color71 = AppUtil.normalColor;
    private int color72 = AppUtil.normalColor;
    private int color73 = AppUtil.normalColor;
    private int color74 = AppUtil.normalColor;
    private int color75 = AppUtil.normalColor;
    private int color76 = AppUtil.normalColor;
    private int color77 = AppUtil.normalColor;
    private int color78 = AppUtil.normalColor;
    private int color79 = AppUtil.normalColor;
    private int color80 = 0xffffaa00;
    private int color81 = 0xffffaa00;
    private int color82 = 0xffffaa00;
    private int color83 = 0xffffaa00;
    private int color84 = 0xffffaa00;
    private int color85 = 0xffffaa00;
    private int color86 = 0xffffaa00;
    private int color87 = 0xffffaa00;
    private int color88 = 0xffffaa00;
    private int color89 = 0xffffaa00;
    /**
     * These ten start at AppUtil.labelColor instead of normalColor; most of them have both a
     * setter and a getter in this class.
     */
    private int color90 = AppUtil.labelColor;
    private int color91 = AppUtil.labelColor;
    private int color92 = AppUtil.labelColor;
    private int color93 = AppUtil.labelColor;
    private int color94 = AppUtil.labelColor;
    private int color95 = AppUtil.labelColor;
    private int color96 = AppUtil.labelColor;
    private int color97 = AppUtil.labelColor;
    private int color98 = AppUtil.labelColor;
    private int color99 = AppUtil.labelColor;
    private int color100 = 0xffffaa00;
    private int color101 = 0xffffaa00;
    private int color102 = 0xffffaa00;
    private int color103 = 0xffffaa00;
    private int color104 = 0xffffaa00;
    private int color105 = 0xffffaa00;
    private int color106 = 0xffffaa00;
    private int color107 = 0xffffaa00;
    private int color108 = 0xffffaa00;
    private int color109 = 0xffffaa00;

    public int getColor34() {
        return color34;
    }

    public void setColor91(int color91) {
        this.color91 = color91;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getColor37() {
        return color37;
    }

    public void setColor92(int color92) {
        this.color92 = color92;
    }

    public void setPbRatio(String pbRatio) {
        this.pbRatio = pbRatio;
    }

    public int getColor39() {
        return color39;
    }

    public void setColor93(int color93) {
        this.color93 = color93;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }

    public int getColor41() {
        return color41;
    }

    public void setColor94(int color94) {
        this.color94 = color94;
    }

    public void setFloatShares(String floatShares) {
        this.floatShares = floatShares;
    }

    public int getColor42() {
        return color42;
    }

    public void setColor95(int color95) {
        this.color95 = color95;
    }

    public void setTotalShares(String totalShares) {
        this.totalShares = totalShares;
    }

    public int getColor43() {
        return color43;
    }

    public void setColor96(int color96) {
        this.color96 = color96;
    }

    public void setDividend(String dividend) {
        this.dividend = dividend;
    }

    public int getColor70() {
        return color70;
    }

    public void setColor97(int color97) {
        this.color97 = color97;
    }

    public void setEps(String eps) {
        this.eps = eps;
    }

    public int getColor71() {
        return color71;
    }

    public void setColor98(int color98) {
        this.color98 = color98;
    }

    public void setBps(String bps) {
        this.bps = bps;
    }

    public int getColor72() {
        return color72;
    }

    public void setColor99(int color99) {
        this.color99 = color99;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public int getColor73() {
        return color73;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public int getColor74() {
        return color74;
    }

    public void setColor44(int color44) {
        this.color44 = color44;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public int getColor75() {
        return color75;
    }

    public void setColor45(int color45) {
        this.color45 = color45;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public int getColor76() {
        return color76;
    }

    public void setColor56(int color56) {
        this.color56 = color56;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getColor77() {
        return color77;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }

    public int getColor78() {
        return color78;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getColor79() {
        return color79;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getColor90() {
        return color90;
    }

    /**
     * Trims its input before storing; String.trim is called on the argument directly, so callers
     * must pass a non-null value or get a NullPointerException before the field changes.
     */
    public void setShortName(String shortName) {
        this.shortName = shortName.trim();
    }

    public int getColor91() {
        return color91;
    }

    public void setMinSpread(String minSpread) {
        this.minSpread = minSpread;
    }

    public int getColor92() {
        return color92;
    }

    public void setMaxSpread(String maxSpread) {
        this.maxSpread = maxSpread;
    }

    public int getColor94() {
        return color94;
    }

    public void setSpreadRatio(String spreadRatio) {
        this.spreadRatio = spreadRatio;
    }

    public int getColor95() {
        return color95;
    }

    public void setDailyLimit(String dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public int getColor96() {
        return color96;
    }

    public void setWeeklyHigh(String weeklyHigh) {
        this.weeklyHigh = weeklyHigh;
    }

    public int getColor97() {
        return color97;
    }

    public void setWeeklyLow(String weeklyLow) {
        this.weeklyLow = weeklyLow;
    }

    public int getColor98() {
        return color98;
    }

    public void setMonthlyHigh(String monthlyHigh) {
        this.monthlyHigh = monthlyHigh;
    }

    public int getColor99() {
        return color99;
    }

    public void setMonthlyLow(String monthlyLow) {
        this.monthlyLow = monthlyLow;
    }

    /**
     * Returns the same marketCap field that setMarketCap and setTotalValueText write, and that
     * getTotalMarketCap, getTotalValue and getMarketValueText also return.
     */
    public String getMarketCap() {
        return marketCap;
    }

    public void setYearlyHigh(String yearlyHigh) {
        this.yearlyHigh = yearlyHigh;
    }

    /**
     * Returns the riseRate field set by setRiseRate; getRiseRateColor does not pair with it, since
     * that color comes from the "DealAmount" map entry.
     */
    public String getRiseRate() {
        return riseRate;
    }

    public void setColor9(int color9) {
        this.color9 = color9;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getEps() {
        return eps;
    }

    public void setEntrustRate(String entrustRate) {
        this.entrustRate = entrustRate;
    }

    public String getBps() {
        return bps;
    }

    public void setBidVolume(String bidVolume) {
        this.bidVolume = bidVolume;
    }

    public String getLot() {
        return lot;
    }

    public void setAskVolume(String askVolume) {
        this.askVolume = askVolume;
    }

    public String getSector() {
        return sector;
    }

    public void setBidAmount(String bidAmount) {
        this.bidAmount = bidAmount;
    }

    public String getMarket() {
        return market;
    }

    public void setAskAmount(String askAmount) {
        this.askAmount = askAmount;
    }

    public String getExchange() {
        return exchange;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCurrency() {
        return currency;
    }

    public void setStampDuty(String stampDuty) {
        this.stampDuty = stampDuty;
    }

    /**
     * Returns the changeRate field, which both setChangeRate and setDealVolumeText write;
     * whichever runs last decides what this and getChangeRateText return.
     */
    public String getChangeRate() {
        return changeRate;
    }

    public void setLimitDown(String limitDown) {
        this.limitDown = limitDown;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stores the flag text unchanged; isEnabled decides what it means.
     */
    public void setEnabledFlag(String enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public int getMode() {
        return mode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setAuxText(String auxText) {
        this.auxText = auxText;
    }

    public String getShortName() {
        return shortName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getMinSpread() {
        return minSpread;
    }

    public void setAvgCost(String avgCost) {
        this.avgCost = avgCost;
    }

    public String getMaxSpread() {
        return maxSpread;
    }

    public void setTradeUnit(String tradeUnit) {
        this.tradeUnit = tradeUnit;
    }

    public String getSpreadRatio() {
        return spreadRatio;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    public String getDailyLimit() {
        return dailyLimit;
    }

    public void setLowLimit(String lowLimit) {
        this.lowLimit = lowLimit;
    }

    public String getWeeklyHigh() {
        return weeklyHigh;
    }

    /**
     * Upper-cases the code before comparing, so "a" and "A" both map to the first label and "e" or
     * "E" to the second; any other text such as "B" is stored exactly as passed, without
     * upper-casing. A null argument throws on the first toUpperCase call, before any assignment,
     * so the field keeps its earlier value.
     */
    public void setExerciseStyle(String exerciseStyle) {
        if ("A".equals(exerciseStyle.toUpperCase())) {
            this.exerciseStyle = "美式期权";
        } else if ("E".equals(exerciseStyle.toUpperCase())) {
            this.exerciseStyle = "欧式期权";
        } else {
            this.exerciseStyle = exerciseStyle;
        }
    }

    public String getWeeklyLow() {
        return weeklyLow;
    }

    /**
     * Same scheme as setExerciseStyle: "c" or "C" stores the first label, "p" or "P" the second,
     * and anything else, for example "X", is kept as given. toUpperCase runs on the argument
     * itself, so null throws before the field changes.
     */
    public void setOptionType(String optionType) {
        if ("C".equals(optionType.toUpperCase())) {
            this.optionType = "认购期权";
        } else if ("P".equals(optionType.toUpperCase())) {
            this.optionType = "认沽期权";
        } else {
            this.optionType = optionType;
        }
    }

    public String getMonthlyHigh() {
        return monthlyHigh;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public String getMonthlyLow() {
        return monthlyLow;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getYearlyHigh() {
        return yearlyHigh;
    }

    public void setContractUnit(String contractUnit) {
        this.contractUnit = contractUnit;
    }

    public String getYearlyLow() {
        return yearlyLow;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    /**
     * Returns the weekChange field as stored; this and the other period-change fields start as
     * "--.--", while fiveDayChange, monthChange and yearChange start as "--".
     */
    public String getWeekChange() {
        return weekChange;
    }

    public void setIntrinsicValue(String intrinsicValue) {
        this.intrinsicValue = intrinsicValue;
    }

    public String getThreeMonthChange() {
        return threeMonthChange;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }

    public String getSixMonthChange() {
        return sixMonthChange;
    }

    public void setImpliedVol(String impliedVol) {
        this.impliedVol = impliedVol;
    }

    public String getYtdChange() {
        return ytdChange;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public String getSharesOutstanding() {
        return sharesOutstanding;
    }

    public void setYearlyLow(String yearlyLow) {
        this.yearlyLow = yearlyLow;
    }

    /**
     * Reads the prevSettle field; getPreSettlePrice and getPreSettleText read the separate
     * "PrevSettle" map entry, so a value set through setPrevSettle is not seen by those two.
     */
    public String getPrevSettle() {
        return prevSettle;
    }

    public void setWeekChange(String weekChange) {
        this.weekChange = weekChange;
    }

    public String getSettlePrice() {
        return settlePrice;
    }

    public void setThreeMonthChange(String threeMonthChange) {
        this.threeMonthChange = threeMonthChange;
    }

    public String getLastSettle() {
        return lastSettle;
    }

    public void setSixMonthChange(String sixMonthChange) {
        this.sixMonthChange = sixMonthChange;
    }

    public String getOpenSettle() {
        return openSettle;
    }

    public void setYtdChange(String ytdChange) {
        this.ytdChange = ytdChange;
    }

    public String getHighSettle() {
        return highSettle;
    }

    public void setAvgBidPrice(String avgBidPrice) {
        this.avgBidPrice = avgBidPrice;
    }

    public String getLowSettle() {
        return lowSettle;
    }

    public void setAvgAskPrice(String avgAskPrice) {
        this.avgAskPrice = avgAskPrice;
    }

    public String getDayRange() {
        return dayRange;
    }

    public void setBidVolumeSum(String bidVolumeSum) {
        this.bidVolumeSum = bidVolumeSum;
    }

    public String getFiveDayChange() {
        return fiveDayChange;
    }

    public void setAskVolumeSum(String askVolumeSum) {
        this.askVolumeSum = askVolumeSum;
    }

    public String getMonthChange() {
        return monthChange;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getYearChange() {
        return yearChange;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    /**
     * Empty input becomes "" first so that trim always has a string to work on; otherwise the
     * value is trimmed, so "  XYZ " is stored as "XYZ". setStockName calls this method, so both
     * follow the same rules.
     */
    public void setName(String name) {
        name = (AppUtil.isEmpty(name)) ? "" : name;
        this.name = name.trim();
    }

    public String getMarketStatus() {
        return marketStatus;
    }

    /**
     * Unlike setName there is no empty check before trim, so a null argument throws a
     * NullPointerException and the old full name stays.
     */
    public void setFullName(String fullName) {
        this.fullName = fullName.trim();
    }

    public String getStopFlag() {
        return stopFlag;
    }

    /**
     * latestPrice is shared by many aliases: setPriceText and setNewPriceText write it too, and
     * getNewPrice, getLastPrice, getLastPriceText, getPriceText, getCurrentValue, getLatestValue
     * and getLatest2 all return it, so the last of these setters to run wins.
     */
    public void setLatestPrice(String latestPrice) {
        this.latestPrice = latestPrice;
    }

    public String getBeta() {
        return beta;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public String getAdjustFactor() {
        return adjustFactor;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getPeriod() {
        return period;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRank() {
        return rank;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getCategory() {
        return category;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public String getSource() {
        return source;
    }

    public void setPeRatio(String peRatio) {
        this.peRatio = peRatio;
    }

    public String getPbRatio() {
        return pbRatio;
    }

    /**
     * Same guard as setName: an input that AppUtil.isEmpty reports as empty is replaced by ""
     * before trim, so the stored remark is never untrimmed.
     */
    public void setRemark(String remark) {
        remark = (AppUtil.isEmpty(remark)) ? "" : remark;
        this.remark = remark.trim();
    }

    public String getProfitRate() {
        return profitRate;
    }

    /**
     * Only the exact string "-100.00%" is turned back into the placeholder; "-100.0%" or "-100%"
     * are stored as given. equals is called on the argument, so a null argument throws instead of
     * being stored.
     */
    public void setChangePercent(String changePercent) {
        changePercent = (changePercent.equals("-100.00%")) ? "--.--%" : changePercent;
        this.changePercent = changePercent;
    }

    public String getFloatShares() {
        return floatShares;
    }

    public void setNetChange(String netChange) {
        this.netChange = netChange;
    }

    public String getTotalShares() {
        return totalShares;
    }

    public void setTurnoverAmount(String turnoverAmount) {
        this.turnoverAmount = turnoverAmount;
    }

    public String getDividend() {
        return dividend;
    }

    public void setVolumeRatio(String volumeRatio) {
        this.volumeRatio = volumeRatio;
    }

    public int getColor27() {
        return color27;
    }

    public void setColor10(int color_10) {
        this.color10 = color_10;
    }

    public void setAskPrice(String askPrice) {
        this.askPrice = askPrice;
    }

    public String getBidAmount() {
        return bidAmount;
    }

    public String getAskAmount() {
        return askAmount;
    }

    public String getCommission() {
        return commission;
    }

    public String getStampDuty() {
        return stampDuty;
    }

    /**
     * Returns the limitDown field set by setLimitDown; getLimitDownPrice and getLimitDownText read
     * the separate "LimitDown" map entry instead.
     */
    public String getLimitDown() {
        return limitDown;
    }

    /**
     * Exact, case-sensitive match: only "Y" reads true, so the starting value "0", "y" or "yes"
     * all read false.
     */
    public boolean isEnabled() {
        return "Y".equals(enabledFlag);
    }

    public String getExerciseStyle() {
        return exerciseStyle;
    }

    public String getOptionType() {
        return optionType;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getContractUnit() {
        return contractUnit;
    }

    public String getOpenInterest() {
        return openInterest;
    }

    public String getIntrinsicValue() {
        return intrinsicValue;
    }

    public String getTimeValue() {
        return timeValue;
    }

    public String getImpliedVol() {
        return impliedVol;
    }

    public String getDelta() {
        return delta;
    }

    public String getGamma() {
        return gamma;
    }

    public String getTheta() {
        return theta;
    }

    public String getVega() {
        return vega;
    }

    public String getRho() {
        return rho;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getPremium() {
        return premium;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * symbolName is a separate field from the "Code" map entry: setSymbolName writes here, while
     * setSymbol, setCode and setStockCode write "Code", which getSymbol and getCode read.
     */
    public String getSymbolName() {
        return symbolName;
    }

    public String getOuterVolume() {
        return outerVolume;
    }

    public String getInnerVolume() {
        return innerVolume;
    }

    public String getAvgBidPrice() {
        return avgBidPrice;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public String getAvgAskPrice() {
        return avgAskPrice;
    }

    public void setTheta(String theta) {
        this.theta = theta;
    }

    public String getBidVolumeSum() {
        return bidVolumeSum;
    }

    public void setVega(String vega) {
        this.vega = vega;
    }

    public String getAskVolumeSum() {
        return askVolumeSum;
    }

    public void setRho(String rho) {
        this.rho = rho;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getName() {
        return name;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setOuterVolume(String outerVolume) {
        this.outerVolume = outerVolume;
    }

    public String getLatestPrice() {
        return latestPrice;
    }

    public void setInnerVolume(String innerVolume) {
        this.innerVolume = innerVolume;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public void setTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setPrevVolume(String prevVolume) {
        this.prevVolume = prevVolume;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setAvgVolume(String avgVolume) {
        this.avgVolume = avgVolume;
    }

    public String getTime() {
        return time;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public String getTurnoverRate() {
        return turnoverRate;
    }

    public String getPeRatio() {
        return peRatio;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the changePercent field as adjusted by setChangePercent; the color a screen pairs
     * with it through getChangePercentColor comes from the "ChangePercent" map entry, which
     * init(true) resets.
     */
    public String getChangePercent() {
        return changePercent;
    }

    public String getNetChange() {
        return netChange;
    }

    public String getTurnoverAmount() {
        return turnoverAmount;
    }

    public String getVolumeRatio() {
        return volumeRatio;
    }

    public String getEntrustRate() {
        return entrustRate;
    }

    public String getBidVolume() {
        return bidVolume;
    }

    public int getColor44() {
        return color44;
    }

    public int getColor45() {
        return color45;
    }

    public String getAskVolume() {
        return askVolume;
    }

    public int getColor3() {
        return color3;
    }

    public void setColor7(int color7) {
        this.color7 = color7;
    }

    /**
     * Writes the value twice: into the openPrice field and into the "Open" map entry. getOpen,
     * getOpenPrice and getOpenText all read the map entry, so that second write is what they
     * return; after init(true) they read "--" again while the field keeps its value.
     */
    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
        texts.put("Open", openPrice);
    }

    public String getTotalVolume() {
        return totalVolume;
    }

    public String getPrevVolume() {
        return prevVolume;
    }

    public String getAvgVolume() {
        return avgVolume;
    }

    public int getColor56() {
        return color56;
    }

    public int getDecimals() {
        return decimals;
    }

    public int getColor5() {
        return color5;
    }

    public void setColor27(int color_27) {
        this.color27 = color_27;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public int getColor6() {
        return color6;
    }

    public void setColor3(int color3) {
        this.color3 = color3;
    }

    public void setRiseRate(String riseRate) {
        this.riseRate = riseRate;
    }

    public int getColor11() {
        return color11;
    }

    public void setColor5(int color5) {
        this.color5 = color5;
    }

    public void setMarketCap(String marketCap) {
        this.marketCap = marketCap;
    }

    public int getColor12() {
        return color12;
    }

    public void setColor6(int color6) {
        this.color6 = color6;
    }

    public void setSharesOutstanding(String sharesOutstanding) {
        this.sharesOutstanding = sharesOutstanding;
    }

    public int getColor13() {
        return color13;
    }

    public void setColor16(int color16) {
        this.color16 = color16;
    }

    public void setPrevSettle(String prevSettle) {
        this.prevSettle = prevSettle;
    }

    public int getColor14() {
        return color14;
    }

    public void setColor17(int color17) {
        this.color17 = color17;
    }

    public void setSettlePrice(String settlePrice) {
        this.settlePrice = settlePrice;
    }

    public int getColor15() {
        return color15;
    }

    public void setColor19(int color19) {
        this.color19 = color19;
    }

    public void setLastSettle(String lastSettle) {
        this.lastSettle = lastSettle;
    }

    public int getColor16() {
        return color16;
    }

    public void setColor20(int color20) {
        this.color20 = color20;
    }

    public void setOpenSettle(String openSettle) {
        this.openSettle = openSettle;
    }

    public int getColor17() {
        return color17;
    }

    public void setColor28(int color_28) {
        this.color28 = color_28;
    }

    public void setHighSettle(String highSettle) {
        this.highSettle = highSettle;
    }

    public int getColor18() {
        return color18;
    }

    public void setColor33(int color33) {
        this.color33 = color33;
    }

    public void setLowSettle(String lowSettle) {
        this.lowSettle = lowSettle;
    }

    public int getColor19() {
        return color19;
    }

    public void setColor37(int color37) {
        this.color37 = color37;
    }

    public void setDayRange(String dayRange) {
        this.dayRange = dayRange;
    }

    public int getColor20() {
        return color20;
    }

    public void setColor41(int color41) {
        this.color41 = color41;
    }

    public void setFiveDayChange(String fiveDayChange) {
        this.fiveDayChange = fiveDayChange;
    }

    public int getColor21() {
        return color21;
    }

    public void setColor70(int color70) {
        this.color70 = color70;
    }

    public void setMonthChange(String monthChange) {
        this.monthChange = monthChange;
    }

    public int getColor22() {
        return color22;
    }

    public void setColor71(int color71) {
        this.color71 = color71;
    }

    public void setYearChange(String yearChange) {
        this.yearChange = yearChange;
    }

    public int getColor24() {
        return color24;
    }

    public void setColor72(int color72) {
        this.color72 = color72;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public int getColor25() {
        return color25;
    }

    public void setColor73(int color73) {
        this.color73 = color73;
    }

    public void setMarketStatus(String marketStatus) {
        this.marketStatus = marketStatus;
    }

    public int getColor26() {
        return color26;
    }

    public void setColor74(int color74) {
        this.color74 = color74;
    }

    public void setStopFlag(String stopFlag) {
        this.stopFlag = stopFlag;
    }

    public int getColor28() {
        return color28;
    }

    public void setColor75(int color75) {
        this.color75 = color75;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public int getColor29() {
        return color29;
    }

    public void setColor76(int color76) {
        this.color76 = color76;
    }

    public void setAdjustFactor(String adjustFactor) {
        this.adjustFactor = adjustFactor;
    }

    public int getColor30() {
        return color30;
    }

    public void setColor77(int color77) {
        this.color77 = color77;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public int getColor31() {
        return color31;
    }

    public void setColor78(int color78) {
        this.color78 = color78;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getColor32() {
        return color32;
    }

    public void setColor79(int color79) {
        this.color79 = color79;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getColor33() {
        return color33;
    }

    public void setColor90(int color90) {
        this.color90 = color90;
    }

    public void setCategory(String category) {
        this.category = category;
    }

	/*
	 * 行情记录: AppConfig.fillQuoteRecord 与 parseResponse 按项存入文本与颜色, 行情页面按项读出.
	 * 同一项在各页面下有不同的名称 (如 getNewPrice / getLastPrice / getPriceText 都是最新价),
	 * 都读同一项; 买卖档位 BuyPrice1..10 / SellPrice1..10 与其量 BuyVolume1..10 / SellVolume1..10.
	 * 未设置的文本为 "--", 颜色为 AppUtil.normalColor.
	 * 上面已有字段的项 (最新 latestPrice, 最高 highPrice, 最低 lowPrice, 涨幅 changeRate, 换手率, 量比, 内外盘, 成交量/额,
	 * 市盈率, 总市值 marketCap, 均价, 时间, 流通股, 买一 buyPrice, 卖一 sellPrice, 持仓) 存取该字段, 与其原有的 getter 一致.
	 * 涨跌/涨幅 (getChange.., getUpDown..) 是 DealAmount/DealVolume (最新对昨收); Change/ChangePercent 是委差/委比.
	 */
	private final java.util.HashMap<String, String> texts = new java.util.HashMap<String, String>();
	/**
	 * Uses the same key strings as texts but is filled on its own: a key can have a text without a
	 * color or the other way round, and each read falls back separately. Both maps are final, so
	 * init clears their contents instead of replacing them.
	 */
	private final java.util.HashMap<String, Integer> colors = new java.util.HashMap<String, Integer>();
	/**
	 * getStockType, getType, getMarketType and getAccountCode all return this value, and
	 * setStockType and setType both write it, so these are plain aliases.
	 */
	private int stockType = 0; // unset: 0, shown as an A-share (QuotePankouPanel)
	/** The stock-property flag string (AppConfig.getExchangeName / getRiskLabel read it); no quote reply carries it yet. */
	private String stockProp = "";
	/**
	 * Starts at 0 and is changed only through setDigitCount.
	 */
	private int digitCount;
	private int pricePrecision;
	/**
	 * Read by both hasTenLevels and isTenLevel, so the two always agree; it starts false.
	 */
	private boolean tenLevels;
	/**
	 * Read by isMarginStock and isAhStock; both flags start false.
	 */
	private boolean marginStock;
	private boolean ahStock;
	private boolean hasAnswer;

	/**
	 * HashMap.get returns null both for a missing key and for a key stored with a null value, so
	 * both read as "--". An empty string stored on purpose is returned as "" and is not replaced.
	 */
	private String text(String key) {
		String v = texts.get(key);
		return v == null ? "--" : v;
	}

	/**
	 * Unboxes the stored Integer; a missing key falls back to AppUtil.normalColor, so before
	 * setNewPriceColor runs getNewPriceColor returns normalColor, and again after init(true).
	 */
	private int color(String key) {
		Integer c = colors.get(key);
		return c == null ? AppUtil.normalColor : c;
	}

	public int ask1Color() {
		return color("DealAmount");
	}

	public int askQtyColor() {
		return color("SellVolume1");
	}

	public int askVol1Color() {
		return color("Amplitude");
	}

	public int avgPriceColor() {
		return color("AveragePrice");
	}

	public int bid1Color() {
		return color("NewPrice");
	}

	public int bidPriceColor2() {
		return color("BuyPrice2");
	}

	public int bidQtyColor() {
		return color("BuyVolume1");
	}

	public int bidVol1Color() {
		return color("DealAmount");
	}

	public int buyPrice10Color() {
		return color("BuyPrice10");
	}

	public int buyPrice2Color() {
		return color("BuyPrice2");
	}

	public int buyPrice3Color() {
		return color("BuyPrice3");
	}

	public int buyPrice4Color() {
		return color("BuyPrice4");
	}

	public int buyPrice5Color() {
		return color("BuyPrice5");
	}

	public int buyPrice6Color() {
		return color("BuyPrice6");
	}

	public int buyPrice7Color() {
		return color("BuyPrice7");
	}

	public int buyPrice8Color() {
		return color("BuyPrice8");
	}

	public int currentValueColor() {
		return color("NewPrice");
	}

	public int dealAmountColor() {
		return color("AveragePrice");
	}

	public int extraColor1() {
		return color("Extra1");
	}

	public int extraColor2() {
		return color("Extra2");
	}

	public int floatCapColor() {
		return color("FloatValue");
	}

	/**
	 * Returns stockType, the same value as getStockType; setStockType or setType changes it.
	 */
	public int getAccountCode() {
		return stockType;
	}

	/**
	 * getAmount, getAmountText, getAmountValue, getTurnover and getTurnoverText all return
	 * totalAmount, written by setTotalAmount and setTotalAmountText; the turnoverAmount field is a
	 * different value reached only through getTurnoverAmount.
	 */
	public String getAmount() {
		return this.totalAmount;
	}

	public int getAmountColor() {
		return color("TotalAmount");
	}

	public String getAmountText() {
		return this.totalAmount;
	}

	public String getAmountValue() {
		return this.totalAmount;
	}

	/**
	 * Reads the "Amplitude" entry that setAmplitudeText writes; getAmplitudeText and getAskVol1
	 * read the same entry, so unset they all show "--".
	 */
	public String getAmplitude() {
		return text("Amplitude");
	}

	public int getAmplitudeColor() {
		return color("Amplitude");
	}

	public String getAmplitudeText() {
		return text("Amplitude");
	}

	public String getAsk1() {
		return this.changeRate;
	}

	public int getAskColor1() {
		return color("SellPrice1");
	}

	public int getAskColor10() {
		return color("SellPrice10");
	}

	public int getAskColor2() {
		return color("SellPrice2");
	}

	public int getAskColor3() {
		return color("SellPrice3");
	}

	public int getAskColor4() {
		return color("SellPrice4");
	}

	public int getAskColor5() {
		return color("SellPrice5");
	}

	public int getAskColor6() {
		return color("SellPrice6");
	}

	public int getAskColor7() {
		return color("SellPrice7");
	}

	public int getAskColor9() {
		return color("SellPrice9");
	}

	/**
	 * The first ask level is held in the sellPrice field, not in a "SellPrice1" text entry, so it
	 * is set through setSellPrice or setSellPrice1Text and survives init(true); levels two to ten
	 * live in the map.
	 */
	public String getAskPrice1() {
		return this.sellPrice;
	}

	public String getAskPrice10() {
		return text("SellPrice10");
	}

	public String getAskPrice2() {
		return text("SellPrice2");
	}

	public String getAskPrice3() {
		return text("SellPrice3");
	}

	public String getAskPrice4() {
		return text("SellPrice4");
	}

	public String getAskPrice5() {
		return text("SellPrice5");
	}

	public String getAskPrice6() {
		return text("SellPrice6");
	}

	public String getAskPrice7() {
		return text("SellPrice7");
	}

	public String getAskPrice8() {
		return text("SellPrice8");
	}

	public String getAskPrice9() {
		return text("SellPrice9");
	}

	/**
	 * getAskQty, getAskVolume1, getSell1Volume and getSellVolume1 all read the "SellVolume1" entry
	 * written by setSellVolume1Text.
	 */
	public String getAskQty() {
		return text("SellVolume1");
	}

	public String getAskVol1() {
		return text("Amplitude");
	}

	public String getAskVolume1() {
		return text("SellVolume1");
	}

	public String getAskVolume10() {
		return text("SellVolume10");
	}

	public String getAskVolume2() {
		return text("SellVolume2");
	}

	public String getAskVolume3() {
		return text("SellVolume3");
	}

	public String getAskVolume4() {
		return text("SellVolume4");
	}

	public String getAskVolume5() {
		return text("SellVolume5");
	}

	public String getAskVolume6() {
		return text("SellVolume6");
	}

	public String getAskVolume7() {
		return text("SellVolume7");
	}

	public String getAskVolume8() {
		return text("SellVolume8");
	}

	public String getAskVolume9() {
		return text("SellVolume9");
	}

	/**
	 * avgPrice is written by setAvgPrice and setAveragePriceText and returned by getAverage,
	 * getAveragePrice, getAveragePriceText and getAvgPrice; the color comes from the
	 * "AveragePrice" map entry instead.
	 */
	public String getAverage() {
		return this.avgPrice;
	}

	public int getAverageColor() {
		return color("AveragePrice");
	}

	public String getAveragePrice() {
		return this.avgPrice;
	}

	public int getAveragePriceColor() {
		return color("AveragePrice");
	}

	public String getAveragePriceText() {
		return this.avgPrice;
	}

	public int getAvgPriceColor() {
		return color("AveragePrice");
	}

	public String getBid1() {
		return this.latestPrice;
	}

	public int getBidColor1() {
		return color("BuyPrice1");
	}

	public int getBidColor10() {
		return color("BuyPrice10");
	}

	public int getBidColor2() {
		return color("BuyPrice2");
	}

	public int getBidColor3() {
		return color("BuyPrice3");
	}

	public int getBidColor4() {
		return color("BuyPrice4");
	}

	public int getBidColor5() {
		return color("BuyPrice5");
	}

	public int getBidColor6() {
		return color("BuyPrice6");
	}

	public int getBidColor7() {
		return color("BuyPrice7");
	}

	public int getBidColor8() {
		return color("BuyPrice8");
	}

	/**
	 * The first bid level is held in the buyPrice field, shared with getBuyPrice, getBuy1Price and
	 * getBuyPrice1, while its volume and color come from the "BuyVolume1" and "BuyPrice1" map
	 * entries.
	 */
	public String getBidPrice1() {
		return this.buyPrice;
	}

	public String getBidPrice10() {
		return text("BuyPrice10");
	}

	public String getBidPrice2() {
		return text("BuyPrice2");
	}

	public String getBidPrice3() {
		return text("BuyPrice3");
	}

	public String getBidPrice4() {
		return text("BuyPrice4");
	}

	public String getBidPrice5() {
		return text("BuyPrice5");
	}

	public String getBidPrice6() {
		return text("BuyPrice6");
	}

	public String getBidPrice7() {
		return text("BuyPrice7");
	}

	public String getBidPrice8() {
		return text("BuyPrice8");
	}

	public String getBidPrice9() {
		return text("BuyPrice9");
	}

	public String getBidQty() {
		return text("BuyVolume1");
	}

	public String getBidVol1() {
		return text("DealAmount");
	}

	public String getBidVolume1() {
		return text("BuyVolume1");
	}

	public String getBidVolume10() {
		return text("BuyVolume10");
	}

	public String getBidVolume2() {
		return text("BuyVolume2");
	}

	public String getBidVolume3() {
		return text("BuyVolume3");
	}

	public String getBidVolume4() {
		return text("BuyVolume4");
	}

	public String getBidVolume5() {
		return text("BuyVolume5");
	}

	public String getBidVolume6() {
		return text("BuyVolume6");
	}

	public String getBidVolume7() {
		return text("BuyVolume7");
	}

	public String getBidVolume8() {
		return text("BuyVolume8");
	}

	public String getBidVolume9() {
		return text("BuyVolume9");
	}

	public String getBottomText() {
		return text("Bottom");
	}

	public int getBuy10Color() {
		return color("BuyPrice10");
	}

	public String getBuy10Price() {
		return text("BuyPrice10");
	}

	public String getBuy10Volume() {
		return text("BuyVolume10");
	}

	public int getBuy1Color() {
		return color("BuyPrice1");
	}

	public String getBuy1Price() {
		return this.buyPrice;
	}

	public String getBuy1Volume() {
		return text("BuyVolume1");
	}

	public int getBuy2Color() {
		return color("BuyPrice2");
	}

	public String getBuy2Price() {
		return text("BuyPrice2");
	}

	public String getBuy2Volume() {
		return text("BuyVolume2");
	}

	public int getBuy3Color() {
		return color("BuyPrice3");
	}

	public String getBuy3Price() {
		return text("BuyPrice3");
	}

	public String getBuy3Volume() {
		return text("BuyVolume3");
	}

	public int getBuy4Color() {
		return color("BuyPrice4");
	}

	public String getBuy4Price() {
		return text("BuyPrice4");
	}

	public String getBuy4Volume() {
		return text("BuyVolume4");
	}

	public int getBuy5Color() {
		return color("BuyPrice5");
	}

	public String getBuy5Price() {
		return text("BuyPrice5");
	}

	public String getBuy5Volume() {
		return text("BuyVolume5");
	}

	public int getBuy6Color() {
		return color("BuyPrice6");
	}

	public String getBuy6Price() {
		return text("BuyPrice6");
	}

	public String getBuy6Volume() {
		return text("BuyVolume6");
	}

	public int getBuy7Color() {
		return color("BuyPrice7");
	}

	public String getBuy7Price() {
		return text("BuyPrice7");
	}

	public String getBuy7Volume() {
		return text("BuyVolume7");
	}

	public int getBuy8Color() {
		return color("BuyPrice8");
	}

	public String getBuy8Price() {
		return text("BuyPrice8");
	}

	public String getBuy8Volume() {
		return text("BuyVolume8");
	}

	public String getBuy9Price() {
		return text("BuyPrice9");
	}

	public String getBuy9Volume() {
		return text("BuyVolume9");
	}

	public int getBuyColor1() {
		return color("BuyPrice1");
	}

	public int getBuyColor10() {
		return color("BuyPrice10");
	}

	public int getBuyColor2() {
		return color("BuyPrice2");
	}

	public int getBuyColor3() {
		return color("BuyPrice3");
	}

	public int getBuyColor4() {
		return color("BuyPrice4");
	}

	public int getBuyColor5() {
		return color("BuyPrice5");
	}

	public int getBuyColor6() {
		return color("BuyPrice6");
	}

	public int getBuyColor7() {
		return color("BuyPrice7");
	}

	public int getBuyColor8() {
		return color("BuyPrice8");
	}

	public String getBuyPrice1() {
		return this.buyPrice;
	}

	public String getBuyPrice10() {
		return text("BuyPrice10");
	}

	public String getBuyPrice2() {
		return text("BuyPrice2");
	}

	public String getBuyPrice3() {
		return text("BuyPrice3");
	}

	public String getBuyPrice4() {
		return text("BuyPrice4");
	}

	public String getBuyPrice5() {
		return text("BuyPrice5");
	}

	public String getBuyPrice6() {
		return text("BuyPrice6");
	}

	public String getBuyPrice7() {
		return text("BuyPrice7");
	}

	public String getBuyPrice8() {
		return text("BuyPrice8");
	}

	public String getBuyPrice9() {
		return text("BuyPrice9");
	}

	public int getBuyPriceColor() {
		return color("BuyPrice1");
	}

	public String getBuyVolume1() {
		return text("BuyVolume1");
	}

	public String getBuyVolume10() {
		return text("BuyVolume10");
	}

	public String getBuyVolume2() {
		return text("BuyVolume2");
	}

	public String getBuyVolume3() {
		return text("BuyVolume3");
	}

	public String getBuyVolume4() {
		return text("BuyVolume4");
	}

	public String getBuyVolume5() {
		return text("BuyVolume5");
	}

	public String getBuyVolume6() {
		return text("BuyVolume6");
	}

	public String getBuyVolume7() {
		return text("BuyVolume7");
	}

	public String getBuyVolume8() {
		return text("BuyVolume8");
	}

	public String getBuyVolume9() {
		return text("BuyVolume9");
	}

	/**
	 * Reads "DealAmount", not "Change": after setChange("x") this still returns whatever
	 * setDealAmountText stored, or "--" if nothing was. getChangeText, getChangeValue, getUpDown
	 * and getBidVol1 read the same entry.
	 */
	public String getChange() {
		return text("DealAmount");
	}

	public int getChangeColor() {
		return color("DealAmount");
	}

	public int getChangeRateColor() {
		return color("DealAmount");
	}

	/**
	 * Text comes from the changeRate field, but getChangeRateColor takes its color from
	 * "DealAmount", so the two are set through different setters: setDealVolumeText or
	 * setChangeRate, and setDealAmountColor.
	 */
	public String getChangeRateText() {
		return this.changeRate;
	}

	public String getChangeText() {
		return text("DealAmount");
	}

	public String getChangeValue() {
		return text("DealAmount");
	}

	public int getChangeValueColor() {
		return color("DealAmount");
	}

	public String getCirculationValue() {
		return text("FloatValue");
	}

	/**
	 * Reads the "PrevClose" entry from setPrevCloseText; the closePrice field written by
	 * setClosePrice is not what this returns.
	 */
	public int getCloseColor() {
		return color("PrevClose");
	}

	public String getCloseText() {
		return text("PrevClose");
	}

	/**
	 * getCode, getCodeText, getStockCode and getSymbol all read the "Code" entry, which setCode,
	 * setStockCode and setSymbol each overwrite, so the last call of any of them wins.
	 */
	public String getCode() {
		return text("Code");
	}

	public String getCodeText() {
		return text("Code");
	}

	public String getCommissionDiff() {
		return text("Change");
	}

	public int getCommissionDiffColor() {
		return color("Change");
	}

	/**
	 * Reads the "ChangePercent" map entry written by setChangePercentText, which is separate from
	 * the changePercent field returned by getChangePercent.
	 */
	public String getCommissionRatio() {
		return text("ChangePercent");
	}

	public int getCommissionRatioColor() {
		return color("ChangePercent");
	}

	public String getCurVolume() {
		return this.totalVolume;
	}

	public String getCurrentValue() {
		return this.latestPrice;
	}

	public String getCurrentVolume() {
		return this.totalVolume;
	}

	public String getDailyIncrease() {
		return text("ChangePercent");
	}

	public int getDailyIncreaseColor() {
		return color("ChangePercent");
	}

	public String getDealAmount() {
		return this.avgPrice;
	}

	public String getDescription() {
		return text("Description");
	}

	public String getDifference() {
		return text("Difference");
	}

	/**
	 * Delegates to getName, so it returns the trimmed name, or "" when none was set.
	 */
	public String getDisplayName() {
		return getName();
	}

	public String getDownLimitCount() {
		return text("DownLimitCount");
	}

	public String getDynamicPe() {
		return this.peRatio;
	}

	public String getExercisePrice() {
		return text("ExercisePrice");
	}

	public int getExercisePriceColor() {
		return color("ExercisePrice");
	}

	public String getExerciseType() {
		return text("ExerciseType");
	}

	public String getExpireDate() {
		return text("ExpireDate");
	}

	public String getExtra1() {
		return text("Extra1");
	}

	public String getExtra2() {
		return text("Extra2");
	}

	public String getFallCount() {
		return text("FallCount");
	}

	public int getFallCountColor() {
		return color("FallCount");
	}

	public String getFlatCount() {
		return text("FlatCount");
	}

	public int getFlatCountColor() {
		return color("FlatCount");
	}

	/**
	 * getFloatCap, getFloatMarketCap and getCirculationValue read the "FloatValue" entry from
	 * setFloatValueText; the floatShares field from setFloatShares or setFloatSharesText is a
	 * different value.
	 */
	public String getFloatCap() {
		return text("FloatValue");
	}

	public String getFloatMarketCap() {
		return text("FloatValue");
	}

	public int getHeaderColor() {
		return color("Header");
	}

	/**
	 * Text comes from the highPrice field, but getHighColor and getHighPriceColor read the "High"
	 * map entry set by setHighColor, so init(true) resets the color and keeps the text.
	 */
	public String getHigh() {
		return this.highPrice;
	}

	public String getHigh52() {
		return text("High52");
	}

	public int getHighColor() {
		return color("High");
	}

	public int getHighPriceColor() {
		return color("High");
	}

	public String getHighText() {
		return this.highPrice;
	}

	public String getImpliedVolatility() {
		return text("ImpliedVolatility");
	}

	public String getIncomePer10k() {
		return text("IncomePer10k");
	}

	public String getIndexRatio() {
		return text("IndexRatio");
	}

	public int getIndexRatioColor() {
		return color("IndexRatio");
	}

	public int getInnerVolumeColor() {
		return color("InnerVolume");
	}

	public String getInnerVolumeText() {
		return this.innerVolume;
	}

	public String getInsideVolume() {
		return this.innerVolume;
	}

	public String getLastPrice() {
		return this.latestPrice;
	}

	public int getLastPriceColor() {
		return color("NewPrice");
	}

	public String getLastPriceText() {
		return this.latestPrice;
	}

	public String getLatest2() {
		return this.latestPrice;
	}

	public String getLatestValue() {
		return this.latestPrice;
	}

	public int getLatestValueColor() {
		return color("NewPrice");
	}

	public String getLeadIndex() {
		return text("LeadIndex");
	}

	public int getLeadIndexColor() {
		return color("LeadIndex");
	}

	public String getLeftLabel() {
		return text("LeftLabel");
	}

	public String getLeverageRatio() {
		return text("LeverageRatio");
	}

	public int getLimitDownColor() {
		return color("LimitDown");
	}

	/**
	 * Reads the "LimitDown" map entry; the limitDown field that setLimitDown writes is returned
	 * only by getLimitDown.
	 */
	public String getLimitDownPrice() {
		return text("LimitDown");
	}

	public String getLimitDownText() {
		return text("LimitDown");
	}

	public int getLimitUpColor() {
		return color("LimitUp");
	}

	public String getLimitUpPrice() {
		return text("LimitUp");
	}

	public String getLimitUpText() {
		return text("LimitUp");
	}

	public String getLinkedCode() {
		return text("LinkedCode");
	}

	public String getLinkedName() {
		return text("LinkedName");
	}

	public String getLinkedUpDown() {
		return text("LinkedUpDown");
	}

	public String getLow() {
		return this.lowPrice;
	}

	public String getLow52() {
		return text("Low52");
	}

	public int getLowColor() {
		return color("Low");
	}

	public int getLowPriceColor() {
		return color("Low");
	}

	public String getLowText() {
		return this.lowPrice;
	}

	public int getMarketType() {
		return stockType;
	}

	public int getMarketValueColor() {
		return color("TotalValue");
	}

	/**
	 * Returns the marketCap field, while getMarketValueColor reads the "TotalValue" color entry
	 * and marketCapColor reads "MarketCap"; the two color getters can differ.
	 */
	public String getMarketValueText() {
		return this.marketCap;
	}

	public int getMonthColor() {
		return color("Month");
	}

	public String getMonthValue() {
		return text("Month");
	}

	public String getNetAsset() {
		return text("NetAsset");
	}

	public String getNewPrice() {
		return this.latestPrice;
	}

	public int getNewPriceColor() {
		return color("NewPrice");
	}

	public String getOfferPrice2() {
		return text("SellPrice2");
	}

	public String getOpen() {
		return text("Open");
	}

	public int getOpenColor() {
		return color("Open");
	}

	public int getOpenInterestColor() {
		return color("OpenInterest");
	}

	public String getOpenPrice() {
		return text("Open");
	}

	public int getOpenPriceColor() {
		return color("Open");
	}

	public String getOpenText() {
		return text("Open");
	}

	public String getOuterBuy() {
		return text("OuterBuy");
	}

	public String getOuterSell() {
		return text("OuterSell");
	}

	public int getOuterVolumeColor() {
		return color("OuterVolume");
	}

	public String getOuterVolumeText() {
		return this.outerVolume;
	}

	public String getOutsideVolume() {
		return this.outerVolume;
	}

	/**
	 * Reads the "Pb" map entry; the pbRatio field from setPbRatio is returned only by getPbRatio.
	 */
	public String getPb() {
		return text("Pb");
	}

	/**
	 * getPe, getDynamicPe, getPeRatio and getPeRatioText return the peRatio field written by
	 * setPeRatio and setPeRatioText; getStaticPe reads the separate "StaticPe" map entry.
	 */
	public String getPe() {
		return this.peRatio;
	}

	public int getPeRatioColor() {
		return color("PeRatio");
	}

	public String getPeRatioText() {
		return this.peRatio;
	}

	public String getPositionChange() {
		return text("PositionChange");
	}

	public int getPositionChangeColor() {
		return color("PositionChange");
	}

	public int getPositionColor() {
		return color("OpenInterest");
	}

	/**
	 * Returns the openInterest field written by setOpenInterest and setOpenInterestText; its color
	 * is read from the "OpenInterest" map entry, shared with getOpenInterestColor.
	 */
	public String getPositionText() {
		return this.openInterest;
	}

	public String getPreClose() {
		return text("PrevClose");
	}

	public int getPreCloseColor() {
		return color("PrevClose");
	}

	public int getPreSettleColor() {
		return color("PrevSettle");
	}

	/**
	 * Reads the "PrevSettle" map entry, not the prevSettle field; getPreSettleText reads the same
	 * entry, and the three PrevSettle color getters read its color.
	 */
	public String getPreSettlePrice() {
		return text("PrevSettle");
	}

	public int getPreSettlePriceColor() {
		return color("PrevSettle");
	}

	public String getPreSettleText() {
		return text("PrevSettle");
	}

	public String getPremiumRate() {
		return text("PremiumRate");
	}

	public String getPrevClose() {
		return text("PrevClose");
	}

	public int getPrevCloseColor() {
		return color("PrevClose");
	}

	public int getPrevSettleColor() {
		return color("PrevSettle");
	}

	public int getPriceColor() {
		return color("NewPrice");
	}

	public String getPriceText() {
		return this.latestPrice;
	}

	public String getProfitPeriod() {
		return text("ProfitPeriod");
	}

	public String getProfitValue() {
		return text("ProfitValue");
	}

	public String getRatioDiff() {
		return text("RatioDiff");
	}

	public String getRemainDays() {
		return text("RemainDays");
	}

	public int getRightColor() {
		return color("Right");
	}

	public String getRightLabel() {
		return text("RightLabel");
	}

	public int getRiseColor() {
		return color("Change");
	}

	public String getRiseCount() {
		return text("RiseCount");
	}

	public int getRiseCountColor() {
		return color("RiseCount");
	}

	public int getRiseRateColor() {
		return color("DealAmount");
	}

	/**
	 * getRiseText and getRiseValue read the "Change" entry that setChange and setChangeText write;
	 * getRiseColor reads its color, set by setChangeColor.
	 */
	public String getRiseText() {
		return text("Change");
	}

	public String getRiseValue() {
		return text("Change");
	}

	public int getSell10Color() {
		return color("SellPrice10");
	}

	public String getSell10Price() {
		return text("SellPrice10");
	}

	public String getSell10Volume() {
		return text("SellVolume10");
	}

	public int getSell1Color() {
		return color("SellPrice1");
	}

	public String getSell1Price() {
		return this.sellPrice;
	}

	public String getSell1Volume() {
		return text("SellVolume1");
	}

	public int getSell2Color() {
		return color("SellPrice2");
	}

	public String getSell2Price() {
		return text("SellPrice2");
	}

	public String getSell2Volume() {
		return text("SellVolume2");
	}

	public int getSell3Color() {
		return color("SellPrice3");
	}

	public String getSell3Price() {
		return text("SellPrice3");
	}

	public String getSell3Volume() {
		return text("SellVolume3");
	}

	public int getSell4Color() {
		return color("SellPrice4");
	}

	public String getSell4Price() {
		return text("SellPrice4");
	}

	public String getSell4Volume() {
		return text("SellVolume4");
	}

	public int getSell5Color() {
		return color("SellPrice5");
	}

	public String getSell5Price() {
		return text("SellPrice5");
	}

	public String getSell5Volume() {
		return text("SellVolume5");
	}

	public int getSell6Color() {
		return color("SellPrice6");
	}

	public String getSell6Price() {
		return text("SellPrice6");
	}

	public String getSell6Volume() {
		return text("SellVolume6");
	}

	public int getSell7Color() {
		return color("SellPrice7");
	}

	public String getSell7Price() {
		return text("SellPrice7");
	}

	public String getSell7Volume() {
		return text("SellVolume7");
	}

	public int getSell8Color() {
		return color("SellPrice8");
	}

	public String getSell8Price() {
		return text("SellPrice8");
	}

	public String getSell8Volume() {
		return text("SellVolume8");
	}

	public String getSell9Price() {
		return text("SellPrice9");
	}

	public String getSell9Volume() {
		return text("SellVolume9");
	}

	public int getSellColor1() {
		return color("SellPrice1");
	}

	public int getSellColor10() {
		return color("SellPrice10");
	}

	public int getSellColor2() {
		return color("SellPrice2");
	}

	public int getSellColor3() {
		return color("SellPrice3");
	}

	public int getSellColor4() {
		return color("SellPrice4");
	}

	public int getSellColor5() {
		return color("SellPrice5");
	}

	public int getSellColor6() {
		return color("SellPrice6");
	}

	public int getSellColor7() {
		return color("SellPrice7");
	}

	public int getSellColor8() {
		return color("SellPrice8");
	}

	public int getSellColor9() {
		return color("SellPrice9");
	}

	public String getSellPrice1() {
		return this.sellPrice;
	}

	public String getSellPrice10() {
		return text("SellPrice10");
	}

	public String getSellPrice2() {
		return text("SellPrice2");
	}

	public String getSellPrice3() {
		return text("SellPrice3");
	}

	public String getSellPrice4() {
		return text("SellPrice4");
	}

	public String getSellPrice5() {
		return text("SellPrice5");
	}

	public String getSellPrice6() {
		return text("SellPrice6");
	}

	public String getSellPrice7() {
		return text("SellPrice7");
	}

	public String getSellPrice8() {
		return text("SellPrice8");
	}

	public String getSellPrice9() {
		return text("SellPrice9");
	}

	public int getSellPriceColor() {
		return color("SellPrice1");
	}

	public String getSellVolume1() {
		return text("SellVolume1");
	}

	public String getSellVolume10() {
		return text("SellVolume10");
	}

	public String getSellVolume2() {
		return text("SellVolume2");
	}

	public String getSellVolume3() {
		return text("SellVolume3");
	}

	public String getSellVolume4() {
		return text("SellVolume4");
	}

	public String getSellVolume5() {
		return text("SellVolume5");
	}

	public String getSellVolume6() {
		return text("SellVolume6");
	}

	public String getSellVolume7() {
		return text("SellVolume7");
	}

	public String getSellVolume8() {
		return text("SellVolume8");
	}

	public String getSellVolume9() {
		return text("SellVolume9");
	}

	public int getSettleColor() {
		return color("Settle");
	}

	public int getSettlePriceColor() {
		return color("Settle");
	}

	/**
	 * Reads the "Settle" map entry; the settlePrice field from setSettlePrice is returned only by
	 * getSettlePrice.
	 */
	public String getSettleText() {
		return text("Settle");
	}

	public String getStaticPe() {
		return text("StaticPe");
	}

	public String getStockCode() {
		return text("Code");
	}

	/**
	 * Builds the name followed by the code in parentheses: name "XYZ" and code "123" give
	 * "XYZ(123)". With nothing set, the name is "" and the code falls back to "--", giving "(--)".
	 */
	public String getStockData() {
		return getName() + "(" + text("Code") + ")";
	}

	public String getStockName() {
		return getName();
	}

	public int getStockType() {
		return stockType;
	}

	public String getStockProp() {
		return stockProp;
	}

	public String getSubtitle() {
		return text("Subtitle");
	}

	public int getSubtitleColor() {
		return color("Subtitle");
	}

	public String getSymbol() {
		return text("Code");
	}

	public int getTextColor() {
		return color("Text");
	}

	public int getTimeColor() {
		return color("Time");
	}

	public String getTimeText() {
		return this.time;
	}

	public String getTotalMarketCap() {
		return this.marketCap;
	}

	/**
	 * Reads the "TotalShares" entry from setTotalSharesText; the totalShares field written by
	 * setTotalShares is only returned by getTotalShares.
	 */
	public String getTotalStock() {
		return text("TotalShares");
	}

	public String getTotalValue() {
		return this.marketCap;
	}

	public int getTotalVolumeColor() {
		return color("TotalVolume");
	}

	public String getTotalVolumeText() {
		return this.totalVolume;
	}

	public String getTurnover() {
		return this.totalAmount;
	}

	public int getTurnoverColor() {
		return color("TotalAmount");
	}

	public int getTurnoverRateColor() {
		return color("TurnoverRate");
	}

	public String getTurnoverRateText() {
		return this.turnoverRate;
	}

	public String getTurnoverText() {
		return this.totalAmount;
	}

	public int getType() {
		return stockType;
	}

	public String getUpDown() {
		return text("DealAmount");
	}

	public int getUpDownColor() {
		return color("DealAmount");
	}

	public String getUpDownRate() {
		return this.changeRate;
	}

	public int getUpDownRateColor() {
		return color("DealAmount");
	}

	public String getUpLimitCount() {
		return text("UpLimitCount");
	}

	/**
	 * getVolume, getVolumeText, getCurVolume, getCurrentVolume and getTotalVolumeText all return
	 * totalVolume, which setTotalVolume, setTotalVolumeText and setVolumeText each write.
	 */
	public String getVolume() {
		return this.totalVolume;
	}

	public int getVolumeColor() {
		return color("TotalVolume");
	}

	public int getVolumeRatioColor() {
		return color("VolumeRatio");
	}

	public String getVolumeRatioText() {
		return this.volumeRatio;
	}

	public String getVolumeText() {
		return this.totalVolume;
	}

	public String getYield7d() {
		return text("Yield7d");
	}

	public boolean hasTenLevels() {
		return tenLevels;
	}

	public int high52Color() {
		return color("High52");
	}

	/**
	 * Only true clears anything; init(false) leaves the record as it was. Clearing empties both
	 * maps, so every map-based getter falls back to "--" or normalColor, while named fields such
	 * as latestPrice and buyPrice keep their last values.
	 */
	public void init(boolean clear) {
		if (clear) {
			texts.clear();
			colors.clear();
		}
	}

	public boolean isAhStock() {
		return ahStock;
	}

	public boolean isMarginStock() {
		return marginStock;
	}

	public boolean isTenLevel() {
		return tenLevels;
	}

	public int latestColor2() {
		return color("NewPrice");
	}

	public int low52Color() {
		return color("Low52");
	}

	public int marketCapColor() {
		return color("MarketCap");
	}

	public int offerPriceColor2() {
		return color("SellPrice2");
	}

	public int pbColor() {
		return color("Pb");
	}

	public int peColor() {
		return color("PeRatio");
	}

	public int prevCloseColor() {
		return color("PrevClose");
	}

	public int sellPrice10Color() {
		return color("SellPrice10");
	}

	public int sellPrice2Color() {
		return color("SellPrice2");
	}

	public int sellPrice3Color() {
		return color("SellPrice3");
	}

	public int sellPrice4Color() {
		return color("SellPrice4");
	}

	public int sellPrice5Color() {
		return color("SellPrice5");
	}

	public int sellPrice6Color() {
		return color("SellPrice6");
	}

	public int sellPrice7Color() {
		return color("SellPrice7");
	}

	public int sellPrice8Color() {
		return color("SellPrice8");
	}

	public int sellPrice9Color() {
		return color("SellPrice9");
	}

	public void setBondPrice(String value) {
		texts.put("BondPrice", value);
	}

	public void setCallPrice(String value) {
		texts.put("CallPrice", value);
	}

	/**
	 * setChange and setChangeText write the same "Change" entry, so they are interchangeable;
	 * getChange does not read it.
	 */
	public void setChange(String value) {
		texts.put("Change", value);
	}

	public void setChangeColor(int color) {
		colors.put("Change", color);
	}

	public void setChangeText(String value) {
		texts.put("Change", value);
	}

	/**
	 * setCode, setStockCode and setSymbol are equivalent writers of the "Code" entry.
	 */
	public void setCode(String code) {
		texts.put("Code", code);
	}

	public void setConvertPrice(String value) {
		texts.put("ConvertPrice", value);
	}

	public void setConvertRate(String value) {
		texts.put("ConvertRate", value);
	}

	public void setDescription(String value) {
		texts.put("Description", value);
	}

	public void setFundDate(String value) {
		texts.put("FundDate", value);
	}

	public void setFundPrice(String value) {
		texts.put("FundPrice", value);
	}

	public void setFundRate(String value) {
		texts.put("FundRate", value);
	}

	public void setFundYield(String value) {
		texts.put("FundYield", value);
	}

	public void setHasAnswer(boolean b) {
		hasAnswer = b;
	}

	public void setIncomePer10k(String value) {
		texts.put("IncomePer10k", value);
	}

	public void setInfo(String value) {
		texts.put("Info", value);
	}

	public void setIssuePrice(String value) {
		texts.put("IssuePrice", value);
	}

	public void setListDate(String value) {
		texts.put("ListDate", value);
	}

	public void setLowerPrice(String value) {
		texts.put("LowerPrice", value);
	}

	public void setMemo(String value) {
		texts.put("Memo", value);
	}

	public void setParValue(String value) {
		texts.put("ParValue", value);
	}

	public void setPremiumRate(String value) {
		texts.put("PremiumRate", value);
	}

	/**
	 * Writes latestPrice directly, the same field as setLatestPrice and setNewPriceText.
	 */
	public void setPriceText(String value) {
		this.latestPrice = value;
	}

	public void setQuoteCount(String value) {
		texts.put("QuoteCount", value);
	}

	public void setQuotePrice(String value) {
		texts.put("QuotePrice", value);
	}

	public void setQuoteRate(String value) {
		texts.put("QuoteRate", value);
	}

	public void setQuoteVolume(String value) {
		texts.put("QuoteVolume", value);
	}

	public void setQuoteAmount(String value) {
		texts.put("QuoteAmount", value);
	}

	public void setRateColor(int color) {
		colors.put("Rate", color);
	}

	public void setRateText(String value) {
		texts.put("Rate", value);
	}

	public void setRatio(String value) {
		texts.put("Ratio", value);
	}

	public void setRemainDays(String value) {
		texts.put("RemainDays", value);
	}

	public void setShareCount(String value) {
		texts.put("ShareCount", value);
	}

	public void setStartText(String value) {
		texts.put("Start", value);
	}

	public void setStockCode(String code) {
		texts.put("Code", code);
	}

	/**
	 * Delegates to setName, so the empty-to-"" replacement and trimming apply here too.
	 */
	public void setStockName(String name) {
		setName(name);
	}

	/**
	 * setStockType and setType both write stockType; either one changes what every type getter
	 * returns.
	 */
	public void setStockType(int type) {
		stockType = type;
	}

	public void setSubtitle(String value) {
		texts.put("Subtitle", value);
	}

	public void setSymbol(String code) {
		texts.put("Code", code);
	}

	public void setTitle(String value) {
		texts.put("Title", value);
	}

	public void setTodayRate(String value) {
		texts.put("TodayRate", value);
	}

	public void setTodayRateColor(int color) {
		colors.put("TodayRate", color);
	}

	public void setType(int type) {
		stockType = type;
	}

	public void setUpperPrice(String value) {
		texts.put("UpperPrice", value);
	}

	/**
	 * Same field as setTotalVolume and setTotalVolumeText.
	 */
	public void setVolumeText(String value) {
		this.totalVolume = value;
	}

	public void setWeekRate(String value) {
		texts.put("WeekRate", value);
	}

	public void setWeekRateColor(int color) {
		colors.put("WeekRate", color);
	}

	public void setYield7d(String value) {
		texts.put("Yield7d", value);
	}

	public void setYieldRate(String value) {
		texts.put("YieldRate", value);
	}

	/**
	 * Read back by getAmplitude, getAmplitudeText and getAskVol1.
	 */
	public void setAmplitudeText(String value) {
		texts.put("Amplitude", value);
	}

	public void setAveragePriceColor(int color) {
		colors.put("AveragePrice", color);
	}

	/**
	 * The text goes into the avgPrice field while setAveragePriceColor writes the "AveragePrice"
	 * map entry, so init(true) resets this item's color but not its text.
	 */
	public void setAveragePriceText(String value) {
		this.avgPrice = value;
	}

	public void setBuyTotalVolumeText(String value) {
		texts.put("BuyTotalVolume", value);
	}

	/**
	 * Colors every getter that reads "ChangePercent": getChangePercentColor,
	 * getCommissionRatioColor and getDailyIncreaseColor.
	 */
	public void setChangePercentColor(int color) {
		colors.put("ChangePercent", color);
	}

	public void setChangePercentText(String value) {
		texts.put("ChangePercent", value);
	}

	/**
	 * One call colors many getters, because getChangeColor, getChangeValueColor,
	 * getChangeRateColor, getUpDownColor, getUpDownRateColor, getRiseRateColor, ask1Color and
	 * bidVol1Color all read "DealAmount".
	 */
	public void setDealAmountColor(int color) {
		colors.put("DealAmount", color);
	}

	/**
	 * Read back by getChange, getChangeText, getChangeValue, getUpDown and getBidVol1.
	 */
	public void setDealAmountText(String value) {
		texts.put("DealAmount", value);
	}

	/**
	 * Writes the changeRate field, so the value is returned by getChangeRate, getChangeRateText
	 * and getUpDownRate, and survives init(true).
	 */
	public void setDealVolumeText(String value) {
		this.changeRate = value;
	}

	public void setEarningsColor(int color) {
		colors.put("Earnings", color);
	}

	public void setEarningsText(String value) {
		texts.put("Earnings", value);
	}

	public void setFallCountText(String value) {
		texts.put("FallCount", value);
	}

	public void setFlatCountText(String value) {
		texts.put("FlatCount", value);
	}

	public void setFloatSharesText(String value) {
		this.floatShares = value;
	}

	/**
	 * Read by getFloatCap, getFloatMarketCap and getCirculationValue, which go through the map
	 * rather than the floatShares field.
	 */
	public void setFloatValueText(String value) {
		texts.put("FloatValue", value);
	}

	/**
	 * The High color lives in the map while setHighText writes the highPrice field, so the two are
	 * stored in different places.
	 */
	public void setHighColor(int color) {
		colors.put("High", color);
	}

	public void setHighText(String value) {
		this.highPrice = value;
	}

	/**
	 * innerVolume is the field returned by getInnerVolume, getInnerVolumeText and getInsideVolume;
	 * its color comes from the "InnerVolume" map entry.
	 */
	public void setInnerVolumeText(String value) {
		this.innerVolume = value;
	}

	public void setLowColor(int color) {
		colors.put("Low", color);
	}

	public void setLowText(String value) {
		this.lowPrice = value;
	}

	public void setNetAssetText(String value) {
		texts.put("NetAsset", value);
	}

	public void setNetValueColor(int color) {
		colors.put("NetValue", color);
	}

	public void setNetValueText(String value) {
		texts.put("NetValue", value);
	}

	/**
	 * Read by getNewPriceColor, getLastPriceColor, getPriceColor, getLatestValueColor,
	 * currentValueColor, latestColor2 and bid1Color, so it sets the color for all the latest-price
	 * aliases at once.
	 */
	public void setNewPriceColor(int color) {
		colors.put("NewPrice", color);
	}

	public void setNewPriceText(String value) {
		this.latestPrice = value;
	}

	public void setOpenColor(int color) {
		colors.put("Open", color);
	}

	public void setOpenInterestText(String value) {
		this.openInterest = value;
	}

	/**
	 * Writes only the "Open" map entry, not the openPrice field that setOpenPrice also updates;
	 * the Open getters read the map, so both setters change what they return.
	 */
	public void setOpenText(String value) {
		texts.put("Open", value);
	}

	public void setOuterVolumeText(String value) {
		this.outerVolume = value;
	}

	/**
	 * Same field as setPeRatio; getStaticPe is unaffected since it reads the "StaticPe" entry.
	 */
	public void setPeRatioText(String value) {
		this.peRatio = value;
	}

	public void setPositionRatioText(String value) {
		texts.put("PositionRatio", value);
	}

	public void setPrevCloseColor(int color) {
		colors.put("PrevClose", color);
	}

	/**
	 * Read back by getPrevClose, getPreClose and getCloseText.
	 */
	public void setPrevCloseText(String value) {
		texts.put("PrevClose", value);
	}

	public void setRatioText(String value) {
		texts.put("Ratio", value);
	}

	public void setRiseCountText(String value) {
		texts.put("RiseCount", value);
	}

	public void setRiseSpeedColor(int color) {
		colors.put("RiseSpeed", color);
	}

	public void setRiseSpeedText(String value) {
		texts.put("RiseSpeed", value);
	}

	public void setSellTotalVolumeText(String value) {
		texts.put("SellTotalVolume", value);
	}

	/**
	 * Same field as setTotalAmount; read by getAmount, getTurnover and their text variants.
	 */
	public void setTotalAmountText(String value) {
		this.totalAmount = value;
	}

	public void setTotalNetValueColor(int color) {
		colors.put("TotalNetValue", color);
	}

	public void setTotalNetValueText(String value) {
		texts.put("TotalNetValue", value);
	}

	public void setTotalSharesText(String value) {
		texts.put("TotalShares", value);
	}

	/**
	 * Writes marketCap, shared with setMarketCap and read by getMarketCap, getTotalMarketCap,
	 * getTotalValue and getMarketValueText.
	 */
	public void setTotalValueText(String value) {
		this.marketCap = value;
	}

	public void setTotalVolumeText(String value) {
		this.totalVolume = value;
	}

	public void setTurnoverRateText(String value) {
		this.turnoverRate = value;
	}

	public void setVolumeRatioText(String value) {
		this.volumeRatio = value;
	}

	public void setYieldColor(int color) {
		colors.put("Yield", color);
	}

	public void setYieldText(String value) {
		texts.put("Yield", value);
	}

	/**
	 * The level-one bid price goes into the buyPrice field, while its volume and color go into the
	 * maps; after init(true) the price stays but getBuy1Volume and getBuy1Color fall back to "--"
	 * and normalColor.
	 */
	public void setBuyPrice1Text(String value) {
		this.buyPrice = value;
	}

	public void setBuyPrice1Color(int color) {
		colors.put("BuyPrice1", color);
	}

	public void setBuyVolume1Text(String value) {
		texts.put("BuyVolume1", value);
	}

	/**
	 * Mirror of setBuyPrice1Text for the ask side: the price sits in the sellPrice field, and the
	 * "SellVolume1" and "SellPrice1" entries hold its volume and color.
	 */
	public void setSellPrice1Text(String value) {
		this.sellPrice = value;
	}

	public void setSellPrice1Color(int color) {
		colors.put("SellPrice1", color);
	}

	public void setSellVolume1Text(String value) {
		texts.put("SellVolume1", value);
	}

	/**
	 * From level two up, price, volume and color are all map entries keyed "BuyPriceN",
	 * "BuyVolumeN", "SellPriceN" and "SellVolumeN", so a level that was never set reads "--"
	 * through every alias, for example getBuy2Price, getBidPrice2 and getBuyPrice2.
	 */
	public void setBuyPrice2Text(String value) {
		texts.put("BuyPrice2", value);
	}

	public void setBuyPrice2Color(int color) {
		colors.put("BuyPrice2", color);
	}

	public void setBuyVolume2Text(String value) {
		texts.put("BuyVolume2", value);
	}

	public void setSellPrice2Text(String value) {
		texts.put("SellPrice2", value);
	}

	public void setSellPrice2Color(int color) {
		colors.put("SellPrice2", color);
	}

	public void setSellVolume2Text(String value) {
		texts.put("SellVolume2", value);
	}

	public void setBuyPrice3Text(String value) {
		texts.put("BuyPrice3", value);
	}

	public void setBuyPrice3Color(int color) {
		colors.put("BuyPrice3", color);
	}

	public void setBuyVolume3Text(String value) {
		texts.put("BuyVolume3", value);
	}

	public void setSellPrice3Text(String value) {
		texts.put("SellPrice3", value);
	}

	public void setSellPrice3Color(int color) {
		colors.put("SellPrice3", color);
	}

	public void setSellVolume3Text(String value) {
		texts.put("SellVolume3", value);
	}

	public void setBuyPrice4Text(String value) {
		texts.put("BuyPrice4", value);
	}

	public void setBuyPrice4Color(int color) {
		colors.put("BuyPrice4", color);
	}

	public void setBuyVolume4Text(String value) {
		texts.put("BuyVolume4", value);
	}

	public void setSellPrice4Text(String value) {
		texts.put("SellPrice4", value);
	}

	public void setSellPrice4Color(int color) {
		colors.put("SellPrice4", color);
	}

	public void setSellVolume4Text(String value) {
		texts.put("SellVolume4", value);
	}

	public void setBuyPrice5Text(String value) {
		texts.put("BuyPrice5", value);
	}

	public void setBuyPrice5Color(int color) {
		colors.put("BuyPrice5", color);
	}

	public void setBuyVolume5Text(String value) {
		texts.put("BuyVolume5", value);
	}

	public void setSellPrice5Text(String value) {
		texts.put("SellPrice5", value);
	}

	public void setSellPrice5Color(int color) {
		colors.put("SellPrice5", color);
	}

	public void setSellVolume5Text(String value) {
		texts.put("SellVolume5", value);
	}

	public void setBuyPrice6Text(String value) {
		texts.put("BuyPrice6", value);
	}

	public void setBuyPrice6Color(int color) {
		colors.put("BuyPrice6", color);
	}

	public void setBuyVolume6Text(String value) {
		texts.put("BuyVolume6", value);
	}

	public void setSellPrice6Text(String value) {
		texts.put("SellPrice6", value);
	}

	public void setSellPrice6Color(int color) {
		colors.put("SellPrice6", color);
	}

	public void setSellVolume6Text(String value) {
		texts.put("SellVolume6", value);
	}

	public void setBuyPrice7Text(String value) {
		texts.put("BuyPrice7", value);
	}

	public void setBuyPrice7Color(int color) {
		colors.put("BuyPrice7", color);
	}

	public void setBuyVolume7Text(String value) {
		texts.put("BuyVolume7", value);
	}

	public void setSellPrice7Text(String value) {
		texts.put("SellPrice7", value);
	}

	public void setSellPrice7Color(int color) {
		colors.put("SellPrice7", color);
	}

	public void setSellVolume7Text(String value) {
		texts.put("SellVolume7", value);
	}

	public void setBuyPrice8Text(String value) {
		texts.put("BuyPrice8", value);
	}

	public void setBuyPrice8Color(int color) {
		colors.put("BuyPrice8", color);
	}

	public void setBuyVolume8Text(String value) {
		texts.put("BuyVolume8", value);
	}

	public void setSellPrice8Text(String value) {
		texts.put("SellPrice8", value);
	}

	public void setSellPrice8Color(int color) {
		colors.put("SellPrice8", color);
	}

	public void setSellVolume8Text(String value) {
		texts.put("SellVolume8", value);
	}

	public void setBuyPrice9Text(String value) {
		texts.put("BuyPrice9", value);
	}

	public void setBuyPrice9Color(int color) {
		colors.put("BuyPrice9", color);
	}

	public void setBuyVolume9Text(String value) {
		texts.put("BuyVolume9", value);
	}

	public void setSellPrice9Text(String value) {
		texts.put("SellPrice9", value);
	}

	public void setSellPrice9Color(int color) {
		colors.put("SellPrice9", color);
	}

	public void setSellVolume9Text(String value) {
		texts.put("SellVolume9", value);
	}

	public void setBuyPrice10Text(String value) {
		texts.put("BuyPrice10", value);
	}

	public void setBuyPrice10Color(int color) {
		colors.put("BuyPrice10", color);
	}

	public void setBuyVolume10Text(String value) {
		texts.put("BuyVolume10", value);
	}

	public void setSellPrice10Text(String value) {
		texts.put("SellPrice10", value);
	}

	public void setSellPrice10Color(int color) {
		colors.put("SellPrice10", color);
	}

	public void setSellVolume10Text(String value) {
		texts.put("SellVolume10", value);
	}

	/**
	 * Reads the "ChangePercent" color entry set by setChangePercentColor.
	 */
	public int getChangePercentColor() {
		return color("ChangePercent");
	}

	/**
	 * Returns 0 until setDigitCount is called.
	 */
	public int getDigitCount() {
		return digitCount;
	}

	public void setDigitCount(int count) {
		digitCount = count;
	}

	public void setPricePrecision(int precision) {
		pricePrecision = precision;
	}
}
