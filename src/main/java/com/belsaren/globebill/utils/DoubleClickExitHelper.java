/*
 * Back-key handler for one screen. The first press records the uptime and shows a hint; a second
 * press less than 2000 ms later finishes every registered screen and this one. The keyCode is not
 * checked, so callers should pass only back presses, and the key is always consumed.
 */
package com.belsaren.globebill.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import com.belsaren.globebill.App;

/**
 * Back once shows a hint; back again within 2 s closes the app's screens.
 */
public class DoubleClickExitHelper {
    private final Activity activity;
    private long lastTime = -1;

    public DoubleClickExitHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long now = SystemClock.uptimeMillis();
        // lastTime starts at -1, so the first press never exits. Presses at 5000 and 6500 ms are
        // 1500 ms apart and exit; presses at 5000 and 7200 ms are not, and the later press
        // restarts the window.
        if (lastTime >= 0 && now - lastTime < 2000) {
            App.Companion.getAppContext().removeALLActivity();
            activity.finish();
        } else {
            lastTime = now;
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
