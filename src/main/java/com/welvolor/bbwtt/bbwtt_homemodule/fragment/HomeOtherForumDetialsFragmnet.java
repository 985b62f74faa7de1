/*
 * Shows one forum's thread list, chosen by fid and typeId, in a pull-to-refresh, load-more
 * XRecyclerView. onCreateView restores the forum from the arguments when needed, creates the
 * Handler, wires the refresh and load-more listeners and starts the first getData. getData fetches
 * the list, replaces listData with it and sets a fresh TuiJianListItemAdapter. loadMoreData sends
 * the same request, appends the threads to listData and notifies the adapter, counting successful
 * appends in pageConut. When the network is off, an empty list gets the no-network adapter; a list
 * that already has threads stays and a toast is shown.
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HomeOtherForumDetialsFragmnet extends Fragment {
    Context mcontext;
    Handler handler;
    /**
     * Threads on screen; a refresh or a successful getData replaces it, and loadMoreData adds to
     * it.
     */
    JSONArray listData;
    TuiJianListItemAdapter tuiJianListItemAdapter;
    XRecyclerView recyclerView;
    /**
     * Counts successful load-more appends; onRefresh resets it to 0, and loadMoreData stops
     * requesting once it reaches 50.
     */
    int pageConut = 0;
    String name;
    /**
     * Sent with every thread request; set by the constructor or, on recreation, read from the
     * arguments.
     */
    private String mfid, mtypeId;

    /**
     * The system recreates the page through this one; onCreateView then takes the activity as the
     * context and the forum from the arguments.
     */
    public HomeOtherForumDetialsFragmnet() {
    }

    /**
     * Arguments come in through the constructor, which also keeps fid and typeId in setArguments
     * for a recreated page; the lint check for a no-arg fragment constructor is suppressed.
     */
    @SuppressLint("ValidFragment")
    public HomeOtherForumDetialsFragmnet(Context context, String fid, String typeId) {
        name = fid;
        mcontext = context;
        mfid = fid;
        mtypeId = typeId;
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("typeId", typeId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null mcontext means the no-arg constructor made this instance, so the context comes
        // from the activity and the forum from the arguments.
        if (mcontext == null) {
            mcontext = getActivity();
            name = mfid = getArguments().getString("fid");
            mtypeId = getArguments().getString("typeId");
        }
        // The view is inflated without a parent; the container passed in is not used.
        View view = inflater.inflate(R.layout.home_module_viewpage_frgment_layout, null, false);
        listData = new JSONArray();
        recyclerView = (XRecyclerView) view.findViewById(R.id.home_module_tuijian_detials_recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Each callback ends with refreshComplete or loadMoreComplete on every path, or the header
        // or footer spinner would keep turning.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (AllenCustomTools.checkNetWorkEnable(mcontext)) {
                    // An online refresh starts over: the count and list are cleared, and the
                    // "isRefresh" tag makes getData stop the header spinner when the answer comes.
                    pageConut = 0;
                    listData = new JSONArray();
                    getData("isRefresh");
                } else {
                    // An empty list, as after a first load made offline, gets the no-network
                    // placeholder; a filled list is kept and only a toast is shown.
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

        // Must exist before the getData call below, which posts its request through it; created
        // here on the UI thread, so the posted request runs on that thread's looper after
        // onCreateView returns.
        handler = new Handler();
        getData("");
        return view;
    }

    /**
     * A type of "isRefresh" marks a pull-to-refresh, the only case that must end the header
     * spinner; the first load passes "". Offline, the first load shows the no-network placeholder,
     * while a refresh is left alone because onRefresh handles that case without calling here.
     */
    void getData(final String type) {
        if (AllenCustomTools.checkNetWorkEnable(mcontext)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // "0" is sent as the uid when no user is logged in. mcontext, as this may run
                    // after the page is gone (a recreated page is replaced at once).
                    String uid = "0";//未登录
                    if (AllenCustomTools.checkUserLogin(mcontext)) {
                        uid = AllenCustomTools.getUserId(mcontext);
                    }
                    ThreadHttp.getRangeForumHotThread(mcontext, mfid, mtypeId, uid, new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String jsonStr) {
                            super.onSuccess(ctx, jsonStr);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                // getJSONObject throws when "Variables" is missing; the catch then
                                // routes to onFailed so a refresh still ends.
                                JSONObject Variables = jsonObject.getJSONObject("Variables");
                                // The new array replaces listData rather than being appended, and
                                // a new adapter is set, so each getData shows only the latest
                                // answer.
                                listData = Variables.optJSONArray("forum_threadlist");
                                tuiJianListItemAdapter = new TuiJianListItemAdapter(mcontext, listData);
                                recyclerView.setAdapter(tuiJianListItemAdapter);
                                if (type.equals("isRefresh")) {
                                    recyclerView.refreshComplete();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFailed(ctx, 0, e.getMessage());
                            }

                        }

                        @Override
                        public void onFailed(Context cxt, int errorCode, String errorMsg) {
                            super.onFailed(cxt, errorCode, errorMsg);
                            if (type.equals("isRefresh")) {
                                recyclerView.refreshComplete();
                            }
                        }
                    });
                }
            });
        } else {
            if (!type.equals("isRefresh")) {
                NoNetWorkListViewAdapter noNetWorkListViewAdapter = new NoNetWorkListViewAdapter(mcontext);
                recyclerView.setAdapter(noNetWorkListViewAdapter);
            }
        }
    }

    /**
     * Runs the same forum request directly rather than through the handler, appends what comes
     * back and calls loadMoreComplete on every path. Example: after 50 successful appends
     * pageConut is 50, 50 < 50 fails, and each further pull only ends the footer spinner.
     */
    void loadMoreData() {
        if (AllenCustomTools.checkNetWorkEnable(mcontext)) {
            if (pageConut < 50) {
                String uid = "0";
                if (AllenCustomTools.checkUserLogin(getContext())) {
                    uid = AllenCustomTools.getUserId(getContext());
                }
                ThreadHttp.getRangeForumHotThread(mcontext, mfid, mtypeId, uid, new JSONCallback() {
                    @Override
                    public void onSuccess(Context ctx, String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            JSONObject Variables = jsonObject.getJSONObject("Variables");
                            JSONArray threads = Variables.optJSONArray("forum_threadlist");
                            // Each returned thread goes at the end of listData, after whatever
                            // getData or earlier appends left there.
                            for (int i = 0; i < threads.length(); i++) {
                                listData.put(threads.optJSONObject(i));
                            }
                            // Made here when no getData has succeeded yet.
                            if (tuiJianListItemAdapter == null) {
                                tuiJianListItemAdapter = new TuiJianListItemAdapter(mcontext, listData);
                                recyclerView.setAdapter(tuiJianListItemAdapter);
                            }
                            tuiJianListItemAdapter.notifyDataSetChanged();
                            // Counted only on success, so failed or unparsable answers do not use
                            // up the 50 allowed appends.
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
            } else {
                recyclerView.loadMoreComplete();
            }


        } else {

            Toast.makeText(mcontext, "网络连接失败，请检查您当前的网络状态", Toast.LENGTH_SHORT).show();
            recyclerView.loadMoreComplete();
        }


    }
}
