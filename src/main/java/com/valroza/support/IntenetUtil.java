/*
 * Reads the device's network kind, SIM operator name and brand through the context of the last
 * created supporter, so a supporter must have been created first. getNetworkState maps the active
 * network to one of the int codes: none, Wi-Fi, a mobile generation chosen by subtype, or other.
 */
package com.valroza.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.valroza.thirdparty.join.ThirdpartySupporter;

/**
 * The device's network, read through the supporter's context.
 */
public class IntenetUtil {

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_2G = 2;
	public static final int NETWORK_3G = 3;
	public static final int NETWORK_4G = 4;
	/** Any other connection: another mobile generation, ethernet and the like. */
	private static final int NETWORK_OTHER = 5;

	private static Context getContext() {
		return ThirdpartySupporter.getSupporter().getContext();
	}

	@SuppressWarnings("deprecation")
	public static int getNetworkState() {
		ConnectivityManager manager = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one not yet connected, counts as none.
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		// Ethernet and the other non-mobile types give 5 before any subtype is looked at.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NETWORK_OTHER;
		}
		// The mobile subtype picks the generation: EDGE gives 2, HSPA gives 3, LTE gives 4.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORK_2G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return NETWORK_3G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NETWORK_4G;
		// Any subtype not listed above, such as a newer or unknown one, gives 5.
		default:
			return NETWORK_OTHER;
		}
	}

	public static String getSimOperatorName() {
		TelephonyManager manager = (TelephonyManager) getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getSimOperatorName();
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}
}
