/*
 * Shows a web page in an AgentWeb view inside the layout's parent LinearLayout, taking the page
 * URL and title from the launching intent. The signed-in user's token, customer number and phone
 * number from Session are appended as a query string, and if reading them throws, the bare URL is
 * loaded. Page scripts reach the activity through the object registered as "android", which can
 * clear the token and open LoginActivity, or close the screen. The back key walks the WebView
 * history before leaving the activity.
 */
package com.belsaren.globebill.view

import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.belsaren.globebill.R
import com.belsaren.globebill.base.BaseActivity
import com.belsaren.globebill.utils.CustomSettings
import com.belsaren.globebill.utils.MyWebViewClient
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.view.login.LoginActivity

class WebActivity : BaseActivity() {

    fun isDarkTheme(): Boolean {
        val flag = context.resources.configuration.uiMode
        System.out.println(flag)
        return false
    }


    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")

        findViewById<TextView>(R.id.tv_title).text = title

        // Stays empty when the Session lookup throws, so url + tToken then loads the URL
        // unchanged; otherwise "/page" becomes "/page?token=…&customerNo=…&phoneNo=…".
        var tToken = ""
        try {
            tToken = "?token=" + Session.getUser().token + "&customerNo=" + Session.getUser().customerNo + "&phoneNo=" + Session.getUser().phoneNo
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.e("url----", url)

        val agentWeb = AgentWeb.with(this)
            .setAgentWebParent(findViewById<LinearLayout>(R.id.ll_parent), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)) //传入AgentWeb的父控件。
            .useDefaultIndicator() // 使用默认进度条
            .setAgentWebWebSettings(CustomSettings()) //设置 AgentWebSettings。
            .setWebChromeClient(WebChromeClient()) //WebChromeClient
            .setWebViewClient(MyWebViewClient()) //WebViewClient
            .createAgentWeb()
            .ready()
            .go(url + tToken)

        // Kept in a field so onBackPressed can consult its history.
        webView = agentWeb.webCreator.webView
        // Page scripts see this object as window.android, and only its @JavascriptInterface
        // methods are callable from them.
        agentWeb.jsInterfaceHolder.addJavaObject("android", AndroidInterface())
    }


    /**
     * 与JS 交互
     */
    inner class AndroidInterface {

        @JavascriptInterface
        fun exit() {
            Log.e("exit被调用-------", "---")
            // The shared Session user keeps this empty token, so a WebActivity opened later sends
            // "?token=&customerNo=…".
            Session.getUser().token = ""
            goActivity(LoginActivity::class.java)
        }

        @JavascriptInterface
        fun finishFromJS() {
            Log.e("finishFromJS被调用-------", "---")
            try {
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        try {
            // The default back handling runs only once the page has no history left.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                super.onBackPressed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
