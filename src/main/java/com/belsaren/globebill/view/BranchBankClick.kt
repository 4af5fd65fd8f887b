/*
 * Handles taps that pick a branch bank on VerifyActivity. It first checks that the head bank and
 * city fields are filled and that a head bank code is stored, then requests branch banks for that
 * code and the activity's area code. The results are shown in a bottom sheet, and the picked
 * branch fills tv_branch and activity.branchCode. HeadBankClick sets headBankCode, so the head
 * bank has to be picked before this handler can send a request.
 */
package com.belsaren.globebill.view

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.belsaren.globebill.R
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.bean.BranchBean
import com.belsaren.globebill.view.login.OnRequestListener
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import java.util.HashMap

internal class BranchBankClick(private val activity: VerifyActivity)  : (View) -> Unit {

    override fun invoke(view: View) {
        var bank = activity.findViewById<View>(R.id.tv_bank) as TextView
        if (bank.text.toString().length == 0) {
            activity.showToast("请选择总行")
            return
        }
        var city = activity.findViewById<View>(R.id.tv_city) as TextView
        if (city.text.toString().length == 0) {
            activity.showToast("请选择开户城市")
            return
        }
        // A filled tv_bank alone is not enough, because only a pick in the HeadBankClick sheet
        // stores the code sent below.
        if (activity.headBankCode.length == 0) {
            activity.showToast("未获取到总行代码，请重新选择总行名称")
            return
        }
        var head = HashMap<String, String>()
        head["headBankCode"] = activity.headBankCode
        // bankCityCode is sent as it stands; only the city text was checked above.
        head["areaCode"] = activity.bankCityCode
        activity.biz.get(UrlLIst.getBranchBanks, true, head, object : OnRequestListener {
            override fun Success(data: Any) {
                val bean = Gson().fromJson<BranchBean>(data.toString(), BranchBean::class.java)
                val builder = QMUIBottomSheet.BottomListSheetBuilder(activity.context)
                // With an empty list, only a toast is shown and no sheet opens.
                if (bean.getObject().size == 0) {
                    activity.showToast("数据为空")
                    return
                }
                // Items are added in list order, so the sheet position indexes straight into
                // getObject(); for example, position 2 is the third bank.
                bean.getObject().forEach { bea ->
                    builder.addItem(bea.getBank_name())
                }
                builder.setOnSheetItemClickListener(object :
                    QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                    override fun onClick(
                        dialog: QMUIBottomSheet?,
                        itemView: View?,
                        position: Int,
                        tag: String?
                    ) {
                        // The !! throws if the sheet passes a null dialog.
                        dialog!!.dismiss()
                        var tvbranch = activity.findViewById<View>(R.id.tv_branch) as TextView
                        tvbranch.text = bean.getObject()[position].getBank_name()
                        // The stored branch code goes with the other form data held by the
                        // activity.
                        activity.branchCode=bean.getObject()[position].getBank_code()
                    }
                }).build().show()
            }

            override fun Fail(msg: String) {
            }

        })
    }
}
