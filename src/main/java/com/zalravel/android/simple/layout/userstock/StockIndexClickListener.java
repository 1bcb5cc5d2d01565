/*
 * Toggles the value kept by saveHomePageIndex between 2 and 0 and updates the button and label to
 * match. After saving, it rereads the stored value to choose the button drawable and label color.
 * Only when the value becomes 2 does it show a short centered toast saying the home page was set.
 */
package com.zalravel.android.simple.layout.userstock;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class StockIndexClickListener implements View.OnClickListener {
    final UserStockView page;
    final Button button;
    final TextView label;

    StockIndexClickListener(UserStockView page, Button button, TextView label) {
        this.page = page;
        this.button = button;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // Example: a stored 2 becomes 0; a stored 0, or any other value, becomes 2.
        this.page.saveHomePageIndex(this.page.readHomePageIndex() == 2 ? 0 : 2);
        // Uses the value read back after saving, not the computed one, so the UI follows what
        // readHomePageIndex now returns.
        this.button.setBackgroundResource(AppUtil.getResourceId(this.page.getContext(), this.page.readHomePageIndex() == 2 ? "tzt_htsc_setuserstockindex_selected" : "tzt_htsc_setuserstockindex_default"));
        if (this.page.readHomePageIndex() == 2) {
            LinearLayout layout = new LinearLayout(this.page.getContext());
            // The toast panel is three quarters of the body width and twice AppConfig.getHeight()
            // tall.
            layout.setLayoutParams(new LinearLayout.LayoutParams((this.page.GetBodyWidth() * 3) / 4, AppConfig.getHeight() * 2));
            layout.setBackgroundResource(AppUtil.getResourceId(AppConfig.activity, "tzt_htsc_setusersockindex_bg"));
            layout.setGravity(17);
            TextView tv = new TextView(this.page.getContext());
            tv.setTextSize((float) this.page.record.textSize);
            tv.setText("首页设置成功");
            tv.setTextColor(AppUtil.titleTextColor);
            tv.setGravity(17);
            // Horizontal padding is ten times the border padding and vertical padding four times.
            tv.setPadding(this.page.m_nBorderPadding * 10, this.page.m_nBorderPadding * 4, this.page.m_nBorderPadding * 10, this.page.m_nBorderPadding * 4);
            layout.addView(tv);
            Toast toast = new Toast(this.page.getContext());
            toast.setView(layout);
            // 0 is Toast.LENGTH_SHORT; gravity 17 centers the toast with no offset.
            toast.setDuration(0);
            toast.setGravity(17, 0, 0);
            toast.show();
            this.label.setTextColor(AppUtil.getColor(this.page.getContext(), "tzt_Htsccft_SetLocalUserStock_setrootpage_select_color"));
            // Returning here skips the default label color set below.
            return;
        }
        this.label.setTextColor(AppUtil.getColor(this.page.getContext(), "tzt_Htsccft_SetLocalUserStock_setrootpage_color"));
    }
}
