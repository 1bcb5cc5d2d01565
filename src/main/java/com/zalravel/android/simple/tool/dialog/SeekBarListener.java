package com.zalravel.android.simple.tool.dialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

/**
 * Seek-bar listener that turns the bar position into a value offset by 10 and may save it into the
 * owning dialog's config. It then shows that value inside a template label with the value
 * coloured. The config field chosen depends on whether the dialog type is 4020, and the value is
 * saved only when the matching enable flag is set. Only progress changes are handled; the start
 * and stop tracking callbacks do nothing.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TradeDialog owner;
    private final String text;
    private final TextView label;

    SeekBarListener(TradeDialog owner, String displayText, TextView view){
        this.owner = owner;
        this.text = displayText;
        this.label = view;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 maps to 10 and progress 50 to 60, so the value never drops below 10.
        int val = progress + 10;
        String valueText = new StringBuilder(String.valueOf(val)).toString();
        // Update config based on dialog type
        boolean isRzrq = owner.dialogType == 4020;
        if (isRzrq) {
            if (owner.config.doRzrqAutoLoginTime) {
                owner.config.autoRzrqLoginTime = valueText;
            }
        } else {
            if (owner.config.doAutoLoginTime) {
                owner.config.autoLoginTime = valueText;
            }
        }
        // Every "xx" in the template is replaced by the value text.
        String displayText = text.replace("xx", valueText);
        android.text.SpannableString ss =
            new android.text.SpannableString(displayText);
        int accentColor = AppUtil.highlightColor;
        // The first occurrence of the value text is coloured, so digits matching it earlier in the
        // template would take the colour instead.
        int startIdx = displayText.indexOf(valueText);
        int endIdx = startIdx + valueText.length();
        ss.setSpan(new ForegroundColorSpan(accentColor), startIdx, endIdx,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        label.setText(ss);
    }
}
