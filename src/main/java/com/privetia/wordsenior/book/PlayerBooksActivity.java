/*
 * Plays a lesson's audio with its text in a list that highlights and scrolls along, one tab and
 * ViewPager page per track. initView reads the tabs, audio paths and raw text ids from the intent.
 * changeFlipper then loads the current tab's text on a worker thread, filling timeList with each
 * row's start in milliseconds, and posts the rows to myHandler as message 100. mPlayerHandler
 * plays the audio and is given myHandler. MSG_MEDIA_CUR positions are matched against timeList to
 * move curPlayIndex and to drive the repeat, isListenWrite and recording modes. The adapter,
 * handler and listeners all share wordsList, timeList and curPlayIndex, which hold one entry per
 * row.
 */
package com.privetia.wordsenior.book;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.DataBaseHelper;
import com.privetia.wordsenior.common.MyCountDownTimer_play;
import com.privetia.wordsenior.common.PlayerRecordHandler;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.common.RecordDialog;
import com.privetia.wordsenior.explain.ExplainTabActivity;
import com.privetia.wordsenior.practice.PracticeActivity;
import com.privetia.wordsenior.second.PlayerHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 播放课文
 */
public class PlayerBooksActivity extends BaseActivity implements View.OnClickListener {

    private TextView toExplainBtn, toPracticeBtn;
    private ImageButton operateBtn, setBtn, danquXunhuanBtn, listenWriteBtn, recordBtn;
    private SeekBar seekbar;
    private ListView mListView;

    /**
     * One pre-inflated page per tab, built once in initView. PlayerPageAdapter only adds and
     * removes these same views, so each page keeps its own ListView.
     */
    private ArrayList<View> viewList; // Tab页面列表
    private PlayerPageAdapter mPagerAdapter; // view数据适配器
    private PlayerPagerChangeListener mChangeListener; // 页卡滑动监听器
    /**
     * Index of the selected tab. It picks the entry of storePathArray, rawIdArray and viewList in
     * use, so those arrays need at least as many entries as topMenuArray.
     */
    private int flipperIndex;

    private int termIndex, unitIndex, fontSize;
    private String unitName, filePath;
    private String[] topMenuArray, storePathArray;
    private TextView[] topMenuTvArray;
    private ImageView[] topMenuSelectIvArray;
    private int[] rawIdArray;
    private WordsListAdapter listAdapter;
    /**
     * wordsList holds one entry per row: either plain text, or the text and its second line joined
     * by the marker "_____-" that WordsListAdapter splits on. wordsYinbiaoList is filled only by
     * loadWords.
     */
    private ArrayList<String> wordsList, wordsYinbiaoList;
    /**
     * Filled by the readers with each row's start in milliseconds from timeToMsec, one entry per
     * wordsList row. Seeking, highlighting and the mode logic in myHandler all index it by row.
     */
    private ArrayList<Integer> timeList; // 时间列表
    /**
     * The play button treats -1 in recording mode as no row chosen and falls back to row 0.
     */
    private int curPlayIndex; // 当前播放的列表位置
    private int currentTime;
    private int tabNormalTextColor;
    /**
     * Read from preferences when the isListenWrite dialog is confirmed; 0 hides the main text of
     * each row while that mode is on.
     */
    private int listen_write_hidden_value;
    /**
     * Seconds to wait at each row boundary in isListenWrite mode before message 108 resumes
     * playback; a value of 5 gives a delay of 5000 ms.
     */
    private int listen_write_jiange_time;

    /**
     * The three mode flags change only through the bottom buttons and the isListenWrite dialog.
     * isRecording becomes true only after mPlayRecordHandler has been created.
     */
    private boolean isTimeRemark = true, isDanjuXunhuan, isListenWrite, isRecording;
    /**
     * Path last handed to RecordDialog from a row's record icon, reused when the permission result
     * for request code 11 reopens the dialog.
     */
    private String tempRecordPath;

    /**
     * Stored as the play button's tag: TAG_BTN_PLAY while paused (play icon shown), TAG_BTN_PAUSE
     * while playing. onClick and showPopupWindowSet read the tag to learn the playback state.
     */
    public String TAG_BTN_PLAY = "play", TAG_BTN_PAUSE = "pause";
    /**
     * isCreate makes the first startPlayerService call use initData; later calls only switch the
     * source. isShowExplain controls the second line of each row.
     */
    private boolean isCreate = true, isShowExplain = true;
    private PlayerHandler mPlayerHandler;
    private PlayerRecordHandler mPlayRecordHandler;
    private TextView topMenuTv01, topMenuTv02, topMenuTv03, topMenuTv04;
    private ImageView topMenuSelectIv01, topMenuSelectIv02, topMenuSelectIv03, topMenuSelectIv04;
    private TextView startTimeTextView, endTimeTextView;
    private boolean isHavePractice, isHaveJiangjie;
    /**
     * True while the user drags the seekbar, so playback position updates do not move the thumb
     * under the finger.
     */
    private boolean isSeekbarMoving = false;
    private TextView speedValueTv;
    private MyCountDownTimer_play myCountDownTimer;
    private TextView countTimeTv;
    /**
     * Minutes of the stop timer as last applied; -1 means no timer. The settings dialog restarts
     * the timer only when the preference differs from this value.
     */
    private int countTimeValue;
    private Typeface typeface;
    private ViewPager playViePager;
    /**
     * Taken from the intent and checked in loadData, together with termIndex and the tab count, to
     * pick the text reader.
     */
    private int termAddValue;
    private int explainRawId;
    private ImageButton operateShowExplainTv;
    DataBaseHelper dbHelper;
    /**
     * clickAutoPlay records whether audio was playing when the settings dialog opened, so it can
     * be resumed afterwards. autoPlayBook is the flag delivered with message 100.
     */
    private boolean autoPlayBook, clickAutoPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_books);
        // The layout must be set before initView, which looks up its views.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView() {
        try {
            Window window = getWindow();
            // Keeps the screen awake while this screen is shown; a failure here is ignored so the
            // player still starts.
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            // ignor
        }
        dbHelper = new DataBaseHelper();
        dbHelper.open(this);
        // The intent must carry these extras: getExtras() returns null when there are none, which
        // would fail on the next line.
        Bundle bundle = getIntent().getExtras();
        termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
        unitIndex = bundle.getInt(Constant.EXTRA_UNIT_INDEX);
        unitName = bundle.getString(Constant.EXTRA_UNIT_NAME);
        topMenuArray = bundle.getStringArray(Constant.EXTRA_TOP_MENU_ARRAY);
        rawIdArray = bundle.getIntArray(Constant.EXTRA_RAWID_ARRAY);
        termAddValue = bundle.getInt("termAddValue");
        isHavePractice = bundle.getBoolean(Constant.EXTRA_HAVE_PRACTICE);
        isHaveJiangjie = bundle.getBoolean(Constant.EXTRA_HAVE_JIANGJIE);
        storePathArray = bundle.getStringArray(Constant.EXTRA_STORE_PATH_ARRAY);
        explainRawId = bundle.getInt(Constant.EXTRA_EXPLAIN_RAW_ID);
        timeList = new ArrayList<>();
        wordsList = new ArrayList<>();
        wordsYinbiaoList = new ArrayList<>();
        setTopbarTitle(unitName);

        // The layout provides four tab slots, so one to four tab names are supported. These arrays
        // are sized to the tab count and filled with the slots in use.
        topMenuTvArray = new TextView[topMenuArray.length];
        topMenuSelectIvArray = new ImageView[topMenuArray.length];
        topMenuTv01 = findViewById(R.id.play_books_topmenu_tv01);
        topMenuTv02 = findViewById(R.id.play_books_topmenu_tv02);
        topMenuTv03 = findViewById(R.id.play_books_topmenu_tv03);
        topMenuTv04 = findViewById(R.id.play_books_topmenu_tv04);
        topMenuSelectIv01 = findViewById(R.id.play_books_topmenu_line01);
        topMenuSelectIv02 = findViewById(R.id.play_books_topmenu_line02);
        topMenuSelectIv03 = findViewById(R.id.play_books_topmenu_line03);
        topMenuSelectIv04 = findViewById(R.id.play_books_topmenu_line04);
        topMenuSelectIvArray[0] = topMenuSelectIv01;
        topMenuTvArray[0] = topMenuTv01;
        // With a single tab the whole tab bar is hidden, and with two the third slot's layout is
        // hidden. The fourth slot's layout is made visible only for four tabs.
        if (topMenuArray.length == 1) {
            findViewById(R.id.play_books_topmenu_layout).setVisibility(View.GONE);
        } else if (topMenuArray.length == 2) {
            topMenuSelectIvArray[1] = topMenuSelectIv02;
            topMenuTvArray[1] = topMenuTv02;
            findViewById(R.id.play_books_topmenu_layout03).setVisibility(View.GONE);
        } else if (topMenuArray.length == 3) {
            topMenuSelectIvArray[1] = topMenuSelectIv02;
            topMenuSelectIvArray[2] = topMenuSelectIv03;
            topMenuTvArray[1] = topMenuTv02;
            topMenuTvArray[2] = topMenuTv03;
        } else if (topMenuArray.length == 4) {
            topMenuSelectIvArray[1] = topMenuSelectIv02;
            topMenuSelectIvArray[2] = topMenuSelectIv03;
            topMenuTvArray[1] = topMenuTv02;
            topMenuTvArray[2] = topMenuTv03;
            topMenuSelectIvArray[3] = topMenuSelectIv04;
            topMenuTvArray[3] = topMenuTv04;
            findViewById(R.id.play_books_topmenu_layout04).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < topMenuArray.length; i++) {
            topMenuTvArray[i].setText(topMenuArray[i]);
            topMenuTvArray[i].setOnClickListener(this);
        }

        // Starts on the first tab; changeFlipper at the end of initView loads it.
        flipperIndex = 0;
        seekbar = (SeekBar) findViewById(R.id.play_words_seekbar);
        listAdapter = new WordsListAdapter();
        operateBtn = (ImageButton) findViewById(R.id.play_playorpause);
        setBtn = (ImageButton) findViewById(R.id.play_set);
        toExplainBtn = (TextView) findViewById(R.id.play_explain);
        toPracticeBtn = (TextView) findViewById(R.id.play_practice);
        danquXunhuanBtn = (ImageButton) findViewById(R.id.play_danju_xunhuan);
        listenWriteBtn = (ImageButton) findViewById(R.id.play_listen_write);
        recordBtn = (ImageButton) findViewById(R.id.play_record);
        operateShowExplainTv = (ImageButton) findViewById(R.id.play_control_explain);
        operateShowExplainTv.setOnClickListener(this);
        isShowExplain = true;
        startTimeTextView = (TextView) findViewById(R.id.play_seekbar_time_start_tv);
        endTimeTextView = (TextView) findViewById(R.id.play_seekbar_time_end_tv);

        // 进度条父布局增加监听事件，放大触摸区域
        findViewById(R.id.play_bottombar_seekbar_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Accepts touches within the seekbar's horizontal extent and up to 13 dp above or
                // below it. On a seekbar 20 dp tall, for example, the touch band is 46 dp.
                Rect rect = new Rect();
                seekbar.getHitRect(rect);
                if (event.getY() >= (rect.top - CommonUtil.dipToPx(PlayerBooksActivity.this.mContext, 13))
                        && event.getY() <= (rect.bottom + CommonUtil.dipToPx(PlayerBooksActivity.this.mContext, 13))
                        && event.getX() >= rect.left && event.getX() <= rect.right) {

                    // The event is rebuilt in the seekbar's own coordinates: x is shifted by
                    // rect.left and y is pinned to the bar's middle, so a touch in the extra band
                    // still lands on the bar. Returning false lets other touches pass on.
                    MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                            event.getAction(), event.getX() - rect.left, rect.top + rect.height() / 2.0F, event.getMetaState());
                    return seekbar.onTouchEvent(me);
                }
                return false;
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for both drags and playback updates, so the left time label always shows
                // the thumb position.
                startTimeTextView.setText(CommonUtil.msecToTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarMoving = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only on release. sendClickPlayerMessage starts 500 ms before the
                // chosen point, so releasing at 10000 plays from 9500.
                isSeekbarMoving = false;
                int progress = seekBar.getProgress();
                sendClickPlayerMessage(progress);
            }
        });
        View bottomView = findViewById(R.id.play_bottombar_layout);
        if (isNight) {
            toExplainBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
            toPracticeBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
            danquXunhuanBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
            listenWriteBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
            recordBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
            operateBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
            setBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
            operateShowExplainTv.setBackgroundResource(R.drawable.btn_grey_black_selector);
            bottomView.setBackgroundColor(getResources().getColor(R.color.dark_bottom_color));
        } else {
            bottomView.setBackgroundColor(getResources().getColor(R.color.commonbg_color));
        }
        checkBtnShowOrHidd();
        // Must run before changeTopMenuBg, which applies the tabNormalTextColor set here to the
        // unselected tabs.
        setChangeNightStyle();
        // Created before changeFlipper, whose startPlayerService call needs it. It is given
        // myHandler, whose handleMessage processes the playback messages below.
        mPlayerHandler = new PlayerHandler(this, myHandler);
        // Forces the coming startPlayerService call to take the initData path.
        isCreate = true;
        changeTopMenuBg(0);
        LayoutInflater mInflater = getLayoutInflater();
        viewList = new ArrayList<>();// 将要分页显示的View装入数组中
        // One page per tab, each inflated from the same layout and holding its own
        // play_listview_item list.
        for (int i = 0; i < topMenuArray.length; i++) {
            View lView = mInflater.inflate(R.layout.viewpager_lv, null);
            viewList.add(lView);
        }
        mPagerAdapter = new PlayerPageAdapter();
        mChangeListener = new PlayerPagerChangeListener();
        // No autoplay for the initial page. setCurrentItem(0) runs before the listener is
        // attached, so no page callback fires, and changeFlipper is called directly at the end
        // instead.
        mChangeListener.setAutoPlay(false);
        playViePager = (ViewPager) findViewById(R.id.play_viewpager);
        playViePager.setAdapter(mPagerAdapter);
        playViePager.setCurrentItem(0);
        playViePager.setOnPageChangeListener(mChangeListener);

        // Sets the play button's tag before any click can read it; onClick and showPopupWindowSet
        // call getTag().toString() and need it to be non-null.
        operateShowPlay();
        initButtonClickListener();
        changeFontAndSize();
        speedValueTv = findViewById(R.id.play_seekbar_speed_tv);
        speedValueTv.setOnClickListener(this);
        speedValueTv.setText(CommonUtil.getSpeedStr_book(this));
        countTimeTv = findViewById(R.id.play_time_counter_tv);

        checkExplainStateBtn();

        // mListView always points at the list of the page shown; onPageSelected swaps it when the
        // page changes.
        mListView = (ListView) viewList.get(0).findViewById(R.id.play_listview_item);
        changeFlipper(false);
    }

    /**
     * 检查button，显示或隐藏
     */
    private void checkBtnShowOrHidd() {
        // Both buttons start hidden, and each is shown only if its matching extra flag was true.
        toExplainBtn.setVisibility(View.GONE);
        toPracticeBtn.setVisibility(View.GONE);
        if (isHaveJiangjie) {
            toExplainBtn.setVisibility(View.VISIBLE);
        }
        if (isHavePractice) {
            toPracticeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查词汇释义按钮样式是显示 还是隐藏
     */
    private void checkExplainStateBtn() {
        // While explanations are shown, the button offers to hide them, and the other way round.
        if (isShowExplain) {
            operateShowExplainTv.setImageResource(R.drawable.ic_play_hidden_explain);
        } else {
            operateShowExplainTv.setImageResource(R.drawable.ic_play_show_explain);
        }
    }

    /**
     * Besides setting background colors, this sets tabNormalTextColor, which changeTopMenuBg
     * applies to unselected tabs.
     */
    private void setChangeNightStyle() {
        View topmenuLayout = findViewById(R.id.play_books_topmenu_layout);
        View topmenuLineView = findViewById(R.id.play_books_topmenu_line);
        View layout = findViewById(R.id.play_layout);
        if (isNight) {
            layout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
            tabNormalTextColor = getResources().getColor(R.color.dark_normal_text_color);
            topmenuLayout.setBackgroundColor(getResources().getColor(R.color.dark_topbar_color));
            topmenuLineView.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.white));
            tabNormalTextColor = getResources().getColor(R.color.common_txt_color);
            topmenuLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 根据页卡切换，更新需要播放的文件
     */
    public void changeFlipper(final boolean autoPlay) {
        // filePath and the raw text id come from the same flipperIndex, so the audio and text
        // belong to the same tab. curPlayIndex resets to the first row.
        filePath = storePathArray[flipperIndex];
        curPlayIndex = 0;
        // The audio source is switched on the calling thread before the text loads. The worker
        // only reads the text resource and hands the rows back through myHandler, because list
        // views may only be updated on the main thread.
        startPlayerService();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> datalist = loadData();// 获取
                Message msg = new Message();
                msg.what = 100;
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("datalist", datalist);
                bundle.putBoolean("autoplay", autoPlay);
                msg.setData(bundle);
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Raw text resource for the current tab; storePathArray gives the audio file for the same
     * index.
     */
    public int getRawId() {
        return rawIdArray[flipperIndex];
    }

    private int getExplainId() {
        return explainRawId;
    }

    /**
     * 根据页卡显示，向listview填充数据
     */
    public void stuffFlipView(ListView listView) {
        // The single listAdapter is shared by every page; whichever page is current gets it here.
        listView.setAdapter(listAdapter);
        initListListener(listView);
    }

    /**
     * 填充新的页卡后，添加listview的监听事件
     */
    public void initListListener(ListView listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // In recording mode a tap only selects the row, which shows its record controls.
                // Otherwise the tap also seeks to the row's start.
                if (isRecording) {
                    PlayerBooksActivity.this.curPlayIndex = position;
                    PlayerBooksActivity.this.listAdapter.notifyDataSetChanged();
                } else {
                    sendClickPlayerMessage(timeList.get(position));
                    PlayerBooksActivity.this.curPlayIndex = position;
                    PlayerBooksActivity.this.listAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void gotoPractice() {
        // Playback is paused before leaving, so the audio does not keep playing under the next
        // screen.
        sendPauseMessage();
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
        gotoActivity(bundle, PracticeActivity.class, false);
    }

    /**
     * 查看课文讲解
     */
    public void gotoExplainShow() {
        // Pauses first, then opens ExplainTabActivity with the term, the unit and the explainRawId
        // taken from the intent.
        sendPauseMessage();
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
        bundle.putString(Constant.EXTRA_UNIT_NAME, "课文讲解");
        bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, getExplainId());
        gotoActivity(bundle, ExplainTabActivity.class, false);
    }

    public void initButtonClickListener() {
        operateBtn.setOnClickListener(this);
        toPracticeBtn.setOnClickListener(this);
        toExplainBtn.setOnClickListener(this);
        setBtn.setOnClickListener(this);
        danquXunhuanBtn.setOnClickListener(this);
        listenWriteBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tab taps go through toSelect, which ignores a tap on the current tab. Otherwise it lets
        // onPageSelected load the page without autoplay.
        switch (v.getId()) {
            case R.id.play_books_topmenu_tv01:
                toSelect(0, false);
                checkTipDialog();
                break;
            case R.id.play_books_topmenu_tv02:
                toSelect(1, false);
                checkTipDialog();
                break;
            case R.id.play_books_topmenu_tv03:
                toSelect(2, false);
                checkTipDialog();
                break;
            case R.id.play_books_topmenu_tv04:
                toSelect(3, false);
                checkTipDialog();
                break;
            case R.id.play_control_explain:
                isShowExplain = !isShowExplain;
                checkExplainStateBtn();
                // The first visible row is saved and restored so the list stays in place while row
                // heights change as the second line is shown or hidden.
                int index = mListView.getFirstVisiblePosition();
                listAdapter.notifyDataSetChanged();
                mListView.setSelection(index);
                break;
            case R.id.play_danju_xunhuan:  //循环播放
                // Refused while recording; in that mode MSG_MEDIA_CUR already pauses at the next
                // row boundary.
                if (isRecording) {
                    showToast("录音模式下，不支持单句循环。");
                    break;
                }
                if (isDanjuXunhuan) {
                    danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju);
                    isDanjuXunhuan = false;
                } else {
                    danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju_select);
                    isDanjuXunhuan = true;
                    // The hint toast shows only once, because the preference is cleared after the
                    // first time.
                    if (PrefUtil.get_IS_SHOW_DANJU_XUNHUAN_TIP(mContext)) {
                        showToast("单句循环播放");
                        PrefUtil.save_IS_SHOW_DANJU_XUNHUAN_TIP(mContext, false);
                    }
                }
                break;
            case R.id.play_explain:  //课文讲解
                gotoExplainShow();
                break;
            case R.id.play_listen_write:  //听写
                // Turning the mode off pauses and drops any pending message 108, so a scheduled
                // resume cannot restart playback.
                if (isListenWrite) {
                    listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen);
                    isListenWrite = false;
                    listAdapter.notifyDataSetChanged();
                    sendPauseMessage();
                    myHandler.removeMessages(108);
                } else {
                    // Turning the mode on pauses first. The flag is set now, but the dialog
                    // decides whether it stays on.
                    sendPauseMessage();
                    listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen_select);
                    isListenWrite = true;

                    final BuilderDialog builderDialog = new BuilderDialog(mContext) {
                        @Override
                        public void positiveDo(Dialog dialog) {
                            dialog.cancel();

                            // Confirming clears recording and repeat, forces the second line
                            // visible and reads the interval and hiding settings before playback
                            // restarts at the current position.
                            recordBtn.setImageResource(R.drawable.ic_bottom_record);
                            isRecording = false;

                            danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju);
                            isDanjuXunhuan = false;

                            isShowExplain = true;

                            listen_write_jiange_time = PrefUtil.get_PREF_LISTEN_WRITE_JIANGE(PlayerBooksActivity.this.mContext);
                            listen_write_hidden_value = PrefUtil.get_PREF_LISTEN_WRITE_HIDDEN(PlayerBooksActivity.this.mContext);
                            listAdapter.notifyDataSetChanged();
                            sendPlayerMessage();
                        }

                        @Override
                        public void negativeDo() {
                            super.negativeDo();
                            // Cancelling reverts the icon and the flag and leaves playback paused.
                            listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen);
                            isListenWrite = false;
                        }
                    };

                    builderDialog.showListenWriteDailogSet(0);
                }
                break;
            case R.id.play_playorpause:
                // The tag shows the next action: TAG_BTN_PLAY means audio is paused, so this
                // branch starts it.
                if (operateBtn.getTag().toString().equals(TAG_BTN_PLAY)) {
                    if (isRecording) {
                        // In recording mode, play restarts at a row start, row 0 when none is
                        // chosen, and MSG_MEDIA_CUR pauses when another row's start is reached.
                        if (curPlayIndex == -1) {  //未选定点击
                            sendClickPlayerMessage(timeList.get(0));
                        } else {
                            sendClickPlayerMessage(timeList.get(curPlayIndex));
                        }
                    } else {
                        sendPlayerMessage();
                    }

                } else {
                    sendPauseMessage();
                    // A pause in isListenWrite mode also cancels the pending resume message 108.
                    if (isListenWrite) {
                        myHandler.removeMessages(108);
                    }
                }
                break;
            case R.id.play_practice:
                gotoPractice();
                break;
            case R.id.play_record:
                // Created lazily on the first press. Every row control that plays a recording
                // appears only after this press has set isRecording.
                if (mPlayRecordHandler == null) {
                    mPlayRecordHandler = new PlayerRecordHandler(this, myHandler);

                }
                // Switching recording either way stops playback and turns off repeat and
                // isListenWrite, including any pending 108 resume.
                sendPauseMessage();
                myHandler.removeMessages(108);
                danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju);
                isDanjuXunhuan = false;
                listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen);
                isListenWrite = false;
                if (isRecording) {
                    recordBtn.setImageResource(R.drawable.ic_bottom_record);
                    isRecording = false;
                } else {
                    recordBtn.setImageResource(R.drawable.ic_bottom_record_select);
                    isRecording = true;
                }
                listAdapter.notifyDataSetChanged();
                break;
            // The settings button and the speed label open the same dialog.
            case R.id.play_set:
                showPopupWindowSet();
                break;
            case R.id.play_seekbar_speed_tv:
                showPopupWindowSet();
                break;
        }
    }

    /**
     * 更改顶部导航栏选中样式
     */
    public void changeTopMenuBg(final int index) {
        // All tabs are reset to the normal color with the underline hidden, then only the selected
        // one is marked; index must be below the tab count.
        for (int i = 0; i < topMenuTvArray.length; i++) {
            topMenuTvArray[i].setBackgroundColor(getResources().getColor(R.color.transparent));
            topMenuTvArray[i].setTextColor(tabNormalTextColor);
            topMenuSelectIvArray[i].setVisibility(View.INVISIBLE);
        }
        topMenuTvArray[index].setTextColor(getResources().getColor(R.color.bottom_bar_text_color_select));
        topMenuSelectIvArray[index].setVisibility(View.VISIBLE);
    }

    public void toSelect(final int selectIndex, final boolean autoPlay) {
        // Selecting the current tab does nothing, so no reload or pause happens. Otherwise the
        // autoplay flag is stored on the listener before setCurrentItem, because onPageSelected
        // reads it to decide whether the new page starts playing.
        if (flipperIndex == selectIndex) {
            return;
        }
        changeTopMenuBg(selectIndex);
        flipperIndex = selectIndex;
        mChangeListener.setAutoPlay(autoPlay);
        playViePager.setCurrentItem(flipperIndex);
    }

    public void toPre() {
        // Stops at the first tab; moving to the previous tab never autoplays.
        if (flipperIndex == 0) {
            return;
        }
        flipperIndex--;
        changeTopMenuBg(flipperIndex);
        mChangeListener.setAutoPlay(false);
        playViePager.setCurrentItem(flipperIndex);
    }

    /**
     * 切换下一页
     */
    public void toNext(final boolean autoPlay) {
        // Stops at the last tab; with three tabs, for example, a flipperIndex of 2 returns
        // unchanged.
        if (flipperIndex == topMenuArray.length - 1) {
            return;
        }
        flipperIndex++;
        changeTopMenuBg(flipperIndex);
        mChangeListener.setAutoPlay(autoPlay);
        playViePager.setCurrentItem(flipperIndex);
    }

    /**
     * 展示弹窗
     */
    private void showPopupWindowSet() {
        // The pause icon means audio is playing, so clickAutoPlay remembers to resume after the
        // dialog. Playback is paused either way while the dialog is open.
        if (operateBtn.getTag().toString().equals(TAG_BTN_PAUSE)) {  //如果是正在播放，要先暂停，设置完回复播放
            clickAutoPlay = true;
        } else { //如果是暂停状态，不用处理
            clickAutoPlay = false;
        }
        sendPauseMessage();
        new BuilderDialog(mContext) {
            @Override
            public void positiveDo(Dialog dialog) {

                // Applies the saved settings in order: the speed label, then the loop flag
                // (PLAY_STYLE 1 loops), then the stop timer.
                speedValueTv.setText(CommonUtil.getSpeedStr_book(PlayerBooksActivity.this.mContext));
                if (PrefUtil.get_PLAY_STYLE(PlayerBooksActivity.this.mContext) == 1) { //循环播放
                    mPlayerHandler.setLoop(true);
                } else {
                    mPlayerHandler.setLoop(false);
                }
                int stopMinute = PrefUtil.get_PLAY_STOP_TIME(PlayerBooksActivity.this.mContext);
                // The timer is rebuilt only when the chosen minutes have changed. Choosing 5
                // starts a 300000 ms countdown ticking every 1000 ms, while -1 cancels the timer
                // and hides the label.
                if (countTimeValue != stopMinute) {
                    if (myCountDownTimer != null) {
                        myCountDownTimer.cancel();
                    }
                    countTimeValue = stopMinute;

                    if (stopMinute == -1) {
                        countTimeTv.setVisibility(View.GONE);
                    } else {
                        countTimeTv.setVisibility(View.VISIBLE);
                        myCountDownTimer = new MyCountDownTimer_play(countTimeTv, stopMinute * 60 * 1000, 1000L);
                        myCountDownTimer.setiCountStopListener(new MyCountDownTimer_play.CountStopListener() {
                            @Override
                            public void doStopTimeCount() {
                                // On expiry, both the preference and countTimeValue go back to -1,
                                // so reopening the dialog does not restart the timer, and playback
                                // pauses.
                                showToast("定时停止");
                                countTimeTv.setVisibility(View.GONE);
                                countTimeValue = -1;
                                PrefUtil.save_PLAY_STOP_TIME(PlayerBooksActivity.this.mContext, -1);
                                sendPauseMessage();
                            }
                        });
                        myCountDownTimer.start();
                    }
                }
                dialog.cancel();
                // Resuming is left to MSG_REFRESH_PLAY_LISTVIEW. It reloads the font settings and
                // refreshes the rows, then plays again if clickAutoPlay is set.
                myHandler.sendEmptyMessage(Constant.MSG_REFRESH_PLAY_LISTVIEW);
            }

            @Override
            public void negativeDo() {
                super.negativeDo();
                // Cancelling resumes playback only if it was playing when the dialog opened.
                if (clickAutoPlay) {
                    sendPlayerMessage();
                }
            }
        }.showPopupWindowSet(this, 1);
    }

    /**
     * 向控制器发送播放片段消息
     */
    public void sendClickPlayerMessage(int currentTime) {
        // Marks the button as playing, then starts 500 ms ahead of the given time, clamped at 0:
        // 65100 plays from 64600, and 300 plays from 0. Together with the 200 ms taken off in
        // timeToMsec, this starts playback a little before the row's nominal time.
        operateShowPause();
        int playSeekbarTime = currentTime - 500;
        if (playSeekbarTime < 0) {
            playSeekbarTime = 0;
        }
        mPlayerHandler.clickItemPlay(playSeekbarTime, PrefUtil.get_PLAY_SPEED_BOOK(PlayerBooksActivity.this));
    }

    /**
     * 向控制器发送暂停消息
     */
    public void sendPauseMessage() {
        // The icon and tag are switched before the handler call, so the button reflects the
        // requested state.
        operateShowPlay();
        mPlayerHandler.pause();
    }

    /**
     * 向控制器发送播放消息
     */
    public void sendPlayerMessage() {
        operateShowPause();
        mPlayerHandler.play(PrefUtil.get_PLAY_SPEED_BOOK(PlayerBooksActivity.this));
    }

    /**
     * 发送改变播放路径消息
     */
    public void sendChangeSourceMessage() {
        mPlayerHandler.changePlaySource(filePath);
    }

    /**
     * 开启音频文件输出流
     */
    public void startPlayerService() {
        // The first call on this screen initializes the player with the loop flag from PLAY_STYLE;
        // later calls, which come from tab changes, only switch the file.
        if (isCreate) {
            boolean isLoop = false;
            if (PrefUtil.get_PLAY_STYLE(mContext) == 1) {
                isLoop = true;
            }
            mPlayerHandler.initData(filePath, isLoop);
        } else {
            mPlayerHandler.changePlaySource(filePath);
        }
        isCreate = false;
    }

    public void operateShowPlay() {
        operateBtn.setTag(TAG_BTN_PLAY);
        operateBtn.setImageResource(R.drawable.ic_play_normal);
    }

    public void operateShowPause() {
        operateBtn.setTag(TAG_BTN_PAUSE);
        operateBtn.setImageResource(R.drawable.ic_pause_normal);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 11, a null grantResults or a granted first entry reopens the recording
        // dialog for tempRecordPath, the row that asked. The one-time notice preference is cleared
        // first.
        if (requestCode == 11) {
            if (grantResults == null) {
                if (PrefUtil.get_IS_SHOW_YINSI_RECORD(mContext)) {
                    PrefUtil.save_IS_SHOW_YINSI_RECORD(mContext, false);
                }
                new RecordDialog(mContext, tempRecordPath) {
                    @Override
                    public void positiveDo(Dialog dialog) {
                        // Closing the dialog refreshes the rows, so the play-recording icon
                        // reflects whether the file now exists.
                        listAdapter.notifyDataSetChanged();
                    }
                }.showRecordingDialog();
            } else if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (PrefUtil.get_IS_SHOW_YINSI_RECORD(mContext)) {
                    PrefUtil.save_IS_SHOW_YINSI_RECORD(mContext, false);
                }
                new RecordDialog(mContext, tempRecordPath) {
                    @Override
                    public void positiveDo(Dialog dialog) {
                        listAdapter.notifyDataSetChanged();
                    }
                }.showRecordingDialog();
            }
        }
    }

    public void changeFontAndSize() {
        // An index of 0, or any value other than 1 or 2, leaves typeface null for the default
        // font. fontSize is read alongside; WordsListAdapter uses it for the main text and
        // fontSize - 3 for the second line.
        int typeIndex = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mContext);
        if (typeIndex == 0) {
            typeface = null;
        } else if (typeIndex == 1) {
            typeface = Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");
        } else if (typeIndex == 2) {
            typeface = Typeface.createFromAsset(getAssets(), "font/genar.TTF");
        } else {
            typeface = null;
        }
        fontSize = PrefUtil.get_PLAY_TEXT_SIZE(mContext);
    }


    /**
     * 加载数据
     */
    public ArrayList<String> loadData() {
        // Only termAddValue 7900 with termIndex above 1 and exactly two tabs uses the single-line
        // reader; every other combination returns loadBook.
        if (termAddValue == 7400 && termIndex > 4 && topMenuArray.length == 2) {
            return loadBook();
        }
        if (termAddValue == 7900 && termIndex > 1 && topMenuArray.length == 2) { //无翻译
            return loadBook_no_fanyi();
        }
        return loadBook();
    }

    /**
     * 加载单词数据
     */
    public ArrayList<String> loadWords() {
        // Uses the same pairing as loadBook, but each line first passes through removeSecret. A
        // second bracket pair on an even line is split off into wordsYinbiaoList.
        ArrayList<String> list = new ArrayList<>();
        if (timeList != null) {
            timeList.clear();
        }
        InputStream is = getResources().openRawResource(getRawId());
        if (is == null) {
            return list;
        }
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(reader);

        String content;
        // wordsYinbiaoList is filled only when it starts empty, so a second load keeps the first
        // load's entries instead of appending.
        int count = 0, wordsYinbiaoCount = wordsYinbiaoList.size();
        boolean hasYinbiao = wordsYinbiaoCount > 0;
        try {
            StringBuffer sb = new StringBuffer();
            while ((content = br.readLine()) != null) {
                content = removeSecret(content);
                // Even lines carry "[time]text"; odd lines hold the second line for the row
                // before.
                if (count % 2 == 0) {
                    int start = content.indexOf("[");
                    int end = content.indexOf("]");
                    int yinbiaoStart = content.lastIndexOf("[");
                    int yinbiaoEnd = content.lastIndexOf("]");
                    // When the first and last '[' are equal, only the time bracket exists. A blank
                    // entry is still added so wordsYinbiaoList stays aligned with timeList.
                    if (yinbiaoStart == start) {
                        String time = content.substring(start + 1, end);
                        String word = content.substring(end + 1);
                        timeList.add(timeToMsec(time));
                        String url = word;
                        sb.append(url);
                        if (!hasYinbiao) {
                            wordsYinbiaoList.add("");  //为了对齐
                        }
                    } else { //如果有音标
                        // Example, after removeSecret: "[00:01.50]cat[k]" gives the time
                        // "00:01.50" (1300 ms), the text "cat" from between the brackets, and
                        // "[k]" with its brackets kept.
                        String time = content.substring(start + 1, end);
                        String word = content.substring(end + 1, yinbiaoStart);

                        timeList.add(timeToMsec(time));
                        sb.append(word);
                        if (!hasYinbiao) {
                            String yinbiao = content.substring(yinbiaoStart, yinbiaoEnd + 1);
                            wordsYinbiaoList.add(yinbiao);
                        }
                    }
                } else {
                    // The odd line closes the row: text, marker and second line are joined, then
                    // the buffer restarts for the next row.
                    list.add(sb.append("_____-").append(content).toString());
                    sb = new StringBuffer();
                }
                count++;
            }
            if (count % 2 == 1) {  //补上没有译文的句子，避免index下标出错
                list.add(sb.append("_____-").append(" ").toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            br.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public ArrayList<String> loadBook() {
        // Reads the current tab's raw text as UTF-8 in pairs. An even line "[mm:ss.xx]text" gives
        // the row's time and text, and the following odd line gives its second line, joined by
        // "_____-".
        ArrayList<String> list = new ArrayList<>();
        if (timeList != null) {
            timeList.clear();
        }
        InputStream is = getResources().openRawResource(getRawId());
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(reader);

        String content;
        int count = 0;
        try {
            StringBuffer sb = new StringBuffer();
            while ((content = br.readLine()) != null) {
                if (count % 2 == 0) {
                    String time = "", word = "";
                    int start = content.indexOf("[");
                    int end = content.indexOf("]");
                    // A line without brackets gets the time 00:00.00, which timeToMsec turns into
                    // -200 ms, and the whole line becomes the text.
                    if (start == -1 || end == -1) {
                        time = "00:00.00";
                        word = content;
                    } else {
                        time = content.substring(start + 1, end);
                        word = content.substring(end + 1);
                    }
                    timeList.add(timeToMsec(time));
                    String url = word;
                    sb.append(url);
                } else {
                    list.add(sb.append("_____-").append(content).toString());
                    sb = new StringBuffer();
                }
                count++;
            }
            if (count % 2 == 1) {  //补上没有译文的句子，避免index下标出错
                list.add(sb.append("_____-").append(" ").toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            br.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public ArrayList<String> loadBook_no_fanyi() {
        // Every line becomes its own row with no second line and no marker, so WordsListAdapter
        // shows only the text. Brackets are parsed as in loadBook.
        ArrayList<String> list = new ArrayList<>();
        if (timeList != null) {
            timeList.clear();
        }
        InputStream is = getResources().openRawResource(getRawId());
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(reader);

        String content;
        try {
            while ((content = br.readLine()) != null) {
                String time = "", word = "";
                int start = content.indexOf("[");
                int end = content.indexOf("]");
                if (start == -1 || end == -1) {
                    time = "00:00.00";
                    word = content;
                } else {
                    time = content.substring(start + 1, end);
                    word = content.substring(end + 1);
                }
                timeList.add(timeToMsec(time));
                String url = word;
                list.add(url);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            br.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses "mm:ss.xx", with xx in hundredths, and subtracts 200 ms: "01:05.30" gives 60000 +
     * 5000 + 300 - 200 = 65100. The string must have ':' before '.' and integer parts, otherwise
     * substring or valueOf throws.
     */
    public int timeToMsec(String timeValue) {
        Log.v("info", timeValue);
        int start1 = timeValue.indexOf(":");
        int end1 = timeValue.indexOf(".");

        String min = timeValue.substring(0, start1);
        String second = timeValue.substring(start1 + 1, end1);
        String msec = timeValue.substring(end1 + 1);
        return Integer.valueOf(min) * 60 * 1000 + Integer.valueOf(second) * 1000 + Integer.valueOf(msec) * 10 - 200;
    }

    /**
     * 每个字符减一，还原文本
     */
    public String removeSecret(String content) {
        // Each UTF-16 unit is replaced by the one just below it, so "Dbu" becomes "Cat". A unit of
        // 0 wraps to 0xFFFF through the char cast.
        StringBuffer sb = new StringBuffer();
        char[] clist = content.toCharArray();
        for (int i = 0; i < clist.length; i++) {
            int c = clist[i];
            sb.append("" + (char) (c - 1));
        }
        return sb.toString();
    }

    public void gotoNewword() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player, cancels the timer and resets the stop-time preference to -1, so a
        // timer does not carry over to the next visit.
        if (mPlayerHandler != null) {
            mPlayerHandler.destory();
        }
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        if (PrefUtil.get_PLAY_STOP_TIME(mContext) != -1) {
            PrefUtil.save_PLAY_STOP_TIME(mContext, -1);
        }
        super.onDestroy();
    }

    public String formatShowText(String text) {
        return text;
    }

    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 200 replaces the rows with the list in msg.obj, when one is present.
                case 200:
                    if (wordsList.size() > 0) {
                        wordsList.clear();
                    }
                    if (msg.obj != null) {
                        wordsList = (ArrayList<String>) msg.obj;
                    }
                    listAdapter.notifyDataSetChanged();
                    break;
                // Message 100 carries the rows loaded by changeFlipper's worker thread, together
                // with its autoplay flag.
                case 100:
                    stopProgressDialog();
                    doChange();
                    int totolTime = 0;
                    // The seekbar range is the player's duration when known; otherwise it is the
                    // last row's start time from timeList.
                    if (mPlayerHandler != null && mPlayerHandler.getMediaPlayerDuration() > 0) {
                        totolTime = mPlayerHandler.getMediaPlayerDuration();
                    } else {
                        totolTime = timeList.get(timeList.size() - 1);
                    }
                    seekbar.setMax(totolTime);
                    endTimeTextView.setText(CommonUtil.msecToTime(totolTime));
                    seekbar.setProgress(0);
                    Bundle bundle = msg.getData();
                    wordsList = bundle.getStringArrayList("datalist");
                    // A null row list is reported, showing HomeGroupActivity.JIEMI_EXCEPTION_STR
                    // when it is longer than two characters, and the page stays empty.
                    if (wordsList == null) {
                        if (HomeGroupActivity.JIEMI_EXCEPTION_STR != null && HomeGroupActivity.JIEMI_EXCEPTION_STR.length() > 2) {
                            showTipDialog("加载失败:\n" + HomeGroupActivity.JIEMI_EXCEPTION_STR, "我知道了");
                        } else {
                            showToast("加载失败");
                        }
                        break;
                    }

                    // Autoplay happens only when the page change asked for it; otherwise the
                    // button is reset to play.
                    autoPlayBook = bundle.getBoolean("autoplay");
                    stuffFlipView(mListView);
                    listAdapter.notifyDataSetChanged();
                    if (autoPlayBook) {
                        sendPlayerMessage();
                    } else {
                        operateShowPlay();
                    }

                    break;
                case Constant.MSG_MEDIA_COMPLETE:
                    // Only PLAY_STYLE 0 resets the button at the end; in the loop style the icon
                    // keeps showing pause.
                    if (PrefUtil.get_PLAY_STYLE(mContext) == 0) {
                        operateShowPlay();
                    }
                    break;
                case Constant.MSG_MEDIA_CUR: {
                    // msg.obj holds the current playback position in milliseconds.
                    int currentTime = (Integer) msg.obj;
                    PlayerBooksActivity.this.currentTime = currentTime;
                    if (!isSeekbarMoving) {
                        seekbar.setProgress(currentTime);
                    }
                    // Row i matches when playback is 100 to 500 ms before its start. With a
                    // timeList value of 65100, a position of 64800 gives -300 and matches, while
                    // 65050 gives -50 and does not. Each branch below can end handling with
                    // return.
                    for (int i = 0; i < timeList.size(); i++) {
                        int time = timeList.get(i);
                        int timeOffset = currentTime - time;
                        if (timeOffset <= -100 && timeOffset >= -500) {
                            // In repeat mode, nearing another row's start seeks back to the start
                            // of row i - 1 and makes it current. While row 3 plays, nearing row 4
                            // seeks to timeList[3]; nearing row 3's own start then matches
                            // curPlayIndex and falls through.
                            if (isDanjuXunhuan) {  //单巨循环播放
                                if (i != curPlayIndex) {
                                    if (i > 0) {
                                        sendClickPlayerMessage(timeList.get(i - 1));
                                    }
                                    curPlayIndex = i - 1;
                                    return;
                                }
                            } else if (isListenWrite) {  //听写
                                // In isListenWrite mode, playback pauses at the boundary, row i
                                // becomes current, and message 108 is scheduled after
                                // listen_write_jiange_time seconds to resume from row i's start.
                                if (i != curPlayIndex) {
                                    sendPauseMessage();
                                    curPlayIndex = i;
                                    myHandler.sendEmptyMessageDelayed(108, listen_write_jiange_time * 1000);
                                    return;
                                }
                            } else if (isRecording) { //录音模式
                                // In recording mode, playback pauses when any other row's start is
                                // reached, so it stops at the end of the selected row.
                                if (i != curPlayIndex) {
                                    sendPauseMessage();
                                    return;
                                }
                            }
                            // Repeated matches for the row already current are ignored, except for
                            // row 0, which is marked again and scrolled to the top.
                            if (i == curPlayIndex && curPlayIndex != 0) {
                                return;
                            }
                            curPlayIndex = i;
                            listAdapter.notifyDataSetChanged();
                            if (curPlayIndex == 0) {
                                mListView.setSelection(0);
                            }
                            // When the new row is the last visible one, the list scrolls to two
                            // rows past it so upcoming rows come into view; both tab cases do the
                            // same.
                            if (mListView != null && curPlayIndex == mListView.getLastVisiblePosition()) {
                                if (flipperIndex == 0) {
                                    if (mListView != null) {
                                        mListView.smoothScrollToPosition(curPlayIndex + 2);
                                    }
                                } else {
                                    if (mListView != null) {
                                        mListView.smoothScrollToPosition(curPlayIndex + 2);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
                case 108:
                    // Message 108, sent in isListenWrite mode, refreshes the rows and resumes from
                    // the current row's start minus 500 ms.
                    listAdapter.notifyDataSetChanged();
                    sendClickPlayerMessage(timeList.get(curPlayIndex));
                    break;
                case 101:
                    // Message 101 resets the saved speed to 2 and updates the label to match.
                    showToast("语速设置异常，恢复正常语速播放");
                    PrefUtil.save_PLAY_SPEED_BOOK(mContext, 2);
                    speedValueTv.setText(CommonUtil.getSpeedStr_book(mContext));
                    break;
                case 102:
                    if (msg.obj != null) {
                        String errorStr = msg.obj.toString();
                        showTipDialog("播放失败\n" + errorStr, "我知道了");
                    }
                    break;
                case 110:
                    // Message 110 only closes the progress dialog and reloads the font settings.
                    stopProgressDialog();
                    changeFontAndSize();
                    break;
                case Constant.MSG_REFRESH_PLAY_LISTVIEW:
                    // Sent after the settings dialog is confirmed. It reloads the font and size
                    // for the rows, then resumes if playback was running when the dialog opened.
                    changeFontAndSize();
                    listAdapter.notifyDataSetChanged();
                    if (clickAutoPlay) {
                        sendPlayerMessage();
                    }
                    break;
            }
        }
    };

    public void doChange() {
    }

    /**
     * 检查弹框提示
     */
    private void checkTipDialog() {

    }

    /**
     * 适配器
     */
    class WordsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows come from wordsList, which myHandler replaces on each load; null gives an empty
            // list.
            if (wordsList == null) {
                return 0;
            }
            return wordsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view;
            // New row views are inflated once with a ViewHolder, and recycled views reuse it, so
            // every property set below is reset on each bind.
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_play_book, parent, false);
                view.setTag(holder);
                holder.textview = (TextView) view.findViewById(R.id.item_textview);
                holder.textviewExplain = (TextView) view.findViewById(R.id.item_textview_explain);
                holder.lineIv = (ImageView) view.findViewById(R.id.item_unit_line);
                holder.lineIv.setBackgroundColor(lineResColor);
                holder.playSingleIv = (ImageView) view.findViewById(R.id.item_play_single_word);
                holder.playRecordIv = (ImageView) view.findViewById(R.id.item_play_record);
                holder.recordIv = (ImageView) view.findViewById(R.id.item_record_single_word);
                holder.recordLayout = view.findViewById(R.id.item_play_record_layout);
                if (isNight) {
                    view.setBackgroundResource(R.drawable.btn_grey_black_selector);
                } else {
                    view.setBackgroundResource(R.drawable.btn_word_more_selector);
                }

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Visibility, font and color are reset on each bind because a recycled view may carry
            // state from another row. The current row gets selectTextColor on both lines.
            holder.textview.setVisibility(View.VISIBLE);
            holder.textviewExplain.setVisibility(View.VISIBLE);
            holder.textview.setTypeface(typeface);
            holder.textview.setTextSize(fontSize);
            holder.textviewExplain.setTypeface(typeface);
            holder.textviewExplain.setTextSize(fontSize - 3);
            if (position == curPlayIndex) {
                holder.textview.setTextColor(selectTextColor);
                holder.textviewExplain.setTextColor(selectTextColor);
            } else {
                holder.textview.setTextColor(normalTextColor);
                holder.textviewExplain.setTextColor(explainTextColor);
            }
            String content = wordsList.get(position);
            String ordinaryStr = "", explainStr = "";
            // Splits at the 6-character marker "_____-": "Hello_____-Hi" gives "Hello" and "Hi".
            // Entries without the marker, such as those from loadBook_no_fanyi, show only the
            // first line.
            int ordinaryEndIndex = content.indexOf("_____-");
            int explaineStartIndex = ordinaryEndIndex + 6;
            if (ordinaryEndIndex == -1) {
                ordinaryStr = content;
            } else {
                ordinaryStr = content.substring(0, ordinaryEndIndex);
                explainStr = content.substring(explaineStartIndex);
            }

            holder.textview.setText(ordinaryStr);
            if (isShowExplain) {
                holder.textviewExplain.setVisibility(View.VISIBLE);
                holder.textviewExplain.setText(explainStr);
            } else {
                holder.textviewExplain.setVisibility(View.GONE);
            }
            // In isListenWrite mode with a hidden value of 0, the main text is hidden. In every
            // case the second line is hidden when explanations are off or the entry is empty.
            if (isListenWrite) {
                if (listen_write_hidden_value == 0) {
                    holder.textview.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(content) || !isShowExplain) {
                        holder.textviewExplain.setVisibility(View.GONE);
                    }
                }
            } else {
                if (TextUtils.isEmpty(content) || !isShowExplain) {
                    holder.textviewExplain.setVisibility(View.GONE);
                }
            }

            // Record controls show only on the current row, and only in recording mode.
            holder.recordLayout.setVisibility(View.GONE);
            if (isRecording) {
                if (position == curPlayIndex) {
                    holder.recordLayout.setVisibility(View.VISIBLE);

                    //录音
                    final String pathYinRecord = Constant.WORDS_DIR_PATH + "/record/" + CommonUtil.getMD5Pwd(ordinaryStr) + "_record.amr";
                    // The recording file lives under Constant.WORDS_DIR_PATH/record, named from
                    // CommonUtil.getMD5Pwd applied to the row's main text. The path is also stored
                    // in tempRecordPath for the permission callback.
                    holder.recordIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                tempRecordPath = pathYinRecord;
                                new RecordDialog(mContext, pathYinRecord) {
                                    @Override
                                    public void positiveDo(Dialog dialog) {
                                        listAdapter.notifyDataSetChanged();
                                    }
                                }.showRecordingDialog();
                            } catch (Exception e) {
                                //ignor
                            }
                        }
                    });

                    File recordFile = new File(pathYinRecord);
                    // The play icon is active only when the file exists. Recording through the
                    // dialog refreshes the rows, which runs this check again.
                    if (recordFile.exists()) {
                        holder.playRecordIv.setImageResource(R.drawable.btn_play_record_kong_listitem_selector);
                        holder.playRecordIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The main player is paused before the recording plays, so the two
                                // do not overlap.
                                sendPauseMessage();
                                mPlayRecordHandler.changePlaySource(pathYinRecord);
                                mPlayRecordHandler.play();
                            }
                        });
                    } else {
                        holder.playRecordIv.setImageResource(R.drawable.ic_play_record_kong_listitem_grey);
                        holder.playRecordIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(mContext, "请先录音", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    holder.playSingleIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Replaying the row first stops any recording playback, then seeks the
                            // main player to the row and makes it current.
                            if (mPlayRecordHandler != null) {
                                mPlayRecordHandler.pause();
                            }
                            sendClickPlayerMessage(timeList.get(position));
                            curPlayIndex = position;
                        }
                    });
                }
            }

            return view;
        }
    }

    /**
     * ViewPager 的页面适配器，每页是一个 Listview
     */
    class PlayerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per tab from viewList. The pages are the same View objects every time,
            // added to and removed from the pager as it needs them.
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View lView = viewList.get(position);
            container.addView(lView);
            return lView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * ViewPager 的页面切换事件
     */
    class PlayerPagerChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Set by toSelect, toPre and toNext just before they change the page, and read in
         * onPageSelected.
         */
        private boolean autoPlay;

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void onPageSelected(final int index) {
            // Clears the old rows and pauses before switching. The adapter is detached from the
            // old page's list and attached to the new one by stuffFlipView once message 100
            // arrives.
            if (wordsList != null) {
                wordsList.clear();
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            sendPauseMessage();
            mListView.setAdapter(null);
            // Updating flipperIndex and the tabs here keeps the tab bar in step when a swipe
            // changes the page without going through toSelect.
            flipperIndex = index;
            changeTopMenuBg(index);
            mListView = null;
            mListView = (ListView) viewList.get(index).findViewById(R.id.play_listview_item);
            // Reloads the audio and text for the new page.
            changeFlipper(autoPlay);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    private class PhoneListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only an incoming ring pauses playback; answering or ending a call leaves it as it
            // is.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    sendPauseMessage();
                    break; //来电时暂停
            }
        }
    }

    /**
     * Views of one row, kept on the row view's tag by WordsListAdapter.
     */
    static class ViewHolder {
        TextView textview;
        TextView textviewExplain;
        ImageView playSingleIv, playRecordIv, lineIv, recordIv;
        View recordLayout;
    }

}
