/*
 * Restores RubblerActivity's views. It calls setup on rubbleView again with fixed arguments and
 * redraws it, hides hiddenView, shows shownView and clears revealed.
 */
package com.rennevio.sls_app.ui;

import android.content.DialogInterface;
import android.view.View;

class RubblerResetListener implements DialogInterface.OnClickListener {
    final RubblerActivity.ResetAction owner;

    RubblerResetListener(RubblerActivity.ResetAction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        owner.activity.rubbleView.setup(0xFF225566,10,1.0F);
        owner.activity.rubbleView.invalidate();
        owner.activity.hiddenView.setVisibility(View.INVISIBLE);
        owner.activity.shownView.setVisibility(View.VISIBLE);
        owner.activity.revealed = false;
    }
}
