package jp.bravovel.aupay.ui.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.journeyapps.barcodescanner.CameraPreview
import app.barcode.result.s_2
import y3.f
import y3.k

internal class QrViewFinderView : View {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var resultBitmap: Bitmap? = null
    val maskColor: Int
    val resultPointColor: Int

    var possibleResultPoints: MutableList<s_2>
    var lastPossibleResultPoints: List<s_2>? = null
    var cameraPreview: CameraPreview? = null

    /**
     * Only the XML constructor exists. Colours fall back to resources when the attributes are
     * absent.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val resources = resources
        val attributes = context.obtainStyledAttributes(attrs, k.f)
        maskColor = attributes.getColor(k.j, ContextCompat.getColor(context, f.d))
        resultPointColor =
            attributes.getColor(k.g, resources.getColor(f.a))
        attributes.recycle()
        // 5 is only an initial capacity. The list grows freely until trimmed.
        possibleResultPoints = ArrayList(5)
        lastPossibleResultPoints = null
    }

    fun addPossibleResultPoint(point: s_2) {
        possibleResultPoints.add(point)
        val size = possibleResultPoints.size
        // Past MAX_RESULT_POINTS the oldest entries are cleared, keeping the newest 10. At 21
        // points, 11 are removed.
        if (size > MAX_RESULT_POINTS) {
            possibleResultPoints.subList(0, size - 10).clear()
        }
    }

    fun setCameraView(view: CameraPreview) {
        cameraPreview = view
        cameraPreview!!.addStateListener(object : CameraPreview.StateListener {
            // Only a preview size change triggers a redraw. The other camera states are ignored.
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
