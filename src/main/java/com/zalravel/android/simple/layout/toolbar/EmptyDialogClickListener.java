/*
 * Dialog button handler that ignores every click, whichever button was pressed.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
