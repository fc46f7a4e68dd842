/*
 * Opens the activity that a tap started and keeps its controller in a static list, so the test can
 * later take it through pause, stop and destroy. Tests call leaveAll in @After, which empties the
 * list. downloaded reads the latest toast, so a caller resets ShadowToast before the download it
 * waits for.
 */
package com.privetia.wordsenior.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privetia.wordsenior.stub.Phone;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Start.next that keeps each screen's controller, so a test leaves its screens again (pause, stop, destroy) as a user
 * does: the players then stop their position threads and ExoPlayer, which would otherwise outlive the test run.
 */
public final class Screens {
    /**
     * Static, so the list spans every test in the run; only leaveAll empties it.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    /** The activity the last one started, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the next started intent also removes it, so a second call sees the activity
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, and makes it visible, as a real
        // start would.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(screen);
        Phone.waitFor(() -> true, 0);
        return screen.get();
    }

    /**
     * The download a test started (after ShadowToast.reset()) has ended well: the toast of the download thread's last
     * message. The file being whole is no sign, nor is the progress dialog, which closes itself at 100 %: until that
     * message the activity still counts the download as running.
     */
    public static boolean downloaded() {
        return "下载成功".equals(ShadowToast.getTextOfLatestToast());
    }

    /** Leaves every screen opened through next, the last one first. */
    public static void leaveAll() {
        // From the newest screen back to the oldest, the order back presses would take.
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            OPEN.get(i).pause().stop().destroy();
        }
        OPEN.clear();
    }
}
