/*
 * Full-screen page, with toolbar and title bar removed, that shows AppConfig.holdingList as a
 * draggable list under its own title bar with a back arrow. The constructor loads the list through
 * record.loadSelfStockList when it is empty, then onInit rebuilds all views from it. Each holding
 * becomes one ListItem. Drag events go to the page's handler, and the adapter receives the page
 * type.
 */
package com.zalravel.android.simple.layout.userstock;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.Rect2;

import java.util.LinkedList;

public class StockSortPage extends PageLayout {
    public StockSortPage(Activity homeRenderer, View pPageLayout, int juese, Rect2 pRect) {
        super(homeRenderer, pPageLayout, pRect, juese, false);
        this.pageInfo.pageType = juese;
        // The body rect is replaced before onInit is called, so onInit runs against the adjusted
        // rect.
        this.m_pBodyRect = setHaveNotToolBar(true, this.m_pBodyRect);
        this.m_pBodyRect = setHaveNotTitleBar(this.m_pBodyRect);
        // Loaded only when empty; onInit then reads AppConfig.holdingList directly.
        if (AppUtil.isEmpty(AppConfig.holdingList)) {
            this.record.loadSelfStockList();
        }
        onInit();
    }

    private void addTitleBar() {
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        // The title bar height comes from the view group's topBounds, since the standard title bar
        // was removed.
        titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(GetBodyWidth(), this.record.getViewGroup(this.m_pView).topBounds.getHeight()));
        titleLayout.setBackgroundResource(AppUtil.getResourceId(getContext(), "tzt_titlebarbg"));
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(-2, -2);
        // 9 is ALIGN_PARENT_LEFT and 15 is CENTER_VERTICAL.
        backButtonParams.addRule(9);
        backButtonParams.addRule(15);
        backButtonParams.leftMargin = this.record.scaleDp(5);
        ImageView backButton = new ImageView(getContext());
        backButton.setLayoutParams(backButtonParams);
        backButton.setImageResource(AppUtil.getResourceId(getContext(), "tzt_navbarbackbg"));
        backButton.setOnClickListener(new BackClickListener2(this));
        ImageView addButton = new ImageView(getContext());
        RelativeLayout.LayoutParams addButtonParams = new RelativeLayout.LayoutParams(-2, -2);
        addButtonParams.rightMargin = this.record.scaleDp(10);
        addButton.setLayoutParams(addButtonParams);
        addButton.setScaleType(ImageView.ScaleType.FIT_END);
        addButton.setImageResource(AppUtil.getResourceId(getContext(), "tztmanageruserstock_addstock"));
        // Added to the title bar but GONE, so it takes no space and receives no taps.
        addButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        // 13 is CENTER_IN_PARENT.
        titleParams.addRule(13);
        TextView title = new TextView(getContext());
        title.setLayoutParams(titleParams);
        title.setGravity(17);
        title.setTextColor(AppUtil.titleTextColor);
        title.setTextSize((float) (this.record.textSize + 2));
        title.setText("自选股排序");
        title.getPaint().setFakeBoldText(true);
        title.setSingleLine();
        titleLayout.addView(backButton);
        titleLayout.addView(title);
        titleLayout.addView(addButton);
        addView(titleLayout);
    }

    @Override
    public void onInit() {
        removeAllViews();
        setBackgroundColor(AppUtil.backgroundColor);
        addTitleBar();
        DragListView dragListView = new DragListView(getContext(), this, true);
        // The list height is the body height minus one AppConfig.getHeight(), the same value each
        // row uses as its height.
        dragListView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight() - AppConfig.getHeight()));
        dragListView.setDragHandler(this.handler);
        LinkedList<ListItem> items = new LinkedList<>();
        items.clear();
        // items is always empty here, so only whether holdingList is empty decides if rows are
        // added. Otherwise the adapter gets an empty list.
        if (items.size() <= 0 && !AppUtil.isEmpty(AppConfig.holdingList)) {
            for (int i = 0; i < AppConfig.holdingList.size(); i++) {
                ListItem item = new ListItem();
                // Name comes from label and code from symbol. The subtitle is the holding's code
                // turned into a string by concatenation with "".
                item.name = AppConfig.holdingList.get(i).label;
                item.code = AppConfig.holdingList.get(i).symbol;
                item.height = AppConfig.getHeight();
                item.subtitle = AppConfig.holdingList.get(i).code + "";
                items.add(item);
            }
        }
        // The adapter is given the DragListView itself and the page type alongside the items.
        dragListView.setAdapter(new StockListAdapter(getContext(), dragListView, items, this.pageInfo.pageType));
        dragListView.setVerticalFadingEdgeEnabled(false);
        addView(dragListView);
    }
}
