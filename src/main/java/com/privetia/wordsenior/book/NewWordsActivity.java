/*
 * Shows the saved new words for one term and unit, read from the new-word database on a background
 * thread and handed back to the UI thread through myHandler. The list is drawn by
 * NewWordsListAdapter, which reads the shared wordsModelList field. Colours, font and size are
 * resolved once in onCreate and then reused by every row and dialog. A long press deletes a word
 * after confirmation. The "more" button opens a second, dictionary database on first use and shows
 * the full entry in a dialog.
 */
package com.privetia.wordsenior.book;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.DataBaseHelper;
import com.privetia.wordsenior.common.DataNewwordHelper;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.model.Dict;
import com.privetia.wordsenior.model.NewWord;

import java.util.ArrayList;

public class NewWordsActivity extends BaseActivity {

	private ListView mListView;
	private int termIndex;
	private int unitIndex;

	private ArrayList<NewWord> wordsModelList;
	private DataNewwordHelper dbHelper;
	private DataBaseHelper dbDictHelper;
	private NewWordsListAdapter listAdapter;
	private int normalTextColor;

	private int selectTextColor;	
	private Typeface typeface;
	private int fontSize;
	private boolean night;
	private int dialogTitleColor;
	private View contentLayoutView;
	/**
	 * Built on the UI thread during activity construction, so handleMessage runs there and may
	 * touch views. Only message 0, sent by loadData, is handled; a null result is treated as an
	 * empty list.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				stopProgressDialog();
				if (msg.obj != null) {
					// The field is replaced before notifyDataSetChanged, because getCount and
					// getView read wordsModelList directly.
					wordsModelList = (ArrayList<NewWord>) msg.obj;
					listAdapter.notifyDataSetChanged();
					if (wordsModelList == null || wordsModelList.size()==0){
						findViewById(R.id.newword_tip).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.newword_tip).setVisibility(View.GONE);

						// The move hint is shown only once: the preference flag is cleared right
						// after the first non-empty load.
						if(PrefUtil.get_IS_SHOW_REMOVE_NEW_WORD_TIP(mContext)){
							 showTipDialog(getResources().getString(R.string.newword_move_tip), "我知道了");
							PrefUtil.save_IS_SHOW_REMOVE_NEW_WORD_TIP(mContext, false);
						}
					}
				}else{
					findViewById(R.id.newword_tip).setVisibility(View.VISIBLE);
				}
			}

		};
	};

	/**
	 * Order matters here. mContext must be set before setChangeNightStyle and changeFontAndSize,
	 * which read preferences through it. Colours and font must exist before rows are drawn.
	 * listAdapter must exist before loadData, because the handler calls notifyDataSetChanged on
	 * it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newword);
		dbHelper = new DataNewwordHelper();
		dbHelper.openNewword(this);
		setTopbarTitle("生词本");
		mContext = this;
		initData();
		setChangeNightStyle();
		changeFontAndSize();

		
		initView();
		initListListener();
		listAdapter = new NewWordsListAdapter();
		mListView.setAdapter(listAdapter);
		loadData();
	
	}
	
	/**
	 * Maps the stored font choice to a typeface: 1 and 2 load bundled asset fonts, while 0 or any
	 * other value leaves null, which means the default typeface.
	 */
	public void changeFontAndSize() {
		
		int fontType = PrefUtil.get_PLAY_TEXT_FONT_STYLE(mContext);
		if (fontType == 0) {
			typeface = null;
		} else if (fontType == 1) {
			typeface = Typeface.createFromAsset(getAssets(),
					"font/segoeui.ttf");
		} else if (fontType == 2) {
			typeface = Typeface.createFromAsset(getAssets(),
					"font/genar.TTF");
		} else {
			typeface = null;
		}
		

		// 字体大小
		fontSize = PrefUtil.get_PLAY_TEXT_SIZE(mContext);
	}

	/**
	 * Looks up the night flag and fills the colour fields that getView and showDictDialog use
	 * later. Because it is read only here, a theme change takes effect only when the activity is
	 * recreated.
	 */
	private void setChangeNightStyle() {
		night = CommonUtil.night(mContext);
		
		contentLayoutView = findViewById(R.id.unit_layout);

		if (night) {
			selectTextColor = getResources().getColor(
					R.color.dark_normal_text_color);
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
			dialogTitleColor = getResources().getColor(
					R.color.dark_select_text_color);
			normalTextColor = getResources().getColor(R.color.dark_normal_text_color);

		} else {
			selectTextColor = getResources().getColor(
					R.color.dialog_title_txt_color);
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.white));
			dialogTitleColor = getResources().getColor(R.color.black);
			normalTextColor = getResources().getColor(R.color.dialog_title_txt_color);

		}
	}

	/**
	 * Term and unit come from the launching intent's extras. Bundle.getInt returns 0 for a missing
	 * key.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
		unitIndex = bundle.getInt(Constant.EXTRA_UNIT_INDEX);

	}

	public void initView() {

		mListView = (ListView) findViewById(R.id.newword_listview);
	}

	/**
	 * Runs the database query off the UI thread. The progress dialog is closed by the handler when
	 * message 0 arrives.
	 */
	public void loadData() {
		showProgressDialog("数据查询中，请稍候...");

		new Thread(new Runnable() {
			public void run() {
				ArrayList<NewWord> list = dbHelper.queryNewwordsUnit(
						termIndex, unitIndex);
				myHandler.obtainMessage(0, list).sendToTarget();
			}
		}).start();

	}

	class NewWordsListAdapter extends BaseAdapter {

		public int getCount() {
			if (wordsModelList == null) {
				return 0;
			}
			return wordsModelList.size();
		}

		

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycles rows with ViewHolder. The night background and line colour are set only when a
		 * row is inflated. Text colour, font and content are set on every call, because a recycled
		 * view may come from any position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final int pos = position;
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_play_word, parent, false);

				holder = new ViewHolder();
				holder.wordTv = (TextView) convertView
						.findViewById(R.id.item_textview_english);
				holder.chineseTv = (TextView) convertView
						.findViewById(R.id.item_textview_chinese);
				
				holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.item_play_layout_more);
				holder.moreIv=(ImageView)convertView.findViewById(R.id.item_play_iv_more);
				if(night){
					holder.moreLayout.setBackgroundResource(R.drawable.btn_grey_night_selector);
				}else{
					holder.moreLayout.setBackgroundResource(R.drawable.btn_grey_light_selector);
				}
		
				holder.lineIv = (ImageView) convertView
						.findViewById(R.id.item_unit_line);
				holder.lineIv.setBackgroundColor(lineResColor);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.wordTv.setTextColor(selectTextColor);
			holder.chineseTv.setTextColor(selectTextColor);
			
			holder.wordTv.setTypeface(typeface);
			holder.wordTv.setTextSize(fontSize);
			
			holder.chineseTv.setTypeface(typeface);
			// The explanation is drawn two units smaller than the word; for example, a stored size
			// of 18 gives 16.
			holder.chineseTv.setTextSize(fontSize-2);
			
			
			final NewWord model = wordsModelList.get(pos);
			String word = model.getWord();
			String yinbiao = model.getYinbiao();
			String chinese = model.getExplain();
			holder.wordTv.setText(word + "  " + yinbiao);
			holder.chineseTv.setText(chinese);
			// The more button appears only when havemore equals "0". The click listener is set
			// again on every bind, so a recycled row always looks up the word now at this
			// position. The button is hidden in every other case.
			if (model.getHavemore().equals("0")) {
				holder.moreLayout.setVisibility(View.VISIBLE);
				holder.moreLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						// Dictionary database is opened lazily on first use
						if (dbDictHelper == null) {
							dbDictHelper = new DataBaseHelper();
							dbDictHelper.open(mContext);
						}
						Dict dictVo = dbDictHelper.queryParaphrase(model
								.getWord());
						showDictDialog(dictVo);
						
					}
				});
			} else {
				holder.moreLayout.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	static class ViewHolder {

		TextView wordTv;
		TextView chineseTv;
		ImageView lineIv;
		ImageView moreIv;
		RelativeLayout moreLayout;			
	}

	

	/**
	 * On a long press, passes the pressed position to the delete confirmation dialog.
	 */
	public void initListListener() {

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				String answer = wordsModelList.get(position).getWord();
				createDeleteTipDialog(answer, position);
				return false;
			}
		});
	}

	/**
	 * On confirm, the row is deleted from the database by its key and then removed from the
	 * in-memory list at the same position, so both stay in step. The empty hint returns when the
	 * last word is removed.
	 */
	public void createDeleteTipDialog(String answer, final int pos) {

		
		new BuilderDialog(mContext) {

			public void positiveDo(Dialog dialog) {
				dbHelper.deleteNewwordsData(wordsModelList.get(pos).getKey());
				wordsModelList.remove(pos);
				listAdapter.notifyDataSetChanged();
				if(wordsModelList.size()==0){
					findViewById(R.id.newword_tip).setVisibility(View.VISIBLE);
				}
				dialog.cancel();
				Toast.makeText(mContext, "移除成功", Toast.LENGTH_SHORT).show();
			}
				
		}.show("提示", "确定要移除吗？", "确定", "取消", true);
	}


	/**
	 * A null dictionary result shows a failure toast and opens no dialog.
	 */
	public void showDictDialog(Dict dictVo) {
		if (dictVo == null) {
			showToast("查询失败");
			return;
		}
		LayoutInflater factory = LayoutInflater.from(this);
		View textEntryView = factory.inflate(R.layout.dialog_dict, null);
		final Dialog dialog = new Dialog(mContext, R.style.commondialog);
		

		Button closeBtn = (Button) textEntryView.findViewById(R.id.dictdialog_close);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				dialog.cancel();
			}
		});

		TextView englishTv = (TextView) textEntryView
				.findViewById(R.id.dialog_english);
		TextView chineseTv = (TextView) textEntryView
				.findViewById(R.id.dialog_chinese);
		TextView useMethodTv = (TextView) textEntryView
				.findViewById(R.id.dialog_use_method);
		TextView exampleTv = (TextView) textEntryView
				.findViewById(R.id.dialog_example);
		TextView dialog_chinese_title_tv = (TextView) textEntryView
				.findViewById(R.id.dialog_chinese_title_tv);
		TextView dialog_title01 = (TextView) textEntryView
				.findViewById(R.id.dialog_title01);
		TextView dialog_title02 = (TextView) textEntryView
				.findViewById(R.id.dialog_title02);
		
		RelativeLayout bottomLayout=(RelativeLayout)textEntryView
				.findViewById(R.id.dictdialog_bottomlayout);	
		View contentLayout=textEntryView
				.findViewById(R.id.dialog_content_layout);
		// In night mode the section titles use dialogTitleColor. In day mode they use a fixed red,
		// while the English headword keeps dialogTitleColor in both modes.
		if (night) {
			contentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg_color));
			bottomLayout.setBackgroundColor(mContext.getResources().getColor(R.color.btn_press_night));
			englishTv.setTextColor(dialogTitleColor);
			chineseTv.setTextColor(normalTextColor);
			useMethodTv.setTextColor(normalTextColor);
			exampleTv.setTextColor(normalTextColor);
			dialog_chinese_title_tv.setTextColor(dialogTitleColor);
			dialog_title01.setTextColor(dialogTitleColor);
			dialog_title02.setTextColor(dialogTitleColor);
			
			closeBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);

		} else {
			contentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			bottomLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bottom_bar_bg_color));
			englishTv.setTextColor(dialogTitleColor);
			chineseTv.setTextColor(normalTextColor);
			useMethodTv.setTextColor(normalTextColor);
			exampleTv.setTextColor(normalTextColor);
			dialog_chinese_title_tv.setTextColor(mContext.getResources().getColor(R.color.normal_red_color));
			dialog_title01.setTextColor(mContext.getResources().getColor(R.color.normal_red_color));
			dialog_title02.setTextColor(mContext.getResources().getColor(R.color.normal_red_color));
			
			closeBtn.setBackgroundResource(R.drawable.btn_word_more_selector);
		}
		ImageView dialog_dict_line01=(ImageView)textEntryView.findViewById(R.id.dialog_dict_line01);
		ImageView dialog_dict_line02=(ImageView)textEntryView.findViewById(R.id.dialog_dict_line02);
		dialog_dict_line01.setBackgroundColor(lineResColor);
		dialog_dict_line02.setBackgroundColor(lineResColor);
		
		
		

		englishTv.setText(dictVo.getEnglish());

		String chinese = dictVo.getChinese() == null ? "" : dictVo.getChinese();
		chineseTv.setText(chinese);
		// Usage and example text are shown only when longer than two characters; "ab" or null
		// falls back to "无". The Chinese text only falls back to an empty string when it is null.
		String useMothed = dictVo.getUseMethod() != null
				&& dictVo.getUseMethod().length() > 2 ? dictVo.getUseMethod()
				: "无";
		useMethodTv.setText(useMothed);
		String example = dictVo.getExample() != null
				&& dictVo.getExample().length() > 2 ? dictVo.getExample()
				: "无";
		exampleTv.setText(example);
		dialog.setContentView(textEntryView);
		dialog.show();

	}

	public void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		
		super.onDestroy();
	}	
}
