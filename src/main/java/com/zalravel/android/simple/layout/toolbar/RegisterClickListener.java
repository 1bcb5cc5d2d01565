/*
 * Picks the register action from AppConfig's interface flag and broker id: submit a mobile number,
 * change to page 1947, or open a web page.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.zalravel.android.simple.app.AppConfig;

class RegisterClickListener implements View.OnClickListener {

	final LoginPage owner;

	RegisterClickListener(LoginPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Uri uri;
		Intent intent;
		// Clicks do nothing while the owner's m_bHaveSending flag is set.
		if (this.owner.m_bHaveSending) {
			return;
		}
		if (AppConfig.config.newInterface) {// 判断用哪个界面。
			switch (AppConfig.config.brokerId) {
			case 1500:
				this.owner.submitMobile();
				break;
			case 1502:
			case 1400:
			case 1401:
				this.owner.submitMobile();
				break;
			default:
				// Any broker id not listed prepares the record before the page change.
				this.owner.record.prepareNextPage();
				this.owner.ChangePage(1947, false);
				break;
			}
		} else {
			// Here broker ids other than 1003 and 1401 do nothing.
			switch (AppConfig.config.brokerId) {
			case 1003:// 打开网页注册。
				uri = Uri.parse("http://203.0.113.10/manager/register.aspx");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				AppConfig.activity.startActivity(intent);
				break;
			case 1401:
				this.owner.submitMobile();
				break;
			}
		}
	}
}
