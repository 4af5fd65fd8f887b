/*
 * Turns a district-list response into a bottom sheet and, on a pick, stores the district's code
 * and name on the VerifyActivity and shows the full address in tv_province. The address is built
 * from the province and city names that the activity already holds from earlier picks.
 */
package com.belsaren.globebill.view

import android.widget.TextView
import com.google.gson.Gson
import com.belsaren.globebill.R
import com.belsaren.globebill.bean.CityBean
import com.belsaren.globebill.view.login.OnRequestListener
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

/**
 * 区县列表请求的回调，选中后显示完整地址
 * @property activity VerifyActivity
 */
class AreaListener(private val activity: VerifyActivity) : OnRequestListener {
    override fun Success(data: Any) {
        val bean: CityBean = Gson().fromJson(data.toString(), CityBean::class.java)
        val builder = QMUIBottomSheet.BottomListSheetBuilder(activity.context)
        for (i in bean.`object`) {
            builder.addItem(i.name)
        }
        builder.setOnSheetItemClickListener { dialog, _, position, _ ->
            dialog.dismiss()
            // Items were added in list order, so position indexes straight into bean.object.
            activity.areaCode = bean.`object`[position].code!!
            activity.areaName = bean.`object`[position].name!!
            val address = activity.areaProvinceName + activity.areaCityName + activity.areaName
            val tv = activity.findViewById<TextView>(R.id.tv_province)
            tv.text = address
        }.build()
            .show()
    }

    override fun Fail(msg: String) {}

}
