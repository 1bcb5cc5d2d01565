package com.zalravel.android.simple.tool.data;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Plain holder of text fields for a record. Every field starts as null.
 */
public class RecordBase {
    private String code;
    private String date;
    private String market;
    private String name;
    private String remark;
    private String status;
    private String time;
    private String type;

    public void setCode(String str) {
        this.code = str;
    }

    /**
     * True when the market field is empty.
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
}
