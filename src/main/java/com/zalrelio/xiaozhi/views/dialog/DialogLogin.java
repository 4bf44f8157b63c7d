/*
 * A title-less dialog with a white background that shows the dialog_progress layout and one
 * message line. Every constructor runs initView before setting text, because messageView is only
 * found after setContentView; a null message leaves the layout's own text. Touching outside never
 * closes it, and back closes it only after setBackPressEnabled(true).
 */
package com.zalrelio.xiaozhi.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.zalrelio.xiaozhi.R;

public class DialogLogin extends Dialog {

	private Context context;
	private TextView messageView;
	private boolean backPressEnabled = false;

	public DialogLogin(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * 构造函数
	 * @param context
	 * @param msg
     */
	public DialogLogin(Context context, String msg) {
		super(context);
		this.context = context;
		initView();

		if (msg!=null){
			messageView.setText(msg);
		}
	}

	/**
	 * 构造函数
	 * @param context
	 * @param msg
	 * @param isBack 未使用
     */
	public DialogLogin(Context context, String msg, boolean isBack) {
		super(context);
		this.context = context;
		initView();

		if (msg!=null){
			messageView.setText(msg);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When enabled, any key, not only back, dismisses the dialog, and the key still goes on to
		// the base handler.
		if (backPressEnabled) {
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.white);
		setContentView(R.layout.dialog_progress);
		messageView = (TextView)findViewById(R.id.dialog_msg);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String msg){
		if (msg!=null){
			messageView.setText(msg);
		}
	}

	public void setBackPressEnabled(boolean backPressEnabled) {
		this.backPressEnabled = backPressEnabled;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void hide() {
		// Calls dismiss rather than hide, so hiding removes the dialog.
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		if (backPressEnabled) {
			super.onBackPressed();
		}
	}

	@Override
	public void show() {
		super.show();
	}
}
