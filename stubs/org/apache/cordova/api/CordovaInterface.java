// Stand-in for PhoneGap 2.x org.apache.cordova.api.CordovaInterface (not served by any registry):
// only the member the plugins call.
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
