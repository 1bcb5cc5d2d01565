/*
 * A WebFormPage held by a GridPage whose title is always blank: refreshTitle clears it and
 * setTitle does nothing.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Rect2;

class OwnedPanel extends WebFormPage
{

    /**
     * OwnedPanel 唯一构造器。
     */
    OwnedPanel(GridPage owner1, Activity activity, View owner2, int type, Rect2 bounds)
    {
        super(activity, owner2, type, bounds);
        owner = owner1;
    }

    /**
     * 清空标题。
     */
    @Override
    public void refreshTitle()
    {
        pageInfo.title = "";
    }

    /**
     * 头部面板不需要设置标题。
     */
    @Override
    public void setTitle()
    {
    }

    final GridPage owner;

}
