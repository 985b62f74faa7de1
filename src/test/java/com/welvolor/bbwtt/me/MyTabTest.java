/*
 * Drives the 我的 tab of MainActivity. When logged out, the header reads 点击登录 and opens
 * LoginActivity. After a login and a user row whose avatar lies on the test server, the header
 * shows the name and the served avatar. Each row under the header is then clicked. Its started
 * intent is launched, and its title bar must carry the row's text and a visible back button that
 * finishes the screen. centre reads the pixel being shown, and classOf turns an intent into a
 * launchable class.
 */
package com.welvolor.bbwtt.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lns.MainActivity;
import com.welvolor.bbwtt.welvolor_utills.db.UserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 我的: the header follows the login, and every row opens its screen with that title and a back button. */
public class MyTabTest extends MeTestBase {

    @Test
    public void headerAndEveryRowOpenTheirScreens() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        activity.findViewById(R.id.main_my).performClick();
        // Lets the tab switch settle before the header is read.
        idle();
        TextView name = activity.findViewById(R.id.my_name);
        assertEquals("点击登录", name.getText().toString());
        activity.findViewById(R.id.my_header).performClick();
        assertEquals("LoginActivity", started(activity));

        logIn("lisi", "123456");
        UserUtil.insert("lisi", "nzw", "", "", "", "123456", server.url() + "img/avatar/2.png", app());
        // Passing the activity through pause and resume is what makes the header show the newly
        // stored user.
        main.pause().resume();
        assertEquals("lisi", name.getText().toString());
        ImageView avatar = activity.findViewById(R.id.my_avatar);
        // The low byte is blue. The default picture gives 0xBD, below the 0xD0 threshold. The
        // served #DDDDDD still gives about 0xDE after RGB 565 rounding, which is above it.
        waitFor("the avatar", () -> (centre(avatar) & 0xFF) > 0xD0);

        // The header and the rows share a parent two levels above the name. Child 0 is the header,
        // so the loop starts at 1 and treats every other child as a TextView row.
        ViewGroup rows = (ViewGroup) name.getParent().getParent();
        List<String> labels = new ArrayList<>();
        for (int i = 1; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            labels.add(row.getText().toString());
            row.performClick();
            Intent next = nextStarted(activity);
            Activity screen = launch(classOf(next), next);
            assertEquals(row.getText().toString(), ((TextView) screen.findViewById(R.id.title_bar_title)).getText());
            View back = screen.findViewById(R.id.title_bar_backward);
            assertEquals(View.VISIBLE, back.getVisibility());
            back.performClick();
            assertTrue(row.getText() + " back", screen.isFinishing());
        }
        // containsAll lets extra rows or any order pass, but each listed label must be present.
        assertTrue(labels.containsAll(Arrays.asList("编辑资料", "帐号安全", "帐号设置", "草稿", "好友设置", "群设置",
                "通知管理", "隐私设置", "打赏", "意见反馈", "字体设置", "帐号管理", "分享", "关于")));
    }

    /**
     * The centre pixel of the image shown (the last layer of a cross-fade): the server's avatar is
     * plain #DDDDDD (Glide keeps it as RGB 565), the default picture #BDBDBD.
     */
    private static int centre(ImageView view) {
        Drawable d = view.getDrawable();
        // A cross-fade shows a LayerDrawable, and its last layer is the image being faded in.
        if (d instanceof LayerDrawable) {
            d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The drawable's bounds are saved, set to 64x64 for drawing, then restored. This leaves
        // the view's layout untouched, and the centre pixel is at 32,32.
        Rect bounds = d.copyBounds();
        d.setBounds(0, 0, 64, 64);
        d.draw(new Canvas(bitmap));
        d.setBounds(bounds);
        return bitmap.getPixel(32, 32);
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            // A missing class is rethrown unchecked, so the test fails at this point.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
