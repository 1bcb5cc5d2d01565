/*
 * Hosts a ViewPager that cycles without end through a short list of page views, and forwards page
 * selection and scroll-state changes to a registered callback. Construction builds the pager and
 * adapter, then picks a helper that creates the page views: a helper class named in the config and
 * loaded by reflection, or the default helper. Callers then give the helper its body rect and view
 * group base, call loadPages and then bindAdapter, and later call refreshPages. Raw pager
 * positions are large numbers reduced modulo the page count, so index arithmetic goes through
 * getCurrentIndex. Touch interception records the drag direction and asks the current page whether
 * it keeps the gesture itself.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqTrendPage3;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.TrendPage;
import com.zalravel.android.simple.layout.detail.QuoteTabLayout;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.detail.TechCycleLayout;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.StockTrendView;
import com.zalravel.android.simple.ui.TechCanvas;

import java.util.LinkedList;

public class TztViewPager extends LinearLayout implements OnPageChangeListener {
	Context context;

	private ViewPager viewPager;
	// point设置
	protected TztViewPagerPointView pointView;

	private TztViewPagerAdapter adapter;
	// 外部回调
	private TztViewPagerCallback callback;
	// 开放，外部可设置
	private TztViewPagerHelper helper;
	// 行高，
	private int rowHeight = 15;

	// 是否显示小点
	private boolean pointVisible = true;

	// 滑动事件-按下X记录
	private float downX = 0;

	// 滑动事件-按下Y记录
	private float downY = 0;

	// 滑动事件-滑动方向：0 默认，1 上下滑动，2 左滑动，3 右滑动
	private int scrollDirection = 0;
	private RelativeLayout pagerContainer;
	private LinearLayout leftLayout;

	/**
	 * This constructor never calls initLayout, so viewPager, adapter, helper and stockStructs stay
	 * unset on an instance built this way.
	 */
	public TztViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * The default page index and stock index are handed to the helper, which uses them to choose
	 * the stock each page shows.
	 */
	int selectedIndex = 0;
	int stockIndex = 0;
	/**
	 * In refreshPages this value is added to the raw pager position and reduced modulo
	 * stockStructs.length to find the stock on the current page.
	 */
	int startOffset;
	StockCode[] stockStructs;
	TrendPage trendPage;

	public TztViewPager(Context context, TrendPage hqviewflow, StockCode[] pStockStruct, int nDeftSel, int stockindex) {
		super(context);
		this.context = context;
		trendPage = hqviewflow;
		stockStructs = pStockStruct;
		selectedIndex = nDeftSel;
		stockIndex = stockindex;
		// Worked example: stockindex 5 with 4 stocks gives (5 - 300) % 4 = -3, and the next line
		// lifts it to 1. Java's % keeps the sign of the dividend, which is why the correction is
		// needed. An empty array makes this line throw ArithmeticException.
		startOffset = (stockindex - 300) % pStockStruct.length;
		if (startOffset < 0)
			startOffset += pStockStruct.length;

		initLayout(context);

	}

	private void initLayout(Context context) {

		setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		
		pagerContainer=new RelativeLayout(context);
		pagerContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		pagerContainer.setGravity(Gravity.CENTER);
		
		viewPager = new ViewPager(context);
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		// Registering this object sends the pager's page and scroll events to the listener methods
		// at the end of the class, and from there to the callback.
		viewPager.setOnPageChangeListener(this);
		
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(-1,rowHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


		pagerContainer.addView(viewPager);
		addView(pagerContainer);
		pointView = new TztViewPagerPointView(getContext());

		// The adapter holds no views until loadPages runs, so until then getPageCount returns 0.
		adapter = new TztViewPagerAdapter(this);
		
		String packname = "";
		// The broker id picks the class-name suffix of a helper subclass. An empty name means no
		// reflective helper is tried.
		switch (AppConfig.config.brokerId) {
		case 2500:
			packname = "JyscViewPagerRecord";
			break;
		case 3300:
			packname = "JyscViewPagerRecord";
			break;
		case 3600:
			packname = "ZsscViewPagerRecord";
			break;
		case 3700:
			packname = "CfscViewPagerRecord";
			break;
		default:
			if (AppConfig.config.settings.isGeneralStyle())
				packname = "GenearlViewPagerRecord";
			else
				packname = "";
			break;
		}

		if (!AppUtil.isEmpty(packname)) {
			byte[] buffer = null;
			try {
				buffer = AppConfig.readAssetBytes(AppConfig.getApplication(),
						"tzt_Tztfrom.ini");
				String uiName = new String(buffer);
				uiName = AppConfig.findConfigValue(uiName, "uiname", true);
				// The UI name read from the asset config, placed under the root package, forms the
				// full class name. The class must have an accessible no-argument constructor and
				// must be a TztViewPagerHelper. If reading, lookup, instantiation or the cast
				// fails, the error is only logged and helper stays null.
				helper = (TztViewPagerHelper) Class
						.forName(
								AppUtil.getRootPackage()
										+ ".android.simple."
										+ "config."
										+ uiName
										+ "." + packname).newInstance();
				// newInstance uses the no-argument constructor, which sets no data, so OnSetData
				// must supply it here.
				helper.OnSetData(this, trendPage, stockStructs, selectedIndex, stockIndex);
			} catch (Exception e) {
				Logger.log("ViewPager",e.toString());
			}
		}

		// The default helper means helper is non-null once construction ends, and the setters
		// below depend on that.
		if (helper == null) {
			helper = new TztViewPagerHelper(this, trendPage, stockStructs, selectedIndex, stockIndex);
		}
		helper.mWeituomaichuLeft = leftLayout;
	}

	/**
	 * 行高
	 */
	public int getRowHeight() {
		return rowHeight;
	}

	/**
	 * 设置行高
	 */
	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}
	
	/**
	 * 清除所有的行情盘口交易显示
	 *
	 */
	public void clearAllTradeData(int cost, int investmentincome, int currentPrice){
		// Only pages that are GjscHqTrendPage3 are cleared; null slots and other page types are
		// skipped. Nothing happens before loadPages.
		if(adapter.getViews()==null || getPageCount() <= 0) 
			return;
		for(int i=0; i<getPageCount(); ++i){
			if(adapter.getViews().get(i)!=null && adapter.getViews().get(i) instanceof GjscHqTrendPage3){
				((GjscHqTrendPage3)(adapter.getViews().get(i))).ClearTradeData(0, 0, 0);
			}
		}
	}

	public void setActivity(Activity _pActivity) {
		helper.setActivity(_pActivity);
	}

	/**
	 * 配置 ViewGroupBase
	 */
	public void setViewGroupBase(ViewGroupBase _viewGroupBase) {
		helper.setViewGroupBase(_viewGroupBase);
	}

	/**
	 * 配置内容区
	 */
	public void setBodyCRect(Rect2 _pRect) {
		helper.setBodyCRect(_pRect);
	}

	/**
	 * 外部回调处理
	 */
	public void setCallback(TztViewPagerCallback callback) {
		this.callback = callback;
	}

	/**
	 * 加载
	 */
	public void loadPages(LinkedList<Integer> tztViewIds) {
		// The helper returns one entry per id, in id order, with null for ids it does not
		// recognize.
		LinkedList<View> views = helper.getTztViewList(tztViewIds);
		// Call bindAdapter after this. A null list is stored as an empty one, which makes
		// getPageCount return 0.
		adapter.setViews(views);
		if (isPointVisible()) {
			pointView.setPageIds(tztViewIds);
		}
	}

	/**
	 * 刷新(包括图片和标题)
	 * 
	 * @param bCurrent 是否刷新当前页
	 * @param bAround 是否刷新左右两页
	 * @param isFirstPage 传给当前页的请求
	 * @param defaultSel 滑动方向：0 默认，2 左滑动，3 右滑动
	 */
	public void refreshPages(boolean bCurrent, boolean bAround,
			boolean isFirstPage, int defaultSel) {

		int currentIndex = getCurrentIndex();

		if (isPointVisible()) {
			pointView.highlightPoint(currentIndex);
		}
		// The current page is activated and asked for data only when bCurrent is set. A
		// MyScrollView wrapper is unwrapped first so the trend page inside it is reached.
		View curPage = getPageView(currentIndex);
		if (curPage != null && bCurrent) {
			if (curPage instanceof MyScrollView) {
				curPage = ((MyScrollView) curPage).contentView;
			}
			if (curPage instanceof GjscHqTrendPage3) {
				GjscHqTrendPage3 page = (GjscHqTrendPage3) curPage;
				page.setActive(true);
				page.setTitle();
				page.createReq(isFirstPage);
			}
		}
		// 刷新左右两张图
		if (stockStructs.length < 3)
			return;

		if (bAround) {
			// This is the stock index of the current page. Example with 5 stocks, startOffset 1
			// and raw item 300: (1 + 300) % 5 = 1.
			int nPromarOffs =( startOffset + viewPager.getCurrentItem())%stockStructs.length;
			if(nPromarOffs < 0)
				nPromarOffs += stockStructs.length;
			
			int nPromarOffs1 = nPromarOffs; //left
			int nPromarOffs2 = nPromarOffs; //right
			
			// The neighbours wrap around both ends of the array. With 5 stocks, index 0 gives 4
			// and 1, index 4 gives 3 and 0, and index 2 gives 1 and 3.
			if(nPromarOffs == 0){
				nPromarOffs1 = stockStructs.length - 1;
				nPromarOffs2 = nPromarOffs + 1;
			}else if(nPromarOffs == stockStructs.length - 1){
				nPromarOffs1 = stockStructs.length - 2;
				nPromarOffs2 = 0;
			}else{
				nPromarOffs1 = nPromarOffs - 1;
				nPromarOffs2 = nPromarOffs + 1;
			}
			
			// The three page slots form a ring: the slot left of the current one is (currentIndex
			// + 2) % 3 and the slot right of it is (currentIndex + 1) % 3. Direction 3 refills
			// only the left neighbour, direction 2 only the right one, and 0 refills both. The
			// casts require pages 0 to 2 to be GjscHqTrendPage3.
			if (currentIndex == 0) { // 相当于滑动到最左边
				if (defaultSel == 3 || defaultSel == 0) {
					GjscHqTrendPage3 rightTrendPage = (GjscHqTrendPage3)getPageView(2);
					rightTrendPage.setActive(false);
					rightTrendPage.setStock(stockStructs[nPromarOffs1], 0);
					
				}
				if (defaultSel == 2
						|| defaultSel == 0) {
					GjscHqTrendPage3 middleTrendPage = (GjscHqTrendPage3)getPageView(1);
					middleTrendPage.setActive(false);
					middleTrendPage.setStock(stockStructs[nPromarOffs2],0);
				}
			} else if (currentIndex == 1) { // 相当于在中间
				if (defaultSel == 3 || defaultSel == 0) {
					GjscHqTrendPage3 leftTrendPage = (GjscHqTrendPage3)getPageView(0);
					leftTrendPage.setActive(false);
					leftTrendPage.setStock(stockStructs[nPromarOffs1], 0);
					
					
				}
				if (defaultSel == 2
						|| defaultSel == 0) {
					GjscHqTrendPage3 rightTrendPage = (GjscHqTrendPage3)getPageView(2);
					rightTrendPage.setActive(false);
					rightTrendPage.setStock(stockStructs[nPromarOffs2], 0);
				}
			} else if (currentIndex == 2) { // 相当于滑动到最右边
				if (defaultSel == 3 || defaultSel == 0) {
					GjscHqTrendPage3 middleTrendPage = (GjscHqTrendPage3)getPageView(1);
					middleTrendPage.setActive(false);
					middleTrendPage.setStock(stockStructs[nPromarOffs1], 0);
				}
				if (defaultSel == 2
						|| defaultSel == 0) {
					GjscHqTrendPage3 leftTrendPage = (GjscHqTrendPage3)getPageView(0);
					leftTrendPage.setActive(false);
					leftTrendPage.setStock(stockStructs[nPromarOffs2], 0);
				}
			}		}
	}

	/**
	 * 判断当前页是否自己处理触摸，并据此设置父视图是否可拦截
	 */
	protected boolean updateInterceptState(int nTouchX, int nTouchY, int difX,
			int difY) {
		boolean bRet = false;
		// The page must be attached to a parent. Its type and page type decide whether it keeps
		// the touch, for example a QuoteTabLayout with a scroll page keeps drags where difY >
		// difX.
		View tmpTrendPage = adapter.getViews().get(getCurrentIndex());
		
		if (tmpTrendPage instanceof QuoteTabLayout)
		{
			QuoteTabLayout pPage = (QuoteTabLayout)tmpTrendPage;
			
			if(pPage.getPageType() == 1003  || pPage.getPageType() == 1605 || pPage.getPageType() == 1627) {
				if (pPage.trendPage.isPageReady())
				{
					//当前页不能移动鼠标拖动
					bRet = true;
				}
			}else if(pPage.scrollPage != null)
			{
				//有 MyScrollView 的不能拖拽
				if (difY > difX)
				{
					//当前页不能移动鼠标拖动
					bRet = true;
				}
			}
		}
		else
		if (tmpTrendPage instanceof StockTrendView)
		{
			StockTrendView pPage = (StockTrendView)tmpTrendPage;
			if(pPage.pageInfo.pageType == 1587){
				if (pPage.crossMode )
				{
					//当前页不能移动鼠标拖动
					bRet = true;
				}
			}
		}
		
		if(tmpTrendPage instanceof TechCycleLayout)
		{
			TechCycleLayout pPage = (TechCycleLayout)tmpTrendPage;
			
			if(pPage.getPageType() == 1004 || pPage.getPageType() == 1604)
			{
				if (pPage.pageView.crossMode)
				{
					//当前页不能移动鼠标拖动
					bRet = true;
				}
				
				if (pPage.tabRect != null && pPage.tabRect.contains(nTouchX, nTouchY))
				{
					//左右移动 tab 页
					bRet = true;
				}
			}
		}else		
		if (tmpTrendPage instanceof TechCanvas)
		{
			TechCanvas pPage = (TechCanvas)tmpTrendPage;
			if(pPage.pageInfo.pageType == 1588){
				if (pPage.crossMode )
				{
					//当前页不能移动鼠标拖动
					bRet = true;
				}
			}
		}
		
		// The request travels up the parent chain. While it is set, neither the ViewPager nor this
		// layout intercepts the rest of the gesture.
		if(bRet){
			tmpTrendPage.getParent().requestDisallowInterceptTouchEvent(true);
		}else{
			tmpTrendPage.getParent().requestDisallowInterceptTouchEvent(false);
		}
		return bRet;
	}

	/**
	 * 设置当前项
	 */
	public void setCurrentPage(int index) {
		// Once an adapter is bound, the target becomes count*100 + index, which keeps the raw
		// position far from 0 in both directions. Example: 3 pages and index 1 give 301, and 301 %
		// 3 = 1.
		viewPager.setCurrentItem(viewPager.getAdapter() != null ? getPageCount()*100 + index : index);
	}

	/**
	 * point 是否显示
	 */
	public boolean isPointVisible() {
		return pointVisible;
	}

	/**
	 * 获取指定位置的页面，index 小于 0 时取当前页
	 */
	public View getPageView(int index) {
		// A negative index means the current page.
		if(index < 0)
			index = getCurrentIndex();
		
		if(adapter.getViews()==null || getPageCount() <= 0 || index < 0 || index >= getPageCount())
			return null;
		
		View bodyView = adapter.getViews().get(index);
		if(bodyView == null){
			// A null slot gets a newly built trend page on each call. The new page is not stored
			// back into the list.
			bodyView = helper.OnGetHqTrendLayout(null, index);
		}
		return bodyView;
	}

	public TztViewPagerCallback getCallback() {
		return callback;
	}

	/**
	 * 获取当前位置
	 */
	public int getCurrentIndex() {
		// With 3 pages, raw position 302 maps to index 2. With no pages, the raw position is
		// returned unchanged.
		int current = viewPager.getCurrentItem();
		int count = getPageCount();
		if (count != 0) {
			int pos = current % count;
			return pos;
		}

		return current;
	}

	/**
	 * 页面数量
	 */
	public int getPageCount() {

		if (adapter == null || adapter.getViews() == null) {
			return 0;
		} else {
			return adapter.getViews().size();
		}

	}

	/**
	 * 给 ViewPager设置 Adapter
	 */
	public void bindAdapter() {
		// Call after loadPages. The start position, for example 300 for three pages, maps to index
		// 0. With no pages it is 0, and the adapter's modulo would divide by zero.
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(getPageCount() * 100);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean bRet = false;
		float x = ev.getX();
		float y = ev.getY();
		if(ev.getAction() ==  MotionEvent.ACTION_DOWN){
			// A coordinate of exactly 0 counts as not recorded.
			if(x > 0)
				downX = x;
			if(y > 0)
				downY = y;
			
			// The direction is reset for each new gesture.
			scrollDirection = 0;
			
		}else if(ev.getAction() ==  MotionEvent.ACTION_MOVE){
			
			// If the down point was not recorded, the first move becomes the start point and
			// nothing else happens.
			if(downX == 0 || downY == 0){
				if(x > 0)
					downX = x;
				if(y > 0)
					downY = y;
				return bRet;
			}
				
			// difX is an absolute value, so the direction is taken from the signed movement
			// below.
			int difX = (int) Math.abs(x-downX);
			int difY = (int) Math.abs(y-downY);
				
			// The direction is decided once per gesture, after either axis passes 3 pixels.
			// Example: a move of 10 px left and 2 px down gives difX 10 > difY 2 and direction 2.
			// A horizontal drag also reports state 1 to the callback at this moment.
			if (scrollDirection == 0) {
				if(Math.abs(difX) > 3 || Math.abs(difY) > 3){
					if (Math.abs(difX) > Math.abs(difY)) {
						onPageScrollStateChanged(1);
					    if(x - downX < 0) {
					    	scrollDirection = 2;		// 左滑动
					    } else {
					    	scrollDirection = 3;		// 右滑动
						}
					    
					}else {
						scrollDirection = 1;			// 上下滑动
					}
				}else {
					return bRet;
				}
			}
			// This runs on every later move, so the page can still claim the gesture partway
			// through it.
			updateInterceptState((int)ev.getX(),(int)ev.getY(),difX, difY);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (getCallback() != null) {
			getCallback().onScrollStateChanged(state,scrollDirection);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (getCallback() != null) {
			getCallback().onPageSelected(position);
		}
	}

}
