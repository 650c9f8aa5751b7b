/*
 * Base presenter for the barcode screen that acts on a stored notification aimed at that screen.
 * handleBarcodeResult checks the notification repository and may raise the dialog flag. It then
 * marks the work completed and clears the stored notification elements, which later checks in the
 * repository read.
 */
package app.presenter;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

import app.common.ScreenTransition;

import app.util.CompositeAnalyticsListener;

public abstract class BarcodeScreenPresenter extends ErrorHandlingPresenter {
    private final NotificationRepository notificationRepository;
    protected final UserRepository userRepository;
    protected final CompositeAnalyticsListener analyticsLogger;
    boolean shouldShowDialog = false;
    private boolean completed = false;

    public BarcodeScreenPresenter(NotificationRepository notificationRepository, UserRepository userRepository, CompositeAnalyticsListener analyticsLogger) {
        this.notificationRepository = notificationRepository;
        this.userRepository = userRepository;
        this.analyticsLogger = analyticsLogger;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return this.completed;
    }

    /**
     * All three conditions must hold. For example, visible contents with the cooldown still
     * running leave both flags and the stored notification untouched, so a later call can still
     * act on it.
     */
    public void handleBarcodeResult(boolean contentsVisible, boolean cooldownEnded) {
        boolean isTargetScreen = this.notificationRepository.isTargetScreen(ScreenTransition.BARCODE);
        if (contentsVisible && cooldownEnded && isTargetScreen) {
            // An arrival through an app link completes without raising the dialog flag. Every
            // other arrival sets it.
            if (!this.notificationRepository.isFromAppLink()) {
                this.shouldShowDialog = true;
            }
            this.completed = true;
            this.notificationRepository.clearNotificationElements();
        }
    }

    public boolean hasValidTarget() {
        return this.notificationRepository.hasValidTargetScreen();
    }
}
