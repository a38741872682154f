/*
 * Shows the about screen: a version label built from AppState.appVersion, and a hotline text that
 * opens the dialer when tapped.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;

public class AboutActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView hotlineView;
	private TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Adds this screen to the shared App.activities list; nothing in this class removes it.
		App.activities.add(this);
		initViews();
		setListeners();
	}

	private void setListeners() {
		hotlineView.setOnClickListener(this);
	}

	private void initViews() {
		hotlineView = (TextView) findViewById(R.id.tv_hotline);
		versionView = (TextView) findViewById(R.id.version);
		// The label is a fixed prefix, then " V", then the version. For example, an appVersion of
		// "2.1" ends the label with "V2.1".
		versionView.setText("彩富通  V" + AppState.appVersion);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hotline:
			try {
				// ACTION_DIAL opens the dialer with the number shown in tv_hotline; it needs no
				// permission. An exception (no dialer) is only logged.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// The number is read from the view's current text, so the dialer gets whatever the
				// layout shows there.
				intent.setData(Uri.parse("tel:" + hotlineView.getText().toString()));
				startActivity(intent);
			} catch (Exception e) {
				Log.e("SampleApp", "Failed to invoke call", e);
			}
			break;
		default:
			break;
		}
	}
}
