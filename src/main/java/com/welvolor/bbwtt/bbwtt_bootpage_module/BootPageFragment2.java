/*
 * Final welcome page: it inflates its own layout, and when its start button is tapped it saves
 * isfirst as true in the bbwtt_sp preferences, opens MainActivity and finishes the hosting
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
import android.widget.Button;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lns.MainActivity;

public class BootPageFragment2 extends Fragment {
    SharedPreferences sp;

    public BootPageFragment2() {
    }

    /**
     * The view argument is not stored; onCreateView inflates welcome_page_layout3 itself every
     * time.
     */
    public BootPageFragment2(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welcome_page_layout3,container,false);
        sp = getActivity().getSharedPreferences("bbwtt_sp", Context.MODE_PRIVATE);
        Button button = (Button) view.findViewById(R.id.start_page3_last_start_bt);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor e = sp.edit();
                e.putBoolean("isfirst",true);
                // commit writes synchronously, so the flag is saved before MainActivity starts and
                // the host activity closes.
                e.commit();
                Intent i = new Intent(getContext(),MainActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });
        return view;
    }
}
