/*
 * Keeps at most one loading dialog in a static field: showing one dismisses any earlier dialog
 * first, and dismissing clears the field so isShowing turns false.
 */
package com.game.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's one loading dialog.
 */
public class DialogUtil {
	private static ProgressDialog dialog;

	public static void showDialog(Context context, String message) {
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
