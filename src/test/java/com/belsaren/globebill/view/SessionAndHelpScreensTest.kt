/*
 * Drives three screens in Robolectric against the server reached through HostTest's signIn and
 * call: a screen opened after the server has ended the session, the about page, and the question
 * of whether the merchant already has a device. Each test signs in first, builds its activity
 * through the full setup, then taps views and checks dialogs, the expiry flow and the intents the
 * activity starts. Dial intents are checked with one shared helper, and started intents are read
 * back with next() in the order the taps made them.
 */
package com.belsaren.globebill.view

import android.content.Intent
import android.widget.TextView
import com.belsaren.globebill.API
import com.belsaren.globebill.HostTest
import com.belsaren.globebill.R
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.view.info.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Session expiry seen by any screen (BaseActivity), and the about and device question pages. */
class SessionAndHelpScreensTest : HostTest() {
    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private fun verifyCheck() = Robolectric.buildActivity(VerifyCheckActivity::class.java).setup().get()

    /**
     * Compares action and data as one pair, so a failure shows both; the data must be exactly
     * "tel:" followed by API.phone, and a null intent fails here through !!.
     */
    private fun assertDial(intent: Intent?) = assertEquals(Intent.ACTION_DIAL to "tel:" + API.phone, intent!!.action to intent.dataString)

    @Test
    fun resumeWithEndedSessionAsksToSignInAgain() {
        call("logout", signIn("13800000005", "Passw0rd5").token) // the server ends the session
        // Opened only after the logout, so the activity starts with a token the server no longer
        // accepts.
        val activity = verifyCheck()
        confirmExpiryAndExpectLogin(activity)
    }

    @Test
    fun aboutPageCallsAndOpensTerms() {
        signIn("13800000005", "Passw0rd5")
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("关于我们", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // Opening the page shows the update notice; it is dismissed with its negative button
        // before the rows are tapped.
        val notice = shown("2、这是更新内容这是更新内容这是更新内容")!!
        notice.press(R.id.dialog_negative)
        assertFalse(notice.isShowing)
        tap(activity.findViewById(R.id.tv_phone))
        assertDial(activity.next())
        // Each row maps to a pair of title suffix and url; the title is matched with endsWith, so
        // text placed before the page name in the extra still passes.
        for ((id, page) in listOf(R.id.tv_user to ("隐私政策协议" to API.privacy), R.id.tv_service to ("合作服务协议" to API.cooperation))) {
            tap(activity.findViewById(id))
            val intent = activity.next()!!
            assertTrue(intent.getStringExtra("title")!!.endsWith(page.first))
            assertEquals(WebActivity::class.java.name to page.second, intent.component!!.className to intent.getStringExtra("url"))
        }
    }

    @Test
    fun deviceQuestionGivesContactOrGoesToVerify() {
        signIn("13800000005", "Passw0rd5")
        val activity = verifyCheck()
        assertEquals("您是否已有机具", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // The "no" card answers with a contact dialog whose message ends with API.phone; pressing
        // its content text dials that number, and the positive button closes it.
        tap(activity.findViewById(R.id.cv_no))
        val contact = shown("请联系官方工作人员\n\n电话：" + API.phone)!!
        contact.press(R.id.dialog_content)
        assertDial(activity.next())
        contact.press(R.id.dialog_positive)
        assertFalse(contact.isShowing)
        tap(activity.findViewById(R.id.cv_yes))
        // The "yes" card starts VerifyActivity and finishes this screen, so the question does not
        // stay on the back stack.
        assertEquals(VerifyActivity::class.java.name, activity.next()!!.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
