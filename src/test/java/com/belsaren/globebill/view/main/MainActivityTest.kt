/*
 * Starts MainActivity with its pager laid out and provides page and assertPage for the page tests
 * in this package. The tests here check that the bottom tabs switch both the pager item and the
 * title, that a newer server version raises the update dialog on start, and that back exits only
 * when pressed twice within two seconds.
 */
package com.belsaren.globebill.view.main

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.belsaren.globebill.HostTest
import com.belsaren.globebill.R
import com.belsaren.globebill.view.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** MainActivity as LaunchActivity opens it, with its ViewPager2 pages laid out. */
fun startMain(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Idling lets ViewPager2 attach its pages, so their fragments are in supportFragmentManager
    // before page() looks.
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/**
 * Uses single(), which throws if there is no fragment of type T, or more than one.
 */
inline fun <reified T : Fragment> MainActivity.page(): T = supportFragmentManager.fragments.filterIsInstance<T>().single()

/**
 * Checks that the intent opens WebActivity with the given title and url extras.
 */
fun assertPage(intent: Intent?, title: String, url: String) {
    assertEquals(WebActivity::class.java.name, intent!!.component!!.className)
    assertEquals(title, intent.getStringExtra("title"))
    assertEquals(url, intent.getStringExtra("url"))
}

class MainActivityTest : HostTest() {
    @Test
    fun tabsSwitchPagesAndNewerVersionIsOffered() {
        signIn("13800000005", "Passw0rd5")
        val activity = startMain()
        val pager = activity.findViewById<ViewPager2>(R.id.vp_main)
        val title = activity.findViewById<TextView>(R.id.tv_title)
        assertEquals("首页", title.text.toString())
        tap(activity.findViewById(R.id.rl_work))
        // The work tab moves the pager to item 1 and sets the title to 个人中心.
        assertEquals("个人中心" to 1, title.text.toString() to pager.currentItem)
        assertTrue(activity.findViewById<View>(R.id.rl_work).isSelected)
        tap(activity.findViewById(R.id.rl_sign))
        assertEquals("首页" to 0, title.text.toString() to pager.currentItem)

        val content = "1. 优化实名认证流程\n2. 修复已知问题"
        // No tap is needed, because the version check runs on start and the server's latest,
        // 12.1.0, is newer than the app.
        until("update dialog") { shown(content) != null }
        shown(content)!!.press(R.id.dialog_negative)
        val download = activity.next()!!
        assertEquals(Intent.ACTION_VIEW, download.action)
        // Pressing the negative button sends ACTION_VIEW to the APK url from the version answer.
        assertEquals("https://app-server.example/download/app-12.1.0.apk", download.dataString)
    }

    @Test
    fun secondBackWithinTwoSecondsExits() {
        signIn("13800000005", "Passw0rd5")
        val activity = startMain()
        val back = { activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
        back()
        assertFalse(activity.isFinishing)
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        // 2100 ms is past the two-second window, so the next press counts as a first press again.
        // Only the third press, inside its window, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        back()
        assertFalse(activity.isFinishing)
        back()
        assertTrue(activity.isFinishing)
    }
}
