/*
 * Drives one MediaPlayer for a single audio file and reports completion to the caller's Handler.
 * initData or changePlaySource loads and prepares a file, play, pause and clickItemPlay control
 * playback, and destory releases the player. When loading through a file descriptor fails, a new
 * player is built and loaded by path, so after either load call the field may hold a different
 * object.
 */
package com.privetia.wordsenior.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;

public class PlayerRecordHandler {
	private Handler myHandler;
	private MediaPlayer mMediaPlayer;
	private Context mContext;
	private String mFilePath;
	/**
	 * Kept so that a player created later gets the same looping setting.
	 */
	private boolean looping;

	public PlayerRecordHandler(Context ctx,Handler handler) {
		mContext = ctx;
		myHandler = handler;
		// Every player this class creates gets the completion listener at once, so the end of
		// playback always reaches the caller's Handler.
		mMediaPlayer = new MediaPlayer(); 
		registerMediaPlayerComplete(mMediaPlayer);
	}

	public void initData(String musicPath) {
		mFilePath = musicPath;
		File audioFile = new File(mFilePath);
		try {
			// Loads through the stream's file descriptor. Any failure falls back to a path-based
			// load on a new player, and a failure there leaves that player unprepared and reports
			// nothing.
			FileInputStream fis = new FileInputStream(audioFile);
			mMediaPlayer.setDataSource(fis.getFD());
			mMediaPlayer.prepare();
		} catch (Exception e) {
			try {
				// The new player gets the completion listener registered, and it gets the
				// looping flag.
				mMediaPlayer = new MediaPlayer();
				registerMediaPlayerComplete(mMediaPlayer);
				mMediaPlayer.setDataSource(mFilePath);
				mMediaPlayer.setLooping(looping);
				mMediaPlayer.prepare();
			} catch (Exception e2) {
			}
			
		}
		
	}
	/*播放列表里点击事件*/
	public void clickItemPlay(int position,float v) {
		try {
			// The seek position is in milliseconds. When the player is already playing, only the
			// seek happens and the speed v is not applied.
			if (!mMediaPlayer.isPlaying()) {
				mMediaPlayer.seekTo(position);
				setPlayerSpeed(v);
				mMediaPlayer.start();
			}else {
				mMediaPlayer.seekTo(position);
			}
		} catch (Exception e) {
		}
	}
	
	/*播放列表里点击事件*/
	public void clickItemPlay(int position) {
		// Plays at normal speed.
		clickItemPlay(position, 1f);
	}

	public void changePlaySource(String musicPath) {
		mFilePath = musicPath;
		File audioFile = new File(mFilePath);
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset returns the player to its idle state so a new data source can be set on the
			// same object.
			mMediaPlayer.reset();
			FileInputStream fis = new FileInputStream(audioFile);
			mMediaPlayer.setDataSource(fis.getFD());
			mMediaPlayer.setLooping(looping);
			mMediaPlayer.prepare();
		} catch (Exception e) {
			try {
				mMediaPlayer = new MediaPlayer();
				registerMediaPlayerComplete(mMediaPlayer);
				mMediaPlayer.setDataSource(mFilePath);
				mMediaPlayer.setLooping(looping);
				mMediaPlayer.prepare();
			} catch (Exception e2) {
			}
			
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

	public void play(float v) {
		try {
			// Start is skipped when the player is already playing, so the speed changes only on a
			// fresh start.
			if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
				setPlayerSpeed(v);
				mMediaPlayer.start();
			}
		} catch (Exception e) {
		}
	}
	
	public void play() {
		play(1f);
	}

	public void setLoop(boolean looping) {
		this.looping = looping;
		if (mMediaPlayer != null) {
			mMediaPlayer.setLooping(looping);
		}
	}

	public void sendCurMediaPositionMessage(int offset){
		// offset travels as the message obj, with what set to Constant.MSG_MEDIA_CUR.
		myHandler.obtainMessage(Constant.MSG_MEDIA_CUR, offset).sendToTarget();
	}

	public void sendCompletePlayMessage() {
		myHandler.obtainMessage(Constant.MSG_MEDIA_COMPLETE).sendToTarget();
		
	
	}
	public void registerMediaPlayerComplete(MediaPlayer mp) {
		// 注册一个完成事件
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				sendCompletePlayMessage();
			}
		});
	}
	public void destory() {
		try {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.release();
			}
			
			// Set to null afterwards, so pause, play and setLoop then do nothing.
			mMediaPlayer = null;
		} catch (Exception e) {
		}
		
	}
	public void setPlayerSpeed(float v){
		// Speed changes need API 23 (M); on older versions v is ignored and playback runs at
		// normal speed.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			PlaybackParams pp=mMediaPlayer.getPlaybackParams();
			pp.setSpeed(v);
			mMediaPlayer.setPlaybackParams(pp);
		}
	}

}
