/*
 * Adapts a controller to a no-argument function that calls updateSDKState(true) and always returns
 * true.
 */
package jp.co.evvetro.ppsdk.core.service

/**
 * SDK状態を更新し、常にtrueを返す
 */
class SdkStateUpdater(private val controller: PP3CSDKController) : () -> Boolean {
    override fun invoke(): Boolean {
        controller.updateSDKState(true)
        return true
    }
}
