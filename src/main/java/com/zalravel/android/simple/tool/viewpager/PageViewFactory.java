/*
 * Builds the list of page views a pager shows, one per requested page id, each sized from the
 * rectangle given to setViewParams. Before calling createViews, callers must supply the view group
 * and rectangle through the setters, and the activity where needed. Almost every branch reads the
 * rectangle and the view group. Page id 1 instead returns the public layout field as it stands.
 * Most ids shrink the page height by the pager's indicator height, and some also by the gap. Ids
 * without a case go to the view group's action dispatcher at full size.
 */
package com.zalravel.android.simple.tool.viewpager;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.MarketTabLayout;
import com.zalravel.android.simple.layout.detail.QuoteTabLayout;
import com.zalravel.android.simple.layout.detail.TechCycleLayout;
import com.zalravel.android.simple.layout.detail.TrendTopBarPage;
import com.zalravel.android.simple.layout.toolbar.TradeGridPage;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.ui.StockTrendView;
import com.zalravel.android.simple.ui.TechCanvas;

import java.util.LinkedList;

public class PageViewFactory {

	/**
	 * Container passed to every page built here, and owner of the actionDispatcher used for most
	 * ids; must be set before createViews.
	 */
	private ViewGroupBase viewGroup;
	private PageLayout pageLayout;
	/**
	 * Some branches use this activity and others AppConfig.activity, so both may need to be valid
	 * depending on which ids are requested.
	 */
	private Activity activity;
	private Rect2 rect;
	/**
	 * Nothing in this class assigns it, so the "- gap" terms below subtract 0.
	 */
	private int gap = 0;
	/**
	 * Returned unchanged for page id 1; callers assign it directly, and an unset field yields a
	 * null entry.
	 */
	public LinearLayout layout;
	private com.zalravel.android.simple.tool.viewpager.TztViewPager pager;
	
	public PageViewFactory(com.zalravel.android.simple.tool.viewpager.TztViewPager viewPager)
	{
		this.pager = viewPager;
	}
	
	/**
	 * Returns views in the same order as pageId, one per entry, so an index into pageId matches an
	 * index into the result.
	 */
	public LinkedList<View> createViews(LinkedList<Integer> pageId)
	{
		LinkedList<View> views = new LinkedList<View>();
		views.clear();
		View view = null;
		// Space reserved at the bottom of each page; when the pager reports 0 or less, one font
		// height is used instead.
		int height = pager.getPointHeight();
		if(height <= 0) height = FormBase.getFontHeight();
		for(int i = 0; i < pageId.size(); i ++)
		{
			int page_id = pageId.get(i);
			if(i == pageId.size() - 1)
			{
			}
			switch(page_id)
			{
			case 1: view = layout;break;
			case 1000:
				// For example, a rect with bottom 800 and height 40 gives a page bottom of 760.
				Rect2 rect1 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height);
				// The configured broker id picks a TradeGridPage over the dispatcher-created page
				// for the same id.
				if(AppConfig.config.brokerId == 2800)
				{
					view = new TradeGridPage(AppConfig.activity, viewGroup, page_id, rect1); 
				}
				else
				{
					view = viewGroup.actionDispatcher.createPage(AppConfig.activity, viewGroup, page_id, rect1, false, false);
				}
				break;
			case 1039:
				Rect2 rect_1039 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height - gap);
				view = viewGroup.actionDispatcher.createPage(activity, viewGroup, page_id, rect_1039, true, false);
				break;
				
			case 1220:
				Rect2 rect2 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height);
				view = viewGroup.actionDispatcher.createPage(AppConfig.activity, viewGroup, page_id, rect2, false, false);
				break;
				
			case 1287:
				// Subtracts the gap twice, unlike the other shrunken cases.
				Rect2 rect1287 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height - gap - gap);
				view = new TradeGridPage(activity, viewGroup, page_id, rect1287);
				break;
			case 1288:
				Rect2 rect1288 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height - gap);
				view = viewGroup.actionDispatcher.createPage(activity, viewGroup, page_id, rect1288, false, false);
				break;
			case 1289:
				Rect2 rect3 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height - gap);
				view = viewGroup.actionDispatcher.createPage(activity, viewGroup, page_id, rect3, false, false);
				break;
			case 1627:
				Rect2 rect1627 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height - gap);
				view = AppConfig.config.createView(AppConfig.activity, viewGroup, page_id, rect1627, false, false);
				break;
				
			case 1601:
				Rect2 rect4 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height);
				if(AppConfig.getInstance().isRefreshCode(FormBase.stockType))
					view = new TechCycleLayout(activity, viewGroup, page_id, rect4);
				else
					view = new TechCycleLayout(activity, viewGroup, page_id, rect4);
				break;
			case 1587:
				Rect2 rect4587 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height);
				view = new StockTrendView(AppConfig.activity, viewGroup, page_id, rect4587); 
				break;
			case 1588:
				Rect2 rect4588 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height - gap);
				view = new TechCanvas(AppConfig.activity, viewGroup, page_id, rect4588); 
				
				break;
			case 1600:
				Rect2 rect5 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height - gap);
				view = new QuoteTabLayout(activity, viewGroup, page_id, rect5);
				break;
			case 1995:
				Rect2 rect6 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height - gap);
				view = new MarketTabLayout(activity, viewGroup, page_id, rect6); 
				break;
			case 2108:
				// Also narrows the page by the text size, e.g. right 480 and textSize 20 give 460.
				Rect2 rect12 = new Rect2(rect.left, rect.top, rect.right - AppConfig.getInstance().textSize, rect.bottom - height - gap);
				view = new ExtraListView(AppConfig.activity, viewGroup, page_id, rect12); 
				break;
			case 3004:
				Rect2 rect8 = new Rect2(rect.left, rect.top, rect.right - AppConfig.getInstance().textSize, rect.bottom - height - gap);
				// When pageLayout is set, the record's params for its paramKey may replace the
				// defaults: element 0 becomes the id and element 1 the preferences key.
				// PARAM_HTTPServer is then set to the stored int (default 1) followed by the id as
				// text, e.g. stored 2 and id "5" give "25", and the defaults give "10".
				if(pageLayout != null)
				{
					String sId = "0";
					String key = "tztjymychicang";
					String[] ss = pageLayout.record.getParams(pageLayout.pageInfo.paramKey);
					if(ss != null && !AppUtil.isEmpty(ss[0])) 
					{
						key = ss[1];
						sId = ss[0];
					}
					if(!AppUtil.isEmpty(sId))
					{
						String serverId = "PARAM_HTTPServer";
						AppUtil.setParam(serverId, AppConfig.getPreferences().getInt(key, 1) + sId);
					}
				}
				view = new ExtraPanelView(AppConfig.activity, viewGroup, page_id, rect8); 
				break;
			case 1602:
				if(AppConfig.config.brokerId == 1400)
				{
					Rect2 rect101 = new Rect2(rect.left, rect.top, rect.right - AppConfig.getInstance().textSize, rect.bottom - height - gap);
					// This view is built with its own fixed id, not page_id.
					view = new ExtraDialogView(AppConfig.activity, viewGroup, 1943, rect101); 
				}
				else
				{
					Rect2 rect10 = new Rect2(rect.left, rect.top, rect.right, rect.bottom - height - gap);
					view = new TrendTopBarPage(activity, viewGroup, page_id, rect10);
				}
				break;
			default:
				// Unlisted ids get the full rectangle with no height reserved.
				view = viewGroup.actionDispatcher.createPage(activity, viewGroup, page_id, rect, false, false);
				break;
			}
			views.add(view);
		}
		return views;
	}
	
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}
	
	public void setViewGroup(ViewGroupBase viewGroup)
	{
		this.viewGroup = viewGroup;
	}
	
	public void setViewParams(Rect2 rect)
	{
		this.rect = rect;
	}
	
	/**
	 * Inner (non-static) WebFormPage subclasses, so each holds its factory. Their refreshTitle and
	 * setTitle overrides are empty, so these title hooks change nothing on these pages.
	 */
	class ExtraPanelView extends WebFormPage
	{
		ExtraPanelView(Activity activity, View container, int id, Rect2 rect) {
			super(activity, container, id, rect);
		}

		@Override
		public void refreshTitle() {
			
		}
		
		@Override
		public void setTitle()
		{}
	}

	class ExtraDialogView extends WebFormPage
	{
		ExtraDialogView(Activity activity, View container, int id, Rect2 rect) {
			super(activity, container, id, rect);
		}

		@Override
		public void refreshTitle() {
			
		}		
		@Override
		public void setTitle()
		{}
	}
	
	class ExtraListView extends WebFormPage
	{
		ExtraListView(Activity activity, View container, int id, Rect2 rect) {
			super(activity, container, id, rect);
		}

		@Override
		public void refreshTitle() {
			
		}		
		@Override
		public void setTitle()
		{}
	}
}
