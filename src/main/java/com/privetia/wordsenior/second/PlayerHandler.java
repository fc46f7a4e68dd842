/*
 * Wraps one MediaPlayer for a single audio file and reports to the caller's Handler. initData
 * prepares the file and starts MoveThread, which posts Constant.MSG_MEDIA_CUR with the position
 * every sleepTime ms while playing; completion posts MSG_MEDIA_COMPLETE. play and clickItemPlay
 * fall back to resetPlay on errors, posting 101 when speed can't be set or 102 with the error text
 * when recovery fails. destory ends polling and releases the player.
 */
package com.privetia.wordsenior.second;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;

import com.privetia.wordsenior.common.Constant;

public class PlayerHandler{
	
	/**
	 * Polling interval of MoveThread in milliseconds: 300 unless the three-argument constructor
	 * sets it.
	 */
	public int sleepTime;
	private MediaPlayer mMediaPlayer;
	private int mediaPlayerDuration;
	private MoveThread mMoveThread;
	
	private Handler myHandler;
	private Context mContext;
	
	/**
	 * Loop condition of MoveThread: set true once a source is prepared, set false by destory.
	 */
	private boolean threadRun;
	/**
	 * Set by MoveThread when it runs, so startListenerMove does not call start on the same Thread
	 * twice, which Thread forbids.
	 */
	private boolean isThreadRunOprate = false;

	private String mFilePath;
	private boolean looping;
	
	public PlayerHandler( Context context, Handler handler) {
		myHandler = handler;
		mContext = context;
		sleepTime = 300;
		mMediaPlayer = new MediaPlayer();
		registerMediaPlayerComplete(mMediaPlayer);
		mMoveThread = new MoveThread();
	}
	
	public PlayerHandler( Context context, Handler handler, int millSecond) {
		myHandler = handler;
		mContext = context;
		sleepTime = millSecond;
		mMediaPlayer = new MediaPlayer();
		registerMediaPlayerComplete(mMediaPlayer);
		mMoveThread = new MoveThread();
	}
 
	public int getMediaPlayerDuration() {	
		return mediaPlayerDuration;
	}

	/**
	 * Meant for the first source only. A player that already has a source rejects setDataSource,
	 * so that call lands in resetPlay; use changePlaySource to switch files.
	 */
	public void initData( String filePath, boolean looping) {
		mFilePath = filePath;
		this.looping = looping;
		try {
			mMediaPlayer.setDataSource(filePath);
			mMediaPlayer.prepare();
			mediaPlayerDuration = mMediaPlayer.getDuration();
			mMediaPlayer.setLooping(this.looping);
			threadRun = true;
			startListenerMove();
		} catch (Exception e) {
			resetPlay();
		}
	}
	
	/**
	 * reset returns the player to its idle state so the last path can be set and prepared again.
	 * Failures here are dropped silently.
	 */
	private void resetPlay() {
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(mFilePath);
			mMediaPlayer.prepare();
			mediaPlayerDuration = mMediaPlayer.getDuration();
			mMediaPlayer.setLooping(looping);
			threadRun = true;
			startListenerMove();
		} catch (Exception e) {
		}
	}
	
	/**
	 * When paused, this sets the speed, seeks and starts; while playing it only seeks and keeps
	 * the current speed. For example, clickItemPlay(5000, 1.5f) while paused plays from 5 s at
	 * 1.5x.
	 */
	public void clickItemPlay(int position,float speed) {
		boolean result = true;
		try{
			if(!mMediaPlayer.isPlaying()){
                result = setPlayerSpeed(speed);
				mMediaPlayer.seekTo(position);
				mMediaPlayer.start();
			}else{
				mMediaPlayer.seekTo(position);			
			}
		} catch (Exception e) {
			// After a failure the player is rebuilt and playback retried. result false means the
			// speed could not be set below API 23, so play goes on at normal speed and 101 tells
			// the handler.
			try{
                resetPlay();
                if (!result){
                    mMediaPlayer.seekTo(position);
                    myHandler.sendEmptyMessage(101);
                }else {
                    setPlayerSpeed(speed);
                    mMediaPlayer.seekTo(position);
                }
                mMediaPlayer.start();
            }catch(Exception ex){
                myHandler.obtainMessage(102, ex.toString()).sendToTarget();
            }
		}
	}


	public void setLoop(boolean looping){
		this.looping = looping;
		if (mMediaPlayer!=null){
			mMediaPlayer.setLooping(looping);
		}
	}


	/**
	 * Stops and resets so the new path can be set. Playback does not start again and the polling
	 * thread is left untouched.
	 */
	public void changePlaySource( String filePath) {
		mFilePath = filePath;
		try {
			if(mMediaPlayer.isPlaying())
				mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(mFilePath);
			mMediaPlayer.setLooping(looping);
			mMediaPlayer.prepare();
			mediaPlayerDuration = mMediaPlayer.getDuration();
		} catch (Exception e) {
			resetPlay();
		}
	}

	public void pause() {
		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		} catch (Exception e) {
		}
	}

	public void play(float speed) {
		boolean result = true;
		try {
			if (mMediaPlayer!=null&&!mMediaPlayer.isPlaying()) {
				result = setPlayerSpeed(speed);
				mMediaPlayer.start();
			}
		} catch (Exception e) {
			try{
                resetPlay();
                if (!result){
                    mMediaPlayer.start();
                    myHandler.sendEmptyMessage(101);
                }else {
                    setPlayerSpeed(speed);
                    mMediaPlayer.start();
                }
            }catch(Exception ex){
				myHandler.obtainMessage(102, ex.toString()).sendToTarget();
            }

		}
	}
	
	public void startListenerMove(){
		if(mMoveThread!=null&&!isThreadRunOprate)
			mMoveThread.start();
	}

    /**
     * PlaybackParams needs API 23. Below that the speed is left unchanged and false is returned,
     * so callers can report it with message 101.
     */
    public boolean setPlayerSpeed(float speed){
        boolean result = true;
        if (android.os.Build.VERSION.SDK_INT >= 23 ){
            PlaybackParams params = mMediaPlayer.getPlaybackParams();
            params.setSpeed(speed);
            mMediaPlayer.setPlaybackParams(params);
        }else {
            result = false;
        }
        return result;
    }

	public void sendCurMediaPositionMessage(int position) {	
		myHandler.obtainMessage(Constant.MSG_MEDIA_CUR, Integer.valueOf(position)).sendToTarget();// 发送信息
	}

	public void sendCompletePlayMessage() {
		myHandler.obtainMessage(Constant.MSG_MEDIA_COMPLETE).sendToTarget();// 发送信息
	}

	/**
	 * 播放完成后，执行
	 */
	public void registerMediaPlayerComplete(MediaPlayer mediaPlayer) {

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				sendCompletePlayMessage();
			}
		});
	}
	
	public void destory(){
		try{
			this.threadRun = false;
			// The thread is not interrupted; it leaves its loop after the current sleep, once it
			// sees threadRun is false.
			mMoveThread = null;
			// The player is stopped if it was playing, and is always released.
			if (mMediaPlayer!=null) {
				if (mMediaPlayer.isPlaying())
					mMediaPlayer.stop();
				mMediaPlayer.release();
			}
			mMediaPlayer = null;
		}catch(Exception e){
		}
	}

	class MoveThread extends Thread {

		@Override
		public void run() {
			super.run();
			isThreadRunOprate = true;
			// 每隔sleepTime毫秒向主线程发送一个播放位置已改变的信息，而使播放控制桌面显示的进度条发生变化
			while (threadRun) {
				try {
					Thread.sleep(sleepTime);
					// Checked again after the sleep, because destory may have released the player
					// in the meantime.
					if(threadRun&&mMediaPlayer!=null && mMediaPlayer.isPlaying()){
							sendCurMediaPositionMessage(mMediaPlayer.getCurrentPosition());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
