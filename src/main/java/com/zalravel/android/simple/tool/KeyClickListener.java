/*
 * Shared key click handler: takes the key index from the view's Integer tag (-1 if untagged),
 * builds new text from the current input, and sends only non-null results when an owner exists.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

class KeyClickListener implements View.OnClickListener {

	final InputListener pad;
	
	KeyClickListener(InputListener pad) {
		this.pad = pad;
	}

	@Override
	public void onClick(View view) {
		if(view != null){
			int key = -1;
			if(view.getTag() != null){
				key = (Integer)view.getTag();
			}			
			final String current = pad.owner != null? pad.readInput(): "";
			// 根据key值计算最新输入内容
			final String input = pad.buildInput(key, current, view);
			if(input != null && pad.owner != null){
				// 如果输入内容有更新则发送到宿主组件
				pad.sendInput(input);
			}		
		}
	}

}
