/*
 * Inflates the news list into the parent MainActivity gives it and at once starts NewsTask. On a
 * background thread, NewsTask fetches page 1 of 20 items (opcode 65) and turns each "newsList" row
 * into an InformationItem. Back on the UI thread, the rows are appended to the list the adapter
 * reads and the adapter is notified. Any failure, from the request or a missing field, yields null
 * and a network toast, and nothing is added.
 */
package com.rennevio.sls_app.ui;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.InformationItem;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.ui.adapter.InformationAdapter;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's information tab (activity_information): the gateway's news (opcode 65).
 */
class InformationPage {
	final MainActivity activity;
	/**
	 * This list is shared with the adapter and is changed only in onPostExecute, on the UI thread.
	 */
	final List items = new ArrayList();
	final InformationAdapter adapter;

	InformationPage(MainActivity activity, ViewGroup parent) {
		this.activity = activity;
		ListView list = (ListView) LayoutInflater.from(activity).inflate(R.layout.activity_information, parent, true)
				.findViewById(R.id.info_listView);
		adapter = new InformationAdapter(activity, items);
		list.setAdapter(adapter);
		// MainActivity builds a new page each time this tab is shown, so every visit fetches the
		// news again.
		new NewsTask().execute();
	}

	/** Asks the gateway for the first page of news. */
	class NewsTask extends AsyncTask<Void, Void, List<InformationItem>> {
		@Override
		protected List<InformationItem> doInBackground(Void... params) {
			try {
				JSONArray rows = new JSONObject(HttpClient.request(AppState.sessionKey, LoginActivity.gatewayParams("65",
						"{\"pageIndex\":1,\"pageSize\":20}", activity), AppState.GATEWAY)).getJSONArray("newsList");
				List<InformationItem> news = new ArrayList<InformationItem>();
				for (int i = 0; i < rows.length(); i++) {
					InformationItem item = new InformationItem();
					item.setType(rows.getJSONObject(i).getString("type"));
					item.setTitle(rows.getJSONObject(i).getString("title"));
					item.setDateTime(rows.getJSONObject(i).getString("dateTime"));
					news.add(item);
				}
				return news;
			} catch (Exception e) {
				// One bad row discards the whole page, because any exception returns null.
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<InformationItem> news) {
			if (news == null) {
				ToastHelper.show(activity, "网络连接异常，请检查网络！").show();
			} else {
				items.addAll(news);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
