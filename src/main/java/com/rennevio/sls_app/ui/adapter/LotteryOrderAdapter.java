/*
 * Renders each Scheme order as a list row. The row shows an optional month/day header, the lottery
 * or issue name, the money, an order-kind label, the order-status name and, for some orders, a
 * win-state label. getView reuses recycled rows through OrderViewHolder and rewrites each field it
 * controls on every bind. viewType selects between two display modes. Mode 2 shows issue names and
 * labels non-chase, non-package orders as package orders. It also allows the win-state label for
 * any scheme type. The default mode 1 shows lottery names.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.Scheme;
import com.rennevio.sls_app.utils.OrderStatusMap;

import java.util.List;

public class LotteryOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the Scheme of the row most recently bound. It is overwritten on every getView call,
     * so it only has meaning within that call.
     */
    private Scheme current;
    private LayoutInflater inflater;
    private List items;
    private AdapterView.OnItemClickListener itemClickListener;
    private int viewType = 1;

    static class OrderViewHolder {
        LinearLayout timeLayout;
        TextView monthDay;
        View emptyView;
        TextView lotteryName;
        TextView money;
        TextView playType;
        TextView winStatus;
        TextView finished;
        TextView orderId;
        ImageView winImage;

        OrderViewHolder() {
        }
    }

    /**
     * list becomes the row data and must hold Scheme objects. The inflater is built once here and
     * shared by all rows.
     */
    public LotteryOrderAdapter(Context context, List tempMapList, List list, AdapterView.OnItemClickListener itemClickListener) {
        this.items = list;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup arg2) {
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.lottery_order_item, null);
            holder = new OrderViewHolder();
            holder.emptyView = convertView.findViewById(R.id.empty_view);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_show_time);
            holder.monthDay = (TextView) convertView.findViewById(R.id.tv_month_day);
            holder.lotteryName = (TextView) convertView.findViewById(R.id.tv_lotteryName);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.playType = (TextView) convertView.findViewById(R.id.tv_playType);
            holder.winStatus = (TextView) convertView.findViewById(R.id.tv_isWin);
            holder.finished = (TextView) convertView.findViewById(R.id.tv_isFinsh);
            holder.orderId = (TextView) convertView.findViewById(R.id.tv_id);
            holder.winImage = (ImageView) convertView.findViewById(R.id.img_win);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // A null or empty date hides the header but keeps its space, while the spacer view
        // collapses. With a date, the header shows and the spacer keeps its space invisibly.
        if (((Scheme) this.items.get(position)).getDate() == null || "".equals(((Scheme) this.items.get(position)).getDate())) {
            holder.timeLayout.setVisibility(View.INVISIBLE);
            holder.emptyView.setVisibility(View.GONE);
        } else {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.INVISIBLE);
            // Splits the date on "-" and joins the second and third fields with "/", so "a-b-c"
            // shows "b/c". Fewer than three fields throws ArrayIndexOutOfBoundsException.
            holder.monthDay.setText(((Scheme) this.items.get(position)).getDate().split("-")[1] + "/" + ((Scheme) this.items.get(position)).getDate().split("-")[2]);
        }
        // The win image is hidden on every bind and is not shown anywhere in this method.
        holder.winImage.setVisibility(View.GONE);
        this.current = (Scheme) this.items.get(position);
        if (this.viewType == 2) {
            holder.lotteryName.setText("第" + this.current.getIsuseName() + "期");
        } else {
            holder.lotteryName.setText(this.current.getLotteryName());
        }
        holder.money.setText(this.current.getMoney() + "元");
        // "False" gives the 合买 label. A null or "True" value checks isPackage first, then
        // chaseTaskId, then viewType. Any other string, or a negative isPackage, leaves the
        // previous label in place on a recycled row.
        if ("False".equals(this.current.getIsPurchasing())) {
            holder.playType.setText("合买订单");
        } else if (this.current.getIsPurchasing() == null || "True".equals(this.current.getIsPurchasing())) {
            if (this.current.getIsPackage() == 0) {
                if (this.current.getChaseTaskId() > 0) {
                    holder.playType.setText("追号订单");
                } else if (this.viewType == 2) {
                    holder.playType.setText("套餐订单");
                } else {
                    holder.playType.setText("普通订单");
                }
            } else if (this.current.getIsPackage() > 0) {
                holder.playType.setText("套餐订单");
            }
        }
        // The status name comes from OrderStatusMap, keyed by the order state as a decimal string.
        holder.finished.setText(OrderStatusMap.getStatusName(String.valueOf(this.current.getOrderState())));
        // The win-state label is used only in mode 2 or for schemeType 0; otherwise it is hidden.
        if (this.viewType == 2 || this.current.getSchemeType() == 0) {
            // Prize state 30 shows in red. States other than 10, 20 and 30 keep the label's
            // earlier text and color.
            switch (this.current.getPrizeState()) {
                case 10:
                    holder.winStatus.setText("未开奖");
                    holder.winStatus.setTextColor(Color.BLACK);
                    break;
                case 20:
                    holder.winStatus.setText("未中奖");
                    holder.winStatus.setTextColor(Color.BLACK);
                    break;
                case 30:
                    holder.winStatus.setText("已中奖");
                    holder.winStatus.setTextColor(Color.RED);
                    break;
            }
            // Visibility depends only on the order state: 10, 21 and 41 show the label, and every
            // other state hides it, whatever the prize state.
            switch (this.current.getOrderState()) {
                case 10:
                case 21:
                case 41:
                    holder.winStatus.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.winStatus.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.winStatus.setVisibility(View.GONE);
        }
        return convertView;
    }
}
