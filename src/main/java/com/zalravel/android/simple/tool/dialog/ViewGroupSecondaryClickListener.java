package com.zalravel.android.simple.tool.dialog;

import android.view.View;

import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;

/**
 * Like ViewGroupClickListener, but opens the info page for the tagged code.
 */
class ViewGroupSecondaryClickListener implements View.OnClickListener
{
    final TradeDialog owner;

    ViewGroupSecondaryClickListener(TradeDialog owner)
    {
        this.owner = owner;
    }
	@Override
	public void onClick(View v) 
	{
		try
		{
			// The dismissed flag lets only the first click through, even on a fast double tap.
			if (owner.dismissed)
			{
				return;
			}
			owner.dismissed = true;
			if (owner.dialog!=null)
			{
				owner.dialog.dismiss();
			}
			String stockCode = v.getTag().toString();
			if(owner.host != null)
			{
				if(owner.host instanceof ViewGroupBase)
				{
					ViewGroupBase record = (ViewGroupBase) owner.host;
					record.openInfoPage(stockCode);
				}
				else if(owner.host instanceof PageLayout)
				{
					ViewGroupBase record = ((PageLayout)owner.host).record.getViewGroup(((PageLayout)owner.host).m_pView);
					if(record != null)
					{
						record.openInfoPage(stockCode);
					}
				}
				else if(owner.host instanceof FormBase)
				{
					// The FormBase branch still casts the host to PageLayout for m_pView; if that
					// cast fails, the exception is swallowed.
					ViewGroupBase record = ((FormBase)owner.host).appContext.getViewGroup(((PageLayout)owner.host).m_pView);
					if(record != null)
					{
						record.openInfoPage(stockCode);
					}
				}
			}

		}
		catch (Exception e)
		{
			;
		}		
	}

}
