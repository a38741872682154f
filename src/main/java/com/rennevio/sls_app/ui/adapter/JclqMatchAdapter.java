/*
 * Feeds an expandable list in which each group is one day of matches and each child is one match
 * row. setData copies the caller's nested lists into the static groups list and rebuilds the
 * parallel title list. getGroupView and getChildView then read both lists by position. Child rows
 * show either the win/lose buttons or the big/small buttons, depending on playType. A button is
 * highlighted when the static selection map for its group and child position holds a value
 * containing "1" or "2". Because groups and both selection maps are static, every instance shares
 * them.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.ui.Select_jclqActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JclqMatchAdapter extends BaseExpandableListAdapter {
	Select_jclqActivity activity;
	/**
	 * Static, so a later adapter's setData replaces the data that any other instance reads; each
	 * element is a List of MatchInfo.
	 */
	public static List groups;
	/**
	 * Kept index-aligned with groups, and getGroupCount counts this list, so it must be rebuilt
	 * whenever groups changes.
	 */
	private List groupTitles;

	/**
	 * Outer key is the group position and inner key is the child position; the value is a string
	 * tested for "1" (main win) and "2" (lose), so a value such as "12" highlights both buttons.
	 * Keys are positions, not matches, so after setData changes the groups an old entry highlights
	 * whatever match now sits there.
	 */
	public static HashMap<Integer, HashMap<Integer, String>> winLoseSelections = new HashMap<Integer, HashMap<Integer, String>>();
	/**
	 * Same layout as winLoseSelections, where "1" marks the big-score button and "2" the
	 * small-score button.
	 */
	public static HashMap<Integer, HashMap<Integer, String>> bigSmallSelections = new HashMap<Integer, HashMap<Integer, String>>();
	// 当前玩法：1为胜负，2为大小分
	private int playType = 1;

	private Context context;

	public JclqMatchAdapter(Context context, List groups) {
		this.context = context;
		// The context must be a Select_jclqActivity; any other context throws ClassCastException
		// here.
		this.activity = (Select_jclqActivity) context;
		// Fills groups and groupTitles, so the list can ask for counts and views as soon as the
		// constructor returns.
		setData(groups);
	}

	/**
	 * 创建标题
	 */
	public void buildGroupTitles() {
		groupTitles = new ArrayList();
		groupTitles.clear();
		for (int i = 0; i < groups.size(); i++) {
			// setData keeps no empty group, so title positions match groups positions. A title is
			// the first 10 characters of the first match's time plus its weekday; a shorter time
			// throws.
			if (((List) groups.get(i)).size() != 0) {
				// 设置组标题：日期和星期
				groupTitles
						.add(((MatchInfo) ((List) groups.get(i)).get(0)).getMatchTime()
								.substring(0, 10)
								+ " "
								+ ((MatchInfo) ((List) groups.get(i)).get(0))
										.getGroupName());
			}
		}
		// Debug output of the title count on standard out.
		System.out.println("组的长度----" + groupTitles.size());
	}

	/**
	 * 设置数据
	 * 
	 * @param mgroups
	 */
	public void setData(List mgroups) {

		// Both list levels are copied, so later changes to the caller's lists do not reach the
		// adapter; the MatchInfo objects are shared. Selections are not cleared. A day with no
		// match is left out, so titles and children keep the same positions.
		groups = new ArrayList();

		// A null mgroups throws NullPointerException, and each element must be a List of MatchInfo
		// or the casts throw ClassCastException.
		for (Iterator iterator = mgroups.iterator(); iterator.hasNext();) {
			List childList = (List) iterator.next();
			List childList_ = new ArrayList();
			for (Iterator iterator_ = childList.iterator(); iterator_.hasNext();) {
				MatchInfo matchInfo = (MatchInfo) iterator_.next();
				childList_.add(matchInfo);
			}
			if (childList_.size() != 0) {
				groups.add(childList_);
			}
		}
		// Titles are built only after groups is fully replaced, because buildGroupTitles reads
		// groups.
		buildGroupTitles();
	}

	/**
	 * 设置玩法：1为胜负，2为大小分
	 */
	public void setPlayType(int playType) {
		// Only the next getChildView call sees the new value; rows already on screen are not
		// rebound here. A value other than 1 or 2 leaves each recycled row showing whichever
		// layout it last had.
		this.playType = playType;
	}

	public int getPlayType() {
		return playType;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List) groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as ids, which hasStableIds declares stable even though setData can move
		// matches to other positions.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List) groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = null;
		// A position past the end of groups returns a null view instead of throwing.
		if (groupPosition <= groups.size() - 1) {
			GroupViewHolder holder;
			// A recycled view already carries its holder in its tag, so the child lookups run only
			// when a view is first inflated.
			if (convertView == null) {
				holder = new GroupViewHolder();
				v = LayoutInflater.from(context).inflate(
						R.layout.select_jczq_spf_groups, null);

				holder.dateText = ((TextView) v.findViewById(R.id.tv_date));
				holder.playCountText = ((TextView) v
						.findViewById(R.id.tv_playCount));
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (GroupViewHolder) v.getTag();
			}
			// The background follows the expanded state and is set on each bind, since a recycled
			// view may come from a group in the other state.
			if (isExpanded) {
				v.setBackgroundResource(R.drawable.group_back_bottom);
			} else {
				v.setBackgroundResource(R.drawable.group_back_up);
			}
			holder.dateText.setText((CharSequence) groupTitles.get(groupPosition));
			// With 3 matches in the group, this shows "3场比赛可投".
			holder.playCountText.setText(((List) groups.get(groupPosition))
					.size() + "场比赛可投");
		}
		return v;
	}

	/**
	 * Holds the two group-row text views so recycled group rows skip findViewById.
	 */
	static class GroupViewHolder {
		TextView dateText;
		TextView playCountText;

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		final ChildViewHolder holder;
		// Out-of-range group or child positions fall through and return null.
		if (groupPosition <= groups.size() - 1) {
			if (childPosition <= ((List) groups.get(groupPosition)).size() - 1) {

				if (convertView == null) {
					holder = new ChildViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.select_jclq_items, null);
					holder.mainWinButton = (Button) convertView
							.findViewById(R.id.btn_mainWin);
					holder.loseButton = (Button) convertView
							.findViewById(R.id.btn_lose);
					holder.bigButton = (Button) convertView
							.findViewById(R.id.btn_big);
					holder.smallButton = (Button) convertView
							.findViewById(R.id.btn_small);

					holder.idText = (TextView) convertView
							.findViewById(R.id.spf_tv_id);
					holder.nameText = (TextView) convertView
							.findViewById(R.id.spf_tv_name);
					holder.timeText = (TextView) convertView
							.findViewById(R.id.spf_tv_time);
					holder.mainTeamText = (TextView) convertView
							.findViewById(R.id.ll_tv_mainTeam);
					holder.cusTeamText = (TextView) convertView
							.findViewById(R.id.ll_tv_cusTeam);
					holder.spfLayout = (LinearLayout) convertView
							.findViewById(R.id.right_bottom_ll_sf);
					holder.bigSmallLayout = (LinearLayout) convertView
							.findViewById(R.id.right_bottom_ll_dxf);
					convertView.setTag(holder);
				} else {
					holder = (ChildViewHolder) convertView.getTag();
				}
				// The colour is reset on each bind because a recycled row keeps what its previous
				// match set.
				holder.mainTeamText.setTextColor(context.getResources()
						.getColor(R.color.black));
				// 根据当前的玩法决定使用哪个玩法的标签投注按钮
				switch (playType) {
				case 1:
					holder.spfLayout.setVisibility(View.VISIBLE);
					holder.bigSmallLayout.setVisibility(View.GONE);
					break;
				case 2:
					holder.spfLayout.setVisibility(View.GONE);
					holder.bigSmallLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

				// All four buttons are reset to the unselected look before the selection maps are
				// applied; otherwise a recycled row would keep another match's highlight.
				holder.mainWinButton.setBackgroundResource(R.drawable.jc_btn);
				holder.loseButton.setBackgroundResource(R.drawable.jc_btn);
				holder.mainWinButton.setTextColor(Color.BLACK);
				holder.loseButton.setTextColor(Color.BLACK);

				holder.bigButton.setBackgroundResource(R.drawable.jc_btn);
				holder.smallButton.setBackgroundResource(R.drawable.jc_btn);
				holder.bigButton.setTextColor(Color.BLACK);
				holder.smallButton.setTextColor(Color.BLACK);

				HashMap<Integer, String> selectWinLose = winLoseSelections
						.get(groupPosition);
				HashMap<Integer, String> selectBigSmall = bigSmallSelections
						.get(groupPosition);
				if (selectWinLose != null) {// 主胜/主负
					if (selectWinLose.containsKey(childPosition)) {
						if (selectWinLose.get(childPosition).contains("1")) {
							holder.mainWinButton
									.setBackgroundResource(R.drawable.jc_btn_select);
							holder.mainWinButton.setTextColor(Color.WHITE);
						}
						if (selectWinLose.get(childPosition).contains("2")) {
							holder.loseButton
									.setBackgroundResource(R.drawable.jc_btn_select);
							holder.loseButton.setTextColor(Color.WHITE);
						}
					}

				}

				// Both maps are applied whatever the play type, so the hidden layout's buttons
				// also carry the correct state.
				if (selectBigSmall != null) {// 大分/小分
					if (selectBigSmall.containsKey(childPosition)) {
						if (selectBigSmall.get(childPosition).contains("1")) {
							holder.bigButton
									.setBackgroundResource(R.drawable.jc_btn_select);
							holder.bigButton.setTextColor(Color.WHITE);
						}
						if (selectBigSmall.get(childPosition).contains("2")) {
							holder.smallButton
									.setBackgroundResource(R.drawable.jc_btn_select);
							holder.smallButton.setTextColor(Color.WHITE);
						}
					}

				}

				MatchInfo matchInfo = (MatchInfo) ((List) groups
						.get(groupPosition)).get(childPosition);
				// Each button label is the option name followed by the odds from the match.
				holder.mainWinButton.setText("主胜" + matchInfo.getWinOdds());
				holder.loseButton.setText("主负" + matchInfo.getLoseOdds());
				holder.bigButton.setText("大分" + matchInfo.getBigScoreOdds());
				holder.smallButton.setText("小分" + matchInfo.getSmallScoreOdds());

				holder.idText.setText(matchInfo.getMatchNo());
				holder.mainTeamText.setText(matchInfo.getMainTeam());
				holder.cusTeamText.setText(matchInfo.getGuestTeam());

				holder.nameText.setText(matchInfo.getMatchName());
				// The end index is fixed at 16 while the start is length minus 8, so a
				// 19-character time yields characters 11 to 15. A time shorter than 8 or longer
				// than 24 characters throws StringIndexOutOfBoundsException.
				holder.timeText.setText(matchInfo.getMatchTime().substring(
						matchInfo.getMatchTime().length() - 8, 16));

				// 设置各button监听
				{
					// set button1 listener
					holder.mainWinButton
							.setOnClickListener(new MainWinClickListener(this,
									groupPosition, childPosition, holder));
					// set button2 listener
					holder.loseButton.setOnClickListener(new LoseClickListener(this,
							groupPosition, childPosition, holder));
					// set button3 listener
					holder.bigButton.setOnClickListener(new BigClickListener(this,
							groupPosition, childPosition, holder));
					// set button4 listener
					holder.smallButton
							.setOnClickListener(new SmallClickListener(this,
									groupPosition, childPosition, holder));
				}

			} else {
				// A child position past the end of its group gets no view.
				convertView = null;
			}
		} else {
			convertView = null;
		}
		return convertView;
	}

	/**
	 * Caches every view of a child row; each click listener also receives it.
	 */
	static class ChildViewHolder {

		TextView idText;
		TextView nameText;
		TextView timeText;
		TextView mainTeamText;
		TextView cusTeamText;

		LinearLayout spfLayout;
		LinearLayout bigSmallLayout;

		Button mainWinButton;
		Button loseButton;
		Button bigButton;
		Button smallButton;

	}

}
