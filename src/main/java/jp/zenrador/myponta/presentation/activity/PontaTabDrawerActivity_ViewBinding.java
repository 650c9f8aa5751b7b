/*
 * Binds the drawer activity's bottom navigation, its floating card button and that button's
 * background, and its title and point text views to fields on the activity, and sends each
 * debounced click on the floating card to onClickPontaCardButtonFloat. The base activity binding
 * runs first through super, then this class fills its own fields. Unbind works in reverse: it
 * clears these fields, detaches the listener and only then calls the base unbind. A second unbind
 * throws, because target is already null by then.
 */
package jp.zenrador.myponta.presentation.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.zenrador.myponta.R;

public class PontaTabDrawerActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PontaTabDrawerActivity target;

    /**
     * Kept so unbind can remove the click listener after the activity's own field for the same
     * view has been nulled.
     */
    private View pontaCardBottomFloatView;

    @UiThread
    public PontaTabDrawerActivity_ViewBinding(PontaTabDrawerActivity target) {
        // Uses the window's decor view as the lookup root, so each id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PontaTabDrawerActivity_ViewBinding(final PontaTabDrawerActivity target, View source) {
        // Runs before any lookup here, so the base fields on the same target are filled first.
        super(target, source);

        this.target = target;

        View view;
        target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
        target.pontaCardBttomFloatBackground = Utils.findRequiredView(source, R.id.ponta_card_bottom_float_background, "field 'pontaCardBttomFloatBackground'");
        // Throws if the id is absent, naming the quoted field and method in the message; the one
        // view becomes both the typed field and the click source.
        view = Utils.findRequiredView(source, R.id.ponta_card_bottom_float, "field 'pontaCardBottomFloat' and method 'onClickPontaCardButtonFloat'");
        target.pontaCardBottomFloat = Utils.castView(view, R.id.ponta_card_bottom_float, "field 'pontaCardBottomFloat'", ConstraintLayout.class);
        pontaCardBottomFloatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPontaCardButtonFloat();
            }
        });
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
        target.pontaPointText = Utils.findRequiredViewAsType(source, R.id.ponta_point_textview, "field 'pontaPointText'", TextView.class);
    }

    @Override
    public void unbind() {
        PontaTabDrawerActivity target = this.target;
        // A null target means unbind has already run, so a repeated call fails fast.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.bottomNavigationView = null;
            target.pontaCardBttomFloatBackground = null;
            target.pontaCardBottomFloat = null;
            target.titleTextView = null;
            target.pontaPointText = null;

            // Dropping the listener releases the anonymous class that captured the final target,
            // so the view stops keeping the activity reachable.
            pontaCardBottomFloatView.setOnClickListener(null);
            pontaCardBottomFloatView = null;

            // Called last so the base bindings are cleared after this class's own.
            super.unbind();
        }
    }
}
