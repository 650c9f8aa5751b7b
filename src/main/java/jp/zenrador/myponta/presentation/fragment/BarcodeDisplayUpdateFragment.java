/*
 * Shows a barcode dialog over this toolbar-less fragment and turns the dialog's callbacks into
 * screen changes: closing the task, replacing this screen with one of two maintenance notices or a
 * web view, or opening the store page. The force-update title and message are passed in the
 * arguments bundle from newInstance. onCreate copies them into the injected ScreenState, and they
 * are read back only when the dialog asks for the force-update dialog. mPresenter must be injected
 * before onCreate runs, because onCreate uses it.
 */
package jp.zenrador.myponta.presentation.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import javax.inject.Inject;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

import app.res.ColorIds;
import app.res.ResourceIds2;

import app.dialog.BarcodeDisplayDialog;
import app.dialog.MessageDialogFragment;

import app.presenter.ScreenState;

public class BarcodeDisplayUpdateFragment extends BaseFragment implements
        BarcodeDisplayDialog.BarcodeDisplayDialogListener {

    private static final String ARGUMENTS_KEY_FORCE_UPDATE_TITLE = "arguments_key_force_update_title";
    private static final String ARGUMENTS_KEY_FORCE_UPDATE_MESSAGE =
            "arguments_key_force_update_message";

    @Inject
    ScreenState mPresenter;

    /**
     * Either string may be null; onCreate hands whatever is stored straight to the presenter.
     */
    public static BarcodeDisplayUpdateFragment newInstance(String forceUpdateTitle, String forceUpdateMessage) {
        BarcodeDisplayUpdateFragment fragment = new BarcodeDisplayUpdateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENTS_KEY_FORCE_UPDATE_TITLE, forceUpdateTitle);
        bundle.putString(ARGUMENTS_KEY_FORCE_UPDATE_MESSAGE, forceUpdateMessage);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so the dialog is shown only when
        // isDialogTop does not report one already on top of the child fragments; otherwise each
        // resume would add another copy.
        if (isDialogTop(getChildFragmentManager().getFragments())) {
            return;
        }
        BarcodeDisplayDialog.newInstance().show(getChildFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The title goes in through setPageTitle and the message through setPageUrl, and both
            // come back through the matching getters in onShowForceUpdateDialogOnBarcode.
            mPresenter.setPageTitle(bundle.getString(ARGUMENTS_KEY_FORCE_UPDATE_TITLE));
            mPresenter.setPageUrl(bundle.getString(ARGUMENTS_KEY_FORCE_UPDATE_MESSAGE));
        }
    }

    @Override
    int getLayoutId() {
        return ColorIds.fragment_barcode_display_update;
    }

    @Override
    String getToolbarTitle() {
        return null;
    }

    @Override
    public void onFinishApplicationOnBarcode() {
        // finishAffinity finishes this activity together with the activities below it in the same
        // task.
        mActivity.finishAffinity();
    }

    @Override
    public void onMoveToMaintenanceNoticeOnBarcode(MaintenanceJsonResponse.MaintenanceType type) {
        mScreenChangeListener.onReplaceFragment(MaintenanceNoticeFragment.newInstance(type), true);
    }

    @Override
    public void onMoveToTemporaryMemberMaintenanceNoticeOnBarcode(MaintenanceJsonResponse.MaintenanceType type) {
        mScreenChangeListener.onReplaceFragment(TemporaryMemberMaintenanceNoticeFragment.newInstance(type), true);
    }

    @Override
    public void onMoveToWebViewOnBarcode(String url) {
        mScreenChangeListener.onReplaceFragment(PontaCardWebViewFragment.newInstance(url), true);
    }

    @Override
    public void onMoveToPlayStoreOnBarcode() {
        moveToPlayStore();
    }

    @Override
    public void onShowForceUpdateDialogOnBarcode() {
        // The stored title becomes the dialog title, the stored message becomes its body, and a
        // resource string labels its single button.
        MessageDialogFragment dialogFragment =
                MessageDialogFragment.newInstance(mPresenter.getPageTitle(),
                        mPresenter.getPageUrl(),
                        getResources().getString(ResourceIds2.force_update_button));
        // Not cancelable, so a back press or a tap outside does not close it.
        dialogFragment.setCancelable(false);
        dialogFragment.setPositiveListener(((dialog, which) -> {
            // Only the positive button is handled; any other button code is ignored.
            if (DialogInterface.BUTTON_POSITIVE == which) {
                moveToPlayStore();
            }
        }));
        dialogFragment.showDialog(getChildFragmentManager());
    }

    /**
     * Retry and default error buttons do nothing on this screen.
     */
    @Override
    public void errBtnRetry() {

    }

    @Override
    public void errBtnDefault() {

    }

    @Override
    int isDispToolbar() {
        return View.GONE;
    }
}
