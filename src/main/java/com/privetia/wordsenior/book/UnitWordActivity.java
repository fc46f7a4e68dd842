/*
 * Lists the units of one term, downloads each unit's data file, and opens the right player for a
 * unit whose file is on disk. Launch extras set the term index, storage directory, URL segment,
 * per-unit sizes and resource-id bases; termAddValue then chooses the player, the charge rules and
 * the statistics key. Downloads run on worker threads that share the counters succedCount,
 * failedCount and mLoadCount and report to myHandler, which updates the progress dialog, retries,
 * and charges points once results arrive. A unit counts as downloaded when its local file is at
 * least its expected size, so partial files are resumed rather than restarted.
 */
package com.privetia.wordsenior.book;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.listen.ListenPlayerActivity;
import com.privetia.wordsenior.net.LoadDataManager;
import com.privetia.wordsenior.wxapi.WXPayEntryActivity;
import com.privetia.wordsenior.zuowen.PlayerZuowenActivity;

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

/**单元列表
 */
public class UnitWordActivity extends BaseActivity{
	private ListView mListView;
	/**各文件所在目录路径
	 */
	public static String storePathDir;
	/**
	 * Path segment inserted between Constant.URL_DIR_ROOT and the term index when building unit
	 * URLs in downloadSingle.
	 */
	private String  urlPathTerm;
	private MyProgressDialog progressDialog;
	private UnitListAdapter  listAdapter;
	/**每册单元个数
	 */
	public int[]    termCountArray;
	/**每个单元大小
	 */
	private int[]	singleUnitFileSize;
	/**
	 * Bytes still missing for the whole term, captured when the download-all dialog opens; used as
	 * the progress maximum by both download-all threads.
	 */
	private long allShouldLoadFileSize;
	/**已下载大小
	 */
	private long	mLoadCount;
	/**
	 * Network helper used after a download to report the points spent and to send the statistics
	 * event.
	 */
	private LoadDataManager loadManager;
	/**
	 * Points charged per unit; both the affordability checks and subPoints multiply it by a unit
	 * count.
	 */
	private int 	spend_single;
	private View 	downloadAllBtn;
	/**
	 * Index of this term, used in local file names ("<dir><termIndex>_<unit><suffix>"), in URLs
	 * and to pick the unit count from termCountArray.
	 */
	private int 	termIndex;
	/**
	 * Shelf offset taken from the launch extras; it selects player, charge counter and statistics
	 * key, and onDestroy sets it back to -1.
	 */
	public static int termAddValue = -1;
	/**华为试用免费下载的个数，不扣学币
	 */
	private int huaweiCount=0;

	/**
	 * Resource-id bases; the id for unit n is the base plus n (see getRawTextId and the listen
	 * getters), so the resources must be consecutive in unit order.
	 */
	private int firstWordRawId,firstTextRawId,firstQuestionRawId,firstTimeArrayId,firstImageResId;
	/**
	 * Per-run tallies written from worker threads in downloadFile and downSingle and read by the
	 * MSG_DOWNLOAD_RESULT branch of myHandler, which resets them after each evaluation.
	 */
	private int succedCount,failedCount;//执行一次下载
	/**
	 * Consecutive failed evaluations; myHandler retries up to three times and shows the failure
	 * dialog on the fourth, then resets it to 0.
	 */
	private int failedTimes;//多次下载的失败，
	/**
	 * True only until the first onResume, so the list refresh and record-store reopen in onResume
	 * are skipped right after onCreate.
	 */
	private boolean isCreate=true;
	private String[]  unitNameArray;
	
	/**
	 * Unit opened most recently; its row is drawn blue, and it is saved in onDestroy so the
	 * highlight returns next time.
	 */
	private int clickPosition;
	/**
	 * Store of units already paid for; a unit found here is downloaded again without charge and
	 * shown as free.
	 */
	private DataDownloadHelper agoDownloadedHelper;
	/**
	 * Text of the last download exception, appended to the failure dialog so the user sees why the
	 * transfer stopped.
	 */
	private String exceptionDownload="";
	/**
	 * Number of download-all threads that have reported; results are judged only after both halves
	 * report, i.e. when it exceeds 1.
	 */
	private int downloadResultReceivedCount=0;
	/**
	 * Key for the paid-download records: termIndex plus termAddValue, except that 8900 uses the
	 * 7200 offset. For example, term 3 with 8900 gives 7203, the same key as term 3 with 7200, so
	 * both shelves share their records.
	 */
	private int termOriginIndex_addvalue;
	/**
	 * Successful downloads in this run that were already in the paid-download records; subPoints
	 * subtracts them so they are not charged twice.
	 */
	private int subAgoDownloadValue=0;
	/**
	 * Once the recharge screen has been opened, list rows show prices even for a user without a
	 * saved username.
	 */
	private boolean isShowPoints=false;
	/**
	 * Always termIndex plus termAddValue; used as the key for the saved scroll position and the
	 * last clicked unit.
	 */
	private int termOriginIndex_addvalue_click;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit);
		initView();
		changeView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the download-all button reflects files deleted or fetched while
		// away, for example after returning from the recharge screen.
		checkDownLoadAllBtnState();
		// Skipped on the first resume, because onCreate has just built the list.
		if(!isCreate){
			listAdapter.notifyDataSetChanged();
			// Opens the paid-download record store again on later resumes.
			if(agoDownloadedHelper!=null&&agoDownloadedHelper.mSQLiteDatabase!=null)
				agoDownloadedHelper.openDownload(mContext);
		}
		isCreate = false;
	}

	public void initView() {
		// The record store must be open before the adapter draws rows, since getView queries it
		// for the price label.
		agoDownloadedHelper = new DataDownloadHelper();
		agoDownloadedHelper.openDownload(UnitWordActivity.this);
		//第一次进单子时，初始化
		Bundle bundle = getIntent().getExtras();
		// Without launch extras the term arrays stay null; the adapter then shows no rows, but
		// other handlers index those arrays directly.
		if(bundle != null){
			termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
			setTopbarTitle(bundle.getString(Constant.EXTRA_TERM_NAME));
			storePathDir = bundle.getString(Constant.EXTRA_STORE_PATH_DIR);
			urlPathTerm = bundle.getString(Constant.EXTRA_URL_PATH_TERM);
			termCountArray = bundle.getIntArray(Constant.EXTRA_TERM_COUNT_ARRAY);
			unitNameArray = bundle.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
			singleUnitFileSize = bundle.getIntArray(Constant.EXTRA_FILE_SIZE_ARRAY);
			firstWordRawId = bundle.getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID);
			termAddValue = bundle.getInt("termAddValue");
			// 8900 borrows the 7200 offset only for the paid-download key; the saved-UI key below
			// uses the real offset.
			if(termAddValue==8900){
				termOriginIndex_addvalue = termIndex+7200;
			}else{
				termOriginIndex_addvalue = termIndex+termAddValue;
			}
			termOriginIndex_addvalue_click = termIndex+termAddValue;


			firstTextRawId = bundle.getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID);
			firstQuestionRawId = bundle.getInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID);
			firstTimeArrayId = bundle.getInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID);
			firstImageResId = bundle.getInt(Constant.EXTRA_WORD_FIRST_RES_ID);
		}
		// Restores the highlighted unit saved in onDestroy under the same key.
		clickPosition = PrefUtil.getUnitLastClickIndex(mContext,termOriginIndex_addvalue_click);


		spend_single = Constant.SPEND_SINGLE_POINTS_WORD_BOOK;
		
		downloadAllBtn = findViewById(R.id.unit_download_all);
		if(isNight){
			downloadAllBtn.setBackgroundResource(R.drawable.btn_black_selector);
		}else{
			downloadAllBtn.setBackgroundResource(R.drawable.btn_white_grey_selector);
		}


		mListView = (ListView) findViewById(R.id.unit_listview);
		listAdapter = new UnitListAdapter();
		mListView.setAdapter(listAdapter);
		// Adds blank space below the last unit so it is not covered by the download-all button.
		mListView.addFooterView(CommonUtil.getFooterSpaceView(this));
		progressDialog = new MyProgressDialog(this,isNight);
		// Restores the scroll position saved in onDestroy, which may be shifted by two rows (see
		// onDestroy).
		mListView.setSelection(PrefUtil.getListViewScrollIndex(mContext, termOriginIndex_addvalue_click));
		loadManager = LoadDataManager.getInstance(this);

		ImageView topbarRightImageView = (ImageView) findViewById(R.id.topbar_right_iv);
		topbarRightImageView.setVisibility(View.VISIBLE);
		topbarRightImageView.setImageResource(R.drawable.ic_delete_file);
		// The top-bar delete icon removes every downloaded file of this term after two
		// confirmations.
		topbarRightImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteFile();
			}
		});
		if(isNight){
			topbarRightImageView.setBackgroundResource(R.drawable.btn_grey_black_selector);
		}
	}
	public void changeView(){
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows two confirmation dialogs, the second opened from the first's positive button; file
	 * deletion starts only after both are accepted.
	 */
	public void deleteFile(){
		new BuilderDialog(mContext) {
            @Override
            public void positiveDo(Dialog dialog) {
				dialog.cancel();
				new BuilderDialog(UnitWordActivity.this.mContext) {
					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						showProgressDialog("文件删除中，请稍候...");
						new Thread(new Runnable(){
							@Override
							public void run() {
								// Deletes every unit file of the term on a worker thread, skipping
								// files that do not exist, so partly downloaded units are removed
								// too.
								for(int i=0;i<termCountArray[termIndex];i++){
									String saveFilePath = storePathDir+""+termIndex+"_"+i+ Constant.FILE_HOUZUI;//文件保存路径
									File file = new File(saveFilePath);
									if(file.exists()){
										file.delete();
									}
								}
								// File work stays off the UI thread; message 2 moves the list
								// refresh and button update back onto it.
								exportHandler.sendEmptyMessage(2);
							}
						}).start();
					}
				}.show("警告！！！", "确定删除吗？", "确定删除", "取消",false);
            }
        }.show("警告！！！", getResources().getString(R.string.delete_file_tip), "确定删除", "取消",false);
	}
	/**
	 * Handles only what == 2, sent after deletion ends: closes the progress dialog, refreshes the
	 * rows, and shows the download-all button again.
	 */
	Handler	exportHandler = new Handler(){//刷新列表界面
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				stopProgressDialog();
				showToast("删除成功");
				listAdapter.notifyDataSetChanged();
				checkDownLoadAllBtnState();
				break;
			}
		}
	};
	/**
	 * The percentage uses mLoadCount against the term's remaining size for download-all, or
	 * against the unit size for a single unit; accepting restarts that download, and an existing
	 * partial file is resumed.
	 */
	private void showDownloadFailedDialog(final int position, final boolean isDownloadAll){
		new BuilderDialog(UnitWordActivity.this) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				// Passes isReload false so an existing partial file is continued through
				// downResumeFile rather than deleted.
				download(position,termIndex,isDownloadAll,false);
			}
		}.show("提示", 
				isDownloadAll?"已下载（"+ CommonUtil.getPercentStr(mLoadCount, allShouldLoadFileSize)+"），部分文件下载中断，点击下方按钮，可以继续下载。\n"+CommonUtil.getExceptionShowStr(exceptionDownload) 
				:"已下载（"+CommonUtil.getPercentStr(mLoadCount, singleUnitFileSize[position])+"），部分文件下载中断，点击下方按钮，可以继续下载。\n"+CommonUtil.getExceptionShowStr(exceptionDownload),
				"继续下载", "取消",
				false);
	}


	/**关闭进度条
	 */
	public void cancelProgressDialog(){
		// Resets the progress to 0 so the next download does not start showing the old bar.
		if(progressDialog!=null){
			progressDialog.setProgress(0);
			progressDialog.cancel();
		}
		// Refreshes the rows so units that finished switch from the reload icon to the arrow.
		listAdapter.notifyDataSetChanged();
	}

	/**判断是否显示一键下载按钮
	 */
	public void checkDownLoadAllBtnState() {

		//判断是否登陆
		if(PrefUtil.getUsername(mContext)==null){//未登陆不显示下载按钮
			// Without a saved username the button is hidden, so download-all is offered only to
			// logged-in users.
			downloadAllBtn.setVisibility(View.GONE);
		//查单册所有是否都下载
		}else if(isAllFileAlreadyDownload()){//所有文件都存在
			downloadAllBtn.setVisibility(View.GONE);
		}else{
			downloadAllBtn.setVisibility(View.VISIBLE);
			// A new click listener is set each time the button becomes visible; it reads the
			// counts and points when clicked, not when set.
			downloadAllBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Without storage permission it only asks (request code 12) and returns; the
					// user must press the button again after granting.
					if(!CommonUtil.isHavePermissonSd(mContext)){
						new BuilderDialog(mContext) {
							@Override
							public void positiveDo(Dialog dialog) {
								dialog.cancel();
								ActivityCompat.requestPermissions((Activity) UnitWordActivity.this.mContext, HomeGroupActivity.BASIC_PERMISSIONS, 12);
							}
						}.show("提示", getResources().getString(R.string.tip_offline_ask), "去授权", "取消",false);
						return;
					}
					// When the shared words directory is unset, it is restored from preferences
					// and the paths rebuilt before file names are used; otherwise
					// initOriginViewAndData is called.
					if(Constant.WORDS_DIR_PATH==null){
						String root_path = PrefUtil.get_ROOT_PATH(mContext);
						if(root_path!=null){
							Constant.WORDS_DIR_PATH = root_path;
							CommonUtil.setAllPath(mContext);
							setClickResumePath();
							listAdapter.notifyDataSetChanged();
						}else{
							initOriginViewAndData(false, false);
						}
					}
					// Only units that are missing, not already paid for and not marked free by
					// CommonUtil's try-use check are charged in the quoted price.
					final int shouldLoadUnitCount = getShouldLoadUnitCount();
					final int currentPoints = getPoints();
					final int needPoint = spend_single*shouldLoadUnitCount;
					BuilderDialog downloadAllDialog = new BuilderDialog(mContext) {
						@Override
						public void positiveDo(Dialog dialog) {
							dialog.cancel();
							downloadResultReceivedCount = 0;
							failedCount = 0;
							// Points are read again at confirm time, since the balance may have
							// changed while the dialog was open.
							if(getPoints()>=spend_single*shouldLoadUnitCount){
								// Splits the term in two: DownloadThread fetches units [0, half)
								// from Constant.URL_IP and DownloadThreadOther fetches [half,
								// count) from Constant.URL_IP_OTHER. With 9 units, half is 4, so
								// the first thread takes units 0–3 and the second takes 4–8.
								int halfCount = termCountArray[termIndex]/2;
								download(halfCount,termIndex,true,false);
								downloadOther(halfCount,termCountArray[termIndex],termIndex);
							}else{
								// With zero points it goes straight to the recharge screen;
								// otherwise it first shows the needed and current amounts.
								if(currentPoints==0){
									myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
								}else{
									new BuilderDialog(UnitWordActivity.this.mContext) {
										@Override
										public void positiveDo(Dialog dialog) {
											dialog.cancel();
											myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
										}
									}.show("提示", "全部下载共需要"+needPoint+"学币,当前仅剩余"+currentPoints+"，是否充值？", "去充值", "取消",false);
								}
							}
						}
					};
					// Computed before the dialog opens so the size in the prompt and the progress
					// maximum match; mLoadCount restarts at 0 because the maximum already excludes
					// bytes on disk.
					allShouldLoadFileSize = getAllUnloadFileSizeInt();
					mLoadCount = 0;
					downloadAllDialog.show("提示", 
							"剩余的课件总大小为："+ formatFileSize((int)allShouldLoadFileSize)
							+"，下载共需花费 "+needPoint+" 学币，当前帐号余额为 "+currentPoints+" 学币。",
							"下载 （"+needPoint+"学币）", "取消",false);
				}
			});
		}
	}
	
	
	@Override
	public void resultOperate_granted() {
		// Runs again the click that triggered the permission request, using the position stored in
		// permissionClickIndex.
		itemClick(permissionClickIndex);
	}
	
	/**
	 * Opens the unit when its file is complete; otherwise offers a download. Without storage
	 * permission it stores the position and asks with request code 10, so resultOperate_granted
	 * can repeat the click.
	 */
	private void itemClick(final int position) {
		if(!CommonUtil.isHavePermissonSd(mContext)){
			new BuilderDialog(mContext) {
				@Override
				public void positiveDo(Dialog dialog) {
					dialog.cancel();
					permissionClickIndex = position;
					ActivityCompat.requestPermissions((Activity) UnitWordActivity.this.mContext, HomeGroupActivity.BASIC_PERMISSIONS, 10);
				}
			}.show("提示", getResources().getString(R.string.tip_offline_ask), "去授权", "取消",false);
			return;
		}
		if(Constant.WORDS_DIR_PATH==null){
			String root_path = PrefUtil.get_ROOT_PATH(mContext);
			if(root_path!=null){
				Constant.WORDS_DIR_PATH = root_path;
				CommonUtil.setAllPath(mContext);
				setClickResumePath();
				listAdapter.notifyDataSetChanged();
			}else{
				initOriginViewAndData(false, false);
			}
		}

		// unitFileExist is true also for units whose expected size is 0, which then open without
		// any download.
		if(unitFileExist(termIndex,position)){//文件存在，进入播放界面
			clickPosition = position;
			Bundle bundle = new Bundle();
			bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
			bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
			String unitName = unitNameArray[position];
			bundle.putString(Constant.EXTRA_UNIT_NAME, unitName);
			bundle.putInt("termAddValue", termAddValue);
			// Base path of the unit file, without Constant.FILE_HOUZUI; the player receives this
			// prefix.
			String wpath = storePathDir+""+termIndex+"_"+position;
			bundle.putString("wordPath", wpath);
			// Listening shelves take four resource ids derived from the position; 6200 opens
			// PlayerZuowenActivity with only the text id; all others open PlayerWordsActivity,
			// adding whether practice is offered.
			if(termAddValue == 300
			||termAddValue == 8100
			||termAddValue == 400
			||termAddValue == 500){//听力
				bundle.putInt("textRawId", getRawTextId_listen(position));
				bundle.putInt("questionRawId", getRawQuestionId_listen(position));
				bundle.putInt("timeId", getRawTimeArrayId_listen(position));
				bundle.putInt("imageId", getImageResId_listen(position));
				gotoActivity(bundle, ListenPlayerActivity.class, false);
			}else if(termAddValue == 6200){
				bundle.putInt("textRawId", getRawTextId(position));
				gotoActivity(bundle, PlayerZuowenActivity.class, false);
			}else {
				bundle.putInt("wordRawId", getRawTextId(position));
				bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, isHavePractice(position));
				gotoActivity(bundle, PlayerWordsActivity.class,false);
			}
		}else{//下载
			downloadOrReload(position,false);
		}
		
	}
	
	/**
	 * Long press offers a forced re-download only for a unit that is complete and has a nonzero
	 * expected size; every other case does nothing.
	 */
	private void itemLongClick(final int position) {
		if(singleUnitFileSize[position]<=0){
			//do nothing
		}else if(unitFileExist(termIndex,position)){//文件存在，可重新下载
			downloadOrReload(position,true);
		}else{
			//do nothing
		}
	}
	
	/**单词区分，有无练习功能
	 */
	private boolean isHavePractice(int position) {
		// Returns false (no practice) for the listed termAddValue values and true for any other
		// value, including the listening and 6200 shelves, which do not open PlayerWordsActivity
		// anyway.
		if(termAddValue == 1100
		|| termAddValue == 1000
		|| termAddValue == 1300
		||termAddValue == 1200

		||termAddValue == 2400
		||termAddValue == 2500
		||termAddValue == 2600
		||termAddValue == 2700

		||termAddValue == 7200
		||termAddValue == 8900

		||termAddValue == 8500

		||termAddValue == 8300

		||termAddValue == 7600
		||termAddValue == 7800
		||termAddValue == 10000

		||termAddValue == 10100
		||termAddValue == 10200
				){
			return false;
		}else{
			return true;
		}
	}


	/**获取文本id
	 */
	private int getRawTextId(int position) {
		// Unit n uses resource id firstWordRawId + n, e.g. base 500 and unit 3 give 503.
		return firstWordRawId+position;
	}
	
	/**
	 * Shows a confirmation whose text depends on reload, a partial file, or the shelf type. Its
	 * positive button downloads when the unit is free by the try-use check, is a reload, the
	 * balance covers spend_single, or the unit was paid for before; otherwise it opens the
	 * recharge screen.
	 */
	public void downloadOrReload(final int position,final boolean isReload) {
		BuilderDialog downloadSingleDialog = new BuilderDialog(mContext) {
            @Override
            public void positiveDo(final Dialog dialog) {
				dialog.cancel();
				int currentPoints = getPoints();
				int currentCountDownload;
				int LARGEST_COUNT_SHOW_PAY_CUSTOM;
				if(termAddValue>6500){
					currentCountDownload = PrefUtil.get_DOWNLOAD_COUNT_BOOK_RJB(UnitWordActivity.this.mContext);
					LARGEST_COUNT_SHOW_PAY_CUSTOM = Constant.LARGEST_COUNT_SHOW_PAY;
				}else{
					currentCountDownload = PrefUtil.get_DOWNLOAD_COUNT_EXAM(UnitWordActivity.this.mContext);
					LARGEST_COUNT_SHOW_PAY_CUSTOM = Constant.LARGEST_COUNT_SHOW_PAY_EXAM;
				}
                if(CommonUtil.isHuaweiTryUse(position,termIndex,termAddValue)//华为手机免费
						|| isReload
						||currentPoints>=spend_single//学币够
                		|| agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, position)//以前下载过该文件
                ){
					download(position,termIndex,false,isReload);
				}else{
					myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
				}
            }
        };
        if(isReload){//重新下载
        	// A reload deletes the old file before downloading, so progress starts from 0.
        	mLoadCount =0;
        	downloadSingleDialog.show("提示", "如果出现无法播放语音的情况，可以重新下载文件。你确定要重新下载吗?", "重新下载", "取消",false);
        }else{
        	String saveFilePath = storePathDir+""+termIndex+"_"+position+Constant.FILE_HOUZUI;//文件保存路径
        	File file = new File(saveFilePath);
        	String dialogContent;
        	if(file.exists()){
        		// Starts progress at the bytes already on disk so the resumed transfer continues
        		// the bar. For example, 300000 of 1000000 bytes shows 30% and 700000 bytes
        		// remaining.
        		mLoadCount = file.length();
        		int singleNatureLength = (int) (singleUnitFileSize[position]-mLoadCount);
        		dialogContent = "你已下载该单元的部分文件（"
						+ CommonUtil.getPercentStr(mLoadCount, singleUnitFileSize[position]) 
        		+"），剩余文件总大小为："+formatFileSize(singleNatureLength);
        	}else{
        		if(termAddValue==300
				||termAddValue==400
				||termAddValue==8100
				||termAddValue==500){
					dialogContent = "该篇听力试题的配音、习题、文稿等文件的总大小为："+formatFileSize(singleUnitFileSize[position]);
        		}else if(termAddValue==6200){
        			dialogContent = "本单元的配音、文稿等文件的总大小为："+formatFileSize(singleUnitFileSize[position]);
        		}else{
        			dialogContent = "本单元的单词录音、讲解、例句、练习等文件总大小为："+formatFileSize(singleUnitFileSize[position]);
        		}
        		mLoadCount = 0;
        	}
        	downloadSingleDialog.show("提示", dialogContent+" 。", "下载", "取消",false);
        }
	}
	
	/**
	 * Each call starts a new thread; result handling and retries happen later in myHandler's
	 * MSG_DOWNLOAD_RESULT branch.
	 */
	public void download(int position,int termIndex,boolean isDownloadAll,boolean isReload){
		DownloadThread downloadThread = new DownloadThread(position,termIndex,isDownloadAll,isReload);
		new Thread(downloadThread).start();
	}
	public void downloadOther(int position,int endIndex,int termIndex){
		DownloadThreadOther downloadThreadOther = new DownloadThreadOther(position,endIndex,termIndex);
		new Thread(downloadThreadOther).start();
	}
	
	/**
	 * Synchronized on the activity, so the two download-all threads take turns: one unit transfer
	 * at a time, each from its own server.
	 */
	public synchronized void downloadSingle(int position,boolean isReload,boolean isUseOtherIp) {//runnable
		String urlDir = (isUseOtherIp?Constant.URL_IP_OTHER:Constant.URL_IP)+Constant.URL_DIR_ROOT+urlPathTerm+termIndex;//数据在线路径
		String urlPath = urlDir+"/unit"+position+Constant.FILE_MP3;
		// Shelf 8500 uses a different file-name pattern on the server; all others use
		// "unit<position>".
		if(termAddValue==8500){
			urlPath = urlDir+"/unitbook_bsd_new_a"+position+Constant.FILE_MP3;
		}
		String saveFilePath = storePathDir+""+termIndex+"_"+position+Constant.FILE_HOUZUI;//文件保存路径
		boolean downloadSingle = downloadFile(urlPath,saveFilePath,isReload);

		// On failure the server address for the route used is changed through CommonUtil, so a
		// retry may use a different host.
		if(!downloadSingle){//下载失败
			failedCount++;
			if(isUseOtherIp){
				CommonUtil.changeOtherUriIp(this);
			}else{
				CommonUtil.changeUriIp(this);
			}
		}else{
			// Counts free try-use units that succeeded so subPoints can exclude them from the
			// charge.
			if(CommonUtil.isHuaweiTryUse(position,termIndex,termAddValue)){
				huaweiCount++;
			}
			checkIsAgoDownload(position);
		}
	}

    /**
     * A unit already in the records counts toward the refund tally; a new one is recorded, so
     * later downloads of it are free.
     */
    private void checkIsAgoDownload(int position) {
        if(agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, position)){
			subAgoDownloadValue++;
		}else{
			agoDownloadedHelper.insertDownloadData(termOriginIndex_addvalue, position);
		}
    }

    Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// obj carries the expected byte total; the dialog is set up only when not already
			// showing, so the second download-all thread's message only updates the maximum.
			case Constant.MSG_SHOW_DIALOG:
				if(msg.obj!=null){
					progressDialog.setMax(Integer.valueOf(msg.obj.toString()));
				}
				if(progressDialog!=null&&!progressDialog.isShowing()){
					// With mLoadCount at 0 it shows a connecting tip; with a resumed count it
					// starts the bar there.
					if(mLoadCount==0){
						progressDialog.setProgress(0);
						progressDialog.setTip("服务器连接中，请稍候...");
					}else{
						progressDialog.setProgress((int)mLoadCount);
						progressDialog.setTip("文件下载中，请稍候...");
					}
					progressDialog.show();
				}
				break;
			// obj is the cumulative mLoadCount, sent after every buffer write.
			case Constant.MSG_CHANGE_PROGRESS:
				if(msg.obj!=null){
					progressDialog.setProgress(Integer.valueOf(msg.obj.toString()));
					progressDialog.setTip("文件下载中，请稍候...");
				}
				break;
			// Opens the recharge screen with a listening or words tip by shelf, plus the per-unit
			// price as text.
			case Constant.MSG_NO_POINTS:
				isShowPoints = true;
				Bundle bundle = new Bundle();
				String tip_top;
				if(termAddValue == 300
						|| termAddValue == 8100
						|| termAddValue == 500
				){//听力
					tip_top = getResources().getString(R.string.points_top_tip_listen);
				}else{
					tip_top = getResources().getString(R.string.points_top_tip_word);
				}
				bundle.putString(Constant.EXTRA_POINTS_TIP, tip_top);
				bundle.putString(Constant.EXTRA_POINTS_TIP_VALUE, spend_single+"");
				gotoActivity(bundle, WXPayEntryActivity.class,false);
				break;
			case Constant.MSG_CHECK_DOWNLOAD_ALL_BTN_STATE:
				checkDownLoadAllBtnState();
				break;
			// obj tells whether this is a download-all result; arg1 is the position to retry (the
			// end index for download-all).
			case Constant.MSG_DOWNLOAD_RESULT:// 判断下载所有的结果，两个线程
				boolean isDownloadAll = Boolean.valueOf(msg.obj.toString());
				if(isDownloadAll){

					downloadResultReceivedCount++;
				}
				// For download-all it waits for both threads, i.e. the second result; a single
				// download is judged at once.
				if(!isDownloadAll||downloadResultReceivedCount>1){
					// Charges points only for units that succeeded; with any failure it retries
					// through DownloadThread up to three times, and on the fourth failure charges
					// for partial success and shows the resume dialog.
					if(failedCount==0&&succedCount>0){//全部下载成功
						cancelProgressDialog();
						showToast("下载成功");
						subPoints(succedCount);
						succedCount = 0;
					}else{
						failedTimes++;
						if(failedTimes>3){
							cancelProgressDialog();
							if(succedCount>0){//部分下载成功
								subPoints(succedCount);
								succedCount = 0;
							}
							failedTimes=0;
							showDownloadFailedDialog(msg.arg1,isDownloadAll);
						}else{
							download(msg.arg1,termIndex,isDownloadAll,false);
						}
					}
					checkDownLoadAllBtnState();
					// Resets the failure tally so the next run or retry counts only its own
					// failures.
					failedCount = 0;
				}
				break;
			default:
				break;
			}
		}
	};

	/**提交服务器下载文件数
	 */
	private void subPoints(int subcount) {
		// The local balance is read before the call; the server result may replace it.
		int points = PrefUtil.getPoints(UnitWordActivity.this);
		if(termAddValue>6500){
			int gocontent = PrefUtil.get_DOWNLOAD_COUNT_BOOK_RJB(mContext)+subcount;
			PrefUtil.save_DOWNLOAD_COUNT_BOOK_RJB(mContext, gocontent);
		}else{
			int gocontent = PrefUtil.get_DOWNLOAD_COUNT_EXAM(mContext)+subcount;
			PrefUtil.save_DOWNLOAD_COUNT_EXAM(mContext, gocontent);
		}
		// Units previously paid for and free try-use units are subtracted, and both tallies reset.
		// For example, 5 successes with 1 repeat and 1 free leave 3 charged units, costing 3 ×
		// spend_single.
		subcount = subcount-subAgoDownloadValue-huaweiCount;
		huaweiCount = 0;
		subAgoDownloadValue = 0;
		// Nothing is charged when the balance is already 0 or no billable units remain.
		if(points>0&&subcount>0){
			final int subValue = spend_single*subcount;
			int newNum = points-subValue;
			// The balance is cut locally right away and floored at 0, so a charge above the
			// balance leaves 0 instead of a negative value.
			if(newNum>0){
				PrefUtil.savePoints(UnitWordActivity.this, newNum);
			}else{
				newNum = 0;
				PrefUtil.savePoints(UnitWordActivity.this, 0);
			}
			// The server call runs off the UI thread. A response with code 1 sets the local
			// balance to the server total; otherwise the amount is added to a stored total of
			// charges that failed.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ChangePointBean changePointBean = loadManager
							.getSpendPointBean(subValue);
					if (changePointBean != null
							&& changePointBean.getCode() == 1) {
						PrefUtil.savePoints(mContext,
								changePointBean.getCountPoints());
					}else{//扣除失败，记录待补扣
						int savedFailedValue = PrefUtil.getPOINT_SPEND_FAILED(mContext);
						PrefUtil.savePOINT_SPEND_FAILED(mContext, savedFailedValue+subValue);
					}
					// Sends a statistics event with the charged amount, keyed by shelf; values not
					// listed send nothing.
					if(termAddValue==7200){
						loadManager.getTongjiBean("sub_g_w_rjbn",subValue );
					}else if(termAddValue==7600){
						loadManager.getTongjiBean("sub_g_w_wys",subValue );
					}else if(termAddValue==7800){
						loadManager.getTongjiBean("sub_g_w_njb",subValue );
					}else if(termAddValue==300){
						loadManager.getTongjiBean("sub_g_le_lian",subValue );
					}else if(termAddValue==500){
						loadManager.getTongjiBean("sub_g_le_zhen",subValue );
					}else if(termAddValue==700
							||termAddValue==600
							||termAddValue==900
							||termAddValue==800){
						loadManager.getTongjiBean("sub_g_w_ex_zi",subValue );
					}else if(termAddValue==200
							||termAddValue==100){
						loadManager.getTongjiBean("sub_g_w_ex_cy",subValue );
					}else if(termAddValue==6200){
						loadManager.getTongjiBean("sub_g_w_ex_wen",subValue );
					}else if(termAddValue==2700
							||termAddValue==2600){
						loadManager.getTongjiBean("sub_g_w_njbo",subValue );
					}else if(termAddValue==2500
							||termAddValue==2400){
						loadManager.getTongjiBean("sub_g_w_wyso",subValue );
					}else if(termAddValue==2100
							||termAddValue==2000
							||termAddValue==2300
							||termAddValue==2200){
						loadManager.getTongjiBean("sub_g_w_rjbo",subValue );
					}
				}
			}).start();
		}
	}



	/**
	 * Resumes an existing file unless isReload; otherwise writes a new file from offset 0.
	 * Progress goes through myHandler after each buffer of up to 102400 bytes. A result under
	 * 10000 bytes is deleted and reported as failed; any exception stores its text in
	 * exceptionDownload and returns false.
	 */
	public boolean downloadFile(String urlstr, String saveFilePath,boolean isReload) {
		boolean result = true;
		int size;
		File file = new File(saveFilePath);
		if(file.exists()){
			if(isReload){
				file.delete();
			}else{
				return downResumeFile(urlstr, saveFilePath);
			}
		}
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		URL url;
		try{
			url = new URL(urlstr);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(Constant.CONN_TIME_OUT);
			conn.setReadTimeout(Constant.READ_TIME_OUT);
			bis = new BufferedInputStream(conn.getInputStream());//若文件不存在，则出现异常，在catch中处理
			bos = new BufferedOutputStream(new FileOutputStream(file, false));
			byte buffer[] = new byte[102400];// 每次通知
			// 读入到缓冲区
			while ((size = bis.read(buffer, 0, buffer.length)) != -1) {
				bos.write(buffer, 0, size);
				mLoadCount += size;
				Message m = new Message();
				m.obj = mLoadCount;
				m.what = Constant.MSG_CHANGE_PROGRESS;
				myHandler.sendMessage(m);
			}
			bos.flush();
			// Files smaller than 10000 bytes are treated as invalid and deleted.
			if(file.length() < 10000){
				file.delete();
				result = false;
			}else{
				// succedCount is incremented only here or in downResumeFile, and sets how many
				// units are charged later.
				succedCount++;
			}
		}catch (Exception e) {//下载失败
			exceptionDownload = e.toString();
			e.printStackTrace();
			return false;
		}finally{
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
		return result;
	}

	/**用于续传
	 */
	public boolean downResumeFile(String urlstr, String saveFilePath) {
		int size;
		HttpURLConnection conn=null;
		try {
			File file = new File(saveFilePath);
			if(!file.exists()){
				file.createNewFile();
			}
			RandomAccessFile raf = new RandomAccessFile(
					new File(saveFilePath), "rw");
			// The existing length is both the write position and the start of the requested byte
			// range.
			long startPos = raf.length();
			raf.seek(startPos);
			URL url = new URL(urlstr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(Constant.CONN_TIME_OUT);
			conn.setReadTimeout(Constant.READ_TIME_OUT);
			conn.setRequestProperty("User-Agent", "NetFox");
			conn.setRequestProperty("RANGE", "bytes=" + startPos + "-");
			byte buffer[] = new byte[1024];// 每次通知
			InputStream is = conn.getInputStream();// 获得的是实时数据
			// If the server does not answer 206 Partial Content, the full body is coming, so the
			// file is truncated and written again from 0.
			if(conn.getResponseCode()!=HttpURLConnection.HTTP_PARTIAL){
				raf.setLength(0);
				startPos = 0;
			}
			int contentLegth = conn.getContentLength();
			// Returns true without reading when the reported length is zero or negative (e.g. -1
			// when unknown).
			if(startPos>=contentLegth+startPos){
				return true;
			}
			// 读入到缓冲区
			while ((size = is.read(buffer)) != -1) {
				raf.write(buffer, 0, size);
				mLoadCount += size;
				Message m = new Message();
				m.obj = mLoadCount;
				m.what = Constant.MSG_CHANGE_PROGRESS;
				myHandler.sendMessage(m);
			}
			is.close();
			raf.close();
			succedCount++;
			return true;
		} catch(FileNotFoundException e){
			exceptionDownload = e.toString()+"resume";
			e.printStackTrace();
			return false;
		}catch(Exception e){//下载失败
			exceptionDownload = e.toString()+"resume";
			e.printStackTrace();
			return false;
		}finally{
			if(conn!=null)
				conn.disconnect();
		}
	}

	/**判断是否所有文件都已下载
	 */
	public boolean isAllFileAlreadyDownload(){
		// Stops at the first unit that is missing or shorter than its expected size.
		for (int i = 0; i < termCountArray[termIndex]; i++) {
			if (!unitFileExist(termIndex,i)) {
				return false;
			}
		}
		return true;
	}
	/**计算剩余文件大小return string
	 */
	public String getAllUnloadFileSizeStr(){
		int fileSize = getAllUnloadFileSizeInt();
		return formatFileSize(fileSize);
	}

	/**计算剩余文件大小return int
	 */
	public int getAllUnloadFileSizeInt() {
		int allSize = 0;//总大小
		int fileSize = 0;//已下载
		for (int i = 0; i < termCountArray[termIndex]; i++) {
        	String saveFilePath = storePathDir+""+termIndex+"_"+i+ Constant.FILE_HOUZUI;//文件保存路径
        	File f = new File(saveFilePath);
        	if(f.exists()){
				fileSize += f.length();
			}
			allSize += singleUnitFileSize[i];
		}
		return allSize-fileSize;
	}


	/**
	 * Loops over unitNameArray, so the names and termCountArray for this term should have the same
	 * length.
	 */
	private int getShouldLoadUnitCount(){
		int count = 0;
		for (int i = 0; i < unitNameArray.length; i++) {
			if(!unitFileExist(termIndex,i) && !agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, i) && !CommonUtil.isHuaweiTryUse(i,termIndex,termAddValue)){
				count++;
			}
		}
		return count;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**文件是否存在
	 */
	public boolean unitFileExist(int termIndex,int position){
		// A unit with expected size 0 counts as present, so it never shows a download option.
		if(singleUnitFileSize[position]==0){
			return true;
		}else{
			String unitPath = storePathDir+""+termIndex+"_"+position+ Constant.FILE_HOUZUI;
        	File f = new File(unitPath);
        	long fileSize = 0;//已下载大小
        	if(f.exists()){
				fileSize = f.length();
			}
			// A file shorter than expected is incomplete: the row shows the reload icon and a
			// click offers to resume.
			if(fileSize<singleUnitFileSize[position]){
				return false;
			}else{
				return true;
			}
		}
	}
	/**
	 * Rows show index and name, a blue arrow for the last opened unit, and for missing units a
	 * size plus a price label or "免费".
	 */
	class UnitListAdapter extends BaseAdapter {
        @Override
		public int getCount() {
			if(unitNameArray==null)return 0;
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
          ViewHolder holder = null;
          // Reuses recycled views through the ViewHolder tag, so every field set below must be set
          // again each time because it may hold another row's state.
          if (convertView == null) {
        	  convertView = getLayoutInflater().inflate(
                      R.layout.item_unit_english,
                      parent, false);
              holder = new ViewHolder();
              holder.itemRight = (ImageView) convertView.findViewById(R.id.item_right);
              holder.lineIv = (ImageView) convertView.findViewById(R.id.item_unit_line);
              holder.wordTextView = (TextView) convertView.findViewById(R.id.item_unit_textview);
              holder.wordTextView_index = (TextView) convertView.findViewById(R.id.item_unit_textview_index);
              holder.layoutView = convertView.findViewById(R.id.item_unit_content_layout);
              holder.priceTextView = (TextView) convertView.findViewById(R.id.item_unit_textview_price);
              holder.sizeTextView = (TextView) convertView.findViewById(R.id.item_unit_textview_size);
              if(isNight){
            	  holder.layoutView.setBackgroundResource(R.drawable.board_dark_corner_selector);
              }else{
            	  holder.layoutView.setBackgroundResource(R.drawable.btn_white_corner_selector);
              }

              convertView.setTag(holder);
          } else {
              holder = (ViewHolder) convertView.getTag();
          }
          if(isNight){
        	  holder.wordTextView_index.setTextColor(normalTextColor);
          }else{
        	  holder.wordTextView_index.setTextColor(getResources().getColor(R.color.black_text_color));
          }
          holder.wordTextView.setTextColor(getResources().getColor(R.color.about_grey));
          holder.priceTextView.setVisibility(View.GONE);
          holder.sizeTextView.setVisibility(View.GONE);
          if (unitFileExist(termIndex,position)) {
        	 holder.itemRight.setImageResource(R.drawable.ic_arrow_right_red);
        	 if(clickPosition==position)
        	 {
        		holder.itemRight.setImageResource(R.drawable.ic_arrow_right_blue); 
        		holder.wordTextView.setTextColor(getResources().getColor(R.color.normal_blue_color));
        		holder.wordTextView_index.setTextColor(getResources().getColor(R.color.normal_blue_color));
        	 }
		  } else {
			  holder.itemRight.setImageResource(R.drawable.ic_reload_small);
			  // The price label is shown for free try-use units, or for paid units once a user is
			  // logged in or the recharge screen has been opened.
			  if(CommonUtil.isHuaweiTryUse(position,termIndex,termAddValue)){
	 			holder.priceTextView.setVisibility(View.VISIBLE);
	 			holder.priceTextView.setText("免费");
	 		  }else if(PrefUtil.getUsername(mContext)!=null||isShowPoints){
				 holder.priceTextView.setVisibility(View.VISIBLE);
				 if(agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, position)){
					 holder.priceTextView.setText("免费");
				 }else{
					 holder.priceTextView.setText("10学币");
				 }
			  }
	 		  holder.sizeTextView.setVisibility(View.VISIBLE);
	 		  holder.sizeTextView.setText(formatFileSize(singleUnitFileSize[position]));
		  }

			String textString = unitNameArray[position];
			// Splits the name at the first underscore: "3_Hello" shows "3" as the index and
			// "Hello" as the name; with no underscore the index is empty.
			int split = textString.indexOf("_");
			if(split!=-1){
				String indexString = textString.substring(0, split);
				String name = textString.substring(split+1);
				holder.wordTextView_index.setText(indexString);
				holder.wordTextView.setText(name);
			}else{
				holder.wordTextView_index.setText("");
				holder.wordTextView.setText(textString);
			}
        	 
           // Listeners are set again on each bind so a recycled row acts on its current position.
           convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemClick(position);
			}
		   });
           convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				itemLongClick(position);
				return true;
			}
		});
          return convertView;
		}
	}

	static class ViewHolder {
        ImageView itemRight,lineIv;
        TextView  wordTextView,wordTextView_index,priceTextView,sizeTextView;
        View layoutView;
    }
	/**
	 * Single-unit mode downloads one position and sends its size as the progress maximum.
	 * Download-all mode downloads the missing units in [0, position). Both add succedCount to the
	 * persisted download count and report to myHandler.
	 */
	class DownloadThread implements Runnable{
		private int position;
		private boolean isDownloadAll;
		private int termIndex;
		private boolean isReload;
		public DownloadThread(int position,int termIndex,boolean isDownloadAll,boolean isReload) {
			super();
			this.position = position;
			this.isDownloadAll = isDownloadAll;
			this.termIndex = termIndex;
			this.isReload = isReload;
		}
		@Override
		public void run() {
			// Only a single download clears failedCount here, because in download-all mode the
			// other thread may already have counted failures.
			if(!isDownloadAll){
				failedCount = 0;
			}
			Message m=new Message();
			m.what = Constant.MSG_SHOW_DIALOG;
			if(isDownloadAll){
				m.obj = allShouldLoadFileSize;
				myHandler.sendMessage(m);
				for (int i = 0; i < position; i++) {
					if(!unitFileExist(termIndex,i)){
						downloadSingle(i,false,false);
					}
				}
			}else{
				m.obj = singleUnitFileSize[position];
				myHandler.sendMessage(m);
				downloadSingle(position,isReload,false);
			}
			// Adds the shared succedCount, which may include the other thread's successes.
			HomeGroupActivity.countFromFile += succedCount;
			CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);
			m = new Message();
			m.what = Constant.MSG_DOWNLOAD_RESULT;
			if(isDownloadAll){
				// For download-all the retry position is the term's unit count, so a retry through
				// DownloadThread covers units 0 to count-1.
				m.arg1 = termCountArray[termIndex];
			}else{
				m.arg1 = position;
			}
			m.obj = isDownloadAll;
			myHandler.sendMessage(m);
		}
	}
	/**
	 * Second half of download-all: goes through units [position, endIndex) on the alternate server
	 * and always reports as a download-all result.
	 */
	private class DownloadThreadOther implements Runnable{
		private int position,endIndex,termIndex;
		public DownloadThreadOther(int position,int endIndex,int termIndex) {
			super();
			this.position = position;
			this.endIndex = endIndex;
			this.termIndex = termIndex;
		}
		@Override
		public void run() {
			Message m=new Message();
			m.what = Constant.MSG_SHOW_DIALOG;
			m.obj = allShouldLoadFileSize;
			myHandler.sendMessage(m);
			for (int i = position; i < endIndex; i++) {
				if(!unitFileExist(termIndex,i)){
					downloadSingle(i,false,true);
				}
			}
			HomeGroupActivity.countFromFile += succedCount;
			CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);
			m = new Message();
			m.what = Constant.MSG_DOWNLOAD_RESULT;
			m.arg1 = endIndex;
			m.obj = true;
			myHandler.sendMessage(m);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(agoDownloadedHelper!=null){
			agoDownloadedHelper.close();
		}

		// Resets the static shelf offset so a later screen does not see this term's value.
		termAddValue = -1;

		// When the last opened unit is more than three rows below the first visible row, the saved
		// scroll is moved down two rows. For example, first visible 10 and clicked 15 saves 12.
		int firstPosition = mListView.getFirstVisiblePosition();
		if(clickPosition!=0&&clickPosition-firstPosition>3){
			firstPosition+=2;
			PrefUtil.saveListViewScrollIndex(mContext,termOriginIndex_addvalue_click,firstPosition);
		}else{
			PrefUtil.saveListViewScrollIndex(mContext,termOriginIndex_addvalue_click, firstPosition);
		}
		PrefUtil.saveUnitLastClickIndex(mContext,termOriginIndex_addvalue_click,clickPosition);
		
	}

    //听力，听力，听力------------------------------------------------------------------------------------
	private int getRawTextId_listen(int position) {
		return firstTextRawId+position;
	}
	private int getRawQuestionId_listen(int position) {
		return firstQuestionRawId+position;
	}
	private int getRawTimeArrayId_listen(int position) {
		return firstTimeArrayId+position;
	}
	private int getImageResId_listen(int position) {
		// A base of -1 means no image, and every unit then gets -1.
		if(firstImageResId==-1)return -1;//无图
		return firstImageResId+position;
	}

}
