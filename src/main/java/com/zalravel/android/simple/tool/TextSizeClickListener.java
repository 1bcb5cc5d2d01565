package com.zalravel.android.simple.tool;

import android.view.View;
import android.webkit.WebSettings;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.layout.toolbar.NewWebLayout;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;

/**
 * Maps the tag of the pressed button to a WebView text size and a stored percentage.
 */
class TextSizeClickListener implements View.OnClickListener{
	
	final TextSizeMenu menu;
	
	TextSizeClickListener(TextSizeMenu dialog){
		menu=dialog;
	}
	
	@Override
	public void onClick(View v) {
		if(v == null) return;
		
		// The popup is dismissed before the tag is checked, so even an untagged click closes the
		// menu.
		if(menu.popupWindow != null && menu.popupWindow.isShowing()){
			menu.popupWindow.dismiss();
		}
		
		String textsize = (String)v.getTag();
		if(AppUtil.isEmpty(textsize)) return;
		WebSettings.TextSize size = WebSettings.TextSize.NORMAL;
		// Any unknown tag falls through to NORMAL and 100, the same values as MIDDLE.
		int textSize=100;
		if(textsize.equals("SMALL")){
			size = WebSettings.TextSize.SMALLER;
			textSize=75;//75%
		}else if(textsize.equals("MIDDLE")){
			size = WebSettings.TextSize.NORMAL;
		}else if(textsize.equals("BIG")){
			size = WebSettings.TextSize.LARGER;
			textSize=125;//125%
		}

		// The size is applied and saved only for these two page types; any other anchor leaves the
		// size unchanged and nothing is saved.
		if(menu.anchorView != null && menu.anchorView instanceof WebFormPage){
			WebFormPage webBase = (WebFormPage)menu.anchorView;
			webBase.webView.setWebTextSize( size);
			menu.saveTextSize(textSize);
		}else if(menu.anchorView != null && menu.anchorView instanceof NewWebLayout){
			NewWebLayout webView = (NewWebLayout)menu.anchorView;
			webView.webView.setWebTextSize( size);
			menu.saveTextSize(textSize);
		}
		
	}

}
