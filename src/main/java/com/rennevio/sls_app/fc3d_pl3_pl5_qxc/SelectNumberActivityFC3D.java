/*
 * Runs a number-picking screen for a three-digit lottery game, with several plays that each show a
 * different set of number grids. The current play code and the picks live in static fields of
 * FC3DNumberAdapter, and the bet count lives in AppState.totalAmount, so they are shared with the
 * adapters and BetActivityFC3D and outlast this activity. onCreate clears the picks, builds the
 * views and adapters, derives a default play from AppState.currentIssue and binds the clicks. Each
 * onResume then restores any picks passed back in a "bundle" extra and redraws the chosen play.
 * Play entries build a code from the issue's lottery id plus a two-digit suffix and reset the
 * picks. Shaking, or confirming with nothing picked, calls randomPick, and the OK button checks
 * the count for the play before opening BetActivityFC3D.
 */
package com.rennevio.sls_app.fc3d_pl3_pl5_qxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.BaseActivity;
import com.rennevio.sls_app.ui.PlayDescription;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.view.SensorHelper;

import java.util.ArrayList;

/**
 * 选号界面
 */
public class SelectNumberActivityFC3D extends BaseActivity implements SensorEventListener,
        View.OnClickListener {

    /**
     * setPlayTypeView relabels these as 百/十 or as 重/单, depending on the play.
     */
    private TextView baiText;
    private TextView shiText;

    /**
     * Each layout wraps one grid, and setPlayTypeView shows only the ones the current play needs,
     * hiding the rest with GONE.
     */
    private RelativeLayout baiLayout;
    private RelativeLayout shiLayout;
    private RelativeLayout geLayout;
    private RelativeLayout hezhi3Layout;
    private RelativeLayout hezhi6Layout;
    private RelativeLayout zhixuanHezhiLayout;
    private GridView baiGrid;
    private GridView shiGrid;
    private GridView geGrid;
    private GridView hezhi3Grid;
    private GridView hezhi6Grid;
    private GridView zhixuanHezhiGrid;
    public Button okButton;
    public Button clearButton;
    /**
     * The footer shows the bet count and the price at two per bet. onResume, setPlayTypeView and
     * resetSelection refresh it from AppState.totalAmount.
     */
    public TextView countText;
    public TextView moneyText;
    private TextView redNumText;
    private TextView tishiText;
    private TextView redShowText;
    private TextView titleText;// 顶部标题
    /**
     * This is set to null in onStop and fetched again in onResume, so both places that use it
     * check for null first.
     */
    public Vibrator vibrator;
    private SensorManager sensorManager;
    // 点击详情
    private Button playInfoButton;
    // 隐藏按钮
    private Button hiddenButton;

    // 组三单式和组六单式了,在选择注单的时候区分一下
    public static boolean isZuSanDan = false;
    private Bundle lotteryBundle;
    /**
     * The view's code, defaulting to 601. initData and onClick set it together with
     * FC3DNumberAdapter.playType, but readBundleFromIntent fills the two from different keys, so
     * they can differ. randomPick reads this field, while confirmSelection and onResume read the
     * static one.
     */
    private int playType = 601;// 当前玩法编号

    // 点击显示玩法
    private RelativeLayout itemsLayout;
    /**
     * typeSpinner opens the play list held in itemsLayout. typeButton1 to typeButton8 are the
     * entries of that list, handled in onClick.
     */
    private Button typeSpinner;
    private Button typeButton1;
    private Button typeButton2;
    private Button typeButton3;
    private Button typeButton4;
    private Button typeButton5;
    private Button typeButton6;
    private Button typeButton8;
    private Button typeButton7;
    /**
     * Tells togglePlayTypeList whether itemsLayout is open, so it knows whether to hide or show
     * it.
     */
    private boolean typeListVisible = false;

    /**
     * Holds the last sampled accelerometer reading, and each new sample's change is measured
     * against it. lastShakeTime is the time of that sample, not of the last detected shake.
     */
    float lastX = 0, lastY = 0, lastZ = 0;
    long lastShakeTime = 0;
    /**
     * The time of the last shake that made a random pick, used to keep at least 700 ms between
     * such picks.
     */
    private long lastTriggerTime = 0;

    /**
     * One adapter per grid. The number arrays set each grid's range, and the last constructor
     * argument is a distinct value from 1 to 6.
     */
    private FC3DNumberAdapter baiAdapter;
    private FC3DNumberAdapter shiAdapter;
    private FC3DNumberAdapter geAdapter;
    private FC3DNumberAdapter hezhi3Adapter;
    private FC3DNumberAdapter hezhi6Adapter;
    private FC3DNumberAdapter zhixuanHezhiAdapter;

    /**
     * 0到9的数字
     */
    private Integer[] array0To9 = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * 1到26的数字
     */
    private Integer[] array1To26 = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
            15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26};
    /**
     * 3到24的数字
     */
    private Integer[] array3To24 = new Integer[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
            17, 18, 19, 20, 21, 22, 23, 24};
    /**
     * 0到27的数字
     */
    private Integer[] array0To27 = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
            15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27};

    // 是否允许切换玩法
    private boolean typeSelectEnabled = true;

    /**
     * The shared picks are cleared first, so a newly created screen starts with no numbers chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消显示标题
        this.setContentView(R.layout.activity_select_number_fc3d_pl3);
        // Registering in App.activityList lets an exit confirmation finish every screen in the flow
        // at once.
        App.activities.add(this);// 添加Activity
        App.activityList.add(this);

        clearAllSelections();

        // initViews must come first: initData writes to redNumText, initTitle writes to titleText,
        // and bindListeners attaches the adapters that initViews creates.
        initViews();
        initData();
        initTitle();
        bindListeners();

    }

    /**
     * Sets BetActivityFC3D.multiBetLimited to true on every creation, which is the same value the
     * two entries with suffix 02 set.
     */
    private void initViews() {
        // 初始化控件
        // 初始化GridView
        BetActivityFC3D.multiBetLimited = true;
        baiText = (TextView) findViewById(R.id.txBai);
        shiText = (TextView) findViewById(R.id.txShi);

        baiLayout = ((RelativeLayout) findViewById(R.id.fc3d_bai));
        shiLayout = ((RelativeLayout) findViewById(R.id.fc3d_shi));
        geLayout = ((RelativeLayout) findViewById(R.id.fc3d_ge));
        hezhi3Layout = ((RelativeLayout) findViewById(R.id.fc3d_hezhi3));
        hezhi6Layout = ((RelativeLayout) findViewById(R.id.fc3d_hezhi6));
        zhixuanHezhiLayout = ((RelativeLayout) findViewById(R.id.fc3d_zhixuanhezhi));
        countText = ((TextView) findViewById(R.id.number_bottom_zhu_tv_count));
        moneyText = ((TextView) findViewById(R.id.number_bottom_zhu_tv_money));

        redNumText = ((TextView) findViewById(R.id.number_lottery_tv_redNum));
        redShowText = ((TextView) findViewById(R.id.number_sv_center_tv_redShow));
        titleText = (TextView) findViewById(R.id.select_titleName);

        tishiText = ((TextView) findViewById(R.id.number_bottom_zhu_tv_tishi));

        baiGrid = ((GridView) findViewById(R.id.number_sv_center_gv_showBai));
        shiGrid = ((GridView) findViewById(R.id.number_sv_center_gv_showShi));
        geGrid = ((GridView) findViewById(R.id.number_sv_center_gv_showGe));
        hezhi3Grid = ((GridView) findViewById(R.id.number_sv_center_gv_hezhi3));
        hezhi6Grid = ((GridView) findViewById(R.id.number_sv_center_gv_hezhi6));
        zhixuanHezhiGrid = ((GridView) findViewById(R.id.number_sv_center_gv_zhixuanhezhi));

        okButton = (Button) findViewById(R.id.number_ll_bottom_btn_ok);
        clearButton = (Button) findViewById(R.id.number_ll_bottom_btn_clear);
        playInfoButton = ((Button) findViewById(R.id.btn_playInfo));
        // 隐藏按钮
        hiddenButton = new Button(this);
        hiddenButton.setVisibility(View.GONE);

        typeSpinner = (Button) findViewById(R.id.spinner1);
        itemsLayout = ((RelativeLayout) findViewById(R.id.select_rl_items));
        typeButton1 = (Button) findViewById(R.id.select_spinner_item);
        typeButton2 = (Button) findViewById(R.id.select_spinner_item2);
        typeButton3 = (Button) findViewById(R.id.select_spinner_item3);
        typeButton4 = (Button) findViewById(R.id.select_spinner_item4);
        typeButton5 = (Button) findViewById(R.id.select_spinner_item5);
        typeButton6 = (Button) findViewById(R.id.select_spinner_item6);
        typeButton8 = (Button) findViewById(R.id.select_spinner_item8);
        typeButton7 = (Button) findViewById(R.id.select_spinner_item7);
        sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);

        // 3. 设置每种玩法的适配器
        // 百位、十位、个位
        baiAdapter = new FC3DNumberAdapter(this, array0To9, Color.RED, 1);
        // The three digit grids each get their own adapter over the same values, 0 to 9.
        shiAdapter = new FC3DNumberAdapter(this, array0To9, Color.RED, 2);
        geAdapter = new FC3DNumberAdapter(this, array0To9, Color.RED, 3);
        // 组三和值，组六和值，直选和值
        hezhi3Adapter = new FC3DNumberAdapter(this, array1To26, Color.RED, 4);
        // The sum grids cover 1–26 for 组三和值 (26 cells), 3–24 for 组六和值 (22 cells) and 0–27 for 直选和值
        // (28 cells).
        hezhi6Adapter = new FC3DNumberAdapter(this, array3To24, Color.RED, 6);
        zhixuanHezhiAdapter = new FC3DNumberAdapter(this, array0To27, Color.RED, 5);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 注册传感器监听器
        SensorHelper.registerSensor(sensorManager, this.getApplicationContext(), this);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        // 1. 设置默认的玩法
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The code is derived only when extras exist, isFromMain is absent or true and an issue
            // is loaded.
            // Otherwise this.playType keeps 601, and onResume may still override it from the
            // "bundle" extra.
            boolean isFromMain = bundle.getBoolean("isFromMain", true);
            if (isFromMain && AppState.currentIssue != null) {
                // A lottery id of "63" gives 6301. The id must be all digits, or parseInt throws
                // NumberFormatException.
                FC3DNumberAdapter.playType = playType = Integer.parseInt(AppState.currentIssue
                        .getLotteryId() + "01");
            }
        }

        // 2. 初始化当前开奖号码
        String lastNum = "";
        // Without a connection, the label is left untouched and no toast is shown. The toast
        // appears only when connected but currentIssue is null.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (AppState.currentIssue != null) {
                if (AppState.currentIssue.getWinNumber() != null) {
                    // Puts a space between characters, so a win number of "527" becomes "5 2 7".
                    // trim then drops the trailing space.
                    char[] cs = AppState.currentIssue.getWinNumber().toCharArray();
                    String s = "";
                    for (char c : cs) {
                        s += c + " ";
                    }
                    lastNum = s.trim();
                }
                // When the issue has no win number, the label is set to the empty string.
                redNumText.setText(lastNum);
            } else {
                Toast.makeText(SelectNumberActivityFC3D.this, "网络连接异常，获得数据失败！",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Attaches the adapters and routes every button, including the list entries, to onClick.
     */
    private void bindListeners() {
        // 为GridView设置适配器
        baiGrid.setAdapter(baiAdapter);
        shiGrid.setAdapter(shiAdapter);
        geGrid.setAdapter(geAdapter);
        hezhi3Grid.setAdapter(hezhi3Adapter);
        hezhi6Grid.setAdapter(hezhi6Adapter);
        zhixuanHezhiGrid.setAdapter(zhixuanHezhiAdapter);

        // 注册监听器
        okButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        playInfoButton.setOnClickListener(this);
        hiddenButton.setOnClickListener(this);

        itemsLayout.setOnClickListener(this);
        typeSpinner.setOnClickListener(this);
        typeButton1.setOnClickListener(this);
        typeButton2.setOnClickListener(this);
        typeButton3.setOnClickListener(this);
        typeButton4.setOnClickListener(this);
        typeButton5.setOnClickListener(this);
        typeButton6.setOnClickListener(this);
        typeButton8.setOnClickListener(this);
        typeButton7.setOnClickListener(this);

    }

    /**
     * Dispatches by view id. Each play entry sets the play code, sets AppState.totalAmount to 0,
     * clears all six pick lists, refreshes the grids and switches the view. These entries read
     * AppState.currentIssue without a null check. In this code, itemsLayout is made visible only
     * by togglePlayTypeList, which refuses to open it when currentIssue is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.number_ll_bottom_btn_ok:
                confirmSelection();
                break;

            case R.id.number_ll_bottom_btn_clear:
                resetSelection();
                break;
            case R.id.select_rl_items:
                hidePlayTypeList();
                break;

            // Unlike the other entries, this one leaves isZuSanDan and
            // BetActivityFC3D.multiBetLimited at their previous values.
            case R.id.select_spinner_item:
                FC3DNumberAdapter.playType = playType = Integer.parseInt(AppState.currentIssue
                        .getLotteryId() + "01");
                AppState.totalAmount = 0;
                clearAllSelections();// 置空所有
                refreshAdapters();// 刷新页面
                setPlayTypeView(1);
                break;

            // Entries 2 and 5 share suffix 02 and are told apart only by isZuSanDan. onResume uses
            // that flag to show view 2 or view 5.
            case R.id.select_spinner_item2:
                FC3DNumberAdapter.playType = playType = Integer.parseInt(AppState.currentIssue
                        .getLotteryId() + "02");

                isZuSanDan = true;
                BetActivityFC3D.multiBetLimited = true;
                AppState.totalAmount = 0;
                clearAllSelections();// 置空所有
                refreshAdapters();// 刷新页面
                setPlayTypeView(2);
                break;
            // Entries 3 and 4 cross over. This one uses suffix 04 with view 4, and the next one
            // uses suffix 03 with view 3.
            case R.id.select_spinner_item3:
                BetActivityFC3D.multiBetLimited = false;
                FC3DNumberAdapter.playType = playType = Integer.parseInt(AppState.currentIssue
                        .getLotteryId() + "04");
                AppState.totalAmount = 0;
                clearAllSelections();// 置空所有
                refreshAdapters();// 刷新页面
                setPlayTypeView(4);
                break;
            case R.id.select_spinner_item4:
                BetActivityFC3D.multiBetLimited = false;
                FC3DNumberAdapter.playType = playType = Integer.parseInt(AppState.currentIssue
                        .getLotteryId() + "03");
                AppState.totalAmount = 0;
                clearAllSelections();// 置空所有
                refreshAdapters();// 刷新页面
                setPlayTypeView(3);
                break;

            case R.id.select_spinner_item5:
                isZuSanDan = false;
                BetActivityFC3D.multiBetLimited = true;
                FC3DNumberAdapter.playType = playType = Integer.parseInt(AppState.currentIssue
                        .getLotteryId() + "02");
                AppState.totalAmount = 0;
                clearAllSelections();// 置空所有
                refreshAdapters();// 刷新页面
                setPlayTypeView(5);
                break;
            // The sum plays keep suffix and view apart: 09 goes with view 6, 05 with view 7 and 10
            // with view 8. onResume maps the suffixes back the same way.
            case R.id.select_spinner_item6:// 组三和值
                BetActivityFC3D.multiBetLimited = false;
                FC3DNumberAdapter.playType = playType = Integer.parseInt(AppState.currentIssue
                        .getLotteryId() + "09");
                AppState.totalAmount = 0;
                clearAllSelections();// 置空所有
                refreshAdapters();// 刷新页面
                setPlayTypeView(6);
                break;

            case R.id.select_spinner_item7:// 直选和值
                BetActivityFC3D.multiBetLimited = false;
                FC3DNumberAdapter.playType = playType = Integer.parseInt(AppState.currentIssue
                        .getLotteryId() + "05");
                AppState.totalAmount = 0;
                clearAllSelections();// 置空所有
                refreshAdapters();// 刷新页面
                setPlayTypeView(7);
                break;
            case R.id.select_spinner_item8:// 组六和值
                BetActivityFC3D.multiBetLimited = false;
                FC3DNumberAdapter.playType = playType = Integer.parseInt(AppState.currentIssue
                        .getLotteryId() + "10");
                AppState.totalAmount = 0;
                clearAllSelections();// 置空所有
                refreshAdapters();// 刷新页面
                setPlayTypeView(8);
                break;

            // Opens or closes the play list. togglePlayTypeList decides whether that is allowed.
            case R.id.spinner1:
                togglePlayTypeList();
                break;
            case R.id.btn_playInfo:
                openPlayDescription();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到游戏说明页面
     */
    private void openPlayDescription() {
        startActivity(new Intent(this, PlayDescription.class));
    }

    /**
     * 切换玩法列表的显示状态
     */
    private void togglePlayTypeList() {
        // 如果允许切换玩法,才可以显示,否则不显示
        // The play codes are made from the issue's lottery id, so without an issue no play can be
        // chosen.
        if (AppState.currentIssue == null) {
            Toast.makeText(SelectNumberActivityFC3D.this, "网络连接异常，获得数据失败！",
                    Toast.LENGTH_SHORT).show();
        } else if (typeSelectEnabled) {
            // A second tap on the spinner closes the list that the first tap opened.
            if (typeListVisible) {
                hidePlayTypeList();
            } else {
                itemsLayout.setVisibility(View.VISIBLE);
                typeListVisible = true;
                typeSpinner.setBackgroundResource(R.drawable.bet_type_select);
            }
        }
    }

    /**
     * 读取从其他页面跳转过来的Bundle
     */
    private void readBundleFromIntent() {
        Intent intent = this.getIntent();
        // Picks come back nested under a "bundle" extra, separate from the top-level extras read
        // in initData.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // The field and the static code come from separate keys. A missing "playType" gives
            // 601, while a missing "type" gives 0.
            this.playType = bundle.getInt("playType", 601);
            isZuSanDan = bundle.getBoolean("isZuSanDan", false);
            // Removing the extra means it is applied once. A later onResume, for example after
            // returning from PlayDescription, keeps the current picks.
            intent.removeExtra("bundle");
            if (AppState.currentIssue != null && "63".equals(AppState.currentIssue.getLotteryId())) {
                titleText.setText("排列三");
            }
            FC3DNumberAdapter.playType = bundle.getInt("type");
            // Each list is replaced only when its key holds a non-empty list. A missing or empty
            // key leaves the current picks as they are.
            if (bundle.getStringArrayList("bai") != null
                    && bundle.getStringArrayList("bai").size() > 0) {
                FC3DNumberAdapter.selectedPosition1.clear();
                for (String p : bundle.getStringArrayList("bai")) {
                    FC3DNumberAdapter.selectedPosition1.add(p);
                    Log.i("ss", "bai=" + p);
                }
            }
            if (bundle.getStringArrayList("shi") != null
                    && bundle.getStringArrayList("shi").size() > 0) {
                FC3DNumberAdapter.selectedPosition2.clear();
                for (String p : bundle.getStringArrayList("shi")) {
                    FC3DNumberAdapter.selectedPosition2.add(p);
                    Log.i("ss", "shi=" + p);
                }
            }
            if (bundle.getStringArrayList("ge") != null
                    && bundle.getStringArrayList("ge").size() > 0) {
                FC3DNumberAdapter.selectedPosition3.clear();
                for (String p : bundle.getStringArrayList("ge")) {
                    FC3DNumberAdapter.selectedPosition3.add(p);
                }
            }

            if (bundle.getStringArrayList("hezhi3") != null
                    && bundle.getStringArrayList("hezhi3").size() > 0) {
                FC3DNumberAdapter.selectedPosition4.clear();
                for (String p : bundle.getStringArrayList("hezhi3")) {
                    FC3DNumberAdapter.selectedPosition4.add((p));
                }
            }

            if (bundle.getStringArrayList("hezhi6") != null
                    && bundle.getStringArrayList("hezhi6").size() > 0) {
                FC3DNumberAdapter.selectedPosition6.clear();
                for (String p : bundle.getStringArrayList("hezhi6")) {
                    FC3DNumberAdapter.selectedPosition6.add(p);
                }
            }

            // The "zixuanhezhi" key fills selectedPosition5 and "hezhi6" fills selectedPosition6,
            // so key order and list number do not line up.
            if (bundle.getStringArrayList("zixuanhezhi") != null
                    && bundle.getStringArrayList("zixuanhezhi").size() > 0) {
                FC3DNumberAdapter.selectedPosition5.clear();
                for (String p : bundle.getStringArrayList("zixuanhezhi")) {
                    FC3DNumberAdapter.selectedPosition5.add(p);
                }

            }
        }

    }

    // 初始化顶部标题栏
    private void initTitle() {
        // Only the id "63" changes the title and sets FC3DNumberAdapter.gameCode. For any other
        // id, both keep their earlier values.
        if (AppState.currentIssue != null && "63".equals(AppState.currentIssue.getLotteryId())) {// 排列三
            titleText.setText("排列三");
            FC3DNumberAdapter.gameCode = "63";
        }
    }

    // 确定选择，根据不同玩法检查有效性
    private void confirmSelection() {
        System.out.println("FC3DNumberAdapter.playType=====" + FC3DNumberAdapter.playType);
        // Switches on the static play code, not on the field. Each branch returns after a toast
        // when the count is too low, and falling through opens BetActivityFC3D.
        switch (FC3DNumberAdapter.playType) {
            case 6301:
            case 601:
                // With a count of 0 and none of the three digit lists holding a pick, the phone
                // vibrates and a random pick is made instead of moving on. With some picks but
                // still a count of 0, a toast asks for one bet.
                if (AppState.totalAmount == 0) {
                    // 未选号时随机选一注
                    if (FC3DNumberAdapter.selectedPosition1.size() == 0
                            && FC3DNumberAdapter.selectedPosition2.size() == 0
                            && FC3DNumberAdapter.selectedPosition3.size() == 0) {
                        if (vibrator != null) {
                            vibrator.vibrate(300);
                        }
                        randomPick();
                        return;
                    } else {
                        ToastHelper.show(SelectNumberActivityFC3D.this, "请选择至少一注").show();
                        return;
                    }
                }
                break;
            // For the 02 code, the toast text depends on which lists are empty, but every path
            // with a count of 0 returns.
            case 6302:
            case 602:
                if (AppState.totalAmount == 0) {
                    if (isZuSanDan) {
                        if (FC3DNumberAdapter.selectedPosition1.size() == 0
                                && FC3DNumberAdapter.selectedPosition2.size() == 0) {
                            ToastHelper.show(SelectNumberActivityFC3D.this, "请选择至少一注").show();
                            return;
                        } else {
                            ToastHelper.show(SelectNumberActivityFC3D.this, "请至少选择一注").show();
                        }
                        return;
                    }
                    if (FC3DNumberAdapter.selectedPosition1.size() == 0
                            && FC3DNumberAdapter.selectedPosition2.size() == 0
                            && FC3DNumberAdapter.selectedPosition3.size() == 0) {
                        ToastHelper.show(SelectNumberActivityFC3D.this, "请选择至少一注").show();
                        return;
                    } else {
                        ToastHelper.show(SelectNumberActivityFC3D.this, "请至少选择一注").show();
                    }
                    return;
                }
                break;
            case 6303:
            case 603:
                // This play needs a count of at least 2. Counts of 0 and 1 both return with a
                // toast, and 2 or more goes on.
                if (AppState.totalAmount == 0) {
                    ToastHelper.show(SelectNumberActivityFC3D.this, "请至少选择两注").show();
                    return;
                } else if (AppState.totalAmount == 1) {
                    ToastHelper.show(SelectNumberActivityFC3D.this, "请至少选择两注").show();
                    return;
                }

                break;
            // Every other code, the sum plays included, needs a count of at least 1.
            default:
                if (AppState.totalAmount == 0) {
                    ToastHelper.show(SelectNumberActivityFC3D.this, "请至少选择一注").show();
                    return;
                }

        }
        Intent intent = new Intent(SelectNumberActivityFC3D.this, BetActivityFC3D.class);
        intent.putExtra("lotteryBundle", lotteryBundle);
        startActivity(intent);
    }

    /**
     * 清空所有选择
     */
    private void resetSelection() {
        // Clears the shared picks and count and resets the footer to 0 bets and 0 yuan. onDestroy
        // reuses this, so no picks outlive the screen.
        clearAllSelections();
        refreshAdapters();
        AppState.totalAmount = 0;
        countText.setText("共0注");
        moneyText.setText("0元");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the view is chosen, so a restored code decides which grids show.
        readBundleFromIntent();
        // 注单列表有数据时禁止切换玩法
        if (AppState.betItems != null && AppState.betItems.size() == 0) {
            // With a null bet list, neither branch runs and the spinner keeps its enabled state.
            typeSpinner.setEnabled(true);
        } else if (AppState.betItems != null && AppState.betItems.size() != 0) {
        	typeSpinner.setEnabled(false);
        }
        // Maps the last two digits of the code to a view index. 02 becomes 2 or 5 depending on
        // isZuSanDan, 05 becomes 7, 09 becomes 6 and 10 becomes 8. Anything else is used as is, so
        // 6303 gives view 3 and 6304 gives view 4.
        if (FC3DNumberAdapter.playType % 100 == 2) {

            if (isZuSanDan) {
                setPlayTypeView(FC3DNumberAdapter.playType % 100);
            } else {

                setPlayTypeView(5);
            }
        } else if (FC3DNumberAdapter.playType % 100 == 5) {
            setPlayTypeView(7);// 显示界面为直选和值

        } else if (FC3DNumberAdapter.playType % 100 == 9) {

            setPlayTypeView(6);// 显示界面为组三和值
        } else if (FC3DNumberAdapter.playType % 100 == 10) {

            setPlayTypeView(8);// 显示界面为组六和值
        } else {
            setPlayTypeView(FC3DNumberAdapter.playType % 100);
        }
        refreshAdapters();
        initTitle();
        countText.setText("共" + AppState.totalAmount + "注");
        // The price is two per bet, so 5 bets show 10元.
        moneyText.setText(AppState.totalAmount * 2 + "元");
        // 注册传感器监听器
        SensorHelper.registerSensor(sensorManager, getApplicationContext(), this);
        // 重新获取vibrator.否则会有空指针异常
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
    }

    @Override
    protected void onStop() {
        System.out.println("onStoponStoponStoponStop");
        // The listener is unregistered here and registered again in onResume, so no shakes are
        // handled while the screen is stopped.
        vibrator = null;
        // 注销传感器监听器
        SensorHelper.unregisterSensor(sensorManager, this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        System.out.println("onDestroyonDestroyonDestroyonDestroy");

        // Clears the static picks and the count so that the next selection screen starts empty,
        // then leaves both exit lists.
        resetSelection();
        App.activities.remove(this);
        App.activityList.remove(this);
        super.onDestroy();

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Takes a sample at most once every 150 ms and scales the change in x, y and z per millisecond
     * by 10000. A result of 900 or more counts as a shake, with at most one shake per 700 ms.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();

        // On the first event, the trigger clock starts now, so no shake can count during the first
        // 700 ms.
        if (lastTriggerTime == 0) {
            lastTriggerTime = currentTime;
            Log.i("x", "执行了vTime---===");
        }

        // On the first event, lastShakeTime is 0, so the interval is the whole clock value. The
        // speed then comes out near zero, and that event only sets the baseline.
        long vTimeInterval = currentTime - lastShakeTime;

        if (vTimeInterval >= 150) {
            lastShakeTime = currentTime;
            // 传感器信息改变时执行该方法
            float[] values = event.values;
            float x = values[0]; // x轴方向的重力加速度，向右为正
            float y = values[1]; // y轴方向的重力加速度，向前为正
            float z = values[2]; // z轴方向的重力加速度，向上为正

            // For example, a change of length 20 over 200 ms gives 20 / 200 × 10000 = 1000, which
            // is a shake. Over 150 ms, a length of 13.5 is enough to reach 900.
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // 距离
            double vLength = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
            // 速度
            double vSpeed = vLength / (vTimeInterval) * 10000;

            // 速度超过阈值时视为摇晃，随机生成一注
            if (vSpeed >= 900 && (currentTime - lastTriggerTime > 700)) {
                lastTriggerTime = System.currentTimeMillis();
                Log.i("x", "时间 间隔==== " + vTimeInterval);
                Log.i("x", "速度=== " + vSpeed);

                // 随机选号
                randomPick();
                // 震动
                if (FC3DNumberAdapter.selectedPosition1.size() != 0 && vibrator != null) {
                    // Vibrates only when the 百 list holds a pick. randomPick ensures that for 601
                    // and 6301, while for other plays it depends on earlier picks.
                    vibrator.vibrate(300);
                }

            }
        }

    }

    /**
     * 设定随机选号
     */
    private void randomPick() {
        // 1. 根据玩法随机选号
        switch (playType) {
            // Replaces each of the three digit lists with a new list built from
            // BetCalculator.randomPicks(1, 10).
            case 601:
            case 6301:
                FC3DNumberAdapter.selectedPosition1 = new ArrayList<String>(BetCalculator
                        .randomPicks(1, 10));
                FC3DNumberAdapter.selectedPosition2 = new ArrayList<String>(BetCalculator
                        .randomPicks(1, 10));
                FC3DNumberAdapter.selectedPosition3 = new ArrayList<String>(BetCalculator
                        .randomPicks(1, 10));
                break;
            // Other plays leave the picks unchanged, but the refresh below still runs.
            default:
                break;
        }
        // 2. 刷新视图
        baiAdapter.refreshBet();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a null or empty bet list, back leaves the whole flow by finishing all
        // App.activityList, asking first if any of the six lists holds a pick. With bets already
        // listed, back returns to BetActivityFC3D, and only 百/十/个 picks trigger the confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 注单列表为空时退出选号流程,否则返回注单页面;有选号时先提示
            if (AppState.betItems == null
                    || (AppState.betItems != null && AppState.betItems.size() == 0)) {
                if (FC3DNumberAdapter.selectedPosition1.size() == 0
                        && FC3DNumberAdapter.selectedPosition2.size() == 0
                        && FC3DNumberAdapter.selectedPosition3.size() == 0
                        && FC3DNumberAdapter.selectedPosition4.size() == 0
                        && FC3DNumberAdapter.selectedPosition6.size() == 0
                        && FC3DNumberAdapter.selectedPosition5.size() == 0) {
                    clearAllSelections();// 置空所有
                    AppState.totalAmount = 0;
                    // Finishes every registered activity, this one included. This one leaves the
                    // list in its own onDestroy, after the loop.
                    for (int i = 0; i < App.activityList.size(); i++) {
                        ((Activity) App.activityList.get(i)).finish();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("您确认退出选号页面吗,您的号码将不会被保存？");
                    builder.setPositiveButton("确认", new ExitConfirmListener());
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }

            } else if (AppState.betItems != null && AppState.betItems.size() != 0) {
                // Only the three digit lists are checked here, so picks in the sum grids are
                // dropped without asking.
                if (FC3DNumberAdapter.selectedPosition1.size() == 0
                        && FC3DNumberAdapter.selectedPosition2.size() == 0
                        && FC3DNumberAdapter.selectedPosition3.size() == 0) {
                    clearAllSelections();// 置空所有
                    AppState.totalAmount = 0;
                    // Opens the bet list and closes this screen. ReturnToBetListener does the same
                    // after a confirmed dialog.
                    SelectNumberActivityFC3D.this.startActivity(new Intent(
                            SelectNumberActivityFC3D.this, BetActivityFC3D.class));
                    SelectNumberActivityFC3D.this.finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("您确认退出选号页面吗,您的号码将不会被保存？");
                    builder.setPositiveButton("确认", new ReturnToBetListener());
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }

            }
            // Back is handled above (a dialog or a finish), so the key is used up here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置玩法类型显示
     *
     * @param playType 玩法类型
     */
    private void setPlayTypeView(int playType) {
        // The argument is a view index from 1 to 8, not a play code, and it hides the field of the
        // same name. An index outside 1–8 changes no grid, but the list is still closed and the
        // footer redrawn.
        switch (playType) {
            case 1:
                typeSpinner
                        .setText(SelectNumberActivityFC3D.this
                                .getResources()
                                .getString(
                                        com.rennevio.sls_app.activity.R.string.fc3d601));
                baiText.setText("百");
                shiText.setText("十");
                baiLayout.setVisibility(View.VISIBLE);
                baiText.setVisibility(View.VISIBLE);
                shiText.setVisibility(View.VISIBLE);
                shiLayout.setVisibility(View.VISIBLE);
                geLayout.setVisibility(View.VISIBLE);
                hezhi3Layout.setVisibility(View.GONE);
                hezhi6Layout.setVisibility(View.GONE);
                zhixuanHezhiLayout.setVisibility(View.GONE);
                tishiText.setVisibility(View.VISIBLE);
                redShowText.setText("每位至少选择1个号码");
                break;
            case 2:
                typeSpinner
                        .setText(SelectNumberActivityFC3D.this
                                .getResources()
                                .getString(
                                        com.rennevio.sls_app.activity.R.string.fc3d602));
                // For the 02 code with isZuSanDan set, the first two grids become 重 and 单 and the
                // third is hidden.
                baiText.setText("重");
                shiText.setText("单");
                baiLayout.setVisibility(View.VISIBLE);
                baiText.setVisibility(View.VISIBLE);
                shiLayout.setVisibility(View.VISIBLE);
                geLayout.setVisibility(View.GONE);
                hezhi3Layout.setVisibility(View.GONE);
                hezhi6Layout.setVisibility(View.GONE);
                zhixuanHezhiLayout.setVisibility(View.GONE);
                tishiText.setVisibility(View.GONE);
                redShowText.setText("每位只能选择1个号码");
                break;

            // Views 3 and 4 both show only the first grid with its label hidden. They differ only
            // in the title and the hint.
            case 3:
                typeSpinner
                        .setText(SelectNumberActivityFC3D.this
                                .getResources()
                                .getString(
                                        com.rennevio.sls_app.activity.R.string.fc3d604));
                baiLayout.setVisibility(View.VISIBLE);
                baiText.setVisibility(View.GONE);
                shiLayout.setVisibility(View.GONE);
                geLayout.setVisibility(View.GONE);
                hezhi3Layout.setVisibility(View.GONE);
                hezhi6Layout.setVisibility(View.GONE);
                zhixuanHezhiLayout.setVisibility(View.GONE);
                tishiText.setVisibility(View.GONE);
                redShowText.setText("至少选择4个号码");
                break;
            case 4:
                typeSpinner
                        .setText(SelectNumberActivityFC3D.this
                                .getResources()
                                .getString(
                                        com.rennevio.sls_app.activity.R.string.fc3d603));
                baiLayout.setVisibility(View.VISIBLE);
                baiText.setVisibility(View.GONE);
                shiLayout.setVisibility(View.GONE);
                geLayout.setVisibility(View.GONE);
                hezhi3Layout.setVisibility(View.GONE);
                hezhi6Layout.setVisibility(View.GONE);
                zhixuanHezhiLayout.setVisibility(View.GONE);
                tishiText.setVisibility(View.GONE);
                redShowText.setText("至少选择2个号码");

                break;
            case 5:
                typeSpinner
                        .setText(SelectNumberActivityFC3D.this
                                .getResources()
                                .getString(
                                        com.rennevio.sls_app.activity.R.string.fc3d605));
                baiText.setText("百");
                shiText.setText("十");
                baiLayout.setVisibility(View.VISIBLE);
                baiText.setVisibility(View.VISIBLE);
                shiText.setVisibility(View.VISIBLE);
                shiLayout.setVisibility(View.VISIBLE);
                geLayout.setVisibility(View.VISIBLE);
                hezhi3Layout.setVisibility(View.GONE);
                hezhi6Layout.setVisibility(View.GONE);
                zhixuanHezhiLayout.setVisibility(View.GONE);
                tishiText.setVisibility(View.GONE);
                redShowText.setText("每位只能选择1个号码");
                break;
            // Views 6 to 8 hide all digit grids and show one sum grid each: 6 for 组三和值, 7 for 直选和值
            // and 8 for 组六和值.
            case 6:
                typeSpinner.setText("组三和值");
                baiLayout.setVisibility(View.GONE);
                shiLayout.setVisibility(View.GONE);
                geLayout.setVisibility(View.GONE);
                zhixuanHezhiLayout.setVisibility(View.GONE);
                hezhi3Layout.setVisibility(View.VISIBLE);
                hezhi6Layout.setVisibility(View.GONE);
                tishiText.setVisibility(View.GONE);
                redShowText.setText("只能选择1个和值");
                break;
            case 7:
                typeSpinner.setText("直选和值");
                baiLayout.setVisibility(View.GONE);
                shiLayout.setVisibility(View.GONE);
                geLayout.setVisibility(View.GONE);
                hezhi3Layout.setVisibility(View.GONE);
                hezhi6Layout.setVisibility(View.GONE);
                zhixuanHezhiLayout.setVisibility(View.VISIBLE);
                tishiText.setVisibility(View.GONE);
                redShowText.setText("请选择1个和值");
                break;
            case 8:
                typeSpinner.setText("组六和值");
                baiLayout.setVisibility(View.GONE);
                shiLayout.setVisibility(View.GONE);
                geLayout.setVisibility(View.GONE);
                zhixuanHezhiLayout.setVisibility(View.GONE);
                hezhi3Layout.setVisibility(View.GONE);
                hezhi6Layout.setVisibility(View.VISIBLE);
                tishiText.setVisibility(View.GONE);
                redShowText.setText("只能选择1个和值");
                break;
        }
        // Every call closes the play list, so tapping an entry both switches the play and
        // dismisses the list.
        hidePlayTypeList();// 关闭玩法层
        refreshAdapters();// 刷新adapter
        countText.setText("共" + AppState.totalAmount + "注");
        moneyText.setText(AppState.totalAmount * 2 + "元");
    }

    /**
     * Restores the spinner's closed background, the counterpart of the open background that
     * togglePlayTypeList sets.
     */
    private void hidePlayTypeList() {
        itemsLayout.setVisibility(View.GONE);
        typeListVisible = false;
        typeSpinner.setBackgroundResource(R.drawable.bettype);
    }

    /**
     * 刷新全部adapter,玩法切换时显示不同的选号View
     */
    public void refreshAdapters() {
        // Notifies all six adapters, whether their grids are visible or not.
        baiAdapter.notifyDataSetChanged();
        geAdapter.notifyDataSetChanged();
        shiAdapter.notifyDataSetChanged();
        hezhi3Adapter.notifyDataSetChanged();
        hezhi6Adapter.notifyDataSetChanged();
        zhixuanHezhiAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the six shared lists in place, unlike randomPick, which assigns new lists.
     * AppState.totalAmount is left unchanged.
     */
    public void clearAllSelections() {
        FC3DNumberAdapter.selectedPosition1.clear();
        FC3DNumberAdapter.selectedPosition2.clear();
        FC3DNumberAdapter.selectedPosition3.clear();
        FC3DNumberAdapter.selectedPosition4.clear();
        FC3DNumberAdapter.selectedPosition6.clear();
        FC3DNumberAdapter.selectedPosition5.clear();
    }

    /**
     * Handles a confirmed back press while bets are listed: it drops the picks and the count, then
     * returns to BetActivityFC3D.
     */
    class ReturnToBetListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearAllSelections();// 置空所有
            AppState.totalAmount = 0;
            SelectNumberActivityFC3D.this.startActivity(new Intent(SelectNumberActivityFC3D.this,
                    BetActivityFC3D.class));
            SelectNumberActivityFC3D.this.finish();
        }

    }

    /**
     * On a confirmed exit with no bets listed, drops the picks and finishes every activity in
     * App.activityList.
     */
    class ExitConfirmListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearAllSelections();// 置空所有
            AppState.totalAmount = 0;
            for (int i = 0; i < App.activityList.size(); i++) {
                ((Activity) App.activityList.get(i)).finish();
            }

        }

    }

    /**
     * Replacing the stored intent lets readBundleFromIntent, in the onResume that follows, see the
     * new "bundle" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        super.onNewIntent(intent);
    }
}
