/*
 * Deletes one bet entry from AppState.betItems when its button is tapped, then refreshes the
 * activity's list adapter and its summary.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.view.View;

import com.rennevio.sls_app.utils.AppState;

class RemoveItemListener2 implements View.OnClickListener {
	private final int position;
	final BetAdapterPL5_QXC adapter; // 外部类的引用
	
	RemoveItemListener2(BetAdapterPL5_QXC adapter,int position) {
		this.adapter = adapter;
		this.position=position;
	}
	@Override
	public void onClick(View v) {
		System.out.println("点击删除了、、、、、、");
		// Removes the entry at the index stored when this listener was created.
		AppState.betItems.remove(position);
		adapter.activity.adapter.notifyDataSetChanged();
		// Runs after the list refresh so the summary reflects the shortened list.
		adapter.activity.updateSummary();
	}
}
