/*
 * Runs a multi-step verification screen: identity card photos, a face check, an et_sn step, and
 * settlement and bank details, each in one of the ll_step panels while iv_steps shows progress. A
 * photo picked in selecPhotos goes through setPhoto, which encodes it to base64, sends it for
 * recognition through checkId or checkCard using the accessToken fetched by getToken, and uploads
 * it through uploadImg, whose returned references land in frontUrl, backUrl and bankUrl. The step
 * buttons then chain server calls: sendImg("1") to sendImg("2") to verifyId for step one, the face
 * SDK result to verifyFace for step two, and sendImg("4") to submitInfo for the final step.
 * stateChange, run by every text watcher and after each photo, enables a step's button once its
 * fields are non-empty. A network reply counts as success only when its code field is "200";
 * otherwise the reply's message is shown.
 */
package com.belsaren.globebill.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.belsaren.globebill.API
import com.belsaren.globebill.App
import com.belsaren.globebill.BuildConfig
import com.belsaren.globebill.R
import com.belsaren.globebill.base.BaseActivity
import com.belsaren.globebill.base.UrlLIst
import com.belsaren.globebill.bean.IdBackBean
import com.belsaren.globebill.bean.IdBean
import com.belsaren.globebill.bean.UserInfoBean
import com.belsaren.globebill.utils.BitmapUtils
import com.belsaren.globebill.utils.GPSManager
import com.belsaren.globebill.utils.GlideEngine
import com.belsaren.globebill.view.login.OnRequestListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.megvii.meglive_sdk.listener.DetectCallback
import com.megvii.meglive_sdk.listener.PreCallback
import com.megvii.meglive_sdk.manager.MegLiveManager
import com.nanchen.compresshelper.CompressHelper
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.activity_verify.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Timer

/**
 * Implementing the face SDK's PreCallback and DetectCallback lets preDetect pass this activity as
 * its own listener.
 */
class VerifyActivity : BaseActivity(), PreCallback, DetectCallback {

    /**
     * Photo kind codes that selecPhotos, setPhoto, checkId and uploadImg switch on.
     */
    var FRONT = 0
    /**
     * Location and bank codes and names, all empty at first. submitInfo sends the area and bank
     * codes and the area names as they stand, getCity reads the province code that matches its
     * type, and getArea reads areaProvinceCode and areaCityCode.
     */
    var headBankCode = ""
    var areaProvinceCode = ""
    var areaProvinceName = ""
    var bankProvinceCode = ""
    var bankProvinceName = ""
    var branchCode = ""
    var areaCityCode = ""
    var areaCityName = ""
    var bankCityName = ""
    var bankCityCode = ""
    var areaCode = ""
    var areaName = ""
    /**
     * Reference taken from the object of the sendImg("4") reply, stored just before submitInfo
     * sends it as bankCardFront.
     */
    private var bankId: String = ""
    var BACK = 1
    var CARD = 2//银行卡结果
    /**
     * Base64 of the last encoded photo of each kind, stored by setPhoto before its recognition and
     * upload calls.
     */
    private var idFrontBase64 = ""
    private var idBackBase64 = ""
    private var cardBase64 = ""
    /**
     * Singleton MegLiveManager that preDetect and onPreFinish use to run the face SDK.
     */
    private var megLiveManager: MegLiveManager = MegLiveManager.getInstance()
    /**
     * Filled by getUserInfo from the customer record's legal person and identity number. If that
     * record lacks them, the null assertions throw into a caught block and the old values stay.
     */
    var faceName = ""
    var faceId = ""
    /**
     * Empty until getToken succeeds; checkId and checkCard send whatever value it holds when they
     * are called.
     */
    var accessToken = ""
    /**
     * Server references for the uploaded front, back and bank card photos, set by uploadImg on a
     * "200" reply. sendImg posts the one its type selects, which is still empty if that upload has
     * not succeeded.
     */
    private var frontUrl = ""
    private var backUrl = ""
    private var bankUrl = ""

    /**
     * Nothing to do when the pre-check starts; onPreFinish handles its outcome.
     */
    override fun onPreStart() {}

    /**
     * Copies the named asset into a subfolder of the app's external files directory and returns
     * the copy's absolute path. Returns null when the folder can't be created or any copy step
     * throws. The finally block closes both streams before the method returns.
     */
    private fun saveAssets(fileName: String, path: String): String? {
        val filePath = File(getExternalFilesDir("megvii"), path)
        if (!filePath.exists() && !filePath.mkdirs()) {
            return null
        }
        val file = File(filePath, fileName)
        var fos: FileOutputStream? = null
        var `is`: InputStream? = null
        try {
            val buffer = ByteArray(1024)
            var byteCount: Int
            fos = FileOutputStream(file)
            `is` = assets.open(fileName)
            // -1 marks the end of the stream.
            while (`is`.read(buffer).also { byteCount = it } != -1) {
                // Only byteCount bytes are written, because the last read can fill just part of
                // the buffer.
                fos.write(buffer, 0, byteCount)
            }
            return file.absolutePath
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
                `is`?.close()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * initState must run first because it wires the views and picks the step panel. getToken then
     * starts fetching the recognition token, and requestLocation(1) tries to fill the address
     * without a failure toast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify)
        setPageTitle("身份验证")
        initState()
        getToken()
        requestLocation(1)
    }

    /**
     * Fetches one location fix into et_address through AMapLocationClient. Type 1 is the startup
     * call and fails silently; type 2 comes from the location icon and shows a toast on failure.
     * Success and failure both hide the loading shown by requestLocation.
     */
    private fun getLocation(type: Int) {
        val aMapLocationClient = AMapLocationClient(this)
        GPSManager.getGPSLocation(aMapLocationClient,
            object : GPSManager.LocationUICallback() {
                override fun success(aMapLocation: AMapLocation) {
                    super.success(aMapLocation)
                    val address = aMapLocation.address
                    println(address)
                    // Setting the address fires et_address's watcher, so stateChange runs again.
                    et_address.setText(aMapLocation.address)
                    hideLoading()
                }

                override fun start() {
                    super.start()
                }

                override fun fail(errorInfo: String?) {
                    super.fail(errorInfo)
                    println(errorInfo!!)
                    hideLoading()
                    if (type == 2) {
                        showToast("获取定位失败，请手动输入")
                    }
                }

            })
    }

    /**
     * Loads the customer record from getCustomerInfoByPhone and shows a confirm-identity label
     * with the legal person's name. A non-"200" code or a network error shows App.errorMessage.
     * Runs when step two opens, either from initState or after verifyId.
     */
    private fun getUserInfo() {
        showLoading()
        OkGo.get<String>(UrlLIst.getCustomerInfoByPhone).execute(object : StringCallback() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: Response<String>) {
                hideLoading()
                val userInfoBean = Gson().fromJson(response.body(), UserInfoBean::class.java)
                if (userInfoBean.code == "200") {
                    try {
                        faceName = userInfoBean.`object`.info!!.legalPerson!!
                        faceId =
                            userInfoBean.`object`.info!!.identityNo!!
                        tv_verify_name.text = "确认" + faceName + "本人操作"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    try {
                        showToast(App.errorMessage)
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
     * Client-credentials token request. If access_token is missing, error_description (or, without
     * one, the app's error text) is shown instead. Fail is ignored, and accessToken then stays empty.
     */
    private fun getToken() {
        var hashmap = HashMap<String, String>()
        hashmap.put("grant_type", "client_credentials")
        hashmap.put("client_id", API.clientId)
        hashmap.put("client_secret", API.clientSecret)
        biz.get(UrlLIst.getIdToken, true, hashmap, object : OnRequestListener {
            override fun Success(data: Any) {
                try {
                    accessToken = JSONObject(data.toString()).getString("access_token")
                } catch (e: Exception) {
                    e.printStackTrace()
                    val error = runCatching { JSONObject(data.toString()).getString("error_description") }
                        .getOrDefault(App.errorMessage)
                    showToast(error)
                }

            }

            override fun Fail(msg: String) {

            }
        })
    }

    /**
     * Preloads the album, shows the step panel named by the launch intent, and binds every input
     * watcher and click handler. Most click handlers are helper objects that receive this
     * activity.
     */
    @SuppressLint("SetTextI18n")
    private fun initState() {
        // A preload failure is only logged, so the rest of setup still runs.
        try {
            EasyPhotos.preLoad(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The "step" extra picks the starting panel, from "1" (also when absent) to "4". Each branch
        // hides only the panel of the step before it, and any other value leaves the layout as inflated.
        when (intent.getStringExtra("step") ?: "1") {
            "1" -> {
                iv_steps.setImageResource(R.drawable.step1)
                ll_step1.visibility = View.VISIBLE
            }
            "2" -> {
                iv_steps.setImageResource(R.drawable.step2)
                ll_step1.visibility = View.GONE
                ll_step2.visibility = View.VISIBLE
                // Opening directly at step two loads the customer name, the same as verifyId does
                // after step one.
                getUserInfo()

            }
            "3" -> {
                iv_steps.setImageResource(R.drawable.step3)
                ll_step2.visibility = View.GONE
                ll_step3.visibility = View.VISIBLE
            }
            "4" -> {
                ll_step3.visibility = View.GONE
                ll_step4.visibility = View.VISIBLE
                iv_steps.setImageResource(R.drawable.step4)
            }
            else -> {
            }
        }
        // The icon asks again with type 2, so a failed fix is reported this time.
        iv_location.setOnClickListener {
            requestLocation(2)
        }

        //第一步 输入信息监听
        et_id.addTextChangedListener(object : TextWatcher {
            // Each watcher below only calls stateChange after an edit. The buttons therefore
            // follow their fields, including text set in code by recognition or location results,
            // since setText also fires these watchers.
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        tv_in_start.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


        tv_in_end.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        et_address.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })

        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })

        tv_industry.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })

        et_sn.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


        et_card.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })

        tv_province.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })


        tv_city.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        tv_bank.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        tv_branch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stateChange()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


        // Starts the step-one chain: sendImg("1") posts the front photo reference, its success
        // posts the back one, and that success calls verifyId.
        btn_step1.onClick {
            sendImg("1")
        }

        tv_code.onClick(block = SendCodeClickListener(this))

        // FaceClickListener starts the face check; the result is read in onActivityResult under
        // request code 2.
        bt_face.onClick {
            showToast("请勿遮挡面部，正对屏幕，网络请求时间有延迟！")
            FaceClickListener(this@VerifyActivity)(it)
        }
        btn_step3.onClick(block = BindSnClick(this))

        tv_confirm.onClick {
            finish()
        }

        // Type "4" falls into sendImg's else branch, so bankUrl is posted, and a "200" reply leads
        // on to submitInfo.
        btn_submit.onClick {
            sendImg("4")
        }

        tv_industry.onClick(block = SectorsClick(this))

        iv_id_front.onClick(block = IdFrontPhotoClick(this))

        iv_id_back.onClick(block = IdBackPhotoClick(this))

        iv_card_front.onClick(block = CardPhotoClick(this))
        tv_in_start.onClick(block = InStartTimeClick(this))

        tv_in_end.onClick(block = InEndTimeClick(this))

        iv_scan.onClick(block = ScanSnClick(this))

        tv_bank.onClick(block = HeadBankClick(this))

        tv_province.onClick {
            getProvince(1)
        }

        tv_city.onClick {
            getProvince(2)
        }

        tv_branch.onClick(block = BranchBankClick(this))

    }

    /**
     * Requests fine location through XXPermissions; only a grant shows the loading and fetches a
     * fix. When never is true the system will not prompt again, so a different toast is shown than
     * for a plain denial.
     */
    private fun requestLocation(type: Int) {
        XXPermissions.with(this)
            .permission("android.permission.ACCESS_FINE_LOCATION").request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    showLoading()
                    getLocation(type)
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        showToast("权限被拒绝，请手动授予定位权限")
                    } else {
                        showToast("定位权限被拒绝")
                    }
                }

            })
    }

    /**
     * Countdown created by countDown for the tv_code button.
     */
    private var countDownTimer: CountDownTimer? = null
    /** The settlement SMS code countdown that SendCodeClickListener runs; stopped when the page goes. */
    var codeTimer: Timer? = null
    /**
     * Runs a 60-second countdown on tv_code with 1-second ticks and keeps the button disabled
     * meanwhile. The label adds one to the whole seconds left, so 59,998 ms left reads 60 and 400
     * ms left reads 1. onFinish re-enables the button and restores its label.
     */
    private fun countDown() {
        countDownTimer =
            object : CountDownTimer((60 * 1000).toLong(), (1 * 1000).toLong()) {
                override fun onTick(millisUntilFinished: Long) {
                    tv_code.text = "${millisUntilFinished / 1000 + 1}秒再次获取"
                    tv_code.setBackgroundResource(R.drawable.corner_10_blue)
                    tv_code.isEnabled = false
                }

                override fun onFinish() {
                    tv_code.isEnabled = true
                    tv_code.text = "点击获取"
                    tv_code.setBackgroundResource(R.drawable.corner_10_blue)
                    if (countDownTimer != null) cancel()
                }
            }
        countDownTimer!!.start()
    }

    /**
     * Sends the final form as JSON. It holds the area and bank codes from fields, the texts of the
     * bank, branch, card, phone, code and address views, and bankId from the preceding sendImg
     * reply. On "200" it hides step four and the step image and shows the result panel; otherwise
     * it shows the reply's message.
     */
    private fun submitInfo() {
        showLoading()
        val hashMap = HashMap<String, String>()
        //区县code
        hashMap["area"] = areaName
        hashMap["areaCode"] = areaCode
        //银行卡正面
        hashMap["bankCardFront"] = bankId
        hashMap["bankCardNo"] = et_card.text.toString()
        hashMap["bankCityCode"] = bankCityCode
        //支行号
        hashMap["bankCodeNo"] = branchCode
        hashMap["bankName"] = tv_bank.text.toString()
        hashMap["bankProvinceCode"] = bankProvinceCode
        //支行名称
        hashMap["branchBankName"] = tv_branch.text.toString()
        hashMap["city"] = areaCityName
        hashMap["cityCode"] = areaCityCode
        hashMap["province"] = areaProvinceName
        hashMap["provinceCode"] = areaProvinceCode
        // Only the text before the first dash is sent, e.g. "A12-Retail" gives "A12". Text with no
        // dash is sent whole, and empty text gives an empty code.
        hashMap["sectorCode"] = tv_industry.text.toString().split("-")[0]
        hashMap["mercAddress"] = et_address.text.toString()
        hashMap["verifyCode"] = et_code.text.toString()
        hashMap["mobile"] = et_phone.text.toString()


        val body =
            RequestBody.create(ContentType, Gson().toJson(hashMap))
        OkGo.post<String>(UrlLIst.submitCommit)
            .upRequestBody(body)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    hideLoading()
                    if (JSONObject(response.body()).getString("code") == "200") {
                        ll_step4.visibility = View.GONE
                        iv_steps.visibility = View.INVISIBLE
                        ll_result.visibility = View.VISIBLE
                    } else {
                        val message =
                            JSONObject(response.body())
                                .getString("message")
                        showToast(message)
                    }

                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    hideLoading()
                    showToast("网络异常")
                }
            })

    }

    /**
     * type 1 fills the merchant area and type 2 fills the bank location (ProvinceListener).
     */
    private fun getProvince(type: Int) {
        val hashmap = HashMap<String, String>()
        biz.get(UrlLIst.getProvince, true, hashmap, ProvinceListener(this, type))

    }

    /**
     * Posts one photo reference with fileType set to type: "1" sends frontUrl, "2" sends backUrl,
     * and any other value sends bankUrl. idCardEndTime always comes from tv_in_end, whatever the
     * type. A "200" reply moves the chain on: "1" calls sendImg("2"), "2" calls verifyId, and any
     * other type stores the reply's object as bankId and calls submitInfo.
     */
    private fun sendImg(type: String) {

        showLoading()
        val hashMap = HashMap<String, String>()
        hashMap["fileType"] = type
        when (type) {
            "1" -> {
                hashMap["fileContent"] = frontUrl
            }
            "2" -> {
                hashMap["fileContent"] = backUrl
            }
            else -> {
                hashMap["fileContent"] = bankUrl
            }
        }
        hashMap["idCardEndTime"] = tv_in_end.text.toString()
        val body =
            RequestBody.create(ContentType, Gson().toJson(hashMap))
        OkGo.post<String>(UrlLIst.sendImg)
            .upRequestBody(body)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    hideLoading()
                    // Loading is hidden before the next call in the chain, which shows it again.
                    if (JSONObject(response.body()).getString("code") == "200") {
                        when (type) {
                            "1" -> {
                                //返回第二接口
                                sendImg("2")
                            }
                            "2" -> {
                                //返回第三接口
                                verifyId()
                            }
                            else -> {
                                bankId = JSONObject(response.body()).getString("object")
                                submitInfo()
                            }
                        }

                    } else {
                        val message =
                            JSONObject(response.body())
                                .getString("message")
                        showToast(message)
                    }

                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    hideLoading()
                    showToast("网络异常")
                }
            })

    }

    /**
     * Sends the typed ID number and name, with both validity dates, to idCardAuth. On "200" it
     * switches to step two and loads the customer name; otherwise it shows the reply's message.
     */
    private fun verifyId() {
        showLoading()
        val hashMap = HashMap<String, String>()
        hashMap["userIdCardNo"] = et_id.text.toString()
        hashMap["userName"] = et_name.text.toString()
        hashMap["startTime"] = tv_in_start.text.toString()
        hashMap["endTime"] = tv_in_end.text.toString()
        val body =
            RequestBody.create(ContentType, Gson().toJson(hashMap))

        OkGo.post<String>(UrlLIst.idCardAuth).upRequestBody(body).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                hideLoading()
                if (JSONObject(response.body()).getString("code") == "200") {
                    //返回第二个接口
                    iv_steps.setImageResource(R.drawable.step2)
                    ll_step1.visibility = View.GONE
                    ll_step2.visibility = View.VISIBLE
                    getUserInfo()

                } else {
                    val message =
                        JSONObject(response.body())
                            .getString("message")
                    showToast(message)
                }

            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                hideLoading()
                showToast("网络异常")
            }
        })
    }

    /**
     * The province code comes from the same type as the caller. Type 1 then calls getArea, whose
     * query uses areaProvinceCode and areaCityCode (CityListener).
     */
    @SuppressLint("SetTextI18n")
    fun getCity(type: Int) {
        val hashmap = HashMap<String, String>()
        if (type == 1) {
            hashmap["provinceCode"] = areaProvinceCode
        } else {
            hashmap["provinceCode"] = bankProvinceCode
        }
        biz.get(UrlLIst.getCity, false, hashmap, CityListener(this, type))
    }

    /**
     * A selection sets areaCode and areaName and shows province, city and area in tv_province
     * (AreaListener).
     */
    fun getArea() {
        val hashmap = HashMap<String, String>()
        hashmap["provinceCode"] = areaProvinceCode
        hashmap["cityCode"] = areaCityCode
        biz.get(UrlLIst.getArea, false, hashmap, AreaListener(this))
    }


    /**
     * Acts only on RESULT_OK. Request 1 puts the scanned text into et_sn. For request 2, the
     * string error code "1000" means the face check passed, and its token and data go to
     * verifyFace; any other code, or none, is shown in a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            //扫描回调
            if (requestCode == 1) {
                val result = data!!.getStringExtra("result")
                et_sn.setText(result)
            }

            //人脸核验回调
            if (requestCode == 2) {
                var resultCode = data?.getStringExtra("errorCode")

                if (resultCode == "1000") {
                    // 人脸识别成功
                    val token = data!!.getStringExtra("token")
                    val verify = data.getStringExtra("data")

                    verifyFace(token!!, verify!!)
                } else {
                    showToast("人脸认证失败，请重新尝试。错误码" + resultCode.toString())
                }
            }
        }
    }


    /**
     * Opens the album for one photo of the given kind, with the camera folder shown. The authority
     * must match the FileProvider declared for this application id.
     */
    @SuppressLint("CheckResult")
    private fun selecPhotos(kind: Int) {
        val photos: ArrayList<Photo> = ArrayList()
        EasyPhotos.createAlbum(
            this,
            false,
            true,
            GlideEngine.getInstance()
        )
            .setPuzzleMenu(false)
            .setCleanMenu(true)
            .setCount(1)
            .setShowTakePhotoFolder(true)
            .setAtlas(false)
            .setFileProviderAuthority(BuildConfig.APPLICATION_ID + ".fileprovider")
            .start(object : SelectCallback() {
                override fun onResult(
                    _photos: java.util.ArrayList<Photo>?, pathList: java.util.ArrayList<String>?,
                    isOriginal: Boolean
                ) {
                    // Only the first returned photo is kept, matching setCount(1). A null or empty
                    // result leaves photos empty, and every branch below then does nothing.
                    if (_photos != null && _photos.isNotEmpty()) {
                        photos.add(_photos[0])
                    }
                    try {
                        // With isOriginal the photo's file path is used; otherwise the path part
                        // of its uri is used. A null path skips setPhoto, and any exception is
                        // only logged.
                        when (kind) {
                            FRONT -> {
                                if (photos.isNotEmpty()) if (isOriginal) {
                                    photos[0].path?.let {
                                        setPhoto(
                                            iv_id_front,
                                            it, kind
                                        )
                                    }
                                } else {
                                    photos[0].uri?.path
                                        ?.let { setPhoto(iv_id_front, it, kind) }
                                }
                            }
                            BACK -> {
                                if (photos.isNotEmpty()) if (isOriginal) {
                                    photos[0].path?.let {
                                        setPhoto(
                                            iv_id_back,
                                            it, kind
                                        )
                                    }
                                } else {
                                    photos[0].uri?.path
                                        ?.let { setPhoto(iv_id_back, it, kind) }
                                }

                            }
                            CARD -> {
                                if (photos.isNotEmpty()) if (isOriginal) {
                                    photos[0].path?.let {
                                        setPhoto(
                                            iv_card_front,
                                            it, kind
                                        )
                                    }
                                } else {
                                    photos[0]
                                        .uri?.path?.let { setPhoto(iv_card_front, it, kind) }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onCancel() {
                    super.onCancel()
                }
            })

    }

    /**
     * Shows the picked photo and starts recognition and upload for its kind. It first tries
     * CompressHelper's default compression and, if that throws, decodes the file unchanged. The
     * bitmap's base64 is stored and sent to checkId or checkCard and to uploadImg, which run side
     * by side; uploadImg's callbacks and checkId's success hide the loading shown here. Any
     * exception along the way shows a toast asking for another photo.
     */
    fun setPhoto(iv: ImageView, path: String, kind: Int) {
        try {
            showLoading()
            var bitmap: Bitmap
            try {
                bitmap = CompressHelper.getDefault(this)
                    .compressToBitmap(File(path))
            } catch (e: Exception) {
                e.printStackTrace()
                bitmap = BitmapFactory.decodeFile(path)
            }

            //显示照片
            iv.setImageBitmap(bitmap)

            var base64 = BitmapUtils.bitmapToBase64(bitmap)
            when (kind) {
                FRONT -> {
                    idFrontBase64 = base64
                    checkId(base64, FRONT)
                    uploadImg(idFrontBase64, FRONT)//上传身份证正面
                }
                BACK -> {
                    idBackBase64 = base64
                    checkId(base64, BACK)
                    uploadImg(idBackBase64, BACK)//上传身份证反面
                }
                CARD -> {
                    cardBase64 = base64
                    checkCard(base64)
                    uploadImg(cardBase64, CARD)//银行卡
                }
            }


            // Buttons are refreshed once here; recognition results that arrive later refresh them
            // again through the text watchers.
            stateChange()
        } catch (e: Exception) {
            showToast("照片错误，请重新选择")
        }

    }

    /**
     * Sends the image with accessToken and a side flag: "front" for FRONT, "back" for any other
     * kind. Success shows ll_info and fills name and ID number from a front reply, or issue and
     * expiry dates from a back reply. A reply that doesn't parse shows a toast and leaves the
     * fields for manual input. Fail only shows ll_info, so the fields can still be typed.
     */
    fun checkId(base64: String, front: Int) {
        val hashmap = HashMap<String, String>()
        hashmap["access_token"] = accessToken
        hashmap["image"] = base64
        if (front == FRONT) {
            hashmap["id_card_side"] = "front"
        } else {
            hashmap["id_card_side"] = "back"
        }
        biz.post(UrlLIst.idcard, true, hashmap, object :
            OnRequestListener {
            override fun Success(data: Any) {
                hideLoading()
                ll_info.visibility = View.VISIBLE
                try {
                    if (front == FRONT) {
                        val idBean = Gson().fromJson(data.toString(), IdBean::class.java)
                        et_name.setText(idBean.words_result.姓名.words)
                        et_id.setText(idBean.words_result.公民身份号码.words)
                    } else if (front == BACK) {
                        val idBackBean = Gson().fromJson(data.toString(), IdBackBean::class.java)
                        tv_in_start.text = idBackBean.words_result.签发日期.words
                        tv_in_end.text = idBackBean.words_result.失效日期.words
                    }
                } catch (e: Exception) {
                    showToast("识别失败，请手动输入!")
                }
            }

            override fun Fail(msg: String) {
                ll_info.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Uploads the photo as a JPEG data URI and keeps the returned object as the reference for its
     * kind: FRONT goes to frontUrl, BACK to backUrl, and any other kind to bankUrl. A non-"200"
     * reply shows its message when one can be read.
     */
    fun uploadImg(base64: String, front: Int) {
        val hashmap = HashMap<String, String>()
        hashmap["nameType"] = "image/jpeg"
        hashmap["file"] = "data:image/jpeg;base64,$base64"
        val postBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            GsonBuilder().disableHtmlEscaping().create().toJson(hashmap)
        )
        OkGo.post<String>(UrlLIst.uploadImg).upRequestBody(postBody).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                hideLoading()
                if (JSONObject(response.body()).getString("code") == "200") {
                    if (front == FRONT) {
                        frontUrl = JSONObject(response.body()).getString("object")
                    } else if (front == BACK) {
                        backUrl = JSONObject(response.body()).getString("object")
                    } else {
                        bankUrl = JSONObject(response.body()).getString("object")
                    }
                } else {
                    try {
                        val message =
                            JSONObject(response.body())
                                .getString("message")
                        showToast(message)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                hideLoading()
                showToast("网络异常")
            }
        })

    }


    /**
     * Reads the card number from the bank card reply's result.bank_card_number and writes it to
     * et_card without spaces, e.g. "1234 5678" becomes "12345678". ll_info is shown on success and
     * on Fail. A reply without that field shows a toast for manual input.
     */
    fun checkCard(base64: String) {
        val hashmap = HashMap<String, String>()
        hashmap["access_token"] = accessToken
        hashmap["image"] = base64
        biz.post(UrlLIst.bankcard, true, hashmap, object :
            OnRequestListener {
            override fun Success(data: Any) {
                ll_info.visibility = View.VISIBLE
                try {
                    var card = JSONObject(data.toString()).getJSONObject("result")
                        .getString("bank_card_number")
                    et_card.setText(card.replace(" ", ""))
                } catch (e: Exception) {
                    showToast("识别失败，请手动输入!")
                }
            }

            override fun Fail(msg: String) {
                ll_info.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Recomputes the three step buttons. Step one needs name, ID number and both dates, step three
     * needs et_sn, and the final submit needs phone, code, address, industry, card, province,
     * city, bank and branch. Only emptiness is checked.
     */
    private fun stateChange() {
        btn_step1.isEnabled =
            et_name.text.isNotEmpty() && et_id.text.isNotEmpty() && tv_in_start.text.isNotEmpty() && tv_in_end.text.isNotEmpty()

        btn_step3.isEnabled = et_sn.text.toString().isNotEmpty()

        btn_submit.isEnabled =
            et_phone.text.toString()
                    .isNotEmpty() && et_code.text.toString().isNotEmpty() && et_address.text.toString()
                .isNotEmpty() && tv_industry.text.toString().isNotEmpty() &&
                    et_card.text.toString().isNotEmpty() && tv_city.text.toString().isNotEmpty()
                    && tv_bank.text.toString()
                .isNotEmpty() && tv_branch.text.toString().isNotEmpty() && tv_province.text.toString().isNotEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        codeTimer?.cancel()
    }

    /******************face  预检测AIP接口***********************/
    private fun preDetect() {
        // Starts the SDK pre-check with this activity as both context and PreCallback; the outcome
        // arrives in onPreFinish.
        megLiveManager.preDetect(
            this@VerifyActivity, this
        )
    }

    /**
     * An error code of 1000 keeps the loading up and starts live detection with vertical detection
     * type 0. Any other code hides the loading and shows the SDK's message.
     */
    override fun onPreFinish(token: String, errorCode: Int, errorMessage: String) {
        Log.e("errorCode--", errorCode.toString())
        Log.e("errorMessage--", errorMessage)

        if (errorCode == 1000) {
            //预检测成功，开始调用人脸核验SDK
            showLoading()
            megLiveManager.setVerticalDetectionType(0)
            megLiveManager.startDetect(this@VerifyActivity)
        } else {
            //预检测失败
            hideLoading()
            showToast(errorMessage)
        }
    }

    /**
     * Only prints the code; verifyFace is reached from onActivityResult request 2, not from here.
     */
    override fun onDetectFinish(token: String, errorCode: Int, errorMessage: String, data: String) {
        println(errorCode)
    }

    /**
     * Sends the SDK token and result data to faceAuthentication. On "200" it moves from step two
     * to step three; otherwise it shows the reply's message.
     */
    private fun verifyFace(token: String, data: String) {
        showLoading()
        val hashMap = HashMap<String, String>()
        hashMap["deviceType"] = "Android"
        hashMap["faceInfo"] = data
        hashMap["token"] = token
        val body = RequestBody.create(ContentType, Gson().toJson(hashMap))
        OkGo.post<String>(UrlLIst.faceAuthentication)
            .upRequestBody(body)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    hideLoading()
                    if (JSONObject(response.body()).getString("code") == "200") {
                        iv_steps.setImageResource(R.drawable.step3)
                        ll_step2.visibility = View.GONE
                        ll_step3.visibility = View.VISIBLE

                    } else {
                        val message =
                            JSONObject(response.body())
                                .getString("message")
                        showToast(message)
                    }

                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    hideLoading()
                    showToast("网络异常")
                }
            })
    }

}
