/*
 * Builds a screen from one inflated layout that holds three grids of titled cells and four
 * tappable tiles, and opens another activity with a prepared Bundle whenever a cell or tile is
 * tapped. The constructor inflates the root view and then calls initView, which finds the grids
 * and tiles inside that root, so initView must run only after inflation. Each grid adapter
 * highlights the cell whose index was last saved through PrefUtil. The index is saved on every
 * click and read back in getCount, so refreshView, which triggers notifyDataSetChanged, makes the
 * highlight follow the stored value. Clicks go through clickItem_to_second or clickItem, or
 * straight to a getBundle_* builder. Each builder fills the Bundle by looking up per-index entries
 * in parallel arrays, and any termIndex outside those arrays throws
 * ArrayIndexOutOfBoundsException.
 */
package com.privetia.wordsenior;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.wordsenior.book.UnitVideoActivity;
import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.MyGridView;
import com.privetia.wordsenior.common.PrefUtil;

public class GroupMainGrammerView {
    /**
     * Serves as the Context for inflation, resources and preferences, and as the starting point of
     * every gotoActivity call, for the whole life of this object.
     */
    private Activity mActivity;

    /**
     * Adapter for the six-title grid; its clicks go to clickItem_to_second rather than clickItem.
     */
    private GridViewAdapter_second mGridAdapter_second;

    /**
     * Built with grid index 0, which picks this grid's preference slot and sends its clicks to
     * getBundle_value_moni in clickItem.
     */
    private GridViewAdapter mGridAdapter_listen_moni;

    /**
     * Built with grid index 1, which picks its own preference slot and sends its clicks to
     * getBundle_value_zhenti in clickItem.
     */
    private GridViewAdapter mGridAdapter_listen_zhen;

    private View rootView;

    /**
     * Inflates with a null parent, so the root is not attached here; the caller attaches the view
     * returned by getView. initView is called last because it looks up children of rootView.
     */
    public GroupMainGrammerView(Activity activity){
        mActivity = activity;
        rootView = LayoutInflater.from(mActivity).inflate(
                R.layout.activity_group_grammer_gridmutil, null);
        initView();
    }

    /**
     * Returns the same root inflated in the constructor on every call, so the layout is built only
     * once per instance.
     */
    public View getView(){
        return rootView;

    }

    /**
     * Lets the host re-read the saved click indices, for example after returning from an opened
     * activity. notifyDataSetChanged makes each grid call getCount again, and getCount reloads
     * clickPositionIndex. initView assigns all three adapters together, so the null test on one
     * stands for all three.
     */
    public void refreshView() {
        if(mGridAdapter_second != null) {
            mGridAdapter_second.notifyDataSetChanged();
            mGridAdapter_listen_moni.notifyDataSetChanged();
            mGridAdapter_listen_zhen.notifyDataSetChanged();
        }
    }

    /**
     * MyGridView references found in initView; they are kept as fields but used only during setup.
     */
    private MyGridView mGridView_second;

    private MyGridView mGridView_listen_zhen;
    private MyGridView mGridView_listen_moni;

    /**
     * Position 0 opens the grammar list screen, and positions 1 to 5 become termIndex 0 to 4 in
     * clickItem_to_second, so this array must stay one longer than second_tag_array there.
     */
    String[] titles_second = { "语法大全", "书面表达", "短文改错", "阅读理解", "完形填空",
            "语法填空" };
    /**
     * The tapped position is used directly as termIndex in getBundle_value_zhenti, whose parallel
     * arrays each have ten entries, one per title here.
     */
    String[] titles03_listen_zhen = { "2016年", "2017年", "2018年", "2019年",
            "2020年", "2021年", "2022年","2023年","2024年","2025年" };
    /**
     * Positions 0 to 3 index the four-entry arrays and the file_size_array rows in
     * getBundle_value_moni, so adding a title means adding an entry to each of them.
     */
    String[] titles03_listen_moni = {"第 1 组", "第 2 组", "第 3 组", "第 4 组"};

    /**
     * Tile views found in initView. Each gets a click listener that opens UnitVideoActivity with a
     * bundle from a different builder.
     */
    private View examZhentiLayout;
    private View examListenVideoLayout;
    private View group_exam_grammer_layout02;

    private View examChongciVideoLayout;
    /**
     * Sets up each grid in the same way: find the view, attach its adapter, stretch columns to
     * fill the width, and install a transparent selector so no pressed-state overlay is drawn. The
     * only highlight is then the text colour set by the adapters. The four tiles are wired
     * afterwards.
     */
    public void initView() {
        mGridView_second = (MyGridView) rootView
                .findViewById(R.id.group_exam_gridview_second);
        mGridAdapter_second = new GridViewAdapter_second(titles_second);
        mGridView_second.setAdapter(mGridAdapter_second);
        mGridView_second.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView_second.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mGridView_listen_moni = (MyGridView) rootView
                .findViewById(R.id.group_exam_gridview_listen_moni);
        // The second argument is the grid index that GridViewAdapter passes on to PrefUtil and to
        // clickItem.
        mGridAdapter_listen_moni = new GridViewAdapter(titles03_listen_moni, 0);
        mGridView_listen_moni.setAdapter(mGridAdapter_listen_moni);
        mGridView_listen_moni.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView_listen_moni.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mGridView_listen_zhen = (MyGridView) rootView
                .findViewById(R.id.group_exam_gridview_listen);
        mGridAdapter_listen_zhen = new GridViewAdapter(titles03_listen_zhen, 1);
        mGridView_listen_zhen.setAdapter(mGridAdapter_listen_zhen);
        mGridView_listen_zhen.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView_listen_zhen.setSelector(new ColorDrawable(Color.TRANSPARENT));

        examChongciVideoLayout = rootView.findViewById(R.id.group_exam_video_layout_tixing);
        examChongciVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the only row in getBundle_video_exam_chongci's file_size_array, so
                // this tile has no other valid index.
                Bundle bundle = getBundle_video_exam_chongci(0, "高考题型分析");
                CommonUtil.gotoActivity(mActivity, bundle, UnitVideoActivity.class);
            }
        });

        examListenVideoLayout = rootView.findViewById(R.id.group_exam_video_listen_layout_gonglve);
        examListenVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 selects the first file_size_array row in getBundle_video_listen, along
                // with the introduction string and top image set in its termIndex == 0 branch.
                Bundle bundle = getBundle_video_listen(0, "高考英语听力满分攻略");
                CommonUtil.gotoActivity(mActivity, bundle, UnitVideoActivity.class);
            }
        });

        examZhentiLayout = rootView.findViewById(R.id.group_exam_video_layout_zhenti);
        examZhentiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same builder as the previous tile; index 1 picks the second
                // file_size_array row and the termIndex == 1 introduction and top image.
                Bundle bundle = getBundle_video_listen(1, "历年真题讲解");
                CommonUtil.gotoActivity(mActivity, bundle, UnitVideoActivity.class);
            }
        });

        group_exam_grammer_layout02 = rootView.findViewById(R.id.group_exam_grammer_layout02);
        group_exam_grammer_layout02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getBundle_video_grammer_chu has one file_size_array row and one subtitle path,
                // so 0 is its only valid index.
                Bundle bundle = getBundle_video_grammer_chu(0, "英语时态");
                CommonUtil.gotoActivity(mActivity, bundle, UnitVideoActivity.class);
            }
        });
    }

    /**
     * getItem and getItemId return fixed placeholders because each cell is built only from
     * titles[position].
     */
    class GridViewAdapter_second extends BaseAdapter {
        String[] titles;
        /**
         * Local copy of the saved index, reloaded on each getCount call; a position equal to it is
         * drawn in the highlight colour.
         */
        int clickPositionIndex;

        public GridViewAdapter_second(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // The grid calls getCount when it lays out and after notifyDataSetChanged, before it
            // binds any cells, so reading the preference here gives every getView call in that
            // pass the current value.
            clickPositionIndex = PrefUtil.getMainClickGridIndex_SECOND(mActivity);
            if (titles == null)
                return 0;
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder_second viewHolder;

            // A new cell is inflated only when the grid has no recycled view to offer. Its
            // TextView is cached in the tag so that reused cells skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.item_group_second_grid, parent, false);

                viewHolder = new ViewHolder_second();
                viewHolder.titleTv = (TextView) convertView
                        .findViewById(R.id.item_textview);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder_second) convertView.getTag();
            }

            viewHolder.titleTv.setText(titles[position]);
            // The default colour is set before the highlight test because a recycled cell may
            // still carry the highlight from another position. For example, with saved index 2, a
            // cell reused from position 2 for position 4 would otherwise stay blue.
            viewHolder.titleTv.setTextColor(mActivity.getResources()
                    .getColor(R.color.black_text_color));
            if (clickPositionIndex == position) {
                viewHolder.titleTv.setTextColor(mActivity.getResources()
                        .getColor(R.color.common_blue_color));
            }

            // The listener is set again on every bind so the captured position matches the row the
            // recycled cell now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem_to_second(position, titles[position]);
                }
            });

            return convertView;
        }
    }

    /**
     * Per-cell cache stored in the view tag; it is static so it holds no reference to the outer
     * instance.
     */
    static class ViewHolder_second {
        TextView titleTv;
    }


    /**
     * Shared by two grids; mGridIndex tells them apart both for the stored highlight and for
     * routing in clickItem.
     */
    class GridViewAdapter extends BaseAdapter {
        String[] titles;
        int clickPositionIndex;
        int mGridIndex;

        public GridViewAdapter(String[] titles, int gridIndex) {
            this.titles = titles;
            mGridIndex = gridIndex;
        }

        @Override
        public int getCount() {
            // Each grid index has its own stored value, so a click in one grid does not move the
            // highlight in the other.
            clickPositionIndex = PrefUtil.getMainClickGridIndex_ZHUANTI(
                    mActivity, mGridIndex);
            if (titles == null)
                return 0;
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder viewHolder;

            // Uses the same recycling scheme as GridViewAdapter_second, but inflates a different
            // cell layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.item_group_zhuanti_grid, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.titleTv = (TextView) convertView
                        .findViewById(R.id.item_textview);
                viewHolder.mp3TagIv = (ImageView) convertView.findViewById(R.id.item_grid_mp3_tag_icon);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.titleTv.setText(titles[position]);
            // The default text colour here differs from the six-title grid; it is reset on each
            // bind for the same recycling reason.
            viewHolder.titleTv.setTextColor(mActivity.getResources()
                    .getColor(R.color.common_txt_color));
            if (clickPositionIndex == position) {
                viewHolder.titleTv.setTextColor(mActivity.getResources()
                        .getColor(R.color.common_blue_color));
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this adapter's grid index so clickItem can choose the bundle builder.
                    clickItem(mGridIndex, position, titles[position]);
                }
            });

            return convertView;
        }
    }

    static class ViewHolder {
        TextView titleTv;
        ImageView mp3TagIv;
    }

    /**
     * The index is saved before navigation, so the next getCount after refreshView highlights this
     * cell. Position 0 opens SecondExamGrammerActivity with only a term name. Any other position
     * opens SecondZhuantiActivity with an index, the tapped title and a tag value.
     */
    public void clickItem_to_second(int position, String string) {
        PrefUtil.saveMainClickGridIndex_SECOND(mActivity, position);
        if(position == 0){
            Bundle bundle = new Bundle();
            bundle.putString(
                    Constant.EXTRA_TERM_NAME, "高中语法大全");
            CommonUtil.gotoActivity(mActivity,
                    bundle,
                    SecondExamGrammerActivity.class);
        } else {
            // Position 0 is handled above, so positions 1 to 5 map to termIndex 0 to 4. For
            // example, position 3 gives termIndex 2 and a second_tag of 12.
            int termIndex = position - 1;
            int[] second_tag_array = {10, 11, 12, 13, 14};
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
            bundle.putString(Constant.EXTRA_TERM_NAME, string);
            // Passed under a string literal key rather than a Constant; a receiver must read it
            // with exactly this spelling.
            bundle.putInt("second_tag", second_tag_array[termIndex]);
            CommonUtil.gotoActivity(mActivity, bundle, SecondZhuantiActivity.class);
        }
    }

    /**
     * Always saves the index for the given grid. Only grid indices 0 and 1 lead to navigation, and
     * both open UnitWordActivity with a different bundle.
     */
    public void clickItem(int mGridIndex, int position, String string) {
        PrefUtil.saveMainClickGridIndex_ZHUANTI(mActivity, mGridIndex, position);

        if (mGridIndex == 0) {
            Bundle bundle = getBundle_value_moni(position, string);
            CommonUtil.gotoActivity(mActivity,
                    bundle,
                    UnitWordActivity.class);
        } else if (mGridIndex == 1) {
            Bundle bundle = getBundle_value_zhenti(position, string);
            CommonUtil.gotoActivity(mActivity,
                    bundle,
                    UnitWordActivity.class);
        }
    }

    /**
     * Expects termIndex 0 to 9, the positions of the ten-title grid. Every array below is indexed
     * by termIndex, and the file_size_array rows differ in length from one another.
     */
    private Bundle getBundle_value_zhenti(int termIndex, String termName) {
        int[][] file_size_array = {
                {11115747, 10705388, 11271545,},
                {9831127, 10987927},
                {20842002, 19991148},
                {23224398, 23457501},
                {20718864, 20613152},
                {20166954, 9609392},
                {19729875, 20454199},
                {22843036, 23866296},
                {30967167, 30856646, 29509955},
                {35076837, 35816511}
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        // Each builder in this class puts its own constant under this key; 500 is used only here.
        bundle.putInt("termAddValue", 500);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_ZHENTI);
        bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/listen/zhenti_term");
        // The whole count array is passed, not just one entry; the receiver gets the chosen index
        // separately under EXTRA_TERM_INDEX.
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_zhenti));
        // Adds termIndex to the first array's resource id. This works only if the generated ids
        // for the following arrays are consecutive and in title order.
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhentiArray08 + termIndex));
        bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[termIndex]);

        int[] text_raw_id_array = {
                R.raw.zhenti_unit_text08_00,
                R.raw.zhenti_unit_text09_00,
                R.raw.zhenti_unit_text10_00,
                R.raw.zhenti_unit_text11_00,
                R.raw.zhenti_unit_text12_00,
                R.raw.zhenti_unit_text13_00,
                R.raw.zhenti_unit_text14_00,
                R.raw.zhenti_unit_text15_00,
                R.raw.zhenti_unit_text16_00,
                R.raw.zhenti_unit_text17_00
        };

        int[] question_raw_id_array = {
                R.raw.zhenti_unit_question08_00,
                R.raw.zhenti_unit_question09_00,
                R.raw.zhenti_unit_question10_00,
                R.raw.zhenti_unit_question11_00,
                R.raw.zhenti_unit_question12_00,
                R.raw.zhenti_unit_question13_00,
                R.raw.zhenti_unit_question14_00,
                R.raw.zhenti_unit_question15_00,
                R.raw.zhenti_unit_question16_00,
                R.raw.zhenti_unit_question17_00
        };

        int[] time_array_id_array = {
                R.array.listen_time_zhenti_00_00,
                R.array.listen_time_zhenti_01_00,
                R.array.listen_time_zhenti_02_00,
                R.array.listen_time_zhenti_03_00,
                R.array.listen_time_zhenti_04_00,
                R.array.listen_time_zhenti_05_00,
                R.array.listen_time_zhenti_06_00,
                R.array.listen_time_zhenti_07_00,
                R.array.listen_time_zhenti_08_00,
                R.array.listen_time_zhenti_09_00
        };

        // Indices 6 to 9 hold -1 instead of a drawable id, and that value is passed on unchanged
        // under EXTRA_WORD_FIRST_RES_ID.
        int[] res_id_array = {
                R.drawable.zhenti_08_00,
                R.drawable.zhenti_09_00,
                R.drawable.zhenti_10_00,
                R.drawable.zhenti_11_00,
                R.drawable.zhenti_12_00,
                R.drawable.zhenti_13_00,
                -1,
                -1,
                -1,
                -1
        };
        // All four lookups use the same termIndex, so the entries at one index across these arrays
        // belong to the same title.
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);
        bundle.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID, question_raw_id_array[termIndex]);
        bundle.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID, time_array_id_array[termIndex]);
        bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID, res_id_array[termIndex]);
        return bundle;
    }

    /**
     * Expects termIndex 0 to 3. Each of the four parallel arrays has four entries, and
     * file_size_array has four rows.
     */
    private Bundle getBundle_value_moni(int termIndex, String termName) {
        int[][] file_size_array = {
                {10670138,10022229,10952997,9548562,9656256,10221782,10993706,11630760,10945265,14287132,14780026,17161930,16757428,17212702,14658994},
                {14380021,15735688,16140595,7291296,6972848,7726432,7062496,6839728,6509840,6988240,6583680,16972510,6782944,16196929,15735663},
                {12823506,16223161,15868849,17393238,16162437,15660705,10845296,11241554,15373746,15098114,14503467,14925471,15785513,15931697,15068919},
                {15211102,15462111,13710294,14687325,16204813,15349938,8790117,15081934,3906466,6946432,14504723,15215286,8952357,7584927}
        };

        int[] question_raw_id_array = {
                R.raw.moni_unit_question_new00_00,
                R.raw.moni_unit_question_new01_00,
                R.raw.moni_unit_question_new02_00,
                R.raw.moni_unit_question_new03_00
        };

        int[] text_raw_id_array = {
                R.raw.moni_unit_text_new00_00,
                R.raw.moni_unit_text_new01_00,
                R.raw.moni_unit_text_new02_00,
                R.raw.moni_unit_text_new03_00
        };

        int[] time_array_id_array = {
                R.array.listen_time_moni_new00_00,
                R.array.listen_time_moni_new01_00,
                R.array.listen_time_moni_new02_00,
                R.array.listen_time_moni_new03_00
        };

        // Every entry is -1, so this builder never passes a drawable id under
        // EXTRA_WORD_FIRST_RES_ID.
        int[] res_id_array = {
                -1,
                -1,
                -1,
                -1
        };

        Bundle bundle = new Bundle();
        // Unit names are generated here rather than loaded from a resource. Their number comes
        // from termCountArray_moni_new at termIndex; a count of 15 gives names numbered 1_ to 15_,
        // each followed by the same fixed title.
        int[] termCountArray = mActivity.getResources().getIntArray(R.array.termCountArray_moni_new);
        String[] unitNameArray = new String[termCountArray[termIndex]];
        for (int i = 0; i < termCountArray[termIndex]; i++) {
            unitNameArray[i] = (i+1) + "_" + "高考英语听力模拟测试";
        }
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        // 400 is used only in this builder.
        bundle.putInt("termAddValue", 400);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_MONI);
        bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/listen/a_moni_new/term");
        // Reads the same resource again as the one read into termCountArray above.
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_moni_new));
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
        bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[termIndex]);
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);
        bundle.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID, question_raw_id_array[termIndex]);
        bundle.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID, time_array_id_array[termIndex]);
        bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID, res_id_array[termIndex]);
        return bundle;
    }

    /**
     * termIndex 0 and 1 come from the two tiles that call this builder. file_size_array has
     * exactly two rows, so any other index throws before the branches below are reached.
     */
    private Bundle getBundle_video_listen(int termIndex, String termName) {
        int[][] file_size_array = {
                {42208656,48807037,59563960,48048716,31332891,13280764,15207849,46323320},
                {21499794,8690505,14363521,8482451,32689697,26209420,24367028,16750562,24307244,14448578,10721196,24701183,18716407,25592031,24488713,24140474,20599460,9235304,16175457,20279673,17053216,20728950,19757084,13612277,13798935,16307307,15673739,24249989,20124166,20108873,15120150}
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt("termAddValue", 10500);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);

        bundle.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_VIDEO_LISTEN);
        bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_exam_listen/term");
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_video_exam_listen));
        // Both array lookups rely on consecutive resource ids after the named first array, offset
        // by termIndex.
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArray_video_exam_listen + termIndex));
        bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[termIndex]);
        bundle.putString(Constant.EXTRA_TONGJI_STR, "y_en_h_v_ele");

        bundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_GRAMMER);
        bundle.putStringArray(Constant.EXTRA_PIC_TITLE_ARRAY, mActivity.getResources().getStringArray(R.array.grammerVideoListen_MoreArray + termIndex));


        // The two branches set different introduction text and top image ids under the same keys.
        // An index matching neither branch would leave those keys unset.
        if(termIndex == 0){
            String introduceStr = mActivity.getResources().getString(R.string.exam_listen_video_jieti_introduce);
            bundle.putString(Constant.EXTRA_INTRODUCE, introduceStr);

            bundle.putInt(Constant.EXTRA_WORD_VIDEO_TOP_IMG_RESID, R.drawable.bg_video_listen_gonglve_large);

        } else if(termIndex == 1){
            String introduceStr = mActivity.getResources().getString(R.string.exam_listen_video_zhenti_introduce);
            bundle.putString(Constant.EXTRA_INTRODUCE, introduceStr);

            bundle.putInt(Constant.EXTRA_WORD_VIDEO_TOP_IMG_RESID, R.drawable.bg_video_exam_zhenti_large);
        }

        return bundle;
    }

    /**
     * Only termIndex 0 is valid because file_size_array has one row, and the array lookups offset
     * by termIndex rely on consecutive ids.
     */
    private Bundle getBundle_video_exam_chongci(int termIndex, String termName) {
        int[][] file_size_array = {
                {26491198,21825509,23012573,20062325,13917125,35383445,24102628,33265940,24935311,13278105,46716171,30375473,17277716,18376466,16346088,18839833,29195359,27502052,17006177,24808453,28345716,43953233,58918927,24830507,23297953,28012236,58334259,71532215,18793818,24081876,43761234,21270688,19455268,22818182,16155547,18113120,20059295}
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt("termAddValue", 8000);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);

        bundle.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_EXAM_CHONGCI_VIDEO);
        bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_exam_chongci/term");
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_video_exam_chongci));
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArray_video_exam_chongci + termIndex));
        bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[termIndex]);
        bundle.putStringArray(Constant.EXTRA_PIC_TITLE_ARRAY, mActivity.getResources().getStringArray(R.array.grammerVideoExamChongci_MoreArray + termIndex));

        //  高考冲刺
        bundle.putString(Constant.EXTRA_TONGJI_STR, "sub_g_v_examcc");
        bundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_GRAMMER);

        bundle.putInt(Constant.EXTRA_WORD_VIDEO_TOP_IMG_RESID, R.drawable.bg_video_exam_tixing_large);
        String introduceStr = mActivity.getResources().getString(R.string.exam_chongci_introduce);
        bundle.putString(Constant.EXTRA_INTRODUCE, introduceStr);

        return bundle;
    }

    /**
     * Builds a text-only bundle with no storage path, URL path, count array or file sizes.
     * text_raw_id_array has twenty entries, so termIndex must be 0 to 19, and the unit-name lookup
     * assumes the ids after grammerArray00 are consecutive.
     */
    private Bundle getBundle_txt_yufa(int termIndex, String termName) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putInt("termAddValue", 5000);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.grammerArray00 + termIndex));

        int[] text_raw_id_array = {
                R.raw.grammer_unit00_00,
                R.raw.grammer_unit01_00,
                R.raw.grammer_unit02_00,
                R.raw.grammer_unit03_00,
                R.raw.grammer_unit04_00,
                R.raw.grammer_unit05_00,
                R.raw.grammer_unit06_00,
                R.raw.grammer_unit07_00,
                R.raw.grammer_unit08_00,
                R.raw.grammer_unit09_00,
                R.raw.grammer_unit10_00,
                R.raw.grammer_unit11_00,
                R.raw.grammer_unit12_00,
                R.raw.grammer_unit13_00,
                R.raw.grammer_unit14_00,
                R.raw.grammer_unit15_00,
                R.raw.grammer_unit16_00,
                R.raw.grammer_unit17_00,
                R.raw.grammer_unit18_00,
                R.raw.grammer_unit19_00
        };
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);

        return bundle;
    }

    /**
     * file_size_array and txt_paths each have one entry, so 0 is the only valid termIndex.
     */
    private Bundle getBundle_video_grammer_chu(int termIndex, String termName) {
        int[][] file_size_array = {
                {76294596,102841618,65548551,67276574,72495409,75796033,80958697,63374598,72659716,62920965,92196052,69014053,84666665,36375775,72804392,36926615,61443464,39906922,70683209,36835603}
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt("termAddValue", 7500);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO_CHU);
        bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_grammer_chu/term");
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_video_grammer_chu));
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArray_video_grammer_chu + termIndex));
        bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[termIndex]);

        bundle.putString(Constant.EXTRA_TONGJI_STR, "sub_g_v_chu");
        bundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_GRAMMER);

        bundle.putInt(Constant.EXTRA_WORD_VIDEO_TOP_IMG_RESID, R.drawable.ic_video_grammer_demo_full02);
        String introduceStr = mActivity.getResources().getString(R.string.esther_introduce);
        bundle.putString(Constant.EXTRA_INTRODUCE, introduceStr);

        String[] txt_paths = {
                "file:///android_asset/srt/unit_video_grammer_chu_srt"
        };
        // Unlike the other builders, this one stores a String asset path under this key, so a
        // reader of this bundle must call getString for it.
        bundle.putString(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, txt_paths[termIndex]);

        return bundle;
    }

    /**
     * Text-only bundle with one raw id, so only termIndex 0 is valid. It shares termAddValue 6100
     * with getBundle_txt_yufa_tiankong_gaishu.
     */
    private Bundle getBundle_txt_xiezuo_gaishu(int termIndex, String termName) {

        int[] text_raw_id_array = {
                R.raw.zhuanti_xiezuo_unit00_00
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putInt("termAddValue", 6100);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArrayXiezuoGaishuTitleTxt00 + termIndex));
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);

        return bundle;
    }

    /**
     * Five raw ids allow termIndex 0 to 4. It shares termAddValue 6150 with
     * getBundle_txt_yufa_tiankong_practice.
     */
    private Bundle getBundle_txt_xiezuo_practice(int termIndex, String termName) {

        int[] text_raw_id_array = {
                R.raw.xiezuo_practice_unit00_00,
                R.raw.xiezuo_practice_unit01_00,
                R.raw.xiezuo_practice_unit02_00,
                R.raw.xiezuo_practice_unit03_00,
                R.raw.xiezuo_practice_unit04_00
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putInt("termAddValue", 6150);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArrayXiezuoPracticeTitleTxt00 + termIndex));
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);

        return bundle;
    }

    /**
     * Text-only bundle with one raw id, so only termIndex 0 is valid; the unit names come from the
     * id offset of zhuantiArrayYufaTiankongGaishuTitleTxt00.
     */
    private Bundle getBundle_txt_yufa_tiankong_gaishu(int termIndex, String termName) {

        int[] text_raw_id_array = {
                R.raw.yufa_tiankong_jiangjie_unit00_00
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putInt("termAddValue", 6100);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArrayYufaTiankongGaishuTitleTxt00 + termIndex));
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);

        return bundle;
    }

    /**
     * Five raw ids allow termIndex 0 to 4. Both the text id and the unit-name array are picked by
     * the same index.
     */
    private Bundle getBundle_txt_yufa_tiankong_practice(int termIndex, String termName) {

        int[] text_raw_id_array = {
                R.raw.yufa_tiankong_practice_unit00_00,
                R.raw.yufa_tiankong_practice_unit01_00,
                R.raw.yufa_tiankong_practice_unit02_00,
                R.raw.yufa_tiankong_practice_unit03_00,
                R.raw.yufa_tiankong_practice_unit04_00
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putInt("termAddValue", 6150);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArrayYufaTiankongPracticeTitleTxt00 + termIndex));
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);

        return bundle;
    }
    /**
     * Four file_size_array rows and four raw ids allow termIndex 0 to 3. Unlike the other text
     * builders, it also passes a storage path, a URL path and a count array.
     */
    private Bundle getBundle_xiezuo(int termIndex, String termName) {
        int[][] file_size_array = {
                {4612109,4311053,3170573,3642509},
                {3802253,4633229,4277261,4387085,2275853,3817229,4206989,3143309,4359821,5076365},
                {2103944,2618531,5251487,3855507},
                {1195633,1682512,1967968,1893623,1853559,1480584,1680142,1420993,1414733,1488586}
        };

        int[] text_raw_id_array = {
                R.raw.zhuanti_xiezuo_unit01_00,
                R.raw.zhuanti_xiezuo_unit02_00,
                R.raw.zhuanti_xiezuo_unit03_00,
                R.raw.zhuanti_xiezuo_unit04_00
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt("termAddValue", 6200);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_ZHUANTI_XIEZUO);
        bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/zhuanti_xiezuo/term");
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_xiezuo));
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArrayXiezuo + termIndex));
        bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, file_size_array[termIndex]);
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);

        return bundle;
    }

    /**
     * Three raw ids allow termIndex 0 to 2, and the unit-name array is picked by the id offset of
     * zhuantiArrayWanXing00.
     */
    private Bundle getBundle_txt_wan_xing(int termIndex, String termName) {

        int[] text_raw_id_array = {
                R.raw.wan_xing_unit00_00,
                R.raw.wan_xing_unit01_00,
                R.raw.wan_xing_unit02_00
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putInt("termAddValue", 5200);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArrayWanXing00 + termIndex));
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);

        return bundle;
    }

    /**
     * One raw id, so only termIndex 0 is valid.
     */
    private Bundle getBundle_txt_read_understand(int termIndex, String termName) {

        int[] text_raw_id_array = {
                R.raw.read_understand_gaishu00_00,
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putInt("termAddValue", 5900);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArrayREAD_UNDERSTAND00 + termIndex));
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);

        return bundle;
    }

    /**
     * Five raw ids allow termIndex 0 to 4, with termAddValue 6000.
     */
    private Bundle getBundle_txt_read_understand_yuanwen(int termIndex, String termName) {

        int[] text_raw_id_array = {
                R.raw.read_understand_yuanwen_unit00_00,
                R.raw.read_understand_yuanwen_unit01_00,
                R.raw.read_understand_yuanwen_unit02_00,
                R.raw.read_understand_yuanwen_unit03_00,
                R.raw.read_understand_yuanwen_unit04_00,
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putInt("termAddValue", 6000);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArrayREAD_UNDERSTAND_YUANWEN00 + termIndex));
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);

        return bundle;
    }

    /**
     * Five raw ids allow termIndex 0 to 4, with termAddValue 5300.
     */
    private Bundle getBundle_txt_wan_xing_yuanwen(int termIndex, String termName) {

        int[] text_raw_id_array = {
                R.raw.wan_xing_yuanwen_unit00_00,
                R.raw.wan_xing_yuanwen_unit01_00,
                R.raw.wan_xing_yuanwen_unit02_00,
                R.raw.wan_xing_yuanwen_unit03_00,
                R.raw.wan_xing_yuanwen_unit04_00
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putInt("termAddValue", 5300);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArrayWanXingyuanwen00 + termIndex));
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);

        return bundle;
    }

    /**
     * Seven raw ids allow termIndex 0 to 6. The unit names rely on consecutive ids after
     * zhuantiArrayDuanwenGaicuo00.
     */
    private Bundle getBundle_duanwen_gaicuo(int termIndex, String termName) {

        int[] text_raw_id_array = {
                R.raw.duanwen_gaicuo_unit00_00,
                R.raw.duanwen_gaicuo_unit01_00,
                R.raw.duanwen_gaicuo_unit02_00,
                R.raw.duanwen_gaicuo_unit03_00,
                R.raw.duanwen_gaicuo_unit04_00,
                R.raw.duanwen_gaicuo_unit05_00,
                R.raw.duanwen_gaicuo_unit06_00
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putString(Constant.EXTRA_TERM_NAME, termName);
        bundle.putInt("termAddValue", 5500);
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.zhuantiArrayDuanwenGaicuo00 + termIndex));
        bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, text_raw_id_array[termIndex]);

        return bundle;
    }

    public void onDestroy(){

    }
}
