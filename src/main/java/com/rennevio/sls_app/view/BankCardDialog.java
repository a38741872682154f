/*
 * Shows a confirmation dialog with a user name, real name and ID card number, and reports the
 * user's choice back through a Handler. The constructor only stores the values. onCreate inflates
 * the layout, then bindViews fills the text views, so the views exist only once the dialog is
 * first shown.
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

public class BankCardDialog extends Dialog implements android.view.View.OnClickListener {
	private Context context;
	private String userName;
	private String realName;
	private String idCard;
	private TextView nameView;
	private TextView realNameView;
	private TextView idCardView;
	private Button okButton;
	private Button quitButton;
	private Handler handler;
	/**
	 * theme is passed straight to Dialog. handler receives message 1 when the user confirms.
	 */
	public BankCardDialog(Context context,String userName,String realName,String id,int  theme,Handler handler) {
		super(context,theme);
		setData(context,userName,realName,id,handler);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bang_dialog);
		bindViews();
		setListeners();
	}
	private void setData(Context context,String userName,String realName,String id,Handler handler){
		this.context = context;
		this.userName = userName;
		this.realName = realName;
		this.idCard = id;
		this.handler = handler;
	}
	private void bindViews(){
		nameView = (TextView) findViewById(R.id.bank_dialog_name);
		realNameView = (TextView) findViewById(R.id.bank_dialog_reallyName);
		idCardView = (TextView) findViewById(R.id.bank_dialog_cardId);
		okButton = (Button) findViewById(R.id.bank_dialog_btn_ok);
		quitButton = (Button) findViewById(R.id.bank_dialog_btn_quit);
		// The values are not checked, so a null one is shown as the text null after its label.
		nameView.setText("用户名： "+userName);
		realNameView.setText("真实姓名： "+realName);
		idCardView.setText("身份证号： "+idCard);
	}
	private void setListeners(){
		okButton.setOnClickListener(this);
		quitButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_dialog_btn_ok:
			// What 1 is the only message this dialog sends, and it carries no data. The quit
			// button dismisses without notifying the handler.
			handler.sendEmptyMessage(1);
			dismiss();
			break;
		case R.id.bank_dialog_btn_quit:
			dismiss();
			break;

		default:
			break;
		}
	}
	/* 
	 * override back key event for phone
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false here bypasses the call to super for the back key while visible. Other
		// keys, and a back key once hidden, still reach Dialog's default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK&&isShowing()){   //when back key clicked and dialog is showing,going on nothing
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
