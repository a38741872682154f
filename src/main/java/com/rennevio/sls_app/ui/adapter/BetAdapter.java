/*
 * Feeds the betting list: each row shows one MatchInfo taken from JczqSpfAdapter.matchGroups by a
 * "group-child" index string, laid out by the play type fixed at construction. Row state lives in
 * shared collections. checkedPositions holds the positions of chosen rows, bankerPositions the
 * rows marked with the dan button, and selections (the activity's selectedMatches) maps group
 * index to child index to a string of option digits. getView rebuilds every button's look from
 * these on each bind and attaches fresh toggle listeners. Those listeners edit the same
 * collections and call setSpfStyle or setBallStyle so the activity recounts bets and totals.
 */
package com.rennevio.sls_app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.ui.Bet_JCZQ_Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** 投注项目的适配器 */

@SuppressLint("UseSparseArrays")
public class BetAdapter extends BaseAdapter {
    /**
     * Set once in the constructor; getView switches on it: 7201 and 7207 use the three-button
     * layout, 7202 the score layout, 7203 the eight-button layout.
     */
    private int playType;// 投注类型
    private Context context;

    /**
     * Rows in display order, filled by setMatches; a row's position also indexes the indexes list.
     */
    List matches;

    /**
     * Row positions as strings, e.g. "2"; getView drops a position whenever fewer than three rows
     * are chosen or that row is unchosen, and shows the dan button selected for positions still
     * listed.
     */
    public List bankerPositions = new ArrayList();// 选择胆的单选框的序号
    /**
     * Positions of chosen rows as decimal strings; it starts with every row, listeners add or
     * remove a row as its option string becomes non-empty or empty, and its size decides whether
     * dan buttons appear.
     */
    Set checkedPositions;
    /**
     * 31 score labels read by the 7202 branch, where stored code n shows ballLabels[n - 1]; e.g.
     * code 3 shows "2:1" and code 31 the last label.
     */
    public String[] ballLabels = {"1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2",
            "5:0", "5:1", "5:2", "胜其他", "0:0", "1:1", "2:2", "3:3", "平其他", "0:1", "0:2", "1:2",
            "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "负其他"};
    /**
     * Group index to (child index to option digits); null until the first getView call points it
     * at the activity's selectedMatches, which the toggle listeners then edit.
     */
    HashMap<Integer, HashMap<Integer, String>> selections = null;

    /**
     * Marks every row as chosen: for 3 matches the set becomes {"0","1","2"}. matches must already
     * be set.
     */
    public void initCheckedPositions() {
        checkedPositions = new HashSet();
        for (int i = 0; i < matches.size(); i++)
            checkedPositions.add(i + "");
    }

    /**
     * Empties rows, index strings, dan marks and the chosen set; checkedPositions must already
     * exist, which the constructor ensures.
     */
    public void clearData() {
        if (matches != null)
            matches.clear();
        if (indexes != null)
            indexes.clear();
        if (bankerPositions != null)
            bankerPositions.clear();
        checkedPositions.clear();
    }

    // 按“组序号-项序号”从赛事分组中取出赛事
    @SuppressWarnings("unchecked")
    public void setMatches(List list) {
        // The index strings are copied first because the loops below and getView read
        // this.indexes.
        setIndexes(list);
        matches = new ArrayList();

        // For each group i in order, every "g-c" string with g == i adds child c of that group.
        // Rows therefore come out in ascending group order, keeping list order within a group:
        // ["1-0","0-2"] yields group 0's item 2 before group 1's item 0. getView pairs a row
        // position with the index string at the same position, so the two line up when the input
        // is already ordered by group. Strings naming no existing child add nothing, and a
        // non-numeric part throws NumberFormatException.
        for (int i = 0; i < JczqSpfAdapter.matchGroups.size(); i++) {
            for (int j = 0; j < indexes.size(); j++) {
                if (i == Integer.parseInt(((String) this.indexes.get(j)).split("-")[0])) {
                    for (int k = 0; k < ((List) JczqSpfAdapter.matchGroups.get(i)).size(); k++) {
                        if (k == Integer.parseInt(((String) this.indexes.get(j)).split("-")[1]))
                            matches.add(((List<MatchInfo>) JczqSpfAdapter.matchGroups.get(i)).get(k));

                    }
                }
            }
        }

        // 初始化默认选项
        initCheckedPositions();
    }

    /**
     * Tests each position 0 to size-1 against checkedPositions and returns those matches in row
     * order; the list is empty if no row is chosen.
     */
    public List getSelectedMatches() {
        List list = new ArrayList();
        Log.i("x", "setIndex de size  " + checkedPositions.size());
        for (int i = 0; i < matches.size(); i++) {
            if (checkedPositions.contains(i + "")) {
                Log.i("x", "getlist   " + i);
                list.add(matches.get(i));
            }
        }
        return list;
    }

    // 投注项目样式的初始化配置
    public BetAdapter(Context context, List matchIds, int type) {

        this.context = context;
        // The context must be a Bet_JCZQ_Activity, or the cast throws ClassCastException; the
        // adapter reads its selectedMatches and calls its refresh methods.
        this.activity = (Bet_JCZQ_Activity) context;
        Log.i("x", "设置类型" + type);
        playType = type;
        setMatches(matchIds);
        // 初始化 checkedPositions
        initCheckedPositions();

    }

    public void setIndexes(List indexes) {
        this.indexes = new ArrayList();
        // Copies into a new ArrayList, casting each element to String (anything else throws
        // ClassCastException); the loop body is empty and the add runs in the update clause.
        for (Iterator iterator1 = indexes.iterator(); iterator1.hasNext(); this.indexes
                .add((String) iterator1.next()))
            ;
    }

    public int getCount() {
        return matches.size();
    }

    public Object getItem(int position) {
        return matches.get(position);
    }

    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    /**
     * Each entry "g-c" gives a group index and a child index within that group, e.g. "0-2".
     */
    private List indexes;// 每项为“组序号-项序号”

    /**
     * Set from the constructor's context; supplies selectedMatches and the refresh calls run after
     * each toggle.
     */
    Bet_JCZQ_Activity activity;

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        MatchInfo match = (MatchInfo) matches.get(position);
        BallHolder ballHolder;
        GroupHolder groupHolder;
        SelectHolder selectHolder;
        // ss[0] is the group index and ss[1] the child index, e.g. "1-3" gives {"1","3"}; they
        // become the holder keys that listeners use in the selection maps.
        String[] ss = ((String) indexes.get(position)).split("-");
        // Re-read on every bind so the listeners created below edit the activity's current map.
        selections = activity.selectedMatches;

        switch (playType) {
            case 7201:// 胜平负
            case 7207:

                // playType is fixed, so a recycled view came from this same layout and its tag
                // holds a GroupHolder; only a new view is inflated and searched.
                if (convertView == null) {
                    groupHolder = new GroupHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.bet_jczq_spf_items,
                            null);
                    groupHolder.winBtn = (Button) convertView.findViewById(R.id.btn_mainWin);
                    groupHolder.drawBtn = (Button) convertView.findViewById(R.id.btn_float);
                    groupHolder.loseBtn = (Button) convertView.findViewById(R.id.btn_lose);
                    groupHolder.danBtn = (Button) convertView.findViewById(R.id.btn_dan);
                    groupHolder.mainTeam = (TextView) convertView.findViewById(R.id.ll_tv_mainTeam);
                    groupHolder.cusTeam = (TextView) convertView.findViewById(R.id.ll_tv_cusTeam);
                    groupHolder.vs = (TextView) convertView.findViewById(R.id.ll_tv_vs);
                    convertView.setTag(groupHolder);
                } else {
                    groupHolder = (GroupHolder) convertView.getTag();
                }

                // A recycled row keeps the previous row's look, so the dan button is reset to
                // plain and visible before the rules below decide.
                groupHolder.danBtn.setBackgroundResource(R.drawable.jc_btn);
                groupHolder.danBtn.setTextColor(Color.BLACK);
                groupHolder.danBtn.setVisibility(View.VISIBLE);// 胆的显示
                // 少于3场时不显示胆

                if (checkedPositions.size() < 3) {
                    // With fewer than three chosen rows no dan applies, so the button is hidden
                    // and this row's mark dropped; remove gets a String, so List.remove(Object)
                    // removes by equals.
                    groupHolder.danBtn.setVisibility(View.GONE);
                    bankerPositions.remove(position + "");
                    groupHolder.danBtn.setBackgroundResource(R.drawable.jc_btn);
                    groupHolder.danBtn.setTextColor(Color.BLACK);
                } else {
                    // An unchosen row cannot hold a dan: its button is disabled and its mark
                    // dropped.
                    if (!checkedPositions.contains(position + "")) {// 设胆按钮能否使用
                        groupHolder.danBtn.setEnabled(false);
                        bankerPositions.remove(position + "");
                    } else {
                        groupHolder.danBtn.setEnabled(true);
                    }
                }
                // 刷新被选的胆
                for (int i = 0; i < bankerPositions.size(); i++) {
                    // Marks compare as whole strings, so "12" matches only row 12.
                    if (bankerPositions.get(i).equals(position + "")) {

                        groupHolder.danBtn.setBackgroundResource(R.drawable.jc_btn_select);
                        groupHolder.danBtn.setTextColor(Color.WHITE);
                    }
                }

                // 显示信息: 7201 (让球) with the handicap odds and the handicap, 7207 with "VS"
                groupHolder.winBtn.setText("胜" + (playType == 7201 ? match.getHandicapWinOdds() : match.getWinOdds()));
                groupHolder.drawBtn.setText("平" + (playType == 7201 ? match.getHandicapDrawOdds() : match.getDrawOdds()));
                groupHolder.loseBtn.setText("负" + (playType == 7201 ? match.getHandicapLoseOdds() : match.getLoseOdds()));
                groupHolder.mainTeam.setText(match.getMainTeam());
                groupHolder.cusTeam.setText(match.getGuestTeam());
                groupHolder.vs.setText(playType == 7201 ? match.getHandicap() + "" : "VS");
                // Rebound on every call because a recycled holder may carry another row's keys.
                groupHolder.groupPos = Integer.parseInt(ss[0]);
                groupHolder.childPos = Integer.parseInt(ss[1]);

                // All three are cleared before highlighting so a recycled row shows only this
                // match's picks.
                groupHolder.winBtn.setBackgroundResource(R.drawable.jc_btn);
                groupHolder.drawBtn.setBackgroundResource(R.drawable.jc_btn);
                groupHolder.loseBtn.setBackgroundResource(R.drawable.jc_btn);

                groupHolder.winBtn.setTextColor(Color.BLACK);
                groupHolder.drawBtn.setTextColor(Color.BLACK);
                groupHolder.loseBtn.setTextColor(Color.BLACK);
                // A zero handicap shows "VS" even for 7201, overriding the text set above.
                if (match.getHandicap() == 0)
                    groupHolder.vs.setText("VS");

                // 标注选中项
                if (selections.containsKey(groupHolder.groupPos)) {
                    // Option digits: "1" win, "2" draw, "3" lose; e.g. stored "13" highlights the
                    // win and lose buttons.
                    HashMap selected = selections.get(groupHolder.groupPos);
                    if (selected.containsKey(groupHolder.childPos)) {
                        // 三个框，分别设置
                        if (((String) selected.get(groupHolder.childPos)).contains("1")) {
                            groupHolder.winBtn.setBackgroundResource(R.drawable.jc_btn_select);
                            groupHolder.winBtn.setTextColor(Color.WHITE);
                        }
                        if (((String) selected.get(groupHolder.childPos)).contains("2")) {
                            groupHolder.drawBtn.setBackgroundResource(R.drawable.jc_btn_select);
                            groupHolder.drawBtn.setTextColor(Color.WHITE);
                        }
                        if (((String) selected.get(groupHolder.childPos)).contains("3")) {
                            groupHolder.loseBtn.setBackgroundResource(R.drawable.jc_btn_select);
                            groupHolder.loseBtn.setTextColor(Color.WHITE);
                        }
                    }
                }
                // New listeners on every bind tie the buttons to this row's position and holder,
                // replacing those left on a recycled view.
                groupHolder.winBtn.setOnClickListener(new Group1ToggleListener(this, groupHolder,
                        position));
                groupHolder.drawBtn.setOnClickListener(new Group2ToggleListener(this, groupHolder,
                        position));
                groupHolder.loseBtn.setOnClickListener(new Group3ToggleListener(this, groupHolder,
                        position));
                groupHolder.danBtn.setOnClickListener(new SelectLimit7Listener(this, position,
                        groupHolder));
                break;
            case 7202:// 比分
                if (convertView == null) {
                    selectHolder = new SelectHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.bet_jczq_cbf_items,
                            null);
                    selectHolder.mainTeam = (TextView) convertView
                            .findViewById(R.id.ll_tv_mainTeam);
                    selectHolder.cusTeam = (TextView) convertView.findViewById(R.id.ll_tv_cusTeam);
                    selectHolder.vs = (TextView) convertView.findViewById(R.id.ll_tv_vs);
                    selectHolder.showText = (TextView) convertView.findViewById(R.id.show);
                    selectHolder.danBtn = (Button) convertView.findViewById(R.id.btn_dan_cbf);
                    convertView.setTag(selectHolder);
                } else {
                    selectHolder = (SelectHolder) convertView.getTag();
                }
                // A previous row may have disabled or hidden this recycled button, so both are
                // restored before the checks below.
                selectHolder.danBtn.setEnabled(true);// 初始化为可用
                selectHolder.danBtn.setVisibility(View.VISIBLE);// 初始化胆不隐藏

                System.out.println("setIndex.size()" + checkedPositions.size());

                // 少于3场时不显示胆
                if (checkedPositions.size() < 3) {
                    // Same rule as the other layouts: under three chosen rows the dan is hidden
                    // and this row's mark removed.
                    selectHolder.danBtn.setVisibility(View.GONE);
                    bankerPositions.remove(position + "");
                    selectHolder.danBtn.setBackgroundResource(R.drawable.jc_btn);
                    selectHolder.danBtn.setTextColor(Color.BLACK);
                } else {
                    if (!checkedPositions.contains(position + "")) {// 设胆按钮能否使用
                        selectHolder.danBtn.setEnabled(false);
                        bankerPositions.remove(position + "");
                    } else {
                        selectHolder.danBtn.setEnabled(true);
                    }
                }
                // 刷新被选的胆

                selectHolder.vs.setText("VS");
                // Cleared again after the visibility check, so only rows listed in
                // bankerPositions show as selected below.
                selectHolder.danBtn.setBackgroundResource(R.drawable.jc_btn);
                selectHolder.danBtn.setTextColor(Color.BLACK);
                for (int i = 0; i < bankerPositions.size(); i++) {
                    if (bankerPositions.get(i).equals(position + "")) {
                        selectHolder.danBtn.setBackgroundResource(R.drawable.jc_btn_select);
                        selectHolder.danBtn.setTextColor(Color.WHITE);
                    }
                }

                // Keys rebound for the row now shown.
                selectHolder.groupPos = Integer.parseInt(ss[0]);
                selectHolder.childPos = Integer.parseInt(ss[1]);

                selectHolder.mainTeam.setText(match.getMainTeam());
                selectHolder.cusTeam.setText(match.getGuestTeam());

                selectHolder.danBtn.setOnClickListener(new SelectLimit3Listener(this, position,
                        selectHolder));
                String btnStr = "";
                // Score picks come from JczqSpfAdapter.cbfSelections, not selections: a
                // comma-separated list of codes from 1 to 31 for this group and child.
                if (JczqSpfAdapter.cbfSelections.containsKey(selectHolder.groupPos)
                        && JczqSpfAdapter.cbfSelections
                        .get(selectHolder.groupPos)
                        .containsKey(selectHolder.childPos)) {
                    String codeStr = JczqSpfAdapter.cbfSelections
                            .get(selectHolder.groupPos)
                            .get(selectHolder.childPos);
                    String[] code = codeStr.split(",");
                    for (int i = 0; i < code.length; i++) {
                        Log.i("x", Integer.parseInt(code[i]) - 1 + "-----输出的下标");
                        // Each code n appends "," plus ballLabels[n - 1]: "1,14" builds
                        // ",1:0,0:0". A code outside 1 to 31 throws
                        // ArrayIndexOutOfBoundsException, and a non-number throws
                        // NumberFormatException.
                        btnStr += ("," + ballLabels[(Integer.parseInt(code[i]) - 1)]);
                    }
                }

                // Strips the leading comma; with no picks the string stays empty, which also
                // clears text left on a recycled view.
                if (btnStr.length() > 1)
                    btnStr = btnStr.substring(1);
                selectHolder.showText.setText(btnStr);
                break;

            case 7203:// 总进球
                // Eight-button rows get their own holder, inflated only when no view is recycled.
                if (convertView == null) {
                    ballHolder = new BallHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.bet_jczq_zjq_items,
                            null);
                    ballHolder.ball1 = (Button) convertView.findViewById(R.id.btn_0);
                    ballHolder.ball2 = (Button) convertView.findViewById(R.id.btn_1);
                    ballHolder.ball3 = (Button) convertView.findViewById(R.id.btn_2);
                    ballHolder.ball4 = (Button) convertView.findViewById(R.id.btn_3);
                    ballHolder.ball5 = (Button) convertView.findViewById(R.id.btn_4);
                    ballHolder.ball6 = (Button) convertView.findViewById(R.id.btn_5);
                    ballHolder.ball7 = (Button) convertView.findViewById(R.id.btn_6);
                    ballHolder.ball8 = (Button) convertView.findViewById(R.id.btn_7);
                    ballHolder.danBtn = (Button) convertView.findViewById(R.id.btn_dan_zjq);
                    ballHolder.mainTeam = (TextView) convertView.findViewById(R.id.ll_tv_mainTeam);
                    ballHolder.cusTeam = (TextView) convertView.findViewById(R.id.ll_tv_cusTeam);
                    convertView.setTag(ballHolder);
                } else {
                    ballHolder = (BallHolder) convertView.getTag();
                }
                // All eight are reset so a recycled row shows only this match's picks.
                ballHolder.ball1.setBackgroundResource(R.drawable.jc_btn);
                ballHolder.ball2.setBackgroundResource(R.drawable.jc_btn);
                ballHolder.ball3.setBackgroundResource(R.drawable.jc_btn);
                ballHolder.ball4.setBackgroundResource(R.drawable.jc_btn);
                ballHolder.ball5.setBackgroundResource(R.drawable.jc_btn);
                ballHolder.ball6.setBackgroundResource(R.drawable.jc_btn);
                ballHolder.ball7.setBackgroundResource(R.drawable.jc_btn);
                ballHolder.ball8.setBackgroundResource(R.drawable.jc_btn);

                ballHolder.ball1.setTextColor(Color.BLACK);
                ballHolder.ball2.setTextColor(Color.BLACK);
                ballHolder.ball3.setTextColor(Color.BLACK);
                ballHolder.ball4.setTextColor(Color.BLACK);
                ballHolder.ball5.setTextColor(Color.BLACK);
                ballHolder.ball6.setTextColor(Color.BLACK);
                ballHolder.ball7.setTextColor(Color.BLACK);
                ballHolder.ball8.setTextColor(Color.BLACK);
                ballHolder.groupPos = Integer.parseInt(ss[0]);
                ballHolder.childPos = Integer.parseInt(ss[1]);
                ballHolder.mainTeam.setText(match.getMainTeam());
                ballHolder.cusTeam.setText(match.getGuestTeam());
                // 设胆
                ballHolder.danBtn.setBackgroundResource(R.drawable.jc_btn);
                ballHolder.danBtn.setTextColor(Color.BLACK);
                ballHolder.danBtn.setVisibility(View.VISIBLE);
                if (checkedPositions.size() < 3) {
                    ballHolder.danBtn.setVisibility(View.GONE);
                    bankerPositions.remove(position + "");
                    ballHolder.danBtn.setBackgroundResource(R.drawable.jc_btn);
                    ballHolder.danBtn.setTextColor(Color.BLACK);
                } else {
                    if (!checkedPositions.contains(position + "")) {// 设胆按钮能否使用
                        ballHolder.danBtn.setEnabled(false);
                        bankerPositions.remove(position + "");
                    } else {
                        ballHolder.danBtn.setEnabled(true);
                    }
                }
                // 刷新被选的胆
                for (int i = 0; i < bankerPositions.size(); i++) {
                    if (bankerPositions.get(i).equals(position + "")) {
                        ballHolder.danBtn.setBackgroundResource(R.drawable.jc_btn_select);
                        ballHolder.danBtn.setTextColor(Color.WHITE);

                    }
                }
                // 标注选中项
                if (selections.containsKey(ballHolder.groupPos)) {

                    // Buttons 1 to 8 match the single digits "1" to "8" in the option string, so
                    // contains finds each one alone; e.g. "27" highlights ball2 and ball7.
                    HashMap selected = selections.get(ballHolder.groupPos);
                    if (selected.containsKey(ballHolder.childPos)) {
                        // 八个框，分别设置

                        if (((String) selected.get(ballHolder.childPos)).contains("1")) {
                            ballHolder.ball1.setBackgroundResource(R.drawable.jc_btn_select);
                            ballHolder.ball1.setTextColor(Color.WHITE);
                        }
                        if (((String) selected.get(ballHolder.childPos)).contains("2")) {
                            ballHolder.ball2.setBackgroundResource(R.drawable.jc_btn_select);
                            ballHolder.ball2.setTextColor(Color.WHITE);
                        }
                        if (((String) selected.get(ballHolder.childPos)).contains("3")) {
                            ballHolder.ball3.setBackgroundResource(R.drawable.jc_btn_select);
                            ballHolder.ball3.setTextColor(Color.WHITE);
                        }
                        if (((String) selected.get(ballHolder.childPos)).contains("4")) {
                            ballHolder.ball4.setBackgroundResource(R.drawable.jc_btn_select);
                            ballHolder.ball4.setTextColor(Color.WHITE);
                        }
                        if (((String) selected.get(ballHolder.childPos)).contains("5")) {
                            ballHolder.ball5.setBackgroundResource(R.drawable.jc_btn_select);
                            ballHolder.ball5.setTextColor(Color.WHITE);
                        }
                        if (((String) selected.get(ballHolder.childPos)).contains("6")) {
                            ballHolder.ball6.setBackgroundResource(R.drawable.jc_btn_select);
                            ballHolder.ball6.setTextColor(Color.WHITE);
                        }
                        if (((String) selected.get(ballHolder.childPos)).contains("7")) {
                            ballHolder.ball7.setBackgroundResource(R.drawable.jc_btn_select);
                            ballHolder.ball7.setTextColor(Color.WHITE);
                        }
                        if (((String) selected.get(ballHolder.childPos)).contains("8")) {
                            ballHolder.ball8.setBackgroundResource(R.drawable.jc_btn_select);
                            ballHolder.ball8.setTextColor(Color.WHITE);
                        }
                    }
                }
                ballHolder.danBtn.setOnClickListener(new SelectLimit5Listener(this, position,
                        ballHolder));
                // 八个按钮设置
                ballHolder.ball1.setOnClickListener(new Ball1ToggleListener(this, ballHolder,
                        position));
                // Each button's listener toggles its own digit, as Ball4ToggleListener does with
                // "4", and then calls setBallStyle with that number.
                ballHolder.ball2.setOnClickListener(new Ball2ToggleListener(this, ballHolder,
                        position));
                ballHolder.ball3.setOnClickListener(new Ball3ToggleListener(this, ballHolder,
                        position));
                ballHolder.ball4.setOnClickListener(new Ball4ToggleListener(this, ballHolder,
                        position));
                ballHolder.ball5.setOnClickListener(new Ball5ToggleListener(this, ballHolder,
                        position));
                ballHolder.ball6.setOnClickListener(new Ball6ToggleListener(this, ballHolder,
                        position));
                ballHolder.ball7.setOnClickListener(new Ball7ToggleListener(this, ballHolder,
                        position));
                ballHolder.ball8.setOnClickListener(new Ball8ToggleListener(this, ballHolder,
                        position));
                break;
        }
        return convertView;
    }

    /**
     * Restyles one of the three buttons (1 win, 2 draw, 3 lose; other values change nothing). It
     * then has the activity recount bets, reload its items from selectedMatches, recompute the
     * total and refresh the summary and dan views. Group1ToggleListener calls it after editing
     * selections, so the refresh sees the edited map.
     */
    void setSpfStyle(GroupHolder holder, int ball, int sourceResourceId, int targetColor) {
        switch (ball) {
            case 1:
                holder.winBtn.setBackgroundResource(sourceResourceId);
                holder.winBtn.setTextColor(targetColor);
                break;
            case 2:
                holder.drawBtn.setBackgroundResource(sourceResourceId);
                holder.drawBtn.setTextColor(targetColor);
                break;
            case 3:
                holder.loseBtn.setBackgroundResource(sourceResourceId);
                holder.loseBtn.setTextColor(targetColor);
                break;
            default:
                break;
        }

        Log.i("x", "点击selectHashMap 的大小 ------   " + activity.selectedMatches.size());
        activity.refreshBetCount();
        activity.loadItems(activity.selectedMatches);
        activity.computeTotal();
        activity.refreshSummary();
        activity.refreshBankerViews();
    }

    /**
     * Does the same for the eight total-goals buttons, where 1 to 8 map to ball1 to ball8; unlike
     * setSpfStyle it does not reload the activity's item list.
     */
    void setBallStyle(BallHolder holder, int ball, int sourceResourceId, int targetColor) {
        switch (ball) {
            case 1:
                holder.ball1.setBackgroundResource(sourceResourceId);
                holder.ball1.setTextColor(targetColor);
                break;
            case 2:
                holder.ball2.setBackgroundResource(sourceResourceId);
                holder.ball2.setTextColor(targetColor);
                break;
            case 3:
                holder.ball3.setBackgroundResource(sourceResourceId);
                holder.ball3.setTextColor(targetColor);
                break;
            case 4:
                holder.ball4.setBackgroundResource(sourceResourceId);
                holder.ball4.setTextColor(targetColor);
                break;
            case 5:
                holder.ball5.setBackgroundResource(sourceResourceId);
                holder.ball5.setTextColor(targetColor);
                break;
            case 6:
                holder.ball6.setBackgroundResource(sourceResourceId);
                holder.ball6.setTextColor(targetColor);
                break;
            case 7:
                holder.ball7.setBackgroundResource(sourceResourceId);
                holder.ball7.setTextColor(targetColor);
                break;
            case 8:
                holder.ball8.setBackgroundResource(sourceResourceId);
                holder.ball8.setTextColor(targetColor);
                break;
        }

        activity.refreshBetCount();
        activity.computeTotal();
        activity.refreshSummary();
        activity.refreshBankerViews();
    }

    /**
     * View lookups for a 7202 row, plus the group and child keys of the match it currently shows.
     */
    static class SelectHolder {
        int groupPos;
        int childPos;
        TextView mainTeam;
        TextView cusTeam;
        TextView vs;
        TextView showText;
        Button danBtn;

    }

    /**
     * For 7201 and 7207 rows; groupPos and childPos are the keys Group1ToggleListener uses in
     * selections.
     */
    static class GroupHolder {
        int groupPos;
        int childPos;
        Button winBtn;
        Button drawBtn;
        Button loseBtn;
        Button danBtn;
        TextView mainTeam;
        TextView cusTeam;
        TextView vs;

    }

    /**
     * For 7203 rows; ball1 to ball8 correspond to option digits 1 to 8.
     */
    static class BallHolder {
        int groupPos;
        int childPos;
        Button ball1;
        Button ball2;
        Button ball3;
        Button ball4;
        Button ball5;
        Button ball6;
        Button ball7;
        Button ball8;
        TextView mainTeam;
        TextView cusTeam;
        Button danBtn;

    }

}
