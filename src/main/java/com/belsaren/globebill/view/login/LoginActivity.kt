/*
 * Runs the login screen. It builds a consent line with three tappable agreement links and enables
 * the submit button only while both account and password are filled. It also toggles between
 * merchant and service-provider modes. On submit it requires the consent checkbox, saves that
 * consent through App.set, RSA-encodes the password with testEncode and posts a JSON body to the
 * endpoint for the current mode, passing this activity to LoginCallback. checkFace opens
 * FaceActivity under request code 2 after camera permission is granted, and onActivityResult sends
 * a successful capture to verifyFace, which opens MainActivity or logs out.
 */
package com.belsaren.globebill.view.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lahm.library.EasyProtectorLib
import com.belsaren.globebill.API
import com.belsaren.globebill.App
import com.belsaren.globebill.R
import com.belsaren.globebill.base.BaseActivity
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.interface_.IView
import com.belsaren.globebill.utils.CustomToast
import com.belsaren.globebill.utils.GenrateCodeVerify
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.utils.ToastDialog
import com.belsaren.globebill.utils.afterTextChanged
import com.belsaren.globebill.utils.testEncode
import com.belsaren.globebill.view.FaceActivity
import com.belsaren.globebill.view.main.MainActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.megvii.meglive_sdk.manager.MegLiveManager
import com.qmuiteam.qmui.kotlin.onClick

import kotlinx.android.synthetic.main.activity_login.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class LoginActivity : BaseActivity(), IView {
    private var megLiveManager = MegLiveManager.getInstance()
    private var errorTime = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The root check runs before initView and only shows a warning toast, so login stays
        // available on rooted devices.
        checkIsRoot()
        initView()
    }

    private fun checkIsRoot() {
        val isroot = EasyProtectorLib.checkIsRoot()//检测设备是否已ROOT
        if (isroot) {//已ROOT
            showToast("当前设备已ROOT，请注意保护信息安全！")
        }
    }


    /**
     * Sets up the consent text, the mode toggle, the field listeners and the submit handler.
     */
    private fun initView() {
        // Span offsets below depend on this exact text. The 7-character lead-in puts the first
        // bracketed title at 7 to 20 (13 characters with brackets), the second at 20 to 28 (8),
        // and the third at 28 to 46 (18). Editing any title means recomputing every later offset.
        val ss = SpannableString("我已阅读并同意《移动应用端商户注册协议》" +
                "《隐私保护政策》" +
                "《示例支付线下收单业务服务合作协议》")
        ss.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Each span recolours its link and removes the underline, so the titles read as
                // styled text rather than default links.
                ds.color = ContextCompat.getColor(context, R.color.title)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                navigator("移动应用端商户注册协议", API.cooperation)
            }

        }, 7, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.title)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                navigator("隐私保护政策", API.privacy)
            }

        }, 20, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.title)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                navigator("示例支付线下收单业务服务合作协议", API.pri)
            }

        }, 28, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_content.text = ss
        // Without LinkMovementMethod the ClickableSpan onClick callbacks would never receive taps.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
        // Restores consent that the submit handler saved as "true" on an earlier successful tap,
        // so a returning user need not re-tick the box.
        if(App.get("service", "false")=="true"){
            cb_service.isChecked = true
        }


        tv_new.onClick { goActivity(RegActivity::class.java) }

        tv_forget.onClick { navigator("忘记密码", API.forget) }
        // tv_login_type shows the mode the user can switch to, while tv_login shows the active
        // mode, which the submit handler reads. The register link is shown only in merchant mode.
        tv_login_type.onClick {
            if (tv_login_type.text.toString() == "服务商登录") {
                tv_login_type.text = "商户登录"
                tv_login.text = "服务商登录"
                tv_new.visibility = View.GONE
            }else{
                tv_login_type.text = "服务商登录"
                tv_login.text = "商户登录"
                tv_new.visibility = View.VISIBLE
            }


        }
        // Each field's icon (clear or visibility toggle) appears only when that field has text,
        // and both listeners recheck the submit button state.
        et_user.afterTextChanged {
            iv_account_clear.visibility = if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
            loginStateChange()
        }
        iv_account_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the account also clears the password, so the two fields never hold a
                // mismatched pair.
                et_user.setText("")
                et_pwd.setText("")
            }
        })
        et_pwd.afterTextChanged {
            iv_pwd_switch.visibility = if (it.isEmpty()) View.INVISIBLE else View.VISIBLE
            loginStateChange()
        }
        iv_pwd_switch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each tap switches between hidden and plain password.
                et_pwd.inputType =
                    if (et_pwd.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }

        })
        tv_user.onClick {
            navigator("服务协议", API.cooperation)
        }
        tv_service.onClick {
            navigator("隐私政策", API.privacy)
        }
        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Consent is checked before anything is saved or sent, so an unticked box produces
                // neither a request nor a saved "true".
                if (!cb_service.isChecked) {
                    showToast("请先勾选用户协议！")
                    return
                }
                App.set("service", "true")
                // The mode is chosen by comparing tv_login's displayed text, so these literals
                // must match the ones set in the tv_login_type toggle.
                if(tv_login.text.toString()=="商户登录"){
                    login()
                }else{
                    loginService()
                }

            }

        })
        iv_code.setOnClickListener { setVerifyCode() }
    }

    /**
     * Service-provider login sends "username" rather than "mobile", with the password RSA-encoded.
     */
    private fun loginService() {
        showLoading()
        val map = HashMap<String, String>()
        map["username"] = et_user.text.toString()
        map["password"] = testEncode.rsaEncode(et_pwd.text.toString())

        val jsonMediaType = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(
            jsonMediaType, GsonBuilder().disableHtmlEscaping().create().toJson(map)
        )
        // These headers go onto the shared OkGo instance as common headers, so they also ride on
        // every later request made through it, including merchant login after a mode switch.
        OkGo.getInstance().addCommonHeaders(HttpHeaders().apply {
            put("appCode", "CUST_LFB_ANDROID")
            put("deviceType", "Android")
            put("appVersion", App.versionName)
        })
        // The map is attached both as parameters and as the JSON request body.
        OkGo.post<String>(UrlLIst.loginApi).params(map).upRequestBody(requestBody)
            .execute(LoginCallback(this))
    }

    /**
     * Merchant login posts the mobile number and encoded password as JSON, with no extra common
     * headers added here.
     */
    private fun login() {
        showLoading()
        val map = HashMap<String, String>()
        map["mobile"] = et_user.text.toString()
        map["password"] = testEncode.rsaEncode(et_pwd.text.toString())

        val jsonMediaType = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(
            jsonMediaType, GsonBuilder().disableHtmlEscaping().create().toJson(map)
        )
        OkGo.post<String>(UrlLIst.applogin).upRequestBody(requestBody)
            .execute(LoginCallback(this))
    }


    /**
     * Public entry point for face validation. FaceActivity receives type "validate" plus the given
     * name and id, and request code 2 ties its result to onActivityResult.
     */
    fun checkFace(faceName: String,faceId: String) {
        XXPermissions.with(this).permission(Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String?>?, all: Boolean) {
                    // The activity launches only when every requested permission was granted.
                    if (all) {
                        val intent = Intent(this@LoginActivity, FaceActivity::class.java)
                        intent.putExtra("type", "validate")
                        intent.putExtra("faceName", faceName)
                        intent.putExtra("faceId", faceId)
                        startActivityForResult(intent, 2)
                    }
                }

                override fun onDenied(permissions: List<String?>?, never: Boolean) {
                    // A permanently denied permission cannot be requested again, so the user is
                    // sent to the system settings page instead.
                    if (never) {
                        showToast("请您先前往设置界面开启相机权限以流畅使用")
                        XXPermissions.startPermissionActivity(
                            this@LoginActivity, permissions!!
                        )
                    } else {
                        showToast("请您开启相机权限以流畅使用")
                    }
                }

            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the face request (code 2) with RESULT_OK are handled. A cancelled
        // capture is ignored and leaves the session as it is.
        if ((resultCode == Activity.RESULT_OK) and (requestCode == 2)) {
            var errorCode = data?.getStringExtra("errorCode")
            // "1000" is the only error code treated as success. Any other code, including a
            // missing extra (null), shows the code and logs out.
            if (errorCode == "1000") {
                val accessToken = data!!.getStringExtra("token")
                val data1 = data!!.getStringExtra("data")
                verifyFace(accessToken!!,data1!!)
            } else {
                showToast("人脸认证失败，请重新尝试。错误码" + errorCode)
                loginOut()
            }
        }
    }

    //注销登录
    private fun loginOut(){
        // The session is cleared and the token of the returned user blanked before the logout
        // request is sent.
        Session.cleanUser()
        var user = Session.getUser()
        user.token=""
        OkGo.post<String>(UrlLIst.logout).execute(LoginOutCallback())
    }

    //人脸认证
    private fun verifyFace(accessToken: String, data: String) {
        showLoading()
        val map = HashMap<String, String>()
        map["deviceType"] = "Android"
        map["token"] = accessToken
        map["faceInfo"] = data
        // The body is sent with the ContentType media type, using a default Gson instance, unlike
        // the login calls.
        val body = RequestBody.create(ContentType,Gson().toJson(map))
        OkGo.post<String>(UrlLIst.faceAuthentication).upRequestBody(body)
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    hideLoading()
                    val json = JSONObject(response.body())
                    val code = json.getString("code")
                    // Only code "200" counts as success. The login screen finishes so back
                    // navigation does not return to it.
                    if(code == "200"){
                        goActivity(MainActivity::class.java)
                        finish()
                    }else{
                        // On a rejected face check the server message is shown and the
                        // half-finished login is revoked through loginOut.
                        showToast(JSONObject(response.body()).getString("message"))
                        loginOut()
                    }

                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    hideLoading()
                    // A network failure only hides the loader and shows a toast; it does not call
                    // loginOut.
                    showToast("网络异常")
                }

            })
    }

    fun loginStateChange() {
        // For example, a filled account with an empty password leaves the button disabled until a
        // password is typed.
        btn_submit.isEnabled = et_pwd.text.isNotEmpty() && et_user.text.isNotEmpty()
    }

    fun setVerifyCode() {
        // Each call draws a fresh bitmap and reveals the verify row.
        iv_code.setImageBitmap(GenrateCodeVerify.getInstance().createBitmap())
        rl_verify.visibility = View.VISIBLE
    }

    /**
     * Shows a ToastDialog and dismisses it after 2000 ms. If building or showing the dialog
     * throws, it falls back to CustomToast with the same message.
     */
    override fun showToast(msg: String) {
        try {
            val toastDialog = ToastDialog.Builder(this@LoginActivity)
                .setMessage(msg)
                .setErr(8)
                .create()
            toastDialog.show()

            Handler().postDelayed(object : Runnable {
                override fun run() {
                    toastDialog.dismiss()
                }
            }, 2000)
        } catch (e: Exception) {
            CustomToast.showToast(context, msg)
        }
    }
}
