package jp.bravovel.aupay.data.source.remote.api.response

/**
 * Response carrying the gacha animation URL.
 */
data class GetGachaAnimationResponse(
    val createDate: String,
    val animationif: AnimationIf?
) {
    /**
     * Both this block and its url may be null, so callers must handle a missing animation.
     */
    data class AnimationIf(
        val url: String?
    )
}
