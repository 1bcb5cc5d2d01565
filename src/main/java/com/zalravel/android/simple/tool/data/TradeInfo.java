package com.zalravel.android.simple.tool.data;

/**
 * Its own code and name fields are separate from RecordBase's. They are reached through getCode2
 * and getName2.
 */
public class TradeInfo extends RecordBase {
    private String amount;
    private String code;
    private boolean enabled = false;
    private boolean flagged = false;
    private String name;

    public String getCode2() {
        return this.code;
    }

    public void setCode2(String str) {
        this.code = str;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public String getName2() {
        return this.name;
    }

    public void setName2(String str) {
        this.name = str;
    }

    public void setUseContactId(boolean z) {
        this.flagged = z;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String str) {
        this.amount = str;
    }

    public boolean hasContactId() {
        return this.flagged;
    }
}
