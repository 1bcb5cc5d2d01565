/*
 * Shows a toast over the Cordova activity using a message and duration captured at construction,
 * so the work can be queued and run later on another thread.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.widget.Toast;

import org.apache.cordova.api.CordovaInterface;

class ToastRunnable implements Runnable {

	final ToastPlugin plugin;
	private final CordovaInterface cordovaInterface;
	private final String message;
	private final int duration;

	ToastRunnable(ToastPlugin plugin, CordovaInterface cordovaInterface, String message, int duration) {
		this.plugin = plugin;
		this.cordovaInterface = cordovaInterface;
		this.message = message;
		this.duration = duration;
	}
	
	@Override
	public void run() {
		Toast.makeText(cordovaInterface.getActivity(), message, duration).show();
	}

}
