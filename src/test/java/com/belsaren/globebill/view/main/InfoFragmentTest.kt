/*
 * Drives the personal-centre page of MainActivity for verified and unverified accounts. open signs
 * in, starts MainActivity, keeps the InfoFragment's view and waits until the status text, which
 * arrives by request, reads as expected. Each test then taps rows and checks the single intent
 * each tap starts: WebActivity pages, the dialer, VerifyActivity, the update download or
 * LoginActivity. Tests that change server state (a merchant's step, the latest version) restore it
 * in finally so other tests see the seed data.
 */
package com.belsaren.globebill.view.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.belsaren.globebill.API
import com.belsaren.globebill.HostTest
import com.belsaren.globebill.R
import com.belsaren.globebill.utils.SharePreferencesUtil
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.view.VerifyActivity
import com.belsaren.globebill.view.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class InfoFragmentTest : HostTest() {
    /**
     * Set only by open, so a test must call open before using activity or view.
     */
    private lateinit var activity: MainActivity
    private lateinit var view: View

    private fun open(mobile: String, password: String, status: String) {
        signIn(mobile, password)
        activity = startMain()
        view = activity.page<InfoFragment>().requireView()
        // The status comes from a server answer, so the test must wait for it before reading
        // fields that depend on it.
        until("status $status") { text(R.id.tv_status) == status }
    }

    private fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun verifiedShowsMaskedPhoneNumberAndOpensEntries() {
        open("13800000005", "Passw0rd5", "已实名")
        // The masked phone keeps the first three and last four digits: 13800000005 becomes
        // 138****0005.
        assertEquals(listOf("138****0005", "商户号：M13800000005", "V12.0.0"),
            listOf(text(R.id.tv_phone), text(R.id.tv_number), text(R.id.tv_version)))
        assertEquals(View.VISIBLE to View.GONE,
            view.findViewById<View>(R.id.tv_number).visibility to view.findViewById<View>(R.id.rl_unverify).visibility)
        val pages = listOf(R.id.rl_info to ("个人信息" to API.info), R.id.rl_edit_merge to ("满额到账" to API.editMerge),
            R.id.rl_limit to ("限额" to API.personal), R.id.rl_message to ("意见反馈" to API.feedBack),
            R.id.rl_qa to ("常见问题" to API.common), R.id.rl_setting to ("设置" to API.setting))
        for ((id, page) in pages) {
            tap(view.findViewById(id))
            assertPage(activity.next(), page.first, page.second)
            // Each row must start exactly one intent, so nothing may follow the page.
            assertNull(activity.next()) // and no dialer with it
        }
        tap(view.findViewById(R.id.rl_call))
        val dial = activity.next()!!
        // The call row opens the dialer with ACTION_DIAL and the number, and does not place the
        // call.
        assertEquals(Intent.ACTION_DIAL to "tel:" + API.phone, dial.action to dial.dataString)
    }

    @Test
    fun unverifiedGatesEntriesAndVerifiesAtItsStep() {
        open("13800000004", "Passw0rd4", "未实名")
        assertEquals(View.VISIBLE to View.GONE,
            view.findViewById<View>(R.id.rl_unverify).visibility to view.findViewById<View>(R.id.tv_number).visibility)
        tap(view.findViewById(R.id.rl_info))
        // A gated row starts nothing while the account is unverified.
        assertNull(activity.next())
        tap(view.findViewById(R.id.tv_verify))
        val verify = activity.next()!!
        // This account's seed step is CUSTOMER, and verification opens with step "4".
        assertEquals(VerifyActivity::class.java.name to "4", verify.component!!.className to verify.getStringExtra("step"))

        // Verified meanwhile: the next gated tap's check lifts the gate, and the entry then opens.
        server.step("13800000004", "TRUE")
        try {
            // The first gated tap only rechecks and updates the status. The second tap opens the
            // page.
            tap(view.findViewById(R.id.rl_info))
            until("verified") { text(R.id.tv_status) == "已实名" }
            assertEquals(View.GONE, view.findViewById<View>(R.id.rl_unverify).visibility)
            tap(view.findViewById(R.id.rl_info))
            assertPage(activity.next(), "个人信息", API.info)
        } finally {
            // Puts the seed step back so later tests find this account unverified again.
            server.step("13800000004", "CUSTOMER")
        }
    }

    @Test
    fun statusAnswerAfterLeavingIsDropped() {
        signIn("13800000005", "Passw0rd5")
        // The server answers only once the screen is gone.
        synchronized(server) {
            // The stub's request handling is synchronized on the server, so while this lock is
            // held, MainActivity's status request waits until the activity has been destroyed.
            val main = Robolectric.buildActivity(MainActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idle()
            main.pause().stop().destroy()
        }
        // There is no assertion. The test passes if the late answer arriving at a destroyed screen
        // throws nothing.
        settle()
    }

    @Test
    fun manualUpdateCheck() {
        val content = "1. 优化实名认证流程\n2. 修复已知问题"
        // Making 12.0.0 the latest version matches the app's V12.0.0, so the check reports no
        // update and the changelog must not appear.
        server.latestVersion("12.0.0")
        try {
            open("13800000005", "Passw0rd5", "已实名")
            tap(view.findViewById(R.id.rl_update))
            until("no new version") { shown("没有新版本") != null }
            assertNull(shown(content))
        } finally {
            // Restores 12.1.0, which is newer, so the next tap offers the update.
            server.latestVersion("12.1.0")
        }
        tap(view.findViewById(R.id.rl_update))
        until("update dialog") { shown(content) != null }
        // On this dialog the negative button starts the download.
        shown(content)!!.press(R.id.dialog_negative)
        assertEquals("https://app-server.example/download/app-12.1.0.apk", activity.next()!!.dataString)
    }

    @Test
    fun logoutClearsSessionAndOpensLogin() {
        open("13800000005", "Passw0rd5", "已实名")
        tap(view.findViewById(R.id.tv_exit))
        until("logged out") { activity.isFinishing }
        // The default "x" is not returned, so the key is still stored but holds an empty string.
        assertEquals("", SharePreferencesUtil.getString("user", "x"))
        assertEquals("", Session.getUser().token)
        assertEquals(LoginActivity::class.java.name, activity.next()!!.component!!.className)
    }
}
