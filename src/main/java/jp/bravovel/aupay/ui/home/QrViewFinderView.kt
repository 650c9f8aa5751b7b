/*
 * Draws the scanner overlay. Mask and result-point colors come from zxing_finder attributes,
 * falling back to the ZXing library colors. The view keeps a bounded list of candidate points that
 * QrBarcodeView feeds in during decoding. Once a camera preview is attached, a change in preview
 * size triggers a redraw, and other preview state changes are ignored.
 */
package jp.bravovel.aupay.ui.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.journeyapps.barcodescanner.CameraPreview
import com.google.zxing.ResultPoint
import com.google.zxing.client.android.R as ZxingR

internal class QrViewFinderView : View {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var resultBitmap: Bitmap? = null
    val maskColor: Int
    val resultPointColor: Int

    var possibleResultPoints: MutableList<ResultPoint>
    var lastPossibleResultPoints: List<ResultPoint>? = null
    var cameraPreview: CameraPreview? = null

    /**
     * This is the only constructor and it requires attributes, so the view is expected to come
     * from layout inflation.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val resources = resources
        val attributes = context.obtainStyledAttributes(attrs, ZxingR.styleable.zxing_finder)
        maskColor = attributes.getColor(ZxingR.styleable.zxing_finder_zxing_viewfinder_mask, ContextCompat.getColor(context, ZxingR.color.zxing_viewfinder_mask))
        resultPointColor =
            attributes.getColor(ZxingR.styleable.zxing_finder_zxing_possible_result_points, resources.getColor(ZxingR.color.zxing_possible_result_points))
        attributes.recycle()
        possibleResultPoints = ArrayList(5)
        lastPossibleResultPoints = null
    }

    /**
     * Trims the oldest entries once the list passes MAX_RESULT_POINTS. Adding the 21st point
     * removes the first 11, leaving the 10 newest.
     */
    fun addPossibleResultPoint(point: ResultPoint) {
        possibleResultPoints.add(point)
        val size = possibleResultPoints.size
        if (size > MAX_RESULT_POINTS) {
            possibleResultPoints.subList(0, size - 10).clear()
        }
    }

    /**
     * Each call adds another listener to the given preview, so it should be called once per
     * preview.
     */
    fun setCameraView(view: CameraPreview) {
        cameraPreview = view
        cameraPreview!!.addStateListener(object : CameraPreview.StateListener {
            override fun previewSized() {
                invalidate()
            }

            override fun previewStarted() {
            }

            override fun previewStopped() {
            }

            override fun cameraError(error: Exception) {
            }

            override fun cameraClosed() {
            }
        })
    }

    companion object {
        const val ANIMATION_DELAY = 80L
        const val CURRENT_POINT_OPACITY = 0xA0
        const val MAX_RESULT_POINTS = 20
        const val POINT_SIZE = 6
    }
}
