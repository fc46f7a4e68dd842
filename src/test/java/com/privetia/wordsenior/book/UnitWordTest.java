/*
 * Robolectric tests that walk from the home screen into a textbook term's unit list. They serve
 * unit audio files of set sizes through Phone.content, then check the list text, the size dialog,
 * the file that lands under UnitWordActivity.storePathDir and the word player that follows. Free
 * units download straight away. A paid unit starts the recharge screen with a 10-coin tip until a
 * registered user with coins taps it again; then coins drop by ten both in PrefUtil and in
 * LoadDataManager's query bean. A short file leaves the unit unfinished and unpaid, the trash icon
 * removes the term's files, and a long press downloads a unit again.
 */
package com.privetia.wordsenior.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.privetia.wordsenior.AccountTest;
import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.DataDownloadHelper;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.more.LoginActivity;
import com.privetia.wordsenior.more.RegisterActivity;
import com.privetia.wordsenior.net.LoadDataManager;
import com.privetia.wordsenior.stub.Phone;
import com.privetia.wordsenior.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 课本 → a term → 单词 / 双语: the unit list, its downloads from the stand-in and the study-coin gate. */
@RunWith(RobolectricTestRunner.class)
public class UnitWordTest {
    /**
     * Runs after every test and puts PayTask back on status "6001", because the paid-unit test
     * switches it to "9000"; resetting it keeps that status from carrying into the next test.
     */
    @After
    public void unpaid() {
        PayTask.setResultStatus("6001");
        Screens.leaveAll(); // the player stops its position thread
    }

    /**
     * Walks the free path: list text, size dialog, download, player. Sizes are shown in megabytes
     * of 1048576 bytes; for example 4170222 bytes is about 3.98 and shows as 4.0M, and 5499338 is
     * about 5.24 and shows as 5.2M. Units 1 and 2 carry 免费 but unit 3 does not.
     */
    @Test
    public void aFreeUnitDownloadsFromTheContentFolderAndOpensTheWordPlayer() {
        HomeGroupActivity home = Start.home();
        // Serves unit0.mp3 at exactly its table size, so once the file is written it counts as
        // complete.
        Phone.content(Units.RJB_EN_TERM0 + "/unit0.mp3", Units.RJB_EN_TERM0_SIZES[0]);
        UnitWordActivity units = Units.open(home, 0, R.id.item_group_new_layout01);
        String list = Start.texts(units.findViewById(R.id.unit_listview));
        assertTrue(list, list.startsWith("Unit 1\n4.0M\n免费\nNew Friends\nUnit 2\n4.2M\n免费\nSchool Life\nUnit 3\n5.2M\nTravel Plans"));

        Start.tap(Units.row(units, 0));
        // The confirm dialog names the total size of the file about to be fetched.
        assertTrue(Start.texts(Start.dialog().getWindow().getDecorView()).contains("总大小为：4.0M"));
        ShadowToast.reset();
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        // The file is stored as "<term>_<unit>", here "0_0", and must match the served length to
        // the byte.
        assertTrue(Phone.waitFor(() -> units.unitFileExist(0, 0) && Screens.downloaded(), 20000));
        assertEquals(Units.RJB_EN_TERM0_SIZES[0], new File(UnitWordActivity.storePathDir + "0_0").length());
        // Once a unit is downloaded, its row drops the size and price lines and keeps only the
        // unit name and title.
        assertEquals("Unit 1\nNew Friends\n", Start.texts(Units.row(units, 0)));

        // The same tap now opens the player instead of the size dialog.
        Start.tap(Units.row(units, 0));
        PlayerWordsActivity player = Screens.next(units, PlayerWordsActivity.class);
        Phone.waitFor(() -> Units.words(player).getChildCount() > 0, 5000);
        // On its first open the player shows a tip, which must be closed before the word rows are
        // read.
        assertTrue(Start.texts(Start.dialog().getWindow().getDecorView()).contains("我知道了"));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        String words = Start.texts(player.getWindow().getDecorView());
        assertTrue(words, words.startsWith("返回\nUnit 1 New Friends\n生词\njourney  [ˈdʒɜːni]\n n. 旅行；旅程\n详解\nchallenge"));
        // Textbook units keep the practice button hidden, unlike the exam lists in ExamTabTest.
        assertEquals(5, Units.words(player).getAdapter().getCount());
        assertEquals(View.GONE, player.findViewById(R.id.topbar_right_tv_practice).getVisibility());
    }

    /**
     * Assuming the arguments are read as (unit, term, value): value 7200 frees units 0-1 in term
     * 0; 8900 frees only unit 0 in term 3, while 7600 still frees unit 1 there; 500 frees nothing.
     */
    @Test
    public void freeUnitsFollowIsHuaweiTryUse() {
        // units 0-1 are free, 0 only for RJB words and RJB passages from the fourth term on, none for 500
        assertTrue(CommonUtil.isHuaweiTryUse(1, 0, 7200));
        assertFalse(CommonUtil.isHuaweiTryUse(2, 0, 7200));
        assertTrue(CommonUtil.isHuaweiTryUse(0, 3, 8900));
        assertFalse(CommonUtil.isHuaweiTryUse(1, 3, 8900));
        assertTrue(CommonUtil.isHuaweiTryUse(1, 3, 7600));
        assertFalse(CommonUtil.isHuaweiTryUse(0, 0, 500));

        // In term index 3 of 单词 only row 0 shows 免费. While logged out, the paid row 1 shows no
        // price and the download-all button stays hidden.
        UnitWordActivity units = Units.open(Start.home(), 3, R.id.item_group_new_layout01);
        assertEquals("免费", ((TextView) Units.row(units, 0).findViewById(R.id.item_unit_textview_price)).getText());
        assertEquals(View.GONE, Units.row(units, 1).findViewById(R.id.item_unit_textview_price).getVisibility());
        assertEquals(View.GONE, units.findViewById(R.id.unit_download_all).getVisibility());
    }

    /**
     * Opens 双语 of term 0 through controllerOf, which keeps the controller so the unit list can be
     * paused and resumed after coins are bought. Unit index 2 is the first paid unit there.
     */
    @Test
    public void aPaidUnitAsksForTenCoinsThenSpendsThemThroughTheServer() {
        String path = "/privetia_word_senior/a_rjb_new/rjb_word_en_ch/term0/unit2.mp3";
        HomeGroupActivity home = Start.home();
        // The 双语 file lives under rjb_word_en_ch, not under the rjb_word_en folder of
        // RJB_EN_TERM0.
        Phone.content(path, 9224973);
        ActivityController<UnitWordActivity> c = controllerOf(home);
        UnitWordActivity units = c.get();
        Start.tap(Units.row(units, 2));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        // The recharge screen is started asynchronously, so the test waits for an intent instead
        // of reading one at once.
        Phone.waitFor(() -> shadowOf(units).peekNextStartedActivity() != null, 2000);
        Intent gate = shadowOf(units).peekNextStartedActivity();
        // The gate carries the word tip text and the cost "10", and no file is written before
        // payment.
        assertEquals(units.getString(R.string.points_top_tip_word), gate.getStringExtra(Constant.EXTRA_POINTS_TIP));
        assertEquals("10", gate.getStringExtra(Constant.EXTRA_POINTS_TIP_VALUE));
        assertFalse(new File(UnitWordActivity.storePathDir + "0_2").exists());

        // a new user registers from the recharge page and buys coins with Alipay
        ActivityController<WXPayEntryActivity> payC = Units.nextController(units, WXPayEntryActivity.class);
        WXPayEntryActivity pay = payC.get();
        // The points page shows its scroll view only when loaded, and its login link is tapped
        // only after that.
        Phone.waitFor(() -> pay.findViewById(R.id.points_scroll).getVisibility() == View.VISIBLE, 5000);
        Start.tap(pay.findViewById(R.id.points_to_login));
        LoginActivity login = Start.next(pay, LoginActivity.class);
        Start.tap(login.findViewById(R.id.login_tv_register));
        RegisterActivity register = Start.next(login, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.register_edit_username)).setText("13907000001");
        ((EditText) register.findViewById(R.id.register_edit_password)).setText("secret1");
        Start.tap(register.findViewById(R.id.login_register_checkbox));
        Start.tap(register.findViewById(R.id.register_tv_commit));
        // Both conditions must hold: the register screen has finished and AccountTest.saved finds
        // the new account.
        assertTrue(Phone.waitFor(() -> register.isFinishing() && AccountTest.saved("13907000001"), 5000));
        // Pausing and resuming the pay screen lets it pick up the login just made, before payment.
        payC.pause().resume();
        // Switches the next pay result from the "6001" set in unpaid to "9000"; after the Alipay
        // row and commit are tapped, points rise above zero.
        PayTask.setResultStatus("9000");
        Start.tap(pay.findViewById(R.id.points_layout_zhifubao));
        Start.tap(pay.findViewById(R.id.pay_commit));
        assertTrue(Phone.waitFor(() -> PrefUtil.getPoints(pay) > 0, 5000));
        // The coins bought are not a fixed number, so the later checks are relative to it (coins -
        // 10).
        int coins = PrefUtil.getPoints(pay);

        // Resuming the unit list refreshes it for the logged-in user; the download-all button now
        // shows, unlike the logged-out list.
        c.pause().resume();
        assertEquals(View.VISIBLE, units.findViewById(R.id.unit_download_all).getVisibility());
        Start.tap(Units.row(units, 2));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertTrue(Phone.waitFor(() -> units.unitFileExist(0, 2), 20000));
        // The ten coins must come off both the local preference and the server's count, and each
        // is awaited on its own.
        assertTrue(Phone.waitFor(() -> PrefUtil.getPoints(units) == coins - 10, 5000));
        LoadDataManager net = LoadDataManager.getInstance(units); // the server's ledger, which a thread of the app tells
        assertTrue(Phone.waitFor(() -> net.getQueryPointBean().getCountPoints() == coins - 10, 5000));
        DataDownloadHelper downloaded = new DataDownloadHelper();
        downloaded.openDownload(units);
        assertTrue(downloaded.wordHaveInDownload(7200, 2)); // 双语 units are kept under 7200: paid once, free later
    }

    /**
     * A 5000-byte file is far below unit 2's size, so it must not count as downloaded. The dialog
     * offers 继续下载, unitFileExist stays false and no coins are spent.
     */
    @Test
    public void aFileTooSmallToBeTheUnitIsRetriedAndNotPaidFor() {
        HomeGroupActivity home = Start.home();
        Phone.content(Units.RJB_EN_TERM0 + "/unit2.mp3", 5000);
        UnitWordActivity units = Units.open(home, 0, R.id.item_group_new_layout01);
        // Exactly the ten coins unit 2 costs, so any charge would show up as 0.
        PrefUtil.savePoints(units, 10);
        Start.tap(Units.row(units, 2));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertTrue(Phone.waitFor(() -> Start.texts(Start.dialog().getWindow().getDecorView()).contains("继续下载"), 20000));
        assertFalse(units.unitFileExist(0, 2));
        assertEquals(10, PrefUtil.getPoints(units));
    }

    @Test
    public void theTrashIconDeletesTheTermsFilesAndALongPressDownloadsAgain() {
        HomeGroupActivity home = Start.home();
        Phone.content(Units.RJB_EN_TERM0 + "/unit1.mp3", Units.RJB_EN_TERM0_SIZES[1]);
        UnitWordActivity units = Units.open(home, 0, R.id.item_group_new_layout01);
        Units.download(units, 1);
        // Kept as a handle, because its length and existence are checked after the redownload and
        // after the delete.
        File unit = new File(UnitWordActivity.storePathDir + "0_1");

        // Serving 100 extra bytes makes the redownloaded file tell apart from the first one by its
        // length: 4361208 + 100 = 4361308.
        Phone.content(Units.RJB_EN_TERM0 + "/unit1.mp3", Units.RJB_EN_TERM0_SIZES[1] + 100);
        // A long press on a downloaded row asks 重新下载 instead of opening the player.
        Units.row(units, 1).performLongClick();
        assertTrue(Start.texts(Start.dialog().getWindow().getDecorView()).contains("重新下载"));
        ShadowToast.reset();
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertTrue(Phone.waitFor(() -> unit.length() == Units.RJB_EN_TERM0_SIZES[1] + 100 && Screens.downloaded(), 20000));

        // The trash icon needs two confirmations, so OK is tapped twice before the files go.
        Start.tap(units.findViewById(R.id.topbar_right_iv));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertTrue(Phone.waitFor(() -> !unit.exists() && !Start.dialog().isShowing(), 5000)); // 文件删除中 closes
        // Lets pending work run before the row is read; the row then shows its size, 4.2M, again,
        // as a missing unit does.
        Phone.waitFor(() -> true, 300);
        assertTrue(Start.texts(Units.row(units, 1)).contains("4.2M"));
    }

    /**
     * Same route as Units.open for term 0's 双语 entry, but it returns the controller so the test
     * can pause and resume the list.
     */
    private static ActivityController<UnitWordActivity> controllerOf(HomeGroupActivity home) {
        android.widget.ListView terms = home.findViewById(R.id.main_grid_view_newbook);
        Start.tap(terms.getChildAt(0).findViewById(R.id.item_group_new_layout_word_ch));
        return Units.nextController(home, UnitWordActivity.class);
    }
}
