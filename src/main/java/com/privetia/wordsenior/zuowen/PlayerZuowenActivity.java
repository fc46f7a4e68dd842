/*
 * Plays an essay's audio while showing its text line by line, highlighting the line being spoken.
 * initView reads the term, unit, audio path and text resource from the intent, creates the
 * PlayerHandler, and calls changeFlipper. changeFlipper sets up the player and parses the timed
 * text on a background thread. loadWord turns each "[m:ss.xx]" stamp into timeList and the rest of
 * the line into a text list, then posts both to myHandler as message 200. myHandler, which is also
 * given to PlayerHandler, moves the highlight on MSG_MEDIA_CUR progress updates and applies the
 * stop time and loop style. The settings dialog pauses playback, applies speed, loop and
 * countdown, then resumes if audio was playing.
 */
package com.privetia.wordsenior.zuowen;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.MyCountDownTimer_play;
import com.privetia.wordsenior.common.MyPlaySeekbar;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.second.PlayerHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PlayerZuowenActivity extends BaseActivity implements View.OnClickListener {

    //播放相关变量
    private PlayerHandler mPlayerHandler;
    /**
     * Shows the remaining stop-timer countdown; it is hidden when the stop time is -1.
     */
    private TextView countTimeTv;
    private boolean clickAutoPlay;//是否是自动继续播放

    /**
     * Raw resource id of the timed text file that loadWord parses.
     */
    private int wordRawId;
    /**
     * Row that the adapter draws in the selected colour; set from playback progress or reset to 0
     * by changeFlipper.
     */
    private int curPlayIndex;
    private MyPlaySeekbar seekbar;

    //布局相关的变量
    private ListView mListView;
    private ImageView operateBtn, setBtn;//播放 ，暂停 ， 设置按钮
    /**
     * operateBtn's tag holds the player state: "play" means paused (a click will play), and
     * "pause" means playing.
     */
    public String TAG_BTN_PLAY = "play";
    public String TAG_BTN_PAUSE = "pause";
    private TextView speedValueTv;
    private WordsListAdapter listAdapter;
    private Typeface typeface;
    private int fontSize;
    private View contentLayoutView;

    //数据相关变量
    private String unitName;
    /**
     * Parallel to englishWordsList by index, in milliseconds already shifted by timeToMsec.
     */
    private ArrayList<Integer> timeList;//每行对应的时间
    private ArrayList<String> englishWordsList;
    /**
     * Stop time in minutes that was last applied, where -1 means off. It starts at 0, so
     * confirming settings with any other saved value (re)starts the countdown.
     */
    private int countTimeValue;
    private MyCountDownTimer_play myCountDownTimer;
    private String filePath;
    private int termAddValue;

    private int unitIndex;
    private int termIndex;
    /**
     * Milliseconds played over complete passes; each pass counts as the last stamp plus 10000.
     */
    private long timeClock;
    /**
     * Makes a finished pass count only once, since progress keeps landing inside the last row's
     * window. It is re-armed when playback is back on row 0 or 1.
     */
    private boolean isTimeRemark = true;

    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Sent after the settings dialog is confirmed: re-reads font settings, redraws
                    // the rows, and resumes if playback was running before the dialog.
                    case Constant.MSG_REFRESH_PLAY_LISTVIEW://设置修改后的操作
                        changeFontAndSize();
                        listAdapter.notifyDataSetChanged();
                        if (clickAutoPlay) {
                            sendPlayerMessage();
                        }
                        break;

                    case 110:
                        stopProgressDialog();
                        changeFontAndSize();
                        break;

                    // Result of loadWord: closes the loading dialog and sizes the seekbar to the
                    // last stamp plus 10000 ms (for example, 95000 gives a max of 105000). It then
                    // swaps in the parsed text list.
                    case 200:
                        stopProgressDialog();
                        chargeTipDialog();
                        if (timeList.size() > 0) {
                            seekbar.setMax(timeList.get(timeList.size() - 1) + 10000);
                            seekbar.setProgress(0);
                        }
                        //读取单词文件完成
                        if (englishWordsList.size() > 0) {
                            englishWordsList.clear();
                        }
                        if(msg.obj != null){
                            englishWordsList=(ArrayList<String>)msg.obj;
                        }
                        listAdapter.notifyDataSetChanged();
                        break;

                    // A row matches when progress is 0 to 1000 ms past its stamp. With stamps 1700
                    // and 4700, progress 2200 gives 500 for row 0, so row 0 is chosen. The loop
                    // does not stop at the first match, so the later of two close stamps wins. If
                    // no row matches, the previous highlight stays.
                    case Constant.MSG_MEDIA_CUR: //根据播放时间，更新单词的选中
                        int progress = (Integer) msg.obj;
                        seekbar.setProgress(progress);
                        for (int j = 0; j < timeList.size(); j++) {
                            int temp_time = progress - timeList.get(j);
                            if (temp_time >= 0 && temp_time <= 1000) {
                                curPlayIndex = j;
                                listAdapter.notifyDataSetChanged();
                                if (curPlayIndex == 0) {
                                    mListView.setSelection(0);
                                }
                                if (curPlayIndex < 2) {
                                    isTimeRemark = true;
                                }
                                //播放至listview最后个单词，滚动一页
                                if (mListView != null && curPlayIndex == mListView.getLastVisiblePosition() && mListView != null) {
                                    mListView.smoothScrollToPosition(curPlayIndex + 3);
                                }
                                //播放完成
                                if (isTimeRemark && curPlayIndex == listAdapter.getCount() - 1) {
                                    isTimeRemark = false;
                                    int stopTime = PrefUtil.get_PLAY_STOP_TIME(mContext);
                                    if (stopTime != -1 && timeList.size() > 0) {
                                        timeClock += (timeList.get(timeList.size() - 1) + 10000);
                                        if (timeClock >= stopTime * 60000) {
                                            operateShowPlay();
                                            sendPauseMessage();
                                            showToast("定时停止");
                                            timeClock = 0;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    // Loop style 0 only resets the button to "play"; style 1 scrolls to the top
                    // and plays again; other values do nothing.
                    case Constant.MSG_MEDIA_COMPLETE:
                        int loopStyle = PrefUtil.get_PLAY_STYLE(mContext);
                        if (loopStyle == 0) {
                            operateShowPlay();
                        } else if (loopStyle == 1) {
                            mListView.setSelection(0);
                            sendPlayerMessage();
                            showToast("重新循环播放");
                        }
                        break;
                }

            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_essay);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requires the intent to carry extras, since they are read without a null check. The screen is
     * kept on while this screen is shown.
     */
    public void initView() {
        try {
            //播放界面不息屏
            final Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {

        }
        Bundle bundle = getIntent().getExtras();
        termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
        unitIndex = bundle.getInt(Constant.EXTRA_UNIT_INDEX);
        unitName = bundle.getString(Constant.EXTRA_UNIT_NAME);
        setTopbarTitle(CommonUtil.clipStr(unitName, 23));

        // Both lists exist before the adapter is attached, so getCount and getView see empty lists
        // until loading finishes.
        timeList = new ArrayList<>();
        englishWordsList = new ArrayList<>();
        //找到控件
        seekbar = (MyPlaySeekbar) findViewById(R.id.play_words_seekbar);
        mListView = (ListView) findViewById(R.id.play_listview_word);
        listAdapter = new WordsListAdapter();
        mListView.setAdapter(listAdapter);
        initListListener(mListView);
        setChangeNightStyle();
        String path = getIntent().getExtras().getString("wordPath");
        // Uses the FILE_HOUZUI file if it exists; otherwise it falls back to the FILE_MP3 name
        // without checking that file.
        filePath = path + Constant.FILE_HOUZUI;
        if (!new File(filePath).exists()) {
            filePath = path + Constant.FILE_MP3;
        }
        termAddValue = getIntent().getExtras().getInt("termAddValue");
        wordRawId = bundle.getInt("textRawId");
        operateBtn = (ImageView) findViewById(R.id.play_playorpause);
        setBtn = (ImageView) findViewById(R.id.play_set);
        if (isNight) {
            operateBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
            setBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
        }
        // Starts in the paused state, with the play icon showing.
        operateShowPlay();
        initButtonClickListener();
        timeClock = 0;
        mPlayerHandler = new PlayerHandler(this, myHandler);
        speedValueTv = (TextView) findViewById(R.id.play_seekbar_speed_tv);
        speedValueTv.setOnClickListener(this);
        speedValueTv.setText(CommonUtil.getSpeedStr_word(this));

        //倒计时
        countTimeTv = (TextView) findViewById(R.id.play_time_counter_tv);

        // Must run after filePath and mPlayerHandler are set, because startPlayerService uses
        // both.
        changeFlipper();
    }

    private void setChangeNightStyle(){
        contentLayoutView = findViewById(R.id.play_layout);
        View bottomlayView = findViewById(R.id.play_bottombar_layout);
        if(isNight){
            contentLayoutView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
            bottomlayView.setBackgroundColor(getResources().getColor(R.color.dark_bottom_color));
        }else{
            contentLayoutView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Resets the highlight to the first row, sets up the player, and shows a loading dialog that
     * message 200 closes once loadWord finishes on the worker thread.
     */
    public void changeFlipper() {
        curPlayIndex = 0;
        startPlayerService();
        showProgressDialog("文件读取中，请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                changeFontAndSize();
                loadData();
            }
        }).start();
    }

    //读取相关数据
    public void loadData(){
        loadWord();
    }

    /**
     * Row positions index timeList directly, so a tap seeks to that row's stamp.
     */
    public void initListListener(ListView listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Integer time = timeList.get(position);
                sendClickPlayerMessage(time);
            }
        });
    }

    public void initButtonClickListener() {
        operateBtn.setOnClickListener(this);
        setBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_playorpause://播放暂停
                // The tag decides the action: "play" resumes playback, and anything else pauses
                // it.
                String tag = operateBtn.getTag().toString();
                if (tag.equals(TAG_BTN_PLAY)) {//接着播放
                    sendPlayerMessage();
                } else {//暂停
                    sendPauseMessage();
                }
                break;

          
            case R.id.play_set:
                showPopupWindowSet();
                break;
        }
    }

    /**
     * Records whether audio was playing and pauses it while the dialog is open. Confirming applies
     * speed, loop and stop time, then resumes through MSG_REFRESH_PLAY_LISTVIEW; cancelling
     * resumes directly.
     */
    private void showPopupWindowSet(){
        if(operateBtn.getTag().toString().equals(TAG_BTN_PAUSE)){
            clickAutoPlay = true;
        }else{
            clickAutoPlay = false;
        }
        sendPauseMessage();
        new BuilderDialog(mContext){
            @Override
            public void positiveDo(Dialog dialog) {
                speedValueTv.setText(CommonUtil.getSpeedStr_word(mContext));
                int type = PrefUtil.get_PLAY_STYLE(mContext);
                if(type == 1){
                    mPlayerHandler.setLoop(true);
                }else{
                    mPlayerHandler.setLoop(false);
                }
                int time = PrefUtil.get_PLAY_STOP_TIME(mContext);
                // The countdown is rebuilt only when the stop time changed, and the old timer is
                // cancelled first so two timers never run together.
                if(countTimeValue != time){
                    if(myCountDownTimer != null) myCountDownTimer.cancel();
                    countTimeValue = time;
                    if(countTimeValue == -1){
                        countTimeTv.setVisibility(View.GONE);
                    }else{
                        countTimeTv.setVisibility(View.VISIBLE);
                        // Runs for the stop time in minutes converted to ms (10 gives 600000) and
                        // ticks once per second.
                        myCountDownTimer = new MyCountDownTimer_play(countTimeTv, countTimeValue * 60000, 1000L);
                        myCountDownTimer.setiCountStopListener(new MyCountDownTimer_play.CountStopListener() {
                            @Override
                            public void doStopTimeCount() {
                                showToast("定时停止");
                                countTimeTv.setVisibility(View.GONE);
                                countTimeValue = -1;
                                PrefUtil.save_PLAY_STOP_TIME(mContext, -1);
                                sendPauseMessage();
                            }
                        });
                        myCountDownTimer.start();
                    }
                }
                dialog.cancel();
                myHandler.sendEmptyMessage(Constant.MSG_REFRESH_PLAY_LISTVIEW);
            }

            @Override
            public void negativeDo() {
                super.negativeDo();
                if (clickAutoPlay) {
                    sendPlayerMessage();
                }
            }
        }.showPopupWindowSet(this, 0);
    }


    /**
     * Starts 500 ms before the row's stamp, clamped at 0. A stamp of 1700 plays from 1200, and a
     * stamp of 200 plays from 0.
     */
    public void sendClickPlayerMessage(int time) {
        operateShowPause();
        int clickTime = time - 500;
        if (clickTime < 0) {
            clickTime = 0;
        }
        mPlayerHandler.clickItemPlay(clickTime, PrefUtil.get_PLAY_SPEED_WORD(this));
    }

    /**
     * Returns early after onDestroy has cleared mPlayerHandler, because the countdown or phone
     * listener may still call this.
     */
    public void sendPauseMessage() {
        if (mPlayerHandler == null) return;
        operateShowPlay();
        mPlayerHandler.pause();
    }

    public void sendPlayerMessage() {
        operateShowPause();
        mPlayerHandler.play(PrefUtil.get_PLAY_SPEED_WORD(this));
    }

    public void sendChangeSourceMessage() {
        mPlayerHandler.changePlaySource(filePath);
    }

    public void startPlayerService() {
        // Loop style 1 means the track repeats; any other value plays it once.
        boolean loop = PrefUtil.get_PLAY_STYLE(mContext) == 1;
        mPlayerHandler.initData(filePath, loop);
    }

    public void operateShowPlay() {
        operateBtn.setTag(TAG_BTN_PLAY);
        operateBtn.setImageResource(R.drawable.ic_play_normal);
    }

    public void operateShowPause() {
        operateBtn.setTag(TAG_BTN_PAUSE);
        operateBtn.setImageResource(R.drawable.ic_pause_normal);
    }

    /**
     * Font style 0 or any unknown value uses the default typeface. The typeface and size take
     * effect at the adapter's next getView.
     */
    public void changeFontAndSize() {
        int fontStyle = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mContext);
        if (fontStyle == 0) {
            typeface = null;
        } else if (fontStyle == 1) {
            typeface = Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");
        } else if (fontStyle == 2) {
            typeface = Typeface.createFromAsset(getAssets(), "font/genar.TTF");
        } else {
            typeface = null;
        }
        fontSize = PrefUtil.get_PLAY_TEXT_SIZE(mContext);
    }

    /**
     * Runs on the worker thread. It fills the timeList field in place but builds a local text
     * list, which reaches the UI thread as message 200. A stamped line adds one entry to each
     * list, and any other line is dropped.
     */
    public void loadWord() {
        ArrayList<String> englishWordsList = new ArrayList<>();  // 所有行数集合
        String timeStr;
        if(timeList != null){
            timeList.clear();
        }
        InputStream inStream = getResources().openRawResource(wordRawId);
        BufferedReader reader = null;
        InputStreamReader sReader = null;
        try {
            sReader = new InputStreamReader(inStream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        reader = new BufferedReader(sReader);
        String tempString = null;
        int line = 0;
        try {
            while ((tempString = reader.readLine()) != null) {
                String show_word_zh = tempString;
  
                // line counts only the lines kept, so it stays 0 until the first stamped line. On
                // later lines '#' also adds two full-width spaces as a paragraph indent.
                if (line == 0) {
                    show_word_zh = show_word_zh.replaceAll("#", "\r\n");
                } else {
                    show_word_zh = show_word_zh.replaceAll("#", "\r\n　　");
                }
                // For "[00:12.50]Hello", timeStr is "00:12.50" and the row text is "Hello".
                int indexQian = show_word_zh.indexOf("[");
                int indexHou = show_word_zh.indexOf("]");
                // Each line should hold a "[mm:ss.xx]" stamp; a line without one is skipped.
                if (indexQian < 0 || indexHou < indexQian) {
                    continue;
                }
                timeStr = show_word_zh.substring(indexQian + 1, indexHou);
                timeList.add(timeToMsec(timeStr));
                show_word_zh = show_word_zh.substring(indexHou + 1);
                englishWordsList.add(show_word_zh);
                line++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // An IOException while closing only prints its trace, so the result is posted
            // regardless.
            reader.close();
            sReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        myHandler.obtainMessage(200,englishWordsList).sendToTarget();
    }

    public String formatShowText(String str) {
        return str;
    }

    /**
     * Reads "m:ss.xx" with the part after the dot as hundredths, then starts 300 ms early. For
     * example, "01:05.20" gives 60000+5000+200-300 = 64900. A stamp without ':' or '.', or with
     * non-digits, throws, and loadWord does not catch that.
     */
    public int timeToMsec(String time) {
        int colonIndex = time.indexOf(":");
        int dotIndex = time.indexOf(".");
        int minute = Integer.valueOf(time.substring(0, colonIndex));
        int second = Integer.valueOf(time.substring(colonIndex + 1, dotIndex));
        int minSec = Integer.valueOf(time.substring(dotIndex + 1));
        int timeReturn = minute * 60000 + second * 1000 + minSec * 10;
        timeReturn = timeReturn - 300;
        return timeReturn;
    }

    static class ViewHolder {
        TextView textview_en;
        ImageView lineIv;
    }

    /**
     * Draws one row per text line, recycling views through ViewHolder and colouring the row at
     * curPlayIndex.
     */
    class WordsListAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_book_only_text, parent, false);

                holder.textview_en = (TextView) convertView.findViewById(R.id.item_textview_english);
                holder.lineIv = (ImageView)convertView.findViewById(R.id.item_unit_line);
                // The divider colour is set only when a view is inflated, not when it is reused.
                holder.lineIv.setBackgroundColor(lineResColor);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
          
            // 根据holder设置具体的每一项

            holder.textview_en.setTypeface(typeface);
            holder.textview_en.setTextSize(fontSize);
            TextPaint tp = holder.textview_en.getPaint();
            tp.setFakeBoldText(false);
            if (position == curPlayIndex) {
                holder.textview_en.setTextColor(selectTextColor);
            } else {
                holder.textview_en.setTextColor(normalTextColor);
            }
            String word = englishWordsList.get(position);
            
                // Gravity is reset on every bind because a recycled view may still be
                // right-aligned from a "++" row.
                holder.textview_en.setGravity(Gravity.LEFT);
                
              
            
            //以"++"开头的行靠右显示
            if(word.startsWith("++")){
                // The "++" marker is stripped before the text is shown.
                word = word.substring(2);
                holder.textview_en.setGravity(Gravity.RIGHT);
            }
            holder.textview_en.setText(word);
            return convertView;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            if (englishWordsList == null)
                return 0;
            return englishWordsList.size();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Releases the player, stops the countdown, and resets the stop time to -1 so a timer does not
     * carry over to the next time this screen is opened.
     */
    @Override
    protected void onDestroy() {
        mPlayerHandler.destory();
        mPlayerHandler = null;

        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        if (PrefUtil.get_PLAY_STOP_TIME(mContext) != -1) {
            PrefUtil.save_PLAY_STOP_TIME(mContext, -1);
        }

        super.onDestroy();
    }

    public void chargeTipDialog() {
        
    }


    private class PhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Pauses playback when an incoming call starts ringing.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                sendPauseMessage();
            }
        }
    }

}
