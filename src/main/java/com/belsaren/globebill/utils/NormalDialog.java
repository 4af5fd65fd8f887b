package com.belsaren.globebill.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsaren.globebill.R;

/**
 * 普通确认框：一段消息和“确定”“取消”两个按钮，由 Builder 创建
 */
public class NormalDialog extends Dialog {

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
            NormalDialog dialog = new NormalDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_prompt);
            ((TextView) dialog.findViewById(R.id.dialog_content)).setText(message);
            Button positive = dialog.findViewById(R.id.dialog_positive);
            positive.setText(R.string.dialog_ok);
            positive.setOnClickListener(v -> click(dialog, positiveListener, DialogInterface.BUTTON_POSITIVE));
            Button negative = dialog.findViewById(R.id.dialog_negative);
            negative.setVisibility(View.VISIBLE);
            negative.setText(R.string.dialog_cancel);
            negative.setOnClickListener(v -> click(dialog, negativeListener, DialogInterface.BUTTON_NEGATIVE));
            return dialog;
        }

        // A button without a listener only closes the dialog.
        private static void click(NormalDialog dialog, DialogInterface.OnClickListener listener, int which) {
            if (listener != null) {
                listener.onClick(dialog, which);
            } else {
                dialog.dismiss();
            }
        }
    }
}
