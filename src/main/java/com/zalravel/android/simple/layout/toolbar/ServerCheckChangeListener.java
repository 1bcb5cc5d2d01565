/*
 * Check-change handler that saves the opposite of the checked state in the record's flagK at once,
 * so checking the box clears the flag.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.widget.CompoundButton;

class ServerCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final WebFormPage page;

	ServerCheckChangeListener(WebFormPage page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		page.record.flagK = !isChecked;//保存redio按钮状态
		page.record.saveGongGao();
	}

}
