/*
 * OK/Cancel confirmation built on PromptDialog. Builder collects the message and two
 * DialogInterface listeners. create sets the content, takes both button labels from string
 * resources and adapts each view click into the listener's onClick, passing the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE, in the style of AlertDialog callbacks.
 */
package com.belsaren.globebill.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.belsaren.globebill.R;

/**
 * 普通确认框：一段消息和“确定”“取消”两个按钮，由 Builder 创建
 */
public class NormalDialog extends PromptDialog<NormalDialog> {

    public NormalDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        public NormalDialog create() {
            NormalDialog dialog = new NormalDialog(context).setContentText(message);
            dialog.positiveText = context.getString(R.string.dialog_ok);
            dialog.positiveClick = v -> positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            dialog.negativeText = context.getString(R.string.dialog_cancel);
            // negativeClick is always set, so the cancel button always shows. Both clicks call
            // their listener directly, so both Builder listeners must be set before either button
            // is tapped.
            dialog.negativeClick = v -> negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
