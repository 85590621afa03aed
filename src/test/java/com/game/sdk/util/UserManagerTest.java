package com.game.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.game.sdk.TTWAppService;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.sdkhttp.OnHttpRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** UserManager's calls against a local server that stands for the account server. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private static final String SDK = "POST http://sdk.gamehub.example/sdk/";

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private Context context;
    private UserManager manager;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String uri = exchange.getRequestURI().toString();
            requests.add(exchange.getRequestMethod() + " " + uri + " " + body.toString("UTF-8"));
            byte[] reply = ("reply to " + uri.substring(uri.lastIndexOf('/') + 1)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(uri.endsWith("version.php") ? 500 : 200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        context = RuntimeEnvironment.getApplication();
        manager = UserManager.getInstance(context);
        manager.setUserInfo(null);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Collects the answers that reach the main thread, each as "ok:" or "failed:" and the text. */
    private static class Answers implements OnHttpRequest {
        final List<String> list = new ArrayList<>();

        @Override
        public void onSuccess(String result) {
            list.add("ok:" + result);
        }

        @Override
        public void onFailed(String message) {
            list.add("failed:" + message);
        }

        List<String> await(int count) throws InterruptedException {
            for (int i = 0; i < 1000 && list.size() < count; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return list;
        }
    }

    @Test
    public void accountCallsPostTheirBodies() throws Exception {
        Answers answers = new Answers();
        manager.userLogin(context, "login-body", answers);
        answers.await(1);
        manager.SDKUserRegister(context, "register-body", answers);
        answers.await(2);
        manager.userRegisterGetName(context, "name-body", answers);
        answers.await(3);
        manager.getRegisterIdentification(context, "13800000000", "reg", answers);
        answers.await(4);
        manager.loadOnlineUserInfo(context, "info-body", answers);
        answers.await(5);
        assertFalse(manager.checkLogin());
        UserInfo user = new UserInfo();
        user.username = "player";
        user.sign = "s1gn";
        manager.setUserInfo(user);
        assertTrue(manager.checkLogin());
        manager.userLogout(context, answers);
        assertEquals("ok:reply to logout.php", answers.await(6).get(5));
        assertEquals(Arrays.asList(
                SDK + "login.php login-body",
                SDK + "register.php register-body",
                SDK + "getUserName.php name-body",
                SDK + "sendCode.php {\"a\":\"13800000000\",\"b\":\"reg\"}",
                SDK + "newSearchUserBuImeil.php info-body",
                SDK + "logout.php {\"a\":\"player\",\"b\":\"s1gn\"}"), requests);
    }

    @Test
    public void orderCallsPostTheirBodies() throws Exception {
        Answers answers = new Answers();
        manager.orderSubmission(context, "order-body", answers);
        answers.await(1);
        manager.dianzuiPay(context, "dianzui-body", answers);
        answers.await(2);
        manager.getIApppayKey(context, answers);
        assertEquals(Arrays.asList("ok:reply to iapppay.php", "ok:reply to dianzhui.php",
                "ok:reply to get_iapppay_config.php"), answers.await(3));
        assertEquals(Arrays.asList(
                SDK + "iapppay/iapppay.php order-body",
                SDK + "dianzhui/dianzhui.php dianzui-body",
                SDK + "get_iapppay_config.php "), requests);
    }

    @Test
    public void infoCallsPostTheirBodiesAndAServerErrorFails() throws Exception {
        TTWAppService.appid = "app-1";
        TTWAppService.gameid = "game-2";
        TTWAppService.agentid = "agent-3";
        UserInfo user = new UserInfo();
        user.username = "player";
        manager.setUserInfo(user);
        Answers answers = new Answers();
        manager.SDKServerPingCheck(context, answers);
        answers.await(1);
        manager.getTelAndQQ(context, answers);
        answers.await(2);
        manager.appUpdateCheck(context, answers);
        answers.await(3);
        manager.notice(context, "android", answers);
        answers.await(4);
        manager.getAnouncement(context, 2, "imei-9", answers);
        assertEquals("failed:reply to version.php", answers.await(5).get(2));
        assertEquals(Arrays.asList(
                SDK + "ping.php ",
                SDK + "getKefu.php {\"a\":\"app-1\"}",
                SDK + "version.php {\"a\":\"game-2\",\"b\":\"agent-3\",\"c\":1}",
                SDK + "borad.php {\"a\":\"game-2\",\"b\":\"player\",\"c\":\"android\"}",
                SDK + "announce.php {\"a\":2,\"b\":\"imei-9\"}"), requests);
    }

    @Test
    public void withoutAUserLogoutAndNoticeSendNothing() throws Exception {
        Answers answers = new Answers();
        manager.userLogout(context, answers);
        manager.notice(context, "android", answers);
        manager.SDKServerPingCheck(context, answers);
        assertEquals(Arrays.asList("ok:reply to ping.php"), answers.await(1));
        assertEquals(Arrays.asList(SDK + "ping.php "), requests);
    }

    @Test
    public void noServerFails() throws Exception {
        server.stop(0);
        Answers answers = new Answers();
        manager.SDKServerPingCheck(context, answers);
        assertTrue(answers.await(1).get(0).startsWith("failed:"));
    }
}
