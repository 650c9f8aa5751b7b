/*
 * Shows a dialog with a member card (barcode and point balance), an optional banner image and help
 * and login buttons, driven by an injected presenter that reports back through the BarcodeView2
 * methods. onCreateDialog inflates the binding and wires every click. onCreateView attaches the
 * presenter and asks it for barcode and point state. onResume starts a maintenance check, and
 * onNotMaintenance then loads the dialog data and banner. Presenter callbacks switch mainButton
 * and cardView on or off and rerun updateLayout, which fits the views to the display height.
 * Error-code dialogs and screen-leaving actions hand off to the parent fragment through
 * BarcodeListener.
 */
package app.dialog;

import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.PicassoHelper;
import app.util.ScreenBrightness;
import app.util.UrlLauncher;

import analytics.ScreenOperationLogger;

import app.binding.BarcodeDialogBinding;

import app.callback.BarcodeView2;

import app.common.ScreenRoute;

import io.reactivex.disposables.Disposable;

import app.login.ErrorCode;
import app.login.LinkTouchMethod;
import app.login.LogoutHelper;

import app.presenter.BarcodeScreenPresenter;
import app.presenter.TemporaryMemberPresenter;

import app.res.DrawableIds;
import app.res.ResourceIds2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowMetrics;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;

public class BarcodeFragment extends BarcodeBaseDialog<BarcodeFragment.BarcodeListener> implements BarcodeView2 {
    /**
     * Display heights in dp, compared against getDisplayHeight(), at or below which views are
     * dropped; S < M < L < XL, so a smaller screen passes every larger threshold as well.
     */
    private static int heightThresholdL = 669;
    private static int heightThresholdM = 640;
    /**
     * Screen identifier passed to the presenter for tap tracking and card-face banner loading.
     */
    private static String screenId = "P021800";
    private static int heightThresholdS = 501;
    private static int heightThresholdXL = 799;
    /**
     * Created in onCreateDialog and set to null in onDestroyView; asynchronous callbacks check it
     * for null before touching views.
     */
    private BarcodeDialogBinding binding;
    /**
     * Package-visible so BarcodeFragmentInjector can assign it; it must be set before onCreateView
     * runs.
     */
    TemporaryMemberPresenter presenter;
    ScreenOperationLogger tracker;

    /**
     * On API 30 and later it reads the current window bounds; earlier levels use the real display
     * size. Either pixel height is converted to dp, so it can be compared with the thresholds.
     */
    private int getDisplayHeight() {
        int height;
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics currentWindowMetrics = getActivity().getWindowManager().getCurrentWindowMetrics();
            height = currentWindowMetrics.getBounds().height();
        } else {
            // getRealSize fills the point with the full display size, including system bar areas,
            // rather than the app area.
            Point point = new Point(0, 0);
            Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
            defaultDisplay.getRealSize(point);
            height = point.y;
        }
        return AppUtils.pxToDp(height, getContext());
    }

    // Hides optional views and shrinks the spacer as the display height gets smaller.
    private void updateLayout() {
        int displayHeight = getDisplayHeight();
        ViewGroup.LayoutParams layoutParams = this.binding.spacer.getLayoutParams();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.binding.getRoot());
        // Resets the content top margin (side 3 is ConstraintSet.TOP) to 12dp on every pass, so an
        // 11dp margin from an earlier small-height pass is undone once the state changes.
        constraintSet.setMargin(this.binding.contentLayout.getId(), 3, AppUtils.dpToPx(12.0f, getContext()));
        // Starts as 0 (VISIBLE), so in the smallest band without mainButton the spacer stays shown
        // at 7dp.
        int spacerVisibility = 0;
        int defaultSpacerVisibility;
        // Example, 600dp: this band hides the badge and sizes the spacer at 4dp or 12dp. The M
        // band also hides actionButton. The S band does not apply, so the subtitle stays and the
        // spacer is visible. At 700dp none of the bands apply, and the spacer ends up GONE (8).
        if (displayHeight <= heightThresholdL) {
            this.binding.badgeImage.setVisibility(8);
            // Reads mainButton's current visibility, so callers must set it before calling this,
            // as hidePoint, setRetryState and showRetryDialog do.
            if (this.binding.mainButton.getVisibility() == 0) {
                layoutParams.height = AppUtils.dpToPx(4.0f, getContext());
            } else {
                layoutParams.height = AppUtils.dpToPx(12.0f, getContext());
            }
            defaultSpacerVisibility = 0;
        } else {
            this.binding.badgeImage.setVisibility(0);
            defaultSpacerVisibility = 8;
        }
        // The bands are cumulative, so below M the L branch has already run. This branch repeats
        // the same spacer height and also hides actionButton.
        if (displayHeight <= heightThresholdM) {
            this.binding.actionButton.setVisibility(8);
            if (this.binding.mainButton.getVisibility() == 0) {
                layoutParams.height = AppUtils.dpToPx(4.0f, getContext());
            } else {
                layoutParams.height = AppUtils.dpToPx(12.0f, getContext());
            }
            defaultSpacerVisibility = 0;
        } else {
            this.binding.actionButton.setVisibility(0);
        }
        // Example, 480dp with mainButton visible: the badge, actionButton and subtitle are all
        // hidden, the content top margin becomes 11dp and the spacer is GONE. With mainButton
        // hidden, the spacer instead stays visible at 7dp.
        if (displayHeight <= heightThresholdS) {
            this.binding.subtitleText.setVisibility(8);
            if (this.binding.mainButton.getVisibility() == 0) {
                constraintSet.setMargin(this.binding.contentLayout.getId(), 3, AppUtils.dpToPx(11.0f, getContext()));
                spacerVisibility = 8;
            } else {
                layoutParams.height = AppUtils.dpToPx(7.0f, getContext());
            }
        } else {
            this.binding.subtitleText.setVisibility(0);
            spacerVisibility = defaultSpacerVisibility;
        }
        // The constraints are applied first, then the spacer's new height, then its visibility,
        // all computed from the single height read at the start.
        constraintSet.applyTo(this.binding.getRoot());
        this.binding.spacer.setLayoutParams(layoutParams);
        this.binding.spacer.setVisibility(spacerVisibility);
    }

    private void closeScreen() {
        // Logs the tap before dismissing. onError and the subtitle link also come through here, so
        // they log a tap as well.
        this.presenter.trackTapEvent(screenId);
        dismiss();
    }

    public static BarcodeFragment newInstance() {
        return new BarcodeFragment();
    }

    private void doDisplayProcess() {
        // Runs only after the maintenance check reports no maintenance (see onNotMaintenance).
        this.presenter.showBarcodeDialog();
        this.presenter.loadCardFaceBanner(getContext(), getClass().getSimpleName(), screenId);
    }

    private void setBannerVisibility(int i) {
        int displayHeight = getDisplayHeight();
        // A request to show the banner is overridden on displays of 799dp or less. For example, at
        // 780dp the pending image load is cancelled and the banner is set GONE instead.
        if (i == 0 && displayHeight <= heightThresholdXL) {
            PicassoHelper.cancelImageRequest(this.binding.iconImage);
            i = 8;
        }
        this.binding.iconImage.setVisibility(i);
    }

    private void showDialog(String str, String str2, String str3, DialogInterface.OnClickListener onClickListener) {
        MessageDialogFragment messageDialogFragmentNewInstance = MessageDialogFragment.newInstance(null, str, str2, str3);
        messageDialogFragmentNewInstance.setPositiveListener(onClickListener);
        // Without a negative label the message dialog cannot be cancelled, so the user must press
        // the positive button.
        if (str3 == null) {
            messageDialogFragmentNewInstance.setCancelable(false);
        }
        messageDialogFragmentNewInstance.showDialog(getChildFragmentManager());
    }

    @Override
    BarcodeScreenPresenter getBarcodeState() {
        return this.presenter;
    }

    @Override
    protected BarcodeListener getCallback() {
        // Uses the callback cached by the base dialog if there is one. Otherwise it caches the
        // parent fragment, and throws a RuntimeException if the parent does not implement
        // BarcodeListener.
        if (this.callback != null) {
            return (BarcodeListener) this.callback;
        }
        Fragment parentFragment = getParentFragment();
        if (!(parentFragment instanceof BarcodeListener)) {
            throw new RuntimeException("FragmentがTemporaryMemberBarcodeDialogEventListenerを実装している必要があります");
        }
        this.callback = (BarcodeListener) parentFragment;
        return (BarcodeListener) this.callback;
    }

    @Override
    public void getDisposableOnSubscribeApi(Disposable disposable) {
    }

    @Override
    public void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        super.moveToMaintenanceNotice(maintenanceType);
    }

    @Override
    public void moveToSelectRecruitKddiLogin(boolean z) {
        // Login selection is delegated to the parent fragment.
        getCallback().onMoveToSelectRecruitKddiLoginOnBarcode(z);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        super.onCreateDialog(bundle);
        // Inflates with the parent fragment's inflater. requireParentFragment throws
        // IllegalStateException when the dialog is not hosted by a fragment, which matches
        // getCallback's dependence on the parent.
        this.binding = BarcodeDialogBinding.inflate(requireParentFragment().getLayoutInflater());
        Dialog dialog = new Dialog(getContext());
        setupDialog(dialog, this.binding.getRoot());
        this.binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                BarcodeFragment.this.closeScreen();
            }
        });
        this.binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                BarcodeFragment.this.onActionButtonClicked(view);
            }
        });
        this.binding.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                BarcodeFragment.this.onCardViewClicked(view);
            }
        });
        this.binding.mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                BarcodeFragment.this.onMainButtonClicked(view);
            }
        });
        this.binding.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                BarcodeFragment.this.onIconImageClicked(view);
            }
        });
        // The subtitle is HTML containing a link. LinkTouchMethod routes link taps to
        // onSubtitleLinkClicked rather than opening them.
        this.binding.subtitleText.setText(AppUtils.fromHtml(getString(ResourceIds2.sideMenuGuideText)));
        LinkTouchMethod linkTouchMethod = new LinkTouchMethod();
        linkTouchMethod.setOnLinkClickListener(new LinkTouchMethod.OnLinkClickListener() {
            @Override
            public final void onLinkClick(final android.widget.TextView view, final String str) {
                BarcodeFragment.this.onSubtitleLinkClicked(view, str);
            }
        });
        this.binding.subtitleText.setMovementMethod(linkTouchMethod);
        this.binding.memberCard.refreshPid();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The contract is set first because the following presenter calls report back through this
        // view. The binding already exists, since a DialogFragment calls onCreateDialog before
        // onCreateView.
        this.presenter.setContract(this);
        this.presenter.showBarcode();
        // The second argument is true only on first creation and false when the state is restored
        // from a saved bundle.
        this.presenter.handleBarcodeResult(true, bundle == null);
        this.presenter.updatePointState();
        // Runs after the presenter calls, which may already have changed mainButton's visibility.
        updateLayout();
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        // Detaches the presenter and cancels the banner load before the binding is cleared, so
        // later callbacks find the presenter detached or the binding null.
        this.presenter.detach();
        PicassoHelper.cancelImageRequest(this.binding.iconImage);
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After an incorrect-UUID error only the completed flag is reset; the dismissal
        // notification is skipped in that case.
        if (this.presenter.isIncorrectUuidError()) {
            this.presenter.setCompletedFlagOff();
        } else {
            super.notifyDismissed();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Brightness is restored on the main thread, because it changes window attributes.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                ScreenBrightness.getInstance().restoreDefaultBrightness();
            }
        });
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onError(ErrorCodeMapper.ResultCode resultCode) {
        // Reports the error-caused dismissal before closing the dialog.
        super.notifyErrorDismissed(resultCode);
        closeScreen();
    }

    @Override
    public void onNotMaintenance() {
        // The maintenance result arrives asynchronously, so data loading is skipped if the
        // fragment is no longer resumed.
        if (isResumed()) {
            doDisplayProcess();
        }
    }

    @Override
    public void onPontaPointObtained(String str) {
        this.listener.onPontaPointObtained(str);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds ScreenBrightness to the current activity window before restoring its default,
        // because the window can change between resumes.
        ScreenBrightness.setWindow(getActivity().getWindow());
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        // Checks only when visible, when no push/app-link target screen is pending and when no maintenance screen is
        // already showing, so repeated resumes do not stack checks.
        if (this.visible && !this.presenter.hasValidTarget() && !BaseFragment.isDisplayingMaintenanceScreen) {
            this.presenter.fetchMaintenanceJson();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the presenter's subscription when stopped, so results do not arrive while the
        // dialog is off screen.
        this.presenter.disposeSubscription();
    }

    @Override
    public void hideBarcodeView() {
        // May be called after onDestroyView, when there are no views left to hide.
        if (this.binding == null) {
            return;
        }
        setBannerVisibility(8);
    }

    @Override
    public void hideLoadingView() {
        this.binding.mainButton.setVisibility(0);
    }

    @Override
    public void moveToWebBrowser(String str) {
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        UrlLauncher.openUrl(str, getActivity());
    }

    @Override
    public void setLoadingState(boolean z) {
        // true selects the badgeSelected image; false selects badgeNormal.
        if (z) {
            this.binding.badgeImage.setImageResource(DrawableIds.badgeSelected);
        } else {
            this.binding.badgeImage.setImageResource(DrawableIds.badgeNormal);
        }
    }

    @Override
    public void setRetryState(boolean z) {
        // mainButton is hidden before updateLayout runs, so the spacer takes its 12dp or 7dp
        // sizes. cardView and the retry title are shown only when z is true.
        this.binding.mainButton.setVisibility(8);
        if (z) {
            this.binding.cardView.setVisibility(0);
            this.binding.titleText.setText(AppUtils.fromHtml(getString(ResourceIds2.retryStateTitle)));
        } else {
            this.binding.cardView.setVisibility(8);
        }
        this.binding.badgeImage.setImageResource(DrawableIds.badgeSelected);
        updateLayout();
    }

    @Override
    public void showBarcode(String str) {
        this.binding.memberCard.showPid(str);
    }

    @Override
    public void showEOS5000009OrEOS5000010Dialog() {
        // Shows the message dialog, then reports the shown error code and this class name to the
        // presenter. The 5000009 and 5000011 dialogs have the same positive action.
        showDialog(getString(ResourceIds2.eos5000009Message), getString(ResourceIds2.eos5000009PositiveButton), getString(ResourceIds2.eos5000009NegativeButton), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int i) {
                BarcodeFragment.this.onEos5000009DialogClicked(dialogInterface, i);
            }
        });
        this.presenter.showErrorDialog(getClass().getSimpleName(), ErrorCode.EOS5000009);
    }

    @Override
    public void showEOS5000011Dialog() {
        showDialog(getString(ResourceIds2.eos5000011Message), getString(ResourceIds2.eos5000011PositiveButton), getString(ResourceIds2.eos5000011NegativeButton), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int i) {
                BarcodeFragment.this.onEos5000011DialogClicked(dialogInterface, i);
            }
        });
        this.presenter.showErrorDialog(getClass().getSimpleName(), ErrorCode.EOS5000011);
    }

    @Override
    public void showEOS5000013Dialog() {
        // The negative label is null, which makes this dialog non-cancelable (see showDialog).
        showDialog(getString(ResourceIds2.eos5000013Message), getString(ResourceIds2.eos5000013PositiveButton), null, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int i) {
                BarcodeFragment.this.onEos5000013DialogClicked(dialogInterface, i);
            }
        });
        this.presenter.showErrorDialog(getClass().getSimpleName(), ErrorCode.EOS5000013);
    }

    @Override
    public void showEOS5000015Dialog() {
        showDialog(getString(ResourceIds2.eos5000015Message), getString(ResourceIds2.eos5000015PositiveButton), null, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int i) {
                BarcodeFragment.this.onEos5000015DialogClicked(dialogInterface, i);
            }
        });
        this.presenter.showErrorDialog(getClass().getSimpleName(), ErrorCode.EOS5000015);
    }

    @Override
    public void showErrorMessage(String str) {
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        // Restores brightness, closes this dialog, then hands the URL to the parent fragment to
        // open in its web view.
        closeDialog();
        getCallback().onMoveToWebViewOnBarcode(str);
    }

    @Override
    public void hidePoint() {
        this.binding.mainButton.setVisibility(0);
        this.binding.cardView.setVisibility(0);
        this.binding.titleText.setText(AppUtils.fromHtml(getString(ResourceIds2.loadingStateTitle)));
        this.binding.badgeImage.setImageResource(DrawableIds.badgeNormal);
        updateLayout();
    }

    @Override
    public void showPoint(String str) {
        this.binding.memberCard.setPontaPoint(str);
    }

    @Override
    public void showPointMessage(String str) {
        // The banner is shown only if the image loads; on failure it is hidden. Both callbacks can
        // fire after the view is destroyed, hence the binding checks.
        PicassoHelper.loadImageWithCallback(getContext(), this.binding.iconImage, str, new Callback() {
            @Override
            public void onError(Exception exc) {
                if (BarcodeFragment.this.binding == null) {
                    return;
                }
                BarcodeFragment.this.setBannerVisibility(8);
            }

            @Override
            public void onSuccess() {
                if (BarcodeFragment.this.binding == null) {
                    return;
                }
                BarcodeFragment.this.setBannerVisibility(0);
            }
        });
    }

    @Override
    public void showRetryDialog() {
        this.binding.mainButton.setVisibility(0);
        // Shows mainButton and hides cardView before updateLayout, so the spacer uses the 4dp size
        // in the taller bands.
        this.binding.cardView.setVisibility(8);
        this.binding.badgeImage.setImageResource(DrawableIds.badgeNormal);
        updateLayout();
    }

    @Override
    public void dismissAllDialogs() {
        this.binding.mainButton.setVisibility(8);
    }

    private void onActionButtonClicked(View view) {
        // Logs the login-card route before asking the presenter to start login.
        this.tracker.logSelect(ScreenRoute.START_LOGIN_CARD.getRoute());
        this.presenter.onLoginRequested();
    }

    private void onCardViewClicked(View view) {
        this.presenter.onFaqClicked();
    }

    private void onMainButtonClicked(View view) {
        this.tracker.logSelect(ScreenRoute.HOWTO_OLBCARD_LINK.getRoute());
        // Opens a fixed help page through showErrorMessage, which also closes this dialog.
        showErrorMessage("https://faq.example/answer/647037bdd3435871c4c71bb1?openExternalBrowser=0");
    }

    private void onIconImageClicked(View view) {
        this.presenter.onBannerClicked();
    }

    private void onSubtitleLinkClicked(View view, String str) {
        // Closes (and logs) first, then tells the parent fragment to open the side menu.
        closeScreen();
        getCallback().onSideMenutappedOnBarcode();
    }

    private void onEos5000009DialogClicked(DialogInterface dialogInterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button is ignored here.
        if (i == -1) {
            dialogInterface.dismiss();
            moveToSelectRecruitKddiLogin(false);
            this.presenter.logRegistration();
        }
    }

    private void onEos5000011DialogClicked(DialogInterface dialogInterface, int i) {
        if (i == -1) {
            dialogInterface.dismiss();
            moveToSelectRecruitKddiLogin(false);
            this.presenter.logRegistration();
        }
    }

    private void onEos5000013DialogClicked(DialogInterface dialogInterface, int i) {
        if (i == -1) {
            dialogInterface.dismiss();
            // The presenter performs logout with the current context.
            this.presenter.logout(getContext());
        }
    }

    private void onEos5000015DialogClicked(DialogInterface dialogInterface, int i) {
        if (i == -1) {
            dialogInterface.dismiss();
            // Clears stored user data before the helper logs out from the activity.
            this.presenter.clearUserData();
            LogoutHelper.logout(getActivity());
        }
    }

    /**
     * Contract the parent fragment must implement; getCallback throws otherwise.
     */
    public interface BarcodeListener extends BarcodeDialogListener {
        void onMoveToSelectRecruitKddiLoginOnBarcode(boolean z);

        void onMoveToWebViewOnBarcode(String str);

        void onSideMenutappedOnBarcode();
    }
}
