/*
 * Opens the same year, month and day picker as the end-time handler, starting at the current time.
 * InStartTimeListener handles what happens to the picked date. The soft keyboard is hidden before
 * the picker opens.
 */
package com.belsaren.globebill.view

import android.view.View
import com.bigkoo.pickerview.TimePickerView
import java.util.Calendar

internal class InStartTimeClick(private val activity: VerifyActivity)  : (View) -> Unit {
    override fun invoke(view: View) {
        activity.hideSoftKey()
        val pvTimes = TimePickerView.Builder(activity.context,//数据点击监听
                InStartTimeListener(activity))//年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setLabel("年", "月", "日", "", "", "")
            .isCenterLabel(false).build()
        pvTimes.setDate(Calendar.getInstance())//如果不设置的话，默认是系统时间
        pvTimes.show()
    }
}
