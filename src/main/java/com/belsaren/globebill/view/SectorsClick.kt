/*
 * Fetches the sector list from UrlLIst.getSectors and shows it as a bottom sheet; tapping an entry
 * writes it into tv_industry and clears tv_branch. The response is deserialized into SectorBean,
 * and the entries are then recovered by parsing the text form of its object field.
 */
package com.belsaren.globebill.view

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.belsaren.globebill.R
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.bean.SectorBean
import com.belsaren.globebill.view.login.OnRequestListener
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet.BottomListSheetBuilder

internal class SectorsClick(private val verifyActivity: VerifyActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        val map = HashMap<String, String>()
        verifyActivity.biz.get(
            UrlLIst.getSectors, true, map,
            object : OnRequestListener {
                // data is turned back into text with toString and then parsed by Gson, so it must
                // be JSON that matches SectorBean.
                override fun Success(data: Any) {
                    val gson = Gson()
                    val sectorBean: SectorBean = gson.fromJson(
                        data.toString(),
                        SectorBean::class.java
                    )
                    val builder = BottomListSheetBuilder(verifyActivity.context)
                    // The object's string form is a comma-separated list of key=value pairs
                    val str = sectorBean.`object`.toString()
                    val strs =
                        str.split(",")
                    // items mirrors the sheet entries in the same order, so the click position
                    // indexes it directly.
                    val items = arrayListOf<String>()
                    for (s in strs) {
                        val split = s.split("=")
                        // Each pair becomes key-value, then single quotes, the literal text "_$"
                        // and all spaces are removed; for example, " A='x'" splits into " A" and
                        // "'x'" and ends up as "A-x".
                        var s1 = split[0] + "-" + split[1]
                        s1 = s1.replace("'", "")
                            .replace("_$", "").replace(" ", "")
                        items.add(s1)
                        builder.addItem(s1)
                    }

                    builder.setOnSheetItemClickListener(object : BottomListSheetBuilder.OnSheetItemClickListener {
                        override fun onClick(dialog: QMUIBottomSheet, itemView: View?, position: Int, tag: String?) {
                            dialog.dismiss()
                            verifyActivity.findViewById<TextView>(R.id.tv_industry).text = items[position]
                            verifyActivity.findViewById<TextView>(R.id.tv_branch).text = ""
                        }
                    })
                        .build()
                        .show()
                }

                // Failures are ignored here: no sheet opens and no message is shown.
                override fun Fail(msg: String) {
                }
            }
        )
    }
}
