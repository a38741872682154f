package com.rennevio.sls_app;

import static com.rennevio.sls_app.Pickers.click;
import static com.rennevio.sls_app.Pickers.tap;
import static com.rennevio.sls_app.Pickers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.SelectNumberActivityPL5_QXC;
import com.rennevio.sls_app.stub.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** B5 排列五 / 七星彩: picker, bet list, paying. */
@RunWith(RobolectricTestRunner.class)
public class PL5BetTest {
	/**
	 * The digit rows in order: 排列五 uses the first five, 七星彩 all seven.
	 */
	private static final int[] ROWS = { R.id.number_sv_center_gv_showBai, R.id.number_sv_center_gv_showShi,
			R.id.number_sv_center_gv_showGe, R.id.number_sv_center_gv_showsi, R.id.number_sv_center_gv_showwu,
			R.id.number_sv_center_gv_showliu, R.id.number_sv_center_gv_showqi };
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		Pickers.reset();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	@Test
	public void aFiveRowPickIsListedAndPaid() throws Exception {
		AppDriver.login(gateway, "pl5", 100);
		SelectNumberActivityPL5_QXC picker = Pickers.open(SelectNumberActivityPL5_QXC.class, "64");
		assertEquals(View.GONE, picker.findViewById(R.id.fc3d_qi).getVisibility());
		click(picker, R.id.number_ll_bottom_btn_ok);
		// Unlike 快三, confirming with nothing picked is refused with a toast and adds no pick.
		assertEquals("请至少选择一注", ShadowToast.getTextOfLatestToast());
		// The first row gets 3 and 1, rows 1 to 4 get 3, 5, 7 and 9, so 2·1·1·1·1 = 2 bets, 4元.
		tap(picker, ROWS[0], "3", "1");
		for (int row = 1; row < 5; row++) {
			tap(picker, ROWS[row], String.valueOf(2 * row + 1));
		}
		assertEquals("共2注", text(picker, R.id.number_bottom_zhu_tv_count));
		assertEquals("4元", text(picker, R.id.number_bottom_zhu_tv_money));

		click(picker, R.id.number_ll_bottom_btn_ok);
		Activity bet = AppDriver.next(picker);
		// The first row shows its digits as 13 even though they were tapped as 3 then 1.
		assertEquals(Arrays.asList("×", "13 3 5 7 9", "普通投注", "2注4元"), FC3DBetTest.rowTexts(bet));
		EditText multiple = (EditText) bet.findViewById(R.id.bet_et_bei);
		multiple.setText("1200");
		// A multiple over 999 is reset to 999.
		assertEquals("999", multiple.getText().toString());
		multiple.setText("2");
		// A multiple of 2 on 4 yuan gives 8元, so the balance drops from 100 to 92.
		assertEquals("8元", text(bet, R.id.bet_bottom__tv_money));
		click(bet, R.id.bet_bottom__btn_pay);
		AppDriver.idle(1500);
		assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
		assertEquals(92, gateway.account("pl5").balance, 0.001);
	}

	@Test
	public void sevenStarNeedsADigitInEachOfSevenRows() {
		SelectNumberActivityPL5_QXC picker = Pickers.open(SelectNumberActivityPL5_QXC.class, "3");
		assertEquals("七星彩", text(picker, R.id.select_titleName));
		for (int row = 0; row < 6; row++) {
			tap(picker, ROWS[row], "1", "2");
		}
		// Six rows with two digits each still count 0 while the seventh row is empty; one digit
		// there makes 2^6 = 64.
		assertEquals("共0注", text(picker, R.id.number_bottom_zhu_tv_count));
		tap(picker, ROWS[6], "0");
		assertEquals("共64注", text(picker, R.id.number_bottom_zhu_tv_count));
		click(picker, R.id.number_ll_bottom_btn_clear);
		assertEquals("共0注", text(picker, R.id.number_bottom_zhu_tv_count));
		// The play-info button opens a rules screen whose texts describe 七星彩.
		click(picker, R.id.btn_playInfo);
		String rules = AppDriver.texts(AppDriver.next(picker).getWindow().getDecorView()).toString();
		assertTrue(rules, rules.contains("七星彩玩法说明") && rules.contains("七星彩选7位"));
	}

	@Test
	public void aPastedLongNumberIsCappedInTheList() {
		SelectNumberActivityPL5_QXC picker = Pickers.open(SelectNumberActivityPL5_QXC.class, "64");
		for (int row = 0; row < 5; row++) {
			tap(picker, ROWS[row], "1");
		}
		click(picker, R.id.number_ll_bottom_btn_ok);
		Activity bet = AppDriver.next(picker);
		((EditText) bet.findViewById(R.id.bet_et_follow)).setText("12345678901");
		// A follow count over the cap is refused with a toast and set to 10, while the multiple is
		// capped at 999.
		assertEquals("最多可追10期", ShadowToast.getTextOfLatestToast());
		((EditText) bet.findViewById(R.id.bet_et_bei)).setText("12345678901");
		assertEquals("999", text(bet, R.id.bet_et_bei));
		assertEquals("10", text(bet, R.id.bet_et_follow));
	}
}
