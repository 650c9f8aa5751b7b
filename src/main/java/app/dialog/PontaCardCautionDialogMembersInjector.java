/*
 * Static setter that assigns PontaCardCautionDialog's presenter, which must be set before
 * onCreateDialog runs.
 */
package app.dialog;

import dagger.MembersInjector;

import presenter.PontaCardCautionDialogPresenter;

public abstract class PontaCardCautionDialogMembersInjector implements MembersInjector {

    public static void injectPresenter(PontaCardCautionDialog dialog, PontaCardCautionDialogPresenter presenter) {
        dialog.presenter = presenter;
    }
}
