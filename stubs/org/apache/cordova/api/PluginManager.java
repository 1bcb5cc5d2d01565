// Stand-in for PhoneGap 2.x org.apache.cordova.api.PluginManager (not served by any registry):
// the bridge that runs a plugin by its service name. The page reaches it through the JavaScript
// object "_cordovaNative" (see www/cordova.js): exec(service, action, callbackId, argsJson).
package org.apache.cordova.api;

import android.webkit.JavascriptInterface;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;

public class PluginManager {
    private final CordovaWebView webView;
    private final CordovaInterface cordova;
    private final HashMap<String, String> services = new HashMap<String, String>();
    private final HashMap<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

    public PluginManager(CordovaWebView webView, CordovaInterface cordova) {
        this.webView = webView;
        this.cordova = cordova;
    }

    public void addService(String service, String className) {
        services.put(service, className);
    }

    /** One instance per service, made on its first call. */
    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && services.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(services.get(service)).newInstance();
            } catch (Exception e) {
                return null;
            }
            plugin.cordova = cordova;
            plugin.webView = webView;
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** Runs the plugin and returns the call's context, which holds its result once there is one. */
    public CallbackContext execute(String service, String action, String callbackId, String argsJson) {
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION, service));
            return callbackContext;
        }
        try {
            boolean handled = plugin.execute(action, new JSONArray(argsJson == null ? "[]" : argsJson), callbackContext);
            if (!handled && !callbackContext.isFinished()) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        }
        return callbackContext;
    }

    @JavascriptInterface
    public String exec(String service, String action, String callbackId, String argsJson) {
        execute(service, action, callbackId, argsJson);
        return "";
    }
}
