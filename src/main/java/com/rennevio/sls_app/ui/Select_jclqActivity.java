/*
 * Basketball match picker with two plays. The adapter holds play 1 or 2, and the picks live in
 * JclqMatchAdapter's static maps, one per play, each mapping a group index to a map from child
 * index to the picked text. countAndshow counts the entries in all groups into count. OK with at
 * least two matches opens Bet_JCLQ_Activity with type 7300 + play and closes this screen; the
 * picks stay in the static maps.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.adapter.JclqMatchAdapter;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.HashMap;

/**
 * 竞彩篮球 picker: 主胜/主负 (胜负, play 7301) or 大分/小分 (大小分, play 7302) on the matches on sale,
 * grouped by sale day.
 */
public class Select_jclqActivity extends BaseActivity implements View.OnClickListener {
	private JclqMatchAdapter adapter;
	private Button playButton;
	private View playItems;
	private TextView countText;
	/** The matches picked in the current play. */
	public int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_jclq);
		// back from the bet list to add matches: its play and picks stay
		if (!getIntent().hasExtra("playType")) {
			JclqMatchAdapter.winLoseSelections.clear();
			JclqMatchAdapter.bigSmallSelections.clear();
		}
		adapter = new JclqMatchAdapter(this, AppState.currentIssue.getMatches());
		// The extra is 7301 or 7302; subtracting 7300 gives the adapter's play, 1 or 2. A missing
		// extra counts as 7301, so the play is 1.
		adapter.setPlayType(getIntent().getIntExtra("playType", 7301) - 7300);
		ExpandableListView list = (ExpandableListView) findViewById(R.id.jclq_exListView);
		list.setAdapter(adapter);
		// Every sale day is expanded, so all matches are visible at once.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			list.expandGroup(i);
		}
		playButton = (Button) findViewById(R.id.jclq_spinner1);
		playItems = findViewById(R.id.select_jclq_items);
		countText = (TextView) findViewById(R.id.jclq_bottom_tv_money);
		playButton.setText(adapter.getPlayType() == 1 ? "胜负" : "大小分");
		for (int id : new int[] { R.id.jclq_spinner1, R.id.spinner_item_sf, R.id.spinner_item_dx,
				R.id.jclq_bottom_btn_clear, R.id.jclq_bottom_btn_ok }) {
			findViewById(id).setOnClickListener(this);
		}
		countAndshow();
	}

	/** The picks of the current play. */
	HashMap<Integer, HashMap<Integer, String>> selections() {
		return adapter.getPlayType() == 1 ? JclqMatchAdapter.winLoseSelections : JclqMatchAdapter.bigSmallSelections;
	}

	public void countAndshow() {
		// For example, two days holding 2 and 1 picks give count 3 and "你已经选择了3场".
		count = 0;
		for (HashMap<Integer, String> day : selections().values()) {
			count += day.size();
		}
		countText.setText("你已经选择了" + count + "场");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jclq_spinner1:
			// The play list shows and hides on each tap of the play button.
			playItems.setVisibility(playItems.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.spinner_item_sf:
		case R.id.spinner_item_dx:
			// a play switch drops the other play's picks
			int play = v.getId() == R.id.spinner_item_sf ? 1 : 2;
			if (play != adapter.getPlayType()) {
				// The clear comes before setPlayType, while selections() still returns the old
				// play's map.
				selections().clear();
				adapter.setPlayType(play);
				adapter.notifyDataSetChanged();
				playButton.setText(((Button) v).getText());
			}
			playItems.setVisibility(View.GONE);
			countAndshow();
			break;
		case R.id.jclq_bottom_btn_clear:
			selections().clear();
			adapter.notifyDataSetChanged();
			countAndshow();
			break;
		case R.id.jclq_bottom_btn_ok:
			// Fewer than two picked matches only shows a toast and keeps the picker open.
			if (count < 2) {
				ToastHelper.show(this, "请至少选泽两场比赛").show();
			} else {
				startActivity(new Intent(this, Bet_JCLQ_Activity.class).putExtra("type", 7300 + adapter.getPlayType()));
				finish();
			}
			break;
		}
	}
}
