/*
 * Builds the about screen. Tapping the phone text places a call through callPhone, and each of the
 * two agreement texts opens its page via navigator with a title and an API URL. On creation it
 * also shows an UpdateDialog with fixed content text, whose two buttons each just dismiss it.
 */
package com.belsaren.globebill.view.info

import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.belsaren.globebill.API
import com.belsaren.globebill.R
import com.belsaren.globebill.base.BaseActivity
import com.belsaren.globebill.utils.UpdateDialog
import com.qmuiteam.qmui.kotlin.onClick

class AboutActivity : BaseActivity() {

    private var list: ArrayList<Fragment>? = java.util.ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        setPageTitle("关于我们")

        findViewById<TextView>(R.id.tv_phone).onClick {
            callPhone()
        }

        findViewById<TextView>(R.id.tv_user).onClick {
            navigator("钱宝龙富宝隐私政策协议", API.privacy)
        }
        findViewById<TextView>(R.id.tv_service).onClick {
            navigator("钱宝龙富宝合作服务协议", API.cooperation)
        }
        var dialog = UpdateDialog(context)
        dialog.setContentText("2、这是更新内容这是更新内容这是更新内容")
            .setAnimationEnable(true)
            .setColor(ContextCompat.getColor(context, R.color.white))
            .setCancelable(false) //是否强制更新
        // Both listeners get the dialog as a nullable argument and assert it is non-null before
        // dismissing it.
        dialog.setPositiveListener("否") {
            it!!.dismiss()

        }.setNegativeListener("是") {
            it!!.dismiss()
        }.show()
    }
}
