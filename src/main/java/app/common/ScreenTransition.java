/*
 * Maps screen codes to the fragment or dialog classes that can show each screen. fromCode resolves
 * a code to a constant, isValidCode reports whether any constant has that code, and supports
 * checks whether a given class is in a constant's list. NO_TRANSITION is the fallback and has no
 * class list.
 */
package app.common;

import java.util.Arrays;
import java.util.List;

import jp.zenrador.myponta.presentation.fragment.DailyMovieFragment;
import jp.zenrador.myponta.presentation.fragment.GiftCodeInputFragment;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.IdConnectListFragment;
import jp.zenrador.myponta.presentation.fragment.LMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.OlaAuthFragment;
import jp.zenrador.myponta.presentation.fragment.OlaHomeFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLMCPartnerListFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PontaResearchFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseCampaignFragment;
import jp.zenrador.myponta.presentation.fragment.RankHistoryFragment;
import jp.zenrador.myponta.presentation.fragment.RankMyselfFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberHomeFragment;

import app.dialog.BarcodeFragment;
import app.dialog.BarcodeDialogFragment;
import app.dialog.BarcodeDialog;

public enum ScreenTransition {
    /**
     * Several constants share PontaCardWebViewFragment, so supports alone cannot tell INFO_DETAIL,
     * WEB, INSTANT_WIN and STAMP_CARD apart; the code has to be resolved first.
     */
    INFO_DETAIL  ("P030101", Arrays.asList(PontaCardWebViewFragment.class)),
    HOME         ("P021800", Arrays.asList(HomeFragment.class, TemporaryMemberHomeFragment.class, OlaHomeFragment.class)),
    BARCODE      ("P020000", Arrays.asList(BarcodeDialogFragment.class, BarcodeFragment.class, BarcodeDialog.class)),
    COUPON       ("P040301", Arrays.asList(LMCPartnerListFragment.class, OlaLMCPartnerListFragment.class)),
    PONTA_RESEARCH("PK99995", Arrays.asList(PontaResearchFragment.class)),
    WEB          ("w"       , Arrays.asList(PontaCardWebViewFragment.class)),
    INSTANT_WIN  ("P023300", Arrays.asList(PontaCardWebViewFragment.class)),
    DAILY_MOVIE  ("PK25000", Arrays.asList(DailyMovieFragment.class)),
    STAMP_CARD   ("PK26000", Arrays.asList(PontaCardWebViewFragment.class)),
    ID_CONNECT   ("PK34000", Arrays.asList(IdConnectListFragment.class)),
    RANK_MYSELF  ("PK33000", Arrays.asList(RankMyselfFragment.class)),
    RANK_HISTORY ("PK33100", Arrays.asList(RankHistoryFragment.class)),
    GIFT_CODE    ("PK23900", Arrays.asList(GiftCodeInputFragment.class)),
    OLA_AUTH     ("PK10026", Arrays.asList(OlaAuthFragment.class)),
    PURCHASE_CAMPAIGN    ("PK28001", Arrays.asList(PurchaseCampaignFragment.class)),

    /**
     * Its code is an ordinary string, so isValidCode("no_transition") returns true and fromCode
     * returns this same constant for that string.
     */
    NO_TRANSITION("no_transition", null);

    private final String code;
    private final List screenClasses;

    ScreenTransition(String code, List screenClasses) {
        this.code = code;
        this.screenClasses = screenClasses;
    }

    /**
     * The match is exact and case-sensitive; for example, "P020000" gives BARCODE. A null or
     * unknown code falls back to NO_TRANSITION and never to null.
     */
    public static ScreenTransition fromCode(String str) {
        for (ScreenTransition transition : values()) {
            if (transition.code.equals(str)) {
                return transition;
            }
        }
        return NO_TRANSITION;
    }

    /**
     * Differs from fromCode only in that an unknown code gives false instead of NO_TRANSITION.
     */
    public static boolean isValidCode(String str) {
        for (ScreenTransition transition : values()) {
            if (transition.code.equals(str)) {
                return true;
            }
        }
        return false;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * NO_TRANSITION is checked first because its class list is null and contains would otherwise
     * throw. List.contains compares classes by equality, so a subclass of a listed fragment is not
     * supported.
     */
    public boolean supports(Class screenClass) {
        if (this == NO_TRANSITION) {
            return false;
        }
        return this.screenClasses.contains(screenClass);
    }
}
