/*
 * Dialog that lists the lucky numbers it is given and offers two exits. Closing resets the shared
 * selection kept in AppState. Betting opens the activity class supplied by the caller, first
 * setting static flags on three bet activities so that the opened screen knows it came from lucky
 * numbers. The views exist only after onCreate, so hideTip and showReward must be called once the
 * dialog has been created, for example after show().
 */
package com.rennevio.sls_app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.BetActivityFC3D;
import com.rennevio.sls_app.ui.BetActivity;
import com.rennevio.sls_app.ui.Bet_QLC_Activity;
import com.rennevio.sls_app.utils.AppState;

/**
 * 发零钱弹框
 */
public class LuckNumberDialog extends Dialog implements View.OnClickListener{
	
    private Button closeButton, betButton;
    private ListView listView;
    /**
     * The dialog's own copy of the entries; the inner adapter reads this array directly for its
     * count and rows.
     */
    private String[] numbers;
    private LuckNumberAdapter adapter;
    private TextView tipText;
    private Class targetClass;
    private Context context;
    
	/**
	 * The context is kept for starting the target activity and for inflating list rows.
	 */
	public LuckNumberDialog(Context context, int theme, String[] numbers, Class target) {
        super(context,theme);      
        this.context = context;
        setup(numbers, target);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_luck_number_dialog);
        bindViews();
		setListeners();
    }
    
    private void setup(String[] numbers, Class target){
    	setNumbers(numbers);
    	this.targetClass = target;
    }

	/**
	 * Copies element by element, so the caller's later writes to its own array do not reach the
	 * list. A null array throws NullPointerException at numbers.length.
	 */
	public void setNumbers(String[] numbers) {
		this.numbers = new String[numbers.length];
		for(int i=0; i<numbers.length; i++){
			this.numbers[i] = numbers[i];
		}
	}
    
	private void bindViews(){
		this.listView = (ListView) findViewById(R.id.luck_number_listView);
		this.closeButton = (Button) findViewById(R.id.close);
		this.betButton = (Button) findViewById(R.id.btn_toBet);
		this.tipText = (TextView) findViewById(R.id.luck_present);	
		this.adapter = new LuckNumberAdapter();
		listView.setAdapter(adapter);
	}
	
	/**
	 * tipText is bound in bindViews during onCreate, so it is still null before the dialog has
	 * been created.
	 */
	public void hideTip(){
		tipText.setVisibility(View.GONE);
	}
	
	public void showReward(int amount){
		tipText.setText("您获系统赠送" + amount + "元,注册后到账");
	}
	
	private void setListeners(){
		this.closeButton.setOnClickListener(this);
		this.betButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
				LuckNumberDialog.this.dismiss();
				// Empties the shared lucky-number list, zeroes the total and sets the selected
				// index to -1 so that no entry counts as selected.
				AppState.luckNumbers.clear();
				AppState.totalAmount = 0L;
				AppState.selectedIndex = -1;
				// INVISIBLE keeps the tip's space in the layout, unlike the GONE used by hideTip.
				tipText.setVisibility(View.INVISIBLE);
				break;
		case R.id.btn_toBet:
				Intent intent = new Intent(context, targetClass);
				intent.putExtra("isMyLuckNumber", true);
				// The static flags are set before startActivity so the target activity already
				// sees them when it starts; nothing in this dialog clears them again.
				BetActivityFC3D.multiBetLimited = true;
				BetActivity.fromLuckNumbers = true;
				Bet_QLC_Activity.clearOnExit = true;
				context.startActivity(intent);
				LuckNumberDialog.this.dismiss();	
		}
	}
	
	class LuckNumberAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return numbers.length;
		}

		@Override
		public Object getItem(int position) {
			return numbers[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LuckNumberHolder holder;
			if(null == convertView){
				convertView = LayoutInflater.from(context).inflate(R.layout.luck_number_item, null);
				holder = new LuckNumberHolder();
				holder.redText = (TextView)convertView.findViewById(R.id.tv_redNum);
				holder.blueText = (TextView)convertView.findViewById(R.id.tv_blueNum);
				convertView.setTag(holder);
			}else{
				holder = (LuckNumberHolder)convertView.getTag();
			}
			// Rows are recycled through convertView, so both fields are cleared first; otherwise a
			// blue number from an earlier row would stay on a row that has none.
			holder.redText.setText("");
			holder.blueText.setText("");
			// An entry with exactly one '-' is split into a red and a blue part: "01 02-07" gives
			// red "01 02" and blue " 07". An entry with no '-', or with more than one, is shown
			// whole in the red field.
			if(numbers[position].split("-").length == 2){
				holder.redText.setText(numbers[position].split("-")[0]);
				holder.blueText.setText(" " + numbers[position].split("-")[1]);
			}else{
				holder.redText.setText(numbers[position]);
			}	
			return convertView;
		}		
	}
	
	static class LuckNumberHolder{
		TextView redText, blueText;
	}
}
