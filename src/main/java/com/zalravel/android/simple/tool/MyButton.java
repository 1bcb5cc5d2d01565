package com.zalravel.android.simple.tool;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/*
 * 按钮栏中的按钮: tag 为按钮代码, 点击时交给所在页面 (parent) 处理.
 */
public class MyButton extends Button {
	public View parent;
	public String tag;

	public MyButton(Context context, View parent, String tag) {
		super(context);
		this.parent = parent;
		this.tag = tag;
		setTag(tag);
		setOnClickListener(new ButtonClickListener2(this));
	}
}
