/*
 * Shows a loading screen that cannot be dismissed with the back key. onCreate inflates the layout,
 * binds the tip text view, then starts a background thread running LoadingWaitRunnable with this
 * activity. A later intent with a tipcontent extra replaces the shown tip text.
 */
package com.jalvirex.mobile.account.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvirex.mobile.account.tools.ResourceUtil;

public class LoadingActivity extends Activity {
	LoadingHandler handler = new LoadingHandler(this);
	private TextView tipView = null;
	boolean timedOut = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "dialog_activity"));
		bindViews();
		startLoadingThread();
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("tipcontent")) {
			String tipContent = bundle.getString("tipcontent");
			// tipView is bound in onCreate, so this relies on onCreate having run before the new
			// intent arrives.
			tipView.setText(tipContent);
		}
	}

	private void bindViews() {
		tipView = (TextView) findViewById(ResourceUtil.getViewId(this,
				"tip_content"));
	}

	private void startLoadingThread() {
		Thread loadingWaitThread = new Thread(new LoadingWaitRunnable(this));
		loadingWaitThread.start();
	}
}
