/*
 * Returns the Wi-Fi MAC address and the public IP to the page as one "mac|ip" string. The MAC
 * comes from WifiManager's current connection info. The public IP is fetched from a URL in the
 * "system" section of LicenseConfig, whose response must contain a JSON object with a "cip" field.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.jalvirex.adf.config.LicenseConfig;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetIpMacPLugin extends CordovaPlugin{
	
	/**
	 * 获取外网IP
	 */
	public String getPublicIp() {
		String urlStr = LicenseConfig.getValue("system", "PUBLIC_IP_URL");
		InputStream inputStream;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Any status other than 200 yields null.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line+"\n");
                }
                inputStream.close();
                // Only the text from the first "{" to the first "}" inclusive is parsed, so the
                // response may wrap a flat JSON object in other text. A nested object would be cut
                // at its first closing brace.
                int startPosition = builder.indexOf("{");
                int endPosition = builder.indexOf("}");
                String result = builder.substring(startPosition, endPosition + 1);
				JSONObject jsonObject = new JSONObject(result);
                return jsonObject.getString("cip");
            }else{
            	return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
	}
	
	/**
	 * 获取mac地址
	 */
	public String getMacAddress() {
		WifiManager wifiManager = (WifiManager) cordova.getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		return info.getMacAddress();
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		try{
		String mac = getMacAddress();
		String ip = getPublicIp();
		// String concatenation turns a null IP or MAC into the text "null", so a failed lookup
		// still gives "mac|null".
		callbackContext.success(mac + "|" + ip);
		return true;
		}catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
			return false;
		}
	}
}
