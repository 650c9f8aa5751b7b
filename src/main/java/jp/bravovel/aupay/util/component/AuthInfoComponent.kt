/*
 * Keeps an auth ID in process memory and stores it only when the calling app is recognised.
 * isAuthApp compares ConcealmentComponent's value against Base64 forms of the known hashes.
 * saveAuthIDIfNeeded uses isAuthApp as a gate before storing.
 */
package jp.bravovel.aupay.util.component

import jp.bravovel.aupay.util.extension.isNotNullOrEmpty

import org.koin.core.component.KoinComponent

import timber.log.Timber

object AuthInfoComponent : KoinComponent {

    enum class AuthAppHash(private val developmentHashValue: String, private val commercialHashValue: String, private val playStoreHashValue: String) {
        TOYOTA_HASH("5ad0f664887772bef0f043cc3c50ff375a2b00ae99d3e6cc4a6d2ac9244f8789",
            "5ad0f664887772bef0f043cc3c50ff375a2b00ae99d3e6cc4a6d2ac9244f8789", //商用
            "b1192d39b2e0e564e8cb1ee13ac53fd189977b278c1d56328cb8e96300aee021") //playストア
        ;

        /**
         * Compares against the Base64 of each hash string's own UTF-8 bytes. Only the commercial
         * and Play Store values take part.
         */
        fun matchesAuthAppHash(secHashFromSourceApp: String?): Boolean {
            val encoded = when {
                secHashFromSourceApp == ConcealmentComponent.toBase64(commercialHashValue.toByteArray()) -> true
                secHashFromSourceApp == ConcealmentComponent.toBase64(playStoreHashValue.toByteArray()) -> true
                else -> false
            }
            return encoded
        }
    }

    /**
     * Held in the object only, so it lasts for the life of the process.
     */
    private var authID: String? = null

    /**
     * @return AuthIDがnullでも空でもないかどうかを返す
     **/
    fun hasAuthId() = authID.isNotNullOrEmpty()


    /**
     * The comparison is case-sensitive, and two nulls compare equal, so with no stored ID a null
     * argument returns true.
     */
    fun comparePreviousAuthIDWith(currentAuthID: String?): Boolean = authID.equals(currentAuthID, false)

    val isAuthApp: Boolean
        get() {
            // Read on every access, so the result follows the current concealment value. The first
            // matching entry returns true.
            val secHashFromSourceApp = ConcealmentComponent.getConcealment()
            AuthAppHash.entries.forEach {
                if (it.matchesAuthAppHash(secHashFromSourceApp)) return true
            }
            return false
        }


    fun loadAuthID(): String? {
        return authID
    }

    fun saveAuthIDIfNeeded(authID: String?){
        // When the caller is not recognised the call does nothing and any earlier ID stays. A null
        // authID from a recognised app clears the stored one.
        if (!isAuthApp) return
        Timber.d("authID set complete")
        Timber.d("save AuthID")

        AuthInfoComponent.authID = authID
    }
}
