/*
 * Drives an on-screen query keyboard with a number pad and a letter pad that share one root view
 * and swap visibility. Each pad finds its buttons by resource name, sets its padding from drawable
 * sizes, captions and tags the buttons from a '|'-separated preference string, and gives them one
 * shared KeyClickListener. A click goes through buildInput, which maps the button's Integer index
 * to an edit, a send, a pad switch or a close. sendInput then hands the text to the owner. The
 * mode field records which pad was built last and decides how buildInput reads indices that both
 * pads share.
 */
package com.zalravel.android.simple.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.ui.NavigationBarForm;

public class InputListener {

	private Context context;
	protected Activity activity;
	/**
	 * Target of all input; readInput and sendInput cast it to NavigationBarForm, so any other view
	 * type throws ClassCastException.
	 */
	View owner;
	private View rootView = null;
	/**
	 * Sized to the 20 number keys and 30 letter keys that initNumPad and initVkPad look up.
	 */
	protected Button[] numButtons = new Button[20];
	protected Button[] vkButtons = new Button[30];
	/**
	 * Passed to applyInput on each send and cleared after the first, so only the first send sees
	 * true.
	 */
	boolean firstKey = true;
	PopupWindow popupWindow;
	protected AppConfig settings;
	/**
	 * 1 means number pad and 2 means letter pad. It also serves as the argument that makes
	 * loadValues pick its preference key, and the constructor's initVkPad changes it to 2 when
	 * rootView is non-null.
	 */
	private int mode = 1;
	/**
	 * One listener instance serves every key of both pads and calls back into this object.
	 */
	protected View.OnClickListener clickListener = new KeyClickListener(this);

	
	public InputListener(View rootView, Context context, View owner){
		settings = AppConfig.getInstance();
		this.rootView = rootView;
		this.context = context;
		// The cast requires context to be an Activity.
		activity = (Activity)context;		
		this.owner = owner;
		// Starts on the letter pad of rootView; keys 17/19/27/29 close the shared popup window.
		// setPopupWindow switches to the number pad.
		this.popupWindow = AppConfig.getInstance().popupWindow;
		// With a null rootView nothing is looked up and mode stays 1.
		initVkPad(rootView);
	}
	
	/**
	 * Current text from the owner; throws if owner is not a NavigationBarForm.
	 */
	final String readInput(){
		return ((NavigationBarForm)owner).getInput();
	}
	
/**
 * @param prev 原有输入内容
 * @param key 当前触发按键
 * @return 最新输入内容
 */
	String buildInput(int key, String prev, View keyView){
		// Returns the new text to send, or null when the key already sent its own input or only
		// switched or closed a pad; the caller sends only non-null results. Keys are button
		// indices, not characters.
		String result = prev;
		
		switch(key){
		// Index 24 deletes one character whatever the mode: "AB" becomes "A", and "" stays "".
		case 24: if(prev.length() > 0) result = prev.substring(0, prev.length() - 1);    break;
		// The empty string is sent before the popup is dismissed, and popupWindow must be non-null
		// at this point.
		case 27: case 29:  result = null;  sendInput("");  popupWindow.dismiss();             break;
		// Rebuilding the number pad sets mode to 1 and swaps which layout is visible.
		case 28:  result = null;  initNumPad(rootView);           break;   //123
		// Indices both pads use; mode decides whether they act as commands, which happens only on
		// the number pad.
		case 0: case 4: case 14: case 15: case 17: case 18: case 19:
			if(isNumMode()){
				switch(key){
				// 0 and 4 send fixed strings straight to the owner instead of appending, and the
				// null result stops the caller sending a second time.
				case 0:  result = null;  sendInput("1A0001");  break;
				case 4:  result = null;  sendInput("2A01");    break;
				// Example: "12" becomes "12.".
				case 14: result += ".";   break;
				// 15 is the number pad's backspace, with the same empty-string guard as 24.
				case 15: if(prev.length() > 0) result = prev.substring(0, prev.length() - 1);   break;
				case 17: case 19:   result = null;  sendInput("");  popupWindow.dismiss();           break;          
				case 18:  result = null;  initVkPad(rootView);  break;       //aA
				}
			}else
			{
				// outside number mode these keys just append their text
				result = prev + ((Button)keyView).getText().toString();
			}
			break;
		// Every other index, including -1 from an untagged key, appends the button's caption;
		// keyView must be a Button.
		default:  result = prev + ((Button)keyView).getText().toString();  break;
		}
		
		return result;
	}
	
	/**
	 * Replaces the popup that close keys dismiss, then shows the number pad when rootView is set.
	 */
	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
		initNumPad(rootView);
	}
	
	
	/**
	 * The owner gets the current firstKey value before it is cleared, so only the first call
	 * passes true.
	 */
	public void sendInput(String content) {
		((NavigationBarForm)owner).applyInput(rootView, this, content, firstKey);
		if(firstKey){
			firstKey = false;
		}
	}
	
	/**
	 * Splits the space left over in a 4 x 5 key grid into 5 horizontal and 6 vertical gaps, using
	 * only drawable intrinsic sizes; the buttons array is not read.
	 */
	protected void layoutNumPad(Button[] buttons, View rootView) {
		int viewwidth = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padqueryvklayout")).getIntrinsicWidth();
		int viewheight = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padqueryvklayout")).getIntrinsicHeight();
		int viewleftwidth = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padquerylayoutleft")).getIntrinsicWidth();
		int viewbtmheight = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padquerylayoutbottom")).getIntrinsicHeight();
		int viewtopheight = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padquerylayouttop")).getIntrinsicHeight();
		int numbtnwidth = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padquerynumvkup")).getIntrinsicWidth();
		int numbtnheight = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padquerynumvkup")).getIntrinsicHeight();
		// Example: a 500 px wide background with 100 px keys gives (500 - 400) / 5 = 20.
		int padLeft = (viewwidth - (numbtnwidth *4))/5;
		// Example: a 600 px high background with 100 px keys gives (600 - 500) / 6 = 16 after
		// integer division.
		int padTop = (viewheight - (numbtnheight * 5))/6;		
		LinearLayout numlay = (LinearLayout)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_padquerynumvklayout"));
		// Only left and top padding go on the grid, so the gaps sit before each column and row.
		numlay.setPadding(padLeft, padTop , 0, 0);
		LinearLayout btnbg = (LinearLayout)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_padqueryvknumlayout"));	
		// The left edge width is reused as right padding, while top and bottom come from their own
		// edge drawables.
		btnbg.setPadding(viewleftwidth ,viewtopheight  ,viewleftwidth , viewbtmheight);
	}
		
	protected boolean isNumMode() {
		return mode == 1;
	}
	

	
	/**
	 * Returns the '|'-split captions for pad 1 or 2. It returns null when vk is any other value,
	 * when the preference is empty, or when splitting yields nothing.
	 */
	protected String[] loadValues(int vk) {
		String config = null;
		if(vk == 1){  //num
			config =AppConfig.getPreferences().getValue("tztquerynumvkvalue",0);
		}
		else if(vk == 2){ //vk
			config = AppConfig.getPreferences().getValue("tztqueryvkvalue",0);
		}
		
		String values[] = null;		
		if(!AppUtil.isEmpty(config))
		{
			values = AppUtil.split(config, '|');
			if(values != null && values.length > 0)
				return values;	
		}
			
			return null;
	}

	protected void initNumPad(View rootView) {
		if(rootView != null){  
			// Buttons are found through AppConfig.activity while drawables use rootView's context,
			// and the layout must contain tzt_querynumbtn1 to tzt_querynumbtn20.
			numButtons[0] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn1"));
			numButtons[1] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn2"));
			numButtons[2] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn3"));
			numButtons[3] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn4"));
			numButtons[4] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn5"));
			numButtons[5] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn6"));
			numButtons[6] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn7"));
			numButtons[7] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn8"));
			numButtons[8] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn9"));
			numButtons[9] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn10"));
			numButtons[10] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn11"));
			numButtons[11] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn12"));
			numButtons[12] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn13"));
			numButtons[13] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn14"));
			numButtons[14] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn15"));
			numButtons[15] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn16"));
			numButtons[16] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn17"));
			numButtons[17] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn18"));
			numButtons[18] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn19"));
			numButtons[19] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_querynumbtn20"));
			
			// Padding depends only on drawable sizes, so it is set before captions.
			layoutNumPad(numButtons,rootView);   
			
			// mode is set before loadValues so that it reads the number-pad preference.
			mode = 1;
			String values[] = loadValues(mode);			
			// A null result from loadValues leaves the layout captions as they are, and more than 20
			// values would index past numButtons.
			for(int i=0;values != null && i<values.length;i++)    {
				// Positions 15 and 17 keep their layout captions and only get tags, so preference
				// values there are ignored. Cases 0, 4, 18 and 19 behave the same as the default.
				switch(i)
				{
				case 0:
				case 4:
				case 18:
				case 19:
					numButtons[i].setText(values[i]);
					// The tag is the Integer index that KeyClickListener unboxes and buildInput
					// switches on.
					numButtons[i].setTag(i);
					break;
				case 15:
				case 17:
					numButtons[i].setTag(i);	
					break;
				default:
					numButtons[i].setText(values[i]);
					numButtons[i].setTag(i);
				}		
				// Only positions covered by values get the listener, so a shorter preference
				// string leaves the later keys without a click handler.
				numButtons[i].setOnClickListener(clickListener);	
			}
		
			// Shows the number pad and hides the letter pad in the same root view; initVkPad does
			// the reverse.
			LinearLayout numlay = (LinearLayout)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_padquerynumvklayout"));
			numlay.setVisibility(View.VISIBLE);
			LinearLayout vklay = (LinearLayout)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_padqueryvklayout"));
			vklay.setVisibility(View.GONE);
		}
	}

	protected void initVkPad(View rootView){
		if(rootView != null){  
			// Same lookup pattern as initNumPad, for the 30 letter keys tzt_queryvkbtn1 to
			// tzt_queryvkbtn30.
			vkButtons[0] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn1"));
			vkButtons[1] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn2"));
			vkButtons[2] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn3"));
			vkButtons[3] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn4"));
			vkButtons[4] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn5"));
			vkButtons[5] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn6"));
			vkButtons[6] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn7"));
			vkButtons[7] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn8"));
			vkButtons[8] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn9"));
			vkButtons[9] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn10"));
			vkButtons[10] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn11"));
			vkButtons[11] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn12"));
			vkButtons[12] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn13"));
			vkButtons[13] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn14"));
			vkButtons[14] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn15"));
			vkButtons[15] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn16"));
			vkButtons[16] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn17"));
			vkButtons[17] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn18"));
			vkButtons[18] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn19"));
			vkButtons[19] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn20"));
			vkButtons[20] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn21"));
			vkButtons[21] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn22"));
			vkButtons[22] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn23"));
			vkButtons[23] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn24"));
			vkButtons[24] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn25"));
			vkButtons[25] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn26"));
			vkButtons[26] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn27"));
			vkButtons[27] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn28"));
			vkButtons[28] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn29"));
			vkButtons[29] = (Button)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_queryvkbtn30"));
		
			layoutVkPad(vkButtons,rootView);   
			
			// mode 2 makes loadValues read the letter-pad preference and makes buildInput treat 0,
			// 4 and 14 to 19 as plain characters.
			mode = 2;
			String values[] = loadValues(mode);
		
			// With no values, captions, tags and listeners are all left unset, as on the number
			// pad.
			for(int i=0;values != null && i<values.length;i++)    {
				switch(i)
				{
				// Only 24 and 27 keep their layout captions; 28 and 29 take preference captions
				// like the default.
				case 24:
					vkButtons[i].setTag(i);
					break;
				case 27:
					vkButtons[i].setTag(i);
					break;
				case 28:
					vkButtons[i].setText(values[i]);
					vkButtons[i].setTag(i);	
					break;
				case 29:
					vkButtons[i].setText(values[i]);
					vkButtons[i].setTag(i);
					break;
				default:
					vkButtons[i].setText(values[i]);
					vkButtons[i].setTag(i);
				}		
				vkButtons[i].setOnClickListener(clickListener);	
			}
		
			LinearLayout numlay = (LinearLayout)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_padquerynumvklayout"));
			numlay.setVisibility(View.GONE);
			LinearLayout vklay = (LinearLayout)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_padqueryvklayout"));
			vklay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same spacing scheme as layoutNumPad for a 5 x 6 grid with 6 horizontal and 7 vertical gaps.
	 * Example: 500 px width with 90 px keys gives (500 - 450) / 6 = 8.
	 */
	protected void layoutVkPad(Button[] buttons, View rootView) {
		
		int viewwidth = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padqueryvklayout")).getIntrinsicWidth();
		int viewheight = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padqueryvklayout")).getIntrinsicHeight();
		
		int viewleftwidth = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padquerylayoutleft")).getIntrinsicWidth();
		int viewbtmheight = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padquerylayoutbottom")).getIntrinsicHeight();
		int viewtopheight = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padquerylayouttop")).getIntrinsicHeight();
		int vkbtnwidth = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padqueryvkup")).getIntrinsicWidth();
		int vkbtnheight = context.getResources().getDrawable(AppUtil.getDrawableId(rootView.getContext(),"tzt_padqueryvkup")).getIntrinsicHeight();
		
		int padLeft = (viewwidth - (vkbtnwidth *5))/6;
		int padTop = (viewheight - (vkbtnheight * 6))/7;
		
		LinearLayout vklay = (LinearLayout)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_padqueryvklayout"));
		vklay.setPadding(padLeft, padTop, 0, 0);
		// Both pads share this outer layout, and either layout method sets the same padding on it.
		LinearLayout btnbg = (LinearLayout)rootView.findViewById(AppUtil.getViewId(AppConfig.activity,"tzt_padqueryvknumlayout"));
		
		btnbg.setPadding(viewleftwidth ,viewtopheight  ,viewleftwidth , viewbtmheight);
	}
	
}
