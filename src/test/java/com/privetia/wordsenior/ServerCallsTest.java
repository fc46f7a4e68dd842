/*
 * Calls LoadDataManager and HttpXmlClient directly against the server Phone.up brings up, with no
 * activities involved. Each test resets PrefUtil's cached preferences so the logged-in user of an
 * earlier test is not reused. The tests check the JSON-filled beans and the null results of
 * refused or failed requests.
 */
package com.privetia.wordsenior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privetia.wordsenior.bean.ChangePointBean;
import com.privetia.wordsenior.bean.JsonResultBean;
import com.privetia.wordsenior.bean.PayInfoBean;
import com.privetia.wordsenior.bean.PriceInfoBean;
import com.privetia.wordsenior.bean.UserBean;
import com.privetia.wordsenior.common.CommonUtil;
import com.privetia.wordsenior.common.PrefUtil;
import com.privetia.wordsenior.net.HttpXmlClient;
import com.privetia.wordsenior.net.LoadDataManager;
import com.privetia.wordsenior.net.URLUtils;
import com.privetia.wordsenior.stub.Phone;
import com.privetia.wordsenior.update.VersionBean;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;

/** The app's server calls (net/LoadDataManager over HttpXmlClient, read by ResultHandler) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private Application app;
    private LoadDataManager net;

    @Before
    public void phone() {
        Phone.up();
        // PrefUtil caches its preferences; nulling them makes it reload them for this test's
        // application.
        PrefUtil.preferences = null;
        app = RuntimeEnvironment.getApplication();
        net = LoadDataManager.getInstance(app);
    }

    @Test
    public void formBodyCarriesChineseAndReservedCharacters() {
        // The space and the reserved characters & = + % must survive form encoding. The server's
        // recorded feedback has to contain the exact string.
        JsonResultBean sent = net.getFeedback("单词 a&b=c+d%", null);
        assertEquals(1, sent.getCode());
        assertEquals("提交成功", sent.getMsg());
        assertTrue(Phone.server.feedback().contains("单词 a&b=c+d%"));
    }

    @Test
    public void refusedOrFailedRequestGivesNull() throws Exception {
        // The unknown action gets a 404, and post gives null instead of a body.
        assertNull(HttpXmlClient.post(URLUtils.URL + "/app_cms/App099Action.action", new HashMap<>())); // 404
        assertNull(HttpXmlClient.get("http://docs.example/none.html"));
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            // Binding to port 0 picks a free port; closing the socket leaves it with no listener,
            // so connections through it are refused.
            closed = socket.getLocalPort();
        }
        String port = System.getProperty("http.proxyPort");
        // Routing HTTP through the closed port makes every request fail to connect. The finally
        // block restores the old port for later tests.
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            assertNull(net.getPriceInfoBean());
            assertNull(HttpXmlClient.get("http://config-host.example/yinsi/value_sample.txt"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void beansAreFilledFromTheServersJson() {
        String user = "13611990001"; // unique in the stand-in's registry for this JVM
        String md5 = CommonUtil.getMD5Pwd("secret1");
        assertEquals(1, net.getRegisterBean(user, md5).getCode());
        JsonResultBean again = net.getRegisterBean(user, md5);
        // A second registration with the same name gets code 0 and the taken-name message.
        assertEquals(0, again.getCode());
        assertEquals("该用户名已被注册", again.getMsg());
        UserBean wrong = net.getLoginBean(user, CommonUtil.getMD5Pwd("secret2"));
        assertEquals("用户名或密码错误", wrong.getMsg());
        // A failed login leaves the username unset.
        assertNull(wrong.getUsername());
        UserBean in = net.getLoginBean(user, md5);
        assertEquals(user, in.getUsername());
        assertEquals(0, in.getPoints());
        PrefUtil.saveUsername(app, in.getUsername()); // as LoginActivity does

        PriceInfoBean prices = net.getPriceInfoBean();
        assertEquals(4, prices.getSaleList().size());
        assertEquals(12, prices.getSaleList().get(1).getPrice());
        assertEquals(1.1, prices.getSaleList().get(1).getSale(), 0);
        assertEquals(1, prices.getAlipay());
        assertEquals(1, prices.getWechatpay());
        assertEquals(0, prices.getCardpay());

        PayInfoBean order = net.getPayInfoBean("01", 6);
        // jiemi turns the order info back into the query string, which must carry the same order
        // number and the asked amount of 6.
        assertEquals("out_trade_no=" + order.getOrderNumber() + "&subject=study_coins&total_amount=6",
                CommonUtil.jiemi(order.getInfo()));
        PayReq req = net.getPayInfoBean_wx(12).getPayReq();
        assertEquals("1900000001", req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.prepayId.startsWith("wxWS"));

        // Points are queried for the user saved above. With 0 coins, spending 10 gets code 0 and
        // 学币不足.
        assertEquals(0, net.getQueryPointBean().getCountPoints());
        ChangePointBean spend = net.getSpendPointBean(10);
        assertEquals(0, spend.getCode());
        assertEquals("学币不足", spend.getMsg());
        assertEquals(1, net.getCheckPayFailedBean().getCode());

        // Asking with version 29 must report version 30 and its description.
        VersionBean version = net.getCheckUpdateBean(29);
        assertEquals(30, version.getNumber());
        assertEquals("新版本_修复了一些问题", version.getDescription());
    }
}
