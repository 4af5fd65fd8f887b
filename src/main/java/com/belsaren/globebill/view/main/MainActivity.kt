/*
 * Home screen that holds two fragments in a ViewPager2 with swiping turned off, so the two bottom
 * tabs are the only way to switch pages. onCreate sets the layout, starts crash reporting, records
 * AMap privacy consent, hides the back arrow, builds the pages and then checks for an update
 * through biz.post. The update check parses the raw body into UpdateBean and, when the code is
 * "200" and up_flag is "TRUE", shows a non-cancelable dialog that can open down_url. The back key
 * is handed to DoubleClickExitHelper.
 */
package com.belsaren.globebill.view.main

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.amap.api.location.AMapLocationClient
import com.google.gson.Gson
import com.belsaren.globebill.R
import com.belsaren.globebill.adapter.PagerAdapter
import com.belsaren.globebill.base.BaseActivity
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.bean.UpdateBean
import com.belsaren.globebill.utils.DoubleClickExitHelper
import com.belsaren.globebill.utils.UpdateDialog
import com.belsaren.globebill.view.login.OnRequestListener
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.bugly.crashreport.CrashReport

import android.content.Intent
import android.net.Uri

class MainActivity : BaseActivity() {
    private var list = ArrayList<Fragment>()
    /**
     * Created when the field is initialised, with this activity passed in; onKeyDown routes every
     * back press to it.
     */
    var mDoubleClickExit: DoubleClickExitHelper = DoubleClickExitHelper(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // 第三个参数为SDK调试模式开关
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false)
        // AMap requires privacy consent to be recorded before any AMapLocationClient is created,
        // so these two calls mark the notice as shown and agreed.
        AMapLocationClient.updatePrivacyAgree(this,true);
        AMapLocationClient.updatePrivacyShow(this,true,true);
        var ivBack = findViewById<ImageView>(R.id.iv_back)
        // INVISIBLE rather than GONE keeps the arrow's space in the title bar, so the layout does
        // not shift on this top-level screen.
        ivBack.visibility = View.INVISIBLE
        setPageTitle("首页")
        initList()
        //检测升级
        checkUpdate()
    }

    override fun onResume() {
        super.onResume()
    }
    /**
     * Sends empty params with loading false, so no spinner appears; Fail is empty, so a failed
     * check shows only RequestBiz's toast.
     */
    fun checkUpdate(){
        val map = HashMap<String, String>()
        biz.post(UrlLIst.checkVersions, false, map, object : OnRequestListener {
            override fun Success(data: Any) {
                System.out.println(data.toString())
                var gson = Gson()
                // data is the raw response body, because RequestBiz.post passes it through
                // unparsed, so it is parsed again here.
                var bean:UpdateBean = gson.fromJson(data.toString(), UpdateBean::class.java)
                // code is compared as the string "200", and up_flag as the exact text "TRUE".
                if(bean.code == "200"){

                    if(bean.`object`.up_flag == "TRUE"){
                        val dialog = UpdateDialog(context)
                        dialog.setContentText(bean.`object`.content)
                            .setAnimationEnable(true)
                            .setColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                            .setCancelable(false)
                        // The positive button is labelled "否" and only dismisses the dialog; the
                        // negative button "是" starts the download.
                        dialog.setPositiveListener("否",
                            object : UpdateDialog.OnPositiveListener {
                                override fun onClick(dialog: UpdateDialog?) {
                                    dialog!!.dismiss()
                                }
                            })
                            .setNegativeListener(
                                "是"
                            ) { dialog ->
                                try {
                                    val intent = Intent()
                                    intent.action = Intent.ACTION_VIEW
                                    // down_url is opened with ACTION_VIEW, which usually starts a
                                    // browser; if no app can handle it, startActivity throws and
                                    // the catch logs the error.
                                    val uri = Uri.parse(bean.`object`.down_url)
                                    intent.data = uri
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            .show()
                    }
                }

            }

            override fun Fail(msg: String) {
            }
        })
    }

    private fun initList() {
        list.add(MainFragment())
        list.add(InfoFragment())
        var adapter = PagerAdapter(supportFragmentManager, lifecycle)
        adapter.setFragment(list)
        findViewById<ViewPager2>(R.id.vp_main).adapter = adapter
        // The limit of 3 exceeds the two pages, so both fragments stay alive and neither is
        // rebuilt when switching.
        findViewById<ViewPager2>(R.id.vp_main).offscreenPageLimit = 3
        findViewById<ViewPager2>(R.id.vp_main).isUserInputEnabled = false
        // onPageSelected also fires for setCurrentItem calls, so tab highlighting stays in sync
        // whichever tab is tapped.
        findViewById<ViewPager2>(R.id.vp_main).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                changeState(position)
            }
        })
        findViewById<LinearLayout>(R.id.rl_sign).onClick {
            setCurrent(0)
            setPageTitle("首页")
        }
        findViewById<LinearLayout>(R.id.rl_work).onClick {
            setCurrent(1)
            setPageTitle("个人中心")
        }
    }

    private fun changeState(position: Int) {
        // For position 0 or 1 exactly one tab is selected; any other position would clear both.
        findViewById<LinearLayout>(R.id.rl_sign).isSelected = position == 0
        findViewById<LinearLayout>(R.id.rl_work).isSelected = position == 1
    }

    private fun setCurrent(position: Int) {
        // Passing false jumps straight to the page with no scroll animation.
        findViewById<ViewPager2>(R.id.vp_main).setCurrentItem(position, false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back presses go to the helper, which decides from the timing of presses whether to exit;
        // other keys keep the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            mDoubleClickExit.onKeyDown(keyCode, event)
        } else super.onKeyDown(keyCode, event)
    }
}
