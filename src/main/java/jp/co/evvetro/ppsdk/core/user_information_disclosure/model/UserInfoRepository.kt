/*
 * Holds the base URL for the disclosure data and delegates fetching to the injected TextFetcher.
 * The URL is built once in the constructor from the disclosure domain, a fixed /ppsdk3/ segment
 * and a SHA-256 hash of "android/" plus the current display mode string, then passed through
 * ServerSetting.url. createErrorInfo supplies the fallback entity that the parser and the loader
 * use.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.model

import jp.zenrador.myponta.common.ServerSetting
import android.content.Context
import jp.co.evvetro.ppsdk.core.consts.PP3CConst
import jp.co.evvetro.ppsdk.core.consts.PP3CUserInformationDisclosureType
import jp.co.evvetro.ppsdk.core.network.request.TextFetcher
import jp.co.evvetro.ppsdk.core.user_information_disclosure.entity.UserInfoEntity
import jp.co.evvetro.ppsdk.core.util.DarkModeUtil
import jp.co.evvetro.ppsdk.core.util.UrlEncoder

class UserInfoRepository(
    context: Context,
    val type: PP3CUserInformationDisclosureType,
    private val httpRequest: TextFetcher): TextFetcher {

    /**
     * Declared before the init block, so it is already set when buildUrl runs.
     */
    private val platformPath = UrlEncoder.sha256("android/" + DarkModeUtil.getModeString(context))
    lateinit var urlPath: String
    init {
        buildUrl()
    }

    companion object {
        fun createErrorInfo(): UserInfoEntity {
            return UserInfoEntity().apply {
                title = "エラー"
                content = "現在のネットワークは接続できません。\nしばらく経ってから、もう一度接続を試してください。"
            }
        }
    }

    override fun fetch(url: String): String {
        return httpRequest.fetch(url)
    }

    fun buildUrl() {
        val strBuilder =  ServerSetting.url("https://" + PP3CConst.getUserInformationDisclosureDomain() + "/ppsdk3/" + platformPath)
        urlPath = strBuilder
    }
}
