/*
 * Turns a date chosen in the Android date picker into a zero-padded year-month-day string. It
 * stores the string under "date" in the calendar plugin's shared params object and passes that
 * object to the page's calendarCallback function.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import org.json.JSONException;
import org.json.JSONObject;

class CalendarDateSetListener implements DatePickerDialog.OnDateSetListener {

	final CalendarPlugin plugin;

	CalendarDateSetListener(CalendarPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months are zero-based, so month index 2 becomes 3 and the branches below pad
		// it to "03".
		int months = monthOfYear + 1;
		String date = "";
		if (months < 10 && dayOfMonth < 10) {
			String month = "0" + months;
			String day = "0" + dayOfMonth;
			date = year + "-" + month + "-" + day;
		} else if (dayOfMonth < 10) {
			String day = "0" + dayOfMonth;
			date = year + "-" + months + "-" + day;
		} else if (months < 10) {
			String month = "0" + months;
			date = year + "-" + month + "-" + dayOfMonth;
		} else {
			date = year + "-" + months + "-" + dayOfMonth;
		}

		try {
			plugin.params.put("date", date);
			// quote wraps the JSON text as a string literal, so the page function receives a
			// string to parse, not an object.
			plugin.webView.sendJavascript("calendarCallback(" + JSONObject.quote(plugin.params.toString()) + ")");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
