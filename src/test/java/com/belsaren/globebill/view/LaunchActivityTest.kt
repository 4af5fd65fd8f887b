/*
 * Drives LaunchActivity's first-run consent dialog and its later routing under Robolectric. launch
 * creates and resumes the activity, then advances the main looper 700 ms so tasks posted with
 * delays up to that have run. next() takes the next intent the activity started. The "service"
 * setting holds consent: "0" by default and "1" once agreed.
 */
package com.belsaren.globebill.view

import android.app.Activity
import com.belsaren.globebill.API
import com.belsaren.globebill.App
import com.belsaren.globebill.HostTest
import com.belsaren.globebill.R
import com.belsaren.globebill.view.login.LoginActivity
import com.belsaren.globebill.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LaunchActivityTest : HostTest() {
    private fun launch(): Activity {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        return activity
    }

    @Test
    fun firstLaunchAcceptStoresConsentAndOpensLogin() {
        val activity = launch()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.dialog_service_agree).performClick()
        assertEquals("1", App.get("service", "0"))
        // Agreeing both stores consent and routes to login in the same click.
        assertEquals(LoginActivity::class.java.name, activity.next()!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firstLaunchDeclineClosesWithoutConsent() {
        val activity = launch()
        latestDialog().findViewById<android.view.View>(R.id.dialog_service_disagree).performClick()
        assertTrue(activity.isFinishing)
        assertEquals("0", App.get("service", "0"))
        // Declining starts no screen at all; the activity only finishes.
        assertEquals(null, activity.next())
    }

    @Test
    fun termsLinksOpenTheirPages() {
        val activity = launch()
        val dialog = latestDialog()
        val links = mapOf(R.id.dialog_service_privacy to API.privacy, R.id.dialog_service_agreement to API.cooperation,
            R.id.dialog_service_pri to API.pri)
        // next() removes each started intent from the queue, so every loop pass sees only the page
        // its own click opened.
        for ((id, url) in links) {
            dialog.findViewById<android.view.View>(id).performClick()
            val intent = activity.next()!!
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("url"))
            assertFalse(intent.getStringExtra("title").isNullOrEmpty())
        }
    }

    @Test
    fun laterLaunchGoesToLoginWithoutTokenAndToMainWithOne() {
        // With consent already stored, no dialog is involved and routing depends only on the
        // stored session.
        App.set("service", "1")
        assertEquals(LoginActivity::class.java.name, launch().next()!!.component!!.className)
        signIn("13800000005", "Passw0rd5")
        // Dropping the in-memory user makes the MainActivity choice come from the session stored
        // by signIn.
        restart()
        assertEquals(MainActivity::class.java.name, launch().next()!!.component!!.className)
    }
}
