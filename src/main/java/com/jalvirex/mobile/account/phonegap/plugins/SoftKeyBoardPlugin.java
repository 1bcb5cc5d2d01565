/*
 * Shows or hides a digit keyboard as a bottom overlay window above the Cordova activity, and
 * reports its height back to the page. The inflated view, window manager and layout parameters are
 * created once per plugin instance and then reused. The showing flag, the last web view and the
 * target element name are static, so they are shared across instances. Each show builds a fresh
 * KeyBoardHelper from the current max length and old value.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.jalvirex.mobile.account.base.util.StringUtil;
import com.jalvirex.mobile.account.tools.KeyBoardHelper;
import com.jalvirex.mobile.account.tools.ResourceUtil;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class SoftKeyBoardPlugin extends CordovaPlugin{

	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	private LinearLayout keyBoardView;
	public static CordovaWebView webView = null;
	public static String elementName;
	public static boolean keyBoardShowing = false;
	private KeyBoardHelper keyBoardHelper;
	
	/**
	 * Rounds to the nearest pixel: 220 dp at density 2.0 gives 440.5, truncated to 440.
	 */
	private int dpToPx(Context ctx,float dp){
		Resources res = ctx.getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		return (int)(dp*metrics.density+0.5f);
	}
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		webView = super.webView;
		boolean isok = false;
		
		JSONObject jsons;
		try {
			jsons = args.getJSONObject(0);
			String isShow = jsons.optString("isShow");
			String oldPwd = jsons.optString("oldPwd");
			String maxLength = jsons.optString("maxLength");
			elementName = jsons.optString("eleName");
			if(StringUtil.isBlank(isShow)){
				callbackContext.error("参数[0]：是否显示键盘[isShow]不能为空");
				return isok;
			}
			// 第一步，先加载键盘
			if (keyBoardView == null) {
				LayoutInflater inflater = LayoutInflater.from(cordova.getActivity());
				keyBoardView = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(cordova.getActivity(), "digital_key_board"),null);
			}
			if (windowManager == null) {
				// When the activity is embedded in a parent activity, the parent's window service
				// is used instead.
				if(cordova.getActivity().getParent() == null)
				{
					windowManager =(WindowManager) cordova.getActivity().getSystemService(Context.WINDOW_SERVICE);
				}
				else
				{
					windowManager =(WindowManager)cordova.getActivity().getParent().getSystemService(Context.WINDOW_SERVICE);
				}
			}
			if (params == null) {
				// 键盘窗口不获取焦点，贴底显示
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,520,PixelFormat.TRANSLUCENT);
				params.gravity = Gravity.BOTTOM;
			}
			// An empty or non-numeric maxLength throws here; the catch only prints it, so the page
			// gets no callback.
			if(isShow.equals("true")){
                keyBoardHelper = new KeyBoardHelper(windowManager,
                        keyBoardView,Integer.valueOf(maxLength),oldPwd);
                keyBoardHelper.init();
				// The flag stops the same view from being added to the window manager twice, which
				// the window manager rejects.
				if (!keyBoardShowing) {
					windowManager.addView(keyBoardView, params);
					keyBoardShowing = true;
				}
			}else if(isShow.equals("false")){
				if (keyBoardShowing&&keyBoardView!=null) {
					windowManager.removeView(keyBoardView);
					keyBoardShowing = false;
				}
			}
			// The height is always the fixed 220 dp converted to pixels, also when hiding, or for
			// an isShow value other than "true" or "false", which shows and hides nothing.
			int keyboardHeight=dpToPx(cordova.getActivity(),220);
		    JSONObject jsonObject = new JSONObject();
		    jsonObject.put("height",keyboardHeight);
			callbackContext.success(jsonObject);
			isok= true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isok;
	}
}
