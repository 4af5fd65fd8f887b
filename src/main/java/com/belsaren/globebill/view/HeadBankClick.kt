/*
 * Handles taps that pick a head bank on VerifyActivity. It requests the head bank list with no
 * parameters and shows the names in a bottom sheet. A pick stores the bank's code in
 * activity.headBankCode, shows its name in tv_bank, and clears tv_branch. BranchBankClick depends
 * on the stored code.
 */
package com.belsaren.globebill.view

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.belsaren.globebill.R
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.bean.BankBean
import com.belsaren.globebill.view.login.OnRequestListener
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import java.util.HashMap

internal class HeadBankClick(private val activity: VerifyActivity)  : (View) -> Unit {

    override fun invoke(view: View) {
        // The map stays empty because the list request takes no filter.
        var head = HashMap<String, String>()
        activity.biz.get(UrlLIst.getBanks, true, head, object : OnRequestListener {
            override fun Success(data: Any) {
                val bean = Gson().fromJson<BankBean>(data.toString(), BankBean::class.java)
                val builder = QMUIBottomSheet.BottomListSheetBuilder(activity.context)
                // With an empty list, only a toast is shown and no sheet opens.
                if (bean.getObject().size == 0) {
                    activity.showToast("数据为空")
                    return
                }
                // The sheet position matches the list index because items keep list order.
                bean.getObject().forEach { bea ->
                    builder.addItem(bea.getHead_bank_name())
                }
                builder.setOnSheetItemClickListener(object :
                    QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                    override fun onClick(
                        dialog: QMUIBottomSheet?,
                        itemView: View?,
                        position: Int,
                        tag: String?
                    ) {
                        dialog!!.dismiss()
                        // The code must be stored, since BranchBankClick refuses to query while
                        // headBankCode is empty.
                        activity.headBankCode=bean.getObject()[position].getHead_bank_code()
                        var tvbank = activity.findViewById<View>(R.id.tv_bank) as TextView
                        tvbank.text = bean.getObject()[position].getHead_bank_name()
                        var tvbranch = activity.findViewById<View>(R.id.tv_branch) as TextView
                        // A branch picked earlier belongs to the previous head bank, so its name
                        // is cleared.
                        tvbranch.text = ""
                    }
                }).build().show()
            }

            override fun Fail(msg: String) {
            }
        })
    }
}
