// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_reg: each view that RegActivity reads, looked up by id.
package kotlinx.android.synthetic.main.activity_reg

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.belsaren.globebill.R

val Activity.et_phone: EditText get() = findViewById(R.id.et_phone)
val Activity.et_code: EditText get() = findViewById(R.id.et_code)
val Activity.tv_code: TextView get() = findViewById(R.id.tv_code)
val Activity.et_pwd: EditText get() = findViewById(R.id.et_pwd)
val Activity.et_pwd_confirm: EditText get() = findViewById(R.id.et_pwd_confirm)
val Activity.cb_service: CheckBox get() = findViewById(R.id.cb_service)
val Activity.btn_submit: View get() = findViewById(R.id.btn_submit)
