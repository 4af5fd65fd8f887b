package com.belsaren.globebill

import android.app.Activity
import android.app.Application
import android.content.Context
import com.belsaren.globebill.utils.Session
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The application: keeps the open screens, the stored settings and the shared HTTP setup.
 */
class App : Application() {
    private val activities = ArrayList<Activity>()

    override fun onCreate() {
        super.onCreate()
        appContext = this
        versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes every registered screen. */
    fun removeALLActivity() {
        for (activity in ArrayList(activities)) activity.finish()
        activities.clear()
    }

    companion object {
        var appContext: App? = null
        var versionName = ""
        const val DIALOG_SHOW_TIME = 1500L
        const val errorMessage = "网络异常，请稍后重试"
        // BaseResponse.code values: success, and the session-expired code (the failCode "1001" of checkStatus)
        const val LOGIN_SUCCESS = "200"
        const val LOGIN_OUT = "1001"

        private fun prefs() = appContext!!.getSharedPreferences("globebill", Context.MODE_PRIVATE)

        fun get(key: String, default: String): String = prefs().getString(key, default) ?: default

        fun set(key: String, value: String) = prefs().edit().putString(key, value).apply()

        /** Runs after the terms are accepted: sets up the HTTP client. */
        fun init() {
            OkGo.getInstance().init(appContext!!).setOkHttpClient(
                OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build()
            )
        }

        /** Puts the session token and the app headers on every later request. */
        fun addHeader() {
            OkGo.getInstance().addCommonHeaders(HttpHeaders().apply {
                put("token", Session.getUser().token)
                put("appCode", "CUST_LFB_ANDROID")
                put("deviceType", "Android")
                put("appVersion", versionName)
            })
        }
    }
}
