package app.res;

/**
 * Type byte 0x03; entry 0x0001 must match the resource table packaged with the app.
 */
public abstract class LayoutIds {

    public static int layoutLowerA = 0x7f030001;
}
