/*
 * Lists the unit names of one term, passed in through intent extras, and opens ExplainTabActivity
 * for the unit the user taps. initView reads the extras, restores the last tapped row and the
 * scroll position from PrefUtil, and attaches UnitListAdapter. getView splits any name containing
 * an underscore into a unit label and a title. A tap records clickPosition and passes the unit
 * index, its name and a raw resource id derived from firstRawId. onDestroy writes the scroll
 * position and the tapped row back to PrefUtil, and initView reads them on the next start.
 */
package com.privetia.wordsenior.explain;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.practice.PracticeActivity;

public class ExamExplainUnitActivity extends BaseActivity {
	private String[] unitNameArray;
	private int termIndex;
	// 选中专题下的二级目录index
	private int gridIndex;

	private int clickPosition;

	/**
	 * Lets onResume skip the refresh that immediately follows onCreate, since the adapter has just
	 * been attached.
	 */
	private boolean isCreate = true;

	private ListView mListView;

	private UnitListAdapter listAdapter;

	/**
	 * Once true it stays true, and getView then shows the spacer image on every row it draws.
	 */
	private boolean isSpaceVisible = false;

	/**
	 * Raw resource id of the first unit; getRawId adds the unit index to it, so unit ids must be
	 * consecutive.
	 */
	private int firstRawId;

	/**
	 * Handles no message ids; every message falls to the empty default branch.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msgId = msg.what;
			switch (msgId) {
			default:
				break;
			}
		}

	};

	/**
	 * Added to termIndex only for the key of the last-clicked row; the scroll-position key uses
	 * termIndex alone.
	 */
	private int termAddValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes, such as returning from ExplainTabActivity, redraw the rows so the row
		// tapped last is highlighted.
		if (!isCreate)
			listAdapter.notifyDataSetChanged();
		else
			isCreate = false;
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		Bundle mBundle = getIntent().getExtras();
		termIndex = mBundle.getInt(Constant.EXTRA_TERM_INDEX);
		gridIndex = mBundle.getInt(Constant.EXTRA_GRID_INDEX);
		String termName = mBundle.getString(Constant.EXTRA_TERM_NAME);
		unitNameArray = mBundle.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
		firstRawId = mBundle.getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID);
		termAddValue = mBundle.getInt("termAddValue");
		// Restores the highlighted row that onDestroy saves under the same key.
		clickPosition = PrefUtil.getUnitLastClickIndex(mContext, termIndex + termAddValue);

		setTopbarTitle(termName);
		if (contentLayoutView != null && !isNight) {
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.bg_color));
		}
		// Checks only the first name; getView sets the flag for any later name that contains an
		// underscore.
		if (unitNameArray != null && unitNameArray.length > 0) {
			String tempName = unitNameArray[0];
			if (tempName != null) {
				if (tempName.indexOf("_") != -1) {
					isSpaceVisible = true;
				}
			}
		}
		mListView = (ListView) findViewById(R.id.unit_listview);
		listAdapter = new UnitListAdapter();
		mListView.setAdapter(listAdapter);
		mListView.addFooterView(CommonUtil.getFooterSpaceView(this));

		// Restores the first visible row that onDestroy saved for this term.
		mListView.setSelection(PrefUtil.getListViewScrollIndex(mContext, termIndex));
		initListListener();
	}

	public void initListListener() {
	}

	class UnitListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (unitNameArray == null)
				return 0;
			return unitNameArray.length;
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
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_unit_wanxing, parent, false);
				viewHolder = new ViewHolder();

				viewHolder.lineLayout = (RelativeLayout) convertView.findViewById(R.id.item_unit_line_layout);
				if (isNight) {
					viewHolder.lineLayout.setBackgroundResource(R.drawable.btn_item_click_selector_night);
				} else {
					viewHolder.lineLayout.setBackgroundResource(R.drawable.btn_word_more_selector);
				}
				viewHolder.itemRight = (ImageView) convertView.findViewById(R.id.item_right);
				viewHolder.itemTag = (ImageView) convertView.findViewById(R.id.item_unit_tag);
				viewHolder.lineIv = (ImageView) convertView.findViewById(R.id.item_unit_line);
				viewHolder.lineIv.setBackgroundColor(lineResColor);
				viewHolder.wordTextView = (TextView) convertView.findViewById(R.id.item_unit_textview);
				viewHolder.unitLineIv = (ImageView) convertView.findViewById(R.id.item_unit_line_unitname);
				viewHolder.unitLineIv.setBackgroundColor(lineResColor);
				viewHolder.unitNameTextView = (TextView) convertView.findViewById(R.id.item_unit_textview_unitname);
				viewHolder.authorTextView = (TextView) convertView.findViewById(R.id.item_unit_author);
				viewHolder.spaceIv = (ImageView) convertView.findViewById(R.id.item_unit_space_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so every view state is reset to its default before the
			// row-specific changes below.
			viewHolder.spaceIv.setVisibility(View.GONE);
			viewHolder.itemRight.setVisibility(View.VISIBLE);
			viewHolder.itemRight.setImageResource(R.drawable.ic_arrow_right_red);
			viewHolder.wordTextView.setTextColor(normalTextColor);
			if (clickPosition == position) {
				viewHolder.wordTextView.setTextColor(getResources().getColor(R.color.normal_blue_color));
				viewHolder.itemRight.setVisibility(View.VISIBLE);
				viewHolder.itemRight.setImageResource(R.drawable.ic_arrow_right_blue);
			}
			String unitNameString = unitNameArray[position];
			viewHolder.unitNameTextView.setVisibility(View.GONE);
			viewHolder.unitLineIv.setVisibility(View.GONE);
			// A name like "Unit 1_Title" splits at the first underscore into the label "Unit 1"
			// and the text "Title"; a name without an underscore is shown whole.
			int pos = unitNameString.indexOf("_");
			if (pos == -1) {
				viewHolder.wordTextView.setText(unitNameString);
			} else {
				isSpaceVisible = true;
				String unitName = unitNameString.substring(0, pos);
				String name = unitNameString.substring(pos + 1);
				viewHolder.unitNameTextView.setText(unitName);
				viewHolder.wordTextView.setText(name);
				viewHolder.unitNameTextView.setVisibility(View.VISIBLE);
				viewHolder.unitLineIv.setVisibility(View.VISIBLE);
			}
			if (isSpaceVisible) {
				viewHolder.spaceIv.setVisibility(View.VISIBLE);
			}
			viewHolder.lineLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Recorded before navigating so that onResume's refresh highlights this row
					// and onDestroy saves it.
					clickPosition = position;
					gotoExplainShow(termIndex, position);
				}
			});
			return convertView;
		}
	}

	public void gotoExplainShow(int termIndex, int unitIndex) {
		Bundle mBundle = new Bundle();
		mBundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		mBundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
		mBundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[unitIndex]);
		// For example, unit 2 gets the raw id firstRawId + 2.
		mBundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, getRawId(unitIndex));
		gotoActivity(mBundle, ExplainTabActivity.class, false);
	}

	public void gotoPrictice(int unitIndex) {
		Bundle mBundle = new Bundle();
		// Passes a term index offset by 10 to PracticeActivity.
		mBundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex + 10);
		mBundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
		gotoActivity(mBundle, PracticeActivity.class, false);
	}

	public void gotoPricticeError(int unitIndex) {
		Bundle mBundle = new Bundle();
		mBundle.putInt(Constant.EXTRA_TERM_INDEX, unitIndex + 10);
	}

	private int getRawId(int unitIndex) {
		return firstRawId + unitIndex;
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView wordTextView;
		TextView unitNameTextView;
		TextView authorTextView;
		RelativeLayout lineLayout;
		ImageView lineIv;
		ImageView unitLineIv;
		ImageView itemRight;
		ImageView itemTag;
		ImageView spaceIv;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		int firstPos = mListView.getFirstVisiblePosition();
		// If the tapped row is row 0, above the top row, or no more than 3 rows below it, the top
		// row is saved as is. Otherwise the saved top moves down by 2. For example, firstPos 10
		// and clickPosition 20 give a gap of 10, which is more than 3, so 12 is saved.
		if (clickPosition == 0 || (clickPosition - firstPos) <= 3) {
			PrefUtil.saveListViewScrollIndex(mContext, termIndex, firstPos);
		} else {
			PrefUtil.saveListViewScrollIndex(mContext, termIndex, firstPos + 2);
		}
		PrefUtil.saveUnitLastClickIndex(mContext, termIndex + termAddValue, clickPosition);
	}

}
