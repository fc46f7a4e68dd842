/*
 * Runs a reading-practice unit. A passage from a raw resource is shown as HTML, and its links jump
 * to numbered multiple-choice questions listed below it. onCreate opens the practice helper's
 * databases and calls loadDataUnit. loadDataUnit queries the unit's questions and reads the
 * passage on a background thread, then passes the list to myHandler on the main thread. The
 * handler inflates one item per question, sizes answerArray to match, and makes the passage links
 * clickable. Option listeners record choices in answerArray by position, and the top-bar button
 * checks for gaps before marking each item right or wrong by the same position.
 */
package com.privetia.wordsenior.practice_read;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.practice.DataPracticeHelper;
import com.privetia.wordsenior.practice.Practice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PracticeReadActivity extends BaseActivity implements View.OnClickListener {
	public static final String PREF_PRACTICE_OPERATE = "practice_operate";

	private TextView yuawenTextView;
	private LinearLayout contentLayout, bottomQuestionLayout;
	private ScrollView myScrollView;
	private TextView showAnswerTv;
	private ImageView rightIvNewPoint;

	/**
	 * Text color for the option buttons, chosen by setChangeNightStyle from the night flag;
	 * addView reads it, so it must be set before items are inflated.
	 */
	private int selectTextColor;
	private int bottomQuestionBgColor;
	private boolean night;

	private DataPracticeHelper practiceHelper;
	private ArrayList<Practice> wordsModelList;

	/**
	 * One entry per question: 0 to 3 for the chosen option, or -1 while unanswered; checkAnswerAll
	 * and showAnswerResult both treat -1 as no answer.
	 */
	private int[] answerArray;

	/**
	 * Read from the launching intent: term and unit select the questions, rawId selects the
	 * passage resource.
	 */
	private int termIndex, unitIndex, rawId;
	/**
	 * Set from preferences when the passage is read; while true, a link click to a later question
	 * saves the preference as false.
	 */
	private boolean isShowClickTip;
	private View contentLayoutView;
	private String yuanwenStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_read);
		yuawenTextView = (TextView) findViewById(R.id.activity_practice_wanxing_wen_tv);
		rightIvNewPoint = (ImageView) findViewById(R.id.topbar_right_tv_newpoint);
		// The badge beside the show-answer button appears until the check-answer tip has been
		// shown once; selectAnswer clears that flag.
		if (PrefUtil.get_IS_SHOW_CHECK_ANSWER_TIP(this)) {
			rightIvNewPoint.setVisibility(View.VISIBLE);
		} else {
			rightIvNewPoint.setVisibility(View.GONE);
		}
		showAnswerTv = (TextView) findViewById(R.id.topbar_right_tv);
		showAnswerTv.setVisibility(View.VISIBLE);
		showAnswerTv.setText("显示答案");
		showAnswerTv.setOnClickListener(this);
		mContext = this;
		// Requires an intent carrying extras; getInt yields 0 for any of the three keys that is
		// missing.
		Bundle bundle = getIntent().getExtras();
		termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
		unitIndex = bundle.getInt(Constant.EXTRA_UNIT_INDEX);
		rawId = bundle.getInt(Constant.EXTRA_EXPLAIN_RAW_ID);
		contentLayout = (LinearLayout) findViewById(R.id.activity_practice_content_layout);
		myScrollView = (ScrollView) findViewById(R.id.activity_practice_scroll);
		bottomQuestionLayout = (LinearLayout) findViewById(R.id.activity_practice_bottom_layout);
		// Must run before the setBackgroundColor call below and before any addView, since it sets
		// bottomQuestionBgColor and selectTextColor.
		setChangeNightStyle();
		bottomQuestionLayout.setBackgroundColor(bottomQuestionBgColor);
		practiceHelper = new DataPracticeHelper();
		// If either database fails to open, only a toast is shown and loadDataUnit is never
		// reached, so no questions appear.
		try {
			practiceHelper.open(this);
			practiceHelper.openErrorDb(this);
			loadDataUnit();
		} catch (Exception e) {
			showToast(getResources().getString(R.string.db_open_failed));
		}
	}

	/**
	 * The progress dialog shown here is dismissed by message 0; message 1 instead shows a toast
	 * and finishes the activity.
	 */
	public void loadDataUnit() {
		showProgressDialog("题目读取中，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<Practice> practiceModelList = practiceHelper
							.queryPracticeUnit(termIndex, unitIndex);
					// the passage text must be ready before the handler displays it
					yuanwenStr = loadWordsSingle(rawId);
					// Message 0 carries the question list as obj; an exception in either the query
					// or the resource read sends message 1 instead.
					myHandler.obtainMessage(0, practiceModelList).sendToTarget();
				} catch (Exception e) {
					myHandler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	/**
	 * Reads the resource as UTF-8 and appends its lines with the line breaks dropped; a read error
	 * is printed and whatever was read so far is returned.
	 */
	public String loadWordsSingle(int rawId) {
		// Cached here, on the loader thread, so the link click handler can consult it later
		// without reading preferences.
		isShowClickTip = PrefUtil.get_IS_SHOW_WANXING_CLICK_TIP(mContext);
		StringBuffer dataString = new StringBuffer();
		String line;
		InputStream in = this.getResources().openRawResource(rawId);
		InputStreamReader inputReader = null;
		try {
			inputReader = new InputStreamReader(in, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BufferedReader bufReader = new BufferedReader(inputReader);
		try {
			while ((line = bufReader.readLine()) != null) {
				dataString.append(line);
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
		return dataString.toString();
	}

	/**
	 * Created during construction on the main thread, so its no-argument constructor binds it
	 * there and all view work after the load happens in handleMessage.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				stopProgressDialog();
				// The flag is saved as false before the dialog opens, so this first-time tip
				// appears only once.
				boolean isFirstOpen = PrefUtil
						.get_IS_FIRST_OPEN_WANXING_PRACTICE(mContext);
				if (isFirstOpen) {
					PrefUtil.save_IS_FIRST_OPEN_WANXING_PRACTICE(mContext,
							false);
					showTipDialog(
							getResources().getString(R.string.wanxing_dati_tip),
							"我知道了");
				}
				if (msg.obj != null) {
					wordsModelList = (ArrayList<Practice>) msg.obj;
					setDataList();
					setTopbarTitle("题目精练（共" + wordsModelList.size() + "题）");
					// Filled with -1 rather than Java's default 0, because 0 is a valid choice
					// (option A) and would read as answered.
					answerArray = new int[wordsModelList.size()];
					for (int i = 0; i < answerArray.length; i++) {
						answerArray[i] = -1;
					}
				}
				// LinkMovementMethod is what routes taps in the passage to the ClickableSpans
				// built in getClickableHtml.
				yuawenTextView.setText(getClickableHtml(yuanwenStr));
				yuawenTextView.setMovementMethod(LinkMovementMethod
						.getInstance());

				break;
			case 1:
				showToast("数据查询失败");
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Adds a ClickableSpan over exactly the URLSpan's range with its flags; the URLSpan itself is
	 * left in the builder.
	 */
	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
		int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// the link URL holds the question number; scroll to that question's item
				int childIndex = Integer.valueOf(urlSpan.getURL()) - 1;
				if (childIndex > 20) {
					childIndex -= 40;
				}
				final View itemView = contentLayout.getChildAt(childIndex);
				myScrollView.scrollTo(0, itemView.getTop());
				// The tip preference is switched off once a link to a child at index 2 or higher
				// is followed.
				if (isShowClickTip && childIndex > 1) {
					PrefUtil.save_IS_SHOW_WANXING_CLICK_TIP(mContext, false);
				}
			}
		};
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	/**
	 * Html.fromHtml turns each anchor into a URLSpan, and every one of them gets a scrolling
	 * ClickableSpan before the builder is returned for setText.
	 */
	private CharSequence getClickableHtml(String html) {
		Spanned spannedHtml = Html.fromHtml(html);
		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(
				spannedHtml);
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(),
				URLSpan.class);
		for (final URLSpan span : urls) {
			setLinkClickable(clickableHtmlBuilder, span);
		}
		return clickableHtmlBuilder;
	}

	/**
	 * Copies the inherited night flag and picks the option text color, the root background and the
	 * bottom bar color from it; only the background is applied here, and the caller applies the
	 * bottom bar color.
	 */
	private void setChangeNightStyle() {
		night = isNight;
		contentLayoutView = findViewById(R.id.content_layout);
		if (night) {
			selectTextColor = getResources().getColor(
					R.color.dark_normal_text_color);
			contentLayoutView.setBackgroundColor(getResources().getColor(
					R.color.dark_bg_color));
			bottomQuestionBgColor=getResources().getColor(R.color.btn_press_night);
		} else {
			selectTextColor = getResources().getColor(R.color.common_txt_color);
			contentLayoutView.setBackgroundColor(getResources().getColor(
					R.color.white));
			bottomQuestionBgColor = getResources().getColor(R.color.bottom_bar_question_color);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_right_tv:
			// An empty result means every question has an answer, so answers are revealed at once;
			// otherwise a dialog lists the gaps and reveals answers only on its positive button.
			String result = checkAnswerAll();
			if (result.length() == 0) {
				showAnswer();
			} else {
				new BuilderDialog(mContext) {
					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						showAnswer();
					}
				}.show("提示", result, "显示答案", "继续答题", false);
			}
			break;
		default:
			break;
		}
	}

	public void setDataList() {
		for (int i = 0; i < wordsModelList.size(); i++) {
			addView(wordsModelList.get(i), i);
		}
	}

	/**
	 * position is both the index into answerArray and the layout child index, so items must be
	 * appended in list order; each option listener captures it.
	 */
	public void addView(Practice practice, final int position) {
		View view = getLayoutInflater().inflate(
				R.layout.item_practice_wanxing, null);
		TextView item_practice_question = (TextView) view
				.findViewById(R.id.item_practice_question);
		RadioButton rb01 = (RadioButton) view
				.findViewById(R.id.item_practice_rb01);
		RadioButton rb02 = (RadioButton) view
				.findViewById(R.id.item_practice_rb02);
		RadioButton rb03 = (RadioButton) view
				.findViewById(R.id.item_practice_rb03);
		RadioButton rb04 = (RadioButton) view
				.findViewById(R.id.item_practice_rb04);
		ImageView line = (ImageView) view.findViewById(R.id.item_practice_line);

		rb01.setTextColor(selectTextColor);
		rb02.setTextColor(selectTextColor);
		rb03.setTextColor(selectTextColor);
		rb04.setTextColor(selectTextColor);
		line.setBackgroundColor(lineResColor);
		item_practice_question.setText(practice.getQuestion());

		rb01.setText(practice.getOption1());
		rb02.setText(practice.getOption2());
		rb03.setText(practice.getOption3());
		// A question with no fourth option hides that button, so index 3 can't be chosen for it.
		if (TextUtils.isEmpty(practice.getOption4())) {
			rb04.setVisibility(View.GONE);
		} else {
			rb04.setVisibility(View.VISIBLE);
			rb04.setText(practice.getOption4());
		}
		rb01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only checks are recorded, never unchecks, so the most recently checked option
				// overwrites the entry.
				if (isChecked) {
					selectAnswer(position, 0);
				}
			}
		});
		rb02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					selectAnswer(position, 1);
				}
			}
		});
		rb03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					selectAnswer(position, 2);
				}
			}
		});
		rb04.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					selectAnswer(position, 3);
				}
			}
		});
		contentLayout.addView(view);
	}

	/**
	 * The first answer ever picked also shows the check-answer tip once and saves its flag as
	 * false, which keeps the top-bar badge hidden on later launches.
	 */
	public void selectAnswer(int position, int answer) {
		answerArray[position] = answer;
		if (PrefUtil.get_IS_SHOW_CHECK_ANSWER_TIP(this)) {
			showTipDialog(
					getResources().getString(R.string.show_check_answer_tip),
					"我知道了");
			PrefUtil.save_IS_SHOW_CHECK_ANSWER_TIP(this, false);
		}
	}

	/**
	 * Collects the 1-based numbers of unanswered questions, each followed by two spaces. For
	 * example, answers {0,-1,2,-1} give "2  4  " inside the warning, and a full set of answers
	 * returns an empty string.
	 */
	public String checkAnswerAll() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < answerArray.length; i++) {
			if (answerArray[i] == -1) {
				sb.append((i + 1) + "  ");
			}
		}
		String option = sb.toString();
		if (option.length() > 0) {
			return "还有第" + option + "题没有作答，确认要直接显示答案吗？";
		} else {
			return "";
		}
	}

	/**
	 * showAnswerResult scrolls to each item in turn, so the final scroll returns the view to the
	 * first question instead of leaving it on the last.
	 */
	public void showAnswer() {
		for (int i = 0; i < wordsModelList.size(); i++) {
			showAnswerResult(wordsModelList.get(i), i, answerArray[i]);
		}
		View itemView = contentLayout.getChildAt(0);
		if (itemView != null) {
			myScrollView.scrollTo(0, itemView.getTop());
		}
	}

	/**
	 * A match paints the chosen option green. Otherwise the correct option is painted green and
	 * the user's pick red, and selectAnswerRadio ignores -1, so an unanswered question gets only
	 * the green mark.
	 */
	public void showAnswerResult(Practice practice, int position, int myAnswer) {
		View itemView = contentLayout.getChildAt(position);
		TextView practice_answer_result_tv = (TextView) itemView
				.findViewById(R.id.item_practice_answer_result_tv);
		practice_answer_result_tv.setVisibility(View.VISIBLE);
		if (myAnswer == practice.getAnswerIndex()) {
			practice_answer_result_tv.setText("回答正确");
			selectAnswerRadio(itemView, practice, myAnswer, true);
		} else {
			practice_answer_result_tv.setTextColor(getResources().getColor(
					R.color.red));
			// An unanswered question (-1) gets the correct letter without the wrong-answer
			// wording.
			if (myAnswer == -1) {
				practice_answer_result_tv.setText("正确答案为："
						+ formatIntAnswerToStr(practice.getAnswerIndex()));
			} else {
				practice_answer_result_tv.setText("回答错误，正确答案为："
						+ formatIntAnswerToStr(practice.getAnswerIndex()));
			}

			selectAnswerRadio(itemView, practice, practice.getAnswerIndex(),
					true);
			selectAnswerRadio(itemView, practice, myAnswer, false);
		}
		TextView practice_explain_tv = (TextView) itemView
				.findViewById(R.id.item_practice_explain_tv);
		String explainStr = practice.getExplain();
		// An explanation shorter than two characters is treated as absent, and the view shows
		// empty text.
		if (explainStr != null && explainStr.length() >= 2) {
			practice_explain_tv.setText("【解析】：" + explainStr);
		} else {
			practice_explain_tv.setText("");
		}
		practice_explain_tv.setVisibility(View.VISIBLE);
		myScrollView.scrollTo(0, itemView.getTop());
	}

	/**
	 * Maps 0 to 3 onto A to D; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public String formatIntAnswerToStr(int answer) {
		final String[] answerStrArray = { "A", "B", "C", "D" };
		return answerStrArray[answer];
	}

	/**
	 * Appends a check or cross to the option text and recolors it green or red; -1 returns with
	 * nothing changed.
	 */
	public void selectAnswerRadio(View itemView, Practice practice, int answer,
			boolean isGreen) {
		if (answer == -1) {
			return;
		}
		RadioButton practice_rb_xz = null;
		switch (answer) {
		case 0:
			practice_rb_xz = (RadioButton) itemView
					.findViewById(R.id.item_practice_rb01);
			break;
		case 1:
			practice_rb_xz = (RadioButton) itemView
					.findViewById(R.id.item_practice_rb02);
			break;
		case 2:
			practice_rb_xz = (RadioButton) itemView
					.findViewById(R.id.item_practice_rb03);
			break;
		case 3:
			practice_rb_xz = (RadioButton) itemView
					.findViewById(R.id.item_practice_rb04);
			break;
		default:
			break;
		}
		String optionStr = getOptionStr(practice, answer);
		if (isGreen) {
			practice_rb_xz.setTextColor(getResources().getColor(
					R.color.textgreen));
			practice_rb_xz.setText(optionStr + "   √");
		} else {
			practice_rb_xz.setTextColor(getResources().getColor(R.color.red));
			practice_rb_xz.setText(optionStr + "   ×");
		}
	}

	/**
	 * Returns null for an index outside 0 to 3.
	 */
	public String getOptionStr(Practice practice, int answerIndex) {
		String result = null;
		switch (answerIndex) {
		case 0:
			result = practice.getOption1();
			break;
		case 1:
			result = practice.getOption2();
			break;
		case 2:
			result = practice.getOption3();
			break;
		case 3:
			result = practice.getOption4();
			break;
		}
		return result;
	}

	/**
	 * Asks for confirmation, then calls updatePracticeToError with 2; only a true result removes
	 * the item view at position, and either way the dialog is cancelled.
	 */
	public void showRemoveDialog(final Practice model, final int position) {
		new BuilderDialog(this) {

			@Override
			public void positiveDo(Dialog dialog) {
				if (practiceHelper.updatePracticeToError(model, 2)) {
					showToast("移动成功");
					contentLayout.removeViewAt(position);
				} else {
					showToast("移动失败");
				}
				dialog.cancel();
			}
		}.show("提示", "确定要将该题移动到回收站里吗？（移动并不会删除，点击左上角【回收站】按钮，仍可随时查看）", "确定",
				"取消", true);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
