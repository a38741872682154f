/*
 * Lists the user's orders page by page and opens one when it is tapped. setUserVisibleHint asks
 * for the first page; scrolling to the footer asks for each later page through loadPage, which
 * signs a request and hands it to a task together with the schemes list. Every outcome comes back
 * as a message to ResultHandler, which merges rows into allSchemes, shows errors, removes the
 * footer at the end and always clears the loading flag. Subclasses override only loadPage, so the
 * paging state, the signing and the result handling here are shared by every order tab.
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

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.request.Crypto;
import com.rennevio.sls_app.request.RequestBuilder;
import com.rennevio.sls_app.task.CallbackTask.ResultListener;
import com.rennevio.sls_app.task.SchemeListTask;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.ui.MyCommonLotteryInfo;
import com.rennevio.sls_app.ui.MyCommonLotteryInfo_jc;
import com.rennevio.sls_app.ui.MyFollowLotteryInfo;
import com.rennevio.sls_app.ui.adapter.LotteryOrderAdapter;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全部订单: all the user's orders, 30 a page, grouped by date. The first page loads when the tab is
 * first shown, the next one when the list is scrolled to its footer.
 */
public class AllBetFragment extends Fragment implements OnScrollListener {

	/**
	 * Created lazily by initData. Network failures and end-of-list signals are sent here too, so
	 * every path funnels through ResultHandler.
	 */
	Handler handler;

	private View rootView;
	private ListView listView;
	private LotteryOrderAdapter adapter;
	private LinearLayout footerView;
	private LinearLayout emptyView;

	/** All rows loaded so far. */
	private List allSchemes = new ArrayList();
	/** The group dates loaded so far. */
	List schemes = new ArrayList();

	int pageSize = 30;
	/**
	 * Pages are numbered from 1 in the request.
	 */
	int pageIndex = 1;
	private boolean loading;
	/**
	 * Set only by a successful first page, so the first load runs at most once per instance.
	 */
	private boolean dataLoaded;
	private int lastVisibleIndex;
	/** The row count when the last page was asked for. */
	private int lastCount;

	Context context;

	/** The system re-creates the fragment with this one; onAttach gives it the context. */
	public AllBetFragment() {
	}

	public AllBetFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An instance made with the no-argument constructor gets its context here, before
		// onCreateView needs it.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.center_all_lottery, null);
		initData();
		listView = (ListView) rootView.findViewById(R.id.ll_all_listView);
		listView.setOnItemClickListener(new SchemeClickListener());
		listView.setOnScrollListener(this);
		adapter = new LotteryOrderAdapter(context, schemes, allSchemes, new SchemeClickListener());
		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.addView(new ProgressBar(context));
		// The footer is added when nothing has loaded yet or when at least a full page is held. A
		// view rebuilt after a short single page, say 12 rows, gets no footer.
		if (!dataLoaded || getSchemeCount() >= pageSize) {
			listView.addFooterView(footerView);
		}
		listView.setAdapter(adapter);
		return rootView;
	}

	private void initData() {
		// releaseData nulls both lists, so they are recreated here before any load or adapter
		// needs them.
		if (handler == null) {
			handler = new ResultHandler();
		}
		if (allSchemes == null) {
			allSchemes = new ArrayList();
		}
		if (schemes == null) {
			schemes = new ArrayList();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The loading flag blocks a second request while one is in flight; it is cleared only by
		// ResultHandler.
		if (isVisibleToUser && !dataLoaded && !loading) {
			initData();
			loading = true;
			if (NetworkUtil.isNetworkAvailable(context)) {
				loadPage(new HandlerResultCallback(this));
			} else {
				// With no network, the -500 message removes the footer and shows a toast; its
				// handling also clears loading, so the tab can try again when it is shown next.
				handler.sendEmptyMessage(-500);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/** Asks for page pageIndex; the listener gets the task's result. */
	void loadPage(ResultListener listener) {
		// Opcode 18 with the lottery ids, page and page size. AllLotteryFragment sends the same
		// call with a last argument of 4 instead of 1.
		new SchemeListTask(signParams("18", RequestBuilder.buildRequestBody("5,6,13,72,73", pageIndex, pageSize, 5, 3, 1)),
				schemes, listener).execute();
	}

	/** {opcode, signature, body}. */
	String[] signParams(String opcode, String body) {
		// Needs AppState.currentUser to be set. The user id joined with Crypto.SALT is encrypted
		// and sealed with the app key, device id, body and user id, and the sealed text is then
		// signed with buildSignature.
		String appKey = RequestBuilder.getAppKey();
		String deviceId = RequestBuilder.getDeviceId(context);
		String userId = AppState.currentUser.getUserId();
		String sealed = RequestBuilder.signRequest(appKey, deviceId, Crypto.encrypt(userId + Crypto.SALT), body, userId);
		return new String[] { opcode, RequestBuilder.buildSignature(sealed, appKey, deviceId, userId), body };
	}

	private int getSchemeCount() {
		return allSchemes.size();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first visible 25 with 6 rows in view gives 30.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer is the row after the last order: it is in view at the bottom.
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount() && !loading) {
			// Example: after page 1 brings 30 rows, lastCount 0 differs from 30, so pageIndex
			// becomes 2 and lastCount 30. If page 2 adds nothing, the count stays 30 and -1 ends
			// the list.
			if (lastCount != getSchemeCount()) {
				pageIndex++;
				loading = true;
				lastCount = getSchemeCount();
				loadPage(new ErrorResultCallback(this));
			} else {
				handler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * Both lists are dropped and nulled; initData recreates them before the next load.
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

	private void showEmptyView() {
		// The empty view is built again when the earlier one no longer has a parent, as happens
		// after the view hierarchy is recreated.
		if (emptyView == null || emptyView.getParent() == null) {
			emptyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_empty, null);
			emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			emptyView.setGravity(Gravity.CENTER);
			emptyView.setVisibility(View.GONE);
			((ViewGroup) listView.getParent()).addView(emptyView);
			listView.setEmptyView(emptyView);
		}
	}

	/** Opens an order: a chase or package its issues, an order of 竞彩 (72, 73) its matches. */
	class SchemeClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The loading footer sits one past the last order.
			if (position >= allSchemes.size()) {
				return;
			}
			Scheme scheme = (Scheme) allSchemes.get(position);
			Intent intent;
			// A chase or package is checked first, so a chase of lottery 72 still opens the follow
			// screen.
			if (scheme.getChaseTaskId() > 0 || scheme.getIsPackage() > 0) {
				intent = new Intent(context, MyFollowLotteryInfo.class);
			} else if ("72".equals(scheme.getLotteryId()) || "73".equals(scheme.getLotteryId())) {
				intent = new Intent(context, MyCommonLotteryInfo_jc.class);
			} else {
				intent = new Intent(context, MyCommonLotteryInfo.class);
			}
			// This flag lets the activity start from any context, including one that is not an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("scheme", scheme);
			context.startActivity(intent);
		}
	}

	/**
	 * 0 a page loaded, -1 the last page, -500 a network error, -200002 logged in elsewhere; any
	 * other code ends the list.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Runs on every message, so the empty view exists before the list can become empty.
			showEmptyView();
			switch (msg.what) {
			case 0:
				dataLoaded = true;
				// msg.obj holds a "map" entry whose "list" holds the group dates and whose
				// "listAllSchemes" holds this page's rows.
				HashMap map = (HashMap) ((HashMap) msg.obj).get("map");
				schemes = (List) map.get("list");
				allSchemes.addAll((List) map.get("listAllSchemes"));
				adapter.notifyDataSetChanged();
				// The scroll listener is registered again because -1 and the default case remove
				// it.
				listView.setOnScrollListener(AllBetFragment.this);
				if (schemes.isEmpty()) {
					ToastHelper.show(context, "您目前还没有订单").show();
				}
				// A page short of 30 rows was the last one.
				if (pageIndex > getSchemeCount() / pageSize || getSchemeCount() % pageSize != 0) {
					handler.sendEmptyMessage(-1);
				}
				break;
			case -1:
				listView.removeFooterView(footerView);
				listView.setOnScrollListener(null);
				break;
			case -500:
				listView.removeFooterView(footerView);
				ToastHelper.show(context, "网络连接异常，请检查网络！").show();
				break;
			case -200002:
				// The application context outlives the activity, which is finished below.
				ToastHelper.show(context.getApplicationContext(), "账号在另一设备登陆，请重新登陆").show();
				// The login state is cleared both in memory and in the "app_user" preferences, so
				// the next start also asks for a login.
				AppState.currentUser = null;
				AppState.sessionKey = "";
				SharedPreferences.Editor editor = context.getSharedPreferences("app_user", Context.MODE_PRIVATE).edit();
				editor.putBoolean("isLogin", false);
				editor.commit();
				context.startActivity(new Intent(context, LoginActivity.class));
				getActivity().finish();
				break;
			default:
				if (schemes.isEmpty()) {
					ToastHelper.show(context, "您目前还没有订单").show();
				}
				listView.removeFooterView(footerView);
				listView.setOnScrollListener(null);
				break;
			}
			// Cleared after every message, including -1 and -500, so the next scroll or visible
			// tab may request again.
			loading = false;
			super.handleMessage(msg);
		}
	}
}
