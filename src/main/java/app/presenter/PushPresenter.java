/*
 * Holds the tab activity's routing state and turns a pending push or app-link target, read from
 * the notification repository, into calls on the view that getContract returns. Queries such as
 * unread, login and target validity go straight to repositories. Actions go through
 * requireContract, so they throw while the subclass has no view. The back-transition flag is set
 * through setBackTransition and consumed by the first back-stack change, which resumes the top
 * fragment once.
 */
package app.presenter;

import android.content.Context;

import analytics.ScreenViewLogger;

import app.callback.MainView;
import app.common.ScreenTransition;
import app.login.LoginHelper;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

/**
 * Presenter of the tab/drawer activities: the push or app-link transition, the top screen tag,
 * the unread badge and the flags the activity keeps across fragment changes. Each subclass hands
 * its own view to this class through getContract.
 */
public abstract class PushPresenter {

    /**
     * Package-private, so subclasses in this package use the same repositories and loggers without
     * extra accessors.
     */
    final NotificationRepository notificationRepository;
    final UserRepository userRepository;
    final OpeSettingRepository opeSettingRepository;
    final CompositeAnalyticsListener tracker;
    final MaintenanceJsonApi maintenanceJsonApi;
    final InfoRepository infoRepository;
    final ImportantRepository importantRepository;
    final ScreenViewLogger navigator;

    /**
     * Nothing in this class derives these values. Each keeps its default (null, 0 or false) until
     * the activity calls the matching setter.
     */
    private String topScreenTag;
    private int currentTabId;
    private boolean fromPush;
    private boolean loaded;
    /**
     * Starts true, so back works before any access has run. It is package-private, so subclasses
     * in this package can read or switch it directly.
     */
    boolean enabled = true;
    private boolean backTransition;

    PushPresenter(NotificationRepository notificationRepository, UserRepository userRepository,
                  OpeSettingRepository opeSettingRepository, CompositeAnalyticsListener tracker,
                  MaintenanceJsonApi maintenanceJsonApi, InfoRepository infoRepository,
                  ImportantRepository importantRepository, ScreenViewLogger navigator) {
        this.notificationRepository = notificationRepository;
        this.userRepository = userRepository;
        this.opeSettingRepository = opeSettingRepository;
        this.tracker = tracker;
        this.maintenanceJsonApi = maintenanceJsonApi;
        this.infoRepository = infoRepository;
        this.importantRepository = importantRepository;
        this.navigator = navigator;
    }

    /** The subclass's view, seen as the activity's MainView. */
    abstract MainView getContract();

    /**
     * Every view action passes through here, so an action made after the view is gone fails with
     * IllegalStateException instead of a NullPointerException further in.
     */
    private MainView requireContract() {
        MainView contract = getContract();
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        return contract;
    }

    /** True when a notice or an important item is still unread. */
    public boolean hasUnread() {
        return infoRepository.isUnreadExistsInSaveData() || importantRepository.isUnreadExistsInSaveData();
    }

    public boolean isLoggedIn() {
        return LoginHelper.isLoggedIn(userRepository);
    }

    public boolean hasValidTargetScreen() {
        return notificationRepository.hasValidTargetScreen();
    }

    /** Where the pending push or app link wants to go. */
    public ScreenTransition getScreenTransition() {
        // Checking validity first turns a stale or incomplete target into NO_TRANSITION.
        // getTargetScreen skips this check and returns the stored enum as is.
        if (!notificationRepository.hasValidTargetScreen()) {
            return ScreenTransition.NO_TRANSITION;
        }
        return notificationRepository.getTargetScreenEnum();
    }

    /**
     * A web target: open the pushed URL over the current screen (or over home unless told not to
     * move there) and consume the pending notification.
     */
    public void handleBackNavigation(boolean shouldNotMoveToHome) {
        MainView contract = requireContract();
        String url = notificationRepository.getUrl();
        // Order matters: the dialog is closed and home is shown before the web view is pushed, so
        // the web view ends up on top.
        contract.dismissDialogIfNeed();
        if (!shouldNotMoveToHome) {
            contract.moveToHomeOnPushOrAppLink();
        }
        // A blank URL still moves home (unless told not to) and still clears the notification;
        // only the web view is skipped.
        if (!AppUtils.isBlank(url)) {
            contract.moveToPontaCardWebViewOnPush(url);
        }
        // Runs on every path, with or without a URL, so the pending notification is consumed once
        // this method has handled it.
        notificationRepository.clearNotificationElements();
    }

    public void moveToWebOnPushOrAppLink(boolean shouldNotMoveToHome) {
        handleBackNavigation(shouldNotMoveToHome);
    }

    /** The green Ponta action button: its URL opens in the card web view. */
    public void openLinkFromPush(String url, String pageName) {
        // A blank URL neither logs the tap nor moves the view.
        if (AppUtils.isBlank(url)) {
            return;
        }
        tracker.trackTransition("green_ponta_action", pageName, url);
        requireContract().moveToPontaCardWebViewByGreenPontaAction(url);
    }

    /** Copies the member's card number and tells the view. */
    public void copyPid(Context context, String screenId) {
        // When logged in through OLA, the OLA-side number is copied, otherwise the main one. An
        // invalid number stops here, before the clipboard, the tap log and the toast.
        String pid = LoginHelper.isOlaLoggedIn(userRepository) ? userRepository.getOlaPid() : userRepository.getPID();
        if (!UserRepository.isValidPid(pid)) {
            return;
        }
        AppUtils.copyToClipboard(context, pid);
        tracker.trackTap(screenId, "copy_pid");
        requireContract().showCopiedPidToast();
    }

    void clearNotification() {
        notificationRepository.clearNotificationElements();
    }

    public void onBackStackChanged() {
        resumeIfPending();
    }

    /**
     * A back transition made by the app (not the system back) leaves the screen under it without
     * a resume; the first back-stack change after it resumes the new top screen once.
     */
    public void resumeIfPending() {
        // The flag is reset before the resume, so later back-stack changes do nothing until
        // setBackTransition(true) runs again.
        if (backTransition) {
            backTransition = false;
            requireContract().callFragmentResume();
        }
    }

    /** The pending push or app link's target, whether or not it is still valid. */
    public ScreenTransition getTargetScreen() {
        return notificationRepository.getTargetScreenEnum();
    }

    public String getTopScreenTag() {
        return topScreenTag;
    }

    public void setTopScreenTag(String topScreenTag) {
        this.topScreenTag = topScreenTag;
    }

    public int getCurrentTabId() {
        return currentTabId;
    }

    public void setCurrentTabId(int currentTabId) {
        this.currentTabId = currentTabId;
    }

    public boolean isBackTransition() {
        return backTransition;
    }

    public void setBackTransition(boolean backTransition) {
        this.backTransition = backTransition;
    }

    public boolean isFromPush() {
        return fromPush;
    }

    public void setFromPush(boolean fromPush) {
        this.fromPush = fromPush;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** Screen controls are disabled while an access runs; back is ignored then. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Reads the same flag that setEnabled writes, so back is refused exactly while controls are
     * disabled.
     */
    public boolean isBackPressEnabled() {
        return enabled;
    }
}
