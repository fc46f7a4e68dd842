/*
 * Counts down on an Android CountDownTimer. On each tick it writes the remaining time into one
 * TextView. When the count ends it shows "00:00" and then calls an optional stop listener.
 */
package com.privetia.wordsenior.common;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCountDownTimer_play extends CountDownTimer {
    private TextView mTextView;
    /**
     * Optional; when it is null, onFinish only resets the text.
     */
    private CountStopListener iCountStopListener;// 计数器结束回调监听器

    /**
     * @param textView  显示计数的TextView
     * @param totalTime 计数的总时长
     * @param interval  计数的时间间隔
     */
    public MyCountDownTimer_play(TextView textView, long totalTime, long interval) {
        super(totalTime, interval);
        mTextView = textView;
    }



    @Override
    public void onFinish() {
        mTextView.setText("00:00");

        if (iCountStopListener != null) {
            iCountStopListener.doStopTimeCount();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The remaining milliseconds are formatted by CommonUtil.msecToTime, so the shown text
        // follows that helper's format.
        String strTIme = CommonUtil.msecToTime(millisUntilFinished);
        mTextView.setText(strTIme);
    }

    /**
     * Called only from onFinish, which CountDownTimer runs when the time runs out and not after
     * cancel().
     */
    public interface CountStopListener {
        /**
         * 停止计数
         */
        public void doStopTimeCount();
    }


    public CountStopListener getiCountStopListener() {
        return iCountStopListener;
    }

    public void setiCountStopListener(CountStopListener iCountStopListener) {
        this.iCountStopListener = iCountStopListener;
    }
}
