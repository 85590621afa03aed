package com.valroza.thirdparty.join;

import android.content.Context;
import android.content.Intent;

/**
 * The base of a channel supporter. The last one created is the supporter that the app talks to.
 */
public abstract class ThirdpartySupporter {

	private static ThirdpartySupporter sSupporter;
	private static ThirdpartyHandler sThirdpartyHandler;
	private static ThirdpartyHelper sThirdpartyHelper;

	private Context mContext;
	private ThirdpartyResponse mThirdpartyResponse;

	public static ThirdpartySupporter getSupporter() {
		return sSupporter;
	}

	public static ThirdpartyHandler getThirdpartyHandler() {
		return sThirdpartyHandler;
	}

	public static ThirdpartyHelper getThirdpartyHelper() {
		return sThirdpartyHelper;
	}

	public void create(Context context, ThirdpartyResponse thirdpartyResponse,
			ThirdpartyHandler thirdpartyHandler,
			ThirdpartyHelper thirdpartyHelper, String[] param) {
		mContext = context;
		mThirdpartyResponse = thirdpartyResponse;
		sThirdpartyHandler = thirdpartyHandler;
		sThirdpartyHelper = thirdpartyHelper;
		sSupporter = this;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * A key that the channel does not handle is answered with the same key and extras.
	 */
	public void handlePlatformRequest(int type, int key, String extras) {
		handlePlatformResponse(key, extras, 0);
	}

	public void handlePlatformResponse(int type, String data, int total) {
		mThirdpartyResponse.handlePlatformResponse(type, data, total);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}

	public void activityResult(int requestCode, int resultCode, Intent data) {
	}
}
