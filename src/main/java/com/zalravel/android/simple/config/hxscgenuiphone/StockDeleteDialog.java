/*
 * Deletes checked entries from a drag-sortable stock list after a confirmation dialog.
 * deleteSelected checks whether any item is checked and opens dialog 1028 to confirm, or dialog
 * 941 when none is. The answer returns through DealDialogAction: type 1028 calls removeStock on
 * each checked item and, if the list ends up empty, clears AppConfig.holdingList and sets
 * record.selfStockChanged; other types go to the superclass.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.LocalStockSyncPage;

public class StockDeleteDialog extends LocalStockSyncPage
{
	public StockDeleteDialog(Activity c, View pView, int pnPageType,
             Rect2 rect)
	{
		super(c, pView, pnPageType, rect);

		return;
	}

	@Override
	public void DealDialogAction(int pnType, int pnValue, String symbol)
	{
		// Only a value of 23 carries out an action; any other value resets action to 0.
		if(pnValue == 23)
		{
			switch(pnType)
			{
				case 1028 :
					ListItem temp = null;
					mList = mDragAdapter.getItems();

					// Walking from the end keeps the indexes still to be visited valid if
					// removeStock takes the item out of mList.
					for(int i = mList.size() - 1;i >= 0;--i)
					{
						temp = mList.get(i);
						if(temp.checked)
						{
							removeStock(temp);
						}
					}

					if(mList.size() == 0)
					{
						AppConfig.holdingList.removeAllElements();
						record.selfStockChanged = true;
					}

					break;
				default :
					super.DealDialogAction(pnType, pnValue, symbol);
					break;
			}
		}
		else
		{
			action = 0;
		}
	}

	@Override
	public void deleteSelected()
	{
		if(mDragAdapter == null || mDragAdapter.getItems() == null)
		{
			return;
		}

		mList = mDragAdapter.getItems();

		ListItem item = null;
		boolean selected = false;

		for(int j = mList.size() - 1;j >= 0;--j)
		{
			item = mList.get(j);
			if(item.checked)
			{
				selected = true;
			}
		}

		if(selected)
		{
			startDialog(1028, "", "\u786E\u5B9A\u5220\u9664\u6240\u9009\u81EA\u9009\u80A1？",
					0);
		}
		else
		{
			startDialog(941, "", "\u8BF7\u9009\u62E9\u8981\u5220\u9664\u7684\u81EA\u9009\u80A1\u0021",
					2);
		}
	}
}
