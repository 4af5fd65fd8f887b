/*
 * Base Fragment that implements the IView callbacks for subclasses: loading, success and failure
 * tips, message popups, navigation and the forced re-login prompt. onViewCreated calls init, which
 * fills context and biz, so neither may be read before the view exists. The loading dialog is
 * built once and reused. Each success or failure tip is a new dialog that a Handler closes after
 * App.DIALOG_SHOW_TIME. The builder field keeps logout from stacking prompts, and onDestroy
 * unregisters the fragment from the default EventBus.
 */
package com.belsaren.globebill.base

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.belsaren.globebill.App
import com.belsaren.globebill.R
import com.belsaren.globebill.interface_.IView
import com.belsaren.globebill.utils.CustomToast
import com.belsaren.globebill.utils.NormalDialog
import com.belsaren.globebill.utils.ToastDialog
import com.belsaren.globebill.view.login.LoginActivity
import com.belsaren.globebill.view.login.RequestBiz
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import org.greenrobot.eventbus.EventBus

open class BaseFragment : Fragment(), IView {
    var builder: NormalDialog.Builder? = null

    /**
     * Assigned only in init; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var biz: RequestBiz

    /**
     * Created lazily by showLoading and shared with hideLoading, so repeated calls reuse one
     * dialog.
     */
    private var loadingDialog: QMUITipDialog? = null

    private var mToast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    // Getter renamed so it does not clash with Fragment.getContext()
    @get:JvmName("getContext_2")
    lateinit var context: Activity

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // activity!! throws if the fragment is detached; init runs from onViewCreated, where the
        // host Activity is normally attached.
        context = activity!!
        biz = RequestBiz(activity!!, this)
    }

    override fun showLoading() {
        // The dialog is built on the first call only; later calls just show the same instance
        // again.
        if (loadingDialog == null) {
            loadingDialog = QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create()
            // With touch-outside and back-press cancelling disabled, only hideLoading closes this
            // dialog.
            loadingDialog?.setCanceledOnTouchOutside(false)
            loadingDialog?.setCancelable(false)
        }
        loadingDialog?.show()
    }

    override fun hideLoading() {
        if (loadingDialog == null) return
        if (activity?.window != null) {
            loadingDialog?.dismiss()
        }
    }

    override fun showSuccess() {
        // Handler() binds to the calling thread's Looper, so the delayed dismiss runs on the
        // thread that showed the dialog.
        var dialog: QMUITipDialog? = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            .setTipWord("操作成功")
            .create()
        dialog?.show()
        Handler().postDelayed({
            dialog?.dismiss()
        }, App.DIALOG_SHOW_TIME)
    }

    override fun showSuccess(msg: String) {
        var dialog: QMUITipDialog? = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            .setTipWord(msg)
            .create()
        dialog?.show()
        Handler().postDelayed({
            dialog?.dismiss()
        }, App.DIALOG_SHOW_TIME)
    }

    override fun showFail(msg: String) {
        var dialog: QMUITipDialog? = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
            .setTipWord(if (msg.isEmpty()) "操作失败" else msg)
            .create()
        dialog?.show()
        Handler().postDelayed({
            dialog?.dismiss()
        }, App.DIALOG_SHOW_TIME)
    }

    override fun showFail() {
        var dialog: QMUITipDialog? = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
            .setTipWord("操作失败")
            .create()
        dialog?.show()
        Handler().postDelayed({
            dialog?.dismiss()
        }, App.DIALOG_SHOW_TIME)
    }

    override fun showToast(msg: String) {
        try {
            // The popup closes after 2000 ms. If building or showing it throws, the outer catch
            // shows CustomToast with the same text instead.
            val dialog =
                ToastDialog.Builder(activity)
                    .setMessage(msg)
                    .create()
            dialog.show()
            val handler = Handler()
            handler.postDelayed({
                try {
                    // If the fragment has detached within the 2000 ms, activity!! throws, and the
                    // catch falls back to CustomToast through the Activity held in context.
                    activity!!.runOnUiThread { dialog?.dismiss() }
                } catch (e: Exception) {
                    e.printStackTrace()
                    CustomToast.showToast(context.getApplicationContext(), msg)
                }
            }, 2000)
        } catch (e: Exception) {
            CustomToast.showToast(context.getApplicationContext(), msg)
        }
    }

    fun goActivity(t: Class<*>) {
        val intent = Intent(context, t)
        startActivity(intent)
    }

    fun goActivity(t: Intent) {
        startActivity(t)
    }

    fun goActivity(intent: Intent, t: Class<*>) {
        // setClass keeps the caller's extras and flags and only changes the target component.
        intent.setClass(context, t)
        startActivity(intent)
    }

    override fun logout() {
        // A non-null builder means a prompt is already open, so further logout calls do nothing
        // until that dialog is dismissed.
        if (builder == null) {
            builder = NormalDialog.Builder(context)
            builder?.setMessage("登录失效，请重新登录")
            builder?.setPositiveButton(DialogInterface.OnClickListener { dialogInterface, i ->
                dialogInterface?.dismiss()

                try {
                    // Any failure while clearing the activity stack is swallowed, so the login
                    // screen still opens.
                    App.appContext?.removeALLActivity()
                } catch (e: Exception) {
                    // ignored, the login screen is opened anyway
                }

                goActivity(LoginActivity::class.java)
            })
            builder?.setNegativeButton(DialogInterface.OnClickListener { dialogInterface, i ->
                dialogInterface?.dismiss()
            })

            val dialog = builder?.create()
            // Resetting builder on dismiss lets a later logout show a fresh prompt.
            dialog?.setOnDismissListener { builder = null }
            dialog?.show()
        }
    }


    /**
     * 获取drawable
     */
    fun getDrawable(i: Int): Drawable {
        // The !! throws NullPointerException if ContextCompat returns null for the id.
        return ContextCompat.getDrawable(context.getApplicationContext(), i)!!
    }

    /**
     * 设置页面标题
     */
    fun setPageTitle(title: String) {
        // requireView throws outside the view's lifetime, and the cast fails if tv_title is
        // missing or is not a TextView.
        val view = requireView().findViewById(R.id.tv_title) as TextView
        view.text = title
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
