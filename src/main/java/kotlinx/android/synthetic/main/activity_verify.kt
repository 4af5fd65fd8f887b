// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_verify: each view that VerifyActivity reads, looked up by id.
package kotlinx.android.synthetic.main.activity_verify

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belsaren.globebill.R

/**
 * These extend any Activity, so they only find views in an activity showing this layout. Each read
 * searches the content again, so a view used several times in one method is better kept in a
 * local.
 */
val Activity.iv_steps: ImageView get() = findViewById(R.id.iv_steps)
val Activity.ll_step1: View get() = findViewById(R.id.ll_step1)
val Activity.ll_step2: View get() = findViewById(R.id.ll_step2)
val Activity.ll_step3: View get() = findViewById(R.id.ll_step3)
val Activity.ll_step4: View get() = findViewById(R.id.ll_step4)
val Activity.ll_result: View get() = findViewById(R.id.ll_result)
val Activity.ll_info: View get() = findViewById(R.id.ll_info)
val Activity.iv_id_front: ImageView get() = findViewById(R.id.iv_id_front)
val Activity.iv_id_back: ImageView get() = findViewById(R.id.iv_id_back)
val Activity.iv_card_front: ImageView get() = findViewById(R.id.iv_card_front)
val Activity.et_name: EditText get() = findViewById(R.id.et_name)
val Activity.et_id: EditText get() = findViewById(R.id.et_id)
val Activity.tv_in_start: TextView get() = findViewById(R.id.tv_in_start)
/**
 * InEndTimeClick looks up this same id directly with findViewById. It writes the picked date with
 * every "-" removed, so a date that getTime returns as, for example, "2020-01-31" is shown as
 * "20200131".
 */
val Activity.tv_in_end: TextView get() = findViewById(R.id.tv_in_end)
val Activity.btn_step1: View get() = findViewById(R.id.btn_step1)
val Activity.tv_verify_name: TextView get() = findViewById(R.id.tv_verify_name)
val Activity.bt_face: View get() = findViewById(R.id.bt_face)
val Activity.et_sn: EditText get() = findViewById(R.id.et_sn)
val Activity.iv_scan: View get() = findViewById(R.id.iv_scan)
val Activity.btn_step3: View get() = findViewById(R.id.btn_step3)
/**
 * et_phone, et_code and tv_code match the names in the activity_reg file. Importing both packages
 * into one file would make these names clash.
 */
val Activity.et_phone: EditText get() = findViewById(R.id.et_phone)
val Activity.et_code: EditText get() = findViewById(R.id.et_code)
val Activity.tv_code: TextView get() = findViewById(R.id.tv_code)
val Activity.et_address: EditText get() = findViewById(R.id.et_address)
val Activity.iv_location: View get() = findViewById(R.id.iv_location)
val Activity.tv_industry: TextView get() = findViewById(R.id.tv_industry)
val Activity.tv_province: TextView get() = findViewById(R.id.tv_province)
val Activity.et_card: EditText get() = findViewById(R.id.et_card)
val Activity.tv_bank: TextView get() = findViewById(R.id.tv_bank)
val Activity.tv_city: TextView get() = findViewById(R.id.tv_city)
val Activity.tv_branch: TextView get() = findViewById(R.id.tv_branch)
/**
 * btn_submit is also declared for activity_login and activity_reg; only the import chooses which
 * one is used.
 */
val Activity.btn_submit: View get() = findViewById(R.id.btn_submit)
val Activity.tv_confirm: View get() = findViewById(R.id.tv_confirm)
