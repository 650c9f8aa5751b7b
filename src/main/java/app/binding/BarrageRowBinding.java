/*
 * Binds a ConstraintLayout row layout to its message text, divider and BarrageGuardMaterialButton.
 * bind checks each child in turn: the message first, then the divider, then the button. It builds
 * an instance only when all three are found; otherwise it throws naming the first missing ID.
 * Fields are final and set once in the private constructor, so the references stay fixed for the
 * life of the binding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

/**
 * ConstraintLayout をルートとするレイアウトの ViewBinding クラスです。
 * bind(View) メソッドでインスタンスを作成します。
 */
public final class BarrageRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final BarrageGuardMaterialButton actionButton;

    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView messageText;

    /**
     * Parameter order differs from field declaration order; the call in bind passes the message,
     * the divider, then the button.
     */
    private BarrageRowBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView messageText,
            @NonNull View dividerView,
            @NonNull BarrageGuardMaterialButton actionButton) {
        this.rootLayout = rootLayout;
        this.messageText = messageText;
        this.dividerView = dividerView;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static BarrageRowBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The lookup order sets which ID the error names: with the message text present but
            // the divider missing, id already holds the divider ID when the break fires.
            id = ResourceIds.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ResourceIds.barrage_row_divider;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ResourceIds.barrage_row_action;
            BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            return new BarrageRowBinding((ConstraintLayout) rootView, messageText, dividerView,
                    actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
