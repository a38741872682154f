/*
 * Handles a click on one radio option by clearing the dialog's box choices, storing the clicked
 * position as radioIndex, then redrawing the radios, radioCode and the cost line.
 */
package com.rennevio.sls_app.view;

import android.view.View;

class PassWayRadioListener implements View.OnClickListener {

	private final int position;

	PassWayRadioListener(PassWayDialog.RadioAdapter adapter, int pos) {
		super();
		owner = adapter;
		position = pos;
	}
	public void onClick(View view) {
		owner.outer.selection = "";
		owner.outer.checkedIndexes.clear();
		// A fresh adapter and a resized grid redraw every box unticked, matching the emptied
		// checkedIndexes.
		owner.outer.checkAdapter = owner.outer.new CheckBoxAdapter();
		owner.outer.checkGrid.setAdapter(owner.outer.checkAdapter);
		owner.outer.fitGridHeight(owner.outer.checkAdapter, owner.outer.checkGrid);
		owner.outer.radioIndex = position;
		owner.outer.radioAdapter.notifyDataSetChanged();
		owner.outer.updateRadioCode();
		owner.outer.updateDisplay();
	}


	final PassWayDialog.RadioAdapter owner;
}
