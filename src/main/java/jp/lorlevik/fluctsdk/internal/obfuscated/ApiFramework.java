/*
 * Maps each API framework to its numeric code and turns a list of frameworks into one
 * comma-separated string for request parameters, with duplicates removed and the codes sorted.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.SortedSet;
import java.util.TreeSet;

import jp.lorlevik.fluctsdk.LorlevikUtils;

public enum ApiFramework {
    MRAID2(5),
    MRAID3(6),
    OMID1(7),
    ;

    @VisibleForTesting
    @NonNull
    static SortedSet<String> sortedCodes(@NonNull ApiFramework... frameworks) {
        // A TreeSet of strings drops duplicates and sorts the codes, so MRAID3, MRAID2, MRAID3
        // gives 5 then 6. String order matches numeric order only while every code is one digit,
        // as all three are.
        SortedSet<String> codeStrings = new TreeSet<String>();

        for (ApiFramework framework : frameworks) {
            codeStrings.add(framework.getCode());
        }

        return codeStrings;
    }

    @NonNull
    public static String joinCodes(@NonNull ApiFramework... frameworks) {
        return LorlevikUtils.join(",", sortedCodes(frameworks));
    }

    ApiFramework(int code) {
        this.code = code;
    }

    private final int code;

    @NonNull
    public String getCode() {
        return String.valueOf(code);
    }
}
