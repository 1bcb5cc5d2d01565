/*
 * Base record of text fields used by the account, quote and trade records: identity and status
 * fields first, then order fields. Every field is a private String with a getter and setter that
 * store or return the value unchanged, so amounts such as price and volume stay as text for
 * callers to parse. The two checks, isMarketBlank and isEmpty, apply AppUtil.isEmpty to market and
 * stockCode.
 */
package com.zalravel.android.simple.tool.data;

import com.zalravel.android.simple.app.AppUtil;

public class RecordBase {
    /**
     * Private, so subclasses reach these only through the accessors; a subclass field with the
     * same name, such as code in QuoteInfo or TradeInfo, is a different field.
     */
    private String code;
    private String date;
    private String market;
    private String name;
    private String remark;
    private String status;
    private String time;
    private String type;

    /**
     * Setters accept any string, null included, and do no trimming or checks.
     */
    public void setCode(String str) {
        this.code = str;
    }

    /**
     * Same AppUtil.isEmpty test that isEmpty applies to stockCode.
     */
    public boolean isMarketBlank() {
        return AppUtil.isEmpty(this.market);
    }

    public String getCode() {
        return this.code;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getName() {
        return this.name;
    }

    public void setMarket(String str) {
        this.market = str;
    }

    public String getMarket() {
        return this.market;
    }

    public void setType(String str) {
        this.type = str;
    }

    public String getType() {
        return this.type;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public String getStatus() {
        return this.status;
    }

    public void setRemark(String str) {
        this.remark = str;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setDate(String str) {
        this.date = str;
    }

    public String getDate() {
        return this.date;
    }

    public void setTime(String str) {
        this.time = str;
    }

    public String getTime() {
        return this.time;
    }

    // Order fields: the trade pages fill one record per order and read it back when sending.
    private String account, accountType, stockCode, stockAccount, wtAccount, wtAccountType, direction, volume, priceType, creditType, contactId, commBatchInfo, batchFlag, timeInForce, seatNo, contractNo, conferNum, conferNo, oppClientNo;
    /**
     * Declared apart from the order fields above but kept the same way, as text; getPrice returns
     * it unparsed.
     */
    private String price;

    /**
     * account and wtAccount, like accountType and wtAccountType, are separate fields; setting one
     * leaves the other unchanged.
     */
    public String getAccount() {
        return this.account;
    }

    public void setAccount(String str) {
        this.account = str;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String str) {
        this.accountType = str;
    }

    public String getStockCode() {
        return this.stockCode;
    }

    public void setStockCode(String str) {
        this.stockCode = str;
    }

    public String getStockAccount() {
        return this.stockAccount;
    }

    public void setStockAccount(String str) {
        this.stockAccount = str;
    }

    public String getWtAccount() {
        return this.wtAccount;
    }

    public void setWtAccount(String str) {
        this.wtAccount = str;
    }

    public String getWtAccountType() {
        return this.wtAccountType;
    }

    public void setWtAccountType(String str) {
        this.wtAccountType = str;
    }

    public String getDirection() {
        return this.direction;
    }

    public void setDirection(String str) {
        this.direction = str;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String str) {
        this.price = str;
    }

    public String getVolume() {
        return this.volume;
    }

    public void setVolume(String str) {
        this.volume = str;
    }

    public String getPriceType() {
        return this.priceType;
    }

    public void setPriceType(String str) {
        this.priceType = str;
    }

    public String getCreditType() {
        return this.creditType;
    }

    public void setCreditType(String str) {
        this.creditType = str;
    }

    /**
     * contactId is independent of the hasContactId flag in TradeInfo, which lives in that
     * subclass.
     */
    public String getContactId() {
        return this.contactId;
    }

    public void setContactId(String str) {
        this.contactId = str;
    }

    public String getCommBatchInfo() {
        return this.commBatchInfo;
    }

    public void setCommBatchInfo(String str) {
        this.commBatchInfo = str;
    }

    public String getBatchFlag() {
        return this.batchFlag;
    }

    public void setBatchFlag(String str) {
        this.batchFlag = str;
    }

    public String getTimeInForce() {
        return this.timeInForce;
    }

    public void setTimeInForce(String str) {
        this.timeInForce = str;
    }

    public String getSeatNo() {
        return this.seatNo;
    }

    public void setSeatNo(String str) {
        this.seatNo = str;
    }

    public String getContractNo() {
        return this.contractNo;
    }

    public void setContractNo(String str) {
        this.contractNo = str;
    }

    public String getConferNum() {
        return this.conferNum;
    }

    public void setConferNum(String str) {
        this.conferNum = str;
    }

    public String getConferNo() {
        return this.conferNo;
    }

    public void setConferNo(String str) {
        this.conferNo = str;
    }

    public String getOppClientNo() {
        return this.oppClientNo;
    }

    public void setOppClientNo(String str) {
        this.oppClientNo = str;
    }

    /**
     * True while no stock code has been set, as for a fresh record.
     */
    public boolean isEmpty() {
        // Looks only at stockCode, so a record with only setCode called still counts as empty,
        // since code and stockCode are separate fields.
        return AppUtil.isEmpty(this.stockCode);
    }
}
