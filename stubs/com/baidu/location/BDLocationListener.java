// Stand-in for the outside Baidu location SDK (a device service): a small replacement of its
// listener, told of each fix on the main thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
