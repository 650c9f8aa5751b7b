/*
 * Binds a ConstraintLayout layout with label, value and caption texts, left and right icons and a
 * Space. bind looks up the six children in order, label first and spacer last, and creates an
 * instance only when all are present; otherwise it throws a NullPointerException naming the first
 * missing resource. Field declaration order, constructor parameter order and lookup order differ,
 * so the constructor matches each view to its field by name, not by position.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

/**
 * ConstraintLayout をルートとするレイアウトの ViewBinding クラスです。
 * bind(View) メソッドでインスタンスを作成します。
 */
public final class TwoColumnInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final ImageView rightIcon;

    /**
     * Three TextView and two ImageView parameters sit next to each other; swapping any pair
     * compiles but binds the wrong views, so keep the call in bind in this exact order.
     */
    private TwoColumnInfoBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView labelText,
            @NonNull TextView valueText,
            @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon,
            @NonNull TextView captionText,
            @NonNull Space spacer) {
        this.rootLayout = rootLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.captionText = captionText;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TwoColumnInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.two_column_label;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIds.two_column_value;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.two_column_left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ResourceIds.two_column_right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ResourceIds.two_column_caption;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // The Space is required even though it draws nothing; a layout without this ID fails
            // bind.
            id = ResourceIds.two_column_spacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            return new TwoColumnInfoBinding((ConstraintLayout) rootView, labelText, valueText,
                    leftIcon, rightIcon, captionText, spacer);
        }
        // Example: with the label, value and both icons found but the caption missing, id was last
        // set to the caption ID, so that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
