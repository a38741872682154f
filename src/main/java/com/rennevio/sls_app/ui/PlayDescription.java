/*
 * Shows the rules text for the lottery in AppState.currentIssue. onCreate builds a title-less
 * screen and fills one text view with the lottery's name, a heading and the text that rules picks
 * by lottery id. rules is a plain lookup from an id string to a fixed text, so a lottery type with
 * no case gets only the default message.
 */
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
		// requestWindowFeature must run before setContentView, which is why it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_play_description);
		// AppState.currentIssue must be set before this screen opens, since both its name and its
		// id are read unchecked.
		String name = AppState.currentIssue.getLotteryName();
		((TextView) findViewById(R.id.number_sv_Play)).setText(name + "玩法说明\n\n" + rules(AppState.currentIssue.getLotteryId()));
	}

	/**
	 * A switch on a String compares with equals, so a null id throws NullPointerException. Labels
	 * that share one body, such as "6" and "63", get the same text.
	 */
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
		case "6":
		case "63":
			return "直选：百、十、个位各选1个或多个号码，注数为各位号码个数之积。\n"
					+ "组三单式：选1个重号和1个单号；组六单式：选3个不同号码，均为1注。\n"
					+ "组三复式：选2个以上号码，注数为n×(n-1)；组六复式：选4个以上号码，注数为所选号码取3个的组合数。\n"
					+ "直选和值、组三和值、组六和值：选1个和值，注数为和值等于它的号码个数。\n"
					+ "每注2元，可投1-50倍，可追号。";
		case "64":
		case "3":
			return "排列五选5位、七星彩选7位，每位选1个或多个0-9的号码，注数为各位号码个数之积。\n"
					+ "每注2元，可投1-999倍，可追号。";
		case "83":
			return "和值：选3个骰子点数之和3-18；二同号复选、三同号单选：每个号码1注。\n"
					+ "二同号单选：同号与不同号各选，注数为两者个数之积。\n"
					+ "三不同号、二不同号：注数为所选号码取3个或2个的组合数；三同号通选、三连号通选：1注。\n"
					+ "胆拖：选胆码和拖码，二不同号胆拖1个胆码，三不同号胆拖1-2个胆码。\n"
					+ "每注2元，可投1-999倍，可追号。";
		case "62":
		case "70":
			return "从01-11中选号。任选二至任选八：所选号码中含n个开奖号码即中奖，注数为所选号码取n个的组合数。\n"
					+ "前一：选1个号码，与开奖第1位相同即中奖。前二、前三直选：按位选号，与开奖前两位或前三位按位相同；组选：与前两位或前三位号码相同，不计顺序。\n"
					+ "胆拖：选胆码和拖码，每注含全部胆码。\n"
					+ "每注2元，可投1-999倍，可追号。";
		case "69":
			return "从01-22中选号。选5：选5个号码为1注，多选为复式，注数为所选号码取5个的组合数；选2、选3、选4同理。\n"
					+ "每注2元，可投1-999倍，可追号，单次投注金额不超过20000元。";
		case "28":
			return "开奖号码为5位，每位0-9。一星、二星、三星、五星复式：按位选号，注数为各位号码个数之积；五星通选同五星复式选号。\n"
					+ "二星组选：选2个以上号码，注数为所选号码取2个的组合数；三星组三：注数为n×(n-1)；三星组六：注数为所选号码取3个的组合数。\n"
					+ "大小单双：十位和个位各选大(5-9)、小(0-4)、单、双中的一种或多种，注数为两位所选个数之积。\n"
					+ "每注2元，可投1-999倍，可追号。";
		case "72":
			return "选择比赛的胜平负、让球胜平负、比分或总进球的结果，按所选过关方式组合投注，可设胆码。\n"
					+ "每注2元，可投多倍；奖金按投注时的赔率计算。";
		// Any id without a case, including one the server adds later, gets this fallback text
		// instead of an error.
		default:
			return "暂无该彩种的玩法说明";
		}
	}
}
