/*
 * Shows a home screen whose tab strip and swipeable pages are built from a forum list fetched with
 * ClanHttp, and lets the user search, manage channels and pick a service city. initTabLayout
 * requests the list and stores modules and forum types through ModuleUtil and SendUtil. It then
 * reads the user channels from ChannelManage and creates one TitleFragment and one title per
 * channel, or on failure builds the tabs from local modules via NotNetLocalData. Titles and pages
 * are kept in step through currentPos, textViewList and moveToList, which title clicks and
 * onPageSelected update. Results from the channel and city screens come back through
 * onActivityResult, which rebuilds the tabs, while the city button drives a Baidu LocationClient
 * through getPositon and stopLocation.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.lj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.allen.positionmodule.SetPositionActivity;
import com.welvolor.bbwtt.activity.allen.searchmodule.SearchActivity;
import com.welvolor.bbwtt.adapter.lj.MyPagerAdapter;
import com.welvolor.bbwtt.bean.ModuleListBean;
import com.welvolor.bbwtt.welvolor_utills.allen.JugeCity;
import com.welvolor.bbwtt.welvolor_utills.db.DatabaseHelper;
import com.welvolor.bbwtt.welvolor_utills.db.ModuleUtil;
import com.welvolor.bbwtt.welvolor_utills.db.SendUtil;
import com.welvolor.bbwtt.welvolor_utills.lj.ChannelItem;
import com.welvolor.bbwtt.welvolor_utills.lj.ChannelManage;
import com.welvolor.bbwtt.welvolor_utills.lj.LoadingProgressViewAnimation;
import com.welvolor.bbwtt.welvolor_utills.lj.NotNetLocalData;
import com.welvolor.bbwtt.unknown_resource.selectModule.selectActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own ViewPager page listener and as the click listener of the search button.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Request codes for startActivityForResult: REQUEST_CODE (0) expects a scan result,
     * CHANNELREQUEST (1) the channel screen and POSITIONREQUEST (2) the city screen. They must
     * stay distinct because onActivityResult switches on them, and any code other than 0 and 1
     * lands in the city branch.
     */
    private static final int CHANNELREQUEST = 1;
    private static final int POSITIONREQUEST = 2;
    /**
     * Index of the highlighted title and the shown page. It is reset to 0 whenever an adapter is
     * installed and indexes textViewList and fragmentsList, so it must stay below their size.
     */
    private int currentPos = 0;
    private View view;
    /**
     * Set in onAttach; the uses below assume the fragment is attached.
     */
    Context context;
    private static final String TAG = "NewHomeFragment";
    public static final int REQUEST_CODE = 0;
    private HomeFragment mhomeFragment;
    TextView cityBtn;
    private TitleFragment fragment;
    private ArrayList<Fragment> fragmentsList;
    private LinearLayout titleLayout;
    private ArrayList<TextView> textViewList;
    private ViewPager viewPager;
    private MyPagerAdapter mAdapter;
    /**
     * Holds the page indexes as strings, "0", "1" and so on. Parsing them back gives each
     * TitleFragment its type and each title its tag, so both equal the page index.
     */
    private List<String> idList = new ArrayList<>();
    /**
     * Titles of stored modules. In onSuccess they only set the offscreen page limit, because the
     * tabs there come from userChannelList; in onFailed the tabs are built from this list.
     */
    private List<String> mtitle = new ArrayList<>();
    private List<String> mModuleID = new ArrayList<>();
    private int mTitleMargin;
    private HorizontalScrollView scrollView;
    /**
     * Horizontal scroll offset in pixels of each title, parallel to textViewList; addTitleLayout
     * fills it and onPageSelected reads it.
     */
    private ArrayList<Integer> moveToList;
    /**
     * Static, so one helper is shared by every instance of this fragment and keeps the context it
     * was first made with. initTabColumn reads it directly, so getSQLHelper must have run before.
     */
    private static DatabaseHelper sqlHelper;
    private LinearLayout parentLineryLayout;
    /**
     * Number of user channels from the last read of ChannelManage, used as the adapter's page
     * count and, in initTabColumn, as the offscreen limit.
     */
    private int count;
    SharedPreferences sharePreferences;
    private ArrayList<ChannelItem> userChannelList;
    private SharedPreferences sharedPreferences, sharedPreferencesForCity;
    private SharedPreferences.Editor editor;
    private String CityCode;
    /**
     * The initial value is replaced in onCreateView by the stored "nowSelectDsitrict", or by ""
     * when none has been stored.
     */
    private String nowSelectCity = "nanning";
    LoadingProgressViewAnimation loadingProgressViewAnimation;
    private LocationClient locationClient = null;
    private LocationClientOption option = null;
    private ImageButton searchBT;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmet_home, null);
        //初始化定位
        option = new LocationClientOption();
        // Address type "all" makes each fix carry the city and district that getPositon reads, and
        // coordinates use Baidu's bd09ll latitude/longitude type. setScanSpan sets the interval
        // between location requests in milliseconds.
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setPriority(1);
        option.setProdName("www.app.example");
        option.setScanSpan(1000);
        // The city button replaces this client with a new one on each tap, reusing option.
        locationClient = new LocationClient(getActivity().getApplicationContext());
        locationClient.setLocOption(option);
        //保存状态
        sharedPreferences = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        parentLineryLayout = (LinearLayout) view.findViewById(R.id.home_fragmnet_parent_layout);
        //搜索按钮
        searchBT = (ImageButton) view.findViewById(R.id.search_btn);
        searchBT.setOnClickListener(this);
        mhomeFragment = this;
        // The margin is 3 dp converted to pixels, e.g. 9 px at density 3 (9.5 truncated).
        mTitleMargin = dip2px(context, 3);
        //获取选择的服务城市
        sharedPreferencesForCity = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        // An empty string means no service district has been chosen yet; getPositon tests the same
        // key for that.
        nowSelectCity = sharedPreferencesForCity.getString("nowSelectDsitrict", "");
        loadingProgressViewAnimation = new LoadingProgressViewAnimation(context);
        // The request starts here, before viewPager, scrollView and titleLayout are looked up
        // below. Its callbacks use those views, so the lookups must be done by the time a response
        // is handled.
        initTabLayout();
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);

        sharePreferences = context.getSharedPreferences("home", Context.MODE_PRIVATE);

        // With the fragment as page listener, swipes reach onPageSelected, which keeps the title
        // strip in step.
        viewPager.setOnPageChangeListener(mhomeFragment);
        //定位按钮
        cityBtn = (TextView) view.findViewById(R.id.city_tv);
        //默认城市
        cityBtn.setBackgroundResource(R.mipmap.location);
        //定位监听
        cityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh client is made on every tap, so the previous one is stopped first:
                // stopLocation() stops only the latest one. Passing "" selects the branch that
                // opens SetPositionActivity.
                stopLocation();
                locationClient = new LocationClient(getActivity().getApplicationContext());
                locationClient.setLocOption(option);
                getPositon("");
            }
        });
        //更多版块
        ImageButton mImageButton = (ImageButton) view.findViewById(R.id.imgbtn_home_select);
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), selectActivity.class);
                startActivityForResult(intent, CHANNELREQUEST);
            }
        });


        return view;
    }


    /**
     * Creates the shared static helper on the first call; later calls return that same instance,
     * whichever fragment asks.
     */
    public DatabaseHelper getSQLHelper() {
        if (sqlHelper == null) {
            sqlHelper = new DatabaseHelper(context);
        }
        return sqlHelper;
    }

    /**
     * @param requestCode 请求参数
     * @param resultCode  请求结果码
     * @param data        扫描到的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // This case reads data without a null check, so a scan result has to come back
                    // with extras holding the "checkNetWorkEnable" string.
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("checkNetWorkEnable");
                    //下面对扫描出为链接的情况进行处理
                    if (scanResult.matches("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(scanResult);
                        intent.setData(content_url);
                        startActivity(intent);
                    } else { //非链接状态，弹框显示扫描结果
                        dialog(scanResult);
                    }
                    break;
                // The channel management screen: the channel table is re-read and the tabs are
                // rebuilt.
                case CHANNELREQUEST:
                    String positiont = "";
                    // A missing intent or extra leaves positiont empty, and initTabColumn then
                    // stays on page 0.
                    if (data != null && (data.getStringExtra("position") != null)) {
                        positiont = data.getStringExtra("position");
                    }
                    // initColumnData runs first because it goes through getSQLHelper, which
                    // creates the static sqlHelper that initTabColumn reads directly.
                    initColumnData();
                    initTabColumn(positiont);
                    break;
                // POSITIONREQUEST, the city picked in SetPositionActivity. A stored district is
                // mapped to CityCode only when it is non-empty, and then the tabs are reloaded
                // from the server.
                default:
                    // 选择城市后返回服务城市信息
                    nowSelectCity = sharedPreferencesForCity.getString("nowSelectDsitrict", "");
                    // With no stored district, CityCode keeps its previous value.
                    if (!nowSelectCity.equals("")) {
                        CityCode = JugeCity.getCityCode(nowSelectCity);
                    }
                    initTabLayout();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the user's channel list from ChannelManage and caches its size in count; every tab
     * build in this class reads both.
     */
    private void initColumnData() {

        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(getSQLHelper()).getUserChannel();
        count = userChannelList.size();
    }


    //进行版块管理调整后 标签和内容的调整

    private void initTabColumn(String position) {
        // Rebuilds tabs and pages after channel changes. It re-reads the channels and clears ids,
        // titles, fragments and offsets. It then adds one TitleFragment and one title per channel
        // in index order, and a new adapter replaces the old one.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(sqlHelper).getUserChannel();
        count = userChannelList.size();
        mAdapter.notifyDataSetChanged();
        idList.clear();
        titleLayout.removeAllViews();
        textViewList.clear();
        fragmentsList.clear();
        // moveToList has to be emptied as well, because addTitleLayout computes each new offset
        // from its last entry.
        moveToList.clear();

        if (userChannelList.size() != 0) {
            for (int i = 0; i < userChannelList.size(); i++) {
                idList.add(String.valueOf(i));
                fragment = new TitleFragment();
                fragment.setType(Integer.valueOf(idList.get(i)));
                fragmentsList.add(fragment);
                addTitleLayout(userChannelList.get(i).getTitle(), Integer.valueOf(idList.get(i)));
            }
        }
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentsList, count);
        // The new adapter starts on page 0, as onSuccess sets it.
        currentPos = 0;
        viewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Only index 0 is colored here, even when position picks another page. setCurrentItem then
        // fires onPageSelected, which greys index 0 and colors the chosen title. With no channels,
        // textViewList is empty and get(0) throws IndexOutOfBoundsException; a non-numeric
        // position makes Integer.valueOf throw NumberFormatException.
        textViewList.get(0).setTextColor(Color.rgb(68, 153, 255));
        if (position != null && !position.equals("")) {
            viewPager.setCurrentItem(Integer.valueOf(position));
        }

        // The limit counts pages kept on each side of the current one, so a limit equal to the
        // channel count keeps every page's fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(count);
    }

    //初始化顶部导航标签

    private void initTabLayout() {
        // Posting defers the show to a later turn of the UI thread's message queue instead of
        // running it inside onCreateView.
        parentLineryLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingProgressViewAnimation.show(getActivity());
            }
        });

        // Fresh lists are made on each call, so a reload after a city change does not add to the
        // pages of the previous adapter.
        fragmentsList = new ArrayList<Fragment>();
        textViewList = new ArrayList<TextView>();
        moveToList = new ArrayList<>();
        // The success path parses the forum list and builds tabs from the stored channels, and the
        // failure path builds them from local modules. Both end by hiding the loading animation.
        ClanHttp.getForumnav_bbwh(context, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                try {
                    String modlist = jsonStr;
                    JSONObject jsonObject = new JSONObject(modlist);
                    JSONObject variables = jsonObject.getJSONObject("Variables");
                    JSONArray jsonArray1 = variables.getJSONArray("lists");
                    // A fixed first module with id "0" is stored at index 0 before the server
                    // list, whose entries take indexes j + 1. All are given state "1", which is
                    // what the title filter below keeps.
                    ModuleUtil.insert("0", "推荐", 0, "1", context);
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject jsonObject2 = (JSONObject) jsonArray1.get(j);
                        String name = jsonObject2.getString("name");
                        String fid = jsonObject2.getString("fid_typeid");
                        mModuleID.add(fid);
                        ModuleUtil.insert(fid, name, j + 1, "1", context);
                    }
                    SendUtil.delete(context);
                    // 保存各版块及其分类(typeid)
                    try {
                        // The response is parsed again for Variables.forums. Each group holds
                        // forums with fid and name, and each forum's threadtypes_detail.types
                        // gives typeid and typename pairs. A missing forums array makes
                        // optJSONArray return null; the exception is only logged, so module
                        // loading below still runs.
                        JSONObject jsonObjects = new JSONObject(modlist);
                        JSONObject jsonObject1 = jsonObjects.optJSONObject("Variables");
                        JSONArray jsonArray3 = jsonObject1.optJSONArray("forums");
                        for (int i2 = 0; i2 < jsonArray3.length(); i2++) {
                            JSONObject jsonObject3 = (JSONObject) jsonArray3.get(i2);
                            JSONArray jsonArray4 = jsonObject3.getJSONArray("forums");
                            for (int j3 = 0; j3 < jsonArray4.length(); j3++) {
                                JSONObject jsonObject4 = (JSONObject) jsonArray4.get(j3);
                                String forumsId = jsonObject4.getString("fid");
                                String forumsName = jsonObject4.getString("name");
                                try {
                                    // optJSONObject returns null when threadtypes_detail is
                                    // absent, so getJSONArray throws and the catch stores the
                                    // forum once with null type id and name. A failure partway
                                    // through the types keeps the rows already stored and adds
                                    // that null row as well.
                                    JSONObject jsonObject10 = jsonObject4.optJSONObject("threadtypes_detail");
                                    JSONArray jsonArray5 = jsonObject10.getJSONArray("types");
                                    for (int k1 = 0; k1 < jsonArray5.length(); k1++) {
                                        JSONObject jsonObject5 = (JSONObject) jsonArray5.get(k1);
                                        String typeId = jsonObject5.getString("typeid");
                                        String typeName = jsonObject5.getString("typename");
                                        SendUtil.inertSend(forumsId, forumsName, typeId, typeName, context);
                                    }


                                } catch (Exception ex) {
                                    SendUtil.inertSend(forumsId, forumsName, null, null, context);
                                    Log.i(TAG, "onCreate: 啊啊啊啊,异常啦!!!");
                                }

                            }

                        }

                    } catch (Exception ex) {
                        Log.i(TAG, "onCreate: 啊啊啊啊,异常啦!!!");

                    }
                    // Only modules in state "1" contribute titles.
                    List<ModuleListBean> listBeen = ModuleUtil.queryAllModule(context);
                    mtitle.clear();
                    for (int k = 0; k < listBeen.size(); k++) {
                        if (listBeen != null && listBeen.get(k).getState().equals("1")) {
                            mtitle.add(listBeen.get(k).getTitle());
                        }

                    }

                    //初始化列表
                    initColumnData();
                    // The tabs come from the user channels read by initColumnData, not from
                    // mtitle. Titles and ids are cleared, while fragmentsList is the fresh list
                    // made in initTabLayout.
                    idList.clear();
                    titleLayout.removeAllViews();
                    textViewList.clear();
                    if (userChannelList.size() != 0) {
                        for (int i = 0; i < userChannelList.size(); i++) {
                            idList.add(String.valueOf(i));
                            fragment = new TitleFragment();
                            fragment.setType(Integer.valueOf(idList.get(i)));
                            fragmentsList.add(fragment);
                            addTitleLayout(userChannelList.get(i).getTitle(), Integer.valueOf(idList.get(i)));
                        }
                    }
                    mAdapter = new MyPagerAdapter(getChildFragmentManager(),
                            fragmentsList, count);
                    mAdapter.notifyDataSetChanged();
                    currentPos = 0;
                    viewPager.setAdapter(mAdapter);
                    viewPager.setCurrentItem(0);
                    // The limit follows the module count in mtitle rather than the channel count.
                    // With no channels, textViewList.get(0) below throws, and the outer catch logs
                    // it and still hides the animation.
                    viewPager.setOffscreenPageLimit(mtitle.size());
                    //设置默认首页
                    textViewList.get(0).setTextColor(Color.rgb(68, 153, 255));
                    dissmissViewanimation();


                } catch (Exception e) {
                    // Any exception from parsing or building ends here, and the loading animation
                    // is dismissed in this case too.
                    System.out.println(e);
                    System.out.println("请求版块列表版块列表失败");
                    dissmissViewanimation();
                }
            }

            @Override
            public void onFailed(Context cxt, int errorCode, String errorMsg) {
                super.onFailed(cxt, errorCode, errorMsg);
                // Local data is written through NotNetLocalData before all stored modules are
                // read. Unlike onSuccess, titles are taken whatever their state, and they drive
                // the tabs directly.
                NotNetLocalData notNetLocalData = new NotNetLocalData(context);
                notNetLocalData.inserts();
                List<ModuleListBean> listBeen = ModuleUtil.queryAllModule(context);
                for (int k = 0; k < listBeen.size(); k++) {
                    if (listBeen != null) {
                        mtitle.add(listBeen.get(k).getTitle());
                    }

                }

                for (int i = 0; i < mtitle.size(); i++) {
                    idList.add(String.valueOf(i));
                    fragment = new TitleFragment();
                    fragment.setType(Integer.valueOf(idList.get(i)));
                    fragmentsList.add(fragment);
                    addTitleLayout(mtitle.get(i), Integer.valueOf(idList.get(i)));
                }

                // The page count is the number of fragments just added, so pages and titles have
                // the same length.
                mAdapter = new MyPagerAdapter(getChildFragmentManager(),
                        fragmentsList, fragmentsList.size());
                mAdapter.notifyDataSetChanged();
                currentPos = 0;
                viewPager.setAdapter(mAdapter);
                viewPager.setCurrentItem(0);
                viewPager.setOffscreenPageLimit(mtitle.size());
                //设置默认首页
                textViewList.get(0).setTextColor(Color.rgb(68, 153, 255));
                dissmissViewanimation();
            }

        });


    }

    /**
     * Switches page when a title is tapped; its tag holds the title's index, and tapping the
     * current title does nothing. The old title is greyed here because currentPos is updated
     * before setCurrentItem. onPageSelected, fired by that call, then only recolors and scrolls to
     * the new title.
     */
    class posOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if ((int) view.getTag() != currentPos) {
                textViewList.get(currentPos).setTextColor(context.getResources().getColor(R.color.blacktitle));
                currentPos = (int) view.getTag();
                viewPager.setCurrentItem(currentPos);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views other than the search button fall through without action.
        switch (v.getId()) {
            case R.id.search_btn:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns the page at currentPos, or null before any list exists or while it is empty. The
     * cast relies on every page being a TitleFragment, as each builder in this class adds.
     */
    public TitleFragment getFragment() {
        return (fragmentsList != null && fragmentsList.size() != 0) ? (TitleFragment) fragmentsList.get(currentPos) : null;
    }

    /**
     * Inflates a title, tags it with its index and appends its scroll offset. Calls must come in
     * index order from 0, because the offset for position n is computed from the title at n - 1 in
     * textViewList.
     */
    private void addTitleLayout(String title, int position) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        TextView textView = (TextView) inflater.inflate(R.layout.home_module_title, null);
        textView.setText(title);
        textView.setTag(position);
        //标题事件
        textView.setOnClickListener(new posOnClickListener());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // mTitleMargin is already in pixels (dip2px of 3), one on each side.
        params.leftMargin = mTitleMargin;
        params.rightMargin = mTitleMargin;
        titleLayout.addView(textView, params);
        textViewList.add(textView);
        if (position == 0) {
            moveToList.add(0);
        } else {
            // The previous title may not be laid out yet, so it is measured with UNSPECIFIED specs
            // to get its natural width.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            textViewList.get(position - 1).measure(w, h);
            int width = textViewList.get(position - 1).getMeasuredWidth() + mTitleMargin * 2;
            // Each entry is the scroll offset of its title: the previous offset plus the previous
            // title's measured width plus its two margins. At density 2, mTitleMargin is 6 px, so
            // a first title 80 px wide at offset 0 gives 0 + 80 + 12 = 92.
            moveToList.add(moveToList.get(moveToList.size() - 1) + width);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Runs when a swipe or setCurrentItem changes the page, and position must be below the sizes
     * of textViewList and moveToList. The scroll puts the selected title at the strip's left edge,
     * e.g. offset 92 for the second title in the addTitleLayout example, with HorizontalScrollView
     * clamping offsets past the end.
     */
    @Override
    public void onPageSelected(int position) {
        // 取消上一个标签的高亮，高亮当前标签并滚动到对应位置
        textViewList.get(currentPos).setTextColor(context.getResources().getColor(R.color.blacktitle));
        textViewList.get(position).setTextColor(Color.rgb(68, 153, 255));
        currentPos = position;
        scrollView.scrollTo(moveToList.get(position), 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at density
     * 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 扫描二维码 结果展示的提示框
     *
     * @param s 扫描结果
     */

    private void dialog(String s) {
        //对话框点击事件监听
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button needs no work of its own, since AlertDialog closes itself
                // after a button click.
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("扫描结果");
        builder.setMessage(s);
        builder.setPositiveButton("好的", dialogOnclicListener);
        builder.create().show();
    }

    //定位功能

    void getPositon(final String type) {
        // Starts the client and registers a listener on it. type "isNotSelectCity" selects the
        // path that offers to switch to the located district. Any other value, such as "" from the
        // city button, leads to SetPositionActivity.
        locationClient.start();
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Offers a switch only when the located district is served and no district has
                // been chosen yet.
                if ("isNotSelectCity".equals(type)) {
                    Log.d("定位按钮", "开始获取定位信息");
                    if (bdLocation != null) {
                        Log.d("定位按钮", "信息不为空");
                        new JugeCity();
                        String district = bdLocation.getDistrict();
                        String city = bdLocation.getCity();
                        // & evaluates both sides, giving the same result as && here. When exactly
                        // one of district and city is null, neither this branch nor the toast
                        // branch runs, and the client is not stopped here.
                        if (district != null & city != null) {
                            Log.d("定位按钮", "开始解析信息");
                            Boolean isAviliaCity = JugeCity.isServiceCity(district);
                            // An empty district or city stores nothing and just stops the client.
                            if (!"".equals(district) & !"".equals(city)) {
                                Log.d("定位按钮", "判断是否在服务区内");
                                if (isAviliaCity) {
                                    Log.d("定位按钮", "在服务区内");
                                    //保存定位信息到服务城市字段
                                    editor.putString("serviceLocationCity", city);
                                    editor.putString("serviceLocationDsitrict", district);
                                    editor.commit();
                                    // commit writes synchronously, so locationSaveDistrict reads
                                    // back the district just stored.
                                    String nowSelect = sharedPreferences.getString("nowSelectDsitrict", "");
                                    String locationSaveDistrict = sharedPreferences.getString("serviceLocationDsitrict", "");
                                    //   开始匹配是否需要切换服务城市
                                    if ("".equals(nowSelect) & !"".equals(locationSaveDistrict)) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("温馨提示：");
                                        builder.setMessage("您当前的位置是" + sharedPreferences.getString("serviceLocationCity", "") + sharedPreferences.getString("serviceLocationDsitrict", "") + ",是否切换到本地服务信息？");
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Switching only stores the district as the chosen
                                                // one; the tabs are not reloaded here.
                                                editor.putString("nowSelectDsitrict", sharedPreferences.getString("serviceLocationDsitrict", ""));
                                                editor.commit();
                                            }
                                        });

                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                        stopLocation();
                                    }
                                } else {
                                    Log.d("定位按钮", "不在服务区内");
                                    stopLocation();
                                }

                            } else {
                                stopLocation();
                            }
                            // Runs on each path through this branch, so the client also stops when
                            // a district was already chosen and no dialog appears.
                            stopLocation();
                        } else if (!(district != null) & !(city != null)) {
                            Toast.makeText(getActivity(), "定位失败,请确保网络畅通和GPS可用", Toast.LENGTH_SHORT).show();
                            stopLocation();
                        }
                    } else {
                        stopLocation();
                    }
                } else if (bdLocation != null) {
                    String district = bdLocation.getDistrict();
                    String city = bdLocation.getCity();
                    if (district != null & city != null) {

                        Boolean isAviliaCity = JugeCity.isServiceCity(district);
                        if (!"".equals(district) & !"".equals(city)) {
                            if (isAviliaCity) {
                                //保存定位信息到服务城市字段
                                editor.putString("serviceLocationCity", city);
                                editor.putString("serviceLocationDsitrict", district);
                                editor.commit();
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), SetPositionActivity.class);
                                startActivityForResult(intent, POSITIONREQUEST);
                                stopLocation();
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), SetPositionActivity.class);
                                startActivityForResult(intent, POSITIONREQUEST);
                                stopLocation();
                            }
                        }

                    } else {
                        // 先保存错误信息到服务城市中,再跳转选择城市页
                        editor.putString("serviceLocationCity", "定位失败");
                        editor.putString("serviceLocationDsitrict", "定位失败");
                        editor.commit();
                        // Only this failure path writes "setPosttionCloseType", after the failure
                        // text has been stored as both the city and the district.
                        editor.putString("setPosttionCloseType", "notSelect");
                        editor.commit();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SetPositionActivity.class);
                        startActivityForResult(intent, POSITIONREQUEST);
                        stopLocation();
                    }

                }
            }
        });
    }

    //关闭定位服务的方法
    void stopLocation() {
        locationClient.stop();
    }

    public void dissmissViewanimation() {
        // Posted like the show in initTabLayout, so it comes after it when the answer is quick.
        parentLineryLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingProgressViewAnimation.dismiss();
            }
        });
    }
}
