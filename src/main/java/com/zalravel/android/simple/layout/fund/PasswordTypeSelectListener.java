/*
 * Reacts to a password-type choice on ChangePasswordPage. It updates the selected index and label,
 * shows or hides the old-password row, and resets the three fields with hints built from the new
 * label.
 */
package com.zalravel.android.simple.layout.fund;

class PasswordTypeSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    PasswordTypeSelectListener(ChangePasswordPage changePasswordPage) {
        page = changePasswordPage;
    }

    public void onItemSelected(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long l) {
        page.m_nSelectIndex1 = position;
        page.passwordLabel = page.passwordTypes[page.m_nSelectIndex1][0];
        // Type code 3 hides the old row, and submit then skips the old-password check because the
        // row is not visible.
        if (page.passwordTypes[page.m_nSelectIndex1][1].equals("3")) {
            page.oldRow.setVisibility(android.view.View.GONE);
        } else {
            page.oldRow.setVisibility(android.view.View.VISIBLE);
        }
        // Remove the "reset" wording from the label
        if (page.passwordLabel.indexOf("\u91CD\u7F6E") >= 0) {
            page.passwordLabel = page.passwordLabel.replace("\u91CD\u7F6E", "");
        }
        // The edits may not exist yet when the spinner first reports a selection, hence the null
        // checks. Clearing the text also drops input typed for the previous type.
        if (page.oldPasswordEdit != null) {
            page.oldPasswordEdit.setHint("\u539f" + page.passwordLabel);
            page.oldPasswordEdit.setText("");
        }
        if (page.newPasswordEdit != null) {
            page.newPasswordEdit.setHint("\u65b0" + page.passwordLabel);
            page.newPasswordEdit.setText("");
        }
        if (page.confirmPasswordEdit != null) {
            page.confirmPasswordEdit.setHint("\u786e\u8ba4" + page.passwordLabel);
            page.confirmPasswordEdit.setText("");
        }
    }

    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }

    final ChangePasswordPage page;
}
