/*
 * Intraday trend chart page that requests per-minute points, decodes the packed reply into price,
 * volume and optional extra series, and draws a price area, volume bars, axis labels and a side
 * panel of quotes. A request made by createReq is filled in by setData, and getData routes the
 * reply: action 20109 goes through parseTrendResponse and then sends an action 44 request, whose
 * tick list parseDetailResponse turns into the detail table. Incremental loading depends on
 * startPos, which each parse leaves on the last loaded point so the next reply overwrites that
 * point and appends after it. refreshData rebuilds derived values such as priceRange,
 * selectedIndex and the x positions. drawSurface reads them together with the shared buffers under
 * the same instance lock that getData and parseTrendResponse hold. Key and touch handlers move a
 * selection cursor across loaded points or open the landscape page.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.GjscHqTrendLandScapeActivity;
import com.zalravel.android.simple.layout.detail.HistoryTrendPage;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

/**
 * Builds on TrendChartPanel, whose upperPanel, lowerPanel, activePanel, painter and priceTexts
 * this page fills and draws with.
 */
public class GjscHqTrendPage2 extends TrendChartPanel {
   /**
    * Seven values per point from the level2bin block: slot 0 is read first, slots 2 to 6 follow,
    * and slot 1 holds the sum of slots 2 and 3; rows are sized by pageSize and written from
    * startPos on.
    */
   private long[][] level2Data;
   /**
    * Per-point copy of level2Data slot 1, or 0 where the level2bin block ran out; drawSegmentLines
    * draws this series.
    */
   private long[] level2Totals;
   /**
    * Set by a vertical swipe between touch down and release; a moved gesture is never treated as a
    * tap.
    */
   public boolean moved;
   /**
    * One row per tick from the action 44 reply: time, price, volume and a direction code in the
    * range 0 to 2.
    */
   public int[][] sections;
   public int[][] iconIds;
   /**
    * Reset to 0 after the menu is drawn in drawSurface.
    */
   public int scrollOffset = 0;
   public int cachedOffset = 0;
   /**
    * Screen x of each loaded point, filled by updatePositions; drawFilledArea may move the last x
    * to the panel's right edge.
    */
   public ChartCoords positions;
   /**
    * Twice the largest distance of the tracked high or low from prevClose, so prevClose sits
    * mid-panel and both extremes fit inside it.
    */
   public long priceRange = 0L;
   /**
    * Copy of volumeMax taken in refreshData and used as the full height of the volume bars.
    */
   public long volumeScale = 0L;
   /**
    * Largest and smallest value of the ChiCangL series over all loaded points; both are 0 when the
    * reply carries no such series.
    */
   public long maxChiCang;
   public long minChiCang;
   /**
    * Sent as EndDate with every time request.
    */
   public String endDate;
   public int dateIndex;
   public String[] dateOptions;
   /**
    * Sent as BeginDate; for page type 1603 it is picked from dateOptions at dateIndex.
    */
   public String dateText;
   public ScreenMetrics showMenuIcon;
   public ScreenMetrics hideMenuIcon;
   /**
    * Read from the trend header at offset 14; it is the denominator of the turnover share in
    * refreshInfo.
    */
   public long totalVolume;
   /**
    * True while the key cursor is active; then refreshData keeps selectedIndex instead of
    * following the newest point.
    */
   public boolean selectionMode;
   /**
    * Read from the trend header at offset 27 and divided by 100.
    */
   public long avgPrice;
   /**
    * Set to prevClose by refreshData; every line, change figure and up/down colour is measured
    * against it.
    */
   public long basePrice;
   /**
    * Per-point series: opens holds the price, highs the second line, closes the volume of each
    * point and times the running volume total.
    */
   public TrendDataBuffers buffers;
   public long chiCangRange;
   /**
    * Number of price decimals, copied from scale in refreshData; the drawing code scales by powers
    * of ten with it.
    */
   public int precision;
   /**
    * Three columns of formatted tick rows (time, price, volume); parseDetailResponse sizes them by
    * how many rows fit the view height.
    */
   public String[][] detailTexts = new String[3][];
   public int[][] detailColors = new int[3][];
   // Chart state read and written by this page and GjscHqTrendChart.
   public GjscHqBitmap bitmap;
   /**
    * 0 draws volume bars under the price; any other value draws the level-2 line instead, and a
    * reply without level-2 data forces it back to 0.
    */
   public int levelMode;
   public boolean menuVisible;
   /**
    * -1 after resetData so the next parse calls initMenu; drawMenu shows the detail table for 2,
    * info columns for 0 and the order book for 1.
    */
   public int menuIndex;
   /**
    * 0 means no side menu at all; 2 is set for special markets and is the cycle length in
    * switchMenuMode.
    */
   public int menuMode;
   /**
    * Index 0 is the show icon, 1 the hide icon, 2 the panel; null makes drawMenu build them again
    * from bounds.
    */
   public Rect2[] menuRects;
   public Rect2 bounds = viewBounds; // the page rect (FormBase keeps it as viewBounds); ResizePage replaces it
   /**
    * Index at which the next reply starts writing; each parse leaves it on the last loaded point.
    */
   public int startPos;
   /**
    * Number of valid points in the buffers; parseTrendResponse keeps it no larger than the buffer
    * capacity.
    */
   public int loadedCount;
   /**
    * Capacity of the per-point arrays, taken from the MaxCount field of each trend reply.
    */
   public int pageSize;
   public int selectedIndex;
   /**
    * volumeMax, highPrice and lowPrice only widen across incremental replies; resetData zeroes
    * them.
    */
   public long volumeMax;
   public long highPrice;
   public long lowPrice;
   public long prevClose;
   public long openPrice;
   /**
    * Prices at the top and bottom of the price axis, computed with the axis labels in
    * parseTrendResponse.
    */
   public long upperLimit;
   public long lowerLimit;
   /**
    * Read from the trend header at offsets 8 and 9 and passed to every price formatting call.
    */
   public int digits;
   public int scale;
   public QuoteData quoteInfo;
   /**
    * Forces the next time request to start at position 0; cleared by a non-retry trend reply.
    */
   public boolean needReload;
   /**
    * Set by createReq; cleared by initData or an action 32 reply, and while set onKeyUp skips its
    * redraw.
    */
   public boolean requestInFlight;
   public boolean dataLoaded;
   public String[] tradeDates;
   /**
    * Row 0 holds the column labels and row 1 the values for selectedIndex; infoColors has one
    * colour per column.
    */
   public String[][] infoTexts;
   public int[] infoColors;
   public int defaultColor = AppUtil.normalColor;
   // Second price line (drawn when hasSellBuy): the trend base volume colour.
   public int highLineColor = AppUtil.getColor(getContext(), "tzt_trendbase_volume_color");
   /**
    * Stamped on a release that does not open the landscape page, so the 500 ms window runs between
    * two releases.
    */
   public long touchDownTime;
   public int cursorX;
   /**
    * Number of whole 11-byte ticks in the last detail Grid.
    */
   int sectionCount = 0;
   final int labelColor = AppUtil.getColor(getContext(), "tzt_gjstyletrend_right5dang_lablecolor");
   private boolean isLevel2;
   HistoryTrendPage historyPage;

   /**
    * Sets up menu visibility, the begin date and the stock, then lays out the panels before the
    * title is set.
    */
   public GjscHqTrendPage2(Activity activity1, View panel, GjscHqBitmap pBitmap, int type, Rect2 rect, GjscHqTrendPage3 thread, GjscTrendForm info, StockCode code) {
      super(activity1, panel, type, rect, thread);
      this.bitmap = pBitmap;
      this.trendForm = info;
      this.pageInfo.pageType = type;
      this.levelMode = 0;
      this.sectionSizes = new int[]{8, 3, 2, 5};
      // The side menu starts visible only on a phone layout that is not compact and never for page
      // types 1587 and 1603; parseTrendResponse overrides this once data arrives.
      if(AppConfig.config.isPhone && !this.appContext.config.compact && this.pageInfo.pageType != 1587 && this.pageInfo.pageType != 1603) {
         this.menuVisible = true;
      }

      if(this.pageInfo.pageType == 1603) {
         this.dateOptions = AppUtil.split(AppUtil.getParam("PARAM_HISTORYTREND_DATES", true), "|");
         this.dateIndex = AppUtil.toInt(AppUtil.getParam("PARAM_INFO_SELEETED", true));
         if(this.dateOptions != null) {
            // An index past the list is clamped to the last entry, so index 7 with five dates
            // picks the fifth.
            if(this.dateIndex >= this.dateOptions.length) {
               this.dateIndex = this.dateOptions.length - 1;
            }

            this.dateText = this.dateOptions[this.dateIndex];
         }
      } else if(this.pageInfo.pageType == 1023) {
         // setupTimeRequest keeps dateText only for page type 1023, so this value is sent as
         // BeginDate on every request of that type.
         this.dateText = "-5";
      }

      if(code != null) {
         this.stockCode = code.symbol;
         this.marketNo = code.code;
      }

      AppUtil.getParam("PARAM_STOCKCODE", true);
      this.layoutPanels();
      this.setTitle();
   }

   /**
    * Clears all per-stock state before a full reload; menuIndex -1 makes the next parse call
    * initMenu. The arrays use the pageSize known now, and parseTrendResponse allocates them again
    * after reading MaxCount because startPos is 0 at that point.
    */
   public void resetData() {
      this.menuIndex = -1;
      this.menuMode = 0;
      this.startPos = 0;
      this.volumeMax = 0L;
      this.highPrice = 0L;
      this.lowPrice = 0L;
      this.selectionMode = false;
      this.pageInfo.title = "";
      this.loadedCount = 0;
      this.selectedIndex = 0;
      this.buffers = new TrendDataBuffers(this.pageSize);
      this.positions = new ChartCoords(this.pageSize);
      this.quoteInfo = new QuoteData();
      this.initPriceTexts();
      this.level2Data = new long[this.pageSize][7];
      this.level2Totals = new long[this.pageSize];
      if(this.trendForm != null) {
         this.trendForm.quote = null; // initData builds the placeholder again with the page's stock
         this.trendForm.initData();
      }

   }

   /**
    * With Java precedence this reads: form code, or high-range code that is not a trade code, or
    * back, order or push code.
    */
   public boolean isSpecialMarket() {
      return appContext.isFormCode(marketNo) || appContext.isHighRangeCode(marketNo) && !appContext.isTradeCode(marketNo) || appContext.isBackCode(marketNo) || appContext.isOrderCode(marketNo) || appContext.isPushCode(marketNo);
   }

   /**
    * Turns the session labels, stored as "HH:MM" start/end pairs, into minutes per session;
    * "09:30" to "11:30" gives 120. An odd trailing label is dropped by the integer division.
    */
   private void parseSegments() {
      this.ratios = new int[this.labels.length / 2];

      for(int i = 0; i < this.ratios.length; ++i) {
         int startHour = AppUtil.toInt(this.labels[i * 2].substring(0, 2));
         int startMin = AppUtil.toInt(this.labels[i * 2].substring(3, 5));
         int endHour = AppUtil.toInt(this.labels[i * 2 + 1].substring(0, 2));
         int endMin = AppUtil.toInt(this.labels[i * 2 + 1].substring(3, 5));
         this.ratios[i] = (endHour - startHour) * 60 + (endMin - startMin);
      }

   }

   /**
    * Draws data between loRange and hiRange inside rect, with loRange on the bottom edge; nothing
    * is drawn for null data or an empty range.
    */
   private void drawSegmentLines(Painter paint, Rect2 rect, int[] xs, long[] data, int hiRange, int loRange) {
      if(data != null && hiRange != loRange) {
         int bottom = rect.bottom;
         int rangeDiff = hiRange - loRange;
         // A power of ten from volumeUnitLevel plus precision keeps integer scaling from
         // collapsing: with hiRange 2000, loRange 1000, height 100 and level 1, unitScale is
         // 100*10/1000 = 1 and a value of 1500 lands 500*1/10 = 50 px above bottom.
         int unitLevel = this.volumeUnitLevel(rect.height(), (long)rangeDiff) + this.precision;
         int unitScale = (int)(rect.height() * AppUtil.powers[unitLevel] / (long)rangeDiff);
         int prevY = (int)((long)bottom - (data[0] - (long)loRange) * (long)unitScale / AppUtil.powers[unitLevel]);
         paint.setColor(-22016);
         int totalPoints = this.loadedCount;
         if(this.loadedCount == this.pageSize) {
            totalPoints = this.loadedCount;
         }

         this.painter.setAntiAlias(true);
         int pointIndex = 1;

         // The loop stops at the first point whose x is not positive, so points after a gap are
         // not drawn.
         while(pointIndex < totalPoints && xs[pointIndex] > 0) {
            int currentY;
            if(xs[pointIndex] <= 0) {
               currentY = prevY;
            } else {
               currentY = (int)((long)bottom - (data[pointIndex] - (long)loRange) * (long)unitScale / AppUtil.powers[unitLevel]);
               // Points outside the range are pinned to the panel edges rather than drawn outside
               // it.
               if(currentY > bottom) {
                  currentY = bottom;
               } else if(currentY < rect.top) {
                  currentY = rect.top;
               }

               paint.drawLine(xs[pointIndex - 1], prevY, xs[pointIndex], currentY);
            }

            ++pointIndex;
            prevY = currentY;
         }

         this.painter.setAntiAlias(false);
      }
   }

   /**
    * Returns {max, min} of column 1 across all rows; the array needs at least one row.
    */
   private long[] findRange(long[][] paramArray) {
      long maxVal = paramArray[0][1];
      long minVal = paramArray[0][1];

      for(int i = 1; i < paramArray.length; ++i) {
         if(maxVal < paramArray[i][1]) {
            maxVal = paramArray[i][1];
         }

         if(minVal > paramArray[i][1]) {
            minVal = paramArray[i][1];
         }
      }

      return new long[]{maxVal, minVal};
   }

   /**
    * Formats an HHMM or HHMMSS integer with two-digit fields: 930 gives "09:30", 1005 gives
    * "10:05" and 93015 gives "09:30:15".
    */
   private String formatTime(int timeVal) {
      String hourStr = Integer.toString(timeVal / 100);
      String minStr = Integer.toString(timeVal % 100);
      String secStr = null;
      if(timeVal > 9999) {
         hourStr = Integer.toString(timeVal / 10000);
         minStr = Integer.toString(timeVal / 100 % 100);
         secStr = Integer.toString(timeVal % 100);
      }

      if(hourStr.length() < 2) {
         hourStr = "0" + hourStr;
      }

      if(minStr.length() < 2) {
         minStr = "0" + minStr;
      }

      if(secStr != null && secStr.length() < 2) {
         secStr = "0" + secStr;
      }

      return hourStr + ":" + minStr + (secStr == null?"":":" + secStr);
   }

   /**
    * Fills the action 44 request (see setData) for up to 50 items from position 0; the parameters
    * go on req, the method always returns null, and exceptions are logged instead of thrown.
    */
   private byte[] setupTrendRequest(LinkRequest req) throws Exception {
      try {
         req.startRequest();
         req.putParam("StartPos", "0");
         req.putParam("MaxCount", "50");
         req.putParam("StockCode", this.stockCode);
         req.putParam("Level", "");
         req.putParam("AccountIndex", this.appContext.getFlagString());
         req.putParam("NewMarketNo", "" + this.marketNo);
      } catch (Exception ex) {
         Logger.log("error", Logger.getStackTrace(ex));
      }

      return null;

   }

   /**
    * Fills the trend time request; nothing is added when the stock code is empty. The return value
    * is always null because the parameters travel on req.
    */
   private byte[] setupTimeRequest(LinkRequest req) throws Exception {
      if(!AppUtil.isEmpty(this.stockCode)) {
         // A start at or past the loaded count, or a pending reload, restarts the download at 0 so
         // the whole day is fetched again.
         if(this.startPos >= this.loadedCount || this.needReload) {
            this.startPos = 0;
         }

         try {
            req.startRequest();
            req.putParam("StockCode", this.stockCode);
            req.putParam("StartPos", "" + this.startPos);
            // Level "2" is asked for only when the app flag ggt10Flag is "1".
            if("1".equals(this.appContext.ggt10Flag)) {
               req.putParam("Level", "2");
            }

            req.putParam("AccountIndex", this.appContext.getFlagString());
            req.putParam("NewMarketNo", "" + this.marketNo);
            req.putParam("BeginDate", this.dateText);
            req.putParam("EndDate", this.endDate);
            // After one send the begin date is dropped for every page type except 1023, so later
            // incremental requests go without it.
            this.dateText = this.pageInfo.pageType == 1023?this.dateText:"";
            Logger.log("StockType", this.stockCode + ":" + this.marketNo);
         } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
         }
      }

      return null;

   }

   /**
    * Parses the action 44 reply into tick rows and formatted detail columns; it returns true in
    * every path that does not throw.
    */
   private boolean parseDetailResponse(LinkRequest req) throws Exception {
      int stockTypeCode = req.responseData.getInt("stocktype");
      int newMarketNo = req.responseData.getInt("NewMarketNo");
      // A positive NewMarketNo wins; otherwise the stocktype field becomes the market number.
      if(newMarketNo > 0) {
         this.marketNo = newMarketNo;
      } else {
         this.marketNo = stockTypeCode;
      }

      int accountIndex = req.responseData.getInt("AccountIndex");
      if(this.appContext.flagQ && accountIndex > 0) {
         this.appContext.loadQuery(req, this.marketNo);
      }

      byte[] bin = req.responseData.getBytes("BinData");
      int binLen = bin == null?-1:bin.length;
      if(binLen >= 0) {
         // BinData starts with a text header up to the first separator, followed by Base64 text up
         // to the next separator; the header is not kept here.
         int headerEnd = LinkRequest.findSeparator(bin, 0);
         (new String(bin, 0, headerEnd - 0)).trim();
         int bodyStart = headerEnd + 1;
         int bodyEnd = LinkRequest.findSeparator(bin, bodyStart);
         byte[] decoded = Base64.decode(bin, bodyStart, bodyEnd - bodyStart, Base64.DEFAULT);
         int scale = req.readPackedInt(decoded, 0, 4);
         // digits from byte 4 of the decoded header formats the tick prices below.
         int digits = req.readPackedInt(decoded, 4, 1);
         byte[] grid = req.responseData.getBytes("Grid");
         if(grid != null) {
            grid = Base64.decode(grid, 0, grid.length, Base64.DEFAULT);
         }

         int gridLen = grid == null?-1:grid.length;
         // A Grid is used only when it has between 1 and 99999 bytes after decoding.
         if(gridLen >= 0 && gridLen > 0 && gridLen < 100000) {
            // Each tick takes 11 bytes (2 time, 4 price, 4 volume, 1 direction); 25 bytes give 2
            // ticks and the last 3 bytes are ignored.
            this.sectionCount = gridLen / 11;
            if(this.sectionCount > 0) {
               this.sections = new int[this.sectionCount][];
               int offset = 0;

               for(int i = 0; i < this.sectionCount; ++i) {
                  this.sections[i] = new int[4];
                  this.sections[i][0] = req.readTwoDigitInt(grid, offset);
                  offset += 2;
                  this.sections[i][1] = req.readPackedInt(grid, offset, 4);
                  offset += 4;
                  this.sections[i][2] = req.readPackedInt(grid, offset, 4);
                  offset += 4;
                  // The raw byte is remapped by *2%3: 0 stays 0, 1 becomes 2 and 2 becomes 1,
                  // which drawDetailTable then shows as up and down colours.
                  this.sections[i][3] = req.readPackedInt(grid, offset, 1) * 2 % 3;
                  ++offset;
               }
            }

            if(this.sections != null && this.sectionCount > 0) {
               // Rows that fit the view at 1.5 times the scaled hqOffset, less three for the
               // header rows drawDetailTable adds; a 600 px view at 20 px gives 600/30 - 3 = 17
               // rows.
               int maxRows = this.getViewHeight() / (this.appContext.scaleDp(this.appContext.hqOffset) * 3 / 2) - 3;
               this.detailTexts = new String[3][maxRows];
               this.detailColors = new int[3][maxRows];
               // Only the first rows of the reply are formatted; later ticks are dropped when they
               // do not fit.
               int rowLimit = this.sectionCount > maxRows?maxRows:this.sectionCount;

               for(int i = 0; i < rowLimit; ++i) {
                  this.detailTexts[0][i] = this.formatTime(this.sections[i][0]);
                  this.detailColors[0][i] = AppUtil.normalColor;
                  this.detailTexts[1][i] = AppUtil.formatPrice(this.sections[i][1], false, true, digits, this.marketNo);
                  // Each tick price is coloured against the previous close.
                  this.detailColors[1][i] = AppUtil.compareColor(this.sections[i][1], this.prevClose);
                  this.detailTexts[2][i] = "" + this.appContext.formatVolume(this.sections[i][2], this.marketNo);
                  this.detailColors[2][i] = this.sections[i][3];
               }

               try {
                  this.iconIds[0][0] = AppUtil.getDrawableId(this.host.getContext(), "tzt_detailnone");
                  this.iconIds[0][1] = AppUtil.getDrawableId(this.host.getContext(), "tzt_detaildown");
                  this.iconIds[0][2] = AppUtil.getDrawableId(this.host.getContext(), "tzt_detailup");
               } catch (Exception ignored) {
                  ;
               }
            }
         }

         return true;
      } else {
         return true;
      }
   }

   /**
    * Decodes a trend reply into the per-point buffers, axis texts and menu state, then recomputes
    * derived values; the reply is ignored or restarted when its start does not match.
    */
   private synchronized boolean parseTrendResponse(LinkRequest req) {
      try {
         // A negative errorNo marks a failed reply; otherwise errorNo is the number of points
         // returned, added to startPos below.
         if(req.errorNo < 0) {
            return false;
         }

         int reqStartPos = req.responseData.getInt("StartPos");
         // A reply that starts later than the local cursor cannot be merged, so the cursor is
         // reset and a silent full reload is sent.
         if(this.startPos < reqStartPos) {
            this.startPos = 0;
            this.needReload = true;
            this.createReq(true);
            return false;
         }

         // Only a fresh, non-retry, non-silent full-day reply is handed to handleRequestCache, and
         // never for page type 1603.
         boolean isFullResponse = reqStartPos == 0 && !req.retry && !req.silent && this.pageInfo.pageType != 1603;
         if(isFullResponse) {
            this.handleRequestCache(req);
         }

         // A reply from position 0 wipes state first, except for page type 1023, whose earlier
         // values are kept.
         if(reqStartPos == 0 && this.pageInfo.pageType != 1023) {
            this.resetData();
         }

         String[][] dateTable = AppUtil.splitTable(req.responseData.getString("EndDate"), "|");
         this.tradeDates = new String[dateTable[0].length];

         int i;
         for(i = 0; i < this.tradeDates.length; ++i) {
            // Only entries that parse to a positive number are kept; the others stay null.
            if(AppUtil.toInt(dateTable[0][i]) > 0) {
               this.tradeDates[i] = dateTable[0][i];
            }
         }

         String beginDate = req.responseData.getString("BeginDate");
         if(beginDate.endsWith("|")) {
            beginDate = beginDate + "\r\n";
         }

         String[][] beginTable = AppUtil.splitTable(beginDate, "|");
         // The first row of the split BeginDate table becomes the session labels that
         // parseSegments reads as start/end pairs.
         this.labels = new String[beginTable[0].length];

         for(i = 0; i < this.labels.length; ++i) {
            this.labels[i] = beginTable[0][i];
         }

         // A full reply rebuilds the session minutes, since the labels may have changed.
         if(this.startPos == 0) {
            this.ratios = null;
         }

         if(this.ratios == null) {
            this.parseSegments();
         }

         this.pageSize = req.responseData.getInt("MaxCount");
         long dayHigh = 0L;
         long dayLow = 0L;
         byte[] bin = req.responseData.getBytes("BinData");
         int binLen = bin == null?-1:bin.length;
         // Decoded header layout: prevClose at 0 (4 bytes), openPrice at 4 (4), digits at 8 (1),
         // scale at 9 (1), day low at 10 (4), total volume at 14 (8), day high at 22 (4), a reset
         // flag at 26 (1) and the average at 27 (4).
         if(binLen > 0) {
            boolean isEmptyName = AppUtil.isEmpty(this.stockName);
            int headerEnd = LinkRequest.findSeparator(bin, 0);
            this.stockName = (new String(bin, 0, headerEnd - 0)).trim();
            int bodyStart = headerEnd + 1;
            byte[] decoded = Base64.decode(bin, bodyStart, bin.length - bodyStart, Base64.DEFAULT);
            // The view title is built only the first time a name arrives, unless brokerId is one
            // of the two excluded values or the page type is 1003.
            if(isEmptyName && AppConfig.config.brokerId != 1202 && AppConfig.config.brokerId != 1300 && this.pageInfo.pageType != 1003) {
               this.appContext.setViewTitle(this.parentView, this.appContext.getViewGroup(this.parentView).buildStockTitle(1), "", "", this);
            }

            this.prevClose = req.readPackedInt(decoded, 0, 4);
            this.openPrice = req.readPackedInt(decoded, 4, 4);
            this.digits = req.readPackedInt(decoded, 8, 1);
            this.scale = req.readPackedInt(decoded, 9, 1);
            dayLow = req.readPackedInt(decoded, 10, 4);
            if(this.lowPrice == 0L) {
               this.lowPrice = dayLow;
            }

            this.totalVolume = req.readPackedInt(decoded, 14, 8);
            dayHigh = req.readPackedInt(decoded, 22, 4);
            // A reset flag of 1 drops the buffers and selection so the arrays below are rebuilt
            // from position 0.
            if(req.readPackedInt(decoded, 26, 1) == 1L) {
               this.buffers = null;
               this.startPos = 0;
               this.selectedIndex = 0;
            }

            this.avgPrice = req.readPackedInt(decoded, 27, 4) / 100;
         }

         // Arrays are rebuilt whenever the reply starts at 0, so their size always follows the
         // latest MaxCount.
         if(this.buffers == null || this.startPos == 0) {
            this.buffers = new TrendDataBuffers(this.pageSize);
            this.positions = new ChartCoords(this.pageSize);
            this.level2Data = new long[this.pageSize][7];
            this.level2Totals = new long[this.pageSize];
         }

         // Example: startPos 120 and errorNo 5 give 125 points, clamped to the smaller of the
         // price and position array lengths.
         this.loadedCount = this.startPos + req.errorNo;
         int capacity = Math.min(this.buffers.opens.length, this.positions.xs.length);
         if(this.loadedCount > capacity) {
            this.loadedCount = capacity;
         }

         byte[] grid = req.responseData.getBytes("Grid");
         if(grid != null) {
            grid = Base64.decode(grid, 0, grid.length, Base64.DEFAULT);
         }

         int gridLen = grid == null?-1:grid.length;
         long maxVolume = 0L;
         int offset;
         if(gridLen > 0) {
            offset = 0;

            // Each point takes 12 bytes; both prices are offsets from the header's day low, so a
            // low of 980 and an offset of 20 give 1000. Negative volumes are stored as 0.
            for(i = this.startPos; i < this.loadedCount; ++i) {
               this.buffers.opens[i] = (long)req.readPackedInt(grid, offset, 4) + dayLow;
               offset += 4;
               this.buffers.highs[i] = (long)req.readPackedInt(grid, offset, 4) + dayLow;
               offset += 4;
               long currentVolume = (long)req.readPackedInt(grid, offset, 4);
               offset += 4;
               if(currentVolume < 0L) {
                  currentVolume = 0L;
               }

               if(maxVolume < currentVolume) {
                  maxVolume = currentVolume;
               }

               this.buffers.closes[i] = currentVolume;
               // Running total of volume: volumes 100 and then 50 give 100 and 150.
               this.buffers.times[i] = (i > 0?this.buffers.times[i - 1]:0L) + currentVolume;
            }
         }

         // These fallbacks run after the grid, so the grid above used the header's raw low as its
         // base.
         if(this.openPrice == 0L) {
            this.openPrice = this.prevClose;
         }

         if(this.lowPrice == 0L) {
            dayLow = this.lowPrice = this.prevClose;
         }

         if(dayHigh == 0L) {
            dayHigh = this.prevClose;
         }

         byte[] lead = req.responseData.getBytes("Lead");
         if(lead != null) {
            lead = Base64.decode(lead, 0, lead.length, Base64.DEFAULT);
         }

         int leadLen = lead == null?-1:lead.length;
         // Lead holds one 4-byte count per new point; a reply without it clears the series.
         if(leadLen > 0) {
            if(this.buffers.counts == null) {
               this.buffers.counts = new int[this.pageSize];
            }

            offset = 0;

            for(i = this.startPos; i < this.loadedCount; ++i) {
               this.buffers.counts[i] = req.readPackedInt(lead, offset, 4);
               offset += 4;
            }
         } else if(this.buffers.counts != null) {
            this.buffers.counts = null;
         }

         byte[] chiCang = req.responseData.getBytes("ChiCangL");
         if(chiCang != null) {
            chiCang = Base64.decode(chiCang, 0, chiCang.length, Base64.DEFAULT);
         }

         int chiChangLen = chiCang == null?-1:chiCang.length;
         // Only new points are read, but the max/min scan covers all loaded points so the range
         // spans the whole day.
         if(chiChangLen > 0) {
            if(this.buffers.chiCangs == null) {
               this.buffers.chiCangs = new long[this.pageSize];
            }

            offset = 0;
            this.maxChiCang = this.minChiCang = 0L;

            for(i = 0; i < this.loadedCount; ++i) {
               if(i >= this.startPos) {
                  this.buffers.chiCangs[i] = (long)req.readPackedInt(chiCang, offset, 4);
                  offset += 4;
               }

               if(this.maxChiCang < this.buffers.chiCangs[i]) {
                  this.maxChiCang = this.buffers.chiCangs[i];
               }

               // The minimum is seeded from the first point, since starting from 0 would keep
               // it at 0 for positive data.
               if(this.minChiCang > this.buffers.chiCangs[i] || i == 0) {
                  this.minChiCang = this.buffers.chiCangs[i];
               }
            }
         } else {
            this.maxChiCang = this.minChiCang = 0L;
            if(this.buffers.chiCangs != null) {
               this.buffers.chiCangs = null;
            }
         }

         byte[] fund = req.responseData.getBytes("Title");
         if(fund != null) {
            fund = Base64.decode(fund, 0, fund.length, Base64.DEFAULT);
         }

         int fundLen = fund == null?-1:fund.length;
         // Title is a 4-byte count followed by 2-byte point indexes relative to startPos; reading
         // stops when the count runs out or fewer than 2 bytes remain, and indexes outside the
         // array are skipped.
         if(fundLen > 0) {
            if(this.buffers.marks == null) {
               this.buffers.marks = new boolean[this.pageSize];
            }

            int count = req.readPackedInt(fund, 0, 4);

            int posicion;
            for(posicion = 4; count-- > 0 && posicion + 2 <= fundLen; posicion += 2) {
               int idx = req.readPackedInt(fund, posicion, 2) + this.startPos;
               if(idx >= 0 && idx < this.buffers.marks.length) {
                  this.buffers.marks[idx] = true;
               }
            }
         }

         this.marketNo = req.responseData.getInt("NewMarketNo");
         // Special markets get the two-entry side menu shown; all others have the menu turned off
         // entirely.
         if(this.isSpecialMarket()) {
            this.menuMode = 2;
            this.menuVisible = true;
         } else {
            this.menuMode = 0;
            this.menuVisible = false;
         }

         // Right after resetData the menu index is -1, so the order-book view (index 1) becomes
         // the default.
         if(this.menuIndex == -1) {
            this.initMenu();
         }

         String levelStr = req.responseData.getString("level");
         // Level-2 parsing needs both the "level" field equal to "2" and a non-empty level2bin
         // block; otherwise the bar mode is forced back.
         this.isLevel2 = levelStr != null && levelStr.equals("2");
         byte[] level2Bin = req.responseData.getBytes("level2bin");
         if(level2Bin != null) {
            level2Bin = Base64.decode(level2Bin, 0, level2Bin.length, Base64.DEFAULT);
         }

         int level2Len = level2Bin == null?-1:level2Bin.length;
         this.isLevel2 = level2Len > 0 & this.isLevel2;
         if(!this.isLevel2) {
            this.levelMode = 0;
         }

         if(this.isLevel2) {
            // The first 4 bytes go to unitScale; per-point records follow from offset 4.
            this.unitScale = req.readPackedInt(level2Bin, 0, 4);
            if(level2Len > 0) {
               offset = 4;

               for(i = this.startPos; i < this.loadedCount; ++i) {
                  // When the block runs out, the point repeats the previous row and its total
                  // becomes 0.
                  if(offset >= level2Len) {
                     System.arraycopy(this.level2Data[i - 1], 0, this.level2Data[i], 0, this.level2Data[i].length);
                     this.level2Totals[i] = 0L;
                  } else {
                     this.level2Data[i][0] = req.readPackedInt(level2Bin, offset, 4);
                     offset += 4;
                     // A zero first value after point 0 means the point is unchanged: the previous
                     // values are copied and the 20 bytes of this record are skipped.
                     if(i != 0 && this.level2Data[i][0] == 0L) {
                        System.arraycopy(this.level2Data[i - 1], 1, this.level2Data[i], 1, this.level2Data[i].length - 1);
                        offset += 20;
                        this.level2Totals[i] = this.level2Totals[i - 1];
                     } else {
                        this.level2Data[i][1] = 0L;

                        // Slots 2 to 6 take five 4-byte values; slot 1 accumulates slots 2 and 3,
                        // so 300 and 200 give 500.
                        for(int j = 2; j < this.level2Data[i].length; ++j) {
                           this.level2Data[i][j] = (long)req.readPackedInt(level2Bin, offset, 4);
                           offset += 4;
                           if(j < 4) {
                              this.level2Data[i][1] += this.level2Data[i][j];
                           }
                        }

                        // A record whose slots 2 to 5 are all zero is replaced by the previous
                        // point's values, including slot 1.
                        if(i != 0 && this.level2Data[i][2] == 0L && this.level2Data[i][3] == 0L && this.level2Data[i][4] == 0L && this.level2Data[i][5] == 0L) {
                           System.arraycopy(this.level2Data[i - 1], 1, this.level2Data[i], 1, this.level2Data[i].length - 1);
                        }

                        this.level2Totals[i] = this.level2Data[i][1];
                     }
                  }
               }
            }

            // Labels 8 to 10 show the top, middle and bottom of the level-2 total range.
            long[] range = this.findRange(this.level2Data);
            this.priceTexts[8] = this.convertWanYi(AppUtil.formatValue(range[0], 0, 2));
            this.priceTexts[9] = this.convertWanYi(AppUtil.formatValue((range[0] + range[1]) / 2L, 0, 2));
            this.priceTexts[10] = this.convertWanYi(AppUtil.formatValue(range[1], 0, 2));
         }

         int logonFlag = req.responseData.getInt("AccountIndex");
         // With query mode on and a positive AccountIndex, the stock is published to FormBase and
         // the reply also feeds the trend form or the quote.
         if(this.appContext.flagQ && logonFlag > 0) {
            FormBase.stockType = this.marketNo;
            FormBase.stockName = this.stockName;
            FormBase.stockCode = this.stockCode;
            if(this.trendForm != null) {
               this.trendForm.onDataReceived(req);
               this.trendForm.setRequest(new LinkRequest(0, 0, null));
            } else {
               this.quoteInfo = this.appContext.parseResponse(req, this.marketNo);
            }
         }

         // Volume axis labels: full scale, half scale and zero.
         this.priceTexts[5] = AppUtil.formatValue(maxVolume, 0, 2);
         this.priceTexts[6] = AppUtil.formatValue(maxVolume / 2L, 0, 2);
         this.priceTexts[7] = "0";
         // The price axis is rebuilt when the day's high reaches the tracked high, the low reaches
         // the tracked low, or either is 0.
         if(this.highPrice <= dayHigh || this.lowPrice >= dayLow || dayLow == 0L || dayHigh == 0L) {
            // Distances are taken times 10 so halving keeps one extra decimal: a distance of 5
            // becomes 50 and the half step 25, that is 2.5 units.
            long diffHigh = Math.abs(this.prevClose - dayHigh) * 10L;
            long diffLow = Math.abs(this.prevClose - dayLow) * 10L;
            long halfRange = (diffHigh < diffLow?diffLow:diffHigh) / 2L;
            // Example: prevClose 1000, high 1050, low 980 give distances 500 and 200, halfRange
            // 250, limits 1050 and 950, and labels from 10500, 10250, 1000, 9750 and 9500, where
            // all but the middle carry one extra decimal.
            this.upperLimit = (this.prevClose * 10L + 2L * halfRange) / 10L;
            this.lowerLimit = (this.prevClose * 10L - 2L * halfRange) / 10L;
            this.priceTexts[0] = AppUtil.formatValue(this.prevClose * 10L + 2L * halfRange, this.scale + 1, this.digits);
            this.priceTexts[1] = AppUtil.formatValue(this.prevClose * 10L + halfRange, this.scale + 1, this.digits);
            this.priceTexts[2] = AppUtil.formatValue(this.prevClose, this.scale, this.digits);
            this.priceTexts[3] = AppUtil.formatValue(this.prevClose * 10L - halfRange, this.scale + 1, this.digits);
            this.priceTexts[4] = AppUtil.formatValue(this.prevClose * 10L - halfRange * 2L, this.scale + 1, this.digits);
            // A half-step label equal to its neighbour is blanked, as happens when high, low and
            // prevClose coincide.
            if(this.priceTexts[1].equals(this.priceTexts[0]) || this.priceTexts[1].equals(this.priceTexts[2])) {
               this.priceTexts[1] = "";
            }

            if(this.priceTexts[3].equals(this.priceTexts[4]) || this.priceTexts[3].equals(this.priceTexts[2])) {
               this.priceTexts[3] = "";
            }
         }

         // Tracked extremes only widen, so points added later never shrink the axis.
         if(this.volumeMax < maxVolume) {
            this.volumeMax = maxVolume;
         }

         if(this.highPrice < dayHigh) {
            this.highPrice = dayHigh;
         }

         if(this.lowPrice > dayLow) {
            this.lowPrice = dayLow;
         }

         this.refreshData();
      } catch (Exception ex) {
         Logger.log("error", Logger.getStackTrace(ex));
      }

      // Runs even after an exception, so the next request restarts at the last point and
      // overwrites it.
      if(this.loadedCount > 0) {
         this.startPos = this.loadedCount - 1;
      }

      return true;

   }

   /**
    * Special markets cycle menuIndex modulo menuMode: with menuMode 2 it goes 1, 0, 1, and -1
    * becomes 0. Other markets always show index 0.
    */
   public void switchMenuMode() {
      if(this.isSpecialMarket()) {
         this.menuIndex = (this.menuIndex + 1) % this.menuMode;
      } else {
         this.menuIndex = 0;
      }

      this.menuVisible = true;
      this.initData();
      this.bitmap.redraw();
   }

   /**
    * Index 1 selects the order-book panel in drawMenu.
    */
   public void initMenu() {
      this.menuIndex = 1;
   }

   /**
    * Decides whether the second line from buffers.highs is drawn: it needs a non-empty code and
    * either a market that is neither a system nor a menu code, or one of the two literal codes
    * compared in upper case.
    */
   public boolean hasSellBuy() {
      String upperCode = this.stockCode.toUpperCase();
      return !AppUtil.isEmpty(this.stockCode) && (!this.appContext.isSystemCode(this.marketNo) && !this.appContext.isMenuCode(this.marketNo) || upperCode.equals("1A0001") || upperCode.equals("2A01"));
   }

   /**
    * Recomputes everything derived from the buffers; the order matters because updatePositions
    * needs the new layout and refreshInfo needs basePrice and precision.
    */
   public void refreshData() {
      long priceDiffHigh = Math.abs(this.prevClose - this.highPrice);
      long priceDiffLow = Math.abs(this.prevClose - this.lowPrice);
      // With prevClose 1000, high 1050 and low 980 the largest distance is 50, so priceRange is
      // 100.
      long maxDiff = priceDiffHigh < priceDiffLow ? priceDiffLow : priceDiffHigh;
      this.priceRange = maxDiff * 2L;
      this.layoutPanels();
      if(!this.selectionMode && this.loadedCount > 0) {
         this.selectedIndex = this.loadedCount - 1;
      }

      this.updatePositions(this.upperPanel);
      this.basePrice = this.prevClose;
      this.precision = this.scale;
      this.refreshInfo();
      this.volumeScale = this.volumeMax;
      this.chiCangRange = this.maxChiCang - this.minChiCang;
   }

   /**
    * Formats the info row for selectedIndex; any out-of-range index or missing array is caught and
    * logged, leaving the old texts.
    */
   public void refreshInfo() {
      int defaultExtra = 2;
      if(this.buffers != null) {
         if(this.precision <= 0) {
            this.precision = this.scale;
         }

         try {
            // Change is the selected price minus the base, cast to int for the percentage and
            // colour rules.
            int priceChange = (int)(this.buffers.opens[this.selectedIndex] - this.basePrice);
            if(this.infoTexts == null) {
               this.infoTexts = new String[2][18];
               this.infoTexts[0] = new String[]{"时", "新", "昨", "涨", "幅", "高", "低", "换", "", "", "", "", "", "净", "主", "大", "中", "散"};
            }

            this.infoTexts[1][0] = this.formatTimeAt(this.selectedIndex);
            this.infoTexts[1][1] = AppUtil.formatValue(this.buffers.opens[this.selectedIndex], this.precision, this.digits);
            this.infoTexts[1][2] = AppUtil.formatValue(this.basePrice, this.precision, this.digits);
            this.infoTexts[1][3] = AppUtil.formatValue((long)priceChange, this.precision, this.digits);
            long changePct;
            // The percentage is scaled by powers of ten before dividing; with digits 2 and
            // precision 2, a change of 50 on a base of 1000 gives 50*1000*100/1000 = 5000, shown
            // with 3 decimals as 5 percent.
            if(this.digits < 2) {
               int extraScale = 2 - this.digits + (this.precision != 0?1:defaultExtra) + 1;
               changePct = this.basePrice > 0L?(long)priceChange * AppUtil.powers[extraScale + 2] * AppUtil.powers[this.precision] / this.basePrice:0L;
               this.infoTexts[1][4] = AppUtil.formatValue(changePct, extraScale + this.precision, 2) + "%";
            } else {
               int extraScale = this.precision == 0?2:1;
               changePct = this.basePrice > 0L?(long)priceChange * AppUtil.powers[extraScale + 2] * AppUtil.powers[this.precision] / this.basePrice:0L;
               this.infoTexts[1][4] = AppUtil.formatValue(changePct, extraScale + this.precision, 2) + "%";
            }

            this.infoTexts[1][5] = AppUtil.formatValue(this.highPrice, this.precision, this.digits);
            this.infoTexts[1][6] = AppUtil.formatValue(this.lowPrice, this.precision, this.digits);
            // Turnover share is cumulative volume over total volume in hundredths of a percent;
            // for example 150 of 10000 gives 150, shown with 2 decimals as a percent.
            this.infoTexts[1][7] = this.totalVolume > 0L?AppUtil.formatValue(this.buffers.times[this.selectedIndex] * 10000L / this.totalVolume, 2, this.digits) + "%":"-.-%";
            this.infoTexts[1][8] = "";
            this.infoTexts[1][9] = "";
            this.infoTexts[1][10] = "";
            this.infoTexts[1][11] = AppUtil.formatValue(this.buffers.closes[this.selectedIndex], 0, 2);
            // One colour per info column: price columns compare with basePrice, change columns use
            // the sign, and the last five follow a fixed pattern.
            this.infoColors = new int[]{this.defaultColor, this.buffers.opens[this.selectedIndex] >= this.basePrice?AppUtil.upColor:AppUtil.downColor, this.defaultColor, priceChange > 0?AppUtil.upColor:AppUtil.downColor, priceChange > 0?AppUtil.upColor:AppUtil.downColor, this.highPrice >= this.basePrice?AppUtil.upColor:AppUtil.downColor, this.lowPrice >= this.basePrice?AppUtil.upColor:AppUtil.downColor, this.defaultColor, this.buffers.opens[this.selectedIndex] >= this.basePrice?AppUtil.upColor:AppUtil.downColor, this.buffers.highs[this.selectedIndex] >= this.basePrice?AppUtil.upColor:AppUtil.downColor, this.defaultColor, this.defaultColor, AppUtil.upColor, AppUtil.downColor, AppUtil.upColor, AppUtil.downColor, AppUtil.normalColor, AppUtil.downColor};
            if(this.loadedCount == this.pageSize) {
               ;
            }

            boolean clampZero = true;

            // Columns 13 to 17 show level-2 slots 1 to 5 of the selected point with a leading
            // minus sign; empty results show "-.-".
            for(int i = 13; i < 18; ++i) {
               if(clampZero && this.level2Data != null) {
                  this.infoTexts[1][i] = (this.level2Data[this.selectedIndex][i - 12] < 0L?"-":"") + this.convertWanYi(AppUtil.formatValue(Math.abs(this.level2Data[this.selectedIndex][i - 12]), 0, 2));
               }

               if(AppUtil.isEmpty(this.infoTexts[1][i]) || !clampZero) {
                  this.infoTexts[1][i] = "-.-";
               }
            }

         } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
         }
      }
   }

   @Override
   public void ResizePage(Rect2 rect, String code) {
      // A new rect replaces bounds and drops the menu rects so drawMenu rebuilds them at the new
      // size.
      if(rect != null) {
         this.bounds = rect;
         this.menuRects = null;
      }

      // The same code only relayouts and redraws from existing data; a new code triggers
      // reloadData, which resets state and sends a fresh request.
      if(!AppUtil.isEmpty(this.stockCode) && this.stockCode.equals(code) && this.stockCode.equals(code)) {
         this.layoutPanels();
         this.initData();
         this.bitmap.redraw();
      } else {
         if(!this.stockCode.equals(code)) {
            this.stockCode = code;
         }

         this.stockCode = code;
         this.layoutPanels();
         this.reloadData();
         this.updateLayout();
         this.bitmap.redraw();
      }

   }

   @Override
   public void SetReqErrorMsg(String msg, int errorNo, LinkRequest req) {
      // A failure while a request is outstanding goes through sendData before any message is
      // shown.
      if(this.requestInFlight) {
         this.sendData(false, true, 100);
      }

      // The message is suppressed for errorNo -1, empty text, silent requests and the follow-up
      // action 44.
      if(errorNo != -1 && !AppUtil.isEmpty(msg) && !req.silent && req.action != 44) {
         this.showMessage(msg, errorNo);
      }

   }

   /**
    * Returns 1 for the hide icon or 2 for the panel while the menu is visible, 0 for the show icon
    * while it is hidden, and -1 otherwise or when there is no menu.
    */
   public int hitMenu(int x, int y) {
      if(this.menuMode > 0 && this.menuRects != null) {
         return this.menuVisible?(this.menuRects[1] != null && this.menuRects[1].contains(x, y)?1:(this.menuRects[2] != null && this.menuRects[2].contains(x, y)?2:-1)):(this.menuRects[0] != null && this.menuRects[0].contains(x, y)?0:-1);
      } else {
         return -1;
      }
   }

   /**
    * Widest measured text, skipping empty entries; the last argument goes to measureTextSize, and
    * callers here pass the font size.
    */
   public int maxWidth(String[] texts, boolean textSize, int padding) {
      int maxWidth = 0;

      for(int i = 0; i < texts.length; ++i) {
         if(!AppUtil.isEmpty(texts[i])) {
            int width = (int)this.painter.measureTextSize(texts[i], padding);
            if(maxWidth < width) {
               maxWidth = width;
            }
         }
      }

      return maxWidth;
   }

   /**
    * Measures one column of a row-major table; only the first row is checked, so all rows must be
    * at least columnIndex+1 long.
    */
   public int maxColumnWidth(String[][] data, int columnIndex, int padding) {
      if(data == null || data.length <= 0 || data[0] == null || data[0].length <= 0 || data[0][0] == null) {
         return 0;
      } else {
         String[] column = new String[data.length];

         for(int i = 0; i < data.length; ++i) {
            column[i] = data[i][columnIndex];
         }

         return this.maxWidth(column, true, padding);
      }
   }

   /**
    * Falls back to the quote name when no name came with the trend reply.
    */
   public StockCode getPageKey() {
      String displayName = this.stockName;
      if(AppUtil.isEmpty(displayName) && this.trendForm != null && this.trendForm.quote != null) {
         displayName = this.trendForm.quote.getName();
      }

      return new StockCode(displayName, this.stockCode, this.marketNo);
   }

   /**
    * Spreads pageSize slots over the upper panel width in fixed point with round-half-up: with
    * width 300, pageSize 240 and level 2, the step is 125, so point 3 gives 375, which rounds to 4
    * px from the left edge.
    */
   public void updatePositions(Rect2 rect) {
      if(this.positions != null && this.pageSize > 0 && rect != null) {
         int unitLevel = this.volumeUnitLevel(rect.height(), (long)this.pageSize);
         int perPoint = (int)(this.upperPanel.width() * AppUtil.powers[unitLevel] / (long)this.pageSize);
         int panelLeft = rect.left;
         int scale = (int)AppUtil.powers[unitLevel];
         int halfScale = (int)(AppUtil.powers[unitLevel] / 2L);

         try {
            for(int i = 0; i < this.loadedCount; ++i) {
               int accum = perPoint * i;
               long pos = (long)(accum / scale);
               if((long)(accum % scale) >= (long)halfScale) {
                  ++pos;
               }

               this.positions.xs[i] = (int)(pos + (long)panelLeft);
            }
         } catch (Exception ex) {
            Logger.log("", "m_pXYPos=" + this.positions + "m_pXYPos.m_x=" + this.positions.xs.length + "m_pXYPos=" + this.positions);
         }

      }
   }

   @Override
   public synchronized void drawSurface(Painter paint) {
      this.painter = paint;
      this.resetPainter();
      this.drawUpperPanel(paint, true);
      if(this.pageInfo.pageType != 1605) {
         this.drawLowerPanel(paint, true);
      }

      if(this.host == null) {
         this.drawBottomBar(this.painter);
      }

      if(this.loadedCount <= 0) {
         this.resetPainter();
         this.drawPriceLabels(paint, this.upperPanel, Paint.Align.LEFT);
      } else {
         if(this.buffers != null) {
            // Page type 1627 gets a plain line; all others get the gradient area, which also
            // redraws the upper panel over its fill.
            if(this.pageInfo.pageType != 1627) {
               int bgColor = AppUtil.getColor(this.host.getContext(), "tzt_zssctrend_line_bgcolor");
               int fillTop = AppUtil.getColor(this.host.getContext(), "tzt_zssctrend_from_bgcolor");
               int fillBottom = AppUtil.getColor(this.host.getContext(), "tzt_zssctrend_to_bgcolor");
               this.drawFilledArea(paint, this.upperPanel, this.buffers.opens, this.positions.xs, this.priceRange, bgColor, fillTop, fillBottom);
            } else {
               this.drawPriceLine(paint, this.upperPanel, this.buffers.opens, this.positions.xs, this.priceRange, AppUtil.normalColor);
            }

            if(this.hasSellBuy()) {
               this.drawPriceLine(paint, this.upperPanel, this.buffers.highs, this.positions.xs, this.priceRange, this.highLineColor);
            }

            // Mode 0 puts volume bars in the lower panel; otherwise, on a phone, the level-2
            // totals are drawn in activePanel with their own right-hand labels.
            if(this.levelMode == 0) {
               if(this.pageInfo.pageType != 1605) {
                  this.drawBarLines(paint, this.lowerPanel, this.buffers.opens, this.buffers.closes, this.positions.xs, this.volumeScale, this.upColor, this.downColor);
               }

               this.resetPainter();
               this.drawPriceLabels(paint, this.upperPanel, Paint.Align.LEFT);
               if(this.pageInfo.pageType != 1605) {
                  this.drawAxisLabels(paint, this.lowerPanel, this.lowerPanel.left);
               } else {
                  this.drawAxisLabels(paint, this.upperPanel, this.upperPanel.left);
               }
            } else {
               try {
                  if(AppConfig.config.isPhone) {
                     long[] range = this.findRange(this.level2Data);
                     this.drawSegmentLines(paint, this.activePanel, this.positions.xs, this.level2Totals, (int)range[0], (int)range[1]);
                  }
               } catch (Exception ignored) {
                  ;
               }

               this.resetPainter();
               this.drawPriceLabels(paint, this.upperPanel, Paint.Align.LEFT);
               if(AppConfig.config.isPhone) {
                  this.drawRightPriceLabels(paint, this.activePanel, Paint.Align.LEFT);
                  this.drawAxisLabels(paint, this.activePanel, this.activePanel.left);
               } else {
                  this.drawAxisLabels(paint, this.lowerPanel, this.lowerPanel.left);
               }
            }

            if(this.pageInfo.pageType != 1627) {
               this.drawInfoTable(this.painter, this.upperPanel, this.infoTexts, "");
               // The floating info box goes on the side away from the cursor, chosen by whether
               // the selection is in the first half of the day.
               if(this.selectionMode) {
                  this.drawInfoBox(this.painter, this.upperPanel, this.lowerPanel, this.infoTexts, this.selectedIndex < this.pageSize / 2);
               }
            }

            if(AppConfig.config.isPhone && !this.appContext.config.compact && this.pageInfo.pageType != 1627 && this.pageInfo.pageType != 1023) {
               if(this.pageInfo.pageType != 1603) {
                  this.drawMenu(paint, this.bounds);
               }

               this.scrollOffset = 0;
            }
         }

      }
   }

   /**
    * Draws the side menu for markets with a menu mode; the icons and rects are built once and kept
    * until ResizePage clears them.
    */
   public void drawMenu(Painter paint, Rect2 menuBounds) {
      if(this.host != null) {
         if(this.menuMode > 0) {
            if(this.menuRects == null) {
               this.showMenuIcon = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(this.host.getContext(), "tzt_showmenu"), (int)((float)this.getViewHeight() / (4.0F * 2.75F)), this.getViewHeight() / 4);
               this.hideMenuIcon = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(this.host.getContext(), "tzt_hidemenu"), (int)((float)this.getViewHeight() / (2.75F * 4.0F)), this.getViewHeight() / 4);
               this.menuRects = new Rect2[3];
               // The panel covers the right third of bounds from its top to just above the lower
               // panel's bottom.
               this.menuRects[2] = new Rect2(this.bounds.left + this.bounds.width() * 2 / 3, this.bounds.top, this.bounds.right, this.lowerPanel.bottom - 1);
               if(this.hideMenuIcon != null && !this.hideMenuIcon.isEmpty()) {
                  // The hide icon is vertically centred against the panel's left edge; the show
                  // icon below is centred on the right edge of bounds.
                  this.menuRects[1] = new Rect2(this.menuRects[2].left - this.hideMenuIcon.getWidth(), (this.bounds.top + this.bounds.bottom) / 2 - this.hideMenuIcon.getHeight() / 2, this.menuRects[2].left, (this.bounds.top + this.bounds.bottom) / 2 + this.hideMenuIcon.getHeight() / 2);
               }

               if(this.showMenuIcon != null && !this.showMenuIcon.isEmpty()) {
                  this.menuRects[0] = new Rect2(this.bounds.right - this.showMenuIcon.getWidth(), (this.bounds.top + this.bounds.bottom) / 2 - this.showMenuIcon.getHeight() / 2, this.bounds.right, (this.bounds.top + this.bounds.bottom) / 2 + this.showMenuIcon.getHeight() / 2);
               }
            }

            // Order-code markets always show the detail table, whatever menuIndex says.
            int menuIdx = (this.appContext.isOrderCode(this.marketNo)?2:this.menuIndex);
            if(this.menuVisible) {
               this.painter.setColor(AppUtil.backgroundColor);
               this.painter.fillRect(this.menuRects[2].left, this.menuRects[2].top, this.menuRects[2].width(), this.menuRects[2].height());
               if(this.menuRects[2] != null) {
                  this.resetPainter();
                  if(menuIdx == 2) {
                     this.drawDetailTable(paint, this.menuRects[2]);
                  } else if(menuIdx == 0) {
                     this.drawInfoColumns(paint, this.menuRects[2]);
                  } else if(menuIdx == 1) {
                     this.drawRightPanel(paint, this.menuRects[2]);
                  }
               }

            }
         }
      }
   }

   /**
    * Draws values as a line around basePrice at mid-height, skipping points whose value is 0 or
    * whose x is not positive.
    */
   public void drawPriceLine(Painter paint, Rect2 rect, long[] values, int[] xs, long range, int color) {
      if(values != null && xs != null) {
         this.painter.swapStrokeWidth((float)this.appContext.getMinPadding());
         this.painter.setAntiAlias(true);
         int unitLevel = this.volumeUnitLevel(rect.height(), range);
         // With height 200, range 100 and precision plus level 3, perPixel is 200*1000/100 = 2000,
         // so a value 50 above base rises 2000*50/1000 = 100 px to the top edge.
         int perPixel = range == 0L?0:(int)(rect.height() * AppUtil.powers[this.precision + unitLevel] / range);
         paint.setColor(color);
         int centerY = rect.top + rect.height() / 2;
         int prevY = 0;

         for(int i = 0; i < this.loadedCount; ++i) {
            if(values[i] != 0L && xs[i] > 0) {
               int currentY = (int)((long)centerY - (long)perPixel * (values[i] - this.basePrice) / AppUtil.powers[this.precision + unitLevel]);
               if(i > 0) {
                  paint.drawLine(xs[i - 1] + this.offsetX, prevY + this.offsetY, xs[i] + this.offsetX, this.offsetY + currentY);
               }

               prevY = currentY;
            }
         }

         this.painter.swapStrokeWidth(0.0F);
         this.painter.setAntiAlias(false);
      }
   }

   /**
    * Fills the area under the price line with a vertical gradient, then draws the line and a dot
    * on the newest point; loadedCount must be at least 1.
    */
   public synchronized void drawFilledArea(Painter paint, Rect2 rect, long[] values, int[] xs, long range, int lineColor, int fillTop, int fillBottom) {
      if(values != null && xs != null) {
         int lineWidth;
         if(this.pageInfo.pageType == 1023) {
            lineWidth = this.appContext.scaleDp(1);
            paint.swapStrokeWidth((float)lineWidth);
            paint.setAntiAlias(true);
         } else {
            lineWidth = this.appContext.scaleDp(1);
            paint.swapStrokeWidth((float)lineWidth);
            paint.setAntiAlias(true);
         }

         int unitLevel = this.volumeUnitLevel(rect.height(), range);
         int perPixel = range == 0L?0:(int)(rect.height() * AppUtil.powers[this.precision + unitLevel] / range);
         int centerY = rect.top + rect.height() / 2;
         int currentY = rect.bottom;
         boolean fullDay = this.pageSize == this.loadedCount;
         if(fullDay) {
            int rightEdge = rect.right;
         } else {
            int lastX = xs[this.loadedCount - 1];
         }

         // The gradient runs from y 0 to the panel bottom, mirrored beyond it.
         LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float)rect.bottom, new int[]{fillTop, fillBottom}, (float[])null, Shader.TileMode.MIRROR);
         paint.paint.setShader(gradient);
         Path path = new Path();
         // The outline starts at the bottom-left, rises to mid-height, follows the points, drops
         // at the last x and closes along the bottom.
         path.moveTo(rect.left, rect.bottom);
         path.lineTo(rect.left, rect.top + rect.height() / 2);

         int i;
         for(i = 0; i < this.loadedCount; ++i) {
            if(values[i] != 0L && xs[i] > 0) {
               currentY = (int)((long)centerY - (long)perPixel * (values[i] - this.basePrice) / AppUtil.powers[this.precision + unitLevel]);
               if(i > 0) {
                  if(xs[i] <= 0) {
                     xs[i] = xs[i - 1];
                  }

                  path.lineTo((float)xs[i], (float)currentY);
               } else {
                  path.lineTo((float)rect.left, (float)currentY);
               }
            } else {
               // A skipped point repeats the last y at its own x, keeping the outline continuous.
               path.lineTo((float)xs[i], (float)currentY);
            }
         }

         // On a full day the shared x array is changed so the last point sits on the right edge,
         // which later draws also see.
         if(fullDay) {
            xs[i - 1] = rect.right;
         }

         path.lineTo((float)xs[i - 1], (float)rect.bottom);
         path.lineTo((float)rect.left, (float)rect.bottom);
         path.close();
         paint.getCanvas().drawPath(path, paint.paint);
         paint.paint.setShader((Shader)null);
         this.resetPainter();
         // The panel frame is drawn again on top of the fill before the line goes over it.
         this.drawUpperPanel(paint, true);
         paint.swapStrokeWidth((float)lineWidth);
         this.drawPriceLine(paint, rect, values, xs, range, lineColor);
         int drawX;
         if(fullDay) {
            drawX = rect.right - lineWidth * 2;
         } else {
            --i;
            drawX = xs[i] + this.offsetX;
         }

         // Two circles mark the newest point: radius three line widths with 85, then two line
         // widths with 255 as the last argument.
         paint.fillCircle(drawX, this.offsetY + currentY, lineWidth * 3, 85);
         paint.fillCircle(drawX, currentY + this.offsetY, lineWidth * 2, 255);
         paint.swapStrokeWidth(0.0F);
         paint.setAntiAlias(false);
      }
   }

   /**
    * Draws one vertical bar per point with volume, coloured up when the price did not fall from
    * the previous point; the first bar always uses the up colour.
    */
   public void drawBarLines(Painter paint, Rect2 rect, long[] opens, long[] closes, int[] xs, long range, int upColor, int downColor) {
      if(range != 0L && opens != null && closes != null && xs != null) {
         this.painter.swapStrokeWidth((float)this.appContext.getMinPadding());
         this.painter.setAntiAlias(true);
         int unitLevel = this.volumeUnitLevel(rect.height(), range) + this.precision;
         int perPixel = (int)(rect.height() * AppUtil.powers[unitLevel] / range);
         int bottomMinusOne = rect.bottom - 1;
         long baseValue = AppUtil.powers[unitLevel] * bottomMinusOne;

         for(int i = 0; i < this.loadedCount; ++i) {
            if(closes[i] != 0L && xs[i] > 0) {
               // With height 100, range 1000 and level 1, perPixel is 1; with bottom 300, a volume
               // of 500 gives (2990 - 500)/10 + 1 = 250, a bar half the panel tall.
               int currentY = (int)((baseValue - (long)perPixel * closes[i]) / AppUtil.powers[unitLevel]) + 1;
               if(currentY >= bottomMinusOne) {
                  currentY = bottomMinusOne;
               }

               if(i == 0) {
                  paint.setColor(upColor);
               } else if(opens[i] >= opens[i - 1]) {
                  paint.setColor(upColor);
               } else {
                  paint.setColor(downColor);
               }

               paint.drawLine(xs[i] + this.offsetX, currentY + this.offsetY, xs[i] + this.offsetX, this.offsetY + bottomMinusOne + 1);
            }
         }

         this.painter.swapStrokeWidth(0.0F);
         this.painter.setAntiAlias(false);
      }
   }

   @Override
   public boolean shouldHandleKey(int keyCode) {
      return true;
   }

   /**
    * Key 4 first leaves selection mode and only goes back when no selection is active; keys 21 and
    * 22 step the cursor backward and forward, entering selection at the last or first point; key
    * 23 switches to page 1004.
    */
   public void handleKey(int keyCode) {
      switch (keyCode) {
         case 4:
            if (selectionMode) {
               selectionMode = false;
               break;
            }
            AppUtil.setParam("PARAM_STOCKCODE", "");
            BackPage();
            break;
         case 19:
         case 20:
         case 1100:
         case 1101:
            // Keys 19, 20, 1100 and 1101 are accepted but change nothing.
            if (requestInFlight) {
            }
            break;
         case 21:
            if (loadedCount > 0) {
               if (selectionMode) {
                  if (selectedIndex > 0) selectedIndex--;
               } else {
                  selectionMode = true;
                  selectedIndex = loadedCount - 1;
               }
               cursorX = positions.xs[selectedIndex];
               refreshInfo();
            }
            break;
         case 22:
            if (loadedCount > 0) {
               if (selectionMode) {
                  if (selectedIndex < loadedCount - 1) selectedIndex++;
               } else {
                  selectionMode = true;
                  selectedIndex = 0;
               }
               cursorX = positions.xs[selectedIndex];
               refreshInfo();
            }
            break;
         case 23:
            ChangePage(1004, false);
            break;
         default:
            break;
      }
   }

   /**
    * Paints the title strip above the upper panel with the quote's name, price, change and rate in
    * one row, plus turnover on the right when there is a host.
    */
   public void drawBottomBar(Painter paint) {
      this.resetPainter();
      int offset = this.appContext.scaleDp(2);
      paint.setColor(AppUtil.getColor(getContext(), "tzt_gjsctrend_buysell_splittrendtitle_bgcolor"));
      paint.fillRect(0, 0, this.getAvailableWidth(), this.upperPanel.top - offset - 9);
      paint.setColor(AppUtil.getColor(getContext(), "tzt_gjsctrend_buysell_splittrendtitle_linecolor"));
      paint.drawLine(0, offset / 2, this.getAvailableWidth(), offset / 2);
      paint.drawLine(0, this.upperPanel.top - 12, this.getAvailableWidth(), this.upperPanel.top - 12);
      if(this.quoteInfo != null) {
         int[] widths = new int[]{(int)this.painter.measureTextSize(this.quoteInfo.getName(), this.appContext.textSize), (int)this.painter.measureTextSize(this.quoteInfo.getPriceText(), this.appContext.textSize), (int)this.painter.measureTextSize(this.quoteInfo.getChangeText(), this.appContext.textSize), (int)this.painter.measureTextSize(this.quoteInfo.getChangeRateText(), this.appContext.textSize)};
         int total = 0;

         for(int i = 0; i < widths.length; ++i) {
            total += widths[i];
         }

         // Spare width is shared equally: total 200 of 400 px adds 50 to each of the four fields.
         if(total < this.getAvailableWidth()) {
            int extra = (this.getAvailableWidth() - total) / widths.length;

            for(int i = 0; i < widths.length; ++i) {
               widths[i] += extra;
            }
         }

         int left = this.appContext.scaleDp(3);
         int baseline = this.getFontHeight() + (this.upperPanel.top - offset - 6 - this.getFontHeight()) / 2;
         paint.setColor(AppUtil.normalColor);
         paint.drawTextAligned(this.quoteInfo.getName(), left, baseline, Paint.Align.LEFT);
         left = left + widths[0];
         paint.setColor(this.quoteInfo.getPriceColor());
         paint.drawTextAligned(this.quoteInfo.getPriceText(), left, baseline, Paint.Align.LEFT);
         left = left + widths[1];
         paint.drawTextAligned(this.quoteInfo.getChangeText(), left, baseline, Paint.Align.LEFT);
         left = left + widths[2];
         paint.drawTextAligned(this.quoteInfo.getChangeRateText(), left, baseline, Paint.Align.LEFT);
         left = left + widths[3];
         if(this.host != null) {
            paint.setColor(AppUtil.normalColor);
            paint.drawTextAligned(this.quoteInfo.getTurnoverText(), this.getAvailableWidth() - 3, baseline, Paint.Align.RIGHT);
         }

      }
   }

   /**
    * Draws ask 1, bid 1 and a header above the formatted tick rows in three columns, each row
    * taking an equal share of the rect height.
    */
   public void drawDetailTable(Painter paint, Rect2 rect) {
      Rect2 bounds = rect;
      String[][] table = new String[this.detailTexts[0].length + 3][3];
      table[0] = new String[]{AppUtil.labelTable[7][0], this.trendForm.quote.getAskPrice1(), this.formatNumber(this.trendForm.quote.getAskVolume1())};
      table[1] = new String[]{AppUtil.labelTable[7][1], this.trendForm.quote.getBidPrice1(), this.formatNumber(this.trendForm.quote.getBidVolume1())};
      table[2] = new String[]{"时", "价", !this.appContext.isHighRangeCode(this.marketNo) && !this.appContext.isOrderCode(this.marketNo)?"手":"量"};

      for(int i = 0; i < this.detailTexts[0].length; ++i) {
         table[i + 3] = new String[]{this.detailTexts[0][i], this.detailTexts[1][i], this.detailTexts[2][i]};
      }

      int[][] colors = new int[this.detailTexts[0].length + 3][3];
      colors[0] = new int[]{AppUtil.normalColor, this.trendForm.quote.getAskColor1(), this.labelColor};
      colors[1] = new int[]{AppUtil.normalColor, this.trendForm.quote.getBidColor1(), this.labelColor};
      colors[2] = new int[]{AppUtil.normalColor, this.labelColor, this.labelColor};

      for(int i = 0; i < this.detailColors[0].length; ++i) {
         colors[i + 3] = new int[]{this.detailColors[0][i], this.detailColors[1][i], this.detailColors[0][i]};
      }

      if(table != null && colors[1] != null) {
         this.resetPainter();
         int leftEdge = bounds.left;
         int topEdge = bounds.top + 3;
         int halfWidth = bounds.width() / 2;
         // Rows split the rect height less 3 px equally; with 20 rows in 403 px each row is 20 px.
         int rowHeight = (bounds.height() - 3) / table.length;
         int fontSize = this.appContext.scaleDp(12) - 1;
         paint.setTextSize(fontSize);
         int[] colWidths = new int[3];

         for(int col = 0; col < colWidths.length; ++col) {
            colWidths[col] = this.maxColumnWidth(table, col, fontSize);
         }

         int xLeft = bounds.left + 6;
         int xRight = bounds.right - 6 - this.appContext.scaleDp(1);
         // The price column is centred in the space left over after the three widest column texts.
         int xMid = colWidths[0] + xLeft + (bounds.width() - colWidths[0] - colWidths[1] - colWidths[2]) / 2 + colWidths[1] / 2;
         int yBase = bounds.top + 3 + (fontSize + rowHeight) / 2;

         for(int i = 0; i < table.length; ++i) {
            paint.setColor(colors[i][0]);
            paint.drawTextAligned(table[i][0], xLeft, yBase, Paint.Align.LEFT);
            paint.setColor(colors[i][1]);
            paint.drawTextAligned(table[i][1], xMid, yBase, Paint.Align.CENTER);
            int labelColor = this.labelColor;
            // The third column colour of a detail row is taken from detailColors[2], whose rows
            // start three table rows later.
            int direction = i < 3?-1:this.detailColors[2][i - 3];
            if(direction == 0) {
               labelColor = this.labelColor;
            } else if(direction == 1) {
               labelColor = AppUtil.downColor;
            } else if(direction == 2) {
               labelColor = AppUtil.upColor;
            }

            paint.setColor(labelColor);
            paint.drawTextAligned(table[i][2], xRight, yBase, Paint.Align.RIGHT);
            // A separator is drawn under the bid row, except for brokerId 3600.
            if(i == 1) {
               paint.setColor(AppUtil.getColor(this.host.getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
               this.painter.swapStrokeWidth(1.0F);
               this.painter.setAntiAlias(false);
               if(AppConfig.config.brokerId != 3600) {
                  paint.drawLine(xLeft, (rowHeight - this.getFontHeight()) / 2 + yBase, xRight, (rowHeight - this.getFontHeight()) / 2 + yBase);
               }

               this.painter.setAntiAlias(true);
            }

            yBase += rowHeight;
         }
      }

   }

   /**
    * Formats a numeric string; text that does not parse as a long is returned unchanged.
    */
   public String formatNumber(String val) {
      try {
         val = AppUtil.formatValue(Long.parseLong(val), 0, 0);
      } catch (Exception ignored) {
         ;
      }

      return val;
   }

   @Override
   public void onResponse(LinkRequest req) {
   }

   /**
    * Picks a label row of AppUtil.labelTable and matching quote values by market class, then draws
    * label/value pairs top to bottom; each values and colors array has one entry per label.
    */
   public void drawInfoColumns(Painter paint, Rect2 rect) {
      String[] values;
      int[] colors;
      int labelType;
      if(!this.appContext.isMenuCode(this.marketNo) && (!this.appContext.isSystemCode(this.marketNo) || this.appContext.isTradeCode(this.marketNo))) {
         if(!this.appContext.isFormCode(this.marketNo) && !this.appContext.isDeleteCode(this.marketNo)) {
            if(this.appContext.isHighRangeCode(this.marketNo)) {
               labelType = 5;
               values = new String[]{this.trendForm.quote.getLatestValue(), this.trendForm.quote.getHighPrice(), this.trendForm.quote.getLowPrice(), this.trendForm.quote.getPrevClose(), this.trendForm.quote.getVolume(), this.trendForm.quote.getAmount(), this.trendForm.quote.getInnerVolume(), this.trendForm.quote.getOuterVolume()};
               colors = new int[]{this.trendForm.quote.getLatestValueColor(), this.trendForm.quote.getHighPriceColor(), this.trendForm.quote.getLowPriceColor(), this.trendForm.quote.getPrevCloseColor(), this.trendForm.quote.getVolumeColor(), this.trendForm.quote.getAmountColor(), this.trendForm.quote.getInnerVolumeColor(), this.trendForm.quote.getOuterVolumeColor()};
            } else if(!this.appContext.isMaskedCode(this.marketNo) && (!this.appContext.isLoginCode(this.marketNo) || this.appContext.isDialogCode(this.marketNo))) {
               values = new String[]{this.trendForm.quote.getLastPrice(), this.trendForm.quote.getChangeValue(), this.trendForm.quote.getChangeRate(), this.trendForm.quote.getAmplitude(), this.trendForm.quote.getOpenPrice(), this.trendForm.quote.getAskPrice1(), this.trendForm.quote.getBidPrice1()};
               colors = new int[]{this.trendForm.quote.getLastPriceColor(), this.trendForm.quote.getChangeValueColor(), this.trendForm.quote.getChangeRateColor(), this.trendForm.quote.getAmplitudeColor(), this.trendForm.quote.getOpenPriceColor(), this.trendForm.quote.getAskColor1(), this.trendForm.quote.getBidColor1()};
               labelType = 3;
            } else {
               values = new String[]{this.trendForm.quote.getLastPrice(), this.trendForm.quote.getChangeValue(), this.trendForm.quote.getChangeRate(), this.trendForm.quote.getAmplitude(), this.trendForm.quote.getVolume(), this.trendForm.quote.getAmount(), this.trendForm.quote.getAskPrice1(), this.trendForm.quote.getBidPrice1(), this.trendForm.quote.getLowPrice(), this.trendForm.quote.getHighPrice(), this.trendForm.quote.getTurnoverRate(), this.trendForm.quote.getVolumeRatio(), this.trendForm.quote.getInnerVolume(), this.trendForm.quote.getOuterVolume()};
               colors = new int[]{this.trendForm.quote.getLastPriceColor(), this.trendForm.quote.getChangeValueColor(), this.trendForm.quote.getChangeRateColor(), this.trendForm.quote.getAmplitudeColor(), this.trendForm.quote.getVolumeColor(), this.trendForm.quote.getAmountColor(), this.trendForm.quote.getAskColor1(), this.trendForm.quote.getBidColor1(), this.trendForm.quote.getLowPriceColor(), this.trendForm.quote.getHighPriceColor(), this.trendForm.quote.getTurnoverRateColor(), this.trendForm.quote.getVolumeRatioColor(), this.trendForm.quote.getInnerVolumeColor(), this.trendForm.quote.getOuterVolumeColor()};
               labelType = 4;
            }
         } else {
            values = new String[]{this.trendForm.quote.getLatestValue(), this.trendForm.quote.getHighPrice(), this.trendForm.quote.getLowPrice(), this.trendForm.quote.getAveragePrice(), this.trendForm.quote.getRiseCount(), this.trendForm.quote.getFallCount(), this.trendForm.quote.getFlatCount(), this.trendForm.quote.getLeadIndex(), this.trendForm.quote.getPrevClose(), this.trendForm.quote.getVolume(), this.trendForm.quote.getAmount(), this.trendForm.quote.getInnerVolume(), this.trendForm.quote.getOuterVolume()};
            colors = new int[]{this.trendForm.quote.getLatestValueColor(), this.trendForm.quote.getHighPriceColor(), this.trendForm.quote.getLowPriceColor(), this.trendForm.quote.getAveragePriceColor(), this.trendForm.quote.getRiseCountColor(), this.trendForm.quote.getFallCountColor(), this.trendForm.quote.getFlatCountColor(), this.trendForm.quote.getLeadIndexColor(), this.trendForm.quote.getPrevCloseColor(), this.trendForm.quote.getVolumeColor(), this.trendForm.quote.getAmountColor(), this.trendForm.quote.getInnerVolumeColor(), this.trendForm.quote.getOuterVolumeColor()};
            labelType = 1;
         }
      } else {
         values = new String[]{this.trendForm.quote.getLastPrice(), this.trendForm.quote.getChangeValue(), this.trendForm.quote.getOpenPrice(), this.trendForm.quote.getLowPrice(), this.trendForm.quote.getVolume(), this.trendForm.quote.getAmount(), this.trendForm.quote.getSettlePrice(), this.trendForm.quote.getPrevSettle(), this.trendForm.quote.getOpenInterest(), this.trendForm.quote.getDailyIncrease(), this.trendForm.quote.getPositionChange()};
         colors = new int[]{this.trendForm.quote.getLastPriceColor(), this.trendForm.quote.getChangeValueColor(), this.trendForm.quote.getOpenPriceColor(), this.trendForm.quote.getLowPriceColor(), this.trendForm.quote.getVolumeColor(), this.trendForm.quote.getAmountColor(), this.trendForm.quote.getSettlePriceColor(), this.trendForm.quote.getPrevSettleColor(), this.trendForm.quote.getOpenInterestColor(), this.trendForm.quote.getDailyIncreaseColor(), this.trendForm.quote.getPositionChangeColor()};
         labelType = 2;
      }

      String[][] data = new String[][]{AppUtil.labelTable[labelType], values};
      if(data != null && data[0] != null && data[1] != null) {
         this.resetPainter();
         if(this.menuMode == 2) {
            int doubleHeight = this.getFontHeight() * 2;
         }

         int leftEdge = rect.left;
         int topEdge = rect.top + 3;
         int halfWidth = rect.width() / 2;
         // One pixel per row is kept as a gap: height 200 with 11 rows gives (200 - 6 - 11)/11 =
         // 16, and baselines step by 17.
         int rowHeight = (rect.height() - 6 - data[0].length) / data[0].length;
         int fontSize = this.appContext.scaleDp(12) - 1;
         paint.setTextSize(fontSize);
         int rightColumnX = rect.right - 3;
         int firstColumnX = rect.left + 3;
         int rowBaseline = rect.top + 3 + (rowHeight + fontSize) / 2;
         paint.setTextSize(fontSize);

         for(int i = 0; i < data[0].length; ++i) {
            paint.setColor(this.defaultColor);
            paint.drawTextAligned(data[0][i], firstColumnX, rowBaseline, Paint.Align.LEFT);
            paint.setColor(colors[i]);
            paint.drawTextAligned(data[1][i], rightColumnX, rowBaseline, Paint.Align.RIGHT);
            rowBaseline = rowBaseline + rowHeight + 1;
         }

      }
   }

   /**
    * With no buffers loaded every key except 4 is skipped.
    */
   public boolean shouldSkipKey(int keyCode) {
      return this.buffers == null && (keyCode == 0 || keyCode != 0 && keyCode != 4);
   }

   @Override
   public void createReq(boolean silent) {
      this.requestInFlight = true;
      LinkRequest req = new LinkRequest(20109, 0, this);
      if(req != null) {
         req.silent = silent;
         req.finishRequest();
      }

   }

   /**
    * Converts a minute index into clock text by walking the session lengths: with sessions
    * 09:30-11:30 and 13:00-15:00, index 130 passes the 120-minute first session and gives 13:10,
    * and index 120 still gives 11:30.
    */
   public String formatTimeAt(int x) {
      if(this.ratios == null) {
         this.parseSegments();
      }

      int i = 0;
      int previous = 0;
      int accum = 0;

      String result;
      while(i < this.ratios.length) {
         accum += this.ratios[i];
         // previous ends up as the sum of all earlier sessions, the amount to subtract once the
         // right session is found.
         if(i - 1 > 0) {
            previous += this.ratios[i - 1];
         } else {
            previous = this.ratios[0];
         }

         // For page type 1023 the index wraps by the day length first, so 250 in a 240-minute day
         // is read as 10.
         if(this.pageInfo.pageType == 1023 && i == 0) {
            x %= this.dayLength();
         }

         if(accum < x) {
            ++i;
         } else {
            if(i > 0) {
               x -= previous;
            }

            int startHour = AppUtil.toInt(this.labels[i * 2].substring(0, 2));
            int startMin = AppUtil.toInt(this.labels[i * 2].substring(3, 5));
            int hour = startHour + x / 60;
            int totalMinutes = startMin + x % 60;
            if(totalMinutes >= 60) {
               ++hour;
               totalMinutes -= 60;
            } else if(totalMinutes < 0) {
               --hour;
               totalMinutes += 60;
            }

            String hourText = hour < 10?"0" + hour:"" + hour;
            String minText = totalMinutes < 10?"0" + totalMinutes:"" + totalMinutes;
            result = hourText + ":" + minText;
            return result;
         }
      }

      // An index beyond every session yields an empty string.
      result = "";
      return result;
   }

   /**
    * Total minutes of all sessions, used to wrap indexes on page type 1023.
    */
   private int dayLength() {
      int total = 0;

      for(int i = 0; i < this.ratios.length; ++i) {
         total += this.ratios[i];
      }

      return total;
   }

   /**
    * Draws the ten-level or five-level order book: asks from the farthest down to level 1, then
    * bids from level 1 outward, with a line between the two halves.
    */
   public void drawRightPanel(Painter paint, Rect2 rect) {
      String[][] data;
      int[] infoColors;
      if(this.trendForm.quote.isTenLevel()) {
         data = new String[][]{{AppUtil.labelTable[6][0], this.trendForm.quote.getAskPrice10(), this.formatNumber(this.trendForm.quote.getAskVolume10())}, {AppUtil.labelTable[6][1], this.trendForm.quote.getAskPrice9(), this.formatNumber(this.trendForm.quote.getAskVolume9())}, {AppUtil.labelTable[6][2], this.trendForm.quote.getAskPrice8(), this.formatNumber(this.trendForm.quote.getAskVolume8())}, {AppUtil.labelTable[6][3], this.trendForm.quote.getAskPrice7(), this.formatNumber(this.trendForm.quote.getAskVolume7())}, {AppUtil.labelTable[6][4], this.trendForm.quote.getAskPrice6(), this.formatNumber(this.trendForm.quote.getAskVolume6())}, {AppUtil.labelTable[6][5], this.trendForm.quote.getAskPrice5(), this.formatNumber(this.trendForm.quote.getAskVolume5())}, {AppUtil.labelTable[6][6], this.trendForm.quote.getAskPrice4(), this.formatNumber(this.trendForm.quote.getAskVolume4())}, {AppUtil.labelTable[6][7], this.trendForm.quote.getAskPrice3(), this.formatNumber(this.trendForm.quote.getAskVolume3())}, {AppUtil.labelTable[6][8], this.trendForm.quote.getAskPrice2(), this.formatNumber(this.trendForm.quote.getAskVolume2())}, {AppUtil.labelTable[6][9], this.trendForm.quote.getAskPrice1(), this.formatNumber(this.trendForm.quote.getAskVolume1())}, {AppUtil.labelTable[6][10], this.trendForm.quote.getBidPrice1(), this.formatNumber(this.trendForm.quote.getBidVolume1())}, {AppUtil.labelTable[6][11], this.trendForm.quote.getBidPrice2(), this.formatNumber(this.trendForm.quote.getBidVolume2())}, {AppUtil.labelTable[6][12], this.trendForm.quote.getBidPrice3(), this.formatNumber(this.trendForm.quote.getBidVolume3())}, {AppUtil.labelTable[6][13], this.trendForm.quote.getBidPrice4(), this.formatNumber(this.trendForm.quote.getBidVolume4())}, {AppUtil.labelTable[6][14], this.trendForm.quote.getBidPrice5(), this.formatNumber(this.trendForm.quote.getBidVolume5())}, {AppUtil.labelTable[6][15], this.trendForm.quote.getBidPrice6(), this.formatNumber(this.trendForm.quote.getBidVolume6())}, {AppUtil.labelTable[6][16], this.trendForm.quote.getBidPrice7(), this.formatNumber(this.trendForm.quote.getBidVolume7())}, {AppUtil.labelTable[6][17], this.trendForm.quote.getBidPrice8(), this.formatNumber(this.trendForm.quote.getBidVolume8())}, {AppUtil.labelTable[6][18], this.trendForm.quote.getBidPrice9(), this.formatNumber(this.trendForm.quote.getBidVolume9())}, {AppUtil.labelTable[6][19], this.trendForm.quote.getBidPrice10(), this.formatNumber(this.trendForm.quote.getBidVolume10())}};
         infoColors = new int[]{this.trendForm.quote.getAskColor10(), this.trendForm.quote.getAskColor9(), this.trendForm.quote.getAskColor9(), this.trendForm.quote.getAskColor7(), this.trendForm.quote.getAskColor6(), this.trendForm.quote.getAskColor5(), this.trendForm.quote.getAskColor4(), this.trendForm.quote.getAskColor3(), this.trendForm.quote.getAskColor2(), this.trendForm.quote.getAskColor1(), this.trendForm.quote.getBidColor1(), this.trendForm.quote.getBidColor2(), this.trendForm.quote.getBidColor3(), this.trendForm.quote.getBidColor4(), this.trendForm.quote.getBidColor5(), this.trendForm.quote.getBidColor6(), this.trendForm.quote.getBidColor7(), this.trendForm.quote.getBidColor8(), this.trendForm.quote.getBidColor8(), this.trendForm.quote.getBidColor10()};
      } else {
         data = new String[][]{{AppUtil.labelTable[0][0], this.trendForm.quote.getAskPrice5(), this.formatNumber(this.trendForm.quote.getAskVolume5())}, {AppUtil.labelTable[0][1], this.trendForm.quote.getAskPrice4(), this.formatNumber(this.trendForm.quote.getAskVolume4())}, {AppUtil.labelTable[0][2], this.trendForm.quote.getAskPrice3(), this.formatNumber(this.trendForm.quote.getAskVolume3())}, {AppUtil.labelTable[0][3], this.trendForm.quote.getAskPrice2(), this.formatNumber(this.trendForm.quote.getAskVolume2())}, {AppUtil.labelTable[0][4], this.trendForm.quote.getAskPrice1(), this.formatNumber(this.trendForm.quote.getAskVolume1())}, {AppUtil.labelTable[0][5], this.trendForm.quote.getBidPrice1(), this.formatNumber(this.trendForm.quote.getBidVolume1())}, {AppUtil.labelTable[0][6], this.trendForm.quote.getBidPrice2(), this.formatNumber(this.trendForm.quote.getBidVolume2())}, {AppUtil.labelTable[0][7], this.trendForm.quote.getBidPrice3(), this.formatNumber(this.trendForm.quote.getBidVolume3())}, {AppUtil.labelTable[0][8], this.trendForm.quote.getBidPrice4(), this.formatNumber(this.trendForm.quote.getBidVolume4())}, {AppUtil.labelTable[0][9], this.trendForm.quote.getBidPrice5(), this.formatNumber(this.trendForm.quote.getBidVolume5())}};
         infoColors = new int[]{this.trendForm.quote.getAskColor5(), this.trendForm.quote.getAskColor4(), this.trendForm.quote.getAskColor3(), this.trendForm.quote.getAskColor2(), this.trendForm.quote.getAskColor1(), this.trendForm.quote.getBidColor1(), this.trendForm.quote.getBidColor2(), this.trendForm.quote.getBidColor3(), this.trendForm.quote.getBidColor4(), this.trendForm.quote.getBidColor5()};
      }

      if(data != null && data[0] != null && data[1] != null) {
         this.resetPainter();
         if(this.menuMode == 2) {
            int doubleHeight = this.getFontHeight() * 2;
         }

         int leftEdge = rect.left;
         int topEdge = rect.top + 3;
         int halfWidth = rect.width() / 2;
         int rowHeight = (rect.height() - 3) / data.length;
         int fontSize = this.appContext.scaleDp(12) - 1;
         paint.setTextSize(fontSize);
         int[] colWidths = new int[3];

         for(int col = 0; col < colWidths.length; ++col) {
            colWidths[col] = this.maxColumnWidth(data, col, fontSize);
         }

         int xLeft = rect.left + 6;
         int containerRight = rect.right;
         int xMid = colWidths[0] + xLeft + (rect.width() - colWidths[0] - colWidths[1] - colWidths[2]) / 2 + colWidths[1] / 2;
         int yBase = rect.top + 3 + (fontSize + rowHeight) / 2;

         for(int i = 0; i < data.length; ++i) {
            paint.setColor(AppUtil.getColor(this.host.getContext(), "tzt_gjstyletrend_right5dang_lablecolor"));
            paint.drawTextAligned(data[i][0], xLeft, yBase, Paint.Align.LEFT);
            // A price colour equal to the background falls back to the default colour so the text
            // stays visible.
            paint.setColor(infoColors[i] != AppUtil.backgroundColor?infoColors[i]:this.defaultColor);
            paint.drawTextAligned(data[i][1], xMid, yBase, Paint.Align.CENTER);
            paint.setColor(AppUtil.getColor(this.host.getContext(), "tzt_gjstyletrend_right5dang_lablecolor"));
            paint.drawTextAligned(data[i][2], containerRight - this.appContext.getMinPadding(), yBase, Paint.Align.RIGHT);
            // With 10 rows the separator goes under row 4, with 20 rows under row 9, so it splits
            // the ask and bid halves.
            if(i == data.length / 2 - 1) {
               paint.setColor(AppUtil.getColor(this.host.getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
               this.painter.swapStrokeWidth(1.0F);
               this.painter.setAntiAlias(false);
               paint.drawLine(xLeft, (rowHeight - this.getFontHeight()) / 2 + yBase, containerRight, (rowHeight - this.getFontHeight()) / 2 + yBase);
               this.painter.setAntiAlias(true);
            }

            yBase += rowHeight;
         }

      }
   }

   @Override
   public synchronized void getData(LinkRequest req) throws Exception {
      if(req.action == 10116) {
         this.handleChartData(req);
      } else if(req.action == 32) {
         this.requestInFlight = false;
      } else {
         if(req.action == 20109) {
            // A retried reply keeps needReload, so the next request still starts from 0.
            if(!req.retry) {
               this.needReload = false;
            }

            this.parseTrendResponse(req);
            this.appContext.addRecentStock(new StockCode(this.stockName, this.stockCode, this.marketNo));
            // Every trend reply is followed by an action 44 request with the same silent flag.
            LinkRequest followUp = new LinkRequest(44, 0, this);
            if(followUp != null) {
               followUp.silent = req.silent;
               followUp.finishRequest();
            }
         } else if(req.action == 44) {
            this.parseDetailResponse(req);
         }

         this.onDataReceived(req);
         this.bitmap.redraw(); // the page is drawn into the host's bitmap, not on its own
      }

   }

   @Override
   public void initData() {
      this.requestInFlight = false;

      try {
         this.refreshData();
         if(this.appContext.isPageAllowed(this.pageInfo.pageType, this.request)) {
            this.setTitle();
         }
      } catch (Exception ex) {
         Logger.log("error", Logger.getStackTrace(ex));
      }

      this.dataLoaded = false;
   }

   /**
    * Starts a silent download of the whole day from position 0 with all state cleared.
    */
   public void reloadData() {
      this.resetData();
      this.startPos = 0;
      this.needReload = true;
      this.createReq(true);
   }

   @Override
   public boolean onKeyUp(int keyCode) {
      if(!this.shouldSkipKey(keyCode)) {
         this.handleKey(keyCode);
         if(!this.requestInFlight) {
            this.bitmap.redraw();
         }
      }

      return true;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            moved = false;
            break;

         case MotionEvent.ACTION_UP:
            if (!moved) {
               if (System.currentTimeMillis() - touchDownTime < 500L) {
                  // a second tap within 500 ms opens the landscape trend page
                  if (host != null && trendForm.quote != null && AppConfig.activity != null) {
                     AppUtil.setParam("PARAM_STOCKCODE", stockCode);
                     appContext.lastResult = trendForm.quote;

                     int pageType = pageInfo.pageType;
                     switch (pageInfo.pageType) {
                        // Page type 1003 is opened in landscape as 1587; every other type is
                        // passed on unchanged.
                        case 1003: pageType = 1587; break;
                        default: break;
                     }

                     AppUtil.setParam("PARAM_PUSH_PageType", "" + pageType);
                     AppUtil.setParam("PARAM_STOCKNAME", trendForm.quote.getName());
                     AppUtil.setParam("PARAM_STOCKCODE", stockCode);
                     AppUtil.setParam("PARAM_STOCKTYPE", "" + marketNo);

                     Intent intent = new Intent();
                     intent.setClassName(AppConfig.activity.getPackageName(), GjscHqTrendLandScapeActivity.class.getName());
                     AppConfig.activity.startActivity(intent);

                     // The current page's refresh timer is cancelled once the landscape page has
                     // been started.
                     if (appContext.getViewGroup(parentView) != null
                            && ((PhoneViewGroup) appContext.getViewGroup(parentView)).currentView != null) {
                        ((PageView) ((PhoneViewGroup) appContext.getViewGroup(parentView)).currentView).CancelRefreshTimer();
                     }
                  }
               } else {
                  touchDownTime = System.currentTimeMillis();
               }
            }
            break;

         case MotionEvent.ACTION_MOVE:
            // Only a vertical swipe marks the gesture as moved; other motion still allows a tap.
            if (isVerticalSwipe()) moved = true;
            break;

         default:
            break;
      }
      return true;
   }

   @Override
   public byte[] setData(LinkRequest req) throws Exception {
      return req.action == 10116 ? this.setupForAction(req, "1004") : (req.action == 44?this.setupTrendRequest(req):this.setupTimeRequest(req));
   }

   @Override
   public void setTitle() {
      if(AppConfig.config.isPhone) {
         if(this.pageInfo.pageType == 1603) {
            if(this.historyPage != null) {
               this.dateText = this.dateOptions[this.dateIndex];
               this.historyPage.setHistoryTitle(this.dateText);
            }
         } else {
            super.setTitle();
         }
      }

   }

}
