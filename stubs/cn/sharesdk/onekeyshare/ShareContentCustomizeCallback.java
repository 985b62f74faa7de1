// Stand-in for the outside ShareSDK one-key-share kit: a small replacement of the hook that edits
// a share's parameters for the chosen platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
