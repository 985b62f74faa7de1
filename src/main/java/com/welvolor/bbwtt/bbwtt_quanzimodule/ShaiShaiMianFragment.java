/*
 * Loads the group main list into an XRecyclerView: a header row, the groups the stored user has
 * joined, and recommended groups. initView starts each load; with a stored uid it calls
 * GetUserJionMessage, which then calls GetRemindData, and without one it calls GetRemindData
 * directly, which builds the adapter. Pull-to-refresh, login and logout broadcasts, returning from
 * a started activity, and leaving a group all call initView again, and loadNumber lets only the
 * newest load touch the shared lists. With no network, or when the 15-second timer finds no
 * adapter, ShaiShaiMianAdapter2 is shown instead.
 */
package com.welvolor.bbwtt.bbwtt_quanzimodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lns.NewSsActivity;
import com.welvolor.bbwtt.welvolor_utills.allen.AllenCustomTools;
import com.welvolor.bbwtt.welvolor_utills.lj.LoadingProgressViewAnimation;
import com.welvolor.bbwtt.welvolor_utills.lj.LoginPromptUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShaiShaiMianFragment extends Fragment implements View.OnClickListener {


    private View view;
    private XRecyclerView recyclerView;
    private ShaiShaiMianAdapter shaiShaiMianAdapter;
    private SharedPreferences sharedPreferences;
    //加入晒晒的数据
    private List jionListData;
    //推荐晒晒的数据
    private List remindListData;
    //Adapter数据源
    private List adapterListData;
    private TextView createShaiShaiBT,jionShaShaiBt;
    /**
     * Set by initView from whether a non-empty uid is stored, and also by isLogin(); onClick reads
     * it to choose between NewSsActivity and the login prompt, and it is handed to each new
     * ShaiShaiMianAdapter.
     */
    private boolean isLogin=false;
    /**
     * Created on the first online initView and kept afterwards, so dismissDataLoading and the
     * callbacks dismiss that same instance.
     */
    public LoadingProgressViewAnimation loadingProgressViewAnimation;
    /**
     * Delays the refresh and load-more work by 1000 ms; removeCallbacksAndMessages in
     * onDestroyView clears what is still pending.
     */
    Handler handler=new Handler();
    /**
     * Set to 1 after the first online initView, so the spinner is shown only on the first load of
     * this fragment; later reloads run without it.
     */
    private int loadingAmationCnout=0;
    // Counts the loads; the answers of a load that a newer initView replaced are dropped.
    private int loadNumber=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.shaishai_mian_layout,null);


        //注册一个广播过滤去用于接受退出登陆信息
        IntentFilter mexitFilter = new IntentFilter();
        mexitFilter.addAction("android.intent.action.USER_LOGIN_OUT");
        //注册一个广播过滤去用于接受登陆信息
        IntentFilter mloginFilter = new IntentFilter();
        mloginFilter.addAction("android.intent.action.USER_LOGIN");

        // The same receiver is registered for both filters, so either action reloads the list, and
        // the single unregisterReceiver in onDestroyView removes both registrations.
        LocalBroadcastManager mLocalBroadcastManager=   LocalBroadcastManager.getInstance(getActivity());
        mLocalBroadcastManager.registerReceiver(mRefreshBroadcastReceiver, mexitFilter);
        mLocalBroadcastManager.registerReceiver(mRefreshBroadcastReceiver, mloginFilter);
        recyclerView= (XRecyclerView) view.findViewById(R.id.shaishai_main__listview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 1000 ms. Online, refreshComplete is called later when the load
                // ends (GetRemindData's success path, a failed request or a bad reply). Offline,
                // it is called here.
                if(AllenCustomTools.checkNetWorkEnable(getActivity())){
                    // The handler was created on the main thread, so this runnable already runs
                    // there, and runOnUiThread then runs initView at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initView();
                                }
                            });
                        }
                    },1000);}
                else
                {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initViewForNotNetWork();
                                    recyclerView.refreshComplete();
                                }
                            });
                        }
                    },1000);
                }
            }

            // Only the footer's loading state is ended after 1000 ms; no further page is fetched.
            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.loadMoreComplete();
                            }
                        });
                    }
                },1000);
            }
        });

        createShaiShaiBT=(TextView)view.findViewById(R.id.shaishai_mian_create_bt);
        jionShaShaiBt=(TextView)view.findViewById(R.id.shaishai_mian_jion_bt);
        // Both buttons go to onClick, which tells them apart by view id.
        createShaiShaiBT.setOnClickListener(this);
        jionShaShaiBt.setOnClickListener(this);

       // The first load starts while the view is built, so the timeout and spinner are running
       // before the view is returned.
       initView();//界面的数据源绑定
        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshBroadcastReceiver);
        // the delayed refresh and load-more runnables call getActivity()
        handler.removeCallbacksAndMessages(null);
    }

    void initView()
    {
        // Raising the counter first makes every callback of an earlier load return early, because
        // each one captured the old value.
        loadNumber++;
        if(AllenCustomTools.checkNetWorkEnable(getContext()))
        {
            // Each call schedules its own task on the same Timer. The handler acts only while
            // shaiShaiMianAdapter is null, and initView does not clear it, so after one successful
            // load later timeouts do nothing. After initViewForNotNetWork sets it to null, a
            // pending timeout shows the toast again.
            netWorkTimeOut.schedule(new TimerTask() {
                @Override
                public void run() {
                    netWorkTimeOutHandler.sendMessage(new Message());
                }
            },15000);//15秒后仍未加载出数据则按超时处理
        sharedPreferences=getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        // The order in adapterListData is fixed: index 0 is "headItem", index 1 is the joined
        // list, and index 2 is the recommended list.
        adapterListData=new ArrayList();
        jionListData=new ArrayList();
        remindListData=new ArrayList();
        // One instance, so a reload during the first load still dismisses the shown spinner.
        if(loadingProgressViewAnimation==null) loadingProgressViewAnimation=new LoadingProgressViewAnimation(getContext());
        if(loadingAmationCnout<1){
            //加载等待动画
            loadingProgressViewAnimation.show(getActivity());
        }
            loadingAmationCnout=1;
        // An empty default means a missing uid is treated as logged out here.
        String userID=sharedPreferences.getString("uid","");
        if("".equals(userID)){
            isLogin=false;
            adapterListData.add("headItem");
            //用户是未登陆状态 加入列表为空 直接获取推荐数据
            adapterListData.add(jionListData);
            GetRemindData();
        }
        else
        {
            isLogin=true;
            //用户是登陆状态 先获取已加入的晒晒
            adapterListData.add("headItem");
            GetUserJionMessage();
        }
        }
        else
        {
        initViewForNotNetWork();
        }
    }

    //获取用户的加入消息
    void GetUserJionMessage()
    {
        // Captures the load this request belongs to; a reply that arrives after a newer initView
        // is dropped in onSuccess.
        final int load=loadNumber;
        GroupHttp.getMyGroupnav(getContext() ,sharedPreferences.getString("uid","") , new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                if(load!=loadNumber) return;
                try {
                    // The joined groups are read from Variables.subs; a missing key or a wrong
                    // type throws and goes to the catch.
                    JSONArray shaishaiArry=new JSONObject(jsonStr).getJSONObject("Variables").getJSONArray("subs");

                    if(shaishaiArry.length()==0)
                    {
                        // With no joined groups, an empty list holds index 1 so the recommended
                        // list still goes to index 2.
                        adapterListData.add(jionListData);
                        GetRemindData();
                    }
                    else{
                        // The recommended request starts only at the last index, after all entries
                        // are in. For example, with 3 entries, i = 0 and 1 only append, and i = 2
                        // appends, adds the list and calls GetRemindData once.
                        for(int i=0;i<shaishaiArry.length();i++) {
                            JSONObject  jsonObject=shaishaiArry.optJSONObject(i);
                            Log.d("sososomessageis",jsonObject.toString());
                            jionListData.add(jsonObject);
                            if(i==shaishaiArry.length()-1)
                            {
                                adapterListData.add(jionListData);
                                GetRemindData();
                            }
                        }
                    }

                } catch (JSONException e) {
                    // No adapter is built on this path; only the refresh indicator is ended.
                    e.printStackTrace();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // This callback does not compare loadNumber, so it ends the refresh indicator for
                // any load, including a replaced one.
                recyclerView.refreshComplete();
            }
        });
    }

    //获取用户的推荐分享
    void GetRemindData()
    {
    // Captures the load number as GetUserJionMessage does, so a stale recommendation reply is
    // ignored.
    final int load=loadNumber;
    GroupHttp.getGrouprecommend(getContext(), new JSONCallback() {
        @Override
        public void onSuccess(Context ctx, String jsonStr) {
            super.onSuccess(ctx, jsonStr);
            if(load!=loadNumber) return;
            try {
                // optJSONObject returns null when group_recommend is missing or not an object,
                // which leads to the no-data layout rather than an exception.
                JSONObject thrirdMessage=new JSONObject(jsonStr).getJSONObject("Variables").optJSONObject("group_recommend");
                if(thrirdMessage==null){
                    loadingProgressViewAnimation.dismiss();
                    initViewForNotNetWork();
                    recyclerView.refreshComplete();
                }
                else {
                    // Every value under group_recommend is added in the order keys() returns them,
                    // and the keys themselves are dropped. A value that is not an object is added
                    // as null by optJSONObject.
                    Iterator iterator = thrirdMessage.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next() + "";
                        JSONObject group = thrirdMessage.optJSONObject(key);
                        remindListData.add(group);
                    }
                    adapterListData.add(remindListData);

                    // A new adapter is built on each completed load from the three-part list and
                    // the current isLogin.
                    shaiShaiMianAdapter=new ShaiShaiMianAdapter(getActivity(),adapterListData,isLogin);
                    shaiShaiMianAdapter.setOnItemClickListener(new ShaiShaiMianAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void exitQuanZiBT(JSONObject jsonObject,int postion) {
                            String userName=sharedPreferences.getString("uName","");
                            // Leaving is refused when the group's foundername equals the stored
                            // uName: no request is sent, and the list is reloaded. Otherwise
                            // outGroup is sent with the group's fid; success reloads the list, and
                            // failure only hides the spinner and shows a toast.
                            if(jsonObject.optString("foundername").equals(userName))
                            {
                                initView();
                                Toast.makeText(getActivity(),"无法退出自己创建的晒晒！",Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                GroupHttp.outGroup(getContext(),jsonObject.optString("fid"), new JSONCallback() {
                               @Override
                                public void onSuccess(Context ctx, String jsonStr) {
                               super.onSuccess(ctx, jsonStr);
                              initView();
                              Toast.makeText(getContext(),"成功退出!",Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                               super.onFailed(cxt, errorCode, errorMsg);
                               loadingProgressViewAnimation.dismiss();
                               Toast.makeText(getContext(),"操作太频繁了，请稍后再试！",Toast.LENGTH_SHORT).show();
                               }
                             });
                            }
                        }
                    });
                    // Ends pull-to-refresh, hides the spinner, attaches the adapter, then ends any
                    // load-more state.
                    recyclerView.refreshComplete();
                    loadingProgressViewAnimation.dismiss();
                    recyclerView.setAdapter(shaiShaiMianAdapter);
                    recyclerView.loadMoreComplete();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
            }
        }

        @Override
        public void onFailed(Context cxt, int errorCode, String errorMsg) {
            super.onFailed(cxt, errorCode, errorMsg);
            recyclerView.refreshComplete();
        }
    });
    }

    @Override
    public void onClick(View view) {
        // Relies on the isLogin field as the last initView or isLogin() left it, not a fresh
        // check.
        if(view.getId()==R.id.shaishai_mian_create_bt){
            //需要先调用本地的信息判断用户是否是登录状态
         if(isLogin)//再结合判断的结果进行跳转

         {
             Intent intent = new Intent(getActivity(), NewSsActivity.class);
             startActivityForResult(intent,1);
         }
           else
         {
             //出现登录选择对话框
             LoginPromptUtil loginPromptUtil=new LoginPromptUtil(getActivity());
             loginPromptUtil.setmMessage("必须登录才能创建圈子, 现在去登录?");
             loginPromptUtil.setmTitle("提示");
             loginPromptUtil.ShowLoginPrompt();
         }

        }
        else if(view.getId()==R.id.shaishai_mian_jion_bt){
            Intent intent=new Intent(getActivity(), ShaiShaiFenLei.class);
            startActivityForResult(intent,2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning activity, whatever the request or result code, so a created or
        // joined group shows up.
        initView();
    }

    private BroadcastReceiver mRefreshBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           // Runs on either the login or the logout action.
           initView();
        }
    };
    public boolean  isLogin() {
        // Counts any stored uid, even an empty one, as logged in, and stores the answer in the
        // isLogin field that onClick reads.
        if (getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("uid",null) == null)
            isLogin=false;
        else
            isLogin=true;
        return isLogin;
    }
    private void initViewForNotNetWork() {
        // Clearing the adapter reference makes a later timeout treat the screen as having no data
        // again.
        shaiShaiMianAdapter=null;
        ShaiShaiMianAdapter2 shaiShaiMianAdapter2 = new ShaiShaiMianAdapter2(getContext());
        recyclerView.setAdapter(shaiShaiMianAdapter2);
        recyclerView.loadMoreComplete();
    }
    /**
     * Timer(true) runs on a daemon thread. Its tasks run off the main thread, which is why they
     * only post a message to netWorkTimeOutHandler instead of touching views.
     */
    private Timer netWorkTimeOut = new Timer(true);
    /**
     * Bound to the looper of the thread that constructs the fragment; it dismisses the spinner,
     * shows the timeout toast and switches to the no-network layout.
     */
    Handler netWorkTimeOutHandler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // A timeout that fires after the fragment left its activity has nothing to show.
            if (shaiShaiMianAdapter == null && getActivity() != null) {
                loadingProgressViewAnimation.dismiss();
                Toast.makeText(getActivity(), "网络链接超时", Toast.LENGTH_SHORT).show();
                initViewForNotNetWork();
            }
        }
    };
    public void dismissDataLoading()
    {
        // Needs an earlier online initView, because that is the only place the spinner is created.
        loadingProgressViewAnimation.dismiss();
    }
}
