/*
 * Click listener for one button of a PageLayout. It finds the index in pLayoutVector that matches
 * the button's tag, reads that row's second entry in m_arrButton as the action, and passes it to
 * onbtnClicked. When focusMode is positive, it also makes only the matched layout focusable in
 * touch mode and gives it focus.
 */
package com.zalravel.android.simple.app;

import android.view.View;

import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.tztButton;

class PageButtonListener implements View.OnClickListener
    {
        final PageLayout owner;
            private final tztButton button;

            private final int focusMode;

        PageButtonListener(PageLayout pagelayout, tztButton button, int focusMode)
        {
            owner = pagelayout;            
            this.button = button;
            this.focusMode = focusMode;
        }

        @Override
        public void onClick(View view)
        {            
            if(view != null)
            {
                String tip6 = "";
                for (int ik = 0 ; ik < owner.pLayoutVector.size(); ik++)
                {
                    // Matching compares strings, so a tag of "2" selects index 2; a tag that
                    // matches no index leaves tip6 empty.
                    if (button.getTag().toString().equals(ik + ""))
                    {
                        tip6 = owner.m_arrButton[ik][1];                        
                        if (focusMode > 0)
                        {                            
                            owner.pLayoutVector.elementAt(ik).setFocusableInTouchMode(true); 
                            owner.pLayoutVector.elementAt(ik).requestFocus();
                        }
                    }
                    else
                    {
                        if (focusMode > 0)
                        {
                            owner.pLayoutVector.elementAt(ik).setFocusableInTouchMode(false);                            
                        }
                    }
                    
                }
                
                // An empty action, including the no-match case, sends no event; the event carries
                // an empty name and an all-zero rectangle.
                if (tip6.length() > 0)
                {
                    owner.onbtnClicked(new ButtonEvent("",tip6, new Rect2(0 , 0 ,0 , 0),0));
                }
            }
        }

        
    }
