/*
 * Shows a category screen with six side tabs. Each tab swaps its own fragment into
 * shaishai_fragment_layout and highlights itself. A return button finishes the activity, and a
 * search icon and search text open ShaiShaiSearchActivity. onCreate runs initView, which finds the
 * views, builds the fragments, registers two local broadcast receivers and shows the first tab,
 * and then intiListener, which wires the tabs. The tabs start unclickable, and every tab click
 * locks them again; only an "android.intent.action.enableClick" local broadcast unlocks them, and
 * a "disableClick" broadcast locks them. The selected tab is whatever sits at index 0 of
 * nowSectBtCorlor.
 */
package com.welvolor.bbwtt.bbwtt_quanzimodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwtt.R;

import java.util.ArrayList;
import java.util.List;

public class ShaiShaiFenLei extends AppCompatActivity implements View.OnClickListener {
    private Button sheJianBT,qingganBT,xiangqingBT,qinziBT,juhuiBT,hunqingBT;
    private TextView CloseRturnBT;
    private ImageView  shaishaiSearchIcon;
    private TextView shaishaiSearchTextView;
    //nowSectBtCorlor 下标0为当前选中的按钮
    private List nowSectBtCorlor,tabButtons;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * There is one instance per tab, created once in initView and reused by every replace, so
     * returning to a tab shows the same fragment object.
     */
    private SheJianFragment sheJianFragment;
    private QingGanFragment qingGanFragment;
    private XiangQinFragment xiangQinFragment;
    private QinZiFragment qinZiFragment;
    private JuHuiFragment juHuiFragment;
    private HunQingFragment hunQingFragment ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shaishai_fenlei_layout);
        // initView must run first, because intiListener and onClick use the buttons, lists and
        // fragments it creates.
        initView();
        intiListener();

    }

    @Override
    public void onClick(View view) {
        // Finishing leads to onDestroy, which unregisters the two receivers.
        if (view.getId()==R.id.shaishai_fenlei_return_of_top)finish();
        /*
         * 按钮点击
         */
        else if (view.getId()==R.id.shaishai_fenlei_search_icon||view.getId()==R.id.shaishai_fenlei_search_text) {//开启搜索点击
            Intent intent=new Intent(getApplicationContext(), ShaiShaiSearchActivity.class);
            startActivity(intent);
        }else if (view.getId()==R.id.shaishai_bt_shejian) {
            // Every tab branch takes the same steps: replace the container's fragment, reset the
            // previous tab's background to #e5e5e5, put the left-line drawable on the clicked tab,
            // push that tab to the front of nowSectBtCorlor, and lock all tabs until an
            // enableClick broadcast.
            fragmentManager=getSupportFragmentManager();
            fragmentTransaction=fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.shaishai_fragment_layout,sheJianFragment);
            fragmentTransaction.commit();
            //修改前按钮还原颜色
            ((TextView)nowSectBtCorlor.get(0)).setBackgroundColor(Color.parseColor("#e5e5e5"));
            //设置点击按钮的颜色
            sheJianBT.setBackgroundColor(Color.parseColor("#FFFFFF"));
            sheJianBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
            // Inserting at index 0 makes this button the one reset by the next tab click. For
            // example, with [sheJianBT] current, clicking the second tab resets sheJianBT and
            // leaves [qingganBT, sheJianBT]. Re-selecting the current tab resets and re-highlights
            // the same button and adds it to the front again.
            nowSectBtCorlor.add(0,sheJianBT);
            // Locking right after the switch stops another tab from being chosen until enableClick
            // is broadcast.
            disableClick();
        }else if (view.getId()==R.id.shaishai_bt_qigngan){
            fragmentManager=getSupportFragmentManager();
            fragmentTransaction=fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.shaishai_fragment_layout,qingGanFragment);
            fragmentTransaction.commit();
            //修改前按钮还原颜色
            ((TextView)nowSectBtCorlor.get(0)).setBackgroundColor(Color.parseColor("#e5e5e5"));
            //设置点击按钮的颜色
            qingganBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
            nowSectBtCorlor.add(0,qingganBT);
            disableClick();
        }else if (view.getId()==R.id.shaishai_bt_xiangqin){
            fragmentManager=getSupportFragmentManager();
            fragmentTransaction=fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.shaishai_fragment_layout,xiangQinFragment);
            fragmentTransaction.commit();
            //修改前按钮还原颜色
            ((TextView)nowSectBtCorlor.get(0)).setBackgroundColor(Color.parseColor("#e5e5e5"));
            //设置点击按钮的颜色
            xiangqingBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
            nowSectBtCorlor.add(0,xiangqingBT);
            disableClick();
        }else if (view.getId()==R.id.shaishai_bt_qinzi){
            fragmentManager=getSupportFragmentManager();
            fragmentTransaction=fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.shaishai_fragment_layout,qinZiFragment);
            fragmentTransaction.commit();
            //修改前按钮还原颜色
            ((TextView)nowSectBtCorlor.get(0)).setBackgroundColor(Color.parseColor("#e5e5e5"));
            //设置点击按钮的颜色
            qinziBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
            nowSectBtCorlor.add(0,qinziBT);
            disableClick();
        }else if (view.getId()==R.id.shaishai_bt_juhui){
            fragmentManager=getSupportFragmentManager();
            fragmentTransaction=fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.shaishai_fragment_layout,juHuiFragment);
            fragmentTransaction.commit();
            //修改前按钮还原颜色
            ((TextView)nowSectBtCorlor.get(0)).setBackgroundColor(Color.parseColor("#e5e5e5"));
            //设置点击按钮的颜色
            juhuiBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
            nowSectBtCorlor.add(0,juhuiBT);
            disableClick();
        }else if (view.getId()==R.id.shaishai_bt_hunqing){
            fragmentManager=getSupportFragmentManager();
            fragmentTransaction=fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.shaishai_fragment_layout,hunQingFragment);
            fragmentTransaction.commit();
            //修改前按钮还原颜色
            ((TextView)nowSectBtCorlor.get(0)).setBackgroundColor(Color.parseColor("#e5e5e5"));
            //设置点击按钮的颜色
            hunqingBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
            nowSectBtCorlor.add(0,hunqingBT);
            disableClick();
        }
    }

    /**
     * All six tabs share this activity as their listener, and onClick tells them apart by view id.
     */
    void intiListener(){
        sheJianBT.setOnClickListener(this);
        qingganBT.setOnClickListener(this);
        xiangqingBT.setOnClickListener(this);
        qinziBT.setOnClickListener(this);
        juhuiBT.setOnClickListener(this);
        hunqingBT.setOnClickListener(this);
        // setOnClickListener made the tabs clickable again; keep initView's lock until enableClick.
        disableClick();
    }
    void initView(){
        nowSectBtCorlor = new ArrayList();
        tabButtons =new ArrayList();
        // The return, search icon and search text listeners are set here. They keep working while
        // the tabs are locked, because disableClick touches only the buttons in tabButtons.
        CloseRturnBT = (TextView) findViewById(R.id.shaishai_fenlei_return_of_top);
        shaishaiSearchIcon = (ImageView) findViewById(R.id.shaishai_fenlei_search_icon);
        shaishaiSearchIcon.setOnClickListener(this);
        shaishaiSearchTextView = (TextView) findViewById(R.id.shaishai_fenlei_search_text);
        shaishaiSearchTextView.setOnClickListener(this);
        CloseRturnBT.setOnClickListener(this);
        sheJianBT = (Button)findViewById(R.id.shaishai_bt_shejian);
        qingganBT = (Button)findViewById(R.id.shaishai_bt_qigngan);
        xiangqingBT = (Button)findViewById(R.id.shaishai_bt_xiangqin);
        qinziBT = (Button)findViewById(R.id.shaishai_bt_qinzi);
        juhuiBT = (Button)findViewById(R.id.shaishai_bt_juhui);
        hunqingBT = (Button)findViewById(R.id.shaishai_bt_hunqing);
        // Only buttons added to tabButtons are affected by disableClick and enableClick.
        tabButtons.add(sheJianBT);
        tabButtons.add(qingganBT);
        tabButtons.add(xiangqingBT);
        tabButtons.add(qinziBT);
        tabButtons.add(juhuiBT);
        tabButtons.add(hunqingBT);
        fragmentManager=getSupportFragmentManager();
        fragmentTransaction=fragmentManager.beginTransaction();
        // Of the six fragments, only SheJianFragment takes a context, here the application
        // context.
        sheJianFragment=new SheJianFragment(getApplicationContext());
        qingGanFragment=new QingGanFragment();
        xiangQinFragment=new XiangQinFragment();
        qinZiFragment=new QinZiFragment();
        juHuiFragment=new JuHuiFragment();
        hunQingFragment=new HunQingFragment();

        // These action strings must exactly match the ones the senders use. Since the receivers
        // are registered with LocalBroadcastManager, they only hear broadcasts sent through
        // LocalBroadcastManager inside this app.
        IntentFilter enableClickFilter=new IntentFilter();
        enableClickFilter.addAction("android.intent.action.enableClick");
        IntentFilter diskableClickFilter=new IntentFilter();
        diskableClickFilter.addAction("android.intent.action.disableClick");
        // Registration goes through the application context's instance; onDestroy fetches the same
        // instance to unregister.
        LocalBroadcastManager broadcastManager=LocalBroadcastManager.getInstance(getApplicationContext());
        broadcastManager.registerReceiver(enableClickBroadcastReceiver,enableClickFilter);
        broadcastManager.registerReceiver(diskableClickBroadcastReceiver,diskableClickFilter);



        // tabButtons is filled by this point, so this call does lock all six tabs. The first tab
        // is then highlighted and recorded as current before its fragment is committed.
        disableClick();//顶部导航栏禁用点击
        sheJianBT.setBackgroundResource(R.drawable.shaishaifenlei_left_line);
        nowSectBtCorlor.add(0,sheJianBT);
        // This reuses the transaction begun above. commit schedules the replace instead of running
        // it at once.
        fragmentTransaction.replace(R.id.shaishai_fragment_layout,sheJianFragment);
        fragmentTransaction.commit();
    }

    /**
     * It loops over tabButtons, so before initView fills the list it does nothing. onClick,
     * intiListener, initView and the disable receiver all call it.
     */
    public void disableClick(){
        for (int i=0;i<tabButtons.size();i++){
                   ((Button)tabButtons.get(i)).setClickable(false);
        }
    }

    /**
     * Within this activity, only the enableClick receiver calls it.
     */
    public void enableClick(){
        for (int i=0;i<tabButtons.size();i++){
            ((Button)tabButtons.get(i)).setClickable(true);
        }
    }

    /**
     * The receivers are fields so the same instances can be passed to both registerReceiver and
     * unregisterReceiver.
     */
    private BroadcastReceiver enableClickBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //activity in Fragment to call ShaishaiFaLei activity Method
            enableClick();
        }
    };

    private BroadcastReceiver diskableClickBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //activity in Fragment to call ShaishaiFaLei activity Method
            disableClick();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager broadcastManager=LocalBroadcastManager.getInstance(getApplicationContext());
        broadcastManager.unregisterReceiver(enableClickBroadcastReceiver);
        broadcastManager.unregisterReceiver(diskableClickBroadcastReceiver);
    }
}
