/*
 * Plays one audio file through a single MediaPlayer with seeking, pausing, resuming at a chosen
 * speed and looping, and reports progress to the caller's Handler. initData must run first: it
 * prepares the player and starts a background thread that posts the current position every 100 ms
 * while audio plays, and the completion listener posts a separate message. When loading through a
 * file descriptor fails, a new player is built and loaded by path instead, renaming the file to
 * carry the Constant.FILE_MP3 suffix when the path lacks it. mMediaPlayer and threadRun are shared
 * between the caller's thread and the poll thread, and destory ends both.
 */
package com.privetia.wordsenior.second;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;

import com.privetia.wordsenior.common.Constant;

import java.io.File;
import java.io.FileInputStream;

public class PlayerHandlerTemp {
    private MediaPlayer mMediaPlayer;
    private Context mContext;
    private Handler myHandler;
    private String mFilePath;
    private boolean looping;
    private boolean threadRun;
    /**
     * A Thread object can be started only once, so this single instance serves every
     * startListenerMove call.
     */
    private MoveThread mMoveThread;

    public PlayerHandlerTemp(Context mContext, Handler handler) {
        myHandler = handler;
        this.mContext = mContext;
        mMediaPlayer = new MediaPlayer();
        // Every player built here, in resetPlayer and in the fallback branches gets the completion
        // callback.
        registerMediaPlayerComplete(mMediaPlayer);//注册回调函数
        mMoveThread = new MoveThread();
    }

    /**
     * Call once, before any play method; playback does not begin here, only preparation, looping
     * and the position thread.
     */
    public void initData(String filePath, boolean looping) {
        mFilePath = filePath;
        this.looping = looping;
        File filex = new File(mFilePath);
        try {
            FileInputStream fileInputStream = new FileInputStream(filex);
            mMediaPlayer.setDataSource(fileInputStream.getFD());
            mMediaPlayer.prepare();//main ui块
            mMediaPlayer.setLooping(this.looping);
            threadRun = true;
            startListenerMove();//开线程
        } catch (Exception ex) {
            // 回退:按路径(补上 .mp3 后缀)重新加载
            try {
                // The fallback loads a new player by path, so a file stored without its suffix
                // still plays under the suffixed name.
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
                registerMediaPlayerComplete(mMediaPlayer);//注册回调函数
                String rawFilePath;
                // indexOf matches the suffix anywhere in the path, so a name like x.mp3.bak counts
                // as having it; for a path dir/x, rawFilePath is dir/x plus the suffix, and dir/x
                // is renamed to it only if no file of that name already exists.
                if (mFilePath.indexOf(Constant.FILE_MP3) == -1) {//找不到.mp3
                    rawFilePath = mFilePath + Constant.FILE_MP3;
                    File tmpFile = new File(rawFilePath);
                    if (!tmpFile.exists()) {
                        filex.renameTo(tmpFile);
                    }
                } else {
                    rawFilePath = mFilePath;
                }
                mMediaPlayer.setDataSource(rawFilePath);
                mMediaPlayer.prepare();//main ui块
                mMediaPlayer.setLooping(this.looping);
                threadRun = true;
                startListenerMove();//开线程
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Below API 23 the speed is silently ignored and playback keeps its current rate.
     */
    public void setPlayerSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams pp = mMediaPlayer.getPlaybackParams();
            pp.setSpeed(speed);
            mMediaPlayer.setPlaybackParams(pp);
        }
    }

    /**
     * Position is in milliseconds; when already playing, only the seek happens and the speed stays
     * as it was. Any player-state exception is swallowed, so a call before initData does nothing
     * visible.
     */
    public void clickItemPlay(int clickSeekposition, float speed) {
        try {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.seekTo(clickSeekposition);
                setPlayerSpeed(speed);
                mMediaPlayer.start();
            } else {
                mMediaPlayer.seekTo(clickSeekposition);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same seek-then-start logic as the overload above, but the playback speed is left untouched.
     */
    public void clickItemPlay(int clickSeekposition) {
        try {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.seekTo(clickSeekposition);
                mMediaPlayer.start();
            } else {
                mMediaPlayer.seekTo(clickSeekposition);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The stored flag is reused by every later load, so a new source keeps the looping choice.
     */
    public void setLoop(boolean looping) {
        this.looping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    /**
     * Replaces the file on the existing player without starting it; the caller must call play or
     * clickItemPlay afterwards. The poll thread keeps running and reads the new player on its next
     * pass.
     */
    public void changePlaySource(String filePath) {
        mFilePath = filePath;
        File filex = new File(mFilePath);
        try {
            if (mMediaPlayer.isPlaying()) {//当前音频会话是否正在播放?
                mMediaPlayer.stop();
            }
            // reset returns the player to idle, which setDataSource requires; without it loading a
            // second source throws.
            mMediaPlayer.reset();//重置playerImpl的状态,使其处于空闲状态
            FileInputStream fileInputStream = new FileInputStream(filex);
            mMediaPlayer.setDataSource(fileInputStream.getFD());
            mMediaPlayer.setLooping(looping);
            mMediaPlayer.prepare();
        } catch (Exception exx) {
            try {
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
                registerMediaPlayerComplete(mMediaPlayer);//注册回调函数
                String rawFilePath;
                if (mFilePath.indexOf(Constant.FILE_MP3) == -1) {//找不到.mp3
                    rawFilePath = mFilePath + Constant.FILE_MP3;
                    File tmpFile = new File(rawFilePath);
                    if (!tmpFile.exists()) {
                        filex.renameTo(tmpFile);
                    }
                } else {
                    rawFilePath = mFilePath;
                }
                mMediaPlayer.setDataSource(rawFilePath);
                mMediaPlayer.prepare();//main ui块
                mMediaPlayer.setLooping(looping);
                // startListenerMove here starts the same thread a second time; the resulting
                // exception is caught below and printed, after the player is already prepared.
                threadRun = true;
                startListenerMove();//开线程
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the player for mFilePath, trying the file descriptor and then the path; if both
     * fail mMediaPlayer holds an unprepared player.
     */
    private void resetPlayer() {
        mMediaPlayer = new MediaPlayer();
        registerMediaPlayerComplete(mMediaPlayer);//注册回调函数
        File filex = new File(mFilePath);
        try {
            FileInputStream fileInputStream = new FileInputStream(filex);
            mMediaPlayer.setDataSource(fileInputStream.getFD());
            mMediaPlayer.setLooping(looping);
            mMediaPlayer.prepare();
        } catch (Exception ex) {
            try {
                mMediaPlayer.setDataSource(mFilePath);
                mMediaPlayer.prepare();
                mMediaPlayer.setLooping(looping);
            } catch (Exception exxxx) {
            }
        }
    }

    /**
     * Does nothing when there is no player or it is already paused; errors are swallowed.
     */
    public void pause() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Only starts a paused or stopped-but-prepared player; a call while playing leaves speed and
     * position unchanged.
     */
    public void play(float speed) {
        try {
            if (mMediaPlayer != null) {
                if (!mMediaPlayer.isPlaying()) {//暂停中
                    setPlayerSpeed(speed);//注意,暂停后,继续播放,先设置播放速度
                    mMediaPlayer.start();
                }
            }
        }catch (Exception ex){

        }
    }

    public void play() {
        try {
            if (mMediaPlayer != null) {
                if (!mMediaPlayer.isPlaying()) {//暂停中
                    mMediaPlayer.start();
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * After destory the thread reference is null, so this becomes a no-op.
     */
    public void startListenerMove() {
        if (mMoveThread != null)
            mMoveThread.start();
    }

    /**
     * Runs on the poll thread; the Handler delivers the boxed millisecond position on its own
     * looper.
     */
    public void sendCurMediaPositionMessage(int currentPosition) {
        myHandler.obtainMessage(Constant.MSG_MEDIA_CUR, currentPosition).sendToTarget();
    }

    public void sendCompletePlayMessage() {
        myHandler.obtainMessage(Constant.MSG_MEDIA_COMPLETE).sendToTarget();
    }

    /**
     * The message carries no position, only the MSG_MEDIA_COMPLETE code.
     */
    public void registerMediaPlayerComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                sendCompletePlayMessage();
            }
        });
    }

    /**
     * Reads mMediaPlayer on every pass, so it follows players swapped in by the fallback branches.
     */
    class MoveThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (threadRun) {
                try {
                    Thread.sleep(100);
                    // Rechecked after the sleep because destory may clear the flag or the player
                    // during those 100 ms.
                    if (threadRun && mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying()) {
                            sendCurMediaPositionMessage(mMediaPlayer.getCurrentPosition());
                        }
                    }
                } catch (Exception ex) {
                    // Exceptions are printed and the loop continues, so a player released mid-poll
                    // does not end the thread.
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops the poll loop and drops the player; stop runs only if it was playing at that moment,
     * and the player is always released.
     */
    public void destory() {
        // Clearing threadRun is what ends the poll thread, within about one 100 ms sleep; dropping
        // mMoveThread alone would not stop it.
        try {
            threadRun = false;
            mMoveThread = null;
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            }
            mMediaPlayer = null;
        } catch (Exception ex) {

        }
    }
}
