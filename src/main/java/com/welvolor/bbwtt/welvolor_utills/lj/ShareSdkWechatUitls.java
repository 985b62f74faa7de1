package com.welvolor.bbwtt.welvolor_utills.lj;

import com.welvolor.bbwtt.unknown_resource.view.lj.ShareSdkUtils;

/**
 * The share of the 微信 button: ShareSdkUtils under this name.
 */
public class ShareSdkWechatUitls extends ShareSdkUtils {
}
