/*
 * Full-screen activity that shows a Mintegral app-open splash ad held by a static worker
 * reference. Before launching, a caller must set sAdWorker with a worker whose mbSplashHandler is
 * ready; otherwise onCreate reports a play failure and finishes. A successful show, a failure and
 * a dismissal are passed back to that worker, and failure or dismissal also call destroy, which
 * unhooks the listener, clears the static worker and finishes.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout

import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds

class AdfurikunAppOpenAdActivity : Activity() {
    companion object {
        /**
         * Public-to-module accessor over the private adWorker field; set it before starting the
         * activity.
         */
        internal var sAdWorker: AppOpenAdWorker_Mintegral?
            get() = adWorker
            set(value) {
                adWorker = value
            }
        private var adWorker: AppOpenAdWorker_Mintegral? = null
    }

    private lateinit var frameLayout: FrameLayout
    private var destroyed = false

    private val playListener = object : MBSplashShowListener {
        override fun onShowSuccessed(mBridgeId: MBridgeIds?) {
            LogUtil.d("adfurikun", "AdfurikunAppOpenAdActivity: MBSplashShowListener.onShowSuccessed")
            sAdWorker?.notifyPlaySuccess()
        }

        override fun onShowFailed(mBridgeId: MBridgeIds?, message: String?) {
            LogUtil.d("adfurikun", "AdfurikunAppOpenAdActivity: MBSplashShowListener.onShowFailed")
            sAdWorker?.notifyPlayFail(message = message)
            destroy()
        }

        override fun onAdClicked(mBridgeId: MBridgeIds?) {
            LogUtil.d("adfurikun", "AdfurikunAppOpenAdActivity: MBSplashShowListener.onAdClicked")
        }

        override fun onDismiss(mBridgeId: MBridgeIds?, closedType: Int) {
            LogUtil.d("adfurikun", "AdfurikunAppOpenAdActivity: MBSplashShowListener.onDismiss")
            sAdWorker?.onAdClose()
            destroy()
        }

        override fun onZoomOutPlayStart(mBridgeId: MBridgeIds?) {
            LogUtil.d("adfurikun", "AdfurikunAppOpenAdActivity: MBSplashShowListener.onZoomOutPlayStart")
        }

        override fun onZoomOutPlayFinish(mBridgeId: MBridgeIds?) {
            LogUtil.d("adfurikun", "AdfurikunAppOpenAdActivity: MBSplashShowListener.onZoomOutPlayFinish")
        }

        // Called during the countdown; the remaining time is not used.
        override fun onAdTick(mBridgeIds: MBridgeIds?, millisUntilFinished: Long) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing handler, or one that reports not ready, aborts the launch.
        if (adWorker?.mbSplashHandler?.isReady() != true) {
            sAdWorker?.notifyPlayFail()
            finish()
            return
        }
        frameLayout = FrameLayout(this)
        setContentView(frameLayout)
        adWorker?.mbSplashHandler?.setSplashShowListener(playListener)
        adWorker?.mbSplashHandler?.show(frameLayout)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back key presses are returned as not handled and are not passed to the superclass
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) return false
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The destroyed flag makes repeated calls harmless, since onShowFailed and onDismiss both end
     * up here.
     */
    fun destroy() {
        if (!destroyed) {
            destroyed = true
            adWorker?.mbSplashHandler?.setSplashShowListener(null)
            // Clears the shared worker so that a later launch has to supply a new one.
            sAdWorker = null
            finish()
        }
    }
}
