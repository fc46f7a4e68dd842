/*
 * Records audio to a given path behind a small modal dialog and hands the result to a subclass
 * through positiveDo. showRecordingDialog may first show a notice. showRecordingShenqing then
 * checks the RECORD_AUDIO permission, and showDialog opens the dialog and starts recording. The
 * stop button stops the recorder, closes the dialog and calls positiveDo, either at once or after
 * a short wait through recordHandler.
 */
package com.privetia.wordsenior.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.privetia.wordsenior.R;

import java.util.Calendar;

public abstract class RecordDialog {
    private Dialog dialog;
    private Context mContext;
    private AudioRecoderUtils recordUtils;
    /**
     * Output path handed to AudioRecoderUtils when recording starts.
     */
    String pathRecord;
    private long startTime;
    private long endTime;
    private long sleepTime;

    public RecordDialog(Context ctx, String path) {
        mContext = ctx;
        pathRecord = path;
    }

    /**
     * Built with the no-argument Handler, so it runs on the Looper of the thread that constructs
     * this object. Message 100 is the delayed stop posted by the stop button.
     */
    private Handler recordHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                if (recordUtils != null) {
                    recordUtils.stopRecord();
                }
                dialog.cancel();
                positiveDo(dialog);

            }
        }
    };

    public void showRecordingDialog() {
        // The notice is shown while this preference is set; showDialog clears it, so the notice
        // appears only until a recording dialog has opened once.
        if (PrefUtil.get_IS_SHOW_YINSI_RECORD(mContext)) {
            BuilderDialog builderDialog = new BuilderDialog(mContext) {

                @Override
                public void positiveDo(Dialog dialog) {
                    dialog.cancel();
                    showRecordingShenqing();
                }
            };

            // Cancelling the notice does nothing, so no recording starts.
            builderDialog.setiCancelListener(new BuilderDialog.CancelListener() {

                @Override
                public void doCancel() {

                }
            });
            builderDialog.show("提示", mContext.getResources().getString(R.string.record_shenqing_tip), "去授权", "取消", false);
        } else {
            showRecordingShenqing();
        }
    }

    public void showRecordingShenqing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!CommonUtil.isHavePermission(mContext,
                    android.Manifest.permission.RECORD_AUDIO)) {
                // ctx must be an Activity. When the permission is missing, only the request with
                // code 11 is made and no dialog opens here.
                ActivityCompat.requestPermissions((Activity)mContext, new String[]{android.Manifest.permission.RECORD_AUDIO},
                        11);
            } else {
                showDialog();
            }
        } else {
            showDialog();
        }

    }

    private void showDialog() {

        if (PrefUtil.get_IS_SHOW_YINSI_RECORD(mContext)) {
            // Cleared here and not when the notice is accepted, so the notice shows again if
            // permission was refused before any recording started.
            PrefUtil.save_IS_SHOW_YINSI_RECORD(mContext, false);
        }
        dialog = new Dialog(mContext, R.style.commondialog);
        View recordingView = dialog.getLayoutInflater().inflate(
                R.layout.dialog_recording, null);

        final Button stopBtn = (Button) recordingView.findViewById(R.id.dialog_recording_stop_btn);
        stopBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                endTime = System.currentTimeMillis();
                // Recordings shorter than one second are held open: the stop waits 1100 minus the
                // elapsed time. Pressing at 300 ms delays the stop by 800 ms, so the recording
                // runs about 1.1 s. The button is disabled meanwhile so it cannot trigger a second
                // stop.
                if (endTime - startTime < 1000) {
                    sleepTime = 1100 - (endTime - startTime);
                    stopBtn.setText("正在停止录音.....");
                    stopBtn.setEnabled(false);
                    recordHandler.sendEmptyMessageDelayed(100, sleepTime);
                } else {
                    if (recordUtils != null) {
                        recordUtils.stopRecord();
                    }
                    // Both stop paths close the dialog before positiveDo, which receives the
                    // closed dialog.
                    dialog.cancel();
                    positiveDo(dialog);

                }
            }
        });
        dialog.setContentView(recordingView);
        dialog.setCancelable(false);
        dialog.show();

        ImageView recordingRotateImageView = (ImageView) recordingView
                .findViewById(R.id.recording_rotate_imageview);

        // 动画图片滚动效果
        AnimationDrawable ad = (AnimationDrawable) recordingRotateImageView
                .getBackground();
        // The rotating image is an AnimationDrawable set as the view's background, started after
        // the dialog is shown.
        ad.start();

        recordUtils = new AudioRecoderUtils(pathRecord);
        recordUtils.startRecord();// 开始录音
        // startTime is taken after startRecord returns, so the one-second minimum counts from
        // then.
        startTime = System.currentTimeMillis();

    }

    /**
     * Runs after the recorder has been stopped and the dialog closed; the recording is at
     * pathRecord.
     */
    public abstract void positiveDo(Dialog dialog);

    public void negativeDo() {
        cancel();
    }


    /**
     * dialog is assigned only in showDialog, so cancel and negativeDo need that method to have run
     * first.
     */
    public void cancel() {
        dialog.cancel();
    }

    public boolean night() {
        return CommonUtil.night(mContext);
    }

    public boolean isNightTime() {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);//时
        // Hours 21 to 23 and 0 to 7 count as night: 7:59 is night, 8:00 is not.
        if (hour >= 21 || hour <= 7) {
            return true;
        }
        return false;
    }
}
