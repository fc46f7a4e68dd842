/*
 * Walks one word through the new-word book. A long press in the word player adds it, and a second
 * press is refused with a toast. The unit's list, opened from the player's top-right button, must
 * show the same row as the term list under 我的 → 生词本. A long press and confirm there remove the
 * word and leave the empty-book tip. Screens opens the activities so that @After can close them,
 * and the players' threads stop with them.
 */
package com.privetia.wordsenior.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.more.GroupNewWordActivity;
import com.privetia.wordsenior.stub.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The new-word book: a long press in the word player adds, 生词 and 我的 → 生词本 review, a long press removes. */
@RunWith(RobolectricTestRunner.class)
public class NewWordTest {
    @After
    public void leave() {
        Screens.leaveAll(); // the players stop their position threads
    }

    @Test
    public void aLongPressedWordIsKeptOnceAndListedUnderItsUnitAndTerm() {
        HomeGroupActivity home = Start.home();
        PlayerWordsActivity player = Units.player(home);
        // Both presses use row 0, so the second one meets a word the book already holds.
        longPress(Units.words(player), 0);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        longPress(Units.words(player), 0);
        assertEquals("生词本内已存在该单词", ShadowToast.getTextOfLatestToast());

        Start.tap(player.findViewById(R.id.topbar_right_btn));
        NewWordsActivity unit = Screens.next(player, NewWordsActivity.class);
        // The list fills after the screen opens, so the test waits for a first child before
        // reading it.
        Phone.waitFor(() -> ((ListView) unit.findViewById(R.id.newword_listview)).getChildCount() > 0, 5000);
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok)); // the one-time tip on removing
        // The unit list's text is kept and compared with the term list later, so both screens must
        // draw the row alike.
        String words = Start.texts(unit.findViewById(R.id.newword_listview));
        assertEquals("journey  [ˈdʒɜːni]\n n. 旅行；旅程\n详解\n", words);
        // The row as drawn; its more button is visible because the dictionary holds this word, and
        // its dialog shows the example phrase.
        View more = ((ListView) unit.findViewById(R.id.newword_listview)).getChildAt(0).findViewById(R.id.item_play_layout_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        Start.tap(more);
        assertTrue(Start.texts(Start.dialog().getWindow().getDecorView()).contains("go on a journey"));
        Start.tap(Start.dialog().findViewById(R.id.dictdialog_close));

        Start.tap(home.findViewById(R.id.main_group_bottombar_layout05));
        Start.tap(home.findViewById(R.id.more_new_word));
        GroupNewWordActivity book = Start.next(home, GroupNewWordActivity.class);
        // The grid's first cell is term 1, the term the word belongs to.
        Start.tap(((android.widget.GridView) book.findViewById(R.id.group_exam_gridview01)).getChildAt(0));
        NewWordsActivity term = Screens.next(book, NewWordsActivity.class);
        ListView list = term.findViewById(R.id.newword_listview);
        Phone.waitFor(() -> list.getChildCount() > 0, 5000);
        assertEquals(words, Start.texts(list));

        longPress(list, 0);
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        // After the only word is removed the list is empty, and the tip shows in its place.
        assertEquals(View.VISIBLE, term.findViewById(R.id.newword_tip).getVisibility());
    }

    /** What a long press on a row does: the list hands it to its OnItemLongClickListener. */
    private static void longPress(ListView list, int position) {
        // The row passed is the drawn child, so position must be on screen; the id argument is 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
        Phone.waitFor(() -> true, 100);
    }
}
