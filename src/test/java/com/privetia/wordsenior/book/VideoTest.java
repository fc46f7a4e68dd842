/*
 * Robolectric tests of term 1's video lesson list. They serve six lesson files at their table
 * sizes, download lessons through the size dialog and play one in ExoPlayer from a modified copy
 * the app writes next to the download. They also check the coin rules: a logged-out allowance of
 * three lessons, then the recharge screen; and, once logged in, a free first lesson and 20 coins
 * for each later one. The tall screen qualifier keeps every row laid out, which row() needs
 * because it indexes list children directly.
 */
package com.privetia.wordsenior.book;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.common.Constant;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.stub.Phone;
import com.privetia.wordsenior.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** 课本 → 视频课 (人教版 terms 1-5): a lesson downloaded and played by ExoPlayer, and what a lesson costs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class VideoTest {
    /** Where the stand-in serves 视频课 term 1, and its lesson sizes in GroupMainWordView (lessons 1-6). */
    private static final String TERM0 = "/privetia_word_senior/a_video_book/term0";
    /**
     * Shown as megabytes of 1048576 bytes; for example 12318222 is about 11.75 and shows as 11.7M
     * on lesson 2's row.
     */
    private static final int[] SIZES = {22689478, 12318222, 16414171, 18568135, 16526571, 21760020};

    @After
    public void leave() {
        Screens.leaveAll();
    }

    @Test
    public void lessonPlaysInExoPlayerFromTheCopyTheAppMakes() throws Exception {
        HomeGroupActivity home = Start.home();
        UnitVideoActivity lessons = open(home);
        // The list opens with a header row, the course line and a count of 25 小节, before any
        // lesson.
        assertTrue(Start.texts(lessons.findViewById(R.id.unit_listview)).startsWith("人教版课本同步视频，逐单元精讲重点词汇、句型和课文。\n25 小节\n"));
        assertEquals("语法\n第2讲\n冠词的用法\n11.7M\n", Start.texts(row(lessons, 1)));

        // Lesson index 1 is about 11.7M, which is under the 20 MB size at which the copy is made.
        download(lessons, 1);
        Start.tap(row(lessons, 1));
        VideoPlayerActivity video = Screens.next(lessons, VideoPlayerActivity.class);
        StyledPlayerView view = video.findViewById(R.id.player_view);
        assertTrue(Phone.waitFor(() -> view.getPlayer() != null, 5000));

        // under 20 MB: played from a copy whose first 100 KB are each one less
        File file = new File(Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_BOOK + "0_1");
        // The copy has the downloaded file's path with "_.mp4" appended and the same length.
        File copy = new File(file.getPath() + "_.mp4");
        assertEquals(file.length(), copy.length());
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xFA, (byte) 0xFF}, bytes(copy, 0, 3));
        // Reads from 100 * 1024 - 1, so the first byte read is the last altered one and the other
        // two lie past the altered range.
        assertArrayEquals(new byte[]{(byte) 0xFF, 0, 0}, bytes(copy, 100 * 1024 - 1, 3));
        Player exo = view.getPlayer();
        // ExoPlayer is handed the copy's path, not the downloaded file.
        assertEquals(copy.getPath(), exo.getCurrentMediaItem().localConfiguration.uri.getPath());
        // the stand-in's made-up bytes are no video: ExoPlayer's extractors say so
        assertTrue(Phone.waitFor(() -> exo.getPlayerError() != null, 10000));
        // TYPE_SOURCE marks an error that comes from loading the media source.
        assertEquals(ExoPlaybackException.TYPE_SOURCE, ((ExoPlaybackException) exo.getPlayerError()).type);

        Start.tap(video.findViewById(R.id.play_back));
        // The back button finishes the player screen.
        assertTrue(video.isFinishing());
    }

    @Test
    public void lessonOneIsFreeTheOthersCostTwentyCoinsAndThreeAreFreeLoggedOut() {
        HomeGroupActivity home = Start.home();
        UnitVideoActivity lessons = open(home);
        // logged out, without coins: three lessons, then the recharge screen
        for (int lesson = 1; lesson <= 3; lesson++) {
            download(lessons, lesson);
        }
        // The logged-out allowance is counted in a preference: after lessons 1-3 it reads 3, and
        // lesson 4 goes to recharge instead of downloading.
        assertEquals(3, PrefUtil.get_DOWNLOAD_COUNT_BOOK_VIDEO(lessons));
        Start.tap(row(lessons, 4));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertPayScreen(lessons);

        // logged in: the price shows; lesson 1 is free, lesson 6 costs 20
        PrefUtil.saveUsername(lessons, "reader");
        lessons = open(home);
        assertTrue(Start.texts(row(lessons, 5)).contains("20学币"));
        // Lesson index 0 downloads even logged in with no coins, because it is free.
        download(lessons, 0);
        Start.tap(row(lessons, 5));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertPayScreen(lessons);
        // Exactly 20 coins, so the charge for lesson 6 leaves 0.
        PrefUtil.savePoints(lessons, 20);
        download(lessons, 5);
        assertEquals(0, PrefUtil.getPoints(lessons));
    }

    /** 课本 → term 1's row → 视频课, each lesson's file put in the stand-in's content folder. */
    private static UnitVideoActivity open(HomeGroupActivity home) {
        // Serves every lesson up front, so any row tapped can download.
        for (int i = 0; i < SIZES.length; i++) {
            Phone.content(TERM0 + "/unit" + i + ".mp4", SIZES[i]);
        }
        ListView terms = home.findViewById(R.id.main_grid_view_newbook);
        Start.tap(terms.getChildAt(0).findViewById(R.id.item_group_new_layout_video));
        return Screens.next(home, UnitVideoActivity.class);
    }

    /** The lesson's row, below the list's header. */
    private static View row(UnitVideoActivity lessons, int lesson) {
        // Lets the list lay out first; getChildAt(lesson + 1) skips the header, which is child 0.
        Phone.waitFor(() -> false, 100);
        return ((ListView) lessons.findViewById(R.id.unit_listview)).getChildAt(lesson + 1);
    }

    /** Taps a missing lesson, accepts the size dialog and waits for its file. */
    private static void download(UnitVideoActivity lessons, int lesson) {
        Start.tap(row(lessons, lesson));
        // Checks that this is the size dialog and not a pay prompt, before OK is tapped.
        assertTrue(Start.texts(Start.dialog().getWindow().getDecorView()).contains("本小节视频的文件的总大小为"));
        ShadowToast.reset();
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        assertTrue(Phone.waitFor(() -> lessons.unitFileExist(0, lesson) && Screens.downloaded(), 20000));
        // Pauses after the file appears, so the next tap meets a settled list.
        Phone.waitFor(() -> false, 200);
    }

    private static void assertPayScreen(UnitVideoActivity lessons) {
        // Runs pending main-looper tasks so the recharge intent has already been started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(lessons).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // The first call consumed the pay intent, so null here proves only one screen was started.
        assertNull(shadowOf(lessons).getNextStartedActivity());
    }

    /**
     * Reads n bytes from offset at; readFully throws if the file ends first.
     */
    private static byte[] bytes(File f, long at, int n) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            byte[] b = new byte[n];
            raf.seek(at);
            raf.readFully(b);
            return b;
        }
    }
}
