/*
 * Both hooks have empty default bodies, so implementers override only what they need.
 */
package jp.co.evvetro.ppsdk.core.interfaces

interface PP3CLibraryContextIF {

    /**
     * コールバックを設定するためのメソッド
     * @return なし
     */
    fun setupCallback(){}

    /**
     *ライブラリ内の各クラスへのインスタンスを設定
     */
    fun setupComponent(){}
}
