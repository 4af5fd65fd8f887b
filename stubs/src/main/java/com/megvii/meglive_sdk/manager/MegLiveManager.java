// Stand-in for the MegLive face SDK, written for this project: no camera or liveness service here, every check passes.
package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {

    /** The answer code of a passed step. */
    private static final int SUCCESS = 1000;

    private static final MegLiveManager INSTANCE = new MegLiveManager();

    private int verticalDetectionType;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    /** The pre-check: answers onPreFinish on the main thread. */
    public void preDetect(Context context, final PreCallback callback) {
        callback.onPreStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPreFinish("", SUCCESS, "");
            }
        });
    }

    public void setVerticalDetectionType(int type) {
        verticalDetectionType = type;
    }

    /** The detection: answers onDetectFinish on the main thread, data describing the check made. */
    public void startDetect(final DetectCallback callback) {
        final String data = "{\"verticalDetectionType\":" + verticalDetectionType
                + ",\"detectedAt\":" + System.currentTimeMillis() + "}";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDetectFinish("", SUCCESS, "", data);
            }
        });
    }
}
