package com.welvolor.bbwtt.activity.allen.searchmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ArticlesDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread search: a keyword lists the matching threads (subject, author); a row opens the thread.
 * The end of the list asks for the next page, until a page brings nothing new.
 */
public class SearchActivity extends Activity implements View.OnClickListener {

    private EditText keywordET;
    private ListView listView;
    private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;
    private String keyword;
    private int page;
    private boolean more;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search_layout);
        keywordET = (EditText) findViewById(R.id.home_search_keyword);
        listView = (ListView) findViewById(R.id.home_search_list);
        findViewById(R.id.home_search_back).setOnClickListener(this);
        findViewById(R.id.home_search_go).setOnClickListener(this);
        adapter = new SimpleAdapter(this, rows, R.layout.home_search_item,
                new String[]{"subject", "author"},
                new int[]{R.id.home_search_item_subject, R.id.home_search_item_author});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, ArticlesDetailsActivity.class);
                intent.putExtra("tid", rows.get(position).get("tid"));
                intent.putExtra("forum_name", rows.get(position).get("forum_name"));
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (more && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(page + 1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search_back:
                finish();
                break;
            case R.id.home_search_go:
                search(keywordET.getText().toString().trim());
                break;
        }
    }

    void search(String keyword) {
        if (keyword.equals("")) {
            Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        this.keyword = keyword;
        more = true;
        load(1);
    }

    void load(final int page) {
        loading = true;
        ClanHttp.doSearch(this, "threadSearch", keyword, String.valueOf(page), "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                loading = false;
                if (page == 1) {
                    rows.clear();
                }
                int before = rows.size();
                try {
                    JSONObject variables = new JSONObject(jsonStr).optJSONObject("Variables");
                    // No Variables: the server refuses searches that come too often.
                    if (variables == null) {
                        more = false;
                        adapter.notifyDataSetChanged();
                        Toast.makeText(SearchActivity.this, "搜索太频繁了，让我歇歇吧", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONArray list = variables.optJSONArray("forum_threadlist");
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject thread = list.optJSONObject(i);
                            Map<String, String> row = new HashMap<String, String>();
                            row.put("tid", thread.optString("tid"));
                            row.put("subject", thread.optString("subject"));
                            row.put("author", thread.optString("author"));
                            row.put("forum_name", thread.optString("forum_name"));
                            rows.add(row);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SearchActivity.this.page = page;
                more = rows.size() > before;
                adapter.notifyDataSetChanged();
                if (rows.size() == 0) {
                    Toast.makeText(SearchActivity.this, "没有找到相关内容", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                loading = false;
                Toast.makeText(SearchActivity.this, "网络连接失败，请检查您当前的网络状态", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
