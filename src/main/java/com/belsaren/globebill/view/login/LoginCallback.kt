/*
 * Handles the login request's answer. The loading indicator is hidden first on both paths. A body
 * whose "code" is "200" is parsed a second time with Gson into LoginBean, and its object is stored
 * through Session.authSuccess before MainActivity is opened. Any other code shows the server's
 * "message" as a toast.
 */
package com.belsaren.globebill.view.login

import com.belsaren.globebill.App
import com.belsaren.globebill.bean.LoginBean
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.view.main.MainActivity
import com.google.gson.Gson
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * 登录接口的回调：code 为 "200" 时保存登录信息并进入首页，否则提示服务器返回的消息
 */
class LoginCallback(private val activity: LoginActivity) : StringCallback() {

    override fun onSuccess(response: Response<String>) {
        activity.hideLoading()
        val json = JSONObject(response.body())
        if (json.getString("code") == "200") {
            val bean = Gson().fromJson(response.body(), LoginBean::class.java)
            Session.authSuccess(bean.`object`)
            activity.goActivity(MainActivity::class.java)
            // Finishing after starting MainActivity takes the login screen off the back stack, so
            // back from the home screen does not return here.
            activity.finish()
        } else {
            activity.showToast(json.getString("message"))
        }
    }

    override fun onError(response: Response<String>) {
        super.onError(response)
        activity.hideLoading()
        // A failed request shows App.errorMessage, not text from the server.
        activity.showToast(App.errorMessage)
    }
}
