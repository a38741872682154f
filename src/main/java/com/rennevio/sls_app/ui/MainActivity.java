/*
 * Hosts five bottom tabs over one content area. showTab clears the area and fills it either with a
 * fragment (hall, draw results, follow) or with a page object inflated straight into it
 * (information, my center). The static instance lets other screens reach the running activity
 * through showCenterAfterLogin and refreshHallFragment. It binds WinService on create and, when
 * serviceBound is set, unbinds in onDestroy.
 */
package com.rennevio.sls_app.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.orders.DrawResultsFragment;
import com.rennevio.sls_app.orders.FollowFragment;
import com.rennevio.sls_app.service.WinService;
import com.rennevio.sls_app.utils.App;

/**
 * The main screen: five tabs along the bottom (hall, joint purchase, draw results, news, my
 * center) over one content area. On Android 13 and later it asks for the notification permission
 * the win notices need while the app lacks it.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Each tab number is the index of that tab's view in TAB_IDS.
	 */
	public static final int TAB_HALL = 0, TAB_FOLLOW = 1, TAB_LOTTERY = 2, TAB_INFORMATION = 3, TAB_CENTER = 4;
	static final int[] TAB_IDS = { R.id.tv_hall, R.id.img_follow_scheme, R.id.tv_lottery, R.id.tv_information,
			R.id.tv_my_center };
	static MainActivity instance;
	boolean serviceBound;
	final MainServiceConnection serviceConnection = new MainServiceConnection(this);
	FrameLayout center;
	/**
	 * -1 means no tab has been shown yet.
	 */
	int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		instance = this;
		App.activities.add(this);
		center = (FrameLayout) findViewById(R.id.main_center);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		showTab(TAB_HALL);
		bindService(new Intent(this, WinService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, 0);
		}
	}

	@Override
	protected void onDestroy() {
		App.activities.remove(this);
		if (serviceBound) {
			unbindService(serviceConnection);
		}
		// A newer main screen may already have replaced instance, so it is cleared only if it
		// still points here.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	/** Shows one tab's content in the center area and marks its tab. */
	void showTab(int tab) {
		currentTab = tab;
		for (int i = 0; i < TAB_IDS.length; i++) {
			((TextView) findViewById(TAB_IDS[i])).setTextColor(i == tab ? Color.RED : Color.WHITE);
		}
		// This removes the views the page objects inflated; fragments are swapped by the
		// transactions below.
		center.removeAllViews();
		if (tab == TAB_HALL || tab == TAB_LOTTERY) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_center, tab == TAB_HALL ? new LotteryHallFragment() : new DrawResultsFragment())
					.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
		}
		if (tab == TAB_CENTER) {
			// The page object isn't kept; it lives on through the listeners and task it set up.
			new MyCenterPage(this, center);
		} else if (tab == TAB_FOLLOW) {
			getSupportFragmentManager().beginTransaction().replace(R.id.main_center, new FollowFragment())
					.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
		} else if (tab == TAB_INFORMATION) {
			new InformationPage(this, center);
		}
	}

	/** Reloads the hall tab (after its issues were refreshed). */
	public void refreshHallFragment() {
		// Only a visible hall is rebuilt; any other tab builds a fresh one the next time the hall
		// is chosen.
		if (currentTab == TAB_HALL) {
			showTab(TAB_HALL);
		}
	}

	/** Brings the running main screen to the my-center tab. */
	public static void showCenterAfterLogin() {
		if (instance != null) {
			instance.showTab(TAB_CENTER);
		}
	}
}
