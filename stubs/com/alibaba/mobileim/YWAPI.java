// Stand-in for the outside Alibaba IM SDK (an IM sign-in service): a small replacement handing out
// the IM kit of one account.
package com.alibaba.mobileim;

public class YWAPI {
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit();
    }
}
