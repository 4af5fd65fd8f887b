package com.belsaren.globebill.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.belsaren.globebill.base.BaseActivity
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.bean.TokenBean
import com.belsaren.globebill.view.login.OnRequestListener
import com.megvii.meglive_sdk.listener.DetectCallback
import com.megvii.meglive_sdk.listener.PreCallback
import com.megvii.meglive_sdk.manager.MegLiveManager

/**
 * Face check screen. Runs the MegLive pre-check, then detection, for the face biz token and hands
 * back RESULT_OK with errorCode ("1000" is success), token and data, which the caller reads under
 * request 2. The token comes as extra "token"; without it (the login check passes "faceName" and
 * "faceId") it is fetched first.
 */
class FaceActivity : BaseActivity(), PreCallback, DetectCallback {
    private val megLiveManager: MegLiveManager = MegLiveManager.getInstance()
    private var bizToken = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = intent.getStringExtra("token")
        if (token != null) {
            preDetect(token)
            return
        }
        val args = HashMap<String, String>()
        args["userName"] = intent.getStringExtra("faceName") ?: ""
        args["userIdCardNo"] = intent.getStringExtra("faceId") ?: ""
        biz.get(UrlLIst.getFaceToken, true, args, object : OnRequestListener {
            override fun Success(data: Any) {
                val tokenObj = Gson().fromJson(data.toString(), TokenBean::class.java)
                // No token in the answer: nothing to check, the caller gets no result.
                val fetched = tokenObj?.`object`?.bizToken
                if (fetched == null) finish() else preDetect(fetched)
            }

            override fun Fail(msg: String) {
                finish()
            }
        })
    }

    private fun preDetect(token: String) {
        bizToken = token
        megLiveManager.preDetect(this, this)
    }

    override fun onPreStart() {}

    override fun onPreFinish(token: String, errorCode: Int, errorMessage: String) {
        if (errorCode == 1000) {
            megLiveManager.startDetect(this)
        } else {
            back(errorCode, "")
        }
    }

    override fun onDetectFinish(token: String, errorCode: Int, errorMessage: String, data: String) {
        back(errorCode, data)
    }

    private fun back(errorCode: Int, data: String) {
        setResult(
            Activity.RESULT_OK, Intent().putExtra("errorCode", errorCode.toString())
                .putExtra("token", bizToken).putExtra("data", data)
        )
        finish()
    }
}
