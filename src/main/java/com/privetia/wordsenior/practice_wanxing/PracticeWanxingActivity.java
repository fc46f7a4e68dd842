/*
 * Runs a cloze-style practice screen for one unit. onCreate reads the term, unit and raw-resource
 * ids from the intent, applies day or night colours, opens the databases and starts loadDataUnit.
 * A worker thread loads the unit's questions and the passage text, then hands both to myHandler on
 * the UI thread. myHandler builds one item view per question, fills answerArray with -1, and turns
 * the passage's links into jumps to those items. The top-bar button marks every item right or
 * wrong from answerArray, asking first if some are unanswered.
 */
package com.privetia.wordsenior.practice_wanxing;

import android.app.Dialog;
import android.content.Context;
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
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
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

/**
 * 词组完型练习
 */
public class PracticeWanxingActivity extends BaseActivity implements View.OnClickListener {

	public static final String PREF_PRACTICE_OPERATE = "practice_operate";

	/**
	 * Shows the passage after getClickableHtml has parsed it; numbered links in it scroll to the
	 * matching question item.
	 */
	private TextView yuawenTextView;

	// 原文填空的文章
	private String yuanwenStr;

	private DataPracticeHelper practiceHelper;
	/**
	 * Index i here matches child i of contentLayout and slot i of answerArray, because setDataList
	 * appends items in list order.
	 */
	private ArrayList<Practice> wordsModelList;

	// 该册的下标
	private int termIndex;
	// 某一单元的下标
	private int unitIndex;
	// 原文填空明文的资源ID
	private int rawId;

	private ImageView rightIvNewPoint;
	private TextView showAnswerTv;

	private LinearLayout contentLayout;
	private ScrollView myScrollView;
	private LinearLayout bottomQuestionLayout;

	/**
	 * The colour fields below are set once by setChangeNightStyle and read later by onCreate and
	 * addView.
	 */
	private boolean night;
	private int selectTextColor;
	private View contentLayoutView;

	private int bottomQuestionBgColor;
	// 是否显示了 页面中间正文的跳转 蓝色文字的操作引导提示
	private boolean isShowClickTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_wanxing);
		yuawenTextView = (TextView) findViewById(R.id.activity_practice_wanxing_wen_tv);

		rightIvNewPoint = (ImageView) findViewById(R.id.topbar_right_tv_newpoint);
		// The red dot next to the answer button stays visible until selectAnswer clears this
		// preference on the first choice.
		Boolean showCheckAnswerTip = PrefUtil.get_IS_SHOW_CHECK_ANSWER_TIP(this);
		if (showCheckAnswerTip) {
			rightIvNewPoint.setVisibility(View.VISIBLE);
		} else {
			rightIvNewPoint.setVisibility(View.GONE);
		}

		showAnswerTv = (TextView) findViewById(R.id.topbar_right_tv);
		showAnswerTv.setVisibility(View.VISIBLE);
		showAnswerTv.setText("显示答案");
		showAnswerTv.setOnClickListener(this);

		mContext = this;
		Bundle extras = getIntent().getExtras();
		// getExtras() is not null-checked, so the intent that starts this screen must carry these
		// three ints.
		termIndex = extras.getInt(Constant.EXTRA_TERM_INDEX);
		unitIndex = extras.getInt(Constant.EXTRA_UNIT_INDEX);
		// 得到资源ID
		rawId = extras.getInt(Constant.EXTRA_EXPLAIN_RAW_ID);

		contentLayout = (LinearLayout) findViewById(R.id.activity_practice_content_layout);
		myScrollView = (ScrollView) findViewById(R.id.activity_practice_scroll);

		bottomQuestionLayout = (LinearLayout) findViewById(R.id.activity_practice_bottom_layout);
		// Must run before bottomQuestionLayout is coloured and before any addView call, since both
		// read the colours it sets.
		setChangeNightStyle();

		bottomQuestionLayout.setBackgroundColor(bottomQuestionBgColor);

		practiceHelper = new DataPracticeHelper();
		// open and openErrorDb report their own failures with a toast and do not throw, so this
		// catch rarely runs; a null database shows up later as message 1 from the loader thread.
		try {
			practiceHelper.open(this);
			// 打开错题的数据库
			practiceHelper.openErrorDb(this);
			// Work runs on a background thread; results come back through myHandler.
			loadDataUnit();
		} catch (Exception e) {
			showToast(getResources().getString(R.string.db_open_failed));
		}

	}

	/**
	 * 加载出每个单元对应的单词
	 */
	public void loadDataUnit() {
		// 不卡UI线程进度等工作
		showProgressDialog("题目读取中，请稍候...");
		// The query and the raw-file read both run off the UI thread; only myHandler touches
		// views.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 打开数据库，根据册的该单元的Practice列表
					ArrayList<Practice> modelList = practiceHelper.queryPracticeUnit(termIndex, unitIndex);
					// 1 拿到该单元的原文填空
					yuanwenStr = loadWordsSingle(rawId);
					// 取得message对象
					myHandler.obtainMessage(0, modelList).sendToTarget();
				} catch (Exception e) {
					// Any exception from the query or the file read becomes message 1, which shows
					// a toast and closes the screen.
					myHandler.sendEmptyMessage(1);
				}
			}
		}).start();

	}

	// 这里通过读取Raw目录下的文本资源，进行词概的填空明文读取
	public String loadWordsSingle(int resid) {
		// Runs on the worker thread and stores the flag in a field that the link click handler
		// reads later.
		isShowClickTip = PrefUtil.get_IS_SHOW_WANXING_CLICK_TIP(mContext);
		StringBuffer buff = new StringBuffer();
		if (isShowClickTip) {
			// The guide is written as HTML, because the whole string is later passed through
			// Html.fromHtml.
			buff.append("【操作指引】:点击文中蓝色下划线上面的“数字题号”，可以直接显示该题对应的四个选项。<br/><br/>");
		}
		InputStream is = getResources().openRawResource(resid);
		BufferedReader br = null;
		InputStreamReader isr = null;
		try {
			// InputStreamReader取得
			isr = new InputStreamReader(is, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 放入BufferedReader以便一行一行的读
		br = new BufferedReader(isr);
		String line = "";
		try {
			// readLine drops line endings and the lines are joined with nothing between them, so
			// the raw file must encode breaks as HTML tags such as br.
			while ((line = br.readLine()) != null) {
				buff.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Closing the BufferedReader also closes the reader and stream it wraps; the second
			// close has no further effect.
			br.close();
			isr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buff.toString();
	}

	/**
	 * Created as a field with no Looper argument, so it binds to the thread that builds the
	 * activity and handleMessage runs on the UI thread.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The dialog is stopped on success here and also before the toast in the failure
				// case below.
				stopProgressDialog();
				// 是否第一次使用 完形练习 功能，是就弹窗提示
				Boolean isFirstUse = PrefUtil.get_IS_FIRST_OPEN_WANXING_PRACTICE(mContext);
				if (isFirstUse) {
					// Cleared before the dialog opens, so the first-use tip appears on only one
					// load.
					PrefUtil.save_IS_FIRST_OPEN_WANXING_PRACTICE(mContext, false);
					String title = getResources().getString(R.string.wanxing_dati_tip);
					showTipDialog(title, "我知道了");
				}
				if (msg.obj != null) {
					wordsModelList = (ArrayList<Practice>) msg.obj;
					// The item views are added before the passage links are set up, so the links
					// find their target children when clicked.
					setDataList();
					setTopbarTitle("题目精练（共" + wordsModelList.size() + "题）");
					// 初始化答案数组
					answerArray = new int[wordsModelList.size()];
					// -1表示没做
					for (int i = 0; i < answerArray.length; i++) {
						// answerArray has one slot per question; -1 marks no answer, and 0 to 3
						// stand for options A to D.
						answerArray[i] = -1;
					}
				}
				// The passage is set even if the list is null, so the text still appears without
				// any questions.
				yuawenTextView.setText(getClickableHtml(yuanwenStr));
				yuawenTextView.setMovementMethod(LinkMovementMethod.getInstance());
				break;
			case 1:
				showToast("数据查询失败");
				finish();
				break;
			}
		}
	};

	// 给整体内容 添加 跳转至某题的点击功能
	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
		// The new ClickableSpan covers the URLSpan's exact range and keeps its flags; the URLSpan
		// itself is left in place.
		int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickableSpan = new ClickableSpan() {
			public void onClick(View view) {
				// The link target must be a plain decimal question number, or Integer.valueOf
				// throws inside the click.
				Integer questionNumber = Integer.valueOf(urlSpan.getURL());
				int childIndex = (questionNumber - 1);
				// Example: number 5 gives child 4. Number 45 gives 44, which is over 20, so it
				// becomes 45 - 41 = 4. Number 21 gives 20 and is kept.
				if (childIndex > 20) {
					// 下标超过20时，题号按减去41换算
					childIndex = (questionNumber - 41);
				}
				// getChildAt returns null for an index with no item, so topView is only usable
				// when the number maps to an existing question.
				View topView = contentLayout.getChildAt(childIndex);
				myScrollView.scrollTo(0, topView.getTop());
				if (isShowClickTip) {
					// 点击了第2题之后的题号，不再显示操作指引
					if (childIndex > 1) {
						PrefUtil.save_IS_SHOW_WANXING_CLICK_TIP(mContext, false);
					}
				}
			}
		};
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	private CharSequence getClickableHtml(String html) {
		// Html.fromHtml turns each a tag into a URLSpan whose URL is the href text, which
		// setLinkClickable reads as the question number.
		Spanned spannedHtml = Html.fromHtml(html);
		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
		for (URLSpan span : urls) {
			setLinkClickable(clickableHtmlBuilder, span);
		}
		return clickableHtmlBuilder;
	}

	private void setChangeNightStyle() {
		// The three colours chosen here are a matched set for the current mode.
		night = CommonUtil.night(this);
		contentLayoutView = this.findViewById(R.id.content_layout);
		if (night) {
			selectTextColor = getResources().getColor(R.color.dark_normal_text_color);
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
			bottomQuestionBgColor = getResources().getColor(R.color.btn_press_night);
		} else {
			selectTextColor = getResources().getColor(R.color.common_txt_color);
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.white));
			bottomQuestionBgColor = getResources().getColor(R.color.bottom_bar_question_color);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_right_tv:
			// An empty string means every slot in answerArray holds 0 to 3.
			String value = checkAnswerAll();
			if (value.length() == 0) {
				showAnswer();
			} else {
				BuilderDialog dialog = new BuilderDialog(mContext) {
					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						showAnswer();
					}
				};
				// The last argument is false here, unlike showRemoveDialog. The positive button
				// shows the answers, and "继续答题" only closes the dialog.
				dialog.show("提示", value, "显示答案", "继续答题", false);
			}
			break;
		default:
			break;
		}

	}

	// 答题 每题 选中的 结果 数组
	private int[] answerArray;

	/**
	 * 加载单元下所有题目
	 */
	public void setDataList() {
		for (int i = 0; i < wordsModelList.size(); i++) {
			addView(wordsModelList.get(i), i);
		}
	}

	/**
	 * position is captured by the four listeners, so each item writes only to its own answerArray
	 * slot.
	 */
	public void addView(final Practice model, final int position) {
		View view = getLayoutInflater().inflate(R.layout.item_practice_wanxing, null);
		// 题目
		TextView questionTv = (TextView) view.findViewById(R.id.item_practice_question);
		RadioButton rb1 = (RadioButton) view.findViewById(R.id.item_practice_rb01);
		RadioButton rb2 = (RadioButton) view.findViewById(R.id.item_practice_rb02);
		RadioButton rb3 = (RadioButton) view.findViewById(R.id.item_practice_rb03);
		RadioButton rb4 = (RadioButton) view.findViewById(R.id.item_practice_rb04);

		ImageView lineIv = (ImageView) view.findViewById(R.id.item_practice_line);

		rb1.setTextColor(selectTextColor);
		rb2.setTextColor(selectTextColor);
		rb3.setTextColor(selectTextColor);
		rb4.setTextColor(selectTextColor);

		lineIv.setBackgroundColor(lineResColor);

		questionTv.setText(model.getQuestion());
		rb1.setText(model.getOption1());
		rb2.setText(model.getOption2());
		rb3.setText(model.getOption3());
		// A blank fourth option means a three-choice question, so the D button is hidden.
		if (TextUtils.isEmpty(model.getOption4())) {
			rb4.setVisibility(View.GONE);
		} else {
			rb4.setVisibility(View.VISIBLE);
			rb4.setText(model.getOption4());
		}

		rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Each button reports its own fixed index, 0 to 3. A RadioGroup fires true
					// only for the newly checked button, so unchecking the old one changes nothing
					// here.
					selectAnswer(position, 0);
				}
			}
		});
		rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selectAnswer(position, 1);
				}
			}
		});
		rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selectAnswer(position, 2);
				}
			}
		});
		rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selectAnswer(position, 3);
				}
			}
		});

		int windowWidth = ((WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// 45 dp is taken to be about one button row in item_practice_wanxing.
		int sepwidth = CommonUtil.dpToPx(this.mContext, 45.0F);

		RadioGroup.LayoutParams params02 = (RadioGroup.LayoutParams) rb2.getLayoutParams();
		// The half-screen left margin plus a negative top margin lift B up beside A. D is lifted
		// beside C the same way, giving a two-column grid, so on a 1080 px screen B starts at x =
		// 540.
		params02.setMargins((windowWidth / 2), -sepwidth, 0, 0);
		rb2.setLayoutParams(params02);

		RadioGroup.LayoutParams params04 = (RadioGroup.LayoutParams) rb4.getLayoutParams();
		params04.setMargins((windowWidth / 2), -sepwidth, 0, 0);
		rb4.setLayoutParams(params04);

		contentLayout.addView(view);

	}

	public void selectAnswer(int modelIndex, int answerIntValue) {
		// This is the last answer picked; choosing again just overwrites the slot.
		answerArray[modelIndex] = answerIntValue;
		Boolean showCheckAnswerTip = PrefUtil.get_IS_SHOW_CHECK_ANSWER_TIP(this);
		if (showCheckAnswerTip) {
			// The check-answer tip appears on the first choice only, and the flag is then cleared.
			String title = getResources().getString(R.string.show_check_answer_tip);
			this.showTipDialog(title, "我知道了");
			PrefUtil.save_IS_SHOW_CHECK_ANSWER_TIP(this, false);
		}
	}

	/**
	 * 
	 * @return 检测是否有未作答的 没有返回空串，否则返回描述
	 */
	public String checkAnswerAll() {
		StringBuffer buff = new StringBuffer();
		for (int index = 0; index < answerArray.length; index++) {
			if (answerArray[index] == -1) {
				// Example: answers [-1, 2, -1] add "1  " and "3  ", so the prompt lists questions
				// 1 and 3.
				buff.append((index + 1) + "  ");
			}
		}
		String result = buff.toString();
		if (result.length() > 0) {
			result = "还有第" + result + "题没有作答，确认要直接显示答案吗？";
		}
		return result;
	}

	public void showAnswer() {
		for (int index = 0; index < wordsModelList.size(); index++) {
			// Each call scrolls to its own item, so only the scroll to the top below is seen.
			showAnswerResult(wordsModelList.get(index), index, answerArray[index]);
		}
		// 滚动到最上面
		View topView = contentLayout.getChildAt(0);
		if (topView != null) {
			myScrollView.scrollTo(0, topView.getTop());
		}
	}

	/**
	 * 根据model 构造 结果提示
	 * 
	 * @param model
	 */
	public void showAnswerResult(Practice model, int modelIndex, int userAnswerIntValue) {
		View view = contentLayout.getChildAt(modelIndex);
		TextView answerReslutTv = (TextView) view.findViewById(R.id.item_practice_answer_result_tv);
		answerReslutTv.setVisibility(View.VISIBLE);

		// An unanswered -1 never equals a stored answer index of 0 to 3, so it falls to the else
		// branch.
		if (userAnswerIntValue == model.getAnswerIndex()) {
			// 这道题 做对了
			answerReslutTv.setText("回答正确");
			selectAnswerRadio(view, model, userAnswerIntValue, true);
		} else {
			// 选做错了 或者没做
			answerReslutTv.setTextColor(getResources().getColor(R.color.red));
			if (userAnswerIntValue == -1) {
				// 没做
				answerReslutTv.setText("正确答案为：" + formatIntAnswerToStr(model.getAnswerIndex()));
			} else {
				// 做错了
				answerReslutTv.setText("回答错误，正确答案为：" + formatIntAnswerToStr(model.getAnswerIndex()));
			}
			// The correct option is marked green first. The user's wrong choice is then marked
			// red, and the call does nothing for -1.
			selectAnswerRadio(view, model, model.getAnswerIndex(), true);
			selectAnswerRadio(view, model, userAnswerIntValue, false);
		}

		// 解析
		TextView explainTv = (TextView) view.findViewById(R.id.item_practice_explain_tv);
		String explain = model.getExplain();
		// Text shorter than two characters is treated as empty, so no bare label appears.
		if (explain != null && explain.length() >= 2) {
			// 有记录，显示内容
			explainTv.setText("【解析】：" + explain);
		} else {
			// 没记录，清空
			explainTv.setText("");
		}

		explainTv.setVisibility(View.VISIBLE);

		// 滚动到该题最上面
		myScrollView.scrollTo(0, view.getTop());

	}

	public String formatIntAnswerToStr(int intV) {
		String[] tagArray = { "A", "B", "C", "D" };
		// intV must be between 0 and 3; any other value throws ArrayIndexOutOfBoundsException.
		return tagArray[intV];
	}

	/**
	 * 选择具体的 答案选项
	 * 
	 * @param view
	 * @param model
	 * @param answerIntValue
	 */
	public void selectAnswerRadio(View view, Practice model, int answerIntValue, boolean isRight) {
		// -1 表示未作答
		if (answerIntValue == -1) {
			return;
		}

		// The check of -1 above keeps rb from staying null for an unanswered question.
		RadioButton rb = null;
		switch (answerIntValue) {
		case 0:
			rb = (RadioButton) view.findViewById(R.id.item_practice_rb01);
			break;
		case 1:
			rb = (RadioButton) view.findViewById(R.id.item_practice_rb02);
			break;
		case 2:
			rb = (RadioButton) view.findViewById(R.id.item_practice_rb03);
			break;
		case 3:
			rb = (RadioButton) view.findViewById(R.id.item_practice_rb04);

			break;
		}
		// 取得该选项对应内容
		String itemContent = getOptionStr(model, answerIntValue);

		if (isRight) {
			rb.setTextColor(getResources().getColor(R.color.textgreen));
			// The label is rebuilt from the model text each time, so calling showAnswer again does
			// not stack marks.
			rb.setText(itemContent + "   √");
		} else {
			// 做错的选项做 标志
			rb.setTextColor(getResources().getColor(R.color.red));
			rb.setText(itemContent + "   ×");
		}

	}

	/**
	 * 取得该选项对应内容
	 * 
	 * @param model
	 * @param options
	 *            A B C D 分别对应 0 1 2 3
	 * @return
	 */
	public String getOptionStr(Practice model, int options) {
		String result = null;
		switch (options) {
		case 0:
			result = model.getOption1();
			break;
		case 1:
			result = model.getOption2();
			break;
		case 2:
			result = model.getOption3();
			break;
		case 3:
			// Any index outside 0 to 3 leaves result null.
			result = model.getOption4();
			break;
		}
		return result;
	}

	public void showRemoveDialog(final Practice model, final int position) {
		new BuilderDialog(this) {
			@Override
			public void positiveDo(Dialog dialog) {
				// 1移除
				boolean result = practiceHelper.updatePracticeToError(model, 2);
				if (result) {
					showToast("移动成功");
					// The item view is removed only when the update succeeds; the list and
					// answerArray are left as they were.
					contentLayout.removeViewAt(position);
				} else {
					showToast("移动失败");
				}
				dialog.cancel();
			}
		}.show("提示", "确定要将该题移动到回收站里吗？（移动并不会删除，点击左上角【回收站】按钮，仍可随时查看）", "确定", "取消", true);
	}

	@Override
	public void onPause() {
		// Only calls the base class; there is no screen-specific pause work.
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Only calls the base class. The helper's databases are not closed here.
		super.onDestroy();
	}

}
