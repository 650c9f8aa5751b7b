/*
 * Presenter for the research screen's container that clears a consumed push notification,
 * navigates back and logs how the user arrived. Entry logging needs both the entry source and the
 * member status. If logScreenEvent runs before setResearchMember, it only marks the event as
 * pending, and setResearchMember replays it once the status arrives. Each completed log also
 * records the list screen view and resets the new-arrival flag.
 */
package app.presenter;

import analytics.ScreenViewLogger;

import app.callback.BackNavigationView;

import app.common.Screen;
import app.common.ScreenTransition;

import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

public class ResearchTargetPresenter extends ErrorHandlingPresenter {
    private BackNavigationView navigator;
    private final NotificationRepository notificationRepository;
    private final CompositeAnalyticsListener analyticsLogger;
    private final ScreenViewLogger router;
    private final UserRepository userRepository;
    private EntrySource source;
    private boolean resumed = false;
    /**
     * Null until the member status is known; logScreenEvent treats null as not ready yet.
     */
    Boolean isResearchMember = null;
    /**
     * Set when logging is requested before the member status has arrived, and cleared after a
     * completed log.
     */
    boolean pendingNavigation = false;

    public enum EntrySource {
        HOME,
        STORE,
        APP_LINK,
        PUSH,
        SHORTCUT_ALL_SERVICES
    }

    public ResearchTargetPresenter(NotificationRepository notificationRepository, CompositeAnalyticsListener analyticsLogger, ScreenViewLogger router, UserRepository userRepository) {
        this.notificationRepository = notificationRepository;
        this.analyticsLogger = analyticsLogger;
        this.router = router;
        this.userRepository = userRepository;
    }

    public void setNavigator(BackNavigationView navigator) {
        this.navigator = navigator;
    }

    public void clearNavigator() {
        this.navigator = null;
    }

    public boolean hasValidTarget() {
        return this.notificationRepository.hasValidTargetScreen();
    }

    public boolean isResumed() {
        return this.resumed;
    }

    /**
     * Clears stored notification elements only when the screen is active, data is present and the
     * notification targets the research screen.
     */
    public void clearNotifications(boolean isScreenActive, boolean hasData) {
        boolean isPushScreen = this.notificationRepository.isTargetScreen(ScreenTransition.PONTA_RESEARCH);
        if (isScreenActive && hasData && isPushScreen) {
            this.notificationRepository.clearNotificationElements();
        }
    }

    /**
     * Each source logs either a member or a non-member label. For the home and service-list
     * shortcuts, the member label also carries the new-arrival flag; for example, with the flag
     * true the home label ends in &true. The source must be set first, since switching on a null
     * enum throws.
     */
    public void logScreenEvent(String screenId) {
        if (this.isResearchMember == null) {
            this.pendingNavigation = true;
            return;
        }
        switch (this.source) {
            case HOME:
                if (this.isResearchMember.booleanValue()) {
                    this.analyticsLogger.trackConversion("PK99995", screenId, "from_sc_home_research_member&" + this.userRepository.isPontaResearchNewArrival());
                    break;
                }
                this.analyticsLogger.trackConversion("PK99995", screenId, "from_sc_home_non_research_member");
                break;
            case STORE:
                if (this.isResearchMember.booleanValue()) {
                    this.analyticsLogger.trackConversion("PK99995", screenId, "from_save_research_member");
                    break;
                }
                this.analyticsLogger.trackConversion("PK99995", screenId, "from_save_non_research_member");
                break;
            case APP_LINK:
                if (this.isResearchMember.booleanValue()) {
                    this.analyticsLogger.trackConversion("PK99995", screenId, "from_universal_link_research_member");
                    break;
                }
                this.analyticsLogger.trackConversion("PK99995", screenId, "from_universal_link_non_research_member");
                break;
            case PUSH:
                if (this.isResearchMember.booleanValue()) {
                    this.analyticsLogger.trackConversion("PK99995", screenId, "from_push_research_member");
                    break;
                }
                this.analyticsLogger.trackConversion("PK99995", screenId, "from_push_non_research_member");
                break;
            case SHORTCUT_ALL_SERVICES:
                if (this.isResearchMember.booleanValue()) {
                    this.analyticsLogger.trackConversion("PK99995", screenId, "from_sc_list_research_member&" + this.userRepository.isPontaResearchNewArrival());
                    break;
                }
                this.analyticsLogger.trackConversion("PK99995", screenId, "from_sc_list_non_research_member");
                break;
        }
        // The appended new-arrival flag is read before this reset. So only the first completed log
        // after the flag was set reports true.
        this.pendingNavigation = false;
        this.router.logScreen(Screen.PONTA_RESEARCH_LIST.getScreenInfo());
        this.userRepository.setPontaResearchNewArrival(false);
    }

    /**
     * A deferred log is replayed with the screen id passed here, not the one from the original
     * request.
     */
    public void setResearchMember(boolean isMember, String screenId) {
        this.isResearchMember = Boolean.valueOf(isMember);
        if (this.pendingNavigation) {
            logScreenEvent(screenId);
        }
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void setSource(EntrySource source) {
        this.source = source;
    }

    /**
     * Does nothing when no navigator is attached, for example after clearNavigator.
     */
    public void moveBack() {
        if (this.navigator != null) {
            this.navigator.moveToBackStack(null);
        }
    }
}
