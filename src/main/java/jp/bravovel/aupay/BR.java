/*
 * Integer ids for the data binding variables the layouts bind; InnerBrLookup in
 * DataBinderMapperImpl maps each id back to its name.
 */
package jp.bravovel.aupay;

public class BR {
    public static final int _all = 0;

    public static final int auPayViewModel = 1;

    public static final int barcodeViewModel = 2;

    public static final int privacyPolicyViewModel = 3;

    public static final int readQrCodeViewModel = 4;

    public static final int settlementViewModel = 5;

    public static final int visible = 6;
}
