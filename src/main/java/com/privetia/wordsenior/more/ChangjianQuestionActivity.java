/*
 * Shows the FAQ screen. The support contact read from PrefUtil appears after a fixed label, and
 * tapping the contact label opens a BuilderDialog built from two string resources.
 */
package com.privetia.wordsenior.more;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.PrefUtil;

/**
 * 常见问题
 */
public class ChangjianQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        setTopbarTitle("常见问题");
        
        String value = PrefUtil.get_TEST_TEMP(mContext);
        TextView qqNumTV = (TextView) findViewById(R.id.about_us_lianxi_qq_number);
        qqNumTV.setText("客服微信号：" + value);
        
        TextView changjianquestion = (TextView) findViewById(R.id.about_us_lianxi_qq);
        changjianquestion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // positiveDo is left empty, so the positive button triggers nothing from this
                // screen. Any dismissing of the dialog is left to BuilderDialog itself.
                new BuilderDialog(mContext) {

                    @Override
                    public void positiveDo(Dialog dialog) {
                    }

                }.showForgetDialog(getResources().getString(R.string.advice_dialog_tip01),
                        getResources().getString(R.string.advice_dialog_tip02));

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
