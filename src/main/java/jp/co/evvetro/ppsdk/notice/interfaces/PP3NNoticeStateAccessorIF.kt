/*
 * Single-method contract that lets internal modules read the notice state as a boolean.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

/**
 * 内部モジュール向けのインターフェクラス。
 */
interface PP3NNoticeStateAccessorIF {
    fun getNoticeState(): Boolean
}
