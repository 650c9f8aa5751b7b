/*
 * Runs the download step and then the parse step on the IO dispatcher, and hands the result to a
 * callback. The steps share data only through jsonRef and resultRef.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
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

    suspend fun load() {
        withContext(Dispatchers.IO) {
            RawDataFetcher(repository, jsonRef).invoke()
        }

        withContext(Dispatchers.IO) {
            UserInfoParser(jsonRef, repository, resultRef).invoke()
        }

        // If the parser left no result, for example because jsonRef stayed null, an error entity
        // is substituted so the callback never receives null.
        if (resultRef.element == null) {
            resultRef.element = UserInfoRepository.createErrorInfo()
        }


        callback(resultRef.element!!)
    }
}
