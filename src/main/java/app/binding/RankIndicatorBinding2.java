/*
 * Binds a ConstraintLayout layout holding a background view, a badge image, a Space, a
 * RankMyselfContinuousView, a RankMyselfIndicatorContentsView and a KoruliAdImageView. bind looks
 * up the six children in a fixed order and builds the instance only when every one is found.
 * Otherwise it throws a NullPointerException carrying the resource name of the first one missing.
 * The constructor takes its arguments in lookup order, which differs from the order the fields are
 * declared.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.view.KoruliAdImageView;
import jp.zenrador.myponta.presentation.view.RankMyselfContinuousView;
import jp.zenrador.myponta.presentation.view.RankMyselfIndicatorContentsView;

/**
 * ConstraintLayout をルートとするレイアウトの ViewBinding クラスです。
 * bind(View) メソッドでインスタンスを作成します。
 */
public final class RankIndicatorBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final View backgroundView;

    @NonNull
    public final KoruliAdImageView adImage;

    @NonNull
    public final RankMyselfContinuousView continuousView;

    @NonNull
    public final RankMyselfIndicatorContentsView indicatorContentsView;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final Space spacer;

    /**
     * Called only from bind; argument order follows the lookups, not the field declarations, so
     * adding a view means updating both the parameter list and the call.
     */
    private RankIndicatorBinding2(
            @NonNull ConstraintLayout rootLayout,
            @NonNull View backgroundView,
            @NonNull ImageView badgeImage,
            @NonNull Space spacer,
            @NonNull RankMyselfContinuousView continuousView,
            @NonNull RankMyselfIndicatorContentsView indicatorContentsView,
            @NonNull KoruliAdImageView adImage) {
        this.rootLayout = rootLayout;
        this.backgroundView = backgroundView;
        this.badgeImage = badgeImage;
        this.spacer = spacer;
        this.continuousView = continuousView;
        this.indicatorContentsView = indicatorContentsView;
        this.adImage = adImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RankIndicatorBinding2 bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each lookup assigns id before searching, so after a break id holds the ID that
            // failed; for example, a missing spacer leaves id at the spacer ID even though the
            // background and badge were found.
            id = ResourceIds.rank_indicator_background;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = ResourceIds.rank_indicator_badge;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ResourceIds.rank_indicator_spacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = ResourceIds.rank_indicator_continuous;
            RankMyselfContinuousView continuousView = ViewBindings.findChildViewById(rootView, id);
            if (continuousView == null) {
                break missingId;
            }

            // The lookup result is typed by assignment, so a view found under this ID but of
            // another class fails with ClassCastException rather than at the null check.
            id = ResourceIds.rank_indicator_contents;
            RankMyselfIndicatorContentsView indicatorContentsView = ViewBindings.findChildViewById(rootView, id);
            if (indicatorContentsView == null) {
                break missingId;
            }

            id = ResourceIds.rank_indicator_ad_image;
            KoruliAdImageView adImage = ViewBindings.findChildViewById(rootView, id);
            if (adImage == null) {
                break missingId;
            }

            // The root cast happens last, after all children are found.
            return new RankIndicatorBinding2((ConstraintLayout) rootView, backgroundView, badgeImage,
                    spacer, continuousView, indicatorContentsView, adImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
