/*
 * A full-screen barcode dialog that runs a maintenance check through BarcodeDisplayPresenter and
 * routes the parent fragment by outcome: update dialog, maintenance notices, web view, store or
 * app exit. On all but the store and exit paths it dismisses itself first. onCreateView registers
 * the dialog with the presenter; onResume either finishes a pending result or starts the check;
 * onNotMaintenance fetches the profile; onStop disposes the check. The presenter's dataLoaded flag
 * carries a completion that arrives while the dialog is not resumed over to the next resume.
 */
package app.dialog;

import app.util.ScreenBrightness;
import app.util.AppUtils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

import app.res.AnimIds;
import app.res.StringIds;

import app.presenter.BarcodeDisplayPresenter;

import app.callback.MaintenanceNavigator;

import app.binding.CardLayoutBinding;

public class BarcodeDisplayDialog extends BaseDialogFragment implements MaintenanceNavigator {

    /**
     * Inflated in onCreateDialog and set to null in onDestroyView.
     */
    private CardLayoutBinding binding;

    /**
     * Package-private so an injector can assign it before onCreateView uses it.
     */
    BarcodeDisplayPresenter presenter;

    /**
     * Filled by getListener on first use and reused afterwards.
     */
    private BarcodeDisplayDialogListener listener;

    public static BarcodeDisplayDialog newInstance() {
        return new BarcodeDisplayDialog();
    }

    private void setupDialog(Dialog dialog, View view) {
        // requestFeature must come before setContentView below, or the platform throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        //背景を透明に
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);

        // サイズ
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        //外側をタッチしてもダイアログを閉じない
        dialog.setCanceledOnTouchOutside(false);

        // ダイアログの内容をアニメーションで表示する。
        ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
        // Fades in the decor view's first child rather than the content view itself.
        vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), AnimIds.dialog_fade_in));

        applySecureFlag(dialog);
    }

    /**
     * Same lazy lookup as BarcodeDialog.getCallback: throws RuntimeException if the parent
     * fragment is null or does not implement BarcodeDisplayDialogListener.
     */
    private BarcodeDisplayDialogListener getListener() {
        if (listener != null) {
            return listener;
        }
        Fragment fragment = getParentFragment();

        if (!(fragment instanceof BarcodeDisplayDialogListener)) {
            throw new RuntimeException("FragmentがBarcodeDisplayUpdateDialogEventListenerを実装している必要があります");
        }
        listener = (BarcodeDisplayDialogListener) fragment;

        return listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be shown even after the host's state is saved,
        // at the cost of the transaction being lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports this class's simple name to the presenter on each resume.
        presenter.onBarcodeDialogAction(this.getClass().getSimpleName());
        ScreenBrightness.setWindow(getActivity().getWindow());
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        // When a finish arrived while the dialog was not resumed, it is completed now instead of
        // running the check again.
        if (presenter.isDataLoaded()) {
            hideMaintenanceDialog();
            return;
        }
        presenter.startMaintenanceCheck();
    }

    @Override
    public void onNotMaintenance() {
        // Skipped while a profile load is in progress, so repeated results do not start a second
        // fetch.
        if (isResumed() && !presenter.isProfileLoading()) {
            presenter.fetchProfile();
        }
    }

    @Override
    public void showMaintenanceMessage(String message) {
        // label1 scrolls through the ScrollingMovementMethod set in onCreateDialog.
        binding.label1.setText(message);
    }

    @Override
    public void hideMaintenanceDialog() {
        // When the dialog is resumed it dismisses and tells the parent to show the update dialog.
        // Otherwise it only sets dataLoaded, which onResume reads and then calls back here while
        // resumed.
        if (isResumed()) {
            ScreenBrightness.getInstance().restoreDefaultBrightness();
            dismiss();
            getListener().onShowForceUpdateDialogOnBarcode();

        } else {
            presenter.setDataLoaded(true);
        }
    }

    @Override
    public void resetMaintenanceState() {
        // Asks the parent to finish the app without dismissing this dialog.
        getListener().onFinishApplicationOnBarcode();
    }

    @Override
    public void moveToMaintenanceNotice(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        // Brightness is restored and the dialog dismissed before the parent navigates.
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        dismiss();
        getListener().onMoveToMaintenanceNoticeOnBarcode(maintenanceType);
    }

    @Override
    public void showMaintenanceError(String urlString) {
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        dismiss();
        getListener().onMoveToWebViewOnBarcode(urlString);
    }

    @Override
    public void moveToPlayStore() {
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        // Unlike the other routes, the dialog is not dismissed here.
        getListener().onMoveToPlayStoreOnBarcode();
    }

    @Override
    public void showMaintenanceType(MaintenanceJsonResponse.MaintenanceType maintinanceType) {
        ScreenBrightness.getInstance().restoreDefaultBrightness();
        dismiss();
        getListener().onMoveToTemporaryMemberMaintenanceNoticeOnBarcode(maintinanceType);
    }

    @Override
    public void hideMaintenanceNotice() {
        binding.pontaCard.showDefaultPoint();
    }

    @Override
    public void setVisibleState(boolean isVisible, boolean pollingStarted) {
        visible = isVisible;
    }

    @Override
    public void showBarcode(String code) {
        binding.pontaCard.showPid(code);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // ViewBinding
        binding = CardLayoutBinding.inflate(requireParentFragment().getLayoutInflater());
        View layout = binding.getRoot();

        // Back is overridden so it opens the points detail through the presenter instead of
        // closing the dialog.
        Dialog dialog = new Dialog(getContext()) {
            @Override
            public void onBackPressed() {
                presenter.openPointsDetail();
            }
        };
        setupDialog(dialog, layout);

        // タイトルの表示
        binding.titleText.setText(AppUtils.fromHtml(getContext().getString(StringIds.barcode_dialog_title)));

        // テキスト
        binding.label1.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The first card opens the FAQ and the button starts an update from the store, both
        // through the presenter.
        binding.firstCard.setOnClickListener(view -> presenter.openFaq());

        binding.button.setOnClickListener(view -> presenter.updateFromStore());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is registered with the presenter before the refresh, member-name and barcode
        // calls that follow.
        presenter.setContract(this);
        presenter.refreshOnResume();
        presenter.showMemberName();
        presenter.openBarcode();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void showPoint(String point) {
        // A point that arrives after onDestroyView is ignored.
        if (binding != null) {
            binding.pontaCard.setPontaPoint(point);
        }
    }


    @Override
    public void onDestroyView() {
        // The presenter is detached before the superclass call and before binding is nulled.
        presenter.detach();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The check is disposed on every stop; onResume restarts it unless dataLoaded is set.
        presenter.disposeMaintenanceCheck();
    }

    /**
     * このDialogを呼び出しているFragmentのクラスにそれぞれのインターフェースが実装されていることを前提とする。
     */
    public interface BarcodeDisplayDialogListener {
        /**
         * Called by hideMaintenanceDialog after the dialog is dismissed.
         */
        void onShowForceUpdateDialogOnBarcode();
        /**
         * 一時会員メンテナンス中表示
         */
        void onMoveToTemporaryMemberMaintenanceNoticeOnBarcode(MaintenanceJsonResponse.MaintenanceType maintenanceType);
        /**
         * メンテナンス中表示
         */
        void onMoveToMaintenanceNoticeOnBarcode(MaintenanceJsonResponse.MaintenanceType maintenanceType);
        /**
         * Called by resetMaintenanceState and by moveToPlayStore respectively, while the dialog
         * stays open.
         */
        void onFinishApplicationOnBarcode();
        void onMoveToPlayStoreOnBarcode();
        /**
         * WebViewで遷移させる
         * @param uri WebViewで読み込むURLの文字列
         */
        void onMoveToWebViewOnBarcode(String uri);
    }
}
