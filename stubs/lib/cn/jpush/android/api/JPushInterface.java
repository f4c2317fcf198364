// Stand-in for JPush's JPushInterface (cn.jpush.android.api), which no registry here serves. JPush
// needs its own push servers; this stand-in reaches none and only logs.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "init " + context.getPackageName() + " (stand-in, no push server)");
        }
    }
}
