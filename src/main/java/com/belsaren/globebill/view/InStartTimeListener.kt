/*
 * Checks a start date chosen in the time picker and writes it, with hyphens removed, into
 * tv_in_start.
 */
package com.belsaren.globebill.view

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.TimePickerView
import com.belsaren.globebill.R
import java.util.Date

internal class InStartTimeListener(private val verifyActivity: VerifyActivity) : TimePickerView.OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View?) {
        // The check below compares the formatted strings lexicographically, so it orders dates
        // correctly only if getTime yields a fixed-width, most-significant-first format.
        val time = verifyActivity.getTime(date)
        // A start date later than today is refused and leaves the field unchanged.
        if (time > verifyActivity.getTime(Date())) {
            verifyActivity.showToast("起始时间不能大于当前时间！")
            return
        }
        verifyActivity.findViewById<TextView>(R.id.tv_in_start)
            .text = time.replace("-", "")
    }
}
