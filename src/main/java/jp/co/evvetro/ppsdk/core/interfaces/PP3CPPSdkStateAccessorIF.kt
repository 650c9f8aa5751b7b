package jp.co.evvetro.ppsdk.core.interfaces

/**
 * Only a getter is exposed, so holders of this interface cannot change the state.
 */
interface PP3CPPSdkStateAccessorIF {
    /**
     * returns the current state of the SDK
     */
    fun getPPSdkState(): PP3CPPSdkState
}
