/*
 * Turns a chosen birthday into 双色球 lucky numbers. The birthday button opens a DateTimeDialog,
 * built once, with this activity as its listener, so its OK and cancel buttons come back to
 * onClick as funds_btn_ok and funds_btn_no. OK writes the date on the button and fills
 * AppState.luckNumbers through luckNumbers. It then runs IssueTask, which fetches lottery 5's
 * issue, sets AppState.currentIssue and shows the rows in a LuckNumberDialog that leads to
 * BetActivity. btn_gotomain opens the main screen and finishes.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.DateTimeDialog;
import com.rennevio.sls_app.view.LuckNumberDialog;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.wheel.widget.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Random;
import java.util.TreeSet;

/**
 * The lucky-number screen shown after the splash. It goes on to the main screen on "btn_gotomain".
 * A birthday gives 双色球 lucky numbers, which can be bet on.
 */
public class LuckNumberActivity extends BaseActivity implements View.OnClickListener {
	/** The rows of lucky numbers a birthday gives. */
	static final int LUCK_ROWS = 5;
	private DateTimeDialog dateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_luck_number);
		findViewById(R.id.btn_gotomain).setOnClickListener(this);
		findViewById(R.id.select_birthday).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gotomain:
			openMain();
			break;
		case R.id.select_birthday:
			if (dateDialog == null) {
				// Built lazily and kept, so reopening the dialog shows the date picked last; years
				// run from 1930 to the current year.
				dateDialog = new DateTimeDialog(this, R.style.dialog,
						new NumericWheelAdapter(1930, Calendar.getInstance().get(Calendar.YEAR)),
						new NumericWheelAdapter(1, 12), new NumericWheelAdapter(1, 31), this);
				dateDialog.setDate(1990, 1, 1);
			}
			dateDialog.show();
			break;
		case R.id.funds_btn_ok:
			dateDialog.dismiss();
			((Button) findViewById(R.id.select_birthday)).setText(
					"生日：" + dateDialog.year + "年" + dateDialog.month + "月" + dateDialog.day + "日");
			luckNumbers(dateDialog.year, dateDialog.month, dateDialog.day);
			new IssueTask().execute();
			break;
		case R.id.funds_btn_no:
			dateDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/** Puts the 双色球 rows a birthday gives in AppState.luckNumbers: the date seeds the draw of each row. */
	static void luckNumbers(int year, int month, int day) {
		// The seed is yyyymmdd, e.g. 1990-1-1 gives 19900101. A Random with the same seed draws
		// the same sequence, so one birthday always gives the same rows.
		Random random = new Random(year * 10000L + month * 100 + day);
		// Cleared first, so rows from an earlier birthday don't pile up.
		AppState.luckNumbers.clear();
		for (int row = 0; row < LUCK_ROWS; row++) {
			TreeSet<String> red = new TreeSet<String>();
			// The TreeSet drops repeats, so the loop draws until it has 6 distinct reds from 01 to
			// 33. Zero-padding keeps the string order equal to the number order.
			while (red.size() < 6) {
				red.add(String.format("%02d", 1 + random.nextInt(33)));
			}
			TreeSet<String> blue = new TreeSet<String>();
			// One blue ball from 01 to 16.
			blue.add(String.format("%02d", 1 + random.nextInt(16)));
			AppState.luckNumbers.add(SelectNumberActivity.zoneRow(red, null, blue, 501, 1));
		}
	}

	/** Gets the current 双色球 issue, which the bet list pays for, then shows the lucky numbers. */
	class IssueTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return AppState.requestIssueInfo("5", LuckNumberActivity.this);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!"0".equals(result)) {
				ToastHelper.show(LuckNumberActivity.this, "连接超时，请检查网络").show();
				return;
			}
			// If several issues are lottery 5 the last one wins; if none is, currentIssue keeps
			// its earlier value.
			for (Object issue : LotteryHallFragment.issueList) {
				if ("5".equals(((LotteryIssue) issue).getLotteryId())) {
					AppState.currentIssue = (LotteryIssue) issue;
				}
			}
			String[] rows = new String[AppState.luckNumbers.size()];
			for (int i = 0; i < rows.length; i++) {
				// luckNumbers holds the BetItem rows that zoneRow built.
				rows[i] = ((BetItem) AppState.luckNumbers.get(i)).getNumbers();
			}
			new LuckNumberDialog(LuckNumberActivity.this, R.style.dialog, rows, BetActivity.class).show();
		}
	}

	void openMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
