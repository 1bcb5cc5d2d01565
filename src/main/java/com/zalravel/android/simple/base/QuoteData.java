package com.zalravel.android.simple.base;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Holds quote values as display strings ("--" / "--.--" until set) together with their display colors.
 */
public class QuoteData {

    /**
     * The mode stays -1 until setMode is called, so -1 can be read as "not yet assigned".
     */
    private int mode = -1;
    private boolean active = false;
    private String symbolName = "";
    /**
     * The array has a fixed length of 20. Its elements start as null, not as placeholder strings
     * like the fields below.
     */
    private String[] slots = new String[20];

    /**
     * name, fullName, shortName, remark, note, extraInfo and auxText start as "" instead of a dash
     * placeholder, so an unset value shows as blank.
     */
    private String name = "";
    private String fullName = "";
    /**
     * The text fields start with placeholders shaped like the expected value: "--.--" for prices
     * and amounts, "--.--%" for rates, "--:--" for time and "--" for plain labels. A view can show
     * them before any data arrives. Except for name, remark, shortName and fullName, a setter
     * stores its argument as given. Passing null therefore replaces the placeholder, and the
     * getter then returns null.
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
    private String changeRate = "--.--%";
    private String status = "--";
    private String buyPrice = "--.--";
    private String sellPrice = "--.--";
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
     * Because setRemark turns empty input into "", this field is never null after setRemark is
     * called.
     */
    private String remark = "";
    /**
     * setShortName keeps this field trimmed.
     */
    private String shortName = "";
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
    /**
     * This flag is tested only through isEnabled(), which accepts nothing but "Y".
     */
    private String enabledFlag = "0"; // "Y" means enabled
    private String note = "";
    private String lowLimit = "--.--";
    private String upperLimit = "--.--";
    private String tradeUnit = "--";
    private String avgCost = "--.--";
    private String extraInfo = "";
    private String auxText = "";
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
    /**
     * Fields color90 through color99 start with the caption color, while the groups on either side
     * start with normal text or the fixed ARGB value.
     */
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
     * The value starts at 1 and is only stored and returned here; setDecimals applies no range
     * check.
     */
    private int decimals = 1;

    /**
     * Each color field copies the AppUtil value when the object is built. If AppUtil's colors are
     * changed afterwards, existing instances keep the old values until their setters are called.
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
     * This is an ARGB literal with an alpha of 0xff, so it is fully opaque. Unlike the
     * AppUtil-based defaults, it does not change with AppUtil.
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
        // Any int is accepted, including zero or negative values, and is returned unchanged by
        // getDecimals().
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

    public void setShortName(String shortName) {
        // The value is trimmed with no empty check, so a null argument throws. " ABC " is stored
        // as "ABC".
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

    public String getMarketCap() {
        return marketCap;
    }

    public void setYearlyHigh(String yearlyHigh) {
        this.yearlyHigh = yearlyHigh;
    }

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
        // This only stores the flag that isActive() returns.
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

    public String getChangeRate() {
        return changeRate;
    }

    public void setLimitDown(String limitDown) {
        this.limitDown = limitDown;
    }

    public String getStatus() {
        return status;
    }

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

    public void setExerciseStyle(String exerciseStyle) {
        // The code comparison ignores case because of toUpperCase(), so "a" and "A" give the same
        // label. It uses the default locale, and a null argument throws. Any other code, including
        // an empty string, is stored exactly as passed, so the getter can return a raw code
        // instead of a label.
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

    public void setOptionType(String optionType) {
        // This works like setExerciseStyle. "C" or "P", in any case, is replaced by a fixed
        // display label. Any other value is stored unchanged, and a null argument throws a
        // NullPointerException from toUpperCase().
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

    public void setName(String name) {
        // A value that AppUtil.isEmpty reports as empty becomes "" before trim(). This keeps the
        // stored name non-null and trimmed, so "  " ends up as "".
        name = (AppUtil.isEmpty(name)) ? "" : name;
        this.name = name.trim();
    }

    public String getMarketStatus() {
        return marketStatus;
    }

    public void setFullName(String fullName) {
        // The value is trimmed with no empty check first, so a null fullName throws a
        // NullPointerException here instead of being stored.
        this.fullName = fullName.trim();
    }

    public String getStopFlag() {
        return stopFlag;
    }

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

    public void setRemark(String remark) {
        // This uses the same normalization as setName: an empty value becomes "", and anything
        // else is trimmed. Only name and remark get this empty check; the other text setters store
        // what they are given.
        remark = (AppUtil.isEmpty(remark)) ? "" : remark;
        this.remark = remark.trim();
    }

    public String getProfitRate() {
        return profitRate;
    }

    public void setChangePercent(String changePercent) {
        // The exact string "-100.00%" is swapped for the "--.--%" placeholder, so it displays the
        // same as a quote that was never set. The match is exact: "-100.0%" or " -100.00%" pass
        // through unchanged. A null argument throws a NullPointerException because equals is
        // called on it.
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
        // Only some color fields have both a getter and a setter. For the rest, the value is fixed
        // at its default or can be changed but not read from outside this class.
        return color27;
    }

    public void setColor10(int color_10) {
        // The parameter is named color_10 but writes color10, the same as the setters that use
        // plain names.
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

    public String getLimitDown() {
        return limitDown;
    }

    /**
     * This is true only for an exact, case-sensitive "Y". The flag starts as "0", so the quote
     * reads as disabled until setEnabledFlag("Y") is called. "y", "yes" and null all give false.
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
        // The symbol name is stored without trimming, unlike name and shortName.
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

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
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

}
