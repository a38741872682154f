/*
 * Adapts the list of picked matches on the basketball bet screen. Each row key "day-match" is
 * split to find the MatchInfo in JclqMatchAdapter.groups. The row shows the two teams, two odds
 * buttons whose labels depend on playType, and a 胆 button. Button styles follow the activity's
 * selections map and this adapter's bankerPositions. The listeners made on each bind change those
 * and call back into the activity.
 */
package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.ui.Bet_JCLQ_Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 竞彩篮球 bet list rows: a picked match, its two picks of the play ("1" 主胜/大分, "2" 主负/小分)
 * and its 胆 button.
 */
public class BetJclqAdapter extends BaseAdapter {
	/**
	 * The listeners reach the activity through this field.
	 */
	Bet_JCLQ_Activity activity;
	/** The activity's picks: sale day -> match -> pick codes. */
	HashMap<Integer, HashMap<Integer, String>> selections;
	/** The rows with picks, and the 胆 rows (positions as text). */
	Set selectedKeys = new HashSet();
	public Set bankerPositions = new HashSet();
	/** The rows: "day-match" of JclqMatchAdapter.groups. */
	List rows;
	private int playType;

	public BetJclqAdapter(Bet_JCLQ_Activity activity, List rows, int playType) {
		this.activity = activity;
		this.selections = activity.selections;
		this.rows = rows;
		this.playType = playType;
		for (int i = 0; i < rows.size(); i++) {
			// Every row starts out counted as picked, so the 胆 buttons show once there are 3 or
			// more rows.
			selectedKeys.add(i + "");
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.bet_jclq_sf_items, null);
			holder = new RowViewHolder();
			holder.button = (Button) convertView.findViewById(R.id.btn_dan);
			holder.oneButton = (Button) convertView.findViewById(R.id.btn_mainWin);
			holder.twoButton = (Button) convertView.findViewById(R.id.btn_lose);
			holder.mainTeam = (TextView) convertView.findViewById(R.id.ll_tv_mainTeam);
			holder.vs = (TextView) convertView.findViewById(R.id.ll_tv_vs);
			holder.guestTeam = (TextView) convertView.findViewById(R.id.ll_tv_cusTeam);
			convertView.setTag(holder);
		} else {
			holder = (RowViewHolder) convertView.getTag();
		}
		// e.g. "2-5" gives day group 2 and match 5 within JclqMatchAdapter.groups.
		String[] key = ((String) rows.get(position)).split("-");
		holder.group = Integer.parseInt(key[0]);
		holder.match = Integer.valueOf(key[1]);
		MatchInfo match = (MatchInfo) ((List) JclqMatchAdapter.groups.get(holder.group)).get(holder.match);
		holder.mainTeam.setText(match.getMainTeam());
		holder.vs.setText("VS");
		holder.guestTeam.setText(match.getGuestTeam());
		// playType 7301 shows 主胜/主负 with the win and lose odds; any other value shows 大分/小分 with
		// the score odds.
		holder.oneButton.setText(playType == 7301 ? "主胜" + match.getWinOdds() : "大分" + match.getBigScoreOdds());
		holder.twoButton.setText(playType == 7301 ? "主负" + match.getLoseOdds() : "小分" + match.getSmallScoreOdds());
		// A day or match absent from selections gives "", so both pick buttons draw unselected.
		String picks = selections.containsKey(holder.group) && selections.get(holder.group).containsKey(holder.match)
				? selections.get(holder.group).get(holder.match) : "";
		style(holder.oneButton, picks.contains("1"));
		style(holder.twoButton, picks.contains("2"));
		// 胆 from 3 picked rows on, on a row with picks
		if (selectedKeys.size() < 3 || picks.length() == 0) {
			// Rows that cannot be a 胆 are dropped from bankerPositions as they are drawn, so the
			// set does not keep them.
			bankerPositions.remove(position + "");
		}
		// The 胆 button is hidden below 3 counted rows, and disabled on a row without picks.
		holder.button.setVisibility(selectedKeys.size() < 3 ? View.GONE : View.VISIBLE);
		holder.button.setEnabled(picks.length() > 0);
		style(holder.button, bankerPositions.contains(position + ""));
		// New listeners are set on every bind, because a recycled view may now show another
		// position.
		holder.oneButton.setOnClickListener(new ToggleOneListener(this, holder, position));
		holder.twoButton.setOnClickListener(new ToggleTwoListener(this, holder, position));
		holder.button.setOnClickListener(new BankerSelectListener(this, position, holder));
		return convertView;
	}

	/** A row's 胆 button is usable while its day has picks. */
	void updateGroupButton(int group, Button button) {
		// Only checks that the day has an entry, not whether any of its matches have picks.
		button.setEnabled(selections.containsKey(group));
	}

	private static void style(Button button, boolean selected) {
		button.setBackgroundResource(selected ? R.drawable.jc_btn_select : R.drawable.jc_btn);
		button.setTextColor(selected ? Color.WHITE : Color.BLACK);
	}

	static class RowViewHolder {
		/** The 胆 button. */
		Button button;
		int group;
		Integer match;
		Button oneButton;
		Button twoButton;
		TextView mainTeam;
		TextView vs;
		TextView guestTeam;
	}
}
