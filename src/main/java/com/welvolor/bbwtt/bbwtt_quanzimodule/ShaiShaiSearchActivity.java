/*
 * Shows a group search screen: a ListView first shows ShaiShaiSearchAdapter_Hot_Data. When a user
 * with a stored uid submits a query, page 1 of a "groupSearch" is fetched through ClanHttp. The
 * results then replace the hot list with a ShaiShaiSearchAdapter over the shared list. Tapping a
 * row in either adapter opens ArticlesOriginActivity with that row's fid and joined set to "0",
 * and the cancel button finishes the activity.
 */
package com.welvolor.bbwtt.bbwtt_quanzimodule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lj.ArticlesOriginActivity;
import com.welvolor.bbwtt.welvolor_utills.allen.DeleteSearchViewLine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShaiShaiSearchActivity extends AppCompatActivity implements View.OnClickListener{
    private SearchView shaishaiSearchView;
    private TextView shaishai_search_cancle;
    private android.widget.ListView refreshListView;
    private ShaiShaiSearchAdapter shaiShaiSearchAdapter;
    private  ShaiShaiSearchAdapter_Hot_Data shaiShaiSearchAdapter_hot_data;
    /**
     * Reset to 1 on each submit and sent as the page argument; nothing here requests a later page.
     */
    private int pageConut=0;
    /**
     * Shared with every ShaiShaiSearchAdapter built here: each submit clears it, and each
     * successful response appends to it.
     */
    private List list=new ArrayList();
    private Handler handler=new Handler();
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shaishai_search_mian_layout);
        deleteSearchViewLine(shaishaiSearchView);
        refreshListView=(ListView)findViewById(R.id.shaishai_search_listview);
        shaishaiSearchView=(SearchView)findViewById(R.id.shaishai_search_main_search_id);
        DeleteSearchViewLine.delete(shaishaiSearchView);
        shaishaiSearchView.setIconified(false);//设置为展开
        shaishaiSearchView.setIconifiedByDefault(false); //默认展开，不缩成图标
        shaishai_search_cancle=(TextView)findViewById(R.id.shaishai_search_cancle_bt);
        shaishai_search_cancle.setOnClickListener(this);
        // Built with the application context, not the activity, and shown until the first search
        // with results.
        shaiShaiSearchAdapter_hot_data=new ShaiShaiSearchAdapter_Hot_Data(getApplicationContext());
        shaiShaiSearchAdapter_hot_data.setOnItemClickListener(new ShaiShaiSearchAdapter_Hot_Data.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(String data) {
                Intent intent=new Intent(ShaiShaiSearchActivity.this,ArticlesOriginActivity.class);
                intent.putExtra("fid",data);
                intent.putExtra("joined","0");
                startActivity(intent);
            }
        });
        refreshListView.setAdapter(shaiShaiSearchAdapter_hot_data);
        refreshListView.setDividerHeight(0);
        refreshListView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        shaishaiSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting without a stored uid only shows a toast and sends no request.
                if(userIsLogin()){
                    list.clear();
                    // Clearing and notifying before the request makes an existing search adapter
                    // show no rows while the new query runs; the hot-data adapter does not read
                    // this list.
                    if(shaiShaiSearchAdapter!=null) shaiShaiSearchAdapter.notifyDataSetChanged();
                    pageConut=1;//自加载加载第一页的数据 进行展出页面

                    // Arguments are the search type, the submitted text, the page number as the
                    // string "1", and an empty last value.
                    ClanHttp.doSearch(getApplicationContext(), "groupSearch",s,pageConut+"", "", new JSONCallback() {
                        @Override
                        public void onSuccess(Context ctx, String jsonStr) {
                            super.onSuccess(ctx, jsonStr);
                            try {
                                JSONObject secondData=new JSONObject(jsonStr).optJSONObject("Variables");
                                // A reply without a Variables object is reported as searching too
                                // often.
                                if(secondData!=null){
                                    JSONArray array=secondData.optJSONArray("group_list");
                                    // Results count only when group_list exists and has at least
                                    // one entry; the && stops length() from being called on a null
                                    // array.
                                    boolean hasResults=array==null ? false :true;
                                    hasResults=hasResults && (array.length()>0?true:false);
                                    if(hasResults){
                                        for(int k=0;k<array.length();k++)
                                            list.add(array.optJSONObject(k));
                                        // A new adapter is set on each search with results,
                                        // holding the same list object.
                                        shaiShaiSearchAdapter=new ShaiShaiSearchAdapter(getApplicationContext(),list);
                                        shaiShaiSearchAdapter.setOnItemClickListener(new ShaiShaiSearchAdapter.OnRecyclerViewItemClickListener() {
                                            @Override
                                            public void onItemClick(String data) {
                                                Intent intent=new Intent(ShaiShaiSearchActivity.this,ArticlesOriginActivity.class);
                                                intent.putExtra("fid",data);
                                                intent.putExtra("joined","0");
                                                startActivity(intent);
                                            }
                                        });
                                        refreshListView.setAdapter(shaiShaiSearchAdapter);
                                    }
                                    else {
                                        Toast.makeText(getApplicationContext(),"找不到相关内容哦，换个关键字吧！",Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toast.makeText(getApplicationContext(),"搜索太频繁了，让我歇歇吧",Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else{
                    Toast.makeText(getApplicationContext(),"您尚未登陆，无法进行此操作！",Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the SearchView's own submit handling in place after the
                // request is started.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Typing does nothing; only a submitted query searches.
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.shaishai_search_cancle_bt){
            finish();
        }
    }
    /**
     * Uses reflection to read the private mSearchPlate field of the SearchView's runtime class and
     * make that view's background transparent. A null view is skipped, and a missing field or
     * denied access is only logged.
     */
    void deleteSearchViewLine(SearchView searchView)
    {
        if (searchView != null) {
            try {//--拿到字节码
                Class<?> argClass = searchView.getClass();
                //--指定某个私有属性,mSearchPlate是搜索框父布局的名字
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--暴力反射,只有暴力反射才能拿到私有属性
                ownField.setAccessible(true);
                View mView = (View) ownField.get(searchView);
                //--设置背景
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Any stored uid, even an empty one, counts as logged in; only a missing key counts as logged
     * out.
     */
    boolean userIsLogin()
    {
        //获取用户是否登陆信息的方法
        if (getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE).getString("uid",null) == null)
            return  false;
        else
            return  true;
    }
}
