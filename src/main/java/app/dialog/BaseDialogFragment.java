/*
 * Dialog fragment base that lets callers hide and reshow a dialog by running its start, stop and
 * resume steps by hand. It also adds FLAG_SECURE to a dialog window unless
 * AppUtils.initPreferenceManager returns true.
 */
package app.dialog;

import app.util.AppUtils;

import android.app.Dialog;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import dagger.android.support.DaggerDialogFragment;

/**
 * ダイアログ用フラグメントの基底クラス。
 * 表示状態に応じてライフサイクル処理を停止・再開する。
 */
public class BaseDialogFragment extends DaggerDialogFragment {

    boolean visible = true;

    private void stopFragment() {
        onStop();
    }

    /**
     * フラグメントの活動状態をセットする
     *
     * @param skipRestart trueの場合、再開処理を行わない
     */
    public void setVisibleState(boolean isVisible, boolean skipRestart) {
        this.visible = isVisible;
        if (!isVisible) {
            stopFragment();
        } else if (!skipRestart) {
            restart();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!visible) {
            onStop();
        }
    }

    /**
     * Calls the parent onStart directly, skipping this class's visible check, then runs onResume.
     */
    protected void restart() {
        super.onStart();
        onResume();
    }

    protected void applySecureFlag(@NonNull Dialog dialog) {
        if (AppUtils.initPreferenceManager(getContext())) {
            return;
        } else {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
