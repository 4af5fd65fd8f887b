/*
 * Wraps OkGo HTTP calls so that each request from a screen gets a loading indicator, error toasts
 * and a listener callback through its IView. All three methods follow the same path: they may show
 * loading, send the request, and then either hide loading and pass a result to the
 * OnRequestListener, or hide loading, toast the no-network text or App.errorMessage, and call
 * Fail. post and get pass the raw response body to Success without parsing it, while uploadFile
 * alone parses it as a BaseResponse and branches on its code.
 */
package com.belsaren.globebill.view.login

import android.content.Context

import com.google.gson.Gson
import com.belsaren.globebill.App
import com.belsaren.globebill.bean.BaseResponse
import com.belsaren.globebill.interface_.IView
import com.belsaren.globebill.utils.DeviceUtil
import com.belsaren.globebill.utils.Session
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import java.io.File

import org.json.JSONObject

/**
 * init copies both constructor arguments into the nullable fields, which every callback then reads
 * with !!.
 */
class RequestBiz(context: Context, iView: IView) {
    private var iview: IView? = null
    private var context: Context? = null
    /**
     * Shown as the toast when a failed request finds no network; it is a public var, so callers
     * can replace the text.
     */
    var netError = "无网络，请检查网络连接。"
    fun post(url: String, loading: Boolean, params: Map<String, String>, listener: OnRequestListener) {
        // With loading false no spinner is shown, but every callback still calls hideLoading, so
        // the view must accept a hide with no earlier show.
        if (loading) {
            iview!!.showLoading()
        }
        OkGo.post<String>(url)
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    parseJson(response!!.body())
                }

                private fun parseJson(s: String) {
                    //隐藏进度条
                    iview!!.hideLoading()
                    listener.Success(s)
                }

                override fun onError(response: Response<String?>) {
                    super.onError(response)
                    iview!!.hideLoading()
                    // Connectivity is checked only after the request fails, to pick the message;
                    // post passes an empty string to Fail in both branches, whereas get and
                    // uploadFile pass netError when offline.
                    if (!DeviceUtil.isNetworkAvailable(context)) {
                        iview!!.showToast(netError)
                        listener.Fail("")
                    } else {
                        try {
                            iview!!.showToast(App.errorMessage)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            iview!!.showToast(App.errorMessage)
                        }
                        listener.Fail("")
                    }
                }
            })
    }

    fun uploadFile(url: String, params: Any, listener: OnRequestListener) {
        // Unlike post and get, uploadFile always shows the loading indicator.
        iview!!.showLoading()
        OkGo.post<String>(url)
            .isMultipart(true)
            .addFileParams("fileList", params as MutableList<File>?)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    parseJson(response!!.body())
                }

                private fun parseJson(s: String) {
                    //隐藏进度条
                    iview!!.hideLoading()
                    val gson = Gson()
                    val baseResponse = gson.fromJson(s, BaseResponse::class.java)
                    // A logout code calls iview.logout() and never calls the listener, so callers
                    // get neither Success nor Fail in that case.
                    if (baseResponse.code == App.LOGIN_OUT) {
                        iview!!.logout()
                    } else if (baseResponse.code == App.LOGIN_SUCCESS) {
                        val jsonObject = JSONObject(s)
                        // Success receives only the "object" member, which can be a JSONObject, a
                        // JSONArray or a plain value; JSONObject throws JSONException if that key
                        // is absent.
                        val o = jsonObject["object"]
                        listener.Success(o)
                    } else {
                        // Any other code sends the server message both to Fail and to a toast.
                        listener.Fail(baseResponse.message.toString())
                        iview!!.showToast(baseResponse.message.toString())
                    }
                }

                override fun onError(response: Response<String?>) {
                    super.onError(response)
                    iview!!.hideLoading()
                    if (!DeviceUtil.isNetworkAvailable(context)) {
                        iview!!.showToast(netError)
                        listener.Fail(netError)
                    } else {
                        try {
                            iview!!.showToast(App.errorMessage)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            iview!!.showToast(App.errorMessage)
                        }
                        listener.Fail("")
                    }
                }
            })
    }


    fun get(url: String, loading: Boolean, params: Map<String, String>, listener: OnRequestListener) {
        if (loading) {
            iview!!.showLoading()
        }
        // The "token" header comes from the stored user, so a user must be in Session first; a
        // null getUser() throws here, after showLoading has already run.
        OkGo.get<String>(url).params(params).headers("token", Session.getUser()!!.token).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                parseJson(response!!.body())
            }

            private fun parseJson(s: String) {
                //隐藏进度条
                iview!!.hideLoading()
                listener.Success(s)
            }

            override fun onError(response: Response<String?>) {
                super.onError(response)
                iview!!.hideLoading()
                if (!DeviceUtil.isNetworkAvailable(context)) {
                    iview!!.showToast(netError)
                    listener.Fail(netError)
                } else {
                    try {
                        iview!!.showToast(App.errorMessage)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        iview!!.showToast(App.errorMessage)
                    }
                    listener.Fail("")
                }
            }
        })
    }

    init {
        this.context = context
        iview = iView
    }
}
