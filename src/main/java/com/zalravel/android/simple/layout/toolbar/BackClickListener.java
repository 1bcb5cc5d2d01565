/*
 * Click handler that tells its web form page to go back one page.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final WebFormPage page;
    
	BackClickListener(WebFormPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.BackPage();
	}
	}
