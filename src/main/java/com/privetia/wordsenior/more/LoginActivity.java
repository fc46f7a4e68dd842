/*
 * Runs the login screen: it validates the entered name and password, hashes the password, and asks
 * loadManager.getLoginBean for a result on a worker thread. The worker reports back through
 * myHandler with what 0 (success), 1 (server message in obj) or 2 (no response). The handler
 * closes the progress dialog and then either finishes with RESULT_OK or shows a warning dialog. On
 * success the worker stores the username, the hashed password and the points in preferences and in
 * a file. The screen also toggles password visibility, opens the privacy and agreement pages,
 * opens registration, and shows the forgot-password dialog. At creation test() fetches a remote
 * text and may store part of it.
 */
package com.privetia.wordsenior.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.bean.UserBean;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.net.HttpXmlClient;
import com.privetia.wordsenior.net.LoadDataManager;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView loginTv, registerTv;

	private EditText usernameEt, passwordEt;
	private ImageView controlIv;
	/**
	 * True while the password is shown as plain text; starts false, so the first tap reveals it.
	 */
	private boolean mbDisplayFlg;
	private LoadDataManager loadManager;

	private TextView findpwdTv;
	
	private CheckBox loginRegisterBox;
    private TextView login_register_agree_tv;
    
	/**
	 * Taken from the "from_download" extra and handed on to RegisterActivity when the user chooses
	 * to register.
	 */
	boolean isFromDownload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		usernameEt = (EditText) findViewById(R.id.login_edit_username);
		passwordEt = (EditText) findViewById(R.id.login_edit_password);
		loginTv = (TextView) findViewById(R.id.login_tv_commit);
		registerTv = (TextView) findViewById(R.id.login_tv_register);
		registerTv.setOnClickListener(this);
		
		usernameEt.setInputType(InputType.TYPE_CLASS_TEXT);
		// setRawInputType changes only the editor's input type and keeps the key listener that
		// setInputType installed, so the keyboard opens on numbers while any text can still be
		// typed.
		usernameEt.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			isFromDownload = bundle.getBoolean("from_download");
		}
		setTopbarTitle(getStringFromRes(R.string.title_login));
		controlIv = (ImageView) findViewById(R.id.login_iv_control_pwd);
		loadManager = LoadDataManager.getInstance(this);
		loginTv.setOnClickListener(this);
		controlIv.setOnClickListener(this);
		
		findpwdTv = (TextView) findViewById(R.id.login_tv_findpwd);
		findpwdTv.setOnClickListener(this);

		passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_GO){
					doLogin(usernameEt.getText().toString(), passwordEt.getText().toString());
				}
				// Returning false lets the editor's default handling of the action run after the
				// login attempt.
				return false;
			}
		});
		
        loginRegisterBox = (CheckBox)findViewById(R.id.login_register_checkbox);
		login_register_agree_tv = (TextView) findViewById(R.id.login_register_agree_tiptext);
		
		final TextView yinsiTv = (TextView) findViewById(R.id.login_register_yinsi);
		// Html.fromHtml renders the title with an underline so it looks like a link.
		yinsiTv.setText(Html.fromHtml("<u>" + "《隐私政策》" + "</u>"));
		// Both policy links open YinsishengmingActivity with a page title and the raw resource id
		// of the text to show.
		yinsiTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(Constant.EXTRA_UNIT_NAME, "隐私政策");
				bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, R.raw.yinsi_shengming);

				Intent intent = new Intent();
				intent.setClass(mContext, YinsishengmingActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		
		final TextView xieyiTv = (TextView) findViewById(R.id.login_register_xieyi);
		xieyiTv.setText(Html.fromHtml("<u>" + "《用户协议》" + "</u>"));
		xieyiTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(Constant.EXTRA_UNIT_NAME, "用户协议");
				bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, R.raw.yonghu_xieyi);

				Intent intent = new Intent();
				intent.setClass(mContext, YinsishengmingActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		
		// Runs on every creation of this screen, including recreation after a configuration
		// change.
		test();
	}

	private void showWarnDialog(String message) {
		new BuilderDialog(mContext){

			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
			}}.showWarnDialog(message, "我知道了");
	}
	
	/**
	 * Checks run in a fixed order: empty username, removed account, empty password, then the
	 * agreement box; the first failure shows a dialog and stops. username is final because the
	 * worker thread reads it.
	 */
	private void doLogin(final String username, String password){
		if(TextUtils.isEmpty(username)){
			showWarnDialog("用户名未填写!");
			return;
		}
		
		// The removed-account check comes before the password check, so a listed name is rejected
		// even with an empty password.
		boolean isDestory = CommonUtil.isUserDesotry(HomeGroupActivity.destoryList, username);
		if(isDestory){
			showWarnDialog("该用户已被注销。");
			return;
		}
		
		if(TextUtils.isEmpty(password)){
			showWarnDialog("密码未填写!");
			return;
		}
		
		if(!loginRegisterBox.isChecked()){
			showWarnDialog("请勾选同意《隐私政策》和《用户协议》");
			// The tip text turns red here, and nothing in this class resets its color.
			login_register_agree_tv.setTextColor(getResources().getColor(R.color.common_red_color));
			return;
		}
		
		// The hash is computed on the main thread, before the worker starts, so only the hashed
		// value reaches the server and the preferences.
		final String passwordMd5 = CommonUtil.getMD5Pwd(password);
		
		showProgressDialog("登录中，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserBean resultBean = loadManager.getLoginBean(username,passwordMd5);
				// A null result means no usable response and is reported as "连接超时"; code 1 is
				// success, and any other code shows the server's msg.
				if(resultBean==null){
					myHandler.obtainMessage(2).sendToTarget();
				}else{
					if(resultBean.getCode()==1){
						// The success message is queued before the saves below, and the saves run
						// on the worker thread, so they may finish after the handler has already
						// finished the activity.
						myHandler.sendEmptyMessage(0);
						PrefUtil.saveUsername(LoginActivity.this,resultBean.getUsername());
						PrefUtil.savePassword(LoginActivity.this,passwordMd5);
						PrefUtil.savePoints(LoginActivity.this, resultBean.getPoints());
						CommonUtil.saveUserInfoToFile(resultBean.getUsername(), passwordMd5);
					}else{
						myHandler.obtainMessage(1, resultBean.getMsg()).sendToTarget();
					}
				}
			}
		}).start();
		
		
	}

	/**
	 * With this empty override, showToast calls in this class show nothing, so users see feedback
	 * only through the warning dialogs.
	 */
	@Override
	protected void showToast(String message){
		
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_tv_commit:
			doLogin(usernameEt.getText().toString(), passwordEt.getText().toString());
			break;
		case R.id.login_iv_control_pwd:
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
			// The cursor is then moved to the end of the text, and only when the field is
			// non-empty and its text is Spannable.
			passwordEt.postInvalidate();
			// 切换后将EditText光标置于末尾
			CharSequence charSequence = passwordEt.getText();
			String mStr = passwordEt.getText().toString();
			if (mStr.length() > 0) {
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
			}
			break;
		case R.id.login_tv_register:
			// The flag is passed on only when it is true; otherwise RegisterActivity is started
			// with no extras.
			if(isFromDownload){
				Bundle bundle = new Bundle();
				bundle.putBoolean("from_download", isFromDownload);
				gotoActivityNoAnim(bundle,RegisterActivity.class,true);
			}else{
				gotoActivityNoAnim(null,RegisterActivity.class,true);
			}
			break;
		case R.id.login_tv_findpwd:
			BuilderDialog forgetDialog = new BuilderDialog(mContext){
				@Override
				public void positiveDo(Dialog dialog) {
				}

			};
			forgetDialog.showForgetDialog(getResources().getString(R.string.forget_dialog_tip01),
					getResources().getString(R.string.forget_dialog_tip02));
			break;
		default:
			break;
		}

	}
	
	/**
	 * Fetches a text from a fixed address on a worker thread. If it contains "test", everything
	 * after the first "_" is saved; for "test_abc" the saved value is "abc". The surrounding try
	 * covers only starting the thread, not errors raised inside run.
	 */
	private void test(){
		try{
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String url = "http://config-host.example/yinsi/value_sample.txt";
					String json = HttpXmlClient.get(url);
					if(json!=null){
						if(json.contains("test")){
							// 取"_"之后的部分保存
							int position = json.indexOf("_");
							if(position!=-1){
								String value =json.substring(position+1);
								PrefUtil.save_TEST_TEMP(mContext, value);
							}
						}
					}
				}
			}).start();
		}catch(Exception e){
			
		}
		
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * The handler is created during construction on the main thread, so it handles the worker's
	 * messages on the main thread, where views and dialogs may be touched.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			stopProgressDialog();
			if (msg.what == 0) {
				showToast("登录成功");
				LoginActivity.this.setResult(RESULT_OK);
				LoginActivity.this.finish();
			} else if(msg.what ==1){
				if(msg.obj!=null){
					showWarnDialog(msg.obj.toString()+"！");
				}
			}else{
				showWarnDialog("连接超时！");
			}
		}
	};

}
