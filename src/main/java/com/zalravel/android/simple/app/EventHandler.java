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
	final FormBase owner;

	EventHandler(FormBase appPage)
	{
		this.owner = appPage;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 10:
			owner.onDataLoaded(owner.pendingRequest);
			return;
		case 16:
			owner.onRequestDone(owner.pendingRequest);
			break;
		case 4:
			owner.appState.findContainer(owner.pageView).hideProgress();
			if (AppConfig.config.homePageId == 1600
					|| AppConfig.config.homePageId == 1602)
			{
				owner.appState.hideKeyboard();
			}
			owner.onPreload();
			// Navigates to the data set's action, followed by its params when they are not empty.
			PageNavigator actionDispatcher = owner.appState.findContainer(
					owner.pageView).actionDispatcher;
			owner.appState.findContainer(owner.pageView).actionDispatcher.getClass();
			actionDispatcher.navigate(-1, new StringBuilder()
					.append(owner.dataSet.action)
					.append(
							AppUtil.isEmpty(owner.dataSet.params) ? ""
									: owner.dataSet.params).toString());
			break;
		case 9:
			owner.requestData(owner.targetPage, owner.dataSet.params,
					owner.savePage);
			break;
		case 8:
			// A dialog is not shown while the app is busy; dialogInfo is kept so a later message 8
			// can show it.
			if ((owner.dialogInfo != null) && (!owner.appState.busy))
			{
				// 929 uses the confirm-style constructor, 932 and 944 show a list of items, and
				// all other types show buttons.
				switch (owner.dialogInfo.type)
				{
				default:
					new StockDialog(AppConfig.activity, owner,
							owner.dialogInfo.type, owner.dialogInfo.title,
							owner.dialogInfo.content, owner.dialogInfo.buttons);
					break;
				case 929:
					new StockDialog(AppConfig.activity, owner, true,
							owner.dialogInfo.type, owner.dialogInfo.title,
							owner.dialogInfo.content);
					break;
				case 932:
				case 944:
					new StockDialog(AppConfig.activity, owner,
							owner.dialogInfo.type, owner.dialogInfo.title,
							owner.dialogInfo.content, owner.dialogInfo.items);
					break;

				}
				// Cleared after showing so the same dialog is not opened twice.
				owner.clearDialog();
			}
			break;
		case 5:
			// Only scroll views can scroll to the layout position; other page views ignore message
			// 5.
			if ((owner.pageView != null)
					&& ((owner.pageView instanceof MyScrollView)))
				((MyScrollView) owner.pageView).scrollToPosition(true, owner.layoutBase.x,
						0, owner.layoutBase.y, owner.pageBounds.height);
			break;
		case 0:
		case 1:
		case 2:
		case 3:
			// Codes 0 to 3 all show the pending error message once, then clear it.
			if (!AppUtil.isEmpty(owner.errorMessage))
			{
				owner.appState.showMessage(owner.errorMessage);
				owner.errorMessage = "";
			}
			break;
		case 6:
			owner.appState.findContainer(owner.pageView).showProgress();
			owner.scheduleRefresh();
			break;
		case 7:
			owner.appState.findContainer(owner.pageView).hideProgress();
			owner.scheduleRefresh();
			break;
		case 15:
			owner.appState.attachPage(owner);
			break;
		case 11:
			owner.ChangePage(1600, false);
			break;
		}
	}
}
