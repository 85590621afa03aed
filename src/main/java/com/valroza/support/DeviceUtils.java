package com.valroza.support;

import android.provider.Settings;

import com.valroza.thirdparty.join.ThirdpartySupporter;

public class DeviceUtils {

	/** The device's Android id, read through the supporter's context. */
	public static String getUniqueID() {
		return Settings.Secure.getString(ThirdpartySupporter.getSupporter().getContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
