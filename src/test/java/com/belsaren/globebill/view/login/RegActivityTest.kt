/*
 * Tests RegActivity under Robolectric: requesting an SMS code starts a countdown, and registering
 * with the code the server sent lets the mobile sign in. Other checks cover a missing phone
 * number, a repeated tap during the countdown, the enabling of the submit button, the agreement
 * box, mismatched passwords, and the value stored under "service".
 */
package com.belsaren.globebill.view.login

import com.belsaren.globebill.App
import com.belsaren.globebill.HostTest
import com.belsaren.globebill.R
import kotlinx.android.synthetic.main.activity_reg.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class RegActivityTest : HostTest() {
    private fun open(): RegActivity = Robolectric.buildActivity(RegActivity::class.java).setup().get()

    /** Taps "获取验证码" past QMUI's click throttle and waits for the countdown to start. */
    private fun requestCode(reg: RegActivity, mobile: String): String {
        // The countdown's first text marks the request as answered; the returned code is the one
        // the server issued for this mobile.
        reg.et_phone.setText(mobile)
        tap(reg.tv_code)
        until("code sent") { reg.tv_code.text.toString() == "60秒后获取" }
        assertEquals("验证码已发送", toast())
        return server.smsCode(mobile)
    }

    private fun fill(reg: RegActivity, code: String, password: String, confirm: String) {
        reg.et_code.setText(code)
        reg.et_pwd.setText(password)
        reg.et_pwd_confirm.setText(confirm)
    }

    @Test
    fun registerWithSentCodeThenLogIn() {
        val reg = open()
        val mobile = "13900000101"
        fill(reg, requestCode(reg, mobile), "Reg#2024", "Reg#2024")
        reg.cb_service.isChecked = true
        reg.btn_submit.performClick()
        // Success is shown in a dialog; pressing its positive button finishes the screen.
        until("registration answer") { shown("注册成功，请返回登录！") != null }
        assertEquals("true", App.get("service", "false"))
        latestDialog().press(R.id.dialog_positive)
        assertTrue(reg.isFinishing)
        // Signing in with the new password shows the account exists on the server.
        assertTrue(signIn(mobile, "Reg#2024").token.isNotEmpty())
    }

    @Test
    fun codeCountdownAgreementAndPasswordChecks() {
        val reg = open()
        // With an empty phone field the request is refused with a toast.
        tap(reg.tv_code)
        assertEquals("请输入手机号", toast())

        val mobile = "13900000103"
        val code = requestCode(reg, mobile)
        // Waits for one tick so the countdown is known to be running.
        until("countdown tick") { reg.tv_code.text.toString() == "59秒后获取" }
        // No second request (no loading dialog) while the countdown runs.
        tap(reg.tv_code)
        assertEquals("验证码已发送", toast())
        // The server still holds the same code, so no new one was issued.
        assertEquals(code, server.smsCode(mobile))

        // The button needs the phone field too: mismatched passwords still allow it once the phone
        // is back.
        reg.et_phone.setText("")
        fill(reg, code, "Reg#2024", "Other#2024")
        assertFalse(reg.btn_submit.isEnabled)
        reg.et_phone.setText(mobile)
        assertTrue(reg.btn_submit.isEnabled)
        reg.btn_submit.performClick()
        // The agreement is checked before the passwords; only with it ticked does the mismatch
        // toast appear, and the screen stays.
        assertEquals("请先勾选用户协议！", toast())
        reg.cb_service.isChecked = true
        reg.btn_submit.performClick()
        assertEquals("密码不一致，请重新输入！", toast())
        assertFalse(reg.isFinishing)
        assertEquals("false", App.get("service", "false"))
    }
}
