/*
 * Builds the bottom toolbar of a quote page from a table read from preferences, where each row
 * gives one button's label and code, and turns clicks into actions on the current stock. onInit
 * lays out one image-over-label cell per row, tags the cell with its row index, and picks a
 * listener from the row's code and label. Those listeners read the index back from the tag and
 * call back into this toolbar or its data source. doButtonAction can copy the data source's stock
 * into the shared FormBase fields, then dispatches on the code, and leaves unknown codes to the
 * parent class.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqTrendPage3;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.toolbar.HotGridView;

import java.util.Vector;

/** 行情底部交易功能菜单. */
public class GjscHqToolbar extends HotGridView {
    /**
     * Holds the typer string passed to the constructor; doButtonAction only tests it for emptiness
     * before copying the data source's stock into FormBase.
     */
    protected String stockCode = "";
    protected GjscHqTrendPage3 dataSource; // 负责提供股票代码的数据源

    /**
     * A negative currentButtonIndex leaves hasSelection off, so no button starts selected. A total
     * of zero or less is replaced in onInit's own layout path by the number of table rows.
     */
    public GjscHqToolbar(Activity activity, View pView, GjscHqTrendPage3 dataSource, int parentPageId, Rect2 rect,
            String typer, int total, int currentButtonIndex) {
        super(activity, pView, parentPageId, rect, typer);
        this.buttonCount = total;
        this.dataSource = dataSource;
        this.stockCode = typer;
        if (currentButtonIndex >= 0) {
            this.selectedIndex = currentButtonIndex;
            this.hasSelection = true;
        }
        initTextColor();
    }

    @Override
    public void initTextColor() {
        textColor = AppUtil.getColor(getContext(), "tzt_TrendToolbar_btncolor");
        defaultTextColor = textColor;
    }

    @Override
    public void setToolbarBackground() {
        this.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_toolbarbg_trend"));
    }

    @Override
    public void onInit() {
        removeAllViews();

        buttonLayouts = new Vector<LinearLayout>();
        // Each table row is one button: column 0 is the label and column 1 the code, which is read
        // as a number here and compared as text by PopWindowClickListener.
        m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(toolbarKey, 3));
        if (m_arrButton == null || m_arrButton.length <= 0) {
            return;
        }

        // Broker id 3600 uses the parent's layout instead of the one built below.
        if (AppConfig.config.brokerId == 3600) {
            super.onInit();
        } else {
            // Falling back to the row count also keeps the width division below from dividing by
            // zero, since the table has at least one row by this point.
            if (buttonCount <= 0) {
                buttonCount = m_arrButton.length;
            }

            if (m_arrButton == null || m_arrButton.length <= 0) {
                return;
            }

            // Each row is replaced by its own clone, so rewriting a code in mappedButtons never
            // changes m_arrButton, which still drives the layout below.
            mappedButtons = new String[m_arrButton.length][m_arrButton[0].length];

            for (int i = 0; i < m_arrButton.length; i++) {
                mappedButtons[i] = m_arrButton[i].clone();

                int typeID = AppUtil.toInt(m_arrButton[i][1]);

                // The checks run in order and the first match wins, so a code passing both
                // isFeatureVisible and isSupportedCode becomes 1130; a code matching none keeps
                // its table value.
                if (AppConfig.isFeatureVisible(typeID, 1)) {
                    mappedButtons[i][1] = "1130";
                } else if (AppConfig.isSupportedCode(typeID)) {
                    mappedButtons[i][1] = "1131";
                } else if (AppConfig.isSpecialCodeA(typeID)) {
                    mappedButtons[i][1] = "1132";
                } else if (AppConfig.isGridFeature(typeID)) {
                    mappedButtons[i][1] = "1129";
                }
            }

            // Buttons share the body width less both border paddings, so a 720 body with padding
            // 10 and 5 buttons gives (720 - 20) / 5 = 140 each. The image and label each get half
            // the body height.
            int buttonWidth = (GetBodyWidth() - 2 * m_nBorderPadding) / buttonCount;
            int buttonHeight = (int) (GetBodyHeight() / 2);

            LinearLayout buttonBGLayout = new LinearLayout(getContext());
            buttonBGLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
                    LinearLayout.LayoutParams.FILL_PARENT));
            buttonBGLayout.setOrientation(LinearLayout.HORIZONTAL);

            // When the requested button count differs from the row count, the row is right-aligned
            // instead of centred.
            if (buttonCount == m_arrButton.length) {
                buttonBGLayout.setGravity(Gravity.CENTER);
            } else {
                buttonBGLayout.setGravity(Gravity.RIGHT);
            }

            buttonBGLayout.setPadding(0, 0, 0, 0);

            // In portrait-locked mode on page type 2050, the row gets its own background and a
            // fixed 100dp height in place of the fill-parent height set above.
            if (AppConfig.isPortraitLocked() && pageInfo.pageType == 2050) {
                buttonBGLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "toolbarbg"));
                buttonBGLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), record.scaleDp(100)));
            }

            // 添加基本按钮
            for (int i = 0; i < m_arrButton.length; i++) {
                LinearLayout buttonLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, GetBodyHeight());
                params.gravity = Gravity.CENTER;
                buttonLayout.setLayoutParams(params);
                buttonLayout.setOrientation(LinearLayout.VERTICAL);
                buttonLayout.setGravity(Gravity.CENTER);
                // The index tag is how each click listener finds this row in m_arrButton, and it
                // equals the cell's position in buttonLayouts.
                buttonLayout.setTag(i);

                String lastString = "";

                // With no suffix array or no suffix for this index, the resource name falls back
                // to tzt_toolbar_ followed by the code.
                if (imageSuffixes == null || imageSuffixes[i] == null) {
                    lastString = "";
                } else {
                    lastString = imageSuffixes[i];
                }

                // 图片宽度按图片原始宽高比例计算
                int imgButtonHeight = buttonHeight;
                if (AppUtil.getDrawableId(getContext(), "tzt_toolbar" + lastString + "_" + m_arrButton[i][1]) > 0) {
                    final Drawable drawable = getResources().getDrawable(
                            AppUtil.getDrawableId(getContext(), "tzt_toolbar" + lastString + "_" + m_arrButton[i][1]));
                    if (drawable != null) {
                        // This value is the image width, scaled to keep the drawable's aspect
                        // ratio at the button height: a 60x40 drawable with a button height of 50
                        // gives 60 * 50 / 40 = 75.
                        imgButtonHeight = drawable.getIntrinsicWidth() * imgButtonHeight / drawable.getIntrinsicHeight();
                    }
                }

                ImageView imgButton = new ImageView(getContext());
                imgButton.setLayoutParams(new LinearLayout.LayoutParams(imgButtonHeight, buttonHeight));
                imgButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imgButton.setPadding(3, 3, 3, 0);
                if (AppUtil.getDrawableId(getContext(), "tzt_toolbar" + lastString + "_" + m_arrButton[i][1]) > 0) {
                    imgButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toolbar" + lastString + "_"
                            + m_arrButton[i][1]));
                } else {
                    // A button without a matching drawable collapses its image, so only the label
                    // takes space.
                    imgButton.setVisibility(View.GONE);
                }
                imgButton.setId(i);

                // -2 is LayoutParams.WRAP_CONTENT, so the label is as wide as its text.
                int textButtonW = -2;

                TextView textButton = newTextView(m_arrButton[i][0], -1, record.textSize, textButtonW, 0);

                // An empty label hides the text and leaves an image-only button.
                if (AppUtil.isEmpty(m_arrButton[i][0])) {
                    textButton.setVisibility(View.GONE);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textButtonW, buttonHeight);
                layoutParams.setMargins(0, 0, 0, 0);
                textButton.setLayoutParams(layoutParams);
                textButton.setPadding(0, 0, 0, 0);
                textButton.setGravity(Gravity.CENTER);
                textButton.setTextColor(textColor);
                textButton.setTextSize(record.textSize);

                final int index = i;
                // The initial state passes record.offsetC as the code argument. Only the
                // preselected index starts selected, and only when a selection was given.
                setButtonState(buttonLayout, imgButton, record.offsetC, textButton, index,
                        (index == selectedIndex && hasSelection));

                buttonLayout.addView(imgButton);
                buttonLayout.addView(textButton);

                // A positive code with a label selects the button and runs the code. A negative
                // code goes to the popup and mode handler. An empty label with a code of zero or
                // more goes to the stock-code handler. A zero code with a label gets no listener.
                if (AppUtil.toInt(m_arrButton[i][1]) > 0 && !AppUtil.isEmpty(m_arrButton[i][0])) {
                    buttonLayout.setOnClickListener(new ButtonSelectListener(this, buttonLayout));
                } else if (AppUtil.toInt(m_arrButton[i][1]) < 0) {
                    buttonLayout.setOnClickListener(new PopWindowClickListener(this));
                } else if (AppUtil.isEmpty(m_arrButton[i][0])) {
                    buttonLayout.setOnClickListener(new StockCodeClickListener(this));
                }
                buttonBGLayout.addView(buttonLayout);

                // buttonLayouts is kept in index order, which ButtonSelectListener relies on when
                // it matches tags to positions.
                buttonLayouts.addElement(buttonLayout);
            }

            this.addView(buttonBGLayout);
        }
    }

    /** 按钮点击动作. */
    @Override
    public void doButtonAction(View v, LinearLayout buttonLayout, int nCode) {
        // 获取底部交易按钮对应功能菜单显示时顶部的代码
        if (!AppUtil.isEmpty(stockCode) && dataSource != null) {
            // The local stockCode hides the field. This copy into the shared FormBase fields runs
            // before any branch, and is skipped when no stock code was given or there is no data
            // source.
            StockCode stockCode = dataSource.getStock();
            if (stockCode != null) {
                FormBase.stockCode = stockCode.symbol;
                FormBase.stockName = stockCode.label;
                FormBase.stockType = stockCode.code;
            }
        }

        if (nCode == 1027 || nCode == 1028) { // 自选股
            // Without a data source there is no stock to add or remove, so the click does nothing.
            if (dataSource == null) {
                return;
            }
            StockCode cellObj = dataSource.getStock();
            // The self-stock list is refreshed only when the holding list is empty, before
            // membership is checked.
            if (AppUtil.isEmpty(AppConfig.holdingList)) {
                record.refreshSelfStocks();
            }

            // isEntryValid decides the new label and the direction passed to addEntry and
            // addSelfStock. When it returns true, the label becomes 添加自选 and addSelfStock receives
            // false.
            boolean isSelStoceInList = record.isEntryValid(cellObj);

            TextView textButton = (TextView) buttonLayout.getChildAt(1);
            textButton.setText(isSelStoceInList ? "添加自选" : "删除自选");
            record.addEntry(isSelStoceInList, cellObj);
            addSelfStock(!isSelStoceInList);

            // 处理按钮高亮显示
            ImageView imgButton = (ImageView) buttonLayout.getChildAt(0);
            // The button's tag supplies its index, and the button is drawn selected exactly when
            // isEntryValid returned false.
            setButtonState(buttonLayout, imgButton, 0, (TextView) buttonLayout.getChildAt(1),
                    AppUtil.toInt(buttonLayout.getTag().toString()), !isSelStoceInList);
        } else if (nCode == 2103 || nCode == 2104 || nCode == 2151
                || nCode == 2152 || nCode == 4001 || nCode == 4002) {
            if (dataSource != null) {
                StockCode stockCode = dataSource.getStock();
                if (stockCode != null) {
                    FormBase.stockCode = stockCode.symbol;
                    FormBase.stockName = stockCode.label;
                    FormBase.stockType = stockCode.code;
                    // When record.isHighRangeCode accepts the market code and the symbol has six
                    // or more characters, the first character is dropped and the next five kept,
                    // so A12345 becomes 12345. The length test keeps substring(1, 6) in range.
                    AppUtil.setParam("PARAM_STOCKCODE", record.isHighRangeCode(stockCode.code) && stockCode.symbol.length() > 5 ? stockCode.symbol.substring(1, 6) : stockCode.symbol);
                }
            }
            this.ChangePage(nCode, true);
        } else if (nCode > 16000 && nCode < 16500) {
            // The bounds are exclusive, so 16000 and 16500 fall through to the later branches.
            boolean openhk = true;
            if (AppConfig.tradeLoggedIn) {
                // openhk stays true when not logged in. Once logged in, it is false only when the
                // cached ishkaccount value is exactly 0.
                openhk = !AppConfig.getCacheValue("ishkaccount", 0).equals("0");
            }
            if (!openhk) {
                // 打开港股
                AppUtil.setParam("PARAM_HTTPServer", AppConfig.getPreferences().getValue("tztopenhkrightsurl", 1));
                // The requested code is dropped here: page 1608 opens with the server URL taken
                // from preferences, and PARAM_STOCKCODE is not set.
                this.ChangePage(1608, true);
            } else {
                if (dataSource != null) {
                    StockCode stockCode = dataSource.getStock();
                    if (stockCode != null) {
                        FormBase.stockCode = stockCode.symbol;
                        FormBase.stockName = stockCode.label;
                        FormBase.stockType = stockCode.code;
                        AppUtil.setParam("PARAM_STOCKCODE", record.isHighRangeCode(stockCode.code) && stockCode.symbol.length() > 5 ? stockCode.symbol.substring(1, 6) : stockCode.symbol);
                    }
                }
                this.ChangePage(nCode, true);
            }
        } else if (nCode == 10073) {
            // Codes 10073 and 10055 hand a preference URL to the parent view group instead of
            // changing page here.
            record.getViewGroup(m_pView).handleUrlAction(this, 10073, AppConfig.getPreferences().getValue("tztupdatekhurl", 1));
        } else if (nCode == 10055) {
            record.getViewGroup(m_pView).handleUrlAction(this, 10055, AppConfig.getPreferences().getValue("tztshareurl", 1));
        } else if (nCode == 1527) {
            // The URL ends with FormBase.stockCode, which the copy at the top of this method may
            // just have updated. The flag is set only after ChangePage returns.
            AppUtil.setParam("PARAM_HTTPServer", AppConfig.getPreferences().getValue("tztyujingurl", 1) + FormBase.stockCode);
            this.ChangePage(nCode, true);

            AppUtil.setFlag("PARAM_STOCKCODE", true);
        } else {
            // Any code not matched above is left to the parent toolbar's handling.
            super.doButtonAction(v, buttonLayout, nCode);
        }

    }

    @Override
    public void reselHxscToolbar(int i)
    {
        // Codes 1027 and 1028 never reach the parent's reselect logic, because doButtonAction sets
        // those buttons' state itself after each add or remove.
        if(i==1027||i==1028) return;
        super.reselHxscToolbar(i);
    }
}
