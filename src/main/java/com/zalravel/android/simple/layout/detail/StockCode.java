/*
 * Holds an instrument key made of an upper-cased symbol and an integer type code, plus a display
 * label. The constructors normalize input: the symbol is trimmed and upper-cased, any code below
 * 4096 becomes 0, and the label keeps only the text after its first dot. removeFrom and containsIn
 * match entries on equal symbols, with a code of 0 or less on either side acting as a wildcard.
 */
package com.zalravel.android.simple.layout.detail;

import java.util.Vector;

import com.zalravel.android.simple.app.AppUtil;

public class StockCode {
	public String label = "";

	public String symbol = "";

	public int code;

	public String remark = "";

	public StockCode() {

	}

	/**
	 * Example: (" ab ", 17) gives symbol "AB" and code 0, while a code of 4097 is kept as is.
	 */
	public StockCode(String code, int nCode) {
		this.symbol = (code == null ? "" : code).trim().toUpperCase();
		this.code = nCode;
		// 小于4096的类型统一按0处理
		if (this.code < 4096)
			this.code = 0;
	}

	public StockCode(String code, String nCode) {
		if (code == null)
			code = "";
		// A null nCode leaves both the symbol and the code at their defaults, even when the code
		// argument is given.
		if (nCode == null) {
		} else {
			this.symbol = code.trim().toUpperCase();
			this.code = AppUtil.toInt(nCode);

			// 小于4096的类型统一按0处理
			if (this.code < 4096)
				this.code = 0;
		}
	}

	public StockCode(String label, String code, int nCode) {
		this(code, nCode);

		this.label = (label == null ? "" : label);
		// Only the first dot counts: "x.y.Name" becomes "y.Name".
		if (this.label.indexOf(".") >= 0)
			this.label = this.label.substring(this.label.indexOf(".") + 1, this.label.length());
	}

	public StockCode(String label, String code, String nCode) {
		this(code, nCode);

		this.label = (label == null ? "" : label);
		if (this.label.indexOf(".") >= 0)
			this.label = this.label.substring(this.label.indexOf(".") + 1, this.label.length());
	}

	/**
	 * Removes at most one entry, the first match. It returns straight after remove, so the index
	 * shift caused by removal never affects the loop.
	 */
	public void removeFrom(Vector<StockCode> vectStockCode) {
		if (vectStockCode == null || vectStockCode.size() <= 0)
			return;
		final int nCount = vectStockCode.size();
		for (int i = 0; i < nCount; i++) {
			StockCode sc = vectStockCode.elementAt(i);
			if (sc == null)
				continue;

			if (!sc.symbol.equals(this.symbol))
				continue;
			// Matches when the codes are equal or either one is 0 or less. Example: this code 0
			// matches an entry with the same symbol and code 4097.
			if (!(sc.code == this.code || (this.code <= 0 || sc.code <= 0)))
				continue;

			vectStockCode.remove(i);
			return;
		}
	}

	public boolean containsIn(Vector<com.zalravel.android.simple.layout.detail.StockCode> vectStockCode) {
		if (vectStockCode == null || vectStockCode.size() <= 0)
			return false;
		final int nCount = vectStockCode.size();
		for (int i = 0; i < nCount; i++) {
			StockCode sc = vectStockCode.elementAt(i);
			if (sc == null)
				continue;

			if (!sc.symbol.equals(this.symbol))
				continue;
			if (!(sc.code == this.code || (this.code <= 0 || sc.code <= 0)))
				continue;
			return true;
		}
		return false;
	}

}
