/*
 * Reuses AllBetFragment's paging, signing and result handling, but loadPage sends opcode 56
 * through ChaseListTask. clearData drops every loaded row through releaseData.
 */
package com.rennevio.sls_app.orders;

import android.content.Context;

import com.rennevio.sls_app.task.CallbackTask.ResultListener;
import com.rennevio.sls_app.task.ChaseListTask;

/**
 * 追号订单: the user's chases, paged like all orders; a chase opens its issues.
 */
public class AllLotteryFragment3 extends AllBetFragment {

	public AllLotteryFragment3() {
	}

	public AllLotteryFragment3(Context context) {
		super(context);
	}

	@Override
	void loadPage(ResultListener listener) {
		// The body is written by hand with every value quoted, so page 2 goes out as
		// "pageIndex":"2" and the page size as "pageSize":"30".
		new ChaseListTask(signParams("56", "{\"lotteryId\":\"5,6,13,72,73\",\"pageIndex\":\"" + pageIndex + "\",\"pageSize\":\""
				+ pageSize + "\",\"sort\":\"0\",\"sortType\":\"0\"}"), schemes, listener).execute();
	}

	public void clearData() {
		releaseData();
	}
}
