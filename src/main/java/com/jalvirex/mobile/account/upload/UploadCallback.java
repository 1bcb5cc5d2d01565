/*
 * Handles the finished upload on the UI thread, and the context must be the CameraActivity. When
 * errorNo is 0, it passes img_type and the server's "source" JSON to the page function imgState
 * through the plugin's web view, dismisses the progress dialog and closes the activity. Otherwise
 * it dismisses the dialog and shows an alert, leaving the preview open so the user can upload
 * again.
 */
package com.jalvirex.mobile.account.upload;

import android.content.Context;
import android.os.Bundle;

import com.jalvirex.adf.core.ResultCallback;
import com.jalvirex.adf.json.JsonResponse;
import com.jalvirex.adf.ui.DialogHelper;
import com.jalvirex.mobile.account.activitys.assist.CameraActivity;
import com.jalvirex.mobile.account.phonegap.plugins.CarmeraPlugin;

import org.json.JSONObject;

class UploadCallback
	implements ResultCallback
{
	final FileUploader uploader;

	UploadCallback(FileUploader uploader)
	{
		this.uploader = uploader;
	}

	@Override
	public void onResult(Context context, int code, Bundle bundle)
	{
		// "result" holds the "wrapped" JSON built by FileUploader.
		String result = bundle.getString("result");
		JsonResponse response = new JsonResponse(result);

		CameraActivity activity = ((CameraActivity) context);
		DialogHelper dialogHelper = activity.dialogHelper;
		if (response.getErrorNo() == 0)
		{
			String imgType = null;
			try {
				imgType = activity.getParameter().getString("img_type");

				// 参数以 JS 字符串字面量传入，避免脚本注入
				String strJs = "imgState(" + JSONObject.quote(String.valueOf(imgType)) + ","
						+ JSONObject.quote(String.valueOf(bundle.getString("source"))) + ")";
				// Both arguments are quoted as JS string literals, so "source" arrives at imgState
				// as a string, not as an object.
				CarmeraPlugin.lastWebView.sendJavascript(strJs);
				dialogHelper.dismissProgress();

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The activity closes even if sending the script threw.
			activity.finish();
		}
		else
		{
			try {
				dialogHelper.dismissProgress();
				dialogHelper.showAlert("错误", "网络连接超时，请重新上传", null);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
