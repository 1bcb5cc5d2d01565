/*
 * Builds Android form rows from sections of the tzt_UIConfigView.ini asset. addTableRows resolves
 * a section key with collectRowsForFunction, and collectRows then loads that section into
 * configMap, reads its input rules with loadPageConfig and splits its row string into CellSpec
 * arrays with parseRowSpecs. Each cell becomes a widget through addControl, and edit fields pick
 * up their input type, allowed characters and password masking from the rule maps. All state is
 * static, so loading one page's section replaces the previous page's map, rules and spinner count.
 * getViewText, setViewText and resetInputs later find the built controls by their configured tags.
 */
package com.zalravel.android.simple.tool;

import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.IniParser;
import com.zalravel.android.simple.base.tztEditText;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

/**
 * UI 配置解析。
 */
public class UiConfigBuilder {
    /**
     * Page set by addTableRows; nested "layoutver" cells pass this page to addControl instead of
     * the parent they were given, so addTableRows must run before any nested layout is built.
     */
    private static PageLayout currentPage;
    /**
     * Font size applied by addControl to labels, text views, edit fields, date fields, widget
     * spinners and buttons; bar buttons in addButtonBar use parent.record.textSize instead.
     */
    public static int textSize = 18;//普通控件字体

    // 配置缓存：key -> section(UIConfigView 配置) / map(KV 配置) / 输入规则
    private static Map<String, HashMap<String, String>> configSections = new HashMap<String, HashMap<String, String>>();
    /**
     * Key/value pairs of the section chosen by the last collectRows call; getConfig reads only
     * from here, so every config-driven method depends on collectRows having run first.
     */
    private static Map<String, String> configMap = new HashMap<String, String>();
    /**
     * Maps a control tag to its parsed input-type flags, or to -1 when the code string held no
     * recognised digit; cleared and refilled by loadPageConfig.
     */
    private static Map<String, Integer> inputTypes = new HashMap<String, Integer>();
    /**
     * Maps a control tag to the characters it may accept; an empty string means no key listener is
     * installed for that tag.
     */
    private static Map<String, String> digitsRules = new HashMap<String, String>();
    /**
     * Tags whose views resetInputs blanks, read from the page's "_clear" entry.
     */
    private static LinkedList<String> clearTags = new LinkedList<String>();
    /**
     * Tags whose edit fields get password masking, read from the page's "_showpwd" entry.
     */
    private static LinkedList<String> passwordTags = new LinkedList<String>();
    /**
     * Counts spinner-style cells built so far on the current page so consecutive ones rotate
     * through the four cell backgrounds; addTableRows resets it to 0.
     */
    static int spinnerCount = 0;

    /**
     * Returns the selected position of the tztSpinner tagged with tag inside v, or -1 when the tag
     * is empty, v is null, nothing matches, or the match is another kind of view.
     */
    public static int getSpinnerPosition(View v, String tag) {
        int select = -1;
        if (AppUtil.isEmpty(tag) || v == null) {
            return select;
        }
        // findViewWithTag checks v itself and then its descendants, returning the first view whose
        // tag equals the given string.
        View t = v.findViewWithTag(tag);
        if (t != null) {
            if (t instanceof tztSpinner) {
                select = ((tztSpinner) t).getSelectedItemPosition();
            }
        }
        return select;
    }

    /**
     * Cycles through four backgrounds by the remainder of cellIndex by 4; for example index 5
     * gives 1 and cellBackground1. A negative index gives a negative remainder, which falls to the
     * default branch, so -1 yields cellBackground0.
     */
    static Drawable getCellBackground(int cellIndex) {
        int index = cellIndex % 4;
        Drawable bg = AppUtil.cellBackground0;
        switch (index) {
            case 0:
                bg = AppUtil.cellBackground0;
                break;
            case 1:
                bg = AppUtil.cellBackground1;
                break;
            case 2:
                bg = AppUtil.cellBackground2;
                break;
            case 3:
                bg = AppUtil.cellBackground3;
                break;
            default:
                bg = AppUtil.cellBackground0;
                break;
        }
        return bg;
    }

    /**
     * Creates one full-width row with a minimum height of 45 scaled dp and centered content. type
     * 1 adds 15 dp top padding, type 2 makes the bottom padding 10 + 5 = 15 dp, and any other type
     * leaves 0 on top and 5 at the bottom, with 20 dp on both sides. A resource id of 0 or below
     * leaves the background unset.
     */
    public static LinearLayout createRowLayout(int nResId, int type, PageLayout pg, AppConfig ct) {
        LinearLayout layout = new LinearLayout(pg.getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setMinimumHeight(AppConfig.getInstance().scaleDp(45));
        layout.setGravity(Gravity.CENTER);
        if (nResId > 0) {
            layout.setBackgroundResource(nResId);
        }
        int padLeft = ct.scaleDp(20);
        int padTop = ct.scaleDp(type == 1 ? 15 : 0);
        int padRight = ct.scaleDp(20);
        int padBottom = ct.scaleDp((type == 2 ? 10 : 0) + 5);
        layout.setPadding(padLeft, padTop, padRight, padBottom);
        return layout;
    }

    /**
     * Reads a custom allowed-character list only when the input code contains the digit 4; for tag
     * "price" with code "04" it looks up "tzt_price_fileter" (upper-cased by getConfig). Any other
     * code, or a missing entry, yields an empty string.
     */
    private static String getFilterValue(String strTag, String filter) {
        String sRet = "";
        if (filter == null || filter.length() <= 0) {
            return sRet;
        }
        // indexOf tests for the digit anywhere in the code, so "4" and "14" both enable the
        // lookup.
        if (filter.indexOf("4") >= 0) { // 自定义允许输入的字符串列表
            sRet = getConfig("tzt_" + strTag + "_fileter");
        }
        // Guards against a null value stored in configMap, which getConfig would pass through
        // unchanged.
        if (sRet == null) {
            sRet = "";
        }
        return sRet;
    }

    /**
     * Blanks every view named in clearTags through setViewText; clearTags comes from the most
     * recent loadPageConfig, so it must match the page held in v.
     */
    public static void resetInputs(View v) {
        if (v == null || clearTags == null || clearTags.size() <= 0) {
            return;
        }
        for (int i = 0; i < clearTags.size(); i++) {
            String tag = clearTags.get(i);
            // Empty entries are skipped because setViewText would return early on them anyway.
            if (tag == null || tag.length() <= 0) {
                continue;
            }
            setViewText(v, tag, "");
        }
    }

    /**
     * Writes strText into the view tagged strTag under v; null or empty text becomes "". EditText
     * is tested before TextView because it is a subclass of TextView.
     */
    public static void setViewText(View v, String strTag, String strText) {
        if (AppUtil.isEmpty(strTag) || v == null)
            return;
        if (AppUtil.isEmpty(strText))
            strText = "";
        View t = v.findViewWithTag(strTag);
        if (t != null) {
            if (t instanceof EditText) {
                ((EditText) t).setText(strText);
            } else if (t instanceof TextView) {
                ((TextView) t).setText(strText);
            } else if (t instanceof Spinner || t instanceof tztSpinner) {
                // For spinners the text is not used at all: a fresh empty string adapter is
                // installed, which drops any items the spinner held before.
                ArrayAdapter<String> select_adapter = new ArrayAdapter<String>(v.getContext(),
                        AppUtil.getLayoutId(v.getContext(), "tzt_simple_spinner_item"));
                select_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((tztSpinner) t).setAdapter(select_adapter);
            }
        }
    }

    /**
     * Applies the stored rules for this edit field's tag, so it must be called after setTag; an
     * untagged field is left untouched.
     */
    private static void applyInputRules(EditText edit) {
        if (edit == null) {
            return;
        }
        String strTag = (String) edit.getTag();
        if (strTag == null || strTag.length() <= 0) {
            return;
        }
        // -1 stands for "no rule", whether the tag is absent from inputTypes or parseInputType
        // found no recognised digit.
        int inputType = -1;
        if (inputTypes != null && inputTypes.containsKey(strTag)) {
            inputType = inputTypes.get(strTag);
        }
        if (inputType == -1) {
            // Without a rule the field falls back to plain text input.
            edit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            edit.setInputType(inputType);
        }
        String filter = "";
        if (digitsRules != null && digitsRules.containsKey(strTag)) {
            filter = digitsRules.get(strTag);
        }
        // DigitsKeyListener.getInstance restricts typing to the characters in the filter string
        // and replaces any key listener set before.
        if (filter != null && filter.length() > 0) {
            edit.setKeyListener(DigitsKeyListener.getInstance(filter));
        }
        // Masking is applied last, so it takes effect together with whatever input type and key
        // listener were set above.
        if (passwordTags != null && passwordTags.indexOf(strTag) >= 0) {
            edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Creates one control of the given type, adds it to layout and tags it; an empty or unknown
     * type adds nothing. A null msg becomes five spaces and a null tag "". A width of 0 means
     * WRAP_CONTENT, and a height of 0 is resolved below from the layout orientation.
     */
    public static void addControl(PageLayout parent, LinearLayout layout, String type, String msg, String tag, int width,
                                  int height) {
        if (type == null || type.length() <= 0) {
            return;
        }
        if (msg == null)
            msg = "     ";
        if (tag == null)
            tag = "";
        if (layout == null)
            return;
        // Height 0 becomes WRAP_CONTENT (-2) in a horizontal row and MATCH_PARENT (-1) in a
        // vertical one; after this the stored height is negative, which the "height <= 0" checks
        // in later branches rely on.
        if (height == 0) {
            if (layout.getOrientation() == LinearLayout.HORIZONTAL) {
                height = LayoutParams.WRAP_CONTENT;
            } else if (layout.getOrientation() == LinearLayout.VERTICAL) {
                height = LayoutParams.MATCH_PARENT;
            }
        }
        // width and height here already hold either a configured size or one of the negative
        // layout constants from above.
        LayoutParams params = new LayoutParams(width == 0 ? LayoutParams.WRAP_CONTENT : width,
                height == 0 ? LayoutParams.WRAP_CONTENT : height);
        // Single-line label; since height <= 0 covers both substituted constants, a label without
        // a configured height gets a fixed 45 scaled dp.
        if (type.equals("labletext")) {
            if (height <= 0) {
                height = parent.record.scaleDp(45);
                params.height = height;
            }
            TextView text = new TextView(layout.getContext());
            // In a horizontal row a cell with no configured width gets weight 1, so such cells
            // share the leftover width equally; two of them get half each.
            if (layout.getOrientation() == LinearLayout.HORIZONTAL && width == 0) {
                params.weight = 1.0F;
            } else if (layout.getOrientation() == LinearLayout.VERTICAL && height == 0) {
                params.weight = 1.0F;
            }
            params.gravity = Gravity.CENTER;
            text.setLayoutParams(params);
            text.setText(msg);
            text.setTag(tag);
            text.setSingleLine();
            text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            text.setTextSize(textSize);
            layout.addView(text);
            text.setTextColor(AppUtil.normalColor);
        } else if (type.equals("textview")) {
            if (height == 0) {
                height = parent.record.scaleDp(45);
                params.height = height;
            }
            TextView text = new TextView(layout.getContext());
            if (layout.getOrientation() == LinearLayout.HORIZONTAL && width == 0) {
                params.weight = 1.0F;
            } else if (layout.getOrientation() == LinearLayout.VERTICAL && height == 0) {
                params.weight = 1.0F;
            }
            params.gravity = Gravity.CENTER;
            text.setLayoutParams(params);
            text.setText(msg);
            text.setTag(tag);
            text.setSingleLine(false);// 文本默认支持自动换行
            text.setGravity(Gravity.CENTER);
            text.setTextSize(textSize);
            text.setTextColor(AppUtil.normalColor);
            layout.addView(text);
        } else if (type.equals("edittext")) {
            tztEditText edit = new tztEditText(layout.getContext(), parent);
            if (layout.getOrientation() == LinearLayout.HORIZONTAL && width == 0) {
                params.weight = 1.0F;
            } else if (layout.getOrientation() == LinearLayout.VERTICAL && height == 0) {
                params.weight = 1.0F;
            }
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            params.topMargin = parent.m_nBorderPadding;
            params.bottomMargin = parent.m_nBorderPadding;
            edit.setLayoutParams(params);
            edit.setTextSize(textSize);
            edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            edit.setHint(msg);
            edit.setTag(tag);
            edit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Must come after setTag, because applyInputRules looks up the rules by the tag.
            applyInputRules(edit);
            // The custom edit background is used in trade windows or when the settings ask for it;
            // otherwise the platform default remains.
            if (AppConfig.getInstance().isTradeWindow() || AppConfig.config.settings.useCustomEditBackground()) {
                edit.setBackgroundResource(AppUtil.getDrawableId(layout.getContext(), "tztedittextbg"));
            }
            // The shared list of edit fields is created on first use, and every edit field built
            // here is appended to it.
            if (AppConfig.editViews == null)
                AppConfig.editViews = new Vector<View>();
            AppConfig.editViews.add(edit);
            edit.setTextColor(AppUtil.normalColor);
            layout.addView(edit);
        } else if (type.equals("spinner")) {
            tztSpinner spinner = new tztSpinner(layout.getContext());
            if (layout.getOrientation() == LinearLayout.HORIZONTAL && width == 0) {
                params.weight = 1.0F;
            } else if (layout.getOrientation() == LinearLayout.VERTICAL && height == 0) {
                params.weight = 1.0F;
            }
            spinner.setMinimumHeight(parent.record.scaleDp(45));
            Drawable bg = getCellBackground(spinnerCount);
            spinner.setBackgroundDrawable(bg);
            params.gravity = Gravity.CENTER;
            spinner.setLayoutParams(params);
            spinner.setTag(tag);
            layout.addView(spinner);
            spinnerCount++;
        } else if (type.equals("checkbox")) {
            CheckBox text = new CheckBox(layout.getContext());
            if (layout.getOrientation() == LinearLayout.HORIZONTAL && width == 0) {
                params.weight = 1.0F;
            } else if (layout.getOrientation() == LinearLayout.VERTICAL && height == 0) {
                params.weight = 1.0F;
            }
            params.gravity = Gravity.CENTER;
            text.setLayoutParams(params);
            text.setText(msg);
            text.setTag(tag);
            text.setGravity(Gravity.CENTER);
            layout.addView(text);
        } else if (type.equals("textdate")) {
            tztTextView text = new tztTextView(layout.getContext());
            text.setDebounceEnabled(true);
            if (layout.getOrientation() == LinearLayout.HORIZONTAL && width == 0) {
                params.weight = 1.0F;
            } else if (layout.getOrientation() == LinearLayout.VERTICAL && height == 0) {
                params.weight = 1.0F;
            }
            params.gravity = Gravity.CENTER;
            text.setLayoutParams(params);
            text.setText(msg);
            text.setTag(tag);
            text.setSingleLine();
            text.setGravity(Gravity.CENTER);
            text.setTextSize(textSize);
            text.setTextColor(AppUtil.normalColor);
            layout.addView(text);
        } else if (type.equals("widgetspinner")) {
            if (height <= 0) {
                height = parent.record.scaleDp(45);
                params.height = height;
            }
            tztTextView text = new tztTextView(layout.getContext());
            text.setDebounceEnabled(true);
            if (layout.getOrientation() == LinearLayout.HORIZONTAL && width == 0) {
                params.weight = 1.0F;
            } else if (layout.getOrientation() == LinearLayout.VERTICAL && height == 0) {
                params.weight = 1.0F;
            }
            params.gravity = Gravity.CENTER;
            Drawable bg = getCellBackground(spinnerCount);
            text.setBackgroundDrawable(bg);
            text.setLayoutParams(params);
            text.setHint(msg);
            // This hint color is overwritten below by the list text color.
            text.setTextColor(text.getHintTextColors());
            text.setTag(tag);
            text.setSingleLine();
            text.setGravity(Gravity.CENTER);
            text.setTextSize(textSize);
            text.setMinimumHeight(parent.record.scaleDp(45));
            text.setTextColor(AppUtil.normalColor);
            layout.addView(text);
            spinnerCount++;
        } else if (type.equals("button")) {
            Button text = new Button(layout.getContext());
            if (layout.getOrientation() == LinearLayout.HORIZONTAL && width == 0) {
                params.weight = 1.0F;
            } else if (layout.getOrientation() == LinearLayout.VERTICAL && height == 0) {
                params.weight = 1.0F;
            }
            params.gravity = Gravity.CENTER;
            text.setBackgroundResource(AppUtil.getDrawableId(layout.getContext(), "tzt_tradebtnbg"));
            text.setLayoutParams(params);
            text.setText(msg);
            text.setTag(tag);
            text.setSingleLine();
            text.setGravity(Gravity.CENTER);
            text.setTextSize(textSize);
            layout.addView(text);
        } else if (type.equals("imageview")) {
            ImageView image = new ImageView(layout.getContext());
            if (layout.getOrientation() == LinearLayout.HORIZONTAL && width == 0) {
                params.weight = 1.0F;
            } else if (layout.getOrientation() == LinearLayout.VERTICAL && height == 0) {
                params.weight = 1.0F;
            }
            params.gravity = Gravity.CENTER;
            if (!AppUtil.isEmpty(msg)) { // 图片名字
                image.setImageResource(AppUtil.getDrawableId(layout.getContext(), msg));
            }
            image.setLayoutParams(params);
            image.setTag(tag);
            layout.addView(image);
        } else if (type.equals("imagebutton")) {
            ImageButton image = new ImageButton(layout.getContext());
            if (layout.getOrientation() == LinearLayout.HORIZONTAL && width == 0) {
                params.weight = 1.0F;
            } else if (layout.getOrientation() == LinearLayout.VERTICAL && height == 0) {
                params.weight = 1.0F;
            }
            params.gravity = Gravity.CENTER;
            if (!AppUtil.isEmpty(msg)) { // 图片名字
                image.setBackgroundResource(AppUtil.getDrawableId(layout.getContext(), msg));
            }
            image.setLayoutParams(params);
            image.setTag(tag);
            layout.addView(image);
        } else if (type.equals("layoutver")) {// 垂直布局
            if (width == 0) {
                params.weight = 1.0F;
            }
            LinearLayout layout1 = new LinearLayout(parent.getContext());
            layout1.setLayoutParams(params);
            layout1.setOrientation(LinearLayout.VERTICAL);
            // A fresh list per nested block, so the rows of the enclosing page being built in
            // addTableRows are not disturbed.
            LinkedList<CellSpec[]> pData = new LinkedList<CellSpec[]>();
            pData.clear();
            // Reads from configMap, so the nested key must live in the same section as the page
            // that is being built.
            parseRowSpecs(msg, pData);
            for (int i = 0; i < pData.size(); i++) {
                CellSpec[] row = pData.get(i);
                if (row == null) {
                    continue;
                }
                LinearLayout layout2 = new LinearLayout(layout1.getContext());
                // The same params object is reused for the outer layout and for every row inside
                // it.
                layout2.setLayoutParams(params);
                layout2.setOrientation(LinearLayout.HORIZONTAL);
                // Row ids follow index * 1000, for example 0, 1000, 2000, the same scheme
                // addTableRows uses for top-level rows.
                layout2.setId(i * 1000);
                for (int j = 0; j < row.length; j++) {
                    CellSpec cell = row[j];
                    if (cell == null) {
                        continue;
                    }
                    addControl(currentPage, layout2, cell.type, cell.text, cell.tag, cell.width, cell.height);
                }
                layout1.addView(layout2);
            }
            pData.clear();
            layout.addView(layout1);
        } else if (type.equals("linearlayout")) {
            if (layout.getOrientation() == LinearLayout.HORIZONTAL && width == 0) {
                params.weight = 1.0F;
            } else if (layout.getOrientation() == LinearLayout.VERTICAL && height == 0) {
                params.weight = 1.0F;
            }
            params.gravity = Gravity.CENTER;
            LinearLayout layout1 = new LinearLayout(parent.getContext());
            layout1.setLayoutParams(params);
            layout1.setTag(tag);
            layout.addView(layout1);
        }
    }

    // 添加底部工具栏
    public static void addButtonBar(PageLayout parent, String key, int funcID) {
        if (parent == null || key == null || key.length() <= 0) {
            return;
        }
        String buttonbar = AppConfig.getPreferences().getValue(key, funcID);
        String[][] items = AppUtil.splitTable(buttonbar);
        if (items == null || items.length <= 0) {
            return;
        }
        // Footer-style row (type 2), so the initial bottom padding is 15 dp; its width is then
        // forced to the page body width.
        LinearLayout layout = createRowLayout(AppUtil.getDrawableId(parent.getContext(), "tzt_tablegroupcellfooter"), 2,
                parent, parent.record);
        LayoutParams params = new LayoutParams(parent.GetBodyWidth(), LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setTag("tzttradetoolbarlayout");// 固定这个TAG
        for (int i = 0; i < items.length; i++) {
            String[] item = items[i];
            if (item == null || item.length < 2) {
                continue;
            }
            String strName = item[0];
            if (AppUtil.isEmpty(strName)) {
                strName = "";
            }
            // Each button is 45 scaled dp tall with weight 1, so the buttons split the bar evenly.
            LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, parent.record.scaleDp(45));
            params1.weight = 1.0F;
            // Every button except the last gets a 5 dp right margin; with three items the first
            // two get a gap.
            if (i != items.length - 1) {
                params1.rightMargin = parent.record.scaleDp(5);
            }
            tztButton btn = new tztButton(layout.getContext());
            btn.setLayoutParams(params1);
            btn.setText(strName);
            btn.setTextSize(parent.record.textSize);
            btn.setGravity(Gravity.CENTER);
            // The buy and sell labels get their own highlighted backgrounds wherever they appear.
            // Otherwise the first item gets the confirm style and the rest the normal style; for
            // items ["查询", "买入"] the first gets confirm and the second buy.
            if (strName.equals("买入")) {
                btn.setHighlighted(true);
                btn.setTextColor(AppUtil.getColor(layout.getContext(), "tzt_buttonbar_trade_confirm_color"));
                btn.setBackgroundResource(AppUtil.getDrawableId(layout.getContext(), "tzt_tradebtnbg_buy"));
            } else if (strName.equals("卖出")) {
                btn.setHighlighted(true);
                btn.setTextColor(AppUtil.getColor(layout.getContext(), "tzt_buttonbar_trade_confirm_color"));
                btn.setBackgroundResource(AppUtil.getDrawableId(layout.getContext(), "tzt_tradebtnbg_sell"));
            } else if (i == 0) {
                btn.setHighlighted(true);
                btn.setBackgroundResource(AppUtil.getDrawableId(layout.getContext(), "tzt_tradebtnbg_confirm"));
                btn.setTextColor(AppUtil.getColor(layout.getContext(), "tzt_buttonbar_trade_confirm_color"));
            } else {
                btn.setBackgroundResource(AppUtil.getDrawableId(layout.getContext(), "tzt_tradebtnbg"));
                btn.setTextColor(AppUtil.getColor(layout.getContext(), "tzt_buttonbar_trade_normal_color"));
            }

            // INVISIBLE keeps the weighted slot, unlike GONE, so a blank entry still takes up one
            // share of the bar width.
            if (AppUtil.isEmpty(strName)) { // 可以通过配置空按钮（或带空调用号）修改多按钮间距
                btn.setVisibility(View.INVISIBLE);
            }
            // An empty tag falls back to "0"; the view id is the tag's integer value as returned
            // by AppUtil.toInt.
            String strTag = item[1];
            if (AppUtil.isEmpty(strTag)) {
                strTag = "0";
            }
            btn.setTag(strTag);
            btn.setId(AppUtil.toInt(strTag));
            btn.setOnClickListener(new ButtonClickListener(btn, parent));
            layout.addView(btn);
        }
        // For one specific broker id a 6 dp spacer is added to the page ahead of the bar; for all
        // others the bar's top padding is set to 5 dp instead.
        if (AppConfig.config.brokerId == 1602) {
            LinearLayout emptyLayout = new LinearLayout(parent.getContext());
            emptyLayout.setLayoutParams(new LayoutParams(parent.GetBodyWidth(), parent.record.scaleDp(6)));
            parent.addView(emptyLayout);
        } else {
            layout.setPadding(layout.getPaddingLeft(), parent.record.scaleDp(5), layout.getPaddingRight(),
                    layout.getPaddingBottom());
        }
        parent.addView(layout);
    }

    /**
     * Builds the form rows of one function page and adds them to parent; a null parent or a funcID
     * of 0 or below does nothing. The first row gets the header background, and later rows get the
     * center background. Only for funcIDs 1978, 1987 and 4602 does the last row use the footer
     * background; for every other page it keeps the center background but with type 2 padding. A
     * single row is treated only as a header.
     */
    public static void addTableRows(PageLayout parent, String key, int funcID, AppConfig ct) {
        if (parent == null || funcID <= 0) {
            return;
        }
        // Resets the background rotation and records the page for nested layouts before any
        // control is built.
        UiConfigBuilder.spinnerCount = 0;
        currentPage = parent;
        LinkedList<CellSpec[]> pData = new LinkedList<CellSpec[]>();
        pData.clear();
        collectRowsForFunction(key, funcID, pData);
        if (pData != null && pData.size() > 0) {
            for (int i = 0; i < pData.size(); i++) {
                CellSpec[] row = pData.get(i);
                if (row == null) {
                    continue;
                }
                int nResId = 0;
                int type = 0;
                if (i == 0) {
                    nResId = AppUtil.getDrawableId(parent.getContext(), "tzt_tablegroupcellheader");
                    type = 1;
                } else {
                    // The condition is false only for the last row of those three functions, so
                    // that row alone receives the footer drawable.
                    if ((funcID != 1987 && funcID != 1978 && funcID != 4602) || i != pData.size() - 1) {
                        if (i == pData.size() - 1) {
                            nResId = AppUtil.getDrawableId(parent.getContext(), "tzt_tablegroupcellcenter");
                            type = 2;
                        } else {
                            nResId = AppUtil.getDrawableId(parent.getContext(), "tzt_tablegroupcellcenter");
                            type = 0;
                        }
                    } else {
                        nResId = AppUtil.getDrawableId(parent.getContext(), "tzt_tablegroupcellfooter");
                        type = 2;
                    }
                }
                // Each row is horizontal and numbered index * 1000, for example the third row gets
                // 2000.
                LinearLayout layout = createRowLayout(nResId, type, parent, ct);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setId(i * 1000);
                // Type 2 rows drop the vertical padding that createRowLayout just set, including
                // its 15 dp bottom.
                if (type == 2) {
                    layout.setPadding(layout.getPaddingLeft(), 0, layout.getPaddingRight(), 0);
                }
                for (int j = 0; j < row.length; j++) {
                    CellSpec cell = row[j];
                    if (cell == null) {
                        continue;
                    }
                    // Null cells, produced by parseRowSpecs for short cell strings, are skipped.
                    addControl(parent, layout, cell.type, cell.text, cell.tag, cell.width, cell.height);
                }
                parent.addView(layout);
            }
            pData.clear();
        }

    }

    /**
     * Rebuilds the input rules of pageKey from configMap, so collectRows must have loaded the
     * section first; an empty configMap leaves the old rules in place. Each "|" item is split by
     * "," and its first two fields are stored as tag and input code; items missing either field
     * are ignored.
     */
    public static void loadPageConfig(String pageKey) {
        if (configMap == null || configMap.size() <= 0) {
            return;
        }

        // The rule maps are emptied before refilling, so tags from a previous page never leak into
        // this one.
        inputTypes.clear();
        digitsRules.clear();
        clearTags.clear();
        // clearTags and passwordTags are replaced by new lists, not filled in place.
        clearTags = getClearTags(pageKey);

        passwordTags.clear();
        passwordTags = getPasswordTags(pageKey);

        String config = getConfig(pageKey);
        if (config == null || config.length() <= 0) {
            return;
        }
        String[] controls = AppUtil.split(config, "|");
        if (controls == null || controls.length <= 0) {
            return;
        }
        for (int i = 0; i < controls.length; i++) {
            String item = controls[i];
            if (item == null || item.length() <= 0) {
                continue;
            }
            String[] itemArr = AppUtil.split(item, ",");
            if (itemArr == null || itemArr.length < 2) {
                continue;
            }
            String strTag = itemArr[0];
            String type = itemArr[1];
            if (strTag == null || strTag.length() <= 0) {
                continue;
            }
            if (type == null || type.length() <= 0) {
                continue;
            }
            // The same code string drives both the input type (digits 0, 1, 2, 5, 6, 7) and the
            // character filter (digit 4).
            int nInputType = parseInputType(type);
            String strFilter = getFilterValue(strTag, type);
            inputTypes.put(strTag, nInputType);
            digitsRules.put(strTag, strFilter);
        }
    }

    /**
     * Fills pData with the rows for a page. An explicit key is used as given; an empty key is
     * resolved from funcID through the fixed table below. Unlisted funcIDs, and ids that map to an
     * empty key, add nothing.
     */
    public static void collectRowsForFunction(String key, int funcID, LinkedList<CellSpec[]> pData) {
        if (AppUtil.isEmpty(key)) {
            key = "";
            switch (funcID) {
                case 1978:
                case 1987:
                    key = "gtjazhanghaoqiehuan";
                    break;
                case 1985:
                    key = "gtjajiaoyishuoding";
                    break;
                case 1986:
                    key = "gtjazhanghaodaohu";
                    break;
                case 1992:
                    key = "gtjayonghulinpai";
                    break;
                case 2001:
                    key = "tzttrade_hqdl";
                    break;
                case 2119:
                    key = "tzttradefund_sgsh";
                    break;
                case 2130:
                    key = "tzttrade_banksctransfer_bank2sc";
                    break;
                case 2131:
                    key = "tzttrade_banksctransfer_sc2bank";
                    break;
                case 2133:
                    key = "tzttrade_banksctransfer_bankbalance";
                    break;
                case 2135:
                    key = "tzttrade_banksctransfermore_bank2sc";
                    break;
                case 2136:
                    key = "tzttrade_banksctransfermore_sc2bank";
                    break;
                case 2138:
                    key = "tzttrade_banksctransfermore_bankbalance";
                    break;
                case 2140:
                    key = "tzttrade_banksctransfermore_zj2zj";
                    break;
                case 2148:
                    key = "tzttrade_userinfo_modify";
                    break;
                case 2501:
                    key = "tzttradefund_rengou";
                    break;
                case 2502:
                    key = "tzttradefund_shengou";
                    break;
                case 2503:
                    key = "tzttradefund_shuhui";
                    break;
                case 2504:
                    key = "tzttradefundin_rengou";
                    break;
                case 2505:
                    key = "tzttradefundin_shengou";
                    break;
                case 2506:
                    key = "tzttradefundin_shuhui";
                    break;
                case 2514:
                    key = "tzttradefund_jingzhi";
                    break;
                case 2516:
                    key = "tzttradefund_fenhong";
                    break;
                case 2517:
                    key = "tzttradefund_zhuanhuan";
                    break;
                case 2527:
                case 2537:
                    key = "tzttradefund_kaihu";
                    break;
                case 2604:
                    key = "tzttradefunddingtoukaihu";
                    break;
                case 2605:
                    key = "tzttradefunddingtouxiugai";
                    break;
                case 2606:
                    key = "tzttradefunddingtoucancel";
                    break;
                case 2608:
                    key = "tzttradefund_yijianxiadan_shengou";
                    break;
                case 2615:
                    key = "tzttradefund_yijianxiadan_shuoming";
                    break;
                case 2621:
                    key = "tzttrade_gl_lof_hebincaifen";
                    break;
                case 2651:
                    key = "tzttrade_gl_huobi_rengou";
                    break;
                case 2652:
                    key = "tzttrade_gl_huobi_shengou";
                    break;
                case 2653:
                    key = "tzttrade_gl_huobi_shuhui";
                    break;
                case 3525:
                    key = "gtjaxinkaihuigou";
                    break;
                case 3526:
                    key = "gtjaxinkaihuigouyuliujine";
                    break;
                case 3527:
                    key = "gtjaxinkaihuigoukaitong";
                    break;
                case 4016:
                    key = "tzttraderzrq_banksctransfer_bank2sc";
                    break;
                case 4017:
                    key = "tzttraderzrq_banksctransfer_sc2bank";
                    break;
                case 4021:
                    key = "tzttraderzrq_banksctransfer_bankbalance";
                    break;
                case 4024:
                    key = "tzttraderzrq_zhijiehuankuan";
                    break;
                case 4026:
                    key = "tzttraderzrq_danbaohuazhuan";
                    break;
                case 4064:
                    key = "tzttradezrt_zxrzrq_rzbuy";
                    break;
                case 4065:
                    key = "tzttradezrt_zxrzrq_rqsell";
                    break;
                case 4066:
                    key = "tzttradezrt_zxrzrq_mqhk";
                    break;
                case 4067:
                    key = "tzttradezrt_zxrzrq_mqhq";
                    break;
                case 4068:
                    key = "tzttradezrt_zxrzrq_zjhk";
                    break;
                case 4069:
                    key = "tzttradezrt_zxrzrq_zjhq";
                    break;
                case 4082:
                    key = "tzttradezrt_zrq_yysq";
                    break;
                case 4083:
                    key = "tzttradezrt_zrq_flcx";
                    break;
                case 4086:
                    key = "tzttraderzrq_zxtcsb";
                    break;
                case 4091:
                    key = "tzttraderzrq_xingushengou";
                    break;
                case 4103:
                    key = "tzttradexjlc_openui";
                    break;
                case 4104:
                    key = "tzttradexjlc_setedu";
                    break;
                case 4105:
                    key = "tzttradexjlc_setstates";
                    break;
                case 4107:
                    key = "tzttradexjlc_tellermoney";
                    break;
                case 4108:
                    key = "tzttradexjlc_tellerwithdraw";
                    break;
                case 4109:
                    key = "tzttradexjlc_cancelxjlc";
                    break;
                case 4110:
                case 4111:
                case 4112:
                case 4115:
                    key = "tzttradexjlc_ht_openui";
                    break;
                case 4114:
                    key = "tzttradexjlc_ht_tellermoney";
                    break;
                case 4116:
                    key = "tzttradexjlc_ht_canceltellermoney";
                    break;
                case 4121:
                    key = "tzttrade_gl_licai_rengou";
                    break;
                case 4122:
                    key = "tzttrade_gl_licai_sengou";
                    break;
                case 4123:
                    key = "tzttrade_gl_licai_tuichu";
                    break;
                case 4128:
                    key = "tzttradefundlichaichanping_fenhong";
                    break;
                case 4129:
                    key = "tzttradexjlc_shengou";
                    break;
                case 4130:
                    key = "tzttradexjlc_shuhui";
                    break;
                case 4135:
                    key = "tzttradexjlc_qlsc_kehuchanyu";
                    break;
                case 4141:
                    key = "tzttrade_qlsc_yuliuxiaoxi";
                    break;
                case 4152:
                    key = "tzttradefundzjlc_rengou";
                    break;
                case 4153:
                    key = "tzttradefundzjlc_shengou";
                    break;
                case 4154:
                    key = "tzttradefundzjlc_shuhui";
                    break;
                case 4160:
                    key = "tzttradefundzjlc_fenhong";
                    break;
                case 4161:
                    key = "tzttradefundzjlc_kaihu";
                    break;
                case 4163:
                    key = "tzttradefundzjlc_pwdchange";
                    break;
                case 4252:
                    key = "tzttradeetf_moneyrg";
                    break;
                case 4253:
                    key = "tzttradeetf_stockrg";
                    break;
                case 4256:
                    key = "tzttradeetf_moneyrgkuashi";
                    break;
                case 4257:
                    key = "tzttradeetf_stockrghushi";
                    break;
                case 4258:
                    key = "tzttradeetf_gufenrgshenshi";
                    break;
                case 4259:
                    key = "";
                    break;
                case 4261:
                    key = "tzttradeetf_rgwithdrawshenshi";
                    break;
                case 4265:
                    key = "tzttradeetf_moneyrgwithdraw";
                    break;
                case 4266:
                    key = "tzttradeetf_stockrgwithdraw";
                    break;
                case 4355:
                    key = "tzttradefund_jhjh_rengou";
                    break;
                case 4356:
                    key = "tzttradefund_jhjh_shengou";
                    break;
                case 4357:
                    key = "tzttradefund_jhjh_shuhui";
                    break;
                case 4359:
                    key = "";
                    break;
                case 4360:
                    key = "tzttradefund_jhjh_fenhong";
                    break;
                case 4371:
                    key = "tzttradetty_dengji";
                    break;
                case 4373:
                    key = "tzttradetty_modify";
                    break;
                case 4374:
                    key = "tzttradetty_qukuan";
                    break;
                case 4378:
                    key = "tzttradetty_cancel";
                    break;
                case 4452:
                    key = "tzttradefund_zhaiquan_ruku";
                    break;
                case 4453:
                    key = "tzttradefund_zhaiquan_chuku";
                    break;
                case 4503:
                    key = "gtjatradefunddsdeokorcancel";
                    break;
                case 4504:
                    key = "gtjatradefunddsdeokorcancel";
                    break;
                case 4601:
                    key = "gtjayuyuekaihu";
                    break;
                case 4602:
                    key = "gtjazhuijinyinyebu";
                    break;
                case 4603:
                    key = "gtjayinyebuwangdian";
                    break;
                case 4604:
                    key = "gtjayinyebuwangdianxianshi";
                    break;
                case 4612:
                    key = "tzttradefund_dkry_shengou";
                    break;
                case 4613:
                    key = "tzttradefund_dkry_shuhui";
                    break;
                case 4614:
                    key = "tzttradefund_dkry_muzhuanup";
                    break;
                case 4615:
                    key = "tzttradefund_dkry_muzhuandown";
                    break;
                case 4652:
                    key = "tzttradefundpanhou_fenchai";
                    break;
                case 4653:
                    key = "tzttradefundpanhou_hebing";
                    break;
                case 4672:
                    key = "tzttradefund_zyhg_ruku";
                    break;
                case 4673:
                    key = "tzttradefund_zyhg_chuku";
                    break;
                case 4675:
                    key = "tzttradefund_zyhg_rzhg";
                    break;
                case 4676:
                    key = "tzttradefund_zyhg_rqhg";
                    break;
                case 4701:
                    key = "tzttradefutures_banksctransfer_bank2sc";
                    break;
                case 4702:
                    key = "tzttradefutures_banksctransfer_sc2bank";
                    break;
                case 4703:
                    key = "tzttradefutures_banksctransfer_bankbalance";
                    break;
                case 4706:
                    key = "tzttradefutures_setting";
                    break;
                case 12318:
                    key = "tzttrade_xingushengou";
                    break;
                case 12350:
                    key = "tzttraderzrq_zqcj";
                    break;
                case 12725:
                    key = "tzttradefundhuobi_ss_rengou";
                    break;
                case 12726:
                    key = "tzttradefundhuobi_ss_shengou";
                    break;
                case 12727:
                    key = "tzttradefundhuobi_ss_shuhui";
                    break;
                case 14014:
                    key = "tzttrade_etf_shengou";
                    break;
                case 14015:
                    key = "tzttrade_etf_shuhui";
                    break;
                case 20010:
                    key = "tzttradefund_otc_shengou";
                    break;
                case 20011:
                    key = "tzttradefund_otc_rengou";
                    break;
                case 20012:
                    key = "tzttradefund_otc_shuhui";
                    break;
                default:
                    break;
            }
        }
        // Resolution can still produce an empty key, in which case pData is left untouched.
        if (!AppUtil.isEmpty(key)) {
            collectRows(key, pData);
        }
    }

    /**
     * Switches configMap to the named section and then reads its input rules and row layout, in
     * that order, because both read through getConfig. configMap is replaced even when the section
     * is missing, so later getConfig calls return "" until another section is loaded.
     */
    public static void collectRows(String key, LinkedList<CellSpec[]> pData) {
        if (key == null || key.length() <= 0) {
            return;
        }
        configMap = getConfigSection(key);
        if (configMap == null || configMap.size() <= 0) {
            return;
        }
        loadPageConfig(key);
        parseRowSpecs(key, pData);
    }

    // 根据标签获取控件值
    public static String getViewText(View v, String strTag) {
        if (AppUtil.isEmpty(strTag) || v == null) {
            return "";
        }
        View t = v.findViewWithTag(strTag);
        if (t != null) {
            String strValue = "";
            if (t instanceof EditText) {
                strValue = ((EditText) t).getText().toString();
            } else if (t instanceof TextView) {
                strValue = ((TextView) t).getText().toString();
            } else if (t instanceof Spinner) {
                // Casts the selected item to String, which holds only when the spinner's adapter
                // holds strings; a null selection becomes "" below.
                strValue = (String) ((Spinner) t).getSelectedItem();
            }
            if (AppUtil.isEmpty(strValue)) { // 避免为null值
                strValue = "";
            }
            return strValue;
        } else {
            return "";
        }
    }

    /**
     * Reads "<page>.ini" from the assets, parses it as UTF-8 and replaces configSections only when
     * bytes were read, so a missing file keeps the previous sections.
     */
    public static void loadConfigFile(String page) {
        byte[] data = AppConfig.readAssetBytes(AppConfig.getApplication(), page + ".ini");
        if (data != null && data.length > 0) {
            IniParser parser = new IniParser(data, 0, data.length, "UTF-8");
            configSections = parser.sections;
        }
    }

    /**
     * Parses a row string of the form "N|row1|...|rowN": rows are split by "&" into cells, and
     * each cell by "," into text, type, tag, width and height. For
     * "1|Code,labletext,lbl,80,0&Id,edittext,id,90,0" N is 1 and there is one row, so one row of
     * two cells is produced. If N differs from the row count, or is 0 or below, nothing is
     * produced.
     */
    private static void parseRowSpecs(String pageKey, LinkedList<CellSpec[]> pData) {
        String oneStr = getConfig(pageKey);
        if (oneStr == null) {
            oneStr = "";
        }
        String[] values = AppUtil.split(oneStr, "|");
        if (values == null || values.length <= 0) {
            return;
        }
        int len = values.length;
        // The first field must be a decimal integer, since Integer.parseInt is applied to it
        // directly.
        int num = Integer.parseInt(values[0]);
        if (num != len - 1 || num <= 0) {
            return;
        }
        // pData is cleared only after the count check passes, so a rejected string leaves the
        // caller's list as it was.
        pData.clear();
        for (int i = 1; i < values.length; i++) {
            String value = values[i];
            String[] items = AppUtil.split(value, "&");
            if (items == null || items.length < 1) {
                continue;
            }
            CellSpec[] cells = new CellSpec[items.length];
            for (int j = 0; j < items.length; j++) {
                String item = items[j];
                String[] subItems = AppUtil.split(item, ",");
                // CellSpec is a non-static inner class, so each instance needs an enclosing
                // UiConfigBuilder, which is created here for every cell.
                cells[j] = new UiConfigBuilder().new CellSpec();
                // Cells with fewer than five fields are stored as null, and addTableRows and
                // addControl skip them.
                if (subItems != null && subItems.length >= 5) {
                    String strText = subItems[0];
                    if (strText != null && strText.length() > 0) {
                        cells[j].text = strText;
                    } else {
                        cells[j].text = "";
                    }
                    String type = subItems[1];
                    if (type != null && type.length() > 0) {
                        cells[j].type = type;
                    } else {
                        cells[j].type = "";
                    }

                    if (subItems.length >= 3) {
                        String strTag = subItems[2];
                        if (strTag != null && strTag.length() > 0) {
                            cells[j].tag = strTag;
                        } else {
                            cells[j].tag = "";
                        }
                    } else {
                        cells[j].tag = "";
                    }
                    String strWidth = subItems[3];
                    if (strWidth != null && strWidth.length() > 0) {
                        // Width is converted with scaleDp, so "80" becomes 80 scaled dp, while
                        // height is kept as the raw number and used unscaled in the layout params.
                        cells[j].width = AppConfig.getInstance().scaleDp(Integer.parseInt(strWidth));
                    } else {
                        cells[j].width = 0;
                    }
                    String strHeight = subItems[4];
                    if (strHeight != null && strHeight.length() > 0) {
                        cells[j].height = Integer.parseInt(strHeight);
                    } else {
                        cells[j].height = 0;
                    }
                } else {
                    cells[j] = null;
                }
            }
            pData.add(cells);
        }
    }

    // 对title值进行大写转换
    public static String getConfig(String title) {
        String strValue = "";
        if (configMap == null || configMap.size() <= 0) {
            return strValue;
        }
        if (configMap != null && configMap.containsKey(title.toUpperCase())) {
            strValue = configMap.get(title.toUpperCase());
        }
        return strValue;
    }

    /**
     * Loads the tzt_UIConfigView asset on first use, or whenever the cache is empty, and then
     * returns the section stored under the upper-cased title; a missing title yields a new empty
     * map.
     */
    private static Map<String, String> getConfigSection(String title) {
        if (configSections == null || configSections.size() <= 0)
            loadConfigFile("tzt_UIConfigView");
        return configSections != null && configSections.containsKey(title.toUpperCase())
                ? configSections.get(title.toUpperCase())
                : new HashMap<String, String>();
    }

    /**
     * Combines input-type flags from the digits present in the code, checked in a fixed order. "0"
     * sets TYPE_CLASS_NUMBER, "1" overwrites with TYPE_CLASS_TEXT, and "2", "5", "6" and "7" OR in
     * their flags. So "05" gives 2 | 32 = 34, while "01" ends as text only, because "1" assigns
     * rather than combines. Codes without any of these digits give -1.
     */
    private static int parseInputType(String strInputText) {
        int inputType = -1;
        if (strInputText == null || strInputText.length() <= 0) {
            return inputType;
        }
        if (strInputText.indexOf("0") >= 0) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        }
        if (strInputText.indexOf("1") >= 0) {
            inputType = InputType.TYPE_CLASS_TEXT;
        }
        if (strInputText.indexOf("2") >= 0) {
            inputType = inputType == -1 ? InputType.TYPE_CLASS_TEXT : (inputType | InputType.TYPE_CLASS_TEXT);
        }
        if (strInputText.indexOf("5") >= 0) {
            inputType = inputType == -1 ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    : (inputType | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        if (strInputText.indexOf("6") >= 0) {
            inputType = inputType == -1 ? 8192
                    : (inputType | 8192);

        }

        if (strInputText.indexOf("7") >= 0) {
            inputType = inputType == -1 ? 112
                    : (inputType | 112);
        }
        return inputType;
    }

    /**
     * Collects the non-empty "|"-separated tags of the page's "_clear" entry; a missing page key
     * or entry gives an empty list.
     */
    private static LinkedList<String> getClearTags(String pageKey) {
        LinkedList<String> tags = new LinkedList<String>();
        if (pageKey == null || pageKey.length() <= 0) {
            return tags;
        }
        String config = getConfig(pageKey + "_clear");
        if (config == null || config.length() <= 0) {
            return tags;
        }
        String[] items = AppUtil.split(config, "|");
        if (items == null || items.length <= 0) {
            return tags;
        }
        tags = new LinkedList<String>();
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            if (item == null || item.length() <= 0) {
                continue;
            }
            tags.add(item);
        }
        return tags;
    }

    /**
     * Same parsing as getClearTags, applied to the page's "_showpwd" entry that lists masked
     * fields.
     */
    private static LinkedList<String> getPasswordTags(String pageKey) {
        LinkedList<String> tags = new LinkedList<String>();
        if (pageKey == null || pageKey.length() <= 0) {
            return tags;
        }
        String config = getConfig(pageKey + "_showpwd");
        if (config == null || config.length() <= 0) {
            return tags;
        }
        String[] items = AppUtil.split(config, "|");
        if (items == null || items.length <= 0) {
            return tags;
        }
        tags = new LinkedList<String>();
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            if (item == null || item.length() <= 0) {
                continue;
            }
            tags.add(item);
        }
        return tags;
    }

    /**
     * One parsed cell. text holds the label, hint, drawable name or nested config key depending on
     * type; width is already scaled, or 0 for automatic; height is the raw configured value, or 0
     * for automatic.
     */
    public class CellSpec {
        public String text;
        public String type;
        public String tag;
        public int width;
        public int height;
    }
}
