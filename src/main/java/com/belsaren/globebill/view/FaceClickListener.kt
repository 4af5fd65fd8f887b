/*
 * Starts face verification from a button. It checks that the activity holds a name and an ID
 * number, asks for the camera permission, fetches a face token with those two values, and opens
 * FaceActivity with the token. Control moves through nested callbacks, the permission grant first
 * and then the token request, so FaceActivity is opened only after both succeed. A missing
 * identity or a denied permission ends with a toast.
 */
package com.belsaren.globebill.view

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.bean.TokenBean
import com.belsaren.globebill.view.login.OnRequestListener
import java.util.HashMap
import org.json.JSONObject

/**
 * 人脸认证按钮的点击，取得相机权限后获取 token 并打开人脸识别
 * @property activity VerifyActivity
 * @constructor
 */
class FaceClickListener(private val activity: VerifyActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // Both values must be non-empty, because they become the token request's userName and
        // userIdCardNo.
        if(activity.faceId.isEmpty()||activity.faceName.isEmpty()){
            activity.showToast("未获取到身份信息，请联系客服")
            return
        }
        XXPermissions.with(activity)
            .permission(Permission.CAMERA)
            .request(
                object : OnPermissionCallback {

                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        // The loading indicator stays visible until the token response arrives.
                        activity.showLoading()
                        val args = HashMap<String, String>()
                        args["userName"] = activity.faceName
                        args["userIdCardNo"] = activity.faceId
                        activity.biz.get(
                            UrlLIst.getFaceToken,
                            true,
                            args,
                            object : OnRequestListener {
                                override fun Success(data: Any) {
                                    activity.hideLoading()
                                    // A refusal has no object field: its message is shown instead.
                                    val tokenObj = Gson().fromJson(data.toString(), TokenBean::class.java)
                                    if (tokenObj.`object` == null) {
                                        activity.showToast(JSONObject(data.toString()).optString("message"))
                                        return
                                    }
                                        val intent =
                                            Intent(activity.context, FaceActivity::class.java)
                                        intent.putExtra(
                                            "token",
                                            tokenObj.`object`!!.bizToken
                                        )
                                        // Request code 2 marks this face result when FaceActivity
                                        // returns to the activity's onActivityResult.
                                        activity.startActivityForResult(intent, 2)

                                }

                                override fun Fail(msg: String) {}
                            })
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        // When doNotAskAgain is set, the system no longer shows the prompt, so the
                        // message tells the user to grant the camera permission by hand.
                        if (doNotAskAgain) {
                            activity.showToast("权限被拒绝，请手动授予相机权限")
                        } else {
                            activity.showToast("相机权限被拒绝")
                        }
                    }
                })
    }

}
