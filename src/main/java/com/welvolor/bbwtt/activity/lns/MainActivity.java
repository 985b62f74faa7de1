/*
 * Hosts the app's main screen, where a five-button bottom RadioGroup switches among five pages
 * that share one container. Each page is created and added on first selection, tagged with its tab
 * index, and only hidden or shown after that. On start it reads the stored user name from shared
 * preferences. If the local user table records a login type for that name, it replays that login
 * against the server and then signs into the IM service with the returned user id. Startup and
 * every tab change also send a new-message query. Pressing back twice within two seconds ends the
 * process.
 */
package com.welvolor.bbwtt.activity.lns;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.android.framework.JsonUtils;
import com.milario.base.callback.HttpCallback;
import com.milario.base.callback.JSONCallback;
import com.milario.base.json.NewMessageJson;
import com.milario.base.json.friends.FriendsJson;
import com.milario.base.net.FriendHttp;
import com.milario.base.net.LoginHttp;
import com.milario.base.net.MessageHttp;
import com.milario.base.net.MobileLoginHttp;
import com.milario.base.util.StringUtils;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_homemodule.lj.HomeFragment;
import com.welvolor.bbwtt.bbwtt_quanzimodule.ShaiShaiMianFragment;
import com.welvolor.bbwtt.bbwtt_service_module.ServiceFragment;
import com.welvolor.bbwtt.bbwtt_user_module.message.MyPMFragment;
import com.welvolor.bbwtt.welvolor_utills.db.DatabaseHelper;
import com.welvolor.bbwtt.welvolor_utills.db.UserUtil;
import com.welvolor.bbwtt.welvolor_utills.other.Common;
import com.welvolor.bbwtt.unknown_resource.lns.AddFragment;
import com.welvolor.bbwtt.unknown_resource.lns.MyFragment;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.json.JSONObject;

/**
 * The activity is its own listener for the tab group, so tab presses arrive in onCheckedChanged
 * below.
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup group;
    private RadioButton main_home;
    private FragmentManager fragmentManager;
    private HomeFragment mHomeFragment;
    private ShaiShaiMianFragment shaiShaiMianFragment;
    private MyFragment mMyFragment;
    private ServiceFragment serviceFragment;
    private AddFragment addFragment;
    /**
     * Assigned in onCreate before onLogin runs, because onLogin reads the stored "uName" from it.
     */
    private SharedPreferences sp;
    private static DatabaseHelper sqlHelper;
    private MyPMFragment myPMFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit prompt. Starting at 0 means
     * the first press always counts as more than 2000 ms ago.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        sp = getSharedPreferences("bbwnzw_sp", MODE_PRIVATE);// 用于存储数据

        //检查是否登陆
        onLogin();

        // The shared ImageLoader singleton gets the library's default configuration here, before
        // any page is created by changeFragment below.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        getIntent().getStringExtra("index");
        // RadioGroup
        group = (RadioGroup) findViewById(R.id.main_bottom_tabs);
        main_home = (RadioButton) findViewById(R.id.main_home);

        // changeFragment and hideFragments both use this manager, so it must be assigned before
        // the first changeFragment call.
        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has restored the pages; they are found again by
        // their tab index tag, so none is added a second time.
        mHomeFragment = (HomeFragment) fragmentManager.findFragmentByTag("0");
        shaiShaiMianFragment = (ShaiShaiMianFragment) fragmentManager.findFragmentByTag("1");
        addFragment = (AddFragment) fragmentManager.findFragmentByTag("2");
        serviceFragment = (ServiceFragment) fragmentManager.findFragmentByTag("3");
        mMyFragment = (MyFragment) fragmentManager.findFragmentByTag("4");

        // 首页默认选中
        main_home.setChecked(true);
        group.setOnCheckedChangeListener(this);
        changeFragment(0);

        // 查询新短消息
        onCheckNew();

    }

    /**
     * 构建 UIL ImageLoader 配置（不会用它初始化 ImageLoader）
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so loader threads run at priority 3.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.threadPoolSize(5);
        // Disk cache files are named by the MD5 hash of the image URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO starts the most recently queued image tasks first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
    }

    /**
     * 根据选择的Tab改变Fragment
     */
    public void changeFragment(int currentTab) {

        // Hides and the show or add are collected into one transaction so they take effect
        // together at commit.
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();

        // Every page that exists is hidden first, so only the page chosen below ends up visible.
        // An index outside 0..4 matches no case and leaves all pages hidden.
        hideFragments(mFragmentTransaction);

        switch (currentTab) {
            case 0:
                // A null field means the page was never created and was not restored in onCreate.
                // It is added with tag "0" so onCreate can find it again after the activity is
                // recreated. The same pattern repeats for tags "1" to "4".
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    mFragmentTransaction.add(R.id.main_content, mHomeFragment, "0");
                } else {
                    mFragmentTransaction.show(mHomeFragment);
                }
                break;
            case 1:
                if (shaiShaiMianFragment == null) {
                    shaiShaiMianFragment = new ShaiShaiMianFragment();
                    mFragmentTransaction.add(R.id.main_content, shaiShaiMianFragment, "1");
                } else {
                    mFragmentTransaction.show(shaiShaiMianFragment);
                }
                break;
            case 2:
                if (addFragment == null) {
                    addFragment = new AddFragment();
                    mFragmentTransaction.add(R.id.main_content, addFragment, "2");
                } else {
                    mFragmentTransaction.show(addFragment);
                }

                break;
            case 3:
                if (serviceFragment == null) {
                    // Unlike the other pages, this one is built with the application context.
                    serviceFragment = new ServiceFragment(getApplicationContext());
                    mFragmentTransaction.add(R.id.main_content, serviceFragment, "3");
                } else {
                    mFragmentTransaction.show(serviceFragment);
                }
                break;
            case 4:
                if (mMyFragment == null) {
                    mMyFragment = new MyFragment();
                    mFragmentTransaction.add(R.id.main_content, mMyFragment, "4");
                } else {
                    mFragmentTransaction.show(mMyFragment);
                }
                // 关闭其他页面仍在显示的加载动画
                if (serviceFragment != null && serviceFragment.loadingProgressViewAnimation != null) {
                    serviceFragment.disMissDataLoading();
                }
                if (shaiShaiMianFragment != null && shaiShaiMianFragment.loadingProgressViewAnimation != null) {
                    shaiShaiMianFragment.dismissDataLoading();
                }
                break;
        }
        // commit schedules the transaction to run on the main thread later rather than at once.
        // Committing after the activity's state has been saved throws IllegalStateException.
        mFragmentTransaction.commit();
    }

    /**
     * Null checks skip pages not yet created. A page being added in the current transaction is
     * still null here, because hideFragments runs before it is assigned.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mHomeFragment != null) {
            fragmentTransaction.hide(mHomeFragment);
        }
        if (serviceFragment != null) {
            fragmentTransaction.hide(serviceFragment);
        }
        if (addFragment != null) {
            fragmentTransaction.hide(addFragment);
        }
        if (shaiShaiMianFragment != null) {
            fragmentTransaction.hide(shaiShaiMianFragment);
        }
        if (mMyFragment != null) {
            fragmentTransaction.hide(mMyFragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int id) {

        // 查询新短消息
        onCheckNew();

        // Maps button ids to page indices: main_home to 0 (HomeFragment), main_service to 1
        // (ShaiShaiMianFragment), main_add to 2, main_message to 3 (ServiceFragment) and main_my
        // to 4. Any other id changes nothing.
        switch (id) {
            case R.id.main_home:
                changeFragment(0);
                break;
            case R.id.main_service:
                changeFragment(1);
                break;
            case R.id.main_add:
                changeFragment(2);
                break;
            case R.id.main_message:
                changeFragment(3);
                break;
            case R.id.main_my:
                changeFragment(4);
                break;
        }

    }

    /**
     * 下次启动app 自动登陆
     */
    public void onLogin() {
        //是否存在已登陆用户

        final String userName = sp.getString("uName", null);
        // A null name means no user name was stored, so no automatic login is tried.
        if (userName != null) {
            // The login type is checked for null before the switch below, since a switch on a null
            // String throws NullPointerException.
            if (UserUtil.queryLogin(userName, this) != null) {
                //存在用户,获取该用户登陆方式，并使用其登陆方式登陆
                String loginType = UserUtil.queryLogin(userName, this);
                String token = UserUtil.queryToken(userName, this);
                String note = UserUtil.queryNote(userName, this);
                String expiresin = UserUtil.queryExpiresin(userName, this);

                // String cases match exactly and are case-sensitive. Any stored type other than
                // these four shows the failure toast.
                switch (loginType) {
                    case "nzw":
                        String pws = UserUtil.queryPws(userName, this);
                        // This branch logs in again with the stored user name and password. On
                        // success it shows no toast and only signs into IM.
                        MobileLoginHttp.login(this, userName, pws, new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String t) {
                                super.onSuccess(ctx, t);
                                try {
                                    JSONObject firstLevelData = new JSONObject(t);
                                    // optString returns an empty string for a missing key, so a
                                    // response without "retcode" counts as a failure. Only "0"
                                    // counts as success.
                                    if (firstLevelData.optString("retcode").equals("0")) {
                                        String uid = firstLevelData.optString("uid");
                                        //上次登陆，获取该用户user_id，登陆阿里云openIM 系統
                                        // The IM login result is not acted on; all three callbacks
                                        // are empty.
                                        Common.aliim_login(uid, new IWxCallback() {
                                            @Override
                                            public void onSuccess(Object... arg0) {

                                            }


                                            @Override
                                            public void onProgress(int arg0) {

                                            }

                                            @Override
                                            public void onError(int errCode, String description) {

                                            }
                                        });
                                    } else {
                                        Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                super.onFailed(cxt, errorCode, errorMsg);
                                Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态", Toast.LENGTH_SHORT).show();

                            }
                        });
                        break;
                    case "QQ":
                        // The QQ check sends the stored token and note instead of a password.
                        LoginHttp.qqLoginCheck(this, token, note, new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String t) {
                                super.onSuccess(ctx, t);
                                try {
                                    // optJSONObject returns null when "Variables" is absent. The
                                    // next line then throws NullPointerException, which the catch
                                    // below turns into the failure toast.
                                    JSONObject secondLevelData = new JSONObject(t)
                                            .optJSONObject("Variables");
                                    if (secondLevelData.optString("messageval").equals(
                                            "login_succeed")) {
                                        String member_uid = secondLevelData.optString("member_uid");
                                        //上次登陆，获取该用户user_id，登陆阿里云openIM 系統
                                        Common.aliim_login(member_uid, new IWxCallback() {
                                            @Override
                                            public void onSuccess(Object... arg0) {

                                            }


                                            @Override
                                            public void onProgress(int arg0) {

                                            }

                                            @Override
                                            public void onError(int errCode, String description) {

                                            }
                                        });
                                        Toast.makeText(MainActivity.this, "自动登录成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                super.onFailed(cxt, errorCode, errorMsg);
                                Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态", Toast.LENGTH_SHORT).show();

                            }
                        });
                        break;
                    case "Wechat":
                        // The WeChat check also sends the stored expiry value.
                        LoginHttp.wxLoginCheck(this, token, note, expiresin, new JSONCallback() {
                            @Override
                            public void onSuccess(Context ctx, String t) {
                                super.onSuccess(ctx, t);
                                try {
                                    JSONObject firstLevelData = new JSONObject(t);
                                    JSONObject secondLevelData = firstLevelData.optJSONObject("Variables");

                                    // The success flag is read from the "Message" object, while
                                    // the user id comes from "Variables". If either object is
                                    // missing, the resulting NullPointerException is caught and
                                    // shows the failure toast.
                                    if (firstLevelData.optJSONObject("Message").optString("messageval").equals(
                                            "login_succeed")) {
                                        String member_uid = secondLevelData.optString("member_uid");
                                        //上次登陆，获取该用户user_id，登陆阿里云openIM 系統
                                        Common.aliim_login(member_uid, new IWxCallback() {
                                            @Override
                                            public void onSuccess(Object... arg0) {

                                            }


                                            @Override
                                            public void onProgress(int arg0) {

                                            }

                                            @Override
                                            public void onError(int errCode, String description) {

                                            }
                                        });
                                        Toast.makeText(MainActivity.this, "自动登录成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                                super.onFailed(cxt, errorCode, errorMsg);
                                Toast.makeText(MainActivity.this, "自动登录失败,请检查登陆状态", Toast.LENGTH_SHORT).show();

                            }
                        });
                        break;
                    case "SinaWeibo":
                        // This login type reports success without any network request.
                        Toast.makeText(this, "自动登录成功", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(this, "自动登录失败,请检查登陆状态", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses never finish the activity directly; exit decides whether to prompt or
        // terminate.
        exit();
    }

    public void exit() {
        // For example, a first press at 10,000 ms gives 10,000 - 0 > 2000, so the prompt shows and
        // exitTime becomes 10,000. A second press at 11,500 gives 1,500 and exits. A press at
        // 12,500 gives 2,500, so it prompts again and restarts the two-second window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // System.exit ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    /**
     * 调用方法,获取是否原新信息
     */
    public void onCheckNew() {
        // Runs asynchronously; the callbacks fire once the request completes.
        MessageHttp.checkNewMessage(this, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                // The parse happens outside the try block. Only the count conversion below is
                // guarded.
                NewMessageJson json = JsonUtils.parseObject(jsonStr, NewMessageJson.class);
                try {

                    // 取得短消息数量
                    Integer.valueOf(json.getNewpm()).intValue();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);

            }
        });

    }

    public void onGetFriendOrCount() {
        // Requests the friend list or count with argument "1".
        FriendHttp.getFriendOrCount(this, "1", new HttpCallback<String>() {
            @Override
            public void onSuccess(Context ctx, String s) {
                super.onSuccess(ctx, s);
                FriendsJson json = JsonUtils.parseObject(s, FriendsJson.class);
                // The nested checks guard against a response that failed to parse, a missing
                // Variables object, and a count that is empty, null or the text "null".
                if (json != null) {
                    if (json.getVariables() != null) {
                        if (!StringUtils.isEmptyOrNullOrNullStr(json.getVariables().getCount())) {
                        }
                    }
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);

            }
        });
    }

    @SuppressWarnings("unused")
    private void dialog(String s) {
        AlertDialog.Builder builder;
        final AlertDialog alertDialog;
        // The listener does nothing; an AlertDialog button still dismisses the dialog when
        // clicked.
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder = new AlertDialog.Builder(this);
        // Builds a dialog titled "提示" with the given text and one "好的" button.
        builder.setTitle("提示");
        builder.setMessage(s);
        builder.setPositiveButton("好的", dialogOnclicListener);

        alertDialog = builder.create();
        alertDialog.show();
    }

}
