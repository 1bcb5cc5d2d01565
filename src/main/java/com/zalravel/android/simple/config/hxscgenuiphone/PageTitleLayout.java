/*
 * Page layout that picks a title caption from the page type and shows it through setTitle(title,
 * "", third text). Page type 1616 also has the title bar area removed from its body rectangle when
 * the layout is built. Calling setTitle() with no arguments just reruns refreshTitle.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;

/**
 * Page layout that sets its title text by the current page type.
 */
public class PageTitleLayout extends WebFormPage {

    public PageTitleLayout(Activity activity, View view, int type, Rect2 rect) {
        super(activity, view, type, rect);
        // Only type 1616 gets a body rectangle without the title bar. Other types keep the
        // rectangle the parent set.
        if (type == 1616)
            this.m_pBodyRect = setHaveNotTitleBar(this.m_pBodyRect);
    }

    /** Set the page title text based on the current page type. */
    @Override
    public void refreshTitle() {
        // The listed types either clear the title or set a fixed caption. Any other type keeps
        // whatever title pageInfo already holds.
        switch (pageInfo.pageType) {
        case 1011:
        case 1017:
        case 1621:
        case 1979:
        case 1980:
        case 1981:
        case 3004:
        case 4380:
            pageInfo.title = "";
            break;
        case 2533:
            pageInfo.title = "持仓查询";
            break;
        case 1616:
            pageInfo.title = "我";
            break;
        case 1150:
            pageInfo.title = "消息中心";
            break;
        case 10021:
            pageInfo.title = "";
            break;
        default:
            break;
        }
        // When AppUtil.isEmpty reports the title empty, as for 1011 or 10021, setTitle is not
        // called and the shown title is left as it was.
        if (!AppUtil.isEmpty(pageInfo.title)) {
            // Page type 1962 gets a third text; every other type gets an empty string.
            String t = pageInfo.pageType == 1962 ? "设置" :
                pageInfo.pageType == 1946 ? "" : "";
            setTitle(pageInfo.title, "", t);
        }
    }

    /** Refreshes the page title. */
    @Override
    public void setTitle() {
        int currentFunctionCode = pageInfo.pageType;
        refreshTitle();
    }
}
