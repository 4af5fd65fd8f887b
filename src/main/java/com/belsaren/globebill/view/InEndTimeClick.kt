/*
 * Opens a date picker that shows year, month and day only. The picked date is formatted by
 * activity.getTime, and its dashes are stripped before it goes into tv_in_end. The keyboard is
 * hidden first, and the picker starts at the current time.
 */
package com.belsaren.globebill.view

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.TimePickerView
import com.belsaren.globebill.R
import java.util.Calendar
import java.util.Date

internal class InEndTimeClick(private val activity: VerifyActivity)  : (View) -> Unit {
    override fun invoke(view: View) {
        activity.hideSoftKey()
        val pvTimes = TimePickerView.Builder(activity.context, object : TimePickerView.OnTimeSelectListener {//数据点击监听
            override fun onTimeSelect(date: Date?, v: View?) {
                // The !! throws if the picker passes a null date.
                val endTime = activity.getTime(date!!)
                val tvInEnd = activity.findViewById<View>(R.id.tv_in_end) as TextView
                // Only '-' characters are removed, so text like 1-2-3 becomes 123 and other
                // separators stay.
                tvInEnd.text = endTime.replace("-", "")
            }
        })//年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setLabel("年", "月", "日", "", "", "")
            .isCenterLabel(false).build()
        pvTimes.setDate(Calendar.getInstance())//如果不设置的话，默认是系统时间
        pvTimes.show()
    }
}
