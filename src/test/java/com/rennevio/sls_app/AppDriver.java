/*
 * Test-side helpers that act for the phone and the user. startGateway must run first, since it
 * sets the gateway address and registers the WinService binder; the other helpers then build
 * activities from started intents, pump the main looper in real or simulated time, and read
 * visible text back out of view trees.
 */
package com.rennevio.sls_app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.User;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.service.WinService;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.ui.LuckNumberActivity;
import com.rennevio.sls_app.ui.MainActivity;
import com.rennevio.sls_app.ui.SplashActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the phone's part for tests and the launcher: starts the gateway stand-in, launches
 * activities the way the system does, lets time pass on the main looper.
 */
public class AppDriver {
	/**
	 * Starts a gateway stand-in and points the app's sls.gateway setting at it; readies the
	 * system's part of binding WinService (the main screen binds it); the user has let the app
	 * post notifications.
	 */
	public static GatewayServer startGateway() throws Exception {
		GatewayServer gateway = GatewayServer.start();
		// Set before any activity starts, so the app's requests reach the local gateway.
		System.setProperty("sls.gateway", gateway.url());
		WinService service = Robolectric.buildService(WinService.class).create().get();
		// Robolectric only binds services it has been given, so the binder of a created WinService
		// is registered under its component name.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), WinService.class), service.onBind(null));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		return gateway;
	}

	/**
	 * Registers a user with the stand-in, gives the account a balance (the test's own deposit)
	 * and logs the app in as that user.
	 */
	public static User login(GatewayServer gateway, String name, double balance) throws Exception {
		String body = "{\"userName\":\"" + name + "\",\"password\":\"pw\"}";
		// The first request with this body creates the account, which must exist before its
		// balance is set; the second returns the user id and session key.
		HttpClient.request("", new String[] { "1", "", body }, AppState.GATEWAY);
		gateway.account(name).balance = balance;
		JSONObject reply = new JSONObject(HttpClient.request("", new String[] { "2", "", body }, AppState.GATEWAY));
		User user = new User();
		user.setUserId(reply.getJSONObject("user").getString("userId"));
		user.setUserName(name);
		user.setBalance(balance);
		user.setSessionKey(reply.getString("key"));
		// Both statics are set, so screens started afterwards see a logged-in user.
		AppState.sessionKey = user.getSessionKey();
		AppState.currentUser = user;
		return user;
	}

	/** Runs the main looper until background work has posted its result (up to a few seconds). */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// Background threads run in real time, so the loop sleeps between passes to let them post,
		// and one last pass after the deadline runs what they posted late.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's clock move on (posted delays). */
	public static void passTime(long millis) {
		// Advances the looper's simulated clock and runs the delayed posts that fall due, but does
		// not wait for real threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Creates and shows the activity another one started last, or null when none was started. */
	public static Activity next(Activity from) {
		// Robolectric records started intents without starting them; this takes the next one off
		// that record and builds the activity it names.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the launcher activity from the launcher intent and follows the app to the main screen,
	 * tapping the lucky-number screen's button as a user does.
	 */
	public static MainActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// At most ten steps, each with 300 ms of real time and 5 s of simulated time; if
		// MainActivity is not reached, the final cast throws.
		for (int step = 0; step < 10 && !(screen instanceof MainActivity); step++) {
			idle(300);
			passTime(5000);
			if (screen instanceof LuckNumberActivity) {
				screen.findViewById(R.id.btn_gotomain).performClick();
			}
			Activity next = next(screen);
			if (next != null) {
				screen = next;
			}
		}
		return (MainActivity) screen;
	}

	/** A back key press as the phone sends it: down, then up. */
	public static void pressBack(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The texts of the visible text views under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden view hides its whole subtree; views are visited depth-first, parent before
		// children, and empty texts are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
