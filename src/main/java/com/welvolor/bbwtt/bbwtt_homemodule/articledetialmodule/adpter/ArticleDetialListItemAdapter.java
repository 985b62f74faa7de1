/*
 * Feeds a RecyclerView that shows one article: position 0 is a header built from an ArticleModule,
 * and each later position is a reply read from a JSONArray at index position minus one. Both row
 * kinds render HTML into a WebView with width-capped images, and wire taps to open profiles, like
 * a reply, start a reply, report a reply or rate the article through ThreadHttp and ClanHttp
 * callbacks. Rows share the JSONArray, one rating Dialog built in the constructor and two local
 * broadcast receivers: one removes a reported reply using a position the report tap saved to
 * SharedPreferences, the other changes the header WebView's text size. When no user is logged in,
 * those taps pass a keyword to the OnRecyclerViewItemClickListener instead, so that listener must
 * be set before any tap, and release must be called to unregister the receivers.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.adpter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.mobileim.YWChannel;
import com.android.framework.JsonUtils;
import com.bumptech.glide.Glide;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.CheckPostJson;
import com.milario.base.json.ProfileJson;
import com.milario.base.json.checkpost.Allowperm;
import com.milario.base.json.checkpost.CheckPostVariables;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.ThreadHttp;
import com.milario.base.util.StringUtils;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lj.ArticlesDetailsReward;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ReportReplyActivity;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.viewhodler.ArticleDetialsViewHoldler;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.viewhodler.ArticlePostViewHolder;
import com.welvolor.bbwtt.bbwtt_user_module.friends.FriendActivity;
import com.welvolor.bbwtt.bean.ArticleModule;
import com.welvolor.bbwtt.welvolor_utills.allen.AllenCustomTools;
import com.welvolor.bbwtt.welvolor_utills.lj.LoginPromptUtil;
import com.welvolor.bbwtt.welvolor_utills.lj.MJavascriptInterface;
import com.welvolor.bbwtt.welvolor_utills.lj.MyWebViewClient;
import com.welvolor.bbwtt.welvolor_utills.lj.StringUtilsForUrl;
import com.welvolor.bbwtt.welvolor_utills.lj.VideoEnabledWebChromeClient;
import com.welvolor.bbwtt.unknown_resource.view.other.Publish2Activity;
import com.welvolor.bbwtt.unknown_resource.view.other.Publish3Activity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses two view types: 0 for the header at position 0 and 1 for every reply row, matching
 * getItemViewType and onCreateViewHolder.
 */
public class ArticleDetialListItemAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Raw input list: index 0 must hold the ArticleModule and index 1 the JSONArray of replies.
     * The like callback writes back through list.get(1), which is the same array object as
     * jsonArray.
     */
    private List list;
    /**
     * Header data. The default instance is replaced in the constructor by list.get(0), so the
     * header never binds from the empty default.
     */
    private ArticleModule articleModule = new ArticleModule();
    private LayoutInflater inflater;
    /**
     * Reply data, where row position p reads index p - 1. The delete receiver removes entries from
     * this array in place, and getItemCount reads its length on every call.
     */
    private JSONArray jsonArray;
    /**
     * Row count taken once at construction (replies plus the header). getItemCount recomputes the
     * count from jsonArray rather than reading this field.
     */
    private int listLength = 0;
    /**
     * Main-looper handler that the like tap uses to post its network call.
     */
    private Handler handler;
    /**
     * Receives login prompts (thum_up_dialong) and reply intents (replycommnet). It is
     * dereferenced without a null check, so it has to be set before the user taps any row button.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * The single rating dialog, created and sized once in the constructor. Every tap on the rate
     * icon reuses it and rebinds its button listeners.
     */
    Dialog dialog;
    // The header's font receiver from its last bind, unregistered when the header is bound again.
    private BroadcastReceiver mRefreshBroadcastReceiver;

    /**
     * Stores the listener that row taps call when the user is not logged in, and that receives the
     * reply Intent after the comment tap passes its permission check.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Casts list.get(0) to ArticleModule and list.get(1) to JSONArray, so any other element types
     * throw ClassCastException here. It then builds and sizes the rating dialog and registers the
     * delete receiver, which stays registered until release is called.
     */
    public ArticleDetialListItemAdapter(Context context, List list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        articleModule = (ArticleModule) list.get(0);
        jsonArray = (JSONArray) list.get(1);
        // Adds one row for the header. For example, a JSONArray of 4 replies gives 5.
        listLength = jsonArray.length() + 1;
        // Bound to the main looper, so runnables posted to it may touch views.
        handler = new Handler(Looper.getMainLooper());
        // The layout is inflated now so that later findViewById calls on the dialog find the
        // rating controls.
        dialog = new Dialog(context);
        //第一步：绑定布局文件
        dialog.setContentView(R.layout.article_details_reward);
        //得到当前窗体对象
        Window dialogWindow = dialog.getWindow();
        //得到窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        //获取屏幕宽高
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Raw display size in pixels. For example, a 1080 x 1920 display gives a dialog 1080 wide
        // and 960 tall.
        int width = m.getDefaultDisplay().getWidth();
        int height = m.getDefaultDisplay().getHeight();
        //设置dialog的 全屏宽,半屏高；
        lp.width = width;
        // Integer division: an odd height such as 1921 gives 960.
        lp.height = height / 2;
        //将改变应用到dialog窗口上；
        dialogWindow.setAttributes(lp);
        //注册举报删除帖子广播
        IntentFilter
                deleteReportItemFilter  = new IntentFilter();
        // The same action string must be used by whatever sends the broadcast after a reply is
        // reported. Nothing in this adapter sends it.
        deleteReportItemFilter.addAction("android.intent.action.deleteReportItem");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // The registration lasts for the adapter's lifetime. release is the only place that
        // unregisters it.
        broadcastManager.registerReceiver(deleteReportItemReciver, deleteReportItemFilter);
    }

    /**
     * Runs when the delete broadcast arrives. It reads the JSON that the report tap stored under
     * "postItemDelete" in the "bbwtt_sp" preferences and removes the matching reply from
     * jsonArray.
     */
    private BroadcastReceiver deleteReportItemReciver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SharedPreferences preferences = context.
                            getSharedPreferences("bbwtt_sp", Context.MODE_PRIVATE);
                    // An empty default makes the JSONObject constructor throw JSONException, so
                    // the removal and the forward broadcast are both skipped when nothing was
                    // stored.
                    String deleteItem = preferences.getString("postItemDelete", "");
                    try {
                        JSONObject jsonObject = new JSONObject(deleteItem);
                        // optInt yields 0 when "position" is absent, which makes the index below
                        // -1.
                        int mposition = jsonObject.optInt("position");
                        // The stored value is an adapter position, so subtracting one gives the
                        // array index. For example, reporting the row at position 3 removes
                        // jsonArray index 2, and getItemCount then drops by one. The adapter
                        // itself issues no notify call here.
                        jsonArray.remove(mposition - 1);
                        // Sent only after a successful removal, as a second local broadcast for
                        // other components.
                        Intent forwardIntent = new Intent("android.intent.action.deleteReportItemSendMianActivity");
                        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                        broadcastManager.sendBroadcast(forwardIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * Inflates the header layout for view type 0 and the reply layout for every other type. It
     * relies on getItemViewType returning 0 only for position 0.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        View view;
        // Type 0 means position 0, per getItemViewType.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.article_details_message_adpter_item, parent, false);
            holder = new ArticleDetialsViewHoldler(view);
        } else {
            view = inflater.inflate(R.layout.article_detials_post_adapter_item, parent, false);
            holder = new ArticlePostViewHolder(view);
        }
        return holder;
    }

    /**
     * Fills the header from articleModule or a reply from jsonArray[position - 1], and attaches
     * click handlers. Those handlers capture this bind's holder and position, so a later rebind
     * replaces them.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Header branch. Only ArticleDetialsViewHoldler instances come from view type 0.
        if (holder instanceof ArticleDetialsViewHoldler) {
            ((ArticleDetialsViewHoldler) holder).readTotal.setText(articleModule.getAuthorViews());
            ((ArticleDetialsViewHoldler) holder).postDateline.setText(articleModule.getAuthorDateLine());
            ((ArticleDetialsViewHoldler) holder).userLevle.setText(articleModule.getAuthorName());
            ((ArticleDetialsViewHoldler) holder).articleTitle.setText(articleModule.getArticleTitle());
            // Glide loads the author avatar asynchronously into the header icon.
            Glide.with(context).load(articleModule.getAuthorAvatar()).into(((ArticleDetialsViewHoldler) holder).userIcon);
            // 处理评分布局显示
            ((ArticleDetialsViewHoldler) holder).pingfenRootLayout.setVisibility(View.GONE);
            //处理头部点击事件
            ((ArticleDetialsViewHoldler) holder).userLevle.setOnClickListener(new View.OnClickListener() {
                // The name tap and the icon tap both open FriendActivity with the author's name,
                // id and avatar in identical bundles.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("author", articleModule.getAuthorName());
                    bundle.putString("authorid", articleModule.getAuthorID());
                    bundle.putString("avatar", articleModule.getAuthorAvatar());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            ((ArticleDetialsViewHoldler) holder).userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("author", articleModule.getAuthorName());
                    bundle.putString("authorid", articleModule.getAuthorID());
                    bundle.putString("avatar", articleModule.getAuthorAvatar());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            ((ArticleDetialsViewHoldler) holder).videoLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vedio_player_layout, null);
            // Wraps the article body in a minimal HTML document. The body text is inserted
            // unescaped, so its markup is rendered.
            StringBuilder sb = new StringBuilder();
            sb.append("<html>");
            sb.append("<head>");
            sb.append("<title> 欢迎您 </title>");
            sb.append("</head>");
            sb.append("<body>");
            sb.append(articleModule.getmMessage());
            sb.append("</body>");
            sb.append("</html>");
            // Screen width in pixels comes from YWChannel's resources, while the density comes
            // from context. The two are combined below to get a width in CSS pixels.
            DisplayMetrics dm = YWChannel.getResources().getDisplayMetrics();
            int Screenwidth = dm.widthPixels;
            float scale = context.getResources().getDisplayMetrics().density;
            // Converts pixels to density-independent pixels and rounds. For example, 1080 px at
            // density 3.0 gives 1080 / 3 + 0.5 = 360.5, which truncates to 360.
            int imgwith = (int) (Screenwidth / scale + 0.5f);
            // Leaves a 28-unit margin, so the 360 example becomes a maximum width of 332 px for
            // images and iframes.
            int imgwithnew = imgwith - 28;
            int imgmargintop = 8;
            // Prepends styles that cap img and iframe width, give iframes a fixed 250px height and
            // add an 8px top margin to images. It then appends a script that sets line height 1.5.
            // The image URLs are extracted from this combined string.
            String newcontent = ("<head><style>img{max-width:" + imgwithnew + "px !important;margin-top:" + imgmargintop + "px;width:px;height:auto}</style>" +
                    "<style>iframe{max-width:" + imgwithnew + "px !important;height:250px;allowfullscreen:true;allowtransparency:true}</style></head>") + sb.toString() + "<script> document.body.style.lineHeight = 1.5 </script>";
            ((ArticleDetialsViewHoldler) holder).imageUrls = StringUtilsForUrl.returnImageUrlsFromHtml(newcontent);
            ((ArticleDetialsViewHoldler) holder).webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
            ((ArticleDetialsViewHoldler) holder).webView.setVisibility(View.VISIBLE);
            ((ArticleDetialsViewHoldler) holder).webView.setBackgroundColor(Color.TRANSPARENT);
            ((ArticleDetialsViewHoldler) holder).webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            ((ArticleDetialsViewHoldler) holder).webView.setWebChromeClient(new VideoEnabledWebChromeClient(context, ((ArticleDetialsViewHoldler) holder).videoLayout, ((ArticleDetialsViewHoldler) holder).article_details_layout));
            // Final, because the font receiver created further down captures it and changes its
            // text size later.
            final WebSettings webSettings = ((ArticleDetialsViewHoldler) holder).webView.getSettings();
            // Needed for the appended line-height script and the "imagelistener" interface to run.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setNeedInitialFocus(true);
            webSettings.setSupportZoom(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // Mixed-content mode exists only from Lollipop on. Allowing it lets http images load
            // inside the page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // These later calls override the earlier wide-viewport setting, so the effective
            // setting is false with overview mode on and the narrow-columns layout.
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            //设置允许JS弹窗
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            ((ArticleDetialsViewHoldler) holder).webView.loadDataWithBaseURL(null, newcontent, "text/html", "utf-8", null);
            ((ArticleDetialsViewHoldler) holder).webView.addJavascriptInterface(new MJavascriptInterface(context, ((ArticleDetialsViewHoldler) holder).imageUrls), "imagelistener");
            // The header's client receives the rating layout and the "isDetial" tag, while reply
            // rows pass null and an empty string.
            MyWebViewClient myWebViewClient = new MyWebViewClient(((ArticleDetialsViewHoldler) holder).pingfenRootLayout, "isDetial");
            myWebViewClient.setContext(context, newcontent);
            ((ArticleDetialsViewHoldler) holder).webView.setWebViewClient(myWebViewClient);
            // Drops the receiver from the previous header bind, so only the latest header's
            // WebSettings reacts to font changes.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mRefreshBroadcastReceiver);
            // Reads "webViewFont" from the "bbwnzw_sp" preferences. It maps the exact strings
            // smallest, smaller, nomal, larger and largest to WebSettings text sizes and leaves
            // the size unchanged for any other value, including the empty default.
            mRefreshBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
                    String textSize = sharedPreferences.getString("webViewFont", "");

                    if (textSize.equals("smallest")) {
                        webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
                    } else if (textSize.equals("smaller")) {
                        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                    } else if (textSize.equals("nomal")) {
                        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                    } else if (textSize.equals("larger")) {
                        webSettings.setTextSize(WebSettings.TextSize.LARGER);
                    } else if (textSize.equals("largest")) {
                        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                    }

                }
            };
            IntentFilter webViewIntenFilter = new IntentFilter();
            webViewIntenFilter.addAction("android.intent.action.changWebViewFont");
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            // Stays registered until the next header bind or until release is called.
            broadcastManager.registerReceiver(mRefreshBroadcastReceiver, webViewIntenFilter);
            // The reward icon is checked on bind only for a logged-in user. Otherwise the icon
            // keeps its layout default.
            if (AllenCustomTools.checkUserLogin(context)) {
                // Asks whether the user may rate this post. A reply with no "Message" object, or
                // one whose messageval equals "group_nopermission//1", counts as allowed. Any
                // other message counts as not allowed, and then the icon is switched to the
                // reaward drawable.
                ThreadHttp.checkRate(context, articleModule.getTidID(), articleModule.getPid(), new JSONCallback() {
                    @Override
                    public void onSuccess(Context ctx, String jsonStr) {
                        super.onSuccess(ctx, jsonStr);
                        JSONObject jsonObject = new JSONObject();
                        // One-element arrays let the anonymous callback assign values.
                        final boolean[] request = {false};
                        JSONObject[] message = new JSONObject[1];
                        try {
                            jsonObject = new JSONObject(jsonStr);
                            message[0] = jsonObject.optJSONObject("Message");
                            if (jsonObject.optJSONObject("Message") == null) {
                                request[0] = true;
                            } else {
                                String messageval = message[0].optString("messageval");
                                if (!message[0].equals(null) && messageval.equals("group_nopermission//1")) {
                                    request[0] = true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A parse failure leaves request false, so the icon is switched to the
                        // reaward drawable in that case too.
                        if (!request[0]) {
                            ((ArticleDetialsViewHoldler) holder).rewardIcon.setImageResource(R.drawable.reaward);
                        }
                    }
                });
            }

            ((ArticleDetialsViewHoldler) holder).rewardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats the permission check on every tap instead of reusing the result from
                    // bind time.
                    if (AllenCustomTools.checkUserLogin(context)) {
                        ThreadHttp.checkRate(context, articleModule.getTidID(), articleModule.getPid(), new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String jsonStr) {
                                super.onSuccess(ctx, jsonStr);
                                JSONObject jsonObject = new JSONObject();
                                final boolean[] request = {false};
                                String[] unRequestBecause = new String[1];
                                JSONObject[] message = new JSONObject[1];
                                try {
                                    jsonObject = new JSONObject(jsonStr);
                                    message[0] = jsonObject.optJSONObject("Message");
                                    // Same allowed or not-allowed rule as the bind-time check
                                    // above.
                                    if (jsonObject.optJSONObject("Message") == null) {
                                        request[0] = true;
                                    } else {
                                        String messageval = message[0].optString("messageval");
                                        if (!message[0].equals(null) && messageval.equals("group_nopermission//1")) {
                                            request[0] = true;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Allowed: fetch the profile, then either prompt for login,
                                // redirect the author to the rating list, or open the rating
                                // dialog. Not allowed: the else branch opens the rating details
                                // screen.
                                if (request[0]) {
                                    // Created fresh on each tap, so every opening of the dialog
                                    // starts at an amount of 1 with submission enabled.
                                    final int[] MoneyNum = {1};
                                    final boolean[] ifallowsurce = {true};
                                    // The views come from the shared dialog, so every tap rebinds
                                    // listeners on the same buttons.
                                    final EditText say_why_reward_ET = (EditText) dialog.findViewById(R.id.say_why_reward_ET);
                                    Button money_deduct = (Button) dialog.findViewById(R.id.money_deduct);
                                    Button money_add = (Button) dialog.findViewById(R.id.money_add);
                                    final EditText money_num = (EditText) dialog.findViewById(R.id.money_num);
                                    final Button article_details_reward_confirm = (Button) dialog.findViewById(R.id.article_details_reward_confirm);
                                    Button article_details_reward_cancle = (Button) dialog.findViewById(R.id.article_details_reward_cancle);
                                    // A profile response that carries a Message is treated as not
                                    // logged in and triggers the login prompt.
                                    ClanHttp.getProfile(context, new JSONCallback() {
                                        @Override
                                        public void onSuccess(Context ctx, String t) {
                                            ProfileJson profileJson = JsonUtils.parseObject(t, ProfileJson.class);
                                            if (profileJson.getMessage() != null) {
                                                LoginPromptUtil loginPromptUtil = new LoginPromptUtil(context);
                                                loginPromptUtil.setmMessage("需要登录才能评分，现在去登录吗？");
                                                loginPromptUtil.setmTitle("提示");
                                                loginPromptUtil.ShowLoginPrompt();
                                            } else {
                                                if (request[0]) {
                                                    SharedPreferences sharedPreferences = context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
                                                    // The current user's id is read from the "bbwnzw_sp"
                                                    // preferences.
                                                    String myid = sharedPreferences.getString("uid", null);
                                                    String authorid = articleModule.getAuthorID();
                                                    // Authors cannot rate their own post. They get a
                                                    // toast and are sent to the list of ratings on it
                                                    // instead.
                                                    if (myid.equals(authorid)) {
                                                        Toast.makeText(context, "不能评分自己哦!看看谁评分了", Toast.LENGTH_SHORT).show();
                                                        Intent intent = new Intent(context, ArticlesDetailsReward.class);
                                                        intent.putExtra("tid", articleModule.getTidID());
                                                        intent.putExtra("pid", articleModule.getPid());
                                                        context.startActivity(intent);

                                                    } else {
                                                        final Intent intentReward = new Intent(context, ArticlesDetailsReward.class);
                                                        // request is true whenever execution reaches here,
                                                        // so this path shows the rating dialog.
                                                        if (request[0]) {
                                                            dialog.show();
                                                        } else {
                                                            intentReward.putExtra("tid", articleModule.getTidID());
                                                            intentReward.putExtra("pid", articleModule.getPid());
                                                            context.startActivity(intentReward);
                                                        }

                                                        //添加监听事件
                                                        article_details_reward_cancle.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        // Sends the rating using the reason text and the
                                                        // amount shown in money_num, which the user may also
                                                        // have typed directly.
                                                        article_details_reward_confirm.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                // Single-submission guard. It is cleared before the
                                                                // request is sent, so further taps do nothing until
                                                                // the icon is tapped again and a fresh flag is
                                                                // created. After a failed request the confirm button
                                                                // also stays inert until then.
                                                                if (ifallowsurce[0]) {
                                                                    say_why_reward_ET.getText();
                                                                    //评分理由
                                                                    String because = say_why_reward_ET.getText().toString();
                                                                    // The rating map below uses key "2" with this string
                                                                    // as its value.
                                                                    String money = money_num.getText().toString();
                                                                    //2为金钱id
                                                                    HashMap<String, String> hashMap = new HashMap<>();
                                                                    hashMap.put("2", money);
                                                                    JSONObject[] result = new JSONObject[1];
                                                                    final String[] resultmessage = new String[1];
                                                                    ifallowsurce[0] = false;
                                                                    // On success the callback toasts the server's
                                                                    // messagestr, dismisses the dialog and opens the
                                                                    // rating details screen with tid and pid.
                                                                    ThreadHttp.ratePost(context, articleModule.getTidID(), articleModule.getPid(),
                                                                            because, hashMap, new JSONCallback() {
                                                                                @Override
                                                                                public void onSuccess(Context ctx, String jsonStr) {
                                                                                    super.onSuccess(ctx, jsonStr);
                                                                                    try {
                                                                                        JSONObject jsonObject = new JSONObject(jsonStr);
                                                                                        result[0] = jsonObject.optJSONObject("Message");
                                                                                        // If "Message" is missing, result[0] is null and
                                                                                        // this line throws NullPointerException, which the
                                                                                        // JSONException catch does not handle.
                                                                                        resultmessage[0] = result[0].optString("messagestr");

                                                                                    } catch (JSONException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                    Toast.makeText(context, resultmessage[0], Toast.LENGTH_SHORT).show();
                                                                                    dialog.dismiss();
                                                                                    intentReward.putExtra("tid", articleModule.getTidID());
                                                                                    intentReward.putExtra("pid", articleModule.getPid());
                                                                                    // Marks this tap's flow as rated. The array is local
                                                                                    // to this tap, so the next tap rechecks with the
                                                                                    // server.
                                                                                    request[0] = false;
                                                                                    context.startActivity(intentReward);
                                                                                }

                                                                                // On failure the callback only calls super, so the
                                                                                // dialog stays open.
                                                                                @Override
                                                                                public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                                                                    super.onFailed(cxt, errorCode, errorMsg);
                                                                                }
                                                                            });
                                                                }
                                                            }
                                                        });
                                                        // Decrements the amount but never below 1, then
                                                        // shows it centred.
                                                        money_deduct.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (MoneyNum[0] > 1) {
                                                                    MoneyNum[0] = MoneyNum[0] - 1;
                                                                }
                                                                money_num.setText(String.valueOf(MoneyNum[0]));
                                                                money_num.setGravity(Gravity.CENTER);
                                                            }
                                                        });
                                                        // Increments the amount but never above 10. For
                                                        // example, nine taps from 1 reach 10, and a tenth
                                                        // tap leaves it at 10.
                                                        money_add.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (MoneyNum[0] < 10) {
                                                                    MoneyNum[0] = MoneyNum[0] + 1;
                                                                }
                                                                money_num.setText(String.valueOf(MoneyNum[0]));
                                                                money_num.setGravity(Gravity.CENTER);
                                                            }
                                                        });

                                                        // Shows the starting amount of 1 when the dialog
                                                        // opens.
                                                        money_num.setText(String.valueOf(MoneyNum[0]));
                                                        money_num.setGravity(Gravity.CENTER);
                                                    }
                                                } else {
                                                    // The else branch of if (request[0]); it runs only
                                                    // if request is false at this point.
                                                    unRequestBecause[0] = "您已评分过，现在跳到到评分详情！";
                                                    Toast.makeText(context, unRequestBecause[0], Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, ArticlesDetailsReward.class);
                                                    intent.putExtra("tid", articleModule.getTidID());
                                                    intent.putExtra("pid", articleModule.getPid());
                                                    context.startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // Not-allowed path: keeps the server's messagestr and opens
                                    // the rating details screen. getString throws when messagestr
                                    // is absent, and the catch only logs it.
                                    try {
                                        unRequestBecause[0] = message[0].getString("messagestr");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(context, ArticlesDetailsReward.class);
                                    intent.putExtra("tid", articleModule.getTidID());
                                    intent.putExtra("pid", articleModule.getPid());
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        // When the user is not logged in, the tap is handed to the listener with
                        // the reward keyword.
                        mOnItemClickListener.thum_up_dialong("打赏");
                    }

                }
            });

        } else {
            // Reply rows map position p to index p - 1. optJSONObject returns null past the end of
            // the array.
            final JSONObject jsonObject = jsonArray.optJSONObject(position - 1);
            ((ArticlePostViewHolder) holder).videoLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vedio_player_layout, null);
            // Builds the same HTML wrapper and width-capped styles as the header, using the
            // reply's "message" field as the body.
            StringBuilder sb = new StringBuilder();
            sb.append("<html>");
            sb.append("<head>");
            sb.append("<title> 欢迎您 </title>");
            sb.append("</head>");
            sb.append("<body>");
            sb.append(jsonObject.optString("message"));
            sb.append("</body>");
            sb.append("</html>");
            //根据屏幕宽度计算图片最大宽度
            DisplayMetrics dm = YWChannel.getResources().getDisplayMetrics();
            int Screenwidth = dm.widthPixels;
            float scale = context.getResources().getDisplayMetrics().density;
            // Same conversion as the header: with 1080 px at density 3.0 the result is 360, and
            // 332 after the 28 margin.
            int imgwith = (int) (Screenwidth / scale + 0.5f);
            int imgwithnew = imgwith - 28;
            int imgmargintop = 8;
            // Image URLs for the "imagelistener" interface are taken from this styled string.
            String newcontent = ("<head><style>img{max-width:" + imgwithnew + "px !important;margin-top:" + imgmargintop + "px;width:px;height:auto}</style>" +
                    "<style>iframe{max-width:" + imgwithnew + "px !important;height:250px;allowfullscreen:true;allowtransparency:true}</style></head>") + sb.toString() + "<script> document.body.style.lineHeight = 1.5 </script>";
            ((ArticlePostViewHolder) holder).imageUrls = StringUtilsForUrl.returnImageUrlsFromHtml(newcontent);
            ((ArticlePostViewHolder) holder).webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
            ((ArticlePostViewHolder) holder).webView.setVisibility(View.VISIBLE);
            ((ArticlePostViewHolder) holder).webView.setBackgroundColor(Color.TRANSPARENT);
            ((ArticlePostViewHolder) holder).webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            ((ArticlePostViewHolder) holder).webView.setWebChromeClient(new VideoEnabledWebChromeClient(context, ((ArticlePostViewHolder) holder).videoLayout, ((ArticlePostViewHolder) holder).article_details_layout));
            // Not final, because no receiver captures reply rows' settings, so font broadcasts
            // change only the header.
            WebSettings webSettings = ((ArticlePostViewHolder) holder).webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setNeedInitialFocus(true);
            webSettings.setSupportZoom(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // As in the header, the later wide-viewport call wins and the effective setting is
            // false.
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            //设置允许JS弹窗
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            ((ArticlePostViewHolder) holder).webView.loadDataWithBaseURL(null, newcontent, "text/html", "utf-8", null);
            ((ArticlePostViewHolder) holder).webView.addJavascriptInterface(new MJavascriptInterface(context, ((ArticlePostViewHolder) holder).imageUrls), "imagelistener");
            // Reply rows pass no rating layout and an empty tag to the client.
            MyWebViewClient myWebViewClient = new MyWebViewClient(null, "");
            myWebViewClient.setContext(context, newcontent);
            ((ArticlePostViewHolder) holder).webView.setWebViewClient(myWebViewClient);
            // Fills the avatar, time and user name from the reply JSON. Missing fields become
            // empty strings through optString.
            Glide.with(context).load(jsonObject.optString("avatar")).into(((ArticlePostViewHolder) holder).userIcon);
            ((ArticlePostViewHolder) holder).postTime.setText(jsonObject.optString("dateline"));
            ((ArticlePostViewHolder) holder).postUserName.setText(jsonObject.optString("username"));
            ((ArticlePostViewHolder) holder).sppotNumber.setTextColor(Color.GRAY);
            ((ArticlePostViewHolder) holder).postUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("author", jsonObject.optString("author"));
                    bundle.putString("authorid", jsonObject.optString("authorid"));
                    bundle.putString("avatar", jsonObject.optString("avatar"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            ((ArticlePostViewHolder) holder).userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("author", jsonObject.optString("author"));
                    bundle.putString("authorid", jsonObject.optString("authorid"));
                    bundle.putString("avatar", jsonObject.optString("avatar"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // A support count of "0" shows the like label in place of the number.
            if (jsonObject.optString("support").equals("0")) {
                ((ArticlePostViewHolder) holder).sppotNumber.setText("点赞");
            } else {
                ((ArticlePostViewHolder) holder).sppotNumber.setText(jsonObject.optString("support"));
            }
            // 2 已点赞
            if (AllenCustomTools.checkUserLogin(context)) {
                // "2" in enable_support means the current user already liked this reply, so the
                // highlighted icon is used. Logged-out users keep the layout's icon.
                if (jsonObject.optString("enable_support").equals("2")) {
                    ((ArticlePostViewHolder) holder).thumbs_up_image.setImageResource(R.mipmap.thumb_up_highlight_02);

                } else {
                    ((ArticlePostViewHolder) holder).thumbs_up_image.setImageResource(R.mipmap.thumb_up_02);
                }
            }
            ((ArticlePostViewHolder) holder).thumbs_up_image.setOnClickListener(new View.OnClickListener() {
                // Likes the reply once per user. A repeat tap only shows a toast, and a logged-out
                // tap goes to the listener.
                @Override
                public void onClick(View v) {
                    if (AllenCustomTools.checkUserLogin(context)) {
                        // Reads the JSON object captured at bind time. The success callback sets
                        // this field to "2", so a second tap without a rebind is also refused.
                        if (jsonObject.optString("enable_support").equals("2")) {
                            Toast.makeText(context, "不能重复点赞哦!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Posts the request to the main handler with a 1 ms delay, so the call
                            // starts on a later main-thread turn.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // tid and pid come from the reply JSON, not from
                                    // articleModule.
                                    ThreadHttp.praisePost(context, jsonObject.optString("tid"), jsonObject.optString("pid"), new JSONCallback() {
                                        @Override
                                        public void onSuccess(Context ctx, String jsonStr) {
                                            // The count is recomputed from the stored support
                                            // string. For example, "4" becomes 5, which is shown
                                            // and written back as the string "5".
                                            super.onSuccess(ctx, jsonStr);
                                            //修改data点赞数据和页面点赞数据
                                            int newSupport = Integer.parseInt(jsonObject.optString("support")) + 1;
                                            ((ArticlePostViewHolder) holder).thumbs_up_image.setImageResource(R.mipmap.thumb_up_highlight_02);
                                            ((ArticlePostViewHolder) holder).sppotNumber.setText("" + newSupport);
                                            // Writes the new count and the liked flag into
                                            // list.get(1), the same array as jsonArray, so a later
                                            // rebind of this row shows the updated state.
                                            try {
                                                ((JSONArray) list.get(1)).
                                                        getJSONObject(position - 1).
                                                        put("support", "" + newSupport);
                                                ((JSONArray) list.get(1)).
                                                        getJSONObject(position - 1).
                                                        put("enable_support", "2");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        // A failed like is only logged, and the row keeps its
                                        // previous state.
                                        @Override
                                        public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                            super.onFailed(cxt, errorCode, errorMsg);
                                            Log.d("点赞失败", "" + errorMsg);
                                        }
                                    });
                                }
                            }, 1);
                        }
                    } else {
                        mOnItemClickListener.thum_up_dialong("点赞");
                    }

                }
            });

            ((ArticlePostViewHolder) holder).conmentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AllenCustomTools.checkUserLogin(context)) {
                        // Checks the user's posting rights in the article's forum before any reply
                        // screen is offered.
                        ThreadHttp.checkPost(context, articleModule.getFid(), new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String json) {
                                super.onSuccess(ctx, json);
                                // The raw response is stored in Publish3Activity's static field,
                                // where that class can read it.
                                Publish3Activity.articles = json;
                                // Parsed with JsonUtils. Its variables object supplies the auth
                                // value and the posting permissions.
                                CheckPostJson checkPostJson = JsonUtils.parseObject(json, CheckPostJson.class);
                                CheckPostVariables variables = checkPostJson.getVariables();

                                String auth = variables.getAuth();
                                // An empty, null or "null" auth ends the flow silently.
                                if (!StringUtils.isEmptyOrNullOrNullStr(auth)) {
                                    Allowperm allowperm = variables.getAllowperm();
                                    // Only "1" in allowPost permits replying. Any other value
                                    // shows the no-permission toast.
                                    if (allowperm.getAllowPost().equals("1")) {
                                        try {
                                            // The Intent is built here but handed to the listener
                                            // instead of being started by the adapter.
                                            Intent intent = new Intent(context, Publish2Activity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("fid", articleModule.getFid());
                                            bundle.putString("tid", jsonObject.optString("tid"));
                                            bundle.putString("pid", jsonObject.optString("pid"));
                                            bundle.putString("dateline", jsonObject.optString("dateline"));
                                            bundle.putString("message", jsonObject.optString("message"));
                                            bundle.putString("author", jsonObject.optString("author"));
                                            bundle.putString("authorid", jsonObject.optString("authorid"));
                                            intent.putExtras(bundle);
                                            mOnItemClickListener.replycommnet(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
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
                    } else {
                        // When the user is not logged in, the tap is handed to the listener with
                        // the comment keyword.
                        mOnItemClickListener.thum_up_dialong("评论");
                    }

                }
            });
            // Cast once so the report listener can use the holder directly.
            final ArticlePostViewHolder reportItemClickHolder = (ArticlePostViewHolder) holder;
            reportItemClickHolder.repotImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the report screen for this reply. Before that it saves the row's
                    // adapter position so the delete receiver can remove the row later.
                    if (AllenCustomTools.checkUserLogin(context)) {
                        Intent intent = new Intent(context, ReportReplyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", AllenCustomTools.getUserId(context));
                        bundle.putString("fid", articleModule.getFid());
                        bundle.putString("tid", articleModule.getTidID());
                        bundle.putString("pid", jsonObject.optString("pid"));
                        bundle.putString("rtype", "post");
                        intent.putExtras(bundle);
                        // Same "bbwtt_sp" file and "postItemDelete" key that the delete receiver
                        // reads.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("bbwtt_sp", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        JSONObject json = new JSONObject();
                        try {
                            // Stores the adapter position, not the array index. The receiver
                            // subtracts one.
                            json.put("position", position);
                            editor.putString("postItemDelete", json.toString());
                            // commit writes synchronously, so the value is on disk before the
                            // report screen starts.
                            editor.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        context.startActivity(intent);
                    } else {
                        // When the user is not logged in, the tap is handed to the listener with
                        // the report keyword.
                        mOnItemClickListener.thum_up_dialong("举报");
                    }

                }
            });
        }
    }

    /**
     * Unregisters this adapter's receivers; the screen calls it when it drops the adapter.
     */
    public void release() {
        // Unregisters the receiver that was registered in the constructor.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deleteReportItemReciver);
        // Unregisters the header's current font receiver. If no header has been bound yet, the
        // field is still null.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mRefreshBroadcastReceiver);
    }

    /**
     * Callbacks implemented by the hosting screen.
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * Called with a short keyword naming the action (reward, like, comment or report) when
         * that action needs a login.
         */
        void thum_up_dialong(String keyWorld);

        /**
         * Receives the prepared reply Intent with fid, tid, pid, dateline, message, author and
         * authorid extras.
         */
        void replycommnet(Intent intent);
    }

    /**
     * Header plus one row per reply. It is recomputed from jsonArray on each call, so removals by
     * the delete receiver change the count.
     */
    public int getItemCount() {
        return jsonArray.length() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, type 0. Every other position is a reply, type 1.
        return position == 0 ? 0 : 1;
    }
}
