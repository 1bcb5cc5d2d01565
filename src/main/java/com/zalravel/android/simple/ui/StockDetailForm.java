/*
 * Draws the header strip for one security and reacts to taps on it. A refresh sends a request
 * whose body setData builds from the current symbol and type. getData loads the reply into the app
 * context, and initData copies appContext.lastResult into stockData, resizes the industry icon and
 * picks the badge. onDraw lays out either the fund panel or the name, labels and quote grid,
 * recording leftHit and rightHit. onTouchEvent tests those to update the saved entry or open
 * another page. initData must run before onDraw, which dereferences stockData and stockBadge.
 */
package com.zalravel.android.simple.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

public class StockDetailForm extends FormBase {

	/**
	 * Left edge of the quote grid: reset to 3 on each draw, then moved past the name, badge and
	 * bottom labels.
	 */
	private int textX = 0;
	/**
	 * Right limit of the quote grid: the available width minus 3, reduced further by the industry
	 * icon's width when that icon is drawn.
	 */
	private int chartRight = 0;
	/**
	 * Square of view height minus 6, created in onPageLoaded; initData may rescale it to fit the
	 * measured label width.
	 */
	private ScreenMetrics industryIcon;
	/**
	 * Badge chosen in initData and drawn beside the name; it has to be non-null before any draw.
	 */
	private ScreenMetrics stockBadge;
	private QuoteData stockData;
	/**
	 * 1 for an async refresh, 0 otherwise; setData hands it to buildRequestBody.
	 */
	private int requestMode;
	/**
	 * Tap rectangles rebuilt on draws. While they are null no tap matches them, so touches before
	 * the first draw do nothing.
	 */
	private Rect2 leftHit = null;
	private Rect2 rightHit = null;
	/**
	 * A tap acts only when the down and the up both fall in the same rectangle; these flags carry
	 * the down state over to the up.
	 */
	private boolean leftPressed = false;
	private boolean rightPressed = false;
	/**
	 * Resolved once per instance from a named color resource and used for every label text.
	 */
	public int labelColor = AppUtil.getColor(getContext(), "tzt_hqtop_lablecolor");

	public StockDetailForm(Activity activity, View view, int pageType, Rect2 bounds) {
		// The super constructor runs first so the view bounds exist. onPageLoaded then sizes the
		// industry icon from the view height.
		super(activity, view, bounds, pageType, false);
		pageInfo.pageType = pageType;
		onPageLoaded();
	}

	/**
	 * Lays out two columns of three label-value rows. Each column is as wide as its widest label
	 * plus value, and the leftover width is split into three equal gaps. Example: startX 100, endX
	 * 400, w1 120 and w2 90 give gap 30, col1 130 and col2 280, leaving 30 at the right. Rows sit
	 * at y 3, rowH + 3 and 2 * rowH + 3, where rowH is a third of the view height.
	 */
	private void drawQuoteGrid(Painter painter, int startX, int endX) {
		int rowH = getViewHeight() / 3;
		// Values are offset by the width of this one label, and that offset is used for all six
		// labels.
		int labelW = painter.measureWidth("\u989d:");
		int w1 = painter.measureWidth("\u989d:" + stockData.getAmountText());
		int w2 = painter.measureWidth("\u9ad8:" + stockData.getHighText());
		w1 = w1 >= w2 ? w1 : w2;
		w2 = painter.measureWidth("\u4f4e:" + stockData.getLowText());
		w1 = w1 >= w2 ? w1 : w2;
		w2 = painter.measureWidth("\u5f00:" + stockData.getOpenText());
		int w3 = painter.measureWidth("\u6536:" + stockData.getCloseText());
		w2 = w2 >= w3 ? w2 : w3;
		w3 = painter.measureWidth("\u65f6:" + stockData.getTimeText());
		w2 = w2 >= w3 ? w2 : w3;
		int gap = (endX - startX - w1 - w2) / 3;
		int col1 = startX + gap;
		painter.setColor(labelColor);
		painter.drawTextAt("\u989d:", col1, 3);
		painter.setColor(stockData.getPriceColor());
		painter.drawTextAt(stockData.getAmountValue(), col1 + labelW, 3);
		painter.setColor(labelColor);
		int rowY = rowH + 3;
		painter.drawTextAt("\u9ad8:", col1, rowY);
		painter.setColor(stockData.getHighColor());
		painter.drawTextAt(stockData.getHighText(), col1 + labelW, rowY);
		painter.setColor(labelColor);
		rowY = rowH * 2 + 3;
		painter.drawTextAt("\u4f4e:", col1, rowY);
		painter.setColor(stockData.getLowColor());
		painter.drawTextAt(stockData.getLowText(), col1 + labelW, rowY);
		int col2 = gap + w1 + col1;
		painter.setColor(labelColor);
		painter.drawTextAt("\u5f00:", col2, 3);
		painter.setColor(stockData.getOpenColor());
		painter.drawTextAt(stockData.getOpenText(), col2 + labelW, 3);
		painter.setColor(labelColor);
		rowY = rowH + 3;
		painter.drawTextAt("\u6536:", col2, rowY);
		painter.setColor(stockData.getCloseColor());
		painter.setColor(stockData.getTimeColor());
		painter.drawTextAt(stockData.getCloseText(), col2 + labelW, rowY);
		painter.setColor(labelColor);
		rowY = rowH * 2 + 3;
		painter.drawTextAt("\u65f6:", col2, rowY);
		painter.setColor(stockData.getTimeColor());
		painter.drawTextAt(stockData.getTimeText(), col2 + labelW, rowY);
	}

	/**
	 * Fund layout: a left column holds the fund name, and a right column starts at half the
	 * available width plus 3. Money funds show two income figures on the right. Other funds add a
	 * second left row and show two change figures on the right. The badge sits at the right edge,
	 * centered vertically, and leftHit covers that edge at full view height.
	 */
	private void drawFundPanel(Painter painter, int startX, int endX) {
		boolean isMoneyFund = appContext.isMoneyFund(stockType);
		int nameLabelW = painter.measureWidth("\u57fa\u91d1\u540d\u79f0") + 6;
		int halfH = readFontHeight();
		if (isMoneyFund) {
			int leftCenterY = (getViewHeight() / 2) - halfH / 2;
			painter.setColor(labelColor);
			painter.drawTextAt("\u57fa\u91d1\u540d\u79f0", 3, leftCenterY);
			painter.setColor(0xFFFFAA00);
			int nameW = painter.measureTextSize(stockData.getName(), appContext.getSmallFontSize());
			// A name too wide for the left half is split at its middle character into two lines,
			// placed halfH / 2 above and below the row. For a 7-character name, mid is 3, giving
			// lines of 3 and 4 characters.
			if (nameW > getAvailableWidth() / 2 - (3 + nameLabelW)) {
				int mid = stockData.getName().length() / 2;
				String[] halves = { stockData.getName().substring(0, mid), stockData.getName().substring(mid, stockData.getName().length()) };
				painter.drawTextAt(halves[0], 3 + nameLabelW, leftCenterY - halfH / 2);
				painter.drawTextAt(halves[1], 3 + nameLabelW, leftCenterY + halfH / 2);
			} else {
				painter.drawTextAt(stockData.getName(), 3 + nameLabelW, leftCenterY);
			}
			startX = getAvailableWidth() / 2 + 3;
			// The first right row sits at (viewHeight / 2 - halfH) / 2 and the next one
			// (viewHeight - halfH) / 2 lower. With viewHeight 80 and halfH 20 they land at 10 and
			// 40.
			int rightCenterY = (getViewHeight() / 2 - halfH) / 2;
			painter.setColor(labelColor);
			painter.drawTextAt("\u4e07\u4efd\u6536\u76ca", startX, rightCenterY);
			painter.setColor(labelColor);
			painter.drawTextAt(stockData.getIncomePer10k(), startX + nameLabelW, rightCenterY);
			rightCenterY += (getViewHeight() - halfH) / 2;
			painter.setColor(labelColor);
			painter.drawTextAt("\u4e03\u65e5\u5e74\u5316", startX, rightCenterY);
			painter.setColor(0xFFFFAA00);
			painter.drawTextAt(stockData.getYield7d(), startX + nameLabelW, rightCenterY);
		} else {
			int leftTopY = ((getViewHeight() / 2) - halfH) / 2;
			painter.setColor(labelColor);
			painter.drawTextAt("\u57fa\u91d1\u540d\u79f0", 3, leftTopY);
			painter.setColor(0xFFFFAA00);
			int nameW = painter.measureTextSize(stockData.getName(), appContext.getSmallFontSize());
			if (nameW > getAvailableWidth() / 2 - (3 + nameLabelW)) {
				int mid = stockData.getName().length() / 2;
				String[] halves = { stockData.getName().substring(0, mid), stockData.getName().substring(mid, stockData.getName().length()) };
				painter.drawTextAt(halves[0], 3 + nameLabelW, leftTopY - halfH / 2);
				painter.drawTextAt(halves[1], 3 + nameLabelW, leftTopY + halfH / 2);
			} else {
				painter.drawTextAt(stockData.getName(), 3 + nameLabelW, leftTopY);
			}
			leftTopY += (getViewHeight() - halfH) / 2;
			painter.setColor(labelColor);
			painter.drawTextAt("\u57fa\u91d1\u51c0\u503c", 3, leftTopY);
			painter.setColor(stockData.getTextColor());
			painter.drawTextAt(stockData.getDisplayName(), 3 + nameLabelW, leftTopY);
			startX = getAvailableWidth() / 2 + 3;
			int rightTopY = ((getViewHeight() / 2) - halfH) / 2;
			painter.setColor(labelColor);
			painter.drawTextAt("\u5468\u6da8\u5e45", startX, rightTopY);
			painter.setColor(stockData.getRiseColor());
			// Change values start three quarters of the name label width from the column edge.
			painter.drawTextAt(stockData.getRiseValue(), startX + (nameLabelW * 3 / 4), rightTopY);
			rightTopY += (getViewHeight() - halfH) / 2;
			painter.setColor(labelColor);
			painter.drawTextAt("\u6708\u6da8\u5e45", startX, rightTopY);
			painter.setColor(stockData.getMonthColor());
			painter.drawTextAt(stockData.getMonthValue(), startX + (nameLabelW * 3 / 4), rightTopY);
		}
		this.painter.drawImage(stockBadge, getAvailableWidth() - 6 - stockBadge.getWidth(),
				getViewHeight() / 2 - stockBadge.getHeight() / 2, Paint.Align.LEFT);
		leftHit = new Rect2(getAvailableWidth() - 6 - stockBadge.getWidth(), 0, getAvailableWidth(), getViewHeight());
	}

	@Override
	public void createReq(boolean async) {
		// Delegates so that the async flag reaches requestMode before the request is sent.
		requestRefresh(async);
	}

	/**
	 * Only runs while the quote link is up; requestMode is read later by setData, so it
	 * must be set before the request is finished.
	 */
	public void requestRefresh(boolean async) {
		if (AppUtil.hqLink.isConnected()) {
			requestMode = async ? 1 : 0;
			LinkRequest request = new LinkRequest(55, 0, this);
			if (request != null) {
				request.silent = true;
				request.finishRequest();
			}
		}
	}

	@Override
	public synchronized void getData(LinkRequest request) throws Exception {
		int action = request.action;
		// Order matters: initData reads appContext.lastResult right after this load.
		appContext.loadQuery(request, stockType);
		initData();
	}

	@Override
	public void initData() {
		stockData = appContext.lastResult;
		int w1 = (int) (painter.measureTextSize("\u677f\u5757\u6307\u6570", appContext.textSize) + 6 + 0.5);
		int w2 = (int) (painter.measureTextSize("\u677f\u5757\u6307\u6570", appContext.textSize) + 6 + 0.5);
		w1 = w1 >= w2 ? w1 : w2;
		// When the label needs more room than the icon, only the width grows: a 40x40 icon becomes
		// 55x40 for w1 of 55. A wider-than-tall icon with w1 below its height is squared to that
		// height.
		if (w1 > industryIcon.getWidth()) {
			industryIcon.scale(w1, industryIcon.getHeight());
		} else if (industryIcon.getWidth() > industryIcon.getHeight() && w1 < industryIcon.getHeight()) {
			industryIcon.scale(industryIcon.getHeight(), industryIcon.getHeight());
		}
		int iconRes;
		// -1 keeps the current badge when the symbol is empty and the type is -1, but only if a
		// badge already exists. Otherwise the delete resource is chosen when the code is already a
		// valid entry, and the add resource when it is not.
		if (AppUtil.isEmpty(stockData.getSymbol()) && stockData.getType() == -1 && stockBadge != null) {
			iconRes = -1;
		} else if (appContext.isEntryValid(new StockCode(stockData.getSymbol(), stockData.getType()))) {
			iconRes = AppUtil.getResourceId(getContext(), "tzt_padquerydelstock");
		} else {
			iconRes = AppUtil.getResourceId(getContext(), "tzt_padqueryaddstock");
		}
		if (iconRes != -1) {
			// The badge is a square of half the view height minus 6.
			stockBadge = new ScreenMetrics(AppConfig.activity, iconRes, getViewHeight() / 2 - 6, getViewHeight() / 2 - 6);
		}
	}

	@Override
	public void onPageLoaded() {
		// Leaves 3 pixels of margin between the square icon and the view's top and bottom.
		int size = getViewHeight() - 6;
		industryIcon = new ScreenMetrics(AppConfig.activity, AppUtil.getResourceId(getContext(), "tzt_industry"), size, size);
	}

	@SuppressLint("DrawAllocation")
	@Override
	public synchronized void onDraw(Canvas canvas) {
		painter.setCanvas(canvas);
		drawPageBackground(true);
		textX = 3;
		chartRight = getAvailableWidth() - 3;
		setTextPaint();
		painter.setColor(stockData.getTextColor());
		// Funds take the separate panel layout; the quote grid and rightHit are not touched in
		// that branch.
		if (appContext.isFund(stockType)) {
			resetPainter();
			drawFundPanel(painter, 0, 0);
		} else {
			// The industry block appears only when the description is longer than 3 characters.
			// Otherwise rightHit is cleared, so the right side stops reacting to taps.
			if (stockData.getDescription().length() > 3) {
				int w1 = industryIcon.getWidth();
				chartRight -= w1;
				int h1 = w1 / 2;
				painter.drawImage(industryIcon, chartRight,
						(getViewHeight() - industryIcon.getHeight()) / 2, Paint.Align.CENTER);
				rightHit = new Rect2(chartRight, 0, getAvailableWidth(), getViewHeight());
				painter.swapTextSize(appContext.textSize);
				painter.setColor(labelColor);
				// A subtitle wider than the reference label is right-aligned at the icon's far
				// edge; a shorter one is centered on the icon.
				if (painter.measureTextSize(stockData.getSubtitle(), appContext.textSize) >
				painter.measureTextSize("\u677f\u5757\u6307\u6570", appContext.textSize)) {
					painter.drawTextAligned(stockData.getSubtitle(), chartRight + h1 + h1, getViewHeight() / 2 - 3
					- painter.getDefaultCharHeight() / 2, Paint.Align.RIGHT);
				} else {
					painter.drawTextAligned(stockData.getSubtitle(), chartRight + h1, getViewHeight() / 2 - 3
					- painter.getDefaultCharHeight() / 2, Paint.Align.CENTER);
				}
				painter.setColor(stockData.getSubtitleColor());
				painter.drawTextAligned(stockData.getBottomText(), h1 + chartRight, getViewHeight() / 2 + 3
				+ painter.getDefaultCharHeight(), Paint.Align.CENTER);
			} else {
				rightHit = null;
			}
			// The name line uses stroke width 2 and double text size. The setTextPaint call after
			// the badge restores the normal paint before the bottom labels are drawn.
			painter.swapStrokeWidth(2f);
			painter.swapTextSize(appContext.textSize * 2);
			// Here w1 is the baseline y of the name; later it is reused as an x width.
			int w1 = painter.getDefaultCharHeight() + 3;
			painter.setColor(stockData.getTextColor());
			painter.drawTextAligned(stockData.getDisplayName(), 3, w1, Paint.Align.LEFT);
			int w2 = painter.measureTextSize(stockData.getDisplayName() + " ", appContext.textSize * 2);
			painter.drawImage(stockBadge, w2, w1 / 2 - stockBadge.getHeight() / 2 + 9, Paint.Align.LEFT);
			// Tap area around the badge, padded by 3 pixels on each side.
			leftHit = new Rect2(w2 - 3, 3, stockBadge.getWidth() + w2 + 3, stockBadge.getHeight() + 3 + 3);
			w1 = stockBadge.getWidth() + w2;
			setTextPaint();
			int h1 = getViewHeight() - (painter.getDefaultCharHeight() + 3);
			painter.setColor(stockData.getHeaderColor());
			painter.drawTextAligned(stockData.getLeftLabel(), 3, h1, Paint.Align.LEFT);
			w2 = painter.measureTextSize(stockData.getLeftLabel() + stockData.getRightLabel() + "  ", appContext.textSize);
			// textX becomes the larger of the name-plus-badge width and the bottom label row
			// width, and the right label is right-aligned to that edge.
			w1 = w1 >= w2 ? w1 : w2;
			painter.setColor(stockData.getRightColor());
			painter.drawTextAligned(stockData.getRightLabel(), w1 - painter.measureWidth(stockData.getRightLabel()),
			h1, Paint.Align.LEFT);
			textX = w1;
			drawQuoteGrid(painter, textX, chartRight);
			// Register the tap areas used by the page guide overlay
			if (rightHit != null && leftHit != null && appContext.featureFlags[1]) {
				Rect2[] hits = new Rect2[4];
				// hits[0] and hits[1] are the same objects as leftHit and rightHit, so widening
				// them here also widens the real touch areas until the next draw rebuilds them.
				hits[0] = leftHit;
				hits[0].left -= stockBadge.getWidth();
				hits[1] = rightHit;
				hits[1].right += industryIcon.getHeight() / 2;
				// The last two entries are placed below the view rectangle, with zero for the last
				// two constructor arguments.
				hits[2] = new Rect2(appContext.contentWidth / 2, viewRect.bottom + 10, 0, 0);
				setTextPaint();
				hits[3] = new Rect2(measureText(stockData.getDisplayName()) + 30, viewRect.bottom
				+ (appContext.contentHeight - viewRect.bottom - AppConfig.getToolBarHeight()) / 3, 0, 0);
				hits[3].right -= 10;
				appContext.setHitAreas(1, hits, parentView);
				appContext.setPageIndex(pageInfo.pageType, 1);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (leftHit != null && leftHit.contains(x, y)) {
					rightPressed = false;
					leftPressed = true;
				} else if (rightHit != null && rightHit.contains(x, y)) {
					leftPressed = false;
					rightPressed = true;
				} else {
					rightPressed = false;
					leftPressed = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (leftHit != null && leftHit.contains(x, y)) {
					rightPressed = false;
					if (leftPressed) {
						leftPressed = false;
						// A blank symbol skips the whole update.
						if (!AppUtil.isEmpty(stockData.getSymbol().trim())) {
								StockCode code = new StockCode(stockData.getName(), stockData.getSymbol(), stockData.getType());
							if (AppUtil.isFull(AppConfig.holdingList)) {
								appContext.clearAccount();
							}
							// Whether the code is already a valid entry is read before addEntry.
							// That value is passed both to addEntry and to requestRefresh as its
							// async flag.
							boolean first = appContext.isEntryValid(code);
							appContext.addEntry(first, code);
							// Re-picks the badge and redraws, then sends a second refresh in async
							// mode after the first one.
							initData();
							repaint();
							requestRefresh(first);
							createReq(true);
						}
					}
				} else if (rightHit != null && rightHit.contains(x, y)) {
					leftPressed = false;
					if (rightPressed) {
						rightPressed = false;
						// The description serves as the code and the subtitle as the name for the
						// page opened here. The type is reset to 0, and nothing happens when the
						// description is empty.
						String code = stockData.getDescription();
						String name = stockData.getSubtitle();
						if (!AppUtil.isEmpty(code)) {
							stockCode = code;
							stockName = name;
							stockType = 0;
							AppUtil.setParam("PARAM_TITLE", stockName);
							AppUtil.setParam("PARAM_HQMENUACTION", "20199");
							AppUtil.setParam("PARAM_INFOSTRING", stockCode);
							AppUtil.setParam("PARAM_MENU_PAGETYPE", "");
							appContext.getViewGroup(parentView).getPageView(null).ChangePage(1505, false);
						}
					}
				} else {
					rightPressed = false;
					leftPressed = false;
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void repaint() {
		super.repaint();
	}

	@Override
	public byte[] setData(LinkRequest request) throws Exception {
		int mode = request.action;
		String code = stockData == null ? stockCode : stockData.getSymbol();
		int type = stockData == null ? stockType : stockData.getType();
		return appContext.buildRequestBody(request, code.trim() + "|" + type, requestMode, 0);
	}
}
