/*
 * Wraps Toast.makeText with LENGTH_SHORT, so callers pass only a context and the message.
 */
package com.belsaren.globebill.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 系统 Toast，提示框无法显示时使用
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
