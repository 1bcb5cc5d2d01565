/*
 * A LinearLayout holding the chosen date and time parts as strings, which CheckedChangeListener
 * updates and getDateTime joins into text for the display TextView.
 */
package com.jalvirex.adf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

public class DateTimePicker extends LinearLayout{
	private final int yearGroupId=7974928;
	private final int monthGroupId=7974929;
	private final int dayGroupId=7974930;
	private final int hourGroupId=7974931;
	private final int minuteGroupId=7974932;
	private RadioGroup.OnCheckedChangeListener checkListener;
	TextView display=null;
	String year="",month="",day="",hour="",minute="";

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		checkListener=new CheckedChangeListener(this);
	}
	/**
	 * With year "1", month "2", day "3", hour "4" and minute "5" this returns "1-2-3    4:5", with
	 * four spaces between date and time.
	 */
	public String getDateTime(){
		return year+"-"+month+"-"+day+"    "+hour+":"+minute;
	}
}
