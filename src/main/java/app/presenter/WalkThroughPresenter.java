/*
 * Maps a walk-through page index to an analytics detail type and hands a new first-screen fragment
 * with that type to the navigator. It also records whether the walk-through was shown and marks
 * the first screen as browsed.
 */
package app.presenter;

import app.callback.PlainView;
import app.util.Analytics;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.fragment.FirstScreenFragment;

public class WalkThroughPresenter extends ErrorHandlingPresenter {
    private final UserRepository userRepository;
    private final CompositeAnalyticsListener navigator;
    private PlainView contract;
    /**
     * Held in memory only, starting false; setWalkThroughShown writes it and isWalkThroughShown
     * reads it.
     */
    private boolean walkThroughShown = false;

    public WalkThroughPresenter(UserRepository userRepository, CompositeAnalyticsListener navigator) {
        this.userRepository = userRepository;
        this.navigator = navigator;
    }

    public void setContract(PlainView contract) {
        this.contract = contract;
    }

    public void clearContract() {
        this.contract = null;
    }

    public boolean isWalkThroughShown() {
        return walkThroughShown;
    }

    public void markFirstScreenBrowsed() {
        // Persisted through the user repository, unlike walkThroughShown.
        userRepository.setFirstScreenBrowsed(true);
    }

    public void showWalkThrough(int walkThroughCount) {
        Analytics.EventDetailType detailType;
        // Indexes 0 to 3 map to WALK_THROUGH_1 to 4, and index 4 maps to WALK_THROUGH_6. Any other
        // index, such as 5 or -1, throws IllegalArgumentException before the navigator is called.
        switch (walkThroughCount) {
            case 0:
                detailType = Analytics.EventDetailType.WALK_THROUGH_1;
                break;
            case 1:
                detailType = Analytics.EventDetailType.WALK_THROUGH_2;
                break;
            case 2:
                detailType = Analytics.EventDetailType.WALK_THROUGH_3;
                break;
            case 3:
                detailType = Analytics.EventDetailType.WALK_THROUGH_4;
                break;
            case 4:
                detailType = Analytics.EventDetailType.WALK_THROUGH_6;
                break;
            default:
                throw new IllegalArgumentException("値が不正です");
        }
        navigator.onFragmentResult(FirstScreenFragment.newInstance(), detailType);
    }

    public void setWalkThroughShown(boolean walkThroughShown) {
        this.walkThroughShown = walkThroughShown;
    }
}
