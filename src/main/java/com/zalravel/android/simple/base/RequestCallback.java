/*
 * Passes link results back to a LinkRequest. onSuccess logs each response field with Token masked,
 * ends the page's waiting state unless the request is silent, stores both bundles on the request
 * and then calls onLinkResponse. onFailure reports the error text to the page with code 1 unless
 * silent. req must be a LinkRequest; exceptions are logged in onSuccess and dropped in onFailure.
 */
package com.zalravel.android.simple.base;

import app.store.DataBundle;
import app.store.NamedData;
import app.store.ResponseListener;

import com.zalravel.android.simple.tool.Logger;

import java.util.Map;

class RequestCallback implements ResponseListener {

	private final PageView pageView;

	RequestCallback(PageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public void onSuccess(Object req, DataBundle request, DataBundle response) {
		try {
			for (Map.Entry<String, NamedData> entryValue : response.entries.entrySet()) {
				NamedData namedData = entryValue.getValue();

				// session tokens are kept out of the log
				String shownValue = "Token".equals(namedData.name) ? "***" : new String(namedData.data);
				Logger.log("DealData", "DealData:" + namedData.name + "=" + shownValue);

			}
			// Passes 0x64 (100) as the time-out, where finishRequest passes 0.
			if (!((LinkRequest) req).silent) {
				this.pageView.sendData(true, true, 0x64);
			}

			((LinkRequest) req).responseData = response;
			((LinkRequest) req).requestData = request;
			((LinkRequest) req).onLinkResponse(request);
		}catch (Exception e){
			Logger.log("error",Logger.getStackTrace(e));
		}

	}

	@Override
	public void onFailure(Object req, DataBundle request, String errorMessage) {
		try {
			if (!((LinkRequest) req).silent) {
				this.pageView.sendData(true, true, 0x64);
				this.pageView.SetReqErrorMsg(errorMessage, 1, (LinkRequest) req);
			}
		} catch (Exception e) {
		}
	}
}
