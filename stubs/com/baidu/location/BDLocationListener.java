// Stand-in for the Baidu location SDK's location listener written for this project from
// its callers: onReceiveLocation gets each location, onReceivePoi each point-of-interest location.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
