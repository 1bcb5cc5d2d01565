// Stand-in for the Baidu location SDK's location listener (obfuscated name b_2), written for this
// project from its callers: a() gets each location, b() each point-of-interest location.
package com.baidu.location;

public interface b_2 {
	void a(a_2 location);

	void b(a_2 location);
}
