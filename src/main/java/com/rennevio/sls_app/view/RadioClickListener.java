/*
 * Handles a tap on one combination radio button: it clears all checkbox choices and codes, and
 * rebuilds the checkbox grid so every box redraws unticked. It then records the tapped position
 * and derives radioCode and the total text from it.
 */
package com.rennevio.sls_app.view;

import android.view.View;

class RadioClickListener implements View.OnClickListener{
	private final int position;
	final BetPassWayDialog.RadioAdapter owner;

	RadioClickListener(BetPassWayDialog.RadioAdapter radioAdapter, int position){
		super();
		this.owner = radioAdapter;
		this.position = position;
		
	}
	
	public void onClick(View view) {
		owner.dialog.selectedWays = "";
		owner.dialog.checkedIds.clear();
		owner.dialog.checkboxAdapter = owner.dialog.new CheckBoxAdapter();
		owner.dialog.checkboxGrid.setAdapter(owner.dialog.checkboxAdapter);
		owner.dialog.fitGridHeight(owner.dialog.checkboxAdapter, owner.dialog.checkboxGrid);
		owner.dialog.selectedRadio = this.position;
		owner.dialog.radioAdapter.notifyDataSetChanged();
		owner.dialog.updateRadioCode();
		owner.dialog.updateShowText();
	}
}
