/*
 * Builds the content of a text-size popup: a bar of the given height holding three equally
 * weighted image buttons tagged SMALL, MIDDLE and BIG. All three share one TextSizeClickListener.
 * The constructor records the container's current view as the anchor the listener resizes.
 * setPopupWindow must be given the hosting popup so that a tap can dismiss it. The chosen size is
 * saved as a percentage under a fixed file key.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.FileLoader;

public class TextSizeMenu extends LinearLayout{
	
    PopupWindow popupWindow;
    
    View anchorView;
	
	public TextSizeMenu(Context context, ViewGroupBase container, int height) {
		super(context);
		// The anchor is captured once; if the container later shows another view, the menu still
		// targets this one.
		anchorView = container.currentView;
		layoutMenu(height);
	}
	
	private void layoutMenu(int height) {
	 
		buildMenu(height);
	}
	
     public void setPopupWindow(PopupWindow popup){
    	 if(popup != null)
    		 popupWindow = popup;
    	 else
    		 popupWindow = null;
     }
	
	public void buildMenu(int height) {
		 
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout firstLayout = new LinearLayout(getContext());
		LayoutParams firstParam = new LayoutParams(
				LayoutParams.FILL_PARENT, height);
		firstLayout.setLayoutParams(firstParam);
		firstLayout.setGravity(Gravity.CENTER);
		firstLayout.setOrientation(LinearLayout.VERTICAL);
  
		LinearLayout layout = new LinearLayout(getContext());
    	LayoutParams param1 = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	layout.setLayoutParams(param1);
    	layout.setGravity(Gravity.CENTER);
    	layout.setOrientation(LinearLayout.HORIZONTAL);
    	
    	// All three buttons share this params object. Weight 1 splits the row evenly, with 20 px
    	// above and below each button.
    	LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.FILL_PARENT);
    	params.weight = 1;
    	params.setMargins(0, 20, 0, 20);
    	
    	ImageView btSmall = new ImageView(layout.getContext());
    	btSmall.setLayoutParams(params);
    	btSmall.setImageResource(AppUtil.getResourceId(getContext(), "tztwebtextsizesmall"));
    	btSmall.setTag("SMALL");
    	btSmall.setOnClickListener(clickListener);
    	layout.addView(btSmall);
    	
    	ImageView btMiddle = new ImageView(layout.getContext());
    	btMiddle.setLayoutParams(params);
    	btMiddle.setImageResource(AppUtil.getResourceId(getContext(), "tztwebtextsizemiddle"));
    	btMiddle.setTag("MIDDLE");
    	btMiddle.setOnClickListener(clickListener);
    	layout.addView(btMiddle);
    	 
    	ImageView btBig = new ImageView(layout.getContext());
    	btBig.setLayoutParams(params);
    	btBig.setImageResource(AppUtil.getResourceId(getContext(), "tztwebtextsizebig"));
    	btBig.setTag("BIG");
    	btBig.setOnClickListener(clickListener);
    	layout.addView(btBig); 
    	 
	    firstLayout.addView(layout); 
	    this.addView(firstLayout);
	    
	    firstLayout.setBackgroundDrawable(getResources().getDrawable(AppUtil.getResourceId(getContext(), "tzt_titlebarbg")));
	}
	
	public void saveTextSize(int textSize){
		String fileKey = "DetailWebTextSize"; //用于记住详情的字体
		// Saved as the decimal text of the percentage; for example, 125 is stored as the bytes of
		// "125".
		FileLoader.saveFile(fileKey,(""+textSize).getBytes());
	}
	
	/**
	 * Although declared last, this initializer runs right after super(context) and before
	 * layoutMenu, so the buttons get a non-null listener.
	 */
	public OnClickListener clickListener = new TextSizeClickListener(this);
}
