package app.res;

/**
 * Fields are static but not final, so they are not compile-time constants. Javac does not inline
 * them, and they cannot be used as switch case labels.
 */
public abstract class StringIds {

    public static int stringLowerA = 0x7f060038;
    public static int stringLowerB = 0x7f060039;
    public static int stringLowerC = 0x7f06003a;
    public static int stringLowerD = 0x7f06003b;
    public static int stringLowerE = 0x7f06003c;
    public static int stringLowerF = 0x7f06003d;
    public static int stringLowerG = 0x7f06003e;
    public static int stringLowerH = 0x7f06003f;
    /**
     * Entries jump from 0x003f to 0x006c, so ids here are not contiguous.
     */
    public static int stringLowerI = 0x7f06006c;
    public static int stringLowerJ = 0x7f0603ba;
    public static int stringLowerK = 0x7f0603bb;
    public static int stringLowerL = 0x7f0603bd;
    public static int stringLowerM = 0x7f0603bf;
    public static int stringLowerN = 0x7f0603cc;
    public static int stringLowerO = 0x7f0603cd;
    public static int stringLowerP = 0x7f0603ce;
    public static int stringLowerQ = 0x7f0603cf;
    public static int stringLowerR = 0x7f0603d0;
    public static int stringLowerS = 0x7f0603d3;
    public static int stringLowerT = 0x7f0603d4;
    public static int stringLowerU = 0x7f0603e2;
}
