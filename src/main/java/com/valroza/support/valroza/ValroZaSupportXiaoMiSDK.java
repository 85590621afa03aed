/*
 * Maps numeric request keys from the game to calls on the com.quicksdk User and Payment
 * singletons: login, logout, recharge and role-info reports. Unknown keys go to the superclass.
 * Extras arrive as pipe-separated strings, and the field positions differ between the recharge and
 * role-info formats. Role creation takes two steps: key 3002 only sets a flag, and the next key
 * 3000 report then sends a created-role submission followed by a normal one. Login, logout and
 * payment run on the UI thread through the context cast to Activity, so that context must be an
 * Activity.
 */
package com.valroza.support.valroza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartyResponse;
import com.valroza.thirdparty.join.ThirdpartySupporter;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class ValroZaSupportXiaoMiSDK extends ThirdpartySupporter {

	String gameName = null;
	int currentMessageCode = -1;
	final int OPEN_URL = 190;
	public static boolean sInitCheckLogin = false;
	public static boolean sCheckLogin = true;
	public boolean isLoginPlatformAccount = false;
	public boolean isFacebookLogin = true;
	public String[] initData;
	private static final String TAG = "GPlusFragent";
	private int login_mtype = -1;
	private boolean iscreatRole = false;
	public static boolean isLogin;
	public static String mUid;
	public static String ordereInfo;
	public static boolean initSDK = false;
	public static String sResult;
	boolean is_create = false;
	public static String myUserId;
	public static String myPaymonny;

	@Override
	public void create(Context context, ThirdpartyResponse thirdpartyResponse,
			ThirdpartyHandler thirdpartyHandler,
			ThirdpartyHelper thirdpartyHelper, String[] param) {
		super.create(context, thirdpartyResponse, thirdpartyHandler,
				thirdpartyHelper, param);

	}

	public void initPlatformSDK(Context context, String[] params) {

	}

	public void requestAppName() {

	}

	private void platformAccountLogin(final String extras) {
		Log.d(TAG, "platformAccountLogin: ");
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				 // The extras argument is not used; login takes only the activity.
				 User.getInstance().login((Activity)getContext());
			}
		});
	}
	
	@SuppressLint("RestrictedApi")
	private void platformAccountLogout() {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			public void run() {
				User.getInstance().logout((Activity)getContext());
			}
		});
	}

	/**
	 * The scheduled task only cancels its own timer after 2000 ms, so this sends no response and
	 * changes no state.
	 */
	public void isGameExit() {
		Timer timer = new Timer();
		timer.schedule(new XMCheckLogoutTask(timer), 2000);
	}

	/**
	 * Re-login is handled as a plain logout, and no login call follows here.
	 */
	private void platformAccountAgainLogin() {

		platformAccountLogout();
	}

	/**
	 * Key -200 is answered with response type 21 and empty data instead of calling the SDK.
	 */
	private void platformApplicationExit() {
		handlePlatformResponse(21, "", 0);

	}

	private void reportEnterGame(final String extras) {
		// After createRole, the next submission is reported twice: first as a created role, then as
		// a regular update. The flag is then cleared. These calls run on the calling thread, not
		// the UI thread.
		if (is_create){
			submitRoleInfo(true, extras);
			submitRoleInfo(false, extras);
			is_create=false;
		}
		else {
			submitRoleInfo(false, extras);
		}
	}

	/**
	 * Recharge extras need at least 14 fields: 0 order id, 1 integer amount, 2 goods name, 3
	 * balance, 4 VIP level, 5 user level, 6 role name, 7 role id, 8 server name and 13 server id.
	 * Fields 9 to 12 are not read.
	 */
	private void platformRecharge(final String extras) {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			public void run() {
				// split drops trailing empty strings, so an empty server id in the last field
				// leaves no array[13] and throws inside the runnable.
				String[] array = extras.split("\\|");
				GameRoleInfo gameRoleInfo=new GameRoleInfo();
				gameRoleInfo.setServerID(array[13]);
				gameRoleInfo.setServerName(array[8]);
				gameRoleInfo.setGameRoleName(array[6]);
				gameRoleInfo.setGameRoleID(array[7]);
				gameRoleInfo.setGameUserLevel(array[5]);
				gameRoleInfo.setVipLevel(array[4]);
				gameRoleInfo.setGameBalance(array[3]);
				gameRoleInfo.setPartyName("");

				
				OrderInfo orderInfo=new OrderInfo(); 
				orderInfo.setCpOrderID(array[0]);
				orderInfo.setGoodsName(array[2]);
				orderInfo.setCount(1);
				// parseInt throws on a value such as "6.00", and the order is then never sent.
				orderInfo.setAmount(Integer.parseInt(array[1]));
				orderInfo.setGoodsID("1");
				orderInfo.setExtrasParams(array[0]);

				Payment.getInstance().pay((Activity)getContext(), orderInfo, gameRoleInfo);
			}
		});

	}

	private void platformRegister(final String extras) {
		
	}

	/**
	 * A level-up uses the same role field layout and is always sent as a regular update.
	 */
	public void platformUpgrade(final String extras) {
		submitRoleInfo(false, extras);
	}

	/**
	 * Only logs the key and values; nothing is sent to the SDK.
	 */
	private void submit(int key, String[] values) {

		Log.d(TAG,
				"submit: type:" + key + ",userData:"
						+ Arrays.toString(values));
	}
	/**
	 * Role extras need at least 7 fields: 0 role id, 1 role name, 2 user level, 3 server id, 4
	 * server name, 5 balance, 6 VIP level. For example, "r1|Hero|10|s2|East|500|3" gives server
	 * s2, level 10, VIP 3 and balance 500.
	 */
	private void submitRoleInfo(boolean isCreateRole, String extras)
	{
		Log.d(TAG, "submitRoleInfo: Is_createRole:"+isCreateRole+",data:"+extras);

		String[] gameRoleData=extras.split("\\|");
		GameRoleInfo gameRoleInfo=new GameRoleInfo();
		gameRoleInfo.setServerID(gameRoleData[3]);
		gameRoleInfo.setServerName(gameRoleData[4]);
		gameRoleInfo.setGameRoleName(gameRoleData[1]);
		gameRoleInfo.setGameRoleID(gameRoleData[0]);
		gameRoleInfo.setGameBalance(gameRoleData[5]);
		gameRoleInfo.setVipLevel(gameRoleData[6]);
		gameRoleInfo.setGameUserLevel(gameRoleData[2]);
		gameRoleInfo.setPartyName("");
		// The creation time is the current time in whole seconds, and it is sent on every call,
		// not only on creation.
		gameRoleInfo.setRoleCreateTime(System.currentTimeMillis()/1000+"");
		gameRoleInfo.setPartyId("");
		gameRoleInfo.setGameRoleGender("");
		gameRoleInfo.setGameRolePower("");
		gameRoleInfo.setPartyRoleId("");
		gameRoleInfo.setPartyRoleName("");
		gameRoleInfo.setProfessionId("");
		gameRoleInfo.setProfession("");
		gameRoleInfo.setFriendlist("");
		// reportEnterGame passes true only for the first of its two submissions after createRole.
		if (isCreateRole)
		{
			User.getInstance().setGameRoleInfo((Activity)getContext(), gameRoleInfo, true);
		}
		else
		{
			User.getInstance().setGameRoleInfo((Activity)getContext(), gameRoleInfo, false);
		}
	}
	@Override
	public void handlePlatformRequest(int type, int key, final String extras) {
	
		// Dispatch depends on key alone; type reaches only the superclass in the default branch.
		switch (key) {
		case 140:
			requestAppName();
			break;
		// Keys 4028 and 192 are accepted and ignored, so they never reach the superclass.
		case 4028:
			break;
		case 192:
			break;

		case 326:
			isGameExit();
			break;
		case 3000:
			reportEnterGame(extras);
			break;
		case 260:
			showUserCenter();
			break;
		case 3002:
			createRole(extras);
			break;
		case 60:
			platformRegister(extras);
			break;
		case 3003:
			platformUpgrade(extras);
			break;

		case 20:
			platformAccountLogout();
			break;

		case 10:
			platformAccountLogin(extras);
			break;
		case 14:
			platformAccountAgainLogin();
			break;
			
		case -200:
			platformApplicationExit();
			break;
			
		// Keys 30 and 40 share one payment path.
		case 30:
		case 40:
			platformRecharge(extras);
			break;
		default:
			super.handlePlatformRequest(type, key, extras);
			break;
		}
	}

	// 标记创建角色，下次提交角色信息时按创建角色上报
	private void createRole(String extras) {

		// This flag is consumed by the next reportEnterGame call.
		is_create = true;
	
	}
	//显示用户中心
	private void showUserCenter(){
		
	}
	
	

	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public void stop() {
		super.stop();
	}

	@Override
	public void start() {
		super.start();
	}

	@Override
	public void resume() {

		super.resume();
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {

		super.activityResult(requestCode, resultCode, data);

	}

	/**
	 * Keeps the timer that scheduled it so that, when it fires, it can cancel that timer and let
	 * the timer thread end.
	 */
	public class XMCheckLogoutTask extends TimerTask {

		Timer timer;

		public XMCheckLogoutTask(Timer timer) {

			this.timer = timer;
		}

		@Override
		public void run() {

			timer.cancel();
		}

	}

}
