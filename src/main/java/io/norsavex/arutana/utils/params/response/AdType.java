/*
 * Value holder filled by Creative.create, which uses id, width and height of 0 when the creative
 * has no adType object.
 */
package io.norsavex.arutana.utils.params.response;

/**
 * Ad type of a creative (1 banner, 2 interstitial, 3 video) with the creative's size in pixels.
 */
public final class AdType {
    public final int id;
    public final int width;
    public final int height;

    public AdType(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }
}
