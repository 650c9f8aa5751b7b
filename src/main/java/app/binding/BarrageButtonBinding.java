/*
 * Binds a layout whose root is a ConstraintLayout holding one required BarrageGuardMaterialButton.
 * The static bind method looks the button up under the given root view and wraps both in a new
 * instance, or throws with the resource name when the button is absent.
 */
package app.binding;

import android.view.View;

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
public final class BarrageButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final BarrageGuardMaterialButton actionButton;

    private BarrageButtonBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull BarrageGuardMaterialButton actionButton) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Looks the button up by ID, and only on a hit casts the root to ConstraintLayout, so a root
     * of another type fails with ClassCastException.
     */
    @NonNull
    public static BarrageButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.barrage_button_action;
            BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            return new BarrageButtonBinding((ConstraintLayout) rootView, actionButton);
        }
        // Reached only through the break, so id still holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
