/*
 * For brokers 1202, 1300, 1301 and 3300, a tap on the remember-account box shows a dialog warning
 * that saving the account on this device may carry risk. The dialog appears only when the box is
 * checked; other brokers never see it.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

class SaveAccountWarningListener implements View.OnClickListener
{
	final TradeLoginLayout loginLayout;
    SaveAccountWarningListener(TradeLoginLayout tloginLayout)
    {
    	this.loginLayout = tloginLayout;
	}

    @Override
    public void onClick(View view) {
        switch (AppConfig.config.brokerId)
        {
            case 1202:
            case 1300:
            case 1301:
            case 3300:
                if (loginLayout.remindCheck.isChecked())
                {
                    String content = "在本机保存账号可能存在一定的风险，请注意。";

                    loginLayout.startDialog(941, "", content, 1);
                }
                break;
        }
    	
    }
}
