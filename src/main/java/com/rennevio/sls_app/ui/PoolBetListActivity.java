/*
 * Base screen for a pooled bet list. The subclass passes its layout and picker class to the
 * constructor, and supplies its adapter and multiple watcher through the abstract methods, which
 * onCreate calls once. The rows live in the shared AppState.betItems list. refreshTotals sums
 * their bet counts and charges 2 yuan per bet times the multiple. Clear and a successful pay both
 * empty that shared list and redraw. Pay hands one body built by BetActivity.betBody to a
 * BetPayer.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

/**
 * The bet list of 胜负彩 and 任选九: the slip's rows, the multiple, the totals; pay sends the list
 * as one bet. A subclass names its layout, rows, multiple watcher and picker.
 */
public abstract class PoolBetListActivity extends BaseActivity implements View.OnClickListener {
	public BaseAdapter adapter;
	EditText multipleEdit;
	private TextView countText;
	private TextView moneyText;
	private BetPayer payer;
	private final int layout;
	private final Class<?> picker;

	/**
	 * The constructor is package-private, so only classes in this package can subclass this
	 * screen.
	 */
	PoolBetListActivity(int layout, Class<?> picker) {
		this.layout = layout;
		this.picker = picker;
	}

	abstract BaseAdapter createAdapter();

	abstract TextWatcher multipleWatcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		// createAdapter runs after setContentView, so a subclass can already look up views in its
		// layout.
		adapter = createAdapter();
		((ListView) findViewById(R.id.bet_lv_nums)).setAdapter(adapter);
		countText = (TextView) findViewById(R.id.bet_bottom__tv_zhu);
		moneyText = (TextView) findViewById(R.id.bet_bottom__tv_money);
		multipleEdit = (EditText) findViewById(R.id.bet_et_bei);
		// The watcher is attached only after multipleEdit, countText and moneyText are assigned,
		// because refreshTotals reads all three.
		multipleEdit.addTextChangedListener(multipleWatcher());
		findViewById(R.id.bet_rl_select_shou).setOnClickListener(this);
		findViewById(R.id.bet_bottom__btn_clear).setOnClickListener(this);
		findViewById(R.id.bet_bottom__btn_pay).setOnClickListener(this);
		// The success callback empties the shared slip, so after a bet is placed the list and the
		// totals show zero.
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
		// count is a long, and money is count × 2 × multiple. For example, rows of 4 and 6 bets
		// with multiple 3 show "10注3倍" and "60元".
		long count = 0;
		for (Object item : AppState.betItems) {
			count += ((BetItem) item).getBetCount();
		}
		int multiple = BetActivity.valueOf(multipleEdit);
		countText.setText(count + "注" + multiple + "倍");
		moneyText.setText(count * 2 * multiple + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bet_rl_select_shou:
			// finish closes the list so the picker is not stacked above it. AppState.betItems is
			// left as it is.
			startActivity(new Intent(this, picker));
			finish();
			break;
		case R.id.bet_bottom__btn_clear:
			AppState.betItems.clear();
			adapter.notifyDataSetChanged();
			refreshTotals();
			break;
		case R.id.bet_bottom__btn_pay:
			// An empty slip never reaches the payer; a toast asks for at least one bet.
			if (AppState.betItems.isEmpty()) {
				ToastHelper.show(this, "请至少选择一注").show();
			} else {
				payer.pay(BetActivity.betBody(BetActivity.valueOf(multipleEdit), 1));
			}
			break;
		}
	}
}
