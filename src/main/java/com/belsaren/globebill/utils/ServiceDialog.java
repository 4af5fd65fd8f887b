/*
 * Non-cancelable terms dialog in which each of five views forwards to one MessageListener method:
 * three open documents and two answer the terms. Only the disagree button dismisses the dialog,
 * before it calls cancel. Agree calls confirm and leaves closing to the listener.
 */
package com.belsaren.globebill.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.belsaren.globebill.R;

/**
 * 首次启动的服务协议和隐私政策弹框：三个协议链接和“同意”“不同意”按钮
 */
public class ServiceDialog extends Dialog {

    public interface MessageListener {
        void confirm();

        void cancel();

        void service();

        void agreement();

        void pri();
    }

    /**
     * This field is read when a view is clicked, not in onCreate, so the listener can be set after
     * show but must be set before any tap.
     */
    private MessageListener listener;

    public ServiceDialog(Activity activity) {
        super(activity);
        // The terms must be answered with one of the two buttons.
        setCancelable(false);
    }

    public void setOnMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_service);
        findViewById(R.id.dialog_service_privacy).setOnClickListener(v -> listener.service());
        findViewById(R.id.dialog_service_agreement).setOnClickListener(v -> listener.agreement());
        findViewById(R.id.dialog_service_pri).setOnClickListener(v -> listener.pri());
        findViewById(R.id.dialog_service_agree).setOnClickListener(v -> listener.confirm());
        findViewById(R.id.dialog_service_disagree).setOnClickListener(v -> {
            dismiss();
            listener.cancel();
        });
    }
}
