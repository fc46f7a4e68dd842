package com.privetia.wordsenior.more;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;

import java.util.Calendar;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setTopbarTitle("关于我们");
        TextView copyright = (TextView) findViewById(R.id.about_tv01);
        int year=Calendar.getInstance().get(Calendar.YEAR);
        if(year==2024){
            copyright.setText(getResources().getString(R.string.copyright2024));
        }else if(year==2025){
            copyright.setText(getResources().getString(R.string.copyright2025));
        }else if(year==2026){
            copyright.setText(getResources().getString(R.string.copyright2026));
        }else{
            copyright.setText("");
        }

        // The stored value is appended to the label by string concatenation, so whatever
        // PrefUtil.get_TEST_TEMP returns is shown verbatim.
        String value = PrefUtil.get_TEST_TEMP(mContext);
        TextView qqNumTV = (TextView) findViewById(R.id.about_us_lianxi_qq_number);
        qqNumTV.setText("客服微信号：" + value);

        TextView yinsiTV = (TextView) findViewById(R.id.yinsi_tv);
        // Html.fromHtml turns the <u> tags into an underline span, which marks the label as
        // tappable.
        yinsiTV.setText(Html.fromHtml("<u>" + "隐私政策" + "</u>"));
        yinsiTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both documents share one activity class. The bundle carries the screen title
                // under EXTRA_UNIT_NAME and the raw resource id under EXTRA_EXPLAIN_RAW_ID.
                Bundle bundle = new Bundle();
                bundle.putString(Constant.EXTRA_UNIT_NAME, "隐私政策");
                bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, R.raw.yinsi_shengming);
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, YinsishengmingActivity.class);
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);
            }
        });

        TextView yonghuxieyiTV = (TextView) findViewById(R.id.yonghu_xieyi_tv);
        yonghuxieyiTV.setText(Html.fromHtml("<u>" + "用户协议" + "</u>"));
        yonghuxieyiTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.EXTRA_UNIT_NAME, "用户协议");
                bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, R.raw.yonghu_xieyi);
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, YinsishengmingActivity.class);
                mIntent.putExtras(bundle);
                mContext.startActivity(mIntent);
            }
        });

        TextView changjianquestion = (TextView) findViewById(R.id.about_us_lianxi_qq);
        changjianquestion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoActivity(null, ChangjianQuestionActivity.class, false);
            }
        });

        TextView yinsiPruduce = (TextView) findViewById(R.id.yinsi_tv_feedback);
        yinsiPruduce.setText(Html.fromHtml("<u>" + "隐私安全投诉举报" + "</u>"));
        yinsiPruduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog(getResources().getString(R.string.yinsi_feedback), "我知道了");
            }
        });

        TextView tv_baAN = (TextView) findViewById(R.id.beian_tv);
        // setFlags replaces the paint's whole flag set with the underline flag instead of adding
        // the flag to the existing ones.
        tv_baAN.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_baAN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // An ACTION_VIEW intent with a web URI lets the system choose the app that opens
                // it. startActivity throws ActivityNotFoundException if no app can.
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://beian.miit.gov.cn");
                intent.setData(content_url);
                startActivity(intent);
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
