/*
 * Presenter that asks UserRepository whether the tutorial should be shown and, once it has been,
 * turns that app-level flag off.
 */
package app.presenter;

import jp.zenrador.myponta.data.repository.UserRepository;

public class TutorialPresenter extends ErrorHandlingPresenter {

    private final UserRepository userRepository;

    public TutorialPresenter(UserRepository userRepository) {

        this.userRepository = userRepository;
    }

    public void markTutorialShown() {
        userRepository.setShouldShowTutorialForApp(false);
    }

    public boolean isTutorialRequired() {
        return userRepository.shouldShowTutorial();
    }
}
