package com.belsaren.globebill.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsaren.globebill.R;

/**
 * 版本更新提示框：更新内容、确定按钮和可选的取消按钮，按钮的文字和监听由调用方给出
 */
public class UpdateDialog extends Dialog {

    public interface OnPositiveListener {
        void onClick(UpdateDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(UpdateDialog dialog);
    }

    private CharSequence contentText;
    private Integer color;
    private boolean animationEnable;
    private String positiveText;
    private String negativeText;
    private OnPositiveListener positiveListener;
    private OnNegativeListener negativeListener;

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt);
        if (animationEnable && getWindow() != null) {
            getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
        if (color != null) {
            findViewById(R.id.dialog_root).setBackgroundColor(color);
        }
        TextView content = findViewById(R.id.dialog_content);
        content.setText(contentText);
        Button positive = findViewById(R.id.dialog_positive);
        positive.setText(positiveText);
        positive.setOnClickListener(v -> {
            if (positiveListener != null) positiveListener.onClick(this);
        });
        // The negative button shows only when a negative listener is set.
        if (negativeListener != null) {
            Button negative = findViewById(R.id.dialog_negative);
            negative.setVisibility(View.VISIBLE);
            negative.setText(negativeText);
            negative.setOnClickListener(v -> negativeListener.onClick(this));
        }
    }

    public UpdateDialog setContentText(CharSequence text) {
        contentText = text;
        return this;
    }

    public UpdateDialog setColor(int color) {
        this.color = color;
        return this;
    }

    public UpdateDialog setAnimationEnable(boolean enable) {
        animationEnable = enable;
        return this;
    }

    public UpdateDialog setPositiveListener(String text, OnPositiveListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public UpdateDialog setNegativeListener(String text, OnNegativeListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }
}
