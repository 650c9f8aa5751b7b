package app.res;

/**
 * Type byte 0x0f; entries 0x0003 and 0x0006 to 0x0008 are skipped.
 */
public abstract class MenuIds {

    public static int menuLowerA = 0x7f0f0002;
    public static int menuLowerB = 0x7f0f0004;
    public static int menuLowerC = 0x7f0f0005;
    public static int menuLowerD = 0x7f0f0009;
    public static int menuLowerE = 0x7f0f000a;
}
