// Stand-in for the AgentWeb library, written for this project: a platform WebView set up by a builder chain.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Does nothing here; in the library ready() sets up the web view and returns a separate
     * pre-load object whose go() loads the page.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /** The web view's holder: the AgentWeb itself (getWebView). */
    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    /** The JavaScript bridge's holder: the AgentWeb itself (addJavaObject). */
    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public AgentWeb addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private AgentWebSettings settings;
        private WebChromeClient chromeClient;
        private WebViewClient viewClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A thin progress bar over the top of the page while it loads. */
        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public Builder setAgentWebWebSettings(AgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            viewClient = client;
            return this;
        }

        public AgentWeb createAgentWeb() {
            FrameLayout frame = new FrameLayout(activity);
            WebView webView = new WebView(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            // With no settings given, this stub keeps the WebView's platform defaults, where
            // JavaScript is off, while the library applies its own default settings, which turn
            // JavaScript on.
            if (settings != null) {
                settings.apply(webView);
            }
            WebChromeClient chrome = chromeClient != null ? chromeClient : new WebChromeClient();
            if (indicator) {
                ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(100);
                int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
                frame.addView(bar, new FrameLayout.LayoutParams(-1, height));
                chrome.indicator = bar;
            }
            webView.setWebChromeClient(chrome);
            if (viewClient != null) {
                webView.setWebViewClient(viewClient);
            }
            parent.addView(frame, layoutParams);
            return new AgentWeb(webView);
        }
    }
}
