/*
 * Static checks on Build fields that let callers turn away certain devices; both return false when
 * the field they read is null.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.os.Build;

import java.util.Locale;

/**
 * Shared Util class to detect known device quirks
 */
public class DeviceQuirks {

    public static boolean isOppoRestrictedModel() {
        String manufacturer = Build.MANUFACTURER;
        // Lowercasing with Locale.ROOT keeps the comparison independent of the device language.
        if (manufacturer == null ||
                !manufacturer.toLowerCase(Locale.ROOT).equals("oppo")) {
            return false;
        }
        String model = Build.MODEL;
        if (model == null) {
            return false;
        }
        String lowercasedModel = model.toLowerCase(Locale.ROOT);
        return lowercasedModel.equals("cph2185") || lowercasedModel.equals("cph2179");
    }

    public static boolean isAmazonDevice() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return false;
        }
        // Unlike the check above, this match is exact and case-sensitive.
        return manufacturer.equals("Amazon");
    }
}
