/*
 * Fetches the server's version data off the main thread and reports through the Handler:
 * VERSION_UPDATE with the VersionBean as obj, or NOT_VERSION_UPDATE otherwise.
 */
package com.privetia.wordsenior.update;

import android.os.Handler;
import android.os.Message;

import com.privetia.wordsenior.net.LoadDataManager;

public class VersionThread extends Thread {
	public static final int NOT_VERSION_UPDATE = 0;
	public static final int VERSION_UPDATE = 1;
	private Handler mHandler;
	private int version;
	private LoadDataManager loadManager;

	
	public VersionThread(Handler hand,int version,LoadDataManager lm){
		mHandler = hand;
		this.version = version;
		loadManager = lm;
	}
	
	@Override
	public void run() {
		VersionBean versionBean = loadManager.getCheckUpdateBean(version);
		// With installed version 11, code 1 and number 12 yield an update; number 11, any other
		// code, or a null bean yield none.
		if (versionBean != null && versionBean.getCode() == 1 && versionBean.getNumber() > version) {//code=1且服务端版本号大于当前版本时提示更新
			Message msg = new Message();
			msg.what = VERSION_UPDATE;
			msg.obj = versionBean;
			mHandler.sendMessage(msg);
		} else {
			mHandler.sendEmptyMessage(NOT_VERSION_UPDATE);
		}
	}
}
