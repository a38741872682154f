/*
 * On a MyListView refresh, reloads DrawResultsFragment through a new FetchTask if the network is
 * available; otherwise shows a toast.
 */
package com.rennevio.sls_app.orders;

import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.MyListView;
import com.rennevio.sls_app.view.ToastHelper;

/**
 * MyListView 重新加载数据的接口，网络可用时重新启动加载任务
 */
class ListRetryListener implements MyListView.OnRefreshListener {

	DrawResultsFragment fragment;

	ListRetryListener(DrawResultsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// 先做网络可用性校验
		if (NetworkUtil.isNetworkAvailable(fragment.context)) {
			// Each refresh builds a new task instance and replaces the fragment's previous
			// reference.
			fragment.fetchTask = fragment.new FetchTask();
			fragment.fetchTask.execute();
		} else {
			ToastHelper.show(fragment.context,
					"网络连接异常，请检查网络").show();
		}

	}

}
