/*
 * Lists the groups of one category and handles joining them. loadGroups fetches the category
 * through GroupHttp and installs a fresh ShaiShaiFenLeiAdapter, passing whether a uid is stored.
 * The adapter calls back here for a join tap while logged out, a join tap while logged in, or a
 * row tap. While the view exists, a local USER_LOGIN broadcast triggers a reload; the receiver is
 * registered in onCreateView and removed in onDestroyView.
 */
package com.welvolor.bbwtt.bbwtt_quanzimodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lj.ArticlesOriginActivity;
import com.welvolor.bbwtt.welvolor_utills.lj.LoginPromptUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One group category of ShaiShaiFenLei (舌尖 情感 相亲 亲子 聚会 婚庆): its groups through
 * ShaiShaiFenLeiAdapter. Each load ends with the local "enableClick" broadcast that unlocks the tabs.
 */
public class ShaiShaiFenLeiFragment extends Fragment implements ShaiShaiFenLeiAdapter.OnRecyclerViewItemClickListener {
    /**
     * The category name sent to getCategoryGroups; only the constructor sets it, so each subclass
     * fixes one.
     */
    private String category;
    private ListView listView;
    // reloads the list after a login, so that 加入 joins
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadGroups();
        }
    };

    public ShaiShaiFenLeiFragment(String category) {
        this.category = category;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shaishai_fenlei_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.shaishai_fenlei_listview);
        // Loading and registration happen on every view creation, so returning to the page reloads
        // it.
        loadGroups();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("android.intent.action.USER_LOGIN"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a login while the view is gone does not
        // call loadGroups.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
    }

    void loadGroups() {
        GroupHttp.getCategoryGroups(getActivity(), category, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                // Holds raw JSONObject rows. If Variables or list is missing, or a row is
                // malformed, the exception leaves this list empty or partly filled, and the
                // adapter is still set with it.
                List list = new ArrayList();
                try {
                    JSONArray array = new JSONObject(jsonStr).getJSONObject("Variables").getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logged in means a non-empty uid in bbwnzw_sp; it is read on each load, which is
                // why a login reload refreshes the join buttons.
                boolean isLogin = !"".equals(ctx.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("uid", ""));
                ShaiShaiFenLeiAdapter adapter = new ShaiShaiFenLeiAdapter(ctx, list, isLogin);
                adapter.setOnItemClickListener(ShaiShaiFenLeiFragment.this);
                listView.setAdapter(adapter);
                // Sent whether or not parsing worked, so any reply unlocks the tabs.
                enableClick(ctx);
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                Toast.makeText(cxt, errorMsg, Toast.LENGTH_SHORT).show();
                // The failure path unlocks the tabs too and leaves any earlier adapter in place.
                enableClick(cxt);
            }
        });
    }

    void enableClick(Context ctx) {
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("android.intent.action.enableClick"));
    }

    @Override
    public void fenLeiOnItemClickJionBTNoJion(JSONObject jsonObject) {
        // Reached for a join tap while logged out; the row's data goes unused and only the login
        // prompt appears.
        LoginPromptUtil loginPromptUtil = new LoginPromptUtil(getActivity());
        loginPromptUtil.setmMessage("必须登录才能加入晒晒, 现在去登录?");
        loginPromptUtil.setmTitle("提示");
        loginPromptUtil.ShowLoginPrompt();
    }

    @Override
    public void fenLeiOnItemClickJionBTIsJion(JSONObject jsonObject) {
        GroupHttp.joinGroup(getActivity(), jsonObject.optString("fid"), new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                JSONObject message = null;
                try {
                    message = new JSONObject(jsonStr).getJSONObject("Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The server's message text is shown only when the reply parsed.
                if (message != null) {
                    Toast.makeText(ctx, message.optString("messagestr"), Toast.LENGTH_SHORT).show();
                }
                // The adapter has already marked the row joined; a refusal reloads the true state.
                if (message == null || !"group_join_succeed".equals(message.optString("messageval"))) {
                    loadGroups();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                Toast.makeText(cxt, errorMsg, Toast.LENGTH_SHORT).show();
                // A transport failure also reloads, resetting the row to what the server holds.
                loadGroups();
            }
        });
    }

    @Override
    public void viewShaiShaiDetial(JSONObject jsonObject) {
        // A row tap opens the group's thread list with its fid and name, and passes joined along
        // as the row's string value.
        Intent intent = new Intent(getActivity(), ArticlesOriginActivity.class);
        intent.putExtra("fid", jsonObject.optString("fid"));
        intent.putExtra("forum_name", jsonObject.optString("name"));
        intent.putExtra("joined", jsonObject.optString("joined"));
        startActivity(intent);
    }
}
