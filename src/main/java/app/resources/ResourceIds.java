/*
 * Defines public static int fields and int arrays that other code reads by field name. There are
 * no methods, so each value is set only by the class initializer. That initializer runs once, on
 * first use of the class, and applies the initializers in the order they are written. Every int
 * field holds a value from 0 to 73, while the arrays hold much larger values. No code here ties a
 * given int to a given array, so any pairing lives in the callers. No member is final, so any code
 * with access can overwrite any of them later.
 */
package app.resources;

// Attribute index constants and styleable attribute id arrays.
public abstract class ResourceIds {
    /**
     * These fields are static but not final, so they are not constant expressions. They cannot be
     * switch case labels or annotation values. The compiler also does not inline them into other
     * classes, so a caller always reads the value current at run time, including any value another
     * class has assigned since start-up.
     */
    public static int resA0 = 12;
    public static int resA1 = 34;
    public static int resA3 = 10;
    public static int resA5 = 13;
    public static int resA6 = 3;
    public static int resA7 = 26;
    /**
     * resA1 and resA8 both hold 34, but they are separate variables. Assigning resA8 at run time
     * leaves resA1 at 34, so code that compares the two would then see them differ.
     */
    public static int resA8 = 34;
    public static int resB0 = 13;
    public static int resB1 = 35;
    /**
     * With no initializer, this field takes Java's default of 0 when the class is loaded, exactly
     * as if it read = 0. Together with resC4 through resF4 it forms the run 0, 1, 2, 3, 4.
     */
    public static int resB4;
    public static int resB5 = 14;
    public static int resB6 = 4;
    public static int resB8 = 35;
    public static int resC0 = 14;
    public static int resC1 = 36;
    /**
     * Defaults to 0. From here resC3 through resL3 rise by one, 0 through 9, with no gap.
     */
    public static int resC3;
    public static int resC4 = 1;
    public static int resC5 = 15;
    public static int resC6 = 5;
    public static int resC7;
    public static int resC8 = 36;
    public static int resD0 = 15;
    public static int resD1 = 37;
    public static int resD3 = 1;
    public static int resD4 = 2;
    public static int resD5 = 16;
    public static int resD6 = 6;
    public static int resD7 = 1;
    public static int resD8 = 37;
    public static int resE0 = 16;
    /**
     * The run of fields ending in 1 climbs by one from resa1 = 8 up to resD1 = 37, then jumps to
     * 39 here, skipping 38. So resA1 through resD1 equal resA8 through resD8, but resE1 is 39
     * while resE8 is 38.
     */
    public static int resE1 = 39;
    public static int resE3 = 2;
    public static int resE4 = 3;
    public static int resE5 = 17;
    public static int resE7 = 2;
    public static int resE8 = 38;
    public static int resF0 = 17;
    public static int resF1 = 40;
    public static int resF3 = 3;
    public static int resF4 = 4;
    public static int resF5 = 18;
    public static int resF7 = 3;
    public static int resF8 = 39;
    /**
     * Defaults to 0 and starts the unsuffixed run resG = 0, resH = 1, up to resZ = 19, each letter
     * one higher than the one before.
     */
    public static int resG;
    public static int resG0 = 18;
    public static int resG1 = 41;
    public static int resG3 = 4;
    public static int resG5 = 19;
    public static int resG7 = 4;
    public static int resG8 = 40;
    public static int resH = 1;
    public static int resH0 = 19;
    public static int resH3 = 5;
    public static int resH5 = 20;
    /**
     * Defaults to 0. resH6 through resQ6 then count 0 through 9, so resQ6 = 9 is the highest in
     * that run.
     */
    public static int resH6;
    public static int resH7 = 5;
    public static int resH8 = 41;
    public static int resI = 2;
    public static int resI0 = 20;
    public static int resI3 = 6;
    public static int resI5 = 21;
    public static int resI6 = 1;
    public static int resI7 = 6;
    public static int resI8 = 42;
    public static int resJ = 3;
    public static int resJ0 = 21;
    public static int resJ3 = 7;
    public static int resJ5 = 22;
    public static int resJ6 = 2;
    public static int resJ7 = 7;
    public static int resJ8 = 43;
    public static int resK = 4;
    /**
     * The run that counts up from reso0 = 0 through resJ0 = 21 stops here: resK0 is 23, not 22.
     * Code that derives one field from its neighbour by adding one would be off by one at this
     * point.
     */
    public static int resK0 = 23;
    /**
     * Defaults to 0, with resL1 = 1 after it. resN1 = 0, resO1 = 1 and resP1 = 2 form another
     * short run, so value 0 appears under several names ending in 1.
     */
    public static int resK1;
    /**
     * Defaults to 0 and begins resK2 through resQ2, which rise by one to 6.
     */
    public static int resK2;
    public static int resK3 = 8;
    public static int resK5 = 23;
    public static int resK6 = 3;
    public static int resK7 = 8;
    public static int resK8 = 44;
    public static int resL = 5;
    public static int resL1 = 1;
    public static int resL2 = 1;
    public static int resL3 = 9;
    public static int resL5 = 24;
    public static int resL6 = 4;
    public static int resL7 = 9;
    public static int resL8 = 45;
    public static int resM = 6;
    public static int resM2 = 2;
    public static int resM5 = 25;
    public static int resM6 = 5;
    public static int resM7 = 10;
    public static int resM8 = 46;
    public static int resN = 7;
    public static int resN1;
    public static int resN2 = 3;
    public static int resN3;
    public static int resN5 = 26;
    public static int resN6 = 6;
    /**
     * In the run resC7 = 0 through resM7 = 10, two values are skipped: resN7 is 12 (no 11) and
     * resO7 is 14 (no 13).
     */
    public static int resN7 = 12;
    public static int resN8 = 47;
    public static int resO = 8;
    public static int resO0 = 3;
    public static int resO1 = 1;
    public static int resO2 = 4;
    public static int resO3 = 1;
    public static int resO5 = 27;
    public static int resO6 = 7;
    public static int resO7 = 14;
    public static int resO8 = 48;
    public static int resP = 9;
    public static int resP1 = 2;
    public static int resP2 = 5;
    public static int resP3 = 2;
    public static int resP5 = 28;
    public static int resP6 = 8;
    public static int resP8 = 49;
    public static int resQ = 10;
    public static int resQ0;
    public static int resQ2 = 6;
    public static int resQ3 = 3;
    public static int resQ4;
    /**
     * The run of fields ending in 5 counts by one from reso5 = 1 to resP5 = 28, then jumps to 31
     * here. Nothing in this class holds 29 or 30 in that run, and resR5 through resU5 continue 32
     * to 35.
     */
    public static int resQ5 = 31;
    public static int resQ6 = 9;
    public static int resQ7;
    public static int resQ8 = 50;
    public static int resR = 11;
    public static int resR3 = 4;
    public static int resR4 = 1;
    public static int resR5 = 32;
    public static int resR8 = 51;
    public static int resS = 12;
    /**
     * Defaults to 0. resS2 through resZ2 count 0 through 7.
     */
    public static int resS2;
    public static int resS3 = 5;
    public static int resS4 = 2;
    public static int resS5 = 33;
    /**
     * Defaults to 0. resS7 through resZ7 count 0 through 7, the same pattern as resS2 through
     * resZ2, yet the two groups are unrelated variables.
     */
    public static int resS7;
    public static int resS8 = 52;
    public static int resT = 13;
    /**
     * Defaults to 0, with resU0 = 1 next. resV0 is 3, skipping 2, and resW0 through resZ0 continue
     * 4 through 7.
     */
    public static int resT0;
    public static int resT2 = 1;
    public static int resT3 = 6;
    public static int resT4 = 3;
    public static int resT5 = 34;
    public static int resT7 = 1;
    public static int resT8 = 53;
    public static int resU = 14;
    public static int resU0 = 1;
    public static int resU2 = 2;
    public static int resU3 = 7;
    public static int resU4 = 4;
    public static int resU5 = 35;
    public static int resU7 = 2;
    public static int resU8 = 54;
    public static int resV = 15;
    public static int resV0 = 3;
    public static int resV2 = 3;
    /**
     * resN3 through resU3 count 0 through 7, then this field jumps to 11 and resW3 to 12. Values
     * 8, 9 and 10 do not appear in this run.
     */
    public static int resV3 = 11;
    public static int resV7 = 3;
    public static int resV8 = 55;
    public static int resW = 16;
    public static int resW0 = 4;
    public static int resW2 = 4;
    public static int resW3 = 12;
    /**
     * Defaults to 0. resX4, resY4 and resZ4 follow as 1, 2 and 3.
     */
    public static int resW4;
    public static int resW7 = 4;
    public static int resW8 = 56;
    public static int resX = 17;
    public static int resX0 = 5;
    public static int resX2 = 5;
    public static int resX4 = 1;
    public static int resX7 = 5;
    public static int resX8 = 57;
    public static int resY = 18;
    public static int resY0 = 6;
    public static int resY2 = 6;
    public static int resY3;
    public static int resY4 = 2;
    public static int resY7 = 6;
    public static int resY8 = 58;
    public static int resZ = 19;
    public static int resZ0 = 7;
    public static int resZ2 = 7;
    public static int resZ3 = 1;
    public static int resZ4 = 3;
    public static int resZ7 = 7;
    public static int resZ8 = 59;
    /**
     * resa0 through resg0 count 20 to 26. This overlaps the other run ending in 0: resI0 and resa0
     * both hold 20, and resd0 and resK0 both hold 23.
     */
    public static int resa0 = 20;
    public static int resa1 = 8;
    public static int resa3 = 8;
    public static int resa4 = 2;
    public static int resa5 = 4;
    /**
     * Defaults to 0. resa7 through resz7 and then resA7 count 0 to 26 without a gap, continuing
     * from lowercase into uppercase letters.
     */
    public static int resa7;
    /**
     * The fields ending in 8 form one unbroken run from resa8 = 8 through resz8 = 33 and resA8 =
     * 34 through resZ8 = 59. The run continues into resa9 = 60.
     */
    public static int resa8 = 8;
    public static int resa9 = 60;
    public static int resb0 = 21;
    public static int resb1 = 9;
    public static int resb3 = 9;
    public static int resb4 = 3;
    public static int resb5 = 5;
    public static int resb6;
    public static int resb7 = 1;
    public static int resb8 = 9;
    public static int resb9 = 61;
    public static int resc0 = 22;
    public static int resc1 = 10;
    public static int resc3 = 10;
    public static int resc4 = 4;
    public static int resc5 = 6;
    public static int resc7 = 2;
    public static int resc8 = 10;
    /**
     * resb9 is 61 but resc9 is 64, so 62 and 63 are skipped. The run then goes on to resl9 = 73,
     * the highest int value in the class.
     */
    public static int resc9 = 64;
    public static int resd0 = 23;
    public static int resd1 = 11;
    public static int resd3 = 11;
    /**
     * resa4 = 2, resb4 = 3 and resc4 = 4 are followed by 6 here, skipping 5. The run then goes on
     * through resh4 = 10.
     */
    public static int resd4 = 6;
    public static int resd5 = 7;
    public static int resd7 = 3;
    public static int resd8 = 11;
    public static int resd9 = 65;
    public static int rese0 = 24;
    public static int rese1 = 12;
    public static int rese3 = 12;
    public static int rese4 = 7;
    public static int rese5 = 8;
    public static int rese7 = 4;
    public static int rese8 = 12;
    public static int rese9 = 66;
    public static int resf0 = 25;
    public static int resf1 = 13;
    /**
     * Defaults to 0, with resg2 = 1 after it.
     */
    public static int resf2;
    public static int resf3 = 13;
    public static int resf4 = 8;
    public static int resf5 = 9;
    public static int resf6;
    public static int resf7 = 5;
    public static int resf8 = 13;
    public static int resf9 = 67;
    public static int resg0 = 26;
    public static int resg1 = 14;
    public static int resg2 = 1;
    public static int resg3 = 14;
    public static int resg4 = 9;
    public static int resg5 = 10;
    public static int resg7 = 6;
    public static int resg8 = 14;
    public static int resg9 = 68;
    public static int resh1 = 15;
    public static int resh3 = 15;
    public static int resh4 = 10;
    public static int resh5 = 11;
    public static int resh6;
    public static int resh7 = 7;
    public static int resh8 = 15;
    public static int resh9 = 69;
    public static int resi1 = 16;
    public static int resi3 = 16;
    /**
     * resa5 through resl5 count 4 through 15, a run separate from the one beginning at reso5 = 1.
     * For example, resi5 and resz5 both hold 12.
     */
    public static int resi5 = 12;
    public static int resi7 = 8;
    public static int resi8 = 16;
    public static int resi9 = 70;
    public static int resj1 = 17;
    public static int resj2;
    /**
     * resa3 through resi3 count 8 through 16, then this field is 19, skipping 17 and 18. resk3 and
     * resl3 continue at 20 and 21.
     */
    public static int resj3 = 19;
    public static int resj5 = 13;
    public static int resj6;
    public static int resj7 = 9;
    public static int resj8 = 17;
    public static int resj9 = 71;
    public static int resk0;
    public static int resk1 = 18;
    public static int resk3 = 20;
    public static int resk5 = 14;
    public static int resk7 = 10;
    public static int resk8 = 18;
    public static int resk9 = 72;
    /**
     * Defaults to 0. resm through rest then count 1 through 8.
     */
    public static int resl;
    public static int resl0 = 1;
    public static int resl1 = 19;
    public static int resl3 = 21;
    public static int resl4;
    public static int resl5 = 15;
    public static int resl7 = 11;
    public static int resl8 = 19;
    public static int resl9 = 73;
    public static int resm = 1;
    public static int resm0 = 2;
    public static int resm1 = 20;
    public static int resm4 = 1;
    public static int resm7 = 12;
    public static int resm8 = 20;
    public static int resn = 2;
    public static int resn1 = 21;
    /**
     * Defaults to 0. reso3 = 1, resp3 = 2 and resq3 = 3 follow.
     */
    public static int resn3;
    public static int resn6;
    public static int resn7 = 13;
    public static int resn8 = 21;
    /**
     * Defaults to 0, and reso9 = 1 and resp9 = 2 follow. The same suffix is used by resa9 = 60
     * through resl9 = 73, so a suffix alone does not tell which run a field belongs to.
     */
    public static int resn9;
    public static int reso = 3;
    /**
     * Defaults to 0 and begins the run reso0 through resz0, which counts 0 to 11. The run
     * continues in uppercase as resA0 = 12 through resJ0 = 21.
     */
    public static int reso0;
    public static int reso1 = 22;
    public static int reso2;
    public static int reso3 = 1;
    public static int reso4;
    /**
     * This run starts at 1, not 0, since no field here ending in 5 holds 0 before it.
     */
    public static int reso5 = 1;
    public static int reso6 = 1;
    public static int reso7 = 14;
    public static int reso8 = 22;
    public static int reso9 = 1;
    public static int resp = 4;
    public static int resp0 = 1;
    public static int resp1 = 23;
    public static int resp2 = 1;
    public static int resp3 = 2;
    public static int resp4 = 1;
    public static int resp5 = 2;
    public static int resp6 = 2;
    public static int resp7 = 15;
    public static int resp8 = 23;
    public static int resp9 = 2;
    public static int resq = 5;
    public static int resq0 = 2;
    public static int resq1 = 24;
    public static int resq2 = 2;
    public static int resq3 = 3;
    public static int resq5 = 3;
    public static int resq6 = 3;
    public static int resq7 = 16;
    public static int resq8 = 24;
    public static int resr = 6;
    public static int resr0 = 3;
    public static int resr1 = 25;
    public static int resr5 = 4;
    public static int resr6 = 4;
    public static int resr7 = 17;
    public static int resr8 = 25;
    public static int ress = 7;
    public static int ress0 = 4;
    public static int ress1 = 26;
    public static int ress3 = 1;
    /**
     * Defaults to 0. rest4 = 1 and resu4 = 2 follow.
     */
    public static int ress4;
    public static int ress5 = 5;
    public static int ress6 = 5;
    public static int ress7 = 18;
    public static int ress8 = 26;
    public static int rest = 8;
    public static int rest0 = 5;
    public static int rest1 = 27;
    public static int rest3 = 2;
    public static int rest4 = 1;
    public static int rest5 = 6;
    public static int rest6 = 6;
    public static int rest7 = 19;
    public static int rest8 = 27;
    public static int resu0 = 6;
    public static int resu1 = 28;
    public static int resu3 = 3;
    public static int resu4 = 2;
    public static int resu5 = 7;
    public static int resu6 = 7;
    public static int resu7 = 20;
    public static int resu8 = 28;
    public static int resv0 = 7;
    public static int resv1 = 29;
    public static int resv3 = 4;
    public static int resv5 = 8;
    public static int resv6 = 8;
    public static int resv7 = 21;
    public static int resv8 = 29;
    /**
     * Defaults to 0. resx = 1 and resy = 2 follow.
     */
    public static int resw;
    public static int resw0 = 8;
    public static int resw1 = 30;
    public static int resw3 = 5;
    public static int resw4;
    public static int resw5 = 9;
    public static int resw6 = 9;
    public static int resw7 = 22;
    public static int resw8 = 30;
    public static int resx = 1;
    public static int resx0 = 9;
    public static int resx1 = 31;
    /**
     * ress3 through resw3 count 1 through 5, then this field is 7, skipping 6. resy3, resz3 and
     * resA3 continue at 8, 9 and 10.
     */
    public static int resx3 = 7;
    public static int resx4 = 1;
    public static int resx5 = 10;
    public static int resx7 = 23;
    public static int resx8 = 31;
    public static int resy = 2;
    public static int resy0 = 10;
    public static int resy1 = 32;
    public static int resy3 = 8;
    public static int resy4 = 2;
    public static int resy5 = 11;
    public static int resy7 = 24;
    public static int resy8 = 32;
    public static int resz0 = 11;
    public static int resz1 = 33;
    public static int resz3 = 9;
    public static int resz5 = 12;
    /**
     * This field stands alone at 2; no neighbouring field with the same suffix continues the
     * count.
     */
    public static int resz6 = 2;
    public static int resz7 = 25;
    public static int resz8 = 33;
    /**
     * This array has 29 entries, so valid positions are 0 through 28. Each literal must fit in an
     * int. A value like 2130969997 in resArrr3 sits 16513650 below Integer.MAX_VALUE, so adding a
     * large offset to these values can overflow.
     */
    public static int[] resArra = {2130968663, 2130968670, 2130968671, 2130968916, 2130968917, 2130968918, 2130968919,
            2130968920, 2130968921, 2130968964, 2130968992, 2130968993, 2130969027, 2130969166, 2130969174, 2130969182,
            2130969183, 2130969187, 2130969208, 2130969233, 2130969360, 2130969523, 2130969581, 2130969600, 2130969601,
            2130969752, 2130969756, 2130969903, 2130969917};
    /**
     * Has a single entry, so only position 0 is valid. The same value is the first entry of
     * resArrZ1, resArrE2 and resArrn5.
     */
    public static int[] resArrb = {16842931};
    public static int[] resArrc = {16843071};
    /**
     * Has length 0, so a loop over it runs no times and any index throws
     * ArrayIndexOutOfBoundsException. It is a different object from the empty resArrz, so resArrd
     * == resArrz is false even though both are empty.
     */
    public static int[] resArrd = new int[0];
    /**
     * Has 6 entries. Five of them (2130968663, 2130968670, 2130969166, 2130969756, 2130969917)
     * also appear in resArra, while 2130968831 does not.
     */
    public static int[] resArre = {2130968663, 2130968670, 2130968831, 2130969166, 2130969756, 2130969917};
    public static int[] resArrf = {2130969058, 2130969215};
    /**
     * Has 8 entries, positions 0 through 7. It is one of the arrays that mix small eight-digit
     * values with ten-digit values.
     */
    public static int[] resArrg = {16842994, 2130968743, 2130968746, 2130969349, 2130969350, 2130969519, 2130969680,
            2130969698};
    /**
     * Holds the same six values, in the same order, as resArrT6. They are separate arrays, so
     * Arrays.equals on them is true but == is false. Writing an element of one leaves the other
     * unchanged.
     */
    public static int[] resArrh = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The value 16843161 is the last of this array's two entries, the first entry of resArrj, and
     * the only entry of resArrU6.
     */
    public static int[] resArri = {16842960, 16843161};
    public static int[] resArrj = {16843161, 16843849, 16843850, 16843851};
    public static int[] resArrk = {16842964, 16843919, 16844096, 2130969027, 2130969059, 2130969338, 2130969339, 2130969340,
            2130969742};
    public static int[] resArru = {2130969733, 2130969734, 2130969738, 2130969739};
    public static int[] resArrv = {2130969334, 2130969335, 2130969336};
    /**
     * Like resArrd, this has length 0 and rejects every index.
     */
    public static int[] resArrz = new int[0];
    public static int[] resArrA = {16843033, 2130969721, 2130969900, 2130969901};
    public static int[] resArrB = {16843074, 2130969893, 2130969894, 2130969895};
    public static int[] resArrC = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] resArrD = {16842804, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659, 2130969005,
            2130969006, 2130969007, 2130969008, 2130969010, 2130969011, 2130969012, 2130969013, 2130969031, 2130969094,
            2130969131, 2130969140, 2130969263, 2130969342, 2130969808, 2130969863};
    /**
     * Has 127 entries, positions 0 through 126. Every int field in this class, up to the highest
     * value 73, is a valid position here.
     */
    public static int[] resArrE = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
            2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968616,
            2130968626, 2130968627, 2130968628, 2130968629, 2130968653, 2130968715, 2130968735, 2130968736, 2130968737,
            2130968738, 2130968739, 2130968748, 2130968749, 2130968777, 2130968788, 2130968844, 2130968845, 2130968846,
            2130968848, 2130968849, 2130968850, 2130968851, 2130968876, 2130968878, 2130968900, 2130968931, 2130968983,
            2130968988, 2130968989, 2130968995, 2130969000, 2130969018, 2130969019, 2130969023, 2130969024, 2130969026,
            2130969182, 2130969201, 2130969345, 2130969346, 2130969347, 2130969348, 2130969351, 2130969352, 2130969353,
            2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969553, 2130969554, 2130969555,
            2130969580, 2130969582, 2130969608, 2130969610, 2130969611, 2130969612, 2130969645, 2130969650, 2130969652,
            2130969653, 2130969709, 2130969710, 2130969770, 2130969831, 2130969833, 2130969834, 2130969835, 2130969837,
            2130969838, 2130969839, 2130969840, 2130969851, 2130969852, 2130969920, 2130969921, 2130969923, 2130969924,
            2130969969, 2130969985, 2130969986, 2130969987, 2130969988, 2130969989, 2130969990, 2130969991, 2130969992,
            2130969993, 2130969994};
    /**
     * Has 27 entries, positions 0 through 26.
     */
    public static int[] resArrF = {2130968651, 2130968664, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
            2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688,
            2130968689, 2130968690, 2130969184, 2130969185, 2130969262, 2130969442, 2130969447, 2130969530, 2130969532,
            2130969967, 2130969968};
    public static int[] resArrh0 = {16843065, 2130969171, 2130969209, 2130969214, 2130969463, 2130969671, 2130969673,
            2130969933, 2130969936, 2130969943};
    public static int[] resArri0 = {2130968624, 2130968672, 2130969027, 2130969077, 2130969078, 2130969079, 2130969080,
            2130969081, 2130969082, 2130969083, 2130969175, 2130969458, 2130969522, 2130969545, 2130969547, 2130969548,
            2130969622};
    public static int[] resArrj0 = {16843072, 2130968906, 2130969227, 2130969657, 2130969665};
    /**
     * Has 24 entries, positions 0 through 23.
     */
    public static int[] resArrn0 = {16843039, 16843040, 16843840, 2130968672, 2130968700, 2130968701, 2130968702, 2130968703,
            2130968704, 2130968706, 2130968707, 2130968708, 2130968709, 2130969148, 2130969389, 2130969390, 2130969391,
            2130969545, 2130969547, 2130969548, 2130969552, 2130969657, 2130969665, 2130969670};
    public static int[] resArrL0 = {2130968633};
    public static int[] resArrM0 = {2130969607, 2130969668};
    public static int[] resArrN0 = {16843071, 16843072, 2130968752, 2130968753, 2130968754, 2130968756, 2130968757,
            2130968758, 2130968922, 2130968923, 2130968925, 2130968926, 2130968928};
    /**
     * Holds 11 consecutive values, so the entry at position i equals 2130968760 + i. For example,
     * position 10 holds 2130968770.
     */
    public static int[] resArrP0 = {2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766,
            2130968767, 2130968768, 2130968769, 2130968770};
    public static int[] resArrR0 = {16843016, 2130968774, 2130968775, 2130968776};
    /**
     * Has 42 entries, positions 0 through 41.
     */
    public static int[] resArrS0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968780,
            2130968781, 2130968785, 2130968786, 2130968789, 2130968790, 2130968791, 2130968793, 2130968794, 2130968795,
            2130968796, 2130968797, 2130968798, 2130968799, 2130968804, 2130968805, 2130968806, 2130968808, 2130968824,
            2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130969045, 2130969172, 2130969188,
            2130969193, 2130969626, 2130969657, 2130969665, 2130969676, 2130969853, 2130969868};
    public static int[] resArrH1 = {2130968779, 2130968800, 2130968801, 2130968802, 2130969654, 2130969699, 2130969701};
    public static int[] resArrI1 = {2130969210, 2130969212, 2130969213};
    public static int[] resArrJ1 = {2130968820, 2130968823};
    public static int[] resArrM1 = {2130968821, 2130969420, 2130969655};
    public static int[] resArrQ1 = {2130968835, 2130968836, 2130968837, 2130968929, 2130969061, 2130969062, 2130969063,
            2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969076, 2130969142, 2130969445, 2130969634,
            2130969636, 2130969743, 2130969903, 2130969905, 2130969906, 2130969913, 2130969916, 2130969919};
    public static int[] resArrR1 = {2130969272, 2130969273};
    public static int[] resArrS1 = {16843173, 16843551, 16844359, 2130968634, 2130969258};
    public static int[] resArrT1 = {16843015, 2130968740, 2130968750, 2130968751};
    /**
     * Each array field is a shared, writable reference. Assigning an element, for example
     * resArrU1[0], changes it for every reader, and assigning the field itself swaps in a new
     * array for all later reads.
     */
    public static int[] resArrU1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968638, 2130968641,
            2130968695, 2130968696, 2130968697, 2130968772, 2130968911, 2130968912, 2130969004, 2130969110, 2130969111,
            2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
            2130969121, 2130969122, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969162, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
            2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
            2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
            2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
            2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319,
            2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
            2130969332, 2130969337, 2130969513, 2130969514, 2130969561, 2130969569, 2130969578, 2130969602, 2130969603,
            2130969604, 2130969946, 2130969948, 2130969950, 2130969975};
    public static int[] resArrV1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968695, 2130968696, 2130968697, 2130968772,
            2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968908, 2130968911, 2130968912, 2130969110,
            2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119,
            2130969120, 2130969121, 2130969122, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969162,
            2130969266, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
            2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
            2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
            2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
            2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
            2130969318, 2130969319, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
            2130969328, 2130969329, 2130969332, 2130969333, 2130969337};
    public static int[] resArrW1 = {2130968914, 2130969574};
    public static int[] resArrX1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968638, 2130968641, 2130968695, 2130968696, 2130968697, 2130968772, 2130968907, 2130968911, 2130968912,
            2130968982, 2130969004, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116,
            2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969124, 2130969125, 2130969126,
            2130969127, 2130969128, 2130969162, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
            2130969289, 2130969290, 2130969291, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
            2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
            2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969316, 2130969317,
            2130969318, 2130969319, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
            2130969328, 2130969329, 2130969332, 2130969337, 2130969513, 2130969514, 2130969561, 2130969569, 2130969578,
            2130969604, 2130969731, 2130969948, 2130969950};
    public static int[] resArrY1 = {2130969257, 2130969741};
    public static int[] resArrZ1 = {16842931, 2130969269, 2130969270, 2130969271, 2130969320, 2130969330, 2130969331};
    public static int[] resArra2 = {2130968650, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963,
            2130968965, 2130968966, 2130968967, 2130969460};
    public static int[] resArrb2 = {2130968647, 2130968648, 2130968692, 2130968843, 2130969009, 2130969147, 2130969708,
            2130969874};
    public static int[] resArrc2 = {2130969027};
    public static int[] resArrd2 = {2130968834, 2130969027, 2130969069, 2130969070, 2130969172, 2130969676, 2130969690};
    public static int[] resArre2 = {2130968698, 2130968699};
    public static int[] resArrh2 = {16842766, 2130968672, 2130968673, 2130968714, 2130969027, 2130969045, 2130969084,
            2130969085, 2130969172, 2130969186, 2130969444, 2130969598, 2130969626, 2130969657, 2130969665, 2130969676,
            2130969960};
    public static int[] resArri2 = {2130968698};
    public static int[] resArrk2 = {2130969244, 2130969343};
    public static int[] resArrl2 = {2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138};
    public static int[] resArrm2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969130, 2130969139, 2130969140,
            2130969141, 2130969955};
    public static int[] resArrn2 = {16843017, 16843264, 2130969144};
    /**
     * resArrs2 holds this array's first and last entries (16842755 and 16842961) without the
     * middle one. So position 1 reads 16842960 here but 16842961 in resArrs2.
     */
    public static int[] resArrr2 = {16842755, 16842960, 16842961};
    public static int[] resArrs2 = {16842755, 16842961};
    public static int[] resArrt2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static int[] resArru2 = {16843173, 16844052};
    public static int[] resArrv2 = {2130968636, 2130968711, 2130968733, 2130968930, 2130968953, 2130969202, 2130969203,
            2130969204, 2130969205, 2130969543, 2130969628, 2130969629, 2130969630, 2130969977};
    public static int[] resArrw2 = {2130969389, 2130969390, 2130969391, 2130969545, 2130969547, 2130969548, 2130969550,
            2130969552};
    /**
     * Has 19 entries, positions 0 through 18.
     */
    public static int[] resArrx2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968957, 2130969146, 2130969513, 2130969515, 2130969946, 2130969948,
            2130969950};
    /**
     * This array and resArrA2 both have 21 entries and share the same first 16. Their last five
     * differ by one step: position 16 is 2130969979 here but 2130969978 in resArrA2.
     */
    public static int[] resArry2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968957, 2130969146, 2130969513, 2130969515, 2130969948, 2130969950, 2130969979, 2130969980,
            2130969981, 2130969982, 2130969983};
    public static int[] resArrz2 = {2130968957, 2130969004, 2130969146, 2130969255, 2130969515, 2130969561, 2130969563,
            2130969564, 2130969565, 2130969566, 2130969702, 2130969948};
    public static int[] resArrA2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968957, 2130969146, 2130969513, 2130969515, 2130969948, 2130969950, 2130969978, 2130969979,
            2130969980, 2130969981, 2130969982};
    public static int[] resArrB2 = {2130969146, 2130969515, 2130969516, 2130969517, 2130969533, 2130969535, 2130969536,
            2130969952, 2130969953, 2130969954, 2130969971, 2130969972, 2130969973};
    public static int[] resArrC2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968695, 2130968696, 2130968697, 2130968772, 2130968911, 2130968912, 2130969162, 2130969274, 2130969275,
            2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
            2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
            2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
            2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969309, 2130969310, 2130969311, 2130969312,
            2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969321, 2130969322,
            2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969332, 2130969337,
            2130969443, 2130969449, 2130969462, 2130969466};
    public static int[] resArrD2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968993, 2130968998, 2130969456,
            2130969674};
    public static int[] resArrE2 = {16842931, 16842996, 16842997, 16843137};
    public static int[] resArrF2 = {2130969207, 2130969211, 2130969942};
    public static int[] resArrG2 = {16843436, 16843437};
    public static int[] resArrH2 = {2130968665, 2130968666, 2130968667, 2130968668, 2130968672};
    /**
     * Holds six consecutive values, 2130969392 through 2130969397, so position i holds 2130969392
     * + i.
     */
    public static int[] resArrI2 = {2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397};
    public static int[] resArrJ2 = {16843296, 16843916, 2130969017, 2130969694, 2130969695, 2130969696, 2130969697};
    public static int[] resArrR2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968672, 2130968673,
            2130968941, 2130969027, 2130969187, 2130969189, 2130969190, 2130969191, 2130969194, 2130969195, 2130969626,
            2130969657, 2130969665, 2130969744, 2130969745, 2130969918};
    public static int[] resArrm3 = {16842766, 2130968778, 2130969654, 2130969701};
    public static int[] resArrr3 = {16843277, 2130968672, 2130968968, 2130968969, 2130968970, 2130968971, 2130969529,
            2130969609, 2130969995, 2130969996, 2130969997};
    public static int[] resArrB3 = {16843191, 16843192, 16843193, 16843194, 2130969225, 2130969237, 2130969238, 2130969245,
            2130969246, 2130969251};
    public static int[] resArrM3 = {16843237, 2130968755, 2130968780, 2130968782, 2130968783, 2130968784, 2130968785,
            2130969626, 2130969657, 2130969665, 2130969735, 2130969744, 2130969745};
    public static int[] resArrX3 = {16843015, 2130968740, 2130968742, 2130968744, 2130968745, 2130968750, 2130968771,
            2130968787, 2130969048, 2130969055, 2130969962};
    public static int[] resArri4 = {2130969736, 2130969737};
    public static int[] resArrj4 = {2130968994, 2130968996, 2130968997, 2130968999, 2130969264};
    /**
     * Both entries also appear in resArrX3, and 2130969962 alone makes up resArrX6.
     */
    public static int[] resArrk4 = {2130968750, 2130969962};
    /**
     * This pair also appears side by side, in the same order, in resArrj0, resArrn0, resArrS0,
     * resArrh2 and resArrR2.
     */
    public static int[] resArrn4 = {2130969657, 2130969665};
    public static int[] resArrq4 = {2130969878, 2130969879, 2130969880, 2130969881, 2130969937, 2130969938, 2130969939};
    /**
     * Differs from resArrv4 only at position 0 (16843958 here, 16842804 there). Positions 1 and 2
     * hold the same values in both.
     */
    public static int[] resArrr4 = {16843958, 16844159, 2130969342};
    public static int[] resArrv4 = {16842804, 16844159, 2130969342};
    public static int[] resArrz4 = {2130968672, 2130968822, 2130969256};
    public static int[] resArrA4 = {2130969361, 2130969363, 2130969522, 2130969753, 2130969904};
    public static int[] resArrG4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Has 23 entries, positions 0 through 22.
     */
    public static int[] resArrH4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968635, 2130968915,
            2130969194, 2130969195, 2130969531, 2130969672, 2130969926};
    public static int[] resArrI4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969597,
            2130969746};
    public static int[] resArrJ4 = {2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472};
    public static int[] resArrK4 = {2130968638, 2130968641, 2130969004, 2130969512, 2130969514, 2130969561, 2130969602,
            2130969603, 2130969604, 2130969948};
    public static int[] resArrL4 = {2130969534, 2130969537};
    public static int[] resArrM4 = {2130968645, 2130968954, 2130969266, 2130969473, 2130969513, 2130969677};
    public static int[] resArrN4 = {2130968972, 2130969267};
    public static int[] resArrO4 = {2130969805, 2130969806, 2130969807};
    public static int[] resArrP4 = {16843093, 16843097, 16843173, 2130969388, 2130969657};
    public static int[] resArrV4 = {2130968614, 2130968672, 2130969027, 2130969223, 2130969224, 2130969229, 2130969230,
            2130969234, 2130969235, 2130969236, 2130969248, 2130969249, 2130969250, 2130969251, 2130969261, 2130969457};
    public static int[] resArrm5 = {2130969165, 2130969232, 2130969459, 2130969545, 2130969550, 2130969552, 2130969657,
            2130969665};
    /**
     * Has 36 entries, positions 0 through 35.
     */
    public static int[] resArrn5 = {16842931, 16842964, 16842973, 16843039, 2130968717, 2130968996, 2130968997, 2130969015,
            2130969027, 2130969165, 2130969224, 2130969226, 2130969228, 2130969229, 2130969230, 2130969231, 2130969236,
            2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969247, 2130969249,
            2130969251, 2130969252, 2130969457, 2130969657, 2130969665, 2130969747, 2130969748, 2130969749, 2130969750,
            2130969927};
    public static int[] resArrV5 = {2130968819, 2130969804};
    public static int[] resArrW5 = {2130968652, 2130969001, 2130969002, 2130969003, 2130969341, 2130969439, 2130969448,
            2130969518, 2130969527, 2130969539, 2130969627, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720,
            2130969928, 2130969929, 2130969930};
    public static int[] resArrX5 = {16843126, 16843465, 2130969542};
    public static int[] resArrY5 = {2130969732};
    public static int[] resArrZ5 = {16842972, 16843551, 2130969308, 2130969513, 2130969975};
    public static int[] resArra6 = {2130969420};
    public static int[] resArrc6 = {2130969464, 2130969966};
    public static int[] resArrd6 = {2130969544, 2130969551};
    public static int[] resArre6 = {16842948, 16842987, 16842993, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090,
            2130969268, 2130969625, 2130969707, 2130969722};
    public static int[] resArrg6 = {2130969217};
    public static int[] resArri6 = {2130968705};
    public static int[] resArrk6 = {16842804, 16843087, 16843088, 2130968672, 2130968973, 2130968975, 2130969027, 2130969143,
            2130969173, 2130969522, 2130969744, 2130969745, 2130969902};
    /**
     * Has 29 entries, positions 0 through 28.
     */
    public static int[] resArrl6 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968639,
            2130968640, 2130968654, 2130968662, 2130968672, 2130968824, 2130968905, 2130968974, 2130969149, 2130969165,
            2130969173, 2130969196, 2130969265, 2130969605, 2130969606, 2130969642, 2130969643, 2130969644, 2130969751,
            2130969760, 2130969961, 2130969976};
    public static int[] resArrm6 = {2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968942, 2130968943,
            2130968944, 2130968945, 2130968946};
    public static int[] resArrx6 = {2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928,
            2130969657, 2130969665, 2130969744, 2130969745};
    public static int[] resArry6 = {16843039, 16843040, 16843840, 2130968672, 2130968700, 2130968934, 2130969657, 2130969665};
    /**
     * Has 30 entries, positions 0 through 29.
     */
    public static int[] resArrE6 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969163, 2130969164, 2130969259,
            2130969260, 2130969465, 2130969875, 2130969876, 2130969877, 2130969882, 2130969883, 2130969884, 2130969888,
            2130969889, 2130969890, 2130969891, 2130969892, 2130969896, 2130969897, 2130969898, 2130969933, 2130969934,
            2130969935, 2130969940, 2130969941, 2130969942};
    public static int[] resArrF6 = {2130969704, 2130969705, 2130969706};
    public static int[] resArrG6 = {16843039, 2130968612, 2130968642, 2130968669, 2130968672, 2130968673, 2130969027,
            2130969440, 2130969657, 2130969665};
    public static int[] resArrR6 = {16842930, 16843126, 16843131, 16843362, 2130969581};
    public static int[] resArrS6 = {16842960, 2130968913};
    public static int[] resArrT6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] resArrU6 = {16843161};
    public static int[] resArrV6 = {2130968976};
    public static int[] resArrW6 = {16843044, 16843045, 16843074, 2130969679, 2130969715, 2130969766, 2130969767, 2130969771,
            2130969885, 2130969886, 2130969887, 2130969932, 2130969944, 2130969945};
    public static int[] resArrX6 = {2130969962};
    public static int[] resArrY6 = {16842754, 16842994, 16843087};
    /**
     * Has 27 entries covering 2130969774 through 2130969802, with 2130969796 and 2130969799 left
     * out. So position i equals 2130969774 + i only up to position 21; position 22 holds
     * 2130969797.
     */
    public static int[] resArrZ6 = {2130969774, 2130969775, 2130969776, 2130969777, 2130969778, 2130969779, 2130969780,
            2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789,
            2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795, 2130969797, 2130969798, 2130969800,
            2130969801, 2130969802};
    /**
     * Has 16 entries, positions 0 through 15.
     */
    public static int[] resArrB7 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969131, 2130969140, 2130969808, 2130969863};
    public static int[] resArrP7 = {2130969858};
    public static int[] resArrR7 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968722,
            2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731,
            2130968732, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968955, 2130968956,
            2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969049,
            2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969056, 2130969057, 2130969060, 2130969167,
            2130969168, 2130969169, 2130969170, 2130969178, 2130969179, 2130969180, 2130969181, 2130969556, 2130969557,
            2130969558, 2130969559, 2130969560, 2130969571, 2130969572, 2130969573, 2130969594, 2130969595, 2130969596,
            2130969657, 2130969665, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730,
            2130969757, 2130969758, 2130969759};
    public static int[] resArrm9 = {16842804, 2130969043, 2130969044};
    /**
     * Has 30 entries, positions 0 through 29.
     */
    public static int[] resArrq9 = {16842927, 16843072, 2130968741, 2130968832, 2130968833, 2130968916, 2130968917,
            2130968918, 2130968919, 2130968920, 2130968921, 2130969360, 2130969362, 2130969441, 2130969457, 2130969520,
            2130969521, 2130969581, 2130969752, 2130969754, 2130969755, 2130969903, 2130969907, 2130969908, 2130969909,
            2130969910, 2130969911, 2130969912, 2130969914, 2130969915};
    public static int[] resArrr9 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968672,
            2130969675};
    /**
     * Has 12 entries, positions 0 through 11.
     */
    public static int[] resArrs9 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969946};
    public static int[] resArrt9 = {16842960, 2130968660, 2130968909, 2130968910, 2130969021, 2130969267, 2130969510,
            2130969561, 2130969723, 2130969947, 2130969949};
    public static int[] resArru9 = {2130968913, 2130969618, 2130969619, 2130969620, 2130969621};
    public static int[] resArrv9 = {16842752, 16842970, 2130969546, 2130969549, 2130969873};
    public static int[] resArrw9 = {16842964, 2130968672, 2130968673};
    /**
     * Its single entry, 16842948, is also the first entry of resArrU1, resArrV1, resArrX1,
     * resArrC2 and resArre6, and the second entry of resArrD2.
     */
    public static int[] resArrx9 = {16842948};
    /**
     * Has 3 entries. No initializer here reads another field, so the order of these declarations
     * does not change any value the class initializer produces.
     */
    public static int[] resArry9 = {16842960, 16842994, 16842995};
}
