/*
 * Shows a chart fed with per-date strings on top, then a button that flips record.flagDC, a
 * three-column header, and a list of the rows for one chosen day. The constructor reads mobile
 * code, date and stock code from a '&'-separated server parameter. The first createReq lets the
 * chart send its own request. Later calls fetch the grid, which getData splits into rows, groups
 * per chart date for the chart, and then filters by day for the list. The day is kept twice:
 * dateParam as yyyy-MM-dd for the header, and selectedDate as yyyyMMdd for matching row prefixes.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.TechCanvas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class EntrustDatePage extends PageLayout {
	LinearLayout topLayout, listLayout;
    TechCanvas gridView;// 显示生成图表的地方

    private LinearLayout headerLayout, buttonLayout;
    private TextView dateText;
    private Button revokeButton;
    private DragListView dragList;
    private StockListAdapter adapter;
    /**
     * Value of the mobilecode_bz entry, sent as MobileCode_BZ by setData; stays empty when the
     * entry is absent.
     */
    private String mobileCode = "";
    /**
     * True until the first createReq, which hands the request to the chart instead of sending one
     * from this page.
     */
    private boolean firstLoad = true;
    /**
     * Day in yyyyMMdd form; doDealAfterGetData keeps only rows whose first field starts with it,
     * so while it is empty every row matches.
     */
    private String selectedDate = "";
    /**
     * Same day in yyyy-MM-dd form, shown in the first header cell; the two update methods keep it
     * in step with selectedDate.
     */
    private String dateParam;
    
    public EntrustDatePage(Activity context, View parent, int pageType,
			Rect2 bounds) {
		super(context, parent, bounds, pageType, false);
		 onInit();
		String szParam = AppUtil.getParam("PARAM_HTTPSERVER_PARAM", true);
        if (!AppUtil.isEmpty(szParam)) {
            // Each entry is key=value, matched by key prefix; the value is everything after the
            // first '=', and entries without '=' are skipped.
            String[] adPartitions = AppUtil.split(szParam, '&');
            for (int i = 0; i < adPartitions.length; i++) {
                if (adPartitions[i].startsWith("mobilecode_bz")) {
                    int pos = adPartitions[i].indexOf("=");
                    if (pos > -1) {
                        mobileCode = adPartitions[i].substring(
                                pos + 1,
                                adPartitions[i].length());
                    }
                }
                if(adPartitions[i].startsWith("date")) {
                    int pos = adPartitions[i].indexOf("=");
                    if(pos > -1) {
                        dateParam = adPartitions[i].substring(pos + 1, adPartitions[i].length());
                        // dateParam arrives dashed, so this derives the compact selectedDate used
                        // to filter rows.
                        updateSelectedDate();
                    }
                }
                if(adPartitions[i].startsWith("stockcode")) {
                    int pos = adPartitions[i].indexOf("=");
                    if (pos > -1) {
                        // Writes the shared static stock code, which setData sends and
                        // StockEntrustListPage also reads.
                        FormBase.stockCode = adPartitions[i].substring(pos + 1, adPartitions[i].length());
                    }
                }
            }

        }
	}

	private LinearLayout newRow(int height) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), height));
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    private TextView newHeaderText(Context context, String text) {
        TextView tv = new TextView(context);
        // A third of the body width inside the side padding, so the three header cells line up
        // with the list's three equal colW columns.
        tv.setWidth((GetBodyWidth() - m_nBorderPadding * 2) / 3);
        tv.setTextColor(AppUtil.normalColor);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * crescent true converts yyyyMMdd to yyyy-MM-dd, and false converts back. On unparsable input
     * the parse error is printed and r stays null. Formatting null then throws, and that is
     * swallowed, so the result is an empty string.
     */
    private String convertDate(String date, boolean crescent) {
        SimpleDateFormat f1 = new SimpleDateFormat(crescent ? "yyyyMMdd" : "yyyy-MM-dd");
        SimpleDateFormat f2 = new SimpleDateFormat(crescent ? "yyyy-MM-dd" : "yyyyMMdd");

        Date r = null;
        try {
            r = f1.parse(date);
        } catch (Exception pe) {
            pe.printStackTrace();
        }

        String ret = "";
        try {
            ret = f2.format(r);
        } catch (Exception e) { }
        return ret;
    }
    private void updateSelectedDate() {
        // Overwrites selectedDate with a successful conversion, or with anything while it is still
        // empty, so a bad dateParam keeps the previous day.
        if(AppUtil.isEmpty(selectedDate) || (!AppUtil.isEmpty(convertDate(dateParam, false)))) {
            selectedDate = convertDate(dateParam, false);
        }
    }

    private void updateDateParam() {
        // Mirror of updateSelectedDate: a bad selectedDate leaves an existing dateParam unchanged.
        if(AppUtil.isEmpty(dateParam) || (!AppUtil.isEmpty(convertDate(selectedDate, true)))) {
            dateParam = convertDate(selectedDate, true);
        }
    }

    @Override
	public void createReq(boolean silent) {
		// First call: the chart issues its own request and this page sends none.
		if(firstLoad) {
			gridView.createReq(silent);
			firstLoad = false;
		}else if(pageInfo.rows == null) {
			LinkRequest LinkRequest;
			if (AppConfig.config.brokerId == 2303) {
				LinkRequest = new LinkRequest(41335, 1, this);
			} else {
				LinkRequest = new LinkRequest(41104, 1, this);
			}
			if (LinkRequest != null) {
				LinkRequest.silent = silent;
				LinkRequest.finishRequest();
			}
		}else{
			// Rows are cached: if PARAM_DATE, compared directly with the compact selectedDate,
			// names another day, switch to it and rebuild the list from cached rows without a new
			// request.
			String paramDate = AppUtil.getParam("PARAM_DATE", true);
			
            if(!paramDate.equals(selectedDate)) {
                selectedDate = paramDate;
                updateDateParam();

				try {
					// A blank LinkRequest is enough because doDealAfterGetData never reads its
					// argument.
					dealAfterGetData(new LinkRequest());
				} catch (Exception e) {
					e.printStackTrace();
				}

            }
		}
	}

    @Override
    public void doDealAfterGetData(LinkRequest LinkRequest) {
        Vector<String[]> result = new Vector<String[]>();
        for (int i = 0; i < pageInfo.rows.length; i++) {
            if(!pageInfo.rows[i][0].startsWith(selectedDate))
                continue;
            result.add(pageInfo.rows[i]);
        }

        if (result.size() > 0) {
            mList = new ArrayList<ListItem>();
            int colW = (GetBodyWidth() - m_nBorderPadding * 2)/3;

            for (int i = 0; i < result.size(); i++) {
                ListItem item = new ListItem();
                String[] items = result.elementAt(i);
                // The first eight characters of field 0 are the day. Characters 8-9 and the rest
                // are joined with a colon, so a field ending ...1030 gives 10:30.
                item.firstText = items[0].substring(8, 10) + ":" + items[0].substring(10);
                // Field 1 picks the label: 1 is a buy entrust, 3 a cancellation, and any other
                // value a sell entrust. Field 3 equal to 1 appends the real mark; any other value
                // appends the simulated mark.
                item.secondText = (items[1].equals("1") ? "委买" : (items[1].equals("3") ? "撤单" : "委卖")) + "(" + (items[3].equals("1") ? "实" : "模") + ")";
                item.thirdText = items[2];
                item.firstColor = AppUtil.normalColor;
                // Colour follows the same codes: buys use the up colour, cancellations the normal
                // colour, and sells the down colour.
                item.secondColor = items[1].equals("1") ? AppUtil.upColor : (items[1].equals("3") ? AppUtil.normalColor : AppUtil.downColor);
                item.thirdColor = AppUtil.normalColor;
                item.firstWidth = colW;
                item.secondWidth = colW;
                item.thirdWidth = colW;
                item.rowStyle = record.hqOffset;
                mList.add(item);
            }

            // A new adapter is built on each pass, and the list scrolls back to the top.
            adapter = new StockListAdapter(AppConfig.activity, dragList, mList, this.pageInfo.pageType);
            this.dragList.setAdapter(adapter);
            this.dragList.setSelection(0);
            dateText.setText(dateParam);
        } else {
            // No rows for the day: an empty adapter clears the list, while the header still shows
            // the day.
            mList = new ArrayList<ListItem>();
            adapter = new StockListAdapter(AppConfig.activity, dragList, mList, this.pageInfo.pageType);
            this.dragList.setAdapter(adapter);
            dateText.setText(dateParam);
        }

        repaint();
    }
	
	@Override
	public synchronized void getData(LinkRequest LinkRequest) throws Exception {
		pageInfo.maxCount = LinkRequest.responseData.getInt("MaxCount");
		String gridData = LinkRequest.responseData.getString("Grid");
		// Without a Grid field nothing changes: rows, chart and list keep their previous state.
		if (gridData != null) {
			pageInfo.rows = com.zalravel.android.simple.base.LinkRequest
					.splitRecords(gridData, pageInfo.maxCount);

			// 按图表的每个日期拼接当天的时间和价格
			long[] arrCode = gridView.getDateKeys();
	        // One string per chart date key. For every row whose first field starts with the key's
	        // decimal digits, fields 1 and 2 are appended as a|b| plus CRLF; keys with no rows get
	        // an empty string.
	        String[] arrData = new String[arrCode.length];
	        for(int i = 0; i < arrData.length; i++) {
	            String szData = "";
	            for(int j = 0; j < pageInfo.rows.length; j++) {
	                String[] row = pageInfo.rows[j];
	                if(row[0].startsWith(arrCode[i] + "")) {
	                    String time = row[1];
	                    String price = row[2];
	                    szData += (time + "|" + price + "|\r\n");
	                }

	            }
	            arrData[i] = szData;
	        }
	        gridView.setDateData(arrData);
	        gridView.repaint();
	        
			// The list is rebuilt only after the chart data has been set.
			dealAfterGetData(LinkRequest);
		}
	}

	@Override
	public void onInit() {
        // Button bar height; the chart row and the list height each lose half of it.
        int nBtnPadding = AppConfig.getHeight();
        
        topLayout = newRow(GetBodyHeight()*2/3 - nBtnPadding/2);
        topLayout.setPadding(m_nBorderPadding, m_nBorderPadding, m_nBorderPadding, 0);

        listLayout = newRow(GetBodyHeight()/3 - m_nBorderPadding*2);
        listLayout.setPadding(0, m_nBorderPadding, m_nBorderPadding, m_nBorderPadding);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        dragList = new DragListView(AppConfig.activity, this, true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GetBodyWidth() - m_nBorderPadding * 2, GetBodyHeight()/3 - nBtnPadding/2);
        dragList.setLayoutParams(lp);
        dragList.setDragHandler(handler);
        dragList.setVerticalFadingEdgeEnabled(false);
        listLayout.addView(dragList);

        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tradebtnbg"));
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nBtnPadding));
        buttonLayout.setGravity(Gravity.CENTER);
        revokeButton = new Button(getContext());
        revokeButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Sets the label now that the button exists, since refreshRevokeButton does nothing while
        // revokeButton is null.
        refreshRevokeButton();
        revokeButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tabselected"));
        revokeButton.setTextColor(AppUtil.normalColor);
        revokeButton.setOnClickListener(new RevokeToggleListener(this));
        buttonLayout.addView(revokeButton);
        
        headerLayout = new LinearLayout(getContext());
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() - m_nBorderPadding * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.setBackgroundColor(Color.GRAY);

        dateText = newHeaderText(getContext(), "");
        headerLayout.addView(dateText);
        headerLayout.addView(newHeaderText(getContext(), "委托类型"));
        headerLayout.addView(newHeaderText(getContext(), "价格"));

        dragList.setOnItemSelectedListener(new EmptySelectionListener(this));

        // The chart spans the body width inside the padding and two thirds of the body height;
        // ownerPage gives it a reference back to this page.
        gridView = new TechCanvas(AppConfig.activity, m_pView, 1606, new Rect2(0, 0, GetBodyWidth() - m_nBorderPadding*2, GetBodyHeight()*2/3));
        gridView.ownerPage = this;
        topLayout.addView(gridView);

        addView(topLayout);
        addView(buttonLayout);
        addView(headerLayout);
        addView(listLayout);
    }

	@Override
	public byte[] setData(LinkRequest LinkRequest) throws Exception {
		// Begin and end dates are read from the parameters only while null, so later requests
		// reuse the first values.
		if (pageInfo.beginDate == null) {
			pageInfo.beginDate = AppUtil.getParam("PARAM_DATE_BEGIN",
					true);
		}

		if (pageInfo.endDate == null) {
			pageInfo.endDate = AppUtil.getParam("PARAM_DATE_END", true);
		}

		// Parameter errors are only logged; null is returned either way.
		try {
			LinkRequest.startRequest();
			LinkRequest.addParam("MobileCode_BZ", mobileCode);
			LinkRequest.addParam("StockCode", FormBase.stockCode);
			LinkRequest.addParam("direction", "1");
			LinkRequest.addParam("begindate", pageInfo.beginDate);
			LinkRequest.addParam("enddate", pageInfo.endDate);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}

		return null;
	}

    /**
     * Labels the button from record.flagDC: when set it offers to hide cancellations, otherwise to
     * show them. RevokeToggleListener calls it after each toggle.
     */
    final void refreshRevokeButton() {
        if(revokeButton != null)
            revokeButton.setText(record.flagDC ? "隐藏撤单" : "显示撤单");
    }
}
