/*
 * Reads the signed-in player's id, token and device id from the private preferences file. Each
 * getter returns null when its key was never written.
 */
package com.alrovel.classfit.Utils;

import android.content.Context;

/** The signed-in player, as the sign-in stored it in the preferences "user". */
public class CommonUtil {
    private static String get(Context context, String key) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getPID(Context context) { return get(context, "PlyID"); }
    public static String getToken(Context context) { return get(context, "Tkn"); }
    public static String getDeviceId(Context context) { return get(context, "DevID"); }
}
