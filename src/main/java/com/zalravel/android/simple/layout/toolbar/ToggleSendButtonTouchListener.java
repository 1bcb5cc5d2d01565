/*
 * On finger up, switches the current content page between paired lists and sets the button text to
 * the other list's name. It uses the page type of the title layout and the content view of the
 * phone view group, taking the inner view when that content is a scroll view. The button keeps its
 * text size from the shared record. The touch is never consumed.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.PageView;

class ToggleSendButtonTouchListener implements View.OnTouchListener {
    final TitleLayout page;

    ToggleSendButtonTouchListener(TitleLayout page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Assumes v is a Button and m_pView is a PhoneViewGroup; the casts fail otherwise.
                String label = ((Button) v).getText().toString();
                int pageType = page.getPageType4();
                View content = ((PhoneViewGroup) page.m_pView).currentView;
                if (content instanceof MyScrollView) {
                    content = ((MyScrollView) content).contentView;
                }
                if (content != null) {
                    // Switch between the sent and pending lists
                    int targetPage = pageType;
                    // Pages 12333 and 12334 map to each other, and so do 15031 and 15032; any
                    // other type keeps targetPage equal to pageType and leaves the label as it is,
                    // so the same page is reloaded.
                    switch (pageType) {
                        case 12333:
                            targetPage = 12334;
                            ((Button) v).setText(" 待发");
                            break;
                        case 12334:
                            targetPage = 12333;
                            ((Button) v).setText(" 已发");
                            break;
                        case 15031:
                            targetPage = 15032;
                            ((Button) v).setText(" 待发");
                            break;
                        case 15032:
                            targetPage = 15031;
                            ((Button) v).setText(" 已发");
                            break;
                    }

                    // The size is set again on every switch so the done button keeps the record's
                    // text size.
                    page.doneButton.setTextSize(page.record.textSize);
                    Log.i("1", "--------pressed txtSize = " + page.record.textSize);
                    ((PageView) content).ChangePage(targetPage, false);
                }
            // The up case falls through to here, which only breaks, so all events end at the
            // shared return false.
            default:
                break;
        }
        return false;
    }
}
