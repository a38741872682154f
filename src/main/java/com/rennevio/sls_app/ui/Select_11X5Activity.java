/*
 * Lets the user pick numbers 01 to 11 in up to three grid rows for one play, shows the bet count
 * and cost, and passes the picks to Bet_11x5Activity. A twenty-button popup sets playType11X5, and
 * updatePlayType derives playKind from it. playKind then decides which rows show, how updateTotals
 * counts bets, how many row-one picks a click allows and what a shake fills in. The count is kept
 * in the shared AppState.totalAmount, and picks carried in the intent's bundle are restored on
 * each resume. Back either asks for confirmation, returns to the bet list or finishes every screen
 * in App.activityList.
 */
package com.rennevio.sls_app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.ui.adapter.NumberGridAdapter3;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;
import com.rennevio.sls_app.utils.NetworkUtil;
import com.rennevio.sls_app.view.CustomDigitalClock;
import com.rennevio.sls_app.view.MyGridView;
import com.rennevio.sls_app.view.SensorHelper;
import com.rennevio.sls_app.view.ToastHelper;
import com.rennevio.sls_app.view.VibratorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选号界面(11选5)
 */
@SuppressWarnings("deprecation")
public class Select_11X5Activity extends BaseActivity implements SensorEventListener, View.OnClickListener {

    /**
     * Time of the last accepted shake. It is zero until the first sensor event sets it, so a shake
     * can count only more than 700 ms after that first reading.
     */
    private long lastShakeTime;
    /**
     * Created in initViews on the main thread, so the result codes that Select11X5Task posts are
     * handled on that thread.
     */
    private ResultHandler resultHandler;
    Select11X5Task lotteryTask;
    /**
     * baseCode is the lottery id times 100, and playKind is playType11X5 minus that. With id 62
     * and type 6202, baseCode is 6200 and playKind is 2. Every branch in this class keys on
     * playKind, not on the full code.
     */
    private int baseCode, playKind; // 选号时的玩法
    /**
     * showTextOne and showTextTwo are made visible only for the dan-tuo kinds 13 to 20. tipText is
     * hidden for every kind above 10.
     */
    private TextView showTextOne, showTextTwo, showTextThree, countText, moneyText, tipText, redNumText, titleText;
    private Button playInfoButton, okButton, clearButton, modelButton, popupButton1, popupButton2, popupButton3, popupButton4, popupButton5, popupButton6, popupButton7,
            popupButton8, popupButton9, popupButton10, popupButton11, popupButton12, popupButton13, popupButton14, popupButton15, popupButton16, popupButton17, popupButton18, popupButton19, popupButton20;
    private MyGridView gridOne, gridTwo, gridThree;
    private RelativeLayout rowOneLayout, rowTwoLayout, rowThreeLayout;
    /**
     * Each adapter keeps the picks of its row. The click listeners add them as two-digit strings
     * such as 01, and the count and submit steps read them back from the adapter.
     */
    private NumberGridAdapter3 adapterOne, adapterTwo, threeAdapter;
    /**
     * Holds a popup button number from 1 to 20, not a playKind. The initial 1 matches the initial
     * playKind 2, which updatePlayType also maps to playIndex 1.
     */
    private int playIndex = 1; // 保持default选中1
    /**
     * Rebuilt by showPopup on every tap of the play button. It stays null until the first tap, and
     * setRowVisibility checks for that before dismissing.
     */
    PopupWindow dropdownPopup;
    /**
     * Set in onResume. It is false while the bet list holds entries, and in that case tapping the
     * play button shows a toast instead of the popup.
     */
    private boolean canChange = true;
    CustomDigitalClock endTimeClock;
    int lotteryState = 1;
    private SensorManager sensorManager;
    /**
     * Only the labels shown on the balls. The click listeners build the picked number from the
     * grid position, not from this array.
     */
    private String[] numberLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
    private Vibrator vibrator;
    /**
     * Full play code, equal to baseCode plus the play offset. The initial 6202 is replaced in
     * initLotteryInfo and again by every popup choice or restored bundle.
     */
    private int playType11X5 = 6202;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_11x5);
        // Removed again in onDestroy, so the shared lists hold only live screens.
        App.activities.add(this);
        // Joining App.activityList lets the exit paths finish this screen together with the rest
        // of the flow.
        App.activityList.add(this);
        // initViews comes first because initLotteryInfo writes to titleText and redNumText and
        // registers on sensorManager, and bindListeners attaches to the views, all of which
        // initViews fills.
        initViews();
        initLotteryInfo();
        bindListeners();
    }

    /**
     * 初始化视图句柄
     */
    private void initViews() {
        // 初始化处理器
        resultHandler = new ResultHandler();
        // 动态显示文字
        showTextOne = (TextView) findViewById(R.id.tv_show);
        showTextTwo = (TextView) findViewById(R.id.tv_show2);
        showTextThree = (TextView) findViewById(R.id.tv_show3);
        // 提示文字
        tipText = (TextView) findViewById(R.id.number_bottom_zhu_tv_tishi);
        // 选号注数文本框
        countText = (TextView) findViewById(R.id.number_bottom_zhu_tv_count);
        // 选号金额文本框
        moneyText = (TextView) findViewById(R.id.number_bottom_zhu_tv_money);
        // 期次红色提示文字
        redNumText = (TextView) findViewById(R.id.number_lottery_tv_redNum);
        // 标题
        titleText = (TextView) findViewById(R.id.select_titleName);
        // ok按钮
        okButton = (Button) findViewById(R.id.number_ll_bottom_btn_ok);
        // 清空按钮
        clearButton = (Button) findViewById(R.id.number_ll_bottom_btn_clear);
        // 玩法说明
        playInfoButton = (Button) findViewById(R.id.btn_playInfo);
        // spinner仿
        modelButton = (Button) findViewById(R.id.spinner_model);
        // 三排网格视图
        gridOne = (MyGridView) findViewById(R.id.number_sv_center_gv_showOne);
        gridTwo = (MyGridView) findViewById(R.id.number_sv_center_gv_showTwo);
        gridThree = (MyGridView) findViewById(R.id.number_sv_center_gv_showThree);
        // 倒计时部分
        endTimeClock = (CustomDigitalClock) findViewById(R.id.bet_tv_lotteryEnd);
        // The countdown starts from the end time of AppState.currentIssue, which has to be set
        // before this screen is created.
        endTimeClock.setEndTime(AppState.currentIssue.getEndTime());
        endTimeClock.setType(1);
        endTimeClock.setMTickStop(false);
        // 网格数据行RelativeLayout
        rowOneLayout = (RelativeLayout) findViewById(R.id.number_sv_center_rlOne);
        rowTwoLayout = (RelativeLayout) findViewById(R.id.number_sv_center_rlTwo);
        rowThreeLayout = (RelativeLayout) findViewById(R.id.number_sv_center_rlThree);

        // 设置适配器
        adapterOne = new NumberGridAdapter3(this, numberLabels, true);
        adapterTwo = new NumberGridAdapter3(this, numberLabels, true);
        threeAdapter = new NumberGridAdapter3(this, numberLabels, true);
        gridOne.setAdapter(adapterOne);
        gridTwo.setAdapter(adapterTwo);
        gridThree.setAdapter(threeAdapter);
        // Fetched here because initLotteryInfo registers the shake listener with it right after.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    /**
     * 初始化彩票信息
     */
    private void initLotteryInfo() {
        // 判断彩种
        if ("70".equals(AppState.currentIssue.getLotteryId())) {
            titleText.setText("11选5");
            titleText.setTextSize(20);
            playType11X5 = 7002;
        } else {
            titleText.setText("十一运夺金");
            playType11X5 = 6202;
        }
        // Integer.parseInt throws NumberFormatException if the lottery id is not a plain integer.
        baseCode = Integer.parseInt(AppState.currentIssue.getLotteryId()) * 100;
        // Example: 7002 - 70 * 100 = 2, so the screen opens on the play that updatePlayType names
        // 普通-任二.
        playKind = playType11X5 - (Integer.parseInt(AppState.currentIssue.getLotteryId())) * 100;

        // 注册摇一摇服务
        SensorHelper.registerSensor(sensorManager, getApplicationContext(), this);
        // May be null. Every vibrate call in this class checks for null first, and onStop clears
        // the field.
        vibrator = VibratorHelper.getVibrator(getApplicationContext());
        // Without a network only a toast is shown, and the rest of setup runs the same way.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (AppState.currentIssue != null) {
                System.out.println("AppTools.lottery==" + AppState.currentIssue.getIssueName());
                if (AppState.currentIssue.getWinNumber() != null) {
                    // Shows the winning numbers stored on the current issue, but only when it has
                    // them.
                    redNumText.setText(AppState.currentIssue.getWinNumber());
                }
            }
        } else {
            Toast.makeText(this, "网络连接异常，获得数据失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 绑定必要的事件监听器
     */
    private void bindListeners() {
        // Each grid row gets its own listener, so a click knows which adapter to change and which
        // cross-row rule applies.
        gridOne.setOnItemClickListener(new GridOneClickListener());
        gridTwo.setOnItemClickListener(new GridTwoClickListener());
        gridThree.setOnItemClickListener(new GridThreeClickListener());
        clearButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        playInfoButton.setOnClickListener(this);
        // The play button opens the popup through onClick, unless canChange is false.
        modelButton.setOnClickListener(this);
        System.out.println("playtype" + playType11X5);
        endTimeClock.setClockListener(new Select11X5ClockListener(this));
    }

    @Override
    public void onClick(View view) {
        // One handler serves the bottom buttons, the play button and all twenty popup buttons,
        // told apart by view id.
        switch (view.getId()) {
            // 玩法说明按钮
            case R.id.btn_playInfo:
                openPlayDescription();
                break;
            // 清空按钮
            case R.id.number_ll_bottom_btn_clear:
                clearSelection();
                break;
            // ok按钮
            case R.id.number_ll_bottom_btn_ok:
                submitBet();
                break;
            // Spinner 的Popup.btn1 -- 普通--任二
            case R.id.btn1:
                // Each popup entry sets playType11X5 to baseCode plus a fixed offset. The offsets
                // do not follow button order: btn8 is +1, btn10 is +11, btn11 is +10, btn19 is +13
                // and btn20 is +14. updatePlayType maps each offset back to the same button number
                // through playIndex, so both tables must change together. clearSelection runs only
                // when the entry differs from the current play; updatePlayType empties the rows and
                // recounts in either case.
                if (baseCode + 2 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 2;
                updatePlayType();
                break;
            // Spinner 的Popup.btn2 -- 普通--任三
            case R.id.btn2:
                if (baseCode + 3 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 3;
                updatePlayType();
                break;
            // Spinner 的Popup.btn3 -- 普通--任四
            case R.id.btn3:
                if (baseCode + 4 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 4;
                updatePlayType();
                break;
            // Spinner 的Popup.btn4 -- 普通--任五
            case R.id.btn4:
                if (baseCode + 5 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 5;
                updatePlayType();
                break;
            // Spinner 的Popup.btn5 -- 普通--任六
            case R.id.btn5:
                if (baseCode + 6 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 6;
                updatePlayType();
                break;
            // Spinner 的Popup.btn6 -- 普通--任七
            case R.id.btn6:
                if (baseCode + 7 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 7;
                updatePlayType();
                break;
            // Spinner 的Popup.btn7 -- 普通--任八
            case R.id.btn7:
                if (baseCode + 8 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 8;
                updatePlayType();
                break;
            // Spinner 的Popup.btn8 -- 普通--前一
            case R.id.btn8:
                if (baseCode + 1 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 1;
                updatePlayType();
                break;
            // Spinner 的Popup.btn9 -- 普通--直选二
            case R.id.btn9:
                if (baseCode + 9 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 9;
                updatePlayType();
                break;
            // Spinner 的Popup.btn10 -- 普通--组选二
            case R.id.btn10:
                if (baseCode + 11 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 11;
                updatePlayType();
                break;
            // Spinner 的Popup.btn11 -- 普通--直选三
            case R.id.btn11:
                if (baseCode + 10 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 10;
                updatePlayType();
                break;
            // Spinner 的Popup.btn12 -- 普通--组选三
            case R.id.btn12:
                if (baseCode + 12 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 12;
                updatePlayType();
                break;
            // Spinner 的Popup.btn13 -- 胆拖--任二
            case R.id.btn13:
                if (baseCode + 15 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 15;
                updatePlayType();
                break;
            // Spinner 控件点击事件
            case R.id.spinner_model:
                System.out.println("isCanChange==" + canChange);
                // showPopup builds a fresh popup on each tap, and the popup is then anchored under
                // the play button.
                if (canChange) {
                    showPopup();
                    dropdownPopup.showAsDropDown(modelButton);
                } else {
                    ToastHelper.show(getApplicationContext(), "此彩种不支持混合投注").show();
                }
                break;
            // Spinner 的Popup.btn14 -- 胆拖--任三
            case R.id.btn14:
                if (baseCode + 16 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 16;
                updatePlayType();
                break;
            // Spinner 的Popup.btn15 -- 胆拖--任四
            case R.id.btn15:
                if (baseCode + 17 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 17;
                updatePlayType();
                break;
            // Spinner 的Popup.btn16 -- 胆拖--任五
            case R.id.btn16:
                if (baseCode + 18 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 18;
                updatePlayType();
                break;
            // Spinner 的Popup.btn17 -- 胆拖--任六
            case R.id.btn17:
                if (baseCode + 19 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 19;
                updatePlayType();
                break;
            // Spinner 的Popup.btn18 -- 胆拖--任七
            case R.id.btn18:
                if (baseCode + 20 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 20;
                updatePlayType();
                break;
            // Spinner 的Popup.btn19 -- 胆拖--前二组选
            case R.id.btn19:
                if (baseCode + 13 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 13;
                updatePlayType();
                break;
            // Spinner 的Popup.btn20 -- 胆拖--前三组选
            case R.id.btn20:
                if (baseCode + 14 != playType11X5) {
                    clearSelection();
                }
                playType11X5 = baseCode + 14;
                updatePlayType();
                break;
            default:
                break;
        }
    }

    /**
     * 显示Spinner的下拉选项层
     */
    private void showPopup() {
        // A new view is inflated on every call, so the twenty button fields always point at the
        // latest popup.
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_11x5, null);
        popupButton1 = (Button) popupView.findViewById(R.id.btn1);
        popupButton2 = (Button) popupView.findViewById(R.id.btn2);
        popupButton3 = (Button) popupView.findViewById(R.id.btn3);
        popupButton4 = (Button) popupView.findViewById(R.id.btn4);
        popupButton5 = (Button) popupView.findViewById(R.id.btn5);
        popupButton6 = (Button) popupView.findViewById(R.id.btn6);
        popupButton7 = (Button) popupView.findViewById(R.id.btn7);
        popupButton8 = (Button) popupView.findViewById(R.id.btn8);
        popupButton9 = (Button) popupView.findViewById(R.id.btn9);
        popupButton10 = (Button) popupView.findViewById(R.id.btn10);
        popupButton11 = (Button) popupView.findViewById(R.id.btn11);
        popupButton12 = (Button) popupView.findViewById(R.id.btn12);
        popupButton13 = (Button) popupView.findViewById(R.id.btn13);
        popupButton14 = (Button) popupView.findViewById(R.id.btn14);
        popupButton15 = (Button) popupView.findViewById(R.id.btn15);
        popupButton16 = (Button) popupView.findViewById(R.id.btn16);
        popupButton17 = (Button) popupView.findViewById(R.id.btn17);
        popupButton18 = (Button) popupView.findViewById(R.id.btn18);
        popupButton19 = (Button) popupView.findViewById(R.id.btn19);
        popupButton20 = (Button) popupView.findViewById(R.id.btn20);
        // Runs right after the buttons are looked up, so the current play's button is already
        // marked when the popup opens.
        highlightPopupButton();
        popupButton1.setOnClickListener(this);
        popupButton2.setOnClickListener(this);
        popupButton3.setOnClickListener(this);
        popupButton4.setOnClickListener(this);
        popupButton5.setOnClickListener(this);
        popupButton6.setOnClickListener(this);
        popupButton7.setOnClickListener(this);
        popupButton8.setOnClickListener(this);
        popupButton9.setOnClickListener(this);
        popupButton10.setOnClickListener(this);
        popupButton11.setOnClickListener(this);
        popupButton12.setOnClickListener(this);
        popupButton13.setOnClickListener(this);
        popupButton14.setOnClickListener(this);
        popupButton15.setOnClickListener(this);
        popupButton16.setOnClickListener(this);
        popupButton17.setOnClickListener(this);
        popupButton18.setOnClickListener(this);
        popupButton19.setOnClickListener(this);
        popupButton20.setOnClickListener(this);
        // The popup is full width under its anchor and as tall as its content.
        dropdownPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and a background drawable are set together, so a touch outside the
        // popup can dismiss it.
        dropdownPopup.setFocusable(true);
        dropdownPopup.setTouchable(true);
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.setBackgroundDrawable(new BitmapDrawable());
        dropdownPopup.setFocusable(true);
        // One key listener instance is shared by all twenty buttons. It and the touch listener on
        // the root each get this activity.
        Select11X5KeyListener keyListener = new Select11X5KeyListener(this);
        popupButton1.setOnKeyListener(keyListener);
        popupButton2.setOnKeyListener(keyListener);
        popupButton3.setOnKeyListener(keyListener);
        popupButton4.setOnKeyListener(keyListener);
        popupButton5.setOnKeyListener(keyListener);
        popupButton6.setOnKeyListener(keyListener);
        popupButton7.setOnKeyListener(keyListener);
        popupButton8.setOnKeyListener(keyListener);
        popupButton9.setOnKeyListener(keyListener);
        popupButton10.setOnKeyListener(keyListener);
        popupButton11.setOnKeyListener(keyListener);
        popupButton12.setOnKeyListener(keyListener);
        popupButton13.setOnKeyListener(keyListener);
        popupButton14.setOnKeyListener(keyListener);
        popupButton15.setOnKeyListener(keyListener);
        popupButton16.setOnKeyListener(keyListener);
        popupButton17.setOnKeyListener(keyListener);
        popupButton18.setOnKeyListener(keyListener);
        popupButton19.setOnKeyListener(keyListener);
        popupButton20.setOnKeyListener(keyListener);
        popupView.setOnTouchListener(new Select11X5TouchListener(this));
    }

    /**
     * 高亮Popup选中的按钮
     */
    private void highlightPopupButton() {
        // Guards calls made before any popup has been built. Buttons are first reset to btn1, then
        // the button matching playIndex gets btn2.
        if (popupButton1 != null) {
            popupButton1.setBackgroundResource(R.drawable.btn1);
            popupButton2.setBackgroundResource(R.drawable.btn1);
            popupButton3.setBackgroundResource(R.drawable.btn1);
            popupButton4.setBackgroundResource(R.drawable.btn1);
            popupButton5.setBackgroundResource(R.drawable.btn1);
            popupButton6.setBackgroundResource(R.drawable.btn1);
            popupButton7.setBackgroundResource(R.drawable.btn1);
            popupButton8.setBackgroundResource(R.drawable.btn1);
            popupButton9.setBackgroundResource(R.drawable.btn1);
            popupButton10.setBackgroundResource(R.drawable.btn1);
            popupButton11.setBackgroundResource(R.drawable.btn1);
            popupButton13.setBackgroundResource(R.drawable.btn1);
            popupButton14.setBackgroundResource(R.drawable.btn1);
            popupButton15.setBackgroundResource(R.drawable.btn1);
            popupButton16.setBackgroundResource(R.drawable.btn1);
            popupButton17.setBackgroundResource(R.drawable.btn1);
            popupButton18.setBackgroundResource(R.drawable.btn1);
            popupButton19.setBackgroundResource(R.drawable.btn1);
            popupButton20.setBackgroundResource(R.drawable.btn1);
            // Maps a button number, not a playKind. For example, playKind 11 sets playIndex 10, so
            // btn10 lights up.
            switch (playIndex) {
                case 1:
                    popupButton1.setBackgroundResource(R.drawable.btn2);
                    break;
                case 2:
                    popupButton2.setBackgroundResource(R.drawable.btn2);
                    break;
                case 3:
                    popupButton3.setBackgroundResource(R.drawable.btn2);
                    break;
                case 4:
                    popupButton4.setBackgroundResource(R.drawable.btn2);
                    break;
                case 5:
                    popupButton5.setBackgroundResource(R.drawable.btn2);
                    break;
                case 6:
                    popupButton6.setBackgroundResource(R.drawable.btn2);
                    break;
                case 7:
                    popupButton7.setBackgroundResource(R.drawable.btn2);
                    break;
                case 8:
                    popupButton8.setBackgroundResource(R.drawable.btn2);
                    break;
                case 9:
                    popupButton9.setBackgroundResource(R.drawable.btn2);
                    break;
                case 10:
                    popupButton10.setBackgroundResource(R.drawable.btn2);
                    break;
                case 11:
                    popupButton11.setBackgroundResource(R.drawable.btn2);
                    break;
                case 12:
                    popupButton12.setBackgroundResource(R.drawable.btn2);
                    break;
                case 13:
                    popupButton13.setBackgroundResource(R.drawable.btn2);
                    break;
                case 14:
                    popupButton14.setBackgroundResource(R.drawable.btn2);
                    break;
                case 15:
                    popupButton15.setBackgroundResource(R.drawable.btn2);
                    break;
                case 16:
                    popupButton16.setBackgroundResource(R.drawable.btn2);
                    break;
                case 17:
                    popupButton17.setBackgroundResource(R.drawable.btn2);
                    break;
                case 18:
                    popupButton18.setBackgroundResource(R.drawable.btn2);
                    break;
                case 19:
                    popupButton19.setBackgroundResource(R.drawable.btn2);
                    break;
                case 20:
                    popupButton20.setBackgroundResource(R.drawable.btn2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 清除所有已选号码
     */
    private void clearSelection() {
        // Clears the picks in every row and redraws the rows, then zeroes the shared count and
        // both labels. The current play and row layout stay as they are.
        adapterOne.clearSelection();
        adapterTwo.clearSelection();
        threeAdapter.clearSelection();
        adapterOne.notifyDataSetChanged();
        adapterTwo.notifyDataSetChanged();
        threeAdapter.notifyDataSetChanged();
        // totalAmount is shared through AppState, so after a clear submitBet sees 0 and refuses to
        // go on.
        AppState.totalAmount = 0L;
        countText.setText("0注");
        moneyText.setText("0元");
    }

    /**
     * 提交当前选择的号码到投注列表
     */
    private void submitBet() {
        // totalAmount is the bet count written by updateTotals, and zero means the picks do not
        // yet form a bet.
        if (AppState.totalAmount == 0) {
            ToastHelper.show(this, "请至少选择一注").show();
        } else {
            // Picks go to the bet screen as three strings plus the full play code. The count is
            // not put in the bundle, and it stays in AppState.totalAmount.
            Intent intent = new Intent(this, Bet_11x5Activity.class);
            Bundle bundle = new Bundle();
            // For a standard list, the form [01, 05] becomes 01, 05 once the brackets are
            // stripped, and an empty row gives an empty string.
            bundle.putString("one", AppState.formatNumbers(adapterOne.getSelected()).toString().
                    replace("[", "").replace("]", ""));
            bundle.putString("two", AppState.formatNumbers(adapterTwo.getSelected()).toString().
                    replace("[", "").replace("]", ""));
            bundle.putString("three", AppState.formatNumbers(threeAdapter.getSelected()).toString().
                    replace("[", "").replace("]", ""));
            // The full code is passed: for example, 6209 under id 62 is baseCode 6200 plus 9, the
            // two-row 直选二 play.
            bundle.putInt("playType", playType11X5);
            intent.putExtra("bundle", bundle);
            // This screen is not finished, so it stays on the back stack behind the bet screen.
            startActivity(intent);
        }
    }

    /**
     * 更新数据
     */
    private void updateTotals() {
        // Recomputes the bet count from the adapters for the current playKind and writes it to
        // AppState.totalAmount. A kind outside 1 to 20 leaves the previous count.
        switch (playKind) {
            case 1:
                // Kinds 1 to 8 pass row one and a size equal to playKind to countCombinations. For
                // example, kind 3 passes 3.
                AppState.totalAmount = BetCalculator.countCombinations(adapterOne.getSelected(), 1);
                break;
            case 2:
                AppState.totalAmount = BetCalculator.countCombinations(adapterOne.getSelected(), 2);
                break;
            case 3:
                AppState.totalAmount = BetCalculator.countCombinations(adapterOne.getSelected(), 3);
                break;
            case 4:
                AppState.totalAmount = BetCalculator.countCombinations(adapterOne.getSelected(), 4);
                break;
            case 5:
                AppState.totalAmount = BetCalculator.countCombinations(adapterOne.getSelected(), 5);
                break;
            case 6:
                AppState.totalAmount = BetCalculator.countCombinations(adapterOne.getSelected(), 6);
                break;
            case 7:
                AppState.totalAmount = BetCalculator.countCombinations(adapterOne.getSelected(), 7);
                break;
            case 8:
                AppState.totalAmount = BetCalculator.countCombinations(adapterOne.getSelected(), 8);
                break;
            case 9:
                // Kind 9 passes rows one and two, and kind 10 passes all three rows, matching the
                // rows that updatePlayType shows for them.
                AppState.totalAmount = BetCalculator.countTwoRows(adapterOne.getSelected(), adapterTwo.getSelected());
                break;
            case 10:
                AppState.totalAmount = BetCalculator.countThreeRows(adapterOne.getSelected(), adapterTwo.getSelected(), threeAdapter.getSelected());
                break;
            case 11:
                // Kinds 11 and 12 make the same calls as kinds 2 and 3, reading only row one, the
                // only row they show.
                AppState.totalAmount = BetCalculator.countCombinations(adapterOne.getSelected(), 2);
                break;
            case 12:
                AppState.totalAmount = BetCalculator.countCombinations(adapterOne.getSelected(), 3);
                break;
            case 13:
                // Kinds 13 and 15 need exactly one number in row one, and each row-two number then
                // makes one bet. One plus four gives 4 bets and 8元, and any other row-one count
                // gives 0.
                if (adapterOne.getSelectedCount() == 1) {
                    AppState.totalAmount = adapterTwo.getSelectedCount();
                } else {
                    AppState.totalAmount = 0;
                }
                break;
            case 14:
                // Kinds 14 and 16 both pass 3, and kinds 17 to 20 pass 4 to 7, rising by one with
                // the kind.
                AppState.totalAmount = BetCalculator.countDanTuo(adapterOne.getSelectedCount(), adapterTwo.getSelectedCount(), 3);
                break;
            case 15:
                if (adapterOne.getSelectedCount() == 1) {
                    AppState.totalAmount = adapterTwo.getSelectedCount();
                } else {
                    AppState.totalAmount = 0;
                }
                break;
            case 16:
                AppState.totalAmount = BetCalculator.countDanTuo(adapterOne.getSelectedCount(), adapterTwo.getSelectedCount(), 3);
                break;
            case 17:
                AppState.totalAmount = BetCalculator.countDanTuo(adapterOne.getSelectedCount(), adapterTwo.getSelectedCount(), 4);
                break;
            case 18:
                AppState.totalAmount = BetCalculator.countDanTuo(adapterOne.getSelectedCount(), adapterTwo.getSelectedCount(), 5);
                break;
            case 19:
                AppState.totalAmount = BetCalculator.countDanTuo(adapterOne.getSelectedCount(), adapterTwo.getSelectedCount(), 6);
                break;
            case 20:
                AppState.totalAmount = BetCalculator.countDanTuo(adapterOne.getSelectedCount(), adapterTwo.getSelectedCount(), 7);
                break;
            default:
                break;
        }
        // Each bet costs 2, so 6 bets show as 6注 and 12元.
        countText.setText(AppState.totalAmount + "注");
        moneyText.setText((AppState.totalAmount * 2) + "元");
    }

    /**
     * 改变三排网格视图的数据显示
     */
    private void refreshAdapters() {
        // Guards calls made before initViews has built the adapters.
        if (adapterOne != null && adapterTwo != null && threeAdapter != null) {
            adapterOne.notifyDataSetChanged();
            adapterTwo.notifyDataSetChanged();
            threeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置三排网格视图的显示与否 0:VISIBLE, 4:INVISIBLE, 8:GONE
     */
    private void setRowVisibility(int rowOneVisibility, int rowTwoVisibility, int rowThreeVisibility) {
        // 关闭PopupWindow
        if (dropdownPopup != null) {
            // Popup buttons reach here through updatePlayType, so the popup closes once a play is
            // chosen.
            dropdownPopup.dismiss();
        }
        // Switching rows always empties all three adapters, and the count follows them.
        adapterOne.clearSelection();
        adapterTwo.clearSelection();
        threeAdapter.clearSelection();
        // The redraw and recount follow the clear, so the labels read 0注 and 0元 under the new
        // play.
        refreshAdapters();
        updateTotals();
        rowOneLayout.setVisibility(rowOneVisibility);
        rowTwoLayout.setVisibility(rowTwoVisibility);
        rowThreeLayout.setVisibility(rowThreeVisibility);
    }

    /**
     * 根据连选中的球菜单更新界面中的玩法显示
     */
    private void updatePlayType() {
        // Recomputed from the current lottery id, the same value that baseCode was built from in
        // initLotteryInfo.
        playKind = playType11X5 - (Integer.parseInt(AppState.currentIssue.getLotteryId())) * 100;
        vibrator = VibratorHelper.getVibrator(getApplicationContext());
        // Each case sets the row visibility, which also clears all picks and recounts, then the
        // play button text and playIndex.
        switch (playKind) {
            case 1:
                showTextOne.setVisibility(View.GONE);
                showTextTwo.setVisibility(View.GONE);
                showTextThree.setVisibility(View.GONE);
                setRowVisibility(View.VISIBLE, View.GONE, View.GONE);
                modelButton.setText("普通-前一");
                playIndex = 8;
                break;
            case 2:
                showTextOne.setVisibility(View.GONE);
                showTextTwo.setVisibility(View.GONE);
                showTextThree.setVisibility(View.GONE);
                setRowVisibility(View.VISIBLE, View.GONE, View.GONE);
                modelButton.setText("普通-任二");
                playIndex = 1;
                break;
            case 3:
                showTextOne.setVisibility(View.GONE);
                showTextTwo.setVisibility(View.GONE);
                showTextThree.setVisibility(View.GONE);
                setRowVisibility(View.VISIBLE, View.GONE, View.GONE);
                modelButton.setText("普通-任三");
                playIndex = 2;
                break;
            case 4:
                showTextOne.setVisibility(View.GONE);
                showTextTwo.setVisibility(View.GONE);
                showTextThree.setVisibility(View.GONE);
                setRowVisibility(View.VISIBLE, View.GONE, View.GONE);
                modelButton.setText("普通-任四");
                playIndex = 3;
                break;
            case 5:
                showTextOne.setVisibility(View.GONE);
                showTextTwo.setVisibility(View.GONE);
                showTextThree.setVisibility(View.GONE);
                setRowVisibility(View.VISIBLE, View.GONE, View.GONE);
                modelButton.setText("普通-任五");
                playIndex = 4;
                break;
            case 6:
                showTextOne.setVisibility(View.GONE);
                showTextTwo.setVisibility(View.GONE);
                showTextThree.setVisibility(View.GONE);
                setRowVisibility(View.VISIBLE, View.GONE, View.GONE);
                modelButton.setText("普通-任六");
                playIndex = 5;
                break;
            case 7:
                showTextOne.setVisibility(View.GONE);
                showTextTwo.setVisibility(View.GONE);
                showTextThree.setVisibility(View.GONE);
                setRowVisibility(View.VISIBLE, View.GONE, View.GONE);
                modelButton.setText("普通-任七");
                playIndex = 6;
                break;
            case 8:
                showTextOne.setVisibility(View.GONE);
                showTextTwo.setVisibility(View.GONE);
                showTextThree.setVisibility(View.GONE);
                setRowVisibility(View.VISIBLE, View.GONE, View.GONE);
                modelButton.setText("普通-任八");
                playIndex = 7;
                break;
            case 9:
                showTextOne.setVisibility(View.GONE);
                showTextTwo.setVisibility(View.GONE);
                showTextThree.setVisibility(View.GONE);
                setRowVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                modelButton.setText("普通-直选二");
                playIndex = 9;
                break;
            case 10:
                showTextOne.setVisibility(View.GONE);
                showTextTwo.setVisibility(View.GONE);
                showTextThree.setVisibility(View.GONE);
                setRowVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                modelButton.setText("普通-直选三");
                playIndex = 11;
                break;
            case 11:
                showTextOne.setVisibility(View.GONE);
                showTextTwo.setVisibility(View.GONE);
                showTextThree.setVisibility(View.GONE);
                setRowVisibility(View.VISIBLE, View.GONE, View.GONE);
                modelButton.setText("普通-组选二");
                playIndex = 10;
                break;
            case 12:
                showTextOne.setVisibility(View.GONE);
                showTextTwo.setVisibility(View.GONE);
                showTextThree.setVisibility(View.GONE);
                setRowVisibility(View.VISIBLE, View.GONE, View.GONE);
                modelButton.setText("普通-组选三");
                playIndex = 12;
                break;
            case 13:
                // The dan-tuo kinds show the two row captions, and showTextThree is not changed in
                // these cases.
                showTextOne.setVisibility(View.VISIBLE);
                showTextTwo.setVisibility(View.VISIBLE);
                setRowVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                modelButton.setText("胆拖-前二组选");
                playIndex = 19;
                break;
            case 14:
                showTextOne.setVisibility(View.VISIBLE);
                showTextTwo.setVisibility(View.VISIBLE);
                setRowVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                modelButton.setText("胆拖-前三组选");
                playIndex = 20;
                break;
            case 15:
                showTextOne.setVisibility(View.VISIBLE);
                showTextTwo.setVisibility(View.VISIBLE);
                setRowVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                modelButton.setText("胆拖-任二");
                playIndex = 13;
                break;
            case 16:
                showTextOne.setVisibility(View.VISIBLE);
                showTextTwo.setVisibility(View.VISIBLE);
                setRowVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                modelButton.setText("胆拖-任三");
                playIndex = 14;
                break;
            case 17:
                showTextOne.setVisibility(View.VISIBLE);
                showTextTwo.setVisibility(View.VISIBLE);
                setRowVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                modelButton.setText("胆拖-任四");
                playIndex = 15;
                break;
            case 18:
                showTextOne.setVisibility(View.VISIBLE);
                showTextTwo.setVisibility(View.VISIBLE);
                setRowVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                modelButton.setText("胆拖-任五");
                playIndex = 16;
                break;
            case 19:
                showTextOne.setVisibility(View.VISIBLE);
                showTextTwo.setVisibility(View.VISIBLE);
                setRowVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                modelButton.setText("胆拖-任六");
                playIndex = 17;
                break;
            case 20:
                showTextOne.setVisibility(View.VISIBLE);
                showTextTwo.setVisibility(View.VISIBLE);
                setRowVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                modelButton.setText("胆拖-任七");
                playIndex = 18;
                break;
            default:
                break;
        }
        // The tip is hidden for kinds 11 to 20 and shown for kinds 1 to 10.
        if (playKind > 10) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 恢复选号界面
     */
    public void restoreSelection() {
        // getIntent returns the intent stored last, so onNewIntent can replace what gets restored.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("11X5Bundle");
        // Without the bundle, the current picks stay and only the count is recomputed.
        if (bundle != null) {
            // A missing key gives 0, which makes playKind negative, so updatePlayType falls to its
            // default case and changes nothing.
            playType11X5 = bundle.getInt("type");
            Log.i("x", "跳过来传入的类型值===" + playType11X5);
            // Has to run before the picks are set, because updatePlayType clears every row through
            // setRowVisibility.
            updatePlayType();
            ArrayList<String> oneNumbers = bundle.getStringArrayList("oneSet");
            adapterOne.setSelected(oneNumbers);
            ArrayList<String> twoNumbers = bundle.getStringArrayList("twoSet");
            adapterTwo.setSelected(twoNumbers);
            ArrayList<String> threeNumbers = bundle.getStringArrayList("threeSet");
            threeAdapter.setSelected(threeNumbers);
            // The redraw after setting makes the restored numbers show as picked.
            adapterOne.notifyDataSetChanged();
            adapterTwo.notifyDataSetChanged();
            threeAdapter.notifyDataSetChanged();
        }
        // Runs on every resume. The bundle stays on the intent, so the same picks are applied
        // again each time the screen comes back.
        updateTotals();
    }

    /**
     * 打开玩法说明
     */
    private void openPlayDescription() {
        Intent intent = new Intent(this, PlayDescription.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null bet list changes neither canChange nor the button, so both keep their last
        // values.
        if (AppState.betItems != null && AppState.betItems.size() == 0) {
            canChange = true;
            modelButton.setEnabled(true);
        } else if (AppState.betItems != null && AppState.betItems.size() != 0) {
            canChange = false;
            modelButton.setEnabled(false);
        }

        // 1.恢复所选号码
        restoreSelection();
        // 提取系统级的震动服务
        vibrator = VibratorHelper.getVibrator(getApplicationContext());
        // onStop unregisters the shake; listen again whenever the screen is back.
        SensorHelper.registerSensor(sensorManager, getApplicationContext(), this);
    }

    @Override
    protected void onStop() {
        // Clearing the vibrator makes the click and shake handlers skip vibrating until onResume
        // fetches it again.
        vibrator = null;
        // Stops shake events while the screen is not visible.
        SensorHelper.unregisterSensor(sensorManager, this);
        super.onStop();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 摇一摇事件处理
     */
    long lastSampleTime = 0;
    /**
     * The last sampled value on each axis starts at 0, so the first reading is compared against
     * zero.
     */
    float lastX = 0, lastY = 0, lastZ = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 间隔时间150ms
        int sampleInterval = 150;
        // 达到速度阀值时，至少需要的改变时间
        int minInterval = 700;
        long currentTime = System.currentTimeMillis();
        // The shake timer starts at the first event, so no shake can count in the first 700 ms.
        if (lastShakeTime == 0) {
            lastShakeTime = currentTime;
            Log.i("x", "执行了vTime---===");
        }
        // lastSampleTime starts at 0, so the first interval spans the whole clock and yields a
        // tiny speed.
        long timeInterval = currentTime - lastSampleTime;
        // Readings that come less than 150 ms after the last sample are dropped and do not update
        // the stored axes.
        if (timeInterval >= sampleInterval) {
            lastSampleTime = currentTime;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // 计算加速度速度
            double v = Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ)) / timeInterval * 10000;
            lastX = x;
            lastY = y;
            lastZ = z;
            // v is the change between samples divided by the elapsed ms, times 10000. A change of
            // 10 over 200 ms gives exactly 500, which counts as a shake.
            if (v >= 500) {
                // A shake closer than 700 ms to the last accepted one is ignored.
                if ((currentTime - lastShakeTime) > minInterval) {
                    lastShakeTime = System.currentTimeMillis();
                    List randomNumber = new ArrayList<String>();
                    int maxNumber = 11;
                    // Only kinds 1 to 10 vibrate and clear first. For kinds 11 and up a shake adds
                    // no numbers, but the rows are still redrawn and recounted below.
                    if (playKind < 11) {
                        if (vibrator != null) {
                            vibrator.vibrate(300);
                        }
                        clearSelection();
                    }

                    System.out.println("play == " + playKind);

                    switch (playKind) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            // Puts playKind random numbers out of 11 into row one, for example one
                            // for 前一 and five for 任五.
                            adapterOne.setSelected(BetCalculator.pickRandom(playKind, maxNumber));
                            System.out.println("mAdapterOne.getOneSet();" + adapterOne.getSelected());
                            break;

                        case 9:
                            randomNumber = BetCalculator.pickRandom(2, maxNumber);
                            // For kind 9 the first random number goes to row one and the rest of
                            // the list to row two.
                            adapterOne.addNumber((String) randomNumber.get(0));
                            randomNumber.remove(0);
                            adapterTwo.setSelected(randomNumber);
                            break;

                        case 10:
                            randomNumber = BetCalculator.pickRandom(3, maxNumber);
                            // Kind 10 gets one random number per row, in list order.
                            adapterOne.addNumber((String) randomNumber.get(0));
                            adapterTwo.addNumber((String) randomNumber.get(1));
                            threeAdapter.addNumber((String) randomNumber.get(2));
                            break;

                        default:
                            break;

                    }
                    // Runs for every accepted shake, including one that filled nothing.
                    refreshAdapters();
                    updateTotals();
                }
            }
        }
    }

    /**
     * Grid列表1号球的Clicklistener
     */
    class GridOneClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped ball's view is recolored directly, which gives feedback without redrawing
            // row one.
            TextView tv_num = (TextView) view.findViewById(R.id.btn_showNum);
            if (vibrator != null) {
                vibrator.vibrate(150);
            }
            String selectedNumber = String.valueOf(position + 1);
            // Position 0 gives 01 and position 10 gives 11, the two-digit strings that the
            // adapters store and compare.
            if (position < 9) {
                selectedNumber = "0" + (position + 1);
            }
            // A number already picked is removed without any limit check.
            if (adapterOne.getSelected().contains(selectedNumber)) {
                adapterOne.removeNumber(selectedNumber);
                tv_num.setBackgroundResource(R.drawable.ball_gray);
                tv_num.setTextColor(getResources().getColor(R.color.red));
            } else {
                // For kinds 13 and 14, an add is refused once row one holds playKind minus 12
                // numbers: one for kind 13, two for kind 14. Kinds 1 to 12 pass both checks with
                // no cap.
                if (!(playKind > 12 && playKind < 15 && ((playKind - adapterOne.getSelectedCount()) <= 12))) {
                    // For kinds 15 to 20, the cap is playKind minus 14. Kind 15 allows one number
                    // and kind 20 allows six.
                    if (!(playKind > 14 && ((playKind - adapterOne.getSelectedCount()) <= 14))) {
                        if (playKind > 12) {
                            // In the dan-tuo kinds a number may sit in only one row, so adding it
                            // here removes it from row two and redraws that row.
                            adapterTwo.removeNumber(selectedNumber);
                            adapterTwo.notifyDataSetChanged();
                            adapterOne.addNumber(selectedNumber);
                            tv_num.setBackgroundResource(R.drawable.ball_red);
                            tv_num.setTextColor(Color.WHITE);
                        } else {
                            adapterOne.addNumber(selectedNumber);
                            tv_num.setBackgroundResource(R.drawable.ball_red);
                            tv_num.setTextColor(Color.WHITE);
                        }
                    } else {
                        ToastHelper.show(Select_11X5Activity.this, "最多只能选" + (playKind - 14) + "个").show();
                        return;
                    }
                } else {
                    ToastHelper.show(Select_11X5Activity.this, "最多只能选" + (playKind - 12) + "个").show();
                    return;
                }
            }
            // Reached only after a change, because a refused add returns before recounting.
            updateTotals();
        }
    }

    /**
     * Grid列表2号球的Clicklistener
     */
    class GridTwoClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tv_num = (TextView) view.findViewById(R.id.btn_showNum);
            if (vibrator != null) {
                vibrator.vibrate(150);
            }
            String selectedNumber = String.valueOf(position + 1);
            if (position < 9) {
                selectedNumber = "0" + (position + 1);
            }
            if (adapterTwo.getSelected().contains(selectedNumber)) {
                adapterTwo.removeNumber(selectedNumber);
                tv_num.setBackgroundResource(R.drawable.ball_gray);
                tv_num.setTextColor(getResources().getColor(R.color.red));
            } else {
                // Row two has no cap. In the dan-tuo kinds a newly added number is taken out of
                // row one, and row one is redrawn.
                if (playKind > 12) {
                    adapterOne.removeNumber(selectedNumber);
                    adapterOne.notifyDataSetChanged();
                    adapterTwo.addNumber(selectedNumber);
                    tv_num.setBackgroundResource(R.drawable.ball_red);
                    tv_num.setTextColor(Color.WHITE);
                } else {
                    adapterTwo.addNumber(selectedNumber);
                    tv_num.setBackgroundResource(R.drawable.ball_red);
                    tv_num.setTextColor(Color.WHITE);
                }
            }
            updateTotals();
        }
    }

    /**
     * Grid列表3号球的Clicklistener
     */
    class GridThreeClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tv_num = (TextView) view.findViewById(R.id.btn_showNum);
            if (vibrator != null) {
                vibrator.vibrate(150);
            }
            String selectedNumber = String.valueOf(position + 1);
            if (position < 9) {
                selectedNumber = "0" + (position + 1);
            }
            // Row three, shown only for kind 10, has no cap and no cross-row rule.
            if (threeAdapter.getSelected().contains(selectedNumber)) {
                threeAdapter.removeNumber(selectedNumber);
                tv_num.setBackgroundResource(R.drawable.ball_gray);
                tv_num.setTextColor(getResources().getColor(R.color.red));
            } else {
                threeAdapter.addNumber(selectedNumber);
                tv_num.setBackgroundResource(R.drawable.ball_red);
                tv_num.setTextColor(Color.WHITE);
            }
            updateTotals();
        }
    }

    /**
     * 退出确认对话框的事件监听器
     */
    class ExitConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 清空所有选中的号码
            clearSelection();
            // Finishes every activity in App.activityList, this one included, since onCreate
            // added it there.
            for (int i = 0; i < App.activityList.size(); i++) {
                // finish does not run onDestroy at once, so the removals it triggers happen after
                // this loop ends and do not shift the indexes.
                App.activityList.get(i).finish();
            }
        }
    }

    /**
     * 返回投注列表的事件监听器
     */
    class BetConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens the bet list and closes this screen, dropping the current picks.
            startActivity(new Intent(Select_11X5Activity.this, Bet_11x5Activity.class));
            finish();
        }
    }

    /* 处理开奖信息异步操作 */
    class Select11X5Task extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // Runs the issue request off the main thread.
            return queryLotteryResult();
        }

        @Override
        protected void onPostExecute(Object result) {
            // onPostExecute runs on the main thread and passes the reply string on.
            showLotteryResult((String) result);
        }

        protected String queryLotteryResult(Integer... params) {
            // The current lottery id is sent, for example "62".
            return AppState.requestIssueInfo(AppState.currentIssue.getLotteryId(), Select_11X5Activity.this);
        }

        protected void showLotteryResult(String result) {
            // -500 is posted as its own code. Any other non-null string is parsed, so a
            // non-numeric reply makes Integer.parseInt throw.
            if ("-500".equals(result)) {
                resultHandler.sendEmptyMessage(-500);
            } else {
                // A null result posts nothing.
                if (result != null) {
                    resultHandler.sendEmptyMessage(Integer.parseInt(result));
                }
                super.onPostExecute(result);
            }
        }
    }

    /**
     * 自定义处理器
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Codes other than -500 and 0 reach only super.handleMessage.
            switch (msg.what) {
                // 发生网络异常
                case -500:
                    ToastHelper.show(getApplicationContext(), "连接超时，请检查网络").show();
                    break;

                case 0:
                    lotteryState = 1;
                    AppState.dataReady = true;
                    // Takes the entry of the current lottery's id as the current lottery. If
                    // none matches, currentIssue keeps its old value. The countdown is then
                    // restarted from that lottery's end time.
                    String lotteryId = AppState.currentIssue.getLotteryId();
                    // The loop has no break, so if several entries share the id, the last one
                    // becomes currentIssue.
                    for (LotteryIssue lottery : (List<LotteryIssue>) LotteryHallFragment.issueList) {
                        if (lottery.getLotteryId().equals(lotteryId)) {
                            AppState.currentIssue = lottery;
                        }
                    }
                    Log.i("x", "lottery.倒计时=====" + (AppState.currentIssue.getEndTime() - System.currentTimeMillis()));
                    endTimeClock.setMTickStop(false);
                    endTimeClock.setType(1);
                    endTimeClock.setEndTime(AppState.currentIssue.getEndTime());
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 销毁前处理的行为
     */
    @Override
    protected void onDestroy() {
        // Removed from both lists so later finish loops do not reach this destroyed activity.
        App.activities.remove(this);
        App.activityList.remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with an empty or missing bet list leaves the whole flow. With nothing picked,
            // every activity in App.activityList is finished at once; otherwise the user confirms
            // first. With bets already listed, back returns to Bet_11x5Activity instead.
            if (AppState.betItems == null || (AppState.betItems != null && AppState.betItems.size() == 0)) {
                if (adapterOne.getSelectedCount() == 0 && adapterTwo.getSelectedCount() == 0
                        && threeAdapter.getSelectedCount() == 0) {
                    for (int i = 0; i < App.activityList.size(); i++) {
                        App.activityList.get(i).finish();
                    }
                } else {
                    // The dialog appears only when some row holds a pick, and 取消 just closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("您确认退出选号页面吗,您的号码将不会被保存？");
                    builder.setPositiveButton("确认", new ExitConfirmListener());
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }
            } else if (AppState.betItems != null && AppState.betItems.size() != 0) {
                if (adapterOne.getSelectedCount() == 0 && adapterTwo.getSelectedCount() == 0
                        && threeAdapter.getSelectedCount() == 0) {
                    startActivity(new Intent(this, Bet_11x5Activity.class));
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("您确认退出选号页面吗,您的号码将不会被保存？");
                    builder.setPositiveButton("确认", new BetConfirmListener());
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }
            }
            // Returning true consumes Back in every branch, so the default finish does not run
            // here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存新的Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Stored so the onResume that follows, which calls restoreSelection, reads the new bundle.
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
