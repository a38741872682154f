/*
 * Handles a tap on one number ball: it vibrates briefly, toggles that number in the adapter's
 * selection for its row and the current play type, and recomputes the bet count. When the count
 * passes the cap it undoes the tap, and it then shows the count and price on the selection page.
 */
package com.rennevio.sls_app.fastthree;

import android.view.View;
import android.widget.Toast;

import com.rennevio.sls_app.utils.AppState;

class NumberClickListener implements View.OnClickListener {
    final NumberGridAdapter adapter;
    private final NumberGridAdapter.NumberViewHolder holder;

    NumberClickListener(NumberGridAdapter host, NumberGridAdapter.NumberViewHolder holder) {
        adapter = host;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 震动
        if (adapter.vibrator != null) {
            adapter.vibrator.vibrate(80L);
        }
        // 切换该号码的选中状态
        String num = holder.numberText.getText().toString();
        adapter.toggleSelection(NumberGridAdapter.playType, adapter.selectedRow, num);

        // 计算再更新合计:注数,金额
        adapter.activity.refreshAdapters();
        adapter.calculateTotal(NumberGridAdapter.playType);
        // totalAmount counts bets and the price is twice that, so the 10000-bet cap is the 20000
        // in the toast; performClick runs this handler again to toggle the number back out.
        if (adapter.totalAmount > 10000L) {
            Toast.makeText(adapter.context, "投注金额不能超过20000",
                    Toast.LENGTH_SHORT).show();
            holder.numberText.performClick();
        } else {
            AppState.totalAmount = adapter.totalAmount;
        }
        adapter.activity.countText.setText("共" + AppState.totalAmount + "注");
        adapter.activity.moneyText.setText((AppState.totalAmount * 2) + "元");

    }
}
