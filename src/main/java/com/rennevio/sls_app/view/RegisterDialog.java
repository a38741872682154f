/*
 * Confirmation dialog that shows the entered user name and mobile number. OK sends message 5 to
 * the caller's Handler and dismisses the dialog. Quit moves RegisterActivity's static step counter
 * back by one and dismisses. The Back key cannot close the dialog while it is showing.
 */
package com.rennevio.sls_app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.ui.RegisterActivity;

/**
 * 注册确认框
 */
public class RegisterDialog extends Dialog implements View.OnClickListener{
	private Button okButton,quitButton;
	private TextView nameText, mobileText;
	private Context context;
	private Handler handler;
	/**
	 * These values are captured by the constructor and written into the text views by bindViews
	 * during onCreate.
	 */
	private String name, mobile;
	
	public RegisterDialog(Context context, String name, String mobile, int theme,Handler handler) {
        super(context,theme);      
        initFields(context, name, mobile,handler);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_dialog);
        bindViews();
		setListeners();
    }
    
    private void initFields(Context context, String name, String mobile, Handler handler){
    	this.context = context;
    	this.name = name;
    	this.mobile = mobile;
    	this.handler = handler;
    }

	private void bindViews(){
		this.nameText = (TextView) findViewById(R.id.regist_dialog_name);
		this.mobileText = (TextView) findViewById(R.id.regist_dialog_mobile);	
		this.okButton = (Button) findViewById(R.id.bank_dialog_btn_ok);
		this.quitButton = (Button)findViewById(R.id.bank_dialog_btn_quit);
		this.nameText.setText("用户名： " + name);
		this.mobileText.setText("手机号码： " + mobile);		
	}
	
	private void setListeners(){
		this.okButton.setOnClickListener(this);		
		this.quitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_dialog_btn_ok:
			this.sendConfirm();
			break;
		case R.id.bank_dialog_btn_quit:
			// Moving the shared step counter back one lets the registration screen return to the
			// step it was on before this confirmation.
			RegisterActivity.registerStep--;
			this.dismiss();
			break;
		}	
	}
	
	/**
	 * 发消息到 handler
	 * what = 5 :注册
 	 */
	private void sendConfirm() {
		// The handler's owner carries out the registration when it receives what = 5. The message
		// is sent before the dismiss, so it is queued even though the dialog then closes.
		handler.sendEmptyMessage(5);
		this.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽掉返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isShowing()) {
				// Dialog cancels on Back only after its own onKeyDown has started tracking the
				// key, so skipping the superclass call here stops Back from cancelling the dialog;
				// the user must press OK or quit instead.
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
