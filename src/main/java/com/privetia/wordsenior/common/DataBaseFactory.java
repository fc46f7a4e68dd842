/*
 * Copies database files bundled as raw resources into directories named by Constant, so the helper
 * classes can open them with SQLiteDatabase. Each init method runs the same steps for its own
 * file. If the target directory is missing, it creates the directory and copies. If the directory
 * exists and the file is already there, it returns without copying. The copy streams the resource
 * in 1024-byte chunks. An IOException while reading or writing deletes the partial file, so the
 * next call copies again. The synchronized methods share the class lock, so no two of them copy at
 * the same time.
 */
package com.privetia.wordsenior.common;

import android.content.Context;
import android.content.res.Resources;

import com.privetia.wordsenior.R;
import com.privetia.wordsenior.practice.Practice;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBaseFactory {

	/**
	 * Copies the practice database into WORDS_DIR_PATH if it is not already there.
	 */
	public static synchronized void initPractice(Context context) {
		String sDBName = Constant.WORDS_DIR_PATH + "/db_word_gao_practice_07_02.db";
		//先获取正确的
		Practice practice = new Practice();
		// This runs on every call, before the existence check, so it happens even when no copy is
		// made.
		practice.getOptionRight(context);
		File sPath = new File(Constant.WORDS_DIR_PATH);
		if (!sPath.exists()) {
			// mkdir creates only the last directory of the path. If a parent is missing, the
			// FileOutputStream below fails with FileNotFoundException, which is only logged.
			sPath.mkdir();
		} else {
			File f = new File(sDBName);
			// Any existing file is kept as it is, even a partial one. DataBaseHelper.open deletes
			// a dictionary file it cannot open, so that this check lets a fresh copy through.
			if (f.exists()) {
				return;
			}
		}
		
		Resources r = context.getResources();
		InputStream is = r.openRawResource(R.raw.db_word_gao_practice_07_02);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(sDBName);
			byte[] buf = new byte[1024];
			int ch = -1;
			// read returns -1 at the end of the stream, which stops the loop. Only ch bytes are
			// written, so a final chunk of 300 bytes writes 300 and not 1024.
			while ((ch = is.read(buf)) > 0) {
				fos.write(buf, 0, ch);
			}
		} catch (FileNotFoundException fe) {
			// Copy errors are only logged, so a caller can find a missing file with no
			// exception to tell it so.
			fe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			// Removing the partial file stops the existence check from skipping the copy on the
			// next call.
			new File(sDBName).delete();
		}
		finally {
			// The output and input streams are closed in separate try blocks, so a failure while
			// closing one still lets the other close.
			try {
				if(fos != null){
					fos.flush();
					fos.close();
				}
			} catch (IOException ioe1) {
			}
			try {
				is.close();
			} catch (IOException ioe1) {
			}
		}
	}
	
	/**
	 * Same copy steps for newword.db. DataNewwordHelper.openNewword calls this when the file is
	 * absent.
	 */
	public static synchronized void initNewword(Context context) {
		String sDBName = Constant.WORDS_DIR_PATH + "/newword.db";
		File sPath = new File(Constant.WORDS_DIR_PATH);
		if (!sPath.exists()) {
			sPath.mkdir();
		} else {
			File f = new File(sDBName);
			if (f.exists()) {
				return;
			}
		}
		
		Resources r = context.getResources();
		InputStream is = r.openRawResource(R.raw.newword);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(sDBName);
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = is.read(buf)) > 0) {
				fos.write(buf, 0, ch);
			}
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			new File(sDBName).delete();
		}
		finally {
			try {
				if(fos != null){
					fos.flush();
					fos.close();
				}
			} catch (IOException ioe1) {
			}
			try {
				is.close();
			} catch (IOException ioe1) {
			}
		}
	}

	/**
	 * Same copy steps for word_error.db in WORDS_DIR_PATH.
	 */
	public static void initPracticeError(Context context) {
		String sDBName = Constant.WORDS_DIR_PATH +  "/word_error.db";
		File sPath = new File(Constant.WORDS_DIR_PATH);
		if (!sPath.exists()) {
			sPath.mkdir();
		} else {
			File f = new File(sDBName);
			if (f.exists()) {
				return;
			}
		}
		
		Resources r = context.getResources();
		InputStream is = r.openRawResource(R.raw.word_error);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(sDBName);
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = is.read(buf)) > 0) {
				fos.write(buf, 0, ch);
			}
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			new File(sDBName).delete();
		}
		finally {
			try {
				if(fos != null){
					fos.flush();
					fos.close();
				}
			} catch (IOException ioe1) {
			}
			try {
				is.close();
			} catch (IOException ioe1) {
			}
		}
	}
	
	/**
	 * Same copy steps, but into DB_DIR_PATH. DataDownloadHelper opens the resulting downloaded.db.
	 */
	public static synchronized void initDownloaded(Context context) {
		String sDBName = Constant.DB_DIR_PATH + "/downloaded.db";
		File sPath = new File(Constant.DB_DIR_PATH);
		if (!sPath.exists()) {
			sPath.mkdir();
		} else {
			File f = new File(sDBName);
			if (f.exists()) {
				return;
			}
		}
		
		Resources r = context.getResources();
		InputStream is = r.openRawResource(R.raw.downloaded);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(sDBName);
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = is.read(buf)) > 0) {
				fos.write(buf, 0, ch);
			}
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			new File(sDBName).delete();
		}
		finally {
			try {
				if(fos != null){
					fos.flush();
					fos.close();
				}
			} catch (IOException ioe1) {
			}
			try {
				is.close();
			} catch (IOException ioe1) {
			}
		}
	}

	/**
	 * Same copy steps for dict_more.db. DataBaseHelper.open calls this when the file is missing or
	 * has been deleted because it could not be opened.
	 */
	public static synchronized void initDict(Context context) {
		String sDBName = Constant.WORDS_DIR_PATH + "/dict_more.db";
		File sPath = new File(Constant.WORDS_DIR_PATH);
		if (!sPath.exists()) {
			sPath.mkdir();
		} else {
			File f = new File(sDBName);
			if (f.exists()) {
				return;
			}
		}
		
		Resources r = context.getResources();
		InputStream is = r.openRawResource(R.raw.dict_more);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(sDBName);
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = is.read(buf)) > 0) {
				fos.write(buf, 0, ch);
			}
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			new File(sDBName).delete();
		}
		finally {
			try {
				if(fos != null){
					fos.flush();
					fos.close();
				}
			} catch (IOException ioe1) {
			}
			try {
				is.close();
			} catch (IOException ioe1) {
			}
		}
	}
}
