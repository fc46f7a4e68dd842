package com.privetia.wordsenior.zhuanti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.privetia.wordsenior.HomeGroupActivity;
import com.privetia.wordsenior.PointsTest;
import com.privetia.wordsenior.R;
import com.privetia.wordsenior.Start;
import com.privetia.wordsenior.book.Screens;
import com.privetia.wordsenior.book.UnitWordActivity;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.listen.ListenPlayerActivity;
import com.privetia.wordsenior.net.LoadDataManager;
import com.privetia.wordsenior.stub.Phone;
import com.privetia.wordsenior.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** 高考英语听力模拟 and 真题: UnitWordActivity (400, 500) to ListenPlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class ListenExamTest {
    @After
    public void leave() {
        Screens.leaveAll(); // the players stop their position threads
    }

    @Test
    public void mockTestFreeUnitOpensThePlayerWithItsQuestions() {
        HomeGroupActivity home = Taps.zhuantiTab();
        Start.tap(Taps.cell(home, R.id.group_exam_gridview_listen_moni, 0)); // 第 1 组
        UnitWordActivity units = Start.next(home, UnitWordActivity.class);
        assertEquals("1\n10.2M\n免费\n高考英语听力模拟测试\n2\n9.6M\n免费\n高考英语听力模拟测试\n",
                Start.texts(units.findViewById(R.id.unit_listview)).trim() + "\n");
        Phone.content("/privetia_word_senior/listen/a_moni_new/term0/unit0.mp3", 10670138);
        Taps.download(units, 0);
        Start.tap(Taps.cell(units, R.id.unit_listview, 0));
        ListenPlayerActivity player = Screens.next(units, ListenPlayerActivity.class);

        ListView questions = player.findViewById(R.id.listen_listview);
        assertTrue(Phone.waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() > 0, 5000));
        assertTrue(Start.texts(questions).startsWith("What does the woman want to buy?\n原文\n A book.\n"));
        assertEquals(0, questions.getFooterViewsCount()); // no paper image for the mock tests
    }

    @Test
    public void aPastPaperHasNoFreeUnit() {
        HomeGroupActivity home = Taps.zhuantiTab();
        Start.tap(Taps.cell(home, R.id.group_exam_gridview_listen, 0)); // 2016年
        UnitWordActivity units = Start.next(home, UnitWordActivity.class);
        assertFalse(Start.texts(units.findViewById(R.id.unit_listview)).contains("免费"));
        Start.tap(Taps.cell(units, R.id.unit_listview, 0));
        Start.tap(Start.dialog().findViewById(R.id.commondialog_ok));
        WXPayEntryActivity pay = Taps.open(units, WXPayEntryActivity.class).get();
        assertEquals(units.getString(R.string.points_top_tip_listen), pay.getIntent().getStringExtra("points_tip"));
    }

    @Test
    public void aPastPaperBoughtWithStudyCoinsOpensWithItsPaperImage() {
        HomeGroupActivity home = Start.home();
        WXPayEntryActivity pay = PointsTest.openPoints(home); // registered and logged in through 我的
        Start.tap(pay.findViewById(R.id.points_layout_zhifubao));
        PayTask.setResultStatus("9000"); // this test pays
        try {
            Start.tap(pay.findViewById(R.id.pay_commit));
            assertTrue(Phone.waitFor(() -> PrefUtil.getPoints(home) > 0, 5000));
        } finally {
            PayTask.setResultStatus("6001");
        }
        int coins = PrefUtil.getPoints(home);

        Start.tap(home.findViewById(R.id.main_group_bottombar_layout04));
        Taps.idle();
        Start.tap(Taps.cell(home, R.id.group_exam_gridview_listen, 0)); // 2016年
        UnitWordActivity units = Start.next(home, UnitWordActivity.class);
        assertTrue(Start.texts(units.findViewById(R.id.unit_listview)).startsWith("1\n10.6M\n10学币\n"));
        Phone.content("/privetia_word_senior/listen/zhenti_term0/unit0.mp3", 11115747);
        Taps.download(units, 0);
        LoadDataManager net = LoadDataManager.getInstance(home);
        assertTrue(Phone.waitFor(() -> net.getQueryPointBean().getCountPoints() == coins - 10, 10000));
        Start.tap(Taps.cell(units, R.id.unit_listview, 0));
        ListenPlayerActivity player = Screens.next(units, ListenPlayerActivity.class);

        ListView questions = player.findViewById(R.id.listen_listview);
        assertTrue(Phone.waitFor(() -> questions.getFooterViewsCount() == 1, 5000));
        assertEquals(R.drawable.zhenti_08_00, player.getIntent().getIntExtra("imageId", -1));
        assertEquals("原文", Start.texts(player.findViewById(R.id.listen_bottom_yuanwen)).trim());
    }
}
