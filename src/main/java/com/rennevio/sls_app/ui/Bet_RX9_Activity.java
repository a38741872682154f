/*
 * Plugs the 任选九 slip into PoolBetListActivity by giving it the activity_bet_rx9 layout and the
 * Buy_RX9_Activit class. It also supplies a BetRx9Adapter over the shared AppState.betItems and a
 * BetRx9MultipleWatcher for the multiple field.
 */
package com.rennevio.sls_app.ui;

import android.text.TextWatcher;
import android.widget.BaseAdapter;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.adapter.BetRx9Adapter;
import com.rennevio.sls_app.utils.AppState;

/**
 * 任选九 bet list: the slip's rows, the multiple, the totals; pay sends the list as one bet.
 */
public class Bet_RX9_Activity extends PoolBetListActivity {
	public Bet_RX9_Activity() {
		super(R.layout.activity_bet_rx9, Buy_RX9_Activit.class);
	}

	@Override
	BaseAdapter createAdapter() {
		return new BetRx9Adapter(this, AppState.betItems);
	}

	@Override
	TextWatcher multipleWatcher() {
		return new BetRx9MultipleWatcher(this);
	}
}
