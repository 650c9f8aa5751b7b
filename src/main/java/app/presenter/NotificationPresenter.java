/*
 * Shared permission and popup logic for presenters that ask for notification and location access,
 * with subclasses supplying the view through getView. The check methods show an appeal or
 * permission dialog through that view. They return true only when they started such a dialog or
 * request, and they record in UserRepository which dialogs were already shown. The chain runs from
 * checkNotificationPermission to handlePushPermissions, which is given the request result and can
 * go on to checkLocationPermission.
 */
package app.presenter;

import analytics.ScreenViewLogger;

import android.content.Context;

import app.callback.GpaPermissionView;
import app.common.Screen;
import app.common.ScreenTransition;
import app.util.CompositeAnalyticsListener;
import app.util.PermissionChecks;
import app.util.AppUtils;

import java.util.Map;

import jp.zenrador.myponta.data.entity.apientity.ImportantPopupListItem;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

public abstract class NotificationPresenter extends ErrorHandlingPresenter  {
    protected final UserRepository userRepository;
    protected final NotificationRepository notificationRepository;
    protected final CompositeAnalyticsListener tracker;
    protected final ScreenViewLogger navigator;
    protected boolean dialogShown = false;

    public NotificationPresenter(UserRepository userRepository, NotificationRepository notificationRepository, CompositeAnalyticsListener tracker, ScreenViewLogger navigator) {
        this.userRepository = userRepository;
        this.notificationRepository = notificationRepository;
        this.tracker = tracker;
        this.navigator = navigator;
    }

    public void clearNotifications() {
        notificationRepository.clearNotificationElements();
    }

    public void resetLocationDialog(Context context) {
        // Clearing the background flag when that permission is missing lets
        // checkLocationPermission offer its dialog again on the next call.
        if (!PermissionChecks.hasBackgroundLocationPermission(context)) {
            userRepository.setLocationDialogShownBackground(false);
        }
    }

    abstract GpaPermissionView getView();

    public boolean isHomeTargetScreen() {
        return notificationRepository.hasValidTargetScreen()
                && notificationRepository.isTargetScreen(ScreenTransition.HOME);
    }

    public void showAppealDialog() {
        navigator.logScreen(Screen.NOTIFICATION_APPEAL_DIALOG.getScreenInfo());
    }

    /**
     * Returns true at most once per start period: blank text is rejected, a start period equal to
     * the stored one is rejected, and otherwise the period is stored before true is returned. For
     * example, two calls with an item whose start period is "A" return true and then false, and a
     * later item with period "B" returns true again.
     */
    protected boolean shouldShowImportantPopup(ImportantPopupListItem item) {

        if (AppUtils.isBlank(item.getText())) {
            return false;
        }

        String enableFrom = userRepository.getAlreadyShownImportantPopupStartPeriod();
        // A blank stored period is never compared, so when nothing is stored yet any item with
        // non-blank text is allowed.
        if (!AppUtils.isBlank(enableFrom) && enableFrom.equals(item.getStartPeriod())) {
            return false;
        }
        userRepository.setAlreadyShownImportantPopupStartPeriod(item.getStartPeriod());

        return true;
    }

    public boolean checkLocationPermission(Context context) {
        GpaPermissionView contract = getView();
        if (contract != null) {
            // Once the background flag is set, no location dialog is offered until
            // resetLocationDialog clears it.
            if (userRepository.isLocationDialogShownBackground()) {
                return false;
            }
            if (PermissionChecks.hasLocationPermission(context)) {
                // With foreground access granted, having background access too ends the flow
                // without a dialog. Otherwise the explanation dialog is shown, and its action
                // requests background access and only then sets the flag.
                if (PermissionChecks.hasBackgroundLocationPermission(context)) {
                    userRepository.setLocationDialogShownBackground(true);
                    return false;
                } else {
                    getView().showLocationPermissionForUserDialog(() -> {
                        getView().requestBackgroundPermission();
                        userRepository.setLocationDialogShownBackground(true);
                    });
                    return true;
                }
            } else {
                // Without location access, the first call offers the dialog. If it was already
                // shown, the flow is closed by setting the background flag and returning false.
                if (!userRepository.isLocationDialogShown()) {
                    getView().showLocationPermissionForUserDialog(() -> getView().requestLocationPermission());
                    return true;
                } else {
                    userRepository.setLocationDialogShownBackground(true);
                    return false;
                }
            }
        }else{
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
    }

    public boolean handlePushPermissions(Map<String, Boolean> result, Context context) {
        if (getView() == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        // An empty result map returns false without changing any flag.
        if (result.isEmpty()) {
            return false;
        }
        // The branch order matters. A notification result records that dialog and goes on to the
        // location check, a location result closes the location flow, and any other result
        // requests background location and returns true.
        if (PermissionChecks.hasNotificationPermissionInResults(result)) {
            userRepository.setNotificationDialogShown(true);
            return checkLocationPermission(context);
        } else if (PermissionChecks.hasLocationPermissionInResults(result)) {
            userRepository.setLocationDialogStatus(true);
            userRepository.setLocationDialogShownBackground(true);
            return false;
        } else {
            getView().requestBackgroundPermission();
            userRepository.setLocationDialogStatus(true);
            userRepository.setLocationDialogShownBackground(true);
            return true;
        }
    }

    public boolean checkNotificationPermission(Context context) {
        if (getView() == null) {
            throw new IllegalStateException("mContract\u304cnull\u306b\u306a\u3063\u3066\u3044\u307e\u3059");
        }
        // Returns true only when the appeal dialog is shown. A dialog shown earlier, or a
        // permission already granted, returns false, and the granted case also records the dialog
        // as shown.
        if (userRepository.isNotificationDialogShown()) {
            return false;
        }
        if (PermissionChecks.hasNotificationPermission(context)) {
            userRepository.setNotificationDialogShown(true);
            return false;
        } else {
            getView().showNotificationPermissionAppealDialog();
            return true;
        }

    }
}
