/*
 * Builds and updates a horizontal title bar for a page view. onInit creates every child view and
 * sizes it from drawable dimensions. setTitle splits title text into name, code, rate and extra
 * parts, and doDealAfterGetData shows either a single-line title or a two-row name/code block.
 * doDealAfterGetData then calls layoutForPage, which decides from the page type and broker id
 * which views are shown, hidden with space kept, or removed from layout. Width fields computed in
 * onInit are static and shared by all instances, so onInit must run before any layout or width
 * calculation; createReq ensures this by calling it first. The navigation helpers act on the
 * owning view group's current page, unwrapping a MyScrollView to its content first.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.flow.StockSwitchForm;
import com.zalravel.android.simple.flow.TabPageForm;
import com.zalravel.android.simple.layout.fund.SearchDetailPage;
import com.zalravel.android.simple.layout.detail.NewsPage;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.detail.TechCycleLayout;
import com.zalravel.android.simple.tool.ScreenMetrics;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.TechCanvas;

import java.util.LinkedList;

/**
 * Title bar whose single child row, rootLayout, is rebuilt by each onInit. The child views are
 * public fields, so other classes can read or change them directly.
 */
public class TitleLayout extends PageLayout
{
	/**
	 * Pixel widths recomputed from drawable sizes in every onInit. Because they are static, every
	 * instance sees the values set by the most recent onInit of any instance.
	 */
	public static int backWidth;
	public static int searchWidth;
	public static int arrowWidth;
	/**
	 * After onInit this is half the sum of backWidth and searchWidth. The 61dp start value only
	 * matters if calcTitleWidth runs before the first onInit.
	 */
	public static int centerWidth = AppConfig.getInstance().scaleDp(61);
	
	/**
	 * Static text color loaded in the constructor and applied to the buttons and titles created in
	 * onInit.
	 */
	public static int titleColor;
	
	public Button backButton;
	public Button doneButton;
	public TextView hintText;
	public Button rightButton;
	public Button searchButton, leftArrowButton, rightArrowButton;
	public ImageView editStockImage;
	public LinearLayout rootLayout, centerLayout, textColumn, priceRow;
	public TextView nameView, titleView, codeView, rateView1, rateView2;
	public ImageView logoImage, imageTitle;
	public Button editButton;
	
	/**
	 * Title parts written by setTitle and read by doDealAfterGetData. An empty codeText selects
	 * the single-line title instead of the two-row block.
	 */
	public String titleText, nameText, codeText, rateText, extraText;
	/**
	 * Styled name shown instead of nameText when the SpannableString overload of setTitle is used.
	 */
	public SpannableString spannedName;
	
	/**
	 * Height of rootLayout and centerLayout. onInit sets it to the owning view group's top bounds
	 * height minus offsetPad, or to 40 when there is no owning view.
	 */
	public int rowHeight = 0;
	public int offsetPad = 0;
	protected int layoutMode = 0;
	
	/**
	 * Background color that some page types apply to rootLayout when the broker id is 1602 or
	 * 2000.
	 */
	public int trendBgColor;
	
	public static String backText = " 返回";
	
	/**
	 * A single listener instance is attached to every clickable title view created in onInit.
	 */
	public View.OnClickListener clickListener = new ToolbarClickListener(this);
	
	public boolean titleLoaded;
	public int viewHeightMode = 0;
	/**
	 * Page type cached by doDealAfterGetData from getPageType4 before it lays out the bar.
	 */
	public int pageType;

	/**
	 * Passes the height mode to the superclass and also stores it in pageInfo.titleHeightMode. No
	 * child views are created here, so onInit (through createReq) must run before setTitle or
	 * resetFont touch titleView.
	 */
	public TitleLayout(Activity activity, View m_pView, int viewHeightMode, Rect2 r)
	{
		super(activity, m_pView, r, viewHeightMode, false);
		setOrientation(LinearLayout.VERTICAL);
		pageInfo.titleHeightMode = viewHeightMode;
		// titleColor is static, so constructing another instance reloads it for all instances.
		titleColor = AppUtil.getColor(getContext(), "tzt_titlelayout_title_color");
		
		trendBgColor = AppUtil.getColor(getContext(), "tzt_TitleLayout_trendtitle_bgcolor");
	}

	/**
	 * Adds the children to the horizontal rootLayout in left-to-right order. imageTitle and
	 * doneButton are added only for the listed broker ids. rootLayout is then added as this
	 * layout's only child.
	 */
	public void addTitleViews()
	{
		rootLayout.addView(logoImage);
		rootLayout.addView(backButton);
		rootLayout.addView(leftArrowButton);
		if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 2800 || AppConfig.config.brokerId == 2801)
		{
			rootLayout.addView(imageTitle);
		}	
		rootLayout.addView(centerLayout);
		rootLayout.addView(rightArrowButton);
		rootLayout.addView(editStockImage);
		rootLayout.addView(searchButton);
		if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1502 || AppConfig.config.brokerId == 3100) 
		{
			rootLayout.addView(doneButton);
		}
		rootLayout.addView(editButton);
		rootLayout.addView(rightButton);
		addView(rootLayout);	
		
	}
	
	/**
	 * Chooses, from the page type and AppConfig.config.brokerId, which title views are visible,
	 * invisible or gone. It also sets the back and search buttons' text, backgrounds and listeners
	 * to match.
	 */
	protected void layoutForPage(int pageType)
	{
		// removeViews: 隐藏但占位; goneViews: 隐藏且不占位; activeViews: 显示
		LinkedList<View> removeViews = new LinkedList<View>();
		LinkedList<View> activeViews = new LinkedList<View>();
		LinkedList<View> goneViews = new LinkedList<View>();
		
		removeViews.clear();
		activeViews.clear();
		goneViews.clear();
		
		// Page types 1587 and 1588 size the row with AppConfig.getMarginA(); every other type
		// spans the body width.
		if (pageType != 1588 && pageType != 1587)
		{
			rootLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), rowHeight));
		}
		else
		{
			rootLayout.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.getMarginA(), rowHeight));
		}

		rootLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));

		// 计算中间布局的宽度
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)centerLayout.getLayoutParams(); // 中间控件的LayoutParams
		// The centre leaves room for two side buttons and two arrows. For example, body 480,
		// centerWidth 60 and arrowWidth 20 give 480 - 120 - 40 = 320.
		lp.width = calcTitleWidth(centerWidth);
		nameView.setGravity(Gravity.CENTER);
		centerLayout.setLayoutParams(lp);
		applyTitleColor(viewHeightMode);

		// Defaults before the switch: the edit, done and right buttons and the edit-stock image
		// are gone, the centre is visible and search is invisible. Each case adds views to these
		// lists or moves them between lists.
		goneViews.add(editButton); // 添加股票
		if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1502 || 
			AppConfig.config.brokerId == 3100) 
		{
			goneViews.add(doneButton);				
		}
		goneViews.add(rightButton);
		goneViews.add(editStockImage);
		
		activeViews.add(centerLayout);
		removeViews.add(searchButton);
		

		// Brokers 1602, 1502 and 3100 start with an empty back label. Some cases below set
		// backText again for other brokers.
		if(AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 1502 
				|| AppConfig.config.brokerId == 3100)
		{
			backButton.setText("");
		}
		// searchButton's touch and focus listeners change only in the cases that set them. Other
		// cases keep the pair installed by an earlier call, because searchButton is recreated only
		// by onInit.
		searchButton.setText("");
		
		switch (pageType)
		{
			// In the first broker group, imageTitle takes the place of centerLayout. centerLayout
			// is removed from activeViews so the final visible pass does not show it again.
			case 1000:
			{
				if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 2800
									  || AppConfig.config.brokerId == 2801)
				{
					activeViews.add(imageTitle);
					removeViews.add(backButton);
					goneViews.add(logoImage);
					goneViews.add(centerLayout);					
					activeViews.remove(centerLayout);
				}
				else if (AppConfig.config.brokerId == 2200)
				{
					goneViews.add(imageTitle);
					goneViews.add(backButton);
					removeViews.add(logoImage);
					removeViews.add(searchButton);
				}
				else if (AppConfig.config.brokerId == 3000)
				{
					activeViews.add(imageTitle);
					
					goneViews.add(backButton);
					
					removeViews.add(logoImage);
					activeViews.add(searchButton);
				}
				else if (AppConfig.config.brokerId == 1600 && (AppConfig.config.homeBackEnabled == true))
				{
					// Broker 1600 with homeBackEnabled shows the back button on page 1000.
					// handleBack then calls BackPage there instead of reloading page 1000.
					goneViews.add(imageTitle);
					goneViews.add(logoImage);
					activeViews.add(backButton);
				}
				else
				{
					goneViews.add(imageTitle);
					goneViews.add(backButton);
					activeViews.add(logoImage);
					activeViews.add(searchButton);
				}
				
				goneViews.add(editStockImage);
			}
			break;
			case 1001:
			case 1516:
			{
				// Widens the centre by two arrow widths and narrows it by one search width, e.g.
				// 320 - 50 + 2 * 20 = 310. getWidth is the laid-out width and is 0 before the
				// first layout pass.
				lp.width = calcTitleWidth(centerWidth) - searchWidth + rightArrowButton.getWidth() * 2;
				centerLayout.setLayoutParams(lp);
				goneViews.add(imageTitle);
				goneViews.add(logoImage);
				// Moves the edit-stock image from the default gone list to the visible list.
				goneViews.remove(editStockImage);
				activeViews.add(titleView);
				activeViews.add(editStockImage);
				activeViews.add(backButton);
				if (AppConfig.config.brokerId != 1600 && AppConfig.config.brokerId != 1602
						&& AppConfig.config.brokerId != 1502)
				{
					backButton.setText(backText);
				}
				activeViews.add(searchButton);
				searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
				searchButton.setText("");
			}
			break;
			case 1003:
			case 1004:
			case 1039:
			case 1599:
			case 1600:
			case 1601:
			case 1602:
			{
				// Broker ids 1602 and 2000 replace the title bar drawable with the flat
				// trendBgColor on these page types.
				if (AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 2000)
				{
					rootLayout.setBackgroundColor(trendBgColor);
				}
				goneViews.add(imageTitle);
				goneViews.add(logoImage);
				goneViews.add(editStockImage);
				
				// This group is the only one that also lists codeView as visible. Whether its
				// parent textColumn shows is decided earlier, in doDealAfterGetData.
				activeViews.add(codeView);
				activeViews.add(titleView); // 标题活动
				activeViews.add(backButton);
				activeViews.add(searchButton);
				backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
				if (AppConfig.config.brokerId != 1602 && AppConfig.config.brokerId != 1502) // 默认返回的图标
				{
					backButton.setText(backText);
				}
				else
				{
					backButton.setText("");
				}

				searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
				searchButton.setText("");
				// Each page group that sets listeners installs its own touch/focus pair on
				// searchButton. Because a view holds one listener of each kind, this replaces the
				// earlier pair.
				searchButton.setOnTouchListener(new ToolbarSearchTouchListener(this));
				searchButton.setOnFocusChangeListener(new ToolbarSearchFocusListener(this));
			}
			break;
			case 1018:
			case 1026:
			case 1968:
			case 10066:
			{
				goneViews.add(imageTitle);
				goneViews.add(logoImage);
				goneViews.add(editStockImage);
				activeViews.add(titleView); // 标题活动
				activeViews.add(backButton);
				// Here the search button stays invisible but keeps its place, and it still gets
				// the search background and the TitleSearch listener pair.
				removeViews.add(searchButton);
				backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
				if (AppConfig.config.brokerId != 1602 && AppConfig.config.brokerId != 1502) // 默认返回的图标
				{
					backButton.setText(backText);
				}
				else
				{
					backButton.setText("");
				}
				searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
				searchButton.setText("");
				searchButton.setOnTouchListener(new TitleSearchTouchListener(this));
				searchButton.setOnFocusChangeListener(new TitleSearchFocusListener(this));
			}
			break;
			case 1107: // 自选股编辑
			{
				// editStockImage is hidden at once, and the default gone list hides it again when
				// the lists are applied.
				if (editStockImage != null)
				{
					editStockImage.setVisibility(View.GONE);
				}
				removeViews.add(searchButton);
				
				searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
				activeViews.add(backButton);
				goneViews.add(logoImage);
			}
			break;
			case 1200:
			{
				// Page 1200 also removes imageTitle and the edit-stock image, but only when
				// editStockImage exists, before sharing the 1152 group's handling.
				if (editStockImage != null)
				{
					goneViews.add(imageTitle);
					goneViews.add(editStockImage);
				}
			}
			// 继续按分时页面处理
			case 1152:
			case 1153:
			case 1192:
			case 1634:
			case 1635:
			case 1636:
			{
				
				activeViews.add(backButton);
				// Broker 3000 shows an empty search button. Broker 2700 on page 1200 keeps it
				// invisible. Other brokers use the left navigation background with a text label
				// and the NavLeft listener pair.
				if (AppConfig.config.brokerId == 3000)
				{
					goneViews.add(logoImage);	
					activeViews.add(searchButton);
					searchButton.setText("");
				}
				else if (AppConfig.config.brokerId == 2700 && pageType == 1200)
				{
					removeViews.add(searchButton);
				}
				else
				{
					goneViews.add(logoImage);
					activeViews.add(backButton);
					activeViews.add(searchButton);
					
					searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarleftbg"));
					searchButton.setTextColor(titleColor);
					// Pages 1200 and 1192 switch back to the search icon with no label, except for
					// broker 2700, which keeps the button invisible.
					if (pageType == 1200 || pageType == 1192)
					{
						if (AppConfig.config.brokerId == 2700)
						{
							removeViews.add(searchButton);
						}
						else
						{
							goneViews.add(logoImage);
							activeViews.add(backButton);
							backButton.setText(backText);
							searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
							searchButton.setText("");
						}
					}
					else
					{
						// Pages 1152, 1153, 1634 and 1635 get a text label, and so does 1636
						// except for broker 1602. goBack, for these page types, saves a favourite
						// through favoriteStock.
						if (pageType == 1152 || pageType == 1634)
						{
							searchButton.setText("收藏");
						}
						else if (pageType == 1153 || pageType == 1635)
						{
							searchButton.setText("收藏");
						}
						else if (pageType == 1636)
						{
							if (AppConfig.config.brokerId == 1602)
							{
								searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
								searchButton.setText("");
							}
							else
							{
								searchButton.setText("收藏");
							}
						}
					}
					searchButton.setOnTouchListener(new NavLeftTouchListener(this));
					searchButton.setOnFocusChangeListener(new NavLeftFocusListener(this));
				}

			}
			break;
			case 1587:
			case 1588:
			{
				// 1587 and 1588 show nearly every view, including imageTitle and the logo, on the
				// row sized by getMarginA.
				activeViews.add(imageTitle);
				activeViews.add(logoImage);
				activeViews.add(editStockImage);
				activeViews.add(titleView);
				activeViews.add(searchButton);
				activeViews.add(backButton);
				backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
				if (AppConfig.config.brokerId != 1602)
				{
					backButton.setText(backText);
				}
				if(AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 2000)
				{
					rootLayout.setBackgroundColor(trendBgColor);
				}
				
				searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));

			}
			break;
			case 1603:
			{
				// Page 1603 matches 1107's handling and also uses the flat trend background for
				// brokers 1602 and 2000.
				if (editStockImage != null)
				{
					editStockImage.setVisibility(View.GONE);
				}
				removeViews.add(searchButton);
				searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
				activeViews.add(backButton);
				goneViews.add(logoImage);
				if(AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 2000)
				{
					rootLayout.setBackgroundColor(trendBgColor);
				}
			}
			break;
			case 4614:
			{
				// 4614 only adds the search button to the visible list and turns it into a
				// labelled right button. goBack maps this page to 4611.
				activeViews.add(searchButton);
				searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlerightbtnbg"));
				searchButton.setText("功能");

			}
			break;
			case 10061:
			{
				goneViews.add(imageTitle);
				goneViews.add(logoImage);
				goneViews.add(editStockImage);
				// searchButton is taken out of removeViews before being made gone. The invisible
				// pass runs after the gone pass, so leaving it in both lists would leave it
				// invisible instead of gone.
				goneViews.add(searchButton);
				removeViews.remove(searchButton);				
				activeViews.add(titleView);
				activeViews.add(backButton);
				activeViews.add(rightButton);

				backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
				backButton.setText("");
			}
			break;
			case 10090:{
			
				// Broker 1602 shows rightButton, whose tag is a page link string ending with the
				// stored preference value. All other brokers remove rightButton.
				if(AppConfig.config.brokerId == 1602){
					rightButton.setText("开户");
					rightButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlerightbtnbg"));
					rightButton.setTag("ANDROIDPAGETYPE=10061&&TYPE=0&&FULLSCREEN=1&&URL="
							+ AppConfig.getPreferences().getValue("tzttradekaihuurl", 1));
					
					goneViews.add(imageTitle);
					goneViews.add(logoImage);
					goneViews.add(editStockImage);
					goneViews.add(searchButton);
					activeViews.add(rightButton);
					backButton.setText("");
				}else{
					goneViews.add(imageTitle);
					goneViews.add(logoImage);
					goneViews.add(editStockImage);
					goneViews.add(rightButton);
					backButton.setText("");
				}
				removeViews.remove(searchButton);				
				activeViews.add(titleView);
				activeViews.add(backButton);

				backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
			}break;	
			case 12333:
			case 12334:
			case 15031:
			case 15032:
			{
				// Only 15031 and 12333 reset doneButton's label to the text given in onInit. 12334
				// and 15032 keep whatever label the button currently has.
				if (pageType == 15031 || pageType == 12333)
				{
					doneButton.setText(" 已发");
				}
				goneViews.add(imageTitle);
				goneViews.add(logoImage);
				goneViews.add(editStockImage);
				// Same removal-before-gone step as 10061, so the later invisible pass does not
				// override gone.
				removeViews.remove(searchButton);
				goneViews.add(searchButton);		
				activeViews.add(titleView);
				activeViews.add(backButton);
				activeViews.add(doneButton);
			}
			break;
			case 50501:
			case 50521:
			{
				goneViews.add(imageTitle);
				goneViews.add(logoImage);
				goneViews.add(editStockImage);
				activeViews.add(titleView);
				activeViews.add(backButton);
				activeViews.add(searchButton);
				
				backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
				backButton.setText("");
				searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
				searchButton.setText("");
				// These two page types use the NavSearch listener pair on the search button.
				searchButton.setOnTouchListener(new NavSearchTouchListener(this));
				searchButton.setOnFocusChangeListener(new NavSearchFocusListener(this));
							
			}
			break;
			default:
			{
				// Page types not listed above reset the search and back buttons to widths of
				// searchWidth and backWidth.
				lp = new LinearLayout.LayoutParams(searchWidth, LayoutParams.WRAP_CONTENT);
				searchButton.setLayoutParams(new LinearLayout.LayoutParams(searchWidth, LayoutParams.WRAP_CONTENT));
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(backWidth, LayoutParams.WRAP_CONTENT);
				backButton.setLayoutParams(llp);

				goneViews.add(imageTitle);
				goneViews.add(logoImage);
				goneViews.add(editStockImage);
				activeViews.add(titleView); // 标题活动
				activeViews.add(backButton);
				// Brokers 2103 and 3300 remove the search button; all other brokers show it.
				switch (AppConfig.config.brokerId)
				{
					case 2103:
					case 3300:
					{
						goneViews.add(searchButton);
					}
					break;
					default:
					{
						activeViews.add(searchButton);
					}
				}
				backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
				if (AppConfig.config.brokerId != 1602 && AppConfig.config.brokerId != 1502) // 默认返回的图标
				{
					backButton.setText(backText);
				}
				else
				{
					backButton.setText("");
				}

				searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
				searchButton.setText("");
				searchButton.setOnTouchListener(new SearchTouchListenerWithLogin(this));
				searchButton.setOnFocusChangeListener(new SearchFocusListener(this));

			}
			break;
		}

		// The lists are applied in the order gone, invisible, visible, so a view listed more than
		// once ends in the state of the later list. For example, searchButton sits in removeViews
		// by default but is shown by every case that adds it to activeViews.
		setViewToGone(goneViews);
		setViewToInVisible(removeViews);
		setViewToVisible(activeViews);
	}

	/**
	 * 切换到前一支或后一支股票
	 * 
	 * @param isNext true 为后一支
	 */
	public void onArrowClick(Button flag, boolean isNext)
	{
		// Ignores a missing or hidden arrow and taps while the page reports busy.
		if (flag == null || flag.getVisibility() != View.VISIBLE)
		{
			return;
		}

		if (record.isPageBusy(m_pView))
		{
			return;
		}

		// The current view is unwrapped from MyScrollView so the type checks below see the real
		// page.
		View currentPage = ((PhoneViewGroup)m_pView).currentView;

		if (currentPage instanceof MyScrollView)
			currentPage = ((MyScrollView)currentPage).contentView;

		// News pages and search detail pages step through their own items; every other page
		// switches stock.
		if (currentPage instanceof NewsPage)
		{
			if (isNext)
			{
				((NewsPage)currentPage).showNextItem();
			}
			else
			{
				((NewsPage)currentPage).showPrevItem();
			}
		}
		else if (currentPage instanceof SearchDetailPage)
		{
			if (isNext)
			{
				((SearchDetailPage)currentPage).nextRecord();
			}
			else
			{
				((SearchDetailPage)currentPage).prevRecord();
			}
		}
		else
		{

			switchStock(isNext);

		}

	}

	/**
	 * Moves FormBase's current stock to the next or previous row of record.cachedTable, wrapping
	 * at both ends. It then updates the title and reloads the page data.
	 */
	public void switchStock(boolean isNext)
	{
		View currentPage = ((PhoneViewGroup)m_pView).currentView;

		if (currentPage instanceof MyScrollView)
			currentPage = ((MyScrollView)currentPage).contentView;

		// Nothing happens without a current page or a cached stock table.
		if (currentPage == null || record.cachedTable == null)
			return;

		// Switching is allowed only on a tab form, chart canvas, cycle layout or switch form page,
		// or on page types 1600 and 1601.
		if (!(currentPage instanceof TabPageForm) && !(currentPage instanceof TechCanvas)
				&& !(currentPage instanceof TechCycleLayout) && !(currentPage instanceof StockSwitchForm)
				&& !(getPageType4() == 1600 
						|| getPageType4() == 1601))
			return;

		try
		{
			// Target row index; it stays 0 when the current code is empty or not found, so the
			// first row is used. With 3 rows, next from index 2 gives 0 and previous from index 0
			// gives 2.
			int matchItem = 0;
			if (!AppUtil.isEmpty(FormBase.stockCode))
			{
				String s = FormBase.stockCode.trim();
				int i = 0;
				for (i = 0; i < record.cachedTable.length; i++)
				{
					// Codes are compared after trimming both sides, and the first matching row
					// decides.
					if (s.equals(record.cachedTable[i][0].trim()))
					{
						if (isNext)
						{
							matchItem = (i < (record.cachedTable.length - 1)) ? i + 1 : 0;
							break;
						}

						matchItem = (i > 0) ? i - 1 : record.cachedTable.length - 1;
						break;
					}
				}
			}

			if ((matchItem >= record.cachedTable.length) || matchItem < 0)
				matchItem = 0;

			if (matchItem >= 0)
			{
				int oldStockType = FormBase.stockType;

				// Each cached row holds the code, name and type in columns 0, 1 and 2.
				FormBase.stockCode = record.cachedTable[matchItem][0];
				FormBase.stockName = record.cachedTable[matchItem][1];

				AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);

				// A name containing a dot keeps only the text after the first dot, so "AB.Name"
				// becomes "Name".
				if (FormBase.stockName.indexOf(".") >= 0)
				{
					FormBase.stockName = FormBase.stockName.substring(FormBase.stockName.indexOf(".") + 1, FormBase.stockName.length());
				}

				FormBase.stockType = AppUtil.toInt(record.cachedTable[matchItem][2]);

				record.addRecentStock(new StockCode(FormBase.stockName, FormBase.stockCode, FormBase.stockType));

				// Passes name, newline and code as one string, which setTitle splits back into
				// nameText and codeText.
				setTitle("", FormBase.stockName + "\n" + FormBase.stockCode, "");

				// If the old stock type passes isRefreshCode and the new one does not,
				// PARAM_INFO_SELEETED is set and the page changes to 1600. In every other
				// combination the current page just re-requests its data.
				if (AppConfig.getInstance().isRefreshCode(oldStockType))
				{
					if (AppConfig.getInstance().isRefreshCode(FormBase.stockType))
					{
						((PageView)currentPage).createReq(false);
					}
					else
					{
						AppUtil.setParam("PARAM_INFO_SELEETED", "1");
						ChangePage(1600, false); // 跳转页面
					}
					
				}
				else
				{
					((PageView)currentPage).createReq(false);
				}

				repaint();
			}
		}
		catch (Exception e)
		{
			// Any failure drops the table, so later calls return early until the table is filled
			// again.
			record.cachedTable = null;
		}
	}

	/**
	 * Body width minus two side widths and two arrow widths, e.g. 480 - 2 * 60 - 2 * 20 = 320. The
	 * result goes negative when the sides are wider than the body.
	 */
	public int calcTitleWidth(int textWidth)
	{
		return GetBodyWidth() - textWidth * 2 - arrowWidth * 2;
	}

	/**
	 * Dispatches on the current page type. Most types change to page 1107, 50501 goes to 50502 and
	 * 4614 to 4611, and 1107 does nothing. The favourite page types save the stock through
	 * favoriteStock.
	 */
	public void goBack()
	{
		int pageType = getPageType4();
		View currentPage = ((PhoneViewGroup)m_pView).currentView;

		if (currentPage instanceof MyScrollView)
			currentPage = ((MyScrollView)currentPage).contentView;

		if (currentPage != null)
		{
			// 开始进行页面处理
			AppUtil.getParam("PARAM_PAGETYPE_WST", true);
			// The default label is written first, but Java still matches every explicit case label
			// before falling back to it.
			switch (pageType)
			{
				default:
				{
					((PageView)currentPage).ChangePage(1107, true);
				}
				break;
				case 50501:
					((PageView)currentPage).ChangePage(50502, true);
					break;
				case 1946:
				{
					// Page 1946 records itself in PARAM_PAGETYPE_WST before changing to 1107.
					AppUtil.setParam("PARAM_PAGETYPE_WST", "1946");
					((PageView)currentPage).ChangePage(1107, true);
				}
				break;
				case 1107:
				{

				}
				break;
				case 2118:
				case 1518:
				{
					// Pages 2118 and 1518 go back only when the session is logged in or the broker
					// is 3600; otherwise the press does nothing.
					if (AppConfig.config.session.isLoggedIn() || AppConfig.config.brokerId == 3600)
					{
						((PageView)currentPage).BackPage();
					}
				}
				break;
				case 1152:
				case 1153:
				case 1634:
				case 1635:
				{
					// Favourite handling runs only when the view group's page is a WebFormPage or
					// NewsPage. Broker 3000 changes to page 1107 instead of saving.
					PageView page = getCurrentPage();
					if (page != null && (page instanceof WebFormPage || page instanceof NewsPage))
					{
						if (AppConfig.config.brokerId == 3000)
						{
							((PageView)currentPage).ChangePage(1107, true);
						}
						else
						{
							favoriteStock();
						}
					}
				}
				break;
				case 1636:
				{
					// For broker 1602, page 1636 leads to page 1107. This matches the plain search
					// icon that layoutForPage gives 1636 for that broker.
					if (AppConfig.config.brokerId == 1602)
					{
						((PageView)currentPage).ChangePage(1107, true);

					}else{
						PageView page = getCurrentPage();
						if (page != null && (page instanceof WebFormPage || page instanceof NewsPage))
						{
							if (page != null && (page instanceof WebFormPage || page instanceof NewsPage))
							{
								if (AppConfig.config.brokerId == 3000)
								{
									((PageView)currentPage).ChangePage(1107, true);
								}
								else
								{
									favoriteStock();
								}
							}
						}
					}
				}
				break;
				
				case 4614:
				{
					((PageView)currentPage).ChangePage(4611, true);
				}
				break;
			}

		}
	}

	/**
	 * Clears every text part so a new title never shows parts left from the previous one.
	 * spannedName is set separately by each setTitle overload.
	 */
	public void resetTitleFields()
	{
		titleText = "";
		nameText = "";
		codeText = "";
		rateText = "";
		extraText = "";
	}

	/**
	 * Reloads the code line color from resources each time the bar is laid out.
	 */
	public void applyTitleColor(int viewHeightMode)
	{
		codeView.setTextColor(AppUtil.getColor(getContext(), "tzt_titlelayout_title_botom_color"));
	}

	@Override
	public void createReq(boolean pressKeys)
	{
		// onInit must come first: it rebuilds every child view that setTitle then writes into.
		onInit();

		createReqWithoutLink();

		// Shows record.appTitle as a plain name with no code, which selects the single-line title.
		setTitle("", record.appTitle, "");
	}

	/**
	 * Width left for the stock name: body width minus searchWidth and both border paddings, minus
	 * the edit-stock image and right arrow when visible. getWidth is 0 before layout, so early
	 * calls subtract nothing for those two views.
	 */
	public int calcNameWidth()
	{
		int nameWidth = GetBodyWidth() - searchWidth - m_nBorderPadding * 2;
		if (editStockImage != null && editStockImage.getVisibility() == View.VISIBLE)
		{
			nameWidth -= editStockImage.getWidth(); // 添加股票按钮
		}

		if (rightArrowButton != null && rightArrowButton.getVisibility() == View.VISIBLE)
		{
			nameWidth -= rightArrowButton.getWidth(); // 切换股票箭头
		}
		return nameWidth;
	}

	@Override
	public void doDealAfterGetData(LinkRequest link)
	{
		// Caches the page type; the rest of this method and layoutForPage branch on it.
		pageType = getPageType4();
		if (pageType == 10422)
		{
			nameText = "全部预警";
		}
		
		// With an empty codeText, titleView shows nameText two sizes above record.textSize, or
		// spannedName when nameText is empty. The two-row textColumn is hidden.
		if (AppUtil.isEmpty(codeText)) // 没有股票代码时只显示单行标题
		{
			titleView.setTextSize(record.textSize + 2);
			if (!AppUtil.isEmpty(nameText))
			{
				titleView.setText(nameText);
			}
			else
			{
				if (spannedName != null)
				{
					titleView.setText(spannedName);
				}
			}
			titleView.getPaint().setFakeBoldText(true);
			titleView.setVisibility(View.VISIBLE);
			textColumn.setVisibility(View.GONE);
		}
		else
		{
			Logger.log("canTradeFlag", "TitleLayout.doDealAfterGetData");
			// Two-row mode: the rate and extra views become INVISIBLE rather than GONE when empty,
			// so they keep their space beside codeView.
			textColumn.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
			nameView.setText(nameText);
			nameView.setTextSize(record.textSize);
			
			codeView.setTextSize(record.textSize);
			codeView.setText(codeText);
			rateView1.setTextSize(record.textSize - 2);
			rateView1.setText(rateText);
			rateView1.setVisibility(AppUtil.isEmpty(rateText) ? View.INVISIBLE : View.VISIBLE);
			rateView2.setTextSize(record.textSize - 2);
			rateView2.setText(extraText);
			rateView2.setVisibility(AppUtil.isEmpty(extraText) ? View.INVISIBLE : View.VISIBLE);
		}
		
		//============== 不同页面style布局 ================
		layoutForPage(pageType);
		
		// After layout, the arrows' visibility is chosen from the unwrapped current page.
		View currentPage = ((PhoneViewGroup)m_pView).currentView;

		if (currentPage instanceof MyScrollView)
			currentPage = ((MyScrollView)currentPage).contentView;

		// Arrows show on stock-switching pages, on news pages other than 1018, and on the listed
		// page types. With a visible edit-stock image, no portrait lock and no login they are
		// gone; otherwise they stay invisible and keep their space.
		if (currentPage instanceof TabPageForm
				|| (record.isSwitchableType(FormBase.stockType) && (currentPage instanceof TechCanvas || currentPage instanceof TechCycleLayout))
				|| currentPage instanceof StockSwitchForm
				|| ((currentPage instanceof NewsPage) && (pageType != 1018))
				|| pageType == 1600 
				|| pageType == 1601
				|| pageType == 2115
				|| pageType == 4042
				|| pageType == 17996)
		{

			setViewToVisible(rightArrowButton);
			setViewToVisible(leftArrowButton);
		}
		else if (editStockImage != null && editStockImage.getVisibility() == View.VISIBLE
				&& !AppConfig.isPortraitLocked() && 
				!AppConfig.config.session.isLoggedIn()) {

			setViewToGone(rightArrowButton);
			setViewToGone(leftArrowButton);
		}else{
			setViewToInVisible(rightArrowButton);
			setViewToInVisible(leftArrowButton);
		}

		// Refreshes once the title text and every visibility change are in place.
		RefreshLayout();
	}

	/**
	 * Page 1000 either goes back (broker 1600 with homeBackEnabled) or reloads page 1000 itself.
	 * Every other page reads PARAM_HTTPServer with the true flag and then goes back one page.
	 */
	public void handleBack()
	{
		int pageType = getPageType4();
		View currentPage = ((PhoneViewGroup)m_pView).currentView;

		if (currentPage instanceof MyScrollView)
			currentPage = ((MyScrollView)currentPage).contentView;

		if (currentPage != null)
		{
			// 开始进行页面处理
			switch (pageType)
			{
				case 1000:
				{
					if (AppConfig.config.brokerId == 1600 && (AppConfig.config.homeBackEnabled == true))
						((PageView)currentPage).BackPage();
					else
						((PageView)currentPage).ChangePage(pageType, true);
				}
				break;

				default:
				{
					AppUtil.getParam("PARAM_HTTPServer", true);
					((PageView)currentPage).BackPage(); // 返回上一级页面

				}
				break;
			}
		}
	}

	/**
	 * Opens popup 17649 below two title rows.
	 */
	public void openChart()
	{
		View page = ((PhoneViewGroup)m_pView).currentView;
		if (page instanceof MyScrollView)
		{
			page = ((MyScrollView)page).contentView;
		}
		if (page == null)
			return;
		
		// Top is 2 * rowHeight plus the record's top offset, with 20dp side margins. The height is
		// eight 45dp rows, capped at the content area height. E.g. rowHeight 60, offset 0, scale 1
		// and content 300 give top 120, full bottom 480 and bottom 420.
		int top = rowHeight * 2 + record.getTopOffset();
		int left = AppConfig.getInstance().scaleDp(20);
		int right = GetBodyWidth() - AppConfig.getInstance().scaleDp(20);
		int fullBottom = AppConfig.getInstance().scaleDp(45) * 8 + top;
		int bottom = fullBottom > record.getViewGroup(m_pView).contentRect.getHeight() + top ? record.getViewGroup(m_pView).contentRect.getHeight() + top
		        : fullBottom;

		record.showPopup(17649, null, new Rect2(left, top, right, bottom), record.getViewGroup(m_pView));
		
	}
	
	

	/**
	 * Puts the text from PARAM_STOCKDETAIL_CONTENT at the front of the stored favourites. Nothing
	 * happens when that text is empty.
	 */
	public void favoriteStock()
	{
		String sourceItem = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT", false);
		if (!AppUtil.isEmpty(sourceItem))
		{
			String targetItem = record.loadExtraText();
			// Stored text that already contains the new item counts as a duplicate, shown with
			// dialog 941 and style 3.
			if (targetItem.indexOf(sourceItem) >= 0)
			{
				startDialog(941, "", "收藏重复", 3);
			}
			else
			{
				// Stored rows are counted by carriage return characters (code 13).
				int m = LinkRequest.countChar(targetItem, 13);
				// Below 50 rows the new item is simply prepended to the stored text.
				if (m < 50)
				{
					sourceItem += targetItem;
				}
				else
				{
					// From 50 rows on, the stored text is split into m rows and only the first m -
					// 1 are re-joined after the new item. The last row is dropped, so 50 stored
					// rows become the new item plus 49.
					pageInfo.favoriteRows = LinkRequest.splitRows(targetItem, m);

					for (int i = 0; i < m - 1; i++)
					{
						// Each field is followed by "|". A 6-field row gets an extra "||", and
						// every row ends with CR LF.
						for (int j = 0; j < pageInfo.favoriteRows[i].length; j++)
						{
							sourceItem += pageInfo.favoriteRows[i][j] + "|";
						}

						if (pageInfo.favoriteRows[i].length == 6)
						{
							sourceItem += "||";
						}

						sourceItem += "\r\n";
					}
				}
				// Writes the combined text back through record.writeLogLine, then shows dialog 941
				// with style 1.
				record.writeLogLine(sourceItem); // 收藏股票
				startDialog(941, "", "收藏成功", 1);
			}
		}
	}

	/**
	 * Page type of the view group's current page, or 0 when there is none. switchStock, goBack,
	 * handleBack and doDealAfterGetData all branch on this value.
	 */
	public int getPageType4()
	{
		PageView page = record.getViewGroup(m_pView).getPageView((View)null);
		return (page != null) ? page.getPageType() : 0;
	}

	/**
	 * Same lookup as getPageType4, returning the page itself; it may be null.
	 */
	public PageView getCurrentPage()
	{
		return record.getViewGroup(m_pView).getPageView((View)null);
	}

	@Override
	public void onInit()
	{
		// Clears the old row first, so repeated calls replace the children instead of stacking
		// them.
		removeAllViews();
		// 40 is only a fallback for when this layout has no owning view.
		rowHeight = 40;

		if (m_pView != null)
		{
			rowHeight = ((ViewGroupBase)m_pView).topBounds.getHeight() - offsetPad;
		}

		ScreenMetrics jpgArrow = new ScreenMetrics(getContext(), AppUtil.getDrawableId(getContext(), "tzt_rightarrow"));
		if (jpgArrow != null)
		{
			int jpgWidth = jpgArrow.getWidth();
			int jpgHeight = jpgArrow.getHeight();
			// Arrow width keeps the image's aspect ratio at a 40dp height. A 30x60 image at scale
			// 1 gives 40 * 30 / 60 = 20.
			arrowWidth = record.scaleDp(40) * jpgWidth / jpgHeight;
		}
		else
		{
			arrowWidth = record.scaleDp(25);
		}
		ScreenMetrics jpgBack = new ScreenMetrics(getContext(), AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
		ScreenMetrics jpgSearch = new ScreenMetrics(getContext(), AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
		if (jpgBack != null)
		{
			// The back image is scaled to rowHeight, keeping its ratio, only when it is taller
			// than the row. A 120x90 image in a 60 row gives 80; otherwise its own width is used.
			if (jpgBack.getHeight() > rowHeight)
			{
				backWidth = rowHeight * jpgBack.getWidth() / jpgBack.getHeight();
			}
			else
			{
				backWidth = jpgBack.getWidth();
			}
		}

		if (jpgSearch != null)
		{
			// Same rule for the search image, except that an image exactly rowHeight tall is
			// recomputed too, which yields its own width.
			if (jpgSearch.getHeight() >= rowHeight)
			{
				searchWidth = rowHeight * jpgSearch.getWidth() / jpgSearch.getHeight();
			}
			else
			{
				searchWidth = jpgSearch.getWidth();
			}
		}
		
		// Average side width; back 80 and search 60 give 70, the value calcTitleWidth later
		// subtracts twice.
		centerWidth = (backWidth + searchWidth) / 2;

		// editButton, backButton and doneButton all receive this same object, so changing its
		// fields affects all three.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(backWidth, LayoutParams.WRAP_CONTENT);
		
		rootLayout = new LinearLayout(getContext());
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(m_pBodyRect.getWidth(), rowHeight));
		rootLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.setGravity(Gravity.CENTER);
		
		// 搜索按钮
		searchButton = new Button(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(searchWidth, LayoutParams.WRAP_CONTENT);
		searchButton.setLayoutParams(lp);
		searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
		searchButton.setGravity(Gravity.CENTER);
		searchButton.setOnClickListener(clickListener);
		searchButton.setTextColor(titleColor);
		

		rightButton = new Button(getContext());
		// rightButton is 1.25 times searchWidth wide in integer pixels, so 60 gives 75.
		rightButton.setLayoutParams(new LinearLayout.LayoutParams(searchWidth + searchWidth / 4, LayoutParams.WRAP_CONTENT));
		rightButton.setOnClickListener(clickListener);
		rightButton.setTextColor(titleColor);
		rightButton.setTextSize(record.textSize);

		// 股票向右移动的按钮
		rightArrowButton = new Button(getContext());
		// Both arrows share this LayoutParams: arrowWidth wide and 40dp high.
		lp = new LinearLayout.LayoutParams(arrowWidth, record.scaleDp(40));
		rightArrowButton.setLayoutParams(lp);
		rightArrowButton.setGravity(Gravity.CENTER);
		rightArrowButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_rightarrow"));
		rightArrowButton.setOnClickListener(clickListener);
		// 股票向左移动的按钮
		leftArrowButton = new Button(getContext());
		leftArrowButton.setLayoutParams(lp);
		leftArrowButton.setGravity(Gravity.CENTER);
		leftArrowButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_leftarrow"));
		leftArrowButton.setOnClickListener(clickListener);

		// Centre width computed once here and reused by centerLayout and imageTitle.
		int titleWidth = calcTitleWidth(centerWidth);
		
		centerLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams centerLayoutLP = new LinearLayout.LayoutParams(titleWidth, rowHeight);
		centerLayout.setLayoutParams(centerLayoutLP);
		centerLayout.setOrientation(LinearLayout.HORIZONTAL);
		centerLayout.setGravity(Gravity.CENTER);
		
		// textColumn stacks nameView over priceRow for the two-row title. titleView, added after
		// it, is the single-line alternative, and doDealAfterGetData shows exactly one of the two.
		textColumn = new LinearLayout(centerLayout.getContext());
		textColumn.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		textColumn.setOrientation(LinearLayout.VERTICAL);
		textColumn.setGravity(Gravity.CENTER);
		
		
		// 股票名称 
		nameView = newTextView("", -1, -1, -1, 3);
		nameView.setPadding(0, 0, 0, 0);
		nameView.setTextColor(titleColor);		
		nameView.setSingleLine();
		nameView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.getPaint().setFakeBoldText(true);	
		// 代码和涨幅
		priceRow = new LinearLayout(centerLayout.getContext());
		priceRow.setLayoutParams(new LinearLayout.LayoutParams(-1, LayoutParams.WRAP_CONTENT));
		priceRow.setOrientation(LinearLayout.HORIZONTAL);
		priceRow.setGravity(Gravity.CENTER);
		// 股票代码
		codeView = newTextView("", -1, -1, -1, 3);
		codeView.setPadding(0, 0, 0, 0);
		// tempLp is shared by codeView, rateView1 and rateView2, so all three carry the same left
		// margin of m_nBorderPadding.
		LinearLayout.LayoutParams tempLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tempLp.setMargins(m_nBorderPadding, 0, 0, 0);
		codeView.setLayoutParams(tempLp);
		codeView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		codeView.setTextColor(AppUtil.getColor(getContext(), "tzt_titlelayout_title_botom_color"));
		codeView.setSingleLine();
		codeView.setVisibility(View.INVISIBLE);
		
		rateView1 = newTextView("", -1, -1, -1, 3);
		rateView1.setPadding(m_nBorderPadding, 0, 0, 0);
		rateView1.setLayoutParams(tempLp);
		rateView1.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		rateView1.setSingleLine();
		rateView1.setTextColor(AppUtil.getColor(getContext(), "tzt_titlelayout_title_botomhk_color"));
		rateView1.setTextSize(record.textSize - 2);
		rateView1.getPaint().setFakeBoldText(true);		
		rateView1.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hkstock_kemaimai_titlebg"));
		// The rate views start invisible; doDealAfterGetData shows each one only when its text is
		// non-empty.
		rateView1.setVisibility(View.INVISIBLE);
		
		rateView2 = newTextView("", -1, -1, -1, 3);
		rateView2.setPadding(m_nBorderPadding, 0, 0, 0);
		rateView2.setLayoutParams(tempLp);
		rateView2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		rateView2.setSingleLine();
		rateView2.setTextColor(AppUtil.getColor(getContext(), "tzt_titlelayout_title_botomhk_color"));
		rateView2.setTextSize(record.textSize - 2);
		rateView2.getPaint().setFakeBoldText(true);		
		rateView2.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hkstock_kemaimai_titlebg"));
		rateView2.setVisibility(View.INVISIBLE);		
		// 标题文本
		priceRow.addView(codeView);
		priceRow.addView(rateView1);
		priceRow.addView(rateView2);
		textColumn.addView(nameView);
		textColumn.addView(priceRow);
		centerLayout.addView(textColumn);

		titleView = newTextView("", -1, -1, -1, 3);
		titleView.setPadding(0, 0, 0, 0);
		titleView.setTextColor(titleColor);		
		titleView.setSingleLine();
		titleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.getPaint().setFakeBoldText(true);
		centerLayout.addView(titleView);

		centerLayout.setOnClickListener(clickListener);
		// centerLayout takes both the shared click listener and a TouchSideListener for touches.
		centerLayout.setOnTouchListener(new TouchSideListener(this));

		editButton = new Button(getContext());
		editButton.setLayoutParams(params);
		editButton.setTextColor(titleColor);
		editButton.setSingleLine(true);	
		editButton.setGravity(Gravity.CENTER);
		editButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_userstockeditbg"));
		editButton.setOnClickListener(clickListener);

		// logo按钮-显示logo图片
		logoImage = new ImageView(getContext());
		logoImage.setLayoutParams(new LinearLayout.LayoutParams(backWidth, LayoutParams.WRAP_CONTENT));
		// Brokers 1600, 1602 and 2801 show the logo as a background drawable; others set it as the
		// image content.
		if (AppConfig.config.brokerId == 1600
				|| AppConfig.config.brokerId == 1602
				|| AppConfig.config.brokerId == 2801)
			logoImage.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tztnavbarlogbg"));
		else
			logoImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_logo"));

		logoImage.setOnClickListener(clickListener);
		
		
		// 图片标题栏: 按图片比例适配到标题宽高内
		imageTitle = new ImageView(getContext());	
		// The title image is loaded through AppConfig.activity. Without a bitmap, imageTitle gets
		// no image and no layout params.
		ScreenMetrics jpg = new ScreenMetrics(AppConfig.activity, "tzt_imagetitle");
		if(jpg.bitmap != null)
		{
			int realW, realH;
			// ratio is width per height times 100, computed in integers before the float cast, so
			// 400x100 gives 400.
			float ratio = (float)(jpg.getWidth() * 100 / jpg.getHeight());
			// An image wider than the centre gets its height scaled to titleWidth, e.g. 320 * 100
			// / 400 = 80, then capped at rowHeight (60).
			if(jpg.getWidth() > titleWidth) 
			{
				realH = (int)(titleWidth * 100 / ratio);
				if(realH > rowHeight)
				{
					realH = rowHeight;
					realW = (int)(ratio * realH / 100.0F);
				}
			}
			else
			{
				// A narrow but too tall image is capped at rowHeight. Its height is then reduced
				// again if that height would make it wider than titleWidth.
				if(jpg.getHeight() > rowHeight)
				{
					realH = rowHeight;
					if((int)(realH * ratio / 100.0F) > titleWidth)
						realH = (int)(titleWidth * 100 / ratio);
				}
				else
				{
					realW = jpg.getWidth();
					realH = jpg.getHeight();
				}
			}
			imageTitle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The view always spans titleWidth at realH high. CENTER_INSIDE scales the bitmap down
			// uniformly if needed and centers it without cropping.
			imageTitle.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, realH));
			imageTitle.setImageBitmap(jpg.bitmap);
		}
			
		// 编辑股票按钮
		editStockImage = new ImageView(getContext());
		LinearLayout.LayoutParams layoutParame = new LinearLayout.LayoutParams(searchWidth, LayoutParams.WRAP_CONTENT);
		// The edit-stock image is searchWidth wide with 2dp top and bottom margins.
		layoutParame.setMargins(0, record.scaleDp(2), 0, record.scaleDp(2));
		editStockImage.setLayoutParams(layoutParame);
		editStockImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_titleedituserstock"));
		editStockImage.setOnClickListener(clickListener);

		hintText = new TextView(getContext());
		int width = calcTitleWidth(centerWidth);
		LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		hintText.setLayoutParams(hintLp);
		hintText.setOnClickListener(clickListener);
		hintText.setTextColor(titleColor);
		hintText.setTextSize(record.textSize + 1);
		hintText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// 默认的返回按钮
		backButton = new Button(getContext());
		backButton.setLayoutParams(params);
		backButton.setGravity(Gravity.CENTER);
		backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
		// Touch and focus on backButton go to the NavBack listener pair, and clicks go to the
		// shared listener.
		backButton.setOnTouchListener(new NavBackTouchListener(this));
		backButton.setOnFocusChangeListener(new NavBackFocusListener(this));
		backButton.setTextSize(record.textSize);
		backButton.setText(backText);
		backButton.setTextColor(titleColor);
		backButton.setOnClickListener(clickListener);

		// 默认的已发按钮
		doneButton = new Button(getContext());
		doneButton.setLayoutParams(params);
		doneButton.setGravity(Gravity.CENTER);
		doneButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_daifayifabg"));
		// doneButton takes a ToggleSendButton touch listener alongside the shared click listener.
		doneButton.setOnTouchListener(new ToggleSendButtonTouchListener(this));
		doneButton.setTextSize(record.textSize);
		doneButton.setText(" 已发");
		doneButton.setTextColor(titleColor);
		doneButton.setOnClickListener(clickListener);
	
		// 添加view
		addTitleViews();
	}

	@Override
	public void resetFont()
	{
		// Sizes match those used when the views are shown. titleView is not null-checked, so this
		// needs a prior onInit.
		titleView.setTextSize(record.textSize + 2);
		if (backButton != null)
			backButton.setTextSize(record.textSize);
		if (doneButton != null) // 已发
			doneButton.setTextSize(record.textSize);
	}

	@Override
	public void setScrollRect()
	{
		// Both scroll areas are set to the body rect itself.
		m_pHoleScrollRect = m_pBodyRect;
		m_pCanScrollRect = m_pBodyRect;
	}

	// =================== 输出接口 ==================
	@Override
	public void setTitle(String styleCode, SpannableString name, String code)
	{
		// Spannable overload: nameText is cleared so doDealAfterGetData falls back to spannedName,
		// which appears only while codeText is empty.
		resetTitleFields();
		
		titleText = styleCode;
		spannedName = name;
		codeText = code;
		nameText = "";
		
		try
		{
			// Rendering errors are logged with their stack trace and not rethrown to the caller.
			dealAfterGetData(new LinkRequest());
		}
		catch (Exception e)
		{
			Logger.log("error", Logger.getStackTrace(e));
		}

	}

	/**
	 * 标题内容按换行依次拆分为名称、代码、涨幅和附加信息
	 */
	@Override
	public void setTitle(String styleCode, String name, String code)
	{
		resetTitleFields();
		
		titleText = styleCode;
		nameText = name;
		spannedName = null;
		codeText = code;
		
		Logger.log("canTradeFlag", "====setTitle");
		
		// Splits on newlines: "Alpha\n600000\n+1.2%\nX" gives name "Alpha", code "600000", rate
		// "+1.2%" and extra "X". A name with no newline, or starting with one, keeps the whole
		// string as nameText and the passed code.
		int start = name.indexOf("\n");
		if(start > 0)
		{
			nameText = name.substring(0, start);
			name     = name.substring(start + 1, name.length());
			start = name.indexOf("\n");
			codeText = name.substring(0, start < 0 ? name.length() : start );
			// Each further part is read only when the next newline is not at position 0, so an
			// empty code line stops the split with codeText empty.
			if(start > 0) // 获取涨幅的
			{
				name      = name.substring(start + 1, name.length());
				start = name.indexOf("\n");
				rateText = name.substring(0, start < 0 ? name.length() : start );
				if(start > 0)
				{
					name      = name.substring(start + 1, name.length());
					start = name.indexOf("\n");
					extraText = name.substring(0, start < 0 ? name.length() : start );
				}
			}
		}
		
		try
		{
			// Same logged, non-propagating render step as the spannable overload.
			dealAfterGetData(new LinkRequest());
		}
		catch (Exception e)
		{
			Logger.log("error", Logger.getStackTrace(e));
		}

	}
}
