// Stand-in for the outside Alibaba IM SDK (an IM sign-in service): a small replacement. There is
// no IM server here: a login always succeeds (onSuccess on the main thread), and the conversation
// screen is asked for with a VIEW intent on wangx://conversation.
package com.alibaba.mobileim;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWIMKit {
    public IYWLoginService getLoginService() {
        return new IYWLoginService() {
            @Override
            public void login(YWLoginParam param, final IWxCallback callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        };
    }

    public Intent getConversationActivityIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("wangx://conversation"));
    }
}
