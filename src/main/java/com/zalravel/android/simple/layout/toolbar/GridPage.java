/*
 * Lays out a two-row grid of icon-and-label cells that open pages when tapped. Cell records of
 * [label, code] come either from a caller through loadItems or, in createReq, from a stored
 * preference picked by page type. Each record becomes a GridCell whose icon is the drawable "tzt_"
 * plus its code and whose clicks go to GridCellClickListener. Cell width comes from the body width
 * and the cell count, and cell height from getCellHeight, which takes heightOffset off the body
 * height.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;

// 两行格子的页面
public class GridPage extends PageLayout
{
	
	/**
	 * Cells in record order, rebuilt on each loadItems call.
	 */
	public GridCell[] cells;
	// 格子总数
	public int cellCount;
	// space reserved below the grid
	public int heightOffset;
	
	public GridPage(Activity parentActivity, View parentView, int nType,
			Rect2 rect)
	{
		super(parentActivity, parentView, rect, nType, false);
		cellCount = 0;
		heightOffset = 0;
		m_nBorderPadding = record.scaleDp(6);
		setPadding(0, m_nBorderPadding / 2, 0, 0);
	}

	public GridPage(Activity parentActivity, View parentView, int nType,
			Rect2 rect, int tzt_offset)
	{
		this(parentActivity, parentView, nType, rect);
		heightOffset = tzt_offset;
	}
	
	public int getCellHeight(){
		// With a body height of 290 and an offset of 30, the cells share 260 pixels, 130 per row.
		return GetBodyHeight() - heightOffset;
	}
	
	public void loadItems(String[][] data){
	
			// Clearing first lets loadItems run more than once, for example from createReq and
			// then from a caller, without stacking rows.
			removeAllViews();
			int count = 0;
			cellCount = data.length;
			count = 2;

			cells = new GridCell[cellCount];
						
			pageInfo.gridData = null;
			pageInfo.gridData = data;
			LinearLayout[] linearLayouts = new LinearLayout[count];
			for (int i = 0; i < linearLayouts.length; i++)
			{
				linearLayouts[i] = new LinearLayout(getContext());
				linearLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
			}
			// Cells are split evenly over two rows, so the width is body width over cells per row.
			// For example, 8 cells on a 480-wide body gives 4 per row and 120 each. An odd count
			// rounds cells per row up so the fuller row still fits.
			int cellWidth = GetBodyWidth() / ((cellCount + count - 1) / count);
			for (int j = 0; j < cellCount; j++)
			{
				
				cells[j] = new GridCell(getContext(),this,m_pView);
				cells[j].setContent(AppUtil.getDrawableId(getContext(), "tzt_"
						+ pageInfo.gridData[j][1]), pageInfo.gridData[j][0],
						pageInfo.gridData[j][1]);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						cellWidth, getCellHeight()/count);
				
				cells[j].setLayoutParams(lp);

				// The first cellCount/2 cells, rounded down, fill the top row, so 7 cells put 3 on
				// top and 4 below.
				if (j < cellCount/count)
				{
					linearLayouts[0].addView(cells[j]);
				}
				else
				{
					linearLayouts[1].addView(cells[j]);
				}
			}
			this.addView(linearLayouts[0]);
			this.addView(linearLayouts[1]);
			createReqWithoutLink();
	}
	
	@Override
	public void createReq(boolean isAutoFresh)
	{
		
		String blockCode = "";
		switch(pageInfo.pageType){
		case 1288:
			blockCode = "eightgridindex";
			break;
		case 1289:
			blockCode = "eightgridindex2";
			break;
		}
		final String customBlock = AppConfig.getPreferences().getValue(
				blockCode, 2);
		// The count of '|' separators is taken as the record count. Commas are then turned into
		// '|' so splitRecords can cut the flat string into cellCount records of [label, code].
		cellCount = LinkRequest.countChar(customBlock, '|');
		if (cellCount > 0)
		{
			String str = AppUtil.normalizeList(customBlock).replace(",", "|");
			String[][] data = LinkRequest.splitRecords(str, cellCount);
			loadItems(data);
		}
		createReqWithoutLink();		
	}

	@Override
	public void setTitle()
	{
		if (AppConfig.config.showGridTitle)
		{
			pageInfo.title = record.address;
			setTitle(pageInfo.title, "", "");
		}
	}

	// 格子
	class GridCell extends LinearLayout
	{
		TextView label;
		private ImageView icon;

		String code = "";

		public GridCell(Context context, PageLayout page, View pView){
			super(context);
			
			// Inside this inner class these names reach the enclosing GridPage, since LinearLayout
			// has no such fields. Building a cell therefore sets the page's view and changes its
			// page type to AppUtil.homePageId.
			m_pView = pView;					
			pageInfo.pageType = AppUtil.homePageId;
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER_HORIZONTAL);
			// The grid's height is split over two rows. With a cell height of 260 and padding 12,
			// the text gets 236/8+4 = 33 pixels (raised to the text size if smaller) and the icon
			// gets 236/2-33 = 85.
			int tzt_TextHeight = (getCellHeight() - m_nBorderPadding*2) / 8 + 4;
			if (tzt_TextHeight < AppConfig.getInstance().textSize)
				tzt_TextHeight = AppConfig.getInstance().textSize;
			
			int tzt_ImageHeight = (getCellHeight() - m_nBorderPadding*2) / 2 - tzt_TextHeight;
			// 图片
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, tzt_ImageHeight);
			icon = new ImageView(getContext());
			icon.setLayoutParams(p);
			this.addView(icon);
			// 文字

			label = new TextView(getContext());
			// -1 is opaque white as an ARGB int and is used for brokers 1500 to 1599; other
			// brokers get the normal color.
			label.setTextColor((AppConfig.config.brokerId >= 1500 && AppConfig.config.brokerId<1600) ? -1 : AppUtil.normalColor);
			label.setTextSize(AppConfig.getInstance().textSize);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					tzt_TextHeight);
			label.setLayoutParams(ll);
			this.addView(label);

			setOnClickListener(new GridCellClickListener(this,GridPage.this));
			
		}

		public void setContent(int resID, String text, String pageCode)
		{
			icon.setImageResource(resID);
			label.setText(text);
			// The code is kept as the raw string, and the click listener parses it on each tap.
			this.code = pageCode;
		}
		
	}
}
