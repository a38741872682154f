/*
 * Shows one month of the account's fund records, starting with the current month. loadData builds
 * a signed opcode 42 request for the first through last day of year/month and runs a FundsTask.
 * Its reply goes to FundsResponseHandler and then to handler: code 0 appends the records to
 * fundsList and shows the month totals from AppState. Tapping the date button opens
 * FundsInfoDialog with wheels from FIRST_YEAR to the current year and months 1–12.
 */
package com.rennevio.sls_app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.AccountEntry;
import com.rennevio.sls_app.request.Crypto;
import com.rennevio.sls_app.request.RequestBuilder;
import com.rennevio.sls_app.task.FundsTask;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.FundsInfoDialog;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.wheel.widget.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 资金明细: the account's fund records of one month (deposits, bets, wins, withdrawals) with the
 * month's totals, from the gateway (opcode 42); FundsInfoDialog picks another month.
 */
public class FundsInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * This is the lowest year the year wheel offers.
	 */
	static final int FIRST_YEAR = 2013;
	public List fundsList = new ArrayList();
	public BaseAdapter fundsAdapter;
	public TextView titleText;
	public int month, year, daysInMonth;
	private TextView incomeView, expenseView, bonusView;
	private FundsTask fundsTask;

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The "list" entry of the reply map is appended to fundsList. This handler does
				// not clear the list first.
				fundsList.addAll((List) ((HashMap) msg.obj).get("list"));
				fundsAdapter.notifyDataSetChanged();
				// The totals are read from AppState, not from the message, so they must already be
				// set before code 0 arrives.
				incomeView.setText("充值：" + AppState.incomeTotal + "元");
				expenseView.setText("支出：" + AppState.expenseTotal + "元");
				bonusView.setText("中奖：" + AppState.bonusTotal + "元");
			} else {
				// Any non-zero code is turned into a message by AccountMessages.
				ToastHelper.show(FundsInfoActivity.this, AccountMessages.of(FundsInfoActivity.this, String.valueOf(msg.what))).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fundsinfo);
		App.activities.add(this);
		titleText = (TextView) findViewById(R.id.funds_tv_title);
		incomeView = (TextView) findViewById(R.id.funds_totalMoney2);
		expenseView = (TextView) findViewById(R.id.funds_spendMoney2);
		bonusView = (TextView) findViewById(R.id.funds_lotteryMoney2);
		findViewById(R.id.funds_btn_date).setOnClickListener(this);
		fundsAdapter = new FundsAdapter();
		((ListView) findViewById(R.id.fundsinfo_listView)).setAdapter(fundsAdapter);
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added to get 1–12.
		month = now.get(Calendar.MONTH) + 1;
		// The month's last day becomes the request's end date.
		daysInMonth = AppState.getDaysInMonth(year, month);
		titleText.setText(year + "年" + month + "月份账户明细：");
		loadData();
	}

	@Override
	protected void onDestroy() {
		App.activities.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		new FundsInfoDialog(this, R.style.dialog, new NumericWheelAdapter(FIRST_YEAR, Calendar.getInstance().get(Calendar.YEAR)),
				new NumericWheelAdapter(1, 12), year, month).show();
	}

	/** Asks the gateway for the records of year/month (days 1 to daysInMonth). */
	public void loadData() {
		// A running request is cancelled before a new one starts, so a slower earlier reply does
		// not come in as well.
		if (fundsTask != null) {
			fundsTask.cancel(true);
		}
		// For example, month 3 with 31 days gives startDate "YYYY-03-01" and endDate "YYYY-03-31".
		// %02d pads the month and the day.
		String body = String.format("{\"startDate\":\"%d-%02d-01\",\"endDate\":\"%d-%02d-%02d\"}", year, month, year, month, daysInMonth);
		// This needs a logged-in user, because currentUser is read without a null check.
		String userId = AppState.currentUser.getUserId();
		String appKey = RequestBuilder.getAppKey();
		String deviceId = RequestBuilder.getDeviceId(this);
		// The session key is appended to the user id and encrypted. That value is sealed with the
		// app key, device id and body, and then signed. The task gets the opcode, the signature
		// and the same body.
		String sealed = RequestBuilder.signRequest(appKey, deviceId, Crypto.encrypt(userId + AppState.sessionKey), body, userId);
		fundsTask = new FundsTask(new String[] { "42", RequestBuilder.buildSignature(sealed, appKey, deviceId, userId), body },
				new FundsResponseHandler(this));
		fundsTask.execute();
	}

	class FundsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return fundsList.size();
		}

		@Override
		public Object getItem(int position) {
			return fundsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.fundsinfo_items, parent, false);
			}
			AccountEntry entry = (AccountEntry) fundsList.get(position);
			((TextView) convertView.findViewById(R.id.fundsinfo_detail_tv_time)).setText(entry.getDateTime());
			((TextView) convertView.findViewById(R.id.fundsinfo_detail_tv_type)).setText(entry.getInOut());
			((TextView) convertView.findViewById(R.id.fundsinfo_detail_tv_money)).setText(String.format("%.2f元", entry.getMoney()));
			((TextView) convertView.findViewById(R.id.fundsinfo_detail_tv_zhaiyao)).setText(entry.getMemo());
			return convertView;
		}
	}
}
