/*
 * Plays a unit's listening audio next to a list of multiple-choice questions, and highlights the
 * question whose audio segment is playing. onCreate builds the views and creates the PlayerHandler
 * with myHandler. A background thread then parses the question file, the transcript file and the
 * timestamp array from resources, and sends message 9, which binds the adapter, prepares the
 * player and sizes the answer arrays on the main thread. Position updates arrive on myHandler as
 * MSG_MEDIA_CUR messages; they move the seek bar, map the time to a segment and then the segment
 * to a list row. Three lists are shared: the row at position p uses tagIndexList.get(p) as a
 * 1-based segment number into timeList and textList. The saved practice/test flag decides whether
 * rows are graded as soon as a choice is made, or only after submitting.
 */
package com.privetia.wordsenior.listen;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.practice.Practice;
import com.privetia.wordsenior.second.PlayerHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Also serves as the click listener for the play, settings, mode switch, submit, skip and speed
 * controls; onClick dispatches on the view id.
 */
public class ListenPlayerActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView mListView;
	/**
	 * Last playback position in milliseconds from a MSG_MEDIA_CUR message; the skip buttons
	 * compute their targets from it.
	 */
	private int currentTime;
	/**
	 * Assigned in the instance initializer near the end of the class, which runs before onCreate,
	 * so it is already non-null when handed to PlayerHandler.
	 */
	Handler myHandler;
	private ImageButton operateBtn;
	private PlayerHandler mPlayerHandler;
	private SeekBar seekbar;
	/**
	 * Segment start times in milliseconds, one per timestamp string, in resource order; index i is
	 * segment i.
	 */
	private ArrayList<Integer> timeList;
	/**
	 * Transcript passages, in file order; passage k is read for segment k.
	 */
	private ArrayList<String> textList;
	/**
	 * One 1-based segment number per question row, read from the first line of the question file;
	 * equal adjacent values mean several questions share one segment.
	 */
	private ArrayList<Integer> tagIndexList;
	private int curPlayIndex = -1;
	/**
	 * List row currently highlighted as playing, or -1 for none; reset to -1 on refresh so the
	 * next update repaints.
	 */
	private int prePlayIndex = -1;
	/**
	 * Values stored as operateBtn's tag: "play" means stopped with the play icon shown, "pause"
	 * means playing.
	 */
	public String TAG_BTN_PLAY = "play";
	public String TAG_BTN_PAUSE = "pause";
	private ImageView setBtn;
	private ImageView changStyleIv;

	private String unitName;
	private int unitIndex;
	private int termIndex;
	private TextView rightTv;
	private ImageView pointCommitIv;
	private ImageView beforeTimeIv;
	private ImageView afterTimeIv;
	private ArrayList<Practice> questionList;
	/**
	 * Chosen option per question, 0 to 3, or -1 when unanswered; allocated in message 9 once the
	 * questions are loaded.
	 */
	private int[] answerArray;
	private String filePathMp;
	private TextView startTimeTextView;
	private TextView endTimeTextView;
	private ImageView bottomListenImage;
	/**
	 * Whether audio was playing when the settings dialog opened, so that closing the dialog can
	 * resume it.
	 */
	private boolean clickAutoPlay;
	private TextView bottomListenYuanwen;
	private TextView speedValueTv;
	private int answerTitleColor;
	private int greenTextColor;
	/**
	 * Correct option index per question, copied from questionList so that submitting only compares
	 * two arrays.
	 */
	private int[] correctArray;
	private Typeface typeface;
	private int fontSize;
	/**
	 * In test mode, true once answers are submitted, so rows render grading; cleared when
	 * switching back to practice.
	 */
	private boolean showResult = false;
	/**
	 * Skip step in seconds for the forward and back buttons.
	 */
	private static final int TIME_DANWEI = 5;
	/**
	 * True while the user drags the seek bar, so position updates don't move the thumb under the
	 * finger.
	 */
	private boolean isSeekbarMoving = false;
	private WordsListAdapter listAdapter;
	private View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_listen);

		initView();
		// Stays up until message 9 finishes binding the list.
		showProgressDialog();
		// 初始化Handler
		mPlayerHandler = new PlayerHandler(this, myHandler, 1000);
		// Parsing runs off the main thread and only appends to the lists; views are touched only
		// after message 9 reaches myHandler. All three loaders must finish before that message,
		// because it reads every list.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadQuestionData();
				loadTextData();
				loadTimeList();
				myHandler.obtainMessage(9).sendToTarget();
			}
		}).start();
	}

	/**
	 * 界面初始化
	 */
	public void initView() {
		// FLAG_KEEP_SCREEN_ON keeps the display awake during playback; any failure to set it is
		// ignored.
		try {// 保持屏幕常亮
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception ex) {
		}
		// The lists must exist before the loader thread starts, since the loaders check their size
		// to skip reloading and add to them directly.
		timeList = new ArrayList<Integer>();
		tagIndexList = new ArrayList<Integer>();
		questionList = new ArrayList<Practice>();
		textList = new ArrayList<String>();
		// Requires an intent with extras: term, unit, unit name and the audio path under
		// "wordPath".
		Bundle extras = getIntent().getExtras();
		termIndex = extras.getInt(Constant.EXTRA_TERM_INDEX);
		unitIndex = extras.getInt(Constant.EXTRA_UNIT_INDEX);
		unitName = extras.getString(Constant.EXTRA_UNIT_NAME);
		filePathMp = extras.getString("wordPath");
		setTopbarTitle(unitName);
		// Footer with an illustration and a transcript link; message 9 adds it to the list only
		// when the image is tall enough.
		footerView = getLayoutInflater().inflate(
				R.layout.footer_play_listen, null);
		seekbar = (SeekBar) findViewById(R.id.play_seekbar);
		mListView = (ListView) findViewById(R.id.listen_listview);
		bottomListenImage = (ImageView) footerView.findViewById(R.id.listen_image_view);
		bottomListenYuanwen = (TextView) footerView
				.findViewById(R.id.listen_bottom_yuanwen);
		// Must run before any row renders, because it sets answerTitleColor and greenTextColor,
		// which the adapter and the highlighting use.
		setChangeNightStyle();

		operateBtn = (ImageButton) findViewById(R.id.play_playorpause);
		// Starts in the stopped state, so the first tap on operateBtn calls sendPlayerMessage.
		operateShowPlay();
		setBtn = (ImageView) findViewById(R.id.play_set);
		changStyleIv = (ImageView) findViewById(R.id.play_test_change);
		changStyleIv.setOnClickListener(this);
		rightTv = (TextView) findViewById(R.id.topbar_right_tv);
		rightTv.setText("提交答案");
		rightTv.setOnClickListener(this);
		beforeTimeIv = (ImageView) findViewById(R.id.play_before_time_iv);
		afterTimeIv = (ImageView) findViewById(R.id.play_after_time_iv);
		beforeTimeIv.setOnClickListener(this);
		afterTimeIv.setOnClickListener(this);
		startTimeTextView = (TextView) findViewById(R.id.play_seekbar_time_start_tv);
		endTimeTextView = (TextView) findViewById(R.id.play_seekbar_time_end_tv);
		// Widens the seek bar's touch target: a touch within 13dp above or below the bar and
		// inside its horizontal extent is replayed to the seek bar, with x shifted into bar
		// coordinates and y pinned to its centre. Example at 13dp = 13px: with hit rect left 40,
		// top 100, bottom 120, a touch at (140, 92) falls in the band 87 to 133, so the bar
		// receives x 100, y 110.
		findViewById(R.id.play_bottombar_seekbar_layout).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Rect rect = new Rect();
						seekbar.getHitRect(rect);
						if (event.getY() >= (rect.top - CommonUtil.dipToPx(
								mContext, 13))
								&& event.getY() <= (rect.bottom + CommonUtil
										.dipToPx(mContext, 13))
								&& event.getX() >= rect.left
								&& event.getX() <= rect.right) {
							MotionEvent myEvent = MotionEvent.obtain(
									event.getDownTime(), event.getEventTime(),
									event.getAction(),
									event.getX() - rect.left,
									rect.top + rect.height() / 2f,
									event.getMetaState());

							return seekbar.onTouchEvent(myEvent);
						}

						return false;
					}
				});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is in milliseconds because the maximum is set to the track length, so
				// the start label follows the thumb while it is dragged.
				startTimeTextView.setText(CommonUtil.msecToTime(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				isSeekbarMoving = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isSeekbarMoving = false;
				// Seeks to the released position; max holds the current progress, not the bar's
				// maximum.
				int max = seekBar.getProgress();
				sendClickPlayerMessage(max);
			}
		});
		View bottomBarLayout = findViewById(R.id.play_bottombar_layout);
		// 夜间模式
		if (isNight) {
			rightTv.setBackgroundResource(R.drawable.btn_grey_black_selector);
			setBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			changStyleIv.setBackgroundResource(R.drawable.btn_grey_black_selector);
			bottomBarLayout
					.setBackgroundColor(getResources().getColor(R.color.dark_bottom_color));
		}
		pointCommitIv = (ImageView) findViewById(R.id.topbar_right_tv_newpoint);

		// Applies the saved mode to the mode icon and the submit button; pointCommitIv must be
		// looked up before this call.
		styleShow();
		initButtonClickListener();
		// Loads the typeface and font size before any row is built.
		changeFontAndSize();

		speedValueTv = (TextView) findViewById(R.id.play_seekbar_speed_tv);
		speedValueTv.setOnClickListener(this);
		speedValueTv.setText(CommonUtil.getSpeedStr_listen(this));
	}

	/**
	 * Picks the answer-title and background colours for night or day; greenTextColor is the same
	 * in both.
	 */
	private void setChangeNightStyle() {
		View mainLayout = findViewById(R.id.play_layout);
		greenTextColor = getResources().getColor(R.color.mygreen);
		if (isNight) {// 夜间模式
			answerTitleColor = getResources().getColor(R.color.white);
			mainLayout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
		} else {// 日间模式
			answerTitleColor = getResources().getColor(R.color.black);
			mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
		}

	}

	/**
	 * 按钮点击事件监听
	 */
	public void initButtonClickListener() {
		operateBtn.setOnClickListener(this);
		setBtn.setOnClickListener(this);
	}

	/**
	 * 按钮点击事件事件接口，事件处理,类切换按钮切换
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The button's tag, not its icon, tells which state it is in.
		case R.id.play_playorpause:
			if (operateBtn.getTag().toString().equals(TAG_BTN_PLAY)) {
				sendPlayerMessage();
			} else {
				sendPauseMessage();
			}
			break;
		case R.id.play_set:
			showPopupWindowSet();

			break;
		// Toggles the saved mode between practice (0) and test (1). Entering test shows the submit
		// hint dot only while its preference flag is set; leaving test clears showResult, so the
		// next test round starts ungraded.
		case R.id.play_test_change:
			if (PrefUtil.getIS_PRACTICE_OR_TEST(this) == 0) {
				showToast(getResources().getString(R.string.already_test_style));
				PrefUtil.saveIS_PRACTICE_OR_TEST(mContext, 1);
				if (PrefUtil.get_IS_SHOW_COMMIT_ANSWER_POINT(mContext)) {
					pointCommitIv.setVisibility(View.VISIBLE);
				} else {
					pointCommitIv.setVisibility(View.GONE);
				}
			} else {
				showToast(getResources().getString(
						R.string.already_practice_style));
				PrefUtil.saveIS_PRACTICE_OR_TEST(mContext, 0);
				showResult = false;
			}
			// The explanatory tip shows only once; its flag is cleared before the dialog opens.
			if (PrefUtil.get_IS_SHOW_STYLE_CHANGE_TIP(mContext)) {
				PrefUtil.save_IS_SHOW_STYLE_CHANGE_TIP(mContext, false);
				showTipDialog(
						getResources().getString(R.string.show_style_change_tip),
						"我知道了");
			}

			// Refreshes only the mode controls; the rows keep their current rendering until the
			// adapter next redraws.
			styleShow();
			break;
		// Needs listAdapter and the arrays from message 9. Sets showResult so every row renders
		// grading, then counts the indexes where answerArray matches correctArray; unanswered
		// entries are -1 and count as wrong against an answer of 0 to 3. Example: 10 questions
		// with 7 matches reports 10 in total, 7 correct and CommonUtil.getBaifen(7, 10).
		case R.id.topbar_right_tv:
			if (pointCommitIv.getVisibility() == View.VISIBLE) {
				pointCommitIv.setVisibility(View.GONE);
				PrefUtil.save_IS_SHOW_COMMIT_ANSWER_POINT(mContext, false);
			}
			showResult = true;
			listAdapter.notifyDataSetChanged();
			int correctCount = 0;
			for (int i = 0; i < correctArray.length; i++) {
				if (answerArray[i] == correctArray[i]) {
					correctCount++;
				}
			}

			showTipDialog(
					"共" + correctArray.length + "题，答对" + correctCount + "题，正确率"
							+ CommonUtil.getBaifen(correctCount, correctArray.length),
					"我知道了");
			break;
		// This button skips forward; its tip toast shows only the first time.
		case R.id.play_before_time_iv:
			if (PrefUtil.get_IS_SHOW_TIME_BEFORE_TIP(mContext)) {
				CommonUtil.showToast(mContext, "快进 " + TIME_DANWEI + " 秒");
				PrefUtil.save_IS_SHOW_TIME_BEFORE_TIP(mContext, false);
			}
			sendBeforeTimeMessage();
			break;
		// Skips backward by TIME_DANWEI seconds, with a one-time tip.
		case R.id.play_after_time_iv:
			if (PrefUtil.get_IS_SHOW_TIME_AFTER_TIP(mContext)) {
				CommonUtil.showToast(mContext, "快退 " + TIME_DANWEI + " 秒");
				PrefUtil.save_IS_SHOW_TIME_AFTER_TIP(mContext, false);
			}
			sendAfterTimeMessage();
			break;
		case R.id.play_seekbar_speed_tv:
			showPopupWindowSet();
			break;
		}
	}

	// 快进
	public void sendBeforeTimeMessage() {
		// Skips forward only when more than five seconds remain, otherwise does nothing. Example
		// with duration 60000: at 54000 it seeks to 59000; at 56000 nothing happens.
		if (currentTime < mPlayerHandler.getMediaPlayerDuration()
				- TIME_DANWEI * 1000) {
			operateShowPause();
			mPlayerHandler.clickItemPlay(currentTime + TIME_DANWEI * 1000,
					PrefUtil.get_PLAY_SPEED_LISTEN(this));
		}

	}

	// 快退
	public void sendAfterTimeMessage() {
		// At position zero there is nothing to rewind, and the icon is left as it is.
		if (currentTime == 0) {
			return;
		}
		operateShowPause();
		// Rewinds five seconds, clamped at zero. Example: 12000 seeks to 7000, and 3000 seeks to
		// 0. The speed is reread from preferences on every seek.
		if (currentTime > TIME_DANWEI * 1000) {
			mPlayerHandler.clickItemPlay(currentTime - TIME_DANWEI * 1000,
					PrefUtil.get_PLAY_SPEED_LISTEN(this));
		} else {
			mPlayerHandler.clickItemPlay(0, PrefUtil.get_PLAY_SPEED_LISTEN(this));
		}
	}

	/**
	 * Mode 0 (practice) hides the submit button and its hint dot; any other value shows submit. In
	 * test mode the dot's visibility is left to onClick.
	 */
	public void styleShow() {// 0 练习 答案解析
		if (PrefUtil.getIS_PRACTICE_OR_TEST(this) == 0) {
			changStyleIv.setImageResource(R.drawable.ic_practice_change);
			rightTv.setVisibility(View.GONE);
			pointCommitIv.setVisibility(View.GONE);
		} else {// 1 测验状态 没有答案解析
			changStyleIv.setImageResource(R.drawable.ic_test_change);
			rightTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 接听来电所要用到的类
	 */
	private class PhoneListener extends PhoneStateListener {
		/**
		 * Pauses playback and shows the play icon when a call starts ringing; other call states
		 * are ignored.
		 */
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				sendPauseMessage();
				break;
			}
		}
	}

	private void showPopupWindowSet() {
		// Records whether audio was playing (tag "pause") so either dialog outcome can resume it,
		// then pauses while the dialog is open.
		if (operateBtn.getTag().toString().equals(TAG_BTN_PAUSE)) {
			clickAutoPlay = true;
		} else {
			clickAutoPlay = false;
		}
		sendPauseMessage();

		// 弹出设置界面
		new BuilderDialog(mContext) {
			@Override
			public void positiveDo(Dialog dialog) {
				// Applies the saved settings: the speed label, and loop mode when the play style
				// is 1. Resuming goes through MSG_REFRESH_PLAY_LISTVIEW, which also rereads the
				// font settings and redraws the rows.
				speedValueTv
						.setText(CommonUtil.getSpeedStr_listen(mContext));
				if (PrefUtil.get_PLAY_STYLE(mContext) == 1) {
					mPlayerHandler.setLoop(true);
				} else {
					mPlayerHandler.setLoop(false);
				}

				dialog.cancel();
				myHandler.sendEmptyMessage(Constant.MSG_REFRESH_PLAY_LISTVIEW);

			}

			@Override
			public void negativeDo() {
				super.negativeDo();
				// Cancel resumes directly, since nothing needs redrawing.
				if (clickAutoPlay) {
					sendPlayerMessage();
				}
			}
		}.showPopupWindowSet(this, 2);
	}

	/**
	 * Fills timeList once, from the string array whose id is the "timeId" extra; a non-empty list
	 * is left as it is.
	 */
	public void loadTimeList() {
		if (timeList != null && timeList.size() > 0) {
			return;
		}
		Bundle extras = getIntent().getExtras();
		int id = extras.getInt("timeId");
		String[] list = getResources().getStringArray(id);
		for (int i = 0; i < list.length; i++) {
			timeList.add(timeToMsec(list[i]));
		}
	}

	/**
	 * Turns player broadcasts into handler messages: progress, line index, source change and
	 * completion.
	 */
	class MediaReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constant.ACTION_MEDIA_CUR)) {
				int cur = intent.getExtras().getInt(Constant.EXTRA_MEIDA_CUR);
				Message msg = new Message();
				msg.what = Constant.MSG_CURRENT_PLAY_PROGRESS;
				msg.obj = cur;
				myHandler.sendMessage(msg);
				// Sends one line-index message for every segment that began 0 to 1000 ms before
				// the position. Example: starts 0, 2500 and 3000 at position 3200 give offsets
				// 3200, 700 and 200, so indexes 1 and 2 are sent.
				for (int i = 0; i < timeList.size(); i++) {
					int tim = timeList.get(i);
					int j = cur - tim;
					if (j >= 0 && j <= 1000) {
						Message m = new Message();
						m.obj = i;
						m.what = Constant.MSG_CURRENT_MEDIAPLAY_LINE_INDEX;
						myHandler.sendMessage(m);
					}
				}
			}
			// A service-start broadcast loads filePathMp as the source; a completion broadcast
			// restores the play icon.
			if (intent.getAction().equals(Constant.ACTION_COMPLETE_START_SERVICE)) {

				sendChangeSourceMessage();
			}
			if (intent.getAction().equals(Constant.ACTION_COMPLETE_MEDIAPLAY)) {
				operateShowPlay();
			}
		}
	}

	/**
	 * Seeks to a millisecond position and plays at the saved speed with the pause icon shown; the
	 * seek bar, row taps and the footer image all use this.
	 */
	public void sendClickPlayerMessage(int current) {
		operateShowPause();
		mPlayerHandler.clickItemPlay(current,
				PrefUtil.get_PLAY_SPEED_LISTEN(this));
	}

	public void sendPauseMessage() {

		operateShowPlay();
		mPlayerHandler.pause();
	}

	public void sendPlayerMessage() {
		operateShowPause();
		mPlayerHandler.play(PrefUtil.get_PLAY_SPEED_LISTEN(this));
	}

	public void sendChangeSourceMessage() {
		mPlayerHandler.changePlaySource(filePathMp);
	}

	/**
	 * Prepares the player with the audio path; called from message 9 after all data is loaded.
	 */
	public void startPlayerService() {
		mPlayerHandler.initData(filePathMp, false);
	}

	@Override
	protected void onDestroy() {
		// Releases the player and nulls the field, so a late message 9 from the loader thread
		// returns without touching views.
		if (mPlayerHandler != null) {
			mPlayerHandler.destory();
			mPlayerHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * One row per parsed question; getItem and getItemId return placeholders, so rows are read
	 * straight from questionList by position.
	 */
	class WordsListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return questionList.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each call inflates a new row and ignores convertView, so every render rebuilds the
			// listeners and radio states from answerArray, showResult and the mode preference.
			View view = getLayoutInflater().inflate(R.layout.item_play_listen,
					parent, false);
			ImageView emptyIv = (ImageView) view
					.findViewById(R.id.item_practice_empty);
			emptyIv.setOnClickListener(null);
			final TextView questionTv = (TextView) view
					.findViewById(R.id.item_practice_question);
			final RadioButton optionA = (RadioButton) view
					.findViewById(R.id.item_practice_rb01);
			final RadioButton optionB = (RadioButton) view
					.findViewById(R.id.item_practice_rb02);
			final RadioButton optionC = (RadioButton) view
					.findViewById(R.id.item_practice_rb03);
			final RadioButton optionD = (RadioButton) view
					.findViewById(R.id.item_practice_rb04);
			final ImageView lineView = (ImageView) view
					.findViewById(R.id.item_practice_line);
			final TextView yuanwenTv = (TextView) view
					.findViewById(R.id.item_practice_yuanwen);
			yuanwenTv.setText(Html.fromHtml("<u>原文</u>"));
			if (isNight) {// 夜间模式
				yuanwenTv.setBackgroundResource(R.drawable.btn_grey_night_selector);
				view.setBackgroundResource(R.drawable.btn_grey_night_selector);
			} else {// 日间模式
				yuanwenTv.setBackgroundResource(R.drawable.btn_word_more_selector);
				view.setBackgroundResource(R.drawable.btn_word_more_selector);
			}

			questionTv.setTextSize(fontSize);
			optionA.setTextSize(fontSize);
			optionB.setTextSize(fontSize);
			optionC.setTextSize(fontSize);
			optionD.setTextSize(fontSize);
			yuanwenTv.setTextSize(fontSize);
			questionTv.setTypeface(typeface);
			optionA.setTypeface(typeface);
			optionB.setTypeface(typeface);
			optionC.setTypeface(typeface);
			optionD.setTypeface(typeface);
			yuanwenTv.setTypeface(typeface);
			// normalTextColor and lineResColor come from BaseActivity.
			questionTv.setTextColor(normalTextColor);
			optionA.setTextColor(normalTextColor);
			optionB.setTextColor(normalTextColor);
			optionC.setTextColor(normalTextColor);
			optionD.setTextColor(normalTextColor);
			lineView.setBackgroundColor(lineResColor);

			final Practice model = questionList.get(position);
			// 试题内容展现
			questionTv.setText(model.getQuestion());
			optionA.setText(model.getOption1());
			optionB.setText(model.getOption2());
			optionC.setText(model.getOption3());
			// A question without a fourth option, stored as "", hides the D button.
			if (TextUtils.isEmpty(model.getOption4())) {
				optionD.setVisibility(View.GONE);
			} else {
				optionD.setVisibility(View.VISIBLE);
				optionD.setText(model.getOption4());
			}
			// These listeners are attached before the grading code below calls setChecked, so that
			// call fires them. In practice mode selectAnswer then sees the same stored index and
			// returns early, which avoids a redraw loop; in test mode it just rewrites the same
			// value.
			optionA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						selectAnswer(model, position, 0);
					}
				}
			});
			optionB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						selectAnswer(model, position, 1);
					}
				}
			});
			optionC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						selectAnswer(model, position, 2);
					}
				}
			});
			optionD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						selectAnswer(model, position, 3);
					}
				}
			});
			yuanwenTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showYuanwen(position);
				}
			});
			// Tapping a row plays from the start of its segment, turning the 1-based tag into a
			// timeList index. Example: tag 3 plays from timeList.get(2).
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendClickPlayerMessage(timeList.get(tagIndexList
							.get(position) - 1));
				}
			});

			// 练习状态
			int indexA = answerArray[position];
			// Practice mode grades answered rows right away. It shows the letter of the correct
			// answer, and the explanation if it has at least two characters. A right choice gets a
			// green check and is checked; a wrong one shows the correct option with a check and
			// the chosen option with a red cross.
			if (PrefUtil.getIS_PRACTICE_OR_TEST(mContext) == 0 && indexA != -1) {
				TextView resultTv = (TextView) view
						.findViewById(R.id.item_practice_answer_result_tv);
				TextView explainTv = (TextView) view
						.findViewById(R.id.item_practice_explain_tv);
				String explain = model.getExplain();
				if (explain != null && explain.length() >= 2) {
					explainTv.setVisibility(View.VISIBLE);
					explainTv.setText(explain);
				} else {
					explainTv.setVisibility(View.GONE);
					explainTv.setText("");
				}
				resultTv.setVisibility(View.VISIBLE);
				resultTv.setText(formatIntAnswerToStr(model.getAnswerIndex()));
				resultTv.setTextSize(fontSize);
				resultTv.setTypeface(typeface);
				TextView answerTitleTv = (TextView) view
						.findViewById(R.id.item_practice_answer_result_title);
				answerTitleTv.setVisibility(View.VISIBLE);
				answerTitleTv.setTextColor(answerTitleColor);
				if (indexA == model.getAnswerIndex()) {
					resultTv.setTextColor(getResources().getColor(
							R.color.textgreen));
					selectAnswerRadio(view, model, indexA, true, true);
				} else {
					resultTv.setTextColor(getResources().getColor(
							R.color.common_red_color));

					selectAnswerRadio(view, model, model.getAnswerIndex(),
							true, false);
					selectAnswerRadio(view, model, indexA, false, true);
				}

			}

			// 测验状态
			if (PrefUtil.getIS_PRACTICE_OR_TEST(mContext) != 0
					&& showResult == true) {
				TextView resultTv = (TextView) view
						.findViewById(R.id.item_practice_answer_result_tv);
				TextView explainTv = (TextView) view
						.findViewById(R.id.item_practice_explain_tv);
				String explain = model.getExplain();
				if (explain != null && explain.length() >= 2) {
					explainTv.setVisibility(View.VISIBLE);
					explainTv.setText(explain);
				} else {
					explainTv.setVisibility(View.GONE);
					explainTv.setText("");
				}
				resultTv.setVisibility(View.VISIBLE);
				resultTv.setText(formatIntAnswerToStr(model.getAnswerIndex()));
				resultTv.setTextSize(fontSize);
				resultTv.setTypeface(typeface);
				TextView answerTitleTv = (TextView) view
						.findViewById(R.id.item_practice_answer_result_title);
				answerTitleTv.setVisibility(View.VISIBLE);
				answerTitleTv.setTextColor(answerTitleColor);
				if (indexA == model.getAnswerIndex()) {
					resultTv.setTextColor(getResources().getColor(
							R.color.textgreen));
					selectAnswerRadio(view, model, indexA, true, true);
				} else {
					resultTv.setTextColor(getResources().getColor(
							R.color.common_red_color));
					selectAnswerRadio(view, model, model.getAnswerIndex(),
							true, false);
					selectAnswerRadio(view, model, indexA, false, true);
				}
			}
			return view;
		}

	}

	/**
	 * Opens the transcript for a row's segment; the tag is 1-based, so tag 2 shows
	 * textList.get(1).
	 */
	private void showYuanwen(final int position) {
		new BuilderDialog(this) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();

			}
		}
				.showListenYuanwenDialog(
						textList.get(tagIndexList.get(position) - 1),
						typeface, fontSize);
	}

	public void selectAnswer(Practice model, int position, int index) {
		// In practice mode a new choice is stored and the list is redrawn so its grading appears;
		// repeating the stored choice returns early. In test mode the choice is only stored, and a
		// one-time tip appears once every question has an answer.
		if (PrefUtil.getIS_PRACTICE_OR_TEST(mContext) == 0) {// 0 练习 答案解析
			if (answerArray[position] == index) {
				return;
			}
			answerArray[position] = index;
			selectAnswer_test(model, position, index);
			listAdapter.notifyDataSetChanged();

		} else {
			selectAnswer_test(model, position, index);
			if (isAnswerAll() && PrefUtil.get_IS_FIRST_ANSWER_ALL_TIP(mContext)) {
				showTipDialog(
						getResources()
								.getString(R.string.show_first_answer_all_tip),
						"我知道了");
				PrefUtil.save_IS_FIRST_ANSWER_ALL_TIP(mContext, false);
			}
		}
	}

	/**
	 * True only when no entry is -1; an empty array gives true.
	 */
	public boolean isAnswerAll() {
		boolean result = true;
		for (int i = 0; i < answerArray.length; i++) {
			if (answerArray[i] == -1)
				return false;
		}
		return result;
	}

	public void selectAnswer_practce(Practice model, int position,
			int answerIndex) {
		// Marks one row in place without redrawing; getChildAt is offset by the first visible
		// position, so the row must be on screen.
		View view = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
		TextView resultTv = (TextView) view
				.findViewById(R.id.item_practice_answer_result_tv);
		resultTv.setVisibility(View.VISIBLE);
		resultTv.setTextSize(fontSize);
		resultTv.setTypeface(typeface);
		TextView answerTitleTv = (TextView) view
				.findViewById(R.id.item_practice_answer_result_title);
		answerTitleTv.setVisibility(View.VISIBLE);
		if (answerIndex == model.getAnswerIndex()) {
			resultTv.setText(formatIntAnswerToStr(model.getAnswerIndex()));
			resultTv.setTextColor(getResources().getColor(R.color.textgreen));
			selectAnswerRadio(view, model, answerIndex, true, false);
		} else {
			resultTv.setTextColor(getResources().getColor(R.color.common_red_color));
			resultTv.setText(formatIntAnswerToStr(model.getAnswerIndex()));
			selectAnswerRadio(view, model, answerIndex, false, false);
		}
		TextView explainTv = (TextView) view.findViewById(R.id.item_practice_explain_tv);
		String explain = model.getExplain();
		if (explain != null && explain.length() >= 2) {
			explainTv.setVisibility(View.VISIBLE);
			explainTv.setText(explain);
		} else {
			explainTv.setVisibility(View.GONE);
			explainTv.setText("");
		}
	}

	public void selectAnswer_test(Practice model, int position, int answerIndex) {
		// Only records the choice; drawing is left to the callers.
		answerArray[position] = answerIndex;
	}

	// 高亮当前播放句子所在的题目，并恢复上一题的颜色
	public void selectPalyItem(int position) {
		// Converts a segment index into a list row. Rows share a segment when adjacent tags are
		// equal, so each equal adjacent pair before the segment pushes the row down by one.
		// Example: tags [1,1,2,3] and segment 1 (tag 2) give pad 1 from rows 0 and 1, so row 2 is
		// highlighted.
		int pad = 0;
		for (int i = 0; i < tagIndexList.size() - 1; i++) {
			int size1 = tagIndexList.get(i);
			int size2 = tagIndexList.get(i + 1);
			if (size1 < position + 1) {
				if (size1 == size2)
					pad++;
			} else {
				break;
			}
		}
		// The add and subtract cancel, leaving position plus pad.
		int curIndex = position + 1 + pad;
		curIndex = curIndex - 1;
		// The same row as last time needs no repaint.
		if (prePlayIndex == curIndex) {
			return;
		}
		int first = mListView.getFirstVisiblePosition();
		// Only on-screen rows have child views; off-screen rows are skipped and get
		// normalTextColor when the adapter rebuilds them.
		View viewCur = mListView.getChildAt(curIndex - first);
		if (null != viewCur) {
			TextView questionTv = (TextView) viewCur
					.findViewById(R.id.item_practice_question);
			if (null != questionTv) {
				questionTv.setTextColor(greenTextColor);
			}
		}
		if (prePlayIndex != -1) {
			View viewPre = mListView.getChildAt(prePlayIndex - first);
			if (null != viewPre) {
				TextView questionTv = (TextView) viewPre
						.findViewById(R.id.item_practice_question);
				if (null != questionTv) {
					// The previous row is reset to BaseActivity's selectTextColor.
					questionTv.setTextColor(selectTextColor);
				}
			}
		}
		// Updated even when neither row was on screen.
		prePlayIndex = curIndex;

	}

	public void loadTextData() {
		// Runs once. It splits the transcript into passages at lines shorter than two characters,
		// trimming lines and joining them with newlines. The first line of the file, and the first
		// line after a break, is never treated as a break. Example: "hello", "there", "", "again"
		// gives "hello\nthere" and "again".
		if (textList != null && textList.size() > 0) {
			return;
		}
		final InputStream inputStream = getResources().openRawResource(
				getRawTeId());
		InputStreamReader inputReader = null;
		try {
			inputReader = new InputStreamReader(inputStream, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader bufReader = new BufferedReader(inputReader);
		String line = "";
		String Result = "";
		StringBuffer resultBuffer = new StringBuffer();
		int lineNumber = 0;
		try {
			while ((line = bufReader.readLine()) != null) {
				lineNumber++;
				if (line.length() < 2 && lineNumber > 1) {
					textList.add(resultBuffer.toString());
					resultBuffer = new StringBuffer();
					Result = "";
					lineNumber = 0;
				} else {
					if (lineNumber != 1) {
						resultBuffer.append("\n");
					}
					Result = line.trim();
					resultBuffer.append(Result);
				}
			}
			// A last passage with no separator after it is kept only if it is longer than two
			// characters.
			if (resultBuffer.toString().length() > 2) {
				textList.add(resultBuffer.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bufReader.close();
			inputReader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadQuestionData() {
		// The first line lists 1-based segment tags separated by "_"; the rest is blocks divided
		// by lines that CommonUtil.removeSpace leaves empty, each filled line by line through
		// setModelData.
		InputStream inputStream = getResources().openRawResource(
				getRawQuId());
		InputStreamReader inputReader = null;
		try {
			inputReader = new InputStreamReader(inputStream, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader bufReader = new BufferedReader(inputReader);
		String line = "";
		try {
			line = bufReader.readLine();
			// The first token loses its first character when it is longer than one. Example:
			// "x3_3_5" gives [3, 3, 5], while "3_3_5" keeps "3". NumberFormatException is not
			// caught here.
			String[] temp = line.split("_");
			if (temp[0].length() > 1) {
				temp[0] = temp[0].substring(1);
			}
			for (int i = 0; i < temp.length; i++) {
				int num = Integer.parseInt(temp[i].trim());
				tagIndexList.add(num);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			int lineNumber = 0;
			Practice currentPractice = new Practice();
			while ((line = bufReader.readLine()) != null) {
				line = CommonUtil.removeSpace(line);
				// A block is kept only if its question text is longer than one character, so extra
				// blank lines add nothing.
				if (line.length() == 0) {
					if (currentPractice.getQuestion() != null
							&& currentPractice.getQuestion().length() > 1) {
						questionList.add(currentPractice);
					}
					lineNumber = 0;
					currentPractice = new Practice();
				} else {
					setModelData(currentPractice, lineNumber, line);
					lineNumber++;
				}

			}
			// The last block needs no trailing blank line.
			if (currentPractice.getQuestion() != null
					&& currentPractice.getQuestion().length() > 1) {
				questionList.add(currentPractice);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bufReader.close();
			inputReader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setModelData(Practice model, int type, String text) {
		switch (type) {
		case 0:
			model.setQuestion(text.replace("#", "\n"));
			break;
		case 1:
			model.setOption1(CommonUtil.getOption(text, "A"));
			break;
		case 2:
			model.setOption2(CommonUtil.getOption(text, "B"));
			break;
		case 3:
			model.setOption3(CommonUtil.getOption(text, "C"));
			break;
		case 4:
			// Example: block "Q", "A. x", "B. y", "C. z", "B", "why" sets answer index 1, option D
			// "" and explanation "why". A lone letter outside A to D leaves the answer index
			// unchanged.
			if (text.length() == 1) {
				if (text.equalsIgnoreCase("A")) {
					model.setAnswerIndex(0);
				} else if (text.equalsIgnoreCase("B")) {
					model.setAnswerIndex(1);
				} else if (text.equalsIgnoreCase("C")) {
					model.setAnswerIndex(2);
				} else if (text.equalsIgnoreCase("D")) {
					model.setAnswerIndex(3);
				}
				model.setOption4("");
			} else {
				model.setOption4(CommonUtil.getOption(text, "D"));
			}

			break;
		case 5:
			if (text.length() == 1) {
				if (text.equalsIgnoreCase("A")) {
					model.setAnswerIndex(0);
				} else if (text.equalsIgnoreCase("B")) {
					model.setAnswerIndex(1);
				} else if (text.equalsIgnoreCase("C")) {
					model.setAnswerIndex(2);
				} else if (text.equalsIgnoreCase("D")) {
					model.setAnswerIndex(3);
				}
			} else {
				model.setExplain(text.replace("#", "\n"));
			}
			break;
		case 6:
			model.setExplain(text.replace("#", "\n"));
			break;
		}
	}

	/**
	 * Bundle.getInt returns 0 when the key is missing.
	 */
	public int getRawQuId() {
		return getIntent().getExtras().getInt("questionRawId");
	}

	public int getRawTeId() {
		return getIntent().getExtras().getInt("textRawId");
	}

	public int getImageResId() {
		return getIntent().getExtras().getInt("imageId");
	}

	/**
	 * Parses "[mm:ss.xx]", where the part after the dot counts hundredths. Example: "[01:23.45]"
	 * gives 60000 + 23000 + 450 = 83450 ms. Brackets are removed by dropping the first and last
	 * characters only when "[" is present; ":" and "." are required.
	 */
	public int timeToMsec(String msg) {
		if (msg.indexOf("[") != -1) {
			msg = msg.substring(1, msg.length() - 1);
		}
		int end1 = msg.indexOf(":");
		int end2 = msg.indexOf(".");
		int min = Integer.valueOf(msg.substring(0, end1));
		int sec = Integer.valueOf(msg.substring(end1 + 1, end2));
		int mill = Integer.valueOf(msg.substring(end2 + 1));
		return min * 1000 * 60 + sec * 1000 + mill * 10;
	}

	/**
	 * Shifts every character down by one code unit, so "b" becomes "a".
	 */
	public String removeSecret(String str) {
		StringBuffer buffer = new StringBuffer();
		char[] cs = str.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			buffer.append((char) (cs[i] - 1) + "");

		}
		return buffer.toString();
	}

	public void operateShowPlay() {
		// onClick and showPopupWindowSet read this tag to learn the play state.
		operateBtn.setTag(TAG_BTN_PLAY);
		operateBtn.setImageResource(R.drawable.ic_play_normal);
	}

	public void operateShowPause() {
		operateBtn.setTag(TAG_BTN_PAUSE);
		operateBtn.setImageResource(R.drawable.ic_pause_normal);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Marks option index on a row. When right is true it gives green text with "√"; otherwise it
	 * gives the letter's wrong-answer drawable, red text with " ×", and checks the button.
	 * isOnclick checks the button as well; -1 does nothing, and only 0 to 3 have a button.
	 */
	public void selectAnswerRadio(View view, Practice model, int index,
			boolean right, boolean isOnclick) {
		if (index == -1)
			return;


		RadioButton radioBtn = null;
		switch (index) {
		case 0:
			radioBtn = (RadioButton) view.findViewById(R.id.item_practice_rb01);
			if (!right) {
				radioBtn.setButtonDrawable(R.drawable.radiobutton_selector_wrong_a);
			}
			break;
		case 1:
			radioBtn = (RadioButton) view.findViewById(R.id.item_practice_rb02);
			if (!right) {
				radioBtn.setButtonDrawable(R.drawable.radiobutton_selector_wrong_b);
			}
			break;
		case 2:
			radioBtn = (RadioButton) view.findViewById(R.id.item_practice_rb03);
			if (!right) {
				radioBtn.setButtonDrawable(R.drawable.radiobutton_selector_wrong_c);
			}
			break;
		case 3:
			radioBtn = (RadioButton) view.findViewById(R.id.item_practice_rb04);
			if (!right) {
				radioBtn.setButtonDrawable(R.drawable.radiobutton_selector_wrong_d);
			}
			break;
		}
		String option = getOptionStr(model, index);
		if (right) {
			radioBtn.setTextColor(getResources().getColor(R.color.textgreen));
			// The text is rebuilt from the stored option each time, so repeated marking never
			// stacks symbols.
			radioBtn.setText(option + "√");
		} else {
			radioBtn.setChecked(true);
			radioBtn.setTextColor(getResources().getColor(
					R.color.common_red_color));
			radioBtn.setText(option + " ×");
		}
		if (isOnclick) {
			radioBtn.setChecked(true);
		}

	}

	/**
	 * Returns null for an index outside 0 to 3.
	 */
	public String getOptionStr(Practice model, int index) {
		String str = null;
		switch (index) {
		case 0:
			str = model.getOption1();
			break;
		case 1:
			str = model.getOption2();
			break;
		case 2:
			str = model.getOption3();
			break;
		case 3:
			str = model.getOption4();
			break;
		}
		return str;
	}

	/**
	 * 0 to 3 map to "A" to "D"; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public String formatIntAnswerToStr(int intAnswer) {
		String[] answerStr = new String[] { "A", "B", "C", "D" };
		return answerStr[intAnswer];
	}

	public void changeFontAndSize() {
		// Styles 1 and 2 load fonts from assets; 0 and unknown styles give null. Size and typeface
		// take effect when rows are next built.
		int fontStyle = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mContext);
		if (fontStyle == 0) {
			typeface = null;
		} else if (fontStyle == 1) {
			typeface = Typeface.createFromAsset(getAssets(),
					"font/segoeui.ttf");
		} else if (fontStyle == 2) {
			typeface = Typeface.createFromAsset(getAssets(),
					"font/genar.TTF");
		} else {
			typeface = null;
		}
		fontSize = PrefUtil.get_PLAY_TEXT_SIZE(mContext);
	}

	public String formatShowText(String text) {
		return text;
	}

	{
		// Created while the activity is constructed on the main thread, so its messages, including
		// message 9 from the loader thread, are handled there.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constant.MSG_MEDIA_CUR:
					int cur = (Integer) msg.obj;
					currentTime = cur;
					if (!isSeekbarMoving) {
						seekbar.setProgress(cur);
					}

					// For each segment that began 0 to 1300 ms before the position, scrolls one
					// row further if the segment index equals the last visible position, then
					// highlights its row. Example: starts [0, 5000, 9000] at position 5800 match
					// only segment 1, at 800 ms.
					for (int i = 0; i < timeList.size(); i++) {
						int tim = timeList.get(i);
						int j = cur - tim;

						if (j >= 0 && j <= 1300) {
							if (mListView != null) {
								int lastItem = mListView
										.getLastVisiblePosition();
								if (i == lastItem)
									mListView.smoothScrollToPosition(i + 1);
							}
							selectPalyItem(i);
						}
					}

					break;
				case Constant.MSG_MEDIA_COMPLETE:
					operateShowPlay();
					break;
				case Constant.MSG_REFRESH_PLAY_LISTVIEW:
					// Resetting prePlayIndex makes the next position update repaint the highlight
					// on the rebuilt rows.
					prePlayIndex = -1;
					changeFontAndSize();
					listAdapter.notifyDataSetChanged();
					if (clickAutoPlay) {
						sendPlayerMessage();
					}
					break;
				// Sent once by the loader thread after all parsing; skipped if the activity was
				// destroyed in the meantime.
				case 9:
					if (mPlayerHandler == null) {
						break;
					}
					if (listAdapter == null) {
						listAdapter = new WordsListAdapter();
					}
					startPlayerService();
					curPlayIndex = 0;
					// The track length comes from the player if it reports one, otherwise from the
					// last timestamp; the seek bar works in milliseconds.
					int totalTime;
					if (mPlayerHandler != null
							&& mPlayerHandler.getMediaPlayerDuration() > 0) {
						totalTime = mPlayerHandler.getMediaPlayerDuration();
					} else {
						totalTime = timeList.get(timeList.size() - 1);
					}
					seekbar.setMax(totalTime);
					endTimeTextView.setText(CommonUtil.msecToTime(totalTime));
					seekbar.setProgress(0);
					mListView.setAdapter(listAdapter);
					listAdapter.notifyDataSetChanged();

					// Both arrays are sized from the final question count, and every answer starts
					// at -1; getView reads answerArray, so it must be set before rows are laid
					// out.
					answerArray = new int[questionList.size()];
					correctArray = new int[questionList.size()];
					for (int i = 0; i < answerArray.length; i++) {
						answerArray[i] = -1;
						correctArray[i] = (questionList.get(i)).getAnswerIndex();
					}

					// The footer appears only when the "imageId" resource decodes to a bitmap
					// taller than 100 pixels. Its image replays the last tag's segment, and its
					// link shows that segment's text through the last row position.
					int bitHeight = 0;
					int resId = getImageResId();
					if (resId != -1) {
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
						bitHeight = bitmap.getHeight();
					}
					if (bitHeight > 100) {
						mListView.addFooterView(footerView);
						bottomListenImage.setImageResource(resId);
						bottomListenImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								sendClickPlayerMessage(timeList.get(tagIndexList.get(tagIndexList.size() - 1) - 1));
							}
						});
						bottomListenYuanwen.setText(Html.fromHtml("<u>原文</u>"));
						bottomListenYuanwen.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								showYuanwen(tagIndexList.size() - 1);
							}
						});
					}
					stopProgressDialog();
					if (PrefUtil.get_IS_FIRST_OPEN_PLAY_LISTEN(mContext)) {
						showTipDialog(getResources().getString(R.string.practice_listen_tip), "我知道了");
						PrefUtil.save_IS_FIRST_OPEN_PLAY_LISTEN(mContext, false);
					}
					// With no questions it shows HomeGroupActivity.JIEMI_EXCEPTION_STR if that has
					// more than two characters, or else a generic failure toast.
					if (questionList==null||questionList.size()==0) {
						if (HomeGroupActivity.JIEMI_EXCEPTION_STR!=null&&HomeGroupActivity.JIEMI_EXCEPTION_STR.length()>2) {
							showTipDialog("加载失败:\n"+HomeGroupActivity.JIEMI_EXCEPTION_STR, "我知道了");
						}else {
							showToast("加载失败");
						}
					}
					break;
				}
			}
		};
	}
	static class ViewHolder {
		TextView answerTv;
		TextView wordTv;
		TextView yuanwenTv;
	}
}
