/*
 * Exposes nineteen literal resource ids and twelve ids copied from R.dimen at class
 * initialization, as static ints that any code can reassign.
 */
package app.res;

import jp.zenrador.myponta.R;

public abstract class DimenIds {

    /**
     * All nineteen literals share prefix 0x7f07 and rise in value with the letter, but with gaps:
     * dimenLowerC is 0x7f070073 and dimenLowerD is 0x7f070075, so no field holds entry 0x0074.
     */
    public static int dimenLowerA = 0x7f070071;
    public static int dimenLowerB = 0x7f070072;
    public static int dimenLowerC = 0x7f070073;
    public static int dimenLowerD = 0x7f070075;
    public static int dimenLowerE = 0x7f070076;
    public static int dimenLowerF = 0x7f070077;
    public static int dimenLowerG = 0x7f07007b;
    public static int dimenLowerH = 0x7f07007c;
    public static int dimenLowerI = 0x7f07007d;
    public static int dimenLowerJ = 0x7f070082;
    public static int dimenLowerK = 0x7f070083;
    public static int dimenLowerL = 0x7f070084;
    public static int dimenLowerM = 0x7f070085;
    public static int dimenLowerN = 0x7f0700bb;
    public static int dimenLowerO = 0x7f07013f;
    public static int dimenLowerP = 0x7f070140;
    public static int dimenLowerQ = 0x7f0702c8;
    public static int dimenLowerR = 0x7f0702ce;
    public static int dimenLowerS = 0x7f0703e5;

    public static int toolbarElevation = R.dimen.toolbarElevation;
    public static int shortcutItemSize = R.dimen.shortcutItemSize;
    /**
     * The three point text size fields are separate dimens; picking the right one is left to the
     * reader of these fields.
     */
    public static int pointTextSizeUnder1000 = R.dimen.pointTextSizeUnder1000;
    public static int pointTextSizeUnder10000 = R.dimen.pointTextSizeUnder10000;
    public static int pointTextSizeFrom10000 = R.dimen.pointTextSizeFrom10000;
    public static int ticket_image_guideline_begin = R.dimen.ticket_image_guideline_begin;
    /**
     * contentsElevation and contentElevation name two separate R.dimen entries; swapping them
     * still compiles but loads a different value.
     */
    public static int contentsElevation = R.dimen.contentsElevation;
    public static int contentElevation = R.dimen.contentElevation;
    /**
     * shortcut_item_width and shortcutItemSize are likewise distinct entries.
     */
    public static int shortcut_item_width = R.dimen.shortcut_item_width;
    public static int qrFrameMargin = R.dimen.qrFrameMargin;
    public static int carouselItemSpacing = R.dimen.carouselItemSpacing;
    public static int carouselHorizontalPadding = R.dimen.carouselHorizontalPadding;
}
