package com.belsaren.globebill.zxing.activity

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.belsaren.globebill.base.BaseActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

/**
 * Scanner screen: shows the camera preview and decodes every frame with zxing until a code is
 * found, then returns its text as extra "result" with RESULT_OK. If the camera cannot be opened
 * the screen stays empty and back leaves it without a result.
 */
@Suppress("DEPRECATION")
class CaptureActivity : BaseActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {
    private var camera: Camera? = null
    private val reader = MultiFormatReader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val surface = SurfaceView(this)
        setContentView(surface)
        surface.holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            val c = Camera.open() ?: return
            camera = c
            c.setDisplayOrientation(90)
            val params = c.parameters
            if (params.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                c.parameters = params
            }
            c.setPreviewDisplay(holder)
            c.setPreviewCallback(this)
            c.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
            release()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        release()
    }

    /**
     * Decodes the luminance plane of one NV21 frame, as delivered and turned a quarter, since the
     * preview is upright only on screen and bar codes read across one way only.
     */
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        val w = size.width
        val h = size.height
        val text = decode(data, w, h) ?: decode(turn(data, w, h), h, w) ?: return
        release()
        setResult(Activity.RESULT_OK, Intent().putExtra("result", text))
        finish()
    }

    private fun decode(y: ByteArray, w: Int, h: Int): String? = try {
        reader.decode(BinaryBitmap(HybridBinarizer(PlanarYUVLuminanceSource(y, w, h, 0, 0, w, h, false)))).text
    } catch (e: ReaderException) {
        null
    } finally {
        reader.reset()
    }

    private fun turn(data: ByteArray, w: Int, h: Int): ByteArray {
        val turned = ByteArray(w * h)
        for (y in 0 until h) for (x in 0 until w) turned[x * h + h - 1 - y] = data[y * w + x]
        return turned
    }

    private fun release() {
        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }
}
