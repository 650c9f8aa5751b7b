package jp.co.evvetro.ppsdk.notice.controller.noticeresource

/**
 * 通知リソース更新の結果
 */
enum class UpdateResult {
    /** 更新した */
    Success,
    /** 更新に失敗した */
    Failure,
    /** 更新の必要がなかった */
    NoProcessing,
}
