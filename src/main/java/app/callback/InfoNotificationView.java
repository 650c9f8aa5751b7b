package app.callback;

import java.util.List;
import app.common.ContentDetail;

/**
 * Extends BaseView. Items arrive as a list of ContentDetail.
 */
public interface InfoNotificationView extends BaseView {
    void updateInfoList(List<ContentDetail> items);
    void createInfoList();

    void showUnreadEmptyGroup();

    void hideUnreadEmptyGroup();

    void showInfoNotificationItem();

    void hideInfoNotificationItem();

    void moveToSetting();
}
