// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_login: each view that LoginActivity reads, looked up by id.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belsaren.globebill.R

/**
 * Each property is a getter, so every read runs findViewById again on the activity's current
 * content. An id that is not in that content gives no view, and the read fails.
 */
val Activity.tv_login: TextView get() = findViewById(R.id.tv_login)
val Activity.et_user: EditText get() = findViewById(R.id.et_user)
val Activity.iv_account_clear: View get() = findViewById(R.id.iv_account_clear)
/**
 * The activity_reg and activity_verify files declare properties with the same names, such as
 * et_pwd, cb_service and btn_submit. The imported package decides which one a screen uses.
 */
val Activity.et_pwd: EditText get() = findViewById(R.id.et_pwd)
val Activity.iv_pwd_switch: View get() = findViewById(R.id.iv_pwd_switch)
val Activity.rl_verify: View get() = findViewById(R.id.rl_verify)
val Activity.iv_code: ImageView get() = findViewById(R.id.iv_code)
val Activity.btn_submit: View get() = findViewById(R.id.btn_submit)
val Activity.cb_service: CheckBox get() = findViewById(R.id.cb_service)
val Activity.tv_content: TextView get() = findViewById(R.id.tv_content)
val Activity.tv_new: View get() = findViewById(R.id.tv_new)
val Activity.tv_forget: View get() = findViewById(R.id.tv_forget)
val Activity.tv_login_type: TextView get() = findViewById(R.id.tv_login_type)
val Activity.tv_user: View get() = findViewById(R.id.tv_user)
val Activity.tv_service: View get() = findViewById(R.id.tv_service)
