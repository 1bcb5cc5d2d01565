// Stand-in for the Baidu location SDK's distance notifier (obfuscated name c), written for this
// project from its callers: a() is told the location and the radius when it comes near.
package com.baidu.location;

public abstract class c {
	public abstract void a(a_2 location, float radius);
}
