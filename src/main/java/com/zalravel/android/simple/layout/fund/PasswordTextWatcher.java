/*
 * Filters typing in the password fields of ChangePasswordPage. After each change the field's text
 * is checked with AppUtil.isValidInput. Accepted text is stored in the page's matching password
 * string; rejected text is replaced by the last stored value. The broker id decides which fields
 * are filtered, and the same ids decide in ChangePasswordPage.onInit which fields get this
 * watcher.
 */
package com.zalravel.android.simple.layout.fund;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class PasswordTextWatcher implements android.text.TextWatcher {
    PasswordTextWatcher(ChangePasswordPage changePasswordPage, tztEditText tztEditText) {
        page = changePasswordPage;
        edit = tztEditText;
    }

    public void afterTextChanged(android.text.Editable editable) {
    }

    public void beforeTextChanged(java.lang.CharSequence charSequence, int start, int count, int after) {
    }

    // Rejected input is reverted to the last accepted value
    public void onTextChanged(java.lang.CharSequence charSequence, int start, int before, int count) {
        // Reads the whole field, not only the changed range, so pasted text is judged as a whole.
        String tempString = edit.getText().toString();
        if (AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702) {
            // The old field is filtered only for 2700 and 2702. An empty field is always accepted
            // and clears the saved value.
            if (edit == page.oldPasswordEdit) {
                if (!AppUtil.isEmpty(tempString)
                        && !AppUtil.isValidInput(tempString)) {
                    // setText re-enters this watcher with the restored value, which is then stored
                    // again. For example, with "12" saved, typing a rejected character puts the
                    // field back to "12".
                    page.oldPasswordEdit.setText(page.oldPassword);
                } else {
                    page.oldPassword = tempString;
                }
            }
        }
        if (AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702 || AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 2101) {
            if (edit == page.newPasswordEdit) {
                if (!AppUtil.isEmpty(tempString)
                    && !AppUtil.isValidInput(tempString)) {
                    page.newPasswordEdit.setText(page.newPassword);
                } else {
                    page.newPassword = tempString;
                }
            } else if (edit == page.confirmPasswordEdit) {
                if (!AppUtil.isEmpty(tempString)
                        && !AppUtil.isValidInput(tempString)) {
                    page.confirmPasswordEdit.setText(page.confirmPassword);
                } else {
                    page.confirmPassword = tempString;
                }
            }
            // The layout is refreshed after every change for these four brokers.
            page.RefreshLayout();
        }
    }

    final tztEditText edit;
    final ChangePasswordPage page;
}
