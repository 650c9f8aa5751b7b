package jp.co.evvetro.ppsdk.core.interfaces

/**
 * state of pp3 sdk
 */
enum class PP3CPPSdkState {
    // SDK not init
    NONE,
    //Service stoped
    STOP,
    // Data loading
    LOADING,
    // remote stoped
    REMOTE_STOP,
    // Service working
    WORK,
}
