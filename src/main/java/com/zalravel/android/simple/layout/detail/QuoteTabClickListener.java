/*
 * Handles clicks on the bottom-bar buttons that QuoteTabLayout builds. Each button's Integer tag
 * is read as the target page, and the current stock code is saved or cleared for trading. The page
 * switch then goes through the owner's view group.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;

class QuoteTabClickListener implements View.OnClickListener {
    final QuoteTabLayout owner;

    QuoteTabClickListener(QuoteTabLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            final int target = (Integer) view.getTag();
            if (target > 0) {
                // Only a non-menu stock type equal to 4353 or 4354, or one whose high bits mask to
                // 4096, keeps its code. For example, 0x1005 masks to 0x1000 = 4096 and is saved,
                // while 0x2001 masks to 0x2000 and is cleared.
                if (owner.record.isMenuCode(FormBase.stockType) || (FormBase.stockType != 4353
                        && FormBase.stockType != 4354
                        && (FormBase.stockType & 0xf000) != 4096)) {
                    AppConfig.saveTradeStockCode("");
                } else {
                    AppConfig.saveTradeStockCode(FormBase.stockCode);
                }

                // The page is changed here only when canChangePage returns false.
                if (AppConfig.canChangePage(target, owner)== false) {
                    AppUtil.setParam("PARAM_TITLE", "");// 新打开页面 清空旧的页面标题
                    owner.record.getViewGroup(owner.m_pView).getPageView((View) null).ChangePage(target, true);
                }
            }
        }
    }
}
