/*
 * Handles the logout request's answer; onSuccess does nothing with it.
 */
package com.belsaren.globebill.view.login

import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

/**
 * 注销接口的回调：本地登录信息在请求前已清除，用户停留在登录页
 */
class LoginOutCallback : StringCallback() {

    override fun onSuccess(response: Response<String>) {
    }
}
