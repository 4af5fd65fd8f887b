package com.belsaren.globebill

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belsaren.globebill.bean.LoginBean
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.utils.testEncode
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.security.Security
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
        // Session keeps its user in a static field; each test starts signed out, as a new process would.
        Session::class.java.getDeclaredField("user").apply { isAccessible = true }.set(null, null)
    }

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
        val body = Gson().toJson(mapOf("mobile" to mobile, "password" to testEncode.rsaEncode(password)))
        val request = Request.Builder().url("http://127.0.0.1:${server.port()}/cust-app/applogin")
            .post(RequestBody.create(MediaType.parse("application/json"), body)).build()
        val answer = OkHttpClient().newCall(request).execute().body()!!.string()
        val user = Gson().fromJson(answer, LoginBean::class.java).`object`
        Session.authSuccess(user)
        return user
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The visible texts under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
