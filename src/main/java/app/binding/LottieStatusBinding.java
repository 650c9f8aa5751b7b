/*
 * Binds a status layout with a ConstraintLayout root holding a BarrageGuardMaterialButton, a
 * LottieAnimationView, an image, two text views and two ConstraintLayout Groups. bind resolves the
 * seven children in order and throws naming the first missing ID. Otherwise it stores them through
 * the private constructor, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import res.ResourceIds;

import jp.zenrador.myponta.presentation.view.BarrageGuardMaterialButton;

public final class LottieStatusBinding implements ViewBinding {
    /**
     * Group found under u_empty_group; setting its visibility changes the widgets it references
     * rather than child views.
     */
    @NonNull
    public final Group emptyGroup;
    /**
     * Found under u_iv_bg.
     */
    @NonNull
    public final ImageView iconImage;
    /**
     * The LottieAnimationView found under u_la_status_view.
     */
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final Group contentGroup;
    @NonNull
    public final TextView messageText;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Found under u_empty_message_view.
     */
    @NonNull
    public final TextView emptyText;
    /**
     * Found under u_gv_barrage_button.
     */
    @NonNull
    public final BarrageGuardMaterialButton actionButton;

    /**
     * The button is looked up first, so a layout missing both it and the message text reports
     * u_gv_barrage_button. id is overwritten before every lookup, which is what lets the code
     * after the ifs name the view that failed.
     */
    @NonNull
    public static LottieStatusBinding bind(@NonNull final View rootView) {
        int id = ResourceIds.u_gv_barrage_button;
        BarrageGuardMaterialButton button = (BarrageGuardMaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = ResourceIds.u_content_group;
            Group contentGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (contentGroup != null) {
                id = ResourceIds.u_iv_bg;
                ImageView ivBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivBg != null) {
                    id = ResourceIds.u_tv_message;
                    TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (message != null) {
                        id = ResourceIds.u_la_status_view;
                        LottieAnimationView lavImage = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                        if (lavImage != null) {
                            id = ResourceIds.u_empty_group;
                            Group emptyGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                            if (emptyGroup != null) {
                                id = ResourceIds.u_empty_message_view;
                                TextView emptyMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (emptyMessage != null) {
                                    // The root cast comes after all seven lookups, so a root of
                                    // another class throws ClassCastException instead of the
                                    // missing-view message.
                                    return new LottieStatusBinding((ConstraintLayout) rootView, button, contentGroup, ivBg, message, lavImage, emptyGroup, emptyMessage);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Two Group and two TextView parameters are positional, so swapping either pair in bind would
     * compile but store each view in the other field.
     */
    private LottieStatusBinding(@NonNull ConstraintLayout rootLayout, @NonNull BarrageGuardMaterialButton actionButton, @NonNull Group contentGroup, @NonNull ImageView iconImage, @NonNull TextView messageText, @NonNull LottieAnimationView animationView, @NonNull Group emptyGroup, @NonNull TextView emptyText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.contentGroup = contentGroup;
        this.iconImage = iconImage;
        this.messageText = messageText;
        this.animationView = animationView;
        this.emptyGroup = emptyGroup;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
