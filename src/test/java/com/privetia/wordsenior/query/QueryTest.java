/*
 * Drives the word lookup opened from the home top bar. lookup() opens it and waits until the saved
 * history has been read, showing either the empty tip or history words. search() types a word,
 * fires the keyboard search action, then waits for the field to clear plus a short pause. The
 * tests check live suggestions and the entry screen they open, and what search does for a match,
 * an empty field and an unknown word. They also check that history keeps the latest ten searches,
 * newest first, across reopenings until it is cleared.
 */
package com.privetia.wordsenior.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.stub.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The top bar's word lookup over english_dict_brief.db, with its history in query_history.db. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {

    /** The lookup, once its thread has read the saved history: the tip when there is none, else the history's words. */
    private static QueryMainActivity lookup(HomeGroupActivity home) {
        Start.tap(home.findViewById(R.id.topbar_to_query_layout));
        QueryMainActivity lookup = Start.next(home, QueryMainActivity.class);
        View tip = lookup.findViewById(R.id.search_tip);
        GridView history = lookup.findViewById(R.id.search_history_gridview);
        // Returns after 3 s even if neither shows, so callers assert the state themselves.
        Phone.waitFor(() -> tip.getVisibility() == View.VISIBLE || history.getChildCount() > 0, 3000);
        return lookup;
    }

    /** Types a word and presses the keyboard's search key. */
    private static void search(QueryMainActivity lookup, String word) {
        EditText edit = lookup.findViewById(R.id.search_edit);
        edit.setText(word);
        // The search action goes through the field's editor-action path, as the keyboard key
        // would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the field to be emptied after the search is handled, then 200 ms more so later
        // updates land before the caller checks.
        Phone.waitFor(() -> edit.length() == 0, 3000);
        Phone.waitFor(() -> false, 200);
    }

    @Test
    public void typingSuggestsWordsAndOneOpensItsEntry() {
        QueryMainActivity lookup = lookup(Start.home());
        assertEquals(View.VISIBLE, lookup.findViewById(R.id.search_tip).getVisibility());

        ((EditText) lookup.findViewById(R.id.search_edit)).setText("ab");
        ListView suggestions = lookup.findViewById(R.id.search_listview);
        Phone.waitFor(() -> suggestions.getChildCount() > 0, 3000);
        String shown = Start.texts(suggestions);
        assertTrue(shown, shown.contains("able") && shown.contains("abandon") && shown.contains("abroad") && !shown.contains("book"));

        // The third suggestion opens abandon's entry: phonetics, meaning, forms, phrases and an
        // example with its translation.
        Start.tap(suggestions.getChildAt(2));
        QueryResultActivity result = Start.next(lookup, QueryResultActivity.class);
        String entry = Start.texts(result.getWindow().getDecorView());
        assertTrue(entry, entry.contains("abandon\n英 [əˈbændən]  美 [əˈbændən]\nv. 放弃；抛弃\n")
                && entry.contains("过去式: abandoned\n现在分词: abandoning") && entry.contains("abandon oneself to 沉溺于")
                && entry.contains("They had to abandon the plan.\n他们不得不放弃这个计划。"));
        Spanned example = (Spanned) ((TextView) result.findViewById(R.id.query_result_example)).getText();
        // The example colours exactly one range, the looked-up word itself.
        ForegroundColorSpan[] marks = example.getSpans(0, example.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("abandon", example.subSequence(example.getSpanStart(marks[0]), example.getSpanEnd(marks[0])).toString());

        Start.tap(lookup.findViewById(R.id.topbar_left_iv));
        assertTrue(lookup.isFinishing());
    }

    @Test
    public void searchOpensTheFirstMatchOrSaysWhy() {
        QueryMainActivity lookup = lookup(Start.home());
        // A prefix opens the first match: boo leads to book.
        search(lookup, "boo");
        QueryResultActivity result = Start.next(lookup, QueryResultActivity.class);
        assertEquals("book", ((TextView) result.findViewById(R.id.query_result_word)).getText().toString());

        search(lookup, "bookshop"); // no phrases: that card is hidden
        result = Start.next(lookup, QueryResultActivity.class);
        assertEquals(View.GONE, result.findViewById(R.id.query_result_cizu_board).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.query_result_state_board).getVisibility());

        // Go with an empty field only toasts and adds nothing to history.
        Start.tap(lookup.findViewById(R.id.search_go_tv));
        assertEquals("请输入要查询的单词", ShadowToast.getTextOfLatestToast());
        search(lookup, "zzz");
        // An unknown word toasts its name and starts no screen, yet it is saved. History lists
        // zzz, bookshop, boo newest first, without the empty attempt.
        assertEquals("未查询到【zzz】相关信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lookup).getNextStartedActivity());
        assertEquals("zzz\nbookshop\nboo\n", Start.texts(lookup.findViewById(R.id.search_history_gridview)));
    }

    @Test
    public void historyShowsTheLastTenAndClears() {
        HomeGroupActivity home = Start.home();
        QueryMainActivity lookup = lookup(home);
        // Twelve searches: only the last ten stay, so able and ability drop out and the rest read
        // back newest first.
        String[] words = {"able", "ability", "abandon", "about", "above", "abroad", "accept", "access", "book",
                "bookshop", "bookmark", "zzz"};
        for (String w : words) {
            search(lookup, w);
        }
        lookup.finish();
        // Reopening reads history again on open, so the list below comes from what was saved.
        lookup = lookup(home);
        GridView history = lookup.findViewById(R.id.search_history_gridview);
        Phone.waitFor(() -> history.getChildCount() > 0, 3000);
        assertEquals("zzz\nbookmark\nbookshop\nbook\naccess\naccept\nabroad\nabove\nabout\nabandon\n", Start.texts(history));
        assertEquals(View.GONE, lookup.findViewById(R.id.search_tip).getVisibility());

        // Delete asks first. After OK and a pause the grid is empty, and a fresh open shows the
        // tip again, so the saved history is gone as well.
        Start.tap(lookup.findViewById(R.id.search_history_delete));
        assertEquals("确定要删除查询记录吗？", ((TextView) Start.dialog().findViewById(R.id.commondialog_tipmsg)).getText().toString());
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        Phone.waitFor(() -> false, 200);
        assertEquals("", Start.texts(history));
        lookup.finish();
        assertEquals(View.VISIBLE, lookup(home).findViewById(R.id.search_tip).getVisibility());
    }
}
