/*
 * Copies the spinner position picked by the user into the owning layout's m_nSelectIndex3; a
 * cleared selection keeps the last stored value.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener2 implements AdapterView.OnItemSelectedListener {
ItemSelectListener2(AddTradeAccountLayout addTradeAccountLayout) {
	this.owner = addTradeAccountLayout;
}

final AddTradeAccountLayout owner;

@Override
public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	this.owner.m_nSelectIndex3 = arg2;
}

@Override
public void onNothingSelected(AdapterView<?> arg0) {
}
}
