/*
 * Lists the units of one textbook term, shows which units are fully stored on the device, sells
 * and downloads each unit's files, and opens a stored unit in PlayerBooksActivity. The intent
 * extras fix the term, the unit names and the expected byte size of each unit. Whether a unit is
 * stored is always judged by adding up the local file lengths and comparing the total with that
 * size. Downloads run on worker threads that call the synchronized downloadSingle and post byte
 * counts and results to myHandler on the main thread. That handler then retries, charges points
 * through subPoints, or offers to resume. Click index, scroll position and points persist through
 * PrefUtil, and paid units are recorded in DataDownloadHelper.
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

/**
 * Counters below are written by download threads and read by myHandler. downloadSingle is
 * synchronized on this activity, so the two download-all threads take turns one unit at a time,
 * while the handler reads the counters without a lock.
 */
public class UnitBookActivity extends BaseActivity {
    private MyProgressDialog progressDialog;
    /**
     * Bytes counted toward the progress bar. For a single unit it starts at the bytes already on
     * disk when resuming. Every chunk read in downloadFile or downResumeFile adds to it.
     */
    private long mLoadCount;
    /**
     * Expected byte total for each unit, indexed by list position. A unit counts as stored once
     * its local part files add up to at least this value.
     */
    private int[] singleUnitFileSize;
    private View downloadAllBtn;
    private ListView mListView;
    private UnitListAdapter listAdapter;
    /**
     * True only until the first onResume, so the refresh and database reopen there are skipped on
     * the resume that directly follows onCreate.
     */
    private boolean isCreate = true;
    private String[] unitNameArray;
    /**
     * Index of the last opened unit, which the adapter draws in blue. It is saved in onDestroy and
     * restored in initView under termOriginIndex_addvalue.
     */
    private int clickPosition;
    /**
     * Selects the file layout and server paths in downloadSingle and
     * getSingleUnitAlreadyDownloadSizeInt. Values 0 to 3 each have a branch; any other value
     * downloads nothing and reports zero stored bytes.
     */
    private int currentBookVersion = 0;
    /**
     * Server path fragment for this term. It is joined with termIndex and a part name to build the
     * download URLs.
     */
    private String urlPathTerm;

    /**
     * Number of units in the current batch that pass CommonUtil's try-use check. subPoints
     * subtracts it from the charge and then resets it.
     */
    private int huaweiCount;
    /**
     * Bytes still missing for the whole term when download-all was offered. Used as the progress
     * maximum and as the base of the resume percentage.
     */
    private long allShouldLoadFileSize;
    /**
     * Only the entry at termIndex is read here. It bounds the download-all, delete, size and
     * completeness loops.
     */
    public int[] termCountArray; //每学期的单元个数
    /**
     * Consecutive failed result rounds. At the fourth failure the handler stops retrying, shows
     * the resume dialog and resets this to 0.
     */
    private int failedTimes;
    /**
     * Part files that failed in the current round. Zero, together with succedCount above zero, is
     * what the handler treats as success.
     */
    private int failedCount;
    /**
     * Part files fully transferred since the last charge. downloadFile counts a finished transfer
     * even when its size check then rejects the file.
     */
    private int succedCount;
    private int termIndex;
    private int termAddValue;
    /**
     * termAddValue plus termIndex. It keys the saved click and scroll positions and the paid-unit
     * records, so for example 7400 with term 2 gives 7402.
     */
    private int termOriginIndex_addvalue;
    /**
     * Units completed in this batch without reload. This is the base count passed to subPoints.
     */
    private int pointCount;
    /**
     * Points charged per unit, taken from Constant.SPEND_SINGLE_POINTS_WORD_BOOK.
     */
    private int spend_single;
    private boolean night;
    /**
     * Text of the last download exception, shown in the resume dialog.
     */
    private String exceptionDownload = "";
    /**
     * Records which units were paid for before, so fetching them again costs nothing.
     */
    private DataDownloadHelper agoDownloadedHelper;
    /**
     * Download-all results received so far. The handler acts only from the second one onward.
     */
    private int downloadResultReceivedCount = 0;
    /**
     * Units in this batch that were already recorded as paid. subPoints subtracts this from the
     * charge and then resets it.
     */
    private int subAgoDownloadValue = 0;
    private int points;
    /**
     * Set once the top-up screen has been opened. From then on the price labels show even without
     * a saved username.
     */
    private boolean isShowPoints = false;
    private LoadDataManager loadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
        // initView must run first, because changeView uses the adapter that initView creates.
        initView();
        changeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume so the download-all button matches the files now on disk and
        // the saved username.
        checkDownLoadAllBtnState();
        // Balance cached from the inherited getPoints.
        points = getPoints();
        if (!isCreate) {
            listAdapter.notifyDataSetChanged();
            // Reopens the download records only when the helper already holds a database handle.
            if (agoDownloadedHelper != null && agoDownloadedHelper.mSQLiteDatabase != null) {
                agoDownloadedHelper.openDownload(mContext);
            }
        }
        isCreate = false;
    }

    /**
     * Reads the term setup from the intent extras, opens the download records, restores the last
     * clicked unit and the scroll position, and wires the delete button in the top bar.
     */
    public void initView() {
        agoDownloadedHelper = new DataDownloadHelper();
        agoDownloadedHelper.openDownload(this);
        // Read once here, so a change to the saved book version takes effect only when the
        // activity is created again.
        currentBookVersion = PrefUtil.get_BOOK_VERSION(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
            setTopbarTitle(bundle.getString(Constant.EXTRA_TERM_NAME));//设置标题
            urlPathTerm = bundle.getString(Constant.EXTRA_URL_PATH_TERM);
            termCountArray = bundle.getIntArray(Constant.EXTRA_TERM_COUNT_ARRAY);
            unitNameArray = bundle.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);//单元名称
            singleUnitFileSize = bundle.getIntArray(Constant.EXTRA_FILE_SIZE_ARRAY);//每个单元的文件大小

            termAddValue = bundle.getInt("termAddValue");
            // Computed only when extras are present; otherwise the key stays 0.
            termOriginIndex_addvalue = termAddValue + termIndex;
        }
        // Must come after termOriginIndex_addvalue is set, because the saved index is stored per
        // term key.
        clickPosition =  PrefUtil.getUnitLastClickIndex(mContext,termOriginIndex_addvalue);
        spend_single = Constant.SPEND_SINGLE_POINTS_WORD_BOOK;
        downloadAllBtn = findViewById(R.id.unit_download_all);
        if (isNight) {
            downloadAllBtn.setBackgroundResource(R.drawable.btn_black_selector);
        } else {
            downloadAllBtn.setBackgroundResource(R.drawable.btn_white_grey_selector);
        }
        mListView = (ListView) findViewById(R.id.unit_listview);//列表
        listAdapter = new UnitListAdapter();
        mListView.setAdapter(listAdapter);
        mListView.addFooterView(CommonUtil.getFooterSpaceView(this));
        progressDialog = new MyProgressDialog(this, isNight);//下载进程
        mListView.setSelection(PrefUtil.getListViewScrollIndex(mContext, termOriginIndex_addvalue));//恢复列表滚动位置
        loadManager = LoadDataManager.getInstance(this);//加载管理
        ImageView topbar_right_iv = (ImageView) findViewById(R.id.topbar_right_iv);
        topbar_right_iv.setVisibility(View.VISIBLE);//设置右边可见
        topbar_right_iv.setImageResource(R.drawable.ic_delete_file);//设置右边为删除文件
        topbar_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFile();//点击删除文件
            }
        });
        if (isNight) {
            topbar_right_iv.setBackgroundResource(R.drawable.btn_grey_black_selector);
        }
    }

    public void changeView() {
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Asks twice before deleting. A worker thread then calls getSingleUnitAlreadyDownloadSizeInt
     * with reload set to true for each unit of the term, which deletes every part file it finds.
     * Message 2 then refreshes the screen on the main thread.
     */
    public void deleteFile() {//删除文件
        BuilderDialog delDialog = new BuilderDialog(mContext) {
            @Override
            public void positiveDo(Dialog dialog) {
                dialog.cancel();
                BuilderDialog delAgainDialog = new BuilderDialog(mContext) {
                    @Override
                    public void positiveDo(Dialog dialog) {
                        dialog.cancel();
                        showProgressDialog("文件删除中，请稍候...");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Bounded by termCountArray[termIndex], so singleUnitFileSize and
                                // the path layouts must cover at least that many units.
                                for (int i = 0; i < termCountArray[termIndex]; i++) {
                                    getSingleUnitAlreadyDownloadSizeInt(i, true);
                                }
                                exportHandler.sendEmptyMessage(2);
                            }
                        }).start();
                    }
                };
                delAgainDialog.show("警告！！！", "确定删除吗？", "确定删除", "取消", false);
            }
        };
        delDialog.show("警告！！！", getResources().getString(R.string.delete_file_tip), "确定删除", "取消", false);
    }

    /**
     * Main-thread end of the delete: only message 2 is handled, which hides the progress dialog
     * and redraws the list.
     */
    Handler exportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    stopProgressDialog();
                    showToast("删除成功");
                    listAdapter.notifyDataSetChanged();
                    // Deleted units make the download-all button visible again when a username is
                    // saved.
                    checkDownLoadAllBtnState();
                    break;
            }

        }
    };

    /**
     * Offers to resume after repeated failures. Continue starts a DownloadThread with the same
     * position and mode. In download-all mode position is an exclusive end, so the whole range is
     * walked again and complete units are skipped.
     */
    private void showDownloadFailedDialog(final int position, final boolean downloadAll) {
        final BuilderDialog builderDialog = new BuilderDialog(this) {
            @Override
            public void positiveDo(Dialog dialog) {
                dialog.cancel();
                download(position, termIndex, downloadAll, false);
            }
        };
        String message;
        if (downloadAll) {
            // For download-all, the percentage compares the bytes read in this session with the
            // term total that was missing when the button was pressed.
            message = "已下载（" + CommonUtil.getPercentStr(mLoadCount, allShouldLoadFileSize)
                    + "），部分文件下载中断，点击下方按钮，可以继续下载。\n" + CommonUtil.getExceptionShowStr(exceptionDownload);
        } else {
            // Here position is a single unit index, so that unit's expected size is the
            // denominator.
            message = "已下载（" + CommonUtil.getPercentStr(mLoadCount, singleUnitFileSize[position])
                    + "），部分文件下载中断，点击下方按钮，可以继续下载。\n" + CommonUtil.getExceptionShowStr(exceptionDownload);
        }
        builderDialog.show("提示", message, "继续下载", "取消", false);
    }

    /**
     * Resets progress before hiding, so the next show does not start from a stale value. The list
     * refresh then picks up newly stored units.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.setProgress(0);//初始化下载进度
            progressDialog.cancel();//下载完成后取消进度条
        }
        listAdapter.notifyDataSetChanged();//刷新显示列表
    }

    /**
     * Shows the download-all button only when a username is saved and at least one unit of the
     * term is incomplete. The click listener is replaced on every call.
     */
    public void checkDownLoadAllBtnState() {
        if (PrefUtil.getUsername(mContext) != null && !isAllFileAlreadyDownload()) {
            downloadAllBtn.setVisibility(View.VISIBLE);
            downloadAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//单击事件
                    //对可下载前的权限做验证，是否有外部存储的写权限
                    if (!CommonUtil.isHavePermissonSd(mContext)) {
                        // Without storage permission, this asks for it with request code 12 and
                        // returns without downloading.
                        new BuilderDialog(mContext) {

                            @Override
                            public void positiveDo(Dialog dialog) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions((Activity) mContext, HomeGroupActivity.BASIC_PERMISSIONS, 12);
                            }
                        }.show("提示", getResources().getString(R.string.tip_offline_ask), "去授权", "取消", false);
                        return;
                    }
                    // Restores the storage root from preferences when the static path has been
                    // cleared, so the paths built from the Constant prefixes point at the saved
                    // location.
                    if (Constant.WORDS_DIR_PATH == null) {//单词目录为空时
                        String rootPath = PrefUtil.get_ROOT_PATH(mContext);//从配置文件中获取根路径
                        if (rootPath != null) {//从配置文件中获取根路径不为空
                            Constant.WORDS_DIR_PATH = rootPath;  //将获取的根路径赋给单词目录
                            CommonUtil.setAllPath(mContext);//设置文件及目录路径
                            setClickResumePath();//设置恢复点击路径
                            listAdapter.notifyDataSetChanged();//刷新显示列表
                        } else {
                            initOriginViewAndData(false, false);
                        }
                    }
                    // Counts only units that are incomplete, not paid before, and not try-use
                    // units.
                    final int shouldUnit = getShouldLoadUnitCount();//获取尚未下载的单元总数
                    final int currentPoints = getPoints();
                    // Example: 3 chargeable units at a spend_single of 10 cost 30.
                    final int totalSpend = spend_single * shouldUnit;//共需要这么多钱
                    final BuilderDialog builderDialog = new BuilderDialog(mContext) {

                        @Override
                        public void positiveDo(Dialog dialog) {//确认下载
                            dialog.cancel();
                            downloadResultReceivedCount = 0;
                            failedCount = 0;
                            // The balance is read again at confirmation instead of reusing
                            // currentPoints.
                            if (getPoints() >= spend_single * shouldUnit) {//剩余积分足够下载全部未下载单元
                                // Splits the term between two threads. DownloadThread fetches
                                // units 0 to start-1 from the main server and DownloadThreadOther
                                // fetches start to the end from the other server. With 9 units,
                                // start is 4, giving 0 to 3 and 4 to 8.
                                int start = termCountArray[termIndex]/2;//单元数/2
                                download(start, termIndex, true, false);//直接开始下载前一半单元
                                downloadOther(start, termCountArray[termIndex],termIndex);//切换服务器，下载后面的单元
                                return;
                            }
                            // currentPoints was read when the dialog was built. Zero goes straight
                            // to the top-up screen; a partial balance first shows the shortfall.
                            if (currentPoints == 0) {
                                myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);//前往充值界面
                            } else {
                                new BuilderDialog(mContext) {

                                    @Override
                                    public void positiveDo(Dialog dialog) {//确定充值
                                        dialog.cancel();
                                        myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
                                    }
                                }.show("提示", "全部下载共需要" + (spend_single * shouldUnit) + "学币,当前仅剩余 " + currentPoints + " 学币，是否充值？", "去充值", "取消", false);
                            }
                        }
                    };
                    // Computed before the dialog so that both threads use it as the progress
                    // maximum.
                    allShouldLoadFileSize = getAllUnloadFileSizeInt();//获取单元课文需要下载的文件大小
                    // Download-all progress counts only the bytes read in this session.
                    mLoadCount = 0;
                    builderDialog.show("提示", "剩余的课件总大小为：" + formatFileSize((int) allShouldLoadFileSize) + "，下载共需花费 " + totalSpend + " 学币，当前账户余额为 " + currentPoints + " 学币。", "下载 （" + (spend_single * shouldUnit) + "学币）", "取消", false);
                }
            });
        } else {
            downloadAllBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one row per entry in unitNameArray. Clicks are wired in getView with the row position,
     * so getItem and getItemId just return null and 0.
     */
    class UnitListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Gives an empty list when the extras supplied no names.
            return unitNameArray == null ? 0 : unitNameArray.length;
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
            // A row view is inflated only when none is recycled. The holder caches the child
            // lookups and the night or day background chosen at inflation.
            if (convertView == null) {//创建项目视图
                convertView = getLayoutInflater().inflate(R.layout.item_unit_english, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.itemRight = (ImageView) convertView.findViewById(R.id.item_right);
                viewHolder.lineIv = (ImageView) convertView.findViewById(R.id.item_unit_line);
                viewHolder.wordTextView = (TextView) convertView.findViewById(R.id.item_unit_textview);
                viewHolder.wordTextView_index = (TextView) convertView.findViewById(R.id.item_unit_textview_index);
                viewHolder.layoutView = convertView.findViewById(R.id.item_unit_content_layout);
                if (isNight) {
                    viewHolder.layoutView.setBackgroundResource(R.drawable.board_dark_corner_selector);
                } else {
                    viewHolder.layoutView.setBackgroundResource(R.drawable.btn_white_corner_selector);
                }
                viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.item_unit_textview_price);
                viewHolder.sizeTextView = (TextView) convertView.findViewById(R.id.item_unit_textview_size);
                convertView.setTag(viewHolder);
            } else {//有视图，不需要重复创建
                viewHolder = (ViewHolder) convertView.getTag();//从单元项目中获取项目
            }
            //设置显示内容
            if (isNight) {
                viewHolder.wordTextView_index.setTextColor(normalTextColor);
            } else {
                viewHolder.wordTextView_index.setTextColor(getResources().getColor(R.color.black_text_color));
            }
            // Every bind resets colors and hides the price and size, because a recycled row keeps
            // whatever the previous unit set.
            viewHolder.wordTextView.setTextColor(getResources().getColor(R.color.about_grey));
            viewHolder.priceTextView.setVisibility(View.GONE);
            viewHolder.sizeTextView.setVisibility(View.GONE);
            // unitFileExist checks the disk for each visible row on every bind.
            if (unitFileExist(termIndex, position)) {//已经下载
                viewHolder.itemRight.setImageResource(R.drawable.ic_arrow_right_red);//下载图标
                // Only a stored unit can be highlighted as the last opened one.
                if (clickPosition == position) {//点击位置=当前位置
                    viewHolder.itemRight.setImageResource(R.drawable.ic_arrow_right_blue);//设为蓝色图标
                    viewHolder.wordTextView.setTextColor(getResources().getColor(R.color.normal_blue_color));//项目内容颜色为蓝色
                    viewHolder.wordTextView_index.setTextColor(getResources().getColor(R.color.normal_blue_color));//蓝色编号
                }
            } else {
                viewHolder.itemRight.setImageResource(R.drawable.ic_reload_small);//否则为下载按钮
                // Try-use units show the free label even when no username is saved.
                if (CommonUtil.isHuaweiTryUse(position, termIndex, termAddValue)) {//华为渠道且免费课程
                    viewHolder.priceTextView.setVisibility(View.VISIBLE);//可见
                    viewHolder.priceTextView.setText("免费");//文本内容为免费
                } else if (PrefUtil.getUsername(mContext) != null || isShowPoints) {//显示积分,否则不显示积分相关内容
                    viewHolder.priceTextView.setVisibility(View.VISIBLE);
                    if (agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, position)) {//以前下载过
                        viewHolder.priceTextView.setText("免费");//文本内容为免费
                    } else {//还没有下载
                        viewHolder.priceTextView.setText("10学币");//显示10学币
                    }
                }
                viewHolder.sizeTextView.setVisibility(View.VISIBLE);//文件大小可见
                // Shows the full expected size, not the part still missing.
                viewHolder.sizeTextView.setText(formatFileSize(singleUnitFileSize[position]));//获取文件大小
            }

            final String unitNameStr = unitNameArray[position];//UNIT1_ABC
            // Splits at the first underscore only, so A_B_C shows A as the index and B_C as the
            // title. A name without an underscore is shown whole, with an empty index.
            int index = unitNameStr.indexOf("_");//查找下划线
            if (index != -1) {//按下划线分割显示
                String word = unitNameStr.substring(0, index);//UNIT1
                String wordValue = unitNameStr.substring(index + 1);//ABC
                viewHolder.wordTextView_index.setText(word);//单词在单词编号部分显示
                viewHolder.wordTextView.setText(wordValue);//值在单词部分显示
            } else {
                viewHolder.wordTextView_index.setText("");
                viewHolder.wordTextView.setText(unitNameStr);//显示全部内容
            }

            //设置点击监听
            convertView.setOnClickListener(new View.OnClickListener() {
                // Both listeners are replaced on each bind, so a recycled row always acts on its
                // current position.
                @Override
                public void onClick(View view) {
                    itemClick(position);
                }

            });
            //设置长点监听
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click follows it.
                    itemLongClick(position);
                    return true;
                }
            });
            return convertView;
        }

    }

    /**
     * Opens a stored unit or offers its download. The permission and storage-root checks come
     * first, because both the player and the download rely on the stored path.
     */
    private void itemClick(int position) {
             //对打开播放器的外部存储的读权限做授权检查
            if (!CommonUtil.isHavePermissonSd(mContext)) {
                new BuilderDialog(mContext) {

                    @Override
                    public void positiveDo(Dialog dialog) {
                        dialog.cancel();
                        // Remembered so that resultOperate_granted can repeat this click once
                        // permission is granted.
                        permissionClickIndex = position;
                        ActivityCompat.requestPermissions((Activity) mContext, HomeGroupActivity.BASIC_PERMISSIONS, 10);
                    }
                }.show("提示", getResources().getString(R.string.tip_offline_ask), "去授权", "取消", false);
                return;
            }
            // Same storage-root restore as on the download-all button.
            if (Constant.WORDS_DIR_PATH == null) {
                String rootPath = PrefUtil.get_ROOT_PATH(mContext);//从配置文件中获取根路径
                if (rootPath != null) {//从配置文件中获取根路径不为空
                    Constant.WORDS_DIR_PATH = rootPath;  //将获取的根路径赋给单词目录
                    CommonUtil.setAllPath(mContext);//设置文件及目录路径
                    setClickResumePath();//设置恢复点击路径
                    listAdapter.notifyDataSetChanged();//刷新显示列表
                } else {
                    initOriginViewAndData(false, false);
                }
            }
            // Incomplete units, including partly downloaded ones, go to the download dialog.
            if (!unitFileExist(termIndex, position)) {//单元文件如果不存在
                downloadOrReload(position, false);
            } else {
                // termAddValue picks the bundle builder. Values other than these four open nothing
                // but still move the highlight.
                if (termAddValue == 7400) {
                    // For this book, term 0 has six main units and later terms have five; later
                    // positions are workbook units. This matches the split in downloadSingle.
                    if ((termIndex == 0 && position < 6) || termIndex > 0 && position < 5) {
                        gotoActivity(getBundle_rjb_book_new(position), PlayerBooksActivity.class, false);
                    } else {
                        gotoActivity(getBundle_rjb_book_new_workbook(position), PlayerBooksActivity.class, false);
                    }
                } else if (termAddValue == 7700) {
                    gotoActivity(getBundle_wys_book_new(position), PlayerBooksActivity.class, false);
                } else if (termAddValue == 7900) {
                    // Positions 0 to 3 are main units; position 4 onward are workbook units.
                    if (position < 4) {
                        gotoActivity(getBundle_njb_book_new(position), PlayerBooksActivity.class, false);
                    } else {
                        gotoActivity(getBundle_njb_book_new_workbook(position), PlayerBooksActivity.class, false);
                    }
                } else if (termAddValue == 8700) {
                    gotoActivity(getBundle_bsd_book_new(position), PlayerBooksActivity.class, false);
                }

                // The highlight follows the click and is drawn when onResume next refreshes the
                // list.
                clickPosition = position;
            }
    }

    /**
     * Called after a permission request is granted; it repeats the click stored in
     * permissionClickIndex.
     */
    @Override
    public void resultOperate_granted() {
        itemClick(permissionClickIndex);
    }

    /**
     * A long press re-downloads only units that have a nonzero expected size and are already
     * complete.
     */
    private void itemLongClick(int position) {
        if (singleUnitFileSize[position] > 0 && unitFileExist(termIndex, position)) {
            downloadOrReload(position, true);//重新下载
        }
    }

    /**
     * Holds the child views of one row, so rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView lineIv, itemRight;
        TextView wordTextView, wordTextView_index, priceTextView, sizeTextView;
        View layoutView;
    }

    /**
     * Builds the player extras for a main unit of the book with termAddValue 7400. They hold raw
     * resource ids and storage paths for each downloaded part, the tab labels and the explanation
     * resource.
     */
    private Bundle getBundle_rjb_book_new(int position) {
        // Each list holds the id of the _00 resource for terms 0 to 6. Adding position assumes the
        // ids of one term's units follow on consecutively.
        int[] b_rawid_list = new int[]{R.raw.unitbook_rjb_new_b00_00, R.raw.unitbook_rjb_new_b01_00, R.raw.unitbook_rjb_new_b02_00, R.raw.unitbook_rjb_new_b03_00, R.raw.unitbook_rjb_new_b04_00, R.raw.unitbook_rjb_new_b05_00, R.raw.unitbook_rjb_new_b06_00};
        int[] c_rawid_list = new int[]{R.raw.unitbook_rjb_new_c00_00, R.raw.unitbook_rjb_new_c01_00, R.raw.unitbook_rjb_new_c02_00, R.raw.unitbook_rjb_new_c03_00, R.raw.unitbook_rjb_new_c04_00, R.raw.unitbook_rjb_new_c05_00, R.raw.unitbook_rjb_new_c06_00};
        int[] d_rawid_list = new int[]{R.raw.unitbook_rjb_new_d00_00, R.raw.unitbook_rjb_new_d01_00, R.raw.unitbook_rjb_new_d02_00, R.raw.unitbook_rjb_new_d03_00, R.raw.unitbook_rjb_new_d04_00, R.raw.unitbook_rjb_new_d05_00, R.raw.unitbook_rjb_new_d06_00};
        // Read only when termIndex is below 3, so the -1 entries and the shorter length are never
        // reached.
        int[] e_rawid_list = new int[]{R.raw.unitbook_rjb_new_e00_00, R.raw.unitbook_rjb_new_e01_00, R.raw.unitbook_rjb_new_e02_00, -1, -1};

        String[] topmenu;
        int[] rawid;
        String[] file_houzui;
        //jiangjie
        int[] jiangjie = new int[]{R.raw.rjb_book_new_jiangjie00_00, R.raw.rjb_book_new_jiangjie01_00, R.raw.rjb_book_new_jiangjie02_00, R.raw.rjb_book_new_jiangjie03_00, R.raw.rjb_book_new_jiangjie04_00, R.raw.rjb_book_new_jiangjie05_00, R.raw.rjb_book_new_jiangjie06_00};

        // Terms 0 to 2 have four parts, b to e; later terms have three, b to d.
        if (termIndex < 3) {//前三册
            topmenu = new String[]{"Listening- Speaking", "Reading- Thinking", "Listening- Talking", "Reading- Writing"};
            rawid = new int[]{b_rawid_list[termIndex] + position, c_rawid_list[termIndex] + position, d_rawid_list[termIndex] + position, e_rawid_list[termIndex] + position};
            file_houzui = new String[]{"b", "c", "d", "e"};
        } else {//其余各册
            topmenu = new String[]{"Reading-\nThinking", "Using-Lan...\nListening", "Using-Lan...\nReading"};
            rawid = new int[]{b_rawid_list[termIndex] + position, c_rawid_list[termIndex] + position, d_rawid_list[termIndex] + position};
            file_houzui = new String[]{"b", "c", "d"};
        }
        // Relies on the same consecutive id layout as the part resources.
        int jianjie_rawid = jiangjie[termIndex] + position;
        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[position]);
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
        bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, jianjie_rawid);
        bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
        bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, isHavePractice(position));
        String[] unitPathArray = new String[file_houzui.length];
        for (int i = 0; i < file_houzui.length; i++) {
            // Example: term 1, position 2, part c gives the prefix followed by c1_2 and
            // FILE_HOUZUI. This is the same name that downloadSingle writes.
            unitPathArray[i] = Constant.STORAGE_PATH_ROOT_PREFIX_RJB_BOOK_NEW + file_houzui[i] + termIndex + "_" + position + Constant.FILE_HOUZUI;
        }
        bundle.putStringArray(Constant.EXTRA_STORE_PATH_ARRAY, unitPathArray);
        bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, topmenu);
        bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, rawid);

        // Forwarded under the same key that initView reads.
        bundle.putInt("termAddValue", termAddValue);
        return bundle;
    }

    private boolean isHavePractice(int position) {
        return false;
    }

    /**
     * Same bundle shape as the main-book builder, for the book with termAddValue 7700.
     */
    private Bundle getBundle_wys_book_new(int position) {
        int[] b_rawid_list = new int[]{R.raw.unitbook_wys_new_b00_00, R.raw.unitbook_wys_new_b01_00, R.raw.unitbook_wys_new_b02_00, R.raw.unitbook_wys_new_b03_00, R.raw.unitbook_wys_new_b04_00, R.raw.unitbook_wys_new_b05_00, R.raw.unitbook_wys_new_b06_00};
        int[] c_rawid_list = new int[]{R.raw.unitbook_wys_new_c00_00, R.raw.unitbook_wys_new_c01_00, R.raw.unitbook_wys_new_c02_00, R.raw.unitbook_wys_new_c03_00, R.raw.unitbook_wys_new_c04_00, R.raw.unitbook_wys_new_c05_00, R.raw.unitbook_wys_new_c06_00};
        // Read only for terms 0 to 2 and term 6, so the -1 entries for terms 3 to 5 are never
        // used.
        int[] d_rawid_list = new int[]{R.raw.unitbook_wys_new_d00_00, R.raw.unitbook_wys_new_d01_00, R.raw.unitbook_wys_new_d02_00, -1, -1, -1, R.raw.unitbook_wys_new_d06_00};

        String[] topmenu;
        int[] rawid;
        String[] file_houzui;
        //jiangjie
        int[] jiangjie = new int[]{R.raw.wys_book_new_jiangjie00_00, R.raw.wys_book_new_jiangjie01_00, R.raw.wys_book_new_jiangjie02_00, R.raw.wys_book_new_jiangjie03_00, R.raw.wys_book_new_jiangjie04_00, R.raw.wys_book_new_jiangjie05_00, R.raw.wys_book_new_jiangjie06_00};

        // Terms 0 to 2 and term 6 have three parts and terms 3 to 5 have two. This matches the
        // file list in downloadSingle for version 1.
        if (termIndex < 3 || termIndex == 6) {//前三册及第七册
            topmenu = new String[]{"Understanding- ideas", "Using- language", "Developing- ideas"};
            rawid = new int[]{b_rawid_list[termIndex] + position, c_rawid_list[termIndex] + position, d_rawid_list[termIndex] + position};
            file_houzui = new String[]{"b", "c", "d"};
        } else {//其余各册
            topmenu = new String[]{"Understanding- ideas", "Developing- ideas"};
            rawid = new int[]{b_rawid_list[termIndex] + position, c_rawid_list[termIndex] + position};
            file_houzui = new String[]{"b", "c"};
        }
        int jianjie_rawid = jiangjie[termIndex] + position;
        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[position]);
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
        bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, jianjie_rawid);
        bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
        bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, isHavePractice(position));
        String[] unitPathArray = new String[file_houzui.length];
        for (int i = 0; i < file_houzui.length; i++) {
            unitPathArray[i] = Constant.STORAGE_PATH_ROOT_PREFIX_WYS_BOOK_NEW + file_houzui[i] + termIndex + "_" + position + Constant.FILE_HOUZUI;
        }
        bundle.putStringArray(Constant.EXTRA_STORE_PATH_ARRAY, unitPathArray);
        bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, topmenu);
        bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, rawid);

        bundle.putInt("termAddValue", termAddValue);
        return bundle;
    }

    /**
     * Builds intent extras for another term screen, using the keys initView reads, with
     * termAddValue 9100 and a spendSingle entry. The nested array supplies each term's per-unit
     * expected sizes.
     */
    private Bundle getBundle_video_book(int termIndex, String termName) {
        int[][] dataArray = new int[][]{{22689478, 12318222, 16414171, 18568135, 16526571, 21760020, 23433987, 16825108, 14595473, 13904909, 10779734, 20764826, 19528215, 25075546, 21070288, 21035344, 14199616, 9847658, 13679924, 24642238, 15964371, 11640381, 15718870, 14761089, 12033725},
                {20391334, 18927936, 16446933, 11035698, 22645833, 16101136, 7929016, 17953021, 17542252, 12165033, 26875833, 12304879, 23885596, 17196534, 9593791, 22227506, 22823499, 10817068, 30847505, 25661289, 27944401, 19598811},
                {20265284, 26323452, 22583134, 20636653, 17737692, 13803047, 18186012, 17025034, 15995788, 24529319, 13345945, 8982558, 18674900, 21760158, 22881321, 20808514, 19630046, 17963669, 20115460},
                {21141846, 18927936, 16446933, 24433343, 22275235, 9534659, 14452586, 13431622, 18979389, 17355971, 23522408, 12847351, 25415789, 16106442, 21295834, 12949257, 23969157, 19742801, 22671429},
                {18300626, 25324800, 18053512, 18127820, 20277648, 17069031, 16411866, 23415618, 18720599, 17196534, 9593791, 22227506, 22823499, 20265284, 26323452}};
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt("termAddValue", 9100);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_BOOK);
        bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_book/term");
        // Unit names come from consecutive array resources that start at
        // unitNameArray_video_book0, offset by termIndex.
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.termCountArray_video_book));
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, getResources().getStringArray(R.array.unitNameArray_video_book0 + termIndex));
        // Rows have different lengths, one per term, so termIndex must be between 0 and 4.
        bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, dataArray[termIndex]);
        bundle.putString(Constant.EXTRA_TONGJI_STR, "y_en_h_v_book");
        bundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_GRAMMER);
        bundle.putString(Constant.EXTRA_INTRODUCE, getResources().getString(R.string.book_video_introduce));
        return bundle;
    }

    /**
     * Single-part variant: one tab and one b file per unit.
     */
    private Bundle getBundle_bsd_book_new(int position) {
        int[] b_rawid_list = new int[]{R.raw.unitbook_bsd_new_b00_00, R.raw.unitbook_bsd_new_b01_00, R.raw.unitbook_bsd_new_b02_00, R.raw.unitbook_bsd_new_b03_00, R.raw.unitbook_bsd_new_b04_00, R.raw.unitbook_bsd_new_b05_00, R.raw.unitbook_bsd_new_b06_00};

        String[] topmenu;
        int[] rawid;
        String[] file_houzui;
        //jiangjie
        int[] jiangjie = new int[]{R.raw.bsd_book_new_jiangjie00_00, R.raw.bsd_book_new_jiangjie01_00, R.raw.bsd_book_new_jiangjie02_00, R.raw.bsd_book_new_jiangjie03_00, R.raw.bsd_book_new_jiangjie04_00,
                R.raw.bsd_book_new_jiangjie05_00, R.raw.bsd_book_new_jiangjie06_00};

        topmenu = new String[]{"book"};
        rawid = new int[]{b_rawid_list[termIndex] + position};
        file_houzui = new String[]{"b"};

        int jianjie_rawid = jiangjie[termIndex] + position;
        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[position]);
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
        bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, jianjie_rawid);
        bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
        bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, isHavePractice(position));
        String[] unitPathArray = new String[file_houzui.length];
        for (int i = 0; i < file_houzui.length; i++) {
            unitPathArray[i] = Constant.STORAGE_PATH_ROOT_PREFIX_BSD_BOOK_NEW + file_houzui[i] + termIndex + "_" + position + Constant.FILE_HOUZUI;
        }
        bundle.putStringArray(Constant.EXTRA_STORE_PATH_ARRAY, unitPathArray);
        bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, topmenu);
        bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, rawid);

        bundle.putInt("termAddValue", termAddValue);
        return bundle;
    }

    /**
     * Main units 0 to 3 of the book with termAddValue 7900, each with three parts.
     */
    private Bundle getBundle_njb_book_new(int position) {
        int[] b_rawid_list = new int[]{R.raw.unitbook_njb_new_b00_00, R.raw.unitbook_njb_new_b01_00, R.raw.unitbook_njb_new_b02_00, R.raw.unitbook_njb_new_b03_00, R.raw.unitbook_njb_new_b04_00, R.raw.unitbook_njb_new_b05_00, R.raw.unitbook_njb_new_b06_00};
        int[] c_rawid_list = new int[]{R.raw.unitbook_njb_new_c00_00, R.raw.unitbook_njb_new_c01_00, R.raw.unitbook_njb_new_c02_00, R.raw.unitbook_njb_new_c03_00, R.raw.unitbook_njb_new_c04_00, R.raw.unitbook_njb_new_c05_00, R.raw.unitbook_njb_new_c06_00};
        int[] d_rawid_list = new int[]{R.raw.unitbook_njb_new_d00_00, R.raw.unitbook_njb_new_d01_00, R.raw.unitbook_njb_new_d02_00, R.raw.unitbook_njb_new_d03_00, R.raw.unitbook_njb_new_d04_00, R.raw.unitbook_njb_new_d05_00, R.raw.unitbook_njb_new_d06_00};

        String[] topmenu;
        int[] rawid;
        String[] file_houzui;
        //jiangjie
        int[] jiangjie = new int[]{R.raw.njb_book_new_jiangjie00_00, R.raw.njb_book_new_jiangjie01_00, R.raw.njb_book_new_jiangjie02_00, R.raw.njb_book_new_jiangjie03_00, R.raw.njb_book_new_jiangjie04_00, R.raw.njb_book_new_jiangjie05_00, R.raw.njb_book_new_jiangjie06_00};

        topmenu = new String[]{"Reading", "Integrated- skills", "Extended- reading"};
        rawid = new int[]{b_rawid_list[termIndex] + position, c_rawid_list[termIndex] + position, d_rawid_list[termIndex] + position};
        file_houzui = new String[]{"b", "c", "d"};

        int jianjie_rawid = jiangjie[termIndex] + position;
        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[position]);
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
        bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, jianjie_rawid);
        bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
        bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, false);
        String[] unitPathArray = new String[file_houzui.length];
        for (int i = 0; i < file_houzui.length; i++) {
            unitPathArray[i] = Constant.STORAGE_PATH_ROOT_PREFIX_NJB_BOOK_NEW + file_houzui[i] + termIndex + "_" + position + Constant.FILE_HOUZUI;
        }
        bundle.putStringArray(Constant.EXTRA_STORE_PATH_ARRAY, unitPathArray);
        bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, topmenu);
        bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, rawid);

        bundle.putInt("termAddValue", termAddValue);
        return bundle;
    }

    /**
     * Workbook units follow the four main units, so position 4 maps to workbook index 0. The
     * shifted index is used for resource ids, file names and the unit index passed on, while the
     * unit name still uses the list position.
     */
    private Bundle getBundle_njb_book_new_workbook(int position) {
        int[] a_rawid_list = new int[]{R.raw.unitbook_njb_new_workbook_a00_00, R.raw.unitbook_njb_new_workbook_a01_00, R.raw.unitbook_njb_new_workbook_a02_00, R.raw.unitbook_njb_new_workbook_a03_00, R.raw.unitbook_njb_new_workbook_a04_00, R.raw.unitbook_njb_new_workbook_a05_00, R.raw.unitbook_njb_new_workbook_a06_00};
        int[] b_rawid_list = new int[]{R.raw.unitbook_njb_new_workbook_b00_00, R.raw.unitbook_njb_new_workbook_b01_00, R.raw.unitbook_njb_new_workbook_b02_00, R.raw.unitbook_njb_new_workbook_b03_00, R.raw.unitbook_njb_new_workbook_b04_00, R.raw.unitbook_njb_new_workbook_b05_00, R.raw.unitbook_njb_new_workbook_b06_00};

        String[] topmenu;
        int[] rawid;
        String[] file_houzui;

        topmenu = new String[]{"Building skills", "Appreciating language"};
        rawid = new int[]{a_rawid_list[termIndex] + (position - 4), b_rawid_list[termIndex] + (position - 4)};
        file_houzui = new String[]{"unitbook_njb_new_workbook_a", "unitbook_njb_new_workbook_b"};

        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[position]);
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt(Constant.EXTRA_UNIT_INDEX, (position - 4));
        // Workbook units have no explanation resource, signalled by -1 and by EXTRA_HAVE_JIANGJIE
        // set to false.
        bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, -1);
        bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, false);
        bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, false);
        String[] unitPathArray = new String[file_houzui.length];
        for (int i = 0; i < file_houzui.length; i++) {
            unitPathArray[i] = Constant.STORAGE_PATH_ROOT_PREFIX_NJB_WORKBOOK_NEW + file_houzui[i] + termIndex + "_" + (position - 4) + Constant.FILE_HOUZUI;
        }
        bundle.putStringArray(Constant.EXTRA_STORE_PATH_ARRAY, unitPathArray);
        bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, topmenu);
        bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, rawid);

        bundle.putInt("termAddValue", termAddValue);
        return bundle;
    }

    /**
     * Maps a list position to a workbook index by subtracting the main-unit count. Term 0 with
     * position 7 gives 1; term 2 with position 5 gives 0.
     */
    private Bundle getBundle_rjb_book_new_workbook(int position) {
        int[] a_rawid_list = new int[]{R.raw.unitbook_rjb_new_workbook00_00, R.raw.unitbook_rjb_new_workbook01_00, R.raw.unitbook_rjb_new_workbook02_00, R.raw.unitbook_rjb_new_workbook_a03_00, R.raw.unitbook_rjb_new_workbook_a04_00, R.raw.unitbook_rjb_new_workbook_a05_00, R.raw.unitbook_rjb_new_workbook_a06_00};
        // Only terms 3 and later read this list, so its -1 entries are never used.
        int[] b_rawid_list = new int[]{-1, -1, -1, R.raw.unitbook_rjb_new_workbook_b03_00, R.raw.unitbook_rjb_new_workbook_b04_00, R.raw.unitbook_rjb_new_workbook_b05_00, R.raw.unitbook_rjb_new_workbook_b06_00};

        int workbookIndex;
        if(termIndex == 0){
            workbookIndex = position-6;
        }else {
            workbookIndex = position-5;
        }
        String[] topmenu;
        int[] rawid;
        String[] file_houzui;

        // Terms 0 to 2 store one file per workbook unit under the workbook name; later terms store
        // parts a and b.
        if (termIndex < 3) {
            topmenu = new String[]{"Reading"};
            rawid = new int[]{a_rawid_list[termIndex] + workbookIndex};
            file_houzui = new String[]{"workbook"};
        } else {
            topmenu = new String[]{"Listening and Speaking", "Reading and Writing"};
            rawid = new int[]{a_rawid_list[termIndex] + workbookIndex, b_rawid_list[termIndex] + workbookIndex};
            file_houzui = new String[]{"unitbook_rjb_new_workbook_a", "unitbook_rjb_new_workbook_b"};
            // Term 6, workbook unit 0, keeps the two files but uses different tab labels.
            if (termIndex == 6 && workbookIndex ==0) {
                topmenu = new String[]{"Reading, Listening, and Acting", "Reading and Writing"};
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[position]);
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt(Constant.EXTRA_UNIT_INDEX, workbookIndex);
        bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, -1);
        bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, false);
        bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, false);
        String[] unitPathArray = new String[file_houzui.length];
        for (int i = 0; i < file_houzui.length; i++) {
            unitPathArray[i] = Constant.STORAGE_PATH_ROOT_PREFIX_RJB_WORKBOOK_NEW + file_houzui[i] + termIndex + "_" + workbookIndex + Constant.FILE_HOUZUI;
        }
        bundle.putStringArray(Constant.EXTRA_STORE_PATH_ARRAY, unitPathArray);
        bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, topmenu);
        bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, rawid);

        bundle.putInt("termAddValue", termAddValue);
        return bundle;
    }

    /**
     * Worker for a single unit or for the first half of a download-all. It opens the progress
     * dialog through myHandler and downloads. It then adds pointCount to the shared counter
     * written to file and posts MSG_DOWNLOAD_RESULT, with obj set to the mode.
     */
    class DownloadThread implements Runnable {
        private int position;
        private boolean downloadAll;
        private int termIndex;
        private boolean reload;

        public DownloadThread(int position, int termIndex, boolean downloadAll, boolean reload) {//根据位置和所有下载判断
            this.position = position;
            this.downloadAll = downloadAll;
            this.termIndex = termIndex;
            this.reload = reload;
        }

        @Override
        public void run() {
            // A single download starts a fresh failure count. Download-all relies on the reset
            // done when the user confirmed.
            if (!downloadAll) {
                failedCount = 0;
            }
            Message message = new Message();
            message.what = Constant.MSG_SHOW_DIALOG;
            if (downloadAll) {//下载所有
                message.obj = allShouldLoadFileSize;
                myHandler.sendMessage(message);
                // In download-all mode position is an exclusive end, so units 0 to position-1 are
                // fetched and complete ones are skipped.
                for (int i = 0; i < position; i++) {
                    if (!unitFileExist(termIndex, i)) {
                        downloadSingle(i, false, false);
                    }
                }
            } else {//下载单独一个单元
                message.obj = singleUnitFileSize[position];
                myHandler.sendMessage(message);
                // reload passes through, so a long-press re-download deletes and refetches every
                // part.
                downloadSingle(position, reload, false);
            }
            // Adds this batch's completed units to the static counter in HomeGroupActivity and
            // writes it out through CommonUtil.
            HomeGroupActivity.countFromFile += pointCount;
            CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);
            Message msg = new Message();
            msg.what = Constant.MSG_DOWNLOAD_RESULT;
            if (downloadAll) {
                // arg1 is what a retry passes back as position. For download-all it is the term's
                // unit count, so a retry covers the whole term in one thread.
                msg.arg1 = termCountArray[termIndex];
            } else {
                msg.arg1 = position;
            }
            // The Boolean obj tells the handler whether it must wait for a second result.
            msg.obj = downloadAll;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Second half of download-all, fetched with isOther set to true so the URLs use
     * Constant.URL_IP_OTHER. It always posts obj true, with arg1 set to endPosition, the term's
     * unit count.
     */
    private class DownloadThreadOther implements Runnable {
        private int startPosition,endPosition,termIndex;
        public DownloadThreadOther(int start, int end, int termIndex) {
            this.startPosition = start;
            this.endPosition = end;
            this.termIndex =termIndex;
        }
        public void run() {
            Message message = new Message();
            message.what = Constant.MSG_SHOW_DIALOG;
            message.obj = allShouldLoadFileSize;
            myHandler.sendMessage(message);
                for (int i = startPosition; i < endPosition; i++) {
                    if (!unitFileExist(termIndex, i)) {
                        downloadSingle(i, false, true);
                    }
                }
            // Adds succedCount, a count of files, where DownloadThread adds pointCount, a count of
            // units.
            HomeGroupActivity.countFromFile += succedCount;
            CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);
            Message msg = new Message();
            msg.what = Constant.MSG_DOWNLOAD_RESULT;
            msg.arg1 = endPosition;
            msg.obj = true;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Shows a confirmation for one unit. A reload warns before refetching. Otherwise the dialog
     * shows the full size or, for a partly stored unit, the percent done and the bytes remaining.
     * Confirming downloads the unit if it is a try-use unit, a reload, paid before, or affordable;
     * otherwise it opens the top-up screen.
     */
    public void downloadOrReload(final int position, boolean reload) {//下载或重新下载
        BuilderDialog dialogOneDownload = new BuilderDialog(mContext) {

            @Override
            public void positiveDo(Dialog dialog) {
                dialog.cancel();
                int points = getPoints();
                // A reload is never charged, because downloadSingle adds to pointCount only when
                // reload is false.
                if (CommonUtil.isHuaweiTryUse(position, termIndex, termAddValue) || reload || points >= spend_single || agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, position)) {
                    download(position, termIndex, false, reload);
                } else {
                    myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
                }
            }
        };
        if (reload) {//重新下载
            // A reload deletes the parts before fetching, so progress restarts at 0.
            mLoadCount = 0;
            dialogOneDownload.show("提示", "如果出现无法播放语音的情况，可以重新下载文件。你确定要重新下载吗?", "重新下载", "取消", false);
        } else {//下载对话框
            long reSize = getSingleUnitAlreadyDownloadSizeInt(position);
            String text;
            // Progress starts at the bytes already stored, so the bar matches the resumed
            // transfer.
            mLoadCount = reSize;
            if (reSize > 0) {
                // Example: an expected 5,000,000 bytes with 1,200,000 stored leaves 3,800,000
                // shown as remaining.
                int left = (int) (singleUnitFileSize[position] - reSize);
                text = "你已下载该单元的部分文件（" + CommonUtil.getPercentStr(mLoadCount, singleUnitFileSize[position]) + "），剩余文件总大小为：" + formatFileSize(left);
            } else {
                text = "本单元的课文原文、朗读、翻译、讲解等文件总大小为：" + formatFileSize(singleUnitFileSize[position]);
                mLoadCount = 0;
            }
            dialogOneDownload.show("提示", text + "。", "下载", "取消", false);
        }
    }

    /**
     * Starts a DownloadThread. The caller must have set mLoadCount beforehand, and
     * allShouldLoadFileSize as well for download-all.
     */
    public void download(int position, int termIndex, boolean downloadAll, boolean reload) {
        DownloadThread threadTest = new DownloadThread(position, termIndex, downloadAll, reload);
        new Thread(threadTest).start();
    }

    /**
     * Starts the second download-all worker. Its range must not overlap the first thread's range,
     * because each thread fetches every incomplete unit in its range.
     */
    public void downloadOther(int start, int end, int termIndex) {
        DownloadThreadOther threadTest = new DownloadThreadOther(start, end, termIndex);
        new Thread(threadTest).start();
    }

    /**
     * Fetches every part file of one unit for the current book version. Each URL is the server
     * root, urlPathTerm, termIndex, a part name, the unit or workbook index and FILE_MP3; each
     * local path uses the matching Constant prefix. A failed part switches the server for the
     * later parts, and the failed part itself waits for the handler's retry round.
     */
    public synchronized void downloadSingle(int position, boolean reload, boolean isOther) {
        boolean result = true;
        //华为试用判断所用的单元序号（练习册为练习册内序号）
        int tryUseIndex = position;
        if (currentBookVersion == 0) {
            // termAddValue 7000 keeps the older three-part names under
            // STORAGE_PATH_ROOT_PREFIX_RJB_BOOK. Every other value in version 0 uses the newer
            // main-book and workbook layout.
            if (termAddValue == 7000) {
                String[] file_houzui = new String[]{"/unitbook_rjb_b", "/unitbook_rjb_c", "/unitbook_rjb_d",};
                String[] file_path = new String[]{"b", "c", "d"};
                String uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                // isOther selects the second server, so the two halves of download-all use
                // different hosts.
                if(isOther){
                    uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                }
                for (int i = 0; i < file_houzui.length; i++) {
                    boolean result1 = downloadFile(uri_new + file_houzui[i] + position + Constant.FILE_MP3, Constant.STORAGE_PATH_ROOT_PREFIX_RJB_BOOK + file_path[i] + termIndex + "_" + position + Constant.FILE_HOUZUI, reload);
                    if (!result1) {
                        failedCount++;
                        result = false;
                        // Each failure advances the matching server choice through CommonUtil and
                        // rebuilds the base URL, so the remaining parts try the new host.
                        if(isOther){
                            CommonUtil.changeOtherUriIp(UnitBookActivity.this);
                            uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                        }else {
                            CommonUtil.changeUriIp(UnitBookActivity.this);
                            uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                        }
                    }
                }

            } else {
                // Same main-unit split as in itemClick: six units in term 0, five in later terms.
                if (termIndex == 0 && position < 6 || termIndex > 0 && position < 5) {
                    String[] file_houzui;
                    String[] file_path;
                    if (termIndex < 3) {
                        file_houzui = new String[]{"/unitbook_rjb_new_b", "/unitbook_rjb_new_c", "/unitbook_rjb_new_d", "/unitbook_rjb_new_e"};
                        file_path = new String[]{"b", "c", "d", "e"};
                    } else {
                        file_houzui = new String[]{"/unitbook_rjb_new_b", "/unitbook_rjb_new_c", "/unitbook_rjb_new_d"};
                        file_path = new String[]{"b", "c", "d"};
                    }
                    String uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                    if(isOther){
                        uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                    }
                    for (int i = 0; i < file_houzui.length; i++) {
                        boolean result1 = downloadFile(uri_new + file_houzui[i] + position + Constant.FILE_MP3, Constant.STORAGE_PATH_ROOT_PREFIX_RJB_BOOK_NEW + file_path[i] + termIndex + "_" + position + Constant.FILE_HOUZUI, reload);
                        if (!result1) {
                            failedCount++;
                            result = false;
                            if(isOther){
                                CommonUtil.changeOtherUriIp(UnitBookActivity.this);
                                uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                            }else {
                                CommonUtil.changeUriIp(UnitBookActivity.this);
                                uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                            }
                        }
                    }
                } else {
                    String[] file_houzui;
                    String[] file_path;
                    if (termIndex < 3) {
                        file_houzui = new String[]{"/unit"};
                        file_path = new String[]{"workbook"};
                    } else {
                        file_houzui = new String[]{"/unitbook_rjb_new_workbook_a", "/unitbook_rjb_new_workbook_b"};
                        file_path = new String[]{"unitbook_rjb_new_workbook_a", "unitbook_rjb_new_workbook_b"};
                    }

                    int workbookPosition;
                    if (termIndex == 0) {
                        workbookPosition = position - 6;
                    } else {
                        workbookPosition = position - 5;
                    }
                    tryUseIndex = workbookPosition;
                    // Terms 0 to 2 use a fixed workbook path; later terms use urlPathTerm.
                    String path = "/a_rjb_new/rjb_workbook/term";
                    if (termIndex > 2) {
                        path = urlPathTerm;
                    }
                    String uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + path + termIndex;
                    if(isOther){
                        uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + path + termIndex;
                    }
                    for (int i = 0; i < file_houzui.length; i++) {
                        boolean result1 = downloadFile(uri_new + file_houzui[i] + workbookPosition + Constant.FILE_MP3, Constant.STORAGE_PATH_ROOT_PREFIX_RJB_WORKBOOK_NEW + file_path[i] + termIndex + "_" + workbookPosition + Constant.FILE_HOUZUI, reload);
                        if (!result1) {
                            failedCount++;
                            result = false;
                            if(isOther){
                                CommonUtil.changeOtherUriIp(UnitBookActivity.this);
                                uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + path + termIndex;
                            }else {
                                CommonUtil.changeUriIp(UnitBookActivity.this);
                                uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + path + termIndex;
                            }
                        }
                    }
                }
            }
        } else if (currentBookVersion == 1) {
            String[] file_houzui;
            String[] file_path;
            // Terms 3 to 5 have two parts and the other terms three, matching
            // getBundle_wys_book_new.
            if (termIndex >= 3 && termIndex != 6) {
                file_houzui = new String[]{"/unitbook_wys_new_b", "/unitbook_wys_new_c"};
                file_path = new String[]{"b", "c"};
            } else {
                file_houzui = new String[]{"/unitbook_wys_new_b", "/unitbook_wys_new_c", "/unitbook_wys_new_d"};
                file_path = new String[]{"b", "c", "d"};
            }
            String uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
            if(isOther){
                uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
            }
            for (int i = 0; i < file_houzui.length; i++) {
                boolean result1 = downloadFile(uri_new + file_houzui[i] + position + Constant.FILE_MP3, Constant.STORAGE_PATH_ROOT_PREFIX_WYS_BOOK_NEW + file_path[i] + termIndex + "_" + position + Constant.FILE_HOUZUI, reload);
                if (!result1) {
                    failedCount++;
                    result = false;
                    if(isOther){
                        CommonUtil.changeOtherUriIp(UnitBookActivity.this);
                        uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                    }else {
                        CommonUtil.changeUriIp(UnitBookActivity.this);
                        uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                    }
                }
            }

        } else if (currentBookVersion == 2) {
            // Units 0 to 3 are main units. From position 4 on, workbook files come from a fixed
            // path with index position-4.
            if (position < 4) {
                String[] file_houzui = new String[]{"/unitbook_njb_new_b", "/unitbook_njb_new_c", "/unitbook_njb_new_d"};
                String[] file_path = new String[]{"b", "c", "d"};
                String uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                if(isOther){
                    uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                }
                for (int i = 0; i < file_houzui.length; i++) {
                    boolean result1 = downloadFile(uri_new + file_houzui[i] + position + Constant.FILE_MP3, Constant.STORAGE_PATH_ROOT_PREFIX_NJB_BOOK_NEW + file_path[i] + termIndex + "_" + position + Constant.FILE_HOUZUI, reload);
                    if (!result1) {
                        failedCount++;
                        result = false;
                        if(isOther){
                            CommonUtil.changeOtherUriIp(UnitBookActivity.this);
                            uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                        }else {
                            CommonUtil.changeUriIp(UnitBookActivity.this);
                            uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                        }
                    }
                }
            } else {
                String[] file_houzui = new String[]{"/unitbook_njb_new_workbook_a", "/unitbook_njb_new_workbook_b"};
                String[] file_path = new String[]{"unitbook_njb_new_workbook_a", "unitbook_njb_new_workbook_b"};
                int workbookIndex = position - 4;
                tryUseIndex = workbookIndex;
                String uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + "/a_njb_new/term" + termIndex;
                if(isOther){
                    uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + "/a_njb_new/term" + termIndex;
                }
                for (int i = 0; i < file_houzui.length; i++) {
                    boolean result1 = downloadFile(uri_new + file_houzui[i] + workbookIndex + Constant.FILE_MP3, Constant.STORAGE_PATH_ROOT_PREFIX_NJB_WORKBOOK_NEW + file_path[i] + termIndex + "_" + workbookIndex + Constant.FILE_HOUZUI, reload);
                    if (!result1) {
                        failedCount++;
                        result = false;
                        if(isOther){
                            CommonUtil.changeOtherUriIp(UnitBookActivity.this);
                            uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + "/a_njb_new/term" + termIndex;
                        }else {
                            CommonUtil.changeUriIp(UnitBookActivity.this);
                            uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + "/a_njb_new/term" + termIndex;
                        }
                    }
                }
            }
        }else if (currentBookVersion == 3) {
            // Single part per unit, so one failure marks the whole unit as failed.
            String[] file_houzui = new String[]{"/unitbook_bsd_new_b"};
            String[] file_path = new String[]{"b"};
            String uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
            if(isOther){
                uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
            }
            for (int i = 0; i < file_houzui.length; i++) {
                boolean result1 = downloadFile(uri_new + file_houzui[i] + position + Constant.FILE_MP3, Constant.STORAGE_PATH_ROOT_PREFIX_BSD_BOOK_NEW + file_path[i] + termIndex + "_" + position + Constant.FILE_HOUZUI, reload);
                if (!result1) {
                    failedCount++;
                    result = false;
                    if(isOther){
                        CommonUtil.changeOtherUriIp(UnitBookActivity.this);
                        uri_new = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                    }else {
                        CommonUtil.changeUriIp(UnitBookActivity.this);
                        uri_new = Constant.URL_IP + Constant.URL_DIR_ROOT + urlPathTerm + termIndex;
                    }
                }
            }
        }
        // A unit counts toward pointCount only if every part succeeded and it was not a reload.
        // checkIsAgoDownload then marks whether the unit is free, and a try-use unit adds to the
        // try-use counter; subPoints subtracts both.
        if (!reload && result) {
            pointCount++;
            checkIsAgoDownload(position);
            if (CommonUtil.isHuaweiTryUse(tryUseIndex, termIndex, termAddValue)) {
                huaweiCount++;
            }
        }
    }

    /**
     * A unit already recorded adds one to subAgoDownloadValue, so it is not charged again. A new
     * unit is recorded now, before the charge is confirmed.
     */
    private void checkIsAgoDownload(int position) {
        if (agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, position)) {
            subAgoDownloadValue++;
        } else {
            agoDownloadedHelper.insertDownloadData(termOriginIndex_addvalue, position);
        }
    }

    /**
     * Charges for the units of a finished batch. The lifetime download counter always grows by the
     * full count, but the charged count leaves out units paid before and try-use units. Example: 5
     * units, 2 paid before and 1 try-use leaves 2, so 2 times spend_single points. The local
     * balance is reduced first, never below 0, and the server is then told on a background thread.
     */
    private void subPoints(int spend_value) {
        int points_before = PrefUtil.getPoints(this);
        int count = PrefUtil.get_DOWNLOAD_COUNT_BOOK_NEW(mContext) + spend_value;
        PrefUtil.save_DOWNLOAD_COUNT_BOOK_NEW(mContext, count);

        int spend = spend_value - subAgoDownloadValue - huaweiCount;
        // Both discounts are reset here, so each applies to one batch only.
        subAgoDownloadValue = 0;
        huaweiCount =0;
        // Nothing is charged, locally or on the server, when the local balance is already 0.
        if (spend > 0 && points_before > 0) {
            int subValue = spend_single * spend;
            int points = points_before - subValue;
            PrefUtil.savePoints(this, points > 0 ? points : 0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChangePointBean changePointBean = loadManager.getSpendPointBean(subValue);
                    // On code 1 the server's total replaces the local figure. Otherwise the amount
                    // is added to the pending-failed total kept in preferences.
                    if (changePointBean != null && changePointBean.getCode() == 1) {
                        int countPoints = changePointBean.getCountPoints();
                        PrefUtil.savePoints(mContext, countPoints);
                    } else {
                        int POINT_SPEND_FAILED = PrefUtil.getPOINT_SPEND_FAILED(mContext);
                        PrefUtil.savePOINT_SPEND_FAILED(mContext, POINT_SPEND_FAILED + subValue);
                    }
                }
            }).start();
        }
    }

    /**
     * Fetches one URL into a file. An existing file is deleted first on reload, or else continued
     * by downResumeFile. A new file receives the whole body through a 100 KB buffer, and each
     * chunk adds to mLoadCount and posts MSG_CHANGE_PROGRESS.
     */
    public boolean downloadFile(String url, String path, boolean reload) {
        File file = new File(path);
        if (file.exists()) {
            if (reload) {
                file.delete();
            } else {
                return downResumeFile(url, path);
            }
        }
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            URL mUrl = new URL(url);
            URLConnection urlConnection = mUrl.openConnection();
            urlConnection.setConnectTimeout(Constant.CONN_TIME_OUT);
            urlConnection.setReadTimeout(Constant.READ_TIME_OUT);
            bis = new BufferedInputStream(urlConnection.getInputStream());
            // false truncates, so a fresh fetch never appends to stale bytes.
            bos = new BufferedOutputStream(new FileOutputStream(file, false));
            byte data[] = new byte[100 * 1024];
            int size = 0;
            while ((size = bis.read(data, 0, data.length)) != -1) {
                bos.write(data, 0, size);
                mLoadCount += size;
                Message msg = new Message();
                msg.obj = mLoadCount;
                msg.what = Constant.MSG_CHANGE_PROGRESS;
                myHandler.sendMessage(msg);
            }
            bos.flush();
            boolean fileOk = true;
            // A result under 500 bytes is treated as a failed fetch and deleted. The unit then
            // stays incomplete and a retry fetches it fresh.
            if (file.length() < 500) {
                file.delete();
                fileOk = false;
            }
            succedCount++;
            return fileOk;
        } catch (Exception e) {
            // Kept for the resume dialog; the method returns false once both streams are closed.
            exceptionDownload = e.toString();
            e.printStackTrace();
        } finally {//关闭流
            if (bis != null)
                try {
                    bis.close();
                } catch (IOException e2) {
                }
            if (bos != null)
                try {
                    bos.close();
                } catch (IOException e2) {
                }
        }
        return false;
    }

    /**
     * Continues a partial file with an HTTP Range request that starts at its current length. If
     * the server answers with anything but 206 Partial Content, the file is truncated and the full
     * body is written from 0. Any exception returns false.
     */
    public boolean downResumeFile(String url, String fileName) {
        HttpURLConnection connection = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(new File(fileName), "rw");
            // Example: 40,000 bytes on disk sends bytes=40000- and appends after the 40,000th
            // byte.
            long start = raf.length();
            raf.seek(start);
            URL mUrl = new URL(url);
            connection = (HttpURLConnection) mUrl.openConnection();
            connection.setConnectTimeout(Constant.CONN_TIME_OUT);
            connection.setReadTimeout(Constant.READ_TIME_OUT);
            connection.setRequestProperty("User-Agent", "NetFox");// 设置用户端
            String sProperty = "bytes=" + start + "-";// 设置开始位置
            connection.setRequestProperty("RANGE", sProperty);
            byte[] b = new byte[1024];

            InputStream is = connection.getInputStream();
            // getInputStream has already sent the request, so the response code is available here.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                raf.setLength(0);
                start = 0;
            }
            // True whenever the reported length is positive. A length of 0, or -1 when unknown,
            // skips reading and reaches the final return true.
            if (start < (start + connection.getContentLength())) {
                int hasRead = 0;
                //循环读取数据，直到读取完毕
                while (-1 != (hasRead = is.read(b))) {
                    //将缓冲byte数组中的数据都输出到raf这个流
                    raf.write(b, 0, hasRead);
                    mLoadCount += hasRead;
                    Message msg = new Message();
                    msg.obj = mLoadCount;
                    msg.what = Constant.MSG_CHANGE_PROGRESS;
                    myHandler.sendMessage(msg);
                }
                is.close();
                raf.close();
                succedCount++;
                return true;
            }
        } catch (FileNotFoundException e) {
            exceptionDownload = e.toString() + "resume";
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            exceptionDownload = e.toString() + "resume";
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return true;
    }

    /**
     * Main-thread hub for download events; every progress dialog and list update happens here.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case Constant.MSG_NO_POINTS://前往充值界面
                    // From now on the price labels stay visible, even without a saved username.
                    isShowPoints = true;
                    Bundle bundle = new Bundle();
                    String remind = getResources().getString(R.string.points_top_tip_book);
                    bundle.putString(Constant.EXTRA_POINTS_TIP, remind);
                    bundle.putString(Constant.EXTRA_POINTS_TIP_VALUE, "" + spend_single);
                    gotoActivity(bundle, WXPayEntryActivity.class, false);
                    break;
                case Constant.MSG_CHECK_DOWNLOAD_ALL_BTN_STATE:
                    checkDownLoadAllBtnState();//更新显示列表
                    break;
                case Constant.MSG_SHOW_DIALOG:
                    if (message.obj != null) {
                        // obj may be a Long or an Integer, so it is converted through its string
                        // form. The maximum is set on every call, but the dialog is shown only if
                        // it is hidden.
                        progressDialog.setMax(Integer.valueOf(message.obj.toString()));
                    }
                    if (progressDialog != null && !progressDialog.isShowing()) {//下载进程处于未创建状态
                        // A count of zero means nothing has been received yet, so the tip says the
                        // server is being contacted.
                        if (mLoadCount == 0) {
                            progressDialog.setProgress(0);//初始化下载进度
                            progressDialog.setTip("服务器连接中，请稍候...");
                        } else {
                            progressDialog.setProgress((int) mLoadCount);//初始化下载进度
                            progressDialog.setTip("文件下载中，请稍候...");
                        }
                        progressDialog.show();
                    }
                    break;
                case Constant.MSG_CHANGE_PROGRESS:
                    if (message.obj != null) {
                        progressDialog.setProgress(Integer.valueOf(message.obj.toString()));//设置进度
                        progressDialog.setTip("文件下载中，请稍候...");
                    }
                    break;
                case Constant.MSG_DOWNLOAD_RESULT:
                    // obj is true for both download-all threads and for any download-all retry.
                    boolean isResult = Boolean.valueOf(message.obj.toString());

                    if (isResult) {
                        downloadResultReceivedCount++;
                    }
                    // With two threads, the first result raises the count to 1 and is ignored. The
                    // second, at 2, is evaluated with the counters from both. A single-thread
                    // retry of download-all arrives with the count already above 1 and is
                    // evaluated at once.
                    if (isResult && downloadResultReceivedCount <= 1) {//全部下载时等待两个下载线程都结束
                        return;
                    }
                    // Success means no failed part in this round and at least one file
                    // transferred.
                    if (failedCount == 0 && succedCount > 0) {
                        cancelProgressDialog();
                        showToast("下载成功");
                        subPoints(pointCount);
                        pointCount = 0;
                        succedCount = 0;
                    } else {
                        failedTimes++;
                        // Up to three failed rounds are retried automatically. The fourth stops,
                        // charges for any units already completed, and offers to resume.
                        if (failedTimes > 3) {//下载失败次数太多
                            cancelProgressDialog();
                            if (succedCount > 0) {//下载到了一些文件
                                subPoints(pointCount);
                                pointCount = 0;
                                succedCount = 0;
                            }
                            failedTimes = 0;
                            showDownloadFailedDialog(message.arg1, isResult);
                        } else {
                            // The retry uses arg1 and the mode from the result: the single unit
                            // again, or the whole term in one DownloadThread.
                            download(message.arg1, termIndex, isResult, false);
                        }
                    }
                    checkDownLoadAllBtnState();//更新显示列表
                    // Cleared after each round, so the next round counts only its own failures.
                    failedCount = 0;
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    //获取尚未下载的单元总数
    private int getShouldLoadUnitCount() {
        // Iterates over unitNameArray, so singleUnitFileSize must be at least as long.
        int reValue = 0;
        for (int i = 0; i < unitNameArray.length; i++) {
            if (!unitFileExist(termIndex, i)) {
                if (agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, i)) {//单元下载过一次，不需要再付费
                    continue;
                }
                //华为渠道的试用单元不计费
                if (!CommonUtil.isHuaweiTryUse(i, termIndex, termAddValue)) {
                    reValue++;
                }
            }
        }
        return reValue;
    }

    //判断单元文件是否存在
    public boolean unitFileExist(int termIndex, int unitIndex) {
        // A partly stored unit counts as missing. A unit whose expected size is 0 always counts as
        // stored.
        long total = getSingleUnitAlreadyDownloadSizeInt(unitIndex);//获取单个单元已下载的大小
        if (total >= singleUnitFileSize[unitIndex]) {//下载文件大小大于等于文件总大小时，则文件存在
            return true;
        } else {
            return false;
        }
    }

    //判断本学期所有单元是否都已下载
    public boolean isAllFileAlreadyDownload() {
        // Returns true for a term with zero units.
        for (int i = 0; i < termCountArray[termIndex]; i++) {
            if (!unitFileExist(termIndex, i)) {
                return false;
            }
        }
        return true;
    }

    //课文整个文件大小（显示格式：KB、MB 、GB）
    public String getAllUnloadFileSizeStr() {
        return formatFileSize(getAllUnloadFileSizeInt());
    }

    //剩余的课文整个文件都小，即未下载的
    public int getAllUnloadFileSizeInt() {
        // Example: expected sizes of 100 and 200 with 50 bytes stored gives 250.
        int alreadyAllFileSize = 0;
        int total = 0;
        for (int i = 0; i < termCountArray[termIndex]; i++) {
            alreadyAllFileSize += getSingleUnitAlreadyDownloadSizeInt(i);
            total += singleUnitFileSize[i];
        }
        return total - alreadyAllFileSize;//总大小减去已下载的文件大小
    }

    //单元文件部分下载过的大小
    private long getSingleUnitAlreadyDownloadSizeInt(int unitIndex) {
        // Counts without deleting anything.
        return getSingleUnitAlreadyDownloadSizeInt(unitIndex, false);
    }

    //获取单个单元已下载的大小,reload为true时删除文件
    private long getSingleUnitAlreadyDownloadSizeInt(int unitIndex, boolean reload) {
        // Adds up the lengths of whichever part files exist, using the same paths downloadSingle
        // writes. With reload true, each counted file is deleted after its length is added, which
        // is how the delete button clears a unit.
        long alreadyFileSize = 0;
        if (currentBookVersion == 0) {
            File file;
            if (termAddValue == 7000) {
                String[] file_path = new String[]{"b", "c", "d"};
                for (int i = 0; i < file_path.length; i++) {
                    file = new File(Constant.STORAGE_PATH_ROOT_PREFIX_RJB_BOOK + file_path[i] + termIndex + "_" + unitIndex + Constant.FILE_HOUZUI);
                    if (file.exists()) {
                        alreadyFileSize += file.length();
                        if (reload) {
                            file.delete();
                        }
                    }
                }
            } else {
                // Same main and workbook split as downloadSingle. Workbook files use position
                // minus 6 in term 0 and position minus 5 in later terms.
                if (termIndex == 0 && unitIndex < 6 || termIndex > 0 && unitIndex < 5) {
                    String[] file_path = new String[]{"b", "c", "d", "e"};
                    for (int i = 0; i < file_path.length; i++) {
                        file = new File(Constant.STORAGE_PATH_ROOT_PREFIX_RJB_BOOK_NEW + file_path[i] + termIndex + "_" + unitIndex + Constant.FILE_HOUZUI);
                        if (file.exists()) {
                            alreadyFileSize += file.length();
                            if (reload) {
                                file.delete();
                            }
                        }
                    }
                } else {
                    String[] file_path = new String[]{"workbook"};
                    int workbookIndex;
                    if (termIndex > 2) {
                        file_path = new String[]{"unitbook_rjb_new_workbook_a", "unitbook_rjb_new_workbook_b"};//rjb01_00
                    }
                    if (termIndex == 0) {
                        workbookIndex = unitIndex - 6;
                    } else {
                        workbookIndex = unitIndex - 5;
                    }
                    for (int i = 0; i < file_path.length; i++) {
                        file = new File(Constant.STORAGE_PATH_ROOT_PREFIX_RJB_WORKBOOK_NEW + file_path[i] + termIndex + "_" + workbookIndex + Constant.FILE_HOUZUI);
                        if (file.exists()) {
                            alreadyFileSize += file.length();
                            if (reload) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        } else if (currentBookVersion == 1) {
            // In version 1 only termAddValue 7700 is counted. Any other value returns 0, so such
            // units count as stored only when their expected size is 0.
            if (termAddValue == 7700) {
                String[] file_path = new String[]{"b", "c", "d"};
                File file;
                for (int i = 0; i < file_path.length; i++) {
                    file = new File(Constant.STORAGE_PATH_ROOT_PREFIX_WYS_BOOK_NEW + file_path[i] + termIndex + "_" + unitIndex + Constant.FILE_HOUZUI);
                    if (file.exists()) {
                        alreadyFileSize += file.length();
                        if (reload) {
                            file.delete();
                        }
                    }
                }
            }
        } else if (currentBookVersion == 2) {
            // Units 0 to 3 are main units; later units map to workbook index unitIndex-4.
            if (unitIndex < 4) {
                String[] file_path = new String[]{"b", "c", "d"};
                File file;
                for (int i = 0; i < file_path.length; i++) {
                    file = new File(Constant.STORAGE_PATH_ROOT_PREFIX_NJB_BOOK_NEW + file_path[i] + termIndex + "_" + unitIndex + Constant.FILE_HOUZUI);
                    if (file.exists()) {
                        alreadyFileSize += file.length();
                        if (reload) {
                            file.delete();
                        }
                    }
                }
            } else {
                String[] file_path = new String[]{"unitbook_njb_new_workbook_a", "unitbook_njb_new_workbook_b"};
                int workbookIndex = unitIndex - 4;
                File file;
                for (int i = 0; i < file_path.length; i++) {
                    file = new File(Constant.STORAGE_PATH_ROOT_PREFIX_NJB_WORKBOOK_NEW + file_path[i] + termIndex + "_" + workbookIndex + Constant.FILE_HOUZUI);
                    if (file.exists()) {
                        alreadyFileSize += file.length();
                        if (reload) {
                            file.delete();
                        }
                    }
                }
            }
        }else if (currentBookVersion == 3) {
            String[] file_path = new String[]{"b"};
            File file;
            for (int i = 0; i < file_path.length; i++) {
                file = new File(Constant.STORAGE_PATH_ROOT_PREFIX_BSD_BOOK_NEW + file_path[i] + termIndex + "_" + unitIndex + Constant.FILE_HOUZUI);
                if (file.exists()) {
                    alreadyFileSize += file.length();
                    if (reload) {
                        file.delete();
                    }
                }
            }
        }
        return alreadyFileSize;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // termOriginIndex_addvalue was computed in initView, so clearing termAddValue here does
        // not change the key used below.
        termAddValue = -1;
        if (agoDownloadedHelper != null) {
            // Closes the download records opened in initView.
            agoDownloadedHelper.close();
        }
        // Saves the highlight under the same per-term key that initView reads on the next visit.
        PrefUtil.saveUnitLastClickIndex(mContext, termOriginIndex_addvalue, clickPosition);
    }

}
