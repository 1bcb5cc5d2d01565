package com.zalravel.android.simple.app;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;
import android.util.Base64;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.tool.LocationHelper;
import com.zalravel.android.simple.tool.Logger;
import java.util.ArrayList;

/**
 * Holds app-wide state. The static activity is the fallback context whenever a caller passes null,
 * and actionCode starts at -1. isFuturesPage resets actionCode to -1 again.
 */
public class AppConfig {
    public static Activity activity;
    public static int actionCode = -1;
    public static String hqContent = "";
    public String currentCode;
    public boolean debug;
    public String[] fieldNames;
    public QuoteData lastResult;
    public int logSize;
    public boolean active;
    public boolean bitmapLock;
    public boolean autoLogin;
    public ArrayList<String> historyA;
    public boolean hasExtra;
    private com.baidu.location.d mLocationClient;
    LocationHelper helper;

    /**
     * Starts location updates through the helper's client. A null activity falls back to the
     * static AppConfig.activity, and the helper is created once and then reused. Nothing happens
     * when the helper has no locationClient.
     */
    public void startLocation(Activity activity) {
        if (activity == null) {
            activity = AppConfig.activity;
        }

        if (helper == null) {
            helper = new LocationHelper(activity);
        }

        if (helper.locationClient != null) {
            // Options are built and applied only when no client is stored yet or when
            // mLocationClient.b() returns false. Otherwise a repeated call leaves the running
            // client as it is.
            if (mLocationClient == null || !mLocationClient.b()) {
                com.baidu.location.g mOption = new com.baidu.location.g();
                mOption.a(true);
                mOption.a("bd09ll");
                mOption.c("com.baidu.location.service_v2.9");
                mOption.b(true);
                mOption.b("all");
                mOption.a(3000);
                mOption.b(1);
                mOption.c(10);

                mOption.c(true);

                // The vibrator is taken from the Application rather than the Activity. The helper
                // receives it before the client is configured and started.
                Vibrator mVibrator = (Vibrator) activity.getApplication()
                        .getSystemService(Service.VIBRATOR_SERVICE);
                helper.vibrator = mVibrator;

                // The helper's client is stored before it is configured, so later calls test this
                // same instance in the check above.
                mLocationClient = helper.locationClient;
                if (mLocationClient != null) {
                    mLocationClient.a(mOption);

                    mLocationClient.c();
                }
            }
        }
    }

    /**
     * Saves the configuration before the stock lists are reloaded, then flushes the log. hqContent
     * is recorded only when it is non-empty. The view is bound only when a host view is given, so
     * a null hostView still persists and reloads.
     */
    public void refreshView(final ViewGroupBase hostView) {
        getInstance().saveConfig();
        getInstance().loadSelfStocks();
        getInstance().loadPrimaryStocks();
        getInstance().flushLog();

        if (!ResourceUtil.isEmpty(AppConfig.hqContent)) {
            saveRecordQuietly(AppConfig.hqContent);
        }
        if (hostView != null) {
            bindView(hostView);
        }
    }

    /**
     * Parses one quote record from the response into a QuoteData. The record is a run of
     * separator-delimited fields: plain text fields (name, title, subtitle, description, info,
     * memo) alternate with Base64 binary segments that are read at fixed byte offsets. Every field
     * is located relative to the previous separator, so reordering, adding or skipping a read
     * shifts all later fields. The method is synchronized because it reads and may reuse
     * lastResult. Any exception in the main block ends parsing and returns whatever quoteData
     * holds at that point, which at minimum is the FormBase code.
     */
    public synchronized QuoteData parseResponse(LinkRequest request, int queryId)
            throws Exception {
        String strName = "";
        String strCode = "";
        byte userUnit = 0;
        QuoteData quoteData = null;
        int nIndex = 0;
        long[] attachA = null;
        long[] answerA = null;

        selectStock(FormBase.stockCode);
        quoteData = new QuoteData();
        quoteData.setCode(FormBase.stockCode);

        try {
            // WTAccount is preferred. BinData is read only when it is absent and isLoggedInFlag()
            // is true.
            byte[] pStockData = request.responseData.getBytes("WTAccount");
            if (pStockData == null && isLoggedInFlag())
                pStockData = request.responseData.getBytes("BinData");
            // -1 marks a missing payload. A present but zero-length array still passes the >= 0
            // check below.
            int nStockData = (pStockData == null) ? -1 : pStockData.length;
            String szTemp = "";

            if (nStockData >= 0) {
                byte[] aStockData = null;
                int nStart = 0;
                // The first field is skipped. The name is the text between the first and second
                // separators, with full-width spaces (U+3000) removed.
                nStart = LinkRequest.findSeparator(pStockData, 0);
                nStart++;
                int nEnd = LinkRequest.findSeparator(pStockData, nStart);
                strName = new String(pStockData, nStart, nEnd - nStart)
                        .replace("\u3000", "");
                quoteData.setName(strName);

                Logger.log("m_pStockData","Action=" + request.action + ";m_pStockData=" + quoteData.getStockData());

                nStart = nEnd + 1;
                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                // A failed decode leaves aStockData null. The aStockData[0] read below then
                // throws, and the outer catch returns quoteData with only its code and name set.
                try {
                    aStockData = Base64.decode(pStockData, nStart, nEnd - nStart,Base64.DEFAULT);
                } catch (Exception ex) {
                    aStockData = null;
                }
                nStart = nEnd + 1;

                // Binary layout of the first segment: byte 0 is the type, bytes 1 to 6 are the
                // code, and the numeric block starts at offset 7.
                nIndex += 1;
                int nType = aStockData[0];
                // nType and queryId fill in for each other when non-positive. If both are <= 0,
                // both stay as they are.
                if (nType <= 0)
                    nType = queryId;
                if (queryId <= 0)
                    queryId = nType;

                strCode = request.parseGBKValue(aStockData, nIndex, 6, false);
                nIndex += 6;
                quoteData.setCode(strCode);
                // When the code matches the previous result, that object is reused. Fields this
                // response does not set keep their earlier values, and the next call sees the same
                // instance as lastResult.
                if (lastResult != null && !ResourceUtil.isEmpty(strCode)
                        && strCode.equals(lastResult.getCode())) {
                    quoteData = lastResult;
                    quoteData.setName(strName);
                    quoteData.setCode(strCode);
                }

                // The stock type comes from FormBase, not from the payload, and it decides which
                // of the two layouts below is read.
                quoteData.setStockType(FormBase.stockType);
                if (isMenuCode(FormBase.stockType)) {
                    // Menu-code layout in a 32-slot array. Slots 0 to 5 are unsigned 4-byte
                    // values, and slot 6 is an unsigned int scaled by 10.
                    attachA = new long[32];
                    for (int idx = 0; idx < 6; idx++) {
                        attachA[idx] = request.toUnsigned(request.readPackedInt(aStockData,nIndex,4));
                        nIndex += 4;
                    }
                    attachA[6] = request.readUnsignedInt(aStockData, nIndex) * 10L;
                    nIndex += 4;
                    attachA[7] = request.readPackedInt(aStockData, nIndex, 2);
                    nIndex += 2;
                    attachA[8] = request.readPackedInt(aStockData, nIndex, 2);
                    nIndex += 2;
                    // These 2 bytes, and the 16 and 56 byte runs below, are skipped without being
                    // read. They must still be counted to keep later offsets aligned.
                    nIndex += 2;

                    attachA[9] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    attachA[10] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    nIndex += 16;

                    int total = request.readPackedInt(aStockData, nIndex, 2);
                    nIndex += 2;
                    nIndex += 56;

                    userUnit = aStockData[nIndex];
                    nIndex += 1;

                    szTemp = request.readTime(aStockData, nIndex);
                    nIndex += 2;

                    // Balance of slots 9 and 10 in ten-thousandths, guarded against a zero sum.
                    // For example, 300 and 100 give 200 * 10000 / 400 = 5000.
                    if (attachA[9] + attachA[10] != 0) {
                        attachA[13] = (attachA[9] - attachA[10]) * 1000 * 10
                                / (attachA[9] + attachA[10]);
                    }
                    attachA[14] = attachA[9] - attachA[10];
                    attachA[15] = total - attachA[7] - attachA[8];

                    // Slots 29 and 30 are replaced by values read from the next segment further
                    // down.
                    attachA[29] = attachA[4] - attachA[0];
                    if (attachA[1] != 0 && attachA[0] != 0) {
                        attachA[30] = (attachA[4] - attachA[0]) * 1000 * 10
                                / attachA[0];

                    }

                    nIndex += 16;

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    // Each decoded segment is read from offset 0, so nIndex is reset after every
                    // decode.
                    nIndex = 0;

                    attachA[29] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    attachA[30] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;

                    nIndex += 4;

                    int nPDec = request.readPackedInt(aStockData, nIndex, 4);
                    quoteData.setRatio(ResourceUtil.formatDecimal(nPDec, 2, 2));
                    nIndex += 4;

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    quoteData.setTitle(new String(pStockData, nStart, nEnd - nStart));

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    quoteData.setSubtitle(new String(pStockData, nStart, nEnd- nStart));

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    // This decode has no local catch. Malformed Base64 here goes to the outer
                    // catch and ends parsing.
                    aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    nIndex = 0;

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }

                    nIndex = 0;
                    if (aStockData != null && aStockData.length > 0) {
                        // this segment's content is not used
                    }

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    quoteData.setDescription(request.parseGBKValue(pStockData, nStart, nEnd - nStart, false));
                    // the next search starts at the separator itself
                    nStart = nEnd;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);

                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;
                    nStart = nEnd + 1;

                    // Slots 13 and 14 are replaced only when this segment carries at least two
                    // ints; otherwise the values computed above stay.
                    if (aStockData != null && aStockData.length >= 8) {
                        attachA[13] = request.readPackedInt(aStockData, nIndex,4);
                        nIndex += 4;
                        attachA[14] = request.readPackedInt(aStockData, nIndex,4);
                    }
                } else {
                    // General layout in a 47-slot array: 27 four-byte values. Slot 6 is read as an
                    // unsigned int, and slot 19 stays signed when isMaskedCode(queryId) is true.
                    // Every other slot goes through toUnsigned.
                    attachA = new long[47];
                    for (int idx = 0; idx < 27; idx++) {
                        if (idx == 6) {
                            attachA[idx] = request.readUnsignedInt(aStockData, nIndex);
                        } else if (idx == 5) {

                            attachA[idx] = request.toUnsigned(request.readPackedInt(aStockData,nIndex,4));
                        } else if (idx == 19 && isMaskedCode(queryId)) {
                            attachA[idx] = request.readPackedInt(aStockData,nIndex,4);
                        } else {

                            attachA[idx] = request.toUnsigned(request.readPackedInt(aStockData,nIndex,4));
                        }
                        nIndex += 4;
                    }

                    // Four bytes are skipped before slot 27. After it come the unit byte, a 2-byte
                    // time and slots 34 to 36.
                    nIndex += 4;
                    attachA[27] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    userUnit = aStockData[nIndex];
                    nIndex += 1;
                    szTemp = request.readTime(aStockData, nIndex);
                    nIndex += 2;
                    attachA[34] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    attachA[35] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    attachA[36] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;

                    if (attachA[5] != 0) {
                        // Division happens before the final * 10, so the last digit is dropped.
                        // For example, 1234 * 100 / 1000 = 123, then * 10 = 1230. Slot 28 is
                        // replaced again by the read further down.
                        attachA[28] = attachA[6] * 100 / attachA[5] * 10;
                    }
                    if (attachA[4] != 0 && attachA[0] != 0) {
                        attachA[29] = attachA[4] - attachA[0];
                    } else {
                        attachA[29] = 0;

                    }
                    if (attachA[1] != 0 && attachA[0] != 0) {
                        // Change of slot 4 against slot 0, scaled by 100000 and then rounded half
                        // up on the last digit. For example, 1050 against 1000 gives 5000, so tzv1
                        // = 500 with remainder 0. For negative values the remainder is never >= 5,
                        // so they truncate toward zero.
                        long tzff = ResourceUtil.parseLong((attachA[4] - attachA[0])
                                * 1000 * 100 / attachA[0] + "");
                        long tzv1 = tzff / 10;
                        int tyu2 = Integer.parseInt((tzff % 10) + "");
                        if (tyu2 >= 5) {
                            tzv1++;
                        }

                        attachA[30] = tzv1;
                    }

                    long tempLong1 = attachA[8] + attachA[10] + attachA[12]
                            + attachA[20] + attachA[22];
                    long tempLong2 = attachA[14] + attachA[16] + attachA[18]
                            + attachA[24] + attachA[26];
                    long tempLong = tempLong1 + tempLong2;
                    if (tempLong != 0) {
                        // Large differences divide the total by 100 first, which keeps the
                        // multiplied numerator small. Both branches give the same ten-thousandths
                        // scale: 3000 against 1000 gives 2000 * 10000 / 4000 = 5000.
                        if (Math.abs(tempLong1 - tempLong2) > 10000) {
                            attachA[31] = (tempLong1 - tempLong2) * 100
                                    / (tempLong / 100);
                        } else {

                            attachA[31] = (tempLong1 - tempLong2) * 1000 * 10
                                    / tempLong;
                        }
                    }
                    attachA[32] = tempLong1 - tempLong2;

                    // Slot 33 is replaced by the read from the next segment.
                    if (attachA[1] != 0 && attachA[0] != 0) {
                        attachA[33] = (attachA[2] - attachA[3]) * 1000 * 10
                                / attachA[0];
                    }

                    attachA[28] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;
                    nStart = nEnd + 1;
                    // This segment must hold at least 16 bytes. Slots 29, 30 and 33 computed above
                    // are overwritten here.
                    attachA[29] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    attachA[30] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    attachA[33] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    attachA[37] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    quoteData.setTitle(new String(pStockData, nStart, nEnd - nStart));
                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    quoteData.setSubtitle(new String(pStockData, nStart, nEnd- nStart));
                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;
                    nStart = nEnd + 1;
                    // Slot 38 is set only when the segment has at least one int, so a shorter or
                    // empty segment keeps it at 0.
                    if (aStockData != null && aStockData.length >= 4) {
                        attachA[38] = request.readPackedInt(aStockData,nIndex,4);
                    }
                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;
                    nStart = nEnd + 1;
                    attachA[39] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    attachA[40] = request.readPackedInt(aStockData, nIndex,4);
                    nIndex += 4;
                    attachA[41] = request.readPackedInt(aStockData, nIndex,4);
                    nIndex += 4;
                    attachA[42] = request.readPackedInt(aStockData, nIndex,4);
                    nIndex += 4;

                    // nStart already points past the previous separator here, so it is not
                    // advanced again before the search.
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;
                    nStart = nEnd + 1;
                    // Slots 43 to 45 are read only when this segment is non-empty.
                    if (aStockData != null && aStockData.length > 0) {
                        attachA[43] = request.readPackedInt(aStockData,nIndex,4);
                        nIndex += 4;
                        attachA[44] = request.readPackedInt(aStockData,nIndex,4);
                        nIndex += 4;
                        attachA[45] = request.readPackedInt(aStockData,nIndex,4);
                        nIndex += 4;
                    }
                    // The description follows directly, using the nStart set just above.
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    quoteData.setDescription(request.parseGBKValue(pStockData, nStart, nEnd - nStart, false));

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;
                    nStart = nEnd + 1;
                    // Slots 31 and 32 are replaced only when the segment holds two ints; otherwise
                    // the computed values above remain.
                    if (aStockData != null && aStockData.length >= 8) {
                        attachA[31] = request.readPackedInt(aStockData, nIndex,4);
                        nIndex += 4;
                        attachA[32] = request.readPackedInt(aStockData, nIndex,4);
                    }
                }

                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                try {
                    aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                } catch (Exception ex) {
                    aStockData = null;
                }
                nIndex = 0;
                // The decimal count defaults to 2 and is taken from the segment only when it is
                // exactly 4 bytes.
                int decimal = 2;
                if (aStockData != null && aStockData.length == 4) {
                    decimal = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                }
                nIndex = 0;
                nStart = nEnd + 1;
                // Slot 46 and the returned digit count come from parseLongs. The count is the
                // fallback for nSubType below.
                int nDigits = parseLongs(decimal, attachA, 46, queryId);
                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                try {
                    aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                } catch (Exception ex) {
                    aStockData = null;
                }
                nIndex = 0;
                nStart = nEnd + 1;
                // The five ints are applied only when the segment is exactly 20 bytes. Any other
                // length leaves these quote fields as they were, which matters when lastResult is
                // reused.
                if (aStockData != null && aStockData.length == 5 * 4) {
                    int nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setQuotePrice(ResourceUtil.formatDecimal(nData, 4,
                            userUnit));
                    nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setQuoteRate(ResourceUtil.formatDecimal(nData, 3,
                            userUnit));
                    nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setQuoteCount(nData + "");
                    nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setQuoteVolume(ResourceUtil.formatVolume(nData, false,true, userUnit,nType));
                    nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setQuoteAmount(ResourceUtil.formatVolume(nData, false,true, userUnit,nType));
                }
                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                // Empty text fields are skipped rather than cleared, for the same reason.
                if ((nEnd - nStart) >= 1) {
                    quoteData.setInfo(request.parseGBKValue(pStockData, nStart,nEnd - nStart, false) + "");
                }
                nStart = nEnd + 1;
                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                if ((nEnd - nStart) >= 1) {
                    quoteData.setExtraInfo(request.parseGBKValue(pStockData, nStart,nEnd - nStart, false));
                }
                nStart = nEnd + 1;

                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                try {
                    aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                } catch (Exception ex) {
                    aStockData = null;
                }
                nIndex = 0;
                nStart = nEnd + 1;
                // Fund segment layout: price (4 bytes), rate (4 bytes), an 8-byte date and yield
                // (4 bytes), 20 bytes in total.
                if (aStockData != null && aStockData.length > 0) {
                    int nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setFundPrice(ResourceUtil.formatDecimal(nData, 4,
                            userUnit));
                    nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setFundRate(ResourceUtil.formatDecimal(nData, 2,
                            userUnit) + "%");
                    quoteData.setFundDate(request.parseGBKValue(aStockData, nIndex, 8,false));
                    nIndex += 8;
                    nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setFundYield(ResourceUtil.formatDecimal(nData, 2,
                            userUnit) + "%");
                }

                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                if ((nEnd - nStart) >= 1) {
                    quoteData.setMemo(request.parseGBKValue(pStockData, nStart,nEnd - nStart, false));
                }
                nStart = nEnd + 1;

                nEnd = LinkRequest.findSeparator(pStockData, nStart);

                if ((nEnd - nStart) >= 1) {
                    quoteData.setStartText(new String(pStockData, nStart, nEnd - nStart));
                }
                nStart = nEnd + 1;

                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                try {
                    aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                } catch (Exception ex) {
                    aStockData = null;
                }
                nIndex = 0;
                nStart = nEnd + 1;
                // Bond and convertible segment laid out at fixed offsets from 0 to 62 bytes. For
                // the optional prices and rates, a stored 0 leaves the field untouched instead of
                // showing zero. The change text is built from slots 1 and 0.
                if (aStockData != null && aStockData.length > 0) {
                    String bkcs = request.parseGBKValue(aStockData,nIndex+0,1,false) + "";
                    quoteData.setCategory(bkcs);
                    bkcs = request.parseGBKValue(aStockData,nIndex+1,1,false) + "";
                    quoteData.setStatus(bkcs);
                    bkcs = ResourceUtil.formatValue(request.toUnsigned(request.readPackedInt(aStockData,nIndex + 2,4)),4,userUnit,true) + "";
                    quoteData.setIssuePrice(bkcs);
                    bkcs = ResourceUtil.formatChange(attachA[1], attachA[0]);
                    quoteData.setChange(bkcs);
                    quoteData.setListDate(request.parseGBKValue(aStockData, nIndex + 6, 8, false));
                    int nData = request.readPackedInt(aStockData, nIndex + 14, 4);
                    quoteData.setShareCount(nData + "");
                    if (request.readPackedInt(aStockData, nIndex + 18, 4) != 0) {
                        bkcs = ResourceUtil.formatValue(request.toUnsigned(request.readPackedInt(aStockData, nIndex + 18, 4)),4,userUnit,true) + "";
                        quoteData.setUpperPrice(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 22, 4) != 0) {
                        bkcs = ResourceUtil.formatValue(request.toUnsigned(request.readPackedInt(aStockData, nIndex + 22, 4)),4,userUnit,true) + "";
                        quoteData.setLowerPrice(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 26, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 26, 4);
                        bkcs = ResourceUtil.formatValue(nData,2,2,true) + "%";
                        quoteData.setPremiumRate(bkcs);
                    }
                    nData = request.readPackedInt(aStockData, nIndex + 30, 4);
                    bkcs = ResourceUtil.formatValue(nData,2,2,true) + "%";
                    quoteData.setConvertRate(bkcs);
                    nData = request.readPackedInt(aStockData, nIndex + 34, 4);
                    bkcs = nData + "";
                    quoteData.setRemainDays(bkcs);
                    if (request.readPackedInt(aStockData, nIndex + 38, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 38, 4);
                        bkcs = ResourceUtil.formatValue(nData,2,2,true) + "%";
                        quoteData.setYieldRate(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 42, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 42, 4);
                        bkcs = ResourceUtil.formatValue(nData,4,userUnit,true) + "";
                        quoteData.setStrikePrice(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 46, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 46, 4);
                        bkcs = ResourceUtil.formatValue(nData,4,userUnit,true) + "";
                        quoteData.setConvertPrice(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 50, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 50, 4);
                        bkcs = ResourceUtil.formatValue(nData,4,userUnit,true) + "";
                        quoteData.setParValue(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 54, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 54, 4);
                        bkcs = ResourceUtil.formatValue(nData,4,userUnit,true) + "";
                        quoteData.setBondPrice(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 58, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 58, 4);
                        bkcs = ResourceUtil.formatValue(nData,4,userUnit,true) + "";
                        quoteData.setCallPrice(bkcs);
                    }
                }

                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                try {
                    aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                } catch (Exception ex) {
                    aStockData = null;
                }
                // The whole segment is read as one value. A failed decode leaves aStockData null,
                // and the length access throws into the outer catch.
                int nSubType = request.readPackedInt(aStockData, 0,aStockData.length);
                // High-range types force nSubType to 1. Otherwise a non-positive value falls back
                // to the parseLongs digit count.
                if (isHighRangeCode(nType)) {
                    nSubType = 1;
                } else if (nSubType <= 0) {
                    nSubType = nDigits;
                }
                nStart = nEnd + 1;
                quoteData.setTime(szTemp);
                byte[] aAnswerNo = request.responseData.getBytes("AnswerNo");
                int nAnswerNo = (aAnswerNo == null) ? -1 : aAnswerNo.length;

                // The check is on the raw length of AnswerNo before decoding: 108 bytes, or 27
                // ints. Any other length leaves answerA null and hasAnswer unset.
                if (nAnswerNo > 0 && nAnswerNo == 4 * 27) {
                    answerA = new long[27];
                    nIndex = 0;
                    aStockData = Base64.decode(aAnswerNo, 0, nAnswerNo,Base64.DEFAULT);
                    for (int idx = 0; idx < 27; idx++) {
                        answerA[idx] = request.readPackedInt(aStockData, nIndex,4);
                        nIndex += 4;
                    }
                    quoteData.setHasAnswer(true);
                }

                try {
                    // A failure while filling the record is printed and ignored. The method then
                    // returns quoteData as parsed so far.
                    quoteData = fillQuoteRecord(quoteData, attachA, answerA, userUnit, nDigits, nSubType, nType, queryId);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (Exception ex) {
        }

        return quoteData;
    }

    /**
     * For the listed action codes, this clears the pending action, the history list and the
     * current code. Any other code changes nothing.
     */
    public void isFuturesPage(int action) {
        switch (action) {
            case 1012:
            case 1013:
            case 1021:
            case 1064:
            case 1065:
            case 1066:
            case 1067:
            case 1150:
            case 1154:
            case 1155:
            case 1214:
            case 1215:
            case 1216:
            case 1217:
            case 1218:
            case 1511:
            case 1528:
            case 1529:
            case 1530:
            case 1537:
            case 1542:
            case 1550:
            case 1551:
            case 1552:
            case 1553:
            case 1554:
            case 1555:
            case 1556:
            case 1557:
            case 1558:
            case 1559:
            case 1560:
            case 1561:
            case 1562:
            case 1563:
            case 1944:
                AppConfig.actionCode = -1;
                historyA = null;
                currentCode = "";
                break;
        }
    }


}
