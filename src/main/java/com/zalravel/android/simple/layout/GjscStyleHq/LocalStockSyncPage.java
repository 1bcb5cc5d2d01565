/*
 * Extends UserStockPage with a bottom bar of buttons built from m_arrButton and a login sync bar,
 * and resetList shows one bar or the other by login state. The download, upload and merge
 * confirmations become dialogs 1, 2 and 3. A back request drops cached list data and reloads
 * before the bars are matched to the login state again.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.UserStockPage;

import java.util.Vector;

/**
 * 本地自选股编辑页，带登录同步功能
 */
@SuppressLint("NewApi")
public class LocalStockSyncPage extends UserStockPage {

	/**
	 * Rebuilt on every addBotomBtnBar call. resetList uses it without a null check, so
	 * addBotomBtnBar must run before resetList.
	 */
	public LinearLayout loginSyncBar;

	public LocalStockSyncPage(Activity parent, View base,
			int orientationAdapter, Rect2 stockCode) {
		super(parent, base, orientationAdapter, stockCode);
	}

	/**
	 * 添加底部按钮栏，以及未登录时显示的登录同步栏
	 */
	@Override
	public void addBotomBtnBar(int backcolor, int focusID) {
		// The old bar is removed before a new one is built, so repeated calls do not stack bars.
		if (mVectorLayout != null) {
			this.removeView(mVectorLayout);
		}
		// pLayoutVector is reset even when there are no buttons, so SyncButtonClickListener only
		// scans buttons from this build.
		pLayoutVector = new Vector<Button>();
		// With no button definitions mVectorLayout stays as it was, possibly null, and resetList
		// then leaves it alone.
		if (m_arrButton != null && m_arrButton.length > 0) {
			int height = AppConfig.getHeight();
			mVectorLayout = new LinearLayout(getContext());
			mVectorLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
					height));
			mVectorLayout.setOrientation(LinearLayout.HORIZONTAL);
			mVectorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			// Broker 1602, a locked portrait orientation or the plain style get a solid
			// background. All others get border padding on the left, top and right only.
			if (AppConfig.config.brokerId == 1602 || AppConfig.isPortraitLocked() || AppConfig.config.style.isPlain()) {
				mVectorLayout.setBackgroundColor(backcolor);
			} else {
				mVectorLayout.setPadding(m_nBorderPadding, m_nBorderPadding,
						m_nBorderPadding, 0);
			}
			for (int i = 0; i < m_arrButton.length; i++) {
				Button btn = new Button(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				// Weight 1 on every button splits the row width evenly among them.
				params.weight = 1;
				btn.setTextColor(AppUtil.btnTextColor);
				if (AppConfig.config.brokerId == 1602) {
					btn.setBackgroundResource(AppUtil.getDrawableId(getContext(),
							"tzt_hqbottombtnbg"));
				} else if (AppConfig.isPortraitLocked() || AppConfig.config.style.isPlain()) {
					btn.setBackgroundColor(backcolor);
				} else if (AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 2101 
						|| AppConfig.config.brokerId == 1502 || AppConfig.config.brokerId == 3100) {
					btn.setBackgroundResource(AppUtil.getDrawableId(getContext(),
							"tzt_tradebtnbg"));
					// The first button gets no left margin and each later one gets
					// m_nBorderPadding, with a scaled 1dp bottom margin.
					params.setMargins((0 == i ? 0 : m_nBorderPadding), 0, 0,
							record.scaleDp(1));
					btn.setTextColor(AppUtil.titleTextColor);
				} else {
					btn.setBackgroundResource(AppUtil.getDrawableId(getContext(),
							"tzt_tradebtnbg"));
					params.setMargins((0 == i ? 0 : m_nBorderPadding), 0, 0,
							record.scaleDp(1));
				}
				btn.setLayoutParams(params);
				btn.setFocusable(true);
				// Only the button whose menu id (column 1) equals a positive focusID takes focus.
				if (focusID > 0 && focusID == AppUtil.toInt(m_arrButton[i][1])) {
					btn.setFocusableInTouchMode(true);
					btn.requestFocus();
				}
				// The tag holds the button's index, which SyncButtonClickListener compares with
				// its loop index to find the clicked entry.
				btn.setTag(i);

				btn.setText(m_arrButton[i][0]);
				btn.setSingleLine();

				btn.setOnClickListener(new SyncButtonClickListener(this, btn, focusID));
				mVectorLayout.addView(btn);
				pLayoutVector.addElement(btn);
			}
			this.addView(mVectorLayout);
		}

		// The login sync bar is always built, whether or not any buttons exist.
		int height = AppConfig.getHeight();
		if (loginSyncBar != null) {
			this.removeView(loginSyncBar);
		}
		loginSyncBar = new LinearLayout(getContext());
		loginSyncBar.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), height));
		loginSyncBar.setOrientation(LinearLayout.HORIZONTAL);
		loginSyncBar.setGravity(Gravity.CENTER);
		loginSyncBar.setBackgroundColor(backcolor);

		// The default label is replaced per brokerId, and broker 4000 also switches the bar to the
		// secondary background color.
		TextView textView = newLableTextView("登录账号同步自选股");
		switch (AppConfig.config.brokerId) {
		case 1300:
			textView = newLableTextView("登录和风理财账号同步自选股");
			break;
        case 1100:
            textView = newLableTextView("登录星河财富账号同步自选股");
            break;
			case 3300:
				textView = newLableTextView("登录明川+账号同步自选股");
				break;
		case 1202:
			textView = newLableTextView("登录云帆通账号同步自选股");
			break;
		case 2500:
			textView = newLableTextView("登录青禾投资账号同步自选股");
			break;
		case 2103:
			textView = newLableTextView("登录远山投资账号同步自选股");
			break;
		case 4000:
			textView = newLableTextView("登录松石财富账号同步自选股");
			loginSyncBar.setBackgroundColor(AppUtil.secondaryBackgroundColor);
			break;
        case 4900:
            textView = newLableTextView("登录晴川财富账号同步自选股");
            break;
			case 3600:
				textView = newLableTextView("登录白鸽理财账号同步自选股");
				break;

		}

		textView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setTextColor(AppUtil.getColor(getContext(), "tzt_SetLocalUserStock_3toolbar_nologin_lablecolor"));

		ImageView arrow = new ImageView(getContext());
		arrow.setBackgroundResource(AppUtil.getDrawableId(AppConfig.activity, "tzt_setlocaluserstock_arrow"));
		// The arrow is a square whose side is the scaled text size.
		arrow.setLayoutParams(new LinearLayout.LayoutParams(record.scaleDp(record.textSize), record.scaleDp(record.textSize)));

		loginSyncBar.addView(textView);
		loginSyncBar.addView(arrow);

		loginSyncBar.setOnClickListener(new SyncBarClickListener(this));

		this.addView(loginSyncBar);

		// resetList decides which of the two bars is visible.
		resetList();
	}

	/**
	 * 根据登录状态切换底部按钮栏与登录同步栏
	 */
	public void resetList() {
		// The buttons show when tradeLoggedIn is set or the login info has a non-empty
		// fund_account; otherwise only the login sync bar shows. A null mVectorLayout is skipped.
		if (AppConfig.tradeLoggedIn || (record.localWebServer != null && !AppUtil.isEmpty(record.localWebServer.getAjaxParam("fund_account")))) {
			loginSyncBar.setVisibility(View.GONE);
			if (mVectorLayout != null)
				mVectorLayout.setVisibility(View.VISIBLE);
		} else {
			if (mVectorLayout != null)
				mVectorLayout.setVisibility(View.GONE);
			loginSyncBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void confirmDownload(int event_type) {
		// event_type is unused here and in the next two overrides, and only the dialog id and text
		// differ between them.
		startDialog(1, "", "确定要将服务器自选股列表下载至本地且覆盖本地自选股?", 0);
	}

	@Override
	public void confirmUpload(int event_type) {
		startDialog(2, "", "确定要将本地自选股列表上传至服务器且覆盖服务器原有列表?", 0);
	}

	@Override
	public void confirmSync(int event_type) {
		startDialog(3, "", "确定要将手机本地自选股和服务器自选股进行合并?", 0);
	}

	@Override
	public void SetReqErrorMsg(String message, int nErrKind, LinkRequest pRequest) {
		// On a request error, the message is ignored and sendData(false, true, 100) runs only
		// while m_bHaveSending is set.
		if (m_bHaveSending) {
			sendData(false, true, 100);
		}
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	/**
	 * 点击登录同步栏时，未登录则切换页面
	 */
	public void createHeaderRow() {
		// Tapping the bar changes page only while tradeLoggedIn is false; otherwise the tap does
		// nothing.
		if (!AppConfig.tradeLoggedIn) {
			// The saved orientation is set before ChangePage(10090, true) switches pages.
			AppConfig.setSavedOrientation(1518);
			ChangePage(10090, true);
		}
	}

	@Override
	public void createBackReq(boolean bShow) {
		// Cached rows and info are dropped before initData so the reload does not reuse stale list
		// data; resetList then matches the bars to the current login state (the full mode's bars,
		// which onInit builds only in that mode).
		pageInfo.cachedRows = null;
		pageInfo.cachedInfo = null;
		initData();
		super.createBackReq(bShow);
		if (AppConfig.config.isFullMode)
			resetList();
	}

}
