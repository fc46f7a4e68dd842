/*
 * Builds an update prompt dialog whose yes button starts a background download of a new version
 * and whose no button only closes it. Ticking the checkbox before either button stores a
 * preference for that download URL through PreferencesUpdate. getView sets the file fields and
 * creates and registers the download notification helper, so it must run before download or
 * isLoadIng do anything useful, and unbindService undoes that registration.
 */
package com.privetia.wordsenior.update;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.privetia.wordsenior.R;

public class VersionView{
    private View rootView;
    private TextView contentTv;
    private Button noBtn, yesBtn;

    /**
     * Set from the yes button's URL just before download runs.
     */
    private String downUrl = null;//下载地址
    private String fileName = null;
    private String fileCatalog = null;
    private String title;
    private Dialog versionDialog;

    private CheckBox mCheckBox;
    private Context mContext;
    private DownLoadManagerNotification dlmNt;


    public VersionView(Context context) {
        mContext = context;
        LayoutInflater lf = LayoutInflater.from(context);
        // Inflated without a parent because getDialog later sets this view as the dialog's
        // content.
        rootView = lf.inflate(R.layout.update_version_layout,null);
        contentTv = (TextView)rootView.findViewById(R.id.version_tv_content);
        noBtn = (Button)rootView.findViewById(R.id.version_btn_no);
        yesBtn = (Button)rootView.findViewById(R.id.version_btn_yes);
        mCheckBox = (CheckBox)rootView.findViewById(R.id.update_checkbox);
        versionDialog = new Dialog(mContext);
        // Window features must be requested before setContentView, which getDialog calls
        // afterwards.
        versionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        versionDialog.getWindow().setBackgroundDrawableResource(R.color.tran);

    }

    /**
     * Hides the row holding the checkbox; if the layout has no such row, nothing changes.
     */
    public void hiddenCheckBox(){
        View checkBoxLayout = rootView.findViewById(R.id.update_checkbox_layout);
        if(checkBoxLayout!=null){
            checkBoxLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * 获取视图
	 * @param content 需要展示的更新内容
	 * @param yesUrl 确认按钮的下载地址
	 * @param fileCatalog  下载的文件夹
	 * @param fileName 下载的文件名
	 * @param title 标题
	 * @return 更新提示的根视图
	 */
	public View getView(final String content,final String yesUrl,String fileCatalog,String fileName,String title) {
		this.fileName = fileName;
		this.fileCatalog = fileCatalog;
		this.title = title;
		// Underscores become line breaks, so "a_b" shows as two lines.
		contentTv.setText(content.replaceAll("_", "\n"));
		
		noBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A ticked checkbox stores false for this URL before the dialog closes.
				if(mCheckBox.isChecked()){
					PreferencesUpdate.save_IS_SHOW_VERSION_UPDATE(mContext, yesUrl, false);
				}
				if(versionDialog!=null){
					versionDialog.dismiss();
				}
			}
		});
		
		yesBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCheckBox.isChecked()){
					PreferencesUpdate.save_IS_SHOW_VERSION_UPDATE(mContext, yesUrl, false);
				}
				if(versionDialog!=null){
					// An empty or null URL skips the download, and the dialog still closes below.
					if(!TextUtils.isEmpty(yesUrl)){
						downUrl = yesUrl;
						download();
					}
				}
				versionDialog.dismiss();
			}
		});
        // Each getView call creates a new helper and registers its receiver again.
        dlmNt = new DownLoadManagerNotification(mContext);
		dlmNt.registerReceiverByDown(mContext);
		return rootView;
	}

    public boolean isLoadIng(){
        // Reports false until getView has created the helper.
        return dlmNt==null?false:dlmNt.isLoad();
    }
	
	public void download(){

        // Prevents a second download while one is running.
        if(isLoadIng())return;

        String[] downInfos = PreferencesUpdate.getDownInfo(mContext);

        if(downInfos!=null){
            try {
                // Saved info holds the URL at index 0 and a number at index 1; a different URL
                // always downloads again.
                boolean isdown = !downUrl.equals(downInfos[0]);//网址不相同
                if(!isdown){
                    // With the same URL, downloading only happens when onpenFile finds no earlier
                    // file; a non-numeric index 1 throws and is caught below, so nothing starts.
                    isdown = !dlmNt.onpenFile(mContext, Integer.valueOf(downInfos[1]), fileName);
                }

                //找不到已下载的文件时开始下载（onpenFile返回true表示找到了已下载的文件）
                if(isdown){
                    dlmNt.startDownLoad(downUrl, title, fileCatalog, fileName);
                    Toast.makeText(mContext, "新版本正在后台下载中...", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            //开始下载
            dlmNt.startDownLoad(downUrl, title,fileCatalog,fileName);
            try {
                Toast.makeText(mContext, "新版本正在后台下载中...", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }

	}

	
	public void unbindService(){
		try {
			if(dlmNt!=null){
				dlmNt.unRegisterReceiverByDown(mContext);
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
	}
	
	/**
	 * Fills the view and attaches it to the dialog; the caller is left to show it.
	 */
	public Dialog getDialog(String content,String url,String fileCatalog,String fileName,String title) {
		View view = getView(content, url, fileCatalog, fileName, title);
		versionDialog.setContentView(view);
		return versionDialog;
	}
}
