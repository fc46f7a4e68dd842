/*
 * Robolectric tests that open the home activity's fifth bottom-bar tab and check what its rows do.
 * Most tests begin with more(). Several results arrive after a delay, so the tests wait on
 * Phone.waitFor with a timeout before asserting. Popups and dialogs are not found among the
 * activity's views; they are fetched through the application shadow or Start.dialog(). tapLink and
 * downloadReceivers are helpers for link spans and registered receivers.
 */
package com.privetia.wordsenior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.more.AboutUsActivity;
import com.privetia.wordsenior.more.ChangjianQuestionActivity;
import com.privetia.wordsenior.more.KetangbangDetailActivity;
import com.privetia.wordsenior.more.YinsishengmingActivity;
import com.privetia.wordsenior.stub.Phone;
import com.privetia.wordsenior.update.VersionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 我的's rows: night mode, share, update check, FAQ, About with the policy pages, and 课堂帮's sibling apps. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    /**
     * Starts the home activity and taps the fifth bottom-bar layout, so every caller begins on
     * that tab; the activity is returned for further view lookups.
     */
    private static HomeGroupActivity more() {
        HomeGroupActivity home = Start.home();
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout05));
        return home;
    }

    @Test
    public void nightModeRecoloursTheBars() {
        HomeGroupActivity home = more();
        View topbar = home.findViewById(R.id.topbar_layout);
        Start.tap(home.findViewById(R.id.more_style_layout));
        // The choice list lives in a PopupWindow, so it is read from the application shadow's
        // latest popup rather than from the activity; each reopening creates a new popup, which is
        // why it is fetched again below.
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_night_choose_lv);
        // Picking item 1 must store 1 in the night preference, show the night overlay view and
        // turn the top bar dark.
        shadowOf(choices).performItemClick(1);
        assertEquals(1, PrefUtil.get_NIGHT_THREE(home));
        assertEquals("开启", ((TextView) home.findViewById(R.id.more_style_tv_value)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.base_iv_night).getVisibility());
        assertEquals(home.getColor(R.color.dark_topbar_color), ((ColorDrawable) topbar.getBackground()).getColor());

        Start.tap(home.findViewById(R.id.more_style_layout));
        choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_night_choose_lv);
        shadowOf(choices).performItemClick(2); // 跟随系统: the phone is in day mode
        assertEquals("跟随系统", ((TextView) home.findViewById(R.id.more_style_tv_value)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.base_iv_night).getVisibility());
        // The same topbar view is checked after both picks, so following the system in day mode
        // must restore the normal red colour.
        assertEquals(home.getColor(R.color.normal_red_color), ((ColorDrawable) topbar.getBackground()).getColor());
    }

    @Test
    public void sharingWithoutWeChatInstalledDoesNothing() {
        HomeGroupActivity home = more();
        Start.tap(home.findViewById(R.id.more_share_weixin));
        Start.tap(home.findViewById(R.id.more_share_friend));
        // Neither share tap may start an activity or finish the home screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void checkingForAnUpdateSaysThisIsTheNewest() {
        HomeGroupActivity home = more();
        Start.tap(home.findViewById(R.id.more_checkupdate));
        assertTrue(ShadowToast.showedToast("检查更新中..."));
        // The final toast comes later, so the test waits up to 10000 for it; the assert that
        // follows then reports the actual text if the wait ran out.
        Phone.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpdateDialogsDownloadReceiverIsReleasedWhenUnbound() {
        HomeGroupActivity home = Start.home();
        VersionView update = new VersionView(home);
        // Building the dialog with a download URL must register exactly one download-complete
        // receiver, and unbindService must remove it, so the count goes from 1 to 0.
        update.getDialog("新版本", "http://127.0.0.1/app.apk", "/apk/", "app.apk", "title");
        assertEquals(1, downloadReceivers());
        update.unbindService();
        assertEquals(0, downloadReceivers());
    }

    /**
     * Counts only receivers whose filter has the download-complete action, so other receivers
     * never change the result.
     */
    private static long downloadReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    @Test
    public void theFaqShowsTheSupportContact() {
        HomeGroupActivity home = more();
        Start.tap(home.findViewById(R.id.more_feedback));
        ChangjianQuestionActivity faq = Start.next(home, ChangjianQuestionActivity.class);
        // Start.texts collects the window's text and is checked with contains, so the contact line
        // may sit in any view.
        assertTrue(Start.texts(faq.getWindow().getDecorView()).contains("客服微信号：demo2015"));
        Start.tap(faq.findViewById(R.id.about_us_lianxi_qq));
        // The dialog opened by the contact row must hold both the tip string and the contact id.
        String dialog = Start.texts(Start.dialog().getWindow().getDecorView());
        assertTrue(dialog.contains(faq.getString(R.string.advice_dialog_tip01)));
        assertTrue(dialog.contains("demo2015"));
    }

    @Test
    public void aboutOpensThePolicyWhichFallsBackToTheBundledText() {
        HomeGroupActivity home = more();
        Start.tap(home.findViewById(R.id.more_aboutus));
        AboutUsActivity about = Start.next(home, AboutUsActivity.class);
        assertTrue(Start.texts(about.getWindow().getDecorView()).contains("客服微信号：demo2015"));
        Start.tap(about.findViewById(R.id.yinsi_tv_feedback));
        assertTrue(Start.texts(Start.dialog().getWindow().getDecorView()).contains(about.getString(R.string.yinsi_feedback)));
        Start.tap(about.findViewById(R.id.beian_tv));
        // The record row starts a browser intent, and only its data string is compared.
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals("https://beian.miit.gov.cn", browser.getDataString());

        Start.tap(about.findViewById(R.id.yinsi_tv));
        YinsishengmingActivity policy = Start.next(about, YinsishengmingActivity.class);
        WebView web = policy.findViewById(R.id.web_view);
        assertEquals("http://docs.example/yinsi02/wordsenior_yinsi_shengming.html", shadowOf(web).getLastLoadedUrl());
        // the stand-in has no such page: the WebView reports the HTTP error
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, null, null);
        // After the error the client loads the bundled page through loadDataWithBaseURL, and its
        // data must contain the policy title; the null request and response passed above are all
        // this fallback is given.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("隐私政策"));
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.topbar_text)).getText().toString());
    }

    @Test
    public void thePrivacyDialogsLinksOpenThePolicyAndTheAgreement() {
        // A fresh launch shows the first-run dialog, whose message view holds both clickable
        // links.
        HomeGroupActivity home = Start.launch().get();
        TextView message = Start.dialog().findViewById(R.id.commondialog_tipmsg);
        tapLink(message, "《用户协议》");
        YinsishengmingActivity agreement = Start.next(home, YinsishengmingActivity.class);
        assertEquals("http://docs.example/yinsi02/wordsenior_yonghu_xieyi.html",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The same message view is used for the second link, so the dialog is still showing after
        // the first link opened the agreement.
        tapLink(message, "《隐私政策》");
        YinsishengmingActivity policy = Start.next(home, YinsishengmingActivity.class);
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.topbar_text)).getText().toString());
    }

    /** A tap on a link in a text: LinkMovementMethod runs the first ClickableSpan under the tapped character. */
    static void tapLink(TextView text, String link) {
        Spanned spanned = (Spanned) text.getText();
        // Adding 1 puts the offset inside the link; e.g. a link starting at index 10 gives at =
        // 11, and getSpans(11, 11) returns the spans that cover that character. A missing link
        // makes indexOf return -1, so at becomes 0.
        int at = spanned.toString().indexOf(link) + 1;
        spanned.getSpans(at, at, ClickableSpan.class)[0].onClick(text);
        Phone.waitFor(() -> true, 0);
    }

    @Test
    public void aSiblingAppIsDownloadedAndOfferedForInstall() {
        // The 4000 given here is the size asserted for the downloaded file at the end.
        Phone.content("/upload/app_yinbiao.apk", 4000);
        HomeGroupActivity first = more();
        // On the first launch the row is hidden. That activity is finished and a second launch
        // follows, and the test waits for the start layout to disappear before it uses the row.
        assertEquals(View.GONE, first.findViewById(R.id.more_ketangbang).getVisibility());
        first.finish();

        HomeGroupActivity home = Start.launch().get();
        Phone.waitFor(() -> home.findViewById(R.id.base_start_layout).getVisibility() == View.GONE, 10000);
        Start.tap(home.findViewById(R.id.main_group_bottombar_layout05));
        Start.tap(home.findViewById(R.id.more_ketangbang));
        GridView apps = Start.dialog().findViewById(R.id.dialog_ketangbang_gridview);
        // The first grid item's view is built straight from the adapter and tapped, so the test
        // does not need the grid to be laid out.
        Start.tap(apps.getAdapter().getView(0, null, apps));
        KetangbangDetailActivity detail = Start.next(home, KetangbangDetailActivity.class);
        TextView download = detail.findViewById(R.id.ketangbang_detail_download);
        assertTrue(download.getText().toString().startsWith("下载安装"));
        Start.tap(download);
        // The button is checked for null first, because another dialog or none may be showing
        // while the download runs.
        Phone.waitFor(() -> Start.dialog().findViewById(R.id.commondialog_ok) != null
                && "去授权".equals(((TextView) Start.dialog().findViewById(R.id.commondialog_ok)).getText().toString()), 10000);
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is found under the "mounted" external files directory by the install URI's last
        // path segment, and its length must match the 4000 registered above.
        File apk = new File(detail.getExternalFilesDir("mounted"), install.getData().getLastPathSegment());
        assertEquals(4000, apk.length());
        // The return value of waitFor is asserted here, so the test fails if the server stats
        // never contain the download entry within 5000.
        assertTrue(Phone.waitFor(() -> Phone.server.stats().contains("downwordse,1"), 5000));
    }
}
