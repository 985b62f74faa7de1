// Stand-in for the outside Alibaba IM SDK (an IM sign-in service): a small replacement of its
// login service.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);
}
