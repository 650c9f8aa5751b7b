/*
 * One method for each profile field, carrying only that field's value. onPidObtained and
 * onProfileObtained are signals that carry no data.
 */
package app.listener;

/**
 * The host activity of the member screens and barcode dialogs, told what the profile fetch found
 * so that its header, menu and badges follow.
 */
public interface ScreenChangeCallback {

    void onPontaPointObtained(String pontaPoint);

    void onPidObtained();

    void onPIMflagObtained(boolean isPim);

    void onCardlessObtained(boolean isCardless);

    void onProfileObtained();

    void onUpdateInfoObtained(boolean status);
}
