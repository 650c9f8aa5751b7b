/*
 * Base for home-style fragments that request runtime permissions and show the permission, appeal
 * and important-notice dialogs for their presenter, while passing profile and setting results on
 * to the host activity. onAttach checks that the host implements TabDrawerView,
 * ScreenChangeCallback and CardlessCallback and keeps each one. One multi-permission launcher,
 * registered in the constructor, serves the notification, location and background-location
 * requests. Each launch sets mIsRequestingPermission, and the result callback hands the grants to
 * the subclass's presenter. The dialog fields also serve as "already showing" guards and are
 * cleared in onPause.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import jp.zenrador.myponta.data.entity.apientity.ImportantPopupListItem;
import jp.zenrador.myponta.data.entity.settingjson.GpaSettingJson;

import app.res.ResourceIds2;

import app.dialog.NotificationAppealDialog;
import app.dialog.MessageDialogFragment;
import app.dialog.MaintenanceDialogFragment;

import app.listener.TabDrawerView;
import app.listener.ScreenChangeCallback;
import app.listener.CardlessCallback;

import app.presenter.NotificationPresenter;

import app.callback.GpaPermissionView;

public abstract class BaseHomeFragment extends BaseFragment implements GpaPermissionView,
        NotificationAppealDialog.NotificationAppealListener {
    @Nullable
    private MessageDialogFragment mLocationPermissionForUserDialog;

    @Nullable
    private NotificationAppealDialog mNotificationAppealDialog;

    /**
     * Registered in the constructor because activity-result launchers must be registered before
     * the fragment reaches the created state; registering later throws.
     */
    private final ActivityResultLauncher<String[]> mRequestPermissionLauncher;

    protected TabDrawerView mBarcodeListener;
    protected ScreenChangeCallback mGetProfileListener;

    private CardlessCallback mGpaSettingListener;

    public BaseHomeFragment() {
        super();
        mRequestPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> {
                    NotificationPresenter presenter = getBaseHomePresenter();
                    // A false result from handlePushPermissions clears the requesting flag. A true
                    // result leaves it set, so needRequestingPermission and isRequestingPermission
                    // keep reporting a request in progress.
                    if (!presenter.handlePushPermissions(permissions, getContext())) {
                        mIsRequestingPermission = false;
                    }
                });
    }

    private void requestNotificationPermission() {
        this.mRequestPermissionLauncher.launch(new String[] {android.Manifest.permission.POST_NOTIFICATIONS});
        // The flag is set right after launch; the result callback that may clear it arrives later,
        // not during launch.
        mIsRequestingPermission = true;
    }

    @Override
    public abstract void errBtnDefault();

    @Override
    public abstract void errBtnRetry();

    @Override
    public void goNotificationPermissionRequest() {
        requestNotificationPermission();
    }

    @Override
    public void requestLocationPermission() {
        mRequestPermissionLauncher.launch(
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION});
        mIsRequestingPermission = true;
    }

    @Override
    public void requestBackgroundPermission() {
        mRequestPermissionLauncher.launch(
                new String[]{android.Manifest.permission.ACCESS_BACKGROUND_LOCATION});
        mIsRequestingPermission = true;
    }

    @Override
    public void showLocationPermissionForUserDialog(Runnable run) {
        // Repeated calls are ignored while the explanation dialog is already up.
        if (mLocationPermissionForUserDialog != null) {
            return;
        }
        // The flag is cleared here, but isRequestingPermission still reports true for as long as
        // the dialog field is set.
        mIsRequestingPermission = false;
        String title;
        // Android 10 (API 29) and later get a different title string from earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            title = mActivity.getString(ResourceIds2.location_permission_title);
        } else {
            title = mActivity.getString(ResourceIds2.location_permission_title_pre_q);
        }
        String message = mActivity.getString(ResourceIds2.location_permission_message);

        mLocationPermissionForUserDialog =
                MessageDialogFragment.newInstance(title, message);
        mLocationPermissionForUserDialog.setCancelable(false);
        // Only the positive button dismisses the dialog, clears the field so a later call can show
        // it again, and runs the caller's action.
        mLocationPermissionForUserDialog.setPositiveListener((dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                mLocationPermissionForUserDialog = null;
                run.run();
            }
        });
        mLocationPermissionForUserDialog.showDialog(getChildFragmentManager());
    }

    abstract NotificationPresenter getBaseHomePresenter();

    @Override
    public void onPause() {
        // Both dialogs are dismissed and forgotten on pause so the guards in the show methods let
        // them appear again after resume; super.onPause runs last.
        if (mLocationPermissionForUserDialog != null) {
            mLocationPermissionForUserDialog.dismiss();
            mLocationPermissionForUserDialog = null;
        }
        if (mNotificationAppealDialog != null) {
            mNotificationAppealDialog.dismiss();
            mNotificationAppealDialog = null;
        }
        super.onPause();
    }

    @Override
    public void showNotificationPermissionAppealDialog() {
        if (mNotificationAppealDialog != null) {
            return;
        }
        // The dialog is displayed first, and then the presenter is told through showAppealDialog.
        mNotificationAppealDialog = NotificationAppealDialog.newInstance();
        mNotificationAppealDialog.display(getChildFragmentManager());
        getBaseHomePresenter().showAppealDialog();
    }

    @Override
    public void showImportantPopupDialog(ImportantPopupListItem item) {
        MaintenanceDialogFragment.newInstance(item, MaintenanceDialogFragment.ParentScreen.HOME)
                .showDialog(getChildFragmentManager());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Reads the activity's show-barcode flag once and resets it, so a later attach sees false
        // unless something sets the flag again.
        if (context instanceof TabDrawerView) {
            mBarcodeListener = (TabDrawerView) context;
            mShouldShowBarcode = mBarcodeListener.shouldShowBarcode();
            mBarcodeListener.setShouldShowBarcode(false);
        } else {
            // Each missing interface throws at attach time, so a fragment in the wrong host fails
            // at once rather than at its first callback.
            throw new RuntimeException(
                    "ActivityがBarcodeListenerを実装している必要があります");
        }

        if (context instanceof ScreenChangeCallback) {
            mGetProfileListener = (ScreenChangeCallback) context;
        } else {
            throw new RuntimeException(
                    "ActivityがGetProfileListenerを実装している必要があります");
        }

        if (context instanceof CardlessCallback) {
            mGpaSettingListener = (CardlessCallback) context;
        } else {
            throw new RuntimeException(
                    "ActivityがGpaSettingListenerを実装している必要があります");
        }
    }

    /**
     * True when a request is already pending or when either presenter check returns true for the
     * activity.
     */
    protected boolean needRequestingPermission() {
        return mIsRequestingPermission || getBaseHomePresenter().checkNotificationPermission(mActivity) ||
                getBaseHomePresenter().checkLocationPermission(mActivity);
    }

    @Override
    public void moveToPurchaseCampaign(String uri) {
        PurchaseCampaignFragment fragment = PurchaseCampaignFragment.newInstance(this.getClass().getSimpleName(), uri);
        mScreenChangeListener.onReplaceFragment(fragment, true);
    }

    @Override
    public void onInfoObtained(boolean showCoupon) {
        mGetProfileListener.onUpdateInfoObtained(showCoupon);
    }

    @Override
    public void onGpaSettingObtained(GpaSettingJson gpaSettingJson) {
        mGpaSettingListener.onGpaSettingObtained(gpaSettingJson);
    }

    @Override
    public void onGpaSettingFailure() {
        mGpaSettingListener.onGpaSettingFailure();
    }

    public boolean isRequestingPermission() {
        // Unlike needRequestingPermission, this also counts an open dialog and skips the presenter
        // checks.
        return mIsRequestingPermission || mLocationPermissionForUserDialog != null ||
                mNotificationAppealDialog != null;
    }

    protected void workaroundForPermission(Class clazz) {
        // Acts only on Android 10 and below and only while a request is pending. It clears the
        // flag, resets the presenter's location dialog state and starts the given activity class.
        // NEW_TASK with CLEAR_TASK replaces the existing task, and the current activity is
        // finished.
        if (mIsRequestingPermission && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            mIsRequestingPermission = false;
            getBaseHomePresenter().resetLocationDialog(getContext());
            Intent intent = new Intent(getActivity(), clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            mActivity.finish();
        }
    }
}
