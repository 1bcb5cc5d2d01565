/*
 * Sends an SMS verification code for the phone-code page. The typed number must be all digits and
 * exactly 11 characters long; otherwise a dialog reports that the phone number is incorrect.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class SendCodeClickListener implements View.OnClickListener
{
	final LoginPhoneCodePage loginPhoneCodePage;
    SendCodeClickListener(LoginPhoneCodePage loginPhoneCodePage)
    {
		this.loginPhoneCodePage = loginPhoneCodePage;
	}

    @Override
    public void onClick(View view) {
        // mobileCode is stored before it is checked, so it holds the typed text even when the
        // number is rejected.
        loginPhoneCodePage.mobileCode = loginPhoneCodePage.phoneEdit.getText().toString();
        if (AppUtil.isNumber(loginPhoneCodePage.mobileCode) && loginPhoneCodePage.mobileCode.length() == 11) {

            // While m_bHaveSending is set, a valid number does nothing and no dialog appears.
            if (!loginPhoneCodePage.m_bHaveSending) {

                loginPhoneCodePage.record.resetRequest();

                // The countdown is bound to the code button and started before the request goes
                // out. The button background is set back to the plain drawable, and action 2006 is
                // dispatched last.
                loginPhoneCodePage.codeTimer.bindCodeButton(loginPhoneCodePage.codeTextView, loginPhoneCodePage.countdownMillis);
                loginPhoneCodePage.codeTimer.start();
                loginPhoneCodePage.codeTextView.setBackgroundResource(AppUtil.getDrawableId(loginPhoneCodePage.getContext(),"tzt_yanzhengma_bg"));
                loginPhoneCodePage.requestCode();
                AppConfig.config.dispatchAction(-1, 2006, null);
            }
        } else {
            loginPhoneCodePage.startDialog(941, "", "手机号码不正确", 3);
        }

    }
}
