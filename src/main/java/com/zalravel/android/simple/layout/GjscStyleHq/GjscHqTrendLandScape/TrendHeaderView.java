/*
 * Builds and fills the header row of the landscape trend screen: a name column, a price strip and
 * a close icon, laid out horizontally. The constructor splits the body width into the three column
 * widths. The first call to doDealAfterGetData runs onInit to create the child views, and every
 * call then refreshes their texts and colours from quote. The strip shows new price, change rate,
 * volume and time.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;

public class TrendHeaderView extends TrendHeaderView2{

	// 成交量 and 时间, shown by this header in place of the high/low pair
	protected TextView			volumeText;
	protected TextView			timeText;

	public TrendHeaderView(Activity activity2, View parent, GjscHqTrendLandScapeActivity activity,
			int nPageType, Rect2 rt, StockCode stkCode) {
		super(activity2, parent, activity, nPageType, rt, stkCode);
		
		// The close box is a square one body height wide, so the name column takes 20% of the body
		// width minus that height. For example, width 1000 and height 40 give name 160, change 800
		// and close 40, which total 1000.
		this.nameWidth = GetBodyWidth()*2/10 - GetBodyHeight();
		this.changeWidth = GetBodyWidth()*8/10;
		this.closeWidth = GetBodyHeight();
	}
	
	@Override
	public void doDealAfterGetData(LinkRequest req)
	{
		// nameRow stays null until onInit runs, so the views are created when the first data
		// arrives, not in the constructor.
		if(this.nameRow == null)
			onInit();

		int nColor;
		if (quote.getChangeValue().startsWith("-") && !quote.getChangeValue().startsWith("--"))
			nColor = AppUtil.downColor;
		else if (AppUtil.toDouble(quote.getChangeValue(), 0) >= 0.0001)
			nColor = AppUtil.upColor;
		else 
			nColor = AppUtil.normalColor;
				
		nameText.setText(quote.getStockName().trim());
		// codeText shows the new price, not the code, and it shares the change colour with the
		// change rate.
		codeText.setText(""+quote.getNewPrice());
		codeText.setTextColor(nColor);
		changeAmount.setText(quote.getChangeRate());
		changeAmount.setTextColor(nColor);
		// Volume and time always use the neutral colour.
		volumeText.setText(quote.getVolume());
		volumeText.setTextColor(AppUtil.normalColor);
		timeText.setText(quote.getTime());
		timeText.setTextColor(AppUtil.normalColor);
	}
	
	@Override
	public void onInit() {
		// All text sizes come from record.textSize; the name is 2 units larger.
		int nFontSize = record.textSize;
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		// Margin of one scaled dp, never less than 1 pixel.
		int space = Math.max(1, record.scaleDp(1));
		
		// The four value texts all use weightLp, so they split the leftover width equally; wrapLp
		// sizes the two fixed labels to their text.
		LinearLayout.LayoutParams weightLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		weightLp.weight = 1;
		LinearLayout.LayoutParams wrapLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		nameRow = new LinearLayout(this.getContext());
		nameRow.setGravity(Gravity.CENTER_VERTICAL);
		nameRow.setLayoutParams(new LinearLayout.LayoutParams(nameWidth, this.GetBodyHeight()));
		nameText = newTextView(this.getContext());
		nameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		nameText.setTextSize(nFontSize + 2);
		nameText.setText(quote.getStockName());
		nameText.setGravity(Gravity.LEFT);
		nameText.setTextColor(AppUtil.getColor(this.getContext(), "tzt_gjstyletrend_landscape_hqtopname_fontcolor"));
		nameText.setSingleLine();
		// This second setGravity replaces the LEFT set a few lines above.
		nameText.setGravity(Gravity.CENTER_VERTICAL);
		nameText.setPadding(m_nBorderPadding, 0, 0, 0);
		
		nameRow.addView(nameText);
		
		
		detailPanel = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(changeWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		// The price strip gets vertical margins of m_nBorderPadding and horizontal margins of one
		// scaled dp.
		lp.setMargins(space, m_nBorderPadding, space, m_nBorderPadding);
		detailPanel.setLayoutParams(lp);
		
		
		//价格明细而表格
		priceGrid = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp3.setMargins(space, space, space, space);
		priceGrid.setLayoutParams(lp3);
		priceGrid.setGravity(Gravity.CENTER_VERTICAL);
		
		
		codeText = newTextView(this.getContext());
		codeText.setTextSize(nFontSize);
		codeText.setLayoutParams(weightLp);
		codeText.setSingleLine();
		priceGrid.addView(codeText);
		codeText.setGravity(Gravity.CENTER_VERTICAL);
		codeText.setPadding(m_nBorderPadding, 0, 0, 0);
		
		
		changeAmount = newTextView(this.getContext());
		changeAmount.setTextSize(nFontSize);
		changeAmount.setLayoutParams(weightLp);
		changeAmount.setSingleLine();
		priceGrid.addView(changeAmount);
		changeAmount.setGravity(Gravity.CENTER_VERTICAL);

		TextView tmp = newTextView(this.getContext());
		tmp.setTextSize(nFontSize);
		tmp.setLayoutParams(wrapLp);
		tmp.setText("成交:");
		priceGrid.addView(tmp);
		tmp.setGravity(Gravity.CENTER_VERTICAL);
		
		volumeText = newTextView(this.getContext());
		volumeText.setTextSize(nFontSize);
		volumeText.setLayoutParams(weightLp);
		volumeText.setSingleLine();
		priceGrid.addView(volumeText);
		volumeText.setGravity(Gravity.CENTER_VERTICAL);
		
		tmp = newTextView(this.getContext());
		tmp.setTextSize(nFontSize);
		tmp.setLayoutParams(wrapLp);
		tmp.setText("时间:");
		priceGrid.addView(tmp);
		tmp.setGravity(Gravity.CENTER_VERTICAL);
		
		timeText = newTextView(this.getContext());
		timeText.setTextSize(nFontSize);
		timeText.setLayoutParams(weightLp);
		timeText.setSingleLine();
		priceGrid.addView(timeText);
		timeText.setGravity(Gravity.CENTER_VERTICAL);
		
		detailPanel.addView(priceGrid);
		
		
		closeBox = new LinearLayout(this.getContext());
		// The close box is a square of body height, which matches closeWidth, and it centres an
		// icon of iconSize.
		closeBox.setLayoutParams(new LinearLayout.LayoutParams(closeWidth
				, this.GetBodyHeight()));
		closeBox.setGravity(Gravity.CENTER);
		
		ImageView ivRefresh = new ImageView(this.getContext());
		ivRefresh.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
		ivRefresh.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_close_landtrend"));
		ivRefresh.setOnClickListener(new CloseClickListener(this));
		closeBox.addView(ivRefresh);
		
		// Children are added left to right (name, price strip, close box), matching the three
		// widths set in the constructor.
		this.addView(nameRow);
		this.addView(detailPanel);
		this.addView(closeBox);
	}
}
