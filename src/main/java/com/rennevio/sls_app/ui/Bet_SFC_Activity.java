package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.ui.adapter.BetSfcAdapter;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

/**
 * 胜负彩 bet list: the slip's rows, the multiple, the totals; pay sends the list as one bet.
 */
public class Bet_SFC_Activity extends BaseActivity implements View.OnClickListener {
	public BetSfcAdapter adapter;
	EditText multipleInput;
	private TextView countText;
	private TextView moneyText;
	private BetPayer payer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bet_sfc);
		adapter = new BetSfcAdapter(this, AppState.betItems);
		((ListView) findViewById(R.id.bet_lv_nums)).setAdapter(adapter);
		countText = (TextView) findViewById(R.id.bet_bottom__tv_zhu);
		moneyText = (TextView) findViewById(R.id.bet_bottom__tv_money);
		multipleInput = (EditText) findViewById(R.id.bet_et_bei);
		multipleInput.addTextChangedListener(new BetSfcMultipleWatcher(this));
		findViewById(R.id.bet_rl_select_shou).setOnClickListener(this);
		findViewById(R.id.bet_bottom__btn_clear).setOnClickListener(this);
		findViewById(R.id.bet_bottom__btn_pay).setOnClickListener(this);
		payer = new BetPayer(this, new Runnable() {
			@Override
			public void run() {
				AppState.betItems.clear();
				adapter.notifyDataSetChanged();
				refreshTotals();
			}
		});
		refreshTotals();
	}

	/** Shows the bets, the multiple and the money of the list. */
	public void refreshTotals() {
		long count = 0;
		for (Object item : AppState.betItems) {
			count += ((BetItem) item).getBetCount();
		}
		int multiple = BetActivity.valueOf(multipleInput);
		countText.setText(count + "注" + multiple + "倍");
		moneyText.setText(count * 2 * multiple + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bet_rl_select_shou:
			startActivity(new Intent(this, Buy_SFC_Activity.class));
			finish();
			break;
		case R.id.bet_bottom__btn_clear:
			AppState.betItems.clear();
			adapter.notifyDataSetChanged();
			refreshTotals();
			break;
		case R.id.bet_bottom__btn_pay:
			if (AppState.betItems.isEmpty()) {
				ToastHelper.show(this, "请至少选择一注").show();
			} else {
				payer.pay(BetActivity.betBody(BetActivity.valueOf(multipleInput), 1));
			}
			break;
		}
	}
}
