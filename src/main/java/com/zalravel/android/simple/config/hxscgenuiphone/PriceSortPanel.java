/*
 * Handles sort headers and visibility for a stock list page whose behaviour depends on pageType
 * 1516 and on AppConfig.holdingList. onSortTitleClick steps a three-state sort direction, rewrites
 * the column titles and arrow images, picks pageInfo.sortType and calls createReq(false).
 * refreshEmptyView and createBackReq switch between the list with its title row and the empty
 * view. createBackReq also restores the list position, requests data and may start the refresh
 * timer.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.content.Context;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.hkstocktong.UserStockBangView;

import java.util.ArrayList;

//自选点击最右边的表头
public class PriceSortPanel extends UserStockBangView{
	public PriceSortPanel(Context c, View v, int id, Rect2 rect2) {
		super(c,v,id,rect2);
		// In the change-column branch sortIndex indexes this array, so there it must be 0 or 1.
		this.sortLabels=new String[] {  "涨幅", "涨跌值" };
	}
	@Override
	public void refreshEmptyView(){
		// Other page types keep their current visibility.
		if (this.pageInfo.pageType==1516){
			if((AppConfig.holdingList!=null)&&(AppConfig.holdingList.size()>0)){
				this.titleRow.setVisibility(View.VISIBLE);
				this.m_ListView.setVisibility(View.VISIBLE);
				this.emptyView.setVisibility(View.GONE);
			}else{
				this.emptyView.setVisibility(View.VISIBLE);
				this.m_ListView.setVisibility(View.GONE);
				this.titleRow.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onSortTitleClick(View v){
		if (v.getTag() != null) {
			// sortDirection cycles 0, 1, 2, 0, and so on. It selects the column in each row of
			// sortIcons, so each row needs at least three entries.
			this.pageInfo.sortDirection++;
			this.pageInfo.sortDirection=this.pageInfo.sortDirection % 3;
			String str = v.getTag().toString();
			//排序
			if (str.equals("tagnewprice")){
				// The tapped column takes its text suffix from sortIcons[1] and its image from
				// sortIcons[2] at the current direction. The other two columns go back to plain
				// text and the tztthirdpoint image.
				String text5=this.priceHeader;
				if (this.showArrows) {
					text5 = text5 + this.sortIcons[1][this.pageInfo.sortDirection];
				}
				this.priceTitle.setText(text5);
				this.nameTitle.setText(getDisplayText(nameHeader));
				this.changeTitle.setText(getDisplayText(changeHeader));
				this.priceArrow.setImageResource(AppUtil.getDrawableId(getContext(), this.sortIcons[2][this.pageInfo.sortDirection]));
				this.nameArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
				this.changeArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
				this.pageInfo.sortType=8;
			}else if (str.equals("tagzhangdie")){
				String text6=this.sortLabels[this.sortIndex];
				if (this.showArrows) {
					text6 = text6 + this.sortIcons[1][this.pageInfo.sortDirection];
				}
				this.changeTitle.setText(text6);
				this.priceTitle.setText(getDisplayText(this.priceHeader));
				this.nameTitle.setText(getDisplayText(nameHeader));
				this.changeArrow.setImageResource(AppUtil.getDrawableId(getContext(), this.sortIcons[2][this.pageInfo.sortDirection]));
				this.nameArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
				this.priceArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
				//排序方式
				if (this.pageInfo.pageType==1516){
					if (this.sortIndex==0){
						this.pageInfo.sortType=0;
					}else if (this.sortIndex==1){
						this.pageInfo.sortType=10;
					}else if (this.sortIndex==2){
						this.pageInfo.sortType=4;
					}
				}else this.pageInfo.sortType=0;
			}else return;
			// When sortIcons[0] at the current direction converts to 2, sortType becomes 9
			// whichever column was tapped. Example: price tapped sets 8, and an entry of 2 makes
			// it 9.
			if (AppUtil.toInt(this.sortIcons[0][this.pageInfo.sortDirection])==2){
				this.pageInfo.sortType=9;
			}
			this.createReq(false);
		}
	}
	@Override
	public void createBackReq(boolean silent){
		// silent is true from here on, so the request below is createReq(false) for page 1516 and
		// createReq(true) for any other page.
		silent=true;
		this.setTitle();
		// Any exception from restoring selectedIndex is ignored, so the steps below still run.
		try{
			if (this.m_ListView != null) {
				this.m_ListView.setSelection(this.pageInfo.selectedIndex);
			}
		}catch (Exception e){

		}
		if (this.pageInfo.pageType==1516){
			if((AppConfig.holdingList!=null)&&(AppConfig.holdingList.size()>0)){
				if (this.m_ListView.getVisibility()!=View.VISIBLE){
					this.titleRow.setVisibility(View.VISIBLE);
					this.m_ListView.setVisibility(View.VISIBLE);
					this.emptyView.setVisibility(View.GONE);
				}
				createReq(this.pageInfo.pageType==1516?false:silent);
			}else{
				// With no holdings and clearWhenEmpty set, the list is emptied and no request is
				// sent.
				if (this.record.clearWhenEmpty){
					this.stockItems=new ArrayList<>();
					this.listAdapter2.setItems(this.stockItems);
					this.listAdapter2.notifyDataSetChanged();
					this.emptyView.setVisibility(View.VISIBLE);
					this.m_ListView.setVisibility(View.GONE);
					this.titleRow.setVisibility(View.GONE);
				}else{
					this.titleRow.setVisibility(View.VISIBLE);
					this.m_ListView.setVisibility(View.VISIBLE);
					this.emptyView.setVisibility(View.GONE);
					createReq(this.pageInfo.pageType==1516?false:silent);
				}
			}
		}else createReq(this.pageInfo.pageType==1516?false:silent);
		// The timer starts only for page 1516, only when none is running and only if
		// AppConfig.canUse allows this page type.
		if((this.pageInfo.pageType==1516)&&(this.RefreshTimer==null)){
			if(AppConfig.canUse(this.pageInfo.pageType))
				StartRefreshTimer(this, this.record.hqRefreshTime);
		}
	}
}
