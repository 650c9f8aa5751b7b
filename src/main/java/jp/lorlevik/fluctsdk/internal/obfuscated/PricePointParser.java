/*
 * Turns a price point string into a number, for comparing against bid prices.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * PricePointの解析を行うクラス
 */
public class PricePointParser {

    /**
     * PricePointを数値に変換する
     * 書式チェックなどは厳しくチェックせず、最低限チェックする。
     */
    @Nullable
    public static Double parsePricePoint(@NonNull final String pricePoint) {
        // split drops trailing empty strings. So "pp_" gives one part and returns null, "a_1.5"
        // gives 1.5, and "a_b_1" returns null.
        final String [] price = pricePoint.split("_");
        if(price.length != 2) {
            return null;
        }
        try {
            return Double.parseDouble(price[price.length - 1]);
        } catch(NumberFormatException ignore) {
        }
        return null;
    }
}
