package jp.co.evvetro.ppsdk.core.user_information_disclosure.model

import kotlin.jvm.internal.Ref

/**
 * データをダウンロードするクラス.
 */
class RawDataFetcher(
    private val repository: UserInfoRepository,
    private val jsonRef: Ref.ObjectRef<String?>
) {

    /**
     * Stores the fetched body in the shared reference that UserInfoParser reads afterwards.
     */
    fun invoke() {
        // Fetch raw JSON data from the repository
        val rawData = repository.fetch(repository.urlPath + "/data.json.gz")
        jsonRef.element = rawData
    }
}
