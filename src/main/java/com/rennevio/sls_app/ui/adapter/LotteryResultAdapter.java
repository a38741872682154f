/*
 * Lists one row per LotteryIssue with its icon, name and issue label. When a winning-number string
 * is present, the row also gets a grid of balls built by BallTextAdapter. The lottery id decides
 * how that string is split into balls and how many of them are red. Ids 74 and 75 use the second
 * grid and hide the title row, and ids 72 and 73 also show a match pairing. Rows are reused
 * through a holder in the view's tag, so every bind first resets text and visibility.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.utils.AppState;

import java.util.List;

@SuppressWarnings("rawtypes")
public class LotteryResultAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list whose elements getView casts to LotteryIssue.
	 */
	private List lotteries;

	public LotteryResultAdapter(Context context, List lotteries) {
		this.context = context;
		this.lotteries = lotteries;
	}

	@Override
	public int getCount() {
		return lotteries.size();
	}

	@Override
	public Object getItem(int position) {
		return lotteries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LotteryViewHolder holder = null;
		if (convertView == null) {
			holder = new LotteryViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.win_lottery_items, null);
			holder.titleLayout = (LinearLayout) convertView
					.findViewById(R.id.lottery_ll_t);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.win_items_image);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.win_tv_lotteryName);
			holder.qiText = (TextView) convertView
					.findViewById(R.id.win_tv_lotteryQi);
			holder.redGrid = (GridView) convertView
					.findViewById(R.id.winGridView);
			holder.blueGrid = (GridView) convertView
					.findViewById(R.id.winGridView2);
			holder.matchText = (TextView) convertView
					.findViewById(R.id.lottery_tv_1);
			convertView.setTag(holder);
		} else {
			holder = (LotteryViewHolder) convertView.getTag();
		}

		LotteryIssue lottery = (LotteryIssue) lotteries.get(position);
		// The cast unboxes the map value, so AppState.lotteryIcons needs an entry for every
		// lottery id shown here.
		holder.icon.setBackgroundResource((int) AppState.lotteryIcons.get(lottery.getLotteryId()));
		holder.nameText.setText(lottery.getLotteryName());

		// A null issue name shows as empty; otherwise a name such as "123" becomes "123期".
		String issue = lottery.getIssueName() == null ? "" : lottery
				.getIssueName() + "期";

		holder.qiText.setText(issue);

		// These resets clear state left by a recycled row: the match text is emptied, the title row
		// shown, and the red and blue grids hidden (the red one inert), so a draw without winning
		// numbers shows no balls.
		holder.matchText.setText("");
		holder.titleLayout.setVisibility(View.VISIBLE);
		holder.blueGrid.setVisibility(View.GONE);

		holder.redGrid.setVisibility(View.GONE);
		holder.redGrid.setPressed(false);
		holder.redGrid.setClickable(false);
		holder.redGrid.setEnabled(false);

		if (lottery.getWinNumber() != null
				&& lottery.getWinNumber().length() > 0) {
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.redGrid.setVisibility(View.VISIBLE);
			holder.blueGrid.setVisibility(View.GONE);

			String num = lottery.getWinNumber();

			// The lottery id must be numeric text, or parseInt throws. Ids not listed below show no
			// balls.
			switch (Integer.parseInt(lottery.getLotteryId())) {
			// Example: "01 02 03 04 05-06 07" becomes seven space-separated values, and redCount 5
			// makes the first five red and the last two blue.
			case 39:
			{
				num = num.replace("-", " ");
				String[] listNums = num.split(" ");
				holder.redGrid.setAdapter(new BallTextAdapter(context,
						listNums, 5, R.layout.winball_item));
			}
				break;
			// Each character is one ball, and redCount equals the string length, so all balls are
			// red; "573" gives three balls: 5, 7 and 3.
			case 63:
			case 3:
			case 6:
			case 29:
			case 68:
			case 28:
			case 64:
			case 83:
			{
				// 将字符串拆分
				String[] listNums = new String[num.length()];
				for (int i = 0; i < num.length(); i++) {
					listNums[i] = num.substring(i, i + 1);
				}
				holder.redGrid.setAdapter(new BallTextAdapter(context,
						listNums, num.length(), R.layout.winball_item));
			}
				break;
			// Same split as id 39, with the first six balls red.
			case 5:
			{
				num = num.replace("-", " ");
				String[] listNums = num.split(" ");
				holder.redGrid.setAdapter(new BallTextAdapter(context,
						listNums, 6, R.layout.winball_item));
			}
				break;
			// Same split as id 39, with the first seven balls red.
			case 13:
			{
				num = num.replace("-", " ");
				String[] listNums = num.split(" ");
				holder.redGrid.setAdapter(new BallTextAdapter(context,
						listNums, 7, R.layout.winball_item));

			}
				break;
			// The string is split only on spaces, so a "-" stays inside a value; the first five
			// balls are red.
			case 62:
			case 69:
			case 70:
			{
				String[] listNums = num.split(" ");
				holder.redGrid.setAdapter(new BallTextAdapter(context,
						listNums, 5, R.layout.winball_item));
			}
				break;
			// One character goes into each slot of a 14-slot array, so the string must be at most
			// 14 characters long or the loop throws ArrayIndexOutOfBoundsException. redCount 14
			// gives every filled cell the gre color. These cells appear in the second grid with
			// the winball_item2 layout, while the title row is hidden.
			case 74:
			case 75:
			{
				String[] listNums = new String[14];
				for (int i = 0; i < num.length(); i++) {
					listNums[i] = num.substring(i, i + 1);
				}
				holder.titleLayout.setVisibility(View.GONE);
				holder.blueGrid.setVisibility(View.VISIBLE);
				holder.blueGrid.setAdapter(new BallTextAdapter(context,
						listNums, 14, R.layout.winball_item2));
			}
				break;
			// Commas are removed before splitting on spaces. redCount is the remaining character
			// count, which is always larger than any ball's position, so every non-empty ball is
			// red.
			case 82:
			{
				num = num.replace(",", "");
				System.out.println("num ===" + num);
				String[] listNums = num.split(" ");
				holder.redGrid.setAdapter(new BallTextAdapter(context,
						listNums, num.length(), R.layout.winball_item));
			}
				break;
			// Space-separated values, with the first three balls red.
			case 87:
			{
				String[] listNums = num.split(" ");
				holder.redGrid.setAdapter(new BallTextAdapter(context,
						listNums, 3, R.layout.winball_item));
				break;
			}
			default:
				holder.redGrid.setVisibility(View.GONE);
				break;
			}
		}

		// Ids 72 and 73 show the first match of the first group as "home VS visiting". matches
		// holds lists of MatchInfo.
		if (lottery.getLotteryId().equals("72")
				|| lottery.getLotteryId().equals("73")) {
			// These lines override the visibility set by the switch: the title row is shown and
			// the second grid hidden.
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.blueGrid.setVisibility(View.GONE);
			// A null or empty match list leaves the match text empty, as set by the reset above.
			if (lottery.getMatches() != null) {
				if (lottery.getMatches().size() > 0) {
					holder.matchText.setText(((MatchInfo) (((List) lottery
							.getMatches().get(0)).get(0))).getMainTeam()
							+ " VS "
							+ ((MatchInfo) (((List) lottery
									.getMatches().get(0)).get(0))).getGuestTeam());
				}
			}
		}
		return convertView;
	}

	/**
	 * Views are found once per inflated row and reused on every later bind.
	 */
	static class LotteryViewHolder {

		ImageView icon;
		TextView nameText;
		TextView qiText;
		TextView matchText;
		GridView redGrid;
		GridView blueGrid;
		LinearLayout titleLayout;

	}
}
