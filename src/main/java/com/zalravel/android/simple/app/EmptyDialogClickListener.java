/*
 * Dialog click listener whose onClick does nothing for any button, so a click adds no handling of
 * its own.
 */
package com.zalravel.android.simple.app;

import android.content.DialogInterface;

final class EmptyDialogClickListener
        implements DialogInterface.OnClickListener
{

	EmptyDialogClickListener()
	{
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
