/*
 * The joint-purchase hall: pages of 30 open schemes that are reloaded from the first page on every
 * resume. The LuckDialog filter writes the static lotteryIds and selectedPosition and then calls
 * resetList. Scrolling to a full last row starts ListTask for the next page, and each ListTask
 * reads pageIndex and lotteryIds when it runs and appends its rows to the adapter on the UI
 * thread. A tapped row passes its Scheme to FollowInfoActivity.
 */
package com.rennevio.sls_app.orders;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.ui.FollowInfoActivity;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.ui.adapter.FollowListAdapter;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.LuckDialog;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.wheel.widget.WheelAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The joint-purchase hall (合买大厅, the main screen's tab): the open joint schemes of the
 * lotteries the filter names (opcode 60); a row opens the scheme to buy shares of it.
 */
public class FollowFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	/** The lottery ids listed, as the filter (LuckDialog) set them. */
	public static String lotteryIds = "5,6,13,72,73";
	/** The filter's wheel item; the last one stands for all lotteries. */
	public static int selectedPosition = AppState.lotteryIdMap.size();
	/** The page shown, from 0. */
	public int pageIndex;
	FollowListAdapter adapter;
	Button filterButton;
	LuckDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_follow, container, false);
		adapter = new FollowListAdapter(getActivity());
		ListView list = (ListView) view.findViewById(R.id.follow_listView);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnScrollListener(this);
		filterButton = (Button) view.findViewById(R.id.follow_btn);
		filterButton.setOnClickListener(this);
		// The names follow the map's key order, and "全部彩种" is added last.
		final List<String> names = new ArrayList<String>(AppState.lotteryIdMap.keySet());
		names.add("全部彩种");
		filterButton.setText(names.get(selectedPosition));
		dialog = new LuckDialog(getActivity(), R.style.dialog, new WheelAdapter() {
			public int getItemsCount() {
				return names.size();
			}

			public String getItem(int index) {
				return names.get(index);
			}
		}, filterButton, this);
		dialog.selectedIndex = selectedPosition;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the tab always starts again from the first page.
		pageIndex = 0;
		resetList();
	}

	/** Empties the list and loads its first page again. */
	public void resetList() {
		// Old rows go before the new request, so a late reply appends to an empty list.
		adapter.clear();
		adapter.notifyDataSetChanged();
		new ListTask().execute();
	}

	@Override
	public void onClick(View v) {
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), FollowInfoActivity.class);
		intent.putExtra("scheme", (Scheme) adapter.getItem(position));
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** At the end of the list, asks for the next page when every page so far came full. */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: page 0 brings 30 rows; with row 29 last in view, 30 == (0+1)*30 and page 1 is
		// asked for. A page of 18 rows, or one that adds none, breaks the equality and paging
		// stops.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == adapter.getCount() - 1
				&& adapter.getCount() == (pageIndex + 1) * 30) {
			pageIndex++;
			new ListTask().execute();
		}
	}

	/** Asks the gateway for a page of the open joint schemes. */
	class ListTask extends AsyncTask<Void, Void, List<Scheme>> {
		@Override
		protected List<Scheme> doInBackground(Void... params) {
			try {
				// The request numbers pages from 1, so pageIndex 0 goes out as 1.
				String body = new JSONObject().put("lotteryId", lotteryIds).put("pageIndex", pageIndex + 1).put("pageSize", 30).toString();
				JSONObject reply = new JSONObject(HttpClient.request(AppState.sessionKey,
						LoginActivity.gatewayParams("60", body, getActivity()), AppState.GATEWAY));
				// A "-500" reply or a missing field throws and gives null, which shows the network
				// toast.
				JSONArray rows = reply.getJSONArray("schemeList");
				List<Scheme> schemes = new ArrayList<Scheme>();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					Scheme scheme = new Scheme();
					scheme.setId(row.getString("Id"));
					scheme.setLotteryId(row.getString("lotteryID"));
					scheme.setLotteryName(row.getString("lotteryName"));
					scheme.setIsuseName(row.getString("isuseName"));
					scheme.setUserName(row.getString("initiateName"));
					scheme.setLevel(row.getInt("level"));
					scheme.setMoney(row.getDouble("money"));
					scheme.setShare(row.getInt("share"));
					scheme.setShareMoney(row.getInt("shareMoney"));
					scheme.setSurplusShare(row.getInt("surplusShare"));
					scheme.setSchedule(row.getInt("schedule"));
					scheme.setAssureShare(row.getInt("assureShare"));
					scheme.setAssureMoney(row.getDouble("assureMoney"));
					scheme.setSerialNumber(row.getInt("SerialNumber"));
					scheme.setLotteryNumber(row.getString("lotteryNumber"));
					scheme.setMultiple(row.getInt("multiple"));
					schemes.add(scheme);
				}
				return schemes;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<Scheme> schemes) {
			// A fragment that has been detached has no activity, so its late result is dropped.
			if (getActivity() == null) {
				return;
			}
			if (schemes == null) {
				ToastHelper.show(getActivity(), "网络连接异常，请检查网络！").show();
			} else if (schemes.isEmpty() && pageIndex == 0) {
				ToastHelper.show(getActivity(), "暂无合买方案").show();
			} else {
				adapter.getItems().addAll(schemes);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
