package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.Rect2;

import java.util.Vector;

/**
 * Bottom tool bar: one row of image-and-label buttons read from a config table ("toolbar", or
 * "newcomtoolbar" for the home shell). Column 0 of a row is the label and column 1 the page code;
 * the image is tzt_toolbar[suffix]_[code], with "_selected" added for the highlighted button. A tap
 * highlights the button and hands its code to onItemClick, which opens the page by default.
 */
public class HotGridView extends PageLayout implements View.OnClickListener {
    public String toolbarType = "toolbar";
    public String toolbarKey = "toolbar";
    public String[][] mappedButtons;
    public String[] imageSuffixes;
    public Vector<LinearLayout> buttonLayouts = new Vector<LinearLayout>();
    public int buttonCount = 0;
    public int selectedIndex = -1;
    public boolean hasSelection = false;
    public int clickedCode = -1;
    public int textColor;
    public int defaultTextColor;
    public int selectedTextColor;

    public HotGridView(Activity activity, View parent, int pageType, Rect2 rect) {
        this(activity, parent, pageType, rect, "toolbar");
    }

    /**
     * The home shell's bar: reads "newcomtoolbar" and starts with the button at selected
     * highlighted (none when negative).
     */
    public HotGridView(Activity activity, View parent, int pageType, Rect2 rect, int selected) {
        this(activity, parent, pageType, rect, "newcomtoolbar");
        toolbarKey = "newcomtoolbar";
        if (selected >= 0) {
            selectedIndex = selected;
            hasSelection = true;
        }
    }

    public HotGridView(Activity activity, View parent, int pageType, Rect2 rect, String type) {
        super(activity, parent, rect, pageType, false);
        pageInfo.pageType = pageType;
        if (!AppUtil.isEmpty(type)) {
            toolbarType = type;
        }
        setPadding(0, 0, 0, 0);
        initTextColor();
        setToolbarBackground();
    }

    public void initTextColor() {
        textColor = AppUtil.getColor(getContext(), "tzt_toolbar_textcolor");
        defaultTextColor = textColor;
        selectedTextColor = AppUtil.getColor(getContext(), "tzt_toolbar_selectedtextcolor");
    }

    public void setToolbarBackground() {
        setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_toolbarbg"));
    }

    @Override
    public void onInit() {
        removeAllViews();
        buttonLayouts = new Vector<LinearLayout>();
        m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(toolbarKey, 3));
        if (m_arrButton == null || m_arrButton.length <= 0) {
            return;
        }
        if (buttonCount <= 0) {
            buttonCount = m_arrButton.length;
        }
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        int buttonWidth = GetBodyWidth() / buttonCount;
        int imageHeight = GetBodyHeight() / 2;
        for (int i = 0; i < m_arrButton.length; i++) {
            LinearLayout buttonLayout = new LinearLayout(getContext());
            buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, GetBodyHeight()));
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            buttonLayout.setGravity(Gravity.CENTER);
            buttonLayout.setTag(i);
            ImageView image = new ImageView(getContext());
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, imageHeight));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setId(i);
            TextView text = new TextView(getContext());
            text.setText(m_arrButton[i][0]);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(record.textSize);
            buttonLayout.addView(image);
            buttonLayout.addView(text);
            setButtonState(buttonLayout, image, AppUtil.toInt(getButtonCode(getButtonItems(), i)), text, i,
                    hasSelection && i == selectedIndex);
            buttonLayout.setOnClickListener(this);
            addView(buttonLayout);
            buttonLayouts.addElement(buttonLayout);
        }
    }

    public String[][] getButtonItems() {
        return mappedButtons != null ? mappedButtons : m_arrButton;
    }

    public String getButtonCode(String[][] items, int index) {
        if (items == null || index < 0 || index >= items.length || items[index].length < 2) {
            return "";
        }
        return items[index][1];
    }

    /**
     * Shows one button as highlighted or plain: its image, label colour and background.
     */
    public void setButtonState(LinearLayout layout, ImageView image, int code, TextView text, int index, boolean selected) {
        if (selected) {
            selectedIndex = index;
            hasSelection = true;
        }
        String suffix = (imageSuffixes == null || index >= imageSuffixes.length || imageSuffixes[index] == null) ? "" : imageSuffixes[index];
        String name = "tzt_toolbar" + suffix + "_" + m_arrButton[index][1];
        int resId = AppUtil.getDrawableId(getContext(), name + (selected ? "_selected" : ""));
        if (resId <= 0) {
            resId = AppUtil.getDrawableId(getContext(), name);
        }
        if (image != null) {
            if (resId > 0) {
                image.setImageResource(resId);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
        }
        if (text != null) {
            text.setTextColor(selected ? selectedTextColor : textColor);
        }
        if (layout != null) {
            layout.setBackgroundResource(selected ? AppUtil.getDrawableId(getContext(), "tzt_footbarselectbg") : 0);
        }
    }

    private void selectButton(int index) {
        for (int i = 0; i < buttonLayouts.size(); i++) {
            LinearLayout layout = buttonLayouts.elementAt(i);
            setButtonState(layout, (ImageView) layout.getChildAt(0), AppUtil.toInt(getButtonCode(getButtonItems(), i)),
                    (TextView) layout.getChildAt(1), i, i == index);
        }
    }

    @Override
    public void onClick(View v) {
        int index = AppUtil.toInt(v.getTag().toString());
        if (m_arrButton == null || index < 0 || index >= m_arrButton.length) {
            return;
        }
        selectButton(index);
        clickedCode = AppUtil.toInt(m_arrButton[index][1]);
        onItemClick(v, (LinearLayout) v, clickedCode);
    }

    public void onItemClick(View context, LinearLayout item, int pos) {
        if (pos > 0) {
            doButtonAction(context, item, pos);
        }
    }

    public void doButtonAction(View v, LinearLayout buttonLayout, int nCode) {
        ChangePage(nCode, true);
    }

    /**
     * Highlights the button whose code is the given page type; other buttons are cleared. A page
     * type no button carries leaves the bar as it is.
     */
    @Override
    public void reselHxscToolbar(int pageType) {
        if (m_arrButton == null) {
            return;
        }
        for (int i = 0; i < m_arrButton.length; i++) {
            if (m_arrButton[i].length > 1 && m_arrButton[i][1].equals("" + pageType)) {
                selectButton(i);
                return;
            }
        }
    }

    /**
     * A 1901 push names a button by its code and gives it a new label.
     */
    @Override
    public void setHotButtonBy1901(int type, String text) {
        if (m_arrButton == null || AppUtil.isEmpty(text)) {
            return;
        }
        for (int i = 0; i < m_arrButton.length && i < buttonLayouts.size(); i++) {
            if (m_arrButton[i].length > 1 && m_arrButton[i][1].equals("" + type)) {
                ((TextView) buttonLayouts.elementAt(i).getChildAt(1)).setText(text);
            }
        }
    }
}
