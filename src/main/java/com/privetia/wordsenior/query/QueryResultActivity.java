/*
 * Shows one looked-up English word passed in through the intent extra "bean". initView reads the
 * EnglishWordBean, fills the word, phonetic, explanation, state, phrase and example views, and
 * hides any section whose text comes back empty. The four get*Str helpers turn the bean's "___"
 * separators into line breaks. In the example, the first case-insensitive occurrence of the word
 * is colored green.
 */
package com.privetia.wordsenior.query;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;

public class QueryResultActivity extends BaseActivity {

    private EnglishWordBean wordBean;
    private TextView wordTextView, yinbiaoTextView, explainTextView, stateTextView, cizuTextView, exampleTextView;
    private View wordView, stateView, cizuView, exampleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_result_word);
        // A failure inside initView, such as a missing "bean" extra, is shown as the exception
        // text in a tip dialog instead of ending the activity.
        try {
            initView();
            setTopbarTitle("查询结果");
        }catch (Exception ex){
            showTipDialog(ex.toString(),"OK");
        }
    }

    private void initView() {
        wordTextView = (TextView) findViewById(R.id.query_result_word);
        yinbiaoTextView = (TextView) findViewById(R.id.query_result_yinbiao);
        explainTextView = (TextView) findViewById(R.id.query_result_explain);
        stateTextView = (TextView) findViewById(R.id.query_result_state);
        cizuTextView = (TextView) findViewById(R.id.query_result_cizu);
        exampleTextView = (TextView) findViewById(R.id.query_result_example);

        wordView = findViewById(R.id.query_result_word_board);
        stateView = findViewById(R.id.query_result_state_board);
        cizuView = findViewById(R.id.query_result_cizu_board);
        exampleView = findViewById(R.id.query_result_example_board);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a serialized EnglishWordBean under the key "bean";
        // without extras this line throws, and onCreate catches it.
        wordBean = (EnglishWordBean) extras.getSerializable("bean");

        wordTextView.setText(wordBean.getWord());
        setTopbarTitle(wordBean.getWord() + "查询结果");

        // isNight comes from BaseActivity; only the night case replaces the board backgrounds,
        // otherwise the layout's own backgrounds stay.
        if (isNight) {
            wordView.setBackgroundResource(R.drawable.board_dark_corner_shape);
            stateView.setBackgroundResource(R.drawable.board_dark_corner_shape);
            cizuView.setBackgroundResource(R.drawable.board_dark_corner_shape);
            exampleView.setBackgroundResource(R.drawable.board_dark_corner_shape);
        }

        String yinbiaoStr = getYinbiaoStr(wordBean);
        // The phonetic line has no board of its own, so only its text view is hidden; the other
        // sections hide both board and text.
        if (TextUtils.isEmpty(yinbiaoStr)) {
            yinbiaoTextView.setVisibility(View.GONE);
        } else {
            yinbiaoTextView.setText(yinbiaoStr);
        }

        explainTextView.setText(getExplainStr(wordBean));

        String stateStr = getStateStr(wordBean);
        if (TextUtils.isEmpty(stateStr)) {
            stateView.setVisibility(View.GONE);
            stateTextView.setVisibility(View.GONE);
        } else {
            stateTextView.setText(stateStr);
        }

        String cizuStr = getCizuStr(wordBean);
        if (TextUtils.isEmpty(cizuStr)) {
            cizuView.setVisibility(View.GONE);
            cizuTextView.setVisibility(View.GONE);
        } else {
            cizuTextView.setText(cizuStr);
        }

        String exampleStr = getExampleStr(wordBean);
        if (TextUtils.isEmpty(exampleStr)) {
            exampleView.setVisibility(View.GONE);
            exampleTextView.setVisibility(View.GONE);
        } else {
            int wordStartIndex = exampleStr.toLowerCase().indexOf(wordBean.getWord().toLowerCase());
            SpannableStringBuilder spannable = new SpannableStringBuilder(exampleStr);
            // the example may not contain the word literally (e.g. an inflected form)
            if (wordStartIndex >= 0) {
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.normal_green_color)), wordStartIndex,
                        wordStartIndex + wordBean.getWord().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            exampleTextView.setText(spannable);
        }
    }

    /**
     * Joins the British and American phonetics with two spaces, for example "/x/" and "/y/" give
     * "/x/  /y/". When both are empty the result is "", which hides the view.
     */
    private String getYinbiaoStr(EnglishWordBean wordBean) {
        String ying = wordBean.getYinbiao_ying();
        String mei = wordBean.getYinbiao_mei();
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(ying))
            sb.append(ying).append("  ");
        if (!TextUtils.isEmpty(mei))
            sb.append(mei);
        return sb.toString();
    }

    /**
     * Null or empty text is returned unchanged so the caller's TextUtils.isEmpty check still sees
     * it. Otherwise every "___" becomes a newline, so "a___b" turns into two lines.
     */
    private String getExplainStr(EnglishWordBean wordBean) {
        String explain = wordBean.getExplain();
        if (TextUtils.isEmpty(explain))
            return explain;
        return explain.replaceAll("___", "\n");
    }

    private String getStateStr(EnglishWordBean wordBean) {
        String state = wordBean.getState();
        if (TextUtils.isEmpty(state))
            return state;
        return state.replaceAll("___", "\n");
    }

    private String getCizuStr(EnglishWordBean wordBean) {

        String cizu = wordBean.getCizu();
        if (TextUtils.isEmpty(cizu))
            return cizu;
        return cizu.replaceAll("___", "\n");
    }

    /**
     * Only example01 is shown; the bean's other fields are not read here.
     */
    private String getExampleStr(EnglishWordBean wordBean) {
        String example = wordBean.getExample01();
        if (TextUtils.isEmpty(example))
            return example;
        return example.replaceAll("___", "\n");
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
