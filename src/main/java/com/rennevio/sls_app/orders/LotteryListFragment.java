/*
 * Shows the user's orders in a paged ListView. The first time the fragment becomes visible it
 * sends a signed type-55 request for page 1, and each stop of scrolling at the footer requests the
 * next page. RefreshCallback, LoadMoreCallback and DetailCallback post integer codes to
 * ResultHandler. ResultHandler appends orders to allSchemes, removes the progress footer and
 * scroll listener once data ends, and clears the loading flag that blocks overlapping fetches.
 * Tapping an order sends a type-54 detail request; on success the result is cached in
 * App.cachedResult and the detail screen opens. A view built while that cache is set restores its
 * lists from the cache instead of fetching.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.request.Crypto;
import com.rennevio.sls_app.request.RequestBuilder;
import com.rennevio.sls_app.task.ChaseDetailTask;
import com.rennevio.sls_app.task.ChaseDetailsTask;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.ui.MyFollowLotteryInfo;
import com.rennevio.sls_app.ui.adapter.LotteryOrderAdapter;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.ToastHelper;
import com.analytics.stats.StatsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the user's lottery orders, loading them page by page while scrolling.
 */
public class LotteryListFragment extends Fragment implements AbsListView.OnScrollListener {

    private View rootView;
    private ListView listView;
    private LotteryOrderAdapter adapter;
    private Context context;
    private LinearLayout emptyView;
    /**
     * Every order received so far. Each page is appended here, and this list backs item clicks and
     * all the page arithmetic.
     */
    private List allSchemes = new ArrayList();
    /**
     * Latest page only. Case 0 replaces this reference, so the adapter and any task started
     * earlier keep the list they were given.
     */
    private List schemes = new ArrayList();
    private Scheme selectedScheme;
    private int pageSize = 30;
    private int pageIndex = 1;
    /**
     * Sent as the request's page size; no shown code changes it, so it stays equal to pageSize
     * (30).
     */
    private int currentPageSize = pageSize;
    /**
     * Order count at the start of the last next-page request. If the count has not grown since
     * then, the next scroll to the bottom posts -1 instead of fetching.
     */
    private int lastLoadedCount = 0;

    private LinearLayout footerLayout;
    private ProgressBar progressBar;

    private int lastVisibleIndex;
    /**
     * Set before each fetch and cleared by LoadMoreCallback and at the end of every ResultHandler
     * message. While it is true, no new list request starts.
     */
    boolean loading;
    /**
     * True once a page has arrived or a cache was restored. It stops setUserVisibleHint from
     * fetching again.
     */
    private boolean dataLoaded;
    private String clientKey;
    private String deviceId;
    private String signKey;//签名字段
    private String requestBody;
    private String requestType;
    private String requestSignature;
    private String encryptedBody;
    ResultHandler handler;


    /** The system re-creates the fragment with this one; onAttach gives it the context. */
    public LotteryListFragment() {
    }

    public LotteryListFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaces any constructor context, since the no-argument constructor leaves it null.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.center_all_lottery, null);
        // Must run before setupList and any request, because it creates the handler and the
        // signing keys that buildRequestArgs reads.
        initParams();
        setupList();
        return rootView;
    }

    /**
     * The handler and lists are created only if missing, while the keys are recomputed on each
     * call. AppState.currentUser must be non-null here.
     */
    public void initParams(){
        if(handler == null) handler = new ResultHandler();
        if (allSchemes == null) allSchemes = new ArrayList();
        if(schemes == null) schemes = new ArrayList();
        clientKey = RequestBuilder.getAppKey();
        deviceId = RequestBuilder.getDeviceId(context);
        signKey = Crypto.encrypt(AppState.currentUser.getUserId() + Crypto.SALT);
    }

    /**
     * Takes orders from a cached detail result if one is pending, otherwise from the current
     * lists, and decides whether the loading footer is shown.
     */
    private void setupList() {
        listView = (ListView) rootView.findViewById(R.id.ll_all_listView);
        if (App.cachedResult != null) {
            dataLoaded = true;
            // An empty cache still marks data as loaded but keeps the current lists.
            if (!App.cachedResult.isEmpty()) {
                //如果切换回来，有停留在活动详情页面上的数据
                HashMap map = (HashMap) App.cachedResult.get("map");
                schemes = (List) map.get("list");
                allSchemes = (List) map.get("listAllSchemes");
            }

            //订单数量为0的情况
            if (schemes.isEmpty()) {
                ensureEmptyView();
                ToastHelper.show(context, "您目前还没有订单").show();
            }
        }
        //为listView设置事件
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnScrollListener(this);

        adapter = new LotteryOrderAdapter(context, schemes, allSchemes, new ItemClickListener());
        // Footers are added before setAdapter, which older ListView versions require.
        footerLayout = new LinearLayout(context);
        progressBar = new ProgressBar(context);
        footerLayout.setGravity(Gravity.CENTER);
        footerLayout.addView(progressBar);
        if (App.cachedResult != null) {
            // With cached data the footer is shown only for exactly one full page. For example, 30
            // orders shows it, while 45 or 60 do not.
            if (getSchemeCount() == pageSize) {
                listView.addFooterView(footerLayout);
            }
            // Clearing the cache makes the restore one-shot, so a later rebuild takes the else
            // branch.
            App.cachedResult.clear();
            App.cachedResult = null;
        } else {
            // A non-empty list keeps the footer when it holds at least one full page. An empty
            // list shows it only while the first fetch has not yet produced data.
            if (!schemes.isEmpty()) {
                if (getSchemeCount() >= pageSize) {
                    listView.addFooterView(footerLayout);
                }
            } else {
                if (!dataLoaded) listView.addFooterView(footerLayout);
            }
        }
        listView.setAdapter(adapter);
    }

    /**
     * Inflates the empty-state view once and adds it to listView's parent. It is rebuilt if it has
     * been detached. It starts GONE because ListView's setEmptyView toggles its visibility from
     * the adapter's emptiness.
     */
    private void ensureEmptyView() {
        if (emptyView == null || emptyView.getParent() == null) {
            emptyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_empty, null);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setVisibility(View.GONE);
            ((ViewGroup) listView.getParent()).addView(emptyView);
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        //切换回来，有停留在活动详情界面的数据时，不再执行查询
        if (isFragmentVisible && dataLoaded == false && App.cachedResult == null && !loading) {
            //如果还没有加载数据
            loading = true;
            initParams();
            //从网上获取订单
            if (NetworkUtil.isNetworkAvailable(context)) {
                String[] params = buildRequestArgs();
                new ChaseDetailsTask(params, schemes, new RefreshCallback(LotteryListFragment.this)).execute();
            } else {
                handler.sendEmptyMessage(-500);
            }
        }
        super.setUserVisibleHint(isFragmentVisible);
    }


    private int getSchemeCount() {
        // Counts all accumulated orders, not the current page.
        return allSchemes.size();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Position of the last visible row, with the footer included. For example, a first row of
        // 20 with 11 visible gives 30.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when the last visible position equals adapter.getCount(), one past the
        // adapter's last row, where a ListView footer sits.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount() && !loading) {
            // For example, with 30 orders the first load-more sets lastLoadedCount to 30 and
            // pageIndex to 2. If page 2 adds nothing, the count stays 30 and the next stop posts
            // -1.
            if (lastLoadedCount != getSchemeCount()) {
                //获取下一页的订单
                pageIndex++;
                loading = true;
                lastLoadedCount = getSchemeCount();

                String[] params = buildRequestArgs();
                new ChaseDetailsTask(params, schemes,new LoadMoreCallback(LotteryListFragment.this)).execute();
            } else {
                handler.sendEmptyMessage(-1);
            }
        }
    }

    //异步获取投注记录数据对象
    class ItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Lets DetailCallback reach the enclosing fragment's handler.
         */
        final LotteryListFragment fragment = LotteryListFragment.this;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The loading footer sits one past the last order.
            if (position >= allSchemes.size()) return;

            // Signature key recomputed per click from the current user.
            String sign = Crypto.encrypt(AppState.currentUser.getUserId() + Crypto.SALT);

            selectedScheme = (Scheme) allSchemes.get(position);
            // Sends the chase task id when it is positive, otherwise the value of getIsPackage().
            requestBody = "{\"uid\":\"" + AppState.currentUser.getUserId() + "\",\"id\":\"" + (selectedScheme.getChaseTaskId() > 0 ? selectedScheme.getChaseTaskId() : selectedScheme.getIsPackage()) + "\"}";

            // Fills the keys in case initParams has not set them yet.
            if (clientKey == null) {
                clientKey = RequestBuilder.getAppKey();
            }
            if (deviceId == null) {
                deviceId = RequestBuilder.getDeviceId(getActivity());
            }
            requestType = "54";
            encryptedBody = RequestBuilder.signRequest(clientKey, deviceId, sign, requestBody, AppState.currentUser.getUserId());
            requestSignature = RequestBuilder.buildSignature(encryptedBody, clientKey, deviceId, AppState.currentUser.getUserId());
            String[] params = {requestType, requestSignature, requestBody};

            new ChaseDetailTask(params, new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), selectedScheme, new DetailCallback(ItemClickListener.this)).execute();

        }
    }

    /**
     * Builds a type-55 page request from pageIndex and currentPageSize, signed with the keys from
     * initParams, and returns {type, signature, plain body}. Page 2, for example, sends pageIndex
     * 2 and pageSize 30. It also overwrites the shared request fields.
     */
    private String[] buildRequestArgs(){
        requestBody = "{\"lotteryId\":\"5,6,13,72,73\", " +
                "\"pageIndex\":\"" + pageIndex +
                "\",\"pageSize\":\"" + currentPageSize  +
                "\",\"sort\":\"0\", " +
                "\"sortType\":\"0\"}";
        Log.i("x", "获得 套餐 投注记录    info  " + requestBody);

        requestType = "55";
        encryptedBody = RequestBuilder.signRequest(clientKey, deviceId, signKey, requestBody, AppState.currentUser.getUserId());
        requestSignature = RequestBuilder.buildSignature(encryptedBody, clientKey, deviceId, AppState.currentUser.getUserId());
        return new String[]{requestType, requestSignature, requestBody};
    }

    /**
     * Created by initParams on the thread running the fragment's callbacks, so each case may
     * update views. Every message ends by clearing loading, so any code, errors included,
     * re-enables fetching.
     */
    class ResultHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            ensureEmptyView();
            switch (msg.what){
                case 0:
                    dataLoaded = true;
                    HashMap map = (HashMap) ((HashMap) msg.obj).get("map");
                    schemes = (List) map.get("list");//当前页数据
                    List list = (List) map.get("listAllSchemes");//该用户的全部订单
                    allSchemes.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Re-attached because -1 and the default case detach it.
                    listView.setOnScrollListener(LotteryListFragment.this);
                    //订单数量为0的情况
                    if (schemes.isEmpty()) ToastHelper.show(context, "您目前还没有订单").show();

                    // Up to three end-of-data checks follow, each posting -1. With 30 orders after
                    // page 1, none fires and the footer stays. With 45 after page 2, 2 > 45/30 = 1
                    // fires. With 12 after page 1, two fire, which only repeats the removal.
                    if (pageIndex > (getSchemeCount() / pageSize)) {
                        handler.sendEmptyMessage(-1);
                    }
                    //该用户的总订单数少于pageSize，表明是最后一页：移除listView的footer，不再继续加载更多
                    if (getSchemeCount() < pageSize) {
                        handler.sendEmptyMessage(-1);
                    } else {//订单总数大于等于pageSize

                        if (getSchemeCount() % pageSize != 0) {
                            //订单总数大于pageSize，但不能被整除，那么最后一页数据已经加载，移除底部的加载更多进度条
                            handler.sendEmptyMessage(-1);
                        }
                    }
                    break;
                case -500:
                    // Unlike -1, this keeps the scroll listener, so a later scroll can retry.
                    listView.removeFooterView(footerLayout);//移除底部的进度加载栏
                    ToastHelper.show(context, "网络连接异常，请检查网络！").show();
                    break;
                case -200002://重复登录
                    forceLogout();
                    break;
                case 200002:
                    // selectedScheme is the order clicked before the request, and DetailCallback
                    // has already cached its detail result.
                    Intent intent = new Intent(context, MyFollowLotteryInfo.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("scheme", selectedScheme);
                    context.startActivity(intent);
                    break;
                case -1://数据加载完毕，取消滚动监听，移除底部的加载更多进度条
                    listView.removeFooterView(footerLayout);//移除底部的进度加载栏
                    listView.setOnScrollListener(null);
                    break;
                // Any other server code ends paging as -1 does, but also shows a failure toast.
                default:
                    ToastHelper.show(context, "订单获取失败").show();
                    listView.removeFooterView(footerLayout);//移除底部的进度加载栏
                    listView.setOnScrollListener(null);
                    break;

            }
            loading = false;
            super.handleMessage(msg);
        }

        /**
         * Clears the user in memory and the stored login flag, then opens the login screen and
         * finishes the host activity. commit writes the flag synchronously before the screen
         * changes.
         */
        private void forceLogout() {
            ToastHelper.show(context.getApplicationContext(), "账号在另一设备登陆，请重新登陆").show();
            AppState.currentUser = null;//清除用户数据
            AppState.sessionKey = "";
            SharedPreferences preferences = context.getSharedPreferences(
                    "app_user", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isLogin", false);//清除已登录的用户标记
            editor.commit();
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking, paired with onPageEnd under the same name in onPause.
        StatsAgent.onPageStart("MainScreen");
    }
    @Override
    public void onPause() {
        super.onPause();
        StatsAgent.onPageEnd("MainScreen");
    }
    /**
     * Clears and drops both lists. initParams must run before anything reads them again, since it
     * is what recreates them.
     */
    public void releaseData() {
        if (allSchemes != null) {
            allSchemes.clear();
            allSchemes = null;
        }
        if (schemes != null) {
            schemes.clear();
            schemes = null;
        }
    }
}
