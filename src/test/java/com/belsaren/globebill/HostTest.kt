package com.belsaren.globebill

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belsaren.globebill.bean.LoginBean
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.utils.SharePreferencesUtil
import com.belsaren.globebill.view.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.belsaren.globebill.utils.testEncode
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.security.Security
import java.time.Duration
import org.bouncycastle.jce.provider.BouncyCastleProvider

/**
 * Base of the screen tests: the app runs under Robolectric against the stand-in server, which the
 * setting "globebill.server" points every request at.
 */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {
    companion object {
        val server: StandInServer by lazy {
            StandInServer.start().also { System.setProperty("globebill.server", "127.0.0.1:" + it.port()) }
        }
    }

    @Before
    fun startHost() {
        server
        // On a device the app's "RSA" cipher is BouncyCastle's raw RSA; the JVM's SunJCE would pad at
        // random, so BouncyCastle goes first here as it does there (Robolectric resets the order per test).
        val bouncyCastle = Security.getProvider("BC") ?: BouncyCastleProvider()
        Security.removeProvider("BC")
        Security.insertProviderAt(bouncyCastle, 1)
        restart()
    }

    /** A new process: Session's static user is gone, only the stored settings remain (each test starts so). */
    fun restart() = Session::class.java.getDeclaredField("user").apply { isAccessible = true }.set(null, null)

    /** Runs the main looper until [done] holds, while the stand-in server answers on its own threads. */
    fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Signs in through the server's applogin, as LoginCallback does, and stores the session. */
    fun signIn(mobile: String, password: String): LoginBean.ObjectBean {
        val answer = call("applogin", null, "mobile" to mobile, "password" to testEncode.rsaEncode(password))
        val user = Gson().fromJson(answer.toString(), LoginBean::class.java).`object`
        Session.authSuccess(user)
        return user
    }

    /** A request straight to the stand-in server, as the app's own calls send it (JSON body, session token header). */
    fun call(path: String, token: String?, vararg params: Pair<String, String?>): JSONObject {
        val request = Request.Builder().url("http://127.0.0.1:${server.port()}/cust-app/$path")
            .post(RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mapOf(*params))))
        if (token != null) request.header("token", token)
        return JSONObject(OkHttpClient().newCall(request.build()).execute().body()!!.string())
    }

    /** Idles until every request has been answered and handled, including the ones the answers start. */
    fun settle() {
        val client = client()
        until("answers") { client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }
    }

    /** The OkHttp client that OkGo sends with. */
    fun client() = OkGo::class.java.getDeclaredMethod("client").apply { isAccessible = true }
        .invoke(OkGo.getInstance()) as OkHttpClient

    /** No answer to this test's requests is left to arrive during the next test's start. */
    @After
    fun settleAnswers() = settle()

    /** A click after QMUI's click throttle has passed. */
    open fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.performClick()
    }

    fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

    /** The "登录已失效" prompt's "好的" clears the stored and in-memory session, closes [activity] and opens login. */
    fun confirmExpiryAndExpectLogin(activity: Activity) {
        until("expiry dialog") { shown("登录已失效，请重新登录") != null }
        shown("登录已失效，请重新登录")!!.press(R.id.dialog_positive)
        assertEquals("", SharePreferencesUtil.getString("user", "x"))
        assertEquals("", Session.getUser().token)
        assertTrue(activity.isFinishing)
        assertEquals(LoginActivity::class.java.name, activity.next()!!.component!!.className)
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The latest dialog's toast message, if it is a toast. */
    fun toast(): String? = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_toast_message)?.text?.toString()

    /** The showing prompt or toast dialog whose text is [text], else null. */
    fun shown(text: String): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { d ->
        d.isShowing && listOf(R.id.dialog_content, R.id.dialog_toast_message)
            .any { (d.findViewById<View>(it) as TextView?)?.text?.toString() == text }
    }

    fun Dialog.press(id: Int) = findViewById<View>(id).performClick()

    /** The visible texts under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
