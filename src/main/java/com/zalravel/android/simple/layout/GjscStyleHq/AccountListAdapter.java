/*
 * Builds the rows of the saved-account popup list from the owner's accountList2. Each row shows
 * one account string and a delete button wired to DeleteAccountListener with the row's position. A
 * selected mark appears when the row equals the account currently in use.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class AccountListAdapter extends BaseAdapter
{
	final TradeLoginLayout.AccountPopup popup;
	final TradeLoginLayout loginLayout;
	AccountListAdapter(TradeLoginLayout.AccountPopup buyPopup,TradeLoginLayout tradeLogin)
    {
		this.popup = buyPopup;
		this.loginLayout = tradeLogin;
	}

	@Override
	public int getCount()
    {
		// Count and items read accountList2 directly, so after DeleteAccountListener removes an
		// entry, notifyDataSetChanged is enough to shrink the list.
		return popup.owner.accountList2.size();
	}

	@Override
	public Object getItem(int position)
    {
		return popup.owner.accountList2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
    {
		// A new row is inflated on every call and convertView is not reused.
		LinearLayout result = (LinearLayout) LayoutInflater.from(popup.owner.getContext()).inflate(AppUtil.getLayoutId(popup.owner.getContext(),"tzt_accountlist_listitem"), null);
	    ImageView imgCountry = (ImageView) result.findViewById(AppUtil.getViewId(popup.owner.getContext(),"selectedImage"));
	    TextView txtCountry = (TextView) result.findViewById(AppUtil.getViewId(popup.owner.getContext(),"accText"));
		ImageView imgCountry2 = (ImageView) result.findViewById(AppUtil.getViewId(popup.owner.getContext(),"delImage"));
		imgCountry2.setOnClickListener(new DeleteAccountListener(this,position));
	    txtCountry.setText(popup.owner.accountList2.get(position));
		// For page type 4020 the row is compared with record.defaultCode; for every other page
		// type it is compared with record.customerNo.
		String strAccount = popup.owner.pageInfo.pageType==4020 ? popup.owner.record.defaultCode : popup.owner.record.customerNo;
	    if(popup.owner.accountList2.get(position).equals(strAccount))
	    {
	    	imgCountry.setImageResource(AppUtil.getDrawableId(popup.owner.getContext(),"tzt_selectaccount"));
	    }
			
		// The row width is the popup's xOffset and its height is 45 dp scaled by the record.
		// AbsListView.LayoutParams is used because the row sits inside a list view.
		result.setLayoutParams(new AbsListView.LayoutParams(popup.xOffset, popup.owner.record.scaleDp(45)));
		 return result;
	}
}
