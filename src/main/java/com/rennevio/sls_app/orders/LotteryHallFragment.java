package com.rennevio.sls_app.orders;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery hall: the current issue of every lottery.
 */
public class LotteryHallFragment extends Fragment {
	/** The current issues (model.LotteryIssue), as the last AppState.requestIssueInfo gave them. */
	public static List issueList = new ArrayList();
}
