/*
 * Relaunches the main screen: onStart posts message 0 to a RestartHandler. restartMain sets
 * MainActivity's static page fields, starts it with the extra restart=1 and finishes this
 * activity. Logs are flushed when the activity is destroyed.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalravel.android.simple.tool.Logger;

public class tztRestartActivity extends Activity {

	private Handler m_pHandler = new RestartHandler(this);

	public void restartMain() {
		Logger.debug("tztRestartActivity", "dealRefresh()");
		// Both the launch page and the pending page are set so that the relaunched main screen
		// opens on page 2004.
		MainActivity.pageMode = 2004;
		MainActivity.pendingCode = 2004;
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("restart", "1");
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy() {
		AppConfig.getInstance().flushLog();
		super.onDestroy();
	}

	protected void onStart() {
		Logger.debug("tztRestartActivity", "onStart()");
		// Posting rather than acting directly lets onStart and super.onStart finish before the
		// handler runs.
		m_pHandler.sendMessage(Message.obtain(m_pHandler, 0));
		super.onStart();
	}
}
