/*
 * Carries the two-phase countdown set up by bindTicket. When a type-1 countdown ends, the same
 * clock restarts as type 2 toward the issue's close time. When a type-2 countdown ends, it runs a
 * FetchDataTask for the issue's lottery id.
 */
package com.rennevio.sls_app.ui.adapter;

import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.view.CustomDigitalClock;

class TicketClockListener implements CustomDigitalClock.CountdownListener {
    final LotteryTypeAdapter adapter;
    private final LotteryTypeAdapter.LotteryHolder holder;
    private final LotteryIssue ticket;

    TicketClockListener(LotteryTypeAdapter adapter, LotteryTypeAdapter.LotteryHolder holder, LotteryIssue ticket) {
        this.adapter = adapter;
        this.holder = holder;
        this.ticket = ticket;
    }

    @Override
    public void onCountdownStart() {
    }

    @Override
    public void onCountdownEnd() {
        // 截止倒计时结束后切换到第二段倒计时，否则重新拉取该彩种数据
        if (holder.clock.getType() == 1) {
            // Clears the stop flag before setting the new end time, in the same order bindTicket
            // uses to start a clock.
            holder.clock.setMTickStop(false);
            holder.clock.setType(2);
            holder.clock.setEndTime(ticket.getCloseTime());
        } else {
            LotteryTypeAdapter.FetchDataTask task = adapter.new FetchDataTask();
            task.execute(new String[]{ticket.getLotteryId()});
        }
    }
}
