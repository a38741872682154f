/*
 * Builds the lottery hall list. Row 0 is one combined panel for lottery ids 5, 6 and 13, and every
 * other issue becomes a row of its own. bindTicket fills the prize, issue name and countdown
 * clock, then attaches a TicketClockListener. When the last countdown ends, that listener runs a
 * FetchDataTask whose result reaches UpdateHandler, which refreshes the hall through MainActivity
 * or shows a timeout toast. Taps go through onClick to openBuyPage, which rejects ended issues,
 * resets the shared bet state in AppState and opens the purchase screen chosen by lottery id.
 */
package com.rennevio.sls_app.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.fastthree.SelectNumberActivityFastThree;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.SelectNumberActivityFC3D;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.SelectNumberActivityPL5_QXC;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.ui.Buy_DLT_Activit;
import com.rennevio.sls_app.ui.Buy_RX9_Activit;
import com.rennevio.sls_app.ui.Buy_SFC_Activity;
import com.rennevio.sls_app.ui.MainActivity;
import com.rennevio.sls_app.ui.SelectNumberActivity;
import com.rennevio.sls_app.ui.Select_11X5Activity;
import com.rennevio.sls_app.ui.Select_22x5Activity;
import com.rennevio.sls_app.ui.Select_QlcActivity;
import com.rennevio.sls_app.ui.Select_SSCActivity;
import com.rennevio.sls_app.ui.Select_jclqActivity;
import com.rennevio.sls_app.ui.Select_jczqActivity;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.CustomDigitalClock;
import com.rennevio.sls_app.view.ToastHelper;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LotteryTypeAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * The same object as context; the constructor casts it, so the adapter can only be built with
     * a MainActivity.
     */
    private MainActivity mainActivity;
    private Context context;
	/**
	 * Element 0 is the orders list, so row 0 carries the three panels; each issue of another
	 * lottery follows as a row of its own.
	 */
	private List groups = new ArrayList();
    /**
     * The caller's full issue list, kept by reference; onClick searches it for the issue behind
     * each of the three panels.
     */
    private List orders;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the adapter, which is
     * where FetchDataTask's result is handled.
     */
    private UpdateHandler handler;

	public LotteryTypeAdapter(Context context,List orders) {
		this.context = context;
        this.orders = orders;
        groups.add(orders);
        for (Object object : orders) {
            String id = ((LotteryIssue) object).getLotteryId();
            // The panel ids are left out because row 0 already shows them, e.g. issues with ids 5,
            // 39 and 6 give groups of [orders, issue 39].
            if (!"5".equals(id) && !"6".equals(id) && !"13".equals(id)) {
                groups.add(object);
            }
        }
        mainActivity = (MainActivity) context;
        handler = new UpdateHandler();
	}
	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, panel row and single-lottery row, so ListView never hands a view of one
		// kind to a row of the other.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row past 0 is a single lottery; the rest of this method only builds row 0.
		if (position > 0) {
			return getLotteryView((LotteryIssue) groups.get(position), convertView);
		}
        QlcHolder qlcHolder;
        SsqHolder ssqHolder;
        Lottery3dHolder lottery3dHolder;
		if (convertView == null) {
            qlcHolder = new QlcHolder();
            ssqHolder = new SsqHolder();
            lottery3dHolder = new Lottery3dHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lottery_type_item, null);

            // 双色球
            ssqHolder.issueText = (TextView) convertView.findViewById(R.id.lottery_tv_lotteryQi_ssq);
            ssqHolder.clock = (CustomDigitalClock) convertView.findViewById(R.id.lottery_tv_lotteryEnd_ssq);
            ssqHolder.prizeText = (TextView) convertView.findViewById(R.id.lottery_tv_money_ssq);
            ssqHolder.resultImage = (ImageView) convertView.findViewById(R.id.img_kaijiang_ssq);
            ssqHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_ssq);

            // 3D
            lottery3dHolder.issueText = (TextView) convertView.findViewById(R.id.lottery_tv_lotteryQi_3d);
            lottery3dHolder.clock = (CustomDigitalClock) convertView.findViewById(R.id.lottery_tv_lotteryEnd_3d);
            lottery3dHolder.prizeText = (TextView) convertView.findViewById(R.id.lottery_tv_money_3d);
            lottery3dHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_3d);

            // 七乐彩
            qlcHolder.issueText = (TextView) convertView.findViewById(R.id.lottery_tv_lotteryQi_qlc);
            qlcHolder.clock = (CustomDigitalClock) convertView.findViewById(R.id.lottery_tv_lotteryEnd_qlc);
            qlcHolder.prizeText = (TextView) convertView.findViewById(R.id.lottery_tv_money_qlc);
            qlcHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_qlc);

            // The three holders travel together as the view's tag, keyed by the same lottery ids
            // the bind loop uses, so a recycled row 0 gets them back.
            HashMap<String, LotteryHolder> allHolders = new HashMap<String, LotteryHolder>();
            allHolders.put("5", ssqHolder);
            allHolders.put("6", lottery3dHolder);
            allHolders.put("13", qlcHolder);
            convertView.setTag(allHolders);
		} else {
            HashMap<String, LotteryHolder> allHolders = (HashMap<String, LotteryHolder>) convertView.getTag();
            ssqHolder = (SsqHolder) allHolders.get("5");
            lottery3dHolder = (Lottery3dHolder) allHolders.get("6");
            qlcHolder = (QlcHolder) allHolders.get("13");
		}

		// onClick tells these three layouts apart by view id, so they need no tag.
		ssqHolder.layout.setOnClickListener(this);
		lottery3dHolder.layout.setOnClickListener(this);
		qlcHolder.layout.setOnClickListener(this);

        // Each matching issue binds its panel; an id missing from the list leaves that panel's
        // earlier values, and a repeated id binds twice with the later issue winning.
        for (Object object : (List<LotteryIssue>)groups.get(position)){
            LotteryIssue ticket = (LotteryIssue)object;
            if ("5".equals(ticket.getLotteryId())) {
                bindTicket(ssqHolder, ticket);
            } else if ("6".equals(ticket.getLotteryId())) {
                bindTicket(lottery3dHolder, ticket);
            } else if ("13".equals(ticket.getLotteryId())) {
                bindTicket(qlcHolder, ticket);
            }
        }
		return convertView;
	}

    /** A row of a lottery outside the three panels; a tap goes through openBuyPage. */
    private View getLotteryView(LotteryIssue ticket, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lottery_type_items, null);
            LotteryHolder holder = new OtherHolder();
            holder.issueText = (TextView) convertView.findViewById(R.id.lottery_tv_lotteryQi);
            holder.clock = (CustomDigitalClock) convertView.findViewById(R.id.lottery_tv_lotteryEnd);
            holder.prizeText = (TextView) convertView.findViewById(R.id.lottery_tv_money);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.type_items);
            convertView.setTag(holder);
        }
        // Read back from the tag for new and recycled views alike, so the holder is fetched in one
        // place.
        LotteryHolder holder = (LotteryHolder) convertView.getTag();
        ((TextView) convertView.findViewById(R.id.lottery_tv_lotteryName)).setText(ticket.getLotteryName());
        ((ImageView) convertView.findViewById(R.id.type_items_image))
                .setImageResource(AppState.lotteryIcons.get(ticket.getLotteryId()));
        // The issue rides on the layout's tag; the default branch of onClick reads it back.
        holder.layout.setTag(ticket);
        holder.layout.setOnClickListener(this);
        bindTicket(holder, ticket);
        return convertView;
    }

    private void bindTicket(LotteryHolder holder,LotteryIssue ticket) {
        // 设置奖金
        holder.prizeText.setText(ticket.getPrize());

        // 设置时间
        if(ticket.getDrawTime() == null){
            // Only hides the clock; the close-time branch below can still make it visible again.
            holder.clock.setVisibility(View.GONE);
        }

        // Type 1 counts down to the end time while betting is open; after that, type 2 counts down
        // to the close time, e.g. an end time 30 s ahead picks type 1. If both times have passed,
        // the clock keeps its earlier type and visibility.
        if(ticket.getDrawTime() != null && (ticket.getEndTime() - System.currentTimeMillis() > 0)){
            holder.clock.setMTickStop(false);
            holder.clock.setType(1);
            holder.clock.setEndTime(ticket.getEndTime());
            holder.clock.setVisibility(View.VISIBLE);
        }else if((ticket.getCloseTime() - System.currentTimeMillis() > 0)){
            holder.clock.setMTickStop(false);
            holder.clock.setType(2);
            holder.clock.setEndTime(ticket.getCloseTime());
            holder.clock.setVisibility(View.VISIBLE);
        }

        // Set on every bind so the listener refers to this holder and this ticket.
        holder.clock.setClockListener(new TicketClockListener(this, holder, ticket));

        if(ticket.getIssueName()!= null){
            holder.issueText.setText(ticket.getIssueName() + "期");
        }else{
            holder.issueText.setText("");
        }
        // 开奖状态
        if ("5".equals(ticket.getLotteryId()) && !"0".equals(ticket.getDrawTime())) {
            // Only the id-5 panel has a resultImage; the image is set when the first ten
            // characters of the draw time equal today's date as java.sql.Date.toString prints it
            // (yyyy-mm-dd).
            if (ticket.getDrawTime() != null) {
                Date resultDate = new Date(new java.util.Date().getTime());
                String showResult = resultDate.toString().substring(0, 10);
                if(showResult.equals(ticket.getDrawTime().substring(0, 10))) {
                    holder.resultImage.setBackgroundResource(R.drawable.kaijiang);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three panel layouts look up their issue in orders by lottery id; any other clickable
        // view is a single-lottery layout carrying its issue as a tag.
        switch (v.getId()){
            case R.id.ll_ssq:
                for (Object object : orders) {
                    if("5".equals(((LotteryIssue)object).getLotteryId())){
                        openBuyPage(((LotteryIssue)object));
                    }
                }
                break;
            case R.id.ll_3d:
                for (Object object : orders) {
                    if("6".equals(((LotteryIssue)object).getLotteryId())){
                        openBuyPage(((LotteryIssue)object));
                    }
                }
                break;
            case R.id.ll_qlc:
                for (Object object : orders) {
                    if("13".equals(((LotteryIssue)object).getLotteryId())){
                        openBuyPage(((LotteryIssue)object));
                    }
                }
                break;
            default:
                openBuyPage((LotteryIssue) v.getTag());
                break;
        }
    }
    private void openBuyPage(LotteryIssue currenrIssue) {
        Intent intent = null;
        long time = System.currentTimeMillis();
        long endTime = currenrIssue.getEndTime() - time;
        // Ids 72, 73, 76 and 83 pass even after their end time; any other issue with endTime at or
        // below zero only gets a toast, e.g. an issue that ended 5000 ms ago gives -5000 and is
        // refused.
        if ((!"73".equals(currenrIssue.getLotteryId()))
                && (!"76".equals(currenrIssue.getLotteryId()))
                && (!"83".equals(currenrIssue.getLotteryId()))
                && (!"72".equals(currenrIssue.getLotteryId()))&& endTime <= 0) {
            ToastHelper.show(context, "该奖期已结束，请等下一期").show();

        } else {
            if (orders.size() > 0) {

                // The shared purchase state is reset before any screen or dialog opens, so the
                // next screen starts with no bets, even if the dialog is then cancelled.
                AppState.currentIssue = currenrIssue;
                AppState.betItems.clear();
                AppState.totalAmount = 0;
                // Id 76 asks for confirmation first, and the positive button hands off to
                // MainBuyConfirmListener.
                if("76".equals(AppState.currentIssue.getLotteryId())){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("您选择购买乐乐刮,将从您个人余额中扣除人民币2元。（点击确定继续购买,取消为返回）");
                    dialog.setPositiveButton("确认", new MainBuyConfirmListener(this));
                    dialog.setNegativeButton("取消", null);
                    dialog.create().show();
                }
                else if (AppState.currentIssue.getIssueId() == null || AppState.currentIssue.getIssueId().isEmpty()) {
                    if (AppState.currentIssue.getMatches() != null) {
                        if (AppState.currentIssue.getMatches().size() != 0) {
                            if ("72".equals(AppState.currentIssue.getLotteryId())) {
                                Intent intentJcZq = new Intent(context,Select_jczqActivity.class);
                                context.startActivity(intentJcZq);
                            } else if ("73".equals(AppState.currentIssue.getLotteryId())) {
                                Intent intentJcLq = new Intent(context,Select_jclqActivity.class);
                                context.startActivity(intentJcLq);
                            }
                        } else {
                            ToastHelper.show(context, "没有对阵可投").show();
                        }
                    } else {
                        ToastHelper.show(context, "正在获取信息").show();
                    }
                } else {

                    // These branches only choose the screen; the shared extra and startActivity
                    // follow the chain.
                    if ("6".equals(AppState.currentIssue.getLotteryId()) || "63".equals(AppState.currentIssue.getLotteryId())) {
                        intent = new Intent(context, SelectNumberActivityFC3D.class);
                    } else if ("3".equals(AppState.currentIssue.getLotteryId()) || "64".equals(AppState.currentIssue.getLotteryId())) {
                        intent = new Intent(context, SelectNumberActivityPL5_QXC.class);
                    } else if ("5".equals(AppState.currentIssue.getLotteryId())) {
                        intent = new Intent(context, SelectNumberActivity.class);

                    } else if ("76".equals(AppState.currentIssue.getLotteryId())) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setTitle("提示");
                        dialog.setMessage("您选择购买乐乐刮,将从您个人余额中扣除人民币2元。（点击确定继续购买,取消为返回）");
                        dialog.setPositiveButton("确认", new NestedBuyConfirmListener(this));
                        dialog.setNegativeButton("取消", null);
                        dialog.create().show();
                    } else if ("39".equals(AppState.currentIssue.getLotteryId())) {
                        intent = new Intent(context, Buy_DLT_Activit.class);
                    } else if ("74".equals(AppState.currentIssue.getLotteryId())) {
                        intent = new Intent(context, Buy_SFC_Activity.class);
                    } else if ("75".equals(AppState.currentIssue.getLotteryId())) {
                        intent = new Intent(context, Buy_RX9_Activit.class);
                    } else if ("13".equals(AppState.currentIssue.getLotteryId())) {
                        intent = new Intent(context, Select_QlcActivity.class);
                    } else if ("62".equals(AppState.currentIssue.getLotteryId()) || "70".equals(AppState.currentIssue.getLotteryId())) {
                        intent = new Intent(context, Select_11X5Activity.class);
                    } else if ("28".equals(AppState.currentIssue.getLotteryId())) {
                        intent = new Intent(context, Select_SSCActivity.class);
                    } else if ("69".equals(AppState.currentIssue.getLotteryId())) {
                        intent = new Intent(context, Select_22x5Activity.class);
                    } else if ("83".equals(AppState.currentIssue.getLotteryId())) {
                        intent = new Intent(context, SelectNumberActivityFastThree.class);
                    } else {
                        // Unknown ids stop here with a toast, before the intent is used.
                        ToastHelper.show(context, "正在开发").show();
                        return;
                    }
                    // Every screen started from this chain gets isFromMain set to true.
                    intent.putExtra("isFromMain", true);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Runs AppState.requestIssueInfo off the main thread with the first parameter and reports the
     * outcome through handler.
     */
    public class FetchDataTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			// The varargs array is cast to String[], so execute must receive a String[], as
			// TicketClockListener passes.
			return fetchData((String[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}
		
		protected String fetchData(String... value) {
			String url = value[0];
			return AppState.requestIssueInfo(url, context);
		}
		
		protected void handleResult(String value) {
			// Only "-500" counts as failure; any other value, null included, sends message 1 and
			// refreshes the hall.
			if ("-500".equals(value)) {
				handler.sendEmptyMessage(-500);
			} else {
				handler.sendEmptyMessage(1);
				super.onPostExecute(value);
			}
		}
	}
	
	/**
	 * Shared view slots for a lottery row; layout is the tap target, and resultImage is assigned
	 * only for the id-5 panel.
	 */
	static abstract class LotteryHolder {
		TextView issueText;
		TextView prizeText;
		CustomDigitalClock clock;
		ImageView resultImage;
        LinearLayout layout;
	}
	
	/**
	 * The empty subclasses only mark which panel a holder belongs to, and the casts out of the tag
	 * map rely on them.
	 */
	static class SsqHolder extends LotteryHolder {
    }
	static class Lottery3dHolder extends LotteryHolder {
    }
    static class QlcHolder extends LotteryHolder {
    }
    static class OtherHolder extends LotteryHolder {
    }


    /**
     * Message 1 refreshes the hall fragment and -500 shows a timeout toast; other codes do
     * nothing.
     */
    class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mainActivity.refreshHallFragment();
                    Log.i("x","update");
                    break;
                case -500:
                    ToastHelper.show(context, "连接超时，请手动刷新获得数据").show();
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
