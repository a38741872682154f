/*
 * Shows the splash layout with a rotating progress image, measures how long that set-up took, then
 * starts one of two background runnables. Which one it starts depends on whether App.activities is
 * empty. SetupTimer carries the activity, the start time and the measured time to
 * SplashTimerRunnable.
 */
package com.rennevio.sls_app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.App;

/**
 * The start screen: a turning progress image, then the lucky-number screen.
 */
public class SplashActivity extends Activity {
	Handler uiHandler;
	private ImageView progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the window feature and layout calls, so startTime is taken first and the
		// measured time covers inflation and the animation start.
		SetupTimer timer = new SetupTimer();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		uiHandler = new SplashHandler(this);
		progressView = (ImageView) findViewById(R.id.iv_progressbar);
		progressView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rote));
		// Set before either thread starts, so the runnable sees the final value; e.g. startTime
		// 1000 and a current time of 1180 give 180 ms.
		timer.elapsedTime = System.currentTimeMillis() - timer.startTime;
		if (App.activities.isEmpty()) {
			// A fresh start: the splash shows 1.5 s in all, its set-up included.
			new Thread(new SplashTimerRunnable(timer)).start();
		} else {
			// The app is already running: a short splash.
			new Thread(new SplashDelayRunnable(this)).start();
		}
	}

	/**
	 * Package-private so that other classes in this package can stop the rotation.
	 */
	void stopAnimation() {
		progressView.clearAnimation();
	}

	/** Times the splash's set-up. */
	class SetupTimer {
		final SplashActivity activity = SplashActivity.this;
		final long startTime = System.currentTimeMillis();
		long elapsedTime;
	}
}
