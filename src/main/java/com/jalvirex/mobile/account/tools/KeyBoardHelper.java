package com.jalvirex.mobile.account.tools;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jalvirex.mobile.account.phonegap.plugins.SoftKeyBoardPlugin;

import org.json.JSONObject;

/**
 * 数字密码键盘：按键改写页面中 name 为 SoftKeyBoardPlugin.elementName 的输入框
 */
public class KeyBoardHelper implements View.OnClickListener {

    private final WindowManager windowManager;

    private final LinearLayout keyBoardView;

    private final int maxLength;

    private final StringBuilder value = new StringBuilder();

    public KeyBoardHelper(WindowManager windowManager, LinearLayout keyBoardView, int maxLength, String oldPwd) {
        this.windowManager = windowManager;
        this.keyBoardView = keyBoardView;
        this.maxLength = maxLength;
        if (oldPwd != null) {
            value.append(oldPwd.length() > maxLength ? oldPwd.substring(0, maxLength) : oldPwd);
        }
    }

    public void init() {
        Context context = keyBoardView.getContext();
        for (int i = 0; i <= 9; i++) {
            View key = keyBoardView.findViewById(ResourceUtil.getViewId(context, "key_" + i));
            key.setTag(String.valueOf(i));
            key.setOnClickListener(this);
        }
        keyBoardView.findViewById(ResourceUtil.getViewId(context, "key_delete")).setOnClickListener(this);
        keyBoardView.findViewById(ResourceUtil.getViewId(context, "key_done")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = keyBoardView.getContext();
        if (v.getId() == ResourceUtil.getViewId(context, "key_done")) {
            if (SoftKeyBoardPlugin.keyBoardShowing) {
                windowManager.removeView(keyBoardView);
                SoftKeyBoardPlugin.keyBoardShowing = false;
            }
            return;
        }
        if (v.getId() == ResourceUtil.getViewId(context, "key_delete")) {
            if (value.length() > 0) {
                value.deleteCharAt(value.length() - 1);
            }
        } else if (value.length() < maxLength) {
            value.append((String) v.getTag());
        }
        if (SoftKeyBoardPlugin.webView != null) {
            SoftKeyBoardPlugin.webView.sendJavascript("var e=document.getElementsByName("
                    + JSONObject.quote(SoftKeyBoardPlugin.elementName) + ")[0];if(e){e.value="
                    + JSONObject.quote(value.toString()) + ";}");
        }
    }
}
