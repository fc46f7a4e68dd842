/*
 * Builds the listening home screen as up to five grids of tappable cells (textbook chapters,
 * practice sets, exam years, an older textbook set and a newer listening book) and turns a tap
 * into a Bundle that opens the matching unit screen. The constructor inflates the layout and runs
 * initView, which reads the stored textbook edition to choose the chapter titles and whether the
 * older-textbook grid appears, gives each grid a GridViewAdapter tagged with its grid index, and
 * restores the last tapped cell. Each cell's click goes to clickItem, which saves that cell, then
 * picks a bundle builder by grid index and edition and starts UnitBookActivity or
 * UnitWordActivity. Each builder reads the row of its tables at the tapped position, so every
 * title array must have as many entries as the matching tables have rows.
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

import com.privetia.wordsenior.book.UnitBookActivity;
import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.MyGridView;
import com.privetia.wordsenior.common.PrefUtil;

/**
 * 听力(练习，真题，课文) 首页布局控制
 */
public class GroupMainListenView {

    /**
     * Host activity, used for inflating views, reading resources and preferences, and launching
     * the unit screens.
     */
    private Activity mActivity;

    /**
     * Textbook edition read from PrefUtil in initView; 0, 1, 2 and 3 each pick a chapter title set
     * and a bundle builder, while any other value leaves titles01 null, so grid 01 shows no cells.
     */
    private int bookVersion;

    private View rootView;

    private MyGridView mGridView04; // 可能有
    private MyGridView mGridView05; // 新教材

    private MyGridView mGridView01;
    private MyGridView mGridView02;
    private MyGridView mGridView03;


    private TextView gridViewTitleTv04;
    private TextView gridViewTitleTv05;


    private ImageView newPointTitle05;

    private GridViewAdapter mGridAdapter04;// 可能有
    private GridViewAdapter mGridAdapter05;// 新教材

    private GridViewAdapter mGridAdapter01;
    private GridViewAdapter mGridAdapter02;
    private GridViewAdapter mGridAdapter03;

    /**
     * Grid index (0 to 4, the same values as each adapter's mGridIndex) and position of the last
     * tapped cell; restored from PrefUtil at the end of initView and read by every adapter's
     * getView to highlight that one cell.
     */
    private int clickGridIndex;
    private int clickPositionIndex;

    /**
     * initView runs after the field initializers, so the title arrays declared further down
     * already exist when it reads them.
     */
    public GroupMainListenView(Activity activity) {
        mActivity = activity;
        // Inflated with no parent, so the view only appears once the caller adds what getView
        // returns to its own container.
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_group_listen_gridmutil, null);
        initView();
    }

    public View getView() {
        return rootView;
    }

    /**
     * Re-binds every grid so the highlight follows clickGridIndex; clickItem only updates the
     * fields and does not redraw. Adapter 04 exists only for edition 0, hence the null checks.
     */
    public void refreshView() {
        if (mGridAdapter01 != null) {
            mGridAdapter01.notifyDataSetChanged();
        }

        if (mGridAdapter02 != null) {
            mGridAdapter02.notifyDataSetChanged();
        }

        if (mGridAdapter03 != null) {
            mGridAdapter03.notifyDataSetChanged();
        }

        if (mGridAdapter04 != null) {
            mGridAdapter04.notifyDataSetChanged();
        }

        if (mGridAdapter05 != null) {
            mGridAdapter05.notifyDataSetChanged();
        }
    }

    ///////////课文的章节信息
    String[] titles01;

    /**
     * Chapter titles for edition 0; each position is passed as termIndex to
     * getBundle_rjb_kewen_new, whose table has one row per title (seven), so adding a title needs
     * a new row there.
     */
    String[] titles01_rjb = new String[]{"必修 第一册", "必修 第二册", "必修 第三册", "选修 第一册", "选修 第二册", "选修 第三册", "选修 第四册"};

    /**
     * Titles for grid 04, shown only for edition 0; the ten positions index the ten rows in
     * getBundle_rjb_kewen.
     */
    String[] titles04_rjb_old = new String[]{"必修1", "必修2", "必修3", "必修4", "必修5", "选修6", "选修7", "选修8", "选修9", "选修10"};

    /**
     * Edition 1 titles; seven entries to match the seven rows of getBundle_wys_kewen_new.
     */
    String[] titles01_wys = new String[]{"第一册", "第二册", "第三册", "选修 第一册", "选修 第二册", "选修 第三册", "选修 第四册"};

    /**
     * Edition 2 titles; seven entries to match the rows of getBundle_njb_kewen_new.
     */
    String[] titles01_njb = new String[]{"第一册", "第二册", "第三册", "选修 第一册", "选修第二册", "选修第三册", "选修 第四册"};

    /**
     * Edition 3 titles; seven entries to match the rows of getBundle_bsd_kewen_new.
     */
    String[] titles01_bsd = new String[]{"第一册", "第二册", "第三册", "选修 第一册", "选修第二册", "选修第三册", "选修 第四册"};

    /////////////听力练习模块
    String[] titles02 = new String[]{"必修1", "必修2", "必修3", "必修4", "必修5", "选修6", "选修7", "选修8", "选修9", "选修10", "高三复习"};

    /**
     * Parallel to titles02 by index: a tap in grid 1 passes the entry at the same position as the
     * term name, so both arrays must keep the same length and order; at position 10 the two
     * entries are identical.
     */
    String[] titles02_to_unit_show = new String[]{"必修1—听力练习", "必修2—听力练习", "必修3—听力练习", "必修4—听力练习", "必修5—听力练习", "选修6—听力练习",
            "选修7—听力练习", "选修8—听力练习", "选修9—听力练习", "选修10—听力练习", "高三复习"};

    /////////////高考真题听力模块
    String[] titles03 = new String[]{"2016年", "2017年", "2018年", "2019年", "2020年", "2021年", "2022年"};


    //////新教材听力练习
    String[] titles05 = new String[]{"必修一", "必修二", "必修三", "选修一", "选修二", "选修三", "选修四"};

    /**
     * Must run once before any tap or refresh, since it sets bookVersion and creates the adapters.
     * Grid 05 and its title are made visible for every edition, grid 04 is only looked up and
     * shown for edition 0, and the other grids keep the visibility the layout gives them.
     */
    public void initView() {
        bookVersion = PrefUtil.get_BOOK_VERSION(mActivity);

        if (bookVersion == 0) { // 人教
            titles01 = titles01_rjb;

            mGridView04 = (MyGridView) rootView.findViewById(R.id.group_exam_gridview04);
            mGridView04.setVisibility(View.VISIBLE);
            gridViewTitleTv04 = (TextView) rootView.findViewById(R.id.group_listen_gridview04_title_tv);
            gridViewTitleTv04.setVisibility(View.VISIBLE);

            // Grid index 3 makes the adapter use the textbook icon and routes taps to
            // getBundle_rjb_kewen.
            mGridAdapter04 = new GridViewAdapter(titles04_rjb_old, 3);
            mGridView04.setAdapter(mGridAdapter04);
            mGridView04.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            // A transparent selector removes the default press highlight; the chosen cell is
            // marked instead by text color and icon in getView.
            mGridView04.setSelector(new ColorDrawable(Color.TRANSPARENT));

        } else if (bookVersion == 1) { // 外研社
            titles01 = titles01_wys;
        } else if (bookVersion == 2) {
            titles01 = titles01_njb;
        } else if (bookVersion == 3) {
            titles01 = titles01_bsd;
        }

        // Set up for every edition, unlike grid 04.
        mGridView05 = (MyGridView) rootView.findViewById(R.id.group_exam_gridview05);
        mGridView05.setVisibility(View.VISIBLE);
        gridViewTitleTv05 = (TextView) rootView.findViewById(R.id.group_listen_gridview05_title_tv);
        gridViewTitleTv05.setVisibility(View.VISIBLE);

        // Grid index 4 routes taps to getBundle_value_rjb_listen_booknew and shares the practice
        // icon with grid 1.
        mGridAdapter05 = new GridViewAdapter(titles05, 4);
        mGridView05.setAdapter(mGridAdapter05);
        mGridView05.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView05.setSelector(new ColorDrawable(Color.TRANSPARENT));

        newPointTitle05 = (ImageView) rootView.findViewById(R.id.group_listen_gridview05_titlenew);
        newPointTitle05.setVisibility(View.GONE);
        // The new-mark badge shows only when this is not the first app start and the stored flag
        // is still set; clickItem clears both badge and flag on the first tap in grid 05.
        if (!PrefUtil.get_IS_FIRST_START_APP_PRE(mActivity) && PrefUtil.get_IS_SHOW_LISTENBOOK_NEW(mActivity)) {
            newPointTitle05.setVisibility(View.VISIBLE);
        }

        mGridView01 = (MyGridView) rootView.findViewById(R.id.group_exam_gridview01);
        // If bookVersion matched none of 0 to 3, titles01 is still null here and the adapter
        // reports zero cells.
        mGridAdapter01 = new GridViewAdapter(titles01, 0);
        mGridView01.setAdapter(mGridAdapter01);
        mGridView01.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView01.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mGridView02 = (MyGridView) rootView.findViewById(R.id.group_exam_gridview02);
        mGridAdapter02 = new GridViewAdapter(titles02, 1);
        mGridView02.setAdapter(mGridAdapter02);
        mGridView02.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView02.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mGridView03 = (MyGridView) rootView.findViewById(R.id.group_exam_gridview03);
        mGridAdapter03 = new GridViewAdapter(titles03, 2);
        mGridView03.setAdapter(mGridAdapter03);
        mGridView03.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView03.setSelector(new ColorDrawable(Color.TRANSPARENT));


        // Read after the adapters are attached; cells are bound later, during layout, so they
        // still see these restored values.
        int[] indexs = PrefUtil.getMainClickGridIndex02(mActivity);
        clickGridIndex = indexs[0];
        clickPositionIndex = indexs[1];
    }

    /**
     * Stores the tapped cell in the fields and in PrefUtil before launching, so the highlight
     * survives a restart; the grids are not redrawn here. fileName becomes EXTRA_TERM_NAME in the
     * bundle. A gridIndex outside 0 to 4, or grid 0 or 3 with an edition these branches do not
     * cover, saves the cell but opens nothing.
     */
    public void clickItem(int gridIndex, int positionIndex, String fileName) {
        clickGridIndex = gridIndex;
        clickPositionIndex = positionIndex;

        PrefUtil.saveMainClickGridIndex02(mActivity, gridIndex, positionIndex);

        if (gridIndex == 0) { // 课文
            if (bookVersion == 0) {
                // Clears the stored click-item flag once, on the first textbook tap under edition
                // 0.
                if (PrefUtil.get_IS_SHOW_CLICK_ITEM_NEW(mActivity)) {
                    PrefUtil.save_IS_SHOW_CLICK_ITEM_NEW(mActivity, false);
                }

                // positionIndex doubles as termIndex, so it must stay below the seven rows of that
                // builder's table.
                CommonUtil.gotoActivity(mActivity, getBundle_rjb_kewen_new(positionIndex, fileName), UnitBookActivity.class);

            } else if (bookVersion == 1) { // wys
                CommonUtil.gotoActivity(mActivity, getBundle_wys_kewen_new(positionIndex, fileName), UnitBookActivity.class);
            } else if (bookVersion == 2) { // njb
                CommonUtil.gotoActivity(mActivity, getBundle_njb_kewen_new(positionIndex, fileName), UnitBookActivity.class);
            } else if (bookVersion == 3) { // bsd
                CommonUtil.gotoActivity(mActivity, getBundle_bsd_kewen_new(positionIndex, fileName), UnitBookActivity.class);
            }

        } else if (gridIndex == 1) { // 听力练习

            // For example, a tap on the third practice cell gives positionIndex 2 and fileName
            // 必修3—听力练习, and getBundle_value reads entry 2 of each of its tables.
            CommonUtil.gotoActivity(mActivity, getBundle_value(positionIndex, fileName), UnitWordActivity.class);

        } else if (gridIndex == 2) { // 听力真题

            // Position 0 to 6 in the exam-year grid selects the matching entry in every table of
            // getBundle_value_zhenti.
            CommonUtil.gotoActivity(mActivity, getBundle_value_zhenti(positionIndex, fileName), UnitWordActivity.class);

        } else if (gridIndex == 3) { // 老教材（可能存在）

            if (bookVersion == 0) {
                CommonUtil.gotoActivity(mActivity, getBundle_rjb_kewen(positionIndex, fileName), UnitBookActivity.class);
            }
        } else if (gridIndex == 4) { // 听力书

            // The badge's visibility is the test, so the preference is written only on the first
            // tap while the badge is shown.
            if (newPointTitle05.getVisibility() == View.VISIBLE) {
                newPointTitle05.setVisibility(View.GONE);
                PrefUtil.save_IS_SHOW_LISTENBOOK_NEW(mActivity, false);
            }

            CommonUtil.gotoActivity(mActivity, getBundle_value_rjb_listen_booknew(positionIndex, fileName), UnitWordActivity.class);

        }
    }


    ///////////准备章节内容的bundle

    private Bundle getBundle_rjb_kewen(int termIndex, String fileName) {
        // One row per term, each passed whole under EXTRA_FILE_SIZE_ARRAY; termIndex 0 to 9 is
        // valid and anything else throws ArrayIndexOutOfBoundsException.
        int[][] fileSizeArray = new int[][]{
                {3402092, 4571331, 5686656, 5416759, 5741513},
                {4372279, 6317043, 4657536, 5786967, 5484155},
                {6715776, 6208268, 7380645, 5812984, 6316729},
                {6433027, 6897901, 5068732, 6777843, 6462493},
                {7400707, 7606969, 7763077, 7485030, 8029213},
                {10217751, 10135554, 12204323, 10939830, 9551485},
                {8428997, 10253120, 8920196, 9080355, 8164606},
                {10258762, 9687754, 11343081, 11723842, 9941560},
                {7528658, 8728960, 10161387, 7936564, 5658461},
                {9043056, 9258630, 9623225, 8742179, 8649036},
        };

        Bundle bunlde = new Bundle();
        bunlde.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        // A fixed constant sent under the plain key termAddValue; each builder in this class sends
        // a different one (7000 here).
        int termAddValue = 7000;
        bunlde.putInt("termAddValue", termAddValue);
        bunlde.putString(Constant.EXTRA_TERM_NAME, fileName);
        bunlde.putString(Constant.EXTRA_URL_PATH_TERM, "/rjb_book/term");
        bunlde.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_rjb));
        // Picks the unit-name array by adding termIndex to the first resource id, so the arrays
        // must have consecutive ids in term order; termIndex 2 reads the id two past
        // unitNameArray_rjb_00.
        bunlde.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_rjb_00 + termIndex));
        bunlde.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArray[termIndex]);

        return bunlde;
    }

    /**
     * Same bundle keys as getBundle_rjb_kewen, but for the seven current edition-0 volumes, with
     * its own URL path, count array, unit names and constant 7400. Row lengths differ: eleven
     * entries for 必修一 and ten for each other volume.
     */
    private Bundle getBundle_rjb_kewen_new(int termIndex, String fileName) {
        int[][] fileSizeArray = new int[][]{
                // 必修一
                {10853093, 13472259, 15926560, 11098282, 16438936, 16392708, 2422417, 2413243, 2512489, 2770612, 2984950},
                // 必修二
                {9186728, 5589530, 7517510, 8533104, 8605755, 2650516, 2540845, 2895712, 1942450, 5307640},
                // 必修三
                {21831624, 20780494, 18194140, 17577251, 20537135, 3188707, 3787936, 3633229, 3300880, 3071113},
                // 选修一
                {11221053, 9362901, 9857463, 11279016, 10367037, 5534424, 6845472, 5430591, 4893495, 5898048},
                // 选修二
                {13480776, 13577520, 12480393, 10520076, 9138138, 6405954, 6257085, 6396780, 7727010, 6061512},
                // 选修三
                {18058227, 12749796, 11778186, 11950466, 12791973, 7487586, 7610627, 7528043, 6400485, 8847047},
                // 选修四
                {15673302, 17164633, 13591440, 14814777, 14402663, 9816474, 8387522, 9690144, 8664674, 9726867}
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        int termAddValue = 7400;
        bundle.putInt("termAddValue", termAddValue);
        bundle.putString(Constant.EXTRA_TERM_NAME, fileName);
        bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_rjb_new/rjb_book/term");
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_rjb_new_book));
        // Same consecutive-id rule as the older builder, here counting from
        // unitNameArray_rjb_new_00.
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_rjb_new_00 + termIndex));
        bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArray[termIndex]);

        return bundle;
    }

    /**
     * Edition 1 builder: seven rows of six entries each, constant 7700, and its own URL path,
     * count array and unit-name arrays.
     */
    private Bundle getBundle_wys_kewen_new(int termIndex, String fileName) {
        int[][] fileSizeArray = new int[][]{
                // 第一册
                {4725549, 5894925, 4794397, 4896941, 4812077, 9525107},
                // 第二册
                {9118122, 8623143, 8444250, 8753247, 9726108, 9074754},
                // 第三册
                {9653967, 9691914, 9216534, 8608131, 9228210, 10331592},
                // 选修一
                {4420800, 4605712, 4645648, 4476752, 4152953, 3832576},
                // 选修二
                {4178684, 4386286, 4189310, 4307188, 4694248, 4528008},
                // 选修三
                {4927438, 4924596, 5038200, 5113256, 4621898, 4600564},
                // 选修四
                {13555140, 16322436, 15905796, 13223508, 12977220, 13535316}
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        int termAddValue = 7700;
        bundle.putInt("termAddValue", termAddValue);
        bundle.putString(Constant.EXTRA_TERM_NAME, fileName);
        bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_wys_new/term");
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_wys_new));
        // termIndex is added to unitNameArray_wys_new_00, so those seven arrays need consecutive
        // ids.
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_wys_new_00 + termIndex));
        bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArray[termIndex]);

        return bundle;
    }


    /**
     * Edition 2 builder: seven rows of eight entries each and constant 7900; otherwise shaped like
     * the other textbook builders.
     */
    private Bundle getBundle_njb_kewen_new(int termIndex, String fileName) {
        int[][] fileSizeArray = new int[][]{
                // 第一册
                {8538075, 10586379, 8909205, 9082677, 6063180, 4981482, 4208781, 5228763},
                // 第二册
                {7805823, 7726176, 9030135, 7356714, 6487269, 6481014, 4265493, 6865488},
                // 第三册
                {8681610, 12078492, 11783256, 11772831, 6135818, 6713363, 6074519, 5017841},
                // 选修一
                {19243214, 18565256, 13798866, 15439638, 4348518, 4657136, 4665900, 4271520},
                // 选修二
                {14137671, 14301794, 13276149, 14342835, 6618346, 6540725, 5281802, 6524879},
                // 选修三
                {12339984, 14767758, 13221105, 13992555, 6645392, 7470694, 6656651, 6860564},
                // 选修四
                {13251872, 11659092, 11256564, 11170212, 5512036, 5324408, 4613768, 5038136}
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        int termAddValue = 7900;
        bundle.putInt("termAddValue", termAddValue);
        bundle.putString(Constant.EXTRA_TERM_NAME, fileName);
        bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_njb_new/term");
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_njb_new));
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_njb_new_00 + termIndex));
        bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArray[termIndex]);

        return bundle;
    }


    /**
     * Edition 3 builder: seven rows of twelve entries each and constant 8700.
     */
    private Bundle getBundle_bsd_kewen_new(int termIndex, String fileName) {
        int[][] fileSizeArray = new int[][]{
                // 第一册
                {3199224, 3414396, 3941067, 4214619, 1626300, 3477780, 3545751, 3362271, 1461168, 5059878, 4037811, 4711266},
                // 第二册
                {2258472, 3293883, 4432293, 4003200, 2412762, 4238805, 3910209, 5310495, 2150469, 4740873, 4313031, 4162077},
                // 第三册
                {2110020, 3515727, 3462351, 3604965, 2039964, 3600378, 4408107, 3363939, 1322724, 3715053, 5544015, 2953611},
                // 选修一
                {3522856, 4190949, 5148739, 4727986, 3371902, 4509895, 9688618, 3379408, 2625889, 3317692, 14076292, 3972382},
                // 选修二
                {2597309, 4757671, 7392782, 3397963, 2436740, 4530084, 8152120, 3240837, 2779475, 3247097, 9223206, 3310636},
                // 选修三
                {1199851, 2122591, 4432899, 1564873, 2869545, 5283847, 8754538, 5356822, 2862745, 4795957, 10105201, 5459404},
                // 选修四
                {2261431, 4376038, 7320058, 5116213, 3765550, 4169206, 9738229, 5207595, 3012031, 4932733, 6774622, 4159615}
        };

        Bundle bundle = new Bundle();
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        int termAddValue = 8700;
        bundle.putInt("termAddValue", termAddValue);
        bundle.putString(Constant.EXTRA_TERM_NAME, fileName);
        bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_bsd_new/term");
        bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_bsd_new));
        bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_bsd_new_00 + termIndex));
        bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArray[termIndex]);

        return bundle;
    }


    /**
     * Practice-set bundle: five parallel tables indexed by termIndex 0 to 10, the last being the
     * 高三复习 entry. Besides the shared keys it adds a storage directory and, for the chosen term,
     * the ids sent under the four EXTRA_WORD_*_FIRST_* keys (text, question, timing array,
     * picture).
     */
    private Bundle getBundle_value(int termIndex, String fileName) {
        int[] textRawIds = new int[]{
                R.raw.xunlian_unit_text00_00, R.raw.xunlian_unit_text01_00, R.raw.xunlian_unit_text02_00, R.raw.xunlian_unit_text03_00, R.raw.xunlian_unit_text04_00,
                R.raw.xunlian_unit_text05_00, R.raw.xunlian_unit_text06_00, R.raw.xunlian_unit_text07_00, R.raw.xunlian_unit_text08_00, R.raw.xunlian_unit_text09_00,
                R.raw.xunlian_unit_text10_00
        };
        int[] questionRawIds = new int[]{
                R.raw.xunlian_unit_question00_00, R.raw.xunlian_unit_question01_00, R.raw.xunlian_unit_question02_00, R.raw.xunlian_unit_question03_00, R.raw.xunlian_unit_question04_00,
                R.raw.xunlian_unit_question05_00, R.raw.xunlian_unit_question06_00, R.raw.xunlian_unit_question07_00, R.raw.xunlian_unit_question08_00, R.raw.xunlian_unit_question09_00,
                R.raw.xunlian_unit_question10_00
        };

        int[] timeArrayResIds = new int[]{
                R.array.listen_time_xun_00_00, R.array.listen_time_xun_01_00, R.array.listen_time_xun_02_00, R.array.listen_time_xun_03_00, R.array.listen_time_xun_04_00,
                R.array.listen_time_xun_05_00, R.array.listen_time_xun_06_00, R.array.listen_time_xun_07_00, R.array.listen_time_xun_08_00, R.array.listen_time_xun_09_00,
                R.array.listen_time_xun_10_00
        };

        int[] resIdArray = new int[]{
                R.drawable.xunlian_00_00, R.drawable.xunlian_01_00, R.drawable.xunlian_02_00, R.drawable.xunlian_03_00, R.drawable.xunlian_04_00,
                R.drawable.xunlian_05_00, R.drawable.xunlian_06_00, R.drawable.xunlian_07_00, R.drawable.xunlian_08_00, R.drawable.xunlian_09_00,
                R.drawable.xunlian_10_00
        };

        // Rows 0 to 9 hold six entries each and row 10 holds thirteen, so row length is per term
        // rather than fixed.
        int[][] fileSizeArray = new int[][]{
                {2925800, 3076381, 3834129, 4225275, 2984700, 4107264},
                {4508834, 3395858, 3291194, 3899597, 3509344, 5577664},
                {3582736, 3003940, 2393437, 3682399, 3949696, 6376396},
                {2933644, 3659224, 3856048, 3363154, 3303523, 6983965},
                {5015308, 3987403, 4266018, 3565041, 3435771, 5396922},
                {5024124, 5130459, 5955704, 5225952, 6003660, 8702896},
                {6691349, 6753482, 6590018, 6092537, 4158908, 6779754},
                {5173052, 6433226, 7798067, 6044641, 7552513, 8654228},
                {5422477, 5422060, 5368684, 5052598, 4621837, 8056309},
                {5743054, 4013993, 5298979, 4738003, 6034259, 5088899},
                // 高三复习
                {5678947, 6503091, 6669881, 6137273, 8791724, 7298521, 6283577, 6550553, 5962745, 6625849, 7918361, 8081192, 6556169},
        };

        Bundle bunlde = new Bundle();
        bunlde.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        int termAddValue = 300;
        bunlde.putInt("termAddValue", termAddValue);
        bunlde.putString(Constant.EXTRA_TERM_NAME, fileName);
        // Storage directory is set only by the UnitWordActivity builders; the textbook builders
        // omit it.
        bunlde.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_XUNLIAN);
        bunlde.putString(Constant.EXTRA_URL_PATH_TERM, "/listen/xunlian_term");
        bunlde.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_xunlian));

        // Unit names follow the edition: 0 reads the unitNameArray_rjb_ set, and 1, 2 and 3 all
        // read the unitNameArray_wys_ set; any other edition leaves EXTRA_UNIT_NAME_ARRAY unset.
        if (bookVersion == 0) {
            bunlde.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_rjb_00 + termIndex));
        } else if (bookVersion == 1) {
            bunlde.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_wys_00 + termIndex));

        } else if (bookVersion == 2) {
            bunlde.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_wys_00 + termIndex));
        } else if (bookVersion == 3) {
            bunlde.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_wys_00 + termIndex));
        }

        bunlde.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArray[termIndex]);

        // All four ids come from the same termIndex, so the four tables must stay in the same term
        // order as titles02.
        bunlde.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, textRawIds[termIndex]);
        bunlde.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID, questionRawIds[termIndex]);
        bunlde.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID, timeArrayResIds[termIndex]);
        bunlde.putInt(Constant.EXTRA_WORD_FIRST_RES_ID, resIdArray[termIndex]);

        return bunlde;
    }

    /**
     * Bundle for grid 05; unlike the other builders it makes the unit names in code instead of
     * reading a string array, and sends constant 8100.
     */
    private Bundle getBundle_value_rjb_listen_booknew(int termIndex, String fileName) {
        int[][] fileSizeArray = new int[][]{
                // 必修一
                {12940095, 15006725, 18448225, 15950395, 15995431, 16653040, 15428022, 14394416, 11791932, 16110571, 14017623, 15512151, 15533636, 14859656, 14190137, 14031298, 14843108, 16396191, 14999658},
                // 必修二
                {14417991, 13507853, 13960647, 14373447, 14209380, 16044752, 10799325, 11095238, 12335739, 17618398, 14310446, 14266179, 17000580, 16577169, 14424768, 14053902, 16530950, 14899681, 14644918, 15072746},
                // 必修三
                {15878784, 16189001, 16069680, 15957090, 16670577, 7792585, 17349555, 15153621, 7084038, 16196120, 13900156, 15288222, 16397928, 16847385, 15840747, 15589296, 16276639, 16187209, 11190780},
                // 选修一
                {17244369, 14657718, 15250275, 14656467, 18111312, 16089051, 11281094, 13734873, 14992264, 7505862, 15210282, 16668075, 18130371, 15306153, 14290051, 16200061},
                // 选修二
                {15420019, 7007935, 16468357, 18740171, 12602354, 10449166, 11242180, 15199818, 15775695, 16188998, 15259096, 16139344, 11587106, 16932580, 14861631},
                // 选修三
                {17077152, 16869069, 16587177, 15404565, 16583841, 15354614, 16669415, 16611869, 16998845, 18033839, 14823553, 14664541, 16586760, 16002541, 16772638, 13813860},
                // 选修四
                {16527546, 14592249, 16100538, 15175215, 16012134, 16798596, 7934731, 16038859, 4121392, 16088862, 9101917, 15317020, 4002647, 16668075, 14531675, 16078948, 14433396, 15188816},
        };
        int[] questionRawIds = new int[]{
                R.raw.xunlian_unit_question_new00_00, R.raw.xunlian_unit_question_new01_00, R.raw.xunlian_unit_question_new02_00, R.raw.xunlian_unit_question_new03_00, R.raw.xunlian_unit_question_new04_00,
                R.raw.xunlian_unit_question_new05_00, R.raw.xunlian_unit_question_new06_00
        };
        int[] textRawIds = new int[]{
                R.raw.xunlian_unit_text_new00_00, R.raw.xunlian_unit_text_new01_00, R.raw.xunlian_unit_text_new02_00, R.raw.xunlian_unit_text_new03_00, R.raw.xunlian_unit_text_new04_00,
                R.raw.xunlian_unit_text_new05_00, R.raw.xunlian_unit_text_new06_00
        };

        int[] timeArrayResIds = new int[]{
                R.array.listen_time_xun_new00_00, R.array.listen_time_xun_new01_00, R.array.listen_time_xun_new02_00, R.array.listen_time_xun_new03_00, R.array.listen_time_xun_new04_00,
                R.array.listen_time_xun_new05_00, R.array.listen_time_xun_new06_00
        };

        // 没有配图
        int[] resIdArray = new int[]{
                -1, -1, -1, -1, -1,
                -1, -1
        };


        Bundle bunlde = new Bundle();
        bunlde.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        int termAddValue = 8100;
        bunlde.putInt("termAddValue", termAddValue);
        bunlde.putString(Constant.EXTRA_TERM_NAME, fileName);
        bunlde.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_XUNLIAN_NEW);
        bunlde.putString(Constant.EXTRA_URL_PATH_TERM, "/listen/a_xunlian_new/term");
        // Kept in a local because entry termIndex also sets how many unit names are generated
        // below.
        int[] termCountArray = mActivity.getResources().getIntArray(R.array.termCountArray_xunlian_new);
        bunlde.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, termCountArray);
        // Indexed by termIndex, so it must list the volumes in the same order as titles05.
        String[] UNIT_EN = new String[]{
                "必修一", "必修二", "必修三", "选修一", "选修二", "选修三", "选修四"
        };
        // One name per unit, numbered from 1: with termIndex 1 and a count of 3 this yields
        // 1_必修二英语听力练习, 2_必修二英语听力练习 and 3_必修二英语听力练习.
        String[] unitNameArray = new String[termCountArray[termIndex]];
        for (int i = 0; i < termCountArray[termIndex]; i++) {
            unitNameArray[i] = (i + 1) + "_" + UNIT_EN[termIndex] + "英语听力练习";
        }
        bunlde.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);

        bunlde.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArray[termIndex]);

        bunlde.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, textRawIds[termIndex]);
        bunlde.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID, questionRawIds[termIndex]);
        bunlde.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID, timeArrayResIds[termIndex]);
        // Always -1 for this grid, taken from the all -1 picture table.
        bunlde.putInt(Constant.EXTRA_WORD_FIRST_RES_ID, resIdArray[termIndex]);

        return bunlde;
    }
    /**
     * Exam-year bundle for positions 0 to 6 of titles03; the text and question tables map those
     * positions to raw resources numbered 08 through 14. Row 0 of the int table has three entries,
     * the others two.
     */
    private Bundle getBundle_value_zhenti(int termIndex, String fileName) {
        // 2016~2022
        int[][] fileSizeArray = new int[][]{
                {11115747, 10705388, 11271545},
                {9831127, 10987927},
                {20842002,19991148},
                {23224398,23457501},
                {20718864,20613152},
                {20166954,9609392},
                {19729875,20454199}
        };

        int[] textRawIds = new int[]{
                R.raw.zhenti_unit_text08_00, R.raw.zhenti_unit_text09_00, R.raw.zhenti_unit_text10_00,
                R.raw.zhenti_unit_text11_00, R.raw.zhenti_unit_text12_00, R.raw.zhenti_unit_text13_00,
                R.raw.zhenti_unit_text14_00
        };
        int[] questionRawIds = new int[]{
                R.raw.zhenti_unit_question08_00, R.raw.zhenti_unit_question09_00, R.raw.zhenti_unit_question10_00,
                R.raw.zhenti_unit_question11_00, R.raw.zhenti_unit_question12_00, R.raw.zhenti_unit_question13_00,
                R.raw.zhenti_unit_question14_00
        };

        int[] timeArrayResIds = new int[]{
                R.array.listen_time_zhenti_00_00, R.array.listen_time_zhenti_01_00, R.array.listen_time_zhenti_02_00,
                R.array.listen_time_zhenti_03_00, R.array.listen_time_zhenti_04_00, R.array.listen_time_zhenti_05_00,
                R.array.listen_time_zhenti_06_00
        };

        // The last year has no picture, so termIndex 6 sends -1 under EXTRA_WORD_FIRST_RES_ID.
        int[] resIdArray = new int[]{
                R.drawable.zhenti_08_00, R.drawable.zhenti_09_00, R.drawable.zhenti_10_00,
                R.drawable.zhenti_11_00, R.drawable.zhenti_12_00, R.drawable.zhenti_13_00,
                -1
        };

        Bundle bunlde = new Bundle();
        bunlde.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        int termAddValue = 500;
        bunlde.putInt("termAddValue", termAddValue);
        bunlde.putString(Constant.EXTRA_TERM_NAME, fileName);
        bunlde.putString(Constant.EXTRA_STORE_PATH_DIR, Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_ZHENTI);
        bunlde.putString(Constant.EXTRA_URL_PATH_TERM, "/listen/zhenti_term");
        bunlde.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_zhenti));
        // termIndex is added to unitNameArray_zhenti_00, so those arrays need consecutive ids in
        // year order.
        bunlde.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray(R.array.unitNameArray_zhenti_00 + termIndex));
        bunlde.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArray[termIndex]);

        bunlde.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, textRawIds[termIndex]);
        bunlde.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID, questionRawIds[termIndex]);
        bunlde.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID, timeArrayResIds[termIndex]);
        bunlde.putInt(Constant.EXTRA_WORD_FIRST_RES_ID, resIdArray[termIndex]);

        return bunlde;
    }


    /**
     * Shows a one-button tip dialog with the given text, using 确定 as the button label.
     */
    public void showChangeVersionSuccessDialog(String contentStr) {
        CommonUtil.showTipDialog(mActivity, contentStr, "确定");
    }

    /**
     * Adapter shared by all five grids; mGridIndex (0 to 4) picks the icon, decides highlighting
     * against clickGridIndex, and is the grid index sent to clickItem.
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
            // A null title array (titles01 for an unknown edition) gives an empty grid instead of
            // a crash.
            if (titles == null) {
                return 0;
            }
            return titles.length;
        }

        /**
         * Items are not fetched through the adapter; getView reads titles directly.
         */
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

            ViewHolder vh = null;

            // Holder pattern: child views are looked up once per inflated cell and cached in its
            // tag, so recycled cells skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_group_exam_grid_pic, parent, false);
                vh = new ViewHolder();
                vh.titleTv = (TextView) convertView.findViewById(R.id.item_textview);
                vh.picIv = (ImageView) convertView.findViewById(R.id.item_textview_pic);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.titleTv.setText(titles[position]);

            // The icon is set again on every bind so a recycled cell that was highlighted does not
            // keep its blue icon.
            if (mGridIndex == 0 || mGridIndex == 3) { // 课文
                vh.picIv.setImageResource(R.drawable.ic_main_grid_listen_kewen);
            } else if (mGridIndex == 1 || mGridIndex == 4) {
                vh.picIv.setImageResource(R.drawable.ic_main_grid_listen_practice);
            } else if (mGridIndex == 2) {
                vh.picIv.setImageResource(R.drawable.ic_main_grid_listen_zhen);
            }

            // 选中项高亮
            vh.titleTv.setTextColor(mActivity.getResources().getColor(R.color.common_txt_color));
            // The text color is reset just above for the same reason; only the cell whose grid and
            // position both match the stored click turns blue, e.g. clickGridIndex 2 and
            // clickPositionIndex 3 highlights 2019年 in the exam grid only.
            if (mGridIndex == clickGridIndex && clickPositionIndex == position) {
                vh.titleTv.setTextColor(mActivity.getResources().getColor(R.color.common_blue_color));

                if (mGridIndex == 0 || mGridIndex== 0||mGridIndex == 3) { // 课文
                    vh.picIv.setImageResource(R.drawable.ic_main_grid_listen_kewen_blue);
                } else if (mGridIndex == 1 || mGridIndex == 4) {
                    vh.picIv.setImageResource(R.drawable.ic_main_grid_listen_practice_blue);
                } else if (mGridIndex == 2) {
                    vh.picIv.setImageResource(R.drawable.ic_main_grid_listen_zhen_blue);
                }

            }

            // The listener is replaced on each bind so a recycled cell reports its current
            // position, not the one it was inflated for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grid 1 sends the longer label from titles02_to_unit_show at the same
                    // position; every other grid sends the title it shows.
                    clickItem(mGridIndex, position, mGridIndex == 1 ? titles02_to_unit_show[position] : titles[position]);
                }
            });

            return convertView;
        }

    }

    /**
     * Cached child views of one grid cell, kept as the cell's tag.
     */
    static class ViewHolder {
        TextView titleTv;
        ImageView picIv;
    }

    /**
     * List adapter showing each title with a check mark only on the row at selectIndex, which is
     * fixed when the adapter is built.
     */
    class ChooseListViewAdapter extends BaseAdapter {

        String[] titles;

        int selectIndex;

        public ChooseListViewAdapter(String[] titles, int selectIndex) {
            this.titles = titles;
            this.selectIndex = selectIndex;
        }

        @Override
        public int getCount() {
            if (titles == null) {
                return 0;
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // No holder is kept here, so both child views are looked up on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_group_pop_choose_list, parent, false);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.popup_night_item_tv);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.popup_night_select01);
            tv.setText(titles[position]);

            // Hidden first so a recycled row that was selected does not keep the mark.
            imageView.setVisibility(View.GONE);
            if (selectIndex == position) {
                imageView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    public void onDestroy() {
    }

}
