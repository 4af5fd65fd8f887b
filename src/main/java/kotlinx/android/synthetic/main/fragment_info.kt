// Stand-in for the Kotlin Android Extensions synthetic properties of layout fragment_info: each view that InfoFragment reads, looked up in its view by id.
package kotlinx.android.synthetic.main.fragment_info

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belsaren.globebill.R

/**
 * Each getter calls requireView(), which throws IllegalStateException while the fragment has no
 * view, before onCreateView returns or after onDestroyView. A read from a late callback can
 * therefore fail. The search covers only the fragment's own view, not the host activity's layout,
 * and it runs again on every read.
 */
val Fragment.rl_top: View get() = requireView().findViewById(R.id.rl_top)
val Fragment.tv_phone: TextView get() = requireView().findViewById(R.id.tv_phone)
val Fragment.tv_number: TextView get() = requireView().findViewById(R.id.tv_number)
val Fragment.tv_status: TextView get() = requireView().findViewById(R.id.tv_status)
val Fragment.rl_unverify: View get() = requireView().findViewById(R.id.rl_unverify)
val Fragment.tv_verify: View get() = requireView().findViewById(R.id.tv_verify)
val Fragment.rl_info: View get() = requireView().findViewById(R.id.rl_info)
val Fragment.rl_edit_merge: View get() = requireView().findViewById(R.id.rl_edit_merge)
val Fragment.rl_limit: View get() = requireView().findViewById(R.id.rl_limit)
val Fragment.rl_message: View get() = requireView().findViewById(R.id.rl_message)
val Fragment.rl_qa: View get() = requireView().findViewById(R.id.rl_qa)
val Fragment.rl_setting: View get() = requireView().findViewById(R.id.rl_setting)
val Fragment.rl_call: View get() = requireView().findViewById(R.id.rl_call)
val Fragment.rl_update: View get() = requireView().findViewById(R.id.rl_update)
/**
 * Like the other TextView entries, the cast type only has to match the view in the layout; a wrong
 * type fails when the property is read.
 */
val Fragment.tv_version: TextView get() = requireView().findViewById(R.id.tv_version)
val Fragment.tv_exit: View get() = requireView().findViewById(R.id.tv_exit)
