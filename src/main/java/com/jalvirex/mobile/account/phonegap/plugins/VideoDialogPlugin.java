/*
 * Plays a video bundled in the app's assets with an external player. The asset is copied once into
 * private app storage under its file name, then shared through a FileProvider URI with read
 * permission.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDialogPlugin extends CordovaPlugin{
	private Dialog dialog;
	private boolean dialogOpen = false;
	private String currentVideo = "";
	
	private void copyAssetToFile(String assetPath, String fileName) throws IOException{
		InputStream stream = cordova.getActivity().getAssets().open(assetPath);
		FileOutputStream out = cordova.getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
		byte[] data = new byte[1024];
		int len;
		
		// Copies in 1 KB chunks until read returns 0 or -1.
		while (true) {
			len = stream.read(data);
			if(len > 0){
				out.write(data, 0, len);
			}else{
				break;
			}
		}
		    
		stream.close();
		out.close();
	}
    
	
	private void playVideo(JSONObject optJSON){
		
			String path = optJSON.optString("url").replace("file:///android_asset/", "");
			String videoId = path.substring(path.lastIndexOf("/") + 1, path.length());
			File video = new File(cordova.getActivity().getFilesDir() + "/" + videoId);
			if(!video.exists()){
				try {
					copyAssetToFile(path, videoId);
				} catch (IOException e) {
					// A failed copy returns silently; execute still returns true and sends no
					// callback.
					return;
				}
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String type = "";
			if (videoId.toLowerCase().endsWith(".mp4")) {
				type = "mp4";
			} else if(videoId.toLowerCase().endsWith(".3gp")) {
				type = "3gp";
			} else if(videoId.toLowerCase().endsWith(".mov")) {
				type = "mov";
			} else if(videoId.toLowerCase().endsWith(".wmv")) {
				type = "wmv";
			}
			// An extension other than the four listed yields type "video/". The authority must
			// match a FileProvider declared for this package that covers the files directory.
			intent.setDataAndType(FileProvider.getUriForFile(cordova.getActivity(), cordova.getActivity().getPackageName() + ".fileprovider", video), "video/" + type);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			cordova.getActivity().startActivity(intent);
	}
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean isok = false;
			
			try {
				// An open dialog gets an error result; otherwise the video is started and no
				// success callback is sent.
				if(dialog != null && dialog.isShowing()){
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "VideoDialog is already open"));
				}else{
					playVideo(args.getJSONObject(0));
					isok=true;
				}
				
			} catch (JSONException e) {
				callbackContext.error(e.getLocalizedMessage());
			}
			
		return isok;
	}

}
