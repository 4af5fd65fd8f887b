/*
 * Walks VerifyActivity's four verification steps under Robolectric, each test opening the activity
 * at the step named by the "step" extra with an account that the server holds at the matching
 * stage. Helpers answer what the activity starts: picks in QMUI bottom sheets, date pickers, album
 * and camera results written as small JPEG files, the face activity and the serial scanner. Clicks
 * go through an overridden tap that settles afterwards, so server replies and posted work land
 * before the next check. Location is served by PlaceGeocoder, whose static address must be set
 * before step four opens.
 */
package com.belsaren.globebill.view

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.location.AMapLocationClient
import com.belsaren.globebill.App
import com.belsaren.globebill.HostTest
import com.belsaren.globebill.utils.Session
import com.belsaren.globebill.utils.testEncode
import com.belsaren.globebill.zxing.activity.CaptureActivity
import com.lzy.okgo.OkGo
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import kotlinx.android.synthetic.main.activity_verify.*
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.Calendar
import java.util.Locale

/**
 * Robolectric's own Geocoder shadow keeps its addresses per instance, and the location client makes
 * a new Geocoder for every fix, so the test's address is given here.
 */
@Implements(Geocoder::class)
class PlaceGeocoder {
    /**
     * address is static and nothing here resets it, so a value set by one test is still there for
     * any later test that geocodes.
     */
    companion object {
        var address: Address? = null

        /**
         * Reports a geocoder as present so callers that check isPresent go on to call
         * getFromLocation.
         */
        @JvmStatic
        @Implementation
        fun isPresent() = true
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, max: Int, listener: Geocoder.GeocodeListener) {
        // listOfNotNull turns an unset address into an empty list rather than a list holding null;
        // the coordinates and max are ignored.
        listener.onGeocode(listOfNotNull(address))
    }
}

@Config(shadows = [PlaceGeocoder::class])
class VerifyActivityTest : HostTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One identity number shared by the tests; step one also makes an invalid copy by changing its
     * last character.
     */
    private val id = "440305199003072319"

    @Before
    fun consent() {
        // Consent is given to the AMap location client before each test, ahead of any activity
        // that creates one.
        AMapLocationClient.updatePrivacyShow(app, true, true)
        AMapLocationClient.updatePrivacyAgree(app, true)
    }

    private fun open(step: String?): VerifyActivity {
        val intent = Intent(app, VerifyActivity::class.java)
        if (step != null) intent.putExtra("step", step)
        // After setup() runs create, start and resume, settle lets the work queued during start-up
        // run before the activity is returned.
        return Robolectric.buildActivity(VerifyActivity::class.java, intent).setup().get().also { settle() }
    }

    /** A click past QMUI's click throttle, and the answers it brings. */
    override fun tap(view: View) {
        super.tap(view)
        settle()
    }

    /** Clicks [item] in the open bottom sheet, once its list is laid out. */
    private fun pick(item: String) {
        // Polls because the sheet's list is laid out after it is shown; each round advances the
        // main looper by 50 ms of fake time, then searches every showing QMUIBottomSheet for an
        // exact text match.
        var found: View? = null
        until("sheet item $item") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            found = ShadowDialog.getShownDialogs().filter { it is QMUIBottomSheet && it.isShowing }
                .firstNotNullOfOrNull { find(it.window!!.decorView, item) }
            found != null
        }
        found!!.performClick()
        settle()
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly; on a hit it climbs the
     * parents to the first view with a click listener, since a row's listener may sit on an
     * ancestor of its label.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> {
            var v: View = view
            while (!v.hasOnClickListeners()) v = v.parent as View
            v
        }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Sets the date on the DatePickerDialog the field opens and confirms it with the positive
     * button, so the activity's own date listener runs as after a user's choice.
     */
    private fun pickDate(field: View, date: Calendar) {
        tap(field)
        val dialog = latestDialog() as DatePickerDialog
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /**
     * Calendar months count from zero, hence month - 1: day(2020, 1, 15) is 15 January 2020, which
     * the field shows as "20200115"; the time of day stays the current one.
     */
    private fun day(year: Int, month: Int, day: Int) = Calendar.getInstance().apply { set(year, month - 1, day) }

    /**
     * A 40×30 solid blue bitmap compressed to JPEG at quality 90; use closes the stream even when
     * compress throws.
     */
    private fun writeJpeg(out: java.io.OutputStream) = out.use {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it)
    }

    /** The activity started for a result that [match]es (the location permission request comes too). */
    private fun started(activity: Activity, match: (Intent) -> Boolean) =
        generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { match(it.intent) }

    /** Answers the album picker with a file: Uri of a JPEG in the cache dir. */
    private fun answerAlbum(activity: Activity, name: String) {
        // The name keeps separate pictures apart in the cache dir; the answer is a plain file:
        // Uri, unlike the camera's content Uri.
        val file = File(app.cacheDir, name).also { writeJpeg(it.outputStream()) }
        // Every started intent before the match is taken off the queue and dropped.
        val started = started(activity) { it.action == Intent.ACTION_PICK }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    /** Answers the camera by writing a JPEG where it was asked to. */
    private fun answerCamera(activity: Activity) {
        val started = started(activity) { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
        // The FileProvider's "cache" root (res/xml/file_paths.xml); its stream needs JDK internals here.
        val output = started.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", output.scheme)
        // The Uri path is "/cache/" plus a name, so removing the prefix gives the same name under
        // cacheDir.
        writeJpeg(File(app.cacheDir, output.path!!.removePrefix("/cache/")).outputStream())
        // The result carries no data intent, only RESULT_OK, so the picture has to come from the
        // file written at the output Uri.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        settle()
    }

    /** A call to the server as the app makes it; asserts code 200. */
    private fun api(path: String, token: String?, vararg params: Pair<String, String?>) =
        call(path, token, *params).also { assertEquals(it.toString(), "200", it.getString("code")) }

    /** Registers a new merchant (step NONE) through the server and signs it in; returns its mobile. */
    private fun freshAccount(): String {
        // 1366 plus seven digits from the clock: nanoTime 123_456_789_012_345 gives
        // 123_456_789_012 microseconds, whose last seven digits are 6_789_012, so the mobile is
        // 13666789012; padStart keeps 11 digits when the remainder is short, as 42 becomes
        // 0000042.
        val mobile = "1366" + (System.nanoTime() / 1000 % 10_000_000).toString().padStart(7, '0')
        api("getVerifyCode", null, "mobile" to mobile)
        // The password is RSA-encoded as the app sends it, and the verification code is read back
        // from the server for the mobile just given one.
        api("beginReg", null, "mobile" to mobile, "password" to testEncode.rsaEncode("Verify#1"),
            "verifyCode" to server.smsCode(mobile))
        signIn(mobile, "Verify#1")
        return mobile
    }

    @Test
    fun withoutStepExtraOpensStepOne() {
        signIn("13800000002", "Passw0rd2")
        val activity = open(null)
        assertEquals(View.VISIBLE, activity.ll_step1.visibility)
    }

    @Test
    fun step1PhotosDatesAndIdentityLeadToFace() {
        freshAccount()
        val activity = open("1")
        assertEquals(View.VISIBLE, activity.ll_step1.visibility)

        // The front photo comes from the album and the back from the camera, so both sheet entries
        // and both result paths are exercised.
        tap(activity.iv_id_front)
        pick("选择相册")
        answerAlbum(activity, "front.jpg")
        assertNotNull(activity.iv_id_front.drawable)
        // The OCR service answers an error: the fields open for entry by hand.
        assertNotNull(shown("识别失败，请手动输入!"))
        assertEquals(View.VISIBLE, activity.ll_info.visibility)

        tap(activity.iv_id_back)
        pick("开始拍照")
        answerCamera(activity)
        assertNotNull(activity.iv_id_back.drawable)

        // A date one day ahead is refused and leaves the field empty; valid start and end dates
        // follow.
        pickDate(activity.tv_in_start, Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) })
        assertNotNull(shown("起始时间不能大于当前时间！"))
        assertEquals("", activity.tv_in_start.text.toString())
        pickDate(activity.tv_in_start, day(2020, 1, 15))
        pickDate(activity.tv_in_end, day(2040, 1, 15))
        assertEquals("20200115", activity.tv_in_start.text.toString())
        assertEquals("20400115", activity.tv_in_end.text.toString())

        activity.et_name.setText("王芳")
        // Only the final character changes; the filled form enables the button, yet the submit is
        // refused and step one stays open.
        activity.et_id.setText(id.dropLast(1) + "0")
        assertTrue(activity.btn_step1.isEnabled)
        tap(activity.btn_step1)
        assertNotNull(shown("身份证号码有误"))
        assertEquals(View.VISIBLE, activity.ll_step1.visibility)

        activity.et_id.setText(id)
        // With the valid number the step passes, and step two shows the entered name.
        tap(activity.btn_step1)
        assertEquals(View.GONE, activity.ll_step1.visibility)
        assertEquals(View.VISIBLE, activity.ll_step2.visibility)
        assertEquals("确认王芳本人操作", activity.tv_verify_name.text.toString())
    }

    @Test
    fun step2FaceCheckLeadsToBinding() {
        signIn("13800000002", "Passw0rd2")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = open("2")
        // The name comes from this account's records on the server, as no step one runs in this
        // test.
        assertEquals("确认李华本人操作", activity.tv_verify_name.text.toString())

        tap(activity.bt_face)
        val started = started(activity) { it.component?.className == FaceActivity::class.java.name }
        // Request code 2 marks the face check; the scanner in step three uses 1.
        assertEquals(2, started.requestCode)
        // The real FaceActivity runs with the started intent; it finishes by itself, and its
        // result, errorCode 1000, is kept to be fed back later.
        val face = Robolectric.buildActivity(FaceActivity::class.java, started.intent).setup().get()
        settle()
        assertTrue(face.isFinishing)
        val result = shadowOf(face).resultIntent
        assertEquals("1000", result.getStringExtra("errorCode"))

        // A failed check stays on the face step.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("errorCode", "2001"))
        settle()
        assertNotNull(shown("人脸认证失败，请重新尝试。错误码2001"))
        assertEquals(View.VISIBLE, activity.ll_step2.visibility)

        // Feeding back the face activity's own result code and intent moves the form from step two
        // to step three.
        shadowOf(activity).receiveResult(started.intent, shadowOf(face).resultCode, result)
        settle()
        assertEquals(View.GONE, activity.ll_step2.visibility)
        assertEquals(View.VISIBLE, activity.ll_step3.visibility)
    }

    @Test
    fun faceNeedsTheIdentityFromStepOne() {
        // A new account has no identity on record and the activity holds no name or id, so the
        // first tap is refused with the contact-support message.
        freshAccount()
        val activity = open("2")
        tap(activity.bt_face)
        assertNotNull(shown("未获取到身份信息，请联系客服"))
        // An identity that the server does not hold yet: its refusal is shown.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Setting the fields directly skips step one on screen; the server still refuses the face
        // request because no identity was submitted for this account.
        activity.faceName = "王芳"
        activity.faceId = id
        tap(activity.bt_face)
        assertNotNull(shown("请先完成身份认证"))
        // Drains every remaining started-for-result intent and checks that none targets
        // FaceActivity.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .none { it.intent.component?.className == FaceActivity::class.java.name })
    }

    @Test
    fun tokenReplyWithoutTokenOrErrorShowsTheErrorText() {
        signIn("13800000003", "Passw0rd3")
        // The original client is kept so the finally block can put it back.
        val client = client()
        // A gateway's page in place of the token service's JSON.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor { chain ->
            if (chain.request().url().encodedPath() != "/oauth/2.0/token") chain.proceed(chain.request())
            else okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("text/html"), "<html>busy</html>")).build()
        }.build())
        // finally restores the client even when an assertion fails, so later tests do not get the
        // fake page.
        try {
            open("3")
            // Opening step three asks the token service; the HTML body holds neither token nor
            // error, and the app's general error text is shown.
            assertNotNull(shown(App.errorMessage))
        } finally {
            OkGo.getInstance().setOkHttpClient(client)
        }
    }

    @Test
    fun step3ScannedSerialBindsAndLeadsToSettlement() {
        signIn("13800000003", "Passw0rd3")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = open("3")

        activity.et_sn.setText("bad sn!")
        tap(activity.btn_step3)
        assertNotNull(shown("机具序列号有误"))
        assertEquals(View.VISIBLE, activity.ll_step3.visibility)

        tap(activity.iv_scan)
        val started = started(activity) { it.component?.className == CaptureActivity::class.java.name }
        assertEquals(1, started.requestCode)
        // The scanner answers with a "result" extra; the text reaches the serial field at once,
        // with no settle needed.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("result", "TV-SN-0003"))
        assertEquals("TV-SN-0003", activity.et_sn.text.toString())

        // The scanned serial binds and the form moves on to step four.
        tap(activity.btn_step3)
        assertEquals(View.GONE, activity.ll_step3.visibility)
        assertEquals(View.VISIBLE, activity.ll_step4.visibility)
    }

    @Test
    fun step4SettlementFormSubmits() {
        // A merchant brought to step 4 (CUSTOMER) through the server.
        val mobile = freshAccount()
        // The calls below stand for the earlier steps, made in order: both ID images, identity,
        // face token and check, then binding, leaving the merchant at the settlement step.
        val token = Session.getUser().token
        // A tiny JPEG data URI is accepted with code 200; the same stored image is sent as both
        // sides.
        val image = api("uploadImg", token, "file" to "data:image/jpeg;base64,/9j/4AAQ").getString("object")
        api("sendImg", token, "fileType" to "1", "fileContent" to image)
        api("sendImg", token, "fileType" to "2", "fileContent" to image)
        api("idCardAuth", token, "userIdCardNo" to id, "userName" to "王芳", "startTime" to "20200115", "endTime" to "20400115")
        // The face token issued for this identity is then confirmed without a session token.
        val bizToken = api("getFaceTokenSdk", token, "userName" to "王芳", "userIdCardNo" to id)
            .getJSONObject("object").getString("bizToken")
        api("faceAuthentication", null, "token" to bizToken, "faceInfo" to "{}")
        // The serial is built from the mobile, so each fresh account binds its own.
        api("bind", token, "tusn" to "TV$mobile")

        // The location at start fills the address.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A last known GPS fix is placed in the shadow LocationManager before the activity asks
        // for a location.
        shadowOf(app.getSystemService(android.content.Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.53; longitude = 113.93 })
        // Set before opening, since the address is resolved while the activity starts; it stays
        // set for later tests.
        PlaceGeocoder.address = Address(Locale.CHINA).apply { setAddressLine(0, "广东省深圳市南山区科技园路1号") }
        val activity = open("4")
        assertEquals(View.VISIBLE, activity.ll_step4.visibility)
        assertEquals("广东省深圳市南山区科技园路1号", activity.et_address.text.toString())

        // The code goes to the number typed in the phone field, here the account's own mobile.
        activity.et_phone.setText(mobile)
        tap(activity.tv_code)
        // Waits for the countdown text before reading the code the server issued for that mobile.
        until("countdown") { activity.tv_code.text.toString() == "60秒后获取" }
        activity.et_code.setText(server.smsCode(mobile))

        tap(activity.tv_industry)
        pick("5963-上门直销")
        assertEquals("5963-上门直销", activity.tv_industry.text.toString())

        // One tap leads through three sheets, province, city and district, and the field joins the
        // three names.
        tap(activity.tv_province)
        pick("广东省")
        pick("深圳市")
        pick("南山区")
        assertEquals("广东省深圳市南山区", activity.tv_province.text.toString())

        // No branch before a head bank.
        tap(activity.tv_branch)
        assertNotNull(shown("请选择总行"))
        // Head bank first, then the branch's city in two picks, then the branch list for that bank
        // and city.
        tap(activity.tv_bank)
        pick("中国工商银行")
        tap(activity.tv_city)
        pick("广东省")
        pick("深圳市")
        assertEquals("广东省深圳市", activity.tv_city.text.toString())
        tap(activity.tv_branch)
        pick("中国工商银行深圳福田支行")
        assertEquals("中国工商银行深圳福田支行", activity.tv_branch.text.toString())

        tap(activity.iv_card_front)
        pick("选择相册")
        answerAlbum(activity, "card.jpg")
        assertNotNull(activity.iv_card_front.drawable)
        activity.et_card.setText("6222021234567890123")

        // With every field and the card photo set, the button is enabled, and submitting swaps
        // step four for the result view.
        assertTrue(activity.btn_submit.isEnabled)
        tap(activity.btn_submit)
        assertEquals(View.GONE, activity.ll_step4.visibility)
        assertEquals(View.VISIBLE, activity.ll_result.visibility)
    }
}
