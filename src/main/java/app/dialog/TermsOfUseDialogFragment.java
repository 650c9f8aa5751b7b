/*
 * Presents the terms-of-use agreement as a full-screen dialog that back presses cannot close, with
 * its controls forwarding to TermsOfUsePresenter. The presenter drives the view back through
 * NextStepNavigator: it enables the next button, opens a browser or calls moveToNext. The terms
 * date given to newInstance travels in the arguments and reaches the presenter in onCreateView.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.binding.TermsOfUseBinding;
import app.callback.NextStepNavigator;
import app.presenter.TermsOfUsePresenter;
import app.util.UrlLauncher;

public class TermsOfUseDialogFragment extends BaseDialogFragment implements NextStepNavigator {

    public interface TermsAgreementListener {
        void gotoNextScreen();
    }

    TermsOfUsePresenter presenter;
    private TermsOfUseBinding binding;
    private final String tag = getClass().getSimpleName();

    public static TermsOfUseDialogFragment newInstance(String termsOfUseDate) {
        TermsOfUseDialogFragment fragment = new TermsOfUseDialogFragment();
        Bundle bundle = new Bundle();
        // Fragment arguments are restored after recreation, and onCreateView reads the date back
        // under this key.
        bundle.putString("arguments_terms_of_use", termsOfUseDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 背景を透明にし、ダイアログを画面いっぱいに広げる
     *
     * @param dialog Dialog
     */
    private void configureDialogWindow(Dialog dialog) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 表示処理
     *
     * @param manager FragmentManager
     */
    public void showDialog(FragmentManager manager) {
        show(manager, tag);
    }

    @Override
    public void setNextButtonEnabled(boolean enable) {
        binding.nextButton.setEnabled(enable);
    }

    /**
     * 規約画面を閉じ、呼び出し元に通知し次画面遷移へ
     */
    @Override
    public void moveToNext() {
        // Dismisses first; a missing parent then ends quietly, while a parent that does not
        // implement TermsAgreementListener throws.
        dismiss();
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) return;
        if (!(parentFragment instanceof TermsAgreementListener)) {
            throw new RuntimeException("FragmentがTermsAgreementDialogEventListenerを実装している必要があります");
        }
        TermsAgreementListener listener = (TermsAgreementListener) parentFragment;
        listener.gotoNextScreen();
    }

    @Override
    public void moveToWebBrowser(String url) {
        UrlLauncher.openUrlFromFragment(url, this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment creates the dialog before onCreateView, so binding exists when the
        // listeners are wired there.
        binding = TermsOfUseBinding.inflate(requireActivity().getLayoutInflater());
        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(binding.getRoot());
        configureDialogWindow(dialog);
        applySecureFlag(dialog);
        // Back presses and outside touches do not close it, so the user leaves through the
        // presenter's next step.
        setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 利用規約に同意するチェックボタン
        binding.agreeCheckBox.setOnCheckedChangeListener((v, checked) -> presenter.applyAgreement(checked));
        // 次へ進むボタン
        binding.nextButton.setOnClickListener(v -> presenter.acceptTerms());
        // 利用規約リンク
        binding.termsLinkButton.setOnClickListener(v -> presenter.openTermsWebPage());

        presenter.setContract(this);
        if (getArguments() != null) {
            presenter.setTermsOfUseDate(getArguments().getString("arguments_terms_of_use"));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the contract before nulling binding keeps the presenter from reaching the view
        // after its views are gone.
        presenter.clearContract();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.logTermsEvent(getClass().getSimpleName());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits even after state is saved, where a plain commit would throw; the added dialog
        // may then be lost if the activity is restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
