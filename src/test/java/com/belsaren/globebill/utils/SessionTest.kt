/*
 * Checks the session life cycle. signIn stores the user in the "user" setting. restart clears only
 * the in-memory user, so getUser must rebuild it from that setting. cleanUser empties both.
 */
package com.belsaren.globebill.utils

import com.belsaren.globebill.App
import com.belsaren.globebill.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionTest : HostTest() {
    @Test
    fun sessionIsStoredReadBackAfterRestartAndCleaned() {
        val user = signIn("13800000005", "Passw0rd5")
        assertTrue(App.get("user", "").contains(user.token))

        restart()
        val read = Session.getUser()
        assertEquals(listOf(user.token, "刘洋", "M13800000005", "13800000005", "TRUE"),
            listOf(read.token, read.customerName, read.customerNo, read.phoneNo, read.status))

        Session.cleanUser()
        assertEquals("", Session.getUser().token)
        assertEquals("", App.get("user", "none"))
        restart()
        // After cleaning and a restart, the empty stored setting gives back a user whose token is
        // null.
        assertNull(Session.getUser().token)
    }
}
