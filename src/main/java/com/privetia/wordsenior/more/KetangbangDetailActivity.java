/*
 * Shows the detail page for one recommended app, built entirely from the launching intent's
 * extras, and lets the user download its APK when that package is not installed. onCreate copies
 * the extras into views and into the fields that later handlers read: packageName, sizeStr,
 * storeFileName, url and titleName. onResume sets the download button's label from the current
 * install state, and a click on it starts the download and sends a statistics call on a separate
 * thread.
 */
package com.privetia.wordsenior.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.DownloadSingleFileManager;
import com.privetia.wordsenior.net.LoadDataManager;

public class KetangbangDetailActivity extends BaseActivity{
	String titleName;

	ImageView iconIv;
	TextView titleNameTv;
	TextView singleWordTv;
	TextView introduceTv;
	TextView downloadTv;
	
	ImageView jietu01,jietu02,jietu03,jietu04;

	private String sizeStr;
	private String packageName;
	private String storeFileName;
	private String url;
	private LoadDataManager loadManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ketangbang_detail);
		setTopbarTitle("学习更多");
		
		loadManager = LoadDataManager.getInstance(this);
		
		iconIv = (ImageView) findViewById(R.id.ketangbang_detail_icon);
		titleNameTv = (TextView) findViewById(R.id.ketangbang_detail_name);
		singleWordTv = (TextView) findViewById(R.id.ketangbang_detail_singleword);
		introduceTv = (TextView) findViewById(R.id.ketangbang_detail_introduce);
		downloadTv = (TextView) findViewById(R.id.ketangbang_detail_download);
		
		jietu01= (ImageView) findViewById(R.id.ketangbang_detail_iv01);
		jietu02= (ImageView) findViewById(R.id.ketangbang_detail_iv02);
		jietu03= (ImageView) findViewById(R.id.ketangbang_detail_iv03);
		jietu04= (ImageView) findViewById(R.id.ketangbang_detail_iv04);
		
		// The launching intent must carry these extras; every key below is read from this bundle
		// without a null check.
		Bundle bundle = getIntent().getExtras();
		
		titleName = bundle.getString("titleName");
		String singleWord= bundle.getString("singleWord");
		int iconId = bundle.getInt("iconId");
		int[] imageArr = bundle.getIntArray("imageResId");
		String introduce = bundle.getString("introduce");
		
		sizeStr = bundle.getString("size");
		storeFileName = bundle.getString("storeFileName");
		url = bundle.getString("url");
		packageName = bundle.getString("packageName");
		
		iconIv.setImageResource(iconId);
		titleNameTv.setText(titleName);
		singleWordTv.setText(singleWord);
		introduceTv.setText(introduce);
		
		// Screenshots are applied only when exactly four resource ids arrive, so a missing array
		// or one of another length leaves the layout's default images in place.
		if(imageArr!=null &&imageArr.length==4){
			jietu01.setImageResource(imageArr[0]);
			jietu02.setImageResource(imageArr[1]);
			jietu03.setImageResource(imageArr[2]);
			jietu04.setImageResource(imageArr[3]);
		}
		
		downloadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// When the package is already installed a click does nothing; the "已安装" label
				// comes from onResume.
				if(!CommonUtil.isPkgInstalled(mContext, packageName)){
					downloadTv.setText("正在下载...");
					
					downloadApk();
					try{
						// The statistics call runs on its own thread so the click handler returns
						// without waiting for it.
						new Thread(new Runnable() {
							public void run() {
								loadManager.getTongjiBean("downwordse", 1);//发送统计信息
							}
						}).start();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	
	private void downloadApk(){
		DownloadSingleFileManager manager = new DownloadSingleFileManager(mContext);
		String directoryPath = CommonUtil.getPackageStorePath(mContext);
		// The file is saved under the package store directory using the extra's file name, for
		// example dir + "/" + storeFileName.
		String savePath = directoryPath + "/" + storeFileName;
		manager.setValue(url, savePath, titleName);
		manager.downloadOrReload();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This check runs every time the page returns to the foreground, so the label changes
		// after an install made outside this screen; for sizeStr "12M" the text becomes
		// "下载安装（12M)".
		if(CommonUtil.isPkgInstalled(mContext, packageName)){
			downloadTv.setText("已安装");
		}else{
			downloadTv.setText("下载安装（"+sizeStr+")");
		}
	}
	
}
