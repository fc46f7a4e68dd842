/*
 * Lists four grids of word-book titles and opens NewWordsActivity for the title that is tapped.
 * The first grid's titles come from one of three arrays, chosen by the stored book version; the
 * other grids use fixed arrays. Each grid gets its own GridViewAdapter tagged with a grid index.
 * Each row's click calls clickItem, which turns the grid index, the position and a stored
 * preference into a term index, and always passes a unit index of -1.
 */
package com.privetia.wordsenior.more;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.book.NewWordsActivity;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.MyGridView;
import com.privetia.wordsenior.common.PrefUtil;

public class GroupNewWordActivity extends BaseActivity {

    private MyGridView mGridView01, mGridView02, mGridView03, mGridView04;

    /**
     * The first array has seven titles and the other two have six, so first-grid positions run 0
     * to 6 or 0 to 5 depending on the book version.
     */
    private String[] titles01_new_rjb = new String[]{"必修第一册", "必修第二册", "必修第三册", "选修第一册", "选修第二册", "选修第三册", "选修第四册"};
    private String[] titles01_new_wys = new String[]{"必修第一册", "必修第二册", "必修第三册", "选修第一册", "选修第二册", "选修第三册"};
    private String[] titles01_new_njb = new String[]{"必修第一册", "必修第二册", "必修第三册", "选修第一册", "选修第二册", "选修第三册"};
    private String[] titles02 = new String[]{"词汇1", "词汇2", "词汇3", "词汇4", "词汇5"};
    private String[] titles03 = new String[]{"A-B", "C-D", "E-H", "I-O", "P-R", "S", "T-Z"};
    private String[] titles04 = new String[]{"新增词汇", "听力词汇1", "听力词汇2", "必背短语", "写作词汇"};

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_newword_gridmutil);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        showOrHidderNightIv();
    }

    public void initView() {
        mGridView01 = (MyGridView) findViewById(R.id.group_exam_gridview01);
        // A book version other than 0, 1 or 2 leaves the first grid without an adapter. The grid
        // then shows no items, though its stretch mode and selector are still set.
        int bookversion = PrefUtil.get_BOOK_VERSION(this);
        if (bookversion == 0) {
            mGridView01.setAdapter(new GridViewAdapter(titles01_new_rjb, 0));
        } else if (bookversion == 1) {
            mGridView01.setAdapter(new GridViewAdapter(titles01_new_wys, 0));
        } else if (bookversion == 2) {
            mGridView01.setAdapter(new GridViewAdapter(titles01_new_njb, 0));
        }
        mGridView01.setStretchMode(MyGridView.STRETCH_COLUMN_WIDTH);
        // A transparent selector removes the grid's default press highlight on items.
        mGridView01.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mGridView02 = (MyGridView) findViewById(R.id.group_exam_gridview02);
        mGridView02.setAdapter(new GridViewAdapter(titles02, 1));
        mGridView02.setStretchMode(MyGridView.STRETCH_COLUMN_WIDTH);
        mGridView02.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mGridView03 = (MyGridView) findViewById(R.id.group_exam_gridview03);
        mGridView03.setAdapter(new GridViewAdapter(titles03, 2));
        mGridView03.setStretchMode(MyGridView.STRETCH_COLUMN_WIDTH);
        mGridView03.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mGridView04 = (MyGridView) findViewById(R.id.group_exam_gridview04);
        mGridView04.setAdapter(new GridViewAdapter(titles04, 3));
        mGridView04.setStretchMode(MyGridView.STRETCH_COLUMN_WIDTH);
        mGridView04.setSelector(new ColorDrawable(Color.TRANSPARENT));

        setTopbarTitle("生词本汇总");
    }

    /**
     * Each term index is a base offset plus the tapped position. The base comes from the grid
     * index and, within that grid, from the book version or a stored play-style preference. If
     * that preference holds a value that no branch matches, no term index is put in the bundle.
     */
    public void clickItem(int gridIndex, int position, String title) {
        if (gridIndex == 0) {
            int bookVersion = PrefUtil.get_BOOK_VERSION(this);
            Bundle favoriteBundle = new Bundle();
            if (bookVersion == 0) {
                // For book version 0, positions 0 to 6 map to 7200 to 7206. The other versions use
                // bases 7600 and 7800, so the third title of version 1 (position 2) gives 7602.
                if (position < 7) {
                    favoriteBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 7200);
                } else {
                    if (PrefUtil.get_PLAYSTYLR_JIAOCAI_RJB(mContext) == 0) {
                        favoriteBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 1993);
                    } else if (PrefUtil.get_PLAYSTYLR_JIAOCAI_RJB(mContext) == 1) {
                        favoriteBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 2093);
                    } else if (PrefUtil.get_PLAYSTYLR_JIAOCAI_RJB(mContext) == 2) {
                        favoriteBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 2193);
                    } else if (PrefUtil.get_PLAYSTYLR_JIAOCAI_RJB(mContext) == 3) {
                        favoriteBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 2293);
                    }
                }
            } else if (bookVersion == 1) {
                favoriteBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 7600);
            } else if (bookVersion == 2) {
                favoriteBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 7800);
            }
            // Every grid sends -1 as the unit index alongside its term index.
            favoriteBundle.putInt(Constant.EXTRA_UNIT_INDEX, -1);
            gotoActivity(favoriteBundle, NewWordsActivity.class, false);
        } else if (gridIndex == 1) {
            Bundle listeningBundle = new Bundle();
            // The preference value 0 selects base 100 and the value 1 selects base 200. For
            // example, "词汇4" (position 3) with value 1 gives 203.
            if (PrefUtil.get_PLAY_STYLE_EXAM_LUANXU(mContext) == 0) {
                listeningBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 100);
            } else if (PrefUtil.get_PLAY_STYLE_EXAM_LUANXU(mContext) == 1) {
                listeningBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 200);
            }
            listeningBundle.putInt(Constant.EXTRA_UNIT_INDEX, -1);
            gotoActivity(listeningBundle, NewWordsActivity.class, false);
        } else if (gridIndex == 2) {
            Bundle listeningBundle = new Bundle();
            // Values 0 to 3 select bases 600, 700, 800 and 900. The "S" title at position 5 with
            // value 2 yields 805.
            if (PrefUtil.get_PLAY_STYLE_EXAM_ZIMU(mContext) == 0) {
                listeningBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 600);
            } else if (PrefUtil.get_PLAY_STYLE_EXAM_ZIMU(mContext) == 1) {
                listeningBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 700);
            } else if (PrefUtil.get_PLAY_STYLE_EXAM_ZIMU(mContext) == 2) {
                listeningBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 800);
            } else if (PrefUtil.get_PLAY_STYLE_EXAM_ZIMU(mContext) == 3) {
                listeningBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 900);
            }
            listeningBundle.putInt(Constant.EXTRA_UNIT_INDEX, -1);
            gotoActivity(listeningBundle, NewWordsActivity.class, false);
        } else if (gridIndex == 3) {
            Bundle listeningBundle = new Bundle();
            // Same scheme with bases 1000 to 1300. "必背短语" at position 3 with value 0 gives 1003.
            if (PrefUtil.get_PLAY_STYLE_EXAM_OTHER(mContext) == 0) {
                listeningBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 1000);
            } else if (PrefUtil.get_PLAY_STYLE_EXAM_OTHER(mContext) == 1) {
                listeningBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 1100);
            } else if (PrefUtil.get_PLAY_STYLE_EXAM_OTHER(mContext) == 2) {
                listeningBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 1200);
            } else if (PrefUtil.get_PLAY_STYLE_EXAM_OTHER(mContext) == 3) {
                listeningBundle.putInt(Constant.EXTRA_TERM_INDEX, position + 1300);
            }
            listeningBundle.putInt(Constant.EXTRA_UNIT_INDEX, -1);
            gotoActivity(listeningBundle, NewWordsActivity.class, false);
        }
    }

    /**
     * Binds one title array to a grid and remembers which grid it serves, so clicks can be routed
     * to the right branch. getItem returns null and getItemId returns 0, so clicks come from the
     * per-row listener set in getView, not from the grid's item click callback.
     */
    class GridViewAdapter extends BaseAdapter {

        String[] titles;
        int mGridIndex;

        public GridViewAdapter(String[] titles, int gridIndex) {
            this.titles = titles;
            this.mGridIndex = gridIndex;
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder mHolder = null;
            // A fresh row is inflated only when the grid offers no recycled view. Otherwise the
            // holder stored in the view's tag is reused, which skips findViewById.
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.item_group_newword_grid, arg2,
                        false);
                mHolder = new ViewHolder();
                mHolder.titleTv = (TextView) convertView.findViewById(R.id.item_textview);

                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            mHolder.titleTv.setText(titles[position]);
            // The listener is set on every bind because a recycled row may now stand for a
            // different position. It captures the final position of this call.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(mGridIndex, position, titles[position]);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the title view found on first inflation and is kept as each row's tag.
     */
    static class ViewHolder {
        TextView titleTv;
        ImageView newIv;
    }

}
