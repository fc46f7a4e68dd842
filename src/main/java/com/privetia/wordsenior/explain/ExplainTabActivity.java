/*
 * Shows a unit's explanation text as a row of tabs over a swipeable pager, with one WebView page
 * per section. initView reads the unit from the intent extras and applies the day or night
 * colours. It then parses the raw text resource on a background thread and wraps each section in
 * an HTML template. When parsing is done, it posts a message to myHandler. On the main thread, the
 * handler builds the tab labels and WebViews and attaches the ViewPager. flipperIndex holds the
 * current page, and tab taps, swipes and toSelect/toPre/toNext all keep it and the tab highlight
 * in step.
 */
package com.privetia.wordsenior.explain;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privetia.wordsenior.BaseActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 解释界面
 *
 */
public class ExplainTabActivity extends BaseActivity implements View.OnClickListener {

    private int selectTextColor;
    private int jiangjieTvColor;
    private ImageView tabTwoLine;
    private int normalTextColor;
    private String unitName;

    Drawable drawableLeft;
    Drawable drawableBottom;

    private boolean isCreate = true;
    private ImageButton operateBtn;



    private int tabNormalBgColor;
    private int tabSelectBgColor;
    private ViewPager playViePager;
    /**
     * Index of the page now shown. It is written by onPageSelected and by the navigation methods,
     * so the tab styling and the pager agree.
     */
    private int flipperIndex;
    private LinearLayout tabLayout;
    /**
     * Tab labels taken from the first line of the raw resource, split on "_". The background
     * thread sets it before myHandler reads it.
     */
    private String[] tabArray;

    private int fontSize;
    private boolean night;

    private View contentLayoutView;

    private Typeface typeface;

    private int tabNormalTextColor;
    private int tabSelectTextColor;
    /**
     * Holds the raw section texts from loadWords at first. The background thread then overwrites
     * each entry in place with the finished HTML page.
     */
    private ArrayList<String> webConentList;
    private int termIndex;
    private int unitIndex;
    private int rawId;

    private PlayerPagerChangeListener mChangeListener;

    private PlayerPageAdapter mPagerAdapter;

    private int curPlayIndex;

    private ArrayList<View> viewList;

    private ArrayList<TextView> topMenuTvArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_tab);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView() {
        //keep screen bright
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // getExtras() is used without a null check, so this screen must be started with an intent
        // carrying all four extras.
        final Bundle extras = getIntent().getExtras();
        termIndex = extras.getInt(Constant.EXTRA_TERM_INDEX);
        unitIndex = extras.getInt(Constant.EXTRA_UNIT_INDEX);
        unitName = extras.getString(Constant.EXTRA_UNIT_NAME);
        rawId = extras.getInt(Constant.EXTRA_EXPLAIN_RAW_ID);

        webConentList = new ArrayList<String>();

        tabLayout = (LinearLayout) findViewById(R.id.explain_tab_topmenu_layout);
        tabTwoLine = (ImageView) findViewById(R.id.explain_tab_top_twoline);

        viewList = new ArrayList<View>();

        topMenuTvArray = new ArrayList<TextView>();

        flipperIndex = 0;

        operateBtn = (ImageButton) findViewById(R.id.play_playorpause);



        setTopbarTitle(unitName);
        // topMenuTvArray is still empty here, so this has no visible effect. The tabs get their
        // first styling when myHandler creates them.
        changeTopMenuBg(0);
        isCreate = true;

        // This must run before the thread starts. It sets night, which picks the template, and the
        // drawables that textViewSelect/textViewNormal need when the handler builds the tabs.
        setChangeNightStyle();


        /**
         * 耗时操作
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                fontSize = PrefUtil.get_PLAY_TEXT_SIZE(mContext);

                /**
                 * 加载内容，按Tab拆分
                 */
                loadWords(rawId);

                // Template sizes are rewritten before the section text is inserted, so px values
                // inside a section are only changed by the section-specific rules below. With
                // fontSize 14, "12px" becomes "14px" and "13px" becomes "15px".
                String contentTemplate = night ? loadWordsSingle(R.raw.template_night) : loadWordsSingle(R.raw.template_day);
                contentTemplate = contentTemplate
                        .replace("12px", fontSize + "px")
                        .replace("13px", (fontSize+1)+"px");
                for (int i = 0; i < webConentList.size(); i++) {
                    // Each section's own "16px" becomes fontSize+3 and "14px" becomes fontSize+1,
                    // then the whole section replaces the "content_value" placeholder. With
                    // fontSize 14, that gives 17px and 15px.
                    String content = contentTemplate.replace("content_value", webConentList.get(i).replace("16px", (fontSize + 3) + "px").replace("14px", (fontSize + 1) + "px")
                            .replaceAll("#337FE5", "#5091d2"));
                    webConentList.set(i, content);
                }

                // Hands over to myHandler, whose Handler was created with the activity on the main
                // thread. All view creation therefore happens there, after tabArray and
                // webConentList are complete.
                myHandler.obtainMessage(0).sendToTarget();

            }
        }).start();

    }



    /**
     * Unselected tab look: transparent background, normal text colour, and only the left drawable.
     */
    private void textViewNormal(final TextView tv) {
        tv.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv.setTextColor(tabNormalTextColor);

        tv.setCompoundDrawables(drawableLeft, null, null, null);

    }

    /**
     * Selected tab look adds the bottom line drawable. Both drawables need bounds set first, which
     * setChangeNightStyle does, because setCompoundDrawables draws with the drawables' existing
     * bounds.
     */
    private void textViewSelect(final TextView tv) {
        tv.setBackgroundColor(tabSelectBgColor);
        tv.setCompoundDrawables(drawableLeft, null, null, drawableBottom);
        tv.setTextColor(tabSelectTextColor);
    }

    /**
     * The second night/day branch sets every colour and drawable that the tabs use. It also
     * overwrites selectTextColor and the content background chosen in the first branch.
     */
    private void setChangeNightStyle() {
        night = CommonUtil.night(this);

        contentLayoutView = findViewById(R.id.explain_tab_layout);

        if (night) {
            selectTextColor = getResources().getColor(R.color.dark_normal_text_color);
            contentLayoutView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));

        } else {
            selectTextColor = getResources()
                    .getColor(R.color.dialog_title_txt_color);
            contentLayoutView.setBackgroundColor(getResources().getColor(
                    R.color.white));
        }

        if (night) {
            normalTextColor = getResources().getColor(R.color.tab_normal_tv_color_night);
            selectTextColor = getResources().getColor(R.color.tab_select_tv_color_night);
            contentLayoutView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));

            tabNormalTextColor = getResources().getColor(R.color.tab_normal_tv_color_night);
            tabSelectTextColor = getResources().getColor(R.color.tab_select_tv_color_night);
            tabSelectBgColor = getResources().getColor(R.color.dark_bg_color);
            tabNormalBgColor = getResources().getColor(R.color.tab_normal_color_night);
            tabSelectBgColor = getResources().getColor(R.color.tab_select_color_night);

            drawableLeft = getResources().getDrawable(R.drawable.tab_row_night);
            drawableBottom = getResources().getDrawable(R.drawable.tab_select_line_night);
            tabTwoLine.setBackgroundColor(lineResColor);
        } else {

            normalTextColor = getResources().getColor(R.color.tab_normal_tv_color_day);
            selectTextColor = getResources().getColor(R.color.tab_select_tv_color_day);
            contentLayoutView.setBackgroundColor(getResources().getColor(R.color.commonbg_color));

            tabNormalTextColor = getResources().getColor(R.color.tab_normal_tv_color_day);
            tabSelectTextColor = getResources().getColor(R.color.tab_select_tv_color_day);
            tabSelectBgColor = getResources().getColor(R.color.commonbg_color);
            jiangjieTvColor = getResources().getColor(R.color.white);

            tabNormalBgColor = getResources().getColor(R.color.tab_normal_color_day);
            tabSelectBgColor = getResources().getColor(R.color.tab_select_color_day);
            drawableLeft = getResources().getDrawable(R.drawable.tab_row);
            drawableBottom = getResources().getDrawable(R.drawable.tab_select_line);
            tabTwoLine.setBackgroundColor(lineResColor);
        }

        // Without these bounds, setCompoundDrawables would draw the drawables with whatever bounds
        // they already had, which for fresh drawables is zero size.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());

        tabLayout.setBackgroundColor(tabNormalBgColor);

    }

    /**
     * Runs on the main thread once the background load has finished. It builds the tab labels, one
     * WebView per entry in webConentList, and the pager adapter.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // 添加top menu
            for (int i = 0; i < tabArray.length; i++) {
                final TextView tv = new TextView(mContext);
                tv.setText(tabArray[i]);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(12);
                tv.getPaint().setFakeBoldText(true);
                if (i == 0) {
                    textViewSelect(tv);
                } else {
                    textViewNormal(tv);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // With MATCH_PARENT and weight 1 on every label, the tabs share the bar width
                // equally.
                lp.weight = 1;
                tabLayout.addView(tv, lp);

                topMenuTvArray.add(tv);

                // Copied into a final local so each click listener keeps its own tab index rather
                // than the loop variable.
                final int position = i;
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toSelect(position, false);
                    }
                });
            }
            // A unit with a single label gets no tab bar. loadWords has then kept that first line
            // as content.
            if (tabArray.length < 2) {
                tabLayout.setVisibility(View.GONE);
            }

            // 添加,每个Tab放置一个WebView
            for (int i = 0; i < webConentList.size(); i++) {
                final WebView wv = new WebView(mContext);
                wv.setVerticalScrollBarEnabled(false);
                // A transparent WebView background lets the day or night colour of the content
                // layout show through.
                wv.setBackgroundColor(0);
                viewList.add(wv);

                wv.loadDataWithBaseURL(null, webConentList.get(i), "text/html",
                        "utf-8", null);

            }

            mPagerAdapter = new PlayerPageAdapter();
            mChangeListener = new PlayerPagerChangeListener();
            playViePager = (ViewPager) findViewById(R.id.play_viewpager);
            playViePager.setAdapter(mPagerAdapter);
            /**set the default showing one**/
            playViePager.setCurrentItem(0);
            playViePager
                    .setOnPageChangeListener(mChangeListener);

        }
    };

    /**
     * Keeps flipperIndex and the tab highlight in step when the user swipes. autoPlay only stores
     * the flag passed by toSelect and toNext.
     */
    class PlayerPagerChangeListener implements ViewPager.OnPageChangeListener {

        private boolean autoPlay;

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }


        @Override
        public void onPageSelected(int position) {
            flipperIndex = position;
            changeTopMenuBg(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Serves the prebuilt WebViews from viewList. Because instantiateItem returns the view itself,
     * isViewFromObject is a plain identity test. destroyItem detaches the view so the same
     * instance can be attached again later.
     */
    class PlayerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final View view = viewList.get(position);
            container.addView(view);
            return view;
        }

    }

    public void doChange() {

    }

    /**
     * Splits a raw resource into sections. The first line becomes tabArray. After that, each line
     * whose trimmed text starts with "*" closes the current section and starts a new one, with
     * every "*" removed from that line. Other lines are trimmed and joined with "\n". For example,
     * the lines "A_B", "intro", "*part" give tabArray [A, B] and sections "intro\n" and "part\n".
     * The return value is only the last section.
     */
    public String loadWords(int rawId) {
        InputStream is = getResources().openRawResource(rawId);

        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader br = new BufferedReader(isr);
        StringBuffer sb = new StringBuffer();
        String s;


        try {
            s = br.readLine();
            // If the resource is empty, readLine returns null and split throws.
            tabArray = s.split("_");
            if (tabArray.length < 2) {
                sb.append(s).append("\n");
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            while ((s = br.readLine()) != null) {
                if (s.trim().startsWith("*")) {
                    webConentList.add(sb.toString());

                    sb = new StringBuffer();
                    sb.append(s.replace("*", ""));
                    sb.append("\n");
                    continue;
                }
                sb.append(s.trim());
                sb.append("\n");
            }
        } catch (IOException e1) {
            e1.printStackTrace();

        }
        // The final section has no following "*" line to close it, so it is added here.
        webConentList.add(sb.toString());

        try {
            br.close();
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }



    /**
     * Reads a whole raw resource as one string, with each line trimmed and ending in "\n". Here it
     * loads the HTML template.
     */
    public String loadWordsSingle(int rawId) {
        StringBuffer sb = new StringBuffer();
        InputStreamReader isr = null;
        try {
            InputStream is = getResources().openRawResource(rawId);
            isr = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        String s;
        BufferedReader br = new BufferedReader(isr);
        try {
            while ((s = br.readLine()) != null) {
                sb.append(s.trim());
                sb.append("\n");
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            br.close();
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Styles the tab at index as selected and every other tab as normal. An index outside the list
     * leaves all tabs normal.
     */
    public void changeTopMenuBg(int index) {
        for (int i = 0; i < topMenuTvArray.size(); i++) {
            if (i == index) {
                textViewSelect(topMenuTvArray.get(i));
            } else {
                textViewNormal(topMenuTvArray.get(i));
            }
        }

    }

    /**
     * Returns early when the page is already shown. flipperIndex is set before setCurrentItem, so
     * the onPageSelected callback writes the same value again.
     */
    public void toSelect(int position, boolean autoPlay) {
        if (flipperIndex == position) {
            return;
        }

        changeTopMenuBg(position);
        flipperIndex = position;

        mChangeListener.setAutoPlay(autoPlay);
        playViePager.setCurrentItem(flipperIndex);
    }


    /**
     * Stops at the first page. Otherwise it moves back one page with autoPlay off, updating the
     * tab styling before the pager moves.
     */
    public void toPre() {
        if (flipperIndex == 0) {
            return;
        }
        flipperIndex = flipperIndex - 1;

        changeTopMenuBg(flipperIndex);

        mChangeListener.setAutoPlay(false);
        playViePager.setCurrentItem(flipperIndex);
    }

    /**
     * Moves forward one page, restyling the tabs and recording autoPlay before the pager changes
     * page.
     */
    public void toNext(boolean autoPlay) {
        if (flipperIndex == 4) {
            return;
        }

        flipperIndex += 1;

        changeTopMenuBg(flipperIndex);

        mChangeListener.setAutoPlay(autoPlay);
        playViePager.setCurrentItem(flipperIndex);
    }

    @Override
    public void onPause() {
        super.onPause();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }
}
