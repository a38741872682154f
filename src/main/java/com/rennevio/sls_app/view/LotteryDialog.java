/*
 * Shows the given match names as a grid of toggle checkboxes plus an optional two-choice type
 * radio group. On OK it passes the chosen names and type to the hosting Select_jczqActivity. The
 * selection is kept as a set of Integer positions into the items list; select-all, invert and each
 * checkbox listener edit that set, and the adapter redraws from it. selectedType follows the radio
 * group live, while savedType holds the type of the last confirmed OK so that cancel can put the
 * radio group back. When the dialog is created, every match starts selected.
 */
package com.rennevio.sls_app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.Select_jczqActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 场次选择弹出对话框
 * 
 */
public class LotteryDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private Select_jczqActivity activity;
	private Button okButton;
	private Button quitButton;
	private Button allSelectButton;
	private Button notAllSelectButton;
	private LinearLayout loseBallLayout;
	private RadioGroup typeGroup;
	/**
	 * Holds the match names in the set's iteration order; positions in selectedPositions index
	 * into this list.
	 */
	private List items = new ArrayList();
	private List selectedNames = new ArrayList();
	private GridView gridView;
	private BallItemAdapter adapter;
	Set selectedPositions = new HashSet();
	/**
	 * 100 means no radio choice; 0 and 1 come from the two radio buttons.
	 */
	private int selectedType = 100;
	private int savedType = 100;
	public LotteryDialog(Context context, Set items, int themeResId) {
		super(context, themeResId);

		bindArguments(context, items);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_jczq);

		initViews();
		bindListeners();
		selectAll();
	}

	/**
	 * @Description 根据保存的类型恢复选中的单选项
	 */
	private void restoreSelectedType() {
		// Any other value, such as the starting 100, clears the radio group.
		switch (selectedType) {
			case 0:
				typeGroup.check(R.id.rb_fei);
				break;
			case 1:
				typeGroup.check(R.id.rb_rang);
				break;
			default:
				typeGroup.clearCheck();
				break;
		}
	}

	/**
	 * @Description 初始化参数。并转换比赛场次为List
	 */
	private void bindArguments(Context context, Set items) {
		this.context = context;
		// The context must be a Select_jczqActivity, or this cast fails.
		this.activity = (Select_jczqActivity) context;
		for (Object item : items) {
			this.items.add((String) item);
		}
	}

	/**
	 * @Description 绑定视图
	 */
	private void initViews() {
		okButton = (Button) findViewById(R.id.btn_ok);
		quitButton = (Button) findViewById(R.id.btn_quit);
		allSelectButton = (Button) findViewById(R.id.btn_allSelect);
		notAllSelectButton = (Button) findViewById(R.id.btn_notAllSelect);
		loseBallLayout = (LinearLayout) findViewById(R.id.ll_loseBall);
		typeGroup = (RadioGroup) findViewById(R.id.dialog_rg);
		gridView = (GridView) findViewById(R.id.spf_dialog_gd);
		adapter = new BallItemAdapter(context);
		gridView.setAdapter(adapter);
	}

	/**
	 * 设置是否让球的RadioGroup是否显示
	 */
	public void setLoseBallVisibility(int visibility) {
		// loseBallLayout is only assigned in initViews, so call this after the dialog has been
		// created.
		loseBallLayout.setVisibility(visibility);
	}

	/**
	 * @Description 绑定监听
	 */
	private void bindListeners() {
		okButton.setOnClickListener(this);
		quitButton.setOnClickListener(this);
		allSelectButton.setOnClickListener(this);
		notAllSelectButton.setOnClickListener(this);

		typeGroup.setOnCheckedChangeListener(new RadioTypeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_notAllSelect:
				invertSelection();
				break;
			case R.id.btn_allSelect:
				selectAll();
				break;
			case R.id.btn_ok:
				if (selectedPositions.size() == 0) {
					// With nothing selected, the dialog stays open and only a message is shown.
					ToastHelper.show(context, "请至少选择一个赛事").show();
				}
				else {					
					selectedNames.clear();
					for (Object position : selectedPositions) {
						selectedNames.add(items.get(((Integer) position).intValue()));
					}

					activity.filterMatches(selectedNames, selectedType);
					// Recording the confirmed type lets a later cancel return to it.
					savedType = selectedType;
					activity.clearAll();
					dismiss();
				}
				break;
			case R.id.btn_quit:
				dismiss();
				// Reverts to the last confirmed type. The radio listener then fires again, but
				// clearCheck reports an id it does not map, so selectedType keeps the restored
				// value.
				selectedType = savedType;
				restoreSelectedType();
				break;
		}
	}

	/**
	 * 全部选择
	 */
	private void selectAll() {
		selectedPositions.clear();

		for (int i = 0; i < items.size(); i++) {
			// Autoboxed to Integer, matching the Integer lookups in getView and the listeners;
			// with 4 items the set becomes {0,1,2,3}.
			selectedPositions.add(i);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 反选
	 */
	private void invertSelection() {
		for (int i = 0; i < items.size(); i++) {
			// Toggles each position; with 4 items and {0,2} selected, the result is {1,3}.
			if (selectedPositions.contains(i)) {
				selectedPositions.remove(i);
			}
			else {
				selectedPositions.add(i);
			}
		}
		adapter.notifyDataSetChanged();
	}

	class BallItemAdapter extends BaseAdapter {
		private Context context;

		private BallItemAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new CheckBox is built on every call, so its checked state comes only from
			// selectedPositions.
			CheckBox cb = new CheckBox(context, null, R.style.MyCheckBox);

			cb.setBackgroundResource(R.drawable.game_back2);
			cb.setText((CharSequence) items.get(position));
			cb.setTextSize(14);
			cb.setTextColor(Color.BLACK);
			cb.setButtonDrawable(null);
			cb.setPadding(37, 0, 0, 0);
			cb.setGravity(Gravity.CENTER_VERTICAL);
			cb.setFocusable(true);
			cb.setEnabled(true);
			cb.setClickable(true);
			if (selectedPositions == null) {
				selectedPositions = new HashSet();
				selectAll();
			}
			else {
				if (selectedPositions.contains(position)) {
					// The box is checked before the listener is attached below, so restoring its
					// state does not run the listener.
					cb.setChecked(true);
					cb.setBackgroundResource(R.drawable.game_back_select2);
					cb.setPadding(37, 0, 0, 0);
				}
			}
			cb.setOnCheckedChangeListener(new BallCheckedListener(this, position, cb));

			return cb;
		}
	}

	class BallCheckedListener implements CompoundButton.OnCheckedChangeListener {
		final LotteryDialog.BallItemAdapter adapter;
		private final int position;
		/**
		 * 选中的checkBox对象
		 */
		private final CheckBox checkBox;

		BallCheckedListener(LotteryDialog.BallItemAdapter adapter, int position, CheckBox cb) {
			this.adapter = adapter;
			this.position = position;
			this.checkBox = cb;
		}

		public void onCheckedChanged(CompoundButton v, boolean arg2) {
			Log.i("x", "点击复选框");
			// Checking adds the position and switches to the selected background; unchecking
			// removes it and restores the plain one. The padding is set again after each
			// background change, since setting a background can change a view's padding.
			if (arg2) {
				v.setBackgroundResource(R.drawable.game_back_select2);
				LotteryDialog.this.selectedPositions.add(position);
				checkBox.setPadding(37, 0, 0, 0);


			}
			else {
				LotteryDialog.this.selectedPositions.remove(position);
				v.setBackgroundResource(R.drawable.game_back2);
				checkBox.setPadding(37, 0, 0, 0);
			}
		}
	}

	/**
	 * @Description 类型选择监听器，记录选中的类型
	 */
	class RadioTypeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other id, such as the -1 reported after clearCheck, leaves selectedType
			// unchanged.
			switch (checkedId) {
				case R.id.rb_fei:
					selectedType = 0;
					break;
				case R.id.rb_rang:
					selectedType = 1;
					break;
			}
		}
	}
}
