/*
 * Adds a full-screen update tip over the screen, but only when a stored marker or the stored list
 * of shown ids says the tip has not been seen. show() reads both from FileLoader: a fixed marker
 * string under 46 and a '|'-separated list of tip ids under 47. When it shows the tip, it first
 * writes the marker and appends the id. It then sizes the view to the screen, installs
 * TipCloseListener, notifies the configured update-tip listener and adds itself to container.
 * setParentGroup must be called before show(), because the container is found by walking up from
 * that group.
 */
package com.zalravel.android.simple.tool.softupdatetip;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.tool.Logger;

import java.util.ArrayList;

public class TztSoftUpdateTipView extends LinearLayout {
	
	/**
	 * Screen size in pixels, taken from the activity's default display. Both values stay 0 when
	 * the view is built without an activity, and show() then sizes the tip 0 by 0.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	private ViewGroupBase parentGroup;
	
	public TztSoftUpdateTipView(Context context,Activity actvity) {
		super(context);
		initView(context,actvity);
	}
	
	public TztSoftUpdateTipView(Context context,AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	private void initView(Context context,Activity activity){
		LinearLayout.LayoutParams LayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(LayoutParam);
		
		//获取屏幕高度，宽度
		if( activity != null ){
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
	}
	
	//是否需要显示
	private boolean shouldShow(){
		// Returns true unless FileLoader 46 holds exactly the marker that markShown writes. A
		// missing or empty file, or any exception, also gives true. The bytes are decoded with the
		// platform default charset.
		try{
			FileLoader loader = new FileLoader(46,false);
			byte[] mbResult;
			mbResult = loader.read();
			loader.close();
			if(mbResult==null) return true;
			if(mbResult.length<=0) return true;
			
			String temp=new String(mbResult);
			if(temp==null) return true;
			if(temp.length()<=0) return true;
			
			if( "[20161101]001".equals(temp) ) return false;
		}catch (Exception e) {
			
		}
		
		return true;
	}
	
	//是否显示过
	private boolean isShown( int idTip ){
		// True only when the decimal id is one of the '|'-separated entries in FileLoader 47. A
		// missing or empty file, or any exception, gives false.
		boolean result = false;
		String ids = idTip+"";
		try {
			FileLoader loader = new FileLoader(47,false);
			byte[] mbResult;
			mbResult = loader.read();
			loader.close();
			if(mbResult==null) return false;
			if(mbResult.length<=0) return false;
			
			String temp=new String(mbResult);
			if(temp.length()<=0) return false;
			
			ArrayList<String> temps = new ArrayList<String>();
			AppUtil.splitToList(temp, "|", temps);
			// indexOf compares whole list entries with equals, so id 7 is not matched by an entry
			// of 17.
			if( temps.indexOf(ids)>=0 ){
				result = true;
			}
			
		} catch (Exception e) {
			
		}
		
		return result;
	}
	
	 //记录
	private void recordShown( int idTip ){
		// Appends the id and a trailing '|' to whatever FileLoader 47 holds, then writes the whole
		// string back. For example, "5|" plus id 7 becomes "5|7|". An id already present is
		// appended again, and failures are swallowed.
		String submitDtString = idTip+"";
		try{
			FileLoader loader = new FileLoader(47,false);
			byte[] mbResult;
			mbResult = loader.read();
			loader.close();
			String result = "";
			if(mbResult!=null && mbResult.length>0){
				result=new String(mbResult);
			}
			
			result += submitDtString+"|";
			
			FileLoader trSave = new FileLoader(47,true);
			trSave.write(result);
			trSave.close();
		}catch (Exception e) {
			
		}		
	}
	
	//修改 显示过
	private void markShown(){
		try{
			// Writes the same marker string that shouldShow compares against. Later calls
			// therefore see shouldShow as false and depend only on the id list.
			FileLoader trSave = new FileLoader(46,true);
			trSave.write("[20161101]001");
			trSave.close();
		}catch (Exception e) {
			
		}
	}
	
	public void show(int idTip){
		boolean bNeedShow = shouldShow();
		// Shows when the marker is absent or this id is not yet recorded. The stores are updated
		// before the view is added, so a failed add below still counts the tip as shown.
		if(bNeedShow||!isShown(idTip)){
			markShown();//显示过，修改配置信息
			recordShown(idTip);//记录显示过
			
			// Sizing uses the screen size captured in initView; a click anywhere on the tip
			// removes it.
			this.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,screenHeight));
			this.setOnClickListener(new TipCloseListener(this));
			
			//取得parent
			try{
				 // container is looked up once, five parents above parentGroup, and cached for
				 // TipCloseListener. A null parentGroup or a non-FrameLayout ancestor throws here;
				 // the error is only logged, and the tip is not added.
				 if(container==null){
					 container = 
							 (FrameLayout)parentGroup.getParent().getParent().getParent().getParent().getParent();
				 }
				
				// The configured listener sees the tip before it is attached to container.
				if( AppConfig.config.getUpdateTipListener() != null ){
					AppConfig.config.getUpdateTipListener().onShowTip( this,idTip);
				}
				
				 container.addView(this);
			}catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			} 
		}
	}
	
	/**
	 * Package-private so TipCloseListener can detach the tip. It stays null until the first
	 * successful lookup in show().
	 */
	FrameLayout container;
	public void setParentGroup(ViewGroupBase parentGroup) {
		this.parentGroup = parentGroup;
		
	}
	
}
