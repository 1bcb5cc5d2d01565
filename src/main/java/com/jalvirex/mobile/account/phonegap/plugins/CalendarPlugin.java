/*
 * Shows a native date picker for the web page. execute requires a non-blank selector and keeps the
 * JSON parameters in fields, then createPicker opens a DatePickerDialog set to the requested date
 * or to today. The chosen date goes to CalendarDateSetListener, which is built with a reference to
 * this plugin so it can read those fields once the dialog closes. execute itself never calls
 * success.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.app.DatePickerDialog;

import com.jalvirex.mobile.account.base.util.StringUtil;

import java.util.Calendar;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历控件方法
 */
public class CalendarPlugin extends CordovaPlugin {
    //调用插件的WebView
    CordovaWebView webView;
    //调用api传来的参数
    JSONObject params;
    String selector;
    int year;
    int month;
    int day;
    /**
     * One listener per plugin instance, shared by every picker it opens.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new CalendarDateSetListener(this);

    /**
     * 执行方法
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
        throws JSONException {
        boolean flag = false;
        // getJSONObject and getString throw JSONException on a missing entry or key, which leaves
        // execute through its throws clause instead of reaching the error callback.
        params = args.getJSONObject(0);
        selector = params.getString("selector");
        if (StringUtil.isBlank(selector)) {
            callbackContext.error("参数[0]:类型不能为空");
        } else {
            //判断日期参数是否为空 Integer.valueOf(date)会抛异常
            createPicker(callbackContext);
            flag = true;
        }
        return flag;
    }

    /**
     * 创建一个DatePickerDialog对象
     */
    private void createPicker(CallbackContext callbackContext) throws JSONException {
        this.webView = super.webView;
        DatePickerDialog picker;
        if (!StringUtil.isBlank(params.getString("year")) && !StringUtil.isBlank(
            params.getString("month")) && !StringUtil.isBlank(params.getString("day"))) {
            // The month string is one-based and is turned into DatePickerDialog's zero-based
            // month. "03" loses its leading zero to "3" and becomes 2; "12" becomes 11.
            year = Integer.valueOf(params.getString("year"));
            if (params.getString("month").startsWith("0")){
                month = Integer.valueOf(params.getString("month").substring(1, 2)) - 1;
            }else {
                month = Integer.valueOf(params.getString("month")) - 1;
            }
            // The day stays one-based: "07" becomes 7.
            if (params.getString("day").startsWith("0")){
                day = Integer.valueOf(params.getString("day").substring(1, 2));
            }else {
                day = Integer.valueOf(params.getString("day"));
            }
        } else {
            // If any of year, month or day is blank, today's date is used, and Calendar.MONTH is
            // already zero-based.
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // When the activity is embedded in a parent activity, the dialog is built on the parent
        // instead.
        if (cordova.getActivity().getParent() == null) {
            picker = new DatePickerDialog(cordova.getActivity(), dateSetListener, year, month, day);
        } else {
            picker =
                new DatePickerDialog(this.cordova.getActivity().getParent(), dateSetListener, year,
                    month, day);
        }
        picker.show();
    }
}
