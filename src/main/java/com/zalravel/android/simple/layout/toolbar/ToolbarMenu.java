/*
 * Builds a popup toolbar menu as a grid of icon-and-label buttons and turns their taps into page
 * changes. The constructor picks a preference key from the menu type, the broker id and sometimes
 * a stored page-type parameter, then reads the button table stored under that key and lays it out.
 * Each button's id is the target page and its tag is the label, which MenuClickListener reads back
 * before calling switchPage. The popup holding this view comes in through setPopupWindow so that a
 * tap can dismiss it.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.ui.StockSortPage;

public class ToolbarMenu extends LinearLayout {

	/**
	 * The page's current view; getPage unwraps it when it is a MyScrollView.
	 */
	private View hostView;

	/**
	 * Package-visible so MenuClickListener can dismiss it on a tap; null when no popup was set.
	 */
	PopupWindow popupWindow;

	/**
	 * Holds the preference value the grid was built from; stays empty when the lookup returned
	 * nothing.
	 */
	String menuKey = "";

	public ToolbarMenu(Context context, ViewGroupBase page, int menuType) {
		super(context);
		this.hostView = page.currentView;
		this.applyMenuType(menuType);
	}

	private void applyMenuType(int menuType) {
		String menuKey = "";
		switch (menuType) {
		case 1979: {
			menuKey = "tzttoolbarmenu2infomation";
		}
			break;
		case 1505:
		case 1208:
			switch(AppUtil.toInt(AppUtil.getParam("PARAM_HQMENU_PAGETYPE", false))){
			case 1205:
				if (AppConfig.config.brokerId == 2800)
					menuKey = "tzttoolbarmenu2hotfocus";
				break;
			case 1206:
				if (AppConfig.config.brokerId == 2800)
					menuKey = "tzttoolbarmenu2hotfocus";
				break;
			case 1207:
				if (AppConfig.config.brokerId == 2800)
					menuKey = "tzttoolbarmenu2global";
				break;
			case 1194:
				if (AppConfig.config.brokerId == 2800)
					menuKey = "tzttoolbarmenu2dapan";
				break;
			}
			// When the inner switch set no key, control falls through into case 1205. For example,
			// menu type 1505 with page type 1207 and broker 2800 gets the global key, while page
			// type 1207 with another broker falls through and gets the paiming key.
			if(!AppUtil.isEmpty(menuKey))
				break;
		case 1205:
			if (AppConfig.config.brokerId == 2800)
				menuKey = "tzttoolbarmenu2hotfocus";
			else
				menuKey = "tzttoolbarmenu2paiming";
			break;
		case 1206:
			if (AppConfig.config.brokerId == 2800)
				menuKey = "tzttoolbarmenu2hotfocus";
			else
				menuKey = "tzttoolbarmenu2paiming";
			break;
		case 1207:
			if (AppConfig.config.brokerId == 2800)
				menuKey = "tzttoolbarmenu2global";
			else
				menuKey = "tzttoolbarmenu2paiming";
			break;
		case 1194:
			if (AppConfig.config.brokerId == 2800)
				menuKey = "tzttoolbarmenu2dapan";
			else
				menuKey = "tzttoolbarmenu2paiming";
			break;
		case 1150:
		case 1151:
		case 1152:
		case 1153:
		case 1154:
		case 1155:
		case 1634:
		case 1635:
		case 1636:			
			menuKey = "tzttoolbarmenu2kuaidi";
		break;
		case 1012:
		case 1188:
		case 1189:
		case 1190:
		case 1191:			
		case 1193:
		case 1196:
		case 1197:
		case 1198:
		case 1199:
		case 1209:
		case 1513:		
			menuKey = "tzttoolbarmenu2paiming";
			break;
		case 1287: {
			if (AppConfig.config.brokerId == 2800) {
				// With broker 2800 and no trade login, menuKey stays empty here, and that empty
				// name is what gets looked up below.
				if(AppConfig.tradeLoggedIn)
				menuKey = "tzttoolbarmenu2klinetradelogined";
			} else {
				menuKey = "tzttoolbarmenu2paiming";
			}
		}
			break;		
		case 1009: {
			if (AppConfig.config.brokerId == 2800) {
				menuKey = "tzttoolbarmenu2recentvisit";
			} else {
				menuKey = "tzttoolbarmenu2userstock";
			}
		}
			break;
		case 1000:{
			menuKey = "tzttoobarmenu2ninecell";
		}
		break;
		case 1001:
		case 1516: {
			menuKey = "tzttoolbarmenu2userstock";
		}
			break;
		case 1599: {
			menuKey = "tzttoolbarmenu2kline";
		}
			break;
		default: {
			if (AppConfig.config.brokerId == 2800) {
				if (AppConfig.config.screenConfig.isShowKLineInSort(menuType)) {
					menuKey = "tzttoolbarmenu2kline";
				} else {
					menuKey = "tzttoolbarmenu2paiming";
				}
			} else {
				menuKey = "tzttoolbarmenu2paiming";
			}
		}
			break;
		}
		// The chosen name is replaced by its stored value, which splitTable turns into rows of
		// fields for buildMenuGrid.
		menuKey = AppConfig.getPreferences().getValue(menuKey, 7);
		if (!AppUtil.isEmpty(menuKey)) {
			buildMenuGrid(AppUtil.splitTable(menuKey));
			this.menuKey = menuKey;
		}
	}

	/**
	 * Returns the host view, or a MyScrollView's content view, cast to PageView; returns null when
	 * either is null.
	 */
	public PageView getPage() {
		if (hostView != null) {
			View view = hostView;
			if (hostView instanceof MyScrollView) {
				view = ((MyScrollView) hostView).contentView;
			}
			if (view != null) {
				return (PageView) view;
			}
		}
		return null;
	}

	public void switchPage(int pageType, boolean savePage) {
		PageView page = getPage();
		if (page != null) {
			// The refresh timer is cancelled only when the host view itself is a StockSortPage,
			// and this happens before the page change.
			if (hostView instanceof StockSortPage) {
				StockSortPage sortPage = (StockSortPage) hostView;
				sortPage.CancelRefreshTimer();
			}
			page.ChangePage(pageType, savePage);
		}
	}

	public void setPopupWindow(PopupWindow p) {
		if (p != null) {
			this.popupWindow = p;
		} else {
			this.popupWindow = null;
		}
	}

	/**
	 * Each entry needs at least three fields: label, drawable name and page id; shorter entries
	 * add no button. Rows hold four buttons when there are exactly four entries, otherwise three.
	 */
	public void buildMenuGrid(String buttonConfig[][]) {
		this.setOrientation(LinearLayout.VERTICAL);
		if (buttonConfig != null && buttonConfig.length > 0) {
			int gridCount = 3;
			if (buttonConfig.length == 4) {
				gridCount = 4;
			}
			// gridV is the row count rounded up: 7 entries give gridH 2 and a remainder of 1, so 3
			// rows holding 3, 3 and 1 buttons.
			int gridH = buttonConfig.length / gridCount;
			int gridV;
			int temp = buttonConfig.length % gridCount;
			if (temp == 0) {
				gridV = gridH;
			} else {
				gridV = gridH + 1;
			}
			int padding = AppConfig.getInstance().scaleDp(5);
			ToolbarMenu.this.setPadding(padding, 0, padding, 1);
			LinearLayout menu = new LinearLayout(this.getContext());
			menu.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			menu.setPadding(0, padding * 4, 0, padding * 4);
			menu.setGravity(Gravity.CENTER);
			menu.setOrientation(LinearLayout.VERTICAL);
			// Each row takes at most gridCount items; row i ends before index (i + 1) * gridCount
			for (int m = 0, i = 0; i < gridV; i++) {
				LinearLayout mitem = new LinearLayout(this.getContext());
				mitem.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
				mitem.setGravity(Gravity.CENTER);
				mitem.setOrientation(LinearLayout.HORIZONTAL);
				if (m < buttonConfig.length) {
					int j = m;
					for (; m < buttonConfig.length && m < (i + 1) * gridCount; m++) {
						String[] entry = buttonConfig[j];
						if (entry.length >= 3) {
							LinearLayout button = new LinearLayout(this
									.getContext());
							LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(
									AppConfig.getMarginA() / gridCount,
									-2);
							lpp.weight = 1;
							button.setLayoutParams(lpp);
							button.setOrientation(LinearLayout.VERTICAL);
							button.setGravity(Gravity.CENTER);
							// The id and tag set here are what MenuClickListener reads as the page
							// id and the title.
							button.setId(AppUtil.toInt(entry[2]));
							button.setTag(entry[0]);
							button.setOnClickListener(clickListener);
							ImageView img = new ImageView(button.getContext());
							img.setLayoutParams(new LinearLayout.LayoutParams(
									-2, -2));
							img.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), entry[1]));
							button.addView(img);
							TextView txt = new TextView(this.getContext());
							txt.setLayoutParams(new LinearLayout.LayoutParams(
									-2, -2));
							txt.setSingleLine();
							txt.setTextSize(AppConfig.getInstance().hqOffset);
							txt.setText(entry[0]);
							txt.setTextColor(AppUtil.getColor(this.getContext(),
									"tzt_black"));
							button.addView(txt);
							mitem.addView(button);
							j++;
						}
					}
					m = j;
				}

				// The last row gets temp empty weighted cells that share its width with the
				// buttons; for 7 entries, one filler is added, and none when the entries divide
				// evenly.
				if (i == gridV - 1) {

					for (int j = 0; j < temp; j++) {
						LinearLayout button = new LinearLayout(this.getContext());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								-2, -2);
						lp.weight = 1;
						button.setLayoutParams(lp);
						button.setOrientation(LinearLayout.VERTICAL);
						button.setGravity(Gravity.CENTER);
						mitem.addView(button);
					}
				}

				menu.addView(mitem);
			}
			// Each call adds another menu block to this layout rather than replacing the existing
			// one.
			this.addView(menu);

			menu.setBackgroundResource(AppUtil.getDrawableId(this.getContext(),
					"tzt_menu_bottom"));

		}
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * applyMenuType builds the buttons.
	 */
	public View.OnClickListener clickListener = new MenuClickListener(this);

	public String getMenuKey() {
		return this.menuKey;
	}
}
