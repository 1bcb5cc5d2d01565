// Stand-in for the Baidu location SDK's distance notifier written for this project from
// its callers: onNotify is told the location and the radius when it comes near.
package com.baidu.location;

public abstract class BDNotifyListener {
	public abstract void onNotify(BDLocation location, float radius);
}
