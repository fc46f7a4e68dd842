/*
 * Base activity that screens extend for shared setup, navigation and helpers. Calling
 * setTopbarTitle reads the night-mode setting, fills the public color fields and paints the
 * content and top bar backgrounds, so subclasses should call it before reading isNight or those
 * colors. After a permission request, onRequestPermissionsResult leads into initOriginViewAndData.
 * That method prepares directories and resolves the unit storage path from static fields on
 * UnitWordActivity and UnitVideoActivity. It then starts background threads that create databases,
 * reload counters into HomeGroupActivity and retry a stored login. Navigation helpers pair
 * startActivity with slide animations, and the finishNoAnim flag tells finish whether to play the
 * closing slide.
 */
package com.privetia.wordsenior;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetia.wordsenior.bean.UserBean;
import com.privetia.wordsenior.book.UnitVideoActivity;
import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.CustomProgressDialog;
import com.privetia.wordsenior.common.DataBaseFactory;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.net.LoadDataManager;

import java.io.File;
import java.text.DecimalFormat;

public class BaseActivity extends Activity {
    /**
     * Looked up again on every showOrHidderNightIv call, so it reflects whatever layout is
     * current.
     */
    private ImageView nightIv;
    private CustomProgressDialog progressDialog = null;
    /**
     * In this class it is assigned only by setChangeNightStyle, which runs through setTopbarTitle;
     * until then it stays false.
     */
    public boolean isNight;
    public Context mContext;
    public View contentLayoutView;
    /**
     * Set by gotoActivityNoAnim only when it finishes, and cleared again inside finish, so it
     * affects exactly one finish call.
     */
    private boolean finishNoAnim = false;//标识是否启用不使用动画的Activity退出方式（普通启动和不参与动画使用）
    /**
     * This and the color fields below stay 0 until setTopbarTitle runs setChangeNightStyle, which
     * loads either the dark or the light palette.
     */
    public int lineResColor = 0;//分割线颜色
    public int normalTextColor;
    public int selectTextColor;
    public int dialogTitleColor;
    public int explainTextColor;
    public int permissionClickIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helpers below use mContext for resources, toasts, dialogs and starting activities, so
        // they rely on onCreate having run.
        mContext = this;
    }

    /**
     * Falls back to base_layout when base_topbar_layout is absent; either view may be missing, and
     * then only the color fields are set.
     */
    private void setChangeNightStyle() {
        contentLayoutView = findViewById(R.id.content_layout);
        View topbarLayoutView = findViewById(R.id.base_topbar_layout);
        if (topbarLayoutView == null) {
            topbarLayoutView = findViewById(R.id.base_layout);
        }
        isNight = CommonUtil.night(BaseActivity.this);
        if (isNight) {
            lineResColor = getResources().getColor(R.color.line_dark_color);
            normalTextColor = getResources().getColor(R.color.dark_normal_text_color);
            selectTextColor = getResources().getColor(R.color.dark_select_text_color);
            dialogTitleColor = getResources().getColor(R.color.dark_select_text_color);
            explainTextColor = getResources().getColor(R.color.explain_color_night);
            if (contentLayoutView != null) {
                contentLayoutView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
            }
            if (topbarLayoutView != null) {
                topbarLayoutView.setBackgroundColor(getResources().getColor(R.color.dark_topbar_color));
            }
        } else {
            lineResColor = getResources().getColor(R.color.line_grey_color);
            normalTextColor = getResources().getColor(R.color.dialog_title_txt_color);
            selectTextColor = getResources().getColor(R.color.textgreen);
            dialogTitleColor = getResources().getColor(R.color.black);
            explainTextColor = getResources().getColor(R.color.explain_color_day);
            if (contentLayoutView != null) {
                contentLayoutView.setBackgroundColor(getResources().getColor(R.color.commonbg_color));
            }
            if (topbarLayoutView != null) {
                topbarLayoutView.setBackgroundColor(getResources().getColor(R.color.normal_red_color));//设置成标准状态
            }
        }
    }

    /**
     * Empty hook, run by initOriginViewAndData when isGranted is true; subclasses override it to
     * continue work that waited on the permission.
     */
    public void resultOperate_granted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 10: a null result and a grant both give (false, true), so the granted hook runs;
        // an empty or denied result gives (true, false). Example: grantResults {PERMISSION_DENIED}
        // takes the cancel path and skips the hook.
        if (requestCode == 10) {
            if (grantResults == null) {
                initOriginViewAndData(false, true);
            } else {
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    initOriginViewAndData(true, false);
                } else {
                    initOriginViewAndData(false, true);
                }
            }
        }
        // Request 12 follows the same branches but never passes isGranted true, so
        // resultOperate_granted does not run for it; a grant yields (false, false).
        if (requestCode == 12) {
            if (grantResults == null) {
                initOriginViewAndData(false, false);
            } else {
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    initOriginViewAndData(true, false);
                } else {
                    initOriginViewAndData(false, false);
                }
            }
        }
    }

    /**
     * Steps run in order: directory setup with isCancel, path resolution, the granted hook, then
     * background work. The method returns before its threads finish, so callers cannot assume the
     * databases or the reloaded counters are ready.
     */
    public void initOriginViewAndData(boolean isCancel, boolean isGranted) {
        CommonUtil.initDirAndPath(mContext, isCancel);
        setClickResumePath();
        if (isGranted) {
            resultOperate_granted();
        }
        // Database creation and the file-backed counters are loaded off the main thread;
        // HomeGroupActivity.countFromFile and destoryList are written from this thread, and a
        // failure leaves them as they were.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {  //建表
                    DataBaseFactory.initDict(mContext);//初始化字典数据库
                    DataBaseFactory.initNewword(mContext);//初始化生词数据库
                    DataBaseFactory.initPractice(mContext);//初始化练习标识库
                    DataBaseFactory.initPracticeError(mContext);//初始化练习错误库
                    DataBaseFactory.initDownloaded(mContext);//用于记录已经下载数据的int型
                    //从文件中读取记录从而达到数据一致性
                    HomeGroupActivity.countFromFile = CommonUtil.loadDonwloadCountFromFile();
                    HomeGroupActivity.destoryList = CommonUtil.loadDestoryFromFile();
                } catch (Exception e) {
                }
            }
        }).start();
        // 校正是否有登录信息
        try {
            // Only when no username is stored: the saved info must yield exactly two entries,
            // passed in order as the two arguments of getLoginBean.
            if (PrefUtil.getUsername(mContext) == null) {
                final String[] infoArray = CommonUtil.loadUserInfoFromFile();
                if (infoArray != null && infoArray.length == 2) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LoadDataManager dataMgr = LoadDataManager.getInstance(mContext);
                            UserBean bean = dataMgr.getLoginBean(infoArray[0], infoArray[1]);
                            // A null bean counts as code 0; only code 1 writes username and
                            // points, so a failed retry changes nothing in preferences.
                            int loginCode = bean == null ? 0 : bean.getCode();
                            if (loginCode == 1) {
                                PrefUtil.saveUsername(mContext, bean.getUsername());
                                PrefUtil.savePoints(mContext, bean.getPoints());
                            }
                        }
                    }).start();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Maps the numeric termAddValue of the last clicked unit to its storage directory prefix. -1
     * skips the block, and a value not listed leaves storePathDir unchanged. Example: termAddValue
     * 2100 sets UnitWordActivity.storePathDir to STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN.
     */
    public void setClickResumePath() {
        //单元点击
        if (UnitWordActivity.termAddValue != -1) {
            if (UnitWordActivity.termAddValue == 7200) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_RJB_NEW_WORD_EN;
            } else if (UnitWordActivity.termAddValue == 7600) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_WYS_NEW_WORD_EN;
            } else if (UnitWordActivity.termAddValue == 7800) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_NJB_NEW_WORD_EN;
            } else if (UnitWordActivity.termAddValue == 300) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_XUNLIAN;
            } else if (UnitWordActivity.termAddValue == 500) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_ZHENTI;
            } else if (UnitWordActivity.termAddValue == 8100) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_XUNLIAN_NEW;
            } else if (UnitWordActivity.termAddValue == 100) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_LUANXU_EN_CH;
            } else if (UnitWordActivity.termAddValue == 200) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_LUANXU_EN;
            } else if (UnitWordActivity.termAddValue == 600) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN_CH;
            } else if (UnitWordActivity.termAddValue == 700) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN;
            } else if (UnitWordActivity.termAddValue == 800) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN_PIN_CH;
            } else if (UnitWordActivity.termAddValue == 900) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_ZIMU_EN_PIN;
            } else if (UnitWordActivity.termAddValue == 1000) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN_CH;
            } else if (UnitWordActivity.termAddValue == 1100) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN;
            } else if (UnitWordActivity.termAddValue == 1200) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN_PIN_CH;
            } else if (UnitWordActivity.termAddValue == 1300) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_OTHER_EN_PIN;
            } else if (UnitWordActivity.termAddValue == 6200) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_ZHUANTI_XIEZUO;
            } else if (UnitWordActivity.termAddValue == 2600) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_NJB_EN_CH;
            } else if (UnitWordActivity.termAddValue == 2700) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_NJB_EN;
            } else if (UnitWordActivity.termAddValue == 2400) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_WYS_EN_CH;
            } else if (UnitWordActivity.termAddValue == 2500) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_WYS_EN;
            } else if (UnitWordActivity.termAddValue == 2000) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN_CH;
            } else if (UnitWordActivity.termAddValue == 2100) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN;
            } else if (UnitWordActivity.termAddValue == 2200) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN_PIN_CH;
            } else if (UnitWordActivity.termAddValue == 2300) {
                UnitWordActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_JIAOCAI_RJB_EN_PIN;
            }
        }
        //二级界面视频点击
        if (UnitVideoActivity.termAddValue != -1) {
            if (UnitVideoActivity.termAddValue == 8000) {
                UnitVideoActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_CHONGCI_VIDEO;
            } else if (UnitVideoActivity.termAddValue == 7500) {
                UnitVideoActivity.storePathDir = Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO_CHU;
            }
        }
    }

    // 根据夜间模式显示或隐藏夜间图标
    public void showOrHidderNightIv() {
        nightIv = (ImageView) findViewById(R.id.base_iv_night);
        if (nightIv != null) {
            // Reads the night setting directly instead of isNight, so it gives the right result
            // even before setTopbarTitle has run.
            if (CommonUtil.night(BaseActivity.this)) {
                nightIv.setVisibility(View.VISIBLE);
            } else {
                nightIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @return 获取积分信息
     */
    public int getPoints() {
        int val = PrefUtil.getPoints(BaseActivity.this);
        // Negative stored points are reported as 0, e.g. -5 returns 0.
        return val < 0 ? 0 : val;
    }

    public void showProgressDialog(String msg) {
        // The dialog is created lazily and reused across show calls; a cancelable flag set by the
        // two-argument version stays on the instance for later calls until stopProgressDialog
        // drops it.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void showProgressDialog(String msg, boolean cancelAble) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        progressDialog.setCancelable(cancelAble);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        progressDialog.setMessage("数据加载中，请稍候...");
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Dropping the reference makes the next show build a fresh dialog; calling this again
            // with no dialog does nothing.
            progressDialog = null;
        }
    }

    /**
     * Only calls super; subclasses that override it must still call super.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    // Toast
    protected void showToast(String text) {
        Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    // 从资源文件中获取字符串
    public String createStringFromRes(int resId) {
        return mContext.getResources().getString(resId);
    }

    // 检查存储卡是否足够
    public boolean checkSdStorge(int targetStorge) {
        // targetStorge is in megabytes. Free size is available blocks times block size,
        // integer-divided twice by 1024; e.g. 1000 blocks of 4096 bytes is 4,096,000 bytes, which
        // gives 3 MB, so a target of 4 returns false. An equal value counts as enough.
        boolean result = false;

        File file = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(file.getPath());
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        long availableSize = (blocks * blockSize) / 1024 / 1024;

        if (availableSize >= targetStorge) {
            result = true;
        }

        return result;
    }

    public void showTipDialog(String title, String content) {
        // The positive button only cancels the dialog.
        new BuilderDialog(mContext) {
            @Override
            public void positiveDo(Dialog dialog) {
                dialog.cancel();
            }
        }.showTipDialog(title, content);
    }

    /**
     * Slides the new screen in from the left; with isFinish, the finish override also plays the
     * right-slide closing transition.
     */
    public void gotoActivity(Bundle bundle, Class cls, boolean isFinish) {
        Intent in = new Intent();
        in.setClass(mContext, cls);
        if (bundle != null)
            in.putExtras(bundle);
        mContext.startActivity(in);
        // 美化Activity跳转
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        if (isFinish)
            finish();

    }

    /**
     * When isFinish is set, finishNoAnim is raised before finish so the override skips the closing
     * slide; without isFinish no transition is overridden at all.
     */
    public void gotoActivityNoAnim(Bundle bundle, Class cls, boolean isFinish) {
        Intent in = new Intent();
        in.setClass(mContext, cls);
        if (bundle != null) {
            in.putExtras(bundle);
        }
        mContext.startActivity(in);
        if (isFinish) {
            finishNoAnim = true;
            finish();
        }
    }

    /**
     * Starts from this activity but sets the transition on getParent(), so it expects to run as a
     * child of a host activity; it never finishes this one.
     */
    public void gotoActivityFromMain(Bundle bundle, Class cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getParent().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * True when the words directory holds at least 22 entries, or when the count loaded from file
     * exceeds 9. Example: 15 entries with countFromFile 10 gives true; 15 with 9 gives false. A
     * null, missing or non-directory path, or any exception, gives false.
     */
    public boolean downloadFull() {
        try {
            if (Constant.WORDS_DIR_PATH == null) {
                return false;
            }
            File dir = new File(Constant.WORDS_DIR_PATH);
            if (!dir.exists()) {
                return false;
            }
            if (!dir.isDirectory()) {
                return false;
            }
            // listFiles returns null when the directory cannot be read, which is counted as 0
            // entries.
            int fileCount = dir.listFiles() == null ? 0 : dir.listFiles().length;
            if (fileCount >= 22) {
                return true;
            }
            if (HomeGroupActivity.countFromFile > 9) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void setTopbarTitle(String barTitle) {
        // Must come first: it sets isNight, which the button background and the night icon below
        // depend on.
        setChangeNightStyle();
        CommonUtil.fullScreen(this);
        TextView titleText = (TextView) findViewById(R.id.topbar_text);
        if (titleText != null) {
            titleText.setText(barTitle);
        }
        ImageView leftBtn = (ImageView) findViewById(R.id.topbar_left_iv);
        if (leftBtn != null) {
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Night mode gets the grey-black pressed background; day mode gets the blue-light one.
            if (isNight) {
                leftBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
            } else {
                leftBtn.setBackgroundResource(R.drawable.btn_blue_light_selector);
            }
        }
        if (isNight) {
            // Same visibility rule as showOrHidderNightIv, but driven by the isNight value just
            // computed.
            ImageView night = (ImageView) BaseActivity.this.findViewById(R.id.base_iv_night);
            if (night != null) {
                night.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView night = (ImageView) BaseActivity.this.findViewById(R.id.base_iv_night);
            if (night != null) {
                night.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes of 1 GiB or more keep two decimals by truncation. For example, 1,610,612,736 becomes
     * 1.5f, then "1.5000", which is cut after the dot plus two digits to give "1.50GB". Smaller
     * sizes round to one decimal of megabytes: 5,242,880 gives "5.0M" and 1,536 gives "0.0M". Only
     * 0 gives "0M" without a decimal.
     */
    public String formatFileSize(int filesize) {
        if (filesize == 0) {
            return "0M";
        }
        if (filesize >= 1024 * 1024 * 1024) {
            float sizeValue = (float) filesize / (float) (1024 * 1024 * 1024);
            int numIndex = String.valueOf(sizeValue).indexOf(".");
            // Appending "000" keeps the string long enough for the cut when the float prints with
            // a single decimal, such as "1.5".
            String numStr = sizeValue + "000";
            numStr = numStr.substring(0, numIndex + 3);
            return numStr + "GB";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            float v = ((float) filesize / 1024) / 1024;
            String numStr = df.format(v);
            return numStr + "M";
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        if (finishNoAnim) {
            finishNoAnim = false;
        } else {
            this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * @return 根据ResID从资源文件中获取字符串
     */
    public String getStringFromRes(int id) {
        // Gives the same result as createStringFromRes, but reads this activity's resources
        // directly rather than through mContext.
        return BaseActivity.this.getResources().getString(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
