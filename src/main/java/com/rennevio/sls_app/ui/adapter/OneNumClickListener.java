package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.rennevio.sls_app.activity.R;

import java.util.HashMap;

/**
 * Toggles the "1" pick for one number within a row. spfSelections maps row position to a map from
 * number to pick string.
 */
class OneNumClickListener implements OnClickListener {

	private final int position;
	private final int number;
	private final JczqSpfAdapter.ChildHolder holder;
	
	final JczqSpfAdapter owner;
	
	OneNumClickListener(JczqSpfAdapter owner, int position, int number,
			JczqSpfAdapter.ChildHolder holder) {
		this.owner = owner;
		this.position = position;
		this.number = number;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {

		HashMap spfMap = new HashMap();
		if (JczqSpfAdapter.spfSelections.containsKey(position)) {
			spfMap = (HashMap) JczqSpfAdapter.spfSelections.get(position);
		}

		// Deselecting edits the stored map in place and returns, so the put and the selected style
		// below only run when "1" is added.
		if (spfMap.containsKey(this.number))
		{if (((String) spfMap.get(Integer.valueOf(this.number))).contains("1")){
			
			
				spfMap.put(this.number, ((String) spfMap.get(Integer.valueOf(this.number))).replace("1", ""));
				this.owner.setSpfStyle(this.holder, 1, R.drawable.jc_btn, Color.BLACK);
				if (((String) spfMap.get(Integer.valueOf(this.number))).length() == 0) {
					((HashMap) JczqSpfAdapter.spfSelections.get(position)).remove(Integer.valueOf(this.number));
					this.owner.activity.countAndshow();
				}
				return;
			} else {
				spfMap.put(this.number, (String) spfMap.get(Integer.valueOf(this.number)) + "1");
			}
		}else{
			
			// A new map is made only when the row had none, and it is stored under the position
			// below.
			spfMap.put(this.number, "1");
		}

		
		
		if (((String) spfMap.get(Integer.valueOf(this.number))).length() == 0) {
			spfMap.remove(Integer.valueOf(this.number));
		}
		JczqSpfAdapter.spfSelections.put(position, spfMap);

		this.owner.setSpfStyle(this.holder, 1, R.drawable.jc_btn_select, Color.WHITE);
	}
}
