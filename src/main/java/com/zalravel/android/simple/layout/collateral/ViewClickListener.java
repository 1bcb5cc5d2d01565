/*
 * Click dispatcher for the order view. It identifies the clicked control by comparing the view's
 * hashCode with each control's id, and acts on the first match. The account and serial-number
 * controls open selection dialogs built from the owner's loaded rows, or fetch the rows first. The
 * arrow cycles through accounts, and the plus and minus controls step the price or count while
 * that field is enabled.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class ViewClickListener implements View.OnClickListener {
    final MarginOrderView owner;

    ViewClickListener(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored, so hashCode is never called on it.
        if (v == null) {
            return;
        }
        int id;
        id = v.hashCode();
        if (owner.accountSpinner != null && id == owner.accountSpinner.getId()) // 账户下拉菜单
        {
            // Fast repeat clicks are ignored here and in the serial-number and arrow branches.
            if (owner.isFastDoubleClick()) {
                return;
            }
            // A row with two or more columns is shown as its first column plus the type name built
            // from the first two columns; a single-column row shows just its first column.
            if (owner.accountRows != null && owner.accountRows.length > 0) {
                String[] aryParamList = new String[owner.accountRows.length];
                for (int i = 0; i < owner.accountRows.length; i++) {
                    if (owner.accountRows[i].length > 1) {
                        aryParamList[i] = owner.accountRows[i][0]
                                + " "
                                + AppUtil.getAccountTypeName(owner.accountRows[i][0], owner.accountRows[i][1],
                                1);
                    } else {
                        aryParamList[i] = owner.accountRows[i][0];
                    }
                }
                new com.zalravel.android.simple.base.StockDialog(
                        AppConfig.activity,
                        owner.m_pLayoutBase,
                        936,
                        "选择账号", aryParamList);
                owner.resetDialog();
            } else {
                // With no rows, dialog 941 is shown with the no-account message.
                owner.startDialog(941, "", "无股东账户!",
                        3);
            }
        } else if (owner.liushuihaoSpinner != null
                && id == owner.liushuihaoSpinner.getId()) // 流水号
        {
            if (owner.isFastDoubleClick()) {
                return;
            }
            // Each loaded serial-number entry's first column becomes a label. With no entries,
            // pages 4005 and 4025 request 418, page 4006 requests 445, and other pages do nothing.
            if (owner.lshList != null && owner.lshList.size() > 0) {

                String[] aryParamList = new String[owner.lshList.size()];
                for (int i = 0; i < owner.lshList.size(); i++) {
                    aryParamList[i] = owner.lshList.get(i)[0];
                }
                new com.zalravel.android.simple.base.StockDialog(
                        AppConfig.activity,
                        owner.m_pLayoutBase,
                        950,
                        "选择流水号", aryParamList);
                owner.resetDialog();
            } else if (owner.pageInfo.pageType == 4005
                    || owner.pageInfo.pageType == 4025) {
                owner.sendRequest(418, 1);
            } else if (owner.pageInfo.pageType == 4006) {
                owner.sendRequest(445, 1);
            }
        } else if (owner.arrowImage != null
                && id == owner.arrowImage.getId()) // 切换到下一个账户
        {
            if (owner.accountRows != null && !owner.isFastDoubleClick()) {
                // The index wraps around: with 3 accounts it goes 0, 1, 2 and back to 0, and the
                // owner then shows the chosen account.
                owner.m_nSelectIndex1++;
                if (owner.m_nSelectIndex1 >= owner.accountRows.length) {
                    owner.m_nSelectIndex1 = 0;
                }
                owner.updateAccountDisplay(owner.m_nSelectIndex1);
            }
        } else if (owner.priceEdit.isEnabled() && owner.priceAddLayout != null
                && id == owner.priceAddLayout.getId())
        {
            // Price and count steps run only while their field is enabled; focus moves to that
            // field before the step.
            owner.priceEdit.requestFocus();
            owner.increasePrice();
        } else if (owner.priceEdit.isEnabled()
                && owner.priceMinusLayout != null
                && id == owner.priceMinusLayout.getId())
        {
            owner.priceEdit.requestFocus();
            owner.decreasePrice();
        } else if (owner.countEdit.isEnabled()
                && owner.countMinusLayout != null
                && id == owner.countMinusLayout.getId())
        {
            owner.countEdit.requestFocus();
            owner.decreaseCount();
        } else if (owner.countEdit.isEnabled() && owner.countAddLayout != null
                && id == owner.countAddLayout.getId())
        {
            owner.countEdit.requestFocus();
            owner.increaseCount();
        } else if (owner.submitButton != null
                && id == owner.submitButton.getId())
        {
            if (owner.m_bHaveSending)
            {
            }
        } else if (owner.cancelButton != null
                && id == owner.cancelButton.getId()) {
            if (owner.m_bHaveSending) {
            }
        }
    }
}
