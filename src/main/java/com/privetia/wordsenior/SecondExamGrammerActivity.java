/*
 * Shows grammar exam topics in two grids and opens a detail screen for a tapped topic, with a
 * separate entry that opens a grammar video. The first grid has 12 part-of-speech topics and the
 * second has 8 sentence-level topics. Each GridViewAdapter knows its own grid index, and a tap
 * goes through clickItem, which records the grid and position and builds a Bundle whose topic
 * index spans both grids. That pair of indices drives the blue highlight in getView, is saved in
 * onDestroy and reloaded in initView, so the last opened topic stays marked. onResume redraws both
 * adapters after the first resume so the highlight follows a tap made before leaving.
 */
package com.privetia.wordsenior;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetia.wordsenior.book.UnitVideoActivity;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.MyGridView;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.explain.ExamExplainUnitActivity;

/**
 * 语法考点
 */
public class SecondExamGrammerActivity extends BaseActivity {

	private MyGridView mGridView01;
	private MyGridView mGridView02;
	private View group_exam_grammer_layout02;
	private boolean night;
	private int selectTextColor;
	private GridViewAdapter mGridAdapter01;
	private GridViewAdapter mGridAdapter02;
	private int clickGridIndex;//用于主页中点击项的Grid位置索引
	private int clickPositionIndex;//用于主页中点击项的Grid项内的位置索引
	
	/**
	 * Twelve entries, matching the multiplier 12 in getBundle_txt_yufa; resizing or reordering
	 * this array changes which raw file and unit names each topic opens.
	 */
	String [] titles01 = {"概述","名词","冠词","代词","数词","形容词","副词","介词","连词","动词","情态动词","非谓语动词"};
	String [] titles02 = {"时态","被动语态","虚拟语气","句子","名词性从句","定语从句","状语从句","强调/倒装/省略"};
	/**
	 * Stays true only until the first onResume, which runs right after onCreate, when the adapters
	 * have just been filled.
	 */
	private boolean isCreate = true;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_exam_grammer_gridmutil);
		initView();
	}
	
	public void onResume() {
		super.onResume();
		// Skips the refresh on the first resume; later resumes redraw so the highlight moves to
		// the item clicked before leaving.
		if(!isCreate){
			if(mGridAdapter01!=null){
				mGridAdapter01.notifyDataSetChanged();
				mGridAdapter02.notifyDataSetChanged();
			}
		}
		isCreate = false;
	}
	
	public void initView() {
		// The launching intent must carry extras, since getExtras() is dereferenced directly.
		String termName = getIntent().getExtras().getString(Constant.EXTRA_TERM_NAME);
		setTopbarTitle(termName);
		mGridView01 = (MyGridView)findViewById(R.id.group_exam_gridview01);
		// The second argument is the grid index that getView compares with clickGridIndex and
		// passes to clickItem as type.
		mGridAdapter01 = new GridViewAdapter(titles01,0);
		mGridView01.setAdapter(mGridAdapter01);
		mGridView01.setStretchMode(MyGridView.STRETCH_COLUMN_WIDTH);
		// ColorDrawable(0) is fully transparent, so the grid draws no selector over the item
		// backgrounds.
		mGridView01.setSelector(new ColorDrawable(0));
		
		mGridView02 = (MyGridView)findViewById(R.id.group_exam_gridview02);
		mGridAdapter02 = new GridViewAdapter(titles02,1);
		mGridView02.setAdapter(mGridAdapter02);
		mGridView02.setStretchMode(MyGridView.STRETCH_COLUMN_WIDTH);
		mGridView02.setSelector(new ColorDrawable(0));
		
		// Index 0 is the grid and index 1 the position within it, in the same order onDestroy
		// saves them.
		int [] indexs = PrefUtil.getMainClickGridIndex_examgrammer(this);
		clickGridIndex = indexs[0];
		clickPositionIndex = indexs[1];
		
		//语法视频入口
		group_exam_grammer_layout02 = findViewById(R.id.group_exam_grammer_layout02);
		group_exam_grammer_layout02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Always opens the video term at index 0, the only index
				// getBundle_video_grammer_chu accepts.
				gotoActivity(getBundle_video_grammer_chu(0,"英语时态"), UnitVideoActivity.class, false);
			}
		});
		// Must run before the night check below, because it copies isNight into night.
		setChangeNightStyle();
		if(night){
			group_exam_grammer_layout02.setBackgroundResource(R.drawable.board_dark_corner_selector);
		}
		
		if(isShowChongci()){
			group_exam_grammer_layout02.setVisibility(View.VISIBLE);
		}else{
			group_exam_grammer_layout02.setVisibility(View.GONE);
		}

	}
	
	private boolean isShowChongci(){
		return true;
	}

	Drawable lineDrawable = null;
	
	class GridViewAdapter extends BaseAdapter {
		String[] titles;
		int mGridIndex;
		public GridViewAdapter(String[] titles,int index) {
			this.titles = titles;
			this.mGridIndex = index;
		}
		@Override
		public int getCount() {
			if(titles==null){
				return 0;
			}
			return titles.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// The background is chosen only at inflation, so a recycled view keeps the background
			// it was inflated with.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_group_second_grammer_grid, arg2, false);
				holder = new ViewHolder();
				holder.titleTv = (TextView) convertView.findViewById(R.id.item_group_gridview_tv);
				if(isNight){
					convertView.setBackgroundResource(R.drawable.board_dark_corner_selector);
				}else{
					convertView.setBackgroundResource(R.drawable.btn_white_corner_selector);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleTv.setText(titles[position]);
			// Reset first because a recycled view may still carry the blue of an item highlighted
			// earlier.
			holder.titleTv.setTextColor(normalTextColor);//恢复普通颜色
			// Both indices must match; for example, clickGridIndex 1 with clickPositionIndex 0
			// highlights only "时态" in the second grid, not "概述" in the first.
			if(mGridIndex==clickGridIndex&&clickPositionIndex==position){
				//颜色改变
				Resources resource = getResources();
				holder.titleTv.setTextColor(resource.getColor(R.color.common_blue_color));
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickItem(mGridIndex, position,titles[position]);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Stores the highlight state before navigating; the grids show it when onResume redraws them.
	 */
	public void clickItem(int type,int position,String termName){
		clickGridIndex = type;
		clickPositionIndex = position;
		gotoActivity(getBundle_txt_yufa(type, position,termName), ExamExplainUnitActivity.class, false);
	}
	
	private void setChangeNightStyle() {
		night = isNight;
		View content_layout = findViewById(R.id.content_layout);
		if(night){
			selectTextColor = getResources().getColor(R.color.dark_select_text_color);
			content_layout.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
		}else{
			selectTextColor = getResources().getColor(R.color.common_txt_color);
			content_layout.setBackgroundColor(getResources().getColor(R.color.bg_color));
		}
	}

	static class ViewHolder {
		TextView titleTv;
	}

	/**
	 * Handles only message code 2, dismissing the progress dialog and showing a toast; other codes
	 * are ignored.
	 */
	Handler exportHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 2) {
				stopProgressDialog();
				showToast("删除成功");
			} 
		}

	};

	
	@Override
	protected void onDestroy() {
		// Saved here so that initView can restore the highlight the next time the screen is
		// created.
		PrefUtil.saveMainClickGridIndex_examgrammer(this, clickGridIndex,clickPositionIndex);
		super.onDestroy();
	}
	
	private Bundle getBundle_txt_yufa(int type,int termIndex,String termName){
		
		// Gives every topic across both grids a distinct index from 0 to 19. Positions in the
		// first grid map to 0–11 and positions in the second to 12–19; for example, type 1 with
		// position 3 ("句子") gives 15.
		int globalTermIndex = type*12 + termIndex;
		
		// Twenty raw IDs, one per global index, so the index computed above picks the first text
		// file for that topic.
		int [] sentenceRawIDArray = new int[]{
				R.raw.grammer_unit00_00,R.raw.grammer_unit01_00,R.raw.grammer_unit02_00,R.raw.grammer_unit03_00,R.raw.grammer_unit04_00,
				R.raw.grammer_unit05_00,R.raw.grammer_unit06_00,R.raw.grammer_unit07_00,R.raw.grammer_unit08_00,R.raw.grammer_unit09_00,
				R.raw.grammer_unit10_00,R.raw.grammer_unit11_00,R.raw.grammer_unit12_00,R.raw.grammer_unit13_00,R.raw.grammer_unit14_00,
				R.raw.grammer_unit15_00,R.raw.grammer_unit16_00,R.raw.grammer_unit17_00,R.raw.grammer_unit18_00,R.raw.grammer_unit19_00,
		};

		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, globalTermIndex);
		bundle.putString(Constant.EXTRA_TERM_NAME, termName);
		bundle.putInt("termAddValue", 5000);
		//每个单元一个连续编号的字符串数组资源
		String [] terms = getResources().getStringArray(R.array.unitNameArray_grammer01 + globalTermIndex);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, terms);
		int rawID = sentenceRawIDArray[globalTermIndex];
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawID);
		return bundle;
	}
	
	private Bundle getBundle_video_grammer_chu(int termIndex,String termName){
		int [][] fileSize = new int[][]{
				{	76294596,	102841618,	65548551,	67276574,	72495409,		
					75796033,	80958697,	63374598,	72659716,	62920965,
					92196052,	69014053,	84666665,	36375775,	72804392,
					36926615,	61443464,	39906922,	70683209,	36835603},
		};
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		bundle.putInt("termAddValue", 7500);
		bundle.putString(Constant.EXTRA_TERM_NAME, termName);
		bundle.putString(Constant.EXTRA_STORE_PATH_DIR,Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO_CHU);
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_grammer_chu/term");
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.termCountArray_video_grammer_chu));
		// As in getBundle_txt_yufa, the unit name array is found by offsetting the first resource
		// ID by termIndex.
		String [] terms = getResources().getStringArray(R.array.unitNameArray_video_chu_grammer01 + termIndex);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, terms);
		// fileSize has a single row and txtPaths a single entry, so termIndex must be 0. Any other value
		// throws ArrayIndexOutOfBoundsException.
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSize[termIndex]);
		bundle.putString(Constant.EXTRA_TONGJI_STR, "sub_g_v_chu");
		bundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_GRAMMER);
		bundle.putInt(Constant.EXTRA_WORD_VIDEO_TOP_IMG_RESID, R.drawable.ic_video_grammer_demo_full02);
		bundle.putString(Constant.EXTRA_INTRODUCE, getResources().getString(R.string.esther_introduce));
		String [] txtPaths = new String[]{
				"file:///android_asset/srt/unit_video_grammer_chu_srt",
		};
		// An asset path string is stored under the raw-ID key here, rather than an int resource
		// ID.
		String rawID = txtPaths[termIndex];
		bundle.putString(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawID);
		return bundle;
	}

}
