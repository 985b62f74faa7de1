/*
 * Lets the user share the app to three platforms. Each click handler builds a fresh share helper,
 * sets the same link and image, sets the text, and then calls that helper class's static showShare
 * with this activity. WeChat and QQ use text equal to mTitle, while Sina alone appends the link to
 * the title.
 */
package com.welvolor.bbwtt.bbwtt_user_module.site;

import android.os.Bundle;
import android.view.View;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.lj.ShareSdkWechatUitls;
import com.welvolor.bbwtt.welvolor_utills.lj.ShareSdkqqUitls;
import com.welvolor.bbwtt.welvolor_utills.lj.ShareSdksinaweiboUitls;
import com.welvolor.bbwtt.welvolor_utills.other.TitleActivity;

/**
 * 分享app界面
 */
public class ShareActivity extends TitleActivity {
    /**
     * The link that all three handlers set as the share title URL.
     */
    private String mShareUrl = "http://share.example/portal.php?mod=topic&topicid=1";
    /**
     * Used only by onSina. The other two handlers pass the same text as a literal, so changing it
     * here does not change them.
     */
    private String mTitle = "示例网APP，您掌上的北部湾头条";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_share);
        setTitle("分享");
        showBackwardView(R.string.text_back, true);
    }

    /**
     * Each handler has the public void (View) form that android:onClick requires.
     */
    public void onWechat(View view) {
        ShareSdkWechatUitls shareSdkWechatUitls = new ShareSdkWechatUitls();
        shareSdkWechatUitls.setSetTitleUrl(mShareUrl);
        shareSdkWechatUitls.setImageUrl("http://share.example/data/attachment/portal/201701/10/115835n1lh1gnrzern27mf.png");
        shareSdkWechatUitls.setSetText("示例网APP，您掌上的北部湾头条");
        ShareSdkWechatUitls.showShare(this);
    }

    public void onQQ(View view) {
        ShareSdkqqUitls shareSdkqqUitls = new ShareSdkqqUitls();
        shareSdkqqUitls.setSetTitleUrl(mShareUrl);
        shareSdkqqUitls.setImageUrl("http://share.example/data/attachment/portal/201701/10/115835n1lh1gnrzern27mf.png");
        shareSdkqqUitls.setSetText("示例网APP，您掌上的北部湾头条");
        ShareSdkqqUitls.showShare(this);
    }

    public void onSina(View view) {
        ShareSdksinaweiboUitls shareSdksinaweiboUitls = new ShareSdksinaweiboUitls();
        shareSdksinaweiboUitls.setSetTitleUrl(mShareUrl);
        shareSdksinaweiboUitls.setImageUrl("http://share.example/data/attachment/portal/201701/10/115835n1lh1gnrzern27mf.png");
        // The title and link are joined with no separator, so the post text ends with the link
        // itself.
        shareSdksinaweiboUitls.setSetText(mTitle+mShareUrl);
        ShareSdksinaweiboUitls.showShare(this);
    }
}
