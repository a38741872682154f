/*
 * Shows bet records grouped by date: each outer row has a month/day label and an embedded
 * MyListView2 filled by an inner LotteryOrderAdapter. The dates and orderLists lists are parallel,
 * and every inner list reports taps to the one item-click listener passed in. The inner adapter
 * reads the outer context and lotteryType. It turns each Scheme's purchase flags, order state and
 * prize state into label text, and lotteryType 2 changes the name shown, the order-kind label and
 * whether win status is considered.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.view.MyListView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 按日期分组的投注记录列表
 */
public class LotteryGroupAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Only compared with 2: that value shows the issue number instead of the lottery name, labels
	 * plain orders as package orders, and always evaluates the prize state.
	 */
	private int lotteryType = 1;

	/**
	 * Parallel lists: the date at index i labels the group whose orders are the list at index i of
	 * orderLists, so orderLists must be at least as long as dates or getView throws.
	 */
	private List dates, orderLists;
	private AdapterView.OnItemClickListener itemClickListener;

	public LotteryGroupAdapter(Context context,List dates, List orderLists, AdapterView.OnItemClickListener itemClickListener,int lotteryType) {
		this.context = context;
		this.itemClickListener = itemClickListener;
		this.lotteryType = lotteryType;

		updateData(dates, orderLists);
	}

	/**
	 * Copies both arguments into the adapter's own lists, creating them on the first call, so the
	 * caller may reuse its lists afterwards; a null argument makes addAll throw, and the method
	 * does not itself notify the view.
	 */
	public void updateData(List dates, List orderLists) {
		if (this.dates == null) {
			this.dates = new ArrayList();
		}
		if (this.orderLists == null) {
			this.orderLists = new ArrayList();
		}

		// Clearing before adding replaces the data instead of appending, so repeated refreshes
		// never duplicate groups.
		this.dates.clear();
		this.orderLists.clear();
		this.dates.addAll(dates);
		this.orderLists.addAll(orderLists);
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.center_lottery_item, null);
			holder = new GroupHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_month_day);
			holder.orderListView = (MyListView2) convertView.findViewById(R.id.item_listView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// A fresh inner adapter is built on every bind, recycled rows included, so the embedded
		// list always shows the current group's orders, and the group position goes in as
		// groupIndex.
		holder.orderListView.setAdapter(new LotteryOrderAdapter((List) orderLists.get(position),position));
		holder.orderListView.setOnItemClickListener(itemClickListener);

		// 设置日期
		String date = ((String) dates.get(position)).split("-")[1] + "/"
				+ ((String) dates.get(position)).split("-")[2];
		// The label joins the second and third '-' separated fields, e.g. "aa-bb-cc" becomes
		// "bb/cc"; a string with fewer than two dashes throws.
		holder.dateText.setText(date);

		return convertView;
	}

	static class GroupHolder {
		TextView dateText;
		MyListView2 orderListView;
	}

	/**
	 * Non-static inner class so it can read the outer context and lotteryType.
	 */
	class LotteryOrderAdapter extends BaseAdapter {
		private List orders;
		/**
		 * Reassigned on each getView, so it holds only the order bound most recently.
		 */
		private Scheme order;
		private int groupIndex;

		public LotteryOrderAdapter(List orders,int groupIndex) {
			this.orders = orders;
			this.groupIndex = groupIndex;
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.center_lottery_item_item, null);
				holder	 = new OrderHolder();

				holder.lotteryNameText = (TextView) convertView.findViewById(R.id.tv_lotteryName);
				holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
				holder.playTypeText = (TextView) convertView.findViewById(R.id.tv_playType);
				holder.winStatusText = (TextView) convertView.findViewById(R.id.tv_isWin);
				holder.finishStatusText = (TextView) convertView.findViewById(R.id.tv_isFinsh);
				holder.orderIdText = (TextView) convertView.findViewById(R.id.tv_id);
				holder.winImage = (ImageView) convertView.findViewById(R.id.img_win);

				convertView.setTag(holder);
			} else {
				holder = (OrderHolder) convertView.getTag();
			}
			// The group index is written into a hidden TextView, so the row carries it without
			// showing it.
			holder.orderIdText.setText(groupIndex + "");
			holder.orderIdText.setVisibility(View.GONE);
			holder.winImage.setVisibility(View.GONE);
			order = (Scheme) orders.get(position);

			if (lotteryType == 2) {
				holder.lotteryNameText.setText("第"+order.getIsuseName()+"期");
			}else {
				holder.lotteryNameText.setText(order.getLotteryName());
			}
			holder.moneyText.setText(order.getMoney() + "元");

			// 设置方案类型
			if ("False".equals(order.getIsPurchasing())) {// 合买方案
				holder.playTypeText.setText("合买订单");
			} else if (order.getIsPurchasing() == null || "True".equals(order.getIsPurchasing())) {// 发起人方案
				// Reached when the purchase flag is null or "True": a package value of 0 gives a
				// chase order if getChaseTaskId is positive, else a package order for lotteryType
				// 2 and an ordinary order otherwise. Any other flag string, or a negative package
				// value, leaves the text the recycled row already had.
				if (order.getIsPackage() == 0) {
					if(order.getChaseTaskId() > 0){
						holder.playTypeText.setText("追号订单");
					}else{
						if (lotteryType == 2) {
							holder.playTypeText.setText("套餐订单");
						} else {
							holder.playTypeText.setText("普通订单");
						}
					}
				} else if (order.getIsPackage() > 0) {// 套餐方案
					holder.playTypeText.setText("套餐订单");
				}
			}

			// 设置方案状态
			switch (order.getOrderState()) {
				// State codes not listed leave finishStatusText unchanged, so a recycled row keeps
				// the previous order's status.
				case 10:
					holder.finishStatusText.setText("已成功");
					break;
				case 11:
					holder.finishStatusText.setText("已停止");
					break;
				case 12:
					holder.finishStatusText.setText("已完成");
					break;
				case 20:
					holder.finishStatusText.setText("招募中");
					break;
				case 21:
					holder.finishStatusText.setText("已撤单");
					break;
				case 22:
					holder.finishStatusText.setText("进行中");
					break;
				case 30:
					holder.finishStatusText.setText("已出票");
					break;
				case 40:
					holder.finishStatusText.setText("未出票");
					break;
				case 41:
					holder.finishStatusText.setText("已流单");
					break;
				case 42:
					holder.finishStatusText.setText("已终止");
					break;
			}

			// For lotteryType other than 2, any non-zero scheme type hides the win status and
			// skips both switches below.
			if (lotteryType != 2 && order.getSchemeType() != 0) {
				holder.winStatusText.setVisibility(View.GONE);
			} else {
				// 设置中奖状态
				switch (order.getPrizeState()) {
					// Only prize state 30 is red; a state outside 10, 20 and 30 keeps the previous
					// text and color.
					case 10:
						holder.winStatusText.setText("未开奖");
						holder.winStatusText.setTextColor(Color.BLACK);
						break;
					case 20:
						holder.winStatusText.setText("未中奖");
						holder.winStatusText.setTextColor(Color.BLACK);
						break;
					case 30:
						holder.winStatusText.setText("已中奖");
						holder.winStatusText.setTextColor(Color.RED);
						break;
				}

				// 设置是否显示中奖状态
				switch (order.getOrderState()) {
					// The win status is visible only for order states 10, 21 and 41, e.g. state 22
					// hides it even when the prize state is 30.
					case 10:
					case 21:
					case 41:
						holder.winStatusText.setVisibility(View.VISIBLE);
						break;
					default:
						holder.winStatusText.setVisibility(View.GONE);
						break;
				}
			}

			return convertView;
		}
	}

	static class OrderHolder{
		TextView lotteryNameText;
		TextView moneyText;
		TextView playTypeText;
		TextView winStatusText;
		TextView finishStatusText;
		TextView orderIdText;
		ImageView winImage;
	}

}
