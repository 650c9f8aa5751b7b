package app.callback;

import java.util.List;

/**
 * Extends BaseView. Items arrive as a raw List with unchecked element types.
 */
public interface InfoNotificationView extends BaseView {
    void updateInfoList(List items);
    void createInfoList();

    void showUnreadEmptyGroup();

    void hideUnreadEmptyGroup();

    void showInfoNotificationItem();

    void hideInfoNotificationItem();

    void moveToSetting();
}
