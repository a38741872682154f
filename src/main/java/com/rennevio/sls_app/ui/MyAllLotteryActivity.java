/*
 * Hosts a six-tab order screen where a ViewPager of order-list fragments is driven both by swiping
 * and by tapping a row of tab labels. onCreate looks up the views, sizes a bottom indicator line
 * to one sixth of the screen width and builds the pager before attaching the tab click handlers.
 * TabPageChangeListener reacts to every page change by sliding the line, recoloring the old and
 * new tabs and retitling the screen. Its shared currentIndex holds the previously selected page so
 * each change knows where the line is sliding from. onDestroy deregisters the activity and asks
 * each fragment to drop its data.
 */
package com.rennevio.sls_app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.stats.StatsAgent;
import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.orders.AllBetFragment;
import com.rennevio.sls_app.orders.AllLotteryFragment;
import com.rennevio.sls_app.orders.AllLotteryFragment2;
import com.rennevio.sls_app.orders.AllLotteryFragment3;
import com.rennevio.sls_app.orders.AllOrdersFragment;
import com.rennevio.sls_app.orders.LotteryListFragment;
import com.rennevio.sls_app.ui.adapter.FragmentListAdapter;
import com.rennevio.sls_app.utils.App;

import java.util.ArrayList;

public class MyAllLotteryActivity extends FragmentActivity implements View.OnClickListener {

	/** 前一个页面的选中下标 */
	private int initialIndex = 0;
	
	/** 底部线条的imageView */
	private ImageView bottomLine;
	/** 选中的这项 */
	private int currentIndex = 0;

	/**
	 * X offset in pixels of the second tab slot, one sixth of the screen width; offsetTwo to
	 * offsetFive are its multiples for the later slots, e.g. a 1080px screen gives 180, 360, 540,
	 * 720 and 900.
	 */
	private int offsetOne;

	private int offsetTwo;

	private int offsetThree;

	private int offsetFour;

	private int offsetFive;

	/** 标题 */
	private TextView titleView;

	/** 左右的标题导航：全部订单 */
	private TextView allTab;
	/** 左右的标题导航：追号投注 */
	private TextView followTab;
	/** 左右的标题导航：中奖订单 */
	private TextView winTab;
	/** 左右的标题导航：等待开奖 */
	private TextView waitTab;
	/** 左右的标题导航：合买订单 */
	private TextView joinTab;
	/** 左右的标题导航: 套餐订单 */
	private TextView planTab;

	/**
	 * Page order here must match the indexes used in onClick and onPageSelected: all, follow, win,
	 * wait, join, plan.
	 */
	private ViewPager viewPager;

	/**
	 * Set to the Application object rather than this activity, so holding it does not keep the
	 * activity alive.
	 */
	public Context appContext;

	/** fragment的集合 */
	private ArrayList fragments;
	/** 最左侧的fragment */
	private AllBetFragment allOrdersFragment;
	/** 左侧第二个 追号的fragment */
	private AllLotteryFragment3 followOrdersFragment;
	/** 中奖的fragment */
	private AllLotteryFragment2 winOrdersFragment;
	/** 未开奖的fragment */
	private AllLotteryFragment waitOrdersFragment;
	/** 合买的fragment */
	private AllOrdersFragment joinOrdersFragment;
	/** 套餐的fragment */
	private LotteryListFragment planOrdersFragment;

	private Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_all_lottery);
		StatsAgent.setDebugMode(false);

		// Registers this activity in the shared App.activityList; onDestroy removes it again.
		App.activityList.add(this);
		// 初始化views
		initViews();
		// 绑定tab的点击事件
		bindTabListeners();
	}

	/**
	 * 初始化views和导航栏及滚轴
	 */
	private void initViews() {
		appContext = getApplication();
		
		//从intent中获取前一个页面的选中下标
		initialIndex = getIntent().getIntExtra("index", 0);
		
		viewPager = (ViewPager) findViewById(R.id.vp_myViewPager);
		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		titleView = (TextView) findViewById(R.id.tv_all_lottery_title);
		allTab = (TextView) findViewById(R.id.tv_tab_all);
		followTab = (TextView) findViewById(R.id.tv_tab_follow);
		winTab = (TextView) findViewById(R.id.tv_tab_win);
		waitTab = (TextView) findViewById(R.id.tv_tab_wait);
		joinTab = (TextView) findViewById(R.id.tv_tab_join);
		planTab = (TextView) findViewById(R.id.tv_tab_plan);

		// Cached for the getColor lookups that onPageSelected makes on every page change.
		resources = getResources();

		// 初始化iamgeview的基本信息
		initIndicatorMetrics();
		
		//初始化ViewPager
		initViewPager();

	}

	/**
	 * 为tab设置点击事件
	 */
	private void bindTabListeners() {
		// All six tabs share this activity's onClick, which tells them apart by view id.
		joinTab.setOnClickListener(this);
		waitTab.setOnClickListener(this);
		winTab.setOnClickListener(this);
		followTab.setOnClickListener(this);
		allTab.setOnClickListener(this);
		planTab.setOnClickListener(this);
	}

	/**
	 * Width of the bottom line in pixels, read back from its layout params once they are set to
	 * one sixth of the screen.
	 */
	private int indicatorWidth;

	private int lineOffset = 0;

	/**
	 * 初始化滑动条的基本信息
	 */
	private void initIndicatorMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int sw = dm.widthPixels;

		// Uses indicatorWidth as it stands at this point, before the lines below assign it.
		lineOffset = (int) ((sw / 6.0 - indicatorWidth) / 2);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
		// Sizes the line to exactly one tab slot, e.g. 1080 / 6 = 180px, so it can sit under any
		// one tab.
		params.width = sw / 6;
		indicatorWidth = bottomLine.getLayoutParams().width;

		// Computed in double and then truncated, so on a width not divisible by six the later
		// offsets are multiples of the truncated value.
		offsetOne = (int) (sw / 6.0);
		offsetTwo = offsetOne * 2;
		offsetThree = offsetOne * 3;
		offsetFour = offsetOne * 4;
		offsetFive = offsetOne * 5;
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		//init ViewPager
		viewPager = (ViewPager) findViewById(R.id.vp_myViewPager);
		// A limit of 6 keeps all six pages alive at once, so each fragment keeps its loaded data
		// while the user switches tabs.
		viewPager.setOffscreenPageLimit(6);
		//init Fragment
		fragments = new ArrayList();
		// Each fragment is given this activity through its constructor.
		allOrdersFragment = new AllBetFragment(MyAllLotteryActivity.this);
		followOrdersFragment = new AllLotteryFragment3(MyAllLotteryActivity.this);
		waitOrdersFragment = new AllLotteryFragment(MyAllLotteryActivity.this);
		winOrdersFragment = new AllLotteryFragment2(MyAllLotteryActivity.this);
		joinOrdersFragment = new AllOrdersFragment(MyAllLotteryActivity.this);
		planOrdersFragment = new LotteryListFragment(MyAllLotteryActivity.this);

		// Insertion order fixes each fragment's page index; win is index 2 and wait is index 3, as
		// in the tab switch.
		fragments.add(allOrdersFragment);
		fragments.add(followOrdersFragment);
		fragments.add(winOrdersFragment);
		fragments.add(waitOrdersFragment);
		fragments.add(joinOrdersFragment);
		fragments.add(planOrdersFragment);

		viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
		// Set to page 0 before the listener is attached, so the line starts at offset 0 and
		// currentIndex is still 0 when the next call moves to initialIndex.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());

		// A non-zero initialIndex reaches onPageSelected with currentIndex 0, so the line slides
		// from the first slot to the requested one and that tab turns red.
		viewPager.setCurrentItem(initialIndex);
	}

	/**
	 * 左右的tab事件监听器
	 */
	@Override
	public void onClick(View v) {
		// Only moves the pager; the line, colors and title then change through
		// TabPageChangeListener, the same as after a swipe.
		switch (v.getId()) {
		case R.id.tv_tab_all:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_tab_follow:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_tab_win:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tv_tab_wait:
			viewPager.setCurrentItem(3);
			break;
		case R.id.tv_tab_join:
			viewPager.setCurrentItem(4);
			break;
		case R.id.tv_tab_plan:
			viewPager.setCurrentItem(5);
			break;
		default:
			break;
		}
	}

	/**
	 * 页面切换
	 * 
	 */
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Each case handles one target page. The inner branch picks the start offset from the
		 * previous page in currentIndex and turns that tab black, then the target tab turns red
		 * and the title changes. For example, going from page 1 to page 4 on a 1080px screen
		 * builds TranslateAnimation(180, 720, 0, 0).
		 */
		@Override
		public void onPageSelected(int position) {
			// Stays null when currentIndex equals position, since no branch in the matching case
			// covers that value.
			Animation animation = null;
			switch (position) {
			case 0:
				if (currentIndex == 1) {
					animation = new TranslateAnimation(offsetOne, 0, 0, 0);
					followTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(offsetTwo, 0, 0, 0);
					winTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 3) {
					animation = new TranslateAnimation(offsetThree, 0, 0, 0);
					waitTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 4) {
					animation = new TranslateAnimation(offsetFour, 0, 0, 0);
					joinTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 5) {
					animation = new TranslateAnimation(offsetFive, 0, 0, 0);
					planTab.setTextColor(resources.getColor(R.color.black));
				}
				allTab.setTextColor(resources.getColor(R.color.red));
				titleView.setText("全部订单");
				break;
			case 1:
				if (currentIndex == 0) {
					animation = new TranslateAnimation(0, offsetOne, 0, 0);
					allTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(offsetTwo, offsetOne, 0, 0);
					winTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 3) {
					animation = new TranslateAnimation(offsetThree, offsetOne, 0, 0);
					waitTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 4) {
					animation = new TranslateAnimation(offsetFour, offsetOne, 0, 0);
					joinTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 5) {
					animation = new TranslateAnimation(offsetFive, offsetOne, 0, 0);
					planTab.setTextColor(resources.getColor(R.color.black));
				}
				followTab.setTextColor(resources.getColor(R.color.red));
				titleView.setText("追号订单");
				break;
			case 2:
				if (currentIndex == 0) {
					animation = new TranslateAnimation(0, offsetTwo, 0, 0);
					allTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 1) {
					animation = new TranslateAnimation(offsetOne, offsetTwo, 0, 0);
					followTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 3) {
					animation = new TranslateAnimation(offsetThree, offsetTwo, 0, 0);
					waitTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 4) {
					animation = new TranslateAnimation(offsetFour, offsetTwo, 0, 0);
					joinTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 5) {
					animation = new TranslateAnimation(offsetFive, offsetTwo, 0, 0);
					planTab.setTextColor(resources.getColor(R.color.black));
				}
				winTab.setTextColor(resources.getColor(R.color.red));
				titleView.setText("中奖订单");
				break;
			case 3:
				if (currentIndex == 0) {
					animation = new TranslateAnimation(0, offsetThree, 0, 0);
					allTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 1) {
					animation = new TranslateAnimation(offsetOne, offsetThree, 0, 0);
					followTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(offsetTwo, offsetThree, 0, 0);
					winTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 4) {
					animation = new TranslateAnimation(offsetFour, offsetThree, 0, 0);
					joinTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 5) {
					animation = new TranslateAnimation(offsetFive, offsetThree, 0, 0);
					planTab.setTextColor(resources.getColor(R.color.black));
				}
				waitTab.setTextColor(resources.getColor(R.color.red));
				titleView.setText("未开奖订单");
				break;
			case 4:
				if (currentIndex == 0) {
					animation = new TranslateAnimation(0, offsetFour, 0, 0);
					allTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 1) {
					animation = new TranslateAnimation(offsetOne, offsetFour, 0, 0);
					followTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(offsetTwo, offsetFour, 0, 0);
					winTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 3) {
					animation = new TranslateAnimation(offsetThree, offsetFour, 0, 0);
					waitTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 5) {
					animation = new TranslateAnimation(offsetFive, offsetFour, 0, 0);
					planTab.setTextColor(resources.getColor(R.color.black));
				}
				joinTab.setTextColor(resources.getColor(R.color.red));
				titleView.setText("合买订单");
				break;
			case 5:
				if (currentIndex == 0) {
					animation = new TranslateAnimation(0, offsetFive, 0, 0);
					allTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 1) {
					animation = new TranslateAnimation(offsetOne, offsetFive, 0, 0);
					followTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 2) {
					animation = new TranslateAnimation(offsetTwo, offsetFive, 0, 0);
					winTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 3) {
					animation = new TranslateAnimation(offsetThree, offsetFive, 0, 0);
					waitTab.setTextColor(resources.getColor(R.color.black));
				} else if (currentIndex == 4) {
					animation = new TranslateAnimation(offsetFour, offsetFive, 0, 0);
					joinTab.setTextColor(resources.getColor(R.color.black));
				}
				planTab.setTextColor(resources.getColor(R.color.red));
				titleView.setText("套餐订单");
				break;
			default:
				break;
			}

			// Updated only after the switch, because every branch above must read the page being
			// left, not the new one.
			currentIndex = position;
			// The translation is relative to the line's layout position at x = 0 and never moves
			// the view. setFillAfter keeps the line drawn at its end offset, and each later
			// animation starts from the absolute offset of the page being left.
			animation.setFillAfter(true);
			animation.setDuration(200);
			bottomLine.startAnimation(animation);
		}

		/**
		 * Not used: the line only moves after a page is selected, not while a swipe is in
		 * progress.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so the stats library sees when this screen is in the
		// foreground.
		StatsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The contains check makes removal a no-op when the activity is not in the shared list.
		if (App.activityList.contains(this)) {
			App.activityList.remove(this);
		}

		// Each fragment is asked to drop its data, two through releaseData and four through
		// clearData, before a garbage collection is requested.
		allOrdersFragment.releaseData();
		followOrdersFragment.clearData();
		joinOrdersFragment.clearData();
		planOrdersFragment.releaseData();
		waitOrdersFragment.clearData();
		winOrdersFragment.clearData();
		System.gc();
		finish();
	}
}
