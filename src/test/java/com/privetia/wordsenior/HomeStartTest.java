/*
 * Covers the first start both ways. Start.home gets past the privacy dialog onto 课本, while
 * Start.launch().get() leaves the dialog up so the test can decline it.
 */
package com.privetia.wordsenior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start: the privacy dialog, then 课本 with the seven terms, or the app closes. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    @Test
    public void acceptingOpensTheSevenTermsOfTheTextbookTab() {
        HomeGroupActivity home = Start.home();
        ListView terms = home.findViewById(R.id.main_grid_view_newbook);
        // Footer rows are subtracted, so only the term rows are counted.
        assertEquals(7, terms.getAdapter().getCount() - terms.getFooterViewsCount());
        assertTrue(Start.texts(home.getWindow().getDecorView()).contains("课本"));
    }

    @Test
    public void decliningClosesTheApp() {
        HomeGroupActivity home = Start.launch().get();
        // Cancel on the privacy dialog finishes the home activity itself.
        Start.tap(Start.dialog().findViewById(R.id.commondialog_cancel));
        assertTrue(home.isFinishing());
    }
}
