package com.welvolor.bbwtt.welvolor_utills.other;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class Common {
    /** The IM app key; the same literal MsgFragment passes. */
    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Signs the forum user in to the IM service under the user id (also used as the IM password).
     * The result goes to the callback.
     */
    public static void aliim_login(String userid, IWxCallback callback) {
        YWAPI.getIMKitInstance(userid, APP_KEY).getLoginService()
                .login(YWLoginParam.createLoginParam(userid, userid), callback);
    }
}
