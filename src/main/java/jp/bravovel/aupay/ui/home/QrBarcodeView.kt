package jp.bravovel.aupay.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.journeyapps.barcodescanner.BarcodeView
import f4.c_2
import f4.h
import jp.bravovel.aupay.R
import app.barcode.result.s_2
import y3.k

/**
 *  QR/Barcode scanner view
 */
internal class QrBarcodeView : FrameLayout {
    /**
     * Reflects only the last pause() or resume() call, not the camera's actual state.
     */
    private var state: CameraState = CameraState.CAMERA_OFF
    enum class CameraState {
        CAMERA_ON,
        CAMERA_OFF
    }
    private lateinit var barcodeView: BarcodeView
    private var statusView: TextView? = null
    private lateinit var viewFinder: QrViewFinderView
    constructor(context: Context) : super(context) {
        initialize()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(attrs)
    }
    @SuppressLint("CustomViewStyleable")
    private fun initialize(attrs: AttributeSet? = null) {
        // attrs is null for the code-only constructor, so the default layout is used then.
        val styledAttributes = context.obtainStyledAttributes(attrs, k.k)
        val scannerViewResourceId = styledAttributes.getResourceId(k.l, R.layout.jp_bravovel_aupay_zxing_qr_barcode_layout)
        styledAttributes.recycle()
        inflate(context, scannerViewResourceId, this)
        barcodeView = findViewById(R.id.zxingQrBarcodeSurface)
        // The decoder factory is given a list holding only QR_CODE.
        barcodeView.setDecoderFactory(h(mutableListOf(t3.a_2.QR_CODE)))
        viewFinder = findViewById(R.id.zxingQrViewfinderView)
        viewFinder.setCameraView(barcodeView)
        statusView = findViewById(R.id.zxingQrStatusView)
        // A custom layout may leave out the status view. It then stays null and is not touched.
        if (statusView == null) {
            return
        }
        statusView!!.text = ""
    }

    fun decodeSingle(callback: f4.a_2) {
        barcodeView.I(WrappedCallback(callback))
    }

    /**
     * Passes candidate points to the viewfinder before the caller's callback sees them.
     */
    inner class WrappedCallback(private val delegate: f4.a_2) : f4.a_2 {
        override fun barcodeResult(result: c_2) {
            delegate.barcodeResult(result)
        }

        override fun possibleResultPoints(resultPoints: List<s_2>) {
            for (point in resultPoints) {
                viewFinder.addPossibleResultPoint(point)
            }
            delegate.possibleResultPoints(resultPoints)
        }
    }

    fun isCameraResumed(): Boolean {
        return state == CameraState.CAMERA_ON
    }

    /**
     * Returning true consumes the volume, camera and focus keys, so their default handling does
     * not run while this view gets key events.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
            || keyCode == KeyEvent.KEYCODE_VOLUME_UP
            || keyCode == KeyEvent.KEYCODE_CAMERA
            || keyCode == KeyEvent.KEYCODE_FOCUS) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun pause() {
        // State is set before the camera call, so isCameraResumed() changes even if that call
        // fails.
        state = CameraState.CAMERA_OFF
        barcodeView.u()
    }

    fun resume() {
        state = CameraState.CAMERA_ON
        barcodeView.y()
    }

    fun stopDecoding() {
        barcodeView.M()
    }
}
