/*
 * Holder with final fields for one placement of an ad request. The constructor keeps the caller's
 * list reference, so later changes to that list show through adTypes.
 */
package io.norsavex.arutana.utils.params.request;

import java.util.ArrayList;

/**
 * One placement of an ad request: its id, the ad type ids asked for and how many ads (n).
 */
public final class Placement {
    public final String id;
    public final ArrayList adTypes;
    public final int n;

    public Placement(String id, ArrayList adTypes, int n) {
        this.id = id;
        this.adTypes = adTypes;
        this.n = n;
    }
}
