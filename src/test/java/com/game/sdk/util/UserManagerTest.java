/*
 * Tests each UserManager call by the path and body it posts and the answer it gets.
 * makeCertificate builds the TLS contexts once; for each test, startServer starts the HTTPS server
 * and the proxy, points HTTPS at the proxy and swaps in the client TLS, and stopServer undoes each
 * step. The server records every request in requests and answers "reply to" plus the last path
 * segment, with 500 for version.php; Answers waits for the callbacks on the main looper.
 */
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
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * UserManager's calls against a local HTTPS server that stands for the account server, reached through
 * a local proxy that tunnels CONNECT to it. Its certificate, for sdk.gamehub.example, is made with keytool
 * and is the only one the client trusts here. The JVM's own TLS does the work, as it fails with Conscrypt
 * installed before it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UserManagerTest {
    /**
     * Prefix of each recorded request: the method, the Host header the client sent through the
     * tunnel, and the path; the body follows after a space.
     */
    private static final String SDK = "POST https://sdk.gamehub.example/sdk/";
    private static SSLContext serverTls;
    private static SSLSocketFactory clientTls;

    /**
     * Synchronized because the server's thread adds to it while the test thread reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpsServer server;
    private ServerSocket proxy;
    private SSLSocketFactory defaultTls;
    private Context context;
    private UserManager manager;

    @BeforeClass
    public static void makeCertificate() throws Exception {
        File file = File.createTempFile("sdk", ".p12");
        // Only the unique name is wanted: the empty file is deleted so keytool creates the
        // keystore there, and deleteOnExit removes it when the JVM exits.
        file.delete();
        file.deleteOnExit();
        // An EC key pair with a self-signed certificate whose subject alternative name matches the
        // host the client asks for, so the hostname check passes; valid for two days.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", file.getPath(), "-storepass", "changeit", "-alias", "sdk", "-keyalg", "EC",
                "-dname", "CN=sdk.gamehub.example", "-ext", "SAN=dns:sdk.gamehub.example", "-validity", "2")
                .inheritIO().start();
        // A non-zero keytool exit fails here, before any TLS is set up.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        serverTls = SSLContext.getInstance("TLS");
        serverTls.init(keys.getKeyManagers(), null, null);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The server presents the key, and the client trusts its certificate from the same store.
        trust.init(store);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, trust.getTrustManagers(), null);
        clientTls = client.getSocketFactory();
    }

    /** A proxy on this machine: each connection is tunnelled to the server's port. */
    private void startProxy(final int port) throws IOException {
        // Port 0 takes any free loopback port; the backlog is 50.
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    // accept throws once stopServer closes the socket, which ends this loop; the
                    // daemon flag keeps the thread from holding the JVM open.
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client, port)).start();
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** Answers the client's CONNECT with 200, then joins it to the server. */
    private static void tunnel(Socket client, int port) {
        try (Socket from = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = from.getInputStream();
            StringBuilder head = new StringBuilder();
            // Reads the CONNECT head one byte at a time and stops right after the blank line, so
            // no byte after it is consumed; the host named in it is ignored and every tunnel goes
            // to the server's port.
            for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1; ) {
                head.append((char) c);
            }
            // The 200 tells the client the tunnel is up, after which it runs TLS end to end with
            // the server.
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            Thread back = new Thread(() -> copy(target, from));
            // One thread copies each way; join waits for the server-to-client side before both
            // sockets close.
            back.start();
            copy(from, target);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the client or the server closed
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            // Passes end of stream on by half-closing, so the copy in the other direction can
            // finish too.
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String uri = exchange.getRequestURI().toString();
            requests.add(exchange.getRequestMethod() + " https://" + exchange.getRequestHeaders().getFirst("Host")
                    + uri + " " + body.toString("UTF-8"));
            // The reply names the last path segment, so iapppay/iapppay.php answers "reply to
            // iapppay.php".
            byte[] reply = ("reply to " + uri.substring(uri.lastIndexOf('/') + 1)).getBytes(StandardCharsets.UTF_8);
            // version.php alone gets 500, which SDKHttp turns into onFailed with this same text.
            exchange.sendResponseHeaders(uri.endsWith("version.php") ? 500 : 200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        startProxy(server.getAddress().getPort());
        // HTTPS connections made through the default proxy selector now go to this proxy.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The client factory trusts only the keytool certificate; the old default is kept so
        // stopServer can put it back.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientTls);
        context = RuntimeEnvironment.getApplication();
        manager = UserManager.getInstance(context);
        // The manager is a singleton; clearing its user keeps a user set by an earlier test out of
        // this one.
        manager.setUserInfo(null);
    }

    @After
    public void stopServer() throws IOException {
        // Stopping undoes startServer step by step; closing the proxy ends its accept loop.
        server.stop(0);
        proxy.close();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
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
            // Polls up to 1000 times at 10 ms, running the main looper each time so posted
            // callbacks run; on timeout it returns what has arrived, and the asserts fail.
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
        // Each call is awaited before the next, since every post runs on its own thread and the
        // order in requests would otherwise vary.
        answers.await(1);
        manager.SDKUserRegister(context, "register-body", answers);
        answers.await(2);
        manager.userRegisterGetName(context, "name-body", answers);
        answers.await(3);
        manager.getRegisterIdentification(context, "13800000000", "reg", answers);
        answers.await(4);
        manager.loadOnlineUserInfo(context, "info-body", answers);
        answers.await(5);
        // No user is set yet, so checkLogin stays false until setUserInfo.
        assertFalse(manager.checkLogin());
        UserInfo user = new UserInfo();
        user.username = "player";
        user.sign = "s1gn";
        manager.setUserInfo(user);
        assertTrue(manager.checkLogin());
        // The logout body is the user's JSON from outInfoToJson: name under a, sign under b.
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
        // The config call posts an empty body, recorded as nothing after the space.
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
        // These ids fill the bodies: appid goes to getKefu, gameid and agentid to version and the
        // notice.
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
        // The third answer is the version check, failed with the 500 reply text.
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
        // With no user, logout and notice neither post nor answer, so the ping's answer and
        // request are the only ones.
        manager.notice(context, "android", answers);
        manager.SDKServerPingCheck(context, answers);
        assertEquals(Arrays.asList("ok:reply to ping.php"), answers.await(1));
        assertEquals(Arrays.asList(SDK + "ping.php "), requests);
    }

    @Test
    public void noServerFails() throws Exception {
        // The proxy stays up, but its tunnel to the stopped server fails and closes the client,
        // which SDKHttp reports through onFailed with the exception text.
        server.stop(0);
        Answers answers = new Answers();
        manager.SDKServerPingCheck(context, answers);
        assertTrue(answers.await(1).get(0).startsWith("failed:"));
    }
}
