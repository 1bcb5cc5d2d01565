/*
 * Plain record extending RecordBase with three more text fields, title, value and extra, whose
 * getters and setters store or return the string unchanged with no checks.
 */
package com.zalravel.android.simple.tool.data;

public class AccountInfo extends RecordBase{
    private String extra;
    private String title;
    private String value;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String str) {
        this.value = str;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String str) {
        this.extra = str;
    }
}
