/*
 * Backs a grid of four related apps, each defined by the same index across parallel arrays of
 * titles, package names, download URLs, file names and icons. getView shows a cover on an item
 * whose package is already installed. Tapping an item either reports it as installed or opens
 * KetangbangDetailActivity with a Bundle describing that app, keyed by the public constants.
 */
package com.privetia.wordsenior.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetia.wordsenior.R;
import com.privetia.wordsenior.more.KetangbangDetailActivity;

import java.util.Calendar;

public class KetangBangAdapter extends BaseAdapter {

    /**
     * Parallel arrays: index i in each refers to the same app, so all must keep the same length
     * and order; getCount uses the titles' length.
     */
    String titles[] = {"学音标", "高中语文课堂", "高考英语听力", "高中政史地"};
    String packageNames[] = {"com.privetia.englishyinbiao", "com.privetia.senior", "com.privetia.listenhigh", "com.privetia.history"};
    String urlLoad[] = {"http://203.0.113.10:8080/upload/app_yinbiao.apk",
            "http://203.0.113.10:8080/upload/app_chinesesenior.apk",
            "http://203.0.113.10:8080/upload/app_listenhigh.apk",
            "http://203.0.113.10:8080/upload/app_history.apk"};
    /**
     * Base file names; getBundle prefixes them with the current month and day.
     */
    String storeFileName[] = {"app_yinbiao.apk", "app_chinesesenior.apk","app_listenhigh.apk","app_history.apk"};
    int resIds[] = {R.drawable.ketangbang_yinbiao,R.drawable.ketangbang_g_chinese,R.drawable.ketangbang_g_listen,R.drawable.ketangbang_g_history};
    Context mContext;
    public static final String KETANGBANG_TITLE_NAME = "titleName";
    public static final String KETANGBANG_PACKAGE_NAME = "packageName";
    public static final String KETANGBANG_SINGLE_WORD = "singleWord";
    public static final String KETANGBANG_ICON_ID = "iconId";
    public static final String KETANGBANG_IMG_RES_RAWID_ARRAY = "imageResId";
    public static final String KETANGBANG_INTRODUCE = "introduce";
    public static final String KETANGBANG_SIZE = "size";
    public static final String KETANGBANG_DOWNLOAD_URL = "url";
    public static final String KETANGBANG_STORE_FILE_NAME = "storeFileName";

    public KetangBangAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        if (titles == null) return 0;
        else return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are reached only by position, so no item object or stable id is provided.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are reused; the cover visibility is set in both branches so a recycled
        // view never keeps the previous item's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ketangbang_gridview, parent, false);
        }
        TextView nameTv = convertView.findViewById(R.id.item_ketangbang_tv);
        ImageView iconIv = convertView.findViewById(R.id.item_ketangbang_iv);
        ImageView coverIv = convertView.findViewById(R.id.item_ketangbang_cover);

        boolean installed = CommonUtil.isPkgInstalled(mContext, packageNames[position]);
        if (installed) {
            coverIv.setVisibility(View.VISIBLE);
        } else {
            coverIv.setVisibility(View.GONE);
        }
        nameTv.setText(titles[position]);
        iconIv.setImageResource(resIds[position]);
        // A new listener is set on every bind and captures this position, so a recycled view opens
        // the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
            }
        });
        return convertView;
    }

    private void clickItem(int position) {
        // Checked again at click time because the app may have been installed after the view was
        // bound.
        boolean install = CommonUtil.isPkgInstalled(mContext, packageNames[position]);
        if (install) {
            Toast.makeText(mContext, "该软件已安装", Toast.LENGTH_SHORT).show();
            return;
        }else{
            Intent intent = new Intent();
            intent.setClass(mContext, KetangbangDetailActivity.class);
            Bundle bundle = getBundle(position);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            mContext.startActivity(intent);
        }
    }

    private Bundle getBundle(final int position) {
        Bundle bundle = new Bundle();
        // These resource arrays must list the apps in the same order as the arrays above, since
        // position indexes them directly.
        String singleWords[] = mContext.getResources().getStringArray(R.array.ketangbang_single_word_array);
        String introduces[] = mContext.getResources().getStringArray(R.array.ketangbang_introduce_array);
        String sizes[] = mContext.getResources().getStringArray(R.array.ketangbang_filesize_array);
        // Four screenshots per app, rows in the same order as the other arrays.
        int[][] imgResIds = {
                {R.drawable.jietu_yinbiao01, R.drawable.jietu_yinbiao02, R.drawable.jietu_yinbiao03, R.drawable.jietu_yinbiao04},
                {R.drawable.jietu_g_chinese_01, R.drawable.jietu_g_chinese_02, R.drawable.jietu_g_chinese_03, R.drawable.jietu_g_chinese_04},
                {R.drawable.jietu_g_listen_01, R.drawable.jietu_g_listen_02, R.drawable.jietu_g_listen_03, R.drawable.jietu_g_listen_04},
                {R.drawable.jietu_g_history_01, R.drawable.jietu_g_history_02, R.drawable.jietu_g_history_03, R.drawable.jietu_g_history_04}
        };

        bundle.putString(KETANGBANG_TITLE_NAME, titles[position]);
        bundle.putString(KETANGBANG_SINGLE_WORD, singleWords[position]);
        bundle.putInt(KETANGBANG_ICON_ID, resIds[position]);
        bundle.putIntArray(KETANGBANG_IMG_RES_RAWID_ARRAY, imgResIds[position]);
        bundle.putString(KETANGBANG_INTRODUCE, introduces[position]);
        bundle.putString(KETANGBANG_SIZE, sizes[position]);
        // The date prefix makes the stored file name differ from one day to the next.
        bundle.putString(KETANGBANG_STORE_FILE_NAME, getDayStr() + storeFileName[position]);
        bundle.putString(KETANGBANG_DOWNLOAD_URL, urlLoad[position]);
        bundle.putString(KETANGBANG_PACKAGE_NAME, packageNames[position]);

        return bundle;
    }

    private String getDayStr() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; the space keeps values apart, e.g. 1 and 12
        // give "1 12" while 11 and 2 give "11 2".
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        return m + " " + d;
    }
}
