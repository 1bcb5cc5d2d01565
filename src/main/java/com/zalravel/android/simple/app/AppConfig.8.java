package com.zalravel.android.simple.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import com.zalravel.android.simple.app.Links.SocketLink;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.AddressConfig;
import com.zalravel.android.simple.tool.Logger;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Holds the process-wide activity, shared config and stock lists as statics, plus per-instance
 * address settings for the four links (jh, hq, jy, zx) and the code that loads, saves and applies
 * them.
 */
public class AppConfig {
    public static Activity activity;
    public static AppConfig2 config;

    public static int actionCode = -1;

    public static com.zalravel.android.simple.tool.AccountInfo configStore;

    public static com.zalravel.android.simple.tool.AccountInfo addressLoader;

    public static Vector<StockCode> layoutList = new Vector<StockCode>();
    public static Vector<StockCode> holdingList = new Vector<StockCode>();
    public static Vector<StockCode> hushenStocks = new Vector<StockCode>();
    public static Vector<StockCode> historyPages = new Vector<StockCode>();
    public static Vector<StockCode> listE = new Vector<StockCode>();

    public AddressConfig requestD;
    public AddressConfig hqAddress;
    public AddressConfig jyAddress;
    public AddressConfig zxAddress;
    public int addressType;

    public boolean isFullScreen;

    public String[] fieldNames;
    public String primaryText;
    public String companyName;
    public int activeIndex;

    public String currentCode;

    public String accountNo;
    public String accountName2;

    public int moduleId;
    public int selectedIndex;
    public boolean initialized;
    public ArrayList<String> entries;
    public final int typeCode;

    public com.zalravel.android.simple.tool.push.PushListener connectionHelper;

    public String address;

    /**
     * Returns the text stored in slot 32, or "" when the slot is empty, unreadable or any read
     * step throws; callers cannot tell a missing file from an empty one.
     */
    public String loadSavedText() {
        try {
            FileLoader fStore = new FileLoader(32, false);
            byte[] received = fStore.read();
            fStore.close();
            if (received != null && received.length > 0) {
                return new String(received);
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Creates the address objects for each enabled feature, overlays values saved in slot 49, then
     * points each socket link at the result. An exception in the first part is swallowed, so the
     * link setup below still runs.
     */
    public void initFonts() {
        try {
            // 功能开通，对象为空，则进行初始化
            if (config.listEnabled && requestD == null) {
                requestD = new AddressConfig(3);

                dispatchAction(3, requestD);
            }
            if (config.isSupported() && hqAddress == null) {
                hqAddress = new AddressConfig(0);

                dispatchAction(0, hqAddress);
            }
            if (config.hasHeaderFlag() && jyAddress == null) {
                jyAddress = new AddressConfig(1);

                dispatchAction(1, jyAddress);
            }
            if (config.hasPageFlag() && zxAddress == null) {
                zxAddress = new AddressConfig(2);

                dispatchAction(2, zxAddress);
            }

            // Saved settings live in slot 49 as key=value lines written by saveAddressConfig; the
            // keys read below must match the ones written there.
            FileLoader fStore = new FileLoader(49, false);
            byte[] received = fStore.read();
            fStore.close();

            if (received != null && received.length > 0) {
                String tmpValue = new String(received);
                // A blank saved file returns from the whole method, so no link is created or
                // updated on this call.
                if (AppUtil.isBlank(tmpValue)) {
                    return;
                }
                Logger.write("AddressConfig", "========GetAddressConfig()\r\n"
                        + tmpValue);
                if (config.isSupported()) {
                    hqAddress.useQzAddress = readFlag(tmpValue,
                            "forcehqaddressport");

                    // When no saved value exists, the hq address keeps its current holeAddress.
                    hqAddress.initialHoleAddress = valueOrFallback(tmpValue,
                            "commhqaddress", hqAddress.holeAddress);
                    // Stored addresses always end with "&"; for example a saved "a:80" becomes
                    // "a:80&" and is then copied into holeAddress.
                    if (!hqAddress.initialHoleAddress.endsWith("&")) {
                        hqAddress.initialHoleAddress += "&";
                    }
                    hqAddress.holeAddress = hqAddress.initialHoleAddress;
                    Logger.write("RefreshAddress", "Rc#"
                            + "AddressConfig:GetAddressConfig,HoleAddress="
                            + hqAddress.initialHoleAddress);

                    hqAddress.qzAddress = valueOrFallback(tmpValue,
                            "qzhqaddress", "");
                    hqAddress.note = valueOrFallback(tmpValue, "inputhqaddress",
                            "");

                    hqAddress.buildConfig();
                }
                // The jh block falls back to its own initialHoleAddress, while the jy and zx
                // blocks fall back to hqAddress.holeAddress. Those blocks need hqAddress to exist,
                // so running them with hq disabled throws and the later blocks are skipped.
                if (config.listEnabled) {
                    requestD.useQzAddress = readFlag(tmpValue,
                            "forcejhaddressport");

                    requestD.initialHoleAddress = valueOrFallback(tmpValue,
                            "commjhaddress", requestD.initialHoleAddress);
                    if (!requestD.initialHoleAddress.endsWith("&")) {
                        requestD.initialHoleAddress += "&";
                    }
                    requestD.holeAddress = requestD.initialHoleAddress;
                    requestD.qzAddress = valueOrFallback(tmpValue,
                            "qzjhaddress", "");
                    requestD.note = valueOrFallback(tmpValue, "inputjhaddress",
                            "");
                    requestD.buildConfig();
                }
                if (config.hasHeaderFlag()) {
                    jyAddress.useQzAddress = readFlag(tmpValue,
                            "forcejyaddressport");

                    jyAddress.initialHoleAddress = valueOrFallback(tmpValue,
                            "commjyaddress", hqAddress.holeAddress);
                    if (!jyAddress.initialHoleAddress.endsWith("&")) {
                        jyAddress.initialHoleAddress += "&";
                    }
                    jyAddress.holeAddress = jyAddress.initialHoleAddress;
                    jyAddress.qzAddress = valueOrFallback(tmpValue,
                            "qzjyaddress", "");
                    jyAddress.note = valueOrFallback(tmpValue, "inputjyaddress",
                            "");

                    jyAddress.buildConfig();
                }
                if (config.hasPageFlag()) {
                    zxAddress.useQzAddress = readFlag(tmpValue,
                            "forcezxaddressport");

                    zxAddress.initialHoleAddress = valueOrFallback(tmpValue,
                            "commzxaddress", hqAddress.holeAddress);
                    if (!zxAddress.initialHoleAddress.endsWith("&")) {
                        zxAddress.initialHoleAddress += "&";
                    }
                    zxAddress.holeAddress = zxAddress.initialHoleAddress;
                    zxAddress.qzAddress = valueOrFallback(tmpValue,
                            "qzzxaddress", "");
                    zxAddress.note = valueOrFallback(tmpValue, "inputzxaddress",
                            "");
                    zxAddress.buildConfig();
                }
            } else {
                // With no saved file, the current settings are written out so the next start finds
                // a file.
                saveAddressConfig();
            }
        } catch (Exception ex) {
        }

        // Links are created on first use and only given a new address list afterwards, so calling
        // this again reconnects the existing objects instead of replacing them.
        if (config.listEnabled) {
            if (AppUtil.jhLink == null) {
                AppUtil.jhLink = new SocketLink(activity, requestD
                        .resolveAddress("GetAddressConfig()"), addressType);
            } else {
                AppUtil.jhLink.setAddressList(requestD
                        .resolveAddress("GetAddressConfig()"));
            }
            Logger.write("linkjh", "GetAddressConfig()");
        }
        if (config.isSupported()) {
            if (AppUtil.hqLink == null) {
                AppUtil.hqLink = new SocketLink(activity, hqAddress
                        .resolveAddress("GetAddressConfig()"), addressType);

                // connectionHelper must be set before the first hq, jy or zx link is created; a
                // null helper throws here, outside the try, after the link is already assigned.
                connectionHelper.registerMain();
            } else {
                AppUtil.hqLink.setAddressList(hqAddress
                        .resolveAddress("GetAddressConfig()"));
            }
        }
        if (config.hasHeaderFlag()) {
            if (AppUtil.jyLink == null) {
                AppUtil.jyLink = new SocketLink(activity, jyAddress
                        .resolveAddress("GetAddressConfig()"), addressType);

                connectionHelper.registerTrade();
            } else {
                AppUtil.jyLink.setAddressList(jyAddress
                        .resolveAddress("GetAddressConfig()"));
            }
        }

        if (config.hasPageFlag()) {
            if (AppUtil.zxLink == null) {
                AppUtil.zxLink = new SocketLink(activity, zxAddress
                        .resolveAddress("GetAddressConfig()"), addressType);
                connectionHelper.registerQuote();
            } else {
                AppUtil.zxLink.setAddressList(zxAddress
                        .resolveAddress("GetAddressConfig()"));
            }
        }
    }

    /**
     * Writes every enabled feature's address fields as CRLF-separated key=value lines into slot
     * 49. The flags are stored as "1" or "0", and initialHoleAddress is stored rather than
     * holeAddress.
     */
    public void saveAddressConfig() {
        FileLoader fStore;
        String tmpValue = "";
        try {
            fStore = new FileLoader(49, false);
            try {
                // The second loader, opened with true, replaces the first when it can be created.
                // If it throws, the write goes through the loader opened with false.
                fStore = new FileLoader(49, true);
            } catch (Exception ex) {
            }

            if (config.isSupported()) {
                tmpValue += "forcehqaddressport="
                        + (hqAddress.useQzAddress ? "1" : "0") + "\r\n";
                tmpValue += "qzhqaddress=" + hqAddress.qzAddress + "\r\n";
                tmpValue += "inputhqaddress=" + hqAddress.note + "\r\n";
                tmpValue += "commhqaddress=" + hqAddress.initialHoleAddress
                        + "\r\n";
            }
            if (config.listEnabled) {
                tmpValue += "forcejhaddressport="
                        + (requestD.useQzAddress ? "1" : "0") + "\r\n";
                tmpValue += "qzjhaddress=" + requestD.qzAddress + "\r\n";
                tmpValue += "inputjhaddress=" + requestD.note + "\r\n";
                tmpValue += "commjhaddress=" + requestD.initialHoleAddress
                        + "\r\n";
            }
            if (config.hasHeaderFlag()) {
                tmpValue += "forcejyaddressport="
                        + (jyAddress.useQzAddress ? "1" : "0") + "\r\n";
                tmpValue += "qzjyaddress=" + jyAddress.qzAddress + "\r\n";
                tmpValue += "inputjyaddress=" + jyAddress.note + "\r\n";
                tmpValue += "commjyaddress=" + jyAddress.initialHoleAddress
                        + "\r\n";
            }
            if (config.hasPageFlag()) {
                tmpValue += "forcezxaddressport="
                        + (zxAddress.useQzAddress ? "1" : "0") + "\r\n";
                tmpValue += "qzzxaddress=" + zxAddress.qzAddress + "\r\n";
                tmpValue += "inputzxaddress=" + zxAddress.note + "\r\n";
                tmpValue += "commzxaddress=" + zxAddress.initialHoleAddress
                        + "\r\n";
            }
            Logger.write("AddressConfig", "========SaveAddressConfig()\r\n"
                    + tmpValue);
            fStore.write(tmpValue.getBytes());
            fStore.close();
        } catch (Exception ex) {
            Logger.write("error", Logger.stackTraceOf(ex));
        }
    }

    /**
     * Clears the saved addresses by writing an empty string to slot 49. After that, initFonts sees
     * blank content and returns early.
     */
    public void clearAddressConfig() {
        FileLoader fStore;
        String tmpValue = "";
        try {
            fStore = new FileLoader(49, false);
            try {
                fStore = new FileLoader(49, true);
            } catch (Exception ex) {
            }

            fStore.write(tmpValue.getBytes());
            fStore.close();
        } catch (Exception ex) {
            Logger.write("error", Logger.stackTraceOf(ex));
        }
    }

    /**
     * Slot 24 holds the primary list and slot 25 the self-stock list; the boolean passed to
     * sendEntries is true only in the reload variants.
     */
    public void loadPrimaryStocks() {
        sendEntries(layoutList, 24, false);
    }

    public void clearRecentPages() {
        layoutList = loadStockList(24);
    }

    public void reloadPrimaryStocks() {
        layoutList = new Vector<StockCode>();
        sendEntries(layoutList, 24, true);
    }

    /**
     * Replaces the current self-stock list with the default one from preferences, using the
     * default's order and names, but only when both lists have the same size and every default
     * symbol (field 1) appears in the current list.
     */
    public void loadSelfStocks() {
        int i, j, count, count2;
        String tmpValue;
        String[][] tmpAr;

        if (holdingList != null) {
            tmpValue = getPreferences().getValue("defaultselfstock", 0);
            if (!AppUtil.isBlank(tmpValue)) {
                // Records are '|'-terminated and fields ','-separated. Putting a CRLF after each
                // '|' and then turning ',' into '|' gives the line-per-record, '|'-per-field form
                // that splitRecords receives, with count as the record count.
                count = LinkRequest.countChar(tmpValue, '|');
                tmpValue = tmpValue.replace("|", "|\r\n");
                tmpValue = tmpValue.replace(",", "|");
                tmpAr = LinkRequest.splitRecords(tmpValue, count);
                // 默认自选股与当前列表的代码全部一致时才重建列表
                if (tmpAr.length == holdingList.size()) {
                    count = 0;
                    for (i = 0; i < tmpAr.length; i++) {
                        for (j = 0; j < holdingList.size(); j++) {
                            if (tmpAr[i][1].equals(holdingList.elementAt(j).symbol)) {
                                count++;
                                break;
                            }
                        }
                    }

                    if (tmpAr.length == count) {
                        holdingList = new Vector<StockCode>();
                        for (i = 0; i < tmpAr.length; i++) {
                            holdingList.add(new StockCode(tmpAr[i][0],
                                    tmpAr[i][1], tmpAr[i][2]));
                        }
                    }
                }
            }
        }

        // The list is always sent, whether or not it was rebuilt.
        sendEntries(holdingList, 25, false);
    }

    public void refreshSelfStocks() {
        holdingList = loadStockList(25);
    }

    public void loadHushenStocks() {
        StockCode sc;
        String tmpValue;
        String[][] tmpAr;

        // Loads only once: a non-empty list returns at once, so preference changes take effect
        // only after the list is cleared.
        if (!AppUtil.isEmptyList(hushenStocks)) {
            return;
        }

        hushenStocks = new Vector<StockCode>();

        // 沪深
        tmpValue = getPreferences().getValue("defaulthushenstock", 0);
        if (!AppUtil.isBlank(tmpValue)) {
            tmpValue = AppUtil.normalizeList(tmpValue);
            tmpValue = tmpValue.replace(",", "|");
            // The record count passed to splitRecords is the number of CR (0x0D) characters after
            // normalizeList. Rows with fewer than three fields are skipped.
            tmpAr = LinkRequest.splitRecords(tmpValue, LinkRequest
                    .countChar(tmpValue, 0x0D));
            for (int i = 0; i < tmpAr.length; i++) {
                if (tmpAr[i] != null && tmpAr[i].length >= 3) {
                    sc = new StockCode(tmpAr[i][0], tmpAr[i][1], tmpAr[i][2]);
                    // Under pageFlags 1600 or 1602, any matching entry is removed before the new
                    // one is added, so duplicates keep their last position.
                    if (config.pageFlags == 1600 || config.pageFlags == 1602) {
                        sc.removeFrom(hushenStocks);
                    }
                    hushenStocks.add(sc);
                }
            }
        }
    }

    public void loadUsStocks() {
        StockCode sc;
        String tmpValue;
        String[][] tmpAr;

        if (!AppUtil.isEmptyList(listE)) {
            return;
        }

        listE = new Vector<StockCode>();

        // 美股
        tmpValue = getPreferences().getValue("defaulusstock", 0);
        if (!AppUtil.isBlank(tmpValue)) {
            tmpValue = AppUtil.normalizeList(tmpValue);
            tmpValue = tmpValue.replace(",", "|");
            tmpAr = LinkRequest.splitRecords(tmpValue, LinkRequest
                    .countChar(tmpValue, 0x0D));
            for (int i = 0; i < tmpAr.length; i++) {
                if (tmpAr[i] != null && tmpAr[i].length >= 3) {
                    sc = new StockCode(tmpAr[i][0], tmpAr[i][1], tmpAr[i][2]);
                    if (config.pageFlags == 1600 || config.pageFlags == 1602) {
                        sc.removeFrom(listE);
                    }
                    listE.add(sc);
                }
            }
        }
    }

    public void loadGangguStocks() {
        StockCode sc;
        String tmpValue;
        String[][] tmpAr;

        if (!AppUtil.isEmptyList(historyPages)) {
            return;
        }

        historyPages = new Vector<StockCode>();

        // 港股
        tmpValue = getPreferences().getValue("defaulganggustock", 0);
        if (!AppUtil.isBlank(tmpValue)) {
            tmpValue = AppUtil.normalizeList(tmpValue);
            tmpValue = tmpValue.replace(",", "|");
            tmpAr = LinkRequest.splitRecords(tmpValue, LinkRequest
                    .countChar(tmpValue, 0x0D));
            for (int i = 0; i < tmpAr.length; i++) {
                if (tmpAr[i] != null && tmpAr[i].length >= 3) {
                    sc = new StockCode(tmpAr[i][0], tmpAr[i][1], tmpAr[i][2]);
                    if (config.pageFlags == 1600 || config.pageFlags == 1602) {
                        sc.removeFrom(historyPages);
                    }
                    historyPages.add(sc);
                }
            }
        }
    }

    public void reloadSelfStocks() {
        holdingList = new Vector<StockCode>();
        sendEntries(holdingList, 25, true);
    }

    public void flushLog() {
        // The server info is added to the front of the buffer before writing. The buffer is
        // cleared only after a successful write, so a failed write keeps the entries together with
        // the added prefix.
        Logger.buffer = fetchServerInfo() + Logger.buffer;

        try {
            FileLoader fStore = new FileLoader(14, true);
            fStore.write(Logger.buffer.getBytes());
            fStore.close();
            Logger.buffer = "";

        } catch (Exception ex) {
            Logger.write("error", Logger.stackTraceOf(ex));
        }
    }

    /**
     * Returns null when no resource has the name fileName. Otherwise the drawable gets square
     * bounds of scale by scale pixels.
     */
    public Drawable loadDrawable(String fileName, int scale) {
        int resID;
        Drawable d;

        // 加载图片
        resID = AppUtil.findResourceId(activity, fileName);
        if (resID > 0) {
            d = activity.getResources().getDrawable(resID);
            d.setBounds(0, 0, scale, scale);
        } else {
            d = null;
        }
        return d;
    }

    public void clearRefreshFlag() {
        isFullScreen = false;
    }
}
