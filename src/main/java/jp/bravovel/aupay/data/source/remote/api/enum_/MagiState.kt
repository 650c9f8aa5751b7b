package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * The state of a MAGI call: success, or whether the token needs to be
 *  refreshed or the user forced to log out.
 */
enum class MagiState {
    /**
     * Has no code property, so only its name or ordinal identifies it.
     */
    SUCCESS,
    NEED_REFRESH_TOKEN,
    NEED_FORCE_LOGOUT,
}
