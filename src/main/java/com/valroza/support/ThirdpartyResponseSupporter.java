/*
 * Bridges the bundled XiaoMi supporter and the shared ThirdpartyHelper. The constructor takes a
 * channel from the first parameter, then creates the supporter with this object as its response
 * sink. Type 160 responses are answered locally with a CRLF-separated device and version record.
 * Every other type is forwarded unchanged to the helper, but only when a helper is registered.
 */
package com.valroza.support;

import android.content.Context;
import android.util.Log;

import com.valroza.support.valroza.ValroZaSupportXiaoMiSDK;
import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartyResponse;
import com.valroza.thirdparty.join.ThirdpartySupporter;

public class ThirdpartyResponseSupporter implements ThirdpartyResponse {
	private String mNetworkType;
	String channel = "jar-world";

	public ThirdpartyResponseSupporter(Context context,
			ThirdpartyHandler thirdpartyHandler,
			ThirdpartyHelper thirdpartyHelper, String[] param) {
		if (param != null){
			// A non-null but empty array throws here before the supporter is created.
			channel=param[0];
		}
		// A null param is replaced by an empty array, so the supporter never receives null.
		new ValroZaSupportXiaoMiSDK().create(context, this, thirdpartyHandler, thirdpartyHelper,
				param == null ? new String[] {} : param);
	}

	@Override
	public void handlePlatformResponse(int type, String data, int total) {
		switch (type) {
		// Type 160 is not forwarded as received; requestPlatformExtras builds the data and replies
		// under the same type.
		case 160:
			requestPlatformExtras();
			break;
		default:
			if (ThirdpartySupporter.getThirdpartyHelper() != null) {
				ThirdpartySupporter.getThirdpartyHelper()
						.thirdpartyPlatformResponse(type, data, total);
			}
			break;
		}
	}

	public void requestPlatformExtras() {

		// These defaults stay in place when no helper is registered, so versioncheck needs three
		// entries for the reads of indexes 1 and 2 below.
		String valrozaIMEI = "";
		String[] versioncheck = { "", "", "" };
		String displayMetrics = "";
		if (ThirdpartySupporter.getThirdpartyHelper() != null) {
			valrozaIMEI = ThirdpartySupporter.getThirdpartyHelper()
					.getValroZaIMEI();
			versioncheck = ThirdpartySupporter.getThirdpartyHelper()
					.getVersion();
			displayMetrics = ThirdpartySupporter.getThirdpartyHelper()
					.getDisplayMetrics();
		}
		// 网络类型：0 无网络，1 Wifi，2/3/4 分别为 2G/3G/4G
		int netType = IntenetUtil.getNetworkState();
		switch (netType) {
		case IntenetUtil.NETWORK_NONE:
			mNetworkType = "没有网络";
			break;

		case IntenetUtil.NETWORK_2G:
			mNetworkType = "2G";
			break;
		case IntenetUtil.NETWORK_3G:
			mNetworkType = "3G";
			break;
		case IntenetUtil.NETWORK_4G:
			mNetworkType = "4G";
			break;
		case IntenetUtil.NETWORK_WIFI:

			mNetworkType = "Wifi";
			break;
		}
		// Field order: two fixed tags, OS name, IMEI, version entry 2, display metrics, version
		// entry 1, unique ID, network type, SIM operator and brand. Every field, including the
		// last, ends with CRLF.
		String valrozaVersion = "quick" + "\r\n" + "quick-android" + "\r\n";
		valrozaVersion += "Android" + "\r\n";
		valrozaVersion += valrozaIMEI + "\r\n";
		valrozaVersion += versioncheck[2] + "\r\n";
		valrozaVersion += displayMetrics + "\r\n";
		valrozaVersion += versioncheck[1] + "\r\n";
		valrozaVersion += DeviceUtils.getUniqueID() + "\r\n";
		valrozaVersion += mNetworkType + "\r\n";
		valrozaVersion += IntenetUtil.getSimOperatorName() + "\r\n";
		valrozaVersion += IntenetUtil.getDeviceBrand()+ "\r\n";
		
		// This runs after assembly, so spaces in any field, including brand and operator names,
		// become "&nbsp;".
		valrozaVersion = valrozaVersion.replaceAll(" ", "&nbsp;");
		Log.i("extras : ", valrozaVersion);
		// The record is sent with a total of 0.
		if (ThirdpartySupporter.getThirdpartyHelper() != null) {
			ThirdpartySupporter.getThirdpartyHelper()
					.thirdpartyPlatformResponse(160, valrozaVersion, 0);
		}



	}

}
