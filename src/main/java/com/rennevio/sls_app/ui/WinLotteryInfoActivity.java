/*
 * Shows the draw history of one lottery. onCreate binds a MyListView to the draws list through
 * LotteryInfoAdapter and starts LotteryInfoTask. The task sends opcode 36 with the lottery id and
 * parses each draw's numbers, sales, pool and prize levels into DrawResult objects. Back on the UI
 * thread, it replaces the contents of draws and notifies the adapter. A tap opens a detail
 * activity chosen by lottery id.
 */
package com.rennevio.sls_app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.WinLottery_fc3d_pl3_pl5_Activity;
import com.rennevio.sls_app.model.PrizeLevel;
import com.rennevio.sls_app.model.DrawResult;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.ui.adapter.LotteryInfoAdapter;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.MyListView;
import com.rennevio.sls_app.view.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The draw history of one lottery (extras "lotteryId", "lotteryName"): pull to reload; a tap opens
 * the draw's detail page with "wLottery".
 */
public class WinLotteryInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Kept so the task's onPostExecute can show its toast.
	 */
	Context context;
	LotteryInfoTask infoTask;
	private String lotteryId;
	/**
	 * Shared with the adapter, so it is refilled in place (clear, then addAll) and never replaced.
	 */
	private final List<DrawResult> draws = new ArrayList<DrawResult>();
	private LotteryInfoAdapter adapter;
	private MyListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_win_lotteryinfo);
		context = this;
		lotteryId = getIntent().getStringExtra("lotteryId");
		((TextView) findViewById(R.id.title_tv_name)).setText(getIntent().getStringExtra("lotteryName"));
		listView = (MyListView) findViewById(R.id.win_listView_lottery);
		adapter = new LotteryInfoAdapter(this, draws);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new WinLotteryRefreshListener(this));
		// An AsyncTask runs only once, so each further load needs a new LotteryInfoTask.
		infoTask = new LotteryInfoTask();
		infoTask.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ids "5" and "13" have their own pages, and ids 6, 63, 64 and 69 share one. The id is
		// wrapped in commas so that "6" cannot match inside "63": ",63," is found, ",3," is not.
		// Any other id gives null, and the tap does nothing.
		Class<?> page = "5".equals(lotteryId) ? WinLottery_ssq_Activity.class
				: "13".equals(lotteryId) ? WinLottery_qlc_Activity.class
				: ",6,63,64,69,".contains("," + lotteryId + ",") ? WinLottery_fc3d_pl3_pl5_Activity.class : null;
		if (page != null) {
			// The DrawResult is put directly as an extra, which compiles only because DrawResult
			// is Serializable or Parcelable.
			startActivity(new Intent(this, page).putExtra("wLottery", (DrawResult) parent.getItemAtPosition(position)));
		}
	}

	/** Loads the lottery's draws (opcode 36), newest first. */
	class LotteryInfoTask extends AsyncTask<Object, Object, List<DrawResult>> {
		@Override
		protected List<DrawResult> doInBackground(Object... params) {
			String reply = HttpClient.request(AppState.sessionKey,
					new String[] { "36", "", "{\"lotteryId\":\"" + lotteryId + "\"}" }, AppState.GATEWAY);
			try {
				JSONArray array = new JSONObject(reply).getJSONArray("draws");
				List<DrawResult> result = new ArrayList<DrawResult>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					DrawResult draw = new DrawResult();
					// The limit of 2 splits at the first dash only: "01 02 03-04" gives red "01 02
					// 03" and blue "04". Text without a dash leaves the blue part empty, and any
					// later dashes stay in the blue part.
					String[] numbers = item.getString("winNumber").split("-", 2);
					draw.setLotteryId(item.getString("lotteryId"));
					draw.setIssueNumber(item.getString("issueName"));
					draw.setLotteryTime(item.getString("drawTime"));
					draw.setRedNumbers(numbers[0]);
					draw.setBlueNumbers(numbers.length > 1 ? numbers[1] : "");
					draw.setPayCount(item.getString("sales"));
					draw.setLotteryMoney(item.getString("pool"));
					// Each level's name, prize money and win count are added to the draw's own
					// list, in the reply's order.
					JSONArray levels = item.getJSONArray("levels");
					for (int j = 0; j < levels.length(); j++) {
						PrizeLevel level = new PrizeLevel();
						level.setLevelName(levels.getJSONObject(j).getString("levelName"));
						level.setPrizeMoney(levels.getJSONObject(j).getString("prizeMoney"));
						level.setWinCount(levels.getJSONObject(j).getInt("winCount"));
						draw.getPrizeLevels().add(level);
					}
					result.add(draw);
				}
				return result;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<DrawResult> result) {
			// Called before the null check so the pull-to-refresh state is reset on failure too.
			listView.onRefreshComplete();
			if (result == null) {
				ToastHelper.show(context, "网络连接异常，请检查网络").show();
				return;
			}
			// A failed load keeps the previous draws; an empty array clears them.
			draws.clear();
			draws.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}
}
