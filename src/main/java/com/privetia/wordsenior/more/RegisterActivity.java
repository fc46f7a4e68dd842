/*
 * Runs the phone-number registration screen: it checks the number and password locally, then
 * registers on a worker thread and reports back through a Handler on the UI thread. The commit
 * view and the keyboard GO action both call doRegister. It stops at the first failed check with a
 * one-button warning. Otherwise it hashes the password, shows a progress dialog and starts the
 * worker, which posts message 0 (success), 1 (server error text) or 2 (no result) to myHandler.
 * The policy and agreement links open YinsishengmingActivity with a title and a raw resource id,
 * and the from_download extra is passed back to LoginActivity.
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
import com.privetia.wordsenior.bean.JsonResultBean;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.net.LoadDataManager;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEt;
    private EditText passwordEt;

    private TextView registerTv;
    private TextView toLoginTv;
    private LoadDataManager loadManager;
    // 点击弹出密码图标
    private ImageView controlIv;
    /**
     * True while the password is shown as plain text; it starts false, so the first tap on
     * controlIv reveals it, and onClick flips it after each tap.
     */
    private boolean mbDisplayFlg;

    //用户是否同意协议
    private CheckBox loginRegisterBox;
    private TextView login_register_agree_tv;

    //是否从下载页面进入
    private boolean isFromDownload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        usernameEt = (EditText) findViewById(R.id.register_edit_username);
        passwordEt = (EditText) findViewById(R.id.register_edit_password);
        registerTv = (TextView) findViewById(R.id.register_tv_commit);
        controlIv = (ImageView) findViewById(R.id.register_iv_control_pwd);
        // Used from the worker thread in doRegister, not only from the UI thread.
        loadManager = LoadDataManager.getInstance(this);
        toLoginTv = (TextView) findViewById(R.id.register_tv_to_login);
        toLoginTv.setOnClickListener(this);

        //手机号输入框使用数字键盘
        usernameEt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // When the intent carries no extras, isFromDownload keeps its default false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromDownload = bundle.getBoolean("from_download");
        }
        // Called after all the views above are assigned, because it attaches listeners to
        // registerTv, controlIv and passwordEt.
        initView();
    }

    private void initView() {
        setTopbarTitle(getStringFromRes(R.string.title_register));
        registerTv.setOnClickListener(this);
        controlIv.setOnClickListener(this);

        //密码输入框
        passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // GO on the password keyboard submits exactly like the commit view, reading
                    // both fields at that moment.
                    case EditorInfo.IME_ACTION_GO:
                        doRegister(usernameEt.getText().toString(), passwordEt.getText().toString());
                        break;
                    default:
                        break;
                }
                // Returning false leaves the editor action unconsumed, so the default keyboard
                // handling still runs after registering starts.
                return false;
            }
        });

        this.loginRegisterBox = findViewById(R.id.login_register_checkbox);
        this.login_register_agree_tv = findViewById(R.id.login_register_agree_tiptext);

        TextView yinsi_tv = findViewById(R.id.login_register_yinsi);
        yinsi_tv.setText(Html.fromHtml("<u>《隐私政策》</u>"));
        yinsi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.EXTRA_UNIT_NAME, "隐私政策");
                // The raw resource id travels with the title so the page can show a bundled copy
                // when the remote page fails to load.
                bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, R.raw.yinsi_shengming);
                Intent intent = new Intent();
                intent.setClass(mContext, YinsishengmingActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
         
        TextView xieyi_tv = findViewById(R.id.login_register_xieyi);
        xieyi_tv.setText(Html.fromHtml("<u>《用户协议》</u>"));
        xieyi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.EXTRA_UNIT_NAME, "用户协议");
                bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, R.raw.yonghu_xieyi);
                Intent intent = new Intent();
                intent.setClass(mContext, YinsishengmingActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    // 下面是注册事件:校验手机号和密码后提交到后台
    private void doRegister(final String username, String password) {
        // The checks run in order and the first failure returns, so only one warning ever shows;
        // for example, a 10-digit number with an empty password only reports the number length.
        if (TextUtils.isEmpty(username)) {
            showWarnDialog("手机号未填写！");
            return;
        } else if (username.length() != 11) {
            showWarnDialog("手机号为11位数字");
            return;
        } else if (CommonUtil.isUserDesotry(HomeGroupActivity.destoryList, username)) {
            showWarnDialog("该手机号已被注销。请使用其他手机号进行注册。");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showWarnDialog("密码未填写！");
            return;
        } else if (password.length() < 6) {
            showWarnDialog("密码至少6位！");
            return;
        }
        else  if( !loginRegisterBox.isChecked() ){
            showWarnDialog("请勾选同意《隐私政策》和《用户协议》");
            login_register_agree_tv.setTextColor( getResources().getColor( R.color.common_red_color));
            return;
        }
        //密码进行md5加密
        final String passwordMd5 = CommonUtil.getMD5Pwd(password);
        // Every outcome the worker posts reaches handleMessage, which always closes this dialog
        // first.
        showProgressDialog("注册中，请稍候...");
        // The network call runs off the UI thread, and every view update goes through myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonResultBean jsonBean = loadManager.getRegisterBean(username, passwordMd5);
                // A null result is treated as a timeout and sent as message 2.
                if (jsonBean == null) // 连接超时
                {
                    myHandler.obtainMessage(2).sendToTarget();
                } else if (jsonBean.getCode() == 1)//注册成功
                {
                    // Success is posted before the credentials are written, so the saving below
                    // still runs on the worker thread after the UI has been told.
                    myHandler.sendEmptyMessage(0);
                    //注册成功就保存用户名密码，并保存到文件
                    PrefUtil.saveUsername(mContext, username);
                    PrefUtil.savePassword(mContext, passwordMd5);
                    CommonUtil.saveUserInfoToFile(username, passwordMd5);
                } else {
                    // Any other code sends message 1 with the server's message as obj, which is
                    // shown in the warning dialog.
                    myHandler.obtainMessage(1, jsonBean.getMsg()).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Created without a Looper argument while the activity is built on the main thread, so
     * handleMessage runs on the UI thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopProgressDialog();
            if (msg.what == 0) {
                showToast("注册成功");
                setResult(RESULT_OK);
                finish();
            } else if (msg.what == 1) {
                // A message 1 with no text only closes the progress dialog and shows nothing.
                if (msg.obj != null) {
                    showWarnDialog(msg.obj.toString() + "！");
                }
            } else {
                // Any message other than 0 or 1, in practice 2, is reported as a timeout.
                showWarnDialog("连接超时！");
            }
        }
    };

    /**
     * Shows a one-button warning whose positive button just cancels the dialog.
     */
    private void showWarnDialog(String string) {
        new BuilderDialog(mContext){
            @Override
            public void positiveDo(Dialog dialog) {
                dialog.cancel();
            }
        }.showWarnDialog(string, "我知道了");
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
        // 查看密码
            case R.id.register_iv_control_pwd:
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
                if( passwordEt.getText().toString().length() > 0 ){
                    CharSequence charSequence = passwordEt.getText();
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                }
                break;
            // 注册
            case R.id.register_tv_commit:
                doRegister(usernameEt.getText().toString(), passwordEt.getText().toString());
                break;
            case R.id.register_tv_to_login:
                //不注册了，返回登录界面
                if( isFromDownload ) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_download", isFromDownload);
                    gotoActivityNoAnim( bundle, LoginActivity.class, true );
                }else{
                    gotoActivityNoAnim(null, LoginActivity.class, true);
                }
                break;
            default:
                break;
        }

    }

}
