/*
 * Binds a thumbnail row from a play list item, writing its title, details and result into three
 * text views and its image into the thumbnail. A tap passes the whole item to a PlayListener.
 */
package app.ui.item;

import android.view.View;

import jp.zenrador.myponta.data.entity.apientity.PontaPlayListItem;

import app.binding.ThumbnailItemBinding2;
import app.res.LayoutIds;
import app.base.BaseBindingAdapter;

public class PlayItem extends BaseBindingAdapter<ThumbnailItemBinding2> {

    public interface PlayListener {
        void onPlayClick(PontaPlayListItem item);
    }

    private final PontaPlayListItem play;
    private final PlayListener listener;

    public PlayItem(PontaPlayListItem play, PlayListener listener) {
        this.play = play;
        this.listener = listener;
    }

    public void bindView(ThumbnailItemBinding2 binding, int position) {
        // The item's title goes into dateText and its details into titleText; this is the only
        // place that pairs each field with its view.
        binding.dateText.setText(play.title);
        binding.titleText.setText(play.details);
        binding.subtitleText.setText(play.result);

        binding.thumbnail.setImage(play.thumbnailImage);
        binding.getRoot().setOnClickListener((View v) -> {
            listener.onPlayClick(play);
        });
    }

    @Override
    protected ThumbnailItemBinding2 createBinding(View view) {
        return ThumbnailItemBinding2.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_ponta_play;
    }
}
