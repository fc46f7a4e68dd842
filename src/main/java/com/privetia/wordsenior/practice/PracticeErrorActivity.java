/*
 * Shows the saved wrong-answer questions for one term and unit and lets the user answer them
 * again, with each choice graded as soon as it is made. onCreate reads the term and unit indices
 * and applies the day or night colors. It then opens the error database and calls loadDataUnit,
 * which queries on a worker thread. The worker posts message 0 with the list, or message 1 on an
 * exception, to myHandler. On the main thread, myHandler builds one row per question through
 * setDataList and addView. selectAnswer later finds a row by its child index in contentLayout, so
 * row order must match list order.
 */
package com.privetia.wordsenior.practice;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.Constant;

import java.util.ArrayList;

public class PracticeErrorActivity extends BaseActivity {
	/**
	 * Holds one inflated item_practice row per question, in list order; selectAnswer looks a row
	 * up by child index, so nothing else may be added here.
	 */
	private LinearLayout contentLayout;
	// 内容View（主要设置背景色）
	private View contentLayoutView;
	// 是否是夜间模式
	private boolean night;

	// 题目的字体颜色
	private int selectTextColor;
	
	/**
	 * Shown with the empty tip whenever the handler ends with a null or empty list, and hidden
	 * otherwise.
	 */
	private TextView nodata_tv;

	private DataPracticeHelper practiceHelper;

	/**
	 * Passed to queryPracticeError on every load, including the reload after a deletion.
	 */
	private int termIndex;
	private int unitIndex;
	/**
	 * Replaced only when message 0 carries a non-null object.
	 */
	private ArrayList<Practice> wordsModelList;

	/**
	 * Created with no Looper argument during activity construction, so it runs on the main thread,
	 * where touching the views is allowed.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 means the query finished, 1 means the query threw.
			switch (msg.what) {
			case 0:
				stopProgressDialog();
				if (msg.obj != null) {
					wordsModelList = (ArrayList<Practice>) msg.obj;
					setDataList();
					setTopbarTitle("错题本");
				}
				if(wordsModelList == null || wordsModelList.size() == 0){
					nodata_tv.setText(getResources().getString(R.string.error_practice_no_tip));
					nodata_tv.setVisibility(View.VISIBLE);
				}
				else{
					nodata_tv.setVisibility(View.GONE);
				}
				break;
			case 1:
				showToast("数据查询失败");
				// A failed query closes the screen rather than leaving an empty list.
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice);
		mContext = this;
		// Bundle.getInt returns 0 for a missing key, so absent extras query term 0 and unit 0.
		Bundle b = getIntent().getExtras();
		termIndex = b.getInt(Constant.EXTRA_TERM_INDEX);
		unitIndex = b.getInt(Constant.EXTRA_UNIT_INDEX);
		contentLayout = (LinearLayout) findViewById(R.id.activity_practice_content_layout);
		nodata_tv = (TextView) findViewById(R.id.nodata_tv);
		// Must run before any addView call, because addView reads selectTextColor.
		setChangeNightStyle();
		practiceHelper = new DataPracticeHelper();
		// If the database cannot be opened, no load is started; only a toast is shown.
		try {
			practiceHelper.openErrorDb(this);
			this.loadDataUnit();
		} catch (Exception e) {
			showToast(getResources().getString(R.string.db_open_failed));
		}
	}
	
	/**
	 * Each call shows the progress dialog, and message 0 dismisses it on the main thread.
	 */
	public void loadDataUnit() {
		showProgressDialog("题目读取中，请稍候...");
		// The query runs off the main thread, and only the handler touches the views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<Practice> list = practiceHelper.queryPracticeError(termIndex,
							unitIndex);
					myHandler.obtainMessage(0, list).sendToTarget();
				} catch (Exception e) {
					myHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	/**
	 * 设置日夜间转换的风格
	 */
	private void setChangeNightStyle() {
		// Copies the base activity's night flag so the colors chosen here stay fixed for this
		// screen.
		night = isNight;
		contentLayoutView = findViewById(R.id.content_layout);
		if (night) {
			selectTextColor = getResources().getColor(R.color.dark_normal_text_color);
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
		} else {
			selectTextColor = getResources().getColor(R.color.common_txt_color);
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * 把每道题的视图添加到内容布局中
	 */
	public void setDataList() {
		// The loop index becomes the row's position, which equals its child index because rows are
		// appended in this order.
		for (int i = 0; i < wordsModelList.size(); i++) {
			addView(wordsModelList.get(i), i);
		}
	}
	
	/**
	 * Builds one question row and appends it; position must equal the index the row will have in
	 * contentLayout.
	 */
	public void addView(final Practice model, final int position) {
		View itemView = getLayoutInflater().inflate(R.layout.item_practice, null);
		TextView questionTv = (TextView) itemView
				.findViewById(R.id.item_practice_question);
		RadioButton rb01 = (RadioButton) itemView
				.findViewById(R.id.item_practice_rb01);
		RadioButton rb02 = (RadioButton) itemView
				.findViewById(R.id.item_practice_rb02);
		RadioButton rb03 = (RadioButton) itemView
				.findViewById(R.id.item_practice_rb03);
		RadioButton rb04 = (RadioButton) itemView
				.findViewById(R.id.item_practice_rb04);
		ImageView lineView = (ImageView) itemView
				.findViewById(R.id.item_practice_line);
		
		questionTv.setTextColor(selectTextColor);
		rb01.setTextColor(selectTextColor);
		rb02.setTextColor(selectTextColor);
		rb03.setTextColor(selectTextColor);
		rb04.setTextColor(selectTextColor);
		// lineResColor comes from the base activity, not from the night branch above.
		lineView.setBackgroundColor(lineResColor);
		
		questionTv.setText(model.getQuestion());
		rb01.setText(model.getOption1());
		rb02.setText(model.getOption2());
		rb03.setText(model.getOption3());
		// An empty fourth option hides its button, so a question with three options shows three
		// choices.
		if (TextUtils.isEmpty(model.getOption4())) {
			rb04.setVisibility(View.GONE);
		} else {
			rb04.setVisibility(View.VISIBLE);
			rb04.setText(model.getOption4());
		}
		// 设置RadioButton的选中事件
		rb01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The listener fires on both check and uncheck, so the answer is graded only when
				// isChecked is true; the option index 0 to 3 must match the encoding of
				// getAnswerIndex.
				if (isChecked)
				selectAnswer(model, position, 0);
			}
		});
		// Option index 1 is the second button; the same pattern follows for indices 2 and 3.
		rb02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
				selectAnswer(model, position, 1);
			}
		});
		rb03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
				selectAnswer(model, position, 2);
			}
		});
		rb04.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
				selectAnswer(model, position, 3);
			}
		});
		
		// A long press asks for confirmation, deletes the record by id, then clears every row and
		// reloads, which keeps positions aligned with child indices.
		itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new BuilderDialog(mContext) {
					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						practiceHelper.deleteErrorPractice(model.getId());
						contentLayout.removeAllViews();
						loadDataUnit();
					}
				}.show("提示", "确定要把该题从错题本内移除吗？", "确定", "取消",
						false);
				return true;
			}
		});
		contentLayout.addView(itemView);
	}

	/**
	 * 选择答案
	 * 
	 * @param practice
	 * @param position
	 * @param option
	 */
	public void selectAnswer(Practice practice, int position, int option) {
		// Relies on position matching the row's child index, as set up in setDataList.
		View itemView = contentLayout.getChildAt(position);
		TextView answerResultTv = (TextView) itemView
				.findViewById(R.id.item_practice_answer_result_tv);
		answerResultTv.setVisibility(View.VISIBLE);
		// Correct: the chosen button turns green with a check. Wrong: the correct button turns
		// green and the chosen one turns red with a cross.
		if (option == practice.getAnswerIndex()) {
			answerResultTv.setText("回答正确");
			selectAnswerRadio(itemView, practice, option, true);
		} else {
			answerResultTv.setTextColor(getResources().getColor(R.color.red));
			answerResultTv.setText("回答错误，正确答案为："
					+ formatIntAnswerToStr(practice.getAnswerIndex()));
			selectAnswerRadio(itemView, practice, practice.getAnswerIndex(),
					true);
			selectAnswerRadio(itemView, practice, option, false);
		}

		TextView explainTv = (TextView) itemView
				.findViewById(R.id.item_practice_explain_tv);
		String explain = practice.getExplain();
		// Explanations shorter than two characters show as blank; the field is made visible either
		// way.
		if (explain == null || explain.length() < 2) {
			explainTv.setText("");
		} else {
			explainTv.setText("【解析】：" + explain);
		}
		explainTv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Maps index 0 to 3 to a letter, for example 2 to "C"; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String formatIntAnswerToStr(int answer) {
		String [] answerStr = {"A","B","C","D"};
		return answerStr[answer];
	}
	
	/**
	 * Picks the button for the option index and rewrites its text with a mark; for example, a
	 * wrong option 1 turns rb02 red with the text option2 followed by "   ×".
	 */
	public void selectAnswerRadio(View view, Practice practice, int option, boolean isRight) {
		RadioButton rb = null;
		switch (option) {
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
		// Rebuilds the label from the model rather than the button, so repeated marking does not
		// stack symbols.
		String content = getOptionStr(practice, option);
		if(isRight) {
			rb.setTextColor(getResources().getColor(R.color.textgreen));
			rb.setText(content + "   √");
		} else {
			rb.setTextColor(getResources().getColor(R.color.red));
			rb.setText(content + "   ×");
		}
	}
	
	/**
	 * Uses the same 0 to 3 mapping as the buttons; any other index returns null.
	 */
	public String getOptionStr(Practice practice, int option) {
		String result = null;
		switch (option) {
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
	 * 显示移到回收站的提示
	 */
	public void showRemoveDialog(final Practice model,
			final int position) {
		// On confirm, asks the helper to set the record to state 2 and, only when that reports
		// success, removes the row at position; the dialog closes in both cases.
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
	
	/**
	 * Only delegates to the base class; the worker thread is not stopped here.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
