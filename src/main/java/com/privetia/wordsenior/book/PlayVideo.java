/*
 * Plays a video file through a MediaPlayer drawn on a SurfaceView inside a supplied layout, with a
 * play/pause button, seek bar, time labels, a cover overlay and one subtitle line. The player is
 * built only once the surface exists (surfaceCreated calls initPlayer, then prepare), and
 * onPrepared fills the duration labels and the seek bar range. A main-thread Handler runs two
 * timers: UPDATE_TIME repaints position and subtitle every REFRESH_TIME ms while playing, and
 * HIDE_CONTROL slides the bars away five seconds after playback starts. When isJiami is true no
 * path is given to the player, so the caller must call setDataSource after the surface exists;
 * releaseMedia cancels both timers and frees the player.
 */
package com.privetia.wordsenior.book;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PlayVideo implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, View.OnClickListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SeekBar.OnSeekBarChangeListener {

	private MediaPlayer mPlayer;

	private String path;

	private SurfaceView videoSuf;

	private TextView startTime;
	private TextView endTime;
	private ImageView playOrPauseIv;
	private SeekBar mSeekBar;
	private RelativeLayout controlLl;
	private View rootView;
	 MediaController mediaController;
	VideoView videoView;
	private Context mContext;
	public static final int UPDATE_TIME = 1;
	public static final int HIDE_CONTROL = 2;
	/**
	 * True while the controls count as shown: flipped by taps on the root layout, set by the cover
	 * tap, cleared when HIDE_CONTROL fires.
	 */
	private boolean isShow = false;

	/**
	 * Milliseconds between UPDATE_TIME ticks, so position and subtitle refresh five times a
	 * second.
	 */
	public final int REFRESH_TIME = 200;
	/**
	 * timeList, endTimeList and wordsList are parallel: cue i shows wordsList[i] from timeList[i]
	 * up to, but not including, endTimeList[i], in milliseconds. They start empty, so updateTime
	 * shows no subtitle until the setters run.
	 */
	private ArrayList<Integer> timeList;
	private ArrayList<Integer> endTimeList;
	private ArrayList<String> wordsList;
	private TextView srtTv;//字幕
	private TextView srtTv_miaobian;//字幕
	private RelativeLayout coverLayout;
	private TextView coverTime;
	private RelativeLayout rootViewRl;


	private boolean isMediaPrepared = false;
	private boolean isJiami=false;

	/**
	 * The views and surface callback are wired only if the file exists; otherwise the content
	 * layout is hidden and no player is ever created.
	 */
	public PlayVideo(Context mContext, View rootView, String path) {
		timeList = new ArrayList<Integer>();
		endTimeList = new ArrayList<Integer>();
		wordsList = new ArrayList<String>();
		this.mContext = mContext;
		this.rootView = rootView;
		this.path = path;
		if (new File(this.path).exists()) {
			initViews();
			initSurfaceView();
			initEvent();
		} else {
			((RelativeLayout) rootView.findViewById(R.id.video_play_content_layout)).setVisibility(View.GONE);
		}

	}

	/**
	 * Stores the caller's list itself. updateTime's backward scan expects start times ascending
	 * and all three lists of equal length.
	 */
	public void setTimeList(ArrayList<Integer> timeList) {
		this.timeList = timeList;
	}

	public void setEndTimeList(ArrayList<Integer> endTimeList) {
		this.endTimeList = endTimeList;
	}

	public void setWordsList(ArrayList<String> wordsList) {
		this.wordsList = wordsList;
	}

	/**
	 * Wires everything unconditionally; path stays unset until setDataSource supplies it.
	 */
	public PlayVideo(Context mContext, View rootView,boolean isJiami) {

		timeList = new ArrayList<Integer>();
		endTimeList = new ArrayList<Integer>();
		wordsList = new ArrayList<String>();
		this.mContext = mContext;
		this.rootView = rootView;
		this.isJiami=isJiami;

		initViews();
		initSurfaceView();
		initEvent();

	}


	public View getView() {
		return rootView;
	}



	private void initEvent() {
		coverLayout.setOnClickListener(this);
		playOrPauseIv.setOnClickListener(this);
		rootViewRl.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * Registering this object as surface callback is what triggers player creation in
	 * surfaceCreated.
	 */
	private void initSurfaceView() {
		videoSuf = (SurfaceView) rootView.findViewById(R.id.surfaceView);
		videoSuf.setZOrderOnTop(false);
		SurfaceHolder holder = videoSuf.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(this);
	}

	private void initPlayer() {
		// Releasing first means a re-created surface does not leave the previous player or its
		// pending timer messages behind.
		releaseMedia();
		mPlayer = new MediaPlayer();  
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnSeekCompleteListener(this);
		mPlayer.setOnVideoSizeChangedListener(this);
			try {
				if (!isJiami) {
					mPlayer.setDataSource(path);
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		isMediaPrepared=false;

	}

	private void initViews() {
		playOrPauseIv = (ImageView) rootView.findViewById(R.id.playOrPause);
		startTime = (TextView) rootView.findViewById(R.id.tv_start_time);
		endTime = (TextView) rootView.findViewById(R.id.tv_end_time);
		mSeekBar = (SeekBar) rootView.findViewById(R.id.tv_progess);
		rootViewRl = (RelativeLayout) rootView.findViewById(R.id.root_rl);
		controlLl = (RelativeLayout) rootView.findViewById(R.id.control_ll);
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.cover_layout);
		if (CommonUtil.night(mContext)) {
			coverLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg_color));
		}else {
			coverLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}

		coverTime = (TextView) rootView.findViewById(R.id.cover_time);
		srtTv = (TextView) rootView.findViewById(R.id.tv_srt);
		srtTv_miaobian = (TextView) rootView.findViewById(R.id.tv_srt_miaobian);
		srtTv_miaobian.setVisibility(View.GONE);
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each time the surface is created a fresh player is attached to it; playback does not
		// start until the user taps.
		initPlayer();
		mPlayer.setDisplay(holder);
		// 加密视频由setDataSource单独准备
		if (!isJiami) {
			try {
				mPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Requires the player from surfaceCreated still in its idle state; the stored path is what
	 * play later logs.
	 */
	public void setDataSource(String path) {

		try {
			this.path = path;
			mPlayer.setDataSource(path);
			mPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playOrPauseIv.setImageResource(R.drawable.ic_play_white_no_circle);

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer also call onCompletion after an error, which resets
		// the play icon.
		return false;
	}
	
	/**
	 * Toggles playback. Pausing cancels both timers so position refresh stops and controls stay
	 * put; starting schedules the first refresh at 200 ms and auto-hide at 5000 ms.
	 */
	private void play() {
		if (mPlayer == null) {
			return;
		}
		Log.i("playPath",path);
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			mHandler.removeMessages(HIDE_CONTROL);
			mHandler.removeMessages(UPDATE_TIME);
			playOrPauseIv.setVisibility(View.VISIBLE);
			playOrPauseIv.setImageResource(R.drawable.ic_play_white_no_circle);



		} else {
			mPlayer.start();
			mHandler.sendEmptyMessageDelayed(UPDATE_TIME, REFRESH_TIME);//刷新界面时间
			mHandler.sendEmptyMessageDelayed(HIDE_CONTROL, 5000);//控件隐藏延时
			playOrPauseIv.setVisibility(View.VISIBLE);
			playOrPauseIv.setImageResource(R.drawable.ic_pause_white_nocircle);


		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		return false;
	}



	@Override
	public void onPrepared(MediaPlayer mp) {
		startTime.setText(CommonUtil.msecToTime(mp.getCurrentPosition()));
		endTime.setText(CommonUtil.msecToTime(mp.getDuration()));
		coverTime.setText(CommonUtil.msecToTime(mp.getDuration()));
		// Seek bar units are milliseconds, matching seekTo; a 90-second video gives a max of
		// 90000.
		mSeekBar.setMax(mp.getDuration());
		mSeekBar.setProgress(mp.getCurrentPosition());
	}

	@Override
	public void onSeekComplete(MediaPlayer player) {

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer player, int width, int height) {

	}

	public  void onClick(View v) {
		switch (v.getId()) {
		case R.id.playOrPause:
			play();
			break;

		case R.id.root_rl:
			controlShowOrHidden();
			break;

		// Hides the cover and marks controls shown; play then starts because the player is not yet
		// playing.
		case R.id.cover_layout:
			coverLayout.setVisibility(View.GONE);
			isShow = true;
			play();
			break;

		default:
			break;
		}
	}




	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TIME:
				updateTime();
				// Re-posting keeps the refresh loop alive until play or releaseMedia removes the
				// message.
				mHandler.sendEmptyMessageDelayed(UPDATE_TIME, REFRESH_TIME);

				break;
			case HIDE_CONTROL:
				hideControl();
				isShow = false;
				break;

			default:
				break;
			}
		};
	};



	private void updateTime() {

		int time = mPlayer.getCurrentPosition();
		if (mPlayer != null) {
			startTime.setText(CommonUtil.msecToTime(time));
			mSeekBar.setProgress(time);
		}

		// 显示字幕
		if (timeList != null && timeList.size() > 0) {
			int position = -1;
			for (int i = timeList.size() - 1; i >= 0; i--) {
				if (time < timeList.get(i)) {
					continue;
				}
				if (time < endTimeList.get(i)) {
					position = i;
				}
				break;
			}
			if (position != -1) {
				if (srtTv != null) {
					srtTv.setText(wordsList.get(position));
					srtTv_miaobian.setText(wordsList.get(position));
				}
			} else {
				if (srtTv != null) {
					srtTv.setText("");
					srtTv_miaobian.setText("");
				}
			}
		}
	}

	private void controlShowOrHidden() {
		if (isShow) {
			hideControl();
		} else {
			showControl();
		}
		isShow = !isShow;
	}

	/**
	 * Slides the top bar up and the control bar down by their own heights over 300 ms; both stay
	 * VISIBLE, only translated.
	 */
	private void hideControl() {

		View topBarView = rootView.findViewById(R.id.topbar_video_layout);
		topBarView.setVisibility(View.VISIBLE);
		topBarView.animate(
				).setDuration(300).translationY(-topBarView.getHeight());
		controlLl.animate().setDuration(300)
				.translationY(controlLl.getHeight());
	}

	private void showControl() {
		// Cancels a pending auto-hide so an earlier timer cannot hide the controls just shown.
		mHandler.removeMessages(HIDE_CONTROL);
		View topBarView = rootView.findViewById(R.id.topbar_video_layout);
		topBarView.setVisibility(View.VISIBLE);
		topBarView.animate().setDuration(300).translationY(0);
		controlLl.setVisibility(View.VISIBLE);
		controlLl.animate().setDuration(300)
				.translationY(0);
	}

	private void forWard() {
		if (mPlayer != null) {
			int current = mPlayer.getCurrentPosition();
			// Jumps ten seconds ahead from the current position.
			mPlayer.seekTo(current + 10000);
		}
	}

	public void backWard() {
		if (mPlayer != null) {
			int current = mPlayer.getCurrentPosition();
			// Ten seconds back, clamped at zero: 25000 becomes 15000, 7000 becomes 0.
			if (current > 10000) {
				current = current - 10000;
			} else {
				current = 0;
			}
			mPlayer.seekTo(current);
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek; updateTime's setProgress calls arrive with fromUser false, so they
		// do not trigger a seek every tick.
		if (mPlayer != null && fromUser) {
			mPlayer.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	
	public void releaseMedia() {
		 try {
				mHandler.removeMessages(UPDATE_TIME);
				mHandler.removeMessages(HIDE_CONTROL);
				if (mPlayer != null) {
					mPlayer.stop();
	                mPlayer.reset();
					mPlayer.release();
					mPlayer = null;
				}
				
			} catch (Exception localException) {
				mPlayer = null;
			}
	}


}
