/*
 * Builds the account tab: it shows the user's masked phone number, app version and verification
 * state, and routes each row tap to a page. Opening the view calls checkStatus, which fetches the
 * auth step and shows or hides rl_unverify. That visibility is the gate for the edit-merge, limit
 * and info rows. Logout and update checks post through biz, and every page link goes through
 * navigator to WebActivity with a title and URL.
 */
package com.belsaren.globebill.view.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.belsaren.globebill.API
import com.belsaren.globebill.App
import com.belsaren.globebill.R
import com.belsaren.globebill.base.BaseActivity
import com.belsaren.globebill.base.BaseFragment
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.bean.UpdateBean
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.utils.UpdateDialog
import com.belsaren.globebill.view.VerifyActivity
import com.belsaren.globebill.view.WebActivity
import com.belsaren.globebill.view.login.LoginActivity
import com.belsaren.globebill.view.login.OnRequestListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.fragment_info.*
import org.json.JSONObject

class InfoFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with a null parent, so the root's own layout params are not
        // applied against the container.
        return inflater.inflate(R.layout.fragment_info, null)
    }

    /**
     * Only calls the superclass, so the status is not re-fetched when the tab is shown again.
     */
    override fun onResume() {
        super.onResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the request before the listeners below are set; until it answers, the gated rows
        // follow rl_unverify's visibility from the layout.
        checkStatus()


        // Reading the user or phone number can throw; the exception is only printed and tv_phone
        // keeps its layout text.
        try {
            // Passes 3 and 4 with the stored phone number to HideNumberUtil.hideCardNo and shows
            // the returned string.
            tv_phone.setText(
                com.belsaren.globebill.utils.HideNumberUtil.hideCardNo(
                    3,
                    4, Session.getUser().phoneNo
                )
            )


        } catch (e: Exception) {
            e.printStackTrace()
        }

        tv_version.text = "V" + App.versionName
        // Tapping the header runs rl_info's click, so it goes through the same verification gate
        // as the info row.
        rl_top.onClick {
            rl_info.callOnClick()
        }
        tv_exit.onClick {
            loginOut()
        }

        rl_edit_merge.onClick {
            // This row and the next two share one rule: while rl_unverify is visible, a tap
            // re-runs checkStatus instead of opening the page.
            if (rl_unverify.visibility == View.VISIBLE) {
                checkStatus()
            } else {
                navigator("满额到账", API.editMerge)
            }

        }
        rl_limit.onClick {
            if (rl_unverify.visibility == View.VISIBLE) {
                checkStatus()
            } else {
                navigator("限额", API.personal)

            }
        }
        rl_info.onClick {
            if (rl_unverify.visibility == View.VISIBLE) {
                checkStatus()
            } else {
                navigator("个人信息", API.info)
            }
        }
        // Calling, feedback, FAQ and settings have no verification gate.
        rl_call.onClick {
            (activity as BaseActivity).callPhone()
        }
        rl_message.onClick {
            navigator("意见反馈", API.feedBack)


        }
        rl_qa.onClick {
            navigator("常见问题", API.common)


        }
        rl_setting.onClick {
            navigator("设置", API.setting)


        }
        rl_update.onClick {

            // The version check sends an empty parameter map.
            var params = HashMap<String, String>()

            biz.post(
                UrlLIst.checkVersions,
                true,
                params,
                object :
                    com.belsaren.globebill.view.login.OnRequestListener {
                    override fun Success(data: Any) {
                        var result = data.toString()
                        println(result)
                        // The response is parsed as UpdateBean. The dialog appears only when code
                        // is "200" and up_flag is "TRUE". Any other answer shows the same toast.
                        val bean = Gson().fromJson(data.toString(), UpdateBean::class.java)
                        if (bean.code == "200") {
                            if (bean.`object`.up_flag == "TRUE") {
                                var dialog = UpdateDialog(
                                    requireContext()
                                )
                                dialog.setContentText(bean.`object`.content)
                                    .setAnimationEnable(true)
                                    .setColor(ContextCompat.getColor(requireContext(), R.color.white))
                                    .setCancelable(true)
                                // The button bound through setPositiveListener only dismisses. The
                                // one bound through setNegativeListener dismisses and then opens
                                // down_url.
                                dialog.setPositiveListener("否",
                                        object :
                                            UpdateDialog.OnPositiveListener {
                                            override fun onClick(dialog: UpdateDialog?) {
                                                dialog!!.dismiss()
                                            }
                                        })
                                    .setNegativeListener("是",
                                        object :
                                            UpdateDialog.OnNegativeListener {
                                            override fun onClick(dialog: UpdateDialog?) {
                                                dialog!!.dismiss()
                                                // A missing or unparsable down_url, or no app to
                                                // handle ACTION_VIEW, ends here with the exception
                                                // printed.
                                                try {
                                                    val intent = Intent()
                                                    intent.action = Intent.ACTION_VIEW
                                                    val content_url =
                                                        Uri.parse(bean.`object`.down_url)
                                                    intent.data = content_url
                                                    startActivity(intent)
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }

                                            }
                                        })
                                    .show()
                            } else {
                                showToast("没有新版本")
                            }
                        } else {
                            showToast("没有新版本")
                        }
                    }

                    // A failed version check shows nothing.
                    override fun Fail(msg: String) {}
                })
        }
    }


    /**
     * Posts the logout with an empty parameter map.
     */
    private fun loginOut() {
        var params = HashMap<String, String>()

        biz.post(
            UrlLIst.logout,
            true,
            params,
            object :
                OnRequestListener {
                override fun Success(data: Any) {
                    clearInfo()
                }

                // Local logout happens whether the server call succeeds or fails, so the user can
                // always leave the session.
                override fun Fail(msg: String) {
                    clearInfo()
                }
            })
    }


    private fun clearInfo() {
        // After the stored user is cleaned, the token on whatever getUser now returns is also
        // blanked.
        Session.cleanUser()
        Session.getUser().token = ""
        (activity as MainActivity).finish()

        // Finishing MainActivity and then opening LoginActivity replaces the main screen instead
        // of stacking the login screen on top of it.
        goActivity(LoginActivity::class.java)


    }

    /**
     * Sends a GET for the current auth step. Only a response whose code is "200" changes anything,
     * and the string in its object field becomes the status.
     */
    private fun checkStatus() {

        OkGo.get<String>(UrlLIst.queryAuthStepByMobile)
            .execute(object : StringCallback() {
                override fun onSuccess(response: com.lzy.okgo.model.Response<String>) {
                    println(response.body())

                    // The body is parsed as a new JSONObject for each field it reads.
                    var code = JSONObject(response.body()).getString("code")
                    if (code == "200") {
                        var status = JSONObject(response.body()).getString("object")
                            // The status is stored in the session before the view check, so it is
                            // kept even when the screen is gone.
                            Session.getUser().status=status
                            // The fragment's view is gone when it was left before the answer came.
                            if (view == null) return
                            // Only "TRUE" counts as verified. It hides the banner and shows the
                            // merchant number taken from the session's customerNo.
                            if (status == "TRUE") {
                                tv_status.setTextColor(ContextCompat.getColor(activity!!, R.color.tv_verify))
                                tv_status.text = "已实名"

                                tv_status.setBackgroundResource(R.drawable.status_verify_bg)
                                rl_unverify.visibility = View.GONE
                                tv_number.visibility = View.VISIBLE
                                tv_number.text = "商户号：" + Session.getUser().customerNo
                            } else {
                                tv_status.text = "未实名"
                                // While it is visible, the gated entries re-check status instead of
                                // opening their pages; a "TRUE" check hides it again.
                                rl_unverify.visibility = View.VISIBLE

                                tv_status.setTextColor(
                                    ContextCompat.getColor(
                                        activity!!,
                                        R.color.gray2
                                    )
                                )

                                tv_status.setBackgroundResource(R.drawable.status_bg)
                            }

                            // Every successful check replaces this listener, so the button uses
                            // the status from the latest response.
                            tv_verify.onClick {
                                var intent = Intent()
                                intent.setClass(requireContext(), VerifyActivity::class.java)

                                // Open the verification flow at the step matching the current auth state
                                when (status) {
                                    "IDCARD" -> {
                                        intent.putExtra("step", "1")
                                    }
                                    "FACE" -> {
                                        intent.putExtra("step", "2")
                                    }
                                    "NONE" -> {
                                        intent.putExtra("step", "1")
                                    }
                                    "BINDPOS" -> {
                                        intent.putExtra("step", "3")
                                    }
                                    "CUSTOMER" -> {
                                        intent.putExtra("step", "4")
                                    }
                                }

                                // Status values not matched above, such as "TRUE", start
                                // VerifyActivity with no step extra.
                                goActivity(intent)

                            }

                    }
                }

                // Hides any loading indicator and shows App.errorMessage. The gated rows keep
                // their last visibility, so they stay locked if the first check fails.
                override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                    super.onError(response)
                    hideLoading()
                    showToast(App.errorMessage)
                }
            })
    }


    /**
     * Every web page opens in WebActivity, which gets its page title and address from the "title"
     * and "url" extras.
     */
    private fun navigator(title: String, url: String) {
        var intent = Intent()
        intent.putExtra("title", title)
        intent.putExtra("url", url)

        goActivity(intent, WebActivity::class.java)
    }

}
