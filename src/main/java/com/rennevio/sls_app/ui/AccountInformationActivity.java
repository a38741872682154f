/*
 * Shows the logged-in user's identity and bank details from AppState.currentUser and points the
 * improve button at the first missing step. onResume calls refreshInfo each time. refreshInfo
 * fills only the views whose value is non-empty and masks the name and an 18-character ID. It then
 * picks IdCardActivity, then BankInfoActivity, or hides the button. ImproveClickListener opens the
 * chosen screen and closes this one.
 */
package com.rennevio.sls_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;

import java.util.ArrayList;
import java.util.List;

public class AccountInformationActivity extends BaseActivity {

	private TextView nameView;// 真实姓名
	private TextView cardNumView;// 身份证号码
	private TextView locationView;// 归属地
	private TextView bankNameView;// 所属银行
	private TextView fullNameView;// 银行用户名
	private TextView bankNumView;// 银行卡号
	private Button improveButton;
	private Class nextClass;
	/**
	 * onCreate adds every instance here, and this class never removes any.
	 */
	public static List instances = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_account_information);
		App.activities.add(this);
		instances.add(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads AppState.currentUser on each resume, so it must be non-null whenever this screen
		// is shown.
		refreshInfo();
	}

	private void refreshInfo() {
		if (AppState.currentUser.getRealName() != null && !AppState.currentUser.getRealName().equals("")) {
			if (AppState.currentUser.getRealName().length() > 1) {
				// Only the first character is masked, so "ABC" becomes "*BC"; a one-character name
				// is shown as it is.
				String first = AppState.currentUser.getRealName().substring(0, 1);
				nameView.setText(AppState.currentUser.getRealName().replaceFirst(first, "*"));
			} else {
				nameView.setText(AppState.currentUser.getRealName());
			}
		}
		if (AppState.currentUser.getIdCardNumber() != null && !AppState.currentUser.getIdCardNumber().equals("")) {
			if (AppState.currentUser.getIdCardNumber().length() == 18) {
				// Keeps two characters at each end: an 18-character ID becomes its first 2, then
				// 14 "*", then its last 2. Other lengths are shown unmasked.
				cardNumView.setText(maskMiddle(AppState.currentUser.getIdCardNumber(), 2, 2, "*"));
			} else {
				cardNumView.setText(AppState.currentUser.getIdCardNumber());
			}
		}
		if (AppState.currentUser.getProvince() != null && !AppState.currentUser.getProvince().equals("")) {
			// Province and city are joined with no separator between them.
			locationView.setText(AppState.currentUser.getProvince() + AppState.currentUser.getCity());
		}
		if (AppState.currentUser.getFullName() != null && !AppState.currentUser.getFullName().equals("")) {
			fullNameView.setText(AppState.currentUser.getFullName());
		}
		if (AppState.currentUser.getBankNumber() != null && !AppState.currentUser.getBankNumber().equals("")) {
			bankNumView.setText(AppState.currentUser.getBankNumber());
		}
		if (AppState.currentUser.getBankName() != null && !AppState.currentUser.getBankName().equals("")) {
			bankNameView.setText(AppState.currentUser.getBankName());
		}
		// Identity is checked before bank details, so a user who is missing both is sent to
		// IdCardActivity first.
		if (AppState.currentUser.getRealName() == null || AppState.currentUser.getRealName().equals("")
				|| (AppState.currentUser.getIdCardNumber() == null || "".equals(AppState.currentUser.getIdCardNumber()))) {
			nextClass = IdCardActivity.class;
		} else if (AppState.currentUser.getBankNumber() == null || AppState.currentUser.getBankNumber().equals("")) {
			nextClass = BankInfoActivity.class;
		} else {
			improveButton.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		nameView = (TextView) findViewById(R.id.accInfo_tv_name2);
		cardNumView = (TextView) findViewById(R.id.accInfo_tv_cardNum2);
		locationView = (TextView) findViewById(R.id.accInfo_tv_location2);
		bankNameView = (TextView) findViewById(R.id.accInfo_tv_bankName2);
		fullNameView = (TextView) findViewById(R.id.accInfo_tv_fullName2);
		bankNumView = (TextView) findViewById(R.id.accInfo_tv_bankNum2);
		improveButton = (Button) findViewById(R.id.accInfo_btn_improve);
		improveButton.setOnClickListener(new ImproveClickListener());
	}

	/**
	 * 字符串指定中间的位数替换为指定字符。
	 * 
	 * @param searceStr
	 *            原字符串
	 * @param beginLengh
	 *            起始的位数
	 * @param endLengh
	 *            结束的位数
	 * @param middleChar
	 *            拼成字符串的字符
	 * @return 最终生成的字符串
	 */
	private String maskMiddle(String searceStr, int beginLengh, int endLengh,
			String middleChar) {
		// Masks the characters from beginLengh up to length minus endLengh, one middleChar for
		// each. beginLengh plus endLengh must not exceed the length, or substring throws. For
		// example, length 18 with 2 and 2 gives len 16 and 14 masked characters.
		int len = searceStr.length() - endLengh;
		String temStr = searceStr.substring(beginLengh, len);
		StringBuilder build = new StringBuilder();
		for (int i = 0; i < temStr.length(); i++) {
			build.append(middleChar);
		}
		return searceStr.substring(0, beginLengh) + build.toString() + searceStr.substring(len);
	}

	/**
	 * The button is visible only when the latest refreshInfo set nextClass, so a click never
	 * starts a null class.
	 */
	class ImproveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Log.i("x", "点击跳转-----");
			Intent intent = new Intent(AccountInformationActivity.this,
					nextClass);
			startActivity(intent);
			// finish() closes this screen, so going back from the next screen does not return
			// here.
			finish();
		}
	}
}
