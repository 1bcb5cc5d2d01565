package com.jalvirex.mobile.account.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jalvirex.adf.log.Logger;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.PluginManager;
import org.xmlpull.v1.XmlPullParser;

/**
 * PhoneGap 页面宿主：持有 CordovaWebView，按 res/xml/config.xml 注册插件
 */
public class PhoneGapActivity extends Activity implements CordovaInterface {

    protected CordovaWebView appView = null;

    protected PluginManager pluginManager = null;

    private ProgressDialog spinnerDialog = null;

    private ProgressDialog launchDialog = null;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appView = new CordovaWebView(this);
        appView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pluginManager = new PluginManager(appView, this);
        loadPluginList();
        appView.addJavascriptInterface(pluginManager, "_cordovaNative");
        setContentView(appView);
    }

    /** Reads <plugin name="service" value="class"/> entries of res/xml/config.xml. */
    private void loadPluginList() {
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id == 0) {
            Logger.log(PhoneGapActivity.class, "res/xml/config.xml 不存在");
            return;
        }
        XmlResourceParser parser = getResources().getXml(id);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    pluginManager.addService(parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            Logger.logWithThrowable(PhoneGapActivity.class, "插件列表读取失败", e);
        } finally {
            parser.close();
        }
    }

    public void loadUrl(String url) {
        appView.loadUrl(url);
    }

    /** Changes the title and text of the wait dialog while it shows. */
    public void updateProgressText(String title, String message) {
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.setTitle(title);
            spinnerDialog.setMessage(message);
        }
    }

    /** Shows or hides the launch dialog that covers the page while it starts. */
    public void setDialogVisible(boolean visible) {
        if (visible) {
            if (launchDialog == null) {
                launchDialog = new ProgressDialog(this);
                launchDialog.setIndeterminate(true);
                launchDialog.setCancelable(false);
            }
            launchDialog.show();
        } else if (launchDialog != null) {
            launchDialog.dismiss();
        }
    }

    /** Shows the wait dialog (cancelable by back when cancelable is true), or hides it. */
    public void showProgress(String title, String message, boolean cancelable, boolean show) {
        if (spinnerDialog != null) {
            spinnerDialog.dismiss();
            spinnerDialog = null;
        }
        if (show) {
            spinnerDialog = ProgressDialog.show(this, title, message, true, cancelable);
        }
    }

    @Override
    public void onDestroy() {
        if (spinnerDialog != null) {
            spinnerDialog.dismiss();
        }
        if (launchDialog != null) {
            launchDialog.dismiss();
        }
        if (appView != null) {
            appView.destroy();
        }
        super.onDestroy();
    }
}
