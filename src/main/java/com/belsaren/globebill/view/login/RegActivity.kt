/*
 * Runs the registration screen: it builds an agreement notice with three tappable titles, enables
 * the submit button once all four fields hold text, requests an SMS code with a 60-second
 * countdown, and posts the registration. The flow is that initView wires every listener once from
 * onCreate, StateChange gates the button, and a submit click passes its checks before calling
 * register. The countdown Timer is held in codeTimer so that onDestroy can stop it. A successful
 * registration shows a dialog whose button closes this activity.
 */
package com.belsaren.globebill.view.login

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.GsonBuilder
import com.belsaren.globebill.API
import com.belsaren.globebill.App
import com.belsaren.globebill.R
import com.belsaren.globebill.base.BaseActivity
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.interface_.IView
import com.belsaren.globebill.utils.ColorDialog
import com.belsaren.globebill.utils.afterTextChanged
import com.belsaren.globebill.utils.testEncode
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.megvii.meglive_sdk.manager.MegLiveManager
import com.qmuiteam.qmui.kotlin.onClick

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_reg.*

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class RegActivity : BaseActivity(), IView {
    private var megLiveManager = MegLiveManager.getInstance()
    /** The SMS code countdown, stopped when the screen goes. */
    private var codeTimer: Timer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reg)
        initView()

    }

    /**
     * Runs once from onCreate, after the layout is set, because every view reference it uses comes
     * from that layout.
     */
    private fun initView() {
        val str = "我已阅读并同意《移动应用端商户注册协议》《隐私保护政策》《钱宝科技线下收单业务服务合作协议》"
        val spannableString = SpannableString(str)
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.title)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                navigator("移动应用端商户注册协议", API.cooperation)
            }
        }
        // Offsets are character indices in str: the 7-character lead-in comes first, so the first
        // bracketed title, brackets included, covers 7 to 20. The second covers 20 to 28 and the
        // third covers 28 to 46, which is the end of the 46-character string.
        spannableString.setSpan(clickableSpan1, 7, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.title)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                navigator("隐私保护政策", API.privacy)
            }
        }
        spannableString.setSpan(clickableSpan2, 20, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan3: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.title)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                navigator("钱宝科技线下收单业务服务合作协议", API.pri)
            }
        }
        spannableString.setSpan(clickableSpan3, 28, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tv_content = findViewById<TextView>(R.id.tv_content)
        tv_content.text = spannableString
        // Without a movement method, the TextView never passes taps on to the ClickableSpans.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
        // Each field change re-runs StateChange, so the button tracks all four fields however they
        // are edited.
        et_pwd.afterTextChanged {
          StateChange()
        }
        et_phone.afterTextChanged {
            StateChange()
        }
        et_code.afterTextChanged {
            StateChange()
        }
        et_pwd_confirm.afterTextChanged {
            StateChange()
        }
        tv_code.onClick {
            if (et_phone.text.toString().isEmpty()) {
                showToast("请输入手机号")
                return@onClick
            }
            // While a countdown runs, the label reads "N秒后获取" instead of the idle text, so taps
            // are ignored until it resets.
            if (tv_code.text.toString()!="获取验证码")return@onClick
            val params: MutableMap<String, String> = HashMap()
            params["mobile"] = et_phone.text.toString()
            biz.get(UrlLIst.getVerifyCode, true, params, object : OnRequestListener {
                override fun Success(data: Any) {
                    val jsonObject = JSONObject(data.toString())
                    // The server's code field is compared as a string, and only "200" starts the
                    // countdown.
                    if (jsonObject.getString("code") == "200") {
                        showToast(JSONObject(data.toString()).getString("object"))
                        val timer = Timer()
                        codeTimer = timer
                        // num-- shows the current value and then lowers it. The first tick at
                        // delay 0 shows 60, and the tick after the one showing 1 finds 0. That
                        // tick restores the label and cancels the timer, about 60 seconds after
                        // the start.
                        var num = 60
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                // TimerTask runs on the Timer's background thread, so the view
                                // update must be posted to the main thread.
                                runOnUiThread {
                                    if (num == 0) {
                                        tv_code.text = "获取验证码"
                                        timer.cancel()
                                    } else {
                                        tv_code.text = "${num--}秒后获取"
                                    }
                                }
                            }
                        }, 0, 1000)
                    } else {
                        showToast(JSONObject(data.toString()).getString("message"))
                    }
                }

                override fun Fail(msg: String) {}
            })
        }
        // Checks run in this order: the agreement checkbox comes first, then a password match.
        // Emptiness is not checked here, because StateChange keeps the button disabled until every
        // field has text.
        btn_submit.setOnClickListener {
            if (!cb_service.isChecked) {
                showToast("请先勾选用户协议！")
                return@setOnClickListener
            }
            if (et_pwd.text.toString() != et_pwd_confirm.text.toString()) {
                showToast("密码不一致，请重新输入！")
                return@setOnClickListener
            }
            register()
        }
    }

    /**
     * Sends the mobile number, SMS code and RSA-encoded password as a JSON body. It reports the
     * outcome through a toast, or through a dialog on success, and hides the loading view on both
     * paths.
     */
    private fun register() {
        showLoading()
        val params: MutableMap<String, String> = HashMap()
        params["mobile"] = et_phone.text.toString()
        params["verifyCode"] = et_code.text.toString()
        params["password"] = testEncode.rsaEncode(et_pwd.text.toString())
        val gson = GsonBuilder().disableHtmlEscaping().create()
        val paramsJson = gson.toJson(params)
        val jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson)
        // These headers are added to OkGo's shared instance, so they also travel with later
        // requests made through it.
        OkGo.getInstance().addCommonHeaders(HttpHeaders().also {
            it.put("appCode", "CUST_LFB_ANDROID")
            it.put("deviceType", "Android")
            it.put("appVersion", App.versionName)
        })
        OkGo.post<String>(UrlLIst.register)
                .params(params)
                .upRequestBody(jsonBody)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        hideLoading()
                        val jsonObject = JSONObject(response.body())
                        // On success the "service" key is stored as "true" through App.set before
                        // the dialog appears.
                        if (jsonObject.getString("code") == "200"){
                            App.set("service","true")
                            val dialog = ColorDialog(context)
                            dialog.setContentText("注册成功，请返回登录！")
                                    .setAnimationEnable(true)
                                    .setColor(ContextCompat.getColor(context, R.color.white))
                                    .setCancelable(true)
                            // The positive button dismisses the dialog and then finishes this
                            // activity, returning to the screen underneath.
                            dialog.setPositiveListener("好的", object : ColorDialog.OnPositiveListener {
                                        override fun onClick(dialog: ColorDialog) {
                                            dialog.dismiss()
                                            finish()
                                        }
                                    }).setContentListener(object : ColorDialog.OnContentListener {
                                        override fun onClick(dialog: ColorDialog) {

                                        }
                                    }).show()
                        }else showToast(jsonObject.getString("message"))
                    }

                    // Network or parse failures land here. They show App.errorMessage instead of a
                    // server message.
                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        hideLoading()
                        showToast(App.errorMessage)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown so that its ticks do not post updates to views after the
        // activity is destroyed.
        codeTimer?.cancel()
    }

    /**
     * Enables submit only when the password, phone, code and confirmation fields are all
     * non-empty. Any one empty field disables it again.
     */
    fun StateChange() {
        val enable =et_pwd.text.isNotEmpty()
                && et_phone.text.isNotEmpty()
                && et_code.text.isNotEmpty()
                && et_pwd_confirm.text.isNotEmpty()
        btn_submit.isEnabled = enable
    }
}
