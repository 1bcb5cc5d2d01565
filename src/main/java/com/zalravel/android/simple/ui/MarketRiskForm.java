/*
 * Shows a market risk panel made of a five-level risk column with a marker, the matching risk and
 * position labels, and paged, wrapped text. createReq starts request 20124, and setData fills it
 * through fillRequest with an index code chosen from the current stock. getData passes the reply
 * to parseResponse, which stores MaxCount, the packed position ratio from BinData and the text,
 * and then calls setRequest. onDraw builds the three drawables in initData, sized from the view,
 * and then calls drawContent. pageIndex and pageInfo.pageCount, set while drawing, are moved by
 * vertical swipes in onTouchEvent.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

import java.util.Vector;

public class MarketRiskForm extends FormBase
{
	/**
	 * Zero-based page of wrapped text being shown; onTouchEvent keeps it within
	 * 0..pageInfo.pageCount-1.
	 */
	int pageIndex = 0;
	int[] levelColors = new int[] { 0xF80000, 0xC80000, 0x800000, 0x400000, 0x00FF00 };
	/**
	 * Five labels drawn from top to bottom; the highlighted one is chosen by positionRatio / 20,
	 * clamped to 4.
	 */
	String[] riskLabels = new String[] { "高风险", "次风险", "适中", "较安全", "很安全" };

	/**
	 * Parallel to riskLabels: the same index picks the position text shown next to the risk text.
	 */
	String[] positionLabels = new String[] { "空仓", "20%以内", "40%以内", "65%以内", "85%以内" };

	/**
	 * Built lazily in initData; each is rebuilt only while it is null or empty, so a later size
	 * change keeps the old sizes.
	 */
	ScreenMetrics cellDrawable, selectDrawable, borderDrawable;

	/**
	 * Text from the reply's errorMessage, wrapped into textLines on the next draw.
	 */
	String rawData = "";

	/**
	 * Null means the text must be rewrapped; parseResponse clears it, and drawContent rebuilds it
	 * and recomputes pageCount.
	 */
	Vector<String> textLines;

	public int textColor = AppUtil.normalColor;

	public MarketRiskForm(Activity activity, View view, int nCurFormType, Rect2 rc)
	{
		super(activity, view, rc, nCurFormType, false);
		pageInfo.pageType = nCurFormType;
		// -1 means no ratio yet; drawContent skips the marker, the labels and the text while the
		// ratio is negative.
		pageInfo.positionRatio = -1;
	}

	private byte[] fillRequest(LinkRequest req) throws Exception
	{
		try
		{
			// Clears earlier parameters so nothing from a previous request is sent again.
			req.clearParams();

			String code = stockCode;
			String newMarketNo = "";

			// Either index code is kept as it is; any other stock maps to "2A01" when its
			// stockType is supported and lies in 0..32 or 4352..4607, otherwise to "1A0001".
			// Example: a supported stockType of 4400 gives "2A01". A null stockCode throws here
			// and is caught below.
			if (stockCode.toUpperCase().equals("1A0001"))
			{
				code = stockCode;
			}
			else if (stockCode.toUpperCase().equals("2A01"))
			{
				code = stockCode;
			}
			else
			{
				if (appContext.isSupportedCode(FormBase.stockType)
						&& ((FormBase.stockType >= 0 && FormBase.stockType <= 32) || (FormBase.stockType >= 4352 && FormBase.stockType < 4608)))
				{
					code = "2A01";
				}
				else
				{
					code = "1A0001";
				}
			}

			// NewMarketNo follows the original stockCode, not the mapped code, so for an ordinary
			// stock it stays empty even though StockCode becomes an index code.
			if (stockCode.toUpperCase().equals("1A0001"))
			{
				newMarketNo = "4352";
			}
			else if (stockCode.toUpperCase().equals("2A01"))
			{
				newMarketNo = "4608";
			}

			req.setParam("StockCode", code);
			req.setParam("AccountIndex", appContext.getFlagString());
			req.setParam("NewMarketNo", newMarketNo);
		}
		catch (Exception eee)
		{
			// The error is only logged; any parameters set before the failure still go out with
			// the request.
			Logger.log("error", Logger.getStackTrace(eee));
		}

		// Returns null even on success; the result is the parameters left on req.
		return null;
	}

	private boolean parseResponse(LinkRequest req)
	{
		try
		{
			// Any exception aborts the remaining steps silently, so a missing MaxCount leaves
			// rawData and textLines unchanged; the method still returns true.
			pageInfo.maxCount = req.responseData.getInt("MaxCount");

			if (AppConfig.bProtocol2013)
			{
				byte[] flags = req.responseData.getBytes("BinData");
				if (flags != null)
					flags = Base64.decode(flags, 0, flags.length, Base64.DEFAULT);
				// Bytes 0..3 become binText as a decimal string and bytes 4..7 become
				// positionRatio; the length check only excludes a missing or empty field.
				int flagLen = flags == null ? -1 : flags.length;
				if (flagLen > 0)
				{
					pageInfo.binText = req.readPackedInt(flags, 0, 4) + "";
					pageInfo.positionRatio = req.readPackedInt(flags, 4, 4);
				}
			}

			rawData = req.errorMessage;
			// Forces drawContent to rewrap the new text and recount pages.
			textLines = null;

			// The follow-up query is loaded only when flagQ is set and the reply's AccountIndex is
			// positive.
			int accountIndex = req.responseData.getInt("AccountIndex");
			if (appContext.flagQ && accountIndex > 0)
				appContext.loadQuery(req, FormBase.stockType);
		}
		catch (Exception e)
		{

		}

		return true;
	}

	@Override
	public void ResizePage(Rect2 rc, String title)
	{
		// A null rc keeps the current view rectangle and only reloads and relays out.
		if (rc != null)
			this.viewRect = rc;
		this.onLoadComplete();
		this.updateLayout();
	}

	public synchronized void drawContent(Painter g)
	{
		int altY, cellWidth, cellHeight;
		g.setColor(textColor);
		this.resetPainter();
		g.drawTextAligned("大盘风险提示：", 9, this.getFontHeight() + 6, Paint.Align.LEFT);

		// Layout: a heading line, then a left column a quarter of the usable width minus 6, split
		// into five rows. Example: an available width of 406 gives cellWidth 100; a viewHeight of
		// 520 with fontHeight 20 gives altY 26 and cellHeight (520-26)/5 = 98.
		altY = this.getFontHeight() + 6;
		cellWidth = (getAvailableWidth() - 6) / 4;
		cellHeight = (this.getViewHeight() - altY) / 5;
		altY = altY + 6;
		setTextPaint();

		g.drawImage(cellDrawable, 9, altY, 0);
		g.setColor(AppUtil.lineColor);

		// Maps the ratio to a row. Example: 65/20 = 3, which selects "较安全" and "65%以内"; 100 or
		// more clamps to 4. -1 truncates to 0, but every use also checks that the ratio is not
		// negative.
		int selectIndex0 = this.pageInfo.positionRatio / 20;
		if (selectIndex0 >= 5)
			selectIndex0 = 4;

		// Per-row vertical shifts for the labels. Example: with cellHeight 96 they are 24, 12, 0,
		// -12, -24, so the top label sits lower in its row and the bottom label sits higher.
		int[] y = new int[] { cellHeight / 4, cellHeight / 8, 0, -cellHeight / 8, -cellHeight / 4 };

		for (int index = 0; index < 5; index++)
		{
			g.drawTextAligned(riskLabels[index], 9 + (cellWidth) / 2, this.getFontHeight() + altY + ((cellHeight - this.getFontHeight()) / 2)
					+ y[index], Paint.Align.CENTER);

			if (index == selectIndex0 && this.pageInfo.positionRatio >= 0)
			{
				g.drawImage(selectDrawable, 9 + cellWidth, altY + ((cellHeight - selectDrawable.getHeight()) / 2) - 3, 0);
			}
			altY = altY + cellHeight;
		}

		// Returns to the top of the column (heading plus 12, the same start the loop used) to
		// place the bordered text panel to the right of the marker.
		altY = this.getFontHeight() + 12;
		g.drawImage(borderDrawable, 9 + (cellWidth) + selectDrawable.getWidth() + 0, altY, 0);

		if (this.pageInfo.positionRatio >= 0)
		{
			g.setColor(0xFFFFAA00);
			g.drawTextAligned("风险:" + riskLabels[selectIndex0], 9 + (cellWidth) + selectDrawable.getWidth() + 3,
					this.getFontHeight() + altY + 3 + ((this.getTextLineHeight() - this.getFontHeight()) / 2), Paint.Align.LEFT);
			g.drawTextAligned("仓位:" + positionLabels[selectIndex0],
					9 + (cellWidth) + selectDrawable.getWidth() + 3 + ((getAvailableWidth() - 6) / 4) * 3 / 2 - 20, this.getFontHeight() + altY + 3
							+ ((this.getTextLineHeight() - this.getFontHeight()) / 2), Paint.Align.LEFT);
			// Text lines that fit in the panel, minus one for the risk and position line drawn
			// above them.
			int linesOnView = borderDrawable.getHeight() / (this.getTextLineHeight() + 3) - 1;

			if (textLines == null)
			{
				textLines = this.wrapText(rawData, borderDrawable.getWidth() - 18);
				// Ceiling division. Example: 23 lines at 10 per view gives 2 + 1 = 3 pages.
				this.pageInfo.pageCount = textLines.size() / linesOnView + (textLines.size() % linesOnView != 0 ? 1 : 0);
			}

			altY = this.getFontHeight() + altY + 3 + (this.getTextLineHeight() + 3);
			// cellHeight is reused here as the spacing between text lines: the panel height, less
			// the heading line and 6, shared across linesOnView lines.
			cellHeight = (borderDrawable.getHeight() - this.getTextLineHeight() - 6) / linesOnView;
			g.setColor(textColor);
			// Draws only the current page's slice; indexes past the end are skipped, so the last
			// page can be partly empty.
			for (int i = pageIndex * linesOnView, to = (pageIndex + 1) * linesOnView; i < to; i++)
			{
				if (i < textLines.size())
				{
					g.drawTextAligned(textLines.elementAt(i).toString(), 9 + (cellWidth) + selectDrawable.getWidth() + 3, altY, Paint.Align.LEFT);
					altY = altY + cellHeight;
				}
			}
		}
	}

	/**
	 * 收包
	 */
	@Override
	public void onDataReceived(LinkRequest req)
	{
		// When push is enabled and flagQ is set, schedules a delayed request with 1600 before
		// normal handling.
		if (AppConfig.config.pushEnabled && appContext.flagQ)
			appContext.requestDelayed(1600);

		super.onDataReceived(req);
	}

	/**
	 * 请求数据
	 */
	@Override
	public void createReq(boolean bClearAll)
	{
		// Marks a request in flight; initData clears the flag.
		this.requestPending = true;
		LinkRequest req = new LinkRequest(20124, 0, this);

		if (req != null)
		{
			// The request is silent when bClearAll is true.
			req.silent = bClearAll;
			req.finishRequest();
		}
	}

	/**
	 * 收完整包后的回调
	 */
	@Override
	public synchronized void getData(LinkRequest req) throws Exception
	{
		// Parses first so the fields are updated before setRequest runs.
		this.parseResponse(req);
		setRequest(req);
	}

	@Override
	public void initData()
	{
		requestPending = false;

		// Same column width as drawContent; selectHeight matches the height below the heading
		// offset that drawContent starts from.
		int w = (getAvailableWidth() - 6) / 4;
		this.resetPainter();

		int selectHeight = this.getViewHeight() - this.getFontHeight() - 12;

		if (cellDrawable == null || cellDrawable.isEmpty())
			cellDrawable = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_dapancangwei"), w, selectHeight);

		if (selectDrawable == null || selectDrawable.isEmpty())
			selectDrawable = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_dapancangweiselect"));

		if (borderDrawable == null || borderDrawable.isEmpty())
		{
			// Width is three columns minus the marker and a 6-pixel gap, so column, marker and
			// panel share the usable width.
			borderDrawable = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_dapancangweiborder"), w * 3
					- selectDrawable.getWidth() - 6, selectHeight);
		}
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		painter.setCanvas(canvas);
		// initData runs on every draw, but it recreates a drawable only when that drawable is
		// missing or empty. Exceptions in either step are swallowed, leaving only the background
		// drawn.
		this.drawPageBackground(true);

		try
		{
			if (cellDrawable == null)
				;
			initData();
		}
		catch (Exception e)
		{
		}

		try
		{
			drawContent(painter);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 屏幕事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me)
	{
		boolean bResult = false;

		// Acts only when the superclass consumed the event; display type 3 consumes it without
		// paging.
		if (super.onTouchEvent(me))
		{
			if (this.pageInfo.displayType == 3)
				return true;

			switch (me.getAction())
			{
			case MotionEvent.ACTION_MOVE:
				if (this.isVerticalSwipe())
					this.dirty = true;
				break;
			case MotionEvent.ACTION_UP:
				// On release after a vertical swipe, a positive deltaY moves to the next page and
				// any other value moves back, each clamped to the page range. Nothing changes when
				// there is only one page.
				if (this.dirty && this.pageInfo.pageCount > 1)
				{
					if (this.deltaY > 0)
					{
						if (pageIndex < this.pageInfo.pageCount - 1)
							pageIndex++;
					}
					else
					{
						if (pageIndex > 0)
							pageIndex--;
					}

					this.repaint();
				}
				// Swipe deltas are reset on every release, whether or not the page changed.
				deltaY = 0;
				deltaX = 0;
				break;
			}
			bResult = true;
		}
		return bResult;
	}

	@Override
	public byte[] setData(LinkRequest req) throws Exception
	{
		// Fills the outgoing request through fillRequest, which always returns null.
		return this.fillRequest(req);
	}
}
