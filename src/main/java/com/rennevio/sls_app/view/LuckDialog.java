/*
 * Lets the user pick one lottery type on a cyclic wheel. On OK it sets FollowFragment's static id
 * filter and position and restarts the fragment's list from page 0. selectedIndex tracks the wheel
 * through LuckWheelListener, and previousIndex is the index that cancel goes back to. After either
 * button, the wheel and the caller's display button are updated to show the chosen item.
 */
package com.rennevio.sls_app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.orders.FollowFragment;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.wheel.widget.WheelAdapter;
import com.rennevio.sls_app.wheel.widget.WheelScrollListener;
import com.rennevio.sls_app.wheel.widget.WheelView;

public class LuckDialog extends Dialog implements View.OnClickListener{
    private Button okButton;
    private Button cancelButton;    
    private WheelView luckWheel;
    private WheelScrollListener scrollListener;
    private Context context;
    private WheelAdapter adapter;
    private Button displayButton; 
    /**
     * Starts one past the map's entries, which is the last wheel item, so the dialog opens on the
     * all-types choice.
     */
    public int selectedIndex = AppState.lotteryIdMap.size();
    int previousIndex = AppState.lotteryIdMap.size();
    public String selectedName;
    private FollowFragment followFragment;
    
	public LuckDialog(Context context, int themeResId, WheelAdapter adapter, Button displayButton, FollowFragment fragment) {
		super(context, themeResId);
		this.context = context;
		this.adapter = adapter;
		this.displayButton = displayButton;
		followFragment = fragment;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.luck_dialog);

		initWheel();
		bindListeners();
	}

	private void initWheel() {		
		luckWheel = (WheelView) findViewById(R.id.luck_wheel);
		luckWheel.setAdapter(adapter);
		luckWheel.setCurrentItem(selectedIndex);	
	
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_no);
		
		luckWheel.setCyclic(true);
		scrollListener = new LuckWheelListener(this);		
	}
	
	private void bindListeners() {
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		luckWheel.addScrollingListener(scrollListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok :
				// Commits the choice, so a later cancel returns here.
				previousIndex = selectedIndex;
				// The last wheel item stands for all lottery types
				if (selectedIndex == AppState.lotteryIdMap.size()) {
					FollowFragment.lotteryIds = "5,6,13,72,73"; 
				} else {
					// The map is keyed by the wheel item's text and yields that type's id string.
					FollowFragment.lotteryIds = (String) AppState.lotteryIdMap.get(adapter.getItem(selectedIndex));
				}
				FollowFragment.selectedPosition = selectedIndex;
				followFragment.pageIndex = 0;
				followFragment.resetList();
				dismiss();
				break;
			case R.id.btn_no :
				// Reverts to the index that LuckWheelListener saved before the latest scroll.
				selectedIndex = previousIndex;
				dismiss();
				break;	
		}
		if (selectedIndex != -1)
			luckWheel.setCurrentItem(selectedIndex);

		// Runs for every click, so the display button text matches the item at selectedIndex.
		selectedName = adapter.getItem(selectedIndex);
		displayButton.setText(selectedName);	
	}
}
