/*
 * Reuses AllBetFragment's paging, scrolling, signing and result handling and changes only the
 * request: loadPage sends the same opcode 18 call through SchemeListTask2. clearData drops every
 * loaded row through releaseData.
 */
package com.rennevio.sls_app.orders;

import android.content.Context;

import com.rennevio.sls_app.request.RequestBuilder;
import com.rennevio.sls_app.task.CallbackTask.ResultListener;
import com.rennevio.sls_app.task.SchemeListTask2;

/**
 * 未开奖订单: the orders whose draw has not come yet, paged like all orders.
 */
public class AllLotteryFragment extends AllBetFragment {

	public AllLotteryFragment() {
	}

	public AllLotteryFragment(Context context) {
		super(context);
	}

	@Override
	void loadPage(ResultListener listener) {
		new SchemeListTask2(signParams("18", RequestBuilder.buildRequestBody("5,6,13,72,73", pageIndex, pageSize, 5, 3, 4)),
				schemes, listener).execute();
	}

	public void clearData() {
		releaseData();
	}
}
