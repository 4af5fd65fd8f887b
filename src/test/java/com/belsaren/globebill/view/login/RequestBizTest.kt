/*
 * Exercises RequestBiz's get, post and uploadFile as the app wires them to a real screen, and
 * checks what reaches the listener, the loading dialog, the toasts and the logout prompt. Result
 * captures whichever callback fires, and await blocks through until for that answer, so each test
 * starts a request, checks the dialog while the request is still open, then waits. The tests cover
 * the success paths, a server refusal, an ended session, an unreachable server, a missing network,
 * and the self-closing tips that every IView offers.
 */
package com.belsaren.globebill.view.login

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import com.belsaren.globebill.App
import com.belsaren.globebill.HostTest
import com.belsaren.globebill.R
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.utils.NormalDialog
import com.belsaren.globebill.utils.testEncode
import com.belsaren.globebill.interface_.IView
import com.belsaren.globebill.view.info.AboutActivity
import com.belsaren.globebill.view.main.MainFragment
import com.belsaren.globebill.view.main.page
import com.belsaren.globebill.view.main.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

class RequestBizTest : HostTest() {
    /** Records what the listener was handed: "ok:" + data or "fail:" + message. */
    private class Result : OnRequestListener {
        /**
         * Stays null until a callback runs, so after an expired session it can show that neither
         * Success nor Fail was called.
         */
        var value: String? = null
        override fun Success(data: Any) { value = "ok:$data" }
        override fun Fail(msg: String) { value = "fail:$msg" }
    }

    /** A real screen; its biz is the RequestBiz the app builds with the screen as IView. */
    private fun screen() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Polls until either callback has set value, so the !! below cannot fail once until returns.
     */
    private fun await(result: Result): String {
        until("the request's answer") { result.value != null }
        return result.value!!
    }

    /**
     * The test chooses the bytes: an empty array gives a zero-byte image, which the server turns
     * away.
     */
    private fun file(bytes: ByteArray) = File.createTempFile("photo", ".jpg").apply { writeBytes(bytes); deleteOnExit() }

    @Test
    fun getAndPostHandTheBodyToSuccessBehindTheLoadingDialog() {
        signIn("13800000005", "Passw0rd5")
        val biz = screen().biz
        val got = Result()
        biz.get(UrlLIst.queryAuthStepByMobile, true, HashMap(), got)
        // Taken straight after the call, before any waiting, so this must be the loading dialog
        // that get opens when asked to show one.
        val loading = latestDialog()
        assertTrue(loading.isShowing)
        val body = await(got)
        assertFalse(loading.isShowing)
        // Success gets the raw JSON body, hence "ok:{". For this verified account, object is its
        // step "TRUE".
        assertTrue(body, body.startsWith("ok:{") && body.contains("\"code\":\"200\"") && body.contains("\"object\":\"TRUE\""))

        val posted = Result()
        // The password goes out RSA-encoded, because the server compares it with the encoded form
        // it keeps.
        biz.post(UrlLIst.applogin, true, mapOf("mobile" to "13800000005", "password" to testEncode.rsaEncode("Passw0rd5")), posted)
        assertTrue(latestDialog().isShowing)
        val login = await(posted)
        assertFalse(latestDialog().isShowing)
        // The body must carry a token and the customer number, which is "M" followed by the
        // mobile.
        assertTrue(login, login.startsWith("ok:{") && login.contains("\"token\"") && login.contains("M13800000005"))
    }

    @Test
    fun uploadFileHandsOnTheObjectFailsWithTheMessageAndLogsOutWhenTheTokenIsUnknown() {
        signIn("13800000005", "Passw0rd5")
        val activity = screen()
        val uploaded = Result()
        activity.biz.uploadFile(UrlLIst.uploadImg, mutableListOf(file(byteArrayOf(1, 2, 3))), uploaded)
        assertTrue(latestDialog().isShowing)
        // A single image is answered with one bare id such as IMG3 rather than a JSON list, and
        // Success receives that id.
        assertTrue(await(uploaded), uploaded.value!!.matches(Regex("ok:IMG\\d+")))
        assertFalse(latestDialog().isShowing)

        val refused = Result()
        // A zero-byte file is refused with a message. Fail receives it and the same text is
        // toasted.
        activity.biz.uploadFile(UrlLIst.uploadImg, mutableListOf(file(ByteArray(0))), refused)
        assertEquals("fail:未收到图片", await(refused))
        assertEquals("未收到图片", toast())

        // The server drops the token (server logout), so the next upload finds the session gone.
        val out = Result()
        // Logging out through the same biz ends the token on the server while the screen keeps
        // running.
        activity.biz.post(UrlLIst.logout, false, HashMap(), out)
        assertTrue(await(out), out.value!!.contains("\"code\":\"200\""))
        val expired = Result()
        activity.biz.uploadFile(UrlLIst.uploadImg, mutableListOf(file(byteArrayOf(1))), expired)
        until("the logout prompt") { latestDialog() is NormalDialog }
        // An expired session calls neither callback. It raises the NormalDialog instead.
        assertEquals(null, expired.value)
        val prompt = latestDialog()
        assertEquals("登录失效，请重新登录", prompt.findViewById<TextView>(R.id.dialog_content).text.toString())
        prompt.press(R.id.dialog_positive)
        assertFalse(prompt.isShowing)
        // Pressing the positive button closes the screen and opens LoginActivity.
        assertTrue(activity.isFinishing)
        assertEquals(LoginActivity::class.java.name, activity.next()!!.component!!.className)
    }

    @Test
    fun pageAsksAgainAfterItsLogoutPromptWasClosed() {
        signIn("13800000005", "Passw0rd5")
        val page = startMain().page<MainFragment>()
        // A second round shows that closing the prompt with its negative button lets a later
        // logout prompt appear again.
        repeat(2) {
            page.logout()
            shown("登录失效，请重新登录")!!.press(R.id.dialog_negative)
            assertEquals(null, shown("登录失效，请重新登录"))
            // Runs the work queued by dismissing the prompt before the next round starts.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun failuresToastTheErrorAndFailWithNetworkOrWithout() {
        // A port bound on loopback and then closed has no listener, so connecting to it is
        // refused.
        val dead = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val live = System.getProperty("globebill.server")
        // Points the app at the dead port. The finally block puts the previous value back so later
        // tests reach the server again.
        System.setProperty("globebill.server", "127.0.0.1:$dead")
        try {
            val biz = screen().biz
            val calls = listOf<(Result) -> Unit>(
                { biz.get(UrlLIst.getBanks, true, HashMap(), it) },
                { biz.post(UrlLIst.applogin, true, HashMap(), it) },
                { biz.uploadFile(UrlLIst.uploadImg, mutableListOf(file(byteArrayOf(1))), it) })
            for (call in calls) {
                val result = Result().also(call)
                // An unreachable server fails each call with an empty message and toasts
                // App.errorMessage.
                assertEquals("fail:", await(result))
                assertEquals(App.errorMessage, toast())
            }
            val manager = App.appContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network, all three calls toast netError, but only get and uploadFile
            // pass it on to Fail.
            shadowOf(manager).setActiveNetworkInfo(null)
            val netError = "无网络，请检查网络连接。"
            // post alone fails with "" offline, as its comment says; get and uploadFile pass netError.
            for ((call, message) in calls.zip(listOf(netError, "", netError))) {
                val result = Result().also(call)
                assertEquals("fail:$message", await(result))
                assertEquals(netError, toast())
            }
        } finally {
            System.setProperty("globebill.server", live)
        }
    }

    @Test
    fun tipsShowTheirWordAndCloseThemselvesOnScreensAndPages() {
        signIn("13800000005", "Passw0rd5")
        for (view in listOf<IView>(screen(), startMain().page<MainFragment>())) {
            // An empty message falls back to "操作失败".
            view.showFail("")
            val fail = latestDialog()
            assertEquals(listOf("操作失败"), texts(fail.window!!.decorView))
            view.showSuccess("已保存")
            val success = latestDialog()
            assertEquals(listOf("已保存"), texts(success.window!!.decorView))
            // Both tips were shown at the same virtual time. At DIALOG_SHOW_TIME minus 1 ms both
            // are still open, and 1 ms later both have closed themselves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(App.DIALOG_SHOW_TIME - 1))
            assertTrue(fail.isShowing && success.isShowing)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
            assertFalse(fail.isShowing || success.isShowing)
        }
    }
}
