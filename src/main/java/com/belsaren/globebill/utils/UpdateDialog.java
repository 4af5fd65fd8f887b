/*
 * Follows the same listener pattern as ColorDialog, typed to UpdateDialog: each setter saves the
 * button text and wraps the listener so it receives this dialog. Without setNegativeListener only
 * the positive button shows, and every setter must come before the first show.
 */
package com.belsaren.globebill.utils;

import android.content.Context;

/**
 * 版本更新提示框：更新内容、确定按钮和可选的取消按钮，按钮的文字和监听由调用方给出
 */
public class UpdateDialog extends PromptDialog<UpdateDialog> {

    public interface OnPositiveListener {
        void onClick(UpdateDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(UpdateDialog dialog);
    }

    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog setPositiveListener(String text, OnPositiveListener listener) {
        positiveText = text;
        positiveClick = v -> listener.onClick(this);
        return this;
    }

    public UpdateDialog setNegativeListener(String text, OnNegativeListener listener) {
        negativeText = text;
        negativeClick = v -> listener.onClick(this);
        return this;
    }
}
