/*
 * Refills the city spinner of a PersonalInfoPage whenever its province spinner changes selection.
 * The chosen province looks up an inner map in page.cityMap, that map's values become
 * page.cityList, and a new adapter over that list is set on page.citySpinner. Selections on the
 * city spinner itself arrive here but change nothing.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zalravel.android.simple.app.AppUtil;

import java.util.HashMap;

class BankSelectListener implements AdapterView.OnItemSelectedListener {
	final PersonalInfoPage page;

	BankSelectListener(PersonalInfoPage page) {
		this.page = page;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// One listener instance can serve both spinners, so the source is told apart by comparing
		// hash codes with each page spinner.
		if (arg0.hashCode() == page.provinceSpinner.hashCode()) {
			String province = (String) page.provinceSpinner.getSelectedItem();

			if (province != null && province.length() > 0) {
				HashMap city = new HashMap();
				city = (HashMap) page.cityMap.get(province);

				// City names are taken from the values of the province's inner map, so their order
				// follows HashMap iteration, not insertion order.
				String[] strings = new String[city.size()];
				city.values().toArray(strings);

				page.cityList.clear();
				for (int i = 0; i < strings.length; i++) {
					String temp = strings[i];
					page.cityList.add(temp);
				}

				ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
						page.getContext(), AppUtil.getLayoutId(page.getContext(),
								"tzt_simple_spinner_item"), page.cityList);
				spinnerAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				page.citySpinner.setAdapter(spinnerAdapter);
				// Index 0 makes the first entry of the rebuilt city list the current choice.
				page.citySpinner.setSelection(0);
			}

		} else if (arg0.hashCode() == page.citySpinner.hashCode()) {
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
