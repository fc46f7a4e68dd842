/*
 * Copies bundled raw database files into Constant.WORDS_DIR_PATH so SQLite can open them from
 * disk. Both methods take the same steps: create the directory if it is absent, return early if
 * the target file already exists, otherwise stream the raw resource into the file in 1024-byte
 * chunks. DataQueryHelper calls them before opening a database whose file is missing.
 */
package com.privetia.wordsenior.query;

import android.content.Context;

import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBaseFactoryQuery {
	/**
	 * 初始化英语词典数据库，从raw资源复制到本地
	 * @param ctx 上下文
	 */
	public synchronized static void initDictDb(Context ctx) {
		String fileName = Constant.WORDS_DIR_PATH + "/english_dict_brief.db";
		//创建目录
		File pathFile = new File(Constant.WORDS_DIR_PATH);
		// mkdir creates only the last path segment, so the parent of WORDS_DIR_PATH must already
		// exist. When the directory has just been made, the file cannot exist yet, so the
		// existence check runs only in the else branch.
		if(!pathFile.exists()){
			pathFile.mkdir();
		}else{//目录已存在
			File dictFile = new File(fileName);
			if(dictFile.exists()){
				return;
			}
		}
		
		InputStream is = ctx.getResources().openRawResource(R.raw.english_dict_brief);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			byte[] buffer = new byte[1024];
			int count = 0;
			// Copy stops at end of stream; on an IO error the partial file is removed so that a
			// later call copies it again.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			new File(fileName).delete();
		} finally {
			// The output is flushed and closed before the input stream is closed; errors from
			// either close are swallowed.
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
				}
			}
			try {
				is.close();
			} catch (IOException e) {
			}
		}

	}
	
	/**
	 * 初始化历史查询数据库到本地
	 * @param ctx 上下文
	 */
	public synchronized static void initQueryHistoryDb(Context ctx) {
		// Same steps as initDictDb, using the query_history raw resource. An existing history file
		// is never overwritten, so stored queries survive later calls.
		String fileName = Constant.WORDS_DIR_PATH + "/query_history.db";
		//创建目录
		File pathFile = new File(Constant.WORDS_DIR_PATH);
		if(!pathFile.exists()){
			pathFile.mkdir();
		}else{//目录已存在
			File dictFile = new File(fileName);
			if(dictFile.exists()){
				return;
			}
		}
		
		InputStream is = ctx.getResources().openRawResource(R.raw.query_history);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileName);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			new File(fileName).delete();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
				}
			}
			try {
				is.close();
			} catch (IOException e) {
			}
		}

	}
	
}
