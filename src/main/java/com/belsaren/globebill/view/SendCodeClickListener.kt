/*
 * Requests an SMS verification code for the number in et_phone. If the server answers with code
 * "200", it turns tv_code into a countdown that ticks once a second and then restores the label.
 * The label also acts as the lock: while it reads anything other than "获取验证码", a click does
 * nothing, so no new request can start during a countdown.
 */
package com.belsaren.globebill.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belsaren.globebill.R
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.view.login.OnRequestListener
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

/**
 * 获取验证码按钮的点击，成功后开始 60 秒倒计时
 * @property activity VerifyActivity
 * @constructor
 */
class SendCodeClickListener(private val activity: VerifyActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val tel = activity.findViewById<EditText>(R.id.et_phone)
        if (tel.text.toString().isEmpty()) {
            activity.showToast("请输入手机号")
            return
        }
        val tv = activity.findViewById<TextView>(R.id.tv_code)
        if(tv.text.toString()!="获取验证码"){
            return
        }
        val args = HashMap<String, String>()
        args["mobile"] = activity.findViewById<EditText>(R.id.et_phone).text.toString()
        activity.biz.get(UrlLIst.getSettleVerifyCode, true, args, object : OnRequestListener {
            override fun Success(data: Any) {
                val obj = JSONObject(data.toString())
                if (obj.getString("code") == "200") {
                    // The task runs at once and then every 1000 ms. Because time-- prints before
                    // it decrements, the label shows 60 down to 1. On the 61st run, 60 seconds
                    // after the first, time is 0 and the label is reset.
                    var time = 60;
                    val timer = Timer()
                    // The timer is kept on the activity so it can be reached outside this
                    // callback.
                    activity.codeTimer = timer
                    timer.schedule(object : TimerTask() {
                        override fun run() {

                            // A TimerTask runs on the Timer's own thread, so both the view update
                            // and the change to time are posted to the UI thread.
                            activity.runOnUiThread {
                                if (time == 0) {
                                    val tv = activity.findViewById<TextView>(R.id.tv_code)
                                    tv.setText("获取验证码")
                                    // Cancelling the Timer ends the countdown task and its thread.
                                    timer.cancel()
                                } else {
                                    val tv = activity.findViewById<TextView>(R.id.tv_code)
                                    tv.setText("${time--}秒后获取")
                                }
                            }

                        }
                    }, 0, 1000)
                } else {
                    val msg = obj.getString("message")
                    activity.showToast(msg)

                }

            }

            override fun Fail(msg: String) {

            }
        })


    }

}
