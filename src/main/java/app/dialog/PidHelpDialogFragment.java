/*
 * Shows the user's PID in a full-screen help dialog that ignores back and cancel and offers an
 * action button and a separate close button. The PID comes from UserRepository and is formatted
 * with wide spacing. That formatted string is what the text and the copy button put on the
 * clipboard. Only the action button notifies the optional OnDialogCloseListener before dismissing;
 * the close button dismisses silently. The activity captured in onAttach builds the dialog, the
 * injected ConnectPresenter is bound between onCreateView and onDestroyView, and onResume logs a
 * show event when the dialog is visible.
 */
package app.dialog;

import app.callback.ConnectListener;
import app.presenter.ConnectPresenter;
import app.res.ColorIds;
import res.ResourceIds;
import app.util.AnalyticsLogger;
import app.util.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * PIDを表示するダイアログ
 */
public class PidHelpDialogFragment extends BaseDialogFragment implements ConnectListener {

    final String tag = getClass().getSimpleName();

    protected Activity activity;

    @Inject
    ConnectPresenter presenter;

    private OnDialogCloseListener listener;
    public interface OnDialogCloseListener {
        void onDialogClose();
    }

    public static PidHelpDialogFragment newInstance() {
        return new PidHelpDialogFragment();
    }

    /**
     * Runs before setContentView because requestFeature must precede adding content to the window.
     */
    private void setupWindow(Dialog dialog) {
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        );
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        dialog.setOnKeyListener((arg0, keyCode, arg2) -> {
            // Consumes the back key so the dialog stays open; the two buttons are the only shown
            // way out.
            if(keyCode == KeyEvent.KEYCODE_BACK){
                return true;
            }
            return false;
        });
    }

    public void setListener(OnDialogCloseListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager) {
        this.show(manager, tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires an Activity host; any other context type makes the cast fail.
        activity = (Activity)context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity);

        // ウインドウ調整
        setupWindow(dialog);

        // コンテンツ挿入
        dialog.setContentView(ColorIds.pidHelpDialog);

        // PID
        String pid = AppUtils.formatCardWideSpaced(UserRepository.getInstance(activity).getPID());
        TextView textPid = dialog.findViewById(ResourceIds.pidHelpText);
        {
            textPid.setText(pid);
        }

        // コピーボタン押下で、PIDをクリップボードにコピーする
        Context context = getActivity();
        // Copies the formatted PID, spaces included.
        textPid.setOnClickListener(v -> AppUtils.copyToClipboard(context, pid));
        dialog.findViewById(ResourceIds.pidHelpCopyButton).setOnClickListener(v -> AppUtils.copyToClipboard(context, pid));

        // ボタン押下でコールバックを送ってから閉じる
        dialog.findViewById(ResourceIds.pidHelpActionButton).setOnClickListener(v -> {
            // The listener may be unset; the dialog closes either way.
            if ( listener != null ){
                listener.onDialogClose();
            }
            dismiss();
        });

        // 閉じるボタン押下で画面を閉じる
        dialog.findViewById(ResourceIds.pidHelpCloseButton).setOnClickListener(v -> dismiss());

        applySecureFlag(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter callback lives exactly as long as the view; onDestroyView clears it before
        // calling super.
        presenter.setCallback(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.clearCallback();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!visible) return;
        // Logged on every resume while the dialog is visible.
        AnalyticsLogger.getInstance().logShowP032600(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, at the cost of it not being restored.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

}
