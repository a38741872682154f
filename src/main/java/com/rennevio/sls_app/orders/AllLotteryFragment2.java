/*
 * Shows the user's orders in a paged ListView, fetching 30 rows per page with SchemeHistoryTask
 * and opening a detail screen when an order is tapped. The task callbacks
 * (FragmentRefreshCallback, LoadMoreCallback2, SchemeDetailCallback2, FollowDetailCallback2) post
 * messages to ResultHandler, whose what code decides how the list, the footer spinner and the
 * scroll listener change: 0 success, -1 last page, -500 network failure, 200002 open detail,
 * -200002 signed in elsewhere. The first page is fetched when the fragment becomes visible, unless
 * App.cachedResult already holds a result, which initView consumes and clears. The loading flag
 * blocks a second list fetch until ResultHandler handles a message.
 */
package com.rennevio.sls_app.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.analytics.stats.StatsAgent;
import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.request.Crypto;
import com.rennevio.sls_app.request.RequestBuilder;
import com.rennevio.sls_app.task.ChaseDetailTask;
import com.rennevio.sls_app.task.SchemeHistoryTask;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.ui.MyCommonLotteryInfo;
import com.rennevio.sls_app.ui.MyCommonLotteryInfo_jc;
import com.rennevio.sls_app.ui.MyFollowLotteryInfo;
import com.rennevio.sls_app.ui.adapter.LotteryOrderAdapter;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllLotteryFragment2 extends Fragment implements
		OnScrollListener {

	private View rootView;

	// handler
	ResultHandler resultHandler;

	// components
	private LinearLayout emptyView;
	/**
	 * Footer holding a spinner; it stays while more pages may exist and is removed on -1, -500 and
	 * unknown codes.
	 */
	private LinearLayout footerView;
	private ProgressBar progressBar;
	private ListView listView;
	private LotteryOrderAdapter schemeAdapter;

	// data
	private List allSchemes = new ArrayList();
	/**
	 * schemes is replaced by each response's "list" and only decides whether the user has no
	 * orders, while allSchemes accumulates every page's "listAllSchemes" and drives counts and
	 * click positions.
	 */
	private List schemes = new ArrayList();
	private Scheme selectedScheme;

	private int pageSize = 30;
	/**
	 * 1-based page number, incremented before each load-more request.
	 */
	private int pageIndex = 1;
	private int rows = pageSize;
	private int kind = 5;
	private int sortType = 3;

	/**
	 * True from dispatching a list task until ResultHandler handles the next message.
	 */
	private boolean loading;
	/**
	 * Set once a first page or cached result has arrived, so becoming visible again does not
	 * refetch.
	 */
	private boolean dataLoaded;
	private int lastVisibleIndex;
	/**
	 * allSchemes size at the previous load-more; if it is unchanged, the last page added nothing.
	 */
	private int lastCount = 0;
	
	private String appKey;
	private String deviceId;
	private String requestBody;
	private String typeCode;
	private String signedBody;
	private String signature;
	private String requestToken;

	// 上下文
	private Context context;
	
	/**
	 * Detail screen chosen by the latest click and launched by ResultHandler case 200002.
	 */
	Intent intent = null;

	/** The system re-creates the fragment with this one; onAttach gives it the context. */
	public AllLotteryFragment2() {
	}

	public AllLotteryFragment2(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Sets context even when the system used the no-argument constructor.
		context = activity;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.center_all_lottery, null);

		// initData runs first because it creates resultHandler and the signing inputs that fetches
		// need.
		initData();
		initView();

		return rootView;
	}

	// 初始化数据
	public void initData() {
		// initData is also called from setUserVisibleHint, so the guards keep an existing handler
		// and lists and recreate lists nulled by clearData.
		if (resultHandler == null) {
			resultHandler = new ResultHandler();
		}
		if (allSchemes == null) {
			allSchemes = new ArrayList();
		}
		if (schemes == null) {
			schemes = new ArrayList();
		}
		appKey = RequestBuilder.getAppKey();
		deviceId = RequestBuilder.getDeviceId(context);
		requestToken = Crypto.encrypt(AppState.currentUser.getSessionKey() + "YOUR_TOKEN_SECRET");
	}

	private void initView() {
		this.listView = (ListView) rootView
				.findViewById(R.id.ll_all_listView);
		
		// A non-null cache is read as a list result whose "map" holds "list" and "listAllSchemes".
		if (App.cachedResult != null) { // 如果使用缓存
			dataLoaded = true;
			if (!App.cachedResult.isEmpty()) {
				HashMap tempResult = (HashMap) App.cachedResult.get("map");
				this.schemes = (List) tempResult.get("list");
				this.allSchemes = (List) tempResult.get("listAllSchemes");

			}
			if (this.schemes.isEmpty()) { // 没有订单记录
				showEmptyView();
				ToastHelper.show(context, "您目前还没有订单")
						.show();
			}
		}

		listView.setOnItemClickListener(new ItemClickListener());
		listView.setOnScrollListener(this);
		this.schemeAdapter = new LotteryOrderAdapter(context, schemes,
				allSchemes, new ItemClickListener());

		this.footerView = new LinearLayout(context);
		this.progressBar = new ProgressBar(context);
		this.footerView.setGravity(Gravity.CENTER);
		this.footerView.addView(progressBar);

		// Footer rule: with a cache, add it only for exactly one full page (30 rows, while 12 rows
		// gets none), then clear the cache so later views fetch normally; with rows already
		// present, add it at 30 or more; with nothing yet, add it unless data is loaded, so the
		// spinner shows during the first fetch.
		if (App.cachedResult != null) {
			if (this.getSchemeCount() == 30) {
				listView.addFooterView(this.footerView);
			}
			App.cachedResult.clear();
			App.cachedResult = null;
		} else if (!schemes.isEmpty()) {
			if (this.getSchemeCount() >= 30) {
				listView.addFooterView(this.footerView);
			}
		} else {
			if (!this.dataLoaded) {
				listView.addFooterView(this.footerView);
			}
		}
		// The footer is added before setAdapter, which older Android versions require.
		listView.setAdapter(this.schemeAdapter);
	}

	// 加载空视图
		private void showEmptyView() {
			// Inflates only when no empty view is attached; it starts GONE, and ListView shows it
			// only while the adapter is empty.
			if (emptyView == null || emptyView.getParent() == null) {
				emptyView = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.list_empty, null);

				ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				emptyView.setLayoutParams(param);
				emptyView.setGravity(Gravity.CENTER);
				emptyView.setVisibility(View.GONE);
				((ViewGroup) listView.getParent()).addView(emptyView);
				listView.setEmptyView(emptyView);
			}
		}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Fetches the first page only when nothing is loaded and no cached result exists;
			// offline, -500 removes the footer and shows a toast.
			if (!dataLoaded && App.cachedResult == null) {
				initData();
				if(NetworkUtil.isNetworkAvailable(context)){
					if (loading) {
						super.setUserVisibleHint(isVisibleToUser);
						return;
					}
					loading = true;
					String[] params = buildRequestParams();
					new SchemeHistoryTask(params, schemes, new FragmentRefreshCallback(
							this)).execute();
				}
				else{
					resultHandler.sendEmptyMessage(-500);
				}

			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Builds the body from pageIndex, rows, kind and sortType, signs it with the token and user
	 * id, and returns {typeCode, signature, body} in the order the tasks take.
	 */
	private String[] buildRequestParams() {
		this.requestBody = RequestBuilder.buildRequestBody(
				"5,6,13,72,73", this.pageIndex, this.rows,
				this.kind, this.sortType, 3);
		this.typeCode = "18";
		this.signedBody = RequestBuilder.signRequest(this.appKey,
				this.deviceId, this.requestToken, this.requestBody,
				AppState.currentUser.getUserId());

		this.signature = RequestBuilder.buildSignature(this.signedBody,
				this.appKey, this.deviceId, AppState.currentUser.getUserId());
		return new String[] { this.typeCode, this.signature, this.requestBody };

	}

	private int getSchemeCount() {
		int schemeCount = allSchemes.size();
		Log.i("x", "总条数  " + schemeCount);
		return schemeCount;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position of the last visible row, footer included; for example first 20 with 10 visible
		// gives 29.
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动到最底部
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& this.lastVisibleIndex == schemeAdapter.getCount()) {
			if (!loading) { // 取数据
			
				// An unchanged count means the previous load-more brought no rows, so -1 drops the
				// footer instead of fetching again.
				if (lastCount != this.getSchemeCount()) {
					Log.i("x", "滑到最底部");
					pageIndex++;
					loading = true;
					
					lastCount = this.getSchemeCount();
					
					
					String[] params = buildRequestParams();
					new SchemeHistoryTask(params, schemes, new LoadMoreCallback2(
							this)).execute();
				} else {
					resultHandler.sendEmptyMessage(-1);
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		StatsAgent.onPageStart("MainScreen");
	}



	
	@Override
	public void onPause() {
		super.onPause();
		StatsAgent.onPageEnd("MainScreen");
	}

	
	/**
	 * Leaves both lists null; initData recreates them.
	 */
	public void clearData() {
		if (allSchemes != null) {
			allSchemes.clear();
			allSchemes = null;
		}
		if (schemes != null) {
			schemes.clear();
			schemes = null;
		}
	}
	
	/**
	 * 处理订单列表项被点击的事件
	 * 
	 */
	class ItemClickListener implements OnItemClickListener {

		// 供回调访问所属的 Fragment
		final AllLotteryFragment2 fragment = AllLotteryFragment2.this;

		/**
		 * The request id is the chase task id when positive, otherwise the isPackage value. A
		 * chase id of 0 with a package opens the follow screen after a "49" request; without a
		 * package it opens the _jc screen for lotteries 72 and 73, the common screen otherwise,
		 * with no request. A positive chase id sends "54". A negative chase id launches nothing.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The loading footer sits one past the last order.
			if (position >= allSchemes.size()) {
				return;
			}
			selectedScheme = (Scheme) allSchemes.get(position);
			
			requestToken = Crypto.encrypt(AppState.currentUser.getSessionKey() + "YOUR_TOKEN_SECRET");
			
			requestBody = new StringBuilder("{\"uid\":\"")
					.append(AppState.currentUser.getUserId()).append("\",\"id\":\"")
					.append(selectedScheme.getChaseTaskId() > 0?selectedScheme.getChaseTaskId():selectedScheme.getIsPackage()).append("\"}")
					.toString();

			// Fills these in if initData has not run yet.
			if (appKey == null) {
				appKey = RequestBuilder.getAppKey();
			}
			if (deviceId == null) {
				deviceId = RequestBuilder.getDeviceId(getActivity());
			}

			signedBody = RequestBuilder.signRequest(appKey, deviceId,
					requestToken,requestBody,
					AppState.currentUser.getUserId());
			signature = RequestBuilder.buildSignature(
					signedBody,
					appKey, deviceId,
					AppState.currentUser.getUserId());
			
			if (selectedScheme.getChaseTaskId() == 0) { // 如果是明细
				typeCode = "49";
				if(selectedScheme.getIsPackage() > 0){
					String[] params = { typeCode, signature, requestBody };
					intent = new Intent(context,
								MyFollowLotteryInfo.class);
					new ChaseDetailTask(params,new ArrayList(),new ArrayList(),new ArrayList(),new ArrayList(),
							selectedScheme, new SchemeDetailCallback2(this)).execute();
				}else{
					if("72".equals(selectedScheme.getLotteryId()) || "73".equals(selectedScheme.getLotteryId())){
						intent = new Intent(context,
									MyCommonLotteryInfo_jc.class);
						resultHandler.sendEmptyMessage(200002);
					}
					else{
						intent = new Intent(context,
									MyCommonLotteryInfo.class);
						resultHandler.sendEmptyMessage(200002);
					}
					
				}
			} else if (selectedScheme.getChaseTaskId() > 0) { // 如果是追号
				typeCode = "54";
				String[] params = { typeCode, signature, requestBody };
				intent = new Intent(context,
						MyFollowLotteryInfo.class);
					new ChaseDetailTask(params,new ArrayList(),new ArrayList(),new ArrayList(),new ArrayList(),
							selectedScheme, new FollowDetailCallback2(this)).execute();

			}
		}

	}

	/**
	 * Every message first makes sure the empty view exists, then the what code picks the branch.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			showEmptyView();
			switch (msg.what) {
			case 200002:
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("scheme",
						selectedScheme);
				context.startActivity(intent);
				break;
			case 0: // 取数据成功
				// The scroll listener is set again because an earlier -1 may have removed it.
				dataLoaded = true;
				HashMap tempResult = (HashMap) ((HashMap) msg.obj).get("map");

				schemes = (List) tempResult.get("list");
				List tempSchemes = (List) tempResult.get("listAllSchemes");

				allSchemes.addAll(tempSchemes);
				schemeAdapter.notifyDataSetChanged();
				listView.setOnScrollListener(AllLotteryFragment2.this);
				if (schemes.isEmpty()) {
					ToastHelper.show(context, "您目前还没有订单")
							.show();
				}
				// End-of-data checks, for example 45 rows on page 2: 45/30 = 1 < 2, and 45 % 30 !=
				// 0, so -1 is sent; 60 rows on page 2 passes all three and keeps the footer.
				if (pageIndex > getSchemeCount() / pageSize) {
					resultHandler.sendEmptyMessage(-1);
				}
				if (getSchemeCount() < pageSize) {
					resultHandler.sendEmptyMessage(-1);
				} else if (getSchemeCount() % pageSize != 0) {
					resultHandler.sendEmptyMessage(-1);
				}

				break;
			case -500: // 异常
				listView.removeFooterView(footerView);
				ToastHelper.show(context, "网络连接异常，请检查网络！")
						.show();
				break;
			case -1: // 取数据成功，但已是最后一页
				listView.removeFooterView(footerView);
				listView.setOnScrollListener(null);
				break;
			case -200002:
				logoutForOtherDevice();
				break;
			// Any other code, such as a server error, is handled as the end of the list.
			default:
				if (schemes.isEmpty()) {
					ToastHelper.show(context, "您目前还没有订单")
							.show();
				}
				listView.removeFooterView(footerView);
				listView.setOnScrollListener(null);
				break;
			}
			// Reset for every message, including 200002 and -200002.
			loading = false;
			super.handleMessage(msg);
		}

		/**
		 * Clears the current user and session key, stores isLogin false, opens LoginActivity and
		 * finishes the host activity.
		 */
		private void logoutForOtherDevice() {
			ToastHelper
					.show(context.getApplicationContext(),
							"账号在另一设备登陆，请重新登陆")
					.show();
			AppState.currentUser = null;
			AppState.sessionKey = "";
			SharedPreferences sp = context.getSharedPreferences(
					"app_user", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isLogin", false);
			editor.commit();

			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			getActivity().finish();

		}
	}
}
