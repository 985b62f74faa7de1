/*
 * The "me" tab: a header with the logged-in name and avatar, and fourteen rows that each open
 * their own activity. Rows are wired by index, so ROWS[i] opens SCREENS[i], and the two arrays
 * must stay in matching order. The header state lives in uName, which onResume reads from the
 * "bbwnzw_sp" preferences, and a header tap opens LoginActivity only while uName is null.
 */
package com.welvolor.bbwtt.unknown_resource.lns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_user_module.login.LoginActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.AboutActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.CommonSiteActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.DraftActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.FriendSiteActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.GroupSiteActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.NoticeSiteActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.NumberManageListActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.NumberSiteActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.PrivacySiteActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.ProfileActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.RewardActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.ServiceActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.ShareActivity;
import com.welvolor.bbwtt.bbwtt_user_module.site.SiteTextActivity;
import com.welvolor.bbwtt.bean.UserBean;
import com.welvolor.bbwtt.welvolor_utills.db.UserUtil;

/**
 * Tab 5 (我的): the logged-in user (or a login entry) and one row to each settings screen.
 */
public class MyFragment extends Fragment {
    /**
     * Row ids in the same order as SCREENS; for example, index 9 pairs my_draft with
     * DraftActivity.
     */
    private static final int[] ROWS = {R.id.my_profile, R.id.my_number_site, R.id.my_number_manage,
            R.id.my_common_site, R.id.my_friend_site, R.id.my_group_site, R.id.my_notice_site,
            R.id.my_privacy_site, R.id.my_text_site, R.id.my_draft, R.id.my_reward, R.id.my_service,
            R.id.my_share, R.id.my_about};
    /**
     * The loop runs over ROWS.length, so SCREENS entries past that length are never used, while a
     * shorter SCREENS would throw an index exception while building the view.
     */
    private static final Class[] SCREENS = {ProfileActivity.class, NumberSiteActivity.class,
            NumberManageListActivity.class, CommonSiteActivity.class, FriendSiteActivity.class,
            GroupSiteActivity.class, NoticeSiteActivity.class, PrivacySiteActivity.class,
            SiteTextActivity.class, DraftActivity.class, RewardActivity.class, ServiceActivity.class,
            ShareActivity.class, AboutActivity.class};
    private TextView nameTv;
    private ImageView avatarIv;
    /**
     * Null means logged out; it is set only in onResume.
     */
    private String uName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_fragment_my, container, false);
        nameTv = (TextView) view.findViewById(R.id.my_name);
        avatarIv = (ImageView) view.findViewById(R.id.my_avatar);
        view.findViewById(R.id.my_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When someone is logged in, tapping the header does nothing.
                if (uName == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        for (int i = 0; i < ROWS.length; i++) {
            // Copied into a final local so each listener keeps its own target class.
            final Class screen = SCREENS[i];
            view.findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), screen));
                }
            });
        }
        return view;
    }

    /**
     * Login and logout happen on other screens, so the header is read again on every return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // LoginActivity commits uName before it finishes, so returning from a login shows the new
        // name here.
        uName = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("uName", null);
        // Clearing first cancels any earlier avatar load into this view, so an older request
        // cannot land on top of the default image or the new avatar.
        Glide.clear(avatarIv);
        // The default is shown whenever no stored entry supplies an avatar, including when logged
        // out.
        avatarIv.setImageResource(R.drawable.me_avatar_default);
        if (uName == null) {
            nameTv.setText("点击登录");
            return;
        }
        nameTv.setText(uName);
        for (UserBean user : UserUtil.queryUser(getActivity())) {
            // Each stored entry whose name matches and whose avatar is non-empty starts a load
            // into the same view.
            if (user.getName().equals(uName) && user.getAvatar() != null && user.getAvatar().length() > 0) {
                Glide.with(this).load(user.getAvatar()).placeholder(R.drawable.me_avatar_default).into(avatarIv);
            }
        }
    }
}
