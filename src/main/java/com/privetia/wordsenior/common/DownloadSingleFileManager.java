/*
 * Downloads an APK from a URL to a local path on a background thread, shows progress in a dialog
 * through a main-thread Handler, and then launches the system package installer. setValue must be
 * called first, because the worker reads urlLoad and storePath. A downloadOrReload overload then
 * checks connectivity, resets the byte counter and creates the progress dialog, and download()
 * starts the worker. The worker posts a show-dialog message and runs downloadFile, which switches
 * to a ranged resume when a file already exists at the path, then posts the result. The handler
 * either installs the file or retries once before giving up. singleFileSize, mLoadCount and
 * isSucced are written by the worker and read by the handler.
 */
package com.privetia.wordsenior.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.privetia.wordsenior.R;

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

public class DownloadSingleFileManager {
	/**
	 * Total expected size in bytes, set by the worker once response headers arrive and used by the
	 * handler as the progress bar's maximum.
	 */
	private long singleFileSize;
	private Context mContext;
	private String urlLoad,storePath,apkName;
	private MyProgressDialog progressDialog;
	/**
	 * Both downloadOrReload overloads reset this to zero before starting; the handler uses zero to
	 * tell "still connecting" from "downloading" when it first shows the dialog.
	 */
	private long mLoadCount; //已经下载的长度
	/**
	 * Counts failed results: the handler retries after the first and gives up after the second,
	 * resetting it to zero.
	 */
	private int failedTimes;
	/**
	 * Assigned by the worker before it posts MSG_DOWNLOAD_RESULT, so the handler reads the outcome
	 * of the attempt that just finished.
	 */
	private boolean isSucced;
	
	public DownloadSingleFileManager(Context context){
		mContext = context;
	}
	
	//urlLoad下载URL，storePath下载的路径，apkName安装的APK名称
	public void setValue(String urlLoad,String storePath,String apkName){
		this.urlLoad = urlLoad;
		this.storePath = storePath;
		this.apkName = apkName;
	}
	
	/**
	 * 安装新的软件
	 */
	private void installApk() {  					
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
    	// NEW_TASK lets startActivity work when mContext is not an Activity.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT < 23)
        {
        	intent.setDataAndType(Uri.fromFile(new File(storePath)), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
        else if(Build.VERSION.SDK_INT == 23)
        {
        	Uri data = Uri.fromFile(new File(storePath));
	        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 给目标文件一个临时的可读权限
	        intent.setDataAndType(data,"application/vnd.android.package-archive");
	        mContext.startActivity(intent);
        }
        else if(Build.VERSION.SDK_INT >= 24)
        {
	        // setFlags replaces the flags added above, so NEW_TASK is set again and read
	        // permission is added after it, letting the installer open the provider URI.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//增加读权限
	        // The authority is the package name plus ".provider", e.g. a.b becomes a.b.provider;
	        // getUriForFile throws if the file lies outside that provider's configured paths.
	        String authority = mContext.getPackageName()+".provider";
	        Uri apkUri = FileProvider.getUriForFile(mContext, authority, new File(storePath));
	        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
	        mContext.startActivity(intent);
        }
	}
	
	/**
	 * Resetting progress before cancelling makes a reused dialog start empty; does nothing before
	 * any dialog exists.
	 */
	public void cancelProgressDialog(){
		if(progressDialog!=null){
			progressDialog.setProgress(0);
			progressDialog.cancel();
		}
	}
	
	/**
	 * With no active network getActiveNetworkInfo returns null, which counts as offline.
	 */
	public boolean haveInternet() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if(info != null && info.isConnected()){
			return true;
		}
		return false;
	}
	
	public boolean isWifi(){
		return ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
	}
	
	protected void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Offline, this shows a toast and stops; otherwise the progress dialog is created and the
	 * download started only when the positive button is pressed, so cancelling starts nothing.
	 */
	public void downloadOrReload(String tip){
		if(!haveInternet()){
			showToast("网络连接失败");
			return;
		}
		BuilderDialog dialog = new BuilderDialog(mContext){
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				progressDialog = new MyProgressDialog(mContext,false);
				download();
			}
		};
		// Reset before the prompt so the first MSG_SHOW_DIALOG shows the connecting tip rather
		// than a stale count.
		mLoadCount = 0;
		dialog.show("提示", tip, "下载安装", "取消", false);
	}

	/**
	 * Same checks as the prompted overload, but the download starts at once without asking.
	 */
	public void downloadOrReload(){
		if(!haveInternet()){
			showToast("网络连接失败");
			return;
		}
		mLoadCount = 0;
		progressDialog = new MyProgressDialog(mContext,false);
		download();
	}
	
	/**
	 * Each call starts a new worker thread; the handler calls this again for its single retry.
	 */
	public void download() {
		DownloadThread downThread = new DownloadThread();
		Thread thread = new Thread(downThread);
		thread.start();
	}
	
	/**
	 * The no-argument constructor binds to the looper of the thread building this object, so the
	 * manager must be created on the main thread for the dialog and toast calls below to run on
	 * the UI thread.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constant.MSG_SHOW_DIALOG:
				// Shown only if not already visible, so a retry keeps the open dialog.
				if (progressDialog != null && !progressDialog.isShowing()) {
					if(mLoadCount == 0){
						progressDialog.setProgress(0);
						progressDialog.setTip("服务器连接中，请稍候...");
					}
					else{
						progressDialog.setProgress((int)mLoadCount);
						progressDialog.setTip("文件下载中，请稍候...");
					}
					progressDialog.show();
				}
				break;
			case Constant.MSG_CHANGE_PROGRESS:
				if (msg.obj != null) {
					// msg.obj carries the boxed running total of bytes, converted through its
					// string form.
					progressDialog.setProgress(Integer.valueOf(msg.obj.toString()));
					progressDialog.setTip("文件下载中，请稍候...");
				}
				break;
			case Constant.MSG_DOWNLOAD_RESULT: // 线程停止
				if(isSucced){
					cancelProgressDialog();
					// Before the first install a one-time prompt appears; confirming it clears the
					// preference so later installs go straight to installApk.
					if(PrefUtil.get_IS_SHOW_ASK_INSTALL(mContext)){
						new BuilderDialog(mContext){
							@Override
							public void positiveDo(Dialog dialog) {
								dialog.cancel();
								PrefUtil.save_IS_SHOW_ASK_INSTALL(mContext,false);
								installApk();
							}
						}.show("", mContext.getResources().getString(R.string.install_ask_tip_tuijian), "去授权", "取消", false);
					}
					else
						installApk();
				}
				else{
					// Example: a first failure makes this 1 and starts one more download; a second
					// makes it 2, which exceeds 1, so the dialog closes, a toast appears and the
					// counter returns to 0.
					failedTimes++;
					if(failedTimes > 1){
						cancelProgressDialog();
						showToast("下载失败");
						failedTimes = 0;	
					}
					else{
						download();
					}
				}
				break;
			case 102:  //下载文件长度
				// Both download methods send 102 right after the headers and before any progress
				// message, so the bar's range is set before its value grows.
				progressDialog.setMax((int) singleFileSize);
				break;
			}
		}
	};

	/**
	 * Runs one attempt off the UI thread: a show-dialog message, the blocking download, then the
	 * result message, which the handler receives in that order.
	 */
	class DownloadThread implements Runnable {
		public DownloadThread(){
		}
		
		@Override
		public void run() {
			Message message = new Message();
			message.what = Constant.MSG_SHOW_DIALOG;
			myHandler.sendMessage(message);
			isSucced = downloadFile(urlLoad, storePath);
			message = new Message();
			message.what = Constant.MSG_DOWNLOAD_RESULT;
			myHandler.sendMessage(message);
		}
	}
	
	// Download file with URLConnection
    public boolean downloadFile(String downloadUrl, String saveFilePath) {
        // An existing file at the path is treated as a partial download and handed to
        // downResumeFile; otherwise the file is written from scratch in 100 KB reads.
        File file = new File(saveFilePath);
        if (file.exists()) {
            return downResumeFile(downloadUrl, saveFilePath);
        }
        boolean ret = false;
        BufferedOutputStream outBs = null;
        BufferedInputStream inputStream = null;
        try {
            URL url = new URL(downloadUrl);
            URLConnection httpConn = url.openConnection();
            httpConn.setConnectTimeout(Constant.CONN_TIME_OUT);
            httpConn.setReadTimeout(Constant.READ_TIME_OUT);
            InputStream fileStream = httpConn.getInputStream();
            // getContentLength is -1 when the server sends no length.
            singleFileSize = httpConn.getContentLength();
            myHandler.sendEmptyMessage(102);
        	inputStream = new BufferedInputStream(fileStream);
            outBs = new BufferedOutputStream(new FileOutputStream(file, false));
            byte[] buffer = new byte[1024 * 100];
            int bytes = 0;
            // Each chunk adds to mLoadCount and posts the running total; e.g. three full
            // 102400-byte reads post 102400, 204800 and 307200.
            while ((bytes = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outBs.write(buffer, 0, bytes);
                mLoadCount += bytes;
                Message msg = new Message();
                msg.obj = mLoadCount;
                msg.what = Constant.MSG_CHANGE_PROGRESS;
                myHandler.sendMessage(msg);
            }
            outBs.flush();
            // Deleting the small file matters because any existing file would send the next
            // attempt, including the retry, down the resume path.
            if (file.length() < 500){ //文件过小视为下载失败
            	file.delete();
            }
            else{
            	ret = true;
            }
        } catch (Exception e) {
            // Any failure, including a timeout from the limits above, leaves ret false; a partly
            // written file stays on disk for the resume path.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (outBs != null) {
                try {
                    outBs.close();
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }

    // 断点下载
    public boolean downResumeFile(String downloadUrl, String saveFilePath) {
    	// Resumes a partial file by requesting only the bytes past its current length.
    	HttpURLConnection httpConn = null;
        try{
            File file = new File(saveFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            RandomAccessFile filer = new RandomAccessFile(new File(saveFilePath), "rw");
            // The current length is the resume offset; seeking there makes writes append.
            long start = filer.length();
            filer.seek(start);
            URL url = new URL(downloadUrl);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(Constant.CONN_TIME_OUT);
            httpConn.setReadTimeout(Constant.READ_TIME_OUT);
            httpConn.setRequestProperty("User-Agent", "NetFox");
            // Asks for everything from the offset on, e.g. a 300000-byte file sends
            // "bytes=300000-".
            httpConn.setRequestProperty("RANGE", "bytes=" + start + "-");
            byte[] buffer = new byte[1024];
            InputStream inputStream = httpConn.getInputStream();
            // Any status other than 206 means the range was ignored and the whole file is coming,
            // so the file is truncated; truncating also moves the write position back to zero.
            if (httpConn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                filer.setLength(0);
                start = 0;
            }
            // For a 206 the content length covers only the remaining bytes: 300000 on disk plus
            // 200000 remaining gives a total of 500000.
            singleFileSize = start + httpConn.getContentLength();
            myHandler.sendEmptyMessage(102);
            // When the file already reaches the total, the body is not read and the method still
            // reports success.
            if (start < singleFileSize) {
                int bytes = 0;
                while ((bytes = inputStream.read(buffer)) != -1) {
                    filer.write(buffer, 0, bytes);
                    mLoadCount += bytes;
                    Message msg = new Message();
                    msg.obj = mLoadCount;
                    msg.what = Constant.MSG_CHANGE_PROGRESS;
                    myHandler.sendMessage(msg);
                }
                inputStream.close();
                filer.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            // Both catches report failure; bytes already written stay on disk for the next resume.
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (httpConn != null) {
                // Releases the connection whether the attempt succeeded or failed.
                httpConn.disconnect();
            }
        }
    }
}
