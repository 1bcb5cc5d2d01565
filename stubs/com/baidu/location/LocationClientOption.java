// Stand-in for the Baidu location SDK's client options, written for this project from its
// callers. Only the scan interval is used by the stand-in client; the other
// options are kept as given.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	boolean poiExtraInfo;
	boolean cacheDisabled;
	String coorType = "";
	String serviceName = "";
	String addrType = "";
	// interval between reports in ms; below 1000 the client reports once
	int scanSpan;
	int priority;
	int poiNumber;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void disableCache(boolean cacheDisabled) {
		this.cacheDisabled = cacheDisabled;
	}
}
