package com.rennevio.sls_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	@Test
	public void launcherIntentReachesTheMainScreen() {
		// With POST_NOTIFICATIONS denied beforehand, the app must request it; the first permission
		// of the last request is checked.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
		MainActivity main = AppDriver.launch();
		assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("购彩大厅"));
		assertEquals(MainActivity.class, main.getClass());
		assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
	}
}
