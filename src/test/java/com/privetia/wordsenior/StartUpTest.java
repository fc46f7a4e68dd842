/*
 * Checks what a start of the app does before the home screen is usable, by opening it through
 * Start.home or Start.launch and then reading preferences, files under the external files dir and
 * static fields of HomeGroupActivity. A first start sets the launch counter, the storage root and
 * a device tag, and copies the seed databases byte for byte from raw resources. Later starts read
 * the saved download count and destroyed names, move a legacy root folder with the saved login,
 * and survive a missing one. A failed download moves to the next content server. Each test writes
 * its files or preferences before the start that reads them.
 */
package com.privetia.wordsenior;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.more.LoginActivity;
import com.privetia.wordsenior.net.LoadDataManager;
import com.privetia.wordsenior.stub.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** The work a start does before the home screen: counter, storage, seed databases, saved files, the legacy move, fail-over. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    @Test
    public void aFirstStartSetsUpStorageAndCopiesTheSeedDatabases() throws Exception {
        HomeGroupActivity home = Start.home();
        // The counter is read right after the first start, so 1 means this start was counted once.
        assertEquals(1, PrefUtil.get_CREATE_TIMES(home));
        String root = home.getExternalFilesDir("mounted").getAbsolutePath();
        assertEquals(root, PrefUtil.get_ROOT_PATH(home));
        // The tag is the first four characters of CommonUtil.getMD5Pwd(Build.MODEL); the
        // preference and the hidden temp.txt must both hold it.
        String unique = CommonUtil.getMD5Pwd(Build.MODEL).substring(0, 4);
        assertEquals(unique, PrefUtil.get_UNIQUE_STR(home));
        assertEquals(unique, read(new File(root, ".UNIQUE_LIYU_/temp.txt")));
        assertTrue(new File(root, "record").isDirectory());
        // Each copy is compared with the whole raw resource, so a truncated or stale file fails
        // here; downloaded.db alone goes into the hidden subfolder rather than the root.
        assertCopied(home, R.raw.dict_more, new File(root, "dict_more.db"));
        assertCopied(home, R.raw.newword, new File(root, "newword.db"));
        assertCopied(home, R.raw.db_word_gao_practice_07_02, new File(root, "db_word_gao_practice_07_02.db"));
        assertCopied(home, R.raw.word_error, new File(root, "word_error.db"));
        assertCopied(home, R.raw.downloaded, new File(root, ".sys_li_wordsenior_new/downloaded.db"));
        assertFalse(Start.dialog().isShowing()); // the automatic update check finds nothing newer
    }

    @Test
    public void decliningThePrivacyDialogResetsTheLaunchCounter() {
        HomeGroupActivity first = Start.launch().get();
        assertEquals(1, PrefUtil.get_CREATE_TIMES(first));
        // Cancel on the privacy dialog writes the counter back to 0, and the next start counts
        // from there to 1 again.
        Start.tap(Start.dialog().findViewById(R.id.commondialog_cancel));
        assertEquals(0, PrefUtil.get_CREATE_TIMES(first));
        HomeGroupActivity again = Start.home();
        assertEquals(1, PrefUtil.get_CREATE_TIMES(again));
    }

    @Test
    public void aStartReadsTheSavedDownloadCountAndDestroyedNames() throws Exception {
        HomeGroupActivity first = Start.home();
        // The first start sets up the storage; the files written next are read only by the second
        // start below.
        first.finish();
        write(new File(Constant.STORAGE_PATH_DOWNLOADCOUNT), "12");
        write(new File(Constant.STORAGE_PATH_DESTORY), "13712340000\n");
        HomeGroupActivity.destoryList = new ArrayList<>(); // a new process
        HomeGroupActivity.countFromFile = 0;

        HomeGroupActivity home = Start.launch().get();
        // The splash layout going to GONE marks the end of the start, and the saved count is
        // checked only after that.
        Phone.waitFor(() -> home.findViewById(R.id.base_start_layout).getVisibility() == View.GONE, 10000);
        assertEquals(12, HomeGroupActivity.countFromFile);
        // The More tab's login with the destroyed number must be refused with the dialog's tip,
        // which proves the destroyed file was read.
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout05));
        Start.tap(home.findViewById(R.id.more_tv_login));
        LoginActivity login = Start.next(home, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_edit_username)).setText("13712340000");
        Start.tap(login.findViewById(R.id.login_tv_commit));
        assertEquals("该用户已被注销。", ((TextView) Start.dialog().findViewById(R.id.commondialog_tipmsg)).getText().toString());
    }

    @Test
    public void anUpgradeMovesTheLegacyFolderAndKeepsTheSavedLogin() throws Exception {
        String phone = "13700000001";
        String md5 = CommonUtil.getMD5Pwd("secret1");
        Phone.up();
        // The account is registered with the same phone and MD5 that qqloliyu/temp.txt holds, so
        // the login restored from that file matches a known user.
        LoadDataManager.getInstance(RuntimeEnvironment.getApplication()).getRegisterBean(phone, md5);
        File sdcard = Environment.getExternalStorageDirectory();
        File legacy = new File(sdcard, "privetia_wordsenior");
        write(new File(legacy, ".abcd_word_jiaocai_rjb_new_en0_0"), "unit");
        write(new File(legacy, "record/word_record.amr"), "voice");
        // The login file holds the phone and the MD5 on two lines; des_li/temp.txt holds destroyed
        // names one per line.
        write(new File(sdcard, "qqloliyu/temp.txt"), phone + "\n" + md5);
        write(new File(sdcard, "des_li/temp.txt"), "13700000099\n");
        PrefUtil.preferences = null;
        // A root path saved before the start points at the legacy folder; the start must move its
        // contents and save the new root in its place.
        PrefUtil.save_ROOT_PATH(RuntimeEnvironment.getApplication(), legacy.getAbsolutePath());

        HomeGroupActivity home = Start.home();
        String root = home.getExternalFilesDir("mounted").getAbsolutePath();
        assertEquals(root, PrefUtil.get_ROOT_PATH(home));
        // Moved files keep their names and relative paths, dotted names and the record subfolder
        // included.
        assertEquals("unit", read(new File(root, ".abcd_word_jiaocai_rjb_new_en0_0")));
        assertEquals("voice", read(new File(root, "record/word_record.amr")));
        assertTrue(HomeGroupActivity.destoryList.contains("13700000099"));
        // The saved login is restored off the main thread, so the test waits for it before the
        // assert.
        Phone.waitFor(() -> phone.equals(PrefUtil.getUsername(home)), 10000);
        assertEquals(phone, PrefUtil.getUsername(home));
    }

    @Test
    public void aMissingLegacyFolderStillOpensTheHomeScreen() {
        File legacy = new File(Environment.getExternalStorageDirectory(), "privetia_wordsenior_gone");
        PrefUtil.preferences = null;
        PrefUtil.save_ROOT_PATH(RuntimeEnvironment.getApplication(), legacy.getAbsolutePath());
        HomeGroupActivity home = Start.home();
        // The absent legacy folder must not stop the start: the splash is gone and the home screen
        // is usable.
        assertEquals(View.GONE, home.findViewById(R.id.base_start_layout).getVisibility());
        UnitWordActivity units = openFirstUnitList(home);
        // No unit file could have been moved, so the first unit is missing and its tap offers the
        // download dialog.
        Start.tap(unitRow(units, 0));
        assertEquals("下载", ((TextView) Start.dialog().findViewById(R.id.commondialog_ok)).getText().toString());
    }

    @Test
    public void aFailedDownloadMovesToTheNextContentServer() {
        HomeGroupActivity home = Start.home();
        // Before any failure the static URL_IP is the first server.
        assertEquals("http://203.0.113.10:8080", Constant.URL_IP);
        new File(Phone.content, "/privetia_word_senior/a_rjb_new/rjb_word_en/term0/unit0.mp3").delete(); // another test may have put it there
        UnitWordActivity units = openFirstUnitList(home);
        Start.tap(unitRow(units, 0)); // free, but not on the server
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));

        // it tries four times, each failure moving on to the next server (.1, .2, .3, .1), then offers 继续下载; a wait
        // for the first move would leave the retries running into the next test
        assertTrue(Phone.waitFor(() -> Start.texts(Start.dialog().getWindow().getDecorView()).contains("继续下载"), 20000));
        assertEquals("http://203.0.113.1:8080", Constant.URL_IP);
        // The server reached after the failures is kept both in the static Constant.URL_IP and in
        // the saved preference.
        assertEquals("http://203.0.113.1:8080", PrefUtil.get_URL_IP_USE(home));
    }

    private static UnitWordActivity openFirstUnitList(HomeGroupActivity home) {
        ListView terms = home.findViewById(R.id.main_grid_view_newbook);
        // The adapter builds row 0 (term 1) afresh, and item_group_new_layout01 is its word-list
        // entry.
        Start.tap(terms.getAdapter().getView(0, null, terms).findViewById(R.id.item_group_new_layout01));
        return Start.next(home, UnitWordActivity.class);
    }

    private static View unitRow(UnitWordActivity units, int position) {
        // The row comes from the adapter rather than the drawn children, so it has its listeners
        // even before the list lays out.
        ListView list = units.findViewById(R.id.unit_listview);
        return list.getAdapter().getView(position, null, list);
    }

    private static void assertCopied(HomeGroupActivity home, int raw, File copy) throws Exception {
        try (InputStream in = home.getResources().openRawResource(raw)) {
            // The copy's file name is the failure message, so a mismatch names the database.
            assertArrayEquals(copy.getName(), in.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }

    private static void write(File f, String text) throws Exception {
        // Missing parent folders are made first; an existing file is overwritten.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File f) throws Exception {
        // Trimmed, so a trailing newline in a saved file does not change the comparison.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
    }
}
