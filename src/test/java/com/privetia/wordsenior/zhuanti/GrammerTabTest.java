/*
 * Covers the 高考专题 tab reached through Taps.zhuantiTab(). It tests the grammar topic grids with
 * their unit list and tabbed explanation pages, and the highlight of the last tapped topic. It
 * also tests the tense video course with subtitles and the three strategy video series, with
 * download, play, delete and the limit for logged-out users. Downloads pair Phone.content, which
 * gives a path its size, with Taps.download, and players are reached with Screens.next.
 * Screens.leaveAll after each test stops the video players.
 */
package com.privetia.wordsenior.zhuanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.SecondExamGrammerActivity;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.book.Screens;
import com.privetia.wordsenior.book.UnitVideoActivity;
import com.privetia.wordsenior.book.VideoPlayerActivity;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.explain.ExamExplainUnitActivity;
import com.privetia.wordsenior.explain.ExplainTabActivity;
import com.privetia.wordsenior.stub.Phone;
import com.privetia.wordsenior.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 高考专题: 语法大全, the 英语时态 video course and the three exam strategy video series, with their delete. */
@RunWith(RobolectricTestRunner.class)
public class GrammerTabTest {
    @After
    public void leave() {
        Screens.leaveAll(); // the video players stop ExoPlayer
    }

    @Test
    public void grammarTopicOpensItsUnitAsTabbedPages() {
        HomeGroupActivity home = Taps.zhuantiTab();
        Start.tap(Taps.cell(home, R.id.group_exam_gridview_second, 0)); // 语法大全
        SecondExamGrammerActivity topics = Start.next(home, SecondExamGrammerActivity.class);
        Start.tap(Taps.cell(topics, R.id.group_exam_gridview01, 0)); // 词法 › 概述
        ExamExplainUnitActivity units = Start.next(topics, ExamExplainUnitActivity.class);
        // Cell 0 of the 词法 grid opens units numbered from 1: 语法概述, then 句子成分.
        assertTrue(Start.texts(units.findViewById(R.id.unit_listview)).startsWith("1\n语法概述\n2\n句子成分\n"));

        Start.tap(Taps.cell(units, R.id.unit_listview, 0).findViewById(R.id.item_unit_line_layout));
        ExplainTabActivity page = Start.next(units, ExplainTabActivity.class);
        ViewPager pager = page.findViewById(R.id.play_viewpager);
        // The pager gets its adapter and first page later, so the test waits up to 5 s.
        assertTrue(Phone.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0, 5000));
        // Two pages, matching the two tab labels 讲解 and 例句.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("讲解\n例句\n", Start.texts(page.findViewById(R.id.explain_tab_topmenu_layout)));
        String html = shadowOf((WebView) pager.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        // The first page is a WebView, and its last loaded HTML must hold the topic title and no
        // longer contain the text content_value.
        assertTrue(html, html.contains("语法概述") && !html.contains("content_value"));
    }

    @Test
    public void theLastTappedTopicIsHighlightedOnReturnAndOnTheNextVisit() {
        HomeGroupActivity home = Taps.zhuantiTab();
        Start.tap(Taps.cell(home, R.id.group_exam_gridview_second, 0));
        // Taps.open returns the controller, so the test drives this screen's lifecycle by hand.
        ActivityController<SecondExamGrammerActivity> first = Taps.open(home, SecondExamGrammerActivity.class);
        SecondExamGrammerActivity topics = first.get();
        Start.tap(Taps.cell(topics, R.id.group_exam_gridview02, 2)); // 句法 › 虚拟语气: topic 12 + 2
        ExamExplainUnitActivity units = Start.next(topics, ExamExplainUnitActivity.class);
        assertTrue(Start.texts(units.findViewById(R.id.unit_listview)).startsWith("1\n虚拟语气\n"));

        // common_blue_color marks the highlighted topic.
        int blue = topics.getColor(R.color.common_blue_color);
        // Pausing and resuming acts as coming back from the unit list, after which the tapped cell
        // is blue.
        first.pause().resume(); // back from the unit list
        assertEquals(blue, Taps.color(Taps.cell(topics, R.id.group_exam_gridview02, 2), R.id.item_group_gridview_tv));
        first.pause().stop().destroy();

        Start.tap(Taps.cell(home, R.id.group_exam_gridview_second, 0));
        SecondExamGrammerActivity again = Start.next(home, SecondExamGrammerActivity.class);
        // After the first screen is destroyed, a new one still highlights the topic, so the choice
        // is kept outside the activity.
        assertEquals(blue, Taps.color(Taps.cell(again, R.id.group_exam_gridview02, 2), R.id.item_group_gridview_tv));
        // Cell 2 of the other grid stays plain, so the highlight follows the topic, not the
        // position.
        assertNotEquals(blue, Taps.color(Taps.cell(again, R.id.group_exam_gridview01, 2), R.id.item_group_gridview_tv));
    }

    @Test
    public void tenseVideoPlaysWithItsSubRipSubtitles() throws Exception {
        HomeGroupActivity home = Taps.zhuantiTab();
        Start.tap(home.findViewById(R.id.group_exam_grammer_layout02)); // 英语时态
        UnitVideoActivity units = Start.next(home, UnitVideoActivity.class);
        // 76294596 is the size the downloaded lesson must reach.
        Phone.content("/privetia_word_senior/a_video_grammer_chu/term0/unit0.mp4", 76294596);
        Taps.download(units, 0);
        Start.tap(Taps.cell(units, R.id.unit_listview, 0));
        VideoPlayerActivity player = Screens.next(units, VideoPlayerActivity.class);

        String srt = player.getIntent().getStringExtra("subtitlePath");
        // The player gets its subtitle file as an asset URL in the subtitlePath extra.
        assertEquals("file:///android_asset/srt/unit_video_grammer_chu_srt00_00.srt", srt);
        // Opening the path without the asset URL prefix throws if the file is not among the
        // assets, hence the throws clause.
        player.getAssets().open(srt.substring("file:///android_asset/".length())).close();
        TextView toggle = player.findViewById(R.id.play_srt_show_or_close);
        // The toggle appears once the player is built and starts at 字幕开. A tap switches it to 字幕关
        // and hides the subtitle view.
        assertTrue(Phone.waitFor(() -> toggle.getVisibility() == View.VISIBLE, 5000));
        assertEquals("字幕开", toggle.getText().toString());
        Start.tap(toggle);
        assertEquals("字幕关", toggle.getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.exo_subtitles).getVisibility());
    }

    @Test
    public void strategySeriesListTheirLessonsAndPlayOne() {
        HomeGroupActivity home = Taps.zhuantiTab();
        Start.tap(home.findViewById(R.id.group_exam_video_layout_tixing));
        UnitVideoActivity tixing = Start.next(home, UnitVideoActivity.class);
        assertTrue(Start.texts(tixing.findViewById(R.id.unit_listview)).contains("课程一\n第1课\n听力题型分析\n"));
        Start.tap(home.findViewById(R.id.group_exam_video_listen_layout_gonglve));
        UnitVideoActivity gonglve = Start.next(home, UnitVideoActivity.class);
        assertTrue(Start.texts(gonglve.findViewById(R.id.unit_listview)).contains("技巧一\n第1课\n听力答题技巧\n"));
        Start.tap(home.findViewById(R.id.group_exam_video_layout_zhenti));
        UnitVideoActivity zhenti = Start.next(home, UnitVideoActivity.class);
        // For 真题 the row also shows a size: 8690505 bytes ÷ 1048576 ≈ 8.29, shown as 8.3M.
        assertTrue(Start.texts(zhenti.findViewById(R.id.unit_listview)).contains("真题二\n第2课\n真题讲解（二）\n8.3M\n"));

        // lesson 2 of 历年真题讲解 (term 1): free while logged out; under 20 MB, so a played copy is written beside it
        Phone.content("/privetia_word_senior/a_video_exam_listen/term1/unit1.mp4", 8690505);
        Taps.download(zhenti, 1);
        Start.tap(Taps.cell(zhenti, R.id.unit_listview, 1));
        VideoPlayerActivity player = Screens.next(zhenti, VideoPlayerActivity.class);
        // For term 1, unit 1 the played copy is 1_1_.mp4 in the video store directory.
        File copy = new File(UnitVideoActivity.storePathDir + "1_1_.mp4");
        // the copy is written on a thread of the app, whose last message closes 数据加载中 and builds the player
        assertTrue(Phone.waitFor(() -> copy.exists() && !Start.dialog().isShowing(), 5000));
        // The copy has the full length of the downloaded lesson, and the player view is shown.
        assertEquals(8690505, copy.length());
        assertTrue(player.findViewById(R.id.player_view).isShown());
    }

    @Test
    public void theTopBarDeletesADownloadedStrategyLesson() {
        HomeGroupActivity home = Taps.zhuantiTab();
        Start.tap(home.findViewById(R.id.group_exam_video_listen_layout_gonglve));
        UnitVideoActivity gonglve = Start.next(home, UnitVideoActivity.class);
        Phone.content("/privetia_word_senior/a_video_exam_listen/term0/unit0.mp4", 42208656);
        Taps.download(gonglve, 0);
        // The downloaded lesson is stored as 0_0 plus Constant.FILE_HOUZUI. Its length must equal
        // the size given to Phone.content, and the row's item_right view shows it is downloaded.
        File lesson = new File(UnitVideoActivity.storePathDir + "0_0" + Constant.FILE_HOUZUI);
        assertEquals(42208656, lesson.length());
        assertEquals(View.VISIBLE, Taps.cell(gonglve, R.id.unit_listview, 0).findViewById(R.id.item_right).getVisibility());

        // The top bar's right icon starts the delete, and two dialogs are confirmed before the
        // toast 删除成功 appears.
        Start.tap(gonglve.findViewById(R.id.topbar_right_iv));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertTrue(Phone.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(lesson.exists());
        View row = Taps.cell(gonglve, R.id.unit_listview, 0);
        assertEquals(View.GONE, row.findViewById(R.id.item_right).getVisibility());
        // The row loses its item_right view and shows the size again: 42208656 bytes ≈ 40.25 MB,
        // shown as 40.3M.
        assertTrue(Start.texts(row).contains("40.3M"));
    }

    @Test
    public void aLoggedOutUserGetsThreeLessonsFreeBeyondTheFirst() {
        HomeGroupActivity home = Taps.zhuantiTab();
        // With three downloads already counted, tapping lesson 2 and confirming the dialog opens
        // WXPayEntryActivity instead of starting a download.
        PrefUtil.save_DOWNLOAD_COUNT_BOOK_VIDEO(home, 3); // three videos downloaded before
        Start.tap(home.findViewById(R.id.group_exam_video_layout_zhenti));
        UnitVideoActivity zhenti = Start.next(home, UnitVideoActivity.class);
        Start.tap(Taps.cell(zhenti, R.id.unit_listview, 1));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        Taps.open(zhenti, WXPayEntryActivity.class);

        Phone.content("/privetia_word_senior/a_video_exam_listen/term1/unit0.mp4", 21499794);
        // Lesson 1 of the same series still downloads, so the count does not apply to the first
        // lesson.
        Taps.download(zhenti, 0); // the first lesson stays free
    }
}
