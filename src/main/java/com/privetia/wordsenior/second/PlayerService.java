/*
 * A background service that owns one MediaPlayer and is driven entirely by broadcasts. onCreate
 * registers PlayerReceiver for four actions, announces that the service has started, and starts a
 * thread that broadcasts the player position. PlayerReceiver starts, seeks, pauses or swaps the
 * source on the main thread, while the poll thread reads the same mMediaPlayer field. onDestroy
 * ends the loop, releases the player and unregisters the receiver.
 */
package com.privetia.wordsenior.second;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.privetia.wordsenior.common.Constant;

import java.io.IOException;

public class PlayerService extends Service{
	private PlayerReceiver receiver;
	private MediaPlayer mMediaPlayer;//媒体播放类
	private boolean threadRun;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// This first player has no data source and no completion listener, so completion
		// broadcasts come only from players built for ACTION_CHANGE_PLAYSOURCE.
		mMediaPlayer = new MediaPlayer();
		receiver = new PlayerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.ACTION_CLICK_ITEM_PLAYER);
		filter.addAction(Constant.ACTION_CHANGE_PLAYSOURCE);
		filter.addAction(Constant.ACTION_PAUSE);
		filter.addAction(Constant.ACTION_PLAYER);
		Log.v("info","start service");
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps do
		// not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		sendCompleteStartMessage();
		threadRun = true;
		startListenerMove();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	/**
	 * Broadcasts the position every 500 ms whether or not the player is playing, until threadRun
	 * is cleared.
	 */
	public void startListenerMove(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (threadRun) {
					try {
						Thread.sleep(500);
						if (threadRun && mMediaPlayer != null) {
							sendCurMediaPositionMessage(mMediaPlayer.getCurrentPosition());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	public void sendCurMediaPositionMessage(int position){
		Intent intent = new Intent();
		intent.putExtra(Constant.EXTRA_MEIDA_CUR, position);
		intent.setAction(Constant.ACTION_MEDIA_CUR);
		sendBroadcast(intent);
	}
	public void sendCompletePlayMessage(){
		Intent intent = new Intent();
		intent.setAction(Constant.ACTION_COMPLETE_MEDIAPLAY);
		sendBroadcast(intent);
	}

	public void sendCompleteStartMessage(){
		Intent intent = new Intent();
		intent.setAction(Constant.ACTION_COMPLETE_START_SERVICE);
		sendBroadcast(intent);
	}
	public void registerMediaPlayerComplete(MediaPlayer mMediaPlayer) {
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer player) {
				Log.v("info","send complete play msg");
				sendCompletePlayMessage();
			}
		});
	}
	@Override
	public void onDestroy() {
		// Clears threadRun first so the poll loop ends; any exception is swallowed so
		// super.onDestroy still runs.
		try {
			threadRun = false;
			if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
        unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	/**
	 * Each action is tested by its own if, and the outer catch swallows anything else, such as a
	 * missing extras bundle.
	 */
	class PlayerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if(intent.getAction().equals(Constant.ACTION_CLICK_ITEM_PLAYER)){
					// When stopped it starts first and then seeks to the time in
					// EXTRA_CLICK_PLAYER_TIME; when already playing it only seeks.
					if(!mMediaPlayer.isPlaying()){
						try {
							mMediaPlayer.start();
							mMediaPlayer.seekTo(intent.getExtras().getInt(Constant.EXTRA_CLICK_PLAYER_TIME));
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}else{
							mMediaPlayer.seekTo(intent.getExtras().getInt(Constant.EXTRA_CLICK_PLAYER_TIME));
					}
				}
				if(intent.getAction().equals(Constant.ACTION_CHANGE_PLAYSOURCE)){
					// Releases the old player and builds a new one instead of resetting it,
					// registers the completion listener, then loads the path from
					// EXTRA_DATA_SOURCE and prepares synchronously without starting.
					try {
						if(mMediaPlayer.isPlaying()){
							mMediaPlayer.stop();
						}
						mMediaPlayer.release();
						mMediaPlayer = null;
						mMediaPlayer = new MediaPlayer();
						registerMediaPlayerComplete(mMediaPlayer);
						Log.v("info", "player source:"+intent.getExtras().getString(Constant.EXTRA_DATA_SOURCE));
						mMediaPlayer.setDataSource(intent.getExtras().getString(Constant.EXTRA_DATA_SOURCE));
						mMediaPlayer.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(intent.getAction().equals(Constant.ACTION_PAUSE)){
					if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
						mMediaPlayer.pause();
					}
				}
				if(intent.getAction().equals(Constant.ACTION_PLAYER)){
					Log.v("info","start play");
					if(mMediaPlayer!=null&&!mMediaPlayer.isPlaying()){
						mMediaPlayer.start();
					}
				}
			} catch (Exception e) {
			}
		}
		
	}
	
}
