/*
 * Lets the user pick football matches under one of four play codes (7201, 7202, 7203, 7207) and
 * then opens a betting screen with the chosen code. The code comes from the launching intent and
 * drives isSelectable, which both filterMatchByType and filterTeam use to decide which matches of
 * AppState.currentIssue the expandable list shows. The selections themselves sit in static maps on
 * JczqSpfAdapter. The chang_ methods set the adapter's display mode and empty some of those maps,
 * and countAndshow sums the map for the current mode into count. count gates the continue button,
 * which needs at least two, and the back-key confirmation.
 */
package com.rennevio.sls_app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.ui.adapter.JczqSpfAdapter;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.LotteryDialog;
import com.rennevio.sls_app.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implements View.OnClickListener itself, so one onClick serves every view registered in
 * initViews, switching on the view id.
 */
public class Select_jczqActivity extends BaseActivity implements
        View.OnClickListener {

    private Button spf_spinner1;
    private RelativeLayout select_spf_items;
    private TextView jczq_bottom_tv_money;
    private Button playInfoButton;
    private Button spinner_item_spf;
    private Button spinner_item_spf2;
    private Button spinner_item_zjq;
    private Button spinner_item_cbf;
    private Button btn_select;
    private Button jczq_bottom_btn_ok;
    private Button jczq_bottom_btn_clear;
    private ExpandableListView jczq_exListView;

    /**
     * Built once in initViews. The chang_ methods and filterMatches swap its groups through
     * setMatches rather than replacing it, and its display mode (1 to 4) decides which static
     * selection map countAndshow reads.
     */
    private JczqSpfAdapter adapter;
    /**
     * Recomputed by countAndshow. goToBet needs at least 2, and the back key only prompts when it
     * is non-zero.
     */
    public int count;
    /**
     * Mirrors whether select_spf_items is visible; onClick changes the two together, and only
     * while canChange is true.
     */
    private boolean panelOpen = false;

    /**
     * Filled once in initViews with match names for the dialog; being a HashSet, it holds each
     * name once even when several matches share it.
     */
    private Set matchids;
    private LotteryDialog dialog;// 全范围，只升一次，毋用每次筛选都升
    /**
     * Read by isSelectable, so it must be set before any filtering: onCreate assigns it from the
     * intent before initViews builds the adapter, and each chang_ method assigns it before
     * refiltering.
     */
    private int playtype;
    /**
     * When false, the play-type panel never opens, and chang_jcsf and chang_jcspf keep the
     * existing spfSelections instead of emptying them.
     */
    private boolean canChange;// 是否可以变更收起及展开

    // 当前玩法的切换标记
    private boolean rqspfShown = false;
    /**
     * After onCreate exactly one of these four flags is true, because each chang_ method sets its
     * own and clears the other three, and onCreate always calls one of them. goToBet reads them to
     * pick the type extra, and a chang_ method skips its reset when its own flag is already set.
     */
    private boolean spfShown = false;
    private boolean cbfShown = false;
    private boolean zjqShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_jczq);
        App.activities.add(this);

        // 初始化参数 ,界面的第一个值
        playtype = getIntent().getIntExtra("playType", 7201);

        // 是否可以变更收起及展开，默认均允许改变
        canChange = getIntent().getBooleanExtra("canChange", true);
        // initViews filters with playtype, so it must run after playtype is read. For an unknown
        // code such as 9999, isSelectable returns false and every group starts empty; the default
        // branch below then switches to 7201 and refills the list.
        initViews();
        // 根据传入的玩法切换初始界面

        switch (playtype) {
            case 7201:// 让球胜平负
                chang_jcsf();
                break;
            case 7202:// 比分
                chang_jccbf();
                break;
            case 7203:// 总进球
                chang_jczjq();
                break;
            case 7207:// 胜平负
                chang_jcspf();
                break;
            default:// 默认勾选让胜平复
                chang_jcsf();
                break;
        }

        // 计算下那个计数，
        countAndshow();

    }

    /** 找到本层类目的所有描述 */
    private void initViews() {
        // 大的SPF第一个
        spf_spinner1 = (Button) findViewById(R.id.spf_spinner1);
        select_spf_items = (RelativeLayout) findViewById(R.id.select_spf_items);
        // 已选场次
        jczq_bottom_tv_money = (TextView) findViewById(R.id.jczq_bottom_tv_money);
        // 说明
        playInfoButton = (Button) findViewById(R.id.btn_playInfo);
        // 其他4个SPF
        spinner_item_spf = (Button) findViewById(R.id.spinner_item_spf);
        spinner_item_spf2 = (Button) findViewById(R.id.spinner_item_spf2);
        spinner_item_zjq = (Button) findViewById(R.id.spinner_item_zjq);
        spinner_item_cbf = (Button) findViewById(R.id.spinner_item_cbf);
        // 底部
        btn_select = (Button) findViewById(R.id.btn_select);
        jczq_bottom_btn_ok = (Button) findViewById(R.id.jczq_bottom_btn_ok);
        jczq_bottom_btn_clear = (Button) findViewById(R.id.jczq_bottom_btn_clear);

        // 听客
        spf_spinner1.setOnClickListener(this);
        spinner_item_zjq.setOnClickListener(this);
        spinner_item_spf.setOnClickListener(this);
        spinner_item_spf2.setOnClickListener(this);

        spinner_item_cbf.setOnClickListener(this);
        playInfoButton.setOnClickListener(this);
        select_spf_items.setOnClickListener(this);
        // 底部
        btn_select.setOnClickListener(this);
        jczq_bottom_btn_ok.setOnClickListener(this);
        jczq_bottom_btn_clear.setOnClickListener(this);

        // 然后在底部呈现这个粗粗列表
        jczq_exListView = (ExpandableListView) findViewById(R.id.jczq_exListView);
        // The adapter gets one sub-list per group of the current issue, empty ones included, so
        // group positions match the issue's groups until filterMatches replaces them.
        adapter = new JczqSpfAdapter(Select_jczqActivity.this, filterMatchByType(AppState.currentIssue.getMatches()));

        jczq_exListView.setAdapter(adapter);
        //把组默认都开开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            jczq_exListView.expandGroup(i);
        }

        // 组建比赛ID的list
        matchids = new HashSet();

        // The same filtered groups are built again to collect names for the match dialog. The set
        // reflects the play type at creation, since the dialog is built only here.
        List<List<MatchInfo>> groupList = filterMatchByType(AppState.currentIssue
                .getMatches());
        Iterator<List<MatchInfo>> iterator2 = groupList.iterator();

        while (iterator2.hasNext()) {
            Iterator<MatchInfo> iterator = iterator2.next().iterator();

            while (iterator.hasNext()) {
                // 取出1场比赛
                MatchInfo m = iterator.next();
                if (!matchids.contains(m.getMatchName())) {
                    matchids.add(m.getMatchName());
                }
            }
        }
        dialog = new LotteryDialog(this, matchids, R.style.dialog);

    }

    /**
     * notifyDataSetChanged redraws rows from the adapter's state, and countAndshow recomputes
     * count and the bottom label from the static selection maps.
     */
    public void refresh() {
        // 刷新，并显示一下这家伙呢
        adapter.notifyDataSetChanged();
        countAndshow();
    }

    /**
     * Replaces the adapter's groups with filterTeam's result, then expands every group of the new
     * list, as initViews does for the first one, before refreshing.
     */
    public void filterMatches(List matchIds, int teamType) {
        // 接受传过来的数组信息，改变adapter，再刷新
        adapter.setMatches(filterTeam(matchIds, teamType));
        // 把所有的组默认展开一下
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            jczq_exListView.expandGroup(i);
        }

        refresh();
    }

    /**
     * Hands a score selection for the given group and child to the adapter, then refreshes so
     * count and the label follow at once; Log.i only writes the values to logcat.
     */
    public void changeSelected(int groupId, int childId,
                               String selectedCodes) {

        Log.i("x", "groupId ---" + groupId + "--itemId--" + childId
                + "--showStr" + selectedCodes);

        // 传入修改的菜单索引
        adapter.recordCbfSelection(groupId, childId, selectedCodes);
        refresh();
    }

    /**
     * teamType 0 keeps matches with saleType 0, 1 keeps all others, and 100 keeps every id in matchIds.
     * Any other value yields an empty result. An id listed twice in matchIds adds its match twice.
     */
    public List filterTeam(List matchIds, int teamType) {
        // 按类型筛选过滤得到要求的球队
        List resultAll = new ArrayList();

        // Scans the unfiltered groups of the current issue and, for every match, every id in
        // matchIds, so the work grows with matches times ids. Each id is cast to String, so an
        // element of another type throws ClassCastException.
        List<List<MatchInfo>> groupList = AppState.currentIssue.getMatches();
        Iterator<List<MatchInfo>> iterator2 = groupList.iterator();

        while (iterator2.hasNext()) {
            List groupList2 = new ArrayList();

            Iterator<MatchInfo> iterator = iterator2.next().iterator();

            while (iterator.hasNext()) {
                // 取出1场比赛
                MatchInfo m = iterator.next();

                Iterator idIterator = matchIds.iterator();

                while (idIterator.hasNext()) {
                    // 取出传过来的相应的厂id，判断一下是否存在
                    String matchid = (String) idIterator.next();
                    if (m.getMatchName().equals(matchid)) {
                        // 相等则处理一下专门的信息
                        switch (teamType) {
                            // Example: under playtype 7203, teamType 1 keeps a match with saleType
                            // 2 only if isTotalGoalsEnabled is true, while teamType 0 drops it at
                            // the saleType check.
                            case 0:
                                // 独赛的
                                if (m.getSaleType() == 0) {
                                    // 独赛才添加
                                    if (isSelectable(m)) {
                                        // 让球胜平负
                                        groupList2.add(m);
                                    }
                                }
                                break;
                            case 1:
                                // 混合投注的
                                if (m.getSaleType() != 0) {
                                    // 混合投注
                                    if (isSelectable(m)) {
                                        // 让球胜平负
                                        groupList2.add(m);
                                    }
                                }
                                break;

                            case 100:
                                if (isSelectable(m)) {

                                    // 都加上，无上条件限制取出全部
                                    groupList2.add(m);
                                }
                                break;
                        }

                    }

                }

            }

            // Groups left empty are dropped here, unlike filterMatchByType, so group positions no
            // longer line up with the current issue's groups.
            if (groupList2.size() != 0) {
                resultAll.add(groupList2);
            }
        }

        return resultAll;
    }

    /**
     * Maps the current playtype to one enabled flag of the match: 7201 handicap, 7202 score, 7203
     * total goals, 7207 spf. Any other code leaves selectable false, so the match is hidden.
     */
    private boolean isSelectable(MatchInfo m) {
        boolean selectable = false;
        switch (playtype) {
            case 7201:
                selectable = m.isHandicapEnabled();
                break;
            case 7202:
                selectable = m.isScoreEnabled();
                break;
            case 7203:
                selectable = m.isTotalGoalsEnabled();
                break;
            case 7207:
                selectable = m.isSpfEnabled();
                break;
        }
        return selectable;
    }

    /**
     * Keeps a group even when none of its matches pass isSelectable, so the result has as many
     * sub-lists as the input. Example: under 7202, a group of three matches with one score-enabled
     * becomes a one-element list in the same position.
     */
    private List filterMatchByType(List groups) {

        // 按类型筛选过滤得到要求的球队
        List resultAll = new ArrayList();

        Iterator<List<MatchInfo>> iterator2 = groups.iterator();

        while (iterator2.hasNext()) {
            List groupList2 = new ArrayList();

            Iterator<MatchInfo> iterator = iterator2.next().iterator();

            while (iterator.hasNext()) {

                MatchInfo m = iterator.next();

                if (isSelectable(m)) {
                    groupList2.add(m);
                }
            }

            resultAll.add(groupList2);
        }

        return resultAll;
    }

    @Override
    public void onClick(View v) {
        // Any click other than the play-type button first closes an open panel, so picking a play
        // or pressing a bottom button also collapses it.
        if (v.getId() != R.id.spf_spinner1) {
            // 点击其他控件时先收起玩法选项
            if (canChange && panelOpen) {
                select_spf_items.setVisibility(View.GONE);
                spf_spinner1.setBackgroundResource(R.drawable.bettype);
                panelOpen = false;
            }
        }
        switch (v.getId()) {
            // 呈现大的选项
            case R.id.spf_spinner1:

                // With canChange false this button does nothing, which pins the play type given in
                // the intent.
                if (canChange) {
                    if (panelOpen) {
                        // 收起玩法选项
                        select_spf_items.setVisibility(View.GONE);
                        spf_spinner1.setBackgroundResource(R.drawable.bettype);
                        panelOpen = false;
                    } else {
                        // 展开玩法选项
                        select_spf_items.setVisibility(View.VISIBLE);
                        spf_spinner1
                                .setBackgroundResource(R.drawable.bet_type_select);
                        panelOpen = true;
                    }
                }

                break;
            case R.id.btn_playInfo:
                // 打开说明呢
                Intent intent = new Intent(Select_jczqActivity.this,
                        PlayDescription.class);
                startActivity(intent);
                break;

            case R.id.spinner_item_spf:
                chang_jcsf();
                break;
            case R.id.spinner_item_spf2:
                chang_jcspf();
                break;
            case R.id.spinner_item_cbf:
                chang_jccbf();
                break;
            case R.id.spinner_item_zjq:
                chang_jczjq();
                break;

            case R.id.btn_select:
                // The lose-ball row shows only for spftype 1 (7201). For spftype 4 no call is made.
                dialog.show();
                switch (adapter.getDisplayMode()) {
                    case 1:
                        dialog.setLoseBallVisibility(View.VISIBLE);
                        break;
                    case 2:
                        dialog.setLoseBallVisibility(View.GONE);
                        break;
                    case 3:
                        dialog.setLoseBallVisibility(View.GONE);
                        break;

                }
                break;
            case R.id.jczq_bottom_btn_ok:
                // 呈现购买页面,并现在的界面消灭
                goToBet();
                break;
            case R.id.jczq_bottom_btn_clear:
                // 清空清空选择项
                clearAll();
                break;
        }
    }

    private void chang_jcsf() {
        spf_spinner1.setText("让球胜平负");
        playtype = 7201;

        // The flag check makes choosing the play already shown do nothing beyond the label and
        // playtype lines above, so its selections survive.
        if (!rqspfShown) {
            // 切换为让球胜平复界面
            adapter.setDisplayMode(1);
            adapter.setMatches(filterMatchByType(AppState.currentIssue.getMatches()));
            adapter.notifyDataSetChanged();
            if (canChange) {
                JczqSpfAdapter.spfSelections.clear();// 只有可以切换，才允许清空
            }
            // Modes 1 and 4 both count spfSelections, which stays when canChange is false; the
            // score and total-goals maps are always emptied here.
            JczqSpfAdapter.cbfSelections.clear();// 比较号吗必须清空
            JczqSpfAdapter.zjqSelections.clear();// 总进球必须清空
            spfShown = false;
            rqspfShown = true;
            zjqShown = false;
            cbfShown = false;
            // Counting runs after setDisplayMode, because countAndshow picks its map from the
            // adapter's mode.
            countAndshow();
        }
    }

    private void chang_jczjq() {
        spf_spinner1.setText(" 总进球");
        playtype = 7203;

        if (!zjqShown) {
            // 切换为总进球界面
            adapter.setDisplayMode(3);
            adapter.setMatches(filterMatchByType(AppState.currentIssue.getMatches()));
            adapter.notifyDataSetChanged();
            // Unlike the handicap and plain switches, this empties spfSelections whatever
            // canChange is, and keeps zjqSelections, the map mode 3 counts.
            JczqSpfAdapter.spfSelections.clear();
            JczqSpfAdapter.cbfSelections.clear();

            spfShown = false;
            rqspfShown = false;
            zjqShown = true;
            cbfShown = false;
            countAndshow();
        }
    }

    private void chang_jcspf() {
        spf_spinner1.setText(" 胜平负");
        playtype = 7207;

        if (!spfShown) {
            // 切换为胜平负界面
            adapter.setDisplayMode(4);
            adapter.setMatches(filterMatchByType(AppState.currentIssue.getMatches()));
            adapter.notifyDataSetChanged();
            if (canChange) {
                JczqSpfAdapter.spfSelections.clear();// 只有可以切换，才允许清空
            }
            JczqSpfAdapter.cbfSelections.clear();
            JczqSpfAdapter.zjqSelections.clear();// 总进球必须清空

            rqspfShown = false;
            spfShown = true;
            zjqShown = false;
            cbfShown = false;
            countAndshow();
        }
    }

    private void chang_jccbf() {
        spf_spinner1.setText(" 比分");
        playtype = 7202;

        if (!cbfShown) {
            // 切换为比分
            adapter.setDisplayMode(2);
            adapter.setMatches(filterMatchByType(AppState.currentIssue.getMatches()));
            adapter.notifyDataSetChanged();
            // Keeps cbfSelections, the map mode 2 counts, and empties the other two regardless of
            // canChange.
            JczqSpfAdapter.spfSelections.clear();
            JczqSpfAdapter.zjqSelections.clear();// 总进球必须清空

            rqspfShown = false;
            spfShown = false;
            zjqShown = false;
            cbfShown = true;
            countAndshow();
        }
    }

    /**
     * Intent for the betting screen; assigned only in goToBet.
     */
    private Intent it;

    private void goToBet() {

        // With count 1 only the toast appears and the screen stays. From 2 upward the betting
        // screen starts with the type code of whichever shown flag is set.
        if (count < 2) {
            ToastHelper.show(Select_jczqActivity.this, "请至少选泽两场比赛").show();// 最少选择两场
            return;
        } else {

            it = new Intent(Select_jczqActivity.this, Bet_JCZQ_Activity.class);

            if (rqspfShown) {
                it.putExtra("type", 7201);
            } else if (cbfShown) {
                it.putExtra("type", 7202);
            } else if (zjqShown) {
                it.putExtra("type", 7203);
            } else if (spfShown) {
                it.putExtra("type", 7207);
            }

            // The static selection maps are not emptied before finish, so the selections remain in
            // JczqSpfAdapter after this screen closes.
            startActivity(it);

            // 关闭当前界面
            finish();

        }
    }

    /**
     * Empties all three maps, not only the current mode's, then recounts and redraws. With count
     * back at 0, the back key no longer asks for confirmation.
     */
    public void clearAll() {
        // 清空所有的选择项
        JczqSpfAdapter.spfSelections.clear();
        JczqSpfAdapter.zjqSelections.clear();
        JczqSpfAdapter.cbfSelections.clear();
        countAndshow();
        adapter.notifyDataSetChanged();

    }

    /**
     * Every key (sale day) of the selection map for the current spftype is summed. Each value is
     * a map whose size is its number of chosen matches. For example, key 0 holding 2 entries and
     * key 3 holding 1 gives count 3.
     */
    public void countAndshow() {
        // 计算下计数，并呈现一下
        count = 0;
        // A display mode outside 1 to 4 matches no case and leaves count at 0.
        switch (adapter.getDisplayMode()) {
            case 1:
            case 4:
                if (JczqSpfAdapter.spfSelections != null) {
                    //勾选的比赛场次，不是选项数
                    for (Integer i : JczqSpfAdapter.spfSelections.keySet()) {
                        if (JczqSpfAdapter.spfSelections.containsKey(i)) {
                            //获取一个map的长度
                            count += JczqSpfAdapter.spfSelections.get(i).size();
                        }
                    }
                }
                break;
            case 2:
                if (JczqSpfAdapter.cbfSelections != null) {
                    for (Integer i : JczqSpfAdapter.cbfSelections.keySet()) {
                        if (JczqSpfAdapter.cbfSelections.containsKey(i)) {
                            //获取一个map的长度
                            count += JczqSpfAdapter.cbfSelections.get(i).size();
                        }
                    }
                }
                break;

            case 3:
                if (JczqSpfAdapter.zjqSelections != null) {
                    for (Integer i : JczqSpfAdapter.zjqSelections.keySet()) {
                        if (JczqSpfAdapter.zjqSelections.containsKey(i)) {
                            //获取一个map的长度
                            count += JczqSpfAdapter.zjqSelections.get(i).size();
                        }
                    }
                }
                break;

        }

        // The bottom label shows only the number of matches.
        jczq_bottom_tv_money.setText("你已经选择了" + count + "场");

    }

    /**
     * Positive-button handler of the back-key dialog: it empties every selection map through
     * clearAll before closing, whereas goToBet leaves them filled.
     */
    class ExitDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 直接退出界面
            clearAll();
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press while count is non-zero is consumed, returning true so the system does
        // not also close the screen. With count 0, or any other key, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (count != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("提示");
                builder.setMessage("确认退出，你选的号码将不复存在");
                builder.setPositiveButton("确认", new ExitDialogListener());
                builder.setNegativeButton("取消", null);
                builder.create().show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent, but playtype and canChange
        // are read only in onCreate, so they keep the values from the first intent.
        setIntent(intent);
        super.onNewIntent(intent);

    }

}
