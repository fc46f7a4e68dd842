/*
 * Shows the unit names of one term as a list and opens a reading-practice screen for the unit the
 * user taps. initView reads the term, unit names and first raw id from the launching intent's
 * extras. It then restores the last tapped row and the scroll position from preferences and
 * attaches the adapter. The adapter highlights the row at clickPosition, and a tap stores that row
 * and starts PracticeReadActivity. onDestroy writes the scroll position and tapped row back to
 * preferences, so the next visit restores them.
 */
package com.privetia.wordsenior.practice_read;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;

public class PracticeReadUnitActivity extends BaseActivity {

    /**
     * Lets onResume skip the refresh on the first resume after onCreate, when the adapter has just
     * been set up.
     */
    private boolean isCreate = true;
    private ListView mListView;
    private String[] unitNameArray;
    private int firstRawId;
    private int termIndex; // term index
    private int gridIndex; // 对应grid中的index
    /**
     * Offset added to termIndex for the last-click preference key and for the term index passed
     * on; the scroll-index key uses termIndex alone.
     */
    private int termAddValue;
    private UnitListAdapter listAdapter;
    private int clickPosition;  // 用于保存(每次onDestroy都保存)
    /**
     * Once true it is never reset, so every row drawn afterwards shows its spacer image; both
     * initView and getView can set it.
     */
    private boolean isSpaceVisible = false;

    /**
     * Every message falls to the default branch and goes to super unchanged.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!isCreate) {
            // Redraws rows on return, so the row tapped before leaving is shown highlighted.
            listAdapter.notifyDataSetChanged();
        }
        isCreate = false;
    }

    public void initView() {
        // Assumes the intent carries extras; absent int extras read as 0.
        Bundle bundle = getIntent().getExtras();
        termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
        gridIndex = bundle.getInt(Constant.EXTRA_GRID_INDEX);
        String unitName = bundle.getString(Constant.EXTRA_TERM_NAME);
        unitNameArray = bundle.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
        firstRawId = bundle.getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID);
        termAddValue = bundle.getInt("termAddValue");
        // Uses the same key that onDestroy saves under, so the highlight survives closing and
        // reopening the screen.
        clickPosition = PrefUtil.getUnitLastClickIndex(mContext, termIndex + termAddValue);

        setTopbarTitle(unitName);

        if (contentLayoutView != null) {
            if (!isNight) {
                contentLayoutView.setBackgroundColor(getResources().getColor(R.color.bg_color));
            }
        }

        // Only the first name is checked here, e.g. "Unit 1_Greetings" makes every row show a
        // spacer from the start.
        if (unitNameArray != null && unitNameArray.length > 0) {
            String u1 = unitNameArray[0];
            if (u1 != null && u1.indexOf("_") != -1) {
                isSpaceVisible = true;
            }
        }

        mListView = (ListView) findViewById(R.id.unit_listview);
        listAdapter = new UnitListAdapter();
        mListView.setAdapter(listAdapter);
        mListView.addFooterView(CommonUtil.getFooterSpaceView(this));

        // Restores the first visible row saved by onDestroy for this termIndex.
        mListView.setSelection(PrefUtil.getListViewScrollIndex(mContext, termIndex));

        initListListener();
    }

    public void initListListener() {
    }

    public void gotoPracticeRead(int termIndex, int unitIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex + termAddValue);
        bundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
        // unitIndex must be a valid index into unitNameArray, which holds for positions coming
        // from the adapter.
        bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[unitIndex]);
        bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, getRawId(unitIndex));

        gotoActivity(bundle, PracticeReadActivity.class, false);
    }

    public void gotoPricticeError(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, 10 + position);
    }

    /**
     * 根据index获取rawid
     *
     * @param unitIndex
     * @return
     */
    private int getRawId(int unitIndex) {
        // Relies on unit raw resources being numbered consecutively: unit 3 maps to firstRawId +
        // 3.
        return firstRawId + unitIndex;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the tapped row is more than three rows below the top, the saved position moves two
        // rows down. For example, clickPosition 10 with first visible row 5 gives 10 - 5 = 5 > 3,
        // so 7 is saved. With clickPosition 0, the first visible row is saved unchanged.
        int firstPositon = mListView.getFirstVisiblePosition();
        if (clickPosition != 0 && clickPosition - firstPositon > 3) {
            PrefUtil.saveListViewScrollIndex(mContext, termIndex, firstPositon + 2);
        } else {
            PrefUtil.saveListViewScrollIndex(mContext, termIndex, firstPositon);
        }
        PrefUtil.saveUnitLastClickIndex(mContext, termIndex + termAddValue, clickPosition);
    }

    class UnitListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null name array yields an empty list instead of a crash.
            return unitNameArray == null ? 0 : unitNameArray.length;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_unit_wanxing, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.lineLayout = (RelativeLayout) convertView.findViewById(R.id.item_unit_line_layout);

                if (isNight) {
                    viewHolder.lineLayout.setBackgroundResource(R.drawable.btn_item_click_selector_night);
                } else {
                    viewHolder.lineLayout.setBackgroundResource(R.drawable.btn_word_more_selector);
                }

                viewHolder.itemRight = (ImageView) convertView.findViewById(R.id.item_right);
                viewHolder.itemTag = (ImageView) convertView.findViewById(R.id.item_unit_tag);
                viewHolder.lineIv = (ImageView) convertView.findViewById(R.id.item_unit_line);
                viewHolder.lineIv.setBackgroundColor(lineResColor);
                viewHolder.wordTextView = (TextView) convertView.findViewById(R.id.item_unit_textview);
                viewHolder.unitLineIv = (ImageView) convertView.findViewById(R.id.item_unit_line_unitname);
                viewHolder.unitLineIv.setBackgroundColor(lineResColor);
                viewHolder.unitNameTextView = (TextView) convertView.findViewById(R.id.item_unit_textview_unitname);
                viewHolder.authorTextView = (TextView) convertView.findViewById(R.id.item_unit_author);
                viewHolder.spaceIv = (ImageView) convertView.findViewById(R.id.item_unit_space_iv);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows are recycled, so the spacer, colour and arrow are reset to defaults first;
            // otherwise one row's highlight would carry over to another.
            viewHolder.spaceIv.setVisibility(View.GONE);
            viewHolder.wordTextView.setTextColor(normalTextColor);
            viewHolder.itemRight.setVisibility(View.VISIBLE);
            viewHolder.itemRight.setImageResource(R.drawable.ic_arrow_right_red);
            if (clickPosition == position) {
                viewHolder.wordTextView.setTextColor(getResources().getColor(R.color.normal_blue_color));
                viewHolder.itemRight.setImageResource(R.drawable.ic_arrow_right_blue);
            }

            String str = unitNameArray[position];
            viewHolder.unitNameTextView.setVisibility(View.GONE);
            viewHolder.unitLineIv.setVisibility(View.GONE);

            // "unitName_title" entries show the part before '_' as a separate label
            int index = str.indexOf("_");
            // "Unit 1_Greetings" splits at index 6 into label "Unit 1" and text "Greetings". The
            // match also sets isSpaceVisible, which affects this row and all rows drawn later.
            if (index != -1) {
                isSpaceVisible = true;
                String name1 = str.substring(0, index);
                String name2 = str.substring(index + 1);
                viewHolder.unitNameTextView.setText(name1);
                viewHolder.wordTextView.setText(name2);
                viewHolder.unitNameTextView.setVisibility(View.VISIBLE);
                viewHolder.unitLineIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.wordTextView.setText(str);
            }

            if (isSpaceVisible) {
                viewHolder.spaceIv.setVisibility(View.VISIBLE);
            }

            viewHolder.lineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before launching, so onResume's refresh and onDestroy's save both see
                    // the newly tapped row.
                    clickPosition = position;
                    gotoPracticeRead(termIndex, position);
                }
            });

            return convertView;
        }

    }

    /**
     * Caches a row's child views, found once when the row is inflated and kept as its tag, so
     * recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView itemRight;
        TextView wordTextView;
        ImageView itemTag;
        ImageView lineIv;
        TextView unitNameTextView;
        ImageView unitLineIv;
        RelativeLayout lineLayout;
        TextView authorTextView;
        ImageView spaceIv;
    }
}
