/*
 * Runnable that sets the host's title and title index, then writes the subtitle. The subtitle is
 * the hk, ah and rzrq tags followed by a suffix, and each non-empty tag gets its own background
 * color. When all three tags are empty, the suffix alone is set as plain text. It does nothing
 * while titleView is null.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import com.zalravel.android.simple.app.AppUtil;

class TitleUpdateTask implements Runnable {
    final GjscHqTrendPage3 host;
    final String title;
    final int actionCode;
    final String rzrqText;
    final String hkText;
    final String ahText;
    final String suffix;

    TitleUpdateTask(GjscHqTrendPage3 host, String title, int actionCode, String rzrqText, String hkText, String ahText, String suffix) {
        this.host = host;
        this.title = title;
        this.actionCode = actionCode;
        this.rzrqText = rzrqText;
        this.hkText = hkText;
        this.ahText = ahText;
        this.suffix = suffix;
    }

    @Override
    public void run() {

        if ( host.titleView != null )
        {
            host.titleView.setText(title);
            host.setTitleIndex(actionCode);
            // All three tags must be empty for the plain-text path; a single non-empty tag
            // switches to the spanned text.
            if ( AppUtil.isEmpty(rzrqText) && AppUtil.isEmpty(hkText) && AppUtil.isEmpty(ahText) )
            {
                host.subTitleView.setText(suffix);
            }
            else
            {
                // The text order is hk, ah, rzrq, then suffix, and each span's start offset
                // follows that order. Example: hk "HK", ah "", rzrq "RZ" and suffix "x" give the
                // text "HKRZx", with the hk span starting at 0 and the rzrq span at 2.
                SpannableString builder = new SpannableString(hkText+ahText+rzrqText+suffix);

                if ( !AppUtil.isEmpty(hkText) )
                {
                    builder.setSpan(new BackgroundColorSpan(AppUtil.getColor(host.getContext(), "tzt_titlelayout_title_botomhk_bgcolor")), 0, hkText.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if ( !AppUtil.isEmpty(ahText) )
                {
                    // The ah span starts right after the hk text, so its offsets shift by hkText's
                    // length.
                    builder.setSpan(new BackgroundColorSpan(AppUtil.getColor(host.getContext(), "tzt_titlelayout_title_botomAH_bgcolor")), hkText.length(), hkText.length()+ahText.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if ( !AppUtil.isEmpty(rzrqText) )
                {
                    builder.setSpan(new BackgroundColorSpan(AppUtil.getColor(host.getContext(), "tzt_titlelayout_title_botomRzrq_bgcolor")), hkText.length()+ahText.length(), hkText.length()+ahText.length()+rzrqText.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                host.subTitleView.setText(builder);
            }
        }
    }
}
