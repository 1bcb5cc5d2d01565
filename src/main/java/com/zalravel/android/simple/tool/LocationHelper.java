/*
 * Creates a LocationClient for the context and registers a LocationReceiver. The receiver writes
 * each non-null fix's longitude and latitude into the static AppConfig fields as strings and
 * prints them. LocationVibrator vibrates for one second on notify, but only when the owner's
 * vibrator is set.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.os.Vibrator;

import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.zalravel.android.simple.app.AppConfig;

public class LocationHelper{
	public LocationClient locationClient = null;
	public Vibrator vibrator; 
	public static String TAG = "LocTestDemo";
	public LocationReceiver locationListener = new LocationReceiver();
	public LocationVibrator vibrateListener = null;


	public LocationHelper(Context context){
		locationClient = new LocationClient(context);
		// Field initializers run before this body, so locationListener is non-null when
		// registered.
		locationClient.registerLocationListener(locationListener);
	}
 

	public class LocationReceiver implements com.baidu.location.BDLocationListener {
		@Override
		public void onReceiveLocation(com.baidu.location.BDLocation location) {
			if (null != location) {
				AppConfig.longitude = location.getLongitude() + "";
				AppConfig.latitude = location.getLatitude() + "";
				System.out.println("location:"+AppConfig.longitude +";;;;"+AppConfig.latitude);
			}
		}

		@Override
		public void onReceivePoi(com.baidu.location.BDLocation location) {
			if (null != location) {
				AppConfig.longitude = location.getLongitude() + "";
				AppConfig.latitude = location.getLatitude() + "";
				System.out.println("poiLocation:"+AppConfig.longitude +";;;;"+AppConfig.latitude);
			}
		}
	}
	
	public class LocationVibrator extends BDNotifyListener{
		/**
		 * Must be set before onNotify runs, since onNotify reads owner.vibrator.
		 */
		LocationHelper owner;
		@Override
		public void onNotify(com.baidu.location.BDLocation location, float radius) {
			if (owner.vibrator != null) {
				owner.vibrator.vibrate(1000);
			}
		}
	}
}
