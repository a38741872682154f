/*
 * Keeps JoinActivity's share count (buyCount) within the shares left after the guarantee shares
 * (baoCount), then refreshes the amount to pay. The limit is fenText minus baoCount. A blank field
 * resets buyCount to 1 and writes the payment text directly, while any other input ends in
 * refreshPayAmount(). JoinGuaranteeWatcher limits baoCount by buyCount in the same way.
 */
package com.rennevio.sls_app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rennevio.sls_app.view.ToastHelper;

class JoinAmountWatcher implements TextWatcher {
    final JoinActivity activity;

    JoinAmountWatcher(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank input counts as one share; for example, unitPrice 2 and baoCount 3 give payAmount
        // (1 + 3) * 2 = 8.
        if (s.toString().trim().length() == 0) {
            activity.buyCount = 1;
            activity.payAmount = ((long) ((activity.buyCount + activity.baoCount) * activity.unitPrice));
            activity.bottomText.setText("应付金额为:" + activity.unitPrice + "元x" + (activity.buyCount + activity.baoCount) + "="
                    + activity.payAmount + "元");
        } else {
            // For example, with fenText 10 and baoCount 3, maxShares is 7, so typing 9 becomes 7.
            int maxShares = Integer.parseInt(activity.fenText.getText().toString()) - activity.baoCount;
            // Read as a double, so a pasted number too long for an int is still compared.
            if (Double.parseDouble(s.toString()) > maxShares) {
                ToastHelper.show(activity, "最多只能买" + maxShares + "份.").show();
                activity.buyCount = maxShares;
                activity.countEdit.setText(maxShares + "");
                activity.countEdit.setSelection(activity.countEdit.getText().length());
            } else {
                // The leading zero is stripped in the field only; buyCount below is still parsed
                // from s, so "05" gives 5.
                if (s.toString().substring(0, 1).equals("0")) {
                    activity.countEdit.setText(s.toString().substring(1, s.toString().length()));
                    activity.countEdit.setSelection(0);
                    ToastHelper.show(activity.getApplicationContext(), "至少购买一份").show();
                }
                activity.buyCount = Integer.parseInt(s.toString());
                // A parsed value of 0 is raised to 1.
                activity.buyCount = activity.buyCount == 0 ? 1 : activity.buyCount;
            }
            activity.refreshPayAmount();
        }
    }
}
