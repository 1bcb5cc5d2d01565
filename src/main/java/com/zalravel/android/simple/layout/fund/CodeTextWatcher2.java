/*
 * Text watcher that triggers a lookup in CashValueTradePage when a code field holds exactly six
 * characters. Each time the field changes, the whole field text is checked and, at six characters,
 * passed to applyFieldAction with mode 1 for the target view.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

class CodeTextWatcher2 implements TextWatcher {
    final EditText editText;
    final CashValueTradePage panel;
    final View targetView;

    CodeTextWatcher2(CashValueTradePage panel, EditText editText, View targetView) {
        this.panel = panel;
        this.editText = editText;
        this.targetView = targetView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Reads the whole field rather than the changed segment, so replacing one character of a
        // six-character code fires the action again.
        String code = this.editText.getText().toString();
        // Act once a full six-character code has been typed
        if (code != null && code.length() == 6) {
            this.panel.applyFieldAction(this.targetView, 1, code);
        }

    }
}
