/*
 * Builds the main screen's list of seven textbook volumes and starts the matching unit activity
 * when one of a row's five entries is tapped: word, text, listening, bilingual word or video. The
 * constructor inflates the layout. initView reads the saved book edition and the last clicked
 * volume and entry from PrefUtil, then binds GridViewBookNewAdapter. Each row's click handler
 * calls a clickItem_* method, which saves the new pair through setClickPosition and refreshes the
 * adapter so the highlight moves. It then picks a title from the matching titles array and passes
 * a Bundle from a getBundle_* builder to CommonUtil.gotoActivity. The builders are chosen by
 * currentBookVersion (0 to 3) and index per-volume tables by row position, so the position must
 * fall inside each table it reaches.
 */
package com.privetia.wordsenior;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.wordsenior.book.UnitBookActivity;
import com.privetia.wordsenior.book.UnitVideoActivity;
import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.MyListView;
import com.privetia.wordsenior.common.PrefUtil;

/**
 * Holds one inflated view tree plus the saved click pair, but is not a View itself, so the caller
 * must add getView() to its own hierarchy.
 */
public class GroupMainWordView {
	
	//用来记录上次点击的册的位置
	private int clickPositionTerm ;
	
//	0表示单词，1表示课文，2表示听力,3表示双语,4表示视频
	//活动哪一个列表的位置，点击后会改变，并且将改变记录在硬盘
	private int clickPositionSubItem ;
	/**
	 * The seven row titles. Their length sets the adapter count, so positions run from 0 to 6, and
	 * every per-volume table below has seven rows except the video table, which has five.
	 */
	private String[] titles_new={"第一册", "第二册", "第三册","选修第一册","选修第二册","选修第三册","选修第四册"};
	/**
	 * Indexed by row position to get the term name for both the word and the bilingual-word
	 * activities, so it must keep the same order and length as titles_new.
	 */
	private String[] titles_new_word={"第一册单词", "第二册单词","第三册单词"
			,"选修第一册单词","选修第二册单词","选修第三册单词","选修第四册单词"};
	/**
	 * Term name passed to UnitBookActivity for the text entry, looked up by the same row position.
	 */
	private String[] titles_new_book={"第一册课文", "第二册课文","第三册课文"
			,"选修第一册课文","选修第二册课文","选修第三册课文","选修第四册课文"};
	/**
	 * Term name for the listening entry, looked up by the same row position in clickItem_listen.
	 */
	private String[] titles_new_listen={"第一册听力", "第二册听力", "第三册听力"
			,"选修第一册听力","选修第二册听力","选修第三册听力","选修第四册听力"};
	/**
	 * Term name for the video entry, looked up by row position in clickItem_video before the video
	 * bundle is built.
	 */
	private String[] titles_new_video={"第一册视频课", "第二册视频课", "第三册视频课",
			"选修第一册视频课","选修第二册视频课","选修第三册视频课","选修第四册视频课"};
	/**
	 * Used to inflate views, resolve resources, reach PrefUtil and start the next activity, so
	 * this object must not outlive it.
	 */
	private Activity mActivity;
	private GridViewBookNewAdapter mGridViewBookNewAdapter;
	private View rootView;
	private MyListView mbookNewGridview;

	/**
	 * Read only once, in initView. It selects the row icon set, whether video labels show, which
	 * builder a word or text click uses, and the preference slot for the saved pair. Values
	 * outside 0 to 3 leave the icon and those targets unset.
	 */
	private int currentBookVersion;//0人教版，1外研社，2牛津，3北师大

	/**
	 * Inflation and initView both run here, so getView() returns a bound list as soon as the
	 * constructor returns.
	 */
	public GroupMainWordView(Activity mActivity) {
		this.mActivity = mActivity;
		// Inflated with a null parent, so the layout params of the XML root take effect only once
		// the caller attaches rootView to a real parent.
		rootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_group_main_new, null);
		initView();
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Order matters here. The edition must be read before getClickPosition, because the saved pair
	 * is stored per edition, and both values must be set before the adapter binds rows that read
	 * them.
	 */
	public void initView() {
		mbookNewGridview = (MyListView) rootView.findViewById(R.id.main_grid_view_newbook);
		currentBookVersion=PrefUtil.get_BOOK_VERSION(mActivity);
		getClickPosition();

		mGridViewBookNewAdapter = new GridViewBookNewAdapter(titles_new);
		mbookNewGridview.setAdapter(mGridViewBookNewAdapter);
		// A fully transparent ColorDrawable hides the list's press highlight, because the current
		// choice is shown only by label color.
		mbookNewGridview.setSelector(new ColorDrawable(0));
		// Adds a spacer view from CommonUtil below the rows. A header or footer is not counted by
		// the adapter's getCount.
		mbookNewGridview.addFooterView(CommonUtil.getFooterSpaceView(mActivity));
	}
	
	/**
	 * 读取上次保存的点击位置（册和子项）
	 */
	private void getClickPosition(){
		// Asks for the pair stored under the current edition. Any result that is not a two-element
		// array keeps the fields as they are, which is 0 and 0 on first load.
		int[] p=PrefUtil.getMainClickGridIndex_BOOK(mActivity,currentBookVersion);
		if(p!=null&&p.length==2){
			clickPositionTerm=p[0];
			
			clickPositionSubItem=p[1];
		}
	}
	
	/**
	 * Writes to preferences before updating the fields, so the pair survives a restart. For
	 * example, tapping the listening entry of row 3 stores (3, 2) under the current edition.
	 */
	private void setClickPosition(int p1,int p2){
		PrefUtil.saveMainClickGridIndex_BOOK(mActivity, currentBookVersion, p1, p2);
		clickPositionTerm=p1;
		clickPositionSubItem=p2;
	}
	
	/**
	 * Adapter for the volume rows. It keeps no per-row state and reads the outer click pair and
	 * edition on each bind, so notifyDataSetChanged alone is enough to move the highlight.
	 */
	class GridViewBookNewAdapter extends BaseAdapter{
		private String[] titles_book_new;
		private int colorNormal;
		private int colorSelect;
		
		/**
		 * Both colors are resolved once here. Each bind then resets the five labels to colorNormal
		 * and paints only the saved one with colorSelect.
		 */
		public GridViewBookNewAdapter(String[] titles_book_new) {
			this.titles_book_new = titles_book_new;
			colorNormal=mActivity.getResources().getColor(R.color.common_txt_color);
			colorSelect=mActivity.getResources().getColor(R.color.common_blue_color);
		}

		@Override
		public int getCount() {
			// The count comes from the outer titles_new field, which is the same array initView
			// hands to this constructor, so it yields seven rows.
			if(titles_new==null){
				return 0;
			}else{
				return titles_new.length;
			}
		}

		@Override
		public Object getItem(int position) {
			// No item objects are exposed, because each row is built from its position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, since nothing here looks rows up by id.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolderNew mHolder=null;
			if(convertView==null){
				// Inflated against the parent with attachToRoot false, so the row gets the list's
				// layout params and the adapter view attaches it.
				convertView=LayoutInflater.from(mActivity).inflate(R.layout.item_group_main_new_hebing_rjb, parent,false);
				mHolder=new ViewHolderNew();
				mHolder.titleTv=(TextView) convertView.findViewById(R.id.item_group_main_tv);
				mHolder.imageIv=(ImageView) convertView.findViewById(R.id.item_group_left_bg_tv);
				mHolder.itemMenuLayout01=(RelativeLayout) convertView.findViewById(R.id.item_group_new_layout01);
				mHolder.itemMenuLayout02=(RelativeLayout) convertView.findViewById(R.id.item_group_new_layout02);
				mHolder.itemMenuLayout03=(RelativeLayout) convertView.findViewById(R.id.item_group_new_layout03);
				mHolder.itemMenuLayout_shuang=(RelativeLayout) convertView.findViewById(R.id.item_group_new_layout_word_ch);
				mHolder.itemMenuLayout_video=(RelativeLayout) convertView.findViewById(R.id.item_group_new_layout_video);
				
				mHolder.item_group_new_tv01=(TextView) convertView.findViewById(R.id.item_group_new_tv01);
				mHolder.item_group_new_tv02=(TextView) convertView.findViewById(R.id.item_group_new_tv02);
				mHolder.item_group_new_tv03=(TextView) convertView.findViewById(R.id.item_group_new_tv03);
				mHolder.item_group_new_tv_word_ch=(TextView) convertView.findViewById(R.id.item_group_new_tv_word_ch);
				mHolder.item_group_new_tv_video=(TextView) convertView.findViewById(R.id.item_group_new_tv_video);
				convertView.setTag(mHolder);
			}else{
				mHolder=(ViewHolderNew) convertView.getTag();
			}
			// The title comes from the array passed to the constructor, at the same index the
			// click handlers use.
			mHolder.titleTv.setText(titles_book_new[position]);
			if(currentBookVersion==0){
				// Picks the icon by adding position to the id of the edition's first drawable,
				// which assumes the later volumes' drawables have consecutive ids after it. For
				// example, position 2 uses the _01 id plus 2.
				mHolder.imageIv.setBackgroundResource(R.drawable.common_item_menu_subline_book_rjb_01+position);
			}else if(currentBookVersion==1){
				mHolder.imageIv.setBackgroundResource(R.drawable.common_item_menu_subline_book_wys_01+position);
			}else if(currentBookVersion==2){
				mHolder.imageIv.setBackgroundResource(R.drawable.common_item_menu_subline_book_njb_01+position);
			}else if(currentBookVersion==3){
				mHolder.imageIv.setBackgroundResource(R.drawable.common_item_menu_subline_book_bsd_01+position);
			}
			
			// The label is hidden first so a recycled row never keeps a visible video label. It is
			// shown only for edition 0 at positions 0 to 4, which matches the five rows of the
			// video file-size table.
			mHolder.item_group_new_tv_video.setVisibility(View.GONE);
			if(currentBookVersion==0){
				if(position<5){
					mHolder.item_group_new_tv_video.setVisibility(View.VISIBLE);
				}
				
			}
			
			// All five labels are reset before one is highlighted, which clears a highlight left
			// on a recycled row.
			mHolder.item_group_new_tv01.setTextColor(colorNormal);
			mHolder.item_group_new_tv02.setTextColor(colorNormal);
			mHolder.item_group_new_tv03.setTextColor(colorNormal);
			mHolder.item_group_new_tv_word_ch.setTextColor(colorNormal);
			mHolder.item_group_new_tv_video.setTextColor(colorNormal);
			
			// Only the row whose position equals the saved term index is highlighted, and only on
			// the label whose code 0 to 4 equals the saved sub-item. Any other code highlights
			// nothing.
			if(clickPositionTerm==position){
				if(clickPositionSubItem==0){
					mHolder.item_group_new_tv01.setTextColor(colorSelect);
				}else if(clickPositionSubItem==1){
					mHolder.item_group_new_tv02.setTextColor(colorSelect);
				}else if(clickPositionSubItem==2){
					mHolder.item_group_new_tv03.setTextColor(colorSelect);
				}else if(clickPositionSubItem==3){
					mHolder.item_group_new_tv_word_ch.setTextColor(colorSelect);
				}else if(clickPositionSubItem==4){
					mHolder.item_group_new_tv_video.setTextColor(colorSelect);
				}
			}
			
			// Listeners are replaced on every bind, so a recycled row always calls back with the
			// position it now shows, captured through the final parameter.
			mHolder.itemMenuLayout01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickItem_word(position);
				}
			});
			
			// The text entry goes to clickItem_book, which dispatches on the edition.
			mHolder.itemMenuLayout02.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickItem_book(position);
				}
			});
			
			// The listening entry goes to clickItem_listen, which uses one bundle for every
			// edition.
			mHolder.itemMenuLayout03.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickItem_listen(position);
				}
			});
			
			// The bilingual entry goes to clickItem_word_ch, which saves sub-item code 3.
			mHolder.itemMenuLayout_shuang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickItem_word_ch(position);
				}
			});
			
			// The video entry goes to clickItem_video, which indexes the five-row video table by
			// this position.
			mHolder.itemMenuLayout_video.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickItem_video(position);
				}
			});
			
			
			return convertView;
		}
		
	}
	
	/**
	 * Saves code 4 and opens UnitVideoActivity. Unlike the other entries, it passes false as a
	 * fourth argument to gotoActivity.
	 */
	public void clickItem_video(int position){
		setClickPosition(position, 4);
		// Refreshing before the next activity starts moves the highlight, so the list is already
		// current when the user comes back.
		mGridViewBookNewAdapter.notifyDataSetChanged();
		String termName=titles_new_video[position];
		CommonUtil.gotoActivity(mActivity, getBundle_video_book(position,termName), UnitVideoActivity.class,false);
	}
	
	/**
	 * Saves code 2 and opens UnitWordActivity with the shared listening bundle, whatever the
	 * edition.
	 */
	public void clickItem_listen(int position){
		setClickPosition(position, 2);
		mGridViewBookNewAdapter.notifyDataSetChanged();
		String termName=titles_new_listen[position];
		CommonUtil.gotoActivity(mActivity, getBundle_value_listen(position,termName), UnitWordActivity.class);
	}
	
	/**
	 * Saves code 1 and then dispatches on the edition. For an edition outside 0 to 3, the click is
	 * still saved and highlighted, but no activity starts.
	 */
	public void clickItem_book(int position){
		setClickPosition(position, 1);
		mGridViewBookNewAdapter.notifyDataSetChanged();
		String termName=titles_new_book[position];
		if(currentBookVersion==0){
			CommonUtil.gotoActivity(mActivity,getBundle_rjb_kewen_new(position,termName), UnitBookActivity.class);
		}else if(currentBookVersion==1){
			CommonUtil.gotoActivity(mActivity,getBundle_wys_kewen_new(position,termName), UnitBookActivity.class);
		}else if(currentBookVersion==2){
			CommonUtil.gotoActivity(mActivity,getBundle_njb_kewen_new(position,termName), UnitBookActivity.class);
		}else if(currentBookVersion==3){
			CommonUtil.gotoActivity(mActivity,getBundle_bsd_kewen_new(position,termName), UnitBookActivity.class);
		}
	}
	
	
	
	
	/**
	 * Saves code 0 and opens UnitWordActivity with the English word bundle for the current
	 * edition.
	 */
	public void clickItem_word(int position){
		setClickPosition(position, 0);
		mGridViewBookNewAdapter.notifyDataSetChanged();
		String termName=titles_new_word[position];
		
		if(currentBookVersion==0){
			CommonUtil.gotoActivity(mActivity,getBundle_rjb_new_en(position,termName),UnitWordActivity.class);
		}else if(currentBookVersion==1){
			CommonUtil.gotoActivity(mActivity,getBundle_wys_new_en(position,termName), UnitWordActivity.class);
		}else if(currentBookVersion==2){
			CommonUtil.gotoActivity(mActivity,getBundle_njb_new_en(position,termName), UnitWordActivity.class);
		}else if(currentBookVersion==3){
			CommonUtil.gotoActivity(mActivity,getBundle_bsd_new_en(position,termName), UnitWordActivity.class);
		}
	}
	
	/**
	 * Follows the same flow as clickItem_word but with code 3 and the bilingual bundles, and it
	 * reuses titles_new_word for the term name.
	 */
	public void clickItem_word_ch(int position){
		setClickPosition(position, 3);
		mGridViewBookNewAdapter.notifyDataSetChanged();
		String termName=titles_new_word[position];
		
		if(currentBookVersion==0){
			CommonUtil.gotoActivity(mActivity,getBundle_rjb_new_en_ch(position,termName),UnitWordActivity.class);
		}else if(currentBookVersion==1){
			CommonUtil.gotoActivity(mActivity,getBundle_wys_new_en_ch(position,termName), UnitWordActivity.class);
		}else if(currentBookVersion==2){
			CommonUtil.gotoActivity(mActivity,getBundle_njb_new_en_ch(position,termName), UnitWordActivity.class);
		}else if(currentBookVersion==3){
			CommonUtil.gotoActivity(mActivity,getBundle_bsd_new_en_ch(position,termName), UnitWordActivity.class);
		}
	}
	
	/**
	 * Static, so it holds no reference to the outer instance. It caches each row's five tap areas
	 * and their five labels, plus the title and icon.
	 */
	static class ViewHolderNew{
		TextView titleTv;
		ImageView imageIv;
		RelativeLayout itemMenuLayout01;
		RelativeLayout itemMenuLayout02;
		RelativeLayout itemMenuLayout03;
		RelativeLayout itemMenuLayout_shuang;
		RelativeLayout itemMenuLayout_video;
		
		TextView item_group_new_tv01;
		TextView item_group_new_tv02;
		TextView item_group_new_tv03;
		TextView item_group_new_tv_word_ch;
		TextView item_group_new_tv_video;
	}
	
	
	
	/*******************RJB单词********************/
	
	private Bundle getBundle_rjb_new_en(int position,String termName){
		// Each array has one value per unit of a volume, the first with six entries and the rest
		// with five. Only the row at position is sent under EXTRA_FILE_SIZE_ARRAY.
		int[] file_size={4170222,4361208,5499338,4628088,5877662,4420839};
		int[] file_size_01={3670885,3320956,2590928,5849973,3146517};
		int[] file_size_02={7962046,7276081,5970454,7180588,5790310};
		int[] file_size_03={2971696,2733536,2627456,2543632,2523872};
		int[] file_size_04={5908473,5450607,4836783,5418915,5808810};
		int[] file_size_05={7407323,4751867,5219324,6415280,6556226};
		int[] file_size_06={6483615,6669180,4406955,5469888,5930673};

		// The row index equals the volume position, so position 0 selects file_size and position 6
		// selects file_size_06.
		int[][] file_size_array={
				file_size,
				file_size_01,
				file_size_02,
				file_size_03,
				file_size_04,
				file_size_05,
				file_size_06
		};

		// The first raw word-text resource of each volume. The receiver gets only this first id
		// under EXTRA_WORD_TXT_FIRST_RAW_ID.
		int rawArray[]={
				R.raw.rjb_new_unit_word_en00_00,
				R.raw.rjb_new_unit_word_en01_00,
				R.raw.rjb_new_unit_word_en02_00,
				R.raw.rjb_new_unit_word_en03_00,
				R.raw.rjb_new_unit_word_en04_00,
				R.raw.rjb_new_unit_word_en05_00,
				R.raw.rjb_new_unit_word_en06_00,
		};

		// Passed unchanged under the literal key "termAddValue". Each builder here sends its own
		// constant under that key.
		int rjb_value=7200;

		Bundle b=new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", rjb_value);

		b.putString(Constant.EXTRA_TERM_NAME, termName);
		b.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_RJB_NEW_WORD_EN);
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_rjb_new/rjb_word_en/term");
		// The count array is loaded whole from resources. The unit names come from the string
		// array whose id is the term01 id plus position, which again assumes consecutive resource
		// ids.
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_rjb_word_new));
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_rjb_word_new_term01+position));
		// A position outside 0 to 6 throws ArrayIndexOutOfBoundsException here, as it would at the
		// rawArray lookup below.
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		b.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawArray[position]);
		return b;
	}
	
	private Bundle getBundle_rjb_new_en_ch(int position,String termName){
		// Uses the same shape as getBundle_rjb_new_en, with six values for the first volume and
		// five for the others. Only the sizes, raw ids, storage directory and URL path differ.
		int[] file_size={7430856,7687894,9224973,8168712,10374305,7977192};
		int[] file_size_01={12294524,11157693,9199393,10292614,10459826};
		int[] file_size_02={14102977,12747669,10981745,12441323,10999226};
		int[] file_size_03={11586236,11211364,11422384,10722135,10956455};
		int[] file_size_04={12146478,11265344,9034268,9898181,11569303};
		int[] file_size_05={12908837,8066157,8844363,10414397,11576951};
		int[] file_size_06={11078644,9961681,7454214,9425306,9686164};

		int[][] file_size_array={
				file_size,
				file_size_01,
				file_size_02,
				file_size_03,
				file_size_04,
				file_size_05,
				file_size_06
		};

		int rawArray[]={
				R.raw.rjb_new_unit_word_en_ch00_00,
				R.raw.rjb_new_unit_word_en_ch01_00,
				R.raw.rjb_new_unit_word_en_ch02_00,
				R.raw.rjb_new_unit_word_en_ch03_00,
				R.raw.rjb_new_unit_word_en_ch04_00,
				R.raw.rjb_new_unit_word_en_ch05_00,
				R.raw.rjb_new_unit_word_en_ch06_00,
		};

		// Sent under "termAddValue" in place of the English-only bundle's constant.
		int rjb_value=8900;


		Bundle b=new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", rjb_value);

		b.putString(Constant.EXTRA_TERM_NAME, termName);
		b.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_RJB_NEW_WORD_EN_CH);
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_rjb_new/rjb_word_en_ch/term");
		// Shares the count and unit-name resources with the English-only word bundle, so both word
		// modes show the same unit list.
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_rjb_word_new));
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_rjb_word_new_term01+position));
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		b.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawArray[position]);
		return b;
	}
	
	
	/*******************WYS单词********************/
	private Bundle getBundle_wys_new_en_ch(int position,String termName){
		// Six values per volume, one per unit, selected by position as in the other builders.
		int[] file_size00={16438719,13129599,14142783,14363967,11115903,10900479};
    	int[] file_size01={19197104,13225221,10774335,16037750,9880309,13150173};
    	int[] file_size02={9913133,10609028,11530454,9866641,14482704,11441997};
    	int[] file_size03={9905989,11925183,9438015,5482623,7712319,6662847};
    	int[] file_size04={11337663,8209407,11744319,10888466,11033535,12377343};
    	int[] file_size05={14373267,12844479,12542655,8065983,10268111,11721279};
    	int[] file_size06={4701370,2769777,4099665,6118501,5700369,4169217};
		int[][] file_size_array={
				file_size00,
				file_size01,
				file_size02,
				file_size03,
				file_size04,
				file_size05,
				file_size06
		};
		int rawArray[]={R.raw.unitbook_wys_new_ch_a00_00,R.raw.unitbook_wys_new_ch_a01_00,R.raw.unitbook_wys_new_ch_a02_00,R.raw.unitbook_wys_new_ch_a03_00
				,R.raw.unitbook_wys_new_ch_a04_00,R.raw.unitbook_wys_new_ch_a05_00,R.raw.unitbook_wys_new_ch_a06_00};
		
		// Sent under "termAddValue" for the WYS bilingual word entry.
		int wys_value=10000;

		Bundle b=new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", wys_value);
		
		b.putString(Constant.EXTRA_TERM_NAME, termName);
		b.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_WYS_NEW_WORD_EN_CH);
		// Differs from the English-only WYS path by the added wys_word_ch segment.
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_wys_new/wys_word_ch/term");
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_wys_new));
		// Unit names come from unitNameArray_wys_term01 plus position, the same source the WYS
		// text bundle uses.
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_wys_term01+position));
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		b.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawArray[position]);
		return b;
	}
	
	private Bundle getBundle_wys_new_en(int position,String termName){
		// Six values per volume, matching the six-unit layout of the WYS bilingual table above.
		int[] file_size00={3474639,2732495,2943615,2951311,2344783,4752923};
    	int[] file_size01={6178272,4480665,3474861,5214585,3178374,4199190};
    	int[] file_size02={3290964,3476529,4064082,3385206,4844706,3845574};
    	int[] file_size03={2151118,2546944,2045896,1228224,1720976,1487600};
    	int[] file_size04={2571626,915522,2666474,1212377,2482538,2685866};
    	
    	int[] file_size05={3077738,2688938,2810666,1845674,2038658,2585066};
    	int[] file_size06={2903498,1783564,2745532,3788476,3551596,2699500};
		int[][] file_size_array={
				file_size00,
				file_size01,
				file_size02,
				file_size03,
				file_size04,
				file_size05,
				file_size06
		};
		int rawArray[]={R.raw.unitbook_wys_new_a00_00,R.raw.unitbook_wys_new_a01_00,R.raw.unitbook_wys_new_a02_00,R.raw.unitbook_wys_new_a03_00
				,R.raw.unitbook_wys_new_a04_00,R.raw.unitbook_wys_new_a05_00,R.raw.unitbook_wys_new_a06_00};
		
		int wys_value=7600;

		Bundle b=new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", wys_value);
		
		b.putString(Constant.EXTRA_TERM_NAME, termName);
		b.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_WYS_NEW_WORD_EN);
		// The same URL path that getBundle_wys_kewen_new sends. The two bundles differ in storage
		// directory, sizes and raw id.
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_wys_new/term");
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_wys_new));
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_wys_term01+position));
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		b.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawArray[position]);
		return b;
	}
	
	/*******************NJB单词********************/
	
	
	private Bundle getBundle_njb_new_en_ch(int position,String termName){
		// Four values per volume, one per unit, selected by position.
		int[] file_size00={11467283,11700376,13487637,11573419};
    	int[] file_size01={12592039,12755920,14563198,16632831};
    	int[] file_size02={21013809,18484755,16315455,18612465};
    	int[] file_size03={23340642,22865657,20619327,20931519};
    	int[] file_size04={24180212,21633087,23537919,22790275};
    	int[] file_size05={19589443,16700140,21208048,18585354};
    	int[] file_size06={11568220,9669128,11701533,10684344};
		int[][] file_size_array={
				file_size00,
				file_size01,
				file_size02,
				file_size03,
				file_size04,
				file_size05,
				file_size06
		};
		int rawArray[]={R.raw.unitbook_njb_new_ch_a00_00,R.raw.unitbook_njb_new_ch_a01_00,R.raw.unitbook_njb_new_ch_a02_00,R.raw.unitbook_njb_new_ch_a03_00
				,R.raw.unitbook_njb_new_ch_a04_00,R.raw.unitbook_njb_new_ch_a05_00,R.raw.unitbook_njb_new_ch_a06_00};
		
		int njb_value=10100;

		Bundle b=new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", njb_value);
		
		b.putString(Constant.EXTRA_TERM_NAME, termName);
		b.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_NJB_NEW_WORD_EN_CH);
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_njb_new/njb_word_ch/term");
		// Uses termCountArray_njb_word_new, while the NJB text bundle loads
		// termCountArray_njb_new.
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_njb_word_new));
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_njb_word_new_term01+position));
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		b.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawArray[position]);
		return b;
	}
	
	private Bundle getBundle_njb_new_en(int position,String termName){
		// Four values per volume, matching the NJB bilingual table.
		int[] file_size00={5177472,5340102,6262506,5576541};
		int[] file_size01={6265425,6210381,7117773,5460198};
		int[] file_size02={7566633,6038328,5922807,6338985};
		int[] file_size03={12475754,11678230,10532288,10570836};
		int[] file_size04={8457634,8211187,8850448,7828798};
		int[] file_size05={7289617,6080787,7824211,6935167};
		int[] file_size06={6351820,5131073,6361704,5517672};
		
		int[][] file_size_array={
				file_size00,
				file_size01,
				file_size02,
				file_size03,
				file_size04,
				file_size05,
				file_size06
		};
		int rawArray[]={R.raw.unitbook_njb_new_a00_00,R.raw.unitbook_njb_new_a01_00,R.raw.unitbook_njb_new_a02_00,R.raw.unitbook_njb_new_a03_00
				,R.raw.unitbook_njb_new_a04_00,R.raw.unitbook_njb_new_a05_00,R.raw.unitbook_njb_new_a06_00};
		
		int njb_value=7800;

		Bundle b=new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", njb_value);
		
		b.putString(Constant.EXTRA_TERM_NAME, termName);
		b.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_NJB_NEW_WORD_EN);
		// Shares this URL path with getBundle_njb_kewen_new.
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_njb_new/term");
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_njb_word_new));
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_njb_word_new_term01+position));
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		b.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawArray[position]);
		return b;
	}
	
	/*******************BSD单词********************/
	
	
	private Bundle getBundle_bsd_new_en_ch(int position,String termName){
		//0-11
		int[] file_size00={3648658,5115229,3329635,6908935,2616148,3698302,2996452,6615178,2244184,3954301,2166205,5326345};
		//0-11
		int[] file_size01={2483176,3323847,2966970,5631602,4124817,
					     2853876,3305032,4376357,2357191,4199867,2707360,4786748};
		//0-11
		int[] file_size02={2634079,2877661,1844698,6485908,2338426,
					     1981891,3189106,5023906,613297,2945578,2722446,4492231};
		//0-11									 
		int[] file_size03={2013159,2638404,1911146,8490582,2173042,
		             1805248,2011863,7690723,2575437,2247258,3138804,5859312};
		//0-11									 
		int[] file_size04={3292677,3861048,2427819,5928117,1651365,
		             5107461,5079522,4972982,3531628,2984524,1316931,6369364};
		//0-11									 
		int[] file_size05={4419547,2872351,1325698,5191491,4676710,
				         3079999,4882834,5804588,2122579,4246423,1593397,6386821};
		//0-11							
		int[] file_size06={2783113,1517986,1066800,4993264,2121334,
				         4121044,545074,6712556,1392001,4509493,747319,4072894};
		// Each volume row here has twelve values, indexed 0 to 11 as the inline comments mark, and
		// the row at position is sent.
		int[][] file_size_array={
				file_size00,
				file_size01,
				file_size02,
				file_size03,
				file_size04,
				file_size05,
				file_size06
		};
		int rawArray[]={R.raw.unitbook_bsd_new_ch_a00_00,R.raw.unitbook_bsd_new_ch_a01_00,R.raw.unitbook_bsd_new_ch_a02_00,R.raw.unitbook_bsd_new_ch_a03_00
				,R.raw.unitbook_bsd_new_ch_a04_00,R.raw.unitbook_bsd_new_ch_a05_00,R.raw.unitbook_bsd_new_ch_a06_00};
		
		int bsd_value=10200;

		Bundle b=new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", bsd_value);
		
		b.putString(Constant.EXTRA_TERM_NAME, termName);
		b.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_BSD_NEW_WORD_EN_CH);
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_bsd_new/bsd_word_ch/term");
		// The BSD word and text bundles all share termCountArray_bsd_new and the
		// unitNameArray_bsd_new_term01-based names.
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_bsd_new));
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_bsd_new_term01+position));
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		b.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawArray[position]);
		return b;
	}
	
	private Bundle getBundle_bsd_new_en(int position,String termName){
		// Twelve values per volume, the same length as the bilingual BSD rows.
		int[] file_size00={2258055,3368943,2181744,4593255,1781841,2278488,1896933,4368075,1529139,2587902,1474929,3652503};
    	int[] file_size01={1574592,1989507,1969074,3587034,2728014,1753068,2009940,2786394,1470342,2569137,1762659,2859369};
    	int[] file_size02={1683012,1775169,1243494,4124547,1589604,1273101,2045385,3336834,458700,1869828,1718457,2828094};
    	int[] file_size03={633463,902011,611779,2784349,722284,628459,668074,2484943,878659,791089,1027528,1934920};
    	int[] file_size04={1015018,1280230,826951,2005393,595099,1630093,1654279,1791472,1093414,977488,465829,1966195};
    	int[] file_size05={1279396,764401,442894,1498738,1139701,796093,1198081,1608882,612196,1100086,454570,1808625};
    	int[] file_size06={885331,502942,377067,1553782,686839,1289392,210625,2137999,462076,1396990,302782,1301914};
    	
		int[][] file_size_array={
				file_size00,
				file_size01,
				file_size02,
				file_size03,
				file_size04,
				file_size05,
				file_size06
		};
		int rawArray[]={R.raw.unitbook_bsd_new_a00_00,R.raw.unitbook_bsd_new_a01_00,R.raw.unitbook_bsd_new_a02_00,R.raw.unitbook_bsd_new_a03_00
				,R.raw.unitbook_bsd_new_a04_00,R.raw.unitbook_bsd_new_a05_00,R.raw.unitbook_bsd_new_a06_00};
		
		int bsd_value=8500;

		Bundle b=new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", bsd_value);
		
		b.putString(Constant.EXTRA_TERM_NAME, termName);
		b.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_BSD_NEW_WORD_EN);
		// Shares this URL path with getBundle_bsd_kewen_new.
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_bsd_new/term");
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_bsd_new));
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_bsd_new_term01+position));
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		b.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawArray[position]);
		return b;
	}
	
	
	
	
	/*******************RJB课文********************/
	private Bundle getBundle_rjb_kewen_new(int position,String termName){
		// The first volume has eleven values and the others ten. Text bundles carry no storage
		// directory and no first raw id, only the keys set below.
		int[] file_size_00={10853093,13472259,15926560,11098282,16438936,16392708,2422417,2413243,2512489,2770612,2984950};
		int[] file_size_01={9186728,5589530,7517510,8533104,8605755,2650516,2540845,2895712,1942450,5307640};
		int[] file_size_02={21831624,20780494,18194140,17577251,20537135,3188707,3787936,3633229,3300880,3071113};
		int[] file_size_03={11221053,9362901,9857463,11279016,10367037,5534424,6845472,5430591,4893495,5898048};
		int[] file_size_04={13480776,13577520,12480393,10520076,9138138,6405954,6257085,6396780,7727010,6061512};
		int[] file_size_05={18058227,12749796,11778186,11950466,12791973,7487586,7610627,7528043,6400485,8847047};
		int[] file_size_06={15673302,17164633,13591440,14814777,14402663,9816474,8387522,9690144,8664674,9726867};
		int[][] file_size_array={
				file_size_00,file_size_01,file_size_02,file_size_03,file_size_04
				,file_size_05,file_size_06
		};

		// Sent under "termAddValue" for the RJB text entry.
		int rjb_value=7400;

		Bundle b=new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", rjb_value);

		b.putString(Constant.EXTRA_TERM_NAME, termName);
		
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_rjb_new/rjb_book/term");
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_rjb_new_book));
		// Counts from term00 rather than term01, so position 0 maps straight to the
		// unitNameArray_rjb_book_new_term00 id.
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_rjb_book_new_term00+position));
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		return b;
	}

	
	/*******************WYS课文********************/
	private Bundle getBundle_wys_kewen_new(int position,String termName){
		// Six values per volume for the WYS text entry.
		int[] file_size_00={4725549,5894925,4794397,4896941,4812077,9525107};
    	int[] file_size_01={9118122,8623143,8444250,8753247,9726108,9074754};
    	int[] file_size_02={9653967,9691914,9216534,8608131,9228210,10331592};
    	int[] file_size_03={4420800,4605712,4645648,4476752,4152953,3832576};
    	int[] file_size_04={4178684,4386286,4189310,4307188,4694248,4528008};
    	int[] file_size_05={4927438,4924596,5038200,5113256,4621898,4600564};
    	int[] file_size_06={13555140,16322436,15905796,13223508,12977220,13535316};
		int[][] file_size_array={
				file_size_00,file_size_01,file_size_02,file_size_03,file_size_04,
				file_size_05,file_size_06
		};
		int wys_value=7700;

		Bundle b=new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", wys_value);

		b.putString(Constant.EXTRA_TERM_NAME, termName);
		
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_wys_new/term");
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_wys_new));
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_wys_term01+position));
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		return b;
	}
	
	
	/*******************NJB课文********************/
	private Bundle getBundle_njb_kewen_new(int position,String termName){
		// Eight values per volume for the NJB text entry.
		int[] file_size_00={8538075,10586379,8909205,9082677,6063180,4981482,4208781,5228763};
    	int[] file_size_01={7805823,7726176,9030135,7356714,6487269,6481014,4265493,6865488};
    	int[] file_size_02={8681610,12078492,11783256,11772831,6135818,6713363,6074519,5017841};
    	int[] file_size_03={19243214,18565256,13798866,15439638,4348518,4657136,4665900,4271520};
    	int[] file_size_04={14137671,14301794,13276149,14342835,6618346,6540725,5281802,6524879};
    	int[] file_size_05={12339984,14767758,13221105,13992555,6645392,7470694,6656651,6860564};
    	int[] file_size_06={13251872,11659092,11256564,11170212,5512036,5324408,4613768,5038136};
		int[][] file_size_array={
				file_size_00,file_size_01,file_size_02,file_size_03,file_size_04,
				file_size_05,file_size_06
		};
		int njb_value=7900;

		Bundle b=new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", njb_value);

		b.putString(Constant.EXTRA_TERM_NAME, termName);
		
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_njb_new/term");
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_njb_new));
		// Unit names start at unitNameArray_njb_term00, so position 0 uses that id directly.
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_njb_term00+position));
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		return b;
	}
	
	
	/*******************BSD课文********************/
	private Bundle getBundle_bsd_kewen_new(int position,String termName){
		// Twelve values per volume for the BSD text entry.
		int[] file_size_00={3199224,3414396,3941067,4214619,1626300,3477780,3545751,3362271,1461168,5059878,4037811,4711266};
		int[] file_size_01={2258472,3293883,4432293,4003200,2412762,4238805,3910209,5310495,2150469,4740873,4313031,4162077};
		int[] file_size_02={2110020,3515727,3462351,3604965,2039964,3600378,4408107,3363939,1322724,3715053,5544015,2953611};
		int[] file_size_03={3522856,4190949,5148739,4727986,3371902,4509895,9688618,3379408,2625889,3317692,14076292,3972382};
		int[] file_size_04={2597309,4757671,7392782,3397963,2436740,4530084,8152120,3240837,2779475,3247097,9223206,3310636};
		int[] file_size_05={1199851,2122591,4432899,1564873,2869545,5283847,8754538,5356822,2862745,4795957,10105201,5459404};
		int[] file_size_06={2261431,4376038,7320058,5116213,3765550,4169206,9738229,5207595,3012031,4932733,6774622,4159615};
		int[][] file_size_array={
				file_size_00,file_size_01,file_size_02,file_size_03,file_size_04,
				file_size_05,file_size_06
		};
		int bsd_value=8700;

		Bundle b=new Bundle();
		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", bsd_value);

		b.putString(Constant.EXTRA_TERM_NAME, termName);
		
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_bsd_new/term");
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_bsd_new));
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_bsd_new_term01+position));
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		return b;
	}
	
	
	
	/*****************************听力***********************************/
	private Bundle getBundle_value_listen(int position,String termName){
		
		// Row lengths differ by volume. For example, the first row has 19 values and the second
		// has 20.
		int[] file_size_00={12940095,15006725,18448225,15950395,15995431,16653040,15428022
				,14394416,11791932,16110571,14017623,15512151,15533636,14859656,14190137,14031298,14843108,16396191,14999658};
		int[] file_size_01={14417991,13507853,13960647,14373447,14209380,16044752,10799325,11095238,12335739,17618398,
				14310446,14266179,17000580,16577169,14424768,14053902,16530950,14899681,14644918,15072746};
		int[] file_size_02={15878784,16189001,16069680,15957090,16670577,7792585,17349555,15153621,7084038
				,16196120,13900156,15288222,16397928,16847385,15840747,15589296,16276639,16187209,11190780};
		int[] file_size_03={17244369,14657718,15250275,14656467,18111312,16089051,11281094,13734873,14992264,
				7505862,15210282,16668075,18130371,15306153,14290051,16200061};
		int[] file_size_04={15420019,7007935,16468357,18740171,12602354,10449166,11242180,15199818
				,15775695,16188998,15259096,16139344,11587106,16932580,14861631};
		int[] file_size_05={17077152,16869069,16587177,15404565,16583841,15354614,16669415,16611869,16998845,18033839,14823553,14664541
				,16586760,16002541,16772638,13813860};
		int[] file_size_06={16527546,14592249,16100538,15175215,16012134,16798596,7934731,16038859,4121392,16088862,9101917,15317020
				,4002647,16668075,14531675,16078948,14433396,15188816};
		int[][] file_size_array={
				file_size_00,file_size_01,file_size_02,file_size_03,file_size_04,
				file_size_05,file_size_06
		};
		//以上包含大小

		int rawFileId00_question[]={R.raw.xunlian_unit_question_new00_00,R.raw.xunlian_unit_question_new01_00,R.raw.xunlian_unit_question_new02_00,
				R.raw.xunlian_unit_question_new03_00,R.raw.xunlian_unit_question_new04_00,R.raw.xunlian_unit_question_new05_00,
				R.raw.xunlian_unit_question_new06_00,
		};

		// The first raw text resource of each volume's listening units, sent under
		// EXTRA_WORD_TXT_FIRST_RAW_ID.
		int rawFileId00_text[]={R.raw.xunlian_unit_text_new00_00,R.raw.xunlian_unit_text_new01_00,R.raw.xunlian_unit_text_new02_00,
				R.raw.xunlian_unit_text_new03_00,R.raw.xunlian_unit_text_new04_00,R.raw.xunlian_unit_text_new05_00,
				R.raw.xunlian_unit_text_new06_00,
		};

		// Array resource ids, not raw ids, one per volume, sent under
		// EXTRA_WORD_TIME_FIRST_AYYAY_ID.
		int rawFileId00_array[]={R.array.listen_time_xun_new00_00,R.array.listen_time_xun_new01_00,R.array.listen_time_xun_new02_00,
				R.array.listen_time_xun_new03_00,R.array.listen_time_xun_new04_00,R.array.listen_time_xun_new05_00,
				R.array.listen_time_xun_new06_00
		};

		//资源文件，不用的就赋值-1
		int rawFileId00_resId[]={
				-1,-1,-1,-1,-1,-1,-1
		};

		Bundle b=new Bundle();
		// Sent under "termAddValue" for the listening entry.
		int xunlian_new_value=8100;

		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", xunlian_new_value);

		b.putString(Constant.EXTRA_TERM_NAME, termName);
		b.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_XUNLIAN_NEW);

		// Short volume names used only to build the unit titles below, indexed by the same
		// position.
		String[] bookNameArray={"必修一","必修二","必修三","选修一","选修二","选修三","选修四"};
		// Offset so the unit numbers shown start at 1 rather than 0.
		int unitAdd=1;
		b.putString(Constant.EXTRA_URL_PATH_TERM, "/listen/a_xunlian_new/term");
		int[] tempIntArray=mActivity.getResources().getIntArray(R.array.termCountArray_xunlian_new);
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY,tempIntArray);
		// Sized by this volume's count from resources. With a count of 3 at position 1, the titles
		// are 1_必修二英语听力练习, 2_必修二英语听力练习 and 3_必修二英语听力练习. A count of 0 gives an empty array.
		String[] unitNameArray=new String[tempIntArray[position]];
		for(int i=0;i<tempIntArray[position];i++){
			unitNameArray[i]=(i+unitAdd)+"_"+bookNameArray[position]+"英语听力练习";
		}
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);


		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);
		b.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawFileId00_text[position]);
		// The first question resource of the volume, sent next to the text id so the receiver gets
		// both.
		b.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID, rawFileId00_question[position]);

		b.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID, rawFileId00_array[position]);//时间数组
		b.putInt(Constant.EXTRA_WORD_FIRST_RES_ID,rawFileId00_resId[position]);//资源文件,没有就赋值为-1
		return b;
	}
	
	
	
	/**
	 * 视频课
	 * @param position
	 * @param termName
	 * @return
	 */
	private Bundle getBundle_video_book(int position,String termName){
		// Per-unit values for the video entry. The first row has 25 values, and each row is taken
		// whole by position.
		int[] file_size_00={22689478,12318222,16414171,18568135,16526571,21760020,23433987,16825108,14595473,13904909,10779734,20764826,19528215,25075546,21070288,
				21035344,14199616,9847658,13679924,24642238,15964371,11640381,15718870,14761089,12033725};
		int[] file_size_01={20391334,18927936,16446933,11035698,22645833,16101136,7929016,17953021,17542252,12165033,26875833,12304879,
				23885596,17196534,9593791,22227506,22823499,10817068,30847505,25661289,27944401,19598811};
		int[] file_size_02={20265284,26323452,22583134,20636653,17737692,13803047,18186012,17025034,15995788,24529319,13345945,
				8982558,18674900,21760158,22881321,20808514,19630046,17963669,20115460};
		int[] file_size_03={21141846,18927936,16446933,24433343,22275235,9534659,14452586,13431622,18979389,17355971,
				23522408,12847351,25415789,16106442,21295834,12949257,23969157,19742801,22671429};
		int[] file_size_04={18300626,25324800,18053512,18127820,20277648,17069031,16411866,23415618,18720599,17196534,
				9593791,22227506,22823499,20265284,26323452};
		// Only five rows, for positions 0 to 4, which are the rows where the adapter shows the
		// video label.
		int[][] file_size_array={
			file_size_00,
			file_size_01,
			file_size_02,
			file_size_03,
			file_size_04,
		};

		Bundle b=new Bundle();
		// Sent under "termAddValue" for the video entry.
		int video_book_new_value=9100;

		b.putInt(Constant.EXTRA_TERM_INDEX, position);
		b.putInt("termAddValue", video_book_new_value);

		b.putString(Constant.EXTRA_TERM_NAME, termName);
		b.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_BOOK);

		b.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_book/term");
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_video_book));
		// Unit names come from unitNameArray_video_book plus position, assuming consecutive
		// resource ids.
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_video_book+position));

		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[position]);


		// A fixed tag string under EXTRA_TONGJI_STR and a points constant under "spendSingle".
		// Only the video bundle sets these keys.
		b.putString(Constant.EXTRA_TONGJI_STR, "y_en_h_v_book");
		b.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_GRAMMER);

		// The introduction text is resolved here from a string resource, so the receiver gets the
		// text itself rather than a resource id.
		b.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources().getString(R.string.book_video_introduce));
		return b;
	}
}
