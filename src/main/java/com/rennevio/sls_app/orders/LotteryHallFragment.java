/*
 * Shows the current issue of every lottery and a button to the package screen. The static
 * issueList is handed to LotteryTypeAdapter. When that list is empty, or when any issue's close
 * time has passed, the adapter's FetchDataTask is started to fill it. Because the list is static,
 * a later visit reuses it until an issue closes.
 */
package com.rennevio.sls_app.orders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.plantobuy.PlanToBuy_Activity;
import com.rennevio.sls_app.ui.adapter.LotteryTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery hall: the current issue of every lottery, and the way to the packages (套餐购买). An empty list, or one with a closed issue,
 * is loaded from the gateway first.
 */
public class LotteryHallFragment extends Fragment {
	/** The current issues (model.LotteryIssue), as the last AppState.requestIssueInfo gave them. */
	public static List issueList = new ArrayList();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_hall, container, false);
		LotteryTypeAdapter adapter = new LotteryTypeAdapter(getActivity(), issueList);
		((ListView) view.findViewById(R.id.listView_lottery)).setAdapter(adapter);
		view.findViewById(R.id.btn_plantobuy).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PlanToBuy_Activity.class));
			}
		});
		// For example, with one issue closing at a time before now, stale becomes true even if
		// every other issue is still open.
		boolean stale = issueList.isEmpty();
		for (Object issue : issueList) {
			stale |= ((LotteryIssue) issue).getCloseTime() <= System.currentTimeMillis();
		}
		if (stale) {
			adapter.new FetchDataTask().execute(new String[] { "" });
		}
		return view;
	}
}
