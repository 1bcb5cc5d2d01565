/*
 * Quote record extending RecordBase with open, high and low prices held as text, plus a code and
 * name of its own: getCode3 and getName3 read these, while RecordBase's getCode and getName read
 * separate fields.
 */
package com.zalravel.android.simple.tool.data;

public class QuoteInfo extends RecordBase {
    private String code;
    private String high;
    private String low;
    private String name;
    private String open;

    public String getCode3() {
        return this.code;
    }

    public void setCode3(String str) {
        this.code = str;
    }

    public String getName3() {
        return this.name;
    }

    public void setName3(String str) {
        this.name = str;
    }

    public String getOpen() {
        return this.open;
    }

    public void setOpen(String str) {
        this.open = str;
    }

    public String getHigh() {
        return this.high;
    }

    public void setHigh(String str) {
        this.high = str;
    }

    public String getLow() {
        return this.low;
    }

    public void setLow(String str) {
        this.low = str;
    }
}
