package com.zalravel.android.simple.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/*
 * 程序自带的键盘 (布局 tzt_main 中的 tztkeyboardview): 为输入框输入数字或股票代码.
 */
public class TztKeyBoardView extends LinearLayout {

	// 各键盘的按键: "<" 删除, "C" 清空, "OK" 收起
	private static final String[][] NUMERIC_KEYS = { { "1", "2", "3", "<" }, { "4", "5", "6", "C" },
			{ "7", "8", "9", "." }, { "00", "0", "000", "OK" } };
	private static final String[][] STOCK_KEYS = { { "600", "1", "2", "3", "<" }, { "601", "4", "5", "6", "C" },
			{ "000", "7", "8", "9", "300" }, { "002", "00", "0", ".", "OK" } };

	private EditText target;
	private int keyboardType = -1;

	public TztKeyBoardView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setVisibility(GONE);
	}

	public TztKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setVisibility(GONE);
	}

	// 为输入框显示键盘; type 1 为数字, 2 为股票代码, 其它为数字
	public void show(EditText edit, int type) {
		target = edit;
		if (type != keyboardType) {
			keyboardType = type;
			buildKeys(type == 2 ? STOCK_KEYS : NUMERIC_KEYS);
		}
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
		target = null;
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	public boolean isShowingFor(EditText edit) {
		return isShowing() && target == edit;
	}

	private void buildKeys(String[][] keys) {
		removeAllViews();
		for (String[] row : keys) {
			LinearLayout line = new LinearLayout(getContext());
			line.setOrientation(HORIZONTAL);
			for (final String key : row) {
				Button b = new Button(getContext());
				b.setText(key);
				b.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						press(key);
					}
				});
				line.addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	void press(String key) {
		if (target == null) {
			return;
		}
		String text = target.getText().toString();
		if ("OK".equals(key)) {
			hide();
			return;
		}
		if ("C".equals(key)) {
			text = "";
		} else if ("<".equals(key)) {
			text = text.length() > 0 ? text.substring(0, text.length() - 1) : text;
		} else {
			text = text + key;
		}
		target.setText(text);
		target.setSelection(text.length());
	}
}
