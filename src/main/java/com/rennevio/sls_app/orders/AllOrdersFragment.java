/*
 * Shows the signed-in user's lottery orders in a paged list. The first page comes from
 * App.cachedResult or is fetched when the fragment becomes visible, and later pages are fetched
 * when the list is scrolled to its footer. Each fetch builds signed request parameters and runs
 * MySchemeListTask with FirstPageCallback or NextPageCallback, which post the result as a Message
 * to UiHandler. UiHandler appends new orders to allSchemes, refreshes the adapter, and drops the
 * loading footer and scroll listener once no full page remains. The loading flag is set before
 * each request and cleared only by UiHandler, so one fetch runs at a time.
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
import com.rennevio.sls_app.request.Crypto;
import com.rennevio.sls_app.request.RequestBuilder;
import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.task.MySchemeListTask;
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

public class AllOrdersFragment extends Fragment implements AbsListView.OnScrollListener {
  private View rootView;
  UiHandler handler;
  private ListView listView;
  private LotteryOrderAdapter adapter;
  /**
   * Every order fetched so far, page after page; its size drives the paging checks, and item
   * clicks index into it.
   */
  private List allSchemes = new ArrayList();
  /**
   * List handed to each MySchemeListTask and replaced by the "list" entry of each successful
   * result.
   */
  private List schemes = new ArrayList();
  private String appKey;
  private String deviceId;
  private String signKey;
  private String requestBody;
  private String encryptedParams;
  private String signature;
  private String requestType;
  private int pageSize = 30;
  private int pageIndex = 1;
  /**
   * Page size sent with every request, 30 by default.
   */
  private int initialPageSize = pageSize;
  private LinearLayout footerView;
  private ProgressBar footerProgress;
  /**
   * True while a request is in flight; set before each task starts and cleared at the end of
   * UiHandler.handleMessage.
   */
  private boolean loading;
  private LinearLayout emptyView;
  /**
   * Position of the last visible row, refreshed by onScroll.
   */
  private int lastVisibleItem;
  private boolean dataLoaded;
  private int kind = 5;
  private int sortType = 3;
  /**
   * Order count when the last next-page request was sent; an unchanged count means the previous
   * page added nothing.
   */
  private int lastSchemeCount = 0;
  private Context context;

  /** The system re-creates the fragment with this one; onAttach gives it the context. */
  public AllOrdersFragment() {
  }

  /**
   * Keeps the context for use before onAttach, which replaces it with the host activity.
   */
  public AllOrdersFragment(Context c) {
    this.context = c;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.context = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView = inflater.inflate(R.layout.center_all_lottery, null);
    initParams();
    initView();
    return this.rootView;
  }

  /**
   * Can be called repeatedly: the handler and lists are created only when missing, so this also
   * restores the lists after clearData; the key values need a logged-in AppState.currentUser.
   */
  public void initParams() {
    if (this.handler == null) {
      this.handler = new UiHandler();
    }

    if (this.allSchemes == null)
      this.allSchemes = new ArrayList();
    if (this.schemes == null) {
      this.schemes = new ArrayList();
    }
    this.appKey = RequestBuilder.getAppKey();
    this.deviceId = RequestBuilder.getDeviceId(this.context);
    this.signKey = Crypto.encrypt(AppState.currentUser.getUserId() + "YOUR_SIGN_SALT");
  }

  public void initView() {
    this.listView = ((ListView)this.rootView.findViewById(R.id.ll_all_listView));

    boolean findPrevious = false;

    // A result cached in App.cachedResult is shown at once instead of fetching; even an empty
    // cache marks the data as loaded, which stops setUserVisibleHint from requesting.
    if (App.cachedResult != null) {
      findPrevious = true;
      this.dataLoaded = true;
      if (!App.cachedResult.isEmpty()) {
        HashMap prevData = (HashMap)App.cachedResult.get("map");
        this.schemes = ((List)prevData.get("list"));
        this.allSchemes = ((List)prevData.get("listAllSchemes"));
      }

      if (this.schemes.isEmpty()) {
        ensureEmptyView();
        ToastHelper.show(this.context, "您目前还没有订单").show();
      }

    }

    this.listView.setOnItemClickListener(new SchemeClickListener());
    this.listView.setOnScrollListener(this);
    this.adapter = new LotteryOrderAdapter(this.context, this.schemes, this.allSchemes, new SchemeClickListener());
    this.footerView = new LinearLayout(this.context);
    this.footerProgress = new ProgressBar(this.context);
    this.footerView.setGravity(Gravity.CENTER);
    this.footerView.addView(this.footerProgress);
    // the loading footer is shown only while more pages may follow
    if (findPrevious) {
      if (getSchemeCount() == 30) {
        this.listView.addFooterView(this.footerView);
      }
      // The cache is consumed once, so a later creation of this view fetches from the network.
      App.cachedResult.clear();
      App.cachedResult = null;
    } else if (!this.schemes.isEmpty()) {
      if (getSchemeCount() >= 30)
        this.listView.addFooterView(this.footerView);
    }
    else {
      if (!this.dataLoaded) {
        this.listView.addFooterView(this.footerView);
      }
    }

    this.listView.setAdapter(this.adapter);
  }

  /**
   * Builds the empty-state view once, or again if it was detached, adds it hidden to the list's
   * parent and registers it with setEmptyView so the list shows it while the adapter is empty.
   */
  private void ensureEmptyView()
  {
    if ((this.emptyView == null) || (this.emptyView.getParent() == null)) {
      this.emptyView = ((LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.list_empty, null));
      this.emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      this.emptyView.setGravity(Gravity.CENTER);
      this.emptyView.setVisibility(View.GONE);
      ((ViewGroup)this.listView.getParent()).addView(this.emptyView);
      this.listView.setEmptyView(this.emptyView);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // Fetches the first page only when the page becomes visible with nothing loaded, no cached
    // result and no request running; without a network it posts -500, which removes the footer and
    // shows a toast.
    if ((isVisibleToUser) && (!this.dataLoaded) && (App.cachedResult == null) && (!this.loading)) {
      this.loading = true;
      initParams();
      if (NetworkUtil.isNetworkAvailable(this.context)) {
        String[] params = buildRequestParams();
        new MySchemeListTask(params, this.schemes, new FirstPageCallback(this))
          .execute(new Void[0]);
      } else {
        this.handler.sendEmptyMessage(-500);
      }
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  /**
   * Counts allSchemes, not schemes, so the result covers every page loaded.
   */
  private int getSchemeCount()
  {
    int count = this.allSchemes.size();
    Log.i("x", "总条数  " + count);
    return count;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // E.g. first position 20 with 11 rows visible gives 30, the row just past 30 adapter items.
    this.lastVisibleItem = (firstVisibleItem + visibleItemCount - 1);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Fires when scrolling stops with the row one past the adapter's items, where the footer sits,
    // in view and no request running.
    if ((scrollState == SCROLL_STATE_IDLE) && (this.lastVisibleItem == this.adapter.getCount()) && 
      (!this.loading)) {
      // If allSchemes has not grown since the last next-page request, that page returned nothing,
      // so paging stops via -1 instead of requesting again.
      if (this.lastSchemeCount != getSchemeCount()) {
        Log.i("x", "滑到最底部");
        // pageIndex advances before the parameters are built, since buildRequestParams reads it.
        this.pageIndex += 1;
        this.loading = true;
        this.lastSchemeCount = getSchemeCount();
        String[] params = buildRequestParams();
        new MySchemeListTask(params, this.schemes, new NextPageCallback(this))
          .execute(new Void[0]);
      } else {
        this.handler.sendEmptyMessage(-1);
      }
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    com.analytics.stats.StatsAgent.onPageStart("MainScreen");
  }

  /**
   * Stores each step in fields and returns type, signature and body in the order MySchemeListTask
   * receives them; the signature is built from the encrypted parameters, app key, device id and
   * session key.
   */
  private String[] buildRequestParams() {
    this.requestBody = RequestBuilder.buildRequestBody("5,6,13,72,73", this.pageIndex, this.initialPageSize, this.kind, this.sortType, 5);
    Log.i("x", "获得我投注记录    info  " + this.requestBody);
    this.requestType = "18";
    this.encryptedParams = RequestBuilder.signRequest(this.appKey, this.deviceId, this.signKey, this.requestBody, AppState.currentUser.getSessionKey());
    this.signature = RequestBuilder.buildSignature(this.encryptedParams, this.appKey, this.deviceId, AppState.currentUser.getSessionKey());
    return new String[] { this.requestType, this.signature, this.requestBody };
  }

  @Override
  public void onPause() {
    super.onPause();
    com.analytics.stats.StatsAgent.onPageEnd("MainScreen");
  }

  /**
   * Empties and nulls both lists; initParams recreates them.
   */
  public void clearData() {
    if (this.allSchemes != null) {
      this.allSchemes.clear();
      this.allSchemes = null;
    }
    if (this.schemes != null) {
      this.schemes.clear();
      this.schemes = null;
    }
  }

  /**
   * Created in initParams on the thread running onCreateView, so view updates happen here; every
   * message first ensures the empty view and finally clears loading so the next fetch can start.
   */
  class UiHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      AllOrdersFragment.this.ensureEmptyView();
      switch (msg.what)
      {
      // -200002 ends the session through logoutAndExit.
      case -200002:
        logoutAndExit();
        break;
      // -1 stops paging: the footer goes and the scroll listener is removed, so
      // onScrollStateChanged no longer fires.
      case -1:
        AllOrdersFragment.this.listView.removeFooterView(AllOrdersFragment.this.footerView);
        AllOrdersFragment.this.listView.setOnScrollListener(null);
        break;
      case -500:
        AllOrdersFragment.this.listView.removeFooterView(AllOrdersFragment.this.footerView);
        ToastHelper.show(AllOrdersFragment.this.context, "网络连接异常，请检查网络！").show();
        break;
      // 0 carries a page: its "map" holds the current "list" and the new "listAllSchemes" entries,
      // which are appended to allSchemes before the scroll listener is re-attached.
      case 0:
        AllOrdersFragment.this.dataLoaded = true;
        HashMap hashMap = (HashMap)msg.obj;
        HashMap map = (HashMap)hashMap.get("map");
        AllOrdersFragment.this.schemes = ((List)map.get("list"));
        List listAllSchemes = (List)map.get("listAllSchemes");
        AllOrdersFragment.this.allSchemes.addAll(listAllSchemes);
        AllOrdersFragment.this.adapter.notifyDataSetChanged();
        AllOrdersFragment.this.listView.setOnScrollListener(AllOrdersFragment.this);
        if (AllOrdersFragment.this.schemes.isEmpty()) {
          ToastHelper.show(AllOrdersFragment.this.context, "您目前还没有订单").show();
        }

        // no further full page to load: drop the footer and stop paging
        if (AllOrdersFragment.this.pageIndex > AllOrdersFragment.this.getSchemeCount() / 30) {
          AllOrdersFragment.this.handler.sendEmptyMessage(-1);
        }

        if (AllOrdersFragment.this.getSchemeCount() < 30)
          AllOrdersFragment.this.handler.sendEmptyMessage(-1);
        else if (AllOrdersFragment.this.getSchemeCount() % 30 != 0) {
          AllOrdersFragment.this.handler.sendEmptyMessage(-1);
        }

        break;
      // Any other code stops paging the same way as -1.
      default:
        AllOrdersFragment.this.listView.removeFooterView(AllOrdersFragment.this.footerView);
        AllOrdersFragment.this.listView.setOnScrollListener(null);
      }
      AllOrdersFragment.this.loading = false;
      super.handleMessage(msg);
    }

    /**
     * Clears the in-memory user and session, persists isLogin false synchronously with commit,
     * opens LoginActivity and finishes the host activity.
     */
    private void logoutAndExit() {
      ToastHelper.show(AllOrdersFragment.this.context.getApplicationContext(), "账号在另一设备登陆，请重新登陆").show();
      AppState.currentUser = null;
      AppState.sessionKey = "";
      SharedPreferences sp = AllOrdersFragment.this.context.getSharedPreferences("app_user", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putBoolean("isLogin", false);
      editor.commit();
      Intent intent = new Intent(AllOrdersFragment.this.context, LoginActivity.class);
      AllOrdersFragment.this.context.startActivity(intent);
      AllOrdersFragment.this.getActivity().finish();
    }
  }

  class SchemeClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      // The loading footer sits one past the last order.
      if (position >= AllOrdersFragment.this.allSchemes.size()) return;
      Scheme scheme = (Scheme)AllOrdersFragment.this.allSchemes.get(position);

      // Type 0 with a chase task id above 0 opens MyFollowLotteryInfo, type 0 with lottery id "72"
      // or "73" opens MyCommonLotteryInfo_jc, other type 0 orders open MyCommonLotteryInfo, and
      // types above 0 open MyFollowLotteryInfo.
      Intent intent = null;
      if (scheme.getSchemeType() == 0)
      {
        if (scheme.getChaseTaskId() > 0) {
          intent = new Intent(AllOrdersFragment.this.context, MyFollowLotteryInfo.class);
        }
        else if (("72".equals(scheme.getLotteryId())) || ("73".equals(scheme.getLotteryId())))
        {
          intent = new Intent(AllOrdersFragment.this.context, MyCommonLotteryInfo_jc.class);
        }
        else {
          intent = new Intent(AllOrdersFragment.this.context, MyCommonLotteryInfo.class);
        }
      }
      else if (scheme.getSchemeType() > 0) {
        intent = new Intent(AllOrdersFragment.this.context, MyFollowLotteryInfo.class);
      }

      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The whole Scheme travels as the "scheme" extra for the detail screen.
      intent.putExtra("scheme", scheme);

      AllOrdersFragment.this.context.startActivity(intent);
    }
  }
}
