/*
 * Caches views and integers keyed by int for the home page: a view map, a map of tab states read
 * by getValue and a map of page types read by getState. Lookups never fail on a missing key; they
 * return 0 or null instead. clearMaps empties the view and tab-state maps but leaves the page-type
 * map, so values stored with setState survive it. updateParam is separate from the maps: it reads
 * a stored user setting and chooses the PARAM_ACTIONPAGETYPE_PARAM value from it.
 */
package com.zalravel.android.simple.layout.home;

import android.annotation.SuppressLint;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * page缓存机制缓存
 * 1.View,状态缓存
 *
 */
//HashMap使用时，建议同时使用Android针对 Map类型的优化Sparse Arrays,SparseBooleanArray
@SuppressLint("UseSparseArrays")
public class PageStateCache {
	//页面页签状态标识缓存
	private Map<Integer, Integer> intMap = new HashMap<Integer,Integer>();
	
	//页面View缓存
	private Map<Integer, View> viewMap = new HashMap<Integer,View>();
	
	//页面 PageType缓存
	private Map<Integer, Integer> stateMap = new HashMap<Integer, Integer>();
	
	
	public PageStateCache() {
		viewMap.clear();//页面View缓存清空
		intMap.clear(); //页面页签状态标识缓存清空
		stateMap.clear();//页面 PageType缓存
	}
	
	//页面状态val
	public int getState(int state){
		// A missing key yields 0, so an unset state reads the same as one stored as 0.
		return stateMap.get(state) != null ? stateMap.get(state) : 0;
	}
	
	//清空hashMap
	public void clearMaps(){
		viewMap.clear();  //页面View缓存清空
		intMap.clear();//页面页签状态标识缓存清空
	}
	
	//状态type of val
	public void setState(int k ,int v){
		
		if (this.stateMap == null) {
			this.stateMap = new HashMap<Integer,Integer>();
		}
		
		if (this.stateMap.get(k) != null) {
			this.stateMap.remove(k);
		}
		this.stateMap.put(k, v);
	}
	
	//缓存页面View
	public void putView(int key,View value){
		
		if (this.viewMap == null) {
			this.viewMap = new HashMap<Integer,View>();
		}
		
		if (this.viewMap.get(key) != null) {
			this.viewMap.remove(key);
		}
		this.viewMap.put(key, value);
	}
	
	/**
	 *刷新其他Web
	 * 
	 * @param v
	 */
	public void reloadOthers(View v){
		//刷新除v之外的所有缓存页面
		for(Map.Entry<Integer, View> m : viewMap.entrySet()){
			
			View vv = m.getValue();
			
			// This is an identity check, so only the exact instance passed in is skipped. Cached
			// views that are neither WebFormPage nor TztWebView are left alone.
			if (vv != v) {
				if (vv instanceof WebFormPage){
					((WebFormPage)vv).webView.reload();
				}
				else if (vv instanceof TztWebView){
					((TztWebView)vv).reload();
				}
			}
			
		}
	}
	
	/**
	 * 获取页面缓存View
	 * @param state 页面缓存Key
	 */
	public View getView(int state){
		// Null comes back both for a missing key and for a key whose view was stored as null.
		return ((this.viewMap!= null&&this.viewMap.get(state) != null) ? this.viewMap.get(state):null);
	}
	
	/**
	 * 根据用户配置设置PARAM_ACTIONPAGETYPE_PARAM
	 */
	public void updateParam(){
		int result=0;
		try {
			// The stored bytes are decoded with the platform default charset and parsed as an int.
			// A negative result keeps the default of 0.
			FileLoader loader = new FileLoader(44, false);
			byte[] b2 = loader.read();
			
			String sUserDefKey = new String(b2);
			int value = AppUtil.toInt(sUserDefKey);
			if (value >= 0){
				result = value;
			}
		} 
		catch (Exception e) {
			// Any failure while reading or parsing falls back to setting 0.
			result = 0;
		}
		
		// Values 4, 5 and any other number match no case, so the param keeps whatever it held
		// before.
		switch (result){
		case 0:
			if (AppConfig.config.brokerId == 1602){
				Calendar cc = Calendar.getInstance();
				// Minutes since midnight. At 10:30, t is 630, which lies inside 540..960, so the
				// param is set. At 16:01, t is 961 and nothing is set.
				int t = cc.get(Calendar.HOUR_OF_DAY) * 60
						+ cc.get(Calendar.MINUTE);
				if (t >= (9 * 60) && t <= (16 * 60)) {
					// 当前时间在9点到16点之间
					AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM",
							"1131");
				}
			} else if (AppConfig.config.brokerId == 1202) {
				AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM",
						"1131");
			} else {
				// Other brokers get the app's homePageId as a string.
				AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", "" + AppUtil.homePageId);
			}
			break;
		case 1:
			// Setting 1 clears the param to an empty string.
			AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", "");
			break;
		case 2:
			AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM",
					"1516");
			break;
		case 3:
			AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", "1131");
			break;
		case 6:
			AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", "1132");
			break;
		case 7:
			AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", "1966");
			break;
		}
	}
	
	/**
	 * 设置Val
	 * @param k  key
	 * @param v  value
	 */
	public void putInt(int k,int v){
		if (this.intMap == null) {
			this.intMap = new HashMap<Integer,Integer>();
		}
		
		if (this.intMap.get(k) != null) {
			this.intMap.remove(k);
		}
		this.intMap.put(k, v);
	}
	
	/**
	 * 清空页面
	 * @param key 页面缓存Key
	 */
	public void removeView(int key){
		if (this.viewMap != null && this.viewMap.get(key) != null) {
			this.viewMap.remove(key);
		}
	}
	
	public int getValue(int key){
		// Like getState, a missing key reads as 0.
		return ((this.intMap != null && this.intMap.get(key) != null) ? this.intMap.get(key) : 0);
	}
}
