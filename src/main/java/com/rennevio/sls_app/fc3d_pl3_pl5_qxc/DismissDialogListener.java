/*
 * A dialog button listener that only dismisses the dialog whose button was clicked and leaves the
 * FC3D activity's state unchanged.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final BetActivityFC3D activity;

	DismissDialogListener(BetActivityFC3D betActivity) {
		this.activity = betActivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}

}
