/*
 * Shows the latest draw of each lottery. onCreateView builds the list and starts FetchTask, which
 * calls the gateway on a background thread and parses the reply into LotteryIssue rows.
 * onPostExecute stops the pull indicator and swaps the rows into the shared draws list. A tap
 * passes the row's lottery id and name to WinLotteryInfoActivity.
 */
package com.rennevio.sls_app.orders;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.ui.WinLotteryInfoActivity;
import com.rennevio.sls_app.ui.adapter.LotteryResultAdapter;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.MyListView;
import com.rennevio.sls_app.view.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's draw results: the latest draw of each lottery (pull to reload); a tap opens
 * that lottery's draw history.
 */
public class DrawResultsFragment extends Fragment implements AdapterView.OnItemClickListener {
	Context context;
	FetchTask fetchTask;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private final List<LotteryIssue> draws = new ArrayList<LotteryIssue>();
	private LotteryResultAdapter adapter;
	private MyListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.activity_lottery, container, false);
		listView = (MyListView) view.findViewById(R.id.listView_lottery);
		adapter = new LotteryResultAdapter(context, draws);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Pulling the list hands control to ListRetryListener, which is given this fragment.
		listView.setOnRefreshListener(new ListRetryListener(this));
		fetchTask = new FetchTask();
		fetchTask.execute();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LotteryIssue draw = (LotteryIssue) parent.getItemAtPosition(position);
		startActivity(new Intent(context, WinLotteryInfoActivity.class).putExtra("lotteryId", draw.getLotteryId())
				.putExtra("lotteryName", draw.getLotteryName()));
	}

	/** Loads the latest draw of each lottery (opcode 35). */
	class FetchTask extends AsyncTask<Object, Object, List<LotteryIssue>> {
		@Override
		protected List<LotteryIssue> doInBackground(Object... params) {
			// The sign param is left empty and the body names an empty lotteryId; the session key
			// alone goes with the request.
			String reply = HttpClient.request(AppState.sessionKey, new String[] { "35", "", "{\"lotteryId\":\"\"}" },
					AppState.GATEWAY);
			try {
				// A "-500" reply, a reply without "draws", or any row missing a field throws here.
				// The whole result becomes null, so no partial list is shown.
				JSONArray array = new JSONObject(reply).getJSONArray("draws");
				List<LotteryIssue> result = new ArrayList<LotteryIssue>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					LotteryIssue draw = new LotteryIssue();
					draw.setLotteryId(item.getString("lotteryId"));
					draw.setLotteryName(item.getString("lotteryName"));
					draw.setIssueName(item.getString("issueName"));
					draw.setWinNumber(item.getString("winNumber"));
					draw.setDrawTime(item.getString("drawTime"));
					result.add(draw);
				}
				return result;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<LotteryIssue> result) {
			// The pull indicator stops on both success and failure.
			listView.onRefreshComplete();
			// On failure the rows shown before stay as they were.
			if (result == null) {
				ToastHelper.show(context, "网络连接异常，请检查网络").show();
				return;
			}
			draws.clear();
			draws.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}
}
