/*
 * Shared base for the prompt dialogs. It uses a self-typed generic so setContentText, setColor and
 * setAnimationEnable return the subclass for chaining. Subclasses in this package fill the
 * package-private button text and click fields. onCreate runs once, on first show, and copies
 * every field into the dialog_prompt layout, so setters called after that have no visible effect.
 * Clicks only reach the given listeners; nothing here dismisses the dialog, so each listener must
 * close it itself.
 */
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
 * ColorDialog、UpdateDialog 和 NormalDialog 共用的无标题提示框：内容文字、确定按钮和可选的取消按钮
 */
public abstract class PromptDialog<D extends PromptDialog<D>> extends Dialog {

    private CharSequence contentText;
    /**
     * Boxed, so null keeps the layout's own background; setColor stores an ARGB int.
     */
    private Integer color;
    private boolean animationEnable;
    String positiveText;
    String negativeText;
    View.OnClickListener positiveClick;
    View.OnClickListener negativeClick;
    View.OnClickListener contentClick;

    protected PromptDialog(Context context) {
        super(context);
    }

    /**
     * The unchecked cast holds because each subclass names itself as D, for example ColorDialog
     * extends PromptDialog<ColorDialog>.
     */
    @SuppressWarnings("unchecked")
    D self() {
        return (D) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Dialog refuses window features once content is
        // set.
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
        // The content is tappable only when a content listener is set.
        if (contentClick != null) {
            content.setOnClickListener(contentClick);
        }
        Button positive = findViewById(R.id.dialog_positive);
        // A null positiveClick leaves the positive button doing nothing when tapped.
        positive.setText(positiveText);
        positive.setOnClickListener(positiveClick);
        // The negative button shows only when a negative listener is set.
        if (negativeClick != null) {
            Button negative = findViewById(R.id.dialog_negative);
            negative.setVisibility(View.VISIBLE);
            negative.setText(negativeText);
            negative.setOnClickListener(negativeClick);
        }
    }

    public D setContentText(CharSequence text) {
        contentText = text;
        return self();
    }

    public D setColor(int color) {
        this.color = color;
        return self();
    }

    public D setAnimationEnable(boolean enable) {
        animationEnable = enable;
        return self();
    }
}
