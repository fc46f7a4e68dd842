/*
 * Lists the video lessons of one term, downloads each lesson file to local storage with resume
 * support, charges points for each downloaded lesson and opens the player for lessons already on
 * disk. initView reads every term array from the launching intent, and the adapter draws each row
 * from those arrays after checking the lesson's local file. A row click either opens
 * VideoPlayerActivity or goes through downloadOrReload to a download. Downloads run on worker
 * threads that post progress and results to myHandler, which drives the progress dialog, retries
 * failures and calls subPoints from the shared succedCount and failedCount. A bulk download splits
 * the term into two ranges on two threads, and the result handler waits until both have reported.
 * The scroll position and the last clicked row are saved per term key in onDestroy and restored in
 * initView.
 */
package com.privetia.wordsenior.book;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.bean.ChangePointBean;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.DataDownloadHelper;
import com.privetia.wordsenior.common.MyProgressDialog;
import com.privetia.wordsenior.common.MyScaleImageView;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.net.LoadDataManager;
import com.privetia.wordsenior.wxapi.WXPayEntryActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UnitVideoActivity extends BaseActivity { 

	private String title;
	private int termIndex;
	/**
	 * Lesson count per term, indexed by termIndex; termCountArray[termIndex] sets the header count
	 * and bounds the bulk-download and size loops.
	 */
	public int[] termCountArray; // 大课有几节课数组
	private String[] unitNameArray, pageArray, picTitleArray;
	private String urlPathTerm;
	private TextView downloadAllBtn;
	private MyScaleImageView topImageView;
	/**
	 * Expected byte size of each lesson, indexed by row position; a lesson counts as present once
	 * its local file reaches this length, and a size of 0 makes the row count as present with no
	 * download.
	 */
	private int[] singleUnitFileSize;
	private String firstWordRawId;
	/**
	 * Static and public, so every instance shares one value; onDestroy resets it to -1. It selects
	 * the row layout branch in getView, the subtitle rule in itemClick and the folder set in
	 * deleteUnitFile.
	 */
	public static int termAddValue = -1; // 从启动参数中读取
	private int topImageResid;
	private String tongjiStr, introduceStr;
	private int spend_single; // 单个课程价格
	private ImageView rightDeleteIv;
	private View contentLayoutView, headView;
	/**
	 * Key for the per-term preferences and the download record, set in initView from termIndex
	 * plus termAddValue.
	 */
	private int termOriginIndex_addvalue;
	/**
	 * Record of lessons downloaded before, keyed by termOriginIndex_addvalue and position; a
	 * recorded lesson shows as free and is left out of the charge.
	 */
	private DataDownloadHelper agoDownloadedHelper;
	/**
	 * Local folder prefix; a lesson file lives at storePathDir + termIndex + "_" + position +
	 * Constant.FILE_HOUZUI.
	 */
	public static String storePathDir;

	private boolean night;
	private UnitListAdapter listAdapter;
	private ListView mListView;
	/**
	 * Text of the last download exception, shown in the failure dialog.
	 */
	private String exceptionDownload="";

	// 下载进度方面的数据
	private long mLoadCount;
	private MyProgressDialog progressDialog;

	private LoadDataManager loadManager;
	/**
	 * Skips the adapter refresh on the first onResume, since changeView has just refreshed it in
	 * onCreate.
	 */
	private boolean isCreate = true;

	/**
	 * Row last opened; getView draws it in blue and onDestroy saves it per term key.
	 */
	private int clickPosition;//点击了
	/**
	 * Position handed to itemClick by resultOperate_granted.
	 */
	private int tempPosition;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit_video);
		initView();
		changeView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen so the bulk button matches the current files and
		// login state.
		checkDownLoadAllBtnState();// 改变底部下载按钮状态
		if(!isCreate){
			listAdapter.notifyDataSetChanged();//重新初始化数据
		}
		isCreate=false;
	}

	public void initView() {
		// Opened here and closed in onDestroy; the adapter, downloads and the bulk button all
		// query it.
		agoDownloadedHelper = new DataDownloadHelper();
		agoDownloadedHelper.openDownload(this);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			termIndex = extras.getInt(Constant.EXTRA_TERM_INDEX);
			title = extras.getString(Constant.EXTRA_TERM_NAME);
			storePathDir = extras
					.getString(Constant.EXTRA_STORE_PATH_DIR);
			urlPathTerm = extras.getString(Constant.EXTRA_URL_PATH_TERM);
			termCountArray = extras.getIntArray(Constant.EXTRA_TERM_COUNT_ARRAY);
			unitNameArray = extras
					.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
			pageArray = extras.getStringArray(Constant.EXTRA_BOOK_PAGE_ARRAY);
			picTitleArray = extras.getStringArray(Constant.EXTRA_PIC_TITLE_ARRAY);
			singleUnitFileSize = extras
					.getIntArray(Constant.EXTRA_FILE_SIZE_ARRAY);
			firstWordRawId = extras
					.getString(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID);
			termAddValue = extras.getInt("termAddValue");
			topImageResid = extras.getInt(Constant.EXTRA_WORD_VIDEO_TOP_IMG_RESID);
			tongjiStr = extras.getString(Constant.EXTRA_TONGJI_STR);
			spend_single = extras.getInt("spendSingle");
			introduceStr = extras.getString(Constant.EXTRA_INTRODUCE);

			// Example: termIndex 2 with termAddValue 9100 gives the key 9102, so terms of
			// different modes never share preference or record entries.
			termOriginIndex_addvalue = termIndex + termAddValue; //区分大分类的索引值，非各文件夹的，主要是为下载激活使用
			
			setTopbarTitle(title);
		}

		headView = getLayoutInflater().inflate(
				R.layout.unit_video_ying_header, null, false);

		// Restores the highlighted row that onDestroy saved for this term key.
		clickPosition = PrefUtil.getUnitLastClickIndex(mContext, termOriginIndex_addvalue);

		// Must run after headView is inflated, because it looks up content_layout inside the
		// header as well as in the activity layout.
		setChangeNightStyle();

		downloadAllBtn = (TextView) headView
				.findViewById(R.id.unit_download_all);
		
		mListView = (ListView) this.findViewById(R.id.unit_listview);
		// The header is added before setAdapter, so list positions used by setSelection and
		// getFirstVisiblePosition include it.
		mListView.addHeaderView(headView);

		listAdapter = new UnitListAdapter();
		mListView.setAdapter(listAdapter);
		mListView.addFooterView(CommonUtil.getFooterSpaceView(this));
		progressDialog = new MyProgressDialog(this, isNight);

		// Restores the scroll index saved by onDestroy for this term key.
		mListView.setSelection(PrefUtil.getListViewScrollIndex(mContext, termOriginIndex_addvalue));//设置位置，从上次阅读位置开始

		loadManager = LoadDataManager.getInstance(this);

		topImageView = (MyScaleImageView) headView
				.findViewById(R.id.unit_video_ad_iv);
		// The listener removes itself on the first layout pass and does nothing else.
		topImageView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						topImageView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		View infoV = headView.findViewById(R.id.headview_info_layout);
		if (CommonUtil.night(mContext)) {
			infoV.setBackgroundResource(R.drawable.board_dark_corner_shape);
			topImageView
					.setImageResource(R.drawable.bg_cover_corner_heng_full_dark);
		} else {
			topImageView
					.setImageResource(R.drawable.bg_cover_corner_heng_full);
			infoV.setBackgroundResource(R.drawable.board_white_corner_shape);
		}

		// A resource id of 0 or -1 hides the top image; any other id is drawn as its background
		// under the frame image chosen above.
		if (topImageResid != 0 && topImageResid != -1) { // 其中一些显示
			// 广告的没设置
			topImageView.setVisibility(View.VISIBLE);
			topImageView.setBackgroundResource(topImageResid);
		} else {
			topImageView.setVisibility(View.GONE);
		}
		TextView title = (TextView) headView
				.findViewById(R.id.unit_video_title_tv);
		TextView num = (TextView) headView
				.findViewById(R.id.unit_video_title_tv_num);

		title.setText(introduceStr);
		// Example: a termCountArray[termIndex] of 25 shows "25 小节".
		num.setText(termCountArray[termIndex] + " 小节");
		
			// 删除配置
			rightDeleteIv = (ImageView) findViewById(R.id.topbar_right_iv);
			// The top bar's right icon becomes a delete button that removes every downloaded file
			// of this term after two confirmations.
			rightDeleteIv.setVisibility(View.VISIBLE);
			rightDeleteIv.setImageResource(R.drawable.ic_delete_file);
			rightDeleteIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteFile(termIndex);
				}
			});
			if (isNight) {
				rightDeleteIv.setBackgroundResource(R.drawable.btn_grey_black_selector);
			}

	}

	int lineColor;
	private int selectTextColor, spaceViewColor;

	/**
	 * Picks line, highlight and spacer colours and sets the background of both the activity body
	 * and the header from the night flag; getView reuses selectTextColor.
	 */
	private void setChangeNightStyle() {
		// 获取夜间模式
		night = CommonUtil.night(mContext);
		contentLayoutView = findViewById(R.id.content_layout);
		View contentHeadLayoutView = headView.findViewById(R.id.content_layout);
		if (night) {
			lineColor = getResources().getColor(R.color.black);
			selectTextColor = getResources().getColor(
					R.color.dark_select_text_color);
			contentLayoutView.setBackgroundColor(getResources().getColor(
					R.color.dark_bg_color));
			spaceViewColor = getResources().getColor(R.color.tran);
			contentHeadLayoutView.setBackgroundColor(getResources().getColor(
					R.color.dark_bg_color));

		} else {
			lineColor = getResources().getColor(R.color.line_grey_color);
			selectTextColor = getResources().getColor(
					R.color.dialog_title_txt_color);
			contentLayoutView.setBackgroundColor(getResources().getColor(
					R.color.commonbg_color));
			spaceViewColor = getResources().getColor(R.color.bg_color);
			contentHeadLayoutView.setBackgroundColor(getResources().getColor(
					R.color.commonbg_color));
		}
	}

	public void changeView() {
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * One row per entry of unitNameArray; getItem and getItemId return placeholders, and each
	 * row's click handlers are bound to its position on every bind.
	 */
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled through a ViewHolder tag; the night or day frame is set only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_unit_video_grammer, parent, false);
				viewHolder = new ViewHolder();

 				viewHolder.itemRight = (ImageView) convertView
						.findViewById(R.id.item_right);
				viewHolder.wordTextView = (TextView) convertView
						.findViewById(R.id.item_unit_textview);
				viewHolder.wordTextView_small = (TextView) convertView
						.findViewById(R.id.item_unit_textview_small);
				viewHolder.unit_play_pic_txt = (TextView) convertView
						.findViewById(R.id.item_unit_play_pic_txt);
				
				viewHolder.unit_name_title_tv = (TextView) convertView
						.findViewById(R.id.item_unit_play_unittitle);
				viewHolder.sizeTextView = (TextView) convertView
						.findViewById(R.id.item_unit_size);
				viewHolder.pageTextView = (TextView) convertView
						.findViewById(R.id.item_unit_page);
				viewHolder.priceTextView = (TextView) convertView
						.findViewById(R.id.item_unit_textview_price);
				
				viewHolder.layoutView=convertView.findViewById(R.id.item_video_layout);
				viewHolder.itemPicIv= (ImageView) convertView.findViewById(R.id.item_unit_play_pic);
				
				if(night){
					viewHolder.itemPicIv.setImageResource(R.drawable.bg_cover_corner_chang_item_dark);
					viewHolder.layoutView.setBackgroundResource(R.drawable.board_dark_corner_selector);
				}else{
					viewHolder.itemPicIv.setImageResource(R.drawable.bg_cover_corner_chang_item02);
					viewHolder.layoutView.setBackgroundResource(R.drawable.btn_white_corner_selector);
				}
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The text colour is reset on every bind before the click highlight is applied, so a
			// recycled row does not keep the blue of another position.
			if (isNight) {
				viewHolder.wordTextView.setTextColor(selectTextColor);
			} else {
				viewHolder.wordTextView.setTextColor(getResources().getColor(
						R.color.black_text_color));
			}

			if (clickPosition == position) {
				viewHolder.wordTextView.setTextColor(getResources().getColor(
						R.color.normal_blue_color));
			}

			// Both markers are hidden first and at most one is shown again, so a recycled row
			// never shows both. The price text appears only when a username is stored: free for
			// row 0 or a recorded lesson, otherwise spend_single with the unit, e.g. "30学币".
			viewHolder.priceTextView.setVisibility(View.GONE);
			viewHolder.itemRight.setVisibility(View.GONE);
			
			if (unitFileExist(termIndex, position)) {
				viewHolder.itemRight.setVisibility(View.VISIBLE);
			} else {
				viewHolder.priceTextView.setVisibility(View.VISIBLE);
				viewHolder.priceTextView.setText("");
				if (PrefUtil.getUsername(mContext) != null) {
					if (position == 0) {
						viewHolder.priceTextView.setText("免费");
					} else if (agoDownloadedHelper.wordHaveInDownload(
							termOriginIndex_addvalue, position)) {
						viewHolder.priceTextView.setText("免费");
					} else {
						viewHolder.priceTextView.setText(spend_single + "学币");
					}
				}
			}

			final String unitName = unitNameArray[position];
			String unitTitle;

			viewHolder.unit_name_title_tv.setVisibility(View.GONE);
			// termAddValue picks one of four row layouts; for any other value only the left title
			// is touched and the other views keep what the recycled row last held.
			if (termAddValue == 7500) {//以下大课程的显示
 
				viewHolder.unit_play_pic_txt.setText("时态");
				viewHolder.wordTextView.setText(unitName);
				viewHolder.wordTextView_small.setText("");
				viewHolder.sizeTextView	.setText(formatFileSize(singleUnitFileSize[position]));
				viewHolder.pageTextView.setText("");
				viewHolder.itemPicIv.setBackgroundResource(R.drawable.bg_exam_video_public);
				
			}else if (termAddValue == 8000
					|| termAddValue == 10500) { //两种一起处理，显示差不多
  				// picTitleArray needs an entry for every row in these two modes.
  				unitTitle = picTitleArray[position];

 				String unitDetail = unitName;
				// A name such as "A_B" is split at the first underscore: "A" goes to the left
				// title and "B" to the main text; a name without an underscore is shown whole with
				// the left title hidden.
				int indexLocation = unitDetail.indexOf("_");
				String unitNameDetail = unitDetail;
				
				if (indexLocation != -1) {
					viewHolder.unit_name_title_tv.setVisibility(View.VISIBLE);
					viewHolder.unit_name_title_tv.setText(unitDetail.substring(
							0, indexLocation)); // 课程名称显示在最左边
					unitNameDetail = unitDetail.substring(indexLocation + 1);
				}

				viewHolder.unit_play_pic_txt.setText(unitTitle); //课程预览文案,课程一，二，三...
 				viewHolder.wordTextView.setText(unitNameDetail); //课程标题文案,真实的标题文案
				viewHolder.wordTextView_small.setText("");
				viewHolder.sizeTextView	.setText(formatFileSize(singleUnitFileSize[position]));//文件大小
 				viewHolder.pageTextView.setText("");//不显示页数
 				viewHolder.itemPicIv.setBackgroundResource(R.drawable.bg_exam_video_public);

			}else if (termAddValue == 9100) {
					
			 		String unitDetail = unitName;
					int indexLocation = unitDetail.indexOf("_");
					String unitNameDetail = unitDetail;
					
					if (indexLocation != -1) {
						viewHolder.unit_name_title_tv.setVisibility(View.VISIBLE);
						viewHolder.unit_name_title_tv.setText(unitDetail.substring(
								0, indexLocation)); // 课程名称显示在最左边
						unitNameDetail = unitDetail.substring(indexLocation + 1);
					}

					viewHolder.unit_play_pic_txt.setText("语法");
					viewHolder.wordTextView.setText(unitNameDetail);
					viewHolder.wordTextView_small.setText("");
					viewHolder.sizeTextView	.setText(formatFileSize(singleUnitFileSize[position]));
					viewHolder.pageTextView.setText("");
					viewHolder.itemPicIv.setBackgroundResource(R.drawable.bg_exam_video_public);

					//以下是几个特殊处理，部分封面图片按位置偏移取资源
					if(termIndex==0){
						if(position>19){
							viewHolder.itemPicIv.setBackgroundResource(R.drawable.ic_video_duanyu00_00+position-20);
							viewHolder.unit_play_pic_txt.setText("");
						}
					}else if(termIndex==1){
						if(position>16){
							viewHolder.itemPicIv.setBackgroundResource(R.drawable.ic_video_duanyu01_00+position-17);
							viewHolder.unit_play_pic_txt.setText("");
						}
					}else if(termIndex==2){
						if(position>13){
							viewHolder.itemPicIv.setBackgroundResource(R.drawable.ic_video_duanyu02_00+position-14);
							viewHolder.unit_play_pic_txt.setText("");
						}
					}else if(termIndex==3){
						if(position>13){
							viewHolder.unit_play_pic_txt.setText("短句");
						}
					}
				} 

			// Listeners are set on every bind so a recycled row reports its current position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
 					itemClick(position);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					itemLongClick(position);
					return true;
				}

			});
			return convertView;
		}

	}

	/**
	 * Without storage permission the user is asked to grant it and the click stops here; the
	 * request code is 10, against 12 for the bulk button.
	 */
	private void itemClick(final int position) {
		if (!CommonUtil.isHavePermissonSd(mContext)) {
			new BuilderDialog(mContext) {

				@Override
				public void positiveDo(Dialog dialog) {
					dialog.cancel();
					ActivityCompat
							.requestPermissions(
									(Activity) mContext,
									HomeGroupActivity.BASIC_PERMISSIONS,
									10);
				}
			}.show("提示",
					getResources().getString(R.string.tip_offline_ask),
					"去授权", "取消", false);
			return;
		}

		// 如果系统下次重启后，静态变量丢失，则从配置文件中取出来，赋值给系统。注意这一句话只会执行一次
		if (Constant.WORDS_DIR_PATH == null) {
			String wdp = PrefUtil.get_ROOT_PATH(mContext);
			if (wdp != null) {
				Constant.WORDS_DIR_PATH = wdp;
				CommonUtil.setAllPath(mContext);
				setClickResumePath();

				// 更新数据
				listAdapter.notifyDataSetChanged();
			} else {
				initOriginViewAndData(false,false);// 这里传递false，代表是非主界面过来的
			}
		}

		// A complete file opens the player with its path minus the suffix, e.g. term 1, row 4
		// passes storePathDir + "1_4"; a missing or partial file goes to the download prompt.
		if (unitFileExist(termIndex, position)) {
			clickPosition = position;
			Bundle bundle = new Bundle();
 			bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
			bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
			String unitName = unitNameArray[position];
			bundle.putString(Constant.EXTRA_UNIT_NAME, unitName);
			bundle.putInt("termAddValue", termAddValue);
			String unitMp4Path = storePathDir + termIndex + "_" + position;
			bundle.putString(Constant.EXTRA_WORD_MP4_PATH, unitMp4Path);
			
			// Only the 7500 mode passes a subtitle name, built from firstWordRawId, the term and
			// unit suffix and ".srt".
			if(termAddValue==7500){
				bundle.putString("subtitlePath", firstWordRawId
						+ CommonUtil.getTermAndUnitAppend(termIndex, position) + ".srt");
			}
 
			
			gotoActivity(bundle, VideoPlayerActivity.class, false);
		} else {
			downloadOrReload(position, false);// 下载的时候，是不要重新下载的
		}
	}

	/**
	 * A long press offers a re-download only for a lesson with a nonzero size that is already
	 * complete.
	 */
	private void itemLongClick(final int position) {
		if (singleUnitFileSize[position] > 0 && unitFileExist(termIndex, position)) {
			downloadOrReload(position, true);
		}
	}

	/**
	 * Shows a confirmation and starts one lesson download from its positiveDo. The points gate
	 * applies only to a fresh download of a row other than 0: when both getPoints and the stored
	 * points are below spend_single, a guest with fewer than 3 stored downloads and downloadFull
	 * false still downloads, and anyone else is sent to the top-up screen.
	 */
	public void downloadOrReload(final int position, final boolean isReload) {
		BuilderDialog dialog = new BuilderDialog(mContext) {

			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				int points = getPoints();
				// Cleared so that subPoints waives row 0 only when this run has downloaded it.
				firstFreeCount = 0;
 				if (!isReload && points < spend_single
						&& PrefUtil.getPoints(mContext) < spend_single&&position!=0) {
					if (PrefUtil.getUsername(mContext) == null
							&& PrefUtil.get_DOWNLOAD_COUNT_BOOK_VIDEO(mContext) < 3
							&& !downloadFull()) {
						download(position, termIndex, false, isReload);
					} else {
						myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
					}
				} else {
					download(position, termIndex, false, isReload);
				}
			}
		};

		if (isReload) {
			// mLoadCount is seeded before the thread starts so the progress bar starts in the
			// right place; a reload starts at 0 because downloadFile deletes the file first.
			mLoadCount = 0;
			dialog.show(
					"提示",
					"如果出现无法播放语音的情况，可以重新下载文件。你确定要重新下载吗?",
					"重新下载", "取消", false);
		} else {
			String fileUrl = storePathDir + termIndex + "_" + position
					+ Constant.FILE_HOUZUI;
			File testFile = new File(fileUrl);
			String Msg;
			if (testFile.exists()) {
				// Example: a 4,000,000 byte lesson with 1,000,000 bytes on disk seeds mLoadCount
				// at 1,000,000 and reports the remaining 3,000,000.
				long loadSize = testFile.length();
				mLoadCount = loadSize;
				int remainFileSize = (int) (singleUnitFileSize[position] - loadSize);
				Msg = "你已下载部分文件（"
						+ CommonUtil.getPercentStr(mLoadCount, singleUnitFileSize[position])
						+ "），剩余文件总大小为："
						+ formatFileSize(remainFileSize);
			} else {
				Msg = "本小节视频的文件的总大小为："
						+ formatFileSize(singleUnitFileSize[position]);
				mLoadCount = 0;
			}

			dialog.show("提示", Msg + "。", "下载", "取消", false);
		}
	}

	/**
	 * With isAll set, position is an exclusive upper bound and every missing lesson below it is
	 * fetched; otherwise only that lesson is fetched.
	 */
	public void download(final int position, final int termIndex2,
			boolean isAll, boolean isReload) {
		DownloadThread downThread = new DownloadThread(position, termIndex2,
				isAll, isReload);
		new Thread(downThread).start();
	}

	/**
	 * Fetches the missing lessons in [startPosition, endPosition) from the alternate host on its
	 * own thread.
	 */
	public void downloadOther(final int startPosition, final int endPosition,
			final int termIndex2) {
		DownloadThreadOther downThread = new DownloadThreadOther(
				startPosition, endPosition, termIndex2);
		new Thread(downThread).start();
	}

	private class DownloadThreadOther implements Runnable {
		private int startPosition, endPosition, termIndex2;

		public DownloadThreadOther(int startPosition, int endPosition,
				int termIndex2) {
			this.startPosition = startPosition;
			this.endPosition = endPosition;
			this.termIndex2 = termIndex2;
		}

		@Override
		public void run() {
			// Sets the same maximum as the first-half thread, so both threads add to the one
			// shared mLoadCount shown on a single bar.
			Message msg = new Message();
			msg.what = Constant.MSG_SHOW_DIALOG;
			msg.obj = allShouldLoadFileSize;
			myHandler.sendMessage(msg);

			for (int j = startPosition; j < endPosition; j++) {
				if (!unitFileExist(termIndex2, j)) {
					downloadSingle(j, false, true);// 只下载没下载的，下过的不下
				}
			}
			// 写到统计下载文件的文件存储中
			HomeGroupActivity.countFromFile += succedCount;
			// The running total in HomeGroupActivity.countFromFile is persisted after the loop;
			// downloadFull reads it to limit guest downloads.
			CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);

			Message msg1 = new Message();
			msg1.what = Constant.MSG_DOWNLOAD_RESULT;
			// arg1 carries endPosition and obj true marks the result as part of a bulk run, so a
			// retry passes arg1 back to download as its upper bound.
			msg1.arg1 = endPosition;
			msg1.obj = true;
			myHandler.sendMessage(msg1);
		}
	}

	class DownloadThread implements Runnable {
		private int position;
		private boolean isAll;
		private int termIndex;
		private boolean isReload;

		public DownloadThread(int position, int termIndex2, boolean isAll2,
				boolean isReload2) {
			this.position = position;
			this.isAll = isAll2;
			this.termIndex = termIndex2;
			this.isReload = isReload2;
		}

		@Override
		public void run() {
			// Cleared only for single downloads; the bulk button clears it before starting both
			// threads so their failures add up.
			if (!isAll) {
				failedCount = 0;
			}
			Message msg = new Message();
			msg.what = Constant.MSG_SHOW_DIALOG;
			if (isAll) {
				msg.obj = allShouldLoadFileSize;
				myHandler.sendMessage(msg);
				for (int i = 0; i < position; i++) {
					if (!unitFileExist(termIndex, i)) {
						downloadSingle(i, false, false);
					}
				}
			} else {
				// In single mode the dialog maximum is that lesson's size.
				msg.obj = singleUnitFileSize[position];
				myHandler.sendMessage(msg);
				downloadSingle(position, isReload, false);
			}

			// 写到统计下载文件的文件存储中
			HomeGroupActivity.countFromFile += succedCount;
			CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);

			Message msg1 = new Message();
			msg1.what = Constant.MSG_DOWNLOAD_RESULT;
			// For a bulk run arg1 is the term's lesson count, so a retry covers every row;
			// otherwise it is the row itself.
			if (isAll) {
				msg1.arg1 = termCountArray[termIndex];
			} else {
				msg1.arg1 = position;
			}

			msg1.obj = isAll;
			myHandler.sendMessage(msg1);
		}
	}

	/**
	 * Synchronized on the activity, so the two bulk threads fetch one file at a time. The remote
	 * path is host + root + urlPathTerm + termIndex + "/unit" + position + FILE_MP4, with isOther
	 * choosing the alternate host. A failure raises failedCount and switches that host's address;
	 * a success records the lesson and marks row 0 as free.
	 */
	public synchronized void downloadSingle(int position, boolean isReload, boolean isOther) {
		String path = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm
				+ termIndex;
		if (isOther) {
			path = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm
					+ termIndex;
		}
		String fileUrl = path + "/unit" + position + Constant.FILE_MP4;
		String localUrl = storePathDir + termIndex + "_" + position
				+ Constant.FILE_HOUZUI;
		if (!downloadFile(fileUrl, localUrl, isReload)) {
			failedCount++;// 失败数
			if (isOther) {
				CommonUtil.changeOtherUriIp(this);
			} else {
				CommonUtil.changeUriIp(this);
			}
		}else{
			checkIsAgoDownload(position);
			if(position==0){
				firstFreeCount=1;
			}
		}
	}

	/**
	 * A lesson already in the record adds one to subAgoDownloadValue, which subPoints deducts from
	 * the charge; a new lesson is inserted so later binds show it as free.
	 */
	private void checkIsAgoDownload(int position) {
		if (agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue,
				position)) {
			subAgoDownloadValue++;
		} else {
			agoDownloadedHelper.insertDownloadData(termOriginIndex_addvalue,
					position);
		}
	}

	@Override
	public boolean downloadFull() {
		try {
			if(Constant.WORDS_DIR_PATH==null){
				Constant.WORDS_DIR_PATH = PrefUtil.get_ROOT_PATH(this);//非主界面过来的时候，这里是需要处理的，否则下边的文件夹为空
			}
			File dir = new File(Constant.WORDS_DIR_PATH);
			if (!dir.exists()) {
				return false;
			}
			if (!dir.isDirectory()) {
				return false;
			}
			int localCountHave = dir.listFiles() == null ? 0 : dir.listFiles().length;
			if(localCountHave>=14){
				return true; }
			if(HomeGroupActivity.countFromFile>10){
				return true;}
			return false;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Adds every success to the stored download count, then charges spend_single per lesson after
	 * taking off the free row 0 and recorded lessons, clamped at 0. Example: 5 successes including
	 * row 0, 1 recorded lesson and a price of 20 charge 3 × 20 = 60. The local balance drops at
	 * once but not below 0; a worker thread then asks the server to deduct and stores its balance,
	 * or adds the amount to the failed-spend total.
	 */
	private void subPoints(int countValue) {
		final int points = PrefUtil.getPoints(this);

		//写到本地
		int t = PrefUtil.get_DOWNLOAD_COUNT_BOOK_VIDEO(mContext) + countValue;
		PrefUtil.save_DOWNLOAD_COUNT_BOOK_VIDEO(mContext, t);
		
		countValue=countValue-firstFreeCount;
		firstFreeCount=0;
		
		countValue=countValue-subAgoDownloadValue;
		subAgoDownloadValue=0;
		if(countValue<0){
			countValue=0;
		}
		
		
		// With no local points nothing is charged, and the deduction counters above are already
		// cleared.
		if (points <= 0) {
			return;
		}

		if(countValue==0){
			return;
		}
		
		final int subValue = spend_single*countValue;

		final int countValue2=countValue;
		int curPoints = points - subValue;
		PrefUtil.savePoints(UnitVideoActivity.this, (curPoints > 0 ? curPoints
				: 0));// 减一下

		new Thread(new Runnable() {

			@Override
			public void run() {
				ChangePointBean spendPointBean = loadManager
						.getSpendPointBean(subValue);
				if (spendPointBean != null && spendPointBean.getCode() == 1) {
					// update points from spendPointBean
					PrefUtil.savePoints(mContext, spendPointBean.getCountPoints());
				} else {// 点数扣除失败后，保存
					int t = PrefUtil.getPOINT_SPEND_FAILED(mContext) + subValue;
					PrefUtil.savePOINT_SPEND_FAILED(mContext, t);
				}
				// 下载统计
				try {
					loadManager.getTongjiBean(tongjiStr, countValue2);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * An existing file is resumed unless isReload, in which case it is deleted and fetched whole.
	 * Every read of up to 102400 bytes posts the running mLoadCount to the handler. A finished
	 * file under 10000 bytes is deleted and reported as failure; a success raises succedCount.
	 */
	public boolean downloadFile(String fileUrl, String localUrl, boolean isReload) {
		File destFile = new File(localUrl);
		if (destFile.exists()) {
			if (!isReload) {
				return downResumeFile(fileUrl, localUrl);// 断点续传
			}
			destFile.delete();
		}
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			URLConnection conn = new URL(fileUrl).openConnection();
			conn.setConnectTimeout(Constant.CONN_TIME_OUT);
			conn.setReadTimeout(Constant.READ_TIME_OUT);
			InputStream is = conn.getInputStream();
			bis = new BufferedInputStream(is);
			bos = new BufferedOutputStream(new FileOutputStream(destFile, false));
			byte[] buffer = new byte[102400];
			int len;
			while ((len = bis.read(buffer, 0, 102400)) != -1) {
				bos.write(buffer, 0, len);
				mLoadCount += len;
				Message msg = new Message();
				msg.obj = mLoadCount;
				msg.what = Constant.MSG_CHANGE_PROGRESS;
				myHandler.sendMessage(msg);
			}
			bos.flush();
			boolean result;
			if (destFile.length() < 10000) {// 文件过小视为无效
				destFile.delete();
				result = false;
			} else {
				result = true;
				succedCount++;
			}
			return result;
		} catch (Exception e) {
			// Kept for the failure dialog; any exception returns false so downloadSingle counts a
			// failure.
			exceptionDownload = e.toString();
			e.printStackTrace();
			return false;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Appends to the local file from its current length using an HTTP Range header. Reaching the
	 * end of the stream counts as success whatever the final size; unitFileExist judges
	 * completeness later.
	 */
	public boolean downResumeFile(String fileUrl, String localUrl) {
		HttpURLConnection conn = null;
		try {
			File file = new File(localUrl);
			if (!file.exists()) {
				file.createNewFile();
			}
			RandomAccessFile raf = new RandomAccessFile(new File(localUrl), "rw");
			long haveLength = raf.length();
			raf.seek(haveLength);
			conn = (HttpURLConnection) new URL(fileUrl).openConnection();
			conn.setConnectTimeout(Constant.CONN_TIME_OUT);
			conn.setReadTimeout(Constant.READ_TIME_OUT);
			conn.setRequestProperty("User-Agent", "NetFox");
			conn.setRequestProperty("RANGE", "bytes=" + haveLength + "-");
			byte[] buffer = new byte[1024];
			InputStream is = conn.getInputStream();
			// Any answer other than 206 Partial Content is treated as the full body; setLength(0)
			// also moves the write position back to 0 so the file is rewritten from the start.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				raf.setLength(0);
				haveLength = 0;
			}
			// The test reduces to a content length of 0 or less, which returns success without
			// reading anything.
			if (haveLength >= conn.getContentLength() + haveLength) {// 没有剩余内容
				return true;
			}
			int len;
			while ((len = is.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				mLoadCount += len;
				Message msg = new Message();
				msg.obj = mLoadCount;
				msg.what = Constant.MSG_CHANGE_PROGRESS;
				myHandler.sendMessage(msg);
			}
			is.close();
			raf.close();
			succedCount++;
			return true;
		} catch (FileNotFoundException e) {
			exceptionDownload = e.toString() + "resume";
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			exceptionDownload = e.toString() + "resume";
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Lesson counts per term for each mode, indexed by termIndex; deleteUnitFile loops over these
	 * rather than termCountArray.
	 */
	private int[] termSizeCount_grammer_video_chu=new int[]{20};
	private int[] termSizeCount_video_exam_chongci=new int[]{37};
	private int[] termSizeCount_video_exam_video_book=new int[]{25,22,19,19,15};
	private int[] termSizeCount_video_exam_listen=new int[]{8,31};
	/**
	 * Two confirmations, then a worker thread deletes the files and posts message 2 to
	 * exportHandler, which closes the dialog and refreshes the rows.
	 */
	public void deleteFile(final int termIndex2) {
		new BuilderDialog(mContext) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				new BuilderDialog(mContext) {

					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						
						showProgressDialog("文件删除中，请稍候...");
						new Thread(new Runnable() {

							@Override
							public void run() {
								deleteUnitFile(termIndex2);
								exportHandler
										.sendEmptyMessage(2);
							}
						}).start();
					}
				}.show("警告！！！",
						"确定删除吗？",
						"确定删除", "取消", false);
			}

		}.show("警告！！！",
				"已下载的课程文件，可以通过点击该按钮，进行删除。确定要继续执行删除操作吗？ 【注】文件删除后不可恢复，以后若要再次使用，需要重新花费学币下载。", "确定删除",
				"取消", false);
	}

	/**
	 * Deletes the files named prefix + termIndex2 + "_" + i + FILE_HOUZUI under the fixed storage
	 * prefix of the current mode; a termAddValue outside the four handled values deletes nothing.
	 */
	private void deleteUnitFile(int termIndex2) {
		if(termAddValue==7500){
			String[] ss={""};
			
			for (int i = 0; i < termSizeCount_grammer_video_chu[termIndex2]; i++) {
 					String path = Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO_CHU+ss[0]+termIndex2 + "_" + i
							+ Constant.FILE_HOUZUI;
					File f = new File(path);
 					if (f.exists()) {
						f.delete();
					}
 			}
		}else if(termAddValue==8000){
			String[] ss={""};
			
			for (int i = 0; i < termSizeCount_video_exam_chongci[termIndex2]; i++) {
 					String path = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_CHONGCI_VIDEO + ss[0]+ termIndex2 + "_" + i
							+ Constant.FILE_HOUZUI;
					File f = new File(path);
 					if (f.exists()) {
						f.delete();
					}
 			}
		}else if(termAddValue==9100){
			String[] ss={""};
			
			for (int i = 0; i < termSizeCount_video_exam_video_book[termIndex2]; i++) {
 					String path = Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_BOOK + ss[0]+ termIndex2 + "_" + i
							+ Constant.FILE_HOUZUI;
					File f = new File(path);
 					if (f.exists()) {
						f.delete();
					}
 			}
		}else if(termAddValue==10500){
			for (int i = 0; i < termSizeCount_video_exam_listen[termIndex2]; i++) {
				File f = new File(Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_VIDEO_LISTEN + termIndex2 + "_" + i
						+ Constant.FILE_HOUZUI);
				if (f.exists()) {
					f.delete();
				}
			}
		}
	}


	
	/**
	 * Shows the bulk button only for a logged-in user while some lesson is missing. Its click
	 * repeats the permission and root-path steps of itemClick, counts the lessons to charge and
	 * asks for confirmation with the total size and price.
	 */
	public void checkDownLoadAllBtnState() {
		
  		if (PrefUtil.getUsername(mContext) != null
				&& !isAllFileAlreadyDownload()) {
			downloadAllBtn.setVisibility(View.VISIBLE);
			downloadAllBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
 					
 					if (!CommonUtil.isHavePermissonSd(mContext)) {
						new BuilderDialog(mContext) {

							@Override
							public void positiveDo(Dialog dialog) {
								dialog.cancel();
								ActivityCompat
										.requestPermissions(
												(Activity) mContext,
												HomeGroupActivity.BASIC_PERMISSIONS,
												12);
							}
						}.show(
								"提示",
								getResources().getString(
										R.string.tip_offline_ask), "去授权", "取消", false);
					return;
				}
 					
 					// 如果系统下次重启后，静态变量丢失，则从配置文件中取出来，赋值给系统。注意这一句话只会执行一次
					if (Constant.WORDS_DIR_PATH == null) {
						String wdp = PrefUtil.get_ROOT_PATH(mContext);
						if (wdp != null) {
							Constant.WORDS_DIR_PATH = wdp;
							CommonUtil.setAllPath(mContext);
							setClickResumePath();

							// 更新数据
							listAdapter.notifyDataSetChanged();
						} else {
							initOriginViewAndData(false,false);// 这里传递false，代表是非主界面过来的
						}
					}
 					firstFreeCount=0; //数据清零
				
					int shouldLoadUnitCount = getShouldLoadUnitCount();
					final int points = PrefUtil.getPoints(mContext);
					final int needPoint=spend_single*shouldLoadUnitCount;
					
					BuilderDialog dialog=new BuilderDialog(mContext) {
						
						@Override
						public void positiveDo(Dialog dialog) {
							
							dialog.cancel();
 							// Stops when both balances fall short of needPoint: a balance of 0
 							// goes straight to top-up, otherwise a dialog offers it first. points
 							// was read before this dialog opened.
 							if (getPoints() < needPoint
									&& PrefUtil.getPoints(mContext) < needPoint ) { 
								
  								if (points == 0) {
									myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
								} else {
									new BuilderDialog(mContext) {
										@Override
										public void positiveDo(Dialog dialog) {
											dialog.cancel();
 											myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
										}
									}.show(
											"提示",
											"全部下载共需要" + needPoint 
													+ "学币,当前仅剩余"
													+ points + "，是否充值？",
											"去充值", "取消", false);
								}
								return;
							}

							// 前一半和后一半分两个线程下载
							downloadResultReceivedCount = 0;
							failedCount = 0;
							int firstHalf = termCountArray[termIndex] / 2;
							download(firstHalf, termIndex, true, false);
							downloadOther(firstHalf, termCountArray[termIndex], termIndex);
						}
					};
					
					// allShouldLoadFileSize is the progress maximum for both threads, and
					// mLoadCount restarts at 0 for the bulk run.
					allShouldLoadFileSize = getAllUnloadFileSizeInt();
					mLoadCount = 0;
					dialog.show(
							"提示",
							"剩余的课程总大小为："
									+ formatFileSize((int) allShouldLoadFileSize) + "，下载共需花费 "
 									+ (spend_single * shouldLoadUnitCount)
									+ " 学币，当前帐号余额为 " + points + " 学币。",
							"下载 （"
									+ (spend_single * shouldLoadUnitCount)
									+ "学币）", "取消", false);
					
					
 				}
			});
		} else {
			downloadAllBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// termAddValue is static, so without this reset the value would outlive this activity.
		termAddValue = -1;//活动关闭后重置
		if (agoDownloadedHelper != null) {
			agoDownloadedHelper.close();//释放数据库资源
		}
		// 保存列表位置，当前点击位置不在第一屏时加偏移
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		// When the highlighted row is more than 3 rows below the first visible one, the saved
		// index moves down by 2. Example: first visible 10 and clicked 15 saves 12; clicked 12
		// saves 10.
		if (clickPosition != 0
				&& clickPosition - firstVisiblePosition > 3) {
			PrefUtil.saveListViewScrollIndex(mContext, termOriginIndex_addvalue,
					firstVisiblePosition + 2);
		} else {
			PrefUtil.saveListViewScrollIndex(mContext, termOriginIndex_addvalue,
					firstVisiblePosition);
		}
		PrefUtil.saveUnitLastClickIndex(mContext, termOriginIndex_addvalue, clickPosition);
 	}

	// 下载进度及结果处理
	Handler myHandler = new Handler() {
		// Created with the activity on its main thread, so worker threads reach the dialog and the
		// list through these messages.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case Constant.MSG_SHOW_DIALOG:// 获取该课程的大小
				// The dialog opens at the seeded mLoadCount, with a connecting tip when that is
				// still 0.
				if (msg.obj != null) {
					progressDialog.setMax(Integer.valueOf(msg.obj.toString()));
				}
				if (progressDialog != null && !progressDialog.isShowing()) {
					if (mLoadCount == 0) {
						progressDialog.setProgress(0);
						progressDialog.setTip("服务器连接中，请稍候...");
					} else {
						progressDialog.setProgress((int) mLoadCount);
						progressDialog.setTip("文件下载中，请稍候...");
					}
					progressDialog.show();
				}
				break;
			case Constant.MSG_CHANGE_PROGRESS:// 设置下载进度数值
				if (msg.obj != null) {
					progressDialog.setProgress(Integer.valueOf(msg.obj
							.toString()));
					progressDialog.setTip("文件下载中，请稍候...");
				}
				break;
			case Constant.MSG_CHECK_DOWNLOAD_ALL_BTN_STATE:
				checkDownLoadAllBtnState();
				break;
			case Constant.MSG_NO_POINTS:
				Bundle bundle = new Bundle();
				bundle.putString(Constant.EXTRA_POINTS_TIP, getResources()
						.getString(R.string.points_top_tip_video_grammer));
				bundle.putString(Constant.EXTRA_POINTS_TIP_VALUE, spend_single
						+ "");
				gotoActivity(bundle, WXPayEntryActivity.class, false);
				break;
			// A bulk run sends one result per thread; the first is dropped and the second settles
			// the run. Success needs no failures and at least one new file, and then charges for
			// succedCount. Any other outcome, a run with nothing new included, retries with the
			// same arg1 and mode up to 3 times; the fourth failure closes the dialog, charges
			// completed files and offers to continue.
			case Constant.MSG_DOWNLOAD_RESULT:// 下载结束，不区分是不是全部
				boolean isAllDown = Boolean.valueOf(msg.obj.toString());
				
				
				if (isAllDown) {
					downloadResultReceivedCount++;
				}

				// 全部下载时等两个线程都返回后再处理
				if (isAllDown&& downloadResultReceivedCount<=1) {
					return;
				}

				if (failedCount == 0 && succedCount > 0) {
					cancelProgressDialog();
					showToast("下载成功");
					subPoints(succedCount);
 					succedCount = 0;
 				} else {
					failedTimes++;
					if (failedTimes > 3) {
						cancelProgressDialog();
						if (succedCount > 0) {
							subPoints(succedCount);// 减少点数
							succedCount = 0;// 清零，避免重复扣减
						}
						failedTimes = 0;
						showDownloadFailedDialog(msg.arg1, isAllDown);
					} else {// 重新下载
						download(msg.arg1, termIndex, isAllDown, false);
					}
				}
 				checkDownLoadAllBtnState();
				// Cleared after each settled result so the next run starts counting from 0.
				failedCount = 0;

				break;
			default:
				break;
			}
		}
	};

	Handler exportHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 2 is posted by the delete thread once the files are gone.
			if (msg.what == 2) {
				stopProgressDialog();
				showToast("删除成功");
				listAdapter.notifyDataSetChanged();
			}
		}
	};

	private int failedCount, succedCount, failedTimes;
	private long allShouldLoadFileSize;

	/**
	 * position is the arg1 of the failed result: the row for a single download or the upper bound
	 * for a bulk one. The percent uses the total remaining size for bulk and the lesson size
	 * otherwise.
	 */
	private void showDownloadFailedDialog(final int position, final boolean isAll) {
		new BuilderDialog(this) {

			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				download(position, termIndex, isAll, false);
			}
		}.show(
				"提示",
				isAll ? "已下载（"
						+ CommonUtil.getPercentStr(mLoadCount,
								allShouldLoadFileSize) + "），部分文件下载中断，"
								+ "点击下方按钮，可以继续下载。\n"+CommonUtil.getExceptionShowStr(exceptionDownload)
								: "已下载（"
										+ CommonUtil.getPercentStr(mLoadCount,
												singleUnitFileSize[position])
										+ "），部分文件下载中断，"
										+ "点击下方按钮，可以继续下载。\n"+CommonUtil.getExceptionShowStr(exceptionDownload)
								,
				"继续下载", "取消", false);
	}

	public void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.setProgress(0);
			progressDialog.cancel();
		}
 		
 		// Refreshes the rows so newly completed files show their markers.
 		listAdapter.notifyDataSetChanged();
 	}

	/**
	 * Counts the results received in a bulk run; the two fields below are deductions that
	 * subPoints reads and clears.
	 */
	private int downloadResultReceivedCount = 0;
	private int subAgoDownloadValue = 0;
	private int firstFreeCount = 0;

	/**
	 * Example: an expected size of 5,000,000 with 4,999,999 bytes on disk returns false, so a
	 * partial file counts as missing.
	 */
	public boolean unitFileExist(int termIndex, int position) {
		if (singleUnitFileSize[position] == 0) {
			return true;
		}
		String localUrl = storePathDir + termIndex + "_" + position
				+ Constant.FILE_HOUZUI;
		File destFile = new File(localUrl);
		long nowByte = destFile.exists() ? destFile.length() : 0;
		return nowByte < singleUnitFileSize[position] ? false : true;
	}

	public String getAllUnloadFileSizeStr() {
		return formatFileSize(getAllUnloadFileSizeInt());
	}

	/**
	 * Sum of expected sizes minus bytes on disk over the term's lessons. Example: sizes 3,000,000
	 * and 2,000,000 with 1,000,000 bytes of the first on disk give 4,000,000.
	 */
	public int getAllUnloadFileSizeInt() {
		long countTotal = 0;
		int countNowHave = 0;
		for (int i = 0; i < termCountArray[termIndex]; i++) {
			String fileLocalPath = storePathDir + termIndex + "_" + i
					+ Constant.FILE_HOUZUI;
			File destFile = new File(fileLocalPath);
			if (destFile.exists()) {
				countNowHave += destFile.length();
			}
			countTotal += singleUnitFileSize[i];
		}
		return (int) (countTotal - countNowHave);
	}

	// 获取这一大章要下载的数目
	private int getShouldLoadUnitCount() {
		// Counts lessons that are missing and not in the download record; the bulk button charges
		// spend_single for each one.
		int shouldCount = 0;
		for (int i = 0; i < unitNameArray.length; i++) {
			if (!unitFileExist(termIndex, i)
					&& !agoDownloadedHelper.wordHaveInDownload(
							termOriginIndex_addvalue, i)) {// 之前下载过的话，不算入数目中
				shouldCount++;
			}
		}
		return shouldCount;
	}

	// 判断本章文件是否都已下载
	public boolean isAllFileAlreadyDownload() {
		// Loops over termCountArray[termIndex], so it must match the length of unitNameArray and
		// singleUnitFileSize.
		for (int i = 0; i < termCountArray[termIndex]; i++) {
			if (!unitFileExist(termIndex, i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Row views cached once per inflated row and stored as its tag.
	 */
	static class ViewHolder {
		ImageView  itemPicIv, itemRight;
		TextView wordTextView, wordTextView_small, unit_play_pic_txt,
				unit_name_title_tv, sizeTextView, pageTextView, priceTextView;
		View layoutView;
 	}
	
	
	/**
	 * Re-enters itemClick with tempPosition once the permission is granted.
	 */
	@Override
	public void resultOperate_granted() {
		itemClick(tempPosition);
	}


}
