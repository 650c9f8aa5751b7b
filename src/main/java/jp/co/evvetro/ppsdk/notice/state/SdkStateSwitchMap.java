/*
 * Holds a table from each PP3CPPSdkState ordinal to a case number: 1 to 4 for WORK, STOP,
 * REMOTE_STOP and LOADING, and 0 for any other state.
 */
package jp.co.evvetro.ppsdk.notice.state;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;

public abstract class SdkStateSwitchMap {
    public static final int[] $SwitchMap$jp$co$evvetro$ppsdk$core$interfaces$PP3CPPSdkState;

    // Maps each SDK state ordinal to its switch case number
    static {
        int[] map = new int[PP3CPPSdkState.values().length];
        // Each assignment is guarded on its own, so a constant missing at run time leaves its slot
        // at 0 instead of failing class initialization.
        try {
            map[PP3CPPSdkState.WORK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PP3CPPSdkState.STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PP3CPPSdkState.REMOTE_STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[PP3CPPSdkState.LOADING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$jp$co$evvetro$ppsdk$core$interfaces$PP3CPPSdkState = map;
    }
}
