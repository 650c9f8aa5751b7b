/*
 * Collects resource ids as static ints in two blocks: fixed literals first, then values copied
 * from R.color, R.layout and R.drawable when the class initializes. The literals do not depend on
 * the generated R class, so a resource rebuild that renumbers entries updates the R-backed fields
 * but leaves the literals as written. Some field names also appear in LayoutIds, where they hold
 * their own copies.
 */
package app.res;

import jp.zenrador.myponta.R;

/**
 * Holds resource ids. The fields set to literals and the R.layout ones are layout ids, not
 * colors, in the 0xPPTTEEEE form: package 0x7f, type byte 0x0d (layout), 16-bit entry; only the
 * R.color and R.drawable fields are colors and a drawable. For example, colorA = 0x7f0d0053 has
 * entry 0x0053. Each literal value must keep type byte 0x0d and match the packaged resource
 * table, or a lookup throws Resources.NotFoundException. The fields are not final, so they are
 * read at runtime, can be reassigned by any code, and are not usable as switch case labels.
 */
public abstract class ColorIds {

    /**
     * Literals come in per-letter groups of a base, a 0, a 1 and, for A through J only, a 2 field;
     * K through Z stop at the 1 field. Sorted by value, the order is lowercase bases (0x001c to
     * 0x0052), uppercase bases (0x0053 to 0x0080), then the 0, 1 and 2 suffixes, each lowercase
     * before uppercase. No two literals share a value, and source order is not value order.
     */
    public static int colorA = 0x7f0d0053;
    public static int colorA0 = 0x7f0d009b;
    public static int colorA1 = 0x7f0d00e1;
    public static int colorA2 = 0x7f0d01dd;
    public static int colorB = 0x7f0d0054;
    public static int colorB0 = 0x7f0d009c;
    public static int colorB1 = 0x7f0d00e2;
    public static int colorB2 = 0x7f0d01de;
    public static int colorC = 0x7f0d0055;
    public static int colorC0 = 0x7f0d009d;
    public static int colorC1 = 0x7f0d00e3;
    public static int colorC2 = 0x7f0d01e0;
    public static int colorD = 0x7f0d0056;
    public static int colorD0 = 0x7f0d009e;
    public static int colorD1 = 0x7f0d00e4;
    public static int colorD2 = 0x7f0d01e1;
    public static int colorE = 0x7f0d0057;
    public static int colorE0 = 0x7f0d009f;
    public static int colorE1 = 0x7f0d00e5;
    public static int colorE2 = 0x7f0d01e2;
    /**
     * colorE is 0x0057 and colorF is 0x0059, so no field holds entry 0x0058; an id cannot be found
     * by adding one to its neighbour.
     */
    public static int colorF = 0x7f0d0059;
    public static int colorF0 = 0x7f0d00a0;
    public static int colorF1 = 0x7f0d00e6;
    public static int colorF2 = 0x7f0d01e3;
    /**
     * The entries jump from 0x0059 to 0x006d here, another range that no field in this class
     * holds.
     */
    public static int colorG = 0x7f0d006d;
    public static int colorG0 = 0x7f0d00a1;
    public static int colorG1 = 0x7f0d00e7;
    public static int colorG2 = 0x7f0d01e4;
    public static int colorH = 0x7f0d006e;
    public static int colorH0 = 0x7f0d00a2;
    public static int colorH1 = 0x7f0d00e8;
    public static int colorH2 = 0x7f0d01e5;
    public static int colorI = 0x7f0d006f;
    public static int colorI0 = 0x7f0d00a3;
    public static int colorI1 = 0x7f0d00e9;
    public static int colorI2 = 0x7f0d01e6;
    public static int colorJ = 0x7f0d0070;
    public static int colorJ0 = 0x7f0d00a4;
    public static int colorJ1 = 0x7f0d00ea;
    public static int colorJ2 = 0x7f0d01e7;
    public static int colorK = 0x7f0d0071;
    public static int colorK0 = 0x7f0d00a5;
    public static int colorK1 = 0x7f0d00eb;
    /**
     * From colorK onward each letter has three fields, so there is no colorK2 through colorZ2 to
     * read.
     */
    public static int colorL = 0x7f0d0072;
    public static int colorL0 = 0x7f0d00a6;
    public static int colorL1 = 0x7f0d00ec;
    public static int colorM = 0x7f0d0073;
    public static int colorM0 = 0x7f0d00a7;
    public static int colorM1 = 0x7f0d00ed;
    public static int colorN = 0x7f0d0074;
    public static int colorN0 = 0x7f0d00a8;
    public static int colorN1 = 0x7f0d00ee;
    public static int colorO = 0x7f0d0075;
    public static int colorO0 = 0x7f0d00a9;
    public static int colorO1 = 0x7f0d00ef;
    public static int colorP = 0x7f0d0076;
    /**
     * colorP0 is 0x00ba while colorO0 is 0x00a9, a gap of entries that no field in this class
     * holds.
     */
    public static int colorP0 = 0x7f0d00ba;
    public static int colorP1 = 0x7f0d00f0;
    public static int colorQ = 0x7f0d0077;
    public static int colorQ0 = 0x7f0d00bb;
    public static int colorQ1 = 0x7f0d00f1;
    public static int colorR = 0x7f0d0078;
    public static int colorR0 = 0x7f0d00bc;
    public static int colorR1 = 0x7f0d00f2;
    public static int colorS = 0x7f0d0079;
    /**
     * colorS0 is 0x00bf after colorR0 at 0x00bc, so entries 0x00bd and 0x00be have no field here.
     */
    public static int colorS0 = 0x7f0d00bf;
    public static int colorS1 = 0x7f0d00f3;
    public static int colorT = 0x7f0d007a;
    public static int colorT0 = 0x7f0d00c0;
    /**
     * colorT1 is 0x00f5 after colorS1 at 0x00f3, skipping 0x00f4.
     */
    public static int colorT1 = 0x7f0d00f5;
    public static int colorU = 0x7f0d007b;
    public static int colorU0 = 0x7f0d00c1;
    public static int colorU1 = 0x7f0d00f6;
    public static int colorV = 0x7f0d007c;
    public static int colorV0 = 0x7f0d00c2;
    public static int colorV1 = 0x7f0d00f7;
    public static int colorW = 0x7f0d007d;
    public static int colorW0 = 0x7f0d00c3;
    public static int colorW1 = 0x7f0d00f8;
    public static int colorX = 0x7f0d007e;
    public static int colorX0 = 0x7f0d00c4;
    public static int colorX1 = 0x7f0d00f9;
    public static int colorY = 0x7f0d007f;
    public static int colorY0 = 0x7f0d00c5;
    public static int colorY1 = 0x7f0d00fa;
    public static int colorZ = 0x7f0d0080;
    public static int colorZ0 = 0x7f0d00c6;
    public static int colorZ1 = 0x7f0d00fb;
    /**
     * Lowercase groups A through Z each have four fields, and every lowercase base, from 0x001c to
     * 0x0052, is lower than every uppercase base.
     */
    public static int colorLowerA = 0x7f0d001c;
    public static int colorLowerA0 = 0x7f0d0081;
    public static int colorLowerA1 = 0x7f0d00c7;
    public static int colorLowerA2 = 0x7f0d00fc;
    public static int colorLowerB = 0x7f0d001d;
    public static int colorLowerB0 = 0x7f0d0082;
    public static int colorLowerB1 = 0x7f0d00c8;
    public static int colorLowerB2 = 0x7f0d00fd;
    public static int colorLowerC = 0x7f0d001e;
    public static int colorLowerC0 = 0x7f0d0083;
    public static int colorLowerC1 = 0x7f0d00c9;
    public static int colorLowerC2 = 0x7f0d00fe;
    public static int colorLowerD = 0x7f0d001f;
    public static int colorLowerD0 = 0x7f0d0084;
    public static int colorLowerD1 = 0x7f0d00ca;
    public static int colorLowerD2 = 0x7f0d00ff;
    /**
     * colorLowerE at 0x002c follows colorLowerD at 0x001f, so the lowercase bases are not
     * contiguous either.
     */
    public static int colorLowerE = 0x7f0d002c;
    public static int colorLowerE0 = 0x7f0d0085;
    public static int colorLowerE1 = 0x7f0d00cb;
    public static int colorLowerE2 = 0x7f0d0100;
    public static int colorLowerF = 0x7f0d003e;
    public static int colorLowerF0 = 0x7f0d0086;
    public static int colorLowerF1 = 0x7f0d00cc;
    public static int colorLowerF2 = 0x7f0d0101;
    public static int colorLowerG = 0x7f0d003f;
    public static int colorLowerG0 = 0x7f0d0087;
    public static int colorLowerG1 = 0x7f0d00cd;
    public static int colorLowerG2 = 0x7f0d0102;
    public static int colorLowerH = 0x7f0d0040;
    public static int colorLowerH0 = 0x7f0d0088;
    public static int colorLowerH1 = 0x7f0d00ce;
    public static int colorLowerH2 = 0x7f0d0103;
    public static int colorLowerI = 0x7f0d0041;
    public static int colorLowerI0 = 0x7f0d0089;
    public static int colorLowerI1 = 0x7f0d00cf;
    public static int colorLowerI2 = 0x7f0d0104;
    public static int colorLowerJ = 0x7f0d0042;
    public static int colorLowerJ0 = 0x7f0d008a;
    public static int colorLowerJ1 = 0x7f0d00d0;
    public static int colorLowerJ2 = 0x7f0d0105;
    public static int colorLowerK = 0x7f0d0043;
    public static int colorLowerK0 = 0x7f0d008b;
    public static int colorLowerK1 = 0x7f0d00d1;
    public static int colorLowerK2 = 0x7f0d0106;
    public static int colorLowerL = 0x7f0d0044;
    public static int colorLowerL0 = 0x7f0d008c;
    public static int colorLowerL1 = 0x7f0d00d2;
    public static int colorLowerL2 = 0x7f0d0107;
    public static int colorLowerM = 0x7f0d0045;
    public static int colorLowerM0 = 0x7f0d008d;
    public static int colorLowerM1 = 0x7f0d00d3;
    public static int colorLowerM2 = 0x7f0d0108;
    public static int colorLowerN = 0x7f0d0046;
    public static int colorLowerN0 = 0x7f0d008e;
    public static int colorLowerN1 = 0x7f0d00d4;
    public static int colorLowerN2 = 0x7f0d0109;
    public static int colorLowerO = 0x7f0d0047;
    public static int colorLowerO0 = 0x7f0d008f;
    public static int colorLowerO1 = 0x7f0d00d5;
    public static int colorLowerO2 = 0x7f0d010a;
    public static int colorLowerP = 0x7f0d0048;
    public static int colorLowerP0 = 0x7f0d0090;
    public static int colorLowerP1 = 0x7f0d00d6;
    public static int colorLowerP2 = 0x7f0d010b;
    public static int colorLowerQ = 0x7f0d0049;
    public static int colorLowerQ0 = 0x7f0d0091;
    public static int colorLowerQ1 = 0x7f0d00d7;
    /**
     * colorLowerQ2 is 0x01d3 while colorLowerP2 is 0x010b, the largest jump between consecutive
     * fields in this class.
     */
    public static int colorLowerQ2 = 0x7f0d01d3;
    public static int colorLowerR = 0x7f0d004a;
    public static int colorLowerR0 = 0x7f0d0092;
    public static int colorLowerR1 = 0x7f0d00d8;
    public static int colorLowerR2 = 0x7f0d01d4;
    public static int colorLowerS = 0x7f0d004b;
    public static int colorLowerS0 = 0x7f0d0093;
    public static int colorLowerS1 = 0x7f0d00d9;
    public static int colorLowerS2 = 0x7f0d01d5;
    public static int colorLowerT = 0x7f0d004c;
    public static int colorLowerT0 = 0x7f0d0094;
    public static int colorLowerT1 = 0x7f0d00da;
    public static int colorLowerT2 = 0x7f0d01d6;
    public static int colorLowerU = 0x7f0d004d;
    public static int colorLowerU0 = 0x7f0d0095;
    public static int colorLowerU1 = 0x7f0d00db;
    public static int colorLowerU2 = 0x7f0d01d7;
    public static int colorLowerV = 0x7f0d004e;
    public static int colorLowerV0 = 0x7f0d0096;
    public static int colorLowerV1 = 0x7f0d00dc;
    public static int colorLowerV2 = 0x7f0d01d8;
    public static int colorLowerW = 0x7f0d004f;
    public static int colorLowerW0 = 0x7f0d0097;
    public static int colorLowerW1 = 0x7f0d00dd;
    public static int colorLowerW2 = 0x7f0d01d9;
    public static int colorLowerX = 0x7f0d0050;
    public static int colorLowerX0 = 0x7f0d0098;
    public static int colorLowerX1 = 0x7f0d00de;
    public static int colorLowerX2 = 0x7f0d01da;
    public static int colorLowerY = 0x7f0d0051;
    public static int colorLowerY0 = 0x7f0d0099;
    public static int colorLowerY1 = 0x7f0d00df;
    public static int colorLowerY2 = 0x7f0d01db;
    public static int colorLowerZ = 0x7f0d0052;
    public static int colorLowerZ0 = 0x7f0d009a;
    public static int colorLowerZ1 = 0x7f0d00e0;
    public static int colorLowerZ2 = 0x7f0d01dc;

    /**
     * Each R-backed value is read from the generated R class once, during class initialization,
     * and after that changes only if some code assigns the field.
     */
    public static int firstTabColor = R.color.firstTabColor;
    public static int secondTabColor = R.color.secondTabColor;
    public static int cardListItem = R.layout.cardListItem;
    public static int labelLayout = R.layout.labelLayout;
    public static int cameraScreenLayout = R.layout.cameraScreenLayout;
    /**
     * LayoutIds also has a scrollCard field set from R.layout.scrollCard; the two are separate
     * statics, so reassigning one leaves the other unchanged.
     */
    public static int scrollCard = R.layout.scrollCard;
    public static int cardActionLayout = R.layout.cardActionLayout;
    public static int mainDrawer = R.layout.mainDrawer;
    public static int menuDrawer = R.layout.menuDrawer;
    /**
     * buttonGroup takes its value from R.color, like the text_ and background_ fields below.
     */
    public static int buttonGroup = R.color.buttonGroup;
    public static int detailPanelLayout = R.layout.detailPanelLayout;
    public static int detailDrawer = R.layout.detailDrawer;
    public static int infoRow = R.layout.infoRow;
    public static int bg_barcode_btn = R.drawable.bg_barcode_btn;
    public static int pidHelpDialog = R.layout.pidHelpDialog;
    public static int status_select_layout_primary = R.layout.status_select_layout_primary;
    public static int status_select_layout_secondary = R.layout.status_select_layout_secondary;
    public static int loadingDialogLayout = R.layout.loadingDialogLayout;
    public static int pidDialog = R.layout.pidDialog;
    /**
     * text_completed and text_default are two distinct R.color entries, as are the two background_
     * fields after them; callers pick one of each pair.
     */
    public static int text_completed = R.color.text_completed;
    public static int text_default = R.color.text_default;
    public static int background_completed = R.color.background_completed;
    public static int background_default = R.color.background_default;
    public static int collapsibleItem = R.layout.collapsibleItem;
    /**
     * iconFailedBackground and iconLoadedBackground are separate R.color entries, so changing one
     * color resource does not affect the other.
     */
    public static int iconFailedBackground = R.color.iconFailedBackground;
    public static int iconLoadedBackground = R.color.iconLoadedBackground;
    public static int statusItem = R.layout.statusItem;
    /**
     * The field name differs from its resource here: couponItem holds
     * R.layout.coupon_ticketed_item, while LayoutIds.couponItem holds R.layout.couponItem, so the
     * two same-named fields refer to different layouts.
     */
    public static int couponItem = R.layout.coupon_ticketed_item;
    public static int textPrimary = R.color.textPrimary;
    public static int textSecondary = R.color.textSecondary;
    public static int backgroundInactive = R.color.backgroundInactive;
    public static int textInactive = R.color.textInactive;
    public static int serviceListItem = R.layout.serviceListItem;
    public static int purchaseGuideItem = R.layout.purchaseGuideItem;
    public static int applyButtonItem = R.layout.applyButtonItem;
    public static int purchaseInputItem = R.layout.purchaseInputItem;
    public static int clickItem = R.layout.clickItem;
    public static int nestedGridItem = R.layout.nestedGridItem;
    public static int paddedTextItem = R.layout.paddedTextItem;
    public static int emptyItem = R.layout.emptyItem;
    public static int textClickItem = R.layout.textClickItem;
    public static int messageItem = R.layout.messageItem;
    public static int divider = R.color.divider;
    public static int fragmentUsePontaPoint = R.layout.fragmentUsePontaPoint;
    public static int preview_background = R.color.preview_background;
    /**
     * layoutBarcodeUsable, layoutAllUnusable and layoutPlasticCardUsable are three separate layout
     * resources.
     */
    public static int layoutBarcodeUsable = R.layout.layoutBarcodeUsable;
    public static int layoutAllUnusable = R.layout.layoutAllUnusable;
    public static int layoutPlasticCardUsable = R.layout.layoutPlasticCardUsable;
    public static int insufficient_balance_text = R.color.insufficient_balance_text;
    public static int fragment_barcode_display_update = R.layout.fragment_barcode_display_update;
    public static int camera_rejected_background = R.color.camera_rejected_background;
    public static int idConnectListLayout = R.layout.idConnectListLayout;
    public static int fragment_common_menu_content = R.layout.fragment_common_menu_content;
    public static int fragmentCouponTab = R.layout.fragmentCouponTab;
    /**
     * refresh_progress and refreshIndicator are two distinct R.color entries despite their similar
     * names.
     */
    public static int refresh_progress = R.color.refresh_progress;
    public static int refreshIndicator = R.color.refreshIndicator;
    public static int fragment_card_integration = R.layout.fragment_card_integration;
    public static int importantLayout = R.layout.importantLayout;
    public static int previewReleasedBackground = R.color.previewReleasedBackground;
}
