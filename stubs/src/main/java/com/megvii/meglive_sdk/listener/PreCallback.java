// Stand-in for the MegLive face SDK, written for this project: the pre-check's answer.
package com.megvii.meglive_sdk.listener;

public interface PreCallback {

    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
