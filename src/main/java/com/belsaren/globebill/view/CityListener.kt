/*
 * Shows a city-list response as a bottom sheet, and type decides which city fields on the
 * VerifyActivity the pick fills. For type 1 it stores the area city and calls getArea() to go on
 * to the district step. Any other type stores the bank city and shows province plus city in
 * tv_city, which ends the chain there.
 */
package com.belsaren.globebill.view

import android.widget.TextView
import com.google.gson.Gson
import com.belsaren.globebill.R
import com.belsaren.globebill.bean.CityBean
import com.belsaren.globebill.view.login.OnRequestListener
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

/**
 * 城市列表请求的回调，type 为 1 时是所在地区，否则是开户行地区
 * @property activity VerifyActivity
 */
class CityListener(private val activity: VerifyActivity,private val type:Int) : OnRequestListener {
    override fun Success(data: Any) {
        val bean: CityBean = Gson().fromJson(data.toString(), CityBean::class.java)
        val builder = QMUIBottomSheet.BottomListSheetBuilder(activity.context)
        for (i in bean.`object`) {
            builder.addItem(i.name)
        }
        builder.setOnSheetItemClickListener { dialog, _, position, _ ->
            dialog.dismiss()
            if(type==1){
                // toString() turns a null code or name into the text "null" instead of throwing.
                activity.areaCityCode = bean.`object`[position].code.toString()
                activity.areaCityName = bean.`object`[position].name.toString()
                activity.getArea()
            }else{
                activity.bankCityCode = bean.`object`[position].code.toString()
                activity.bankCityName = bean.`object`[position].name.toString()
                val tv = activity.findViewById<TextView>(R.id.tv_city)
                tv.text = activity.bankProvinceName + activity.bankCityName
            }

        }.build()
            .show()
    }

    override fun Fail(msg: String) {}

}
