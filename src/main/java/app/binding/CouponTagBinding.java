/*
 * Holds typed references to the nine child views of a layout whose root is a ConstraintLayout. The
 * static bind method finds each child by resource id in a fixed order. It stops at the first id
 * that is not found and throws an exception naming that id, so it never returns a partly filled
 * binding. The constructor is private, so every instance comes from bind. getRoot returns the same
 * view that was passed to bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;
import jp.zenrador.myponta.presentation.view.CircleIconView;
import jp.zenrador.myponta.presentation.view.CouponTagView;

/**
 * Every public field is final and set once in the constructor. Exposing one more view takes a
 * field, a constructor parameter, a lookup in bind and an argument in the constructor call, all in
 * matching positions.
 */
public final class CouponTagBinding implements ViewBinding {
    /**
     * This is not a child found by id: it is the view passed to bind, cast to ConstraintLayout,
     * and getRoot is the only way to reach it.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Typed as plain View, so any View subclass carrying divider_view satisfies the lookup.
     */
    public final View dividerView;

    public final CouponTagView couponTag;

    /**
     * Found by the id coupon_button, the third lookup in bind.
     */
    public final BarrageGuardMaterialButton primaryButton;

    public final CircleIconView iconView;

    /**
     * Found by the id coupon_text.
     */
    public final TextView titleText;

    public final LinearLayout couponLayout;

    /**
     * Found by the id info_text.
     */
    public final TextView codeText;

    /**
     * Found by the id note_text.
     */
    public final TextView expiryText;

    /**
     * Found by the id action_button, the last of the nine lookups.
     */
    public final BarrageGuardMaterialButton secondaryButton;

    private CouponTagBinding(@NonNull ConstraintLayout rootLayout, @NonNull View dividerView,
            @NonNull CouponTagView couponTag, @NonNull BarrageGuardMaterialButton primaryButton,
            @NonNull CircleIconView iconView, @NonNull TextView titleText, @NonNull LinearLayout couponLayout,
            @NonNull TextView codeText, @NonNull TextView expiryText, @NonNull BarrageGuardMaterialButton secondaryButton) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.couponTag = couponTag;
        this.primaryButton = primaryButton;
        this.iconView = iconView;
        this.titleText = titleText;
        this.couponLayout = couponLayout;
        this.codeText = codeText;
        this.expiryText = expiryText;
        this.secondaryButton = secondaryButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CouponTagBinding bind(@NonNull View view) {
        // Declared before the nested blocks so the failure code after them can read the last id
        // assigned, which is the id of the lookup that returned null.
        int id;
        id = ResourceIds.divider_view;
        // findChildViewById searches below the given view and returns null when no descendant has
        // the id. A view that has the id but is of the wrong type throws ClassCastException at the
        // assignment instead of returning null.
        View dividerView = ViewBindings.findChildViewById(view, id);
        if (dividerView != null) {
            id = ResourceIds.coupon_tag_view;
            CouponTagView couponTag = ViewBindings.findChildViewById(view, id);
            if (couponTag != null) {
                id = ResourceIds.coupon_button;
                BarrageGuardMaterialButton primaryButton = ViewBindings.findChildViewById(view, id);
                if (primaryButton != null) {
                    id = ResourceIds.coupon_icon_view;
                    CircleIconView iconView = ViewBindings.findChildViewById(view, id);
                    if (iconView != null) {
                        id = ResourceIds.coupon_text;
                        TextView titleText = ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {
                            id = ResourceIds.coupon_layout;
                            LinearLayout couponLayout = ViewBindings.findChildViewById(view, id);
                            if (couponLayout != null) {
                                id = ResourceIds.info_text;
                                TextView codeText = ViewBindings.findChildViewById(view, id);
                                if (codeText != null) {
                                    id = ResourceIds.note_text;
                                    TextView expiryText = ViewBindings.findChildViewById(view, id);
                                    if (expiryText != null) {
                                        id = ResourceIds.action_button;
                                        BarrageGuardMaterialButton secondaryButton = ViewBindings.findChildViewById(view, id);
                                        if (secondaryButton != null) {
                                            // Reached only when all nine lookups succeed. The root
                                            // cast comes last, so a root that is not a
                                            // ConstraintLayout throws ClassCastException here
                                            // rather than the missing-view exception.
                                            return new CouponTagBinding((ConstraintLayout) view, dividerView, couponTag, primaryButton, iconView, titleText, couponLayout, codeText, expiryText, secondaryButton);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if info_text is absent, the first six lookups succeed and id still holds
        // info_text's value. getResourceName turns that value into its package:type/entry name for
        // the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
