/*
 * Copies the tag of the newly checked RadioButton into the matching DateTimePicker field, chosen
 * by which RadioGroup fired, then redraws the picker's display text.
 */
package com.jalvirex.adf.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
	final DateTimePicker picker;
	CheckedChangeListener(DateTimePicker picker) {
		this.picker=picker;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The case values equal DateTimePicker's year, month, day, hour and minute group id
		// fields; any other group leaves every field unchanged.
		switch (group.getId()) {
		case 7974928:
			picker.year=(String)((RadioButton)group.findViewById(checkedId)).getTag();
			break;
		case 7974929:
			picker.month=(String)((RadioButton)group.findViewById(checkedId)).getTag();
			break;
		case 7974930:
			picker.day=(String)((RadioButton)group.findViewById(checkedId)).getTag();
			break;
		case 7974931:
			picker.hour=(String)((RadioButton)group.findViewById(checkedId)).getTag();
			break;
		case 7974932:
			picker.minute=(String)((RadioButton)group.findViewById(checkedId)).getTag();
			break;
		default:
			break;
		}
		// Runs for every group, so the picker's display must be set before any button is checked.
		picker.display.setText(picker.getDateTime());
	}
}
