/*
 * Shows one article thread and its replies in an XRecyclerView, acting as the ArticleDetailView
 * for ArticlePresenterComPL. Taps on the bottom bar and on the bottom options dialog go to the
 * presenter. The presenter answers through the overridden view methods, which set the adapter,
 * toggle bars, open other screens and update icons. Comment, favourite, thumb-up and report first
 * check login; if it fails, the shared dialogHandler shows a prompt to log in. A font dialog
 * writes the chosen size to both SharedPreferences and FontUtil and then sends a local broadcast.
 * A second local broadcast refreshes the list after a reply report.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lj.ArticlesOriginActivity;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.adpter.ArticleDetialListItemAdapter;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.presenter.ArticlePresenterComPL;
import com.welvolor.bbwtt.bbwtt_user_module.login.LoginActivity;
import com.welvolor.bbwtt.welvolor_utills.allen.AllenCustomTools;
import com.welvolor.bbwtt.welvolor_utills.db.FontUtil;
import com.welvolor.bbwtt.welvolor_utills.lj.LoadingProgressViewAnimation;
import com.welvolor.bbwtt.unknown_resource.view.lj.ShareSdkUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the click listener for every control registered in init and setfont, and the
 * callback surface the presenter drives. onCreate must run init before building the presenter,
 * because the presenter receives the recyclerView that init looks up.
 */
public class ArticlesDetailsActivity extends Activity implements View.OnClickListener, ArticleDetailView {
    private ImageView cancleBT, shareBT, moreOptionBT, likeThisArticleBT, thumUpThisArticleBT, viewType;
    /**
     * buttomDialog is built once in init and reused for every options tap. fontDialog is rebuilt
     * on each setfont call.
     */
    Dialog buttomDialog, fontDialog;
    LinearLayout root;
    /**
     * Reassigned by every showLoadingView, so dissmissLoadingView only dismisses the most recent
     * instance.
     */
    public LoadingProgressViewAnimation loadingProgressViewAnimation;
    XRecyclerView recyclerView;
    ArticleDetialListItemAdapter articleDetialListItemAdapter;
    ArticlePresenterComPL articlePresenterComPL;
    private TextView commnetBT, articleSource, gotoArticleResource, onlySeeAuthorTV, viewTypeTV, set_font_smallest, set_font_smaller, set_font_normall, set_font_larger, set_font_largest;
    private SeekBar font_set_seekbar;
    private ImageView setFontBT,openForBroswerBT,copyArticleLinkBT,onlySeeAuthorBT,reportForArticleBT;
    private LinearLayout linearLayout;
    private LinearLayout rootLinearLayout;
    private Context context;
    private Intent intent;
    /**
     * Holds the raw size string read from FontUtil in setfont; null there means no size has been
     * stored yet.
     */
    private String size = "";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Local toggle for the author-only filter, reset to false by init; the presenter is told the
     * new value on each flip.
     */
    private boolean onlySeeAuthor;
    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * looper. Every caller puts a short action word in msg.obj, and that word is spliced into the
     * login prompt.
     */
    Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            String dialogText = (String) msg.obj;
            AlertDialog.Builder builder = new AlertDialog.Builder(ArticlesDetailsActivity.this);
            builder.setTitle("提示：");
            // For example, obj "评论" yields a prompt asking whether to log in in order to comment.
            builder.setMessage("必须登录才可以" + dialogText + "哦，确定要登陆吗？");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                // The negative button has an empty handler; pressing it only closes the dialog.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                // Opens the login screen without finishing this one, so the article stays
                // underneath on return.
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent(ArticlesDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    };
    /**
     * 注册一个广播接收器，接收删除回复对话框
     * */
    private BroadcastReceiver deleteReportItemReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fired by the local broadcast registered in onCreate; the filtering and refresh
            // happen in deleteReportItem.
            deleteReportItem();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context kept here outlives the activity, unlike the activity itself.
        context = ArticlesDetailsActivity.this.getApplicationContext();
        setContentView(R.layout.article_details_main_layout);

        /**
         * 注册用于删除指定回复对话框的广播
         * */
        IntentFilter deleteReportItemFilter = new IntentFilter();
        // Only this exact action string reaches the receiver; any sender must use the same
        // spelling through the app-wide LocalBroadcastManager.
        deleteReportItemFilter.addAction("android.intent.action.deleteReportItemSendMianActivity");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        // Registered on the application-context manager; onDestroy unregisters it from the same
        // instance, so the pair must stay matched.
        broadcastManager.registerReceiver(deleteReportItemReciver, deleteReportItemFilter);

        linearLayout = (LinearLayout) findViewById(R.id.article_details_resource_bar);
        rootLinearLayout = (LinearLayout) findViewById(R.id.article_details_root_linear_layout);
        Window wind = this.getWindow();
        // Sets the hardware-accelerated window flag after the content view exists and before any
        // view is bound.
        wind.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        init();
        this.intent = getIntent();
        // The presenter gets this activity as both context and view, the list widget and the
        // launching intent.
        articlePresenterComPL = new ArticlePresenterComPL(ArticlesDetailsActivity.this, ArticlesDetailsActivity.this, recyclerView, intent);
        // Starts the first load; the adapter comes back later through initListView.
        articlePresenterComPL.doInitListView("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first means no delete broadcast can reach a destroyed activity, and the
        // current adapter then releases its own receivers.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(deleteReportItemReciver);
        if (articleDetialListItemAdapter != null) {
            articleDetialListItemAdapter.release();
        }
    }

    void init() {
        onlySeeAuthor = false;
        // The editor from this file, "bbwnzw_sp", is the one setfont writes "webViewFont" into;
        // reply deletion uses a different file, "bbwtt_sp".
        sharedPreferences = getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        articleSource = (TextView) findViewById(R.id.article_detials_article_source);
        gotoArticleResource = (TextView) findViewById(R.id.article_detials_article_goto_source);
        // Both the source label and the "go to source" link lead to the same presenter call.
        articleSource.setOnClickListener(this);
        gotoArticleResource.setOnClickListener(this);

        recyclerView = (XRecyclerView) findViewById(R.id.article_detials_recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //去掉charge动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are switched off and their duration set to zero, so updates such as
        // notifyDataSetChanged redraw rows without a cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);

        cancleBT = (ImageView) findViewById(R.id.article_detial_layout_cancle_bt);
        shareBT = (ImageView) findViewById(R.id.article_detial_layout_share_bt);
        moreOptionBT = (ImageView) findViewById(R.id.article_detial_layout_more_option_bt);
        likeThisArticleBT = (ImageView) findViewById(R.id.article_detial_layout_like_bt);
        thumUpThisArticleBT = (ImageView) findViewById(R.id.article_detial_layout_thum_up_bt);
        commnetBT = (TextView) findViewById(R.id.article_detial_layout_comment_bt);
        cancleBT.setOnClickListener(this);
        shareBT.setOnClickListener(this);
        moreOptionBT.setOnClickListener(this);
        likeThisArticleBT.setOnClickListener(this);
        thumUpThisArticleBT.setOnClickListener(this);
        commnetBT.setOnClickListener(this);
        //设置底部Dialog
        //以下为按钮栏
        buttomDialog = new Dialog(this, R.style.article_dialog);
        // Inflated with a null parent, so the dialog window's LayoutParams below, not the layout's
        // root attributes, decide its size.
        root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.articles_details_more_dialog, null);
        //初始化视图
        buttomDialog.setContentView(root);
        // Touching outside closes the sheet; every option handler below also dismisses it before
        // acting.
        buttomDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = buttomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The sheet spans the full screen width and wraps its height, anchored to the bottom by
        // the gravity above.
        lp.width = this.getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // measure(0, 0) passes an UNSPECIFIED spec on both axes, letting the content report its
        // natural size.
        root.measure(0, 0);
        lp.alpha = 9f; // 透明度

        dialogWindow.setAttributes(lp);
        //取资源
        setFontBT = (ImageView) buttomDialog.findViewById(R.id.article_details_set_font_img);
        // These lookups go through the dialog rather than the activity, because the views live in
        // the inflated dialog layout.
        openForBroswerBT = (ImageView) buttomDialog.findViewById(R.id.article_details_open_browser_img);
        copyArticleLinkBT = (ImageView) buttomDialog.findViewById(R.id.article_details_copy_link_img);
        viewType = (ImageView) buttomDialog.findViewById(R.id.article_details_see_reverse_img);
        viewTypeTV = (TextView) buttomDialog.findViewById(R.id.article_details_see_reverse);
        onlySeeAuthorBT = (ImageView) buttomDialog.findViewById(R.id.article_details_only_see_master_img);
        onlySeeAuthorTV = (TextView) buttomDialog.findViewById(R.id.article_details_only_see_master);

        reportForArticleBT = (ImageView) buttomDialog.findViewById(R.id.article_details_report_img);
        // Every option in the sheet reports to this activity's onClick, so each needs its own case
        // there.
        setFontBT.setOnClickListener(this);
        openForBroswerBT.setOnClickListener(this);
        copyArticleLinkBT.setOnClickListener(this);
        viewType.setOnClickListener(this);
        onlySeeAuthorBT.setOnClickListener(this);
        reportForArticleBT.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the bottom bar, the source links and the options sheet; ids
        // not listed fall to the empty default.
        switch (v.getId()) {
            case R.id.article_detial_layout_cancle_bt:
                // Close always works, because enableClick and disableClick never touch this
                // button.
                finish();
                break;
            case R.id.article_detial_layout_share_bt:
                articlePresenterComPL.shareArticleBT();
                break;
            case R.id.article_detial_layout_more_option_bt:
                buttomDialog.show();
                break;
            case R.id.article_detials_article_source:
                articlePresenterComPL.goTotArticleResource();
                break;
            case R.id.article_detials_article_goto_source:
                articlePresenterComPL.goTotArticleResource();
                break;
            case R.id.article_detial_layout_comment_bt:
                // Login-gated case: a logged-in user goes straight to the presenter. Otherwise the
                // prompt is queued behind any pending layout work by posting to the root view,
                // then sent to dialogHandler with the action word.
                if (AllenCustomTools.checkUserLogin(getApplicationContext())) {
                    articlePresenterComPL.commetArticle();
                } else {
                    rootLinearLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.obj = "评论";
                            dialogHandler.sendMessage(message);
                        }
                    });

                }
                break;
            case R.id.article_detial_layout_like_bt:
                if (AllenCustomTools.checkUserLogin(getApplicationContext())) {
                    // The empty string is passed through to the presenter unchanged; the resulting
                    // icon state arrives later through likeThisArticle.
                    articlePresenterComPL.likeThisArticle("");
                } else {
                    rootLinearLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.obj = "收藏";
                            dialogHandler.sendMessage(message);
                        }
                    });
                }
                break;
            case R.id.article_detial_layout_thum_up_bt:
                if (AllenCustomTools.checkUserLogin(getApplicationContext())) {
                    articlePresenterComPL.thumUpThisArticle();
                } else {
                    rootLinearLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.obj = "点赞";
                            dialogHandler.sendMessage(message);
                        }
                    });
                }
                break;
            case R.id.article_details_set_font_img:
                // The sheet is dismissed first, and the font dialog is opened on a later frame
                // through post, so the two bottom dialogs are not shown together.
                buttomDialog.dismiss();

                rootLinearLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        setfont();
                    }
                });

                break;
            case R.id.article_details_open_browser_img:
                buttomDialog.dismiss();
                articlePresenterComPL.openUrlForBroser();
                break;
            case R.id.article_details_copy_link_img:
                buttomDialog.dismiss();
                articlePresenterComPL.copyArticleURL();
                break;
            case R.id.article_details_see_reverse_img:
                buttomDialog.dismiss();
                // The presenter decides the new order and reports its label back through
                // orderType.
                articlePresenterComPL.orderType();
                break;
            case R.id.article_details_only_see_master_img:
                buttomDialog.dismiss();
                // Flips the flag. The label then names the opposite action: "查看全部" while filtering
                // and "只看楼主" when not.
                if (onlySeeAuthor == false) {
                    onlySeeAuthor = true;
                } else {
                    onlySeeAuthor = false;
                }
                if (onlySeeAuthor) {
                    onlySeeAuthorTV.setText("查看全部");
                    articlePresenterComPL.onlySeeAuthor(true);
                } else {
                    onlySeeAuthorTV.setText("只看楼主");
                    articlePresenterComPL.onlySeeAuthor(false);
                }

                break;

            case R.id.article_details_report_img:
                buttomDialog.dismiss();
                // Unlike the other gated actions, the prompt here is sent straight to the handler
                // without post, after the sheet is dismissed.
                if (AllenCustomTools.checkUserLogin(getApplicationContext())) {
                    articlePresenterComPL.reportArticle();
                } else {
                    Message message = new Message();
                    message.obj = "举报";
                    dialogHandler.sendMessage(message);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void refreshListView(XRecyclerView pullLoadMoreRecyclerView) {
        // Ends the pull-to-refresh indicator once the presenter finishes reloading.
        pullLoadMoreRecyclerView.refreshComplete();
    }

    @Override
    public void lodMoreListView(XRecyclerView pullLoadMoreRecyclerView) {
        // Ends the load-more footer once the presenter has appended the next page.
        pullLoadMoreRecyclerView.loadMoreComplete();
    }

    @Override
    public void initListView(XRecyclerView pullLoadMoreRecyclerView, ArticleDetialListItemAdapter articleDetialListItemAdapter) {
        // The adapter arrives from the presenter. Item callbacks are wired before it is attached,
        // so the first bound rows already report clicks. The previous load's adapter lets go of
        // its receivers.
        if (this.articleDetialListItemAdapter != null) {
            // Releasing the old adapter before replacing the field keeps at most one adapter's
            // receivers alive; onDestroy releases whichever adapter is current.
            this.articleDetialListItemAdapter.release();
        }
        this.articleDetialListItemAdapter = articleDetialListItemAdapter;
        this.articleDetialListItemAdapter.setOnItemClickListener(new ArticleDetialListItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void replycommnet(Intent intent) {
                // The reply screen is launched and this activity finishes at once, so the reply
                // screen takes its place in the back stack.
                ArticlesDetailsActivity.this.startActivityForResult(intent,0);
                finish();
            }

            @Override
            public void thum_up_dialong(final String s) {
                // Row actions that need login reuse the same prompt path as the bottom bar, with
                // the row supplying the action word.
                rootLinearLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.obj = s;
                        dialogHandler.sendMessage(message);
                    }
                });
            }
        });

        pullLoadMoreRecyclerView.setAdapter(this.articleDetialListItemAdapter);
        // Each new adapter brings the list back to the top, including after reloads from
        // onActivityResult.
        pullLoadMoreRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void openUrlForBroser(String url) {
        buttomDialog.dismiss();
        // An implicit VIEW intent lets the system pick any app that handles the URI, usually a
        // browser for web links.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void copyArticleURL(String url) {
        buttomDialog.dismiss();
        // The toast echoes the copied link so the user can check it.
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(url); // 复制
        Toast.makeText(getApplicationContext(), "复制链接成功:" + url, Toast.LENGTH_SHORT).show();
        buttomDialog.dismiss();
    }

    @Override
    public void reportArticle(Bundle bundle) {
        buttomDialog.dismiss();
        Intent intent = new Intent(this, ReportReplyActivity.class);
        // The report screen takes all its input from the presenter's bundle. Its deleteReportItem
        // broadcast drops the reply named in postItemDelete, so a thread report names none.
        getSharedPreferences("bbwtt_sp", Context.MODE_PRIVATE).edit().remove("postItemDelete").commit();
        // The bundle built by the presenter is the report screen's whole input, copied in after
        // the preference key is cleared.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 删除指定回复项目
     */
    public void deleteReportItem() {
        // Reads "bbwtt_sp", not the "bbwnzw_sp" file used by init, under the key that
        // reportArticle clears.
        SharedPreferences sp = getSharedPreferences("bbwtt_sp", Context.MODE_PRIVATE);
        String jsonString = sp.getString("postItemDelete", "");
        try {
            // The parsed object is used only as a gate: a stored string that parses as a JSON
            // object leads to a full list refresh. When the key is absent, the empty default goes
            // to the parser and the refresh is skipped. The refresh depends on initListView having
            // already set the adapter.
            new JSONObject(jsonString);
            articleDetialListItemAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A parse failure is only logged; the list is left as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void gotoArticleResource(Bundle bundle) {
        // The presenter's bundle is passed unchanged as extras to the origin-article screen.
        Intent intentSource = new Intent(getApplicationContext(), ArticlesOriginActivity.class);
        intentSource.putExtras(bundle);
        startActivity(intentSource);
    }

    @Override
    public void setArticleResource(String articleResource) {
        articleSource.setText(articleResource);
    }

    @Override
    public void visibleToolsbar() {
        // Shows the bar holding the source label and the go-to-source link; goneToolbar removes it
        // from layout entirely.
        linearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void sharArticle(String title, String url) {
        // The title and link come from the presenter. The image is a fixed address, the same for
        // every article.
        ShareSdkUtils shareSdkUtils = new ShareSdkUtils();
        shareSdkUtils.setSetText(title);
        shareSdkUtils.setSetTitleUrl(url);
        shareSdkUtils.setImageUrl("http://ww3.sinaimg.cn/large/006tNbRwgy1ffpkng0okvj30250250sk.jpg");
        ShareSdkUtils.showShare(getApplicationContext());
    }

    @Override
    public void goneToolbar() {
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void enableClick() {
        // Re-enables the five action controls that disableClick turns off, presumably around
        // presenter work; close and the sheet's own options are not affected.
        shareBT.setClickable(true);
        moreOptionBT.setClickable(true);
        commnetBT.setClickable(true);
        likeThisArticleBT.setClickable(true);
        thumUpThisArticleBT.setClickable(true);
    }

    @Override
    public void disableClick() {
        shareBT.setClickable(false);
        moreOptionBT.setClickable(false);
        commnetBT.setClickable(false);
        likeThisArticleBT.setClickable(false);
        thumUpThisArticleBT.setClickable(false);
    }

    @Override
    public void showLoadingView() {

        // Posted to the root view so that creation and show run on the UI thread after pending
        // layout, whichever thread the presenter calls from.
        rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingProgressViewAnimation = new LoadingProgressViewAnimation(ArticlesDetailsActivity.this);
                loadingProgressViewAnimation.show(ArticlesDetailsActivity.this);
            }
        });

    }

    @Override
    public void dissmissLoadingView() {
        // Posted like the show, so it comes after it when the answer is quick.
        rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                // The null check covers a dismiss that arrives before any show has ever run.
                if (loadingProgressViewAnimation != null) {
                    loadingProgressViewAnimation.dismiss();
                }
            }
        });
    }

    @Override
    public void likeThisArticle(String statue) {
        // Only the exact status "like" lights the icon; any other string shows the dark icon.
        if (statue.equals("like")) {
            likeThisArticleBT.setImageResource(R.mipmap.my_keep_highlight);
        } else {
            likeThisArticleBT.setImageResource(R.mipmap.my_keep_bark);
        }
    }

    @Override
    public void thumUpThisArticle(String statue) {
        // The status argument is ignored: every call shows the highlighted thumb-up, and nothing
        // here turns it off.
        thumUpThisArticleBT.setImageResource(R.mipmap.thumb_up_highlight_02);
    }

    @Override
    public void startComment(Intent intent) {
        // Same launch-then-finish pattern as the adapter's replycommnet callback.
        startActivityForResult(intent,0);
        finish();
    }

    @Override
    public void replyComment(Intent intent) {

    }

    @Override
    public void orderType(String type) {
        // Shows the ordering label chosen by the presenter in the options sheet.
        viewTypeTV.setText(type);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request or result code, reloads the thread from scratch, which
        // replaces the adapter through initListView.
        articlePresenterComPL.doInitListView("");
    }

    /**
     * 设置字体
     */

    public void setfont() {
        // Local broadcast sent after every size change; its action string must match whatever
        // receiver listens for the font change.
        final Intent intent = new Intent("android.intent.action.changWebViewFont");
        // Each call inflates a fresh dialog and new listeners and replaces fontDialog. It also
        // reassigns root.
        fontDialog = new Dialog(this, R.style.my_dialog);
        // Reassigning root means the field now points at the font layout and no longer at the
        // options sheet built in init.
        root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.set_font_seekbar, null);
        //初始化视图
        fontDialog.setContentView(root);
        fontDialog.setCanceledOnTouchOutside(true);
        Window dialogWindowM = fontDialog.getWindow();
        dialogWindowM.setGravity(Gravity.BOTTOM);
        dialogWindowM.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lpM = dialogWindowM.getAttributes();
        lpM.x = 0;
        lpM.y = 0;
        lpM.width = this.getResources().getDisplayMetrics().widthPixels; // 宽度
        lpM.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Sized and positioned the same way as the options sheet: full width, wrapped height,
        // bottom gravity.
        root.measure(0, 0);
        lpM.alpha = 9f; // 透明度
        dialogWindowM.setAttributes(lpM);
        // The dialog is shown before its child views are looked up; the lookups work because
        // setContentView has already inflated them.
        fontDialog.show();

        // Five labels map by index to five seekbar stops: index i sits at progress i*25, from
        // smallest (0) to largest (100).
        font_set_seekbar = (SeekBar) fontDialog.findViewById(R.id.font_set_seekbar);
        set_font_smallest = (TextView) fontDialog.findViewById(R.id.set_font_smallest);
        set_font_smaller = (TextView) fontDialog.findViewById(R.id.set_font_smaller);
        set_font_normall = (TextView) fontDialog.findViewById(R.id.set_font_normall);
        set_font_larger = (TextView) fontDialog.findViewById(R.id.set_font_larger);
        set_font_largest = (TextView) fontDialog.findViewById(R.id.set_font_largest);

        final List<TextView> textViewList = new ArrayList<TextView>() {
        };
        textViewList.add(set_font_smallest);
        textViewList.add(set_font_smaller);
        textViewList.add(set_font_normall);
        textViewList.add(set_font_larger);
        textViewList.add(set_font_largest);

        // Reads the stored size. The null branch, with no size stored yet, writes the normal size
        // to FontUtil and preferences and broadcasts the change, so the first open also fixes the
        // default.
        size = FontUtil.querySize(this);
        if (size == null) {
            FontUtil.insert("2", "3", ArticlesDetailsActivity.this);
            font_set_seekbar.setProgress(50);
            editor.putString("webViewFont", "nomal");
            editor.commit();
            LocalBroadcastManager.getInstance(ArticlesDetailsActivity.this).sendBroadcast(intent);
            textViewList.get(2).setTextColor(getResources().getColor(R.color.nzw_blue));
        } else {
            // A numeric string is required here, since Integer.parseInt throws on anything else.
            // Values 1 to 5 select stop (value−1)*25 and highlight label value−1; for example, 4
            // gives progress 75 and highlights "larger". Any other number leaves the seekbar and
            // labels as the layout set them.
            int sizetype = Integer.parseInt(size);
            switch (sizetype) {
                case 1:
                    font_set_seekbar.setProgress(0);
                    textViewList.get(0).setTextColor(getResources().getColor(R.color.nzw_blue));
                    break;
                case 2:
                    font_set_seekbar.setProgress(25);
                    textViewList.get(1).setTextColor(getResources().getColor(R.color.nzw_blue));
                    break;
                case 3:
                    font_set_seekbar.setProgress(50);
                    textViewList.get(2).setTextColor(getResources().getColor(R.color.nzw_blue));
                    break;
                case 4:
                    font_set_seekbar.setProgress(75);
                    textViewList.get(3).setTextColor(getResources().getColor(R.color.nzw_blue));
                    break;
                case 5:
                    font_set_seekbar.setProgress(100);
                    textViewList.get(4).setTextColor(getResources().getColor(R.color.nzw_blue));
                    break;
                default:
                    break;

            }
        }

        // One listener serves all five labels. Each case sets the stop, saves the preference name,
        // broadcasts, replaces the FontUtil row, and highlights its label while blacking out the
        // other four.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.set_font_smallest:
                        font_set_seekbar.setProgress(0);
                        editor.putString("webViewFont", "smallest");
                        editor.commit();
                        LocalBroadcastManager.getInstance(ArticlesDetailsActivity.this).sendBroadcast(intent);
                        // deletetb runs before insert so only one size row remains; the pair
                        // inserted per level is the same one the seekbar handler uses.
                        FontUtil.deletetb();
                        FontUtil.insert("0", "1", ArticlesDetailsActivity.this);
                        textViewList.get(0).setTextColor(getResources().getColor(R.color.nzw_blue));
                        for (int indexTv = 0; indexTv < textViewList.size(); indexTv++) {
                            if (indexTv != 0) {
                                textViewList.get(indexTv).setTextColor(Color.BLACK);
                            }
                        }
                        break;
                    case R.id.set_font_smaller:
                        font_set_seekbar.setProgress(25);
                        editor.putString("webViewFont", "smaller");
                        editor.commit();
                        LocalBroadcastManager.getInstance(ArticlesDetailsActivity.this).sendBroadcast(intent);
                        FontUtil.deletetb();
                        FontUtil.insert("1", "2", ArticlesDetailsActivity.this);
                        textViewList.get(1).setTextColor(getResources().getColor(R.color.nzw_blue));
                        for (int indexTv = 0; indexTv < textViewList.size(); indexTv++) {
                            if (indexTv != 1) {
                                textViewList.get(indexTv).setTextColor(Color.BLACK);
                            }
                        }
                        break;
                    case R.id.set_font_normall:
                        font_set_seekbar.setProgress(50);
                        editor.putString("webViewFont", "nomal");
                        editor.commit();
                        LocalBroadcastManager.getInstance(ArticlesDetailsActivity.this).sendBroadcast(intent);
                        FontUtil.deletetb();
                        FontUtil.insert("2", "3", ArticlesDetailsActivity.this);
                        textViewList.get(2).setTextColor(getResources().getColor(R.color.nzw_blue));
                        for (int indexTv = 0; indexTv < textViewList.size(); indexTv++) {
                            if (indexTv != 2) {
                                textViewList.get(indexTv).setTextColor(Color.BLACK);
                            }
                        }
                        break;
                    case R.id.set_font_larger:
                        font_set_seekbar.setProgress(75);
                        editor.putString("webViewFont", "larger");
                        editor.commit();
                        LocalBroadcastManager.getInstance(ArticlesDetailsActivity.this).sendBroadcast(intent);
                        FontUtil.deletetb();
                        FontUtil.insert("3", "4", ArticlesDetailsActivity.this);
                        textViewList.get(3).setTextColor(getResources().getColor(R.color.nzw_blue));
                        for (int indexTv = 0; indexTv < textViewList.size(); indexTv++) {
                            if (indexTv != 3) {
                                textViewList.get(indexTv).setTextColor(Color.BLACK);
                            }
                        }
                        break;
                    default:
                        // Only the five labels are registered with this listener, so the default
                        // branch is reached only by the largest label.
                        font_set_seekbar.setProgress(100);
                        editor.putString("webViewFont", "largest");
                        editor.commit();
                        LocalBroadcastManager.getInstance(ArticlesDetailsActivity.this).sendBroadcast(intent);
                        FontUtil.deletetb();
                        FontUtil.insert("4", "5", ArticlesDetailsActivity.this);
                        textViewList.get(4).setTextColor(getResources().getColor(R.color.nzw_blue));
                        for (int indexTv = 0; indexTv < textViewList.size(); indexTv++) {
                            if (indexTv != 4) {
                                textViewList.get(indexTv).setTextColor(Color.BLACK);
                            }
                        }
                        break;
                }
            }
        };
        // Registered after the initial setProgress, so restoring the saved position does not count
        // as a new choice.
        set_font_smallest.setOnClickListener(onClickListener);
        set_font_smaller.setOnClickListener(onClickListener);
        set_font_normall.setOnClickListener(onClickListener);
        set_font_larger.setOnClickListener(onClickListener);
        set_font_largest.setOnClickListener(onClickListener);
        // Only the end of a drag acts; onProgressChanged is empty, so the setProgress calls below
        // and in the label clicks do not re-enter this logic.
        font_set_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the release point to the nearest of the five stops. The cut points 13, 38,
                // 63 and 88 lie about halfway between neighbouring stops: a release at 40 lands in
                // [38, 63) and snaps to 50, "nomal"; a release at 12 snaps to 0, "smallest".
                int seekProgress = font_set_seekbar.getProgress();
                if (seekProgress < 13) {
                    font_set_seekbar.setProgress(0);
                    FontUtil.deletetb();
                    // In this handler FontUtil is updated before the preference and the broadcast;
                    // the label click handler broadcasts first and writes FontUtil afterwards.
                    FontUtil.insert("0", "1", ArticlesDetailsActivity.this);
                    editor.putString("webViewFont", "smallest");
                    editor.commit();
                    LocalBroadcastManager.getInstance(ArticlesDetailsActivity.this).sendBroadcast(intent);
                    textViewList.get(0).setTextColor(getResources().getColor(R.color.nzw_blue));
                    for (int indexTv = 0; indexTv < textViewList.size(); indexTv++) {
                        if (indexTv != 0) {
                            textViewList.get(indexTv).setTextColor(Color.BLACK);
                        }
                    }
                } else if (seekProgress >= 13 && seekProgress < 38) {
                    font_set_seekbar.setProgress(25);
                    FontUtil.deletetb();
                    FontUtil.insert("1", "2", ArticlesDetailsActivity.this);
                    editor.putString("webViewFont", "smaller");
                    editor.commit();
                    LocalBroadcastManager.getInstance(ArticlesDetailsActivity.this).sendBroadcast(intent);
                    textViewList.get(1).setTextColor(getResources().getColor(R.color.nzw_blue));
                    for (int indexTv = 0; indexTv < textViewList.size(); indexTv++) {
                        if (indexTv != 1) {
                            textViewList.get(indexTv).setTextColor(Color.BLACK);
                        }
                    }
                } else if (seekProgress >= 38 && seekProgress < 63) {
                    font_set_seekbar.setProgress(50);
                    FontUtil.deletetb();
                    FontUtil.insert("2", "3", ArticlesDetailsActivity.this);
                    editor.putString("webViewFont", "nomal");
                    editor.commit();
                    LocalBroadcastManager.getInstance(ArticlesDetailsActivity.this).sendBroadcast(intent);
                    textViewList.get(2).setTextColor(getResources().getColor(R.color.nzw_blue));
                    for (int indexTv = 0; indexTv < textViewList.size(); indexTv++) {
                        if (indexTv != 2) {
                            textViewList.get(indexTv).setTextColor(Color.BLACK);
                        }
                    }
                } else if (seekProgress >= 63 && seekProgress < 88) {
                    font_set_seekbar.setProgress(75);
                    FontUtil.deletetb();
                    FontUtil.insert("3", "4", ArticlesDetailsActivity.this);
                    editor.putString("webViewFont", "larger");
                    editor.commit();
                    LocalBroadcastManager.getInstance(ArticlesDetailsActivity.this).sendBroadcast(intent);
                    textViewList.get(3).setTextColor(getResources().getColor(R.color.nzw_blue));
                    for (int indexTv = 0; indexTv < textViewList.size(); indexTv++) {
                        if (indexTv != 3) {
                            textViewList.get(indexTv).setTextColor(Color.BLACK);
                        }
                    }
                } else if (seekProgress >= 88) {
                    // The last range is open-ended, so every progress up to the seekbar's maximum
                    // snaps to 100 and "largest".
                    font_set_seekbar.setProgress(100);
                    FontUtil.deletetb();
                    FontUtil.insert("4", "5", ArticlesDetailsActivity.this);
                    editor.putString("webViewFont", "largest");
                    editor.commit();
                    LocalBroadcastManager.getInstance(ArticlesDetailsActivity.this).sendBroadcast(intent);
                    textViewList.get(4).setTextColor(getResources().getColor(R.color.nzw_blue));
                    for (int indexTv = 0; indexTv < textViewList.size(); indexTv++) {
                        if (indexTv != 4) {
                            textViewList.get(indexTv).setTextColor(Color.BLACK);
                        }
                    }
                }

            }
        });
    }
}
