/*
 * Checks that the fourth row of ShareActivity shares with a success toast and leaves share text
 * ending in the topic link. Also checks AboutActivity: its version label, an agreement row that
 * starts PactActivity, an update row that answers according to the network state, and developer
 * credits that appear only on the fifth tap of the first row.
 */
package com.welvolor.bbwtt.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_user_module.site.AboutActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.ShareActivity;
import com.welvolor.bbwtt.unknown_resource.view.lj.ShareSdkUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 分享 and 关于. */
public class ShareAboutTest extends MeTestBase {

    @Test
    public void theWeiboButtonShares() {
        ShareActivity share = launch(ShareActivity.class);
        // The share rows are the children of the first child of the title bar content.
        ViewGroup rows = (ViewGroup) ((ViewGroup) share.findViewById(R.id.title_bar_content)).getChildAt(0);
        rows.getChildAt(3).performClick();
        idle();
        assertEquals("分享成功", lastToast());
        assertTrue(new ShareSdkUtils().getSetText().endsWith("topicid=1")); // 微博 carries the link in its text
    }

    @Test
    public void aboutShowsTheVersionAgreementUpdateAndDevelopers() {
        AboutActivity about = launch(AboutActivity.class);
        TextView version = about.findViewById(R.id.about_us_app_version);
        assertEquals("1.0", version.getText().toString());
        ViewGroup rows = (ViewGroup) version.getParent();
        rows.getChildAt(2).performClick();
        assertEquals("PactActivity", started(about));

        rows.getChildAt(3).performClick();
        assertEquals("当前已是最新版本", lastToast());
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device looks offline, so the same row now shows the
        // connection prompt.
        shadowOf(cm).setActiveNetworkInfo(null);
        rows.getChildAt(3).performClick();
        assertEquals("请检查网络连接", lastToast());

        // Four taps must not show the credits; the fifth one does.
        for (int i = 0; i < 4; i++) {
            rows.getChildAt(0).performClick();
        }
        assertFalse(ShadowToast.showedToast("开发者: 张三 王五 赵六"));
        rows.getChildAt(0).performClick();
        assertEquals("开发者: 张三 王五 赵六", lastToast());
    }
}
