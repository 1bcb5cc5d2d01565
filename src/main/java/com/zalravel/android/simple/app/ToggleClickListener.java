/*
 * Click handler for one row's check image. It toggles the list view's selection, swaps the image
 * and refreshes the adapter.
 */
package com.zalravel.android.simple.app;

import android.view.View;
import android.widget.ImageView;

import com.zalravel.android.simple.base.ListItem;

class ToggleClickListener implements View.OnClickListener {
    final StockListAdapter adapter;
    final int position;

    ToggleClickListener(StockListAdapter stockListAdapter, int i) {
        this.adapter = stockListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // The drawable is chosen from the checked value read before toggling, so an unchecked
            // row gets the on icon.
            int i = !this.adapter.items.get(this.position).checked ? 1 : 0;
            int resId = AppUtil.getDrawableId(AppConfig.activity, i != 0 ? "tzt_gjsc_querymultistock_on" : "tzt_gjsc_querymultistock");
            this.adapter.listView.toggleSelect();
            ((ImageView) view).setImageResource(resId);
            this.adapter.notifyDataSetChanged();
        }
    }
}
