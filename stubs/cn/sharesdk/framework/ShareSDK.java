// Stand-in for the outside ShareSDK share service: a small replacement. There is no share service
// here, so initialising has nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
