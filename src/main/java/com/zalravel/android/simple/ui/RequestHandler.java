/*
 * Single callback that takes request parameters and reports through its boolean result whether it
 * handled them.
 */
package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.base.ColumnIndex;

public interface RequestHandler {
	boolean handle(final String[] funcNo_s, final int[] index_s, final ColumnIndex req_key_idx, final int req_page_no, final String req_kh);
}
