// Stand-in for the outside Alibaba IM SDK (an IM sign-in service): a small replacement. The app
// reads the screen's display metrics from these resources; the system resources carry them.
package com.alibaba.mobileim;

import android.content.res.Resources;

public class YWChannel {
    public static Resources getResources() {
        return Resources.getSystem();
    }
}
