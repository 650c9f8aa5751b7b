package listener;

import jp.zenrador.myponta.presentation.fragment.PontaResearchFragment;

/**
 * Implemented by PontaResearchFragment, the parent of the research list tabs
 * (PontaResearchListFragment), which reach it through getParentFragment().
 */
public interface PontaResearchListener {

    /** Whether the given tab is the one the pager shows now. */
    boolean checkCurrentItem(PontaResearchFragment.PontaResearchTabType tabType);

    /** Whether the parent screen is the top screen of its host. */
    boolean isTopParentFragment();

    /** A tab was resumed or paused; the parent redraws its options menu. */
    void updateOptionsMenuVisible(boolean isResumed);

    /** The list found whether the user is a research member. */
    void notifyIsMember(boolean isMember);
}
