package com.zalravel.android.simple.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import java.util.Vector;

import com.zalravel.android.simple.base.QuoteRecord;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.AccountListLoader;
import com.zalravel.android.simple.tool.data.AccountRequest;

/**
 * 自定义APP配置
 */
public class AppConfig {

    //当前的activity
    public static Activity activity;

    //自选股列表
    public static Vector<StockCode> holdingList = new Vector<StockCode>();

    public boolean ready;

    public AccountListLoader dataSource;

    public AccountRequest detailSource;

    //弹出提示的图片
    public Bitmap cacheBitmap;

    //弹出菜单的id
    public int currentPopupId;

    //弹出的PopupWindow
    public PopupWindow popupWindow;

    public int contentHeight;
    public int contentWidth;
    public int screenHeight;
    public int screenWidth;

    public boolean autoLogin;

    public String currentTitle;

    public boolean hasExtra;

    /**
     * 各功能提示是否还需要弹出
     */
    public boolean[] FEATURE_TIPS;

    /**
     * Fills the display fields of bean from one quote record. A null longData leaves the bean
     * unchanged. The index layout of longData depends on sTypeNumber: the same index means
     * different things in each switch branch, for example longData[13] is the change percent for
     * 0x0010-type codes but the first sell price in the others. The default branch reads up to
     * index 42, so the array must be at least 43 long there; buysell8Data must hold at least 20
     * values when given.
     */
    public QuoteRecord fillQuoteRecord(QuoteRecord bean, long[] longData, long[] buysell8Data, int lineCount, int headUnit, int headPrec, int sTypeNumber, int zDSCode) {
        //有效的数据
        if (longData != null) {
            // Every color below compares against longData[0], which is also the value shown as the
            // open price, so the open color always compares the value with itself.
            long prev = longData[0];
            bean.setPricePrecision(headPrec);//行情精度
            bean.setNewPriceText(AppUtil.formatPrice(longData[4], false, true, lineCount, sTypeNumber));
            bean.setNewPriceColor(AppUtil.compareColor(longData[4], prev));
            if (longData[4] == 0) {
                Logger.log("m_pStockData", "    m_pStockData=" + bean.getStockCode() + ";" + longData[4]);
            }

            // When the last price (longData[4]) is zero the deal amount and deal volume show as
            // zero instead of the raw values, so a stock with no trade yet never shows a stale
            // amount or volume.
            bean.setDealAmountText(AppUtil.formatPrice(longData[4] == 0 ? 0 : longData[29], false, longData[4] == 0, lineCount, sTypeNumber));
            bean.setDealAmountColor(AppUtil.compareColor(longData[29], 0));
            bean.setDealVolumeText(AppUtil.formatScaled(longData[4] == 0 ? 0 : longData[30], 10000, false));

            int nums = bean.getDigitCount();

            bean.setDigitCount(nums);
            bean.setOpenText(AppUtil.formatPrice(longData[0], false, true, lineCount, sTypeNumber));
            bean.setOpenColor(AppUtil.compareColor(prev, prev));


            bean.setHighText(AppUtil.formatPrice(longData[1], false, true, lineCount, sTypeNumber));
            bean.setHighColor(AppUtil.compareColor(longData[1], prev));

            bean.setLowText(AppUtil.formatPrice(longData[2], false, true, lineCount, sTypeNumber));
            bean.setLowColor(AppUtil.compareColor(longData[2], prev));

            bean.setPrevCloseText(AppUtil.formatPrice(longData[3], false, true, lineCount, sTypeNumber));
            bean.setPrevCloseColor(AppUtil.compareColor(longData[3], prev));

            switch (sTypeNumber) {
                case 0x0010:
                case 0x0020:
                case 0x1100:
                case 0x1200:
                    // Volumes above 100000000 are divided by 100000 and formatted with two digits
                    // before the 亿 suffix, so 250000000 becomes the formatted value of 2500;
                    // values above 10000 use integer division with 万, so 56789 shows as 5万.
                    bean.setTotalVolumeText(longData[5] > 100000000 ? AppUtil.formatPrice(longData[5] / 100000, false, true, 2, sTypeNumber) + "亿" : longData[5] > 10000 ? longData[5] / 10000 + "万" : longData[5] + "");
                    // Amounts use smaller thresholds than volumes: above 10000000 divide by 10000
                    // for 亿, above 1000 divide by 1000 for 万, otherwise the raw value is
                    // multiplied by 10.
                    bean.setTotalAmountText(longData[6] > 10000000 ? AppUtil.formatPrice(longData[6] / 10000, false, true, 2, sTypeNumber) + "亿" : longData[6] > 1000 ? longData[6] / 1000 + "万" : (longData[6] * 10) + "");
                    String roe = longData[9] > 100000000 ? (longData[9] / 100000000) + "亿" : longData[9] > 10000 ? (longData[9] / 10000) + "万" : longData[9] + "";
                    bean.setOuterVolumeText(AppUtil.formatDecimal(longData[9], 0, 2));
                    String ina = longData[10] > 100000000 ? (longData[10] / 100000000) + "亿" : longData[10] > 10000 ? (longData[10] / 10000) + "万" : longData[10] + "";
                    bean.setInnerVolumeText(AppUtil.formatDecimal(longData[10], 0, 2));
                    bean.setChangePercentText(AppUtil.formatScaled(longData[13], 10000, false));
                    bean.setChangePercentColor(AppUtil.compareColor(longData[13], 0));
                    bean.setChangeText(longData[14] + "");
                    bean.setChangeColor(AppUtil.compareColor(longData[14], 0));
                    bean.setRiseCountText(longData[7] + "");
                    bean.setFallCountText(longData[15] < 0 ? "--" : longData[15] + "");
                    bean.setFlatCountText(longData[8] + "");
                    bean.setAmplitudeText(AppUtil.formatScaled(longData[31], 10000, false));
                    break;
                case 0x51:
                case 0x52:
                case 0x53:
                case 0x8100:
                case 0x8200:
                case 0x8300:
                    bean.setAmplitudeText(AppUtil.formatScaled(longData[33], 10000, false));
                    bean.setSellPrice1Text(AppUtil.formatPrice(longData[13], false, true, lineCount, sTypeNumber));
                    bean.setSellPrice1Color(AppUtil.compareColor(longData[13], prev));
                    bean.setSellVolume1Text(AppUtil.formatNumber(longData[14], headUnit, 0) + "");
                    bean.setBuyPrice1Text(AppUtil.formatPrice(longData[7], false, true, lineCount, sTypeNumber));
                    bean.setBuyPrice1Color(AppUtil.compareColor(longData[7], prev));
                    bean.setBuyVolume1Text(AppUtil.formatNumber(longData[8], headUnit, 0) + "");
                    // headPrec is used as a divisor here and in the masked branch and default
                    // branch, so it must never be zero on these paths.
                    bean.setOpenInterestText(AppUtil.formatAmount(longData[27] / headPrec, 0, lineCount, false) + "");
                    break;
                default:
                    bean.setSellPrice1Text(AppUtil.formatPrice(longData[13], false, true, lineCount, sTypeNumber));
                    bean.setSellPrice1Color(AppUtil.compareColor(longData[13], prev));
                    bean.setSellVolume1Text(AppUtil.formatAmount(longData[14], headUnit, 1, false) + "");
                    bean.setBuyPrice1Text(AppUtil.formatPrice(longData[7], false, true, lineCount, sTypeNumber));
                    bean.setBuyPrice1Color(AppUtil.compareColor(longData[7], prev));
                    bean.setBuyVolume1Text(AppUtil.formatAmount(longData[8], headUnit, 1, false) + "");

                    // Only types above 0x46 that are also above 0x2000, or whose zDSCode passes
                    // isMaskedCode, take this branch; it fills its own fields and breaks out
                    // early, so none of the five-level depth, average price or share totals below
                    // are set for them.
                    if (sTypeNumber > 0x46 && (sTypeNumber > 0x2000 || isMaskedCode(zDSCode))) {
                        bean.setChangePercentText(AppUtil.formatScaled(longData[31], 10000, false));
                        bean.setChangePercentColor(AppUtil.compareColor(longData[31], 0));
                        bean.setChangeText(AppUtil.formatNumber(longData[32], headUnit, 0) + "");
                        bean.setChangeColor(bean.getChangePercentColor());
                        // The total volume is scaled down by headPrec before formatting.
                        long mc = longData[5] / headPrec;
                        bean.setTotalVolumeText(AppUtil.formatAmount(mc, 0, lineCount, false) + "");
                        bean.setRatioText(longData[9] / 100 + "");
                        bean.setOpenInterestText(AppUtil.formatAmount(longData[27] / headPrec, 0, lineCount, false) + "");
                        bean.setPositionRatioText(AppUtil.formatAmount(longData[19] / headPrec, 0, 2, false) + "");
                        bean.setBuyTotalVolumeText(AppUtil.formatAmount(longData[35] / headPrec, 0, lineCount, false) + "");
                        bean.setSellTotalVolumeText(AppUtil.formatAmount(longData[36] / headPrec, 0, lineCount, false) + "");
                        bean.setRateText(AppUtil.formatNumber(longData[21], 2, 0) + "");
                        bean.setYieldText(longData[22] / 100 + "");
                        bean.setYieldColor(AppUtil.compareColor(longData[22], prev));
                        bean.setNetValueText(longData[23] / 100 + "");
                        bean.setNetValueColor(AppUtil.compareColor(longData[23], prev));
                        bean.setTotalNetValueText(longData[25] / 100 + "");
                        bean.setTotalNetValueColor(AppUtil.compareColor(longData[25], prev));
                        break;
                    }

                    bean.setAveragePriceText(AppUtil.formatPrice(longData[28], false, true, lineCount, sTypeNumber));
                    bean.setAveragePriceColor(AppUtil.compareColor(longData[28], prev));

                    // The 股 suffix is added only when isHighRangeCode accepts the type.
                    bean.setTotalVolumeText(AppUtil.formatAmount(longData[5] / headPrec, 0, 2, false) + (isHighRangeCode(sTypeNumber) ? "股" : ""));
                    bean.setTotalAmountText(AppUtil.formatAmount(longData[6], 0, 2, true) + "");
                    bean.setOpenInterestText(AppUtil.formatAmount(longData[27] / headPrec, 0, 2, false) + (isHighRangeCode(sTypeNumber) ? "股" : ""));
                    bean.setTurnoverRateText(AppUtil.formatScaled(longData[34], 10000, false));
                    bean.setChangePercentText(AppUtil.formatScaled(longData[31], 10000, false));
                    bean.setChangePercentColor(AppUtil.compareColor(longData[31], 0));
                    bean.setChangeText(AppUtil.formatAmount(longData[32], headUnit, 2, true) + "");
                    bean.setChangeColor(AppUtil.compareColor(longData[32], 0));
                    bean.setBuyTotalVolumeText(AppUtil.formatAmount(longData[35] / headPrec, 0, lineCount, false) + "");
                    bean.setSellTotalVolumeText(AppUtil.formatAmount(longData[36] / headPrec, 0, lineCount, false) + "");

                    bean.setSellPrice5Text(AppUtil.formatPrice(longData[25], false, true, lineCount, sTypeNumber));
                    bean.setSellPrice5Color(AppUtil.compareColor(longData[25], prev));
                    bean.setSellVolume5Text(AppUtil.formatAmount(longData[26], headUnit, 1, false) + "");

                    bean.setSellPrice4Text(AppUtil.formatPrice(longData[23], false, true, lineCount, sTypeNumber));
                    bean.setSellPrice4Color(AppUtil.compareColor(longData[23], prev));
                    bean.setSellVolume4Text(AppUtil.formatAmount(longData[24], headUnit, 1, false) + "");

                    bean.setSellPrice3Text(AppUtil.formatPrice(longData[17], false, true, lineCount, sTypeNumber));
                    bean.setSellPrice3Color(AppUtil.compareColor(longData[17], prev));
                    bean.setSellVolume3Text(AppUtil.formatAmount(longData[18], headUnit, 1, false) + "");

                    bean.setSellPrice2Text(AppUtil.formatPrice(longData[15], false, true, lineCount, sTypeNumber));
                    bean.setSellPrice2Color(AppUtil.compareColor(longData[15], prev));
                    bean.setSellVolume2Text(AppUtil.formatAmount(longData[16], headUnit, 1, false) + "");

                    bean.setBuyPrice2Text(AppUtil.formatPrice(longData[9], false, true, lineCount, sTypeNumber));
                    bean.setBuyPrice2Color(AppUtil.compareColor(longData[9], prev));
                    bean.setBuyVolume2Text(AppUtil.formatAmount(longData[10], headUnit, 1, false) + "");

                    bean.setBuyPrice3Text(AppUtil.formatPrice(longData[11], false, true, lineCount, sTypeNumber));
                    bean.setBuyPrice3Color(AppUtil.compareColor(longData[11], prev));
                    bean.setBuyVolume3Text(AppUtil.formatAmount(longData[12], headUnit, 1, false) + "");

                    bean.setBuyPrice4Text(AppUtil.formatPrice(longData[19], false, true, lineCount, sTypeNumber));
                    bean.setBuyPrice4Color(AppUtil.compareColor(longData[19], prev));
                    bean.setBuyVolume4Text(AppUtil.formatAmount(longData[20], headUnit, 1, false) + "");

                    bean.setBuyPrice5Text(AppUtil.formatPrice(longData[21], false, true, lineCount, sTypeNumber));
                    bean.setBuyPrice5Color(AppUtil.compareColor(longData[21], prev));
                    bean.setBuyVolume5Text(AppUtil.formatAmount(longData[22], headUnit, 1, false) + "");

                    bean.setAmplitudeText(AppUtil.formatScaled(longData[33], 10000, false));
                    bean.setRiseSpeedText(AppUtil.formatScaled(longData[38], 10000, false));
                    bean.setRiseSpeedColor(AppUtil.compareColor(longData[38], 0));

                    bean.setVolumeRatioText(AppUtil.formatNumber(longData[37], 2, 2));

                    bean.setNetAssetText(AppUtil.formatNumber(longData[39], 3, lineCount));
                    bean.setEarningsText(AppUtil.formatNumber(longData[40], 4, lineCount));
                    bean.setEarningsColor(AppUtil.compareColor(longData[40], 0));
                    if (longData[40] != 0)
                        bean.setPeRatioText(AppUtil.formatNumber(longData[4] * 10000 / longData[40], AppUtil.precisionOf(sTypeNumber), lineCount));

                    bean.setTotalSharesText(new StringBuilder().append(AppUtil.formatDecimal(longData[41], longData[41] > 10000 ? 4 : 0, lineCount)).append(longData[41] > 10000 ? "亿" : "万").toString());
                    // The product of total shares, last price and 10000 is taken in long
                    // arithmetic, so very large share counts times a high price can overflow
                    // without any error.
                    bean.setTotalValueText(AppUtil.formatAmount(longData[41] * longData[4] * 10000, AppUtil.precisionOf(sTypeNumber), lineCount, true));

                    bean.setFloatSharesText(new StringBuilder().append(AppUtil.formatDecimal(longData[42], longData[42] > 10000 ? 4 : 0, lineCount)).append(longData[42] > 10000 ? "亿" : "万").toString());
                    bean.setFloatValueText(AppUtil.formatAmount(longData[42] * longData[4] * 10000, AppUtil.precisionOf(sTypeNumber), lineCount, true));


                    // For these types indexes 9-11 hold rise, flat and fall counts; the fall count
                    // shows "--" when it is negative.
                    if (isDeleteCode(sTypeNumber)) {
                        bean.setRiseCountText(longData[9] + "");
                        bean.setFallCountText(longData[11] < 0 ? "--" : longData[11] + "");
                        bean.setFlatCountText(longData[10] + "");
                    }

                    break;
            }

            //买卖盘
            if (buysell8Data != null) {
                bean.setBuyPrice6Text(AppUtil.formatPrice(buysell8Data[0], false, true, lineCount, sTypeNumber));
                bean.setBuyPrice6Color(AppUtil.compareColor(buysell8Data[0], prev));
                bean.setBuyVolume6Text(AppUtil.formatAmount(buysell8Data[1], headUnit, 1, true) + "");

                bean.setBuyPrice7Text(AppUtil.formatPrice(buysell8Data[2], false, true, lineCount, sTypeNumber));
                bean.setBuyPrice7Color(AppUtil.compareColor(buysell8Data[2], prev));
                bean.setBuyVolume7Text(AppUtil.formatAmount(buysell8Data[3], headUnit, 1, true) + "");

                bean.setBuyPrice8Text(AppUtil.formatPrice(buysell8Data[4], false, true, lineCount, sTypeNumber));
                bean.setBuyPrice8Color(AppUtil.compareColor(buysell8Data[4], prev));
                bean.setBuyVolume8Text(AppUtil.formatAmount(buysell8Data[5], headUnit, 1, true) + "");

                bean.setBuyPrice9Text(AppUtil.formatPrice(buysell8Data[6], false, true, lineCount, sTypeNumber));
                bean.setBuyPrice9Color(AppUtil.compareColor(buysell8Data[6], prev));
                bean.setBuyVolume9Text(AppUtil.formatAmount(buysell8Data[7], headUnit, 1, true) + "");

                bean.setBuyPrice10Text(AppUtil.formatPrice(buysell8Data[8], false, true, lineCount, sTypeNumber));
                bean.setBuyPrice10Color(AppUtil.compareColor(buysell8Data[8], prev));
                bean.setBuyVolume10Text(AppUtil.formatAmount(buysell8Data[9], headUnit, 1, true) + "");

                bean.setSellPrice6Text(AppUtil.formatPrice(buysell8Data[10], false, true, lineCount, sTypeNumber));
                bean.setSellPrice6Color(AppUtil.compareColor(buysell8Data[10], prev));
                bean.setSellVolume6Text(AppUtil.formatAmount(buysell8Data[11], headUnit, 1, true) + "");

                bean.setSellPrice7Text(AppUtil.formatPrice(buysell8Data[12], false, true, lineCount, sTypeNumber));
                bean.setSellPrice7Color(AppUtil.compareColor(buysell8Data[12], prev));
                bean.setSellVolume7Text(AppUtil.formatAmount(buysell8Data[13], headUnit, 1, true) + "");

                bean.setSellPrice8Text(AppUtil.formatPrice(buysell8Data[14], false, true, lineCount, sTypeNumber));
                bean.setSellPrice8Color(AppUtil.compareColor(buysell8Data[14], prev));
                bean.setSellVolume8Text(AppUtil.formatAmount(buysell8Data[15], headUnit, 1, true) + "");

                bean.setSellPrice9Text(AppUtil.formatPrice(buysell8Data[16], false, true, lineCount, sTypeNumber));
                bean.setSellPrice9Color(AppUtil.compareColor(buysell8Data[16], prev));
                bean.setSellVolume9Text(AppUtil.formatAmount(buysell8Data[17], headUnit, 1, true) + "");

                bean.setSellPrice10Text(AppUtil.formatPrice(buysell8Data[18], false, true, lineCount, sTypeNumber));
                bean.setSellPrice10Color(AppUtil.compareColor(buysell8Data[18], prev));
                bean.setSellVolume10Text(AppUtil.formatAmount(buysell8Data[19], headUnit, 1, true) + "");
            }
        }

        return bean;
    }

    /**
     * 提供配置值
     *
     * @param flag  请求标识
     * @param rc    自己配置的值
     * @param value 系统配置的值
     * @return 要返回的配置
     */
    public String valueOrFallback(String flag, String rc, String value) {
        // findConfigValue returns "-1" to mean no local value, and in that case the passed-in
        // system value is returned instead.
        String local = findConfigValue(flag, rc, true);
        if (!local.equals("-1")) return local;
        return value;
    }

    /**
     * 自选数据转换
     *
     * @param items
     * @return
     */
    public String joinItems(Vector<StockCode> items) {
        String keys = "";
        if (items == null) {
            items = new Vector<StockCode>();
        } else {
            for (int i = 0; i < items.size(); i++) {
                StockCode code = items.elementAt(i);
                if (code != null) {
                    //异常数据
                    if (code.symbol.equals("--")) {
                        items.remove(i);
                        // The index steps back after a removal so the element that moved into this
                        // slot is not skipped.
                        i--;
                    } else {
                        keys += code.symbol + "|" + code.code + ",";
                    }
                } else {
                    items.remove(i);
                    i--;
                }
            }
            // Only a leading comma is stripped, and the loop never writes one first, so this check
            // never changes the result.
            if (keys.startsWith(",")) {
                keys = keys.substring(1, keys.length());
            }
        }
        return keys;
    }

    /**
     * 弹出菜单
     *
     * @param menuId 菜单id
     * @param typeId 类型id
     */
    public synchronized void showPopup(int menuId, int typeId) {
        //只有第一次才需要弹出
        if (FEATURE_TIPS[typeId]) {
            ImageView view = new ImageView(activity);
            view.setOnKeyListener(new PopupKeyListener(this));
            view.setOnTouchListener(new PopupTouchListener(this));
            FEATURE_TIPS[typeId] = false;
            saveFeaturesTips();
            view.setImageBitmap(cacheBitmap);
            view.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, contentHeight));
            view.setAlpha(160);
            // The window is focusable, so the key and touch listeners on the view receive the
            // events that close it.
            popupWindow = new PopupWindow(view, contentWidth, contentHeight, true);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            currentPopupId = menuId;

            // popupWindow was just assigned, so this check never returns early.
            if (popupWindow == null) return;
        }
    }

    /**
     * 设置参数信息
     *
     * @param iMenuID 菜单项目代码
     * @param iItem   行索引
     */
    public void setParamInfo(int iMenuID, int iItem, String menu[][]) {
        switch (iMenuID) {
            case 20191:
            case 20192:
                AppUtil.setParam("PARAM_INFOSTRING", menu[iItem][4]);
                break;
            case 20193:
                AppUtil.setParam("PARAM_INFOSTRING", "56");
                break;
            case 20194:
                AppUtil.setParam("PARAM_INFOSTRING", "");
                break;
            case 20195:
                break;
            case 20196:
            case 20197:
                AppUtil.setParam("PARAM_INFOSTRING", menu[iItem][4]); //传个标识
                break;
            case 20198:
                AppUtil.setParam("PARAM_INFOSTRING", "");
                break;
            default: {
                //自选分组
                if ((iMenuID >= 20610) && (iMenuID < 20620)) {
                    if (AppUtil.isEmpty(holdingList)) {
                        loadSelfStockList();
                    }
                    AppUtil.setParam("PARAM_INFOSTRING", joinItems(holdingList));
                } else {
                    AppUtil.setParam("PARAM_INFOSTRING", menu[iItem][4]); //传个标识
                }
            }
            break;
        }
    }
}
