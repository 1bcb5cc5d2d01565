package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Message;

import com.zalravel.android.simple.base.StockDialog;

/**
 * Dispatches page message codes to the owning page on the handler's thread; unknown codes are
 * ignored.
 */
class EventHandler extends Handler
{
	final PageLayout owner;

	EventHandler(PageLayout appPage)
	{
		this.owner = appPage;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 10:
			owner.doDealAfterGetData(owner.m_pReq);
			return;
		case 16:
			owner.doDealAfterGetData(owner.m_pReq);
			break;
		case 4:
			owner.record.getViewGroup(owner.m_pView).hideProgress();
			if (AppConfig.config.brokerId == 1600
					|| AppConfig.config.brokerId == 1602)
			{
				owner.record.hideKeyboard();
			}
			owner.removeData();
			// Goes back, skipping this page's own stack key: its page type followed by its param
			// key when that is not empty.
			PageNavigator actionDispatcher = owner.record.getViewGroup(
					owner.m_pView).actionDispatcher;
			owner.record.getViewGroup(owner.m_pView).actionDispatcher.getClass();
			actionDispatcher.goBack(-1, new StringBuilder()
					.append(owner.pageInfo.pageType)
					.append(
							AppUtil.isEmpty(owner.pageInfo.paramKey) ? ""
									: owner.pageInfo.paramKey).toString());
			break;
		case 9:
			owner.ChangeInfoPage(owner.m_nHandlerPageType, owner.pageInfo.paramKey,
					owner.m_bHandlerSavePage);
			break;
		case 8:
			// A dialog is not shown while the app is busy; m_pDialog is kept so a later message 8
			// can show it.
			if ((owner.m_pDialog != null) && (!owner.record.busy))
			{
				// 929 uses the confirm-style constructor, 932 and 944 show a stock alert for its code, and
				// all other types show buttons.
				switch (owner.m_pDialog.flag)
				{
				default:
					new StockDialog(AppConfig.activity, owner,
							owner.m_pDialog.flag, owner.m_pDialog.title,
							owner.m_pDialog.message, owner.m_pDialog.style);
					break;
				case 929:
					new StockDialog(AppConfig.activity, owner, true,
							owner.m_pDialog.flag, owner.m_pDialog.title,
							owner.m_pDialog.message);
					break;
				case 932:
				case 944:
					new StockDialog(AppConfig.activity, owner,
							owner.m_pDialog.flag, owner.m_pDialog.title,
							owner.m_pDialog.message, owner.m_pDialog.stockCode);
					break;

				}
				// Cleared after showing so the same dialog is not opened twice.
				owner.resetDialog();
			}
			break;
		case 5:
			// Only scroll views can scroll to the layout position; other page views ignore message
			// 5.
			if ((owner.m_pView != null)
					&& ((owner.m_pView instanceof MyScrollView)))
				((MyScrollView) owner.m_pView).layoutContent(true, owner.m_pBodyRect.x,
						0, owner.m_pBodyRect.y, owner.m_pHoleScrollRect.height);
			break;
		case 0:
		case 1:
		case 2:
		case 3:
			// Codes 0 to 3 all show the pending error message once, then clear it.
			if (!AppUtil.isEmpty(owner.m_sToastErrMsg))
			{
				owner.record.showToast(owner.m_sToastErrMsg);
				owner.m_sToastErrMsg = "";
			}
			break;
		case 6:
			owner.record.getViewGroup(owner.m_pView).showProgress();
			owner.invalidate();
			break;
		case 7:
			owner.record.getViewGroup(owner.m_pView).hideProgress();
			owner.invalidate();
			break;
		case 15:
			owner.record.navigateToLoginPage(owner);
			break;
		case 11:
			owner.ChangePage(1600, false);
			break;
		case 12:
			owner.record.hideKeyboard();
			break;
		case 14:
			owner.doHttpServerScrollToTop();
			break;
		}
	}
}
