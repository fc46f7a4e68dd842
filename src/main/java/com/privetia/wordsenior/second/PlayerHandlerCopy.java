/*
 * Wraps one MediaPlayer that plays a local audio file and reports to a Handler supplied by the
 * caller. initData loads and prepares the file, then starts MoveThread, which polls the player and
 * posts its position; the completion listener posts a completion message. When play, clickItemPlay
 * or changePlaySource throw, they fall back to resetPlay, which destroys the player and builds a
 * new one. The threadRun flag and the mMediaPlayer field are shared between the caller's thread
 * and MoveThread, and destory ends both.
 */
package com.privetia.wordsenior.second;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;

import com.privetia.wordsenior.common.Constant;

/***
 * 用于播放音频和更新seek
 */

public class PlayerHandlerCopy {


	private MediaPlayer mMediaPlayer;// 媒体播放类
	private int mediaPlayerDuration;

	private boolean threadRun;
	private String mFilePath;
	private boolean looping;

	private Handler myHandler = null;
	private MoveThread mMoveThread;
	public int sleepTime;
	private Context mContext;
	/**
	 * Last requested playback speed, checked against 1.0 when the final fallback starts playback
	 * without applying it.
	 */
	private float mSpeedFloat;

	public int getMediaPlayerDuration() {
		return mediaPlayerDuration;
	}

	public PlayerHandlerCopy(Context c, Handler handler, int sleepTime) {
		this.myHandler = handler;
		this.mContext = c;
		this.sleepTime = sleepTime;
		mMediaPlayer = new MediaPlayer();
		registerMediaPlayerComplete(mMediaPlayer);
		mMoveThread = new MoveThread();
	}

	public PlayerHandlerCopy(Context c, Handler handler) {
		this.myHandler = handler;
		this.mContext = c;
		this.sleepTime = 300;
		mMediaPlayer = new MediaPlayer();
		registerMediaPlayerComplete(mMediaPlayer);
		mMoveThread = new MoveThread();
	}

	/**
	 * Hands the file's descriptor to the player, prepares synchronously, records the duration and
	 * starts polling; any failure retries through resetPlay(1), which loads from the path itself.
	 */
	public void initData(String filePath, boolean looping) {
		mFilePath = filePath;
		this.looping = looping;
		try {
			File mFile = new File(filePath);
			FileInputStream mFileInputStream;
			mFileInputStream = new FileInputStream(mFile);
			mMediaPlayer.setDataSource(mFileInputStream.getFD());
			mMediaPlayer.prepare();
			mediaPlayerDuration = mMediaPlayer.getDuration();
			mMediaPlayer.setLooping(looping);
			threadRun = true;
			startListenerMove();
		} catch (Exception e) {
			resetPlay(1);
		}
	}

	// 0: reload through a file descriptor, otherwise through the path
	private void resetPlay(int i) {
		try {
			// Releases the old player and ends the old poll loop first, then builds a fresh player
			// and a fresh MoveThread, because a released player and an already started Thread
			// cannot be used again.
			destory();
			mMediaPlayer = new MediaPlayer();
			registerMediaPlayerComplete(mMediaPlayer);
			mMoveThread = new MoveThread();

			if (i == 0) {
				File mFile = new File(mFilePath);
				FileInputStream mFileInputStream;
				mFileInputStream = new FileInputStream(mFile);
				mMediaPlayer.setDataSource(mFileInputStream.getFD());
				mMediaPlayer.prepare();
				mediaPlayerDuration = mMediaPlayer.getDuration();
				mMediaPlayer.setLooping(looping);
				threadRun = true;
				startListenerMove();
			} else {
				mMediaPlayer.setDataSource(mFilePath);
				mMediaPlayer.prepare();
				mediaPlayerDuration = mMediaPlayer.getDuration();
				mMediaPlayer.setLooping(looping);
				threadRun = true;
				startListenerMove();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Position is in milliseconds: if stopped it seeks, sets speed f and starts, and if playing it
	 * only seeks. On failure it tries a player rebuilt from the path, then one rebuilt from a file
	 * descriptor; that last attempt sends message 101 instead of setting the speed when f is not
	 * 1.0, and sends 102 with the exception text if it fails too.
	 */
	public void clickItemPlay(int position, float f) {
		mSpeedFloat = f;
		try {
			if (!mMediaPlayer.isPlaying()) {
				mMediaPlayer.seekTo(position);
				this.setPlayerSpeed(f);
				mMediaPlayer.start();
			} else {
				mMediaPlayer.seekTo(position);
			}
		} catch (Exception e) {
			resetPlay(1);
			try {
				mMediaPlayer.seekTo(position);
				this.setPlayerSpeed(f);
				mMediaPlayer.start();
			} catch (Exception e2) {
				resetPlay(0);
				try {
					mMediaPlayer.seekTo(position);
					mMediaPlayer.start();
					if (mSpeedFloat != 1.0f)
						myHandler.sendEmptyMessage(101);
				} catch (Exception e3) {
					String msg = e3.toString();
					myHandler.obtainMessage(102, msg).sendToTarget();
				}
			}
		}

	}

	public void setLoop(boolean looping) {
		this.looping = looping;
		if (mMediaPlayer != null)
			mMediaPlayer.setLooping(looping);
	}

	/**
	 * Resets the current player to the idle state that setDataSource needs, then loads and
	 * prepares the new file without starting playback.
	 */
	public void changePlaySource(String filePath) {
		this.mFilePath = filePath;
		File mFile = new File(mFilePath);
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
			FileInputStream mFileInputStream = new FileInputStream(mFile);
			mMediaPlayer.setDataSource(mFileInputStream.getFD());
			mMediaPlayer.setLooping(looping);
			mMediaPlayer.prepare();
			mediaPlayerDuration = mMediaPlayer.getDuration();
		} catch (Exception e) {
			resetPlay(1);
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

	/**
	 * Uses the same two-stage fallback as clickItemPlay, and the last stage delegates to play().
	 */
	public void play(float f) {
		mSpeedFloat = f;
		try {
			if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
				this.setPlayerSpeed(f);
				mMediaPlayer.start();
			}
		} catch (Exception e) {
			resetPlay(1);
			try {
				if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
					this.setPlayerSpeed(f);
					mMediaPlayer.start();
				}
			} catch (Exception e2) {
				resetPlay(0);
				play();
			}
		}
	}

	/**
	 * Starts without setting a speed, sends 101 when mSpeedFloat is not 1.0, and on failure sends
	 * 102 with the exception text.
	 */
	private boolean play() {
		try {
			if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
				mMediaPlayer.start();
			}
			if (mSpeedFloat != 1.0f)
				myHandler.sendEmptyMessage(101);
		} catch (Exception e) {
			String msg = e.toString();
			myHandler.obtainMessage(102, msg).sendToTarget();
			return false;
		}
		return true;
	}

	public void startListenerMove() {
		if (mMoveThread != null) {
			mMoveThread.start();
		}
	}

	/**
	 * PlaybackParams exists only from API 23, so on older versions this does nothing and playback
	 * keeps normal speed.
	 */
	@SuppressLint("NewApi")
	public void setPlayerSpeed(float f) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			PlaybackParams mPlaybackParams = mMediaPlayer.getPlaybackParams();
			mPlaybackParams.setSpeed(f);
			mMediaPlayer.setPlaybackParams(mPlaybackParams);
		}
	}

	public void sendCurMediaPositionMessage(int position) {
		myHandler.obtainMessage(Constant.MSG_MEDIA_CUR, position).sendToTarget();
	}

	public void sendCompletePlayMessage() {
		myHandler.obtainMessage(Constant.MSG_MEDIA_COMPLETE).sendToTarget();
	}

	public void registerMediaPlayerComplete(MediaPlayer mMediaPlayer) {
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer player) {
				sendCompletePlayMessage();
			}
		});
	}

	/**
	 * Sleeps sleepTime milliseconds (300 by default) between polls and posts only while a player
	 * exists and is playing; threadRun is checked again after the sleep because destory may run
	 * during the wait.
	 */
	class MoveThread extends Thread {

		public MoveThread() {

		}

		@Override
		public void run() {
			super.run();
			while (threadRun) {
				try {
					Thread.sleep(sleepTime);
					if (threadRun && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
						sendCurMediaPositionMessage(mMediaPlayer.getCurrentPosition());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Clears threadRun before releasing so the poll loop stops touching the player, and swallows
	 * stop errors so release still runs.
	 */
	public void destory() {
		try {
			threadRun = false;
			mMoveThread = null;
			if (mMediaPlayer != null) {
				try {
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
					}
				} catch (Exception e) {
				}
				mMediaPlayer.release();
			}
			mMediaPlayer = null;
		} catch (Exception e) {
		}
	}
}
