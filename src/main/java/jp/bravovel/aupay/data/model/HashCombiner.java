package jp.bravovel.aupay.data.model;

/**
 * ハッシュ値を組み合わせるためのユーティリティクラス
 */
public abstract class HashCombiner {

    /**
     * 文字列をハッシュ値に変換し、現在の結果と倍率に従って結合します。
     *
     * @param str    ハッシュ化する文字列
     * @param result 現在の結果
     * @param mulVal 乗算するための倍率値
     * @return 組み合わされたハッシュ値
     */
    public static int combineHash(String str, int result, int mulVal) {
        // Null str throws; overflow wraps. Hash 10, result 1, mulVal 31 gives 341.
        int temp = str.hashCode() + result;
        return mulVal * temp;
    }
}
