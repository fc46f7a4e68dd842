/*
 * Exercises the home screen opened by Start.home. The tests tap the bottom bar and top bar items,
 * then read titles, visibility and PrefUtil values. The edition popup is found as Robolectric's
 * latest popup window and dialogs through Start.dialog, and Phone.waitFor lets posted work finish
 * before each check.
 */
package com.privetia.wordsenior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.more.KetangbangDetailActivity;
import com.privetia.wordsenior.stub.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen: the four tabs, the edition popup, the 课堂帮 icon and the back key. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @Test
    public void tabsSwitchTheContentAndTheTitle() {
        HomeGroupActivity home = Start.home();
        TextView title = home.findViewById(R.id.topbar_text);
        // Each tab sets its own title. 01 is tapped last to check that the textbook tab brings the
        // edition selector back.
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout03));
        assertEquals("高考词汇", title.getText().toString());
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout04));
        assertEquals("高考专题", title.getText().toString());
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout05));
        assertEquals("我的", title.getText().toString());
        assertTrue(home.findViewById(R.id.more_tv_login).isShown());
        // The edition selector in the top bar is hidden on 我的.
        assertEquals(View.GONE, home.findViewById(R.id.topbar_middle_layout).getVisibility());
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout01));
        assertEquals("课本", title.getText().toString());
        assertTrue(home.findViewById(R.id.main_grid_view_newbook).isShown());
        assertTrue(home.findViewById(R.id.topbar_middle_layout).isShown());
    }

    @Test
    public void pickingAnEditionSavesItAndRebuildsTheTextbookTab() {
        HomeGroupActivity home = Start.home();
        // Before any pick, the top bar shows 人教版, whose term rows carry the video entry.
        assertEquals("人教版", ((TextView) home.findViewById(R.id.topbar_collect_middle_tv)).getText().toString());
        ListView terms = home.findViewById(R.id.main_grid_view_newbook);
        // getView with a null convertView builds a fresh row, so the check sees the row as the
        // adapter would draw it now.
        assertEquals(View.VISIBLE, terms.getAdapter().getView(0, null, terms).findViewById(R.id.item_group_new_tv_video).getVisibility());
        Start.tap(home.findViewById(R.id.topbar_middle_layout));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.popup_night_choose_lv);
        // The popup lists four editions. Clicking position 1 stores 1, so the saved value is the
        // list position.
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        // A zero-length wait lets the click's posted work run before the popup and title are
        // checked.
        Phone.waitFor(() -> true, 0);
        assertFalse(popup.isShowing());
        assertEquals(1, PrefUtil.get_BOOK_VERSION(home));
        assertEquals("外研社版", ((TextView) home.findViewById(R.id.topbar_collect_middle_tv)).getText().toString());
        // Looked up again because a pick rebuilds the tab.
        terms = home.findViewById(R.id.main_grid_view_newbook);
        assertEquals(7, terms.getAdapter().getCount() - terms.getFooterViewsCount());
        // 视频课 belongs to 人教版 only
        assertEquals(View.GONE, terms.getAdapter().getView(0, null, terms).findViewById(R.id.item_group_new_tv_video).getVisibility());
    }

    @Test
    public void theKetangbangIconShowsFromTheSecondStartAndOpensTheSiblingApps() {
        HomeGroupActivity first = Start.home();
        Start.tap(first.findViewById(R.id.main_group_bottombar_layout03));
        // On the first start the 课堂帮 icon stays hidden on tab 03.
        assertFalse(first.findViewById(R.id.topbar_right_iv).isShown());
        first.finish();

        HomeGroupActivity home = Start.launch().get();
        // Once the start screen hides, the second start has been counted, as CREATE_TIMES shows.
        Phone.waitFor(() -> home.findViewById(R.id.base_start_layout).getVisibility() == View.GONE, 10000);
        assertEquals(2, PrefUtil.get_CREATE_TIMES(home));
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout03));
        assertTrue(home.findViewById(R.id.topbar_right_iv).isShown());
        Start.tap(home.findViewById(R.id.topbar_right_iv));
        // The tap on the icon has already turned IS_SHOW_NEW_KETANGBANG off by the time the dialog
        // is checked.
        assertFalse(PrefUtil.get_IS_SHOW_NEW_KETANGBANG(home));
        GridView apps = Start.dialog().findViewById(R.id.dialog_ketangbang_gridview);
        assertEquals(4, apps.getAdapter().getCount());
        // Taps the view the adapter builds for position 0, so the click goes through that row's
        // own listener.
        Start.tap(apps.getAdapter().getView(0, null, apps));
        KetangbangDetailActivity detail = Start.next(home, KetangbangDetailActivity.class);
        assertTrue(Start.texts(detail.getWindow().getDecorView()).contains("学音标"));
    }

    @Test
    public void theBackKeyAsksBeforeClosing() {
        HomeGroupActivity home = Start.home();
        // Only ACTION_DOWN is sent; the screen reacts without waiting for the key's release.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = Start.dialog();
        assertTrue(exit.isShowing());
        assertTrue(Start.texts(exit.getWindow().getDecorView()).contains("确定要退出吗？"));
        // Cancel keeps the app open, and the second back press then confirms with OK.
        Start.tap(exit.findViewById(R.id.commondialog_cancel));
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertTrue(home.isFinishing());
    }

    @Test
    public void theExitDialogAsksForARatingOnlyFromAUserWithCoins() {
        HomeGroupActivity home = Start.home();
        // Having coins makes the exit dialog the rating one; 30 is set before the back press.
        PrefUtil.savePoints(home, 30);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View rating = Start.dialog().getWindow().getDecorView();
        assertTrue(Start.texts(rating).contains("五星好评"));
        assertEquals("直接退出", ((TextView) rating.findViewById(R.id.commondialog_ok)).getText().toString());
        // Tapping the rating link opens the store page for the app's own package and still leaves
        // IS_CLICK_FEEDBACK_DIALOG false.
        MoreTabTest.tapLink(rating.findViewById(R.id.commondialog_tipmsg), "五星好评");
        assertEquals("market://details?id=com.privetia.wordsenior", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(PrefUtil.get_IS_CLICK_FEEDBACK_DIALOG(home));
        // After cancel, the next back press shows the plain exit dialog without the rating link.
        Start.tap(rating.findViewById(R.id.commondialog_cancel));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(Start.texts(Start.dialog().getWindow().getDecorView()).contains("五星好评"));
    }
}
