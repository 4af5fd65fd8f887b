/*
 * Serves as the shared base for the app's screens. In onCreate it makes the status bar
 * translucent, picks dark or light status bar icons from the system night mode, registers the
 * activity with App, and creates a RequestBiz that reports back to this activity through IView.
 * IView feedback is shown with QMUI tip dialogs that close themselves after App.DIALOG_SHOW_TIME.
 * On each resume, except on a fixed set of entry, scan and web screens, the server's auth status
 * is checked, and a failCode of 1001 forces a return to login. It also provides navigation,
 * dialer, date, keyboard and title helpers, and restarts itself on configuration changes.
 */
package com.belsaren.globebill.base

import android.app.UiModeManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.belsaren.globebill.API
import com.belsaren.globebill.App
import com.belsaren.globebill.R
import com.belsaren.globebill.interface_.IView
import com.belsaren.globebill.utils.ColorDialog
import com.belsaren.globebill.utils.CustomToast
import com.belsaren.globebill.utils.NormalDialog
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.utils.ToastDialog
import com.belsaren.globebill.view.LaunchActivity
import com.belsaren.globebill.view.WebActivity
import com.belsaren.globebill.view.login.LoginActivity
import com.belsaren.globebill.view.login.RegActivity
import com.belsaren.globebill.view.login.RequestBiz
import com.belsaren.globebill.zxing.activity.CaptureActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

import okhttp3.MediaType

import org.json.JSONObject

@Suppress("DEPRECATION")
open class BaseActivity : AppCompatActivity(), IView {
    /**
     * Set only in init(), which runs at the end of onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var biz : RequestBiz
    lateinit var context : Context

    private var mToast: Toast? = null

    /**
     * JSON body type for requests; MediaType.parse returns a nullable value, so the property type
     * is nullable.
     */
    var ContentType = MediaType.parse("application/json; charset=utf-8")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        val currentMode = this.getSystemService(UI_MODE_SERVICE) as UiModeManager
        // Any mode other than MODE_NIGHT_YES, including automatic, gets light-mode status bar
        // icons.
        if (currentMode.nightMode == UiModeManager.MODE_NIGHT_YES) {
            QMUIStatusBarHelper.setStatusBarDarkMode(this)
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this)
        }
        // A failed registration is only logged so onCreate still reaches init(); onDestroy removes
        // the activity again.
        try {
            App.appContext?.addActivity(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs after super.onCreate, so subclasses that call super first can use context and biz
        // straight away.
        init()
    }
    var dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
    private  fun init() {
        context = this
        biz = RequestBiz(context, this)
    }

    private var loadingDialog: QMUITipDialog? = null

    /**
     * The dialog is built once and reused; it ignores outside touches and back presses, so every
     * showLoading needs a matching hideLoading.
     */
    override fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create()

            loadingDialog?.setCanceledOnTouchOutside(false)
            loadingDialog?.setCancelable(false)
        }
        loadingDialog?.show()
    }

    /**
     * Does nothing if showLoading was never called; dismiss errors, such as a window that is
     * already gone, are only logged.
     */
    override fun hideLoading() {
        if(loadingDialog == null){
            return;
        }

        try {
            loadingDialog?.dismiss();
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun showSuccess() {
        var tipDialog: QMUITipDialog? = null
        tipDialog = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            .setTipWord("操作成功")
            .create()

        tipDialog?.show()
        // The no-argument Handler binds to the calling thread's Looper, so these feedback methods
        // must be called from a thread that has one, such as the main thread.
        Handler().postDelayed(Runnable {
            tipDialog?.dismiss()
        }, App.DIALOG_SHOW_TIME)
    }

    /**
     * A new dialog is built on every call, so quick repeated calls stack several dialogs that each
     * close on their own timer.
     */
    override fun showSuccess(msg : String) {
        var tipDialog: QMUITipDialog? = null
        tipDialog = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            .setTipWord(msg)
            .create()
        tipDialog.show()
        try {
            Handler().postDelayed(Runnable {
                tipDialog?.dismiss()
            }, App.DIALOG_SHOW_TIME)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showFail(msg: String) {
        var tipDialog: QMUITipDialog? = null
        tipDialog = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
            .setTipWord(if(msg.isEmpty()) "操作失败" else msg)
            .create()

        tipDialog?.show()
        try {
            Handler().postDelayed(Runnable {
                tipDialog?.dismiss()
            }, App.DIALOG_SHOW_TIME)
        } catch (e: Exception) {

        }
    }


    override fun showFail() {
        var tipDialog: QMUITipDialog? = null
        tipDialog = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
            .setTipWord("操作失败")
            .create()
        tipDialog?.show()

        try {
            Handler().postDelayed(Runnable {
                tipDialog?.dismiss()
            }, App.DIALOG_SHOW_TIME)
        } catch (e: Exception) {

        }
    }

    override fun showToast(msg: String) {
        try {
            // Any error while building or showing the ToastDialog drops back to CustomToast with
            // the same message.
            val toastDialog = ToastDialog.Builder(this).setMessage(msg).create()
            toastDialog.show()
            Handler().postDelayed({
                try {
                    // Posts the dismiss to the UI thread; if it fails, the message is shown again
                    // as a CustomToast.
                    runOnUiThread { toastDialog.dismiss() }
                } catch (e: Exception) {
                    e.printStackTrace()
                    CustomToast.showToast(context, msg)
                }
            }, 2000)
        } catch (e: Exception) {
            CustomToast.showToast(context, msg)
        }
    }

    /**
     * Holds the latest logout dialog so onResume can close it when the screen comes back.
     */
    var build: NormalDialog?=null

    /**
     * Confirming clears every registered activity and opens LoginActivity; cancelling only closes
     * the dialog.
     */
    override fun logout(){
        val builder = NormalDialog.Builder(this)
        builder.setMessage("登录失效，请重新登录")
            .setPositiveButton(DialogInterface.OnClickListener { dialog, which ->
                dialog?.dismiss()
                try {
                    // Errors while clearing activities are ignored so navigation to login still
                    // happens.
                    App.appContext?.removeALLActivity()
                } catch (e: Exception) {
                }
                goActivity(LoginActivity::class.java)
            })
            .setNegativeButton(DialogInterface.OnClickListener { dialog, which -> dialog?.dismiss() })

        build = builder.create()
        build?.show()
    }
    override fun onResume() {
        super.onResume()
        build?.dismiss()
       // The auth check is skipped for these screens, and every other screen runs it on every
       // resume.
       if(context is LoginActivity || context is RegActivity  || context is LaunchActivity || context is CaptureActivity || context is WebActivity){

       }else{
           checkStatus()
       }

    }

    /**
     * Sends a GET request and parses the body as JSON. A code other than "200" together with
     * failCode "1001" shows a dialog that cannot be cancelled, carrying the server's message. Any
     * other failure code shows nothing. A missing key makes getString throw.
     */
    private fun checkStatus() {
        OkGo.get<String>(UrlLIst.queryAuthStepByMobile).execute(object :
            StringCallback() {

            override fun onSuccess(s: Response<String>) {
                if(JSONObject(s.body()).getString("code") != "200"){
                    if(JSONObject(s.body()).getString("failCode") == "1001"){
                        val dialog = ColorDialog(context)
                        dialog.setContentText(
                            JSONObject(s.body()).getString("message")
                        )
                            .setAnimationEnable(true)
                            .setColor(ContextCompat.getColor(context, R.color.white))
                            .setCancelable(false)
                        dialog.setPositiveListener("好的", object : ColorDialog.OnPositiveListener {
                                override fun onClick(dialog: ColorDialog) {
                                    dialog.dismiss()
                                    // Clears the stored user, closes this screen, and then starts
                                    // LoginActivity.
                                    Session.cleanUser()
                                    finish()
                                    goActivity(LoginActivity::class.java)
                                }
                            }).setContentListener(object : ColorDialog.OnContentListener {
                                override fun onClick(dialog: ColorDialog) {

                                }
                            }).show()
                    }
                }

            }
            // Network errors only reach the default handling; the user sees nothing.
            override fun onError(response: Response<String>) {
                super.onError(response)
            }
        })
    }
    override fun onDestroy() {
        super.onDestroy()
        // Uses !!, so a null App.appContext throws here, while onCreate's safe call would have
        // skipped registration.
        App.appContext!!.removeActivity(this)
    }

    fun goActivity(t: Class<*>) {
        // Starts the target with a plain Intent that carries no extras.
        startActivity(Intent(context, t))
    }

    fun goActivity(t: Intent) {
        startActivity(t)
    }

    /**
     * Must be called after a layout with iv_back and tv_title has been set; a missing view causes
     * a null dereference. The back icon finishes the activity.
     */
    fun setPageTitle(title: String) {
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.onClick {
            finish()
        }
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = title
    }


    fun getColorId(colorId: Int): Int {
        return  ContextCompat.getColor(context, colorId)
    }


    /**
     * ACTION_DIAL only opens the dialer with API.phone filled in and places no call. Failures such
     * as no dialer app being installed are logged.
     */
    fun callPhone() {
        try {
            val uri = Uri.parse("tel:${API.phone}")
            val intent = Intent()
            intent.action = Intent.ACTION_DIAL
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the extras already on the intent and only sets the target class.
     */
    private fun goActivity(intent: Intent, t: Class<*>) {
        intent.setClass(context, t)
        startActivity(intent)
    }

    /**
     * WebActivity receives its page title and address under the "title" and "url" extras.
     */
    fun navigator(title: String, url: String) {
        val intent = Intent()
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        goActivity(intent, WebActivity::class.java)
    }



    fun getTime(date : Date) : String {
        // Builds a fresh formatter on each call instead of using the shared dateFormat; the output
        // uses the default locale and time zone with zero-padded fields.
        val format =  SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    fun hideSoftKey() {
        try {
            val inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the decor view's window token, so it works no matter which view has focus; flag
            // 0 applies no extra conditions.
            inputManager.hideSoftInputFromWindow(this.window.decorView.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called only for changes the activity handles itself. It restarts the screen with the same
     * intent instead of applying the change in place, and both transition overrides turn off the
     * animations.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            finish()
            overridePendingTransition(0, 0)
            startActivity(intent)
            overridePendingTransition(0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
