/*
 * Shows the publish button. On each tap it checks whether "uid" exists in the "bbwnzw_sp"
 * preferences that LoginActivity writes, then either shows a login prompt or opens
 * PublishActivity. Because the check runs on every tap, a login done on another screen takes
 * effect without rebuilding the fragment.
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

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.unknown_resource.view.other.PublishActivity;
import com.welvolor.bbwtt.welvolor_utills.lj.LoginPromptUtil;

/**
 * Tab 3 (发布): opens the new-thread page, or the login prompt when nobody is logged in.
 */
public class AddFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_fragment_add, container, false);
        view.findViewById(R.id.add_publish_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a missing uid key counts as logged out.
                if (getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("uid", null) == null) {
                    // The prompt is set up through static calls: the instance is built first, then
                    // the message and title are set, and ShowLoginPrompt is called last. This
                    // order must be kept so the prompt shows the text set here.
                    new LoginPromptUtil(getActivity());
                    LoginPromptUtil.setmMessage("必须登录才能发帖, 现在去登录?");
                    LoginPromptUtil.setmTitle("提示");
                    LoginPromptUtil.ShowLoginPrompt();
                } else {
                    startActivity(new Intent(getActivity(), PublishActivity.class));
                }
            }
        });
        return view;
    }
}
