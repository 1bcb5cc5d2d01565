/*
 * Applies the size picked from a TextSizeMenu button. It closes the popup and maps the button's
 * tag to a WebView text size and a percentage. It then sets that size on the anchored web page and
 * saves the percentage through the menu.
 */
package com.zalravel.android.simple.tool;

import android.view.View;
import android.webkit.WebSettings;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.layout.toolbar.NewWebLayout;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;

class TextSizeClickListener implements View.OnClickListener{
	
	final TextSizeMenu menu;
	
	TextSizeClickListener(TextSizeMenu dialog){
		menu=dialog;
	}
	
	@Override
	public void onClick(View v) {
		if(v == null) return;
		
		if(menu.popupWindow != null && menu.popupWindow.isShowing()){
			menu.popupWindow.dismiss();
		}
		
		String sizeTag = (String)v.getTag();
		if(AppUtil.isEmpty(sizeTag)) return;
		// Any tag other than the three known ones keeps NORMAL at 100 percent, the same as MIDDLE.
		WebSettings.TextSize size = WebSettings.TextSize.NORMAL;
		int percent=100;
		if(sizeTag.equals("SMALL")){
			size = WebSettings.TextSize.SMALLER;
			percent=75;//75%
		}else if(sizeTag.equals("MIDDLE")){
			size = WebSettings.TextSize.NORMAL;
		}else if(sizeTag.equals("BIG")){
			size = WebSettings.TextSize.LARGER;
			percent=125;//125%
		}

		// Only WebFormPage and NewWebLayout anchors are handled; for any other anchor the popup
		// still closes but nothing is set or saved.
		if(menu.anchorView != null && menu.anchorView instanceof WebFormPage){
			WebFormPage webPage = (WebFormPage)menu.anchorView;
			webPage.webView.setWebTextSize( size);
			menu.saveTextSize(percent);
		}else if(menu.anchorView != null && menu.anchorView instanceof NewWebLayout){
			NewWebLayout webLayout = (NewWebLayout)menu.anchorView;
			webLayout.webView.setWebTextSize( size);
			menu.saveTextSize(percent);
		}
		
	}

}
