/*
 * Returns the device's last known location as latitude and longitude. The GPS provider is used
 * when it is enabled, otherwise the network provider. No fix is requested; the code only polls the
 * provider's cached location.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取经纬度
 */
public class GetLocationPlugin extends CordovaPlugin{
	
	/**
	 * Fields kept between calls; each success overwrites them before they are put in the result.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		Location location = null;
		JSONObject result = new JSONObject();
		LocationManager locationManager = (LocationManager) cordova.getActivity().getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			//gps定位
			int attempts = 0;
			while (location == null){
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (attempts++ > 100) {
					break;
				}
			}
			if (location != null) {
				latitude = location.getLatitude(); // 纬度
				longitude = location.getLongitude(); // 经度
				result.put("latitude", latitude);
				result.put("longitude", longitude);
				callbackContext.success(result);
				return true;
			} else {
				return false;
			}
		} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			//wifi基站 定位
			int attempts = 0;
			while (location == null){
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (attempts++ > 100) {
					break;
				}
			}
			if (location != null) {
				latitude = location.getLatitude(); // 纬度
				longitude = location.getLongitude(); // 经度
				result.put("latitude", latitude);
				result.put("longitude", longitude);
				callbackContext.success(result);
				return true;
			} else {
				return false;
			}
		} else {
			// Neither provider is enabled, so false is returned without calling the callback.
			return false;
		}
	}
}
