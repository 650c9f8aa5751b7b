/*
 * Shows a barcode dialog whose contents are driven by an injected OlaPresenter2. The dialog builds
 * its view binding in onCreateDialog and registers itself as the presenter's view in onCreateView.
 * The presenter then calls back into the display methods for the barcode, the point, the logout
 * image and the error dialogs. A global-layout listener on the icon image reapplies the icon's
 * visibility and the card/badge overlap check after every layout pass. The icon's visibility is
 * stored in the presenter through getPoint/setPoint, and navigation goes out through a listener
 * resolved lazily from the parent fragment.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;

import jp.zenrador.myponta.common.AuIdLoginManager;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;

import app.util.ErrorCodeMapper.ResultCode;
import app.util.PicassoHelper;
import app.util.ScreenBrightness;
import app.util.AppUtils;
import app.util.UrlLauncher;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringIds;

import app.login.LogoutHelper;

import app.presenter.BarcodeScreenPresenter;
import app.presenter.OlaPresenter2;

import app.binding.PontaCardBinding3;

import app.callback.LogoutView;

/**
 * バーコード表示ダイアログ
 */
public class BarcodeDialog extends BarcodeBaseDialog<BarcodeDialog.BarcodeDialogListener> implements LogoutView {
    /**
     * Created in onCreateDialog from the parent fragment's inflater and set to null in
     * onDestroyView, so code that can run after the view is destroyed checks it first.
     */
    private PontaCardBinding3 binding;

    /**
     * Package-private so BarcodeDialogMembersInjector can assign it. It must be set before
     * onCreateView, which registers this dialog with it through setContract.
     */
    OlaPresenter2 presenter;

    /**
     * Runs on every global layout of the icon image's view tree, not just once. It passes VISIBLE
     * only as a default, since applyVisibility may replace it with the presenter's stored value or
     * with INVISIBLE from the size check. It then re-checks the card/badge overlap. It is added in
     * onCreateView and removed in onDestroyView using this same instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
        applyVisibility(View.VISIBLE);
        updateScrollIndicator();
    };

    @Override
    public void onResume() {
        super.onResume();
        // The window is given to ScreenBrightness before the restore call on every resume, since
        // the activity can be recreated between resumes.
        ScreenBrightness.setWindow(getActivity().getWindow());
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        // Maintenance is refreshed only while visible, with no pending push/app-link target screen
        // and no maintenance screen already shown.
        if (visible && !presenter.hasValidTarget() && !BaseFragment.isDisplayingMaintenanceScreen) {
            presenter.refreshMaintenance();
        }
    }

    /**
     * getCallback requires the parent fragment to implement this interface; the two added methods
     * carry navigation requests out of the dialog.
     */
    public interface BarcodeDialogListener extends BarcodeBaseDialog.BarcodeDialogListener {
        void onMoveToSelectRecruitKddiLoginOnBarcode();
        void onMoveToWebViewOnBarcode(String url);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showBarcode(String barcode) {
        binding.pontaCard.showPid(barcode);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Presenter disposables are cleared on each stop. The next onResume starts a fresh
        // maintenance refresh if its three conditions hold.
        presenter.clearDisposables();
    }

    @Override
    public void onPointObtained(String point) {
        binding.pontaCard.setPontaPoint(point);

        // The same point string shown on the card is also passed up to the listener held by the
        // base dialog.
        listener.onPontaPointObtained(point);
    }

    /**
     * Logs a screen event with the parent fragment's screen code before dismissing. Both the close
     * button and showErrorScreen go through here, so each of these closes is logged.
     */
    private void closeWithResult() {
        presenter.logScreenEvent(ScreenCode.fromFragment(getParentFragment()));

        dismiss();
    }

    @Override
    public void showErrorScreen(ResultCode resultCode) {
        // The base dialog is told about the error before the dialog is dismissed.
        super.notifyErrorDismissed(resultCode);
        closeWithResult();
    }

    public static BarcodeDialog newInstance() {
        return new BarcodeDialog();
    }

    @Override
    public void onPidObtained() {
        listener.onPidObtained();

    }

    @Override
    public void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        super.moveToMaintenanceNotice(maintenanceType);
    }


    /**
     * Reached only from onNotMaintenance while resumed. It records tracking first, then loads the
     * profile, passing this class's simple name and the parent's screen code.
     */
    private void doDisplayProcess() {
        presenter.trackOlaBarcodeDialog();
        presenter.loadProfile(getContext(), this.getClass().getSimpleName(), ScreenCode.fromFragment(getParentFragment()));
    }

    /**
     * primaryCardがbadgeImageに重なる場合はbadgeImageを隠す
     */
    private void updateScrollIndicator() {
        // A GONE card counts as height 0, so only its Y position is compared. For example, card Y
        // 100 with height 200 against badge Y 250 gives 300 >= 250, which hides the badge; with
        // the card gone, 100 < 250 shows it. INVISIBLE keeps the badge's layout space.
        int cardHeight = binding.primaryCard.getVisibility() == View.GONE ? 0 : binding.primaryCard.getHeight();
        if (cardHeight + binding.primaryCard.getY() >= binding.badgeImage.getY()) {
            binding.badgeImage.setVisibility(View.INVISIBLE);
        } else {
            binding.badgeImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The argument is only a default. A value stored in the presenter overrides it, and the size
     * check below can override both with INVISIBLE.
     */
    private void applyVisibility(int visibility) {

        // Presenterに保持された表示状態があればそれを優先する
        if (presenter.getPoint() != null) {
            visibility = presenter.getPoint();
        }

        // iconImageの高さがactionButtonの1.5倍未満の場合は画像ロードを取り消して非表示にする
        if (binding.iconImage.getHeight() != 0 && binding.iconImage.getHeight() < binding.actionButton.getHeight() * 1.5) {
            PicassoHelper.cancelImageRequest(binding.iconImage);
            visibility = View.INVISIBLE;
        }
        binding.iconImage.setVisibility(visibility);
    }

    @Override
    public void showErrorConnectedDialog() {
        // Two-button message with no title. Only the positive button is handled: it closes the
        // message and asks the presenter for login selection.
        MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(null,
                getResources().getString(StringIds.error_connected_message),
                getResources().getString(StringIds.error_connected_positive),
                getResources().getString(StringIds.error_connected_negative));

        messageDialog.setPositiveListener((dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                presenter.moveToSelectLogin();
            }
        });

        messageDialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void showErrorLeaveDialog() {
        MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(null,
                getResources().getString(StringIds.error_leave_message),
                getResources().getString(StringIds.error_leave_positive));

        messageDialog.setPositiveListener((dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                presenter.logoutToPlacardWithState(getContext());
            }
        });

        // Non-cancelable, so back cannot close it and the positive button's logout is the only way
        // out.
        messageDialog.setCancelable(false);
        messageDialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void showErrorReissuedDialog() {
        MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(null,
                getResources().getString(StringIds.error_reissued_message),
                getResources().getString(StringIds.error_reissued_positive));

        messageDialog.setPositiveListener((dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                // Differs from the leave dialog only in its text and in calling the presenter's
                // logout variant without state.
                presenter.logoutToPlacardOnly(getContext());
            }
        });

        messageDialog.setCancelable(false);

        messageDialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void showErrorTogoLeaveDialog() {
        MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(null,
                getResources().getString(StringIds.error_togo_leave_message),
                getResources().getString(StringIds.error_togo_leave_positive));

        messageDialog.setPositiveListener((dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss();
                // Same pattern as the other error dialogs, using the after-state logout variant.
                presenter.logoutToPlacardAfterState(getContext());
            }
        });

        messageDialog.setCancelable(false);
        messageDialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void showLogoutError(String urlString) {
        // Brightness is restored before the dialog closes and the URL is handed to the listener's
        // web view callback.
        ScreenBrightness.getInstance().restoreDefaultBrightness();

        closeDialog();
        getCallback().onMoveToWebViewOnBarcode(urlString);
    }

    @Override
    public void showLogoutDialog() {
        binding.primaryCard.setVisibility(View.VISIBLE);
        // This check uses the current measurements. The global layout listener runs it again after
        // the next layout pass, when the newly visible card has its real height.
        updateScrollIndicator();
    }

    @Override
    public void hideLogoutDialog() {
        binding.primaryCard.setVisibility(View.GONE);
        // With the card GONE, the overlap check counts its height as 0.
        updateScrollIndicator();
    }

    @Override
    public void logoutToPlacard() {
        // Logs out through the login manager with null arguments first, then runs the app-wide
        // logout helper on the same activity.
        new AuIdLoginManager(null, null).logOut(getActivity());
        LogoutHelper.logout(getActivity());
    }

    @Override
    public void clearLogoutState() {
        // onDestroyViewでnullセットされた後は何もしない
        if (binding == null) {
            return;
        }

        // Storing INVISIBLE in the presenter keeps the icon hidden on later layout passes, because
        // applyVisibility prefers the stored value over its argument.
        presenter.setPoint(View.INVISIBLE);
        applyVisibility(presenter.getPoint());
    }

    @Override
    public void showLogoutMessage(String uri) {
        // Loads the URI into the icon image through Picasso. Both outcomes store VISIBLE in the
        // presenter, so the icon shows either the loaded image or an error mark.
        PicassoHelper.loadImageWithCallback(getContext(), binding.iconImage, uri, new Callback() {
            @Override
            public void onSuccess() {
                // The load can finish after onDestroyView, when binding is null.
                if (binding == null) {
                    return;
                }

                // 背景色を透明にする
                binding.iconImage.setBackgroundColor(Color.TRANSPARENT);
                binding.iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Enabled so a tap reaches the click listener set in onCreateDialog, which opens
                // the target URL.
                binding.iconImage.setEnabled(true);

                presenter.setPoint(View.VISIBLE);
                applyVisibility(presenter.getPoint());
            }

            @Override
            public void onError(Exception e) {
                if (binding == null) {
                    return;
                }

                binding.iconImage.setBackgroundResource(ColorIds.bg_barcode_btn);
                binding.iconImage.setImageResource(DrawableIds.icon_host_exclamation_mark);
                binding.iconImage.setScaleType(ImageView.ScaleType.CENTER);
                // A disabled view does not deliver clicks, so the error mark cannot open the
                // target URL.
                binding.iconImage.setEnabled(false);

                // The icon stays visible on failure, showing the error mark instead of hiding.
                presenter.setPoint(View.VISIBLE);
                applyVisibility(presenter.getPoint());
            }
        });
    }

    @Override
    public void moveToSelectRecruitKddiLogin() {
        // Forwards to the parent listener's login-selection callback.
        getCallback().onMoveToSelectRecruitKddiLoginOnBarcode();
    }

    @Override
    public void moveToWebBrowser(String url) {
        // Brightness is restored before leaving the app for the browser.
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        UrlLauncher.openUrl(url, getActivity());
    }

    @Override
    public void getDisposableOnSubscribeApi(io.reactivex.disposables.Disposable d) {
        // 利用しない
    }

    @Override
    BarcodeScreenPresenter getBarcodeState() {
        // The base dialog reaches its barcode state through this; it is the same injected
        // presenter.
        return presenter;
    }

    // 親Fragmentのクラスにそれぞれのインターフェースが実装されていることを前提とする
    @Override
    protected BarcodeDialogListener getCallback() {
        // The listener is cached in the base class's callback field. On the first call the parent
        // fragment must implement BarcodeDialogListener; a null parent also fails the instanceof
        // check, and both cases throw RuntimeException.
        if (callback != null) {
            return (BarcodeDialogListener) callback;
        }
        Fragment fragment = getParentFragment();

        if (!(fragment instanceof BarcodeDialogListener)) {
            throw new RuntimeException("FragmentがOlaBarcodeDialogEventListenerを実装している必要があります");
        }
        callback = (BarcodeDialogListener) fragment;

        return (BarcodeDialogListener) callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // ViewBinding
        binding = PontaCardBinding3.inflate(requireParentFragment().getLayoutInflater());

        // The dialog returned is this new Dialog, not the one from the superclass call.
        Dialog dialog = new Dialog(getContext());
        setupDialog(dialog, binding.getRoot());
        // The layout is shared with the full member's dialog: its part is hidden, and this dialog's part, which starts gone, is shown.
        binding.getRoot().findViewById(ResourceIds.containerLayoutId).setVisibility(View.GONE);
        ((View) binding.primaryCard.getParent()).setVisibility(View.VISIBLE);

        // The action button starts login selection through the presenter.
        binding.actionButton.setOnClickListener(v -> {
            presenter.showSelectLogin();
        });

        // The close button goes through closeWithResult, so a user close is logged like an error
        // close.
        binding.closeButton.setOnClickListener(v -> {
            closeWithResult();
        });

        // タイトルの表示
        binding.titleText.setText(AppUtils.fromHtml(getContext().getString(StringIds.barcode_dialog_title)));

        binding.primaryCard.setOnClickListener(v -> {
            presenter.openHighPointFaq();
        });

        // Taps arrive only while the icon is enabled, that is, after a successful image load.
        binding.iconImage.setOnClickListener(v -> {
            presenter.moveToTargetUrl();
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is registered with the presenter first, so the calls that follow have a view to
        // report to.
        presenter.setContract(this);
        presenter.showBarcodeView();

        // ViewTreeObserverの作成
        ViewTreeObserver viewTreeObserver = binding.iconImage.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);

        // The second argument is true only on first creation and false when restored from saved
        // state.
        presenter.handleBarcodeResult(true, savedInstanceState == null);

        // The content view comes from onCreateDialog; this returns whatever the base class
        // creates.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The presenter is destroyed first, the layout listener is removed while binding still
        // exists, and binding is nulled only after the superclass call.
        presenter.destroy();

        // onGlobalLayoutListenerを明示的に消す
        binding.iconImage.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);


        super.onDestroyView();

        // From here on, clearLogoutState and the image callbacks return early.
        binding = null;

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // When the presenter has set its stop-using-points flag, the flag is cleared and the
        // dismissal is not reported to the base dialog. Otherwise notifyDismissed runs.
        if (presenter.isStopUsingPoints()) {
            presenter.clearStopUsingPoints();
            return;
        }
        super.notifyDismissed();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The brightness restore goes through AppUtils.runOnMainThread rather than being called
        // directly here.
        AppUtils.runOnMainThread(() -> ScreenBrightness.getInstance().restoreDefaultBrightness());
        super.onDismiss(dialog);
    }

    @Override
    public void onError(ResultCode errorCode) {
    }

    @Override
    public void onNotMaintenance() {
        // A maintenance result that arrives while the dialog is not resumed does nothing.
        if (isResumed()) {
            doDisplayProcess();
        }
    }

}
