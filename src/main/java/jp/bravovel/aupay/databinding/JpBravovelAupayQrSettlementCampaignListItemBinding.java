/*
 * Gives typed access to the eight views of one campaign list item layout, found once in bind and
 * then kept in final fields. Both inflate overloads end in bind, which checks the ids in field
 * order. It throws NullPointerException naming the first id it cannot find, so a returned binding
 * never holds a null view. The root is cast to LinearLayout, and none of the bound views is the
 * root itself.
 */
package jp.bravovel.aupay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bravovel.aupay.R;

public final class JpBravovelAupayQrSettlementCampaignListItemBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, typed as LinearLayout because bind casts the supplied
   * view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView campaignComment;

  @NonNull
  public final TextView grantedPointComment;

  @NonNull
  public final TextView grantedPointLink;

  @NonNull
  public final View pointDetailButtonTopLine;

  @NonNull
  public final ImageView pointImageView;

  @NonNull
  public final TextView pointLabelView;

  @NonNull
  public final TextView pointTextView;

  @NonNull
  public final TextView pointView;

  /**
   * Private: instances come only from bind, after each lookup has succeeded.
   */
  private JpBravovelAupayQrSettlementCampaignListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView campaignComment, @NonNull TextView grantedPointComment,
      @NonNull TextView grantedPointLink, @NonNull View pointDetailButtonTopLine,
      @NonNull ImageView pointImageView, @NonNull TextView pointLabelView,
      @NonNull TextView pointTextView, @NonNull TextView pointView) {
    this.rootView = rootView;
    this.campaignComment = campaignComment;
    this.grantedPointComment = grantedPointComment;
    this.grantedPointLink = grantedPointLink;
    this.pointDetailButtonTopLine = pointDetailButtonTopLine;
    this.pointImageView = pointImageView;
    this.pointLabelView = pointLabelView;
    this.pointTextView = pointTextView;
    this.pointView = pointView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpBravovelAupayQrSettlementCampaignListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly: a parent, if present, shapes the layout parameters. The
   * view is added afterwards only when attachToParent is true, which then requires a non-null
   * parent.
   */
  @NonNull
  public static JpBravovelAupayQrSettlementCampaignListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jp_bravovel_aupay_qr_settlement_campaign_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpBravovelAupayQrSettlementCampaignListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id it
    // searched for, so the code below can report it. Reaching the return means all eight views
    // were found.
    missingId: {
      id = R.id.campaignComment;
      TextView campaignComment = ViewBindings.findChildViewById(rootView, id);
      if (campaignComment == null) {
        break missingId;
      }

      id = R.id.grantedPointComment;
      TextView grantedPointComment = ViewBindings.findChildViewById(rootView, id);
      if (grantedPointComment == null) {
        break missingId;
      }

      id = R.id.grantedPointLink;
      TextView grantedPointLink = ViewBindings.findChildViewById(rootView, id);
      if (grantedPointLink == null) {
        break missingId;
      }

      id = R.id.pointDetailButtonTopLine;
      View pointDetailButtonTopLine = ViewBindings.findChildViewById(rootView, id);
      if (pointDetailButtonTopLine == null) {
        break missingId;
      }

      id = R.id.pointImageView;
      ImageView pointImageView = ViewBindings.findChildViewById(rootView, id);
      if (pointImageView == null) {
        break missingId;
      }

      id = R.id.pointLabelView;
      TextView pointLabelView = ViewBindings.findChildViewById(rootView, id);
      if (pointLabelView == null) {
        break missingId;
      }

      id = R.id.pointTextView;
      TextView pointTextView = ViewBindings.findChildViewById(rootView, id);
      if (pointTextView == null) {
        break missingId;
      }

      id = R.id.pointView;
      TextView pointView = ViewBindings.findChildViewById(rootView, id);
      if (pointView == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeds, so a wrong root type shows up as
      // ClassCastException only when all ids are present.
      return new JpBravovelAupayQrSettlementCampaignListItemBinding((LinearLayout) rootView,
          campaignComment, grantedPointComment, grantedPointLink, pointDetailButtonTopLine,
          pointImageView, pointLabelView, pointTextView, pointView);
    }
    // For example, a layout missing only pointLabelView fails here with that id's resource name,
    // after the first five lookups have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
