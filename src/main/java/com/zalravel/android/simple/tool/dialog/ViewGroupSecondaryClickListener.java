/*
 * Click handler that acts at most once per dialog, using the owner's shared dismissed flag. It
 * closes the dialog and passes the clicked view's tag text to openInfoPage. The ViewGroupBase is
 * the host itself, or is looked up through a PageLayout's record or a FormBase's appContext using
 * that host's view. A host of any other type, or a failed lookup, leaves the dialog closed with
 * nothing opened.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;

/**
 * Like ViewGroupClickListener, but opens the info page at the address held in the tag.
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
			if (owner.dismissed)
			{
				return;
			}
			// The flag is set before any other work, so a second click is ignored even if the
			// first one throws.
			owner.dismissed = true;
			if (owner.dialog!=null)
			{
				owner.dialog.dismiss();
			}
			String url = v.getTag().toString();
			if(owner.host != null)
			{
				if(owner.host instanceof ViewGroupBase)
				{
					ViewGroupBase viewGroup = (ViewGroupBase) owner.host;
					viewGroup.openInfoPage(url);
				}
				else if(owner.host instanceof PageLayout)
				{
					// The view group is resolved from the host's own view, and nothing opens when
					// the lookup finds none.
					ViewGroupBase viewGroup = ((PageLayout)owner.host).record.getViewGroup(((PageLayout)owner.host).m_pView);
					if(viewGroup != null)
					{
						viewGroup.openInfoPage(url);
					}
				}
				else if(owner.host instanceof FormBase)
				{
					ViewGroupBase viewGroup = ((FormBase)owner.host).appContext.getViewGroup(((FormBase)owner.host).getM_pView());
					if(viewGroup != null)
					{
						viewGroup.openInfoPage(url);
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
