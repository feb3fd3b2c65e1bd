// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no push service here; the alias the app
// sets is kept in the static field alias (the real SDK reports it only asynchronously).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** The alias last given to setAlias, or null before any. */
    public static volatile String alias;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }
}
