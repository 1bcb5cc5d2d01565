/*
 * Builds a vertical page of tappable menu rows (personal assets, bank transfer and, when
 * record.indexM is nonzero, a credit-account switch row) and fills the rest of the body with an
 * embedded CancelEntrustPage list. All rows share one AssetPageClickListener. That listener
 * compares the tapped view with the row fields and reads creditMode, then calls back into
 * loadStockList and createRowView to swap the list and relabel the credit row. onInit must run
 * before any tap, because it creates the row objects the listener compares against.
 */
package com.zalravel.android.simple.layout.userstock;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.ui.CancelEntrustPage;

public class AssetPage extends PageLayout {
    /**
     * Stays null when indexM is 0, so no tapped view can match it in the listener.
     */
    protected LinearLayout creditRow = null;
    /**
     * Toggled by the credit row. It decides which page the transfer row opens and which label the
     * credit row shows.
     */
    protected boolean creditMode = false;
    protected LinearLayout personalAssetsRow = null;
    protected View.OnClickListener rowClickListener = new AssetPageClickListener(this);
    /**
     * Height of every menu row, and also the amount subtracted per row when the list height is
     * computed.
     */
    protected int rowHeight = this.record.scaleDp(51);
    protected LinearLayout stockListLayout = null;
    protected LinearLayout transferRow = null;

    public AssetPage(Activity renderer, View parent, int pageId, Rect2 bodyRect) {
        super(renderer, parent, bodyRect, pageId, false);
        this.pageInfo.pageType = pageId;
        // Runs after the field initializers, so rowClickListener and rowHeight are already set
        // when the rows are built.
        onInit();
    }

    private View createLogoView() {
        ImageView image = new ImageView(getContext());
        // -2 is WRAP_CONTENT, so the icon keeps its natural size and sits 20dp from the left edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.leftMargin = this.record.scaleDp(20);
        image.setLayoutParams(params);
        image.setImageResource(AppUtil.getResourceId(getContext(), "tzttradeccinfolog"));
        return image;
    }

    protected View createDividerView() {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), this.record.scaleDp(2)));
        view.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_htscStyleHq_split_color"));
        return view;
    }

    protected View createRowView(String text) {
        // One params object serves both the row and its text: body width, MATCH_PARENT height
        // (-1), weight 1 and gravity 16 (center vertical).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GetBodyWidth(), -1);
        params.weight = 1.0f;
        params.gravity = 16;
        LinearLayout tableRow = new LinearLayout(getContext());
        tableRow.setOrientation(LinearLayout.HORIZONTAL);
        tableRow.setLayoutParams(params);
        tableRow.setGravity(16);
        tableRow.addView(createLogoView());
        TextView view = new TextView(getContext());
        view.setLayoutParams(params);
        view.setGravity(16);
        view.setText(text);
        // Text is two units above the record's text size and padded 10dp away from the logo.
        view.setTextSize((float) (this.record.textSize + 2));
        view.setPadding(this.record.scaleDp(10), 0, 0, 0);
        tableRow.addView(view);
        return tableRow;
    }

    protected void loadStockList(int stockPageId) {
        // Subtracts three row heights, as three rows are shown when the credit row exists.
        int stockListHeight = GetBodyHeight() - (this.rowHeight * 3);
        // Without the credit row two rows sit above the list
        if (this.record.indexM == 0) {
            // Example: if the body is 900 high and rowHeight is 100, the list gets 600 with the
            // credit row and 700 without it.
            stockListHeight = GetBodyHeight() - (this.rowHeight * 2);
        }
        // On a list switch the existing container is emptied and keeps its height; otherwise it is
        // created and added.
        if (this.stockListLayout != null) {
            this.stockListLayout.removeAllViews();
        } else {
            this.stockListLayout = new LinearLayout(getContext());
            this.stockListLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), stockListHeight));
            addView(this.stockListLayout);
        }
        // The global parameter is set before the list page is constructed.
        AppUtil.setParam("PARAM_TRADETABLETWICECLICK", "1");
        // The list page is placed at 0,0 inside the container and sized to the body width and the
        // computed height.
        CancelEntrustPage page = new CancelEntrustPage(AppConfig.activity, this.record.getViewGroup(this.m_pView), stockPageId, new Rect2(0, 0, GetBodyWidth(), stockListHeight));
        // createReq(false) is issued on the new page right after construction, before it is
        // attached.
        if (!(page == null || !(page instanceof PageView))) {
            ((PageView) page).createReq(false);
        }
        this.stockListLayout.addView(page);
    }

    @Override
    public void onInit() {
        removeAllViews();
        // onInit has just removed every child, so the old container is detached. Nulling it makes
        // loadStockList create and add a new container instead of emptying the stale one.
        this.stockListLayout = null;
        setOrientation(LinearLayout.VERTICAL);
        int colorGrzc = AppUtil.getColor(getContext(), "tzt_htscStyleHq_grzc_bgcolor");
        // Shared by all three rows: body width by rowHeight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GetBodyWidth(), this.rowHeight);
        this.personalAssetsRow = new LinearLayout(getContext());
        this.personalAssetsRow.setLayoutParams(params);
        this.personalAssetsRow.setBackgroundColor(colorGrzc);
        this.personalAssetsRow.setOrientation(LinearLayout.VERTICAL);
        this.personalAssetsRow.addView(createRowView("查看个人资产"));
        this.personalAssetsRow.addView(createDividerView());
        this.personalAssetsRow.setOnClickListener(this.rowClickListener);
        this.transferRow = new LinearLayout(getContext());
        this.transferRow.setLayoutParams(params);
        this.transferRow.setBackgroundColor(colorGrzc);
        this.transferRow.setOrientation(LinearLayout.VERTICAL);
        this.transferRow.addView(createRowView("银证转账"));
        this.transferRow.addView(createDividerView());
        this.transferRow.setOnClickListener(this.rowClickListener);
        // Only built when indexM is nonzero. It gets no divider because it is the last row.
        if (this.record.indexM != 0) {
            this.creditRow = new LinearLayout(getContext());
            this.creditRow.setLayoutParams(params);
            this.creditRow.setBackgroundColor(colorGrzc);
            this.creditRow.setOrientation(LinearLayout.VERTICAL);
            this.creditRow.addView(createRowView("切换至融资融券账户"));
            this.creditRow.setOnClickListener(this.rowClickListener);
        }
        addView(this.personalAssetsRow);
        addView(this.transferRow);
        if (this.creditRow != null) {
            addView(this.creditRow);
        }
        // Starts on list page 2107, the same id the credit toggle returns to when it leaves credit
        // mode.
        loadStockList(2107);
    }
}
