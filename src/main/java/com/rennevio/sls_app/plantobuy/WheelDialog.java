/*
 * Shows a cyclic wheel for picking either an amount (mode 1, the default) or a period (mode 2) and
 * writes the choice to the activity. WheelDialogScrollListener copies the wheel's position into
 * selectedIndex when scrolling stops. OK commits that index to savedIndex and applies it, while
 * Cancel restores selectedIndex from savedIndex. Either button then resets the wheel and
 * resultView to the current index.
 */
package com.rennevio.sls_app.plantobuy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.ActionCallback;
import com.rennevio.sls_app.wheel.widget.WheelAdapter;
import com.rennevio.sls_app.wheel.widget.WheelScrollListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

public class WheelDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private WheelView wheel;
	private Button okButton;
	private Button cancelButton;
	private WheelScrollListener scrollListener;
	private WheelAdapter wheelAdapter;
	private Button resultView;
	private PlanToBuy_Activity activity;
	private ActionCallback confirmCallback;
	private ActionCallback resetCallback;
	private int mode = 1;

	/**
	 * Last confirmed index; Cancel rolls selectedIndex back to it, so scrolling to 3 after
	 * confirming 1 and cancelling gives 1 again.
	 */
	int savedIndex = 0;
	public int selectedIndex = 0;
	public String resultText;

	public WheelDialog(Context context, int theme, WheelAdapter wheelAdapter,
			Button resultView, PlanToBuy_Activity activity,
			ActionCallback confirmCallback, ActionCallback resetCallback) {
		super(context, theme);
		this.context = context;
		this.wheelAdapter = wheelAdapter;
		this.resultView = resultView;
		this.activity = activity;
		this.confirmCallback = confirmCallback;
		this.resetCallback = resetCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must find the views before bindListeners attaches handlers to them.
		setContentView(R.layout.luck_dialog);
		initViews();
		bindListeners();
	}

	private void initViews() {
		wheel = (WheelView) findViewById(R.id.luck_wheel);
		wheel.setAdapter(wheelAdapter);
		wheel.setCurrentItem(selectedIndex);		// 设置当前选中项
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_no);
		wheel.setCyclic(true);

		scrollListener = new WheelDialogScrollListener(this);
	}

	private void bindListeners() {
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		wheel.addScrollingListener(scrollListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			savedIndex = selectedIndex;
			// In amount mode the tag carries amountValues[i] and the text amountLabels[i]; in
			// period mode the tag holds the index itself.
			if (1 == mode) {
				// 金额选择
				activity.amountView.setTag(activity.amountValues[selectedIndex]);
				activity.amountView.setText(activity.amountLabels[selectedIndex]);
				activity.onAmountChanged();
				resetCallback.onUpdate();
			} else if (2 == mode) {
				// 期数选择
				activity.periodView.setTag(selectedIndex);
				activity.periodView.setText(activity.periodLabels[selectedIndex]);
			}
			// Runs in both modes, after the mode-specific update.
			confirmCallback.onUpdate();
			this.dismiss();
			break;
		case R.id.btn_no:
			selectedIndex = savedIndex;
			this.dismiss();
			break;
		}

		// Applies after either button, so after Cancel the wheel jumps back to the restored index.
		if(selectedIndex!=-1)
		wheel.setCurrentItem(selectedIndex);

		resultText = wheelAdapter.getItem(selectedIndex);
		resultView.setText(resultText);
	}

	/**
	 * Any value other than 1 or 2 makes OK write nothing to the activity, though confirmCallback
	 * still runs.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

}
