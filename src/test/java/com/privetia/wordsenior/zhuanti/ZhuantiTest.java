package com.privetia.wordsenior.zhuanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.SecondZhuantiActivity;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.book.Screens;
import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.explain.ExamExplainUnitActivity;
import com.privetia.wordsenior.explain.ExplainTabActivity;
import com.privetia.wordsenior.practice_read.PracticeReadActivity;
import com.privetia.wordsenior.practice_read.PracticeReadUnitActivity;
import com.privetia.wordsenior.practice_wanxing.PracticeWanxingActivity;
import com.privetia.wordsenior.practice_wanxing.PracticeWanxingUnitActivity;
import com.privetia.wordsenior.stub.Phone;
import com.privetia.wordsenior.zuowen.PlayerZuowenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SecondZhuantiActivity's topics: 书面表达, 短文改错, 阅读理解, 完形填空, 语法填空. */
@RunWith(RobolectricTestRunner.class)
public class ZhuantiTest {
    @After
    public void leave() {
        Screens.leaveAll(); // the players stop their position threads
    }

    /** The tab's topic cell (1-5 from 书面表达 to 语法填空). */
    private static SecondZhuantiActivity topic(int cell) {
        HomeGroupActivity home = Taps.zhuantiTab();
        Start.tap(Taps.cell(home, R.id.group_exam_gridview_second, cell));
        return Start.next(home, SecondZhuantiActivity.class);
    }

    private static View row(android.app.Activity a, int i) {
        return Taps.cell(a, R.id.group_exam_listview01, i);
    }

    /** Row i of a topic opens a text unit list; its first unit opens as pages: the list's and pages' texts. */
    private static String[] textUnit(SecondZhuantiActivity topic, int i) {
        Start.tap(row(topic, i));
        ExamExplainUnitActivity units = Start.next(topic, ExamExplainUnitActivity.class);
        String names = Start.texts(units.findViewById(R.id.unit_listview));
        Start.tap(Taps.cell(units, R.id.unit_listview, 0).findViewById(R.id.item_unit_line_layout));
        ExplainTabActivity page = Start.next(units, ExplainTabActivity.class);
        ViewPager pager = page.findViewById(R.id.play_viewpager);
        assertTrue(Phone.waitFor(() -> pager.getAdapter() != null, 5000));
        return new String[]{names, Start.texts(page.findViewById(R.id.explain_tab_topmenu_layout)),
                String.valueOf(pager.getAdapter().getCount())};
    }

    @Test
    public void writingAudioRowDownloadsAndReadsTheEssayInStep() {
        SecondZhuantiActivity writing = topic(1);
        for (int i = 0; i < 7; i++) { // the mp3 tag marks the audio rows 1-4 only
            int tag = row(writing, i).findViewById(R.id.item_group_gridview_iv_tag).getVisibility();
            assertEquals("row " + i, i >= 1 && i <= 4 ? View.VISIBLE : View.GONE, tag);
        }
        Start.tap(row(writing, 1)); // 过渡词
        UnitWordActivity units = Start.next(writing, UnitWordActivity.class);
        assertTrue(Start.texts(units.findViewById(R.id.unit_listview)).startsWith("1\n4.4M\n免费\n表示顺序的过渡词\n"));
        Phone.content("/privetia_word_senior/zhuanti_xiezuo/term0/unit0.mp3", 4612109);
        Taps.download(units, 0);
        Start.tap(Taps.cell(units, R.id.unit_listview, 0));
        PlayerZuowenActivity player = Screens.next(units, PlayerZuowenActivity.class);

        ListView lines = player.findViewById(R.id.play_listview_word);
        assertTrue(Phone.waitFor(() -> lines.getChildCount() == 4, 5000));
        int reading = Taps.color(lines.getChildAt(0), R.id.item_textview_english); // the first line to start with
        lines.performItemClick(lines.getChildAt(2), 2, 0); // "Then, ..." at 00:08: play from there
        assertTrue(Phone.waitFor(() -> Taps.color(lines.getChildAt(0), R.id.item_textview_english) != reading
                && (Taps.color(lines.getChildAt(2), R.id.item_textview_english) == reading
                || Taps.color(lines.getChildAt(3), R.id.item_textview_english) == reading), 5000));
    }

    @Test
    public void writingOverviewAndPracticeRowsOpenTheirTexts() {
        SecondZhuantiActivity writing = topic(1);
        String[] overview = textUnit(writing, 0);
        assertTrue(overview[0].startsWith("1\n书面表达概述\n"));
        String[] practice = textUnit(writing, 5); // 高一练习: practice unit 1
        assertTrue(practice[0].startsWith("1\n介绍学校生活\n"));
    }

    @Test
    public void errorCorrectionRowsOpenTheirExplanations() {
        SecondZhuantiActivity correction = topic(2);
        String[] overview = textUnit(correction, 0);
        assertEquals("概述\n常见错误\n", overview[1]);
        assertEquals("2", overview[2]);
        String[] last = textUnit(correction, 6);
        assertTrue(last[0].startsWith("1\n高考真题\n"));
    }

    @Test
    public void readingPassageLinksItsQuestionsAndChecksTheAnswers() {
        SecondZhuantiActivity reading = topic(3);
        assertEquals("概述\n解题方法\n", textUnit(reading, 0)[1]);

        Start.tap(row(reading, 1)); // 高一练习
        PracticeReadUnitActivity passages = Start.next(reading, PracticeReadUnitActivity.class);
        Start.tap(Taps.cell(passages, R.id.unit_listview, 0).findViewById(R.id.item_unit_line_layout));
        PracticeReadActivity practice = Start.next(passages, PracticeReadActivity.class);
        LinearLayout questions = practice.findViewById(R.id.activity_practice_content_layout);
        assertTrue(Phone.waitFor(() -> questions.getChildCount() > 0, 5000)); // read on a thread of the app
        assertEquals("题目精练（共2题）", ((TextView) practice.findViewById(R.id.topbar_text)).getText().toString());
        String passage = ((TextView) practice.findViewById(R.id.activity_practice_wanxing_wen_tv)).getText().toString();
        assertTrue(passage, passage.startsWith("Passage A"));

        assertTrue(Start.texts(questions.getChildAt(0)).startsWith("1. What does Lily do every Saturday?\n"));
        Start.tap(questions.getChildAt(0).findViewById(R.id.item_practice_rb02)); // B, question 2 left open
        Start.tap(practice.findViewById(R.id.topbar_right_tv)); // 显示答案
        assertTrue(Start.texts(Start.dialog().getWindow().getDecorView()).contains("还有第2  题没有作答"));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertEquals("回答正确", result(questions, 0));
        assertEquals("正确答案为：C", result(questions, 1));
    }

    @Test
    public void clozeTextShowsItsBlanksWithOptionsAndChecksTheAnswers() {
        SecondZhuantiActivity cloze = topic(4);
        assertTrue(textUnit(cloze, 1)[0].startsWith("1\n词义辨析\n")); // 词义辨析

        Start.tap(row(cloze, 3)); // 高一练习
        PracticeWanxingUnitActivity texts = Start.next(cloze, PracticeWanxingUnitActivity.class);
        Start.tap(Taps.cell(texts, R.id.unit_listview, 0).findViewById(R.id.item_unit_line_layout));
        PracticeWanxingActivity practice = Start.next(texts, PracticeWanxingActivity.class);
        LinearLayout questions = practice.findViewById(R.id.activity_practice_content_layout);
        assertTrue(Phone.waitFor(() -> questions.getChildCount() > 0, 5000)); // read on a thread of the app
        assertEquals("题目精练（共3题）", ((TextView) practice.findViewById(R.id.topbar_text)).getText().toString());
        Start.tap(questions.getChildAt(0).findViewById(R.id.item_practice_rb02)); // so
        Start.tap(questions.getChildAt(1).findViewById(R.id.item_practice_rb01)); // afternoon
        Start.tap(questions.getChildAt(2).findViewById(R.id.item_practice_rb01)); // angry: wrong
        Start.tap(practice.findViewById(R.id.topbar_right_tv)); // all answered: no question asked
        assertEquals("回答正确", result(questions, 0));
        assertEquals("回答正确", result(questions, 1));
        assertEquals("回答错误，正确答案为：C", result(questions, 2));
    }

    @Test
    public void grammarFillInOverviewAndPracticeOpenTheirTexts() {
        SecondZhuantiActivity fillIn = topic(5);
        assertEquals("概述\n解题技巧\n", textUnit(fillIn, 0)[1]);
        assertTrue(textUnit(fillIn, 5)[0].startsWith("1\n高考真题\n"));
    }

    private static String result(LinearLayout questions, int i) {
        return ((TextView) questions.getChildAt(i).findViewById(R.id.item_practice_answer_result_tv)).getText().toString();
    }
}
