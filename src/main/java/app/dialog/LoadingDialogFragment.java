/*
 * Shows a non-cancelable loading dialog with a frame animation and coordinates showing and hiding
 * across instances. A static showing flag is set in showSafely and cleared in dismiss and
 * onDestroyView, and it blocks a second show while one is up. The Dialog object is kept in a
 * static field and reused while the hosting Activity stays the same. A dismiss requested before
 * the fragment is resumed is only recorded and is replayed from onResume. The animation starts in
 * onViewCreated and stops in onDestroyView.
 */
package app.dialog;

import app.util.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.StyleIds;


/**
 * 読み込み中表示Dialog
 */
public class LoadingDialogFragment extends DialogFragment {

    /**
     * Static, so it is shared by every instance: it is true from showSafely until dismiss or
     * onDestroyView clears it.
     */
    private static boolean showing = false;

    public static boolean isShowing() {
        return showing;
    }

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    /**
     * 再生アニメーション
     */
    private AnimationDrawable animation;

    /**
     * 使い回すダイアログ
     */
    private static Dialog dialog = null;

    /**
     * 新規ダイアログを生成するか判断に使う
     */
    private static Activity activity = null;

    /**
     * onResumeのタイミングで、dismissリクエスト済みか判断するのに使う
     */
    private boolean dismissPending = false;

    /**
     * Shows only when no show is in progress, no fragment with this class's simple name as tag is
     * in the manager, and this instance is neither resumed nor being removed; if show throws, the
     * flag is reset so a later call can retry.
     */
    public void showSafely(FragmentManager manager) {
        synchronized (this) {
            final LoadingDialogFragment dialog = (LoadingDialogFragment) manager.findFragmentByTag(getClass().getSimpleName());
            if (!showing && dialog == null && !isResumed() && !isRemoving()) {
                try {
                    showing = true;
                    show(manager, this.getClass().getSimpleName());
                } catch (Exception e) {
                    showing = false;
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        synchronized (this) {
            if (showing) {
                // Before the fragment is resumed the dismiss is only recorded; onResume calls
                // dismiss again and then clears the pending flag.
                if (!isResumed()) {
                    dismissPending = true;
                } else {
                    super.dismiss();
                    showing = false;
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new Dialog is built when none is cached or the cached one belongs to another Activity;
        // otherwise the static Dialog is reused, and any window flags already on it stay on it.
        if (dialog == null || (activity != null && !(activity.equals(getActivity())))) {
            activity = getActivity();
            dialog = new Dialog(activity, StyleIds.loadingDialogStyle);
        }
        setCancelable(false);
        // When initPreferenceManager returns true, the dialog is returned without FLAG_SECURE;
        // otherwise the window is marked secure, which blocks screenshots and screen recording of
        // it.
        if (AppUtils.initPreferenceManager(getContext())) {
            return dialog;
        }
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ColorIds.loadingDialogLayout, container, false);
    }

    @Override
    public void onDestroy() {
        // Clearing the cache here means the next onCreateDialog always builds a fresh Dialog for
        // the current Activity.
        dialog = null;
        activity = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // 再生アニメーションの停止
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        // The flag is reset here as well as in dismiss, so a view destroyed without dismiss does
        // not leave later showSafely calls blocked.
        showing = false;
        super.onDestroyView();
        dismissPending = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays a dismiss that arrived before the fragment was resumed.
        if (dismissPending) {
            dismiss();
            dismissPending = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The background of the loadingImage view must be an AnimationDrawable, otherwise this
        // cast throws.
        animation = (AnimationDrawable) view.findViewById(ResourceIds.loadingImage).getBackground();
        animation.start();
    }
}
