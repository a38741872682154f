/*
 * Shows a chase or package from the Scheme in the intent as two lists of date groups: completed
 * issues and issues still to come. The data is taken from App.cachedResult when present, otherwise
 * loadIssues signs and sends a request through ChaseDetailTask. Both paths feed showIssues, which
 * fills the counts and the two LotteryGroupAdapter lists. Tapping an issue opens it in
 * MyCommonLotteryInfo. When the scheme won, the coin animation shows and the notification sound
 * plays until onDestroy stops and releases it.
 */
package com.rennevio.sls_app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.request.Crypto;
import com.rennevio.sls_app.request.RequestBuilder;
import com.rennevio.sls_app.task.CallbackTask.ResultListener;
import com.rennevio.sls_app.task.ChaseDetailTask;
import com.rennevio.sls_app.ui.adapter.LotteryGroupAdapter;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.MoneyAnimDialog;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A chase or package (extra "scheme"): its drawn issues, then the issues still to come, each
 * grouped by date; an issue opens as an order. The issues come from App.cachedResult when the
 * list fetched them, else from the gateway (54 a chase, 49 a package). A chase that won shows the
 * coin animation while a sound plays.
 */
public class MyFollowLotteryInfo extends Activity {
	Dialog dialog;
	boolean playing;
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bet_followinfo);
		Scheme scheme = (Scheme) getIntent().getSerializableExtra("scheme");
		if (App.cachedResult != null) {
			// Taken, so the order lists never find a detail in the cache.
			HashMap result = App.cachedResult;
			App.cachedResult = null;
			showIssues(result);
		} else {
			loadIssues(scheme);
		}
		if (scheme.getWinMoneyNoWithTax() > 0) {
			dialog = new MoneyAnimDialog(this, R.style.dialog);
			dialog.show();
			player = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI);
			if (player != null) {
				playing = true;
				player.setOnCompletionListener(new FollowLotteryCompletionListener(this));
				player.start();
			}
		}
	}

	private void loadIssues(Scheme scheme) {
		// This needs a logged-in user, because currentUser is read without a null check.
		String userId = AppState.currentUser.getUserId();
		// The id sent is the chase task id when it is positive, otherwise the isPackage value.
		String body = "{\"uid\":\"" + userId + "\",\"id\":\""
				+ (scheme.getChaseTaskId() > 0 ? scheme.getChaseTaskId() : scheme.getIsPackage()) + "\"}";
		String appKey = RequestBuilder.getAppKey();
		String deviceId = RequestBuilder.getDeviceId(this);
		// Unlike LoginActivity.gatewayParams, this signs with Crypto.SALT instead of the session
		// key.
		String sealed = RequestBuilder.signRequest(appKey, deviceId, Crypto.encrypt(userId + Crypto.SALT), body, userId);
		// The same test picks the opcode: 54 when there is a chase task id, otherwise 49.
		String[] params = { scheme.getChaseTaskId() > 0 ? "54" : "49",
				RequestBuilder.buildSignature(sealed, appKey, deviceId, userId), body };
		// The four lists start empty; the task and the scheme are passed in together.
		new ChaseDetailTask(params, new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), scheme,
				new ResultListener() {
					@Override
					public void onResult(HashMap result) {
						// Only error "0" shows the issues; any other result just shows the network
						// toast.
						if ("0".equals(result.get("error"))) {
							showIssues(result);
						} else {
							ToastHelper.show(MyFollowLotteryInfo.this, "网络连接异常，请检查网络！").show();
						}
					}
				}).execute();
	}

	private void showIssues(HashMap result) {
		((TextView) findViewById(R.id.tv_show)).setText("已完成 " + result.get("sumCompletedCount") + " 期");
		((TextView) findViewById(R.id.tv_show2)).setText("未完成 " + result.get("sumUnCompletedCount") + " 期");
		List completed = (List) result.get("listCompleted");
		// Each list holds one inner list of Scheme per date group, matching the date lists passed
		// beside it.
		List uncompleted = (List) result.get("listUnCompleted");
		((ListView) findViewById(R.id.lv_followInfo)).setAdapter(new LotteryGroupAdapter(this,
				(List) result.get("listDate"), completed, new IssueClickListener(completed), 2));
		((ListView) findViewById(R.id.lv_followInfo2)).setAdapter(new LotteryGroupAdapter(this,
				(List) result.get("listDate2"), uncompleted, new IssueClickListener(uncompleted), 2));
	}

	/** Opens one issue of a date group; the row's hidden tv_id holds its group. */
	class IssueClickListener implements OnItemClickListener {
		private final List groups;

		IssueClickListener(List groups) {
			this.groups = groups;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each row's hidden tv_id holds its group's index, and the tapped position is used as
			// the index inside that group.
			int group = Integer.parseInt(((TextView) view.findViewById(R.id.tv_id)).getText().toString());
			Intent intent = new Intent(MyFollowLotteryInfo.this, MyCommonLotteryInfo.class);
			intent.putExtra("scheme", (Scheme) ((List) groups.get(group)).get(position));
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// This cleanup matches MyCommonLotteryInfo: stop the sound only if it is playing, always
		// release the player, and close a dialog that is still showing.
		if (player != null) {
			if (playing) {
				player.stop();
			}
			player.release();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
