/*
 * Handles selections for AccountSelectPage's spinners. A choice in the account-type spinner
 * updates accountTypeIndex and refills the account field only when the index changed. A choice in
 * the branch spinner stores the position minus one as branchIndex. The page layout is refreshed
 * after every selection.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中接口
 *
 */
class AccountSpinnerListener implements AdapterView.OnItemSelectedListener{
	final AccountSelectPage page;
	
	AccountSpinnerListener(AccountSelectPage accountSelectPage){
		page = accountSelectPage;
	}
	
    @Override  
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
    	// The check passes when either spinner is set, so the next line checks
    	// accountTypeSpinner for null before reading it.
    	if (page.accountTypeSpinner != null || page.branchSpinner != null)  
		{  
    		// The two spinners are told apart by comparing hash codes with the page's fields.
    		if (page.accountTypeSpinner != null && parent.hashCode() == page.accountTypeSpinner.hashCode()) {
    			boolean bool = page.accountTypeIndex != position;
    			page.accountTypeIndex = position;
    			if (bool) {
    				page.isDateStale();
				}
			}else if(parent.hashCode() == page.branchSpinner.hashCode())
    			page.branchIndex = position -1;
		}
		page.RefreshLayout();
    }  
   
    @Override  
    public void onNothingSelected(AdapterView<?> parent) {  
      
    }  
};
