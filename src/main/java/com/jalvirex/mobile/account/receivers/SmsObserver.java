package com.jalvirex.mobile.account.receivers;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.jalvirex.mobile.account.phonegap.plugins.SMSReceiverPlugin;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信收件箱变化时取最新一条短信中的验证码，交给页面的 smsCallback(code)
 */
public class SmsObserver extends ContentObserver {

    private final Context context;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[] { "body" }, null, null, "date desc");
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                Matcher matcher = Pattern.compile("\\d{4,8}").matcher(cursor.getString(0));
                if (matcher.find() && SMSReceiverPlugin.cordovaWebView != null) {
                    SMSReceiverPlugin.cordovaWebView.sendJavascript("smsCallback(" + JSONObject.quote(matcher.group()) + ")");
                }
            }
        } finally {
            cursor.close();
        }
    }
}
