/*
 * Backs a grid of numbered balls whose picks live in one static set shared by every instance and
 * by NumberClickListener. The listener toggles entries in that set and then calls
 * countCombinations. getView draws a ball red when its zero-padded key is in the set and gray
 * otherwise. countCombinations turns the set size into the number of 7-number combinations.
 */
package com.rennevio.sls_app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.Select_QlcActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class QlcNumberAdapter extends BaseAdapter
{
	Context context;
	Vibrator vibrator;
	private Integer[] numbers;// 要展示的数字
	private int color;// 球的颜色
	public static HashSet selectedNumbers = new HashSet();// 选中项
	Select_QlcActivity activity;

	public QlcNumberAdapter(Context context, Integer[] numbers, int color, Vibrator vibrator)
	{

		this.context = context;
		this.numbers = numbers;
		this.color = color;
		this.vibrator = vibrator;
		// The context must be a Select_QlcActivity, because the click listener calls its refresh
		// methods through this field.
		this.activity = (Select_QlcActivity) context;
	}

	/**
	 * 重新设置选择号码
	 * @param list
	 */
	public void setSelectedNumbers(ArrayList list) {
		// Replaces the selection rather than merging into it. The list's elements must be Strings
		// in the zero-padded form, or the loop throws ClassCastException.
		selectedNumbers.clear();
		for (String string : (ArrayList<String>)list) {
			selectedNumbers.add(string);
		}
	}
	
	
	@Override
	public int getCount()
	{
		return numbers.length;
	}

	@Override
	public Object getItem(int position)
	{
		return numbers[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_items, null);
			viewHolder.numberText = (TextView) convertView.findViewById(R.id.btn_showNum);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String number = "";
		// 不足两位的号码前补0
		if (numbers[position] < 10) {
			number = "0" + numbers[position];
		}else {
			number = numbers[position]+"";
		}
		viewHolder.numberText.setText(number);

		// 设置球的颜色
		if (Color.RED == color)
		{
			viewHolder.numberText.setTextColor(context.getResources().getColor(R.color.red));
		} else
			viewHolder.numberText.setTextColor(context.getResources().getColor(R.color.blue));
		viewHolder.numberText.setBackgroundResource(R.drawable.ball_gray);

		// 默认是不选中的 但如果已经点击则复原
		String n = (position + 1) + "";
		if (position < 9) {
			n = "0" + (position + 1);
		}
		if (selectedNumbers.contains(n))
		{
			viewHolder.numberText.setBackgroundResource(R.drawable.ball_red);
			viewHolder.numberText.setTextColor(Color.WHITE);
		}
		

		// 点击时切换选中状态并更新注数
		viewHolder.numberText.setOnClickListener(new NumberClickListener(this, viewHolder));
		return convertView;
	}

	static class ViewHolder
	{
		TextView numberText;
	}

	/* 计算注数 */
	public long countCombinations()
	{
		long result = 1, temp1 = 1;
		// Computes C(n, 7) as (n × (n-1) × … × 8) / (n-7)!. With n = 9 this is 9×8 = 72 over 2! =
		// 2, giving 36. n = 7 gives 1, and fewer than 7 gives 0.
		if (selectedNumbers.size() >= 7)
		{
			for (int i = selectedNumbers.size(); i > 7; i--)
				temp1 *= i;
			for (int j = selectedNumbers.size() - 7; j > 0; j--)
				result *= j;
			result = temp1 / result;
		} else
		{
			result = 0;
		}

		return result;
	}
}
