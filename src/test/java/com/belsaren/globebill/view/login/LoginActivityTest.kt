/*
 * Tests LoginActivity under Robolectric against the server reached through HostTest: merchant and
 * service-provider sign-in, a refused password, the enabling of the submit button, the clear and
 * password-visibility buttons, the captcha, the agreement links and the face-check result. Sign-in
 * tests submit the form and poll with until for the activity to finish, then read the stored
 * session. Face tests prepare an account through direct server calls, call checkFace and feed back
 * a result as FaceActivity would.
 */
package com.belsaren.globebill.view.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.InputType
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.belsaren.globebill.API
import com.belsaren.globebill.App
import com.belsaren.globebill.HostTest
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.utils.SharePreferencesUtil
import com.belsaren.globebill.utils.testEncode
import com.belsaren.globebill.view.FaceActivity
import com.belsaren.globebill.view.WebActivity
import com.belsaren.globebill.view.main.MainActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginActivityTest : HostTest() {
    private fun open(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Ticks the agreement box every time, so only the credentials decide the outcome.
     */
    private fun submit(login: LoginActivity, user: String, password: String) {
        login.et_user.setText(user)
        login.et_pwd.setText(password)
        login.cb_service.isChecked = true
        login.btn_submit.performClick()
    }

    /**
     * Null when the activity has started nothing else.
     */
    private fun opened(login: Activity) = login.next()?.component?.className

    @Test
    fun merchantLoginStoresSessionAndOpensMain() {
        val login = open()
        submit(login, "13800000001", "Passw0rd1")
        until("login answer") { login.isFinishing }
        assertEquals(MainActivity::class.java.name, opened(login))
        assertEquals("13800000001", Session.getUser().phoneNo)
        assertTrue(Session.getUser().token.isNotEmpty())
        // The session is also saved in shared preferences under "user", holding the same token.
        assertTrue(SharePreferencesUtil.getString("user", "").contains(Session.getUser().token))
        // The agreement, once given, is ticked on the next visit.
        assertTrue(open().cb_service.isChecked)
    }

    @Test
    fun refusedLoginShowsServerMessageAndStays() {
        val login = open()
        submit(login, "13800000001", "wrong-password")
        until("refusal") { toast() == "账号或密码错误" }
        assertFalse(login.isFinishing)
        assertEquals(null, opened(login))
        // isNullOrEmpty covers a session never filled as well as an emptied one.
        assertTrue(Session.getUser().token.isNullOrEmpty())
    }

    @Test
    fun submitNeedsBothFieldsAndTheAgreement() {
        val login = open()
        login.et_user.setText("13800000001")
        // The button follows both fields: enabled when user and password are non-empty, whatever
        // the agreement box.
        assertFalse(login.btn_submit.isEnabled)
        login.et_pwd.setText("Passw0rd1")
        assertTrue(login.btn_submit.isEnabled)
        login.et_user.setText("")
        assertFalse(login.btn_submit.isEnabled)
        login.et_user.setText("13800000001")
        // Clicking without the agreement shows the toast, keeps the screen, and stores "false"
        // under "service".
        login.btn_submit.performClick()
        assertEquals("请先勾选用户协议！", toast())
        assertFalse(login.isFinishing)
        assertEquals("false", App.get("service", "false"))
    }

    @Test
    fun serviceProviderLoginAfterLabelSwap() {
        val login = open()
        // Each tap swaps the two labels, and the registration link is hidden in provider mode.
        tap(login.tv_login_type)
        assertEquals("服务商登录", login.tv_login.text.toString())
        assertEquals("商户登录", login.tv_login_type.text.toString())
        assertEquals(View.GONE, login.tv_new.visibility)
        tap(login.tv_login_type)
        assertEquals("商户登录", login.tv_login.text.toString())
        assertEquals(View.VISIBLE, login.tv_new.visibility)
        // The third tap leaves provider mode on for the sign-in.
        tap(login.tv_login_type)
        submit(login, "agent01", "Agent#2024")
        until("agent login answer") { login.isFinishing }
        assertEquals(MainActivity::class.java.name, opened(login))
        // A provider's session carries its customer number.
        assertEquals("A0001", Session.getUser().customerNo)
        assertTrue(Session.getUser().token.isNotEmpty())
    }

    @Test
    fun clearSwitchCaptchaAndLinks() {
        val login = open()
        login.et_user.setText("13800000001")
        login.et_pwd.setText("Passw0rd1")
        assertEquals(View.VISIBLE, login.iv_account_clear.visibility)
        login.iv_account_clear.performClick()
        // Concatenated so one assertion checks that both fields are empty.
        assertEquals("", login.et_user.text.toString() + login.et_pwd.text)
        assertEquals(View.INVISIBLE, login.iv_account_clear.visibility)
        assertFalse(login.btn_submit.isEnabled)

        // The starting input type; one click of the switch shows plain text and a second restores
        // it.
        assertEquals(129, login.et_pwd.inputType)
        login.iv_pwd_switch.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT, login.et_pwd.inputType)
        login.iv_pwd_switch.performClick()
        assertEquals(129, login.et_pwd.inputType)

        // The captcha row stays hidden until the code image is clicked, which loads a bitmap and
        // shows the row.
        assertEquals(View.GONE, login.rl_verify.visibility)
        login.iv_code.performClick()
        assertNotNull((login.iv_code.drawable as BitmapDrawable).bitmap)
        assertEquals(View.VISIBLE, login.rl_verify.visibility)

        // Each link opens WebActivity with its url; on this screen tv_user opens the cooperation
        // page and tv_service the privacy page.
        for ((view, url) in listOf(login.tv_user to API.cooperation, login.tv_service to API.privacy, login.tv_forget to API.forget)) {
            tap(view)
            val intent = login.next()!!
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("url"))
        }
        // Each link in the agreement text covers its own title and opens that page.
        val text = login.tv_content.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Spans come in text order, so the urls must be cooperation, privacy and API.pri in that
        // order; each span's text is its page title in 《》.
        assertEquals(listOf(API.cooperation, API.privacy, API.pri), spans.map { span ->
            span.onClick(login.tv_content)
            val intent = login.next()!!
            assertEquals("《" + intent.getStringExtra("title") + "》", text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
            intent.getStringExtra("url")
        })
        tap(login.tv_new)
        assertEquals(RegActivity::class.java.name, opened(login))
    }

    @Test
    fun faceCheckPassedOpensMain() {
        // A fresh merchant whose identity is on record, as the face token needs.
        val mobile = "13900000102"
        // Calls carry an empty token before the account exists; the verification code is read back
        // from the server.
        call("getVerifyCode", "", "mobile" to mobile)
        call("beginReg", "", "mobile" to mobile, "verifyCode" to server.smsCode(mobile), "password" to testEncode.rsaEncode("Face#2024"))
        val token = signIn(mobile, "Face#2024").token
        // fileType 1 and 2 each get their own uploaded image.
        for (type in listOf("1", "2")) {
            val image = call("uploadImg", token, "file" to "data:image/jpeg;base64,/9j/").getString("object")
            call("sendImg", token, "fileType" to type, "fileContent" to image)
        }
        val id = "110101199003071233"
        call("idCardAuth", token, "userName" to "王芳", "userIdCardNo" to id, "startTime" to "2020-01-01", "endTime" to "2040-01-01")

        shadowOf(App.appContext).grantPermissions(Manifest.permission.CAMERA)
        val login = open()
        // checkFace is called directly; with the camera granted it starts the face activity with
        // request code 2.
        login.checkFace("王芳", id)
        val started = shadowOf(login).nextStartedActivityForResult
        assertEquals(2, started.requestCode)
        val face = Robolectric.buildActivity(FaceActivity::class.java, started.intent).setup().get()
        until("face check") { face.isFinishing }
        val result = shadowOf(face).resultIntent
        assertEquals("1000", result.getStringExtra("errorCode"))
        shadowOf(login).receiveResult(started.intent, shadowOf(face).resultCode, result)
        // After the passed check the activity reports to the server and opens main; the server
        // then holds the account at BINDPOS.
        until("verifyFace answer") { login.isFinishing }
        assertEquals(MainActivity::class.java.name, opened(login))
        assertEquals("BINDPOS", call("queryAuthStepByMobile", token).getString("object"))
    }

    @Test
    fun faceCheckFailedLogsOut() {
        val token = signIn("13800000001", "Passw0rd1").token
        shadowOf(App.appContext).grantPermissions(Manifest.permission.CAMERA)
        val login = open()
        // Empty name and id suffice here because the result is faked with errorCode 2001.
        login.checkFace("", "")
        val started = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("errorCode", "2001"))
        assertEquals("人脸认证失败，请重新尝试。错误码2001", toast())
        assertEquals("", Session.getUser().token)
        // The default "x" tells a stored empty value apart from a missing key.
        assertEquals("", SharePreferencesUtil.getString("user", "x"))
        // Polled because the logout reaches the server later; once it has, the old token gets code
        // 1001.
        until("server logout") { call("queryAuthStepByMobile", token).getString("code") == "1001" }
        assertFalse(login.isFinishing)
    }
}
