/*
 * Shows every practice question for one term and unit as a vertical list of multiple-choice items
 * and reveals the answer as soon as an option is picked. onCreate reads the term and unit from the
 * intent extras, opens a DataPracticeHelper and calls loadDataUnit. loadDataUnit queries on a
 * worker thread and posts either the list (what 0) or a failure (what 1) to myHandler on the main
 * thread. The handler stores the list and inflates one item per question into contentLayout, so a
 * question's list position is also its child index there, which selectAnswer relies on. The
 * inherited isNight flag picks the text and background colours.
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
import com.privetia.wordsenior.common.PrefUtil;

import java.util.ArrayList;

public class PracticeActivity extends BaseActivity {
    private LinearLayout contentLayout;
    private DataPracticeHelper practiceHelper;
    private int termIndex, unitIndex;
    /**
     * Set by myHandler from the query result; setDataList walks it to build the items.
     */
    private ArrayList<Practice> wordsModelList;
    private View contentLayoutView;
    /**
     * Text colour for every item, chosen by setChangeNightStyle, which therefore has to run before
     * any item is inflated.
     */
    private int selectTextColor;
    public static final String PREF_PRACTICE_OPERATE = "practice_operate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        mContext = this;
        // The launching intent must carry extras; Bundle.getInt gives 0 for a key missing from an
        // existing bundle.
        Bundle b = getIntent().getExtras();
        termIndex = b.getInt(Constant.EXTRA_TERM_INDEX);
        unitIndex = b.getInt(Constant.EXTRA_UNIT_INDEX);
        contentLayout = (LinearLayout) findViewById(R.id.activity_practice_content_layout);
        setTopbarTitle("题目精练");
        // Called before loading, so selectTextColor is set before the handler builds items.
        setChangeNightStyle();
        practiceHelper = new DataPracticeHelper();
        try {
            // open catches its own failures and shows a toast, leaving the bank handle null; the
            // worker's query then throws, and myHandler's case 1 closes the screen.
            practiceHelper.open(this);
            loadDataUnit();
        } catch (Exception e) {
            showToast(getResources().getString(R.string.db_open_failed));
        }
    }

    //期，单元查询
    public void loadDataUnit() {
        // The dialog stays up until the handler receives the result.
        showProgressDialog("题目读取中，请稍候...");
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The query runs off the main thread, and only the message carries the list
                    // back, so all view work happens in handleMessage.
                    ArrayList<Practice> result = practiceHelper.queryPracticeUnit(termIndex, unitIndex);
                    myHandler.obtainMessage(0, result).sendToTarget();
                } catch (Exception e) {
                    myHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, the main thread; message 0 carries the question list in obj and message 1
     * signals a failed query.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    stopProgressDialog();
                    // The flag is saved false before the dialog is shown, so the tip appears once
                    // rather than on every load.
                    if (PrefUtil.get_PRACTICE_OPERATE(mContext)) {
                        PrefUtil.save_PRACTICE_OPERATE(mContext, false);
                        showTipDialog(getResources().getString(R.string.practice_operate_tip), "我知道了");
                    }
                    if (msg.obj != null) {
                        wordsModelList = (ArrayList<Practice>) msg.obj;
                        TextView titleTv = (TextView) findViewById(R.id.topbar_text);
                        if (titleTv != null) {
                            // With 12 questions the title reads "题目精练（共12题）".
                            titleTv.setText("题目精练（共" + wordsModelList.size() + "题）");
                        }
                        setDataList();
                    }
                    break;
                case 1:
                    showToast("数据查询失败");
                    // A failed query leaves nothing to show, so the screen closes after the toast.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Picks the item text colour and the page background from isNight.
     */
    private void setChangeNightStyle() {
        contentLayoutView = findViewById(R.id.content_layout);
        if (isNight) {
            selectTextColor = getResources().getColor(R.color.dark_normal_text_color);
            contentLayoutView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
        } else {
            selectTextColor = getResources().getColor(R.color.common_txt_color);
            contentLayoutView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Passes each list index as the item's position, so child i of contentLayout belongs to
     * question i as long as the layout starts empty.
     */
    public void setDataList() {
        for (int i = 0; i < wordsModelList.size(); i++) {
            addView(wordsModelList.get(i), i);
        }
    }

    public void addView(final Practice practicesModel, final int position) {
        // Inflated without a parent and appended at the end, so it takes the next child index in
        // contentLayout.
        View view = getLayoutInflater().inflate(R.layout.item_practice, null);
        TextView questionTv = (TextView) view.findViewById(R.id.item_practice_question);
        final RadioButton rb01 = (RadioButton) view.findViewById(R.id.item_practice_rb01);
        final RadioButton rb02 = (RadioButton) view.findViewById(R.id.item_practice_rb02);
        final RadioButton rb03 = (RadioButton) view.findViewById(R.id.item_practice_rb03);
        final RadioButton rb04 = (RadioButton) view.findViewById(R.id.item_practice_rb04);
        ImageView item_practice_line = (ImageView) view.findViewById(R.id.item_practice_line);

        questionTv.setTextColor(selectTextColor);
        rb01.setTextColor(selectTextColor);
        rb02.setTextColor(selectTextColor);
        rb03.setTextColor(selectTextColor);
        rb04.setTextColor(selectTextColor);
        item_practice_line.setBackgroundColor(lineResColor);

        questionTv.setText(practicesModel.getQuestion());
        rb01.setText(practicesModel.getOption1());
        rb02.setText(practicesModel.getOption2());
        rb03.setText(practicesModel.getOption3());
        rb04.setText(practicesModel.getOption4());
        // Each listener fires for both checking and unchecking, so only a check calls selectAnswer.
        rb01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Buttons map to indices 0 to 3 in order, matching the 0-based answer column.
                    selectAnswer(practicesModel, position, 0);
                }
            }
        });

        rb02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectAnswer(practicesModel, position, 1);
                }
            }
        });

        rb03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectAnswer(practicesModel, position, 2);
                }
            }
        });

        rb04.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectAnswer(practicesModel, position, 3);
                }
            }
        });

        // An empty fourth option hides that button, so a question can offer only three choices.
        if (TextUtils.isEmpty(practicesModel.getOption4())) {
            rb04.setVisibility(View.GONE);
        } else {
            rb04.setVisibility(View.VISIBLE);
            rb04.setText(practicesModel.getOption4());
        }
        contentLayout.addView(view);
    }

    /**
     * Fills in the result on the item at position, marking the correct option green with a tick
     * and, when the pick differs, marking the pick red with a cross and the answer letter red. For
     * example, with answer 2 and pick 0, the result shows C in red, option C gets √, and option A
     * gets × with the wrong-answer A drawable.
     */
    public void selectAnswer(Practice practicesModel, int position, int selectNumber) {
        View view = contentLayout.getChildAt(position);
        TextView rightAnswerTitle = (TextView) view.findViewById(R.id.item_practice_answer_result_title);
        rightAnswerTitle.setVisibility(View.VISIBLE);
        if (isNight) {
            rightAnswerTitle.setTextColor(getResources().getColor(R.color.white));
        } else {
            rightAnswerTitle.setTextColor(getResources().getColor(R.color.black));
        }

        TextView rightAnswerTv = (TextView) view.findViewById(R.id.item_practice_answer_result_tv);
        rightAnswerTv.setVisibility(View.VISIBLE);
        // formatIntAnswerToStr turns the 0-based index into its letter.
        rightAnswerTv.setText(formatIntAnswerToStr(practicesModel.getAnswerIndex()));

        if (selectNumber == practicesModel.getAnswerIndex()) {//选对了
            selectAnswerRadio(view, practicesModel, selectNumber, true);
        } else {//选错了
            rightAnswerTv.setTextColor(getResources().getColor(R.color.common_red_color));
            // The correct option is marked before the pick; the picked button is already checked,
            // so setChecked(true) in selectAnswerRadio changes no state and does not call its
            // listener again.
            selectAnswerRadio(view, practicesModel, practicesModel.getAnswerIndex(), true);
            selectAnswerRadio(view, practicesModel, selectNumber, false);
        }
        TextView descriptionTv = (TextView) view.findViewById(R.id.item_practice_explain_tv);

        if (isNight) {
            descriptionTv.setBackgroundResource(R.drawable.board_dark_corner_shape);
        } else {
            descriptionTv.setBackgroundResource(R.drawable.board_content_red_shape_si_yuan);
        }
        String description = practicesModel.getExplain();
        // Explanations that are missing or shorter than two characters are hidden and cleared.
        if (description == null || description.length() < 2) {
            descriptionTv.setVisibility(View.GONE);
            descriptionTv.setText("");
        } else {
            descriptionTv.setVisibility(View.VISIBLE);
            descriptionTv.setText(description);
        }
    }

    /**
     * Maps 0 to A through 3 to D, e.g. 1 gives B; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public String formatIntAnswerToStr(int answer) {
        String[] arr = {"A", "B", "C", "D"};
        return arr[answer];
    }

    /**
     * selectNumber must be 0 to 3, or no button is found and rb stays null; only the wrong case
     * swaps the button drawable, using the variant for that letter.
     */
    public void selectAnswerRadio(View view, Practice practicesModel, int selectNumber, boolean rightAnswer) {
        RadioButton rb = null;
        switch (selectNumber) {
            case 0:
                rb = (RadioButton) view.findViewById(R.id.item_practice_rb01);
                if (!rightAnswer) {
                    rb.setButtonDrawable(R.drawable.radiobutton_selector_wrong_a);
                }
                break;
            case 1:
                rb = (RadioButton) view.findViewById(R.id.item_practice_rb02);
                if (!rightAnswer) {
                    rb.setButtonDrawable(R.drawable.radiobutton_selector_wrong_b);
                }
                break;
            case 2:
                rb = (RadioButton) view.findViewById(R.id.item_practice_rb03);
                if (!rightAnswer) {
                    rb.setButtonDrawable(R.drawable.radiobutton_selector_wrong_c);
                }
                break;
            case 3:
                rb = (RadioButton) view.findViewById(R.id.item_practice_rb04);
                if (!rightAnswer) {
                    rb.setButtonDrawable(R.drawable.radiobutton_selector_wrong_d);
                }
                break;
        }
        // The mark is appended to the option text taken from the model, not to the button's
        // current text.
        String content = getOptionStr(practicesModel, selectNumber);

        if (rightAnswer) {
            rb.setTextColor(getResources().getColor(R.color.textgreen));
            rb.setText(content + " √");
        } else {
            rb.setChecked(true);
            rb.setTextColor(getResources().getColor(R.color.common_red_color));
            rb.setText(content + " ×");
        }
    }

    /**
     * Returns the option text for indices 0 to 3 and null for any other value.
     */
    public String getOptionStr(Practice practicesModel, int selectNumber) {
        switch (selectNumber) {
            case 0:
                return practicesModel.getOption1();
            case 1:
                return practicesModel.getOption2();
            case 2:
                return practicesModel.getOption3();
            case 3:
                return practicesModel.getOption4();
        }
        return null;
    }

    /**
     * On confirm, sets the row's error column to 2 through updatePracticeToError and removes the
     * item view at position only when a row changed; the dialog is cancelled either way.
     */
    public void showRemoveDialog(final Practice practicesModel, final int position) {
        BuilderDialog builderDialog = new BuilderDialog(this) {
            @Override
            public void positiveDo(Dialog dialog) {
                if (practiceHelper.updatePracticeToError(practicesModel, 2)) {
                    showToast("移动成功");
                    contentLayout.removeViewAt(position);
                } else {
                    showToast("移动失败");
                }
                dialog.cancel();
            }
        };
        builderDialog.show("提示", "确定要将该题移动到回收站里吗？（移动并不会删除，点击左上角【回收站】按钮，仍可随时查看）", "确定", "取消", true);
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
