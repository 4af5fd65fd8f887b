/*
 * Adds typed listeners to PromptDialog. Each setter stores the button text and wraps the listener
 * in a View.OnClickListener that passes this dialog back. PromptDialog.onCreate wires these fields
 * into the views, so every setter must run before the dialog is first shown. Calling
 * setNegativeListener is what makes the cancel button appear.
 */
package com.belsaren.globebill.utils;

import android.content.Context;

/**
 * 无标题的提示框：内容文字、确定按钮和可选的取消按钮，按钮的文字和监听由调用方给出
 */
public class ColorDialog extends PromptDialog<ColorDialog> {

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnContentListener {
        void onClick(ColorDialog dialog);
    }

    public ColorDialog(Context context) {
        super(context);
    }

    public ColorDialog setPositiveListener(String text, OnPositiveListener listener) {
        positiveText = text;
        positiveClick = v -> listener.onClick(this);
        return this;
    }

    public ColorDialog setNegativeListener(String text, OnNegativeListener listener) {
        negativeText = text;
        negativeClick = v -> listener.onClick(this);
        return this;
    }

    public ColorDialog setContentListener(OnContentListener listener) {
        contentClick = v -> listener.onClick(this);
        return this;
    }
}
