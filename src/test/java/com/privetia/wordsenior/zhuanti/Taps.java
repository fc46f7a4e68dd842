package com.privetia.wordsenior.zhuanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.stub.Phone;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Walks the 高考专题 tab: Start's taps plus the waits a list or grid needs to lay out its rows. */
final class Taps {
    private Taps() {
    }

    /** Lets the main looper run a few frames, so lists and grids lay out their rows. */
    static void idle() {
        Phone.waitFor(() -> false, 300);
    }

    /** The home screen with the 高考专题 tab open. */
    static HomeGroupActivity zhuantiTab() {
        HomeGroupActivity home = Start.home();
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout04));
        idle();
        return home;
    }

    /** Cell or row i of a grid or list (list rows counted after its header views). */
    static View cell(Activity a, int id, int i) {
        idle();
        AbsListView list = a.findViewById(id);
        int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        View v = list.getChildAt(header + i - list.getFirstVisiblePosition());
        assertNotNull("no row " + i, v);
        return v;
    }

    /** The activity the last one started, as a controller (to go back to it later). */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c;
    }

    /** Taps row i of the unit list, accepts the size dialog and waits for "下载成功". */
    static void download(Activity units, int i) {
        Start.tap(cell(units, R.id.unit_listview, i));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertTrue(Phone.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()), 60000));
    }

    static int color(View v, int id) {
        return ((TextView) v.findViewById(id)).getCurrentTextColor();
    }
}
