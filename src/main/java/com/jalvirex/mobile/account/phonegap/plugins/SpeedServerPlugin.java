package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Context;

import com.jalvirex.mobile.account.base.util.TimedUrl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedServerPlugin extends CordovaPlugin {

	String[] urls;
	 int pingCount;
	 Context context;
	 TimedUrl currentResult;
	 /**
	  * These collections are fields; they are recreated at the start of each call on the same plugin
	  * instance.
	  */
	 List<TimedUrl> results=new ArrayList<TimedUrl>();
	 JSONObject resultObject=new JSONObject();
	 JSONArray urlArray = new JSONArray();
     JSONArray timeArray = new JSONArray();
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean isok= false;
		results=new ArrayList<TimedUrl>();
		resultObject=new JSONObject();
		urlArray = new JSONArray();
		timeArray = new JSONArray();
		context = cordova.getActivity();
		JSONObject entity = args.getJSONObject(0);
		JSONArray requestedUrls = entity.getJSONArray("urlArray");
		int length = requestedUrls.length();
		
		//1.检查参数
		if(length == 0){
			callbackContext.error("参数[urlArray]:不能为空");
		} else{
			//2.初始化地址
			urls = new String[length];
			for (int i = 0; i < length; i++) {
				urls[i]= requestedUrls.getString(i);
			}
			//3.开始区分速度
			for (int i = 0; i < urls.length; i++) {
				currentResult=new TimedUrl();
				currentResult.setUrl(urls[i]);
				results.add(currentResult);
				  Process p;
				  pingCount = 0;
				try {
					// One ping of 32 bytes per host, run in sequence, so total time grows with the
					// number of URLs.
					p = Runtime.getRuntime().exec(new String[] {"ping", "-c", "1", "-s", "32", urls[i]});
					String line;
					BufferedReader mReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
					String resultString="";
					while((line = mReader.readLine()) != null){
						// Only when ping prints exactly six lines is the sixth, the round-trip
						// summary, parsed; its second slash field is the average, e.g. "rtt
						// min/avg/max/mdev = 1.0/2.5/3.0/0.0 ms" gives 2.5. A host without it keeps
						// TimedUrl's largest time, so it sorts last and the other hosts are still measured.
						if (pingCount == 5) {
						  resultString = line;
						}
						pingCount++;
					}
					if (pingCount == 6) {
						String avgTime=resultString.split("=")[1].split("/")[1];
						currentResult.setTime(Double.valueOf(avgTime));
					}
				 } catch (Exception e) {
					e.printStackTrace();
				}
			}
			//4.按响应时间排序
			Collections.sort(results, new TimedUrl());
			for (int i = 0; i < results.size(); i++) {
				urlArray.put(results.get(i).getUrl());
				timeArray.put(results.get(i).getTime());
			}
			
			resultObject.put("urlArray", urlArray);
		    resultObject.put("timeArray", timeArray);
		    callbackContext.success(resultObject);
		    isok = true;
		}
		return isok;
	}

}
