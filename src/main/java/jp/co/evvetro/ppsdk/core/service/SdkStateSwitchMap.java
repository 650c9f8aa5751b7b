/*
 * On class load, records a branch number per PP3CPPSdkState ordinal: WORK 1, STOP 2, REMOTE_STOP
 * 3, LOADING 4; unlisted ordinals stay 0.
 */
package jp.co.evvetro.ppsdk.core.service;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;

// PP3CPPSdkState の ordinal から分岐番号への対応表
public abstract class SdkStateSwitchMap {
    public static final int[] $SwitchMap$jp$co$evvetro$ppsdk$core$interfaces$PP3CPPSdkState;

    static {
        // The array length follows values(), so any ordinal fits; a constant absent at run time
        // keeps slot 0.
        int[] ordinals = new int[PP3CPPSdkState.values().length];
        try {
            ordinals[PP3CPPSdkState.WORK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PP3CPPSdkState.STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PP3CPPSdkState.REMOTE_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PP3CPPSdkState.LOADING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$jp$co$evvetro$ppsdk$core$interfaces$PP3CPPSdkState = ordinals;
    }
}
