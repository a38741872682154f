/*
 * Handles the payment result string posted as message 1. It cuts the status code out of the text
 * between "resultStatus={" and "};memo=" and checks the signature with SignVerifier. With a good
 * signature and status 9000, it adds the amount in amountInput to the current user's balance,
 * closes the recharge screen and shows the user center. A parsing error shows the raw result in a
 * dialog instead.
 */
package com.rennevio.sls_app.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.DialogUtil;
import com.rennevio.sls_app.utils.SignVerifier;

/**
 * 支付宝返回的结果Handler
 */
class PayResultHandler extends Handler {
    final RechargeActivity activity;

    PayResultHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        Log.i("x", "支付宝Handler===" + msg.what);
        try {
            String strRet = (String) msg.obj;
            Log.e("x", "strRet===" + strRet);
            switch (msg.what) {
                case 1:
                    DialogUtil.show("s", strRet);
                    // 得到标志码status
                    try {
                        int ordinal = strRet.indexOf("resultStatus=");
                        // Example: in "resultStatus={9000};memo=..." the start is the index of
                        // "resultStatus=" plus the 14 characters of "resultStatus={", so status is
                        // "9000".
                        String status = strRet.substring("resultStatus={".length() + ordinal, strRet.indexOf("};memo="));
                        SignVerifier verifier = new SignVerifier(strRet);
                        // A result of 1 is treated as a failed signature check and only shows a
                        // warning. Any other value goes on to the status test, and statuses other
                        // than 9000 show nothing further.
                        int j = verifier.verifySign();
                        if (j == 1) {
                            DialogUtil.show(activity, "提示", activity.getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
                        } else {
                            if (status.equals("9000")) {
                                // 支付成功
                                DialogUtil.show(activity, "提示", "支付成功。交易状态码：" + status,
                                        R.drawable.infoicon);
                                String balance = AppState.currentUser.getBalance();
                                double v = Double.parseDouble(balance);
                                //充值成功以后，增加充值金额
                                AppState.currentUser.setBalance(v + Double.parseDouble(activity.amountInput.getText().toString()));
                                activity.finish();
                                MainActivity.showCenterAfterLogin();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtil.show(activity, "提示", strRet, R.drawable.infoicon);
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
