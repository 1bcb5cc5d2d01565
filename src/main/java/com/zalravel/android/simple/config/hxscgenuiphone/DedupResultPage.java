/*
 * Contract list page that removes repeated rows after the parent parses a response. A row is
 * dropped when its value in the stockCodeIndex column matches that of an earlier row, so the first
 * one is kept. The remaining rows replace pageInfo.gridData in their original order.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.collateral.ContractLayout;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class DedupResultPage extends ContractLayout {
	
	public DedupResultPage(Activity context, View parent, int pageNo,
			Rect2 rect2) {
		super(context, parent, pageNo, rect2);
		
	}
	
	@Override
	protected boolean parseMaxCount(LinkRequest req) throws Exception
	{
		boolean ret = super.parseMaxCount(req);
		if(ret && pageInfo.gridData!=null){
			// keep only the first row for each value of the key column
			List<String[]> list = new ArrayList<String[]>();
			for(String[] item : pageInfo.gridData){
				boolean bFild = true;
				// Each row is checked against every kept row. Example: keys A, B, A, C leave A, B,
				// C.
				for(String[] n : list){
					if(n[stockCodeIndex].equals(item[stockCodeIndex])){
						bFild = false;
					}
				}
				if(bFild)
					list.add(item);
			}
			
			// An empty row list gives a grid with no rows and no columns.
			int[] size = {list.size(), list.isEmpty() ? 0 : list.get(0).length};
			// Array.newInstance with both sizes builds a String[rows][cols] grid. Its row slots
			// are then replaced by the kept row arrays, so each row keeps its own length.
			String[][] s = (String[][])Array.newInstance(String.class, size);
			for(int i = 0; i < list.size(); i++){
				s[i] = list.get(i);
			}
			pageInfo.gridData = s;
			
		}
		return ret;
	}
}
