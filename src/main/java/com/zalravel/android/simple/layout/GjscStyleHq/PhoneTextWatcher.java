/*
 * Watches the phone field and switches the background of the code button. A trimmed, non-empty
 * number of exactly 11 characters selects the "on" drawable, and anything else selects the plain
 * one. Only onTextChanged does any work.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class PhoneTextWatcher implements TextWatcher
{
    final LoginPhoneCodePage loginPhoneCodePage;
    final tztEditText phoneEdit2;

    PhoneTextWatcher(LoginPhoneCodePage loginPhoneCodePage,tztEditText phoneEdit)
    {
        this.loginPhoneCodePage = loginPhoneCodePage;
        this.phoneEdit2 = phoneEdit;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from the field rather than from s and then trimmed, so leading or
        // trailing spaces do not count toward the 11 characters.
        String phone = phoneEdit2.getText().toString().trim();
        String bgStr = "tzt_yanzhengma_bg";
        if(loginPhoneCodePage.isNotEmpty(phone) && phone.length()==11) {
            // The "on" drawable is used only when its id lookup returns a value above zero;
            // otherwise the plain background stays.
            if(AppUtil.getDrawableId(loginPhoneCodePage.getContext(),"tzt_yanzhengma_onbg")>0) {
                bgStr = "tzt_yanzhengma_onbg";
            }
        }
        loginPhoneCodePage.codeTextView.setBackgroundResource(AppUtil.getDrawableId(loginPhoneCodePage.getContext(),bgStr));
    }

}
