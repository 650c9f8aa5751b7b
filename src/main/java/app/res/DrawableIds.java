/*
 * Exposes drawable resource ids as static ints: a block of fixed literals, all with prefix 0x7f08,
 * then ids copied from R.drawable when the class initializes. Many R-backed fields form numbered
 * families, such as stamps, balloons, illustrations, positioned images, stages and rank icons.
 * Every member of a family is its own field, and nothing in this class maps an index to one, so
 * callers must choose the field by name. Any code can reassign a field, and every later reader
 * sees the new value.
 */
package app.res;

import jp.zenrador.myponta.R;

public abstract class DrawableIds {

    /**
     * Each uppercase letter has a base, a 0 and a 1 field. In the 0xPPTTEEEE form, drawableA =
     * 0x7f0801de splits into package 0x7f, type 0x08 and entry 0x01de.
     */
    public static int drawableA = 0x7f0801de;
    public static int drawableA0 = 0x7f080254;
    public static int drawableA1 = 0x7f0802dd;
    /**
     * drawableB is 0x01e0 after drawableA at 0x01de, so entries are not contiguous and must not be
     * derived by adding one.
     */
    public static int drawableB = 0x7f0801e0;
    public static int drawableB0 = 0x7f080255;
    public static int drawableB1 = 0x7f0802de;
    public static int drawableC = 0x7f0801e1;
    public static int drawableC0 = 0x7f080256;
    public static int drawableC1 = 0x7f0802df;
    public static int drawableD = 0x7f0801e3;
    public static int drawableD0 = 0x7f080257;
    public static int drawableD1 = 0x7f0802e0;
    public static int drawableE = 0x7f0801e4;
    public static int drawableE0 = 0x7f080258;
    public static int drawableE1 = 0x7f0802e1;
    public static int drawableF = 0x7f0801e5;
    public static int drawableF0 = 0x7f080259;
    public static int drawableF1 = 0x7f0802e2;
    public static int drawableG = 0x7f0801e9;
    public static int drawableG0 = 0x7f08025a;
    public static int drawableG1 = 0x7f0802e3;
    public static int drawableH = 0x7f0801eb;
    public static int drawableH0 = 0x7f08025b;
    public static int drawableH1 = 0x7f0802e4;
    public static int drawableI = 0x7f0801f8;
    public static int drawableI0 = 0x7f08025c;
    public static int drawableI1 = 0x7f0802ea;
    public static int drawableJ = 0x7f0801fb;
    public static int drawableJ0 = 0x7f08025d;
    public static int drawableJ1 = 0x7f0802eb;
    public static int drawableK = 0x7f080203;
    public static int drawableK0 = 0x7f08025e;
    public static int drawableK1 = 0x7f0802ee;
    public static int drawableL = 0x7f080204;
    public static int drawableL0 = 0x7f08025f;
    public static int drawableL1 = 0x7f0802ef;
    public static int drawableM = 0x7f080205;
    public static int drawableM0 = 0x7f080260;
    public static int drawableM1 = 0x7f0802f0;
    public static int drawableN = 0x7f080206;
    public static int drawableN0 = 0x7f080261;
    public static int drawableN1 = 0x7f0802f1;
    public static int drawableO = 0x7f080207;
    public static int drawableO0 = 0x7f080262;
    public static int drawableO1 = 0x7f0802f2;
    public static int drawableP = 0x7f080208;
    /**
     * drawableP0 is 0x0264 after drawableO0 at 0x0262, skipping 0x0263.
     */
    public static int drawableP0 = 0x7f080264;
    public static int drawableP1 = 0x7f0802f3;
    public static int drawableQ = 0x7f080209;
    public static int drawableQ0 = 0x7f080265;
    public static int drawableQ1 = 0x7f0802f4;
    public static int drawableR = 0x7f080210;
    public static int drawableR0 = 0x7f080266;
    public static int drawableR1 = 0x7f0802f8;
    public static int drawableS = 0x7f080212;
    public static int drawableS0 = 0x7f08026b;
    public static int drawableS1 = 0x7f0802fa;
    public static int drawableT = 0x7f080213;
    public static int drawableT0 = 0x7f08026e;
    public static int drawableT1 = 0x7f0802fb;
    public static int drawableU = 0x7f080229;
    public static int drawableU0 = 0x7f08029d;
    public static int drawableU1 = 0x7f080306;
    public static int drawableV = 0x7f08022a;
    public static int drawableV0 = 0x7f0802a1;
    public static int drawableV1 = 0x7f080307;
    public static int drawableW = 0x7f08022e;
    public static int drawableW0 = 0x7f0802a2;
    public static int drawableW1 = 0x7f080308;
    public static int drawableX = 0x7f08022f;
    public static int drawableX0 = 0x7f0802a6;
    public static int drawableX1 = 0x7f080309;
    public static int drawableY = 0x7f080230;
    public static int drawableY0 = 0x7f0802a9;
    public static int drawableY1 = 0x7f08030a;
    public static int drawableZ = 0x7f080231;
    public static int drawableZ0 = 0x7f0802b9;
    /**
     * drawableZ1 jumps to 0x03b7 from drawableY1 at 0x030a.
     */
    public static int drawableZ1 = 0x7f0803b7;
    /**
     * Lowercase letters A through Y have four fields each, and drawableLowerZ has three. Sorted by
     * value: lowercase bases (0x00ea to 0x01dd), uppercase bases (0x01de to 0x0231), lowercase 0
     * (0x0232 to 0x0252), uppercase 0 (0x0254 to 0x02b9), lowercase 1 (0x02ba to 0x02dc),
     * uppercase 1 (0x02dd to 0x03b7), then lowercase 2.
     */
    public static int drawableLowerA = 0x7f0800ea;
    public static int drawableLowerA0 = 0x7f080232;
    public static int drawableLowerA1 = 0x7f0802ba;
    /**
     * The 2 suffixes start at 0x04ae and hold the highest entries in this class, up to
     * drawableLowerY2 at 0x04d3.
     */
    public static int drawableLowerA2 = 0x7f0804ae;
    public static int drawableLowerB = 0x7f0800eb;
    public static int drawableLowerB0 = 0x7f080233;
    public static int drawableLowerB1 = 0x7f0802bc;
    public static int drawableLowerB2 = 0x7f0804af;
    public static int drawableLowerC = 0x7f0800ec;
    public static int drawableLowerC0 = 0x7f080234;
    public static int drawableLowerC1 = 0x7f0802bd;
    public static int drawableLowerC2 = 0x7f0804b0;
    public static int drawableLowerD = 0x7f0800ed;
    public static int drawableLowerD0 = 0x7f080235;
    public static int drawableLowerD1 = 0x7f0802be;
    public static int drawableLowerD2 = 0x7f0804b3;
    public static int drawableLowerE = 0x7f0800ef;
    public static int drawableLowerE0 = 0x7f080236;
    public static int drawableLowerE1 = 0x7f0802bf;
    public static int drawableLowerE2 = 0x7f0804b4;
    public static int drawableLowerF = 0x7f0800f0;
    public static int drawableLowerF0 = 0x7f080237;
    public static int drawableLowerF1 = 0x7f0802c1;
    public static int drawableLowerF2 = 0x7f0804b5;
    public static int drawableLowerG = 0x7f0800f1;
    public static int drawableLowerG0 = 0x7f080238;
    public static int drawableLowerG1 = 0x7f0802c2;
    public static int drawableLowerG2 = 0x7f0804b6;
    public static int drawableLowerH = 0x7f0800f2;
    public static int drawableLowerH0 = 0x7f080239;
    public static int drawableLowerH1 = 0x7f0802c3;
    public static int drawableLowerH2 = 0x7f0804b7;
    public static int drawableLowerI = 0x7f0800f3;
    public static int drawableLowerI0 = 0x7f08023b;
    public static int drawableLowerI1 = 0x7f0802c4;
    public static int drawableLowerI2 = 0x7f0804b8;
    public static int drawableLowerJ = 0x7f0800fb;
    public static int drawableLowerJ0 = 0x7f08023c;
    public static int drawableLowerJ1 = 0x7f0802c6;
    public static int drawableLowerJ2 = 0x7f0804b9;
    public static int drawableLowerK = 0x7f0800fd;
    public static int drawableLowerK0 = 0x7f08023d;
    public static int drawableLowerK1 = 0x7f0802c7;
    public static int drawableLowerK2 = 0x7f0804ba;
    /**
     * drawableLowerL is 0x014d after drawableLowerK at 0x00fd, one of several wide gaps among the
     * lowercase bases.
     */
    public static int drawableLowerL = 0x7f08014d;
    public static int drawableLowerL0 = 0x7f08023e;
    public static int drawableLowerL1 = 0x7f0802c8;
    public static int drawableLowerL2 = 0x7f0804bb;
    public static int drawableLowerM = 0x7f08014e;
    public static int drawableLowerM0 = 0x7f080245;
    public static int drawableLowerM1 = 0x7f0802c9;
    public static int drawableLowerM2 = 0x7f0804bc;
    public static int drawableLowerN = 0x7f08019e;
    public static int drawableLowerN0 = 0x7f080246;
    public static int drawableLowerN1 = 0x7f0802ca;
    public static int drawableLowerN2 = 0x7f0804bd;
    public static int drawableLowerO = 0x7f08019f;
    public static int drawableLowerO0 = 0x7f080247;
    public static int drawableLowerO1 = 0x7f0802cb;
    public static int drawableLowerO2 = 0x7f0804be;
    public static int drawableLowerP = 0x7f0801a1;
    public static int drawableLowerP0 = 0x7f080248;
    public static int drawableLowerP1 = 0x7f0802cc;
    public static int drawableLowerP2 = 0x7f0804bf;
    public static int drawableLowerQ = 0x7f0801a6;
    public static int drawableLowerQ0 = 0x7f080249;
    public static int drawableLowerQ1 = 0x7f0802cd;
    public static int drawableLowerQ2 = 0x7f0804c0;
    public static int drawableLowerR = 0x7f0801a8;
    public static int drawableLowerR0 = 0x7f08024a;
    public static int drawableLowerR1 = 0x7f0802ce;
    public static int drawableLowerR2 = 0x7f0804c1;
    public static int drawableLowerS = 0x7f0801c7;
    public static int drawableLowerS0 = 0x7f08024b;
    public static int drawableLowerS1 = 0x7f0802cf;
    public static int drawableLowerS2 = 0x7f0804c2;
    public static int drawableLowerT = 0x7f0801ca;
    public static int drawableLowerT0 = 0x7f08024c;
    public static int drawableLowerT1 = 0x7f0802d0;
    public static int drawableLowerT2 = 0x7f0804c3;
    public static int drawableLowerU = 0x7f0801d5;
    public static int drawableLowerU0 = 0x7f08024d;
    public static int drawableLowerU1 = 0x7f0802d1;
    public static int drawableLowerU2 = 0x7f0804c4;
    public static int drawableLowerV = 0x7f0801d6;
    public static int drawableLowerV0 = 0x7f08024e;
    public static int drawableLowerV1 = 0x7f0802d3;
    public static int drawableLowerV2 = 0x7f0804c5;
    public static int drawableLowerW = 0x7f0801d8;
    public static int drawableLowerW0 = 0x7f08024f;
    public static int drawableLowerW1 = 0x7f0802d9;
    public static int drawableLowerW2 = 0x7f0804c6;
    public static int drawableLowerX = 0x7f0801d9;
    public static int drawableLowerX0 = 0x7f080250;
    public static int drawableLowerX1 = 0x7f0802da;
    public static int drawableLowerX2 = 0x7f0804cc;
    public static int drawableLowerY = 0x7f0801db;
    public static int drawableLowerY0 = 0x7f080251;
    public static int drawableLowerY1 = 0x7f0802db;
    public static int drawableLowerY2 = 0x7f0804d3;
    /**
     * drawableLowerZ has no 2 field, and its 1 field, 0x02dc, sits directly below drawableA1 at
     * 0x02dd.
     */
    public static int drawableLowerZ = 0x7f0801dd;
    public static int drawableLowerZ0 = 0x7f080252;
    public static int drawableLowerZ1 = 0x7f0802dc;

    /**
     * rankUpSilver, rankUpGold and rankUpKing are three separate R.drawable ids, each copied when
     * the class initializes.
     */
    public static int rankUpSilver = R.drawable.rankUpSilver;
    public static int rankUpGold = R.drawable.rankUpGold;
    public static int rankUpKing = R.drawable.rankUpKing;
    /**
     * badgeSelected and badgeNormal are a pair of distinct drawables; nothing here switches
     * between them.
     */
    public static int badgeSelected = R.drawable.badgeSelected;
    public static int badgeNormal = R.drawable.badgeNormal;
    /**
     * Only "one" and "three" variants exist for the recruit_id and au_id images; there is no "two"
     * field in either pair.
     */
    public static int recruit_id_image_three = R.drawable.recruit_id_image_three;
    public static int recruit_id_image_one = R.drawable.recruit_id_image_one;
    public static int au_id_image_three = R.drawable.au_id_image_three;
    public static int au_id_image_one = R.drawable.au_id_image_one;
    public static int icon_host_exclamation_mark = R.drawable.icon_host_exclamation_mark;
    public static int iconExternalLink = R.drawable.iconExternalLink;
    public static int iconInternalLink = R.drawable.iconInternalLink;
    public static int button_icon = R.drawable.button_icon;
    /**
     * service_placeholder, placeholderImage and the two partner placeholders are separate
     * drawables, so replacing one resource leaves the others unchanged.
     */
    public static int service_placeholder = R.drawable.service_placeholder;
    public static int pointsActionIcon = R.drawable.pointsActionIcon;
    public static int couponActionIcon = R.drawable.couponActionIcon;
    public static int placeholderImage = R.drawable.placeholderImage;
    public static int partnerPlaceholderBadge = R.drawable.partnerPlaceholderBadge;
    public static int partnerLogoPlaceholder = R.drawable.partnerLogoPlaceholder;
    /**
     * The eighteen iconCategory fields are independent ids with no lookup by category in this
     * class, so a new category needs both a drawable and a field here.
     */
    public static int iconCategoryEating = R.drawable.iconCategoryEating;
    public static int iconCategoryCarRelated = R.drawable.iconCategoryCarRelated;
    public static int iconCategoryElectricityGas = R.drawable.iconCategoryElectricityGas;
    public static int iconCategoryEntertainment = R.drawable.iconCategoryEntertainment;
    public static int iconCategoryFashion = R.drawable.iconCategoryFashion;
    public static int iconCategoryFinance = R.drawable.iconCategoryFinance;
    public static int iconCategoryHouse = R.drawable.iconCategoryHouse;
    public static int iconCategoryLeisure = R.drawable.iconCategoryLeisure;
    public static int iconCategoryLifestyle = R.drawable.iconCategoryLifestyle;
    public static int iconCategoryMedia = R.drawable.iconCategoryMedia;
    public static int iconCategoryAppliances = R.drawable.iconCategoryAppliances;
    public static int iconCategoryMedical = R.drawable.iconCategoryMedical;
    public static int iconCategoryPlay = R.drawable.iconCategoryPlay;
    public static int iconCategorySchool = R.drawable.iconCategorySchool;
    public static int iconCategoryRetail = R.drawable.iconCategoryRetail;
    public static int iconCategorySports = R.drawable.iconCategorySports;
    public static int iconCategoryShopping = R.drawable.iconCategoryShopping;
    public static int iconCategoryVehicle = R.drawable.iconCategoryVehicle;
    /**
     * inputErrorBackground, inputBackground and undetectedInputBackground further down are three
     * separate drawables.
     */
    public static int inputErrorBackground = R.drawable.inputErrorBackground;
    public static int inputBackground = R.drawable.inputBackground;
    public static int icon_ponta_research = R.drawable.icon_ponta_research;
    public static int icon_other_service = R.drawable.icon_other_service;
    public static int iconExchangePointsUse = R.drawable.iconExchangePointsUse;
    public static int iconInvestment = R.drawable.iconInvestment;
    public static int iconInsurance = R.drawable.iconInsurance;
    public static int iconCouponTrial = R.drawable.iconCouponTrial;
    /**
     * The five campaign title drawables are distinct ids; none is a default for the others.
     */
    public static int campaignImportantTitle = R.drawable.campaignImportantTitle;
    public static int campaignTrialTitle = R.drawable.campaignTrialTitle;
    public static int campaignFirstTitle = R.drawable.campaignFirstTitle;
    public static int campaignRecommendTitle = R.drawable.campaignRecommendTitle;
    public static int campaignVisitorsTitle = R.drawable.campaignVisitorsTitle;
    /**
     * balloonStyle numbering runs from 01 to 10, zero-padded and starting at 01 rather than 00.
     * illustStyle and campaignIllustStyle below each run from 01 to 04.
     */
    public static int balloonStyle01 = R.drawable.balloonStyle01;
    public static int balloonStyle02 = R.drawable.balloonStyle02;
    public static int balloonStyle03 = R.drawable.balloonStyle03;
    public static int balloonStyle04 = R.drawable.balloonStyle04;
    public static int balloonStyle05 = R.drawable.balloonStyle05;
    public static int balloonStyle06 = R.drawable.balloonStyle06;
    public static int balloonStyle07 = R.drawable.balloonStyle07;
    public static int balloonStyle08 = R.drawable.balloonStyle08;
    public static int balloonStyle09 = R.drawable.balloonStyle09;
    public static int balloonStyle10 = R.drawable.balloonStyle10;
    public static int illustStyle01 = R.drawable.illustStyle01;
    public static int illustStyle02 = R.drawable.illustStyle02;
    public static int illustStyle03 = R.drawable.illustStyle03;
    public static int illustStyle04 = R.drawable.illustStyle04;
    public static int campaignIllustStyle01 = R.drawable.campaignIllustStyle01;
    public static int campaignIllustStyle02 = R.drawable.campaignIllustStyle02;
    public static int campaignIllustStyle03 = R.drawable.campaignIllustStyle03;
    public static int campaignIllustStyle04 = R.drawable.campaignIllustStyle04;
    public static int iconCampaign = R.drawable.iconCampaign;
    public static int iconExchangePointsSave = R.drawable.iconExchangePointsSave;
    public static int iconGiftCode = R.drawable.iconGiftCode;
    public static int iconFinanceSurvey = R.drawable.iconFinanceSurvey;
    public static int iconStampCard = R.drawable.iconStampCard;
    public static int iconBonusPoint = R.drawable.iconBonusPoint;
    public static int iconReceipt = R.drawable.iconReceipt;
    public static int iconGreenAction = R.drawable.iconGreenAction;
    /**
     * Five point category label drawables, one field per category name.
     */
    public static int pointCategoryBonusparkLabel = R.drawable.pointCategoryBonusparkLabel;
    public static int pointCategoryCampaignLabel = R.drawable.pointCategoryCampaignLabel;
    public static int pointCategoryExchangeLabel = R.drawable.pointCategoryExchangeLabel;
    public static int pointCategoryPontaPlayLabel = R.drawable.pointCategoryPontaPlayLabel;
    public static int pointCategoryShopLabel = R.drawable.pointCategoryShopLabel;
    public static int navigationIcon = R.drawable.navigationIcon;
    /**
     * icon_back and toolbar_back are different drawables even though both are named for going
     * back.
     */
    public static int icon_back = R.drawable.icon_back;
    public static int toolbar_back = R.drawable.toolbar_back;
    public static int toolbarBottomLine = R.drawable.toolbarBottomLine;
    public static int menuIcon = R.drawable.menuIcon;
    /**
     * slideImage numbering starts at 1 and ends at 5, unlike the zero-based leftImage, centerImage
     * and rightImage families below.
     */
    public static int slideImage1 = R.drawable.slideImage1;
    public static int slideImage2 = R.drawable.slideImage2;
    public static int slideImage3 = R.drawable.slideImage3;
    public static int slideImage4 = R.drawable.slideImage4;
    public static int slideImage5 = R.drawable.slideImage5;
    /**
     * The gift input icon has separate on and off drawables; showing the right one depends on
     * whoever reads these fields.
     */
    public static int ic_icn_gift_input_active_on_20 = R.drawable.ic_icn_gift_input_active_on_20;
    public static int ic_icn_gift_input_active_off_20 = R.drawable.ic_icn_gift_input_active_off_20;
    public static int rankToolbarTitle = R.drawable.rankToolbarTitle;
    public static int undetectedInputBackground = R.drawable.undetectedInputBackground;
    public static int instant_win_banner = R.drawable.instant_win_banner;
    /**
     * In stampIndexNStampM, M runs from N to 5: index 0 has stamps 0 to 5 and index 4 only 4 and
     * 5, giving 6+5+4+3+2 = 20 fields. No field exists for M below N or for index 5.
     */
    public static int stampIndex0Stamp0 = R.drawable.stampIndex0Stamp0;
    public static int stampIndex0Stamp1 = R.drawable.stampIndex0Stamp1;
    public static int stampIndex0Stamp2 = R.drawable.stampIndex0Stamp2;
    public static int stampIndex0Stamp3 = R.drawable.stampIndex0Stamp3;
    public static int stampIndex0Stamp4 = R.drawable.stampIndex0Stamp4;
    public static int stampIndex0Stamp5 = R.drawable.stampIndex0Stamp5;
    public static int stampIndex1Stamp1 = R.drawable.stampIndex1Stamp1;
    public static int stampIndex1Stamp2 = R.drawable.stampIndex1Stamp2;
    public static int stampIndex1Stamp3 = R.drawable.stampIndex1Stamp3;
    public static int stampIndex1Stamp4 = R.drawable.stampIndex1Stamp4;
    public static int stampIndex1Stamp5 = R.drawable.stampIndex1Stamp5;
    public static int stampIndex2Stamp2 = R.drawable.stampIndex2Stamp2;
    public static int stampIndex2Stamp3 = R.drawable.stampIndex2Stamp3;
    public static int stampIndex2Stamp4 = R.drawable.stampIndex2Stamp4;
    public static int stampIndex2Stamp5 = R.drawable.stampIndex2Stamp5;
    public static int stampIndex3Stamp3 = R.drawable.stampIndex3Stamp3;
    public static int stampIndex3Stamp4 = R.drawable.stampIndex3Stamp4;
    public static int stampIndex3Stamp5 = R.drawable.stampIndex3Stamp5;
    public static int stampIndex4Stamp4 = R.drawable.stampIndex4Stamp4;
    public static int stampIndex4Stamp5 = R.drawable.stampIndex4Stamp5;
    /**
     * The five rankBadge drawables are separate ids, including distinct Unconfirmed and Check
     * badges.
     */
    public static int rankBadgeNone = R.drawable.rankBadgeNone;
    public static int rankBadgeThirdTier = R.drawable.rankBadgeThirdTier;
    public static int rankBadgeTopTier = R.drawable.rankBadgeTopTier;
    public static int rankBadgeUnconfirmed = R.drawable.rankBadgeUnconfirmed;
    public static int rankBadgeCheck = R.drawable.rankBadgeCheck;
    public static int koruliAdPlaceholder = R.drawable.koruliAdPlaceholder;
    /**
     * leftImage runs from 0 to 9 (ten fields), while centerImage and rightImage each run from 0 to
     * 3 (four fields), so a shared index above 3 has only a left image.
     */
    public static int leftImage0 = R.drawable.leftImage0;
    public static int leftImage1 = R.drawable.leftImage1;
    public static int leftImage2 = R.drawable.leftImage2;
    public static int leftImage3 = R.drawable.leftImage3;
    public static int leftImage4 = R.drawable.leftImage4;
    public static int leftImage5 = R.drawable.leftImage5;
    public static int leftImage6 = R.drawable.leftImage6;
    public static int leftImage7 = R.drawable.leftImage7;
    public static int leftImage8 = R.drawable.leftImage8;
    public static int leftImage9 = R.drawable.leftImage9;
    public static int centerImage0 = R.drawable.centerImage0;
    public static int centerImage1 = R.drawable.centerImage1;
    public static int centerImage2 = R.drawable.centerImage2;
    public static int centerImage3 = R.drawable.centerImage3;
    public static int rightImage0 = R.drawable.rightImage0;
    public static int rightImage1 = R.drawable.rightImage1;
    public static int rightImage2 = R.drawable.rightImage2;
    public static int rightImage3 = R.drawable.rightImage3;
    /**
     * movieFirstPlaceholder and movieFifthPlaceholder are the only movie placeholders here.
     */
    public static int movieFirstPlaceholder = R.drawable.movieFirstPlaceholder;
    /**
     * headerStage covers stages 1 to 3 and endIconStage covers 3 and 4, so only stage 3 has both,
     * and stage 4 has only an end icon.
     */
    public static int headerStage1 = R.drawable.headerStage1;
    public static int headerStage2 = R.drawable.headerStage2;
    public static int headerStage3 = R.drawable.headerStage3;
    public static int endIconStage3 = R.drawable.endIconStage3;
    public static int endIconStage4 = R.drawable.endIconStage4;
    public static int finishImage = R.drawable.finishImage;
    public static int movieFifthPlaceholder = R.drawable.movieFifthPlaceholder;
    public static int startImage = R.drawable.startImage;
    public static int fifthImage = R.drawable.fifthImage;
    /**
     * The four iconRank fields are declared in alphabetical order: Basic, High, Middle, Top.
     */
    public static int iconRankBasic = R.drawable.iconRankBasic;
    public static int iconRankHigh = R.drawable.iconRankHigh;
    public static int iconRankMiddle = R.drawable.iconRankMiddle;
    public static int iconRankTop = R.drawable.iconRankTop;
    /**
     * indicatorBadge fields are declared from third tier down to first tier, opposite to their
     * names' numeric order.
     */
    public static int indicatorBadgeThirdTier = R.drawable.indicatorBadgeThirdTier;
    public static int indicatorBadgeSecondTier = R.drawable.indicatorBadgeSecondTier;
    public static int indicatorBadgeFirstTier = R.drawable.indicatorBadgeFirstTier;
    public static int iconShortcutMore = R.drawable.iconShortcutMore;
}
