/*
 * Robolectric tests of registering and logging in, run against a local test gateway that AppDriver
 * starts fresh for each test. Each test drives real activities by setting field text and clicking,
 * then checks toasts, finishing screens, the gateway's stored accounts and the app's static
 * AppState.
 */
package com.rennevio.sls_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.ui.MainActivity;
import com.rennevio.sls_app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		// AppState is static, so a login left by an earlier test would otherwise carry over.
		AppState.currentUser = null;
		AppState.sessionKey = null;
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Fills the register form, taps register and, when the confirm dialog comes up, its OK. */
	private Activity register(String name, String password, String confirm) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_top_btn_reg).performClick();
		Activity screen = AppDriver.next(login);
		type(screen, R.id.reg_et_userName, name);
		type(screen, R.id.reg_et_userPass, password);
		type(screen, R.id.reg_et_reUserPass, confirm);
		type(screen, R.id.reg_et_reUserphone, "13800000000");
		screen.findViewById(R.id.reg_btn_reg).performClick();
		// The confirm dialog only appears once the form passes its checks; it must show the name
		// with spaces removed before OK sends the request.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("用户名： " + name.replace(" ", "")));
			dialog.findViewById(R.id.bank_dialog_btn_ok).performClick();
			// Gives the background request time to post its toast.
			AppDriver.idle(300);
		}
		return screen;
	}

	@Test
	public void registerStripsSpacesChecksThePasswordsAndRefusesATakenName() {
		Activity screen = register("li si", "abc", "abd");
		// Mismatched passwords stop at the form: the name field is already rewritten without
		// spaces, yet no account is created.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertEquals("lisi", ((EditText) screen.findViewById(R.id.reg_et_userName)).getText().toString());
		assertNull(gateway.account("lisi"));

		screen = register("lisi", "abc", "abc");
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertNotNull(gateway.account("lisi"));

		// The same name again is refused by the gateway, and the screen stays open.
		screen = register("lisi", "xyz", "xyz");
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void myCenterLogsInAndShowsTheUserAndTheServersBalance() throws Exception {
		AppDriver.login(gateway, "zhang", 100);
		// Clearing the user makes the app start logged out while the account stays on the gateway.
		AppState.currentUser = null;
		MainActivity main = AppDriver.launch();
		main.findViewById(R.id.tv_my_center).performClick();
		TextView name = (TextView) main.findViewById(R.id.center_tv_name);
		assertEquals("登录/注册", name.getText().toString());
		name.performClick();
		Activity login = AppDriver.next(main);

		type(login, R.id.et_userName, "zhang");
		type(login, R.id.et_userPass, "wrong");
		login.findViewById(R.id.login_btn_login).performClick();
		// The login runs in the background; 300 ms lets its reply reach the toast.
		AppDriver.idle(300);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(AppState.currentUser);

		// pw is the password AppDriver.login registered.
		type(login, R.id.et_userPass, "pw");
		login.findViewById(R.id.login_btn_login).performClick();
		AppDriver.idle(500);
		assertTrue(login.isFinishing());
		assertEquals("zhang", AppState.currentUser.getUserName());
		assertEquals(gateway.account("zhang").userId, AppState.currentUser.getUserId());
		// A successful login also records isLogin in the app_user preferences.
		assertTrue(login.getSharedPreferences("app_user", 0).getBoolean("isLogin", false));
		assertTrue(AppDriver.texts(main.findViewById(R.id.main_center)).contains("zhang"));

		// Changing only the gateway's balance shows that reopening the center fetches it again and
		// formats it with two decimals.
		gateway.account("zhang").balance = 321.5;
		main.findViewById(R.id.tv_my_center).performClick();
		AppDriver.idle(300);
		assertTrue(AppDriver.texts(main.findViewById(R.id.main_center)).contains("账户余额：321.50元"));
	}
}
