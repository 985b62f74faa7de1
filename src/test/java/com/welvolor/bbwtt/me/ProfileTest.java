/*
 * Opens ProfileActivity as zhangsan, waits for the server's gender, avatar and name, and then
 * checks the other five fields. It edits the bio and QQ, picks a gender from the dialog and saves.
 * A fresh ProfileActivity must then show the saved values. The second test sends every request to
 * a reply without Message or Variables and expects the failure toast with the save button hidden.
 */
package com.welvolor.bbwtt.me;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwtt.AppTestBase;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_user_module.site.ProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** 编辑资料: the profile header, and bio, QQ and gender saved and shown again. */
public class ProfileTest extends AppTestBase {

    @Test
    public void showsTheProfileAndSavedDetailsComeBack() {
        logIn("zhangsan", "123456");
        ProfileActivity profile = launch(ProfileActivity.class);
        ImageView avatar = profile.findViewById(R.id.avatar_ima);
        // All three arrive asynchronously, so the wait covers each of them before the rest of the
        // header is read.
        waitFor("profile", () -> "男".equals(text(profile, R.id.profile_sex_tv)) && served(avatar)
                && "zhangsan".equals(text(profile, R.id.profile_name_tv)));
        // Joined with spaces so that one assertion reports all five fields in the order they are
        // read.
        assertEquals("1 中级会员 2016-03-12 爱生活，爱美食 10001", text(profile, R.id.profile_id_tv) + " "
                + text(profile, R.id.profile_dj_tv) + " " + text(profile, R.id.profile_zc_tv) + " "
                + text(profile, R.id.profile_gxqm_et) + " " + text(profile, R.id.profile_qq_et));

        ((EditText) profile.findViewById(R.id.profile_gxqm_et)).setText("周末去钓鱼");
        ((EditText) profile.findViewById(R.id.profile_qq_et)).setText("20002");
        // Item 2 of the gender dialog, which later shows as 女.
        pickGender(profile, 2);
        save(profile);

        // A new activity, so the values are read back from the server rather than from the edited
        // views.
        ProfileActivity again = launch(ProfileActivity.class);
        waitFor("saved details", () -> "女".equals(text(again, R.id.profile_sex_tv))
                && "周末去钓鱼".equals(text(again, R.id.profile_gxqm_et)) && "20002".equals(text(again, R.id.profile_qq_et)));
    }

    @Test
    public void repliesWithoutTheirObjectsShowTheFailureAndNoSave() {
        logIn("zhangsan", "123456");
        // Every request is answered as mobileprofile: JSON with neither Message nor Variables.
        System.setProperty("bbwtt.server", server.url() + "api?module=mobileprofile&x=");
        ProfileActivity profile = launch(ProfileActivity.class);
        // First waits until the profile reply has been logged under the activity's tag, then waits
        // for the toast from the second reply.
        waitFor("profile reply", () -> !ShadowLog.getLogsForTag("ProfileActivity").isEmpty());
        waitFor("private info reply", () -> "资料加载失败".equals(lastToast()));
        // The save button stays invisible, so nothing can be saved.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.title_bar_forward).getVisibility());
    }

    private static void pickGender(ProfileActivity profile, int item) {
        ((View) profile.findViewById(R.id.profile_sex_tv).getParent()).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The click is given no view; position and id are both the item index.
        dialog.getListView().performItemClick(null, item, item);
        idle();
    }

    private static void save(ProfileActivity profile) {
        profile.findViewById(R.id.title_bar_forward).performClick();
        // A successful save finishes the activity, and only then is the toast checked.
        waitFor("saved", profile::isFinishing);
        assertEquals("资料保存成功", lastToast());
    }

    /** The server's avatar (a plain #DDDDDD square) rather than the default picture. */
    private static boolean served(ImageView avatar) {
        // Assumes a BitmapDrawable and compares its centre pixel with opaque #DDDDDD.
        return ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(32, 32) == 0xFFDDDDDD;
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }
}
