/*
 * Shows a term's units as a list, marks the unit tapped last and opens PracticeWanxingActivity for
 * a tapped unit. The starting Intent must carry the term index, grid index, title, unit-name array
 * and first raw resource id; initView reads them once from onCreate. The adapter and the tap
 * handler share clickPosition: a tap records it, onResume redraws the list so the mark moves, and
 * onDestroy saves both it and the scroll position through PrefUtil. The next visit to the same
 * term restores them.
 */
package com.privetia.wordsenior.practice_wanxing;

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

public class PracticeWanxingUnitActivity extends BaseActivity {

	private ListView mListView;
	private UnitListAdapter listAdapter;
	/**
	 * Raw term index from the Intent. The scroll position is keyed by this value alone, while the
	 * click index and the next screen use termIndex + termAddValue.
	 */
	private int termIndex;
	private int gridIndex;
	private String[] unitNameArray;
	private int firstRawId;
	/**
	 * Stays true until the first onResume, so the resume that directly follows setAdapter skips a
	 * redundant refresh.
	 */
	private boolean isCreate = true;
	/**
	 * Once true it stays true for the activity's life; initView or any drawn row containing an
	 * underscore can set it.
	 */
	private boolean isSpaceVisible = false;//是否显示名称前的留空
	private int termAddValue;
	/**
	 * Row drawn in blue with the blue arrow. It is loaded from PrefUtil in initView, changed by
	 * row taps and saved in onDestroy.
	 */
	private int clickPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit);
		initView();
	}

	/**
	 * 返回页面时刷新列表
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// When the user comes back from the practice screen, notifyDataSetChanged reruns getView
		// with the clickPosition set by the last tap, moving the blue mark to that row.
		if (!isCreate) {
			listAdapter.notifyDataSetChanged();
		}
		isCreate = false;
	}


	/**
	 * 填充一下内容
	 */
	public void initView() {
		// getExtras returns null when the Intent has no extras, so this screen must always be
		// started with the bundle or the next line throws.
		Bundle bundle = getIntent().getExtras();
		termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
		gridIndex = bundle.getInt(Constant.EXTRA_GRID_INDEX);
		String termTitle = bundle.getString(Constant.EXTRA_TERM_NAME);
		unitNameArray = bundle.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
		firstRawId = bundle.getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID);
		termAddValue = bundle.getInt("termAddValue");
		// Key is termIndex + termAddValue, the same key onDestroy saves under.
		clickPosition = PrefUtil.getUnitLastClickIndex(mContext, (termIndex + termAddValue));
		setTopbarTitle(termTitle);
		if(contentLayoutView != null && !isNight){
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.bg_color));
		}
		// Only the first name is checked here; getView turns the flag on later if any other drawn
		// name contains an underscore.
		if (unitNameArray != null && unitNameArray.length > 0) {//有内容
			if(unitNameArray[0] != null && unitNameArray[0].indexOf("_") != -1){
				isSpaceVisible = true;
			}
		}
		mListView = (ListView) findViewById(R.id.unit_listview);
		listAdapter = new UnitListAdapter();
		mListView.setAdapter(listAdapter);
		mListView.addFooterView(CommonUtil.getFooterSpaceView(this));//底部留空
		// Restores the first visible row that onDestroy saved under termIndex.
		mListView.setSelection(PrefUtil.getListViewScrollIndex(mContext, termIndex));
		initListListener();
	}
	
	public void initListListener(){
	}

	/**
	 * 跳转继续学习页面
	 */
	public void gotoPracticeWanxing(int termIndex, int unitIndex) {
		Bundle bundle = new Bundle();
		// The next screen gets the offset term index, the same value used as the click-index key.
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex + termAddValue);
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
		bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[unitIndex]);
		// unitIndex picks both the unit name and its raw resource id, so the name array and the
		// raw ids must line up one to one.
		bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, getRawId(unitIndex));
		gotoActivity(bundle, PracticeWanxingActivity.class, false);
	}

	/**
	 * 跳转错误过的页面（目前不跳转）
	 * @param termIndex
	 */
	public void gotoPricticeError(int termIndex) {
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex + 10);
	}

	/**
	 * Raw resources for the units are assumed to have consecutive ids, e.g. firstRawId 100 and
	 * unit 3 give 103.
	 */
	private int getRawId(int unitnum) {
		return firstRawId + unitnum;
	}

	class UnitListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (unitNameArray == null) {
				return 0;
			}
			return unitNameArray.length;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A ViewHolder is made once per inflated row and kept in the view's tag, so recycled
			// rows skip findViewById. Background and divider colours are set only here because
			// they don't depend on position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_unit_wanxing, parent, false);
				holder = new ViewHolder();
				holder.lineLayout = (RelativeLayout) convertView.findViewById(R.id.item_unit_line_layout);
				if(isNight){
					holder.lineLayout.setBackgroundResource(R.drawable.btn_item_click_selector_night);
				}else{
					holder.lineLayout.setBackgroundResource(R.drawable.btn_word_more_selector);
				}
				holder.itemRight = (ImageView) convertView.findViewById(R.id.item_right);
				holder.itemTag = (ImageView) convertView.findViewById(R.id.item_unit_tag);
				holder.lineIv = (ImageView) convertView.findViewById(R.id.item_unit_line);
				holder.lineIv.setBackgroundColor(lineResColor);
				holder.wordTextView = (TextView) convertView.findViewById(R.id.item_unit_textview);
				holder.unitLineIv = (ImageView) convertView.findViewById(R.id.item_unit_line_unitname);
				holder.unitLineIv.setBackgroundColor(lineResColor);
				holder.unitNameTextView = (TextView) convertView.findViewById(R.id.item_unit_textview_unitname);
				holder.authorTextView = (TextView) convertView.findViewById(R.id.item_unit_author);
				holder.spaceIv = (ImageView) convertView.findViewById(R.id.item_unit_space_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled views keep the previous row's state, so visibility, text colour and arrow
			// are reset before this row's settings are applied.
			holder.spaceIv.setVisibility(View.GONE);
			holder.wordTextView.setTextColor(normalTextColor);
			holder.itemRight.setVisibility(View.VISIBLE);
			holder.itemRight.setImageResource(R.drawable.ic_arrow_right_red);
			if(clickPosition == position){
				holder.wordTextView.setTextColor(getResources().getColor(R.color.normal_blue_color));
				holder.itemRight.setImageResource(R.drawable.ic_arrow_right_blue);
			}
			String unitName = unitNameArray[position];
			holder.unitNameTextView.setVisibility(View.GONE);
			holder.unitLineIv.setVisibility(View.GONE);
			// A name is split at its first underscore only: "A_B_C" shows "A" in unitNameTextView
			// and "B_C" in wordTextView; a name without one goes whole into wordTextView.
			int squareIndex = unitName.indexOf("_");
			if(squareIndex != -1){//名称以_分隔时拆成两部分显示
				isSpaceVisible = true;
				String unitNameFirst = unitName.substring(0,squareIndex);
				String unitNameLast = unitName.substring(squareIndex+1);
				holder.unitNameTextView.setText(unitNameFirst);
				holder.wordTextView.setText(unitNameLast);
				holder.unitNameTextView.setVisibility(View.VISIBLE);
				holder.unitLineIv.setVisibility(View.VISIBLE);
			}else{
				holder.wordTextView.setText(unitName);
			}
			if(isSpaceVisible){
				holder.spaceIv.setVisibility(View.VISIBLE);
			}
			// The listener is replaced on every bind so it captures this row's position. It
			// records the tap before navigating so the mark and the saved index follow it.
			holder.lineLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickPosition = position;
					gotoPracticeWanxing(termIndex,position);
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the row's child views so getView can rebind a recycled row without looking them up
	 * again.
	 */
	static class ViewHolder {
		RelativeLayout lineLayout;
		TextView unitNameTextView;
		TextView wordTextView;
		TextView authorTextView;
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
		// If the tapped row sits more than three rows below the first visible row, the saved start
		// is moved two rows down. For example, first visible 5 with clickPosition 10 gives
		// 10-5=5>3 and saves 7; clickPosition 7 gives 2 and saves 5.
		int currPosition = mListView.getFirstVisiblePosition();
		if (clickPosition != 0 && (clickPosition-currPosition) > 3) {
			PrefUtil.saveListViewScrollIndex(mContext, termIndex, currPosition + 2);
		} else {
			PrefUtil.saveListViewScrollIndex(mContext, termIndex, currPosition);
		}
		PrefUtil.saveUnitLastClickIndex(mContext, (termIndex + termAddValue), clickPosition);
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	};
	
}
