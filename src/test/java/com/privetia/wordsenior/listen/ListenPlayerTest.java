/*
 * Exercises the textbook tab's listening player. player() walks from home to term 1's listening
 * list, downloads unit 1, opens its player and closes the first-open tip. Along the way it
 * records, through Robolectric's create listener, the MediaPlayer that the player builds. The
 * tests then tap options, buttons and dialogs in the player's question list and check the seek
 * bar, the captured MediaPlayer and the saved preferences. The list is laid out anew after taps,
 * so every read goes through questions(), which pauses briefly and then looks the list up again.
 * Each test leaves all screens at the end.
 */
package com.privetia.wordsenior.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.book.Screens;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.stub.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** 课本 → 听力 → a downloaded test: its questions, practice and test mode, ±5 s and the 原文 dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ListenPlayerTest {
    /** Where the stand-in serves 听力 term 1 (Constant.URL_DIR_ROOT + urlPathTerm + term), and unit 1's size in GroupMainWordView. */
    private static final String TERM0 = "/privetia_word_senior/listen/a_xunlian_new/term0";
    /**
     * 12940095 bytes ÷ 1048576 ≈ 12.34, which the download dialog shows as 12.3M.
     */
    private static final int UNIT0_SIZE = 12940095;

    /**
     * Holds the last MediaPlayer created, so the seek and speed checks read the player's own
     * instance.
     */
    private MediaPlayer media;

    @After
    public void leave() {
        Screens.leaveAll();
    }

    /** Home → 听力 of term 1 → unit 1 downloaded from the stand-in → its player, loaded, the first-open tip closed. */
    private ListenPlayerActivity player() {
        // Registered before any screen opens so that the player's MediaPlayer is caught when it is
        // built.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = player);
        HomeGroupActivity home = Start.home();
        Phone.content(TERM0 + "/unit0.mp3", UNIT0_SIZE);
        ListView terms = home.findViewById(R.id.main_grid_view_newbook);
        // The third layout in term 1's row of the textbook list opens its listening units.
        Start.tap(terms.getChildAt(0).findViewById(R.id.item_group_new_layout03));
        UnitWordActivity units = Screens.next(home, UnitWordActivity.class);
        ListView list = units.findViewById(R.id.unit_listview);
        assertTrue(Start.texts(list.getChildAt(0)).contains("必修一英语听力练习"));
        Start.tap(list.getChildAt(0));
        // Tapping a unit that is not downloaded first asks, showing its size.
        assertTrue(Start.texts(Start.dialog().getWindow().getDecorView()).contains("12.3M"));
        ShadowToast.reset();
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        // Waits up to 20 s for term 0, unit 0 to exist on disk and for Screens to report the
        // download done before the second tap opens the player.
        assertTrue(Phone.waitFor(() -> units.unitFileExist(0, 0) && Screens.downloaded(), 20000));
        Start.tap(list.getChildAt(0));
        ListenPlayerActivity player = Screens.next(units, ListenPlayerActivity.class);
        // The player has loaded once its list shows the unit's four questions, and then a
        // first-open tip mentioning 提交答案 appears.
        assertTrue(Phone.waitFor(() -> questions(player).getChildCount() == 4, 5000));
        assertTrue(Start.texts(Start.dialog().getWindow().getDecorView()).contains("提交答案"));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        return player;
    }

    @Test
    public void practiceShowsTheAnswerAtOnceAndTheButtonsSkipAndShowTheText() {
        ListenPlayerActivity player = player();
        View q1 = questions(player).getChildAt(0);
        assertEquals("1. What will the man do this Saturday?", text(q1, R.id.item_practice_question));
        // Question 1 has no fourth option and question 3 has one, and the submit button stays
        // hidden in practice mode.
        assertEquals(View.GONE, q1.findViewById(R.id.item_practice_rb04).getVisibility());
        assertEquals(View.VISIBLE, questions(player).getChildAt(2).findViewById(R.id.item_practice_rb04).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.topbar_right_tv).getVisibility());

        // practice: a wrong choice shows the right letter and the explanation at once
        Start.tap(q1.findViewById(R.id.item_practice_rb02));
        // The row is looked up again because the list is laid out anew after the tap.
        q1 = questions(player).getChildAt(0);
        assertEquals("A", text(q1, R.id.item_practice_answer_result_tv));
        assertTrue(text(q1, R.id.item_practice_rb02).endsWith("×"));
        assertTrue(text(q1, R.id.item_practice_rb01).endsWith("√"));
        assertTrue(text(q1, R.id.item_practice_explain_tv).startsWith("解析"));

        // 原文: the passage of the question's tag
        Start.tap(questions(player).getChildAt(3).findViewById(R.id.item_practice_yuanwen));
        String shown = Start.texts(Start.dialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("W: The school sports meeting will begin next Friday.\nM: Great! I will take part in the long jump."));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));

        // ±5 s from the last reported position
        SeekBar seekbar = player.findViewById(R.id.play_seekbar);
        // Plays until a position is reported, then pauses so that the seek bar holds a fixed
        // value.
        Start.tap(player.findViewById(R.id.play_playorpause));
        assertTrue(Phone.waitFor(() -> seekbar.getProgress() > 0, 5000));
        Start.tap(player.findViewById(R.id.play_playorpause));
        int at = seekbar.getProgress();
        // both skips before the main looper runs again: there the seek is done, the audio plays on and a report of the
        // new position may come, which would move the second skip's start
        player.findViewById(R.id.play_before_time_iv).performClick();
        // play_before_time_iv moves forward: at + 5000 waits as a pending seek until the main
        // looper runs.
        assertEquals(at + 5000, shadowOf(media).getPendingSeek());
        player.findViewById(R.id.play_after_time_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The back skip also starts from at, so it lands at at - 5000, clamped at 0 (at 3000 gives
        // 0). Idling applies it, and the current position shows the second seek is the one kept.
        assertEquals(Math.max(0, at - 5000), media.getCurrentPosition());
    }

    @Test
    public void testModeKeepsTheAnswersUntilSubmitThenScoresUnansweredAsWrong() {
        ListenPlayerActivity player = player();
        // Switching to test mode shows a confirming dialog and then the submit button.
        Start.tap(player.findViewById(R.id.play_test_change));
        assertTrue(Start.texts(Start.dialog().getWindow().getDecorView()).contains("测试模式"));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        TextView submit = player.findViewById(R.id.topbar_right_tv);
        assertEquals(View.VISIBLE, submit.getVisibility());

        Start.tap(questions(player).getChildAt(0).findViewById(R.id.item_practice_rb01)); // right
        Start.tap(questions(player).getChildAt(1).findViewById(R.id.item_practice_rb03)); // wrong
        Start.tap(questions(player).getChildAt(2).findViewById(R.id.item_practice_rb03)); // right
        // In test mode a pick shows no result letter yet, but the pick stays checked.
        assertEquals(View.GONE, questions(player).getChildAt(0).findViewById(R.id.item_practice_answer_result_tv).getVisibility());
        assertTrue(((RadioButton) questions(player).getChildAt(1).findViewById(R.id.item_practice_rb03)).isChecked());

        Start.tap(submit);
        // Row 4 is left unanswered and counts as wrong: 4 questions, rows 1 and 3 right, 2/4 =
        // 50%.
        assertTrue(Start.texts(Start.dialog().getWindow().getDecorView()).contains("共4题，答对2题，正确率50%"));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        // After submit every row shows its right letter, the unanswered one included.
        assertEquals("B", text(questions(player).getChildAt(1), R.id.item_practice_answer_result_tv));
        assertEquals("B", text(questions(player).getChildAt(3), R.id.item_practice_answer_result_tv));

        Start.tap(player.findViewById(R.id.play_test_change));
        // Switching back to practice hides submit again.
        assertEquals(View.GONE, submit.getVisibility());
    }

    /** The question list, laid out again after the last tap. */
    @Test
    public void settingsHereKeepOnlyTextAndSpeedAndSaveTheListeningSpeed() {
        ListenPlayerActivity player = player();
        Start.tap(player.findViewById(R.id.play_set));
        View set = Start.dialog().getWindow().getDecorView();
        // The settings dialog here hides the play-style and time groups.
        assertEquals(View.GONE, set.findViewById(R.id.playdialog_rg_play_style).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.playdialog_rg_time).getVisibility());
        Start.tap(set.findViewById(R.id.playdialog_speed02));
        Start.tap(set.findViewById(R.id.playdialog_ok));
        // speed02 is labelled 慢速 and the book speed preference stays at 1.0, so this choice is
        // kept elsewhere, and the next play runs at 0.8.
        assertEquals("慢速", ((TextView) player.findViewById(R.id.play_seekbar_speed_tv)).getText().toString());
        assertEquals(1.0f, PrefUtil.get_PLAY_SPEED_BOOK(player), 0);

        Start.tap(player.findViewById(R.id.play_playorpause));
        assertEquals(0.8f, media.getPlaybackParams().getSpeed(), 0);
    }

    private static ListView questions(ListenPlayerActivity player) {
        // The condition is never true, so this is used only for its 100 ms pause before the list
        // is read.
        Phone.waitFor(() -> false, 100);
        return player.findViewById(R.id.listen_listview);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
