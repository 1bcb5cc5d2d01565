package com.jalvirex.mobile.account.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 开户模块的本地键值存储
 */
public class PreferencesUtil {

    private final SharedPreferences preferences;

    public PreferencesUtil(Context context) {
        preferences = context.getSharedPreferences("jalvirex_account", Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
