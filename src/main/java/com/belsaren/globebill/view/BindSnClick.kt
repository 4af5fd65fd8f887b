/*
 * Binds the serial number typed into et_sn by sending it as the tusn query parameter in a GET to
 * UrlLIst.bind, with VerifyActivity's loading indicator shown for the request. If the response's
 * code field is the string "200", the verification screen moves from step 3 to step 4 by swapping
 * the visible layout and the step image. Any other code shows the server's message as a toast.
 */
package com.belsaren.globebill.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.belsaren.globebill.R
import com.belsaren.globebill.base.UrlLIst
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

internal class BindSnClick(private val verifyActivity: VerifyActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        verifyActivity.showLoading()
        val map = HashMap<String, String>()
        val et_sn = verifyActivity.findViewById<EditText>(R.id.et_sn)
        val s = et_sn.text.toString()
        map["tusn"] = s
        // The request is asynchronous, and both callbacks below call hideLoading, so the indicator
        // shown above is cleared on either outcome.
        OkGo.get<String>(UrlLIst.bind)
            .params(map)
            .execute(
                object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        verifyActivity.hideLoading()
                        val json = JSONObject(response.body())
                        val result = json.getString("code")
                        if (result == "200") {
                            val ll_step3 = verifyActivity.findViewById<LinearLayout>(R.id.ll_step3)
                            ll_step3.visibility = View.GONE
                            val ll_step4 = verifyActivity.findViewById<LinearLayout>(R.id.ll_step4)
                            ll_step4.visibility = View.VISIBLE
                            val iv_steps = verifyActivity.findViewById<ImageView>(R.id.iv_steps)
                            iv_steps.setImageResource(R.drawable.step4)
                        } else {
                            // If the body has no message field, getString throws here; the
                            // exception is only printed and the screen stays on step 3.
                            try {
                                val message = json.getString("message")
                                verifyActivity.showToast(message)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Network or HTTP failures skip the code check and show a fixed network-error
                    // toast.
                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        verifyActivity.hideLoading()
                        verifyActivity.showToast("网络异常")
                    }
                }
            )
    }
}
