/*
 * Shows one order from the Scheme in the intent. showScheme fills the head that both order layouts
 * share and is static so the 竞彩 screen can reuse it. When the order won, a MoneyAnimDialog shows
 * and the default notification sound plays; the completion listener is handed this activity.
 * onDestroy stops the sound if it is still playing, releases the player and closes the dialog.
 */
package com.rennevio.sls_app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.ui.adapter.LotteryNumberAdapter;
import com.rennevio.sls_app.utils.OrderStatusMap;
import com.rennevio.sls_app.view.MoneyAnimDialog;

/**
 * One order (extra "scheme"): its lottery, issue, money, state, the draw and its bet lines as
 * balls. An order that won shows the coin animation while a sound plays.
 */
public class MyCommonLotteryInfo extends Activity {
	Dialog dialog;
	/**
	 * True from the start of the sound; the completion listener is given this activity.
	 */
	boolean playing;
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderinfo_ssq);
		Scheme scheme = (Scheme) getIntent().getSerializableExtra("scheme");
		showScheme(this, scheme);
		((TextView) findViewById(R.id.orderinfo_win_redNum)).setText(scheme.getWinNumber());
		((ListView) findViewById(R.id.orderinfo_listView)).setAdapter(new LotteryNumberAdapter(this, scheme));
		if (scheme.getWinMoneyNoWithTax() > 0) {
			dialog = new MoneyAnimDialog(this, R.style.dialog);
			dialog.show();
			// MediaPlayer.create returns null when it can't prepare the sound, so the start is
			// guarded.
			player = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI);
			if (player != null) {
				playing = true;
				player.setOnCompletionListener(new CommonLotteryCompletionListener(this));
				player.start();
			}
		}
	}

	/** Fills the order's head (orderinfo_ssq and orderinfo_jczq share it). */
	static void showScheme(Activity activity, Scheme scheme) {
		((TextView) activity.findViewById(R.id.orderinfo_top_tv_name)).setText(scheme.getLotteryName());
		((TextView) activity.findViewById(R.id.orderinfo_top_tv_money)).setText(scheme.getMoney() + "元");
		((TextView) activity.findViewById(R.id.orderinfo_top_tv_qi)).setText("第" + scheme.getIsuseName() + "期");
		((TextView) activity.findViewById(R.id.orderinfo_center_tv_type))
				.setText(OrderStatusMap.getStatusName(String.valueOf(scheme.getOrderState())));
		String[] prizeNames = { "未开奖", "未中奖", "已中奖" };
		// A prize state of 10, 20 or 30 maps to 未开奖, 未中奖 or 已中奖; for example 30 / 10 - 1 = 2.
		// Values from 0 to 9 or of 40 and up show blank.
		int prize = scheme.getPrizeState() / 10 - 1;
		((TextView) activity.findViewById(R.id.orderinfo_center_tv_winning))
				.setText(prize >= 0 && prize < 3 ? prizeNames[prize] : "");
		((TextView) activity.findViewById(R.id.right_bottom_tv_time)).setText(scheme.getBuyTime());
		((TextView) activity.findViewById(R.id.tv_orderNumber)).setText(scheme.getSchemeNumber());
		((TextView) activity.findViewById(R.id.tv_win_money)).setText(scheme.getWinMoneyNoWithTax() + "元");
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			if (playing) {
				player.stop();
			}
			// The player is released whether or not it was still playing.
			player.release();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
