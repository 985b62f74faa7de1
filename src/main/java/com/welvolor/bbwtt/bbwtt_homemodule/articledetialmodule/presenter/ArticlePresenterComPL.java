/*
 * Runs the article detail screen. It reads the thread id from the launching intent and fetches
 * page 1 through ThreadHttp. It splits the first post from the replies and hands a two-element
 * list to a new adapter, which the activity installs. The refresh and load-more listener it
 * attaches shares the page counters and the reply array with doInitListView, so refresh, author
 * filter and sort toggle all reset that state before reloading. The other methods read fields
 * filled by the last successful load (fid, tid, share URL, author id) to report, share, comment,
 * favourite or upvote. Delayed view updates go through a Handler on the main looper.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import com.android.framework.JsonUtils;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.CheckPostJson;
import com.milario.base.json.checkpost.Allowperm;
import com.milario.base.json.checkpost.CheckPostVariables;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.FavoriteHttp;
import com.milario.base.net.ThreadHttp;
import com.milario.base.util.StringUtils;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.adpter.ArticleDetialListItemAdapter;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ArticlesDetailsActivity;
import com.welvolor.bbwtt.bean.ArticleModule;
import com.welvolor.bbwtt.welvolor_utills.allen.AllenCustomTools;
import com.welvolor.bbwtt.unknown_resource.view.other.Publish2Activity;
import com.welvolor.bbwtt.unknown_resource.view.other.Publish3Activity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticlePresenterComPL implements ArticlePresenter {
    private Context context;
    private ArticlesDetailsActivity articleView;
    private String tid;
    Handler handler;
    /**
     * Adapter data: index 0 holds the ArticleModule for the first post and index 1 the JSONArray
     * of replies. It is replaced with a new list before every reload.
     */
    private List adapterRootMessage = new ArrayList();
    private ArticleModule articleModule = new ArticleModule();
    /**
     * The same JSONArray object is stored at index 1 of adapterRootMessage, so load-more can
     * append replies to it in place and then notify the adapter.
     */
    private JSONArray postListJason = new JSONArray();
    Intent intent;
    /**
     * Author filter sent with each request: authorid when onlySeeAuthor is on, an empty string
     * otherwise.
     */
    public String authoridIn = "";
    /**
     * Thread author id, filled from the most recent successful first-page response.
     */
    public String authorid;
    public boolean onlySeeAuthor = false;
    /**
     * Sort parameter sent with each request; orderType() toggles it between "2" and "1".
     */
    public String orderType = "2";
    /**
     * Parsed from the first page's totalpage field; load-more stops once loadMoreCnout goes past
     * it.
     */
    private int totoalPageCnout = 0;
    private ArticleDetialListItemAdapter articleDetialListItemAdapter;
    /**
     * Number of the last page requested: 1 after the first page loads, then raised by each
     * load-more.
     */
    private int loadMoreCnout = 0;
    XRecyclerView recyclerView;


    /**
     * Only stores its arguments; no request is made until doInitListView is called.
     */
    public ArticlePresenterComPL(Context context, final ArticlesDetailsActivity ArticleView, XRecyclerView pullLoadMoreRecyclerView, Intent intent) {
        this.articleView = ArticleView;
        this.recyclerView = pullLoadMoreRecyclerView;
        this.context = context;
        // Handler bound to the main looper, so the delayed adapter and view updates run on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.intent = intent;
        recyclerView = pullLoadMoreRecyclerView;
    }

    @Override
    public void doInitListView(final String loadType) {
        // authorid comes from the previous successful load's response, so the filter uses whatever
        // author that load reported.
        if (onlySeeAuthor) {
            authoridIn = authorid;
        } else {
            authoridIn = "";
        }


        // A pull-to-refresh shows its own indicator, so the loading overlay appears only for other
        // load types; the same check decides later whether to dismiss it.
        if (!loadType.equals("isRefresh")) {
            this.articleView.showLoadingView();
        }
        // Clicks stay disabled until the success path, the JSON error path or onFailed turns them
        // back on.
        articleView.disableClick();

        // Read again on every call, so refreshes and reloads all target the thread the activity
        // was opened for.
        tid = intent.getStringExtra("tid");

        // Always requests page "1"; later pages come from onLoadMore.
        ThreadHttp.getThreadDetail(context, tid, authoridIn, "1", "", orderType, new JSONCallback() {
            // JSONArray.remove, used below, exists only from API 19, hence the KITKAT requirement.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject secondLevelData = jsonObject.optJSONObject("Variables");
                    JSONArray postlist = secondLevelData.optJSONArray("postlist");
                    JSONObject thread = secondLevelData.optJSONObject("thread");
                    //获取"postlist"中的第一条数据，即主帖内容
                    JSONObject articleDtials = postlist.optJSONObject(0);

                    // Callers reset the counter to 0, so after this first page it reads 1. For
                    // example, with totalpage "3", load-more then requests pages 2 and 3.
                    loadMoreCnout = loadMoreCnout + 1;
                    articleModule.setFid(secondLevelData.optString("fid"));
                    articleModule.setTotoalPage(secondLevelData.optString("totalpage"));
                    articleModule.setArticelRUL(thread.optString("share_url"));
                    articleModule.setFidID(thread.optString("fid"));
                    articleModule.setTidID(thread.optString("tid"));
                    totoalPageCnout = Integer.parseInt(secondLevelData.optString("totalpage"));
                    //-------------处理点赞--------------

                    if (articleDtials.optString("recommended").equals("1")) {
                        articleView.thumUpThisArticle("like");
                        articleModule.setHasThumUp("has");
                    } else {
                        articleModule.setHasThumUp("no");

                    }

                    articleModule.setAuthorName(thread.optString("author"));
                    articleModule.setAuthorID(thread.optString("authorid"));
                    // Kept so that a later onlySeeAuthor(true) reload can filter by this author.
                    authorid = articleModule.getAuthorID();
                    articleModule.setAuthorDateLine(articleDtials.optString("dateline"));
                    articleModule.setAuthorViews(thread.optString("views"));
                    articleModule.setAuthorAvatar(articleDtials.optString("avatar"));
                    articleModule.setArticleTitle(thread.optString("subject"));
                    articleModule.setmMessage(articleDtials.optString("message"));
                    articleModule.setPid(articleDtials.optString("pid"));
                    adapterRootMessage.add(articleModule);


                    //其余楼层作为回复列表
                    postlist.remove(0);
                    // With the first post removed, the remaining replies become index 1. This same
                    // array object is what load-more appends to.
                    postListJason = postlist;
                    adapterRootMessage.add(postListJason);
                    // Runs after setFid above, because the forum lookup matches on articleModule's
                    // fid.
                    setArticleResource();

                    //---------------处理收藏--------------------
                    if (AllenCustomTools.checkUserLogin(context)) {
                        checkFav();
                    }
                    articleView.enableClick();
                    //-----------------发送至适配器----------
                    articleDetialListItemAdapter = new ArticleDetialListItemAdapter(context, adapterRootMessage);
                    if (loadType.equals("isRefresh")) {
                        recyclerView.refreshComplete();
                    }
                    // The listener is attached again after every successful load, replacing the
                    // previous one, so its callbacks use the current adapter and counters.
                    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                        @Override
                        public void onRefresh() {
                            // Refresh clears all page state but keeps onlySeeAuthor and orderType,
                            // so the reloaded list keeps the current filter and sort.
                            adapterRootMessage = new ArrayList();
                            articleModule = new ArticleModule();
                            postListJason = new JSONArray();
                            totoalPageCnout = 0;
                            loadMoreCnout = 0;
                            // The reload is posted to the main handler with a 1 ms delay instead
                            // of running inside the listener callback.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doInitListView("isRefresh");
                                }
                            }, 1);
                        }

                        @Override
                        public void onLoadMore() {
                            articleView.disableClick();
                            // The page number advances before the bound check. For example, with
                            // totalpage 3 and the counter at 3, it becomes 4, which exceeds the
                            // total, so no request is made and the recycler view goes to
                            // lodMoreListView.
                            loadMoreCnout = loadMoreCnout + 1;
                            if (loadMoreCnout > totoalPageCnout) {
                                articleView.enableClick();
                                articleView.lodMoreListView(recyclerView);
                            } else {
                                // Same thread, author filter and order as the first page; only the
                                // page number changes.
                                ThreadHttp.getThreadDetail(context, tid, authoridIn, loadMoreCnout + "", "", orderType, new JSONCallback() {
                                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void onSuccess(Context ctx, String jsonStr) {
                                        super.onSuccess(ctx, jsonStr);
                                        try {
                                            JSONObject jsonObject = new JSONObject(jsonStr);
                                            // Unlike the first-page parse, getJSONObject and
                                            // getJSONArray throw on missing keys, which lands in
                                            // the catch below and ends the load-more state.
                                            JSONObject secondLevelData = jsonObject.getJSONObject("Variables");
                                            JSONArray postlist = secondLevelData.getJSONArray("postlist");
                                            // Completion is posted from the last element's
                                            // iteration; an empty page completes right away.
                                            if (postlist.length() == 0) {
                                                articleView.enableClick();
                                                recyclerView.loadMoreComplete();
                                            }
                                            for (int i = 0; i < postlist.length(); i++) {
                                                JSONObject addJason = postlist.optJSONObject(i);
                                                Log.d(loadMoreCnout + "", addJason + "");
                                                // Appending in place to the array held in the
                                                // adapter list makes the new replies visible after
                                                // notifyDataSetChanged.
                                                postListJason.put(addJason);
                                                // The adapter refresh and completion are scheduled
                                                // once per page, 2000 ms after the last reply is
                                                // appended.
                                                if(i == postlist.length()-1){
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            articleDetialListItemAdapter.notifyDataSetChanged();
                                                            articleView.enableClick();
                                                            recyclerView.loadMoreComplete();

                                                        }
                                                    },2000);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // A malformed page still turns clicks back on and ends
                                            // the load-more indicator.
                                            e.printStackTrace();
                                            articleView.enableClick();
                                            recyclerView.loadMoreComplete();
                                        }
                                    }

                                    @Override
                                    public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                        super.onFailed(cxt, errorCode, errorMsg);
                                        articleView.enableClick();
                                        recyclerView.loadMoreComplete();
                                        // Steps the counter back so the next scroll retries the
                                        // same page.
                                        loadMoreCnout = loadMoreCnout - 1;
                                    }
                                });
                            }

                        }
                    });
                    // Installing the adapter is posted to the main looper with a 1 ms delay, after
                    // the listener and favourite check are set up.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            articleView.dissmissLoadingView();
                            if (!loadType.equals("isRefresh")) {
                                articleView.dissmissLoadingView();
                            }
                            // Hands the newly built adapter and the recycler view to the activity
                            // on every successful load.
                            articleView.initListView(recyclerView, articleDetialListItemAdapter);


                        }
                    }, 1);
                } catch (JSONException e) {
                    // On a parse error only clicks and the overlay are restored; the previously
                    // installed adapter and listener stay in place.
                    e.printStackTrace();
                    articleView.enableClick();
                    if (!loadType.equals("isRefresh")) {
                        articleView.dissmissLoadingView();
                    }
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                // On network failure the recovery matches the parse-error path: clicks return and
                // the overlay closes if it was shown.
                super.onFailed(cxt, errorCode, errorMsg);
                articleView.enableClick();
                if (!loadType.equals("isRefresh")) {
                    articleView.dissmissLoadingView();
                }
            }
        });
    }


    /**
     * Copy, open and share all use the share_url stored by the last successful load.
     */
    @Override
    public void copyArticleURL() {
        articleView.copyArticleURL(articleModule.getArticelRUL());
    }

    @Override
    public void openUrlForBroser() {
        this.articleView.openUrlForBroser(articleModule.getArticelRUL());
    }

    @Override
    public void shareArticleBT() {
        this.articleView.sharArticle(articleModule.getArticleTitle(), articleModule.getArticelRUL());
    }

    @Override
    public void reportArticle() {
        // Builds the report arguments from the current user id and the loaded thread's fid and
        // tid, with the report type fixed to "thread".
        Bundle bundle = new Bundle();
        bundle.putString("uid", AllenCustomTools.getUserId(context));
        bundle.putString("fid", articleModule.getFid());
        bundle.putString("tid", articleModule.getTidID());
        bundle.putString("rtype", "thread");
        articleView.reportArticle(bundle);
    }

    /**
     * Both branches clear the reply list and counters, then reload page 1 with the overlay.
     * doInitListView reads the new onlySeeAuthor value to choose the author filter.
     */
    @Override
    public void onlySeeAuthor(boolean onlySeeAuthor) {
        // Turning the filter on keeps the existing ArticleModule object; the reload overwrites its
        // fields.
        if (onlySeeAuthor) {
            this.adapterRootMessage = new ArrayList();
            this.postListJason = new JSONArray();
            totoalPageCnout = 0;
            loadMoreCnout = 0;
            // Set before the reload so that doInitListView copies authorid into authoridIn.
            this.onlySeeAuthor = true;
            this.doInitListView("");
        } else {
            this.adapterRootMessage = new ArrayList();
            this.articleModule = new ArticleModule();
            this.postListJason = new JSONArray();
            totoalPageCnout = 0;
            loadMoreCnout = 0;
            this.onlySeeAuthor = false;
            this.doInitListView("");
        }
    }

    @Override
    public void setArticleResource() {
        // Fetches the forum navigation tree and searches it two levels deep for the forum whose
        // fid matches the loaded thread, then shows that forum's name.
        ClanHttp.getForumnav(context, "", new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject jsonAll = new JSONObject(jsonStr);
                    JSONObject variables = jsonAll.optJSONObject("Variables");
                    JSONArray forums = variables.optJSONArray("forums");
                    for (int i = 0; i < forums.length(); i++) {
                        JSONObject rootForumnav = forums.optJSONObject(i);
                        if (rootForumnav.optString("fid").equals(articleModule.getFid())) {
                            articleModule.setForumnavName(rootForumnav.optString("name"));
                            articleView.setArticleResource(articleModule.getForumnavName());
                            // A top-level match ends the whole search.
                            return;

                        } else {
                            JSONArray childForums = rootForumnav.optJSONArray("forums");
                            // A top-level forum without child forums has no list to search.
                            for (int j = 0; childForums != null && j < childForums.length(); j++) {
                                JSONObject childForum = childForums.optJSONObject(j);
                                if (childForum.optString("fid").equals(articleModule.getFid())) {
                                    articleModule.setForumnavName(childForum.optString("name"));
                                    articleView.setArticleResource(articleModule.getForumnavName());
                                    // A child match only leaves the inner loop; the outer loop
                                    // goes on over the remaining top-level forums.
                                    break;

                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setWebViewFont() {


    }

    @Override
    public void goTotArticleResource() {
        // Passes the forum name found by setArticleResource together with the fid, so the view can
        // open that forum.
        Bundle bundle=new Bundle();
        bundle.putString("forum_name",articleModule.getForumnavName());
        bundle.putString("fid",articleModule.getFid());
        articleView.gotoArticleResource(bundle);
    }

    @Override
    public void commetArticle() {
        // Asks the server whether posting is allowed in the thread's forum before opening the
        // reply editor.
        ThreadHttp.checkPost(context, articleModule.getFid(), new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String json) {
                super.onSuccess(ctx, json);
                // The raw response is stored in Publish3Activity's static field before it is
                // parsed.
                Publish3Activity.articles = json;
                CheckPostJson checkPostJson = JsonUtils.parseObject(json, CheckPostJson.class);
                CheckPostVariables variables = checkPostJson.getVariables();
                String auth = variables.getAuth();
                // When auth is empty by StringUtils' check, nothing is shown: no toast and no
                // editor.
                if (!StringUtils.isEmptyOrNullOrNullStr(auth)) {
                    Allowperm allowperm = variables.getAllowperm();
                    // Only an allowpost value of "1" opens Publish2Activity with the forum id and
                    // thread id; any other value shows a no-permission toast.
                    if (allowperm.getAllowPost().equals("1")) {
                        Intent i = new Intent(context, Publish2Activity.class);
                        Bundle b = new Bundle();
                        b.putString("ModuleID", articleModule.getFid());
                        b.putString("mTid", articleModule.getTidID());
                        i.putExtras(b);
                        articleView.startComment(i);
                    } else {
                        Toast.makeText(context, "您还没有发帖的权限！", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);

            }
        });
    }

    /**
     * Toggles the favourite. It always tries to add the thread first; if the server answers
     * favorite_repeat, it deletes the favourite by the returned favid and marks the view unliked.
     */
    @Override
    public void likeThisArticle(String querryType) {
        FavoriteHttp.addFavThread(context, articleModule.getTidID(), new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject secondLevelData = jsonObject.optJSONObject("Message");
                    String messageStr = secondLevelData.getString("messagestr");
                    String messageVal = secondLevelData.optString("messageval");
                    // favid is read before the branch, so a response without Variables.favid
                    // throws here and the catch below takes it, with no toast.
                    String favid = jsonObject.optJSONObject("Variables").getString("favid");
                    if (messageVal.equals("favorite_do_success")) {
                        articleView.likeThisArticle("like");
                        Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else if (messageVal.equals("favorite_repeat")) {
                        FavoriteHttp.deleteFavForum(context, favid, new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String jsonStr) {
                                super.onSuccess(ctx, jsonStr);

                                Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
                                articleView.likeThisArticle("unlike");
                            }
                        });
                    } else {
                        // Any other result shows the server's message text.
                        Toast.makeText(context, messageStr, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Two local checks come before the request: the current user id must differ from the author
     * id, and the last load must not have set the "has" marker.
     */
    @Override
    public void thumUpThisArticle() {
        if (AllenCustomTools.getUserId(context).equals(articleModule.getAuthorID())){
            Toast.makeText(context, "不能给自己点赞!", Toast.LENGTH_SHORT).show();
        }else if (articleModule.getHasThumUp().equals("has")){
            Toast.makeText(context, "不能重复点赞!", Toast.LENGTH_SHORT).show();
        }else{
            ThreadHttp.praiseThread(context, articleModule.getTidID(), new JSONCallback() {
                @Override
                public void onSuccess(Context ctx, String jsonStr) {
                    super.onSuccess(ctx, jsonStr);
                    // The view is updated on any successful response, before the message is parsed
                    // and shown.
                    articleView.thumUpThisArticle("");
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String messagestr = jsonObject.getJSONObject("Message").getString("messagestr");
                        Toast.makeText(context, messagestr,Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Context cxt, int errorCode, String msg) {
                    super.onFailed(cxt, errorCode, msg);
                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Flips orderType between "1" and "2", clears all page state and reloads page 1, then sets the
     * label from the new value: "1" gives 正序查看 and "2" gives 倒序查看. For example, from the default
     * "2" the first call switches to "1".
     */
    @Override
    public void orderType() {
        if (orderType.equals("1")) {
            this.adapterRootMessage = new ArrayList();
            this.articleModule = new ArticleModule();
            this.postListJason = new JSONArray();
            totoalPageCnout = 0;
            loadMoreCnout = 0;
            orderType = "2";
            this.doInitListView("");
        }else {
            this.adapterRootMessage = new ArrayList();
            this.articleModule = new ArticleModule();
            this.postListJason = new JSONArray();
            totoalPageCnout = 0;
            loadMoreCnout = 0;
            orderType = "1";
            this.doInitListView("");
        }
        if (orderType.equals("1")){
            articleView.orderType("正序查看");
        }else{
            articleView.orderType("倒序查看");
        }
    }

    /**
     * Looks through page 1 of the user's favourite threads and marks the view liked when an
     * entry's id equals the thread id; only that page is examined.
     */
    void checkFav() {
        FavoriteHttp.getFavThread(context, 1, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    JSONObject rootJason = new JSONObject(jsonStr);
                    JSONObject variables = rootJason.optJSONObject("Variables");
                    JSONArray array = variables.optJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        String id = jsonObject.optString("id");
                        if (id.equals(articleModule.getTidID())) {
                            articleView.likeThisArticle("like");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
