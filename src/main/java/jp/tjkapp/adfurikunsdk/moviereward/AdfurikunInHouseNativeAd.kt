/*
 * Shows a native ad in an inflated layout, either as a timed rotation of image and GIF files or as
 * one video followed by an end card. The constructor reads the content kind and the prepared files
 * from the shared companion worker, then loads the first image or records the video path. If
 * neither is available it reports a failure to the worker. Image rotation runs on a main-thread
 * Handler: movieStart posts the first change, each advanceAd posts the next, and pause and resume
 * save and reapply the time left. Video needs setupMediaPlayer to add a TextureView; once its
 * surface exists the player prepares asynchronously, starts in onPrepared, and on completion shows
 * the end card and calls finishPlayback.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.SurfaceTexture
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * The instance itself is registered as the player's prepared, completion, seek and error listener
 * in prepareMediaPlayer. mAdWidth and mAdHeight are the area that updateLayout fits content into,
 * and changeAdSize replaces them.
 */
class AdfurikunInHouseNativeAd(
    private val mContext: Context,
    private var mAdWidth: Int,
    private var mAdHeight: Int
) : MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /** 画像入れ替えHandler  */
    private var changeAdTask: Runnable? = null
    /**
     * Created on the main looper in init, so posted changes run on the UI thread. destory nulls
     * it, after which every postDelayed through it does nothing.
     */
    private var handler: Handler? = null

    /** endCardImageHeight  */
    private var endCardHeight = 0
    /**
     * Intrinsic size of the end card drawable, set in setupEndCard. While either value is 0,
     * updateLayout leaves the end card's layout alone.
     */
    private var endCardWidth = 0
    /**
     * Wall-clock time in ms at which the pending change is due. pauseChangeTimer subtracts the
     * current time from it to get remainingMillis.
     */
    private var nextChangeTime = 0L
    /**
     * Delay left before the next change. It goes negative when a pause comes after the due time,
     * and scheduleNextChange clamps that to 0.
     */
    private var remainingMillis = 0L
    /** 画像表示エリア   */
    private var adView: AdfurikunRewardAdView? = null
    /** 画像切り替え間隔(ミリ秒)  */
    private var adChangeIntervalMs = 0L
    /** 画像ローテーション時に使用 */
    private var adChangeCount = 0
    /** GIF画像(API28以降で使用)   */
    private var animatedDrawable: AnimatedImageDrawable? = null
    /** 画像情報(PNG・JPEG)で使用 */
    private var imageDrawable: Drawable? = null
    /**
     * Used only below API 28, where a GIF is handed to the ad view as a stream instead of an
     * AnimatedImageDrawable.
     */
    private var gifStream: InputStream? = null

    /** 動画表示エリア   */
    private var textureView: TextureView? = null
    /**
     * Set by the surface listener. Each prepareMediaPlayer wraps it in a new Surface for the
     * player.
     */
    private var surfaceTexture: SurfaceTexture? = null
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Playback position in ms saved by pause. onPrepared seeks to it, so a player prepared again
     * after losing its surface continues from there.
     */
    private var seekPosition = 0
    private var soundOnBitmap: Bitmap? = null
    private var soundOffBitmap: Bitmap? = null
    /**
     * Holds the image files taken from the worker in loadPreparedAds. The worker's own list is
     * cleared there, so this list is the only record of them during rotation.
     */
    private var adFileList: ArrayList<File> = ArrayList()

    /**
     * True selects image rotation, false selects video. init sets it from the worker.
     */
    private var imageContent = false
    /**
     * Set once in finishPlayback. It stops the video from being prepared again and opens content
     * clicks under the FINISH click timing.
     */
    private var playbackFinished = false
    /**
     * Path of the first prepared file, used only for video.
     */
    private var contentPath = ""

    /**
     * Root of the inflated layout, exposed so the host can attach it.
     */
    var mainView: View? = null
    private var contentContainer: FrameLayout? = null
    private var endCardView: ImageView? = null

    private var soundIconView: ImageView? = null
    private var privacyIconView: ImageView? = null

    /**
     * Starts from the global sound option and is flipped by the sound icon.
     */
    private var soundOn = false

    init {
        adFileList = ArrayList()
        imageContent = true
        contentPath = ""

        val inflater = LayoutInflater.from(mContext)
        mainView = inflater.inflate(R.layout.adfurikun_native_ad, null)

        mainView?.apply {
            contentContainer = findViewById(R.id.fl_main_content)
            endCardView = findViewById(R.id.iv_end_card)
            soundIconView = findViewById(R.id.iv_sound_icon)
            privacyIconView = findViewById(R.id.iv_privacy_policy_icon)
        }

        // Only a worker answering 1 selects images; any other value, including a null worker,
        // selects video.
        imageContent = (sAdNetworkWorker?.isImageContents() == 1)

        if (AdfurikunMovieOptions.soundStatus == AdfurikunSdk.Sound.ENABLE) {
            soundOn = true
        }

        val result: Boolean
        if (imageContent) {
            result = loadPreparedAds()
        } else {
            val preparedList = sAdNetworkWorker?.preparedAdList()
            if (preparedList != null && preparedList.isNotEmpty()) {
                // Video uses only index 0. setupEndCard reads index 1 of the same list as the end
                // card, so [movie, card] plays movie and then shows card.
                contentPath = preparedList[0].toString()
                result = true
            } else {
                result = false
            }
        }

        // A failed setup reports code 0 to the worker and tears down what was loaded.
        if (!result) {
            sAdNetworkWorker?.failedPlaying(0, "content setup failure")
            destory()
        }

        handler = Handler(Looper.getMainLooper())

        setupPrivacyIcon()

        // End card and sound icon exist only for video; image ads show just the privacy icon.
        if (!imageContent) {
            setupEndCard()
            setupSoundIcon()
        }

    }

    /**
     * 次の画像への切り替えタイマーを設定
     */
    private fun scheduleNextChange() {
        // Reschedules only when there are at least two files and the last one has not been passed.
        // It needs changeAdTask from startChangeTimer, so a resume before movieStart posts
        // nothing.
        if (adFileList.size > 1 && adFileList.size > adChangeCount) {
            changeAdTask?.let {
                if (remainingMillis < 0L) {
                    remainingMillis = 0L
                }
                // 500 ms is added on every resume. A pause with 1200 ms left resumes after 1700
                // ms, and a pause 300 ms overdue goes -300 → 0 → 500.
                remainingMillis += 500L
                nextChangeTime = System.currentTimeMillis() + remainingMillis
                handler?.postDelayed(it, remainingMillis)
            }
        }
    }

    /**
     * コンテンツサイズを再計算して適用する
     */
    private fun updateLayout() {
        try {
            // Both sizes are 0 before the player is prepared or after it is released, which skips
            // the video branch below.
            val lVideoWidth = mediaPlayer?.videoWidth ?: 0
            val lVideoHeight = mediaPlayer?.videoHeight ?: 0
            if (mAdWidth > 0 && mAdHeight > 0 && lVideoWidth > 0 && lVideoHeight > 0) {
                // The fitted size comes from Util.convertMoviePlayerSizeByScreen and is centred in
                // the container.
                val point = Util.convertMoviePlayerSizeByScreen(mAdWidth, mAdHeight, lVideoWidth, lVideoHeight)
                val layoutParams = FrameLayout.LayoutParams(point.x, point.y, Gravity.CENTER)

                mediaPlayer?.let {
                    textureView?.layoutParams = layoutParams
                }
            }

            val displaySizeX = mAdWidth
            val displaySizeY = mAdHeight
            val imageWidth = endCardWidth
            val imageHeight = endCardHeight
            // The end card gets the same fitting against the ad area, centred with a
            // RelativeLayout rule.
            if (displaySizeX > 0 && displaySizeY > 0 && imageWidth > 0 && imageHeight > 0) {
                val point = Util.convertMoviePlayerSizeByScreen(displaySizeX, displaySizeY, imageWidth, imageHeight)
                val layoutParams = RelativeLayout.LayoutParams(point.x, point.y).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                endCardView?.setLayoutParams(layoutParams)
            }

        } catch (e: Exception) {
        }
    }

    /**
     * エンドカードクリック時の処理
     *
     * @param v
     */
    private fun onEndCardClick(v: View?) {
        // The click is reported to the worker only when a landing URL exists and the browser call
        // returns true.
        if (true == sAdNetworkWorker?.lpUrl?.let { Util.openExternalBrowser(it) }) {
            sAdNetworkWorker?.onClick()
        }
    }

    /**
     * 現在表示している画像を次の画像に切り替え
     */
    private fun advanceAd() {
        // The index is incremented before the check. With 3 files, the calls move 0→1 and 0→2,
        // loading those files, and the third reaches 3, equal to the size, so playback finishes.
        adChangeCount++
        if (adFileList.size > adChangeCount) {
            loadAd(adFileList.get(adChangeCount))
            changeAdTask?.let {
                // Each later change waits the full interval, and remainingMillis is reset so a
                // pause measures from this posting.
                remainingMillis = adChangeIntervalMs
                nextChangeTime = System.currentTimeMillis() + remainingMillis
                handler?.postDelayed(it, adChangeIntervalMs)
            }
        } else {
            finishPlayback()
        }
    }

    /**
     * 画像クリック時の処理
     *
     * @param v
     */
    private fun onContentClick(v: View?) {
        // Under FINISH timing, content clicks count only after playback has finished. Any other
        // timing, or a null worker, lets them through at once.
        if (!(NativeAdWorker_9998.ClickValidTiming.FINISH == sAdNetworkWorker?.clickValidTiming) || playbackFinished) {
            if (true == sAdNetworkWorker?.lpUrl?.let { Util.openExternalBrowser(it) }) {
                sAdNetworkWorker?.onClick()
            }
        }
    }

    /**
     * 再生時間による広告のクリック有効時の処理
     */
    private fun onAlwaysClick(v: View?) {
        // Clicks on the video container count only under ALWAYS timing.
        if (NativeAdWorker_9998.ClickValidTiming.ALWAYS == sAdNetworkWorker?.clickValidTiming) {
            if (true == sAdNetworkWorker?.lpUrl?.let { Util.openExternalBrowser(it) }) {
                sAdNetworkWorker?.onClick()
            }
        }
    }

    /**
     * 音声アイコンクリック時の処理
     *
     * @param view
     */
    private fun onSoundIconClick(view: View) {
        applySoundState(!soundOn)
    }

    /**
     * 音声状態に応じたUI・音量を反映
     *
     * @param isSoundOn true: 音声ON false: 音声OFF
     */
    private fun applySoundState(isSoundOn: Boolean) {
        // On sets the volume to 0.5 on both channels and off sets 0. The state is stored even with
        // no player, so prepareMediaPlayer applies it to a new one.
        if (isSoundOn) {
            soundIconView?.setImageBitmap(soundOnBitmap)
            mediaPlayer?.setVolume(0.5f, 0.5f)
        } else {
            soundIconView?.setImageBitmap(soundOffBitmap)
            mediaPlayer?.setVolume(0.0f, 0.0f)
        }
        soundOn = isSoundOn
    }

    /**
     * Tears down the previous drawable, stream and view first, so only one image is shown or
     * animated at a time. Returns true only when a drawable or GIF stream was attached. The view
     * is still added when nothing decoded, and any exception yields false.
     */
    private fun loadAd(file: File): Boolean {
        var result = false

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                animatedDrawable?.let {
                    it.stop()
                }
                animatedDrawable = null
            }

            adView?.let {
                it.destroy()
            }
            gifStream = null
            imageDrawable = null

            // On API 28+ a GIF goes through ImageDecoder. A result that is not an
            // AnimatedImageDrawable leaves animatedDrawable null, so no image is set and the
            // result stays false.
            if (AdfurikunAdDownloadManager.getFileExtensionSuffix(file.name) == "gif") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    animatedDrawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file)) as? AnimatedImageDrawable
                } else {
                    gifStream = FileInputStream(file)
                }
            } else {
                imageDrawable = Drawable.createFromPath(file.absolutePath)
            }

            contentContainer?.let {
                // The container is emptied so rotation replaces the previous view instead of
                // stacking views.
                it.removeAllViews()
                val ad = AdfurikunRewardAdView(mContext)

                if (imageDrawable != null) {
                    ad.setImageDrawable(imageDrawable)
                    result = true
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && animatedDrawable != null) {
                        ad.setImageDrawable(animatedDrawable)
                        animatedDrawable?.start()
                        result = true
                    } else if (gifStream != null) {
                        ad.playGifImage(gifStream!!)
                        result = true
                    }
                }

                ad.setOnClickListener(fun (view: View) {
                    onContentClick(view)
                })
                it.addView(ad)
                adView = ad
            }
        } catch (e: Exception) {
        }

        return result
    }

    private fun finishPlayback() {
        // For images the files live in adFileList because the worker's list was cleared. For video
        // adFileList is empty and the worker's list still holds them. Touching both lists covers
        // either case.
        playbackFinished = true
        sAdNetworkWorker?.finishPlaying()
        AdfurikunAdDownloadManager.setLastModified(adFileList)
        AdfurikunAdDownloadManager.setLastModified(sAdNetworkWorker?.preparedAdList())
    }

    private fun loadPreparedAds(): Boolean {
        var result = false
        // Copies the worker's files, then clears the list the worker returns, moving ownership
        // here.
        val preparedList = sAdNetworkWorker?.preparedAdList() ?: ArrayList()

        adFileList.addAll(preparedList)

        sAdNetworkWorker?.preparedAdList()?.let {
            it.clear()
        }

        if (adFileList.isNotEmpty()) {
            // Only the first file is shown now; the timer started by movieStart shows the rest.
            result = loadAd(adFileList.get(0))
        }

        return result
    }

    private fun setupPrivacyIcon() {
        privacyIconView?.let {
            val base64 = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAL90lEQVR4AbVZBVRcSdPtz2Xdd+PuLkRxIkjcBYisu7tr3D24hfBj6x53wbLEE2zCMMjgMsLcv+4H6cNGyGqfcx8v3dW37uuuapmoX1IA/FXwN4EiQkN3/ttoLHIrLja/UVJamlBaWppqNpeWlJSY6wm+s45ttKFt6M6d/xYoglyNnOpGuKHBsWPH/iFQxLlzOT2KikqWlZjNF0rLKlBsrsaZC4XYe/gCEr9KQ0T8YRB8Zx3baENb9jFJX3IIFKG5m8F1G/iFjVCnT+e2MJmKNsnIWMsq6rDn0HksWr/DMfHJeNs/xkdalXuYXeBQnmEg+M66v0sbbWjLPuxLDnKRU6D9/NoR1NOZYzAGlJSUmkke/0UKpj2dYFWjw+1qbISjx/RojAjYBrd5sXCbfwWkjm20oS37sC85yEXOHIMpQKAI7fMKNCvuUn5RkMVaj4PHL2LOC0lW5RLm6Dw1Gs6BsXBtFDBk7jY4XQdsow1t2Yd9yUEucpKbPgSKoO9mBcaJgUBJ+YvRVPKVxQZExh+xqTER9naTo+AuIzMyIJaOfxPYlxzkIie56YO+6FOgNVyGfmkaB/nSoaq2Hos27rAo1zAHiV1kFJzmaGe/GeQgFznJvVh80Bd9ChRBLVeOoK7MkyGvs6FB3Mgwh8eC7Rjmr6fsDwG5yEluNTIU9EWf9C24SqBO9xxDsX+NxYEITqtbgzgS/pmgD/qiT/q+mGMKEGhNWm2KpL2xuMy871iWxEe4ncEtX9mELAZDBcP8G8B/E1c5ZZ22E8zVYH+2yTQTl+0aEkmNDbfTt0k0UItAUZvOHEOBeVNRuRWzn0+ytpcgdg7UMddANicaTrMi0GdqGPpPD8eQ2ZFSH32FSNrFYPDsKPSbHi62oegzJUQQzL8YMD0Uw2dHwDUgCi4B0eyPwWLPmOwgPumbGqhFoKiND5V5ztjDWFRui/08Dco1tN59/nYtjk6dxOGgGWHoNG4j+k9aj57j16P7hC0UfIXIBnEDRUj/yZvQZ/xa9PZbRaCX4AGvFVD9l0J1FDivxYjZ4RjpL9yzo5nd9O2ghoLiCis1CZTiw2AqW2Yqs2Pq04nWrlOjMKLJUkIBznMjofqtwLc/psi2VYkCkxlvL0oQJ+vgHBCtp2u4TGn3KWEYHRiMs+cNKCouQ76xWCM7x4j0E+fx5bdH8PpHEnu9FuNfozYIf4SEQDToe6os5tRCTQKluPHnF1Vc+OFAFrjac2qbTtkI/2i089sC38CNqK6uxeVy+NgpqA6L4CLk/AjaU2CnCcHwCdyMqqoaNFfq6+txIvMiZj++VTJ5NUWKrxjREGanFmriAUNlGUvdjOY6fLBup0MC1cF4EGc69twkXlTnpYiO2wkWu90OFgqY9ehmPOC9CcPl653kYxoEBmGs/wbZysrAUlxciu0JO5D42V589+MxikJtbZ0WWlFRhSdfjYByXQvP+dGSoGEOaqEmalOGwuo38opsGP9Egq1n496qA54jMzMUasRSXMy6BBabzQa7fD1LXOIeqDaL4RYYJbEXrQV6U6C5HCxZ2Zeg1PNQ934A1f4TmdaP8eCzQTh5OluLzDOYcJfHcgyeHoLe0yNBLXnFNlCbMhRXJ6SdLcOtcvIYTnFNRo+ZpoavwTuL4sApYdl3IBU5uUaw5OQV4Fa3ZRgwLRhD51BgtBZobhRI294+y+A8Kxiu/uFwnhMmnKugur8v4vO1yKCI70T8CnjMi8Et4yOsaWdLKTBBGYpqUr87kAvlEWp3bbKdMa5c/COhWnyC/Yd+0kSPP78OX393ECwOhwPvLfk/qMGr5GOiwEDvNP5qgS09l2HgtBAM4WowKwqjF0RJ/C7G8nVJmjct4zxUjyXwnCdt7iF2aqI2lWuqLon5/CcKdLjq5YXxFI22vpvhG7ABZeWVYCkwFUPd+RI+WBKjiQ8clr73fyyjEyGjGCUCt14lsJXXci49HOWGxVnsWnpvBGO4sqoaLIZLhejsvQoj5oSLlhAHNVGbyjHV1G/dfhzKKxSu82MZ7A3JEcivXIqI2B1aTNJnEnPqMahur+tpLpcgn7xwI9r4boKzrGkdmxM4tzHb5W/HcVvgPXedtjMVmjF08tqGmB8VAmqiNpVdUFu/5X8CwxyXBTI5hs0Kgxq0GOcuGMBisVrx4ZJITF+wAl5TP8YPOw5r4cxw1XEJPAIj0YGOmx9BERiFVj6bMPWhjcximvFciB6+q2SnCedgOagpu0AEyqMk6vNMKM/QegrUySEr/esfxurk4PLC5aGuzoJagfyVuoa2bBFxs+tSDJkRjM7jKXD9zwS28GQihcCpMQY9GGdOK/Du4u1gHLP8dPIiVN/GGPQMqY+WKaY2lV1oSf16fx4FMkmgk6PdIuzZn6GTofniADNdDV2FPpO2YOzcnwvs5bMczrND4C4j7BYQgd4TN0Op15GSdlYzxCZI+HRaitELYxiDdmqiNpVlqks4eroCd0lqc5lhcnCafCQ5eBtjKS2twKoNiVi6JlEyLxkrN3wqiRKLz77cpx0w09UDH6HfpI0icN0V6+ArUF0WQXVdCtXyE9zmsghff3+EH675PWauQxfZ350DYnDXhAgrNVGbOptf++Z5E+Ani2OPaVHwmh8jybEMYTE/auc796Q2LLaDl8s0rIAauBLqro/l3x+gSHYKFma6X+B6qBEr4BewXgSW6cxfujoOqzd9itDo7/HdjmPcl9mkQ+eTlYlQ/VfICEehx7RIjBMt1HS+wPKGOpVX6XaxsB5vr9nt+IePJAq3tqErZefI19P7hsSicluD0fOjwHYXydaxCyKh2izCjt2p2llM/G4o9QEmLtgIZveNirGgRNbReKgByzFSlpeRMnp/9Q5zUAs1ncqqdFM8LJwzWi58sTcPt/uF2+/0DcaL7yXozf7MuTwo15UYJFnIIGcSDZY45TFJuW7AS+9tB235IafO5MoIroR34BZw2bDZ7KipqQOTqrqmFgyZPFnvjhw/jS1h36K7zyqoIavkoBCOwZI8IwO3cS+2f7HXAGoKDc36t5KHOmWoW3ahGJj0VKK19fhQTHgkCg+/vA0PvRgFvwUh6D4xqPGAqs99DYfNmRLwkhRzngoHbRe+KKdmyeSBU7ci4JlILHw+HPOfCQHh/0QQGNftRkt4tJd47L4cvScHgQnJMyTPAN0lxKiBWs7k1y0TKMXHocySHqeNVltIMneU4HonEfOfsVtxm/cWdJscwh3imqdn1jnNikSrcUG4VWzv9g3CQBE9SNDCT+rGbMZtYzbi1tEbcffYTdxluNxQlGwE0eDWSA5+uOxi3OIcocmZOFNgs1KTQOl7aGZu3abzRcD055Kt3aZEymWGV0NueRTS/P2Dds4C/uWRn+C7hnAQ5OJu0vRO4sT+vNSLT/qmBmoRKGrTl6Z9p4tanLpkN3910AjlHWbnkjOU100trBnQEe2ugNMVuNZFiz54gqfPrw8WgBr2pRS1EChqa7x24h8ClXKx1j+3ElgXm2bjhu02/8+/dtIHfdEnfVODQGviC6FHMi27LiivGnh77X6Lcg0CCYb+CRd3cpKbPuiLPulbcO1fFt6VSoEiMnJtX10saxDJr+MUME7+qJ8+yDVcOMlNH/RFnwJFNNXCh0ZcHP4mUFL+ki4dcqqAtbEZtr9JfHSRIGamkfi3imNfcpCLnOTOqQToiz4FWsNl8NEU+iJPpGRbg7IqgM8OFGLac59aZQlycDvkCDjPi9Vina4FLYq228E+7Kvcgx3k+lw4s8oZc9YggSJu9PObRtOvOHrR6n/C4DCfLAS2JJ3GxKeSrGpsqP1W2RZ7T5djvn+DAJcrwLrh0kYb2rIP+5KDXOQ8fL42QKCIpj6bG0ENxoFeglKqW6Tk2jelX4ItU8jjdxfgtdX7HL6PJ9payclDeYXYBQ41OgQE31nHNtrQln0yTQA5yPWdLCUCRR865q4BPpqDTndiT2Zlj5Tc+mXpBlw4YQTSLgE7My2I32PCluSzWBWTAYLvrGMbbWjLPuxLDoEiNHcz4OOG4Fc2/eWTm/jRLJtbSi7eFMcJ6flIlZEpSTOgnuA769hGG9qyj0ARcb/ivyH+H6dai8N+kbnMAAAAAElFTkSuQmCC"
            // Decodes an embedded base64 icon and scales it to a 15 dp square. Without a bitmap
            // the view keeps its layout image but still gets the click handler.
            val bmp = GlossomAdsUtils.decodeBase64(base64)

            bmp?.let { bitmap ->
                val privacyPolicyIconSize = GlossomAdsUtils.convertDpToPixel(mContext, 15).toInt()
                val resized = Bitmap.createScaledBitmap(bitmap, privacyPolicyIconSize, privacyPolicyIconSize, true)

                it.setImageBitmap(resized)
            }

            it.setOnClickListener(fun (view: View) {
                onPrivacyPolicyClick(view)
            })
        }
    }

    private fun onPrivacyPolicyClick(view: View) {
        // A missing URL is passed on as an empty string.
        val privacyPolicyUrl = sAdNetworkWorker?.privacyPolicyUrl ?: ""
        Util.openExternalBrowser(privacyPolicyUrl)
    }

    private fun setupEndCard() {
        endCardView?.let { imageView ->
            try {
                // The end card is index 1 of the worker's list. With fewer entries the view stays
                // empty but clickable, and its size stays 0.
                sAdNetworkWorker?.preparedAdList()?.let {
                    if (it.size > 1) {
                        val path = it[1].toString()
                        val drawable = Drawable.createFromPath(path)
                        endCardWidth = drawable?.intrinsicWidth ?: 0
                        endCardHeight = drawable?.intrinsicHeight ?: 0
                        imageView.setImageDrawable(drawable)
                    }
                }
            } catch (e: Exception) {
            }

            imageView.setOnClickListener(fun (view: View) {
                onEndCardClick(view)
            })
        }
    }

    private fun setupSoundIcon() {
        // Both icons are scaled to 20 dp squares from embedded base64 images.
        val size = GlossomAdsUtils.convertDpToPixel(mContext, 20).toInt()
        val base64 = "iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAEn0lEQVR4AV2Uc3AkWxSH79q2bdu2bduM0ZMOJy/mxMnaG07MP7JZTNaKs7ZRb95kZn7v3K5KL07V1xdV97s8zX6P7Ozs6gTj/Pz5s83nzz82fPz83fv9xy/n3r//dO7jx69eX7/+WPv27Y9WBCPkMZXIFQDVCVZY+Kr5uw+f/Z49f/312bOXeFxQhDt370nw+rPnL/H8xZvPb99/9iwvL29MyGM5/CN3PH/+eiSJXpWUPsHly9EIDgnWq4JUupCQEF1QUJBOpQrkdX10dAzKy5+R/NXTFy/eDiJkh7zk0tJnI0pKyv/NyMiCu7ub1sfHx0ASo6+vD+zs7ODm5obAwECoVCqjt5eXwcrKQpuWlo6i4tJvBQVlAwkurcY/7N69e00KCoufJyenwF60+8/H2xv/uLpi39492LljOy6cPw8fH28Igi0cHOxhamKCSxcvwszMRBsXF4+CguKShw8f1icY458HDx575uVdw9bNm7Q7d+zAhnXrsHTxYgQGBKCsrAw8NBoNlixaKIn5ZLm5uUhLS8OiBfO0Gs1NPHpU5EgwdutWcYvc3LyPgiDAy9PTcOb0aURERIAmwu+Rn68BPQTagYiioiLY24u4e/cudu/aqXd3c8f16/mv8/NLG9F2H66Ii0vAoYMH9Fqt1oi/Qq/Xg0d6ejroTPmkSE5OxqmTJ5GakoLQkBDjkkULDJmZ2bhz5/58lnfthjI0NAzmZma6ysEGg0HCaDQSBvBIIYmfn6+0Kn5BKSQ7deoUoqOj0a9n1wr+KvLybgh0yzlRfMmHDx3UVVRUgAcXUchyHjk5ORg9cgTu378PTw8PpKamIiI8HGq1Go0Z00VFRSEzK0fF6OojnZ2c+ZZ1FPI2ufR3YVZWFkaNGC4JPdzdpRXys46Pj+NnS+8zlI4iPZCp1SlOrkpX7N+3V4e/gmSyMCEhAWFhodJte9AKefvs2TM4TdsmYUUYHZtanWTNYmISFqtUwZgyfpzhypUrxtLSUnoCj0C5/Mf2k5KShw8f1icY458HDx575uVdw9bNm7Q7d+zAhnXrsHTxYgQGBKCsrAw8NBoNlixaKIn5ZLm5uUhLS8OiBfO0Gs1NPHpU5EgwdutWcYvc3LyPgiDAy9PTcOb0aURERIAmwu+Rn68BPQTagYiioiLY24u4e/cudu/aqXd3c8f16/mv8/NLG9F2H66Ii0vAoYMH9Fqt1oi/Qq/Xg0d6ejroTPmkSE5OxqmTJ5GakoLQkBDjkkULDJmZ2bhz5/58lnfthjI0NAzmZma6ysEGg0HCaDQSBvBIIYmfn6+0Kn5BKSQ7deoUoqOj0a9n1wr+KvLybgh0yzlRfMmHDx3UVVRUgAcXUchyHjk5ORg9cgTu378PTw8PpKamIiI8HGq1Go0Z00VFRSEzK0fF6OojnZ2c+ZZ1FPI2ufR3YVZWFkaNGC4JPdzdpRXys46Pj+NnS+8zlI4iPZCp1SlOrkpX7N+3V4e/gmSyMCEhAWFhodJte9AKefvs2TM4TdsmYUUYHZtanWTNYmISFqtUwZgyfpzhypUrxtLSUnoCj0C5/Mf2k5KShQ8f1icY458HDx575uVdw9bNm7Q7d+zAhnXrsHTxYgQGBKCsrAw8NBoNlixaKIn5ZLm5uUhLS8OiBfO0Gs1NPHpU5EgwdutWcYvc3LyPgiDAy9PTcOb0aURERIAmwu+Rn68BPQTagYiioiLY24u4e/cudu/aqXd3c8f16/mv8/NLG9F2H66Ii0vAoYMH9Fqt1oi/Qq/Xg0d6ejroTPmkSE5OxqmTJ5GakoLQkBDjkkULDJmZ2bhz5/58lnfthjI0NAzmZma6ysEGg0HCaDQSBvBIIYmfn6+0Kn5BKSQ7deoUoqOj0a9n1wr+KvLybgh0yzlRfMmHDx3UVVRUgAcXUchyHjk5ORg9cgTu378PTw8PpKamIiI8HGq1Go0Z00VFRSEzK0fF6OojnZ2c+ZZ1FPI2ufR3YVZWFkaNGC4JPdzdpRXys46Pj+NnS+8zlI4iPZCp1SlOrkpX7N+3V4e/gmSyMCEhAWFhodJte9AKefvs2TM4TdsmYUUYHZtanWTNYmISFqtUwZgyfpzhypUrxtLSUnoCj0C5/Mf2k5KSgw8f1icY458HDx575uVdw9bNm7Q7d+zAhnXrsHTxYgQGBKCsrAw8NBoNlixaKIn5ZLm5uUhLS8OiBfO0Gs1NPHpU5EgwdutWcYvc3LyPgiDAy9PTcOb0aURERIAmwu+Rn68BPQTagYiioiLY24u4e/cudu/aqXd3c8f16/mv8/NLG9F2H66Ii0vAoYMH9Fqt1oi/Qq/Xg0d6ejroTPmkSE5OxqmTJ5GakoLQkBDjkkULDJmZ2bhz5/58lnfthjI0NAzmZma6ysEGg0HCaDQSBvBIIYmfn6+0Kn5BKSQ7deoUoqOj0a9n1wr+KvLybgh0yzlRfMmHDx3UVVRUgAcXUchyHjk5ORg9cgTu378PTw8PpKamIiI8HGq1Go0Z00VFRSEzK0fF6OojnZ2c+ZZ1FPI2ufR3YVZWFkaNGC4JPdzdpRXys46Pj+NnS+8zlI4iPZCp1SlOrkpX7N+3V4e/gmSyMCEhAWFhodJte9AKefvs2TM4TdsmYUUYHZtanWTNYmISFqtUwZgyfpzhypUrxtLSUnoCj0C5/Mf2k5KSg0f"
        val bmp = GlossomAdsUtils.decodeBase64(base64)
        bmp?.let {
            soundOnBitmap = Bitmap.createScaledBitmap(it, size, size, true)
        }

        val base64_sound = "iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAEgUlEQVR4AW2TA5QcWxPHO7Zt27Zt2zZn46y9O1wMlrFtO5NvbW+4+k525iXzovH/1e1z0mGd82sU/n3r3mruZ3v48GFpgmMUF39p8I/h82K93iAr1n88VVz88ZT+w79Sg+Hzos+fP9cnOMbPNQzhAUBpgsvPz6/1XvdB8S6vyPAurwAZmdlITEpm8M/Ml5df9PG9Ti/Py8urSQi1DHYRHO/eFfUhoYKXr97g/IULUGvUVqVKadZoNGaVWmVWKoPZs5XFKIfEC/MLCwt7EYKGsOSXL9/1zn355uv9+w/g7+9nlMtlNpVKZVcoFHB2doafnx+Cg4OhVCrtCrncJvb3Nz548BBU8+XNmzc9CV6Lbzc5OblGZmZO3s2bt+Hq4mySy2Tw9fXBpo0bsWb1Kpw+fRoKhRxOjgchEYt5pFIJnJ0Omm7euo3M7Ny3CQkJ1QmOY5e0tCyxVvs/rFyxzLh2zRosWbwIM6dPR1BgIF6+fAlmsbGxmDd3Dtzd3AQ8PTzgINppjIqKQXp6th/BcfHx8XWePdPqnRwdIZGIbSeOH0d4eDhSU1Pxs0VHR2Pc2DFYvWoVtm7ZAtHOnbSA5dTFBpufrx+0L6J0GRkZtbiE5OQ5ly9fZUnWb9++2fGbWa1WMLt16xYuXDgPmgJMmjABNGWg7pCWlmYfP3a09d69B4iPT5rFUaveISGh2OUgMlssFjCz2Ww8drudvzN7/PgxFi5YgK9fvzIR0N7zcSUd1Mhhg81nz57DixdRHnQojyL9/cW0ws1mMjBjiWTfxYWW2aqmTZ2K7x92dXXlfYvmz6NxCsGDB4/CuTt37kZ4enjygiaTSWiTif4sqNVq+eLnz5/DYDBAp9MhOzsbkyZOwKjhQ8zBQcG4efNOGHf9+k13H29ftrlm/GpC68xu3riBY0ePghk7wDGjR/HtJyUlsQ+ZNWoNrl274cpdvHh1ukqpxrDBA23Pnz2zszFJT0/Hly9ffm6f37MtmzfR7DmhXqXSaNu8CdauXg2aWXvfHl1toaFhOH/+8lQuMjKyOr38f8miRexL1sZ1avCtraHkqKgoYb9ovHh/v57dMXXSREylVocM6MfXrKFRCguLKDpz5kw1ji5ceHikm0wqw+D+vY1jR43EOGqnTdNGvMCe3btB80UFYahVmuPFRg0bgtHDh2LCmNEYNmiAUSaVgzRcCI5jFxcXl4qBgUFZbFg7tm5uHD5kEMaMHMHgRRnNG9TB0IEDiP5g8eGDB6F9iyZGh50iUG2GVCqtQHBshaUITiwWt/f3E+u2bNqMrh3aGnt26WQd0Le3feSwoWDQHmNQv74YSL6eXTtZWc6WzZtBI1cskUjaErwWu7AVliY4d3ffdl5e3hkH9h/AtCmTQaK2jq1bWAhzh9bNzR3btLAw3/QpU8ByvL2807y8vNoSggZ7YAiOOXPmVPDw8HA6eOBgvoNIhI3rN2DVypU8GzdsgIPIASzm7u7puHz58vKEUPu7oNA+Y/fu3VXIN9HR0eWg4wHHYIaTk9MB+jsmkL/y32oY/wEd2P+2okFpaQAAAABJRU5ErkJggg=="
        val bmp_sound = GlossomAdsUtils.decodeBase64(base64_sound)
        bmp_sound?.let {
            soundOffBitmap = Bitmap.createScaledBitmap(it, size, size, true)
        }

        // The icon is made visible only here, which runs only for video.
        soundIconView?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener(fun (view: View) {
                onSoundIconClick(view)
            })
        }
    }

    /**
     * Non-positive sizes are ignored. Valid ones re-fit both the video and the end card at once.
     */
    fun changeAdSize(width: Int, height: Int) {
        if (width > 0 && height > 0) {
            mAdWidth = width
            mAdHeight = height

            updateLayout()
        }
    }

    /**
     * Cancels the pending change without recording time left, then drops the handler and task so
     * no later schedule can run. init also calls it when setup fails.
     */
    fun destory() {
        pauseChangeTimer(false)
        handler = null
        changeAdTask = null

        imageDrawable = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            animatedDrawable?.let {
                it.stop()
            }
            animatedDrawable = null
        }

        gifStream = null

        adView?.let {
            it.destroy()
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            textureView?.let {
                it.destroyDrawingCache()
            }
        }

        releaseMediaPlayer()
        surfaceTexture = null

        soundOnBitmap = null
        soundOffBitmap = null
    }

    /**
     * Only image ads start here; video starts once its surface is available.
     */
    fun movieStart() {
        if (imageContent) {
            startChangeTimer()
        }
    }

    /**
     * The player is released before finishPlayback sets playbackFinished. resume then finds no
     * player and a finished flag, so it prepares nothing again.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        releaseMediaPlayer()

        soundIconView?.let {
            it.visibility = View.GONE
        }

        endCardView?.let {
            it.visibility = View.VISIBLE
        }

        finishPlayback()
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and the end card is not shown.
        sAdNetworkWorker?.failedPlaying(what, extra.toString())

        return true
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // seekTo is asynchronous and onSeekComplete is empty, so playback starts without waiting
        // for the seek.
        mediaPlayer?.let {
            it.seekTo(seekPosition)
        }

        startPlayback()
    }

    override fun onSeekComplete(mp: MediaPlayer?) {
    }

    fun pause() {
        if (imageContent) {
            // Saves the time left before cancelling, so resume can reschedule from it.
            pauseChangeTimer(true)
        } else {
            mediaPlayer?.let {
                if (it.isPlaying()) {
                    it.pause()
                    // The position is saved only while playing, so a second pause keeps the first
                    // position.
                    seekPosition = it.getCurrentPosition()
                }
            }
        }
    }

    fun resume() {
        if (imageContent) {
            pauseChangeTimer(false)
            // Any pending change is removed before rescheduling, which prevents two posts of the
            // same task.
            scheduleNextChange()
        } else {
            // An existing player just restarts. A player released with its surface is prepared
            // again unless playback already finished.
            if (mediaPlayer != null) {
                startPlayback()
            } else if (!playbackFinished) {
                prepareMediaPlayer()
            }
        }
    }

    private fun pauseChangeTimer(isRemaining: Boolean) {
        if (isRemaining) {
            // destory passes false, so its cancel leaves remainingMillis unchanged.
            remainingMillis = nextChangeTime - System.currentTimeMillis()
        }
        changeAdTask?.let {
            handler?.removeCallbacks(it)
        }
    }

    private fun prepareMediaPlayer() {
        textureView?.let {
            // Without an available surface nothing happens; onSurfaceTextureAvailable calls this
            // again once the surface exists.
            if (it.isAvailable()) {
                textureView?.visibility = View.VISIBLE
                var source: FileInputStream? = null

                try {
                    val surface = Surface(surfaceTexture)
                    mediaPlayer?.let {
                        // An existing player is reset for reuse; otherwise a new one is created
                        // with this instance as every listener.
                        it.reset()
                    } ?: run {
                        mediaPlayer = MediaPlayer()
                        mediaPlayer?.let {
                            it.setOnPreparedListener(this)
                            it.setOnCompletionListener(this)
                            it.setOnSeekCompleteListener(this)
                            it.setOnErrorListener(this)
                            it.setScreenOnWhilePlaying(true)
                        }
                    }

                    applySoundState(soundOn)
                    mediaPlayer?.let {
                        val audioAttributes = AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                        it.setAudioAttributes(audioAttributes) // 音声をMusicに変更

                        // The file descriptor is closed in finally right after prepareAsync, which
                        // Android permits once setDataSource has returned.
                        source = FileInputStream(contentPath)
                        source?.let { st ->
                            it.setDataSource(st.fd)
                        }

                        it.setSurface(surface)
                        it.prepareAsync()
                    }
                } catch (e: Exception) {
                    // Any setup exception is reported as code 0 with its text.
                    sAdNetworkWorker?.failedPlaying(0, e.toString())
                } finally {
                    try {
                        source?.close()
                    } catch (e: Exception) {
                    }

                }
            }
        }
    }

    private fun releaseMediaPlayer() {
        mediaPlayer?.let {
            it.reset()
            it.release()
        }
        // Nulling the player lets resume tell a released player from a paused one.
        mediaPlayer = null
    }

    /**
     * The video host calls this; the null check keeps repeat calls from adding a second
     * TextureView. Container clicks then go to onAlwaysClick.
     */
    fun setupMediaPlayer() {
        if (!imageContent) {
            if (textureView == null) {
                textureView = TextureView(mContext)
                textureView?.let {
                    it.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT))
                    it.setSurfaceTextureListener(surfaceListener)
                    contentContainer?.addView(it)
                }
                contentContainer?.setOnClickListener(fun (view: View) {
                    onAlwaysClick(view)
                })
            }
        }
    }

    private val surfaceListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            // The surface is kept so prepareMediaPlayer can wrap it for the player. A video that
            // already finished is not prepared again behind the end card.
            surfaceTexture = surface
            if (!playbackFinished) {
                prepareMediaPlayer()
            }
        }
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
        // Losing the surface releases the player. Playback continues later through
        // onSurfaceTextureAvailable, with seekPosition kept if a pause saved it.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            releaseMediaPlayer()
            return false
        }
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    private fun startPlayback() {
        mediaPlayer?.let {
            if (!it.isPlaying) {
                // The layout is refreshed before start because the video size is only known after
                // preparation.
                updateLayout()
                it.start()
            }
        }
    }

    private fun startChangeTimer() {
        val files = adFileList.size
        if (files > 1) {
            // The close time is split evenly across the files. For example, 15 s and 3 files give
            // 5000 ms per image, and a null worker gives 5 s in total. A single file never gets a
            // timer.
            adChangeIntervalMs = (sAdNetworkWorker?.closeSec ?: 5) * 1000L / files
            changeAdTask = Runnable {
                advanceAd()
            }
            remainingMillis = adChangeIntervalMs
            nextChangeTime = System.currentTimeMillis() + remainingMillis
            changeAdTask?.apply {
                handler?.postDelayed(this, adChangeIntervalMs)
            }
        }
    }

    companion object {
        /**
         * One worker shared by every instance, which init and the click, finish and failure paths
         * all read.
         */
        internal var sAdNetworkWorker: NativeAdWorker_9998? = null
    }

}
