package com.zalravel.android.simple.base;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * The push-interval edit of dialog 942: the interval is 1 to 1440 minutes; a larger value is cut
 * to 1440 with a toast.
 */
class IntervalInputWatcher implements TextWatcher {
    static final int MAX_MINUTES = 1440;

    final StockDialog owner;
    final Context context;
    final PageView host;

    IntervalInputWatcher(StockDialog owner, Context context, PageView host) {
        this.owner = owner;
        this.context = context;
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() <= 0) {
            return;
        }
        long minutes;
        try {
            minutes = Long.parseLong(s.toString());
        } catch (NumberFormatException e) {
            return;
        }
        if (minutes > MAX_MINUTES) {
            s.replace(0, s.length(), String.valueOf(MAX_MINUTES));
            Toast.makeText(context, "推送间隔最长" + MAX_MINUTES + "分钟", Toast.LENGTH_SHORT).show();
        }
    }
}
