/*
 * Supplies the pages of a paged view. Each adapter position maps to a page type from the array
 * given at construction. getView builds the matching page, or returns one already kept in the
 * pageViews cache. Each page's rectangle is pageRect with its bottom edge raised, for most types
 * by the optional offset. Types without a case of their own become full-size IntroPageView images.
 * The one matching the last entry of pageTypes carries a start button, wired to this package's
 * click and touch listeners.
 */
package com.zalravel.android.simple.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.zalravel.android.simple.ui.StockTrendView;
import com.zalravel.android.simple.ui.TechCanvas;

public class PageAdapter extends BaseAdapter
{
	/**
	 * Type of the initially selected page, taken from pageTypes at the index given to the
	 * constructor.
	 */
	protected int currentType;
	
	private ViewGroupBase pageContainer;
	private Activity activity;
	
	protected LayoutInflater inflater;
	
	private int [] pageTypes;
	/**
	 * Cache of built pages, one slot per entry of pageTypes. 1587 and 1588 use their position. The
	 * other types use fixed slots: 0 for 1600, 1000 and 1288; 1 for 1287, 1289 and 1220; 2 for
	 * 1602; 3 for 1995 and 1039; 0 or 1 for 1601.
	 */
	private View [] pageViews;
	
	private LinearLayout bottomBar;
	
	private boolean useOffset;
	/**
	 * Bottom reduction used only when useOffset is true, except for type 1287, which always
	 * subtracts it once more.
	 */
	private int offset;
	
	/**
	 * Area shared by all pages; getView derives each page's rectangle from it by moving the bottom
	 * edge up.
	 */
	Rect2 pageRect;
	
	public PageAdapter(Activity inActivity,View inPageContainer,int [] inTypes,Rect2 inPageRect,boolean inUseOffset,int inOffset,int inCurrent)
	{
		super();
		
		pageRect = inPageRect;
		
		activity = inActivity;
		
		pageContainer = (ViewGroupBase) inPageContainer;
		
		pageTypes = inTypes;
		
		pageViews = new View[pageTypes.length];
		
		useOffset=inUseOffset;
		
		offset=inOffset;
		
		// A negative index falls back to 1. With one or no more than one type, index 0 is used
		// whatever was passed. Example: types {1600, 1287} with inCurrent -1 give currentType
		// 1287.
		if (inCurrent < 0)
			inCurrent =1;
		
		currentType = pageTypes[(pageTypes.length <=1)?0:inCurrent];
		
		inflater = (LayoutInflater) inActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Full-screen picture page, used for any type with no dedicated case in getView.
	 */
	class IntroPageView extends PageLayout
	{
		int pageType;
		/**
		 * Amount taken off the body height for the image's layout; getView passes the font height.
		 */
		int pageHeightOffset;
		/**
		 * Only app type 2701 shows the disclaimer first; for every other type it counts as already
		 * accepted, so the start button goes straight to the main page.
		 */
		boolean  dutyAccepted = AppConfig.config.brokerId !=2701;
		
		Activity activity;
		
		private ImageView pageImage;
		private ImageView startButton;
		
		public IntroPageView(Activity inActivity, View inContiner,int inPageType, Rect2 rect, int offset) {
			super(inActivity, inContiner, rect, inPageType, false);
			activity = inActivity;
			pageType = inPageType;
			pageHeightOffset = offset;
			// onInit runs inside the constructor, so pageType and pageHeightOffset must be
			// assigned before this call or the image and button code would read zeros.
			onInit();
		}
		
		@Override
		public void DealDialogAction(int menuID,int action,String value)
		{
			ChangePage(AppUtil.homePageId,false);
		}
		
		@Override
		public void onInit() {
			pageImage = new ImageView(getContext());
	         
			// The view's height is the body height less pageHeightOffset, while the bitmap below
			// is scaled to the full body height.
			pageImage.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight() - pageHeightOffset));
            String name; 
            // Types 0 to 4 pick the numbered intro pictures; any other type shows the welcome
            // image.
            switch (pageType){
            case 0:
           	 	name = "tzt_introducepage0";
            	break;
            case 1:
            	name = "tzt_introducepage1";
            	break;
            case 2:
            	name = "tzt_introducepage2";
            	break;
            case 3:
            	name = "tzt_introducepage3";
            	break;
            case 4:
            	name = "tzt_introducepage4";
            	break;
            default://default set for welcome page
            	name = "tzt_welcomeimg";
            }
            // The bitmap is always null here, so the resource is always loaded by name first and
            // then scaled to the full page size.
            ScreenMetrics original = null;
            Bitmap bitmap = null;
            if(bitmap == null){
            	original = new ScreenMetrics(activity, name); // 加载原始图片
            	if(original != null)
            		bitmap = original.bitmap;
            }
            // When loading by name gives no bitmap, the image view is still added, only empty.
            if(bitmap != null){
            	ScreenMetrics scaled = new ScreenMetrics(bitmap); // 加载原始图片  
            	scaled.scale(GetBodyWidth(), GetBodyHeight());	      
       
            	pageImage.setImageBitmap(scaled.bitmap);
            }
            
            addView(pageImage);
			
			// The button goes on the page whose type equals the last entry of pageTypes, so with a
			// repeated last value each matching page gets one.
			if(pageType == pageTypes[pageTypes.length - 1])//last
			{
				startButton = new ImageView(getContext());
				startButton.setBackgroundResource(AppUtil.getResourceId(getContext(), "tzt_starttogo"));
				startButton.setOnTouchListener(new StartButtonTouchListener(this));
				addView(startButton);
				// Button width is half the body width and its height follows the drawable's aspect
				// ratio. Example: a body 720 wide with a 300x100 image gives 360 by 120.
				int oriWidth=(GetBodyWidth() / 2);
				
				int oriHeight = oriWidth;
				ScreenMetrics buttonImage = new ScreenMetrics(getContext(), AppUtil.getResourceId(getContext(), "tzt_starttogo"));
				if(AppConfig.config.brokerId ==2701)
				{
					oriWidth = (GetBodyWidth() / 2);
				}
				int finalWidth = oriWidth;
				// Without a usable image the height stays equal to the width, giving a square
				// button.
				if(buttonImage != null && !buttonImage.isEmpty()){
					finalWidth = oriWidth;
					finalWidth = finalWidth * buttonImage.getHeight() / buttonImage.getWidth();
				}
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(oriWidth,finalWidth);
				oriHeight=finalWidth;
				startButton.setLayoutParams(layoutParam);
				// A negative top margin pulls the button up over the picture. For broker 2701 it
				// is twice the button height, otherwise three times. A 120 px button therefore
				// moves up 240 or 360 px.
				if(AppConfig.config.brokerId ==2701)
				{
					layoutParam.setMargins(0, -oriHeight*2, 0, 0);
				}
				else
				{
					layoutParam.setMargins(0, -oriHeight*3, 0, 0);
				}
				
				// Both listeners stay active together because the touch listener returns false,
				// which lets the tap reach this click listener.
				startButton.setOnClickListener(new StartButtonClickListener(this));
			}
		}
 
	}

	@Override
	public int getCount() {
		// One page per entry of pageTypes.
		return pageTypes.length;
	}

	@Override
	public Object getItem(int position) {
		// The position itself serves as item and id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View child = null;
		int pageType = pageTypes[position];
		
		FormBase.getFontHeight();
		int barHeight = 0;
		
		// Example: with pageRect bottom 1200 and offset 80, a 1588 page ends at 1120 when
		// useOffset is set, or at 1200 otherwise.
		int offset2 = (useOffset)?offset:0;
		
		if (pageViews == null)
			pageViews = new View[pageTypes.length];
		
		switch(pageType)
		{
		case 1587:
		{
			Rect2 rect = new Rect2(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - barHeight);
			// 1587 and 1588 cache by position, so repeated requests for that position return the
			// same view.
			if (pageViews == null || pageViews[position] == null)
				child = new StockTrendView(activity,pageContainer,pageType,rect);
			else
				child = pageViews[position];
			if(pageViews.length >= position + 1)
			{
				pageViews[position] = child;
			}
		}
		break;
		case 1588:
		{
			Rect2 rect = new Rect2(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - barHeight - offset2);
			if (pageViews == null || pageViews[position] == null)
				child = new TechCanvas(activity,pageContainer,pageType,rect);
			else
				child = pageViews[position];
			if(pageViews.length >= position + 1)
			{
				pageViews[position] = child;
			}
		}
		break;
		case 1601:
		{
			Rect2 rect = new Rect2(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - barHeight);
			// The slot depends on FormBase.stockType at each call: slot 0 for a refresh code, slot
			// 1 otherwise. A change of stock type therefore switches which cached view is
			// returned.
			if(AppConfig.getInstance().isRefreshCode(FormBase.stockType)){
				if (pageViews == null || pageViews[0] == null)
					child = new TechCycleLayout(activity,pageContainer,pageType,rect);
				else
					child = pageViews[0];
				if(pageViews.length >= 0 + 1)
				{
					pageViews[0] = child;
				}
			}else{
				if (pageViews == null || pageViews[1] == null)
					child = new TechCycleLayout(activity,pageContainer,pageType,rect);
				else
					child = pageViews[1];
				if(pageViews.length >= 1 + 1)
				{
					pageViews[1] = child;
				}
			}
		}
		break;
		case 1602:
		{
			Rect2 rect = new Rect2(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - barHeight - offset2);
			if(pageViews != null && pageViews[2] != null)
				child = pageViews[2];
			else
				child =  new TrendTopBarPage(activity,pageContainer,pageType,rect);
			if(pageViews.length >= 2 + 1)
				pageViews[2] = child;
		}
		break;
		case 1995:
		{
			Rect2 rect = new Rect2(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - barHeight - offset2);
			if(pageViews != null && pageViews[3] != null){
				child = pageViews[3];
			}
			else{
				child =  new MarketTabLayout(activity,pageContainer,pageType,rect);
			}
			if(pageViews.length >= 3 + 1)
				pageViews[3] = child;
		}
		break;
		case 1600:
		{
			Rect2 rect = new Rect2(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - barHeight - offset2);
			if(pageViews != null && pageViews[0] != null){
				child = pageViews[0];
			}
			else{
				child =  new QuoteTabLayout(activity,pageContainer,pageType,rect);
			}
			if(pageViews.length >= 1)
				pageViews[0] = child;
		}
		break;
		default:
		{
			Rect2 rect = pageRect;
			// Intro pages are never cached; each call builds a new one on the unreduced pageRect.
			child =  new IntroPageView(activity,pageContainer,pageType,rect,FormBase.getFontHeight());
		}
		break;
		case 1287:
		{
			// Here offset is subtracted on top of offset2. With bottom 1200 and offset 80 the page
			// ends at 1040 when useOffset is set, or at 1120 when it is not.
			Rect2 rect = new Rect2(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - barHeight - offset2 - offset);
			if(pageViews != null && pageViews[1] != null){
				child = pageViews[1];
			}
			else{
				child = new TradeGridPage(activity,pageContainer,pageType,rect);
			}
			if(pageViews.length >= 1 + 1)
			{
				pageViews[1] = child;
			}
		}
		break;
		case 1039:
		{
			Rect2 rect = new Rect2(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - barHeight - offset2);
			if(pageViews != null && pageViews[3] != null){
				child = pageViews[3];
			}
			else{
				// Built through the container's action dispatcher; this is the only such call here
				// that passes true as the fifth argument.
				child = pageContainer.actionDispatcher.createPage(activity, pageContainer, pageType, rect, true, false);
			}
			if(pageViews.length >= 3 + 1)
			{
				pageViews[3] = child;
			}
		}
		break;
		case 1000:
			{
				Rect2 rect = new Rect2(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - barHeight - 0);
				if(pageViews != null && pageViews[0] != null){
					child = pageViews[0];
				}
				else{
					// On a cache miss, broker 2800 gets a TradeGridPage for type 1000, and every
					// other broker gets a page from the dispatcher.
					if(AppConfig.config.brokerId == 2800){
						child = new TradeGridPage(activity,pageContainer,pageType,rect);
					}
					else{
						child = pageContainer.actionDispatcher.createPage(activity, pageContainer, pageType, rect, false, false);
					}
				}
				if(pageViews.length >= 1)
				{
					pageViews[0] = child;
				}
			}
		break;
		case 1289:
			{
				Rect2 rect = new Rect2(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - barHeight - offset2);
				if(pageViews != null && pageViews[1] != null){
					child = pageViews[1];
				}
				else{
					{
						child = pageContainer.actionDispatcher.createPage(activity, pageContainer, pageType, rect, false, false);
					}
				}
				if(pageViews.length >= 2)
				{
					pageViews[1] = child;
				}
			}
		break;
		case 1220:
		{
			Rect2 newrect = new Rect2(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - barHeight - 0);
			// 1220 never reads the cache: each call builds a new page and overwrites slot 1.
			child = pageContainer.actionDispatcher.createPage(activity, pageContainer, pageType, newrect, false, false);
			if(pageViews.length >= 2)
			{
				pageViews[1] = child;
			}
		}
		break;
		case 1288:
			{
				Rect2 rect = new Rect2(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom - barHeight - offset2);
				if(pageViews != null && pageViews[0] != null){
					child = pageViews[0];
				}
				else{
					child = pageContainer.actionDispatcher.createPage(activity, pageContainer, pageType, rect, false, false);
				}
				if(pageViews.length >= 1)
				{
					pageViews[0] = child;
				}
			}
		break;
		// Returns the recycled view unless portrait is locked; in that case it returns bottomBar,
		// which this class never assigns. An empty layout is returned when neither is available.
		case -100:
		{ 
			child = convertView;
			if(AppConfig.isPortraitLocked())
				child = bottomBar;
			if (child == null)
				child = new LinearLayout(activity);
		}
		break;
		}
		
		return child;
	}
	
}
