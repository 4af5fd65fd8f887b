/*
 * Checks the home page against accounts at different points of verification. A verified account
 * hides the v_background overlay and its six tiles open their WebActivity pages. An unverified
 * account keeps the overlay and is offered VerifyActivity at its step. A verified account without
 * a bound device is offered binding. Tapping the overlay after the server has ended the session
 * leads to the expiry prompt and login.
 */
package com.belsaren.globebill.view.main

import android.view.View
import com.belsaren.globebill.API
import com.belsaren.globebill.HostTest
import com.belsaren.globebill.R
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.view.VerifyActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class MainFragmentTest : HostTest() {
    @Test
    fun verifiedHidesOverlayAndTilesOpenTheirPages() {
        signIn("13800000005", "Passw0rd5")
        val activity = startMain()
        val view = activity.page<MainFragment>().requireView()
        until("overlay hidden") { view.findViewById<View>(R.id.v_background).visibility == View.GONE }
        // The step fetched on start is written back into Session's user.
        assertEquals("TRUE", Session.getUser().status)
        val tiles = listOf(R.id.ll_terminal to ("终端管理" to API.manageTerminal), R.id.ll_trans to ("我的交易" to API.trans),
            R.id.ll_verify to ("认证提额" to API.verify), R.id.ll_id to ("证件更新" to API.id),
            R.id.ll_card to ("磁条卡认证" to API.card), R.id.ll_pay to ("结算管理" to API.pay))
        // Each tile must start WebActivity with its own title and url.
        for ((id, page) in tiles) {
            tap(view.findViewById(id))
            assertPage(activity.next(), page.first, page.second)
        }
    }

    @Test
    fun unverifiedAccountIsOfferedVerifyAtItsStep() {
        signIn("13800000001", "Passw0rd1")
        val activity = startMain()
        until("verify offer") { shown("请先去实名认证") != null }
        // The overlay stays visible while the account is unverified.
        assertEquals(View.VISIBLE, activity.page<MainFragment>().requireView().findViewById<View>(R.id.v_background).visibility)
        shown("请先去实名认证")!!.press(R.id.dialog_negative)
        val verify = activity.next()!!
        // For this account, verification opens at step "1".
        assertEquals(VerifyActivity::class.java.name to "1", verify.component!!.className to verify.getStringExtra("step"))
    }

    @Test
    fun verifiedUnboundAccountIsOfferedBinding() {
        // 13800000006 is verified, and its device has since been unbound.
        signIn("13800000006", "Passw0rd6")
        val activity = startMain()
        until("binding offer") { shown("尚未绑定机具，是否前往绑定？") != null }
        // Binding is offered with the overlay already hidden, because the account is verified.
        assertEquals(View.GONE, activity.page<MainFragment>().requireView().findViewById<View>(R.id.v_background).visibility)
        shown("尚未绑定机具，是否前往绑定？")!!.press(R.id.dialog_negative)
        assertPage(activity.next(), "绑定机具", API.bindTools)
    }

    @Test
    fun overlayTapRechecksAndEndsAnExpiredSession() {
        // Keeps the token so the session can be ended on the server while the page is open.
        val token = signIn("13800000001", "Passw0rd1").token
        val activity = startMain()
        until("verify offer") { shown("请先去实名认证") != null }
        call("logout", token) // the server ends this session, as when it expires while a screen is open
        // The tap must query the server again, not act on the verification state it already holds.
        tap(activity.page<MainFragment>().requireView().findViewById(R.id.v_background))
        confirmExpiryAndExpectLogin(activity)
    }
}
