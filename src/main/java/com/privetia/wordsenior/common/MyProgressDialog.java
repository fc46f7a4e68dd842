/*
 * Wraps a non-cancelable Dialog built from dialog_download, showing a bar, a size line, a
 * percentage and a tip. The caller sets the maximum, then feeds in progress values. Reaching the
 * maximum closes the dialog instead of drawing the final state.
 */
package com.privetia.wordsenior.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetia.wordsenior.R;

import java.text.DecimalFormat;

public class MyProgressDialog {
    private Context mContext;
    private Dialog downloadDialog;

    private ProgressBar progressBar;
    private TextView sizeTv;
    private TextView percentTv;
    private TextView tipTv;
    private int max;

    /**
     * ctx must be an Activity, because its layout inflater builds the view.
     */
    public MyProgressDialog(Context ctx, boolean isNightSelect) {
        mContext = ctx;

        initDownloadDialog(isNightSelect);
    }

    private void initDownloadDialog(boolean isNightSelect) {
        View downloadView = ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.dialog_download, null);
        downloadDialog = new Dialog(mContext, R.style.commondialog);
        sizeTv = (TextView) downloadView.findViewById(R.id.download_size_tv);
        percentTv = (TextView) downloadView
                .findViewById(R.id.download_percent_tv);
        tipTv = (TextView) downloadView.findViewById(R.id.download_tip);
        progressBar = (ProgressBar) downloadView
                .findViewById(R.id.download_progressbar);
        View dialogContentView = downloadView
                .findViewById(R.id.dialog_content_layout);
        // Night mode only changes the background colour of the content.
        if (isNightSelect) {
            dialogContentView.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.dark_bg_color));
        } else {
            dialogContentView.setBackgroundColor(mContext.getResources()
                    .getColor(R.color.commonbg_color));
        }

        downloadDialog.setContentView(downloadView);
        // Not cancelable, so back presses and outside taps cannot close it; only cancel() or
        // reaching the maximum does.
        downloadDialog.setCancelable(false);
    }

    public void setSizeInvisible() {
        if (sizeTv != null) {
            sizeTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must be called before setProgress; while max is still 0, a progress of 0 closes the dialog.
     */
    public void setMax(int size) {
        max = size;
        progressBar.setMax(size);
    }

    public void setTip(String msg) {
        tipTv.setText(msg);
    }

    public boolean isShowing() {
        return downloadDialog.isShowing();
    }

    public void setProgress(int v) {
        // A value equal to max closes the dialog instead of updating it; values beyond max still
        // draw, with the percentage capped at 100.
        if (v == max) {
            cancel();
        } else {
            progressBar.setProgress(v);
            DecimalFormat df = new DecimalFormat("0.0");
            float unitSize = 1024.0f;
            float unitSize2 = 1024.0f;
            // Both values are divided by 1024 twice and shown with one decimal, which reads as
            // megabytes when they are byte counts: v 524288 of max 1048576 shows "0.5/1.0M" and
            // 50%.
            String size1 = df.format((float) v / unitSize / unitSize2);
            String size2 = df.format((float) max / unitSize / unitSize2) + "M";
            String completeSizeStr = size1 + "/" + size2;
            sizeTv.setText(completeSizeStr);
            // The percentage is truncated, not rounded: 1 of 3 shows 33%.
            String percentStr = ((int) ((float) v / (float) max * 100)) + "";
            if (Integer.valueOf(percentStr) > 100) {
                percentStr = "100";
            }
            percentStr += "%";
            percentTv.setText(percentStr);
        }

    }

    public void show() {
        downloadDialog.show();
    }

    public boolean night() {
        return CommonUtil.night(mContext);
    }

    public void cancel() {
        downloadDialog.cancel();
    }
}
