// Stand-in for the ad service's callback: b() is called once the online parameters came back.
package com.fentalix.ad.wrapper;

public interface AdActionListener {
	void b();
}
