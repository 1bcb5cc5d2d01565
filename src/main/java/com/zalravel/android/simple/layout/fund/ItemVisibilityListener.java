/*
 * Spinner listener for AddTradeAccountLayout that stores the selected position. It shows the
 * dynamic-password section only when the matching department entry is flagged.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class ItemVisibilityListener implements AdapterView.OnItemSelectedListener {
    final AddTradeAccountLayout owner;

    ItemVisibilityListener(AddTradeAccountLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int m_nSelectIndex2, long id) {
        this.owner.m_nSelectIndex2 = m_nSelectIndex2;
        // The third column of the selected deptList row must equal "1" to show the section. A null
        // deptList always hides it.
        if (this.owner.deptList != null && this.owner.deptList[this.owner.m_nSelectIndex2][2].equals("1")) {
            this.owner.dynamicPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            this.owner.dynamicPasswordLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
