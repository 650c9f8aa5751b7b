package app.res;

/**
 * Splits as package 0x7f, type 0x04, entry 0x0488; keep the type byte when editing.
 */
public abstract class AnimIds {

    public static int animLowerA = 0x7f040488;
}
