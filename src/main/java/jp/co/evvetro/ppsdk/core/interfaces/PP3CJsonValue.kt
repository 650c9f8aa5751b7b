package jp.co.evvetro.ppsdk.core.interfaces

/**
 * JSONの値が存在することを確認して、内容をインスタンスにコピーするための
 * クラスです。
 * キーが存在しない場合とキーが存在し、JSONがnullの場合にとりだせる値を
 * nullに統一します。
 * ライブラリの内部実装用のクラスです。
 */
class PP3CJsonValue<T> internal constructor(
        /**
         * keyが存在するかどうか。
         * JSONObjectに対して、`.has("key")`で取得可能です。
         */
        val isKeyExist: Boolean,
        /**
         * keyに紐付けられた値がnullかどうか。
         * JSONObjectに対して`.isNull("key")`で取得可能です。
         */
        val isNull: Boolean,
        /**
         * JSONObjectに格納されている値。
         * keyが存在しない場合かnullの場合はnull参照が設定されます。
         */
        val value: T?
)
