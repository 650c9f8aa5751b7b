/*
 * Moshi decodes this class from the JSON returned when a QR flow finishes. toModel() turns the
 * overall status in codeisyif into a MagiItem and passes every other block to GetQrFinishModel
 * unchanged. Each nullable block is absent when the JSON omits it. Biscuitif, Gachaif and
 * Impartingpointif carry their own HTTP and result codes, and each judges its own success. The two
 * campaign detail types are also Parcelable so they can be placed in a Bundle or Intent.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.io.Serializable
import jp.bravovel.aupay.data.model.GetQrFinishModel
import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.source.remote.api.enum_.BiscuitResultCode
import jp.bravovel.aupay.data.source.remote.api.enum_.HttpStatusCode
import jp.bravovel.aupay.data.source.remote.api.enum_.JichitaiCampaignCategory
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState

data class GetQrFinishResponse(
    val createDate: String,
    val codeisyif: Codeisyif = Codeisyif(-1,null),
    val biscuitif: Biscuitif?,
    @Json(name = "gimeif")
    val gachaif: Gachaif?,
    val aumarketif: Aumarketif?,
    val impartingpointif: Impartingpointif?,
    @Json(name = "santaropointbannerif")
    val santaroPointBannerIf: SantaroPointBannerIf?,
    @Json(name = "campaigninfoif")
    val campaignInfoIf: CampaignInfoIf?,
    @Json(name = "pointexclusionif")
    val pointExclusionIf: PointExclusionIf?,
    @Json(name = "jichitaicampaigninfoif")
    val jichitaiCampaignInfoIf: JichitaiCampaignInfoIf?,
    val logoif: LogoIf?,
    val animationif: AnimationIf?
) {
    /**
     * This is read on each access rather than stored, so it always reflects the current codeisyif,
     * including the Codeisyif(-1, null) default used when that default applies.
     */
    private val magiState: MagiState get() = codeisyif.magiState

    /**
     * Only the top-level codeisyif status is checked here; the sub-blocks' own httpResCd values
     * are not consulted.
     */
    private fun isHttpResponseSuccess(): Boolean = codeisyif.isHttpResponseOk()

    /**
     * The arguments are positional and must follow GetQrFinishModel's parameter order; createDate
     * is not carried into the model.
     */
    fun toModel(): GetQrFinishModel = GetQrFinishModel(
        MagiItem(isHttpResponseSuccess(), magiState),
        biscuitif,
        gachaif,
        aumarketif,
        impartingpointif,
        santaroPointBannerIf,
        campaignInfoIf,
        pointExclusionIf,
        jichitaiCampaignInfoIf,
        logoif,
        animationif
    )

    /**
     * Biscuitif holds the status of one sub-request, reported separately from the top-level
     * codeisyif status.
     */
    data class Biscuitif(
        val httpResCd: Int,
        val resultCd: String? = null,
        val loyaltyPgmInfAttrib: LoyaltyPgmInfAttrib? = null
    ) {
        private fun isHttpResponseOk(): Boolean = httpResCd == HttpStatusCode.OK.code
        private fun isResultCodeSuccess() = resultCd == BiscuitResultCode.SUCCESS.code

        // Both checks must hold. For example, httpResCd 200 with a null resultCd fails unless the
        // SUCCESS code itself is null.
        fun isResultsSuccess(): Boolean = isHttpResponseOk() && isResultCodeSuccess()

        data class LoyaltyPgmInfAttrib(
            val loyaltyPgmTkyKbn: String? = null
        )
    }

    /**
     * campaignDetailCount is taken as sent and is never compared with the size of
     * campaignDetailIf, which may also be null.
     */
    data class CampaignInfoIf(
        @Json(name = "campaignDetailCount")
        val campaignDetailCount: Int,
        @Json(name = "campaigndetailif")
        val campaignDetailIf: List<CampaignDetailIf>?
    )

    data class CampaignDetailIf(
        @Json(name = "title")
        val title: String,
        @Json(name = "point")
        val point: Int,
        val url: String
    ) : Serializable, Parcelable {

        /**
         * Reads must follow the exact order of writeToParcel (title, point, url); a null string
         * read back becomes "" so the non-null properties hold.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: ""
        )

        /**
         * Changing this order or adding a field requires the same change in the Parcel
         * constructor, or the fields are read back shifted.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeInt(point)
            parcel.writeString(url)
        }

        override fun describeContents(): Int = 0

        /**
         * Android finds the Parcelable factory through a static field named CREATOR, which is why
         * the companion object carries that name.
         */
        companion object CREATOR : Parcelable.Creator<CampaignDetailIf> {
            override fun createFromParcel(parcel: Parcel): CampaignDetailIf = CampaignDetailIf(parcel)

            override fun newArray(size: Int): Array<CampaignDetailIf?> = arrayOfNulls(size)
        }
    }

    data class Gachaif(
        val httpResCd: Int,
        val resultCd: String? = null,
        @Json(name = "Gacha")
        val gacha: Gacha? = null
    ) {
        private fun isHttpResponseOk(): Boolean = httpResCd == HttpStatusCode.OK.code
        /**
         * Success requires an exact string match; a null or differently padded resultCd counts as
         * failure.
         */
        private fun isResultCodeSuccess() = resultCd == "00000"
        fun isResultsSuccess(): Boolean = isHttpResponseOk() && isResultCodeSuccess()


        data class Gacha(
            @Json(name = "ticket_count")
            val ticketCount: Int,
            val url: String? = null
        )
    }

    /**
     * The JSON keys campaignDetailCount and campaignDetail are renamed here so they differ from
     * the CampaignInfoIf properties.
     */
    data class JichitaiCampaignInfoIf(
        @Json(name = "campaignDetailCount")
        val jichitaiCampaignDetailCount: Int,
        @Json(name = "campaignDetail")
        val jichitaiCampaignDetail: List<JichitaiCampaignDetail>?
    )

    data class JichitaiCampaignDetail(
        val title: String,
        val category: String,
        val balance: Int,
        val point: Int,
        val name: String,
        val categoryDisplayName: String,
        val content: String,
        val image: String,
        val url: String,
        val text: String
    ) : Serializable, Parcelable {

        /**
         * The ten reads mirror writeToParcel field for field, with two ints (balance, point) after
         * category. A mismatch would silently assign values to the wrong properties.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        /**
         * The detail is hidden if name, categoryDisplayName or content is empty. Otherwise the
         * category decides: a BALANCE detail with balance 0 returns false, a POINT detail with
         * point 5 returns true, LOTTERY always returns true, and an unknown category returns
         * false.
         */
        fun canDisplay(): Boolean {
            if (name.isEmpty() || categoryDisplayName.isEmpty() || content.isEmpty()) {
                return false
            }
            val category = this.category
            return when {
                category == JichitaiCampaignCategory.BALANCE.category -> balance > 0
                category == JichitaiCampaignCategory.POINT.category -> point > 0
                category == JichitaiCampaignCategory.LOTTERY.category -> true
                else -> false
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(category)
            parcel.writeInt(balance)
            parcel.writeInt(point)
            parcel.writeString(name)
            parcel.writeString(categoryDisplayName)
            parcel.writeString(content)
            parcel.writeString(image)
            parcel.writeString(url)
            parcel.writeString(text)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<JichitaiCampaignDetail> {
            override fun createFromParcel(parcel: Parcel): JichitaiCampaignDetail = JichitaiCampaignDetail(parcel)

            override fun newArray(size: Int): Array<JichitaiCampaignDetail?> = arrayOfNulls(size)
        }
    }

    /**
     * resultsReturned is kept as sent and is not checked against the length of santaroPointBanner.
     */
    data class SantaroPointBannerIf(
        @Json(name = "results_returned")
        val resultsReturned: Int,
        @Json(name = "santaropointbanner")
        val santaroPointBanner: List<SantaroPointBanner>?
    )

    /**
     * The open and close dates are kept as raw strings; nothing here parses them or compares them
     * with the current time.
     */
    data class SantaroPointBanner(
        @Json(name = "santaropointbanner_id")
        val santaroPointBannerId: String,
        @Json(name = "open_date")
        val openDate: String,
        @Json(name = "close_date")
        val closeDate: String,
        @Json(name = "santaropointbanner_text1")
        val santaroPointBannerText1: String,
        @Json(name = "santaropointbanner_text2")
        val santaroPointBannerText2: String?,
        @Json(name = "santaropointbanner_text3")
        val santaroPointBannerText3: String?,
        @Json(name = "santaropointbanner_img")
        val santaroPointBannerImg: String
    ): Serializable

    /**
     * The point fields are nullable independently of the result codes, so a successful response
     * may still lack some of them.
     */
    data class Impartingpointif(
        val httpResCd: Int,
        val resultCd: String? = null,
        val reasonCd: String? = null,
        val impartingBasePoint: Int?,
        val impartingSmaPrePoint: Int?,
        val impartingMerchantPoint: Int?,
        val impartingStarPoint: Int?,
        val impartingSantaroPoint: Int?
    ) {
        private fun isHttpResponseOk(): Boolean = httpResCd == HttpStatusCode.OK.code
        private fun isResultCodeSuccess(): Boolean = resultCd == "00"
        private fun isReasonCode(): Boolean = reasonCd == "000"
        /**
         * All three codes must match: HTTP OK, resultCd "00" and reasonCd "000". A null code in
         * any of them fails.
         */
        fun isResultsSuccess(): Boolean = isHttpResponseOk() && isResultCodeSuccess() && isReasonCode()
    }

    data class LogoIf(
        val image: String?
    )

    data class AnimationIf(
        val url: String?
    )

    /**
     * Both fields are optional, so callers must handle an exclusion block that has text but no
     * url, or the reverse.
     */
    data class PointExclusionIf(
        @Json(name = "text")
        val text: String?,
        @Json(name = "url")
        val url: String?
    )

}
