/*
 * Shows the launch layout, then after a delay decides where the user goes. On first run it shows a
 * ServiceDialog, and only once the user confirms does it initialize App and record acceptance. On
 * later runs it initializes App, sends users with a non-blank stored token to MainActivity, and
 * sends everyone else to LoginActivity. The "service" value kept in App storage is the state
 * shared between runs that picks the branch.
 */
package com.belsaren.globebill.view

import android.os.Bundle
import android.os.Handler
import com.belsaren.globebill.API
import com.belsaren.globebill.App
import com.belsaren.globebill.R
import com.belsaren.globebill.base.BaseActivity
import com.belsaren.globebill.utils.ServiceDialog
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.view.login.LoginActivity
import com.belsaren.globebill.view.main.MainActivity

class LaunchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        // The 700 ms delay keeps the launch layout on screen before any routing, and the block
        // runs on the thread that created this Handler.
        Handler().postDelayed({
            // "service" stays "0" until the user has accepted the terms dialog
            if (App.get("service", "0") == "0") {
                val dialog = ServiceDialog(this@LaunchActivity)
                dialog.setOnMessageListener(object : ServiceDialog.MessageListener {
                    override fun confirm() {
                        // Each step in confirm has its own try, so a failure to dismiss or
                        // initialize still lets the flag be saved and navigation happen.
                        try {
                            dialog.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            App.init()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Setting the flag to "1" makes later launches skip the dialog and take
                        // the else branch.
                        App.set("service", "1")
                        goActivity(LoginActivity::class.java)
                        finish()
                    }

                    // Declining closes the launcher without initializing App or saving the flag,
                    // so the dialog appears again on the next launch.
                    override fun cancel() {
                        finish()
                    }

                    // These three callbacks open the document pages through navigator with a title
                    // and an API address, and the dialog is not dismissed here.
                    override fun service() {
                        navigator("隐私保护政策", API.privacy)
                    }

                    override fun agreement() {
                        navigator("移动应用端商户注册协议", API.cooperation)
                    }

                    override fun pri() {
                        navigator("示例公司线下收单业务服务合作协议", API.pri)
                    }

                })
                try {
                    dialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    App.init()
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                        goActivity(LoginActivity::class.java)
                        return@postDelayed
                    }
                }
                try {
                    // A null or blank token counts as logged out; otherwise the stored user is
                    // passed to Session.authSuccess before MainActivity opens.
                    if (Session.getUser().token.isNullOrBlank()) {
                        goActivity(LoginActivity::class.java)
                    } else {
                        Session.authSuccess(Session.getUser())
                        goActivity(MainActivity::class.java)
                        finish()
                    }
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                    goActivity(LoginActivity::class.java)
                }
            }
        }, 700L)
    }
}
