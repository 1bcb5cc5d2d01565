/*
 * Handles a click on one toolbar button by highlighting it, clearing the others, and opening the
 * page for the action code in column 2 of its configuration row. Pages that need a login record
 * the action as pending and then open the login flow or a login popup instead. The login flags and
 * broker id in AppConfig decide which path is taken. The selected row is stored 1-based in
 * pageInfo.selectedIndex, and the opened page is tagged with column 0 of that row through
 * setCurrentCode.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.c.EventDispatcher;

class ToolbarClickListener2
    implements View.OnClickListener
{

    /**
     * ToolbarClickListener2 唯一构造器。
     */
    ToolbarClickListener2(MainToolbar owner, LinearLayout layout2)
    {
        layout = layout2;
        toolbar = owner;
    }

    /**
     * 处理被点击的按钮，当用户点击其中某个按钮后，会被调用。
     */
    @Override
    public void onClick(View v)
    {
        //处理按钮点击后的背景
        int action = -1;
        // Only the button whose tag equals i gets the selected background and sets action. If no
        // tag matches, action stays -1 and nothing opens.
        for (int i = 0; i < toolbar.buttonViews.size(); i++)
        {
            if (!layout.getTag().toString().equals("" + i))
            {
                toolbar.buttonViews.elementAt(i).setBackgroundDrawable(null);
            }
            else
            {
                action = AppUtil.toInt(toolbar.m_arrButton[i][2]);
                // Stored 1-based, which is why the cases below read row selectedIndex - 1.
                toolbar.pageInfo.selectedIndex = i + 1;
                toolbar.buttonViews.elementAt(i).setBackgroundResource(
                    AppUtil.getDrawableId(toolbar.getContext(), "tzt_footbarselectbg"));
            }
        }

        // Actions of zero or below, whether configured or left unmatched, only change the
        // highlight.
        if (action > 0)
        {
            PadViewGroup padView = (PadViewGroup) toolbar.record.getViewGroup(toolbar.m_pView);
            String menuTitle = "";
            int menuID = -1;
            switch (action)
            {
            case 1006:
                // Any failure here, such as a current view that is not an HqMenuPage or a bad
                // selected index, is ignored, and menuID stays -1 so the fallback below runs.
                try
                {
                    PadViewGroup padview = ((PadViewGroup) toolbar.record.getViewGroup(toolbar.getM_pView()));
                    if ((padview != null) && (padview.currentView != null))
                    {
                        int indexSel = ((HqMenuPage) padview.currentView).pageInfo.selectedIndex; //二级菜单
                        String mdata[][] = ((HqMenuPage) padview.currentView).pageInfo.table;
                        menuID = AppUtil.toInt(mdata[indexSel][3]);
                        menuTitle = mdata[indexSel][2];
                    }
                }
                catch (Exception e2)
                {
                }
                //未取到选中的菜单时，使用配置中的第一个菜单
                if (menuID < 0)
                {
                    // The fallback takes the first "|" segment of the config entry. In a segment
                    // of length n, characters 4 to n-8 form the title and characters n-6 to n-3
                    // form the menu id.
                    String menuinfo = AppConfig.getPreferences().getValue("tztLeftMenuLevel1006", 2);
                    if (AppUtil.isEmpty(menuinfo) || menuinfo.indexOf("|") < 0)
                    {
                        // Without a usable entry the loop breaks out without loading any page.
                        break;
                    }
                    int nTpylen = menuinfo.indexOf("|");
                    String strtpy = menuinfo.substring(0, nTpylen);
                    menuID = AppUtil.toInt(strtpy.substring(strtpy.length() - 6, strtpy.length() - 2));
                    menuTitle = strtpy.substring(4, strtpy.length() - 7);
                }
                // The current view is cleared before loading, so the configured page replaces it.
                padView.currentView = null;
                toolbar.record.loadPageWithConfig(padView, menuID, menuTitle, true);
                break;

            case 1630:
                // Before the login check completes, the action is recorded as pending and the
                // login page opens instead.
                if (AppConfig.isLoginCheckDone)
                {
                    padView.showPage(action);
                    padView.setCurrentCode(toolbar.m_arrButton[toolbar.pageInfo.selectedIndex - 1][0]);
                }
                else
                {
                    padView.openPageAction(action);
                    toolbar.record.navigateToLoginPage(toolbar);
                }
                break;

            case 1061:
                if (AppConfig.isLoginCheckDone)
                {
                    padView.openWebPage("tztdgzqcftrooturl", 1061);
                    padView.setCurrentCode(toolbar.m_arrButton[toolbar.pageInfo.selectedIndex - 1][0]);
                }
                else
                {
                    padView.openPageAction(1061);
                    toolbar.record.navigateToLoginPage(toolbar);
                }
                break;

            case 1072:
                // Once the trade login is done the page opens at once; otherwise, after the
                // login check, page 2050 is shown first with 1072 left pending.
                if (AppConfig.tradeLoggedIn)
                {
                    padView.openWebPage("tztdgzqcfthudongurl", 1072);
                    padView.setCurrentCode(toolbar.m_arrButton[toolbar.pageInfo.selectedIndex - 1][0]);
                }
                else if (AppConfig.isLoginCheckDone)
                {
                    padView.openPageAction(1072);
                    toolbar.record.showPopup(2050, null, null, toolbar.record.getViewGroup(toolbar.m_pView));
                }
                else
                {
                    padView.openPageAction(1072);
                    toolbar.record.navigateToLoginPage(toolbar);
                }
                break;

            case 1012:
                // When logged in, this action ends the activity and notifies any registered
                // listener with event 2007, and no page opens.
                if (AppConfig.isLoggedInFlag())
                {
                    AppConfig.activity.finish();
                    if (null != EventDispatcher.listener)
                    {
                        EventDispatcher.listener.onEvent(2007, 0, "FromZhongZhuo");
                    }
                }
                else
                {
                    // If the stored preference value is non-empty, a native page opens. Otherwise
                    // the home web page opens.
                    String userName = AppConfig.getPreferences().getValue("tztinfohsstring", 0);
                    if (!AppUtil.isEmpty(userName))
                    {
                        padView.openNative(action, false);
                        padView.setCurrentCode(toolbar.m_arrButton[toolbar.pageInfo.selectedIndex - 1][0]);
                    }
                    else
                    {
                        padView.openWebPage("tzthomepage", 1012);
                        padView.setCurrentCode(toolbar.m_arrButton[toolbar.pageInfo.selectedIndex - 1][0]);
                    }
                }
                break;

            case 4000:
                // Under special login, an account already logged in opens page 4001 directly.
                // Otherwise 4001 is left pending and popup 4020 is shown.
                if (AppConfig.isSpecialLogin())
                {
                    if (AppConfig.rzrqLoggedIn)
                    {
                        padView.cachedPage = null;
                        padView.openAccountPage(4001);
                    }
                    else
                    {
                        padView.cachedPage = null;
                        padView.openPageAction(4001);
                        toolbar.record.showPopup(4020, null, null, toolbar.record.getViewGroup(toolbar.m_pView));
                    }
                }
                else
                {
                    padView.openPageAction(4001);
                    // Brokers 2100 and 2101 also set the trade login type to "1" before the login
                    // page opens.
                    if ((AppConfig.config.brokerId == 2100) || (AppConfig.config.brokerId == 2101))
                    {
                        AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "1");
                    }
                    toolbar.record.navigateToLoginPage(toolbar);
                }
                break;
            case 2101: //登录界面
                // This follows the same pattern as 4000, keyed on the trade login flag: page 2103
                // opens directly, or stays pending behind popup 2050.
                if (AppConfig.isSpecialLogin())
                {
                    if (AppConfig.tradeLoggedIn)
                    {
                        padView.cachedPage = null;
                        padView.openLoginPage(2103);
                    }
                    else
                    {
                        padView.cachedPage = null;
                        padView.openPageAction(2103);
                        toolbar.record.showPopup(2050, null, null, toolbar.record.getViewGroup(toolbar.m_pView));
                    }
                }
                else
                {
                    padView.openPageAction(2103);
                    toolbar.record.navigateToLoginPage(toolbar);
                }
                break;

            case 1533:
                // Only brokers 2100 and 2101 gate this page behind the login check. With no mobile
                // code stored, popup 2005 is shown instead of the login page.
                if ((AppConfig.config.brokerId == 2101) || (AppConfig.config.brokerId == 2100))
                {
                    if (AppConfig.isLoginCheckDone)
                    {
                        padView.showPage(action);
                        padView.setCurrentCode(toolbar.m_arrButton[toolbar.pageInfo.selectedIndex - 1][0]);
                    }
                    else
                    {
                        padView.openPageAction(1533);
                        if (AppUtil.isEmpty(AppConfig.mobileCode))
                        {
                            toolbar.record.showPopup(2005, null, null, toolbar.record.getViewGroup(toolbar.m_pView));
                        }
                        else
                        {
                            toolbar.record.navigateToLoginPage(toolbar);
                        }
                    }
                }
                else
                {
                    padView.showPage(action);
                    padView.setCurrentCode(toolbar.m_arrButton[toolbar.pageInfo.selectedIndex - 1][0]);
                }
                break;

            case 1960:
                padView.openWebPage("tzttzzbhurl", 1960);
                padView.setCurrentCode(toolbar.m_arrButton[toolbar.pageInfo.selectedIndex - 1][0]);
                break;

            case 1544:
            {
                padView.openWebPage("tztsdyj", 1544);
                padView.setCurrentCode(toolbar.m_arrButton[toolbar.pageInfo.selectedIndex - 1][0]);
            }
            break;
            case 1962:
                if (AppConfig.isLoginCheckDone)
                {
                    padView.showPage(action);
                    padView.setCurrentCode(toolbar.m_arrButton[toolbar.pageInfo.selectedIndex - 1][0]);
                }
                else
                {
                    padView.openPageAction(action);
                    toolbar.record.navigateToLoginPage(toolbar);
                }
                break;
            default:
                //如果行情点击打开之前，需要把排序字段重置
                if ((action == 1009) || (action == 1516))
                {
                    AppUtil.setParam("PARAM_SORT", "19");
                }
                padView.openRequestedPage(action, false);
                // action is always positive here because of the check above, so the page is always
                // tagged with the button's code.
                if (action > 0)
                {
                    padView.setCurrentCode(toolbar.m_arrButton[toolbar.pageInfo.selectedIndex - 1][0]);
                }
                break;
            }
        }
    }

    final LinearLayout layout;
    final MainToolbar toolbar;
}
