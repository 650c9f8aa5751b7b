/*
 * Extends MainView with a security-code drawer, a UUID error screen and a move to login selection.
 */
package app.callback;

public interface TemporaryMemberView extends MainView {
    void showDrawerOlbSecurityCode(String securityCode);
    void showUUIDErrorScreenOnTemporaryMemberHome();
    void moveToSelectRecruitKddiLogin();
}
