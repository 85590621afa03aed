/*
 * Keeps one shared client for the game SDK's account-server calls and for the logged-in UserInfo.
 * Each request method posts a body to a fixed endpoint through SDKHttp.postStream and hands the
 * given OnHttpRequest along for the reply. A body is either a caller-built string or a small JSON
 * object with keys a, b and c. Callers store the user with setUserInfo so that checkLogin,
 * userLogout and notice can use it.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.game.sdk.TTWAppService;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.sdkhttp.OnHttpRequest;
import com.game.sdk.sdkhttp.SDKHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户管理类（ 登录，获取用户资料，退出,统一下单）
 * 
 */
public class UserManager {
	/**
	 * Volatile, so the double-checked lock in initClient publishes a fully built instance.
	 */
	private static volatile UserManager mInstance;
	/**
	 * Context from the first initClient call; contexts passed later are ignored.
	 */
	private Context mContext;
	private UserInfo userInfo;

	private UserManager(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 单例获得对象
	 * 
	 * @param mContext
	 * @return
	 */
	public static UserManager initClient(Context mContext) {
		if (mInstance == null) {
			// SDKHttp.class is the lock object; the second null check stops two racing threads
			// from both building an instance.
			synchronized (SDKHttp.class) {
				if (mInstance == null) {
					mInstance = new UserManager(mContext);
				}
			}
		}
		return mInstance;
	}

	/**
	 * 单例获得对象
	 * 
	 * @param mContext
	 * @return
	 */
	public static UserManager getInstance(Context mContext) {
		// Same as initClient; the context matters only on the very first call.
		return initClient(mContext);
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo info) {
		this.userInfo = info;
	}

	/**
	 * 判断用户是否登录成功
	 * 
	 * @return
	 */
	public boolean checkLogin() {
		// Logged in means a UserInfo is set and its sign is not the empty string; a null sign also
		// counts, since "".equals(null) is false.
		if (userInfo != null && !"".equals(userInfo.sign)) {
			return true;
		} else
			return false;

	}

	public void SDKServerPingCheck(Context context,
			final OnHttpRequest mOnHttpRequest) {
		// Posts an empty body to the ping endpoint; the callback alone shows whether the server
		// answered.
		SDKHttp.getInstance(context).postStream(
				"https://sdk.gamehub.example/sdk/ping.php", "", mOnHttpRequest);
	}

	// 获取电话客服 qq
	public void getTelAndQQ(Context context,
			final OnHttpRequest mOnHttpRequest) {
		try {
			JSONObject object = new JSONObject();
			// a carries the app id; if building the JSON fails, nothing is sent.
			object.put("a", TTWAppService.appid);
			SDKHttp.getInstance(context).postStream(
					"https://sdk.gamehub.example/sdk/getKefu.php", object.toString(),
					mOnHttpRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void appUpdateCheck(Context context,
			final OnHttpRequest mOnHttpRequest) {
		try {
			// a is the game id, b the agent id and c this install's versionCode; if the package
			// lookup or the JSON fails, nothing is sent and the callback never runs.
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context
					.getApplicationContext().getPackageName(), 0);
			JSONObject object = new JSONObject();
			object.put("a", TTWAppService.gameid);
			object.put("b", TTWAppService.agentid);
			object.put("c", info.versionCode);
			SDKHttp.getInstance(context).postStream(
					"https://sdk.gamehub.example/sdk/version.php", object.toString(),
					mOnHttpRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户退出
	 * 
	 * @param context
	 * @param mOnHttpRequest
	 */
	public void userLogout(Context context, final OnHttpRequest mOnHttpRequest) {

		// With no user set, nothing is posted and the callback is never called; otherwise the body
		// is the user's outInfoToJson.
		if (userInfo != null) {
			SDKHttp.getInstance(context).postStream(
					"https://sdk.gamehub.example/sdk/logout.php",
					userInfo.outInfoToJson().toString(), mOnHttpRequest);
		}
	}

	public void notice(Context context, String androld,
			final OnHttpRequest mOnHttpRequest) {
		// a is the game id, b the username and c the caller's androld string; this is skipped when
		// no user is set.
		if (userInfo != null) {
			try {
				JSONObject object = new JSONObject();
				object.put("a", TTWAppService.gameid);
				object.put("b", userInfo.username);
				object.put("c", androld);
				SDKHttp.getInstance(context).postStream(
						"https://sdk.gamehub.example/sdk/borad.php", object.toString(),
						mOnHttpRequest);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取用户资料
	 * 
	 * @param context
	 * @param mOnHttpRequest
	 */
	public void loadOnlineUserInfo(Context context, String paramStr,
			final OnHttpRequest mOnHttpRequest) {
		// paramStr is posted unchanged; login, order, pay, registration and user-name requests
		// below follow the same pattern with their own endpoints.
		SDKHttp.getInstance(context).postStream(
				"https://sdk.gamehub.example/sdk/newSearchUserBuImeil.php", paramStr,
				mOnHttpRequest);
	}

	/**
	 * 用户登录
	 * 
	 * @param context
	 * @param paramStr
	 * @param mOnHttpRequest
	 */
	public void userLogin(Context context, String paramStr,
			final OnHttpRequest mOnHttpRequest) {
		SDKHttp.getInstance(context).postStream("https://sdk.gamehub.example/sdk/login.php",
				paramStr, mOnHttpRequest);
	}

	/**
	 * 提交订单
	 * 
	 * @param context
	 * @param paramStr
	 * @param mOnHttpRequest
	 */
	public void orderSubmission(Context context, String paramStr,
			final OnHttpRequest mOnHttpRequest) {
		SDKHttp.getInstance(context).postStream(
				"https://sdk.gamehub.example/sdk/iapppay/iapppay.php", paramStr, mOnHttpRequest);
	}

	/**
	 * 提交电罚
	 * 
	 * @param context
	 * @param paramStr
	 * @param mOnHttpRequest
	 */
	public void dianzuiPay(Context context, String paramStr,
			final OnHttpRequest mOnHttpRequest) {
		SDKHttp.getInstance(context).postStream(
				"https://sdk.gamehub.example/sdk/dianzhui/dianzhui.php", paramStr, mOnHttpRequest);
	}

	/**
	 * 获取爱贝key及秘钥等数据
	 * 
	 * @param context
	 * @param mOnHttpRequest
	 */
	public void getIApppayKey(Context context,
			final OnHttpRequest mOnHttpRequest) {
		SDKHttp.getInstance(context).postStream(
				"https://sdk.gamehub.example/sdk/get_iapppay_config.php", "", mOnHttpRequest);
	}

	/**
	 * 用户注册
	 * 
	 * @param context
	 * @param paramStr
	 * @param mOnHttpRequest
	 */
	public void SDKUserRegister(Context context, String paramStr,
			final OnHttpRequest mOnHttpRequest) {
		SDKHttp.getInstance(context).postStream("https://sdk.gamehub.example/sdk/register.php",
				paramStr, mOnHttpRequest);
	}
	
	/**
	 * 用户注册获取用户名
	 * @param context
	 * @param paramStr
	 * @param mOnHttpRequest
	 */
	public void userRegisterGetName(Context context, String paramStr, final OnHttpRequest mOnHttpRequest) {
		SDKHttp.getInstance(context).postStream("https://sdk.gamehub.example/sdk/getUserName.php", paramStr, mOnHttpRequest);
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param context
	 * @param phone
	 * @param business
	 * @param mOnHttpRequest
	 */
	public void getRegisterIdentification(Context context, String phone,
			String business, final OnHttpRequest mOnHttpRequest) {
		try {
			JSONObject object = new JSONObject();
			// a is the phone number and b the business type the code is requested for.
			object.put("a", phone);
			object.put("b", business);
			SDKHttp.getInstance(context).postStream(
					"https://sdk.gamehub.example/sdk/sendCode.php",
					object.toString(), mOnHttpRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取公告
	 * 
	 * @param context	
	 * @param request
	 */
	public void getAnouncement(Context context, int type, String imei, OnHttpRequest request) {
		try {
			JSONObject object = new JSONObject();
			// a is the announcement type and b the device id; a JSON failure is also logged under
			// the tag "TAG".
			object.put("a", type);
			object.put("b", imei);
			SDKHttp.getInstance(context).postStream(
					"https://sdk.gamehub.example/sdk/announce.php", object.toString(), request);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "获取公告"+e.toString());
		}
	}
}
