// Stand-in for the Baidu location SDK's location record (obfuscated name a_2), written for this
// project from its callers: a() and b() are the two coordinates the SDK reports.
package com.baidu.location;

public class a_2 {
	private final double latitude;
	private final double longitude;

	public a_2(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	// latitude
	public double a() {
		return latitude;
	}

	// longitude
	public double b() {
		return longitude;
	}
}
