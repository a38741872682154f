/*
 * Negative button of the update prompt. It only closes the dialog, so no download is started.
 */
package com.rennevio.sls_app.ui;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    UpdateCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
