/*
 * Full-screen maintenance notice built from an InfoContent and a ParentScreen that are passed
 * through the arguments Bundle and read back in onCreate. onCreateDialog fills the title, an
 * optional annotation and a link button from that content. A click opens the link externally when
 * WebUrlPresenter whitelists the URL, and otherwise replaces the current screen with an in-app web
 * view fragment. The presenter holds this fragment as its contract while the view exists, and
 * onResume logs events chosen by ParentScreen. A static showing flag keeps show from adding a
 * second copy until dismiss or onDestroyView clears it.
 */
package app.dialog;

import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.UrlLauncher;

import analytics.ScreenViewLogger;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;

import app.res.DrawableIds;

import app.common.Screen;

import app.presenter.WebUrlPresenter;

import app.callback.WebUrlContract;

import app.common.InfoContent;

import app.binding.ScrollLayoutBinding;

/**
 * メンテナンス表示
 */
public class MaintenanceDialogFragment extends BaseDialogFragment implements WebUrlContract {

    /**
     * Static, so one open maintenance dialog blocks show on every other instance until it is
     * dismissed or its view is destroyed.
     */
    private static boolean showing = false;

    private final String tag = this.getClass().getSimpleName();

    // MaintenanceDialogInjector から注入される
    WebUrlPresenter infoChecker;

    ScreenViewLogger analytics;

    private ScrollLayoutBinding binding;

    private InfoContent dataInterface;

    public enum ParentScreen {
        HOME,
        SELECT_RECRUIT_KDDI_LOGIN,
        LOGIN_TOP
    }

    private ParentScreen parentScreen;

    /**
     * Both values go into the arguments Bundle as Serializable, so they survive fragment
     * re-creation and are read back in onCreate.
     */
    public static MaintenanceDialogFragment newInstance(InfoContent dataInterface, ParentScreen parentScreen) {
        MaintenanceDialogFragment fragment = new MaintenanceDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("maintenance_dialog_data_interface_key", dataInterface);
        args.putSerializable("parent_screen_key", parentScreen);
        fragment.setArguments(args);
        return fragment;
    }

    private void applyWindowStyle(Dialog dialog) {
        //ウィンドウ背景を透明に
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 全画面と同じ大きさにする
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Asks the presenter whether the info URL is on its whitelist; the answer decides both the
     * button icon and what a click does.
     */
    private boolean isInfoUrlValid() {
        return infoChecker.isUrlInWhiteList(dataInterface.getInfoUrl());
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, tag);
    }

    @Override
    public void dismiss() {
        showing = false;
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no null check on getArguments, so an instance created without newInstance
        // throws here.
        dataInterface = (InfoContent) getArguments().getSerializable("maintenance_dialog_data_interface_key");
        parentScreen = (ParentScreen) getArguments().getSerializable("parent_screen_key");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(requireContext());
        binding = ScrollLayoutBinding.inflate(requireActivity().getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        applyWindowStyle(dialog);

        // The icon closes the dialog; dismiss also resets the static showing flag.
        binding.icon.setOnClickListener(view -> dismiss());

        binding.titleText.setText(dataInterface.getText());

        String annotation = dataInterface.getAnnotation();
        // With a blank annotation, both bodyText and labelText are hidden, not only the empty
        // label.
        if (!AppUtils.isBlank(annotation)) {
            binding.labelText.setText(annotation);
        } else {
            binding.bodyText.setVisibility(View.GONE);
            binding.labelText.setVisibility(View.GONE);
        }

        // The button appears only when URLUtil accepts the info URL as a well-formed URL; the
        // whitelist is checked separately below.
        binding.button.setVisibility(URLUtil.isValidUrl(dataInterface.getInfoUrl()) ? View.VISIBLE : View.GONE);

        binding.button.setOnClickListener(view -> {
            // Whitelisted URLs are opened through UrlLauncher; any other URL is shown in the app,
            // and that path needs the view's Context to implement
            // BaseFragment.OnScreenChangeListener, or the cast throws.
            if (isInfoUrlValid()) {
                UrlLauncher.openUrlFromContext(dataInterface.getInfoUrl(), view.getContext());
            } else {
                ((BaseFragment.OnScreenChangeListener) view.getContext())
                        .onReplaceFragment(PontaCardWebViewFragment.newInstance(dataInterface.getInfoUrl()), true);
            }

            dismiss();
        });

        // Uses the external-link icon for whitelisted URLs and the internal-link icon otherwise,
        // matching the click branch above.
        if (isInfoUrlValid()) {
            binding.button.setIconResource(DrawableIds.iconExternalLink);
        } else {
            binding.button.setIconResource(DrawableIds.iconInternalLink);
        }

        applySecureFlag(dialog);

        return dialog;
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // The contract is set here and cleared in onDestroyView, so the presenter refers to this
        // fragment only while its view exists.
        infoChecker.setContract(MaintenanceDialogFragment.this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so a dialog removed without dismiss still allows the next show.
        showing = false;
        infoChecker.clearContract();

        super.onDestroyView();

        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 分析用、ログ出力
        switch (parentScreen) {
            // Switching on a null parentScreen throws, so this needs newInstance to have set it.
            // Every case except LOGIN_TOP also logs a screen view to ScreenViewLogger; LOGIN_TOP
            // sends only the AnalyticsLogger event that the second case also sends.
            case HOME:
                AnalyticsLogger.getInstance().logShowPK20009(MaintenanceDialogFragment.this);
                analytics.logScreen(Screen.IMPORTANT_DIALOG.getScreenInfo());
                break;
            case SELECT_RECRUIT_KDDI_LOGIN:
                AnalyticsLogger.getInstance().logShowPK10018(MaintenanceDialogFragment.this);
                analytics.logScreen(Screen.MAINTENANCE_DIALOG_ON_SELECT_RECRUIT_KDDI_LOGIN.getScreenInfo());
                break;
            case LOGIN_TOP:
                AnalyticsLogger.getInstance().logShowPK10018(MaintenanceDialogFragment.this);
                break;
            default:
                break;
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Checks and then sets the static flag, so a repeated call while a copy is open is
        // ignored; commitAllowingStateLoss lets the add go through after state is saved.
        if (!showing) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
            showing = true;
        }
    }
}
