/*
 * Changes the title and message of the host activity's progress dialog. It takes two positional
 * string arguments and forwards them to PhoneGapActivity.updateProgressText.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.mobile.account.base.PhoneGapActivity;
import com.jalvirex.mobile.account.base.util.StringUtil;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;

/**
 * 修改对话框的标题和内容
 */

public class ChangeDialogInfoPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
         boolean flag = false;
        try{
            // getString throws when the array has fewer than two entries; the catch below turns
            // that into an error callback.
            String title = data.getString(0);
            String msg = data.getString(1);
            if (StringUtil.isBlank(title)) {
                callbackContext.error("参数[0]:对话框标题不能为空");
            } else if (StringUtil.isBlank(msg)) {
                callbackContext.error("参数[1]:对话框内容不能为空");
            } else {
                ((PhoneGapActivity) (cordova.getActivity())).updateProgressText(title, msg);
                callbackContext.success();
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(e.getLocalizedMessage());
        }
        return flag;
    }
}
