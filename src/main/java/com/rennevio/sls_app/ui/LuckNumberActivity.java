package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.rennevio.sls_app.activity.R;

/**
 * The lucky-number screen shown after the splash. It goes on to the main screen on "btn_gotomain",
 * or by itself after a few seconds when the user has not started picking.
 */
public class LuckNumberActivity extends BaseActivity implements View.OnClickListener {
	static final long AUTO_MAIN_DELAY = 3000;
	private boolean picking;
	private final Runnable autoMain = new Runnable() {
		@Override
		public void run() {
			if (!picking && !isFinishing()) {
				openMain();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_luck_number);
		findViewById(R.id.btn_gotomain).setOnClickListener(this);
		getWindow().getDecorView().postDelayed(autoMain, AUTO_MAIN_DELAY);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_gotomain) {
			openMain();
		}
	}

	void openMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
