/*
 * Enum of navigation kinds with no fields or methods; constants are compared by identity.
 */
package app.common;

public enum NavigationType {
    STORE,
    APP_LINK_TOP,
    APP_LINK_DETAIL,
    PUSH,
    KORULI,
    WEB_VIEW,
    INFO_LIST,
    HOME,
    SHORTCUT_ALL_SERVICES,
    CAMPAIGN
}
