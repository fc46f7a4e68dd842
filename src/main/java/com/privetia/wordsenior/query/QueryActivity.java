/*
 * Offers a lookup screen for single characters: the user types one or taps one from a fixed grid,
 * and queryDetail looks it up through DictWordDataHelper on a background thread. The worker stores
 * the result in detailDictWord and posts message 12 to myHandler. The handler then calls
 * showResult on the main thread, which hides the grid and shows the formatted definition. The
 * helper is opened in initView and closed in onDestroy, so lookups rely on running between those
 * two calls.
 */
package com.privetia.wordsenior.query;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.MyGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class QueryActivity extends BaseActivity {

    private EditText wordEdit;
    private TextView resultTv;

    private MyGridView speedGridView;
    private RelativeLayout speedLayout;

    private String searchStr;
    /**
     * Written by the lookup thread and read by myHandler once message 12 arrives; null means the
     * lookup threw or returned nothing.
     */
    private DictWord detailDictWord;

    private DictWordDataHelper mDictWordDataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_query);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView(){
        setTopbarTitle("离线词典");

        speedGridView = (MyGridView) findViewById(R.id.query_speed_gridview);
        speedGridView.setAdapter(new SpeedGridAdapter());
        speedLayout = (RelativeLayout) findViewById(R.id.query_speed_layout);
        speedLayout.setVisibility(View.VISIBLE);

        mDictWordDataHelper = new DictWordDataHelper();
        wordEdit = (EditText) findViewById(R.id.query_edit);
        wordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key and the query button both hide the keyboard and run the same
                // trimmed query, so surrounding spaces never count toward the one-character limit.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(wordEdit.getWindowToken(), 0);
                    queryDetail(wordEdit.getText().toString().trim());
                }
                // Returning false reports the action as not consumed, leaving the default handling
                // in place.
                return false;
            }
        });
        resultTv = (TextView) findViewById(R.id.query_result_tv);
        resultTv.setVisibility(View.GONE);
        ImageView queryBtn = (ImageView) findViewById(R.id.query_btn);
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(wordEdit.getWindowToken(), 0);
                queryDetail(wordEdit.getText().toString().trim());
            }
        });

        // Opened here once; every later queryDetail call relies on it, and onDestroy closes it.
        mDictWordDataHelper.open(this);
    }

    public void queryDetail(final String uSearchStr){
        searchStr = uSearchStr;

        // A blank or whitespace-only entry is empty after trimming and is rejected here without
        // starting a thread.
        if (searchStr.length()==0){
            showToast("请输入要查询的字");
            return ;
        }

        // String length counts UTF-16 units, so a two-character entry has length 2 and only shows
        // a toast.
        if (searchStr.length()>1) {
            showToast("当前仅支持单个字的查询");
            return ;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Any exception from the lookup is treated like a missing word, so showResult
                    // still runs and shows the no-result text.
                    detailDictWord = mDictWordDataHelper.queryDictWord(searchStr);
                }catch (Exception e){
                    detailDictWord = null;
                }
                // The message carries no payload; the result travels through the detailDictWord
                // field, and 12 is the only what value handleMessage acts on.
                myHandler.obtainMessage(12).sendToTarget();
            }
        }).start();
    }

    /**
     * Created on the activity's thread when the activity is constructed, so handleMessage runs
     * where views may be changed.
     */
    Handler myHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 12){
                showResult(detailDictWord);
            }
        }
    };

    public void showResult(DictWord detailDictWord){
        // After the first result the quick-pick grid stays hidden, since nothing in this class
        // shows it again.
        speedLayout.setVisibility(View.GONE);
        resultTv.setVisibility(View.VISIBLE);

        if (detailDictWord==null){
            resultTv.setText("无相关查询结果");
            return ;
        }

        StringBuffer stringBuffer = new StringBuffer();
        String chinese = null;
        try {
            // Stored definitions are URL-encoded and are decoded as UTF-8 before display.
            chinese = URLDecoder.decode(detailDictWord.getChinese() ,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Inserts a line break before the first occurrence of each circled numeral from ① to ⑥ so
        // that numbered senses sit on separate lines; for example "x①a②b" becomes "x\n①a\n②b".
        // Repeats of a numeral and numerals after ⑥ stay inline.
        stringBuffer.append(chinese.replaceFirst("①", "\n①").replaceFirst("②", "\n②")
                        .replaceFirst("③", "\n③").replaceFirst("④", "\n④")
                        .replaceFirst("⑤", "\n⑤").replaceFirst("⑥", "\n⑥")
        );
        resultTv.setText(stringBuffer.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mDictWordDataHelper.close();
    }

    /**
     * Holds a grid cell's text view in the cell's tag, so recycled cells skip findViewById.
     */
    static class ViewHolder {
        TextView titleTv;
    }

    // 九宫格适配器
    class SpeedGridAdapter extends BaseAdapter {
        /**
         * Twenty fixed single characters, so a tap always passes the length check in queryDetail.
         */
        private String[] dataArray = new String[]{"以","之","为","故","乃","固","其","而",
                "善","然","顾","卒","因","夫","于","方","安","盖","举","是"};

        @Override
        public int getCount() {
            return dataArray.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means a new cell is inflated; otherwise the recycled cell's
            // ViewHolder is reused.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_query_gridview,
                        parent, false);

                viewHolder = new ViewHolder();
                viewHolder.titleTv = (TextView) convertView.findViewById(R.id.item_query_gridview_tv);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            viewHolder.titleTv.setText(dataArray[position]);
            // The listener is reattached on every bind, so a recycled cell queries the character
            // at its current position rather than the one it was first built for.
            convertView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    queryDetail(dataArray[position]);
                }
            });

            return convertView;
        }


    }


}
