package jp.co.evvetro.ppsdk.core.user_information_disclosure.model

import E6.f0_2
import E6.withContext
import jp.co.evvetro.ppsdk.core.user_information_disclosure.entity.UserInfoEntity
import kotlin.jvm.internal.Ref

/**
 * データをダウンロードし、画面構成用データUserInfoEntityに変換してコールバックに渡すクラス.
 */
class UserInfoLoader(
    private val resultRef: Ref.ObjectRef<UserInfoEntity?>,
    private val repository: UserInfoRepository,
    private val callback: (UserInfoEntity) -> Unit,
    private val jsonRef: Ref.ObjectRef<String?>
) {

    /**
     * Fetching must finish before parsing, because the parser reads jsonRef, which the fetch
     * fills.
     */
    suspend fun load() {
        withContext(f0_2.b()) {
            RawDataFetcher(repository, jsonRef).invoke()
        }

        withContext(f0_2.a()) {
            UserInfoParser(jsonRef, repository, resultRef).invoke()
        }

        // Guarantees the callback always receives an entity and never null.
        if (resultRef.element == null) {
            resultRef.element = UserInfoRepository.createErrorInfo()
        }


        callback(resultRef.element!!)
    }
}
