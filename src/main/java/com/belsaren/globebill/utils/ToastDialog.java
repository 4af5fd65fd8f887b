/*
 * Toast-like dialog put together entirely in Builder.create. It removes the title, inflates
 * dialog_toast, makes the window background transparent so only the layout shows, then sets the
 * icon visibility and the message. Because the views are filled in create rather than onCreate,
 * they exist as soon as create returns.
 */
package com.belsaren.globebill.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsaren.globebill.R;

/**
 * 提示框样式的 Toast：一段消息和一个提示图标，由 Builder 创建，调用方负责定时关闭
 */
public class ToastDialog extends Dialog {

    public ToastDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Starts as View.VISIBLE, so the tip icon shows unless setErr changes it.
         */
        private int err = View.VISIBLE;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The visibility of the tip icon (View.VISIBLE, View.INVISIBLE or View.GONE). */
        public Builder setErr(int err) {
            this.err = err;
            return this;
        }

        public ToastDialog create() {
            ToastDialog dialog = new ToastDialog(context);
            // Requested before setContentView, as Dialog requires for window features.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_toast);
            if (dialog.getWindow() != null) {
                // Without a window, the default dialog background stays.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.findViewById(R.id.dialog_toast_icon).setVisibility(err);
            ((TextView) dialog.findViewById(R.id.dialog_toast_message)).setText(message);
            return dialog;
        }
    }
}
