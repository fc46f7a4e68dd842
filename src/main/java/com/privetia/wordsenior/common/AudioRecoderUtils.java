/*
 * Uses one MediaRecorder per recording. startRecord builds a fresh recorder and starts it into
 * filePath, and stopRecord stops it and hands it to release, which nulls the field.
 */
package com.privetia.wordsenior.common;

import android.media.MediaRecorder;

/**
 * Records the microphone as AMR into one file, given as a full path. Failures are only logged, so
 * a failed recording leaves no file (or a partial one) and throws nothing.
 */
public class AudioRecoderUtils {
    private String filePath;
    private MediaRecorder mMediaRecorder;

    public AudioRecoderUtils(String filePath) {
        this.filePath = filePath;
    }

    public void startRecord() {
        try {
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder needs its calls in this order: the source, then the format, then the
            // encoder and output file, then prepare before start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Frees the half-built recorder, so a later stopRecord finds null and returns at once.
            release();
        }
    }

    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            // stop() throws when nothing was recorded yet.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Runs even when stop threw, so the recorder is always freed and the field reset.
        release();
    }

    private void release() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }
}
