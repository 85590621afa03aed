/*
 * Runs each account server POST on a new thread and hands the outcome to an OnHttpRequest on the
 * main thread, through a handler on the main looper. getInstance gives one shared instance;
 * postStream writes the body, reads the reply through read, and picks onSuccess or onFailed by the
 * status.
 */
package com.game.sdk.sdkhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts to the account server off the main thread and answers on the main thread.
 */
public class SDKHttp {
	/**
	 * Volatile so the double-checked lock in getInstance never hands out a half-built instance;
	 * two racing first calls still make only one.
	 */
	private static volatile SDKHttp mInstance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static SDKHttp getInstance(Context context) {
		if (mInstance == null) {
			synchronized (SDKHttp.class) {
				if (mInstance == null) {
					mInstance = new SDKHttp();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Posts params (UTF-8) to url. HTTP 200 hands the reply to onSuccess; any other status, or no
	 * answer at all, reaches onFailed.
	 */
	public void postStream(final String url, final String params,
			final OnHttpRequest onHttpRequest) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				String result;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(params.getBytes("UTF-8"));
					out.close();
					int code = connection.getResponseCode();
					// Only 200 counts as success: a 201 or 204 reaches onFailed too, with its
					// reply text.
					success = code == HttpURLConnection.HTTP_OK;
					InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
					// A failing status with no error body leaves the error stream null, so a bare
					// 500 answers "HTTP 500".
					result = in == null ? "HTTP " + code : read(in);
					connection.disconnect();
				} catch (IOException e) {
					result = String.valueOf(e);
				}
				final boolean ok = success;
				final String answer = result;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							onHttpRequest.onSuccess(answer);
						} else {
							onHttpRequest.onFailed(answer);
						}
					}
				});
			}
		}).start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		in.close();
		// Decoding happens once at the end, so a UTF-8 character split across two 4096-byte reads
		// still decodes whole.
		return bytes.toString("UTF-8");
	}
}
