// Stand-in for the outside Alibaba IM SDK (an IM sign-in service): a small replacement of its
// result callback.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
