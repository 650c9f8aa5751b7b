/*
 * The presenter makes three calls: show the wide layout, show the tall layout, or close and pass
 * back the card flag.
 */
package view;

/**
 * PontaCardCautionDialog's side of its presenter: the layout for the card state, and closing with
 * the result.
 */
public interface PontaCardCautionDialogView {
    void showWideImageLayout();

    void showTallImageLayout();

    void dismissWithResult(boolean isExist);
}
