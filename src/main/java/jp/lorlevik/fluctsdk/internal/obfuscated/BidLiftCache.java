/*
 * Process-wide cache of ad data keyed by two strings joined with an underscore. A caller stores an
 * AdapterFactory with put. A later getAndRemove hands that entry out only when its price meets the
 * parsed price point, and removes it only on that match.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;

public class BidLiftCache {
    private static final String TAG = "g";

    @Nullable
    private static BidLiftCache instance;
    @NonNull
    private final Map<String, AdapterFactory> cache = new HashMap<String, AdapterFactory>();

    /**
     * BidLiftCacheのインスタンスを取得するStatic関数
     *
     * @return シングルトンのインスタンス
     */
    @NonNull
    public static BidLiftCache getInstance() {
        if (instance == null) {
            instance = new BidLiftCache();
        }
        return instance;
    }

    /**
     * このメソッドは広告データを保存します。
     *
     * 広告データには"g_s"というkey値がつけられ保存されます。
     *
     * @param g     keyの前半
     * @param s     keyの後半
     * @param value 保存する広告データ
     */
    public void put(@NonNull String g, @NonNull String s, @NonNull AdapterFactory value) {
        // A second put for the same pair replaces the earlier entry.
        cache.put(buildKey(g, s), value);
        LorlevikInternalLog.d(TAG, "BidLiftCache set g: %s, s: %s", g, s);
    }

    /**
     * このメソッドは保存してある広告データの取得を行います。
     * 取得した広告データは"g_s"というkey値と一緒に削除されます。
     *
     * @param g          keyの前半
     * @param s          keyの後半
     * @param pricePoint 比較に使う価格
     * @return 広告データ、もしくはnull
     */
    @Nullable
    public AdapterFactory getAndRemove(@NonNull String g, @NonNull String s, @NonNull String pricePoint) {
        AdapterFactory cached = cache.get(buildKey(g, s));
        if (cached == null) {
            LorlevikInternalLog.d(TAG, "BidLiftCache getAndRemove not match line item g: %s, s: %s, pp: %s", g, s, pricePoint);
            return null;
        }

        // Example: a cached price of 120 with a pricePoint that parses to 100 returns the entry
        // and removes it, and an equal price also matches. A pricePoint of 150, or one the parser
        // returns null for, returns null and leaves the entry cached for a later call.
        Double pp = PricePointParser.parsePricePoint(pricePoint);
        if (pp == null || cached.getPrice() < pp) {
            // pricePointが取れない or 保存している広告データの価格がpricePointを下回る場合
            LorlevikInternalLog.d(TAG, "BidLiftCache getAndRemove not match line item g: %s, s: %s, pp: %s", g, s, pricePoint);
            return null;
        }

        LorlevikInternalLog.d(TAG, "match creative. price: %s, pricePoint: %s", cached.getPrice(), pp);
        cache.remove(buildKey(g, s));
        return cached;
    }

    private String buildKey(@NonNull String g, @NonNull String s) {
        // With g "a" and s "b" the key is "a_b"; put and getAndRemove both build keys here, so
        // they always agree.
        return g + "_" + s;
    }
}
