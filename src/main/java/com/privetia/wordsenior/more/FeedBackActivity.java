/*
 * Collects a feedback message and sends it off the main thread. A click on the commit label passes
 * the edit text to doSendFeedback, which rejects empty input, shows a progress dialog and starts a
 * worker thread. That thread calls loadManager.getFeedback with the stored username. The worker
 * reports back through myHandler with code 0, 1 or 2, and the handler closes the progress dialog
 * before it shows a toast or finishes.
 */
package com.privetia.wordsenior.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.bean.JsonResultBean;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.net.LoadDataManager;

/**
 * 意见反馈
 */
@SuppressWarnings("ALL")
public class FeedBackActivity extends BaseActivity implements OnClickListener {
    private EditText feedbackEt;
    private TextView loginTv;

    private LoadDataManager loadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_feedback);
        feedbackEt = findViewById(R.id.login_edit_username);
        loginTv = findViewById(R.id.login_tv_commit);
        setTopbarTitle(getStringFromRes(R.string.title_feedback));
        loadManager = LoadDataManager.getInstance(this);
        loginTv.setOnClickListener(this);
    }

    /**
     * The handler is built with the no-argument constructor while the activity is being
     * constructed, so it is bound to the main looper and its UI calls run on the main thread. Code
     * 0 means success and closes the screen, code 1 shows the server message when one is present,
     * and any other code shows a timeout toast.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopProgressDialog();
            if (msg.what == 0) {
                showToast("发送成功");
                finish();
            } else if (msg.what == 1) {
                if (msg.obj != null) {
                    showToast(msg.obj.toString());
                }
            } else {
                showToast("连接超时");
            }
        }
    };

    private void doSendFeedback(final String feedbackStr) {

        if (TextUtils.isEmpty(feedbackStr)) {
            showToast("意见不能为空");
        } else {
            showProgressDialog("发送中，请稍候...");

            new Thread() {
                @Override
                public void run() {
                    JsonResultBean result = loadManager.getFeedback(feedbackStr,
                            PrefUtil.getUsername(mContext));
                    // A null result is reported as code 2. A bean whose code is 1 counts as
                    // success, and any other code forwards the bean's message.
                    if (result == null) {
                        myHandler.obtainMessage(2).sendToTarget();
                    } else {
                        if (result.getCode() == 1) {
                            myHandler.sendEmptyMessage(0);
                        } else {
                            myHandler.obtainMessage(1, result.getMsg()).sendToTarget();
                        }
                    }
                }

            }.start();
        }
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
        if (v.getId() == R.id.login_tv_commit) {
            doSendFeedback(feedbackEt.getText().toString());
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
