// Stand-in for the Baidu location SDK's client options (obfuscated name g), written for this
// project from its callers. Only the scan interval is used by the stand-in client; the other
// options are kept as given.
package com.baidu.location;

public class g {
	boolean openGps;
	boolean needAddress;
	boolean needPoi;
	String coorType = "";
	String serviceName = "";
	String addrType = "";
	// interval between reports in ms; below 1000 the client reports once
	int scanSpan;
	int priority;
	int poiNumber;

	public void a(boolean openGps) {
		this.openGps = openGps;
	}

	public void a(String coorType) {
		this.coorType = coorType;
	}

	public void a(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void b(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void b(String addrType) {
		this.addrType = addrType;
	}

	public void b(int priority) {
		this.priority = priority;
	}

	public void c(String serviceName) {
		this.serviceName = serviceName;
	}

	public void c(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void c(boolean needPoi) {
		this.needPoi = needPoi;
	}
}
