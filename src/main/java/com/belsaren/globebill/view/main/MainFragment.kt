/*
 * Builds the main screen, where six tiles each open a web page and an overlay covers the screen
 * until the account's authentication step comes back as "TRUE". On view creation checkStatus(1)
 * shows a loading indicator and asks the server for the step. A "TRUE" result hides the overlay
 * and chains into checkBind, which asks to open the binding page when no bind status is set. Any
 * other step opens a dialog that can start VerifyActivity at a page chosen from that step. Tapping
 * the overlay runs checkStatus(2), which acts only on failure responses: failCode "1001" clears
 * the session and returns to LoginActivity.
 */
package com.belsaren.globebill.view.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.belsaren.globebill.API
import com.belsaren.globebill.App
import com.belsaren.globebill.R
import com.belsaren.globebill.base.BaseFragment
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.bean.StatusBean
import com.belsaren.globebill.utils.ColorDialog
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.view.VerifyActivity
import com.belsaren.globebill.view.WebActivity
import com.belsaren.globebill.view.login.LoginActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.qmuiteam.qmui.kotlin.onClick
import org.json.JSONObject

/**
 * showLoading, hideLoading, showToast and goActivity come from BaseFragment; the class keeps no
 * fields, so each decision is taken from the latest server response.
 */
class MainFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null parent means the layout's root params are not resolved against the container; the
        // fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.main_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView() is usable here because onViewCreated runs only after onCreateView returned
        // a non-null view.
        var ll_terminal = requireView().findViewById<LinearLayout>(R.id.ll_terminal)
        ll_terminal.onClick {
            navigator("终端管理", API.manageTerminal)
        }

        var ll_trans = requireView().findViewById<LinearLayout>(R.id.ll_trans)
        ll_trans.onClick {
            navigator("我的交易", API.trans)
        }

        var ll_verify = requireView().findViewById<LinearLayout>(R.id.ll_verify)
        ll_verify.onClick {
            navigator("认证提额", API.verify)
        }

        var ll_id = requireView().findViewById<LinearLayout>(R.id.ll_id)
        ll_id.onClick {
            navigator("证件更新", API.id)
        }

        var ll_card = requireView().findViewById<LinearLayout>(R.id.ll_card)
        ll_card.onClick {
            navigator("磁条卡认证", API.card)
        }

        var ll_pay = requireView().findViewById<LinearLayout>(R.id.ll_pay)
        ll_pay.onClick {
            navigator("结算管理", API.pay)
        }

        // Runs once per view creation; the overlay stays visible until a response carries step
        // "TRUE".
        checkStatus(1)

        var v_background = requireView().findViewById<View>(R.id.v_background)
        // Re-queries without a loading indicator.
        v_background.onClick {
            checkStatus(2)
        }

    }

    override fun onResume() {
        super.onResume()


    }


    // type 1: initial check with loading indicator; type 2: re-check after tapping the background overlay
    private fun checkStatus(type: Int) {
        // Only type 1 shows the indicator, but both callbacks call hideLoading whatever the type.
        if (type == 1){
            showLoading()
        }
        OkGo.get<String>(UrlLIst.queryAuthStepByMobile)

                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        hideLoading()
                        if (JSONObject(response.body()).getString("code") == "200") {
                            // A successful re-check from the overlay changes nothing on screen;
                            // only its failure branch below has an effect.
                            if (type == 2){
                                return
                            }
                            var status = JSONObject(response.body()).getString("object")
                            var user = Session.getUser()
                            // Records the raw step string, for example "FACE", on the session user
                            // before branching.
                            user.status = status
                            if (status == "TRUE") {
                                // requireView throws IllegalStateException once the view is
                                // destroyed, which can happen before the response arrives; the try
                                // keeps that from reaching the callback.
                                try {
                                    var v_background = requireView().findViewById<View>(R.id.v_background)
                                    v_background.visibility = View.GONE
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                // The bind check only runs after authentication is complete.
                                checkBind()
                            } else {
                                // Not cancelable, so the dialog closes only through one of its two
                                // buttons.
                                var dialog = ColorDialog(context)
                                dialog.setContentText("请先去实名认证")
                                        .setAnimationEnable(true)
                                        .setColor(ContextCompat.getColor(context,R.color.white))
                                        .setCancelable(false)
                                // The positive button carries the 否 label and only dismisses; the
                                // negative button, labelled 是, starts verification.
                                dialog.setPositiveListener("否", ColorDialog.OnPositiveListener {
                                    it.dismiss()

                                }).setNegativeListener("是", ColorDialog.OnNegativeListener {

                                    it.dismiss()
                                    var intent = Intent()
                                    intent.setClass(context, VerifyActivity::class.java)
                                    // map the current auth step to the verification page to start from
                                    when (status) {
                                        "IDCARD" -> {
                                            intent.putExtra("step", "1")
                                        }
                                        "FACE" -> {
                                            intent.putExtra("step", "2")
                                        }
                                        "NONE" -> {
                                            // NONE shares page 1 with IDCARD; FACE maps to 2,
                                            // BINDPOS to 3, CUSTOMER to 4. Any other value adds no
                                            // "step" extra, and VerifyActivity is opened without
                                            // it.
                                            intent.putExtra("step", "1")
                                        }
                                        "BINDPOS" -> {
                                            intent.putExtra("step", "3")
                                        }
                                        "CUSTOMER" -> {
                                            intent.putExtra("step", "4")
                                        }

                                    }
                                    goActivity(intent)
                                }).show()
                            }

                        } else {
                            try {
                                // On an overlay tap, only failCode "1001" produces a dialog; other
                                // failures show nothing.
                                if (type == 2){
                                    if (JSONObject(response.body()).getString("failCode") == "1001") {
                                        var dialog = ColorDialog(context)
                                        dialog.setContentText(JSONObject(response.body()).getString("message"))
                                                .setAnimationEnable(true)
                                                .setColor(ContextCompat.getColor(context,R.color.white))
                                                .setCancelable(false)
                                        dialog.setPositiveListener("好的", ColorDialog.OnPositiveListener {
                                            it.dismiss()
                                            // The order is: clear the stored user, finish the
                                            // host, then open login. The cast requires the
                                            // fragment to be hosted in MainActivity.
                                            Session.cleanUser()
                                            (activity as MainActivity).finish()
                                            goActivity(LoginActivity::class.java)
                                        }).setContentListener(object : ColorDialog.OnContentListener {
                                            override fun onClick(dialog:ColorDialog) {

                                            }

                                        }).show()
                                    }
                                }else{
                                    // On the initial check, failCode "1001" returns silently and
                                    // leaves the overlay in place; any other failure shows the
                                    // server's message as a toast.
                                    if (JSONObject(response.body()).getString("failCode") == "1001") {
                                        return
                                    }
                                    showToast(JSONObject(response.body()).getString("message"))
                                }

                            } catch (e: Exception) {
                                // A body without "failCode" or "message" makes getString throw
                                // JSONException, which is caught here and only printed.
                                e.printStackTrace()
                            }
                        }

                    }


                    // A network or HTTP error shows the app's generic message and leaves the
                    // overlay visible.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        hideLoading()
                        showToast(App.errorMessage)

                    }
                })

    }

    /**
     * Fetches the customer info and maps the body onto StatusBean with Gson. The prompt appears
     * only when bindStatus is null or blank; any non-blank value, whatever it says, leads to no
     * UI.
     */
    public fun checkBind() {
        OkGo.get<String>(UrlLIst.getCustomerInfoByPhone)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        hideLoading()
                        println(response.body())
                        if (JSONObject(response.body()).getString("code") == "200") {
                            var obj = Gson().fromJson(response.body(), StatusBean::class.java)
                            var status = obj.`object`.bindStatus
                            // For example, null or "" brings up the binding prompt, while "1" does
                            // nothing.
                            if (status.isNullOrBlank()) {

                                var dialog = ColorDialog(context)
                                dialog.setContentText("尚未绑定机具，是否前往绑定？")
                                        .setAnimationEnable(true)
                                        .setColor(ContextCompat.getColor(context,R.color.white))
                                        .setCancelable(false)
                                dialog.setPositiveListener("否", ColorDialog.OnPositiveListener {
                                    it.dismiss()

                                }).setNegativeListener("是", ColorDialog.OnNegativeListener {
                                    it.dismiss()
                                    // Opens the binding page the same way the tiles open theirs.
                                    navigator("绑定机具", API.bindTools)
                                }).show()
                            }
                        } else {
                            try {
                                // The message is read only when code is not "200"; a missing key
                                // is caught below.
                                showToast(JSONObject(response.body()).getString("message"))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    }


                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        hideLoading()
                        showToast(App.errorMessage)

                    }
                })


    }

    /**
     * Packs the page title and URL as the "title" and "url" extras and opens WebActivity. The six
     * tiles and the binding prompt all go through this method.
     */
    fun navigator(title: String, url: String) {

        var intent = Intent()
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        goActivity(intent, WebActivity::class.java)

    }
}
