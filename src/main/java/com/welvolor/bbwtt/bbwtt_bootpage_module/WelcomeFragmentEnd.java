/*
 * Last welcome page, whose tap target is a LinearLayout rather than a button; tapping it saves
 * isfirst as true in the bbwtt_sp preferences, starts MainActivity and finishes the hosting
 * activity.
 */
package com.welvolor.bbwtt.bbwtt_bootpage_module;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lns.MainActivity;

public class WelcomeFragmentEnd extends Fragment{
    SharedPreferences sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_page_layout_last,container,false);
        sp = getActivity().getSharedPreferences("bbwtt_sp", Context.MODE_PRIVATE);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.start_page_last_start_bt);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor e = sp.edit();
                e.putBoolean("isfirst",true);
                // commit is synchronous, so the flag is written before the switch to MainActivity.
                e.commit();
                Intent i = new Intent(getContext(),MainActivity.class);
                startActivity(i);
                // Finishing the host removes it from the back stack, so going back from
                // MainActivity does not return to the welcome pages.
                getActivity().finish();
            }
        });
        return view;
    }
}
