/*
 * Shows a one-line ticker that alternates between two index quote rows and scrolled broadcast
 * text, and keeps a shared broadcast history viewable in a dialog. A Timer runs RefreshTask every
 * 5 s, which requests index data through createReq and setData and then wakes PaintThread. getData
 * and initData rebuild rows, colors and the pad panel split from pageSwitcher's table. PaintThread
 * picks the next queued text line or flips pageIndex, then slides rowY upward while repainting.
 * onDraw reads that shared state under the same lock as getData. Touches either open the shown
 * index's stock or show the history dialog.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.IndexBar;
import com.zalravel.android.simple.tool.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class BroadcastView extends FormBase {
	public BroadcastView(Activity activity, View view, int pageType, Rect2 rect) {
		super(activity, view, rect, pageType, false);
		this.setBackgroundColor(Color.WHITE);
		this.setOnTouchListener(this.touchListener);
		this.onPageLoaded();
		// With brokerId 2700 no paint thread or timer starts, so nothing scrolls or refreshes. A
		// timer is created only for a rect taller than 3 px; otherwise refreshTask exists but is
		// never scheduled. Runs start after 2000 ms and repeat every 5000 ms.
		if (AppConfig.config.brokerId != 2700) {
			this.paintThread = new PaintThread();
			this.paintThread.start();
			if (this.refreshTask == null) {
				// Both clocks start equal, so PaintThread makes no text or row change in its first
				// 5000 ms.
				this.currentTime = System.currentTimeMillis();
				this.lastScrollTime = this.currentTime;
				this.refreshTask = new RefreshTask(this);
			}
			if (this.timer == null && rect.height() > 3) {
				this.timer = new Timer(true);
			}
			if (this.timer != null) {
				this.timer.schedule(this.refreshTask, 2000L, 5000L);
			}
		}
	}

	/**
	 * Static, so every BroadcastView shares one history; addMessage keeps each text once, newest
	 * last.
	 */
	public static Vector<String> messages = new Vector<String>();

	protected float rowX;
	protected float rowY;

	public String currentMessage = new String();

	/**
	 * Wrapped lines waiting to scroll; PaintThread takes them from the front one at a time.
	 */
	public Vector<String> pendingMessages = new Vector<String>();

	/**
	 * Created on the first createReq; it parses replies in getData and issues its own requests on
	 * later calls.
	 */
	private IndexBar handler;
	/**
	 * After getData or initData, a 2×8 table: row 0 for 1A0001, row 1 for 2A01, holding market
	 * label, the name, price, up-down and up-down percent columns, code, raw first column and
	 * device type.
	 */
	public String[][] rows;
	/**
	 * Colors for the first five columns of rows; onDraw draws only as many columns as this has.
	 */
	private int[][] colors;
	private Rect2 rect;
	/**
	 * True while a phone shows scroll text; a touch then opens the history dialog instead of the
	 * stock.
	 */
	private boolean textMode;
	/**
	 * Chooses which of the two rows is drawn and opened on touch; flipped between 0 and 1 by
	 * createReq and by PaintThread.
	 */
	private int pageIndex = 0;

	private boolean pendingEmpty = false;

	/**
	 * An empty value means onDraw shows the index row on phones.
	 */
	private String scrollText = "";
	private Timer timer;
	/**
	 * PaintThread makes a change only when currentTime is 5000 ms or more past lastScrollTime.
	 */
	long lastScrollTime = 0L;
	long currentTime = 0L;

	/**
	 * Set by RefreshTask to keep createReq at most once per hqRefreshTime seconds.
	 */
	long lastRequestTime = 0L;
	View.OnTouchListener touchListener = new BroadcastTouchListener(this);

	/**
	 * messageIndex is 1-based and must lie in 1..messages.size(); e.g. index 2 of 5 gives title
	 * (2/5) and element 1.
	 */
	final void updateDialog() {
		this.historyDialog.setTitle("实时播报(" + this.messageIndex + "/"
				+ messages.size() + ")");
		((AlertDialog) this.historyDialog).setMessage(messages
				.elementAt(this.messageIndex - 1));
	}

	DialogInterface.OnClickListener prevListener = new PrevClickListener(this);
	DialogInterface.OnClickListener nextListener = new NextClickListener(this);
	DialogInterface.OnClickListener closeListener = new CloseClickListener(this);
	public Dialog historyDialog;

	/**
	 * Set to messages.size() when the dialog opens, so the newest message shows first.
	 */
	int messageIndex = 0;

	/**
	 * Set by addBroadcast and cleared by showDialog; a touch opens the dialog only while it is
	 * true.
	 */
	public boolean hasMessages = false;
	/**
	 * Width in pixels of the widest index row text; spaces columns in onDraw and sizes the pad
	 * panel.
	 */
	private int maxTextWidth = 0;
	/**
	 * Pad only: x where the index panel starts; stays 0 until data arrives, and addBroadcast
	 * ignores text until then.
	 */
	private int panelX = 0;

	/**
	 * Empty or unparseable text counts as 0 and gives normalColor; e.g. "-1.2" gives downColor,
	 * "3.5" upColor.
	 */
	private int parseSign(String s) {
		float n = 0.0F;
		if (!AppUtil.isEmpty(s)) {
			try {
				n = Float.parseFloat(s);
			} catch (Exception ex) {
			}
		}
		if (n > 0.0F)
			return AppUtil.upColor;
		if (n < 0.0F) {
			return AppUtil.downColor;
		}
		return AppUtil.normalColor;
	}

	public void showDialog() {
		// Opening the dialog drops lines still queued and the unread flag; messages itself is
		// kept.
		this.hasMessages = false;
		this.pendingMessages.removeAllElements();
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setIcon(0);
		builder.setNeutralButton("关闭", this.closeListener);
		// The prev and next listeners wrap messageIndex and refresh the text through updateDialog.
		builder.setPositiveButton("上一条", this.prevListener);
		builder.setNegativeButton("下一条", this.nextListener);
		this.historyDialog = builder.create();
		updateDialog();
		postInvalidate();
		this.historyDialog.show();
	}

	@Override
	public void SetReqErrorMsg(String msg, int i, LinkRequest req) {
		// Acts on a request error only while a request is still pending, by calling sendData.
		if (this.requestPending) {
			sendData(false, true, 100);
		}
	}

	public void handleTouch(MotionEvent event) {
		// highItemPos 0 targets the index row, 1 the broadcast text. On phones this follows
		// textMode, set by the last draw; on pads a touch at or right of panelX hits the index
		// panel.
		int highItemPos = 1;
		if (AppConfig.config.isPhone) {
			if (!this.textMode)
				highItemPos = 0;
		} else if ((int) event.getX() >= this.panelX) {
			highItemPos = 0;
		}
		if (highItemPos == 0)
			try {
				int i = this.pageIndex;
				// Touching the index already selected does nothing. The name keeps only what
				// follows the first '.' of column 6, e.g. "SH.abc" gives "abc". Any exception,
				// such as rows still null before data arrives, is swallowed so the touch is
				// ignored.
				if (!this.rows[i][5].equals(FormBase.stockCode)) {
					String stockCode = this.rows[i][5];
					if (AppUtil.isValidCode(stockCode)) {
						FormBase.stockCode = stockCode;
						int k = this.rows[i][6].indexOf(".");
						String stockName;
						if (k >= 0)
							stockName = this.rows[i][6].substring(
									k + 1,
									this.rows[i][6]
											.length());
						else
							stockName = this.rows[i][6];
						FormBase.stockName = stockName;
						FormBase.stockType = AppUtil.toInt(this.rows[i][7]);
						if (AppConfig.config.isPhone)
							ChangePage(1600, false);
						else
							((PadViewGroup) appContext.getViewGroup(parentView)).openStock();
					}
				}
			} catch (Exception e) {
			}
		else {
			// The dialog needs unread text, no dialog already showing, and on pads a rect, which
			// only getData sets.
			this.messageIndex = messages.size();
			if (this.hasMessages && this.messageIndex > 0
					&& !messages.isEmpty()
					&& ((this.historyDialog) == null || !this.historyDialog.isShowing())
					&& (AppConfig.config.isPhone
							|| (!AppConfig.config.isPhone && this.rect != null))) {
				showDialog();
			}
		}
	}

	@Override
	public void processRequest(LinkRequest req) {
		super.processRequest(req);
	}

	public class PaintThread extends Thread {
		/**
		 * Cleared by shutdown; the thread then ends after its current scroll pass.
		 */
		boolean running = true;

		public synchronized void wakeUp() {
			notify();
		}

		public synchronized void shutdown() {
			this.running = false;
			notify();
		}

		/**
		 * Waits only while running, so after shutdown it returns at once; wakeUp from RefreshTask
		 * releases it.
		 */
		public synchronized void waitForWake() {
			try {
				if (this.running)
					wait();
			} catch (Exception e) {
			}
		}

		@Override
		public void run() {
			while (this.running) {
				BroadcastView.this.currentTime = System
						.currentTimeMillis();
				// A change needs queued text or index rows plus 5000 ms since lastScrollTime.
				// Queued lines take priority; with none left, scrollText is cleared so the index
				// row shows, and pageIndex flips to the other row.
				if (((!BroadcastView.this.pendingMessages.isEmpty()) || ((BroadcastView.this.rows != null) && (BroadcastView.this.rows.length > 0)))
						&& (BroadcastView.this.currentTime
								- BroadcastView.this.lastScrollTime >= 5000L)) {
					BroadcastView.this.pendingEmpty = BroadcastView.this.pendingMessages
							.isEmpty();
					if (!BroadcastView.this.pendingEmpty) {
						String str = BroadcastView.this.pendingMessages
								.elementAt(0);
						BroadcastView.this.pendingMessages.removeElementAt(0);
						BroadcastView.this.scrollText = str;
					} else {
						BroadcastView.this.scrollText = "";
						BroadcastView.this.pageIndex = ((BroadcastView.this.pageIndex + 1) % 2);
					}
				}
				// 从视图下方开始向上滚动
				BroadcastView.this.rowY = BroadcastView.this
						.getViewHeight()
						+ (BroadcastView.this.getViewHeight() - BroadcastView.this.appContext
								.getToolBarHeight()) / 2;
				// The loop runs viewHeight/2 steps of 2 px, one per 50 ms, lifting rowY by the
				// whole view height; e.g. height 40, toolbar 0: rowY moves from 60 to 20 over
				// about 1 s.
				int i = BroadcastView.this.getViewHeight();
				while (i > 0) {
					try {
						sleep(50L);
					} catch (Exception e2) {
					}
					BroadcastView.this.repaint();
					i -= 2;
					BroadcastView.this.rowY -= 2.0F;
				}
				waitForWake();
			}
		}
	}

	public void addBroadcast(String broadcastText) {
		// On pads text is ignored until panelX is known; text that isNotIndexSummary flags is
		// dropped.
		if ((!AppConfig.config.isPhone) && (this.panelX == 0))
			return;

		if (!isNotIndexSummary(broadcastText))
			return;

		this.currentMessage = broadcastText.trim();
		if (this.currentMessage.endsWith("\n")) {
			this.currentMessage = this.currentMessage.substring(0,
					this.currentMessage.length() - 1);
		}

		setTextPaint();
		// Wrap width is the available width less the view height on phones, and the left panel
		// width less 6 px on pads.
		Vector<String> lines = wrapText(
				this.currentMessage,
				(AppConfig.config.isPhone)
						? (getAvailableWidth() - getViewHeight())
						: (this.panelX - 6));

		// A new Vector replaces any lines not yet scrolled, so only the latest broadcast is shown.
		this.pendingMessages = new Vector<String>();
		this.pendingMessages.addAll(lines);

		addMessage(this.currentMessage);
		this.pendingMessages.addAll(lines);
		this.hasMessages = true;
	}

	// The step before the ticker request in index mode 1 (config.pageConfig.getIndex()); no rule for
	// it is in the tree and this edition runs mode 0, so there is nothing to prepare.
	private void prepareRequest() {
	}

	@Override
	public void createReq(boolean useIndexBar) {
		// Mode 1 runs prepareRequest and falls through to mode 0; other modes send nothing, and
		// neither does a busy appContext.
		switch (this.appContext.indexP) {
		case 1:
			prepareRequest();
		case 0:
			if (!this.appContext.busy) {
				this.pageIndex += 1;
				this.pageIndex = (this.pageIndex % 2);

				// The first call only creates the IndexBar; later calls let it issue its own
				// request.
				if (this.handler == null) {
					this.handler = new IndexBar(AppConfig.activity,
							this.parentView, new Rect2(), false);
				} else
					this.handler.createReq(useIndexBar);

				// On phones request 20401 goes out only while the current page type is enabled or
				// is 1000 or 1035; pads always send it. silent follows useIndexBar, which
				// RefreshTask passes as true.
				if (AppConfig.config.isPhone) {
					if ((this.parentView != null)
							&& (this.appContext.getViewGroup(this.parentView) != null)
							&& (this.appContext.getViewGroup(this.parentView)
									.getPageView(null) != null)) {
						int pageKind = this.appContext
								.getViewGroup(this.parentView)
								.getPageView(null).getPageType();
						if ((AppConfig.isEnabledCode(pageKind))
								|| (pageKind == 1000) || (pageKind == 1035)) {
							LinkRequest req = new LinkRequest(20401, 0, this);
							req.silent = useIndexBar;
							req.finishRequest();
						}
					}
				} else {
					LinkRequest req = new LinkRequest(20401, 0, this);
					req.silent = useIndexBar;
					req.finishRequest();
				}
			}
			break;
		default:
			break;
		}
	}

	public void addMessage(String broadcastData) {
		boolean exists = false;
		// A text already present is removed and appended again, so each text appears once and the
		// newest is last.
		for (int i = 0; i < messages.size(); i++) {
			if (messages.elementAt(i).equals(broadcastData)) {
				exists = true;
				messages.removeElementAt(i);
				break;
			}
		}

		messages.add(broadcastData);

		// On pads only a first-seen text triggers a request with id 0; failures are ignored.
		if ((!exists) && (!AppConfig.config.isPhone)) {
			try {
				LinkRequest req = new LinkRequest(0, 0, this);
				setRequest(req);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns false only for text holding 上证指数, then 涨跌 after it, with both 成交额 and 深证成指 after
	 * that, and after 深证成指 a 涨跌 followed by 成交额; any other text, empty included, returns true.
	 */
	public boolean isNotIndexSummary(String text) {
		boolean isFull = true;
		int pos = text.indexOf("上证指数");
		if (pos >= 0) {
			String sub = text.substring(pos);
			pos = sub.indexOf("涨跌");
			if (pos >= 0) {
				sub = sub.substring(pos);
				pos = sub.indexOf("成交额");
				if (pos >= 0) {
					pos = sub.indexOf("深证成指");
					if (pos >= 0) {
						sub = sub.substring(pos);
						pos = sub.indexOf("涨跌");
						if ((pos >= 0)
								&& (sub.substring(pos).indexOf("成交额") >= 0)) {
							isFull = false;
						}
					}
				}
			}
		}
		return isFull;
	}

	@Override
	public synchronized void getData(LinkRequest req) throws Exception {

		// History is saved only when pageSwitcher is not busy.
		boolean ishistorypage = this.appContext.pageSwitcher.isBusy();
		String content = this.handler.parseGrid(req);

		if (!ishistorypage) {
			this.appContext.saveHistoryItem(content);
		}
		this.handler.createReqWithoutLink();

		this.rows = this.appContext.pageSwitcher.table.clone(); // 拷贝数据
		this.pageInfo.deviceTypes = this.appContext.pageSwitcher.deviceTypes.clone();

		// Row 0 collects 1A0001 and row 1 2A01, matched by each source row's last column; a
		// missing code leaves its cells null. Label and percent colors are fixed.
		String[][] newRows = new String[2][8];
		this.colors = new int[2][5];

		newRows[0][0] = "沪";
		this.colors[0][0] = -22016;
		this.colors[1][0] = -22016;
		this.colors[0][4] = -22016;
		this.colors[1][4] = -22016;
		newRows[1][0] = "深";

		for (int i = 0; i < this.rows.length; i++) {
			int index = 0;
			boolean b = false;
			// 只处理 1A0001 和 2A01 两行
			if (this.rows[i][this.rows[i].length - 1].trim().equals("1A0001")) {
				index = 0;
				b = true;
			} else if (this.rows[i][this.rows[i].length - 1].trim()
					.equals("2A01")) {
				b = true;
				index = 1;
			}

			if (b) {
				newRows[index][1] = this.rows[i][this.appContext.pageSwitcher.stockNameIndex];
				newRows[index][2] = this.rows[i][this.appContext.pageSwitcher.newPriceIndex];
				newRows[index][3] = this.rows[i][this.appContext.pageSwitcher.upDownIndex];
				newRows[index][4] = this.rows[i][this.appContext.pageSwitcher.upDownPctIndex];
				newRows[index][5] = this.rows[i][(this.rows[i].length - 1)];
				newRows[index][6] = this.rows[i][0];
				// rows here is the whole table, first row included, so deviceTypes is read at i -
				// 1; initData drops that row and reads at i.
				newRows[index][7] = this.pageInfo.deviceTypes[(i - 1)];
				// Columns 1 to 3 share the color parseSign gives for the newPriceIndex value.
				this.colors[index][1] = parseSign(this.rows[i][this.appContext.pageSwitcher.newPriceIndex]);
				this.colors[index][2] = this.colors[index][1];
				this.colors[index][3] = this.colors[index][1];
			}
		}

		this.rows = newRows;

		// All five colored columns are measured here; initData measures only the first four.
		this.maxTextWidth = 0;
		int textWidth = 0;
		String rowText = "";
		for (int j = 0; j < newRows.length; j++) {
			rowText = "";
			for (int k = 0; k < this.colors[0].length; k++) {
				rowText = rowText + newRows[j][k];
			}
			textWidth = measureText(rowText);
			if (textWidth > this.maxTextWidth) {
				this.maxTextWidth = textWidth;
			}
		}

		// The pad panel takes 30% of the width, or the widest row plus five spaces if wider; e.g.
		// width 1000 and a 350 px row put panelX near 630. rect then covers the left text area.
		if (!AppConfig.config.isPhone) {
			int newX = getAvailableWidth() * 3 / 10;
			if (newX < this.maxTextWidth) {
				newX = this.maxTextWidth + measureText("     ");
			}
			this.panelX = (getAvailableWidth() - newX);
			this.rect = new Rect2(0, 0, this.panelX, getViewHeight());
		}
		// For these broker ids each data reply clears any scroll text.
		if ((AppConfig.config.brokerId == 1600)
				|| (AppConfig.config.brokerId == 1602)) {
			this.scrollText = "";
		}
		repaint();
	}

	@Override
	public void initData() {
		// Skips the table's first row, so rows[i] is table row i + 1, matching deviceTypes[i].
		this.rows = new String[this.appContext.pageSwitcher.table.length - 1][this.appContext.pageSwitcher.table[0].length];
		System.arraycopy(this.appContext.pageSwitcher.table, 1, this.rows, 0, this.rows.length);

		// Without deviceTypes, or with rows under 6 columns, rows stays the raw copy and colors
		// and panelX are unchanged.
		if (this.appContext.pageSwitcher.deviceTypes == null) {
			return;
		}

		this.pageInfo.deviceTypes = this.appContext.pageSwitcher.deviceTypes.clone();

		if ((this.rows == null) || (this.rows[0].length < 6)) {
			return;
		}

		String[][] newRows = new String[2][8];
		this.colors = new int[2][5];

		newRows[0][0] = "沪";
		this.colors[0][0] = -22016;
		this.colors[1][0] = -22016;
		this.colors[0][4] = -22016;
		this.colors[1][4] = -22016;
		newRows[1][0] = "深";

		for (int i = 0; i < this.rows.length; i++) {
			int index = 0;
			boolean b = false;
			// 只处理 1A0001 和 2A01 两行
			if (this.rows[i][(this.rows[i].length - 1)].trim().equals("1A0001")) {
				index = 0;
				b = true;
			} else if (this.rows[i][(this.rows[i].length - 1)].trim().equals(
					"2A01")) {
				b = true;
				index = 1;
			}

			if (b) {
				newRows[index][1] = this.rows[i][this.appContext.pageSwitcher.stockNameIndex];
				newRows[index][2] = this.rows[i][this.appContext.pageSwitcher.newPriceIndex];
				newRows[index][3] = this.rows[i][this.appContext.pageSwitcher.upDownIndex];
				newRows[index][4] = this.rows[i][this.appContext.pageSwitcher.upDownPctIndex];
				newRows[index][5] = this.rows[i][(this.rows[i].length - 1)];
				newRows[index][6] = this.rows[i][0];
				newRows[index][7] = this.pageInfo.deviceTypes[i];
				this.colors[index][1] = parseSign(this.rows[i][this.appContext.pageSwitcher.newPriceIndex]);
				this.colors[index][2] = this.colors[index][1];
				this.colors[index][3] = this.colors[index][1];
			}
		}

		this.rows = newRows;
		this.maxTextWidth = 0;
		int textWidth = 0;
		String rowText = "";
		for (int j = 0; j < newRows.length; j++) {
			rowText = "";
			for (int k = 0; k < this.colors[0].length - 1; k++) {
				rowText = rowText + newRows[j][k];
			}
			textWidth = measureText(rowText);
			if (textWidth > this.maxTextWidth) {
				this.maxTextWidth = textWidth;
			}
		}

		// Same sizing as getData, but rect is not set, so pads cannot open the dialog until
		// getData runs.
		if (!AppConfig.config.isPhone) {
			int newX = getAvailableWidth() * 3 / 10;
			if (newX < this.maxTextWidth) {
				newX = this.maxTextWidth + measureText("     ");
			}

			this.panelX = (getAvailableWidth() - newX);
		}
	}

	public TimerTask refreshTask;

	private final int refreshInterval = 5000;

	PaintThread paintThread;

	@Override
	public void onPageLoaded() {
		// Left margin for phone text; pads draw at fixed x positions.
		this.rowX = 3.0F;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A view added again (replaceChildWithTag) restarts what onDetachedFromWindow stopped.
		if (this.paintThread != null && !this.paintThread.running) {
			this.paintThread = new PaintThread();
			this.paintThread.start();
			// A cancelled Timer and a used TimerTask cannot be scheduled again, so both are
			// replaced; a view that never had a timer still gets none.
			if (this.timer != null) {
				this.timer = new Timer(true);
				this.refreshTask = new RefreshTask(this);
				this.timer.schedule(this.refreshTask, 2000L, 5000L);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ends the periodic requests and lets the paint thread exit after its current pass.
		if (this.timer != null) {
			this.timer.cancel();
		}
		if (this.paintThread != null) {
			this.paintThread.shutdown();
		}
	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		painter.setCanvas(canvas);
		painter.setColor(3355443);
		painter.fillRect(0, 0, this.viewRect.width(), this.viewRect.height());
		setTextPaint();
		float y = this.rowY;
		float x = this.rowX;
		try {
			if (AppConfig.config.isPhone) {
				if (!this.scrollText.equals("")) {
					painter.setColor(16759296);
					painter.drawText(this.scrollText, x, y);
					this.textMode = true;
				} else if ((this.rows != null) && (this.rows.length > 0)) {
					int i = this.pageIndex;
					// Spare width is split into six gaps; e.g. width 480, widest row 300: (480 -
					// 12 - 300) / 6 = 28 px. A negative result falls back to 3 px.
					int interval = (getAvailableWidth() - 12 - this.maxTextWidth)
							/ (this.colors[0].length + 1);
					if (interval < 0) {
						interval = 3;
					}

					// A pageIndex beyond rows falls back to row 1.
					if (i >= this.rows.length) {
						i = 1;
					}
					x = this.rowX;
					if (this.colors != null) {
						for (int j = 0; j < this.colors[i].length; j++) {
							painter.setColor(this.colors[i][j]);
							painter.drawText(this.rows[i][j], x, y);
							x += interval + measureText(this.rows[i][j]);
						}
					}
					this.textMode = false;
				}
			} else {
				setTextPaint();
				y = this.rowY;
				int i = this.pageIndex;
				if ((this.rows != null) && (this.rows.length > 0)) {
					int interval = (getAvailableWidth() - 12 - this.panelX - this.maxTextWidth)
							/ (this.colors[0].length + 1);
					if (interval < 0) {
						interval = 3;
					}
					if (i >= this.rows.length) {
						i = 1;
					}
					// The index panel never starts left of 70% of the width, overriding smaller
					// values from getData.
					if (this.panelX < this.getAvailableWidth() * 7 / 10) {
						this.panelX = this.getAvailableWidth() * 7 / 10;
					}

					x = this.panelX + 3;
					for (int j = 0; j < this.colors[i].length; j++) {
						painter.setColor(this.colors[i][j]);
						painter.drawText(this.rows[i][j], x, y);
						x += interval + measureText(this.rows[i][j]);
					}
					// Pad broadcast text is drawn at the left on the same y as the index row, and
					// a line at panelX divides the two.
					if (!this.scrollText.equals("")) {
						painter.setColor(16759296);
						painter.drawText(this.scrollText, 3.0F, y);
					}

					painter.setColor(AppUtil.lineColor);
					disableAntiAlias();
					painter.drawLine(this.panelX, 0, this.panelX,
							getViewHeight());
				}
			}
		} catch (Exception e) {
            Logger.log("error", Log.getStackTraceString(e));
		}
	}

	@Override
	public byte[] setData(LinkRequest req) throws Exception {
		// getData maps the two grid codes asked for here to rows 0 and 1; parameter errors are
		// ignored and null is returned.
		try {
			req.startRequest();
			req.addParam("StartPos", "0");
			req.addParam("MaxCount", "2");
			req.addParam("DeviceType", "0");
			req.addParam("Grid", "1A0001,2A01"); // 请求沪深两条数据
			req.addParam("LogVolume", "");
			req.addParam("NewMarketNo", "1");
		} catch (Exception e) {
		}

		return null;
	}
}
