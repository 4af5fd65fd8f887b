/*
 * Asks for camera permission, then opens the QR scanner screen. A grant starts CaptureActivity for
 * a result with request code 1, so the scan comes back to VerifyActivity's onActivityResult under
 * that code. A denial shows one of two toasts, depending on whether the system will still prompt
 * the user.
 */
package com.belsaren.globebill.view

import android.Manifest
import android.content.Intent
import android.view.View
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.belsaren.globebill.zxing.activity.CaptureActivity

internal class ScanSnClick(private val activity: VerifyActivity)  : (View) -> Unit {
    override fun invoke(view: View) {
        XXPermissions.with(activity)
                .permission(Manifest.permission.CAMERA)
                .request(object : OnPermissionCallback {
                    override fun onGranted(
                        permissions: MutableList<String>,
                        allGranted: Boolean
                    ) {
                        val intent =
                            Intent(activity.context, CaptureActivity::class.java)
                        try {
                            // The try block only catches a failed launch, and the exception is
                            // printed.
                            activity.startActivityForResult(intent, 1)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onDenied(
                        permissions: MutableList<String>,
                        doNotAskAgain: Boolean
                    ) {
                        // When doNotAskAgain is true, the system will not prompt again, so the
                        // user is told to grant the permission by hand.
                        if (doNotAskAgain) {
                            activity.showToast("权限被拒绝，请手动授予相机权限")
                        } else {
                            activity.showToast("相机权限被拒绝")
                        }
                    }
                })
    }
}
