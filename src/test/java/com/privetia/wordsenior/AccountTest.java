/*
 * Drives the account flows through the real screens under Robolectric. Each test opens the home
 * screen with Start.home, taps through 我的 to the register, login or password pages, and waits with
 * Phone.waitFor for the app's background work before asserting. Results are read three ways:
 * dialogs and toasts for messages, PrefUtil for the saved name and coins, and
 * CommonUtil.loadUserInfoFromFile for the account file on storage. The helpers register, submit,
 * change and fill hold the form ids, and newPhone gives every test its own number.
 */
package com.privetia.wordsenior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.more.LoginActivity;
import com.privetia.wordsenior.more.ModifyPwdActivity;
import com.privetia.wordsenior.more.RegisterActivity;
import com.privetia.wordsenior.stub.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** 我的's account: register, log in, log out, change the password, destroy; the silent login and point sync at start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared by every test in the class. newPhone pre-increments it, so the first number ends in
     * 0001.
     */
    private static int count;

    /** A phone number no other test has registered in this JVM. */
    private static String newPhone() {
        // Example: the third call gives "13900000003", eleven digits. Past 9999 calls %04d widens
        // and the number is no longer eleven digits long.
        return String.format("1390000%04d", ++count); // the stand-in's registry lives as long as the JVM
    }

    @Test
    public void registeringLogsInAndShowsTheNameInMyTab() {
        HomeGroupActivity home = Start.home();
        String phone = newPhone();
        register(home, phone, "secret1");
        // Success comes as a toast, not as the dialog that submit reads for refusals.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // back runs home through onPause and onResume before the tab is read. A new account starts
        // at 0 coins.
        back(home);
        assertEquals(phone, text(home, R.id.more_tv_username));
        assertEquals("0", text(home, R.id.more_point_value_tv));
        assertTrue(home.findViewById(R.id.more_btn_exit).isShown());
        // The file keeps the name and the MD5 form of the password, not the typed text, as
        // saved[1] shows.
        String[] saved = CommonUtil.loadUserInfoFromFile();
        assertEquals(phone, saved[0]);
        assertEquals(CommonUtil.getMD5Pwd("secret1"), saved[1]);
    }

    @Test
    public void registerChecksThePhoneThePasswordTheAgreementAndShowsTheServersRefusal() {
        HomeGroupActivity home = Start.home();
        // The phone is registered first, so the last submit below is refused as a duplicate rather
        // than by a form check.
        String phone = registeredAndLoggedOut(home);

        Start.tap(home.findViewById(R.id.more_tv_register));
        // The same page is reused for all six submits, because submit only dismisses the warning
        // dialog and leaves the page open.
        RegisterActivity page = Start.next(home, RegisterActivity.class);
        // The cases go in order: empty phone, a seven-digit phone, empty password, a
        // five-character password, an unticked agreement, then the duplicate. Each case breaks
        // only the field it targets.
        assertEquals("手机号未填写！", submit(page, "", "secret1", true));
        assertEquals("手机号为11位数字", submit(page, "1390000", "secret1", true));
        // Later cases take fresh numbers, so the duplicate check cannot fire before the check
        // under test.
        assertEquals("密码未填写！", submit(page, newPhone(), "", true));
        assertEquals("密码至少6位！", submit(page, newPhone(), "12345", true));
        assertEquals("请勾选同意《隐私政策》和《用户协议》", submit(page, newPhone(), "secret1", false));
        assertEquals("该用户名已被注册！", submit(page, phone, "secret1", true));
        // A refused registration leaves no saved user name.
        assertNull(PrefUtil.getUsername(page));
    }

    @Test
    public void loggingOutAndInAgain() {
        HomeGroupActivity home = Start.home();
        String phone = registeredAndLoggedOut(home);
        // After logout the login link shows again and the saved name is gone.
        assertTrue(home.findViewById(R.id.more_tv_login).isShown());
        assertNull(PrefUtil.getUsername(home));

        Start.tap(home.findViewById(R.id.more_tv_login));
        LoginActivity login = Start.next(home, LoginActivity.class);
        fill(login, R.id.login_edit_username, phone, R.id.login_edit_password, "secret1", R.id.login_register_checkbox, true);
        Start.tap(login.findViewById(R.id.login_tv_commit));
        // Waits for both the page closing and the file write, because the app closes the page
        // before it saves.
        Phone.waitFor(() -> login.isFinishing() && saved(phone), 10000);
        assertTrue(login.isFinishing());
        back(home);
        assertEquals(phone, text(home, R.id.more_tv_username));
    }

    @Test
    public void loginChecksTheNameThePasswordTheAgreementAndShowsTheServersRefusal() {
        HomeGroupActivity home = Start.home();
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout05));
        Start.tap(home.findViewById(R.id.more_tv_login));
        LoginActivity login = Start.next(home, LoginActivity.class);
        String phone = newPhone();
        // The last case uses a number that was never registered, so only the credentials check can
        // refuse it.
        assertEquals("用户名未填写!", submit(login, "", "secret1", true));
        assertEquals("密码未填写!", submit(login, phone, "", true));
        assertEquals("请勾选同意《隐私政策》和《用户协议》", submit(login, phone, "secret1", false));
        assertEquals("用户名或密码错误！", submit(login, phone, "secret1", true));
        assertNull(PrefUtil.getUsername(login));
    }

    @Test
    public void theLoginPageFetchesTheSupportIdThatForgottenPasswordShows() {
        HomeGroupActivity home = Start.home();
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout05));
        Start.tap(home.findViewById(R.id.more_tv_login));
        LoginActivity login = Start.next(home, LoginActivity.class);
        // The support id arrives after the page opens, so the wait lets PrefUtil hold it before
        // the forgotten-password link is tapped.
        Phone.waitFor(() -> "wordsenior_help".equals(PrefUtil.get_TEST_TEMP(login)), 10000);
        Start.tap(login.findViewById(R.id.login_tv_findpwd));
        assertEquals("wordsenior_help", ((TextView) Start.dialog().findViewById(R.id.weixin_tv)).getText().toString());
    }

    @Test
    public void changingThePassword() {
        HomeGroupActivity home = Start.home();
        String phone = newPhone();
        register(home, phone, "secret1");
        back(home);
        Start.tap(home.findViewById(R.id.more_modifypwd_layout));
        ModifyPwdActivity page = Start.next(home, ModifyPwdActivity.class);
        // change resets ShadowToast first, so each result is the toast this tap produced, not one
        // left over from register.
        assertEquals("请输入旧密码", change(page, "", "secret2"));
        assertEquals("请输入新密码", change(page, "secret1", ""));
        assertEquals("原密码错误", change(page, "wrong11", "secret2"));
        assertEquals("修改成功", change(page, "secret1", "secret2"));
        // The three refusals kept the page open for the next try; only the successful change
        // closes it.
        assertTrue(page.isFinishing());

        // Logs out through the confirm dialog, so both the old and the new password can be tried
        // at login.
        Start.tap(home.findViewById(R.id.more_btn_exit));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        Start.tap(home.findViewById(R.id.more_tv_login));
        LoginActivity login = Start.next(home, LoginActivity.class);
        // The old password is now refused with the same message an unknown user gets.
        assertEquals("用户名或密码错误！", submit(login, phone, "secret1", true));
        fill(login, R.id.login_edit_username, phone, R.id.login_edit_password, "secret2", R.id.login_register_checkbox, true);
        Start.tap(login.findViewById(R.id.login_tv_commit));
        Phone.waitFor(() -> login.isFinishing() && saved(phone), 10000);
        // PrefUtil holds the name once login with the new password has gone through.
        assertEquals(phone, PrefUtil.getUsername(home));
    }

    @Test
    public void aDestroyedAccountIsRefusedAtLoginAndRegister() throws Exception {
        HomeGroupActivity home = Start.home();
        String phone = newPhone();
        register(home, phone, "secret1");
        back(home);
        // Destroying the account takes two confirmations, each on its own dialog.
        Start.tap(home.findViewById(R.id.more_destory_zhanghao_tv));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertEquals("帐号已销毁", ShadowToast.getTextOfLatestToast());
        assertTrue(home.findViewById(R.id.more_tv_login).isShown());
        assertNull(PrefUtil.getUsername(home));
        // The destroyed number is also written to a file on storage, which is read back line by
        // line.
        assertTrue(Files.readAllLines(new File(Constant.STORAGE_PATH_DESTORY).toPath(), StandardCharsets.UTF_8).contains(phone));

        Start.tap(home.findViewById(R.id.more_tv_login));
        LoginActivity login = Start.next(home, LoginActivity.class);
        // Login and register both refuse the number afterwards, each with its own message.
        assertEquals("该用户已被注销。", submit(login, phone, "secret1", true));
        Start.tap(home.findViewById(R.id.more_tv_register));
        RegisterActivity page = Start.next(home, RegisterActivity.class);
        assertEquals("该手机号已被注销。请使用其他手机号进行注册。", submit(page, phone, "secret1", true));
    }

    @Test
    public void aStartLogsInSilentlyFromTheSavedFile() {
        HomeGroupActivity home = Start.home();
        String phone = newPhone();
        register(home, phone, "secret1");
        home.finish();
        PrefUtil.preferences.edit().clear().commit(); // the app's data cleared; the file on storage stays

        // The new start has empty preferences but finds the account file and logs in with no form.
        // The wait covers that background login.
        HomeGroupActivity again = Start.home();
        Phone.waitFor(() -> phone.equals(PrefUtil.getUsername(again)), 10000);
        assertEquals(phone, PrefUtil.getUsername(again));
    }

    @Test
    public void aStartTakesTheServersCoinCount() {
        HomeGroupActivity home = Start.home();
        register(home, newPhone(), "secret1");
        home.finish();
        // The 50 coins and the failed spend of 10 are set after finish, so the next start must
        // replace both with the server's count, which is 0 for a new account.
        PrefUtil.savePoints(home, 50);
        PrefUtil.savePOINT_SPEND_FAILED(home, 10);

        HomeGroupActivity again = Start.launch().get();
        // and the start's own work done, which would otherwise post to this screen during the next test
        Phone.waitFor(() -> PrefUtil.getPoints(again) == 0
                && again.findViewById(R.id.base_start_layout).getVisibility() == View.GONE, 10000);
        // The failed-spend counter is cleared along with the coin sync.
        assertEquals(0, PrefUtil.getPoints(again));
        assertEquals(0, PrefUtil.getPOINT_SPEND_FAILED(again));
    }

    /** 我的 → 注册, a new account; back on 我的. */
    private static void register(HomeGroupActivity home, String phone, String password) {
        // Opens the 我的 tab first, whatever tab is showing.
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout05));
        Start.tap(home.findViewById(R.id.more_tv_register));
        RegisterActivity page = Start.next(home, RegisterActivity.class);
        // The agreement box has the same id on the register and login pages, so
        // login_register_checkbox serves both.
        fill(page, R.id.register_edit_username, phone, R.id.register_edit_password, password, R.id.login_register_checkbox, true);
        Start.tap(page.findViewById(R.id.register_tv_commit));
        // register returns only once the account file names this phone.
        Phone.waitFor(() -> page.isFinishing() && saved(phone), 10000);
        assertTrue(page.isFinishing());
    }

    /**
     * The account is saved: the app's register or login thread closes the page first and then saves the name, the
     * password (and the coins) and, last, the file on storage.
     */
    public static boolean saved(String phone) {
        // null until some account file exists; saved[0] is the name.
        String[] saved = CommonUtil.loadUserInfoFromFile();
        // Comparing with the phone, not just checking for non-null, tells this save apart from a
        // file an earlier test left behind.
        return saved != null && phone.equals(saved[0]);
    }

    /** A new user registered through 我的, then logged out with 退出登录. */
    private static String registeredAndLoggedOut(HomeGroupActivity home) {
        String phone = newPhone();
        register(home, phone, "secret1");
        back(home);
        Start.tap(home.findViewById(R.id.more_btn_exit));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        return phone;
    }

    /** The home screen comes back to the front. */
    private static void back(HomeGroupActivity home) {
        // Calling onPause and then onResume through the instrumentation replays a return to this
        // screen without starting another activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    }

    /** Fills the login or register form, submits it and returns the warning it shows, then closes it. */
    private static String submit(Activity page, String name, String password, boolean agree) {
        // The page type picks the form ids; any page that is not a RegisterActivity is treated as
        // the login page.
        boolean register = page instanceof RegisterActivity;
        fill(page, register ? R.id.register_edit_username : R.id.login_edit_username, name,
                register ? R.id.register_edit_password : R.id.login_edit_password, password, R.id.login_register_checkbox, agree);
        Start.tap(page.findViewById(register ? R.id.register_tv_commit : R.id.login_tv_commit));
        // Waits until a dialog with a tip message shows, since some warnings appear only after the
        // app's request returns.
        Phone.waitFor(() -> Start.dialog() != null && Start.dialog().isShowing()
                && Start.dialog().findViewById(R.id.commondialog_tipmsg) != null, 10000);
        String warning = ((TextView) Start.dialog().findViewById(R.id.commondialog_tipmsg)).getText().toString();
        // Dismissing with OK leaves the page ready for the next submit.
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        return warning;
    }

    private static String change(ModifyPwdActivity page, String old, String fresh) {
        // Clears earlier toasts so the wait below can tell a new toast from an old one.
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.modify_edit_pwd_old)).setText(old);
        ((EditText) page.findViewById(R.id.modify_edit_password_new)).setText(fresh);
        Start.tap(page.findViewById(R.id.modify_tv_commit));
        Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets the fields and the box directly, so no typing or key events reach the page.
     */
    private static void fill(Activity page, int nameId, String name, int passwordId, String password, int agreeId, boolean agree) {
        ((EditText) page.findViewById(nameId)).setText(name);
        ((EditText) page.findViewById(passwordId)).setText(password);
        ((CheckBox) page.findViewById(agreeId)).setChecked(agree);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
