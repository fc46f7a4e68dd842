/*
 * Reads the unit, video path and subtitle path from the intent, then on a worker thread picks the
 * file to play. For three termAddValue values and files under 20 MB it plays a copy with "_.mp4"
 * appended, created by renameFileMp4_recycle only if not already present; otherwise it plays the
 * original. Message 100 then returns to the main thread, which builds GooglePlayVideo with that
 * path and the subtitle path and closes the progress dialog. onPause and onDestroy reach the
 * player only after it exists.
 */
package com.privetia.wordsenior.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.GooglePlayVideo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoPlayerActivity extends BaseActivity {

	private int unitIndex;
	private int termIndex;
	private String unitName;
	private String pathYinVideo, pathYinVideo_jiemi;
	private GooglePlayVideo mGooglePlayVideo;
	private String subtitlePath;
	private int termAddValue;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_google);
		// Exceptions from initView are swallowed, so missing extras leave only the bare layout on
		// screen.
		try {
			initView();
		} catch (Exception e) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void initView() {

		// 保持屏幕常亮
		try {
			// Keeps the screen on while this window is in front during playback.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
		}

		Bundle bundle = getIntent().getExtras();
		termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
		unitIndex = bundle.getInt(Constant.EXTRA_UNIT_INDEX);
		unitName = bundle.getString(Constant.EXTRA_UNIT_NAME);
		pathYinVideo = bundle.getString(Constant.EXTRA_WORD_MP4_PATH);
		termAddValue = getIntent().getExtras().getInt("termAddValue");
		subtitlePath = bundle.getString("subtitlePath");
		
		showProgressDialog(); 
		new Thread(new Runnable() {
			public void run() {
				if (termAddValue == 8000 || termAddValue == 10500 || termAddValue == 9100) {
					// The limit is 20,971,520 bytes.
					if (new File(pathYinVideo).length() < 1024 * 1024 * 20) {
						//视频小于20M，需要解密
						pathYinVideo_jiemi = pathYinVideo + "_.mp4";
						if (!new File(pathYinVideo_jiemi).exists()) {
							//如果还没有解密文件
							renameFileMp4_recycle(pathYinVideo, pathYinVideo_jiemi);
						}
					} else {
						//达到20M，不解密
						pathYinVideo_jiemi = pathYinVideo;
					}
				} else {
					//其他册，不解密
					pathYinVideo_jiemi = pathYinVideo;
				}
				// The handler belongs to the main thread, so the player is built on the UI thread
				// after the copy is finished.
				myHandler.sendEmptyMessage(100);
			}
		}).start();
	}
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				mGooglePlayVideo = new GooglePlayVideo(mContext);
				mGooglePlayVideo.initGooglePlay_video_full(VideoPlayerActivity.this, pathYinVideo_jiemi,subtitlePath);
				stopProgressDialog();
				break;
			}
			
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Null until message 100 has been handled.
		if (mGooglePlayVideo != null ) {
			mGooglePlayVideo.pause();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mGooglePlayVideo != null ) {
			mGooglePlayVideo.releaseVideo();
		}
	}
	
	/**
	 * 将文件复制到另一个文件，第一个100K数据块的每个字节都做-1还原，其余原样写入
	 * @param srcPathStr
	 * @param descPathStr
	 */
	public static void renameFileMp4_recycle(String srcPathStr, String descPathStr) {
		CommonUtil.createFile(descPathStr);
		File srcPath = new File(srcPathStr); // 源文件地址
		File descPath = new File(descPathStr); // 复制后文件地址
		// 读
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(srcPath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			descPath.delete();
			return;
		}// 读入原文件
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(descPath, false));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Reads 102400 bytes at a time; sum counts reads, so only the first read's bytes are
		// changed and all later reads are copied as is.
		byte[] buffer = new byte[1024 * 100];
		int length = 0;
		int sum = 0;
		try {
			while ((length = fis.read(buffer, 0, buffer.length)) != -1) {
				if (sum == 0) {
					for (int i = 0; i < buffer.length; ++i) {
						// Byte arithmetic wraps, so 0x00 becomes 0xFF.
						buffer[i] -= 1;
					}
					bos.write(buffer, 0, length);
				} else {
					bos.write(buffer, 0, length);
				}
				++sum;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy is deleted so the exists check in initView does not reuse a partial
			// file.
			descPath.delete();
		}
		try {
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			descPath.delete();
		}
	}
	
}
