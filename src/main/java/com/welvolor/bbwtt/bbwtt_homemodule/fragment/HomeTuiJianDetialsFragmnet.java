/*
 * Shows the recommended hot-thread list, with no forum filter, in a pull-to-refresh, load-more
 * XRecyclerView. onCreateView sets up the list, the loading animation and the Handler, wires the
 * listeners and starts the first getData. The first load shows a loading animation that its
 * callback dismisses, while a refresh ends the header spinner instead. getData replaces listData
 * and the adapter with the "data" array of the answer. loadMoreData posts the same request,
 * appends its threads and notifies the adapter, up to 50 successful appends counted in pageConut.
 * Offline, an empty list gets the no-network adapter; a list that already has threads stays and a
 * toast is shown.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_homemodule.adapter.TuiJianListItemAdapter;
import com.welvolor.bbwtt.bbwtt_service_module.NoNetWorkListViewAdapter;
import com.welvolor.bbwtt.welvolor_utills.allen.AllenCustomTools;
import com.welvolor.bbwtt.welvolor_utills.lj.LoadingProgressViewAnimation;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HomeTuiJianDetialsFragmnet extends Fragment {
    Context mcontext;
    Handler handler;
    JSONArray listData;
    TuiJianListItemAdapter tuiJianListItemAdapter;
    XRecyclerView recyclerView;
    /**
     * Used for inflating instead of the inflater that onCreateView receives; it comes from the
     * constructor's context or, after recreation, from the activity.
     */
    LayoutInflater minflater;
    /**
     * Successful load-more appends since the last refresh; loadMoreData stops requesting at 50.
     */
    int pageConut = 0;
    String name;
    /**
     * Shown for the first load only; created in onCreateView before getData, which calls show on
     * it.
     */
    LoadingProgressViewAnimation loadingProgressViewAnimation;
    /**
     * The system recreates the page through this one; onCreateView then takes the activity as the
     * context.
     */
    public HomeTuiJianDetialsFragmnet() {
    }

    /**
     * Only the context and fid are taken; nothing goes into the arguments, so a recreated instance
     * has a null name.
     */
    @SuppressLint("ValidFragment")
    public HomeTuiJianDetialsFragmnet(Context context, String fid) {
        name = fid;
        mcontext = context;
        minflater = LayoutInflater.from(context);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null mcontext means the system made this instance through the no-arg constructor; the
        // activity then supplies both the context and the inflater.
        if (mcontext == null) {
            mcontext = getActivity();
            minflater = LayoutInflater.from(mcontext);
        }
        View view = minflater.inflate(R.layout.home_module_viewpage_frgment_layout, null, false);
        recyclerView = (XRecyclerView) view.findViewById(R.id.home_module_tuijian_detials_recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts empty so that onRefresh's listData.length() check works before any answer has
        // arrived.
        listData=new JSONArray();
        loadingProgressViewAnimation=new LoadingProgressViewAnimation(mcontext);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (AllenCustomTools.checkNetWorkEnable(mcontext)) {
                    // An online refresh starts over with an empty list and a zero count; "is"
                    // tells getData to end the header spinner rather than dismiss the loading
                    // animation.
                    pageConut = 0;
                    listData = new JSONArray();
                    getData("is");
                } else {
                    // Offline with nothing shown, the no-network placeholder goes in; with threads
                    // shown, they stay and only a toast appears.
                    if (listData.length() < 1) {
                        NoNetWorkListViewAdapter noNetWorkListViewAdapter = new NoNetWorkListViewAdapter(mcontext);
                        recyclerView.setAdapter(noNetWorkListViewAdapter);
                        recyclerView.refreshComplete();
                    } else {

                        Toast.makeText(mcontext, "网络连接失败，请检查您当前的网络状态", Toast.LENGTH_SHORT).show();
                        recyclerView.refreshComplete();
                    }


                }
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

        // Created on the UI thread before getData, which posts through it; the request then runs
        // on that looper after onCreateView returns.
        handler = new Handler();
        getData("");
        return view;
    }


    /**
     * An isRefresh of "is" marks a pull-to-refresh; any other value, such as the "" of the first
     * load, shows the loading animation and later dismisses it.
     */
    void getData(final String isRefresh) {
        if (AllenCustomTools.checkNetWorkEnable(mcontext)) {
            // The animation is shown only when online, so the offline path never has to dismiss
            // it.
            if(!isRefresh.equals("is")){
            loadingProgressViewAnimation.show(getActivity());}
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // "0" is sent as the uid when no user is logged in. mcontext, as this may run
                    // after the page is gone (a recreated page is replaced at once).
                    String uid = "0";//未登录
                    if (AllenCustomTools.checkUserLogin(mcontext)) {
                        uid = AllenCustomTools.getUserId(mcontext);
                    }
                    ThreadHttp.getRangeHotThread(mcontext, uid, new JSONCallback() {

                        @Override
                        public void onSuccess(Context ctx, String jsonStr) {
                            super.onSuccess(ctx, jsonStr);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                JSONObject Variables = jsonObject.getJSONObject("Variables");
                                // The answer's "data" array replaces listData and a new adapter is
                                // set, so earlier appends are dropped.
                                listData = Variables.optJSONArray("data");
                                tuiJianListItemAdapter = new TuiJianListItemAdapter(mcontext, listData);
                                recyclerView.setAdapter(tuiJianListItemAdapter);
                                // Each call ends exactly the indicator it started: the header
                                // spinner for a refresh, the loading animation otherwise.
                                if (isRefresh.equals("is")) {
                                    recyclerView.refreshComplete();
                                } else {
                                    loadingProgressViewAnimation.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error, such as a missing "Variables", is passed to
                                // onFailed so the indicator still ends.
                                onFailed(ctx, 0, e.getMessage());
                            }

                        }

                        @Override
                        public void onFailed(Context cxt, int errorCode, String errorMsg) {
                            super.onFailed(cxt, errorCode, errorMsg);
                            if (isRefresh.equals("is")) {
                                recyclerView.refreshComplete();
                            } else {
                                loadingProgressViewAnimation.dismiss();
                            }
                        }
                    });
                }
            });
        } else {
            // Offline refreshes are handled in onRefresh without calling here, so only the first
            // load shows the placeholder.
            if (!isRefresh.equals("is")){NoNetWorkListViewAdapter noNetWorkListViewAdapter = new NoNetWorkListViewAdapter(mcontext);
                recyclerView.setAdapter(noNetWorkListViewAdapter);
            }
        }
    }

    /**
     * Posts the same hot-thread request through the handler, appends the answer to listData and
     * calls loadMoreComplete on every path. Example: with pageConut at 50, 50 < 50 fails and a
     * pull only ends the footer spinner.
     */
    void loadMoreData() {
        if (AllenCustomTools.checkNetWorkEnable(mcontext)) {
            if (pageConut < 50) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String uid = "0";//未登录

                        if (AllenCustomTools.checkUserLogin(getContext())) {
                            uid = AllenCustomTools.getUserId(getContext());
                        }
                        ThreadHttp.getRangeHotThread(mcontext, uid, new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String jsonStr) {
                                super.onSuccess(ctx, jsonStr);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    JSONObject Variables = jsonObject.getJSONObject("Variables");
                                    JSONArray threads = Variables.optJSONArray("data");
                                    for (int i = 0; i < threads.length(); i++) {
                                        // Each returned thread is added after the ones already in
                                        // listData.
                                        listData.put(threads.optJSONObject(i));
                                    }
                                    // Made here when no getData has succeeded yet.
                                    if (tuiJianListItemAdapter == null) {
                                        tuiJianListItemAdapter = new TuiJianListItemAdapter(mcontext, listData);
                                        recyclerView.setAdapter(tuiJianListItemAdapter);
                                    }
                                    tuiJianListItemAdapter.notifyDataSetChanged();
                                    // Only successful appends count toward the 50.
                                    pageConut++;
                                    recyclerView.loadMoreComplete();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    recyclerView.loadMoreComplete();
                                }

                            }

                            @Override
                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                super.onFailed(cxt, errorCode, errorMsg);
                                recyclerView.loadMoreComplete();
                            }
                        });
                    }
                });
            } else {
                recyclerView.loadMoreComplete();
            }

        } else {

            Toast.makeText(mcontext, "网络连接失败，请检查您当前的网络状态", Toast.LENGTH_SHORT).show();
            recyclerView.loadMoreComplete();
        }

    }
}
