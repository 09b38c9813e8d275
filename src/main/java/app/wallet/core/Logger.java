/*
 * Sends SDK log lines to Log.d only while the shared static debug flag is on.
 */
package app.wallet.core;

import android.util.Log;

public class Logger {
    // 是否输出调试日志
    public static boolean debug = false;

    public static void log(String tag, String message) {
        if (debug) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
