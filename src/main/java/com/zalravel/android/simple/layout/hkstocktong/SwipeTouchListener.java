/*
 * Turns a short drag on the owner's view into paging: a press records where it began, and a later
 * qualifying move steps owner.currentIndexPos by one and shows that index page.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
    final UserStockBangView owner;

    SwipeTouchListener(UserStockBangView view) {
        owner = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A press records the starting point in touchDownX and touchDownY.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            owner.touchDownX = (int) motionEvent.getX();
            owner.touchDownY = (int) motionEvent.getY();
        }
        // Only move events are evaluated. Every event is consumed.
        if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // A move qualifies only after a press at coordinates above 0 and with 1 to 50 px
        // horizontal travel. Press at (100,200), move to (120,210): vertical 10 is under 50, so
        // the index rises; vertical 60 lowers it; exactly 50 does nothing. Resetting the press to
        // 0 blocks further steps until the next press.
        if (owner.touchDownX > 0 && owner.touchDownY > 0 && Math.abs(x - owner.touchDownX) <= 50 && Math.abs(x - owner.touchDownX) > 0) {
            if (y - owner.touchDownY < 50) {
                owner.currentIndexPos++;
                owner.touchDownX = 0;
                owner.touchDownY = 0;
                owner.showIndexPage(owner.currentIndexPos);
                System.out.println("m_nCurrentSelCode ++");
            } else if (y - owner.touchDownY > 50) {
                owner.currentIndexPos--;
                owner.touchDownX = 0;
                owner.touchDownY = 0;
                owner.showIndexPage(owner.currentIndexPos);
                System.out.println("m_nCurrentSelCode --");
            }
        }
        return true;
    }
}
