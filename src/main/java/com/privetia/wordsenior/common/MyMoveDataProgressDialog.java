/*
 * Copies a folder tree from one path to another on a background thread while a progress dialog
 * shows how many files have been copied, then reports success or failure to a listener.
 * moveDataToNewStorage builds the dialog, uses the recursive file count as its maximum and starts
 * the worker. The worker first copies a fixed set of database and temp files from the external
 * storage root, then the folder tree. Each copied folder file raises the shared loadCount and
 * posts it to the handler, which moves the bar. A final message closes the dialog and picks
 * copySuccess when loadCount is above zero, else copyFailed.
 */
package com.privetia.wordsenior.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MyMoveDataProgressDialog {
    private Context mContext;
    private MyProgressDialog progressDialog;
    private ICopyResultListen mICopyResultListen;
    private String fromPath;
    private String toPath;
    /**
     * Files copied from the folder tree in this run; written on the worker thread, then read and
     * reset to zero by the handler.
     */
    private int loadCount;
    /**
     * Sent once after all copying ends; message type 2 is the progress update.
     */
    private final int MSG_INSERT_DB_END = 20;

    public MyMoveDataProgressDialog(Context ctx, String from, String to,
                                    ICopyResultListen copyResultListen) {
        mContext = ctx;
        fromPath = from;
        toPath = to;
        mICopyResultListen = copyResultListen;
    }


    /**
     * A missing source folder reports copyFailed at once, as an empty one does. The progress
     * maximum is the count of files in the folder and all its subfolders.
     */
    public void moveDataToNewStorage() {
        File fromFile = new File(fromPath);
        if (!fromFile.exists()) {
            mICopyResultListen.copyFailed();
            return;
        }
        progressDialog = new MyProgressDialog(mContext, false);
        progressDialog.setSizeInvisible();
        // The maximum is a file count rather than bytes, which is why the size text is hidden
        // above.
        progressDialog.setMax(countFiles(fromFile));
        progressDialog.setProgress(0);
        progressDialog.setTip("新版课件加载中，请稍候...\n（不消耗流量，请勿中途退出）");
        progressDialog.show();
        moveData();
    }

    /**
     * Counts regular files recursively; a directory adds the count of its contents, not one. For a
     * folder holding a.mp3 and a sub folder with two files, the result is 3. A folder whose
     * listFiles returns null counts as 0.
     */
    private int countFiles(File dir) {
        File[] list = dir.listFiles();
        if (list == null) {
            return 0;
        }
        int count = 0;
        for (File f : list) {
            count += f.isDirectory() ? countFiles(f) : 1;
        }
        return count;
    }

    private void moveData() {
        // Copying runs off the main thread; the handler carries progress and the result back to
        // the thread that owns it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                copyDbData();
                copyFileFolder(fromPath, toPath);
                // Posted once both copy steps have returned, whatever they returned.
                handler.sendEmptyMessage(MSG_INSERT_DB_END);
            }
        }).start();
    }

    /****
     * 把外部存储根目录下的数据库及临时文件复制到应用存储目录
     */
    private void copyDbData() {
        String appPath = CommonUtil.getPackageStorePath(mContext);

        String packageFlag = Environment.getExternalStorageDirectory().getAbsolutePath();

        String toDb = appPath + "/.sys_li_wordsenior_new/downloaded.db";
        String toTemp = appPath + "/.qqbooksenior/temp.txt";
        String oldDes = appPath + "/des_li/temp.txt";
        String oldQq = appPath + "/qqloliyu/temp.txt";
        String oldUnique = appPath + "/.UNIQUE_LIYU_/temp.txt";

        String fromDb = packageFlag + "/.sys_li_wordsenior_new/downloaded.db";
        String fromTemp = packageFlag + "/.qqbooksenior/temp.txt";
        String fromDes = packageFlag + "/des_li/temp.txt";
        String fromQq = packageFlag + "/qqloliyu/temp.txt";
        String fromUnique = packageFlag + "/.UNIQUE_LIYU_/temp.txt";

        // These five copies pass isProgress false, so they never raise loadCount and do not count
        // towards success.
        try {
            copyFile(fromDb, toDb, false);
        } catch (Exception e) {

        }
        try {
            copyFile(fromTemp, toTemp, false);
        } catch (Exception e) {

        }
        try {
            copyFile(fromDes, oldDes, false);
        } catch (Exception e) {

        }
        try {
            copyFile(fromQq, oldQq, false);
        } catch (Exception e) {

        }
        try {
            copyFile(fromUnique, oldUnique, false);
        } catch (Exception e) {

        }
    }

    public void cancelProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.setProgress(0);
                progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 复制文件夹
    private boolean copyFileFolder(String from, String to) {
        File fromFiles = new File(from);
        // A missing source folder returns false before the target folder is created.
        if (!fromFiles.exists()) {
            return false;
        }
        File[] currentFiles;
        currentFiles = fromFiles.listFiles();
        File toFileFolder = new File(to);
        if (!toFileFolder.exists()) { // 判断文件夹是否存在，不存在创建
            toFileFolder.mkdirs(); // 创建文件目录
        }
        // 遍历要复制该目录下的全部文件
        for (int i = 0; i < currentFiles.length; i++) {
            if (currentFiles[i].isDirectory())// 如果当前项为子目录 进行递归
            {
                // The subfolder's result is not checked, so a failure inside it does not stop its
                // siblings; a failed file directly in this folder stops this folder at once.
                copyFileFolder(currentFiles[i].getPath() + File.separator, to
                        + File.separator + currentFiles[i].getName() + File.separator);

            } else// 如果当前项为文件则进行文件拷贝
            {
                boolean isSuccess = copyFile(currentFiles[i].getPath(), to
                        + File.separator + currentFiles[i].getName(), true);
                if (!isSuccess) {
                    return false;
                }
            }
        }

        return true;

    }

    private boolean copyFile(String from, String to, boolean isProgress) {

        try {
            File toFile = new File(to);
            // An existing target counts as done: nothing is copied, counted or posted. On a rerun
            // where every file already exists, loadCount stays 0 and the handler reports
            // copyFailed.
            if (toFile.exists()) {// 目标文件已存在则无需复制
                return true;
            } else {
                createFile(to);
            }
            InputStream inStream = new FileInputStream(from); // 读入原文件
            OutputStream fs = new FileOutputStream(to);
            // Copies in 1 KB chunks until read returns no more bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
            inStream.close();
            fs.close();

            if (isProgress) {
                loadCount++;
            }
            // Posted even when isProgress is false, carrying the unchanged count.
            handler.obtainMessage(2, loadCount).sendToTarget();

            File file = new File(from);
            // Sources whose name contains "_video" are deleted once copied, so for them the copy
            // becomes a move.
            if (file.exists() && file.getName().contains("_video")) {// 来源文件名含_video的，复制完后就删除
                file.delete();
            }
            return true;
        } catch (Exception e) {
            // On any failure the partly written target is removed, so a later run sees it as
            // missing and copies it again.
            try {
                File removeFile = new File(to);
                if (removeFile.exists()) {
                    removeFile.delete();
                }
            } catch (Exception e2) {
            }

            return false;
        }
    }

    private void createFile(String path) {
        File myFile;
        myFile = new File(path);
        if (myFile.exists()) {
            return;
        }
        // Takes everything before the last "/" as the parent folder and creates it along with any
        // missing ancestors; FileOutputStream creates the file itself.
        String parentPath = path.substring(0, path.lastIndexOf("/"));
        myFile = new File(parentPath);
        if (!myFile.exists()) {
            myFile.mkdirs();
        }
    }

    public interface ICopyResultListen {

        void copySuccess();

        void copyFailed();
    }

    /**
     * Built with the no-argument Handler, so it runs on the Looper of the thread that constructs
     * this object, which must have one; the dialog is updated only here, on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (msg.obj != null) {
                        // The count arrives boxed in obj and is read back through its string form.
                        progressDialog.setProgress(Integer.valueOf(msg.obj
                                .toString()));
                    }
                    break;
                case MSG_INSERT_DB_END:
                    cancelProgressDialog();
                    if (loadCount > 0) {
                        mICopyResultListen.copySuccess();
                    } else {
                        mICopyResultListen.copyFailed();
                    }
                    // Reset so that a second run on the same object starts counting from zero.
                    loadCount = 0;
                    break;

                default:
                    break;
            }
        }

    };
}
