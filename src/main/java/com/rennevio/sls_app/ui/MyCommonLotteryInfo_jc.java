/*
 * Shows one 竞彩 order: the shared head from MyCommonLotteryInfo.showScheme, then one list row per
 * newline-separated bet line in tv_scroe. Trimming first means a trailing newline adds no empty
 * row.
 */
package com.rennevio.sls_app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.Scheme;

/**
 * One order of 竞彩 (lottery 72 or 73, extra "scheme"): its head and a row per bet line.
 */
public class MyCommonLotteryInfo_jc extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderinfo_jczq);
		Scheme scheme = (Scheme) getIntent().getSerializableExtra("scheme");
		MyCommonLotteryInfo.showScheme(this, scheme);
		((ListView) findViewById(R.id.orderinfo_jc_listView)).setAdapter(new ArrayAdapter<String>(this,
				R.layout.orderinfo_jc_item, R.id.tv_scroe, scheme.getLotteryNumber().trim().split("\n")));
	}
}
