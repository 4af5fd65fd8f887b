/*
 * AgentWeb settings hook: apply enables JavaScript and DOM storage on the WebView it receives and
 * changes no other setting here.
 */
package com.belsaren.globebill.utils

import android.annotation.SuppressLint
import android.webkit.WebView
import com.just.agentweb.AgentWebSettings

/**
 * WebActivity 的 WebView 设置：页面要用 JavaScript 和 DOM storage
 */
class CustomSettings : AgentWebSettings {
    @SuppressLint("SetJavaScriptEnabled")
    override fun apply(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
    }
}
