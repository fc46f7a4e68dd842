/*
 * Wraps the system DownloadManager for one APK at a time and then prompts the user to install it.
 * startDownLoad enqueues the request and keeps its id in mDownloadId. The receiver, which must be
 * registered first, waits for the completion broadcast carrying that id, records the URL and id in
 * PreferencesUpdate, and opens the install prompt. On API 24 and above, a file recorded under
 * today's day of month is offered again without downloading. mDownloadId also serves as the busy
 * flag read by isLoad, with -1 meaning nothing pending.
 */
package com.privetia.wordsenior.update;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.BuilderDialog;
import com.privetia.wordsenior.common.CommonUtil;

import java.io.File;
import java.util.Calendar;

public class DownLoadManagerNotification {
    private DownloadManager downloadManager;
    /**
     * Set by enqueue, and put back to -1 by resetDownloadValue or after the install intent is
     * started.
     */
    private long mDownloadId = -1;
    private String mUrl = null;
    private String mFileName;
    private Context mContext;

    public DownLoadManagerNotification(Context context) {
        mContext = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void resetDownloadValue() {
        mDownloadId = -1;
    }

    public void startDownLoad(String url, String title, String fileCatalog, String fileName) {

        // Any failure in this reuse check is ignored and falls through to a fresh download.
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                // 以当天日期为键，查找已下载过的文件
                int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                // The key is the day of month, so a file recorded on the 15th is found only when a
                // check also runs on a 15th, in any month. On a match with the file still present,
                // the prompt opens directly and the method returns with mDownloadId unchanged.
                String savedFileName = PreferencesUpdate.get_UPDATE_FILE_PATH(mContext, dayOfMonth);
                String filepath = CommonUtil.getPackageStorePath(mContext)+"/"+fileName;
                if (savedFileName != null && savedFileName.equals(fileName)) {
                    if (new File(filepath).exists()) {
                        openFile(mContext, null, fileName);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
        mFileName = fileName;
        mUrl = url;

        Uri resource = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        // 允许在WiFi和移动网络下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        // 设置MIME类型，并在下载界面中显示
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        request.setVisibleInDownloadsUi(true);
        //显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // 设置下载路径为应用外部文件目录下
        request.setDestinationInExternalFilesDir(mContext, Environment.MEDIA_MOUNTED, fileName);
        // 设置通知的标题
        request.setTitle(title);


        // 开始下载并返回下载任务的下载ID
        mDownloadId = downloadManager.enqueue(request);

        Log.e("msg", "mDownloadId..." + mDownloadId);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            long completeDownId =
                    intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // The id extra defaults to 0 when missing, and the comparison with mDownloadId ignores
            // completions of any other download.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && mDownloadId == completeDownId) {

                // Saving the URL with the id lets VersionView.download find this file again
                // through onpenFile instead of downloading it anew.
                PreferencesUpdate.saveDownInfo(context, mUrl, completeDownId + "");
                // 下载完毕后根据download_id获取下载的文件uri：
                Uri downloadFileUri = downloadManager.getUriForDownloadedFile(mDownloadId);
                openFile(context, downloadFileUri, mFileName);
            }
        }
    };

    /**
     * Must run before the download finishes, otherwise the completion broadcast is missed and no
     * install prompt appears.
     */
    public void registerReceiverByDown(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(receiver, intentFilter);
    }

    public void unRegisterReceiverByDown(Context context) {
        context.unregisterReceiver(receiver);
        downloadManager.remove(mDownloadId);
    }

    /**
     * Returns true only when the DownloadManager still knows the id and its file can be opened for
     * reading, and then the install prompt is shown; false tells the caller to download again.
     */
    public boolean onpenFile(Context context, int downId, String fileName) {
        // 根据download_id获取已下载的文件uri：
        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downId);
        Log.e("msg", "uri:" + downloadFileUri);
        if (downloadFileUri != null) {
            if (uriExists(context, downloadFileUri)) {
                openFile(context, downloadFileUri, fileName);
                return true;
            }
        }
        return false;
    }

    public boolean isLoad() {
        return mDownloadId != -1;
    }

    private boolean uriExists(Context context, Uri uri) {
        try {
            // Opening a read descriptor is the existence test: a missing file throws and yields
            // false, and the descriptor is closed at once.
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd == null) {
                return false;
            }
            pfd.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void openFile(Context context, final Uri downloadFileUri, final String filename) {
        try {
            new BuilderDialog(context) {

                @Override
                public void positiveDo(Dialog dialog) {
                    dialog.cancel();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Below API 23 the DownloadManager URI is used as is; at 23 the same URI is
                    // sent with read permission granted.
                    if (Build.VERSION.SDK_INT < 23) {
                        intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");

                    } else if (Build.VERSION.SDK_INT == 23) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");

                    } else if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // From API 24 the DownloadManager URI is replaced by a FileProvider URI
                        // for the same file name under the package store path; the authority must
                        // match a FileProvider declared for this package.
                        String authority = mContext.getPackageName() + ".provider";
                        String filepath = CommonUtil.getPackageStorePath(mContext)+"/"+filename;
                        File f = new File(filepath);
                        Uri u = FileProvider.getUriForFile(mContext, authority, f);
                        intent.setDataAndType(u, "application/vnd.android.package-archive");

                        // A non-null URI means the file came from a fresh download, so its name is
                        // recorded under today's day of month for the reuse check in
                        // startDownLoad.
                        if (downloadFileUri != null) {
                            int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                            PreferencesUpdate.save_UPDATE_FILE_PATH(mContext, dayOfMonth, filename);//记录已下载的文件名，再次安装时可直接使用
                        }
                    }
                    mContext.startActivity(intent);

                    // Clearing the id lets isLoad report idle again, so new checks and downloads
                    // are allowed.
                    mDownloadId = -1;
                }
            }.show("",
                    context.getResources().getString(R.string.install_ask_tip),
                    "去授权", "取消安装", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
