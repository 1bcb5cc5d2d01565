/*
 * Builds the page views for TztViewPager from a list of page ids, sizing them from a body rect, a
 * row height and a title bar height. Stock data and the default selection come from OnSetData. The
 * five-argument constructor calls it; a subclass made by reflection through the no-argument
 * constructor gets it by an explicit call afterwards. setBodyCRect and setViewGroupBase must come
 * before getTztViewList whenever the ids include ones that read them.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.viewpager;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqTrendPage3;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.TrendPage;
import com.zalravel.android.simple.layout.detail.StockCode;

import java.util.LinkedList;

public class TztViewPagerHelper {
	// 标题栏高度
	private int _nTitlebarHeight = 0;

	// 页面编号为 1 时使用的视图
	public LinearLayout mWeituomaichuLeft;

	protected ViewGroupBase _vViewGroupBase;

	private Activity _pActivity;

	private TztViewPager _vTztViewPager;

	private Rect2 _vBodyRect;

	protected TrendPage pGjscHqViewFlow;

	protected int nDefSel = 0, stockindex = 0;

	protected StockCode[] pStockStruct;

	public TztViewPagerHelper() {
		super();
	}

	/**
	 * Delegates to OnSetData so both ways of building a helper end with the same fields set.
	 */
	public TztViewPagerHelper(TztViewPager pPage, TrendPage pGjscHqViewFlow,
			StockCode[] pStockStruct, int nDefSel, int stockindex) {
		OnSetData(pPage, pGjscHqViewFlow, pStockStruct, nDefSel, stockindex);

	}

	/**
	 * 走势图窗口
	 * @param pFrame 显示区域
	 * @param nIndex 页面位置
	 */
	protected View OnGetHqTrendLayout(Rect2 pFrame, int nIndex) {
		
		// Picks the stock for page nIndex relative to the default selection. A negative sum is
		// wrapped back into the array range.
		GjscHqTrendPage3 pTrendPage = new GjscHqTrendPage3(AppConfig.activity,this._vViewGroupBase,this.pGjscHqViewFlow, 
				1600,
				pFrame,
				this.pStockStruct[((this.stockindex - this.nDefSel + nIndex) % this.pStockStruct.length + this.pStockStruct.length) % this.pStockStruct.length]);
		
		// Page nIndex shows the stock at stockindex shifted by nIndex - nDefSel. With 4 stocks,
		// stockindex 1, nDefSel 2 and nIndex 0, the result is ((1 - 2 + 0) % 4 + 4) % 4 = 3. Only
		// the page at the default selection requests data at creation.
		if(this.nDefSel == nIndex)pTrendPage.createReq(false);
		return pTrendPage;
	}

	public void OnSetData(TztViewPager pPage, TrendPage pGjscHqViewFlow,
			StockCode[] pStockStruct, int nDefSel, int stockindex) {
		this._vTztViewPager = pPage;
		this.pGjscHqViewFlow = pGjscHqViewFlow;
		this.pStockStruct = pStockStruct;
		this.nDefSel = nDefSel;
		this.stockindex = stockindex;

	}

	/**
	 * 按页面编号创建页面列表，未识别的编号对应 null
	 */
	public LinkedList<View> getTztViewList(LinkedList<Integer> tztViewIds) {
		// One entry is added per id, in order, so list index i matches id i. Unknown ids add null,
		// and id 1 adds whatever mWeituomaichuLeft holds, which may be null.
		LinkedList<View> tztEntityList = new LinkedList<View>();
		tztEntityList.clear();

		int nRowHeight = _vTztViewPager.getRowHeight();
		// A row height of zero or less falls back to the font height.
		if (nRowHeight <= 0) {
			nRowHeight = FormBase.getFontHeight();
		}
		for (int i = 0; i < tztViewIds.size(); i++) {
			int id = tztViewIds.get(i);
			View bodyView = null;
			if (i == tztViewIds.size() - 1) {
			}
			switch (id) {
			case 1627:
				{
					// Space for one row and the title bar is left below the page. With bottom 800,
					// row height 15 and title bar 0, the rect ends at 785.
					Rect2 BodyCRect = new Rect2(_vBodyRect.left, _vBodyRect.top,
							_vBodyRect.right, _vBodyRect.bottom - nRowHeight
									- _nTitlebarHeight);
					bodyView = AppConfig.config.createView(AppConfig.activity,_vViewGroupBase,id,
							BodyCRect, false, false);
				}
				break;
				
			case 1600:
				Rect2 BodyRect = new Rect2(_vBodyRect.left, _vBodyRect.top,	_vBodyRect.right, _vBodyRect.bottom);
				// The list position i is passed on, so the stock chosen depends on where the id
				// sits in the list.
				bodyView = OnGetHqTrendLayout(BodyRect, i);
				break;
				
			case 3004:
			case 2108:
				{
					
					// The configured text size also pulls in the right edge; the bottom is trimmed
					// as in the 1627 case.
					int nIndexLeft = AppConfig.getInstance().textSize; 
					Rect2 BodyCRect = new Rect2(_vBodyRect.left, _vBodyRect.top,
							_vBodyRect.right - nIndexLeft, 
							_vBodyRect.bottom - nRowHeight - _nTitlebarHeight);
					bodyView = AppConfig.config.createView(AppConfig.activity,_vViewGroupBase,id,
							BodyCRect, false, false);
				}
				break;
				
			case 1:
				bodyView = mWeituomaichuLeft;
				break;
				
			default:
				break;
			}	
			tztEntityList.add(bodyView);
		}
		return tztEntityList;
	}

	public void setActivity(Activity _pActivity) {
		this._pActivity = _pActivity;
	}

	public void setBodyCRect(Rect2 _pRect) {
		this._vBodyRect = _pRect;
	}

	public void setTitleBarHeight(int height) {
		this._nTitlebarHeight = height;
	}

	/**
	 * 配置 ViewGroupBase
	 */
	public void setViewGroupBase(ViewGroupBase _viewGroupBase) {
		this._vViewGroupBase = _viewGroupBase;
	}

}
