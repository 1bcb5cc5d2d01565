/*
 * Holds menu settings with plain getters: mode starting at 2, plus the locked and visible flags.
 */
package com.zalravel.android.simple.base;

public class MenuConfig {
	public int mode = 2;
	public boolean	locked 	= false;
	public boolean visible = true;
	
	public boolean isLocked(){
		return locked;
	}
	
	public boolean isVisible(){
		return visible;
	}
	
	public int getMode(){
		return mode;
	}
}
