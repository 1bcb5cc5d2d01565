/*
 * Adapts a list of ListItem rows for a DragListView, choosing one row layout and binding routine
 * per list type code given at construction. getView dispatches on that code, and for some codes
 * also on global AppConfig flags such as isPhone, brokerId or the settings object. Each binder
 * inflates its layout once, keeps the child views in a holder stored as the view's tag, and on
 * later calls rebinds the item at that position into the recycled views. insertItem and removeItem
 * change the rendered list and the static AppConfig.holdingList together, redraw, then pass the
 * holding list to sendEntries.
 */
package com.zalravel.android.simple.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.DrawableLoader;
import com.zalravel.android.simple.tool.Painter;

import java.util.LinkedList;
import java.util.List;

public class StockListAdapter extends BaseAdapter {
	/**
	 * The code that getView switches on to choose the row builder. It is set only in the
	 * constructor, so an adapter instance keeps one kind of row for its life, except where getView
	 * also reads runtime flags. getGridItemView and getSearchStockView read it again.
	 */
	private int listType;
	/**
	 * The rows being rendered, shared by reference with whoever passed them in. A null list makes
	 * getCount return 0; the binders index it directly, so they rely on getCount having kept the
	 * list view from asking for rows.
	 */
	List<ListItem> items = null;
	/**
	 * Read only in getView, where listView.owner.pageInfo.displayMode picks between the info
	 * layout and the setting layout for list types 1012 and 1218.
	 */
	DragListView listView;
	private LayoutInflater inflater;
	/**
	 * Cached AppConfig singleton, used here for dp scaling, status-bar height, the shared text
	 * size and the holding-entry validity check.
	 */
	private AppConfig manager = null;
	/**
	 * Per-position drawable cache for info-center menu rows, indexed by adapter position. Only the
	 * constructor and setItems allocate it, each time with the list's current length and all slots
	 * null. This class reads slots but never writes them.
	 */
	Drawable[] icons;
	/**
	 * Replaced with a fresh DrawableLoader on each uncached icon request in getInfoCenterMenuView;
	 * only the latest loader is kept.
	 */
	private DrawableLoader imageLoader;
	/**
	 * items must not be null, because its size fixes the length of the icon cache. The inflater is
	 * built from the given context, and the binders later resolve layout ids against that context.
	 */
	public StockListAdapter(Context context, DragListView listView,
			List<ListItem> items, int listType) {
		this.manager = AppConfig.getInstance();
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.listType = listType;
		// Every slot starts null, which getInfoCenterMenuView reads as "not cached".
		this.icons = new Drawable[items.size()];
	}

	/**
	 * Returns the adapter's own list rather than a copy. Changes made through it reach the screen
	 * once notifyDataSetChanged is called.
	 */
	public List<ListItem> getItems() {
		return items;
	}

	/**
	 * Removes a row and its holding entry, then redraws and sends out the holding list. The
	 * StockCode key is rebuilt from firstText, secondText and stockType. It is removed from
	 * AppConfig.holdingList only when the manager accepts it as a valid entry. The row is taken
	 * out of items with List.remove(Object), which removes the first element equal to the given
	 * item, not the element at an index. The method shares this adapter's lock with insertItem.
	 */
	public synchronized void removeItem(ListItem item, int position) {
		if (items != null) {
			StockCode code = new StockCode(item.firstText, item.secondText, item.stockType);
			if (manager.isEntryValid(code))
				code.removeFrom(AppConfig.holdingList);
			items.remove(item);
			notifyDataSetChanged();
			// The holding list goes out after the redraw request, with the same fixed arguments as
			// in insertItem.
			AppConfig.getInstance().sendEntries(AppConfig.holdingList, 0x19,
					false);
		}
	}

	/**
	 * Swaps in a new list and a fresh, all-null icon cache of matching length. It does not call
	 * notifyDataSetChanged, so the caller must do that for the list view to show the new rows.
	 * items must not be null.
	 */
	public void setItems(List<ListItem> items) {
		this.items = items;
		this.icons = new Drawable[items.size()];
	}

	/**
	 * Inserts a row at position, and at the matching place in AppConfig.holdingList, then redraws
	 * and sends the holding list. The whole body runs inside a try block whose catch is empty. An
	 * exception, for example from a null firstText or an index outside the list, ends the method
	 * with no notice.
	 */
	public synchronized void insertItem(ListItem item, int position) {
		if (items != null) {
			try {
				String name = item.firstText;
				// The holding entry uses firstText only up to the first CRLF, so "ABC\r\nDEF"
				// gives the name "ABC". The test is indexOf > 0, so a CRLF at index 0 keeps the
				// whole text.
				if (item.firstText.indexOf("\r\n") > 0)
					name = item.firstText.substring(0, item.firstText.indexOf("\r\n"));
				StockCode code = new StockCode(name, item.secondText, item.stockType);
				// A position at or past the holding list's size appends to its end. With 3 holding
				// entries, positions 3 and 7 both append, while position 1 inserts before the
				// current second entry.
				if (position >= AppConfig.holdingList.size())
					AppConfig.holdingList.add(code);
				else {
					AppConfig.holdingList.insertElementAt(code, position);
				}
				// items is updated after the holding list, and only then is the list view told to
				// redraw.
				items.add(position, item);
				notifyDataSetChanged();
				AppConfig.getInstance().sendEntries(AppConfig.holdingList,
						0x19, false);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public int getCount() {
		return (items != null ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the Integer 0 instead of a ListItem; otherwise it returns
		// the row at position.
		return (items != null ? items.get(position) : 0);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever a row is inserted or removed before
		// it.
		return position;
	}

	/**
	 * Routes each row to a binder by listType. The binder chosen for a listType must stay the same
	 * while views are recycled, because each binder casts the tag of a recycled view to its own
	 * holder type. Codes not listed fall through to getMenuView.
	 */
	@Override
	public View getView(int position, View view, ViewGroup group) {
		View itemView;
		switch (listType) {
		case 1000:
		case 1006:
		case 1061:
		case 1062:
		case 1115:
		case 1287:
		case 1288:
		case 1289:
		case 1290:
		case 1291:
		case 1292:
		case 1293:
		case 1900:
		case 1905:
		case 1906:
		case 1907:
		case 2101:
		case 2102:
		case 2129:
		case 2134:
		case 2500:
		case 2536:
		case 2600:
		case 2601:
		case 2620:
		case 2650:
		case 2672:
		case 3011:
		case 3515:
		case 4000:
		case 4019:
		case 4045:
		case 4046:
		case 4047:
		case 4048:
		case 4072:
		case 4073:
		case 4089:
		case 4101:
		case 4120:
		case 4133:
		case 4140:
		case 4151:
		case 4251:
		case 4263:
		case 4354:
		case 4379:
		case 4451:
		case 4611:
		case 4631:
		case 4651:
		case 4671:
		case 4692:
		case 4700:
		case 4791:
		case 4811:
		case 4812:
		case 20001:
			// All these list type codes share the expandable grid row built by getGridItemView.
			itemView = getGridItemView(position, view, group);
			break;
		case 1002:
		case 1251:
			// Phone builds get the five-column quote row; other devices get the three-column pad
			// row.
			itemView = AppConfig.config.isPhone ? getPhoneQuoteView(position, view, group)
					: getPadQuoteView(position, view, group);
			break;
		case 1004:
		case 1236:
		case 1237:
		case 1238:
		case 1239:
		case 1240:
		case 1241:
		case 1242:
			itemView = getKlineQuotaView(position, view, group);
			break;
		case 1012:
		case 1218:
			// Display mode 0 of the owning page selects the info layout; any other mode selects
			// the plain setting row.
			itemView = listView.owner.pageInfo.displayMode == 0 ? getInfoCenterInfoView(position, view, group)
					: getTechSettingView(position, view, group);
			break;
		case 1013:
		case 1021:
		case 1210:
		case 1214:
		case 1215:
		case 1216:
		case 1217:
		case 1219:
		case 1528:
		case 1903:
			itemView = getTechSettingView(position, view, group);
			break;
		case 1014:
			itemView = getKeyIndexView(position, view, group);
			break;
		case 1016:
			itemView = getDetailView(position, view, group);
			break;
		case 1020:
		case 1249:
			itemView = getDetailSimpleView(position, view, group);
			break;
		case 1022:
		case 1511:
		case 1529:
		case 1530:
		case 1537:
		case 1542:
		case 1550:
		case 1551:
		case 1552:
		case 1553:
		case 1554:
		case 1555:
		case 1556:
		case 1557:
		case 1558:
		case 1559:
		case 1560:
		case 1561:
		case 1562:
		case 1563:
		case 1944:
			// The global useInfoListStyle flag chooses between the info layout and the plain
			// setting row for this group.
			itemView = AppConfig.config.useInfoListStyle ? getInfoCenterInfoView(position, view, group)
					: getTechSettingView(position, view, group);
			break;
		case 1024:
			itemView = getDetailWeightView(position, view, group);
			break;
		case 1025:
			itemView = getFinanceView(position, view, group);
			break;
		case 1068:
			itemView = getQueryClickView(position, view, group);
			break;
		case 1107:
		case 10063:
			// Checked in order. The style flag together with a brokerId other than 3800 selects
			// getPhoneStockView. Otherwise an enabled settings object selects
			// getPhoneStockSafeView, and anything else falls to getSearchStockView. Example: style
			// off and settings enabled gives the safe view.
			itemView = AppConfig.getInstance().isCftStyle() && AppConfig.config.brokerId != 3800 ? getPhoneStockView(position, view, group)
					: AppConfig.config.settings.isEnabled() ? getPhoneStockSafeView(position, view, group)
					: getSearchStockView(position, view, group);
			break;
		case 1150:
			itemView = getInfoCenterMenuView(position, view, group);
			break;
		case 1151:
		case 1154:
		case 1155:
			itemView = getInfoCenterInfoView(position, view, group);
			break;
		case 1284:
			itemView = getPeriodValidityView(position, view, group);
			break;
		case 1516:
			itemView = getSelfStockView(position, view, group);
			break;
		case 1518:
		case 2118:
			// Read from the outside in. brokerId 4100 gives getYujingView. An enabled settings
			// object, or brokerId 3600, 3700 or 3800, gives getZhidingView. brokerId 1300, 3300,
			// 2500, 1202 or 2103 gives getZhidingStockView. 2000, 2400, 3400, 3500 or 4000 gives
			// getHtsccftView. 1400 gives getUserStockView, and every other brokerId gives
			// getUserStockItemView. For example, brokerId 2400 with settings disabled passes the
			// first two tests and ends at getHtsccftView.
			itemView = AppConfig.config.brokerId == 4100 ? getYujingView(position, view, group)
					: !AppConfig.config.settings.isEnabled() && AppConfig.config.brokerId != 3600
							&& AppConfig.config.brokerId != 3800 && AppConfig.config.brokerId != 3700
					? AppConfig.config.brokerId != 1300 && AppConfig.config.brokerId != 3300
							&& AppConfig.config.brokerId != 2500 && AppConfig.config.brokerId != 1202
							&& AppConfig.config.brokerId != 2103
					? AppConfig.config.brokerId != 2000 && AppConfig.config.brokerId != 2400
							&& AppConfig.config.brokerId != 3400 && AppConfig.config.brokerId != 3500
							&& AppConfig.config.brokerId != 4000
					? AppConfig.config.brokerId == 1400 ? getUserStockView(position, view, group)
							: getUserStockItemView(position, view, group)
					: getHtsccftView(position, view, group)
					: getZhidingStockView(position, view, group)
					: getZhidingView(position, view, group);
			break;
		case 1538:
		case 1539:
			itemView = getTechSettingRowView(position, view, group);
			break;
		case 1965:
			itemView = getDetailQueryView(position, view, group);
			break;
		case 2008:
			itemView = getPhoneQuoteCenterView(position, view, group);
			break;
		case 2115:
		case 4024:
		case 4042:
		case 17996:
			itemView = getFinanceRowView(position, view, group);
			break;
		case 17649:
			itemView = getMoneyInfoView(position, view, group);
			break;
		case 50524:
			itemView = getCompactStockView(position, view, group);
			break;
		default:
			// Any code not matched above gets the common menu row.
			itemView = getMenuView(position, view, group);
			break;
		}
		return itemView;
	}

	/**
	 * Views of a common menu row. arrow stays null when the inflated layout has no arrow view, and
	 * the binders test it before use.
	 */
	public class CommonMenuHolder {
		public ImageView icon;
		public TextView text;
		public ImageView arrow;
	}

	/**
	 * Views of an info-center menu row. getInfoCenterMenuView builds a new one on every call
	 * instead of reusing a tag.
	 */
	public class InfoMenuHolder {
		public ImageView icon;
		public TextView name;
		public TextView intro;
		public ImageView select;
	}

	/**
	 * Binds a row with one marker view and five text columns. The holder's field names do not
	 * match their roles here. nameView is the marker, shown only when iconResId is positive.
	 * priceView carries firstText and changeView secondText, while the volume, amount and rate
	 * views take the third to fifth texts and their colors. This binder does not compare position
	 * with the list size first, so position must be a valid index.
	 */
	private View getSelfStockView(int position, View view, ViewGroup group) {
		TextRowHolder viewHolder;
		if (view == null) {
			viewHolder = new TextRowHolder();
			view = LayoutInflater
					.from(inflater.getContext())
					.inflate(
							AppUtil.getLayoutId(inflater.getContext(),
									"tzt_htscstyle_listitem_selfstock"), null);
			// The row height is forced to AppConfig.getHeight() through AbsListView.LayoutParams,
			// the params type a list view needs for its direct children. Inflating with a null
			// parent leaves the root without params.
			view.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, AppConfig.getHeight()));
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(inflater.getContext(), "tztStockCodeNameImage"));
			viewHolder.priceView = (TextView) view
					.findViewById(AppUtil.getViewId(inflater.getContext(),
							"tztStockCodeName"));
			viewHolder.changeView = (TextView) view
					.findViewById(AppUtil.getViewId(inflater.getContext(),
							"tztSotckCode"));
			viewHolder.volumeView = (TextView) view.findViewById(AppUtil
					.getViewId(inflater.getContext(), "tztCodePrice"));
			viewHolder.amountView = (TextView) view.findViewById(AppUtil
					.getViewId(inflater.getContext(), "tztCodeUpPrice"));
			viewHolder.rateView = (TextView) view.findViewById(AppUtil
					.getViewId(inflater.getContext(), "tztTextWillchange"));

			view.setTag(viewHolder);
		} else {
			viewHolder = (TextRowHolder) view.getTag();
		}

		int delIcon = items.get(position).iconResId;

		if (delIcon > 0) {
			viewHolder.nameView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.nameView.setVisibility(View.GONE);
		}

		viewHolder.priceView.setText(items.get(position).firstText);
		viewHolder.changeView.setText(items.get(position).secondText);
		viewHolder.volumeView.setText(items.get(position).thirdText);
		viewHolder.amountView.setText(items.get(position).fourthText);
		viewHolder.rateView.setText(items.get(position).fifthText);
		viewHolder.volumeView.setTextColor(items.get(position).thirdColor);
		viewHolder.amountView.setTextColor(items.get(position).fourthColor);
		viewHolder.rateView.setTextColor(items.get(position).fifthColor);
		return view;
	}

	/**
	 * Binds a three-column query row from the first, second and third texts. Each column gets the
	 * item's text size, its own color and a pixel width through TextView.setWidth, and all three
	 * are centered. View ids are resolved against AppConfig.activity, while the layout id comes
	 * from the inflater's context.
	 */
	private View getDetailQueryView(int position, View view, ViewGroup group) {
		ThreeTextHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_querychaogendetail_items"), null);
			viewHolder = new ThreeTextHolder();
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querytext"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querytext2"));
			viewHolder.rateView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querytext3"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ThreeTextHolder) view.getTag();
		}
		// A position at or past the list length leaves the recycled view as it was and returns it.
		if (position < items.size()) {
			ListItem item = items.get(position);

			viewHolder.nameView.setText(item.firstText);
			viewHolder.nameView.setTextSize(item.textSize);
			viewHolder.nameView.setTextColor(item.firstColor);
			viewHolder.nameView.setWidth(item.firstWidth);
			viewHolder.nameView.setGravity(Gravity.CENTER);

			viewHolder.priceView.setText(item.secondText);
			viewHolder.priceView.setTextSize(item.textSize);
			viewHolder.priceView.setTextColor(item.secondColor);
			viewHolder.priceView.setWidth(item.secondWidth);
			viewHolder.priceView.setGravity(Gravity.CENTER);

			viewHolder.rateView.setText(item.thirdText);
			viewHolder.rateView.setTextSize(item.textSize);
			viewHolder.rateView.setTextColor(item.thirdColor);
			viewHolder.rateView.setWidth(item.thirdWidth);
			viewHolder.rateView.setGravity(Gravity.CENTER);

		}
		return view;
	}

	/**
	 * Binds a row with two texts and four icons. Three of the icons get listeners once at
	 * inflation, and those listeners receive only the adapter, not the row's position. On each
	 * bind all four icons get min and max width fifthWidth, and both texts get thirdWidth.
	 * firstText and secondText are trimmed, so neither may be null.
	 */
	private View getUserStockView(int position, View view, ViewGroup group) {
		QuoteHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_userstock_listview_items_gzsc"), null);
			// Row height comes from manager.getStatusBarHeight(), the same height used for nested
			// grid rows and for setting rows without their own height.
			view.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, manager.getStatusBarHeight()));
			viewHolder = new QuoteHolder();
			viewHolder.logoView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_del_userstock_icon"));
			viewHolder.logoView.setOnClickListener(new FirstClickListener(this));
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text2"));
			viewHolder.upView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_move_userstock_icon"));
			viewHolder.changeIcon = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_alarm_userstock_icon"));
			viewHolder.changeIcon
					.setOnClickListener(new RefreshClickListener(this));
			viewHolder.downView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_entop_userstock_icon"));
			viewHolder.downView
					.setOnClickListener(new RefreshClickListener2(this));
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (QuoteHolder) view.getTag();
		}

		if (position < items.size()) {
			ListItem item = items.get(position);
			viewHolder.logoView.setMinimumWidth(item.fifthWidth);
			viewHolder.logoView.setMaxWidth(item.fifthWidth);

			viewHolder.nameView.setText(item.firstText.trim());
			viewHolder.nameView.setWidth(item.thirdWidth);

			viewHolder.priceView.setText(item.secondText.trim());
			viewHolder.priceView.setWidth(item.thirdWidth);

			viewHolder.upView.setMinimumWidth(item.fifthWidth);
			viewHolder.upView.setMaxWidth(item.fifthWidth);
			viewHolder.changeIcon.setMinimumWidth(item.fifthWidth);
			viewHolder.changeIcon.setMaxWidth(item.fifthWidth);
			viewHolder.downView.setMinimumWidth(item.fifthWidth);
			viewHolder.downView.setMaxWidth(item.fifthWidth);
		}
		return view;
	}

	/**
	 * Binds a detail row of up to three columns: thirdText always goes in the title, fourthText
	 * and fifthText in the other two. When both of those are empty, only the title shows.
	 * Otherwise the middle row, where position == items.size()/2 (5 for both 10 and 11 rows), is
	 * drawn as blank cells colored with the third, fourth and fifth colors. Every other row shows
	 * the texts and gets a RowActionClickListener on its second column. Last, a row whose height
	 * equals scaleDp(1) collapses into a line.
	 */
	public View getDetailView(int position, View view, ViewGroup group) {
		ItemViewHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_detail_listview_items"), null);
			viewHolder = new ItemViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_time_text"));
			viewHolder.subtitleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_price_text2"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_volume_text3"));
			viewHolder.iconView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_updowmarrow_image"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);

			viewHolder.titleView.setText(item.thirdText);
			viewHolder.titleView.setTextSize(item.textSize);
			viewHolder.titleView.setTextColor(item.thirdColor);
			viewHolder.titleView.setWidth(item.thirdWidth);
			// Set visible on each bind because the line-row case below hides the title on a
			// recycled view.
			viewHolder.titleView.setVisibility(View.VISIBLE);

			if (AppUtil.isEmpty(item.fourthText) && AppUtil.isEmpty(item.fifthText)) {
				viewHolder.subtitleView.setVisibility(View.GONE);
				viewHolder.priceView.setVisibility(View.GONE);
			} else {
				if (position == items.size() / 2) {
					viewHolder.titleView.setBackgroundColor(item.thirdColor);
					viewHolder.subtitleView.setText("");
					viewHolder.subtitleView.setTextSize(item.textSize);
					viewHolder.subtitleView.setBackgroundColor(item.fourthColor);
					viewHolder.subtitleView.setGravity(Gravity.LEFT);
					viewHolder.subtitleView.setVisibility(View.VISIBLE);
					viewHolder.subtitleView.setWidth(item.fourthWidth);

					viewHolder.priceView.setVisibility(View.VISIBLE);
					viewHolder.priceView.setText("");
					viewHolder.priceView.setTextSize(item.textSize);
					viewHolder.priceView.setBackgroundColor(item.fifthColor);
					viewHolder.priceView.setGravity(Gravity.RIGHT);
					viewHolder.priceView.setWidth(item.fifthWidth);

				} else {
					viewHolder.titleView.setBackgroundColor(item.firstColor);
					viewHolder.subtitleView.setText(item.fourthText);
					viewHolder.subtitleView.setTextSize(item.textSize);
					viewHolder.subtitleView.setTextColor(item.fourthColor);
					viewHolder.priceView.setBackgroundColor(item.firstColor);
					viewHolder.subtitleView.setGravity(Gravity.LEFT);
					viewHolder.subtitleView.setVisibility(View.VISIBLE);
					viewHolder.subtitleView.setWidth(item.fourthWidth);
					// A new listener with the current position is installed on each bind,
					// replacing the one a recycled view carried.
					viewHolder.subtitleView.setOnClickListener(new RowActionClickListener(this, position));
					viewHolder.priceView.setVisibility(View.VISIBLE);
					viewHolder.priceView.setText(item.fifthText);
					viewHolder.priceView.setTextSize(item.textSize);
					viewHolder.priceView.setTextColor(item.fifthColor);
					viewHolder.priceView.setBackgroundColor(item.firstColor);
					viewHolder.priceView.setGravity(Gravity.RIGHT);
					viewHolder.priceView.setWidth(item.fifthWidth);
				}
				viewHolder.iconView.setVisibility(View.GONE);
			}

			// A height of exactly scaleDp(1) marks a line row. All three texts are hidden and the
			// view keeps one pixel of top and bottom padding, so the row's firstColor background
			// shows as a thin strip.
			if (item.height == manager.scaleDp(1)) {
				viewHolder.titleView.setVisibility(View.GONE);
				viewHolder.subtitleView.setVisibility(View.GONE);
				viewHolder.priceView.setVisibility(View.GONE);
				view.setPadding(0, 1, 0, 1);
			}
			view.setBackgroundColor(item.firstColor);
		}
		return view;
	}

	/**
	 * Same layout and holder as getDetailView, but without the middle band or line rows. The
	 * second and third columns are centered text, shown only when fourthText or fifthText is
	 * non-empty. The icon image is set only for a positive iconResId, and a positive height is
	 * applied to the title.
	 */
	public View getDetailSimpleView(int position, View view, ViewGroup group) {
		ItemViewHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_detail_listview_items"), null);
			viewHolder = new ItemViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_time_text"));
			viewHolder.subtitleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_price_text2"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_volume_text3"));
			viewHolder.iconView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_updowmarrow_image"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			viewHolder.titleView.setText(item.thirdText);
			viewHolder.titleView.setTextSize(item.textSize);
			viewHolder.titleView.setTextColor(item.thirdColor);
			viewHolder.titleView.setWidth(item.thirdWidth);
			if (AppUtil.isEmpty(item.fourthText) && AppUtil.isEmpty(item.fifthText)) {
				viewHolder.subtitleView.setVisibility(View.GONE);
				viewHolder.priceView.setVisibility(View.GONE);
			} else {
				viewHolder.subtitleView.setText(item.fourthText);
				viewHolder.subtitleView.setTextSize(item.textSize);
				viewHolder.subtitleView.setTextColor(item.fourthColor);
				viewHolder.subtitleView.setGravity(Gravity.CENTER);
				viewHolder.subtitleView.setVisibility(View.VISIBLE);
				viewHolder.subtitleView.setWidth(item.fourthWidth);

				viewHolder.priceView.setVisibility(View.VISIBLE);
				viewHolder.priceView.setText(item.fifthText);
				viewHolder.priceView.setTextSize(item.textSize);
				viewHolder.priceView.setTextColor(item.fifthColor);
				viewHolder.priceView.setWidth(item.fifthWidth);

				if (item.iconResId > 0)
					viewHolder.iconView.setImageResource(item.iconResId);
			}
			if(item.height>0)
				viewHolder.titleView.setHeight(item.height);
		}
		return view;
	}

	/**
	 * Two-column variant of the detail layout. The title takes thirdText, left aligned with
	 * scaleDp(10) left padding. The price column takes fifthText, right aligned with the same
	 * padding on its right. fourthText is not drawn, an empty fifthText hides both other columns,
	 * and the icon column is always hidden.
	 */
	public View getDetailWeightView(int position, View view, ViewGroup group) {
		ItemViewHolder viewHolder;
		// Built on each call with weight 1 and given only to the title view. The price column
		// keeps the layout params from the inflated layout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_detail_listview_items"), null);
			viewHolder = new ItemViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_time_text"));
			viewHolder.subtitleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_price_text2"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_volume_text3"));
			viewHolder.iconView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_updowmarrow_image"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			viewHolder.titleView.setText(item.thirdText);
			viewHolder.titleView.setTextSize(item.textSize);
			viewHolder.titleView.setTextColor(item.thirdColor);
			viewHolder.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			viewHolder.titleView.setLayoutParams(lp);
			viewHolder.titleView.setPadding(manager.scaleDp(10), 0, 0, 0);
			if (AppUtil.isEmpty(item.fifthText)) {
				viewHolder.subtitleView.setVisibility(View.GONE);
				viewHolder.priceView.setVisibility(View.GONE);
			} else {
				viewHolder.subtitleView.setVisibility(View.VISIBLE);
				viewHolder.priceView.setText(item.fifthText);
				viewHolder.priceView.setTextSize(item.textSize);
				viewHolder.priceView.setTextColor(item.fifthColor);
				viewHolder.priceView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				viewHolder.titleView.setLayoutParams(lp);
				viewHolder.priceView.setPadding(0, 0, manager.scaleDp(10), 0);
				viewHolder.priceView.setVisibility(View.VISIBLE);
			}
			if(item.height>0)
				viewHolder.titleView.setHeight(item.height);
			viewHolder.iconView.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Binds a three-column quote row for non-phone devices from firstText, thirdText and
	 * fifthText. rowType "0" is a full row. rowType "1" blanks the middle column but keeps its
	 * width so the columns stay aligned. Any other rowType, or null, leaves the recycled view's
	 * contents untouched.
	 */
	public View getPadQuoteView(int position, View view, ViewGroup group) {
		FiveTextHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_padquote_listview_items"), null);
			viewHolder = new FiveTextHolder();
			viewHolder.codeView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_time_text"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_volume_text3"));
			viewHolder.rateView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_volume_text5"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (FiveTextHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			// Once the list holds at least as many rows as labelTable[0] has entries, the row
			// padding is cleared.
			if(items.size()>=AppUtil.labelTable[0].length)
				view.setPadding(0,0,0,0);
			if ("0".equals(item.rowType)) {
				viewHolder.codeView.setText(item.firstText);
				viewHolder.codeView.setTextSize(item.textSize);
				viewHolder.codeView.setTextColor(item.firstColor);
				viewHolder.codeView.setWidth(item.firstWidth);

				viewHolder.priceView.setText(item.thirdText);
				viewHolder.priceView.setTextSize(item.textSize);
				viewHolder.priceView.setTextColor(item.thirdColor);
				viewHolder.priceView.setWidth(item.thirdWidth);
				viewHolder.priceView.setGravity(Gravity.LEFT);

				viewHolder.rateView.setText(item.fifthText);
				viewHolder.rateView.setTextSize(item.textSize);
				viewHolder.rateView.setTextColor(item.fifthColor);
				viewHolder.rateView.setWidth(item.fifthWidth);
				// The list length tells which label set is in use. If it equals
				// labelTable[0].length, rows whose firstText matches either of two fixed labels
				// get the split background. If it equals labelTable[6].length, a different pair is
				// used that shares the first label. Other lengths add no split background. The
				// null check on firstText guards the equals calls.
				if (items.size() == AppUtil.labelTable[0].length
						&& item.firstText != null) {
					if (item.firstText.equals("\u5356\u4e00")
							|| item.firstText.equals("\u4e70\u4e94"))
						view.setBackgroundResource(AppUtil.getDrawableId(view
								.getContext(), "tzt_quotesplit"));
				}else if (items.size() == AppUtil.labelTable[6].length
						&& item.firstText != null) {
					if (item.firstText.equals("\u5356\u4e00")
							|| item.firstText.equals("\u4e70\u5341"))
						view.setBackgroundResource(AppUtil.getDrawableId(view
								.getContext(), "tzt_quotesplit"));
				}
				
			} else if ("1".equals(item.rowType)) {
				viewHolder.codeView.setText(item.firstText);
				viewHolder.codeView.setTextSize(item.textSize);
				viewHolder.codeView.setTextColor(item.firstColor);
				viewHolder.codeView.setWidth(item.firstWidth);

				viewHolder.priceView.setText("");
				viewHolder.priceView.setTextSize(item.textSize);
				viewHolder.priceView.setWidth(item.thirdWidth);

				viewHolder.rateView.setText(item.fifthText);
				viewHolder.rateView.setTextSize(item.textSize);
				viewHolder.rateView.setTextColor(item.fifthColor);
				viewHolder.rateView.setWidth(item.fifthWidth);

			}
		}
		return view;
	}

	/**
	 * Binds a five-column phone quote row. Each column shows one of the five texts with its own
	 * color and pixel width, at the shared text size.
	 */
	public View getPhoneQuoteView(int position, View view, ViewGroup group) {
		FiveTextHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_phonequote_listview_items"), null);
			viewHolder = new FiveTextHolder();
			viewHolder.codeView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_time_text"));
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_price_text2"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_volume_text3"));
			viewHolder.changeView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_volume_text4"));
			viewHolder.rateView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_volume_text5"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (FiveTextHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);

			viewHolder.codeView.setText(item.firstText);
			viewHolder.codeView.setTextSize(item.textSize);
			viewHolder.codeView.setTextColor(item.firstColor);
			viewHolder.codeView.setWidth(item.firstWidth);

			viewHolder.nameView.setText(item.secondText);
			viewHolder.nameView.setTextSize(item.textSize);
			viewHolder.nameView.setTextColor(item.secondColor);
			viewHolder.nameView.setWidth(item.secondWidth);

			viewHolder.priceView.setText(item.thirdText);
			viewHolder.priceView.setTextSize(item.textSize);
			viewHolder.priceView.setTextColor(item.thirdColor);
			viewHolder.priceView.setWidth(item.thirdWidth);

			viewHolder.changeView.setText(item.fourthText);
			viewHolder.changeView.setTextSize(item.textSize);
			viewHolder.changeView.setTextColor(item.fourthColor);
			viewHolder.changeView.setWidth(item.fourthWidth);

			viewHolder.rateView.setText(item.fifthText);
			viewHolder.rateView.setTextSize(item.textSize);
			viewHolder.rateView.setTextColor(item.fifthColor);
			viewHolder.rateView.setWidth(item.fifthWidth);
			// For the first row of a list at least as long as labelTable[0], the second column
			// aligns left and the fourth right. Other rows keep the gravity already on the view.
			if (position == 0 && items.size()>=AppUtil.labelTable[0].length) {
				viewHolder.nameView.setGravity(Gravity.LEFT);
				viewHolder.changeView.setGravity(Gravity.RIGHT);
			}
		}
		return view;
	}

	/**
	 * Two-column name and value row. A positive height is applied to the name view; zero or less
	 * leaves the view as it was.
	 */
	public View getFinanceView(int position, View view, ViewGroup group) {
		TextPairHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_finance_listview_items"), null);
			viewHolder = new TextPairHolder();
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_text"));
			viewHolder.valueView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_text2"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (TextPairHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			if(item.height>0)
				viewHolder.nameView.setHeight(item.height);
			viewHolder.nameView.setText(item.firstText);
			viewHolder.nameView.setTextSize(item.textSize);
			viewHolder.nameView.setTextColor(item.firstColor);
			viewHolder.nameView.setWidth(item.firstWidth);

			viewHolder.valueView.setText(item.secondText);
			viewHolder.valueView.setTextSize(item.textSize);
			viewHolder.valueView.setTextColor(item.secondColor);
			viewHolder.valueView.setWidth(item.secondWidth);

		}
		return view;
	}

	/**
	 * Three-column row like getDetailQueryView, but from its own layout and with only the middle
	 * column centered.
	 */
	public View getPeriodValidityView(int position, View view, ViewGroup group) {
		ThreeTextHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_queryperiodvalidity_items"), null);
			viewHolder = new ThreeTextHolder();
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querytext"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querytext2"));
			viewHolder.rateView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querytext3"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ThreeTextHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);

			viewHolder.nameView.setText(item.firstText);
			viewHolder.nameView.setTextSize(item.textSize);
			viewHolder.nameView.setTextColor(item.firstColor);
			viewHolder.nameView.setWidth(item.firstWidth);

			viewHolder.priceView.setText(item.secondText);
			viewHolder.priceView.setTextSize(item.textSize);
			viewHolder.priceView.setTextColor(item.secondColor);
			viewHolder.priceView.setWidth(item.secondWidth);
			viewHolder.priceView.setGravity(Gravity.CENTER);

			viewHolder.rateView.setText(item.thirdText);
			viewHolder.rateView.setTextSize(item.textSize);
			viewHolder.rateView.setTextColor(item.thirdColor);
			viewHolder.rateView.setWidth(item.thirdWidth);

		}
		return view;
	}

	/**
	 * Binds a three-column row from thirdText, fourthText and fifthText, each trimmed, so all
	 * three must be non-null. The whole row is made clickable with a new CellActionB1ClickListener
	 * carrying the item and position, replacing any listener a recycled view had.
	 */
	public View getQueryClickView(int position, View view, ViewGroup group) {
		ThreeTextHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_dgscyyb_listview_items"), null);
			viewHolder = new ThreeTextHolder();
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querytext"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querytext2"));
			viewHolder.rateView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querytext3"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ThreeTextHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);

			viewHolder.nameView.setText(item.thirdText.trim());
			viewHolder.nameView.setTextSize(item.textSize);

			viewHolder.priceView.setText(item.fourthText.trim());
			viewHolder.priceView.setTextSize(item.textSize);

			viewHolder.rateView.setText(item.fifthText.trim());
			viewHolder.rateView.setTextSize(item.textSize);

			view.setOnClickListener(new CellActionB1ClickListener(this, item, position));
		}
		return view;
	}

	/**
	 * Five-text row in which the three value columns all take firstColor rather than their own
	 * colors. A positive height goes to the first column.
	 */
	public View getKeyIndexView(int position, View view, ViewGroup group) {
		FiveTextHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_keyindex_listview_items"), null);
			viewHolder = new FiveTextHolder();
			viewHolder.codeView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_stockname_text"));
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_stockcode_text"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_nowprice_text"));
			viewHolder.changeView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_upprice_text"));
			viewHolder.rateView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_upranger_text"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (FiveTextHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			if(item.height>0)
				viewHolder.codeView.setHeight(item.height);
			viewHolder.codeView.setText(item.firstText);
			viewHolder.nameView.setText(item.secondText);
			viewHolder.priceView.setText(item.thirdText);
			viewHolder.priceView.setTextColor(item.firstColor);
			viewHolder.changeView.setText(item.fourthText);
			viewHolder.changeView.setTextColor(item.firstColor);
			viewHolder.rateView.setText(item.fifthText);
			viewHolder.rateView.setTextColor(item.firstColor);

		}
		return view;
	}

	/**
	 * Reuses the five-column phone quote layout for a centered four-column row and hides the fifth
	 * column.
	 */
	public View getPhoneQuoteCenterView(int position, View view, ViewGroup group) {
		FiveTextHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_phonequote_listview_items"), null);
			viewHolder = new FiveTextHolder();
			viewHolder.codeView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_time_text"));
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_price_text2"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_volume_text3"));
			viewHolder.changeView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_volume_text4"));
			viewHolder.rateView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_volume_text5"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (FiveTextHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			if(item.height>0)
				viewHolder.codeView.setHeight(item.height);
			viewHolder.codeView.setText(item.firstText);
			viewHolder.codeView.setTextSize(item.textSize);
			viewHolder.codeView.setTextColor(item.firstColor);
			viewHolder.codeView.setWidth(item.firstWidth);
			viewHolder.codeView.setGravity(Gravity.CENTER);

			viewHolder.nameView.setText(item.secondText);
			viewHolder.nameView.setTextSize(item.textSize);
			viewHolder.nameView.setTextColor(item.secondColor);
			viewHolder.nameView.setWidth(item.secondWidth);
			viewHolder.nameView.setGravity(Gravity.CENTER);

			viewHolder.priceView.setText(item.thirdText);
			viewHolder.priceView.setTextSize(item.textSize);
			viewHolder.priceView.setTextColor(item.thirdColor);
			viewHolder.priceView.setWidth(item.thirdWidth);
			viewHolder.priceView.setGravity(Gravity.CENTER);

			viewHolder.changeView.setText(item.fourthText);
			viewHolder.changeView.setTextSize(item.textSize);
			viewHolder.changeView.setTextColor(item.fourthColor);
			viewHolder.changeView.setWidth(item.fourthWidth);
			viewHolder.changeView.setGravity(Gravity.CENTER);
			viewHolder.rateView.setVisibility(View.GONE);
			// The test is on the signed int. Any color with alpha 0x80 or more, such as opaque
			// black 0xFF000000, is negative and leaves the background unchanged, while 0 (fully
			// transparent) is applied.
			if(item.backgroundColor>=0)
				view.setBackgroundColor(item.backgroundColor);
		}
		return view;
	}

	/**
	 * Two columns of equal weight with a name and a value. Both share one layout params object
	 * with weight 1 and centered gravity. The value has a minimum height of scaleDp(40), and both
	 * columns get scaleDp(10) left padding. The row's own padding is cleared and its background is
	 * always set from backgroundColor.
	 */
	public View getFinanceRowView(int position, View view, ViewGroup group) {
		TextPairHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_finance_listview_items"), null);
			viewHolder = new TextPairHolder();
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_text"));
			viewHolder.valueView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_text2"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (TextPairHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			if(item.height>0)
				viewHolder.nameView.setHeight(item.height);
			viewHolder.nameView.setText(item.firstText);
			viewHolder.nameView.setTextSize(item.textSize);
			viewHolder.nameView.setTextColor(item.firstColor);
			viewHolder.nameView.setWidth(item.firstWidth);

			viewHolder.valueView.setText(item.secondText);
			viewHolder.valueView.setTextSize(item.textSize);
			viewHolder.valueView.setTextColor(item.secondColor);
			viewHolder.valueView.setWidth(item.secondWidth);
			viewHolder.valueView.setGravity(Gravity.LEFT);

			int priceColor = item.firstColor;
			int rateColor = item.secondColor;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight =1;
			lp.gravity = Gravity.CENTER;	
			viewHolder.nameView.setLayoutParams(lp);
			viewHolder.valueView.setLayoutParams(lp);
			viewHolder.valueView.setMinHeight(manager.scaleDp(40));
			// setGravity replaces the whole gravity. The LEFT set on the value above becomes
			// CENTER_VERTICAL here, and TextView adds its default start alignment.
			viewHolder.nameView.setGravity(Gravity.CENTER_VERTICAL);
			viewHolder.valueView.setGravity(Gravity.CENTER_VERTICAL);
			view.setPadding(0, 0, 0, 0);
			// These reapply the first and second colors already set above, so the two columns end
			// with the same colors as before.
			viewHolder.nameView.setTextColor(priceColor);
			viewHolder.valueView.setTextColor(rateColor);
			viewHolder.nameView.setPadding(manager.scaleDp(10), 0, 0, 0);
			viewHolder.valueView.setPadding(manager.scaleDp(10), 0, 0, 0);
			view.setBackgroundColor(item.backgroundColor);
		}
		return view;
	}

	/**
	 * Common menu row. The icon shows only for a positive iconResId, and the text takes firstText
	 * at the item's size and width. Left padding comes from paddingLeft. The layout's root must be
	 * a LinearLayout, because it is cast to one to block focus on its children.
	 */
	public View getMenuView(int position, View view, ViewGroup group) {
		CommonMenuHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_commonhqmenu_listview_items"), null);
			viewHolder = new CommonMenuHolder();
			viewHolder.icon = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_icon"));
			viewHolder.text = (TextView) view.findViewById(AppUtil.getViewId(
					AppConfig.activity, "tzt_text"));
			ImageView iv = (ImageView) view.findViewById(AppUtil.getViewId(
					AppConfig.activity, "tzt_arrow"));
			if (iv != null) {
				viewHolder.arrow = iv;
			}
			view.setTag(viewHolder);
		} else {
			viewHolder = (CommonMenuHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			
			// Set on each bind, so each item's indent replaces the one from the view's previous
			// row.
			view.setPadding(item.paddingLeft, 0, 0, 0);
			if (item.iconResId > 0)
			{
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(item.iconResId);
			}
			else
				viewHolder.icon.setVisibility(View.GONE);

			viewHolder.text.setText(item.firstText);
			viewHolder.text.setTextSize(item.textSize);
			viewHolder.text.setWidth(item.firstWidth);

			// The arrow image changes only when the layout has an arrow and arrowResId is
			// positive; otherwise the arrow keeps the image it already shows.
			if (viewHolder.arrow != null)
				if (item.arrowResId > 0)
					viewHolder.arrow.setImageResource(item.arrowResId);

		}
		// keep the row's children from taking focus
		((LinearLayout) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		((LinearLayout) view).setFocusable(false);
		((LinearLayout) view).setFocusableInTouchMode(false);
		return view;
	}

	/**
	 * Same as getMenuView with its own layout, except that the text also takes firstColor.
	 */
	public View getKlineQuotaView(int position, View view, ViewGroup group) {
		CommonMenuHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_klinequota_listview_items"), null);
			viewHolder = new CommonMenuHolder();
			viewHolder.icon = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_icon"));
			viewHolder.text = (TextView) view.findViewById(AppUtil.getViewId(
					AppConfig.activity, "tzt_text"));
			ImageView iv = (ImageView) view.findViewById(AppUtil.getViewId(
					AppConfig.activity, "tzt_arrow"));
			if (iv != null) {
				viewHolder.arrow = iv;
			}
			view.setTag(viewHolder);
		} else {
			viewHolder = (CommonMenuHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			view.setPadding(item.paddingLeft, 0, 0, 0);
			if (item.iconResId > 0)
			{
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(item.iconResId);
			}
			else
				viewHolder.icon.setVisibility(View.GONE);

			viewHolder.text.setText(item.firstText);
			viewHolder.text.setTextSize(item.textSize);
			viewHolder.text.setTextColor(item.firstColor);
			viewHolder.text.setWidth(item.firstWidth);

			if (viewHolder.arrow != null)
				if (item.arrowResId > 0)
					viewHolder.arrow.setImageResource(item.arrowResId);

		}
		((LinearLayout) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		((LinearLayout) view).setFocusable(false);
		((LinearLayout) view).setFocusableInTouchMode(false);
		return view;
	}

	/**
	 * Single-text setting row. The text passes through applySpanMarker, may wrap onto several
	 * lines, and sits left aligned and vertically centered over the item's background color.
	 */
	public View getTechSettingView(int position, View view, ViewGroup group) {
		SingleTextHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_techsetting_listview_items"), null);
			viewHolder = new SingleTextHolder();
			viewHolder.textView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_text"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (SingleTextHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			// The text view's params come from its parent in the inflated layout. A positive item
			// height is written into them; otherwise the view only gets a minimum height equal to
			// the status-bar height.
			ViewGroup.LayoutParams lp = viewHolder.textView.getLayoutParams();
			if (lp != null) {
				if (item.height > 0) {
					lp.height = item.height;
					viewHolder.textView.setLayoutParams(lp);
				} else
					viewHolder.textView.setMinHeight(AppConfig.getInstance()
							.getStatusBarHeight());
			}
			viewHolder.textView.setText(applySpanMarker(item.firstText));
			viewHolder.textView.setTextSize(item.textSize);
			viewHolder.textView.setTextColor(item.firstColor);
			viewHolder.textView.setSingleLine(false);
			view.setBackgroundColor(item.backgroundColor);
			viewHolder.textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		}

		return view;
	}

	/**
	 * Handles a leading "■" marker. For brokerId 1602, any string containing the marker loses its
	 * first character: "■News" becomes "News", while "A■B" becomes "■B" because the marker's
	 * position is not checked. For other brokers, when the "tzt_infolist_point" drawable resolves
	 * to a positive id, an ImageSpan over character 0 draws that image in place of the first
	 * character. An empty string has no marker and comes back as a plain SpannableString.
	 */
	public SpannableString applySpanMarker(String allString) {
		ImageSpan iSpan = null;
		SpannableString ss = new SpannableString(allString);
		if (AppConfig.config.brokerId == 1602) {
			if (allString.indexOf("■") >= 0) {
				ss = new SpannableString(allString.substring(1, allString
						.length()));
			}
		} else {
			if (allString.indexOf("■") >= 0) {
				int resId = AppUtil.getDrawableId(AppConfig.activity,
						"tzt_infolist_point");
				if (resId > 0) {
					iSpan = new ImageSpan(AppConfig.activity, resId);
					ss = new SpannableString(allString);
					// SPAN_INCLUSIVE_EXCLUSIVE grows the span with text inserted at its start but
					// not at its end.
					ss.setSpan(iSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return ss;
	}

	/**
	 * Builds an info-center menu row: an icon, a name from secondText, an intro from thirdText at
	 * smallTextSize (both at secondWidth), and a select button. It inflates a new view on every
	 * call and ignores the recycled one, so nothing from an earlier row carries over. The icon
	 * comes from icons[position] when cached, otherwise from what the DrawableLoader returns for
	 * firstText. position must be below icons.length.
	 */
	public View getInfoCenterMenuView(int position, View view, ViewGroup group) {
		Drawable drawable = null;
		View itemView = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
				"tzt_infocentermenu_listitem_items"), null);
		InfoMenuHolder holder = new InfoMenuHolder();
		holder.icon = (ImageView) itemView.findViewById(AppUtil.getViewId(
				AppConfig.activity, "tzt_infocentermenu_icon"));
		holder.name = (TextView) itemView.findViewById(AppUtil.getViewId(
				AppConfig.activity, "tzt_infocentermenu_name"));
		holder.intro = (TextView) itemView.findViewById(AppUtil.getViewId(
				AppConfig.activity, "tzt_infocentermenu_intro"));
		holder.select = (ImageView) itemView.findViewById(AppUtil.getViewId(
				AppConfig.activity, "tzt_infocentermenu_select"));
		itemView.setTag(holder);
		if (position < items.size()) {
			ListItem item = items.get(position);
			// A new loader is made per request, and its callback is created with this row's
			// position.
			if (icons[position] == null) {
				imageLoader = new DrawableLoader();
				drawable = imageLoader.loadDrawable(item.firstText, holder.icon,
						new DrawableLoadCallback(this, position));
			}
			// The cache takes precedence over the loader's return value. With neither, the icon
			// keeps its layout default.
			if (icons[position] != null) {
				holder.icon.setImageDrawable(icons[position]);
			} else if (drawable != null) {
				holder.icon.setImageDrawable(drawable);
			}
			holder.icon.setVisibility(View.VISIBLE);
			holder.name.setText(item.secondText);
			holder.name.setTextSize(item.textSize);
			holder.name.setWidth(item.secondWidth);
			holder.intro.setText(item.thirdText);
			holder.intro.setTextSize(item.smallTextSize);
			holder.intro.setWidth(item.secondWidth);
			// A positive iconResId sets the button's background and makes it clickable with a
			// MoreButtonClickListener for this item. Otherwise the button shows the "tzt_blank"
			// drawable and gets no listener.
			if (item.iconResId > 0) {
				holder.select.setBackgroundResource(item.iconResId);
				holder.select.setOnClickListener(new MoreButtonClickListener(
						this, item, position));
			} else {
				holder.select.setBackgroundResource(AppUtil.getDrawableId(
						itemView.getContext(), "tzt_blank"));
			}
			itemView.setBackgroundColor(item.backgroundColor);
		}
		return itemView;
	}

	/**
	 * Info-center row with an optional icon, a title and an optional second line from secondText.
	 * The title is measured with a Painter at scaleDp(textSize) and cut to a width derived from
	 * firstWidth. It then passes through applySpanMarker and is shown at the unscaled item text
	 * size.
	 */
	public View getInfoCenterInfoView(int position, View view, ViewGroup group) {
		ItemViewHolder holder;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_infocenterinfo_listview_items"), null);
			holder = new ItemViewHolder();
			holder.titleView = (TextView) view.findViewById(AppUtil.getViewId(
					AppConfig.activity, "tzt_infocenterinfo_title"));
			holder.subtitleView = (TextView) view.findViewById(AppUtil.getViewId(
					AppConfig.activity, "tzt_infocenterinfo_time"));
			holder.iconView = (ImageView) view.findViewById(AppUtil.getViewId(
					AppConfig.activity, "tzt_infocentermenu_download"));
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			if (item.iconResId > 0) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(item.iconResId);
				// The drawable id is resolved on every bind so it can be compared with the item's
				// icon.
				int id = AppUtil.getDrawableId(view.getContext(), "tzt_delbox_up");
				// Only the icon that matches this drawable gets a click listener. Other icons stay
				// inert, and any listener left on a recycled view is cleared.
				if (item.iconResId == id) {
					holder.iconView
							.setOnClickListener(new StatusToggleClickListener(
									this, item, position));
				} else {
					holder.iconView.setOnClickListener(null);
					holder.iconView.setClickable(false);
				}
			}
			else
				holder.iconView.setVisibility(View.GONE);
			String title = item.firstText;
			Painter pt = new Painter();
			pt.setTextSize(AppConfig.getInstance().scaleDp(item.textSize));
			boolean trim = false;
			// The limit is twice firstWidth minus scaleDp(170). With firstWidth 300, and
			// scaleDp(170) giving 340, the limit is 260. A limit of zero or less cuts the whole
			// title away, leaving only "...". The ellipsis is added after the cut, so the final
			// text can be slightly wider than the limit.
			int limit = item.firstWidth*2 - AppConfig.getInstance().scaleDp(170);
			// cut the title until it fits, then mark it as shortened
			while(title.length()>0 && pt.measureWidth(title)>limit){
				// Each pass removes one character and measures the whole shortened string again.
				title = title.substring(0,title.length()-1);
				trim = true;
			}
			if(trim){
				title += "...";
			} 
			// The marker step runs after the cut, so a leading marker is measured as a character
			// but drawn as the image.
			holder.titleView.setText(applySpanMarker(title));
			holder.titleView.setTextSize(item.textSize);
			holder.titleView.setWidth(item.firstWidth);
			holder.titleView.setTextColor(item.firstColor);
			// An empty second text hides the value view. A later row that has text shows it
			// again.
			if (AppUtil.isEmpty(item.secondText)) {
				holder.subtitleView.setVisibility(View.GONE);
			} else {
				holder.subtitleView.setVisibility(View.VISIBLE);
				holder.subtitleView.setText(item.secondText);
			}
			view.setBackgroundColor(item.backgroundColor);
		}
		return view;
	}

	/**
	 * Two-text name and value row; the holder's third view is never looked up.
	 */
	public View getMoneyInfoView(int position, View view, ViewGroup group) {
		ThreeTextHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_ggqq_moneyinfo_listview_items"), null);
			viewHolder = new ThreeTextHolder();
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_name"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_value"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ThreeTextHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			viewHolder.nameView.setText(item.firstText);
			viewHolder.priceView.setText(item.secondText);
			// Always set, so an item.height of 0 clears the minimum left by a taller recycled row.
			view.setMinimumHeight(item.height);
		}
		return view;
	}
	/**
	 * Centered single-text row with a fixed height. item.height goes both to setHeight and into
	 * the layout params, along with a full-parent width. A positive backgroundColor is applied
	 * first, and a positive iconResId then replaces it with that drawable as the background.
	 */
	public View getTechSettingRowView(int position, View view, ViewGroup group) {
		SingleTextHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_techsetting_listview_items"), null);
			viewHolder = new SingleTextHolder();
			viewHolder.textView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_text"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (SingleTextHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			// Only positive colors are applied; opaque ARGB colors have the top bit set and are
			// negative ints.
			if (item.backgroundColor > 0)
				view.setBackgroundColor(item.backgroundColor);
			viewHolder.textView.setHeight(item.height);
			ViewGroup.LayoutParams lp = viewHolder.textView.getLayoutParams();
			if (lp != null) {
				lp.height = item.height;
				lp.width = LayoutParams.FILL_PARENT;
				viewHolder.textView.setLayoutParams(lp);
			}
			if (item.iconResId > 0)
				view.setBackgroundResource(item.iconResId);
			viewHolder.textView.setText(item.firstText);
			viewHolder.textView.setTextSize(item.textSize);
			viewHolder.textView.setTextColor(item.firstColor);
			viewHolder.textView.setGravity(Gravity.CENTER);
		}
		return view;
	}


	/**
	 * Expandable grid row with an icon, a title at the shared manager.textSize, an arrow, and a
	 * container holding the item's children built by buildRows. When there are children, the
	 * container's visibility and the arrow image follow item.expanded. An item without children is
	 * forced collapsed and its container emptied.
	 */
	public View getGridItemView(int position, View view, ViewGroup group) {
		ItemHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_gridlistitem"), null);
			viewHolder = new ItemHolder();
			viewHolder.iconView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_gridlistitem_img"));
			viewHolder.titleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_gridlistitem_name"));
			viewHolder.arrowView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_gridlistitem_jiantou"));
			viewHolder.container = (LinearLayout) view.findViewById(AppUtil
					.getViewId(AppConfig.activity,
							"tzt_gridlistitem_childlayout"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			// Icon choice. A positive iconResId is shown. Otherwise grid-feature list types hide
			// the icon. Otherwise the default "tzt_icon" is shown, unless brokerId is 1500, 1501,
			// 1502, 3100, 3800 or 2303 or the settings object is enabled, in which case it is
			// hidden.
			if (item.iconResId > 0) {
				viewHolder.iconView.setImageResource(item.iconResId);
				viewHolder.iconView.setVisibility(View.VISIBLE);
			} else {
				if (AppConfig.isGridFeature(listType)
						) {
					viewHolder.iconView.setVisibility(View.GONE);
				} else if (AppConfig.config.brokerId != 1500 && AppConfig.config.brokerId != 1501
						&& AppConfig.config.brokerId != 1502
						&& AppConfig.config.brokerId != 3100
						&& AppConfig.config.brokerId != 3800
						&& AppConfig.config.brokerId != 2303
						&& !AppConfig.config.settings.isEnabled()) 
				{
					viewHolder.iconView.setImageResource(AppUtil.getDrawableId(
							AppConfig.activity, "tzt_icon"));	
					viewHolder.iconView.setVisibility(View.VISIBLE);
				}else
					viewHolder.iconView.setVisibility(View.GONE);
			}
			String title = item.firstText;
			viewHolder.titleView.setText(title);
			viewHolder.titleView.setTextSize(manager.textSize);
			if (item.children != null) {
				// The child rows are rebuilt on every bind, so a change to item.expanded shows
				// after the next redraw.
				buildRows(viewHolder.container, item.children);
				if (item.expanded) {
					viewHolder.arrowView.setImageResource(AppUtil
							.getDrawableId(AppConfig.activity,
									"tzt_gridlistitem_arrow_down"));
					viewHolder.container.setVisibility(View.VISIBLE);
				} else {
					viewHolder.arrowView.setImageResource(AppUtil
							.getDrawableId(AppConfig.activity,
									"tzt_gridlistitem_arrow"));
					viewHolder.container.setVisibility(View.GONE);
				}
			} else {
				// Writes back to the model: an item with no children is stored as collapsed.
				item.expanded = false;
				viewHolder.arrowView.setImageResource(AppUtil.getDrawableId(
						AppConfig.activity, "tzt_gridlistitem_arrow"));
				viewHolder.container.removeAllViews();
				viewHolder.container.setVisibility(View.GONE);
			}
		}

		return view;
	}

	/**
	 * Rebuilds container from specs, recursing into children. Each spec adds a divider, then a
	 * vertical block holding a clickable horizontal row (icon, name, arrow) and a hidden child
	 * container, so N specs add 2N views. Each block pads its content left by scaleDp(32), and
	 * nested blocks sit inside their parent's padding, so a second-level row is indented by two
	 * such paddings. A null container, or a null or empty spec list, leaves the container
	 * untouched.
	 */
	private void buildRows(LinearLayout container, LinkedList<ListItem> specs) {
		if (container != null && specs != null && specs.size() > 0) {
			container.removeAllViews();
			for (int i = 0; i < specs.size(); i++) {
				ListItem spec = specs.get(i);
				LinearLayout layout = new LinearLayout(container.getContext());
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				layout.setPadding(manager.scaleDp(32), 0, 0, 0);
				layout.setOrientation(LinearLayout.VERTICAL);	
				// brokerId 2800 skips every background color here, and the divider color below.
				if (AppConfig.config.brokerId != 2800) {
					layout.setBackgroundColor(AppUtil.tableRowColor0);
				}
				LinearLayout sub = new LinearLayout(layout.getContext());
				sub.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,manager.getStatusBarHeight()));
				sub.setOrientation(LinearLayout.HORIZONTAL);	
				if (AppConfig.config.brokerId != 2800) {
					sub.setBackgroundColor(AppUtil.tableRowColor0);
				}
				// The row carries its spec as its tag; the click listener is given only the
				// adapter.
				sub.setTag(spec);
				sub.setOnClickListener(new ListItemClickListener(this));
				ImageView icon = new ImageView(layout.getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.leftMargin = manager.scaleDp(10);
				lp.topMargin = manager.scaleDp(10);
				lp.bottomMargin = manager.scaleDp(10);
				// 0x20 is 32, so the icon is a scaleDp(32) square with scaleDp(10) margins on its
				// left, top and bottom.
				lp.width = manager.scaleDp(0x20);
				lp.height = manager.scaleDp(0x20);
				lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				icon.setLayoutParams(lp);
				if (spec.iconResId > 0) {
					icon.setImageResource(spec.iconResId);
					icon.setVisibility(View.VISIBLE);
				} else if(AppConfig.config.brokerId != 1500
						&& AppConfig.config.brokerId != 1501
						&& AppConfig.config.brokerId != 1502
						&& AppConfig.config.brokerId != 3100
						&& AppConfig.config.brokerId != 3800){
					// A spec without its own icon shows "tzt_logo", except for brokerIds 1500,
					// 1501, 1502, 3100 and 3800, where the icon is hidden.
					icon.setImageResource(AppUtil.getDrawableId(
							AppConfig.activity, "tzt_logo"));
					icon.setVisibility(View.VISIBLE);
				}else
					icon.setVisibility(View.GONE);
				
				TextView name = new TextView(container.getContext());
				lp = new LinearLayout.LayoutParams(

						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				lp.leftMargin = manager.scaleDp(15);
				// Weight 1 gives the name the width left between the icon and the arrow, which
				// stays on the right through its own gravity and margin.
				lp.weight = 1;
				name.setLayoutParams(lp);
				name.setTextColor(AppUtil.normalColor);
				name.setTextSize(manager.textSize);
				name.setGravity(Gravity.CENTER_VERTICAL);
				name.setText(spec.firstText);
				ImageView arrow = new ImageView(layout.getContext());
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.rightMargin = manager.scaleDp(20);
				lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				arrow.setLayoutParams(lp);
				arrow.setImageResource(AppUtil.getDrawableId(AppConfig.activity,
						"tzt_gridlistitem_arrow"));
				LinearLayout child = new LinearLayout(container.getContext());
				child.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				child.setOrientation(LinearLayout.VERTICAL);
				if (AppConfig.config.brokerId != 2800) {
					child.setBackgroundColor(AppUtil.tableRowColor0);
				}
				// childTag labels the nested container. It starts hidden and empty, and is filled
				// only when the spec has hasChildren set and a non-null list; its visibility then
				// follows spec.expanded.
				child.setTag(spec.childTag);
				child.removeAllViews();
				child.setVisibility(View.GONE);
				if (spec.hasChildren && spec.children != null) {
					buildRows(child, spec.children);
					if (spec.expanded)
						child.setVisibility(View.VISIBLE);
					else
						child.setVisibility(View.GONE);
				}
				sub.addView(icon);
				sub.addView(name);
				sub.addView(arrow);
				layout.addView(sub);
				layout.addView(child);
				// The divider is one pixel high; config.isOn(0) chooses which of its two gray
				// colors is used.
				ImageView divider = new ImageView(layout.getContext());
				divider.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 1));
				if (AppConfig.config.brokerId != 2800) {
					if(AppConfig.config.isOn(0))
						divider.setBackgroundColor(Color.parseColor("#cccccc"));
					else 
						divider.setBackgroundColor(Color.parseColor("#333333"));
				}
				// The divider goes in before each block, so the first entry is also preceded by
				// one.
				container.addView(divider);
				container.addView(layout);
			}
		}
	}

	/**
	 * Stock search row. Out-of-range positions, negatives included, return the view unchanged. The
	 * title may be absent from the layout; when present it shows fourthText in white at hqOffset -
	 * 2. The subtitle shows "firstText secondText" in black. A positive iconResId shows the title
	 * and icon and left-aligns the subtitle. Zero hides both and centers secondText alone at
	 * item.textSize. A negative value hides both but keeps the combined text at manager.textSize,
	 * left aligned.
	 */
	public View getPhoneStockView(int position, View view, ViewGroup group) {
		ItemViewHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_phone_querystock_list_items"), null);
			viewHolder = new ItemViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querystock_list_col1"));
			viewHolder.subtitleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querystock_list_col2"));
			viewHolder.iconView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querystock_list_col3"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}
		if (position < 0 || position >= items.size()){
			return view;
		}
		final ListItem item = items.get(position);
		
		if (item.height > 0) view.setMinimumHeight(item.height);
		if (viewHolder.titleView != null)
		{
			viewHolder.titleView.setText(item.fourthText);
			viewHolder.titleView.setTextColor(Color.WHITE);
			viewHolder.titleView.setTextSize(manager.hqOffset - 2);
		}
		viewHolder.subtitleView.setText(item.firstText + " " + item.secondText);
		viewHolder.subtitleView.setTextSize(manager.textSize);
		viewHolder.subtitleView.setTextColor(Color.BLACK);
		
		// The icon's tag holds the row position as an Integer.
		viewHolder.iconView.setTag(Integer.valueOf(position));
		if (item.iconResId > 0) {
			if (viewHolder.titleView != null)
				viewHolder.titleView.setVisibility(View.VISIBLE);
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView.setImageResource(item.iconResId);
		} else {
			viewHolder.iconView.setVisibility(View.GONE);
			if (viewHolder.titleView != null)
				viewHolder.titleView.setVisibility(View.GONE);
		}

		if (item.iconResId == 0) {
			viewHolder.subtitleView.setTextSize(item.textSize);
			viewHolder.subtitleView.setText(item.secondText);
			viewHolder.subtitleView.setGravity(Gravity.CENTER);
		} else {
			viewHolder.subtitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		// Both listeners are created anew on each bind with the current item and position.
		viewHolder.iconView.setOnClickListener(new CellActionB1ClickListener(this, item, position));
		view.setOnClickListener(new CellActionA1ClickListener(this, item, position));
		return view;
	}
	
	/**
	 * Same row as getPhoneStockView, but it also works when the layout has no icon view, and it
	 * installs the A2 and B2 listener classes in place of A1 and B1.
	 */
	public View getPhoneStockSafeView(int position, View view, ViewGroup group) {
		ItemViewHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_phone_querystock_list_items"), null);
			viewHolder = new ItemViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querystock_list_col1"));
			viewHolder.subtitleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querystock_list_col2"));
			viewHolder.iconView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querystock_list_col3"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}
		if (position < 0 || position >= items.size()){
			return view;
		}
		final ListItem item = items.get(position);

		if (item.height > 0) view.setMinimumHeight(item.height);
		if (viewHolder.titleView != null)
		{
			viewHolder.titleView.setText(item.fourthText);
			viewHolder.titleView.setTextColor(Color.WHITE);
			viewHolder.titleView.setTextSize(manager.hqOffset - 2);
		}
		viewHolder.subtitleView.setText(item.firstText + " " + item.secondText);
		viewHolder.subtitleView.setTextSize(manager.textSize);
		viewHolder.subtitleView.setTextColor(Color.BLACK);

		if (viewHolder.iconView != null)
		{
			viewHolder.iconView.setTag(Integer.valueOf(position));
		}
		if (item.iconResId > 0) {
			if (viewHolder.titleView != null)
				viewHolder.titleView.setVisibility(View.VISIBLE);
			if (viewHolder.iconView != null){
				viewHolder.iconView.setVisibility(View.VISIBLE);
				viewHolder.iconView.setImageResource(item.iconResId);
			}
		} else {
			// Here the title is hidden only when an icon view exists.
			if (viewHolder.iconView != null)
			{
				viewHolder.iconView.setVisibility(View.GONE);
				if (viewHolder.titleView != null)
					viewHolder.titleView.setVisibility(View.GONE);
			}
		}

		if (item.iconResId == 0) {
			viewHolder.subtitleView.setTextSize(item.textSize);
			viewHolder.subtitleView.setText(item.secondText);
			viewHolder.subtitleView.setGravity(Gravity.CENTER);
		} else {
			viewHolder.subtitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		if (viewHolder.iconView != null)
			viewHolder.iconView.setOnClickListener(new CellActionB2ClickListener(this, item, position));
		view.setOnClickListener(new CellActionA2ClickListener(this, item, position));
		return view;
	}

	/**
	 * Search row with item.code in the first column and item.name in the second, both at
	 * manager.textSize in normalColor. The background depends on brokerId and position. For
	 * brokerIds 1602, 1502, 3100, 3400 and 3500, the code column is hidden and folded into the
	 * name instead.
	 */
	public View getSearchStockView(int position, View view, ViewGroup group) {
		ItemViewHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(AppUtil.getLayoutId(inflater.getContext(),
					"tzt_phone_querystock_list_items"), null);
			viewHolder = new ItemViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querystock_list_col1"));
			viewHolder.subtitleView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querystock_list_col2"));
			viewHolder.iconView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_querystock_list_col3"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}
		if (position < 0 || position >= items.size()){
			return view;
		}
		final ListItem item = items.get(position);

		if (item.height > 0) view.setMinimumHeight(item.height);
		viewHolder.titleView.setText(item.code);
		viewHolder.titleView.setTextSize(manager.textSize);
		viewHolder.titleView.setTextColor(AppUtil.normalColor);
		viewHolder.subtitleView.setText(item.name);
		viewHolder.subtitleView.setTextSize(manager.textSize);
		viewHolder.subtitleView.setTextColor(AppUtil.normalColor);
		viewHolder.iconView.setTag(Integer.valueOf(position));
		if (item.iconResId > 0) {
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView.setImageResource(item.iconResId);
		} else {
			viewHolder.iconView.setVisibility(View.GONE);
		}
		viewHolder.iconView.setOnClickListener(new CellActionB3ClickListener(this, item, position));
		if (AppConfig.config.brokerId != 1602 && AppConfig.config.brokerId != 1502
				&& AppConfig.config.brokerId != 3100
				&& AppConfig.config.brokerId != 3400
				&& AppConfig.config.brokerId != 3500) {
			// Grouped-table look. A lone row gets the one-line cell. Otherwise the first row gets
			// the header cell, the last the footer, and the rest the center cell: with 3 rows, 0
			// is header, 1 center and 2 footer. The style flag overrides all of this with the
			// item's background color.
			if (AppConfig.getInstance().isCftStyle()) {
				view.setBackgroundColor(item.backgroundColor);
			} else if (items.size() == 1) {
				view.setBackgroundResource(AppUtil.getDrawableId(
						AppConfig.activity, "tzt_tablegroupcelloneline"));
			} else if (position == 0) {
				view.setBackgroundResource(AppUtil.getDrawableId(
						AppConfig.activity, "tzt_tablegroupcellheader"));
			} else if (position == items.size() - 1) {
				view.setBackgroundResource(AppUtil.getDrawableId(
						AppConfig.activity, "tzt_tablegroupcellfooter"));
			} else {
				view.setBackgroundResource(AppUtil.getDrawableId(
						AppConfig.activity, "tzt_tablegroupcellcenter"));
			}
		} else {
			view.setBackgroundResource(AppUtil.getDrawableId(
					AppConfig.activity, "tzt_searchstocktablegroupcellheader"));
			viewHolder.titleView.setVisibility(View.GONE);
			// Reads back the texts set just above, so it must come after them: name "ABC" and code
			// "123" give "ABC(123)".
			viewHolder.subtitleView.setText(viewHolder.subtitleView.getText() + "("
					+ viewHolder.titleView.getText() + ")");
			viewHolder.subtitleView.setTextColor(item.firstColor);
			if (listType == 10063) {
				// INVISIBLE keeps the icon's space in the row, unlike GONE.
				viewHolder.iconView.setVisibility(View.INVISIBLE);
			}
		}
		view.setOnClickListener(new CellActionA3ClickListener(this, item, position));
		return view;
	}

	/**
	 * Row variant that uses the item's name, code, nameWidth, lastWidth and textColor fields
	 * rather than the numbered text fields. name and code are trimmed and must be non-null. The
	 * logo's ThirdClickListener is set once at inflation, and a non-negative backgroundColor is
	 * applied.
	 */
	public View getUserStockItemView(int position, View view, ViewGroup group) {
		QuoteHolder viewHolder;
		if (view == null) {
			view = inflater
					.inflate(
							AppUtil.getLayoutId(inflater.getContext(),
									"tzt_userstock_listview_items"), null);
			viewHolder = new QuoteHolder();
			viewHolder.logoView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_del_userstock_icon"));
			viewHolder.logoView.setOnClickListener(new ThirdClickListener(this));
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text2"));
			viewHolder.upView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_move_userstock_icon"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (QuoteHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			if (item.height > 0)
				view.setMinimumHeight(item.height);
			viewHolder.logoView.setMinimumWidth(item.lastWidth);
			viewHolder.logoView.setMaxWidth(item.lastWidth);

			viewHolder.nameView.setText(item.name.trim());
			viewHolder.nameView.setTextSize(item.textSize);
			viewHolder.nameView.setWidth(item.nameWidth);
			viewHolder.nameView.setTextColor(item.textColor);

			viewHolder.priceView.setText(item.code.trim());
			viewHolder.priceView.setTextSize(item.textSize);
			viewHolder.priceView.setWidth(item.nameWidth);
			viewHolder.priceView.setTextColor(item.textColor);

			viewHolder.upView.setMinimumWidth(item.lastWidth);
			viewHolder.upView.setMaxWidth(item.lastWidth);
			
			if(item.backgroundColor>=0)
				view.setBackgroundColor(item.backgroundColor);
		}
		return view;
	}

	/**
	 * Two texts and two fixed-width icons at a row height of getStatusBarHeight(). Only the logo
	 * icon gets a listener, at inflation. The texts use thirdWidth and the icons fifthWidth.
	 */
	public View getHtsccftView(int position, View view, ViewGroup group) {
		QuoteHolder viewHolder;
		if (view == null) {
			view = inflater
					.inflate(
							AppUtil.getLayoutId(inflater.getContext(),
									"tzt_userstock_listview_items_htsccft"),
							null);
			view.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, manager.getStatusBarHeight()));
			viewHolder = new QuoteHolder();
			viewHolder.logoView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_del_userstock_icon"));
			viewHolder.logoView
					.setOnClickListener(new SecondClickListener(this));
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text2"));
			viewHolder.upView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_move_userstock_icon"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (QuoteHolder) view.getTag();
		}

		if (position < items.size()) {
			ListItem item = items.get(position);
			viewHolder.logoView.setMinimumWidth(item.fifthWidth);
			viewHolder.logoView.setMaxWidth(item.fifthWidth);

			viewHolder.nameView.setText(item.firstText.trim());
			viewHolder.nameView.setWidth(item.thirdWidth);

			viewHolder.priceView.setText(item.secondText.trim());
			viewHolder.priceView.setWidth(item.thirdWidth);

			viewHolder.upView.setMinimumWidth(item.fifthWidth);
			viewHolder.upView.setMaxWidth(item.fifthWidth);
		}
		return view;

	}

	/**
	 * Row with a check image, two trimmed texts and a change icon, at a height of
	 * scaleDp(manager.moduleId). The logo is the multi-select icon when the layout has one;
	 * otherwise it is the "tzt_del_userstock_icon" view with a FirstClickListener. The layout must
	 * contain one of the two, because the bind code uses logoView directly. Its image is the "_on"
	 * drawable when item.selected is true.
	 */
	public View getZhidingView(int position, View view, ViewGroup group) {
		QuoteHolder viewHolder;
		int id;
		if (view == null) {
			view = inflater
					.inflate(
							AppUtil.getLayoutId(inflater.getContext(),
									"tzt_userstock_listview_items_containszhiding"),
							null);
			view.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, manager.scaleDp(manager.moduleId)));
			viewHolder = new QuoteHolder();
			id = AppUtil.getViewId(AppConfig.activity, "tzt_multi_userstock_icon");
			viewHolder.logoView = (ImageView) view.findViewById(id);
			if (viewHolder.logoView != null) {
				// This listener starts with the position of the row the view was first inflated
				// for. It is replaced on each bind below with the current position.
				viewHolder.logoView
						.setOnClickListener(new ToggleClickListener(this,
								position));
			} else {
				viewHolder.logoView = (ImageView) view.findViewById(AppUtil
						.getViewId(AppConfig.activity, "tzt_del_userstock_icon"));
				if (viewHolder.logoView != null)
					viewHolder.logoView
							.setOnClickListener(new FirstClickListener(this));
			}
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text2"));
			viewHolder.changeIcon = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_zhiding_userstock_icon"));
			viewHolder.changeIcon
					.setOnClickListener(new RefreshClickListener(this));
			view.setTag(viewHolder);
		} else {
			viewHolder = (QuoteHolder) view.getTag();
		}

		if (position < items.size()) {
			ListItem item = items.get(position);
			if (item.height > 0)
				view.setMinimumHeight(item.height);
			boolean checked = items.get(position).selected;
			id = checked ? AppUtil.getDrawableId(AppConfig.activity,
					"tzt_gjsc_querymultistock_on") : AppUtil.getDrawableId(
					AppConfig.activity, "tzt_gjsc_querymultistock");
			viewHolder.logoView.setImageResource(id);
			// The view id tells which of the two logo views was found at inflation, so only the
			// multi-select icon is rebound.
			if (viewHolder.logoView.getId() == AppUtil.getViewId(AppConfig.activity, "tzt_multi_userstock_icon"))
				viewHolder.logoView.setOnClickListener(new ToggleClickListener(this, position));
			viewHolder.nameView.setText(item.firstText.trim());
			viewHolder.priceView.setText(item.secondText.trim());
		}
		return view;
	}

	/**
	 * Same layout as getZhidingView but without selection state. The logo gets a
	 * SecondClickListener and the change icon a RefreshClickListener2, both at inflation. Each
	 * bind only sets the height and the two trimmed texts.
	 */
	public View getZhidingStockView(int position, View view, ViewGroup group) {
		QuoteHolder viewHolder;
		if (view == null) {
			view = inflater
					.inflate(
							AppUtil.getLayoutId(inflater.getContext(),
									"tzt_userstock_listview_items_containszhiding"),
							null);
			view.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, manager.scaleDp(manager.moduleId)));
			viewHolder = new QuoteHolder();
			viewHolder.logoView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_del_userstock_icon"));
			viewHolder.logoView
					.setOnClickListener(new SecondClickListener(this));
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text2"));
			viewHolder.changeIcon = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_zhiding_userstock_icon"));
			viewHolder.changeIcon
					.setOnClickListener(new RefreshClickListener2(this));
			view.setTag(viewHolder);
		} else {
			viewHolder = (QuoteHolder) view.getTag();
		}

		if (position < items.size()) {
			ListItem item = items.get(position);
			if (item.height > 0)
				view.setMinimumHeight(item.height);
			viewHolder.nameView.setText(item.firstText.trim());
			viewHolder.priceView.setText(item.secondText.trim());
		}
		return view;
	}
	/**
	 * Like getZhidingView, except that the fallback logo gets a ThirdClickListener and the change
	 * icon a FooterClickListener. A further "tzt_yujing_icon" view, which the layout must have,
	 * gets an EmptyClickListener.
	 */
	public View getYujingView(int position, View view, ViewGroup group) {
		QuoteHolder viewHolder;
		int id;
		if (view == null) {
			view = inflater
					.inflate(
							AppUtil.getLayoutId(inflater.getContext(),
									"tzt_userstock_listview_items_containszhiding"),
							null);
			view.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, manager.scaleDp(manager.moduleId)));
			viewHolder = new QuoteHolder();
			id = AppUtil.getViewId(AppConfig.activity, "tzt_multi_userstock_icon");
			viewHolder.logoView = (ImageView) view.findViewById(id);
			if (viewHolder.logoView != null) {
				viewHolder.logoView
						.setOnClickListener(new ToggleClickListener(this,
								position));
			} else {
				viewHolder.logoView = (ImageView) view.findViewById(AppUtil
						.getViewId(AppConfig.activity, "tzt_del_userstock_icon"));
				if (viewHolder.logoView != null)
					viewHolder.logoView
							.setOnClickListener(new ThirdClickListener(this));
			}
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text2"));
			viewHolder.changeIcon = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_zhiding_userstock_icon"));
			viewHolder.changeIcon
					.setOnClickListener(new FooterClickListener(this));
			viewHolder.upView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_yujing_icon"));
			viewHolder.upView.setOnClickListener(new EmptyClickListener(this));
			view.setTag(viewHolder);
		} else {
			viewHolder = (QuoteHolder) view.getTag();
		}

		if (position < items.size()) {
			ListItem item = items.get(position);
			if (item.height > 0)
				view.setMinimumHeight(item.height);
			boolean checked = items.get(position).selected;
			id = checked ? AppUtil.getDrawableId(AppConfig.activity,
					"tzt_gjsc_querymultistock_on") : AppUtil.getDrawableId(
					AppConfig.activity, "tzt_gjsc_querymultistock");
			viewHolder.logoView.setImageResource(id);
			if (viewHolder.logoView.getId() == AppUtil.getViewId(AppConfig.activity, "tzt_multi_userstock_icon"))
				viewHolder.logoView.setOnClickListener(new ToggleClickListener(this, position));
			viewHolder.nameView.setText(item.firstText.trim());
			viewHolder.priceView.setText(item.secondText.trim());
		}
		return view;
	}

	/**
	 * Compact two-text row on the same layout as getHtsccftView, but with no listeners and no
	 * fixed row height. The name is drawn at manager.textSize + 2 and the second text at
	 * manager.textSize - 2. The last icon is centered with a scaleDp(10) right margin.
	 */
	public View getCompactStockView(int position, View view, ViewGroup group) {
		QuoteHolder viewHolder;
		if (view == null) {
			view = inflater
					.inflate(
							AppUtil.getLayoutId(inflater.getContext(),
									"tzt_userstock_listview_items_htsccft"),
							null);

			viewHolder = new QuoteHolder();
			viewHolder.logoView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_del_userstock_icon"));
			viewHolder.nameView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text"));
			viewHolder.priceView = (TextView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_userstock_text2"));
			viewHolder.upView = (ImageView) view.findViewById(AppUtil
					.getViewId(AppConfig.activity, "tzt_move_userstock_icon"));
			view.setTag(viewHolder);
		} else {
			viewHolder = (QuoteHolder) view.getTag();
		}
		if (position < items.size()) {
			ListItem item = items.get(position);
			if (item.height > 0)
				view.setMinimumHeight(item.height);
			// Hidden on every bind, since this row never uses the logo.
			viewHolder.logoView.setVisibility(View.GONE);
			String name = item.firstText;
			viewHolder.nameView.setText(name);
			viewHolder.nameView.setTextSize(manager.textSize + 2);
			viewHolder.priceView.setText(item.secondText);
			viewHolder.priceView.setTextSize(manager.textSize - 2);
			// The cast requires the icon's parent in the layout to be a LinearLayout. The params
			// object is edited in place and set back so the view applies the change.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.upView.getLayoutParams();
			lp.rightMargin = manager.scaleDp(10);
			lp.gravity = Gravity.CENTER;
			viewHolder.upView.setLayoutParams(lp);
		}
		return view;
	}
}
