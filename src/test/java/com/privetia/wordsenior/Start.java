/*
 * Test helpers that start the app as a user would and walk it by taps. launch resets the phone
 * side and prefs before building HomeGroupActivity; home accepts the privacy dialog and waits past
 * the splash. Every tap and activity start ends with a zero-length Phone.waitFor, so posted work
 * runs before the caller asserts. next consumes the last started intent, so each started activity
 * can be taken only once.
 */
package com.privetia.wordsenior;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.stub.Phone;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as a user does, from HomeGroupActivity, and walks it by taps. */
public final class Start {
    private Start() {
    }

    /** A first start: the launcher with the phone's part up; the privacy dialog is showing. */
    public static ActivityController<HomeGroupActivity> launch() {
        Phone.up();
        PrefUtil.preferences = null; // a new phone: the prefs of this test's app, not a former one's
        return Robolectric.buildActivity(HomeGroupActivity.class).setup();
    }

    /** Accepts the privacy dialog and waits past the splash: the home screen. */
    public static HomeGroupActivity home() {
        HomeGroupActivity home = launch().get();
        // The ok button accepts the privacy dialog; the splash runs after that.
        tap(dialog().findViewById(R.id.commondialog_ok));
        // The splash is over once base_start_layout is gone.
        Phone.waitFor(() -> home.findViewById(R.id.base_start_layout).getVisibility() == View.GONE, 10000);
        return home;
    }

    public static Dialog dialog() {
        // The latest dialog of the whole app, which may already be dismissed.
        return ShadowDialog.getLatestDialog();
    }

    public static void tap(View v) {
        // Fails at once on a missing view instead of a NullPointerException in performClick.
        assertNotNull(v);
        v.performClick();
        Phone.waitFor(() -> true, 0);
    }

    /** The activity the last one started, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Pops the intent, so a second call for the same start finds nothing and fails the
        // assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        // Building with the intent hands its extras to the new activity, as a real start does.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        Phone.waitFor(() -> true, 0);
        return next;
    }

    /** The texts a view tree shows, one line each. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Skips GONE and INVISIBLE views with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no blank lines.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
