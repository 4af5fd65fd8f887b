// Stand-in for the AgentWeb library, written for this project: the app's settings for the web view it creates.
package com.just.agentweb;

import android.webkit.WebView;

public interface AgentWebSettings {

    void apply(WebView webView);
}
