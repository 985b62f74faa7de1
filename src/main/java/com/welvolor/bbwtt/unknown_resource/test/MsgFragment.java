/*
 * Fragment that, as soon as it is created, builds an IM kit instance for a fixed user and app key,
 * logs that user in, and starts the kit's conversation activity from this fragment once login
 * succeeds. Login completes through the callback, so the conversation screen can only open from
 * onSuccess.
 */
package com.welvolor.bbwtt.unknown_resource.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class MsgFragment extends Fragment {
    final String APP_KEY = "YOUR_APP_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final YWIMKit mIMKit = YWAPI.getIMKitInstance("demo_user", "YOUR_APP_KEY");
        final IYWLoginService loginService = mIMKit.getLoginService();
        YWLoginParam loginParam = YWLoginParam.createLoginParam("demo_user", "YOUR_PASSWORD");
        loginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                // The callback closes over mIMKit, which is why it is final, so the intent comes
                // from the same kit instance that performed the login.
                Intent intent = mIMKit.getConversationActivityIntent();
                MsgFragment.this.startActivity(intent);
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int code, String description) {
            }
        });
    }
}
