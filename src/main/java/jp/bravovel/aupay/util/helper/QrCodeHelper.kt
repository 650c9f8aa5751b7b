/*
 * Renders QR codes and Code 128 barcodes as bitmaps sized from the system display metrics. Sizes
 * start from a third of the screen width. A physical length worked out from xdpi replaces that
 * size when the third grows beyond it. createQrCode encodes through ZXing's BarcodeEncoder.
 * createBarCode encodes with Code128Writer and paints every pixel itself, in the given line colour
 * on white.
 */
package jp.bravovel.aupay.util.helper

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.util.DisplayMetrics
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.oned.Code128Writer
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.io.IOException
import java.nio.charset.StandardCharsets
import jp.bravovel.aupay.util.extension.toPx
import timber.log.Timber

object QrCodeHelper {

    const val BARCODE_HEIGHT = 46

    // region : Pixel Size
    private fun getCmPixelValue(dm: DisplayMetrics): Double {
        Timber.d("getCmPixelValue - start")
        // Centimetres per pixel: 2.54 cm per inch divided by dots per inch, so xdpi 400 gives
        // 0.00635.
        val w = 1 / dm.xdpi * 2.54

        Timber.d("QrCodeHelper w : $w")
        Timber.d("getCmPixelValue - end")
        return w
    }

    private fun convertPixelToCm(dm: DisplayMetrics, value: Int): Double {
        Timber.d("getPixelFromOneCm - start")
        // Dividing by centimetres per pixel gives the pixel count for value centimetres; value 1
        // at xdpi 400 gives about 157.5 px.
        val w = value / getCmPixelValue(dm)
        Timber.d("result : $w")
        Timber.d("getPixelFromOneCm - end")
        return w
    }
    // endregion

    /**
     * Qrコードの縦横サイズを取得する。
     * 画面幅の1/3のサイズを基準としているが
     * 6cmを越える場合は5cmのサイズを指定する。
     */
    private fun getQrCodeSize(): Double {
        Timber.d("getQrCodeSize - start")

        // System resources are used, so no Context is needed.
        val displayMetrics = Resources.getSystem().displayMetrics
        val threePixelSize = getThreePixelValue(displayMetrics).toDouble()

        // 6cm over check
        val sixPixelSize = 6 * convertPixelToCm(displayMetrics, 1)
        // 6cmを上回っている場合は5cmを指定
        val qrCodeSize = if (sixPixelSize < threePixelSize) {
            convertPixelToCm(displayMetrics, 5).also { Timber.d("6cm over.") }
        } else {
            threePixelSize
        }

        Timber.d("result : $qrCodeSize")
        Timber.d("getQrCodeSize - end")

        return qrCodeSize
    }

    /**
     * 画面幅の1/3のピクセルを取得
     */
    private fun getThreePixelValue(dm: DisplayMetrics): Int {
        Timber.d("getThreePixelValue - start")
        // Integer division drops the remainder, so 1080 px gives 360.
        val widthSize = dm.widthPixels / 3
        Timber.d("three part width size : $widthSize")
        Timber.d("getThreePixelValue - end")

        return widthSize
    }

    /**
     * QRコードを生成して返す。
     * @param data バインドするQRコードの文字列
     * @return 作成したQRコードのBitmap画像
     */
    fun createQrCode(data: String?): Bitmap? {
        val w = getQrCodeSize().toInt()
        Timber.d("w / h : $w")

        return try {
            val encoder = BarcodeEncoder()
            // A zero margin leaves no quiet zone inside the bitmap. Level H keeps the code
            // readable with up to about 30% of it damaged.
            val hints = mapOf(
                EncodeHintType.CHARACTER_SET to StandardCharsets.UTF_8.name(),
                EncodeHintType.MARGIN to 0,
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H
            )

            // The same w is passed for width and height, giving a square image. Only
            // WriterException is caught, and it yields null.
            encoder.encodeBitmap(data, BarcodeFormat.QR_CODE, w, w, hints)
        } catch (e: WriterException) {
            Timber.e(e)
            null
        }
    }

    // region Bar Code
    fun getBarCodeWidthSize(): Double {
        Timber.d("getBarCodeWidthSize - start")

        val displayMetrics = Resources.getSystem().displayMetrics
        val threePixelSize = getThreePixelValue(displayMetrics).toDouble()
        val oneCenPixelValue = convertPixelToCm(displayMetrics, 1)

        // 倍率を当てはめたサイズの取得
        val multipleSize = 2.25 * oneCenPixelValue

        // 6cm over check
        val barCodeSize = if (multipleSize < threePixelSize) {
            convertPixelToCm(displayMetrics, 5).also { Timber.d("6cm over.") }
        } else {
            2.25 * threePixelSize
        }

        Timber.d("result : $barCodeSize")
        Timber.d("getBarCodeWidthSize - end")

        return barCodeSize
    }

    fun createBarCode(oneTmBarCode: String?, lineColor: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val writer = Code128Writer()

            // バーコードの幅と高さ
            val width = getBarCodeWidthSize().toInt()
            val height = BARCODE_HEIGHT.toPx

            val encode = writer.encode(oneTmBarCode, BarcodeFormat.CODE_128, width, height)

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The buffer is row-major: pixel (x, y) sits at y * width + x, matching the stride
            // passed to setPixels.
            val pixels = IntArray(width * height)

            repeat(height) { y ->
                val offset = y * width
                repeat(width) { x ->
                    pixels[offset + x] = if (encode.get(x, y)) lineColor else Color.WHITE
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        } catch (e: IOException) {
            Timber.e(e)
        } catch (
            e: WriterException
        ) {
            Timber.e(e)
        }
        // Stays null when encoding throws one of the caught exceptions.
        return bitmap
    }
    // endregion
}
