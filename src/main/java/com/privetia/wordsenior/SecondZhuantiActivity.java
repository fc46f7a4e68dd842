/*
 * Shows a list of sub-topic titles for one exam topic and opens the matching study screen when a
 * row is tapped. initView reads the launching intent's title and its "second_tag" (10 to 14),
 * picks one of the title arrays and binds it through GridViewAdapter. A tap goes through
 * clickItem, which stores the position in preferences under secondTag. It then maps the row to one
 * of the getBundle_ builders and starts ExamExplainUnitActivity, UnitWordActivity,
 * PracticeReadUnitActivity or PracticeWanxingUnitActivity with that bundle. The adapter reads the
 * stored position back in getCount and draws that row's title in blue, and onResume re-notifies
 * the adapter so the highlight follows the latest tap after the user comes back.
 */
package com.privetia.wordsenior;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.explain.ExamExplainUnitActivity;
import com.privetia.wordsenior.practice_read.PracticeReadUnitActivity;
import com.privetia.wordsenior.practice_wanxing.PracticeWanxingUnitActivity;

public class SecondZhuantiActivity extends BaseActivity{
	
	/**
	 * Set to this in initView; the PrefUtil calls and the getBundle_ builders read resources and
	 * preferences through it, so it must be set before the adapter counts rows or clickItem runs.
	 */
	private Activity mActivity;
	
	private ListView mListView01;
	private GridViewAdapter mGridAdapter01;
	/**
	 * Topic code from the intent extra "second_tag". initView, clickItem and getView all branch on
	 * the values 10 to 14. Any other value leaves titles null, so the list shows no rows.
	 */
	private int secondTag;
	
	private boolean night;

	
	/**
	 * Titles for tag 10. clickItem depends on this order: row 0 is the overview, rows 1 to 4 open
	 * word units 0 to 3, and rows 5 to 9 open practice units 0 to 4.
	 */
	String[] titles_shumian = new String[]{
			"概述",
			"过渡词",
			"高级词",
			"句型",
			"范文",
			"高一练习",
			"高二练习",
			"高三练习",
			"高考模拟",
			"高考真题",
	};
	
	/**
	 * Titles for tag 13. clickItem sends rows 0 to 2 to getBundle_txt_wan_xing and rows 3 to 7 to
	 * getBundle_txt_wan_xing_yuanwen units 0 to 4, so the length must match those raw id tables.
	 */
	String[] titles_wanxing = new String[]{
			"概述",
			"词义辨析",
			"一词多义",
			"高一练习",
			"高二练习",
			"高三练习",
			"高考模拟",
			"高考真题",
	};
	
	/**
	 * Titles for tag 11. Each row index goes unchanged to getBundle_duanwen_gaicuo, whose raw id
	 * table has the same seven entries.
	 */
	String[] titles_duanwengaicuo = new String[]{
			"概述",
			"高一练习",
			"高二练习",
			"高三练习",
			"单句改错",
			"高考模拟",
			"高考真题",
	};
	
	/**
	 * Titles for tag 12. Row 0 is the overview and rows 1 to 5 map to reading units 0 to 4.
	 */
	String[] titles_yuedulijie = new String[]{
			"概述",
			"高一练习",
			"高二练习",
			"高三练习",
			"高考模拟",
			"高考真题",
	};
	
	/**
	 * Titles for tag 14. Row 0 is the overview and rows 1 to 5 map to practice units 0 to 4.
	 */
	String[] titles_yufatiankong = new String[]{
			"概述",
			"高一练习",
			"高二练习",
			"高三练习",
			"高考模拟",
			"高考真题",
	};
	/**
	 * Points at one of the arrays above once initView has run, and stays null when second_tag is
	 * outside 10 to 14.
	 */
	String[] titles ;
	/**
	 * Refreshed from preferences in each getCount call and compared with the row position in
	 * getView to choose the blue title colour.
	 */
	private int clickPositionIndex;//记录上次点击的位置
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.second_zhuanti_gridmutil);
		
		initView();
	}
	
	/**
	 * Lets onResume skip the refresh on the first resume after onCreate, when the list has just
	 * been built.
	 */
	private boolean isCreate = true;
	@Override
	public void onResume() {
		super.onResume();
		
		// On later resumes, such as coming back from a unit screen, re-notify so that getCount
		// re-reads the saved position and the newly tapped row turns blue.
		if(!isCreate){
			if(mGridAdapter01!=null)
				mGridAdapter01.notifyDataSetChanged();
		}		
		isCreate = false;
	}
	
	public void initView(){
		// getExtras() returns null when the intent carries no extras, so the launching intent must
		// supply EXTRA_TERM_NAME and second_tag or this line throws.
		String topBarTitle = getIntent().getExtras().getString(Constant.EXTRA_TERM_NAME);
		setTopbarTitle(topBarTitle);
		
		secondTag = getIntent().getExtras().getInt("second_tag");
		// Set before the adapter is created, because getCount reads preferences through mActivity.
		mActivity = this;
		if(secondTag == 10){
			titles = titles_shumian;
		}else if(secondTag == 11){
			titles = titles_duanwengaicuo;
		}else if(secondTag == 12){
			titles = titles_yuedulijie;
		}else if(secondTag == 13){
			titles = titles_wanxing;
		}else if(secondTag == 14){
			titles = titles_yufatiankong;
		}
		
		
		mListView01 = (ListView) findViewById(R.id.group_exam_listview01);
		mGridAdapter01 = new GridViewAdapter(titles,0);
		mListView01.setAdapter(mGridAdapter01);
		// A transparent selector means the list draws no highlight of its own over the rows'
		// backgrounds.
		mListView01.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Extra view below the last title. It is not counted by the adapter and gets no click
		// handler from getView.
		mListView01.addFooterView(CommonUtil.getFooterSpaceView(this));
	}
	
	/**
	 * Called from each row's click listener with the row index and its title. The index is saved
	 * first, keyed by secondTag, so the highlight is still there after the next screen is closed.
	 */
	public void clickItem(int position,String termName){
		PrefUtil.saveMainClickGridIndex_SECOND_CHILD(mActivity,secondTag,position);
		Bundle termBundle = null;
		if(secondTag == 10){
			if(position==0){
				//概述
				termBundle = getBundle_txt_xiezuo_gaishu(position,termName);
				CommonUtil.gotoActivity(this, termBundle, ExamExplainUnitActivity.class);
			}else if(position>0 && position<5){
				// Rows 1 to 4 become word units 0 to 3. For example, row 2 gives
				// getBundle_xiezuo(1), which opens UnitWordActivity with raw id
				// zhuanti_xiezuo_unit02_00.
				termBundle = getBundle_xiezuo(position-1,termName);
				CommonUtil.gotoActivity(this, termBundle, UnitWordActivity.class);
			}else {
				//练习
				termBundle = getBundle_txt_xiezuo_practice(position-5,termName);
				CommonUtil.gotoActivity(this, termBundle, ExamExplainUnitActivity.class);				
			}
		}else if(secondTag == 11){
			// The row index passes through unchanged, 0 to 6, overview row included.
			termBundle = getBundle_duanwen_gaicuo(position,termName);
			CommonUtil.gotoActivity(mActivity, termBundle, ExamExplainUnitActivity.class);
		}else if(secondTag == 12){
			if(position==0){
				//概述
				termBundle = getBundle_txt_read_understand(position,termName);
				CommonUtil.gotoActivity(mActivity, termBundle, ExamExplainUnitActivity.class);
			}else {
				//练习
				termBundle = getBundle_txt_read_understand_yuanwen(position-1,termName);
				CommonUtil.gotoActivity(mActivity, termBundle, PracticeReadUnitActivity.class);				
			}
		}else if(secondTag == 13){
			// The three explanation rows come first. From row 3 on, the index shifts by three, so
			// row 7 becomes getBundle_txt_wan_xing_yuanwen(4).
			if(position<3){
				//概述、词义辨析、一词多义
				termBundle = getBundle_txt_wan_xing(position,termName);
				CommonUtil.gotoActivity(mActivity, termBundle, ExamExplainUnitActivity.class);
			}else {
				//练习
				termBundle = getBundle_txt_wan_xing_yuanwen(position-3,termName);
				CommonUtil.gotoActivity(mActivity, termBundle, PracticeWanxingUnitActivity.class);				
			}
		}
		else if(secondTag == 14){
			if(position==0){
				//概述
				termBundle = getBundle_txt_yufa_tiankong_gaishu(position,termName);
				CommonUtil.gotoActivity(mActivity, termBundle, ExamExplainUnitActivity.class);
			}else {
				//练习
				termBundle = getBundle_txt_yufa_tiankong_practice(position-1,termName);
				CommonUtil.gotoActivity(mActivity, termBundle, ExamExplainUnitActivity.class);				
			}
		}
	}
	
	
	/**
	 * Stored on each inflated row through setTag, so a recycled row reaches its title and icon
	 * views without another findViewById.
	 */
	static class ViewHolder{
		TextView titleTv;
		ImageView mp3TagIv;
	}
	
	/**
	 * Backs the ListView with one row per entry of the title array it is given.
	 */
	class GridViewAdapter extends BaseAdapter{
		String[] titles;
		int mGridIndex;
		public GridViewAdapter(String[] titles,int gridIndex){
			this.titles = titles;
			mGridIndex = gridIndex;
		}

		@Override
		public int getCount() {
			// Re-read here because ListView asks for the count when data changes. That way the
			// notifyDataSetChanged from onResume picks up the position saved in clickItem before
			// rows are redrawn.
			clickPositionIndex = PrefUtil.getMainClickGridIndex_SECOND_CHILD(mActivity,secondTag);
			// No titles, which happens for an unhandled second_tag, means an empty list.
			if(titles==null) return 0;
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
			// The background is chosen only when a row is inflated, so a recycled row keeps the
			// night or day style it was created with.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_group_second_child_list,arg2, false);
				holder = new ViewHolder();
				holder.titleTv = (TextView) convertView.findViewById(R.id.item_group_gridview_tv);
				holder.mp3TagIv = (ImageView) convertView.findViewById(R.id.item_group_gridview_iv_tag);
				
				if (CommonUtil.night(mContext)) {
					convertView
							.setBackgroundResource(R.drawable.board_dark_corner_selector);
				} else {
					convertView
							.setBackgroundResource(R.drawable.btn_white_corner_selector);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleTv.setText(titles[position]);
			// Reset to the normal colour first, because a recycled row may still be blue from the
			// position it showed before.
			holder.titleTv.setTextColor(normalTextColor);
			if(clickPositionIndex==position) holder.titleTv.setTextColor(getResources().getColor(R.color.common_blue_color));
			// Hidden by default for the same reason. Only rows 1 to 4 of tag 10, the ones that
			// open UnitWordActivity, show the tag icon.
			holder.mp3TagIv.setVisibility(View.GONE);
			if(secondTag==10 &&
					position>0 && position<5){
				holder.mp3TagIv.setVisibility(View.VISIBLE);
			}
			// The listener is replaced on each bind, so the captured position and title match what
			// the row now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clickItem(position, titles[position]);
				}
			});

			return convertView;
		}
		
	}

	private void setChangeNightStyle() {
		night = CommonUtil.night(mContext);
		View topView = findViewById(R.id.content_layout);
		if(night){
			selectTextColor = getResources().getColor(R.color.dark_select_text_color);
			topView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
		}else{
			selectTextColor = getResources().getColor(R.color.common_txt_color);
			topView.setBackgroundColor(getResources().getColor(R.color.commonbg_color));
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private Bundle getBundle_txt_yufa(int position,String termName){
		Bundle termBundle = new Bundle();
		termBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		termBundle.putString(Constant.EXTRA_TERM_NAME, termName);
		termBundle.putInt("termAddValue", 5000);
		String[] unitArr = mActivity.getResources().getStringArray(R.array.main_select_grammer_unit00+position);
		termBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitArr);
		
		int[] txt_first_index_raw_id = new int[]{
				R.raw.grammer_unit00_00,R.raw.grammer_unit01_00,
				R.raw.grammer_unit02_00,R.raw.grammer_unit03_00,
				R.raw.grammer_unit04_00,R.raw.grammer_unit05_00,
				R.raw.grammer_unit06_00,R.raw.grammer_unit07_00,
				R.raw.grammer_unit08_00,R.raw.grammer_unit09_00,
				R.raw.grammer_unit10_00,R.raw.grammer_unit11_00,
				R.raw.grammer_unit12_00,R.raw.grammer_unit13_00,
				R.raw.grammer_unit14_00,R.raw.grammer_unit15_00,
				R.raw.grammer_unit16_00,R.raw.grammer_unit17_00,
				R.raw.grammer_unit18_00,R.raw.grammer_unit19_00,
		};
		termBundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_first_index_raw_id[position]);
		
		
		return termBundle;
	}

	private Bundle getBundle_video_grammer_chu(int position,String termName){
		int[][] fileSizeTemp = new int[][]{
			//初中语法
			{76294596,102841618,65548551,67276574,72495409,75796033,80958697,
			 63374598,72659716,62920965,92196052,69014053,84666665,36375775,
			 72804392,36926615,61443464,39906922,70683209,36835603},
		};
		Bundle termBundle = new Bundle();
		termBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		termBundle.putInt("termAddValue", 7500);
		termBundle.putString(Constant.EXTRA_TERM_NAME, termName);
		termBundle.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO_CHU);
		termBundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_grammer_chu/term");
		termBundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_video_grammer_chu));
		String[] unitArr = mActivity.getResources().getStringArray(R.array.main_select_video_grammer_chu_unit00+position);
		termBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitArr);
		termBundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeTemp[position]);
		termBundle.putString(Constant.EXTRA_TONGJI_STR, "sub_g_v_chu");
		termBundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_GRAMMER);
		termBundle.putInt(Constant.EXTRA_WORD_VIDEO_TOP_IMG_RESID, R.drawable.ic_video_grammer_demo_full02);
		
		// 要展示的介绍
		termBundle.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources().getString(R.string.esther_introduce));
		//txt和srt标记
		String[] txt_first_index_raw_id = new String[]{
				"file:///android_asset/srt/unit_video_grammer_chu_srt",
		};
		termBundle.putString(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_first_index_raw_id[position]);
		
		return termBundle;
	}
	
	/**
	 * Builds the bundle for the tag 10 overview row. Its raw table has one entry, so only position
	 * 0 is valid, and that is the only value clickItem passes.
	 */
	private Bundle getBundle_txt_xiezuo_gaishu(int position,String termName){
		Bundle termBundle = new Bundle();
		termBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		termBundle.putString(Constant.EXTRA_TERM_NAME, termName);
		termBundle.putInt("termAddValue", 6100);
		String[] unitArr = mActivity.getResources().getStringArray(R.array.main_select_txt_xiezuo_gaishu_unit00+position);
		termBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitArr);
		int[] txt_first_index_raw_id = new int[]{
				R.raw.zhuanti_xiezuo_unit00_00,
				
		};
		termBundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_first_index_raw_id[position]);
		
		return termBundle;
	}
	
	/**
	 * Builds the bundle for tag 10 practice units 0 to 4. The name array is found by adding
	 * position to the id of main_select_txt_xiezuo_practice_unit01, so those array ids must stay
	 * consecutive and in order. Position 2 reads the array two ids past unit01 and the raw id
	 * xiezuo_practice_unit02_00.
	 */
	private Bundle getBundle_txt_xiezuo_practice(int position,String termName){
		Bundle termBundle = new Bundle();
		termBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		termBundle.putString(Constant.EXTRA_TERM_NAME, termName);
		termBundle.putInt("termAddValue", 6150);
		String[] unitArr = mActivity.getResources().getStringArray(R.array.main_select_txt_xiezuo_practice_unit01+position);
		termBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitArr);
		int[] txt_first_index_raw_id = new int[]{
				R.raw.xiezuo_practice_unit00_00,
				R.raw.xiezuo_practice_unit01_00,
				R.raw.xiezuo_practice_unit02_00,
				R.raw.xiezuo_practice_unit03_00,
				R.raw.xiezuo_practice_unit04_00,
				
		};
		termBundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_first_index_raw_id[position]);
		
		return termBundle;
	}
	
	/**
	 * Same shape as the writing overview builder and the same termAddValue of 6100, here for the
	 * tag 14 overview row; only position 0 has a raw id.
	 */
	private Bundle getBundle_txt_yufa_tiankong_gaishu(int position,String termName){
		Bundle termBundle = new Bundle();
		termBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		termBundle.putString(Constant.EXTRA_TERM_NAME, termName);
		termBundle.putInt("termAddValue", 6100);
		String[] unitArr = mActivity.getResources().getStringArray(R.array.main_select_txt_yufa_tiankong_gaishu_unit00+position);
		termBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitArr);
		int[] txt_first_index_raw_id = new int[]{
				R.raw.yufa_tiankong_jiangjie_unit00_00,
				
		};
		termBundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_first_index_raw_id[position]);
		
		return termBundle;
	}
	
	/**
	 * Tag 14 practice units 0 to 4. Unit names are taken from
	 * main_select_txt_yufa_tiankong_practice_unit01 plus position, and raw ids from the unit00 to
	 * unit04 table, so position 0 pairs the unit01 array with yufa_tiankong_practice_unit00_00.
	 */
	private Bundle getBundle_txt_yufa_tiankong_practice(int position,String termName){
		Bundle termBundle = new Bundle();
		termBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		termBundle.putString(Constant.EXTRA_TERM_NAME, termName);
		termBundle.putInt("termAddValue", 6150);
		String[] unitArr = mActivity.getResources().getStringArray(R.array.main_select_txt_yufa_tiankong_practice_unit01+position);
		termBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitArr);
		int[] txt_first_index_raw_id = new int[]{
				R.raw.yufa_tiankong_practice_unit00_00,
				R.raw.yufa_tiankong_practice_unit01_00,
				R.raw.yufa_tiankong_practice_unit02_00,
				R.raw.yufa_tiankong_practice_unit03_00,
				R.raw.yufa_tiankong_practice_unit04_00,
				
		};
		termBundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_first_index_raw_id[position]);
		
		return termBundle;
	}

	
	//写作入门
	private Bundle getBundle_xiezuo(int position,String termName){
		// Unlike the text-only builders, this bundle also carries a storage directory, a URL path
		// prefix, a term count array and a file size array for the screen it opens.
		Bundle termBundle = new Bundle();
		termBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		termBundle.putInt("termAddValue", 6200);
		termBundle.putString(Constant.EXTRA_TERM_NAME, termName);
		termBundle.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_ZHUANTI_XIEZUO);
		termBundle.putString(Constant.EXTRA_URL_PATH_TERM, "/zhuanti_xiezuo/term");
		termBundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_xiezuo));
		
		String[] unitArr = mActivity.getResources().getStringArray(R.array.main_select_txt_xiezuo_unit01+position);
		termBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitArr);
		
		// One row for each word unit 0 to 3, with rows of 4, 10, 4 and 10 values. Only the row for
		// position goes out as EXTRA_FILE_SIZE_ARRAY.
		int[][] fileSizeTemp = new int[][]{
				{4612109,4311053,3170573,3642509},
				{3802253,4633229,4277261,4387085,2275853,3817229,4206989,3143309,4359821,5076365},
				{2103944,2618531,5251487,3855507},
				{1195633,1682512,1967968,1893623,1853559,1480584,1680142,1420993,1414733,1488586},
		};
	
		termBundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeTemp[position]);

		int[] txt_first_index_raw_id = new int[]{
				R.raw.zhuanti_xiezuo_unit01_00,
				R.raw.zhuanti_xiezuo_unit02_00,
				R.raw.zhuanti_xiezuo_unit03_00,
				R.raw.zhuanti_xiezuo_unit04_00,
		};
		// Position 3, from row 4 in clickItem, gives zhuanti_xiezuo_unit04_00. This table and
		// fileSizeTemp both have four entries, so position 4 is out of range for both.
		termBundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_first_index_raw_id[position]);
		return termBundle;
	}
	
	/**
	 * 完形填空词汇辨析
	 * @param position
	 * @param termName
	 * @return
	 */
	private Bundle getBundle_txt_wan_xing(int position,String termName){
		// Positions 0 to 2 match the three raw ids. clickItem sends rows 0 to 2 of tag 13 here,
		// overview included.
		Bundle termBundle = new Bundle();
		termBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		termBundle.putString(Constant.EXTRA_TERM_NAME, termName);
		termBundle.putInt("termAddValue", 5200);
		String[] unitArr = mActivity.getResources().getStringArray(R.array.main_select_txt_wan_xing_unit00+position);
		termBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitArr);
		int[] txt_first_index_raw_id = new int[]{
				R.raw.wan_xing_unit00_00,
				R.raw.wan_xing_unit01_00,
				R.raw.wan_xing_unit02_00,
		};
		termBundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_first_index_raw_id[position]);
		
		return termBundle;
	}
	
	/**
	 * 阅读理解概述
	 * @param position
	 * @param termName
	 * @return
	 */
	private Bundle getBundle_txt_read_understand(int position,String termName){
		// Only position 0 exists in its raw table, matching the single overview row of tag 12.
		Bundle termBundle = new Bundle();
		termBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		termBundle.putString(Constant.EXTRA_TERM_NAME, termName);
		termBundle.putInt("termAddValue", 5900);
		String[] unitArr = mActivity.getResources().getStringArray(R.array.main_select_txt_read_understand_unit00+position);
		termBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitArr);
		int[] txt_first_index_raw_id = new int[]{
				R.raw.read_understand_gaishu00_00,
		};
		termBundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_first_index_raw_id[position]);
		
		return termBundle;
	}

	/**
	 * 阅读理解原文
	 * @param position
	 * @param termName
	 * @return
	 */
	private Bundle getBundle_txt_read_understand_yuanwen(int position,String termName){
		// Five raw ids for positions 0 to 4, fed by tag 12 rows 1 to 5 after clickItem subtracts
		// one.
		Bundle termBundle = new Bundle();
		termBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		termBundle.putString(Constant.EXTRA_TERM_NAME, termName);
		termBundle.putInt("termAddValue", 6000);
		String[] unitArr = mActivity.getResources().getStringArray(R.array.main_select_txt_read_understand_yuanwen_unit00+position);
		termBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitArr);
		int[] txt_first_index_raw_id = new int[]{
				R.raw.read_understand_yuanwen_unit00_00,
				R.raw.read_understand_yuanwen_unit01_00,
				R.raw.read_understand_yuanwen_unit02_00,
				R.raw.read_understand_yuanwen_unit03_00,
				R.raw.read_understand_yuanwen_unit04_00,
		};
		termBundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_first_index_raw_id[position]);
		
		return termBundle;
	}

	/**
	 * 完形填空原文
	 * @param position
	 * @param termName
	 * @return
	 */
	private Bundle getBundle_txt_wan_xing_yuanwen(int position,String termName){
		// Five raw ids, fed by tag 13 rows 3 to 7 after clickItem subtracts three. For example,
		// row 5 gives position 2 and wan_xing_yuanwen_unit02_00.
		Bundle termBundle = new Bundle();
		termBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		termBundle.putString(Constant.EXTRA_TERM_NAME, termName);
		termBundle.putInt("termAddValue", 5300);
		String[] unitArr = mActivity.getResources().getStringArray(R.array.main_select_txt_wan_xing_yuanwen_unit00+position);
		termBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitArr);
		int[] txt_first_index_raw_id = new int[]{
				R.raw.wan_xing_yuanwen_unit00_00,
				R.raw.wan_xing_yuanwen_unit01_00,
				R.raw.wan_xing_yuanwen_unit02_00,
				R.raw.wan_xing_yuanwen_unit03_00,
				R.raw.wan_xing_yuanwen_unit04_00,
		};
		termBundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_first_index_raw_id[position]);
		
		return termBundle;
	}

	
	/**
	 * 短文改错题目
	 */
	private Bundle getBundle_duanwen_gaicuo(int position,String termName){
		// Seven raw ids cover all seven tag 11 rows, so the overview at position 0 opens through
		// the same builder as the practice rows.
		Bundle termBundle = new Bundle();
		termBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		termBundle.putString(Constant.EXTRA_TERM_NAME, termName);
		termBundle.putInt("termAddValue", 5500);
		String[] unitArr = mActivity.getResources().getStringArray(R.array.main_select_txt_duanwen_gaicuo_unit00+position);
		termBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitArr);
		
		int[] txt_first_index_raw_id = new int[]{
				R.raw.duanwen_gaicuo_unit00_00,
				R.raw.duanwen_gaicuo_unit01_00,
				R.raw.duanwen_gaicuo_unit02_00,
				R.raw.duanwen_gaicuo_unit03_00,
				R.raw.duanwen_gaicuo_unit04_00,
				R.raw.duanwen_gaicuo_unit05_00,
				R.raw.duanwen_gaicuo_unit06_00,
		};
		termBundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_first_index_raw_id[position]);
		return termBundle;
	}

}
