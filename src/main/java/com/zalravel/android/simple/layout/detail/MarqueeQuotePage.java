/*
 * Shows two instruments in one horizontal strip of eight equal-width text cells: name, price,
 * change and change rate for each. createReq sends a request whose parameters setData fills in,
 * asking for two entries. getData stores the column positions from the response in
 * record.pageSwitcher, parses the grid into gridValues and passes the request to dealAfterGetData.
 * doDealAfterGetData copies each non-null cell into its view and colors numbers by sign. onInit
 * starts a refresh timer with the record's refresh time if none exists yet.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;

public class MarqueeQuotePage extends PageLayout {
	private TextView priceView2;

	private TextView priceView1;

	private TextView changeView2;

	private TextView changeView1;

	private TextView rateView2;

	private TextView rateView1;

	private TextView nameView2;

	private TextView nameView1;

	/**
	 * Row 0 and row 1 are the two instruments; the columns are name, price, change and rate.
	 * getData replaces the whole array on each parsed grid, so a row the response lacks stays
	 * null.
	 */
	private String[][] gridValues = new String[2][4];

	/**
	 * Removes percent signs, parses the text as a float and picks a color by its sign. "+1.25%"
	 * gives upColor and "-0.3" gives downColor. Empty, unparsable or zero text gives normalColor.
	 */
	private int pickColor(String text) {
		float colorKey = 0;
		if (AppUtil.isEmpty((text)) == false) {
			try {
				colorKey = Float.parseFloat(text.replace("%", ""));
			} catch (Exception ex) {
				colorKey = 0;
			}
		}

		if (colorKey > 0) {
			return AppUtil.upColor;
		}
		if (colorKey < 0) {
			return AppUtil.downColor;		
		}
		return AppUtil.normalColor;
	}

	public MarqueeQuotePage(Activity paramContext, View paramView,
			int pageID, Rect2 paramRect2) {
		super(paramContext, paramView, paramRect2, pageID, false);
		this.pageInfo.pageType = pageID;
		onInit();
	}

	@Override
	public void createReq(boolean slient) {
		super.createReq(slient);
		// super.createReq runs first; a request is built only while the record allows requests,
		// and it carries the silent flag into finishRequest.
		if (!this.record.requestDisabled) {
			LinkRequest request = new LinkRequest(20401,
					0, this);
			request.silent = slient;
			request.finishRequest();
		}
	}

	@Override
	public void doDealAfterGetData(LinkRequest pLinkRq) {
		super.doDealAfterGetData(pLinkRq);

		String cell;
		// The null checks let a cell that the last response did not fill keep its earlier text and
		// color.
		cell = gridValues[0][0];
		if (cell != null) {
			this.nameView1.setText(cell);
		}

		cell = gridValues[0][1];
		if (cell != null) {
			this.priceView1.setText(cell);
			priceView1.setTextColor(pickColor(cell));			
		}

		cell = gridValues[0][2];
		if (cell != null) {
			this.changeView1.setText(cell);
			changeView1.setTextColor(pickColor(cell));	
		}
		cell = gridValues[0][3];
		if (cell != null) {
			this.rateView1.setText(cell);
			rateView1.setTextColor(pickColor(cell));	
		}

		cell = gridValues[1][0];
		if (cell != null) {
			this.nameView2.setText(cell);
		}

		cell = gridValues[1][1];
		if (cell != null) {
			this.priceView2.setText(cell);
			priceView2.setTextColor(pickColor(cell));
		}

		cell = gridValues[1][2];
		if (cell != null) {
			this.changeView2.setText(cell);
			changeView2.setTextColor(pickColor(cell));			
		}

		cell = gridValues[1][3];
		if (cell != null) {
			this.rateView2.setText(cell);
			rateView2.setTextColor(pickColor(cell));			
		}
	}

	@Override
	public synchronized void getData(LinkRequest request)
			throws Exception {
		// Each index falls back to its current value when the response lacks the key, so column
		// positions carry over from earlier responses.
		record.pageSwitcher.newPriceIndex = request.responseData
		.getInt("newpriceindex",
				record.pageSwitcher.newPriceIndex);
		record.pageSwitcher.stockNameIndex = request.responseData
		.getInt("stocknameindex",
				record.pageSwitcher.stockNameIndex);
		record.pageSwitcher.stockCodeIndex = request.responseData
		.getInt("stockcodeindex",
				record.pageSwitcher.stockCodeIndex);
		record.pageSwitcher.upDownIndex = request.responseData
		.getInt("updownindex",
				record.pageSwitcher.upDownIndex);
		record.pageSwitcher.upDownPctIndex = request.responseData
		.getInt("updownpindex",
				record.pageSwitcher.upDownPctIndex);
		record.pageSwitcher.totalMinIndex = request.responseData
		.getInt("totalmindex",
				record.pageSwitcher.totalMinIndex);
		String gridString = request.responseData
		.getString("GRID");

		if ((gridString != null) && (gridString.length() > 0)) {
			// The loop starts at 1, so row 0 of the parsed grid is skipped and grid row i fills
			// gridValues[i - 1].
			String[][] infoGrid = LinkRequest
			.parseGrid(gridString, 3);

			if ((infoGrid != null) && (infoGrid.length > 0)) {
				this.gridValues = new String[2][4];

				for (int i = 1; i < infoGrid.length; i++) {
					String[] rows = infoGrid[i];
					if ((rows != null) && (rows.length > 0)) {
						this.gridValues[(i - 1)][0] = rows[record.pageSwitcher.stockNameIndex];

						// The name keeps only the text after its first dot when that dot is past
						// position 0; "ab.cd" becomes "cd", while ".cd" is left unchanged.
						if (this.gridValues[(i - 1)][0].indexOf(".") > 0) {
							this.gridValues[(i - 1)][0] = this.gridValues[(i - 1)][0]
									.substring(this.gridValues[(i - 1)][0]
											.indexOf(".") + 1);
						}

						this.gridValues[(i - 1)][1] = rows[record.pageSwitcher.newPriceIndex];

						this.gridValues[(i - 1)][2] = rows[record.pageSwitcher.upDownIndex];

						this.gridValues[(i - 1)][3] = rows[record.pageSwitcher.upDownPctIndex];
					}
				}

				// Views are updated only when a non-empty grid arrived; an empty or missing GRID
				// leaves them unchanged.
				dealAfterGetData(request);
			}
		}
	}

	@Override
	public void onInit() {
		super.onInit();
		removeAllViews();
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(AppUtil.getColor(getContext(), "tzt_marquee_layout_bgcolor"));

		// All eight views share one LayoutParams with weight 1, so the strip's width is split
		// equally among them.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, GetBodyHeight());
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER;

		nameView1 = new TextView(getContext());
		nameView1.setLayoutParams(layoutParams);
		// Only the two name views get a fixed color, -1 (opaque white); the other views are
		// colored per value in doDealAfterGetData.
		nameView1.setTextColor(-1);
		nameView1.setGravity(Gravity.CENTER);
		nameView1.setTextSize(10.0f);
		addView(nameView1);

		priceView1 = new TextView(getContext());
		priceView1.setLayoutParams(layoutParams);
		priceView1.setGravity(Gravity.CENTER);
		priceView1.setTextSize(10.0f);
		addView(priceView1);

		changeView1 = new TextView(getContext());
		changeView1.setLayoutParams(layoutParams);
		changeView1.setGravity(Gravity.CENTER);
		changeView1.setTextSize(10.0f);
		addView(changeView1);

		rateView1 = new TextView(getContext());
		rateView1.setLayoutParams(layoutParams);
		rateView1.setGravity(Gravity.CENTER);
		rateView1.setTextSize(10.0f);
		this.addView(rateView1);

		nameView2 = new TextView(this.getContext());
		nameView2.setLayoutParams(layoutParams);
		nameView2.setGravity(Gravity.CENTER);
		nameView2.setTextColor(-1);
		nameView2.setTextSize(10.0f);
		addView(nameView2);

		priceView2 = new TextView(getContext());
		priceView2.setLayoutParams(layoutParams);
		priceView2.setGravity(Gravity.CENTER);
		priceView2.setTextSize(10.0f);
		addView(priceView2);

		changeView2 = new TextView(getContext());
		changeView2.setLayoutParams(layoutParams);
		changeView2.setGravity(Gravity.CENTER);
		changeView2.setTextSize(10.0f);
		addView(changeView2);

		rateView2 = new TextView(getContext());
		rateView2.setLayoutParams(layoutParams);
		rateView2.setGravity(Gravity.CENTER);
		rateView2.setTextSize(10.0f);
		addView(rateView2);

		// The timer starts only when none exists, so running onInit again does not start a second
		// timer.
		if (RefreshTimer == null) {
			StartRefreshTimer(this, this.record.hqRefreshTime);
		}
	}

	@Override
	public byte[] setData(LinkRequest request) throws Exception {
		// Asks for entries starting at position 1, up to 2 of them, which matches the two rows of
		// gridValues; the method returns null in every case.
		try {
			request.startRequest();
			request.addParam("StartPos", "1");
			request.addParam("MaxCount", "2");
			request.addParam("DeviceType", "0");
			request.addParam("Grid", "1A0001,2A01");
			request.addParam("LogVolume", "");
			request.addParam("NewMarketNo", "1");
		} catch (Exception localException2) {
		}

		return null;
	}
}
