/*
 * Hosts a ZXing scanner surface that decodes QR codes only, together with a viewfinder overlay and
 * an optional status label taken from the inflated layout. Decode callbacks pass through
 * WrappedCallback, which feeds candidate points to the viewfinder before handing them to the
 * caller. pause and resume drive the camera and record a CAMERA_ON or CAMERA_OFF flag that
 * isCameraResumed reports. That flag reflects only these calls, not the camera's actual state.
 */
package jp.bravovel.aupay.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.google.zxing.BarcodeFormat
import jp.bravovel.aupay.R
import com.google.zxing.ResultPoint
import com.google.zxing.client.android.R as ZxingR

/**
 *  QR/Barcode scanner view
 */
internal class QrBarcodeView : FrameLayout {
    /**
     * Starts as off until resume is called.
     */
    private var state: CameraState = CameraState.CAMERA_OFF
    enum class CameraState {
        CAMERA_ON,
        CAMERA_OFF
    }
    private lateinit var barcodeView: BarcodeView
    private var statusView: TextView? = null
    private lateinit var viewFinder: QrViewFinderView
    /**
     * With no attributes, the bundled scanner layout is used.
     */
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
        // A zxing_scanner_layout attribute may replace the layout. The replacement must still
        // contain the surface and viewfinder ids, because both lookups are forced non-null, while
        // the status label may be absent.
        val styledAttributes = context.obtainStyledAttributes(attrs, ZxingR.styleable.zxing_view)
        val scannerViewResourceId = styledAttributes.getResourceId(ZxingR.styleable.zxing_view_zxing_scanner_layout, R.layout.jp_bravovel_aupay_zxing_qr_barcode_layout)
        styledAttributes.recycle()
        inflate(context, scannerViewResourceId, this)
        barcodeView = findViewById(R.id.zxingQrBarcodeSurface)!!
        // Limiting formats to QR_CODE means one-dimensional barcodes are never reported.
        barcodeView.setDecoderFactory(DefaultDecoderFactory(mutableListOf(BarcodeFormat.QR_CODE)))
        viewFinder = findViewById(R.id.zxingQrViewfinderView)!!
        // Links the overlay to the preview so that the overlay redraws when the preview is sized.
        viewFinder.setCameraView(barcodeView)
        statusView = findViewById(R.id.zxingQrStatusView)
        if (statusView == null) {
            return
        }
        statusView!!.text = ""
    }

    /**
     * Requests a single result through the library's single-decode mode.
     */
    fun decodeSingle(callback: BarcodeCallback) {
        barcodeView.decodeSingle(WrappedCallback(callback))
    }

    inner class WrappedCallback(private val delegate: BarcodeCallback) : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            delegate.barcodeResult(result)
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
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
     * Volume, camera and focus keys are consumed here, so they reach neither the system volume
     * control nor the parent view.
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
        state = CameraState.CAMERA_OFF
        barcodeView.pause()
    }

    fun resume() {
        state = CameraState.CAMERA_ON
        barcodeView.resume()
    }

    /**
     * Stops decoding without changing the camera state flag.
     */
    fun stopDecoding() {
        barcodeView.stopDecoding()
    }
}
