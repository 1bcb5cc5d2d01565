/*
 * Handles a tap on a row of the saved-account popup. It copies the row's account text into the
 * owner's account field. When an account-type spinner exists, it also selects the spinner entry
 * stored for that account, and then it closes the popup.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class AccountItemClickListener implements AdapterView.OnItemClickListener
{
	final TradeLoginLayout.AccountPopup popup;
	final TradeLoginLayout loginLayout;
    AccountItemClickListener(TradeLoginLayout.AccountPopup accountPopup,TradeLoginLayout tradeLoginLayout)
    {
		this.popup = accountPopup;
		this.loginLayout = tradeLoginLayout;
	}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int nPosition, long l) {
        // 取被选中的账号
        TextView text = (TextView) view.findViewById(AppUtil.getViewId(popup.owner.getContext(),"accText"));
        String strText = text.getText().toString();
        popup.owner.accountEdit2.setText(strText);
        if(popup.owner.accountTypeSpinner!=null)
        {
        if (popup.owner.accountRows != null && popup.owner.accountRows.size() > 0) {
            for(int i=0;i<popup.owner.accountRows.size();i++){
                String[] arrayT = popup.owner.accountRows.get(i);
                // Rows with fewer than seven fields are skipped. In the others, arrayT[6] is used
                // as the spinner position, so "2" selects the third entry and a negative value
                // leaves the selection alone.
                if (arrayT != null && arrayT.length >= 7) {
                    if(strText.equals(arrayT[0])){
                        int nIndex = AppUtil.toInt(arrayT[6]);
                        if(nIndex>=0)
                            popup.owner.accountTypeSpinner.setSelection(nIndex);
                    }
                }
            }
        }
        }
        popup.dismiss();

    }
}
