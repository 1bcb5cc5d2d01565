/*
 * Trade title bar that lays out its buttons by page type and sends some trade pages back to fixed
 * targets. addTitleViews attaches the child views once, in a fixed order. layoutForPage first
 * resets shared styling and the search button's listener. Each case then sorts views into visible,
 * invisible and gone lists, which are applied in that reverse order. goBack maps certain page
 * types to a target page. doDealAfterGetData resizes the search button by the length of its text.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.TitleLayout;

import java.util.LinkedList;

/**
 * Title bar layout that shows or hides its buttons by page type.
 */
public class TradeTitleBarLayout extends TitleLayout {
    public TradeTitleBarLayout(Activity activity, View view, int type, Rect2 rect) {
        super(activity, view, type, rect);
        // backText is emptied here, so cases that set backButton to backText show no label unless
        // backText is set later.
        backText = "";
    }

    /** Adds the title bar views to the root layout. */
    @Override
    public void addTitleViews() {
        // Child index order follows these calls, from editButton to rightButton. rootLayout is
        // attached to this layout only after it is filled.
        rootLayout.addView(editButton);
        rootLayout.addView(backButton);
        rootLayout.addView(leftArrowButton);
        rootLayout.addView(centerLayout);
        rootLayout.addView(rightArrowButton);
        rootLayout.addView(searchButton);
        rootLayout.addView(logoImage);
        rootLayout.addView(rightButton);
        addView(rootLayout);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void layoutForPage(int pageType) {
        // A view in none of the three lists keeps its last visibility.
        LinkedList<View> visibleViews = new LinkedList<View>();
    	LinkedList<View> invisibleViews = new LinkedList<View>();
    	LinkedList<View> goneViews = new LinkedList<View>();
        visibleViews.clear();
        invisibleViews.clear();
        goneViews.clear();

        // Five views start as gone. A case can still show one by also adding it to visibleViews,
        // because visible is applied last; case 1518 does this for editButton, logoImage and
        // rightButton.
        goneViews.add(imageTitle);
        goneViews.add(logoImage);
        goneViews.add(editStockImage);
        goneViews.add(editButton);
        goneViews.add(rightButton);
        // The centre width is reset from calcTitleWidth(centerWidth) on every call. Case 1518
        // narrows the same params object again.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)centerLayout.getLayoutParams();
        layoutParams.width = calcTitleWidth(centerWidth);
        centerLayout.setLayoutParams(layoutParams);

        // These resets run for every page type, so padding, colours, search image, text and touch
        // listener left by the previous page do not carry over.
        titleView.setPadding(0, 0, 0, 0);
        applyTitleColor(viewHeightMode);
        rootLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));
        searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
        searchButton.setText("");
        // Default search touch handling. The 1003 to 1602 cases and the 2129 to 2133 cases replace
        // it with their own listener.
        searchButton.setOnTouchListener(new SearchBoxTouchListener(this));

        switch (pageType) {
        case 1001:
        case 1009:
        case 1208:
        case 1505:
        case 1516:
            // Back button, centre, edit-stock image and search button are shown for this group.
            visibleViews.add(backButton);
            // This view is already in goneViews, so it ends up there twice; the duplicate has no
            // effect.
            goneViews.add(imageTitle);
            goneViews.add(logoImage);
            // Only the first copy of editStockImage is removed, and the view is then added to
            // visibleViews, so it ends up visible.
            goneViews.remove(editStockImage);
            visibleViews.add(centerLayout);
            visibleViews.add(editStockImage);

            // codeView is shown only when codeText is non-empty.
            if (!AppUtil.isEmpty(codeText))
                visibleViews.add(codeView);

            // For broker id 1600 or 1602 the back button keeps its previous text.
            if ((AppConfig.config.brokerId != 1600) && (AppConfig.config.brokerId != 1602))
            	backButton.setText(backText);

            visibleViews.add(searchButton);
            searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
            searchButton.setText("");
        	backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg")); 
           
            break;
        case 1003:
        case 1004:
        case 1039:
        case 1599:
        case 1600:
        case 1601:
        case 1602:
        	 // The case value is pageType, but this check reads the broker id, and the two may
        	 // differ.
        	 if(AppConfig.config.brokerId == 1602)
        	 rootLayout.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_TitleLayout_trendtitle_bgcolor"));
        	
        	 // Same lists as the default case, except the search button is visible and gets a
        	 // broker-dependent touch listener and a focus listener that restores its image on
        	 // blur.
        	 goneViews.add(imageTitle);
             goneViews.add(logoImage);
             goneViews.add(editStockImage);
             visibleViews.add(centerLayout);
             visibleViews.add(backButton);
        	 
        	visibleViews.add(searchButton);
    		
  	     	backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg")); 
  	     	// Broker id 1602 gets an empty back label; any other broker gets backText.
  	     	if(AppConfig.config.brokerId == 1602)
  	     		backButton.setText("");
  	     	else
  	     		backButton.setText(backText);
            searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
            searchButton.setText("");
            // Replaces the SearchBoxTouchListener set before the switch.
            searchButton.setOnTouchListener(new ConditionalSearchTouchListener(this));
			searchButton.setOnFocusChangeListener(new SearchBoxFocusListener(this));
            
            break;
            
        // Editing layout: a text edit button on a blank background, the add-stock image and the
        // delete button are shown, while back and search are hidden.
        case 1518:
        case 2118:
            goneViews.add(imageTitle);
            visibleViews.add(editButton);
            
            editButton.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzt_blank"));  
    		editButton.setText("完成");  
    		editButton.setVisibility(View.VISIBLE);
            
            // Example: calcTitleWidth(centerWidth) of 200 and backWidth of 40 give a centre width
            // of 160.
            layoutParams.width = calcTitleWidth(centerWidth) - backWidth;
            centerLayout.setLayoutParams(layoutParams);
            visibleViews.add(centerLayout);
            // Example: rightButton 60 wide, logoImage 50 and backWidth 40 give a left padding of
            // 70. getWidth reports 0 for a view not yet laid out.
            titleView.setPadding(rightButton.getWidth() + logoImage.getWidth() - backWidth, 0, 0, 0);
            
            visibleViews.add(logoImage);
            
            logoImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_gjsc_managestock_addstock"));
            logoImage.setVisibility(View.VISIBLE);
            
            visibleViews.add(rightButton);
            rightButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_multi_delstocks"));
            rightButton.setVisibility(View.VISIBLE);
            
            // Back and search are gone rather than invisible, so they take no space in this
            // layout.
            goneViews.add(backButton);
            goneViews.add(searchButton);
            
            break;
        case 1636:
            // Same lists as the default case.
            goneViews.add(imageTitle);
            goneViews.add(logoImage);
            goneViews.add(editStockImage);
            visibleViews.add(centerLayout);
            visibleViews.add(backButton);
            // As an invisible view the search button keeps its space but is not drawn, so the title
            // stays centred.
            invisibleViews.add(searchButton);
            break;
        // The search button becomes a text button on a blank background. BlankButtonTouchListener
        // keeps it blank while pressed.
        case 2129:
        case 2130:
        case 2133:
            goneViews.add(imageTitle);
            goneViews.add(logoImage);
            goneViews.add(editStockImage);
            visibleViews.add(centerLayout);
            visibleViews.add(backButton);
            visibleViews.add(searchButton);  
            searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzt_blank"));  
    		searchButton.setText("转账流水");  	        
            // Replaces the SearchBoxTouchListener set before the switch.
            searchButton.setOnTouchListener(new BlankButtonTouchListener(this));
            break;    
        default:
            //默认的界面显示                                                                     
            goneViews.add(imageTitle);
            goneViews.add(logoImage);
            goneViews.add(editStockImage);
            visibleViews.add(centerLayout);
            visibleViews.add(backButton);
            invisibleViews.add(searchButton);
        }    
        // Applied gone, then invisible, then visible. A view placed in more than one list ends in
        // the state of the last list applied to it.
        setViewToGone(goneViews);
        setViewToInVisible(invisibleViews);
        setViewToVisible(visibleViews);
    }
    

    //部分交易页面返回时跳转到指定页面，其余交给父类处理
    @Override
    public void goBack() {
        // The redirect is chosen from getPageType4, not from pageInfo.
        int type = getPageType4();
        // m_pView must be a PhoneViewGroup. When its current view is a MyScrollView, the wrapped
        // contentView is checked instead.
        View currentView = ((PhoneViewGroup)m_pView).currentView;
        if (currentView instanceof MyScrollView){
            currentView = ((MyScrollView) currentView).contentView;
        }
        // With no current view nothing happens, not even the parent's goBack.
        if (currentView != null) {
            // The flag is set before every redirect and before the fallback to the parent.
            AppUtil.setFlag("PARAM_PAGETYPE_WST", true);
            switch (type) {
                case 2102:
                case 2103:
                case 2104:
                case 2105:
                case 2107:
                case 2151:
                case 2152:
                    // Example: going back from 2105 opens 2129, and going back again from 2129
                    // opens 2132.
                    ChangePage(2129, true);
                    break;
                case 2129:
                case 2130:
                case 2133:
                    // The other page types fall through to the parent's goBack.
                    ChangePage(2132, true);
                    break;
                default:
                    super.goBack();
            }
        }
    }

	@Override
	public void doDealAfterGetData(LinkRequest request) {
        // The parent's handling runs first; the search button is resized afterwards.
        super.doDealAfterGetData(request);
        if (searchButton != null) {
        	LinearLayout.LayoutParams searchParams = (LinearLayout.LayoutParams) searchButton
        			.getLayoutParams();
        	
        	// searchParams is read before any change, so the short-text branch sets the current
        	// params again and keeps a width widened by an earlier call.
        	String t = searchButton.getText().toString();
        	// Example: with text of three or more characters, textSize 18 gives 12, and
        	// searchWidth 80 gives a width of 80 + 20 = 100 with wrapped height.
        	if(t.length()>=3){
        		searchButton.setTextSize(record.textSize * 2 / 3);
        		searchButton.setLayoutParams(new LinearLayout.LayoutParams(searchWidth + searchWidth / 4,
        				ViewGroup.LayoutParams.WRAP_CONTENT));
        	}
        	else{
        		// Shorter text is drawn two units below record.textSize.
        		searchButton.setTextSize(record.textSize-2);
        		searchButton.setLayoutParams(searchParams);
        	}
        }
	}
}
