/*
 * Hosts the web home page of the account flow: on creation and on every new intent it may show an
 * update dialog, then loads a local HTML file built from the application's files directory and the
 * business HOME_URL setting. When third-party integration is switched on in config, creation
 * requires a DATA extra and caches it under third_integration_data. If that extra is empty,
 * creation stops before any page is loaded. The window flag keeps the screen on while the activity
 * is shown.
 */
package com.jalvirex.mobile.account.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.mellafen.mobile.account.update.UpdateDialog;
import com.jalvirex.adf.core.cache.DataCacheManager;
import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.adf.util.SdCardUtils;
import com.jalvirex.mobile.account.base.GpkhApplication;
import com.jalvirex.mobile.account.base.PhoneGapActivity;
import com.jalvirex.mobile.account.tools.ResourceUtil;

public class HomeActivity extends PhoneGapActivity {
	private PowerManager.WakeLock wakeLock;

	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		// Both keys must be present; with only one of them no dialog is shown and the intent is
		// otherwise ignored here.
		if (bundle != null
				&& bundle.containsKey("dialog_update_url")
				&& bundle.containsKey("dialog_content")) {
			UpdateDialog dialog = new UpdateDialog(this,
					ResourceUtil.getStyleId(this, "HXFloatView"), this);
			dialog.setContentView(ResourceUtil.getLayoutId(this,
					"dialog_update_app"));
			dialog.showConfirm(bundle.getString("dialog_update_url"),
					bundle.getString("dialog_content"));
			dialog.show();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child activity that returns result code 100 closes this activity, whatever its
		// requestCode was.
		if (resultCode == 100) {
			this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		handleIntent(getIntent());
		//增加针对第三方集成数据的判断与提示
		String isThirdIntegration = LicenseConfig.getValue("business", "IS_THIRD_INTEGRATION");
		// Only the exact lowercase string "true" turns the check on; a missing value or "TRUE"
		// leaves it off.
		if(!SdCardUtils.isEmpty(isThirdIntegration) && "true".equals(isThirdIntegration)) {
			String data = getIntent().getStringExtra("DATA");
			if(SdCardUtils.isEmpty(data)) {
				Toast.makeText(this, "渠道参数为空，不能启动开户，如有疑问请联系示例软件服务中心！", Toast.LENGTH_LONG).show();
				// Returns without finishing the activity and without calling loadUrl, so the toast
				// is shown over an activity with no page.
				return;
			}else {
				// The check runs before the home page loads, so the page can read the cached data
				// as soon as it opens.
				DataCacheManager.getInstance().getCache().putItem("third_integration_data", data);
			}
		}
		
		String path = LicenseConfig.getValue("business", "HOME_URL");
		super.loadUrl("file://" + GpkhApplication.filesDir + path);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
		
		String path = LicenseConfig.getValue("business", "HOME_URL");
		// The home page is reloaded on every new intent, even when the intent carried no update
		// extras.
		super.loadUrl("file://" + GpkhApplication.filesDir + path);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
}
