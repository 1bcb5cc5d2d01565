/*
 * Handles link actions from the popup web view. Page-type and plain URL actions first close the
 * popup, then act on the page that was current when the popup was built. Call, stock, finish and
 * back actions are declined with false.
 */
package com.zalravel.android.simple.layout.toolbar;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class PopupUrlListener implements TztWebViewClientUrlDealListener
{
	final WebPopupView owner;

	PopupUrlListener(WebPopupView _owner)
	{
		owner = _owner;
	}

	@Override
	public boolean OnActionCall(String number, Map<String, String> params)
	{
		return false;
	}

	@Override
	public boolean OnActionPageType(int pageId, String param, Map<String, String> mapParams)
	{
		// Closed first in every case, whether or not the action is handled after.
		if (owner.popupWindow != null && owner.popupWindow.isShowing())
		{
			owner.popupWindow.dismiss();
		}

		boolean flag = false;
		// Only a PageLayout anchor can navigate; any other anchor leaves flag false.
		if (owner.anchorView instanceof PageLayout)
		{
			// 处理URL跳转事件
			if (((PageLayout) owner.anchorView).record.getViewGroup(((PageLayout) owner.anchorView).m_pView) != null)
			{
				// The result of handleUrlAction becomes the return value, so an action the view
				// group declines stays unhandled.
				flag = ((PageLayout) owner.anchorView).record.getViewGroup(((PageLayout) owner.anchorView).m_pView).handleUrlAction(((PageLayout) owner.anchorView), pageId, param);
			}
		}

		return flag;
	}

	@Override
	public boolean OnActionStock(String code, String market)
	{
		return false;
	}

	@Override
	public boolean OnFinishCurrentView()
	{
		return false;
	}

	@Override
	public boolean OnLoadingUrl(String url, Map<String, String> params)
	{
		if (owner.popupWindow != null && owner.popupWindow.isShowing())
		{
			owner.popupWindow.dismiss();
		}

		boolean flag = false;
		// Stores the URL under PARAM_HTTPSERVER_PARAM and opens page 10061. WebPopupView reads the
		// same key when choosing what to load.
		if (owner.anchorView instanceof PageLayout)
		{
			// 处理URL跳转事件
			AppUtil.setParam("PARAM_HTTPSERVER_PARAM", url);
			((PageLayout) owner.anchorView).ChangePage(10061,true);
			flag = true;
		}

		return flag;
	}

	@Override
	public boolean OnReturenBack()
	{
		return false;
	}
};
