/*
 * Builds lookup tables once, when the class loads, that map an enum constant's ordinal to a small
 * case number used by switch statements: GeoDetectState IN through REMOVE become 1 to 6, and
 * PPGEOEvent AT, LEFT, INSIDE and NONE become 1 to 4.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect;

import jp.co.evvetro.ppsdk.geo.PPGEOEvent;

// Ordinal lookup tables for enum switches; the field is assigned the GeoDetectState table.
public abstract class GeoEventSwitchMaps {

    public static final int[] $SwitchMap$jp$co$evvetro$ppsdk$geo$l2$geodetect$GeoDetectState;

    static {
        // The table is sized by values().length, so every ordinal has a slot; a constant not
        // listed keeps 0 and matches no case.
        int[] stateMap = new int[GeoDetectState.values().length];
        // Each assignment has its own guard, so a constant missing at run time (NoSuchFieldError)
        // skips only its own entry and the others are still filled in.
        try {
            stateMap[GeoDetectState.IN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            stateMap[GeoDetectState.OUT.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            stateMap[GeoDetectState.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            stateMap[GeoDetectState.INSIDE.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            stateMap[GeoDetectState.REGISTER.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            stateMap[GeoDetectState.REMOVE.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        int[] eventMap = new int[PPGEOEvent.values().length];
        try {
            eventMap[PPGEOEvent.AT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            eventMap[PPGEOEvent.LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            eventMap[PPGEOEvent.INSIDE.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            eventMap[PPGEOEvent.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$jp$co$evvetro$ppsdk$geo$l2$geodetect$GeoDetectState = stateMap;
    }
}
