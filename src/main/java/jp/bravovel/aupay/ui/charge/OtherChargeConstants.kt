package jp.bravovel.aupay.ui.charge

/**
 * その他チャージ系
 * 定数クラス
 */
object OtherChargeConstants {
    /**未初期化0*/
    const val UNINITIALIZED_VALUE_ZERO = 0

    /**未初期化-1*/
    const val UNINITIALIZED_VALUE_INT = -1

    /**未初期化-1*/
    const val UNINITIALIZED_VALUE_LONG = -1L
}
