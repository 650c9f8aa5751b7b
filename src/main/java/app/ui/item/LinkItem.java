/*
 * Binds a link row from a ListItem: an icon, a name, a description, an arrow shown only for
 * browser links, and a divider hidden in compact mode. Taps go to a LinkListener with the item's
 * name, badge and image URL, and further taps are ignored for two seconds. withHighlight builds
 * the same row with the highlighted text styles.
 */
package app.ui.item;

import android.os.Handler;
import android.view.View;

import app.binding.ItemRowBinding3;
import app.common.ActionType;
import app.common.ListItem;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.base.BaseBindingAdapter;

public class LinkItem extends BaseBindingAdapter<ItemRowBinding3> {

    public interface LinkListener {
        void onLinkClick(String uri, ActionType type, String headerUrl);
    }

    /**
     * Set by a tap and cleared two seconds later by a posted callback; it gates every tap on this
     * item.
     */
    private boolean clickLocked;
    private final ListItem link;
    private final LinkListener listener;
    private boolean highlighted = false;
    private final boolean compact;

    public LinkItem(ListItem link, boolean compact, LinkListener listener) {
        this.link = link;
        this.listener = listener;
        this.compact = compact;
    }

    public static LinkItem withHighlight(ListItem link, boolean compact, LinkListener listener) {
        LinkItem item = new LinkItem(link, compact, listener);
        item.highlighted = true;
        return item;
    }

    public void bindView(ItemRowBinding3 binding, int position) {
        binding.icon.setImageResource(link.getCount());
        if (highlighted) {
            binding.subtitleText.setTextAppearance(StyleIds.subtitle_highlighted);
            binding.titleText.setTextAppearance(StyleIds.title_highlighted);
        } else {
            binding.subtitleText.setTextAppearance(StyleIds.subtitle_normal);
            binding.titleText.setTextAppearance(StyleIds.title_normal);
        }
        binding.subtitleText.setText(link.getName());
        binding.titleText.setText(link.getDescription());

        if (link.getBadge() == ActionType.BROWSER) {
            binding.arrowImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            binding.arrowImage.setVisibility(View.INVISIBLE);
        }

        if (compact) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }

        binding.contentLayout.setOnClickListener((View v) -> {
            if (!clickLocked) {
                clickLocked = true;
                // new Handler() uses the calling thread's looper; click callbacks run on the main
                // thread, so the reset runs there too.
                new Handler().postDelayed(() -> clickLocked = false, 2000);
                // The lock is taken before the listener runs, so a second tap within 2000 ms does
                // nothing, even while the first call is still working.
                listener.onLinkClick(link.getName(), link.getBadge(), link.getImageUrl());
            }
        });
    }

    @Override
    protected ItemRowBinding3 createBinding(View view) {
        return ItemRowBinding3.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_link;
    }
}
