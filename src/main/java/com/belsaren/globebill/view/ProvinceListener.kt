/*
 * Shows a province-list response as a bottom sheet and stores the picked province on the
 * VerifyActivity, in the area fields for type 1 or in the bank fields for any other type. It then
 * calls getCity with the same type, so the city step fills the matching set of fields.
 */
package com.belsaren.globebill.view

import com.google.gson.Gson
import com.belsaren.globebill.bean.ProvinceBean
import com.belsaren.globebill.view.login.OnRequestListener
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

/**
 * 省份列表请求的回调，type 为 1 时是所在地区，否则是开户行地区
 * @property activity VerifyActivity
 */
class ProvinceListener(private val activity: VerifyActivity,private val type:Int) : OnRequestListener {
    override fun Success(data: Any) {
        val bean: ProvinceBean = Gson().fromJson(data.toString(), ProvinceBean::class.java)
        val builder = QMUIBottomSheet.BottomListSheetBuilder(activity.context)
        if(bean.`object`.isEmpty()){
            activity.showToast("数据为空")
            return
        }
        for (i in bean.`object`) {
            builder.addItem(i.name)
        }
        builder.setOnSheetItemClickListener { dialog, _, position, _ ->
            dialog.dismiss()
            // The test is type != 1, so every value other than 1 counts as the bank address, which
            // matches the else branch in CityListener.
            if(type!=1){
                activity.bankProvinceCode = bean.`object`[position].code!!
                activity.bankProvinceName= bean.`object`[position].name!!
            }else{
                activity.areaProvinceCode = bean.`object`[position].code!!
                activity.areaProvinceName = bean.`object`[position].name!!
            }
            activity.getCity(type)
        }.build()
            .show()
    }

    override fun Fail(msg: String) {}

}
