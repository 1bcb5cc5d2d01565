/*
 * Deletes one saved account from the popup by removing it from the owner's accountRows and
 * accountList2. If no accounts remain, the popup closes; otherwise the list is refreshed and the
 * popup is resized.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class DeleteAccountListener implements View.OnClickListener
{
	final AccountListAdapter adapter;
    final int index;
    DeleteAccountListener(AccountListAdapter accountListAdapter,int nIndex)
    {
		this.adapter = accountListAdapter;
		this.index = nIndex;
	}

    @Override
    public void onClick(View view)
    {
        // index is the adapter position captured when the row was built, and it is read here
        // before any removal.
        String strAccount = adapter.popup.owner.accountList2.get(index);

        if(adapter.popup.owner.accountRows != null && adapter.popup.owner.accountRows.size()>0)
	    {
	    	for(int i=0;i<adapter.popup.owner.accountRows.size();i++){
	    		if(adapter.popup.owner.accountRows.get(i)[0].equals(strAccount))
	    		{
	    			adapter.popup.owner.accountRows.remove(index);
	    		}
	    	}
	    }
	    adapter.popup.owner.accountList2.remove(index);

	    if(adapter.popup.owner.accountList2 == null || adapter.popup.owner.accountList2.isEmpty())
        {
        	adapter.popup.dismiss();
        }else
        {
            adapter.popup.listAdapter.notifyDataSetChanged();
	        // The popup shows at most five rows. With 8 accounts left its height is 5 ×
	        // scaleDp(45); with 2 left it is 2 × scaleDp(45).
	        adapter.popup.owner.accountPopup.update(adapter.popup.xOffset,Math.min(5,adapter.popup.owner.accountList2.size())*adapter.popup.owner.record.scaleDp(45));
        }
	    
    }
}
