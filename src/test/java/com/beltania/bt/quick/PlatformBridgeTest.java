/*
 * Drives AppActivity as the game would, calling handlePlatformRequest with a request code and a
 * message, and checks the answers that come back under the log tag LuaJavaBridge. Each test starts
 * a fresh activity and clears the shared User lists and the log, because the SDK singletons
 * outlive the activity. Login is 10, 14 and 20 both answer 21, pay is 30 and 40, role reports are
 * 3000 to 3003, device extras 160, web payment 192, and 2603 and -200 close the game.
 */
package com.beltania.bt.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's requests, made on the started AppActivity, and the answers that reach the game. */
@RunWith(RobolectricTestRunner.class)
public class PlatformBridgeTest {
    /**
     * Pay fields by index, as the pay tests trace them: 0 order id, 1 amount 600, 2 goods name, 3
     * balance 900, 4 VIP level 3, 5 level 45, 6 role name, 7 role id, 8 server name, 13 server id;
     * fields 9 to 12 are checked nowhere.
     */
    private static final String PAY = "order-7|600|Gems|900|3|45|Hero|role-1|Server One|a|b|c|d|s-1";
    /**
     * Role fields in order: role id, role name, level 12, server id, server name, balance 300, VIP
     * level 5.
     */
    private static final String ROLE = "role-1|Hero|12|s-1|Server One|300|5";

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void startGame() {
        // setup() takes the activity through create, start and resume, so the supporter and the
        // SDK notifiers are in place before any request.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        User.getInstance().gameRoleInfos.clear();
        User.getInstance().createRoles.clear();
        ShadowLog.clear();
    }

    @After
    public void stopGame() {
        // Payment is a singleton, so a paid flag set by one test would otherwise carry into the
        // next.
        Payment.getInstance().setPaid(false);
        controller.destroy();
    }

    /** What reached the game, each as "type:data". */
    private static List<String> answers() {
        // The main looper runs first, so answers posted to it reach the log before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> answers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LuaJavaBridge")) {
            // A log message is type, a middle field, then data; the limit of 3 keeps commas inside
            // the data, so "11,x,a,b" becomes "11:a,b".
            String[] parts = item.msg.split(",", 3);
            answers.add(parts[0] + ":" + parts[2]);
        }
        return answers;
    }

    @Test
    public void loginAnswersWithTheChannelTypeAndUid() {
        activity.handlePlatformRequest(0, 10, "");
        List<String> answers = answers();
        assertEquals(1, answers.size());
        // The answer is the channel type followed by 36 hex digits and dashes.
        assertTrue(answers.get(0), answers.get(0).matches("11:" + Extend.getInstance().getChannelType() + "[0-9a-f-]{36}"));

        QuickSDK.getInstance().getLoginNotifier().onFailed("1", "no network");
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        // A failed login answers 13 and a cancelled one 12, after the first login answer at index
        // 0.
        assertEquals(Arrays.asList("13:", "12:"), answers().subList(1, 3));
    }

    @Test
    public void logoutAndReloginAnswer21() {
        activity.handlePlatformRequest(0, 20, "");
        activity.handlePlatformRequest(0, 14, "");
        assertEquals(Arrays.asList("21:", "21:"), answers());
    }

    @Test
    public void switchAccountLogsOutThenLogsInTheNewUid() {
        UserInfo info = new UserInfo();
        info.setUID("uid-2");
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(info);
        // Switching accounts first logs out with 21, then logs in with the new uid after the
        // channel type.
        assertEquals(Arrays.asList("21:", "11:" + Extend.getInstance().getChannelType() + "uid-2"), answers());
    }

    @Test
    public void payMapsOrderAndRoleAndUnpaidAnswers42() {
        activity.handlePlatformRequest(0, 30, PAY);
        OrderInfo order = Payment.getInstance().orderInfo;
        assertEquals("order-7", order.cpOrderID);
        // Amount 600 comes from field 1; count and goods id are fixed at 1 and "1", and the order
        // id doubles as the extras.
        assertEquals(600, order.amount, 0);
        assertEquals("Gems", order.goodsName);
        assertEquals(1, order.count);
        assertEquals("1", order.goodsID);
        assertEquals("order-7", order.extrasParams);
        GameRoleInfo role = Payment.getInstance().gameRoleInfo;
        // The role comes from the same pay message; the party name is left empty.
        assertEquals(Arrays.asList("s-1", "Server One", "Hero", "role-1", "45", "3", "900", ""),
                Arrays.asList(role.serverID, role.serverName, role.gameRoleName, role.gameRoleID,
                        role.gameUserLevel, role.vipLevel, role.gameBalance, role.partyName));
        assertEquals(Arrays.asList("42:"), answers());
    }

    @Test
    public void paidAnswers41AndCancelAnswers42() {
        // With the paid flag set, code 40 answers 41; a cancel from the pay notifier answers 42.
        Payment.getInstance().setPaid(true);
        activity.handlePlatformRequest(0, 40, PAY);
        QuickSDK.getInstance().getPayNotifier().onCancel("order-7");
        assertEquals(Arrays.asList("41:", "42:"), answers());
    }

    @Test
    public void roleReportsReachTheSdkInTheCodesOrder() {
        activity.handlePlatformRequest(0, 3000, ROLE);
        activity.handlePlatformRequest(0, 3003, ROLE);
        List<GameRoleInfo> reports = User.getInstance().gameRoleInfos;
        // Neither 3000 nor 3003 creates a role, so both reports carry false; the second report
        // holds the fields in ROLE's order.
        assertEquals(Arrays.asList(false, false), User.getInstance().createRoles);
        GameRoleInfo role = reports.get(1);
        assertEquals(Arrays.asList("role-1", "Hero", "12", "s-1", "Server One", "300", "5"),
                Arrays.asList(role.gameRoleID, role.gameRoleName, role.gameUserLevel, role.serverID,
                        role.serverName, role.gameBalance, role.vipLevel));
    }

    @Test
    public void aCreatedRoleIsReportedAsCreatedThenAsUpdateOnce() {
        activity.handlePlatformRequest(0, 3002, "");
        activity.handlePlatformRequest(0, 3000, ROLE);
        activity.handlePlatformRequest(0, 3000, ROLE);
        // 3002 marks only the next report as a creation, so the third report is back to false.
        assertEquals(Arrays.asList(true, false, false), User.getInstance().createRoles);
    }

    @Test
    public void deviceExtrasAnswerElevenLines() {
        Context context = activity;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Sky Net");
        ShadowBuild.setBrand("Big Brand");
        // These shadows feed the extras: a Wi-Fi network, the SIM operator, the brand and the
        // Android id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");

        activity.handlePlatformRequest(0, 160, "");
        List<String> answers = answers();
        assertEquals(1, answers.size());
        String metrics = context.getResources().getDisplayMetrics().widthPixels + "*"
                + context.getResources().getDisplayMetrics().heightPixels;
        // Eleven lines, each ending in CRLF: three fixed names, an empty line, the release,
        // width*height, 1.0, the Android id, the network kind, then operator and brand with each
        // space written as &nbsp;.
        assertEquals("160:quick\r\nquick-android\r\nAndroid\r\n\r\n" + Build.VERSION.RELEASE + "\r\n" + metrics
                + "\r\n1.0\r\na1b2\r\nWifi\r\nSky&nbsp;Net\r\nBig&nbsp;Brand\r\n", answers.get(0));
    }

    @Test
    public void networkStatesNameTheirKind() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] subtypes = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_LTE};
        List<String> kinds = new ArrayList<>();
        for (int subtype : subtypes) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, subtype, true, NetworkInfo.State.CONNECTED));
            activity.handlePlatformRequest(0, 160, "");
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.handlePlatformRequest(0, 160, "");
        for (String answer : answers()) {
            // Index 8 of the CRLF-split answer is the network kind.
            kinds.add(answer.split("\r\n")[8]);
        }
        // EDGE, HSPA and LTE give the three generations, and a null active network gives the
        // no-network text last.
        assertEquals(Arrays.asList("2G", "3G", "4G", "没有网络"), kinds);
    }

    @Test
    public void backKeyMessagesAndUnmatchedRequestsReachTheGame() {
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The back key sent to the game view answers 2602.
        frame.getChildAt(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.sendMessage(-1000);
        activity.handlePlatformRequest(0, 777, "some data");
        // An unmatched code 777 comes back with its data unchanged; the -1000 answer is expected
        // after it although sendMessage is called first.
        assertEquals(Arrays.asList("2602:", "777:some data", "-1000:"), answers());
    }

    @Test
    public void exitGoesBackAndKillsTheProcess() {
        // Exit answers 210 and kills the process, which the shadow only records, so the test goes
        // on.
        activity.handlePlatformRequest(0, 2603, "");
        assertEquals(Arrays.asList("210:"), answers());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(Process.myPid()));

        activity.handlePlatformRequest(0, -200, "");
        assertEquals(Arrays.asList("210:", "21:"), answers());

        // The exit dialog's title, message and both buttons are checked by their exact texts.
        activity.showExitDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏？", shadowOf(dialog).getMessage().toString());
        assertEquals("确认", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void webPaymentOpensThePageAndPaySuccessClosesIt() {
        activity.handlePlatformRequest(0, 192, "http://pay.example/order?id=7");
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The payment page is added as the frame's second child, after the game view, with the
        // activity as its JavaScript interface named android.
        WebView page = (WebView) frame.getChildAt(1);
        assertEquals("http://pay.example/order?id=7", shadowOf(page).getLastLoadedUrl());
        assertSame(activity, shadowOf(page).getJavascriptInterface("android"));
        // web_paysuccess removes the page, leaving the game view alone in the frame.
        activity.web_paysuccess("token");
        assertEquals(1, frame.getChildCount());
        assertFalse(frame.getChildAt(0) instanceof WebView);
    }
}
