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
 * Holds typed references to a ConstraintLayout-rooted layout with nine required children. The
 * constructor is private, so every field is non-null once bind() returns.
 */
public final class CouponTagBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    public final View dividerView;

    public final CouponTagView couponTagView;

    public final BarrageGuardMaterialButton couponButton;

    public final CircleIconView couponIconView;

    public final TextView couponText;

    public final LinearLayout couponLayout;

    public final TextView infoText;

    public final TextView noteText;

    public final BarrageGuardMaterialButton actionButton;

    private CouponTagBinding(@NonNull ConstraintLayout rootLayout, @NonNull View dividerView,
            @NonNull CouponTagView couponTagView, @NonNull BarrageGuardMaterialButton couponButton,
            @NonNull CircleIconView couponIconView, @NonNull TextView couponText, @NonNull LinearLayout couponLayout,
            @NonNull TextView infoText, @NonNull TextView noteText, @NonNull BarrageGuardMaterialButton actionButton) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.couponTagView = couponTagView;
        this.couponButton = couponButton;
        this.couponIconView = couponIconView;
        this.couponText = couponText;
        this.couponLayout = couponLayout;
        this.infoText = infoText;
        this.noteText = noteText;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Looks up each child in a fixed order and stops at the first null. When that happens, id
     * still holds the missing child's ID, and the exception below names it. A view of the wrong
     * class under one of these IDs throws ClassCastException at its assignment instead.
     * couponButton and actionButton share a type, so only their IDs keep them apart.
     */
    @NonNull
    public static CouponTagBinding bind(@NonNull View view) {
        int id;
        id = ResourceIds.divider_view;
        View dividerView = ViewBindings.findChildViewById(view, id);
        if (dividerView != null) {
            id = ResourceIds.coupon_tag_view;
            CouponTagView couponTagView = ViewBindings.findChildViewById(view, id);
            if (couponTagView != null) {
                id = ResourceIds.coupon_button;
                BarrageGuardMaterialButton couponButton = ViewBindings.findChildViewById(view, id);
                if (couponButton != null) {
                    id = ResourceIds.coupon_icon_view;
                    CircleIconView couponIconView = ViewBindings.findChildViewById(view, id);
                    if (couponIconView != null) {
                        id = ResourceIds.coupon_text;
                        TextView couponText = ViewBindings.findChildViewById(view, id);
                        if (couponText != null) {
                            id = ResourceIds.coupon_layout;
                            LinearLayout couponLayout = ViewBindings.findChildViewById(view, id);
                            if (couponLayout != null) {
                                id = ResourceIds.info_text;
                                TextView infoText = ViewBindings.findChildViewById(view, id);
                                if (infoText != null) {
                                    id = ResourceIds.note_text;
                                    TextView noteText = ViewBindings.findChildViewById(view, id);
                                    if (noteText != null) {
                                        id = ResourceIds.action_button;
                                        BarrageGuardMaterialButton actionButton = ViewBindings.findChildViewById(view, id);
                                        if (actionButton != null) {
                                            // The root is cast only after all nine lookups pass.
                                            // So a non-ConstraintLayout root that has every child
                                            // fails here with ClassCastException, not with the
                                            // missing-view message.
                                            return new CouponTagBinding((ConstraintLayout) view, dividerView, couponTagView, couponButton, couponIconView, couponText, couponLayout, infoText, noteText, actionButton);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the last-tried ID into a readable name. It throws
        // Resources.NotFoundException if the ID is unknown to these resources.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
