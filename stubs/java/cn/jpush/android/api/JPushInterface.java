// Stand-in for JPush's JPushInterface: no push service. init makes a random registration id and keeps
// it in the SharedPreferences file "jpush_stub"; stopping and resuming push do nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stub";
    private static final String KEY_ID = "registration_id";

    private JPushInterface() {
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_ID, null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            prefs.edit().putString(KEY_ID, id).apply();
        }
    }

    /** The id made by init, or "" before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_ID, "");
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
