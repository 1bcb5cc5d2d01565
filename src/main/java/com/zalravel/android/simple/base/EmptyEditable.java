package com.zalravel.android.simple.base;

import android.text.Editable;
import android.text.InputFilter;

class EmptyEditable implements Editable {
	final tztEditText editText;

	EmptyEditable(tztEditText editText) {
		this.editText = editText;
	}

	@Override
	public char charAt(int index) {
		return '\u0000';
	}

	@Override
	public Editable append(CharSequence text) {
		return null;
	}

	@Override
	public Editable append(CharSequence text, int start, int end) {
		return null;
	}

	@Override
	public Editable append(char c) {
		return null;
	}

	@Override
	public void clear() {
	}

	@Override
	public void clearSpans() {
	}

	@Override
	public Editable delete(int start, int end) {
		return null;
	}

	@Override
	public void getChars(int start, int end, char[] dest, int destOffset) {
	}

	@Override
	public InputFilter[] getFilters() {
		return null;
	}

	@Override
	public int getSpanEnd(Object span) {
		return 0;
	}

	@Override
	public int getSpanFlags(Object span) {
		return 0;
	}

	@Override
	public int getSpanStart(Object span) {
		return 0;
	}

	@Override
	public <T> T[] getSpans(int start, int end, Class<T> type) {
		return null;
	}

	@Override
	public Editable insert(int where, CharSequence text) {
		return null;
	}

	@Override
	public Editable insert(int where, CharSequence text, int start, int end) {
		return null;
	}

	@Override
	public int length() {
		return 0;
	}

	@Override
	public int nextSpanTransition(int start, int limit, Class type) {
		return 0;
	}

	@Override
	public void removeSpan(Object span) {
	}

	@Override
	public Editable replace(int start, int end, CharSequence text) {
		return null;
	}

	@Override
	public Editable replace(int start, int end, CharSequence text, int textStart,
			int textEnd) {
		return null;
	}

	@Override
	public void setFilters(InputFilter[] filters) {
	}

	@Override
	public void setSpan(Object span, int start, int end, int flags) {
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return "";
	}
}
