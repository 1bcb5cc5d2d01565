/*
 * Passes spinner selection events unchanged to its owning DirectRepayLayout's
 * onRepayMethodSelected; clearing the selection does nothing.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;

class SpinnerItemListener implements android.widget.AdapterView.OnItemSelectedListener
{
    final DirectRepayLayout owner;

    SpinnerItemListener(DirectRepayLayout ownerLayout)
    {
        owner = ownerLayout;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id)
    {
        owner.onRepayMethodSelected(parent, view, position, id);
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent)
    {
    }
}
