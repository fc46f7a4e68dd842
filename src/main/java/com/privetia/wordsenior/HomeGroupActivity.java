/*
 * Runs the app's home screen. On first launch it shows a privacy agreement, then resolves the data
 * directory, moving data out of an old storage location through a progress dialog when needed. It
 * opens the local databases on a worker thread, and once that thread posts message 10 to the
 * handler it builds the top bar and a four-tab bottom bar. Only one tab page sits in the container
 * at a time, because switching tabs discards the current page objects and builds the chosen one
 * anew. Alongside startup it syncs the logged-in user's points with the server or logs in from
 * saved user info, and starts an automatic update check.
 */
package com.privetia.wordsenior;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.wordsenior.bean.ChangePointBean;
import com.privetia.wordsenior.bean.QueryPointBean;
import com.privetia.wordsenior.bean.UserBean;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.DataBaseFactory;
import com.privetia.wordsenior.common.MyListView;
import com.privetia.wordsenior.common.MyMoveDataProgressDialog;
import com.privetia.wordsenior.common.MyMoveDataProgressDialog.ICopyResultListen;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.net.LoadDataManager;
import com.privetia.wordsenior.query.QueryMainActivity;
import com.privetia.wordsenior.update.CheckVersionManager;

import java.util.ArrayList;

/**
 * Implements the click listener for the bottom bar and the top-right icon. It also implements the
 * copy-result callback, so the storage move dialog can hand control back into the startup
 * sequence.
 */
public class HomeGroupActivity extends Activity implements OnClickListener, ICopyResultListen {
    //PopupWindow
    private PopupWindow changeVersionPw;

    /**
     * Tab page holders. Each is null until its tab is first shown and is set back to null by
     * removeAllViewOfContent, so every tab switch creates a fresh page.
     */
    private GroupMainWordView mGroupMainWordView;
    private GroupMainExamView mGroupExamView;
    private GroupMainGrammerView mGroupGrammerView;
    private GroupMainMoreView mGroupMoreView;
    /**
     * Host layout that holds the single visible tab page.
     */
    private LinearLayout container;
    /**
     * Parallel lists built in initView in tab order 0 to 3 (bar layouts 01, 03, 04, 05).
     * changeBottomBc indexes all three, plus normalIds and selectIds, with the same tab index.
     */
    private ArrayList<LinearLayout> layoutList;
    private ArrayList<TextView> textViewList;
    private ArrayList<ImageView> imageViewList;
    private LinearLayout bar_layout01, bar_layout03, bar_layout04, bar_layout05;
    private TextView topBarTextView;
    private RelativeLayout versionTopLayout;
    private ImageView versionNewTipIv;
    private TextView versionTopTv;
    private ImageView topbar_right_iv;
    private ImageView nightIv;
    private ImageView ketangbangNewTipIv;
    /**
     * Filled by the startup worker thread from files under the data directory. They are public
     * static, so the loaded values are reachable without a reference to this activity.
     */
    public static int countFromFile = 0;
    public static ArrayList<String> destoryList = new ArrayList<String>();

    /**
     * Labels for the book-version selector. The saved book version is used directly as an index
     * into this array, so it must stay in 0 to 3.
     */
    private String[] collectTopMiddle = {"人教版", "外研社版", "译林牛津版", "北师大版"};

    /**
     * Restored from preferences in initView and saved in onDestroy unless it is 3.
     */
    private int currentTagIndex = 0;//0:课本 1:高考词汇 2:高考专题 3:我的
    /**
     * Starts at 0, so the first changeBottomBc call resets tab 0's style before marking the chosen
     * tab.
     */
    private int preFocusIndex;//前一个选中的TAG下标
    private Context mContext;
    private ImageView bottombar_new_zhuanti;
    /**
     * True until the first onResume, which runs before the asynchronous startup has built any tab
     * page; later resumes use it to refresh existing pages.
     */
    private boolean isCreate = true;
    private LoadDataManager loadManager;
    private RelativeLayout startLayout;
    public static boolean isHaveNewVersion;//是否有新版本
    private View toQueryLayout;
    public static final String[] BASIC_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Created only when data has to be moved from the old storage location; it reports back
     * through copySuccess or copyFailed.
     */
    private MyMoveDataProgressDialog mMoveDataProgressDialog;
    public static String JIEMI_EXCEPTION_STR = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group);
        mContext = this;
        // The container is looked up before the privacy dialog, so it is bound before any page is
        // added.
        container = (LinearLayout) findViewById(R.id.lay_contant);
        PrefUtil.getInstance(this);
        CommonUtil.fullScreen(this);
        PrefUtil.save_CREATE_TIMES(mContext);
        // While the privacy flag is set, startup waits on the agreement dialog. Accepting clears
        // the flag and continues into permissionDo, so later launches skip the dialog. Cancelling
        // writes 0 through the two-argument save_CREATE_TIMES and closes the activity without
        // loading anything.
        if (PrefUtil.get_IS_SHOW_YINSI_SHENGMING(mContext)) {
            BuilderDialog dialog = new BuilderDialog(mContext) {
                @Override
                public void positiveDo(Dialog dialog) {
                    PrefUtil.save_IS_SHOW_YINSI_SHENGMING(HomeGroupActivity.this.mContext, false);
                    permissionDo();
                }
            };
            dialog.setiCancelListener(new BuilderDialog.CancelListener() {
                @Override
                public void doCancel() {
                    PrefUtil.save_CREATE_TIMES(mContext, 0);
                    HomeGroupActivity.this.finish();
                }
            });
            dialog.showXieyiDialog();
        } else {
            permissionDo();
        }
    }

    @Override
    public void copySuccess() {
        // After a successful move the data lives under the package store path. That path becomes
        // the working directory and is saved as the root path for later launches.
        Constant.WORDS_DIR_PATH = CommonUtil.getPackageStorePath(mContext);
        PrefUtil.save_ROOT_PATH(mContext, Constant.WORDS_DIR_PATH);
        // Passing true makes the worker post message 10 without the 1600 ms delay used otherwise.
        operateOtherBackground(true);
    }

    @Override
    public void copyFailed() {
        // On failure the existing value of Constant.WORDS_DIR_PATH is kept, and startup continues
        // with the delayed ready message.
        operateOtherBackground(false);
    }

    private void permissionDo() {
        initOriginViewAndData(false);
    }

    /**
     * Resolves the working directory: a saved root path wins, otherwise the package store path is
     * used and saved. If the resolved path is in the old storage form, startup pauses on the move
     * dialog and resumes through copySuccess or copyFailed; otherwise it goes straight into
     * operateOtherBackground.
     */
    public void initOriginViewAndData(boolean startSpends) {
        loadManager = LoadDataManager.getInstance(mContext);
        // The server address is read from preferences here, before the network calls started later
        // in operateOtherBackground.
        Constant.URL_IP = PrefUtil.get_URL_IP_USE(this);
        String rootPath = PrefUtil.get_ROOT_PATH(mContext);
        if (rootPath != null) {
            Constant.WORDS_DIR_PATH = rootPath;
        } else {
            Constant.WORDS_DIR_PATH = CommonUtil.getPackageStorePath(mContext);
            PrefUtil.save_ROOT_PATH(mContext, Constant.WORDS_DIR_PATH);
        }
        //旧存储位置的数据先迁移到新位置
        if (CommonUtil.isOldStorageMody(Constant.WORDS_DIR_PATH)) {
            // The dialog receives the current path as the source and the package store path as the
            // target, with this activity as the result listener.
            mMoveDataProgressDialog = new MyMoveDataProgressDialog(mContext, Constant.WORDS_DIR_PATH,
                    CommonUtil.getPackageStorePath(mContext), this);
            mMoveDataProgressDialog.moveDataToNewStorage();

        } else {
            operateOtherBackground(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the rest of startup in parallel. One worker runs the five DataBaseFactory init calls,
     * loads the shared counters, then posts message 10 so the handler builds the UI on the main
     * thread. A second worker, chosen by whether a username is saved, syncs points or logs in, and
     * then the update check starts. CommonUtil.setAllPath runs first, on the calling thread,
     * before either worker starts.
     */
    private void operateOtherBackground(final boolean isOperateCopy) {
        CommonUtil.setAllPath(mContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no working directory the database setup is skipped, but the ready
                    // message is still posted. Any exception from these calls is caught, so the
                    // code below still runs.
                    if (Constant.WORDS_DIR_PATH != null) {
                        DataBaseFactory.initDict(HomeGroupActivity.this);
                        DataBaseFactory.initNewword(HomeGroupActivity.this);
                        DataBaseFactory.initPractice(HomeGroupActivity.this);
                        DataBaseFactory.initPracticeError(HomeGroupActivity.this);
                        DataBaseFactory.initDownloaded(HomeGroupActivity.this);
                        countFromFile = CommonUtil.loadDonwloadCountFromFile();
                        destoryList = CommonUtil.loadDestoryFromFile();
                    }
                } catch (Exception e) {
                }
                // The first-start flag is cleared here on the worker thread, before message 10 is
                // posted.
                if (PrefUtil.get_IS_FIRST_START_APP(HomeGroupActivity.this)) {
                    PrefUtil.save_IS_FIRST_START_APP(HomeGroupActivity.this, false);
                }
                // After a fresh move (true) the UI is built as soon as the databases are open. On
                // a normal launch (false) message 10 arrives 1600 ms after the worker finishes,
                // and the start layout stays until the handler hides it.
                if (isOperateCopy) {
                    handler.sendEmptyMessage(10);
                } else {
                    handler.sendEmptyMessageDelayed(10, 1600);
                }
            }
        }).start();
        try {
            // A saved username leads to the points sync; without one, a login is tried from the
            // user info file.
            if (PrefUtil.getUsername(mContext) != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A positive value is a spend that earlier failed to reach the server. It
                        // is resent, and the counter is cleared only when the server answers with
                        // code 1; otherwise the value stays for the next launch.
                        int point_fail = PrefUtil.getPOINT_SPEND_FAILED(mContext);
                        if (point_fail > 0) {
                            ChangePointBean cpBean = loadManager.getSpendPointBean(point_fail);
                            if (cpBean != null && cpBean.getCode() == 1) {
                                PrefUtil.savePOINT_SPEND_FAILED(mContext, 0);
                            }
                        }
                        QueryPointBean queryPointBean = loadManager.getQueryPointBean();
                        if (queryPointBean != null && queryPointBean.getCode() == 1) {
                            // If the server total is not above the local total, the pending failed
                            // spend is cleared, and the server total then replaces the local one.
                            // Example: local 50, server 45 clears the counter and stores 45; local
                            // 40, server 45 keeps the counter and stores 45.
                            int serverPoint = queryPointBean.getCountPoints();
                            if (serverPoint <= PrefUtil.getPoints(mContext)) {
                                PrefUtil.savePOINT_SPEND_FAILED(mContext, 0);
                            }
                            PrefUtil.savePoints(mContext, queryPointBean.getCountPoints());
                        }
                    }
                }).start();
            } else {
                if (Constant.WORDS_DIR_PATH != null) {
                    // Login is tried only when the stored info has exactly two entries, passed as
                    // the two login arguments in file order.
                    final String[] infoArray = CommonUtil.loadUserInfoFromFile();
                    if (infoArray != null && infoArray.length == 2) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                UserBean userBean = loadManager.getLoginBean(infoArray[0], infoArray[1]);
                                if (userBean != null && userBean.getCode() == 1) {
                                    // On code 1, message 120 is posted and the returned username
                                    // and points are saved.
                                    handler.sendEmptyMessage(120);
                                    PrefUtil.saveUsername(mContext, userBean.getUsername());
                                    PrefUtil.savePoints(mContext, userBean.getPoints());
                                }
                            }
                        }).start();
                    }
                }
            }
            // The update check starts on the calling thread right after the workers are launched.
            // Any exception in this block, including one from the check, is caught and ignored.
            CheckVersionManager.getManager().autoCheckVersion(this);
        } catch (Exception e) {
        }
    }

    /**
     * Created in a field initializer, so it is bound to the main thread's looper and message 10
     * from the startup worker can touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                // initView must run first because it looks up every view this block uses,
                // including startLayout and the bottom bar layouts.
                initView();
                PackageManager pm = getPackageManager();
                try {
                    // The decimal hashCode of the first signing signature is compared as text with
                    // a fixed value, and a mismatch calls finish(). finish only schedules closing,
                    // so the rest of this block still runs.
                    PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                    Signature[] signs = packageInfo.signatures;
                    Signature sign = signs[0];
                    String sName = sign.hashCode() + "";
                    //判断签名
                    if (!sName.equals("-1162568133")) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startLayout.setVisibility(View.GONE);
                // Picks the first tab by simulating a bottom bar click. currentTagIndex was just
                // restored by initView: 0, 1 and 2 open their own tabs, and any other value, such
                // as 3, falls back to tab 0. Example: a saved index of 2 clicks bar_layout04 and
                // shows the topic tab.
                if (PrefUtil.get_IS_FIRST_START_APP(HomeGroupActivity.this)) {
                    onClick(bar_layout01);
                    PrefUtil.save_IS_FIRST_START_APP(HomeGroupActivity.this, false);
                } else {
                    if (currentTagIndex == 0) {
                        onClick(bar_layout01);
                    } else if (currentTagIndex == 1) {
                        onClick(bar_layout03);
                    } else if (currentTagIndex == 2) {
                        onClick(bar_layout04);
                    } else {
                        onClick(bar_layout01);
                    }
                }
                // The new badge on the topic tab shows only when the previous-start flag is false
                // and the bottom-new flag is still set; opening that tab clears the flag in
                // onClick.
                bottombar_new_zhuanti.setVisibility(View.GONE);
                if (!PrefUtil.get_IS_FIRST_START_APP_PRE(mContext) && PrefUtil.get_IS_SHOW_BOTTOM_NEW(mContext)) {
                    bottombar_new_zhuanti.setVisibility(View.VISIBLE);
                }
                // The package checks in initDataTemp run last, after a tab is already shown.
                initDataTemp();
            }
        }

        ;
    };


    /**
     * Tab icons, indexed by tab 0 to 3 like the lists filled in initView.
     */
    private int[] normalIds = {R.drawable.ic_bottombar01_normal, R.drawable.ic_bottombar03_normal, R.drawable.ic_bottombar04_normal, R.drawable.ic_bottombar05_normal};
    private int[] selectIds = {R.drawable.ic_bottombar01_press, R.drawable.ic_bottombar03_press, R.drawable.ic_bottombar04_press, R.drawable.ic_bottombar05_press};

    /**
     * Binds all top and bottom bar views and their listeners, then applies the night style and
     * restores the last tab index and the book label. It is called from the handler once startup
     * is done, so onClick, changeNight and changeBottomBc can only use these fields after message
     * 10.
     */
    public void initView() {
        bottombar_new_zhuanti = (ImageView) findViewById(R.id.main_group_bottombar_new_zhuanti);
        toQueryLayout = findViewById(R.id.topbar_to_query_layout);
        toQueryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.gotoActivity(HomeGroupActivity.this, null, QueryMainActivity.class);
            }
        });
        startLayout = (RelativeLayout) findViewById(R.id.base_start_layout);
        topBarTextView = (TextView) findViewById(R.id.topbar_text);
        topbar_right_iv = (ImageView) findViewById(R.id.topbar_right_iv);
        topbar_right_iv.setOnClickListener(this);
        bar_layout01 = (LinearLayout) findViewById(R.id.main_group_bottombar_layout01);
        bar_layout03 = (LinearLayout) findViewById(R.id.main_group_bottombar_layout03);
        bar_layout04 = (LinearLayout) findViewById(R.id.main_group_bottombar_layout04);
        bar_layout05 = (LinearLayout) findViewById(R.id.main_group_bottombar_layout05);
        bar_layout01.setOnClickListener(this);
        bar_layout03.setOnClickListener(this);
        bar_layout04.setOnClickListener(this);
        bar_layout05.setOnClickListener(this);
        layoutList = new ArrayList<LinearLayout>();
        layoutList.add(bar_layout01);
        layoutList.add(bar_layout03);
        layoutList.add(bar_layout04);
        layoutList.add(bar_layout05);
        ImageView ivBottombar01 = (ImageView) findViewById(R.id.main_group_bottombar_iv01);
        ImageView ivBottombar03 = (ImageView) findViewById(R.id.main_group_bottombar_iv03);
        ImageView ivBottombar04 = (ImageView) findViewById(R.id.main_group_bottombar_iv04);
        ImageView ivBottombar05 = (ImageView) findViewById(R.id.main_group_bottombar_iv05);
        imageViewList = new ArrayList<ImageView>();
        imageViewList.add(ivBottombar01);
        imageViewList.add(ivBottombar03);
        imageViewList.add(ivBottombar04);
        imageViewList.add(ivBottombar05);
        TextView tvBottombar01 = (TextView) findViewById(R.id.main_group_bottombar_tv01);
        TextView tvBottombar03 = (TextView) findViewById(R.id.main_group_bottombar_tv03);
        TextView tvBottombar04 = (TextView) findViewById(R.id.main_group_bottombar_tv04);
        TextView tvBottombar05 = (TextView) findViewById(R.id.main_group_bottombar_tv05);
        textViewList = new ArrayList<TextView>();
        textViewList.add(tvBottombar01);
        textViewList.add(tvBottombar03);
        textViewList.add(tvBottombar04);
        textViewList.add(tvBottombar05);
        nightIv = (ImageView) findViewById(R.id.base_iv_night);
        ketangbangNewTipIv = (ImageView) findViewById(R.id.topbar_ketangbang_new_iv);
        versionTopLayout = (RelativeLayout) findViewById(R.id.topbar_middle_layout);
        versionTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeBookVersionPop();
            }
        });
        versionTopTv = (TextView) findViewById(R.id.topbar_collect_middle_tv);
        versionNewTipIv = (ImageView) findViewById(R.id.topbar_version_new_iv);
        if (PrefUtil.get_IS_SHOW_NEW_VERSION_TIP_IV(mContext)) {
            versionNewTipIv.setVisibility(View.VISIBLE);
        } else {
            versionNewTipIv.setVisibility(View.INVISIBLE);
        }
        changeNight();
        // Restores the tab index saved by onDestroy; the handler reads it right after this
        // returns.
        currentTagIndex = PrefUtil.getLAST_EXIT_PAGE_INDEX(this);
        setTopData();
    }

    /**
     * Example: a saved book version of 1 shows the second label; a value outside 0 to 3 would
     * throw ArrayIndexOutOfBoundsException.
     */
    private void setTopData() {
        int version = PrefUtil.get_BOOK_VERSION(this);
        versionTopTv.setText(collectTopMiddle[version]);
    }

    /**
     * Closes the activity when the installed version code differs from the fixed value checked
     * here, or when the package name differs from the one in the package declaration. A
     * NameNotFoundException is only logged, and the name check still runs.
     */
    public void initDataTemp() {
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (versionCode != 30) {
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!getPackageName().equals("com.privetia.wordsenior")) {
            finish();
        }
    }

    /**
     * Shows a one-button tip dialog whose button just cancels it.
     */
    public void showTipDialog(String title, String msg) {
        new BuilderDialog(mContext) {
            @Override
            public void positiveDo(Dialog dialog) {
                dialog.cancel();
            }
        }.showTipDialog(title, msg);
    }

    /**
     * Empties the container and drops every page object, calling onDestroy on the exam and topic
     * pages before dropping them. Each caller adds a new page right after.
     */
    private void removeAllViewOfContent() {
        container.removeAllViews();
        if (mGroupMainWordView != null) {
            mGroupMainWordView = null;
        }
        if (mGroupExamView != null) {
            mGroupExamView.onDestroy();
            mGroupExamView = null;
        }
        if (mGroupGrammerView != null) {
            mGroupGrammerView.onDestroy();
            mGroupGrammerView = null;
        }
        if (mGroupMoreView != null) {
            mGroupMoreView = null;
        }
    }

    /**
     * Each bottom bar case follows the same order: clear the old page, set the title, restyle the
     * bar through changeBottomBc, then add the new page. The indexes passed to changeBottomBc are
     * 0 to 3 for layouts 01, 03, 04 and 05.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_group_bottombar_layout01:
                removeAllViewOfContent();
                topBarTextView.setVisibility(View.VISIBLE);
                topBarTextView.setText("课本");
                changeBottomBc(0);
                addMain();
                break;
            case R.id.main_group_bottombar_layout03:
                removeAllViewOfContent();
                topBarTextView.setText("高考词汇");

                topBarTextView.setVisibility(View.VISIBLE);
                changeBottomBc(1);
                addExam();
                break;
            case R.id.main_group_bottombar_layout04:
                // Opening the topic tab clears its new badge and saves that, so the badge stays
                // hidden on later launches.
                if (bottombar_new_zhuanti.getVisibility() == View.VISIBLE) {
                    bottombar_new_zhuanti.setVisibility(View.GONE);
                    PrefUtil.save_IS_SHOW_BOTTOM_NEW(mContext, false);
                }
                removeAllViewOfContent();
                topBarTextView.setText("高考专题");
                topBarTextView.setVisibility(View.VISIBLE);
                changeBottomBc(2);
                addZhuanti();
                break;
            case R.id.main_group_bottombar_layout05:
                removeAllViewOfContent();
                topBarTextView.setVisibility(View.VISIBLE);
                topBarTextView.setText("我的");
                changeBottomBc(3);
                addMore();
                break;
            // The top-right icon clears its own new tip and saves that, then shows a dialog whose
            // button only closes it.
            case R.id.topbar_right_iv:
                ketangbangNewTipIv.setVisibility(View.INVISIBLE);
                PrefUtil.save_IS_SHOW_NEW_KETANGBANG(mContext, false);
                BuilderDialog mBuilderDialog = new BuilderDialog(mContext) {
                    @Override
                    public void positiveDo(Dialog dialog) {
                        dialog.cancel();
                    }
                };
                mBuilderDialog.showKetangBangDialog("确定");
                break;
            default:
                break;
        }

    }

    /**
     * Every caller in this class clears the field through removeAllViewOfContent first, so a new
     * page is built each time.
     */
    public void addMain() {
        if (mGroupMainWordView == null) {
            mGroupMainWordView = new GroupMainWordView(this);
        }
        container.addView(mGroupMainWordView.getView());
    }

    public void addExam() {
        if (mGroupExamView == null) {
            mGroupExamView = new GroupMainExamView(this);
        }
        container.addView(mGroupExamView.getView());
    }

    public void addZhuanti() {
        if (mGroupGrammerView == null) {
            mGroupGrammerView = new GroupMainGrammerView(this);
        }
        container.addView(mGroupGrammerView.getView());
    }

    /**
     * The night toggle listener is attached when the page is created. It reapplies the night style
     * to this activity's bars and re-enters full screen.
     */
    public void addMore() {
        if (mGroupMoreView == null) {
            mGroupMoreView = new GroupMainMoreView(this);
            mGroupMoreView.setChangeNightListener(new GroupMainMoreView.IChangeNightListener() {
                @Override
                public void clickNightEvent() {
                    changeNight();
                    CommonUtil.fullScreen(HomeGroupActivity.this);
                }
            });
        }
        container.addView(mGroupMoreView.getView());
    }


    /**
     * Switches the top bar, right icon, version selector and query box between the dark and normal
     * styles according to CommonUtil.night. Only the top bar layout is null-checked; the other
     * views must already be bound by initView.
     */
    public void changeNight() {
        View topbarLayout = findViewById(R.id.topbar_layout);
        ImageView toQueryIvBg = (ImageView) findViewById(R.id.topbar_to_query_iv_bg);
        if (CommonUtil.night(mContext)) {
            nightIv.setVisibility(View.VISIBLE);
            if (topbarLayout != null) {
                topbarLayout.setBackgroundColor(getResources().getColor(R.color.dark_topbar_color));
            }
            topbar_right_iv.setImageResource(R.drawable.company_logo_top_right_colorful);
            topbar_right_iv.setBackgroundResource(R.drawable.btn_grey_black_selector);
            versionTopLayout.setBackgroundResource(R.drawable.btn_grey_black_selector);
            toQueryIvBg.setBackgroundResource(R.drawable.board_dark_corner_selector);
        } else {
            nightIv.setVisibility(View.GONE);
            if (topbarLayout != null) {
                topbarLayout.setBackgroundColor(getResources().getColor(R.color.normal_red_color));
            }
            topbar_right_iv.setImageResource(R.drawable.company_logo_top_right);
            topbar_right_iv.setBackgroundResource(R.drawable.btn_blue_light_selector);
            versionTopLayout.setBackgroundResource(R.drawable.btn_blue_light_selector);
            toQueryIvBg.setBackgroundResource(R.drawable.board_white_corner_shape_tuoyuan);
        }
    }

    /**
     * Builds a new popup each time it opens, after hiding the version tip and saving that it was
     * seen.
     */
    public void showChangeBookVersionPop() {
        versionNewTipIv.setVisibility(View.INVISIBLE);
        PrefUtil.save_IS_SHOW_NEW_VERSION_TIP_IV(mContext, false);
        changeVersionPw = null;
        View popView = getLayoutInflater().inflate(R.layout.popup_version_view, null);
        changeVersionPw = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with focus and outside touch, so that taps outside
        // the popup can dismiss it.
        changeVersionPw.setBackgroundDrawable(new BitmapDrawable());
        changeVersionPw.setFocusable(true);
        changeVersionPw.setOutsideTouchable(true);
        // Drops below the version selector with a 25 pixel horizontal offset.
        changeVersionPw.showAsDropDown(versionTopLayout, 25, 0);
        MyListView night_choose_lv = (MyListView) popView.findViewById(R.id.popup_night_choose_lv);
        int lastCollectIndex = PrefUtil.get_BOOK_VERSION(mContext);
        night_choose_lv.setAdapter(new ChooseListViewAdapter(0, collectTopMiddle, lastCollectIndex));
        night_choose_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
                // Choosing the current version only closes the popup. A new choice is saved, shown
                // in the label, and the textbook tab is rebuilt. Example: with 0 saved, tapping
                // row 2 saves 2 and shows the third label.
                if (PrefUtil.get_BOOK_VERSION(mContext) == position) {
                    changeVersionPw.dismiss();
                    return;
                }
                PrefUtil.save_BOOK_VERSION(mContext, position);
                versionTopTv.setText(collectTopMiddle[position]);
                changeVersionPw.dismiss();
                showChangeVersionSuccessDialog();
            }
        });
    }

    /**
     * Rebuilds the textbook page so it picks up the newly saved book version. The selector is only
     * visible on tab 0, so this runs while that tab is showing.
     */
    public void showChangeVersionSuccessDialog() {
        setTopData();
        removeAllViewOfContent();
        addMain();
    }


    /**
     * Adapter for the popup list: one row per title, with a check mark on selectIndex. Clicks are
     * handled by position, so getItem and getItemId return fixed placeholder values.
     */
    class ChooseListViewAdapter extends BaseAdapter {
        String[] titles;
        int selectIndex;
        int adapterTag = 0;

        public ChooseListViewAdapter(int tag, String[] titles, int selectIndex) {
            this.titles = titles;
            this.selectIndex = selectIndex;
            this.adapterTag = tag;
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so visibility is reset on every call; without that, a recycled
            // row could keep the check mark of an earlier position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_group_pop_choose_list, parent, false);
            }
            TextView tvItem = (TextView) convertView.findViewById(R.id.popup_night_item_tv);
            ImageView imageItem = (ImageView) convertView.findViewById(R.id.popup_night_select01);
            tvItem.setText(titles[position]);
            tvItem.setVisibility(View.VISIBLE);
            imageItem.setVisibility(View.GONE);
            if (selectIndex == position) {
                imageItem.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    private void checkIsShowChangeVersion() {
    }


    /**
     * Consumes the back key on press-down and shows the exit dialog instead; its positive button
     * finishes the activity.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            new BuilderDialog(mContext) {
                @Override
                public void positiveDo(Dialog dialog) {
                    HomeGroupActivity.this.finish();
                }
            }.showExitDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Skips the first resume, which follows onCreate before any page exists. Later resumes refresh
     * whichever of the exam, topic and more pages exist; the textbook page is not refreshed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isCreate) {
            if (mGroupExamView != null) {
                mGroupExamView.refreshView();
            }
            if (mGroupGrammerView != null) {
                mGroupGrammerView.refreshView();
            }
            if (mGroupMoreView != null) {
                mGroupMoreView.refreshView();
            }
        }
        isCreate = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Moves the selected style from preFocusIndex to currentIndex. Example: going from tab 0 to
     * tab 2, tab 0 gets a transparent background, its normal icon and the normal text colour, tab
     * 2 gets its pressed icon and the selected text colour, and preFocusIndex becomes 2.
     */
    public void changeBottomBc(int currentIndex) {
        currentTagIndex = currentIndex;
        //1.原来的恢复为未选中样式
        layoutList.get(preFocusIndex).setBackgroundColor(getResources().getColor(R.color.transparent));
        imageViewList.get(preFocusIndex).setImageResource(normalIds[preFocusIndex]);
        textViewList.get(preFocusIndex).setTextColor(getResources().getColor(R.color.bottom_bar_text_color_normal));
        //2.现在的设为选中样式
        imageViewList.get(currentIndex).setImageResource(CommonUtil.getPercentId(selectIds[currentIndex]));
        textViewList.get(currentIndex).setTextColor(getResources().getColor(R.color.bottom_bar_text_color_select));
        preFocusIndex = currentIndex;
        // The book-version selector and query box belong to tab 0 only. Other tabs hide them and
        // show the right icon only when CommonUtil.isShowKetangbang allows it, with its new tip
        // following the saved flag.
        if (currentIndex == 0) {
            versionTopLayout.setVisibility(View.VISIBLE);
            toQueryLayout.setVisibility(View.VISIBLE);
            ketangbangNewTipIv.setVisibility(View.GONE);
            topbar_right_iv.setVisibility(View.GONE);
        } else {
            toQueryLayout.setVisibility(View.GONE);
            versionTopLayout.setVisibility(View.GONE);
            if (CommonUtil.isShowKetangbang(mContext)) {
                topbar_right_iv.setVisibility(View.VISIBLE);
                if (PrefUtil.get_IS_SHOW_NEW_KETANGBANG(mContext)) {
                    ketangbangNewTipIv.setVisibility(View.VISIBLE);
                } else {
                    ketangbangNewTipIv.setVisibility(View.INVISIBLE);
                }
            } else {
                topbar_right_iv.setVisibility(View.GONE);
                ketangbangNewTipIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears the version tip flag and saves the current tab for initView unless it is 3, so tab 3
     * is not reopened on the next launch. It then calls the update manager's onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefUtil.save_IS_SHOW_NEW_VERSION_TIP_IV(mContext, false);
        if (currentTagIndex < 3) {//不记录第四页
            PrefUtil.saveLAST_EXIT_PAGE_INDEX(this, currentTagIndex);
        }
        CheckVersionManager.getManager().onDestroy();
    }
}
