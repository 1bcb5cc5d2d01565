/*
 * Mutable toolbar item settings with public fields and getters. mode starts at 2, and enabled,
 * visible, checked and animated start true.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.tool.trade.state.DisplayState;

public class ToolbarConfig {
	public boolean pinned = false;
	public boolean enabled = true;
	public boolean visible = true;
	public boolean expanded = false;
	public boolean press = false;
	public boolean checked = true;
	public boolean selected = false;
		
	public boolean loading = false;	
	public boolean scrollable = false;
	public boolean dirty = false;
	
	/**
	 * Each instance creates its own DisplayState.
	 */
	public DisplayState settings = new DisplayState();
	public int index = 0;
	public int mode = 2;
	public boolean animated = true;

	/**
	 * isChecked returns the selected field, not checked.
	 */
	public boolean isChecked(){
		return this.selected;
	}

	/**
	 * isSelected returns the press field, not selected.
	 */
	public boolean isSelected(){
		return this.press;
	}
	
	public boolean isLoading(){
		return this.loading;
	}

	public boolean isDirty(){
		return this.dirty;
	}
	
	public boolean isPinned(){
		return this.pinned;
	}
	
	public boolean isEnabled(){
		return this.enabled;
	}
	
	public boolean isVisible(){
		return this.visible;
	}
	
	public int getIndex(){
		return this.index;
	}
	
	public int getMode(){
		return this.mode;
	}
	
	public boolean isExpanded(){
		return this.expanded;
	}
}
