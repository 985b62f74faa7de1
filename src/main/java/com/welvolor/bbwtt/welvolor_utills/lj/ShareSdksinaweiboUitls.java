package com.welvolor.bbwtt.welvolor_utills.lj;

import com.welvolor.bbwtt.unknown_resource.view.lj.ShareSdkUtils;

/**
 * The share of the 微博 button: ShareSdkUtils under this name.
 */
public class ShareSdksinaweiboUitls extends ShareSdkUtils {
}
