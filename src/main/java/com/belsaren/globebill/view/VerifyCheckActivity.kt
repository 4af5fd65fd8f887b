/*
 * Asks whether the user already has a terminal. The "no" card opens a dialog with the service
 * phone number from API.phone, and tapping its content text calls callPhone. The "yes" card opens
 * VerifyActivity and closes this screen.
 */
package com.belsaren.globebill.view

import android.os.Bundle
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.belsaren.globebill.API
import com.belsaren.globebill.R
import com.belsaren.globebill.base.BaseActivity
import com.belsaren.globebill.utils.ColorDialog
import com.qmuiteam.qmui.kotlin.onClick

class VerifyCheckActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_check)
        setPageTitle("您是否已有机具")
        findViewById<CardView>(R.id.cv_no).onClick {
            var dialog =
                ColorDialog(this)
            dialog.setContentText("请联系官方工作人员\n\n电话：${API.phone}").setAnimationEnable(true)
                .setColor(ContextCompat.getColor(this, R.color.white))
                .setCancelable(false)
            dialog.setPositiveListener("好的", object : ColorDialog.OnPositiveListener {
                override fun onClick(dialog: ColorDialog?) {
                    dialog!!.dismiss()
                }
            }).setContentListener(object : ColorDialog.OnContentListener {
                override fun onClick(dialog: ColorDialog?) {
                    callPhone()
                }
            }).show()
        }
        findViewById<CardView>(R.id.cv_yes).onClick {
            goActivity(VerifyActivity::class.java)
            // Finishing here means pressing back in VerifyActivity does not return to this
            // question.
            finish()
        }
    }
}
