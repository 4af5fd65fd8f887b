/*
 * Builds a centred QMUI bottom sheet whose three items are handled by position, and launches
 * EasyPhotos' album or camera picker for positions 0 and 1. Only the first returned photo's path
 * is passed to VerifyActivity.setPhoto. The sheet is dismissed as soon as an item is tapped,
 * before any picker opens, so choosing cancel (position 2) just closes it. Results arrive
 * asynchronously through SelectCallback, and onCancel makes no setPhoto call.
 */
package com.belsaren.globebill.view

import android.view.View
import android.widget.ImageView
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.belsaren.globebill.R
import com.belsaren.globebill.utils.GlideEngine
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet.BottomListSheetBuilder

/**
 * Offers album, camera or cancel for the ID back photo. The chosen picture goes to iv_id_back,
 * tagged BACK.
 */
internal class IdBackPhotoClick(private val verifyActivity: VerifyActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        val builder = BottomListSheetBuilder(verifyActivity)
        builder.addItem("选择相册")
        builder.addItem("开始拍照")
        builder.addItem("取消")
        builder.setGravityCenter(true)
        // itemView and tag are unused and the branch depends only on position, so reordering the
        // addItem calls above changes which action each label triggers.
        builder.setOnSheetItemClickListener { dialog, itemView, position, tag ->
            dialog?.dismiss()
            when (position) {
                0 -> {
                    EasyPhotos.createAlbum(
                        verifyActivity, false, true,
                        GlideEngine.getInstance()
                    )
                        .start(object : SelectCallback() {
                            // The album callback's list is typed nullable and the camera
                            // callback's is not. Both read index 0, so only one picture is ever
                            // used, even if several come back.
                            override fun onResult(photos: java.util.ArrayList<Photo>?, isOriginal: Boolean) {
                                verifyActivity.setPhoto(
                                    verifyActivity.findViewById<ImageView>(R.id.iv_id_back),
                                    photos!![0].path,
                                    verifyActivity.BACK
                                )
                            }

                            override fun onCancel() {}
                        })
                }

                1 -> {
                    // The camera needs the FileProvider authority, formed from the package name
                    // plus ".fileprovider", to share the capture location with the camera app.
                    EasyPhotos.createCamera(verifyActivity, false)
                        .setFileProviderAuthority(verifyActivity.application.packageName + ".fileprovider")
                        .start(
                            object : SelectCallback() {
                                override fun onResult(
                                    photos: ArrayList<Photo>,
                                    isOriginal: Boolean
                                ) {
                                    verifyActivity.setPhoto(
                                        verifyActivity.findViewById<ImageView>(R.id.iv_id_back),
                                        photos[0].path,
                                        verifyActivity.BACK
                                    )
                                }

                                // Backing out of the camera makes no setPhoto call, so iv_id_back
                                // keeps whatever it showed before.
                                override fun onCancel() {}
                            }
                        )
                }
            }
        }
        builder.build().show()
    }
}
