// Stand-in for the ad service's callback: a() is called once an ad has loaded.
package com.fentalix.ad.wrapper;

public interface AdLoadListener {
	void a();
}
