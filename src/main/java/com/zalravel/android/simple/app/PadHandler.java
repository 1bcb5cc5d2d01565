/*
 * Handler for a PadViewGroup that reacts only to message 1600, switching the group to panel 0; it
 * ignores any other message.
 */
package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Message;

class PadHandler extends Handler
{
	final PadViewGroup group;

	PadHandler(PadViewGroup padviewgroup)
	{
		super();
		group = padviewgroup;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
			case 1600:
				group.switchPanel(0);
				break;
		}
	}
}
