/*
 * Plugs the 胜负彩 slip into PoolBetListActivity with its layout, its picker class, a BetSfcAdapter
 * over AppState.betItems and a BetSfcMultipleWatcher. It also keeps a second reference to the
 * inherited multiple field.
 */
package com.rennevio.sls_app.ui;

import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.adapter.BetSfcAdapter;
import com.rennevio.sls_app.utils.AppState;

/**
 * 胜负彩 bet list: the slip's rows, the multiple, the totals; pay sends the list as one bet.
 */
public class Bet_SFC_Activity extends PoolBetListActivity {
	/** The multiple field, under the name BetSfcMultipleWatcher uses. */
	EditText multipleInput;

	public Bet_SFC_Activity() {
		super(R.layout.activity_bet_sfc, Buy_SFC_Activity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is a reference copy, so both names point at the same EditText. It is taken only
		// after the base onCreate has run.
		multipleInput = multipleEdit;
	}

	@Override
	BaseAdapter createAdapter() {
		return new BetSfcAdapter(this, AppState.betItems);
	}

	@Override
	TextWatcher multipleWatcher() {
		return new BetSfcMultipleWatcher(this);
	}
}
