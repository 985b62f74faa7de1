/*
 * Shows the ratings of one post. The activity binds a SimpleAdapter to one shared row list, then
 * asks ThreadHttp.getRateList for the ratings by tid and pid. On success it refills that same list
 * in place and tells the adapter to redraw. The adapter reads this list object directly, so it
 * must be changed in place and never replaced.
 */
package com.welvolor.bbwtt.activity.lj;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwtt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ratings of one post (extras tid, pid): each rating's user, score and reason.
 */
public class ArticlesDetailsReward extends Activity {

    /**
     * Each map is one row; its keys username, score and reason match the adapter's from-keys, and
     * the adapter reads this very list instance.
     */
    private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_reward_list_layout);
        findViewById(R.id.home_reward_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.home_reward_list);
        // The empty view shows while rows is empty, both before the reply arrives and when the
        // reply holds no ratings.
        listView.setEmptyView(findViewById(R.id.home_reward_empty));
        adapter = new SimpleAdapter(this, rows, R.layout.home_reward_item,
                new String[]{"username", "score", "reason"},
                new int[]{R.id.home_reward_item_user, R.id.home_reward_item_score, R.id.home_reward_item_reason});
        listView.setAdapter(adapter);

        String tid = getIntent().getStringExtra("tid");
        String pid = getIntent().getStringExtra("pid");
        ThreadHttp.getRateList(this, tid, pid, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                // Clearing first makes a second reply replace the rows instead of appending
                // duplicates; a reply that cannot be parsed at all leaves the list empty.
                rows.clear();
                try {
                    JSONObject variables = new JSONObject(jsonStr).optJSONObject("Variables");
                    // optJSONObject and optJSONArray return null rather than throwing, so a
                    // missing Variables or list simply yields no rows.
                    JSONArray list = variables == null ? null : variables.optJSONArray("list");
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject rate = list.optJSONObject(i);
                            Map<String, String> row = new HashMap<String, String>();
                            row.put("username", rate.optString("username"));
                            row.put("score", rate.optString("score"));
                            row.put("reason", rate.optString("reason"));
                            rows.add(row);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try, so the adapter redraws even after a parse error and shows
                // the cleared list.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
