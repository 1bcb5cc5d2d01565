package com.zalravel.android.simple.tool;

import android.content.Context;
import android.os.Vibrator;

import com.baidu.location.c;
import com.baidu.location.d;
import com.zalravel.android.simple.app.AppConfig;

public class LocationHelper{
	public d locationClient = null;
	public Vibrator vibrator; 
	public static String TAG = "LocTestDemo";
	public LocationReceiver locationListener = new LocationReceiver();
	public LocationVibrator vibrateListener = null;


	public LocationHelper(Context context){
		// The listener is registered at construction, so a LocationHelper is ready once built.
		locationClient = new d(context);
		locationClient.b(locationListener);
	}
 

	public class LocationReceiver implements com.baidu.location.b_2 {
		@Override
		public void a(com.baidu.location.a_2 location) {
			if (null != location) {
				// Both callbacks overwrite the global server host and port with the two values
				// read from the location.
				AppConfig.serverHost = location.b() + "";
				AppConfig.serverPort = location.a() + "";
				System.out.println("location:"+AppConfig.serverHost +";;;;"+AppConfig.serverPort);
			}
		}

		@Override
		public void b(com.baidu.location.a_2 location) {
			if (null != location) {
				AppConfig.serverHost = location.b() + "";
				AppConfig.serverPort = location.a() + "";
				System.out.println("poiLocation:"+AppConfig.serverHost +";;;;"+AppConfig.serverPort);
			}
		}
	}
	
	public class LocationVibrator extends c{
		LocationHelper owner;
		@Override
		public void a(com.baidu.location.a_2 location, float radius) {
			// owner is never assigned in the shown code, so it must be set before this callback
			// fires.
			if (owner.vibrator != null) {
				owner.vibrator.vibrate(1000);
			}
		}
	}
}
