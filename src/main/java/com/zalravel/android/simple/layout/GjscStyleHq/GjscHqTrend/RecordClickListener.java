/*
 * A click asks the owner's record.dataHolder2 to request data, passing the owner page and false.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.view.View;

class RecordClickListener implements View.OnClickListener {
    final GjscHqTrendPage3 owner;

    RecordClickListener(GjscHqTrendPage3 gjscHqTrendPage3) {
        this.owner = gjscHqTrendPage3;
    }

    @Override
    public void onClick(View view) {
        this.owner.record.dataHolder2.requestData(this.owner, false);
    }
}
