package com.rennevio.sls_app.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.AppState;

/**
 * The play rules of the current lottery (AppState.currentIssue).
 */
public class PlayDescription extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_play_description);
		String name = AppState.currentIssue.getLotteryName();
		((TextView) findViewById(R.id.number_sv_Play)).setText(name + "玩法说明\n\n" + rules(AppState.currentIssue.getLotteryId()));
	}

	static String rules(String lotteryId) {
		switch (lotteryId) {
		case "5":
			return "普通投注：从01-33中选6个红球，从01-16中选1个蓝球为1注；多选为复式，注数为红球的组合数乘以蓝球个数。\n"
					+ "胆拖投注：选1-5个红球胆码和若干红球拖码，每注含全部胆码，其余红球从拖码中取，再配蓝球。\n"
					+ "每注2元，可投1-50倍，可追号。";
		case "13":
			return "从01-30中选7个号码为1注；选8-15个号码为复式，注数为所选号码取7个的组合数。\n"
					+ "每注2元，可投1-50倍，可追号。";
		case "39":
			return "普通投注：从前区01-35中选5个号码，从后区01-12中选2个号码为1注；多选为复式。\n"
					+ "胆拖投注：前区选1-4个胆码和若干拖码，后区至少选2个号码，每注含全部前区胆码。\n"
					+ "每注2元，可投1-999倍，可追号。";
		default:
			return "暂无该彩种的玩法说明";
		}
	}
}
