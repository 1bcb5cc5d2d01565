/*
 * Holds nine keyword flags computed once at construction from one string; the no-argument
 * constructor passes an empty string, which leaves every flag false.
 */
package com.zalravel.android.simple.layout.detail;

/**
 * 根据字符串中包含的关键字设置的功能标志。
 */
public class FeatureFlags {
    public boolean hasDdjk;
    public boolean hasTljd;
    public boolean hasZbcj;
    public boolean hasSdbj;
    public boolean hasZjlx;
    public boolean hasMmdl;
    public boolean hasGzzl;
    public boolean hasDdzj;
    public boolean hasGgjccpx;

    public FeatureFlags() {
        this("");
    }

    /**
     * Each flag is a plain substring test, so for "ddjk|zjlx" only hasDdjk and hasZjlx become
     * true.
     */
    public FeatureFlags(String str) {
        hasDdjk = str.indexOf("ddjk") != -1;
        hasTljd = str.indexOf("tljd") != -1;
        hasZbcj = str.indexOf("zbcj") != -1;
        hasSdbj = str.indexOf("sdbj") != -1;
        hasZjlx = str.indexOf("zjlx") != -1;
        hasMmdl = str.indexOf("mmdl") != -1;
        hasGzzl = str.indexOf("gzzl") != -1;
        hasDdzj = str.indexOf("ddzj") != -1;
        hasGgjccpx = str.indexOf("ggjccpx") != -1;
    }
}
