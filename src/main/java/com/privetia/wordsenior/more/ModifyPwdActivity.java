/*
 * Lets a logged-in user change their password. doModifyPwd checks that both fields are filled and
 * hashes both passwords. It then calls loadManager.getModifyBean on a worker thread and reports
 * the outcome to myHandler with what 0 (success), 1 (server message) or 2 (no response). The
 * handler closes the progress dialog and either finishes with RESULT_OK or shows a toast. The
 * visibility toggle changes only the new-password field.
 */
package com.privetia.wordsenior.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.bean.JsonResultBean;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.net.LoadDataManager;

/**
 * 密码修改
 */
public class ModifyPwdActivity extends BaseActivity{

	private TextView modifyTv;
	private EditText oldEt;
	private EditText passwordEt;
	private ImageView controlIv;
	/**
	 * True while the new password is shown as plain text; starts false, so the first tap reveals
	 * it.
	 */
	private boolean mbDisplayFlg;
	
	private LoadDataManager loadManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		oldEt = (EditText) findViewById(R.id.modify_edit_pwd_old);
		passwordEt = (EditText) findViewById(R.id.modify_edit_password_new);
		modifyTv = (TextView) findViewById(R.id.modify_tv_commit);
		controlIv = (ImageView) findViewById(R.id.modify_iv_control_pwd);
		loadManager = LoadDataManager.getInstance(this);
		
		setTopbarTitle("密码修改");
		
		modifyTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doModifyPwd(oldEt.getText().toString(), passwordEt.getText().toString());
			}
		});
		controlIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only passwordEt is toggled; the old-password field keeps the transformation it
				// was given at creation.
				if (!mbDisplayFlg) {
					// 显示密码
					passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					controlIv.setImageResource(R.drawable.ic_hide_pwd);
				} else {
					// 隐藏密码
					passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
					controlIv.setImageResource(R.drawable.ic_show_pwd);
				}
				mbDisplayFlg = !mbDisplayFlg;
				passwordEt.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = passwordEt.getText();
				String mStr = passwordEt.getText().toString();
				// The cursor is moved to the end only when the field has text and that text is
				// Spannable.
				if (mStr.length() > 0) {
					if (charSequence instanceof Spannable) {
						Spannable spanText = (Spannable) charSequence;
						Selection.setSelection(spanText, charSequence.length());
					}
				}
			}
		});
		
	}

	/**
	 * An empty old password is reported first, so with both fields empty the user sees only
	 * "请输入旧密码".
	 */
	private void doModifyPwd(String oldPwd, String newPwd){
		if(TextUtils.isEmpty(oldPwd)){
			showToast("请输入旧密码");
			return;
		}
		if(TextUtils.isEmpty(newPwd)){
			showToast("请输入新密码");
			return;
		}
		// Both values are hashed before the request, so the server receives the old and new
		// passwords only in hashed form.
		final String oldPwdMd5 = CommonUtil.getMD5Pwd(oldPwd);
		final String passwordMd5 = CommonUtil.getMD5Pwd(newPwd);
		showProgressDialog("修改中，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				JsonResultBean resultBean = loadManager.getModifyBean(oldPwdMd5, passwordMd5);
				// A null result maps to what 2 and the toast "连接超时"; code 1 maps to what 0, and
				// any other code maps to what 1 carrying the server's msg.
				if(resultBean==null){
					myHandler.obtainMessage(2).sendToTarget();
				}else{
					if(resultBean.getCode()==1){
						myHandler.sendEmptyMessage(0);
					}else{
						myHandler.obtainMessage(1, resultBean.getMsg()).sendToTarget();
					}
				}
			}
		}).start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Runs on the main thread that created it. Every path first closes the progress dialog, and a
	 * what 1 message with no obj closes it silently.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			stopProgressDialog();
			if (msg.what == 0) {
				showToast("修改成功");
				ModifyPwdActivity.this.setResult(RESULT_OK);
				ModifyPwdActivity.this.finish();
			} else if(msg.what ==1){
				if(msg.obj!=null){
					showToast(msg.obj.toString());
				}
			}else{
				showToast("连接超时");
			}
		}
	};

}
