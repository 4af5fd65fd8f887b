/*
 * Runs WebActivity under Robolectric with a title and API.trans as its url, checking the url it
 * loads with the session's token, customer number and phone appended, how back presses walk the
 * WebView history, and the object the page sees as window.android. Robolectric renders no page, so
 * history entries are pushed into the shadow WebView by hand and bridge methods are called by
 * reflection.
 */
package com.belsaren.globebill.view

import android.content.Intent
import android.webkit.JavascriptInterface
import android.widget.TextView
import com.belsaren.globebill.API
import com.belsaren.globebill.HostTest
import com.belsaren.globebill.R
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.view.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class WebActivityTest : HostTest() {
    /**
     * The title and url extras are what the activity reads to fill its header and build the page
     * address.
     */
    private fun open(): ActivityController<WebActivity> = Robolectric.buildActivity(WebActivity::class.java,
        Intent().putExtra("title", "我的交易").putExtra("url", API.trans)).setup()

    /** Calls a method of the object the page sees as window.android, as the page's script would. */
    private fun callFromPage(activity: WebActivity, method: String) {
        val bridge = shadowOf(activity.webView).getJavascriptInterface("android")
        // getMethod finds only public methods with no parameters; the annotation check makes sure
        // the method is one a page could call, since WebView exposes only @JavascriptInterface
        // methods to script.
        val m = bridge.javaClass.getMethod(method)
        assertTrue(m.isAnnotationPresent(JavascriptInterface::class.java))
        m.invoke(bridge)
    }

    @Test
    fun loadsPageWithSessionAndBackWalksHistory() {
        val user = signIn("13800000005", "Passw0rd5")
        val activity = open().get()
        assertEquals("我的交易", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // The customer number is "M" followed by the phone for this merchant account, and the
        // token is the one signIn returned.
        val first = API.trans + "?token=" + user.token + "&customerNo=M13800000005&phoneNo=13800000005"
        assertEquals(first, shadowOf(activity.webView).lastLoadedUrl)
        // Robolectric loads nothing: the page and a link followed from it enter the history as a WebView records them.
        shadowOf(activity.webView).apply { pushEntryToHistory(first); pushEntryToHistory(API.trans + "/detail") }
        // With two entries the first back goes to the previous page and keeps the activity; the
        // second finds no history left and finishes it.
        activity.onBackPressed()
        assertEquals(first, activity.webView.originalUrl)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageBridgeExitsToLoginAndFinishes() {
        signIn("13800000005", "Passw0rd5")
        val activity = open().get()
        callFromPage(activity, "exit")
        // exit clears the token and starts the login screen but leaves this activity running; only
        // finishFromJS finishes it.
        assertEquals("", Session.getUser().token)
        assertEquals(LoginActivity::class.java.name, activity.next()!!.component!!.className)
        assertFalse(activity.isFinishing)
        callFromPage(activity, "finishFromJS")
        assertTrue(activity.isFinishing)
    }
}
