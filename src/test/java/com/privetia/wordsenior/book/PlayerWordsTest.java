/*
 * Checks the word player, opened by Units.player on a downloaded unit. Robolectric's
 * ShadowMediaPlayer moves its position when the main looper is idled, while the player's own
 * position thread wakes on the wall clock. advance therefore moves the looper in steps and waits
 * for each report, so the list's green highlight and the seekbar follow the audio. The tests cover
 * a tap that seeks, single-line loop, dictation gaps saved to preferences, a single-word
 * recording, the dictionary dialog, and the settings dialog with its sleep timer. @After leaves
 * every screen opened through Screens, so no position thread runs on into the next test.
 */
package com.privetia.wordsenior.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privetia.wordsenior.R;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.stub.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The word player on a downloaded unit: playback in step with the list, single-line loop, dictation, recording, the dictionary entry and the playback settings. */
@RunWith(RobolectricTestRunner.class)
public class PlayerWordsTest {
    /** The word player's MediaPlayer (the first one a test makes). */
    private MediaPlayer media;

    @Before
    public void watchThePlayer() {
        // JUnit makes a new instance per test, so media starts null; only the first MediaPlayer
        // created is kept, and later ones leave advance reading the word player's position.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            if (media == null) {
                media = player;
            }
        });
    }

    @After
    public void leave() {
        Screens.leaveAll(); // the players stop their position threads
    }

    @Test
    public void theWordListIsHighlightedInStepWithTheAudio() {
        PlayerWordsActivity player = Units.player();
        assertTrue(highlighted(player, 0));
        Start.tap(player.findViewById(R.id.play_playorpause));
        assertEquals("pause", player.findViewById(R.id.play_playorpause).getTag()); // while playing it offers pause
        advance(player, 2700);
        assertTrue(highlighted(player, 1));
        assertFalse(highlighted(player, 0));
        assertTrue(((SeekBar) player.findViewById(R.id.play_words_seekbar)).getProgress() >= 2000);

        Start.tap(player.findViewById(R.id.play_playorpause));
        assertEquals("play", player.findViewById(R.id.play_playorpause).getTag());
        // a tap on a line plays from it
        ListView words = Units.words(player);
        // performItemClick with no view reaches the list's click listener; the 600 ms that follow
        // let the seek and a position report land.
        words.performItemClick(null, 3, 0);
        advance(player, 600);
        assertTrue(highlighted(player, 3));

        Start.tap(player.findViewById(R.id.play_control_explain));
        // row builds a fresh view from the adapter, so each check sees the explain toggle as it
        // stands now.
        assertEquals(View.GONE, row(player, 1).findViewById(R.id.item_textview_chinese).getVisibility());
        Start.tap(player.findViewById(R.id.play_control_explain));
        assertEquals(View.VISIBLE, row(player, 1).findViewById(R.id.item_textview_chinese).getVisibility());
    }

    @Test
    public void singleLineLoopPlaysTheLineAgainButNotInRecordMode() {
        PlayerWordsActivity player = Units.player();
        // The first tap turns loop on, as the toast says; the second tap below turns it off again.
        Start.tap(player.findViewById(R.id.play_danju_xunhuan));
        assertEquals("单句循环播放", ShadowToast.getTextOfLatestToast());
        Units.words(player).performItemClick(null, 1, 0);
        advance(player, 3000); // past line 2 (at 5.5 s) it goes back to line 1
        int position = ((SeekBar) player.findViewById(R.id.play_words_seekbar)).getProgress();
        assertTrue("at " + position, position < 4000);
        assertTrue(highlighted(player, 1));

        Start.tap(player.findViewById(R.id.play_danju_xunhuan));
        Start.tap(player.findViewById(R.id.play_record));
        // With record mode on, the loop tap is refused with a toast and loop stays off.
        Start.tap(player.findViewById(R.id.play_danju_xunhuan));
        assertEquals("录音模式下，不支持单句循环。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dictationHidesTheWordsAndPausesForTheChosenGapAfterEachLine() {
        PlayerWordsActivity player = Units.player();
        Start.tap(player.findViewById(R.id.play_listen_write));
        View set = Start.dialog().findViewById(R.id.dialog_content_layout);
        Start.tap(set.findViewById(R.id.listen_write_dialog_jiange03)); // 6 s
        Start.tap(set.findViewById(R.id.listen_write_dialog_hidden01)); // 隐藏英文
        Start.tap(set.findViewById(R.id.commondialog_ok));
        // The gap is saved in seconds, 6 for this choice, and the hidden option as its index, 0.
        assertEquals(6, PrefUtil.get_PREF_LISTEN_WRITE_JIANGE(player));
        assertEquals(0, PrefUtil.get_PREF_LISTEN_WRITE_HIDDEN(player));
        assertFalse(Start.dialog().isShowing());
        assertEquals(View.GONE, row(player, 0).findViewById(R.id.item_textview_english).getVisibility());
        // OK closes the dialog and starts playback, hence the pause tag.
        assertEquals("pause", player.findViewById(R.id.play_playorpause).getTag());

        advance(player, 2700); // line 2 comes: a pause of 6 s, then it plays
        assertEquals("play", player.findViewById(R.id.play_playorpause).getTag());
        // 5000 ms into the 6 s gap it is still paused; the next 1000 ms reach 5000 + 1000 = 6000
        // and playback resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("play", player.findViewById(R.id.play_playorpause).getTag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("pause", player.findViewById(R.id.play_playorpause).getTag());

        // turned off in the next gap, it stays paused; 取消 leaves it off
        advance(player, 2700);
        assertEquals("play", player.findViewById(R.id.play_playorpause).getTag());
        Start.tap(player.findViewById(R.id.play_listen_write));
        // 7 s is longer than the 6 s gap, so a resume still pending after dictation was turned off
        // would show here as pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals("play", player.findViewById(R.id.play_playorpause).getTag());
        Start.tap(player.findViewById(R.id.play_listen_write));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_cancel));
        // 取消 on the reopened dialog leaves dictation off, so the English column shows again.
        assertEquals(View.VISIBLE, row(player, 0).findViewById(R.id.item_textview_english).getVisibility());
    }

    @Test
    public void aWordIsRecordedAfterTheNoticeAndPlaysBack() throws Exception {
        PlayerWordsActivity player = Units.player();
        Start.tap(player.findViewById(R.id.play_record));
        Units.words(player).performItemClick(null, 1, 0);
        Phone.waitFor(() -> true, 300);
        // The row must be the drawn child: the buttons tapped next belong to the view on screen.
        View line = rowOnScreen(player, 1);
        assertEquals(View.VISIBLE, line.findViewById(R.id.item_play_record_layout).getVisibility());
        Start.tap(line.findViewById(R.id.item_play_record));
        // Before any recording exists, the play-record button only toasts.
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());

        Start.tap(line.findViewById(R.id.item_record_single_word));
        assertTrue(Start.texts(Start.dialog().getWindow().getDecorView()).contains("去授权"));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        // RECORD_AUDIO is granted on this phone (Robolectric grants the manifest's permissions), so no request
        View stop = Start.dialog().findViewById(R.id.dialog_recording_stop_btn);
        assertNotNull(stop);
        // Robolectric's recorder writes no sound: the phone's microphone fills the file it was given
        File amr = new File(Constant.WORDS_DIR_PATH + "/record/challenge_record.amr");
        try (FileOutputStream out = new FileOutputStream(amr)) {
            out.write("#!AMR\n".getBytes());
        }
        Start.tap(stop);
        // 1200 ms lets the stop's posted work close the dialog and clear the notice preference.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertFalse(Start.dialog().isShowing());
        assertFalse(PrefUtil.get_IS_SHOW_YINSI_RECORD(player));

        Phone.waitFor(() -> true, 300);
        line = rowOnScreen(player, 1);
        // The toast log is reset so a null below means the play tap raised no toast.
        ShadowToast.reset();
        assertEquals(R.drawable.btn_play_record_kong_listitem_selector,
                shadowOf(((android.widget.ImageView) line.findViewById(R.id.item_play_record)).getDrawable()).getCreatedFromResId());
        Start.tap(line.findViewById(R.id.item_play_record));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Playing back the recording leaves the main player paused, with its play tag.
        assertEquals("play", player.findViewById(R.id.play_playorpause).getTag());
    }

    @Test
    public void theMoreButtonShowsTheDictionaryEntryOfAWordDictMoreHolds() {
        PlayerWordsActivity player = Units.player();
        assertEquals(View.VISIBLE, row(player, 0).findViewById(R.id.item_play_layout_more).getVisibility());
        assertEquals(View.GONE, row(player, 4).findViewById(R.id.item_play_layout_more).getVisibility()); // look forward to
        Start.tap(rowOnScreen(player, 0).findViewById(R.id.item_play_layout_more));
        String entry = Start.texts(Start.dialog().getWindow().getDecorView());
        assertTrue(entry, entry.contains("journey\n") && entry.contains("n. 旅行；旅程")
                && entry.contains("go on a journey") && entry.contains("We went on a two-day journey"));
        Start.tap(Start.dialog().findViewById(R.id.dictdialog_close));
        assertFalse(Start.dialog().isShowing());
    }

    @Test
    public void thePlaybackSettingsDialogSetsSpeedFontSizeLoopAndSleepTimer() {
        PlayerWordsActivity player = Units.player();
        TextView word = row(player, 0).findViewById(R.id.item_textview_english);
        assertEquals("原速", ((TextView) player.findViewById(R.id.play_seekbar_speed_tv)).getText());
        Start.tap(player.findViewById(R.id.play_set));
        View set = Start.dialog().findViewById(R.id.dialog_content_layout);
        // Font 02 is the default choice before anything is tapped.
        assertTrue(((RadioButton) set.findViewById(R.id.playdialog_font02)).isChecked());
        // The choices: speed 04, font 03, size 04, play style 02 and timer 02; the checks below
        // show them as 快速 at 1.2, style 1, larger text in another typeface, and a 10 minute timer.
        Start.tap(set.findViewById(R.id.playdialog_speed04));
        Start.tap(set.findViewById(R.id.playdialog_font03));
        Start.tap(set.findViewById(R.id.playdialog_size04));
        Start.tap(set.findViewById(R.id.playdialog_playstyle02));
        Start.tap(set.findViewById(R.id.playdialog_time02));
        Start.tap(set.findViewById(R.id.playdialog_ok));
        Phone.waitFor(() -> true, 300);

        assertFalse(Start.dialog().isShowing());
        assertEquals("快速", ((TextView) player.findViewById(R.id.play_seekbar_speed_tv)).getText());
        // The delta of 0 asks for exactly 1.2f as saved.
        assertEquals(1.2f, PrefUtil.get_PLAY_SPEED_WORD(player), 0);
        assertEquals(1, PrefUtil.get_PLAY_STYLE(player));
        TextView bigger = row(player, 0).findViewById(R.id.item_textview_english);
        // word was built before the dialog and keeps the old size; bigger is a row built
        // afterwards.
        assertTrue(bigger.getTextSize() > word.getTextSize());
        assertNotSame(word.getTypeface(), bigger.getTypeface());
        TextView timer = player.findViewById(R.id.play_time_counter_tv);
        assertEquals(View.VISIBLE, timer.getVisibility());

        // when the timer runs out it stops playback
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).plusSeconds(1));
        assertEquals("定时停止", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(-1, PrefUtil.get_PLAY_STOP_TIME(player));
    }

    /**
     * Lets the audio run for ms of the phone's clock in 300 ms steps. After each step it waits for the player's position
     * thread (which wakes on the wall clock) to report a position from where the step left the audio (or where the audio
     * went back to) on, so each line's 400 ms window gets a report however the thread's wake-ups fall. While paused the
     * thread reports nothing.
     */
    private void advance(PlayerWordsActivity player, long ms) {
        SeekBar seekbar = player.findViewById(R.id.play_words_seekbar);
        // Steps round up: 2700 ms gives t = 0…2400, nine steps, and 1000 ms gives four steps, 1200
        // ms in all.
        for (long t = 0; t < ms; t += 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // from is where this step left the audio; a report at or after it is new.
            int from = media.getCurrentPosition();
            // The 5 s wall-clock cap keeps a thread that never reports from hanging the test;
            // after it the loop goes on to the next step.
            long end = System.currentTimeMillis() + 5000;
            // It waits while the seekbar lags behind from or runs ahead of the audio, and stops at
            // once when the audio is not playing.
            while (media.isPlaying() && (seekbar.getProgress() < from || seekbar.getProgress() > media.getCurrentPosition())
                    && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                // Idling runs what the position thread posted, which is how the seekbar gets
                // updated.
                shadowOf(Looper.getMainLooper()).idle();
                // If the audio jumped back, as single-line loop does, from follows it down so the
                // report at the earlier spot still counts.
                from = Math.min(from, media.getCurrentPosition());
            }
        }
    }

    /** The line as the list draws it now. */
    private static View row(PlayerWordsActivity player, int line) {
        ListView words = Units.words(player);
        // A null convertView makes the adapter build a new row, so it shows the current state even
        // for a line off screen.
        return words.getAdapter().getView(line, null, words);
    }

    private static View rowOnScreen(PlayerWordsActivity player, int line) {
        ListView words = Units.words(player);
        return words.getChildAt(line - words.getFirstVisiblePosition());
    }

    private static boolean highlighted(PlayerWordsActivity player, int line) {
        // A line counts as highlighted only when its English text has exactly the textgreen color.
        int green = player.getResources().getColor(R.color.textgreen);
        return ((TextView) row(player, line).findViewById(R.id.item_textview_english)).getCurrentTextColor() == green;
    }
}
