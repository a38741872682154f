/*
 * Adds or removes option "1" in one row's pick string in the static JczqSpfAdapter.spfSelections,
 * and sets the option-1 button's look to match through setSpfStyle. In this class the adapter's
 * activity recounts only when a removal empties the row.
 */
package com.rennevio.sls_app.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.rennevio.sls_app.activity.R;

import java.util.HashMap;

/**
 * Toggles the "1" pick for one match within a group. spfSelections maps group position to a map
 * from child position to pick string.
 */
class SpfOptionOneClickListener implements OnClickListener {

	/**
	 * Fixed at construction, these are the two keys into spfSelections.
	 */
	private final int groupPos;
	private final int childPos;
	private final JczqSpfAdapter.ChildHolder holder;
	
	final JczqSpfAdapter owner;
	
	SpfOptionOneClickListener(JczqSpfAdapter owner, int groupPos, int childPos,
			JczqSpfAdapter.ChildHolder holder) {
		this.owner = owner;
		this.groupPos = groupPos;
		this.childPos = childPos;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {

		// A raw map, so each value is cast to String when it is read.
		HashMap spfMap = new HashMap();
		if (JczqSpfAdapter.spfSelections.containsKey(groupPos)) {
			spfMap = JczqSpfAdapter.spfSelections.get(groupPos);
		}

		// Deselecting edits the stored map in place and returns, so the put and the selected style
		// below only run when "1" is added.
		if (spfMap.containsKey(this.childPos))
		{if (((String) spfMap.get(this.childPos)).contains("1")){
			
			
				// replace drops every "1", so "13" becomes "3" and "1" becomes empty.
				spfMap.put(this.childPos, ((String) spfMap.get(this.childPos)).replace("1", ""));
				this.owner.setSpfStyle(this.holder, 1, R.drawable.jc_btn, Color.BLACK);
				if (((String) spfMap.get(this.childPos)).length() == 0) {
					JczqSpfAdapter.spfSelections.get(groupPos).remove(this.childPos);
					this.owner.activity.countAndshow();
				}
				return;
			} else {
				// Appends in click order: a row holding "3" becomes "31", with no sorting.
				spfMap.put(this.childPos, (String) spfMap.get(this.childPos) + "1");
			}
		}else{
			
			// A new map is made only when the row had none, and it is stored under the position
			// below.
			spfMap.put(this.childPos, "1");
		}

		
		
		if (((String) spfMap.get(this.childPos)).length() == 0) {
			spfMap.remove(this.childPos);
		}
		// For an existing group this puts back the same object and changes nothing.
		JczqSpfAdapter.spfSelections.put(groupPos, spfMap);

		this.owner.setSpfStyle(this.holder, 1, R.drawable.jc_btn_select, Color.WHITE);
	}
}
