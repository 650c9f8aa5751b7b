/*
 * At class load, maps PP3CPPSdkState ordinals to branch numbers: WORK 1, LOADING 2, all other
 * ordinals 0.
 */
package jp.co.evvetro.ppsdk.core.logsend.logsendmanager;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;

// PP3CPPSdkState の ordinal から分岐番号への対応表
public abstract class LogSendStateMap {
    public static final int[] $SwitchMap$jp$co$evvetro$ppsdk$core$interfaces$PP3CPPSdkState;

    static {
        // Sized by values() so every ordinal is a valid index; a constant missing at run time is
        // skipped.
        int[] ordinals = new int[PP3CPPSdkState.values().length];
        try {
            ordinals[PP3CPPSdkState.WORK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PP3CPPSdkState.LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$jp$co$evvetro$ppsdk$core$interfaces$PP3CPPSdkState = ordinals;
    }
}
