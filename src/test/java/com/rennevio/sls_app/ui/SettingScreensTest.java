/*
 * Robolectric tests of the setting screens against an in-process GatewayServer. They cover the
 * SlipButton switches and what VibratorHelper and SensorHelper read from them afterwards, the
 * message and about screens, the version check with its download and install offer, and how an off
 * switch is drawn. Screens are opened through AccountScreensTest's helpers, and slide drives a
 * switch with raw touch events the way a finger would.
 */
package com.rennevio.sls_app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.rennevio.sls_app.AppDriver;
import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.SensorHelper;
import com.rennevio.sls_app.view.SlipButton;
import com.rennevio.sls_app.view.VibratorHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Slides a switch from one x to another. */
	static void slide(View view, float from, float to) {
		// The three events share y 5 and come at 0, 10 and 20 ms, so only x changes: a press at
		// from, a move to to, and a release there.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 5, 0));
	}

	@Test
	public void switchesAreSavedForTheHelpersAndAboutShowsTheVersion() throws Exception {
		AppDriver.login(gateway, "set", 0);
		SettingActivity setting = (SettingActivity) AccountScreensTest.fromMyCenter(R.id.btn_setting);
		assertEquals(true, VibratorHelper.getVibrator(setting) != null);
		// Sliding from x 70 to 5 moves a switch left, to off. With both the vibrator and random
		// switches off, getVibrator gives null and the sensor setting reads as disabled.
		slide(setting.findViewById(R.id.setting_btn_vibrator), 70, 5);
		slide(setting.findViewById(R.id.setting_btn_random), 70, 5);
		assertNull(VibratorHelper.getVibrator(setting));
		SensorHelper.loadSensorSetting(setting);
		assertFalse(AppState.sensorEnabled);
		// Sliding from 5 to 75 turns the vibrator switch on again.
		slide(setting.findViewById(R.id.setting_btn_vibrator), 5, 75);
		assertEquals(true, VibratorHelper.getVibrator(setting) != null);
		AccountScreensTest.click(setting, R.id.setting_ll_message);
		assertTrue(AppDriver.next(setting) instanceof StationMessageActivity);
		// The about screen shows the package's versionName, which is set here through the shadow
		// package manager.
		shadowOf(setting.getPackageManager()).getInternalMutablePackageInfo(setting.getPackageName()).versionName = "1.0.2";
		AccountScreensTest.click(setting, R.id.setting_ll_about);
		AboutActivity about = (AboutActivity) AppDriver.next(setting);
		assertEquals("彩富通  V1.0.2", AccountScreensTest.text(about, R.id.version));
		AccountScreensTest.click(about, R.id.tv_hotline);
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4000000000"), dial.getData());
	}

	@Test
	public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		SettingActivity setting = AccountScreensTest.open(SettingActivity.class);
		// Before any publishVersion the gateway reports version 1.0, and the screen answers with
		// the already-newest toast.
		assertEquals("已是最新版本", AccountScreensTest.toastOf(setting, R.id.setting_ll_updateversion));
		byte[] file = new byte[5000];
		// The nonzero last byte makes a file that is cut short or left zero-filled differ from the
		// one published.
		file[4999] = 7;
		gateway.publishVersion("1.1", file);
		// The dialog showing before the click is kept so that the wait ends only when a new
		// dialog, the offer, appears.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		AccountScreensTest.click(setting, R.id.setting_ll_updateversion);
		AccountScreensTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本已经发布，是否更新！", shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AccountScreensTest.await(() -> shadowOf(setting).peekNextStartedActivity() != null);
		Intent install = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at a content URI of the update authority, while the bytes are
		// saved under the app's external files directory.
		assertEquals("content://com.rennevio.sls_app.activity.update/UpdateDemoRelease.apk", install.getData().toString());
		File saved = new File(setting.getExternalFilesDir(null), "UpdateDemoRelease.apk");
		assertArrayEquals(file, Files.readAllBytes(saved.toPath()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aSwitchSetOffAfterADragDrawsTheOffBackground() {
		SettingActivity setting = AccountScreensTest.open(SettingActivity.class);
		SlipButton button = (SlipButton) setting.findViewById(R.id.setting_btn_vibrator);
		slide(button, 5, 75);
		// The switch is dragged on and then set off from code, so the drawing must follow setCheck
		// rather than the last drag.
		button.setCheck(false);
		Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(drawn));
		// the slider rests on the left, the grey off background shows on the right
		assertEquals(BitmapFactory.decodeResource(setting.getResources(), R.drawable.split_right_1).getPixel(70, 16),
				drawn.getPixel(70, 16));
	}
}
