// Stand-in for the Bugly crash report SDK, written for this project: crashes go to the log, nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {

    private static boolean installed;

    private CrashReport() {
    }

    /**
     * Installs, once, a default handler that logs the crashing thread and its stack trace under
     * "CrashReport" and then hands on to the handler that was there before. appId and isDebug
     * belong to the upload service, which this stand-in does not reach.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e("CrashReport", "crash in thread " + thread.getName(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
