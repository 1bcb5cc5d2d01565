/*
 * When the account popup closes, the remaining rows of accountRows are written out again. Fields
 * within a row are joined with "&" and rows are joined with "|". The whole line is stored under
 * the AppConfig.mobileCode key through a FileLoader, so deletions made in the popup last past the
 * popup.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.widget.PopupWindow;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.FileLoader;

import java.util.LinkedList;
import java.util.List;

class AccountListDismissListener implements PopupWindow.OnDismissListener
{
    final TradeLoginLayout loginLayout;

    AccountListDismissListener(TradeLoginLayout tradeLoginLayout)
    {
        this.loginLayout = tradeLoginLayout;
    }

@Override
public void onDismiss() {

    List lAccount = new LinkedList();
    lAccount.clear();
    if (loginLayout.accountRows != null && loginLayout.accountRows.size() > 0) {
        for (int i = 0; i < loginLayout.accountRows.size(); i++) {
            String[] arrayT = loginLayout.accountRows.get(i);
            // Rows need at least four fields, and fields after index 7 are dropped. A row of
            // exactly four fields gets a trailing "&"; for example, {"123","a","b","c"} becomes
            // "123&a&b&c&".
            if (arrayT != null && arrayT.length >= 4) {
                String strAccount = arrayT[0] + "&";
                if (!AppUtil.isEmpty(strAccount)) {
                    if (arrayT.length > 7)
                        lAccount.add(strAccount + arrayT[1] + "&" + arrayT[2] + "&" + arrayT[3] + "&" + arrayT[4] + "&" + arrayT[5] + "&" + arrayT[6] + "&" + arrayT[7]);
                    else if (arrayT.length > 6)
                        lAccount.add(strAccount + arrayT[1] + "&" + arrayT[2] + "&" + arrayT[3] + "&" + arrayT[4] + "&" + arrayT[5] + "&" + arrayT[6]);
                    else if (arrayT.length > 5)
                        lAccount.add(strAccount + arrayT[1] + "&" + arrayT[2] + "&" + arrayT[3] + "&" + arrayT[4] + "&" + arrayT[5]);
                    else if (arrayT.length > 4)
                        lAccount.add(strAccount + arrayT[1] + "&" + arrayT[2] + "&" + arrayT[3] + "&" + arrayT[4]);
                    else
                        lAccount.add(strAccount + arrayT[1] + "&" + arrayT[2] + "&" + arrayT[3] + "&");
                }
            }
        }
    }
    try {
        FileLoader fl1 = new FileLoader(19, true);
        String strAll = "";
        for (int i = 0; i < lAccount.size(); i++) {
            strAll += lAccount.get(i) + "|";
        }
        // The saved line has the form key=row1|row2|...|\r\n, with a "|" after the last row; an
        // empty list gives key=\r\n.
        strAll = AppConfig.mobileCode + "="+strAll+"\r\n";
        fl1.write(strAll.getBytes());
        fl1.close();
    } catch (Exception e) {
        e.printStackTrace();
    }

}
}
