/*
 * Builds a vertical bar of buttons from "text,tag" strings, for display inside a PopupWindow.
 * Button taps go to buttonListener. A tap on the bar's own background dismisses the window given
 * to setPopupWindow. A bgColor of -1 gives a white bar with white-text buttons drawn on an image
 * background; any other value gives a gray bar with black-text buttons filled with bgColor and
 * separated by thin lines.
 */
package com.zalravel.android.simple.layout.userstock;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ViewGroupBase;

import java.util.LinkedList;

public class PopupButtonBar extends LinearLayout {
    public ButtonClickListener clickListener;
    private View.OnClickListener buttonListener = new PopupButtonClickListener(this);
    private LinkedList<String> mSelectBottomMenuList = new LinkedList<>();
    /**
     * Package-private so PopupDismissListener can dismiss it. While it is null, a tap on the bar
     * background does nothing.
     */
    PopupWindow popupWindow;

    public interface ButtonClickListener {
        void onButtonClick(View view);
    }

    public PopupButtonBar(Context context, ViewGroupBase owner, LinkedList<String> buttonTexts, int buttonHeight, int color) {
        super(context);
        // Keeps the caller's list itself rather than a copy; buildButtons reads it straight away.
        mSelectBottomMenuList = buttonTexts;
        buildButtons(buttonHeight, color);
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
        this.clickListener = listener;
    }

    public void setPopupWindow(PopupWindow pw) {
        if (pw != null) {
            this.popupWindow = pw;
        } else {
            this.popupWindow = null;
        }
    }

    public void buildButtons(int buttonHeight, int bgColor) {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // 80 is Gravity.BOTTOM, so the buttons gather at the bottom of the bar.
        setGravity(80);
        // -1 is opaque white and doubles as the mode flag; -7829368 is the gray 0xFF888888.
        if (bgColor == -1) {
            setBackgroundColor(-1);
        } else {
            setBackgroundColor(-7829368);
        }
        setOnClickListener(new PopupDismissListener(this));
        // Shared by every button: MATCH_PARENT width, the given height, weight 1 and gravity 17
        // (center).
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(-1, buttonHeight);
        buttonLayout.weight = 1.0f;
        buttonLayout.gravity = 17;
        Button pButton = null;
        // Each entry is "text,tag"; entries are added in reverse order
        if (mSelectBottomMenuList != null && mSelectBottomMenuList.size() > 0) {
            // Walks from the last index down to 0, and the return ends the method when the index
            // goes negative. Example: for ["Upload,upload", "Download,download"] the Download
            // button is added first, so it appears above Upload.
            int i = mSelectBottomMenuList.size() - 1;
            while (true) {
                int i2 = i;
                if (i2 < 0) {
                    return;
                }
                String szConfig = mSelectBottomMenuList.get(i2);
                if (szConfig != null && szConfig.length() > 0) {
                    String[] parts = AppUtil.split(szConfig, ",");
                    // An entry with empty button text is skipped entirely. An entry with no second
                    // part gets a button with no tag set.
                    if (!(parts == null || parts.length <= 0 || parts[0] == null || parts[0].length() <= 0)) {
                        pButton = new Button(getContext());
                        pButton.setLayoutParams(buttonLayout);
                        pButton.setText(parts[0]);
                        if (!(parts.length <= 1 || parts[1] == null || parts[1].length() <= 0)) {
                            pButton.setTag(parts[1]);
                        }
                        pButton.setTextSize((float) AppConfig.getInstance().textSize);
                        // White mode uses white text on the tzt_hqbottombtnbg drawable. Colored
                        // mode uses black text (-16777216) on bgColor.
                        if (bgColor == -1) {
                            pButton.setTextColor(-1);
                            pButton.setBackgroundResource(AppUtil.getResourceId(getContext(), "tzt_hqbottombtnbg"));
                        } else {
                            pButton.setTextColor(-16777216);
                            pButton.setBackgroundColor(bgColor);
                        }
                        pButton.setGravity(17);
                        pButton.setOnClickListener(buttonListener);
                        // A 1px separator in light gray (-3355444, 0xFFCCCCCC). It is added after
                        // each button only in colored mode.
                        ImageView iv = new ImageView(getContext());
                        iv.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                        iv.setBackgroundColor(-3355444);
                        addView(pButton);
                        if (bgColor != -1) {
                            addView(iv);
                        }
                    }
                }
                i = i2 - 1;
            }
        }
    }
}
