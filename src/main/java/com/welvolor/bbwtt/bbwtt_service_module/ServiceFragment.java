/*
 * Shows a pull-to-refresh list of service sub-forums with their newest threads, and manages the
 * user's service district. onCreateView sets up location options and preferences, then iniView
 * starts a load. It reads the chosen district from preferences, initHeadView fetches the forum
 * tree for that district's city code and keeps the service sub-forums, and initListViewItem
 * requests each sub-forum's first page, building the adapter once all have answered. Pulling down
 * reloads, pulling up reveals one more thread per forum, and getPositon handles location fixes,
 * which may open SetPositionActivity or offer a district switch. A 15-second timer swaps in the
 * no-network list when no adapter exists, and loadNumber drops answers from outdated loads.
 */
package com.welvolor.bbwtt.bbwtt_service_module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ClanHttp;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.allen.positionmodule.SetPositionActivity;
import com.welvolor.bbwtt.activity.allen.searchmodule.SearchActivity;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ArticlesDetailsActivity;
import com.welvolor.bbwtt.welvolor_utills.allen.AllenCustomTools;
import com.welvolor.bbwtt.welvolor_utills.allen.DividerLine;
import com.welvolor.bbwtt.welvolor_utills.allen.JugeCity;
import com.welvolor.bbwtt.welvolor_utills.lj.DividerItemDecoration;
import com.welvolor.bbwtt.welvolor_utills.lj.LoadingProgressViewAnimation;
import com.welvolor.bbwtt.unknown_resource.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation silences the lint check on fragments that have a constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class ServiceFragment extends Fragment implements View.OnClickListener {
	/**
	 * Request code checked in onActivityResult for a scan result; SetPositionActivity is started
	 * with 1 instead, so its results only take the close-type path there.
	 */
	public static final int REQUEST_CODE = 0;// 请求码
	private TextView locationCity;
	private ImageButton searchBT;//搜索按钮
	private ImageView s1sBT;
	private View view;
	private PullLoadMoreRecyclerView serviceRecyclerView;//服务列表
	/**
	 * Flat list the adapter shows: first the first thread of each forum that answered with
	 * threads, in arrival order, then one more per forum for each load-more pull, then at most one
	 * end marker.
	 */
	private JSONArray someSectionArticleList = new JSONArray();//子分区文章列表
	/**
	 * Each element is one forum's whole first-page JSONArray of threads, in the order answers
	 * arrived; load-more reads further threads from these arrays.
	 */
	private List allArtitcleList = new ArrayList();//全部帖子
	private ServiceAdapter serviceAdapter;
	/**
	 * Thread index within each forum array last revealed by load-more; 0 means only first threads
	 * are shown, and pulls reveal indexes 1 to 7.
	 */
	private int upLoadReFresh = 0;
	/**
	 * Counts appended end markers; onLoadMore keeps it at most 1.
	 */
	private int isBottomView = 0;
	/**
	 * Service sub-forums left after filtering in initHeadView; each entry's fid drives one
	 * thread-list request.
	 */
	private JSONArray serviceHeadModleList = new JSONArray();
	private LocationClient locationClient = null;
	public  LoadingProgressViewAnimation loadingProgressViewAnimation;
	private LocationClientOption option = null;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Daemon timer whose tasks run on the timer's own thread, which is why the timeout only sends
	 * a message to netWorkTimeOutHandler instead of touching views.
	 */
	private Timer netWorkTimeOut= new Timer(true);
	/**
	 * True when the current load used a saved district, false when it loaded with an empty city
	 * code.
	 */
	private boolean isHaveLocatonMessage;
	/**
	 * True from the start of iniView until the adapter has been set on the list.
	 */
	private boolean dataLoadingFlag;
	// Counts the loads; the answers of a load that a newer iniView replaced are dropped.
	private int loadNumber = 0;
	/**
	 * Receives the message sent 15 seconds after each networked iniView; a load that already built
	 * its adapter is left alone, one that has not gets the no-network list.
	 */
	Handler netWorkTimeOutHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (serviceAdapter == null) {
				Toast.makeText(getActivity(), "网络链接超时", Toast.LENGTH_SHORT).show();
				loadingProgressViewAnimation.dismiss();
				initViewForNotNetWork();
			}
		}
	};
	Context context;

	/**
	 * The system recreates fragments through this no-argument constructor, so a fragment recreated
	 * that way has a null context field.
	 */
	public ServiceFragment() {
	}

	public ServiceFragment(Context applicationContext) {
		context = applicationContext;
	}


	@Override
	@Nullable
	public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Log.d("devlog", "-------初始化Fragment-------");
		view = inflater.inflate(R.layout.service_fragment_main_layout, null);
		// This option object is reused for every LocationClient built later in iniView and
		// onClick.
		option = new LocationClientOption();
		locationCity = (TextView) view.findViewById(R.id.service_location_city_view);
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setPriority(1);// 设置定位优先级
		option.setProdName("www.service.example"); // 设置产品线名称
		// A scan span of 1000 ms asks for repeated fixes, so a registered listener keeps firing
		// until stopLocation is called.
		option.setScanSpan(1000);
		// Keys read here: nowSelectDsitrict holds the chosen district, serviceLocationCity and
		// serviceLocationDsitrict the last located place, setPosttionCloseType how the position
		// screen closed.
		sharedPreferences = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		searchBT = (ImageButton) view.findViewById(R.id.service_start_search_bt);
		serviceRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.RV_Service_pull);
		serviceRecyclerView.setLinearLayout();
		// The first load starts here; viewListener then binds the pull gestures that reload or
		// extend it.
		iniView();
		viewListener();
		searchBT.setOnClickListener(this);
		locationCity.setOnClickListener(this);
		return view;
	}



	// 带判断网络的初始化
	void iniView() {
		// Bumping the counter before anything else makes every callback from earlier loads see a
		// different number and drop its answer.
		loadNumber++;
		dataLoadingFlag = true;
		allArtitcleList = new ArrayList();
		someSectionArticleList = new JSONArray();
		upLoadReFresh = 0;
		isBottomView = 0;
		if(AllenCustomTools.checkNetWorkEnable(getContext())){
			// Each networked load schedules its own timeout and earlier ones stay scheduled; the
			// handler decides only by whether an adapter exists when it fires.
			netWorkTimeOut.schedule(new TimerTask() {
				@Override
				public void run() {
					netWorkTimeOutHandler.sendMessage(new Message());
				}
			},15000);
			loadingProgressViewAnimation = new LoadingProgressViewAnimation(getContext());
			loadingProgressViewAnimation.show(getActivity());
			// A fresh client per load; getPositon later starts this one and registers its listener
			// on it.
			locationClient = new LocationClient(getActivity().getApplicationContext());
			locationClient.setLocOption(option);
			String nowSelectCity = sharedPreferences.getString("nowSelectDsitrict", "");
			// The code is looked up even for an empty name, but it is only passed on when a
			// district was saved.
			final String CityCode = JugeCity.getCityCode(nowSelectCity);
			if(! "".equals(nowSelectCity)) {
				isHaveLocatonMessage = true;
				// Posting defers initHeadView until after this call returns; runOnUiThread runs it
				// at once when already on the UI thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initHeadView(CityCode);
							}
						});
					}
				},0);
			}else{
				isHaveLocatonMessage = false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initHeadView("");
							}
						});
					}
				},0);
			}
		}else {
			initViewForNotNetWork();
		}
	}

	void initHeadView(String initCityCode){
		final int load = loadNumber;
		// A failed forum-tree request does nothing further, leaving the 15-second timeout to
		// decide what is shown.
		ClanHttp.getForumnav(getContext(),initCityCode, new JSONCallback() {
			@Override
			public void onSuccess(Context ctx, String jsonStr) {
				super.onSuccess(ctx, jsonStr);
				if (load != loadNumber) return;
				try {
					// Only the top-level entry with the fixed category name is used; its own
					// forums array holds the sub-forums.
					JSONArray thridLevelData = new JSONObject(jsonStr).optJSONObject("Variables").optJSONArray("forums");
					for (int i = 0; i < thridLevelData.length(); i++) {
						JSONObject lastLevelData = thridLevelData.optJSONObject(i);
						if (lastLevelData.optString("name").equals("服务分类")) {
							JSONArray TypeData = lastLevelData.optJSONArray("forums");
							// When that category is missing or has no sub-forums,
							// serviceHeadModleList keeps its previous value, which is empty
							// initially and after a pull refresh.
							if (TypeData.length() != 0) {
								// 从后往前遍历,删除元素时不会跳过下一个
								for (int k = TypeData.length() - 1; k >= 0; k--) {
									JSONObject jsonObject = TypeData.optJSONObject(k);
									// Five sub-forum names are filtered out; every other entry
									// stays in its original order.
									if ("房屋信息".equals(jsonObject.optString("name"))) {
										TypeData.remove(k);
									} else if ("二手市场".equals(jsonObject.optString("name"))) {
										TypeData.remove(k);
									} else if ("休闲娱乐".equals(jsonObject.optString("name"))) {
										TypeData.remove(k);
									} else if ("旅游出游".equals(jsonObject.optString("name"))) {
										TypeData.remove(k);
									} else if ("公益服务".equals(jsonObject.optString("name"))) {
										TypeData.remove(k);
									}
								}
								serviceHeadModleList = TypeData;
							}
						}
					}
					// Runs even when no category was found; with an empty serviceHeadModleList no
					// request goes out, so the adapter is never built and only the timeout changes
					// the view.
					initListViewItem();
				} catch (
						JSONException e
						)

				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(Context cxt, int errorCode, String errorMsg) {
				super.onFailed(cxt, errorCode, errorMsg);
			}
		});
	}
	void initListViewItem(){
		// A one-element array lets the anonymous callbacks share and increment the count; being
		// local to this call, each load counts only its own answers.
		final int[] answered = {0};
		final int load = loadNumber;
		for (int i = 0; i <serviceHeadModleList.length() ; i++) {
			// Page 1 of each sub-forum's threads is requested by its fid; all requests go out at
			// once and answer in any order.
			ThreadHttp.getThreadList(getContext(), serviceHeadModleList.optJSONObject(i).
					optString("fid"), "", "1", "", "", "", new JSONCallback() {
				@Override
				public void onSuccess(Context ctx, String jsonStr) {
					super.onSuccess(ctx, jsonStr);
					if (load != loadNumber) return;
					try {
						JSONArray putArray = new JSONObject(jsonStr).optJSONObject("Variables").optJSONArray("forum_threadlist");
						if (putArray.length() != 0) {
							// Forums with no threads add nothing, so positions in both lists
							// follow arrival order and need not match serviceHeadModleList.
							allArtitcleList.add(putArray);
							someSectionArticleList.put(putArray.optJSONObject(0));
						}
						// The adapter is built when every forum has answered, in whatever order,
						// and only while the fragment is still in its activity.
						if (++answered[0] == serviceHeadModleList.length() && isAdded()) {
							serviceAdapter = new ServiceAdapter(getContext(), serviceHeadModleList, someSectionArticleList);
							DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
							dividerLine.setSize(1);
							dividerLine.setColor(0xFFDDDDDD);
							serviceRecyclerView.addItemDecoration(dividerLine);
							serviceAdapter.setOnItemClickListener(new ServiceAdapter.OnRecyclerViewItemClickListener() {
								@Override
								public void onItemClick(View view, JSONObject data) {
									Intent intent = new Intent(getActivity(), ArticlesDetailsActivity.class);
									intent.putExtra("tid", data.optString("tid"));
									intent.putExtra("forum_name", data.optString("forum_name"));
									startActivity(intent);
								}
							});
							dataLoadingFlag = false;
							serviceRecyclerView.setAdapter(serviceAdapter);
							// Dismissal goes through the handler so it runs on that handler's
							// thread whichever thread delivers this callback.
							dissmisDialogHandler.sendMessage(new Message());
							// Once the list shows, a location check runs that may offer to switch
							// to the located district.
							getPositon("isNotSelectCity");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(Context cxt, int errorCode, String errorMsg) {
					super.onFailed(cxt, errorCode, errorMsg);
					// A forum whose list failed counts as one with no threads, so the others still show.
					onSuccess(cxt, "{\"Variables\":{\"forum_threadlist\":[]}}");
				}
			});
		}
	}

	/**
	 * Stops whichever client locationClient holds now; getPositon calls this from several
	 * branches, sometimes twice for one fix.
	 */
	void stopLocation(){
		locationClient.stop();
	}

	/*
	 * 滑动刷新事件绑定
	 */
	public void viewListener() {
		serviceRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				// Dropping the adapter marks the list as not loaded, which is what the timeout
				// handler checks.
				serviceAdapter = null;
				// The pull spinner ends at once; iniView shows its own loading animation instead.
				serviceRecyclerView.setPullLoadMoreCompleted();
				if (AllenCustomTools.checkNetWorkEnable(getContext())) {
					allArtitcleList = new ArrayList();
					someSectionArticleList = new JSONArray();
					serviceHeadModleList = new JSONArray();
					upLoadReFresh = 0;
					isBottomView = 0;
					iniView();
				} else {
					allArtitcleList = new ArrayList();
					someSectionArticleList = new JSONArray();
					serviceHeadModleList = new JSONArray();
					upLoadReFresh = 0;
					isBottomView = 0;
					initViewForNotNetWork();
				}
			}

			@Override
			public void onLoadMore() {
				if (AllenCustomTools.checkNetWorkEnable(getContext())) {
					// Example: the first pull sets index 1 and adds each stored forum's second
					// thread, the seventh adds the eighth, and the eighth pull goes to the
					// end-marker branch.
					upLoadReFresh = upLoadReFresh + 1;
					if (upLoadReFresh < 8) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// This runs 200 ms later and reads upLoadReFresh as it is then.
								for (int i = 0; i < allArtitcleList.size(); i++) {
									JSONArray sendArray = (JSONArray) allArtitcleList.get(i);
									JSONObject resultJson = sendArray.optJSONObject(upLoadReFresh);
									if (resultJson != null) {
										someSectionArticleList.put(resultJson);
									}
									// The list is refreshed once per pull, on the last stored
									// forum, whether or not it still had a thread at this position.
									if (i == allArtitcleList.size() - 1) {
										serviceAdapter.notifyDataSetChanged();
										serviceRecyclerView.setPullLoadMoreCompleted();
									}
								}
							}
						}, 200);
					} else {
						if (isBottomView < 1) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									isBottomView = isBottomView + 1;
									// The marker carries isBottom=yes instead of thread data and
									// is appended like any other entry.
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("isBottom", "yes");
										someSectionArticleList.put(jsonObject);
										serviceAdapter.notifyDataSetChanged();
										serviceRecyclerView.setPullLoadMoreCompleted();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, 200);
						} else {
							// Pulls after the marker only end the spinner.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									serviceRecyclerView.setPullLoadMoreCompleted();
								}
							}, 200);
						}
					}
				} else {
					// Offline pulls end the spinner without changing the list.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							serviceRecyclerView.setPullLoadMoreCompleted();
						}
					}, 200);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.service_start_search_bt) {
			Intent intent = new Intent(getContext(), SearchActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.service_location_city_view) {
			// A new client is built for each tap; the empty type selects the branch of getPositon
			// that opens SetPositionActivity.
			locationClient = new LocationClient(getActivity().getApplicationContext());
			locationClient.setLocOption(option);
			serviceRecyclerView.setRefreshing(true);
			getPositon("");
		}
	}

    /*
     * 获取当前位置
     */

	void getPositon(final String type) {
		// The listener is registered on the client in locationClient after starting it; with the
		// one-second scan span it may fire repeatedly until stopLocation.
		locationClient.start();
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// isNotSelectCity is the check after a load; any other type comes from the tap on
				// the city view.
				if ("isNotSelectCity".equals(type)) {
					Log.d("定位按钮", "开始获取定位信息");
					if (bdLocation != null) {
						Log.d("定位按钮", "信息不为空");
						String district = bdLocation.getDistrict();
						String city = bdLocation.getCity();
						// The non-short-circuit & evaluates both null checks, which has no side
						// effects here.
						if (district != null & city != null) {
							Log.d("定位按钮", "开始解析信息");
							// Service-area membership is judged by district alone.
							Boolean isAviliaCity = JugeCity.isServiceCity(district);
							if ((! "".equals(district)) & (! "".equals(city))) {
								Log.d("定位按钮", "判断是否在服务区内");
								if (isAviliaCity) {
									Log.d("定位按钮", "在服务区内");
									editor.putString("serviceLocationCity", city);
									editor.putString("serviceLocationDsitrict", district);
									editor.commit();
									String nowSelect = sharedPreferences.getString("nowSelectDsitrict", "");
									String locationSaveDistrict = sharedPreferences.getString("serviceLocationDsitrict", "");
									// locationSaveDistrict was just written from a non-empty
									// district, so the dialog depends only on no district having
									// been chosen yet.
									if (("".equals(nowSelect)) & (! "".equals(locationSaveDistrict))) {
										AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
										builder.setTitle("温馨提示：");
										String serviceLocationCity = sharedPreferences.getString("serviceLocationCity", "");
										String serviceLocationDsitrict = sharedPreferences.getString("serviceLocationDsitrict", "");
										builder.setMessage("您当前的位置是" + serviceLocationCity + serviceLocationDsitrict + ",是否切换到本地服务信息？");
										builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										});
										builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												String serviceLocationDsitrict = sharedPreferences.getString("serviceLocationDsitrict", "");
												// Choosing the switch button makes the located
												// district the chosen one and reloads with its city
												// code.
												editor.putString("nowSelectDsitrict", serviceLocationDsitrict);
												editor.commit();
												iniView();
											}
										});
										builder.show();
										stopLocation();
									}
								} else {
									Log.d("定位按钮", "不在服务区内");
									stopLocation();
								}
							} else {
								stopLocation();
							}
							stopLocation();
						} else {
							// The failure toast needs both district and city to be missing.
							if ((district == null & city == null)) {
								Toast.makeText(getActivity(), "定位失败,请确保网络畅通和GPS可用", Toast.LENGTH_SHORT).show();
								stopLocation();
							}
							// A fix with only a city or only a district stops the client too.
							stopLocation();
						}
					} else {
						stopLocation();
					}
				} else {
					if (bdLocation != null) {
						String district = bdLocation.getDistrict();
						String city = bdLocation.getCity();
						if ((district != null) & (city != null)) {
							Boolean isAviliaCity = JugeCity.isServiceCity(district);
							if ((! "".equals(district)) & (! "".equals(city))) {
								// Inside or outside the service area the user is sent to
								// SetPositionActivity; only a place inside it is saved first.
								if (isAviliaCity) {
									editor.putString("serviceLocationCity", city);
									editor.putString("serviceLocationDsitrict", district);
									editor.commit();
									serviceRecyclerView.setPullLoadMoreCompleted();
									Intent intent =new Intent();
									intent.setClass(getActivity(),SetPositionActivity.class);
									startActivityForResult(intent,1);
									stopLocation();
								} else {
									serviceRecyclerView.setPullLoadMoreCompleted();
									Intent intent =new Intent();
									intent.setClass(getActivity(),SetPositionActivity.class);
									startActivityForResult(intent,1);
									stopLocation();
								}
							} else {
								serviceRecyclerView.setPullLoadMoreCompleted();
								stopLocation();
							}
						} else {
							// With district or city missing, failure text is stored as the located
							// place and the close type set to notSelect before SetPositionActivity
							// opens.
							serviceRecyclerView.setPullLoadMoreCompleted();
							editor.putString("serviceLocationCity", "定位失败");
							editor.putString("serviceLocationDsitrict", "定位失败");
							editor.commit();
							editor.putString("setPosttionCloseType", "notSelect");
							editor.commit();
							Intent intent = new Intent();
							intent.setClass(getActivity(), SetPositionActivity.class);
							startActivityForResult(intent, 1);
							stopLocation();
						}
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The close type comes from preferences rather than the result intent; isSelect
			// triggers a reload.
			String setPosttionCloseType = sharedPreferences.getString("setPosttionCloseType", "");
			if ("isSelect".equals(setPosttionCloseType)) {
				iniView();
			}
			// REQUEST_CODE expects a scanned string under the extra key checkNetWorkEnable.
			if (requestCode == REQUEST_CODE) {
				Bundle bundle = data.getExtras();
				String scanResult = bundle.getString("checkNetWorkEnable");
				String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
				if (scanResult.matches(regex)) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(scanResult);
					intent.setData(content_url);
					startActivity(intent);
				} else {
					dialog(scanResult);
				}
			}
		}
	}

	/**
	 * Used when offline at load or refresh and when the 15-second timeout finds no adapter.
	 */
	private void initViewForNotNetWork() {
		serviceAdapter = null;
		NoNetWorkListViewAdapter noNetWorkListViewAdapter = new NoNetWorkListViewAdapter(getContext());
		serviceRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
		serviceRecyclerView.setAdapter(noNetWorkListViewAdapter);
		serviceRecyclerView.setPullLoadMoreCompleted();
	}

	/**
	 * Shows the scanned text with a single button that only closes the dialog.
	 */
	private void dialog(String message) {
		DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("扫描结果");
		builder.setMessage(message);
		builder.setPositiveButton("好的", dialogOnclicListener);
		builder.create().show();
	}

	/**
	 * Dismisses the loading animation of the latest load; initListViewItem sends to it once the
	 * adapter is set.
	 */
	Handler dissmisDialogHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingProgressViewAnimation.dismiss();
		}
	};

	/**
	 * Lets outside callers close the loading animation; it assumes a networked load has created
	 * one.
	 */
	public void disMissDataLoading(){
		loadingProgressViewAnimation.dismiss();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer discards pending timeouts so none reaches the handler after the
		// fragment is destroyed.
		netWorkTimeOut.cancel();
	}

}
