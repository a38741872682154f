/*
 * Lists the user's station messages. onCreate starts a StationMessageTask built from gateway
 * parameters, and passes this activity as its ResultListener. onResult either shows an error toast
 * or turns each StationMessage into a title/time/content row for a SimpleAdapter.
 */
package com.rennevio.sls_app.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.StationMessage;
import com.rennevio.sls_app.request.RequestBuilder;
import com.rennevio.sls_app.task.CallbackTask;
import com.rennevio.sls_app.task.StationMessageTask;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's station messages (win notices), newest first; the win notifications open it.
 */
public class StationMessageActivity extends BaseActivity implements CallbackTask.ResultListener {
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_statiion_msg);
		listView = (ListView) findViewById(R.id.msg_listView);
		// The query values are handed to RequestBuilder.buildQuery as they stand; this activity is
		// given both as the context for the parameters and as the listener that receives the
		// result map.
		new StationMessageTask(LoginActivity.gatewayParams("16", RequestBuilder.buildQuery(1, 1, 20, 2, "17,21"), this),
				this).execute();
	}

	@Override
	public void onResult(HashMap result) {
		// Any "error" other than "0", including a missing one, stops here. "-200002" gets its own
		// text from AccountMessages; every other code gets the generic network message.
		if (!"0".equals(result.get("error"))) {
			ToastHelper.show(this, "-200002".equals(result.get("error")) ? AccountMessages.of(this, "-200002") : "网络连接异常，请检查网络").show();
			return;
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (StationMessage item : (List<StationMessage>) result.get("list")) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", item.getTitle());
			row.put("time", item.getDateTime());
			row.put("content", item.getMessage());
			rows.add(row);
		}
		// The from keys must match the row map keys above; they map in order onto the TextView ids
		// in message_item.
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.message_item, new String[] { "title", "time", "content" },
				new int[] { R.id.tv_title, R.id.tv_time, R.id.tv_content }));
	}
}
