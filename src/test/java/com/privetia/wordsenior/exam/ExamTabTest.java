/*
 * Robolectric tests of the exam tab's three word grids. The static helpers examTab, units,
 * download and player open the tab, a grid cell's unit list, a served download and the word
 * player, and they are package-visible for reuse. Each grid has its own reading-mode popup.
 * Picking a mode saves it in its own preference, shows a tip and changes the URL path, the raw
 * word file, the unit names and the termAddValue that the grid's next cell sends to
 * UnitWordActivity. A file shorter than its size table counts as a partial download.
 */
package com.privetia.wordsenior.exam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.book.PlayerWordsActivity;
import com.privetia.wordsenior.book.Screens;
import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.stub.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 高考词汇: the three grids, their reading modes, a unit list and its player. */
@RunWith(RobolectricTestRunner.class)
public class ExamTabTest {
    /**
     * Default mode (英+中) path for grid 1, cell 0. 8950905 bytes is about 8.54 MB and shows as
     * 8.5M.
     */
    static final String LUAN_E_C_UNIT0 = "/privetia_word_senior/exam_luan_e_c/term0/unit0.mp3";
    static final int LUAN_E_C_UNIT0_SIZE = 8950905;

    @After
    public void leave() {
        Screens.leaveAll(); // the players stop their position threads
    }

    /** The home screen on the 高考词汇 tab, its grids laid out. */
    static HomeGroupActivity examTab() {
        HomeGroupActivity home = Start.home();
        // Switches to the exam tab, then waits for the last grid to fill so all three have cells.
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout03));
        GridView last = home.findViewById(R.id.group_exam_gridview03);
        Phone.waitFor(() -> last.getChildCount() > 0, 5000);
        return home;
    }

    /** Taps a cell of a grid: its unit list, laid out. */
    static UnitWordActivity units(HomeGroupActivity home, int gridId, int cell) {
        // The cell index is a child index, so the cell must be laid out.
        Start.tap(((GridView) home.findViewById(gridId)).getChildAt(cell));
        UnitWordActivity units = Start.next(home, UnitWordActivity.class);
        ListView list = units.findViewById(R.id.unit_listview);
        Phone.waitFor(() -> list.getChildCount() > 0, 5000);
        return units;
    }

    /**
     * Downloads the list's first unit.
     */
    static void download(UnitWordActivity units, String path, int size) {
        download(units, 0, path, size);
    }

    /** Taps a unit of the list and 下载, with that file of that size on the stand-in server. */
    static void download(UnitWordActivity units, int unit, String path, int size) {
        // The file must be served before the tap, because the download starts as soon as the
        // dialog is confirmed.
        Phone.content(path, size);
        ShadowToast.reset();
        Start.tap(((ListView) units.findViewById(R.id.unit_listview)).getChildAt(unit));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        // The 下载成功 toast is awaited but not asserted, so this also serves downloads that stay
        // partial, as in the short-file test.
        Phone.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()), 30000);
        Phone.waitFor(() -> false, 300);
    }

    static PlayerWordsActivity player(UnitWordActivity units) {
        return player(units, 0);
    }

    /** Taps a downloaded unit: its player, words shown. */
    static PlayerWordsActivity player(UnitWordActivity units, int unit) {
        Start.tap(((ListView) units.findViewById(R.id.unit_listview)).getChildAt(unit));
        PlayerWordsActivity player = Screens.next(units, PlayerWordsActivity.class);
        // Word rows show phonetics in brackets, such as [əˈbændən], so a "[" means words are on
        // screen.
        Phone.waitFor(() -> Start.texts(player.getWindow().getDecorView()).contains("["), 5000);
        return player;
    }

    @Test
    public void aFreeUnitDownloadsAndPlaysItsWords() {
        HomeGroupActivity home = examTab();
        String tab = Start.texts(home.getWindow().getDecorView());
        // The tab shows labels from all three grids and the mode label " 英+中 ".
        assertTrue(tab, tab.contains("词汇1") && tab.contains("T-Z") && tab.contains("写作词汇") && tab.contains(" 英+中 "));

        UnitWordActivity units = units(home, R.id.group_exam_gridview01, 0);
        String list = Start.texts(units.getWindow().getDecorView());
        assertTrue(list, list.contains("词汇1") && list.contains("第1节") && list.contains("abandon - accent")
                && list.contains("免费") && list.contains("8.5M"));

        download(units, LUAN_E_C_UNIT0, LUAN_E_C_UNIT0_SIZE);
        // A completed unit's row no longer shows its size.
        assertFalse(Start.texts(units.getWindow().getDecorView()).contains("8.5M"));
        PlayerWordsActivity player = player(units);
        String words = Start.texts(player.getWindow().getDecorView());
        assertTrue(words, words.contains("第1节 abandon - accent") && words.contains("abandon")
                && words.contains("[əˈbændən]") && words.contains("放弃；抛弃"));
        // Exam lists show the practice button, unlike textbook units and the grid-3 lists.
        assertEquals(View.VISIBLE, player.findViewById(R.id.topbar_right_tv_practice).getVisibility());
    }

    @Test
    public void eachModePopupSavesTheModeItsGridThenOpens() {
        HomeGroupActivity home = examTab();

        pick(home, R.id.topbar_change_playstyle_layout, 1);
        assertEquals(1, PrefUtil.get_PLAY_STYLE_EXAM_LUANXU(home));
        assertEquals("已切换为【只读英文单词】的朗读模式", tip());
        assertEquals("  英文  ", label(home, R.id.topbar_change_playstyle_middle_tv));
        // Each pick changes only its own grid. termAddValue differs by grid and cell: 200 here,
        // 800 for cell 6 of grid 2 and 1300 for cell 4 of grid 3.
        Bundle luan = opened(home, R.id.group_exam_gridview01, 0);
        assertEquals(200, luan.getInt("termAddValue"));
        // Mode 1 swaps grid 1's path to /exam_luan_e/term, away from exam_luan_e_c, which
        // LUAN_E_C_UNIT0 uses in the default mode.
        assertEquals("/exam_luan_e/term", luan.getString(Constant.EXTRA_URL_PATH_TERM));
        assertEquals(R.raw.examword_e00_00, luan.getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID));
        assertArrayEquals(names(R.array.unitNameArray_exam_luan01), luan.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY));

        pick(home, R.id.topbar_change_playstyle_layout_zimu, 2);
        assertEquals(2, PrefUtil.get_PLAY_STYLE_EXAM_ZIMU(home));
        assertEquals("已切换为【英文+拼读+中文】的朗读模式", tip());
        assertEquals(" 英+拼+中 ", label(home, R.id.topbar_change_playstyle_middle_tv_zimu));
        Bundle zimu = opened(home, R.id.group_exam_gridview02, 6);
        assertEquals(800, zimu.getInt("termAddValue"));
        assertEquals("T-Z", zimu.getString(Constant.EXTRA_TERM_NAME));
        assertEquals("/exam_zimu_e_p_c/term", zimu.getString(Constant.EXTRA_URL_PATH_TERM));
        // Raw files count cells from 0 and the name arrays from 1: cell 6 gives ...ch06_00 and
        // unitNameArray_exam_zimu07; cell 4 gives ...p04_00 and ..._other05.
        assertEquals(R.raw.examword_zimu_e_pin_ch06_00, zimu.getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID));
        assertArrayEquals(names(R.array.unitNameArray_exam_zimu07), zimu.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY));

        pick(home, R.id.topbar_change_playstyle_layout_other, 3);
        assertEquals(3, PrefUtil.get_PLAY_STYLE_EXAM_OTHER(home));
        assertEquals("已切换为【英文+拼读】的朗读模式", tip());
        Bundle other = opened(home, R.id.group_exam_gridview03, 4);
        assertEquals(1300, other.getInt("termAddValue"));
        assertEquals("/otherword_e_p/term", other.getString(Constant.EXTRA_URL_PATH_TERM));
        assertEquals(R.raw.otherword_e_p04_00, other.getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID));
        assertArrayEquals(names(R.array.unitNameArray_exam_other05), other.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY));

        // picking the mode in force only closes the popup
        Dialog before = Start.dialog();
        PopupWindow popup = pick(home, R.id.topbar_change_playstyle_layout_other, 3);
        assertFalse(popup.isShowing());
        // The same dialog object means no new tip was shown.
        assertTrue(before == Start.dialog());
        assertEquals(3, PrefUtil.get_PLAY_STYLE_EXAM_OTHER(home));
    }

    @Test
    public void aFileShorterThanItsSizeTableIsNotYetDownloaded() {
        UnitWordActivity units = units(examTab(), R.id.group_exam_gridview01, 0);
        // Half of 8950905 is 4475452 bytes in integer division.
        download(units, LUAN_E_C_UNIT0, LUAN_E_C_UNIT0_SIZE / 2);
        assertTrue(Start.texts(units.getWindow().getDecorView()).contains("8.5M"));
        Start.tap(((ListView) units.findViewById(R.id.unit_listview)).getChildAt(0));
        assertTrue(shadowOf(units).peekNextStartedActivity() == null);
        // 4475452 / 8950905 is just under 0.5, and it shows as 49%, so the percentage is cut, not
        // rounded. The rest, 4475453 bytes, is about 4.27 MB and shows as 4.3M.
        assertTrue(tip(), tip().startsWith("你已下载该单元的部分文件（49%），剩余文件总大小为：4.3M"));
    }

    @Test
    public void otherWordListsPlayWithoutPractice() {
        UnitWordActivity units = units(examTab(), R.id.group_exam_gridview03, 0);
        // Grid 3's default mode fetches from otherword_e_c; unit index 1 is served and downloaded.
        download(units, 1, "/privetia_word_senior/otherword_e_c/term0/unit1.mp3", 9945490);
        PlayerWordsActivity player = player(units, 1);
        String words = Start.texts(player.getWindow().getDecorView());
        assertTrue(words, words.contains("battery") && words.contains("数字的"));
        assertEquals(View.GONE, player.findViewById(R.id.topbar_right_tv_practice).getVisibility());
    }

    /** Opens a mode popup and taps the row at that position; the popup. */
    static PopupWindow pick(HomeGroupActivity home, int buttonId, int position) {
        Start.tap(home.findViewById(buttonId));
        // A popup is found through the application shadow's latest popup, since it is not part of
        // the activity's view tree.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(R.id.popup_night_choose_lv);
        Phone.waitFor(() -> rows.getChildCount() > position, 5000);
        // performItemClick calls the list's item listener as a real tap on that row would.
        rows.performItemClick(rows.getChildAt(position), position, 0);
        Phone.waitFor(() -> true, 100);
        return popup;
    }

    /** Taps a grid cell; the bundle the unit list was started with. */
    private static Bundle opened(HomeGroupActivity home, int gridId, int cell) {
        Start.tap(((GridView) home.findViewById(gridId)).getChildAt(cell));
        // getNextStartedActivity removes the intent, so the next opened() call sees only its own
        // start.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UnitWordActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getExtras();
    }

    private static String tip() {
        // Reads the message of the dialog on screen now, whether a mode tip or a download tip.
        return ((TextView) Start.dialog().findViewById(R.id.commondialog_tipmsg)).getText().toString();
    }

    private static String label(HomeGroupActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String[] names(int arrayId) {
        // Loads the expected unit names from the app's resources, so the test compares against the
        // same arrays the grids use.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(arrayId);
    }
}
