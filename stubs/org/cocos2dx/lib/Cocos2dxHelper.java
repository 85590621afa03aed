/*
 * Stand-in for the cocos2d-x engine's helper: the system details it gives, read from the running
 * activity.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class Cocos2dxHelper {

    public static class SystemInfoHelper {

        public static String getApplicationName() {
            Context context = Cocos2dxActivity.getContext();
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }

        /** The screen as "width*height". */
        public static String getDisplayMetrics() {
            DisplayMetrics metrics = Cocos2dxActivity.getContext().getResources().getDisplayMetrics();
            return metrics.widthPixels + "*" + metrics.heightPixels;
        }

        /** The device id, or "" where the system does not give it to the app. */
        @SuppressWarnings("deprecation")
        public static String getValroZaIMEI() {
            try {
                TelephonyManager manager = (TelephonyManager) Cocos2dxActivity.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String imei = manager.getDeviceId();
                return imei == null ? "" : imei;
            } catch (SecurityException e) {
                return "";
            }
        }

        /** The app's version code, the app's version name and the system's release. */
        @SuppressWarnings("deprecation")
        public static String[] getVersion() {
            Context context = Cocos2dxActivity.getContext();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return new String[] {String.valueOf(info.versionCode), info.versionName, Build.VERSION.RELEASE};
            } catch (PackageManager.NameNotFoundException e) {
                return new String[] {"", "", Build.VERSION.RELEASE};
            }
        }
    }
}
