/*
 * Checks the 课文 passage units of a term. The stub content server is filled with section files of
 * set sizes, the unit is tapped and the download confirmed, and the test waits for the files and
 * the success toast before opening PlayerBooksActivity. It then reads the section tabs, the lines
 * of the shown ViewPager page and the 课文讲解 pages. Editions are switched through the home top bar's
 * popup, and each edition names and counts its sections differently. Coins are checked before,
 * during and after a failed and a whole download.
 */
package com.privetia.wordsenior.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.explain.ExplainTabActivity;
import com.privetia.wordsenior.stub.Phone;
import com.privetia.wordsenior.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** 课本 → 课文: a term's passage units, downloaded section by section, played with their line pairs, and the 课文讲解. */
@RunWith(RobolectricTestRunner.class)
public class UnitBookTest {
    /**
     * Every file putUnit places on the content server lies under this prefix.
     */
    private static final String ROOT = "/privetia_word_senior";
    /** RJB 课文 term 1's unit sizes in GroupMainWordView (units 1-3). */
    private static final int[] RJB_TERM0 = {10853093, 13472259, 15926560};

    /**
     * Set only by the settings test's create listener, which keeps the last MediaPlayer made.
     */
    private MediaPlayer media;

    @After
    public void leave() {
        Screens.leaveAll();
    }

    @Test
    public void passageUnitPlaysItsSectionsInStepAndOpensTheExplanation() {
        HomeGroupActivity home = Start.home();
        // Four sections of 10853093 / 4 + 1 = 2713274 bytes each; the row shows 10853093 bytes as
        // 10.4M (10853093 / 1048576 ≈ 10.35).
        putUnit(RJB_TERM0[0], "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_b0.mp3", "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_c0.mp3",
                "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_d0.mp3", "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_e0.mp3");
        UnitBookActivity units = open(home, 0);
        assertEquals("Unit 1\n10.4M\n免费\nNew Friends\n", Start.texts(row(units, 0)));
        download(units, 0);
        PlayerBooksActivity player = play(units, 0);

        assertEquals("Unit 1_New Friends", ((TextView) player.findViewById(R.id.topbar_text)).getText().toString());
        assertEquals("Listening- Speaking", tab(player, R.id.play_books_topmenu_tv01));
        assertEquals("Reading- Writing", tab(player, R.id.play_books_topmenu_tv04));
        assertEquals("Good morning, everyone. Today we start a new unit.\n大家早上好。今天我们开始学习新的单元。\n", Start.texts(lines(player).getChildAt(0)));

        // played, the line in step with the audio turns green
        Start.tap(player.findViewById(R.id.play_playorpause));
        assertTrue(playFor(() -> lineColor(player, 1) == player.selectTextColor, 15000));
        assertEquals(player.normalTextColor, lineColor(player, 0));

        // the second section tab loads its own file's lines
        Start.tap(player.findViewById(R.id.play_books_topmenu_tv02));
        assertTrue(Phone.waitFor(() -> lines(player) != null && lines(player).getChildCount() > 0
                && Start.texts(lines(player).getChildAt(0)).startsWith("The weather was fine, so we went hiking."), 5000));
        // A tab change leaves the player paused.
        assertEquals("play", player.findViewById(R.id.play_playorpause).getTag());

        // 课文讲解: one page per "*" part, titled by the first line
        Start.tap(player.findViewById(R.id.play_explain));
        ExplainTabActivity explain = Screens.next(player, ExplainTabActivity.class);
        ViewPager pages = explain.findViewById(R.id.play_viewpager);
        assertTrue(Phone.waitFor(() -> pages.getAdapter() != null, 5000));
        // Three "*" parts in the explanation make three pages, and the top menu names them.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("重点词汇\n重点句型\n语法要点\n", Start.texts(explain.findViewById(R.id.explain_tab_topmenu_layout)));
        String page = shadowOf((WebView) pages.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        // The first page holds its own part's heading only, not the next part's.
        assertTrue(page, page.contains("Unit 1 重点词汇") && !page.contains("重点句型"));
    }

    @Test
    public void settingsLoopThePassageAtItsOwnSpeedAndStartTheSleepTimer() {
        ShadowMediaPlayer.setCreateListener((created, shadow) -> media = created);
        HomeGroupActivity home = Start.home();
        putUnit(RJB_TERM0[1], "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_b1.mp3", "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_c1.mp3",
                "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_d1.mp3", "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_e1.mp3");
        UnitBookActivity units = open(home, 0);
        download(units, 1);
        PlayerBooksActivity player = play(units, 1);

        Start.tap(player.findViewById(R.id.play_set));
        View set = Start.dialog().getWindow().getDecorView();
        // The sleep-timer group shows in this player's settings dialog.
        assertEquals(View.VISIBLE, set.findViewById(R.id.playdialog_rg_time).getVisibility());
        Start.tap(set.findViewById(R.id.playdialog_speed04));
        Start.tap(set.findViewById(R.id.playdialog_playstyle02));
        Start.tap(set.findViewById(R.id.playdialog_time02));
        Start.tap(set.findViewById(R.id.playdialog_ok));
        assertEquals("快速", ((TextView) player.findViewById(R.id.play_seekbar_speed_tv)).getText().toString());
        // Play style 02 sets looping on the MediaPlayer itself.
        assertTrue(media.isLooping());
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_time_counter_tv).getVisibility());
        // The 快速 chosen here leaves PLAY_SPEED_LISTEN at 1.0, while the MediaPlayer below plays at
        // 1.2.
        assertEquals(1.0f, PrefUtil.get_PLAY_SPEED_LISTEN(player), 0);

        Start.tap(player.findViewById(R.id.play_playorpause));
        assertTrue(media.isPlaying());
        assertEquals(1.2f, media.getPlaybackParams().getSpeed(), 0);
    }

    @Test
    public void eachEditionFetchesItsOwnSectionsAndWorkbooksHaveNoExplanation() {
        HomeGroupActivity home = Start.home();
        PrefUtil.savePoints(home, 100); // workbooks are not among the free units

        // One file of 2422417 / 1 + 1 = 2422418 bytes; row 6 is a workbook unit, with no section
        // tabs and no explanation.
        putUnit(2422417, "/a_rjb_new/rjb_workbook/term0/unit0.mp3");
        PlayerBooksActivity player = downloadAndPlay(home, 6);
        assertEquals(View.GONE, player.findViewById(R.id.play_books_topmenu_layout).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.play_explain).getVisibility());

        // Edition 1 of the popup, then its term 1 unit 0, with three sections and no fourth tab.
        edition(home, 1);
        putUnit(4725549, "/a_wys_new/term0/unitbook_wys_new_b0.mp3", "/a_wys_new/term0/unitbook_wys_new_c0.mp3", "/a_wys_new/term0/unitbook_wys_new_d0.mp3");
        player = downloadAndPlay(home, 0);
        assertEquals("Developing- ideas", tab(player, R.id.play_books_topmenu_tv03));
        assertEquals(View.GONE, player.findViewById(R.id.play_books_topmenu_layout04).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_explain).getVisibility());

        edition(home, 2);
        putUnit(8538075, "/a_njb_new/term0/unitbook_njb_new_b0.mp3", "/a_njb_new/term0/unitbook_njb_new_c0.mp3", "/a_njb_new/term0/unitbook_njb_new_d0.mp3");
        player = downloadAndPlay(home, 0);
        assertEquals("Extended- reading", tab(player, R.id.play_books_topmenu_tv03));
        putUnit(4981482, "/a_njb_new/term0/unitbook_njb_new_workbook_a1.mp3", "/a_njb_new/term0/unitbook_njb_new_workbook_b1.mp3");
        player = downloadAndPlay(home, 5); // Workbook 2: the workbook's own unit 1
        assertEquals("Appreciating language", tab(player, R.id.play_books_topmenu_tv02));
        assertTrue(Start.texts(lines(player).getChildAt(0)).startsWith("Please read the notice on the board."));
        assertEquals(View.GONE, player.findViewById(R.id.play_books_topmenu_layout03).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.play_explain).getVisibility());

        edition(home, 3);
        // A single section: the tab bar is hidden, but the explanation stays.
        putUnit(3199224, "/a_bsd_new/term0/unitbook_bsd_new_b0.mp3");
        player = downloadAndPlay(home, 0);
        assertEquals(View.GONE, player.findViewById(R.id.play_books_topmenu_layout).getVisibility());
        assertTrue(Start.texts(lines(player).getChildAt(0)).startsWith("The old man plants trees on the hill every spring."));
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_explain).getVisibility());
    }

    @Test
    public void unitsPastTheFreeOnesCostTenCoinsOnce() throws IOException {
        HomeGroupActivity home = Start.home();
        UnitBookActivity units = open(home, 0);
        assertTrue(Start.texts(row(units, 1)).contains("免费"));
        // In term 1, rows 0 and 1 are free and row 2 is not.
        assertFalse(Start.texts(row(units, 2)).contains("免费"));

        // no coins: the recharge screen, with the price of a unit
        Start.tap(row(units, 2));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(units).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the price of one unit, 10, as a string extra.
        assertEquals("10", pay.getStringExtra(Constant.EXTRA_POINTS_TIP_VALUE));

        // ten coins, and a section begun earlier that the server lacks: the unit is not whole, nothing is spent
        PrefUtil.savePoints(units, 10);
        // 15926560 / 4 * 3 = 11944920, split three ways gives 3981641 bytes per file, the same as
        // the whole unit's quarter plus one, so b, c and d are whole and only e is missing from
        // the server.
        putUnit(RJB_TERM0[2] / 4 * 3, "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_b2.mp3", "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_c2.mp3",
                "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_d2.mp3");
        // A 1000-byte file under section e's local name makes that section one begun earlier,
        // which the server cannot finish.
        File begun = new File(Constant.STORAGE_PATH_ROOT_PREFIX_RJB_BOOK_NEW + "e0_2" + Constant.FILE_HOUZUI);
        begun.getParentFile().mkdirs();
        Files.write(begun.toPath(), new byte[1000]);
        Start.tap(row(units, 2));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertTrue(Phone.waitFor(() -> Start.texts(Start.dialog().getWindow().getDecorView()).contains("继续下载"), 20000));
        // The unit is not whole, so no coin is taken.
        assertEquals(10, PrefUtil.getPoints(units));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_cancel));

        // the whole unit: downloaded and spent
        putUnit(RJB_TERM0[2], "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_b2.mp3", "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_c2.mp3",
                "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_d2.mp3", "/a_rjb_new/rjb_book/term0/unitbook_rjb_new_e2.mp3");
        // The four whole files arrive and the unit costs its 10 coins, 10 → 0.
        download(units, 2);
        assertEquals(0, PrefUtil.getPoints(units));

        // deleted and fetched again: free, it was paid once
        Start.tap(units.findViewById(R.id.topbar_right_iv));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertTrue(Phone.waitFor(() -> !units.unitFileExist(0, 2) && !Start.dialog().isShowing(), 5000)); // 文件删除中 closes
        download(units, 2);
        assertEquals(0, PrefUtil.getPoints(units));
        // The pay intent read earlier was taken off, so null means no screen started since.
        assertEquals(null, shadowOf(units).getNextStartedActivity());
        // This screen is finished before term 4's list is opened from home.
        units.finish();

        // from the fourth term on only unit 1 is free
        UnitBookActivity term4 = open(home, 3);
        assertTrue(Start.texts(row(term4, 0)).contains("免费"));
        assertFalse(Start.texts(row(term4, 1)).contains("免费"));
    }

    /** Runs the main looper about as fast as the wall clock, so the player's 300 ms ticks meet each line's 400 ms window. */
    private static boolean playFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        // The last check runs after the loop, so a condition met at the deadline still counts.
        return condition.getAsBoolean();
    }

    private static void putUnit(int size, String... files) {
        for (String f : files) {
            // Integer division and then + 1 per file keeps the sum at or above size, e.g. 10853093
            // in four files gives 4 × 2713274 = 10853096.
            Phone.content(ROOT + f, size / files.length + 1);
        }
    }

    /** 课本 → the term's row → 课文. */
    private static UnitBookActivity open(HomeGroupActivity home, int term) {
        ListView terms = home.findViewById(R.id.main_grid_view_newbook);
        // The drawn row of the term; item_group_new_layout02 is its 课文 entry.
        Start.tap(terms.getChildAt(term).findViewById(R.id.item_group_new_layout02));
        return Screens.next(home, UnitBookActivity.class);
    }

    /** The edition picked in the top bar's popup. */
    private static void edition(HomeGroupActivity home, int version) {
        Start.tap(home.findViewById(R.id.topbar_middle_layout));
        // The popup is the latest one the application shows, the one the top bar tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.popup_night_choose_lv)).performItemClick(null, version, 0);
        // The condition never holds, so the wait runs its whole 300 ms for the edition's lists to
        // refill.
        Phone.waitFor(() -> false, 300);
    }

    private static View row(UnitBookActivity units, int unit) {
        // Row reads the drawn child, so it first waits 100 ms for the list to lay out.
        Phone.waitFor(() -> false, 100);
        return ((ListView) units.findViewById(R.id.unit_listview)).getChildAt(unit);
    }

    /** Taps a missing unit, accepts the size dialog and waits for its files. */
    private static void download(UnitBookActivity units, int unit) {
        Start.tap(row(units, unit));
        // Reset after the row tap and before OK, so downloaded sees only this download's toast.
        ShadowToast.reset();
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        // Both must hold: files present alone does not mean the activity has stopped counting the
        // download as running.
        assertTrue(Phone.waitFor(() -> units.unitFileExist(0, unit) && Screens.downloaded(), 20000));
    }

    private static PlayerBooksActivity play(UnitBookActivity units, int unit) {
        Start.tap(row(units, unit));
        PlayerBooksActivity player = Screens.next(units, PlayerBooksActivity.class);
        // The section's lines load after the screen opens; until then lines may be null or empty.
        assertTrue(Phone.waitFor(() -> lines(player) != null && lines(player).getChildCount() > 0, 5000));
        return player;
    }

    /** Term 1's 课文 in the edition shown → the unit downloaded → its player. */
    private static PlayerBooksActivity downloadAndPlay(HomeGroupActivity home, int unit) {
        UnitBookActivity units = open(home, 0);
        download(units, unit);
        return play(units, unit);
    }

    /** The shown section's list of line pairs (the page whose list has the adapter). */
    private static ListView lines(PlayerBooksActivity player) {
        ViewPager pages = player.findViewById(R.id.play_viewpager);
        // The ViewPager keeps neighbouring pages as children too; the shown section's list is the
        // one with an adapter.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView list = pages.getChildAt(i).findViewById(R.id.play_listview_item);
            if (list.getAdapter() != null) {
                return list;
            }
        }
        return null;
    }

    private static int lineColor(PlayerBooksActivity player, int line) {
        // The line's text color tells the highlighted line from the others.
        return ((TextView) lines(player).getChildAt(line).findViewById(R.id.item_textview)).getCurrentTextColor();
    }

    private static String tab(PlayerBooksActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
