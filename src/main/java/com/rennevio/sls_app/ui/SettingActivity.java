/*
 * Settings screen. Two switches write booleans "isVibrator" and "isSensor" to prefs "app_user";
 * they start from the values that VibratorHelper and SensorHelper load into AppState in onCreate.
 * Two rows open the about and station-message screens, and any other click runs VersionTask.
 * VersionTask's result goes to SettingResultCallback. messageHandler then reads App.response: for
 * what 200002 it compares the version with AppState.appVersion, and for any other code it shows
 * the text from AccountMessages.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.task.CallbackTask;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.SensorHelper;
import com.rennevio.sls_app.view.SlipButton;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.view.VibratorHelper;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 设置: vibration and shake-to-pick switches (prefs "app_user" isVibrator, isSensor, read by
 * VibratorHelper and SensorHelper), about, and the update check (opcode 45: the newest version
 * and its file; a newer one goes to UpdateManager).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread.
	 */
	final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200002) {
				String version = (String) App.response.get("version");
				// The update dialog opens only when the server's version is strictly later; an
				// equal version shows "已是最新版本".
				if (isNewer(version, AppState.appVersion)) {
					new UpdateManager(SettingActivity.this, (String) App.response.get("url")).checkUpdate();
				} else {
					ToastHelper.show(SettingActivity.this, "已是最新版本").show();
				}
			} else {
				// The code in msg.what is turned into a string so AccountMessages can look up its
				// text.
				ToastHelper.show(SettingActivity.this, AccountMessages.of(SettingActivity.this, String.valueOf(msg.what))).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appsetting);
		App.activities.add(this);
		// The saved settings are loaded before the switches are set, so each switch opens in its
		// stored state.
		VibratorHelper.loadVibratorSetting(this);
		SensorHelper.loadSensorSetting(this);
		toggle(R.id.setting_btn_vibrator, "isVibrator", AppState.vibratorEnabled);
		toggle(R.id.setting_btn_random, "isSensor", AppState.sensorEnabled);
		findViewById(R.id.setting_ll_about).setOnClickListener(this);
		findViewById(R.id.setting_ll_message).setOnClickListener(this);
		findViewById(R.id.setting_ll_updateversion).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		App.activities.remove(this);
		super.onDestroy();
	}

	/** Shows a setting on its switch and saves the switch's changes. */
	private void toggle(int id, final String key, boolean on) {
		SlipButton button = (SlipButton) findViewById(id);
		button.setCheck(on);
		button.setOnCheckChangeListener(new SlipButton.OnCheckChangeListener() {
			@Override
			public void onCheckChanged(boolean isChecked) {
				// Only the preference is written here; AppState.vibratorEnabled and
				// AppState.sensorEnabled are not changed by this listener.
				SharedPreferences.Editor editor = getSharedPreferences("app_user", MODE_PRIVATE).edit();
				editor.putBoolean(key, isChecked);
				editor.commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting_ll_about) {
			startActivity(new Intent(this, AboutActivity.class));
		} else if (v.getId() == R.id.setting_ll_message) {
			startActivity(new Intent(this, StationMessageActivity.class));
		} else {
			// Any other registered click, which is only the update row, starts the version check.
			new VersionTask(new SettingResultCallback(this)).execute();
		}
	}

	/** True when version a ("1.2.3") is later than b. */
	static boolean isNewer(String a, String b) {
		// Versions split on a literal dot and compare part by part as integers, with a missing
		// part counting as 0. For example, "1.2.10" against "1.2.9" is true, and "1.2" against
		// "1.2.0" is false. Every part must be a decimal integer, or parseInt throws
		// NumberFormatException.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	/** Asks the gateway for the newest version: {error, version, url}. */
	static class VersionTask extends CallbackTask {
		VersionTask(ResultListener listener) {
			super(listener);
		}

		@Override
		protected Object doInBackground(Object... params) {
			HashMap result = new HashMap();
			try {
				// Any failure, such as a null reply, bad JSON or a missing error field, becomes
				// error "-500".
				JSONObject reply = new JSONObject(HttpClient.request(AppState.sessionKey, new String[] { "45", "", "{}" }, AppState.GATEWAY));
				result.put("error", reply.getString("error"));
				// optString gives "" when the field is missing, so version and url are never null.
				result.put("version", reply.optString("version"));
				result.put("url", reply.optString("url"));
			} catch (Exception e) {
				result.put("error", "-500");
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// onPostExecute runs on the main thread, so the listener can touch the UI.
			listener.onResult((HashMap) result);
		}
	}
}
