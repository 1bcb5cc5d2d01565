/*
 * Holds one app-wide ViewGroupBase in a static field, read and replaced through the static getter
 * and setter.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.app.ViewGroupBase;

public class ViewGroupHolder {

	public static ViewGroupBase current;

	public static ViewGroupBase getCurrent() {
		return current;
	}


	public static void setCurrent(ViewGroupBase current) {
		ViewGroupHolder.current = current;
	}


}
