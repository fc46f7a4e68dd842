/*
 * Covers the 获取学币 screen, WXPayEntryActivity: tier display and choice, WeChat and Alipay outcomes,
 * the balance, refresh, and the support contact. openPoints and register build the logged-in state
 * the screen needs, registering a fresh user through the real screens each time. PayTask's result
 * status is set per test and reset after each one. Leaving an activity and coming back is imitated
 * by back(), a pause and resume, so screens reread prefs and login state.
 */
package com.privetia.wordsenior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.app.Activity;
import android.graphics.Paint;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alipay.sdk.app.PayTask;
import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.more.LoginActivity;
import com.privetia.wordsenior.more.RegisterActivity;
import com.privetia.wordsenior.stub.Phone;
import com.privetia.wordsenior.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/** 我的 → 获取学币: the price tiers, WeChat or Alipay, the balance, 刷新 and the contact. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    /**
     * Static so names stay unique across all tests in the JVM. Each signUp takes the next value.
     */
    private static final AtomicInteger USERS = new AtomicInteger();

    @After
    public void unpaid() {
        // Tests that never set a status therefore get 6001, the result alipayUnpaidIsCancelled
        // expects to end in 支付取消.
        PayTask.setResultStatus("6001");
    }

    @Test
    public void tiersShowCoinsStruckPriceAndBadge() {
        WXPayEntryActivity pay = openPoints();
        assertEquals("0", text(pay, R.id.coin_value01));
        assertEquals("30 元", text(pay, R.id.points_sale_tip)); // four tiers: the third is picked
        GridView tiers = pay.findViewById(R.id.points_sale_listview);
        assertEquals(4, tiers.getChildCount());
        // Lines are coins, label, price and, where present, the original price. Tier 0 has no
        // fourth line, while tier 1 adds 13元.
        assertEquals("300\n学币\n6元\n", Start.texts(tiers.getChildAt(0)));
        assertEquals("660\n学币\n12元\n13元\n", Start.texts(tiers.getChildAt(1)));
        TextView struck = tiers.getChildAt(1).findViewById(R.id.item_sale_gridview_tv_yuanjia);
        assertTrue((struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        ImageView badge = tiers.getChildAt(1).findViewById(R.id.item_sale_gridview_iv_zhekou);
        assertEquals(R.drawable.ic_zhekou_01, shadowOf(badge.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, tiers.getChildAt(0).findViewById(R.id.item_sale_gridview_iv_zhekou).getVisibility());
        assertEquals("4420\n学币\n68元\n88元\n", Start.texts(tiers.getChildAt(3)));
        assertTrue(tiers.getChildAt(3).getBottom() <= tiers.getHeight()); // the grid shows its last row whole
        // Position 1 is the 660-coin, 12元 tier, and the tip follows the choice.
        tiers.performItemClick(tiers.getChildAt(1), 1, 0);
        assertEquals("12 元", text(pay, R.id.points_sale_tip));
    }

    @Test
    public void weChatSaysItIsNotInstalled() {
        WXPayEntryActivity pay = openPoints();
        Start.tap(pay.findViewById(R.id.pay_commit));
        // WeChat is the method used when no other row was tapped, and it refuses here with an
        // install prompt.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayUnpaidIsCancelled() {
        WXPayEntryActivity pay = openPoints();
        // Tapping the Alipay row must move the selected radio image onto zhifubao_check.
        Start.tap(pay.findViewById(R.id.points_layout_zhifubao));
        ImageView picked = pay.findViewById(R.id.zhifubao_check);
        assertEquals(R.drawable.ic_radio_single_check_select, shadowOf(picked.getDrawable()).getCreatedFromResId());
        Start.tap(pay.findViewById(R.id.pay_commit));
        assertTrue(Phone.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("0", text(pay, R.id.coin_value01));
    }

    @Test
    public void alipayPendingOrFailedAddsNothing() {
        WXPayEntryActivity pay = openPoints();
        Start.tap(pay.findViewById(R.id.points_layout_zhifubao));
        // Status 8000 must end in 支付结果确认中 and 4000 in 支付失败, each without crediting coins.
        PayTask.setResultStatus("8000");
        Start.tap(pay.findViewById(R.id.pay_commit));
        assertTrue(Phone.waitFor(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()), 5000));
        PayTask.setResultStatus("4000");
        Start.tap(pay.findViewById(R.id.pay_commit));
        assertTrue(Phone.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("0", text(pay, R.id.coin_value01));
    }

    @Test
    public void alipayPaidAddsTheTierCoins() {
        WXPayEntryActivity pay = openPoints();
        GridView tiers = pay.findViewById(R.id.points_sale_listview);
        // Tier 1 is picked first, so the credited amount, 660, is that tier's coins rather than
        // the third tier's.
        tiers.performItemClick(tiers.getChildAt(1), 1, 0);
        Start.tap(pay.findViewById(R.id.points_layout_zhifubao));
        PayTask.setResultStatus("9000"); // this test pays
        Start.tap(pay.findViewById(R.id.pay_commit));
        assertTrue(Phone.waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("660", text(pay, R.id.coin_value01));
        // Both the shown balance and the stored points must hold the credit.
        assertEquals(660, PrefUtil.getPoints(pay));
    }

    @Test
    public void contactShowsTheSupportIdTheLoginScreenFetched() {
        WXPayEntryActivity pay = openPoints();
        // The login screen fetched and saved this id, and openPoints waited for that before going
        // on.
        assertEquals("wordsenior_help", text(pay, R.id.points_question_qq));
        Start.tap(pay.findViewById(R.id.points_question_qq));
        assertEquals("wordsenior_help", ((TextView) Start.dialog().findViewById(R.id.weixin_tv)).getText().toString());
    }

    @Test
    public void paidUnitPassesItsTipAndAsksToLogIn() {
        HomeGroupActivity home = Start.home();
        String user = register(home);
        // Exit plus ok logs the new user out, so the unit flow below runs without a login.
        Start.tap(home.findViewById(R.id.more_btn_exit));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout01));
        ListView terms = home.findViewById(R.id.main_grid_view_newbook);
        Phone.waitFor(() -> terms.getChildCount() > 0, 2000);
        Start.tap(terms.getChildAt(0).findViewById(R.id.item_group_new_layout01));
        UnitWordActivity units = Start.next(home, UnitWordActivity.class);
        Start.tap(((ListView) units.findViewById(R.id.unit_listview)).getChildAt(2)); // Unit 3: not free
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        // The pay screen starts only after work triggered by the ok, so the start is polled.
        Phone.waitFor(() -> shadowOf(units).peekNextStartedActivity() != null, 5000);
        WXPayEntryActivity pay = Start.next(units, WXPayEntryActivity.class);
        assertEquals("下载本单元单词音频需要学币：", text(pay, R.id.coin_tip01));
        assertEquals("10", text(pay, R.id.coin_tip_value01));
        // Logged out, the payment controls stay hidden and the login button shows instead.
        assertEquals(View.GONE, pay.findViewById(R.id.points_layout_pay_control).getVisibility());

        Start.tap(pay.findViewById(R.id.points_to_login));
        LoginActivity login = Start.next(pay, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_edit_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_edit_password)).setText("secret1");
        Start.tap(login.findViewById(R.id.login_register_checkbox));
        Start.tap(login.findViewById(R.id.login_tv_commit));
        assertTrue(Phone.waitFor(() -> login.isFinishing() && AccountTest.saved(user), 5000));
        // Resuming the pay screen makes it reread the login, which swaps the login button for the
        // payment controls.
        back(pay);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.points_layout_pay_control).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.points_to_login).getVisibility());
    }

    @Test
    public void refreshShowsTheServersBalance() {
        WXPayEntryActivity pay = openPoints();
        PrefUtil.savePoints(pay, 50); // a balance kept on the phone that the server's ledger doesn't hold
        // The resume rereads the stored 50 before refresh is tapped.
        back(pay);
        assertEquals("50", text(pay, R.id.coin_value01));
        Start.tap(pay.findViewById(R.id.points_question_refresh));
        // Refresh replaces the local 50 with the server's balance of 0.
        assertTrue(Phone.waitFor(() -> "0".equals(text(pay, R.id.coin_value01)), 5000));
    }

    /** Home, then 我的 → 登录 → 注册 with a new user, back to 我的 → 获取学币 with the tiers loaded. */
    static WXPayEntryActivity openPoints() {
        return openPoints(Start.home());
    }

    /**
     * Waits for the support id in the prefs before registering, so the contact test can read it.
     * Registering from the login screen finishes it as well, and back(home) then shows 我的 logged
     * in.
     */
    public static WXPayEntryActivity openPoints(HomeGroupActivity home) {
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout05));
        Start.tap(home.findViewById(R.id.more_tv_login));
        LoginActivity login = Start.next(home, LoginActivity.class);
        Phone.waitFor(() -> "wordsenior_help".equals(PrefUtil.get_TEST_TEMP(login)), 5000);
        Start.tap(login.findViewById(R.id.login_tv_register));
        signUp(Start.next(login, RegisterActivity.class));
        back(home);
        Start.tap(home.findViewById(R.id.more_my_points_layout));
        WXPayEntryActivity pay = Start.next(home, WXPayEntryActivity.class);
        // points_scroll turns visible once the tiers are loaded.
        assertTrue(Phone.waitFor(() -> pay.findViewById(R.id.points_scroll).getVisibility() == View.VISIBLE, 5000));
        return pay;
    }

    /** 我的 → 注册 with a new user; back on 我的, logged in. */
    static String register(HomeGroupActivity home) {
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout05));
        Start.tap(home.findViewById(R.id.more_tv_register));
        String user = signUp(Start.next(home, RegisterActivity.class));
        back(home);
        return user;
    }

    private static String signUp(RegisterActivity register) {
        // "1361100" plus the count padded to four digits: count 1 gives 13611000001, eleven
        // digits. The 1361199 prefix used in ServerCallsTest is only reached at count 9900.
        String user = String.format("1361100%04d", USERS.incrementAndGet()); // the stand-in's registry lives as long as the JVM
        ((EditText) register.findViewById(R.id.register_edit_username)).setText(user);
        ((EditText) register.findViewById(R.id.register_edit_password)).setText("secret1");
        Start.tap(register.findViewById(R.id.login_register_checkbox));
        Start.tap(register.findViewById(R.id.register_tv_commit));
        // Passes only when the register screen has finished and AccountTest.saved reports the user
        // as stored.
        assertTrue(Phone.waitFor(() -> register.isFinishing() && AccountTest.saved(user), 5000));
        return user;
    }

    /** The user comes back to an activity below: it pauses and resumes. */
    static void back(Activity activity) {
        // Pause then resume, without stopping, runs only the callbacks a return to the activity
        // ends with.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        Phone.waitFor(() -> true, 0);
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
