package com.zalravel.android.simple.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.tool.ActionCallback;
import com.zalravel.android.simple.tool.TztKeyBoardView;

/*
 * 页面的输入框: 右侧/左侧图标可点, 可用程序自带的键盘输入, 文本变化时通知所在页面.
 */
public class tztEditText extends EditText {

	// 文本变化的回调
	public interface TztTextWatcherListener {
		void onTextChanged(String s);
	}

	public static final int KEYBOARD_DEFAULT = 0;
	public static final int KEYBOARD_NUMERIC = 1;
	public static final int KEYBOARD_STOCK = 2;

	public PageLayout parentPage;
	public tztEditText editView;
	public ActionCallback actionCallback;
	public View.OnTouchListener touchListener;
	public TztTextWatcherListener textWatcherListener;

	public boolean showRightAction;
	public boolean showClearAction;
	public boolean showLeftAction;

	public int keyboardType = KEYBOARD_DEFAULT;

	// 最近两次输入的时间
	public long lastInputTime;
	public long previousInputTime;

	public tztEditText(Context context, PageLayout parentPage) {
		super(context);
		this.parentPage = parentPage;
		init();
	}

	// 布局文件中使用; 所在页面由 attachKeyboard 给出
	public tztEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		this.editView = this;
		this.touchListener = new TouchGuardListener(this);
		setOnTouchListener(new DrawableTouchListener(this));
		setOnFocusChangeListener(new FocusCommitListener(this));
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				previousInputTime = lastInputTime;
				lastInputTime = System.currentTimeMillis();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (textWatcherListener != null) {
					textWatcherListener.onTextChanged(s.toString());
				}
			}
		});
	}

	// 绑定所在页面与输入框
	public void attachKeyboard(PageLayout page, tztEditText edit) {
		this.parentPage = page;
		this.editView = edit;
	}

	// 使用程序自带键盘时, 系统输入法不弹出, 改由键盘视图输入
	public void attachKeyboard(tztEditText edit) {
		TztKeyBoardView keyboard = keyboardView();
		if (keyboard != null) {
			keyboard.show(edit, keyboardType);
		}
	}

	private TztKeyBoardView keyboardView() {
		if (parentPage == null || parentPage.record == null) {
			return null;
		}
		ViewGroupBase group = parentPage.record.getViewGroup(parentPage.m_pView);
		return group == null ? null : group.keyBoardView;
	}

	// 按下时关闭系统输入法, 抬起后恢复原输入类型
	public void setupInput(int inputType, int action) {
		if (!AppConfig.config.isKeyboardEnabled()) {
			return;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			setInputType(InputType.TYPE_NULL);
		} else if (action == MotionEvent.ACTION_UP && inputType != InputType.TYPE_NULL) {
			setInputType(inputType);
		}
	}

	// 把输入框的文本交给所在页面
	public void commitText(tztEditText edit, String text) {
		if (parentPage != null) {
			parentPage.onTextChanged(edit);
		}
	}

	public void setRightIcon(Drawable drawable, boolean showAction) {
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		setCompoundDrawables(null, null, drawable, null);
		showRightAction = showAction;
	}

	public void setIconEnabled(boolean enabled) {
		showRightAction = enabled;
	}

	public void setOnIconClickListener(ActionCallback callback) {
		actionCallback = callback;
	}

	// 聚焦时点右侧图标清空文本
	public void setClearable(boolean clearable) {
		showClearAction = clearable;
		if (clearable && actionCallback == null) {
			actionCallback = new ClearTextCallback(this);
		}
	}

	public void setTextWatcherListener(TztTextWatcherListener listener) {
		textWatcherListener = listener;
	}

	public void setNumericKeyboard(boolean numeric) {
		keyboardType = numeric ? KEYBOARD_NUMERIC : KEYBOARD_DEFAULT;
	}

	public void setStockKeyboard(boolean stock) {
		keyboardType = stock ? KEYBOARD_STOCK : KEYBOARD_DEFAULT;
	}

	// 自带键盘正在为此输入框显示
	public boolean isKeyboardShown() {
		TztKeyBoardView keyboard = keyboardView();
		return keyboard != null && keyboard.isShowingFor(this);
	}
}
