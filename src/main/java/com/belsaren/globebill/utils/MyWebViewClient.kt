package com.belsaren.globebill.utils

import android.webkit.WebViewClient

/**
 * 页面内的跳转留在 WebView 里打开（WebViewClient 的默认行为），不交给外部浏览器
 */
class MyWebViewClient : WebViewClient()
