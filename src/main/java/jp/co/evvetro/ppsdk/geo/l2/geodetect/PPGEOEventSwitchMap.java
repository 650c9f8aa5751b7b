/*
 * Maps PPGEOEvent ordinals to switch case numbers, LEFT to 1 and INSIDE to 2; every other
 * constant, AT and NONE included, stays 0 and matches no case.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect;

import jp.co.evvetro.ppsdk.geo.PPGEOEvent;

// Ordinal lookup table for switches over PPGEOEvent.
public abstract class PPGEOEventSwitchMap {

    public static final int[] $SwitchMap$jp$co$evvetro$ppsdk$geo$PPGEOEvent;

    static {
        int[] eventMap = new int[PPGEOEvent.values().length];
        try {
            eventMap[PPGEOEvent.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            eventMap[PPGEOEvent.INSIDE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$jp$co$evvetro$ppsdk$geo$PPGEOEvent = eventMap;
    }
}
