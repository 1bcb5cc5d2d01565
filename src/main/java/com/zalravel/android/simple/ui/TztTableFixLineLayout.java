/*
 * Builds a fixed quote header from a params array, its colours and a security code. In two
 * variants the header shows a title, a value and counts of rising, falling and unchanged items; a
 * third variant shows price and time beside turnover, high, open and low. update picks the variant
 * from the broker id, the remote setting and the portrait lock. Each builder creates its child
 * views only while titleView is null, then rewrites their text on every call, so the first builder
 * to run fixes the layout. Sizes come from setSize, which must be called before the first update.
 * colors[params.length + i] holds the colour for params[i].
 */
package com.zalravel.android.simple.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.ColumnIndex;

public class TztTableFixLineLayout extends LinearLayout {
	/**
	 * Set by setSize and read only when the child views are first built.
	 */
	private int totalWidth = 0;
	private int totalHeight = 0;
	TextView valueView;
	TextView riseView, fallView, flatView;
	private TextView titleView;
	private TextView swapView, highView, openView, lowView;
	/**
	 * Supplies titleIndex, valueIndex and subIndex into params; a negative index means the field
	 * is shown as "--".
	 */
	private ColumnIndex dataSource;

	private AppConfig config = AppConfig.getInstance();
	
	public TztTableFixLineLayout(Context context) {
		super(context);
	}

	public TztTableFixLineLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	private LinearLayout createRow(){
		LinearLayout row = new LinearLayout(getContext());
		// the params are built but never applied to the row
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.FILL_PARENT);
		rlp.weight = 1;
		row.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		row.setOrientation(LinearLayout.HORIZONTAL);
		return row;
	}
	
	/**
	 * Builds a small label 20dp wide with a 10dp right margin and its text centred. Its text and
	 * background colours are looked up from named resources.
	 */
	private TextView createLabel(String text){
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(config.scaleDp(20), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp2.gravity = Gravity.CENTER;
		llp2.rightMargin = config.scaleDp(10);
		TextView label = new TextView(getContext());
		label.setLayoutParams(llp2);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(config.hqOffset);
		label.setTextColor(AppUtil.getColor(getContext(), "tzt_TztTableFixLine_textview_lablecolor"));
		label.setText(text);
		label.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_TztTableFixLine_textview_bgcolor"));
		return label;
	}
	
	/**
	 * Builds a 60dp-wide value cell that reads "0.00" until buildNarrowLayout writes a value; it
	 * keeps that text while the params check there fails.
	 */
	private TextView createValueView(){
		LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(config.scaleDp(60), LinearLayout.LayoutParams.WRAP_CONTENT);
		llp3.gravity = Gravity.CENTER;
		llp3.rightMargin = config.scaleDp(10);
		TextView valueView = new TextView(getContext());
		valueView.setLayoutParams(llp3);
		valueView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		valueView.setTextSize(config.hqOffset);
		valueView.setText("0.00");
		return valueView;
	}

	/**
	 * Only stores the size; views already built keep the dimensions they were created with.
	 */
	public void setSize(int w, int h){
		totalWidth = w;
		totalHeight = h;
	}
	
	public void update(String[] params, int[] colors, ColumnIndex dataSource, String code)
	{
		this.dataSource=dataSource;
		// Order of choice: broker 3600 or a remote setting uses buildLayout, otherwise a locked
		// portrait uses buildWideLayout, and anything else uses buildNarrowLayout.
		if(AppConfig.config.brokerId == 3600 || AppConfig.config.settings.isRemote() == true){
			buildLayout(params, colors, code);
		}else if(AppConfig.isPortraitLocked()){
			buildWideLayout(params, colors, code);
		}else{
			buildNarrowLayout(params, colors, code);
		}	
	}

	public void buildLayout(String[] params, int[] colors, String code){
		if (titleView == null)
		{
			
			// 参数设置
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundColor(AppUtil.getColor(getContext(), "tzt_TztTableFixLine_bgcolor"));
			// 第一个View
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(totalWidth, totalHeight/2);
			LinearLayout ll1 = new LinearLayout(getContext());
			ll1.setLayoutParams(llp);
			ll1.setOrientation(HORIZONTAL);
			ll1.setBackgroundColor(AppUtil.backgroundColor);
			ll1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// 标题
			titleView = new TextView(getContext());
			LinearLayout.LayoutParams llp_tiv = new LinearLayout.LayoutParams(totalWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT);
			titleView.setLayoutParams(llp_tiv);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextSize(config.textSize+4);
			titleView.getPaint().setFakeBoldText(true);
			// 数值
			valueView = new TextView(getContext());
			LinearLayout.LayoutParams llp_vav = new LinearLayout.LayoutParams(totalWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT);
			valueView.setLayoutParams(llp_vav);
			valueView.setPadding(0,  0, 0, 0);
			valueView.setGravity(Gravity.CENTER);
			valueView.setTextSize(config.textSize);
			valueView.getPaint().setFakeBoldText(true);
			
			ll1.addView(titleView);
			ll1.addView(valueView);
			// 第二个View
			LinearLayout ll2 = new LinearLayout(getContext());
			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(totalWidth, totalHeight/2+0);
			llp2.setMargins(0, 0, 0, 0);
			ll2.setLayoutParams(llp2);
			ll2.setOrientation(HORIZONTAL);
			ll2.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams llp2_0 = new LinearLayout.LayoutParams(totalWidth/3-0, totalHeight/2);
			llp2_0.setMargins(0, 0, 0, 0);
			// 上涨个股
			riseView = new TextView(getContext());
			riseView.setLayoutParams(llp2_0);
			riseView.setGravity(Gravity.CENTER);
			riseView.setBackgroundColor(AppUtil.backgroundColor);
			riseView.setTextColor(AppUtil.normalColor);
			riseView.setTextSize(config.hqOffset);
			// 下跌个股
			fallView = new TextView(getContext());
			fallView.setLayoutParams(llp2_0);
			fallView.setGravity(Gravity.CENTER);
			fallView.setBackgroundColor(AppUtil.backgroundColor);
			fallView.setTextColor(AppUtil.normalColor);
			fallView.setTextSize(config.hqOffset);
			// 平盘个股
			flatView = new TextView(getContext());
			flatView.setLayoutParams(llp2_0);
			flatView.setGravity(Gravity.CENTER);
			flatView.setBackgroundColor(AppUtil.backgroundColor);	
			flatView.setTextColor(AppUtil.normalColor);
			flatView.setTextSize(config.hqOffset);
				
			
			ll2.addView(riseView);
			ll2.addView(fallView);
			ll2.addView(flatView);
			
			this.addView(ll1);
			this.addView(ll2);
		}
	
			// 显示标题
			int color=AppUtil.normalColor;
			// Example: with 14 params and valueIndex 1, the colour is colors[15]. Title and value
			// share this colour, and it stays normalColor when any piece is missing.
			if(dataSource!=null && dataSource.valueIndex>=0&&colors!=null&&params!=null)
				color=colors[params.length+dataSource.valueIndex];
			String title="--";
			if(dataSource!=null&&dataSource.titleIndex>=0)
				title=params[dataSource.titleIndex];
			titleView.setTextColor(color);
			titleView.setText(title);
			// 数值
			String riseValue = "--";
			// The value stays "--" when there is no value index or no params.
			if (dataSource != null && dataSource.valueIndex >= 0 && params != null)
				riseValue = params[dataSource.valueIndex];
			valueView.setTextColor(color);
			valueView.setText(riseValue);
			// 涨跌个股
		String riseStr = "上涨个股: "+AppConfig.getInstance().valueOrFallback(code, "Price".toLowerCase(), "0");
		SpannableString riseSs = new SpannableString(riseStr);
		riseSs.setSpan(new ForegroundColorSpan(AppUtil.upColor), riseStr.indexOf(":")+1, riseStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		riseView.setText(riseSs);
		String fallStr = "下跌个股: "+AppConfig.getInstance().valueOrFallback(code, "Volume".toLowerCase(), "0");
		SpannableString fallSs = new SpannableString(fallStr);
		fallSs.setSpan(new ForegroundColorSpan(AppUtil.downColor), fallStr.indexOf(":")+1, fallStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		fallView.setText(fallSs);
		String flatStr = "平盘个股: "+AppConfig.getInstance().valueOrFallback(code, "ContactID".toLowerCase(), "0");
		SpannableString flatSs = new SpannableString(flatStr);
		flatSs.setSpan(new ForegroundColorSpan(AppUtil.normalColor), flatStr.indexOf(":")+1, flatStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		flatView.setText(flatSs);
	}
	
	public void buildWideLayout(String[] params, int[] colors, String code){
		if (titleView == null)
		{
			// 参数设置
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundColor(AppUtil.getColor(getContext(), "tzt_TztTableFixLine_bgcolor"));
			// 第一个View
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(totalWidth, totalHeight/2);
			LinearLayout ll1 = new LinearLayout(getContext());
			ll1.setLayoutParams(llp);
			ll1.setOrientation(HORIZONTAL);
			ll1.setBackgroundColor(AppUtil.backgroundColor);
			ll1.setGravity(Gravity.CENTER);
			// 标题
			titleView = new TextView(getContext());
			// The wide variant gives the title two thirds of the width at double text size and
			// puts the value in the last third, left-aligned with 10dp padding.
			LinearLayout.LayoutParams llp_tiv = new LinearLayout.LayoutParams(totalWidth*2/3, LinearLayout.LayoutParams.WRAP_CONTENT);
			titleView.setLayoutParams(llp_tiv);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextSize(config.textSize*2);
			titleView.getPaint().setFakeBoldText(true);
			// 数值
			valueView = new TextView(getContext());
			LinearLayout.LayoutParams llp_vav = new LinearLayout.LayoutParams(totalWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT);
			valueView.setLayoutParams(llp_vav);
			valueView.setPadding(config.scaleDp(10), 0, 0, 0);
			valueView.setGravity(Gravity.LEFT);
			valueView.setTextSize(config.textSize);
			valueView.getPaint().setFakeBoldText(true);
			ll1.addView(titleView);
			ll1.addView(valueView);
			
			int mar = config.scaleDp(1);
			// 第二个View
			LinearLayout ll2 = new LinearLayout(getContext());
			// The lower row is shortened by both 1dp margins, so the two rows together fit in
			// totalHeight.
			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(totalWidth, totalHeight/2-mar*2);
			llp2.setMargins(0, mar, 0, mar);
			ll2.setLayoutParams(llp2);
			ll2.setOrientation(HORIZONTAL);
			ll2.setGravity(Gravity.CENTER);
			// Each count cell is a third of the width minus 1dp and carries a 1dp right margin, so
			// the three cells and their gaps fit in one row.
			LinearLayout.LayoutParams llp2_0 = new LinearLayout.LayoutParams(totalWidth/3-mar, totalHeight/2);
			llp2_0.setMargins(0, 0, mar, 0);
			// 上涨个股
			riseView = new TextView(getContext());
			riseView.setLayoutParams(llp2_0);
			riseView.setGravity(Gravity.CENTER);
			riseView.setBackgroundColor(AppUtil.backgroundColor);
			riseView.setTextSize(config.hqOffset);
			// 下跌个股
			fallView = new TextView(getContext());
			fallView.setLayoutParams(llp2_0);
			fallView.setGravity(Gravity.CENTER);
			fallView.setBackgroundColor(AppUtil.backgroundColor);
			fallView.setTextSize(config.hqOffset);
			// 平盘个股
			flatView = new TextView(getContext());
			flatView.setLayoutParams(llp2_0);
			flatView.setGravity(Gravity.CENTER);
			flatView.setBackgroundColor(AppUtil.backgroundColor);	
			flatView.setTextSize(config.hqOffset);
			
			ll2.addView(riseView);
			ll2.addView(fallView);
			ll2.addView(flatView);
			
			this.addView(ll1);
			this.addView(ll2);
		}
	
			// 显示标题
			int color=AppUtil.normalColor;
			if(dataSource!=null && dataSource.valueIndex>=0&&colors!=null&&params!=null)
				color=colors[params.length+dataSource.valueIndex];
			String title="--";
			if(dataSource!=null&&dataSource.titleIndex>=0)
				title=params[dataSource.titleIndex];
			titleView.setTextColor(color);
			titleView.setText(title);
			// 数值
			String riseValue = "--";
			// valueView shows the sub value on the first line and the main value on the second.
			// Example: "+1.2%" and "3100" give "+1.2%\r\n3100", and each part falls back to "--".
			String subValue = "--\r\n";
			if(dataSource!=null && dataSource.subIndex >= 0 && params != null){
				subValue = params[dataSource.subIndex] + "\r\n"; 
			}
				
			if (dataSource != null && dataSource.valueIndex >= 0)
				riseValue = params[dataSource.valueIndex];
			String finalStr = subValue + riseValue;
			valueView.setTextColor(color);
			valueView.setText(finalStr);
			// 涨跌个股
		String riseStr = "上涨数\r\n"+AppConfig.getInstance().valueOrFallback(code, "Price".toLowerCase(), "0");
		SpannableString riseSs = new SpannableString(riseStr);
		// The span starts at the line break, so the whole number line takes the colour and the
		// caption above it keeps the default.
		riseSs.setSpan(new ForegroundColorSpan(AppUtil.upColor), riseStr.indexOf("\r\n"), riseStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		riseView.setText(riseSs);
		String fallStr = "下跌数\r\n"+AppConfig.getInstance().valueOrFallback(code, "Volume".toLowerCase(), "0");
		SpannableString fallSs = new SpannableString(fallStr);
		fallSs.setSpan(new ForegroundColorSpan(AppUtil.downColor), fallStr.indexOf("\r\n"), fallStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		fallView.setText(fallSs);
		String flatStr = "平盘数\r\n"+AppConfig.getInstance().valueOrFallback(code, "ContactID".toLowerCase(), "0");
		SpannableString flatSs = new SpannableString(flatStr);
		flatSs.setSpan(new ForegroundColorSpan(AppUtil.normalColor), flatStr.indexOf("\r\n"), flatStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		flatView.setText(flatSs);
	}
	
	public void buildNarrowLayout(String[] params,int[] colors, String code){
		if (titleView == null)
		{
			// 参数设置
			setOrientation(LinearLayout.HORIZONTAL);
			setBackgroundColor(AppUtil.backgroundColor);
			
			// The left 40% holds price and time; the right 60% holds a 2x2 grid of turnover and
			// high over open and low. Example: a totalWidth of 500 gives 200 and 300.
			int leftWidth = 40*totalWidth/100;
			int rightWidth = totalWidth-leftWidth;
			// 当前价
			titleView = new TextView(getContext());
			LinearLayout.LayoutParams llp_tiv = new LinearLayout.LayoutParams(leftWidth, totalHeight);
			
			titleView.setLayoutParams(llp_tiv);
			titleView.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_TztTableFixLine_lefthalf_bgcolor"));
			titleView.setGravity(Gravity.CENTER);
			addView(titleView);
			// 右边内容
			LinearLayout linearLayout = new LinearLayout(getContext());
			
			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(rightWidth, totalHeight);
			linearLayout.setLayoutParams(llp2);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_TztTableFixLine_righthalf_bgcolor"));
			linearLayout.setGravity(Gravity.CENTER);
						
			// 上半部分
			LinearLayout halfTop = new LinearLayout(getContext());
			LinearLayout.LayoutParams llp_tiv_2 = new LinearLayout.LayoutParams(rightWidth, totalHeight/2);
			halfTop.setLayoutParams(llp_tiv_2);
			halfTop.setOrientation(LinearLayout.HORIZONTAL);
			halfTop.setGravity(Gravity.CENTER);
			
			// 上半部分第一行
			LinearLayout topFir = createRow();
			topFir.addView(createLabel("换"));
			swapView = createValueView();
			topFir.addView(swapView);
			
			// 上半部分第二行
			LinearLayout topSec = createRow();
			topSec.addView(createLabel("高"));
			highView = createValueView();
			topSec.addView(highView);
			
			halfTop.addView(topFir);
			halfTop.addView(topSec);
						
			// 下半部分
			LinearLayout halfBottom = new LinearLayout(getContext());
			LinearLayout.LayoutParams llp_tiv_3 = new LinearLayout.LayoutParams(rightWidth, totalHeight/2);
			halfBottom.setLayoutParams(llp_tiv_3);
			halfBottom.setOrientation(LinearLayout.HORIZONTAL);
			halfBottom.setGravity(Gravity.CENTER);
			
			// 下半部分第一行
			LinearLayout bottomFir = createRow();
			bottomFir.addView(createLabel("开"));
			openView = createValueView();
			bottomFir.addView(openView);
			
			// 下半部分第二行
			LinearLayout bottomSec = createRow();
			bottomSec.addView(createLabel("低"));
			lowView = createValueView();
			bottomSec.addView(lowView);
			
			halfBottom.addView(bottomFir);
			halfBottom.addView(bottomSec);
			
			linearLayout.addView(halfTop);
			linearLayout.addView(halfBottom);
			addView(linearLayout);
		}
		
		// 显示当前价格
		if(params != null && params.length > 0 && colors != null && colors.length > 0 && !(params[0].indexOf(".") >= 0)){
			// 显示当前价格
			String showText = params[1] + "\r\n" + params[3] + "  " + params[2];
			int currPriceColor = colors[params.length + 1];                // 这个是当前价格
			int currTimeColor = colors[params.length + 3];                // 这个是当前时间
			SpannableString spanstr = new SpannableString(showText);
			spanstr.setSpan(new ForegroundColorSpan(currPriceColor), 0, showText.indexOf("\r\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanstr.setSpan(new ForegroundColorSpan(currTimeColor), showText.indexOf("\r\n"), showText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// AbsoluteSizeSpan takes pixels here: 40 for the price line and 30 for the time line.
			spanstr.setSpan(new AbsoluteSizeSpan(40), 0, showText.indexOf("\r\n"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			spanstr.setSpan(new AbsoluteSizeSpan(30), showText.indexOf("\r\n"), showText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleView.setText(spanstr);
			// 显示换手率
			if(12 < params.length){
				swapView.setText(params[12]);
				swapView.setTextColor(colors[params.length + 12]);  // 换手率是下标12
			}else{
				swapView.setText("0");
				swapView.setTextColor(Color.WHITE);
			}
			// 显示最高价
			if(6 < params.length){
				highView.setText(params[6]);
				highView.setTextColor(colors[params.length + 6]);  // 最高价是下标6
			}else{
				highView.setText("0");
				highView.setTextColor(Color.WHITE);
			}
			// 显示最低价
			if(7 < params.length){
				lowView.setText(params[7]);
				lowView.setTextColor(colors[params.length + 7]);  // 最低价是下标7
			}else{
				lowView.setText("0");
				lowView.setTextColor(Color.WHITE);
			}
			// 显示今开
			if(5 < params.length){
				openView.setText(params[5]);
				openView.setTextColor(colors[params.length + 5]);  // 今开是下标5
			}else{
				openView.setText("0");
				openView.setTextColor(Color.WHITE);
			}
		}
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

}
