/*
 * Page for menu 1545 that lists items fetched with action 221 at list level 1, or 222 otherwise.
 * createReq picks the action, and setData only starts each request, adding no parameters. getData
 * passes 221 and 222 replies to buildListRequest, may start the refresh timer, and finishes
 * through dealAfterGetData.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

/**
 * 在线客服
 *
 */
public class ServicePage extends InfoListPage {

	public ServicePage(Activity pActivity, View pView, int menuId, Rect2 rect) {
		super(pActivity, pView, menuId, rect);
		pageInfo.listLevel = 1;
		pageInfo.pageType = menuId;
		if ((this.RefreshTimer == null)
				&& AppConfig.canUse(pageInfo.pageType))
			this.StartRefreshTimer(this
					, record.hqRefreshTime * 10);
		setTitle();
		setToolBar();
	}

	private byte[] buildSingleRequest(LinkRequest req) {
		try {
			req.startRequest();
		} catch (Exception e) {
			Logger.log("error", Log.getStackTraceString(e));
		}
		return null;
	}

	private byte[] showEmptyData(LinkRequest req) {
		try {
			req.startRequest();
		} catch (Exception e) {
			Logger.log("error", Log.getStackTraceString(e));
		}
		return null;
	}

	@Override
	public void createReq(boolean bSilent) {
		// Returns early, sending nothing, when the navigation check handles this page type.
		if (record.checkNavigation(pageInfo.pageType, bSilent, record.getViewGroup(m_pView)))
			return;

		m_bHaveSending = true;

		LinkRequest req = null;

		this.prepareMenuId();

		switch (pageInfo.pageType) {

		// Only page type 1545 builds a request. Every other type sends nothing.
		case 1545:
			if (pageInfo.listLevel == 1)
				req = new LinkRequest(221, 0, this);
			else
				req = new LinkRequest(222, 0, this);
			break;

		default:
			break;

		}

		if (req != null) {
			req.silent = bSilent;
			req.finishRequest();
		}
	}

	/**
	 * 解析列表应答
	 */
	protected boolean buildListRequest(LinkRequest req) throws Exception {
		// Every list reply resets the level to 1, so the next createReq uses 221.
		pageInfo.listLevel = 1;

		pageInfo.maxCount = req.responseData.getInt("MaxCount");
		String grid = req.responseData.getString("Grid");

		if (grid != null) {
			parseResultText(grid, req);

			if ((pageInfo.resultItems != null)
					&& (pageInfo.resultItems.size() > 0)) {
				// 将结果数据交换到原始数据
				ArrayList<String> list = pageInfo.resultItems;
				// This rotates three lists. With new results R, origin O and saved S, it ends as
				// savedItems = R, originItems = S and resultItems = O. It is skipped when parsing
				// found no items, so the old lists stay.
				pageInfo.resultItems = pageInfo.originItems;
				pageInfo.originItems = list;
				list = pageInfo.savedItems;
				pageInfo.savedItems = pageInfo.originItems;
				pageInfo.originItems = list;

			}
		}
		return true;
	}

	// 因为所有请求都走这个方法,所以所有请求都会走到最后的timer设置
	@Override
	public synchronized void getData(LinkRequest req) throws Exception {
		switch (req.action) {
		case 221:
		case 222:
			this.buildListRequest(req);
			break;
		}
		// 是否自动刷新
		if ((this.RefreshTimer == null)
				&& (!AppConfig.config.hasTitleBar)
				&& (AppConfig
						.canUse(this.pageInfo.pageType)))
			this.StartRefreshTimer(this,
					this.record.hqRefreshTime);
		this.dealAfterGetData(req);
	}

	@Override
	public byte[] setData(LinkRequest req) throws Exception {
		switch (req.action) {

		case 221:
			// Both actions only start the request, and any other action also returns null.
			return this.showEmptyData(req);
		case 222:
			return this.buildSingleRequest(req);
		}
		return null;
	}

	@Override
	public void setTitle() {
		if (AppConfig.config.hasTitleBar) {
			if (pageInfo.title == null
					|| pageInfo.title.equals("")) {
				switch (pageInfo.pageType) {

				case 1545:
					pageInfo.title = "在线客服";
					break;

				default:
					break;
				}
			}
			this.updateTitle();
		}
	}

}
