/*
 * Web form page nested in BuySellTradeView, built from the same activity, parent view, page id and
 * rectangle as any WebFormPage. refreshTitle and setTitle are overridden with empty bodies, so
 * these calls change no title.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;

class SubPageView extends WebFormPage
{
	final BuySellTradeView buySellTradeView;

    SubPageView(BuySellTradeView buySellTradeView,Activity activity,View pView,int parentPageid,Rect2 PageRect)
    {
		super(activity,pView,parentPageid,PageRect);
        this.buySellTradeView = buySellTradeView;
	}

    @Override
    public void refreshTitle() {
    }

    @Override
    public void setTitle() {
    }
}
