/*
 * Coordinates update checks through one shared instance. checkVersion starts a VersionThread with
 * the installed version code. The thread posts its result back to a Handler, which either toasts
 * that the app is current or shows the VersionView dialog for the new version. Manual checks and
 * the single automatic check share this path. They differ only in whether the up-to-date toast and
 * the opt-out checkbox appear, and whether a stored opt-out is honoured. The VersionView is
 * created once and reused, so a running download blocks new checks until it ends.
 */
package com.privetia.wordsenior.update;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.CustomProgressDialog;
import com.privetia.wordsenior.net.LoadDataManager;

public class CheckVersionManager {

    /**
     * Created lazily by getManager and cleared by onDestroy, so the next getManager after a
     * destroy starts with fresh state, including isFirstAutoCheck.
     */
    private static CheckVersionManager cManager;

    private VersionView vview;

    public boolean isFirstAutoCheck = false;

    /**
     * 加载等待条
     */
    private CustomProgressDialog progressDialog = null;


    private CheckVersionManager() {
    }

    public static CheckVersionManager getManager() {
        if (null == cManager) {
            cManager = new CheckVersionManager();
        }
        return cManager;
    }

    public void autoCheckVersion(Activity act) {
        if (isFirstAutoCheck) {
            return;
        }
        checkVersion(act,false,null);
        // The flag is set as soon as the thread starts, not when a result arrives, so even a check
        // that finds nothing counts as the one automatic check.
        isFirstAutoCheck = true;
    }

    public void checkVersion(Activity context, ICheckManager checkManager) {
        checkVersion(context,true,checkManager);
    }

    /**
     * The anonymous Handler binds to the calling thread's Looper, so this must be called on a
     * thread that has one, normally the main thread, which is also where the toasts and dialog
     * then run.
     */
    private void checkVersion(final Activity act,final boolean isShowNew, final ICheckManager checkManager) {
        if (vview == null) {
            vview = new VersionView(act);
        } else if (vview.isLoadIng()) {
            Toast.makeText(act, "正在下载中...", Toast.LENGTH_LONG).show();
            return;
        }
        if (checkManager!=null) {
            checkManager.onPre();
        }
        int ver = CommonUtil.getVersionCode(act);
        VersionThread thread = new VersionThread(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // onPost runs for every result, so callers can pair it with the onPre above.
                if (checkManager!=null) {
                    checkManager.onPost();
                }
                switch (msg.what) {
                    case VersionThread.NOT_VERSION_UPDATE:
                        if (isShowNew) {
                            Toast.makeText(act, "当前已是最新版本", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case VersionThread.VERSION_UPDATE:
                        VersionBean verBean = (VersionBean) msg.obj;
                        if (!isShowNew) {//自动检查时，如果用户已选择不再提示该版本，就不显示
                            // The stored flag is keyed by the download URL, so an opt-out silences
                            // only that exact URL, and a new URL prompts again.
                            if(!PreferencesUpdate.get_IS_SHOW_VERSION_UPDATE(act,verBean.getDownload_url())) {
                                return;
                            }
                        }
                        if(isShowNew){//如果是点击更新，就将复选框隐藏
                            vview.hiddenCheckBox();
                        }
                        String filename = CommonUtil.getMD5Pwd(verBean.getDownload_url())+".apk";
                        Dialog dialog = vview.getDialog(verBean.getDescription(),
                                verBean.getDownload_url(), "/apk/", filename, act.getResources().getString(R.string.app_name));

                        if (null != dialog && !dialog.isShowing()) {
                            dialog.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        }, ver, LoadDataManager.getInstance(act));
        thread.start();
    }

    public void showProgressDialog(String msg, Activity activity) {
        if (progressDialog == null)
            progressDialog = CustomProgressDialog.createDialog(activity);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void onDestroy() {
        if (vview!=null) {
            vview.unbindService();
        }
        cManager = null;
    }

    public interface ICheckManager {
        void onPre();
        void onPost();
    }

}
