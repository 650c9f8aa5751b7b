package listener;

import app.common.ContentDetail;
import jp.zenrador.myponta.presentation.fragment.InfoFragment;

/**
 * Implemented by InfoFragment, the parent of the notice list tabs (InfoListFragment), which reach
 * it through getParentFragment().
 */
public interface InfoListCallback {

    /** Whether the given tab is the one the pager shows now. */
    boolean checkCurrentItem(InfoFragment.InfoTabType infoTabType);

    /** A notice row was tapped. */
    void onItemClick(ContentDetail item);

    /** Whether the parent screen is the top screen of its host. */
    boolean isTopParentFragment();
}
