/*
 * Drives the word player's practice screen under Robolectric. Each test reaches a downloaded
 * unit's player through ExamTabTest's helpers, taps the practice button in the top bar, and reads
 * the question cards the screen adds to its content layout. The helpers luanPlayer and practice
 * build this path. Every test leaves all screens afterwards so that no player thread outlives it.
 * The tests cover marking a wrong pick, a practice set that follows the chosen play mode with a
 * tip shown only on first open, and closing when the practice database file is gone.
 */
package com.privetia.wordsenior.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.book.PlayerWordsActivity;
import com.privetia.wordsenior.book.Screens;
import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.practice.PracticeActivity;
import com.privetia.wordsenior.stub.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 练习 from an exam word player: question cards over db_word_gao_practice_07_02.db. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    @After
    public void leave() {
        Screens.leaveAll(); // the players stop their position threads
    }

    /** The player of 词汇1, unit 0, downloaded. */
    private static PlayerWordsActivity luanPlayer() {
        // Cell 0 of the exam tab's first grid gives the unit list, and unit 0 must be downloaded
        // there before its player opens.
        UnitWordActivity units = ExamTabTest.units(ExamTabTest.examTab(), R.id.group_exam_gridview01, 0);
        ExamTabTest.download(units, ExamTabTest.LUAN_E_C_UNIT0, ExamTabTest.LUAN_E_C_UNIT0_SIZE);
        return ExamTabTest.player(units);
    }

    private static PracticeActivity practice(PlayerWordsActivity player) {
        Start.tap(player.findViewById(R.id.topbar_right_tv_practice));
        PracticeActivity practice = Start.next(player, PracticeActivity.class);
        LinearLayout cards = practice.findViewById(R.id.activity_practice_content_layout);
        // Returns as soon as a card exists or the screen is finishing, so the missing-database
        // test gets back here without waiting the full 5 s.
        Phone.waitFor(() -> cards.getChildCount() > 0 || practice.isFinishing(), 5000);
        return practice;
    }

    @Test
    public void aWrongPickIsMarkedAndExplained() {
        PracticeActivity practice = practice(luanPlayer());
        // On this first open a tip dialog explains the instant marking, and it is dismissed with
        // its OK button before any card is tapped.
        assertEquals("选择答案后立即显示对错，答错的选项会标出正确答案。", text(Start.dialog().getWindow().getDecorView(), R.id.commondialog_tipmsg));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        // The title counts the questions, here 2, matching the two cards read below.
        assertEquals("题目精练（共2题）", text(practice.getWindow().getDecorView(), R.id.topbar_text));

        LinearLayout cards = practice.findViewById(R.id.activity_practice_content_layout);
        View first = cards.getChildAt(0);
        View second = cards.getChildAt(1);
        assertEquals("He had to ______ his car in the snow and walk home.", text(first, R.id.item_practice_question));
        // The first question has a fourth option and the second has none, so rb04 is hidden where
        // that option is missing.
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_practice_rb04).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.item_practice_rb04).getVisibility());
        // No explanation shows before an answer is picked.
        assertEquals(View.GONE, first.findViewById(R.id.item_practice_explain_tv).getVisibility());

        // Picking rb02 (absorb) is wrong: it gets ×, the right option rb01 gets √, the result
        // field shows its letter A and the explanation becomes visible.
        Start.tap(first.findViewById(R.id.item_practice_rb02));
        assertEquals(" absorb ×", text(first, R.id.item_practice_rb02));
        // Only the prefix of the right option's text is checked.
        assertTrue(text(first, R.id.item_practice_rb01).startsWith(" abandon √"));
        assertEquals("A", text(first, R.id.item_practice_answer_result_tv));
        assertEquals("abandon 意为“放弃，抛弃”，句意：他不得不把车丢在雪里走回家。", text(first, R.id.item_practice_explain_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_practice_explain_tv).getVisibility());

        // picked again: the new option is the one that stays checked
        Start.tap(first.findViewById(R.id.item_practice_rb01));
        assertTrue(((RadioButton) first.findViewById(R.id.item_practice_rb01)).isChecked());
        assertFalse(((RadioButton) first.findViewById(R.id.item_practice_rb02)).isChecked());
    }

    @Test
    public void letterModesAskTheirOwnTermAndTheTipShowsOnce() {
        HomeGroupActivity home = ExamTabTest.examTab();
        // 只读英文单词 (termAddValue 700) asks the questions of term 600
        ExamTabTest.pick(home, R.id.topbar_change_playstyle_layout_zimu, 1);
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        UnitWordActivity units = ExamTabTest.units(home, R.id.group_exam_gridview02, 0);
        // This mode's unit downloads from its own path, and the number is the size the downloaded
        // file must reach.
        ExamTabTest.download(units, "/privetia_word_senior/exam_zimu_e/term0/unit0.mp3", 4908507);
        PlayerWordsActivity player = ExamTabTest.player(units);

        PracticeActivity practice = practice(player);
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        View first = ((LinearLayout) practice.findViewById(R.id.activity_practice_content_layout)).getChildAt(0);
        // The question differs from the one in the other mode's unit, so the practice set follows
        // the chosen mode.
        assertEquals("It takes time to ______ to a new school.", text(first, R.id.item_practice_question));
        Start.tap(first.findViewById(R.id.item_practice_rb01));
        // On a right pick only the chosen option is marked √, the others stay plain, and the
        // letter A is still shown.
        assertEquals(" adapt √", text(first, R.id.item_practice_rb01));
        assertEquals(" afford", text(first, R.id.item_practice_rb02));
        assertEquals("A", text(first, R.id.item_practice_answer_result_tv));

        // Finishing and reopening from the same player: the tip is not shown again, and both cards
        // are built without it.
        practice.finish();
        practice = practice(player);
        assertFalse(Start.dialog().isShowing());
        assertEquals(2, ((LinearLayout) practice.findViewById(R.id.activity_practice_content_layout)).getChildCount());
    }

    @Test
    public void aMissingDatabaseClosesTheScreen() {
        PlayerWordsActivity player = luanPlayer();
        // The delete must succeed, which also proves the database file was there before practice
        // opens without it.
        assertTrue(new File(Constant.WORDS_DIR_PATH, "db_word_gao_practice_07_02.db").delete());
        PracticeActivity practice = practice(player);
        // The failed query is reported with a toast and the screen finishes itself.
        assertEquals("数据查询失败", ShadowToast.getTextOfLatestToast());
        assertTrue(practice.isFinishing());
    }

    /**
     * The id must name a TextView (RadioButtons count); any other view makes the cast throw.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
