package app.res;

/**
 * Values follow 0xPPTTEEEE: package 0x7f, type byte 0x01, then a 16-bit entry index.
 */
public abstract class AttrIds {

    public static int attrLowerA = 0x7f01001e;
    public static int attrLowerB = 0x7f01001f;
    public static int attrLowerC = 0x7f010032;
    public static int attrLowerD = 0x7f010033;
}
