/*
 * Builds the main horizontal toolbar: a fixed-width logo area followed by a horizontally scrolling
 * row of icon buttons. The buttons come from the "toolbar" preference, which is split into a table
 * where column 1 names each icon's drawable and the click listener reads the other columns. Each
 * button's tag holds its row index, and buttonViews keeps them in the same order.
 * ToolbarClickListener2 uses both to highlight the clicked button and dispatch its action.
 * createReq also shows the disclaimer dialog the first time it runs for the record.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Vector;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.Rect2;

public class MainToolbar extends PageLayout
{
    /**
     * MainToolbar 唯一构造器。
     *
     * @param context 其所属上下文
     * @param owner 父节点引用
     * @param type 其标识
     * @param bounds 其所在区域
     */
    public MainToolbar(Activity context, View owner, int type, Rect2 bounds)
    {
        super(context, owner, bounds, type, false);
        pageInfo.type = type;
        setPadding(0, 0, 0, 0);
        setBackgroundResource(AppUtil.getDrawableId(AppConfig.activity, "tzt_toolbarbg"));
        // The views are built at construction rather than on the first request.
        onInit();
    }

    /**
     * 避免免责声明二次显示。
     */
    @Override
    public void createReq(boolean flush)
    {
        // runCount is raised before the dialog opens, so later calls on the same record skip the
        // disclaimer.
        if (record.runCount <= 0)
        {
            record.runCount++;
            startDialog(937, "免责条款", AppConfig.getLocalPath("tzt_duty.html"), 1);
        }
        this.createReqWithoutLink();
    }

    /**
     * 自定义工具条初始化方法。
     */
    @Override
    public void onInit()
    {
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        //加一个Logo
        int widthLogo = record.scaleDp(100);
        LinearLayout layItem = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(widthLogo, -1);
        layItem.setLayoutParams(params);
        layItem.setGravity(Gravity.CENTER);
        layItem.setPadding(m_nBorderPadding * 2, m_nBorderPadding, m_nBorderPadding * 2, m_nBorderPadding);
        ImageView imgLogo = new ImageView(getContext());
        imgLogo.setBackgroundResource(AppUtil.getDrawableId(
            AppConfig.activity, "tzt_logo"));
        layItem.addView(imgLogo);
        //加按钮
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        LayoutParams params2 = new LayoutParams(
            this.GetBodyWidth() - widthLogo, -1);
        params2.gravity = Gravity.CENTER;
        scrollView.setLayoutParams(params2);
        scrollView.setVerticalFadingEdgeEnabled(false);
        buttonViews = new Vector<LinearLayout>();
        String str = AppConfig.getPreferences().getValue("toolbar", 2);
        m_arrButton = AppUtil.splitTable(str);
        // If the preference yields no rows, neither the logo nor the scroll view is added, and the
        // toolbar stays empty.
        if (null != m_arrButton && m_arrButton.length > 0)
        {
            //左右留空边，相当于补齐屏幕空间
            int nWide = m_nBorderPadding;
            //每个按钮的区域宽度
            int siglewidget = (GetBodyHeight() * 3) / 2;
            // Each button starts 1.5 body-heights wide, and the width becomes two heights when the
            // shorter one is under two thirds of the space left beside the logo. For example,
            // height 60, body width 800 and logo 100 leave 700, and since 90 < 466 the width
            // becomes 120.
            if (siglewidget < ((this.GetBodyWidth() - widthLogo) * 2) / 3)
            {
                siglewidget = GetBodyHeight() * 2;
            }
            //总按钮的宽度，在配置按钮数很有限的情况下可能会比屏幕宽度小
            int widthAll = Math.min(siglewidget * m_arrButton.length,
                this.GetBodyWidth() - widthLogo);
            // With fewer buttons than fill the space, the gap is split into equal side paddings.
            // Continuing the example, 5 buttons give 600 < 700, so nWide is 50.
            if (widthAll < (this.GetBodyWidth() - widthLogo))
            {
                nWide = ((this.GetBodyWidth() - widthLogo) - widthAll) / 2;
            }
            LinearLayout linearLayout = new LinearLayout(getContext());
            LayoutParams params1 = new LayoutParams(widthAll,
                LayoutParams.FILL_PARENT);
            linearLayout.setLayoutParams(params1);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.setPadding(nWide, 0, nWide, 0);
            for (int i = 0; i < m_arrButton.length; i++)
            {
                LinearLayout item = new LinearLayout(getContext());
                LayoutParams params3 = new LayoutParams(
                    siglewidget,
                    LayoutParams.FILL_PARENT);
                params3.gravity = Gravity.CENTER;
                params3.weight = 1;
                item.setLayoutParams(params3);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER);
                // The listener finds the clicked button by comparing this tag with each index.
                item.setTag(i);
                ImageView imageView = new ImageView(getContext());
                LayoutParams params4 = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params4);
                imageView.setPadding(3, 3, 3, 0);
                // Column 1 of each configured row is the drawable name of the icon.
                imageView.setImageResource(AppUtil.getDrawableId(getContext(), m_arrButton[i][1]));
                imageView.setId(i);
                item.addView(imageView);
                item.setOnClickListener(new ToolbarClickListener2(this, item));
                linearLayout.addView(item);
                buttonViews.addElement(item);
            }
            scrollView.addView(linearLayout);
            addView(layItem);
            addView(scrollView);
        }
    }
    /**
     * Filled in the same order as m_arrButton rows, so position i here matches row i.
     */
    Vector<LinearLayout> buttonViews;
}
