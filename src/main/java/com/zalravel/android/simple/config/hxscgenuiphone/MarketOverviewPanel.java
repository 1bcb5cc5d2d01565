/*
 * Drives a market overview list. The constructor labels seven groups in detailRows and creates
 * placeholder item lists, and createReq sends seven LinkRequests tagged with those row keys.
 * doDealAfterGetData redraws the whole panel whatever request arrives. The index strip is filled
 * from indexList through fillPanel. The six hot-sector tiles are bound by bindHotIndustry, whose
 * tile listeners call back into openStockItem with headerView set. bindLabel turns a tapped row
 * key into AppUtil params and then a ChangePage call.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.hkstocktong.HkStockIndexPage.PanelViewHolder;
import com.zalravel.android.simple.layout.hkstocktong.HkStockListView;

import java.util.List;

//大盘 大盘指数页面
public class MarketOverviewPanel extends HkStockListView {
	/**
	 * Every item list must exist before onInit, which is called last.
	 */
	public MarketOverviewPanel(Context context, View parent, int pageType, Rect2 rect) {
		super(context, parent, pageType, rect);
		// Each row pairs a display label with a key. The same keys tag the requests in createReq
		// and select the cases in bindLabel, except DP, for which bindLabel has no branch.
		detailRows = new String[][] {
				{ "大盘指数","DP" },
				{ "领涨板块","RM" },
				{ "涨幅榜","ZF" },
				{ "跌幅榜","DF" },
				{ "资金流入","ZJLX" },
				{ "资金流出","ZJLC" },
				{ "总金额榜","ZongJInE" } };
		// indexList (three items) is drawn into indexLayout by fillPanel and is not one of the
		// groups. indexGroupItems and hotIndustryGroupItems hold one placeholder item each, while
		// the five ranking lists hold ten.
		this.indexList=createEmptyItems(3);
		this.indexGroupItems=createEmptyItems(1);
		// Six hot-sector items are needed, because bindHotIndustry binds nothing with fewer and
		// reads indexes 0 to 5.
		this.hotIndustryItems=createEmptyItems(6);
		this.hotIndustryGroupItems=createEmptyItems(1);
		this.riseItems = createEmptyItems(10);
		this.fallItems = createEmptyItems(10);
		this.inflowItems=createEmptyItems(10);
		this.outflowItems=createEmptyItems(10);
		this.totalAmountItems=createEmptyItems(10);
		// Seven groups, in the same order as the detailRows keys: DP, RM, ZF, DF, ZJLX, ZJLC,
		// ZongJInE. doDealAfterGetData rebuilds this array in the same order, so both places must
		// change together.
		this.groupLists = new List[] { this.indexGroupItems,this.hotIndustryGroupItems,this.riseItems, this.fallItems,this.inflowItems,this.outflowItems,this.totalAmountItems };
		this.onInit();
	}
	@Override
	public View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	    View childView = super.createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	    // The tag must be a PanelViewHolder or null, since any other type makes the cast throw.
	    // Sizes are scaled pixels, as TextView.setTextSize(float) uses.
	    PanelViewHolder holder=(PanelViewHolder)childView.getTag();
	    // A view whose tag is null is returned with the base class sizes.
	    if (holder!=null){
	    	holder.nameView.setTextSize(17);
	    	holder.changeView.setTextSize(14);
	    	holder.priceView.setTextSize(20);
	    	holder.rangeView.setTextSize(15);
	    	holder.extraView.setTextSize(17);
	    	holder.priceView.getPaint().setFakeBoldText(true);
	    }
	    return childView;
	}
	@Override
	public LinearLayout newRowLayout(int backgroundColor, int width, int height){
		// No row layout is given for any colour, width or height.
		return null;
	}
	@Override
	public void bindHotIndustry(){
		int Padding1= (this.GetBodyWidth()-m_nBorderPadding*(3+1))/3;
		// Nothing is bound unless at least six items exist; six items are then read.
		if (this.hotIndustryItems==null||hotIndustryItems.size()<6||hotIndustryLayout==null) return;

		// Each tile's views are found by name. tzt_htscstyle_remenhangye plus the tile digit names
		// the clickable layout, and the same prefix with _name, _lingzhangguname,
		// _lingzhangguupranger or _upranger names its four texts. Results are used without a null
		// check, so hotIndustryLayout must contain all thirty views.
		LinearLayout indexHotLayout0=(LinearLayout)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye0"));
		TextView bk0=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye0_name"));
		TextView lingzhangguname0=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye0_lingzhangguname"));
		TextView lingzhangguupranger0=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye0_lingzhangguupranger"));	
		TextView remenHY0=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye0_upranger"));
		// The up-range text sets its own colour through getChangeColor, while the subtitle colour
		// is taken directly from the item's extra colour.
		int color0=this.getChangeColor(this.hotIndustryItems.get(0).getUpRange());
		bk0.setText(this.hotIndustryItems.get(0).getName());
		lingzhangguname0.setText(this.hotIndustryItems.get(0).getTag());
		lingzhangguupranger0.setText(this.hotIndustryItems.get(0).getSubtitle());
		remenHY0.setText(this.hotIndustryItems.get(0).getUpRange());    
		lingzhangguupranger0.setTextColor(this.hotIndustryItems.get(0).getExtraColor());
		remenHY0.setTextColor(color0);
		// A new listener replaces the old one on every bind. Its index, 0 here, must match the
		// item index read above.
		indexHotLayout0.setOnClickListener(new HotSectorClick0(this));

		// Tiles 1 to 5 repeat the same steps. The view name digit, the list index and the
		// HotSectorClick class number must all agree, or tapping one tile opens another tile's
		// item.
		LinearLayout indexHotLayout1=(LinearLayout)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye1"));
		TextView bk1=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye1_name"));
		TextView lingzhangguname1=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye1_lingzhangguname"));
		TextView lingzhangguupranger1=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye1_lingzhangguupranger"));	
		TextView remenHY1=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye1_upranger"));
		int color1=this.getChangeColor(this.hotIndustryItems.get(1).getUpRange());
		bk1.setText(this.hotIndustryItems.get(1).getName());
		lingzhangguname1.setText(this.hotIndustryItems.get(1).getTag());
		lingzhangguupranger1.setText(this.hotIndustryItems.get(1).getSubtitle());
		remenHY1.setText(this.hotIndustryItems.get(1).getUpRange());    
		lingzhangguupranger1.setTextColor(this.hotIndustryItems.get(1).getExtraColor());
		remenHY1.setTextColor(color1);
		indexHotLayout1.setOnClickListener(new HotSectorClick1(this));
		
		LinearLayout indexHotLayout2=(LinearLayout)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye2"));
		TextView bk2=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye2_name"));
		TextView lingzhangguname2=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye2_lingzhangguname"));
		TextView lingzhangguupranger2=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye2_lingzhangguupranger"));	
		TextView remenHY2=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye2_upranger"));
		int color2=this.getChangeColor(this.hotIndustryItems.get(2).getUpRange());
		bk2.setText(this.hotIndustryItems.get(2).getName());
		lingzhangguname2.setText(this.hotIndustryItems.get(2).getTag());
		lingzhangguupranger2.setText(this.hotIndustryItems.get(2).getSubtitle());
		remenHY2.setText(this.hotIndustryItems.get(2).getUpRange());    
		lingzhangguupranger2.setTextColor(this.hotIndustryItems.get(2).getExtraColor());
		remenHY2.setTextColor(color2);
		indexHotLayout2.setOnClickListener(new HotSectorClick2(this));
		
		LinearLayout indexHotLayout3=(LinearLayout)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye3"));
		TextView bk3=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye3_name"));
		TextView lingzhangguname3=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye3_lingzhangguname"));
		TextView lingzhangguupranger3=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye3_lingzhangguupranger"));	
		TextView remenHY3=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye3_upranger"));
		int color3=this.getChangeColor(this.hotIndustryItems.get(3).getUpRange());
		bk3.setText(this.hotIndustryItems.get(3).getName());
		lingzhangguname3.setText(this.hotIndustryItems.get(3).getTag());
		lingzhangguupranger3.setText(this.hotIndustryItems.get(3).getSubtitle());
		remenHY3.setText(this.hotIndustryItems.get(3).getUpRange());    
		lingzhangguupranger3.setTextColor(this.hotIndustryItems.get(3).getExtraColor());
		remenHY3.setTextColor(color3);
		indexHotLayout3.setOnClickListener(new HotSectorClick3(this));

		LinearLayout indexHotLayout4=(LinearLayout)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye4"));
		TextView bk4=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye4_name"));
		TextView lingzhangguname4=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye4_lingzhangguname"));
		TextView lingzhangguupranger4=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye4_lingzhangguupranger"));	
		TextView remenHY4=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye4_upranger"));
		int color4=this.getChangeColor(this.hotIndustryItems.get(4).getUpRange());
		bk4.setText(this.hotIndustryItems.get(4).getName());
		lingzhangguname4.setText(this.hotIndustryItems.get(4).getTag());
		lingzhangguupranger4.setText(this.hotIndustryItems.get(4).getSubtitle());
		remenHY4.setText(this.hotIndustryItems.get(4).getUpRange());    
		lingzhangguupranger4.setTextColor(this.hotIndustryItems.get(4).getExtraColor());
		remenHY4.setTextColor(color4);
		indexHotLayout4.setOnClickListener(new HotSectorClick4(this));
		
		// Index 5 is the last one read, so items after the sixth never appear in the tiles.
		LinearLayout indexHotLayout5=(LinearLayout)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye5"));
		TextView bk5=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye5_name"));
		TextView lingzhangguname5=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye5_lingzhangguname"));
		TextView lingzhangguupranger5=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye5_lingzhangguupranger"));	
		TextView remenHY5=(TextView)hotIndustryLayout.findViewById(AppUtil.getViewId(MarketOverviewPanel.this.getContext(), "tzt_htscstyle_remenhangye5_upranger"));
		int color5=this.getChangeColor(this.hotIndustryItems.get(5).getUpRange());
		bk5.setText(this.hotIndustryItems.get(5).getName());
		lingzhangguname5.setText(this.hotIndustryItems.get(5).getTag());
		lingzhangguupranger5.setText(this.hotIndustryItems.get(5).getSubtitle());
		remenHY5.setText(this.hotIndustryItems.get(5).getUpRange());    
		lingzhangguupranger5.setTextColor(this.hotIndustryItems.get(5).getExtraColor());
		remenHY5.setTextColor(color5);
		indexHotLayout5.setOnClickListener(new HotSectorClick5(this));
	}

	//默认脚点击事件 
	@Override
	public void bindLabel(View view, String key) {
		// Nothing happens when the view has no tag or AppUtil.isEmpty reports the key empty. A key
		// with no branch, such as DP, also does nothing.
		if ((view.getTag() == null) || (AppUtil.isEmpty(key)))
			return;
		// RM is the only branch that opens page 1208; every other branch opens page 1505.
		if (key.equals("RM")) {
			AppUtil.setParam("PARAM_HQMENUACTION", "20196");
			AppUtil.setParam("PARAM_INFOSTRING", "4661");
			AppUtil.setParam("PARAM_SORT", "1");
			AppUtil.setParam("PARAM_TITLE", "领涨板块");
			ChangePage(1208, true);
		}
		else if (key.equals("ZF")){
			// ZF and DF send the same action and INFOSTRING and differ only in PARAM_SORT: 1 for
			// ZF, 0 for DF.
			AppUtil.setParam("PARAM_HQMENUACTION", "20191");
			AppUtil.setParam("PARAM_SORT", "1");
			AppUtil.setParam("PARAM_INFOSTRING", "1101,1201,1206,120B");
			AppUtil.setParam("PARAM_TITLE", "涨幅榜");
			ChangePage(1505, true);
		}
		else if (key.equals("DF")){
			AppUtil.setParam("PARAM_HQMENUACTION", "20191");;
			AppUtil.setParam("PARAM_SORT", "0");
			AppUtil.setParam("PARAM_INFOSTRING", "1101,1201,1206,120B");
			AppUtil.setParam("PARAM_TITLE", "跌幅榜");
			ChangePage(1505, true);
		}
		else if (key.equals("HSL")){
			// HSL, ZhenFu and ZongJInE reuse action 20191 and the same INFOSTRING. They differ
			// only in PARAM_SORT (130000, 20001, 90000) and title. HSL and ZhenFu have no row in
			// detailRows.
			AppUtil.setParam("PARAM_HQMENUACTION", "20191");;
			AppUtil.setParam("PARAM_SORT", "130000");
			AppUtil.setParam("PARAM_INFOSTRING", "1101,1201,1206,120B");
			AppUtil.setParam("PARAM_TITLE", "换手榜");
			ChangePage(1505, true);
		}
		else if (key.equals("ZhenFu")){
			AppUtil.setParam("PARAM_HQMENUACTION", "20191");;
			AppUtil.setParam("PARAM_SORT", "20001");
			AppUtil.setParam("PARAM_INFOSTRING", "1101,1201,1206,120B");
			AppUtil.setParam("PARAM_TITLE", "振幅榜");
			ChangePage(1505, true);
		}
		else if (key.equals("ZongJInE")){
			AppUtil.setParam("PARAM_HQMENUACTION", "20191");;
			AppUtil.setParam("PARAM_SORT", "90000");
			AppUtil.setParam("PARAM_INFOSTRING", "1101,1201,1206,120B");
			AppUtil.setParam("PARAM_TITLE", "总金额榜");
			ChangePage(1505, true);
		}
		else if (key.equals("ZJLX")){
			// Both fund-flow keys use action 20620, with sort 83 for ZJLX and 82 for ZJLC. Their
			// INFOSTRING adds 110C and 120C to the list used by the ranking keys.
			AppUtil.setParam("PARAM_HQMENUACTION", "20620");
			AppUtil.setParam("PARAM_SORT", "83");
			AppUtil.setParam("PARAM_INFOSTRING", "1101,1201,1206,120B,110C,120C");
			// The title is 资金流向 only if outflowItems is null. The constructor sets that field, so
			// otherwise the title is 资金流入.
			AppUtil.setParam("PARAM_TITLE", this.outflowItems==null ? "资金流向" : "资金流入");
			ChangePage(1505, true);
		}
		else if (key.equals("ZJLC")){
			AppUtil.setParam("PARAM_HQMENUACTION", "20620");;
			AppUtil.setParam("PARAM_SORT", "82");
			AppUtil.setParam("PARAM_INFOSTRING", "1101,1201,1206,120B,110C,120C");
			AppUtil.setParam("PARAM_TITLE", "资金流出");
			ChangePage(1505, true);
		}

		else if (key.equals("DPList")) {
			// DPList is the only branch that also sets PARAM_HQMENUBUTTONS and
			// PARAM_INFO_SELEETED.
			AppUtil.setParam("PARAM_HQMENUACTION", "20198");
			AppUtil.setParam("PARAM_SORT", "15");
			AppUtil.setParam("PARAM_INFOSTRING", "");
			AppUtil.setParam("PARAM_HQMENUBUTTONS", "");
			AppUtil.setParam("PARAM_TITLE", "大盘指数");
			AppUtil.setParam("PARAM_INFO_SELEETED", "0");
			ChangePage(1505, true);
		}
	}
	@Override
	public void createReq(boolean isClick){
		// The flag is raised once for the whole batch of seven requests, not once per request.
		this.m_bHaveSending=true;
		// Each request passes this panel as its third argument and carries its detailRows key in
		// extra.
		LinkRequest indexRequest = new LinkRequest(60, 0, this);
		indexRequest.extra="DP";
		if (indexRequest != null) {
			indexRequest.silent=false;
			indexRequest.finishRequest();
		}
		
		LinkRequest sectorRequest = new LinkRequest(20196, 0, this);
		sectorRequest.extra="RM";
		if (sectorRequest != null) {
			sectorRequest.silent=false;
			sectorRequest.finishRequest();
		}
		
		// ZF, DF and ZongJInE all use action 20191, so extra is the only field that tells these
		// three requests apart.
		LinkRequest riseRequest = new LinkRequest(20191, 0, this);
		riseRequest.extra="ZF";
		if (riseRequest != null) {
			riseRequest.silent=false;
			riseRequest.finishRequest();
		}
		
		LinkRequest fallRequest = new LinkRequest(20191, 0, this);
		fallRequest.extra="DF";
		if (fallRequest != null) {
			fallRequest.silent=false;
			fallRequest.finishRequest();
		}
		
		// The two fund-flow requests share action 20620 and again differ only by extra.
		LinkRequest inflowRequest = new LinkRequest(20620, 0, this);
		inflowRequest.extra="ZJLX";
		if (inflowRequest != null) {
			inflowRequest.silent=false;
			inflowRequest.finishRequest();
		}
		
		LinkRequest outflowRequest = new LinkRequest(20620, 0, this);
		outflowRequest.extra="ZJLC";
		if (outflowRequest != null) {
			outflowRequest.silent=false;
			outflowRequest.finishRequest();
		}
		
		
		LinkRequest totalAmountRequest = new LinkRequest(20191, 0, this);
		totalAmountRequest.extra="ZongJInE";
		if (totalAmountRequest != null) {
			totalAmountRequest.silent=false;
			totalAmountRequest.finishRequest();
		}
	}
	@Override
	public void doDealAfterGetData(LinkRequest request){
		int action = request.action;
		// The index strip, the six tiles and the list are all redrawn, whichever of the seven
		// responses arrived.
		fillPanel(this.indexLayout,this.indexList);
		bindHotIndustry();
		// The array is rebuilt from the fields' current lists, in the constructor's order.
		// listAdapter must be a BaseExpandableListAdapter, or the cast below throws.
		this.groupLists = new List[] { this.indexGroupItems,this.hotIndustryGroupItems,this.riseItems, this.fallItems,this.inflowItems,this.outflowItems,this.totalAmountItems };
		((BaseExpandableListAdapter) this.listAdapter)
		.notifyDataSetChanged();
		RefreshLayout();
	}
}
