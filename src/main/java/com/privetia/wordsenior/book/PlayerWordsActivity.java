/*
 * Plays the audio for one unit's word list and shows the words in a list that follows playback.
 * initView reads the intent extras, chooses the audio file and builds the views. It creates a
 * PlayerHandler tied to myHandler, then changeFlipper prepares the player and parses the raw word
 * file on a background thread. That thread posts message 200 with the explanations and then 100,
 * which attaches the list. Playback reports reach myHandler (for example MSG_MEDIA_CUR). These
 * move the seekbar, highlight row curPlayIndex and apply the single-sentence loop, listen-write
 * and record modes, whose flags are shared by the click handlers, myHandler and the adapter. The
 * parallel word lists are all indexed by list row.
 */
package com.privetia.wordsenior.book;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.DataBaseHelper;
import com.privetia.wordsenior.common.DataNewwordHelper;
import com.privetia.wordsenior.common.MyCountDownTimer_play;
import com.privetia.wordsenior.common.MyCountDownTimer_play.CountStopListener;
import com.privetia.wordsenior.common.PlayerRecordHandler;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.common.RecordDialog;
import com.privetia.wordsenior.model.Dict;
import com.privetia.wordsenior.model.NewWord;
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
 * One onClick serves every view registered with this activity as its listener and dispatches on
 * the view id.
 */
public class PlayerWordsActivity extends BaseActivity implements OnClickListener {

	/**
	 * These tags are stored on operateBtn. The "play" tag means the button offers play, so
	 * playback is paused; onClick, the settings dialog and the "more" button read the tag to tell
	 * whether audio is running.
	 */
	public String TAG_BTN_PLAY = "play";
	public String TAG_BTN_PAUSE = "pause";
	/**
	 * True while the user drags the seekbar. MSG_MEDIA_CUR then leaves the progress alone so
	 * player updates do not fight the finger.
	 */
	private boolean isSeekbarMoving = false;

	private ViewFlipper flipper;
	/**
	 * Only ever set to 0 here. It picks flipper child flipperIndex % 2 as the list, and 0 also
	 * triggers the first-open tip in message 100.
	 */
	private int flipperIndex;

	private ListView mListView;
	private WordsListAdapter listAdapter;
	private Typeface typeface;
	private int fontSize;

	/**
	 * Last playback position in milliseconds, taken from MSG_MEDIA_CUR.
	 */
	private int currentTime;
	/**
	 * Row shown highlighted; record mode and listen-write also replay from this row's start time.
	 */
	private int curPlayIndex;

	private TextView startTimeTextView, endTimeTextView;
	/**
	 * Offset added to termIndex to form the term key for the new-word book; insertIntoNewword and
	 * gotoNewWord map 8900 and 7200 both to 7200.
	 */
	private int term_add_value;
	private int unitIndex, wordRawId;
	private String unitName;
	private int termIndex;

	private String filePath;
	/**
	 * Remembers whether audio was playing before a dialog paused it, so closing the dialog can
	 * resume playback.
	 */
	private boolean clickAutoPlay;

	private DataBaseHelper dbHelper;

	/**
	 * Entry i of each list describes line i of the word file, and timeList holds that line's start
	 * in milliseconds. chineseWordsList is replaced by message 200, and its size is the adapter's
	 * row count.
	 */
	private ArrayList<Integer> timeList;
	private ArrayList<String> queryWordsList;
	private ArrayList<String> yinbiaoList;
	private ArrayList<String> chineseWordsList;
	private ArrayList<Boolean> haveMoreDictBooleanList;

	private DataNewwordHelper newwordHelper;
	private SeekBar seekbar;

	private ImageView operateBtn;
	private ImageButton operateShowExplainTv;
	private boolean isShowExplain = true;
	private TextView toNewBtn;

	private ImageButton setBtn, danquXunhuanBtn, listenWriteBtn, recordBtn;

	/**
	 * Playback modes. Entering record mode clears the other two, and confirming listen-write
	 * clears the others.
	 */
	private boolean isDanjuXunhuan, isListenWrite, isRecording;

	private TextView toPracticeBtn;

	private TextView speedValueTv;

	private boolean havePractice;

	private TextView countTimeTv;
	/**
	 * Minutes of the running sleep timer, or -1 for none. It is compared with the saved preference
	 * so the timer restarts only when the setting changes.
	 */
	private int countTimeValue;
	private MyCountDownTimer_play myCountDownTimer;

	/**
	 * Pause in seconds between words in listen-write mode, and a value where 0 hides the English
	 * text of every row.
	 */
	private int listen_write_jiange_time, listen_write_hidden_value;

	private PlayerHandler mPlayerHandler;

	private PlayerRecordHandler mPlayRecordHandler;

	/**
	 * Path of the last recording started, reused by onRequestPermissionsResult to reopen the
	 * record dialog.
	 */
	private String tempRecordPath;

	/**
	 * Created on the main thread while the activity is constructed, so every case runs on the UI
	 * thread. Any exception inside a case is caught and dropped, which ends that message silently.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				// Posted after the word file is loaded. It sets the seekbar range from the
				// player's duration, or, if that is not yet known, from the last word's start
				// time. Example: duration 0 and last line at 95000 ms gives max 95000, and the end
				// label shows msecToTime(95000).
				case 100: {
					stopProgressDialog();
					if (flipperIndex == 0) {
						chargeTipDialog();
					}
					int maxValue = 0;
					if (mPlayerHandler != null
							&& mPlayerHandler.getMediaPlayerDuration() > 0) {
						maxValue = mPlayerHandler.getMediaPlayerDuration();
					} else {
						// With an empty timeList this get throws, and the outer catch ends the
						// message before the adapter is attached.
						maxValue = timeList.get(timeList.size() - 1);
					}
					seekbar.setMax(maxValue);
					endTimeTextView.setText(CommonUtil.msecToTime(maxValue));
					seekbar.setProgress(0);

					// flipperIndex % 2 selects one of the flipper's two children as the list that
					// receives the adapter and listeners.
					mListView = (ListView) flipper.getChildAt(flipperIndex % 2);
					stuffFlipView(mListView);

					flipper.setDisplayedChild(flipperIndex % 2);

					break;
				}
				// Closes the progress dialog and reloads the font settings.
				case 110: {
					stopProgressDialog();
					changeFontAndSize();
					break;
				}
				// Speed failure: resets the saved word speed to 2 and refreshes the speed label.
				case 101: {
					showToast("\u8bed\u901f\u8bbe\u7f6e\u5f02\u5e38\uff0c\u6062\u590d\u6b63\u5e38\u8bed\u901f\u64ad\u653e");
					PrefUtil.save_PLAY_SPEED_WORD(mContext, 2);
					speedValueTv
							.setText(CommonUtil.getSpeedStr_word(mContext));
					break;
				}
				// Shows the failure text carried in msg.obj in a tip dialog; nothing is shown when
				// obj is null.
				case 102: {
					if (msg.obj != null) {
						String str = msg.obj.toString();
						showTipDialog("\u64ad\u653e\u5931\u8d25\n" + str, "\u6211\u77e5\u9053\u4e86");
					}
					break;
				}
				// Sent after the settings dialog is confirmed. The typeface and size are reloaded
				// before the redraw so the rows pick them up, then playback resumes if it was
				// running when the dialog opened.
				case Constant.MSG_REFRESH_PLAY_LISTVIEW: {
					changeFontAndSize();
					listAdapter.notifyDataSetChanged();
					if (clickAutoPlay)
						sendPlayerMessage();
					break;
				}
				// Delayed resume in listen-write mode: redraws, then plays from the start of row
				// curPlayIndex, which sendClickPlayerMessage moves 800 ms earlier.
				case 108: {
					listAdapter.notifyDataSetChanged();
					sendClickPlayerMessage(timeList.get(curPlayIndex));
					break;
				}
				// Swaps in the explanation list built by loadWord on the background thread, so the
				// adapter's row count changes only on the UI thread.
				case 200: {

					if (chineseWordsList.size() > 0) {
						chineseWordsList.clear();
					}
					if (msg.obj != null) {
						chineseWordsList = (ArrayList<String>) msg.obj;
					}
					listAdapter.notifyDataSetChanged();
					break;
				}
				// msg.obj is the play position in ms. Row i triggers when the position is 300 to
				// 700 ms before the row's start. Example: a row starting at 12000 triggers for
				// positions 11300 to 11700.
				case Constant.MSG_MEDIA_CUR: {
					int data = (Integer) msg.obj;
					currentTime = data;
					if (!isSeekbarMoving) {
						seekbar.setProgress(data);
					}
					for (int i = 0; i < timeList.size(); i++) {
						int item_time = timeList.get(i);
						int time = data - item_time;
						if (time <= -300 && time >= -700) {
							// Single-sentence loop: on reaching the next row's window, playback
							// jumps back to the previous row's start and that row stays current.
							// Example: row 2 at 8000 and row 3 at 12000; position 11500 seeks to
							// 7200 and sets curPlayIndex to 2.
							if (isDanjuXunhuan) {
								if (i != curPlayIndex) {
									if (i > 0) {
										sendClickPlayerMessage(timeList
												.get(i - 1));
									}
									curPlayIndex = i - 1;
									return;
								}
							} else if (isListenWrite) {
								// Listen-write: pauses before the next row, marks it current and
								// posts 108 after the interval. Example: an interval of 3 delays
								// the resume by 3000 ms.
								if (i != curPlayIndex) {
									sendPauseMessage();
									curPlayIndex = i;
									myHandler
											.sendEmptyMessageDelayed(
													108,
													listen_write_jiange_time * 1000);
									return;
								}
							} else if (isRecording) {
								// Record mode pauses at the row boundary without moving
								// curPlayIndex, so the row being recorded stays selected.
								if (i != curPlayIndex) {
									sendPauseMessage();
									return;
								}
							}
							// Normal mode highlights the new row. Row 0 passes even when already
							// current, so the list jumps back to the top. When the highlighted row
							// is the last visible one, the list scrolls two rows further to keep
							// the next words in view.
							if (i != curPlayIndex || curPlayIndex == 0) {
								curPlayIndex = i;
								listAdapter.notifyDataSetChanged();
								if (curPlayIndex == 0) {
									mListView.setSelection(0);
								}
								if (mListView != null
										&& curPlayIndex == mListView
												.getLastVisiblePosition()) {
									if (flipperIndex == 0) {
										if (mListView != null) {

											mListView
													.smoothScrollToPosition(curPlayIndex + 2);
										}
									} else {
										if (mListView != null) {
											mListView
													.smoothScrollToPosition(curPlayIndex + 2);
										}
									}
								}
							} else {
								// The row already highlighted was hit again, so the scan ends for
								// this update.
								return;
							}
						}
					}
					break;
				}

				// Style 0 only restores the play icon. Style 1 restarts from the top when the
				// audio file still exists. Other styles do nothing.
				case Constant.MSG_MEDIA_COMPLETE: {
					int play_style = PrefUtil.get_PLAY_STYLE(mContext);
					if (play_style == 0) {
						operateShowPlay();
					} else {
						if (play_style == 1 && new File(filePath).exists()) {
							mListView.setSelection(0);
							sendPlayerMessage();
							showToast("\u91cd\u65b0\u5faa\u73af\u64ad\u653e");
						}
					}
					break;

				}

				}
			} catch (Exception e) {

			}
		};
	};

	/**
	 * All setup happens in initView, which also starts loading the data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_words);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reads the term, unit, unit name, practice flag, audio path, term offset and raw resource id
	 * from the extras. A missing bundle or unit name throws here. The player is created before
	 * changeFlipper because startPlayerService calls initData on it.
	 */
	public void initView() {
		try {
			// Keeps the screen on while this screen is shown.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			dbHelper = new DataBaseHelper();
			dbHelper.open(this);
		} catch (Exception e) {
		}
		timeList = new ArrayList<Integer>();
		queryWordsList = new ArrayList<String>();
		chineseWordsList = new ArrayList<String>();
		yinbiaoList = new ArrayList<String>();
		haveMoreDictBooleanList = new ArrayList<Boolean>();

		flipper = (ViewFlipper) findViewById(R.id.play_flipper);
		flipperIndex = 0;

		seekbar = (SeekBar) findViewById(R.id.play_words_seekbar);

		Bundle bundle = getIntent().getExtras();
		termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
		unitIndex = bundle.getInt(Constant.EXTRA_UNIT_INDEX);
		unitName = bundle.getString(Constant.EXTRA_UNIT_NAME);
		// Underscores in the unit name become spaces for the title.
		unitName = unitName.replace("_", " ");

		havePractice = getIntent().getExtras().getBoolean(
				Constant.EXTRA_HAVE_PRACTICE);
		String mp3Path = getIntent().getExtras().getString("wordPath");
		// The FILE_HOUZUI variant is preferred. Otherwise the mp3 path is used without checking
		// that it exists.
		filePath = mp3Path + Constant.FILE_HOUZUI;
		if (!new File(filePath).exists()) {
			filePath = mp3Path + Constant.FILE_MP3;
		}
		term_add_value = getIntent().getExtras().getInt("termAddValue");
		wordRawId = bundle.getInt("wordRawId");

		listAdapter = new WordsListAdapter();
		setTopbarTitle(unitName);
		operateBtn = (ImageView) findViewById(R.id.play_playorpause);
		setBtn = (ImageButton) findViewById(R.id.play_set);

		danquXunhuanBtn = (ImageButton) findViewById(R.id.play_danju_xunhuan);
		listenWriteBtn = (ImageButton) findViewById(R.id.play_listen_write);
		recordBtn = (ImageButton) findViewById(R.id.play_record);

		toNewBtn = (TextView) findViewById(R.id.topbar_right_btn);
		toNewBtn.setVisibility(View.VISIBLE);
		toNewBtn.setText("\u751f\u8bcd");

		operateShowExplainTv = (ImageButton) findViewById(R.id.play_control_explain);
		operateShowExplainTv.setOnClickListener(this);
		isShowExplain = true;

		toPracticeBtn = (TextView) findViewById(R.id.topbar_right_tv_practice);
		if (havePractice) {
			toPracticeBtn.setVisibility(View.VISIBLE);
			toPracticeBtn.setOnClickListener(this);
		} else {
			toPracticeBtn.setVisibility(View.GONE);
		}

		startTimeTextView = (TextView) findViewById(R.id.play_seekbar_time_start_tv);
		endTimeTextView = (TextView) findViewById(R.id.play_seekbar_time_end_tv);
		// Enlarge the seekbar's touch area to the surrounding layout
		findViewById(R.id.play_bottombar_seekbar_layout).setOnTouchListener(
				new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// A touch inside the seekbar's horizontal span and within 13 dp above or
						// below it is copied into a new event. x becomes relative to the bar's
						// left edge and y becomes r.top plus half the bar's height, then the event
						// goes to the seekbar.
						final Rect r = new Rect();
						seekbar.getHitRect(r);
						if (event.getY() >= r.top
								- CommonUtil.dipToPx(mContext, 13)
								&& event.getY() <= r.bottom
										+ CommonUtil.dipToPx(mContext, 13)
								&& event.getX() >= r.left
								&& event.getX() <= r.right) {
							MotionEvent me = MotionEvent.obtain(event
									.getDownTime(), event.getEventTime(), event
									.getAction(), event.getX() - r.left,
									r.top + r.height() / 2.0f, event
											.getMetaState());
							return seekbar.onTouchEvent(me);
						} else {
							return false;
						}

					}
				});

		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isSeekbarMoving = false;
				int seek = seekBar.getProgress();
				sendClickPlayerMessage(seek);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isSeekbarMoving = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The start label follows every progress change, whether from the user or from
				// playback.
				startTimeTextView.setText(CommonUtil.msecToTime(progress));
			}
		});

		View bottom_bar_layout = findViewById(R.id.play_bottombar_layout);
		// The night flag chooses dark button backgrounds and bar colours; the day branch only sets
		// the bar colour.
		if (isNight) {
			toNewBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			toPracticeBtn
					.setBackgroundResource(R.drawable.btn_grey_black_selector);
			operateBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			setBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			danquXunhuanBtn
					.setBackgroundResource(R.drawable.btn_grey_black_selector);
			listenWriteBtn
					.setBackgroundResource(R.drawable.btn_grey_black_selector);
			recordBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			operateShowExplainTv
					.setBackgroundResource(R.drawable.btn_grey_black_selector);
			bottom_bar_layout
					.setBackgroundColor(getResources().getColor(
							R.color.dark_bottom_color));
		} else {
			bottom_bar_layout.setBackgroundColor(getResources().getColor(
					R.color.commonbg_color));
		}

		checkExplainStateBtn();
		// Starts with the play icon and tag, matching the paused player.
		operateShowPlay();
		if (!isNight && contentLayoutView != null) {
			contentLayoutView.setBackgroundColor(getResources().getColor(
					R.color.bg_color));
		}

		initButtonClickListener();
		mPlayerHandler = new PlayerHandler(this, myHandler);

		speedValueTv = (TextView) findViewById(R.id.play_seekbar_speed_tv);
		speedValueTv.setOnClickListener(this);
		// The label shows the saved word speed as formatted by CommonUtil.
		speedValueTv.setText(CommonUtil.getSpeedStr_word(this));
		countTimeTv = (TextView) findViewById(R.id.play_time_counter_tv);

		changeFlipper();
	}

	/**
	 * The icon shows what the next tap does: the hide icon while explanations are shown, the show
	 * icon while they are hidden.
	 */
	private void checkExplainStateBtn() {
		if (isShowExplain) {
			operateShowExplainTv.setImageResource(R.drawable.ic_play_hidden_explain);
		} else {
			operateShowExplainTv.setImageResource(R.drawable.ic_play_show_explain);
		}

	}

	/**
	 * Resets the highlight, prepares the player with the file and loop setting, and shows a
	 * progress dialog. A worker thread then loads the words. loadWord posts 200 before this thread
	 * posts 100, and the handler handles them in that order, so explanations are in place before
	 * the list is attached.
	 */
	public void changeFlipper() {
		curPlayIndex = 0;
		startPlayerService();
		showProgressDialog("\u6587\u4ef6\u8bfb\u53d6\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
		new Thread(new Runnable() {
			public void run() {
				// Runs on the worker thread: it reads the font preferences and may load a typeface
				// from assets.
				changeFontAndSize();
				loadData();
				myHandler.obtainMessage(100).sendToTarget();
			}
		}).start();

	}

	public void loadData() {
		loadWord();
	}

	/**
	 * Attaches the shared adapter and its click listeners to the chosen list.
	 */
	public void stuffFlipView(ListView listView) {
		listView.setAdapter(listAdapter);
		initListListener(listView);
	}

	public void initListListener(ListView listView) {
		// In record mode a tap only selects the row for recording. Otherwise playback seeks to the
		// row's start.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (isRecording) {
					curPlayIndex = position;
					listAdapter.notifyDataSetChanged();
				} else {
					sendClickPlayerMessage(timeList.get(position));
					curPlayIndex = position;
					listAdapter.notifyDataSetChanged();
				}

			}
		});

		// Result 200 means the word is already in the book, any other positive value means
		// success, and -1 comes back when the insert threw. The long press is consumed in every
		// case.
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				long result = insertIntoNewword(position);
				if (result == 200L) {
					showToast("\u751f\u8bcd\u672c\u5185\u5df2\u5b58\u5728\u8be5\u5355\u8bcd");

					return true;
				}
				if (result > 0) {
					showToast("\u6dfb\u52a0\u6210\u529f");
				} else {
					showToast("\u6dfb\u52a0\u5931\u8d25");
				}
				return true;
			}
		});

	}

	/**
	 * The helper is opened on first use. Term key: 8900 or 7200 gives termIndex + 7200, otherwise
	 * termIndex + term_add_value (for example 3 + 600 = 603). Quotes are doubled, so "don't" is
	 * stored as "don''t". The havemore flag is stored inverted: true becomes "0".
	 */
	public long insertIntoNewword(int position) {
		if (newwordHelper == null) {
			newwordHelper = new DataNewwordHelper();
			newwordHelper.openNewword(this);
		}
		NewWord data = new NewWord();

		if (term_add_value == 8900
				|| term_add_value == 7200) {
			data.setTerm(termIndex + 7200);
		} else {
			data.setTerm(termIndex + term_add_value);
		}
		data.setUnit(unitIndex);
		data.setWord(queryWordsList.get(position).replace("'", "''"));
		data.setYinbiao(yinbiaoList.get(position));
		data.setExplain(chineseWordsList.get(position));
		data.setHavemore(haveMoreDictBooleanList.get(position) ? "0" : "1");

		long result = -1;
		try {
			result = newwordHelper.insertNewwordsData(data);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Pauses, then opens the new-word screen with the same term key insertIntoNewword uses, so it
	 * lists the words added from here.
	 */
	public void gotoNewWord() {
		sendPauseMessage();
		Bundle bundle = new Bundle();
		if (term_add_value == 8900
				|| term_add_value == 7200) {
			bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex
					+ 7200);
		} else {
			bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex + term_add_value);
		}
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
		gotoActivity(bundle, NewWordsActivity.class, false);
	}

	/**
	 * Pauses, then opens practice with termIndex plus the grouped offset from getPracticeAddvalue.
	 */
	public void gotoPractice() {
		sendPauseMessage();
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex
				+ getPracticeAddvalue());
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
		gotoActivity(bundle, PracticeActivity.class, false);
	}

	/**
	 * Folds related offsets onto the first of their group. Example: 700 becomes 600, so termIndex
	 * 2 gives term 602. Values not listed pass through unchanged.
	 */
	private int getPracticeAddvalue() {
		int add_value = term_add_value;
		switch (term_add_value) {
		case 100:
		case 200:
			add_value = 100;
			break;
		case 600:
		case 700:
		case 800:
		case 900:
			add_value = 600;
			break;
		case 2000:
		case 2100:
		case 2200:
		case 2300:
			add_value = 2000;
			break;
		default:
			break;
		}
		return add_value;

	}

	public void initButtonClickListener() {
		operateBtn.setOnClickListener(this);
		setBtn.setOnClickListener(this);
		danquXunhuanBtn.setOnClickListener(this);
		listenWriteBtn.setOnClickListener(this);
		recordBtn.setOnClickListener(this);
		toNewBtn.setOnClickListener(this);
		operateShowExplainTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.topbar_right_btn: {
			gotoNewWord();
			break;
		}
		case R.id.play_playorpause: {
			// The button's tag decides between play and pause. In record mode, play restarts from
			// the selected row's start, and -1 is treated as the first row.
			if (operateBtn.getTag().toString().equals(TAG_BTN_PLAY)) {
				if (isRecording) {
					if (curPlayIndex == -1) {
						sendClickPlayerMessage(timeList.get(0));
					} else {
						sendClickPlayerMessage(timeList.get(curPlayIndex));
					}
				} else {
					sendPlayerMessage();
				}
			} else {
				sendPauseMessage();
				// Cancels a pending listen-write resume so a paused session does not restart
				// itself.
				if (isListenWrite) {
					myHandler.removeMessages(108);
				}
			}
			break;
		}
		case R.id.play_set: {
			showPopupWindowSet();
			break;
		}
		case R.id.play_danju_xunhuan: {
			// Single-sentence loop is refused in record mode. Turning it on shows the tip only
			// while its preference flag is still set.
			if (isRecording) {
				showToast("\u5f55\u97f3\u6a21\u5f0f\u4e0b\uff0c\u4e0d\u652f\u6301\u5355\u53e5\u5faa\u73af\u3002");
				break;
			}
			if (isDanjuXunhuan) {
				danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju);
				isDanjuXunhuan = false;
			} else {
				danquXunhuanBtn
						.setImageResource(R.drawable.ic_bottom_danju_select);
				isDanjuXunhuan = true;
				if (PrefUtil.get_IS_SHOW_DANJU_XUNHUAN_TIP(mContext)) {
					showToast("\u5355\u53e5\u5faa\u73af\u64ad\u653e");
					PrefUtil.save_IS_SHOW_DANJU_XUNHUAN_TIP(mContext, false);
				}
			}
			break;
		}
		case R.id.play_listen_write: {
			// Turning listen-write off cancels the pending resume and redraws so hidden words
			// reappear.
			if (isListenWrite) {
				listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen);
				isListenWrite = false;
				listAdapter.notifyDataSetChanged();
				sendPauseMessage();
				myHandler.removeMessages(108);
			} else {
				// The flag and icon are set before the dialog opens. Confirming clears the other
				// modes, forces explanations on, reads the interval and hide settings and starts
				// playback; cancelling reverts the flag and icon.
				sendPauseMessage();
				listenWriteBtn
						.setImageResource(R.drawable.ic_bottom_listen_select);
				isListenWrite = true;

				new BuilderDialog(mContext) {
					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						recordBtn.setImageResource(R.drawable.ic_bottom_record);
						isRecording = false;

						danquXunhuanBtn
								.setImageResource(R.drawable.ic_bottom_danju);
						isDanjuXunhuan = false;

						isShowExplain = true;

						listen_write_jiange_time = PrefUtil
								.get_PREF_LISTEN_WRITE_JIANGE(mContext);
						listen_write_hidden_value = PrefUtil
								.get_PREF_LISTEN_WRITE_HIDDEN(mContext);

						listAdapter.notifyDataSetChanged();
						sendPlayerMessage();
					}

					@Override
					public void negativeDo() {
						super.negativeDo();
						listenWriteBtn
								.setImageResource(R.drawable.ic_bottom_listen);
						isListenWrite = false;
					}
				}.showListenWriteDailogSet(0);
			}
			break;
		}
		case R.id.play_record: {
			// The recording player is created on first use. Playback and any listen-write resume
			// stop, and the other two modes are cleared before record mode toggles. The redraw
			// shows or hides the record controls on the current row.
			if (mPlayRecordHandler == null) {
				mPlayRecordHandler = new PlayerRecordHandler(this, myHandler);
			}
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
		}
		case R.id.topbar_right_tv_practice: {
			gotoPractice();
			break;
		}

		case R.id.play_control_explain: {
			// The first visible row is restored after the redraw, because showing or hiding
			// explanations changes row heights.
			isShowExplain = !isShowExplain;
			checkExplainStateBtn();
			int position = mListView.getFirstVisiblePosition();
			listAdapter.notifyDataSetChanged();

			mListView.setSelection(position);

			break;
		}

		default: {
			break;
		}
		}
	}

	/**
	 * Notes whether audio was playing, pauses and opens the settings dialog. Confirming applies
	 * speed, loop and sleep-timer settings, then MSG_REFRESH_PLAY_LISTVIEW redraws and resumes;
	 * cancelling resumes directly.
	 */
	private void showPopupWindowSet() {
		if (operateBtn.getTag().toString().equals(TAG_BTN_PAUSE)) {
			clickAutoPlay = true;
		} else {
			clickAutoPlay = false;
		}

		sendPauseMessage();

		new BuilderDialog(mContext) {

			@Override
			public void positiveDo(Dialog dialog) {
				speedValueTv.setText(CommonUtil.getSpeedStr_word(mContext));

				int style = PrefUtil.get_PLAY_STYLE(mContext);
				if (style == 1) {
					mPlayerHandler.setLoop(true);
				} else {
					mPlayerHandler.setLoop(false);
				}

				int stop_time = PrefUtil.get_PLAY_STOP_TIME(mContext);
				// The timer restarts only when the saved minutes differ from the running value.
				// Example: 15 minutes gives 900000 ms with a 1000 ms tick. When it runs out, it
				// pauses and resets both the field and the preference to -1.
				if (countTimeValue != stop_time) {
					if (myCountDownTimer != null) {
						myCountDownTimer.cancel();
					}
					countTimeValue = stop_time;
					if (stop_time == -1) {
						countTimeTv.setVisibility(View.GONE);
					} else {
						countTimeTv.setVisibility(View.VISIBLE);
						myCountDownTimer = new MyCountDownTimer_play(
								countTimeTv, stop_time * 60 * 1000, 1000);

						myCountDownTimer
								.setiCountStopListener(new CountStopListener() {

									@Override
									public void doStopTimeCount() {
										showToast("\u5b9a\u65f6\u505c\u6b62");
										countTimeTv.setVisibility(View.GONE);
										countTimeValue = -1;
										PrefUtil.save_PLAY_STOP_TIME(mContext,
												-1);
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
	 * Uses the saved word playback speed.
	 */
	public void sendClickPlayerMessage(int time) {
		sendClickPlayerMessage(time, PrefUtil.get_PLAY_SPEED_WORD(this));
	}

	/**
	 * Starts 800 ms before the requested time, clamped at 0. Example: 12000 plays from 11200, and
	 * 500 plays from 0. The pause icon is shown first.
	 */
	public void sendClickPlayerMessage(int time, float speed) {
		operateShowPause();
		time = time - 800;
		if (time < 0) {
			time = 0;
		}
		mPlayerHandler.clickItemPlay(time, speed);

	}

	public void sendPauseMessage() {
		// The player is nulled in onDestroy, and callbacks such as the sleep timer or phone
		// listener can still call this afterwards.
		if (mPlayerHandler == null) {
			return;
		}
		operateShowPlay();
		mPlayerHandler.pause();
	}

	/**
	 * Resumes at the saved word speed and shows the pause icon.
	 */
	public void sendPlayerMessage() {
		operateShowPause();
		mPlayerHandler.play(PrefUtil.get_PLAY_SPEED_WORD(this));
	}

	public void sendChangeSourceMessage() {
		mPlayerHandler.changePlaySource(filePath);
	}

	/**
	 * Play style 1 means looping, and the player is told so when it is given the file.
	 */
	public void startPlayerService() {
		int style = PrefUtil.get_PLAY_STYLE(mContext);
		boolean loop = style == 1;
		mPlayerHandler.initData(filePath, loop);

	}

	/**
	 * The tag and icon change together, and other code reads only the tag.
	 */
	public void operateShowPlay() {
		operateBtn.setTag(TAG_BTN_PLAY);
		operateBtn.setImageResource(R.drawable.ic_play_normal);
	}

	public void operateShowPause() {
		operateBtn.setTag(TAG_BTN_PAUSE);
		operateBtn.setImageResource(R.drawable.ic_pause_normal);
	}

	/**
	 * Offsets 2000 to 2300 get one tip and all others another. Each tip shows once, guarded by its
	 * own preference flag.
	 */
	public void chargeTipDialog() {
		if (term_add_value == 2000
				|| term_add_value == 2100
				|| term_add_value == 2200
				|| term_add_value == 2300) {
			if (PrefUtil.get_IS_FIRST_OPEN_PLAY_BOOK_G_RJB(PlayerWordsActivity.this)) {
				showTipDialog(getResources().getString(
						R.string.g_rjb_word_show_tip), "\u6211\u77e5\u9053\u4e86");
				PrefUtil.save_IS_FIRST_OPEN_PLAY_BOOK_G_RJB(
						PlayerWordsActivity.this, false);
			}
		} else {
			if (PrefUtil.get_IS_FIRST_OPEN_PLAY_BOOK_EXAM(PlayerWordsActivity.this)) {
				showTipDialog(
						getResources().getString(R.string.other_word_show_tip),
						"\u6211\u77e5\u9053\u4e86");
				PrefUtil.save_IS_FIRST_OPEN_PLAY_BOOK_EXAM(
						PlayerWordsActivity.this, false);
			}
		}
	}

	/**
	 * Request code 11 reopens the record dialog for tempRecordPath when the result array is null
	 * or the first permission is granted. A confirmed recording redraws the list so its playback
	 * button updates.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 11:
			if (grantResults == null) {
				if (PrefUtil.get_IS_SHOW_YINSI_RECORD(mContext)) {
					PrefUtil.save_IS_SHOW_YINSI_RECORD(mContext, false);
				}
				new RecordDialog(mContext, tempRecordPath) {

					@Override
					public void positiveDo(Dialog dialog) {
						listAdapter.notifyDataSetChanged();

					}
				}.showRecordingDialog();

			} else if (grantResults != null && grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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

	/**
	 * Style 1 or 2 loads a font from assets. Style 0 or any other value sets a null typeface, so
	 * the view's default is used.
	 */
	public void changeFontAndSize() {
		int style = 0;
		style = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mContext);
		if (style == 0) {
			typeface = null;
		} else if (style == 1) {
			typeface = Typeface.createFromAsset(getAssets(),
					"font/segoeui.ttf");
		} else if (style == 2) {
			typeface = Typeface.createFromAsset(getAssets(), "font/genar.TTF");
		} else {
			typeface = null;
		}
		fontSize = PrefUtil.get_PLAY_TEXT_SIZE(mContext);
	}

	/**
	 * Reads the raw resource as UTF-8 line by line. After the optional time prefix, "#" splits
	 * English from the explanation with no phonetic; otherwise a "[...]" part is the phonetic.
	 * Example: "[00:12.50]apple [ap]n. fruit" gives 12500, "apple", "[ap]", "n. fruit".
	 */
	public void loadWord() {

		ArrayList<String> chineseList = new ArrayList<String>();
		if (timeList != null) {
			timeList.clear();
		}
		if (queryWordsList != null) {
			queryWordsList.clear();
		}
		if (yinbiaoList != null) {
			yinbiaoList.clear();
		}
		InputStream is = getResources().openRawResource(wordRawId);
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(is, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader br = new BufferedReader(isr);

		String str;
		try {
			while ((str = br.readLine()) != null) {
				String time = null, english, chinese, yinbiao;
				// A leading "[mm:ss.xx]" holds the play time of the line
				int l = str.indexOf("[");
				int r = str.indexOf("]");
				// The prefix counts only when "[" is at index 0 or 1. Otherwise the line gets time
				// 0.
				if (l != -1 && r != -1 && l < 2) {
					time = str.substring(l + 1, r);
					timeList.add(timeToMsec(time));
					str = str.substring(r + 1);
				} else {
					time = "00:00.00";
					timeList.add(timeToMsec(time));
				}

				l = str.indexOf("[");
				r = str.indexOf("]");
				int s = str.indexOf("#");

				boolean haveMoreValue = false;
				if (s != -1) {
					english = str.substring(0, s).trim();
					yinbiao = "";
					chinese = str.substring(s + 1);
				} else if (-1 != l) {
					english = str.substring(0, l).trim();
					yinbiao = str.substring(l, r + 1);
					chinese = str.substring(r + 1);
				} else {
					english = str;
					yinbiao = "";
					chinese = "";

				}
				queryWordsList.add(english);
				yinbiaoList.add(yinbiao);
				// Explanations go into a local list handed to the UI thread through message 200,
				// while the other lists are filled here on the worker thread.
				chineseList.add(chinese);
				try {
					// One database lookup per word; a failed lookup counts as having no dictionary
					// entry.
					haveMoreValue = dbHelper.wordHaveMoreDict(english);
				} catch (Exception e) {
				}

				haveMoreDictBooleanList.add(haveMoreValue);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			br.close();
			isr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		myHandler.obtainMessage(200, chineseList)
				.sendToTarget();
	}

	/**
	 * A null entry only shows a toast. Closing the dialog resumes playback if the "more" button
	 * paused it.
	 */
	public void showDictDialog(Dict data) {
		if (data == null) {
			showToast("\u67e5\u8be2\u5931\u8d25");
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.dialog_dict, null);// 获取自定义布局
		final Dialog dialog = new Dialog(mContext, R.style.commondialog);
		Button button_dialog = (Button) dialogView
				.findViewById(R.id.dictdialog_close);
		button_dialog.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				dialog.cancel();
				if (clickAutoPlay) {
					sendPlayerMessage();
				}
			}
		});

		TextView english_textView = (TextView) dialogView
				.findViewById(R.id.dialog_english);
		TextView chinese_textView = (TextView) dialogView
				.findViewById(R.id.dialog_chinese);

		TextView usemethod_textView = (TextView) dialogView
				.findViewById(R.id.dialog_use_method);

		TextView example_textView = (TextView) dialogView
				.findViewById(R.id.dialog_example);

		TextView dialog_chinese_title_tv = (TextView) dialogView
				.findViewById(R.id.dialog_chinese_title_tv);
		TextView dialog_title01 = (TextView) dialogView
				.findViewById(R.id.dialog_title01);
		TextView dialog_title02 = (TextView) dialogView
				.findViewById(R.id.dialog_title02);

		english_textView.setTextColor(dialogTitleColor);
		chinese_textView.setTextColor(normalTextColor);
		usemethod_textView.setTextColor(normalTextColor);
		example_textView.setTextColor(normalTextColor);
		dialog_chinese_title_tv.setTextColor(dialogTitleColor);
		dialog_title01.setTextColor(dialogTitleColor);
		dialog_title02.setTextColor(dialogTitleColor);

		View contentLayout = dialogView.findViewById(R.id.dialog_content_layout);
		RelativeLayout bottom_layout = (RelativeLayout) dialogView
				.findViewById(R.id.dictdialog_bottomlayout);
		bottom_layout.setBackgroundColor(mContext.getResources().getColor(
				R.color.btn_press_night));
		if (isNight) {
			contentLayout.setBackgroundColor(mContext.getResources().getColor(
					R.color.dark_bg_color));
			bottom_layout.setBackgroundColor(mContext.getResources().getColor(
					R.color.btn_press_night));
			button_dialog
					.setBackgroundResource(R.drawable.btn_grey_black_selector);
		} else {
			contentLayout.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
			bottom_layout.setBackgroundColor(mContext.getResources().getColor(
					R.color.bottom_bar_bg_color));
			button_dialog
					.setBackgroundResource(R.drawable.btn_word_more_selector);
		}

		english_textView.setText(data.getEnglish());
		String chinese = data.getChinese() == null ? "" : data.getChinese();
		chinese_textView.setText(chinese);

		String useMethod = data.getUseMethod();
		// Usage and example texts of two characters or fewer are replaced by a placeholder text.
		if (useMethod == null || useMethod.length() <= 2) {
			useMethod = "\u65e0";
		}
		usemethod_textView.setText(useMethod);

		String example = data.getExample();
		if (example == null || example.length() <= 2) {
			example = "\u65e0";
		}
		example_textView.setText(example);

		dialog.setContentView(dialogView);
		dialog.show();

	}

	/**
	 * Converts "mm:ss.xx" to milliseconds, counting the part after the dot as hundredths. Example:
	 * "01:02.50" gives 60000 + 2000 + 500 = 62500. A string without ":" or "." makes substring
	 * throw.
	 */
	public int timeToMsec(String str) {
		int i, j, time;
		i = str.indexOf(":");
		j = str.indexOf(".");
		time = Integer.valueOf(str.substring(0, i)) * 60 * 1000
				+ Integer.valueOf(str.substring(i + 1, j)) * 1000
				+ Integer.valueOf(str.substring(j + 1)) * 10;
		return time;
	}

	/**
	 * Subtracts one from each character code. Example: "bqqmf" becomes "apple".
	 */
	public String removeSecret(String str) {
		StringBuffer sb = new StringBuffer();
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			sb.append("" + (char) (c[i] - 1));
		}

		return sb.toString();
	}

	/**
	 * Strings shorter than length are returned as is. Longer ones keep length - 2 characters plus
	 * "...", one more than length. Example: "elephant" with 6 gives "elep...".
	 */
	public String clipString(String str, int length) {

		if (str.length() < length) {
			return str;
		} else {
			String istr = str.substring(0, length - 2) + "...";
			return istr;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Releases the player, timer and recorder, then nulls the player so later sendPauseMessage
	 * calls return early. The sleep-timer preference is reset so the next visit starts with no
	 * timer.
	 */
	@Override
	protected void onDestroy() {
		mPlayerHandler.destory();
		if (myCountDownTimer != null) {
			myCountDownTimer.cancel();
		}
		if (mPlayRecordHandler != null) {
			mPlayRecordHandler.destory();
		}
		mPlayerHandler = null;
		if (PrefUtil.get_PLAY_STOP_TIME(mContext) != -1) {
			PrefUtil.save_PLAY_STOP_TIME(mContext, -1);
		}
		super.onDestroy();
	}

	/**
	 * Row count comes from chineseWordsList, and each other list is read at the same position.
	 */
	class WordsListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (chineseWordsList == null) {
				return 0;
			}
			return chineseWordsList.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			// A holder is built once per new row view; night or day styling is applied only at
			// that point.
			if (convertView == null) {
				holder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.item_play_word,
						parent, false);
				view.setTag(holder);

				holder.textview_en = (TextView) view
						.findViewById(R.id.item_textview_english);
				holder.textview_ch = (TextView) view
						.findViewById(R.id.item_textview_chinese);

				holder.moreLayout = (RelativeLayout) view
						.findViewById(R.id.item_play_layout_more);

				holder.moreIv = (ImageView) view
						.findViewById(R.id.item_play_iv_more);

				holder.lineIv = (ImageView) view
						.findViewById(R.id.item_unit_line);
				holder.lineIv.setBackgroundColor(lineResColor);
				if (isNight) {
					holder.moreIv.setImageResource(R.drawable.ic_dialog_more_dark);
					holder.moreLayout
							.setBackgroundResource(R.drawable.btn_grey_black_selector);
				} else {
					holder.moreIv.setImageResource(R.drawable.ic_dialog_more);
					holder.moreLayout
							.setBackgroundResource(R.drawable.btn_word_more_selector);
				}

				holder.playSingleIv = (ImageView) view
						.findViewById(R.id.item_play_single_word);
				holder.playRecordIv = (ImageView) view
						.findViewById(R.id.item_play_record);
				holder.recordIv = (ImageView) view
						.findViewById(R.id.item_record_single_word);

				holder.recordLayout = view
						.findViewById(R.id.item_play_record_layout);
				if (isNight) {
					view.setBackgroundResource(R.drawable.btn_grey_black_selector);
				} else {
					view.setBackgroundResource(R.drawable.btn_word_more_selector);
				}
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// The typeface and size are reapplied on every bind, so changed settings show up after
			// notifyDataSetChanged. The explanation is 3 sp smaller than the word.
			holder.textview_en.setTypeface(typeface);
			holder.textview_en.setTextSize(fontSize);
			holder.textview_ch.setTypeface(typeface);
			holder.textview_ch.setTextSize(fontSize - 3);
			if (position == curPlayIndex) {
				holder.textview_en.setTextColor(selectTextColor);
				holder.textview_ch.setTextColor(selectTextColor);
			} else {
				holder.textview_en.setTextColor(normalTextColor);
				holder.textview_ch.setTextColor(explainTextColor);
			}

			String chinese = chineseWordsList.get(position);
			holder.textview_en.getPaint().setFakeBoldText(false);
			// A trailing "&" marks the word to be shown in bold
			int index = chinese.lastIndexOf("&");
			if (index == chinese.length() - 1 && index != -1) {
				chinese = chinese.substring(0, index);
				holder.textview_en.getPaint().setFakeBoldText(true);
			}

			holder.textview_en.setText(queryWordsList.get(position) + "  "
					+ yinbiaoList.get(position));
			holder.textview_en.setVisibility(View.VISIBLE);
			holder.textview_ch.setVisibility(View.VISIBLE);

			// Listen-write with hidden value 0 hides the English. In every other case the
			// explanation is hidden when it is empty or explanations are toggled off.
			if (isListenWrite && listen_write_hidden_value == 0) {
				holder.textview_en.setVisibility(View.GONE);
			} else {
				if (TextUtils.isEmpty(chinese) || !isShowExplain) {
					holder.textview_ch.setVisibility(View.GONE);
				}
			}

			// Reset on every bind because recycled views may still show another row's record
			// controls.
			holder.recordLayout.setVisibility(View.GONE);

			if (isRecording && position == curPlayIndex) {
				holder.recordLayout.setVisibility(View.VISIBLE);
				// The recording path is derived from the word. Example: "apple" gives
				// WORDS_DIR_PATH + "/record/apple_record.amr".
				final String pathYinRecord = Constant.WORDS_DIR_PATH
						+ "/record/" + queryWordsList.get(position)
						+ "_record.amr";
				holder.recordIv
						.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									tempRecordPath = pathYinRecord;
									new RecordDialog(mContext, pathYinRecord) {

										@Override
										public void positiveDo(Dialog dialog) {
											listAdapter
													.notifyDataSetChanged();

										}
									}.showRecordingDialog();
								} catch (Exception e) {
									showTipDialog("\u5f55\u97f3\u5931\u8d25\n" + e.toString(), "\u6211\u77e5\u9053\u4e86");
								}
							}
						});
				// Playback of a recording is offered only when its file exists; otherwise the grey
				// icon shows a toast asking to record first.
				if (new File(pathYinRecord).exists()) {
					holder.playRecordIv
							.setImageResource(R.drawable.btn_play_record_kong_listitem_selector);
					holder.playRecordIv
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									sendPauseMessage();
									// mPlayRecordHandler is created when record mode is entered,
									// and these controls appear only in record mode.
									mPlayRecordHandler
											.changePlaySource(pathYinRecord);
									mPlayRecordHandler.play();
								}
							});
				} else {
					holder.playRecordIv
							.setImageResource(R.drawable.ic_play_record_kong_listitem_grey);
					holder.playRecordIv.setOnClickListener(
							new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Toast.makeText(mContext, "\u8bf7\u5148\u5f55\u97f3", Toast.LENGTH_SHORT)
											.show();
								}
							});

				}
				// Pauses any recording playback, then plays the original audio from this row's
				// start and makes the row current.
				holder.playSingleIv.setOnClickListener(
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mPlayRecordHandler != null) {
									mPlayRecordHandler.pause();
								}
								sendClickPlayerMessage(timeList.get(position));
								curPlayIndex = position;
							}
						});

			}
			holder.textview_ch.setText(chinese);

			// The "more" button appears only for words with a dictionary entry. It records the
			// play state, pauses and opens the entry.
			if (haveMoreDictBooleanList.get(position)) {
				holder.moreLayout.setVisibility(View.VISIBLE);
				holder.moreLayout
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (operateBtn.getTag().toString()
										.equals(TAG_BTN_PAUSE)) {
									clickAutoPlay = true;
								} else {
									clickAutoPlay = false;
								}
								sendPauseMessage();
								Dict dictData = null;
								try {
									dictData = dbHelper
											.queryParaphrase(queryWordsList
													.get(position));
								} catch (Exception e) {
								}
								showDictDialog(dictData);

							}
						});
			} else {
				holder.moreLayout.setVisibility(View.GONE);
			}

			return view;
		}

		/**
		 * Rows are read straight from the activity's lists, so getItem returns null and getItemId
		 * returns 0.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	/**
	 * Returns the text unchanged.
	 */
	public String formatShowText(String str) {
		return str;
	}

	/**
	 * Caches a row's child views so getView looks them up only once per row view.
	 */
	static class ViewHolder {
		TextView textview_en, textview_ch;
		RelativeLayout moreLayout;
		ImageView moreIv, recordIv, playRecordIv, playSingleIv;
		ImageView lineIv;
		View recordLayout;
	}

	/**
	 * Sets the seekbar and sends the index of every row whose start lies 0 to 1000 ms before the
	 * broadcast position. Example: rows at 5000 and 5600 with position 5800 send both indexes.
	 */
	class MediaReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals(Constant.ACTION_MEDIA_CUR)) {

					int currentTime = intent.getExtras().getInt(
							Constant.EXTRA_MEIDA_CUR);
					seekbar.setProgress(currentTime);
					for (int i = 0; i < timeList.size(); i++) {
						int x = currentTime - timeList.get(i);
						if (x >= 0 && x <= 1000) {
							Message msg = new Message();
							msg.obj = i;
							msg.what = Constant.MSG_CURRENT_MEDIAPLAY_LINE_INDEX;
							myHandler.sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * run only calls Thread.run.
	 */
	class AutoStopThread extends Thread {
		@Override
		public void run() {
			super.run();

		}
	}

	/**
	 * Pauses playback when the phone rings; idle and off-hook states are ignored.
	 */
	private class PhoneListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:

				break;
			case TelephonyManager.CALL_STATE_RINGING:
				sendPauseMessage();
				break;
			}
		}
	};

}
