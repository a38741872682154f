/*
 * Renders matches as an expandable list with one group per day and one row per match. Each row
 * shows one of three betting panels, picked by displayMode: win/draw/lose buttons (modes 1 and 4),
 * a button for a score dialog (mode 2), or eight total-goals cells (mode 3). setMatches fills the
 * static matchGroups and rebuilds groupTitles, and both are read by the same group position.
 * Selections live in three static maps keyed by group position and then child position, so they
 * outlast recycled row views, and getChildView repaints each row from them. The listeners built
 * for each row get the adapter, both positions and the holder; setSpfStyle and setZjqStyle restyle
 * one option and then call the activity's countAndshow.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.ui.Select_jczqActivity;
import com.rennevio.sls_app.view.SelectScoreDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JczqSpfAdapter extends BaseExpandableListAdapter {

    /**
     * 胜平负选择状态：spfSelections[组序号][子序号] = "胜平负组合选项"
     */
    public static HashMap<Integer, HashMap<Integer, String>> spfSelections = new HashMap<Integer, HashMap<Integer, String>>();
    /**
     * 总进球数选择状态：zjqSelections[组序号][子序号] = "进球数(1-8)"
     */
    public static HashMap<Integer, HashMap<Integer, String>> zjqSelections = new HashMap<Integer, HashMap<Integer, String>>();
    /**
     * 比分投注状态：cbfSelections[组序号][子序号] = "比分选项序号（逗号分隔）"
     */
    public static HashMap<Integer, HashMap<Integer, String>> cbfSelections = new HashMap<Integer, HashMap<Integer, String>>();
    /**
     * 展示模式：1、4=胜平负面板（1时显示让球数） 2=比分 3=总进球数
     */
    private int displayMode = 1;
    /**
     * Static, so a call to setMatches on any instance replaces the list that every instance reads.
     * Each element is a List of MatchInfo for one group.
     */
    public static List matchGroups;
    /**
     * Holds one title for each entry of matchGroups, at the same index. getGroupCount takes its
     * size from this list.
     */
    private List groupTitles;
    public Context context;
    Select_jczqActivity activity;

    public JczqSpfAdapter(Context context, List groups) {
        this.context = context;
        // The cast means the adapter can only be built with a Select_jczqActivity as its context;
        // any other context throws ClassCastException here, before any data is bound.
        this.activity = (Select_jczqActivity) context;
        setMatches(groups);
    }

    /**
     * 生成分组标题列表（日期 + 分组名）
     */
    public void buildGroupTitles() {
        this.groupTitles = new ArrayList();
        this.groupTitles.clear();
        for (int i = 0; i < matchGroups.size(); i++) {
            // setMatches keeps no empty group, so every group gets its title at its own position.
            if (((List) matchGroups.get(i)).size() != 0) {
                // Only the first match of the group is read: its time cut to the first 10
                // characters, then a space, then its group name.
                this.groupTitles.add(((MatchInfo) ((List) matchGroups.get(i)).get(0)).getMatchTime().substring(0, 10) + " "
                        + ((MatchInfo) ((List) matchGroups.get(i)).get(0)).getGroupName());
            }
        }
    }

    /**
     * 绑定数据源
     */
    public void setMatches(List groups) {
        // Fresh outer and inner lists are built, so later changes to the caller's lists do not
        // reach the adapter. Every element must be a MatchInfo or the cast throws. A day with no
        // match for the play is left out, so titles and children keep the same positions.
        matchGroups = new ArrayList();
        for (Iterator iter = groups.iterator(); iter.hasNext();) {
            List matches = new ArrayList();
            for (Iterator it = ((List) iter.next()).iterator(); it.hasNext();) {
                matches.add(((MatchInfo) it.next()));
            }
            if (matches.size() != 0) {
                matchGroups.add(matches);
            }
        }
        // Titles are rebuilt last, from the new matchGroups, so the title list and the match list
        // line up by index after this call.
        buildGroupTitles();
    }

    /**
     * 切换展示模式
     *
     * @param mode 1、4=胜平负面板 2=比分 3=总进球数
     */
    public void setDisplayMode(int mode) {
        // No redraw is triggered here. Each row picks up the new mode the next time getChildView
        // binds it.
        displayMode = mode;
    }

    /**
     * 获取当前展示模式
     */
    public int getDisplayMode() {
        return displayMode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the MatchInfo at that group and row. A position out of range throws from
        // List.get.
        return ((List) matchGroups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes from matchGroups while the group count comes from groupTitles;
        // setMatches keeps the two lists the same length.
        return ((List) matchGroups.get(groupPosition)).size();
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
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        View view = null;
        // A group position past the last group returns null instead of a view.
        if (groupPosition <= matchGroups.size() - 1) {
            // Only a newly inflated header gets a new holder; a recycled header reuses the holder
            // stored in its tag.
            if (convertView == null) {
                holder = new GroupHolder();
                LayoutInflater inflater = LayoutInflater
                        .from(context);
                view = inflater.inflate(R.layout.select_jczq_spf_groups, null);
                holder.dateText = (TextView) view.findViewById(R.id.tv_date);
                holder.countText = (TextView) view.findViewById(R.id.tv_playCount);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (GroupHolder) view.getTag();
            }

            // The background is set on every call because a recycled header may come from a group
            // in the other expanded state.
            if (isExpanded) {
                view.setBackgroundResource(R.drawable.group_back_bottom);
            } else {
                view.setBackgroundResource(R.drawable.group_back_up);
            }

            holder.dateText.setText((String) groupTitles
                    .get(groupPosition));
            // Shows the number of matches followed by a fixed suffix, so a group of 12 matches
            // shows "12场比赛可投".
            holder.countText.setText(((List) matchGroups
                    .get(groupPosition)).size()
                    + "场比赛可投");
        } else {
            view = null;
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        // Both positions are range-checked, and anything outside either range returns null.
        if (groupPosition <= matchGroups.size() - 1) {
            if (childPosition <= ((List) matchGroups.get(groupPosition))
                    .size() - 1) {
                ChildHolder holder = null;
                final MatchInfo info = (MatchInfo) ((List) matchGroups
                        .get(groupPosition))
                        .get(childPosition);
                if (convertView == null) {
                    holder = new ChildHolder();
                    LayoutInflater inflater = LayoutInflater
                            .from(context);
                    view = inflater.inflate(R.layout.select_jczq_spf_items,
                            null);
                    holder.spfLayout = (LinearLayout) view
                            .findViewById(R.id.right_bottom_ll_spf);
                    holder.scoreLayout = (LinearLayout) view
                            .findViewById(R.id.jczq_cbf_ll);
                    holder.goalsLayout = (LinearLayout) view
                            .findViewById(R.id.jczq_zjq_ll);
                    holder.winButton = (Button) view
                            .findViewById(R.id.btn_mainWin);
                    holder.drawButton = (Button) view
                            .findViewById(R.id.btn_float);
                    holder.loseButton = (Button) view
                            .findViewById(R.id.btn_lose);
                    holder.scoreButton = (Button) view
                            .findViewById(R.id.jczq_cbf_btn_open);

                    holder.goalsLayout0 = (LinearLayout) view
                            .findViewById(R.id.jczq_zjq_0);
                    holder.goalsLayout1 = (LinearLayout) view
                            .findViewById(R.id.jczq_zjq_1);
                    holder.goalsLayout2 = (LinearLayout) view
                            .findViewById(R.id.jczq_zjq_2);
                    holder.goalsLayout3 = (LinearLayout) view
                            .findViewById(R.id.jczq_zjq_3);
                    holder.goalsLayout4 = (LinearLayout) view
                            .findViewById(R.id.jczq_zjq_4);
                    holder.goalsLayout5 = (LinearLayout) view
                            .findViewById(R.id.jczq_zjq_5);
                    holder.goalsLayout6 = (LinearLayout) view
                            .findViewById(R.id.jczq_zjq_6);
                    holder.goalsLayout7 = (LinearLayout) view
                            .findViewById(R.id.jczq_zjq_7);
                    holder.goalsText0 = (TextView) view.findViewById(R.id.tv_0);
                    holder.goalsText1 = (TextView) view.findViewById(R.id.tv_1);
                    holder.goalsText2 = (TextView) view.findViewById(R.id.tv_2);
                    holder.goalsText3 = (TextView) view.findViewById(R.id.tv_3);
                    holder.goalsText4 = (TextView) view.findViewById(R.id.tv_4);
                    holder.goalsText5 = (TextView) view.findViewById(R.id.tv_5);
                    holder.goalsText6 = (TextView) view.findViewById(R.id.tv_6);
                    holder.goalsText7 = (TextView) view.findViewById(R.id.tv_7);
                    holder.goalsOddsText0 = (TextView) view.findViewById(R.id.tv_0_1);
                    holder.goalsOddsText1 = (TextView) view.findViewById(R.id.tv_1_1);
                    holder.goalsOddsText2 = (TextView) view.findViewById(R.id.tv_2_1);
                    holder.goalsOddsText3 = (TextView) view.findViewById(R.id.tv_3_1);
                    holder.goalsOddsText4 = (TextView) view.findViewById(R.id.tv_4_1);
                    holder.goalsOddsText5 = (TextView) view.findViewById(R.id.tv_5_1);
                    holder.goalsOddsText6 = (TextView) view.findViewById(R.id.tv_6_1);
                    holder.goalsOddsText7 = (TextView) view.findViewById(R.id.tv_7_1);

                    holder.idText = (TextView) view.findViewById(R.id.spf_tv_id);
                    holder.nameText = (TextView) view.findViewById(R.id.spf_tv_name);
                    holder.timeText = (TextView) view.findViewById(R.id.spf_tv_time);
                    holder.mainTeamText = (TextView) view
                            .findViewById(R.id.ll_tv_mainTeam);
                    holder.guestTeamText = (TextView) view.findViewById(R.id.ll_tv_cusTeam);
                    holder.vsText = (TextView) view.findViewById(R.id.ll_tv_vs);
                    // Built once per inflated row view and kept in the holder. updateCbfText reads
                    // its displayLabels to turn stored score numbers into button text.
                    holder.scoreDialog = new SelectScoreDialog(context, info,
                            info.getMainTeam(), info.getGuestTeam(), R.style.dialog);

                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ChildHolder) view.getTag();
                }

                // 根据展示模式切换投注面板区域
                switch (this.displayMode) {
                case 1: // 胜平负 / 让球胜平负
                case 4:
                    holder.spfLayout.setVisibility(View.VISIBLE);
                    holder.scoreLayout.setVisibility(View.GONE);
                    holder.goalsLayout.setVisibility(View.GONE);
                    if (this.displayMode == 1) {
                        // In mode 1, vsText shows the handicap instead of "VS" when it is
                        // non-zero. A negative handicap is printed as its number in green, a
                        // positive one in black, and zero shows "VS".
                        if (info.getHandicap() == 0) {
                            holder.vsText.setTextColor(Color.BLACK);
                            holder.vsText.setText("VS");
                        } else if (info.getHandicap() < 0) {
                            holder.vsText.setTextColor(Color.GREEN);
                            holder.vsText.setText(info.getHandicap() + "");
                        } else if (info.getHandicap() > 0) {
                            holder.vsText.setTextColor(Color.BLACK);
                            holder.vsText.setText(info.getHandicap() + "");
                        }
                    }
                    // Mode 4 shows the same win/draw/lose panel as mode 1 but always shows "VS",
                    // whatever the handicap.
                    if (this.displayMode == 4) {
                        holder.vsText.setTextColor(Color.BLACK);
                        holder.vsText.setText("VS");
                    }
                    break;
                case 2: // 比分
                    holder.scoreLayout.setVisibility(View.VISIBLE);
                    holder.spfLayout.setVisibility(View.GONE);
                    holder.goalsLayout.setVisibility(View.GONE);
                    holder.vsText.setTextColor(Color.BLACK);
                    holder.vsText.setText("VS");
                    break;
                case 3: // 总进球数
                    holder.goalsLayout.setVisibility(View.VISIBLE);
                    holder.scoreLayout.setVisibility(View.GONE);
                    holder.spfLayout.setVisibility(View.GONE);
                    holder.vsText.setTextColor(Color.BLACK);
                    holder.vsText.setText("VS");
                    break;
                }

                // 重置胜平负按钮样式
                holder.winButton.setBackgroundResource(R.drawable.jc_btn);
                holder.drawButton.setBackgroundResource(R.drawable.jc_btn);
                holder.loseButton.setBackgroundResource(R.drawable.jc_btn);
                holder.winButton.setTextColor(Color.BLACK);
                holder.drawButton.setTextColor(Color.BLACK);
                holder.loseButton.setTextColor(Color.BLACK);
                // 更新比分按钮文字
                holder.scoreButton.setText("展开比分投注");
                updateCbfText(holder, groupPosition, childPosition);
                // 重置总进球数按钮样式
                resetZjqStyle(holder);

                // 根据已有选择状态，高亮被选中的胜平负
                if (spfSelections.containsKey(groupPosition)) {
                    // Only the group's inner map is passed. highlightSpf returns early when this
                    // child has no entry, leaving the reset look.
                    highlightSpf(holder, spfSelections.get(groupPosition), childPosition);
                }

                // 根据已有选择状态，高亮被选中的总进球数
                if (zjqSelections.containsKey(groupPosition)) {
                    highlightZjq(holder, zjqSelections.get(groupPosition), childPosition);
                }

                // 按展示模式绑定胜平负赔率
                if (this.displayMode == 1) {
                    holder.winButton.setText("胜" + info.getHandicapWinOdds());
                    holder.drawButton.setText("平" + info.getHandicapDrawOdds());
                    holder.loseButton.setText("负" + info.getHandicapLoseOdds());
                } else {
                    holder.winButton.setText("胜" + info.getWinOdds());
                    holder.drawButton.setText("平" + info.getDrawOdds());
                    holder.loseButton.setText("负" + info.getLoseOdds());
                }

                // 绑定总进球数赔率
                bindMatchOdds(holder, info);

                holder.idText.setText(info.getMatchNo());
                holder.mainTeamText.setText(info.getMainTeam());
                holder.guestTeamText.setText(info.getGuestTeam());
                holder.nameText.setText(info.getMatchName());
                // For a 19-character time string this is substring(11, 16): five characters
                // starting after the first 11. A string shorter than 16 characters throws.
                holder.timeText.setText(info.getMatchTime().substring(
                        info.getMatchTime().length() - 8, 16));

                // 注册胜平负点击事件
                holder.winButton.setOnClickListener(new SpfOptionOneClickListener(this, groupPosition,
                        childPosition, holder));
                holder.drawButton.setOnClickListener(new SpfOptionTwoClickListener(this, groupPosition,
                        childPosition, holder));
                holder.loseButton.setOnClickListener(new SpfOptionThreeClickListener(this, groupPosition,
                        childPosition, holder));
                // 注册比分投注面板
                holder.scoreButton.setOnClickListener(new ScoreDialogClickListener(this, groupPosition,
                        childPosition,holder,info));
                // 注册总进球数按钮
                holder.goalsLayout0.setOnClickListener(new ZjqOptionOneClickListener(this, groupPosition,
                        childPosition, holder));
                holder.goalsLayout1.setOnClickListener(new ZjqOptionTwoClickListener(this, groupPosition,
                        childPosition, holder));
                holder.goalsLayout2.setOnClickListener(new ZjqOptionThreeClickListener(this, groupPosition,
                        childPosition, holder));
                holder.goalsLayout3.setOnClickListener(new ZjqOptionFourClickListener(this, groupPosition,
                        childPosition, holder));
                holder.goalsLayout4.setOnClickListener(new ZjqOptionFiveClickListener(this, groupPosition,
                        childPosition, holder));
                holder.goalsLayout5.setOnClickListener(new ZjqOptionSixClickListener(this, groupPosition,
                        childPosition, holder));
                holder.goalsLayout6.setOnClickListener(new ZjqOptionSevenClickListener(this, groupPosition,
                        childPosition, holder));
                holder.goalsLayout7.setOnClickListener(new ZjqOptionEightClickListener(this, groupPosition,
                        childPosition, holder));
            } else {
                view = null;
            }
        } else {
            view = null;
        }
        return view;
    }

    /**
     * 根据已有选择状态高亮胜平负按钮
     */
    private void highlightSpf(ChildHolder holder, HashMap selections, int childPosition) {
        // The stored value is scanned for the digits 1, 2 and 3, which light win, draw and lose.
        // For example, "13" lights win and lose, and any other characters are ignored.
        if (selections == null || !selections.containsKey(childPosition)) return;
        String sel = (String) selections.get(childPosition);
        if (sel.contains("1")) {
            holder.winButton.setBackgroundResource(R.drawable.jc_btn_select);
            holder.winButton.setTextColor(Color.WHITE);
        }
        if (sel.contains("2")) {
            holder.drawButton.setBackgroundResource(R.drawable.jc_btn_select);
            holder.drawButton.setTextColor(Color.WHITE);
        }
        if (sel.contains("3")) {
            holder.loseButton.setBackgroundResource(R.drawable.jc_btn_select);
            holder.loseButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * 重置总进球数所有按钮到默认样式
     */
    private void resetZjqStyle(ChildHolder holder) {
        // Clears all eight goals cells, their backgrounds and both text colours, so that
        // highlightZjq only needs to light the selected ones.
        holder.goalsLayout0.setBackgroundResource(R.drawable.jc_btn);
        holder.goalsLayout1.setBackgroundResource(R.drawable.jc_btn);
        holder.goalsLayout2.setBackgroundResource(R.drawable.jc_btn);
        holder.goalsLayout3.setBackgroundResource(R.drawable.jc_btn);
        holder.goalsLayout4.setBackgroundResource(R.drawable.jc_btn);
        holder.goalsLayout5.setBackgroundResource(R.drawable.jc_btn);
        holder.goalsLayout6.setBackgroundResource(R.drawable.jc_btn);
        holder.goalsLayout7.setBackgroundResource(R.drawable.jc_btn);
        holder.goalsText0.setTextColor(Color.BLACK);
        holder.goalsOddsText0.setTextColor(Color.BLACK);
        holder.goalsText1.setTextColor(Color.BLACK);
        holder.goalsOddsText1.setTextColor(Color.BLACK);
        holder.goalsText2.setTextColor(Color.BLACK);
        holder.goalsOddsText2.setTextColor(Color.BLACK);
        holder.goalsText3.setTextColor(Color.BLACK);
        holder.goalsOddsText3.setTextColor(Color.BLACK);
        holder.goalsText4.setTextColor(Color.BLACK);
        holder.goalsOddsText4.setTextColor(Color.BLACK);
        holder.goalsText5.setTextColor(Color.BLACK);
        holder.goalsOddsText5.setTextColor(Color.BLACK);
        holder.goalsText6.setTextColor(Color.BLACK);
        holder.goalsOddsText6.setTextColor(Color.BLACK);
        holder.goalsText7.setTextColor(Color.BLACK);
        holder.goalsOddsText7.setTextColor(Color.BLACK);
    }

    /**
     * 根据已有选择状态高亮总进球数按钮
     */
    private void highlightZjq(ChildHolder holder, HashMap selections, int childPosition) {
        if (selections == null) return;
        // Each digit from 1 to 8 in the stored value lights the cell one below it, so "25" lights
        // goalsLayout1 and goalsLayout4. A child with no entry lights nothing.
        if (selections.containsKey(childPosition) && ((String) selections.get(childPosition)).contains("1")) {
            holder.goalsLayout0.setBackgroundResource(R.drawable.jc_btn_select);
            holder.goalsText0.setTextColor(Color.WHITE);
            holder.goalsOddsText0.setTextColor(Color.WHITE);
        }
        if (selections.containsKey(childPosition) && ((String) selections.get(childPosition)).contains("2")) {
            holder.goalsLayout1.setBackgroundResource(R.drawable.jc_btn_select);
            holder.goalsText1.setTextColor(Color.WHITE);
            holder.goalsOddsText1.setTextColor(Color.WHITE);
        }
        if (selections.containsKey(childPosition) && ((String) selections.get(childPosition)).contains("3")) {
            holder.goalsLayout2.setBackgroundResource(R.drawable.jc_btn_select);
            holder.goalsText2.setTextColor(Color.WHITE);
            holder.goalsOddsText2.setTextColor(Color.WHITE);
        }
        if (selections.containsKey(childPosition) && ((String) selections.get(childPosition)).contains("4")) {
            holder.goalsLayout3.setBackgroundResource(R.drawable.jc_btn_select);
            holder.goalsText3.setTextColor(Color.WHITE);
            holder.goalsOddsText3.setTextColor(Color.WHITE);
        }
        if (selections.containsKey(childPosition) && ((String) selections.get(childPosition)).contains("5")) {
            holder.goalsLayout4.setBackgroundResource(R.drawable.jc_btn_select);
            holder.goalsText4.setTextColor(Color.WHITE);
            holder.goalsOddsText4.setTextColor(Color.WHITE);
        }
        if (selections.containsKey(childPosition) && ((String) selections.get(childPosition)).contains("6")) {
            holder.goalsLayout5.setBackgroundResource(R.drawable.jc_btn_select);
            holder.goalsText5.setTextColor(Color.WHITE);
            holder.goalsOddsText5.setTextColor(Color.WHITE);
        }
        if (selections.containsKey(childPosition) && ((String) selections.get(childPosition)).contains("7")) {
            holder.goalsLayout6.setBackgroundResource(R.drawable.jc_btn_select);
            holder.goalsText6.setTextColor(Color.WHITE);
            holder.goalsOddsText6.setTextColor(Color.WHITE);
        }
        if (selections.containsKey(childPosition) && ((String) selections.get(childPosition)).contains("8")) {
            holder.goalsLayout7.setBackgroundResource(R.drawable.jc_btn_select);
            holder.goalsText7.setTextColor(Color.WHITE);
            holder.goalsOddsText7.setTextColor(Color.WHITE);
        }
    }

    /**
     * 设置总进球数指定按钮的选中/取消样式
     */
    final void setZjqStyle(ChildHolder holder, int index, int selectedDrawable, int textColor) {
        // Uses the same offset as highlightZjq: index 1 to 8 restyles cell 0 to 7. An index
        // outside that range changes no view.
        switch (index) {
        case 1:
            holder.goalsLayout0.setBackgroundResource(selectedDrawable);
            holder.goalsText0.setTextColor(textColor);
            holder.goalsOddsText0.setTextColor(textColor);
            break;
        case 2:
            holder.goalsLayout1.setBackgroundResource(selectedDrawable);
            holder.goalsText1.setTextColor(textColor);
            holder.goalsOddsText1.setTextColor(textColor);
            break;
        case 3:
            holder.goalsLayout2.setBackgroundResource(selectedDrawable);
            holder.goalsText2.setTextColor(textColor);
            holder.goalsOddsText2.setTextColor(textColor);
            break;
        case 4:
            holder.goalsLayout3.setBackgroundResource(selectedDrawable);
            holder.goalsText3.setTextColor(textColor);
            holder.goalsOddsText3.setTextColor(textColor);
            break;
        case 5:
            holder.goalsLayout4.setBackgroundResource(selectedDrawable);
            holder.goalsText4.setTextColor(textColor);
            holder.goalsOddsText4.setTextColor(textColor);
            break;
        case 6:
            holder.goalsLayout5.setBackgroundResource(selectedDrawable);
            holder.goalsText5.setTextColor(textColor);
            holder.goalsOddsText5.setTextColor(textColor);
            break;
        case 7:
            holder.goalsLayout6.setBackgroundResource(selectedDrawable);
            holder.goalsText6.setTextColor(textColor);
            holder.goalsOddsText6.setTextColor(textColor);
            break;
        case 8:
            holder.goalsLayout7.setBackgroundResource(selectedDrawable);
            holder.goalsText7.setTextColor(textColor);
            holder.goalsOddsText7.setTextColor(textColor);
            break;
        }
        // Runs after every call, even when the index matched no cell.
        activity.countAndshow();
    }

    /**
     * 设置胜平负指定按钮的选中/取消样式
     */
    final void setSpfStyle(ChildHolder holder, int index, int selectedDrawable, int textColor) {
        // Index 1, 2 and 3 restyle the win, draw and lose buttons. Any other index changes
        // nothing, but countAndshow still runs.
        switch (index) {
        case 1:
            holder.winButton.setBackgroundResource(selectedDrawable);
            holder.winButton.setTextColor(textColor);
            break;
        case 2:
            holder.drawButton.setBackgroundResource(selectedDrawable);
            holder.drawButton.setTextColor(textColor);
            break;
        case 3:
            holder.loseButton.setBackgroundResource(selectedDrawable);
            holder.loseButton.setTextColor(textColor);
            break;
        }
        activity.countAndshow();
    }

    /**
     * 绑定总进球数的赔率数据
     */
    private void bindMatchOdds(ChildHolder holder, MatchInfo info) {
        // Eight odds values fill cells 0 to 7 in order. They are bound in every mode, even while
        // the goals panel is hidden.
        holder.goalsOddsText0.setText(info.getTotalGoalsOdds0());
        holder.goalsOddsText1.setText(info.getTotalGoalsOdds1());
        holder.goalsOddsText2.setText(info.getTotalGoalsOdds2());
        holder.goalsOddsText3.setText(info.getTotalGoalsOdds3());
        holder.goalsOddsText4.setText(info.getTotalGoalsOdds4());
        holder.goalsOddsText5.setText(info.getTotalGoalsOdds5());
        holder.goalsOddsText6.setText(info.getTotalGoalsOdds6());
        holder.goalsOddsText7.setText(info.getTotalGoalsOdds7());
    }

    /**
     * 更新比分按钮文字显示已选比分
     */
    private void updateCbfText(ChildHolder holder, int groupPosition, int childPosition) {
        // Stored numbers are 1-based indexes into displayLabels. For example, "3,7" builds "," +
        // displayLabels[2] + "," + displayLabels[6]. A number of 0, or one above the label count,
        // throws.
        String displayText = "";
        if (cbfSelections.containsKey(groupPosition) && cbfSelections.get(groupPosition).containsKey(childPosition)) {
            String[] nums = cbfSelections.get(groupPosition).get(childPosition).split(",");
            for (int i = 0; i < nums.length; i++) {
                displayText += "," + holder.scoreDialog.displayLabels[Integer.parseInt(nums[i]) - 1];
            }
        }
        // The leading comma is dropped. When nothing is stored, the text stays empty and the
        // button falls back to the default prompt.
        displayText = displayText.length() > 1 ? displayText.substring(1) : "展开比分投注";
        holder.scoreButton.setText(displayText);
    }

    /**
     * 记录/清除比分选择
     */
    public void recordCbfSelection(int groupPosition, int childPosition, String values) {
        // Logs under the tag "x" on every call.
        Log.i("x", groupPosition + "--组Id---子ID--" + childPosition + "----输出值----" + values);
        // The default prompt text doubles as the signal to clear. Passing it removes this child's
        // score entry but keeps the group's inner map, even when that map becomes empty.
        if ("展开比分投注".equals(values)) {
            if (cbfSelections.containsKey(groupPosition)) {
                cbfSelections.get(groupPosition).remove(childPosition);
            }
        } else {
            HashMap choiceMap = new HashMap();
            // The group's inner map is created only the first time. Later calls reuse it, and a
            // new value replaces any earlier one for the same child.
            if (cbfSelections.containsKey(groupPosition)) {
                choiceMap = cbfSelections.get(groupPosition);
            }
            choiceMap.put(childPosition, values);
            cbfSelections.put(groupPosition, choiceMap);
        }
    }

    /**
     * Caches every view of one match row so that a recycled view skips findViewById. The goals
     * views numbered 0 to 7 match the stored digits 1 to 8.
     */
    static class ChildHolder {
        TextView idText; // 赛事编号
        TextView nameText; // 名称
        TextView timeText; // 时间
        TextView mainTeamText; // 主队
        TextView guestTeamText; // 客队
        TextView vsText; // VS标记
        Button winButton; // 胜
        Button drawButton; // 平
        Button loseButton; // 负
        Button scoreButton; // 展开比分按钮
        TextView goalsText0; // 总进球 0
        TextView goalsOddsText0; // 总进球值 0
        TextView goalsText1; // 总进球 1
        TextView goalsOddsText1; // 总进球值 1
        TextView goalsText2; // 总进球 2
        TextView goalsOddsText2; // 总进球值 2
        TextView goalsText3; // 总进球 3
        TextView goalsOddsText3; // 总进球值 3
        TextView goalsText4; // 总进球 4
        TextView goalsOddsText4; // 总进球值 4
        TextView goalsText5; // 总进球 5
        TextView goalsOddsText5; // 总进球值 5
        TextView goalsText6; //总进球 6
        TextView goalsOddsText6; //总进球值 6
        TextView goalsText7; //总进球 7
        TextView goalsOddsText7; //总进球值 7
        SelectScoreDialog scoreDialog;
        LinearLayout spfLayout; // 胜平负容器
        LinearLayout scoreLayout; // 比分容器
        LinearLayout goalsLayout; // 总进球数容器
        LinearLayout goalsLayout0; // 总进球数 0
        LinearLayout goalsLayout1; // 总进球数 1
        LinearLayout goalsLayout2; // 总进球数 2
        LinearLayout goalsLayout3; // 总进球数 3
        LinearLayout goalsLayout4; // 总进球数 4
        LinearLayout goalsLayout5; // 总进球数 5
        LinearLayout goalsLayout6; // 总进球数 6
        LinearLayout goalsLayout7; // 总进球数 7
    }

    /**
     * Caches the two header text views of a group view through its tag.
     */
    static class GroupHolder {
        TextView dateText; // 分组标题
        TextView countText; // 比赛场次数
    }
}
