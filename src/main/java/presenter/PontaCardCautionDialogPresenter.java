/*
 * Drives the caution dialog from one flag, whether the user has a Ponta card, which initialize
 * sets before setupView or a click reads it. setupView picks the layout for that flag. The action
 * button passes the flag back when the dialog closes. sendScreenViewLog sends a conversion tagged
 * by the flag, followed by a screen-view log.
 */
package presenter;

import analytics.ScreenViewLogger;

import app.common.Screen;
import app.util.CompositeAnalyticsListener;

import view.PontaCardCautionDialogView;

/**
 * Presenter of the caution shown before au ID registration or login: the wide layout when the user
 * has a Ponta card, the tall one when not; the action button closes the dialog with that flag.
 */
public class PontaCardCautionDialogPresenter {
    private final CompositeAnalyticsListener analyticsLogger;
    private final ScreenViewLogger screenViewLogger;
    private PontaCardCautionDialogView view;
    /**
     * False until initialize is called, so calling setupView before it shows the tall layout.
     */
    private boolean isExistPontaCard;

    public PontaCardCautionDialogPresenter(CompositeAnalyticsListener analyticsLogger, ScreenViewLogger screenViewLogger) {
        this.analyticsLogger = analyticsLogger;
        this.screenViewLogger = screenViewLogger;
    }

    public void initialize(boolean isExistPontaCard) {
        this.isExistPontaCard = isExistPontaCard;
    }

    public void attachView(PontaCardCautionDialogView view) {
        this.view = view;
    }

    public void detachView() {
        // Call setupView and onClickActionButton only between attachView and this, because both
        // use view directly.
        this.view = null;
    }

    public void setupView() {
        if (isExistPontaCard) {
            view.showWideImageLayout();
        } else {
            view.showTallImageLayout();
        }
    }

    public void onClickActionButton() {
        view.dismissWithResult(isExistPontaCard);
    }

    public void sendScreenViewLog(String pageLabel) {
        analyticsLogger.trackConversion("PK10020", pageLabel, isExistPontaCard ? "from_have" : "from_do_not_have");
        screenViewLogger.logScreen(Screen.AU_ID_LOGIN_CAUTION_DIALOG.getScreenInfo());
    }
}
