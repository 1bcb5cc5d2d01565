/*
 * Turns a binary quote reply into a table of labelled fields and draws it either as a wide
 * multi-column grid or as a narrow single list. createReq sends action 43 for page type 1002, and
 * setData fills that request with the code, account flag and market number. getData passes the
 * reply to parseBinData, which sets quoteData, decimalMode, recordText, tipText and levelTwo.
 * initData reads those fields, so it must run after a parse; it fills the three parallel rows of
 * cellTexts and cellColors. onDraw reads those rows through drawTable or drawBottom, chosen by
 * AppConfig.config.padLayout, and rebuilds the hit rectangles iconRect, sellRect and buyRect on
 * every pass.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;

public class GjscTrendTable extends FormBase {

	/**
	 * Row 0 holds the labels taken from AppUtil.labelTable, and rows 1 and 2 hold values at the
	 * same index. initData sizes rows 1 and 2 to the label count, so any value slot it does not
	 * fill stays null.
	 */
	protected String[][] cellTexts = new String[3][];
	/**
	 * Paint colours that run parallel to cellTexts index for index; the draw code sets the colour
	 * of each cell just before drawing its text.
	 */
	protected int[][] cellColors = new int[3][];

	/**
	 * resetMode sets this to 3 after every reply. Above 2, drawTable adds a right-aligned third
	 * column and drawBottom draws both value rows n and m; at 2 or below, drawTable drops the
	 * middle column by setting m to -1.
	 */
	protected int mode;
	/**
	 * Used only to pick the value rows in drawBottom. With mode 3 and pageSize 0, m is 2 and n is
	 * 1.
	 */
	protected int pageSize;
	/**
	 * The full record has 37 entries: 0 to 27 and 34 to 36 are read, and 28 to 33 are derived. The
	 * compact record has 31 entries. initData indexes this array by market number, so the layout
	 * that was parsed must match the marketNo branch.
	 */
	protected long[] quoteData;
	protected long[] extraData;
	protected String recordText;
	/**
	 * Taken from the decoded record and passed to every AppUtil.formatPrice call in initData.
	 */
	protected int decimalMode;
	/**
	 * parseBinData sets this from the reply's Level field. It selects label set 4, halves the row
	 * count in updateLayout, and enables rows 27 to 36 in initData.
	 */
	protected boolean levelTwo = false;
	protected com.zalravel.android.simple.tool.ScreenMetrics arrowIcon;
	/**
	 * Extra pixels added below each row. drawTable adds it as a running offset, and drawHeader
	 * adds it to each of the two rows its band spans.
	 */
	public int rowGap;
	/**
	 * Sent as StockCode. parseBinData replaces it with the six-character code in the record
	 * whenever that code is not empty, and initData shows it in cell [2][0].
	 */
	public String stockCode2 = "";
	/**
	 * These rectangles are rebuilt on each draw after onDraw nulls them. buyRect is built from
	 * sellRect.bottom, so sellRect has to be set earlier in the same pass.
	 */
	protected com.zalravel.android.simple.base.Rect2 iconRect;
	protected com.zalravel.android.simple.base.Rect2 sellRect;
	protected com.zalravel.android.simple.base.Rect2 buyRect;
	/**
	 * The trimmed text that sits between the first and second separators of the BinData field.
	 */
	public String tipText = "";
	public int textColor = AppUtil.labelColor;
	/**
	 * Chooses the label set and the branch of the initData switch, and is sent as NewMarketNo.
	 */
	public int marketNo;
	/**
	 * Baselines of the rows that drawBottom marks with a divider.
	 */
	private int sellY;
	private int buyY;

	/**
	 * Stores pageId as the page type as well, so that createReq can switch on it.
	 */
	public GjscTrendTable(
			android.app.Activity paramActivity, View paramView,
			int pageId, com.zalravel.android.simple.base.Rect2 pageRect) {
		super(paramActivity, paramView, pageRect, pageId, false);
		this.pageInfo.pageType = pageId;
		setTitle();
	}

	/**
	 * With one page, the up and down wrap in handleKey always returns to index 0. For example,
	 * index 0 minus 1 gives -1, which wraps to pageCount - 1, which is 0.
	 */
	private void resetPageCount() {
		pageInfo.pageCount = 1;
	}

	@Override
	public void updateLayout() {
		if (cellTexts == null || (cellTexts[0] == null)) {
			super.updateLayout();
			return;
		}

		int contentHeight = 0;
		if (levelTwo) {
			contentHeight = (cellTexts[0].length / 2 + 2)
					* (getTextLineHeight() + 6);
		} else {
			contentHeight = (cellTexts[0].length + 1)
					* (getTextLineHeight() + 6);
		}

		if (contentHeight < this.viewRect.height()) {
			contentHeight = this.viewRect.height();
		}
		this.pageBounds = new com.zalravel.android.simple.base.Rect2(
				this.viewRect.left, this.viewRect.top, this.viewRect.right,
				this.viewRect.top + contentHeight);
		this.viewBounds = this.viewRect;
		postRefresh();
	}

	/**
	 * Picks the drawable named tzt_padquerydelstock when appContext.isEntryValid accepts the
	 * current stock, and tzt_padqueryaddstock otherwise. initData calls this after each fill, so
	 * the icon follows the current state.
	 */
	public void createIcon() {
		this.arrowIcon = new com.zalravel.android.simple.tool.ScreenMetrics(
				com.zalravel.android.simple.app.AppConfig.activity,
				this.appContext.isEntryValid(new com.zalravel.android.simple.layout.detail.StockCode(stockName, stockCode, stockType)) ? AppUtil
						.getDrawableId(getContext(), "tzt_padquerydelstock") : AppUtil
						.getDrawableId(getContext(), "tzt_padqueryaddstock"));
	}

	protected void resetMode() {
		mode = 3;
	}

	/**
	 * Splits the usable width into fifths j. The left pair sits at x 3 and kk = j, the labels at k
	 * = 2j, value row 1 at m = 3j, and value row 2 is right-aligned at n. Row p has its baseline
	 * at rHeight*(p+1), minus the scroll offset, plus the accumulated rowGap. The loop ends by
	 * break, at 100 rows, or on any exception, which the outer catch drops silently.
	 */
	public synchronized void drawTable(com.zalravel.android.simple.tool.Painter paramb) {
		if (cellTexts == null || (cellTexts[0] == null)) {
			return;
		}

		int i = 0 - getScrollOffset();
		int j = getAvailableWidth() / 5;
		int k = j * 2;
		int kk = 0;
		int m = 0;
		m = j * 3;
		kk = j;
		int n = 0;
		if (mode > 2) {
			n = getAvailableWidth() - 6;
		} else {
			n = j * 3;
			m = -1;
		}
		int loopS = pageSize * (mode - 1) + 2;
		int loopE = 100;
		if (mode == 3 && loopS > cellTexts.length - 1) {
		}

		int rowItemCnt = 0;
		if (cellTexts[0] != null) {
			rowItemCnt = cellTexts[0].length;
		}

		setTextPaint();
		int rHeight = getTextLineHeight() + 6;
		// accumulated extra spacing of the rows drawn so far
		int rowOffset = 0;

		try {
			for (int p = 0; p < loopE; p++) {
				int y = rHeight * (p + 1) + i + rowOffset;

				// With more than 18 labels, the right half lists labels from index 17 upward
				// (p+17). In the left half, rows 0 and 1 hold the header band, row 2 holds the
				// change and percent cells [2][2] and [2][3], and rows 3 to 9 hold labels p+1,
				// which are 4 to 10. For example, p=3 draws left index 4 and right index 20.
				if (rowItemCnt > 18) {
					if (p == 0) {
						drawHeader(paramb, y, i, k, rHeight);
						setTextPaint();
						paramb.setColor(cellColors[0][p + 17]);
						paramb.drawTextAligned(
								cellTexts[0][p + 17], k, i
										+ rHeight, Paint.Align.LEFT);
						paramb.setColor(cellColors[1][p + 17]);
						paramb.drawTextAligned(
								cellTexts[1][p + 17], m, i
										+ rHeight, Paint.Align.LEFT);
						paramb.setColor(cellColors[2][p + 17]);
						paramb.drawTextAligned(
								cellTexts[2][p + 17], n, i
										+ rHeight, Paint.Align.RIGHT);
					} else if (p == 1) {
						paramb.setColor(cellColors[0][p + 17]);
						paramb.drawTextAligned(
								cellTexts[0][p + 17], k, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[1][p + 17]);
						paramb.drawTextAligned(
								cellTexts[1][p + 17], m, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[2][p + 17]);
						paramb.drawTextAligned(
								cellTexts[2][p + 17], n, y, Paint.Align.RIGHT);
					} else if (p == 2) {
						paramb.setColor(cellColors[2][2]);
						paramb.drawTextAligned(
								cellTexts[2][2], 3, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[2][3]);
						paramb.drawTextAligned(
								cellTexts[2][3], kk, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[0][p + 17]);
						paramb.drawTextAligned(
								cellTexts[0][p + 17], k, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[1][p + 17]);
						paramb.drawTextAligned(
								cellTexts[1][p + 17], m, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[2][p + 17]);
						paramb.drawTextAligned(
								cellTexts[2][p + 17], n, y, Paint.Align.RIGHT);
					} else if (p < 10) {

						paramb.setColor(cellColors[0][p + 1]);
						paramb.drawTextAligned(
								cellTexts[0][p + 1], 3, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[2][p + 1]);
						paramb.drawTextAligned(
								cellTexts[2][p + 1], kk, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[0][p + 17]);
						paramb.drawTextAligned(
								cellTexts[0][p + 17], k, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[1][p + 17]);
						paramb.drawTextAligned(
								cellTexts[1][p + 17], m, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[2][p + 17]);
						paramb.drawTextAligned(
								cellTexts[2][p + 17], n, y, Paint.Align.RIGHT);

						// Row 4 draws the divider under right index 21 and closes sellRect. Row 9
						// closes buyRect at right index 26. Because p rises in order, sellRect
						// already exists when buyRect reads its bottom edge.
						if (p == 4) {
							paramb.setColor(-13948117);
							paramb.drawLine(k, y + 6,
									n, y + 6);
							sellRect = new com.zalravel.android.simple.base.Rect2(
									k, 0 - getScrollOffset(),
									getAvailableWidth(), y);
						} else if (p == 9) {
							buyRect = new com.zalravel.android.simple.base.Rect2(
									k, sellRect.bottom,
									getAvailableWidth(), y);
						}

					} else if (p < 17) {

						// Rows 10 to 16 take two labels per row. The left index is 3p-21 and the
						// right index is 3p-20, so p=10 gives 9 and 10, and p=11 gives 12 and 13.
						// Drawing stops when the left index reaches the label count minus 10; with
						// 37 labels that limit is 27.
						if ((p - 10) * 2 + p - 1 >= cellTexts[0].length - 10) {
							break;
						}

						paramb.setColor(cellColors[0][(p - 10) * 2 + p - 1]);
						paramb.drawTextAligned(
								cellTexts[0][(p - 10) * 2 + p - 1], 3, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[2][(p - 10) * 2 + p - 1]);
						paramb.drawTextAligned(
								cellTexts[2][(p - 10) * 2 + p - 1], kk, y, Paint.Align.LEFT);

						// When the right index runs past the same limit, the stock code (index 0)
						// fills the right side and the table ends on that row.
						if ((p - 10) * 2 + p >= cellTexts[0].length - 10) {
							paramb.setColor(cellColors[0][0]);
							paramb.drawTextAligned(
									cellTexts[0][0], k, y, Paint.Align.LEFT);
							paramb.setColor(cellColors[2][0]);
							paramb.drawTextAligned(
									cellTexts[2][0], n, y, Paint.Align.RIGHT);
							break;
						} else {
							paramb.setColor(cellColors[0][(p - 10) * 2 + p]);
							paramb.drawTextAligned(
									cellTexts[0][(p - 10) * 2 + p], k, y, Paint.Align.LEFT);
							if (cellTexts[1][(p - 10) * 2 + p] != null) {
								paramb.setColor(cellColors[1][(p - 10) * 2 + p]);
								paramb.drawTextAligned(
										cellTexts[1][(p - 10) * 2 + p], m, y, Paint.Align.LEFT);
							}
							paramb.setColor(cellColors[2][(p - 10) * 2 + p]);
							paramb.drawTextAligned(
									cellTexts[2][(p - 10) * 2 + p], n, y, Paint.Align.RIGHT);
						}

					}
				} else {

					// With 18 labels or fewer, the right half starts at nEnd1, which is about
					// halfway through the labels. For 17 labels, (16)%2 is 0, so nEnd1 = 8+0+1 =
					// 9. For 18 labels, (17)%2 is 1, so nEnd1 = 8+1+1 = 10.
					int nEnd = (cellTexts[0].length - 1) % 2 > 0 ? 1 : 0;
					int nEnd1 = (cellTexts[0].length - 1) / 2 + nEnd + 1;

					if (p == 0) {

						drawHeader(paramb, y, i, k, rHeight);
						setTextPaint();
						paramb.setColor(cellColors[0][nEnd1]);
						paramb.drawTextAligned(
								cellTexts[0][nEnd1], k, i
										+ rHeight, Paint.Align.LEFT);
						if (cellTexts[1][nEnd1] != null) {
							paramb.setColor(cellColors[1][nEnd1]);
							paramb.drawTextAligned(
									cellTexts[1][nEnd1], m, i
											+ rHeight, Paint.Align.LEFT);
						}
						paramb.setColor(cellColors[2][nEnd1]);
						paramb.drawTextAligned(
								cellTexts[2][nEnd1], n, i
										+ rHeight, Paint.Align.RIGHT);
					} else if (p == 1) {

						paramb.setColor(cellColors[0][p + nEnd1]);
						paramb.drawTextAligned(
								cellTexts[0][p + nEnd1], k, y, Paint.Align.LEFT);
						if (cellTexts[1][p + nEnd1] != null) {
							paramb.setColor(cellColors[1][p + nEnd1]);
							paramb.drawTextAligned(
									cellTexts[1][p + nEnd1], m, y, Paint.Align.LEFT);
						}
						paramb.setColor(cellColors[2][p + nEnd1]);
						paramb.drawTextAligned(
								cellTexts[2][p + nEnd1], n, y, Paint.Align.RIGHT);
					} else if (p == 2) {

						paramb.setColor(cellColors[2][2]);
						paramb.drawTextAligned(
								cellTexts[2][2], 3, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[2][3]);
						paramb.drawTextAligned(
								cellTexts[2][3], kk, y, Paint.Align.LEFT);

						paramb.setColor(cellColors[0][p + nEnd1]);
						paramb.drawTextAligned(
								cellTexts[0][p + nEnd1], k, y, Paint.Align.LEFT);
						if (cellTexts[1][p + nEnd1] != null) {
							paramb.setColor(cellColors[1][p + nEnd1]);
							paramb.drawTextAligned(
									cellTexts[1][p + nEnd1], m, y, Paint.Align.LEFT);
						}
						paramb.setColor(cellColors[2][p + nEnd1]);
						paramb.drawTextAligned(
								cellTexts[2][p + nEnd1], n, y, Paint.Align.RIGHT);
					} else if (p + 1 < nEnd1) {
						if (p + 1 >= cellTexts[0].length) {
							break;
						}

						paramb.setColor(cellColors[0][p + 1]);
						paramb.drawTextAligned(
								cellTexts[0][p + 1], 3, y, Paint.Align.LEFT);
						paramb.setColor(cellColors[2][p + 1]);
						paramb.drawTextAligned(
								cellTexts[2][1 + p], kk, y, Paint.Align.LEFT);

						if (p + nEnd1 >= cellTexts[0].length) {
							paramb.setColor(cellColors[0][0]);
							paramb.drawTextAligned(
									cellTexts[0][0], k, y, Paint.Align.LEFT);
							paramb.setColor(cellColors[2][0]);
							paramb.drawTextAligned(
									cellTexts[2][0], n, y, Paint.Align.RIGHT);
							break;
						} else {
							paramb.setColor(cellColors[0][p + nEnd1]);
							paramb.drawTextAligned(
									cellTexts[0][p + nEnd1], k, y, Paint.Align.LEFT);
							if (cellTexts[1][p + nEnd1] != null) {
								paramb.setColor(cellColors[1][p + nEnd1]);
								paramb.drawTextAligned(
										cellTexts[1][p + nEnd1], m, y, Paint.Align.LEFT);
							}
							paramb.setColor(cellColors[2][p + nEnd1]);
							paramb.drawTextAligned(
									cellTexts[2][p + nEnd1], n, y, Paint.Align.RIGHT);
						}

					}
				}
				// Added after every row, including rows that draw nothing, so each later baseline
				// moves down by rowGap per row.
				rowOffset += rowGap;
			}

		} catch (Exception localException) {
		}
	}

	/**
	 * Draws the price cell [2][1] centred in a band two rows high, with the 30 px icon directly to
	 * its right. The text starts at (width-f-30)/2 and the icon at (width+f-30)/2, which is where
	 * the text ends. For example, width 200 and f 100 put the text at 35 and the icon at 135.
	 * iconRect covers the icon across the full band.
	 */
	public void drawHeader(com.zalravel.android.simple.tool.Painter paramb, int rowY, int top,
			int width, int rowHeight) {
		int i = 32;
		this.painter.swapTextSize(i);
		this.painter.swapStrokeWidth(2.0F);
		// j centres the font in a band two rows high, starting at top.
		int j = (rowGap + rowHeight) * 2 + top
				- ((rowGap + rowHeight) * 2 - readFontHeight()) / 2;
		paramb.setColor(cellColors[2][1]);
		int f = (int) paramb.paint.measureText(
				this.cellTexts[2][1]);
		// shrink the price text until it fits next to the icon
		if (f + 30 > width) {
			// Each pass lowers the size by one and measures again. The loop stops at the first
			// size where the text plus the 30 px icon is strictly narrower than width.
			while (true) {
				this.painter.swapTextSize(--i);
				f = (int) paramb.paint.measureText(
						this.cellTexts[2][1]);
				if (f + 30 < width) {
					break;
				}
			}
		}

		paramb.drawTextAligned(
				cellTexts[2][1], (width - f - 30)
						/ 2, j, Paint.Align.LEFT);

		if (this.arrowIcon != null) {
			int k = ((rowGap + rowHeight) * 2 - readFontHeight()) / 2
					+ top;
			paramb.drawImage(this.arrowIcon,
					(width + f - 30) / 2, k, 0);

			this.iconRect = new com.zalravel.android.simple.base.Rect2(
					(width + f - 30) / 2, top,
					(f + width - 30) / 2 + 30,
					(rowGap + rowHeight) * 2 + top);

		}

	}

	/**
	 * Every key code is accepted here, so all key events reach onKeyUp.
	 */
	@Override
	public boolean shouldHandleKey(int paramInt) {
		return true;
	}

	/**
	 * Searches for a font size for the title and its two smaller sub-lines. The sub-lines use size
	 * i/2-3. Because the size is lowered before the first check, the largest size tried is j-1.
	 * The title is drawn at x. The two sub-lines are stacked at x plus the larger of the title
	 * width and half the view width, plus 3.
	 */
	public synchronized int[] drawRowLabels(com.zalravel.android.simple.tool.Painter paramb,
			String title, String upperText, String lowerText,
			int titleColor, int x, int paramInt3, int rowCount) {
		setTextPaint();

		int j = this.appContext.getHeight() + readFontHeight() + 3;
		int i = j;

		// shrink the fonts until title and both sub lines fit in one row
		int k = 0;
		do {
			paramb.swapTextSize(--i);
			k = (int) measureText(
					title, i);
			paramb.swapTextSize(i / 2 - 3);
			k = (int) (k + Math.max(
					measureText(
							upperText, i / 2 - 3), measureText(
							lowerText, i / 2 - 3)));
		} while (k > getAvailableWidth() - 9);

		paramb.swapTextSize(i);
		paramb.setColor(titleColor);

		paramb.drawTextAt(title, x, (j - readFontHeight())
				/ 2);

		k = (int) measureText(title, i);
		if (k <= getWidth() / 2) {
			k = getWidth() / 2;
		}
		k += 3;
		int m = k + x;

		paramb.swapTextSize(i / 2 - 3);
		// The sub-lines share the space left below the header. For example, j=60 and a small font
		// height of 20 give n=10, so the lower line sits at 10+20+10 = 40.
		int n = (j - readFontHeight() * 2) / 2;

		paramb.drawTextAt(upperText, m, n);
		paramb.drawTextAt(lowerText, m, n
				+ (readFontHeight() + n));
		setTextPaint();

		// The first value returned is the number of label rows (rowCount) divided into the height
		// left under the header. The second is the header height that drawBottom starts from.
		return new int[] { (getViewHeight() - j - readFontHeight())
				/ rowCount, j };
	}

	/**
	 * Up and 1100 step back a page, wrapping to the last one. Down and 1101 step forward, wrapping
	 * to 0. Centre opens page 1600 and back returns to the previous page. Any other key does
	 * nothing.
	 */
	public void handleKey(int paramInt) {
		switch (paramInt) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case 1100:

			this.pageInfo.pageIndex -= 1;
			if (this.pageInfo.pageIndex < 0) {
				this.pageInfo.pageIndex = (this.pageInfo.pageCount - 1);
			}
			return;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case 1101:

			this.pageInfo.pageIndex += 1;
			if (this.pageInfo.pageIndex >= this.pageInfo.pageCount) {
				this.pageInfo.pageIndex = 0;
			}
			return;

		case KeyEvent.KEYCODE_DPAD_CENTER:
			ChangePage(1600, false);
			return;
		case KeyEvent.KEYCODE_BACK:
			BackPage();
		}
		return;
	}

	/**
	 * Draws the narrow list. Labels go at x 6, row n is right-aligned at k, and row m is
	 * right-aligned at j, the right edge minus 3. With mode above 2, k is the centre plus the
	 * width of the character 卖.
	 */
	public synchronized void drawBottom(com.zalravel.android.simple.tool.Painter paramb) {
		if (cellTexts == null || (cellTexts[0] == null)) {
			return;
		}

		int i = 0 - getScrollOffset();
		if (!AppConfig.config.padLayout) {
			drawSeparator(paramb, 3, 0);
		}
		int j = getAvailableWidth() - 3;
		int k = 0;
		if (mode > 2) {
			k = getAvailableWidth() / 2
					+ (int) measureText("卖");
		} else {
			k = j;
		}

		int n = pageSize * (mode - 1) + 1;
		int m = pageSize * (mode - 1) + 2;

		// With only three rows, the value rows are clamped to 1 and 2. For example, pageSize 1 and
		// mode 3 give m = 4, which is clamped to n = 1 and m = 2.
		if (mode == 3 && m > this.cellTexts.length - 1) {
			n = this.cellTexts.length - 1 - 1;
			m = n + 1;
		}

		int i1 = getTextLineHeight() + 6;

		// label indices in drawing order
		int[] arrayOfInt1 = { 17, 18, 19, 20, 21,
				22, 23, 24, 25, 26, 0, 4, 5, 6,
				7, 8, 9, 10, 11, 12, 13, 14, 15,
				16 };

		int i2 = 0;
		if (this.cellTexts[0] != null) {
			if (arrayOfInt1.length > this.cellTexts[0].length) {
				i2 = this.cellTexts[0].length;
			} else {
				i2 = arrayOfInt1.length;
			}
		}

		// The header shows the price, change and percent from row m, in the price colour. i2 goes
		// in as the row count, which sets the first value drawRowLabels returns.
		String str1 = this.cellTexts[m][1];
		String str2 = this.cellTexts[m][2];
		String str3 = this.cellTexts[m][3];
		int i3 = this.cellColors[m][1];
		int[] arrayOfInt = drawRowLabels(paramb, str1,
				str2, str3, i3, 6, 9, i2);
		int i4 = getTextLineHeight() + 6;

		int i5 = arrayOfInt[1];

		paramb.setColor(-13948117);
		paramb.drawLine(6, i5 + 6, j, i5 + 6);
		try {
			int i6;
			for (int i7 = 0; i7 < i2; i7++) {

				// With 17 labels or fewer, drawing starts at position 10, so index 0 comes first
				// and 16 comes last; i7=13 maps to position 23, which is label 16. With exactly 18
				// labels, the first row takes position 0 (label 17) and later rows jump by 10.
				// Positions outside the order or past the label count are skipped without moving y
				// down.
				if (i2 <= 17) {
					i6 = i7 + 10;
				} else if (i2 <= 18 && i7 > 0) {
					i6 = i7 + 10;
				} else {
					i6 = i7;
				}
				if (i6 >= arrayOfInt1.length || arrayOfInt1[i6] >= this.cellTexts[0].length) {
					continue;
				}
				i5 += i4;
				if (this.cellTexts[0][arrayOfInt1[i6]] != null) {
					paramb.setColor(cellColors[0][arrayOfInt1[i6]]);
					paramb.drawTextAligned(
							this.cellTexts[0][arrayOfInt1[i6]], 6, i5, Paint.Align.LEFT);
				}

				if (this.mode > 1) {
					if (this.cellTexts.length > 1) {
						if (this.cellTexts[n][arrayOfInt1[i6]] != null) {
							paramb.setColor(cellColors[n][arrayOfInt1[i6]]);
							paramb.drawTextAligned(
									cellTexts[n][arrayOfInt1[i6]], k, i5,
									Paint.Align.RIGHT);
						}
					}

					if (this.mode > 2 && this.cellTexts.length > 1) {
						if (this.cellTexts[m][arrayOfInt1[i6]] != null) {
							paramb.setColor(cellColors[m][arrayOfInt1[i6]]);
							paramb.drawTextAligned(
									cellTexts[m][arrayOfInt1[i6]], j, i5,
									Paint.Align.RIGHT);
						}
					}

				}

				// For more than 18 labels, the previous position is checked, clamped to 0 on the
				// first row. When its label is the literal 卖一 or 买五, a divider is drawn at the top
				// of the current row, the matching rectangle is closed there, and the baseline is
				// stored in sellY or buyY.
				int i8 = i6 - 1;
				if (i2 > 17) {
					i8 = i8 < 0 ? 0 : i8;
					if (this.cellTexts[0][arrayOfInt1[i8]] == "卖一"
							|| this.cellTexts[0][arrayOfInt1[i8]] == "买五") {

						paramb.setColor(-13948117);
						paramb.drawLine(6, i5
								- i4 + 6, j, i5
								- i4 + 6);
						if (this.cellTexts[0][arrayOfInt1[i8]] == "卖一") {
							sellRect = new com.zalravel.android.simple.base.Rect2(
									0, 0
											- getScrollOffset(),
									getAvailableWidth(), i5
											- i1 + 3);
						} else if (this.cellTexts[0][arrayOfInt1[i8]] == "买五") {
							buyRect = new com.zalravel.android.simple.base.Rect2(
									0, sellRect.bottom,
									getAvailableWidth(), i5
											- i1 + 3);
						}

						if (this.cellTexts[0][arrayOfInt1[i8]] == "卖一") {
							sellY = i5;
						}

						if (this.cellTexts[0][arrayOfInt1[i8]] == "买五") {
							buyY = i5;
						}
					}
				}

			}
		} catch (Exception localException1) {
		}

	}

	@Override
	public void createBackReq(boolean paramBoolean) {
		super.createBackReq(paramBoolean);
		createReq(paramBoolean);
	}

	@Override
	public void createReq(boolean paramBoolean) {
		this.requestPending = true;

		com.zalravel.android.simple.base.LinkRequest localc = null;
		switch (this.pageInfo.pageType) {
		case 1002: {
			localc = new com.zalravel.android.simple.base.LinkRequest(43, 0, this);
			break;
		}
		}

		if (localc != null) {
			localc.silent = paramBoolean;
			localc.finishRequest();
		}
	}

	/**
	 * Adds the parameters only when stockCode2 is not empty, and always sends an empty Level.
	 * Failures are logged rather than thrown. The parameters go into paramc, and null is returned
	 * on both paths.
	 */
	protected byte[] addRequestParams(
			com.zalravel.android.simple.base.LinkRequest paramc) throws Exception {
		if (!AppUtil.isEmpty(this.stockCode2)) {

			try {
				paramc.startRequest();
				paramc.addParam("StockCode",
						this.stockCode2);
				paramc.addParam("Level", "");
				paramc.addParam("AccountIndex",
						this.appContext.getFlagString());
				paramc.addParam("NewMarketNo", this.marketNo
						+ "");
			} catch (Exception localException) {
				com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.stackTrace(localException));

			}
			return null;
		}
		return null;
	}

	protected boolean parseResponse(
			com.zalravel.android.simple.base.LinkRequest paramc) throws Exception {
		return parseBinData(paramc);
	}

	@Override
	public synchronized void getData(com.zalravel.android.simple.base.LinkRequest paramc)
			throws Exception {

		// Only action 43 is parsed. For every action, mode is reset to 3 and the request is handed
		// on through setRequest.
		switch (paramc.action) {
		case 43:
			parseResponse(paramc);
			break;
		}

		resetMode();
		setRequest(paramc);

	}

	// BinData: separator-delimited tip text followed by a Base64 encoded quote record
	protected boolean parseBinData(
			com.zalravel.android.simple.base.LinkRequest paramc)
			throws Exception {
		String str = "";

		try {
			byte[] arrayOfByte = paramc.responseData
					.getBytes("BinData");
			int arrayOfByteLen = arrayOfByte == null ? -1 : arrayOfByte.length;
			if (arrayOfByteLen < 0) {
				return true;
			}

			int j = 0;
			int i = com.zalravel.android.simple.base.LinkRequest.findSeparator(
					arrayOfByte, j) + 1;
			j = com.zalravel.android.simple.base.LinkRequest.findSeparator(arrayOfByte, i);
			this.tipText = new String(arrayOfByte, i, j - i)
					.trim();

			i = j + 1;
			j = com.zalravel.android.simple.base.LinkRequest.findSeparator(arrayOfByte, i);
			arrayOfByte = Base64.decode(arrayOfByte, i, j - i,
					0);
			j++;
			boolean bFlag = false;

			int k = 1;
			byte c = arrayOfByte[0];
			str = paramc.readString(arrayOfByte, k, 6,
					false);
			if (!AppUtil.isEmpty(str)) {
				this.stockCode2 = str;
			}

			k = k + 6;

			// In the full layout, the 27 fields run from byte 7 to 114, with field 6 read as a
			// float. Four bytes are then skipped, field 27 sits at 119, decimalMode at 123, the
			// two-byte time at 124, and fields 34 to 36 start at 126.
			if (!this.appContext.usesCompactQuote(c)) {
				this.quoteData = new long[37];

				for (i = 0; i < 27; i++) {

					if (i == 6) {
						this.quoteData[i] = paramc
								.decodeFloat(arrayOfByte, k);
					} else {
						this.quoteData[i] = paramc.readPackedInt(arrayOfByte, k,
								4);
					}
					k += 4;
				}

				k += 4;
				this.quoteData[27] = paramc.readPackedInt(arrayOfByte, k, 4);
				k += 4;

				this.decimalMode = arrayOfByte[k++];

				this.recordText = paramc.readTime(arrayOfByte, k);
				k += 2;

				this.quoteData[34] = paramc.readPackedInt(arrayOfByte, k, 4);
				k += 4;
				this.quoteData[35] = paramc.readPackedInt(arrayOfByte, k, 4);
				k += 4;

				this.quoteData[36] = paramc.readPackedInt(arrayOfByte, k, 4);
				k += 4;

				// The division happens before the multiplication. For example, field 6 = 5000 and
				// field 5 = 1000 give 5000/10*10 = 5000.
				if (this.quoteData[5] / 100L != 0L) {
					this.quoteData[28] = (this.quoteData[6] / (this.quoteData[5] / 100L) * 10L);

				}
				if ((this.quoteData[4] != 0L) && (this.quoteData[0] != 0L)) {
					this.quoteData[29] = (this.quoteData[4] - this.quoteData[0]);

				} else {
					this.quoteData[29] = 0L;
				}
				// Computes the change as a ratio scaled by 100000 and then drops one digit,
				// rounding up when that digit is 5 or more. For example, 3000 to 3008 gives
				// 8*100000/3000 = 266, which becomes 26 and then rounds to 27.
				if (this.quoteData[1] != 0L && this.quoteData[0] != 0L) {
					long l = AppUtil
							.toLong(""
									+ ((this.quoteData[4] - this.quoteData[0]) * 1000 * 100L / this.quoteData[0]));

					long l1 = l / 10L;
					bFlag = (int) (l % 10L) >= 5;
					if (bFlag) {
						l1 += 1L;
					}
					this.quoteData[30] = l1;
				}
				// Sums fields 8, 10, 12, 20 and 22 against fields 14, 16, 18, 24 and 26. Both
				// branches give the difference over the total, scaled by 10000. For large
				// differences the total is divided by 100 first. For example, 30000 against 10000
				// gives 20000*100/400 = 5000, and 300 against 100 gives 200*10000/400 = 5000.
				long l = this.quoteData[8] + this.quoteData[10]
						+ this.quoteData[12] + this.quoteData[20]
						+ this.quoteData[22];

				long l2 = this.quoteData[14] + this.quoteData[16]
						+ this.quoteData[18] + this.quoteData[24]
						+ this.quoteData[26];

				if (l + l2 != 0L) {
					if (Math.abs(l - l2) > 10000L) {
						this.quoteData[31] = ((l - l2) * 100L / ((l + l2) / 100L));
					} else {
						this.quoteData[31] = ((l - l2) * 1000 * 10L / (l + l2));
					}
				}

				this.quoteData[32] = (l - l2);
				if (this.quoteData[1] != 0L && this.quoteData[0] != 0L) {
					this.quoteData[33] = (((this.quoteData[2] - this.quoteData[3]) * 1000 * 10L) / this.quoteData[0]);
				}
			} else {
				// In the compact layout, fields 0 to 5 sit at bytes 7 to 30. The float at 31,
				// times 10, goes to field 6. Two-byte fields 7 and 8 sit at 35 and 37, and fields
				// 9 and 10 at 41 and 45. The count i sits at 65, decimalMode at 123 and the time
				// at 124.
				this.quoteData = new long[31];
				for (i = 0; i < 6; i++) {

					this.quoteData[i] = paramc.readPackedInt(arrayOfByte, k, 4);
					k += 4;
				}

				this.quoteData[6] = (paramc.decodeFloat(arrayOfByte, k) * 10L);
				k += 4;

				this.quoteData[7] = paramc.readPackedInt(arrayOfByte, k, 2);
				k += 2;
				this.quoteData[8] = paramc.readPackedInt(arrayOfByte, k, 2);
				k += 2;

				k += 2;

				this.quoteData[9] = paramc.readPackedInt(arrayOfByte, k, 4);
				k += 4;
				this.quoteData[10] = paramc.readPackedInt(arrayOfByte, k, 4);
				k += 4;

				k += 16;

				i = paramc.readPackedInt(arrayOfByte, k, 2);
				k += 2;

				k += 56;

				this.decimalMode = arrayOfByte[k];

				this.recordText = paramc.readTime(arrayOfByte, k + 1);
				long l = this.quoteData[9] + this.quoteData[10];
				if (l != 0L) {
					this.quoteData[13] = (((this.quoteData[9] - this.quoteData[10]) * 1000 * 10L) / l);
				}

				this.quoteData[14] = (this.quoteData[9] - this.quoteData[10]);
				// This is the count i minus fields 7 and 8. initData shows -- when the result is
				// negative.
				this.quoteData[15] = (i - this.quoteData[7] - this.quoteData[8]);

				this.quoteData[29] = (this.quoteData[4] - this.quoteData[0]);
				if (this.quoteData[1] != 0L && this.quoteData[0] != 0L) {
					this.quoteData[30] = ((this.quoteData[4] - this.quoteData[0])
							* 1000 * 10L / this.quoteData[0]);
				}
			}

			// When the layout is full and hqLevel is below 1, levelTwo keeps its previous value.
			if (this.appContext.usesCompactQuote(c)) {
				this.levelTwo = false;
			} else if (AppConfig.config.hqLevel >= 1) {
				String level = paramc.responseData.getString("Level");
				this.levelTwo = level != null && level.equals("2");
			}
		} catch (Exception localException2) {
			com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.stackTrace(localException2));
		}

		return true;
	}

	@Override
	public void initData() {
		this.requestPending = false;
		int n = 0;

		// n picks the label set from AppUtil.labelTable. Because the test is marketNo <= 70 or <=
		// 8192, every market number up to 8192 gets set 0. The later branches are reached only
		// above 8192.
		if (this.levelTwo) {
			n = 4;
		} else if (this.appContext.usesCompactQuote(this.marketNo)) {
			n = 1;
		} else if (this.marketNo <= 70 || this.marketNo <= 8192) {
			n = 0;
		} else if (this.appContext.usesAltLabels(this.marketNo)) {
			n = 2;
		} else {
			n = 3;
		}

		// Each label starts in textColor. Cells 1 to 3 of row 2 hold the price, the change and the
		// percent, and cells 4 to 7 hold fields 0 to 3 coloured against field 0.
		this.cellTexts[0] = AppUtil.labelTable[n];

		int i1 = this.cellTexts[0].length;
		this.cellColors[0] = new int[i1];
		for (int j = 0; j < i1; j++) {
			this.cellColors[0][j] = this.textColor;
		}
		this.cellTexts[1] = new String[i1];
		this.cellColors[1] = new int[i1];
		this.cellTexts[2] = new String[i1];
		this.cellColors[2] = new int[i1];
		long l1 = this.quoteData[0];

		cellTexts[2][0] = stockCode2;
		cellColors[2][0] = -22016;

		cellTexts[2][1] = AppUtil.formatPrice(quoteData[4],
				false, true, decimalMode, marketNo);
		cellColors[2][1] = AppUtil.compareColor(quoteData[4], l1);

		cellTexts[2][2] = AppUtil.formatPrice(quoteData[29],
				false, false, decimalMode, marketNo);
		cellColors[2][2] = AppUtil.compareColor(quoteData[29], 0L);

		cellTexts[2][3] = AppUtil.formatPercent(quoteData[30],
				10000, false);
		cellColors[2][3] = cellColors[2][2];

		cellTexts[2][4] = AppUtil.formatPrice(quoteData[0],
				false, true, decimalMode, marketNo);

		cellColors[2][4] = AppUtil.compareColor(quoteData[0], l1);

		cellTexts[2][5] = AppUtil.formatPrice(quoteData[1],
				false, true, decimalMode, marketNo);

		cellColors[2][5] = AppUtil.compareColor(quoteData[1],
				l1);

		cellTexts[2][6] = AppUtil.formatPrice(quoteData[2],
				false, true, decimalMode, marketNo);

		cellColors[2][6] = AppUtil.compareColor(quoteData[2],
				l1);

		cellTexts[2][7] = AppUtil.formatPrice(quoteData[3],
				false, true, decimalMode, marketNo);

		cellColors[2][7] = AppUtil.compareColor(quoteData[3],
				l1);

		// Markets 16, 32, 4352 and 4608 read compact-layout indices 5 to 15 and turn level two
		// off. Markets 81 to 83 and 33024 to 33536 fill only cells 8 to 10. In the default branch,
		// markets above 8192 fill cells 8 to 17. All other markets fill cells 8 to 26, which needs
		// a label set with at least 27 entries.
		switch (this.marketNo) {
		case 16:
		case 32:
		case 4352:
		case 4608: {
			this.levelTwo = false;

			cellTexts[2][8] = Long
					.toString(quoteData[5]);
			cellColors[2][8] = -22016;

			cellTexts[2][9] = AppUtil.formatPrice(quoteData[6], false,
					true, decimalMode, marketNo);
			cellColors[2][9] = -15597569;

			cellTexts[2][10] = Long
					.toString(quoteData[9]);
			cellColors[2][10] = AppUtil.upColor;

			cellTexts[2][11] = Long
					.toString(quoteData[10]);
			cellColors[2][11] = AppUtil.downColor;

			cellTexts[2][12] = AppUtil.formatPercent(quoteData[13],
					10000, false);
			cellColors[2][12] = AppUtil.compareColor(quoteData[13], 0L);

			cellTexts[2][13] = Long
					.toString(quoteData[14]);
			cellColors[2][13] = cellColors[2][12];

			cellTexts[2][14] = Long
					.toString(quoteData[7]);
			cellColors[2][14] = AppUtil.upColor;

			cellTexts[2][15] = quoteData[15] < 0L ? "--"
					: Long.toString(quoteData[15]);

			cellColors[2][15] = AppUtil.normalColor;

			cellTexts[2][16] = Long
					.toString(quoteData[8]);
			cellColors[2][16] = AppUtil.downColor;
			break;
		}
		case 81:
		case 82:
		case 83:
		case 33024:
		case 33280:
		case 33536:

			cellTexts[2][8] = AppUtil.formatPercent(quoteData[33],
					10000, false);
			cellColors[2][8] = AppUtil.compareColor(quoteData[33], 0L);

			cellTexts[2][9] = AppUtil.formatPrice(quoteData[13], false,
					true, decimalMode, marketNo);
			cellColors[2][9] = AppUtil.compareColor(quoteData[13], l1);

			cellTexts[2][10] = AppUtil.formatPrice(quoteData[7], false,
					true, decimalMode, marketNo);
			cellColors[2][10] = AppUtil.compareColor(quoteData[7], l1);
			break;
		default: {
			if (this.marketNo > 70 && this.marketNo > 8192) {

				cellTexts[2][8] = AppUtil.formatPercent(quoteData[31],
						10000, false);
				cellColors[2][8] = AppUtil.compareColor(quoteData[31], 0L);

				cellTexts[2][9] = Long
						.toString(quoteData[32] / 100L);
				cellColors[2][9] = cellColors[2][8];

				cellTexts[1][10] = AppUtil.formatPrice(quoteData[13],
						false, true, decimalMode, marketNo);
				cellColors[1][10] = AppUtil.compareColor(quoteData[13], l1);

				cellTexts[2][10] = Long
						.toString(quoteData[14] / 100L);
				cellColors[2][10] = -22016;

				cellTexts[1][11] = AppUtil.formatPrice(quoteData[7],
						false, true, decimalMode, marketNo);
				cellColors[1][11] = AppUtil.compareColor(quoteData[7], l1);

				cellTexts[2][11] = Long
						.toString(quoteData[8] / 100L);
				cellColors[2][11] = -22016;

				cellTexts[2][12] = Long
						.toString(quoteData[5] / 100L);
				cellColors[2][12] = -22016;

				cellTexts[2][13] = Long
						.toString(quoteData[9] / 100L);
				cellColors[2][13] = -22016;

				cellTexts[2][14] = Long
						.toString(quoteData[27] / 100L);
				cellColors[2][14] = -22016;

				cellTexts[2][15] = Long
						.toString(quoteData[19] / 100L);
				cellColors[2][15] = AppUtil.compareColor(quoteData[19], 0L);

				cellTexts[2][16] = Long
						.toString(quoteData[15] / 100L);
				cellColors[2][16] = -22016;

				cellTexts[2][17] = Long
						.toString(quoteData[17] / 100L);
				cellColors[2][17] = -22016;
				break;
			}

			cellTexts[2][8] = AppUtil.formatPrice(quoteData[28],
					false, true, decimalMode, marketNo);
			cellColors[2][8] = AppUtil.compareColor(quoteData[28], l1);

			cellTexts[2][9] = Long
					.toString(quoteData[5] / 100L);
			cellColors[2][9] = -22016;

			cellTexts[2][10] = AppUtil.formatPrice(
					quoteData[6] / 10L, false, true, decimalMode,
					marketNo);
			cellColors[2][10] = -15597569;

			cellTexts[2][11] = Long
					.toString(quoteData[27] / 100L);
			cellColors[2][11] = -22016;

			cellTexts[2][12] = AppUtil.formatPercent(quoteData[34],
					10000, false);
			cellColors[2][12] = -22016;

			cellTexts[2][13] = AppUtil.formatPercent(quoteData[31],
					10000, false);
			cellColors[2][13] = AppUtil.compareColor(quoteData[31], 0L);

			cellTexts[2][14] = Long
					.toString(quoteData[32] / 100L);
			cellColors[2][14] = cellColors[2][13];

			cellTexts[2][15] = Long
					.toString(quoteData[35] / 100L);
			cellColors[2][15] = AppUtil.downColor;

			cellTexts[2][16] = Long
					.toString(quoteData[36] / 100L);
			cellColors[2][16] = AppUtil.upColor;

			// Cells 17 to 26 pair a price in row 1 with a volume divided by 100 in row 2. The
			// prices come from fields 25, 23, 17, 15, 13, 7, 9, 11, 19 and 21, in that order.
			cellTexts[1][17] = AppUtil.formatPrice(quoteData[25],
					false, true, decimalMode, marketNo);
			cellColors[1][17] = AppUtil.compareColor(quoteData[25], l1);

			cellTexts[2][17] = Long
					.toString(quoteData[26] / 100L);
			cellColors[2][17] = -22016;

			cellTexts[1][18] = AppUtil.formatPrice(quoteData[23],
					false, true, decimalMode, marketNo);
			cellColors[1][18] = AppUtil.compareColor(quoteData[23], l1);

			cellTexts[2][18] = Long
					.toString(quoteData[24] / 100L);
			cellColors[2][18] = -22016;

			cellTexts[1][19] = AppUtil.formatPrice(quoteData[17],
					false, true, decimalMode, marketNo);
			cellColors[1][19] = AppUtil.compareColor(quoteData[17], l1);

			cellTexts[2][19] = Long
					.toString(quoteData[18] / 100L);
			cellColors[2][19] = -22016;

			cellTexts[1][20] = AppUtil.formatPrice(quoteData[15],
					false, true, decimalMode, marketNo);
			cellColors[1][20] = AppUtil.compareColor(quoteData[15], l1);

			cellTexts[2][20] = Long
					.toString(quoteData[16] / 100L);
			cellColors[2][20] = -22016;

			cellTexts[1][21] = AppUtil.formatPrice(quoteData[13],
					false, true, decimalMode, marketNo);

			cellColors[1][21] = AppUtil.compareColor(quoteData[13], l1);

			cellTexts[2][21] = Long
					.toString(quoteData[14] / 100L);
			cellColors[2][21] = -22016;

			cellTexts[1][22] = AppUtil.formatPrice(quoteData[7],
					false, true, decimalMode, marketNo);

			cellColors[1][22] = AppUtil.compareColor(quoteData[7], l1);

			cellTexts[2][22] = Long
					.toString(quoteData[8] / 100L);
			cellColors[2][22] = -22016;

			cellTexts[1][23] = AppUtil.formatPrice(quoteData[9],
					false, true, decimalMode, marketNo);

			cellColors[1][23] = AppUtil.compareColor(quoteData[9], l1);

			cellTexts[2][23] = Long
					.toString(quoteData[10] / 100L);
			cellColors[2][23] = -22016;

			cellTexts[1][24] = AppUtil.formatPrice(quoteData[11],
					false, true, decimalMode, marketNo);

			cellColors[1][24] = AppUtil.compareColor(quoteData[11], l1);

			cellTexts[2][24] = Long
					.toString(quoteData[12] / 100L);
			cellColors[2][24] = -22016;

			cellTexts[1][25] = AppUtil.formatPrice(quoteData[19],
					false, true, decimalMode, marketNo);

			cellColors[1][25] = AppUtil.compareColor(quoteData[19], l1);

			cellTexts[2][25] = Long
					.toString(quoteData[20] / 100L);
			cellColors[2][25] = -22016;

			cellTexts[1][26] = AppUtil.formatPrice(quoteData[21],
					false, true, decimalMode, marketNo);

			cellColors[1][26] = AppUtil.compareColor(quoteData[21], l1);

			cellTexts[2][26] = Long
					.toString(quoteData[22] / 100L);
			cellColors[2][26] = -22016;

			// Indices 27 to 36 come from extraData and are filled only for level two when extraData
			// is present, so a present extraData must hold at least 20 values.
			if (!this.levelTwo || this.extraData == null) {
				break;
			}
			cellTexts[1][27] = AppUtil.formatPrice(extraData[18],
					false, true, decimalMode, marketNo);

			cellColors[1][27] = AppUtil.compareColor(extraData[18], l1);

			cellTexts[2][27] = Long
					.toString(extraData[19] / 100L);
			cellColors[2][27] = -22016;

			cellTexts[1][28] = AppUtil.formatPrice(extraData[16],
					false, true, decimalMode, marketNo);

			cellColors[1][28] = AppUtil.compareColor(extraData[16], l1);

			cellTexts[2][28] = Long
					.toString(extraData[17] / 100L);
			cellColors[2][28] = -22016;

			cellTexts[1][29] = AppUtil.formatPrice(extraData[14],
					false, true, decimalMode, marketNo);

			cellColors[1][29] = AppUtil.compareColor(extraData[14], l1);

			cellTexts[2][29] = Long
					.toString(extraData[15] / 100L);
			cellColors[2][29] = -22016;

			cellTexts[1][30] = AppUtil.formatPrice(extraData[12],
					false, true, decimalMode, marketNo);

			cellColors[1][30] = AppUtil.compareColor(extraData[12], l1);

			cellTexts[2][30] = Long
					.toString(extraData[13] / 100L);
			cellColors[2][30] = -22016;

			cellTexts[1][31] = AppUtil.formatPrice(extraData[10],
					false, true, decimalMode, marketNo);
			cellColors[1][31] = AppUtil.compareColor(extraData[10], l1);

			cellTexts[2][31] = Long
					.toString(extraData[11] / 100L);
			cellColors[2][31] = -22016;

			cellTexts[1][32] = AppUtil.formatPrice(extraData[8],
					false, true, decimalMode, marketNo);
			cellColors[1][32] = AppUtil.compareColor(extraData[8], l1);

			cellTexts[2][32] = Long
					.toString(extraData[9] / 100L);
			cellColors[2][32] = -22016;

			cellTexts[1][33] = AppUtil.formatPrice(extraData[6],
					false, true, decimalMode, marketNo);
			cellColors[1][33] = AppUtil.compareColor(extraData[6], l1);

			cellTexts[2][33] = Long
					.toString(extraData[7] / 100L);
			cellColors[2][33] = -22016;

			cellTexts[1][34] = AppUtil.formatPrice(extraData[4],
					false, true, decimalMode, marketNo);
			cellColors[1][34] = AppUtil.compareColor(extraData[4], l1);

			cellTexts[2][34] = Long
					.toString(extraData[5] / 100L);
			cellColors[2][34] = -22016;

			cellTexts[1][35] = AppUtil.formatPrice(extraData[2],
					false, true, decimalMode, marketNo);
			cellColors[1][35] = AppUtil.compareColor(extraData[2], l1);

			cellTexts[2][35] = Long
					.toString(extraData[3] / 100L);
			cellColors[2][35] = -22016;

			cellTexts[1][36] = AppUtil.formatPrice(extraData[0],
					false, true, decimalMode, marketNo);
			cellColors[1][36] = AppUtil.compareColor(extraData[0], l1);
			cellTexts[2][36] = Long
					.toString(extraData[1] / 100L);
			cellColors[2][36] = -22016;
		}
		}

		// Once the cells are filled, the table is hidden, the scroll height is recomputed, the
		// page count is reset to 1 and the icon is rebuilt. The title is set only when appContext
		// allows this page for the current request.
		this.visible = false;
		updateLayout();
		resetPageCount();
		createIcon();
		if (this.appContext.isPageAllowed(this.pageInfo.pageType, this.request)) {
			setTitle();
		}

	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public void onDraw(Canvas paramCanvas) {
		// The rectangles are cleared before drawing so that the hit areas match only this frame.
		// Any exception thrown while drawing is dropped.
		this.painter.setCanvas(paramCanvas);
		resetPainter();
		drawPageBackground(true);

		try {
			iconRect = null;
			sellRect = null;
			buyRect = null;
			if (AppConfig.config.padLayout) {
				drawTable(this.painter);
			} else {
				drawBottom(this.painter);
			}
		} catch (Exception localException) {
		}

	}

	@Override
	public boolean onKeyUp(int paramInt) {
		handleKey(paramInt);
		if (!this.requestPending) {
			repaint();
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		boolean bFlag = false;

		if (super.onTouchEvent(paramMotionEvent)) {
			switch (paramMotionEvent.getAction()) {

			case MotionEvent.ACTION_UP: {
				this.deltaX = 0;
				this.deltaY = 0;
				this.dirty = false;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if (this.isVerticalSwipe()) {
					this.dirty = true;
				}
				break;

			}
			}
			bFlag = true;
		}
		return bFlag;
	}

	@Override
	public void onbtnClicked(
			com.zalravel.android.simple.base.ButtonEvent paramb) {
		// Buttons 1100 and 1101 are routed as the up and down keys, which handleKey treats the
		// same way as those button codes.
		switch (paramb.buttonId) {
		case 1100: {
			handleKey(KeyEvent.KEYCODE_DPAD_UP);
			break;
		}
		case 1101: {
			handleKey(KeyEvent.KEYCODE_DPAD_DOWN);
			break;
		}
		default:
			super.onbtnClicked(paramb);
			break;
		}
	}

	@Override
	public byte[] setData(com.zalravel.android.simple.base.LinkRequest paramc)
			throws Exception {

		return addRequestParams(paramc);
	}

	@Override
	public void setTitle() {

	}

}
