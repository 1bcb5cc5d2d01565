// Stand-in for the Baidu location SDK's client (obfuscated name d), written for this project from
// its callers. It has no positioning engine: it reports the location kept in the app's shared
// preferences "baidu_location" (keys "latitude" and "longitude", as decimal text), once on start
// and then every scan interval, until stopped. With no stored location it reports nothing.
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class d {
	public static final String PREFS = "baidu_location";

	private final Context context;
	private final ArrayList<b_2> listeners = new ArrayList<b_2>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private g option = new g();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			a_2 location = read();
			if (location != null) {
				for (b_2 l : new ArrayList<b_2>(listeners)) {
					l.a(location);
				}
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public d(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	// register a listener
	public void b(b_2 listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void a(g option) {
		if (option != null) {
			this.option = option;
		}
	}

	// start
	public void c() {
		if (started) {
			return;
		}
		started = true;
		handler.post(report);
	}

	// stop
	public void d() {
		started = false;
		handler.removeCallbacks(report);
	}

	// is started
	public boolean b() {
		return started;
	}

	a_2 read() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String lat = prefs.getString("latitude", null);
		String lon = prefs.getString("longitude", null);
		if (lat == null || lon == null) {
			return null;
		}
		try {
			return new a_2(Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
