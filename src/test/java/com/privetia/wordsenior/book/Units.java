/*
 * Shared steps for tests that walk the textbook word lists as a user does: open a term's entry,
 * find a unit's row, download a unit and reach the word player. player chains open, download and
 * the closing of the first-open tip, so one call yields a ready player with words loaded.
 * nextController keeps the ActivityController so a caller can later pause and resume the screen.
 */
package com.privetia.wordsenior.book;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.stub.Phone;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The 课本 word lists walked as a user does: a term's 单词 or 双语, a unit's download, the word player. */
final class Units {
    /** Where the stand-in serves RJB 单词 term 1 (Constant.URL_DIR_ROOT + urlPathTerm + term). */
    static final String RJB_EN_TERM0 = "/privetia_word_senior/a_rjb_new/rjb_word_en/term0";
    /** Sizes of RJB 单词 term 1's units in GroupMainWordView's table. */
    static final int[] RJB_EN_TERM0_SIZES = {4170222, 4361208, 5499338, 4628088, 5877662, 4420839};

    /**
     * Holds static helpers only and is never instantiated.
     */
    private Units() {
    }

    /** 课本 → the term's row → 单词 (R.id.item_group_new_layout01) or 双语 (R.id.item_group_new_layout_word_ch). */
    static UnitWordActivity open(HomeGroupActivity home, int term, int entry) {
        // getChildAt only finds term rows that are laid out, so the term's row must be on screen.
        ListView terms = home.findViewById(R.id.main_grid_view_newbook);
        Start.tap(terms.getChildAt(term).findViewById(entry));
        return Start.next(home, UnitWordActivity.class);
    }

    /**
     * Turns a unit index into the list's child view; for example, with first visible position 2,
     * unit 3 is child 1. A unit that is off screen gives null.
     */
    static View row(Activity a, int unit) {
        ListView list = a.findViewById(R.id.unit_listview);
        return list.getChildAt(unit - list.getFirstVisiblePosition());
    }

    /** Taps a missing unit, accepts the size dialog and waits for its file and the end of the download. */
    static void download(UnitWordActivity units, int unit) {
        Start.tap(row(units, unit));
        ShadowToast.reset();
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        // unitFileExist is asked for term 0 only, so this helper suits units of the first term.
        assertTrue(Phone.waitFor(() -> units.unitFileExist(0, unit) && Screens.downloaded(), 20000));
    }

    /** Home → 单词 of term 1 → unit 1 downloaded from the stand-in → its player, words loaded, first-open tip closed. */
    static PlayerWordsActivity player() {
        return player(Start.home());
    }

    static PlayerWordsActivity player(HomeGroupActivity home) {
        // Serves unit0.mp3 at its table size so the download counts as complete.
        Phone.content(RJB_EN_TERM0 + "/unit0.mp3", RJB_EN_TERM0_SIZES[0]);
        UnitWordActivity units = open(home, 0, R.id.item_group_new_layout01);
        download(units, 0);
        Start.tap(row(units, 0));
        PlayerWordsActivity player = Screens.next(units, PlayerWordsActivity.class);
        // Waits for both an adapter and a laid-out row, so the tip is closed only after the words
        // have loaded.
        Phone.waitFor(() -> words(player).getAdapter() != null && words(player).getChildCount() > 0, 5000);
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        return player;
    }

    static ListView words(PlayerWordsActivity player) {
        // The word list is the flipper's first child.
        return (ListView) ((android.widget.ViewFlipper) player.findViewById(R.id.play_flipper)).getChildAt(0);
    }

    /** Like Start.next, but keeps the controller, so a test can come back to the activity (pause, resume). */
    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so a second call will not see
        // it again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
        // setup() takes the activity through create, start and resume before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        Phone.waitFor(() -> true, 0);
        return c;
    }
}
