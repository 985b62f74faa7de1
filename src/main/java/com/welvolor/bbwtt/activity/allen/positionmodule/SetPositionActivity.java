/*
 * Hosts the city-setting screen: it shows an empty container layout and places a new
 * SetPositionFragment into it using the platform FragmentManager.
 */
package com.welvolor.bbwtt.activity.allen.positionmodule;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.welvolor.bbwtt.R;

/**
 * 设置城市主页面容器
 */

public class SetPositionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.set_postion_layout);//这里是空的一个容器
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SetPositionFragment setPositionFragment = new SetPositionFragment();
        // This runs on every onCreate, including recreation, because savedInstanceState is not
        // checked. Using replace keeps a single fragment in the container.
        ft.replace(R.id.set_postion_lyaout_id, setPositionFragment);
        ft.commit();

    }


}
