/*
 * Drives the information list screen by filtering content items by the current tab and the unread
 * flag and pushing the result to an InfoNotificationView. setContract and setTabType must run
 * first: the view methods throw IllegalStateException when no view is set, and the filter switches
 * on the tab. A list arrives either on demand through reloadInfoList or from subscribeInfoList,
 * which filters repository emissions on an io thread and delivers them on the Android main thread.
 * Both paths end in showInfoList, which also toggles the unread-empty group. detachView disposes
 * the subscription and drops the view.
 */
package app.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.callback.InfoNotificationView;
import app.common.ContentKind;
import app.common.ContentDetail;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.fragment.InfoFragment;



public class InfoPresenter extends ErrorHandlingPresenter {

    /**
     * Kept so that detachView can dispose the stream started by subscribeInfoList.
     */
    private Disposable subscription;
    private InfoNotificationView contract;
    private InfoFragment.InfoTabType tabType;
    /**
     * Read by filterByTab, updateNotificationItem and updateUnreadEmptyGroup; set by
     * reloadInfoList and setUnreadOnly.
     */
    private boolean unreadOnly = false;
    private final InfoRepository infoRepository;
    private final CompositeAnalyticsListener tracker;
    private final UserRepository userRepository;
    private final NotificationRepository notificationRepository;

    public InfoPresenter(InfoRepository infoRepository, CompositeAnalyticsListener tracker, UserRepository userRepository, NotificationRepository notificationRepository ) {
        this.infoRepository = infoRepository;
        this.tracker = tracker;
        this.userRepository = userRepository;
        this.notificationRepository = notificationRepository;
    }

    public void reloadInfoList(boolean reload) {
        // The same flag both selects unread-only mode and is passed to getInfoList, so
        // reloadInfoList(true) puts the screen into unread-only mode and reloadInfoList(false)
        // puts it back into full mode.
        unreadOnly = reload;
        List<ContentDetail> filtered = filterByTab(infoRepository.getInfoList(reload));
        showInfoList(filtered);
    }

    public void updateNotificationItem(boolean cameraLocationListEmpty) {
        // The item is shown only when all four hold: the user has not closed it, the all tab is
        // active, the camera location list is non-empty, and full mode is on. Any other
        // combination hides it. This method calls the view without a null check, so setContract
        // must have run.
        if (!userRepository.isInfoNotificationItemClosed()
                && tabType == InfoFragment.InfoTabType.INFO_ALL_LIST
                && !cameraLocationListEmpty
                && !unreadOnly) {
            contract.showInfoNotificationItem();
        } else {
            contract.hideInfoNotificationItem();
        }
    }

    public void setContract(InfoNotificationView contract) {
        this.contract = contract;
    }

    public void updateUnreadEmptyGroup(List<ContentDetail> infos) {
        InfoNotificationView contract = this.contract;
        if(contract != null) {
            // The empty group is shown only in unread-only mode with an empty list. In full mode
            // it stays hidden even when the list is empty.
            if(unreadOnly) {
                if (infos.isEmpty()) {
                    this.contract.showUnreadEmptyGroup();
                } else {
                    this.contract.hideUnreadEmptyGroup();
                }
            } else {
                this.contract.hideUnreadEmptyGroup();
            }
        } else {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
    }

    public void closeNotificationItem() {
        // The closed flag is saved before the view check, so it is kept even if this call then
        // throws because no view is set.
        userRepository.setInfoNotificationItemClosed(true);
        InfoNotificationView contract = this.contract;
        if(contract != null) {
            contract.hideInfoNotificationItem();
        } else {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
    }

    public void subscribeInfoList() {
        InfoNotificationView contract = this.contract;
        if(contract != null) {
            // Called before subscribing, and the stream below runs on the io scheduler, so
            // createInfoList runs ahead of any updateInfoList from the stream.
            contract.createInfoList();
        } else {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }

        // filterByTab runs on an io-scheduler thread and showInfoList on the Android main thread.
        // The cast requires getInfoListSubject to emit lists of ContentDetail.
        subscription = ((Observable<List<ContentDetail>>) infoRepository.getInfoListSubject())
                .subscribeOn(Schedulers.io())
                .map(this::filterByTab)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showInfoList);
    }

    public void detachView() {
        if (null != subscription) {
            // Disposing before the view is cleared stops the stream from delivering lists to
            // showInfoList, which would throw once the view is null.
            subscription.dispose();
        }
        contract = null;
    }

    /**
     * For the all tab it keeps CAMPAIN and NEWS items, and for the other tabs only that tab's
     * kind; unread-only mode also requires info.visible. Example: with items (CAMPAIN, visible),
     * (NEWS, not visible) and one item of another kind, the all tab returns the first two in full
     * mode but only the CAMPAIN item in unread-only mode. A null tabType makes the switch throw
     * NullPointerException, and an unlisted tab value returns an empty list.
     */
    List<ContentDetail> filterByTab(List<ContentDetail> list) {
        List<ContentDetail> result = new ArrayList<>();
        switch (tabType) {
            case INFO_ALL_LIST: {
                if (unreadOnly) {
                    result = list.stream().filter(info ->
                            info.visible && Arrays.asList(ContentKind.CAMPAIN, ContentKind.NEWS).contains(info.getKind())
                    ).collect(Collectors.toList());
                } else {
                    result = list.stream().filter(info ->
                            Arrays.asList(ContentKind.CAMPAIN, ContentKind.NEWS).contains(info.getKind())
                    ).collect(Collectors.toList());
                }
                break;
            }
            case INFO_CAMPAIN_LIST: {
                if (unreadOnly) {
                    result = list.stream()
                            .filter(info -> info.visible && ContentKind.CAMPAIN == info.getKind())
                            .collect(Collectors.toList());
                } else {
                    result = list.stream()
                            .filter(info -> ContentKind.CAMPAIN == info.getKind())
                            .collect(Collectors.toList());
                }
                break;
            }
            case INFO_NEWS_LIST: {
                if (unreadOnly) {
                    result = list.stream()
                            .filter(info -> info.visible && ContentKind.NEWS == info.getKind())
                            .collect(Collectors.toList());
                } else {
                    result = list.stream()
                            .filter(info -> ContentKind.NEWS == info.getKind())
                            .collect(Collectors.toList());
                }

                break;
            }
        }
        return result;
    }

    public InfoFragment.InfoTabType getTabType() {
        return tabType;
    }

    public boolean hasTargetScreen() {
        return notificationRepository.hasValidTargetScreen();
    }

    public boolean isUnreadOnly() {
        return unreadOnly;
    }

    public void trackTabClick(String screenId) {
        // Each tab sends its own fixed event id together with screenId. As in filterByTab, tabType
        // must already be set.
        switch (tabType) {
            case INFO_ALL_LIST:
                this.tracker.trackSubmit("P030100", screenId);
                break;
            case INFO_CAMPAIN_LIST:
                this.tracker.trackSubmit("P030110", screenId);
                break;
            case INFO_NEWS_LIST:
                this.tracker.trackSubmit("P030120", screenId);
                break;
        }
    }

    public void setTabType(InfoFragment.InfoTabType tabType) {
        this.tabType = tabType;
    }

    public void setUnreadOnly(boolean unreadOnly) {
        this.unreadOnly = unreadOnly;
    }

    public void openSettings() {
        InfoNotificationView contract = this.contract;
        if(contract != null) {
            contract.moveToSetting();
        } else {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
    }

    void showInfoList(List<ContentDetail> info) {
        InfoNotificationView contract = this.contract;
        if(contract != null) {
            contract.updateInfoList(info);
        } else {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }

        // Runs after updateInfoList so that the empty-group state matches the list just shown.
        updateUnreadEmptyGroup(info);
    }
}
