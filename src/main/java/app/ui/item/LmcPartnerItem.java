/*
 * Row for one partner entry, built through create for a real partner or createPlaceholder for a
 * placeholder row backed by an empty LMCPartnerItem. bind picks bindPlaceholder or bindPartner
 * from the flag. Both kinds share one layout and views are recycled, so each branch writes the
 * badge, text, colours, icon visibility and click handling it needs. Taps go to one
 * PartnerClickListener together with the placeholder flag.
 */
package app.ui.item;

import com.xwray.groupie.viewbinding.BindableItem;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import jp.zenrador.myponta.data.entity.apientity.LMCPartnerItem;

import app.binding.ListItemBinding;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;

public class LmcPartnerItem extends BindableItem<ListItemBinding>
{
    public interface PartnerClickListener
    {
        /**
         * isPlaceholder lets one listener tell placeholder taps from partner taps.
         */
        void onClick(LMCPartnerItem partner, boolean isPlaceholder);
    }
    private final LMCPartnerItem item;
    private final boolean isPlaceholder;
    private final PartnerClickListener listener;
    /**
     * CENTER is used while the logo loads or after an error. FIT_CENTER is used for a loaded logo
     * and for the placeholder badge.
     */
    private final ImageView.ScaleType centerScaleType = ImageView.ScaleType.CENTER;
    private final ImageView.ScaleType fitCenterScaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * Private, so rows come only from create or createPlaceholder, which fix the flag.
     */
    private LmcPartnerItem(LMCPartnerItem item, boolean isPlaceholder, PartnerClickListener listener)
    {
        this.item = item;
        this.isPlaceholder = isPlaceholder;
        this.listener = listener;
    }
    private void bindPlaceholder(ListItemBinding binding)
    {
        // Cancels any Picasso load still aimed at this recycled ImageView so it cannot later
        // overwrite the placeholder badge.
        Picasso.get().cancelRequest(binding.badge);
        binding.badge.setImageResource(DrawableIds.partnerPlaceholderBadge);
        binding.badge.setScaleType(fitCenterScaleType);

        binding.subtitle.setTextColor(
        ResourcesCompat.getColor(
            binding.getRoot().getResources(),
            ColorIds.textPrimary,
            null
                          )
                                     );
        binding.subtitle.setText(StringIds.partnerPlaceholderName);
        binding.titleText.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        binding.icon.setVisibility(View.INVISIBLE);

        // Re-enables content that an earlier inactive partner bind may have disabled.
        binding.content.setEnabled(true);
        binding.getRoot().setOnClickListener(
            v -> listener.onClick(item, isPlaceholder)
                                            );
    }

    private void bindPartner(ListItemBinding binding)
    {
        binding.badge.setScaleType(centerScaleType);
        // The logo path is appended to a fixed base URL. The placeholder drawable shows during the
        // load and on error, and noFade turns off Picasso's fade-in.
        Picasso.get()
            .load("https://cdn.example/" + item.lmPartnerLogoUrl)
            .placeholder(DrawableIds.partnerLogoPlaceholder)
            .error(DrawableIds.partnerLogoPlaceholder)
            .noFade()
            .into(
            binding.badge,
            new Callback()
            {
                @Override
                public void onError(Exception e)
                {
                    // A failed load keeps the error drawable centred at its own size, and a
                    // success switches to FIT_CENTER.
                    binding.badge.setScaleType(centerScaleType);
                }

                @Override
                public void onSuccess()
                {
                    binding.badge.setScaleType(fitCenterScaleType);
                }
            }
                 );
        binding.subtitle.setText(item.lmPartnerName);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.titleText.setText(item.lmCondition);

        // Inactive partners get grey text, disabled content, and no click listener with clickable
        // set to false, so taps never reach the listener.
        if (item.isInactive())
        {
            binding.subtitle.setTextColor(
            ResourcesCompat.getColor(
                binding.getRoot().getResources(),
                ColorIds.textInactive,
                null
                              )
                                         );
            binding.titleText.setTextColor(
            ResourcesCompat.getColor(
                binding.getRoot().getResources(),
                ColorIds.textInactive,
                null
                              )
                                          );

            binding.content.setEnabled(false);
            binding.getRoot().setOnClickListener(null);
            binding.getRoot().setClickable(false);
        } else
        {
            binding.subtitle.setTextColor(
            ResourcesCompat.getColor(
                binding.getRoot().getResources(),
                ColorIds.textPrimary,
                null
                              )
                                         );
            binding.titleText.setTextColor(
            ResourcesCompat.getColor(
                binding.getRoot().getResources(),
                ColorIds.textSecondary,
                null
                              )
                                          );
            binding.content.setEnabled(true);
            // setClickable(true) undoes the false left by an earlier inactive bind of this view.
            binding.getRoot().setClickable(true);

            binding.getRoot().setOnClickListener(
                v -> listener.onClick(item, isPlaceholder)
                                                );
        }

        // The icon is hidden, keeping its space, whenever isOnlinePartnerItemNull() returns true,
        // and shown otherwise.
        if (item.isOnlinePartnerItemNull())
        {
            binding.icon.setVisibility(View.INVISIBLE);
        } else
        {
            binding.icon.setVisibility(View.VISIBLE);
        }
    }

    public static LmcPartnerItem createPlaceholder(PartnerClickListener listener)
    {
        // The placeholder wraps a new empty LMCPartnerItem, so the listener still gets a non-null
        // item.
        return new LmcPartnerItem(new LMCPartnerItem(), true, listener);
    }

    public static LmcPartnerItem create(LMCPartnerItem item, PartnerClickListener listener)
    {
        return new LmcPartnerItem(item, false, listener);
    }

    @Override
    public int getLayout() {
        return LayoutIds.itemLmcPartner;
    }



    @Override
    protected ListItemBinding initializeViewBinding(View view) {
        return ListItemBinding.bind(view);
    }

    @Override
    public void bind(@NonNull ListItemBinding binding, int position)
    {
        // The flag set by the factory picks which branch fills the row.
        if (isPlaceholder)
        {
            bindPlaceholder(binding);
        } else
        {
            bindPartner(binding);
        }
    }
}
